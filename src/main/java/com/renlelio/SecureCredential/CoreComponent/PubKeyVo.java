/*
 * RSA public key fields for SKFAsnRSAPubKeyToGM and SKFGMRSAPubKeyToAsn, reachable only through
 * reflection or JNI.
 */
package com.renlelio.SecureCredential.CoreComponent;

public class PubKeyVo {
	/**
	 * 密钥算法
	 */
	private int AlgID;
	/**
	 * 密钥模数位长
	 */
	private int BitLen;
	/**
	 * RSA模
	 */
	private byte[] Modulu;
	/**
	 * RSA公钥指数
	 */
	private byte[] PublicExponent;
}
