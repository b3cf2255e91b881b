/*
 * Integer algorithm identifiers for symmetric, asymmetric and hash algorithms. Each combined
 * signature ID is the sum of a hash ID and an asymmetric ID whose bits do not overlap, so the sum
 * equals a bitwise OR.
 */
package cn.telrorix.jce.skf;

public class ALG {
	public static final int SM1_ECB=0x00000101;
	public static final int SM1_CBC=0x00000102;
	public static final int SM1_CFB=0x00000104;
	public static final int SM1_OFB=0x00000108;
	public static final int SM1_MAC=0x00000110;
	public static final int SM4_ECB=0x00000401;
	public static final int SM4_CBC=0x00000402;
	public static final int SM4_CFB=0x00000404;
	public static final int SM4_OFB=0x00000408;
	public static final int SM4_MAC=0x00000410;
	public static final int SM2=0x00020100;
	public static final int SM2_1=0x00020200;
	public static final int SM2_2=0x00020400;
	public static final int SM2_3=0x00020800;
	public static final int SM3=0x00000001;
	public static final int RSA=0x00010000;
	/**
	 * 0x00000001 + 0x00020200 gives 0x00020201.
	 */
	public static final int SM3_SM2=SM3+SM2_1;
	public static final int SM3_RSA=SM3+RSA;
	public static final int SHA1=0x00000002;
	public static final int SHA256=0x00000004;
	public static final int SHA1_RSA=RSA+SHA1;
	public static final int SHA256_SRA=RSA+SHA256;
	public static void main(String args[]){
		// Prints 1039 as eight hex digits, 0x0000040f.
		System.out.printf("0x%08x\n",1039);
	}
}
