/*
 * Receives the digital envelope result from encryptEnvelope and moves its handling to the
 * fragment's UI thread in SignResultTask. It keeps the CertResultTask chain so that task can reach
 * the fragment.
 */
package com.renlelio.CMC.fragment.home;

import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.interfaces.ResultCallBack;

/**
 * 封数字信封结果回调，切换到 UI 线程处理 */
public class SignCallback implements ResultCallBack {
    public final CertResultTask certResultTask;

    public SignCallback(CertResultTask certResultTask) {
        this.certResultTask = certResultTask;
    }

    @Override
    public void onResult(CCITResultVo result) {
        this.certResultTask.certResultCallback.fragment.fragmentActivity.runOnUiThread(new SignResultTask(this, result));
    }
}
