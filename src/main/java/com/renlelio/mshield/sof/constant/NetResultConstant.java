/*
 * Lists server result codes as enum constants, each with a code string and a description, and
 * converts a network response into an MKeyResultVo. transferSOFResultVo rejects a null response or
 * an empty code, logs the raw code and message, then maps known server codes to ResultCodeConstant
 * entries. Unknown codes pass through as their integer value, with the server description and the
 * code appended to the message. The mapping uses string literals rather than these enum constants,
 * so changing a constant's code does not change the translation.
 */
package com.renlelio.mshield.sof.constant;

import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.utils.LogUtil;
import com.renlelio.mshield.sof.utils.SofStringUtil;
import com.renlelio.mshield.sof.utils.network.entity.NetResultVo;

public enum NetResultConstant {
    /**
     * 错误码枚举类型
     */
    //响应
    NET_OK("0000", "成功"),
    NET_NET_PARAM_ERROR("0001", "网络参数错误"),
    NET_NET_OPR_ERROR("0002", "网络操作错误"),
    NET_MKEY_NOT_EXISTS("0020", "移动软密码设备不存在"),
    NET_MKEY_LOCKED("0021", "移动软密码设备已停用"),
    NET_MKEY_REVOKED("0022", "移动软密码设备已注销"),
    NET_APPLICATION_NAME_NOT_EXISTS("0030", "应用不存在"),
    NET_APPLICATION_NAME_STOP("0031", "应用已停用"),
    NET_APPLICATION_NAME_CANLL("0032", "应用已注销"),
    NET_NET_CON_NOT_EXIST_ERROR("0040", "网络返回容器不存在"),
    NET_CERT_NOT_FOUNT("0050", "证书不存在"),
    NET_CERT_LOCKED("0051", "证书已冻结"),
    NET_CERT_REVOKED("0052", "证书已吊销"),
    NET_CERT_EXPIRED("0055", "证书已过期"),
    NET_CERT_NOT_ACTIVATE("0056", "证书未激活"),
    NET_NET_CHECK_CERT_HMAC_ERROR("0100", "网络校验证书HMAC失败"),
    NET_BUSI_ACCOUNT_NOT_EXISTS("0160", "用户不存在"),
    NET_NET_USER_STATUS_ERROR("0161", "用户状态异常"),
    NET_NET_VERIFY_ERROR("0180", "网络验签失败"),
    NET_NET_VERIFY_PIN_ERROR("0190", "网络验PIN失败"),
    NET_NET_VERIFY_LISENSE_ERROR("0191", "license检验失败"),
    NET_NET_SYSTEM_ERROR("9999", "网络返回系统异常"),
    //白名单
    NET_NO_WHITE_LIST("0150","未添加白名单"),
    //客户端提示
    NET_NETWORK_ERROR("8005", "网络服务异常"),
    IMPORTD_EVCERTIFI_CAT_EERROR("8004", "导入设备加密证书失败"),
    NET_RESPONSE_PARAMS_ERROR("8003", "接口响应参数处理异常"),
    NET_PARAM_ADD_FAILURE("8002", "接口请求参数添加失败"),
    NET_REQUEST_PARAMS_ERROR("8001", "请求参数处理异常"),
    /**
     * The 8xxx codes are not cases in transferSOFResultVo, so a response carrying one comes back
     * as the bare number, e.g. "8006" gives 8006.
     */
    NETTIMEOUT("8006","网络超时"),
    NETCONNECTTIMEOUT("8007","网络请求超时"),
    REQUESTTIMEOUT("8008","服务连接拒绝"),
    NETWORKEXCEPTION("8009","网络请求异常");

    /**
     * Both fields can be changed through the setters. Each enum constant is a single shared
     * instance, so a setter call changes the value for every user in the process.
     */
    private String resultDesc;
    private String resultCode;

    NetResultConstant(String code, String desc) {
        this.resultCode = code;
        this.resultDesc = desc;
    }

    public static MKeyResultVo transferSOFResultVo(NetResultVo netResult) {
        // This check runs before the code is parsed or logged. A null response or empty code
        // yields SAR_IN_DATA_ERR with its description.
        if (netResult == null || SofStringUtil.isNullOrEmpty(netResult.getResultCode())) {
            MKeyResultVo mKeyResultVo = new MKeyResultVo();
            int code = ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
            mKeyResultVo.setResultCode(code);
            mKeyResultVo.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
            return mKeyResultVo;
        }
        // Logs at error level on every call that gets past the check, including success "0000".
        // The log uses getResultMsg, while the fallback message below uses getResultDesc.
        LogUtil.logError(NetResultConstant.class.getName(),
                "1NetResultConstant_transferSOFResultVo_NetResult" + "  Code : " + netResult.getResultCode() + "  Msg : " + netResult.getResultMsg());

        String err_code = netResult.getResultCode();
        MKeyResultVo mKeyResultVo = new MKeyResultVo();
        //自定义错误 其他按照安全框架错误码定义
        int code = Integer.parseInt(err_code);
        // Fallback message, kept only when no case matches. For example, desc "x" with code "7000"
        // gives "x，参考码：7000" and code 7000.
        String msg = netResult.getResultDesc() + "，参考码：" + err_code;

        // The switch compares exact text, so "150" without its leading zero takes the fallback
        // path with code 150.
        switch (err_code) {
            case "0000":
                code = ResultCodeConstant.SAR_OK.getResultCode();
                msg = ResultCodeConstant.SAR_OK.getResultDesc();
                break;

            case "0001":
                code = ResultCodeConstant.SAR_NET_PARAM_ERROR.getResultCode();
                msg = ResultCodeConstant.SAR_NET_PARAM_ERROR.getResultDesc();
                break;
            case "0002":
                code = ResultCodeConstant.SAR_NET_OPR_ERROR.getResultCode();
                msg = ResultCodeConstant.SAR_NET_OPR_ERROR.getResultDesc();
                break;

            case "0020":
                code = ResultCodeConstant.SAR_MKEY_NOT_EXISTS.getResultCode();
                msg = ResultCodeConstant.SAR_MKEY_NOT_EXISTS.getResultDesc();
                break;
            case "0021":
                code = ResultCodeConstant.SAR_MKEY_LOCKED.getResultCode();
                msg = ResultCodeConstant.SAR_MKEY_LOCKED.getResultDesc();
                break;

            case "0022":
                code = ResultCodeConstant.SAR_MKEY_REVOKED.getResultCode();
                msg = ResultCodeConstant.SAR_MKEY_REVOKED.getResultDesc();
                break;

            case "0030":
                code = ResultCodeConstant.SAR_APPLICATION_NAME_NOT_EXISTS.getResultCode();
                msg = ResultCodeConstant.SAR_APPLICATION_NAME_NOT_EXISTS.getResultDesc();
                break;

            case "0031":
                code = ResultCodeConstant.SAR_APPLICATION_NAME_STOP.getResultCode();
                msg = ResultCodeConstant.SAR_APPLICATION_NAME_STOP.getResultDesc();
                break;
            case "0032":
                code = ResultCodeConstant.SAR_APPLICATION_NAME_CANLL.getResultCode();
                msg = ResultCodeConstant.SAR_APPLICATION_NAME_CANLL.getResultDesc();
                break;
            case "0040":
                code = ResultCodeConstant.SAR_NET_CON_NOT_EXIST_ERROR.getResultCode();
                msg = ResultCodeConstant.SAR_NET_CON_NOT_EXIST_ERROR.getResultDesc();
                break;

            // "0160" shares the "0050" branch, so both yield SAR_CERT_NOT_FOUNT.
            case "0160":
            case "0050":
                code = ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultCode();
                msg = ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultDesc();
                break;

            case "0051":
                code = ResultCodeConstant.SAR_CERT_LOCKED.getResultCode();
                msg = ResultCodeConstant.SAR_CERT_LOCKED.getResultDesc();
                break;

            case "0052":
                code = ResultCodeConstant.SAR_CERT_REVOKED.getResultCode();
                msg = ResultCodeConstant.SAR_CERT_REVOKED.getResultDesc();
                break;

            case "0055":
                code = ResultCodeConstant.SAR_CERT_EXPIRED.getResultCode();
                msg = ResultCodeConstant.SAR_CERT_EXPIRED.getResultDesc();
                break;

            case "0056":
                code = ResultCodeConstant.SAR_CERT_NOT_ACTIVATE.getResultCode();
                msg = ResultCodeConstant.SAR_CERT_NOT_ACTIVATE.getResultDesc();
                break;
            case "0100":
                code = ResultCodeConstant.SAR_NET_CHECK_CERT_HMAC_ERROR.getResultCode();
                msg = ResultCodeConstant.SAR_NET_CHECK_CERT_HMAC_ERROR.getResultDesc();
                break;
            // This branch uses ResultCodeConstant.NET_NO_WHITE_LIST rather than a SAR_ entry.
            case "0150":
                code = ResultCodeConstant.NET_NO_WHITE_LIST.getResultCode();
                msg = ResultCodeConstant.NET_NO_WHITE_LIST.getResultDesc();
                break;
            case "0161":
                code = ResultCodeConstant.SAR_NET_USER_STATUS_ERROR.getResultCode();
                msg = ResultCodeConstant.SAR_NET_USER_STATUS_ERROR.getResultDesc();
                break;

            case "0180":
                code = ResultCodeConstant.SAR_NET_VERIFY_ERROR.getResultCode();
                msg = ResultCodeConstant.SAR_NET_VERIFY_ERROR.getResultDesc();
                break;
            case "0190":
                code = ResultCodeConstant.SAR_NET_VERIFY_PIN_ERROR.getResultCode();
                msg = ResultCodeConstant.SAR_NET_VERIFY_PIN_ERROR.getResultDesc();
                break;
            case "0191":
                code = ResultCodeConstant.SAR_NET_VERIFY_LISENSE_ERROR.getResultCode();
                msg = ResultCodeConstant.SAR_NET_VERIFY_LISENSE_ERROR.getResultDesc();
                break;

            case "9999":
                code = ResultCodeConstant.SAR_NET_SYSTEM_ERROR.getResultCode();
                msg = ResultCodeConstant.SAR_NET_SYSTEM_ERROR.getResultDesc();
                break;
        }
        // Both fields are set on every path that reaches here, whether or not a case matched.
        mKeyResultVo.setResultCode(code);
        mKeyResultVo.setResultDesc(msg);
        return mKeyResultVo;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

}
