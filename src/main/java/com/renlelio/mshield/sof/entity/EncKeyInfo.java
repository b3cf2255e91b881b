/*
 * Plain holder for a protected private key and its algorithm name, both strings; unlike the result
 * classes it has no result code.
 */
package com.renlelio.mshield.sof.entity;

/**
 * 被保护密钥信息实体类
 */
public class EncKeyInfo {
    // 保护的私钥
    private String encKey;
    // 私钥算法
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
        // Includes the encKey text in full.
        return "EncKeyInfo{" +
                "encKey='" + encKey + '\'' +
                ", encKeyType='" + encKeyType + '\'' +
                '}';
    }
}
