package com.renlelio.mshield.hsof.interfaces;

import com.renlelio.mshield.hsof.entity.CCITResultVo;

/**
 * Receives the result of a SafeBox operation that may ask for the PIN first.
 */
public interface ResultCallBack {
    void onResult(CCITResultVo result);
}
