/*
 * Acts as the PIN-protected front end of a security SDK: each public operation checks setup state,
 * gets a worker object from the shared MKeyWithPin (certificate, asymmetric, symmetric, signature
 * or PKCS#7), runs one call on it and packs the outcome into a CCITResultVo. HSOF_Initialize must
 * run first, because it stores the user scene passed to every worker lookup and sets the isInit
 * flag that most operations require. Status codes usually come from the static ProcessCode fields,
 * read after the worker call, or from the worker's own result object where one is returned. A few
 * operations, such as hashing, file and key deletion, enumeration and the HTTP cipher pair, run
 * without requiring that flag.
 */
package com.renlelio.mshield.hsof.sdk.impl;

import android.content.Context;

import com.renlelio.mshield.hskf.container.SoftDeviceImpl;
import com.renlelio.mshield.hsof.util.AlgorithmUtil;
import com.renlelio.mshield.hsof.util.SubjectUtil;
import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.interfaces.ApplyInfo;
import com.renlelio.mshield.hsof.interfaces.EncKeyInfo;
import com.renlelio.mshield.hsof.sdk.SafeBoxWithPin;
import com.renlelio.mshield.sof.asymmetric.AsymmetricWithPin;
import com.renlelio.mshield.sof.certoper.CertOperWithPin;
import com.renlelio.mshield.sof.constant.ConfigManager;
import com.renlelio.mshield.sof.constant.ConstantPartOfConfig;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.entity.ApplyCertResultVo;
import com.renlelio.mshield.sof.entity.CertInfo;
import com.renlelio.mshield.sof.entity.GenCSRResultVo;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.SignResultVo;
import com.renlelio.mshield.sof.factory.MKeyFactory;
import com.renlelio.mshield.sof.mkey.MKeyWithPin;
import com.renlelio.mshield.sof.pkcs7.PKCS7WithPin;
import com.renlelio.mshield.sof.signature.SignatureWithPin;
import com.renlelio.mshield.sof.symmetric.SymmetricWithPin;
import com.renlelio.mshield.sof.symmetric.impl.PinDecryptingCipher;
import com.renlelio.mshield.sof.utils.BaseUtil;
import com.renlelio.mshield.sof.utils.LogUtil;
import com.renlelio.mshield.sof.utils.SofStringUtil;

import java.util.List;

/**
 * 需要密码的模式
 */
 public class SafeBoxWithPinImpl implements SafeBoxWithPin {
    /**
     * Result object for the current call; most operations replace it with a fresh instance on
     * entry and return it, so a later call on the same instance overwrites this field while
     * objects returned earlier stay with their callers.
     */
    private CCITResultVo mCCITResultVo;
    /**
     * Source of every worker instance and of the device-level calls (initialize, deleteFile,
     * deleteKey, enumeration, PIN change and unlock); built once in the constructor from the
     * Context.
     */
    private MKeyWithPin mKeyWithPin;
    /**是否初始化*/
    private boolean isInit = false;
    /**
     * User scene stored by HSOF_Initialize and passed as the first argument to each get*Instance
     * lookup; it stays null until that method runs, and HSOF_DisEnvData and HSOF_UpdateCertStatus
     * test it for null explicitly.
     */
    private String userScene;

    /**
     * Gets the MKeyWithPin from MKeyFactory; no scene or init state is set here, so the object
     * starts with isInit false.
     */
    public SafeBoxWithPinImpl(Context context) {
        mKeyWithPin = MKeyFactory.getMKeyWithPinInstance(context);
    }
    /**
     * Copies the configured server URL into both the interface URL and the base URL before device
     * or network steps; returns SAR_OK normally and SAR_GETIPPORT_ERROR if an exception is thrown,
     * which callers compare against to stop early.
     */
    private CCITResultVo getipport() {
        CCITResultVo ccitResultVo = new CCITResultVo();
        try {
            // Chained assignment: server_url is written to ConfigManager.INTERFACE_URL, and that
            // value then to ConstantPartOfConfig.base_url, so both static fields hold the same
            // string afterwards.
            ConstantPartOfConfig.base_url = ConfigManager.INTERFACE_URL = ConstantPartOfConfig.server_url;
            ccitResultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
            ccitResultVo.setResultMsg(ResultCodeConstant.SAR_OK.getResultDesc());
            return ccitResultVo;
        }catch (Exception e){
            // The exception is printed and turned into an error result instead of being rethrown,
            // so callers always receive a result object here.
            e.printStackTrace();
            ccitResultVo.setResultCode(ResultCodeConstant.SAR_GETIPPORT_ERROR.getResultCode());
            ccitResultVo.setResultMsg(ResultCodeConstant.SAR_GETIPPORT_ERROR.getResultDesc());
            return ccitResultVo;
        }
    }
    /**
     * Applies for a certificate: after the init check it gets a certificate worker for the
     * algorithm, card number, card type and sign flag, then picks the personal or enterprise
     * request by applyInfo.isUser() and copies the code, message and both certificates from the
     * worker's result.
     */
    @Override
    public CCITResultVo HSOF_ApplyCert(ApplyInfo applyInfo, String pin, String mAlgType, String cardNo, int cardType, boolean isSgin) {
        mCCITResultVo = new CCITResultVo();
        ApplyCertResultVo mApplyCertResultVo = null;
        if(!isInit){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogUtil.logError("HSOF_ApplyCert", userScene+"    未初始化     "+ isInit);
            return mCCITResultVo;
        }
        CertOperWithPin certOperWithoutPin = mKeyWithPin.getCertOperInstance(userScene, mAlgType,cardNo,cardType,isSgin,"","");
        // Preset from ProcessCode so that, if the worker lookup returned null, the caller still
        // receives whatever status the lookup left there.
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if (certOperWithoutPin!=null) {
            // SubjectUtil builds the subject from applyInfo: userSubject for a person,
            // enterpriseSubject otherwise; both request calls pass 0 and an empty string after the
            // PIN.
            if (applyInfo.isUser()) {
                /** 获取用户申请证书业务服务类的实列，自然人证书申请*/
                mApplyCertResultVo = certOperWithoutPin.applyUserCert(SubjectUtil.userSubject(applyInfo), pin,0,"");
            } else {
                mApplyCertResultVo = certOperWithoutPin.applyEnterpriseCert(SubjectUtil.enterpriseSubject(applyInfo), pin,0,"");
            }
            // Replaces the preset status with the worker's own result, so ProcessCode is not
            // consulted again on this path.
            mCCITResultVo.setResultCode(mApplyCertResultVo.getResultCode());
            mCCITResultVo.setResultMsg(mApplyCertResultVo.getResultDesc());
            mCCITResultVo.setSignCert(mApplyCertResultVo.getSignCert());
            mCCITResultVo.setEncCert(mApplyCertResultVo.getEncCert());
        }else {
            LogUtil.logError("HSOF_ApplyCert", userScene+"    certOperWithoutPin为null"+ mCCITResultVo.toString());
        }
        return mCCITResultVo;
    }

    /**
     * 非对称私钥解密
     * @param priKeyData  私钥加密后获取到的密文
     * @param aliasBoxType 别名
     * @param pin  操作私钥所需要用到pin码
     * @param isRegular  是否是常规
     * @return CCITResultVo 同上
     */
    @Override
    public CCITResultVo HSOF_AsymDecrypt(String priKeyData, String aliasBoxType, String pin,boolean isRegular) {
        // Decrypts with the scene's private key: after the init check it gets an asymmetric worker
        // for aliasBoxType and passes the ciphertext, PIN and isRegular through; the decrypted
        // bytes go into outByteData.
        mCCITResultVo = new CCITResultVo();
        if(!isInit){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogUtil.logError("HSOF_AsymDecrypt", userScene+"    未初始化     "+ isInit);
            return mCCITResultVo;
        }
        /** 得到非对称PIN操作类的实例 */
        AsymmetricWithPin asymmetricWithoutPin = mKeyWithPin.getAsymmetricInstance(userScene,aliasBoxType);
        //2、解密数据
        if(asymmetricWithoutPin!=null){
            // Only reached with a non-null worker; on a null worker outByteData stays unset and
            // only the status below tells the caller what happened.
            mCCITResultVo.setOutByteData(asymmetricWithoutPin.priKeyDecrypt(priKeyData,pin,isRegular));
        }else {
            LogUtil.logError("HSOF_AsymDecrypt", userScene+"    asymmetricWithoutPin为null"+ProcessCode.resultCode +"  "+ProcessCode.resultDesc);
        }
        // Status is read from ProcessCode on both paths, after the decrypt call or after the
        // failed lookup, so it reflects the last status written there.
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        return mCCITResultVo;
    }

    @Override
    public CCITResultVo HSOF_AsymEncrypt(byte[] data, String aliasBoxType) {
        // Encrypts with the scene's exchange certificate: a certificate worker is fetched first,
        // with aliasBoxType as algorithm and SubjectUtil.keyLength(aliasBoxType) as length, and
        // its exported exchange certificate is then handed to the asymmetric worker as the public
        // key source.
        mCCITResultVo = new CCITResultVo();
        if(!isInit){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogUtil.logError("HSOF_AsymEncrypt", userScene+"    未初始化     "+ isInit);
            return mCCITResultVo;
        }
        //1、获取服务器公钥证书
        CertOperWithPin certOperWithoutPin = mKeyWithPin.getCertOperInstance(userScene, aliasBoxType,"", SubjectUtil.keyLength(aliasBoxType),true,"","");
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if (certOperWithoutPin!=null) {
            // The exported certificate string becomes the key argument of pubKeyEncrypt below, so
            // this export has to happen before the asymmetric call.
            String mCertBase64=certOperWithoutPin.exportExChangeUserCert();
            //2、非对称公钥加密数据
            AsymmetricWithPin asymmetricWithoutPin = mKeyWithPin.getAsymmetricInstance(userScene,aliasBoxType);
            if(asymmetricWithoutPin!=null){
                // data is the plaintext; the encrypted result is stored as a string in outData.
                mCCITResultVo.setOutData(asymmetricWithoutPin.pubKeyEncrypt(mCertBase64,data));
            }else {
                LogUtil.logError("HSOF_AsymEncrypt", userScene+"    asymmetricWithoutPin为null"+ProcessCode.resultCode +"  "+ProcessCode.resultDesc);
            }
            // Re-read after the encrypt call, replacing the status preset right after the
            // certificate lookup.
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        }else {
            LogUtil.logError("HSOF_AsymEncrypt", userScene+"    certOperWithoutPin为null"+ProcessCode.resultCode +"  "+ProcessCode.resultDesc);
        }
        return mCCITResultVo;
    }

    @Override
    public CCITResultVo HSOF_AsymEncrypt(byte[] data, String certBoxType,String pubkeyBase64) {
        // Same as the two-argument form except the caller supplies the public key in Base64, so no
        // certificate worker is looked up; certBoxType only selects the asymmetric worker.
        mCCITResultVo = new CCITResultVo();
        if(!isInit){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogUtil.logError("HSOF_AsymEncrypt", userScene+"    未初始化     "+ isInit+pubkeyBase64);
            return mCCITResultVo;
        }
        //2、非对称公钥加密数据
        AsymmetricWithPin asymmetricWithoutPin = mKeyWithPin.getAsymmetricInstance(userScene,certBoxType);
        if(asymmetricWithoutPin!=null){
            mCCITResultVo.setOutData(asymmetricWithoutPin.pubKeyEncrypt(pubkeyBase64,data));
        }else {
            LogUtil.logError("HSOF_AsymEncrypt", userScene+"    asymmetricWithoutPin为null"+ProcessCode.resultCode +"  "+ProcessCode.resultDesc);
        }
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        return mCCITResultVo;
    }
    /**
     * 解析信封数据，获取原始密文数据。使用明文进行保护
     * @param envelopData 信封数据
     * @return byte[] 输出解析后的原始密文数据
     */
    @Override
    public byte[] HSOF_DecMsg(String envelopData) {
        // Delegates straight to MKeyWithPin with no init check and no result object; the parsed
        // bytes are returned as they come back.
        return mKeyWithPin.decMsg(envelopData);
    }
    /**
     * 对称解密
     * @param ivData  对称算法参数
     * @param accoutPwd  要解密的密文
     * @param PinDataKey  由对称加密生成的key
     * @return CCITResultVo 同上
     */
    @Override
    public CCITResultVo HSOF_Decrypt(String ivData, String accoutPwd, byte[] PinDataKey) {
        // Symmetric decryption with a caller-supplied session key: the algorithm name is derived
        // from ivData, the worker is built with that name and ivData, the key is imported from
        // PinDataKey, and only if the import reports true is accoutPwd decrypted into outByteData.
        mCCITResultVo = new CCITResultVo();
        if(!isInit){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogUtil.logError("HSOF_Decrypt", userScene+"    未初始化     "+ isInit);
            return mCCITResultVo;
        }
        /** 对称分组模式算法类型 */
        String symmetricAlgType = AlgorithmUtil.getSymmetricAlgorithm(ivData);
        /** 获取PinDecrypting对称解密类的实例symmetricWithoutPin */
        SymmetricWithPin  symmetricWithoutPin = mKeyWithPin.getSymmetricInstance(userScene,symmetricAlgType, ivData);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if(symmetricWithoutPin!=null){
                // When the import returns false, outByteData stays unset and the returned status
                // is whatever ProcessCode holds after the import attempt.
                if (symmetricWithoutPin.importSessionKeyWithSrc(PinDataKey)) {
                    mCCITResultVo.setOutByteData(symmetricWithoutPin.decryptData(accoutPwd));
                }
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        } else {
            LogUtil.logError("HSOF_Decrypt", userScene+"    symmetricWithoutPin为null"+ mCCITResultVo.toString());
        }
        return mCCITResultVo;
    }

    /**
     * 证书延期服务
     * @param pin  PIN码
     * @param year 证书有效期
     * @param serviceCert 待延期证书
     * @return  CCITResultVo 同上
     */
    @Override
    public CCITResultVo HSOF_DeferCert(String pin, String serviceCert, int year) {
        // Extends the certificate in serviceCert by the given number of years; the worker is
        // fetched with the fixed algorithm "SM2_1", length 256 and sign flag true, with
        // serviceCert in the third argument slot.
        mCCITResultVo = new CCITResultVo();
        if(!isInit){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogUtil.logError("HSOF_DeferCert", userScene+"    未初始化     "+ isInit);
            return mCCITResultVo;
        }
        CertOperWithPin certOperWithoutPin = mKeyWithPin.getCertOperInstance(userScene, "SM2_1",serviceCert,256,true,"","");
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if (certOperWithoutPin!=null) {
            // deferCert receives the PIN, the year count and an empty string; its result supplies
            // code, message and both certificates.
            ApplyCertResultVo applyCertResultVo = certOperWithoutPin.deferCert(pin,year,"");
            mCCITResultVo.setResultCode(applyCertResultVo.getResultCode());
            mCCITResultVo.setResultMsg(applyCertResultVo.getResultDesc());
            mCCITResultVo.setSignCert(applyCertResultVo.getSignCert());
            mCCITResultVo.setEncCert(applyCertResultVo.getEncCert());
        }else {
            LogUtil.logError("HSOF_DeferCert", userScene+"    certOperWithoutPin为null"+ mCCITResultVo.toString());
        }
        return mCCITResultVo;
    }

    /**
     * 删除存储设备中的文件--不限密码
     * @param isSoft  软 or 硬
     * @param filePath  filePath
     * @return CCITResultVo 同上
     */
    @Override
    public CCITResultVo HSOF_DeleteFile(boolean isSoft,String filePath) {
        // Uses a local result object, leaving mCCITResultVo untouched, and does not check isInit,
        // so files can be deleted before HSOF_Initialize. A true return maps to SAR_OK; false maps
        // to whatever ProcessCode holds.
        CCITResultVo ccitResultVo= new CCITResultVo();
        boolean status=mKeyWithPin.deleteFile(isSoft,filePath);
        if(status){
            ccitResultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
            ccitResultVo.setResultMsg(ResultCodeConstant.SAR_OK.getResultDesc());
        }else {
            ccitResultVo.setResultCode(ProcessCode.resultCode);
            ccitResultVo.setResultMsg(ProcessCode.resultDesc);
        }
        return ccitResultVo;
    }

    /**
     * 密钥文件删除
     * @return CCITResultVo 同上
     */
    @Override
    public CCITResultVo HSOF_DeleteKey() {
        // Deletes the key through MKeyWithPin without an init check and reports the ProcessCode
        // status; isInit and userScene keep their values.
        mCCITResultVo = new CCITResultVo();
        mKeyWithPin.deleteKey();
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);

        return mCCITResultVo;
    }

    /**
     * PKCS#7数字信封的解析操作
     * @param envDatacert  盒子端接口申请证书产生的证书
     * @param envData  PKCS#7数字信封的数据
     * @param pin  PIN码
     * @return CCITResultVo 同上
     */
    @Override
    public CCITResultVo HSOF_DisEnvData(String envDatacert, String envData, String pin) {
        // Opens a PKCS#7 envelope: after the init and null checks, the PKCS#7 worker is chosen by
        // envDatacert and disEnvData is given the PIN and the envelope.
        mCCITResultVo = new CCITResultVo();
        if(!isInit){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            return mCCITResultVo;
        }
        // userScene is included because HSOF_Initialize stores nodescene without a check, so it
        // can be null even after initialization; any of the three being null returns
        // SAR_IN_DATA_ERR without touching a worker.
        if (envDatacert==null||envData==null||userScene==null) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
            return mCCITResultVo;
        }
        PKCS7WithPin pKCS7 = mKeyWithPin.getPKCS7Instance(userScene, envDatacert);
        if (pKCS7!=null) {
            String dis_data = pKCS7.disEnvData(pin,envData);
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            // The opened data is stored even if null; the status comes from ProcessCode after
            // disEnvData.
            mCCITResultVo.setOutData(dis_data);
        }else {
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        }
        return mCCITResultVo;
    }

    /**
     * 生成信封数据，原始密文数据。使用明文进行保护
     * @param data  data
     * @return String 输出生成的信封数据
     */
    @Override
    public String HSOF_EncMsg(byte[] data) {
        // Delegates to MKeyWithPin with no init check; the envelope string goes straight back to
        // the caller.
        return mKeyWithPin.encMsg(data);
    }
    /**
     * 加密数据
     * @param accoutPwd 对称算法参数
     * @param pwdData   需要加密的数据
     * @param PinDataKey 会话密钥
     * @return CCITResultVo　同上
     */
    @Override
    public CCITResultVo HSOF_Encrypt(String accoutPwd, byte[] pwdData, byte[] PinDataKey) {
        // Mirrors HSOF_Decrypt: accoutPwd is both the input to AlgorithmUtil.getSymmetricAlgorithm
        // and the parameter of getSymmetricInstance, and pwdData is encrypted only after
        // PinDataKey imports successfully.
        mCCITResultVo = new CCITResultVo();
        if(!isInit){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogUtil.logError("HSOF_Encrypt", userScene+"    未初始化     "+ isInit);
            return mCCITResultVo;
        }

        /** 对称分组模式算法类型 */
        String symmetricAlgType = AlgorithmUtil.getSymmetricAlgorithm(accoutPwd);
        /** 获取PinDecrypting对称解密类的实例symmetricWithoutPin */
        SymmetricWithPin  symmetricWithoutPin = mKeyWithPin.getSymmetricInstance(userScene,symmetricAlgType, accoutPwd);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if(symmetricWithoutPin!=null){
                if (symmetricWithoutPin.importSessionKeyWithSrc(PinDataKey)) {
                    // Encrypted output goes into outData as a string, while the decrypt path fills
                    // outByteData.
                    mCCITResultVo.setOutData(symmetricWithoutPin.encryptData(pwdData));
                }
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        } else {
            LogUtil.logError("HSOF_Encrypt", userScene+"    symmetricWithoutPin为null"+ mCCITResultVo.toString());
        }
        return mCCITResultVo;
    }
    /**
     * 枚举设备容器
     * @return CCITResultVo 同上
     */
    @Override
    public CCITResultVo HSOF_EnumApplication(String deviceType,String containerType,boolean isSoft) {
        // Needs no init: after refreshing the server URL through getipport it enumerates
        // applications for the soft flag, container type and device type, and returns only the
        // code and message of that result.
        CCITResultVo ccitResultVo=new CCITResultVo();
        CCITResultVo ccitResultVo_ipport=getipport();
        // A URL setup failure returns getipport's own result object, so the caller sees
        // SAR_GETIPPORT_ERROR rather than an enumeration status.
        if(ccitResultVo_ipport.getResultCode()== ResultCodeConstant.SAR_GETIPPORT_ERROR.getResultCode()){
            return ccitResultVo_ipport;
        }
        MKeyResultVo iSEnumApplication = mKeyWithPin.enumApplication(isSoft,containerType,deviceType);
        ccitResultVo.setResultCode(iSEnumApplication.getResultCode());
        ccitResultVo.setResultMsg(iSEnumApplication.getResultDesc());
        return ccitResultVo;
    }
    /**
     * 枚举用户场景
     * @return List 用户场景列表
     */
    @Override
    public List<String> HSOF_EnumUserScene(String deviceType,String algType,boolean isSoft) {
        // Same URL refresh as HSOF_EnumApplication but returns the scene list itself; on
        // SAR_GETIPPORT_ERROR it returns null rather than an empty list, so callers must handle
        // null.
        CCITResultVo ccitResultVo_ipport=getipport();
        if(ccitResultVo_ipport.getResultCode()== ResultCodeConstant.SAR_GETIPPORT_ERROR.getResultCode()){
            return null;
        }
        return mKeyWithPin.enumUserScene(isSoft,algType,deviceType);
    }

    /**
     * 生成信封数据
     * @param certdata 证书响应数据
     * @param envData 待封装的数据
     * @param algType 算法类型
     * @param certtype 证书类型
     * @return CCITResultVo同上
     */
    @Override
    public CCITResultVo HSOF_EnvData(String certdata, byte[] envData, String algType, String certtype) {
        // Builds a PKCS#7 envelope: all four inputs must be non-null, the worker is chosen by
        // certtype for the stored scene, and envData is called with certdata, algType and the
        // bytes.
        mCCITResultVo = new CCITResultVo();
        if(!isInit){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            return mCCITResultVo;
        }
        if (certdata==null||envData==null||algType==null||certtype==null) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
            return mCCITResultVo;
        }
        PKCS7WithPin pKCS7 = mKeyWithPin.getPKCS7Instance(userScene, certtype);
        if (pKCS7!=null) {
            String envData_str = pKCS7.envData(certdata,algType,envData);
            // Both branches set the same ProcessCode status; the only difference is that outData
            // is filled when an envelope string came back.
            if (envData_str != null) {
                mCCITResultVo.setResultCode(ProcessCode.resultCode);
                mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
                mCCITResultVo.setOutData(envData_str);
            }else {
                mCCITResultVo.setResultCode(ProcessCode.resultCode);
                mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            }
        }else {
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        }
        return mCCITResultVo;
    }

    /**
     * 获取容器中签名或加密证书
     * @param certType 签名或加密证书类型--证书类型(1:签名证书,2:加密证书)
     * @return CCITResultVo
     */
    @Override
    public CCITResultVo HSOF_ExportUserCert(int certType) {
        // Exports a certificate of the stored scene; the worker is fetched with fixed "SM2_1", an
        // empty card number, 256 and sign flag true, and certType picks which certificate is read.
        mCCITResultVo = new CCITResultVo();
        if(!isInit){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogUtil.logError("HSOF_ExportUserCert", userScene+"    未初始化     "+ isInit);
            return mCCITResultVo;
        }
        String exportUserCert = null;
        CertOperWithPin certOperWithoutPin = mKeyWithPin.getCertOperInstance(userScene, "SM2_1", "", 256, true,"","");
        if(certOperWithoutPin!=null){
            // 1 exports the signing certificate into signCert and 2 the exchange certificate into
            // encCert; any other value, e.g. 3, logs it and returns SAR_NOT_SUPPORT_YET_ERR
            // without a worker call.
            if(1==certType){
                exportUserCert=certOperWithoutPin.exportUserCert();
                mCCITResultVo.setSignCert(exportUserCert);
                mCCITResultVo.setResultCode(ProcessCode.resultCode);
                mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            }else if(2==certType) {
                exportUserCert=certOperWithoutPin.exportExChangeUserCert();
                mCCITResultVo.setEncCert(exportUserCert);
                mCCITResultVo.setResultCode(ProcessCode.resultCode);
                mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            }else {
                LogUtil.logError("HSOF_ExportUserCert", "数据错误-"+certType);
                mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultDesc());
            }
        }else {
            LogUtil.logError("HSOF_ExportUserCert","certOperWithoutPin为null "+ProcessCode.resultCode +"  "+ProcessCode.resultDesc);
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        }
        return mCCITResultVo;
    }

    /**
     * 获取证书请求文件
     * @param applyInfo  证书申请信息
     * @param pin  PIN码
     * @param mAlgType 算法类型
     * @param cardType 密钥长度
     * @return CCITResultVo 同上
     */
    @Override
    public CCITResultVo HSOF_GenCSR(ApplyInfo applyInfo, String pin, String mAlgType, int cardType) {
        // Produces a certificate signing request: mAlgType is passed as the certificate type and
        // cardType as the numeric argument with an empty card number; the request text from the
        // worker lands in csr.
        mCCITResultVo = new CCITResultVo();
        if(!isInit){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogUtil.logError("HSOF_GenCSR", userScene+"    未初始化     "+ isInit);
            return mCCITResultVo;
        }
        String certType=mAlgType;
        CertOperWithPin certOperWithoutPin = mKeyWithPin.getCertOperInstance(userScene, certType, "",cardType ,true,"","");
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if (certOperWithoutPin!=null) {
            GenCSRResultVo mGenCSRResultVo = null;
            // Person or enterprise subject chosen as in HSOF_ApplyCert, but only the PIN follows
            // the subject here.
            if (applyInfo.isUser()) {
                /** 获取用户申请证书业务服务类的实列，自然人证书申请*/
                mGenCSRResultVo = certOperWithoutPin.genUserCSR(SubjectUtil.userSubject(applyInfo), pin);
            } else {
                mGenCSRResultVo = certOperWithoutPin.genEnterpriseCSR(SubjectUtil.enterpriseSubject(applyInfo), pin);
            }
            mCCITResultVo.setResultCode(mGenCSRResultVo.getResultCode());
            mCCITResultVo.setResultMsg(mGenCSRResultVo.getResultDesc());
            mCCITResultVo.setCsr(mGenCSRResultVo.getCsr());
        }else {
            LogUtil.logError("HSOF_GenCSR","certOperWithoutPin为null"+ mCCITResultVo.toString());
        }

        return mCCITResultVo;
    }
    /**
     * 获取证书相关信息
     * @return 证书相关信息
     */
     @Override
     public CCITResultVo HSOF_GetCertItemInfo(){
         // Reads information about the signing certificate through a worker built with "SM2_1" and
         // 256; the status is read from ProcessCode both before and after getCertInfo, so a
         // failure in that call still shows up.
         mCCITResultVo = new CCITResultVo();
         if(!isInit){
             mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
             mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
             LogUtil.logError("HSOF_GetCertItemInfo", userScene+"    未初始化     "+ isInit);
             return mCCITResultVo;
         }
         CertOperWithPin certOperWithoutPin = mKeyWithPin.getCertOperInstance(userScene, "SM2_1", "", 256, true,"","");
         mCCITResultVo.setResultCode(ProcessCode.resultCode);
         mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
         if(certOperWithoutPin!=null) {
             CertInfo CertInfo = certOperWithoutPin.getCertInfo();
             mCCITResultVo.setResultCode(ProcessCode.resultCode);
             mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
             mCCITResultVo.setCertInfo(CertInfo);
         }else {
             LogUtil.logError("HSOF_GetCertItemInfo", userScene+"    certOperWithoutPin为null"+ mCCITResultVo.toString());
         }
         return mCCITResultVo;
     }
    /**
     * 获取加密证书相关信息
     * @return 证书相关信息
     */
    @Override
    public CCITResultVo HSOF_GetEncCertItemInfo(){
        // Same flow as HSOF_GetCertItemInfo but reads getEncCertInfo; both fill the same certInfo
        // field, so the caller tells them apart only by which method it called.
        mCCITResultVo = new CCITResultVo();
        if(!isInit){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogUtil.logError("HSOF_GetCertItemInfo", userScene+"    未初始化     "+ isInit);
            return mCCITResultVo;
        }
        CertOperWithPin certOperWithoutPin = mKeyWithPin.getCertOperInstance(userScene, "SM2_1", "", 256, true,"","");
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if(certOperWithoutPin!=null) {
            CertInfo CertInfo = certOperWithoutPin.getEncCertInfo();
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            mCCITResultVo.setCertInfo(CertInfo);
        }else {
            LogUtil.logError("HSOF_GetCertItemInfo", userScene+"    certOperWithoutPin为null"+ mCCITResultVo.toString());
        }
        return mCCITResultVo;
    }
    /**
     * http 对称解密
     * @param aesKey  对称算法参数
     * @param envelopData  需要解密的数据
     * @param aliasBoxType  会话密钥
     * @return CCITResultVo 同上
     */
    @Override
    public CCITResultVo HSOF_HttpDecrypt(Context context,String aesKey, String envelopData, byte[] aliasBoxType) {
        // Decrypts HTTP payloads without needing HSOF_Initialize: when isInit is false it
        // refreshes the URL and initializes the SoftDeviceImpl singleton with the new interface
        // URL, the argument 1 and a fixed string, then builds a PinDecryptingCipher on that
        // singleton directly rather than through MKeyWithPin.
        mCCITResultVo = new CCITResultVo();
        if(!isInit){
            // getipport has to run before HSKF_InitDevice because it writes
            // ConfigManager.INTERFACE_URL, which the next line reads. isInit is not set here, so
            // this setup repeats on every call until HSOF_Initialize succeeds.
            getipport();
            SoftDeviceImpl.getInstance().HSKF_InitDevice(context,ConfigManager.INTERFACE_URL,1,"111111111");
        }
        /** 获取PinDecrypting对称解密类的实例symmetricWithoutPin */
        PinDecryptingCipher  symmetricWithoutPin = new PinDecryptingCipher(SoftDeviceImpl.getInstance(),"","",AlgorithmUtil.getSymmetricAlgorithm(aesKey),aesKey);
        // The bytes in aliasBoxType are the session key source; if importing them fails,
        // outByteData stays unset and only the ProcessCode status is returned.
        if (symmetricWithoutPin.importSessionKeyWithSrc(aliasBoxType)) {
            mCCITResultVo.setOutByteData(symmetricWithoutPin.decryptData(envelopData));
        }
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        return mCCITResultVo;

    }
    /**
     * http 对称加密数据
     * @param aesKey   对称算法参数
     * @param envelopData  需要加密的数据
     * @param aliasBoxType 会话密钥
     * @return CCITResultVo　同上
     */
    @Override
    public CCITResultVo HSOF_HttpEncrypt(Context context,String aesKey,byte[] envelopData, byte[] aliasBoxType) {
        // Encrypting counterpart of HSOF_HttpDecrypt with the same lazy device setup and cipher
        // construction; the ciphertext of envelopData is stored as a string in outData.
        mCCITResultVo = new CCITResultVo();
        if(!isInit){
            getipport();
            SoftDeviceImpl.getInstance().HSKF_InitDevice(context,ConfigManager.INTERFACE_URL,1,"111111111");
            LogUtil.logError("HSOF_Encrypt", userScene+"    未初始化     "+ isInit);
        }
        /** 获取PinDecrypting对称解密类的实例symmetricWithoutPin */
        PinDecryptingCipher  symmetricWithoutPin = new PinDecryptingCipher(SoftDeviceImpl.getInstance(),"","",AlgorithmUtil.getSymmetricAlgorithm(aesKey),aesKey);
        if (symmetricWithoutPin.importSessionKeyWithSrc(aliasBoxType)) {
            mCCITResultVo.setOutData(symmetricWithoutPin.encryptData(envelopData));
        }
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        return mCCITResultVo;

    }

    /**
     * 初始化连接设备及登录容器
     * @param deviceType  deviceType
     * @param containerType  containerType
     * @param nodescene  用户场景
     * @param isSoft TRUE  软容器 false 硬容器
     * @return CCITResultVo 同上
     */
    @Override
    public CCITResultVo HSOF_Initialize(String deviceType, String containerType,String nodescene,boolean isSoft) {
        // Sets up the device session: it clears isInit and records the scene before anything can
        // fail, so a failed attempt leaves the object uninitialized even if an earlier call had
        // succeeded.
        mCCITResultVo = new CCITResultVo();
        isInit=false;
        userScene = nodescene;
        CCITResultVo ccitResultVo_ipport=getipport();
        if(ccitResultVo_ipport.getResultCode()== ResultCodeConstant.SAR_GETIPPORT_ERROR.getResultCode()){
            return ccitResultVo_ipport;
        }
        LogUtil.logError( "sdk_version", "===" + ConstantPartOfConfig.sdk_version);
        // Container login comes first; only if it returns SAR_OK is checkCert run for the scene,
        // and its result then replaces the login result.
        MKeyResultVo iSLoginApplication = mKeyWithPin.initialize(containerType,deviceType,isSoft);
        if(ResultCodeConstant.SAR_OK.getResultCode() ==iSLoginApplication.getResultCode()){
            /**检查证书是否存在*/
            iSLoginApplication = mKeyWithPin.checkCert(userScene);
            // Any checkCert code other than SAR_UNKNOWN_ERR marks the object initialized, so a
            // known non-OK code both sets isInit and is returned to the caller; a failed login
            // instead skips checkCert and returns the login code with isInit still false.
            if(iSLoginApplication.getResultCode()!=ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode()){
                isInit = true;
            }
        }
        // The returned code is the last MKeyResultVo obtained: the login result if login failed,
        // otherwise the certificate check result.
        mCCITResultVo.setResultCode(iSLoginApplication.getResultCode());
        mCCITResultVo.setResultMsg(iSLoginApplication.getResultDesc());
        return mCCITResultVo;
    }

    /**
     * 修改容器密码[限密码]
     * @param oldPIN  old密码
     * @param newPIN  new密码
     * @return CCITResultVo 同上
     */
    @Override
    public CCITResultVo HSOF_ModifyPin(String oldPIN,String newPIN) {
        // Changes the container PIN after the init check; the outcome of modifyPIN is reported
        // only through ProcessCode.
        mCCITResultVo = new CCITResultVo();
        if(!isInit){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogUtil.logError("HSOF_ModifyPin", userScene+"    未初始化     "+ isInit);
            return mCCITResultVo;
        }
        mKeyWithPin.modifyPIN(oldPIN,newPIN);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        return mCCITResultVo;
    }
    /**
     * 重发证书服务[限密码]
     * @param applyInfo    证书更新申请关键信息
     * @param pin          安全容器PIN
     * @param mAlgType     算法类型
     * @param cardNo       客户关键标识
     * @param cardType     密钥长度
     * @param signCert     签名证书
     * @param encCert      加密证书
     * @return 同上
     */
    @Override
    public CCITResultVo HSOF_ReissueCert(ApplyInfo applyInfo, String pin, String mAlgType, String cardNo,int cardType, String signCert, String encCert) {
        // Reissues a certificate: the worker is built from mAlgType, cardNo, cardType and sign
        // flag true, and the current signCert and encCert go to the personal or enterprise reissue
        // call together with the subject, PIN, 0 and an empty string.
        mCCITResultVo = new CCITResultVo();
        ApplyCertResultVo mApplyCertResultVo = null;
        if(!isInit){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogUtil.logError("HSOF_ReissueCert", userScene+"    未初始化     "+ isInit);
            return mCCITResultVo;
        }
        CertOperWithPin certOperWithoutPin = mKeyWithPin.getCertOperInstance(userScene, mAlgType, cardNo, cardType, true, "", "");
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if (certOperWithoutPin!=null) {
            if (applyInfo.isUser()) {
                /** 获取用户申请证书业务服务类的实列，自然人证书申请*/
                mApplyCertResultVo =certOperWithoutPin.reissueUserCert(SubjectUtil.userSubject(applyInfo),pin,0,"",signCert,encCert);
            } else {
                mApplyCertResultVo =certOperWithoutPin.reissueEnterpriseCert(SubjectUtil.enterpriseSubject(applyInfo),pin,0,"",signCert,encCert);
            }
            mCCITResultVo.setResultCode(mApplyCertResultVo.getResultCode());
            mCCITResultVo.setResultMsg(mApplyCertResultVo.getResultDesc());
            mCCITResultVo.setSignCert(mApplyCertResultVo.getSignCert());
            mCCITResultVo.setEncCert(mApplyCertResultVo.getEncCert());
        }else {
            LogUtil.logError("HSOF_ReissueCert", userScene+"    certOperWithoutPin为null"+ mCCITResultVo.toString());
        }
        return mCCITResultVo;
    }
    /**
     * 保存证书_导入证书及分量[不限密码]
     * @param signCert  需要保存的签名证书Base64String
     * @param signKey   签名密钥
     * @param hestCAID  云平台客户标识
     * @param cardNo    客户保护口令
     * @param certdata  证书数据
     * @param applyInfo 发证申请关键信息
     * @param partKey   加密分量的KEY
     * @param mAlgType  算法类型
     * @param cardType  证书类型，1:自然人证书；2:机构证书
     * @return CCITResultVo同上
     */
    @Override
    public CCITResultVo HSOF_SaveCert(String signCert, String signKey, String hestCAID, String cardNo, String certdata,EncKeyInfo applyInfo, String partKey, String mAlgType,  int cardType) {
        // Imports certificates and key components into the container; when not initialized it does
        // not return early but falls through to the final return carrying SAR_NOT_INITIALIZE.
        mCCITResultVo = new CCITResultVo();
        if(!isInit){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogUtil.logError("HSOF_SaveCert", userScene+"    未初始化     "+ isInit);
        }else {
            // isSign is true only when signKey is non-empty and applyInfo is non-null; it becomes
            // the sign flag of the worker lookup below.
            boolean isSign=false;
            if(!SofStringUtil.isNullOrEmpty(signKey) && applyInfo!=null){
                isSign=true;
            }
            // RSA 签名证书需要 hestCAID 与 cardNo
            if("SM2_1".equals(mAlgType)||!"RSA".equals(mAlgType)||!isSign||(hestCAID!=null&&!hestCAID.equals("")&&cardNo!=null&&!cardNo.equals(""))) {
                String signAlg = mAlgType;
                // Unlike the other lookups, hestCAID and cardNo fill the last two slots here, and
                // the key length is derived from the algorithm by SubjectUtil.keyLength.
                CertOperWithPin certOper = mKeyWithPin.getCertOperInstance(userScene, signAlg, "", SubjectUtil.keyLength(signAlg), isSign, hestCAID, cardNo);
                if (certOper != null) {
                    // cardType 1 stores a personal certificate, 2 an enterprise one; both convert
                    // applyInfo through SubjectUtil and pass "NOPadding". Any other value returns
                    // SAR_IN_DATA_ERR before ProcessCode is read.
                    if(cardType == 1){
                        certOper.saveUserCert(signCert,signKey,certdata,SubjectUtil.convertEncKeyInfo(applyInfo),partKey, "NOPadding");
                    }else if(cardType == 2){
                        certOper.saveEntCert(signCert,signKey,certdata,SubjectUtil.convertEncKeyInfo(applyInfo),partKey, "NOPadding");
                    }else {
                        LogUtil.logError("HSOF_SaveCert", "数据错误-" + cardType);
                        mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
                        mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
                        return mCCITResultVo;
                    }
                }else {
                    LogUtil.logError("HSOF_SaveCert","certOperWithoutPin为null"+ mCCITResultVo.toString());
                }
                // After a save, or with a null worker, the status is taken from ProcessCode, since
                // the save calls return nothing that is used here.
                mCCITResultVo.setResultCode(ProcessCode.resultCode);
                mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            }else {
                mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
            }
        }

        return mCCITResultVo;
    }

    /**
     * 签名操作
     * @param sourceData 待签名的原文数据
     * @param pin  PIN码
     * @param aliasBoxType 签名算法类型
     * @return CCITResultVo
     */
    @Override
    public CCITResultVo HSOF_Signature(byte[] sourceData, String pin, String aliasBoxType) {
        // Signs sourceData: the signature algorithm name is derived from aliasBoxType, both go to
        // the worker lookup, and the worker's SignResultVo supplies code, message, signer
        // certificate and signature.
        mCCITResultVo = new CCITResultVo();
        if(!isInit){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogUtil.logError("HSOF_Signature", userScene+"    未初始化     "+ isInit);
            return mCCITResultVo;
        }
        /** 非对称签名类型 */
        String signAlgType = AlgorithmUtil.getSignatureAlgorithm(aliasBoxType);
        /** 得到非对称密码算法签名操作类的实例 */
        SignatureWithPin signatureWithoutPin = mKeyWithPin.getSignatureInstance(userScene, signAlgType,aliasBoxType);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if(signatureWithoutPin!=null){
                // The PIN travels with the data to the worker; this class does not check it
                // itself.
                SignResultVo signDataResult= signatureWithoutPin.signData(sourceData,pin);
                mCCITResultVo.setResultCode(signDataResult.getResultCode());
                mCCITResultVo.setResultMsg(signDataResult.getResultDesc());
                mCCITResultVo.setSignCert(signDataResult.getCert());
                mCCITResultVo.setOutData(signDataResult.getSignData());
        }else {
            LogUtil.logError("HSOF_Signature", userScene+"    signatureWithoutPin为null"+ mCCITResultVo.toString());
        }

        return mCCITResultVo;
    }
    /**
     * P7数字签名操作
     * @param signdata 待签名的数据
     * @param pin Pin码
     * @param signCertboottype 签名算法类型
     * @param signMode 签名类型,为0 表示做P7超级签名;为1 代表做P7去原文全文签名
     * @return CCITResultVo
     */
    @Override
    public CCITResultVo HSOF_SignatureP7(byte[] signdata, String pin, String signCertboottype, int signMode) {
        // PKCS#7 signing; an uninitialized object falls through to the final return with
        // SAR_NOT_INITIALIZE rather than returning early.
        mCCITResultVo = new CCITResultVo();
        if(!isInit){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
        } else {
            if (signdata==null||signCertboottype==null||pin==null) {
                mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
                return mCCITResultVo;
            }
            /** 非对称签名类型 */
            String signAlgType = AlgorithmUtil.getSignatureAlgorithm(signCertboottype);
            /////////////////////// 得到非对称密码算法签名操作类的实例 ///////////////////////
            SignatureWithPin signatureWithoutPin = mKeyWithPin.getSignatureInstance(userScene, signAlgType,signCertboottype);
            SignResultVo signDataResult=null;
            if(signatureWithoutPin!=null) {
                // signMode 0 calls signDataByP7 and 1 calls signDataByP7De; any other value, e.g.
                // 2, returns SAR_IN_DATA_ERR, so signDataResult is never read while still null
                // from the mode choice.
                if(signMode ==0){
                    signDataResult = signatureWithoutPin.signDataByP7(signdata, pin);
                }else if (signMode ==1) {
                    signDataResult = signatureWithoutPin.signDataByP7De(signdata,pin);
                } else {
                    mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
                    mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
                    return mCCITResultVo;
                }
                // Status comes from ProcessCode here, not from signDataResult as in
                // HSOF_Signature, while signature and certificate are taken from signDataResult.
                mCCITResultVo.setResultCode(ProcessCode.resultCode);
                mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
                mCCITResultVo.setOutData(signDataResult.getSignData());
                mCCITResultVo.setSignCert(signDataResult.getCert());
            } else {
                mCCITResultVo.setResultCode(ProcessCode.resultCode);
                mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            }
        }
        return mCCITResultVo;

    }

    /**
     * SM3哈希算法
     * @param accoutPwd  待计算哈希的数据
     * @return CCITResultVo
     */
    @Override
    public CCITResultVo HSOF_Sm3Hash(String accoutPwd) {
        // Uses a local result variable that shadows the field, needs no init, and hashes with the
        // SoftDeviceImpl singleton. Null or empty input gives SAR_IN_DATA_ERR, a null or empty
        // hash gives SAR_UNKNOWN_ERR, otherwise the hash string is returned with SAR_OK.
        CCITResultVo mCCITResultVo = new CCITResultVo();
        if(!SofStringUtil.isNullOrEmpty(accoutPwd)){
            String data=BaseUtil.sm3Hash(accoutPwd,SoftDeviceImpl.getInstance());
            if(!SofStringUtil.isNullOrEmpty(data)){
                mCCITResultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_OK.getResultDesc());
                mCCITResultVo.setOutData(data);
                return mCCITResultVo;
            } else {
                mCCITResultVo.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
            }
        } else {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
        }
        return mCCITResultVo;
    }

    /**
     * 解锁pin码 -- 限密码
     * @return CCITResultVo同上
     */
    @Override
    public CCITResultVo HSOF_UnLockPin() {
        // Unlocks the PIN after the init check; unlockPIN takes no arguments here and its outcome
        // is read from ProcessCode.
        mCCITResultVo = new CCITResultVo();
        if(!isInit){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogUtil.logError("HSOF_UnLockPin", userScene+"    未初始化     "+ isInit);
            return mCCITResultVo;
        }
        mKeyWithPin.unlockPIN();
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        return mCCITResultVo;
    }

    /**
     * 证书更新[限密码]
     * @param pin 安全容器pin
     * @param mAlgType 证书类型标识
     * @param cardType 密钥长度
     * @param cardNo   客户关键标识
     * @return CCITResultVo
     */
    @Override
    public CCITResultVo HSOF_UpdateCert(String pin, String mAlgType, int cardType, String cardNo) {
        // Renews the certificate: the worker is built from mAlgType, cardNo, cardType and sign
        // flag true, and updateCert gets the PIN, 0 and an empty string; its result supplies code,
        // message and both certificates.
        mCCITResultVo = new CCITResultVo();
        if(!isInit){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogUtil.logError("HSOF_UpdateCert", userScene+"    未初始化     "+ isInit);
            return mCCITResultVo;
        }
        CertOperWithPin certOperWithoutPin = mKeyWithPin.getCertOperInstance(userScene, mAlgType, cardNo,cardType, true, "", "");
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if (certOperWithoutPin!=null) {
            ApplyCertResultVo applyCertResultVo = certOperWithoutPin.updateCert(pin, 0,"");
            mCCITResultVo.setResultCode(applyCertResultVo.getResultCode());
            mCCITResultVo.setResultMsg(applyCertResultVo.getResultDesc());
            mCCITResultVo.setSignCert(applyCertResultVo.getSignCert());
            mCCITResultVo.setEncCert(applyCertResultVo.getEncCert());
        }else {
            LogUtil.logError("HSOF_UpdateCert", userScene+"    certOperWithoutPin为null"+ mCCITResultVo.toString());
        }
        return mCCITResultVo;
    }

    /**
     * 证书更新提醒同步接口
     * @param mAlgType 证书类型标识
     * @param remainTime 状态标识(1、2、3)
     * @return CCITResultVo
     */
     @Override
     public CCITResultVo HSOF_UpdateCertStatus(String mAlgType,int remainTime){
         // Reports a certificate update reminder state; remainTime must be 1, 2 or 3, so e.g. 0 or
         // 4 returns SAR_IN_DATA_ERR before any worker is fetched.
         mCCITResultVo = new CCITResultVo();
         if(!isInit){
             mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
             mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
             return mCCITResultVo;
         }
         if(userScene==null||mAlgType==null||(remainTime != 1&& remainTime !=2 &&remainTime !=3)){
             mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
             mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
             return mCCITResultVo;
         }
         // The algorithm is fixed to "SM2_1" with length 256 while mAlgType is passed in the third
         // slot, the one other lookups use for a card number or certificate.
         CertOperWithPin certOperWithoutPin = mKeyWithPin.getCertOperInstance(userScene, "SM2_1", mAlgType, 256, true, "", "");
         if(certOperWithoutPin==null){
             mCCITResultVo.setResultCode(ProcessCode.resultCode);
             mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
         }else {
             MKeyResultVo mKeyResultVo = certOperWithoutPin.updateCertStatus(remainTime,"");
             mCCITResultVo.setResultCode(mKeyResultVo.getResultCode());
             mCCITResultVo.setResultMsg(mKeyResultVo.getResultDesc());
         }
         return mCCITResultVo;
     }


    /**
     * 非对称公钥验签
     * @param sourceData 原文数据
     * @param aliasBoxType 签名算法类型
     * @param signData 签名数据
     * @param pin PIN码
     * @return  CCITResultVo
     */
    @Override
    public CCITResultVo HSOF_VerSignature(byte[] sourceData, String aliasBoxType, String signData, String pin) {
        // Verifies a plain signature: the worker is chosen as in HSOF_Signature, the return value
        // of verifyData is not used, and the verdict reaches the caller only through the
        // ProcessCode status read afterwards.
        mCCITResultVo = new CCITResultVo();
        if(!isInit){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogUtil.logError("HSOF_VerSignature", userScene+"    未初始化     "+ isInit);
            return mCCITResultVo;
        }
        /** 非对称签名类型 */
        String signAlgType = AlgorithmUtil.getSignatureAlgorithm(aliasBoxType);
        /////////////////////// 得到非对称密码算法签名操作类的实例 ///////////////////////
        SignatureWithPin signatureWithoutPin = mKeyWithPin.getSignatureInstance(userScene, signAlgType,aliasBoxType);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if(signatureWithoutPin!=null){
            signatureWithoutPin.verifyData(signData, sourceData,pin);
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        }else {
            LogUtil.logError("HSOF_VerSignature", userScene+"    signatureWithoutPin为null"+ mCCITResultVo.toString());
        }

        return mCCITResultVo;
    }
    /**
     * P7数字验签操作
     * @param beVerificationData 原文数据
     * @param signCertboottype 签名算法类型
     * @param signData 签名数据
     * @param signMode 签名类型,为0 表示做P7超级签名;为1 代表做P7去原文全文签名
     * @return CCITResultVo
     */
    @Override
    public CCITResultVo HSOF_VerifyP7(byte[] beVerificationData, String signCertboottype, String signData, int signMode){
        // PKCS#7 verification; like HSOF_SignatureP7 an uninitialized object falls through to
        // SAR_NOT_INITIALIZE, and only signCertboottype and signData must be non-null up front.
        mCCITResultVo = new CCITResultVo();
        if(!isInit){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
        } else {
            if (signCertboottype==null||signData==null) {
                mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
                return mCCITResultVo;
            }
            /** 非对称签名类型 */
            String signAlgType = AlgorithmUtil.getSignatureAlgorithm(signCertboottype);
            /////////////////////// 得到非对称密码算法签名操作类的实例 ///////////////////////
            SignatureWithPin signatureWithoutPin = mKeyWithPin.getSignatureInstance(userScene, signAlgType,signCertboottype);
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            // A null worker returns the status the lookup left in ProcessCode, before any mode
            // check.
            if(signatureWithoutPin==null){
                return mCCITResultVo;
            }
            // Mode 0 verifies from signData alone; mode 1 also needs the original bytes and gives
            // SAR_IN_DATA_ERR when beVerificationData is null; any other mode, e.g. 2, also gives
            // SAR_IN_DATA_ERR. Verification results reach the caller only through ProcessCode.
            if(signMode ==0){
                signatureWithoutPin.verifyDataByP7(signData);
                mCCITResultVo.setResultCode(ProcessCode.resultCode);
                mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            } else if (signMode ==1 && beVerificationData != null) {
                signatureWithoutPin.verifyDataByP7De(signData,beVerificationData);
                mCCITResultVo.setResultCode(ProcessCode.resultCode);
                mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            } else {
                mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
            }
        }
        return mCCITResultVo;
    }
    /**
     * Exposes the flag set by HSOF_Initialize, so callers can check setup state without running an
     * operation.
     */
    public boolean isInit(){
        return isInit;
    }
}
