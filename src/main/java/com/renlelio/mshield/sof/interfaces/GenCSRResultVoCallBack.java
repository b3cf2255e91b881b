package com.renlelio.mshield.sof.interfaces;

import com.renlelio.mshield.sof.entity.GenCSRResultVo;

/**
 * Receives the GenCSRResultVo of an operation that may ask for the PIN first.
 */
public interface GenCSRResultVoCallBack {
    /**
     * The result carries its own code, so this one method serves success and failure alike.
     */
    void resultCallBack(GenCSRResultVo result);
}
