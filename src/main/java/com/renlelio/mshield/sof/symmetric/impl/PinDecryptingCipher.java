/*
 * A session-key cipher whose only change is to SM3-hash a non-empty PIN against the device before
 * importSessionKey verifies it. Encryption, decryption and raw-key import are inherited unchanged.
 */
package com.renlelio.mshield.sof.symmetric.impl;

import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.sof.utils.BaseUtil;
import com.renlelio.mshield.sof.utils.SofStringUtil;

public class PinDecryptingCipher extends SessionKeyCipher{

    /**
     * The same device given to the superclass, kept here for the PIN hash.
     */
    private HSKF_Device device;

    public PinDecryptingCipher(HSKF_Device device, String appName, String containerName, String extra, String algName){
        super(device, appName, containerName, extra, algName);
        this.device = device;
    }

    @Override
    public byte[] decryptData(String encryptData) {
        return super.decryptData(encryptData);
    }

    @Override
    public String encryptData(byte[] inputData) {
        return super.encryptData(inputData);
    }

    @Override
    public boolean importSessionKey(String symmKey, String pin){
        // A null or empty PIN is passed through unhashed, leaving it to the parent's parameter
        // check.
        if (!SofStringUtil.isNullOrEmpty(pin)){
            pin = BaseUtil.sm3Hash(pin, device);
        }
        return super.importSessionKey(symmKey, pin);
    }

    @Override
    public boolean importSessionKeyWithSrc(byte[] src){
        return super.importSessionKeyWithSrc(src);
    }


}
