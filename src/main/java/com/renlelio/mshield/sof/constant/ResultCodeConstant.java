/*
 * Pairs each SOF result code with a Chinese description that callers read through the getters. The
 * codes fall into blocks by low byte. 0x01 to 0x14 cover general, input, initialisation, key and
 * certificate lifecycle failures. 0x20 to 0x28 cover signatures, envelopes and ciphers. 0x31 to
 * 0x4C mostly cover network calls and server-side state, such as device, application and
 * certificate status, PIN, license and whitelist.
 */
package com.renlelio.mshield.sof.constant;

/**
 * Result codes of the SOF interface. SAR_OK is 0, the others sit in the 0x0B0000xx space, apart from
 * NETWORKEXCEPTION, which keeps the client's network code 8009 (NetResultConstant) that the app compares with.
 */
public enum ResultCodeConstant {
    /**
     * Zero is success, the same convention HskfResult uses.
     */
    SAR_OK(0x00000000, "成功"),
    SAR_UNKNOWN_ERR(0x0B000001, "异常错误"),
    SAR_NOT_SUPPORT_YET_ERR(0x0B000002, "不支持的服务"),
    SAR_IN_DATA_LEN_ERR(0x0B000003, "输入数据长度错误"),
    SAR_IN_DATA_ERR(0x0B000004, "输入数据错误"),
    SAR_ALGO_TYPE_ERR(0x0B000005, "算法类型错误"),
    SAR_NOT_INITIALIZE(0x0B000006, "未初始化"),
    SAR_GETIPPORT_ERROR(0x0B000007, "获取服务地址失败"),
    SAR_KEY_NOT_FOUNT(0x0B000008, "密钥不存在"),
    SAR_SESSION_KEY_LEN_ERR(0x0B000009, "会话密钥长度错误"),
    /**
     * The low byte jumps from 0x09 to 0x10, so a constant's ordinal never equals its code. Always
     * compare getResultCode, not ordinal().
     */
    SAR_CSR_GEN_FAILED(0x0B000010, "生成证书请求失败"),
    SAR_CERT_APPLY_FAILED(0x0B000011, "申请证书失败"),
    SAR_CERT_UPDATE_FAILED(0x0B000012, "更新证书失败"),
    SAR_CERT_EXPORT_FAILED(0x0B000013, "导出证书失败"),
    SAR_CERT_NOT_EXIST(0x0B000014, "本地证书不存在"),
    /**
     * The 0x2x block covers signing, verification, digital envelopes and symmetric and asymmetric
     * ciphers.
     */
    SAR_SIGNATURE_FAILED(0x0B000020, "签名失败"),
    SAR_SIGNATURE_VERIFY_FAILED(0x0B000021, "验证签名失败"),
    SAR_ANAL_P7_SIGNATURE_FAILED(0x0B000022, "解析P7签名失败"),
    SAR_ENV_FAILED(0x0B000023, "数字信封失败"),
    SAR_DIS_ENV_FAILED(0x0B000024, "解数字信封失败"),
    SAR_SYM_ENC_FAILED(0x0B000025, "对称加密失败"),
    SAR_SYM_DEC_FAILED(0x0B000026, "对称解密失败"),
    SAR_ASYM_ENC_ADD_STRUCTURE(0x0B000027, "非对称加密失败"),
    SAR_ASYM_DEC_FAILED(0x0B000028, "非对称解密失败"),
    SAR_NET_PARAM_ERROR(0x0B000031, "网络参数错误"),
    SAR_NET_OPR_ERROR(0x0B000032, "网络操作错误"),
    SAR_MKEY_NOT_EXISTS(0x0B000033, "移动软密码设备不存在"),
    SAR_MKEY_LOCKED(0x0B000034, "移动软密码设备已停用"),
    SAR_MKEY_REVOKED(0x0B000035, "移动软密码设备已注销"),
    SAR_APPLICATION_NAME_NOT_EXISTS(0x0B000036, "应用不存在"),
    SAR_APPLICATION_NAME_STOP(0x0B000037, "应用已停用"),
    SAR_APPLICATION_NAME_CANLL(0x0B000038, "应用已注销"),
    SAR_NET_CON_NOT_EXIST_ERROR(0x0B000039, "网络返回容器不存在"),
    SAR_CERT_NOT_FOUNT(0x0B000040, "证书不存在"),
    SAR_CERT_LOCKED(0x0B000041, "证书已冻结"),
    SAR_CERT_REVOKED(0x0B000042, "证书已吊销"),
    SAR_CERT_EXPIRED(0x0B000043, "证书已过期"),
    SAR_CERT_NOT_ACTIVATE(0x0B000044, "证书未激活"),
    SAR_NET_CHECK_CERT_HMAC_ERROR(0x0B000045, "网络校验证书HMAC失败"),
    SAR_NET_USER_STATUS_ERROR(0x0B000046, "用户状态异常"),
    SAR_NET_VERIFY_ERROR(0x0B000047, "网络验签失败"),
    /**
     * A user who cancels, for example by dismissing a PIN dialog, gets this code rather than a
     * failure code.
     */
    SAR_USER_CANCEL_OPERATION(0x0B000048, "用户取消操作"),
    SAR_NET_VERIFY_PIN_ERROR(0x0B000049, "网络验PIN失败"),
    SAR_NET_VERIFY_LISENSE_ERROR(0x0B00004A, "license检验失败"),
    NET_NO_WHITE_LIST(0x0B00004B, "未添加白名单"),
    SAR_NET_SYSTEM_ERROR(0x0B00004C, "网络返回系统异常"),
    /**
     * 8009 is decimal, which is 0x1F49, far below the 0x0B000000 range, so a range check on the
     * prefix would not catch it.
     */
    NETWORKEXCEPTION(8009, "网络请求异常");

    /**
     * Both fields are final, so each constant's code and text are fixed when the enum loads.
     */
    private final int resultCode;
    private final String resultDesc;

    ResultCodeConstant(int resultCode, String resultDesc) {
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }
}
