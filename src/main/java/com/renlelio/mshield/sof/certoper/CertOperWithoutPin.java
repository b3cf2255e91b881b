/*
 * The counterpart of CertOperWithPin for callers that pass no PIN. Each operation that needs one
 * takes a Context and a callback and returns void, so its result arrives through
 * ApplyCertResultVoCallBack, GenCSRResultVoCallBack or MKeyResultVoCallBack. Export,
 * certificate-info and status calls take neither and stay synchronous. Apply, reissue, update and
 * defer take a month count and an extension string, where the PIN variant takes an algorithm type
 * and a mechanism code.
 */
package com.renlelio.mshield.sof.certoper;

import android.content.Context;
import com.renlelio.mshield.sof.entity.CertInfo;
import com.renlelio.mshield.sof.entity.EncKeyInfo;
import com.renlelio.mshield.sof.entity.Enterprise;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.User;
import com.renlelio.mshield.sof.interfaces.ApplyCertResultVoCallBack;
import com.renlelio.mshield.sof.interfaces.GenCSRResultVoCallBack;
import com.renlelio.mshield.sof.interfaces.MKeyResultVoCallBack;

/**
 * Certificate operations that get the PIN from the cache or a PIN dialog.
 */
public interface CertOperWithoutPin {
    /**
     * An Android dialog needs a Context, which is why each PIN-needing call takes one.
     */
    void applyEnterpriseCert(Context context, Enterprise ent, int month, String extension, ApplyCertResultVoCallBack applyCertResultVoCallBack);
    void applyUserCert(Context context, User user, int month, String extension, ApplyCertResultVoCallBack applyCertResultVoCallBack);
    void deferCert(Context context, int month, String extension, ApplyCertResultVoCallBack applyCertResultVoCallBack);
    String exportExChangeUserCert();
    String exportUserCert();
    void genEnterpriseCSR(Context context, Enterprise ent, GenCSRResultVoCallBack genCSRResultVoCallBack);
    void genUserCSR(Context context, User user, GenCSRResultVoCallBack genCSRResultVoCallBack);
    CertInfo getCertInfo();
    CertInfo getEncCertInfo();
    /**
     * Reissuing takes the serial numbers of both old certificates, signing and encryption, rather
     * than one old certificate and serial.
     */
    void reissueEnterpriseCert(Context context, Enterprise ent, int month, String extension, String oldSignCertSN, String oldEncCertSN, ApplyCertResultVoCallBack applyCertResultVoCallBack);
    void reissueUserCert(Context context, User user, int month, String extension, String oldSignCertSN, String oldEncCertSN, ApplyCertResultVoCallBack applyCertResultVoCallBack);
    /**
     * Both save calls take symAlg and fillMode next to the encryption key, where the PIN variant
     * takes a PIN and a mechanism string.
     */
    void saveEntCert(Context context, String signCert, String encCert, EncKeyInfo encKey, String symAlg, String fillMode, MKeyResultVoCallBack mKeyResultVoCallBack);
    void saveUserCert(Context context, String signCert, String encCert, EncKeyInfo encKey, String symAlg, String fillMode, MKeyResultVoCallBack mKeyResultVoCallBack);
    void updateCert(Context context, int month, String extension, ApplyCertResultVoCallBack applyCertResultVoCallBack);
    /**
     * This call stays synchronous even though it changes state, and takes mesId where the PIN
     * variant takes notifyParams.
     */
    MKeyResultVo updateCertStatus(int updateStatus, String mesId);
}
