/*
 * Exposes a PIN-free secure-box API that sends each request to an operation object fetched from
 * one MKeyWithoutPin instance. Requests cover certificate application, renewal, reissue, saving
 * and status, signing and verification, symmetric and asymmetric encryption, and PKCS7 envelopes.
 * HSOF_Initialize must run first and succeed: it sets the service URL, initializes the container,
 * checks the certificate and sets the isInit flag that most other methods test before doing any
 * work. Each guarded method puts a fresh CCITResultVo in the shared mCCITResultVo field and fills
 * it from the static ProcessCode status after a lookup. It then either returns that object or
 * passes it to the caller's ResultCallBack, often from inside a library callback. Several methods
 * also write the global BaseUiParams.isCache flag before delegating.
 */
package com.renlelio.mshield.hsof.sdk.impl;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.renlelio.SecureCredential.CoreComponent.SoftMethods;
import com.renlelio.mshield.hskf.container.SoftDeviceImpl;
import com.renlelio.mshield.hsof.util.AlgorithmUtil;
import com.renlelio.mshield.hsof.util.SubjectUtil;
import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.interfaces.ApplyInfo;
import com.renlelio.mshield.hsof.interfaces.EncKeyInfo;
import com.renlelio.mshield.hsof.interfaces.ResultCallBack;
import com.renlelio.mshield.hsof.sdk.SafeBoxWithOutPin;
import com.renlelio.mshield.sof.asymmetric.AsymmetricWithoutPin;
import com.renlelio.mshield.sof.certoper.CertOperWithoutPin;
import com.renlelio.mshield.sof.constant.ConfigManager;
import com.renlelio.mshield.sof.constant.ConstantPartOfConfig;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.entity.ApplyCertResultVo;
import com.renlelio.mshield.sof.entity.AsymdencryptResultVo;
import com.renlelio.mshield.sof.entity.CertInfo;
import com.renlelio.mshield.sof.entity.DisEnvDataResultVo;
import com.renlelio.mshield.sof.entity.GenCSRResultVo;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.SignResultVo;
import com.renlelio.mshield.sof.factory.MKeyFactory;
import com.renlelio.mshield.sof.interfaces.ApplyCertResultVoCallBack;
import com.renlelio.mshield.sof.interfaces.AsymdencryptResultVoCallBack;
import com.renlelio.mshield.sof.interfaces.DisEnvDataCallBack;
import com.renlelio.mshield.sof.interfaces.GenCSRResultVoCallBack;
import com.renlelio.mshield.sof.interfaces.MKeyResultVoCallBack;
import com.renlelio.mshield.sof.interfaces.SignResultVoCallBack;
import com.renlelio.mshield.sof.mkey.MKeyWithoutPin;
import com.renlelio.mshield.sof.mkey.impl.MKeyWithoutPinCacheImpl;
import com.renlelio.mshield.sof.pkcs7.PKCS7WithoutPin;
import com.renlelio.mshield.sof.signature.SignatureWithoutPin;
import com.renlelio.mshield.sof.symmetric.SymmetricWithoutPin;
import com.renlelio.mshield.sof.ui.base.BaseUiParams;
import com.renlelio.mshield.sof.utils.BaseUtil;
import com.renlelio.mshield.sof.utils.LogUtil;
import com.renlelio.mshield.sof.utils.SofStringUtil;

/**
 * 安全盒子免口令实现类
 */

public class SafeBoxWithOutPinImpl implements SafeBoxWithOutPin {
    /**
     * Result object of the most recent call; each method that uses it replaces it first. The
     * anonymous callbacks reach it through the enclosing instance, so they fill whichever object
     * the field holds when they run, not necessarily the one created by the call that registered
     * them.
     */
    private CCITResultVo mCCITResultVo;

    /**
     * Scene string stored by HSOF_Initialize and passed as the first argument of every
     * operation-object lookup on mKeyWithoutPin. It stays null until initialization runs;
     * HSOF_DisEnvData and HSOF_UpdateCertStatus check it for null explicitly, and most log lines
     * include it.
     */
    private String userScene;

    /**
     * Gate for the guarded methods. HSOF_Initialize resets it to false on entry and sets it true
     * only when container initialization returns SAR_OK and the certificate check returns anything
     * other than SAR_UNKNOWN_ERR, so a failed re-initialization disables an instance that worked
     * before.
     */
    private boolean isInit = false;

    /**
     * Single source of operation objects (certificate, asymmetric, symmetric, signature, PKCS7)
     * and of container actions such as deleteKey, modifyPIN and unlockPIN. It is set once, in the
     * constructor, and removeAllPin and removeUserPin cast it to MKeyWithoutPinCacheImpl.
     */
    private MKeyWithoutPin mKeyWithoutPin;

    public SafeBoxWithOutPinImpl(Context context) {
        // The Context is used only to obtain mKeyWithoutPin from MKeyFactory; nothing else is
        // prepared here, so guarded calls report SAR_NOT_INITIALIZE until HSOF_Initialize
        // succeeds.
        mKeyWithoutPin = MKeyFactory.getMKeyWithoutPinCacheInstance(context);
    }

    /**
     * Points the network layer at the configured server by copying ConstantPartOfConfig.server_url
     * into base_url and then into ConfigManager.INTERFACE_URL, in that order, so both end up
     * holding the same value. It returns SAR_OK on success; any exception during the copy becomes
     * SAR_GETIPPORT_ERROR, which HSOF_Initialize returns to its caller unchanged.
     */
    private CCITResultVo getipport() {
        CCITResultVo resultVo = new CCITResultVo();
        try {
            ConstantPartOfConfig.base_url = ConstantPartOfConfig.server_url;
            ConfigManager.INTERFACE_URL = ConstantPartOfConfig.base_url;
            resultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
            resultVo.setResultMsg(ResultCodeConstant.SAR_OK.getResultDesc());
            return resultVo;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("withpin", "getipport: " + e.getMessage());
            resultVo.setResultCode(ResultCodeConstant.SAR_GETIPPORT_ERROR.getResultCode());
            resultVo.setResultMsg(ResultCodeConstant.SAR_GETIPPORT_ERROR.getResultDesc());
            return resultVo;
        }
    }

    /**
     * 申请证书
     */
    @Override
    public void HSOF_ApplyCert(Context context, ApplyInfo applyInfo, String keyType,
                               String keyPolicy,
                               int algorithm, boolean keyUsage,
                               boolean isCache, final ResultCallBack callBack) {
        // Asynchronous: every outcome reaches the caller through callBack, which is invoked on
        // every path and so must be non-null. The not-initialized and failed-lookup cases call it
        // synchronously before returning; the success path calls it later from the certificate
        // library's callback.
        mCCITResultVo = new CCITResultVo();
        // Guard shared by every method that checks isInit: the result carries SAR_NOT_INITIALIZE
        // and no lookup or library call is made.
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(
                    ResultCodeConstant.SAR_NOT_INITIALIZE
                            .getResultDesc());
            callBack.onResult(mCCITResultVo);

            LogUtil.logError("HSOF_ApplyCert",
                    userScene + "    " + "未初始化" + "     " + isInit);
            return;
        }
        // The cache choice goes into a static flag, so it applies to this request and stays in
        // effect for later operations on any instance until another call writes it.
        BaseUiParams.isCache = isCache;
        // keyType and keyPolicy select the certificate operation; the two trailing empty strings
        // fill the sign and encryption algorithm positions, which in this class only HSOF_SaveCert
        // sets to real values.
        CertOperWithoutPin certOperWithoutPin = mKeyWithoutPin.getCertOperInstance(userScene, keyType, keyPolicy,
                algorithm, keyUsage, "", "");
        // The lookup status is copied before the null check so that a null lookup reports its own
        // status; on the success path the application callback later overwrites these two values.
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if (certOperWithoutPin != null) {
            // Copies the code, message, signing certificate and encryption certificate from the
            // application result into the shared result object before notifying the caller.
            ApplyCertResultVoCallBack resultVoCallBack = new ApplyCertResultVoCallBack() {
                @Override
                public void resultCallBack(ApplyCertResultVo resultVo) {
                    mCCITResultVo.setResultCode(resultVo.getResultCode());
                    mCCITResultVo.setResultMsg(resultVo.getResultDesc());
                    mCCITResultVo.setSignCert(resultVo.getSignCert());
                    mCCITResultVo.setEncCert(resultVo.getEncCert());
                    callBack.onResult(mCCITResultVo);
                }
            };
            // applyInfo must be non-null. isUser chooses a personal subject built by
            // SubjectUtil.userSubject or an enterprise subject from enterpriseSubject; both apply
            // calls pass 0 and an empty string as their middle arguments.
            if (applyInfo.isUser()) {
                certOperWithoutPin.applyUserCert(context, SubjectUtil.userSubject(applyInfo), 0, "", resultVoCallBack);
            } else {
                certOperWithoutPin.applyEnterpriseCert(context, SubjectUtil.enterpriseSubject(applyInfo), 0, "",
                        resultVoCallBack);
            }
        } else {
            // Failed lookup: the caller is told synchronously, with the ProcessCode status copied
            // above, and no application is attempted.
            callBack.onResult(mCCITResultVo);
            LogUtil.logError("HSOF_ApplyCert",
                    userScene + "    " + "certOperWithoutPin为null" + mCCITResultVo.toString());
        }
    }

    /**
     * 非对称密钥解密
     */
    @Override
    public void HSOF_AsymDecrypt(Context context, String asymAlgorithm, String encData, boolean isCache,
                                 boolean inAsymDataType, final ResultCallBack callBack) {
        // Decrypts encData with the container's private key for asymAlgorithm; inAsymDataType is
        // passed unchanged to priKeyDecrypt. The result always reaches the caller through
        // callBack, as in HSOF_ApplyCert.
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(
                    ResultCodeConstant.SAR_NOT_INITIALIZE
                            .getResultDesc());
            callBack.onResult(mCCITResultVo);

            LogUtil.logError("HSOF_AsymDecrypt",
                    userScene + "    " + "未初始化" + "     " + isInit);
            return;
        }

        // Set only after the init check passes, so a rejected call leaves the global cache flag
        // untouched.
        BaseUiParams.isCache = isCache;

        AsymmetricWithoutPin asymmetricWithoutPin = mKeyWithoutPin.getAsymmetricInstance(userScene, asymAlgorithm);
        if (asymmetricWithoutPin == null) {
            // On a null instance, the result carries the ProcessCode status of the lookup.
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            callBack.onResult(mCCITResultVo);
            LogUtil.logError("HSOF_AsymDecrypt",
                    userScene + "    " + "asymmetricWithoutPin为null" + ProcessCode.resultCode
                            + "  " + ProcessCode.resultDesc);
            return;
        }

        // The plaintext goes into the byte-array output through setOutByteData, while the
        // encryption methods fill setOutData; callers must read the matching field.
        asymmetricWithoutPin.priKeyDecrypt(context, encData, inAsymDataType,
                new AsymdencryptResultVoCallBack() {
                    @Override
                    public void resultCallBack(AsymdencryptResultVo asymdencryptResultVo) {
                        mCCITResultVo.setResultCode(asymdencryptResultVo.getResultCode());
                        mCCITResultVo.setResultMsg(asymdencryptResultVo.getResultDesc());
                        mCCITResultVo.setOutByteData(asymdencryptResultVo.getOutDate());
                        callBack.onResult(mCCITResultVo);
                    }
                });
    }

    /**
     * 非对称密钥加密：使用交换证书
     */
    @Override
    public CCITResultVo HSOF_AsymEncrypt(byte[] inData, String asymAlgorithm) {
        // Synchronous encryption with the container's own exchange certificate. It needs two
        // lookups in order: a certificate operation object to export that certificate, then an
        // asymmetric object to encrypt inData with it.
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(
                    ResultCodeConstant.SAR_NOT_INITIALIZE
                            .getResultDesc());

            LogUtil.logError("HSOF_AsymEncrypt",
                    userScene + "    " + "未初始化" + "     " + isInit);
            return mCCITResultVo;
        }
        // The key length is derived from the algorithm name by SubjectUtil.keyLength, and the
        // policy argument is empty because only the certificate export is needed from this object.
        CertOperWithoutPin certOperWithoutPin = mKeyWithoutPin.getCertOperInstance(userScene, asymAlgorithm,
                "",
                SubjectUtil.keyLength(
                        asymAlgorithm), true, "", "");
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if (certOperWithoutPin != null) {
            //得到交换证书
            String excahegecert = certOperWithoutPin.exportExChangeUserCert();
            AsymmetricWithoutPin asymmetricWithoutPin = mKeyWithoutPin.getAsymmetricInstance(userScene,
                    asymAlgorithm);
            if (asymmetricWithoutPin != null) {
                // outData is filled only when the asymmetric lookup succeeds; otherwise the result
                // carries only a status.
                mCCITResultVo.setOutData(asymmetricWithoutPin.pubKeyEncrypt(excahegecert, inData));
            } else {
                LogUtil.logError("HSOF_AsymEncrypt",
                        userScene + "    " + "asymmetricWithoutPin为null" + ProcessCode.resultCode
                                + "  " + ProcessCode.resultDesc);
            }
            // Reading ProcessCode again after the export, lookup and encryption reports the status
            // left by the last of those library calls rather than the first lookup.
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);

        } else {
            LogUtil.logError("HSOF_AsymEncrypt",
                    userScene + "    " + "certOperWithoutPin为null" + ProcessCode.resultCode
                            + "  " + ProcessCode.resultDesc);
        }
        return mCCITResultVo;
    }

    /**
     * 非对称密钥加密：使用传入的公钥证书
     */
    @Override
    public CCITResultVo HSOF_AsymEncrypt(byte[] inData, String asymAlgorithm, String pubKeyCert) {
        // Same flow as the other overload, but the recipient certificate comes from the caller, so
        // no certificate-operation lookup or export takes place.
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(
                    ResultCodeConstant.SAR_NOT_INITIALIZE
                            .getResultDesc());

            LogUtil.logError("HSOF_AsymEncrypt",
                    userScene + "    " + "未初始化" + "     " + isInit + pubKeyCert);
            return mCCITResultVo;
        }

        AsymmetricWithoutPin asymmetricWithoutPin = mKeyWithoutPin.getAsymmetricInstance(userScene,
                asymAlgorithm);
        if (asymmetricWithoutPin != null) {
            // pubKeyCert is handed to pubKeyEncrypt unchanged; no check on it is made here.
            mCCITResultVo.setOutData(asymmetricWithoutPin.pubKeyEncrypt(pubKeyCert, inData));
        } else {
            LogUtil.logError("HSOF_AsymEncrypt",
                    userScene + "    " + "asymmetricWithoutPin为null" + ProcessCode.resultCode
                            + "  " + ProcessCode.resultDesc);
        }
        // The code and message are read after encryption on both branches, so a failed lookup
        // still yields the status it left behind.
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);

        return mCCITResultVo;
    }


    /**
     * 对消息内容进行解密
     */
    @Override
    public byte[] HSOF_DecMsg(String enMsg) {
        // Not guarded by isInit and not using mCCITResultVo: it delegates directly and returns
        // whatever decMsg returns, so it can be called before HSOF_Initialize.
        return mKeyWithoutPin.decMsg(enMsg);
    }

    /**
     * 对称算法解密
     */
    @Override
    public CCITResultVo HSOF_Decrypt(String pDecKeyID, String encData, byte[] decData) {
        // Symmetric decryption in two steps on one object: import the session key from decData,
        // then decrypt encData. decData is therefore the key source, not an output buffer.
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(
                    ResultCodeConstant.SAR_NOT_INITIALIZE
                            .getResultDesc());

            LogUtil.logError("HSOF_Decrypt",
                    userScene + "    " + "未初始化" + "     " + isInit);
            return mCCITResultVo;
        }
        // The symmetric algorithm id is derived from the key id by
        // AlgorithmUtil.getSymmetricAlgorithm, and both the id and the key id go to the lookup.
        String resultArgorithmId = AlgorithmUtil.getSymmetricAlgorithm(pDecKeyID);

        SymmetricWithoutPin symmetricWithoutPin = mKeyWithoutPin.getSymmetricInstance(
                userScene,
                resultArgorithmId, pDecKeyID);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if (symmetricWithoutPin != null) {
            // When the key import returns false, decryption is skipped and the byte output stays
            // unset; the code then reflects the ProcessCode status left by the import.
            if (symmetricWithoutPin.importSessionKeyWithSrc(decData)) {
                mCCITResultVo.setOutByteData(symmetricWithoutPin.decryptData(encData));
            }
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        } else {
            LogUtil.logError("HSOF_Decrypt",
                    userScene + "    " + "symmetricWithoutPin为null" + mCCITResultVo.toString());
        }
        return mCCITResultVo;
    }

    /**
     * 证书延期
     */
    @Override
    @JavascriptInterface
    public void HSOF_DeferCert(Context context, String algorithm,
                               boolean isCache, int willTime, ResultCallBack callBack) {
        // Extends the validity of the current certificate, with willTime passed to deferCert.
        // Because of @JavascriptInterface, a WebView can call this method from JavaScript once the
        // object is registered through addJavascriptInterface; it is the only method here with
        // that annotation.
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(
                    ResultCodeConstant.SAR_NOT_INITIALIZE
                            .getResultDesc());
            callBack.onResult(mCCITResultVo);

            LogUtil.logError("HSOF_DeferCert",
                    userScene + "    " + "未初始化" + "     " + isInit);
            return;
        }

        // Written after the init check, so it affects this deferral and every later operation
        // until changed.
        BaseUiParams.isCache = isCache;

        // The lookup uses the fixed type "SM2_1" and length 256, and the caller's algorithm goes
        // in the policy position.
        CertOperWithoutPin certOperWithoutPin = mKeyWithoutPin.getCertOperInstance(userScene, "SM2_1", algorithm, 256, true,
                "", "");
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if (certOperWithoutPin == null) {
            callBack.onResult(mCCITResultVo);
            LogUtil.logError("HSOF_DeferCert",
                    userScene + "    " + "certOperWithoutPin为null" + mCCITResultVo.toString());
            return;
        }
        // The empty string and the callback mirror HSOF_UpdateCert; the callback copies both
        // certificates returned by the deferral.
        certOperWithoutPin.deferCert(context, willTime, "", new ApplyCertResultVoCallBack() {
            @Override
            public void resultCallBack(ApplyCertResultVo resultVo) {
                mCCITResultVo.setResultCode(resultVo.getResultCode());
                mCCITResultVo.setResultMsg(resultVo.getResultDesc());
                mCCITResultVo.setSignCert(resultVo.getSignCert());
                mCCITResultVo.setEncCert(resultVo.getEncCert());
                callBack.onResult(mCCITResultVo);
            }
        });
    }

    /**
     * 删除密钥
     */
    @Override
    public CCITResultVo HSOF_DeleteKey() {
        // Synchronous. When initialized it deletes the container key and reports the ProcessCode
        // status left by deleteKey; isInit stays true afterward, so later calls are not blocked by
        // this method.
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(
                    ResultCodeConstant.SAR_NOT_INITIALIZE
                            .getResultDesc());

            LogUtil.logError("HSOF_DeleteKey",
                    userScene + "    " + "未初始化" + "     " + isInit);

        } else {
            mKeyWithoutPin.deleteKey();
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        }
        return mCCITResultVo;
    }

    /**
     * 解PKCS7信封数据
     */
    @Override
    public void HSOF_DisEnvData(String pkcs7EnvelopedDataType, Context context,
                                String envelopedData, final ResultCallBack callBack) {
        // Opens a PKCS7 enveloped message asynchronously; every path ends with one call to
        // callBack.
        mCCITResultVo = new CCITResultVo();

        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(
                    ResultCodeConstant.SAR_NOT_INITIALIZE
                            .getResultDesc());
            callBack.onResult(mCCITResultVo);
            LogUtil.logError("HSOF_DisEnvData",
                    userScene + "未初始化---" + isInit);
            return;
        }

        // Beyond the init check, a null type, context, data or scene gives SAR_IN_DATA_ERR through
        // the callback before any lookup is made.
        if ((pkcs7EnvelopedDataType == null) || (context == null) || envelopedData == null
                || userScene == null) {
            LogUtil.logError("HSOF_DisEnvData",
                    "数据错误-" + pkcs7EnvelopedDataType + "," + envelopedData);
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
            callBack.onResult(mCCITResultVo);
            return;
        }
        // The envelope type is used as the lookup key here, whereas HSOF_EnvData passes certID in
        // the same position.
        PKCS7WithoutPin pkcs7Instance = mKeyWithoutPin.getPKCS7Instance(userScene,
                pkcs7EnvelopedDataType);
        if (pkcs7Instance != null) {

            // The decrypted content from the library result goes to setOutData together with its
            // code and message.
            pkcs7Instance.disEnvData(context, envelopedData, new DisEnvDataCallBack() {
                @Override
                public void resultCallBack(DisEnvDataResultVo resultVo) {
                    mCCITResultVo.setResultCode(resultVo.getResultCode());
                    mCCITResultVo.setResultMsg(resultVo.getResultDesc());
                    mCCITResultVo.setOutData(resultVo.getData());

                    callBack.onResult(mCCITResultVo);
                }
            });
        } else {
            // The failure status comes from ProcessCode because the lookup returned nothing to
            // read a code from.
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            LogUtil.logError("HSOF_DisEnvData",
                    "pkcs7Instance为null" + "---" + mCCITResultVo.toString());
            callBack.onResult(mCCITResultVo);
        }

    }

    /**
     * 对消息内容进行加密
     */
    @Override
    public String HSOF_EncMsg(byte[] inData) {
        // Counterpart of HSOF_DecMsg: not guarded by isInit and not touching mCCITResultVo; it
        // returns the string from encMsg directly.
        return mKeyWithoutPin.encMsg(inData);
    }

    /**
     * 对称算法加密
     */
    @Override
    public CCITResultVo HSOF_Encrypt(String encryptKeyID, byte[] inData, byte[] encData) {
        // Mirror of HSOF_Decrypt: encData is the session-key source imported first, inData is the
        // plaintext, and the ciphertext goes to setOutData.
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(
                    ResultCodeConstant.SAR_NOT_INITIALIZE
                            .getResultDesc());

            LogUtil.logError("HSOF_Encrypt",
                    userScene + "    " + "未初始化" + "     " + isInit);
            return mCCITResultVo;
        }

        // The algorithm is derived from the key id exactly as in HSOF_Decrypt, so one key id
        // selects the same algorithm for both directions.
        String resultArgorithmId = AlgorithmUtil.getSymmetricAlgorithm(encryptKeyID);

        SymmetricWithoutPin symmetricWithoutPin = mKeyWithoutPin.getSymmetricInstance(
                userScene,
                resultArgorithmId, encryptKeyID);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);

        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if (symmetricWithoutPin != null) {
            // A failed key import skips encryption, leaving outData unset while the code reflects
            // the import status.
            if (symmetricWithoutPin.importSessionKeyWithSrc(encData)) {
                mCCITResultVo.setOutData(symmetricWithoutPin.encryptData(inData));
            }
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);

        } else {
            LogUtil.logError("HSOF_Encrypt",
                    userScene + "    " + "symmetricWithoutPin为null" + mCCITResultVo.toString());
        }

        return mCCITResultVo;
    }

    /**
     * 产生 PKCS7 信封数据
     */
    @Override
    public CCITResultVo HSOF_EnvData(String pkcs7EnvelopedDataType, byte[] plainData,
                                     String recipientEncCert, String certID) {
        // Synchronous creation of a PKCS7 envelope for the recipient's encryption certificate,
        // returned as a string in outData.
        mCCITResultVo = new CCITResultVo();

        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(
                    ResultCodeConstant.SAR_NOT_INITIALIZE
                            .getResultDesc());

            LogUtil.logError("HSOF_EnvData",
                    userScene + "    " + "未初始化" + "     " + isInit);

            return mCCITResultVo;
        }

        // All four inputs must be non-null; empty strings and an empty byte array pass this check
        // and reach the library.
        if ((pkcs7EnvelopedDataType == null) || (plainData == null)
                || (recipientEncCert == null) || (certID == null)) {
            LogUtil.logError("HSOF_EnvData",
                    "数据错误-" + pkcs7EnvelopedDataType + "," + recipientEncCert + ","
                            + certID);
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
            return mCCITResultVo;
        }

        PKCS7WithoutPin pkcs7Instance = mKeyWithoutPin.getPKCS7Instance(userScene,
                certID);

        if (pkcs7Instance != null) {
            // A null envelope means failure; both branches take the code and message from
            // ProcessCode, and only the non-null branch sets outData.
            String encvalData = pkcs7Instance.envData(pkcs7EnvelopedDataType, recipientEncCert,
                    plainData);
            if (encvalData != null) {
                mCCITResultVo.setResultCode(ProcessCode.resultCode);
                mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
                mCCITResultVo.setOutData(encvalData);
            } else {
                mCCITResultVo.setResultCode(ProcessCode.resultCode);
                mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
                LogUtil.logError("HSOF_EnvData",
                        "envData为null" + "---" + mCCITResultVo.toString());
            }
        } else {
            mCCITResultVo.setResultCode(ProcessCode.resultCode);

            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            LogUtil.logError("HSOF_EnvData",
                    "pkcs7Instance为null" + "---" + mCCITResultVo.toString());
        }
        return mCCITResultVo;
    }

    /**
     * 导出证书
     *
     * @param certType 1:签名证书  2:加密证书
     */
    @Override
    public CCITResultVo HSOF_ExportUserCert(int certType) {
        // certType 1 fills signCert, 2 fills encCert and any other value yields
        // SAR_NOT_SUPPORT_YET_ERR, for example certType 3 after a successful lookup.
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(
                    ResultCodeConstant.SAR_NOT_INITIALIZE
                            .getResultDesc());

            LogUtil.logError("HSOF_ExportUserCert",
                    userScene + "    " + "未初始化" + "     " + isInit);
        } else {
            // The fixed "SM2_1" and 256 are the same lookup values used by HSOF_DeferCert, both
            // certificate-info methods and HSOF_UpdateCertStatus.
            CertOperWithoutPin certOperWithoutPin = mKeyWithoutPin.getCertOperInstance(userScene, "SM2_1", "", 256, true, "", "");
            if (certOperWithoutPin != null) {
                if (1 == certType) {
                    String cert = certOperWithoutPin.exportUserCert();
                    mCCITResultVo.setSignCert(cert);
                    mCCITResultVo.setResultCode(ProcessCode.resultCode);
                    mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
                } else if (2 == certType) {
                    String cert = certOperWithoutPin.exportExChangeUserCert();
                    mCCITResultVo.setEncCert(cert);
                    mCCITResultVo.setResultCode(ProcessCode.resultCode);
                    mCCITResultVo.setResultMsg(ProcessCode.resultDesc);

                } else {
                    LogUtil.logError("HSOF_ExportUserCert",
                            "数据错误-" + certType);
                    // An unknown type reports not-supported, while HSOF_SaveCert reports an
                    // unknown use value as an input-data error.
                    mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultCode());
                    mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultDesc());
                }
            } else {
                // Only this branch reads ProcessCode for a failed lookup; the type branches read
                // it after their own export call.
                LogUtil.logError("HSOF_ExportUserCert",
                        "certOperWithoutPin为null " + ProcessCode.resultCode + "  " + ProcessCode.resultDesc);
                mCCITResultVo.setResultCode(ProcessCode.resultCode);
                mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            }
        }
        return mCCITResultVo;
    }

    /**
     * 产生证书申请请求
     */
    @Override
    public void HSOF_GenCSR(Context context, ApplyInfo applyInfo, String algorithm, int keyLength,
                            boolean isCache, final ResultCallBack callBack) {
        // Produces a certificate signing request asynchronously; on success the CSR reaches the
        // caller through setCsr in the callback.
        mCCITResultVo = new CCITResultVo();

        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(
                    ResultCodeConstant.SAR_NOT_INITIALIZE
                            .getResultDesc());
            callBack.onResult(mCCITResultVo);
            LogUtil.logError("HSOF_GenCSR",
                    userScene + "    " + "未初始化" + "     " + isInit);
            return;
        }

        BaseUiParams.isCache = isCache;

        // keyLength comes from the caller and the policy position is empty, unlike HSOF_ApplyCert,
        // which passes keyType and keyPolicy.
        CertOperWithoutPin certOperWithoutPin = mKeyWithoutPin.getCertOperInstance(userScene, algorithm,
                "", keyLength, true, "", "");
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if (certOperWithoutPin != null) {
            GenCSRResultVoCallBack resultVoCallBack = new GenCSRResultVoCallBack() {
                @Override
                public void resultCallBack(GenCSRResultVo resultVo) {
                    mCCITResultVo.setResultCode(resultVo.getResultCode());
                    mCCITResultVo.setResultMsg(resultVo.getResultDesc());
                    mCCITResultVo.setCsr(resultVo.getCsr());
                    callBack.onResult(mCCITResultVo);
                }
            };
            // applyInfo must be non-null; isUser chooses between a personal and an enterprise
            // subject, as in HSOF_ApplyCert.
            if (applyInfo.isUser()) {
                certOperWithoutPin.genUserCSR(context, SubjectUtil
                        .userSubject(applyInfo), resultVoCallBack);
            } else {
                certOperWithoutPin.genEnterpriseCSR(context, SubjectUtil
                        .enterpriseSubject(applyInfo), resultVoCallBack);
            }
        } else {
            callBack.onResult(mCCITResultVo);
            LogUtil.logError("HSOF_GenCSR", "certOperWithoutPin为null" + mCCITResultVo.toString());
        }
    }

    /**
     * 获取证书基本信息
     */
    @Override
    public CCITResultVo HSOF_GetCertItemInfo() {
        // Reads information on the signing certificate; HSOF_GetEncCertItemInfo does the same for
        // the encryption certificate through getEncCertInfo.
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(
                    ResultCodeConstant.SAR_NOT_INITIALIZE
                            .getResultDesc());

            LogUtil.logError("HSOF_GetCertItemInfo",
                    userScene + "    " + "未初始化" + "     " + isInit);
            return mCCITResultVo;
        }

        CertOperWithoutPin certOperWithoutPin = mKeyWithoutPin.getCertOperInstance(userScene, "SM2_1", "", 256, true, "", "");
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if (certOperWithoutPin != null) {
            CertInfo certInfo = certOperWithoutPin.getCertInfo();
            // The status is read again after getCertInfo so that it reflects the info call rather
            // than the lookup.
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            // 赋值
            mCCITResultVo.setCertInfo(certInfo);
        } else {
            LogUtil.logError("HSOF_GetCertItemInfo",
                    userScene + "    " + "certOperWithoutPin为null" + mCCITResultVo.toString());
        }
        return mCCITResultVo;
    }



    /**
     * 获取加密证书基本信息
     */
    @Override
    public CCITResultVo HSOF_GetEncCertItemInfo() {
        // Encryption-certificate counterpart of HSOF_GetCertItemInfo, using the same fixed lookup
        // values; its log lines use the tag "HSOF_GetCertItemInfo".
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(
                    ResultCodeConstant.SAR_NOT_INITIALIZE
                            .getResultDesc());

            LogUtil.logError("HSOF_GetCertItemInfo",
                    userScene + "    " + "未初始化" + "     " + isInit);
            return mCCITResultVo;
        }

        CertOperWithoutPin certOperWithoutPin = mKeyWithoutPin.getCertOperInstance(userScene, "SM2_1", "", 256, true, "", "");
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if (certOperWithoutPin != null) {
            // Only the source call differs from HSOF_GetCertItemInfo; the info goes to the same
            // setCertInfo field.
            CertInfo certInfo = certOperWithoutPin.getEncCertInfo();
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            // 赋值
            mCCITResultVo.setCertInfo(certInfo);
        } else {
            LogUtil.logError("HSOF_GetCertItemInfo",
                    userScene + "    " + "certOperWithoutPin为null" + mCCITResultVo.toString());
        }
        return mCCITResultVo;
    }

    /**
     * 初始化
     */
    @Override
    public CCITResultVo HSOF_Initialize(String containerName, String pin, String userScene,
                                        boolean isCache) {
        // Order matters: isInit is cleared first, so any failure below leaves the instance
        // uninitialized, and userScene is stored before the URL step, so it is replaced even when
        // that step fails.
        mCCITResultVo = new CCITResultVo();
        isInit = false;
        this.userScene = userScene;
        // A URL failure returns the getipport result itself, with SAR_GETIPPORT_ERROR, and skips
        // container initialization.
        CCITResultVo ipportRotvo = getipport();
        if (ipportRotvo.getResultCode() == ResultCodeConstant.SAR_GETIPPORT_ERROR.getResultCode()) {
            return ipportRotvo;
        }
        // Logs the native library version reported by SoftMethods before the container is touched.
        LogUtil.logDebug("soversion", SoftMethods.getInstance().GetSoVersion());

        //对容器进行初始化
        MKeyResultVo mKeyResultVo = mKeyWithoutPin.initialize(pin, containerName, isCache);
        // The certificate check runs only after SAR_OK, and its result replaces the initialization
        // result. For example, if checkCert returns a code other than SAR_OK or SAR_UNKNOWN_ERR,
        // isInit becomes true yet the caller receives that code.
        if (ResultCodeConstant.SAR_OK.getResultCode() == mKeyResultVo.getResultCode()) {
            //检查证书状态
            mKeyResultVo = mKeyWithoutPin.checkCert(userScene);
            if (mKeyResultVo.getResultCode() != ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode()) {
                isInit = true;
            }
        }

        // On a non-OK initialization the initialize result itself is reported, because
        // mKeyResultVo was not replaced.
        mCCITResultVo.setResultCode(mKeyResultVo.getResultCode());
        mCCITResultVo.setResultMsg(mKeyResultVo.getResultDesc());
        return mCCITResultVo;
    }

    /**
     * 修改口令
     */
    @Override
    public void HSOF_ModifyPin(Context context, boolean isCache, final ResultCallBack callBack) {
        // Delegates straight to modifyPIN with the context; no operation-object lookup is made, so
        // no ProcessCode status is read and only the callback result is reported.
        mCCITResultVo = new CCITResultVo();

        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(
                    ResultCodeConstant.SAR_NOT_INITIALIZE
                            .getResultDesc());
            callBack.onResult(mCCITResultVo);

            LogUtil.logError("HSOF_ModifyPin",
                    userScene + "    " + "未初始化" + "     " + isInit);
            return;
        }

        BaseUiParams.isCache = isCache;

        mKeyWithoutPin.modifyPIN(context, new MKeyResultVoCallBack() {
            @Override
            public void resultCallBack(MKeyResultVo vo) {
                mCCITResultVo.setResultCode(vo.getResultCode());
                mCCITResultVo.setResultMsg(vo.getResultDesc());
                callBack.onResult(mCCITResultVo);
            }
        });
    }

    /**
     * 证书补办
     */
    @Override
    public void HSOF_ReissueCert(Context context, ApplyInfo userInfo, String certSignType,
                                 String certUseScene, int keyLenth, boolean isCache, String certID,
                                 String plain4Sign, final ResultCallBack callBack) {
        // Reissues a certificate by certID, passing plain4Sign to the library; the lookup uses
        // certSignType, certUseScene as policy and keyLenth.
        mCCITResultVo = new CCITResultVo();

        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(
                    ResultCodeConstant.SAR_NOT_INITIALIZE
                            .getResultDesc());
            callBack.onResult(mCCITResultVo);

            LogUtil.logError("HSOF_ReissueCert",
                    userScene + "    " + "未初始化" + "     " + isInit);
            return;
        }

        BaseUiParams.isCache = isCache;

        CertOperWithoutPin certOperWithoutPin = mKeyWithoutPin.getCertOperInstance(userScene, certSignType, certUseScene,
                keyLenth, true, "", "");
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if (certOperWithoutPin != null) {
            ApplyCertResultVoCallBack resultVoCallBack = new ApplyCertResultVoCallBack() {
                @Override
                public void resultCallBack(ApplyCertResultVo resultVo) {
                    mCCITResultVo.setResultCode(resultVo.getResultCode());
                    mCCITResultVo.setResultMsg(resultVo.getResultDesc());
                    mCCITResultVo.setSignCert(resultVo.getSignCert());
                    mCCITResultVo.setEncCert(resultVo.getEncCert());
                    callBack.onResult(mCCITResultVo);
                }
            };
            // userInfo must be non-null; isUser chooses a personal or an enterprise subject, and
            // both calls pass 0 and an empty string before certID.
            if (userInfo.isUser()) {
                certOperWithoutPin.reissueUserCert(context, SubjectUtil.userSubject(userInfo), 0
                        , "", certID, plain4Sign, resultVoCallBack);
            } else {
                certOperWithoutPin.reissueEnterpriseCert(context, SubjectUtil.enterpriseSubject(userInfo),
                        0, "", certID, plain4Sign, resultVoCallBack);
            }
        } else {
            callBack.onResult(mCCITResultVo);
            LogUtil.logError("HSOF_ReissueCert",
                    userScene + "    " + "certOperWithoutPin为null" + mCCITResultVo.toString());
        }
    }

    /**
     * 保存证书
     */
    @Override
    public void HSOF_SaveCert(Context context, String containerName, String signCert, String signAlgorithm
            ,
                              String encAlgorithmType, EncKeyInfo encKeyInfo, String encCert, String certSignType,
                              int certUseInfo, boolean isCache, final ResultCallBack callBack) {
        // Stores issued certificates into the named container asynchronously; every path ends with
        // exactly one callBack call.
        mCCITResultVo = new CCITResultVo();

        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(
                    ResultCodeConstant.SAR_NOT_INITIALIZE
                            .getResultDesc());
            callBack.onResult(mCCITResultVo);

            LogUtil.logError("HSOF_SaveCert",
                    userScene + "    " + "未初始化" + "     " + isInit);
            return;
        }

        // An encryption key is needed only when signCert is non-empty and encKeyInfo is non-null;
        // for example, signCert "abc" with encKeyInfo null leaves it false.
        boolean isNeedEnc = false;
        if (!SofStringUtil.isNullOrEmpty(signCert) && (encKeyInfo != null)) {
            isNeedEnc = true;
        }

        // RSA 且需要加密密钥时，两个算法参数都不能为空
        if ("RSA".equals(certSignType) && isNeedEnc) {
            // For other certificate types, or when no encryption key is needed, empty or null
            // algorithm strings are passed on to the lookup unchecked.
            if (!(((signAlgorithm != null) && !("".equals(signAlgorithm))) && ((encAlgorithmType
                    != null) && !("".equals(encAlgorithmType))))) {
                mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
                callBack.onResult(mCCITResultVo);
                return;
            }
        }

        BaseUiParams.isCache = isCache;

        // The key length is derived from certSignType, and isNeedEnc plus both algorithm strings
        // reach the lookup; this is the only lookup in the class with non-empty algorithm
        // arguments.
        CertOperWithoutPin certOperWithoutPin =
                mKeyWithoutPin.getCertOperInstance(userScene, certSignType,
                        "", SubjectUtil.keyLength(certSignType), isNeedEnc, signAlgorithm,
                        encAlgorithmType);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if (certOperWithoutPin == null) {
            callBack.onResult(mCCITResultVo);
            LogUtil.logError("HSOF_SaveCert", "certOperWithoutPin为null" + mCCITResultVo.toString());
            return;
        }
        // certUseInfo 1 saves a user certificate, 2 an enterprise one and any other value gives
        // SAR_IN_DATA_ERR; both save calls pass "NOPadding" and convert encKeyInfo even when it is
        // null.
        if (certUseInfo == 1) {
            certOperWithoutPin.saveUserCert(context, containerName, signCert,
                    SubjectUtil.convertEncKeyInfo(encKeyInfo), encCert, "NOPadding", new MKeyResultVoCallBack() {
                        @Override
                        public void resultCallBack(MKeyResultVo vo) {
                            mCCITResultVo.setResultCode(vo.getResultCode());
                            mCCITResultVo.setResultMsg(vo.getResultDesc());
                            callBack.onResult(mCCITResultVo);
                        }
                    });
        } else if (certUseInfo == 2) {
            certOperWithoutPin.saveEntCert(context, containerName, signCert,
                    SubjectUtil.convertEncKeyInfo(encKeyInfo), encCert, "NOPadding", new MKeyResultVoCallBack() {
                        @Override
                        public void resultCallBack(MKeyResultVo vo) {
                            mCCITResultVo.setResultCode(vo.getResultCode());
                            mCCITResultVo.setResultMsg(vo.getResultDesc());
                            callBack.onResult(mCCITResultVo);
                        }
                    });
        } else {
            LogUtil.logError("HSOF_SaveCert",
                    "数据错误-" + certUseInfo);
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
            callBack.onResult(mCCITResultVo);
        }
    }

    /**
     * 数字签名
     */
    @Override
    public void HSOF_Signature(Context context, byte[] inData, String algorithm, boolean isCache,
                               final ResultCallBack callBack) {
        // Signs inData asynchronously; the algorithm string is both mapped through
        // AlgorithmUtil.getSignatureAlgorithm and passed as given to the signature lookup.
        mCCITResultVo = new CCITResultVo();

        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(
                    ResultCodeConstant.SAR_NOT_INITIALIZE
                            .getResultDesc());
            callBack.onResult(mCCITResultVo);
            LogUtil.logError("HSOF_Signature",
                    userScene + "    " + "未初始化" + "     " + isInit);
            return;
        }

        BaseUiParams.isCache = isCache;

        SignatureWithoutPin signatureWithoutPin =
                mKeyWithoutPin.getSignatureInstance(userScene,
                        AlgorithmUtil.getSignatureAlgorithm(algorithm), algorithm);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if (signatureWithoutPin != null) {

            // The callback copies the signing certificate and the signature; unlike
            // HSOF_SignatureP7, it takes the code and message from the signing result.
            signatureWithoutPin.signData(context, inData, new SignResultVoCallBack() {
                @Override
                public void resultCallBack(SignResultVo resultVo) {

                    mCCITResultVo.setResultCode(resultVo.getResultCode());
                    mCCITResultVo.setResultMsg(resultVo.getResultDesc());
                    mCCITResultVo.setSignCert(resultVo.getCert());
                    mCCITResultVo.setOutData(resultVo.getSignData());
                    callBack.onResult(mCCITResultVo);
                }
            });
        } else {
            callBack.onResult(mCCITResultVo);
            LogUtil.logError("HSOF_Signature",
                    userScene + "    " + "signatureWithoutPin为null" + mCCITResultVo.toString());
        }

    }

    /**
     * 产生PKCS7签名数据
     */
    @Override
    public void HSOF_SignatureP7(Context context, byte[] inData, String algorithm, boolean isCache, int keyUsage,
                                 final ResultCallBack callBack) {
        // Produces PKCS7 signed data; keyUsage 0 selects signDataByP7 and 1 selects
        // signDataByP7De, and any other value yields SAR_IN_DATA_ERR.
        mCCITResultVo = new CCITResultVo();

        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(
                    ResultCodeConstant.SAR_NOT_INITIALIZE
                            .getResultDesc());
            callBack.onResult(mCCITResultVo);

            LogUtil.logError("HSOF_SignatureP7",
                    userScene + "未初始化---" + isInit);
            return;
        }

        // This flag is written before the input checks below, so even a call they reject changes
        // the global cache setting.
        BaseUiParams.isCache = isCache;

        // Null data, algorithm or context is rejected through the callback before any lookup.
        if ((inData == null) || (algorithm == null) || (context == null)) {
            LogUtil.logError("HSOF_SignatureP7",
                    "输入数据错误---" + algorithm);
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
            callBack.onResult(mCCITResultVo);
            return;
        }

        SignatureWithoutPin signatureWithoutPin = mKeyWithoutPin.getSignatureInstance(userScene, AlgorithmUtil.getSignatureAlgorithm(algorithm), algorithm);

        if (signatureWithoutPin != null) {
            if (keyUsage == 0) {
                signatureWithoutPin.signDataByP7(context, inData, new SignResultVoCallBack() {
                    @Override
                    public void resultCallBack(SignResultVo resultVo) {
                        // Here the code and message come from the static ProcessCode status when
                        // the callback runs, not from resultVo; only the data and certificate come
                        // from resultVo.
                        mCCITResultVo.setResultCode(ProcessCode.resultCode);
                        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);

                        mCCITResultVo.setOutData(resultVo.getSignData());
                        mCCITResultVo.setSignCert(resultVo.getCert());

                        callBack.onResult(mCCITResultVo);
                    }
                });
            } else if (keyUsage == 1) {
                signatureWithoutPin.signDataByP7De(context, inData, new SignResultVoCallBack() {
                    @Override
                    public void resultCallBack(SignResultVo resultVo) {
                        mCCITResultVo.setResultCode(ProcessCode.resultCode);
                        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);

                        mCCITResultVo.setOutData(resultVo.getSignData());
                        mCCITResultVo.setSignCert(resultVo.getCert());

                        callBack.onResult(mCCITResultVo);
                    }
                });
            } else {
                LogUtil.logError("HSOF_SignatureP7", "输入数据错误---" + keyUsage);
                mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
                callBack.onResult(mCCITResultVo);
                return;
            }
        } else {
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            LogUtil.logError("HSOF_SignatureP7", "signatureWithoutPin为null---" + mCCITResultVo.toString());
            callBack.onResult(mCCITResultVo);
        }
    }

    /**
     * SM3摘要算法
     */
    @Override
    public CCITResultVo HSOF_Sm3Hash(String inData) {
        // Not guarded by isInit and using a local result instead of mCCITResultVo, so it works
        // before initialization and leaves the shared field alone.
        CCITResultVo result = new CCITResultVo();
        // Null or empty input gives SAR_IN_DATA_ERR without hashing.
        if (!SofStringUtil.isNullOrEmpty(inData)) {

            // Hashes through BaseUtil.sm3Hash with the SoftDeviceImpl singleton; an empty or null
            // hash string is mapped to SAR_UNKNOWN_ERR.
            String sign = BaseUtil.sm3Hash(inData, SoftDeviceImpl.getInstance());
            if (!SofStringUtil.isNullOrEmpty(sign)) {

                result.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
                result.setResultMsg(ResultCodeConstant.SAR_OK.getResultDesc());
                result.setOutData(sign);

                return result;
            } else {
                result.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
                result.setResultMsg(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());

                return result;
            }

        } else {
            result.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
            result.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());

            return result;
        }
    }

    /**
     * 解锁口令
     */
    @Override
    public CCITResultVo HSOF_UnLockPin() {
        // Synchronous. When initialized it calls unlockPIN and reports the ProcessCode status left
        // by that call.
        mCCITResultVo = new CCITResultVo();

        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(
                    ResultCodeConstant.SAR_NOT_INITIALIZE
                            .getResultDesc());

            LogUtil.logError("HSOF_UnLockPin",
                    userScene + "    " + "未初始化" + "     " + isInit);

            return mCCITResultVo;
        }
        mKeyWithoutPin.unlockPIN();
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);

        return mCCITResultVo;
    }

    /**
     * 更新证书
     */
    @Override
    public void HSOF_UpdateCert(Context context, String certSignType,
                                int keyLength, String plain4Sign, boolean isCache, final ResultCallBack callBack) {
        // Updates the current certificate asynchronously; plain4Sign is passed in the lookup's
        // policy position, and updateCert itself receives 0 and an empty string.
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(
                    ResultCodeConstant.SAR_NOT_INITIALIZE
                            .getResultDesc());
            callBack.onResult(mCCITResultVo);

            LogUtil.logError("HSOF_UpdateCert",
                    userScene + "    " + "未初始化" + "     " + isInit);
            return;
        }

        BaseUiParams.isCache = isCache;

        CertOperWithoutPin certOperWithoutPin =
                mKeyWithoutPin.getCertOperInstance(userScene,
                        certSignType, plain4Sign,
                        keyLength, true, "", "");
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if (certOperWithoutPin == null) {
            callBack.onResult(mCCITResultVo);
            LogUtil.logError("HSOF_UpdateCert",
                    userScene + "    " + "certOperWithoutPin为null" + mCCITResultVo.toString());
            return;
        }
        // 更新证书
        certOperWithoutPin.updateCert(context, 0, "", new ApplyCertResultVoCallBack() {
            @Override
            public void resultCallBack(ApplyCertResultVo resultVo) {
                mCCITResultVo.setResultCode(resultVo.getResultCode());
                mCCITResultVo.setResultMsg(resultVo.getResultDesc());
                mCCITResultVo.setSignCert(resultVo.getSignCert());
                mCCITResultVo.setEncCert(resultVo.getEncCert());
                callBack.onResult(mCCITResultVo);
            }
        });
    }

    /**
     * 更新证书状态
     *
     * @param status 证书状态，取值 1、2、3
     */
    @Override
    public CCITResultVo HSOF_UpdateCertStatus(String algorithmParams, int status) {
        // Synchronous. Only status values 1, 2 and 3 are accepted; for example, status 4 or a null
        // algorithmParams gives SAR_IN_DATA_ERR before any lookup.
        mCCITResultVo = new CCITResultVo();

        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(
                    ResultCodeConstant.SAR_NOT_INITIALIZE
                            .getResultDesc());
            LogUtil.logError("HSOF_UpdateCertStatus", userScene + "未初始化---" + isInit);
        } else {
            if ((userScene == null) || (algorithmParams == null)
                    || ((status != 1)
                    && (status != 2)
                    && (status != 3))) {
                mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
                LogUtil.logError("HSOF_UpdateCertStatus", "数据错误---" + algorithmParams + "," + status);
                return mCCITResultVo;
            }
            // algorithmParams goes in the policy position, with the fixed "SM2_1" and 256 used by
            // the other certificate-info methods.
            CertOperWithoutPin certOperWithoutPin =
                    mKeyWithoutPin.getCertOperInstance(userScene,
                            "SM2_1", algorithmParams,
                            256, true, "", "");
            if (certOperWithoutPin != null) {
                // The code comes from the MKeyResultVo returned by updateCertStatus rather than
                // from ProcessCode.
                MKeyResultVo mKeyResultVo = certOperWithoutPin.updateCertStatus(status, "");
                mCCITResultVo.setResultCode(mKeyResultVo.getResultCode());
                mCCITResultVo.setResultMsg(mKeyResultVo.getResultDesc());
            } else {
                mCCITResultVo.setResultCode(ProcessCode.resultCode);
                mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
                LogUtil.logError("HSOF_UpdateCertStatus", "certoper为null---" + mCCITResultVo.toString());
            }
        }
        return mCCITResultVo;
    }

    /**
     * 数字验签
     */
    @Override
    public CCITResultVo HSOF_VerSignature(byte[] inData, String signAlgor, String keyPolicy, String signer) {
        // Verifies a signature synchronously; the outcome is reported only through the ProcessCode
        // status read after verifyData, and no output data is set.
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(
                    ResultCodeConstant.SAR_NOT_INITIALIZE
                            .getResultDesc());

            LogUtil.logError("HSOF_VerSignature",
                    userScene + "    " + "未初始化" + "     " + isInit);
            return mCCITResultVo;
        }
        // As in HSOF_Signature, the algorithm string is mapped for the signature type and also
        // passed as given.
        SignatureWithoutPin signatureWithoutPin = mKeyWithoutPin.getSignatureInstance(userScene, AlgorithmUtil.getSignatureAlgorithm(signAlgor),
                signAlgor);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if (signatureWithoutPin != null) {
            signatureWithoutPin.verifyData(keyPolicy, inData, signer);
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        } else {
            LogUtil.logError("HSOF_VerSignature",
                    userScene + "    " + "signatureWithoutPin为null" + mCCITResultVo.toString());
        }
        return mCCITResultVo;
    }

    /**
     * 验证PKCS7签名数据
     */
    @Override
    public CCITResultVo HSOF_VerifyP7(byte[] inData, String algorithm, String outData, int keycheckUsage) {
        // Verifies PKCS7 signed data synchronously. keycheckUsage 0 verifies outData alone; 1
        // verifies outData against inData, which must then be non-null; any other combination
        // gives SAR_IN_DATA_ERR.
        mCCITResultVo = new CCITResultVo();

        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(
                    ResultCodeConstant.SAR_NOT_INITIALIZE
                            .getResultDesc());

            LogUtil.logError("HSOF_VerifyP7",
                    userScene + "未初始化---" + isInit);
            return mCCITResultVo;
        }

        // inData is not checked here because mode 0 does not use it.
        if ((algorithm == null) || (outData == null)) {
            LogUtil.logError("HSOF_VerifyP7",
                    "数据错误---" + algorithm + "," + outData);
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
            return mCCITResultVo;
        }
        SignatureWithoutPin signatureWithoutPin = mKeyWithoutPin.getSignatureInstance(userScene,
                AlgorithmUtil.getSignatureAlgorithm(algorithm), algorithm);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        // When the lookup returns null, the result keeps the lookup status set just above and
        // nothing is logged.
        if (signatureWithoutPin != null) {
            if (keycheckUsage == 0) {
                signatureWithoutPin.verifyDataByP7(outData);
                mCCITResultVo.setResultCode(ProcessCode.resultCode);
                mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            } else if (keycheckUsage == 1 && inData != null) {
                signatureWithoutPin.verifyDataByP7De(outData, inData);
                mCCITResultVo.setResultCode(ProcessCode.resultCode);
                mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            } else {
                mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());

            }

        }

        return mCCITResultVo;
    }

    /**
     * Not guarded by isInit. It needs mKeyWithoutPin to be an MKeyWithoutPinCacheImpl, otherwise
     * the cast throws ClassCastException, and it returns clearAllUserPins' boolean as is.
     */
    @Override
    public boolean removeAllPin() {
        return ((MKeyWithoutPinCacheImpl) mKeyWithoutPin).clearAllUserPins();
    }

    /**
     * Same cast requirement and no isInit check; it calls clearUserPin instead of clearAllUserPins
     * and returns that boolean unchanged.
     */
    @Override
    public boolean removeUserPin() {
        return ((MKeyWithoutPinCacheImpl) mKeyWithoutPin).clearUserPin();
    }
}
