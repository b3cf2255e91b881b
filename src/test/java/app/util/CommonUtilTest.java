/*
 * Checks CommonUtil's masking, request tokens, MD5/RSA/SM2 parameter signing, and parsing of "k=v"
 * lists and linkage JSON.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renlelio.CMC.utils.beandata.LinkageJsonBean;

import org.bouncycastle.jcajce.spec.SM2ParameterSpec;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    /**
     * Lower-case hex digest of the UTF-8 bytes, which is used to compute the expected values
     * independently of CommonUtil.
     */
    private static String hex(String algorithm, String text) throws Exception {
        return Hex.toHexString(MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The TreeMap iterates as a, b, empty, sign; the empty value and the "sign" entry are there to
     * show that both are left out of what gets signed.
     */
    private static TreeMap<String, String> params() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("empty", "");
        params.put("sign", "old");
        return params;
    }

    @Test
    public void masksKeepOnlyTheEnds() {
        assertEquals("张**", CommonUtil.maskName("张三丰"));
        assertEquals("138****5678", CommonUtil.maskPhone("13812345678"));
        assertEquals("1****************X", CommonUtil.maskIdNumber("11010519491231002X"));
        assertEquals("a**@*****", CommonUtil.maskEmail("abc@x.com"));
        assertEquals("", CommonUtil.maskEmail("not-an-email"));
        assertEquals("ABC******XY", CommonUtil.maskCertificateNo("ABC123456XY"));
        assertEquals("A*******9", CommonUtil.maskSensitiveText("AB1234569"));
    }

    @Test
    public void requestTokenIsSha1OfMd5OfSortedParamsAndPathThenSecret() throws Exception {
        String token = CommonUtil.buildRequestToken(params(), "secret", "/open-api/x");
        // Expected value: MD5 hex of "a=1b=2/open-api/x", with "secret" appended, then SHA-1 hex
        // of that; no separators are used.
        assertEquals(hex("SHA-1", hex("MD5", "a=1b=2/open-api/x") + "secret"), token);
    }

    @Test
    public void md5SignatureCoversSortedParamsAndKey() throws Exception {
        TreeMap<String, String> params = params();
        String sign = CommonUtil.signParams(params, "K", "MD5");
        // The MD5 form joins the pairs with & and appends key=K.
        assertEquals(hex("MD5", "a=1&b=2&key=K"), sign);
        // After signing, the passed map contains no "key" entry, and its original "sign" entry is
        // gone.
        assertFalse(params.containsKey("key"));
        assertFalse(params.containsKey("sign"));
    }

    @Test
    public void rsaAndSm2SignaturesVerifyWithTheKeyPair() throws Exception {
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(1024);
        KeyPair rsaPair = rsa.generateKeyPair();
        // The private key is passed as Base64 PKCS#8.
        String rsaKey = Base64.getEncoder().encodeToString(rsaPair.getPrivate().getEncoded());
        String rsaSign = CommonUtil.signParams(params(), rsaKey, "RSA");
        // The RSA signature covers "a=1&b=2" without the key appended.
        assertTrue(CommonUtil.verifyRsa("a=1&b=2", rsaSign, rsaPair.getPublic(), "UTF-8"));

        BouncyCastleProvider bc = new BouncyCastleProvider();
        KeyPairGenerator sm2 = KeyPairGenerator.getInstance("EC", bc);
        sm2.initialize(new ECGenParameterSpec("sm2p256v1"));
        KeyPair sm2Pair = sm2.generateKeyPair();
        TreeMap<String, String> sm2Params = params();
        // appid is part of the signed string and also serves as the SM2 user ID.
        sm2Params.put("appid", "app1");
        String sm2Sign = CommonUtil.signParams(sm2Params,
                Base64.getEncoder().encodeToString(sm2Pair.getPrivate().getEncoded()), "SM2");
        Signature verifier = Signature.getInstance("SM3withSM2", bc);
        // The verifier needs the same user ID as the signer, so it is set to "app1" explicitly.
        verifier.setParameter(new SM2ParameterSpec("app1".getBytes(StandardCharsets.UTF_8)));
        verifier.initVerify(sm2Pair.getPublic());
        verifier.update("a=1&appid=app1&b=2".getBytes(StandardCharsets.UTF_8));
        assertTrue(verifier.verify(Base64.getDecoder().decode(sm2Sign)));
    }

    @Test
    public void parsesParamsAndLinkageLists() {
        // Pairs are split on commas and then at the first "=", so "b=x=y" gives "x=y".
        Map<String, String> parsed = CommonUtil.parseParams("a=1,b=x=y");
        assertEquals("1", parsed.get("a"));
        assertEquals("x=y", parsed.get("b"));

        ArrayList<LinkageJsonBean> list = CommonUtil.parseLinkageList(
                "[{\"name\":\"北京\",\"city\":[{\"name\":\"北京市\"}]},{\"name\":\"上海\",\"city\":[]}]");
        assertEquals(2, list.size());
        assertEquals("北京", list.get(0).getPickerViewText());
        assertEquals(1, list.get(0).getCityList().size());
        // Text that is not JSON yields an empty list rather than an exception.
        assertTrue(CommonUtil.parseLinkageList("not json").isEmpty());
    }
}
