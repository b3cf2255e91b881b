/*
 * Creates TLS socket factories from one shared instance. Both public methods build a new
 * SSLContext around a new RapidSslTrustManager and return its socket factory; they differ only in
 * the context handed to the trust manager.
 */
package app.net.tls;

import android.content.Context;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * TLS socket factories for the app's HTTPS and WebSocket clients, trusting the platform's CAs.
 */
public class SslFactory {

    private static final SslFactory DEFAULT = new SslFactory();

    public static SslFactory getDefault() {
        return DEFAULT;
    }

    public SSLSocketFactory createClientSocketFactory(Context context) {
        return create(new RapidSslTrustManager(context));
    }

    public SSLSocketFactory createTlsSocketFactory() {
        return create(new RapidSslTrustManager(null));
    }

    private SSLSocketFactory create(TrustManager trustManager) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; a null SecureRandom uses
            // the default source.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
