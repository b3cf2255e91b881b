package app.cert.safebox;

import static com.renlelio.mshield.SoftKeyFixture.APP_ID;
import static com.renlelio.mshield.SoftKeyFixture.PIN;
import static com.renlelio.mshield.SoftKeyFixture.context;
import static com.renlelio.mshield.SoftKeyFixture.device;
import static com.renlelio.mshield.SoftKeyFixture.enroll;
import static com.renlelio.mshield.SoftKeyFixture.signApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import app.net.tls.NetConfig;

import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.interfaces.ResultCallBack;
import com.renlelio.mshield.sof.constant.ConstantPartOfConfig;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.entity.SignResultVo;
import com.renlelio.mshield.sof.signature.impl.PinDecryptingSignature;
import com.renlelio.mshield.sof.utils.Asn1CertUtil;
import com.renlelio.mshield.sof.utils.SecureNetworkUtils;
import com.renlelio.mshield.sof.utils.network.LicenceServerStandIn;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Robolectric provides the Android classes, such as Base64 and Context, that the SDK calls.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeBoxManagerTest {

    /** HSOF_Initialize sends the app's signing-certificate hash to the SDK server, which refuses the licence. */
    @Test
    public void checkCertReportsTheLicenceRefusal() throws Exception {
        LicenceServerStandIn server = new LicenceServerStandIn(URI.create(ConstantPartOfConfig.server_url).getPort());
        SecureNetworkUtils.sessionKeyBlob = SecureNetworkUtils.responseVerifyKey = server.publicKey;
        signApp();
        try {
            CCITResultVo result = checkCert("13400134000");
            assertEquals(ResultCodeConstant.SAR_NET_VERIFY_LISENSE_ERROR.getResultCode(), result.getResultCode());
        } finally {
            // Stopping in finally frees the port even when the assertion fails, so later tests can
            // bind it.
            server.stop();
        }
    }

    /** With the SDK server unreachable, HSOF_Initialize reports the network code the screens compare with. */
    @Test
    public void checkCertWithoutServerReportsNetworkError() throws Exception {
        signApp();
        // No server is started in this test, so the request fails and HSOF_Initialize reports
        // NetConfig.requestTimeoutCode.
        assertEquals(NetConfig.requestTimeoutCode, checkCert("13400134001").getResultCode());
    }

    /** SM2 keys choose SM2_1 / SM3_SM2, RSA keys RSA / SHA256_RSA, from the certificate's key OID; both sign. */
    @Test
    public void algorithmChoiceFollowsTheCertificateKey() throws Exception {
        SafeBoxManager manager = SafeBoxManager.getInstance();
        for (String algorithm : new String[]{"SM2_1", "RSA"}) {
            // The user id ends with the algorithm name's length: "SM2_1" gives 13400134015 and
            // "RSA" gives 13400134013. These are distinct from each other and from the ids used in
            // the other two tests.
            String userId = "1340013401" + algorithm.length();
            String cert = enroll(userId, algorithm)[0];
            // The certificate is decoded from Base64 and parsed, and its key algorithm is handed
            // to setAlgorithmByOid, which sets keyAlgorithm.
            manager.setAlgorithmByOid(Asn1CertUtil.getInstance().parseCertInfo(Base64.decode(cert, Base64.NO_WRAP)).getAlgorithm());
            assertEquals(algorithm, manager.keyAlgorithm);
            String signAlgorithm = "RSA".equals(algorithm) ? "SHA256_RSA" : "SM3_SM2";
            SignResultVo signed = new PinDecryptingSignature(context(), device(), APP_ID, userId, userId, algorithm,
                    signAlgorithm).signData("payload".getBytes(), PIN);
            // A BouncyCastle provider is passed because the standard JCA providers have no
            // SM3withSM2.
            Signature standard = Signature.getInstance("RSA".equals(algorithm) ? "SHA256withRSA" : "SM3withSM2", new BouncyCastleProvider());
            standard.initVerify(CertificateFactory.getInstance("X.509").generateCertificate(
                    new ByteArrayInputStream(Base64.decode(cert, Base64.NO_WRAP))));
            standard.update("payload".getBytes());
            // The algorithm is the assertion message, so a failure names which key type broke.
            assertTrue(algorithm, standard.verify(Base64.decode(signed.getSignData(), Base64.NO_WRAP)));
        }
    }

    /**
     * Blocks on a latch until the ResultCallBack fires, waiting up to 60 seconds. The result of
     * await is ignored, so on a timeout the method returns null and the caller's getResultCode
     * throws a NullPointerException.
     */
    static CCITResultVo checkCert(String userId) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<CCITResultVo> result = new AtomicReference<>();
        SafeBoxManager.getInstance().checkCert(context(), userId, userId, new ResultCallBack() {
            @Override
            public void onResult(CCITResultVo vo) {
                result.set(vo);
                done.countDown();
            }
        });
        done.await(60, TimeUnit.SECONDS);
        return result.get();
    }
}
