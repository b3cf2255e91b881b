/*
 * Drives the account menu against the test server: each test registers a new account, opens the
 * menu with that phone (and optionally a key container name), taps an entry and then follows the
 * screen it starts. One test checks that each menu row opens its screen. Another cancels the
 * account through the agreement page and checks that a later login is refused. The last two fill
 * in the personal-information form: one confirms that the server stored each field, the other goes
 * as far as the real-name video, where an empty recording leaves the account unverified.
 */
package com.renlelio.CMC.activity.appsetup;

import static com.renlelio.CMC.Screens.click;
import static com.renlelio.CMC.Screens.dialogTexts;
import static com.renlelio.CMC.Screens.next;
import static com.renlelio.CMC.Screens.opened;
import static com.renlelio.CMC.Screens.tap;
import static com.renlelio.CMC.Screens.texts;
import static com.renlelio.CMC.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cert.safebox.SafeBoxManager;
import app.net.tls.NetConfig;
import app.user.presenter.ServerCase;
import app.util.CommonUtil;
import app.util.common.PrefsUtil;

import com.renlelio.CMC.R;
import com.renlelio.CMC.Screens;
import com.renlelio.CMC.activity.ResultsActivity;
import com.renlelio.CMC.activity.Authentication.SetRealNameActivity;
import com.renlelio.CMC.activity.applycertificate.SubscriberAgreementActivity;
import com.renlelio.CMC.activity.findpassword.FindPasswordActivity;
import com.renlelio.CMC.activity.userlogin.UserLoginActivity;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

/** The account menu that the home drawer opens, and the jobs behind its entries. */
public class AccountManagementActivityTest extends ServerCase {
    /**
     * Identity number typed into the forms; it is also compared with the extra passed to the video
     * screen and with the decrypted value the server stored.
     */
    private static final String ID = "110101199003078515";

    @Before
    public void freshInstall() throws Exception {
        // Each test starts from a fresh install, so no login, username or other saved setting
        // carries over from an earlier test.
        Screens.freshApp();
    }

    /**
     * The phone goes in the "GMCusername" extra; passing a null container name still adds a
     * "containerName" extra, holding null.
     */
    private AccountManagementActivity open(String phone, String containerName) {
        Intent intent = new Intent(activity, AccountManagementActivity.class).putExtra("GMCusername", phone);
        return Robolectric.buildActivity(AccountManagementActivity.class, intent.putExtra("containerName", containerName)).setup().get();
    }

    /**
     * The position is a child index among the RecyclerView's attached rows, not an adapter
     * position, so it only works for rows already laid out; rows 0, 1 and 2 are 修改信息, 修改密码 and
     * 实名认证.
     */
    private <T extends android.app.Activity> T entry(AccountManagementActivity menu, int position, Class<T> screen) throws Exception {
        click(menu, ((RecyclerView) menu.findViewById(R.id.rv_accountmanagement_list)).getChildAt(position));
        return next(menu, screen);
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        // With an empty phone the menu finishes right away instead of showing its entries.
        assertTrue(open("", null).isFinishing());
        String phone = register();
        AccountManagementActivity menu = open(phone, null);
        // The texts come in layout order: the bar title, the three row labels and the separate
        // cancellation entry.
        assertEquals("[账号管理, 修改信息, 修改密码, 实名认证, 注销账号]", texts(menu.getWindow().getDecorView()).toString());
        FindPasswordActivity password = entry(menu, 1, FindPasswordActivity.class);
        assertTrue(texts(password.getWindow().getDecorView()).containsAll(Arrays.asList("修改密码", CommonUtil.maskPhone(phone))));
        type(password, R.id.ed_findpassword_phone, "");
        // A number that differs from the account's phone is typed before asking for a code, so the
        // code request is refused with a toast.
        type(password, R.id.ed_findpassword_phone, "13800000000");
        click(password, R.id.tv_getverificationcode);
        assertEquals("与此账号手机号不一致，请正确输入", ShadowToast.getTextOfLatestToast());
        // Row 0 and row 2 both open UserModifyInformationActivity; only the bar title and, for row
        // 2, the "type" extra "realname" tell them apart.
        assertEquals("修改信息", ((TextView) entry(menu, 0, UserModifyInformationActivity.class).findViewById(R.id.tv_bar_title)).getText());
        UserModifyInformationActivity realName = entry(menu, 2, UserModifyInformationActivity.class);
        assertEquals("实名认证", ((TextView) realName.findViewById(R.id.tv_bar_title)).getText());
        assertEquals("realname", realName.getIntent().getStringExtra("type"));
    }

    @Test
    public void cancelTheAccount() throws Exception {
        String phone = register();
        // The container of a freshly issued certificate is passed to the menu so the test can
        // check that the agreement page receives the same value.
        String container = issue(phone, 1, keys(true)).getContainerName();
        AccountManagementActivity menu = open(phone, container);
        click(menu, R.id.tv_accountmanagement_cancellation);
        SubscriberAgreementActivity agreement = next(menu, SubscriberAgreementActivity.class);
        assertEquals(container, agreement.getIntent().getStringExtra("containerName"));
        assertEquals(NetConfig.serverUrl + "/policy/LogOffUser.html", shadowOf((WebView) agreement.findViewById(R.id.wb_subscriber)).getLastLoadedUrl());
        click(agreement, R.id.bt_subscriber_nextstep);
        // Waits until the agreement page starts its next screen, which happens only after the
        // cancellation request has returned.
        await(() -> opened(agreement));
        assertTrue(agreement.isFinishing());
        assertTrue(menu.isFinishing());
        // After cancellation, the saved username under "gmcusername" is reset to an empty string.
        assertEquals("", PrefsUtil.getString(agreement, "gmcusername"));
        ResultsActivity results = next(agreement, ResultsActivity.class);
        assertTrue(texts(results.getWindow().getDecorView()).contains("账号注销成功"));
        click(results, R.id.bt_results_login);
        next(results, UserLoginActivity.class);
        GmcUserBean bean = user(phone);
        // Logging in with the cancelled account's phone and a password is answered "账号已注销", which
        // shows that the server really dropped the account.
        bean.setLoginPassword("password1");
        assertEquals("账号已注销", call(3, bean).bean.getResultMessage());
    }

    /** Presses the button of the dialog on top that carries this label. */
    private static void press(String label) {
        // Only views in the top dialog's touchable list are checked, and every TextView with that
        // exact label is clicked, so a repeated label would be clicked more than once.
        for (View v : ShadowDialog.getLatestDialog().getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) v.performClick();
        }
    }

    @Test
    public void editPersonalInformation() throws Exception {
        String phone = register();
        UserModifyInformationActivity info = entry(open(phone, null), 0, UserModifyInformationActivity.class);
        // Waits for the form's initial loading to settle, so the fields typed below are not
        // overwritten by data arriving afterwards.
        await(Screens::settled);
        type(info, R.id.et_usermodify_username, "张三");
        click(info, R.id.tv_usermodify_certsype);
        // Confirming the certificate-type picker without moving it selects its first choice, 身份证.
        press("确定");
        assertEquals("身份证", ((TextView) info.findViewById(R.id.tv_usermodify_certsype)).getText());
        type(info, R.id.ed_usermodify_ceridcode, ID);
        type(info, R.id.et_usermodify_email, "zhang@example.cn");
        click(info, R.id.bt_usermodify);
        // Submitting before the agreement box is ticked is stopped with a toast, and nothing is
        // sent.
        assertEquals("请阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) info.findViewById(R.id.cb_user_modify)).setChecked(true);
        click(info, R.id.bt_usermodify);
        await(() -> dialogTexts().contains("操作成功"));
        tap(R.id.bt_dialog_confirm);
        assertTrue(info.isFinishing());
        Map<?, ?> saved = (Map<?, ?>) ok(35, "成功", user(phone)).bean.getData();
        assertEquals("张三", saved.get("userName"));
        assertEquals("zhang@example.cn", saved.get("email"));
        // The server holds the ID-card choice as identityType "1".
        assertEquals("1", saved.get("identityType"));
        // The identity number is stored encrypted, so it is decrypted with the same SafeBoxManager
        // before it is compared with ID.
        assertEquals(ID, new String(SafeBoxManager.getInstance().httpDecrypt(activity, (String) saved.get("identityNum"), "YOUR_ENCRYPTION_KEY").getOutByteData()));
    }

    /** Up to the video: the recorder under Robolectric films nothing, so the upload comes back empty. */
    @Test
    public void realNameCheckUpToTheVideo() throws Exception {
        String phone = register();
        UserModifyInformationActivity info = entry(open(phone, null), 2, UserModifyInformationActivity.class);
        await(Screens::settled);
        type(info, R.id.et_usermodify_username, "张三");
        type(info, R.id.ed_usermodify_ceridcode, ID);
        ((CheckBox) info.findViewById(R.id.cb_user_modify)).setChecked(true);
        click(info, R.id.bt_usermodify);
        // For the real-name entry, a successful submit starts the video screen instead of showing
        // a success dialog.
        await(() -> opened(info));
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(ID, intent.getStringExtra("personidcard"));
        // Camera and microphone permissions are granted before the video screen is built, so the
        // screen goes as far as recording instead of stopping at a permission request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ActivityController<SetRealNameActivity> screen = Robolectric.buildActivity(SetRealNameActivity.class, intent).setup();
        SetRealNameActivity video = screen.get();
        TextView read = video.findViewById(R.id.tv_rn_content);
        // The recording can only start once the screen has received the digits to be read aloud.
        await(() -> read.getText().toString().matches("请朗读：\\d+"));
        click(video, R.id.bt_rn_recording);
        assertEquals("点击停止录制", ((TextView) video.findViewById(R.id.tv_rn_recording)).getText());
        // leaving the screen ends the recording, so the next tap records anew
        screen.pause().resume();
        assertEquals("点击开始录制", ((TextView) video.findViewById(R.id.tv_rn_recording)).getText());
        // One tap starts a new recording and the next stops it; the empty file then produces the
        // "视频为空" dialog.
        click(video, R.id.bt_rn_recording);
        click(video, R.id.bt_rn_recording);
        await(() -> dialogTexts().contains("视频为空"));
        // After the failed upload the server still reports verifiedStatus "0" for the account.
        assertEquals("0", ((Map<?, ?>) ok(35, "成功", user(phone)).bean.getData()).get("verifiedStatus"));
    }
}
