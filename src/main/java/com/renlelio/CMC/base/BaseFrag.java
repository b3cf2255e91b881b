/*
 * Base fragment that hands fragment replacement to its host activity, keeps at most one progress
 * view, and shows dialogs and toasts. The host is captured in onAttach only when it is a
 * BaseActivity, so replaceFragment does nothing under any other host. The progress view is
 * dismissed on pause and on destroy, and the presenter reference is dropped on destroy.
 */
package com.renlelio.CMC.base;

import app.mvp.Presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.renlelio.CMC.fragment.home.HomeCerFragment;
import com.renlelio.CMC.utils.View.DiallogView;
import com.renlelio.CMC.utils.View.GmcProgressView;
import com.trello.rxlifecycle3.components.support.RxFragment;

public abstract class BaseFrag extends RxFragment {

    private Presenter presenter;

    private BaseActivity activity;

    public void replaceFragment(FragmentManager fManager,
                                Class<? extends BaseFrag> targetFrag, int contributor_id, Bundle args) {
        // The activity is null before onAttach or when the host is not a BaseActivity, so the
        // request is dropped silently.
        if (null != activity) {
            activity.replaceFragment(fManager, targetFrag, contributor_id, args);
        }

    }

    private GmcProgressView progressView;

    public void dismissProgress() {
        if (progressView != null) {
            progressView.dismiss();
        }
    }

    public void registerPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    public void showDialog(Context context, String content,
                           DiallogView.DialogDiaListener listener) {
        // isAdded keeps a dialog from being built for a fragment that is no longer attached.
        if (isAdded()) {
            new DiallogView(context, content,true, listener).show();
        }
    }

    public void showDialogWithCallback(Context context, String content, boolean showCancel,
                                       final HomeCerFragment.HomeCerListener listener) {
        if (isAdded()) {
            // showCancel adds the cancel button. Either button tells the host that the certificate
            // list may have changed (true), so it reloads the list.
            new DiallogView(context, content, !showCancel, new DiallogView.DialogDiaListener() {
                @Override
                public void setOnClickListener(int flag, String dest) {
                    // The flag and dest of the click are ignored, so every button reports the same
                    // result.
                    if (listener != null) {
                        listener.onCertActionDone(true, 0);
                    }
                }
            }).show();
        }
    }

    public void showProgress(Context aContext) {
        // Dismissing before reassigning the field matters: otherwise the old view would lose its
        // only reference here and stay on screen.
        if (progressView != null) {
            progressView.dismiss();
        }
        // The cast needs an Activity, so any other Context throws ClassCastException.
        progressView = new GmcProgressView((Activity) aContext);
        progressView.show();
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            this.activity = (BaseActivity) context;
        }
    }

    public void onReady() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgress();
        if (presenter != null) {
            presenter = null;
        }
    }

    @Override

    public void onPause() {
        // Dismissing before super.onPause keeps a progress view from outliving the visible
        // fragment.
        dismissProgress();
        super.onPause();
    }

    public boolean allowsBackPress() {
        return false;
    }

    public void showToast(String toastMsg) {
        Toast.makeText(getContext(), toastMsg, Toast.LENGTH_SHORT).show();
    }


}
