/*
 * The SOF certificate calls for callers that hold the PIN themselves: CSRs, applying, reissuing,
 * updating and deferring certificates, saving issued signing and encryption certificates,
 * exporting them and changing their status. Each call returns its result directly, as
 * ApplyCertResultVo, GenCSRResultVo, MKeyResultVo, a boolean or a String, with no callback.
 * CertOperWithoutPin declares the same set with callbacks instead.
 */
package com.renlelio.mshield.sof.certoper;

import com.renlelio.mshield.sof.entity.ApplyCertResultVo;
import com.renlelio.mshield.sof.entity.CertInfo;
import com.renlelio.mshield.sof.entity.EncKeyInfo;
import com.renlelio.mshield.sof.entity.Enterprise;
import com.renlelio.mshield.sof.entity.GenCSRResultVo;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.User;

/**
 * Certificate operations that take the PIN as an argument.
 */
public interface CertOperWithPin {
    /**
     * Applying takes an algorithm type and a mechanism code next to the subject and PIN.
     */
    ApplyCertResultVo applyEnterpriseCert(Enterprise enterprise, String pin, int algType, String mechCode);
    ApplyCertResultVo applyUserCert(User user, String pin, int algType, String mechCode);
    ApplyCertResultVo deferCert(String pin, int month, String notifyPara);
    String exportExChangeUserCert();
    String exportUserCert();
    GenCSRResultVo genEnterpriseCSR(Enterprise enterprise, String pin);
    GenCSRResultVo genUserCSR(User user, String pin);
    CertInfo getCertInfo();
    CertInfo getEncCertInfo();
    /**
     * Reissuing also takes the old certificate and its serial number.
     */
    ApplyCertResultVo reissueEnterpriseCert(Enterprise ent, String pin, int algType, String mechCode, String oldCert, String certSn);
    ApplyCertResultVo reissueUserCert(User user, String pin, int algType, String mechCode, String oldCert, String certSn);
    boolean saveEntCert(String signCert, String encCert, String pin, EncKeyInfo encKeyInfo, String encKeyType, String mechCode);
    boolean saveUserCert(String signCert, String encCert, String pin, EncKeyInfo encKeyInfo, String symAlg, String reserved);
    ApplyCertResultVo updateCert(String pin, int mechCode, String notifyPara);
    /**
     * certStatus takes the CERTSTATUS_ values of ParamConstant.
     */
    MKeyResultVo updateCertStatus(int certStatus, String notifyParams);
}
