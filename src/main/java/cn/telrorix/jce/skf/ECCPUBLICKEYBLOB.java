/*
 * Holds an ECC public key record, an int bit length followed by 64-byte x and y coordinates, and
 * converts it to and from 132 little-endian bytes. The ByteBuffer decode reads from the buffer's
 * current position and advances it, which lets enclosing records decode it in sequence. get turns
 * the coordinates into a JCA ECPublicKey using the curve parameters from GMUtil.
 */
package cn.telrorix.jce.skf;

import cn.telrorix.jce.provider.GMUtil;

import java.math.BigInteger;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;

public class ECCPUBLICKEYBLOB implements MySKFObject {
	public int bitLen;
	public byte x[]=new byte[64];
	public byte y[]=new byte[64];
	public int decode(byte[] stream) {
		ByteBuffer bb=ByteBuffer.wrap(stream,0,stream.length).order(ByteOrder.LITTLE_ENDIAN);
		bitLen=bb.getInt();
		bb.get(x);
		bb.get(y);
		return 1;
	}
	public void decode(ByteBuffer bb){
		bitLen=bb.getInt();
		bb.get(x);
		bb.get(y);
	}
	public byte[] encode() {
		ByteBuffer bb=ByteBuffer.allocate(4+128).order(ByteOrder.LITTLE_ENDIAN);
		bb.putInt(bitLen);
		bb.put(x);
		bb.put(y);
		((Buffer)bb).flip();
		return bb.array();
	}
	public ECPublicKey get() throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException{
		
		// 从BLOB类型数据中解析出公钥 X, Y 两个分量   
        // 将 x 和 y 数组转换成无符号整数   
        BigInteger X = new BigInteger(1, x);   
        BigInteger Y = new BigInteger(1, y);   
        // 构造公钥参数   
        ECPoint ecPoint = new ECPoint(X, Y);   
  
        //构造ECParameterSpec   
        ECParameterSpec ecParams = GMUtil.get();   
  
        ECPublicKeySpec publicKeySpec = new ECPublicKeySpec(ecPoint, ecParams);   
        // Needs a provider registered under the name GMJCE that offers an SM2 KeyFactory;
        // otherwise NoSuchProviderException or NoSuchAlgorithmException is thrown.
        KeyFactory kf = KeyFactory.getInstance("SM2", "GMJCE");   
        return  (ECPublicKey) kf.generatePublic(publicKeySpec); 
	}
}
