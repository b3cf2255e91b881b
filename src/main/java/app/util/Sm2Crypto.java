package app.util;

import org.bouncycastle.jcajce.spec.SM2ParameterSpec;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * SM2 signing of request parameters (SM3withSM2, the app id as the signer's id), signatures in
 * Base64.
 */
public class Sm2Crypto {
    private static final BouncyCastleProvider PROVIDER = new BouncyCastleProvider();

    /** A private key given as Base64 of its PKCS#8 form. */
    public static PrivateKey parsePrivateKey(String key) throws Exception {
        byte[] der = Base64Utils.decode(key);
        // The Base64 text is the PKCS#8 form. The provider's "EC" factory reads SM2 keys.
        return KeyFactory.getInstance("EC", PROVIDER).generatePrivate(new PKCS8EncodedKeySpec(der));
    }

    public static String sign(PrivateKey key, String appId, byte[] data) throws Exception {
        Signature signature = Signature.getInstance("SM3withSM2", PROVIDER);
        // The id must be set before initSign. A verifier has to use the same app id, or the
        // signature does not verify.
        signature.setParameter(new SM2ParameterSpec(appId.getBytes(StandardCharsets.UTF_8)));
        signature.initSign(key);
        signature.update(data);
        return Base64Utils.encode(signature.sign());
    }
}
