/*
 * Runs the sweep screen through each job it is opened for with an issued certificate. Signing and
 * verifying a scanned code both end at the key store's licence error. Delay and revoke ask for
 * confirmation, while recovery does not, and each ends by submitting an application and setting
 * the card's apply status on the server. A separate test binds an SM2 and an RSA card of the same
 * account.
 */
package com.renlelio.CMC.activity.sweep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.net.tls.NetConfig;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertBean;
import com.renlelio.CMC.activity.home.HomeCase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** The chosen certificate's jobs: scanned codes end at the key store's licence refusal, the lifecycle jobs at an application. */
public class SweepActivityTest extends HomeCase {

    @Test
    public void aScannedSignatureOrVerificationFetchesItsDataAndStopsAtTheLicence() throws Exception {
        UserGmcCertBean.CertBean cert = issue(login, 1, keys(true));
        // Each pair is the sweepvalue and the scan type given to scanned: scansign with type 2,
        // attestation with type 3.
        for (String[] scan : new String[][]{{"scansign", "2"}, {"attestation", "3"}}) {
            SweepActivity sweep = open(SweepActivity.class, "sweepvalue", scan[0], "GMCusername", login,
                    "gmcscanbean", scanned(scan[1], "合同摘要"), "cerlist", new ArrayList<>(Arrays.asList(cert)));
            click(sweep, R.id.bt_sweep_confirm);
            // Both jobs end at the same key store error code, shown unchanged after 操作失败：.
            press("操作失败：184549450", R.id.bt_dialog_confirm);
        }

        // An empty cert list blocks the job with a dialog before any request is made.
        open(SweepActivity.class, "sweepvalue", "scansign", "GMCusername", login, "cerlist", new ArrayList<>());
        press("本设备上没有正常状态的证书，请先进行证书的相关操作！", R.id.bt_dialog_confirm);
    }

    @Test
    public void delayAndRevokeAskFirstThenApplyAndRecoveryApplies() throws Exception {
        UserGmcCertBean.CertBean cert = issue(login, 1, keys(true));
        // Each row holds the job, its confirmation question or null when none is asked, and the
        // apply status the card must have afterwards, for example certificatedelay leading to 42.
        String[][] jobs = {{"certificatedelay", "证书将延期1年，确定申请延期吗？", "42"}, {"certificateabolition", "证书废除后将不能再使用，确定废除此证书吗？", "8"},
                {"certificaterecovery", null, "43"}};
        for (String[] job : jobs) {
            // The serial is cleared for each job, so the refresh check shows that this job set it.
            NetConfig.serial = "";
            SweepActivity sweep = open(SweepActivity.class, "sweepvalue", job[0], "GMCusername", login, "cer", cert);
            click(sweep, R.id.bt_sweep_confirm);
            // Recovery's null question skips the extra confirmation, leaving only the 申请已提交
            // dialog.
            if (job[1] != null) press(job[1], R.id.bt_dialog_confirm);
            press("申请已提交", R.id.bt_dialog_confirm);
            assertTrue(sweep.isFinishing());
            assertEquals("refresh", NetConfig.serial);
            assertEquals(job[2], card(cert.getCertSN()).getApplyStatus());
        }
    }

    @Test
    public void twoCertificatesOfTheAccountBindForDoubleSigning() throws Exception {
        UserGmcCertBean.CertBean sm2 = issue(login, 1, keys(true)), rsa = issue(login, 2, keys(false));
        SweepActivity bind = open(SweepActivity.class, "sweepvalue", "signaturebinding", "GMCusername", login, "cer", sm2,
                "cerlist", new ArrayList<>(Arrays.asList(sm2, rsa)));
        click(bind, R.id.bt_sweep_confirm);
        press("绑定成功", R.id.bt_dialog_confirm);
        // Binding from the SM2 card stores the RSA serial as its double-sign serial on the server.
        assertEquals(rsa.getCertSN(), card(sm2.getCertSN()).getDoubleSignCertSn());
    }
}
