/*
 * Holds an SM2 ciphertext as X and Y coordinates, a hash, the cipher bytes and a separate length,
 * the same pieces that sm2EncodeCipher and sm2DecodeCipher take.
 */
package com.renlelio.SecureCredential.CoreComponent;

public class ECCEncValueVo {

	/**
	 * Set independently of Cipher, so nothing keeps it equal to Cipher.length.
	 */
	private int CipherLen;
	private byte[] XCoordinate;
	private byte[] YCoordinate;
	private byte[] HASH;
	private byte[] Cipher;

	public byte[] getCipher() {
		return Cipher;
	}

	public int getCipherLen() {
		return CipherLen;
	}

	public byte[] getHASH() {
		return HASH;
	}

	public byte[] getXCoordinate() {
		return XCoordinate;
	}

	public byte[] getYCoordinate() {
		return YCoordinate;
	}

	public void setCipher(byte[] cipher) {
		Cipher = cipher;
	}

	public void setCipherLen(int cipherLen) {
		CipherLen = cipherLen;
	}

	public void setHASH(byte[] HASH) {
		this.HASH = HASH;
	}

	public void setXCoordinate(byte[] XCoordinate) {
		this.XCoordinate = XCoordinate;
	}

	public void setYCoordinate(byte[] YCoordinate) {
		this.YCoordinate = YCoordinate;
	}
}
