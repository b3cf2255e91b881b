/*
 * Pairs an SM2 user ID with a public key; both are stored by reference without checks, so either
 * may be null.
 */
package cn.telrorix.jce.provider;

import java.security.PublicKey;
import java.security.spec.AlgorithmParameterSpec;

public class SM2ParameterSpec implements AlgorithmParameterSpec
{
	private byte [] id = null;
	private PublicKey publicKey = null;

	public SM2ParameterSpec( byte [] id , PublicKey publicKey )
	{
		this.publicKey = publicKey;
		this.id = id;
	}
	
	
	public byte[] getId() {
		return id;
	}


	public PublicKey getPublicKey() {
		return publicKey;
	}
}
