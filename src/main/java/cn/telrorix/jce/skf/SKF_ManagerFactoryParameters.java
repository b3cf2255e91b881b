/*
 * Holds the CA certificate array handed to SKF_KeyManagerFactorySpi.engineInit. The array
 * reference is stored and returned exactly as given.
 */
package cn.telrorix.jce.skf;

import java.security.cert.X509Certificate;

import javax.net.ssl.ManagerFactoryParameters;

public class SKF_ManagerFactoryParameters implements ManagerFactoryParameters
{
    private X509Certificate[] ca=null;

	public SKF_ManagerFactoryParameters(X509Certificate[] ca)
	{
	    this.ca=ca;
	}

    public X509Certificate[] get()
    {
        return ca;
    }
}
