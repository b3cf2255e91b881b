package com.renlelio.mshield.sof.interfaces;

import com.renlelio.mshield.sof.entity.MKeyResultVo;

/**
 * Receives the MKeyResultVo of an operation that may ask for the PIN first.
 */
public interface MKeyResultVoCallBack {
    /**
     * The result carries its own code, so this one method serves success and failure alike.
     */
    void resultCallBack(MKeyResultVo result);
}
