/*
 * Offers envelope opening without the caller supplying a PIN by reusing a PIN cached for the
 * application name, or by asking the user in a dialog and hashing the input with SM3 through the
 * device. The actual work is delegated to an inner PKCS7PinImpl, and its result code and
 * description are copied from ProcessCode into the value passed to the callback. Enveloping and
 * signed-data parsing are forwarded unchanged.
 */
package com.renlelio.mshield.sof.pkcs7.impl;

import android.content.Context;

import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.entity.DisEnvDataResultVo;
import com.renlelio.mshield.sof.interfaces.DisEnvDataCallBack;
import com.renlelio.mshield.sof.pkcs7.PKCS7WithPin;
import com.renlelio.mshield.sof.pkcs7.PKCS7WithoutPin;
import com.renlelio.mshield.sof.ui.base.BaseDialog;
import com.renlelio.mshield.sof.ui.base.BaseUiParams;
import com.renlelio.mshield.sof.utils.BaseUtil;
import com.renlelio.mshield.sof.utils.SofStringUtil;

/**
 * PKCS7无PIN码接口实现类
 */
public class PKCS7WithoutPinImpl implements PKCS7WithoutPin {

    /**
     * Holds the application name; it is the key for the PIN cache that PKCS7PinImpl fills after a
     * successful decryption.
     */
    private String userId;
    private PKCS7WithPin pkcs7Pin;
    private Context context;

    private HSKF_Device device;

    public PKCS7WithoutPinImpl(Context context, HSKF_Device device, String applicationName, String containerName, String asymAlgName){
        if(pkcs7Pin == null)
            pkcs7Pin = new PKCS7PinImpl(device, applicationName,containerName,asymAlgName);
        this.device = device;
        this.context = context;
        this.userId = applicationName;
    }

    @Override
    public void disEnvData(Context context, String p7Data, final DisEnvDataCallBack resultData) {
        this.context = context;
        final DisEnvDataResultVo resultVo = new DisEnvDataResultVo();

        // The cached value is the already-hashed PIN stored by a previous successful decryption,
        // so it is passed on without hashing again.
        String userPin = BaseUiParams.getUserPin(userId);
        final String html = p7Data;

        if(SofStringUtil.isNullOrEmpty(userPin)){
            BaseUiParams.showInputPinDialog(this.context, new BaseDialog.AgreeListener() {
                @Override
                public void onResult(String inputUserPin) {
                    // An empty dialog result is treated as cancellation and reported as
                    // SAR_USER_CANCEL_OPERATION without touching the device.
                    if(inputUserPin.equals("")){
                        DisEnvDataResultVo cancelVo = new DisEnvDataResultVo();
                        cancelVo.setResultCode(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultCode());
                        cancelVo.setResultDesc(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultDesc());
                        resultData.resultCallBack(cancelVo);
                        return;
                    }
                    // Hashed here because the inner instance is a plain PKCS7PinImpl, which does
                    // not hash; this hashed value is what gets cached on success.
                    inputUserPin = BaseUtil.sm3Hash(inputUserPin,device);
                    String result = pkcs7Pin.disEnvData(inputUserPin, html);
                    resultVo.setData(result);
                    // The status is read from ProcessCode right after the call, before any other
                    // operation can overwrite the shared fields.
                    resultVo.setResultCode(ProcessCode.resultCode);
                    resultVo.setResultDesc(ProcessCode.resultDesc);
                    resultData.resultCallBack(resultVo);
                }
            });
        }else{
            // Cached-PIN path: runs synchronously and invokes the callback before this method
            // returns, unlike the dialog path.
            String result = pkcs7Pin.disEnvData(userPin, p7Data);
            resultVo.setData(result);
            resultVo.setResultCode(ProcessCode.resultCode);
            resultVo.setResultDesc(ProcessCode.resultDesc);
            resultData.resultCallBack(resultVo);
        }
    }

    @Override
    public String envData(String certHex, String symName, byte[] p7Data) {
        return pkcs7Pin.envData(certHex,symName,p7Data);
    }

    @Override
    public String getP7SignDataInfo(String p7Data, int signData, int p7Type) {
        return pkcs7Pin.getP7SignDataInfo(p7Data,signData,p7Type);
    }

}
