/*
 * Read-only KeyStoreSpi over one SKF token with two fixed aliases: "sig" maps to selector 1 and
 * "enc" to selector 0. engineLoad opens the token using the password as PIN, and it must succeed
 * before certificate lookups can reach an open handle. Alias listing, size and certificate lookups
 * read the token again on every call instead of caching. Every method that would add, delete or
 * store entries throws.
 */
package cn.telrorix.jce.skf;

import cn.telrorix.jce.provider.GMJCEConf;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class SKF_KeyStore extends KeyStoreSpi
{
	private SKF skf=new SKF();

	/**
	 * Lists an alias only when its certificate both reads and parses; any failure is printed and
	 * treated as absent. The order is always "sig" then "enc", so the size ranges from 0 to 2.
	 */
	private Vector<String> aliases()
	{
		X509Certificate certSig;
		X509Certificate certEnc;

		certSig=null;
		certEnc=null;
		try { certSig=skf.getCert(1); } catch(Exception e) { e.printStackTrace(); }
		try { certEnc=skf.getCert(0); } catch(Exception e) { e.printStackTrace(); }
		if(GMJCEConf.skfDebug)
		{
			System.out.println("SKF: 11111");
			new Exception().printStackTrace();
		}

		Vector<String> aliases=new Vector<String>();
		if(certSig!=null)aliases.addElement("sig");
		if(certEnc!=null)aliases.addElement("enc");
		return(aliases);
	}
 
	/**
	 * Any other alias gives -1, which callers still pass on to getCert or getPrivateKey. A null
	 * alias throws NullPointerException.
	 */
	private static int getAliasType(String alias)
	{
		if(alias.equals("sig"))return(1);
		if(alias.equals("enc"))return(0);
		return(-1);
	}
 
	@Override
	public boolean engineContainsAlias(String alias)
	{
		Enumeration<String> e=engineAliases();
		while(e.hasMoreElements())
		{
			String s=e.nextElement();
			if(s.equals(alias))
				return(true);
		}
		if(GMJCEConf.skfDebug)System.out.println("SKF: 11117");
		return(false);
	}
	
	@Override
	public void engineDeleteEntry(String alias) throws KeyStoreException
	{
		throw new KeyStoreException("Not supported");
	}
 
	@Override
	public Enumeration<String> engineAliases()
	{
		return(aliases().elements());
	}
  
	@Override
	public Certificate engineGetCertificate(String alias)
	{
		X509Certificate cert=null;
		try
		{
			cert=skf.getCert(getAliasType(alias));
			if(GMJCEConf.skfDebug)System.out.println("SKF: 11112");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return(cert);
	}
  
	@Override
	public String engineGetCertificateAlias(Certificate cert)
	{
		X509Certificate certSig;
		X509Certificate certEnc;

		certSig=null;
		certEnc=null;
		try { certSig=skf.getCert(1); } catch(Exception e) { e.printStackTrace(); }
		try { certEnc=skf.getCert(0); } catch(Exception e) { e.printStackTrace(); }
		if(GMJCEConf.skfDebug)System.out.println("SKF: 11113");

		if(certSig!=null && certSig.equals(cert))return("sig");
		if(certEnc!=null && certEnc.equals(cert))return("enc");
		return(null);
	}
  
	@Override
	public Certificate[] engineGetCertificateChain(String alias)
	{
		X509Certificate cert=null;
		try
		{
			cert=skf.getCert(getAliasType(alias));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		if(GMJCEConf.skfDebug)System.out.println("SKF: 11114");

		if(cert==null)return null;
		return new Certificate[] { cert };
	}
  
	@Override
	public Date engineGetCreationDate(String alias)
	{
		return null;
	}

	@Override
	public Key engineGetKey(String alias,char[] password)
	{
		return(skf.getPrivateKey(getAliasType(alias)));
	}

	@Override
	public boolean engineIsCertificateEntry(String alias)
	{
		if(alias.equals("sig"))return(true);
		if(alias.equals("enc"))return(true);
		return(false);
	}

	@Override
	public boolean engineIsKeyEntry(String alias)
	{
		if(alias.equals("sig"))return(true);
		if(alias.equals("enc"))return(true);
		return(false);
	}

	@Override
	public void engineLoad(InputStream stream,char[] password) throws IOException
	{
    	String pwd=new String(password);
 		if(GMJCEConf.skfDebug)System.out.println("SKF: pwd=***");
		int rc=skf.open(pwd.getBytes());

		if(rc!=0)
			throw new IOException("Open failed("+"0x"+Integer.toHexString(rc)+")");
	}
 
	@Override
	public void engineSetCertificateEntry(String alias,Certificate cert) throws KeyStoreException
	{
		throw new KeyStoreException("Not supported");
	}
  
	@Override
	public void engineSetKeyEntry(String alias,Key key,char[] password,Certificate[] chain) throws KeyStoreException
	{
		throw new KeyStoreException("Not supported");
	}

	@Override
	public void engineSetKeyEntry(String alias,byte[] key,Certificate[] chain) throws KeyStoreException
	{
		throw new KeyStoreException("Not supported");
	}

	@Override
	public int engineSize()
	{
		return(aliases().size());
	}

	@Override
 	public void engineStore(OutputStream stream,char[] password) throws NoSuchAlgorithmException
	{
		throw new NoSuchAlgorithmException("Not supported");
	}
}
