/*
 * Holds the fields of a payment order status result as plain strings: return code and message,
 * error message, a signing type and key strings, application, organisation and customer ids, a
 * random string, a request serial number, and transaction amount, code, id and status. There is no
 * constructor logic, checking or parsing, and each getter returns the last value passed to its
 * setter, or null. The class is not Parcelable.
 */
package com.renlelio.CMC.activity.baseActivityMvp.bean;

public class PayOrderStatusBean {

    /**
     * Stored as text exactly as given; this class does not compare it with any success code, so
     * callers decide what a value means.
     */
    private String retcode;
    private String retmsg;
    private String signType;
    private String errmsg;
    private String privateKey;
    private String appid;
    private String orgid;
    private String publicKey;
    private String randomstr;
    private String reqsn;
    /**
     * Kept as a String, so a caller that needs a numeric amount must parse it; no conversion or
     * range check happens here.
     */
    private String trxamt;
    private String trxcode;
    private String trxid;
    /**
     * Like every field here, null until set, so a caller must handle null before comparing it.
     */
    private String trxstatus;
    private String cusid;

    public String getAppid() {
        return appid;
    }

    public String getCusid() {
        return cusid;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getOrgid() {
        return orgid;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getRandomstr() {
        return randomstr;
    }

    public String getReqsn() {
        return reqsn;
    }

    public String getRetcode() {
        return retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public String getSignType() {
        return signType;
    }

    public String getTrxamt() {
        return trxamt;
    }

    public String getTrxcode() {
        return trxcode;
    }

    public String getTrxid() {
        return trxid;
    }

    public String getTrxstatus() {
        return trxstatus;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setCusid(String cusid) {
        this.cusid = cusid;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setRandomstr(String randomstr) {
        this.randomstr = randomstr;
    }

    public void setReqsn(String reqsn) {
        this.reqsn = reqsn;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setTrxamt(String trxamt) {
        this.trxamt = trxamt;
    }

    public void setTrxcode(String trxcode) {
        this.trxcode = trxcode;
    }

    public void setTrxid(String trxid) {
        this.trxid = trxid;
    }

    public void setTrxstatus(String trxstatus) {
        this.trxstatus = trxstatus;
    }
}
