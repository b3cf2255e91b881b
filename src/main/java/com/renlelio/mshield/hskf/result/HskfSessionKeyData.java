package com.renlelio.mshield.hskf.result;

import com.renlelio.mshield.hskf.interfaces.HSKF_AgreeKey;

/**
 * An exported session key: its handle and the key encrypted to the peer's public key.
 */
public class HskfSessionKeyData extends HskfResult {

    /**
     * data is the key wrapped for the peer to send on, and agreeKey is the local handle that
     * encrypts with it.
     */
    private byte[] data;
    private HSKF_AgreeKey agreeKey;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public HSKF_AgreeKey getAgreeKey() {
        return agreeKey;
    }

    public void setAgreeKey(HSKF_AgreeKey agreeKey) {
        this.agreeKey = agreeKey;
    }
}
