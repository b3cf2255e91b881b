/*
 * Converts an ECC private key record to and from little-endian bytes: an int bit length, then a
 * 64-byte k.
 */
package cn.telrorix.jce.skf;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ECCPRIVATEKEYBLOB implements MySKFObject {
	public int bitLen;
	public byte k[]=new byte[64];
	public int decode(byte[] stream) {
		ByteBuffer bb=ByteBuffer.wrap(stream,0,stream.length).order(ByteOrder.LITTLE_ENDIAN);
		bitLen=bb.getInt();
		bb.get(k);
		return 1;
	}
	public byte[] encode() {
		// 132 bytes are allocated but only 68 are written, so the result ends with 64 zero bytes.
		ByteBuffer bb=ByteBuffer.allocate(132).order(ByteOrder.LITTLE_ENDIAN);
		bb.putInt(bitLen);
		bb.put(k);
		((Buffer)bb).flip();
		return bb.array();
	}

}
