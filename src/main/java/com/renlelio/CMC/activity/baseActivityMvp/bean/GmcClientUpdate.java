/*
 * Plain holder for one client update entry: an OS type, a version, an issue time, a description
 * and a link. All are kept as unparsed strings, with getters and setters and no Parcelable
 * support.
 */
package com.renlelio.CMC.activity.baseActivityMvp.bean;

public class GmcClientUpdate {

    private String osType;
    /**
     * Stored as given; nothing here compares versions, so any ordering is left to the caller.
     */
    private String version;
    private String issueTime;
    private String clientDesc;
    private String link;

    public String getClientDesc() {
        return clientDesc;
    }

    public String getIssueTime() {
        return issueTime;
    }

    public String getLink() {
        return link;
    }

    public String getOsType() {
        return osType;
    }

    public String getVersion() {
        return version;
    }

    public void setClientDesc(String clientDesc) {
        this.clientDesc = clientDesc;
    }

    public void setIssueTime(String issueTime) {
        this.issueTime = issueTime;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
