package app.user.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import app.util.common.PrefsUtil;

import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertBean;

import org.junit.Test;

/** Account jobs: register, password and certificate login, password reset, unlock, logout, session ends. */
public class AccountTest extends ServerCase {

    @Test
    public void registerChecksTheSmsCodeAndTheName() {
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000);
        GmcUserBean sms = new GmcUserBean();
        sms.setPhone(phone);
        sms.setSmsType("6");
        ok(6, "验证码已发送", sms);
        GmcUserBean check = user(phone);
        check.setMobilePhone(phone);
        check.setSmsType("6");
        check.setCode("000000".equals(server.smsCode(phone)) ? "111111" : "000000");
        assertEquals(1102, call(1, check).bean.getResultCode());
        check.setCode(server.smsCode(phone));
        assertEquals(1100, call(1, check).bean.getResultCode());
        check.setLoginPassword("password1");
        check.setIsAgree("1");
        UserGmcCertBean login = data(ok(2, "注册成功", check), UserGmcCertBean.class);
        assertNotEquals("", login.getToken());
        assertEquals("该账号已注册", call(1, check).bean.getResultMessage());
    }

    @Test
    public void passwordLogin() {
        String phone = register();
        GmcUserBean bean = user(phone);
        bean.setLoginPassword("wrongpassword");
        assertEquals("账号或密码错误", call(3, bean).bean.getResultMessage());
        bean.setLoginPassword("password1");
        UserGmcCertBean login = data(ok(3, "登录成功", bean), UserGmcCertBean.class);
        assertEquals(32, login.getToken().length());
        assertNull(login.getAvoidPinData());
    }

    @Test
    public void sessionEndsReachTheViewAsTags() {
        String phone = register();
        server.expireSessions(phone);
        Screen expired = call(35, user(phone));
        assertEquals("1105", expired.tag);
        assertEquals("登录已超时，请重新登录", expired.bean.getResultMessage());
        PrefsUtil.putString2(activity, "gmctoken", "");
        assertEquals("1104", call(35, user(phone)).tag);
    }
}
