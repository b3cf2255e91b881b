/*
 * Groups the certificates held for one user and application: two id strings and a list of
 * CertInfo.
 */
package com.renlelio.mshield.sof.entity;

import java.util.ArrayList;
import java.util.List;

public class UserCert {

    private String appID;
    private String userID;
    /**
     * Starts as an empty ArrayList, so the getter returns non-null unless setCertInfoList(null) is
     * called; it returns the live list, so callers add to it directly.
     */
    private List<CertInfo> certInfoList = new ArrayList<CertInfo>();

    public String getAppID() {
        return appID;
    }

    public List<CertInfo> getCertInfoList() {
        return certInfoList;
    }

    public String getUserID() {
        return userID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setCertInfoList(List<CertInfo> certInfoList) {
        this.certInfoList = certInfoList;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    @Override
    public String toString() {
        // Prints the list through each CertInfo's own toString.
        return "UserCert{" +
                "appID='" + appID + '\'' +
                ", userID='" + userID + '\'' +
                ", certInfoList=" + certInfoList +
                '}';
    }
}
