/*
 * Walks the certificate apply form in ApplycCertiFicateActivity for a newly registered account.
 * Step 1 goes from the project list, through the personal or enterprise choice and a one-year
 * term, to step 2. Checks there cover input validation, the submit confirmation, CSR generation
 * (which stops at the SDK licence check while a licence server refuses every licence) and a
 * material slot. click, pick and find operate on the current page and the latest dialog.
 */
package com.renlelio.CMC.activity.applycertificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.user.presenter.ServerCase;

import com.renlelio.CMC.R;
import com.renlelio.CMC.Screens;
import com.renlelio.CMC.activity.usermaterial.FileEntity;
import com.renlelio.CMC.activity.usermaterial.UserMaterialActivity;
import com.renlelio.mshield.SoftKeyFixture;
import com.renlelio.mshield.sof.constant.ConstantPartOfConfig;
import com.renlelio.mshield.sof.utils.SecureNetworkUtils;
import com.renlelio.mshield.sof.utils.network.LicenceServerStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;

/** The apply form from the project list to the CSR, which stops at the SDK licence gate; the material slots. */
public class ApplycCertiFicateActivityTest extends ServerCase {

    /**
     * Set by openForm; every helper and test reads it afterwards.
     */
    private ApplycCertiFicateActivity page;

    /** A click after the screen's 500 ms debounce. */
    private void click(int id) throws InterruptedException {
        // Sleeping 501 ms clears the debounce from any earlier tap, at the cost of half a second
        // per click.
        Thread.sleep(501);
        page.findViewById(id).performClick();
        // Runs whatever the click posted to the main thread before the next assertion.
        ShadowLooper.idleMainLooper();
    }

    /** Turns the picker's first wheel to the item and confirms. */
    private static void pick(String item) {
        // Only the latest dialog is searched, so the picker must be the dialog most recently
        // shown.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker wheel = find(picker, NumberPicker.class, null);
        // Selects the wheel position whose displayed label equals the item.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(item));
        find(picker, TextView.class, "确定").performClick();
    }

    /**
     * Depth-first, pre-order, returning the first match; a non-null text casts the view to
     * TextView, so pass text only for TextView types.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T t = find(((ViewGroup) view).getChildAt(i), type, text);
            if (t != null) return t;
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Step 1 for a new account: no project is a mistake; then an SM2 project, personal or enterprise, one year. */
    private void openForm(String project, int certType) throws Exception {
        // Registers a new account through ServerCase and waits until the project names have
        // loaded.
        page = Robolectric.buildActivity(ApplycCertiFicateActivity.class, new Intent().putExtra("GMCusername", register())).setup().get();
        await(() -> ApplycCertiFicateActivity.getProjectNames(page) != null);
        assertEquals("证书申请", text(R.id.tv_bar_title));
        // Going on with no project selected shows "请选择项目"; the dialog is dismissed so that the
        // next pick finds its own picker.
        click(R.id.bt_applycertificate_nextstep);
        assertTrue(Screens.dialogTexts().contains("请选择项目"));
        ShadowDialog.getLatestDialog().dismiss();

        click(R.id.rl_register_certificatetypetitle);
        pick(project);
        assertEquals(project, text(R.id.tv_register_ou));
        // certType is the ID of the personal or enterprise row.
        click(certType);
        click(R.id.tv_applyyearorinstructions);
        pick("1年");
        assertEquals("1年", text(R.id.tv_applyyearorinstructions));
        click(R.id.bt_applycertificate_nextstep);
        // Step 2 is visible once its scroll view shows, and step 1 is hidden by then.
        await(() -> page.findViewById(R.id.sv_appCertiFicate).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.rl_appCertiFicate).getVisibility());
    }

    /** Starts the SDK's licence server stand-in, which refuses every licence; stop it after use. */
    public static LicenceServerStandIn licenceServer() throws Exception {
        // Listens on the port taken from the SDK's configured server URL.
        LicenceServerStandIn licence = new LicenceServerStandIn(URI.create(ConstantPartOfConfig.server_url).getPort());
        // Both static key fields are set to the licence server's public key, so that its responses
        // pass the SDK's checks.
        SecureNetworkUtils.sessionKeyBlob = SecureNetworkUtils.responseVerifyKey = licence.publicKey;
        SoftKeyFixture.signApp();
        return licence;
    }

    @Test
    public void personalFormEndsAtTheLicenceGate() throws Exception {
        openForm("个人SM2证书", R.id.rl_apply_personalvalue);
        assertEquals("此项目为单签项目，申请的证书算法为SM2", text(R.id.tv_register_oucontent));
        click(R.id.bt_applycertificate);
        // An empty name is the first check to fail, and the toast lists all the name rules.
        assertEquals("请输入姓名、姓名长度2-32、姓名不能包含有特殊字符、姓名不能为纯数字", ShadowToast.getTextOfLatestToast());

        ((TextView) page.findViewById(R.id.et_register_username)).setText("张三");
        click(R.id.tv_register_certsype);
        pick("身份证");
        ((TextView) page.findViewById(R.id.ed_register_ceridcode)).setText("110101199003078515");
        ((TextView) page.findViewById(R.id.ed_register_email)).setText("zs@example.com");
        click(R.id.bt_applycertificate);
        // Valid input leads to a confirmation dialog rather than a direct submit.
        assertTrue(Screens.dialogTexts().contains("确认提交证书申请？"));
        LicenceServerStandIn licence = licenceServer();
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_apply_confirm).performClick();
            // The CSR fails with the SDK's error code once the licence is refused.
            await(() -> Screens.dialogTexts().contains("生成CSR失败：184549450"));
        } finally {
            // Stopping in finally frees the port even when await fails.
            licence.stop();
        }
    }

    @Test
    public void enterpriseFormRefusesALowerCaseCreditCode() throws Exception {
        openForm("企业SM2证书", R.id.rl_apply_enterprisevalue);
        ((TextView) page.findViewById(R.id.et_register_username)).setText("张三");
        ((TextView) page.findViewById(R.id.ed_register_unit)).setText("示例公司");
        click(R.id.tv_register_typecompanyidtype);
        pick("社会统一信用代码");
        ((TextView) page.findViewById(R.id.et_register_organizationCode)).setText("91320102ma1xk3q282");
        click(R.id.bt_applycertificate);
        assertEquals("请输入正确的单位证件号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void materialSlotTakesAFileAndALongPressClearsIt() throws Exception {
        openForm("个人SM2证书", R.id.rl_apply_personalvalue);
        // Storage permission is granted before the slot is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(R.id.iv_mater_1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picture_material).performClick();
        ShadowActivity.IntentForResult material = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(UserMaterialActivity.class.getName(), material.intent.getComponent().getClassName());
        // Slot 1 passes "1" as filename to UserMaterialActivity.
        assertEquals("1", material.intent.getStringExtra("filename"));
        ArrayList<FileEntity> files = new ArrayList<>();
        files.add(new FileEntity(1, "licence.pdf", "/sdcard/licence.pdf"));
        // The result returns the chosen files under "file".
        shadowOf(page).receiveResult(material.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("file", files));
        ImageView slot = page.findViewById(R.id.iv_mater_1);
        // Waits until the slot shows something other than the ico_phone placeholder.
        await(() -> slot.getDrawable() != null && shadowOf(slot.getDrawable()).getCreatedFromResId() != R.mipmap.ico_phone);

        slot.performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Screens.dialogTexts().contains("是否删除这张照片"));
        confirm.findViewById(R.id.bt_dialog_confirm).performClick();
        // Confirming the delete puts the placeholder back.
        assertEquals(R.mipmap.ico_phone, shadowOf(slot.getDrawable()).getCreatedFromResId());
        slot.performLongClick();
        // A long press on an empty slot shows no new dialog, so the latest dialog is still the old
        // one.
        assertTrue(ShadowDialog.getLatestDialog() == confirm);
    }
}
