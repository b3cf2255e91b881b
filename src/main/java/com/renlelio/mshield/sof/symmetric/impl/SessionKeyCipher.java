/*
 * Holds one symmetric key on a device and uses it to encrypt and decrypt Base64 text. A key is
 * loaded in one of two ways. importSessionKey opens the named application, verifies the PIN, opens
 * the named container and imports the Base64-decoded session key there. importSessionKeyWithSrc
 * zero-pads raw key bytes and sets them directly on the device. Both leave the handle in
 * keyHandle, which encryptData and decryptData require and which is dropped after a failed encrypt
 * or decrypt, so a new import is then needed. Outcomes are also published through the static
 * ProcessCode code and description fields.
 */
package com.renlelio.mshield.sof.symmetric.impl;

import com.renlelio.mshield.hskf.constant.HskfConstants;
import com.renlelio.mshield.hskf.result.HskfResult;
import com.renlelio.mshield.hskf.interfaces.HSKF_AgreeKey;
import com.renlelio.mshield.hskf.interfaces.HSKF_Appliction;
import com.renlelio.mshield.hskf.interfaces.HSKF_Container;
import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.sof.constant.AlgorithmConstants;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.constant.SoResultConstant;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.symmetric.SymmetricWithPin;
import com.renlelio.mshield.sof.ui.base.BaseUiParams;
import app.util.Base64Utils;
import com.renlelio.mshield.sof.utils.LogUtil;
import com.renlelio.mshield.sof.utils.SofStringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description message对称密钥加密实现类
 */
public class SessionKeyCipher implements SymmetricWithPin{

    private HSKF_Device device;  //设备对象;

    /**
     * Set by openApplication; the PIN check and openContainer both depend on it.
     */
    private HSKF_Appliction application;  //应用对象

    /**
     * Set by openContainer; importKey imports the session key into it.
     */
    private HSKF_Container container;   //容器对象;

    /**
     * Null until a successful import; closeKey resets it, and encrypt and decrypt report
     * SAR_KEY_NOT_FOUNT while it is null.
     */
    private HSKF_AgreeKey keyHandle;   //密钥句柄

    private String containerName; //容器名称

    /**
     * Used both to open the application and as the key under which the PIN is cached.
     */
    private String appName;

    /**
     * Normalised name from AlgorithmConstants, used only to choose the IV length.
     */
    private String algorithmName;

    /**
     * Numeric algorithm id handed to the device when a key is imported or set.
     */
    private int algorithm;

    /**
     * message对称密钥加密对象初始化 用于Android环境
     * @param device        设备对象
     * @param appName       应用名
     * @param containerName 对称密钥容器名
     * @param extra         额外信息
     * @param algName       对称算法名
     */
    public SessionKeyCipher(HSKF_Device device, String appName, String containerName, String extra, String algName){
        this.device = device;
        this.appName = appName;
        this.containerName = containerName;
        // Both values are derived from algName once, here, and nothing later changes them.
        this.algorithm = AlgorithmConstants.getSymmAlgBySymmAlgName(algName);
        this.algorithmName = AlgorithmConstants.getSymmNameBySymmAlgName(algName);
    }

    private MKeyResultVo openApplication(){
        // Starts as SAR_CERT_NOT_EXIST, which is returned unchanged when the device lists no
        // applications or does not list this one.
        MKeyResultVo mKeyResultVo = new MKeyResultVo();
        mKeyResultVo.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
        mKeyResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
        List<String> appNames = this.device.HSKF_EnumApplication();
        if (appNames != null){
            if (appNames.contains(appName)){
                // The application is opened only when appName is among the enumerated names; a
                // null handle becomes SAR_UNKNOWN_ERR.
                this.application = device.HSKF_OpenApplication(appName);   //已知应用名
                mKeyResultVo.setResultCode(this.application != null ?
                        ResultCodeConstant.SAR_OK.getResultCode() :
                        ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
                mKeyResultVo.setResultDesc(this.application != null ?
                        ResultCodeConstant.SAR_OK.getResultDesc() :
                        ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
            }
        }
        return mKeyResultVo;
    }

    private MKeyResultVo openContainer(){
        MKeyResultVo mKeyResultVo = new MKeyResultVo();
        mKeyResultVo.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
        mKeyResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
        // Depends on openApplication having run first; with no application the result stays
        // SAR_CERT_NOT_EXIST.
        if (application != null){
            List<String> containerNames = application.HSKF_EnumContainer();
            if (containerNames != null){
                if (containerNames.contains(containerName)){
                    // Same rule as openApplication: only a listed container is opened, and a null
                    // handle maps to SAR_UNKNOWN_ERR.
                    this.container = application.HSKF_OpenContainer(containerName);   //已知容器名
                    mKeyResultVo.setResultCode(this.container != null ?
                            ResultCodeConstant.SAR_OK.getResultCode() :
                            ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
                    mKeyResultVo.setResultDesc(this.container != null ?
                            ResultCodeConstant.SAR_OK.getResultDesc() :
                            ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
                }
            }
        }
        return mKeyResultVo;
    }

    private void closeKey(){
        if (keyHandle != null){
            // The close result is only logged.
            HskfResult result = keyHandle.HSKF_CloseKeyOperatin();
            LogUtil.logVerbose("----------close(keyHandle)---------->", "1SymmetricImpl_close_" + result.getResultCode());
        }
        // Cleared even if closing failed, so later encrypt and decrypt calls stop with
        // SAR_KEY_NOT_FOUNT until a new import.
        keyHandle = null;
    }

    /**
     * 导入会话密钥
     * @param sessionKey     String类型的会话密钥;
     * @return 导入结果
     */
    private MKeyResultVo importKey(String sessionKey) {
        // Expects openApplication to have succeeded; importSessionKey calls this only after the
        // PIN check passes.
        MKeyResultVo openContainerVo = openContainer();
        if (openContainerVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()){
            return openContainerVo;
        }

        byte[] sessionkey;
        try {
            sessionkey = Base64Utils.decode(sessionKey);
        }catch (Exception e){
            // Text that is not valid Base64 is reported with the session key length error code,
            // the same code as a rejected import.
            openContainerVo.setResultCode(ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR.getResultCode());
            openContainerVo.setResultDesc(ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR.getResultDesc());
            return openContainerVo;
        }

        LogUtil.logError("---------asyAlg---------->","1SymmetricImpl_encrypt_" + algorithm);
        LogUtil.logError("---------sessionKey.getBytes()---------->","2SymmetricImpl_encrypt_...." + sessionkey);
        LogUtil.logError("---------会话密钥长度---------->","3SymmetricImpl_encrypt_...." + sessionkey.length);
        // container is non-null here, because openContainer returns SAR_OK only after a non-null
        // open. A null handle from the import is reported as SAR_SESSION_KEY_LEN_ERR.
        keyHandle = container.HSKF_ImportSessionKey(algorithm, sessionkey);
        if (keyHandle != null) {
            openContainerVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
            openContainerVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
        }else{
            openContainerVo.setResultCode(ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR.getResultCode());
            openContainerVo.setResultDesc(ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR.getResultDesc());
        }
        return openContainerVo;
    }

    @Override
    public byte[] decryptData(String encryptData) {
        Map<String, Object> map = new HashMap<>();
        map.put("encryptData",encryptData);
        // Parameter validation comes first. On failure its code goes to ProcessCode and null is
        // returned, the pattern every failure path below follows.
        MKeyResultVo mKeyResultVo = SofStringUtil.validateSofParams(map);
        if (mKeyResultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            ProcessCode.resultCode = mKeyResultVo.getResultCode();
            ProcessCode.resultDesc = mKeyResultVo.getResultDesc();
            return null;
        }

        LogUtil.logVerbose("-------入参encryptData------->", "1SymmetricImpl_decryptData_" + encryptData);
        // With no imported key, nothing is attempted and SAR_KEY_NOT_FOUNT is published.
        if (keyHandle == null) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_KEY_NOT_FOUNT.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_KEY_NOT_FOUNT.getResultDesc();
            return null;
        } else {
            // The IV is 16 bytes for SM4 and AES, whose blocks are 16 bytes, and 8 bytes for other
            // algorithms. encryptData picks the same IV, so both directions agree.
            String iv = "asdqwerf";
            if ("SM4".equals(algorithmName) || "AES".equals(algorithmName)){
                iv = "asdqwerfdxcvasdf";
            }
            // Decryption is re-initialised on every call, so each call handles one complete
            // ciphertext with that IV.
            HskfResult result = keyHandle.HSKF_DecryptInit(iv.getBytes(), 0, 0);
            int resultCode = result.getResultCode();
            LogUtil.logVerbose("----------解密初始化结果码---------->", "2SymmetricImpl_decryptData_...." + resultCode);
            if (resultCode != ResultCodeConstant.SAR_OK.getResultCode()) {   //解密初始化失败
                ProcessCode.resultCode = ResultCodeConstant.SAR_SYM_DEC_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_SYM_DEC_FAILED.getResultDesc();
                return null;
            }
            byte[] encryptDataByte = null;
                try {
                    // Base64 decoding happens after init; a bad string reports SAR_SYM_DEC_FAILED
                    // and leaves the key open.
                    encryptDataByte = Base64Utils.decode(encryptData);
                }catch (Exception e){
                    ProcessCode.resultCode = ResultCodeConstant.SAR_SYM_DEC_FAILED.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_SYM_DEC_FAILED.getResultDesc();
                    return null;
                }
            LogUtil.logVerbose("----------encryptDataByte---------->", "3SymmetricImpl_decryptData_" + encryptDataByte);
            byte[] dedata = keyHandle.HSKF_Decrypt(encryptDataByte);
            LogUtil.logVerbose("----------解密结果码---------->", "4SymmetricImpl_decryptData_" + resultCode);
            if (dedata != null){
                LogUtil.logVerbose("---------解密后的值-------->","5SymmetricImpl_decryptData_-->>" + dedata);
                ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                return dedata;
            }else {
                ProcessCode.resultCode = ResultCodeConstant.SAR_SYM_DEC_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_SYM_DEC_FAILED.getResultDesc();
                // A failed decrypt drops the key handle, so the caller must import again before
                // the next operation.
                this.closeKey();
                return null;
            }
        }
    }

    @Override
    public String encryptData(byte[] inputData) {
        Map<String, Object> map = new HashMap<>();
        map.put("inputData",inputData);
        // Same validation and null-with-ProcessCode pattern as decryptData.
        MKeyResultVo mKeyResultVo = SofStringUtil.validateSofParams(map);
        if (mKeyResultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            ProcessCode.resultCode = mKeyResultVo.getResultCode();
            ProcessCode.resultDesc = mKeyResultVo.getResultDesc();
            return null;
        }

        if (keyHandle == null) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_KEY_NOT_FOUNT.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_KEY_NOT_FOUNT.getResultDesc();
            return null;
        } else {
            String iv = "asdqwerf";
            if ("SM4".equals(algorithmName) || "AES".equals(algorithmName)){
                iv = "asdqwerfdxcvasdf";
            }
            // Encryption is initialised on each call with the algorithm-dependent IV.
            HskfResult result = keyHandle.HSKF_EncryptInit(iv.getBytes(), 0, 0);
            int resultCode = result.getResultCode();
            LogUtil.logVerbose("--------resultCode------------>", "1SymmetricImpl_encryptData_...." + resultCode);
            if (resultCode != ResultCodeConstant.SAR_OK.getResultCode()) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_SYM_ENC_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_SYM_ENC_FAILED.getResultDesc();
                return null;
            }

            byte[] encBytes = keyHandle.HSKF_Encrypt(inputData);
            LogUtil.logVerbose("--------单组数据加密结果------------>", "2SymmetricImpl_encryptData_...." + resultCode);
            if (encBytes == null){
                ProcessCode.resultCode = ResultCodeConstant.SAR_SYM_ENC_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_SYM_ENC_FAILED.getResultDesc();
                // As in decryptData, a failed encrypt drops the key handle.
                this.closeKey();
                return null;
            }

            // The ciphertext is returned Base64-encoded, which is the form decryptData decodes.
            String str = Base64Utils.encode(encBytes);
            LogUtil.logVerbose("--------str------------>","3SymmetricImpl_encryptData_...." + str);
            if (str != null){
                ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
            }
            return str;
        }
    }

    @Override
    public boolean importSessionKey(String symmKey, String pin){
        Map<String, Object> map = new HashMap<>();
        // Both the key and the PIN go through validateSofParams before any device call.
        map.put("sessionKey",symmKey);
        map.put("pin",pin);
        MKeyResultVo symmKeyResultVo = SofStringUtil.validateSofParams(map);
        if (symmKeyResultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            ProcessCode.resultCode = symmKeyResultVo.getResultCode();
            ProcessCode.resultDesc = symmKeyResultVo.getResultDesc();
            return false;
        }

        // Order matters: the application must be open before the PIN can be verified on it, and
        // importKey later opens the container inside it.
        symmKeyResultVo = openApplication();
        if (symmKeyResultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()){
            ProcessCode.resultCode = symmKeyResultVo.getResultCode();
            ProcessCode.resultDesc = symmKeyResultVo.getResultDesc();
            return false;
        }

        // USER_PIN_TYPE selects the user PIN for this check.
        HskfResult hskfResult = this.application.HSKF_VerifyPIN(HskfConstants.USER_PIN_TYPE, pin);
        // The device code is mapped to a SOF result and published even when verification fails, so
        // a wrong PIN leaves its own status in ProcessCode.
        symmKeyResultVo = SoResultConstant.transferSOFResultVo(hskfResult.getResultCode());
        ProcessCode.resultCode = symmKeyResultVo.getResultCode();
        ProcessCode.resultDesc = symmKeyResultVo.getResultDesc();
        // Zero is success; any other code returns false without importing.
        if (hskfResult.getResultCode() == 0) {
            symmKeyResultVo = importKey(symmKey);
            ProcessCode.resultCode = symmKeyResultVo.getResultCode();
            ProcessCode.resultDesc = symmKeyResultVo.getResultDesc();
            if (symmKeyResultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()){
                return false;
            }else {
                // On success the PIN is cached under appName, the key the prompting classes read
                // when given the same application name, so they skip the dialog afterwards.
                BaseUiParams.addUserPin(this.appName, pin);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean importSessionKeyWithSrc(byte[] src){
        // No PIN, application or container is involved here; the raw bytes are set straight on the
        // device.
        Map<String, Object> map = new HashMap<>();
        map.put("sessionKey",src);
        MKeyResultVo symmKeyResultVo = SofStringUtil.validateSofParams(map);
        if (symmKeyResultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            ProcessCode.resultCode = symmKeyResultVo.getResultCode();
            ProcessCode.resultDesc = symmKeyResultVo.getResultDesc();
            return false;
        }

        LogUtil.logDebug("-----sessionKey------->", "1SymmetricImpl_importSessionKeyWithSrc_" + src);
        LogUtil.logDebug("-----sessionKeyByteLenth------->","2SymmetricImpl_importSessionKeyWithSrc_" + src.length);
        // Keys longer than 24 bytes are rejected with SAR_IN_DATA_ERR; anything up to 24 bytes
        // goes on.
        if(24 < src.length)
        {
            ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();
            return false;
        }else {
            byte[] keyValue;
            // The key is copied into a fixed 30-byte buffer whose remaining bytes are zero. For a
            // 16-byte key, bytes 0 to 15 hold the key and bytes 16 to 29 are 0x00.
            keyValue = new byte[30];             //新建大数组
            System.arraycopy(src,0,keyValue,0,src.length);

            LogUtil.logDebug("-----sessionKeyByteLenth2------->","3SymmetricImpl_importSessionKeyWithSrc_" + src.length);
            // Buffer bytes from src.length up to index 29 end up as 0x00; this write and the loop
            // below set them explicitly.
            keyValue[src.length] = 0x00; //在后面补一个0x00
            for(int i = src.length;i<30;i++){
                keyValue[i] = 0x00;
            }

            // The padded buffer and the algorithm id go to the device, which returns the key
            // handle that encryptData and decryptData use.
            keyHandle = device.HSKF_SetSymmKey(keyValue, algorithm);
            if (keyHandle != null) {
                ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                return true;
            }else {
                // A null handle is reported as SAR_UNKNOWN_ERR, and keyHandle stays null.
                ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc();
                return false;
            }
        }
    }


}
