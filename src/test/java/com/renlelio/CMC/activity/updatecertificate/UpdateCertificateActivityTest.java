/*
 * Drives the certificate-update screen twice through HomeCase helpers. For an issued certificate,
 * confirming submits the update, closes the screen, leaves NetConfig.serial at "refresh" and moves
 * the card to apply status "41". For a certificate revoked beforehand, confirming only shows
 * "证书已废除" (certificate revoked).
 */
package com.renlelio.CMC.activity.updatecertificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.net.tls.NetConfig;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertBean;
import com.renlelio.CMC.activity.home.HomeCase;

import org.junit.Test;

public class UpdateCertificateActivityTest extends HomeCase {

    @Test
    public void updateAppliesAndARevokedCertificateIsRefused() throws Exception {
        UserGmcCertBean.CertBean cert = issue(login, 1, keys(true)), revoked = issue(login, 2, keys(false));
        // The screen takes the login under "GMCusername" and the certificate under "cer", and its
        // update text must contain that certificate's serial number.
        UpdateCertificateActivity update = open(UpdateCertificateActivity.class, "GMCusername", login, "cer", cert);
        assertTrue(((TextView) update.findViewById(R.id.tv_update_cert)).getText().toString().contains(cert.getCertSN()));
        click(update, R.id.bt_update_confirm);
        // press waits for the "申请已提交" (application submitted) dialog and confirms it, which is
        // what finishes the activity.
        press("申请已提交", R.id.bt_dialog_confirm);
        assertTrue(update.isFinishing());
        assertEquals("refresh", NetConfig.serial);
        assertEquals("41", card(cert.getCertSN()).getApplyStatus());

        // The second certificate is revoked on the server before its screen opens, so its confirm
        // is refused instead of submitted.
        revoke(revoked.getCertSN());
        click(open(UpdateCertificateActivity.class, "GMCusername", login, "cer", revoked), R.id.bt_update_confirm);
        shows("证书已废除");
    }
}
