/*
 * Holds a delay amount and its unit as two strings with plain getters and setters; no parsing or
 * checking is done on either value.
 */
package com.renlelio.CMC.activity.sweep.bean;

/**
 * ClassName：CertDelayTimeBean
 * PackageName：com.renlelio.CMC.activity.sweep.bean
 */

public class CertDelayTimeBean {
    private String delayNum;
    private String delayUnit;

    public String getDelayNum() {
        return delayNum;
    }

    public String getDelayUnit() {
        return delayUnit;
    }

    public void setDelayNum(String delayNum) {
        this.delayNum = delayNum;
    }

    public void setDelayUnit(String delayUnit) {
        this.delayUnit = delayUnit;
    }
}
