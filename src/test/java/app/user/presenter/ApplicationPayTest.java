/*
 * Checks that an application for a paid template stays unpaid until the test server's pay step
 * marks it. The test reads the pay message, the certificate download and the application list
 * before payment and after it.
 */
package app.user.presenter;

import static org.junit.Assert.assertEquals;

import com.google.gson.reflect.TypeToken;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcInvoiceCertBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcPayMessage;

import org.junit.Test;

import java.util.List;

/** Application and pay jobs: a paid template's order stays unpaid until billing says otherwise. */
public class ApplicationPayTest extends ServerCase {

    @Test
    public void orderStaysUnpaidUntilBillingSaysSo() throws Exception {
        String phone = register();
        String applyId = applyPaid(phone);
        GmcUserBean order = new GmcUserBean();
        order.setApplyId(applyId);
        // Operation 9 gives the amount, 300, and the pay modes, the first being A01.
        Screen pay = call(9, order);
        UserGmcPayMessage message = data(pay, UserGmcPayMessage.class);
        assertEquals(300.0, message.getPayMoney(), 0);
        assertEquals("A01", message.getPayModeModels().get(0).getModeType());
        // While the order is unpaid, operation 12 refuses the certificate download.
        assertEquals("订单未支付", call(12, order).bean.getResultMessage());
        List<UserGmcInvoiceCertBean> applies = data(ok(26, "成功", user(phone)), new TypeToken<List<UserGmcInvoiceCertBean>>() {
        }.getType());
        assertEquals("2", applies.get(0).getApplyStatus());
        assertEquals("企业SM2证书", applies.get(0).getProjectName());
        // Once server.pay has marked the order, operation 9 reports it paid and the download
        // succeeds.
        server.pay(applyId);
        assertEquals("订单已支付", call(9, order).bean.getResultMessage());
        ok(12, "证书已签发", order);
    }
}
