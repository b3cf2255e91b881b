/*
 * Implements the PIN-taking mkey by inheriting from MKeyImpl and forwarding nearly every call to
 * it unchanged. Only two methods add behavior: getVersion returns the configured SDK version
 * constant directly, and modifyPIN hashes both PIN strings with the device value before the
 * inherited call. The constructor switches off the static cache flag, so creating this instance
 * turns it off for every other instance too.
 */
package com.renlelio.mshield.sof.mkey.impl;

import android.content.Context;

import com.renlelio.mshield.sof.asymmetric.AsymmetricWithPin;
import com.renlelio.mshield.sof.certoper.CertOperWithPin;
import com.renlelio.mshield.sof.constant.ConstantPartOfConfig;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.UserCert;
import com.renlelio.mshield.sof.pkcs7.PKCS7WithPin;
import com.renlelio.mshield.sof.signature.SignatureWithPin;
import com.renlelio.mshield.sof.symmetric.SymmetricWithPin;
import com.renlelio.mshield.sof.ui.base.BaseUiParams;
import com.renlelio.mshield.sof.utils.BaseUtil;
import com.renlelio.mshield.sof.utils.SofStringUtil;

import java.util.List;

/** 需要输入pin的mkey接口的实现类(通过mkeyFactory获取) */
public class MKeyWithPinImpl extends MKeyImpl {

    public MKeyWithPinImpl(Context context) {
        super(context);
        // Runs after super, so it overrides any value the base constructor may have left in the
        // flag; the factory then sets the same value again.
        BaseUiParams.isCache = false;
    }

    /**
     * This and the other single-line overrides return the base result untouched, so their behavior
     * is entirely MKeyImpl's.
     */
    @Override
    public MKeyResultVo checkCert(String base64Cert) {
        return super.checkCert(base64Cert);
    }

    @Override
    public String encMsg(byte[] msg) {
        return super.encMsg(msg);
    }

    @Override
    public byte[] decMsg(String base64EnvelopData) {
        return super.decMsg(base64EnvelopData);
    }

    @Override
    public SymmetricWithPin getSymmetricInstance(String userScene, String algorithm, String symAlg) {
        return super.getSymmetricInstance(userScene, algorithm, symAlg);
    }

    @Override
    public SignatureWithPin getSignatureInstance(String userScene, String algorithm, String signAlg) {
        return super.getSignatureInstance(userScene, algorithm, signAlg);
    }

    @Override
    public String getVersion() {
        // The only override that bypasses MKeyImpl, so it works without initialization.
        return ConstantPartOfConfig.sdk_version;
    }

    @Override
    public MKeyResultVo initialize(String appId, String userId, boolean xmlData) {
        return super.initialize(appId, userId, xmlData);
    }

    @Override
    public List<UserCert> getAllUserList() {
        return super.getAllUserList();
    }

    @Override
    public boolean deleteKey() {
        return super.deleteKey();
    }

    @Override
    public UserCert getUserList() {
        return super.getUserList();
    }

    @Override
    public MKeyResultVo getLastError() {
        return super.getLastError();
    }

    @Override
    public AsymmetricWithPin getAsymmetricInstance(String userScene, String algorithm) {
        return super.getAsymmetricInstance(userScene, algorithm);
    }

    @Override
    public CertOperWithPin getCertOperInstance(String userScene, String algorithm, String symCertType, int symKeyLength, boolean secu,
                                                 String subject, String altSubjectshort) {
        return super.getCertOperInstance(userScene, algorithm, symCertType, symKeyLength, secu, subject, altSubjectshort);
    }

    @Override
    public boolean modifyPIN(String source, String dest) {
        // Hashing happens only once initialized; otherwise both strings reach the base call
        // unchanged.
        if (initialized) {
            // Null or empty PINs skip hashing and are passed through as they are, leaving the base
            // method to handle them.
            if (!SofStringUtil.isNullOrEmpty(source)) {
                // The base modifyPIN then receives the output of BaseUtil.sm3Hash over the PIN and
                // the device value rather than the plain PIN.
                source = BaseUtil.sm3Hash(source, device);
            }
            if (!SofStringUtil.isNullOrEmpty(dest)) {
                dest = BaseUtil.sm3Hash(dest, device);
            }
        }
        return super.modifyPIN(source, dest);
    }

    @Override
    public boolean unlockPIN() {
        return super.unlockPIN();
    }

    @Override
    public PKCS7WithPin getPKCS7Instance(String filePath, String cn) {
        return super.getPKCS7Instance(filePath, cn);
    }

    @Override
    public MKeyResultVo enumApplication(boolean type, String userName, String dataID) {
        return super.enumApplication(type, userName, dataID);
    }

    @Override
    public List<String> enumUserScene(boolean type, String userName, String dataID) {
        return super.enumUserScene(type, userName, dataID);
    }

    @Override
    public boolean deleteFile(boolean type, String filepath) {
        return super.deleteFile(type, filepath);
    }
}
