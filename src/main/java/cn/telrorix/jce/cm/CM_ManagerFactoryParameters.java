/*
 * Carries a CA certificate array into CM_KeyManagerFactorySpi.engineInit; the array is stored and
 * returned by reference and defaults to null.
 */
package cn.telrorix.jce.cm;

import java.security.cert.X509Certificate;

import javax.net.ssl.ManagerFactoryParameters;

public class CM_ManagerFactoryParameters implements ManagerFactoryParameters
{
	private X509Certificate [] ca = null;
	
	public CM_ManagerFactoryParameters()
	{
		this( null );
	}
	
	public CM_ManagerFactoryParameters( X509Certificate [] ca )
	{
		this.ca = ca;
	}
	
	public X509Certificate [] get()
	{
		return ca;
	}
}
