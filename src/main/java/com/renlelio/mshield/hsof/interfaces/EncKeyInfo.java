/*
 * Pairs an encryption key string with a string giving its type; both are mutable and may be null.
 * Both sdk interfaces take this as a parameter of HSOF_SaveCert.
 */
package com.renlelio.mshield.hsof.interfaces;

public class EncKeyInfo {
    /**
     * 加密密钥
     */
    private String encKey;
    /**
     * 加密密钥类型
     */
    private String encKeyType;

    public String getEncKey() {
        return encKey;
    }

    public String getEncKeyType() {
        return encKeyType;
    }

    public void setEncKey(String encKey) {
        this.encKey = encKey;
    }

    public void setEncKeyType(String encKeyType) {
        this.encKeyType = encKeyType;
    }

    @Override
    public String toString() {
        return "EncKeyInfo{" +
                "encKey='" + encKey + '\'' +
                ", encKeyType='" + encKeyType + '\'' +
                '}';
    }
}
