/*
 * Converts an ECC ciphertext record to and from little-endian bytes: 64-byte x and y, a 32-byte m,
 * an int length l, then l bytes of c.
 */
package cn.telrorix.jce.skf;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ECCCIPHERBLOB implements MySKFObject {
	public byte x[]=new byte[64];
	public byte y[]=new byte[64];
	public byte m[]=new byte[32];
	public int l=0;
	public byte c[]=null;
	public int decode(byte[] stream) {
		ByteBuffer bb=ByteBuffer.wrap(stream).order(ByteOrder.LITTLE_ENDIAN);
		bb.get(x);
		bb.get(y);
		bb.get(m);
		l=bb.getInt();
		
		int n=stream.length-160;
		// Returns -1 before allocating c when l exceeds stream.length minus 160.
		if(l>n){
			return -1;
		}
		c=new byte[l];
		bb.get(c);
		return 1;
		
	}
	/**
	 * Reads from the buffer's current position and advances it, so an enclosing record can decode
	 * this one in sequence; no length check is made here.
	 */
	public void decode(ByteBuffer bb){
		bb.get(x);
		bb.get(y);
		bb.get(m);
		l=bb.getInt();
		c=new byte[l];
		bb.get(c);
	}
	public byte[] encode() {
		// c must be non-null and hold l bytes; for l = 16 the result is 180 bytes.
		int n=64+64+32+4+l;
		ByteBuffer bb=ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN);
		bb.put(x);
		bb.put(y);
		bb.put(m);
		bb.putInt(l);
		bb.put(c);
		((Buffer)bb).flip();
		return bb.array();
	}
}
