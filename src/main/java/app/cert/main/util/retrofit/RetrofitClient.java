/*
 * Builds a fresh Retrofit proxy of RealNameApi for whatever base address the caller passes. create
 * makes a new OkHttpClient with 15-second connect, read and write timeouts, then adds the lenient
 * Gson converter for the RealNameCallBack answers and the RxJava2 adapter, so each endpoint
 * returns an Observable. Nothing is cached between calls, so a changed address takes effect on the
 * next create.
 */
package app.cert.main.util.retrofit;

import app.util.json.LenientGsonConverterFactory;

import com.renlelio.CMC.activity.Authentication.bean.RealNameCallBack;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Client of the real-name open API (liveness check). Its address comes from the server's verified
 * config and may change, so each call builds the client for the address it is given.
 */
public class RetrofitClient {
    private static final long TIMEOUT_SECONDS = 15;

    public interface RealNameApi {
        /**
         * Each path starts with "/", so Retrofit resolves it against the host of the base address
         * and drops any path the base address carries.
         */
        @POST("/open-api/certification/noUser/generatePersonAliveNum")
        Observable<RealNameCallBack> generatePersonAliveNum(@Body RequestBody body);

        /**
         * Each map entry goes as its own form part under its key, next to the single video part.
         */
        @Multipart
        @POST("/open-api/certification/noUser/submitAliveVideo")
        Observable<RealNameCallBack> submitAliveVideo(@PartMap Map<String, RequestBody> fields, @Part MultipartBody.Part video);

        @POST("/open-api/vivo/tencent/applyCertUrl")
        Observable<RealNameCallBack> applyCertUrl(@Body RequestBody body);

        @POST("/open-api/vivo/tencent/queryCertResult")
        Observable<RealNameCallBack> queryCertResult(@Body RequestBody body);
    }

    /**
     * Retrofit throws IllegalArgumentException here for a malformed base address; the returned
     * Observables send nothing until subscribed.
     */
    public static RealNameApi create(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .client(client)
                .addConverterFactory(LenientGsonConverterFactory.createDefault())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build()
                .create(RealNameApi.class);
    }
}
