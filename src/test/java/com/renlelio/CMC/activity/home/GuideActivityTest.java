/*
 * Drives the app from its launcher activity, the way a fresh install begins, through consent,
 * login, registration, password reset and logout. agree() accepts the consent dialog and returns
 * the login screen, and fromLogin() follows a link from there. Registration and reset read their
 * SMS codes from the server through smsCode(). passwordLogin() then asks the server directly
 * whether a password is accepted, so each UI result is checked against server state.
 */
package com.renlelio.CMC.activity.home;

import static com.renlelio.CMC.Screens.click;
import static com.renlelio.CMC.Screens.dialogTexts;
import static com.renlelio.CMC.Screens.next;
import static com.renlelio.CMC.Screens.opened;
import static com.renlelio.CMC.Screens.tap;
import static com.renlelio.CMC.Screens.type;
import static com.renlelio.CMC.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import app.user.presenter.ServerCase;
import app.util.CommonUtil;
import app.util.common.PrefsUtil;

import com.renlelio.CMC.R;
import com.renlelio.CMC.Screens;
import com.renlelio.CMC.activity.applycertificate.UserAgreementActivity;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.findpassword.FindPasswordActivity;
import com.renlelio.CMC.activity.userlogin.UserLoginActivity;
import com.renlelio.CMC.activity.userpassword.UserPasswordActivity;
import com.renlelio.CMC.activity.userregister.UserRegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The launcher's jobs, each begun where the phone begins them: at the manifest's launcher. */
public class GuideActivityTest extends ServerCase {

    @Before
    public void freshInstall() throws Exception {
        // Each test needs a fresh app: the first test shows a stored guide flag skips the consent
        // dialog that decliningTwiceQuitsWithoutConsent expects.
        Screens.freshApp();
    }

    private GuideActivity launch() {
        // The intent comes from the package manager, so the test fails if the manifest's launcher
        // is not GuideActivity.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
    }

    private UserLoginActivity agree() {
        GuideActivity guide = launch();
        // Agreeing must both finish the guide and leave UserLoginActivity as the next started
        // screen.
        tap(R.id.bt_guilddialog_determine);
        assertTrue(guide.isFinishing());
        return next(guide, UserLoginActivity.class);
    }

    @Test
    public void consentIsAskedOnceAndLeadsToLogin() {
        agree();
        // Consent is kept in the "guide" preference; a second launch shows no dialog, finishes and
        // goes straight to login.
        assertTrue(PrefsUtil.getBooleanWithDefault(activity, "guide", false));
        GuideActivity again = launch();
        assertTrue(dialogTexts().isEmpty());
        assertTrue(again.isFinishing());
        assertEquals(UserLoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningTwiceQuitsWithoutConsent() {
        GuideActivity guide = launch();
        assertTrue(dialogTexts().contains("温馨提示"));
        // The first decline only brings up a second prompt, and the guide stays open until that
        // prompt's button is pressed.
        tap(R.id.bt_guilddialog_cancal);
        assertTrue(dialogTexts().contains("不同意并退出"));
        assertFalse(guide.isFinishing());
        tap(R.id.bt_prompt);
        assertTrue(guide.isFinishing());
        // Quitting this way starts no screen and leaves the guide flag false.
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertFalse(PrefsUtil.getBooleanWithDefault(activity, "guide", false));
    }

    @Test
    public void passwordLoginShowsTheAccountsCards() throws Exception {
        String phone = register();
        String sn = issue(phone, 1, keys(true)).getCertSN();
        UserLoginActivity login = agree();
        ((CheckBox) login.findViewById(R.id.cb_user_login)).setChecked(true);
        click(login, R.id.bt_userlogin);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        HomeActivity home = logIn(login, phone);
        // The home cards appear after the screen opens, so the test waits for the issued
        // certificate's serial number before checking the project name.
        await(() -> texts(home.getWindow().getDecorView()).contains("序列号（SN）：" + sn));
        assertTrue(texts(home.getWindow().getDecorView()).contains("项目名称：个人SM2证书"));
    }

    private HomeActivity logIn(UserLoginActivity login, String phone) throws Exception {
        ((CheckBox) login.findViewById(R.id.cb_user_login)).setChecked(true);
        type(login, R.id.ed_userlogin_username, phone);
        type(login, R.id.ed_userlogin_password, "password1");
        click(login, R.id.bt_userlogin);
        // The test waits for opened(login) before asserting, because the login screen moves on
        // only after the server answers.
        await(() -> opened(login));
        assertTrue(login.isFinishing());
        // A successful login finishes the login screen, stores the account under gmcusername and
        // passes it to HomeActivity as GMCusername.
        assertEquals(phone, PrefsUtil.getString(login, "gmcusername"));
        HomeActivity home = next(login, HomeActivity.class);
        assertEquals(phone, home.getIntent().getStringExtra("GMCusername"));
        return home;
    }

    private <T extends Activity> T fromLogin(int link, Class<T> screen) throws Exception {
        UserLoginActivity login = agree();
        click(login, link);
        return next(login, screen);
    }

    /** Asks for an SMS code for the phone and reads it where the stand-in keeps it. */
    private String smsCode(Activity screen, int phoneField, int button, String phone) throws Exception {
        type(screen, phoneField, phone);
        click(screen, button);
        // Waiting for Screens::settled lets the send request reach the server before its code is
        // read.
        await(Screens::settled);
        return server.smsCode(phone);
    }

    /** What the server answers to a password login (request 3). */
    private int passwordLogin(String phone, String password) {
        // Reuses the user(phone) request with only the password changed, and the tests compare the
        // returned code with 0.
        GmcUserBean bean = user(phone);
        bean.setLoginPassword(password);
        return call(3, bean).bean.getResultCode();
    }

    @Test
    public void registerWithTheSmsCodeThenAPassword() throws Exception {
        // A phone number unlikely to be registered yet: 138 plus the last eight digits of
        // nanoTime, zero-padded, e.g. nanoTime 123456789012 gives 13856789012.
        String phone = "138" + String.format("%08d", System.nanoTime() % 100000000);
        UserRegisterActivity register = fromLogin(R.id.tv_userlogin_newregistered, UserRegisterActivity.class);
        String code = smsCode(register, R.id.ed_userregist_loginname, R.id.bt_getverificationcode, phone);
        ((CheckBox) register.findViewById(R.id.cb_user_regist)).setChecked(true);
        // A wrong code is sure to be typed: 111111 when the real code is 000000, and 000000
        // otherwise.
        type(register, R.id.ed_findpassword_verificationcode, code.equals("000000") ? "111111" : "000000");
        click(register, R.id.bt_userregist);
        await(() -> dialogTexts().contains("验证码错误或已失效"));
        // The wrong code keeps the register screen from moving on; once the dialog is dismissed,
        // the real code is typed.
        assertFalse(opened(register));
        tap(R.id.bt_dialog_confirm);
        type(register, R.id.ed_findpassword_verificationcode, code);
        click(register, R.id.bt_userregist);
        await(() -> opened(register));
        UserPasswordActivity password = next(register, UserPasswordActivity.class);
        click(password, R.id.tv_privacyagreement);
        // The privacy link on the password screen opens the agreement page with key CSCPP.
        assertEquals("CSCPP", next(password, UserAgreementActivity.class).getIntent().getStringExtra("agreementkey"));
        type(password, R.id.ed_userpassword_setup, "password1");
        type(password, R.id.ed_userpassword_confirm, "password2");
        click(password, R.id.bt_userpassword);
        // Mismatched passwords are stopped on the screen with a toast and open nothing.
        assertEquals("密码和确认密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(opened(password));
        type(password, R.id.ed_userpassword_confirm, "password1");
        click(password, R.id.bt_userpassword);
        await(() -> opened(password));
        assertEquals(phone, next(password, HomeActivity.class).getIntent().getStringExtra("GMCusername"));
        assertEquals(phone, PrefsUtil.getString(password, "gmcusername"));
        // The server accepting password1 shows the password screen set it on the new account.
        assertEquals(0, passwordLogin(phone, "password1"));
    }

    @Test
    public void resetAForgottenPassword() throws Exception {
        String phone = register();
        FindPasswordActivity find = fromLogin(R.id.tv_userlogin_forgotpassword, FindPasswordActivity.class);
        type(find, R.id.ed_findpassword_verificationcode, smsCode(find, R.id.ed_findpassword_phone, R.id.tv_getverificationcode, phone));
        // Five characters fall short of the 8-18 range the toast names.
        type(find, R.id.ed_findpassword_setup, "short");
        type(find, R.id.ed_findpassword_confirm, "short");
        click(find, R.id.bt_userpassword);
        assertEquals("请输入8-18位长度密码", ShadowToast.getTextOfLatestToast());
        type(find, R.id.ed_findpassword_setup, "password2");
        type(find, R.id.ed_findpassword_confirm, "password2");
        click(find, R.id.bt_userpassword);
        await(() -> dialogTexts().contains("密码修改成功"));
        tap(R.id.bt_dialog_confirm);
        // Confirming the success dialog finishes the reset screen.
        assertTrue(find.isFinishing());
        // After the reset the old password no longer gives 0 and the new one does.
        assertEquals(1001, passwordLogin(phone, "password1"));
        assertEquals(0, passwordLogin(phone, "password2"));
    }

    @Test
    public void logOutBackToTheLoginScreen() throws Exception {
        String phone = register();
        HomeActivity home = logIn(agree(), phone);
        await(Screens::settled);
        // The token is saved before logout so it can be put back and tried once logged out.
        String token = PrefsUtil.getString(home, "gmctoken");
        click(home, R.id.iv_bar_icon);
        click(home, R.id.bt_heard_exit);
        await(() -> opened(home));
        assertTrue(home.isFinishing());
        // Logout blanks the stored token and starts a service with loginname "1".
        assertEquals("", PrefsUtil.getString(home, "gmctoken"));
        Intent service = shadowOf(home.getApplication()).getNextStartedService();
        assertEquals("1", service.getStringExtra("loginname"));
        UserLoginActivity login = next(home, UserLoginActivity.class);
        // The login screen comes back with the account filled in, masked by
        // CommonUtil.maskCertificateNo.
        assertEquals(CommonUtil.maskCertificateNo(phone), ((EditText) login.findViewById(R.id.ed_userlogin_username)).getText().toString());
        PrefsUtil.putString2(home, "gmctoken", token);
        // With the old token put back, request 35 must come back with tag "1104", so the server no
        // longer accepts that token.
        assertEquals("1104", call(35, user(phone)).tag);
    }
}
