/*
 * Base result with a code and description, inherited by the other result classes here.
 */
package com.renlelio.mshield.sof.entity;

import com.renlelio.mshield.sof.constant.ProcessCode;

/**
 * MKey处理结果实体
 */
public class MKeyResultVo {
    // 错误码
    private int resultCode;
    // 错误描述
    private String resultDesc;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultCode(int resultCode) {
        // Also stores the code in a static ProcessCode field that all instances share, so the last
        // call on any result object wins there.
        ProcessCode.resultCode = resultCode;
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        ProcessCode.resultDesc = resultDesc;
        this.resultDesc = resultDesc;
    }

    @Override
    public String toString() {
        return "MKeyResultVo{" +
                "resultCode=" + resultCode +
                ", resultDesc='" + resultDesc + '\'' +
                '}';
    }
}
