package com.renlelio.mshield.sof.utils.network.okutils.okhttputils;

import com.renlelio.mshield.sof.utils.network.okutils.okhttputils.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

/**
 * The SDK's HTTP client: one OkHttpClient, with requests built by the builders.
 */
public class OkHttpUtils {

    /**
     * One client for the process, so its connection pool is shared. RequestCall derives per-call
     * copies with newBuilder.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static OkHttpClient getOkHttpClient() {
        return client;
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }
}
