/*
 * Validates a PIN from a dialog and then starts a signing request with it. Empty or too-short
 * input is only logged. Otherwise a loading dialog is shown and SafeBoxManager signs with the PIN,
 * reporting to a PinResultCallback that carries this listener and the PIN.
 */
package com.renlelio.CMC.activity.exemptpin;

import app.cert.safebox.SafeBoxManager;
import app.util.Logger2;

import com.renlelio.mshield.sof.ui.base.BaseDialog;

public class PinInputListener implements BaseDialog.AgreeListener {
    public final ExemptPinActivity owner;

    public PinInputListener(final ExemptPinActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(final String pin) {
        if (pin == null || pin.equals("")) {
            Logger2.info("mianpin1", pin);
            return;
        }
        // A five-character PIN logs "5" and stops here, so six characters is the minimum.
        if (pin.length() < 6) {
            Logger2.info("mianpin2", String.valueOf(pin.length()));
            return;
        }
        String mConNameSM2 = ExemptPinActivity.getExemptPinBean(owner).getSm2ContainerName();
        // An empty or null SM2 container name falls back to the RSA container.
        if ((mConNameSM2 == null) || mConNameSM2.equals("")) {
            mConNameSM2 = ExemptPinActivity.getExemptPinBean(owner).getRsaContainerName();
        }
        ExemptPinActivity.showLoadingDialog(owner, owner);
        SafeBoxManager.getInstance().signWithPin(owner, null, ExemptPinActivity.getLoginName(owner),
                mConNameSM2, "data", pin,
                new PinResultCallback(this, pin)

        );
    }
}
