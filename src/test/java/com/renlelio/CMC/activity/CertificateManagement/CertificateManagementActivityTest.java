/*
 * Opens the information screen of a newly issued SM2 card from home, then taps each lifecycle job
 * in turn, checking where each one leads.
 */
package com.renlelio.CMC.activity.CertificateManagement;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.tls.NetConfig;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertBean;
import com.renlelio.CMC.activity.home.HomeActivity;
import com.renlelio.CMC.activity.home.HomeCase;
import com.renlelio.CMC.activity.sweep.SweepActivity;
import com.renlelio.CMC.activity.updatecertificate.UpdateCertificateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CertificateManagementActivityTest extends HomeCase {

    @Test
    public void aCardsInformationStartsItsLifecycleJobsTheSealStopsAtTheLicenceAndUnlockAsksFirst() throws Exception {
        // Template 1 with an SM2 key, issued for the logged-in account through ServerCase's
        // request chain.
        UserGmcCertBean.CertBean cert = issue(login, 1, keys(true));
        HomeActivity home = home();
        click(home, R.id.bt_cert_information, R.id.bt_cert_informationinternal);
        CertificateManagementActivity manage = Robolectric.buildActivity(CertificateManagementActivity.class, next(home)).setup().get();
        assertEquals("证书序列号：" + cert.getCertSN(), ((TextView) manage.findViewById(R.id.tv_cm_sn)).getText().toString());
        // The issuer line shows the name of the CA that issued the certificate.
        assertEquals("证书签发机构编码：Stand-in CA", ((TextView) manage.findViewById(R.id.tv_cm_ou)).getText().toString());
        RecyclerView jobs = manage.findViewById(R.id.rv_cmfunction);

        // Setting pinCode to the card's container name puts the app in the PIN-free window, so the
        // first job is refused with a dialog.
        NetConfig.pinCode = cert.getContainerName();
        click(jobs, 0, R.id.rl_managementfeature);
        press("在免PIN设置有效时间内，不能进行证书生命周期的操作", R.id.bt_dialog_confirm);
        // Clearing it lets the same job open UpdateCertificateActivity, carrying the card as the
        // "cer" extra.
        NetConfig.pinCode = "";
        click(jobs, 0, R.id.rl_managementfeature);
        Intent update = next(manage);
        assertEquals(UpdateCertificateActivity.class.getName(), update.getComponent().getClassName());
        assertEquals(cert.getCertSN(), ((UserGmcCertBean.CertBean) update.getParcelableExtra("cer")).getCertSN());
        // Indexed by job position; only positions 1 and 3 open SweepActivity, with these
        // sweepvalue extras.
        String[] sweeps = {null, "certificatedelay", null, "certificateabolition"};
        for (int position : new int[]{1, 3}) {
            click(jobs, position, R.id.rl_managementfeature);
            Intent sweep = next(manage);
            assertEquals(SweepActivity.class.getName(), sweep.getComponent().getClassName());
            assertEquals(sweeps[position], sweep.getStringExtra("sweepvalue"));
        }
        click(jobs, 4, R.id.rl_managementfeature);
        // Position 4 stops at the seal kit's licence check.
        shows("license检验失败");
        click(jobs, 2, R.id.rl_managementfeature);
        // Position 2 first asks for confirmation, and then opens a screen with type
        // "unlockdelete".
        press("解锁证书会导致您的证书无法正常使用，所有未完成的操作请求，都需要重新发起，请确认是否继续执行此操作！", R.id.bt_dialog_confirm);
        assertEquals("unlockdelete", next(manage).getStringExtra("type"));
    }
}
