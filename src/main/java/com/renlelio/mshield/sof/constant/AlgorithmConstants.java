/*
 * Holds the algorithm names, numeric algorithm flags, certificate item codes, container types and
 * key access values used across the SDK, along with static lookups that translate between them.
 * Name strings such as "SM4_CBC" are turned into numeric flags by the get...Alg... methods, and
 * into family, mode or digest names by the get...Name... methods. getSymmNameBySymmAlg goes the
 * other way, from a flag to a family name. Every method is static and keeps no state. For
 * unmatched non-null input, int results are 0 and String results are null, except
 * getAsyNameByAsyAlgName, which returns its input unchanged.
 */
package com.renlelio.mshield.sof.constant;

public class AlgorithmConstants {


    /**
     * CSP 实现的算法 名称 串
     */
    public static final String SM3_SymAlg = "SM3";
    public static final String SHA1_SymAlg = "SHA1";
    public static final String SHA256_SymAlg = "SHA256";
    public static final String SM2_SymAlg = "SM2";

    /**
     * The SM2_n names map to distinct flags in getAsyAlgByAsyAlgName but all collapse to "SM2" in
     * getAsyNameByAsyAlgName.
     */
    public static final String SM2_1_SymAlg = "SM2_1";
    public static final String SM2_2_SymAlg = "SM2_2";
    public static final String SM2_3_SymAlg = "SM2_3";
    public static final String RSA_SymAlg = "RSA";
    public static final String AES_SymAlg = "AES";
    public static final String SM4_SymAlg = "SM4";
    public static final String DES_SymAlg = "DES";
    public static final String DES3_SymAlg = "3DES";
    /**
     * Block-cipher names join a family and a mode with an underscore. The lookup methods match
     * them by literal comparison, not by parsing, so a new name must also be added to each lookup
     * list.
     */
    public static final String AES_ECB_SymAlg = "AES_ECB";
    public static final String AES_CBC_SymAlg = "AES_CBC";
    public static final String AES_CFB_SymAlg = "AES_CFB";
    public static final String AES_OFB_SymAlg = "AES_OFB";
    public static final String AES_MAC_SymAlg = "AES_MAC";
    public static final String DES_ECB_SymAlg = "DES_ECB";
    public static final String DES_CBC_SymAlg = "DES_CBC";
    public static final String DES_CFB_SymAlg = "DES_CFB";
    public static final String DES_OFB_SymAlg = "DES_OFB";
    public static final String DES_MAC_SymAlg = "DES_MAC";
    public static final String DES3_ECB_SymAlg = "3DES_ECB";
    public static final String DES3_CBC_SymAlg = "3DES_CBC";
    public static final String DES3_CFB_SymAlg = "3DES_CFB";
    public static final String DES3_OFB_SymAlg = "3DES_OFB";
    public static final String DES3_MAC_SymAlg = "3DES_MAC";
    public static final String SM4_ECB_SymAlg = "SM4_ECB";
    public static final String SM4_CBC_SymAlg = "SM4_CBC";
    public static final String SM4_CFB_SymAlg = "SM4_CFB";
    public static final String SM4_OFB_SymAlg = "SM4_OFB";
    public static final String SM4_MAC_SymAlg = "SM4_MAC";
    /**
     * Signature names pair a digest with an asymmetric algorithm. getHashNameBySignAlgName and
     * getAsyNameBySignAlgName each pick out one half.
     */
    public static final String SM3_RSA_SymAlg = "SM3_RSA";
    public static final String SHA1_RSA_SymAlg = "SHA1_RSA";
    public static final String SHA256_RSA_SymAlg = "SHA256_RSA";
    public static final String SM3_SM2_SymAlg = "SM3_SM2";

    /**
     * 摘要算法标识
     */
    public static final int SM3 = 0x00000001;
    /**
     * Digest flags are single low bits (1, 2, 4), so they can be ORed with an asymmetric flag
     * without overlapping it.
     */
    public static final int SHA1 = 0x00000002;
    public static final int SHA256 = 0x00000004;


    /**
     * 非对称算法标识
     */
    public final static int SM2_1 = 0x00020100;
    /**
     * The SM2 variants share 0x0002 in the upper half and differ by one bit in the second byte
     * (0x01, 0x02, 0x04), while RSA sits at 0x0001 in the upper half. None of them use the lowest
     * byte, which the digest flags occupy.
     */
    public final static int SM2_2 = 0x00020200;
    public final static int SM2_3 = 0x00020400;
    public static final int RSA = 0x00010000;
    /**
     * 对称算法标识
     */
    public static final int SM4_ECB = 0x00000401;
    /**
     * The second byte selects the family (0x04 SM4, 0x10 AES, 0x20 DES, 0x40 3DES) and the low
     * byte selects the mode (0x01 ECB, 0x02 CBC, 0x04 CFB, 0x08 OFB, 0x10 MAC). For example,
     * AES_CBC = 0x1000 | 0x02 = 0x1002.
     */
    public static final int SM4_CBC = 0x00000402;
    public static final int SM4_CFB = 0x00000404;
    public static final int SM4_OFB = 0x00000408;
    public static final int SM4_MAC = 0x00000410;

    public static final int AES_ECB = 0x00001001;
    public static final int AES_CBC = 0x00001002;
    public static final int AES_CFB = 0x00001004;
    public static final int AES_OFB = 0x00001008;
    public static final int AES_MAC = 0x00001010;

    public static final int DES_ECB = 0x00002001;
    public static final int DES_CBC = 0x00002002;
    public static final int DES_CFB = 0x00002004;
    public static final int DES_OFB = 0x00002008;
    public static final int DES_MAC = 0x00002010;

    public static final int DES3_ECB = 0x00004001;
    public static final int DES3_CBC = 0x00004002;
    public static final int DES3_CFB = 0x00004004;
    public static final int DES3_OFB = 0x00004008;
    public static final int DES3_MAC = 0x00004010;


    /**
     * 签名算法标识
     */
    public static final int SM3_RSA = (SM3 | RSA);
    /**
     * Worked values: SM3_SM2 = 0x00000001 | 0x00020100 = 0x00020101, and SHA256_RSA = 0x00000004 |
     * 0x00010000 = 0x00010004.
     */
    public static final int SM3_SM2 = (SM3 | SM2_1);
    public static final int SHA1_RSA = (SHA1 | RSA);
    public static final int SHA256_RSA = (SHA256 | RSA);
    /***************************************证书信息项**************************************************************/
    public static final int CERT_VERSION = 501;
    /**
     * These item codes are plain ints running from 501 to 522, with 503, 504 and 516 not assigned
     * here. They are not bit flags and cannot be combined.
     */
    public static final int CERT_SERIAL = 502;
    public static final int CERT_NOTBEFORE_TIME = 505;
    public static final int CERT_NOTAFTER_TIME = 506;
    public static final int CERT_COMMON_NAME = 507;
    public static final int CERT_DER_PUBLIC_KEY = 508;
    public static final int CERT_ISSUER_CN = 509;
    public static final int CERT_ISSUER_O = 510;
    public static final int CERT_ISSUER_OU = 511;
    public static final int CERT_SUBJECT_CN = 512;
    public static final int CERT_SUBJECT_O = 513;
    public static final int CERT_SUBJECT_OU = 514;
    public static final int CERT_SUBJECT_EMAIL = 515;
    public static final int CERT_ISSUER_L = 517;
    public static final int CERT_ISSUER_S = 518;
    public static final int CERT_ISSUER_EMAIL = 519;
    public static final int CERT_SUBJECT_L = 520;
    public static final int CERT_SUBJECT_S = 521;
    public static final int CERT_ALGORITHM = 522;

    /**********************************框架定义数据相关的变量**********************************************/
    //容器类型
    public static final int CONTAINERTYPE_NULL = 0x00000000;
    /**
     * Container types are the sequential values 0 to 3, not bit flags.
     */
    public static final int CONTAINERTYPE_RSA = 0x00000001;
    public static final int CONTAINERTYPE_SM2 = 0x00000002;
    public static final int CONTAINERTYPE_Threshold = 0x00000003;


    /**********************************秘钥权限 **********************************************************************/
    public static final int SECURE_ANYONE_ACCOUNT = 0xff;
    public static final int SECURE_USER_ACCOUNT = 0x10;
    public static final int SECURE_NEVER_ACCOUNT = 0x00;

    //根据算法名获得算法模式（CSP中的）
    public static String getModeNameBySymmAlgName(String symmAlgName) {
        // Because equals is called on the literal, a null name falls through every test and
        // returns null. For example, "3DES_OFB" matches the fourth test and returns "OFB", while a
        // bare family name such as "AES" returns null.
        if ("AES_CBC".equals(symmAlgName) || "DES_CBC".equals(symmAlgName) || "3DES_CBC".equals(symmAlgName) || "SM4_CBC".equals(symmAlgName))
            return "CBC";
        if ("AES_CFB".equals(symmAlgName) || "DES_CFB".equals(symmAlgName) || "3DES_CFB".equals(symmAlgName) || "SM4_CFB".equals(symmAlgName))
            return "CFB";
        if ("AES_ECB".equals(symmAlgName) || "DES_ECB".equals(symmAlgName) || "3DES_ECB".equals(symmAlgName) || "SM4_ECB".equals(symmAlgName))
            return "ECB";
        if ("AES_OFB".equals(symmAlgName) || "DES_OFB".equals(symmAlgName) || "3DES_OFB".equals(symmAlgName) || "SM4_OFB".equals(symmAlgName))
            return "OFB";
        if ("AES_MAC".equals(symmAlgName) || "DES_MAC".equals(symmAlgName) || "3DES_MAC".equals(symmAlgName) || "SM4_MAC".equals(symmAlgName))
            return "MAC";
        return null;
    }

    //根据算法名获得算法类型（CSP中的）
    public static int getHashNameByHashAlg(String hashAlgName) {
        // Returns the numeric digest flag for a digest name, e.g. "SHA256" gives 4 and an unknown
        // name gives 0. A switch on a String throws NullPointerException when the name is null.
        switch (hashAlgName) {
            case "SM3":
                return SM3;
            case "SHA1":
                return SHA1;
            case "SHA256":
                return SHA256;
            default:
                return 0;
        }
    }

    public static String getHashNameBySignAlgName(String signAlgName) {
        // Only the four signature names are recognised. "SM3_RSA" and "SM3_SM2" both give "SM3";
        // null or any other value gives null.
        if ("SM3_RSA".equals(signAlgName) || "SM3_SM2".equals(signAlgName))
            return "SM3";
        if ("SHA1_RSA".equals(signAlgName))
            return "SHA1";
        if ("SHA256_RSA".equals(signAlgName))
            return "SHA256";
        return null;
    }

    //根据签名算法获取非对称算法（处理算法）
    public static String getAsyNameBySignAlgName(String signAlgName) {
        // "SM2_1" is also accepted here and yields "SM2", whereas "SM2_2", "SM2_3" and a bare
        // "SM2" give null.
        if ("SM3_RSA".equals(signAlgName) || "SHA1_RSA".equals(signAlgName) || "SHA256_RSA".equals(signAlgName))
            return "RSA";
        if ("SM3_SM2".equals(signAlgName) || "SM2_1".equals(signAlgName))
            return "SM2";
        return null;
    }

    //根据非对称算法名获取算法名称
    public static String getAsyNameByAsyAlgName(String asyAlgName) {
        // Any other value, including "RSA", an unknown string or null, is returned unchanged.
        if ("SM2_1".equals(asyAlgName) || "SM2_2".equals(asyAlgName) || "SM2_3".equals(asyAlgName))
            return "SM2";
        return asyAlgName;
    }

    //根据算法名获得算法类型（CSP中的）
    public static int getAsyAlgByAsyAlgName(String asyAlgName) {
        // "SM2" and "SM2_1" share a case, so both yield 0x00020100. An unknown name yields 0, and
        // null throws NullPointerException from the String switch.
        switch (asyAlgName) {
            case "SM2_1":
            case "SM2":
                return SM2_1;
            case "SM2_2":
                return SM2_2;
            case "SM2_3":
                return SM2_3;
            case "RSA":
                return RSA;
            default:
                return 0;
        }
    }

    public static int getHashAlgBySignAlgName(String signAlgName) {
        // Numeric counterpart of getHashNameBySignAlgName, e.g. "SHA1_RSA" gives 2. Null and
        // unknown names give 0, because equals is called on the literals.
        if ("SM3_RSA".equals(signAlgName) || "SM3_SM2".equals(signAlgName))
            return SM3;
        if ("SHA1_RSA".equals(signAlgName))
            return SHA1;
        if ("SHA256_RSA".equals(signAlgName))
            return SHA256;
        else
            return 0;
    }

    public static int getSymmAlgBySymmAlgName(String symmAlgName) {
        // Each of the twenty family_mode names maps to its flag, with the "3DES_" names mapping to
        // the DES3_ constants. Bare family names such as "SM4" are not cases and return 0, and
        // null throws NullPointerException.
        switch (symmAlgName) {
            case "AES_ECB":
                return AES_ECB;
            case "AES_CBC":
                return AES_CBC;
            case "AES_CFB":
                return AES_CFB;
            case "AES_OFB":
                return AES_OFB;
            case "AES_MAC":
                return AES_MAC;
            case "DES_ECB":
                return DES_ECB;
            case "DES_CBC":
                return DES_CBC;
            case "DES_CFB":
                return DES_CFB;
            case "DES_OFB":
                return DES_OFB;
            case "DES_MAC":
                return DES_MAC;
            case "3DES_ECB":
                return DES3_ECB;
            case "3DES_CBC":
                return DES3_CBC;
            case "3DES_CFB":
                return DES3_CFB;
            case "3DES_OFB":
                return DES3_OFB;
            case "3DES_MAC":
                return DES3_MAC;
            case "SM4_ECB":
                return SM4_ECB;
            case "SM4_CBC":
                return SM4_CBC;
            case "SM4_CFB":
                return SM4_CFB;
            case "SM4_OFB":
                return SM4_OFB;
            case "SM4_MAC":
                return SM4_MAC;
            default:
                return 0;
        }
    }

    //根据算法名获得算法名称（CSP中的）
    public static String getSymmNameBySymmAlgName(String symmAlgName) {
        // Only ECB, CBC, CFB and OFB names are listed, so a "_MAC" name returns null here, while
        // getSymmNameBySymmAlg maps the MAC flags to their family.
        if ("AES_ECB".equals(symmAlgName) || "AES_CBC".equals(symmAlgName) || "AES_CFB".equals(symmAlgName) || "AES_OFB".equals(symmAlgName))
            return "AES";
        if ("DES_ECB".equals(symmAlgName) || "DES_CBC".equals(symmAlgName) || "DES_CFB".equals(symmAlgName) || "DES_OFB".equals(symmAlgName))
            return "DES";
        if ("3DES_ECB".equals(symmAlgName) || "3DES_CBC".equals(symmAlgName) || "3DES_CFB".equals(symmAlgName) || "3DES_OFB".equals(symmAlgName))
            return "3DES";
        if ("SM4_ECB".equals(symmAlgName) || "SM4_CBC".equals(symmAlgName) || "SM4_CFB".equals(symmAlgName) || "SM4_OFB".equals(symmAlgName))
            return "SM4";
        return null;
    }

    //根据算法类型获得算法名（CSP中的）
    public static String getSymmNameBySymmAlg(int symmAlg) {
        // Compares against exact flag values, so 0x1010 gives "AES", while 0 or a mixed value such
        // as 0x1003 gives null.
        if (symmAlg == AES_ECB || symmAlg == AES_CBC || symmAlg == AES_CFB || symmAlg == AES_MAC || symmAlg == AES_OFB)
            return "AES";
        if (symmAlg == DES_ECB || symmAlg == DES_CBC || symmAlg == DES_CFB || symmAlg == DES_MAC || symmAlg == DES_OFB)
            return "DES";
        if (symmAlg == DES3_ECB || symmAlg == DES3_CBC || symmAlg == DES3_CFB || symmAlg == DES3_MAC || symmAlg == DES3_OFB)
            return "3DES";
        if (symmAlg == SM4_ECB || symmAlg == SM4_CBC || symmAlg == SM4_CFB || symmAlg == SM4_MAC || symmAlg == SM4_OFB)
            return "SM4";
        return null;
    }

}
