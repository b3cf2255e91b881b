/*
 * Tests the two seal paths of the management screen. The screen gets separate lists for single
 * certificates and for SM2 and RSA pairs. Confirming before choosing raises a prompt, and choosing
 * then confirming moves to the next step, where each path ends at its own licence failure. The
 * bound pair is stored on the server, and so is the single seal's bind type.
 */
package com.renlelio.CMC.activity.sweep;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.caltemex.sealManage.SealManagerActivity;
import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertBean;
import com.renlelio.CMC.activity.home.HomeCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

/** Seal management: the seal kit's screen stops at its engine's licence check, the single seal at the key store's. */
public class SealSignatureManagementActivityTest extends HomeCase {

    @Test
    public void aBoundPairOpensTheSealKitWhichRefusesItsLicence() throws Exception {
        // keys(true) and keys(false) give key pairs for the SM2 card issued with type 1 and the
        // RSA card issued with type 2.
        UserGmcCertBean.CertBean sm2 = issue(login, 1, keys(true)), rsa = issue(login, 2, keys(false));
        // The single-certificate list is empty, so only the pair path is open here.
        SealSignatureManagementActivity seal = open(SealSignatureManagementActivity.class, "GMCusername", login, "cerlistdan", new ArrayList<>(),
                "cerlistshaungrsa", new ArrayList<>(Arrays.asList(rsa)), "cerlistshaungsm2", new ArrayList<>(Arrays.asList(sm2)));
        click(seal, R.id.bt_ssm);
        // Confirming before anything is chosen asks for an SM2 certificate first.
        press("请选择一张SM2证书", R.id.bt_dialog_confirm);
        click((RecyclerView) seal.findViewById(R.id.rv_ssm_sm2), 0, R.id.cv_swpadapter);
        click((RecyclerView) seal.findViewById(R.id.rv_ssm_rsa), 0, R.id.cv_swpadapter);
        click(seal, R.id.bt_ssm);
        Intent kit = next(seal);
        assertEquals(SealManagerActivity.class.getName(), kit.getComponent().getClassName());
        // Binding stores the SM2 serial as the RSA card's double-sign serial on the server.
        assertEquals(sm2.getCertSN(), card(rsa.getCertSN()).getDoubleSignCertSn());
        Robolectric.buildActivity(SealManagerActivity.class, kit).setup();
        // The kit screen's licence check fails, and its code is shown unchanged in the message.
        shows("印章授权校验失败：fail-本地校验授权失败 code = -998");
    }

    @Test
    public void aSingleSealStopsAtTheKeyStoreLicence() throws Exception {
        UserGmcCertBean.CertBean cert = issue(login, 1, keys(true));
        SealSignatureManagementActivity seal = open(SealSignatureManagementActivity.class, "GMCusername", login, "cerlistdan",
                new ArrayList<>(Arrays.asList(cert)), "cerlistshaungrsa", new ArrayList<>(), "cerlistshaungsm2", new ArrayList<>());
        click(seal, R.id.bt_ssm);
        press("请选择一张证书", R.id.bt_dialog_confirm);
        click((RecyclerView) seal.findViewById(R.id.rv_ssm_singlecert), 0, R.id.cv_swpadapter);
        click(seal, R.id.bt_ssm);
        shows("license检验失败");
        // Even though the licence check fails afterwards, the single card's seal bind type is
        // already 1 on the server.
        assertEquals("1", card(cert.getCertSN()).getSealBindType());

        // With an empty cert list, the seal screen reports that no SM2 or RSA certificate is on
        // the device.
        open(SealManagementActivity.class, "sealvalue", "seal", "GMCusername", login, "cerlist", new ArrayList<>());
        shows("本设备上没有SM2/RSA算法的证书，请先申请SM2/RSA算法的证书");
    }
}
