package com.renlelio.mshield.sof.symmetric;

/**
 * Symmetric encryption with a session key, imported with the PIN as an argument.
 */
public interface SymmetricWithPin {
    byte[] decryptData(String encryptData);
    String encryptData(byte[] inputData);
    /**
     * Only the session key import takes the PIN; encryptData and decryptData take none.
     */
    boolean importSessionKey(String symmKey, String pin);
    boolean importSessionKeyWithSrc(byte[] src);
}
