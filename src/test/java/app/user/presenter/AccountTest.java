/*
 * Exercises account operations against the test server in ServerCase, mostly through its call, ok
 * and data helpers keyed by an operation number. Each test registers a fresh account. The tests
 * then check a refused registration, session endings, certificate login, password reset, unlock
 * with rebinding of the client number, user information, update checks and transport failures.
 * Some steps call the Retrofit API from ApiClient directly and wait for the reply with await.
 * Where the server's dispatcher is swapped, a finally block puts it back so later tests reach the
 * normal server.
 */
package app.user.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.battery.api.ApiClient;
import app.net.tls.NetConfig;
import app.util.CommonUtil;
import app.util.common.PrefsUtil;

import com.renlelio.CMC.activity.baseActivityMvp.bean.ApplyCertModel;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcClientUpdate;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertBean;

import com.google.gson.reflect.TypeToken;

import java.security.KeyPair;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import org.junit.Test;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Account jobs: a taken name, certificate login, what a password reset ends, unlock, user information, update check, session ends. */
public class AccountTest extends ServerCase {

    @Test
    public void registerRefusesATakenName() {
        // register already created this phone number, so registering it again is refused.
        assertEquals("该账号已注册", call(1, user(register())).bean.getResultMessage());
    }

    @Test
    public void sessionEndsReachTheViewAsTags() {
        String phone = register();
        // Expiring the account's sessions on the server makes the next request end with tag 1105
        // and a message.
        server.expireSessions(phone);
        Screen expired = call(35, user(phone));
        assertEquals("1105", expired.tag);
        assertEquals("登录已超时，请重新登录", expired.bean.getResultMessage());
        // An empty stored token gives a different tag, 1104.
        PrefsUtil.putString2(activity, "gmctoken", "");
        assertEquals("1104", call(35, user(phone)).tag);
    }

    @Test
    public void certificateLoginVerifiesTheSignature() throws Exception {
        String phone = register();
        KeyPair keys = keys(true);
        // issue makes a certificate for these keys, and its serial number is what the login signs.
        String sn = issue(phone, 1, keys).getCertSN();
        // Operation 28 lists the account's certificates; the first is the one just issued.
        List<UserGmcCertBean.CertBean> certs = data(ok(28, "成功", user(phone)), new TypeToken<List<UserGmcCertBean.CertBean>>() {
        }.getType());
        assertEquals(sn, certs.get(0).getCertSN());
        GmcUserBean bean = new GmcUserBean();
        bean.setCertSN(sn);
        bean.setAlgorithms("SM3WithSM2");
        bean.setIsAgree("1");
        // A signature from a fresh, unrelated key pair is refused.
        bean.setSignData(sign(keys(true), sn));
        assertEquals("证书签名验证失败", call(29, bean).bean.getResultMessage());
        bean.setSignData(sign(keys, sn));
        UserGmcCertBean login = data(ok(29, "登录成功", bean), UserGmcCertBean.class);
        // A successful certificate login returns a 32-character token.
        assertEquals(32, login.getToken().length());
    }

    @Test
    public void passwordResetEndsOldSessionsAndUsesUpItsCode() {
        String phone = register();
        GmcUserBean sms = new GmcUserBean();
        sms.setPhone(phone);
        // SMS type 7 requests a reset code, and server.smsCode reads the code the server sent.
        sms.setSmsType("7");
        ok(6, "验证码已发送", sms);
        GmcUserBean reset = new GmcUserBean();
        reset.setMobilePhone(phone);
        reset.setCode(server.smsCode(phone));
        reset.setSmsType("7");
        reset.setLoginPassword("newpassword2");
        ok(7, "密码修改成功", reset);
        // The token from registration stops working once the password changes.
        assertEquals("1008", call(35, user(phone)).tag);
        // The code is used up, so sending the same reset again fails with 1102.
        assertEquals(1102, call(7, reset).bean.getResultCode());
    }

    @Test
    public void unlockConfirmsTheSmsCodeThenBindsANewClientNumber() throws Exception {
        String phone = register();
        GmcUserBean confirm = new GmcUserBean();
        confirm.setPhone(phone);
        // SMS type 5 starts an unlock. Unlock is refused until operation 27 has checked the code.
        confirm.setSmsType("5");
        confirm.setLoginName(phone);
        ok(6, "验证码已发送", confirm);
        assertEquals("请先完成短信验证", call(38, user(phone)).bean.getResultMessage());
        confirm.setCode(server.smsCode(phone));
        ok(27, "验证成功", confirm);
        ok(38, "解锁成功", user(phone));
        GmcUserBean bind = user(phone);
        // A current timestamp serves as the new client number.
        bind.setClientNum(CommonUtil.currentTimestamp());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), gson.toJson(bind));
        GmcUserBackBean[] reply = new GmcUserBackBean[1];
        // Calls the API directly with the stored token. onFailure records nothing, so only a
        // response fills reply.
        ApiClient.createApi(NetConfig.serverUrlBackup, activity).updateClientNumCall(body, PrefsUtil.getString(activity, "gmctoken"))
                .enqueue(new Callback<GmcUserBackBean>() {
                    @Override
                    public void onResponse(Call<GmcUserBackBean> call, Response<GmcUserBackBean> response) {
                        reply[0] = response.body();
                    }

                    @Override
                    public void onFailure(Call<GmcUserBackBean> call, Throwable t) {
                    }
                });
        await(() -> reply[0] != null);
        assertEquals(0, reply[0].getResultCode());
        UserGmcCertBean cards = data(ok(19, "成功", user(phone)), UserGmcCertBean.class);
        // The card list reports the client number just bound.
        assertEquals(bind.getClientNum(), cards.getClientNum());
    }

    @Test
    public void userInformationIsReadAndChanged() {
        String phone = register();
        GmcUserBean change = user(phone);
        change.setUserName("李四");
        change.setIdentityType("1");
        change.setIdentityNum("110101199003078515");
        change.setEmail("li@example.com");
        ok(36, "修改成功", change);
        ApplyCertModel.UserBean info = data(ok(35, "成功", user(phone)), ApplyCertModel.UserBean.class);
        assertEquals("李四", info.getUserName());
        assertEquals("li@example.com", info.getEmail());
        // Changing the name and identity fields does not mark the account as verified.
        assertEquals("0", info.getVerifiedStatus());
    }

    @Test
    public void updateCheckFindsANewerClient() {
        server.publishClient("1.0.1.0", "修复问题", "http://127.0.0.1/app.apk");
        GmcUserBean bean = new GmcUserBean();
        bean.setOsType("1");
        bean.setVersion(CommonUtil.getVersionNameOrEmpty(activity));
        GmcClientUpdate update = data(ok(4, "发现新版本", bean), GmcClientUpdate.class);
        assertEquals("1.0.1.0", update.getVersion());
        // The same request sent directly with an empty token still gets an answer whose data
        // carries the update.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), gson.toJson(bean));
        Response<?>[] reply = new Response<?>[1];
        ApiClient.createApi(NetConfig.serverUrlBackup, activity).checkClientUpdateCall(body, "").enqueue(new Callback<GmcUserBackBean>() {
            @Override
            public void onResponse(Call<GmcUserBackBean> call, Response<GmcUserBackBean> response) {
                reply[0] = response;
            }

            @Override
            public void onFailure(Call<GmcUserBackBean> call, Throwable t) {
            }
        });
        await(() -> reply[0] != null);
        // getData is untyped, so it goes through JSON once more to be read as a GmcClientUpdate.
        assertEquals("修复问题", gson.fromJson(gson.toJson(((GmcUserBackBean) reply[0].body()).getData()), GmcClientUpdate.class).getClientDesc());
        // With this version published, operation 4 reports that there is no newer client.
        server.publishClient("1.0.0.12", "当前版本", "");
        assertEquals("已是最新版本", call(4, bean).bean.getResultMessage());
    }

    @Test
    public void networkFailureAndBadBodyReachTheViewAsMessages() {
        String phone = register();
        try {
            // Paths containing userInfo get an HTML body that cannot be parsed as JSON, and every
            // other request is dropped as the connection opens.
            server.web().setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return request.getPath().contains("userInfo") ? new MockResponse().setBody("<html>busy</html>")
                            : new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
                }
            });
            Screen bad = call(35, user(phone));
            assertNull(bad.bean);
            // A body that cannot be parsed and a dropped connection both reach the view as the
            // same message, with no bean.
            assertEquals("服务器异常请重试", bad.tag);
            Screen down = call(19, user(phone));
            assertNull(down.bean);
            assertEquals("服务器异常请重试", down.tag);
        } finally {
            // server is itself the dispatcher that answers normally.
            server.web().setDispatcher(server);
        }
    }
}
