package cn.telrorix.jce.cm;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.KeyManagerFactorySpi;

/**
 * Wraps the given SPI with a null provider and a null algorithm, which getProvider and
 * getAlgorithm then return.
 */
public class CM_ManagerFactory extends KeyManagerFactory {
	public CM_ManagerFactory(KeyManagerFactorySpi aFactorySpi) {
		super(aFactorySpi,null,null);
	}
}
