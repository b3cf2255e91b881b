package com.renlelio.mshield.sof.interfaces;

import com.renlelio.mshield.sof.entity.ApplyCertResultVo;

/**
 * Receives the ApplyCertResultVo of an operation that may ask for the PIN first.
 */
public interface ApplyCertResultVoCallBack {
    /**
     * The result carries its own code, so this one method serves success and failure alike.
     */
    void resultCallBack(ApplyCertResultVo result);
}
