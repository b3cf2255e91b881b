/*
 * Finishes the certificate update on the UI thread once the digital envelope is built. On success
 * it completes the gmcUser prepared by CertResultTask, which already holds the CSR. It adds the
 * operation type, the envelope data and the apply id, then calls setPresenter. On failure it shows
 * a dialog chosen from the NetConfig codes.
 */
package com.renlelio.CMC.fragment.home;

import app.net.tls.NetConfig;

import com.renlelio.mshield.hsof.entity.CCITResultVo;

public class SignResultTask implements Runnable {
    public final SignCallback signCallback;
    public final CCITResultVo result;

    public SignResultTask(SignCallback signCallback, CCITResultVo result) {
        this.signCallback = signCallback;
        this.result = result;
    }

    /**
     * 分支逻辑：
     * - resultCode == 0：信封数据为空时提示失败；否则设置 operationType、operationSign、applyId 并触发提交
     * - networkErrorCode / networkExceptionCode / paramAddFailureCode：网络错误提示
     * - netTimeoutCode / connectTimeoutCode / requestTimeoutCode：网络错误提示（另一弹框）
     * - requestParamsErrorCode / responseParamsErrorCode：请求失败提示
     * - 其他：显示失败及错误码
     */
    @Override
    public void run() {
        // Progress is dismissed before branching, so it closes on every path.
        this.signCallback.certResultTask.certResultCallback.fragment.dismissProgress();
        if (this.result.getResultCode() == 0) {
            // A zero code with null or empty out data still counts as failure, and gmcUser is left
            // without the envelope fields.
            if (this.result.getOutData() == null || this.result.getOutData().equals("")) {
                this.signCallback.certResultTask.certResultCallback.fragment.showDialogWithCallback(this.signCallback.certResultTask.certResultCallback.fragment.getContext(), "封数字信封失败", false, null);
                return;
            }
            // requestAction is turned into text, e.g. 14, as set by the update branch of
            // CertResultTask, becomes "14".
            this.signCallback.certResultTask.certResultCallback.fragment.gmcUser.setOperationType(this.signCallback.certResultTask.certResultCallback.fragment.requestAction + "");
            this.signCallback.certResultTask.certResultCallback.fragment.gmcUser.setOperationSign(this.result.getOutData());
            this.signCallback.certResultTask.certResultCallback.fragment.gmcUser.setApplyId(this.signCallback.certResultTask.certResultCallback.fragment.cert.getApplyId());
            HomeCerFragment homeCerFragment = this.signCallback.certResultTask.certResultCallback.fragment;
            // setPresenter is called last, after the operation type, envelope data and apply id
            // are set.
            homeCerFragment.setPresenter(this.signCallback.certResultTask.certResultCallback.fragment.userPresenter);
        } else if (this.result.getResultCode() == NetConfig.networkErrorCode || this.result.getResultCode() == NetConfig.networkExceptionCode || this.result.getResultCode() == NetConfig.paramAddFailureCode) {
            this.signCallback.certResultTask.certResultCallback.fragment.showDialogWithCallback(this.signCallback.certResultTask.certResultCallback.fragment.getContext(), NetConfig.networkErrorMessage, false, null);
        } else if (this.result.getResultCode() == NetConfig.netTimeoutCode || this.result.getResultCode() == NetConfig.connectTimeoutCode || this.result.getResultCode() == NetConfig.requestTimeoutCode) {
            this.signCallback.certResultTask.certResultCallback.fragment.showDialogWithCallback(this.signCallback.certResultTask.certResultCallback.fragment.getContext(), NetConfig.networkErrorMessage, false, null);
        } else if (this.result.getResultCode() == NetConfig.requestParamsErrorCode || this.result.getResultCode() == NetConfig.responseParamsErrorCode) {
            this.signCallback.certResultTask.certResultCallback.fragment.showDialogWithCallback(this.signCallback.certResultTask.certResultCallback.fragment.getContext(), NetConfig.requestFailedMessage, false, null);
        } else {
            // An unmatched code is shown with its number, e.g. 7 gives "封数字信封失败:7".
            this.signCallback.certResultTask.certResultCallback.fragment.showDialogWithCallback(this.signCallback.certResultTask.certResultCallback.fragment.getContext(), "封数字信封失败:" + this.result.getResultCode(), false, null);
        }
    }
}
