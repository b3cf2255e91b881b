/*
 * Symmetric cipher calls on one key handle, either one-shot or as an Init, Update, Final sequence.
 * Each Init takes the IV, a padding type and a feedback bit length.
 */
package com.renlelio.mshield.hskf.interfaces;

import com.renlelio.mshield.hskf.result.HskfResult;

/**
 * A symmetric key handle on the device.
 */
public interface HSKF_AgreeKey {
    byte[] HSKF_Decrypt(byte[] encryptedData);
    byte[] HSKF_DecryptFinal();
    HskfResult HSKF_DecryptInit(byte[] IV, int paddingType, int feedBitLen);
    byte[] HSKF_DecryptUpdate(byte[] encryptedData);
    byte[] HSKF_Encrypt(byte[] plainData);
    byte[] HSKF_EncryptFinal();
    HskfResult HSKF_EncryptInit(byte[] IV, int paddingType, int feedBitLen);
    byte[] HSKF_EncryptUpdate(byte[] plainData);
    HskfResult HSKF_CloseKeyOperatin();
}
