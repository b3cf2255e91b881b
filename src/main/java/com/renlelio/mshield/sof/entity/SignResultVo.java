/*
 * Result of a signing call: signature data and a certificate as strings, on top of the inherited
 * result code and description.
 */
package com.renlelio.mshield.sof.entity;

public class SignResultVo extends MKeyResultVo {

    private String signData;
    private String cert;

    public String getCert() {
        return cert;
    }

    public String getSignData() {
        return signData;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    @Override
    public String toString() {
        // Omits the inherited result fields.
        return "SignResultVo{" +
                "signData='" + signData + '\'' +
                ", cert='" + cert + '\'' +
                '}';
    }
}
