/*
 * Holds the order that PayPresenter passes to PayGateway.unifiedOrder when the request code is
 * neither 23 nor 24. Every field is set and read as is, with no checks or conversion.
 */
package app.module.main.ui.pay;

/**
 * The unified order sent to the payment gateway of the chosen pay mode.
 */
public class PayRequestParams {
    private String payType;
    /**
     * Kept as a string, so a total of 12.50 yuan travels as "1250", with no decimal point.
     */
    private String amount;//分
    private String subject;
    private String reqsn;
    private String appId;
    private String cusId;
    private String notifyUrl;
    private String privateKey;
    private String url;

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getReqsn() {
        return reqsn;
    }

    public void setReqsn(String reqsn) {
        this.reqsn = reqsn;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCusId() {
        return cusId;
    }

    public void setCusId(String cusId) {
        this.cusId = cusId;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
