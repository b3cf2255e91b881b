/*
 * Checks that PKCS7DeviceImpl builds a CMS envelope for the second certificate that enroll
 * returns, and can open it again. envData gives Base64 DER ContentInfo text. The test fixes its
 * content type to one OID and its recipients to exactly one. disEnvData must give back the plain
 * text with the fixture's PIN and null with 654321.
 */
package com.renlelio.mshield.sof.pkcs7.impl;

import static com.renlelio.mshield.SoftKeyFixture.PIN;
import static com.renlelio.mshield.SoftKeyFixture.device;
import static com.renlelio.mshield.SoftKeyFixture.enroll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.EnvelopedData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PKCS7DeviceImplTest {

    @Test
    public void envelopeToOwnEncCertOpensWithPin() throws Exception {
        String[] issued = enroll("13700137000");
        PKCS7DeviceImpl pkcs7 = new PKCS7DeviceImpl(device(), "13700137000", "13700137000", "SM2_1");

        String envelope = pkcs7.envData(issued[1], "SM4_ECB", "operationSign 2026".getBytes());

        // NO_WRAP is used because the envelope is one Base64 line with no breaks.
        ContentInfo info = ContentInfo.getInstance(Base64.decode(envelope, Base64.NO_WRAP));
        assertEquals("1.2.156.10197.6.1.4.2.3", info.getContentType().getId());
        assertEquals(1, EnvelopedData.getInstance(info.getContent()).getRecipientInfos().size());
        assertEquals("operationSign 2026", pkcs7.disEnvData(PIN, envelope));
        // With a PIN that does not fit, the call is expected to return null instead of throwing.
        assertNull(pkcs7.disEnvData("654321", envelope));
    }
}
