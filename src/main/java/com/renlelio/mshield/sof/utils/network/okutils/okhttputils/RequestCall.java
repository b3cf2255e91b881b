package com.renlelio.mshield.sof.utils.network.okutils.okhttputils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request, run synchronously on a client with the given timeouts.
 */
public class RequestCall {

    private final Request request;
    private OkHttpClient client = OkHttpUtils.getOkHttpClient();

    public RequestCall(Request request) {
        this.request = request;
    }

    /** Connect, read and write timeouts in milliseconds. */
    public RequestCall connTimeOut(long timeout) {
        // newBuilder keeps the shared pool but gives this call its own client. The shared client
        // keeps its default timeouts. One value sets all three.
        client = client.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS).writeTimeout(timeout, TimeUnit.MILLISECONDS).build();
        return this;
    }

    public Response execute() throws IOException {
        // Blocks the calling thread. The caller must close the returned Response.
        return client.newCall(request).execute();
    }
}
