/*
 * Replaces a non-empty PIN with its SM3 hash, computed through the device, before handing it to
 * the inherited envelope-opening logic. Enveloping and signed-data parsing go straight to the
 * parent unchanged.
 */
package com.renlelio.mshield.sof.pkcs7.impl;

import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.sof.utils.BaseUtil;
import com.renlelio.mshield.sof.utils.SofStringUtil;

/**
 * PKCS7接口实现类，解析数字信封前先对PIN码做哈希
 */
public class PKCS7DeviceImpl extends PKCS7PinImpl{

    /**
     * Kept separately because the parent's device field is private and the hash call needs the
     * device.
     */
    private HSKF_Device device;

    public PKCS7DeviceImpl(HSKF_Device device, String applicationName, String containerName, String asymAlgName){
        super(device, applicationName,containerName,asymAlgName);
        this.device = device;
    }

    @Override
    public String disEnvData(String pinCode, String p7Data) {
        // A null or empty PIN is passed on unhashed, leaving the parent's parameter check to
        // report it.
        if(!SofStringUtil.isNullOrEmpty(pinCode)) {
            pinCode = BaseUtil.sm3Hash(pinCode,device);
        }
        return super.disEnvData(pinCode, p7Data);
    }

    @Override
    public String envData(String certHex, String symName, byte[] p7Data) {
        return super.envData(certHex, symName, p7Data);
    }

    @Override
    public String getP7SignDataInfo(String p7Data, int signData, int p7Type) {
        return super.getP7SignDataInfo(p7Data, signData, p7Type);
    }

}
