/*
 * Finishes the seal update on the UI thread. It dismisses progress, then shows a dialog for an
 * export error or an unknown algorithm, or else parses the seal JSON with Gson. Codes 0, 1001 and
 * 1002 count as success and set up request 20 with a new GmcUserBean carrying the fragment's
 * certSerial before setPresenter is called. Other codes show the bean's message, and a parse
 * failure is handed to SealUpdateErrorTask.
 */
package com.renlelio.CMC.fragment.home;

import app.jsoncheck.SealResultBean;
import app.user.presenter.UserPresenterImpl;
import app.util.Logger2;

import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.google.gson.Gson;

public class SealUpdateTask implements Runnable {
    public final SealUpdateCallback sealUpdateCallback;
    public final String signJson;
    public final CCITResultVo result;

    public SealUpdateTask(SealUpdateCallback sealUpdateCallback, CCITResultVo result, String signJson) {
        this.sealUpdateCallback = sealUpdateCallback;
        this.result = result;
        this.signJson = signJson;
    }

    @Override
    public void run() {
        // Progress is dismissed first, on every path.
        this.sealUpdateCallback.sealInitTask.fragment.dismissProgress();
        // The export result is checked before anything else, so its message wins over any seal
        // JSON.
        if (this.result.getResultCode() != 0) {
            this.sealUpdateCallback.sealInitTask.fragment.showDialogWithCallback(this.sealUpdateCallback.sealInitTask.fragment.getContext(), this.result.getResultMsg(), false, this.sealUpdateCallback.sealInitTask.fragment.listener);
        } else if ((this.sealUpdateCallback.sealInitTask.fragment.cert.getCertAlg() == null || !this.sealUpdateCallback.sealInitTask.fragment.cert.getCertAlg().equals("1")) && (this.sealUpdateCallback.sealInitTask.fragment.cert.getCertAlg() == null || !this.sealUpdateCallback.sealInitTask.fragment.cert.getCertAlg().equals("2"))) {
            this.sealUpdateCallback.sealInitTask.fragment.showDialogWithCallback(this.sealUpdateCallback.sealInitTask.fragment.getContext(), "证书算法异常", false, this.sealUpdateCallback.sealInitTask.fragment.listener);
        } else {
            SealResultBean bean = null;
            try {
                Gson gson = new Gson();
                // Gson returns null for an empty string, so a null bean is handled as a
                // parse error in this try block.
                bean = gson.fromJson(this.signJson, SealResultBean.class);
                if (bean == null) throw new IllegalStateException("empty seal json");
            } catch (Exception e) {
                Logger2.error("HomeCerFragment", "签章json出错");
                this.sealUpdateCallback.sealInitTask.fragment.fragmentActivity.runOnUiThread(new SealUpdateErrorTask(this));
                return;
            }
            // For example, code 1001 takes the success path, while 1003 shows bean.getMessage() in
            // a dialog.
            if (bean.getCode() == 0 || bean.getCode() == 1001 || bean.getCode() == 1002) {
                this.sealUpdateCallback.sealInitTask.fragment.requestAction = 20;
                if (this.sealUpdateCallback.sealInitTask.fragment.userPresenter == null) {
                    this.sealUpdateCallback.sealInitTask.fragment.userPresenter = new UserPresenterImpl();
                }
                // A new bean drops fields from earlier operations; only the serial number is set
                // before setPresenter.
                this.sealUpdateCallback.sealInitTask.fragment.gmcUser = new GmcUserBean();
                this.sealUpdateCallback.sealInitTask.fragment.gmcUser.setCertSN(this.sealUpdateCallback.sealInitTask.fragment.certSerial);
                HomeCerFragment homeCerFragment = this.sealUpdateCallback.sealInitTask.fragment;
                homeCerFragment.setPresenter(this.sealUpdateCallback.sealInitTask.fragment.userPresenter);
            } else {
                this.sealUpdateCallback.sealInitTask.fragment.showDialogWithCallback(this.sealUpdateCallback.sealInitTask.fragment.getContext(), bean.getMessage(), false, this.sealUpdateCallback.sealInitTask.fragment.listener);
            }
        }
    }
}
