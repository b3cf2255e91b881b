/*
 * Plain holder for the fields of one certificate: algorithm names, issuer and subject names,
 * validity dates as strings, public key, serial number, version and key-usage lists. Unlike the
 * neighbouring beans it is not Parcelable, so it can't be put into a Parcel as it stands. Values
 * are stored and returned as given, with no parsing or validation.
 */
package com.renlelio.CMC.activity.baseActivityMvp.bean;

import java.util.List;

public class UserGmcCertificate {

        private String        certAlg;
        private List<String> extendedKeyUsage;                    //扩展使用
        private String        issuerDN;
        /**
         * The meaning of each index comes from whoever fills the list; nothing in this class reads
         * or checks the entries.
         */
        private List<Boolean> keyUsage;                           //密钥使用
        /**
         * Kept as a string in whatever format the source supplied. Nothing here parses it, so
         * comparing two dates needs a conversion first.
         */
        private String        notAfterDate;
        private String        notBeforeDate;
        private String        publicKey;
        private String        serialNumber;
        private String        sigAlgName;
        private String        sigAlgOID;
        private String        subjectDN;
        private String        version;

        public String getCertAlg() {
            return certAlg;
        }

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<String> getExtendedKeyUsage() {
            return extendedKeyUsage;
        }

        public String getIssuerDN() {
            return issuerDN;
        }

        public List<Boolean> getKeyUsage() {
            return keyUsage;
        }

        public String getNotAfterDate() {
            return notAfterDate;
        }

        public String getNotBeforeDate() {
            return notBeforeDate;
        }

        public String getPublicKey() {
            return publicKey;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public String getSigAlgName() {
            return sigAlgName;
        }

        public String getSigAlgOID() {
            return sigAlgOID;
        }

        public String getSubjectDN() {
            return subjectDN;
        }

        public String getVersion() {
            return version;
        }

        public void setCertAlg(String certAlg) {
            this.certAlg = certAlg;
        }

        /**
         * Keeps the caller's list reference, so later edits to that list change this object.
         */
        public void setExtendedKeyUsage(List<String> extendedKeyUsage) {
            this.extendedKeyUsage = extendedKeyUsage;
        }

        public void setIssuerDN(String issuerDN) {
            this.issuerDN = issuerDN;
        }

        public void setKeyUsage(List<Boolean> keyUsage) {
            this.keyUsage = keyUsage;
        }

        public void setNotAfterDate(String notAfterDate) {
            this.notAfterDate = notAfterDate;
        }

        public void setNotBeforeDate(String notBeforeDate) {
            this.notBeforeDate = notBeforeDate;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public void setSigAlgName(String sigAlgName) {
            this.sigAlgName = sigAlgName;
        }

        public void setSigAlgOID(String sigAlgOID) {
            this.sigAlgOID = sigAlgOID;
        }

        public void setSubjectDN(String subjectDN) {
            this.subjectDN = subjectDN;
        }

        public void setVersion(String version) {
            this.version = version;
        }
}
