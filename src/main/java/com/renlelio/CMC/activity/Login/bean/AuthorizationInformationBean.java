package com.renlelio.CMC.activity.Login.bean;

/**
 * The server's answer about a scanned login code (requests 50 and 51): whether the user has
 * authorised the third-party application, and that application's name.
 */
public class AuthorizationInformationBean {
    private boolean authorizeStatus;
    private String appName;

    /**
     * Reads false when the reply leaves the field out.
     */
    public boolean getauthorizeStatus() {
        return authorizeStatus;
    }

    public String getAppName() {
        return appName;
    }
}
