/*
 * Each test sets up one application or certificate state with HomeCase's server helpers, opens the
 * home screen and presses the card's action button, giving both its outer and inner id. An unpaid
 * application leads to CertificateDownloadActivity with its apply id and amount. Once paid, the
 * floating button and a wait turn the card to download and then install. The download, install,
 * CSR, freeze and delay steps each end in a dialog carrying code 184549450.
 */
package com.renlelio.CMC.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renlelio.CMC.R;
import com.renlelio.CMC.Screens;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertBean;
import com.renlelio.CMC.activity.CertificateDownload.CertificateDownloadActivity;
import com.renlelio.CMC.activity.home.HomeActivity;
import com.renlelio.CMC.activity.home.HomeCase;

import org.junit.Test;


/** A card's button per status; every key-store step ends at the SDK's licence refusal. */
public class HomeCerFragmentTest extends HomeCase {

    @Test
    public void anUnpaidCardGoesToPaymentAndOncePaidItsDownloadAndItsRetryStopAtTheLicence() throws Exception {
        // applyPaid returns the apply id that the payment intent must carry.
        String applyId = applyPaid(login);
        HomeActivity home = home();
        click(home, R.id.bt_cert_perform, R.id.bt_cert_performinternal);
        Intent pay = next(home);
        assertEquals(CertificateDownloadActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(applyId, pay.getStringExtra("applyid"));
        // The amount travels as a double under "payMoney", and the delta of 0 demands exactly
        // 300.0.
        assertEquals(300.0, pay.getDoubleExtra("payMoney", 0), 0);

        // Paying on the server side changes the card only after the home screen reloads, which the
        // floating-button press and the wait below allow for.
        server.pay(applyId);
        click(home, R.id.fab_home_applyfloating);
        await(() -> Screens.texts(home.findViewById(R.id.rl_home)).contains("下载证书"));
        click(home, R.id.bt_cert_perform, R.id.bt_cert_performinternal);
        // The failed download is acknowledged with the dialog's confirm button before the card is
        // reloaded and shows "安装证书" (install certificate).
        press("保存证书失败：184549450", R.id.bt_dialog_confirm);
        click(home, R.id.fab_home_applyfloating);
        await(() -> Screens.texts(home.findViewById(R.id.rl_home)).contains("安装证书"));
        click(home, R.id.bt_cert_perform, R.id.bt_cert_performinternal);
        shows("保存证书失败：184549450");
    }

    @Test
    public void anApplicationWithoutARequestMakesItsKeyAtDownloadAndStopsAtTheLicence() throws Exception {
        // The application is made with an empty request, so the card's button has to generate the
        // CSR itself and fails there. The card also shows a validity of "1年" (one year) for the
        // term passed as 1.
        apply(1, "");
        HomeActivity home = home();
        assertTrue(Screens.texts(home.findViewById(R.id.rl_home)).contains("证书有效时长：1年"));
        click(home, R.id.bt_cert_perform, R.id.bt_cert_performinternal);
        shows("生成CSR失败: 184549450");
    }

    @Test
    public void aPendingFreezeStopsAtTheLicence() throws Exception {
        // A certificate is issued and a change with "4" is filed for its serial. The card then
        // shows the apply type "证书冻结" (certificate freeze).
        change(15, issue(login, 1, keys(true)).getCertSN(), "4");
        HomeActivity home = home();
        assertTrue(Screens.texts(home.findViewById(R.id.rl_home)).contains("申请类型：证书冻结"));
        click(home, R.id.bt_cert_perform, R.id.bt_cert_performinternal);
        shows("证书冻结失败：184549450");
    }

    @Test
    public void aPendingDelayStopsAtTheLicence() throws Exception {
        GmcUserBean applied = new GmcUserBean();
        // Applies with a CSR for the login, moves the application on with two server calls that
        // take its apply id, and reads the first certificate's serial from the user query. It then
        // files a change with "6" for that serial, after which the delay button fails while
        // sealing the digital envelope.
        applied.setApplyId(apply(1, csr(keys(true), login)));
        call(12, applied);
        call(20, applied);
        change(13, ((UserGmcCertBean) data(call(19, user(login)), UserGmcCertBean.class)).getCert().get(0).getCertSN(), "6");
        HomeActivity home = home();
        click(home, R.id.bt_certificate_delay, R.id.bt_certificate_delayinternal);
        shows("封数字信封失败：184549450");
    }
}
