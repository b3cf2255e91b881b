/*
 * Holds an ECC public key as a bit length and X and Y coordinate bytes, and is the structure
 * passed to SKFGMSM2PubkeyToAsn and SKFAsnSM2PubkeyToGM. BitLen is not checked against the arrays'
 * lengths.
 */
package com.renlelio.SecureCredential.CoreComponent;

public class ECCPubKeyVo {
	/*ECC椭圆曲线的密钥长度*/
	private int BitLen;
	/*公钥坐标X*/
	private byte[] XCoordinate;
	/*公钥坐标Y*/
	private byte[] YCoordinate;

	public int getBitLen() {
		return BitLen;
	}

	public byte[] getXCoordinate() {
		return XCoordinate;
	}

	public byte[] getYCoordinate() {
		return YCoordinate;
	}

	public void setBitLen(int bitLen) {
		BitLen = bitLen;
	}

	public void setXCoordinate(byte[] XCoordinate) {
		this.XCoordinate = XCoordinate;
	}

	public void setYCoordinate(byte[] YCoordinate) {
		this.YCoordinate = YCoordinate;
	}
}
