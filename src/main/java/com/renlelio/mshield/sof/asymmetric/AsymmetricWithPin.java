/*
 * Declares public-key encryption and private-key decryption that takes the PIN directly.
 */
package com.renlelio.mshield.sof.asymmetric;

public interface AsymmetricWithPin {
	public String pubKeyEncrypt(String enCert,byte[] data);
	public byte[] priKeyDecrypt(String pin,String encData,boolean pubOrPriHeader);
}
