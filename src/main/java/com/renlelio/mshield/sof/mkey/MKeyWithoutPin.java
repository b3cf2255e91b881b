/*
 * Declares the operations of an mkey that takes no PIN in its calls. These are a certificate
 * check, CMS envelope encryption and decryption, and factories for asymmetric, certificate,
 * symmetric, signature and PKCS7 helpers, plus user, key and PIN management. Unlike the PIN
 * variant, modifyPIN takes no PIN strings and reports its outcome through a callback. In the
 * implementation shown, the helper factories return null until MKeyImpl.initialized is set.
 */
package com.renlelio.mshield.sof.mkey;

import android.content.Context;

import com.renlelio.mshield.sof.asymmetric.AsymmetricWithoutPin;
import com.renlelio.mshield.sof.certoper.CertOperWithoutPin;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.UserCert;
import com.renlelio.mshield.sof.interfaces.MKeyResultVoCallBack;
import com.renlelio.mshield.sof.pkcs7.PKCS7WithoutPin;
import com.renlelio.mshield.sof.signature.SignatureWithoutPin;
import com.renlelio.mshield.sof.symmetric.SymmetricWithoutPin;

import java.util.List;

public interface MKeyWithoutPin {

    MKeyResultVo checkCert(String base64Cert);

    String encMsg(byte[] msg);

    byte[] decMsg(String base64EnvelopData);

    /**
     * In MKeyWithoutPinNoCacheImpl each of these getters returns null when the SDK is not
     * initialized or a parameter fails validation.
     */
    AsymmetricWithoutPin getAsymmetricInstance(String userScene, String algorithm);

    CertOperWithoutPin getCertOperInstance(String userScene, String algorithm, String symCertType, int symKeyLength, boolean secu,
                                           String subject, String altSubjectshort);

    SymmetricWithoutPin getSymmetricInstance(String userScene, String algorithm, final String symAlg);

    SignatureWithoutPin getSignatureInstance(String userScene, String algorithm, String signAlg);

    /**
     * Returns nothing; the implementation shows a change-PIN dialog and passes the outcome to the
     * callback once the user confirms.
     */
    void modifyPIN(final Context context, MKeyResultVoCallBack mKeyResultVoCallBack);

    /**
     * 获取SDK版本号
     *
     * @return 返回SDK版本号
     */
    String getVersion();

    /**
     * 初始化
     *
     * @param appId  策略文件中配置的应用标识
     * @param userId 密钥和证书等存储的时候使用，用来做数据区分判断
     * @param xmlData 初始化标志
     */
    MKeyResultVo initialize(String appId, String userId, boolean xmlData);

    /**
     * 获取所有用户信息列表
     *
     * @return 用户信息列表
     */
    List<UserCert> getAllUserList();


    /**
     * 删除指定容器相关的密钥
     *
     * @return 成功返回true，失败返回false
     */
    boolean deleteKey();

    /**
     * 获取指定用户信息及其证书信息
     *
     * @return 用户列表
     */
    UserCert getUserList();

    /**
     * 获取最后一次失败的错误码及错误实例
     *
     * @return 返回错误码及错误实例
     */
    MKeyResultVo getLastError();

    PKCS7WithoutPin getPKCS7Instance(String filePath, String cn);

    boolean unlockPIN();
}
