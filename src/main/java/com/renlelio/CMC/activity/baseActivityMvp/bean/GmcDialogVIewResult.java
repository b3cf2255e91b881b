/*
 * Callback that reports a boxed Boolean outcome together with a View.
 */
package com.renlelio.CMC.activity.baseActivityMvp.bean;

import android.view.View;

public interface GmcDialogVIewResult {
    void onGmcDialogVIewResult(Boolean value, View view);
}
