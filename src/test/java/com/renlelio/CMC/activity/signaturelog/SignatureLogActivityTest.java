/*
 * Checks the signature log against the server. The test posts a scan signed with a freshly issued
 * certificate, then checks the listed row, the details screen it opens, and the log after the
 * sessions have expired. The signature is made with the same key pair the certificate was issued
 * for, and the scan's handle status is 0. Expiring the account's sessions afterwards makes a new
 * log screen report the timeout.
 */
package com.renlelio.CMC.activity.signaturelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.Screens;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcScanBean;
import com.renlelio.CMC.activity.home.HomeCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.security.KeyPair;

public class SignatureLogActivityTest extends HomeCase {

    @Test
    public void aSignedScanIsListedAndOpensItsDetails() throws Exception {
        KeyPair keys = keys(true);
        GmcScanBean scan = scanned("2", "合同摘要");
        scan.setLoginName(login);
        // The cert SN and the signature both come from the same keys, so the stored entry refers
        // to a certificate that matches its signature.
        scan.getBody().setCertSN(issue(login, 1, keys).getCertSN());
        scan.getBody().setSignData(sign(keys, "合同摘要"));
        scan.setAppHandleStatus("0");
        // Request 32 stores the scan on the server before the log is opened, so the list has
        // exactly one entry to show.
        call(32, scan);
        SignatureLogActivity log = open(SignatureLogActivity.class, "GMCusername", login);
        RecyclerView rows = log.findViewById(R.id.rv_signlog);
        // The adapter is set after the log is fetched, so both its presence and an item count of
        // one are awaited.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        click(rows, 0, R.id.ll_signlogshowadapter);
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.tv_signlogshowadapter_timevalue)).getText().toString().startsWith("20"));
        // The result icon is compared by the resource it was created from, the groupyes mipmap.
        assertEquals(R.mipmap.groupyes, shadowOf(((ImageView) rows.getChildAt(0).findViewById(R.id.iv_signlogshowadapter_resultpng)).getDrawable()).getCreatedFromResId());
        // The details screen is built from the intent that the row click started.
        SignatureLogDetailsActivity details = Robolectric.buildActivity(SignatureLogDetailsActivity.class, next(log)).setup().get();
        assertTrue(Screens.texts(laidOut(details.findViewById(R.id.rl_signatureLogdetails))).contains("成功"));

        server.expireSessions(login);
        open(SignatureLogActivity.class, "GMCusername", login);
        // After the sessions are expired, reopening the log shows the login timeout message.
        shows("登录已超时，请重新登录");
    }
}
