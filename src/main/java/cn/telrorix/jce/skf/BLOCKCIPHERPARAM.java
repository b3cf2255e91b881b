/*
 * Maps a 44-byte little-endian record to and from fields: a 32-byte IV, then ivLen, paddingType
 * and feedBitLen.
 */
package cn.telrorix.jce.skf;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BLOCKCIPHERPARAM implements MySKFObject {
	private byte iv[]=new byte[32];
	public int ivLen;
	public int paddingType;
	public int feedBitLen;
	@Override
	public int decode(byte[] stream) {
		ByteBuffer bb=ByteBuffer.wrap(stream).order(ByteOrder.LITTLE_ENDIAN);
		// decode needs at least 44 bytes and always returns 1.
		bb.get(iv);
		ivLen=bb.getInt();
		paddingType=bb.getInt();
		feedBitLen=bb.getInt();
		return 1;
		
	}
	@Override
	public byte[] encode() {
		ByteBuffer bb=ByteBuffer.allocate(4+4+4+32).order(ByteOrder.LITTLE_ENDIAN);
		bb.put(iv);
		bb.putInt(ivLen);
		bb.putInt(paddingType);
		bb.putInt(feedBitLen);
		((Buffer)bb).flip();
		// array() returns the whole 44-byte backing array; flip does not change it.
		return bb.array();
	}
}
