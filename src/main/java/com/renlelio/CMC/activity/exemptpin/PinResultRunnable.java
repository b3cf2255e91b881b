/*
 * Finishes PIN setup on the UI thread. The loading dialog is hidden first. A zero result code
 * syncs personal info for the login name and starts the PIN service with the entered PIN, and any
 * other code shows an error message.
 */
package com.renlelio.CMC.activity.exemptpin;

import app.collect.net.CollectInfoClient;

import com.renlelio.CMC.activity.userInformationsharing.bean.PerInfoSyncBean;
import com.renlelio.mshield.hsof.entity.CCITResultVo;

import java.util.ArrayList;

public class PinResultRunnable implements Runnable {
    public final PinResultCallback callback;
    public final CCITResultVo resultVo;

    public PinResultRunnable(final PinResultCallback callback, final CCITResultVo resultVo) {
        this.callback = callback;
        this.resultVo = resultVo;
    }

    @Override
    public void run() {
        ExemptPinActivity.hideLoadingDialog(callback.inputListener.owner);
        // Zero is the only code treated as success.
        if (resultVo.getResultCode() == 0) {
            PerInfoSyncBean perInfoSyncBean = new PerInfoSyncBean();
            perInfoSyncBean.setLoginName(ExemptPinActivity.getLoginName(callback.inputListener.owner));
            // Four info codes are sent, in the order they are added.
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add("1003");
            arrayList.add("1004");
            arrayList.add("1006");
            arrayList.add("1005");
            perInfoSyncBean.setInformation(arrayList);
            CollectInfoClient.getInstance().syncPerInfo(callback.inputListener.owner, perInfoSyncBean);
            // The PIN service starts only after the sync request has been issued.
            ExemptPinActivity.startPinService(callback.inputListener.owner, callback.pin);
        } else {
            // The code is appended to the message, so a code of 5 ends the text with "5".
            ExemptPinActivity.showErrorMessage(callback.inputListener.owner, callback.inputListener.owner, "免pin设置失败:" + resultVo.getResultCode(), false);
        }
    }
}
