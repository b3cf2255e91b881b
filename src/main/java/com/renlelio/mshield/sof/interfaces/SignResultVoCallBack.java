package com.renlelio.mshield.sof.interfaces;

import com.renlelio.mshield.sof.entity.SignResultVo;

/**
 * Receives the SignResultVo of an operation that may ask for the PIN first.
 */
public interface SignResultVoCallBack {
    /**
     * The result carries its own code, so this one method serves success and failure alike.
     */
    void resultCallBack(SignResultVo result);
}
