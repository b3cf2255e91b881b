/*
 * Declares signing with a PIN supplied by the caller, in plain, P7 and P7De forms, each returning
 * a SignResultVo, along with three matching verifications that return a boolean.
 */
package com.renlelio.mshield.sof.signature;

import com.renlelio.mshield.sof.entity.SignResultVo;

/**
 * Signing and verifying, with the PIN as an argument.
 */
public interface SignatureWithPin {
    SignResultVo signData(byte[] inputData, String pin);
    SignResultVo signDataByP7(byte[] inputData, String pin);
    SignResultVo signDataByP7De(byte[] inputData, String pin);
    boolean verifyData(String signData, byte[] inputData, String cert);
    boolean verifyDataByP7(String p7Data);
    boolean verifyDataByP7De(String p7Data, byte[] inputData);
}
