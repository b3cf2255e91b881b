/*
 * Adds PIN caching to the no-PIN mkey. Construction prepares empty static BaseUiParams maps and
 * sets the cache flag, and two extra methods clear cached PINs for the current user or for all
 * users. Every interface method just forwards to MKeyWithoutPinNoCacheImpl, so dialogs, validation
 * and delegation to MKeyImpl behave exactly as there. Both clear methods refuse to run until
 * MKeyImpl.initialized is set.
 */
package com.renlelio.mshield.sof.mkey.impl;

import android.content.Context;

import com.renlelio.mshield.sof.asymmetric.AsymmetricWithoutPin;
import com.renlelio.mshield.sof.certoper.CertOperWithoutPin;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.UserCert;
import com.renlelio.mshield.sof.interfaces.MKeyResultVoCallBack;
import com.renlelio.mshield.sof.pkcs7.PKCS7WithoutPin;
import com.renlelio.mshield.sof.signature.SignatureWithoutPin;
import com.renlelio.mshield.sof.symmetric.SymmetricWithoutPin;
import com.renlelio.mshield.sof.ui.base.BaseUiParams;
import com.renlelio.mshield.sof.utils.BaseUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 可以缓存pin码的工具类（无pin码签名、非对称、对称、cms、证书接口，通过该类获取）
 *
 */
public class MKeyWithoutPinCacheImpl extends MKeyWithoutPinNoCacheImpl {

    public MKeyWithoutPinCacheImpl(Context context) {
        super(context);
        // These lines must follow super, whose constructor sets isCache to false. The new maps
        // also discard any entries cached through an earlier instance.
        BaseUiParams.hashPin = new HashMap<>();
        BaseUiParams.date = new HashMap<>();
        BaseUiParams.isCache = true;
    }

    /**
     * 清除存储的密码
     *
     * @return 成功返回true，失败返回false
     */
    public boolean clearUserPin() {
        // When not initialized, SAR_NOT_INITIALIZE is passed to BaseUtil.newResultVo and false is
        // returned without touching the cache.
        if (!MKeyImpl.initialized) {
            ResultCodeConstant resultCodeConstant = ResultCodeConstant.SAR_NOT_INITIALIZE;
            BaseUtil.newResultVo(resultCodeConstant.getResultCode(), resultCodeConstant
                    .getResultDesc());
            return false;
        } else {
            // Keyed by the static MKeyImpl.userId shared by all instances; true is returned
            // whatever removeUserPin does.
            BaseUiParams.removeUserPin(MKeyImpl.userId);
            return true;
        }
    }

    /**
     * 移除所有用户存储的密码
     *
     * @return 成功返回true，失败返回false
     */
    public boolean clearAllUserPins() {
        // Same initialization guard as clearUserPin: false and SAR_NOT_INITIALIZE before
        // initialization.
        if (!MKeyImpl.initialized) {
            ResultCodeConstant resultCodeConstant = ResultCodeConstant.SAR_NOT_INITIALIZE;
            BaseUtil.newResultVo(resultCodeConstant.getResultCode(), resultCodeConstant
                    .getResultDesc());
            return false;
        } else {
            BaseUiParams.removeAllUserPin();
            return true;
        }
    }

    /**
     * From here on every override delegates to the superclass, so behavior, including the null
     * returns of the instance getters, is defined in MKeyWithoutPinNoCacheImpl.
     */
    @Override
    public MKeyResultVo checkCert(String base64Cert) {
        return super.checkCert(base64Cert);
    }

    @Override
    public byte[] decMsg(String base64EnvelopData) {
        return super.decMsg(base64EnvelopData);
    }

    @Override
    public boolean deleteKey() {
        return super.deleteKey();
    }

    @Override
    public String encMsg(byte[] msg) {
        return super.encMsg(msg);
    }

    @Override
    public List<UserCert> getAllUserList() {
        return super.getAllUserList();
    }

    @Override
    public AsymmetricWithoutPin getAsymmetricInstance(String userScene, String algorithm) {
        return super.getAsymmetricInstance(userScene, algorithm);
    }

    @Override
    public CertOperWithoutPin getCertOperInstance(String userScene, String algorithm, String symCertType, int symKeyLength, boolean secu,
                                                  String subject, String altSubjectshort) {
        return super.getCertOperInstance(userScene, algorithm, symCertType, symKeyLength, secu, subject, altSubjectshort);
    }

    @Override
    public MKeyResultVo getLastError() {
        return super.getLastError();
    }

    @Override
    public PKCS7WithoutPin getPKCS7Instance(String filePath, String cn) {
        return super.getPKCS7Instance(filePath, cn);
    }

    @Override
    public SignatureWithoutPin getSignatureInstance(String userScene, String algorithm, String signAlg) {
        return super.getSignatureInstance(userScene, algorithm, signAlg);
    }

    @Override
    public SymmetricWithoutPin getSymmetricInstance(String userScene, String algorithm, String symAlg) {
        return super.getSymmetricInstance(userScene, algorithm, symAlg);
    }

    @Override
    public UserCert getUserList() {
        return super.getUserList();
    }

    @Override
    public String getVersion() {
        // Resolves through the superclass to MKeyImpl's getVersion, not the constant used by
        // MKeyWithPinImpl.
        return super.getVersion();
    }

    @Override
    public MKeyResultVo initialize(String appId, String userId, boolean xmlData) {
        return super.initialize(appId, userId, xmlData);
    }

    @Override
    public void modifyPIN(Context context, MKeyResultVoCallBack mKeyResultVoCallBack) {
        // Goes through the no-cache dialog flow; nothing in this class stores the new PIN in the
        // cache.
        super.modifyPIN(context, mKeyResultVoCallBack);
    }

    @Override
    public boolean unlockPIN() {
        return super.unlockPIN();
    }

}
