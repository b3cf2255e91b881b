/*
 * Translates the integer status codes returned by the device layer into MKeyResultVo objects that
 * carry an interface code and a description. The private int constants list every recognised code.
 * transferSOFResultVo switches over those constants and copies the code and description of the
 * SoResultCode member with the same name into a new result object. A code outside the list is
 * logged and passed through unchanged, paired with a fixed unknown-error text. The String fields,
 * private constructor and accessors form a separate code/description pair that the static
 * translation path never reads or writes.
 */
package com.renlelio.mshield.sof.constant;

import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.utils.LogUtil;

/**
 * Holds the known codes as compile-time int constants so they can serve as case labels in the
 * switch below. They are private, so callers hand in raw int values rather than referring to these
 * names.
 */
public class SoResultConstant {
    //操作成功
    private static final int SAR_OK = 0x00000000;

    //失败
    private static final int SAR_FAIL = 0x0A000001;

    /**
     * This constant has its own case in the switch. That case does not assign soResultCode and
     * instead reuses the SoResultCode.SAR_UNKNOWNERR preset set before the switch.
     */
    private static final int SAR_UNKNOWNERR = 0x0A000002;

    //不支持的函数
    private static final int SAR_NOTSUPPORTYETERR = 0x0A000003;

    //（文件操作错误）
    private static final int SAR_FILEERR = 0x0A000004;

    /**
     * Every constant here needs a value no other constant shares. The switch uses them all as case
     * labels, and two labels with equal values are a compile error.
     */
    private static final int SAR_INVALIDHANDLEERR = 0x0A000005;

    //无效参数
    private static final int SAR_INVALIDPARAMERR = 0x0A000006;

    //（文件读取错误）
    private static final int SAR_READFILEERR = 0x0A000007;

    //（文件操作错误）
    private static final int SAR_WRITEFILEERR = 0x0A000008;

    /**
     * Like the other constants without a note, this one is translated through the SoResultCode
     * member of the same name.
     */
    private static final int SAR_NAMELENERR = 0x0A000009;

    //密钥用法错误
    private static final int SAR_KEYUSAGEERR = 0x0A00000A;

    //(密钥模长错误）
    private static final int SAR_MODULUSLENERR = 0x0A00000B;

    //未初始化
    private static final int SAR_NOTINITIALIZEERR = 0x0A00000C;

    //对象错误
    private static final int SAR_OBJERR = 0x0A00000D;

    //内存错误
    private static final int SAR_MEMORYERR = 0x0A00000E;

    //时间超时
    private static final int SAR_TIMEOUTERR = 0x0A00000F;

    /**
     * Values run without gaps from 0x0A000001 up to 0x0A000043. Only the last three constants jump
     * to 0x0A000050 through 0x0A000052, so an input in the 0x0A000044 to 0x0A00004F range matches
     * no case and reaches the default branch.
     */
    private static final int SAR_INDATALENERR = 0x0A000010;

    private static final int SAR_INDATAERR = 0x0A000011;

    private static final int SAR_GENRANDERR = 0x0A000012;

    //哈希对象错误
    private static final int SAR_HASHOBJERR = 0x0A000013;

    private static final int SAR_HASHERR = 0x0A000014;

    private static final int SAR_GENRSAKEYERR = 0x0A000015;

    //（RSA模长错误）
    private static final int SAR_RSAMODULUSLENERR = 0x0A000016;

    private static final int SAR_CSPIMPRTPUBKEYERR = 0x0A000017;

    //（RSA算法加密失败）
    private static final int SAR_RSAENCERR = 0x0A000018;

    //（RSA算法解密失败）
    private static final int SAR_RSADECERR = 0x0A000019;

    //(Hash值验证失败)
    private static final int SAR_HASHNOTEQUALERR = 0x0A00001A;

    //（没有找到Key）
    private static final int SAR_KEYNOTFOUNTERR = 0x0A00001B;

    //（没有找到证书）
    private static final int SAR_CERTNOTFOUNTERR = 0x0A00001C;

    private static final int SAR_NOTEXPORTERR = 0x0A00001D;

    //（解密填充错误）
    private static final int SAR_DECRYPTPADERR = 0x0A00001E;

    private static final int SAR_MACLENERR = 0x0A00001F;

    //（缓冲区不足）
    private static final int SAR_BUFFER_TOO_SMALL = 0x0A000020;

    //（密钥信息结构错误）
    private static final int SAR_KEYINFOTYPEERR = 0x0A000021;

    //（无此事件）
    private static final int SAR_NOT_EVENTERR = 0x0A000022;

    //（设备已移除）
    private static final int SAR_DEVICE_REMOVED = 0x0A000023;

    //（PIN错误）
    private static final int SAR_PIN_INCORRECT = 0x0A000024;

    //（PIN锁死）
    private static final int SAR_PIN_LOCKED = 0x0A000025;

    //（PIN无效）
    private static final int SAR_PIN_INVALID = 0x0A000026;

    //（PIN长度错误）
    private static final int SAR_PIN_LEN_RANGE = 0x0A000027;

    //(用户已登录)
    private static final int SAR_USER_ALREADY_LOGGED_IN = 0x0A000028;

    //（没有初始化用户口令）
    private static final int SAR_USER_PIN_NOT_INITIALIZED = 0x0A000029;

    //（PIN类型错误）
    private static final int SAR_USER_TYPE_INVALID = 0x0A00002A;

    //（应用名称无效）
    private static final int SAR_APPLICATION_NAME_INVALID = 0x0A00002B;

    //（应用名称已存在）
    private static final int SAR_APPLICATION_EXISTS = 0x0A00002C;

    //（用户没有登录）
    private static final int SAR_USER_NOT_LOGGED_IN = 0x0A00002D;

    //(应用不存在)
    private static final int SAR_APPLICATION_NOT_EXISTS = 0x0A00002E;

    //（文件已经存在）
    private static final int SAR_FILE_ALREADY_EXIST = 0x0A00002F;

    //(空间不足)
    private static final int SAR_NO_ROOM = 0x0A000030;

    //（文件不存在）
    private static final int SAR_FILE_NOT_EXIST = 0x0A000031;

    //（已达到最大可管理容器个数）
    private static final int SAR_REACH_MAX_CONTAINER_COUNT = 0x0A000032;

    //（RSA签名错误）
    private static final int SAR_RSA_SIGN_ERR = 0x0A000033;

    //（RSA验证签名错误）
    private static final int SAR_RSA_VERIFY_SIGN_ERR = 0x0A000034;

    //（RSA签名无效）
    private static final int SAR_RSA_VERIFY_SIGN_FAILD = 0x0A000035;

    //（生成ECC密钥对错误）
    private static final int SAR_GEN_ECC_KEY_ERR = 0x0A000036;

    //（ECC密钥模长错误）
    private static final int SAR_ECC_MODULUS_LEN_ERR = 0x0A000037;

    //（ECC加密错误）
    private static final int SAR_ECC_ENC_ERR = 0x0A000038;

    //（ECC解密错误）
    private static final int SAR_ECC_DEC_ERR = 0x0A000039;

    //（ECC签名错误）
    private static final int SAR_ECC_SIGN_ERR = 0x0A00003A;

    //（ECC验证签名错误）
    private static final int SAR_ECC_VERIFY_SIGN_ERR = 0x0A00003B;

    //（ECC签名无效）
    private static final int SAR_ECC_VERIFY_SIGN_FAILD = 0x0A00003C;

    //（生成SM2密钥对错误）
    private static final int SAR_GEN_SM2_KEY_ERR = 0x0A00003D;

    //（SM2密钥模长错误）
    private static final int SAR_SM2_MODULUS_LEN_ERR = 0x0A00003E;

    //（SM2加密错误）
    private static final int SAR_SM2_ENC_ERR = 0x0A00003F;

    //（SM2解密错误）
    private static final int SAR_SM2_DEC_ERR = 0x0A000040;

    //（MAC计算错误）
    private static final int SAR_MAC_ERR = 0x0A000041;

    //（加密数据错误）
    private static final int SAR_ENCRYPT_ERR = 0x0A000042;

    //（没有权限）
    private static final int SAR_NOT_PERMISSION = 0x0A000043;

    //（设备没有找到）
    private static final int SAR_DEVICE_NOTFOUND = 0x0A000050;

    //（设备正常）
    private static final int SAR_DEVICE_NORMAL = 0x0A000051;

    //（设备改变）
    private static final int SAR_DEVICE_CHANGED = 0x0A000052;

    /**
     * The code is kept as a String, unlike the int codes the static method works with. Only the
     * constructor and setResultCode assign it.
     */
    private String resultCode;
    /**
     * The description is paired with resultCode. Neither field takes part in transferSOFResultVo,
     * which builds its own MKeyResultVo instead.
     */
    private String resultDesc;

    /**
     * Private, so only code inside this class can create instances. It stores both arguments
     * exactly as given, null included, with no checks.
     */
    private SoResultConstant(String resultCode, String resultDesc) {
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
    }

    /**
     * Builds the result by presetting the unknown-error member, then letting the switch choose the
     * SoResultCode member whose code and description become the output. For example, an input of
     * 0x0A000024 hits the SAR_PIN_INCORRECT case and returns SoResultCode.SAR_PIN_INCORRECT's code
     * and description. An input of 0x0A000044 matches nothing and comes back as code 167772228
     * with the fixed unknown text. Each call returns a newly built object and never null.
     */
    public static MKeyResultVo transferSOFResultVo(int sofResultCode) {
        // Created up front but filled only after the switch, so every branch ends in the same two
        // setter calls.
        MKeyResultVo resultVo = new MKeyResultVo();
        // Left unassigned on purpose. Java's definite-assignment rule forces every case, default
        // included, to set it before the setter reads it, so a new case that forgets this
        // assignment will not compile.
        int returnCode;
        // Unlike returnCode, this is assigned right away from the preset member, so the compiler
        // would not flag a branch that leaves it alone.
        String returnDesc;
        // This preset is the fallback member. The SAR_UNKNOWNERR case relies on it instead of
        // assigning its own, so changing this initial value also changes what that case returns.
        SoResultCode soResultCode = SoResultCode.SAR_UNKNOWNERR;
        // Every branch below overwrites this value. The preset therefore shows up in the result
        // only if some branch stops assigning returnDesc.
        returnDesc = soResultCode.getResultDesc();
        // Dispatches on the raw int. Each case label is one of the private constants above, and a
        // value matching none of them goes to default.
        switch (sofResultCode) {
            //操作成功
            case SAR_OK:
                // Success takes the same shape as the error cases: both the code and the
                // description come from the enum member, not from the input value 0.
                soResultCode = SoResultCode.SAR_OK;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //失败
            case SAR_FAIL:
                soResultCode = SoResultCode.SAR_FAIL;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //未知错误
            case SAR_UNKNOWNERR:
                // No reassignment is needed here because soResultCode still holds SAR_UNKNOWNERR
                // from its initialisation. The two reads return that member's code and
                // description.
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //不支持的函数
            case SAR_NOTSUPPORTYETERR:
                soResultCode = SoResultCode.SAR_NOTSUPPORTYETERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（文件操作错误）
            case SAR_FILEERR:
                // SAR_FILEERR and SAR_WRITEFILEERR carry the same note above their constants, yet
                // they map to different enum members. The result can therefore still tell the two
                // apart.
                soResultCode = SoResultCode.SAR_FILEERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //无效的句柄
            case SAR_INVALIDHANDLEERR:
                soResultCode = SoResultCode.SAR_INVALIDHANDLEERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //无效参数
            case SAR_INVALIDPARAMERR:
                soResultCode = SoResultCode.SAR_INVALIDPARAMERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（文件读取错误）
            case SAR_READFILEERR:
                soResultCode = SoResultCode.SAR_READFILEERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（文件操作错误）
            case SAR_WRITEFILEERR:
                soResultCode = SoResultCode.SAR_WRITEFILEERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            // Cases without a note follow the same pattern as the rest. They take the enum member
            // named like the constant and read both its code and its description from it.
            case SAR_NAMELENERR:
                soResultCode = SoResultCode.SAR_NAMELENERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //密钥用法错误
            case SAR_KEYUSAGEERR:
                soResultCode = SoResultCode.SAR_KEYUSAGEERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //(模长错误）
            case SAR_MODULUSLENERR:
                // The constant is matched by value, so this case is reached only for input
                // 0x0A00000B. It is kept apart from the RSA, ECC and SM2 length codes, each of
                // which has its own case.
                soResultCode = SoResultCode.SAR_MODULUSLENERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //未初始化
            case SAR_NOTINITIALIZEERR:
                soResultCode = SoResultCode.SAR_NOTINITIALIZEERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //对象错误
            case SAR_OBJERR:
                soResultCode = SoResultCode.SAR_OBJERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //内存错误
            case SAR_MEMORYERR:
                soResultCode = SoResultCode.SAR_MEMORYERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //时间超时
            case SAR_TIMEOUTERR:
                soResultCode = SoResultCode.SAR_TIMEOUTERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            case SAR_INDATALENERR:
                soResultCode = SoResultCode.SAR_INDATALENERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            case SAR_INDATAERR:
                soResultCode = SoResultCode.SAR_INDATAERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            case SAR_GENRANDERR:
                soResultCode = SoResultCode.SAR_GENRANDERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //哈希对象错误
            case SAR_HASHOBJERR:
                soResultCode = SoResultCode.SAR_HASHOBJERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            // Distinct from the hash-object and hash-mismatch cases. Each of the three codes maps
            // to its own enum member, never to a shared one.
            case SAR_HASHERR:
                soResultCode = SoResultCode.SAR_HASHERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            case SAR_GENRSAKEYERR:
                soResultCode = SoResultCode.SAR_GENRSAKEYERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（RSA模长错误）
            case SAR_RSAMODULUSLENERR:
                soResultCode = SoResultCode.SAR_RSAMODULUSLENERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            case SAR_CSPIMPRTPUBKEYERR:
                soResultCode = SoResultCode.SAR_CSPIMPRTPUBKEYERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（RSA算法加密失败）
            case SAR_RSAENCERR:
                soResultCode = SoResultCode.SAR_RSAENCERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（RSA算法解密失败）
            case SAR_RSADECERR:
                soResultCode = SoResultCode.SAR_RSADECERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //(Hash值验证失败)
            case SAR_HASHNOTEQUALERR:
                soResultCode = SoResultCode.SAR_HASHNOTEQUALERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（没有找到Key）
            case SAR_KEYNOTFOUNTERR:
                soResultCode = SoResultCode.SAR_KEYNOTFOUNTERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（没有找到证书）
            case SAR_CERTNOTFOUNTERR:
                soResultCode = SoResultCode.SAR_CERTNOTFOUNTERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（密钥不允许导出）
            case SAR_NOTEXPORTERR:
                soResultCode = SoResultCode.SAR_NOTEXPORTERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（解密填充错误）
            case SAR_DECRYPTPADERR:
                soResultCode = SoResultCode.SAR_DECRYPTPADERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            // Placed between the padding and buffer-size cases to match the order of the
            // constants. Case order carries no meaning in an int switch, because only the label
            // value decides which branch runs.
            case SAR_MACLENERR:
                soResultCode = SoResultCode.SAR_MACLENERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（缓冲区不足）
            case SAR_BUFFER_TOO_SMALL:
                soResultCode = SoResultCode.SAR_BUFFER_TOO_SMALL;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（密钥信息结构错误）
            case SAR_KEYINFOTYPEERR:
                soResultCode = SoResultCode.SAR_KEYINFOTYPEERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（无此事件）
            case SAR_NOT_EVENTERR:
                soResultCode = SoResultCode.SAR_NOT_EVENTERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（设备已移除）
            case SAR_DEVICE_REMOVED:
                soResultCode = SoResultCode.SAR_DEVICE_REMOVED;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（PIN错误）
            case SAR_PIN_INCORRECT:
                soResultCode = SoResultCode.SAR_PIN_INCORRECT;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（PIN锁死）
            case SAR_PIN_LOCKED:
                soResultCode = SoResultCode.SAR_PIN_LOCKED;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（PIN无效）
            case SAR_PIN_INVALID:
                soResultCode = SoResultCode.SAR_PIN_INVALID;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（PIN长度错误）
            case SAR_PIN_LEN_RANGE:
                soResultCode = SoResultCode.SAR_PIN_LEN_RANGE;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //(用户已登录)
            case SAR_USER_ALREADY_LOGGED_IN:
                soResultCode = SoResultCode.SAR_USER_ALREADY_LOGGED_IN;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（没有初始化用户口令）
            case SAR_USER_PIN_NOT_INITIALIZED:
                soResultCode = SoResultCode.SAR_USER_PIN_NOT_INITIALIZED;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（PIN类型错误）
            case SAR_USER_TYPE_INVALID:
                soResultCode = SoResultCode.SAR_USER_TYPE_INVALID;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（应用名称无效）
            case SAR_APPLICATION_NAME_INVALID:
                soResultCode = SoResultCode.SAR_APPLICATION_NAME_INVALID;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（应用名称已存在）
            case SAR_APPLICATION_EXISTS:
                soResultCode = SoResultCode.SAR_APPLICATION_EXISTS;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（用户没有登录）
            case SAR_USER_NOT_LOGGED_IN:
                soResultCode = SoResultCode.SAR_USER_NOT_LOGGED_IN;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //(应用不存在)
            case SAR_APPLICATION_NOT_EXISTS:
                soResultCode = SoResultCode.SAR_APPLICATION_NOT_EXISTS;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（文件已经存在）
            case SAR_FILE_ALREADY_EXIST:
                soResultCode = SoResultCode.SAR_FILE_ALREADY_EXIST;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //(空间不足)
            case SAR_NO_ROOM:
                soResultCode = SoResultCode.SAR_NO_ROOM;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（文件不存在）
            case SAR_FILE_NOT_EXIST:
                soResultCode = SoResultCode.SAR_FILE_NOT_EXIST;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（已达到最大可管理容器个数）
            case SAR_REACH_MAX_CONTAINER_COUNT:
                soResultCode = SoResultCode.SAR_REACH_MAX_CONTAINER_COUNT;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（RSA签名错误）
            case SAR_RSA_SIGN_ERR:
                soResultCode = SoResultCode.SAR_RSA_SIGN_ERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（RSA验证签名错误）
            case SAR_RSA_VERIFY_SIGN_ERR:
                soResultCode = SoResultCode.SAR_RSA_VERIFY_SIGN_ERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（RSA签名无效）
            case SAR_RSA_VERIFY_SIGN_FAILD:
                soResultCode = SoResultCode.SAR_RSA_VERIFY_SIGN_FAILD;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（生成ECC密钥对错误）
            case SAR_GEN_ECC_KEY_ERR:
                soResultCode = SoResultCode.SAR_GEN_ECC_KEY_ERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（ECC密钥模长错误）
            case SAR_ECC_MODULUS_LEN_ERR:
                soResultCode = SoResultCode.SAR_ECC_MODULUS_LEN_ERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（ECC加密错误）
            case SAR_ECC_ENC_ERR:
                soResultCode = SoResultCode.SAR_ECC_ENC_ERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（ECC解密错误）
            case SAR_ECC_DEC_ERR:
                soResultCode = SoResultCode.SAR_ECC_DEC_ERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（ECC签名错误）
            case SAR_ECC_SIGN_ERR:
                soResultCode = SoResultCode.SAR_ECC_SIGN_ERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（ECC验证签名错误）
            case SAR_ECC_VERIFY_SIGN_ERR:
                soResultCode = SoResultCode.SAR_ECC_VERIFY_SIGN_ERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（ECC签名无效）
            case SAR_ECC_VERIFY_SIGN_FAILD:
                soResultCode = SoResultCode.SAR_ECC_VERIFY_SIGN_FAILD;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（生成SM2密钥对错误）
            case SAR_GEN_SM2_KEY_ERR:
                soResultCode = SoResultCode.SAR_GEN_SM2_KEY_ERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（SM2密钥模长错误）
            case SAR_SM2_MODULUS_LEN_ERR:
                soResultCode = SoResultCode.SAR_SM2_MODULUS_LEN_ERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（SM2加密错误）
            case SAR_SM2_ENC_ERR:
                soResultCode = SoResultCode.SAR_SM2_ENC_ERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（SM2解密错误）
            case SAR_SM2_DEC_ERR:
                soResultCode = SoResultCode.SAR_SM2_DEC_ERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（MAC计算错误）
            case SAR_MAC_ERR:
                soResultCode = SoResultCode.SAR_MAC_ERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（加密数据错误）
            case SAR_ENCRYPT_ERR:
                soResultCode = SoResultCode.SAR_ENCRYPT_ERR;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（没有权限）
            case SAR_NOT_PERMISSION:
                soResultCode = SoResultCode.SAR_NOT_PERMISSION;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（设备没有找到）
            case SAR_DEVICE_NOTFOUND:
                // The three device-state codes at 0x0A000050 and above are translated the same way
                // as the error codes. SAR_DEVICE_NORMAL is not treated as success here; it gets
                // its own enum member like any failure.
                soResultCode = SoResultCode.SAR_DEVICE_NOTFOUND;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（设备正常）
            case SAR_DEVICE_NORMAL:
                soResultCode = SoResultCode.SAR_DEVICE_NORMAL;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //（设备改变）
            case SAR_DEVICE_CHANGED:
                soResultCode = SoResultCode.SAR_DEVICE_CHANGED;
                returnCode = soResultCode.getResultCode();
                returnDesc = soResultCode.getResultDesc();
                break;

            //未定义的错误码原样返回
            default:
                // Logs the untranslated value in decimal, because concatenating an int into a
                // String prints it in base 10. For example, 0x0A000044 appears in the log as
                // 167772228.
                LogUtil.logError("transferSOFResultVo", "SO 错误码转换成接口错误码 " + sofResultCode);
                // The raw input becomes the result code unchanged and the enum is not consulted.
                // For example, 0x0A000044 comes back as code 167772228.
                returnCode = sofResultCode;
                // The description comes from this literal rather than from SoResultCode. An
                // unlisted input therefore does not get the text of the SAR_UNKNOWNERR member,
                // even though both count as unknown.
                returnDesc = "未知错误定义";
                break;

        }

        // Both setters run on every path. Whatever returnCode and returnDesc hold when the switch
        // ends is exactly what the caller receives.
        resultVo.setResultCode(returnCode);
        resultVo.setResultDesc(returnDesc);

        // The caller gets a new object on each call, so changing one result never affects another
        // or any later translation.
        return resultVo;
    }

    /**
     * Returns the stored String as is. It is null only if null was passed to the constructor or
     * setter.
     */
    public String getResultCode() {
        return resultCode;
    }

    /**
     * Returns the stored description with no default. A null stored value comes back as null.
     */
    public String getResultDesc() {
        return resultDesc;
    }

    /**
     * Replaces the code with no validation, so an instance stays mutable after construction.
     */
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Replaces the description independently of the code. Callers that need the two to stay
     * consistent must set both themselves.
     */
    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

}
