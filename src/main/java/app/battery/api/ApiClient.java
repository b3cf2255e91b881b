/*
 * Builds and caches one Retrofit proxy of CertApi. It is backed by an OkHttp client with 15-second
 * connect, read and write timeouts, retry on connection failure and a socket factory from
 * SslFactory, and it uses lenient Gson parsing and an RxJava 2 call adapter. Only the first call's
 * baseUrl and context are used; later calls get the cached proxy whatever they pass.
 */
package app.battery.api;

import app.util.json.LenientGsonConverterFactory;
import app.net.tls.SslFactory;
import app.util.common.StringUtils;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiClient {

    private static final long TIMEOUT_SECONDS = 15;
    private static volatile CertApi instance ;

    public static CertApi createApi(String baseUrl, Context context){
        // Runs on every call, before the cached proxy is checked.
        StringUtils.beforeRequest();
        if (instance == null) {
            synchronized (ApiClient.class) {
                // The second check under the class lock keeps two racing threads from each
                // building a proxy, and the volatile field lets readers outside the lock see the
                // proxy only once it is fully built.
                if (instance == null) {

                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE); //日志拦截器

                    SSLSocketFactory sslSocketFactory = SslFactory.getDefault().createClientSocketFactory(context);

                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    OkHttpClient client = builder
                            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(true)
                            .sslSocketFactory(sslSocketFactory) //设置ssl https验证。

                            .build();
                    Retrofit retrofit = new Retrofit.Builder()
                            .client(client)
                            .addConverterFactory(LenientGsonConverterFactory.createDefault())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .baseUrl(baseUrl)
                            .build();

                    instance = retrofit.create(CertApi.class);
                }
            }

        }
        return instance;
    }

}
