/*
 * Handles a CSR generation result on the UI thread. It either prepares the fragment's request
 * state for one of three operations, chosen by the fragment's pendingAction string, or shows an
 * error dialog. The recovery and apply branches write requestAction and gmcUser, then call
 * setPresenter with userPresenter. The update branch instead hands off to encryptEnvelope, and
 * SignCallback finishes that path. Every field it reads or writes lives on the shared
 * HomeCerFragment, so cert, containerName and pendingAction need values before a result arrives.
 */
package com.renlelio.CMC.fragment.home;

import app.user.presenter.UserPresenterImpl;
import app.net.tls.NetConfig;

import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.sof.utils.SystemInfoUtil;

/**
 * UI 线程中处理 CSR 生成回调。
 * <p>
 * 分支逻辑：
 * <ul>
 *   <li>resultCode == 0（CSR 生成成功）：
 *     <ul>
 *       <li>applyType 为 "applyCertRecover"（证书恢复）：
 *         设置操作类型 18，将 CSR 写入 uploadBean，
 *         绑定证书 applyId/containerName/certSN，触发提交</li>
 *       <li>applyType 为 "applyupdateCert"（证书更新）：
 *         设置操作类型 14，将 CSR 写入 uploadBean，
 *         调用 safeBoxManager.encryptEnvelope 封数字信封，结果交给 SignCallback</li>
 *       <li>其他（证书申请，默认分支）：
 *         attachedId 为空时提示系统异常；否则设置操作类型 12，新建 uploadBean，
 *         绑定 applyId/containerName/CSR/终端号，触发提交</li>
 *     </ul>
 *   </li>
 *   <li>resultCode != 0（CSR 生成失败）：关闭进度提示，按错误码显示对应提示</li>
 * </ul>
 */
public class CertResultTask implements Runnable {
    /**
     * Gives access to the fragment and SafeBoxManager that started the CSR generation.
     */
    public final CertResultCallback certResultCallback;
    public final CCITResultVo result;

    public CertResultTask(CertResultCallback certResultCallback, CCITResultVo result) {
        this.certResultCallback = certResultCallback;
        this.result = result;
    }

    @Override
    public void run() {
        // Zero is the only success code; any other value goes to the error dialogs below.
        if (this.result.getResultCode() == 0) {
            // pendingAction is dereferenced with equals, so it must not be null on a success
            // result; a value matching neither string falls to the apply branch.
            if (this.certResultCallback.fragment.pendingAction.equals("applyCertRecover")) {
                this.certResultCallback.fragment.requestAction = 18;
                // Recovery reuses the existing gmcUser, so it keeps any fields it already had and
                // gets the CSR, serial number, apply id and container name on top.
                this.certResultCallback.fragment.gmcUser.setCertRequest(this.result.getCsr());
                this.certResultCallback.fragment.gmcUser.setCertSN(this.certResultCallback.fragment.cert.getCertSN());
                this.certResultCallback.fragment.gmcUser.setApplyId(this.certResultCallback.fragment.cert.getApplyId());
                this.certResultCallback.fragment.gmcUser.setContainerName(this.certResultCallback.fragment.containerName);
                HomeCerFragment homeCerFragment = this.certResultCallback.fragment;
                // setPresenter is called only after requestAction 18 and the gmcUser fields are
                // set, so it sees the new values.
                homeCerFragment.setPresenter(this.certResultCallback.fragment.userPresenter);
            } else if (this.certResultCallback.fragment.pendingAction.equals("applyupdateCert")) {
                // No setPresenter call here; SignResultTask makes it once the envelope is built,
                // and the CSR waits in gmcUser until then.
                this.certResultCallback.fragment.requestAction = 14;
                this.certResultCallback.fragment.gmcUser.setCertRequest(this.result.getCsr());
                // The envelope is built for the cert's own container name and serial number, not
                // the fragment's containerName field.
                this.certResultCallback.safeBoxManager.encryptEnvelope(this.certResultCallback.fragment.getContext(), this.certResultCallback.fragment.gmcUsername, this.certResultCallback.fragment.cert.getContainerName(), this.certResultCallback.fragment.cert.getCertSN(), new SignCallback(this));
            } else {
                // A null or empty attached id stops the apply before any state changes, so
                // requestAction and gmcUser keep their old values.
                if (this.certResultCallback.fragment.cert.getAttachedId() == null || this.certResultCallback.fragment.cert.getAttachedId().equals("")) {
                    this.certResultCallback.fragment.showDialogWithCallback(this.certResultCallback.fragment.getContext(), "系统异常，请重新刷新", false, null);
                    return;
                }
                // The terminal id sent with the apply is the device IMEI read through
                // SystemInfoUtil.
                String clientNum = new SystemInfoUtil(this.certResultCallback.fragment.getContext()).getIMEI();
                // The presenter is created lazily, so setPresenter below always gets a non-null
                // value.
                if (this.certResultCallback.fragment.userPresenter == null) {
                    this.certResultCallback.fragment.userPresenter = new UserPresenterImpl();
                }
                this.certResultCallback.fragment.requestAction = 12;
                // Unlike recovery, apply starts from a new GmcUserBean, so fields from earlier
                // operations are dropped.
                this.certResultCallback.fragment.gmcUser = new GmcUserBean();
                this.certResultCallback.fragment.gmcUser.setApplyId(this.certResultCallback.fragment.cert.getApplyId());
                this.certResultCallback.fragment.gmcUser.setContainerName(this.certResultCallback.fragment.containerName);
                this.certResultCallback.fragment.gmcUser.setCertRequest(this.result.getCsr());
                this.certResultCallback.fragment.gmcUser.setTerminalId(clientNum);
                this.certResultCallback.fragment.setPresenter(this.certResultCallback.fragment.userPresenter);
            }
        } else {
            // Progress is dismissed only on failure here; the success paths leave it to later
            // steps.
            this.certResultCallback.fragment.dismissProgress();
            // Codes are matched one by one against NetConfig constants, and network errors and
            // timeouts share one message. An unmatched code is shown with its number, e.g. -5
            // gives "生成CSR失败: -5".
            if (this.result.getResultCode() == NetConfig.pinErrorCode) {
                this.certResultCallback.fragment.showDialogWithCallback(this.certResultCallback.fragment.getContext(), "用户pin验证失败", false, null);
            } else if (this.result.getResultCode() == NetConfig.pinLockedCode) {
                this.certResultCallback.fragment.showDialogWithCallback(this.certResultCallback.fragment.getContext(), NetConfig.pinLockedMessage, false, null);
            } else if (this.result.getResultCode() == NetConfig.cancelCode) {
                this.certResultCallback.fragment.showDialogWithCallback(this.certResultCallback.fragment.getContext(), "操作取消", false, null);
            } else if (this.result.getResultCode() == NetConfig.networkErrorCode || this.result.getResultCode() == NetConfig.networkExceptionCode || this.result.getResultCode() == NetConfig.paramAddFailureCode) {
                this.certResultCallback.fragment.showDialogWithCallback(this.certResultCallback.fragment.getContext(), NetConfig.networkErrorMessage, false, null);
            } else if (this.result.getResultCode() == NetConfig.netTimeoutCode || this.result.getResultCode() == NetConfig.connectTimeoutCode || this.result.getResultCode() == NetConfig.requestTimeoutCode) {
                this.certResultCallback.fragment.showDialogWithCallback(this.certResultCallback.fragment.getContext(), NetConfig.networkErrorMessage, false, null);
            } else if (this.result.getResultCode() == NetConfig.requestParamsErrorCode || this.result.getResultCode() == NetConfig.responseParamsErrorCode) {
                this.certResultCallback.fragment.showDialogWithCallback(this.certResultCallback.fragment.getContext(), NetConfig.requestFailedMessage, false, null);
            } else {
                this.certResultCallback.fragment.showDialogWithCallback(this.certResultCallback.fragment.getContext(), "生成CSR失败: " + this.result.getResultCode(), false, null);
            }
        }
    }
}
