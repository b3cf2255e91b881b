package com.renlelio.mshield.sof.utils.network.entity;

/**
 * The SDK server's answer: the SM4-encrypted result, its SM2 signature and the session key.
 * Filled by JsonOperation.json2Object, so the field names are the JSON keys.
 */
public class ResponseVo {

    private String entcyInfo;
    private String signInfo;
    /**
     * The JSON key is kInfo. Renaming the field or its getter breaks the mapping.
     */
    private String kInfo;

    public String getEntcyInfo() {
        return entcyInfo;
    }

    public String getSignInfo() {
        return signInfo;
    }

    public String getkInfo() {
        return kInfo;
    }
}
