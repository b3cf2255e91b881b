/*
 * Plain holder for one certificate record. It has identifiers (certId, templateId, userId, raId,
 * raCertId), the certificate text with its serial number, DN, type, algorithm and status, the
 * validity strings notBefore and notAfter, a container name, an insert time, and businessCode and
 * doubleSignCode. It has no behaviour beyond getters and setters and implements no interface, so
 * it is not Parcelable and must be filled and read through its accessors.
 */
package com.renlelio.CMC.activity.baseActivityMvp.bean;

/**
 * Only the implicit no-argument constructor exists. Instances start with every int field at 0 and
 * every String null until a setter runs.
 */
public class DoubleSignCertBean {

    /**
     * certId is an int while raCertId is a String; the two are separate fields of different types
     * and nothing here links them.
     */
    private int certId;
    private int templateId;
    private String terminalId;
    private String userType;
    private int userId;
    private int raId;
    private String certSN;
    private String certDN;
    private String certType;
    private String certAlg;
    /**
     * notBefore, notAfter and insertTime are kept as raw strings with no parsing or range check.
     * Any date comparison needs the caller to parse them first.
     */
    private String notBefore;
    private String notAfter;
    /**
     * The certificate content is held as one String exactly as set, with no decoding here.
     */
    private String cert;
    private String certStatus;
    private String containerName;
    private String insertTime;
    private String raCertId;
    private String businessCode;
    /**
     * Like every other field, doubleSignCode is only stored and returned; no method here derives
     * it from or checks it against the certificate fields.
     */
    private String doubleSignCode;

    public String getBusinessCode() {
        return businessCode;
    }

    public String getCert() {
        return cert;
    }

    public String getCertAlg() {
        return certAlg;
    }

    public String getCertDN() {
        return certDN;
    }

    public int getCertId() {
        return certId;
    }

    public String getCertSN() {
        return certSN;
    }

    public String getCertStatus() {
        return certStatus;
    }

    public String getCertType() {
        return certType;
    }

    public String getContainerName() {
        return containerName;
    }

    public String getDoubleSignCode() {
        return doubleSignCode;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public String getNotAfter() {
        return notAfter;
    }

    public String getNotBefore() {
        return notBefore;
    }

    public String getRaCertId() {
        return raCertId;
    }

    public int getRaId() {
        return raId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public void setCertAlg(String certAlg) {
        this.certAlg = certAlg;
    }

    public void setCertDN(String certDN) {
        this.certDN = certDN;
    }

    public void setCertId(int certId) {
        this.certId = certId;
    }

    public void setCertSN(String certSN) {
        this.certSN = certSN;
    }

    public void setCertStatus(String certStatus) {
        this.certStatus = certStatus;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public void setDoubleSignCode(String doubleSignCode) {
        this.doubleSignCode = doubleSignCode;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public void setNotAfter(String notAfter) {
        this.notAfter = notAfter;
    }

    public void setNotBefore(String notBefore) {
        this.notBefore = notBefore;
    }

    public void setRaCertId(String raCertId) {
        this.raCertId = raCertId;
    }

    public void setRaId(int raId) {
        this.raId = raId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
