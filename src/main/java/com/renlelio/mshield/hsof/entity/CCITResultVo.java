/*
 * Holds the outcome of one call on the sdk interfaces: a numeric result code and message, plus
 * whichever certificate, CSR, text or byte outputs that call fills in. Every field starts at its
 * Java default (0 or null) and changes only through its setter, so a reader must treat any output
 * field as possibly null.
 */
package com.renlelio.mshield.hsof.entity;

import com.renlelio.mshield.sof.entity.CertInfo;

import java.util.Arrays;

public class CCITResultVo {

    /**
     * 结果码
     */
    private int resultCode;
    /**
     * 返回的提示内容
     */
    private String resultMsg;
    /**
     * 签名证书
     */
    private String signCert;
    /**
     * 加密证书
     */
    private String encCert;
    /**
     * 证书项值信息
     */
    private String certItemInfo;
    /**
     * 输出数据
     */
    private String outData;
    /**
     * 返回字节数据
     */
    private byte[] outByteData;
    /**
     * 证书请求（CSR）
     */
    private String csr;
    /**
     * 封装的证书信息
     */
    private CertInfo certInfo;


    /**
     * resultCode stays 0 until setResultCode is called, so an unset result cannot be told apart
     * from one explicitly set to 0.
     */
    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public CertInfo getCertInfo() {
        return certInfo;
    }

    public void setCertInfo(CertInfo certInfo) {
        this.certInfo = certInfo;
    }

    public String getCsr() {
        return csr;
    }

    public void setCsr(String csr) {
        this.csr = csr;
    }

    public String getSignCert() {
        return signCert;
    }

    public void setSignCert(String signCert) {
        this.signCert = signCert;
    }

    public String getEncCert() {
        return encCert;
    }

    public void setEncCert(String encCert) {
        this.encCert = encCert;
    }

    public String getCertItemInfo() {
        return certItemInfo;
    }

    public void setCertItemInfo(String certItemInfo) {
        this.certItemInfo = certItemInfo;
    }

    public String getOutData() {
        return outData;
    }

    public void setOutData(String outData) {
        this.outData = outData;
    }

    /**
     * Returns the array held in the field itself, not a copy, so changing its bytes changes what
     * this result reports.
     */
    public byte[] getOutByteData() {
        return outByteData;
    }

    /**
     * Stores the caller's array reference. Later writes by the caller to that array show up here
     * and in toString.
     */
    public void setOutByteData(byte[] outByteData) {
        this.outByteData = outByteData;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order. outByteData goes through Arrays.toString, so
        // the bytes {1, -1} appear as [1, -1] and a null array as null. certInfo relies on its own
        // toString, and a null one prints null.
        return "CCITResultVo{" +
                "resultCode=" + resultCode +
                ", resultMsg='" + resultMsg + '\'' +
                ", signCert='" + signCert + '\'' +
                ", encCert='" + encCert + '\'' +
                ", certItemInfo='" + certItemInfo + '\'' +
                ", outData='" + outData + '\'' +
                ", outByteData=" + Arrays.toString(outByteData) +
                ", csr='" + csr + '\'' +
                ", certInfo=" + certInfo +
                '}';
    }
}
