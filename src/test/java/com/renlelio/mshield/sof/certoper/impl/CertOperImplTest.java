/*
 * Exercises CertOperWithPinImpl from SoftKeyFixture, giving each test its own user id and
 * container so they don't collide. CSR generation is checked by parsing the CSR with BouncyCastle
 * and verifying its signature. Saving is checked by reading the certificates and their fields
 * back. Status updates run against a LicenceServerStandIn on the port of
 * ConstantPartOfConfig.server_url, after SecureNetworkUtils' static keys and base_url are pointed
 * at it.
 */
package com.renlelio.mshield.sof.certoper.impl;

import static com.renlelio.mshield.SoftKeyFixture.PIN;
import static com.renlelio.mshield.SoftKeyFixture.certOper;
import static com.renlelio.mshield.SoftKeyFixture.enroll;
import static com.renlelio.mshield.SoftKeyFixture.issue;
import static com.renlelio.mshield.SoftKeyFixture.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.renlelio.mshield.sof.certoper.CertOperWithPin;
import com.renlelio.mshield.sof.constant.ConstantPartOfConfig;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.entity.CertInfo;
import com.renlelio.mshield.sof.entity.EncKeyInfo;
import com.renlelio.mshield.sof.entity.GenCSRResultVo;
import com.renlelio.mshield.sof.utils.SecureNetworkUtils;
import com.renlelio.mshield.sof.utils.network.LicenceServerStandIn;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

@RunWith(RobolectricTestRunner.class)
public class CertOperImplTest {

    @Test
    public void genUserCsrMakesSm2KeyInNewContainer() throws Exception {
        // The container takes the user id's name, and the CSR subject comes from the User's name.
        GenCSRResultVo result = certOper("13800138000", "13800138000", "SM2_1").genUserCSR(user("张三"), PIN);

        assertEquals(ResultCodeConstant.SAR_OK.getResultCode(), result.getResultCode());
        PKCS10CertificationRequest csr = new PKCS10CertificationRequest(Base64.decode(result.getCsr(), Base64.NO_WRAP));
        // The CSR must verify against its own public key, which shows the new container's key
        // signed it.
        assertTrue(csr.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider(new BouncyCastleProvider())
                .build(csr.getSubjectPublicKeyInfo())));
        // Accepts either RDN order by rewriting the "C=CN,CN=…" form into "CN=…,C=CN" before
        // comparing.
        assertEquals("CN=张三,C=CN", csr.getSubject().toString().replace("C=CN,CN=张三", "CN=张三,C=CN"));
    }

    @Test
    public void saveUserCertImportsSignAndEncCertsAndReadsFields() throws Exception {
        CertOperWithPin oper = certOper("13800138001", "13800138001", "SM2_1");
        // issue answers the CSR with the signing certificate, the encryption certificate and the
        // ENC_P7 key, in that order.
        String[] issued = issue(oper.genUserCSR(user("李四"), PIN).getCsr());
        EncKeyInfo encKey = new EncKeyInfo();
        encKey.setEncKey(issued[2]);
        encKey.setEncKeyType("ENC_P7");

        // stored locally; the upload to the SDK server (no server here) fails afterwards
        assertFalse(oper.saveUserCert(issued[0], issued[1], PIN, encKey, "SM4_ECB", ""));

        // Both exports must return exactly the Base64 that was saved.
        assertEquals(issued[0], oper.exportUserCert());
        assertEquals(issued[1], oper.exportExChangeUserCert());
        CertInfo info = oper.getCertInfo();
        assertEquals("李四", info.getSubjectCN());
        // The issuer CN comes from the fixture CA's fixed name.
        assertEquals("Test SM2 CA", info.getIssuer_cn());
        assertEquals("1.2.840.10045.2.1", info.getAlgorithm());
        // The certificate id reads back as the user id the operations were built with.
        assertEquals("13800138001", info.getCertId());
    }

    /** Freeze and unfreeze are the SDK server's (refused here); revoke also deletes the local container. */
    @Test
    public void updateCertStatusFreezesAtTheServerAndRevokeDeletesLocally() throws Exception {
        CertOperWithPin oper = certOper("13800138002", "13800138002", "SM2_1");
        // Before enrolment the container holds no certificate, so status 3 is refused as not
        // existing.
        assertEquals(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode(), oper.updateCertStatus(3, "").getResultCode());
        enroll("13800138002");
        // The licence server listens on the port of server_url, so SDK requests reach it.
        LicenceServerStandIn server = new LicenceServerStandIn(URI.create(ConstantPartOfConfig.server_url).getPort());
        // Both static key fields take the server's public key.
        SecureNetworkUtils.sessionKeyBlob = SecureNetworkUtils.responseVerifyKey = server.publicKey;
        // Requests go to server_url from here on.
        ConstantPartOfConfig.base_url = ConstantPartOfConfig.server_url;
        try {
            // Statuses 2 and 1 are refused with the licence error, and after each refusal the
            // signing certificate is still exported.
            for (int status : new int[]{2, 1}) {
                assertEquals(ResultCodeConstant.SAR_NET_VERIFY_LISENSE_ERROR.getResultCode(),
                        oper.updateCertStatus(status, "").getResultCode());
                assertTrue(oper.exportUserCert() != null);
            }
            // Status 3 succeeds. The export after the server stops shows that it also removed the
            // local certificate.
            assertEquals(ResultCodeConstant.SAR_OK.getResultCode(), oper.updateCertStatus(3, "").getResultCode());
        } finally {
            // Stopping in finally releases the port even when an assertion fails.
            server.stop();
        }
        assertEquals(null, oper.exportUserCert());
    }
}
