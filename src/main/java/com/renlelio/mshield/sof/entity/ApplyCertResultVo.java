/*
 * Carries the outcome of a certificate application: the inherited result code and description,
 * plus a signing certificate, an encryption certificate and an application number, each a string
 * that is set on its own.
 */
package com.renlelio.mshield.sof.entity;

/**
 * 申请证书结果Vo
 */
public class ApplyCertResultVo extends MKeyResultVo {

    private String signCert;
    private String encCert;
    private String applicationNO;

    public String getApplicationNO() {
        return applicationNO;
    }

    public String getEncCert() {
        return encCert;
    }

    public String getSignCert() {
        return signCert;
    }

    public void setApplicationNO(String applicationNO) {
        this.applicationNO = applicationNO;
    }

    public void setEncCert(String encCert) {
        this.encCert = encCert;
    }

    public void setSignCert(String signCert) {
        this.signCert = signCert;
    }

    @Override
    public String toString() {
        // Lists only the three fields declared here and leaves out the inherited result fields; an
        // unset field prints as 'null'.
        return "ApplyCertResultVo{" +
                "signCert='" + signCert + '\'' +
                ", encCert='" + encCert + '\'' +
                ", applicationNO='" + applicationNO + '\'' +
                '}';
    }
}
