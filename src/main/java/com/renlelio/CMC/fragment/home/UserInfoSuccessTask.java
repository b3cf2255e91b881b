/*
 * Handles an HTTP 200 upload response on the UI thread by reading the body's result code. Five
 * codes raise a dialog whose confirmation runs LoginRedirectListener. Code 0 stores the uploaded
 * client number and sets it as NetConfig.token. Every other code only notifies the listener.
 */
package com.renlelio.CMC.fragment.home;

import app.util.common.PrefsUtil;
import app.net.tls.NetConfig;

import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;

import retrofit2.Response;

/**
 * UI 线程中处理用户信息上传响应。
 * <p>
 * 分支逻辑：
 * <ul>
 *   <li>resultCode 为 1104、1105、1121、1123、1008：
 *     弹框提示，确认后清除本地 token，跳转登录页</li>
 *   <li>resultCode == 0：将上传内容按用户保存到本地配置并写入 NetConfig.token，
 *     回调 CerListener.onCertActionDone(true)</li>
 *   <li>其他 resultCode：回调 CerListener.onCertActionDone(true)</li>
 * </ul>
 */
public class UserInfoSuccessTask implements Runnable {
    public final UserInfoCallback userInfoCallback;
    public final Response response;

    public UserInfoSuccessTask(UserInfoCallback userInfoCallback, Response response) {
        this.userInfoCallback = userInfoCallback;
        this.response = response;
    }

    @Override
    public void run() {
        this.userInfoCallback.userInfoUploadTask.fragment.dismissProgress();
        GmcUserBackBean result = (GmcUserBackBean) this.response.body();
        // The code is turned into text so the five codes can be matched as strings; e.g. 1105
        // becomes "1105" and takes the dialog path, where the listener is not called.
        String resultCode = result.getResultCode() + "";
        if (resultCode.equals("1104") || resultCode.equals("1105") || resultCode.equals("1121") || resultCode.equals("1123") || resultCode.equals("1008")) {
            this.userInfoCallback.userInfoUploadTask.fragment.showDialog(this.userInfoCallback.userInfoUploadTask.fragment.getContext(), result.getResultMessage(), new LoginRedirectListener(this));
        } else if (result.getResultCode() == 0) {
            // The key joins the user name with a fixed suffix, so each user keeps a separate
            // client number.
            PrefsUtil.putString2(this.userInfoCallback.userInfoUploadTask.fragment.getContext(), this.userInfoCallback.userInfoUploadTask.fragment.gmcUsername + "gmcusernameclientNum", this.userInfoCallback.userInfoUploadTask.clientNum);
            NetConfig.token = this.userInfoCallback.userInfoUploadTask.clientNum;
            this.userInfoCallback.userInfoUploadTask.fragment.listener.onCertActionDone(true, this.userInfoCallback.userInfoUploadTask.fragment.fragmentPosition);
        } else {
            this.userInfoCallback.userInfoUploadTask.fragment.listener.onCertActionDone(true, this.userInfoCallback.userInfoUploadTask.fragment.fragmentPosition);
        }
    }
}
