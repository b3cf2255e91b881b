/*
 * Declares the same family of certificate and key operations as SafeBoxWithOutPin, but each method
 * here hands back its result as its return value, mostly a CCITResultVo, and none takes a
 * ResultCallBack. PINs are passed explicitly as oldPin, pin or newPin in the apply, reissue, save,
 * defer, encrypt, decrypt, sign and envelope calls. It adds application and scene enumeration
 * keyed by openID, HTTP payload encrypt and decrypt calls that take a Context, and certificate
 * file deletion.
 */
package com.renlelio.mshield.hsof.sdk;

import android.content.Context;

import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.interfaces.ApplyInfo;
import com.renlelio.mshield.hsof.interfaces.EncKeyInfo;

import java.util.List;

public interface SafeBoxWithPin {
    /**
     * 功能描述：枚举应用
     */
    CCITResultVo HSOF_EnumApplication(String openID, String appName, boolean isSOFKey );


    /**
     * 功能描述：保存证书
     */
    CCITResultVo HSOF_SaveCert(String certSn, String signCert, String encCert, String certItemInfo, String outData, EncKeyInfo encKeyInfo, String certKeyType, String oldPin, int type);


    /**
     * 功能描述：枚举证书密钥场景
     */
    List<String> HSOF_EnumUserScene(String openID,String keyContainerID, boolean isSOFKey);

    /**
     * 功能描述：删除证书文件
     */
    CCITResultVo HSOF_DeleteFile(boolean isDeleteAll, String certSn);

    /**
     * @描述：申请证书
     */
    CCITResultVo HSOF_ApplyCert(ApplyInfo applyInfo, String openID, String oldPin, String certType, int signKeyLen, boolean isSOFKey);

    /**
     * @功能描述：重新申请证书
     */
    CCITResultVo HSOF_ReissueCert(ApplyInfo applyInfo, String openID, String oldPin, String type, int keylen, String certSn, String newPin);

    /**
     * @功能描述：延期证书
     */
    CCITResultVo HSOF_DeferCert(String openID, String pin, int days);

    /**
     * @功能描述：更新证书
     */
    CCITResultVo HSOF_UpdateCert(String oldCertSN, String newCertSN, int type,String appName);

    /**
     * @功能描述：更新证书状态
     */
    CCITResultVo HSOF_UpdateCertStatus(String certSn, int status);

    /**
     * @描述:  加密数据
     */
    CCITResultVo HSOF_Encrypt(String oldPin, byte[] audean, byte[] data);

    /**
     * 解密数据
     */
    CCITResultVo HSOF_Decrypt(String oldPin, String algoid, byte[] ciphertext);

    /**
     * @描述: 打包Env数据
     */
    CCITResultVo HSOF_EnvData(String pin, byte[] input , String algoId, String certPath );

    /**
     * @描述: 解打包Env数据
     */
   CCITResultVo HSOF_DisEnvData(String input, String pin, String keyContainerID);

    /**
     * @功能描述：删除密钥
     */
    CCITResultVo HSOF_DeleteKey();

    /**
     * The boolean in fourth position is named anotherCaKey here, while SafeBoxWithOutPin's
     * HSOF_Initialize names it enableCertCache.
     */
    CCITResultVo HSOF_Initialize(String appid, String appKey, String sn, boolean anotherCaKey);

    /**
     * Takes the current and new PIN as plain strings. SafeBoxWithOutPin's form takes neither and
     * replies through a callback.
     */
    CCITResultVo HSOF_ModifyPin(String oldPin, String newPin);

    /**
     * Both HTTP methods need an Android Context. This one takes the target url together with the
     * body and header bytes.
     */
    CCITResultVo HSOF_HttpEncrypt(Context context, String url, byte[] data, byte[] head);

    CCITResultVo HSOF_HttpDecrypt(Context context, String sm2, String content, byte[] data);

    CCITResultVo HSOF_GenCSR(ApplyInfo applyInfo, String ss1, String oldPin, int signKeyLen);

    CCITResultVo HSOF_Sm3Hash(String data);

    CCITResultVo HSOF_GetCertItemInfo();

    CCITResultVo HSOF_Signature(byte[] buffer, String oldPin, String algo);

    CCITResultVo HSOF_VerSignature(byte[] data, String signature, String certInfo, String ss1);

    CCITResultVo HSOF_VerifyP7(byte[] data, String originData, String base64, int coded);

    /**
     * HSOF_EncMsg and HSOF_DecMsg return a raw String and raw bytes rather than a CCITResultVo, so
     * they report no result code.
     */
    String HSOF_EncMsg(byte[] data);

    byte[] HSOF_DecMsg(String data);

    CCITResultVo HSOF_SignatureP7(byte[] data, String ss, String oldPin, int coded);

    CCITResultVo HSOF_GetEncCertItemInfo();

    /**
     * status is an int with no range fixed by this interface.
     */
    CCITResultVo HSOF_ExportUserCert(int status);

    CCITResultVo HSOF_UnLockPin();

    /**
     * Takes the pin first and shares the isHexStr flag with SafeBoxWithOutPin's callback form,
     * which has an extra isDecryptByEncKey flag in its place.
     */
    CCITResultVo HSOF_AsymDecrypt( String pin, String encryptedStr, String ss1, boolean isHexStr);

    /**
     * @描述：公钥加密
     */
    CCITResultVo HSOF_AsymEncrypt(byte[] data, String certinfo);

    /**
     * @描述：公钥加密
     */
    CCITResultVo HSOF_AsymEncrypt(byte[] data, String certinfo, String algo);
}
