/*
 * Carries the fields of a real-name request as plain accessors with no logic. Not every field has
 * both: assignCertFlows, refCode, tencentReturnUrl and orderId are only read, while isAgree, token
 * and returnType are only written. Values with no setter can therefore be filled only by
 * deserialisation or reflection, and those with no getter are read only by serialisation.
 */
package com.renlelio.CMC.activity.Authentication.bean;

/**
 * Request of the real-name calls (liveness check and confirmation); Gson sends its non-null fields.
 */
public class RealNameBean {
    private String personOpenCode;
    private String personMobile;
    private String personName;
    private String personIdCard;
    private String certCallBackUrl;
    /**
     * A primitive long, so unlike the String fields it is never null and Gson always writes it, as
     * 0 when it was never set.
     */
    private long timestamp;
    private String appCode;
    private String version;
    private String assignCertFlows;
    private String refCode;
    private String isAgree;
    private String userUid;
    private String filepath;
    private String verifyId;
    private String token;
    private String tencentReturnUrl;
    private String returnType;
    private String orderId;

    public String getPersonOpenCode() {
        return personOpenCode;
    }

    public void setPersonOpenCode(String personOpenCode) {
        this.personOpenCode = personOpenCode;
    }

    public String getPersonMobile() {
        return personMobile;
    }

    public void setPersonMobile(String personMobile) {
        this.personMobile = personMobile;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonIdCard() {
        return personIdCard;
    }

    public void setPersonIdCard(String personIdCard) {
        this.personIdCard = personIdCard;
    }

    public String getCertCallBackUrl() {
        return certCallBackUrl;
    }

    public void setCertCallBackUrl(String certCallBackUrl) {
        this.certCallBackUrl = certCallBackUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAssignCertFlows() {
        return assignCertFlows;
    }

    public String getRefCode() {
        return refCode;
    }

    /**
     * The only accessor of isAgree; with no getter, its value leaves this object only through
     * serialisation.
     */
    public void setIsAgree(String isAgree) {
        this.isAgree = isAgree;
    }

    public String getUserUid() {
        return userUid;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getVerifyId() {
        return verifyId;
    }

    public void setVerifyId(String verifyId) {
        this.verifyId = verifyId;
    }

    /**
     * Write-only like isAgree: token reaches the request only through serialisation.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getTencentReturnUrl() {
        return tencentReturnUrl;
    }

    /**
     * Write-only as well; nothing here reads returnType back.
     */
    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public String getOrderId() {
        return orderId;
    }
}
