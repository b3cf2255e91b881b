/*
 * Plain mutable holder of seven string fields with a getter and setter for each and no other
 * logic. It is filled by setters or by reflection-based mapping and read back through the getters.
 */
package com.renlelio.CMC.activity.baseActivityMvp.bean;

public  class UserGmcdownloadBean {
    /**
     * Every field, including the status and certificate values, is a String left null until its
     * setter is called. Callers must handle a null for any field that was not set.
     */
    private String applyStatus;
    private String businessCode;
    private String encCert;
    private String certAlg;
    private String applyId;
    private String signCert;
    private String encKey;

    public String getApplyId() {
        return applyId;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public String getCertAlg() {
        return certAlg;
    }

    public String getEncCert() {
        return encCert;
    }

    public String getEncKey() {
        return encKey;
    }

    public String getSignCert() {
        return signCert;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public void setCertAlg(String certAlg) {
        this.certAlg = certAlg;
    }

    public void setEncCert(String encCert) {
        this.encCert = encCert;
    }

    public void setEncKey(String encKey) {
        this.encKey = encKey;
    }

    public void setSignCert(String signCert) {
        this.signCert = signCert;
    }


}
