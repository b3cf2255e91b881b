package com.renlelio.mshield.hsof.interfaces;

/**
 * The subject of a certificate application: a person (UserInfo) or an enterprise (EnterpriseInfo).
 */
public interface ApplyInfo {
    /**
     * True takes the UserInfo path, false the EnterpriseInfo path.
     */
    boolean isUser();
}
