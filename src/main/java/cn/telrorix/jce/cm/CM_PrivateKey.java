/*
 * Represents an SM2 private key that holds no key material: it keeps only a provider and a flag
 * choosing which of that provider's certificates it pairs with.
 */
package cn.telrorix.jce.cm;

import cn.telrorix.jce.provider.GMJCEConf;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.cert.CertificateException;

import org.bouncycastle.jce.interfaces.ECPrivateKey;
import org.bouncycastle.jce.spec.ECParameterSpec;

public class CM_PrivateKey implements ECPrivateKey
{
	private static final long serialVersionUID = 4165752956339128733L;
	
	private ICryptoProvider4CM cryptoProvider = null;
	private boolean sig = false;

	public CM_PrivateKey( ICryptoProvider4CM cryptoProvider , boolean sig )
	{
		this.cryptoProvider = cryptoProvider;
		this.sig = sig;
	}

	public String getAlgorithm() { return "SM2"; }

	public ICryptoProvider4CM getCryptoProvider() { return cryptoProvider; }

	/**
	 * No scalar, encoding, format or curve parameters exist here, so these accessors return null.
	 */
	public BigInteger getD() { return null; }

	public byte [] getEncoded() { return null; }

	public String getFormat()
	{
		return null;
	}

	public int getKeyLength() { return 32; }

	public ECParameterSpec getParameters() { return null; }

	public PublicKey getPub() throws CertificateException
	{
		if( GMJCEConf.cmDebug ) System.out.println( "CM_PrivateKey getPub sig=" + sig );
		// The public key is read from the provider's certificate on every call; nothing is cached.
		return cryptoProvider.getCert( sig ).getPublicKey();
	}

	public String toString() { return "SM2 Pri(sig=" + sig + ")"; }
}
