/*
 * Algorithm id, bit length and RSA key components; with no accessors, only reflection or JNI
 * reaches them.
 */
package com.renlelio.SecureCredential.CoreComponent;

public class PrivKeyVo {
	private int AlgID;
	private int BitLen;
	private byte[] Modulus;
	private byte[] Prime1;
	private byte[] Prime2;
	private byte[] Prime1Exponent;
	private byte[] Prime2Exponent;
	private byte[] Coefficient;
	private byte[] PublicExponent;
	private byte[] PrivateExponent;
}
