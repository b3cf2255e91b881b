package com.renlelio.CMC.fragment.home;

import app.util.common.PrefsUtil;
import app.net.tls.NetConfig;
import app.battery.api.ApiClient;

import okhttp3.RequestBody;
import okhttp3.MediaType;

/**
 * 上传GMC用户信息的后台线程
 */
public class UserInfoUploadTask implements Runnable {
    /**
     * The fields hold the JSON sent as the request body, the owning fragment, and the client
     * number stored on success.
     */
    public final String requestJson;
    public final HomeCerFragment fragment;
    public final String clientNum;

    public UserInfoUploadTask(HomeCerFragment fragment, String requestJson, String clientNum) {
        this.fragment = fragment;
        this.requestJson = requestJson;
        this.clientNum = clientNum;
    }

    /**
     * 构建 API 请求并异步上传 GMC 用户信息 */
    @Override
    public void run() {
        // The request body is built from requestJson, while clientNum is what gets saved after a
        // successful upload.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), this.requestJson);
        // The call is sent asynchronously with the stored gmctoken, and the response arrives in
        // UserInfoCallback.
        ApiClient.createApi(NetConfig.serverUrlBackup, this.fragment.getContext()).updateClientNumCall(body, PrefsUtil.getString(this.fragment.getContext(), "gmctoken")).enqueue(new UserInfoCallback(this));
    }
}
