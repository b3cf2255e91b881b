/*
 * Groups four plain strings (an app code, an app secret, a notify URL and an address) with getters
 * and setters and no checks.
 */
package com.renlelio.CMC.activity.baseActivityMvp.bean;

public class RealNameBean {

    private String appCode;
    private String appSecret;
    private String notifyUrl;

    /**
     * Null until setAddress is called, like the other fields; nothing in this class fills it in.
     */
    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
