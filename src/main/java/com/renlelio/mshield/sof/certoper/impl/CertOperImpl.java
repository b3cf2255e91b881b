package com.renlelio.mshield.sof.certoper.impl;

import android.content.Context;
import android.util.Base64;

import com.renlelio.mshield.hskf.constant.HskfConstants;
import com.renlelio.mshield.hskf.result.ContainerTypeResult;
import com.renlelio.mshield.hskf.result.HskfResult;
import com.renlelio.mshield.hskf.interfaces.HSKF_Appliction;
import com.renlelio.mshield.hskf.interfaces.HSKF_Container;
import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.sof.business.handle.service.CertService;
import com.renlelio.mshield.sof.business.handle.service.impl.ExternalITFServiceImpl;
import com.renlelio.mshield.sof.certoper.CertOperWithPin;
import com.renlelio.mshield.sof.constant.AlgorithmConstants;
import com.renlelio.mshield.sof.constant.NetResultConstant;
import com.renlelio.mshield.sof.constant.ParamConstant;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.constant.SoResultConstant;
import com.renlelio.mshield.sof.entity.ApplyCertResultVo;
import com.renlelio.mshield.sof.entity.CertInfo;
import com.renlelio.mshield.sof.entity.EncKeyInfo;
import com.renlelio.mshield.sof.entity.Enterprise;
import com.renlelio.mshield.sof.entity.GenCSRResultVo;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.User;
import com.renlelio.mshield.sof.mkey.impl.MKeyImpl;
import com.renlelio.mshield.sof.ui.base.BaseUiParams;
import com.renlelio.mshield.sof.utils.Asn1CertUtil;
import app.util.Base64Utils;
import com.renlelio.mshield.sof.utils.BaseUtil;
import com.renlelio.mshield.sof.utils.LogUtil;
import com.renlelio.mshield.sof.utils.SofStringUtil;
import com.renlelio.mshield.sof.utils.SystemInfoUtil;
import com.renlelio.mshield.sof.utils.network.entity.NetResultVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 1.证书下载
 * 2.证书导入
 */
public class CertOperImpl implements CertOperWithPin {

    /**
     * Log tag used by the export, save and import helpers below.
     */
    private static String TAG = "CertOperImpl";

    /**
     * 全局Context
     */
    public Context mContext;
    /**
     * 容器对象
     */
    private HSKF_Container mHSKF_container;
    /**
     * 应用对象
     */
    private HSKF_Appliction mHSKF_appliction;
    /**
     * 设备对象
     */
    public HSKF_Device mHSKF_device;
    /**
     * 申请证书结果对象
     */
    public ApplyCertResultVo applyCertResultVo;

    /**
     * 获取证书请求结果 (CSR)
     */
    public GenCSRResultVo genCSRResultVo;

    /**
     * appId
     */
    private String appId;

    /**
     * 客户端用户ID
     */
    private String userId;

    /**
     * 客户端用户的场景id
     */
    private String userScene;

    /**
     * 证书算法（签名证书）
     */
    private String algorithm;

    /**
     * caFlag
     */
    private String caFlag;

    /**
     * 非对称算法类型（RSA为1，其他为2）
     */
    private int appAlg;

    /**
     * 算法密钥长度
     */
    private int algKeyLen;

    /**
     * 是否双证书
     */
    private boolean isDouble;

    /**
     * 保护的算法密钥
     */
    private String mHSKF_appedKey;

    /**
     * 加密后的外部数据
     */
    private String mHSKF_cryptedData;

    /**
     * 外部接口服务
     */
    private CertService externalITFService;

    /**
     * 构造函数用于初始化参数
     *
     * @param mContext 全局Context
     * @param mHSKF_device 设备对象
     * @param appId appId
     * @param userId 客户端用户ID
     * @param userScene 客户端用户的场景id
     * @param algorithm 证书算法
     * @param caFlag caFlag
     * @param algKeyLen 算法密钥长度
     * @param isDouble 是否双证书
     * @param encKey   保护的算法密钥
     * @param cryptedData 加密后的外部数据
     */
    public CertOperImpl(Context mContext, HSKF_Device mHSKF_device, String appId,
                        String userId, String userScene, String algorithm,
                        String caFlag, int algKeyLen, boolean isDouble,
                        String encKey, String cryptedData) {
        // Only stores the inputs. No device application or container is opened here, so
        // mHSKF_appliction and mHSKF_container stay null until getApplication and getContainer
        // succeed.
        this.mContext = mContext;
        this.mHSKF_device = mHSKF_device;
        this.appId = appId;
        this.userId = userId;
        this.userScene = userScene;
        this.algorithm = algorithm;
        this.caFlag = caFlag;
        // 判断算法类型
        final String asyName = AlgorithmConstants.getAsyNameByAsyAlgName(algorithm);
        // appAlg is 1 when the asymmetric family of the signature algorithm is "RSA" and 2 for any
        // other family. The apply and reissue flows send this value to the server through
        // normalizeResultCode, not the per-call algType.
        this.appAlg = asyName.equals("RSA") ? 1 : 2;
        this.algKeyLen = algKeyLen;
        // This flag is fixed at construction. It decides whether saveCert imports encryption
        // material and whether saveEntCert and saveUserCert demand encKeyInfo. The network flows
        // instead work out their own local isDouble from each server response.
        this.isDouble = isDouble;
        // The service object comes from a factory keyed by the context, and every network call in
        // this class goes through it.
        this.externalITFService = ExternalITFServiceImpl.getInstance(this.mContext);
        // encKey and cryptedData are read only by saveCert, which passes them unchanged to
        // HSKF_ImportGCRSAKeyPair when it imports an RSA encryption key pair.
        this.mHSKF_appedKey = encKey;
        this.mHSKF_cryptedData = cryptedData;
    }

    /**
     * 企业证书申请流程
     * @param pin pin
     * @param ent 企业对象
     * @param alg 证书算法
     * @return
     */
    private ApplyCertResultVo applyEnterpriseCertForNet(String pin, Enterprise ent, int alg) {
        // Needs mHSKF_container already open; applyEnterpriseCert runs getContainer(true) before
        // calling this.
        LogUtil.logDebug("----申请证书--->>>",
                "1CertOperImpl_applyEnterpriseCertForNet_个人申请证书");
        // Replaces the shared result field. On success localSaveCert replaces it again, so the
        // field ends up holding exactly the value this method returns, which lets
        // applyEnterpriseCert ignore the return value.
        applyCertResultVo = new ApplyCertResultVo();
        // 生成证书请求（CSR）
        GenCSRResultVo genCSRResultVo = createCsr(pin, BaseUtil.createEnterpriseSubject(ent),
                algorithm);
        // A CSR failure passes its code and description through unchanged, for example
        // SAR_CSR_GEN_FAILED when the device produced no request, and nothing is sent to the
        // server.
        if (ResultCodeConstant.SAR_OK.getResultCode() != genCSRResultVo.getResultCode()) {
            // 证书请求生成异常
            LogUtil.logError("----企业证书--->>>", "数据错误  "+genCSRResultVo.toString());

            applyCertResultVo.setResultCode(genCSRResultVo.getResultCode());
            applyCertResultVo.setResultDesc(genCSRResultVo.getResultDesc());
            return applyCertResultVo;
        }
        // The CSR text came from encodeToString with NO_WRAP, so decoding it and encoding the
        // bytes again with NO_WRAP reproduces the same Base64 string that is sent as the request.
        byte[] publicKeyBytes = Base64.decode(genCSRResultVo.getCsr(), Base64.NO_WRAP);
        // 申请企业证书
        NetResultVo netResultVo = externalITFService.applyEntCert(ent, appId, userId,
                new String(Base64.encode(publicKeyBytes, Base64.NO_WRAP)),
                userScene, BaseUtil.normalizeResultCode(alg, MKeyImpl.mkeyIV2), caFlag);
        // 转换企业证书申请结果对象
        MKeyResultVo mKeyResultVo = NetResultConstant.transferSOFResultVo(netResultVo);
        // The mapped server code is copied in first, so a rejected application reports the
        // server's failure, and only SAR_OK goes on to local saving.
        applyCertResultVo.setResultCode(mKeyResultVo.getResultCode());
        applyCertResultVo.setResultDesc(mKeyResultVo.getResultDesc());
        // 如果申请成功
        if (ResultCodeConstant.SAR_OK.getResultCode() == mKeyResultVo.getResultCode()) {
            String signCert = netResultVo.getSignerCert();
            String encCert = netResultVo.getEncyptCert();
            // 判断是否为双证书
            boolean isDouble = false;
            // The response counts as a double certificate only when both the encryption
            // certificate and the protected encryption private key are non-empty. With only one of
            // them present, the response is saved as a single signature certificate.
            if (!SofStringUtil.isNullOrEmpty(encCert)
                    && !SofStringUtil.isNullOrEmpty(netResultVo.getEncprivatekey())) {
                isDouble = true;
            }
            LogUtil.logVerbose("------->>","2CertOperImpl_applyEnterpriseCertForNet_内保存：开始");
            // 证书保存
            applyCertResultVo = localSaveCert(pin, signCert, encCert,netResultVo.getEncprivatekey(), isDouble,netResultVo.getExtension1(), algorithm,netResultVo.getExtension2());
        }
        return applyCertResultVo;
    }

    /**
     * 个人证书申请流程
     * @param user 个人对象
     * @param alg 证书算法
     * @param pin  pin
     * @return
     */
    private ApplyCertResultVo applyUserCertForNet(User user, int alg, String pin) {
        // Same steps as the enterprise flow, except that the subject is built from the personal
        // User data and the request goes to the personal endpoint.
        LogUtil.logError("----申请证书--->>>",
                "1CertOperImpl_applyUserCertForNet_个人申请证书");
        // As in the enterprise flow, the shared field always ends up holding the value returned
        // here, including when localSaveCert replaces it.
        applyCertResultVo = new ApplyCertResultVo();
        // 生成证书请求（CSR）
        GenCSRResultVo genCSRResultVo = createCsr(pin, BaseUtil.createPersonalSubject(user), algorithm);

        if (ResultCodeConstant.SAR_OK.getResultCode() != genCSRResultVo.getResultCode()) {
            // 证书请求生成异常
            applyCertResultVo.setResultCode(genCSRResultVo.getResultCode());
            applyCertResultVo.setResultDesc(genCSRResultVo.getResultDesc());
            // Logs the user data and the algorithm code after the CSR result has already been
            // copied into the returned object.
            LogUtil.logError("applyUserCertForNet", "createCsr错误 "+user.toString()+"---"+alg);
            return applyCertResultVo;
        }
        // Decoding and re-encoding the NO_WRAP CSR yields the same string, which is what the
        // server receives as the public key request.
        byte[] publicKeyBytes = Base64.decode(genCSRResultVo.getCsr(), Base64.NO_WRAP);
        // 申请个人证书
        NetResultVo netResultVo = externalITFService.applyUserCert(user, appId, userId,
                new String(Base64.encode(publicKeyBytes, Base64.NO_WRAP)),
                userScene, BaseUtil.normalizeResultCode(alg, MKeyImpl.mkeyIV2), caFlag);
        // 转换个人证书申请结果对象
        MKeyResultVo mKeyResultVo = NetResultConstant.transferSOFResultVo(netResultVo);
        // The mapped server result becomes the answer unless the request succeeds and
        // localSaveCert replaces the object.
        applyCertResultVo.setResultCode(mKeyResultVo.getResultCode());
        applyCertResultVo.setResultDesc(mKeyResultVo.getResultDesc());
        // 如果申请成功
        if (ResultCodeConstant.SAR_OK.getResultCode() == mKeyResultVo.getResultCode()) {
            String signCert = netResultVo.getSignerCert();
            String encCert = netResultVo.getEncyptCert();
            // 判断是否为双证书
            boolean isDouble = false;
            if (!SofStringUtil.isNullOrEmpty(encCert)
                    && !SofStringUtil.isNullOrEmpty(netResultVo.getEncprivatekey())) {
                isDouble = true;
            }
            // From here on, localSaveCert decides the final code, because it builds a fresh result
            // object.
            LogUtil.logVerbose("------->>","2CertOperImpl_applyUserCertForNet_内保存：开始");
            // 证书保存
            applyCertResultVo = localSaveCert(pin, signCert, encCert,
                    netResultVo.getEncprivatekey(), isDouble,netResultVo.getExtension1(), algorithm,netResultVo.getExtension2());
        } else{
            // The returned object already holds the mapped failure code, so this log is the only
            // extra effect of a rejected personal application.
            LogUtil.logError("applyUserCertForNet", "证书申请失败 "+mKeyResultVo.toString());
        }
        return applyCertResultVo;
    }

    /**
     * 创建证书请求
     *
     * @param pin     pin
     * @param subject 主题
     * @param algName 算法
     * @return
     */
    private GenCSRResultVo createCsr(String pin, String subject, String algName) {
        // Writes the shared genCSRResultVo field and returns that same object. genUserCSR and
        // genEnterpriseCSR can therefore return the call directly, and callers with a local
        // variable of the same name hold this object too.
        genCSRResultVo = new GenCSRResultVo();
        // 获取算法
        final int signAlgo = AlgorithmConstants.getAsyAlgByAsyAlgName(algName);
        // 证书请求生成
        byte[] publicKey = mHSKF_container.HSKF_GenerateCSR(signAlgo, algKeyLen, subject, "");

        // A null request from HSKF_GenerateCSR is the only failure signal checked and is reported
        // as SAR_CSR_GEN_FAILED. The fourth argument is always the empty string here.
        if (publicKey == null) {
            // 证书请求失败
            genCSRResultVo
                    .setResultCode(ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultCode());
            genCSRResultVo
                    .setResultDesc(ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultDesc());
        } else {
            // The PIN is recorded against userId only after the device produced a request, so a
            // failed generation leaves the cached PIN as it was.
            BaseUiParams.addUserPin(userId,pin);
            genCSRResultVo
                    .setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
            // On success the request bytes are stored as NO_WRAP Base64, which is the form every
            // caller decodes with Base64.NO_WRAP.
            genCSRResultVo
                    .setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
            // 返回证书请求
            genCSRResultVo.setCsr(Base64.encodeToString(publicKey, Base64.NO_WRAP));
        }
        return genCSRResultVo;
    }

    /**
     * 创建证书请求
     *
     * @param pin       认证密钥
     * @param publicKey 公钥
     * @param subject   主题
     * @param algName   算法
     * @return
     */
    private byte[] createP10PublicKey(String pin, byte[] publicKey, String subject, String algName) {

        // 获取算法
        final int signAlgo = AlgorithmConstants.getAsyAlgByAsyAlgName(algName);

        // 证书请求生成
        return mHSKF_container.HSKF_CreateP10PublicKeyPkg(pin, signAlgo, publicKey, subject);
    }

    /**
     * 证书延期
     * @param pin 认证密钥
     * @param month 延期时长
     * @return
     */
    private ApplyCertResultVo deferCert(String pin, int month) {
        // Needs mHSKF_container open; the public deferCert opens it before calling this. Unlike
        // the apply flows, no new key pair is generated: the existing public key is wrapped in a
        // new P10 package.
        applyCertResultVo = new ApplyCertResultVo();
        // 获取指定公钥
        byte[] publicKey = mHSKF_container.HSKF_ExportPublicKey(true);
        // When the device returns no public key, there is nothing to extend, and the method
        // returns SAR_CERT_NOT_EXIST before any network call.
        if (publicKey == null) {
            applyCertResultVo
                    .setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST
                            .getResultCode());
            applyCertResultVo
                    .setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST
                            .getResultDesc());
            return applyCertResultVo;
        }
        // 获取容器的数据类型
        ContainerTypeResult containerTypeResult = mHSKF_container
                .HSKF_GetContianerType();
        // The container type only chooses the algorithm label. A failed type lookup is reported as
        // SAR_CERT_EXPORT_FAILED, and nothing is sent.
        if (ResultCodeConstant.SAR_OK.getResultCode() != containerTypeResult
                .getResultCode()) {
            // 失败了
            applyCertResultVo
                    .setResultCode(ResultCodeConstant.SAR_CERT_EXPORT_FAILED
                            .getResultCode());
            applyCertResultVo
                    .setResultDesc(ResultCodeConstant.SAR_CERT_EXPORT_FAILED
                            .getResultDesc());
            return applyCertResultVo;
        }
        // 计算签名算法
        final String signAlgo = 1 != containerTypeResult.getContainerType().intValue() ? "SM2_1"
                : "RSA";
        // Container type 1 maps to "RSA" and every other type to "SM2_1", so type 2, for example,
        // gives "SM2_1". The package subject is rebuilt from the CN of the signature certificate
        // already in the container, in personal format because a User instance is passed.
        byte[] PublicKeyToB64 = createP10PublicKey(pin, publicKey, getSubject(new User()), signAlgo);
        // A null package from the device ends in SAR_CSR_GEN_FAILED, set in the else branch.
        if (PublicKeyToB64 != null) {

            // The package bytes are sent as NO_WRAP Base64 together with the requested number of
            // months.
            String publicKeys = Base64.encodeToString(PublicKeyToB64, Base64.NO_WRAP);

            LogUtil.logError("-------publicKey-------->","1CertOperImpl_deferCert_"+publicKeys+"...");
            // 申请证书延期
            NetResultVo netResultVo = externalITFService.deferCert(appId, userId, userScene,
                    publicKeys,caFlag,month);
            // 转换申请结果对象
            MKeyResultVo mKeyResultVo = NetResultConstant
                    .transferSOFResultVo(netResultVo);
            // The server code is copied first, so a rejected extension returns the mapped server
            // failure and leaves the container untouched.
            applyCertResultVo.setResultCode(mKeyResultVo.getResultCode());
            applyCertResultVo.setResultDesc(mKeyResultVo.getResultDesc());
            // 如果申请成功
            if (mKeyResultVo.getResultCode() == ResultCodeConstant.SAR_OK
                    .getResultCode()) {
                String signCert = netResultVo.getSignerCert();
                String encCert = netResultVo.getEncyptCert();
                // 判断是否为双证书
                boolean isDouble = false;
                // Double-certificate detection follows the same rule as the apply flows, but the
                // import passes the container-derived signAlgo, not the constructor's algorithm.
                if (!SofStringUtil.isNullOrEmpty(encCert)
                        && !SofStringUtil.isNullOrEmpty(netResultVo
                        .getEncprivatekey())) {
                    isDouble = true;
                }
                // 证书保存
                applyCertResultVo = localSaveCert(pin, signCert,
                        encCert, netResultVo.getEncprivatekey(), isDouble,
                        netResultVo.getExtension1(), signAlgo,
                        netResultVo.getExtension2());
            }
        } else {
            // Reached only when the P10 package could not be built.
            applyCertResultVo
                    .setResultCode(ResultCodeConstant.SAR_CSR_GEN_FAILED
                            .getResultCode());
            applyCertResultVo
                    .setResultDesc(ResultCodeConstant.SAR_CSR_GEN_FAILED
                            .getResultDesc());
        }
        return applyCertResultVo;
    }

    /**
     * 导出证书
     * @param flag true为签名证书，false为加密证书
     * @return
     */
    private String exportSignatureCert(boolean flag) {
        LogUtil.logError(TAG,"1CertOperImpl_exportSignatureCert_"+"---------导出证书流程----------->");
        // Only opens an existing application and container, never creates them. A user without
        // either gets SAR_CERT_NOT_EXIST in ProcessCode and a null return.
        if (getApplication(null)
                && getContainer(false)) {
            // 获取指定证书
            byte[] cert = mHSKF_container.HSKF_ExportCertificate(flag);
            // A null certificate means the container exists but holds no certificate of the
            // requested kind: true asks for the signature certificate and false for the encryption
            // certificate. This case is reported as SAR_CERT_NOT_FOUNT.
            if (cert != null) {
                String signCert = Base64Utils.encode(cert);
                LogUtil.logError(TAG,"2CertOperImpl_exportSignatureCert_"+"导出证书--- >>"+signCert);
                // A null encoding is mapped to SAR_UNKNOWN_ERR, but the null string is still
                // returned. Every branch sets both ProcessCode fields before returning.
                final ResultCodeConstant result = null == signCert ? ResultCodeConstant.SAR_UNKNOWN_ERR
                        : ResultCodeConstant.SAR_OK;
                ProcessCode.resultCode = result.getResultCode();
                ProcessCode.resultDesc = result.getResultDesc();
                return signCert;
            } else {
                ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_FOUNT
                        .getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_FOUNT
                        .getResultDesc();
                return null;
            }
        } else {
            ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST
                    .getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST
                    .getResultDesc();
            return null;
        }
    }

    /**
     * 获取容器
     */
    private boolean getContainer(boolean isCreate) {
        // With no open application the container cannot be reached, so false is returned. Callers
        // therefore always run getApplication first.
        if (mHSKF_appliction != null) {
            // 枚举容器
            List<String> vConList = mHSKF_appliction.HSKF_EnumContainer();
            // Containers are matched by the exact userScene name. When the name is listed but
            // opening fails, false is returned without trying to create. Creation is tried only
            // when the name is absent and isCreate is true.
            if (vConList != null && vConList.contains(userScene)) {
                // 容器列表中存在指定容器
                mHSKF_container = mHSKF_appliction.HSKF_OpenContainer(userScene);
                if (mHSKF_container != null) {
                    return true;
                }
            } else if (isCreate) {
                // On success the new container replaces mHSKF_container, which every later CSR,
                // export and import call uses.
                mHSKF_container = mHSKF_appliction.HSKF_CreateContainer(userScene);
                if (mHSKF_container != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取证书上的subject
     * @param obj
     * @return
     */
    private String getSubject(Object obj) {
        // Needs mHSKF_container open. Only the signature certificate (flag true) supplies the
        // subject.
        byte[] cert = mHSKF_container
                .HSKF_ExportCertificate(true);

        // With no stored certificate, ProcessCode is set to SAR_CERT_NOT_FOUNT and null is
        // returned as the subject.
        if (cert == null) {

            ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_FOUNT
                    .getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_FOUNT
                    .getResultDesc();
            return null;
        }
        // If the certificate cannot be parsed, the method also returns null, but ProcessCode is
        // left as it was.
        CertInfo certInfo = Asn1CertUtil.getInstance().parseCertInfo(cert);

        if (certInfo != null) {

            // The argument only chooses the subject style through its exact runtime class, so a
            // subclass of User or Enterprise matches neither and yields null. Its own fields are
            // ignored: only the certificate's subject CN is copied into a fresh object.
            if (obj.getClass() == User.class) {
                User user = new User();
                user.setUserName(certInfo.getSubjectCN());
                return BaseUtil.createPersonalSubject(user);
            } else if (obj.getClass() == Enterprise.class) {
                Enterprise ent = new Enterprise();
                ent.setEntName(certInfo.getSubjectCN());
                return BaseUtil.createEnterpriseSubject(ent);
            } else {

                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 证书保存
     *
     * @param pin       pin
     * @param signCert  签名证书
     * @param enCert    加密证书
     * @param enCertKey 加密证书私钥保护结构体(Base64编码)
     * @param isDouble  是否双证书
     * @param mechCode  SM2加密密钥导入方式（"1"或"2"）
     * @param signAlgo  签名算法
     * @param sysVersion 扩展信息
     * @return
     */
    private ApplyCertResultVo localSaveCert(String pin, String signCert, String enCert, String enCertKey,
                                            boolean isDouble, String mechCode, String signAlgo, String sysVersion) {

        LogUtil.logVerbose(TAG, "1CertOperImpl_localSaveCert_"+">>-----开始导入证书-----<<");
        LogUtil.logVerbose(TAG, "2CertOperImpl_localSaveCert_"+"----signCert-----<<" + signCert);
        LogUtil.logVerbose(TAG, "3CertOperImpl_localSaveCert_"+"----encCert-----<<" + enCert);
        // All three byte arrays start as null and are filled in only as far as decoding succeeds.
        byte[] enCertByte = null, enCertKeyByte = null;
        byte[] signCertByte = null;
        // Builds a fresh result object, so codes set earlier by the calling flow are discarded and
        // only this method's outcome is returned.
        applyCertResultVo = new ApplyCertResultVo();
        try {
            // 获取签名证书
            signCertByte = Base64Utils.decode(signCert);

        } catch (Exception e) {
            // A bad signature certificate encoding stops the method before anything is written to
            // the device.
            LogUtil.logError("---内部保存证书--->>","5CertOperImpl_localSaveCert_"+"签名证书解base64出错" + signCert);
            applyCertResultVo.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
            applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
            return applyCertResultVo;
        }
        // 进行签名证书的导入
        int certSaveEntity = mHSKF_container
                .HSKF_ImportCertificate(true, signCertByte).getResultCode();
        // A device result of 0 means the signature certificate import succeeded. Encryption
        // material is touched only after that.
        if (0 == certSaveEntity) {
            // Here isDouble is the parameter worked out from the server response, not the
            // constructor field of the same name.
            if (isDouble) {
                // 判断是否为双证书
                try {
                    // 获取加密密钥的保护结构体
                    enCertKeyByte = Base64Utils.decode(enCertKey);
                    // Both encryption values are decoded before any key import. If either encoding
                    // is bad, the method returns SAR_UNKNOWN_ERR while the signature certificate
                    // imported above stays in the container.
                    enCertByte = Base64Utils.decode(enCert);
                } catch (Exception e) {
                    LogUtil.logError("---内部保存证书--->>","7CertOperImpl_localSaveCert_"+"秘钥保护结构体解base64出错");
                    applyCertResultVo.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
                    applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
                    return applyCertResultVo;
                }
                // 解密密钥使用私钥保护(导入加密秘钥密文加密证书)
                final int enCertSaveEntity;// 加密密钥导入结果
                LogUtil.logError("-------->>","8CertOperImpl_localSaveCert_"+"导入双证书");
                // 判断算法类型
                if (!AlgorithmConstants.getAsyNameByAsyAlgName(signAlgo).equals(
                        "RSA")) {
                    // 导入 签名 加密证书 加密密钥
                    if ("1".equals(mechCode)) {// 其他
                        // For a non-RSA algorithm, mechCode chooses the import form. "1" passes
                        // the decoded encryption certificate together with the protected key
                        // structure. "2" passes only the key structure, re-encoded as NO_WRAP
                        // Base64. Any other value, including null, stops with SAR_ALGO_TYPE_ERR.
                        HskfResult hResult = mHSKF_container
                                .HSKF_ImportECCKeyPair(
                                        Base64.decode(enCert.getBytes(),
                                                Base64.NO_WRAP), enCertKeyByte);
                        enCertSaveEntity = hResult.getResultCode();
                    } else if ("2".equals(mechCode)) {// G密
                        // This import returns a plain int result code, not an HskfResult.
                        enCertSaveEntity = mHSKF_container.HSKF_ImportECCKeyPairDetach4(Base64.encodeToString(enCertKeyByte, Base64.NO_WRAP));

                    } else {
                        // Returning here leaves the signature certificate imported, while no
                        // encryption key pair has been imported.
                        applyCertResultVo
                                .setResultCode(ResultCodeConstant.SAR_ALGO_TYPE_ERR
                                        .getResultCode());
                        applyCertResultVo
                                .setResultDesc(ResultCodeConstant.SAR_ALGO_TYPE_ERR
                                        .getResultDesc());
                        return applyCertResultVo;
                    }
                } else {
                    // RSA encryption keys ignore mechCode and go through the RSA key pair import
                    // with the fixed algorithm constant from HskfConstants.
                    HskfResult hResult = mHSKF_container
                            .HSKF_ImportRSAKeyPair(HskfConstants.RSA_KEY_PAIR_ALG, enCertKeyByte);
                    enCertSaveEntity = hResult.getResultCode();
                }
                LogUtil.logError("---申请证书--->>>","9CertOperImpl_localSaveCert_"+"内部保存证书子流程，导入加密密钥结果："+enCertSaveEntity);

                // The encryption certificate is imported only after its key pair import reports 0,
                // so a certificate is never stored without a key pair.
                if (enCertSaveEntity == 0) {
                    int saveEnCertValue = mHSKF_container.HSKF_ImportCertificate(
                            false, enCertByte).getResultCode();
                    LogUtil.logDebug("---申请证书--->>>","10CertOperImpl_localSaveCert_"+"内部保存证书子流程，保存加密证书结果："+saveEnCertValue);
                    // 保存结果 设置加密证书
                    applyCertResultVo.setEncCert(enCert);
                    // setEncCert has already run, so the returned object carries encCert even when
                    // this import fails and the code is SAR_UNKNOWN_ERR.
                    if (saveEnCertValue != 0) {
                        LogUtil.logError("---申请证书--->>>","11CertOperImpl_localSaveCert_"+"内部保存证书子流程，保存加密证书结果："+saveEnCertValue);
                        applyCertResultVo.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
                        applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
                        return applyCertResultVo;
                    }
                } else {
                    // A failed key pair import leaves only the signature certificate in the
                    // container.
                    applyCertResultVo.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
                    applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
                    return applyCertResultVo;
                }
            }
            // A single certificate reaches success right after the signature import. A double
            // certificate reaches it only after both the key pair and the encryption certificate
            // imports return 0. The result then carries the original Base64 signCert text.
            applyCertResultVo
                    .setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
            applyCertResultVo
                    .setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
            applyCertResultVo.setSignCert(signCert);
        } else {
            // This is the only path on which nothing has been written to the container.
            LogUtil.logError("---申请证书--->>>","6CertOperImpl_localSaveCert_"+"内部保存证书子流程，保存签名证书结果："+certSaveEntity);

            applyCertResultVo
                    .setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR
                            .getResultCode());
            applyCertResultVo
                    .setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR
                            .getResultDesc());
        }
        return applyCertResultVo;
    }

    /**
     * 补办企业证书
     *
     * @param pin        认证密钥
     * @param enterprise 企业对象
     * @param alg        证书算法
     * @param oldCert    旧证书
     * @param certSn     证书序列号
     * @return
     */
    private ApplyCertResultVo reissueEnterpriseCertForNet(String pin, Enterprise enterprise, final int alg,String oldCert,String certSn) {

        // Needs mHSKF_container open. The old certificate and its serial number are only forwarded
        // to the server, and nothing in the container is removed here.
        LogUtil.logError("----申请证书--->>>", "1CertOperImpl_reissueEnterpriseCertForNet_个人申请证书");

        // As in the apply flows, the shared field always ends up holding this method's return
        // value.
        applyCertResultVo = new ApplyCertResultVo();

        // The new request uses the constructor's algorithm, while the import below uses an
        // algorithm derived from the container type.
        GenCSRResultVo genCSRResultVo = createCsr(pin, BaseUtil.createEnterpriseSubject(enterprise),algorithm);

        if (ResultCodeConstant.SAR_OK.getResultCode() != genCSRResultVo.getResultCode()) {
            applyCertResultVo.setResultCode(genCSRResultVo.getResultCode());
            applyCertResultVo.setResultDesc(genCSRResultVo.getResultDesc());
            return applyCertResultVo;
        }

        // The CSR string is decoded back to bytes so it can be re-encoded for the request, which
        // gives the same NO_WRAP text.
        byte[] publicKeyBytes = Base64.decode(genCSRResultVo.getCsr(),Base64.NO_WRAP);

        if (publicKeyBytes != null) {
             // 补办企业证书
            NetResultVo netResultVo = externalITFService.reissueEntCert(enterprise, appId, userId, new String(
                Base64.encode(publicKeyBytes, Base64.NO_WRAP)),userScene, BaseUtil.normalizeResultCode(alg, MKeyImpl.mkeyIV2),caFlag,oldCert,certSn);
            // 转换企业证书申请结果对象
            MKeyResultVo mKeyResultVo = NetResultConstant.transferSOFResultVo(netResultVo);
            // The mapped server code becomes the answer unless the reissue succeeds and the
            // certificates are saved.
            applyCertResultVo.setResultCode(mKeyResultVo.getResultCode());
            applyCertResultVo.setResultDesc(mKeyResultVo.getResultDesc());
            if (ResultCodeConstant.SAR_OK.getResultCode() == mKeyResultVo.getResultCode()) {
                String signCert = netResultVo.getSignerCert();
                String encCert = netResultVo.getEncyptCert();
                LogUtil.logVerbose("------->>","2CertOperImpl_reissueEnterpriseCertForNet_内保存：开始");
                // 获取算法类型
                final ContainerTypeResult containerTypeResult = mHSKF_container
                        .HSKF_GetContianerType();
                // The container type is read only after the server accepted the reissue. If the
                // lookup fails, the new certificates are not imported and SAR_CERT_EXPORT_FAILED
                // replaces the server's success code.
                if (ResultCodeConstant.SAR_OK.getResultCode() == containerTypeResult
                        .getResultCode()) {
                    // 证书保存的时候的算法类型
                    final String signAlgo = 1 != containerTypeResult.getContainerType().intValue() ? "SM2_1"
                             : "RSA";
                    // 判端是否为双证书
                    boolean isDouble = false;
                    // Same double-certificate rule as the apply flows: both the encryption
                    // certificate and the protected key must be non-empty.
                    if (!SofStringUtil.isNullOrEmpty(encCert) && !SofStringUtil.isNullOrEmpty(netResultVo.getEncprivatekey())) {
                        isDouble = true;
                    }
                    // 保存证书
                    applyCertResultVo = localSaveCert(pin, signCert, encCert,netResultVo.getEncprivatekey(), isDouble,netResultVo.getExtension1(), signAlgo,netResultVo.getExtension2());
                } else {
                    // The server has already issued the certificates at this point, but they are
                    // not stored on the device.
                    applyCertResultVo.setResultCode(ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getResultCode());
                    applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getResultDesc());
                }
            }
        } else {
            // Reached only when decoding the CSR produced null.
            applyCertResultVo.setResultCode(ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultCode());
            applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultDesc());
        }
        return applyCertResultVo;
    }

    /**
     * 补办个人证书
     *
     * @param user    个人对象
     * @param alg     证书算法
     * @param pin     认证密钥
     * @param oldCert 旧证书
     * @param certSn  证书序列号
     * @return
     */
    private ApplyCertResultVo reissueUserCertForNet(User user, final int alg, String pin,String oldCert,String certSn) {
        // Personal version of the reissue flow, with the same order: CSR, server request,
        // container type lookup, then local save.
        LogUtil.logError("----补办证书--->>>","1CertOperImpl_reissueUserCertForNet_个人补办证书");
        applyCertResultVo = new ApplyCertResultVo();

        // The subject is built from the supplied User, not from the certificate currently stored.
        GenCSRResultVo genCSRResultVo = createCsr(pin, BaseUtil.createPersonalSubject(user),algorithm);
        if (ResultCodeConstant.SAR_OK.getResultCode() != genCSRResultVo.getResultCode()) {
            applyCertResultVo.setResultCode(genCSRResultVo.getResultCode());
            applyCertResultVo.setResultDesc(genCSRResultVo.getResultDesc());
            return applyCertResultVo;
        }
        byte[] publicKeyBytes = Base64.decode(genCSRResultVo.getCsr(),Base64.NO_WRAP);
        if (publicKeyBytes != null) {
            // The service method for personal reissue has this exact name, and it receives the old
            // certificate and serial number as given.
            NetResultVo netResultVo = externalITFService.reissueUserCertCert(user, appId, userId,
                    new String(Base64.encode(publicKeyBytes,Base64.NO_WRAP)), userScene,BaseUtil.normalizeResultCode(alg, MKeyImpl.mkeyIV2),caFlag,oldCert,certSn);
            // 转换个人证书申请结果对象
            MKeyResultVo mKeyResultVo = NetResultConstant.transferSOFResultVo(netResultVo);
            applyCertResultVo.setResultCode(mKeyResultVo.getResultCode());
            applyCertResultVo.setResultDesc(mKeyResultVo.getResultDesc());
            if (ResultCodeConstant.SAR_OK.getResultCode() == mKeyResultVo.getResultCode()) {
                String signCert = netResultVo.getSignerCert();
                String encCert = netResultVo.getEncyptCert();
                LogUtil.logVerbose("------->>","2CertOperImpl_reissueUserCertForNet_内保存：开始");
                // 获取算法类型
                final ContainerTypeResult containerTypeResult = mHSKF_container.HSKF_GetContianerType();
                // A failed type lookup after a successful server reissue returns
                // SAR_CERT_EXPORT_FAILED without importing anything.
                if (ResultCodeConstant.SAR_OK.getResultCode() == containerTypeResult.getResultCode()) {
                    // 证书保存的时候的算法类型
                    final String signAlgo = 1 != containerTypeResult.getContainerType().intValue() ? "SM2_1"
                            : "RSA";
                    // 判端是否为双证书
                    boolean isDouble = false;
                    if (!SofStringUtil.isNullOrEmpty(encCert)
                            && !SofStringUtil.isNullOrEmpty(netResultVo
                            .getEncprivatekey())) {
                        isDouble = true;
                    }
                        // 保存证书
                        applyCertResultVo = localSaveCert(pin, signCert,
                            encCert,netResultVo.getEncprivatekey(), isDouble,
                            netResultVo.getExtension1(), signAlgo,
                            netResultVo.getExtension2());
                } else {
                    // The server-issued certificates are dropped on this path, and only the lookup
                    // failure is reported.
                    applyCertResultVo
                        .setResultCode(ResultCodeConstant.SAR_CERT_EXPORT_FAILED
                                .getResultCode());
                    applyCertResultVo
                        .setResultDesc(ResultCodeConstant.SAR_CERT_EXPORT_FAILED
                                .getResultDesc());
                }
            }
        } else {
            // Reached only when decoding the CSR produced null.
            applyCertResultVo.setResultCode(ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultCode());
            applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultDesc());
        }
        return applyCertResultVo;
    }

    /**
     * 证书导入到容器
     * @param signCert  签名证书
     * @param enCert    加密证书
     * @param enCertKey 加密证书私钥保护结构体
     * @param enCertKeyType  加密证书私钥保护结构体类型
     * @param mechCode  未使用
     * @param sysVersion 未使用
     * @return
     */
    private boolean saveCert(String signCert, String enCert, String enCertKey, String enCertKeyType,
                             String mechCode, String sysVersion) {

        // Needs mHSKF_container open. Status goes to ProcessCode, not to a result object, and the
        // boolean only says whether everything succeeded.
        LogUtil.logVerbose(TAG, "1CertOperImpl_saveCert_"+">>-----开始导入证书-----<<");
        LogUtil.logVerbose(TAG, "2CertOperImpl_saveCert_"+"----signCert-----<<" + signCert);
        byte[] enCertByte = null, enCertKeyByte = null;
        byte[] signCertByte = null;
        try {
            // 签名证书
            signCertByte = Base64Utils.decode(signCert);
            // The encryption values are decoded only when both are non-empty. Otherwise enCertByte
            // and enCertKeyByte stay null, even if the constructor's isDouble is set.
            if (!SofStringUtil.isNullOrEmpty(enCert)) {
                if (!SofStringUtil.isNullOrEmpty(enCertKey)) {
                    // 加密证书私钥保护结构体
                    enCertKeyByte = Base64Utils.decode(enCertKey);
                    // 加密证书
                    enCertByte = Base64Utils.decode(enCert);
                }
            }
        } catch (Exception e) {
            // Any decoding exception, on either the signature or the encryption values, is
            // reported as SAR_UNKNOWN_ERR before the device is touched.
            LogUtil.logError(TAG, "3CertOperImpl_saveCert_"+"---外部保存证书接口--->>" + "秘钥保护结构体解base64出错");
            ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc();
            return false;
        }
        // 进行签名证书的导入
        int certSaveEntity = mHSKF_container.HSKF_ImportCertificate(true, signCertByte).getResultCode();
        LogUtil.logVerbose(TAG, "4CertOperImpl_saveCert_"+"---外部保存证书接口--->>>"+ "外部保存证书子流程，保存签名证书结果：" + certSaveEntity);
        // A failed signature import stops here, and no encryption material is imported.
        if (0 != certSaveEntity) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc();
            return false;
        }
        // Double handling is driven by the constructor's isDouble field, not by whether encryption
        // data was supplied with this call.
        if (isDouble) {
            LogUtil.logVerbose(TAG, "5CertOperImpl_saveCert_"+"-------->>导入双证书");
            LogUtil.logVerbose(TAG, "6CertOperImpl_saveCert_"+"----encCert-----<<" + enCert);
            LogUtil.logVerbose(TAG, "8CertOperImpl_saveCert_"+"---encKeyType------<<" + enCertKeyType);
            // 加密密钥导入结果
            final int enCertSaveEntity;
            // 判断算法类型
            if (!AlgorithmConstants.getAsyNameByAsyAlgName(algorithm).equals(
                    "RSA")) {
                // 导入 签名 加密证书 加密密钥
                if (ParamConstant.ENC_P7_NAME.equals(enCertKeyType)) {
                    // 其他
                    HskfResult hResult = mHSKF_container
                            .HSKF_ImportECCKeyPair(
                                    Base64.decode(enCert.getBytes(),
                                            Base64.NO_WRAP), enCertKeyByte);
                    // For a non-RSA algorithm, the key type chooses the import:
                    // ParamConstant.ENC_P7_NAME imports the certificate with its key structure,
                    // and ParamConstant.ENC_GM_NAME imports only the key structure as NO_WRAP
                    // Base64.
                    enCertSaveEntity = hResult.getResultCode();
                } else if (ParamConstant.ENC_GM_NAME.equals(enCertKeyType)) {
                    // G密
                    enCertSaveEntity = mHSKF_container.HSKF_ImportECCKeyPairDetach4(Base64.encodeToString(enCertKeyByte, Base64.NO_WRAP));
                } else {
                    // Any other key type, including null, fails with SAR_ALGO_TYPE_ERR after the
                    // signature certificate has already been imported.
                    ProcessCode.resultCode = ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultDesc();
                    return false;
                }
            } else {
                // RSA keys use the GC RSA import, which receives the decoded key structure
                // together with the encKey and cryptedData strings given to the constructor.
                HskfResult hResult = mHSKF_container
                        .HSKF_ImportGCRSAKeyPair(HskfConstants.GC_RSA_KEY_PAIR_ALG, enCertKeyByte,mHSKF_appedKey,mHSKF_cryptedData);
                enCertSaveEntity = hResult.getResultCode();
            }
            LogUtil.logError("---外部保存证书接口--->>>","9CertOperImpl_saveCert_"+
                    "外部保存证书子流程，导入加密密钥结果：" + enCertSaveEntity);
            // The encryption certificate is imported only after its key pair import returned 0.
            if (enCertSaveEntity == 0) {
                int saveEnCertValue = mHSKF_container.HSKF_ImportCertificate(
                        false, enCertByte).getResultCode();
                LogUtil.logError("---外部保存证书接口--->>>","10CertOperImpl_saveCert_"+
                        "外部保存证书子流程，保存加密证书结果：" + saveEnCertValue);
                if (saveEnCertValue != 0) {
                    // A failed encryption certificate import leaves the signature certificate and
                    // the encryption key pair in the container.
                    ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc();
                    return false;
                }
            } else {
                // A failed key pair import leaves only the signature certificate stored.
                ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc();
                return false;
            }
        }
        // SAR_OK is written only when every import that was attempted returned 0.
        ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
        ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
        return true;
    }

    /**
     * 将证书上传到服务器
     *
     * @return
     */
    private boolean saveCertForNet(String signCert, String enCert, String enKey, final int alg, final int certStatus) {
        // alg and certStatus are forwarded as given, and the other optional upload fields are sent
        // as empty strings. The mapped result is mirrored into ProcessCode, and true is returned
        // only for SAR_OK.
        MKeyResultVo resultVo = NetResultConstant.transferSOFResultVo(externalITFService.uploadCert(appId, userId,
                            userScene, signCert, enCert,"","", alg, "", "", "","", enKey, certStatus));
        ProcessCode.resultCode = resultVo.getResultCode();
        ProcessCode.resultDesc = resultVo.getResultDesc();
        return ResultCodeConstant.SAR_OK.getResultCode() == resultVo.getResultCode();
    }

    /**
     * 更新在线证书
     * @param pin pin
     * @param mechCode 算法类型
     * @return
     */
    private ApplyCertResultVo updateCertForNet(String pin, String mechCode) {
        // Needs mHSKF_container open; updateCert opens or creates it before calling this.
        applyCertResultVo = new ApplyCertResultVo();

        // The type lookup only acts as a gate. On failure, SAR_CERT_EXPORT_FAILED is returned
        // before any CSR is made, and the type value itself is not used afterwards.
        final ContainerTypeResult containerTypeResult = mHSKF_container.HSKF_GetContianerType();
        if (ResultCodeConstant.SAR_OK.getResultCode() != containerTypeResult
                .getResultCode()) {
            applyCertResultVo
                    .setResultCode(ResultCodeConstant.SAR_CERT_EXPORT_FAILED
                            .getResultCode());
            applyCertResultVo
                    .setResultDesc(ResultCodeConstant.SAR_CERT_EXPORT_FAILED
                            .getResultDesc());
            return applyCertResultVo;
        }

        // getSubject runs first, as an argument, so the subject comes from the CN of the
        // certificate stored before the new key pair is generated. The request uses the
        // constructor's algorithm.
        GenCSRResultVo genCSRResultVo = createCsr(pin, getSubject(new User()),algorithm);
        if (ResultCodeConstant.SAR_OK.getResultCode() != genCSRResultVo
                .getResultCode()) {
            applyCertResultVo.setResultCode(genCSRResultVo.getResultCode());
            applyCertResultVo.setResultDesc(genCSRResultVo.getResultDesc());
            return applyCertResultVo;
        }

        // Decoding and re-encoding the NO_WRAP CSR gives the same string that is sent as the new
        // public key request.
        String publicKeyBytes = Base64.encodeToString(Base64.decode(genCSRResultVo.getCsr(),Base64.NO_WRAP), Base64.NO_WRAP);

         LogUtil.logError("-------publicKey-------->", "1CertOperImpl_updateCertForNet_" + publicKeyBytes +"...");

            // mechCode arrives as the decimal string made by updateCert and is sent to the server
            // unchanged.
            NetResultVo netResultVo = externalITFService.updateCert(appId, userId, userScene,publicKeyBytes,caFlag, mechCode);
            // 转换证书更新结果对象
            MKeyResultVo mKeyResultVo = NetResultConstant
                    .transferSOFResultVo(netResultVo);
            // The mapped server code is the answer unless the update succeeds and localSaveCert
            // replaces the object.
            applyCertResultVo.setResultCode(mKeyResultVo.getResultCode());
            applyCertResultVo.setResultDesc(mKeyResultVo.getResultDesc());
            // 如果申请成功
            if (mKeyResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                String signCert = netResultVo.getSignerCert();
                String encCert = netResultVo.getEncyptCert();
                // 判断是否为双证书
                boolean isDouble = false;
                // Same double-certificate rule as the other network flows. The import then uses
                // the constructor's algorithm.
                if (!SofStringUtil.isNullOrEmpty(encCert)
                        && !SofStringUtil.isNullOrEmpty(netResultVo
                        .getEncprivatekey())) {
                    isDouble = true;
                }
                // 证书保存
                applyCertResultVo = localSaveCert(pin, signCert, encCert,netResultVo.getEncprivatekey(), isDouble,netResultVo.getExtension1(), algorithm,netResultVo.getExtension2());
            }
        return applyCertResultVo;
    }

    /**
     * algType and mechCode do not affect this flow: the algorithm code sent comes from appAlg. The
     * initial SAR_UNKNOWN_ERR is what is returned when the application or container cannot be
     * created on first use.
     */
    @Override
    public ApplyCertResultVo applyEnterpriseCert(Enterprise enterprise, String pin, int algType, String mechCode) {
        // 1.构造返回对象
        applyCertResultVo = new ApplyCertResultVo();
        applyCertResultVo.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
        applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
        // 2.判断网络状态
        if (!SystemInfoUtil.isNetworkAvailable(mContext)) {
            // Without a network, nothing is opened or created on the device.
            applyCertResultVo.setResultCode(ResultCodeConstant.NETWORKEXCEPTION.getResultCode());
            applyCertResultVo.setResultDesc(ResultCodeConstant.NETWORKEXCEPTION.getResultDesc());
            return applyCertResultVo;
        }
        // 3. 签名参数验证
        Map<String, Object> paramsMap = new HashMap<>();
        // Both the enterprise object and the PIN go through validateSofParams. Its result decides
        // whether the device is touched at all.
        paramsMap.put("ent", enterprise);
        paramsMap.put("pin", pin);
        MKeyResultVo resultVo = SofStringUtil.validateSofParams(paramsMap);
        LogUtil.logDebug("---申请企业证书--参数检验->>","1CertOperImpl_applyEnterpriseCert_"+"---code:"+resultVo.getResultCode()+"---desc:"+resultVo.getResultDesc());
        // Only SAR_OK from validation continues. Any other code is copied into the result as the
        // validation error.
        if (ResultCodeConstant.SAR_OK.getResultCode() == resultVo.getResultCode()) {
            // 4.判断应用是否存在
            if (!getApplication(null)) {
                // No existing application means first use: the application is created with this
                // PIN as its user PIN, and then the container is created. The return value is
                // ignored because the helper writes applyCertResultVo itself, so the field
                // returned below holds its result.
                if (getApplication(pin) && getContainer(true)) {
                    applyEnterpriseCertForNet(pin, enterprise, appAlg);
                }
            } else {
                // 校验认证密钥
                HskfResult hResult = mHSKF_appliction.HSKF_VerifyPIN(
                        HskfConstants.USER_PIN_TYPE, pin);

                // For an existing application the PIN check result becomes the answer, so a wrong
                // PIN returns its mapped code and no request is made.
                MKeyResultVo signResultVo = SoResultConstant
                        .transferSOFResultVo(hResult.getResultCode());
                applyCertResultVo.setResultCode(signResultVo.getResultCode());
                applyCertResultVo.setResultDesc(signResultVo.getResultDesc());
                // 验证成功
                if (hResult.getResultCode() == 0 && getContainer(true)) {
                    applyCertResultVo = applyEnterpriseCertForNet(pin,
                            enterprise, appAlg);
                }
            }
        } else {
            // Logs the validation result together with the enterprise object that failed it.
            LogUtil.logError("---申请企业证书--参数检验->>","2CertOperImpl_applyEnterpriseCert_"+"---:" + resultVo.toString()+enterprise);
            applyCertResultVo.setResultCode(resultVo.getResultCode());
            applyCertResultVo.setResultDesc(resultVo.getResultDesc());
        }

        return applyCertResultVo;
    }

    /**
     * Personal counterpart of applyEnterpriseCert. algType and mechCode do not affect the flow,
     * which uses appAlg.
     */
    @Override
    public ApplyCertResultVo applyUserCert(User user, String pin, int algType, String mechCode) {
        // 1. 构造返回对象
        applyCertResultVo = new ApplyCertResultVo();
        // Kept only when validation passes but the path ends without a more specific code.
        applyCertResultVo.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
        applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
        // 2.判断网络状态
        if (!SystemInfoUtil.isNetworkAvailable(mContext)) {
            applyCertResultVo.setResultCode(ResultCodeConstant.NETWORKEXCEPTION.getResultCode());
            applyCertResultVo.setResultDesc(ResultCodeConstant.NETWORKEXCEPTION.getResultDesc());
            return applyCertResultVo;
        }
        // 3. 签名参数验证
        Map<String, Object> paramsMap = new HashMap<>();
        // Both the user object and the PIN must pass validateSofParams before the device is
        // touched.
        paramsMap.put("user",user);
        paramsMap.put("pin",pin);

        MKeyResultVo resultVo = SofStringUtil.validateSofParams(paramsMap);
        LogUtil.logError("--------参数校验结果------>>","1CertOperImpl_applyUserCert_"+resultVo.getResultDesc());
        if (ResultCodeConstant.SAR_OK.getResultCode() == resultVo.getResultCode()) {
            // Once validation passes, the default becomes SAR_CERT_APPLY_FAILED. That code is what
            // is returned when the first-use application or container cannot be created.
            applyCertResultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
            // 4.判断应用是否存在
            if (!getApplication(null)) {
                if (getApplication(pin) && getContainer(true)) {
                    // Unlike the enterprise flow, the result is assigned here, although the helper
                    // also leaves it in the shared field.
                    applyCertResultVo = applyUserCertForNet(user,appAlg,pin);
                }
            } else {
                // 校验认证密钥
                HskfResult hResult = mHSKF_appliction.HSKF_VerifyPIN(HskfConstants.USER_PIN_TYPE, pin);
                // For an existing application the mapped PIN result replaces
                // SAR_CERT_APPLY_FAILED, so a wrong PIN is reported as such.
                MKeyResultVo signResultVo = SoResultConstant.transferSOFResultVo(hResult.getResultCode());
                applyCertResultVo.setResultCode(signResultVo.getResultCode());
                applyCertResultVo.setResultDesc(signResultVo.getResultDesc());
                // 验证成功
                if (hResult.getResultCode() == 0 && getContainer(true)) {
                    // The container is opened, or created when absent, only after the PIN verified
                    // with result 0.
                    applyCertResultVo = applyUserCertForNet(user,appAlg,pin);
                }
            }
        } else {
            // The validation failure code is returned as is, and the user object is logged with
            // the ignored algType.
            applyCertResultVo.setResultCode(resultVo.getResultCode());
            applyCertResultVo.setResultDesc(resultVo.getResultDesc());
            LogUtil.logError("applyUserCert", "数据错误 "+user.toString()+"---"+algType);
        }
        return applyCertResultVo;
    }

    @Override
    public ApplyCertResultVo deferCert(String pin, int month, String notifyPara) {
        // Unlike the apply flows, no default code is set, so each return path sets its own code.
        applyCertResultVo = new ApplyCertResultVo();
        // 1.判断网络状态
        if (!SystemInfoUtil.isNetworkAvailable(mContext)) {
            applyCertResultVo.setResultCode(ResultCodeConstant.NETWORKEXCEPTION.getResultCode());
            applyCertResultVo.setResultDesc(ResultCodeConstant.NETWORKEXCEPTION.getResultDesc());
            return applyCertResultVo;
        }
        // 2. 签名参数验证
        Map<String, Object> paramsMap = new HashMap<>();
        // The month count is validated together with the PIN before anything is opened.
        paramsMap.put("pin",pin);
        paramsMap.put("month", month);
        MKeyResultVo resultVo = SofStringUtil.validateSofParams(paramsMap);
        // Extension never creates an application or container. Both must already exist, otherwise
        // SAR_CERT_EXPORT_FAILED is returned.
        if(ResultCodeConstant.SAR_OK.getResultCode() == resultVo.getResultCode()){
            // 2.判断应用是否存在
            if (getApplication(null) && getContainer(false)) {
                // 校验认证密钥
                HskfResult hResult = mHSKF_appliction.HSKF_VerifyPIN(HskfConstants.USER_PIN_TYPE,pin);
                // The mapped PIN result becomes the answer unless the extension helper runs.
                MKeyResultVo signResultVo = SoResultConstant.transferSOFResultVo(hResult.getResultCode());
                applyCertResultVo.setResultCode(signResultVo.getResultCode());
                applyCertResultVo.setResultDesc(signResultVo.getResultDesc());
                // 验证成功
                if (hResult.getResultCode() == 0 && getContainer(true)) {
                   // The container was opened above, and getContainer(true) reopens the same scene
                   // container before the helper uses it.
                   applyCertResultVo = deferCert(pin,month);
                }
            }else{
                applyCertResultVo.setResultCode(ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getResultCode());
                applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getResultDesc());
            }
        }else{
            applyCertResultVo.setResultCode(resultVo.getResultCode());
            applyCertResultVo.setResultDesc(resultVo.getResultDesc());
        }
        return applyCertResultVo;
    }

    /**
     * false selects the encryption certificate. Status is in ProcessCode, and null means no
     * certificate.
     */
    @Override
    public String exportExChangeUserCert() {
        return exportSignatureCert(false);
    }

    /**
     * true selects the signature certificate, with the same ProcessCode reporting as the
     * encryption export.
     */
    @Override
    public String exportUserCert() {
        return exportSignatureCert(true);
    }

    /**
     * Only generates a request in the container and returns it as NO_WRAP Base64. Nothing is sent
     * to a server or imported, although the network must be available.
     */
    @Override
    public GenCSRResultVo genEnterpriseCSR(Enterprise enterprise, String pin) {
        genCSRResultVo = new GenCSRResultVo();
        genCSRResultVo.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
        genCSRResultVo.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
        // 1.判断网络状态
        if (!SystemInfoUtil.isNetworkAvailable(mContext)) {
            genCSRResultVo.setResultCode(ResultCodeConstant.NETWORKEXCEPTION.getResultCode());
            genCSRResultVo.setResultDesc(ResultCodeConstant.NETWORKEXCEPTION.getResultDesc());
            return genCSRResultVo;
        }
        // 2. 验证参数
        Map<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("ent",enterprise);
        paramsMap.put("user",pin);
        MKeyResultVo resultVo = SofStringUtil.validateSofParams(paramsMap);
        // A failed validation keeps the validation code and logs the enterprise object.
        if(resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()){
            // 判断是否存在应用和容器
            if (!getApplication(null)) {
                // First use creates the application with this PIN and then the container, before
                // the request is generated.
                if (getApplication(pin) && getContainer(true)) {
                    // 创建证书请求(CSR)
                    return createCsr(pin, BaseUtil.createEnterpriseSubject(enterprise),algorithm);
                }
            } else {
                // 校验pin
                HskfResult hResult = mHSKF_appliction.HSKF_VerifyPIN(HskfConstants.USER_PIN_TYPE, pin);
                MKeyResultVo signResultVo = SoResultConstant.transferSOFResultVo(hResult.getResultCode());
                genCSRResultVo.setResultCode(signResultVo.getResultCode());
                genCSRResultVo.setResultDesc(signResultVo.getResultDesc());
                // The mapped PIN code is compared with 0 here. When the check or container step
                // fails, the PIN result already stored in the field is returned.
                if (signResultVo.getResultCode() == 0 && getContainer(true)) {
                    // 创建证书请求(CSR)
                    return createCsr(pin, BaseUtil.createEnterpriseSubject(enterprise),algorithm);
                }
            }
         }else{
            genCSRResultVo.setResultCode(resultVo.getResultCode());
            genCSRResultVo.setResultDesc(resultVo.getResultDesc());
            LogUtil.logError("genEnterpriseCSR", "数据错误 "+enterprise.toString()+"---");
        }
        // Reached only when no CSR was produced. genCSRResultVo then holds the validation or PIN
        // result, or SAR_UNKNOWN_ERR.
        return genCSRResultVo;
    }

    /**
     * Personal counterpart of genEnterpriseCSR. The subject comes from the supplied User and the
     * algorithm from the constructor.
     */
    @Override
    public GenCSRResultVo genUserCSR(User user, String pin) {
        // 1、构造返回对象
        genCSRResultVo = new GenCSRResultVo();
        genCSRResultVo.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
        genCSRResultVo.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
        // 2.判断网络状态
        if (!SystemInfoUtil.isNetworkAvailable(mContext)) {
            genCSRResultVo.setResultCode(ResultCodeConstant.NETWORKEXCEPTION.getResultCode());
            genCSRResultVo.setResultDesc(ResultCodeConstant.NETWORKEXCEPTION.getResultDesc());
            return genCSRResultVo;
        }
        // 3.验证参数
        Map<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("user",user);
        paramsMap.put("pin",pin);
        MKeyResultVo resultVo = SofStringUtil.validateSofParams(paramsMap);
        if(ResultCodeConstant.SAR_OK.getResultCode() == resultVo.getResultCode()){
            // After validation the default becomes SAR_CSR_GEN_FAILED, which is returned when
            // first-use creation fails.
            genCSRResultVo.setResultCode(ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultCode());
            genCSRResultVo.setResultDesc(ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultDesc());
            // 判断是否存在应用和容器
            if (!getApplication(null)) {
                if (getApplication(pin) && getContainer(true)) {
                    // 创建证书请求(CSR)
                    return createCsr(pin, BaseUtil.createPersonalSubject(user),algorithm);
                }
            } else {
                // 校验pin
                HskfResult hResult = mHSKF_appliction.HSKF_VerifyPIN(HskfConstants.USER_PIN_TYPE, pin);
                MKeyResultVo signResultVo = SoResultConstant.transferSOFResultVo(hResult.getResultCode());
                genCSRResultVo.setResultCode(signResultVo.getResultCode());
                genCSRResultVo.setResultDesc(signResultVo.getResultDesc());
                // The raw device result must be 0 before the container is opened or created and
                // the request is generated.
                if (hResult.getResultCode() == 0 && getContainer(true)) {
                    // 创建证书请求(CSR)
                    return createCsr(pin, BaseUtil.createPersonalSubject(user),algorithm);
                }
            }
        }else{
            genCSRResultVo.setResultCode(resultVo.getResultCode());
            genCSRResultVo.setResultDesc(resultVo.getResultDesc());
            // A validation failure logs the user object and returns the validation code.
            LogUtil.logError("genUserCSR", "数据错误 "+user.toString()+"---");
        }
        return genCSRResultVo;
    }

    /**
     * 获取应用：pin为null时打开已有应用，否则创建应用并校验pin
     * @return
     */
    public boolean getApplication(String pin) {
        // 1.判断pin是否为空
        if (pin == null) {
            // 枚举当前账户下的应用,判断是否之前申请过证书
            List<String> vAppList = mHSKF_device.HSKF_EnumApplication();
            // Applications are matched by the exact userId name.
            if (vAppList != null && vAppList.contains(this.userId)) {
                // 非首次申请证书
                mHSKF_appliction = mHSKF_device.HSKF_OpenApplication(userId);
                // A listed application that cannot be opened gives false, and no creation is
                // attempted in this branch.
                if (mHSKF_appliction != null) {
                    return true;
                }
            }
        } else {
            // 1.首次申请证书
            mHSKF_appliction = mHSKF_device.HSKF_CreateApplication(userId,
                    HskfConstants.ADMIN_PIN,
                    ParamConstant.szAdminPinRetryCount, pin,
                    ParamConstant.szUserPinRetryCount,
                    HskfConstants.NEW_APP_PIN_TYPE);
            // 验证认证秘钥
            if (mHSKF_appliction != null
                    && mHSKF_appliction.HSKF_VerifyPIN(HskfConstants.NEW_APP_PIN_TYPE, pin)
                    .getResultCode() == 0) {
                // Creation uses the fixed admin PIN and the retry counts from the constants, with
                // pin as the user PIN, and then verifies pin with NEW_APP_PIN_TYPE. A non-zero
                // verify result returns false, even though mHSKF_appliction may already hold the
                // new application.
                return true;
            }
        }
        return false;
    }

    /**
     * Read-only. The application and container must already exist, and nothing is created.
     */
    @Override
    public CertInfo getCertInfo() {
        if (getApplication(null) && getContainer(false)) {
            // 获取证书
            byte[] cert = mHSKF_container.HSKF_ExportCertificate(true);
            // A missing certificate is reported as SAR_CERT_EXPORT_FAILED through ProcessCode,
            // which differs from the SAR_CERT_NOT_FOUNT used by the export methods.
            if (cert != null) {
                CertInfo certInfo = Asn1CertUtil.getInstance().parseCertInfo(cert);
                // The parsed info is tagged with userScene as its certificate id, so callers can
                // tell which container it came from.
                certInfo.setCertId(userScene);
                return certInfo;
            }
            // 获取证书失败
            ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_EXPORT_FAILED
                    .getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_EXPORT_FAILED
                    .getResultDesc();
            return null;
        }
        // 证书不存在
        ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST
                .getResultCode();
        ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST
                .getResultDesc();
        // Reached when either the application or the container is missing.
        return null;
    }

    /**
     * Same as getCertInfo, but reads the encryption certificate, selected with false.
     */
    @Override
    public CertInfo getEncCertInfo() {
        if (getApplication(null) && getContainer(false)) {
            // 获取证书
            byte[] cert = mHSKF_container.HSKF_ExportCertificate(false);
            if (cert != null) {
               CertInfo certInfo = Asn1CertUtil.getInstance().parseCertInfo(cert);
                // The encryption certificate info carries the same userScene id as the signature
                // certificate info.
                certInfo.setCertId(userScene);
                return certInfo;
            }
            // 获取证书失败
            ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getResultDesc();
            return null;
        }
        // 证书不存在
        ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
        ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
        return null;
    }

    /**
     * Follows the apply flow, but asks the server to reissue against oldCert and certSn. algType
     * and mechCode do not change the algorithm code, which comes from appAlg.
     */
    @Override
    public ApplyCertResultVo reissueEnterpriseCert(Enterprise ent, String pin, int algType, String mechCode, String oldCert, String certSn) {
        // 1.构造返回对象
        applyCertResultVo = new ApplyCertResultVo();
        applyCertResultVo.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
        applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
        // 2.判断网络状态
        if (!SystemInfoUtil.isNetworkAvailable(mContext)) {
            applyCertResultVo.setResultCode(ResultCodeConstant.NETWORKEXCEPTION.getResultCode());
            applyCertResultVo.setResultDesc(ResultCodeConstant.NETWORKEXCEPTION.getResultDesc());
            return applyCertResultVo;
        }
        // 3. 签名参数验证
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("ent",ent);
        paramsMap.put("pin",pin);
        MKeyResultVo resultVo = SofStringUtil.validateSofParams(paramsMap);
        LogUtil.logError("---申请企业证书--参数检验->>","1CertOperImpl_reissueEnterpriseCert_"+"---code:"+resultVo.getResultCode()+"---desc:"+resultVo.getResultDesc());
        if(ResultCodeConstant.SAR_OK.getResultCode() == resultVo.getResultCode()){
            // The default is set again after validation, so SAR_UNKNOWN_ERR stays when first-use
            // creation fails.
            applyCertResultVo
                    .setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR
                            .getResultCode());
            applyCertResultVo
                    .setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR
                            .getResultDesc());
            // 4.判断应用是否存在
            if (!getApplication(null)) {
                if (getApplication(pin) && getContainer(true)) {
                    // The return value is ignored because the helper writes applyCertResultVo,
                    // which is returned at the end.
                    reissueEnterpriseCertForNet(pin, ent, appAlg,oldCert,certSn);//补办
                }
            } else {
                // 校验认证密钥
                HskfResult hResult = mHSKF_appliction.HSKF_VerifyPIN(
                        HskfConstants.USER_PIN_TYPE, pin);

                // The mapped PIN result becomes the answer unless the reissue runs.
                MKeyResultVo signResultVo = SoResultConstant.transferSOFResultVo(hResult.getResultCode());
                applyCertResultVo.setResultCode(signResultVo.getResultCode());
                applyCertResultVo.setResultDesc(signResultVo.getResultDesc());
                // 验证成功
                if (hResult.getResultCode() == 0 && getContainer(true)) {
                    // The container is opened, or created when absent, only after a PIN result of
                    // 0.
                    applyCertResultVo = reissueEnterpriseCertForNet(pin, ent, appAlg,oldCert,certSn);//补办
                }
            }
        }else{
            // A failed validation returns its own code without touching the device.
            applyCertResultVo.setResultCode(resultVo.getResultCode());
            applyCertResultVo.setResultDesc(resultVo.getResultDesc());
        }
        return applyCertResultVo;
    }

    /**
     * Personal counterpart of reissueEnterpriseCert, with the same defaults and the same PIN and
     * container order.
     */
    @Override
    public ApplyCertResultVo reissueUserCert(User user, String pin,int algType,String mechCode, String oldCert, String certSn) {
        // 1. 构造返回对象
        applyCertResultVo = new ApplyCertResultVo();
        applyCertResultVo.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
        applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
        // 2.判断网络状态
        if (!SystemInfoUtil.isNetworkAvailable(mContext)) {
            applyCertResultVo.setResultCode(ResultCodeConstant.NETWORKEXCEPTION.getResultCode());
            applyCertResultVo.setResultDesc(ResultCodeConstant.NETWORKEXCEPTION.getResultDesc());
            return applyCertResultVo;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user",user);
        paramsMap.put("pin",pin);
        MKeyResultVo resultVo = SofStringUtil.validateSofParams(paramsMap);
        LogUtil.logError("--------参数校验结果------>>","1CertOperImpl_reissueUserCert_"+resultVo.getResultDesc());
        if(ResultCodeConstant.SAR_OK.getResultCode() == resultVo.getResultCode()){
            applyCertResultVo
                    .setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR
                            .getResultCode());
            applyCertResultVo
                    .setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR
                            .getResultDesc());
            // 4.判断应用是否存在
            if (!getApplication(null)) {
                if (getApplication(pin) && getContainer(true)) {
                    // On first use the application and container are created with this PIN before
                    // the personal reissue runs.
                    applyCertResultVo = reissueUserCertForNet(user,appAlg,pin,oldCert,certSn);//补办
                }
            } else {
                // 校验认证密钥
                HskfResult hResult = mHSKF_appliction.HSKF_VerifyPIN(
                        HskfConstants.USER_PIN_TYPE, pin);

                // For an existing application a wrong PIN returns its mapped code, and nothing is
                // sent.
                MKeyResultVo signResultVo = SoResultConstant.transferSOFResultVo(hResult.getResultCode());
                applyCertResultVo.setResultCode(signResultVo.getResultCode());
                applyCertResultVo.setResultDesc(signResultVo.getResultDesc());
                // 验证成功
                if (hResult.getResultCode() == 0 && getContainer(true)) {
                    // Runs only after a device PIN result of 0 and a successful container open or
                    // create.
                    applyCertResultVo = reissueUserCertForNet(user,appAlg,pin,oldCert,certSn);//补办
                }
            }
         }else{
                applyCertResultVo.setResultCode(resultVo.getResultCode());
                applyCertResultVo.setResultDesc(resultVo.getResultDesc());
            }
        return applyCertResultVo;
    }

    /**
     * Imports certificates given by the caller and then uploads them with certStatus 1. An
     * existing application and container are required, and status is reported through ProcessCode.
     */
    @Override
    public boolean saveEntCert(String signCert, String encCert, String pin,
                               EncKeyInfo encKeyInfo, String encKeyType, String mechCode) {
        Map<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("signCert",signCert);
        // When the constructor's isDouble is set, encKeyInfo is mandatory. The encryption entries
        // join the validation only when encCert, encKey and encKeyType are all non-empty, so if
        // any is empty only signCert is validated.
        if(isDouble){
           if(encKeyInfo == null){
               ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
               ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();
               return false;
           }
            if (!SofStringUtil.isNullOrEmpty(encCert) && !SofStringUtil.isNullOrEmpty(encKeyInfo.getEncKey())
                    && !SofStringUtil.isNullOrEmpty(encKeyInfo.getEncKeyType())) {
                paramsMap.put("encCert",encCert);
                paramsMap.put("encKey",encKeyInfo.getEncKey());
                paramsMap.put("encKeyType",encKeyInfo.getEncKeyType());
                // The encKeyType argument is validated under the key "symAlg", separate from the
                // type inside encKeyInfo.
                paramsMap.put("symAlg",encKeyType);
            }
        }
        MKeyResultVo resultVo = SofStringUtil.validateSofParams(paramsMap);
        if(ResultCodeConstant.SAR_OK.getResultCode() == resultVo.getResultCode()){
            // Never creates anything. A missing application or container ends with
            // SAR_CERT_NOT_EXIST.
            if(getApplication(null) && getContainer(false)){
                // 校验认证密钥
                HskfResult hskfResult = mHSKF_appliction.HSKF_VerifyPIN(
                        HskfConstants.USER_PIN_TYPE, pin);
                resultVo = SoResultConstant.transferSOFResultVo(hskfResult.getResultCode());
                // The PIN result is written to ProcessCode first, so a wrong PIN leaves its mapped
                // code there when false is returned. Inside saveCert, the key type that selects
                // the ECC import comes from encKeyInfo.
                ProcessCode.resultCode = resultVo.getResultCode();
                ProcessCode.resultDesc = resultVo.getResultDesc();
                // 验证成功
                if (ResultCodeConstant.SAR_OK.getResultCode() == resultVo.getResultCode()) {
                    // 导入证书
                    if(saveCert(signCert, encCert, encKeyInfo == null ? null : encKeyInfo.getEncKey(),encKeyInfo == null ? null : encKeyInfo.getEncKeyType(), encKeyType,mechCode)){
                        // 上传证书到服务器
                        BaseUiParams.addUserPin(userId,pin);
                       // The PIN is cached only after the local import succeeded. The return value
                       // then depends only on the upload, so false can mean the certificates are
                       // on the device but the server rejected them.
                       return saveCertForNet(signCert, encCert, encKeyInfo == null ? null : encKeyInfo.getEncKey(), BaseUtil.normalizeResultCode(appAlg,
                                        MKeyImpl.mkeyIV2),
                                1);
                    }
                    // saveCert has already written its own failure code to ProcessCode.
                    return false;
                }
                // The PIN check failed, and ProcessCode holds its mapped code.
                return false;
            } else {
                ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
            }
        }else{
            // The validation failure code is reported through ProcessCode.
            ProcessCode.resultCode = resultVo.getResultCode();
            ProcessCode.resultDesc = resultVo.getResultDesc();
        }
        return false;
    }

    /**
     * Personal counterpart of saveEntCert with the same validation, PIN, import and upload order.
     * symAlg is validated when encryption data is supplied.
     */
    @Override
    public boolean saveUserCert(String signCert, String encCert, String pin, EncKeyInfo encKeyInfo, String symAlg,String reserved) {
        LogUtil.logError("saveUserCert","saveUserCert2");

        Map<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("signCert",signCert);
        // encKeyInfo is required only when the constructor's isDouble is set, and a null value
        // gives SAR_IN_DATA_ERR.
        if(isDouble){
            if(encKeyInfo == null){
                ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();
                return false;
            }
            if (!SofStringUtil.isNullOrEmpty(encCert) && !SofStringUtil.isNullOrEmpty(encKeyInfo.getEncKey()) &&
                    !SofStringUtil.isNullOrEmpty(encKeyInfo.getEncKeyType())) {
                paramsMap.put("encCert",encCert);
                paramsMap.put("encKey",encKeyInfo.getEncKey());
                paramsMap.put("encKeyType",encKeyInfo.getEncKeyType());
                paramsMap.put("symAlg",symAlg);
            }
        }
        // Only signCert is validated unless all three encryption values were non-empty.
        MKeyResultVo resultVo = SofStringUtil.validateSofParams(paramsMap);
        if(ResultCodeConstant.SAR_OK.getResultCode() == resultVo.getResultCode()){
            // A missing application or container ends with SAR_CERT_NOT_EXIST, and nothing is
            // created.
            if(getApplication(null) && getContainer(false)){
                // 校验认证密钥
                HskfResult hskfResult = mHSKF_appliction.HSKF_VerifyPIN(
                        HskfConstants.USER_PIN_TYPE, pin);
                resultVo = SoResultConstant.transferSOFResultVo(hskfResult.getResultCode());

                // ProcessCode holds the PIN result until saveCert or the upload overwrites it.
                ProcessCode.resultCode = resultVo.getResultCode();
                ProcessCode.resultDesc = resultVo.getResultDesc();
                // 验证成功
                if (ResultCodeConstant.SAR_OK.getResultCode() == resultVo.getResultCode()) {
                    // 导入证书
                    if(saveCert(signCert, encCert, encKeyInfo == null ? null : encKeyInfo.getEncKey(),encKeyInfo == null ? null : encKeyInfo.getEncKeyType(), symAlg,reserved)){
                        // 上传证书到服务器
                        BaseUiParams.addUserPin(userId,pin);
                        // The certificates go to the server only after the device import returned
                        // true, and the PIN is cached just before the upload.
                        return saveCertForNet(signCert, encCert, encKeyInfo == null ? null : encKeyInfo.getEncKey(), BaseUtil.normalizeResultCode(appAlg,
                                        MKeyImpl.mkeyIV2),
                                1);
                    }
                    // saveCert left its failure code in ProcessCode.
                    return false;
                }
                return false;
            } else {
                // Covers both a missing application and a missing container.
                ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
            }
        }else{
            ProcessCode.resultCode = resultVo.getResultCode();
            ProcessCode.resultDesc = resultVo.getResultDesc();
        }
        return false;
    }

    /**
     * Re-keys an existing certificate. An application must already exist, since this flow never
     * creates one. mechCode is passed to the server as a string.
     */
    @Override
    public ApplyCertResultVo updateCert(String pin, int mechCode, String notifyPara) {
        // 1.构造返回对象
        applyCertResultVo = new ApplyCertResultVo();
        // 2.判断网络状态
        if (!SystemInfoUtil.isNetworkAvailable(mContext)) {
            applyCertResultVo.setResultCode(ResultCodeConstant.NETWORKEXCEPTION.getResultCode());
            applyCertResultVo.setResultDesc(ResultCodeConstant.NETWORKEXCEPTION.getResultDesc());
            return applyCertResultVo;
        }
        // 3. 签名参数验证
        Map<String, Object> paramsMap = new HashMap<>();
        // Only the PIN is validated here.
        paramsMap.put("pin",pin);
        MKeyResultVo resultVo = SofStringUtil.validateSofParams(paramsMap);
        LogUtil.logError("--------参数校验结果------>>","1CertOperImpl_updateCert_"+resultVo.getResultDesc());

        if(ResultCodeConstant.SAR_OK.getResultCode() == resultVo.getResultCode()){
            // After validation the default becomes SAR_CERT_UPDATE_FAILED, which is returned when
            // no application exists.
            applyCertResultVo
                    .setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_FAILED
                            .getResultCode());
            applyCertResultVo
                    .setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_FAILED
                            .getResultDesc());
            // 4.判断应用是否存在
            if (getApplication(null)) {
                // 校验认证密钥
                HskfResult hResult = mHSKF_appliction.HSKF_VerifyPIN(
                        HskfConstants.USER_PIN_TYPE, pin);

                // The mapped PIN result replaces the default, so a wrong PIN is reported as such.
                MKeyResultVo signResultVo = SoResultConstant
                        .transferSOFResultVo(hResult.getResultCode());
                applyCertResultVo.setResultCode(signResultVo.getResultCode());
                applyCertResultVo.setResultDesc(signResultVo.getResultDesc());
                // 验证成功
                if (hResult.getResultCode() == 0 && getContainer(true)) {
                    // The container is opened or created first. The int mechCode is turned into
                    // its decimal string, so 2, for example, becomes "2".
                    applyCertResultVo = updateCertForNet(pin,String.valueOf(mechCode));
                }
            }
        }else{
            // The validation failure code is returned, and the device is not touched.
            applyCertResultVo.setResultCode(resultVo.getResultCode());
            applyCertResultVo.setResultDesc(resultVo.getResultDesc());
        }
        return applyCertResultVo;
    }

    @Override
    public MKeyResultVo updateCertStatus(int certStatus,String notifyParams) {
        // The result starts empty and is replaced by the validation result or a specific error
        // code on each path.
        MKeyResultVo resultVo = new MKeyResultVo();
        if (!SystemInfoUtil.isNetworkAvailable(mContext)) {
            resultVo.setResultCode(ResultCodeConstant.NETWORKEXCEPTION
                    .getResultCode());
            resultVo.setResultDesc(ResultCodeConstant.NETWORKEXCEPTION
                    .getResultDesc());
            return resultVo;
        }

        Map<String, Object> paramsMap = new HashMap<>();
        // certStatus is the only value validated, and any non-SAR_OK validation result is returned
        // as is.
        paramsMap.put("certStatus",certStatus);
        resultVo = SofStringUtil.validateSofParams(paramsMap);
        if (ResultCodeConstant.SAR_OK.getResultCode() != resultVo.getResultCode()){
            return resultVo;
        }

        // The application and container must already exist. Otherwise SAR_CERT_NOT_EXIST is
        // returned and the server is not called.
        if (getApplication(null)
                && getContainer(false)) {
            // A stored signature certificate is required before the server is told about the
            // status change.
            byte[] cert = mHSKF_container.HSKF_ExportCertificate(true);
            if (null != cert) {
                resultVo = NetResultConstant.transferSOFResultVo(externalITFService.updateCertStatus(appId, userId, userScene, certStatus));
                // 状态为3且结果不是SAR_CERT_NOT_ACTIVATE时删除本地证书
                if (ResultCodeConstant.SAR_CERT_NOT_ACTIVATE.getResultCode() == resultVo.getResultCode() || 3 !=  certStatus) {
                    return resultVo;
                }
                // 删除证书
                int delLocal = mHSKF_appliction.HSKF_DeleteContainer(userScene).getResultCode();

                // A successful delete replaces the server code with SAR_OK. A failed delete
                // reports SAR_UNKNOWN_ERR, although the server call has already been made.
                if (0 == delLocal){
                    // 删除证书成功
                    resultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
                    resultVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
                } else {
                    LogUtil.logError("-----删除证书结果----->>","1CertOperImpl_updateCertStatus_..."+delLocal);
                    resultVo.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
                    resultVo.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
                }
            } else {
                // 证书不存在
                resultVo.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
                // The container exists but holds no signature certificate.
                resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
            }
        } else {
            // 证书不存在
            resultVo.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
            // The application or the scene container could not be opened.
            resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
        }
        return resultVo;
    }
}
