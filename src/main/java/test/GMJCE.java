/*
 * Runs a sequence of self-checks for a JCE provider. It registers the provider, prints JRE details
 * and confirms that a provider named GMJCE is installed. It then checks SM2 sign and verify, an
 * SM3 digest against a fixed expected value, an SM4-CBC round trip, and a 256-bit AES round trip.
 * Each check prints its boolean result. The first false prints a failure line and calls
 * System.exit(0), which skips the remaining checks. The lookups name no provider, so they resolve
 * through the provider inserted at position 1.
 */
package test;

import cn.telrorix.jce.provider.SM2ParameterSpec;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.ECPrivateKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.Arrays;

public class GMJCE {

	
	public static void main(String[] args) throws ClassNotFoundException, IllegalAccessException, InstantiationException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, SignatureException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		
		// 动态添加GM国密算法JCE Provider
		Security.insertProviderAt((Provider)Class.forName("cn.telrorix.jce.provider.GMJCE").newInstance(), 1);
		

		// 打印JDK的Java虚拟机
		String vmVendor = System.getProperty("java.vm.vendor");
		// The runtime version and library path are used only for the JRE info line printed below.
		String vmVersion = System.getProperty("java.runtime.version");
		String home = System.getProperty("sun.boot.library.path");
		// The JRE home is cut at the last "/lib"; for example, "/opt/jdk/jre/lib/amd64" becomes
		// "/opt/jdk/jre". If there is no "/lib", the full path is kept.
		int i = home.lastIndexOf("/lib");
		if (i != -1) {
			home = home.substring(0, i);
		}
		System.out.println("JRE Info: " + vmVendor + " " + vmVersion + " " + home);
		
		
		// 检测是否添加了国密算法JCE Provider
		System.out.print("Test JCE: ");
		boolean bFind = false;
		// Only an exact match of the provider name "GMJCE" counts as found.
		for (Provider p : Security.getProviders()) {
			if (p.getName().equals("GMJCE") == true) {
				bFind = true;
				break;
			}
		}
		System.out.println(bFind);
		if(bFind == false) {
			System.out.println("Test failed!!!\n");
			System.exit(0);
		}
		
		
		// 测试国密SM2算法用于数字签名和数字签名验证是否正确
		System.out.print("Test SM2: ");
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("SM2");
		// Requests a 256-bit SM2 key pair. The private key is cast to ECPrivateKey for the signer.
		kpg.initialize(256);		
		KeyPair kp = kpg.generateKeyPair();
		PublicKey publicKey =  kp.getPublic();
		ECPrivateKey privateKey = (ECPrivateKey)kp.getPrivate();
		// The signer sets no parameter spec, so it uses whatever default user ID the provider
		// applies.
		Signature signatureInst1 = Signature.getInstance("SM3withSM2");
		signatureInst1.initSign(privateKey);   
		signatureInst1.update("11".getBytes());
		byte[] sig = signatureInst1.sign();  
		
        Signature signatureInst2 = Signature.getInstance("SM3withSM2");
        // In SM2 the user ID and public key are hashed into the signed value. This verifier's ID
        // "1234567812345678" therefore yields true only if it matches the ID the signer used.
        signatureInst2.setParameter(new SM2ParameterSpec("1234567812345678".getBytes(), publicKey));
        signatureInst2.initVerify(publicKey);
        signatureInst2.update("11".getBytes());
        boolean r = signatureInst2.verify(sig); 
		
		System.out.println(r);
		if(r == false) {
			System.out.println("Test failed!!!\n");
			System.exit(0);
		}
		
		
		// 测试国密SM3算法是否产生正确
		System.out.print("Test SM3: ");
		// SM3 produces 32 bytes. The array below is the expected digest for the eight ASCII bytes
		// "12345678".
		MessageDigest md = MessageDigest.getInstance("SM3");
		md.update("12345678".getBytes(), 0, 8);
		r = Arrays.areEqual(md.digest(), new byte[]{15,(byte)0xff,(byte)0xff,(byte)0x81,(byte)0xe9,0x71,(byte)0xfa,0x3f,0x09,0x10,0x7a,(byte)0xbf,0x77,(byte)0x93,0x14,
				0x63,(byte)0xfc,0x07,0x10,(byte)0xbf,(byte)0xb8,(byte)0x96,0x2e,
				(byte)0xfe,(byte)0xae,0x3d,0x56,0x54,(byte)0xb0,0x73,(byte)0xbb,0xc});
		
		System.out.println(r);		
		if(r == false) {
			System.out.println("Test failed!!!\n");
			System.exit(0);
		}

		// 测试国密SM4算法是否正确
		System.out.print("Test SM4: ");
		byte[] data = ("1234567812345678").getBytes();
		// NoPadding requires input in whole 16-byte blocks. data is exactly 16 bytes, so out is 16
		// bytes as well.
		Cipher c1 = Cipher.getInstance("SM4/CBC/NoPadding");
		// Key and IV are each 16 ASCII bytes, matching SM4's 128-bit key and block size.
		c1.init(Cipher.ENCRYPT_MODE,new SecretKeySpec("1111222233334444".getBytes(), "SM4"),new IvParameterSpec("1111222233334444".getBytes()));
		byte[] out = c1.doFinal(data);
		Cipher c2 = Cipher.getInstance("SM4/CBC/NoPadding");
		// Decryption uses the same key and IV, so in should equal data byte for byte.
		c2.init(Cipher.DECRYPT_MODE,new SecretKeySpec("1111222233334444".getBytes(), "SM4"),new IvParameterSpec("1111222233334444".getBytes()));
		byte[] in = c2.doFinal(out);
		
		r = Arrays.areEqual(in, data);
		System.out.println(r);		
		if(r == false) {
			System.out.println("Test failed!!!\n");
			System.exit(0);
		}
		
		
		// 测试JDK是否支持256位AES密钥（无限制强度）
		System.out.print("Test unlimited: ");
		data = ("1234567812345678").getBytes();
		KeyGenerator keyGen = KeyGenerator.getInstance("AES");
		// The key generator is set to 256 bits, which exceeds the 128-bit AES limit of a
		// restricted crypto policy.
		keyGen.init(256);
		SecretKey key = keyGen.generateKey();
		// PKCS5Padding adds a full padding block to the 16-byte input, giving 32 bytes of
		// ciphertext. Decryption strips that block again.
		c1 = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// Under a policy limiting AES to 128 bits, this init throws InvalidKeyException, and main
		// ends with that exception instead of printing false.
		c1.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec("1111222233334444".getBytes()));
		out = c1.doFinal(data);
		c2 = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c2.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec("1111222233334444".getBytes()));
		in = c2.doFinal(out);
		
		r = Arrays.areEqual(in, data);
		System.out.println(r);		
		if(r == false) {
			System.out.println("Test failed!!!\n");
			System.exit(0);
		}

	}

}
