/*
 * Tests LoginActivity when it is opened for a scanned login from another app, with the account, a
 * list of two certificates and a scan bean carried in the intent. Pressing login before any
 * certificate is picked only shows a choose-certificate dialog. Opening the certificate choice
 * then ends in a message that the certificate cannot be used. The scan is then checked to still be
 * in status "0".
 */
package com.renlelio.CMC.activity.Login;

import static com.renlelio.CMC.Screens.click;
import static com.renlelio.CMC.Screens.dialogTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.user.presenter.ServerCase;

import com.renlelio.CMC.R;
import com.renlelio.CMC.Screens;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcScanBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/** Scan login on behalf of another app: the certificate to sign with comes from the key store; one without a CN is left out. */
public class LoginActivityTest extends ServerCase {

    @Test
    public void choosingTheCertificateMeetsTheLicenceGate() throws Exception {
        Screens.freshApp();
        String phone = register();
        ArrayList<UserGmcCertBean.CertBean> cards = new ArrayList<>();
        UserGmcCertBean.CertBean noName = issue(phone, 1, keys(true));
        // Overwriting the DN with only an O part leaves this certificate without a CN, and it is
        // added ahead of the one that keeps its issued DN.
        noName.setCertDN("O=示例单位");
        cards.add(noName);
        cards.add(issue(phone, 1, keys(true)));
        GmcScanBean scan = new GmcScanBean();
        scan.setAppId("app1");
        scan.setScanCodeType("1");
        GmcScanBean.BodyBean body = new GmcScanBean.BodyBean();
        // The key the server returns for this QR code goes into the body; the scan type "1"
        // matches the one passed to newScanCode.
        body.setKey(server.newScanCode("app1", "示例应用", "1", ""));
        scan.setBody(body);
        Intent intent = new Intent(activity, LoginActivity.class).putExtra("GMCusername", phone)
                .putExtra("cerlist", cards).putExtra("gmcscanbean", scan);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        click(login, R.id.bt_login);
        // With no certificate chosen, the dialog holds exactly the prompt (choose a certificate)
        // and its OK button.
        assertEquals("[请选择证书, 确定]", dialogTexts().toString());
        click(login, R.id.tv_login_cer);
        await(() -> dialogTexts().contains("证书现无法使用,请申请证书"));
        // The refused choice must leave the scan in status "0".
        assertEquals("0", server.scanStatus(body.getKey()));
    }
}
