package cn.telrorix.jce.skf;

import cn.telrorix.jce.provider.GMJCEConf;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.crypto.signers.StandardDSAEncoding;

/**
 * Two 32-byte fields, r then s, read as big-endian unsigned integers.
 */
public class ECCSIGNATUREBLOB implements MySKFObject {
	public byte r[]=new byte[32];
	public byte s[]=new byte[32];
	public int decode(byte[] stream) {
		ByteBuffer bb=ByteBuffer.wrap(stream,0,stream.length).order(ByteOrder.LITTLE_ENDIAN);
		bb.get(r);
		bb.get(s);
		return 1;
	}
	public byte[] encode() {
		// Allocates 128 bytes while only 64 are filled; the trailing bytes stay zero.
		ByteBuffer bb=ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
		bb.put(r);
		bb.put(s);
		((Buffer)bb).flip();
		return bb.array();
	}
	public byte[] get() {
		BigInteger r1=new BigInteger(1,r);
		BigInteger s1=new BigInteger(1,s);
		BigInteger rs[]=new BigInteger[]{
				r1,
				s1
		};
		ASN1Integer[] encodableRS = new ASN1Integer[rs.length];
		
		for (int i = 0; i != encodableRS.length; i++)
		{
		    encodableRS[i] = new ASN1Integer(rs[i]);
		}
		DERSequence derRS=new DERSequence(encodableRS);
		byte[] _b=null;
		try{
			// The DER sequence is built only for the debug line below; the returned value comes
			// from StandardDSAEncoding.
			_b=derRS.getEncoded("DER");
		}catch(IOException e){
			_b=null;
		}
		if(GMJCEConf.skfDebug){
			System.out.println("TSM: rs.len="+_b.length+","+_b[0]+","+_b[1]);
		}
		// Output is produced by StandardDSAEncoding from r and s, not from the DER bytes built above.
		try{
			return StandardDSAEncoding.INSTANCE.encode(null, rs[0], rs[1]);
		}catch(IOException e){
			return null;
		}
	}
}
