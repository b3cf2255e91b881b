/*
 * Converts an enveloped key record to and from little-endian bytes: three ints, a 64-byte
 * encrypted private key, a nested public key record and a nested cipher record. decode shares one
 * ByteBuffer with the nested decoders, so each picks up where the previous field ended.
 */
package cn.telrorix.jce.skf;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ENVELOPEDKEYBLOB implements MySKFObject {
	public int version;
	public int ulSymmAlgID;
	public int ulBits;
	public byte cbEncryptedPriKey[]=new byte[64];
	public ECCPUBLICKEYBLOB pubKey=new ECCPUBLICKEYBLOB();
	public ECCCIPHERBLOB eccCipherBlob=new ECCCIPHERBLOB();
	public int decode(byte[] stream) {
		ByteBuffer bb=ByteBuffer.wrap(stream).order(ByteOrder.LITTLE_ENDIAN);
		version=bb.getInt();
		ulSymmAlgID=bb.getInt();
		ulBits=bb.getInt();
		bb.get(cbEncryptedPriKey);
		pubKey.decode(bb);
		eccCipherBlob.decode(bb);
		return 1;
	}
	public byte[] encode() {
		System.out.println("ENVELOPEDKEYBLOB encode...");
		// The fixed 1024-byte buffer holds 372 bytes of fixed fields plus the cipher length l, so
		// l can be at most 652. The returned array always has 1024 bytes, zero-filled past the
		// written data.
		ByteBuffer bb=ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
		bb.putInt(version);
		bb.putInt(ulSymmAlgID);
		bb.putInt(ulBits);
		bb.put(cbEncryptedPriKey);
		bb.put(pubKey.encode());
		bb.put(eccCipherBlob.encode());
		((Buffer)bb).flip();
		
		byte[] rs=bb.array();
		System.out.println("ENVELOPEDKEYBLOB rs="+rs);
		return rs;
	}

}
