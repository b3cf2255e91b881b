/*
 * Receives the signing result and hands it, with this callback, to a PinResultRunnable run on the
 * owning activity's UI thread.
 */
package com.renlelio.CMC.activity.exemptpin;

import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.interfaces.ResultCallBack;

public class PinResultCallback implements ResultCallBack {
    public final PinInputListener inputListener;
    public final String pin;

    public PinResultCallback(final PinInputListener inputListener, final String pin) {
        this.inputListener = inputListener;
        this.pin = pin;
    }

    @Override
    public void onResult(final CCITResultVo resultVo) {
        // The runnable works with dialogs, so it is posted to the UI thread.
        inputListener.owner.runOnUiThread(new PinResultRunnable(this, resultVo));
    }
}
