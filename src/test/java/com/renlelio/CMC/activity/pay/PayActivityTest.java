/*
 * Follows an unpaid certificate order from the download screen to the payment gateway and back,
 * twice. The test first gets the order's pay details from the server through request 9 and builds
 * the download screen with them. The pay intent from that screen is then driven twice through
 * toGateway, which fills the invoice header, clicks pay and checks the chooser intent for the
 * gateway page. Returning from the gateway is modelled by a pause-to-resume round trip. The first
 * round trip is unpaid and must end in a dialog. The second comes after server.pay, must finish
 * the screen and set NetConfig.serial, and leaves an issued invoice in the order list.
 */
package com.renlelio.CMC.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.tls.NetConfig;
import app.user.presenter.ServerCase;

import com.renlelio.CMC.R;
import com.renlelio.CMC.Screens;
import com.renlelio.CMC.activity.CertificateDownload.CertificateDownloadActivity;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserPayMessage;
import com.renlelio.CMC.activity.invoiceorder.InvoiceOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** An unpaid order from the download screen to the gateway's pay page; back from it unpaid, then paid with its invoice. */
public class PayActivityTest extends ServerCase {

    /**
     * Sleeps 501 ms before the click and idles the main looper after it, so work the click posts
     * has run before the caller asserts.
     */
    private void click(android.app.Activity page, int id) throws InterruptedException {
        Thread.sleep(501);
        page.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Fills the invoice header (once after the empty-name mistake), pays and comes to the gateway's page in a browser. */
    private ActivityController<PayActivity> toGateway(Intent intent, UserPayMessage message, boolean mistake) throws Exception {
        // The controller is returned, not only the activity, so the test can later drive pause,
        // stop, restart and resume on it.
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, intent).setup();
        PayActivity page = controller.get();
        assertEquals("300.0", ((TextView) page.findViewById(R.id.tv_amountmoney)).getText().toString());
        // With mistake set, pay is clicked while the company name is still empty, and the test
        // expects the 请输入企业名称 toast before the fields are filled.
        if (mistake) {
            click(page, R.id.bt_pay);
            assertEquals("请输入企业名称", ShadowToast.getTextOfLatestToast());
        }
        ((TextView) page.findViewById(R.id.et_inventerprisename)).setText("示例公司");
        ((TextView) page.findViewById(R.id.et_invtitle)).setText("91350100M000100Y43");
        ((TextView) page.findViewById(R.id.et_emailvalue)).setText("finance@example.com");
        // A resolve info is registered for the view intent of the pay URL with the reqsn appended,
        // so that the package manager finds an activity to handle it.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse(message.getPayModeModels().get(0).getUrl() + "?reqsn=" + message.getReqsn())), browser);
        click(page, R.id.bt_pay);
        // The chooser is started after the pay request returns, so the test waits until an intent
        // has been started before taking it.
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pay = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The wrapped view intent points at the server's /pay path with the order's reqsn as a
        // query parameter.
        assertEquals(NetConfig.serverUrl + "/pay?reqsn=" + message.getReqsn(), pay.getDataString());
        return controller;
    }

    @Test
    public void payingAnOrderSendsItsInvoiceAndChecksTheStatus() throws Exception {
        String phone = register();
        String applyId = applyPaid(phone);
        // The account's certificates come from request 19, and the first one supplies the apply
        // type and the cer extra.
        UserGmcCertBean cards = data(ok(19, "成功", user(phone)), UserGmcCertBean.class);
        UserGmcCertBean.CertBean cert = cards.getCert().get(0);
        GmcUserBean order = new GmcUserBean();
        order.setApplyId(applyId);
        UserPayMessage message = data(call(9, order), UserPayMessage.class);
        // the extras HomeCerFragment gives for its answer to request 9
        Intent intent = new Intent().putExtra("payMoney", message.getPayMoney()).putExtra("applyType", cert.getApplyType())
                .putExtra("reqsn", message.getReqsn()).putExtra("email", message.getEmail()).putExtra("GMCusername", phone)
                .putExtra("applyid", applyId).putExtra("cer", cert).putParcelableArrayListExtra("payModeModels", message.getPayModeModels());
        CertificateDownloadActivity download = Robolectric.buildActivity(CertificateDownloadActivity.class, intent).setup().get();
        List<String> texts = Screens.texts(download.findViewById(android.R.id.content));
        assertTrue(texts.containsAll(List.of("支付", "证书申请", "企业SM2证书", "300.0元")));
        // Performing the download of an unpaid order finishes the download screen and starts the
        // pay screen, whose intent is reused for both rounds.
        click(download, R.id.bt_certdown_perform);
        assertTrue(download.isFinishing());

        Intent payIntent = shadowOf(download).getNextStartedActivity();
        ActivityController<PayActivity> controller = toGateway(payIntent, message, true);
        // The lifecycle round trip stands for coming back from the browser. With the order still
        // unpaid, it leads to the 订单未支付 dialog, and confirming that dialog finishes the page.
        controller.pause().stop().restart().start().resume();
        await(() -> Screens.dialogTexts().contains("订单未支付"));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_confirm).performClick();
        assertTrue(controller.get().isFinishing());

        controller = toGateway(payIntent, message, false);
        PayActivity page = controller.get();
        server.pay(applyId);
        // The serial is cleared first, so the refresh value asserted below can only come from this
        // second return.
        NetConfig.serial = "";
        controller.pause().stop().restart().start().resume();
        // The order was paid on the server before this return, so this time the page finishes
        // without a dialog.
        await(page::isFinishing);
        assertEquals("refresh", NetConfig.serial);
        InvoiceOrderActivity orders = Robolectric.buildActivity(InvoiceOrderActivity.class,
                new Intent().putExtra("GMCusername", phone).putExtra("type", "invoice")).setup().get();
        RecyclerView list = orders.findViewById(R.id.rv_invordlistof);
        await(() -> list.getChildCount() > 0);
        List<String> row = Screens.texts(list.getChildAt(0));
        // The invoice order row shows 已开票 and an issue time whose text begins with 20.
        assertTrue(row.toString(), row.contains("已开票") && row.stream().anyMatch(t -> t.startsWith("开票时间：20")));
    }
}
