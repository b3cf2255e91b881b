/*
 * Contract for a key source: certificates and private keys chosen by a boolean flag, plus signing
 * over a byte range.
 */
package cn.telrorix.jce.cm;

import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public interface ICryptoProvider4CM {
	X509Certificate getCert(boolean sig) throws CertificateException;
	PrivateKey getPrivateKey(boolean sig);
	byte[] doSign(byte[] msg, int offset, int length);
}
