package com.renlelio.mshield.sof.constant;

/**
 * The last result of the SDK layers: each step that fails writes its code and description here,
 * and the layer above reads them back.
 */
public class ProcessCode {
    /**
     * Static and shared by every layer, so a later failing step overwrites an earlier code.
     */
    public static int resultCode;
    public static String resultDesc;
}
