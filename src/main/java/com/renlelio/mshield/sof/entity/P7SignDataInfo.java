/*
 * Holds a signature blob, the plain data, a certificate and an algorithm code, with separate int
 * length fields for the blob and the certificate.
 */
package com.renlelio.mshield.sof.entity;

public class P7SignDataInfo {
    private String signBlob;
    /**
     * signBlobLen and certLen are set apart from the strings they describe; nothing here computes
     * them from signBlob or cert, and this class fixes no unit for them.
     */
    private int signBlobLen;
    private String plainData;
    private String cert;
    private int certLen;
    /**
     * Plain int code with no check; an unset one reads 0.
     */
    private int algorithm;


    public int getAlgorithm() {
        return algorithm;
    }

    public String getCert() {
        return cert;
    }

    public int getCertLen() {
        return certLen;
    }

    public String getPlainData() {
        return plainData;
    }

    public String getSignBlob() {
        return signBlob;
    }

    public int getSignBlobLen() {
        return signBlobLen;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public void setCertLen(int certLen) {
        this.certLen = certLen;
    }

    public void setPlainData(String plainData) {
        this.plainData = plainData;
    }

    public void setSignBlob(String signBlob) {
        this.signBlob = signBlob;
    }

    public void setSignBlobLen(int signBlobLen) {
        this.signBlobLen = signBlobLen;
    }

    @Override
    public String toString() {
        // Prints every field, including the full plainData and cert strings.
        return "P7SignDataInfo{" +
                "signBlob='" + signBlob + '\'' +
                ", signBlobLen=" + signBlobLen +
                ", plainData='" + plainData + '\'' +
                ", cert='" + cert + '\'' +
                ", certLen=" + certLen +
                ", algorithm=" + algorithm +
                '}';
    }
}
