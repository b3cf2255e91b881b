package com.renlelio.SecureCredential.CoreComponent;

import static com.renlelio.mshield.sof.constant.AlgorithmConstants.RSA;
import static com.renlelio.mshield.sof.constant.AlgorithmConstants.SHA256;
import static com.renlelio.mshield.sof.constant.AlgorithmConstants.SHA1;
import static com.renlelio.mshield.sof.constant.AlgorithmConstants.SM3;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.engines.RSABlindedEngine;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECNamedDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.util.PrivateKeyFactory;
import org.bouncycastle.crypto.util.PrivateKeyInfoFactory;
import org.bouncycastle.crypto.util.PublicKeyFactory;
import org.bouncycastle.crypto.util.SubjectPublicKeyInfoFactory;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.BigIntegers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native library CoreCpt (SoftMethods), which cannot be had: a Robolectric shadow
 * that does the soft key store's work with BouncyCastle. One soft device; each application is a
 * folder under the app's files folder with its PINs and retry counters (app.properties), each
 * container a folder in it with its key pairs (sign/enc .key PKCS#8, .pub SubjectPublicKeyInfo) and
 * certificates (.cer). SM2 signs and verifies a given e = SM3(Z || M), SM2 ciphers are C1 C3 C2,
 * symmetric ciphers are ECB or CBC with PKCS#7 padding. As the native code does, it writes output
 * handles and lengths into the boxed Long and Integer objects that the caller passes.
 */
@Implements(value = SoftMethods.class, isInAndroidSdk = false)
public class ShadowSoftMethods {

    static final int OK = 0, FAIL = 0x0A000001, NOT_SUPPORT = 0x0A000003, INVALID_HANDLE = 0x0A000005,
            INDATA = 0x0A000011, KEY_NOT_FOUND = 0x0A00001B, CERT_NOT_FOUND = 0x0A00001C,
            BUFFER_TOO_SMALL = 0x0A000020, PIN_INCORRECT = 0x0A000024, PIN_LOCKED = 0x0A000025,
            APP_EXISTS = 0x0A00002C, NOT_LOGGED_IN = 0x0A00002D, APP_NOT_EXISTS = 0x0A00002E,
            FILE_EXISTS = 0x0A00002F, FILE_NOT_EXIST = 0x0A000031, RSA_VERIFY_FAILED = 0x0A000035,
            ECC_VERIFY_FAILED = 0x0A00003C;
    public static final ECDomainParameters SM2 = new ECNamedDomainParameters(GMObjectIdentifiers.sm2p256v1,
            GMNamedCurves.getByName("sm2p256v1"));
    public static final SecureRandom RANDOM = new SecureRandom();
    static final BouncyCastleProvider BC = new BouncyCastleProvider();
    private static final String DEVICE = "SoftDevice";
    private static final Map<Long, Object> handles = new ConcurrentHashMap<>();
    private static final AtomicLong nextHandle = new AtomicLong(100);
    private static final Set<String> loggedIn = new HashSet<>();

    private static class Container {
        final File dir;
        final String app;

        Container(String app, File dir) {
            this.app = app;
            this.dir = dir;
        }
    }

    private static class DigestState {
        Digest digest;
    }

    private static class SymmKey {
        byte[] key;
        int alg;
        byte[] iv = new byte[0];
    }

    // ---- boxed outputs (the native side writes into the caller's Long and Integer objects) ----

    static void set(Long box, long value) {
        setField(box, "value", value);
    }

    static void set(Integer box, int value) {
        setField(box, "value", value);
    }

    private static void setField(Object box, String name, Object value) {
        try {
            Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
            long offset = unsafe.objectFieldOffset(box.getClass().getDeclaredField(name));
            if (box instanceof Long) {
                unsafe.putLong(box, offset, (Long) value);
            } else {
                unsafe.putInt(box, offset, (Integer) value);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Copies data into buffer (a null buffer asks for the length only) and writes its length. */
    static int out(byte[] data, byte[] buffer, Integer length) {
        set(length, data.length);
        if (buffer == null) {
            return OK;
        }
        if (buffer.length < data.length) {
            return BUFFER_TOO_SMALL;
        }
        System.arraycopy(data, 0, buffer, 0, data.length);
        return OK;
    }

    static Object field(Object vo, String name) {
        try {
            Field f = vo.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(vo);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void field(Object vo, String name, Object value) {
        try {
            Field f = vo.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(vo, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long newHandle(Long box, Object target) {
        long h = nextHandle.incrementAndGet();
        handles.put(h, target);
        set(box, h);
        return h;
    }

    // ---- SM2, RSA and symmetric primitives (also used by the ASN.1 shadow and the server stand-in) ----

    public static byte[] fixed32(BigInteger v) {
        return BigIntegers.asUnsignedByteArray(32, v);
    }

    static ECPoint point(byte[] x, byte[] y) {
        return SM2.getCurve().createPoint(new BigInteger(1, x), new BigInteger(1, y));
    }

    static void toVo(ECPoint q, ECCPubKeyVo vo) {
        q = q.normalize();
        vo.setBitLen(256);
        vo.setXCoordinate(fixed32(q.getAffineXCoord().toBigInteger()));
        vo.setYCoordinate(fixed32(q.getAffineYCoord().toBigInteger()));
    }

    static ECPoint fromVo(ECCPubKeyVo vo) {
        return point(vo.getXCoordinate(), vo.getYCoordinate());
    }

    /** Z = SM3(ENTL || ID || a || b || xG || yG || xA || yA). */
    public static byte[] z(ECPoint q, byte[] id) {
        SM3Digest d = new SM3Digest();
        int bits = id.length * 8;
        d.update((byte) (bits >> 8));
        d.update((byte) bits);
        d.update(id, 0, id.length);
        q = q.normalize();
        for (BigInteger v : new BigInteger[]{SM2.getCurve().getA().toBigInteger(), SM2.getCurve().getB().toBigInteger(),
                SM2.getG().getAffineXCoord().toBigInteger(), SM2.getG().getAffineYCoord().toBigInteger(),
                q.getAffineXCoord().toBigInteger(), q.getAffineYCoord().toBigInteger()}) {
            d.update(fixed32(v), 0, 32);
        }
        byte[] z = new byte[32];
        d.doFinal(z, 0);
        return z;
    }

    public static byte[] sm3(byte[]... parts) {
        SM3Digest d = new SM3Digest();
        for (byte[] p : parts) {
            d.update(p, 0, p.length);
        }
        byte[] h = new byte[32];
        d.doFinal(h, 0);
        return h;
    }

    /** SM2 signature {r, s} over a given e. */
    public static BigInteger[] sm2Sign(BigInteger d, byte[] e) {
        BigInteger n = SM2.getN();
        BigInteger ev = new BigInteger(1, e);
        while (true) {
            BigInteger k = BigIntegers.createRandomInRange(BigInteger.ONE, n.subtract(BigInteger.ONE), RANDOM);
            BigInteger r = ev.add(SM2.getG().multiply(k).normalize().getAffineXCoord().toBigInteger()).mod(n);
            if (r.signum() == 0 || r.add(k).equals(n)) {
                continue;
            }
            BigInteger s = d.add(BigInteger.ONE).modInverse(n).multiply(k.subtract(r.multiply(d))).mod(n);
            if (s.signum() != 0) {
                return new BigInteger[]{r, s};
            }
        }
    }

    static boolean sm2Verify(ECPoint q, byte[] e, BigInteger r, BigInteger s) {
        BigInteger n = SM2.getN();
        if (r.signum() <= 0 || r.compareTo(n) >= 0 || s.signum() <= 0 || s.compareTo(n) >= 0) {
            return false;
        }
        BigInteger t = r.add(s).mod(n);
        if (t.signum() == 0) {
            return false;
        }
        ECPoint p = SM2.getG().multiply(s).add(q.multiply(t)).normalize();
        return new BigInteger(1, e).add(p.getAffineXCoord().toBigInteger()).mod(n).equals(r);
    }

    /** SM2 encryption to q, as C1 (x, y), C3 (hash) and C2 (cipher). */
    static void sm2Encrypt(ECPoint q, byte[] plain, ECCEncValueVo vo) throws Exception {
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(true, new ParametersWithRandom(new ECPublicKeyParameters(q, SM2), RANDOM));
        byte[] c = engine.processBlock(plain, 0, plain.length);
        vo.setXCoordinate(Arrays.copyOfRange(c, 1, 33));
        vo.setYCoordinate(Arrays.copyOfRange(c, 33, 65));
        vo.setHASH(Arrays.copyOfRange(c, 65, 97));
        vo.setCipher(Arrays.copyOfRange(c, 97, c.length));
        vo.setCipherLen(c.length - 97);
    }

    public static byte[] sm2Decrypt(BigInteger d, ECCEncValueVo vo) throws Exception {
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(false, new ECPrivateKeyParameters(d, SM2));
        byte[] c = Arrays.concatenate(new byte[]{4}, Arrays.concatenate(vo.getXCoordinate(), vo.getYCoordinate()),
                Arrays.concatenate(vo.getHASH(), vo.getCipher()));
        return engine.processBlock(c, 0, c.length);
    }

    static byte[] rsa(boolean forEncryption, AsymmetricKeyParameter key, byte[] data) throws Exception {
        PKCS1Encoding engine = new PKCS1Encoding(new RSABlindedEngine());
        engine.init(forEncryption, key);
        return engine.processBlock(data, 0, data.length);
    }

    /** A hash wrapped as the DigestInfo of SHA-1 or SHA-256, by its length. */
    static byte[] digestInfo(byte[] hash) throws Exception {
        AlgorithmIdentifier alg = new AlgorithmIdentifier(hash.length == 20 ? OIWObjectIdentifiers.idSHA1
                : NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE);
        return new DigestInfo(alg, hash).getEncoded();
    }

    /** ECB or CBC (the low bits of the SGD id) of SM4, AES, DES or 3DES, with PKCS#7 padding. */
    public static byte[] symmetric(boolean encrypt, int alg, byte[] key, byte[] iv, byte[] data) throws Exception {
        BlockCipher engine;
        int keyLen;
        switch (alg & 0xFFFFFF00) {
            case 0x400: engine = new SM4Engine(); keyLen = 16; break;
            case 0x1000: engine = new AESEngine(); keyLen = 16; break;
            case 0x2000: engine = new DESEngine(); keyLen = 8; break;
            case 0x4000: engine = new DESedeEngine(); keyLen = 24; break;
            default: throw new IllegalArgumentException("algorithm " + alg);
        }
        boolean cbc = (alg & 0xFF) == 2;
        if ((alg & 0xFF) != 1 && !cbc) {
            throw new IllegalArgumentException("mode " + alg);
        }
        BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(cbc ? new CBCBlockCipher(engine) : engine, new PKCS7Padding());
        KeyParameter keyParameter = new KeyParameter(Arrays.copyOf(key, keyLen));
        byte[] fullIv = Arrays.copyOf(iv == null ? new byte[0] : iv, engine.getBlockSize());
        cipher.init(encrypt, cbc ? new ParametersWithIV(keyParameter, fullIv) : keyParameter);
        byte[] result = new byte[cipher.getOutputSize(data.length)];
        int n = cipher.processBytes(data, 0, data.length, result, 0);
        n += cipher.doFinal(result, n);
        return Arrays.copyOf(result, n);
    }

    // ---- the key store in the app's files ----

    private static File root() {
        return RuntimeEnvironment.getApplication().getFilesDir();
    }

    private static File appDir(String app) {
        return new File(root(), app);
    }

    private static Properties load(File dir) {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(new File(dir, "app.properties"))) {
            p.load(in);
        } catch (Exception e) {
            return null;
        }
        return p;
    }

    private static void save(File dir, Properties p) {
        try (FileOutputStream o = new FileOutputStream(new File(dir, "app.properties"))) {
            p.store(o, "soft key store application");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] read(File f) {
        try {
            return f.exists() ? Files.readAllBytes(f.toPath()) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static void write(File f, byte[] data) {
        try {
            Files.write(f.toPath(), data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }

    private static int multiString(List<String> names, byte[] buffer, Integer size) {
        StringBuilder sb = new StringBuilder();
        for (String n : names) {
            sb.append(n).append('\0');
        }
        return out((sb.append('\0').toString()).getBytes(), buffer, size);
    }

    private static Container container(Long h) {
        Object c = handles.get(h);
        return c instanceof Container ? (Container) c : null;
    }

    private static void storeKeyPair(Container c, boolean sign, AsymmetricCipherKeyPair pair) throws Exception {
        String prefix = sign ? "sign" : "enc";
        write(new File(c.dir, prefix + ".key"), PrivateKeyInfoFactory.createPrivateKeyInfo(pair.getPrivate()).getEncoded());
        write(new File(c.dir, prefix + ".pub"), SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(pair.getPublic()).getEncoded());
    }

    /** The container's private key: the signing key, or for decryption the encryption key where there is one. */
    private static AsymmetricKeyParameter privateKey(Container c, boolean sign) throws Exception {
        byte[] key = sign ? null : read(new File(c.dir, "enc.key"));
        key = key == null ? read(new File(c.dir, "sign.key")) : key;
        return key == null ? null : PrivateKeyFactory.createKey(key);
    }

    private static AsymmetricKeyParameter publicKey(Container c, boolean sign) throws Exception {
        byte[] key = read(new File(c.dir, sign ? "sign.pub" : "enc.pub"));
        return key == null ? null : PublicKeyFactory.createKey(key);
    }

    private static int checkLogin(Container c) {
        if (c == null) {
            return INVALID_HANDLE;
        }
        synchronized (loggedIn) {
            return loggedIn.contains(c.app) ? OK : NOT_LOGGED_IN;
        }
    }

    private static AsymmetricCipherKeyPair generate(boolean rsa, int bits) {
        if (rsa) {
            RSAKeyPairGenerator g = new RSAKeyPairGenerator();
            g.init(new RSAKeyGenerationParameters(BigInteger.valueOf(65537), RANDOM, bits, 100));
            return g.generateKeyPair();
        }
        ECKeyPairGenerator g = new ECKeyPairGenerator();
        g.init(new ECKeyGenerationParameters(SM2, RANDOM));
        return g.generateKeyPair();
    }

    @Implementation
    protected void __constructor__() {
        // no library to load
    }

    // ---- device ----

    @Implementation
    protected int SKFInitDevice(String packageName, String imei, String serverUrl, int devType, String appId) {
        return root().isDirectory() || root().mkdirs() ? OK : FAIL;
    }

    @Implementation
    protected int SKFEnumDev(boolean present, byte[] names, Integer size) {
        List<String> list = new ArrayList<>();
        list.add(DEVICE);
        return multiString(list, names, size);
    }

    @Implementation
    protected int SKFConnectDev(String name, Long phDev) {
        if (!DEVICE.equals(name)) {
            return FAIL;
        }
        set(phDev, 1L);
        return OK;
    }

    @Implementation
    protected String GetSoVersion() {
        return "CoreCpt stand-in 1.0";
    }

    @Implementation
    protected int SKFGenRandom(Long hDev, byte[] random, int length) {
        byte[] r = new byte[length];
        RANDOM.nextBytes(r);
        System.arraycopy(r, 0, random, 0, length);
        return OK;
    }

    // ---- applications and PINs ----

    @Implementation
    protected int SKFCreateApplication(Long hDev, String name, String adminPin, int adminRetry, String userPin,
                                       int userRetry, int rights, Long phApplication) {
        File dir = appDir(name);
        if (load(dir) != null) {
            return APP_EXISTS;
        }
        dir.mkdirs();
        Properties p = new Properties();
        p.setProperty("adminPin", adminPin);
        p.setProperty("adminMax", String.valueOf(adminRetry));
        p.setProperty("adminLeft", String.valueOf(adminRetry));
        p.setProperty("userPin", userPin);
        p.setProperty("userMax", String.valueOf(userRetry));
        p.setProperty("userLeft", String.valueOf(userRetry));
        save(dir, p);
        newHandle(phApplication, name);
        return OK;
    }

    @Implementation
    protected int SKFEnumApplication(Long hDev, byte[] names, Integer size) {
        List<String> list = new ArrayList<>();
        File[] dirs = root().listFiles();
        for (File d : dirs == null ? new File[0] : dirs) {
            if (new File(d, "app.properties").exists()) {
                list.add(d.getName());
            }
        }
        return multiString(list, names, size);
    }

    @Implementation
    protected int SKFOpenApplication(Long hDev, String name, Long phApplication) {
        if (load(appDir(name)) == null) {
            return APP_NOT_EXISTS;
        }
        newHandle(phApplication, name);
        return OK;
    }

    @Implementation
    protected int SKFDeleteApplication(Long hDev, String name) {
        if (load(appDir(name)) == null) {
            return APP_NOT_EXISTS;
        }
        delete(appDir(name));
        synchronized (loggedIn) {
            loggedIn.remove(name);
        }
        return OK;
    }

    /** Checks a PIN against the application's counter: a wrong PIN counts down, 0 left locks it. */
    private static int checkPin(String app, String type, String pin, Integer retry) {
        File dir = appDir(app);
        Properties p = load(dir);
        if (p == null) {
            return APP_NOT_EXISTS;
        }
        int left = Integer.parseInt(p.getProperty(type + "Left"));
        if (left <= 0) {
            set(retry, 0);
            return PIN_LOCKED;
        }
        if (p.getProperty(type + "Pin").equals(pin)) {
            left = Integer.parseInt(p.getProperty(type + "Max"));
        } else {
            left--;
        }
        p.setProperty(type + "Left", String.valueOf(left));
        save(dir, p);
        set(retry, left);
        if (!p.getProperty(type + "Pin").equals(pin)) {
            return left == 0 ? PIN_LOCKED : PIN_INCORRECT;
        }
        return OK;
    }

    private static String pinType(int type) {
        return type == 0 ? "admin" : "user";
    }

    @Implementation
    protected int SKFVerifyPIN(Long hApplication, int type, String pin, Integer retry) {
        Object app = handles.get(hApplication);
        if (!(app instanceof String)) {
            return INVALID_HANDLE;
        }
        int result = checkPin((String) app, pinType(type), pin, retry);
        if (result == OK) {
            synchronized (loggedIn) {
                loggedIn.add((String) app);
            }
        }
        return result;
    }

    @Implementation
    protected int SKFChangePIN(Long hApplication, int type, String oldPin, String newPin, Integer retry) {
        Object app = handles.get(hApplication);
        if (!(app instanceof String)) {
            return INVALID_HANDLE;
        }
        int result = checkPin((String) app, pinType(type), oldPin, retry);
        if (result == OK) {
            Properties p = load(appDir((String) app));
            p.setProperty(pinType(type) + "Pin", newPin);
            save(appDir((String) app), p);
        }
        return result;
    }

    @Implementation
    protected int SKFClearSecureState(Long hApplication) {
        Object app = handles.get(hApplication);
        synchronized (loggedIn) {
            loggedIn.remove(app);
        }
        return OK;
    }

    // ---- containers ----

    @Implementation
    protected int SKFCreateContainer(Long hApplication, String name, Long phContainer) {
        Object app = handles.get(hApplication);
        if (!(app instanceof String)) {
            return INVALID_HANDLE;
        }
        File dir = new File(appDir((String) app), name);
        if (dir.exists()) {
            return FILE_EXISTS;
        }
        dir.mkdirs();
        newHandle(phContainer, new Container((String) app, dir));
        return OK;
    }

    @Implementation
    protected int SKFOpenContainer(Long hApplication, String name, Long phContainer) {
        Object app = handles.get(hApplication);
        if (!(app instanceof String)) {
            return INVALID_HANDLE;
        }
        File dir = new File(appDir((String) app), name);
        if (!dir.isDirectory()) {
            return FILE_NOT_EXIST;
        }
        newHandle(phContainer, new Container((String) app, dir));
        return OK;
    }

    @Implementation
    protected int SKFEnumContainer(Long hApplication, byte[] names, Integer size) {
        Object app = handles.get(hApplication);
        if (!(app instanceof String)) {
            return INVALID_HANDLE;
        }
        List<String> list = new ArrayList<>();
        File[] dirs = appDir((String) app).listFiles(File::isDirectory);
        for (File d : dirs == null ? new File[0] : dirs) {
            list.add(d.getName());
        }
        return multiString(list, names, size);
    }

    @Implementation
    protected int SKFDeleteContainer(Long hApplication, String name) {
        Object app = handles.get(hApplication);
        File dir = app instanceof String ? new File(appDir((String) app), name) : null;
        if (dir == null || !dir.isDirectory()) {
            return FILE_NOT_EXIST;
        }
        delete(dir);
        return OK;
    }

    @Implementation
    protected int SKFCloseHandle(Long handle) {
        return handles.remove(handle) == null ? INVALID_HANDLE : OK;
    }

    /** 1 RSA, 2 SM2, 0 while the container holds no key. */
    @Implementation
    protected int SKFGetContainerType(Long hContainer, Integer type) {
        Container c = container(hContainer);
        if (c == null) {
            return INVALID_HANDLE;
        }
        try {
            AsymmetricKeyParameter key = publicKey(c, true);
            set(type, key == null ? 0 : key instanceof RSAKeyParameters ? 1 : 2);
            return OK;
        } catch (Exception e) {
            return FAIL;
        }
    }

    // ---- key pairs and certificates ----

    /** Makes the signing key pair (SM2, or RSA of keyLen bits) and returns its PKCS#10 request. */
    @Implementation
    protected int SKFGenerateCSR(Long hContainer, int algId, int keyLen, String subject, String challenge,
                                 byte[] csr, Integer csrLen) {
        Container c = container(hContainer);
        int login = checkLogin(c);
        if (login != OK) {
            return login;
        }
        try {
            boolean rsa = algId == RSA;
            AsymmetricCipherKeyPair pair = generate(rsa, keyLen);
            X500NameBuilder name = new X500NameBuilder(BCStyle.INSTANCE);
            String[] items = subject.split(";");
            for (int i = items.length - 1; i >= 0; i--) {
                String[] item = items[i].split(",", 2);
                if (item.length == 2) {
                    name.addRDN(BCStyle.INSTANCE.attrNameToOID(shortName(item[0].trim())), item[1]);
                }
            }
            KeyFactory factory = KeyFactory.getInstance(rsa ? "RSA" : "EC", BC);
            PrivateKey privateKey = factory.generatePrivate(new PKCS8EncodedKeySpec(
                    PrivateKeyInfoFactory.createPrivateKeyInfo(pair.getPrivate()).getEncoded()));
            PublicKey publicKey = factory.generatePublic(new X509EncodedKeySpec(
                    SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(pair.getPublic()).getEncoded()));
            byte[] request = new JcaPKCS10CertificationRequestBuilder(name.build(), publicKey)
                    .build(new JcaContentSignerBuilder(rsa ? "SHA256withRSA" : "SM3withSM2").setProvider(BC).build(privateKey))
                    .getEncoded();
            storeKeyPair(c, true, pair);
            return out(request, csr, csrLen);
        } catch (Exception e) {
            return FAIL;
        }
    }

    private static String shortName(String name) {
        switch (name) {
            case "commonName": return "CN";
            case "organizationalUnitName": return "OU";
            case "organizationName": return "O";
            case "localityName": return "L";
            case "stateOrProvinceName": return "ST";
            case "countryName": return "C";
            case "emailAddress": return "E";
            default: return name;
        }
    }

    @Implementation
    protected int SKFGenECCKeyPair(Long hContainer, int algId, ECCPubKeyVo publicKey) {
        Container c = container(hContainer);
        int login = checkLogin(c);
        if (login != OK) {
            return login;
        }
        try {
            AsymmetricCipherKeyPair pair = generate(false, 256);
            storeKeyPair(c, true, pair);
            toVo(((ECPublicKeyParameters) pair.getPublic()).getQ(), publicKey);
            return OK;
        } catch (Exception e) {
            return FAIL;
        }
    }

    @Implementation
    protected int SKFExportPublicKey(Long hContainer, boolean sign, Object blob, Integer blobLen) {
        Container c = container(hContainer);
        if (c == null) {
            return INVALID_HANDLE;
        }
        try {
            AsymmetricKeyParameter key = publicKey(c, sign);
            if (key instanceof ECPublicKeyParameters && blob instanceof ECCPubKeyVo) {
                toVo(((ECPublicKeyParameters) key).getQ(), (ECCPubKeyVo) blob);
            } else if (key instanceof RSAKeyParameters && blob instanceof PubKeyVo) {
                RSAKeyParameters rsa = (RSAKeyParameters) key;
                field(blob, "AlgID", RSA);
                field(blob, "BitLen", rsa.getModulus().bitLength());
                field(blob, "Modulu", BigIntegers.asUnsignedByteArray(rsa.getModulus()));
                field(blob, "PublicExponent", BigIntegers.asUnsignedByteArray(rsa.getExponent()));
            } else {
                return KEY_NOT_FOUND;
            }
            return OK;
        } catch (Exception e) {
            return FAIL;
        }
    }

    @Implementation
    protected int SKFImportCertificate(Long hContainer, boolean sign, byte[] cert, int certLen) {
        Container c = container(hContainer);
        if (c == null) {
            return INVALID_HANDLE;
        }
        write(new File(c.dir, sign ? "sign.cer" : "enc.cer"), Arrays.copyOf(cert, certLen));
        return OK;
    }

    @Implementation
    protected int SKFExportCertificate(Long hContainer, boolean sign, byte[] cert, Integer certLen) {
        Container c = container(hContainer);
        if (c == null) {
            return INVALID_HANDLE;
        }
        byte[] data = read(new File(c.dir, sign ? "sign.cer" : "enc.cer"));
        return data == null ? CERT_NOT_FOUND : out(data, cert, certLen);
    }

    /**
     * Imports the encryption key pair of a GM/T 0016 enveloped key blob: the symmetric key is
     * SM2-encrypted to the signing key, the private key d is encrypted with it (ECB, no padding).
     */
    @Implementation
    protected int SKFImportECCKeyPair(Long hContainer, ECCEncKeyVo keyPair) {
        Container c = container(hContainer);
        int login = checkLogin(c);
        if (login != OK) {
            return login;
        }
        try {
            byte[] key = sm2Decrypt(((ECPrivateKeyParameters) privateKey(c, true)).getD(), keyPair.getECCCipherBlob());
            BlockCipher engine = new SM4Engine();
            engine.init(false, new KeyParameter(Arrays.copyOf(key, 16)));
            byte[] encrypted = keyPair.getCbEncryptedPriKey();
            byte[] plain = new byte[encrypted.length];
            for (int i = 0; i + 16 <= encrypted.length; i += 16) {
                engine.processBlock(encrypted, i, plain, i);
            }
            BigInteger d = new BigInteger(1, Arrays.copyOfRange(plain, plain.length - 32, plain.length));
            ECPoint q = fromVo(keyPair.getPubKey());
            if (!SM2.getG().multiply(d).normalize().equals(q.normalize())) {
                return INDATA;
            }
            storeKeyPair(c, false, new AsymmetricCipherKeyPair(new ECPublicKeyParameters(q, SM2), new ECPrivateKeyParameters(d, SM2)));
            return OK;
        } catch (Exception e) {
            return FAIL;
        }
    }

    // ---- signatures ----

    @Implementation
    protected int SKFECCSignData(Long hContainer, byte[] data, int dataLen, ECCSigValueVo signature) {
        Container c = container(hContainer);
        int login = checkLogin(c);
        if (login != OK) {
            return login;
        }
        try {
            BigInteger[] rs = sm2Sign(((ECPrivateKeyParameters) privateKey(c, true)).getD(), Arrays.copyOf(data, dataLen));
            field(signature, "r", fixed32(rs[0]));
            field(signature, "s", fixed32(rs[1]));
            return OK;
        } catch (Exception e) {
            return KEY_NOT_FOUND;
        }
    }

    @Implementation
    protected int SKFECCVerify(Long hDev, ECCPubKeyVo publicKey, byte[] data, int dataLen, ECCSigValueVo signature) {
        boolean valid = sm2Verify(fromVo(publicKey), Arrays.copyOf(data, dataLen),
                new BigInteger(1, (byte[]) field(signature, "r")), new BigInteger(1, (byte[]) field(signature, "s")));
        return valid ? OK : ECC_VERIFY_FAILED;
    }

    /** PKCS#1 v1.5 signature of the DigestInfo of the given hash. */
    @Implementation
    protected int SKFRSASignData(Long hContainer, byte[] data, int dataLen, byte[] signature, Integer signatureLen) {
        Container c = container(hContainer);
        int login = checkLogin(c);
        if (login != OK) {
            return login;
        }
        try {
            return out(rsa(true, privateKey(c, true), digestInfo(Arrays.copyOf(data, dataLen))), signature, signatureLen);
        } catch (Exception e) {
            return KEY_NOT_FOUND;
        }
    }

    @Implementation
    protected int SKFRSAVerify(PubKeyVo publicKey, byte[] data, int dataLen, byte[] signature, int signatureLen) {
        try {
            RSAKeyParameters key = new RSAKeyParameters(false, new BigInteger(1, (byte[]) field(publicKey, "Modulu")),
                    new BigInteger(1, (byte[]) field(publicKey, "PublicExponent")));
            byte[] info = rsa(false, key, Arrays.copyOf(signature, signatureLen));
            return Arrays.areEqual(info, digestInfo(Arrays.copyOf(data, dataLen))) ? OK : RSA_VERIFY_FAILED;
        } catch (Exception e) {
            return RSA_VERIFY_FAILED;
        }
    }

    // ---- digests ----

    /** SM3, SHA-1 or SHA-256; SM3 with a public key and id starts with the signer's Z value. */
    @Implementation
    protected int SKFDigestInit(Long hDev, int algId, ECCPubKeyVo publicKey, byte[] id, int idLen, Long phHash) {
        DigestState state = new DigestState();
        state.digest = algId == SM3 ? new SM3Digest() : algId == SHA1 ? new SHA1Digest()
                : algId == SHA256 ? new SHA256Digest() : null;
        if (state.digest == null) {
            return NOT_SUPPORT;
        }
        if (publicKey != null && algId == SM3) {
            byte[] z = z(fromVo(publicKey), Arrays.copyOf(id, idLen));
            state.digest.update(z, 0, z.length);
        }
        newHandle(phHash, state);
        return OK;
    }

    @Implementation
    protected int SKFDigestUpdate(Long hHash, byte[] data, int dataLen) {
        Object state = handles.get(hHash);
        if (!(state instanceof DigestState)) {
            return INVALID_HANDLE;
        }
        ((DigestState) state).digest.update(data, 0, dataLen);
        return OK;
    }

    @Implementation
    protected int SKFDigestFinal(Long hHash, byte[] hash, Integer hashLen) {
        Object state = handles.remove(hHash);
        if (!(state instanceof DigestState)) {
            return INVALID_HANDLE;
        }
        Digest digest = ((DigestState) state).digest;
        byte[] result = new byte[digest.getDigestSize()];
        digest.doFinal(result, 0);
        return out(result, hash, hashLen);
    }

    @Implementation
    protected int SKFDigest(Long hHash, byte[] data, int dataLen, byte[] hash, Integer hashLen) {
        int result = SKFDigestUpdate(hHash, data, dataLen);
        return result == OK ? SKFDigestFinal(hHash, hash, hashLen) : result;
    }

    // ---- session keys and symmetric ciphers ----

    @Implementation
    protected int SKFSetSymmKey(Long hDev, byte[] key, int algId, Long phKey) {
        SymmKey k = new SymmKey();
        k.key = key.clone();
        k.alg = algId;
        newHandle(phKey, k);
        return OK;
    }

    /** A random session key, SM2-encrypted to the given public key. */
    @Implementation
    protected int SKFECCExportSessionKey(Long hContainer, int algId, ECCPubKeyVo publicKey, ECCEncValueVo data, Long phSessionKey) {
        try {
            SymmKey k = new SymmKey();
            k.key = new byte[16];
            RANDOM.nextBytes(k.key);
            k.alg = algId;
            sm2Encrypt(fromVo(publicKey), k.key, data);
            newHandle(phSessionKey, k);
            return OK;
        } catch (Exception e) {
            return FAIL;
        }
    }

    /** A random session key, RSA-encrypted (PKCS#1 v1.5) to the given public key. */
    @Implementation
    protected int SKFRSAExportSessionKey(Long hContainer, int algId, PubKeyVo publicKey, byte[] data, Integer dataLen, Long phSessionKey) {
        try {
            SymmKey k = new SymmKey();
            k.key = new byte[16];
            RANDOM.nextBytes(k.key);
            k.alg = algId;
            RSAKeyParameters key = new RSAKeyParameters(false, new BigInteger(1, (byte[]) field(publicKey, "Modulu")),
                    new BigInteger(1, (byte[]) field(publicKey, "PublicExponent")));
            int result = out(rsa(true, key, k.key), data, dataLen);
            newHandle(phSessionKey, k);
            return result;
        } catch (Exception e) {
            return FAIL;
        }
    }

    @Implementation
    protected int SKFExtECCEncrypt(ECCPubKeyVo publicKey, byte[] plain, int plainLen, ECCEncValueVo cipher) {
        try {
            sm2Encrypt(fromVo(publicKey), Arrays.copyOf(plain, plainLen), cipher);
            return OK;
        } catch (Exception e) {
            return FAIL;
        }
    }

    @Implementation
    protected int SKFECCPriKeyOperation(Long hContainer, ECCEncValueVo cipher, byte[] plain, Integer plainLen) {
        Container c = container(hContainer);
        int login = checkLogin(c);
        if (login != OK) {
            return login;
        }
        try {
            return out(sm2Decrypt(((ECPrivateKeyParameters) privateKey(c, false)).getD(), cipher), plain, plainLen);
        } catch (Exception e) {
            return FAIL;
        }
    }

    /** Decrypts a session key (an SM2 cipher, or RSA bytes) with the container's encryption key. */
    @Implementation
    protected int SKFImportSessionKey(Long hContainer, int algId, Object wrapped, int wrappedLen, Long phKey) {
        Container c = container(hContainer);
        int login = checkLogin(c);
        if (login != OK) {
            return login;
        }
        try {
            AsymmetricKeyParameter key = privateKey(c, false);
            SymmKey k = new SymmKey();
            k.alg = algId;
            k.key = wrapped instanceof ECCEncValueVo
                    ? sm2Decrypt(((ECPrivateKeyParameters) key).getD(), (ECCEncValueVo) wrapped)
                    : rsa(false, key, Arrays.copyOf((byte[]) wrapped, wrappedLen));
            newHandle(phKey, k);
            return OK;
        } catch (Exception e) {
            return FAIL;
        }
    }

    private int init(Long hKey, KeyOperationVo param) {
        Object k = handles.get(hKey);
        if (!(k instanceof SymmKey)) {
            return INVALID_HANDLE;
        }
        ((SymmKey) k).iv = Arrays.copyOf(param.getIV(), param.getIVLen());
        return OK;
    }

    @Implementation
    protected int SKFEncryptInit(Long hKey, KeyOperationVo param) {
        return init(hKey, param);
    }

    @Implementation
    protected int SKFDecryptInit(Long hKey, KeyOperationVo param) {
        return init(hKey, param);
    }

    private int crypt(boolean encrypt, Long hKey, byte[] in, int inLen, byte[] out, Integer outLen) {
        Object k = handles.get(hKey);
        if (!(k instanceof SymmKey)) {
            return INVALID_HANDLE;
        }
        SymmKey key = (SymmKey) k;
        try {
            return out(symmetric(encrypt, key.alg, key.key, key.iv, Arrays.copyOf(in, inLen)), out, outLen);
        } catch (IllegalArgumentException e) {
            return NOT_SUPPORT;
        } catch (Exception e) {
            return INDATA;
        }
    }

    @Implementation
    protected int SKFEncrypt(Long hKey, byte[] data, int dataLen, byte[] encrypted, Integer encryptedLen) {
        return crypt(true, hKey, data, dataLen, encrypted, encryptedLen);
    }

    @Implementation
    protected int SKFDecrypt(Long hKey, byte[] encrypted, int encryptedLen, byte[] plain, Integer plainLen) {
        return crypt(false, hKey, encrypted, encryptedLen, plain, plainLen);
    }
}
