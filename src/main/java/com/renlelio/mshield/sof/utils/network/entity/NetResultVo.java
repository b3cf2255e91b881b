/*
 * Holds one server reply after it has been decrypted: a result code and messages, certificates and
 * key material, extension fields, and two generic outputs, stringOut and byteOut. Most fields have
 * only a getter, so they can be set only by reflective filling from the JSON. resultCode,
 * resultDesc, encpuublickey, stringOut and byteOut also have setters, so code can build or change
 * a result by hand.
 */
package com.renlelio.mshield.sof.utils.network.entity;

/**
 * The decrypted result of an SDK server call. Filled by JsonOperation.json2Object, so the field
 * names are the JSON keys; resultCode is the server's code ("0000" = success).
 */
public class NetResultVo {

    /**
     * Kept as a String, so success is checked by string comparison with "0000", not numerically.
     */
    private String resultCode;
    private String resultMsg;
    private String resultDesc;
    private String signerCert;
    /**
     * The field names, spellings included, must stay as they are, because renaming one would stop
     * that JSON key from being filled and leave the field null.
     */
    private String encyptCert;
    private String encprivatekey;
    private String extension1;
    private String extension2;
    private String pinNum;
    private String cipherEquipmentId;
    private String cert;
    private String encpuublickey;
    /**
     * stringOut and byteOut have setters, so code can place output on a result it builds itself.
     */
    private String stringOut;
    private byte[] byteOut;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public String getSignerCert() {
        return signerCert;
    }

    public String getEncyptCert() {
        return encyptCert;
    }

    public String getEncprivatekey() {
        return encprivatekey;
    }

    public String getExtension1() {
        return extension1;
    }

    public String getExtension2() {
        return extension2;
    }

    public String getPinNum() {
        return pinNum;
    }

    public String getCipherEquipmentId() {
        return cipherEquipmentId;
    }

    public String getCert() {
        return cert;
    }

    public String getEncpuublickey() {
        return encpuublickey;
    }

    public void setEncpuublickey(String encpuublickey) {
        this.encpuublickey = encpuublickey;
    }

    public String getStringOut() {
        return stringOut;
    }

    public void setStringOut(String stringOut) {
        this.stringOut = stringOut;
    }

    public byte[] getByteOut() {
        return byteOut;
    }

    /**
     * Stores the caller's array reference, so later changes to that array show through getByteOut.
     */
    public void setByteOut(byte[] byteOut) {
        this.byteOut = byteOut;
    }
}
