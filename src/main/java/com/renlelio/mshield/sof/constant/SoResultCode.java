/*
 * Defines the SOF result codes as constants that each pair an int code with a text description,
 * read through getResultCode and getResultDesc. SAR_OK is zero, and every failure lies in the
 * 0x0A0000xx range. The enum gives no lookup from a number back to a constant, so a caller holding
 * a raw code has to search values() for it.
 */
package com.renlelio.mshield.sof.constant;

/**
 * The SOF interface codes that SoResultConstant.transferSOFResultVo hands on. Each keeps the value of
 * the SKF code of the same name, so a wrong PIN still comes out as 0x0A000024 and a locked PIN as
 * 0x0A000025.
 */
public enum SoResultCode {
    /**
     * The only constant with the value zero; every other constant has 0x0A000000 set, so a
     * non-zero code always means some failure.
     */
    SAR_OK(0x00000000, "操作成功"),
    /**
     * Failures count up by one from here to SAR_NOT_PERMISSION at 0x0A000043.
     */
    SAR_FAIL(0x0A000001, "失败"),
    SAR_UNKNOWNERR(0x0A000002, "SAR_UNKNOWNERR"),
    SAR_NOTSUPPORTYETERR(0x0A000003, "不支持的函数"),
    /**
     * This description is the same text as SAR_WRITEFILEERR's, so a description alone cannot tell
     * the two codes apart.
     */
    SAR_FILEERR(0x0A000004, "（文件操作错误）"),
    SAR_INVALIDHANDLEERR(0x0A000005, "SAR_INVALIDHANDLEERR"),
    SAR_INVALIDPARAMERR(0x0A000006, "无效参数"),
    SAR_READFILEERR(0x0A000007, "（文件读取错误）"),
    SAR_WRITEFILEERR(0x0A000008, "（文件操作错误）"),
    /**
     * Several constants, like this one, use their own name as the description, so that is the text
     * a caller shows for them.
     */
    SAR_NAMELENERR(0x0A000009, "SAR_NAMELENERR"),
    SAR_KEYUSAGEERR(0x0A00000A, "密钥用法错误"),
    SAR_MODULUSLENERR(0x0A00000B, "(密钥模长错误）"),
    SAR_NOTINITIALIZEERR(0x0A00000C, "未初始化"),
    SAR_OBJERR(0x0A00000D, "对象错误"),
    SAR_MEMORYERR(0x0A00000E, "内存错误"),
    SAR_TIMEOUTERR(0x0A00000F, "时间超时"),
    SAR_INDATALENERR(0x0A000010, "SAR_INDATALENERR"),
    SAR_INDATAERR(0x0A000011, "SAR_INDATAERR"),
    SAR_GENRANDERR(0x0A000012, "SAR_GENRANDERR"),
    SAR_HASHOBJERR(0x0A000013, "哈希对象错误"),
    SAR_HASHERR(0x0A000014, "SAR_HASHERR"),
    SAR_GENRSAKEYERR(0x0A000015, "SAR_GENRSAKEYERR"),
    SAR_RSAMODULUSLENERR(0x0A000016, "（RSA模长错误）"),
    SAR_CSPIMPRTPUBKEYERR(0x0A000017, "SAR_CSPIMPRTPUBKEYERR"),
    SAR_RSAENCERR(0x0A000018, "（RSA算法加密失败）"),
    SAR_RSADECERR(0x0A000019, "（RSA算法解密失败）"),
    SAR_HASHNOTEQUALERR(0x0A00001A, "(Hash值验证失败)"),
    SAR_KEYNOTFOUNTERR(0x0A00001B, "（没有找到Key）"),
    SAR_CERTNOTFOUNTERR(0x0A00001C, "（没有找到证书）"),
    SAR_NOTEXPORTERR(0x0A00001D, "SAR_NOTEXPORTERR"),
    SAR_DECRYPTPADERR(0x0A00001E, "（解密填充错误）"),
    SAR_MACLENERR(0x0A00001F, "SAR_MACLENERR"),
    SAR_BUFFER_TOO_SMALL(0x0A000020, "（缓冲区不足）"),
    SAR_KEYINFOTYPEERR(0x0A000021, "（密钥信息结构错误）"),
    SAR_NOT_EVENTERR(0x0A000022, "（无此事件）"),
    SAR_DEVICE_REMOVED(0x0A000023, "（设备已移除）"),
    SAR_PIN_INCORRECT(0x0A000024, "（PIN错误）"),
    SAR_PIN_LOCKED(0x0A000025, "（PIN锁死）"),
    SAR_PIN_INVALID(0x0A000026, "（PIN无效）"),
    SAR_PIN_LEN_RANGE(0x0A000027, "（PIN长度错误）"),
    SAR_USER_ALREADY_LOGGED_IN(0x0A000028, "(用户已登录)"),
    SAR_USER_PIN_NOT_INITIALIZED(0x0A000029, "（没有初始化用户口令）"),
    SAR_USER_TYPE_INVALID(0x0A00002A, "（PIN类型错误）"),
    SAR_APPLICATION_NAME_INVALID(0x0A00002B, "（应用名称无效）"),
    SAR_APPLICATION_EXISTS(0x0A00002C, "（应用名称已存在）"),
    SAR_USER_NOT_LOGGED_IN(0x0A00002D, "（用户没有登录）"),
    SAR_APPLICATION_NOT_EXISTS(0x0A00002E, "(应用不存在)"),
    SAR_FILE_ALREADY_EXIST(0x0A00002F, "（文件已经存在）"),
    SAR_NO_ROOM(0x0A000030, "(空间不足)"),
    SAR_FILE_NOT_EXIST(0x0A000031, "（文件不存在）"),
    SAR_REACH_MAX_CONTAINER_COUNT(0x0A000032, "（已达到最大可管理容器个数）"),
    SAR_RSA_SIGN_ERR(0x0A000033, "（RSA签名错误）"),
    SAR_RSA_VERIFY_SIGN_ERR(0x0A000034, "（RSA验证签名错误）"),
    SAR_RSA_VERIFY_SIGN_FAILD(0x0A000035, "（RSA签名无效）"),
    SAR_GEN_ECC_KEY_ERR(0x0A000036, "（生成ECC密钥对错误）"),
    SAR_ECC_MODULUS_LEN_ERR(0x0A000037, "（ECC密钥模长错误）"),
    SAR_ECC_ENC_ERR(0x0A000038, "（ECC加密错误）"),
    SAR_ECC_DEC_ERR(0x0A000039, "（ECC解密错误）"),
    SAR_ECC_SIGN_ERR(0x0A00003A, "（ECC签名错误）"),
    SAR_ECC_VERIFY_SIGN_ERR(0x0A00003B, "（ECC验证签名错误）"),
    SAR_ECC_VERIFY_SIGN_FAILD(0x0A00003C, "（ECC签名无效）"),
    SAR_GEN_SM2_KEY_ERR(0x0A00003D, "（生成SM2密钥对错误）"),
    SAR_SM2_MODULUS_LEN_ERR(0x0A00003E, "（SM2密钥模长错误）"),
    SAR_SM2_ENC_ERR(0x0A00003F, "（SM2加密错误）"),
    SAR_SM2_DEC_ERR(0x0A000040, "（SM2解密错误）"),
    SAR_MAC_ERR(0x0A000041, "（MAC计算错误）"),
    SAR_ENCRYPT_ERR(0x0A000042, "（加密数据错误）"),
    SAR_NOT_PERMISSION(0x0A000043, "（没有权限）"),
    /**
     * The numbering jumps from 0x0A000043 to 0x0A000050 here, so no constant has a value from
     * 0x0A000044 to 0x0A00004F.
     */
    SAR_DEVICE_NOTFOUND(0x0A000050, "（设备没有找到）"),
    SAR_DEVICE_NORMAL(0x0A000051, "（设备正常）"),
    SAR_DEVICE_CHANGED(0x0A000052, "（设备改变）");

    /**
     * This is the value that is compared and handed on; the constant's name or ordinal is not.
     */
    private final int resultCode;
    /**
     * Free text meant for display, in Chinese or as the bare constant name; nothing branches on
     * it.
     */
    private final String resultDesc;

    /**
     * Both fields are final and set only here, so each constant's code and text stay fixed for the
     * life of the process.
     */
    SoResultCode(int resultCode, String resultDesc) {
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
