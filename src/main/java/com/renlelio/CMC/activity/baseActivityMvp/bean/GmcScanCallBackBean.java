/*
 * Holds the result of a scan callback as plain mutable data: a scan code type string and a nested
 * DataBean that groups eight string values, such as certificate, serial number, cipher text and
 * signature data. Nothing is checked or computed, and each getter returns exactly what its setter
 * last stored, or null if it was never set. The class is not Parcelable, so it cannot be put into
 * an Intent or Bundle as it stands.
 */
package com.renlelio.CMC.activity.baseActivityMvp.bean;

/**
 * 扫码回调实体类
 */

public class GmcScanCallBackBean {

    /**
     * Null until setData is called, so a caller reading getData().getX() must check for null
     * first.
     */
    private DataBean data;
    private String scanCodeType;

    public DataBean getData() {
        return data;
    }

    public String getScanCodeType() {
        return scanCodeType;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setScanCodeType(String scanCodeType) {
        this.scanCodeType = scanCodeType;
    }

    /**
     * Static nested, so it can be created without an outer GmcScanCallBackBean and attached later
     * with setData.
     */
    public static class DataBean {

        private String algorithmType;
        private String cert;
        private String certSN;
        private String cipherText;
        private String encType;
        private String inData;
        private String signData;
        private String status;

        public String getAlgorithmType() {
            return algorithmType;
        }

        public String getCert() {
            return cert;
        }

        public String getCertSN() {
            return certSN;
        }

        public String getCipherText() {
            return cipherText;
        }

        public String getEncType() {
            return encType;
        }

        public String getInData() {
            return inData;
        }

        public String getSignData() {
            return signData;
        }

        public String getStatus() {
            return status;
        }

        public void setAlgorithmType(String algorithmType) {
            this.algorithmType = algorithmType;
        }

        public void setCert(String cert) {
            this.cert = cert;
        }

        public void setCertSN(String certSN) {
            this.certSN = certSN;
        }

        public void setCipherText(String cipherText) {
            this.cipherText = cipherText;
        }

        public void setEncType(String encType) {
            this.encType = encType;
        }

        public void setInData(String inData) {
            this.inData = inData;
        }

        public void setSignData(String signData) {
            this.signData = signData;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
