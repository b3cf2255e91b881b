/*
 * Implements the no-PIN mkey by holding its own MKeyImpl and forwarding the general calls to it:
 * certificate check, CMS, user lists, key deletion, version, last error and unlock. The helper
 * getters check the static MKeyImpl.initialized flag and put their arguments in a map for
 * SofStringUtil.validateSofParams. On success they build a prompting or without-PIN helper from
 * the static device, appId and userId fields; on failure they return null, building a result vo in
 * the shown checks. modifyPIN runs a dialog and hands the base call's result to a callback. The
 * stored context is passed to every helper and can be replaced by modifyPIN.
 */
package com.renlelio.mshield.sof.mkey.impl;

import android.content.Context;

import com.renlelio.mshield.sof.asymmetric.AsymmetricWithoutPin;
import com.renlelio.mshield.sof.asymmetric.impl.AsymmetricWithoutPinImpl;
import com.renlelio.mshield.sof.certoper.CertOperWithoutPin;
import com.renlelio.mshield.sof.certoper.impl.CertOperWithoutPinImpl;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.UserCert;
import com.renlelio.mshield.sof.interfaces.MKeyResultVoCallBack;
import com.renlelio.mshield.sof.mkey.MKeyWithoutPin;
import com.renlelio.mshield.sof.pkcs7.PKCS7WithoutPin;
import com.renlelio.mshield.sof.pkcs7.impl.PKCS7WithoutPinImpl;
import com.renlelio.mshield.sof.signature.SignatureWithoutPin;
import com.renlelio.mshield.sof.signature.impl.PromptingSignature;
import com.renlelio.mshield.sof.symmetric.SymmetricWithoutPin;
import com.renlelio.mshield.sof.symmetric.impl.PromptingCipher;
import com.renlelio.mshield.sof.ui.base.BaseDialog;
import com.renlelio.mshield.sof.ui.base.BaseUiParams;
import com.renlelio.mshield.sof.utils.BaseUtil;
import com.renlelio.mshield.sof.utils.LogUtil;
import com.renlelio.mshield.sof.utils.SofStringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 无pin码实现类 提供无pin签名、非对称、对称、证书接口、cms、与通用接口的调用
 *
 */
public class MKeyWithoutPinNoCacheImpl implements MKeyWithoutPin {

    /**
     * Each instance delegates through its own MKeyImpl, while the initialization flag and the
     * device, appId and userId it reads are static and shared.
     */
    private MKeyImpl baseImpl;
    private Context context;

    public MKeyWithoutPinNoCacheImpl(Context context) {
        this.context = context;
        baseImpl = new MKeyImpl(this.context);
        // Turns the shared cache flag off; the cache subclass sets it back in its own constructor
        // after this runs.
        BaseUiParams.isCache = false;
    }

    @Override
    public MKeyResultVo checkCert(String base64Cert) {
        // Plain forwards like this one skip the initialization guard used by the getters, leaving
        // MKeyImpl to handle that state.
        return baseImpl.checkCert(base64Cert);
    }

    @Override
    public String encMsg(byte[] msg) {
        return baseImpl.encMsg(msg);
    }

    @Override
    public byte[] decMsg( String base64EnvelopData) {
        return baseImpl.decMsg(base64EnvelopData);
    }

    @Override
    public SymmetricWithoutPin getSymmetricInstance(String userScene, String algorithm, String symAlg) {
        // Checked before validation, so an uninitialized SDK is reported as SAR_NOT_INITIALIZE
        // even when the arguments are also invalid.
        if (!MKeyImpl.initialized) {
            ResultCodeConstant resultCodeConstant = ResultCodeConstant.SAR_NOT_INITIALIZE;
            BaseUtil.newResultVo(resultCodeConstant.getResultCode(), resultCodeConstant.getResultDesc());
            return null;
        } else {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("userScene", userScene);
            paramsMap.put("algorithm", algorithm);
            paramsMap.put("symAlg", symAlg);
            // Map keys name the parameters for validateSofParams; its result description is logged
            // on every call, success included.
            MKeyResultVo mKeyResultVo = SofStringUtil.validateSofParams(paramsMap);
            LogUtil.logError("--------参数校验结果------>>", "1MKeyWithoutPinImpl_getSymmetricInstance_" + mKeyResultVo.getResultDesc());
            // Any code other than SAR_OK is copied into a new result vo through
            // BaseUtil.newResultVo and null is returned.
            if (ResultCodeConstant.SAR_OK.getResultCode() != mKeyResultVo.getResultCode()) {
                BaseUtil.newResultVo(mKeyResultVo.getResultCode(), mKeyResultVo.getResultDesc());
                return null;
            }

            // The helper receives the values the context field and the static device and user id
            // hold at this moment. Unlike the signature and asymmetric getters, no appId is
            // passed.
            return new PromptingCipher(this.context, MKeyImpl.device, MKeyImpl.userId, userScene, algorithm, symAlg);
        }
    }

    @Override
    public SignatureWithoutPin getSignatureInstance(String userScene, String algorithm, String signAlg) {
        if (!MKeyImpl.initialized) {
            ResultCodeConstant resultCodeConstant = ResultCodeConstant.SAR_NOT_INITIALIZE;
            BaseUtil.newResultVo(resultCodeConstant.getResultCode(), resultCodeConstant.getResultDesc());
            return null;
        } else {
            Map<String, Object> paramsMap = new HashMap();
            paramsMap.put("userScene", userScene);
            paramsMap.put("algorithm", algorithm);
            // The signature algorithm is validated under the key signalg, whereas the cipher
            // getter uses symAlg.
            paramsMap.put("signalg", signAlg);
            MKeyResultVo mKeyResultVo = SofStringUtil.validateSofParams(paramsMap);
            LogUtil.logError("--------参数校验结果------>>", "1MKeyWithoutPinImpl_getSignatureInstance_" + mKeyResultVo.getResultDesc());
            if (ResultCodeConstant.SAR_OK.getResultCode() != mKeyResultVo.getResultCode()) {
                BaseUtil.newResultVo(mKeyResultVo.getResultCode(), mKeyResultVo.getResultDesc());
                return null;
            } else {
                // After the generic validation, checkSignAlgorithm must accept the algorithm and
                // signAlg pair; a rejected pair returns null with no result vo built here.
                if (!BaseUtil.checkSignAlgorithm(algorithm, signAlg)) {
                    return null;
                }

                return new PromptingSignature(this.context, MKeyImpl.device, MKeyImpl.appId, MKeyImpl.userId, userScene, algorithm, signAlg);
            }
        }
    }

    @Override
    public String getVersion() {
        return baseImpl.getVersion();
    }

    @Override
    public MKeyResultVo initialize(String appId, String userId, boolean xmlData) {
        return baseImpl.initialize(appId, userId, xmlData);
    }

    @Override
    public List<UserCert> getAllUserList() {
        return baseImpl.getAllUserList();
    }

    @Override
    public boolean deleteKey() {
        return baseImpl.deleteKey();
    }

    @Override
    public UserCert getUserList() {
        return baseImpl.getUserList();
    }

    @Override
    public MKeyResultVo getLastError() {
        return baseImpl.getLastError();
    }

    @Override
    public AsymmetricWithoutPin getAsymmetricInstance( String userScene, String algorithm) {
        // Same guard and validation as the cipher getter; the asymmetric helper additionally
        // receives appId.
        if (!MKeyImpl.initialized) {
            ResultCodeConstant resultCodeConstant = ResultCodeConstant.SAR_NOT_INITIALIZE;
            BaseUtil.newResultVo(resultCodeConstant.getResultCode(), resultCodeConstant.getResultDesc());
            return null;
        } else {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("userScene", userScene);
            paramsMap.put("algorithm", algorithm);
            MKeyResultVo mKeyResultVo = SofStringUtil.validateSofParams(paramsMap);
            LogUtil.logError("--------参数校验结果------>>", "1MKeyWithoutPinImpl_getAsymmetricInstance_" + mKeyResultVo.getResultDesc());
            if (ResultCodeConstant.SAR_OK.getResultCode() != mKeyResultVo.getResultCode()) {
                BaseUtil.newResultVo(mKeyResultVo.getResultCode(), mKeyResultVo.getResultDesc());
                return null;
            }
            return new AsymmetricWithoutPinImpl(this.context, MKeyImpl.device, MKeyImpl.appId, MKeyImpl.userId, userScene, algorithm);
        }
    }

    @Override
    public CertOperWithoutPin getCertOperInstance(String userScene, String algorithm, String symCertType, int symKeyLength, boolean secu,
                                                     String subject, String altSubjectshort) {
        //算法与长度校验
        boolean checkKeyLen = BaseUtil.checkKeyLength(algorithm, symKeyLength);
        // The key-length check runs before the initialization check, so a bad algorithm and length
        // pair returns null even on an uninitialized SDK, without a result vo being built here.
        if (!checkKeyLen){
            return null;
        }
        ResultCodeConstant resultCodeConstant;
        MKeyResultVo mKeyResultVo;
        // initialized is read through the instance but is the same static flag the other getters
        // use.
        if (!this.baseImpl.initialized) {
            resultCodeConstant = ResultCodeConstant.SAR_NOT_INITIALIZE;
            BaseUtil.newResultVo(resultCodeConstant.getResultCode(), resultCodeConstant.getResultDesc());
            return null;
        } else {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("userScene", userScene);
            paramsMap.put("algorithm", algorithm);
            // symKeyLength is boxed into the map as an Integer; symCertType, secu, subject and
            // altSubjectshort are not part of this check.
            paramsMap.put("algKeyLen", symKeyLength);
            mKeyResultVo = SofStringUtil.validateSofParams(paramsMap);
            LogUtil.logError("--------参数校验结果------>>", "1MKeyWithoutPinImpl_getCertOperInstance_" + mKeyResultVo.getResultDesc());
            if (ResultCodeConstant.SAR_OK.getResultCode() != mKeyResultVo.getResultCode()) {
                BaseUtil.newResultVo(mKeyResultVo.getResultCode(), mKeyResultVo.getResultDesc());
                return null;
            }
            return new CertOperWithoutPinImpl(this.context, baseImpl.device, baseImpl.appId, baseImpl.userId, userScene, algorithm, symCertType, symKeyLength,
                    secu, subject, altSubjectshort);
        }
    }

    @Override
    public boolean unlockPIN() {
        return baseImpl.unlockPIN();
    }

    /**
     * 获取PKCS7接口实例
     *
     * @param filePath
     * @param cn
     */
    @Override
    public PKCS7WithoutPin getPKCS7Instance( String filePath, String cn) {
        if (!MKeyImpl.initialized) {
            ResultCodeConstant resultCodeConstant = ResultCodeConstant.SAR_NOT_INITIALIZE;
            BaseUtil.newResultVo(resultCodeConstant.getResultCode(), resultCodeConstant.getResultDesc());
            return null;
        } else {
            Map<String, Object> paramsMap = new HashMap();
            // filePath and cn are put under the keys userScene and algorithm, so validation sees
            // them by those names.
            paramsMap.put("userScene", filePath);
            paramsMap.put("algorithm", cn);
            MKeyResultVo mKeyResultVo = SofStringUtil.validateSofParams(paramsMap);
            LogUtil.logError("--------参数校验结果------>>", "1MKeyWithoutPinImpl_getPKCS7Instance_" + mKeyResultVo.getResultDesc());
            if (ResultCodeConstant.SAR_OK.getResultCode() != mKeyResultVo.getResultCode()) {
                BaseUtil.newResultVo(mKeyResultVo.getResultCode(), mKeyResultVo.getResultDesc());
                return null;
            } else {
                return new PKCS7WithoutPinImpl(this.context, MKeyImpl.device, MKeyImpl.userId, filePath, cn);
            }
        }
    }

    /**
     * 弹框修改当前用户的pin码，结果通过回调返回
     *
     * @param context
     */
    @Override
    public void modifyPIN(final Context context, final MKeyResultVoCallBack mKeyResultVoCallBack) {
        // Replacing the field means helpers created later receive this context, not the one given
        // to the constructor.
        this.context  = context;
        BaseUiParams.showChangePinDialog(context, new BaseDialog.AgreeChangeListener() {
            @Override
            public void onResult(String oldPin, String newPin) {
                // Both entered PINs are hashed with BaseUtil.sm3Hash and the device value before
                // the base call, the same hashing MKeyWithPinImpl applies.
                String oldPin1 = BaseUtil.sm3Hash(newPin, MKeyImpl.device);
                String newPin1 = BaseUtil.sm3Hash(oldPin, MKeyImpl.device);
                // The boolean from modifyPIN is not used; the outcome is read from the static
                // ProcessCode fields, so it is whatever they hold when the base call returns.
                getBaseImpl(MKeyWithoutPinNoCacheImpl.this).modifyPIN(oldPin1, newPin1);
                MKeyResultVo resultVo = new MKeyResultVo();
                resultVo.setResultCode(ProcessCode.resultCode);
                resultVo.setResultDesc(ProcessCode.resultDesc);
                // The callback is invoked without a null check, so a null callback throws when the
                // user confirms the dialog.
                mKeyResultVoCallBack.resultCallBack(resultVo);
            }
        });
    }

    /**
     * Lets code holding an instance, such as the dialog listener above, reach its private
     * MKeyImpl.
     */
    public static MKeyImpl getBaseImpl(MKeyWithoutPinNoCacheImpl mKeyWithoutPinNoCache) {
        return mKeyWithoutPinNoCache.baseImpl;
    }
}
