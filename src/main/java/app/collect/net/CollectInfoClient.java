/*
 * Sends collected personal-information beans to the backup server as JSON and fetches collection
 * messages back. A single OkHttpClient is built lazily under a class lock and shared by every
 * call. It has 15-second connect, read and write timeouts and a socket factory from SslFactory.
 * syncPerInfo stamps the bean with the current time and posts it asynchronously.
 * fetchCollectMessage posts synchronously and parses a 200 reply with Gson.
 */
package app.collect.net;

import app.net.tls.NetConfig;
import app.net.tls.SslFactory;
import app.util.Logger2;
import app.util.common.StringUtils;

import android.content.Context;

import com.renlelio.CMC.activity.userInformationsharing.bean.CollectMessageBean;
import com.renlelio.CMC.activity.userInformationsharing.bean.PerInfoCollectBean;
import com.renlelio.CMC.activity.userInformationsharing.bean.PerInfoSyncBean;
import com.google.gson.Gson;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.logging.HttpLoggingInterceptor;

public class CollectInfoClient {
    /**
     * Shared by all callers and by both request methods; stays null until buildClient first runs.
     */
    private static OkHttpClient client = null;
    private static final long TIMEOUT_SECONDS = 15;
    private static CollectInfoClient instance = null;
    private SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private CollectInfoClient() {
    }

    /**
     * Returns the cached client, so the context only matters on the first call, when the socket
     * factory is made from it.
     */
    public static OkHttpClient getClient(Context context) {
        return buildClient(context);
    }

    public static CollectInfoClient getInstance() {
        if (instance == null) {
            synchronized (CollectInfoClient.class) {
                if (instance == null) {
                    instance = new CollectInfoClient();
                }
            }
        }
        return instance;
    }

    /**
     * Double-checked creation under the class lock gives concurrent first callers one client;
     * contexts passed later are ignored.
     */
    private static OkHttpClient buildClient(Context mContext) {
        // Runs on every lookup, before the cache check, so it fires even when the client already
        // exists.
        StringUtils.beforeRequest();
        if (client == null) {
            synchronized (CollectInfoClient.class) {
                if (client == null) {
                    //设置日志拦截器
                    HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                    httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

                    SSLSocketFactory sslSocketFactory = SslFactory.getDefault().createClientSocketFactory(mContext);
                    // retryOnConnectionFailure lets OkHttp retry a request itself after some
                    // connection problems, on top of the 15-second limit per phase.
                    client = new OkHttpClient.Builder()
                            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(true)
                            .sslSocketFactory(sslSocketFactory)
                            .build();
                }

            }
        }
        return client;
    }
    public void syncPerInfo(Context context, PerInfoSyncBean bean){
        Date nowTime=new Date();
        // The timestamp is set on the caller's thread before the worker starts, so it records when
        // the sync was asked for.
        bean.setCollectTime(dateFormat.format(nowTime));

        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                String syncPerInfoStringValue = gson.toJson(bean);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), syncPerInfoStringValue);
                Request request = new Request.Builder().post(requestBody).url(NetConfig.serverUrlBackup + "/collect/info/synchronous").build();
                // enqueue hands the call to OkHttp's dispatcher, so this worker thread ends at
                // once and the callbacks run on another thread.
                getClient(context).newCall(request).enqueue(new Callback() {
                    /**
                     * 请求返回
                     * @param call 请求资源
                     * @param response 返回结果
                     * @throws IOException 抛异常
                     */
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Closing frees the connection; the body is never read, and any reply that
                        // arrives, even an error status, ends up here.
                        response.close();
                        System.out.println("上传成功1111");
                    }

                    /**
                     * 请求失败
                     * @param call 请求对象
                     * @param e  异常信息
                     */
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Failures are only printed; the caller gets no signal.
                        e.printStackTrace();
                    }
                });
            }
        }).start();
    }

    /**
     * Blocks the calling thread until a reply or timeout. Returns null for any status but 200 (for
     * example 500), for an IOException, or when Gson is given an empty body.
     */
    public CollectMessageBean fetchCollectMessage(Context mContext, PerInfoCollectBean perInfoCollectBean){
        Gson gson = new Gson();
        String requestStr = gson.toJson(perInfoCollectBean);
        Logger2.info("网络请求入参", requestStr);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestStr);
        Request   request = new Request.Builder().post(requestBody).url(NetConfig.serverUrlBackup + "/collect/info/getPerInfoCollect").build();

        CollectMessageBean collectMessage = null;
        OkHttpClient client = buildClient(mContext);
        try {
            Response response = client.newCall(request).execute();
            if (response.code() == 200) {
                String responseStr=response.body().string();
                Logger2.info("网络请求回参", responseStr);
                collectMessage = gson.fromJson(responseStr, CollectMessageBean.class);
            }
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return collectMessage;
    }
}
