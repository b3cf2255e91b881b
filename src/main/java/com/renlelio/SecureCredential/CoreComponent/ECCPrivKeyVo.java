/*
 * Bit length and private key bytes, with no accessors, so only reflection or JNI reaches them.
 */
package com.renlelio.SecureCredential.CoreComponent;

public class ECCPrivKeyVo {
    private int BitLen;
    private byte[] PrivateKey;
}
