/*
 * Builds and opens PKCS#7 digital envelopes with a key container on an HSKF device, and pulls
 * plaintext, signature or certificate out of PKCS#7 signed data. Opening runs as follows: verify
 * the user PIN on the application, open the container, ASN.1-decode the envelope, import the
 * wrapped session key and decrypt. Building runs as follows: parse the recipient certificate,
 * export a session key wrapped with its public key, encrypt the data and wrap everything in an
 * envelope. Results and failures are reported through the shared static fields of ProcessCode as
 * well as the return value, so callers must read those fields right after each call.
 * openApplication must run before openContainer, which fails while no application handle is
 * stored.
 */
package com.renlelio.mshield.sof.pkcs7.impl;

import android.util.Base64;

import com.renlelio.mshield.hskf.constant.HskfConstants;
import com.renlelio.mshield.hskf.result.HskfSessionKeyData;
import com.renlelio.mshield.hskf.result.HskfResult;
import com.renlelio.mshield.hskf.interfaces.HSKF_AgreeKey;
import com.renlelio.mshield.hskf.interfaces.HSKF_Appliction;
import com.renlelio.mshield.hskf.interfaces.HSKF_Container;
import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.hskf.util.BufferUtils;
import com.renlelio.mshield.sof.constant.AlgorithmConstants;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.constant.SoResultConstant;
import com.renlelio.mshield.sof.entity.CertInfo;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.P7EnvDataInfo;
import com.renlelio.mshield.sof.entity.P7SignDataInfo;
import com.renlelio.mshield.sof.pkcs7.PKCS7WithPin;
import com.renlelio.mshield.sof.ui.base.BaseUiParams;
import com.renlelio.mshield.sof.utils.Asn1CertUtil;
import app.util.Base64Utils;
import com.renlelio.mshield.sof.utils.LogUtil;
import com.renlelio.mshield.sof.utils.SofStringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PKCS7有PIN码接口实现类
 */
public class PKCS7PinImpl implements PKCS7WithPin {

    /**
     * Application and container handles are filled in lazily by openApplication and openContainer
     * and reused by later calls on this instance.
     */
    private HSKF_Device device;
    private HSKF_Appliction application;
    private HSKF_Container container;


    private String applicationName;
    private String containerName;
    private String asymAlgName;

    public PKCS7PinImpl(HSKF_Device device, String applicationName, String containerName, String asymAlgName){
        this.device = device;
        this.applicationName = applicationName;
        this.containerName = containerName;
        this.asymAlgName = asymAlgName;
    }

    /**
     * 导出会话密钥句柄
     *
     * @param symName 对称算法名
     * @return 会话密钥句柄
     */
    private HskfSessionKeyData exportSessionKey(String symName, byte[] enCert) {
        // Stays null when the container cannot be opened or the asymmetric algorithm is neither
        // RSA nor SM2; callers treat null as failure.
        HskfSessionKeyData agreeKey = null;

        String asyName = AlgorithmConstants.getAsyNameByAsyAlgName(asymAlgName);

        // Depends on openApplication having already stored an application handle; otherwise this
        // returns SAR_CERT_NOT_EXIST and no key is exported.
        MKeyResultVo mKeyResultVo = openContainer();
        if (mKeyResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
            int symm = AlgorithmConstants.getSymmAlgBySymmAlgName(symName);

            // The asymmetric algorithm name configured at construction selects the export call,
            // and the symmetric name is first mapped to its numeric algorithm id.
            if ("RSA".equals(asyName)) {
                agreeKey = container.HSKF_RSAExportSessionKey(symm, enCert);
            }
            else if ("SM2".equals(asyName)) {
                agreeKey = container.HSKF_ECCExportSessionKey(symm, enCert, HskfConstants.ECC_EXPORT_FLAG);
            }

        }

        return agreeKey;
    }

    /**
     * 打开应用
     *
     * @return 结果Code
     */
    private MKeyResultVo openApplication() {
        // Starts with SAR_CERT_NOT_EXIST so that a device with no application of this name reports
        // that code and leaves the application field unchanged.
        MKeyResultVo result = new MKeyResultVo();
        result.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
        result.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());

        List<String> applicationList = device.HSKF_EnumApplication();
        // A null list from the device is treated the same as an application that is not listed.
        if (applicationList != null && applicationList.contains(this.applicationName)) {
            // The handle is stored in the field because openContainer and PIN verification both
            // use it later.
            application = device.HSKF_OpenApplication(applicationName);

            ResultCodeConstant resultCode;
            if(application != null){
                resultCode = ResultCodeConstant.SAR_OK;
            }
            else{
                resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR;
            }
            result.setResultCode(resultCode.getResultCode());
            result.setResultDesc(resultCode.getResultDesc());
        }

        return result;
    }

    /**
     * 解析数字信封
     *
     * @param p7Data Base64编码的P7数字信封
     * @return 解密后的明文
     */
    private String decryptEnvelope(String p7Data) {
        /*
         * 解密数字信封<br>
         *  1.对经P7信封DER编码的数字数据进行ASN.1解码验证<br>
         *  2.调用私钥解算出会话密钥<br>
         *  3.用会话密钥解出明文<br>
         */
        byte[] p7Decode;

        LogUtil.logError("------------p7DataDecode--------->","1PKCS7Impl_analyzeEnvlope_P7数字信封-->>"+p7Data);
        try {
            // A payload that is not valid Base64 fails here with SAR_DIS_ENV_FAILED before any
            // device work is done.
            p7Decode = Base64Utils.decode(p7Data);
        } catch (Exception e) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultDesc();
            return null;
        }

        // Opening the container sets the container field that decryptSessionData uses to import
        // the session key.
        MKeyResultVo containerCode = openContainer();// 打开容器
        if (containerCode.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode() || (p7Decode == null && p7Decode.length<=0)) {
            ProcessCode.resultCode = containerCode.getResultCode();
            ProcessCode.resultDesc = containerCode.getResultDesc();
            return null;
        }

        //解析P7格式的数字信封
        P7EnvDataInfo info = Asn1CertUtil.getInstance().analyzeP7EnvelopedData(p7Decode);
        if (null != info) {
            // 非对称算法
            int asymId = info.getAsyAlgorithm();
            // 对称算法
            int symId = info.getSymAlgorithm();
            // 密钥密文
            byte[] keyData = info.getKeyCipherData();
            // 密钥密文长度
            int keyLen = info.getKeyCipherDataLen();
            // 加密密文
            byte[] encData = info.getCipherData();
            // 加密密文长度
            int encDataLen = info.getCipherDataLen();
            LogUtil.logError("---------parseP7EnvelopedData-------->","2PKCS7Impl_analyzeEnvlope_--非对称算法->>>"
                    + asymId + "--对称算法->>>" + symId+ "--密钥密文长度--"+keyLen);
            LogUtil.logError("---------ImportSessionKey-------->","3PKCS7Impl_analyzeEnvlope_--会话密钥密文->>>" + Base64Utils.encodeLength(keyData,keyLen));
            LogUtil.logError("---------ImportSessionKey-------->","4PKCS7Impl_analyzeEnvlope_--加密密文->>>" + Base64Utils.encodeLength(encData,encDataLen));
            String pLainText = null;
            /**
             * 解析P7信封数据<br>
             * Input:
             * 1.密文P7信封<br>
             *
             * Output:
             * 1.字符串格式的明文<br>
             */
            String symName = AlgorithmConstants.getSymmNameBySymmAlg(symId);
            // SM4 and AES get the 16-character literal, matching their 16-byte block; every other
            // algorithm gets the 8-character one, matching an 8-byte block; encryptEnvelope picks
            // the same literals, so both sides line up.
            byte[] keyBytes = ("SM4".equals(symName) || "AES".equals(symName)) ? "asdqwerfdxcvasdf".getBytes() : "asdqwerf".getBytes();
            // The wrapped key is cut to its declared length, and the ciphertext is rebuilt from
            // its length-limited encoding, so bytes past the declared lengths are not used.
            byte[]plainTextBytes = decryptSessionData(symId, BufferUtils.copyOf(keyData, keyLen), keyBytes, 0, 0, Base64.decode(Base64Utils.encodeLength(encData,encDataLen).getBytes(), Base64.NO_WRAP));
            if(plainTextBytes != null){
                try {
                    // The plaintext bytes are turned into a String with the platform default
                    // charset.
                    pLainText = new String(plainTextBytes);
                    ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                    LogUtil.logError("---------Decrypt-------->","5PKCS7Impl_analyzeEnvlope_--解密后的明文-->>");
                    return pLainText;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached when the envelope cannot be parsed or decryption returns null, so every such
        // failure reports SAR_DIS_ENV_FAILED.
        ProcessCode.resultCode = ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultCode();
        ProcessCode.resultDesc = ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultDesc();
        return null;
    }

    /**
     * 解密数字信封
     *
     * @param symmAlg        对称算法
     * @param sessionKeyData 会话密钥密文
     * @param keyBytes       初始向量
     * @param plainData      密文
     * @return 返回解密后的数据
     */
    private byte[] decryptSessionData(int symmAlg, byte[] sessionKeyData, byte[] keyBytes, int iv, int encryptType, byte[] plainData) {
        // The container unwraps the session key with its private key; a null handle means the
        // import failed and the method returns null.
        HSKF_AgreeKey agreeKey = container.HSKF_ImportSessionKey(symmAlg, sessionKeyData);
        byte[] decrypted = null;
        if(agreeKey != null){
            int rlt;
            rlt = agreeKey.HSKF_DecryptInit(keyBytes,iv,encryptType).getResultCode();

            LogUtil.logError("---------DecryptInit-------->","5PKCS7Impl_analyzeEnvlope_---结果码>>>"+rlt);
            // Decryption runs only when init succeeds, but the key handle is closed whether or not
            // it did, so no handle is left open.
            if (rlt == ResultCodeConstant.SAR_OK.getResultCode())
                decrypted = agreeKey.HSKF_Decrypt(plainData);

            rlt = agreeKey.HSKF_CloseKeyOperatin().getResultCode();
            LogUtil.logError("----p7数字信封----关闭会话秘钥句柄结果码-->>","6PKCS7Impl_analyzeEnvlope_"+rlt+"...");
        }

        return decrypted;
    }

    private byte[] encryptSessionData(HSKF_AgreeKey agreeKey,byte[] iv,int b_DirectionCrypt, int b_EncryptFlag,byte[] plainData) {
        int encInitResult;
        if(agreeKey != null){
            // Callers pass 0 for both direction and flag; a result code of 0 is taken as success.
            encInitResult = agreeKey.HSKF_EncryptInit(iv,b_DirectionCrypt,b_EncryptFlag).getResultCode();
            LogUtil.logVerbose("----------encInitResult----------->","1PKCS7Impl_encryptP7_返回的结果"+encInitResult);
            if(encInitResult==0){
                byte[] encData = agreeKey.HSKF_Encrypt(plainData);
                // The key operation is closed after encryption and also on the failed-init path
                // below, so the exported handle is always released when it is not null.
                agreeKey.HSKF_CloseKeyOperatin();
                return encData;
            }
            agreeKey.HSKF_CloseKeyOperatin();
        }
        return null;
    }

    /**
     * 打开容器
     *
     * @return 结果Code
     */
    private MKeyResultVo openContainer() {

        MKeyResultVo result = new MKeyResultVo();
        // Same default as openApplication: a missing container name reports SAR_CERT_NOT_EXIST.
        result.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
        result.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());

        // Guards against being called before openApplication has stored a handle.
        if (application == null)
            return result;

        List<String> containerList = application.HSKF_EnumContainer();
        if (containerList != null && containerList.contains(containerName)) {
            container = application.HSKF_OpenContainer(containerName);

            ResultCodeConstant resultCode;
            if(container != null){
                resultCode = ResultCodeConstant.SAR_OK;
            }
            else{
                resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR;
            }

            result.setResultCode(resultCode.getResultCode());
            result.setResultDesc(resultCode.getResultDesc());
        }

        return result;
    }

    /**
     * 解析数字信封
     *
     * @param pin     用户PIN码
     * @param p7Data  P7数字信封
     * @return 解密后的明文
     */
    public String decryptWithPin(String pin, String p7Data) {
        // Both inputs go through the shared parameter validator, whose result code decides whether
        // any device work happens.
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("p7Data", p7Data);
        params.put("pin", pin);
        MKeyResultVo mKeyResultVo = SofStringUtil.validateSofParams(params);
        if (mKeyResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
            mKeyResultVo = openApplication();// 打开应用
            if (mKeyResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                // PIN verification must succeed on the application before the container's private
                // key can be used for unwrapping.
                HskfResult verifyPIN = application.HSKF_VerifyPIN(HskfConstants.USER_PIN_TYPE, pin);//验证用户PIN码
                // The device's result code is turned into an SOF code and description and
                // published at once, so a wrong PIN is reported even though null is returned.
                mKeyResultVo = SoResultConstant.transferSOFResultVo(verifyPIN.getResultCode());//将底层代码结果转换结果码和结果描述
                ProcessCode.resultCode = mKeyResultVo.getResultCode();
                ProcessCode.resultDesc = mKeyResultVo.getResultDesc();
                if (verifyPIN.getResultCode() ==  ResultCodeConstant.SAR_OK.getResultCode()) {
                    String resStr = decryptEnvelope(p7Data);
                    // The PIN is cached under the application name only when decryption gives
                    // non-empty text; PKCS7WithoutPinImpl reads this cache to skip the PIN dialog
                    // next time.
                    if(!SofStringUtil.isNullOrEmpty(resStr)){
                        BaseUiParams.addUserPin(applicationName,pin);
                    }
                    return resStr;
                }
                return null;
            }
        }

        // Reached when validation or opening the application fails; their result is published as
        // the process result.
        ProcessCode.resultCode = mKeyResultVo.getResultCode();
        ProcessCode.resultDesc = mKeyResultVo.getResultDesc();
        return null;
    }

    public String encryptEnvelope(String hexPubKey, String symName, byte[] p7Data) {
        String symmName;
        String asyName;
        int asymId;				// 非对称算法
        int symId;
        //1、非对称算法获取

        asyName = AlgorithmConstants.getAsyNameByAsyAlgName(asymAlgName);

        //2、获取对称算法名
        symmName = AlgorithmConstants.getSymmNameBySymmAlgName(symName);

        Map<String, Object> params = new HashMap<>();
        params.put("cert", hexPubKey);
        params.put("symAlg", symName);
        params.put("asymAlg", asymAlgName);
        params.put("inputData",p7Data);

        // Only these five symmetric names are accepted; any other value returns null with
        // SAR_NOT_SUPPORT_YET_ERR and no validation or device access.
        if("SM4_ECB".equals(symName) || "SM4_CBC".equals(symName) || "3DES_ECB".equals(symName) || "DES_CBC".equals(symName) || "AES_ECB".equals(symName)){
            LogUtil.logDebug("PKCS7Impl","PKCS7Impl_envDataLogicp7算法通过");
            MKeyResultVo mKeyResultVo = SofStringUtil.validateSofParams(params);
            if (mKeyResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                mKeyResultVo = openApplication();// 打开应用
                if (mKeyResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                    LogUtil.logVerbose("----------校验参数通过----------->","1PKCS7Impl_envDataLogic_校验参数通过");
                    //3、封装公钥证书结构体有效性验证
                    try {
                        LogUtil.logVerbose("----------封装数字信封----------->","2PKCS7Impl_envDataLogic_----证书入参---->>>"+hexPubKey);
                        // The certificate argument is Base64-decoded into DER bytes, which are
                        // used both to read the public key and as the recipient certificate in the
                        // envelope.
                        byte[] userCert = Base64Utils.decode(hexPubKey);
                        LogUtil.logVerbose("----------校验参数通过----------->","3PKCS7Impl_envDataLogic_校验参数通过"+userCert);
                        if (userCert != null || userCert.length >= 0) {
                            CertInfo certInfo = Asn1CertUtil.getInstance().parseCertInfo(userCert);
                            LogUtil.logError("----------certInfo----------->","4PKCS7Impl_envDataLogic_校验参数通过"+certInfo);
                            if (null != certInfo) {
                                // The session key is exported wrapped under the certificate's
                                // public key, which is stored in Base64 inside CertInfo.
                                HskfSessionKeyData sessionKey = exportSessionKey(symName, Base64Utils.decode(certInfo.getPublicKey()));
                                if(sessionKey != null){
                                    // Uses the same block-size rule as decryptEnvelope: 16
                                    // characters for SM4 and AES, 8 for the DES variants.
                                    byte[] iv = ("SM4".equals(symmName) || "AES".equals(symmName)) ? "asdqwerfdxcvasdf".getBytes() : "asdqwerf".getBytes();
                                    byte[] enData = encryptSessionData(sessionKey.getAgreeKey(),iv,0,0,p7Data);
                                    if(enData != null){

                                        //5、P7非对称和对称算法获取
                                        asymId = AlgorithmConstants.getAsyAlgByAsyAlgName(asymAlgName);
                                        symId = AlgorithmConstants.getSymmAlgBySymmAlgName(symName);
                                        // 生成数字信封,包装session key和加密数据
                                        LogUtil.logVerbose("----------makeP7EnvelopedData----------->","5PKCS7Impl_envDataLogic_--对称算法-->>"+ symId + "--非对称算法-->>" + asymId);
                                        // The envelope holds the ciphertext, the wrapped session
                                        // key, both algorithm ids, the recipient certificate and
                                        // the init value, and comes back as a String.
                                        String p7Envelope = Asn1CertUtil.getInstance().makeP7EnvelopedData(
                                                enData, enData.length,
                                                symId,sessionKey.getData(),sessionKey.getData().length,asymId,
                                                userCert, iv);
                                        //6、生成加密数字信封
                                        if (null != p7Envelope) {
                                            LogUtil.logVerbose("----------makeP7EnvelopedData----------->","6PKCS7Impl_envDataLogic_--数字信封--->>>"+p7Envelope);
                                            ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                                            ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                                            return p7Envelope;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.logError("PKCS7","Exception："+e.getMessage());
                        e.printStackTrace();
                    }
                    // Any failure or exception after the application opens (bad certificate, no
                    // session key, failed encryption or envelope building) ends up as
                    // SAR_ENV_FAILED.
                    ProcessCode.resultCode = ResultCodeConstant.SAR_ENV_FAILED.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_ENV_FAILED.getResultDesc();
                    return null;
                }
            }
            // Reached when validation or opening the application fails; the inputs are logged and
            // that failure code is published.
            LogUtil.logError("PKCS7","1envDataLogic参数错误： "+hexPubKey+"|"+symName+"|"+asymAlgName+"|"+p7Data);

            ProcessCode.resultCode = mKeyResultVo.getResultCode();
            ProcessCode.resultDesc = mKeyResultVo.getResultDesc();
        }else{
            ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultDesc();
        }
        return null;
    }

    @Override
    public String disEnvData(String pinCode, String p7Data) {
        return decryptWithPin(pinCode, p7Data);
    }

    @Override
    public String envData(String certHex, String symName, byte[] p7Data) {
        return encryptEnvelope(certHex, symName, p7Data);
    }

    @Override
    public String getP7SignDataInfo(String p7Data, int signData, int p7Type) {
        // signDataType picks the part to return (1 plaintext, 2 signature value, 3 certificate)
        // and p7Type picks the format (0 attached, 1 detached).
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("p7Data", p7Data);
        params.put("signDataType", signData);
        params.put("p7Type", p7Type);

        MKeyResultVo mKeyResultVo = SofStringUtil.validateSofParams(params);
        if (ResultCodeConstant.SAR_OK.getResultCode() != mKeyResultVo.getResultCode()) {
            LogUtil.logError("PKCS7","入参错误:"+p7Data+"|"+signData+"|"+p7Data);
            ProcessCode.resultCode = mKeyResultVo.getResultCode();
            ProcessCode.resultDesc = mKeyResultVo.getResultDesc();
            return null;
        } else {

            // A detached signature holds no plaintext, so asking for the plaintext of one is
            // rejected before decoding.
            if(p7Type == 1 && signData == 1){
                ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultDesc();
                return null;
            }

            byte[] p7DataDecode;

            try {
                p7DataDecode = Base64Utils.decode(p7Data);
            } catch (Exception e) {
                LogUtil.logError("PKCS7","p7解析失败:"+e.getMessage());
                ProcessCode.resultCode = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultDesc();
                return null;
            }

            if (p7DataDecode != null && p7DataDecode.length > 0) {
                P7SignDataInfo p7DataInfo = null;
                try {
                    // A p7Type other than 0 or 1 leaves p7DataInfo null, which ends with
                    // SAR_ANAL_P7_SIGNATURE_FAILED below.
                    if (p7Type == 0) {
                        p7DataInfo = Asn1CertUtil.getInstance().analyzeP7AttachedSignData(p7DataDecode);
                    }else if(p7Type == 1){
                        p7DataInfo = Asn1CertUtil.getInstance().analyzeP7DetachedSignData(p7DataDecode);
                    }
                } catch (Exception e) {
                    LogUtil.logError("PKCS7","p7解析p7签名值信息出错:"+e.getMessage());
                    ProcessCode.resultCode = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultDesc();
                    return null;
                }

                if (p7DataInfo != null) {
                    if (signData == 1) {// signData：1原文，2签名值，3证书
                        try {
                            if (p7Type == 1) {
                                ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                                ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                                return null;
                            }
                            // For attached data the plaintext is stored in Base64; for example a
                            // p7Type of 0 and a signData of 1 return the decoded bytes read as
                            // UTF-8 text.
                            byte[] PlainDataBytes = Base64Utils.decode(p7DataInfo.getPlainData());
                            String PlainData = SofStringUtil.decodeBytes(PlainDataBytes, "utf-8");
                            ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                            ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                            return PlainData;
                        } catch (Exception e) {
                            LogUtil.logError("PKCS7", "1p7解析p7签名值信息出错" + e.getMessage());
                            ProcessCode.resultCode = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode();
                            ProcessCode.resultDesc = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultDesc();
                            return null;
                        }

                    } else if (signData == 2) {// 签名值
                        try {
                            // The signature value is returned as stored in the parse result,
                            // without further decoding.
                            String base64SignValue = p7DataInfo.getSignBlob();
                            ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                            ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                            return base64SignValue;
                        } catch (Exception e) {
                            LogUtil.logError("PKCS7", "1p7解析p7签名值信息出错" + e.getMessage());
                            ProcessCode.resultCode = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode();
                            ProcessCode.resultDesc = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultDesc();
                            return null;
                        }

                    } else if (signData == 3) {// 证书
                        try {
                            String certBase64Str = p7DataInfo.getCert();
                            ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                            ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                            return certBase64Str;
                        } catch (Exception e) {
                            LogUtil.logError("PKCS7", "1p7解析p7签名值信息出错" + e.getMessage());
                            ProcessCode.resultCode = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode();
                            ProcessCode.resultDesc = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultDesc();
                            return null;
                        }

                    } else {
                        // A signData outside 1 to 3 is not an error here: it reports SAR_OK and
                        // returns null.
                        ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                        ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                        return null;
                    }

                }

                LogUtil.logError("PKCS7", "p7解析p7签名值信息出错p7DataInfo==null");
                ProcessCode.resultCode = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultDesc();
                return null;
            } else {
                LogUtil.logError("PKCS7", "p7解析失败p7Decode为:" + p7DataDecode);
                ProcessCode.resultCode = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultDesc();
                return null;
            }
        }
    }

}
