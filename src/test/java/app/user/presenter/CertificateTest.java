/*
 * Runs certificate operations against the test server in ServerCase and checks the resulting cards
 * and certificates. Most tests start from a fresh account and a certificate made by issue. They
 * then send a request that returns an applyId, followed by a step that completes it, reading the
 * card list between steps through card. Issued certificates are decoded with Bouncy Castle so the
 * tests can compare public keys, subjects, serial numbers and expiry with the keys they generated.
 * Several operations need an operation signature that envelope builds over the serial number, and
 * a signature over other data is refused.
 */
package app.user.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.renlelio.CMC.activity.baseActivityMvp.bean.AppCertTemplateBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.ApplyCertModel;
import com.renlelio.CMC.activity.baseActivityMvp.bean.DoubleSignCertBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.ExemptPinBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcTemplatesBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcdownloadBean;

import org.bouncycastle.cert.X509CertificateHolder;
import org.junit.Test;

import java.security.KeyPair;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/** Certificate jobs: templates, apply, download and install, freeze/unfreeze/revoke, update, delay, recover, hide, seals, PIN-free. */
public class CertificateTest extends ServerCase {

    /**
     * Reads the home card list with operation 19 and returns the card whose applyId matches, or
     * null when none does.
     */
    private UserGmcCertBean.CertBean card(String phone, String applyId) {
        UserGmcCertBean cards = data(ok(19, "成功", user(phone)), UserGmcCertBean.class);
        for (UserGmcCertBean.CertBean c : cards.getCert()) if (c.getApplyId().equals(applyId)) return c;
        return null;
    }

    private GmcUserBean apply(String applyId) {
        GmcUserBean bean = new GmcUserBean();
        bean.setApplyId(applyId);
        return bean;
    }

    /**
     * signCert is Base64 DER, decoded here into a certificate holder.
     */
    private static X509CertificateHolder cert(UserGmcdownloadBean download) throws Exception {
        return new X509CertificateHolder(Base64.getDecoder().decode(download.getSignCert()));
    }

    @Test
    public void templatesAndTheirRequiredFields() {
        register();
        // Operation 5 lists the templates, and the third is used to read its field settings with
        // operation 10.
        List<UserGmcTemplatesBean> templates = data(ok(5, "成功", 0), new TypeToken<List<UserGmcTemplatesBean>>() {
        }.getType());
        assertEquals("个人SM2证书", templates.get(0).getProjectName());
        GmcUserBean bean = new GmcUserBean();
        bean.setTemplateId(templates.get(2).getTemplateId());
        bean.setCertType(templates.get(2).getCertType());
        ApplyCertModel model = data(ok(10, "成功", bean), ApplyCertModel.class);
        assertEquals("1", model.getTemplate().getMaterial());
        assertEquals("0", model.getTemplate().getEmail());
        // The account has not been through real-name checks, so it is still unverified.
        assertEquals("0", model.getUser().getVerifiedStatus());
    }

    @Test
    public void applyThenDownloadWithTheCsrOfTheDownloadAndInstall() throws Exception {
        String phone = register();
        AppCertTemplateBean form = form(1, null);
        form.setName("");
        // An application with an empty name is refused with 2011.
        assertEquals(2011, call(11, form, new ArrayList<String>()).bean.getResultCode());
        Map<?, ?> applied = (Map<?, ?>) ok(11, "申请已提交", form(1, null), new ArrayList<String>()).bean.getData();
        String applyId = (String) applied.get("applyId");
        UserGmcCertBean.CertBean card = card(phone, applyId);
        // Right after applying, the card has apply status 4.
        assertEquals("4", card.getApplyStatus());
        assertEquals("1", card.getAttachedId());
        ApplyCertModel.TemplateBean template = data(ok(21, "成功", apply(applyId)), ApplyCertModel.TemplateBean.class);
        assertEquals("张三", template.getName());
        KeyPair keys = keys(true);
        GmcUserBean download = apply(applyId);
        download.setContainerName("box1");
        // The CSR is built from fresh keys and the name that operation 21 returns, so the
        // certificate must carry that key and that subject.
        download.setCertRequest(csr(keys, template.getName()));
        X509CertificateHolder cert = cert(data(ok(12, "证书已签发", download), UserGmcdownloadBean.class));
        assertArrayEquals(keys.getPublic().getEncoded(), cert.getSubjectPublicKeyInfo().getEncoded());
        assertEquals("CN=张三,C=CN", cert.getSubject().toString());
        // A second download without a CSR returns the same certificate.
        assertEquals(cert, cert(data(ok(12, "证书已签发", apply(applyId)), UserGmcdownloadBean.class)));
        // Installing records the container name and moves the card to apply status 5 and
        // certificate status 1.
        ok(20, "安装成功", download);
        card = card(phone, applyId);
        assertEquals("5", card.getApplyStatus());
        assertEquals("1", card.getCertStatus());
        assertEquals("box1", card.getContainerName());
        // The card's serial is the certificate serial in upper-case hex, so serial 255 would read
        // FF.
        assertEquals(cert.getSerialNumber().toString(16).toUpperCase(), card.getCertSN());
    }

    @Test
    public void freezeUnfreezeAndRevokeSealedForTheCertificate() throws Exception {
        String phone = register();
        String sn = issue(phone, 1, keys(true)).getCertSN();
        // Each row holds an operation type, the apply status after requesting it and the
        // certificate status after completing it. The rows run in order on one certificate: type 4
        // gives certificate status 2, type 5 then gives 1, and type 3 ends at 3.
        String[][] steps = {{"4", "6", "2"}, {"5", "7", "1"}, {"3", "8", "3"}};
        for (String[] step : steps) {
            GmcUserBean change = new GmcUserBean();
            change.setCertSN(sn);
            change.setOperationType(step[0]);
            String applyId = (String) ((Map<?, ?>) ok(15, "申请已提交", change, 1).bean.getData()).get("applyId");
            assertEquals(step[1], card(phone, applyId).getApplyStatus());
            GmcUserBean done = apply(applyId);
            done.setOperationType(step[0]);
            done.setCertSN(sn);
            // Among these rows only type 3 sends an operation signature, and one made over
            // anything but the serial is refused.
            if (step[0].equals("3")) {
                done.setOperationSign(envelope("1" + sn));
                assertEquals("操作签名验证失败", call(16, done).bean.getResultMessage());
                done.setOperationSign(envelope(sn));
            }
            ok(16, "操作成功", done);
            assertEquals(step[2], card(phone, applyId).getCertStatus());
            // Completing again finds nothing pending, since the application has been used.
            assertEquals("没有待处理的申请", call(16, done).bean.getResultMessage());
        }
    }

    @Test
    public void updateWithANewKeyAndDelayWithTheSameKey() throws Exception {
        String phone = register();
        KeyPair keys = keys(true);
        UserGmcCertBean.CertBean old = issue(phone, 1, keys);
        GmcUserBean change = new GmcUserBean();
        change.setCertSN(old.getCertSN());
        change.setOperationType("7");
        // Type 7 on operation 13 opens an application with status 41.
        String applyId = (String) ((Map<?, ?>) ok(13, "申请已提交", change, 1).bean.getData()).get("applyId");
        assertEquals("41", card(phone, applyId).getApplyStatus());
        KeyPair newKeys = keys(true);
        GmcUserBean update = apply(applyId);
        update.setCertRequest(csr(newKeys, phone));
        // Without an operation signature the update is refused. With type 14 and a signature over
        // the old serial, it issues a certificate for the new keys.
        assertEquals("操作签名验证失败", call(14, update).bean.getResultMessage());
        update.setOperationType("14");
        update.setOperationSign(envelope(old.getCertSN()));
        X509CertificateHolder updated = cert(data(ok(14, "证书已签发", update), UserGmcdownloadBean.class));
        assertArrayEquals(newKeys.getPublic().getEncoded(), updated.getSubjectPublicKeyInfo().getEncoded());
        ok(20, "安装成功", update);
        String sn = card(phone, applyId).getCertSN();
        // Installing the update gives the card a new serial.
        assertNotEquals(old.getCertSN(), sn);
        change.setCertSN(sn);
        // Type 6 opens a second application, with status 42, on the new serial.
        change.setOperationType("6");
        applyId = (String) ((Map<?, ?>) ok(13, "申请已提交", change, 1).bean.getData()).get("applyId");
        assertEquals("42", card(phone, applyId).getApplyStatus());
        GmcUserBean delay = apply(applyId);
        delay.setOperationSign(envelope(sn));
        X509CertificateHolder delayed = cert(data(ok(14, "证书已签发", delay), UserGmcdownloadBean.class));
        // This time the key stays the same and only the expiry moves later.
        assertArrayEquals(newKeys.getPublic().getEncoded(), delayed.getSubjectPublicKeyInfo().getEncoded());
        assertTrue(delayed.getNotAfter().after(updated.getNotAfter()));
    }

    @Test
    public void recoverIssuesForTheNewKey() throws Exception {
        String phone = register();
        UserGmcCertBean.CertBean old = issue(phone, 1, keys(true));
        GmcUserBean change = new GmcUserBean();
        change.setCertSN(old.getCertSN());
        // Operation 17 with an empty attachment list opens an application with status 43.
        String applyId = (String) ((Map<?, ?>) ok(17, "申请已提交", change, new ArrayList<String>()).bean.getData()).get("applyId");
        assertEquals("43", card(phone, applyId).getApplyStatus());
        KeyPair keys = keys(true);
        GmcUserBean recover = apply(applyId);
        recover.setCertSN(old.getCertSN());
        recover.setContainerName("box2");
        // The new CSR carries the new keys, and box2 becomes the card's container.
        recover.setCertRequest(csr(keys, phone));
        X509CertificateHolder cert = cert(data(ok(18, "证书已签发", recover), UserGmcdownloadBean.class));
        assertArrayEquals(keys.getPublic().getEncoded(), cert.getSubjectPublicKeyInfo().getEncoded());
        assertEquals("box2", card(phone, applyId).getContainerName());
    }

    @Test
    public void hiddenCardLeavesTheHomeList() throws Exception {
        String phone = register();
        UserGmcCertBean.CertBean card = issue(phone, 1, keys(true));
        GmcUserBean hide = apply(card.getApplyId());
        hide.setCertSN(card.getCertSN());
        hide.setType(card.getType());
        ok(30, "已隐藏", hide);
        // After the account's only card is hidden, the home list has no cards at all.
        assertNull(((UserGmcCertBean) data(ok(19, "成功", user(phone)), UserGmcCertBean.class)).getCert());
    }

    @Test
    public void singleAndDoubleSignSealBinding() throws Exception {
        String phone = register();
        UserGmcCertBean.CertBean sm2 = issue(phone, 1, keys(true));
        GmcUserBean seal = new GmcUserBean();
        seal.setCertSn(sm2.getCertSN());
        // Before operation 52 the certificate has an empty seal bind type; afterwards it reads 1.
        assertEquals("", ((UserGmcCertBean.CertBean) data(ok(53, "成功", seal), UserGmcCertBean.CertBean.class)).getSealBindType());
        ok(52, "成功", seal);
        assertEquals("1", ((UserGmcCertBean.CertBean) data(ok(53, "成功", seal), UserGmcCertBean.CertBean.class)).getSealBindType());
        // A second certificate of type 1 and one of type 2 are issued for pairing.
        UserGmcCertBean.CertBean sm2b = issue(phone, 1, keys(true)), rsa = issue(phone, 2, keys(false));
        GmcUserBean pair = new GmcUserBean();
        pair.setCertSN(rsa.getCertSN());
        // Asking for the pair before binding fails with 2040.
        assertEquals(2040, call(46, pair).bean.getResultCode());
        GmcUserBean bind = new GmcUserBean();
        bind.setRsaCertSn(rsa.getCertSN());
        bind.setSm2CertSn(sm2b.getCertSN());
        bind.setBindSeal("1");
        // Binding names the two serials and asks for the seal as well.
        ok(45, "绑定成功", bind);
        List<DoubleSignCertBean> certs = data(ok(46, "成功", pair), new TypeToken<List<DoubleSignCertBean>>() {
        }.getType());
        assertEquals("1", certs.get(0).getCertAlg());
        // The pair comes back as two entries: the first with algorithm 1, the second carrying the
        // container of sm2b.
        assertEquals(sm2b.getContainerName(), certs.get(1).getContainerName());
    }

    @Test
    public void pinFreeIsSetQueriedAndClosed() throws Exception {
        String phone = register();
        UserGmcCertBean.CertBean sm2 = issue(phone, 1, keys(true));
        // Before PIN-free is opened, the query returns 1003.
        assertEquals(1003, call(48, user(phone)).bean.getResultCode());
        GmcUserBean open = user(phone);
        open.setIsOpen("1");
        // Opening names the certificate and a time length. The query then returns that
        // certificate's container and a 16-character secret key.
        open.setTimeLength("2");
        open.setSm2CertSn(sm2.getCertSN());
        ok(47, "免PIN已开启", open);
        ExemptPinBean pin = data(ok(48, "成功", user(phone)), ExemptPinBean.class);
        assertEquals(sm2.getContainerName(), pin.getSm2ContainerName());
        assertEquals(16, pin.getSecretKey().length());
        GmcUserBean close = user(phone);
        close.setIsOpen("2");
        // Closing with isOpen 2 makes the query return 1003 again.
        ok(47, "免PIN已关闭", close);
        assertEquals(1003, call(48, user(phone)).bean.getResultCode());
    }
}
