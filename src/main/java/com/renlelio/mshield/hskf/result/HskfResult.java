/*
 * The base of the device-layer results. Only the integer code is stored, and getResultDesc looks
 * up its text through SoResultConstant on each call.
 */
package com.renlelio.mshield.hskf.result;

import com.renlelio.mshield.sof.constant.SoResultConstant;

/**
 * The result code of one device call (0 = success).
 */
public class HskfResult {

    private int resultCode;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return SoResultConstant.transferSOFResultVo(resultCode).getResultDesc();
    }
}
