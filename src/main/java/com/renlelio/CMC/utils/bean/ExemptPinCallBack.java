package com.renlelio.CMC.utils.bean;

/**
 * Result contract: on success errorLCode is "0" and errorMsg empty; on failure string is empty.
 */
public interface ExemptPinCallBack {

    /**
     *
     * @param string
     *  1.SKF设备，成功时，返回密钥对的别的三元组【密钥对所属UUID:公钥:加密私钥】，失败时，返回空
     * @param errorLCode
     *  1.成功时，返回0
     *  2.失败时，返回对应的错误码
     * @param errorMsg
     *  1.成功时，返回空
     *  2.失败时，返回对应的错误描述
     */
    void onResult(String string,String errorLCode,String errorMsg);

}
