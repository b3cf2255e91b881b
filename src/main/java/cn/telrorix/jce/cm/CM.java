/*
 * Forwards signing and certificate lookups to one externally supplied PkiCMListener under a
 * class-wide lock, then parses the returned certificate bytes into an X509Certificate. Private
 * keys are handed out as handles that point back to this provider and carry no key material.
 */
package cn.telrorix.jce.cm;

import cn.telrorix.jce.provider.GMJCEConf;

import java.io.ByteArrayInputStream;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class CM implements ICryptoProvider4CM {
	
	/**
	 * Shared by every CM instance; setCM must run before doSign or getCert, because both
	 * dereference this field.
	 */
	public static PkiCMListener cm = null;
	
	private int err = 0;
	
	public static void setCM( PkiCMListener cm )
	{
		CM.cm = cm;
	}
	
	public byte[] doSign(byte[] msg, int offset, int length) {
		if( GMJCEConf.cmDebug ) System.out.println( "doSign...offset=" + offset + ",length=" + length );
		try
		{
			// Locking on the class serializes listener calls across all CM instances.
			synchronized (CM.class) {
				byte[] sign = cm.doSign( msg, offset, length );
				if( GMJCEConf.cmDebug ) System.out.println( "CM: sign=" + sign );
				return sign;
			}			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}
	
	public X509Certificate getCert(boolean sig) throws CertificateException
	{
		if( GMJCEConf.cmDebug ) System.out.println( "getCert sig=" + sig );
		byte[] cert;
		try
		{
			synchronized (CM.class) {
				cert = cm.getCert(sig);
				if( GMJCEConf.cmDebug ) System.out.println( "CM: sig=" + sig + ",getCrt=" + cert );
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		
		// The listener's bytes are parsed after the lock is released; bytes that are not a valid
		// certificate raise CertificateException.
		return (X509Certificate)CertificateFactory.getInstance( "X509" ).generateCertificate(new ByteArrayInputStream(cert));
	}

	public int getError() {
		return err;
	}

	public PrivateKey getPrivateKey(boolean sig) {
		if( GMJCEConf.cmDebug ) System.out.println( "getPrivateKey sig=" + sig );
		return new CM_PrivateKey( this , sig );
	}

}
