package com.renlelio.CMC.activity.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.battery.api.ApiClient;
import app.cert.safebox.SafeBoxManager;
import app.net.tls.NetConfig;
import app.user.presenter.ServerCase;
import app.util.common.PrefsUtil;

import com.renlelio.CMC.R;
import com.renlelio.CMC.Screens;
import com.renlelio.CMC.activity.baseActivityMvp.bean.AppCertTemplateBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcScanBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertBean;
import com.renlelio.mshield.SoftKeyFixture;
import com.renlelio.mshield.hskf.constant.HskfConstants;
import com.renlelio.mshield.sof.constant.ConstantPartOfConfig;
import com.renlelio.mshield.sof.utils.SecureNetworkUtils;
import com.renlelio.mshield.sof.utils.network.LicenceServerStandIn;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** A registered account and its screens, driven as a person would (home, card, seal and PIN-free screens). */
public abstract class HomeCase extends ServerCase {
    /**
     * Static, so the spacing between clicks holds across screens and across tests in one JVM.
     */
    private static long lastClick;
    /**
     * Kept to put the SDK's server address back after each test.
     */
    private final String sdkServer = ConstantPartOfConfig.server_url;
    private LicenceServerStandIn licence;
    protected String login;

    /** A new account, and the SDK's licence server (which refuses) on a free port for the signed app. */
    @Before
    public void account() throws Exception {
        login = register();
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        licence = new LicenceServerStandIn(port);
        ConstantPartOfConfig.server_url = "http://127.0.0.1:" + port + "/mshield-box-inf";
        SecureNetworkUtils.sessionKeyBlob = SecureNetworkUtils.responseVerifyKey = licence.publicKey;
        SoftKeyFixture.signApp();
        // The static network state is reset so a PIN, session or PIN-free value from an earlier
        // test does not carry over.
        NetConfig.initialized = false;
        NetConfig.serial = NetConfig.pinCode = NetConfig.phone = NetConfig.sessionId = NetConfig.exemptPin = "";
    }

    @After
    public void stopLicenceServer() {
        licence.stop();
        // Restored even if the test failed, since server_url is static.
        ConstantPartOfConfig.server_url = sdkServer;
    }

    /** Opens a screen with extras given as name, value pairs. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Class<T> screen, Object... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come in name, value pairs; an odd count throws on the missing value.
        for (int i = 0; i < extras.length; i += 2) {
            // Parcelable is tried before ArrayList; any other value is cast to String, and a null
            // value is put as a null String.
            if (extras[i + 1] instanceof Parcelable) intent.putExtra((String) extras[i], (Parcelable) extras[i + 1]);
            else if (extras[i + 1] instanceof ArrayList) intent.putParcelableArrayListExtra((String) extras[i], (ArrayList<Parcelable>) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The home screen with the account's cards, whose keys this phone holds. */
    protected HomeActivity home() throws Exception {
        keysOnThisPhone();
        HomeActivity home = open(HomeActivity.class, "GMCusername", login);
        // rl_home shows once the cards are listed.
        await(() -> home.findViewById(R.id.rl_home).getVisibility() == View.VISIBLE);
        return home;
    }

    /** This phone holds the account's keys: the key store has its application, and the client number saved at install is the server's. */
    protected void keysOnThisPhone() throws Exception {
        // Creates the account's application in the key store with the admin PIN, the fixture's
        // user PIN and 5 tries for each.
        SoftKeyFixture.device().HSKF_CreateApplication(login, HskfConstants.ADMIN_PIN, 5, SoftKeyFixture.PIN, 5, HskfConstants.NEW_APP_PIN_TYPE);
        // The same client number is sent to the server and saved under login +
        // "gmcusernameclientNum", so both sides hold the same value.
        String json = "{\"loginName\":\"" + login + "\",\"clientNum\":\"20260101080000\"}";
        ApiClient.createApi(NetConfig.serverUrlBackup, activity).updateClientNumCall(RequestBody.create(MediaType.parse("application/json"), json),
                PrefsUtil.getString(activity, "gmctoken")).execute();
        PrefsUtil.putString2(activity, login + "gmcusernameclientNum", "20260101080000");
    }

    /** Applies (11) as ApplycCertiFicateActivity submits, the ID number encrypted for the server; returns the applyId. */
    protected String apply(int templateId, String pkcs10) {
        AppCertTemplateBean form = form(templateId, pkcs10);
        // The ID number is encrypted before sending, as the apply screen does.
        form.setCardNum(SafeBoxManager.getInstance().httpEncrypt(activity, form.getCardNum(), "YOUR_CARD_ENCRYPTION_KEY").getOutData());
        return (String) ((Map<?, ?>) call(11, form, new ArrayList<String>()).bean.getData()).get("applyId");
    }

    /** Asks the server for a change of this certificate (15: 4 freeze, 5 unfreeze, 3 revoke; 13: 6 delay, 7 update); returns the applyId. */
    protected String change(int request, String certSN, String operationType) {
        GmcUserBean change = new GmcUserBean();
        change.setCertSN(certSN);
        change.setOperationType(operationType);
        return (String) ((Map<?, ?>) call(request, change, 1).bean.getData()).get("applyId");
    }

    /** Revokes a certificate as the card does (15, then 16 with the envelope). */
    protected void revoke(String certSN) throws Exception {
        GmcUserBean revoke = new GmcUserBean();
        revoke.setApplyId(change(15, certSN, "3"));
        revoke.setCertSN(certSN);
        revoke.setOperationType("3");
        revoke.setOperationSign(envelope(certSN));
        call(16, revoke);
    }

    /** The card of this certificate as the server lists it for the home screen (19). */
    protected UserGmcCertBean.CertBean card(String certSN) {
        // Null when the server does not list the certificate.
        for (UserGmcCertBean.CertBean c : ((UserGmcCertBean) data(call(19, user(login)), UserGmcCertBean.class)).getCert()) {
            if (certSN.equals(c.getCertSN())) return c;
        }
        return null;
    }

    /** A scanned code of a third-party system: {appId, scanCodeType, body:{key}}. */
    protected GmcScanBean scanned(String type, String inData) {
        // Gson reads the single-quoted JSON; the key is a new scan code the server made for app1
        // under "示例办公".
        return gson.fromJson("{'appId':'app1','scanCodeType':'" + type + "','body':{'key':'" + server.newScanCode("app1", "示例办公", type, inData) + "'}}", GmcScanBean.class);
    }

    /** Clicks a view, half a second after the last click (the screens drop quicker taps). */
    protected static void click(View view) throws InterruptedException {
        // Waits until 510 ms after the last click: last click at 1000 and now 1200 sleeps 310 ms;
        // max keeps the sleep from going negative.
        Thread.sleep(Math.max(0, lastClick + 510 - System.currentTimeMillis()));
        // Taken after the sleep so the next click is spaced from this one.
        lastClick = System.currentTimeMillis();
        view.performClick();
    }

    /** Clicks the first of these views that shows (a card's buttons stand in two bars, one shown). */
    protected static void click(Activity screen, int... ids) throws InterruptedException {
        // the card pages are laid out a frame after the home list shows
        await(() -> Arrays.stream(ids).anyMatch(id -> screen.findViewById(id) != null && screen.findViewById(id).isShown()));
        for (int id : ids) {
            if (screen.findViewById(id).isShown()) {
                click(screen.findViewById(id));
                return;
            }
        }
        // Reached only if the view found shown by the wait is hidden again before the loop.
        throw new AssertionError("not shown");
    }

    /** Clicks the view of this id in the row or cell at this position of a list. */
    protected static void click(RecyclerView list, int position, int id) throws InterruptedException {
        // Rows exist as children only after layout, and only those that fit in the 1920-pixel
        // height.
        click(laidOut(list).getChildAt(position).findViewById(id));
    }

    /** The list with its rows laid out on a phone-sized area. */
    protected static RecyclerView laidOut(RecyclerView list) {
        // A 1080 by 1920 area, exactly.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Idles the main looper until a dialog with this text shows; returns that dialog. */
    protected static Dialog shows(String text) {
        Dialog[] found = new Dialog[1];
        List<List<String>> shown = new ArrayList<>();
        try {
            await(() -> {
                // Cleared each pass so the failure lists the dialogs of the last pass only.
                shown.clear();
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing()) shown.add(Screens.texts(d.getWindow().getDecorView()));
                    // Only showing dialogs count; if several say the text, the last one is
                    // returned.
                    if (d.isShowing() && shown.get(shown.size() - 1).contains(text)) found[0] = d;
                }
                return found[0] != null;
            });
        } catch (AssertionError e) {
            // Replaces the bare timeout with the texts of every dialog that showed.
            throw new AssertionError("no dialog says " + text + "; shown: " + shown);
        }
        return found[0];
    }

    /** Presses a button (bt_dialog_confirm or bt_dialog_cancel) of the dialog that shows this text. */
    protected static void press(String text, int button) {
        shows(text).findViewById(button).performClick();
    }

    /** Idles the main looper until the screen starts another one. */
    protected static Intent next(Activity screen) {
        // Peeks first so the intent is taken only once it exists.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }
}
