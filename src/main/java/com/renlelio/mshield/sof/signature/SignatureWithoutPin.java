/*
 * Declares the counterpart that takes no PIN. The three signing methods take a Context and hand
 * their SignResultVo to a SignResultVoCallBack instead of returning it, while the three
 * verifications return a boolean directly.
 */
package com.renlelio.mshield.sof.signature;

import android.content.Context;
import com.renlelio.mshield.sof.interfaces.SignResultVoCallBack;

/**
 * Signing and verifying, with the PIN from the cache or a PIN dialog.
 */
public interface SignatureWithoutPin {
    void signData(Context context, byte[] inputData, SignResultVoCallBack resultCallBack);
    void signDataByP7(Context context, byte[] inputData, SignResultVoCallBack resultCallBack);
    void signDataByP7De(Context context, byte[] inputData, SignResultVoCallBack resultCallBack);
    /**
     * The types differ from SignatureWithPin.verifyData: here inputData is the String and signData
     * is the byte array.
     */
    boolean verifyData(String inputData, byte[] signData, String publicKeyStr);
    boolean verifyDataByP7(String p7Sign);
    boolean verifyDataByP7De(String p7Sign, byte[] srcData);
}
