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

import f.b0;
import f.c0;
import f.d0;
import f.e_2;
import f.f_2;
import f.x;
import f.z;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * One OkHttp client is shared by all callers. It is built on first use with 15-second connect,
 * read and write timeouts and the app's TLS socket factory.
 */
public class CollectInfoClient {
    private static z client = null;
    private static final long TIMEOUT_SECONDS = 15;
    private static CollectInfoClient instance = null;
    private SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private CollectInfoClient() {
    }

    /**
     * Every call goes through buildClient, so StringUtils.beforeRequest runs even when the cached
     * client is returned.
     */
    public static z getClient(Context context) {
        return buildClient(context);
    }

    /**
     * Double-checked initialisation. The field is not volatile, so the check relies on the
     * synchronized block for visibility.
     */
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

    private static z buildClient(Context mContext) {
        StringUtils.beforeRequest();
        // The context is used only on the first build. Later contexts are ignored because the
        // client is cached statically.
        if (client == null) {
            synchronized (CollectInfoClient.class) {
                if (client == null) {
                    //设置日志拦截器
                    HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                    // Level NONE keeps request and response bodies out of the log.
                    httpLoggingInterceptor.g(HttpLoggingInterceptor.Level.NONE);

                    SSLSocketFactory sslSocketFactory = SslFactory.getDefault().createClientSocketFactory(mContext);
                    client = new z.b_2()
                            .i(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .J(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .C(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .E(true)
                            .H(sslSocketFactory)
                            .d();
                }

            }
        }
        return client;
    }
    public void syncPerInfo(Context context, PerInfoSyncBean bean){
        Date nowTime=new Date();
        // The collect time is stamped on the caller's thread as local time in "yyyy-MM-dd
        // HH:mm:ss" format. SimpleDateFormat is not thread-safe, so this instance is shared only
        // through calls like this one.
        bean.setCollectTime(dateFormat.format(nowTime));

        // Fire and forget. The result is only printed or logged, and no outcome reaches the
        // caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                String syncPerInfoStringValue = gson.toJson(bean);
                c0 requestBody = c0.create(x.d("application/json"), syncPerInfoStringValue);
                b0 request = new b0.a_2().l(requestBody).q(NetConfig.serverUrlBackup + "/collect/info/synchronous").b();
                getClient(context).a(request).e(new f_2() {
                    /**
                     * 请求返回
                     * @param call 请求资源
                     * @param response 返回结果
                     * @throws IOException 抛异常
                     */
                    @Override
                    public void onResponse(e_2 call, d0 response) throws IOException {
                        System.out.println("上传成功1111");
                    }

                    /**
                     * 请求失败
                     * @param call 请求对象
                     * @param e  异常信息
                     */
                    @Override
                    public void onFailure(e_2 call, IOException e) {
                        e.printStackTrace();
                    }
                });
            }
        }).start();
    }

    /**
     * This is a blocking call and must not run on the main thread. It returns null on any non-200
     * status or on an IOException.
     */
    public CollectMessageBean fetchCollectMessage(Context mContext, PerInfoCollectBean perInfoCollectBean){
        Gson gson = new Gson();
        String requestStr = gson.toJson(perInfoCollectBean);
        Logger2.info("网络请求入参", requestStr);

        c0 requestBody = c0.create(x.d("application/json"), requestStr);
        b0   request = new b0.a_2().l(requestBody).q(NetConfig.serverUrlBackup + "/collect/info/getPerInfoCollect").b();

        CollectMessageBean collectMessage = null;
        z client = buildClient(mContext);
        try {
            d0 response = client.a(request).execute();
            if (response.t() == 200) {
                String responseStr=response.e().string();
                Logger2.info("网络请求回参", responseStr);
                collectMessage = gson.fromJson(responseStr, CollectMessageBean.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return collectMessage;
    }
}
