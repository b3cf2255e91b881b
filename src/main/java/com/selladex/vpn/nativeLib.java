/*
 * Declares the static JNI entry points used by the Java side. Every method returns an int and
 * takes only primitive arrays, strings or ints, so any result other than the return value comes
 * back through arrays the caller passes in.
 */
package com.selladex.vpn;

/**
 * JNI bindings into the native library "telrorix", which is loaded once when this class is first
 * used.
 */
public class nativeLib {
    static {
        // If the library cannot be found, System.loadLibrary throws UnsatisfiedLinkError from this
        // initializer, so the first use of any method fails and the class stays unusable
        // afterwards.
        System.loadLibrary("telrorix");
    }

    public static native int async_connect(byte[] in, int[] inLen);

    public static native int createSSLCtx();

    public static native int ctxCheckError();

    public static native int ctxCheckRecv();

    public static native int ctxCheckSend();

    public static native int sendAlert(int level, int description, byte[] out, int[] outLen);

    /**
     * out and outLen are caller-owned arrays, and passing the length as an int array lets a length
     * come back beside the int result.
     */
    public static native int sslDecrypt(byte[] in, int inLen, byte[] out, int[] outLen);

    public static native int sslDecryptUdp(byte[] in, int inLen, byte[] out, int[] outLen);

    public static native int sslEncrypt(byte[] in, int inLen, byte[] out, int[] outLen);

    public static native int sslEncryptUdp(byte[] in, int inLen, byte[] out, int[] outLen);

    public static native int sslFree();

    public static native int sslInit();

    public static native int setSSLStateError();

    public static native int loadConfig(String vpnType);

    public static native int WriteCertAndKeyData(byte[] certData, int certDataLen);

    /**
     * Takes six buffers, each followed by its length, the same shape as CertFormSKF below.
     */
    public static native int certchk(byte[] bdid,int bdid_len,
                              byte[] time, int time_len,
                              byte[] tzone,int tzone_len,
                              byte[] tzoneL,int tzoneL_len,
                              byte[] sign, int sign_len,
                              byte[] Hash, int Hash_len);
    public static native int CertFormSKF(byte[] bdid,int bdid_len,
                                         byte[] time, int time_len,
                                         byte[] tzone,int tzone_len,
                                         byte[] tzoneL,int tzoneL_len,
                                         byte[] sign, int sign_len,
                                         byte[] Hash, int Hash_len);

    public static native int saveInt(String key, String name, String value,int length);
    public static native int saveString(String key, String name, String value,String length);



}
