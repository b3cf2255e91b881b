/*
 * Receives the Retrofit result of the user info upload and posts the matching task to the host
 * activity's UI thread. HTTP 200 goes to UserInfoSuccessTask, any other status to
 * UserInfoFailTask, and a transport failure to UserInfoErrorTask.
 */
package com.renlelio.CMC.fragment.home;

import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.home.HomeActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * GMC用户信息上传回调类
 */
public class UserInfoCallback implements Callback<GmcUserBackBean> {
    public final UserInfoUploadTask userInfoUploadTask;

    public UserInfoCallback(UserInfoUploadTask userInfoUploadTask) {
        this.userInfoUploadTask = userInfoUploadTask;
    }

    /**
     * Any transport failure is reported as an error while the fragment is attached, and the flow then finishes.
     */
    @Override
    public void onFailure(Call<GmcUserBackBean> call, Throwable t) {
        HomeActivity activity = (HomeActivity) this.userInfoUploadTask.fragment.getActivity();
        // A detached fragment has no activity, so the failure is dropped without dismissing
        // progress or calling the listener.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new UserInfoErrorTask(this));
    }

    @Override
    public void onResponse(Call<GmcUserBackBean> call, Response<GmcUserBackBean> response) {
        HomeActivity activity = (HomeActivity) this.userInfoUploadTask.fragment.getActivity();
        // The same guard applies to responses: with no activity nothing is posted.
        if (activity == null) {
            return;
        }
        // Only status 200 counts as success; e.g. 201 and 404 both go to UserInfoFailTask. The
        // body is read only in the success task.
        if (response.code() == 200) {
            activity.runOnUiThread(new UserInfoSuccessTask(this, response));
        } else {
            activity.runOnUiThread(new UserInfoFailTask(this));
        }
    }
}
