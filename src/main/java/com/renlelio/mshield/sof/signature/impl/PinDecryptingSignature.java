/*
 * Signs data with a PIN that is first hashed by BaseUtil.sm3Hash against the device and then
 * passed to the inherited SignatureWithPinImpl signing, which does the device work. The three
 * verification methods take no PIN, so they pass straight through. A null or empty PIN skips
 * hashing and reaches the parent unchanged.
 */
package com.renlelio.mshield.sof.signature.impl;

import android.content.Context;

import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.sof.entity.SignResultVo;
import com.renlelio.mshield.sof.utils.BaseUtil;
import com.renlelio.mshield.sof.utils.SofStringUtil;

public class PinDecryptingSignature extends SignatureWithPinImpl{

    private static byte[] defaultUserId = "1234567812345678".getBytes();

    /**
     * The same device handed to the superclass, kept here so each signing method can pass it to
     * the PIN hash.
     */
    private HSKF_Device device2;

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
    public PinDecryptingSignature(Context context, HSKF_Device device, String containerName, String appName, String extra, String algName, String hashAlg){
        super(context, device, containerName, appName, extra, algName, hashAlg);
        this.device2 = device;
    }

    @Override
    public SignResultVo signData(byte[] inputData, String pin){
        // Only a non-empty PIN is hashed; a null or empty one goes to the parent as given, so the
        // parent's own checks decide the outcome.
        if (!SofStringUtil.isNullOrEmpty(pin)){
            pin = BaseUtil.sm3Hash(pin, device2);
        }
        return super.signData(inputData, pin);
    }

    @Override
    public SignResultVo signDataByP7(byte[] inputData, String pin){
        // Same hashing rule as signData, applied before the P7 signing.
        if (!SofStringUtil.isNullOrEmpty(pin)){
            pin = BaseUtil.sm3Hash(pin, device2);
        }
        return super.signDataByP7(inputData, pin);
    }

    @Override
    public SignResultVo signDataByP7De(byte[] inputData, String pin){
        // Same hashing rule again, applied before signDataByP7De.
        if (!SofStringUtil.isNullOrEmpty(pin)){
            pin = BaseUtil.sm3Hash(pin, device2);
        }
        return super.signDataByP7De(inputData, pin);
    }

    @Override
    public boolean verifyData(String inputData, byte[] signData, String publicKeyStr){
        return super.verifyData(inputData, signData, publicKeyStr);
    }

    @Override
    public boolean verifyDataByP7(String p7Sign){
        return super.verifyDataByP7(p7Sign);
    }

    @Override
    public boolean verifyDataByP7De(String p7Sign, byte[] srcData){
        return super.verifyDataByP7De(p7Sign, srcData);
    }

}
