/*
 * Checks that the invoice list of operation 25 shows paid orders only. An unpaid application is
 * absent until server.pay marks it; after that it is listed with its applyId and amount.
 */
package app.user.presenter;

import static org.junit.Assert.assertEquals;

import com.google.gson.reflect.TypeToken;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcInvoiceOrderBean;

import org.junit.Test;

import java.util.List;

/** Invoice job: the paid orders of the account. */
public class InvoiceTest extends ServerCase {

    @Test
    public void paidOrdersAreListed() throws Exception {
        String phone = register();
        String applyId = applyPaid(phone);
        // Before payment the list is empty.
        assertEquals(0, ((List<?>) ok(25, "成功", user(phone)).bean.getData()).size());
        server.pay(applyId);
        List<UserGmcInvoiceOrderBean> orders = data(ok(25, "成功", user(phone)), new TypeToken<List<UserGmcInvoiceOrderBean>>() {
        }.getType());
        assertEquals(applyId, orders.get(0).getApplyId());
        assertEquals(300.0, orders.get(0).getPayMoney(), 0);
    }
}
