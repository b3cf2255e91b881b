/*
 * Declares public-key encryption and a private-key decryption that takes no PIN argument and
 * reports its outcome through a callback instead of a return value.
 */
package com.renlelio.mshield.sof.asymmetric;

import android.content.Context;

import com.renlelio.mshield.sof.interfaces.AsymdencryptResultVoCallBack;

public interface AsymmetricWithoutPin {
	public String pubKeyEncrypt(String enCert,byte[] data);
	public void priKeyDecrypt(Context context,String encData,boolean pubOrPriHeader,AsymdencryptResultVoCallBack resultVoCallBack);
}
