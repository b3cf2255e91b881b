package com.renlelio.mshield.sof.interfaces;

import com.renlelio.mshield.sof.entity.AsymdencryptResultVo;

/**
 * Receives the AsymdencryptResultVo of an operation that may ask for the PIN first.
 */
public interface AsymdencryptResultVoCallBack {
    /**
     * The result carries its own code, so this one method serves success and failure alike.
     */
    void resultCallBack(AsymdencryptResultVo result);
}
