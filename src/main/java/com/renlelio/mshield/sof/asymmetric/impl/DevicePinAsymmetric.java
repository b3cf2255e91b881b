/*
 * Makes the PIN-taking decryption accept a plain PIN by hashing it with the device before
 * delegating to AsymmetricPinImpl. Encryption is inherited unchanged.
 */
package com.renlelio.mshield.sof.asymmetric.impl;

import android.content.Context;

import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.sof.utils.BaseUtil;
import com.renlelio.mshield.sof.utils.SofStringUtil;

public class DevicePinAsymmetric  extends AsymmetricPinImpl{
	/**
	 * Kept here because the parent's device field is private and the hash needs it.
	 */
	private HSKF_Device device;
	public DevicePinAsymmetric(Context context, HSKF_Device device,String userId,String appName,String containerName,String algName) {
		super(context, device, userId,appName,containerName,algName);
		this.device = device;
	}
	@Override
	public String pubKeyEncrypt(String enCert, byte[] data) {
		return super.pubKeyEncrypt(enCert, data);
	}

	@Override
	public byte[] priKeyDecrypt(String pin, String encData,boolean pubOrPriHeader) {
		// A null or empty PIN is passed through unhashed, so the parent's parameter check rejects
		// it rather than the hash function.
		if (!SofStringUtil.isNullOrEmpty(pin)) {
			pin = BaseUtil.sm3Hash(pin,device);
		}
		return super.priKeyDecrypt(pin, encData,pubOrPriHeader);
	}

}
