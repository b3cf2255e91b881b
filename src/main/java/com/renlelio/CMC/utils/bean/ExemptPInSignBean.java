/*
 * Carries the fields of a sign request: login name, device public-key uid, encrypted password,
 * signature, user uid, signature algorithm name, Base64 user certificate and container name. A
 * nested ExemptPInSignCallBack holds the server's reply. Every accessor stores or returns its
 * value unchanged.
 */
package com.renlelio.CMC.utils.bean;

public class ExemptPInSignBean {

    /**
     * 客户的登录名
     */
    private String loginName;
    /**
     * 设备中公钥uid
     */
    private String key;
    /**
     * 用户密码密文
     */
    private String inData;

    /**
     * Signature value, kept as a String like every other field here.
     */
    private String signData;

    /**
     * Kept apart from loginName; neither is derived from the other in this class.
     */
    private String userUid;
    /**
     * 使用用户证书的签名算法类型，如：SHA1withRSA
     */
    private String algorithmType;
    /**
     * base64编码的用户证书
     */
    private String cert;
    /**
     * 容器名
     */
    private String containerName;


    public String getLoginName() {
        return loginName;
    }

    public String getAlgorithmType() {
        return algorithmType;
    }

    public String getCert() {
        return cert;
    }

    public String getContainerName() {
        return containerName;
    }

    public String getInData() {
        return inData;
    }

    public String getKey() {
        return key;
    }

    public String getSignData() {
        return signData;
    }

    public String getUserUid() {
        return userUid;
    }

    public void setAlgorithmType(String algorithmType) {
        this.algorithmType = algorithmType;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public void setInData(String inData) {
        this.inData = inData;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    /**
     * Lists seven fields and leaves out containerName, and the order differs from the
     * declarations, with algorithmType printed before signData. Null fields print as the text null
     * inside the quotes, e.g. loginName='null'.
     */
    @Override
    public String toString() {
        return "ExemptPInSignBean{" +
                "loginName='" + loginName + '\'' +
                ", key='" + key + '\'' +
                ", inData='" + inData + '\'' +
                ", algorithmType='" + algorithmType + '\'' +
                ", signData='" + signData + '\'' +
                ", userUid='" + userUid + '\'' +
                ", cert='" + cert + '\'' +
                '}';
    }

    /**
     * Reply holder with the signed random number as ciphertext and the server's response code,
     * both plain strings with no parsing.
     */
    public static class ExemptPInSignCallBack{
        /**
         * 签名随机数密文
         */
        private String cipherText;
        /**
         * 服务器响应码
         */
        private String code;

        public String getCipherText() {
            return cipherText;
        }

        public String getCode() {
            return code;
        }

        public void setCipherText(String cipherText) {
            this.cipherText = cipherText;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
