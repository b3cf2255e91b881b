/*
 * A Robolectric shadow: while it is active, calls to ASN1Methods run these BouncyCastle-based
 * bodies instead of the real ones, so the results come from this code and prove nothing about the
 * real class. Each method copies the first given length of its input, decodes or builds the ASN.1
 * structure, and hands bytes back through ShadowSoftMethods.out or fills the value object with
 * ShadowSoftMethods.field or setters. Nearly every exception is turned into INDATA; the key-pair
 * export alone returns FAIL.
 */
package com.renlelio.SecureCredential.CoreComponent;

import static com.renlelio.mshield.sof.constant.AlgorithmConstants.SM2_1;
import static com.renlelio.mshield.sof.constant.AlgorithmConstants.RSA;
import static com.renlelio.SecureCredential.CoreComponent.ShadowSoftMethods.FAIL;
import static com.renlelio.SecureCredential.CoreComponent.ShadowSoftMethods.INDATA;
import static com.renlelio.SecureCredential.CoreComponent.ShadowSoftMethods.NOT_SUPPORT;
import static com.renlelio.SecureCredential.CoreComponent.ShadowSoftMethods.OK;
import static com.renlelio.SecureCredential.CoreComponent.ShadowSoftMethods.SM2;
import static com.renlelio.SecureCredential.CoreComponent.ShadowSoftMethods.field;
import static com.renlelio.SecureCredential.CoreComponent.ShadowSoftMethods.fixed32;
import static com.renlelio.SecureCredential.CoreComponent.ShadowSoftMethods.out;
import static com.renlelio.SecureCredential.CoreComponent.ShadowSoftMethods.set;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.EncryptedContentInfo;
import org.bouncycastle.asn1.cms.EnvelopedData;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.KeyTransRecipientInfo;
import org.bouncycastle.asn1.cms.RecipientIdentifier;
import org.bouncycastle.asn1.cms.RecipientInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.RSAPublicKey;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.util.PublicKeyFactory;
import org.bouncycastle.crypto.util.SubjectPublicKeyInfoFactory;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.BigIntegers;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Stand-in for the native library CoreCpt (ASN1Methods), which cannot be had: a Robolectric shadow
 * doing the ASN.1 work with BouncyCastle. SM2 public keys leave as SubjectPublicKeyInfo and come in
 * as that, 04||X||Y or raw X||Y; SM2 signatures are SEQUENCE {r, s}; SM2 ciphers are GM/T 0009
 * SEQUENCE {x, y, hash, cipher}; digital envelopes are GM/T 0010 enveloped data for SM2
 * (PKCS#7 for RSA) with one key-transport recipient named by issuer and serial number.
 */
@Implements(value = ASN1Methods.class, isInAndroidSdk = false)
public class ShadowASN1Methods {

    private static final String GM_DATA = "1.2.156.10197.6.1.4.2.1", GM_ENVELOPED = "1.2.156.10197.6.1.4.2.3",
            SM2_ENCRYPT = "1.2.156.10197.1.301.3", SM4_ECB = "1.2.156.10197.1.104.1", SM4_CBC = "1.2.156.10197.1.104.2";

    /**
     * Robolectric runs this body in place of the real constructor, so nothing the real constructor
     * does happens under this shadow.
     */
    @Implementation
    protected void __constructor__() {
        // no library to load
    }

    /** Item ids of AlgorithmConstants.CERT_*; dates as yyyyMMddHHmmssZ, 501 the version as text ("V3"), the key as SubjectPublicKeyInfo, 522 its algorithm OID. */
    @Implementation
    protected int SKFGetCertItem(byte[] cert, int certLen, int item, byte[] data, Integer dataLen) {
        try {
            Certificate c = Certificate.getInstance(Arrays.copyOf(cert, certLen));
            SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss'Z'");
            time.setTimeZone(TimeZone.getTimeZone("UTC"));
            byte[] value;
            switch (item) {
                case 501: value = ("V" + c.getVersionNumber()).getBytes(); break;
                case 502: value = BigIntegers.asUnsignedByteArray(c.getSerialNumber().getValue()); break;
                case 505: value = time.format(c.getStartDate().getDate()).getBytes(); break;
                case 506: value = time.format(c.getEndDate().getDate()).getBytes(); break;
                case 507: case 512: value = rdn(c.getSubject(), BCStyle.CN); break;
                case 508: value = c.getSubjectPublicKeyInfo().getEncoded(); break;
                case 509: value = rdn(c.getIssuer(), BCStyle.CN); break;
                case 510: value = rdn(c.getIssuer(), BCStyle.O); break;
                case 511: value = rdn(c.getIssuer(), BCStyle.OU); break;
                case 513: value = rdn(c.getSubject(), BCStyle.O); break;
                case 514: value = rdn(c.getSubject(), BCStyle.OU); break;
                case 515: value = rdn(c.getSubject(), BCStyle.E); break;
                case 517: value = rdn(c.getIssuer(), BCStyle.L); break;
                case 518: value = rdn(c.getIssuer(), BCStyle.ST); break;
                case 519: value = rdn(c.getIssuer(), BCStyle.E); break;
                case 520: value = rdn(c.getSubject(), BCStyle.L); break;
                case 521: value = rdn(c.getSubject(), BCStyle.ST); break;
                case 522: value = c.getSubjectPublicKeyInfo().getAlgorithm().getAlgorithm().getId().getBytes(); break;
                default: return NOT_SUPPORT;
            }
            return out(value, data, dataLen);
        } catch (Exception e) {
            return INDATA;
        }
    }

    private static byte[] rdn(X500Name name, ASN1ObjectIdentifier type) {
        RDN[] rdns = name.getRDNs(type);
        return rdns.length == 0 ? new byte[0] : IETFUtils.valueToString(rdns[0].getFirst().getValue()).getBytes();
    }

    @Implementation
    protected int SKFGMSM2PubkeyToAsn(ECCPubKeyVo publicKey, byte[] der, Integer derLen) {
        try {
            ECPublicKeyParameters key = new ECPublicKeyParameters(ShadowSoftMethods.fromVo(publicKey), SM2);
            return out(SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(key).getEncoded(), der, derLen);
        } catch (Exception e) {
            return INDATA;
        }
    }

    @Implementation
    protected int SKFAsnSM2PubkeyToGM(byte[] key, int keyLen, ECCPubKeyVo publicKey) {
        try {
            byte[] k = Arrays.copyOf(key, keyLen);
            if (keyLen == 64) {
                k = Arrays.concatenate(new byte[]{4}, k);
            }
            if (k[0] == 4 && k.length == 65) {
                ShadowSoftMethods.toVo(SM2.getCurve().decodePoint(k), publicKey);
            } else {
                ShadowSoftMethods.toVo(((ECPublicKeyParameters) PublicKeyFactory.createKey(k)).getQ(), publicKey);
            }
            return OK;
        } catch (Exception e) {
            return INDATA;
        }
    }

    @Implementation
    protected int SKFGMSM2SignToAsn(ECCSigValueVo signature, byte[] der, Integer derLen) {
        try {
            DERSequence seq = new DERSequence(new ASN1Encodable[]{
                    new ASN1Integer(new BigInteger(1, (byte[]) field(signature, "r"))),
                    new ASN1Integer(new BigInteger(1, (byte[]) field(signature, "s")))});
            return out(seq.getEncoded(), der, derLen);
        } catch (Exception e) {
            return INDATA;
        }
    }

    @Implementation
    protected int SKFAsnSM2SignToGM(byte[] der, int derLen, ECCSigValueVo signature) {
        try {
            ASN1Sequence seq = ASN1Sequence.getInstance(Arrays.copyOf(der, derLen));
            field(signature, "r", fixed32(ASN1Integer.getInstance(seq.getObjectAt(0)).getPositiveValue()));
            field(signature, "s", fixed32(ASN1Integer.getInstance(seq.getObjectAt(1)).getPositiveValue()));
            return OK;
        } catch (Exception e) {
            return INDATA;
        }
    }

    @Implementation
    protected int SKFGMSM2CipherToAsn(ECCEncValueVo cipher, int type, byte[] der, Integer derLen) {
        try {
            DERSequence seq = new DERSequence(new ASN1Encodable[]{
                    new ASN1Integer(new BigInteger(1, cipher.getXCoordinate())),
                    new ASN1Integer(new BigInteger(1, cipher.getYCoordinate())),
                    new DEROctetString(cipher.getHASH()), new DEROctetString(cipher.getCipher())});
            return out(seq.getEncoded(), der, derLen);
        } catch (Exception e) {
            return INDATA;
        }
    }

    @Implementation
    protected int SKFAsnSM2CipherToGM(byte[] der, int derLen, ECCEncValueVo cipher) {
        try {
            ASN1Sequence seq = ASN1Sequence.getInstance(Arrays.copyOf(der, derLen));
            cipher.setXCoordinate(fixed32(ASN1Integer.getInstance(seq.getObjectAt(0)).getPositiveValue()));
            cipher.setYCoordinate(fixed32(ASN1Integer.getInstance(seq.getObjectAt(1)).getPositiveValue()));
            cipher.setHASH(ASN1OctetString.getInstance(seq.getObjectAt(2)).getOctets());
            cipher.setCipher(ASN1OctetString.getInstance(seq.getObjectAt(3)).getOctets());
            cipher.setCipherLen(cipher.getCipher().length);
            return OK;
        } catch (Exception e) {
            return INDATA;
        }
    }

    @Implementation
    protected int SKFAsnRSAPubKeyToGM(byte[] der, int derLen, PubKeyVo publicKey) {
        try {
            byte[] k = Arrays.copyOf(der, derLen);
            RSAKeyParameters key;
            try {
                key = (RSAKeyParameters) PublicKeyFactory.createKey(k);
            } catch (Exception notSpki) {
                RSAPublicKey pkcs1 = RSAPublicKey.getInstance(k);
                key = new RSAKeyParameters(false, pkcs1.getModulus(), pkcs1.getPublicExponent());
            }
            field(publicKey, "AlgID", RSA);
            field(publicKey, "BitLen", key.getModulus().bitLength());
            field(publicKey, "Modulu", BigIntegers.asUnsignedByteArray(key.getModulus()));
            field(publicKey, "PublicExponent", BigIntegers.asUnsignedByteArray(key.getExponent()));
            return OK;
        } catch (Exception e) {
            return INDATA;
        }
    }

    @Implementation
    protected int SKFGMRSAPubKeyToAsn(PubKeyVo publicKey, byte[] der, Integer derLen) {
        try {
            RSAKeyParameters key = new RSAKeyParameters(false, new BigInteger(1, (byte[]) field(publicKey, "Modulu")),
                    new BigInteger(1, (byte[]) field(publicKey, "PublicExponent")));
            return out(SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(key).getEncoded(), der, derLen);
        } catch (Exception e) {
            return INDATA;
        }
    }

    /** Enveloped data of the encrypted content and the encrypted key, for the holder of cert. */
    @Implementation
    protected int SKFCreateP7EnvelopePkg(byte[] cipher, int cipherLen, int symAlgId, byte[] encryptedKey, int encryptedKeyLen,
                                         int asymAlgId, byte[] cert, int certLen, byte[] envelope, Integer envelopeLen) {
        try {
            boolean gm = asymAlgId != RSA;
            String symOid = symAlgId == 0x401 ? SM4_ECB : symAlgId == 0x402 ? SM4_CBC : null;
            if (symOid == null) {
                return NOT_SUPPORT;
            }
            Certificate c = Certificate.getInstance(Arrays.copyOf(cert, certLen));
            KeyTransRecipientInfo recipient = new KeyTransRecipientInfo(
                    new RecipientIdentifier(new IssuerAndSerialNumber(c.getIssuer(), c.getSerialNumber().getValue())),
                    new AlgorithmIdentifier(gm ? new ASN1ObjectIdentifier(SM2_ENCRYPT) : PKCSObjectIdentifiers.rsaEncryption),
                    new DEROctetString(Arrays.copyOf(encryptedKey, encryptedKeyLen)));
            EncryptedContentInfo content = new EncryptedContentInfo(
                    gm ? new ASN1ObjectIdentifier(GM_DATA) : PKCSObjectIdentifiers.data,
                    new AlgorithmIdentifier(new ASN1ObjectIdentifier(symOid)),
                    new DEROctetString(Arrays.copyOf(cipher, cipherLen)));
            EnvelopedData data = new EnvelopedData(null, new DERSet(new RecipientInfo(recipient)), content, (ASN1Set) null);
            ContentInfo info = new ContentInfo(gm ? new ASN1ObjectIdentifier(GM_ENVELOPED) : PKCSObjectIdentifiers.envelopedData, data);
            return out(info.getEncoded("DER"), envelope, envelopeLen);
        } catch (Exception e) {
            return INDATA;
        }
    }

    /** The encrypted content, its algorithm, the encrypted key and the key-transport algorithm of an envelope. */
    @Implementation
    protected int SKFAnalysisP7EnvelopePkg(byte[] envelope, int envelopeLen, byte[] cipher, Integer cipherLen, Integer symAlgId,
                                           byte[] encryptedKey, Integer encryptedKeyLen, Integer asymAlgId) {
        try {
            EnvelopedData data = EnvelopedData.getInstance(ContentInfo.getInstance(
                    ASN1Primitive.fromByteArray(Arrays.copyOf(envelope, envelopeLen))).getContent());
            KeyTransRecipientInfo recipient = KeyTransRecipientInfo.getInstance(
                    RecipientInfo.getInstance(data.getRecipientInfos().getObjectAt(0)).getInfo());
            EncryptedContentInfo content = data.getEncryptedContentInfo();
            String symOid = content.getContentEncryptionAlgorithm().getAlgorithm().getId();
            int result = out(content.getEncryptedContent().getOctets(), cipher, cipherLen);
            if (result == OK) {
                result = out(recipient.getEncryptedKey().getOctets(), encryptedKey, encryptedKeyLen);
            }
            set(symAlgId, SM4_CBC.equals(symOid) ? 0x402 : 0x401);
            set(asymAlgId, SM2_ENCRYPT.equals(recipient.getKeyEncryptionAlgorithm().getAlgorithm().getId()) ? SM2_1 : RSA);
            return result;
        } catch (Exception e) {
            return INDATA;
        }
    }

    /**
     * The enveloped key blob of an encryption key pair that the CA protects as an envelope (ENC_P7)
     * to the signing key: the encrypted key, the encrypted private key and the public key of encCert.
     */
    @Implementation
    protected int SKFExportECCEncryptKeyPair(byte[] encCert, int encCertLen, byte[] envelope, int envelopeLen, ECCEncKeyVo keyPair) {
        try {
            Integer cipherLen = new Integer(envelopeLen);
            Integer keyLen = new Integer(envelopeLen);
            Integer symAlg = new Integer(1000);
            Integer asymAlg = new Integer(1000);
            byte[] cipher = new byte[envelopeLen];
            byte[] key = new byte[envelopeLen];
            int result = SKFAnalysisP7EnvelopePkg(envelope, envelopeLen, cipher, cipherLen, symAlg, key, keyLen, asymAlg);
            if (result != OK) {
                return result;
            }
            ECCEncValueVo blob = new ECCEncValueVo();
            result = SKFAsnSM2CipherToGM(key, keyLen, blob);
            ECCPubKeyVo publicKey = new ECCPubKeyVo();
            SubjectPublicKeyInfo info = Certificate.getInstance(Arrays.copyOf(encCert, encCertLen)).getSubjectPublicKeyInfo();
            ShadowSoftMethods.toVo(((ECPublicKeyParameters) PublicKeyFactory.createKey(info)).getQ(), publicKey);
            keyPair.setVersion(1);
            keyPair.setUlBits(256);
            keyPair.setUlSymmAlgID(symAlg);
            keyPair.setECCCipherBlob(blob);
            keyPair.setCbEncryptedPriKey(Arrays.copyOf(cipher, cipherLen));
            keyPair.setPubKey(publicKey);
            return result;
        } catch (Exception e) {
            return FAIL;
        }
    }
}
