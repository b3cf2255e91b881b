/*
 * Signs data without the caller supplying a PIN. Each signing call first looks for a PIN cached
 * under the application name, and if none is found it asks the user for one through a dialog. A
 * typed PIN is SM3-hashed against the device before use, while a cached PIN is passed on
 * unchanged. A wrapped SignatureWithPinImpl does the device work, and the outcome reaches the
 * caller through the SignResultVoCallBack rather than as a return value. Verification needs no PIN
 * and is forwarded as is.
 */
package com.renlelio.mshield.sof.signature.impl;

import android.content.Context;

import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.entity.SignResultVo;
import com.renlelio.mshield.sof.interfaces.SignResultVoCallBack;
import com.renlelio.mshield.sof.signature.SignatureWithPin;
import com.renlelio.mshield.sof.signature.SignatureWithoutPin;
import com.renlelio.mshield.sof.ui.base.BaseDialog;
import com.renlelio.mshield.sof.ui.base.BaseUiParams;
import com.renlelio.mshield.sof.utils.BaseUtil;
import com.renlelio.mshield.sof.utils.SofStringUtil;

/**
 * 若要使用该签名接口，则请提供：userId,containerName,certAlgName,Hash_AlgName
 */
public class PromptingSignature implements SignatureWithoutPin{

    /**
     * Overwritten by each signing call, so the PIN dialog opens on the context passed to that
     * call.
     */
    private Context context;

    /**
     * Holds the application name, which is the key used to look up a cached PIN.
     */
    private String userId;

    private HSKF_Device device;

    /**
     * A plain SignatureWithPinImpl, so it does no hashing of its own; typed PINs are hashed in the
     * dialog listeners below.
     */
    private SignatureWithPin signer;

    /**
     * message签名对象初始化 用于Android环境
     * @param context           上下文
     * @param device            设备对象
     * @param containerName     签名容器名
     * @param appName           应用名
     * @param extra             额外信息
     * @param algName           签名算法名
     * @param hashAlg           hash算法名
     */
    public PromptingSignature(Context context, HSKF_Device device, String containerName, String appName, String extra, String algName, String hashAlg) {
        signer = new SignatureWithPinImpl(context, device, containerName, appName, extra, algName, hashAlg);
        this.userId = appName;
        this.context = context;
        this.device = device;
    }

    /**
     * Static accessor that the anonymous dialog listeners use to reach the device for hashing.
     */
    public static HSKF_Device getDevice(PromptingSignature promptingSignature) {
        return promptingSignature.device;
    }

    /**
     * 对原文进行签名
     * @param pin           pin数值
     * @param inputData     原文数据
     * @param resultCallBack    回调
     */
    public void doSignData(String pin, byte[] inputData, SignResultVoCallBack resultCallBack){
        // The signer's result, whether success or failure, is handed to the callback within this
        // same call.
        SignResultVo signResultVo = signer.signData(inputData, pin);
        resultCallBack.resultCallBack(signResultVo);
    }

    /**
     * 对原文进行签名
     * @param pin           pin数值
     * @param inputData     原文数据
     * @param resultCallBack    回调
     */
    public void doSignDataByP7 (String pin, byte[] inputData, SignResultVoCallBack resultCallBack){
        SignResultVo signResultVo = signer.signDataByP7(inputData, pin);
        resultCallBack.resultCallBack(signResultVo);
    }

    /**
     * 对原文进行签名
     * @param pin           pin数值
     * @param inputData     原文数据
     * @param resultCallBack    回调
     */
    public void doSignDataByP7De (String pin, byte[] inputData, SignResultVoCallBack resultCallBack){
        SignResultVo signResultVo = signer.signDataByP7De(inputData, pin);
        resultCallBack.resultCallBack(signResultVo);
    }

    @Override
    public void signData(Context context, byte[] inputData, final SignResultVoCallBack resultCallBack) {
        this.context = context;
        // Looks up a PIN cached under the application name. SessionKeyCipher.importSessionKey
        // stores one under its own appName after a successful import.
        String inputPin = BaseUiParams.getUserPin(userId);
        if (SofStringUtil.isNullOrEmpty(inputPin)){
            // With no cached PIN, signing is deferred to the listener, so the result comes from
            // there and not from this method's own flow.
            BaseUiParams.showInputPinDialog(this.context, new BaseDialog.AgreeListener() {
                @Override
                public void onResult(String result) {
                    // An empty string from the dialog means the user cancelled; the caller gets
                    // SAR_USER_CANCEL_OPERATION and nothing is signed.
                    if (result.equals("")){
                        SignResultVo signResultVo = new SignResultVo();
                        ResultCodeConstant rc = ResultCodeConstant.SAR_USER_CANCEL_OPERATION;
                        signResultVo.setResultCode(rc.getResultCode());
                        signResultVo.setResultDesc(rc.getResultDesc());
                        resultCallBack.resultCallBack(signResultVo);
                        return;
                    }else {
                        // A typed PIN is hashed against the device before signing, in the same way
                        // PinDecryptingSignature hashes its PIN.
                        String pin = BaseUtil.sm3Hash(result, getDevice(PromptingSignature.this));
                        doSignData(pin, inputData, resultCallBack);
                    }
                }
            });
        }else{
            // A cached PIN is used without hashing it again.
            doSignData(inputPin, inputData, resultCallBack);
        }
    }

    @Override
    public void signDataByP7(Context context, byte[] inputData, final SignResultVoCallBack resultCallBack) {
        // Same prompt-or-cache flow as signData, ending in signDataByP7.
        this.context = context;
        String inputPin = BaseUiParams.getUserPin(userId);
        if (SofStringUtil.isNullOrEmpty(inputPin)){
            BaseUiParams.showInputPinDialog(this.context, new BaseDialog.AgreeListener() {
                @Override
                public void onResult(String result) {
                    if (result.equals("")){
                        SignResultVo signResultVo = new SignResultVo();
                        signResultVo.setResultCode(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultCode());
                        signResultVo.setResultDesc(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultDesc());
                        resultCallBack.resultCallBack(signResultVo);
                        return;
                    }else {
                        String pin = BaseUtil.sm3Hash(result, getDevice(PromptingSignature.this));
                        doSignDataByP7(pin, inputData, resultCallBack);
                    }
                }
            });
        }else{
            doSignDataByP7(inputPin, inputData, resultCallBack);
        }
    }

    @Override
    public void signDataByP7De(Context context, byte[] inputData, final SignResultVoCallBack resultCallBack) {
        // Same prompt-or-cache flow again, ending in signDataByP7De.
        this.context = context;
        String inputPin = BaseUiParams.getUserPin(userId);
        if (SofStringUtil.isNullOrEmpty(inputPin)){
            BaseUiParams.showInputPinDialog(this.context, new BaseDialog.AgreeListener() {
                @Override
                public void onResult(String result) {
                    if (result.equals("")){
                        SignResultVo signResultVo = new SignResultVo();
                        signResultVo.setResultCode(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultCode());
                        signResultVo.setResultDesc(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultDesc());
                        resultCallBack.resultCallBack(signResultVo);
                        return;
                    }else {
                        String pin = BaseUtil.sm3Hash(result, getDevice(PromptingSignature.this));
                        doSignDataByP7De(pin, inputData, resultCallBack);
                    }
                }
            });
        }else{
            doSignDataByP7De(inputPin, inputData, resultCallBack);
        }
    }

    @Override
    public boolean verifyData(String inputData, byte[] signData, String publicKeyStr) {
        // Verification needs no PIN, so no lookup and no dialog happen.
        return signer.verifyData(inputData, signData, publicKeyStr);
    }

    @Override
    public boolean verifyDataByP7(String p7Sign){
        return signer.verifyDataByP7(p7Sign);
    }

    @Override
    public boolean verifyDataByP7De(String p7Sign, byte[] srcData){
        return signer.verifyDataByP7De(p7Sign, srcData);
    }

}
