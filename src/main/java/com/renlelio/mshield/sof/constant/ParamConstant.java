package com.renlelio.mshield.sof.constant;

/**
 * Parameter values of the SOF layer: key lengths, card types, certificate states, key-import
 * mechanisms and the PIN retry counts (the server's security policy may change them).
 */
public class ParamConstant {

    public static final int ALG_KEY_LEN_256 = 256;
    public static final int ALG_KEY_LEN_1024 = 1024;
    public static final int ALG_KEY_LEN_2048 = 2048;

    public static final int CARD_IDENTITY = 1;
    public static final int CARD_OFFICER = 2;
    public static final int CARD_PASSPORT = 3;
    public static final int CARD_SOLDBUCH = 4;
    public static final int CARD_DIPLOMAT_CERTIFICATE = 5;
    public static final int CARD_POLICE_OFFICER_CERTIFICATE = 6;
    public static final int CARD_OTHER = 7;

    /** Certificate states of updateCertStatus: 1 unfreeze, 2 freeze, 3 revoke. */
    public static final long CERTSTATUS_UNLOCKED = 1;
    public static final long CERTSTATUS_LOCKED = 2;
    public static final long CERTSTATUS_REVOKE = 3;

    /** How the server protects the encryption key pair: a PKCS#7 envelope, or the GM format. */
    public static final String ENC_P7_NAME = "ENC_P7";
    public static final String ENC_GM_NAME = "ENC_GM";

    public static final String PIN_TYPE_WITHOUT_CACHE = "PIN_TYPE_WITHOUT_CACHE";
    public static final String PIN_TYPE_WITHOUT_NO_CACHE = "PIN_TYPE_WITHOUT_NO_CACHE";

    /**
     * These are not final because the server's security policy overwrites them, so read them at
     * the point of use rather than copying them once.
     */
    public static int szAdminPinRetryCount = 10;
    public static int szUserPinRetryCount = 10;
}
