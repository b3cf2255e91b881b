/*
 * Drives RealNamePresenter against the test server from ServerCase through the real-name flow:
 * fetching a liveness number, uploading a video, confirming and cancelling. Every request goes
 * through send, which builds a fresh presenter and view, issues the operation with a bean and an
 * optional secret, attaches the view and waits until a message arrives. The first test chains
 * these steps, each using data from the one before. The second covers an unreachable host, an
 * expired session and the account's state after cancellation. NetConfig.realNameUrl is a shared
 * static field that the tests change.
 */
package app.realname.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import app.net.tls.NetConfig;
import app.realname.contract.RealNameContract;
import app.util.common.PrefsUtil;
import app.user.presenter.ServerCase;

import com.renlelio.CMC.activity.Authentication.bean.RealNameBean;
import com.renlelio.CMC.activity.Authentication.bean.RealNameCallBack;
import com.renlelio.CMC.activity.baseActivityMvp.bean.ApplyCertModel;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertBean;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

/** Real-name jobs of SetRealNameActivity: liveness number, video, confirmation, cancellation, and their failures. */
public class RealNamePresenterTest extends ServerCase {

    /**
     * Holds the last result and message. send waits on message, so a reply counts as delivered
     * only once message is non-null, even when it is empty.
     */
    class RealNameScreen implements RealNameContract.View2<RealNameCallBack> {
        RealNameCallBack result;
        String message;

        @Override
        public void showResult(RealNameCallBack result, String message) {
            this.result = result;
            this.message = message;
        }

        @Override
        public void setPresenter(RealNameContract.Presenter presenter) {
        }

        @Override
        public Context getContext2() {
            return activity;
        }
    }

    /**
     * A new presenter and view per call keep results from carrying over between steps.
     */
    private RealNameScreen send(int op, RealNameBean bean, Object... secret) {
        RealNameScreen screen = new RealNameScreen();
        RealNamePresenter presenter = new RealNamePresenter();
        // Only the first extra argument is forwarded as the secret; with none, params holds just
        // the bean.
        Object[] params = secret.length == 0 ? new Object[]{bean} : new Object[]{bean, secret[0]};
        presenter.request(op, screen, params);
        presenter.attachView(screen);
        await(() -> screen.message != null);
        return screen;
    }

    /**
     * Builds the liveness-number request. The open code and mobile come from the account, and the
     * callback URL and app code come from the server config. The name and ID number are fixed.
     */
    private RealNameBean person(ApplyCertModel.UserBean user, com.renlelio.CMC.activity.baseActivityMvp.bean.RealNameBean config) {
        RealNameBean bean = new RealNameBean();
        bean.setPersonOpenCode(user.getUserUid());
        bean.setPersonMobile(user.getLoginName());
        bean.setPersonName("王五");
        bean.setPersonIdCard("110101199003078515");
        bean.setCertCallBackUrl(config.getNotifyUrl());
        bean.setTimestamp(System.currentTimeMillis());
        bean.setAppCode(config.getAppCode());
        bean.setVersion("v1");
        return bean;
    }

    @Test
    public void livenessCheckThenConfirmationVerifiesTheAccount() throws Exception {
        String phone = register();
        ApplyCertModel.UserBean user = data(ok(35, "成功", user(phone)), ApplyCertModel.UserBean.class);
        com.renlelio.CMC.activity.baseActivityMvp.bean.RealNameBean config =
                data(ok(43, "成功"), com.renlelio.CMC.activity.baseActivityMvp.bean.RealNameBean.class);
        // Later real-name calls go to the address that the config reply names.
        NetConfig.realNameUrl = config.getAddress();
        // The app secret arrives Base64-encoded and is used decoded.
        String secret = new String(Base64.getDecoder().decode(config.getAppSecret()));
        // A secret other than the decoded one is refused with a signature failure.
        assertEquals("签名验证失败", send(41, person(user, config), "wrong").result.getDescription());
        RealNameScreen number = send(41, person(user, config), secret);
        assertEquals(0, number.result.getCode());
        // getData is untyped, so it is round-tripped through JSON to read it as a DataBean.
        RealNameCallBack.DataBean data = gson.fromJson(gson.toJson(number.result.getData()), RealNameCallBack.DataBean.class);
        assertEquals(4, data.getAliveRandomNumber().length());
        RealNameBean confirm = new RealNameBean();
        confirm.setIsAgree("1");
        confirm.setUserUid(user.getUserUid());
        // Confirming before the video upload is refused.
        assertEquals("未完成活体认证", send(44, confirm).result.getResultMessage());
        File video = File.createTempFile("myvideo", ".mp4");
        // A few bytes that start like an MP4 file are enough for the upload.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        RealNameBean upload = new RealNameBean();
        upload.setFilepath(video.getPath());
        // The verifyId ties the upload to the liveness number fetched above.
        upload.setVerifyId(data.getVerifyId());
        upload.setTimestamp(System.currentTimeMillis());
        upload.setAppCode(config.getAppCode());
        upload.setVersion("v1");
        assertEquals("活体认证通过", send(42, upload, secret).result.getDescription());
        RealNameScreen confirmed = send(44, confirm);
        // On success the message is empty but not null, which is what lets send return.
        assertEquals("", confirmed.message);
        assertEquals("实名认证成功", confirmed.result.getResultMessage());
        // User information now reports the account as verified.
        assertEquals("1", ((ApplyCertModel.UserBean) data(ok(35, "成功", user(phone)), ApplyCertModel.UserBean.class)).getVerifiedStatus());
    }

    @Test
    public void cancellationAndItsFailures() {
        String phone = register();
        ApplyCertModel.UserBean user = data(ok(35, "成功", user(phone)), ApplyCertModel.UserBean.class);
        String address = NetConfig.realNameUrl;
        // Nothing listens on port 1 of the loopback address, so the connection is refused. The old
        // address is put back right after the call.
        NetConfig.realNameUrl = "http://127.0.0.1:1/";
        RealNameScreen down = send(41, new RealNameBean(), "secret");
        NetConfig.realNameUrl = address;
        assertNull(down.result);
        assertEquals("网络异常，请检查网络", down.message);
        RealNameBean cancel = new RealNameBean();
        cancel.setUserUid(user.getUserUid());
        // With the session expired, tag 1105 reaches the view as its message.
        server.expireSessions(phone);
        assertEquals("1105", send(54, cancel).message);
        // Logging in again and storing the new token under gmctoken lets the same cancellation
        // succeed.
        GmcUserBean login = user(phone);
        login.setLoginPassword("password1");
        UserGmcCertBean session = data(ok(3, "登录成功", login), UserGmcCertBean.class);
        PrefsUtil.putString2(activity, "gmctoken", session.getToken());
        assertEquals(0, send(54, cancel).result.getResultCode());
        // After cancellation, even the user-information request is refused with tag 1123.
        assertEquals("1123", call(35, user(phone)).tag);
    }
}
