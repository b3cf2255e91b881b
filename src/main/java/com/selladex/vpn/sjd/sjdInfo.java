/*
 * Holds fixed identifiers, a signature algorithm name and the sdcard paths for certificate, config
 * and log files. It also holds static slots for the user name, password, id and a SafeBoxWithPin,
 * plus one lazily created instance that carries a UserInfo.
 */
package com.selladex.vpn.sjd;

import com.renlelio.mshield.hsof.entity.UserInfo;
import com.renlelio.mshield.hsof.sdk.SafeBoxWithPin;

public class sjdInfo {
    public static final String appID = "000000000";
    public static final String certID = "11";

    public static final String certUserID = "CertUserID";
    public static final String signAlg = "SM3_SM2";
    public static final String certInit = "certInit";

    public static final String CERTPATH = "/sdcard/sslconfig/pem";
    public static final String CONFIGFILEPATH="/sdcard/sslconfig";
    public static final String LOGPATH=CONFIGFILEPATH+"/log";
    private static volatile sjdInfo instance = null;
    public static String userName = null;
    public static String userPass = null;
    public static int userId = 0;

    public static SafeBoxWithPin safeBoxWithPin;
    public static final String CERTPIN = "CertPIN"; //证书口令
    public UserInfo userInfo = new UserInfo();

    private sjdInfo() {}

    /**
     * Double-checked locking: the volatile field lets the unlocked first check skip the lock once
     * an instance exists, and the second check inside the lock stops two racing callers from each
     * constructing one.
     */
    public static sjdInfo getInstance() {
        if (instance == null) {
            synchronized (sjdInfo.class) {
                if (instance == null) {
                    instance = new sjdInfo();
                }
            }
        }
        return instance;
    }

    public static final int ANDROIDNET = 0x04;
}
