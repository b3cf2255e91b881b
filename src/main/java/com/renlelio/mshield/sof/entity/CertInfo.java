/*
 * Holds the fields read from one certificate as plain strings: algorithm, id, validity dates,
 * issuer and subject name parts, public key, serial and version, on top of the inherited result
 * code and description. Every member is a bare getter or setter with no parsing or checks, so
 * dates and keys stay in whatever text form the filler supplies. UserCert keeps a list of these
 * objects.
 */
package com.renlelio.mshield.sof.entity;

public class CertInfo extends MKeyResultVo {

    private String algorithm;
    private String certId;
    /**
     * endDate and startDate are plain strings, so nothing here checks that one comes after the
     * other; any comparison needs parsing in the caller.
     */
    private String endDate;
    /**
     * Each issuer_ field is set on its own, and nothing here ties it to the others or to the
     * matching subject_ field.
     */
    private String issuer_cn;
    private String issuer_email;
    private String issuer_l;
    private String issuer_o;
    private String issuer_ou;
    private String issuer_s;
    /**
     * Kept as text exactly as given; no key object is built or checked here.
     */
    private String publicKey;
    private String serial;
    private String startDate;
    /**
     * subjectCN and subject_cn are two separate fields with their own accessors, so setting one
     * leaves the other as it was, and only subjectCN appears in toString.
     */
    private String subjectCN;
    private String subject_cn;
    private String subject_email;
    private String subject_l;
    private String subject_o;
    private String subject_ou;
    private String subject_s;
    private String version;

    public String getAlgorithm() {
        return algorithm;
    }

    public String getCertId() {
        return certId;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getIssuer_cn() {
        return issuer_cn;
    }

    public String getIssuer_email() {
        return issuer_email;
    }

    public String getIssuer_l() {
        return issuer_l;
    }

    public String getIssuer_o() {
        return issuer_o;
    }

    public String getIssuer_ou() {
        return issuer_ou;
    }

    public String getIssuer_s() {
        return issuer_s;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getSerial() {
        return serial;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * Returns subjectCN only; it never falls back to subject_cn when subjectCN is null.
     */
    public String getSubjectCN() {
        return subjectCN;
    }

    public String getSubject_cn() {
        return subject_cn;
    }

    public String getSubject_email() {
        return subject_email;
    }

    public String getSubject_l() {
        return subject_l;
    }

    public String getSubject_o() {
        return subject_o;
    }

    public String getSubject_ou() {
        return subject_ou;
    }

    public String getSubject_s() {
        return subject_s;
    }

    public String getVersion() {
        return version;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setIssuer_cn(String issuer_cn) {
        this.issuer_cn = issuer_cn;
    }

    public void setIssuer_email(String issuer_email) {
        this.issuer_email = issuer_email;
    }

    public void setIssuer_l(String issuer_l) {
        this.issuer_l = issuer_l;
    }

    public void setIssuer_o(String issuer_o) {
        this.issuer_o = issuer_o;
    }

    public void setIssuer_ou(String issuer_ou) {
        this.issuer_ou = issuer_ou;
    }

    public void setIssuer_s(String issuer_s) {
        this.issuer_s = issuer_s;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Writes only subjectCN; subject_cn keeps its own value.
     */
    public void setSubjectCN(String subjectCN) {
        this.subjectCN = subjectCN;
    }

    public void setSubject_cn(String subject_cn) {
        this.subject_cn = subject_cn;
    }

    public void setSubject_email(String subject_email) {
        this.subject_email = subject_email;
    }

    public void setSubject_l(String subject_l) {
        this.subject_l = subject_l;
    }

    public void setSubject_o(String subject_o) {
        this.subject_o = subject_o;
    }

    public void setSubject_ou(String subject_ou) {
        this.subject_ou = subject_ou;
    }

    public void setSubject_s(String subject_s) {
        this.subject_s = subject_s;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Prints seven of the twenty fields: subjectCN, version, serial, startDate, endDate,
        // publicKey and certId. The issuer_ fields, the subject_ fields, algorithm and the
        // inherited result fields are left out, and a fresh object prints subjectCN='null'.
        return "CertInfo{" +
                "subjectCN='" + subjectCN + '\'' +
                ", version='" + version + '\'' +
                ", serial='" + serial + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", publicKey='" + publicKey + '\'' +
                ", certId='" + certId + '\'' +
                '}';
    }
}
