/*
 * Drives the home screen of a newly registered account against the test server. The tests cover:
 * an account with no certificates being offered an application, announcements, hiding a revoked
 * card, and an expired session that leads back to login. They also cover a certificate whose key
 * is missing on this phone, scanned codes routed to their screens, and the side menu together with
 * double-back exit. Most steps wait on the main looper until a view, dialog or started activity
 * appears, because the screen loads its data asynchronously.
 */
package com.renlelio.CMC.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.tls.NetConfig;
import app.util.common.PrefsUtil;

import com.google.android.material.tabs.TabLayout;

import com.renlelio.CMC.R;
import com.renlelio.CMC.Screens;
import com.renlelio.CMC.activity.ApplicationHelpActivity;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcAnnouncementBean;
import com.renlelio.CMC.activity.findpassword.FindPasswordActivity;
import com.renlelio.CMC.activity.Login.AuthorizationInformationActivity;
import com.renlelio.CMC.activity.morefunctions.MoreFunctionsActivity;
import com.renlelio.CMC.activity.showAnnouncement.AnnouncementShowActivity;
import com.renlelio.CMC.activity.userlogin.UserLoginActivity;
import com.renlelio.CMC.utils.View.MarqueeTextView;
import com.renlelio.CMC.activity.applycertificate.ApplycCertiFicateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class HomeActivityTest extends HomeCase {

    @Test
    public void anAccountWithoutCertificatesIsOfferedToApply() throws Exception {
        HomeActivity home = open(HomeActivity.class, "GMCusername", login);
        // With no certificates, the apply panel rl_bthome is shown and the card area rl_home stays
        // hidden.
        await(() -> home.findViewById(R.id.rl_bthome).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.rl_home).getVisibility());
        assertEquals("申请证书", ((TextView) home.findViewById(R.id.bt_home_applycert)).getText().toString());

        // While NetConfig.initialized is true, the apply button shows the unlock prompt instead of
        // starting an application; the flag is set back to false before the second click.
        NetConfig.initialized = true;
        click(home, R.id.bt_home_applycert);
        shows("请先解锁证书，完成认证，可进行证书操作");
        NetConfig.initialized = false;
        click(home, R.id.bt_home_applycert);
        Intent apply = next(home);
        assertEquals(ApplycCertiFicateActivity.class.getName(), apply.getComponent().getClassName());
        // The application screen receives the account's phone in "GMCusername".
        assertEquals(login, apply.getStringExtra("GMCusername"));
    }

    @Test
    public void theAnnouncementShowsARevokedCardHidesAndAnEndedSessionLeadsToLogin() throws Exception {
        // The certificate is issued and then revoked, so the home screen shows a revoked card.
        revoke(issue(login, 1, keys(true)).getCertSN());
        server.announce("维护通知", "本系统将于周六凌晨进行维护升级，期间暂停证书申请与下载服务，请提前安排。");
        HomeActivity home = home();
        await(() -> home.findViewById(R.id.tv_home_announcement).getVisibility() == View.VISIBLE);
        // The long announcement is cut and ends with "..." followed by six spaces in the marquee
        // text.
        assertTrue(((MarqueeTextView) home.findViewById(R.id.tv_home_announcement)).getContent().endsWith("...      "));
        click(home, R.id.tv_home_announcement);
        Intent shown = next(home);
        assertEquals(AnnouncementShowActivity.class.getName(), shown.getComponent().getClassName());
        // The full announcement list is passed as a parcelable list in "gmcannouncement".
        ArrayList<UserGmcAnnouncementBean> list = shown.getParcelableArrayListExtra("gmcannouncement");
        assertTrue(list.stream().anyMatch(a -> a.getTitle().equals("维护通知")));
        click(home, R.id.iv_certclose);
        press("确定要隐藏此证书吗", R.id.bt_dialog_confirm);
        // Once the only card is hidden, the home screen falls back to the apply panel.
        await(() -> home.findViewById(R.id.rl_bthome).getVisibility() == View.VISIBLE);

        server.expireSessions(login);
        click(home, R.id.bt_home_applycert);
        // After the server expires the account's sessions, the next request shows the timeout
        // dialog, and confirming it leads to UserLoginActivity.
        press("登录已超时，请重新登录", R.id.bt_dialog_confirm);
        assertEquals(UserLoginActivity.class.getName(), next(home).getComponent().getClassName());
        // Going back to login clears the saved token under "gmctoken".
        assertEquals("", PrefsUtil.getString(home, "gmctoken"));
    }

    @Test
    public void aCardWhoseKeyIsNotOnThisPhoneIsReported() throws Exception {
        // The certificate is issued without keysOnThisPhone, so the home screen reports that the
        // key is missing locally.
        issue(login, 1, keys(true));
        HomeActivity home = open(HomeActivity.class, "GMCusername", login);
        press("检测到密钥不存在，请解锁证书，完成认证，进行密钥恢复操作", R.id.bt_dialog_confirm);
        Intent unlock = next(home);
        assertEquals(FindPasswordActivity.class.getName(), unlock.getComponent().getClassName());
        // Key recovery opens FindPasswordActivity with type "unlockdelete".
        assertEquals("unlockdelete", unlock.getStringExtra("type"));
    }

    @Test
    public void scannedCodesOpenTheirScreens() throws Exception {
        issue(login, 1, keys(true));
        HomeActivity home = home();
        click(home, R.id.iv_bar_picture);
        // The scan icon is refused with this dialog even though home() put the keys on this phone.
        shows("本地没有正常状态的证书，请先进行证书的相关操作！");

        // Scan results are fed directly as request 120 and result 12. A code of type "1" opens the
        // authorization screen with the app name that the server registered for the code.
        home.onActivityResult(120, 12, new Intent().putExtra("sweepscanvalue", "scancode").putExtra("ScanData", gson.toJson(scanned("1", ""))));
        Intent authorize = next(home);
        assertEquals(AuthorizationInformationActivity.class.getName(), authorize.getComponent().getClassName());
        assertEquals("示例办公", authorize.getStringExtra("appname"));

        home.onActivityResult(120, 12, new Intent().putExtra("sweepscanvalue", "scancode").putExtra("ScanData", gson.toJson(scanned("2", "合同"))));
        // A code of type "2" that carries data opens a screen with "sweepvalue" set to "scansign".
        assertEquals("scansign", next(home).getStringExtra("sweepvalue"));
        // Scan data that is not JSON is only reported with a toast.
        home.onActivityResult(120, 12, new Intent().putExtra("sweepscanvalue", "scancode").putExtra("ScanData", "not json"));
        assertEquals("错误类型的二维码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMenuOpensHelpAndMoreFunctionsAndBackTwiceExits() throws Exception {
        HomeActivity home = open(HomeActivity.class, "GMCusername", login);
        await(() -> home.findViewById(R.id.rl_bthome).getVisibility() == View.VISIBLE);
        RecyclerView menu = home.findViewById(R.id.rv_header_function);
        // Menu cells are reached by child index: cell 3 opens help and cell 4 opens more
        // functions.
        click(menu.getChildAt(3).findViewById(R.id.rv_headerFunction));
        // The help screen is built from the intent that home started, to check that it shows its
        // title.
        ApplicationHelpActivity help = Robolectric.buildActivity(ApplicationHelpActivity.class, next(home)).setup().get();
        assertTrue(Screens.texts(help.getWindow().getDecorView()).contains("使用帮助"));
        click(menu.getChildAt(4).findViewById(R.id.rv_headerFunction));
        // More functions is started for a result, so it is read from the for-result record, not
        // from the plain started-activity queue.
        Intent more = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MoreFunctionsActivity.class.getName(), more.getComponent().getClassName());

        home.onBackPressed();
        // The first back press only shows a toast, and a second press soon after finishes home.
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
