/*
 * Imports a session key without the caller supplying a PIN. The PIN comes from the cache under the
 * application name or, if none is cached, from a dialog whose input is SM3-hashed against the
 * device. A wrapped SessionKeyCipher does the import and all encryption and decryption, so
 * encryptData and decryptData only work after an import has left a key handle in it. The import
 * outcome is reported through the MKeyResultVoCallBack, using the status the cipher writes into
 * ProcessCode.
 */
package com.renlelio.mshield.sof.symmetric.impl;

import android.content.Context;

import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.interfaces.MKeyResultVoCallBack;
import com.renlelio.mshield.sof.symmetric.SymmetricWithPin;
import com.renlelio.mshield.sof.symmetric.SymmetricWithoutPin;
import com.renlelio.mshield.sof.ui.base.BaseDialog;
import com.renlelio.mshield.sof.ui.base.BaseUiParams;
import com.renlelio.mshield.sof.utils.BaseUtil;
import com.renlelio.mshield.sof.utils.SofStringUtil;

public class PromptingCipher implements SymmetricWithoutPin{

    private Context context;

    private String userId;

    private HSKF_Device device;

    /**
     * A plain SessionKeyCipher that holds the key handle encryptData and decryptData use.
     */
    private SymmetricWithPin cipher;

    /**
     * message对称密钥加密对象初始化 用于Android环境
     * @param context       上下文
     * @param device        设备对象
     * @param appName       应用名
     * @param containerName 对称密钥容器名
     * @param extra         额外信息
     * @param algName       对称算法名
     */
    public PromptingCipher(Context context, HSKF_Device device, String appName, String containerName, String extra, String algName) {
        this.cipher = new SessionKeyCipher(device, appName, containerName, extra, algName);
        this.context = context;
        this.userId = appName;
        this.device = device;
    }

    public static HSKF_Device getDevice(PromptingCipher promptingCipher) {
        return promptingCipher.device;
    }

    /**
     * 导入会话密钥
     * @param pin         应用口令
     * @param symmKey     String类型的对称密钥
     * @param resultCallBack    回调
     */
    public void doImportSessionKey(String pin, String symmKey, MKeyResultVoCallBack resultCallBack){
        // The boolean result is not read; the callback instead reports ProcessCode, which
        // importSessionKey sets on each of its return paths.
        cipher.importSessionKey(symmKey, pin);

        MKeyResultVo mKeyResultVo = new MKeyResultVo();
        mKeyResultVo.setResultDesc(ProcessCode.resultDesc);
        mKeyResultVo.setResultCode(ProcessCode.resultCode);
        resultCallBack.resultCallBack(mKeyResultVo);
    }

    @Override
    public byte[] decryptData(String encryptData) {
        return cipher.decryptData(encryptData);
    }

    @Override
    public String encryptData(byte[] inputData) {
        return cipher.encryptData(inputData);
    }

    @Override
    public void importSessionKey(Context context, String symmKey, MKeyResultVoCallBack resultCallBack) {
        // Stored so the dialog opens on the context of this call.
        this.context = context;
        String pin = BaseUiParams.getUserPin(userId);
        if (SofStringUtil.isNullOrEmpty(pin)){
            BaseUiParams.showInputPinDialog(this.context, new BaseDialog.AgreeListener() {
                @Override
                public void onResult(String result) {
                    if (result.equals("")){//用户手动取消操作
                        // On cancel the caller gets SAR_USER_CANCEL_OPERATION, and no import is
                        // attempted.
                        MKeyResultVo mKeyResultVo = new MKeyResultVo();
                        mKeyResultVo.setResultCode(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultCode());
                        mKeyResultVo.setResultDesc(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultDesc());
                        resultCallBack.resultCallBack(mKeyResultVo);
                    }else {
                        // A typed PIN is hashed before the import. On success the cipher caches
                        // this hashed form under the same application name, so later calls take
                        // the cached branch.
                        String pin = BaseUtil.sm3Hash(result, getDevice(PromptingCipher.this));
                        doImportSessionKey(pin, symmKey, resultCallBack);
                    }
                }
            });
        }else{
            // A cached PIN goes to the import unchanged.
            doImportSessionKey(pin, symmKey, resultCallBack);
        }
    }

    @Override
    public boolean importSessionKeyWithSrc(byte[] src){
        // Raw-key import needs no PIN, so there is no prompt.
        return cipher.importSessionKeyWithSrc(src);
    }

}
