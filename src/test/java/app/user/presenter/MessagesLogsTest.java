/*
 * Tests announcements and scan-to-login against the test server in ServerCase. Announcements are
 * fetched for the serial of a freshly issued certificate. Scan-to-login starts from a code the
 * server makes and goes through query, authorization, the signing challenge and the signed answer,
 * then ends in the signature log.
 */
package app.user.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcScanBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcScanCallBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcAnnouncementBean;
import com.renlelio.CMC.activity.signaturelog.bean.SignatureLogBean;
import com.renlelio.CMC.activity.signaturelog.bean.SignatureLogCallBack;

import org.junit.Test;

import java.security.KeyPair;
import java.util.List;
import java.util.Map;

/** Messages and logs: announcements for the account's certificates, scan-to-login and its signature log. */
public class MessagesLogsTest extends ServerCase {

    @Test
    public void announcementsNameTheCertificates() throws Exception {
        String phone = register();
        String sn = issue(phone, 1, keys(true)).getCertSN();
        server.announce("维护", "系统维护通知");
        GmcUserBean bean = user(phone);
        bean.setCertSNs(new String[]{sn});
        List<UserGmcAnnouncementBean> list = data(ok(8, "成功", bean), new TypeToken<List<UserGmcAnnouncementBean>>() {
        }.getType());
        // The announcement just published is second to last, and the last one names the
        // certificate just issued.
        assertEquals("系统维护通知", list.get(list.size() - 2).getContent());
        assertTrue(list.get(list.size() - 1).getContent().startsWith("证书" + sn + "已签发"));
    }

    @Test
    public void scanToLoginSignsAndIsLogged() throws Exception {
        String phone = register();
        KeyPair keys = keys(true);
        String sn = issue(phone, 1, keys).getCertSN();
        String key = server.newScanCode("oa", "办公系统", "1", "challenge-42");
        GmcUserBean query = user(phone);
        query.setKey(key);
        // Before operation 51 the code is not authorized; afterwards operation 50 also reports the
        // system's name.
        assertEquals(false, ((Map<?, ?>) ok(50, "成功", query).bean.getData()).get("authorizeStatus"));
        ok(51, "成功", query);
        assertEquals("办公系统", ((Map<?, ?>) ok(50, "成功", query).bean.getData()).get("appName"));
        GmcScanBean scan = new GmcScanBean();
        scan.setAppId("oa");
        scan.setScanCodeType("1");
        scan.setLoginName(phone);
        GmcScanBean.BodyBean body = new GmcScanBean.BodyBean();
        body.setKey(key);
        body.setCertSN(sn);
        scan.setBody(body);
        // Operation 31 returns the challenge given to newScanCode, which is then signed with the
        // certificate's keys.
        GmcScanCallBackBean value = data(ok(31, "成功", scan), GmcScanCallBackBean.class);
        assertEquals("challenge-42", value.getData().getInData());
        body.setSignData(sign(keys, value.getData().getInData()));
        scan.setAppHandleStatus("0");
        ok(32, "操作成功", scan);
        // After the signed answer with handle status 0, the server marks the code 1.
        assertEquals("1", server.scanStatus(key));
        SignatureLogBean page = new SignatureLogBean();
        page.setLoginName(phone);
        page.setPage(1);
        page.setOrder("desc");
        // Page 1 in descending order puts the newest entry first, which is this scan with its
        // result and serial.
        List<SignatureLogCallBack> log = data(ok(49, "成功", page), new TypeToken<List<SignatureLogCallBack>>() {
        }.getType());
        assertEquals("1", log.get(0).getScanType());
        assertEquals("0", log.get(0).getSignResult());
        assertEquals(sn, log.get(0).getCertSn());
    }
}
