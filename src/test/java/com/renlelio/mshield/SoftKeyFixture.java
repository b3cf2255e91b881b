/*
 * Holds static helpers for the SDK tests. device() initialises and connects the soft key device
 * through MKeyImpl and returns the static MKeyImpl.device, which hash and issue then use, so
 * device() must have run first (certOper and enroll call it). enroll chains certOper, genUserCSR,
 * issue and saveUserCert to leave a user container with installed certificates. The CA key pair is
 * created once and kept in a static field, so every certificate made in one JVM, including
 * signApp's, is signed by the same issuer key.
 */
package com.renlelio.mshield;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import com.renlelio.mshield.hskf.constant.HskfConstants;
import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.sof.certoper.CertOperWithPin;
import com.renlelio.mshield.sof.certoper.impl.CertOperWithPinImpl;
import com.renlelio.mshield.sof.constant.AlgorithmConstants;
import com.renlelio.mshield.sof.entity.EncKeyInfo;
import com.renlelio.mshield.sof.entity.User;
import com.renlelio.mshield.sof.mkey.impl.MKeyImpl;
import com.renlelio.mshield.sof.utils.Asn1CertUtil;
import com.renlelio.mshield.sof.utils.BaseUtil;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECNamedCurveGenParameterSpec;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.util.BigIntegers;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;

/**
 * The soft device as HSOF_Initialize joins it before the licence check (init, enumerate,
 * connect), the certificate operations as MKeyImpl hands them out, and a CA that issues the
 * signing certificate for a CSR and an SM2 encryption certificate with its key protected as ENC_P7.
 */
public class SoftKeyFixture {

    /**
     * APP_ID goes to initDevice and to every CertOperWithPinImpl; PIN is the user PIN that enroll
     * and the tests use.
     */
    public static final String APP_ID = "000000000";
    public static final String PIN = "123456";
    /**
     * This provider instance is passed explicitly to each JCA and BouncyCastle builder call rather
     * than looked up by name.
     */
    private static final BouncyCastleProvider BC = new BouncyCastleProvider();
    /**
     * Created by certificate() on first use and then reused.
     */
    private static KeyPair ca;

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static HSKF_Device device() {
        // Initialises the device under APP_ID, then connects to the first device that enumeration
        // lists.
        new MKeyImpl(context()).initDevice(false, APP_ID);
        MKeyImpl.device.HSKF_ConnectDev((String) MKeyImpl.device.HSKF_EnumDev(true).get(0));
        return MKeyImpl.device;
    }

    /** Gives the installed app the signing certificate whose hash HSOF_Initialize sends to the server. */
    public static void signApp() throws Exception {
        PackageInfo info = context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        // The app's signature becomes a certificate for a fresh SM2 key, signed by the shared CA.
        // Installing the edited PackageInfo through Robolectric's shadow makes later
        // getPackageInfo calls see it.
        info.signatures = new Signature[]{new Signature(certificate(new X500Name("CN=Security app"), sm2KeyPair().getPublic()))};
        shadowOf(context().getPackageManager()).installPackage(info);
    }

    public static String hash(String pin) {
        // Reads MKeyImpl.device, so it only works after device() has set it.
        return BaseUtil.sm3Hash(pin, MKeyImpl.device);
    }

    /** The certificate operations of MKeyImpl.getCertOperInstance, for a signing key of algorithm "SM2_1" or "RSA". */
    public static CertOperWithPin certOper(String userId, String container, String algorithm) {
        // RSA gets 2048-bit keys and any other algorithm 256. The boolean after the size is true
        // exactly when the algorithm is not RSA.
        return new CertOperWithPinImpl(context(), device(), APP_ID, userId, container, algorithm, "",
                "RSA".equals(algorithm) ? 2048 : 256, !"RSA".equals(algorithm), "", "");
    }

    /** A user with a new container holding the issued certificates (SM2: signing and encryption; RSA: signing). */
    public static String[] enroll(String userId, String algorithm) throws Exception {
        // The container is named after the user id, so each distinct id gets its own container.
        CertOperWithPin oper = certOper(userId, userId, algorithm);
        String[] issued = issue(oper.genUserCSR(user(userId), PIN).getCsr());
        EncKeyInfo encKey = new EncKeyInfo();
        // For RSA, issue fills only slot 0, so the encryption certificate and key passed here are
        // null.
        encKey.setEncKey(issued[2]);
        encKey.setEncKeyType("ENC_P7");
        oper.saveUserCert(issued[0], issued[1], PIN, encKey, "SM4_ECB", "");
        return issued;
    }

    public static User user(String name) {
        User user = new User();
        user.setUserName(name);
        // Card type 1 and a fixed mobile; only the name varies between users.
        user.setCardType(1);
        user.setMobile("13800138000");
        return user;
    }

    public static String[] enroll(String userId) throws Exception {
        return enroll(userId, "SM2_1");
    }

    /** Issues {signing certificate, encryption certificate, ENC_P7 key} (Base64) for a Base64 CSR; RSA gets the first only. */
    public static String[] issue(String csr) throws Exception {
        // The CSR arrives as unwrapped Base64 and is decoded with NO_WRAP to match.
        PKCS10CertificationRequest request = new PKCS10CertificationRequest(Base64.decode(csr, Base64.NO_WRAP));
        // The key factory is chosen by the CSR's key algorithm OID (rsaEncryption gives "RSA",
        // anything else "EC"), and the public key is rebuilt from its SubjectPublicKeyInfo.
        PublicKey signKey = KeyFactory.getInstance(request.getSubjectPublicKeyInfo().getAlgorithm().getAlgorithm()
                .equals(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.rsaEncryption) ? "RSA" : "EC", BC)
                .generatePublic(new X509EncodedKeySpec(request.getSubjectPublicKeyInfo().getEncoded()));
        byte[] signCert = certificate(request.getSubject(), signKey);
        // An RSA request gets only the signing certificate; slots 1 and 2 stay null.
        if ("RSA".equals(signKey.getAlgorithm())) {
            return new String[]{Base64.encodeToString(signCert, Base64.NO_WRAP), null, null};
        }
        KeyPair enc = sm2KeyPair();
        byte[] encCert = certificate(request.getSubject(), enc.getPublic());
        // The private scalar as exactly 32 unsigned big-endian bytes, left-padded if short, so it
        // splits into two 16-byte SM4 blocks.
        byte[] d = BigIntegers.asUnsignedByteArray(32, ((ECPrivateKey) enc.getPrivate()).getS());
        byte[] key = new byte[16];
        // A fresh random 16-byte SM4 key protects the encryption private key.
        new java.security.SecureRandom().nextBytes(key);
        SM4Engine sm4 = new SM4Engine();
        sm4.init(true, new KeyParameter(key));
        byte[] encryptedD = new byte[32];
        // Two single-block encryptions cover bytes 0 to 15 and 16 to 31; 32 is a whole number of
        // blocks, so no padding is added.
        sm4.processBlock(d, 0, encryptedD, 0);
        sm4.processBlock(d, 16, encryptedD, 16);
        // The SM4 key is encrypted to the CSR's public key through the device's external ECC
        // encrypt, so only the holder of the signing key can unwrap it.
        byte[] encryptedKey = device().HSKF_ExtECCEncrypt(request.getSubjectPublicKeyInfo().getEncoded(), key,
                HskfConstants.ECC_EXPORT_FLAG);
        // Packs the encrypted scalar (SM4_ECB) and the encrypted SM4 key (SM2_1) into a PKCS#7
        // enveloped structure, addressed with the signing certificate.
        String encKey = Asn1CertUtil.getInstance().makeP7EnvelopedData(encryptedD, encryptedD.length, AlgorithmConstants.SM4_ECB,
                encryptedKey, encryptedKey.length, AlgorithmConstants.SM2_1, signCert, new byte[16]);
        // Order matters to callers: signing certificate, encryption certificate, enveloped key;
        // the first two are Base64 with NO_WRAP.
        return new String[]{Base64.encodeToString(signCert, Base64.NO_WRAP), Base64.encodeToString(encCert, Base64.NO_WRAP), encKey};
    }

    private static KeyPair sm2KeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", BC);
        // EC keys on the named curve sm2p256v1 from the same provider.
        generator.initialize(new ECNamedCurveGenParameterSpec("sm2p256v1"));
        return generator.generateKeyPair();
    }

    private static byte[] certificate(X500Name subject, PublicKey key) throws Exception {
        if (ca == null) {
            ca = sm2KeyPair();
        }
        // The issuer name is fixed, and the serial comes from System.nanoTime. Validity starts one
        // minute back and runs 365 days of milliseconds. The certificate is signed SM3withSM2 with
        // the CA's private key and returned DER-encoded.
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name("CN=Test SM2 CA,O=Security,C=CN"),
                BigInteger.valueOf(System.nanoTime()), new Date(System.currentTimeMillis() - 60000L),
                new Date(System.currentTimeMillis() + 365L * 86400000L), subject, key);
        return builder.build(new JcaContentSignerBuilder("SM3withSM2").setProvider(BC).build(ca.getPrivate())).getEncoded();
    }
}
