/*
 * Implements the MKeyWithPin facade over a soft cryptographic device. It initializes the device,
 * checks and lists certificates stored as containers inside per-user applications, deletes keys
 * and files, changes or unblocks PINs, and hands out asymmetric, certificate, PKCS7, signature and
 * symmetric operation objects. initialize must succeed first: it stores the app and user
 * identifiers and sets the shared initialized flag, which many of the other methods check before
 * they touch the device. device, appId, userId and initialized are static, so all instances share
 * them, and the last initialize decides which user application the others work on. Many methods
 * also write their outcome code and description to the static ProcessCode fields, which
 * getLastError reads back.
 */
package com.renlelio.mshield.sof.mkey.impl;

import android.content.Context;
import android.util.Base64;

import com.renlelio.mshield.hskf.result.HskfResult;
import com.renlelio.mshield.hskf.container.SoftDeviceImpl;
import com.renlelio.mshield.hskf.interfaces.HSKF_Appliction;
import com.renlelio.mshield.hskf.interfaces.HSKF_Container;
import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.hskf.interfaces.HSKF_Digest;
import com.renlelio.mshield.sof.asymmetric.AsymmetricWithPin;
import com.renlelio.mshield.sof.asymmetric.impl.DevicePinAsymmetric;
import com.renlelio.mshield.sof.business.handle.service.impl.ExternalITFServiceImpl;
import com.renlelio.mshield.sof.business.handle.service.CertService;
import com.renlelio.mshield.sof.certoper.CertOperWithPin;
import com.renlelio.mshield.sof.certoper.impl.CertOperWithPinImpl;
import com.renlelio.mshield.sof.constant.ConfigManager;
import com.renlelio.mshield.sof.constant.ConstantPartOfConfig;
import com.renlelio.mshield.sof.constant.NetResultConstant;
import com.renlelio.mshield.sof.constant.ParamConstant;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.constant.SoResultConstant;
import com.renlelio.mshield.sof.entity.CertInfo;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.UserCert;
import com.renlelio.mshield.sof.mkey.MKeyWithPin;
import com.renlelio.mshield.sof.pkcs7.PKCS7WithPin;
import com.renlelio.mshield.sof.pkcs7.impl.PKCS7DeviceImpl;
import com.renlelio.mshield.sof.signature.SignatureWithPin;
import com.renlelio.mshield.sof.signature.impl.PinDecryptingSignature;
import com.renlelio.mshield.sof.symmetric.SymmetricWithPin;
import com.renlelio.mshield.sof.symmetric.impl.PinDecryptingCipher;
import com.renlelio.mshield.sof.utils.SystemInfoUtil;
import com.renlelio.mshield.sof.utils.DeviceKeyOperationUtil;
import com.renlelio.mshield.sof.utils.CipherEquipmentIdFileUtil;
import com.renlelio.mshield.sof.utils.LogUtil;
import com.renlelio.mshield.sof.utils.SofStringUtil;
import com.renlelio.mshield.sof.utils.BaseUtil;
import com.renlelio.mshield.sof.utils.CertUtil;
import com.renlelio.mshield.sof.utils.Asn1CertUtil;
import com.renlelio.mshield.sof.utils.network.entity.NetResultVo;
import com.renlelio.mshield.hskf.constant.HskfConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MKeyImpl implements MKeyWithPin {
    /**
     * Uses the runtime class name, so a subclass logs under its own name rather than MKeyImpl.
     */
    private String logTag = this.getClass().getName();
    private Context context;
    /**
     * Shared by all instances and reassigned in every constructor; every device call in this class
     * goes through this one reference.
     */
    public static HSKF_Device device;
    /**
     * Holds the application opened by checkCert, modifyPIN or unlockPIN; the other methods open
     * applications into local variables and leave this field as it was.
     */
    public HSKF_Appliction application;
    /**
     * Network service that only initialize uses, to synchronise the security policy.
     */
    private CertService service;
    /**
     * 用户标识对象ID
     */
    public static String userId;
    /**
     * Application identifier that initialize stores once its parameters pass validation. It is
     * copied into each UserCert and passed to the operation objects built by
     * getAsymmetricInstance, getCertOperInstance and getSignatureInstance.
     */
    public static String appId;
    /**
     * 设备是否初始化标识
     */
    public static boolean initialized = false;
    /**
     * Records the device type passed to the most recent initDevice call; because it is static, the
     * last call from any instance wins.
     */
    public static boolean mkeyIV2 = false;

    public MKeyImpl(Context context) {
        this.context = context;
        // This is a static assignment, so creating any MKeyImpl rebinds the device seen by every
        // instance.
        device = SoftDeviceImpl.getInstance();
        service = ExternalITFServiceImpl.getInstance(context);
    }

    /**
     * Calls HSKF_InitDevice with the configured interface URL, maps the boolean type to 1 for true
     * or 0 for false, and returns the raw device result code; callers treat 0 as success. It does
     * not set initialized, so code that needs the shared flag must go through initialize.
     */
    public int initDevice(boolean isMKeyIV2, String signServer) {
        LogUtil.logVerbose(this.logTag,"1MKeyImpl_initDevice_initDevice start");
        mkeyIV2 = isMKeyIV2;
        LogUtil.logVerbose(this.logTag,"2MKeyImpl_initDevice_isMKeyIV2 = "+isMKeyIV2);
        LogUtil.logVerbose(this.logTag,"3MKeyImpl_initDevice_HSKF_InitDevice 设备初始化");
        HskfResult ret = device.HSKF_InitDevice(context, ConfigManager.INTERFACE_URL, isMKeyIV2 ? 1 : 0, signServer);
        return ret.getResultCode();
    }

    /**
     * Sets the shared flag for every instance. initialize calls it only after a successful policy
     * sync with a usable PIN count; the method is public, so a caller can also set the flag
     * without those steps.
     */
    public void markInitialized() {
        initialized = true;
    }

    /**
     * Reports SAR_OK only when the whole chain holds: the device lists an application named by the
     * static userId, that application opens, it lists certContainerName, that container opens, and
     * it exports a non-null certificate. Any break in the chain, including a null open result,
     * falls through to SAR_CERT_NOT_FOUNT. Before initialize succeeds it returns
     * SAR_NOT_INITIALIZE; on no path does it write ProcessCode.
     */
    @Override
    public MKeyResultVo checkCert(String certContainerName) {
        MKeyResultVo resultVo = new MKeyResultVo();
        if (!initialized) {
            ResultCodeConstant resultCodeConstant = ResultCodeConstant.SAR_NOT_INITIALIZE;
            resultVo.setResultCode(resultCodeConstant.getResultCode());
            resultVo.setResultDesc(resultCodeConstant.getResultDesc());
            return resultVo;
        }
        List<String> appList = device.HSKF_EnumApplication();
        if (appList.contains(userId)) {
            application = device.HSKF_OpenApplication(userId);
            // 打开成功
            if (null != application) {
                //校验证书容器
                List<String> containerList = application.HSKF_EnumContainer();
                if (containerList.contains(certContainerName)) {
                    // 打开容器成功
                    HSKF_Container container = application.HSKF_OpenContainer(certContainerName);
                    if (null != container) {
                        byte[] cert = container.HSKF_ExportCertificate(true);
                        if (null != cert) {
                            LogUtil.logVerbose("---------校验证书状态--------->>",  "1MKeyImpl_checkCert_网络请求成功");
                            ResultCodeConstant resultCodeConstant = ResultCodeConstant.SAR_OK;
                            resultVo.setResultCode(resultCodeConstant.getResultCode());
                            resultVo.setResultDesc(resultCodeConstant.getResultDesc());
                            return resultVo;
                        }
                    }
                }
            }
        }
        ResultCodeConstant resultCodeConstant = ResultCodeConstant.SAR_CERT_NOT_FOUNT;
        resultVo.setResultCode(resultCodeConstant.getResultCode());
        resultVo.setResultDesc(resultCodeConstant.getResultDesc());
        LogUtil.logError("---------校验证书状态--------->>",  "2MKeyImpl_checkCert_证书不存在");
        return resultVo;
    }

    /**
     * Delegates decryption of the cipher text to DeviceKeyOperationUtil without checking
     * initialized. It converts the network result to an SOF code for getLastError and returns the
     * decrypted bytes from the same result object, so a caller reads getLastError to tell failure
     * from success.
     */
    @Override
    public byte[] decMsg(String cipher) {
        NetResultVo cryptResultVo = DeviceKeyOperationUtil.decrypt(context, cipher);
        MKeyResultVo resultVo = NetResultConstant.transferSOFResultVo(cryptResultVo);
        ProcessCode.resultCode = resultVo.getResultCode();
        ProcessCode.resultDesc = resultVo.getResultDesc();
        return cryptResultVo.getByteOut();
    }

    /**
     * Re-runs initDevice instead of relying on initialized. Then, for every application name the
     * device lists, it deletes the directory of that name under the app's files area. It returns
     * false only when initDevice fails, storing that code and its translated description in
     * ProcessCode; deletion results are not checked, so true does not show that anything was
     * removed.
     */
    @Override
    public boolean deleteFile(boolean isMKeyIV2, String signServer) {
        int initResult = initDevice(isMKeyIV2, signServer);
        if (initResult != 0) {
            LogUtil.logError("--------设备初始化失败------>>", "4MKeyImpl_initialize_" + initResult);
            int resultCode = initResult;
            String resultDesc = SoResultConstant.transferSOFResultVo(initResult).getResultDesc();
            ProcessCode.resultCode = resultCode;
            ProcessCode.resultDesc = resultDesc;
            return false;
        }
        List<String> appList = device.HSKF_EnumApplication();
        String parentPath;
        if (appList != null) {
            for (int i = 0; i < appList.size(); i++) {
                // The path is the parent of getFilesDir plus /files/ plus the application name;
                // for example, parent /base and application u1 give /base/files/u1.
                parentPath = this.context.getFilesDir().getParent();
                String filepath = parentPath + "/files/" + appList.get(i);
                File file = new File(filepath);

                if (file.exists()) {
                    // The directory is emptied first because File.delete does not remove a
                    // non-empty directory.
                    clearDirectory(file);
                    file.delete();
                }
            }

        }

        return true;
    }

    /**
     * Recursively deletes everything inside file, depth first, and leaves file itself for the
     * caller to delete. file should be an existing directory, since File.list() returns null
     * otherwise. Example: for u1 holding a.dat and sub/b.dat, a.dat is deleted directly, while sub
     * is first emptied of b.dat and then deleted, leaving u1 empty.
     */
    public static void clearDirectory(File file) {
        String[] dirStr = file.list();
        for (String dir : dirStr) {
            String tmpFilePath = file.getPath() + File.separator + dir;
            File tmpFile = new File(tmpFilePath);
            if (tmpFile.isFile()) {
                tmpFile.delete();
            } else if (tmpFile.isDirectory()) {
                clearDirectory(new File(tmpFilePath));
                tmpFile = new File(tmpFilePath);
                tmpFile.delete();
            }
        }
    }

    /**
     * Requires initialize to have succeeded, then asks the device to delete the application named
     * by the static userId. Any non-OK device code is reported in ProcessCode as SAR_UNKNOWN_ERR,
     * so the specific device code appears only in the verbose log line before the check.
     */
    @Override
    public boolean deleteKey() {
        if (!initialized) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc();
            return false;
        } else {
            LogUtil.logVerbose("---------删除密钥--------->>",  "1MKeyImpl_deleteKey_初始化通过");
            HskfResult skfRet = device.HSKF_DeleteApplication(userId);
            LogUtil.logVerbose("---------删除密钥--------->>",  "2MKeyImpl_deleteKey_skf删除应用"+skfRet.getResultCode());
            if (skfRet.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                return true;
            } else {
                ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc();
                return false;
            }
        }
    }

    /**
     * Mirrors decMsg: it encrypts msg through DeviceKeyOperationUtil without an initialized check,
     * records the translated result in ProcessCode and returns the string output of the network
     * result.
     */
    @Override
    public String encMsg(byte[] msg) {
        NetResultVo netResultVo = DeviceKeyOperationUtil.encrypt(context, msg);
        MKeyResultVo resultVo = NetResultConstant.transferSOFResultVo(netResultVo);
        ProcessCode.resultCode = resultVo.getResultCode();
        ProcessCode.resultDesc = resultVo.getResultDesc();
        return netResultVo.getStringOut();
    }

    /*
     *检查应用是否已存在
     *@param  isMKeyIV2   设备类型
     *@param  signServer   签名服务器信息
     *@param  appName   应用名称
     *@return 已存在时结果码为-1，否则为0
     *
     */
    @Override
    public MKeyResultVo enumApplication(boolean isMKeyIV2, String signServer, String appName) {
        // This method makes its own initDevice call and needs no prior initialize. An init failure
        // returns that code with its translated description, and a null application list is
        // treated like a missing name, so the result is 0.
        MKeyResultVo result = new MKeyResultVo();
        int initResult = initDevice(isMKeyIV2, signServer);
        if (initResult != 0) {
            LogUtil.logError("--------设备初始化失败------>>", "4MKeyImpl_initialize_" + initResult);

            result.setResultCode(initResult);   //结果码
            MKeyResultVo res = SoResultConstant.transferSOFResultVo(initResult);
            result.setResultDesc(res.getResultDesc());   //结果描述或结果别名

            return result;
        }



        List<String> applist = device.HSKF_EnumApplication();

        if (applist != null) {
            if(applist.contains(appName)){
                result.setResultCode(-1);               //结果码
                result.setResultDesc("存在该应用");     //结果描述或结果别名
                return result;
            }
            result.setResultCode(0);               //结果码
            MKeyResultVo res = SoResultConstant.transferSOFResultVo(0);
            result.setResultDesc(res.getResultDesc());   //结果描述或结果别名
        } else {
            result.setResultCode(0);               //结果码
            MKeyResultVo res = SoResultConstant.transferSOFResultVo(0);
            result.setResultDesc(res.getResultDesc());   //结果描述或结果别名
        }
        return result;
    }



    /*
     *枚举APPNAME下的所有容器名称
     *@param  isMKeyIV2   设备类型
     *@param  signServer   签名服务器信息
     *@param  certUserId   用户标识对象ID
     *@return 容器名称列表
     *
     */
    @Override
    public List<String> enumUserScene(boolean isMKeyIV2, String signServer, String certUserId) {
        // Runs initDevice itself and returns the container names of the application named
        // certUserId. Each failure (an init error, no application list, an absent name, or a
        // failed open) returns null and writes nothing to ProcessCode.
        MKeyResultVo mKeyResultVo = new MKeyResultVo();
        int initResult = initDevice(isMKeyIV2, signServer);
        if (initResult != 0) {
            LogUtil.logError("--------设备初始化失败------>>", "4MKeyImpl_initialize_" + initResult);
            mKeyResultVo.setResultCode(initResult);
            MKeyResultVo res = SoResultConstant.transferSOFResultVo(initResult);
            mKeyResultVo.setResultDesc(res.getResultDesc());
            return null;
        }



        List<String> applist = device.HSKF_EnumApplication();

        if (applist != null) {
            if(applist.contains(certUserId))
            {
                // Opens into a local variable, so the application field is not changed.
                HSKF_Appliction application = device.HSKF_OpenApplication(certUserId);
                if (application != null) {
                    List<String> containerList = application.HSKF_EnumContainer();
                    return containerList;
                }
                else{
                    return null;
                }
            }
            else {
                 return null;
            }
        } else {

            return null;
        }

    }


    /**
     * Builds one UserCert for each device application except empty names and
     * HskfConstants.RESERVED_APP_NAME, holding a CertInfo for every container that exports a
     * certificate; users with no exported certificate are dropped. On success ProcessCode becomes
     * SAR_OK. Otherwise null is returned with SAR_NOT_INITIALIZE, with SAR_CERT_NOT_EXIST when no
     * user had a certificate, or with SAR_UNKNOWN_ERR when the device gave no application list.
     */
    @Override
    public List<UserCert> getAllUserList() {
        List<UserCert> userCertList = new ArrayList<UserCert>();
        ResultCodeConstant resultCodeConstant;
        if (!initialized) {
            resultCodeConstant = ResultCodeConstant.SAR_NOT_INITIALIZE;
        } else {
            List<String> applist = device.HSKF_EnumApplication();
            if (applist != null) {
                for (int i = 0; i < applist.size(); i++) {
                    // This local shadows the static userId, so each UserCert below carries its own
                    // application's name, while appID is the shared static appId.
                    String userId = applist.get(i);
                    if (SofStringUtil.isNullOrEmpty(userId) || userId.equals(HskfConstants.RESERVED_APP_NAME)) {
                        continue;
                    } else {
                        HSKF_Appliction application = device.HSKF_OpenApplication(userId);
                        if (application != null) {
                            List<String> containerList = application.HSKF_EnumContainer();
                            int successParseNum = 0;
                            UserCert usercert = new UserCert();
                            if (containerList != null) {
                                List<CertInfo> certlist = new ArrayList<CertInfo>();
                                for (int j = 0; j < containerList.size(); j++) {
                                    String containerName = containerList.get(j);
                                    // 如果其中一个容器名称为空，则退出当前for循环
                                    if (SofStringUtil.isNullOrEmpty(containerName)) {
                                        // Container names after the first empty one are skipped;
                                        // for example, containers [c1, "", c2] yield at most c1.
                                        break;
                                    } else {
                                        HSKF_Container container = application.HSKF_OpenContainer(containerName);
                                        if (null != container) {
                                            byte[] cert = container.HSKF_ExportCertificate(true);
                                            if (null != cert) {
                                                successParseNum++;
                                                CertInfo certInfo = Asn1CertUtil.getInstance().parseCertInfo(cert);
                                                // The container name becomes certId, which links
                                                // each parsed certificate to the container it came
                                                // from.
                                                certInfo.setCertId(containerName);
                                                certlist.add(certInfo);
                                                container.HSKF_CloseContainer();
                                            }

                                        }
                                    }

                                }
                                usercert.setCertInfoList(certlist);
                                usercert.setAppID(appId);
                                usercert.setUserID(userId);
                                application.HSKF_CloseApplication();
                            }
                            //只要有一个用户证书存在，就认为当前用户存在
                            if (successParseNum > 0) {
                                userCertList.add(usercert);
                            }
                        }
                    }
                }
                // The list is returned only if at least one user qualified; an empty result
                // becomes null with SAR_CERT_NOT_EXIST.
                if (userCertList.size() > 0) {
                    ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                    return userCertList;
                } else {
                    resultCodeConstant = ResultCodeConstant.SAR_CERT_NOT_EXIST;
                }
            } else {
                resultCodeConstant = ResultCodeConstant.SAR_UNKNOWN_ERR;
            }
        }
        ProcessCode.resultCode = resultCodeConstant.getResultCode();
        ProcessCode.resultDesc = resultCodeConstant.getResultDesc();
        return null;
    }

    /**
     * 1、接口功能描述：
     * 根据用户场景及算法，获取一个非对称密钥操作实例
     *
     * @param containerID 用户场景
     * @param certUKey    算法
     * @return 失败：null
     */
    @Override
    public AsymmetricWithPin getAsymmetricInstance(String containerID, String certUKey) {
        // Returns null before initialize succeeds, or when validateSofParams rejects userScene or
        // algorithm. Otherwise the new DevicePinAsymmetric receives the device together with the
        // values of the static appId and userId that are current at this call.
        if (!initialized) {
            MKeyResultVo sarResult = BaseUtil.newResultVo(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode(), ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            return null;
        } else {
            Map<String, Object> params = new HashMap();
            params.put("userScene", containerID);
            params.put("algorithm", certUKey);
            MKeyResultVo checkParamResult = SofStringUtil.validateSofParams(params);
            if (ResultCodeConstant.SAR_OK.getResultCode() != checkParamResult.getResultCode()) {
                LogUtil.logError("--------参数校验结果------>>", "1MKeyImpl_getAsymmetricInstance_" + checkParamResult.getResultDesc());
                MKeyResultVo sarResult = BaseUtil.newResultVo(checkParamResult.getResultCode(), checkParamResult.getResultDesc());
                return null;
            } else {
                return new DevicePinAsymmetric(context, device, appId, userId, containerID, certUKey);
            }
        }
    }

    /**
     * Checks certUKey against uKeyCertIndex with BaseUtil.checkKeyLength before the initialized
     * check, so a bad pair returns null even before initialize; it then validates userScene,
     * algorithm and algKeyLen. The userId parameter shadows the static field, and the constructor
     * receives both: the static MKeyImpl.userId in the fourth position and the caller's userId
     * after certUKey.
     */
    @Override
    public CertOperWithPin getCertOperInstance(String uKeyIndex, String certUKey, String userId, int uKeyCertIndex, boolean isServer, String keyIndex, String signMethod) {
        //入参滤
        if (!BaseUtil.checkKeyLength(certUKey, uKeyCertIndex)) {
            LogUtil.logError("MKey", "1getCertOperInstance数据错误" + certUKey + "|" + uKeyCertIndex);
            return null;
        } else {
            if (!initialized) {
                MKeyResultVo sarResult = BaseUtil.newResultVo(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode(), ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
                return null;
            } else {
                Map<String, Object> params = new HashMap();
                params.put("userScene", uKeyIndex);
                params.put("algorithm", certUKey);
                params.put("algKeyLen", uKeyCertIndex);
                MKeyResultVo checkParamResult = SofStringUtil.validateSofParams(params);
                if (ResultCodeConstant.SAR_OK.getResultCode() != checkParamResult.getResultCode()) {
                    LogUtil.logError("--------参数校验结果------>>", "1MKeyImpl_getCertOperInstance_" + checkParamResult.toString() + "|" + uKeyIndex + "|" + certUKey + "|" + uKeyCertIndex);
                    MKeyResultVo sarResult = BaseUtil.newResultVo(checkParamResult.getResultCode(), checkParamResult.getResultDesc());
                    return null;
                } else {
                    CertOperWithPin certOperWithPin = new CertOperWithPinImpl(this.context, device, appId, MKeyImpl.userId, uKeyIndex, certUKey, userId, uKeyCertIndex, isServer, keyIndex, signMethod);
                    return certOperWithPin;
                }
            }
        }
    }

    /**
     * Returns a fresh object holding the code and description that the last writer left in
     * ProcessCode. Because those fields are static, that writer may have been a call on another
     * instance. A null description becomes the text 成功, while the code is passed through as
     * stored.
     */
    @Override
    public MKeyResultVo getLastError() {
        MKeyResultVo result = new MKeyResultVo();
        result.setResultCode(ProcessCode.resultCode);
        String resultDesc = ProcessCode.resultDesc;
        if (resultDesc == null) {
            resultDesc = "成功";
        }
        result.setResultDesc(resultDesc);
        return result;
    }

    /**
     * 1、接口功能描述：
     * 根据用户场景及算法，获取一个P7密钥操作实例
     *
     * @param uKeyIndex 用户场景
     * @param certUKey  算法
     * @return 失败：null
     */
    @Override
    public PKCS7WithPin getPKCS7Instance(String uKeyIndex, String certUKey) {
        // Applies the same guard and validation as getAsymmetricInstance, but the PKCS7DeviceImpl
        // gets only the device, the static userId, the user scene and the algorithm, without
        // context or appId.
        if (!initialized) {
            MKeyResultVo sarResult = BaseUtil.newResultVo(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode(), ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            return null;
        } else {
            Map<String, Object> params = new HashMap();
            params.put("userScene", uKeyIndex);
            params.put("algorithm", certUKey);
            MKeyResultVo checkParamResult = SofStringUtil.validateSofParams(params);
            if (ResultCodeConstant.SAR_OK.getResultCode() != checkParamResult.getResultCode()) {
                LogUtil.logError("--------参数校验结果------>>", "1MKeyImpl_getPKCS7Instance_" + checkParamResult.toString() + "|" + uKeyIndex + "|" + certUKey);
                MKeyResultVo sarResult = BaseUtil.newResultVo(checkParamResult.getResultCode(), checkParamResult.getResultDesc());
                return null;
            } else {
                return new PKCS7DeviceImpl(device, userId, uKeyIndex, certUKey);
            }
        }
    }

    /**
     * 1、接口功能描述：
     * 根据用户场景、算法及签名算法，获取一个签名操作实例
     *
     * @param uKeyIndex     用户场景
     * @param certUKey      算法
     * @param signAlgorithm 签名算法
     * @return 失败：null
     */
    @Override
    public SignatureWithPin getSignatureInstance(String uKeyIndex, String certUKey, String signAlgorithm) {
        // This is the only instance factory here that records SAR_NOT_INITIALIZE in ProcessCode.
        // Once userScene, algorithm and signalg pass validation, BaseUtil.checkSignAlgorithm must
        // also accept the pair of key algorithm and signature algorithm; otherwise null is
        // returned after a log line.
        if (!initialized) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc();
            return null;
        } else {
            Map<String, Object> params = new HashMap();
            params.put("userScene", uKeyIndex);
            params.put("algorithm", certUKey);
            params.put("signalg", signAlgorithm);
            MKeyResultVo checkParamResult = SofStringUtil.validateSofParams(params);
            if (ResultCodeConstant.SAR_OK.getResultCode() != checkParamResult.getResultCode()) {
                LogUtil.logError("--------参数校验结果------>>", "1MKeyImpl_getSignatureInstance_" + checkParamResult.toString() + "|" + uKeyIndex + "|" + certUKey + "|" + signAlgorithm);
                MKeyResultVo sarResult = BaseUtil.newResultVo(checkParamResult.getResultCode(), checkParamResult.getResultDesc());
                return null;
            } else {
                // 校验密钥算法与签名算法是否匹配
                if (!BaseUtil.checkSignAlgorithm(certUKey, signAlgorithm)) {
                    LogUtil.logError("MKey", "1checkSignatureParams数据错误" + certUKey + "|" + signAlgorithm);
                    return null;
                } else {
                    return new PinDecryptingSignature(context, device, appId, userId, uKeyIndex, certUKey, signAlgorithm);
                }
            }
        }
    }

    /**
     * 1、接口功能描述：
     * 根据用户场景及算法，获取一个对称密钥操作实例
     *
     * @param uKeyIndex 用户场景
     * @param certUKey  算法
     * @param symAlg    对称算法标识
     * @return 失败：null
     */
    @Override
    public SymmetricWithPin getSymmetricInstance(String uKeyIndex, String certUKey, String symAlg) {
        // Validates userScene, algorithm and symAlg, then builds a PinDecryptingCipher from the
        // device, the static userId, the user scene, the key algorithm and the symmetric
        // algorithm.
        if (!initialized) {
            MKeyResultVo sarResult = BaseUtil.newResultVo(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode(), ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            return null;
        } else {
            Map<String, Object> params = new HashMap();
            params.put("userScene", uKeyIndex);
            params.put("algorithm", certUKey);
            params.put("symAlg", symAlg);
            MKeyResultVo checkParamResult = SofStringUtil.validateSofParams(params);
            if (ResultCodeConstant.SAR_OK.getResultCode() != checkParamResult.getResultCode()) {
                LogUtil.logError("--------参数校验结果------>>", "1MKeyImpl_getSymmetricInstance_" + checkParamResult.toString() + "|" + uKeyIndex + "|" + certUKey + "|" + symAlg);
                MKeyResultVo sarResult = BaseUtil.newResultVo(checkParamResult.getResultCode(), checkParamResult.getResultDesc());
                return null;
            } else {
                return new PinDecryptingCipher(device, userId, uKeyIndex, certUKey, symAlg);
            }
        }
    }

    /**
     * 1、接口功能描述：
     * 获取当前用户的证书信息
     *
     * @return 成功：usercert
     * 失败：null
     */
    @Override
    public UserCert getUserList() {
        //用户下所有的证书信息
        List<CertInfo> certList = new ArrayList();
        // This is the single-user form of getAllUserList for the static userId: it returns one
        // UserCert when at least one container before the first empty name exports a certificate.
        // An absent application, a failed open, an empty container list or no exported certificate
        // all end in SAR_CERT_NOT_EXIST. A null container list returns null straight away and
        // leaves ProcessCode as it was.
        int successParseNum = 0;
        if (initialized) {
            List<String> appList = device.HSKF_EnumApplication();
            if (appList != null && appList.contains(userId)) {
                HSKF_Appliction application = device.HSKF_OpenApplication(userId);
                if (application != null) {
                    List<String> containerList = application.HSKF_EnumContainer();
                    if (containerList == null) {
                        return null;
                    }
                    if (containerList.size() > 0) {
                        for (int i = 0; i < containerList.size(); i++) {
                            String containerName = containerList.get(i);
                            // 如果其中一个容器名称为空，则退出for循环
                            if (SofStringUtil.isNullOrEmpty(containerName)) {
                                break;
                            } else {
                                HSKF_Container container = application.HSKF_OpenContainer(containerName);
                                if (container != null) {
                                    byte[] cert = container.HSKF_ExportCertificate(true);
                                    if (cert != null) {
                                        // 解析成功，共计有用户证书数加一
                                        successParseNum++;
                                        CertInfo certInfo = Asn1CertUtil.getInstance().parseCertInfo(cert);
                                        LogUtil.logError( "---获取用户证书-->>", "1MKeyImpl_getUserList_--应用名-->>" + userId + "--容器名-->>" + containerName);
                                        certInfo.setCertId(containerName);
                                        certList.add(certInfo);
                                        container.HSKF_CloseContainer();
                                    }
                                }
                            }
                        }
                        application.HSKF_CloseApplication();
                        if (successParseNum > 0) {//只要证书存在一张，就返回用户
                            UserCert usercert = new UserCert();
                            usercert.setCertInfoList(certList);
                            usercert.setAppID(appId);
                            usercert.setUserID(userId);
                            ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                            ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                            return usercert;
                        }
                    }
                }
            }
            ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
            return null;
        } else {
            ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc();
            return null;
        }
    }

    /**
     * Reads the SDK version constant from configuration, with no device access and no
     * initialization needed.
     */
    @Override
    public String getVersion() {
        return ConstantPartOfConfig.sdk_version;
    }

    /**
     * 1、接口功能描述：
     * 初始化设备，并联网同步安全策略
     *
     * @param appId     应用标识
     * @param userId    用户标识
     * @param isMKeyIV2 设备类型
     * @return 结果
     */
    @Override
    public MKeyResultVo initialize(String appId, String userId, boolean isMKeyIV2) {
        // Runs a network check, parameter validation, device init, device enumeration, connection,
        // a digest of the app certificate, device authentication and a policy sync, returning
        // SAR_UNKNOWN_ERR for any device-side failure. initialized is cleared first, so a failure
        // at any step leaves the guarded methods refusing work even after an earlier success.
        initialized = false;
        if (!SystemInfoUtil.isNetworkAvailable(this.context)) {
            return BaseUtil.newResultVo(ResultCodeConstant.NETWORKEXCEPTION.getResultCode(), ResultCodeConstant.NETWORKEXCEPTION.getResultDesc());
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("appID", appId);
            params.put("userID", userId);
            MKeyResultVo resultVo = SofStringUtil.validateSofParams(params);
            LogUtil.logVerbose("--------参数校验结果------>>", "1MKeyImpl_initialize_" + resultVo.getResultDesc());
            if (ResultCodeConstant.SAR_OK.getResultCode() != resultVo.getResultCode()) {
                LogUtil.logError("--------参数校验结果------>>", "1MKeyImpl_initialize_" + appId + "|" + userId + "|" + resultVo.toString());
                MKeyResultVo sarResult = BaseUtil.newResultVo(resultVo.getResultCode(), resultVo.getResultDesc());
                return sarResult;
            } else {
                LogUtil.logVerbose(this.logTag,"2MKeyImpl_initialize_initialize 参数校验结束");
                // appId and userId are stored before the device steps, so after a failed call they
                // already hold the new values while initialized stays false.
                MKeyImpl.appId = appId;
                MKeyImpl.userId=userId;
                //获取密钥 设备初始化 枚举设备  设备连接 设备认证
                LogUtil.logVerbose(this.logTag,"3MKeyImpl_initialize_initialize 初始化设备");
                // The second initDevice argument is the signServer slot, filled here with appId.
                int initResult = initDevice(isMKeyIV2, appId);
                if (initResult != 0) {
                    LogUtil.logError("--------设备初始化失败------>>", "4MKeyImpl_initialize_" + initResult);
                    return BaseUtil.newResultVo(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode(), ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
                }
                LogUtil.logVerbose(this.logTag,"5MKeyImpl_initialize_initialize 初始化设备结束");
                // Only the first enumerated device name is connected; a null list counts as an
                // error, and any other names are ignored.
                List<String> listdevNames = device.HSKF_EnumDev(true);
                if (listdevNames == null) {
                    LogUtil.logError("--------设备枚举失败------>>", "6MKeyImpl_initialize_" + initResult);
                    return BaseUtil.newResultVo(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode(), ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
                } else {
                    //设备连接
                    HskfResult connDevResult = device.HSKF_ConnectDev(listdevNames.get(0));
                    if (connDevResult.getResultCode() != 0) {
                        LogUtil.logError("--------设备连接失败------>>", "7MKeyImpl_initialize_" + connDevResult.getResultCode());
                        return BaseUtil.newResultVo(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode(), ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
                    } else {
                        // 初始化应用证书摘要
                        String certBase64 = CertUtil.getCertBase64(context);
                        // The digest covers the bytes of the app certificate's Base64 text as
                        // returned by CertUtil, encoded with the platform default charset by
                        // getBytes(), not the decoded certificate.
                        HSKF_Digest hkskfdigest = device.HSKF_DigestInit(HskfConstants.DIGEST_ALG, null, null);
                        if (hkskfdigest == null || certBase64 == null) {
                            LogUtil.logError("--------摘要初始化失败------>>", "8MKeyImpl_initialize_" + connDevResult.getResultCode());
                            return BaseUtil.newResultVo(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode(), ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
                        } else {
                            byte[] bytedigest = hkskfdigest.HSKF_Digest(certBase64.getBytes());
                            if (bytedigest == null) {
                                LogUtil.logError("--------应用证书摘要失败------>>", "9MKeyImpl_initialize_" + connDevResult.getResultCode());
                                return BaseUtil.newResultVo(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode(), ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
                            } else {
                                // The digest handle is closed once the digest bytes are obtained;
                                // those bytes go, Base64-encoded, into the policy sync below.
                                hkskfdigest.SKF_CloseDigest();

                                HskfResult authResult = device.HSKF_DevAuth(HskfConstants.DEV_AUTH_DATA);
                                if (authResult.getResultCode() != 0) {
                                    LogUtil.logError("--------设备认证失败------>>", "10MKeyImpl_initialize_" + authResult.getResultCode());
                                    return BaseUtil.newResultVo(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode(), ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
                                } else {
                                    // Base64 flag 2 is Base64.NO_WRAP, so the digest is sent as
                                    // one line with no line breaks, alongside the stored cipher
                                    // equipment id and the IMEI.
                                    NetResultVo result = this.service.securityPolicySyn(MKeyImpl.appId, MKeyImpl.userId, CipherEquipmentIdFileUtil.getCipherEquipmentId(this.context), new SystemInfoUtil(this.context).getIMEI(), new String(Base64.encode(bytedigest, 2)));
                                    MKeyResultVo resultExt = NetResultConstant.transferSOFResultVo(result);
                                    if (ResultCodeConstant.SAR_OK.getResultCode() == resultExt.getResultCode()) {
                                        // A success reply must also carry a non-empty pinNum;
                                        // otherwise SAR_IN_DATA_ERR is returned and initialized
                                        // stays false. A value that is not an integer makes
                                        // Integer.valueOf throw NumberFormatException out of this
                                        // method. Example: "5" sets both the admin and user retry
                                        // counts to 5, while "0" keeps the existing counts but
                                        // still completes initialization.
                                        if (result.getPinNum() != null && !"".equals(result.getPinNum())) {
                                            int pinCount = Integer.valueOf(result.getPinNum());
                                            if (pinCount != 0) {
                                                ParamConstant.szAdminPinRetryCount = pinCount;
                                                ParamConstant.szUserPinRetryCount = pinCount;
                                            }

                                            this.markInitialized();
                                            // The server-issued cipher equipment id is persisted
                                            // only on a full success, after initialized has been
                                            // set.
                                            CipherEquipmentIdFileUtil.setCipherEquipmentId(this.context, result.getCipherEquipmentId());
                                        } else {
                                            return BaseUtil.newResultVo(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode(), ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
                                        }
                                    }

                                    // Reached both on success and when the server result is not
                                    // OK; in the second case initialized stays false and the
                                    // translated server code is returned.
                                    return BaseUtil.newResultVo(resultExt.getResultCode(), resultExt.getResultDesc());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Validates oldPin and newPin before the initialized check, so bad PIN input is reported even
     * before initialize. It then opens the static user's application into the application field
     * and calls HSKF_ChangePIN with CHANGE_PIN_TYPE. The device code is translated for
     * ProcessCode, and true means exactly SAR_OK. A failed open is reported as SAR_NOT_INITIALIZE
     * and a missing application as SAR_CERT_NOT_EXIST.
     */
    @Override
    public boolean modifyPIN(String oriPinValue, String diffPinValue){

        Map<String, Object> params = new HashMap();
        params.put("oldPin", oriPinValue);
        params.put("newPin", diffPinValue);
        MKeyResultVo checkParamResult = SofStringUtil.validateSofParams(params);

        if (ResultCodeConstant.SAR_OK.getResultCode() != checkParamResult.getResultCode()) {
            LogUtil.logError("--------参数校验结果------>>", "1MKeyImpl_modifyPIN_" + checkParamResult.toString());
            ProcessCode.resultCode = checkParamResult.getResultCode();
            ProcessCode.resultDesc = checkParamResult.getResultDesc();
            return false;
        } else if (!initialized) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc();
            return false;
        } else {
            List<String> appList = device.HSKF_EnumApplication();
            if ( appList != null && appList.contains(userId)) {
                application = device.HSKF_OpenApplication(userId);
                if (null == application) {
                    ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc();
                    return false;
                } else {
                    HskfResult skfResult = application.HSKF_ChangePIN(HskfConstants.CHANGE_PIN_TYPE, oriPinValue, diffPinValue);
                    int flag = skfResult.getResultCode();
                    MKeyResultVo resultVo = SoResultConstant.transferSOFResultVo(skfResult.getResultCode());
                    ProcessCode.resultCode = resultVo.getResultCode();
                    ProcessCode.resultDesc = resultVo.getResultDesc();
                    return (flag == ResultCodeConstant.SAR_OK.getResultCode())?true:false;
                }
            } else {
                ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
                return false;
            }
        }
    }

    /**
     * 1、接口功能描述：
     * 解锁密码
     *
     * @return 成功：true，失败：false
     */
    @Override
    public boolean unlockPIN(){
        // Unblocks the static user's PIN through HSKF_UnblockPIN with UNBLOCK_PIN_PARAM and a null
        // second argument. A missing application and a failed open are both reported as
        // SAR_CERT_NOT_EXIST. Any non-OK device result becomes SAR_UNKNOWN_ERR, and the raw code
        // appears only in the error log.
        if (!initialized) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc();
            return false;
        } else {
            List<String> appList = device.HSKF_EnumApplication();

            if (appList.contains(userId) == false) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
                return false;
            }

            application = device.HSKF_OpenApplication(userId);
            if (null == application) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
                return false;
            }

            HskfResult unLockResult = application.HSKF_UnblockPIN(HskfConstants.UNBLOCK_PIN_PARAM, null);
            if (unLockResult.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()){
                ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc();
                LogUtil.logError("unlockPIN", "1HSKF_UnblockPIN返回码:" + unLockResult.getResultCode());
                return false;
            }
            else {
                ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                return true;
            }
        }
    }

}
