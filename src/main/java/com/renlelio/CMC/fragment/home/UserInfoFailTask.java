/*
 * Ends the upload on the UI thread after a non-200 status. The listener gets true and the
 * fragment's position, the same arguments it gets after a successful upload.
 */
package com.renlelio.CMC.fragment.home;

/**
 * UI 线程中处理用户信息上传非 200 响应。
 * <p>
 * 隐藏进度提示，
 * 回调 CerListener.onCertActionDone(true)。
 */
public class UserInfoFailTask implements Runnable {
    public final UserInfoCallback userInfoCallback;

    public UserInfoFailTask(UserInfoCallback userInfoCallback) {
        this.userInfoCallback = userInfoCallback;
    }

    @Override
    public void run() {
        this.userInfoCallback.userInfoUploadTask.fragment.dismissProgress();
        this.userInfoCallback.userInfoUploadTask.fragment.listener.onCertActionDone(true, this.userInfoCallback.userInfoUploadTask.fragment.fragmentPosition);
    }
}
