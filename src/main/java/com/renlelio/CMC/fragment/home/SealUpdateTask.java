package com.renlelio.CMC.fragment.home;

import app.jsoncheck.SealResultBean;
import app.user.presenter.UserPresenterImpl;
import app.util.Logger2;

import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.google.gson.Gson;

public class SealUpdateTask implements Runnable {
    public final /* synthetic */ SealUpdateCallback sealUpdateCallback;
    public final /* synthetic */ String signJson;
    public final /* synthetic */ CCITResultVo result;

    public SealUpdateTask(SealUpdateCallback sealUpdateCallback2, CCITResultVo result2, String str) {
        this.sealUpdateCallback = sealUpdateCallback2;
        this.result = result2;
        this.signJson = str;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The seal progress is dismissed before any branch runs, so each outcome leaves no spinner
        // showing.
        HomeCerFragment.dismissSealProgress(this.sealUpdateCallback.sealInitTask.fragment);
        // When the export fails, the SDK's message is shown and signJson is ignored.
        if (this.result.getResultCode() != 0) {
            HomeCerFragment.showSignUpdateMessage(this.sealUpdateCallback.sealInitTask.fragment, this.sealUpdateCallback.sealInitTask.fragment.getContext(), this.result.getResultMsg(), false, HomeCerFragment.getCerListener(this.sealUpdateCallback.sealInitTask.fragment));
        } else if ((HomeCerFragment.getCertBean(this.sealUpdateCallback.sealInitTask.fragment).getCertAlg() == null || !HomeCerFragment.getCertBean(this.sealUpdateCallback.sealInitTask.fragment).getCertAlg().equals("1")) && (HomeCerFragment.getCertBean(this.sealUpdateCallback.sealInitTask.fragment).getCertAlg() == null || !HomeCerFragment.getCertBean(this.sealUpdateCallback.sealInitTask.fragment).getCertAlg().equals("2"))) {
            HomeCerFragment.showCertAlgError(this.sealUpdateCallback.sealInitTask.fragment, this.sealUpdateCallback.sealInitTask.fragment.getContext(), "证书算法异常", false, HomeCerFragment.getCerListener(this.sealUpdateCallback.sealInitTask.fragment));
        } else {
            SealResultBean bean = null;
            try {
                Gson gson = new Gson();
                // Gson returns null for an empty string, so a null bean would throw at the
                // result-code check below rather than in this try block.
                bean = gson.fromJson(this.signJson, SealResultBean.class);
            } catch (Exception e) {
                Logger2.error("HomeCerFragment", "签章json出错");
                HomeCerFragment.getHomeActivity(this.sealUpdateCallback.sealInitTask.fragment).runOnUiThread(new SealUpdateErrorTask(this));
                return;
            }
            // Result codes 0, 1001 and 1002 are all accepted as a successful seal update and go on
            // to submission.
            if (bean.getResultCode() == 0 || bean.getResultCode() == 1001 || bean.getResultCode() == 1002) {
                HomeCerFragment.setOperation(this.sealUpdateCallback.sealInitTask.fragment, 20);
                if (HomeCerFragment.getUserPresenter(this.sealUpdateCallback.sealInitTask.fragment) == null) {
                    HomeCerFragment.setUserPresenter(this.sealUpdateCallback.sealInitTask.fragment, new UserPresenterImpl());
                }
                // A new bean holding only the serial number is used for operation 20, replacing
                // the bean from any earlier flow.
                HomeCerFragment.setUploadBean(this.sealUpdateCallback.sealInitTask.fragment, new GmcUserBean());
                HomeCerFragment.getUploadBean(this.sealUpdateCallback.sealInitTask.fragment).setCertSN(HomeCerFragment.getCertSerialNumber(this.sealUpdateCallback.sealInitTask.fragment));
                HomeCerFragment homeCerFragment = this.sealUpdateCallback.sealInitTask.fragment;
                homeCerFragment.setPresenter(HomeCerFragment.getUserPresenter(this.sealUpdateCallback.sealInitTask.fragment));
            } else {
                HomeCerFragment.showSealResultError(this.sealUpdateCallback.sealInitTask.fragment, this.sealUpdateCallback.sealInitTask.fragment.getContext(), bean.getResultMessage(), false, HomeCerFragment.getCerListener(this.sealUpdateCallback.sealInitTask.fragment));
            }
        }
    }
}
