package com.renlelio.mshield.sof.symmetric;

import android.content.Context;
import com.renlelio.mshield.sof.interfaces.MKeyResultVoCallBack;

/**
 * Symmetric encryption with a session key, imported with the PIN from the cache or a PIN dialog.
 */
public interface SymmetricWithoutPin {
    byte[] decryptData(String encryptData);
    String encryptData(byte[] inputData);
    /**
     * The import result arrives through the callback, since the PIN may first be asked for in a
     * dialog; the other methods return directly.
     */
    void importSessionKey(Context context, String symmKey, MKeyResultVoCallBack resultCallBack);
    boolean importSessionKeyWithSrc(byte[] src);
}
