/*
 * Checks SM4 two ways with the same key. The first is the device-backed PinDecryptingCipher round
 * trip. The second is SafeBoxWithPinImpl's HTTP helpers, whose output is decrypted independently
 * with BouncyCastle's SM4/ECB/PKCS7Padding. That pins the HTTP format down to PKCS#7-padded ECB
 * ciphertext in Base64 without line breaks, which the HTTP decrypt then reverses.
 */
package com.renlelio.mshield.hsof.sdk.impl;

import static com.renlelio.mshield.SoftKeyFixture.context;
import static com.renlelio.mshield.SoftKeyFixture.device;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.Base64;

import app.util.common.StringUtils;

import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.sof.symmetric.impl.PinDecryptingCipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class SymmetricTest {

    /**
     * One key serves the device cipher, the HTTP helpers and the independent check, so all three
     * must agree.
     */
    private static final byte[] KEY = StringUtils.toByteArray("0123456789abcdef");

    @Test
    public void sm4EncryptDecryptAndHttpEncryptDecrypt() throws Exception {
        // HSOF_Encrypt / HSOF_Decrypt below the licence gate: the cipher that getSymmetricInstance hands out
        PinDecryptingCipher cipher = new PinDecryptingCipher(device(), "13500135000", "13500135000", "SM4", "SM4_ECB");
        // The session key has to be imported before encryptData or decryptData can use it.
        cipher.importSessionKeyWithSrc(KEY);
        String encrypted = cipher.encryptData("exempt pin 123456".getBytes());
        // encryptData returns text that must differ from the input, and decryptData must turn it
        // back into the original bytes.
        assertNotEquals("exempt pin 123456", encrypted);
        assertArrayEquals("exempt pin 123456".getBytes(), cipher.decryptData(encrypted));

        // HSOF_HttpEncrypt / HSOF_HttpDecrypt, which work before HSOF_Initialize
        SafeBoxWithPinImpl safeBox = new SafeBoxWithPinImpl(context());
        CCITResultVo sealed = safeBox.HSOF_HttpEncrypt(context(), "SM4_ECB", "{\"loginName\":\"13500135000\"}".getBytes(), KEY);
        assertEquals(0, sealed.getResultCode());
        // A separate provider instance with standard SM4 settings plays the receiving side,
        // independent of the SDK's own code.
        Cipher server = Cipher.getInstance("SM4/ECB/PKCS7Padding", new BouncyCastleProvider());
        server.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "SM4"));
        assertEquals("{\"loginName\":\"13500135000\"}",
                new String(server.doFinal(Base64.decode(sealed.getOutData(), Base64.NO_WRAP))));
        // HttpDecrypt takes the Base64 text and returns the plain bytes in getOutByteData.
        CCITResultVo opened = safeBox.HSOF_HttpDecrypt(context(), "SM4_ECB", sealed.getOutData(), KEY);
        assertArrayEquals("{\"loginName\":\"13500135000\"}".getBytes(), opened.getOutByteData());
    }
}
