/*
 * Decides a WebView SSL error by making its own OkHttp request to the same URL.
 * verifySelfSignedCert builds a client through installTrustManager, which puts
 * RapidSslTrustManager into a TLS context and then sets the hostname check from
 * configureHostnameVerifier. The request runs asynchronously. A completed response lets the
 * SslErrorHandler proceed and reports 100 to the callback. A failure, including a failed handshake
 * or hostname check, cancels the handler and reports -1.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.SslErrorHandler;

import app.net.tls.RapidSslTrustManager;

import com.renlelio.CMC.utils.bean.WebViewCallBack;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.security.auth.x500.X500Principal;

public class SelfSignedCertVerifier {
    private final String LOG_TAG = "CheckoutServerCaUtil";


    /**
     * Passes only when the first, leaf certificate has a subject entry that matches "CN=" plus the
     * hostname exactly, ignoring case, and the session's peer host equals the hostname. Example: a
     * subject of "CN=api.example.org,O=Org" split on commas yields "CN=api.example.org".
     */
    private void configureHostnameVerifier(OkHttpClient.Builder builder) {
        Logger2.info(LOG_TAG, "trace--->>>"  + "执行：--->>>04");
        builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            @SuppressLint("BadHostnameVerifier")
            public boolean verify(String hostname, SSLSession session) {
                String peerHost = session.getPeerHost();//服务器返回的域名
                Logger2.info(LOG_TAG, "trace--->>>"  + "执行：--->>>05--->>>服务器返回域名 peerHost：" + peerHost + "--->>>主机名:" + hostname);
                try {
                    // Throws SSLPeerUnverifiedException when the peer was not verified; that case
                    // is logged and falls through to return false.
                    X509Certificate[] certificates = (X509Certificate[]) session.getPeerCertificates();
                    for (X509Certificate certificate : certificates) {
                        X500Principal subjectX500Principal = certificate.getSubjectX500Principal();
                        String name = subjectX500Principal.getName();
                        Logger2.info(LOG_TAG, "trace--->>>" + "执行：--->>>06--->>>subjectX500Principal.getName()：" + name);

                        String[] split = name.split(",");
                        for (String nCName : split) {
                            if (nCName.startsWith("CN")) {
                                // The loop walks every certificate, but the identity test on
                                // certificates[0] means no certificate other than the leaf can
                                // ever return true.
                                if (certificate == certificates[0] && nCName.equalsIgnoreCase("CN=" + hostname) && hostname.equalsIgnoreCase(peerHost)) {
                                    Logger2.info(LOG_TAG, "trace--->>>" + "执行：--->>>07");
                                    return true;//验证通过
                                }
                            }
                        }
                    }
                } catch (SSLPeerUnverifiedException e) {
                    Logger2.info(LOG_TAG, "trace--->>>"  + "异常：--->>>05");
                    e.printStackTrace();
                }
                Logger2.info(LOG_TAG, "trace--->>>"  + "主机名校验失败");
                return false;
            }

        });

    }

    /**
     * Exceptions are caught here, so a failed setup returns the builder without the custom socket
     * factory or hostname verifier.
     */
    private OkHttpClient.Builder installTrustManager(Context context,OkHttpClient.Builder builder) {
        try {
            Logger2.info(LOG_TAG, "trace--->>>"+"执行：--->>>01");
            Logger2.info(LOG_TAG, "trace--->>>"+"执行：--->>>02");

            SSLContext sslContext = SSLContext.getInstance("TLS");
            RapidSslTrustManager trustManager = new RapidSslTrustManager(context);
            sslContext.init(null,new TrustManager[]{trustManager}, new SecureRandom());

            // The two-argument form gives OkHttp the same trust manager that the SSL context uses.
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            configureHostnameVerifier(builder);
        } catch (Exception e) {
            Logger2.info(LOG_TAG, "trace--->>>"  + "异常：--->>>04");
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * 证书校验 异步请求
     */
    public void verifySelfSignedCert(final SslErrorHandler handler, String url, final Context context, final String serverCA, final WebViewCallBack callBack){
        OkHttpClient.Builder builder;
        try {
            Logger2.info(LOG_TAG, "trace--->>>"  + "执行：--->>>00--->>>url:" + url);
            builder = installTrustManager(context,new OkHttpClient.Builder());
        } catch (Exception e) {
            Logger2.info(LOG_TAG, "trace--->>>"  + "异常：--->>>01");
            builder = new OkHttpClient.Builder();
        }
        Request request = new Request.Builder().url(url).build();
        Call mCall = builder.build().newCall(request);
        // OkHttp runs these callbacks on a background thread, so handler and callBack are called
        // off the main thread.
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger2.info(LOG_TAG, "trace--->>>"  + "自签名证书校验结果：---error：----"+e.toString());
                handler.cancel();
                callBack.onResult(-1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Logger2.info(LOG_TAG, "trace--->>>"  + "自签名证书校验结果：---onResponse：----"+response.code());
                // The body is closed unread. Any HTTP status, including error codes, counts as
                // passing, because only a completed TLS exchange is tested.
                response.close();
                handler.proceed();//通过
                callBack.onResult(100);
            }
        });

    }



}
