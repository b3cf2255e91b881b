/*
 * Pairs the inherited result code and description with one output byte array.
 */
package com.renlelio.mshield.sof.entity;

import java.util.Arrays;

public class AsymdencryptResultVo extends MKeyResultVo {
    private byte[] outDate;

    public byte[] getOutDate() {
        return outDate;
    }

    public void setOutDate(byte[] outDate) {
        this.outDate = outDate;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each byte as a signed decimal, e.g. [1, -2], or null when unset.
        return "AsymdencryptResultVo{" +
                "outDate=" + Arrays.toString(outDate) +
                '}';
    }
}
