/*
 * Tests the order list and its details screen against the server set up by ServerCase. firstOrder
 * builds the list for an account and an order type, waits for rows, then clicks the first row. It
 * builds the details activity from the intent that click started, and returns the texts of the row
 * followed by those of the details. The first test places a certificate application, checks it as
 * still unpaid, pays it on the server and then checks the invoice it produced. The second opens
 * certificate details with no key material on the device, inside a try whose finally stops the
 * licence server it started.
 */
package com.renlelio.CMC.activity.invoiceorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.user.presenter.ServerCase;

import com.renlelio.CMC.R;
import com.renlelio.CMC.Screens;
import com.renlelio.CMC.activity.applycertificate.ApplycCertiFicateActivityTest;
import com.renlelio.CMC.activity.invoicedetails.InvoiceDetailsActivity;
import com.renlelio.mshield.sof.utils.network.LicenceServerStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.stream.Collectors;

/** The orders of an account, each opening its details; a certificate's details from the key store. */
public class InvoiceOrderActivityTest extends ServerCase {

    /** Opens the list of this type and the details of its first order: the texts of its row, then of its details. */
    private List<String> firstOrder(String phone, String type) throws InterruptedException {
        // The phone and type travel as the GMCusername and type extras, the same keys the details
        // intent is later checked for.
        InvoiceOrderActivity page = Robolectric.buildActivity(InvoiceOrderActivity.class,
                new Intent().putExtra("GMCusername", phone).putExtra("type", type)).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_invordlistof);
        // The list fills after a server call, so reading getChildAt(0) before await would find no
        // row.
        await(() -> list.getChildCount() > 0);
        List<String> texts = Screens.texts(list.getChildAt(0));
        // Sleeping 501 ms keeps this click more than half a second after any earlier one.
        Thread.sleep(501);
        list.getChildAt(0).findViewById(R.id.rl_invadapt).performClick();
        Intent details = shadowOf(page).getNextStartedActivity();
        assertEquals(phone, details.getStringExtra("GMCusername"));
        InvoiceDetailsActivity shown = Robolectric.buildActivity(InvoiceDetailsActivity.class, details).setup().get();
        // Idling the main looper runs the work that the details screen posted during setup before
        // its texts are read.
        ShadowLooper.idleMainLooper();
        texts.addAll(Screens.texts(shown.findViewById(android.R.id.content)));
        // The combined texts are trimmed, so the containsAll checks in the tests match exact
        // strings such as 300.0元 regardless of surrounding spaces.
        return texts.stream().map(String::trim).collect(Collectors.toList());
    }

    @Test
    @Config(qualifiers = "h1000dp") // the rows of an application's details stand in one screen
    public void ordersOpenTheirDetails() throws Exception {
        // An intent with no GMCusername makes the list screen finish right after setup.
        assertTrue(Robolectric.buildActivity(InvoiceOrderActivity.class, new Intent()).setup().get().isFinishing());
        String phone = register();
        String applyId = applyPaid(phone);
        List<String> apply = firstOrder(phone, "certificate");
        // Before payment the certificate order shows 待支付, and the message passes the whole list so
        // a failure prints what was on screen.
        assertTrue(apply.toString(), apply.containsAll(List.of("证件号码:91110000000000000X", "证书申请信息", "企业SM2证书", "证书申请", "待支付")));
        // Paying on the server between the two lookups is what makes an invoice order exist for
        // the second call.
        server.pay(applyId);
        List<String> invoice = firstOrder(phone, "invoice");
        assertTrue(invoice.toString(), invoice.containsAll(List.of("发票详情", "电子发票", "300.0元")));
    }

    @Test
    public void certificateDetailsNeedTheKeyStore() throws Exception {
        LicenceServerStandIn licence = ApplycCertiFicateActivityTest.licenceServer();
        try {
            InvoiceDetailsActivity page = Robolectric.buildActivity(InvoiceDetailsActivity.class, new Intent().putExtra("GMCusername", "13900000000")
                    .putExtra("type", "certificate").putExtra("containerName", "c1").putExtra("certType", "1")).setup().get();
            await(() -> Screens.dialogTexts().contains("无证书，请先恢复证书或下载证书"));
            assertEquals("证书详情", ((TextView) page.findViewById(R.id.tv_bar_title)).getText().toString());
        } finally {
            licence.stop();
        }
    }
}
