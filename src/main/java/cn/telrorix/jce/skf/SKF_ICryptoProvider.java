/*
 * Token operations that SKF implements: fetch a certificate or private key by an int sig selector,
 * read an error code, and sign a byte range.
 */
package cn.telrorix.jce.skf;

import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public interface SKF_ICryptoProvider
{
	public X509Certificate getCert(int sig) throws CertificateException;
	public PrivateKey getPrivateKey(int sig);
	public int getErr();
	public byte[] doSign(byte[] in,int o,int l);
}
