package com.renlelio.mshield.hskf.constant;

import com.renlelio.mshield.sof.constant.AlgorithmConstants;

/**
 * Fixed values of the device layer: the SDK's own transport application and container, the PIN
 * types and the algorithm ids that the layers above pass down.
 */
public class HskfConstants {

    /** The SDK's own application and container, which hold the device key for the network envelope. */
    public static final String APP_NAME = "MSHIELD_TRANSPORT";
    /**
     * Both are aliases of APP_NAME, so changing APP_NAME moves all three names together.
     */
    public static final String APPLICATION_NAME = APP_NAME;
    public static final String RESERVED_APP_NAME = APP_NAME;
    public static final String CONTAINER_NAME = "MSHIELD_DEVICE";
    public static final String ADMIN_PIN = "12345678";
    public static final String USER_PIN = "11111111";
    /**
     * PIN_CODE and UNBLOCK_PIN_PARAM follow USER_PIN and ADMIN_PIN. Change the sources, not the
     * aliases.
     */
    public static final String PIN_CODE = USER_PIN;
    public static final String UNBLOCK_PIN_PARAM = ADMIN_PIN;
    /**
     * getBytes() uses the platform charset. These ASCII digits give the same 16 bytes in any
     * ASCII-compatible charset.
     */
    public static final byte[] DEV_AUTH_DATA = "1234567812345678".getBytes();

    /** PIN types (SKF): 0 administrator, 1 user. */
    public static final int USER_PIN_TYPE = 1;
    public static final int PIN_TYPE = USER_PIN_TYPE;
    public static final int NEW_APP_PIN_TYPE = USER_PIN_TYPE;
    public static final int CHANGE_PIN_TYPE = USER_PIN_TYPE;
    public static final int APP_CREATE_RIGHTS = 1;

    /** Digest ids; G is the SM3 digest that takes the signer's public key and id (Z value). */
    public static final int DIGEST_SM3 = AlgorithmConstants.SM3;
    /**
     * DIGEST_ALG, DIGEST_ALG_ID and G are all SM3 under other names, kept for different call
     * sites.
     */
    public static final int DIGEST_ALG = DIGEST_SM3;
    public static final int DIGEST_ALG_ID = DIGEST_SM3;
    public static final int G = DIGEST_SM3;

    public static final int ECC_KEY_ALG_ID = AlgorithmConstants.SM2_1;
    public static final int RSA_KEY_PAIR_ALG = AlgorithmConstants.SM4_ECB;
    public static final int GC_RSA_KEY_PAIR_ALG = AlgorithmConstants.SM4_ECB;
    public static final int SESSION_KEY_ALG_ID = AlgorithmConstants.SM4_ECB;
    public static final int SYMM_ALG_ID = AlgorithmConstants.SM4_ECB;

    /** Encoding of an SM2 cipher: 1 = the DER SEQUENCE {x, y, hash, cipher}. */
    public static final int SESSION_KEY_FLAG = 1;
    /**
     * Same encoding flag as SESSION_KEY_FLAG. Both must stay 1 while callers expect the DER
     * SEQUENCE form.
     */
    public static final int ECC_EXPORT_FLAG = 1;
}
