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
     * The fields hold the value sent as the request body, the owning fragment, and the JSON string
     * stored on success.
     */
    public final /* synthetic */ String clientNum;
    public final /* synthetic */ HomeCerFragment fragment;
    public final /* synthetic */ String json;

    public UserInfoUploadTask(HomeCerFragment fragment2, String str, String str2) {
        this.fragment = fragment2;
        this.clientNum = str;
        this.json = str2;
    }

    /**
     * 构建 API 请求并异步上传 GMC 用户信息 */
    @Override // java.lang.Runnable
    public void run() {
        // The request body is built from clientNum and not from json, while json is what gets
        // saved after a successful upload.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), this.clientNum);
        // The call is sent asynchronously with the stored gmctoken, and the response arrives in
        // UserInfoCallback.
        ApiClient.createApi(NetConfig.serverUrlBackup, this.fragment.getContext()).updateClientNumCall(body, PrefsUtil.getString(this.fragment.getContext(), "gmctoken")).enqueue(new UserInfoCallback(this));
    }
}
