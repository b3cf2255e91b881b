package com.renlelio.mshield.hskf.interfaces;

import com.renlelio.mshield.hskf.result.HskfResult;

/**
 * A digest in progress on the device.
 */
public interface HSKF_Digest {
    byte[] HSKF_Digest(byte[] bytes);
    byte[] HSKF_DigestFinal();
    HskfResult HSKF_DigestUpdate(byte[] bytes);
    /**
     * Frees the digest handle once Final has run.
     */
    HskfResult SKF_CloseDigest();
}
