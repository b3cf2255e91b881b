/*
 * Holds cipher data, key cipher data and a certificate as byte arrays, each with its own int
 * length field, plus int codes for a symmetric and an asymmetric algorithm. The length fields are
 * set apart from the arrays, so nothing keeps cipherDataLen equal to cipherData.length, and a
 * reader must choose which one to trust.
 */
package com.renlelio.mshield.sof.entity;

import java.util.Arrays;

public class P7EnvDataInfo {

    /**
     * The setter stores and the getter returns the same array reference, so later changes to that
     * array by the caller show in this object.
     */
    private byte[] cipherData;
    private int cipherDataLen;
    private byte[] keyCipherData;
    private int keyCipherDataLen;
    /**
     * Algorithm codes are plain ints with no check; an unset one reads 0.
     */
    private int symAlgorithm;
    private int asyAlgorithm;
    private byte[] cert;
    private int certLen;

    public int getAsyAlgorithm() {
        return asyAlgorithm;
    }

    public byte[] getCert() {
        return cert;
    }

    public int getCertLen() {
        return certLen;
    }

    public byte[] getCipherData() {
        return cipherData;
    }

    public int getCipherDataLen() {
        return cipherDataLen;
    }

    public byte[] getKeyCipherData() {
        return keyCipherData;
    }

    public int getKeyCipherDataLen() {
        return keyCipherDataLen;
    }

    public int getSymAlgorithm() {
        return symAlgorithm;
    }

    public void setAsyAlgorithm(int asyAlgorithm) {
        this.asyAlgorithm = asyAlgorithm;
    }

    public void setCert(byte[] cert) {
        this.cert = cert;
    }

    public void setCertLen(int certLen) {
        this.certLen = certLen;
    }

    public void setCipherData(byte[] cipherData) {
        this.cipherData = cipherData;
    }

    public void setCipherDataLen(int cipherDataLen) {
        this.cipherDataLen = cipherDataLen;
    }

    public void setKeyCipherData(byte[] keyCipherData) {
        this.keyCipherData = keyCipherData;
    }

    public void setKeyCipherDataLen(int keyCipherDataLen) {
        this.keyCipherDataLen = keyCipherDataLen;
    }

    public void setSymAlgorithm(int symAlgorithm) {
        this.symAlgorithm = symAlgorithm;
    }

    @Override
    public String toString() {
        // Arrays.toString prints every byte of all three arrays, e.g. cipherData=[16, -3], and
        // null for an unset array, so the output grows with the data; symAlgorithm is printed
        // right after cipherDataLen.
        return "P7EnvDataInfo{" +
                "cipherData=" + Arrays.toString(cipherData) +
                ", cipherDataLen=" + cipherDataLen +
                ", symAlgorithm=" + symAlgorithm +
                ", keyCipherData=" + Arrays.toString(keyCipherData) +
                ", keyCipherDataLen=" + keyCipherDataLen +
                ", asyAlgorithm=" + asyAlgorithm +
                ", cert=" + Arrays.toString(cert) +
                ", certLen=" + certLen +
                '}';
    }
}
