/*
 * KeyManagerFactory SPI backed by a single SKF instance. engineInit(KeyStore, char[]) ignores the
 * KeyStore and opens the token using the password as PIN, turning a nonzero code into
 * KeyStoreException. engineInit(params) accepts only SKF_ManagerFactoryParameters and stores its
 * CA array. engineGetKeyManagers wraps the provider and CA array in a new SKF_KeyManager on every
 * call.
 */
package cn.telrorix.jce.skf;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactorySpi;
import javax.net.ssl.ManagerFactoryParameters;

public class SKF_KeyManagerFactorySpi extends KeyManagerFactorySpi
{
	private SKF_ICryptoProvider cryptoProvider=null;
    private X509Certificate[] ca=null;

	public SKF_KeyManagerFactorySpi()
	{
		cryptoProvider=new SKF();
	}
 
	@Override
	public KeyManager[] engineGetKeyManagers()
	{
		return(new KeyManager[] { new SKF_KeyManager(cryptoProvider,ca) });
	}
 
 	@Override
	public void engineInit(ManagerFactoryParameters params)
  	{
  		if(!(params instanceof SKF_ManagerFactoryParameters))
  			throw new UnsupportedOperationException();
  		SKF_ManagerFactoryParameters localParams=(SKF_ManagerFactoryParameters)params;
 	    ca=localParams.get();
	}
  
 	@Override
	public void engineInit(KeyStore ks,char[] passwd) throws KeyStoreException
 	{
 		// A null passwd throws NullPointerException here. The PIN bytes are taken in the platform
 		// default charset.
 		String pin=new String(passwd);
		int rc=((SKF)cryptoProvider).open(pin.getBytes());

		if(rc!=0)
			throw new KeyStoreException("Open failed("+"0x"+Integer.toHexString(rc)+")");
	}
}
