/*
 * Converts a 44-byte little-endian file attribute record to and from fields: a 32-byte name, then
 * fileSize, readRights and writeRights.
 */
package cn.telrorix.jce.skf;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FILEATTRIBUTE implements MySKFObject {
	public byte fileName[]=new byte[32];
	public int fileSize;
	public int readRights;
	public int writeRights;
	public int decode(byte[] stream) {
		// decode needs at least 44 bytes and always returns 1; the name keeps any trailing zero
		// padding.
		ByteBuffer bb=ByteBuffer.wrap(stream).order(ByteOrder.LITTLE_ENDIAN);
		bb.get(fileName);
		fileSize=bb.getInt();
		readRights=bb.getInt();
		writeRights=bb.getInt();
		return 1;
		
	}

	public byte[] encode() {
		ByteBuffer bb=ByteBuffer.allocate(4+4+4+32).order(ByteOrder.LITTLE_ENDIAN);
		bb.put(fileName);
		bb.putInt(fileSize);
		bb.putInt(readRights);
		bb.putInt(writeRights);
		((Buffer)bb).flip();
		return bb.array();
	}
}
