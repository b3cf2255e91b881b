package com.renlelio.mshield.sof.interfaces;

import com.renlelio.mshield.sof.entity.DisEnvDataResultVo;

/**
 * Receives the DisEnvDataResultVo of an operation that may ask for the PIN first.
 */
public interface DisEnvDataCallBack {
    /**
     * The result carries its own code, so this one method serves success and failure alike.
     */
    void resultCallBack(DisEnvDataResultVo result);
}
