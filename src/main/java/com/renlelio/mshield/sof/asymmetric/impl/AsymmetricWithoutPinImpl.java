/*
 * Adapts AsymmetricPinImpl so that callers never pass a PIN: decryption first looks up a PIN
 * cached for the application. If none is cached, it shows a PIN dialog and hashes the entry with
 * the device before decrypting. The outcome is wrapped in an AsymdencryptResultVo and handed to
 * the caller's callback, which takes its code from the static ProcessCode left by the wrapped
 * call. Encryption is forwarded unchanged.
 */
package com.renlelio.mshield.sof.asymmetric.impl;

import android.content.Context;

import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.sof.asymmetric.AsymmetricWithoutPin;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.entity.AsymdencryptResultVo;
import com.renlelio.mshield.sof.interfaces.AsymdencryptResultVoCallBack;
import com.renlelio.mshield.sof.ui.base.BaseDialog;
import com.renlelio.mshield.sof.ui.base.BaseUiParams;
import com.renlelio.mshield.sof.utils.BaseUtil;
import com.renlelio.mshield.sof.utils.SofStringUtil;

public class AsymmetricWithoutPinImpl implements AsymmetricWithoutPin {
    private AsymmetricPinImpl pinImpl;
    private HSKF_Device device;
    private Context context;
    /**
     * Cache key for the PIN, equal to appName, because AsymmetricPinImpl caches under appName
     * after a successful decryption.
     */
    private String userKey;

    public AsymmetricWithoutPinImpl(Context context, HSKF_Device device, String userId,String appName,String containerName, String algName) {
        pinImpl = new AsymmetricPinImpl(context, device, userId, appName, containerName, algName);
        this.userKey = appName;
        this.context = context;
        this.device = device;
    }

    @Override
    public String pubKeyEncrypt(String enCert, byte[] data) {
        return pinImpl.pubKeyEncrypt(enCert,data);
    }
    @Override
    public void priKeyDecrypt(final Context context, final String encData, final boolean priOrbyteHeader, final AsymdencryptResultVoCallBack resultVoCallBack) {

        this.context = context;
        // The cached value is the hashed PIN that invokeDecrypt previously passed down, so it is
        // used as-is without hashing again.
        final String pin = BaseUiParams.getUserPin(userKey);
        if (SofStringUtil.isNullOrEmpty(pin)) {
        	 // The dialog result arrives asynchronously, so the callback may fire after this
        	 // method has returned.
        	 BaseUiParams.showInputPinDialog(this.context, new BaseDialog.AgreeListener() {
                 @Override
                 public void onResult(String pin) {
                     // an empty result means the user cancelled the dialog
                     if (pin.equals("")) {
                         AsymdencryptResultVo resultVo = new AsymdencryptResultVo();
                         ResultCodeConstant resultCodeConstant = ResultCodeConstant.SAR_USER_CANCEL_OPERATION;
                         resultVo.setResultCode(resultCodeConstant.getResultCode());
                         resultVo.setResultDesc(resultCodeConstant.getResultDesc());
                         resultVoCallBack.resultCallBack(resultVo);
                         return;
                     }
                     // The typed PIN is hashed with the device before verification. That hashed
                     // form is what reaches HSKF_VerifyPIN and what gets cached on success.
                     final String randomNum = BaseUtil.sm3Hash(pin,device);
                     invokeDecrypt(randomNum, encData, priOrbyteHeader, resultVoCallBack);
                 }
             });
		}else {
			invokeDecrypt(pin, encData, priOrbyteHeader, resultVoCallBack);
		}

    }



    /**
     * Runs the synchronous decryption, then reads ProcessCode immediately, because the wrapped
     * call reports its result only through those static fields. outDate is set only for a
     * non-null, non-empty result, so a failure or an empty plaintext leaves it unset.
     */
    private void invokeDecrypt(String randomNum, String encData, boolean priOrbyteHeader, final AsymdencryptResultVoCallBack resultVoCallBack){
        final byte[] data = pinImpl.priKeyDecrypt(randomNum, encData, priOrbyteHeader);
        AsymdencryptResultVo resultVo = new AsymdencryptResultVo();
        if (data!=null&&data.length>0) {
			resultVo.setOutDate(data);
		}
        resultVo.setResultCode(ProcessCode.resultCode);
        resultVo.setResultDesc(ProcessCode.resultDesc);
        resultVoCallBack.resultCallBack(resultVo);
    }
}
