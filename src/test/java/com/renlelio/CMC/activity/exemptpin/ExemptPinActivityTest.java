/*
 * Tests the PIN-free signing screen, opened with the logged-in account and a certificate list. The
 * first test walks the length checks (empty, 25, then 2 hours) and passes through the certificate
 * screen in exemptpin mode. It then reopens the screen, where the button asks for the PIN, and
 * expects a licence failure. The second test plants an unknown token and expects the login screen.
 * The third turns PIN-free on and then off, and checks that the stored PIN is blanked, a service
 * starts and MoreFunctionsActivity follows.
 */
package com.renlelio.CMC.activity.exemptpin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.net.tls.NetConfig;
import app.util.common.PrefsUtil;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertBean;
import com.renlelio.CMC.activity.home.HomeCase;
import com.renlelio.CMC.activity.morefunctions.MoreFunctionsActivity;
import com.renlelio.CMC.activity.sweep.SweepActivity;
import com.renlelio.CMC.activity.userlogin.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

/** PIN-free signing: its length is checked, a certificate is chosen, the PIN check stops at the licence, and it closes; an ended session goes to the login. */
public class ExemptPinActivityTest extends HomeCase {

    /**
     * Waits for the label the test expects: 开启 (turn on) before PIN-free is set, 验证PIN once it is
     * set with NetConfig.exemptPin untouched, and 关闭 (turn off) once NetConfig.exemptPin holds a
     * PIN.
     */
    private ExemptPinActivity open(UserGmcCertBean.CertBean cert, String shows) throws Exception {
        ExemptPinActivity screen = open(ExemptPinActivity.class, "GMCusername", login, "cerlist", new ArrayList<>(Arrays.asList(cert)));
        await(() -> ((TextView) screen.findViewById(R.id.bt_expin)).getText().toString().equals(shows));
        return screen;
    }

    @Test
    public void aLengthAndACertificateOpenItAndItsPinCheckStopsAtTheLicence() throws Exception {
        UserGmcCertBean.CertBean cert = issue(login, 1, keys(true));
        ExemptPinActivity screen = open(cert, "开启");
        EditText hours = screen.findViewById(R.id.ed_expin_choosetime);
        click(screen, R.id.bt_expin);
        // An empty length is refused first, with a dialog asking for a length.
        press("请输入免pin时长", R.id.bt_dialog_confirm);
        hours.setText("25");
        click(screen, R.id.bt_expin);
        // 25 hours is refused with the message that the length must be within 24 hours.
        press("免pin时长在24小时以内", R.id.bt_dialog_confirm);
        hours.setText("2");
        click(screen, R.id.bt_expin);
        // A valid length signs nothing here: it starts the certificate screen with sweepvalue
        // "exemptpin" and the length as the string "2".
        Intent choose = next(screen);
        assertEquals("exemptpin", choose.getStringExtra("sweepvalue"));
        assertEquals("2", choose.getStringExtra("timeLength"));
        // That certificate screen is built from the captured intent and confirmed, and the 免PIN已开启
        // (PIN-free on) dialog must follow.
        click(Robolectric.buildActivity(SweepActivity.class, choose).setup().get(), R.id.bt_sweep_confirm);
        press("免PIN已开启", R.id.bt_dialog_confirm);

        // Reopened after enabling, the button verifies the PIN, and the message expected is that
        // the licence check failed.
        click(open(cert, "验证PIN"), R.id.bt_expin);
        shows("免pin设置失败:license检验失败");
    }

    @Test
    public void anEndedSessionLeavesTheLoginOnTop() throws Exception {
        // An unknown token makes the screen's first request fail as an ended login.
        PrefsUtil.putString2(activity, "gmctoken", "ended");
        ExemptPinActivity screen = open(ExemptPinActivity.class, "GMCusername", login, "cerlist", new ArrayList<>());
        press("登录信息无效，请重新登录", R.id.bt_dialog_confirm);
        assertEquals(UserLoginActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void closingItStopsTheSigningService() throws Exception {
        UserGmcCertBean.CertBean cert = issue(login, 1, keys(true));
        click(open(SweepActivity.class, "sweepvalue", "exemptpin", "GMCusername", login, "cer", cert, "timeLength", "1"), R.id.bt_sweep_confirm);
        press("免PIN已开启", R.id.bt_dialog_confirm);
        // A PIN in NetConfig is what gives the 关闭 label, and closing must blank it again.
        NetConfig.exemptPin = "123456";
        ExemptPinActivity screen = open(cert, "关闭");
        click(screen, R.id.bt_expin);
        press("确认关闭免PIN设置吗？", R.id.bt_dialog_confirm);
        press("免PIN已关闭", R.id.bt_dialog_confirm);
        assertEquals("", NetConfig.exemptPin);
        // The service started on close carries loginname "1", not the account name.
        assertEquals("1", shadowOf(screen.getApplication()).getNextStartedService().getStringExtra("loginname"));
        assertEquals(MoreFunctionsActivity.class.getName(), next(screen).getComponent().getClassName());
    }
}
