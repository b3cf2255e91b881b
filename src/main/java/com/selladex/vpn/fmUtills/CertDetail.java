/*
 * Holds the fields of one X.509 certificate as display-ready text: dates arrive already formatted,
 * the public key arrives as Base64, and the issuer and subject setters split their names onto
 * separate lines.
 */
package com.selladex.vpn.fmUtills;

import java.math.BigInteger;

public class CertDetail {

    private String issuer;
    private String issuerX500Principal;// 颁发者唯一名
    private String name;// 证书文件保存名
    /**
     * CertReader stores this value and notBefore as text in its own date pattern, not as Date
     * objects.
     */
    private String notAfter;// 证书有效期
    private String notBefore;
    private String publicKey;// 公钥
    private String publicKeyAlgorithm;// 公钥算法
    private BigInteger serialNumber;// 证书序列号
    private String sigAlgName;// 证书签名算法名
    private String sigAlgOID;// 证书签名算法oid字符串
    private String subject;// 证书使用者名称
    private int version;// 证书版本

    public CertDetail() {
    }

    public String getIssuer() {
        return issuer;
    }

    public String getIssuerX500Principal() {
        return issuerX500Principal;
    }

    public String getName() {
        return name;
    }

    public String getNotAfter() {
        return notAfter;
    }

    public String getNotBefore() {
        return notBefore;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getPublicKeyAlgorithm() {
        return publicKeyAlgorithm;
    }

    public BigInteger getSerialNumber() {
        return serialNumber;
    }

    public String getSigAlgName() {
        return sigAlgName;
    }

    public String getSigAlgOID() {
        return sigAlgOID;
    }

    public String getSubject() {
        return subject;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Splits the distinguished name at every comma and rejoins the parts with a comma plus
     * newline, so "CN=a,O=b" is stored as "CN=a," followed by "O=b" on the next line; a null name
     * throws NullPointerException from split.
     */
    public void setIssuer(String DName) {
        this.issuer = StringUtil.join(",\n", DName.split(","));
    }

    public void setIssuerX500Principal(String name) {
        this.issuerX500Principal = name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotAfter(String notAfter) {
        this.notAfter = notAfter;
    }

    public void setNotBefore(String notBefore) {
        this.notBefore = notBefore;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setPublicKeyAlgorithm(String publicKeyAlgorithm) {
        this.publicKeyAlgorithm = publicKeyAlgorithm;
    }

    public void setSerialNumber(BigInteger serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSigAlgName(String sigAlgName) {
        this.sigAlgName = sigAlgName;
    }

    public void setSigAlgOID(String sigAlgOID) {
        this.sigAlgOID = sigAlgOID;
    }

    /**
     * Applies the same comma-to-line formatting as setIssuer, so getSubject returns the
     * reformatted text, not the value passed in.
     */
    public void setSubject(String DName) {
        this.subject = StringUtil.join(",\n", DName.split(","));
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
