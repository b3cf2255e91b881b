package cn.telrorix.jce.cm;

import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactorySpi;
import javax.net.ssl.ManagerFactoryParameters;

/**
 * Supplies key managers backed by a fresh CM provider. The CA chain can come only from engineInit
 * with CM_ManagerFactoryParameters, because KeyStore initialization is rejected.
 */
public class CM_KeyManagerFactorySpi extends KeyManagerFactorySpi
{
	private ICryptoProvider4CM cryptoProvider = null;
	private X509Certificate [] ca = null;

	public CM_KeyManagerFactorySpi()
	{
		this.cryptoProvider = new CM( );
		this.ca = null;
	}

	@Override
	public KeyManager[] engineGetKeyManagers()
	{
		KeyManager [] keyManagers = new KeyManager[1];
		// Each call builds a new manager; before engineInit has run, the chain passed is null.
		keyManagers[0] = new CM_KeyManager( cryptoProvider , ca );
		return keyManagers;
	}

	@Override
	public void engineInit( KeyStore ks , char[] password )
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void engineInit( ManagerFactoryParameters spec )
	{
		// Any other parameter type, including null, is rejected.
		if( !( spec instanceof CM_ManagerFactoryParameters ) )
			throw new UnsupportedOperationException();
		
		CM_ManagerFactoryParameters params = (CM_ManagerFactoryParameters)spec;
		ca = params.get();
	}
}
