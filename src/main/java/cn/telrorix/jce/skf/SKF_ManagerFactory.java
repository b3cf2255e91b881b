/*
 * KeyManagerFactory subclass that wraps a given SPI, passing null as provider and algorithm.
 */
package cn.telrorix.jce.skf;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.KeyManagerFactorySpi;

public class SKF_ManagerFactory extends KeyManagerFactory
{
	public SKF_ManagerFactory(KeyManagerFactorySpi spi)
	{
		super(spi,null,null);
	}
}
