/*
 * Receives the CSR generation result and hands it to the fragment's UI thread, where
 * CertResultTask handles it. The fragment and the SafeBoxManager are kept here so that task and
 * its callbacks can reach them.
 */
package com.renlelio.CMC.fragment.home;

import app.cert.safebox.SafeBoxManager;

import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.interfaces.ResultCallBack;

/**
 * CSR 生成回调类
 */
public class CertResultCallback implements ResultCallBack {
    public final HomeCerFragment fragment;
    public final SafeBoxManager safeBoxManager;

    public CertResultCallback(HomeCerFragment fragment, SafeBoxManager sm) {
        this.fragment = fragment;
        this.safeBoxManager = sm;
    }

    @Override
    public void onResult(CCITResultVo result) {
        this.fragment.fragmentActivity.runOnUiThread(new CertResultTask(this, result));
    }
}
