/*
 * Holds the curve constants used for SM2 keys and converts EC public keys to and from the 33-byte
 * compressed and 65-byte uncompressed encodings. compress turns an ECPublicKey into a prefixed
 * x-coordinate. decompress parses either encoding, recovering y from the curve equation when
 * needed. get assembles the constants into the spec that decompress builds keys on.
 */
package cn.telrorix.jce.provider;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.EllipticCurve;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;

public class GMUtil {
	
	/**
	 * Field prime, coefficients a and b, base point (xG, yG) and order n; get() combines them into
	 * one curve spec.
	 */
	public static BigInteger p = new BigInteger( "FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF" , 16 );
	public static BigInteger a = new BigInteger( "FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC" , 16 );
	public static BigInteger b = new BigInteger( "28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93" , 16 );
	public static BigInteger xG = new BigInteger( "32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7" , 16 );
	public static BigInteger yG = new BigInteger( "BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0" , 16 );
	public static BigInteger n = new BigInteger( "FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123" , 16 );

	public static int m = 257;
	public static int k = 12;
	
	public static String OID_SM3WITHSM2 = "1.2.156.10197.1.501";
	public static String OID_SM2_PUBLICKEY = "1.2.840.10045.2.1";
	public static String OID_SM2_256CURVE = "1.2.156.10197.1.301";
	
	public static byte[] compress( ECPublicKey pub )
	{
		if( pub == null ) return null;
		
	    // toByteArray uses two's complement, so a 256-bit coordinate with its top bit set yields
	    // 33 bytes with a leading zero.
	    byte[] x = pub.getW().getAffineX().abs().toByteArray();
	    byte[] y = pub.getW().getAffineY().abs().toByteArray();

	    boolean isYEven;
	    byte lastByte = y[y.length - 1];

	    // The byte is signed, but % 2 still gives 0 only for even values: 0xA1 is -95 and -95 % 2
	    // is -1, so y counts as odd and the prefix becomes 0x03.
	    if(lastByte % 2 == 0)
	      isYEven = true;
	    else
	      isYEven = false;
	    
	    // When a 33-byte array carries a 0 sign byte it is reused for the prefix; otherwise x
	    // is right-aligned into 33 bytes, zero-padded after the prefix byte.
	    if(x.length != 33) {
		      byte[] original_x = x;
		      x = new byte[33];
		      System.arraycopy(original_x, 0, x, 33 - original_x.length, original_x.length);
	    }

	    if (isYEven)
	      x[0] = (byte) 0x02;
	    else
	      x[0] = (byte) 0x03;
	
	    return x;
	}
	
	@SuppressWarnings("unused")
	public static ECPublicKey decompress( byte[] pub ) throws Exception
	{
	    BigInteger x,y;

	    if(pub == null || pub.length == 0) {
	    	throw new Exception("Bad public key format");
	    }

	    // uncompressed public key
	    if( ( pub[0] == 0x04 ) && ( pub.length == 65 ) )
	    {
	      // Layout is 0x04, then 32 bytes of x, then 32 bytes of y; both coordinates are read as
	      // unsigned.
	      byte[] xbytes = new byte[32];
	      byte[] ybytes = new byte[32];
	      System.arraycopy(pub, 1, xbytes, 0, 32);
	      System.arraycopy(pub, 33, ybytes, 0, 32);
	      x = new BigInteger(1, xbytes);
	      y = new BigInteger(1, ybytes);
	    }
	    else if( ( ( pub[0] == 0x02 ) || ( pub[0] == 0x03 ) ) && ( pub.length == 33 ) )
	    {
	      // compressed public key
	      byte[] xbytes = new byte[pub.length - 1];
	      System.arraycopy(pub, 1, xbytes, 0, xbytes.length);
	      x = new BigInteger(1, xbytes);
      
	      ECCurve.Fp curve = new ECCurve.Fp(p, GMUtil.a, GMUtil.b);
	      ECFieldElement xv = curve.fromBigInteger(new BigInteger(1, xbytes));
	      ECFieldElement a = curve.fromBigInteger(GMUtil.a);
	      ECFieldElement b = curve.fromBigInteger(GMUtil.b);
	      // Computes x(x² + a) + b, which equals x³ + ax + b, and takes its square root in the
	      // field; sqrt yields one of the two roots ±y.
	      ECFieldElement yv = (xv.multiply(xv.square().add(a))).add(b).sqrt();
	      BigInteger ybit = yv.toBigInteger();
	      boolean odd_y = pub[0] == 0x02 ? false : true;

	      // The two roots sum to p, which is odd, so they differ in parity. If prefix 0x03 asks
	      // for odd y and the root is even, p - root is the odd root.
	      if (odd_y != ybit.testBit(0))
	        ybit = p.subtract(ybit);

	      y = ybit;
	    }
	    else {
	      throw new Exception("Bad public key format");
	    }

	    ECPoint point = new ECPoint( x, y );
	    ECParameterSpec ecGenParamSpec2 = get();
	    ECPublicKeySpec ecPubKeySpec = new ECPublicKeySpec( point, ecGenParamSpec2 );
	    // A provider registered under the name GMJCE is required; without it getInstance throws.
	    ECPublicKey puk = (ECPublicKey)KeyFactory.getInstance( "SM2" , "GMJCE" ).generatePublic( ecPubKeySpec );
	    return puk;
	}
	
	public static ECParameterSpec get()
	{
		EllipticCurve ec = new EllipticCurve( new ECFieldFp( p ) , a , b );
		ECPoint point = new ECPoint( xG , yG );
		// The last argument is the cofactor, 1 here.
		return new ECParameterSpec( ec , point , n , 1 );
	}
}
