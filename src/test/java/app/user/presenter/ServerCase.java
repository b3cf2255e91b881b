/*
 * Base for Robolectric tests that send numbered requests through UserPresenterImpl and check the
 * answers from an AppServer running in the same process. Before each test it fetches the server
 * and builds a Host activity, which serves as the context every Screen hands out. Each call pairs
 * a new Screen with a new presenter, sends the request, attaches the view, and then pumps the main
 * looper until showResult has set a tag. Several helpers chain requests into complete setups.
 * register uses 6 then 2 and stores the token under "gmctoken". issue uses 11, 12, 20 and 19.
 * applyPaid sends 11 twice. keys, csr, sign and envelope build the key pairs and CMS/PKCS#10
 * material those requests carry.
 */
package app.user.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.server.AppServer;
import app.user.contract.UserContract;
import app.util.common.PrefsUtil;

import com.google.gson.Gson;
import com.renlelio.CMC.activity.baseActivityMvp.bean.AppCertTemplateBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcdownloadBean;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.EncryptedContentInfo;
import org.bouncycastle.asn1.cms.EnvelopedData;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.KeyTransRecipientInfo;
import org.bouncycastle.asn1.cms.RecipientIdentifier;
import org.bouncycastle.asn1.cms.RecipientInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Runs requests through UserPresenterImpl as the screens join it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {
    /**
     * A single provider instance that is passed to each getInstance call by reference rather than
     * looked up by name.
     */
    protected static final BouncyCastleProvider BC = new BouncyCastleProvider();
    /**
     * Seeded from the clock so phone numbers differ between runs; register pre-increments it, so
     * values stay unique within one run.
     */
    private static int phones = (int) (System.nanoTime() % 10000000);
    protected final Gson gson = new Gson();
    protected AppServer server;
    protected RxAppCompatActivity activity;

    @Before
    public void startServer() throws Exception {
        // Fetched before each test; register reads the SMS code it issued through this reference.
        server = AppServer.shared();
        // Runs the activity through its full lifecycle so it can serve as the context and
        // preferences holder for requests.
        activity = Robolectric.buildActivity(Host.class).setup().get();
    }

    /**
     * An empty subclass, so that Robolectric has a concrete RxAppCompatActivity to build.
     */
    public static class Host extends RxAppCompatActivity {
    }

    /** A screen: it sends the request, attaches itself and keeps what reaches showResult. */
    protected class Screen implements UserContract.UserView<GmcUserBackBean> {
        /**
         * Both fields stay null until showResult runs, and await watches tag to detect that the
         * answer has arrived.
         */
        public GmcUserBackBean bean;
        public String tag;

        @Override
        public void showResult(GmcUserBackBean result, String tag) {
            this.bean = result;
            this.tag = tag;
        }

        @Override
        public void setPresenter(UserContract.UserPresenter presenter) {
        }

        @Override
        public Context getContext2() {
            return activity;
        }
    }

    /**
     * A new presenter and screen for each call keep one request's answer off another's screen; if
     * showResult is never reached, await fails after 20 s.
     */
    protected Screen call(int whichApi, Object... params) {
        Screen screen = new Screen();
        UserPresenterImpl presenter = new UserPresenterImpl();
        presenter.request(whichApi, screen, params);
        presenter.attachView(screen);
        // Returns as soon as any answer arrives, successful or not; callers such as ok decide what
        // counts as success.
        await(() -> screen.tag != null);
        return screen;
    }

    /** Sends the request and checks that it succeeded with this message. */
    protected Screen ok(int whichApi, String message, Object... params) {
        Screen screen = call(whichApi, params);
        // An empty tag together with result code 0 marks success; the message must match exactly.
        assertEquals("", screen.tag);
        assertEquals(message, screen.bean.getResultMessage());
        assertEquals(0, screen.bean.getResultCode());
        return screen;
    }

    /**
     * Idles the main looper on every pass so callbacks posted to the main thread get delivered,
     * sleeping 5 ms between polls; it fails with "no answer" after 20000 ms.
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("no answer");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked, so a BooleanSupplier-based caller needs no
                // throws clause.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * getData arrives untyped (issue reads it as a Map), so it is turned back into JSON and parsed
     * as the requested type.
     */
    protected <T> T data(Screen screen, Type type) {
        return gson.fromJson(gson.toJson(screen.bean.getData()), type);
    }

    /**
     * Sets only loginName, which is all that requests such as 19 need here.
     */
    protected static GmcUserBean user(String loginName) {
        GmcUserBean bean = new GmcUserBean();
        bean.setLoginName(loginName);
        return bean;
    }

    /** Registers a new account as UserRegisterActivity and UserPasswordActivity do, and keeps its token. */
    protected String register() {
        // Example: if phones is 1234566, it becomes 1234567 and the number is "139" + "01234567" =
        // "13901234567"; the modulo keeps the result to 8 digits.
        String phone = "139" + String.format("%08d", ++phones % 100000000);
        GmcUserBean sms = new GmcUserBean();
        sms.setPhone(phone);
        sms.setSmsType("6");
        // Request 6 must come first, because the code that registration needs is only available
        // from the server after it has been sent.
        ok(6, "验证码已发送", sms);
        GmcUserBean bean = user(phone);
        bean.setMobilePhone(phone);
        // The code is read directly from the server instead of from an SMS.
        bean.setCode(server.smsCode(phone));
        bean.setSmsType("6");
        bean.setLoginPassword("password1");
        bean.setIsAgree("1");
        // Request 2 both registers and logs in; its data carries the token.
        Screen screen = ok(2, "注册成功", bean);
        UserGmcCertBean login = data(screen, UserGmcCertBean.class);
        // Stores the token under the preferences key "gmctoken" through the host activity.
        PrefsUtil.putString2(activity, "gmctoken", login.getToken());
        return phone;
    }

    protected static KeyPair keys(boolean sm2) throws Exception {
        // SM2 keys are EC keys from the shared provider; RSA keys come from the default JCA
        // provider.
        KeyPairGenerator g = sm2 ? KeyPairGenerator.getInstance("EC", BC) : KeyPairGenerator.getInstance("RSA");
        // true gives an EC key on curve sm2p256v1; false gives 2048-bit RSA.
        if (sm2) g.initialize(new ECGenParameterSpec("sm2p256v1"));
        else g.initialize(2048);
        return g.generateKeyPair();
    }

    protected static String csr(KeyPair keys, String cn) throws Exception {
        // The signing algorithm follows the key: "EC" selects SM3withSM2, and anything else
        // selects SHA256withRSA.
        boolean sm2 = keys.getPublic().getAlgorithm().startsWith("EC");
        // The subject is "CN=<cn>,C=CN"; the result is the DER-encoded request in Base64.
        return Base64.getEncoder().encodeToString(new JcaPKCS10CertificationRequestBuilder(new X500Name("CN=" + cn + ",C=CN"), keys.getPublic())
                .build(new JcaContentSignerBuilder(sm2 ? "SM3withSM2" : "SHA256withRSA").setProvider(BC).build(keys.getPrivate())).getEncoded());
    }

    protected static String sign(KeyPair keys, String data) throws Exception {
        // The same EC-or-RSA choice as csr; the data is signed as UTF-8 bytes and the signature is
        // returned in Base64.
        Signature s = Signature.getInstance(keys.getPublic().getAlgorithm().startsWith("EC") ? "SM3WithSM2" : "SHA256WithRSA", BC);
        s.initSign(keys.getPrivate());
        s.update(data.getBytes("UTF-8"));
        return Base64.getEncoder().encodeToString(s.sign());
    }

    /** The envelope the card seals a serial number in (encryptEnvelope), for the certificate of certSN; its content is not read. */
    protected static String envelope(String certSN) throws Exception {
        // The recipient is identified by issuer CN=CA and by certSN read as hexadecimal, so "1A"
        // gives serial 26.
        KeyTransRecipientInfo to = new KeyTransRecipientInfo(new RecipientIdentifier(new IssuerAndSerialNumber(new X500Name("CN=CA"), new BigInteger(certSN, 16))),
                new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption), new DEROctetString(new byte[16]));
        // The encrypted content carries fixed 16-byte octet strings; only the structure and the
        // recipient serial are built with care.
        EncryptedContentInfo content = new EncryptedContentInfo(PKCSObjectIdentifiers.data, new AlgorithmIdentifier(PKCSObjectIdentifiers.data), new DEROctetString(new byte[16]));
        return Base64.getEncoder().encodeToString(new ContentInfo(PKCSObjectIdentifiers.envelopedData,
                new EnvelopedData(null, new DERSet(new RecipientInfo(to)), content, (ASN1Set) null)).getEncoded());
    }

    /** The application form that ApplycCertiFicateActivity submits (request 11) for a template. */
    protected static AppCertTemplateBean form(int templateId, String pkcs10) {
        AppCertTemplateBean bean = new AppCertTemplateBean();
        bean.setTemplateId(templateId);
        // Certificate nature "1" with a one-year term; applyPaid changes the nature to "2" for an
        // enterprise.
        bean.setCertNature("1");
        bean.setDateNum(1);
        bean.setName("张三");
        bean.setCardType("1");
        bean.setCardNum("110101199003078515");
        bean.setPhone("13900000000");
        // The nanoTime suffix gives each form its own container name, including repeat issues
        // within one test.
        bean.setContainerName("c" + System.nanoTime());
        bean.setPkcs10(pkcs10);
        // "0" leaves forced review off; applyPaid relies on switching this to "1".
        bean.setForceReview("0");
        return bean;
    }

    /** Applies (11), downloads (12) and installs (20) a certificate of a free template; returns the card. */
    protected UserGmcCertBean.CertBean issue(String phone, int templateId, KeyPair keys) throws Exception {
        // Request 11 takes the form plus an attachment list, which is empty for a free template.
        Screen applied = ok(11, "申请已提交", form(templateId, csr(keys, phone)), new ArrayList<String>());
        // The answer's data is a map, and the applyId in it ties together the download, the
        // install and the card lookup.
        String applyId = (String) ((java.util.Map<?, ?>) applied.bean.getData()).get("applyId");
        GmcUserBean download = new GmcUserBean();
        download.setApplyId(applyId);
        UserGmcdownloadBean cert = data(ok(12, "证书已签发", download), UserGmcdownloadBean.class);
        // Status "51" is what the download must report before the install can follow.
        assertEquals("51", cert.getApplyStatus());
        ok(20, "安装成功", download);
        // Request 19 lists the account's cards; the new one is picked out by applyId, and an
        // AssertionError is thrown if it is missing.
        UserGmcCertBean cards = data(ok(19, "成功", user(phone)), UserGmcCertBean.class);
        for (UserGmcCertBean.CertBean c : cards.getCert()) {
            if (c.getApplyId().equals(applyId)) return c;
        }
        throw new AssertionError("no card");
    }

    /** Applies for the enterprise template (real-name or forced review, one attachment); returns the applyId. */
    protected String applyPaid(String phone) throws Exception {
        // Template 3 with an SM2 key whose CSR subject is the company name.
        AppCertTemplateBean form = form(3, csr(keys(true), "示例公司"));
        form.setCertNature("2");
        form.setUnitName("示例公司");
        form.setUnitCardType("1");
        form.setUnitCardNum("91110000000000000X");
        // A temporary file starting with the bytes "%PDF" serves as the single attachment.
        File file = File.createTempFile("licence", ".pdf");
        Files.write(file.toPath(), new byte[]{'%', 'P', 'D', 'F'});
        ArrayList<String> files = new ArrayList<>();
        files.add(file.getPath());
        // The first submission, with forced review off, is refused with the real-name message.
        assertEquals("请先完成实名认证", call(11, form, files).bean.getResultMessage());
        // With forced review on, the same form and attachment are accepted.
        form.setForceReview("1");
        return (String) ((Map<?, ?>) ok(11, "申请已提交", form, files).bean.getData()).get("applyId");
    }

}
