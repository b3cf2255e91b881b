/*
 * Holds key-operation parameters with plain accessors: a feedback bit length, an IV with its own
 * length field, and a padding type. IVLen is set apart from IV and is not checked against
 * IV.length.
 */
package com.renlelio.SecureCredential.CoreComponent;

public class KeyOperationVo {
	private int FeedBitLen ;
	private byte[] IV ;
	private int IVLen ;
	private int PaddingType ;

	public int getFeedBitLen() {
		return FeedBitLen;
	}

	public byte[] getIV() {
		return IV;
	}

	public int getIVLen() {
		return IVLen;
	}

	public int getPaddingType() {
		return PaddingType;
	}

	public void setFeedBitLen(int feedBitLen) {
		FeedBitLen = feedBitLen;
	}

	public void setIV(byte[] IV) {
		this.IV = IV;
	}

	public void setIVLen(int IVLen) {
		this.IVLen = IVLen;
	}

	public void setPaddingType(int paddingType) {
		PaddingType = paddingType;
	}
}
