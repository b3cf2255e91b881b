/*
 * Stand-in for the payment gateway (billing, which is not rebuilt): it takes a unified order and
 * answers it unpaid, with the address of the order's pay page. Nothing here marks an order paid;
 * only the app server does that, and its stand-in only when a test calls pay(applyId).
 */
package app.module.main.ui.pay;

import app.net.tls.NetConfig;

import com.renlelio.CMC.activity.Login.PayBean;

public class PayGateway {

    public static PayBean unifiedOrder(PayRequestParams params) {
        PayBean payBean = new PayBean();
        payBean.setReqsn(params.getReqsn());
        payBean.setAppid(params.getAppId());
        payBean.setCusid(params.getCusId());
        payBean.setTrxamt(params.getAmount());
        payBean.setRetmsg("订单待支付");
        String url = params.getUrl() == null || params.getUrl().isEmpty() ? NetConfig.serverUrl + "/pay" : params.getUrl();
        payBean.setPayinfo(url + "?reqsn=" + params.getReqsn());
        return payBean;
    }
}
