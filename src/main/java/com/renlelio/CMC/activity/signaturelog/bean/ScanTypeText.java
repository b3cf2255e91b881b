/*
 * Plain holder pairing a scan type string with its scanTypekey string; both start null and change
 * only through the setters.
 */
package com.renlelio.CMC.activity.signaturelog.bean;

/**
 * 签章日志二级菜单列表
 */

public class ScanTypeText {
    private String scanType;
    private String scanTypekey;

    public String getScanType() {
        return scanType;
    }

    public String getScanTypekey() {
        return scanTypekey;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }

    public void setScanTypekey(String scanTypekey) {
        this.scanTypekey = scanTypekey;
    }
}
