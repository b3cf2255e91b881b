/*
 * Holds a device information record and converts it to and from a fixed 294-byte little-endian
 * layout. decode and encode walk the same field order: two version bytes, four fixed text fields,
 * four hardware and firmware version bytes, eight int fields, then 64 reserved bytes. The text
 * getters turn the zero-padded text fields into strings, cutting each at its first zero byte.
 */
package cn.telrorix.jce.skf;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class DEVINFO implements MySKFObject {
	public byte verH;
	public byte verL;
	private byte manufacturer[]=new byte[64];
	private byte issuer[]=new byte[64];
	private byte label[]=new byte[32];
	private byte serialNumber[]=new byte[32];
	public byte hwVersionH;
	public byte hwVersionL;
	public byte fwVersionH;
	public byte fwVersionL;
	public int algSymCap;
	public int algAsymCap;
	public int algHashCap;
	public int devAuthAlgId;
	public int totalSpace;
	public int freeSpace;
	public int maxECCBufferSize;
	public int maxBufferSize;
	public byte reserved[]=new byte[64];
	/**
	 * Returns the index of the first zero byte, or the full length when there is none, so a field
	 * filled to its last byte keeps all its bytes.
	 */
	private int getLen(byte[] b){
		for(int i=0;i<b.length;i++){
			if(b[i]==0){
				return i;
			}
		}
		return b.length;
	}
	
	public static void main(String args[]){
		DEVINFO info=new DEVINFO();
		
		byte bs[]=info.encode();
		// Prints 294 for a default instance, since encode always fills the full layout.
		System.out.println(bs.length);
		
	}
	
	
	public int decode(byte[] stream) {
		
		// Reading past the end throws BufferUnderflowException, so the stream must hold at least
		// 294 bytes; the result is always 1.
		ByteBuffer bb=ByteBuffer.wrap(stream,0,stream.length).order(ByteOrder.LITTLE_ENDIAN);
		verH=bb.get();
		verL=bb.get();
		bb.get(manufacturer);
		bb.get(issuer);
		bb.get(this.label);
		bb.get(serialNumber);
		hwVersionH=bb.get();
		hwVersionL=bb.get();
		fwVersionH=bb.get();
		fwVersionL=bb.get();
		algSymCap=bb.getInt();
		algAsymCap=bb.getInt();
		algHashCap=bb.getInt();
		devAuthAlgId=bb.getInt();
		totalSpace=bb.getInt();
		freeSpace=bb.getInt();
		maxECCBufferSize=bb.getInt();
		maxBufferSize=bb.getInt();
		bb.get(reserved);
		return 1;
		
	}

	public byte[] encode() {
		ByteBuffer bb=ByteBuffer.allocate(2*1+64+64+32+32+2+2+4+4+4+4+4+4+4+4+64).order(ByteOrder.LITTLE_ENDIAN);
		bb.put(verH);
		bb.put(verL);
		bb.put(manufacturer);
		bb.put(issuer);
		bb.put(label);
		bb.put(serialNumber);
		bb.put(hwVersionH);
		bb.put(hwVersionL);
		bb.put(fwVersionH);
		bb.put(fwVersionL);
		bb.putInt(algSymCap);
		bb.putInt(algAsymCap);
		bb.putInt(algHashCap);
		bb.putInt(devAuthAlgId);
		bb.putInt(totalSpace);
		bb.putInt(freeSpace);
		bb.putInt(maxECCBufferSize);
		bb.putInt(maxBufferSize);
		bb.put(reserved);
		((Buffer)bb).flip();
		return bb.array();
	}
	public String getIssuer(){
		// Bytes are turned into text with the platform default charset.
		return new String(issuer,0,getLen(issuer));
	}
	public String getLabel(){
		return new String(label,0,getLen(label));
	}
	public String getManufacturer(){
		return new String(manufacturer,0,getLen(manufacturer));
	}
	public String getSerialNumber(){
		return new String(serialNumber,0,getLen(serialNumber));
	}
}
