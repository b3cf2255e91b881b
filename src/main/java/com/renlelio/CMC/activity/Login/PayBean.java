/*
 * Plain mutable holder for a payment result with twenty-one String fields and a getter and setter
 * for each. It holds no logic: nothing is validated, converted or derived, and a field stays null
 * until its setter is called. Amounts and times are kept as text, so a caller that needs numbers
 * must parse them itself.
 */
package com.renlelio.CMC.activity.Login;

public class PayBean {

    /**
     * Each field is private and read or written only through its own accessor pair, with no
     * defaults set.
     */
    private String trxid;
    private String cusid;
    private String appid;
    private String reqsn;
    private String trxcode;
    private String acct;
    /**
     * initamt, trxamt and fee are Strings, so no rounding or numeric check happens in this class.
     */
    private String initamt;
    private String trxamt;
    private String fintime;
    private String payinfo;
    private String chnltrxid;
    private String trxstatus;
    private String fee;
    private String retcode;
    private String chnlid;
    private String cmid;
    private String chnldata;
    private String randomstr;
    private String errmsg;
    /**
     * sign is stored as given; this class does not compute or verify it against the other fields.
     */
    private String sign;
    private String retmsg;


    /**
     * Getters return the stored reference unchanged, including null for any field never set.
     */
    public String getTrxid() {
        return trxid;
    }

    public String getCusid() {
        return cusid;
    }

    public String getAppid() {
        return appid;
    }

    public String getReqsn() {
        return reqsn;
    }

    public String getTrxcode() {
        return trxcode;
    }

    public String getAcct() {
        return acct;
    }

    public String getInitamt() {
        return initamt;
    }

    public String getTrxamt() {
        return trxamt;
    }

    public String getFintime() {
        return fintime;
    }

    public String getPayinfo() {
        return payinfo;
    }

    public String getChnltrxid() {
        return chnltrxid;
    }

    public String getTrxstatus() {
        return trxstatus;
    }

    public String getFee() {
        return fee;
    }

    public String getRetcode() {
        return retcode;
    }

    public String getChnlid() {
        return chnlid;
    }

    public String getCmid() {
        return cmid;
    }

    public String getChnldata() {
        return chnldata;
    }

    public String getRandomstr() {
        return randomstr;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getSign() {
        return sign;
    }

    public String getRetmsg() {
        return retmsg;
    }

    /**
     * Setters overwrite the field with no checks, so passing null or an empty string is accepted
     * as-is.
     */
    public void setTrxid(String trxid) {
        this.trxid = trxid;
    }

    public void setCusid(String cusid) {
        this.cusid = cusid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setReqsn(String reqsn) {
        this.reqsn = reqsn;
    }

    public void setTrxcode(String trxcode) {
        this.trxcode = trxcode;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public void setInitamt(String initamt) {
        this.initamt = initamt;
    }

    public void setTrxamt(String trxamt) {
        this.trxamt = trxamt;
    }

    public void setFintime(String fintime) {
        this.fintime = fintime;
    }

    public void setPayinfo(String payinfo) {
        this.payinfo = payinfo;
    }

    public void setChnltrxid(String chnltrxid) {
        this.chnltrxid = chnltrxid;
    }

    public void setTrxstatus(String trxstatus) {
        this.trxstatus = trxstatus;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public void setChnlid(String chnlid) {
        this.chnlid = chnlid;
    }

    public void setCmid(String cmid) {
        this.cmid = cmid;
    }

    public void setChnldata(String chnldata) {
        this.chnldata = chnldata;
    }

    public void setRandomstr(String randomstr) {
        this.randomstr = randomstr;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }
}
