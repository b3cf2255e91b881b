/*
 * Handles confirmation of the re-login dialog raised by UserInfoSuccessTask. It clears the stored
 * token, opens the login screen and closes the home activity. It reaches the fragment through the
 * chain of tasks that led to the dialog.
 */
package com.renlelio.CMC.fragment.home;

import app.util.common.PrefsUtil;

import android.content.Intent;

import com.renlelio.CMC.activity.home.HomeActivity;
import com.renlelio.CMC.activity.userlogin.UserLoginActivity;
import com.renlelio.CMC.utils.View.DiallogView;

/**
 * 登录跳转弹框的点击监听器 */
public class LoginRedirectListener implements DiallogView.DialogDiaListener {
    public final UserInfoSuccessTask userInfoSuccessTask;

    public LoginRedirectListener(UserInfoSuccessTask userInfoSuccessTask) {
        this.userInfoSuccessTask = userInfoSuccessTask;
    }

    /**
     * 用户确认跳转登录页时执行。
     * <p>
     * 1. 清除本地 token<br>
     * 2. 跳转至 UserLoginActivity<br>
     * 3. 关闭当前 HomeActivity
     */
    @Override
    public void setOnClickListener(int what, String msg) {
        // The what and msg arguments are ignored. The gmctoken entry is overwritten first, so the
        // old token is gone before the login screen starts.
        PrefsUtil.putString2(this.userInfoSuccessTask.userInfoCallback.userInfoUploadTask.fragment.getContext(), "gmctoken", "");
        // The login screen is started before the host activity, cast to HomeActivity, is finished.
        this.userInfoSuccessTask.userInfoCallback.userInfoUploadTask.fragment.startActivity(new Intent(this.userInfoSuccessTask.userInfoCallback.userInfoUploadTask.fragment.getContext(), UserLoginActivity.class));
        ((HomeActivity) this.userInfoSuccessTask.userInfoCallback.userInfoUploadTask.fragment.getActivity()).finish();
    }
}
