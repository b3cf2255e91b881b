/*
 * Ends the upload on the UI thread after a transport failure. The listener gets true and the
 * fragment's position, the same arguments it gets after a successful upload.
 */
package com.renlelio.CMC.fragment.home;

/**
 * UI 线程中处理用户信息上传错误（网络失败）。
 * <p>
 * 关闭进度弹框，
 * 回调 CerListener.onCertActionDone(true)。
 */
public class UserInfoErrorTask implements Runnable {
    public final UserInfoCallback userInfoCallback;

    public UserInfoErrorTask(UserInfoCallback userInfoCallback) {
        this.userInfoCallback = userInfoCallback;
    }

    @Override
    public void run() {
        this.userInfoCallback.userInfoUploadTask.fragment.dismissProgress();
        this.userInfoCallback.userInfoUploadTask.fragment.listener.onCertActionDone(true, this.userInfoCallback.userInfoUploadTask.fragment.fragmentPosition);
    }
}
