/*
 * Receives the exported certificate and, on success, calls DjManager.updateSealForUser with the
 * signing cert in the argument slot chosen by the cert algorithm. It then passes the export result
 * and the seal JSON to SealUpdateTask on the UI thread.
 */
package com.renlelio.CMC.fragment.home;

import app.net.tls.NetConfig;

import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.interfaces.ResultCallBack;
import com.caltemex.DjManager;

/**
 * 导出证书后回调，按证书算法更新签章服务
 */
public class SealUpdateCallback implements ResultCallBack {
    public final SealInitTask sealInitTask;

    public SealUpdateCallback(SealInitTask sealInitTask) {
        this.sealInitTask = sealInitTask;
    }

    /**
     * 根据证书算法类型（"1" 或 "2"）将签名证书传入 DjManager.updateSealForUser 的对应参数更新签章。
     * 其他情况签章结果为空字符串
     */
    @Override
    public void onResult(CCITResultVo result) {
        // signJson stays empty when export fails or the algorithm is neither "1" nor "2";
        // SealUpdateTask tests those cases itself before parsing it.
        String signJson = "";
        if (result.getResultCode() == 0) {
            if (this.sealInitTask.fragment.cert.getCertAlg() != null && this.sealInitTask.fragment.cert.getCertAlg().equals("1")) {
                // The update call runs synchronously on the callback's own thread, before the
                // switch to the UI thread.
                signJson = DjManager.updateSealForUser(this.sealInitTask.fragment.getContext(), NetConfig.serverUrlMain, NetConfig.tokenKey, NetConfig.tokenKey, result.getSignCert(), "");
            } else if (this.sealInitTask.fragment.cert.getCertAlg() != null && this.sealInitTask.fragment.cert.getCertAlg().equals("2")) {
                signJson = DjManager.updateSealForUser(this.sealInitTask.fragment.getContext(), NetConfig.serverUrlMain, NetConfig.tokenKey, NetConfig.tokenKey, "", result.getSignCert());
            }
        }
        this.sealInitTask.fragment.fragmentActivity.runOnUiThread(new SealUpdateTask(this, result, signJson));
    }
}
