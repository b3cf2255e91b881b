/*
 * Fetches a URL given on the command line over HTTPS, using an SSLContext obtained from the GMJSSE
 * provider for the protocol name "GMSSLv1.1". main registers both providers, builds a socket
 * factory, wraps it in PreferredCipherSuiteSSLSocketFactory, and installs the wrapper on the
 * connection before connecting. It then prints the status line first, followed by the headers and
 * then the body in chunks.
 */
package test;

import java.io.InputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class GMClient {

	/**
	 * When ks is null, kms stays null, so init receives no key managers. The null trust manager
	 * argument lets the provider supply its default trust.
	 */
	public static SSLSocketFactory createSocketFactory(KeyStore ks,
			char[] passwd) throws KeyManagementException, KeyStoreException,
			NoSuchAlgorithmException, NoSuchProviderException,
			UnrecoverableKeyException {
		KeyManager[] kms = null;
		if (ks != null) {
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509",
					"GMJSSE");
			kmf.init(ks, passwd);
			kms = kmf.getKeyManagers();
		}
		SSLContext sc = SSLContext.getInstance("GMSSLv1.1", "GMJSSE");
		sc.init(kms, null, new SecureRandom());
		// These settings apply to the server session context: a cache of 8192 sessions and a
		// timeout of 3600 seconds. The client sockets from this factory use the client session
		// context.
		sc.getServerSessionContext().setSessionCacheSize(8192);
		sc.getServerSessionContext().setSessionTimeout(3600);
		return sc.getSocketFactory();
	}

	public static void main(String[] args) {
		System.out.println("Usage: java test.GMClient url");
		// With no URL argument, main prints the usage line and returns.
		if (args.length == 0) {
			return;
		}
		
		String url = args[0];

		String statusLine = null;
		HttpsURLConnection conn = null;
		try {
			// The providers must be installed before createSocketFactory, because getInstance with
			// the provider name "GMJSSE" fails if that provider is absent.
			Security.insertProviderAt((Provider) Class.forName(
					"cn.telrorix.jce.provider.GMJCE").newInstance(), 1);
			Security.insertProviderAt(
					(Provider) Class.forName("cn.telrorix.jsse.provider.GMJSSE")
							.newInstance(), 2);

			SSLSocketFactory factory = createSocketFactory(null, null);

			PreferredCipherSuiteSSLSocketFactory sslSocketFactory = new PreferredCipherSuiteSSLSocketFactory(
					factory);

			conn = (HttpsURLConnection) new URL(url).openConnection();

			conn.setInstanceFollowRedirects(true);
			// The factory is set before connect, because the TLS handshake happens inside connect.
			conn.setSSLSocketFactory(sslSocketFactory);

			conn.connect();

			System.out.println("\nReponse headers:");
			Map<String, List<String>> headers = conn.getHeaderFields();
			Vector<String> v = new Vector<String>();
			for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
				String key = entry.getKey();
				for (String value : entry.getValue()) {
					if (key == null) {
						// the entry without a key holds the status line
						statusLine = value;
					} else {
						// Header lines are buffered so the status line can be printed first,
						// whatever order the map yields.
						v.addElement(key + ": " + value);
					}
				}
			}
			System.out.println(statusLine);
			for (String s : v) {
				System.out.println(s);
			}

			System.out.println("\nReponse body:");
			byte[] buffer = new byte[4096];
			InputStream is = conn.getInputStream();
			int c = 0;
			// Each chunk of up to 4096 bytes is decoded separately with the default charset and
			// printed on its own line. A multi-byte character split between two reads is therefore
			// decoded in halves.
			while ((c = is.read(buffer)) != -1) {
				String s = new String(buffer, 0, c);

				System.out.println(s);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// disconnect sits in a guarded finally, so cleanup errors are ignored.
				conn.disconnect();
			} catch (Exception e) {
			}
		}
	}

}
