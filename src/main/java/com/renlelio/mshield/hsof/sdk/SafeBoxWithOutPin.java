/*
 * Declares certificate and key operations in two styles. Methods taking an Android Context and a
 * ResultCallBack return void and deliver their outcome through the callback; the rest return a
 * CCITResultVo, String, byte array or boolean directly. HSOF_Initialize is the only method taking
 * the appId and appKey, together with a certificate serial and a cache flag. The interface holds
 * no state and declares no required call order.
 */
package com.renlelio.mshield.hsof.sdk;

import android.content.Context;

import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.interfaces.ApplyInfo;
import com.renlelio.mshield.hsof.interfaces.EncKeyInfo;
import com.renlelio.mshield.hsof.interfaces.ResultCallBack;

public interface SafeBoxWithOutPin {


    /**
     * @功能描述：初始化密码盒子
     */
    CCITResultVo HSOF_Initialize(String appId, String appKey, String certSn, boolean enableCertCache);

    /**
     * @描述：解锁证书密码
     */
    CCITResultVo HSOF_UnLockPin();


    /**
     * @描述：修改证书密码，结果通过回调返回
     */
    void HSOF_ModifyPin(Context context, boolean isAlertUpdate, ResultCallBack resultCallBack);

    /**
     * @描述：申请证书，结果通过回调返回
     */
    void HSOF_ApplyCert(Context context, ApplyInfo applyInfo, String isUseKeystore, String certType, int signKeyLen, boolean isAutoBackupCert, boolean isTempVisitor, ResultCallBack resultCallBack);

    /**
     * @功能描述：保存证书，结果通过回调返回
     */
    void HSOF_SaveCert(Context context, String certSn, String signCert, String encCert, String certItemInfo, EncKeyInfo encKeyInfo, String certKeyType, String currUserName, int type, boolean isAutoBackupCert, ResultCallBack resultCallBack);

    /**
     * @功能描述：延期证书，结果通过回调返回
     */
    void HSOF_DeferCert(Context context, String certSn, boolean isAutoBackupCert, int days, ResultCallBack resultCallBack);

    /**
     * @功能描述：更新证书，结果通过回调返回
     */
    void HSOF_UpdateCert(Context context, String newCertSN, int certType, String currCertSN, boolean isDeleteOldCert, ResultCallBack resultCallBack);

    /**
     * @描述：重新申请证书，结果通过回调返回
     */
    void HSOF_ReissueCert(Context context, ApplyInfo applyInfo, String certSn, String certType, int keylen, boolean isAutoBackupCert, String oldCertSn, String currUserName, ResultCallBack resultCallBack);


    /**
     * @描述: p7签名，结果通过回调返回
     */
    void HSOF_SignatureP7(Context context, byte[] data, String pin, boolean doVerify, int coded, ResultCallBack resultCallBack);

    /**
     * @描述: p1签名，结果通过回调返回
     * @参数：isHash   true:传的是杂凑值    false:传原数据
     */
    void HSOF_Signature(Context context, byte[] data, String oldPin, boolean isHash, ResultCallBack resultCallBack);

    /**
     * @描述: 非对称解密，结果通过回调返回
     */
    void HSOF_AsymDecrypt(Context context, String encryptedStr, String oldPin, boolean isDecryptByEncKey, boolean isHexStr, ResultCallBack resultCallBack);

    /**
     * @描述: 解打包Env数据，结果通过回调返回
     */
    void HSOF_DisEnvData(String content, Context context, String filePath, ResultCallBack resultCallBack);

    /**
     * @描述：生成证书请求，结果通过回调返回
     */
    void HSOF_GenCSR(Context context, ApplyInfo applyInfo, String certType, int signKeyLen, boolean isTempVisitor, ResultCallBack resultCallBack);

    /**
     * This two-argument form omits the algorithm name that the three-argument overload below takes
     * explicitly.
     */
    CCITResultVo HSOF_AsymEncrypt(byte[] data, String certInfo);

    CCITResultVo HSOF_AsymEncrypt(byte[] data, String certInfo, String algo);

    /**
     * HSOF_DecMsg is the inverse direction of HSOF_EncMsg, taking a String and giving bytes.
     * Neither returns a CCITResultVo, so these two carry no resultCode or resultMsg.
     */
    byte[] HSOF_DecMsg(String data);

    CCITResultVo HSOF_Decrypt(String pin, String algoId, byte[] ciphertext);

    CCITResultVo HSOF_DeleteKey();

    String HSOF_EncMsg(byte[] data);

    CCITResultVo HSOF_Encrypt(String pin, byte[] key, byte[] data);

    CCITResultVo HSOF_EnvData(String pin, byte[] input, String algoId, String certPath);

    /**
     * status is a bare int whose allowed values this interface does not fix.
     */
    CCITResultVo HSOF_ExportUserCert(int status);

    CCITResultVo HSOF_GetCertItemInfo();

    CCITResultVo HSOF_GetEncCertItemInfo();

    CCITResultVo HSOF_Sm3Hash(String data);

    CCITResultVo HSOF_UpdateCertStatus(String certSn, int status);

    CCITResultVo HSOF_VerSignature(byte[] data, String signature, String certInfo, String algo);

    /**
     * Takes the data both as bytes and as the originData string, plus the signature in base64 and
     * the same int coded argument that the callback form HSOF_SignatureP7 accepts.
     */
    CCITResultVo HSOF_VerifyP7(byte[] data, String originData, String base64, int coded);

    /**
     * Both PIN-removal calls report only a boolean, with no message to explain a false result.
     */
    boolean removeAllPin();

    boolean removeUserPin();
}
