package com.renlelio.mshield.sof.pkcs7;

import android.content.Context;
import com.renlelio.mshield.sof.interfaces.DisEnvDataCallBack;

/**
 * PKCS#7 envelopes and signed-data info, with the PIN from the cache or a PIN dialog.
 */
public interface PKCS7WithoutPin {
    /**
     * Returns nothing; the plain data arrives through the callback, since the PIN may first be
     * asked for in a dialog shown with context.
     */
    void disEnvData(Context context, String p7Data, DisEnvDataCallBack resultData);
    String envData(String certHex, String symName, byte[] p7Data);
    String getP7SignDataInfo(String p7Data, int signData, int p7Type);
}
