/*
 * Builds signed and encrypted JSON requests, posts them, and verifies and decrypts the replies.
 * post adds transaction fields to the caller's map. buildSignedParams then opens or creates the
 * HSKF application and container, signs a digest of the JSON and exports a session key that
 * encrypts it. postJsonSync sends the resulting four-field map and passes any HTTP 200 body to
 * decodeResponse, which decrypts with that same session key, checks the signature against
 * responseVerifyKey, parses the result and imports any returned certificate for the apply-cert
 * path. The session key, container, application, last result and signing key are held in static
 * fields between these steps, so post and decodeResponse are synchronized and a reply can only be
 * decoded after a successful build.
 */
package com.renlelio.mshield.sof.utils;

import android.content.Context;
import android.util.Base64;

import com.renlelio.mshield.hskf.constant.HskfConstants;
import com.renlelio.mshield.hskf.result.HskfSessionKeyData;
import com.renlelio.mshield.hskf.container.SoftDeviceImpl;
import com.renlelio.mshield.hskf.interfaces.HSKF_AgreeKey;
import com.renlelio.mshield.hskf.interfaces.HSKF_Appliction;
import com.renlelio.mshield.hskf.interfaces.HSKF_Container;
import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.hskf.interfaces.HSKF_Digest;
import com.renlelio.mshield.sof.constant.ConstantPartOfConfig;
import com.renlelio.mshield.sof.constant.NetResultConstant;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.SoResultConstant;
import com.renlelio.mshield.sof.utils.network.CertApiPaths;
import com.renlelio.mshield.sof.utils.network.entity.NetResultVo;
import com.renlelio.mshield.sof.utils.network.entity.ResponseVo;
import okhttp3.MediaType;
import okhttp3.Response;
import com.renlelio.mshield.sof.utils.network.okutils.okhttputils.OkHttpUtils;
import com.renlelio.mshield.sof.utils.network.okutils.okhttputils.builder.PostStringBuilder;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class SecureNetworkUtils {
    private static String logTag = "NetworkUtils";
    /**
     * Base64 public key that keys the request digest; buildSignedParams overwrites it on every
     * signed request with the container's exported or newly generated key.
     */
    public static String signPublicKey = "D4qaPtOzxfoMhPH6K2CUofwrtnXTWHMob2RzWWRnM7/XZBMUUDC1ZvkjtIuZ4gxwZRwoFguVc/JWvuxP93cw1A==";
    /**
     * Base64 data decoded and passed to HSKF_ECCExportSessionKey on every signed request.
     */
    public static String sessionKeyBlob = "LaZparAkiiy+QHKIvN31joNh7cpP+mSw7ZAqupySPsLfsQ3z5WKpmwEO0G8nEfw9phnDVl5goAn5fZYXlH7g3Q==";
    /**
     * Base64 public key used both to key the reply digest and to ECC-verify signInfo in
     * decodeResponse.
     */
    public static String responseVerifyKey = "LaZparAkiiy+QHKIvN31joNh7cpP+mSw7ZAqupySPsLfsQ3z5WKpmwEO0G8nEfw9phnDVl5goAn5fZYXlH7g3Q==";

    /**
     * Passed unchanged to HSKF_ECCExportSessionKey; it is public and not final, so callers can
     * change it between requests.
     */
    public static int sessionKeyFlag = HskfConstants.SESSION_KEY_FLAG;
    /**
     * Session key from the last successful export; decodeResponse decrypts with it, and the next
     * build replaces it.
     */
    private static HSKF_AgreeKey agreeKey = null;
    private static HSKF_Appliction hskfApplication = null;
    /**
     * Container opened or created by buildSignedParams; it signs requests, and decodeResponse
     * imports returned certificates into it.
     */
    private static HSKF_Container container = null;
    /**
     * Result object of the current post call; buildSignedParams writes its failure codes here and
     * returns null, and post then returns this object.
     */
    private static NetResultVo lastResult;

    public static long lastTimestamp = 0;


    /*****************************************
     * 方法名：post 
     * 说明：请求网络（公共方法） 
     *
     *****************************************/
    public static synchronized NetResultVo post(final Context context, String url, Map<String, Object> postMap) {
        NetResultVo netResultVo = new NetResultVo();
        lastResult = netResultVo;
        // Preset to the request-params error, so both early returns report it unless
        // buildSignedParams records a more specific code.
        lastResult.setResultCode(NetResultConstant.NET_REQUEST_PARAMS_ERROR.getResultCode());
        lastResult.setResultDesc(NetResultConstant.NET_REQUEST_PARAMS_ERROR.getResultDesc());
        if (postMap == null) {
            return lastResult;
        }

        // Adds transactionId, version and processTime to the caller's own map, so that map is
        // changed by this call.
        Map<String, Object> signedParams = buildSignedParams(context, postMap, url);
        if (signedParams == null) {
            return lastResult;
        }
        // The signed map replaces the caller's map as the request body; the plain parameters go
        // out only inside entcyInfo.
        return postJsonSync(context, url, signedParams);
    }


    /*****************************************
     * 方法名：decodeResponse 
     * 说明：解密并验签接口回参（公共方法） 
     *
     *****************************************/
    public static synchronized NetResultVo decodeResponse(String url, String responseValue) {
        NetResultVo netResultVo = new NetResultVo();
        try {
            LogUtil.logError("--网络访问--接口回参decode-->", "2NetworkUtils_responseValue_..." + responseValue);
            //===============流程四=========================================================
            if (agreeKey.HSKF_DecryptInit(new byte[0], 0, 0).getResultCode() != 0) {
                netResultVo.setResultCode(NetResultConstant.NET_RESPONSE_PARAMS_ERROR.getResultCode());
                netResultVo.setResultDesc(NetResultConstant.NET_RESPONSE_PARAMS_ERROR.getResultDesc());
                return netResultVo;
            }

            // The reply is JSON whose entcyInfo holds the Base64 ciphertext and whose signInfo
            // holds the Base64 signature over the decrypted bytes.
            ResponseVo responseVo = (ResponseVo) JsonOperation.json2Object(new JSONObject(responseValue), ResponseVo.class);
            byte[] decrypt = agreeKey.HSKF_Decrypt(Base64.decode(responseVo.getEntcyInfo().getBytes(), Base64.NO_WRAP));

            if (decrypt == null) {
                netResultVo.setResultCode(NetResultConstant.NET_RESPONSE_PARAMS_ERROR.getResultCode());
                netResultVo.setResultDesc(NetResultConstant.NET_RESPONSE_PARAMS_ERROR.getResultDesc());
                return netResultVo;
            }
            LogUtil.logDebug("--------->", "3NetworkUtils_responseValue_解密出来的原文长度： " + decrypt.length);

            HSKF_Device hskfSoftDevice = SoftDeviceImpl.getInstance();

            // 验证签名
            String responseVerifyPublicKey = responseVerifyKey;
            byte[] publicKey = Base64.decode(responseVerifyPublicKey.getBytes(), Base64.NO_WRAP);
            // The digest is keyed with the verify public key plus the same fixed ID bytes that the
            // request digest uses, so both directions build their digests the same way.
            HSKF_Digest hskfDigest = hskfSoftDevice.HSKF_DigestInit(HskfConstants.DIGEST_ALG_ID, publicKey, "1234567812345678".getBytes());
            if (hskfDigest == null) {
                netResultVo.setResultCode(NetResultConstant.NET_NET_VERIFY_ERROR.getResultCode());
                netResultVo.setResultDesc(NetResultConstant.NET_NET_VERIFY_ERROR.getResultDesc());
                return netResultVo;
            }
            LogUtil.logVerbose("--------->", "4NetworkUtils_responseValue_摘要初始化完成");
            // Hashes the decrypted bytes exactly as they are; these bytes are still Base64 text
            // and are only decoded at the JSON step below.
            byte[] digestValue = hskfDigest.HSKF_Digest(decrypt);
            if (digestValue == null) {
                netResultVo.setResultCode(NetResultConstant.NET_NET_VERIFY_ERROR.getResultCode());
                netResultVo.setResultDesc(NetResultConstant.NET_NET_VERIFY_ERROR.getResultDesc());
                return netResultVo;
            }
            LogUtil.logVerbose("--------->", "5NetworkUtils_responseValue_摘要完成");
            // A failed verification returns the verify error before the payload is parsed, so an
            // unverified reply never reaches the certificate import.
            if (!hskfSoftDevice.HSKF_ECCVerify(publicKey, digestValue, Base64.decode(responseVo.getSignInfo().getBytes(), Base64.NO_WRAP))) {
                netResultVo.setResultCode(NetResultConstant.NET_NET_VERIFY_ERROR.getResultCode());
                netResultVo.setResultDesc(NetResultConstant.NET_NET_VERIFY_ERROR.getResultDesc());
                return netResultVo;
            }

            // Decoding the decrypted Base64 yields the JSON result text, which is read with the
            // platform default charset.
            String jsonDecode = new String(new String(Base64.decode(decrypt, Base64.NO_WRAP)));
            LogUtil.logDebug("--------->", "6NetworkUtils_responseValue_实际回参数据长度： " + jsonDecode.length());
            NetResultVo backResult = (NetResultVo) JsonOperation.json2Object(new JSONObject(jsonDecode), NetResultVo.class);
            // From here the server's own result code and description replace the local object.
            netResultVo = backResult;
            CertApiPaths certApiPaths = new CertApiPaths();
            //如果操作状态成功且为申请证书接口，导入返回的证书
            if ("0000".equals(netResultVo.getResultCode()) || "0056".equals(netResultVo.getResultCode())) {
                if (url.contains(certApiPaths.applyCertPath) && backResult.getCert() != null) {
                    if (container.HSKF_ImportCertificate(true, backResult.getCert().getBytes()).getResultCode() != 0) {
                        netResultVo.setResultCode(NetResultConstant.IMPORTD_EVCERTIFI_CAT_EERROR.getResultCode());
                        netResultVo.setResultDesc(NetResultConstant.IMPORTD_EVCERTIFI_CAT_EERROR.getResultDesc());
                        return netResultVo;
                    }
                }
                LogUtil.logError("--------->", "7NetworkUtils_responseValue_操作成功  用成功回调");
            }

            return netResultVo;
        } catch (Exception e) {
        }
        netResultVo.setResultCode(NetResultConstant.NET_RESPONSE_PARAMS_ERROR.getResultCode());
        netResultVo.setResultDesc(NetResultConstant.NET_RESPONSE_PARAMS_ERROR.getResultDesc());
        return netResultVo;
    }


    /*****************************************
     * 方法名：buildSignedParams 
     * 说明：补充公共请求参数，签名并加密，生成请求报文 
     *
     *****************************************/
    private static Map<String, Object> buildSignedParams(Context context, Map<String, Object> postMap, String url) {
        // processTime and the transactionId prefix both use this one timestamp.
        String dateTime = SystemInfoUtil.getSystemTime();
        try {
            LogUtil.logError("--请求参数个数--->>", "1NetworkUtils_postMap_" + postMap.size());
            // Example: a timestamp T plus six random digits D gives transactionId "T" followed by
            // "D".
            String transactionId = dateTime + SofStringUtil.generateRandomDigits(6);
            String versionTmp = ConstantPartOfConfig.sdk_version;
            postMap.put("transactionId", transactionId);
            postMap.put("version", versionTmp);
            postMap.put("processTime", dateTime);
        } catch (Exception e) {
            e.printStackTrace();
            // Writes to lastResult, so this method relies on post having created that object
            // first.
            lastResult.setResultCode(NetResultConstant.NET_REQUEST_PARAMS_ERROR.getResultCode());
            lastResult.setResultDesc(NetResultConstant.NET_REQUEST_PARAMS_ERROR.getResultDesc());
            return null;
        }
        HSKF_Device hskfSoftDevice = SoftDeviceImpl.getInstance();
        // STEP1: 判断是否需要对数据进行加密，请求数据是否有值，若无则无需加密
        if (postMap.size() > 0) {
            try {
                // STEP2: 创建或打开应用
                List<String> appNames = hskfSoftDevice.HSKF_EnumApplication();  // 枚举应用
                if (null == appNames) {
                    LogUtil.logError(logTag, "2NetworkUtils_postMap_应用枚举失败");
                    lastResult.setResultCode(ProcessCode.resultCode + "");
                    lastResult.setResultDesc(ProcessCode.resultDesc);
                    return null;
                }
                if (!appNames.contains(HskfConstants.APP_NAME)) {
                    // 创建应用参数: 应用名称、管理员口令、口令重试次数、用户口令、重试次数、创建权限
                    hskfApplication = hskfSoftDevice.HSKF_CreateApplication(HskfConstants.APP_NAME, HskfConstants.ADMIN_PIN, 5, HskfConstants.USER_PIN, 5, HskfConstants.APP_CREATE_RIGHTS);
                    if (hskfApplication == null) {
                        LogUtil.logError(logTag, "3NetworkUtils_postMap_创建应用失败");
                        lastResult.setResultCode(ProcessCode.resultCode + "");
                        lastResult.setResultDesc(ProcessCode.resultDesc);
                        return null;
                    }
                } else {
                    // 如果存在，则打开应用
                    hskfApplication = hskfSoftDevice.HSKF_OpenApplication(HskfConstants.APP_NAME);
                    if (hskfApplication == null) {
                        LogUtil.logError(logTag, "4NetworkUtils_postMap_开应用失败");
                        lastResult.setResultCode(ProcessCode.resultCode + "");
                        lastResult.setResultDesc(ProcessCode.resultDesc);
                        return null;
                    }
                }
                // STEP3: 验证PIN
                int pinVerifyCode = hskfApplication.HSKF_VerifyPIN(HskfConstants.USER_PIN_TYPE, HskfConstants.USER_PIN).getResultCode();
                if (pinVerifyCode != 0) {
                    LogUtil.logError(logTag, "5NetworkUtils_postMap_验证PIN失败  " + pinVerifyCode);
                    lastResult.setResultCode(pinVerifyCode + "");
                    lastResult.setResultDesc(SoResultConstant.transferSOFResultVo(pinVerifyCode).getResultDesc());
                    return null;
                }
                // STEP4: 创建打开容器 
                List<String> containerNames = hskfApplication.HSKF_EnumContainer();  // 枚举容器
                if (null == containerNames) {
                    LogUtil.logError(logTag, "6NetworkUtils_postMap_容器枚举失败");
                    lastResult.setResultCode(ProcessCode.resultCode + "");
                    lastResult.setResultDesc(ProcessCode.resultDesc);
                    return null;
                }
                if (!containerNames.contains(HskfConstants.CONTAINER_NAME)) {
                    // 创建容器
                    container = hskfApplication.HSKF_CreateContainer(HskfConstants.CONTAINER_NAME);
                    if (container == null) {
                        LogUtil.logError(logTag, "7NetworkUtils_postMap_容器创建失败");
                        lastResult.setResultCode(ProcessCode.resultCode + "");
                        lastResult.setResultDesc(ProcessCode.resultDesc);
                        return null;
                    }
                } else {
                    // 如果存在，则打开容器
                    container = hskfApplication.HSKF_OpenContainer(HskfConstants.CONTAINER_NAME);
                    if (container == null) {
                        LogUtil.logError(logTag, "8NetworkUtils_postMap_容器打开失败");
                        lastResult.setResultCode(ProcessCode.resultCode + "");
                        lastResult.setResultDesc(ProcessCode.resultDesc);
                        return null;
                    }
                }
                //STEP5: 获取公钥
                byte[] publicKeyByte = container.HSKF_ExportPublicKey(true);
                CertApiPaths certApiPaths = new CertApiPaths();
                // 传送公钥 
                if (publicKeyByte == null || (url.contains(certApiPaths.applyCertPath) &&
                        CipherEquipmentIdFileUtil.getCipherEquipmentId(context).equals("fffffffff"))) {
                    if (url.contains(certApiPaths.applyCertPath) &&
                            CipherEquipmentIdFileUtil.getCipherEquipmentId(context).equals("fffffffff")) {
                        // 生成签名公私钥 
                        publicKeyByte = container.HSKF_GenECCKeyPair(HskfConstants.ECC_KEY_ALG_ID);
                        if (publicKeyByte == null) {
                            LogUtil.logError(logTag, "9NetworkUtils_postMap_生成公私钥失败");
                            lastResult.setResultCode(ProcessCode.resultCode + "");
                            lastResult.setResultDesc(ProcessCode.resultDesc);
                            return null;
                        }
                        // The freshly generated public key is sent in the request. It also
                        // becomes signPublicKey for the digest below.
                        postMap.put("publicKey", new String(Base64.encode(publicKeyByte, Base64.NO_WRAP)));
                        signPublicKey = Base64.encodeToString(publicKeyByte, Base64.NO_WRAP);
                    } else {
                        LogUtil.logError(logTag, "10NetworkUtils_postMap_生成公私钥失败");
                        lastResult.setResultCode(NetResultConstant.NET_PARAM_ADD_FAILURE.getResultCode());
                        lastResult.setResultDesc(NetResultConstant.NET_PARAM_ADD_FAILURE.getResultDesc());
                        return null;
                    }
                } else {
                    // Both branches that continue set signPublicKey from this container, so the
                    // digest below is keyed with the key of the container that signs it.
                    signPublicKey = Base64.encodeToString(publicKeyByte, Base64.NO_WRAP);
                    if (url.contains(certApiPaths.applyCertPath)) {
                        // An apply-cert request that reuses an existing key sends an empty
                        // publicKey field.
                        postMap.put("publicKey", "");
                    }
                }
                LogUtil.logVerbose("11NetworkUtils_postMap_--请求前Map对象个数--->>", String.valueOf(postMap.size()));
                // The JSON is built after publicKey has been added, so that field is included in
                // the digest, the signature and the ciphertext.
                JSONObject jsonObject = JsonOperation.map2Json(postMap);
                LogUtil.logVerbose("12NetworkUtils_postMap_--JsonOperation.map2Json--->>", "已获取JSON对象");
                String jsonValue = jsonObject.toString();
                LogUtil.logDebug("13NetworkUtils_postMap_---请求参数json长度---->>", String.valueOf(jsonValue.length()));
                LogUtil.logDebug("15NetworkUtils_postMap_HSKF 步骤", "签名公钥：" + signPublicKey);
                // 获取摘要算法Digest对象
                byte[] publicKey = Base64.decode(signPublicKey.getBytes(), Base64.NO_WRAP);
                // Uses the same fixed ID bytes as decodeResponse; a null digest object stops with
                // the verify error.
                HSKF_Digest hskfDigest = hskfSoftDevice.HSKF_DigestInit(HskfConstants.DIGEST_ALG_ID, publicKey, "1234567812345678".getBytes());
                if (hskfDigest == null) {
                    lastResult.setResultCode(NetResultConstant.NET_NET_VERIFY_ERROR.getResultCode());
                    lastResult.setResultDesc(NetResultConstant.NET_NET_VERIFY_ERROR.getResultDesc());
                    return null;
                }
                //对json前的摘要获取
                byte[] digestValue = hskfDigest.HSKF_Digest(jsonValue.getBytes());
                if (digestValue == null) {
                    lastResult.setResultCode(NetResultConstant.NET_NET_VERIFY_ERROR.getResultCode());
                    lastResult.setResultDesc(NetResultConstant.NET_NET_VERIFY_ERROR.getResultDesc());
                    return null;
                }

                LogUtil.logDebug("16NetworkUtils_postMap_HSKF 步骤", "HSKF_ECCSignData");
                LogUtil.logDebug("17NetworkUtils_postMap_HSKF 步骤", "摘要值：" + Base64.encodeToString(digestValue, Base64.NO_WRAP));
                // Signs the digest with the container's key; the Base64 result is sent as
                // signInfo.
                byte[] sign = container.HSKF_ECCSignData(digestValue);
                if (sign == null) {
                    LogUtil.logError(logTag, "HSKF_ECCSignData  sign=null");
                    lastResult.setResultCode(ProcessCode.resultCode + "");
                    lastResult.setResultDesc(ProcessCode.resultDesc);
                    return null;
                }
                String signInfo = new String(Base64.encode(sign, Base64.NO_WRAP));

                // Called after signing and before the session-key export.
                hskfApplication.HSKF_ClearSecureState();
                byte[] sessionKeyBlobTmp = Base64.decode(sessionKeyBlob.getBytes(), Base64.NO_WRAP);
                /***
                 * 流程三
                 */
                LogUtil.logDebug("HSKF 步骤", "18NetworkUtils_postMap_HSKF_ECCExportSessionKey");

                // Exports a new session key using the decoded sessionKeyBlob. Its data is sent as
                // kInfo, and its agreeKey encrypts this request and later decrypts the reply. A
                // nonzero code is reported through SoResultConstant.
                HskfSessionKeyData sessionKeyData = container.HSKF_ECCExportSessionKey(HskfConstants.SESSION_KEY_ALG_ID, sessionKeyBlobTmp, sessionKeyFlag);
                if (sessionKeyData.getResultCode() != 0) {
                    LogUtil.logError(logTag, "HSKF_ECCExportSessionKey " + sessionKeyData.getResultCode());
                    lastResult.setResultCode(sessionKeyData.getResultCode() + "");
                    lastResult.setResultDesc(SoResultConstant.transferSOFResultVo(sessionKeyData.getResultCode()).getResultDesc());
                    return null;
                }
                //=============流程四=========================
                LogUtil.logDebug("HSKF 步骤", "19NetworkUtils_postMap_HSKF_EncryptInit");
                // Overwrites the shared session key; decodeResponse for this request reads it from
                // here.
                agreeKey = sessionKeyData.getAgreeKey();
                int encryptInitCode = agreeKey.HSKF_EncryptInit(new byte[0], 0, 0).getResultCode();
                if (encryptInitCode != 0) {
                    LogUtil.logError(logTag, "HSKF_EncryptInit " + encryptInitCode);
                    lastResult.setResultCode(encryptInitCode + "");
                    lastResult.setResultDesc(SoResultConstant.transferSOFResultVo(encryptInitCode).getResultDesc());
                    return null;
                }
                LogUtil.logDebug("HSKF 步骤", "20NetworkUtils_postMap_HSKF_ECCPriKeyOperation");
                LogUtil.logDebug("HSKF 密文长度", "21NetworkUtils_postMap_" + sessionKeyData.getData().length);
                // The result is only length-logged and is not used in the request, which carries
                // sessionKeyData's data instead.
                byte[] sessionKeyBytes = container.HSKF_ECCPriKeyOperation(sessionKeyData.getData());
                if (sessionKeyBytes != null) {
                    // 只记录长度，不输出明文会话密钥
                    LogUtil.logDebug("测试明文会话密钥", "22NetworkUtils_postMap_" + sessionKeyBytes.length);
                }
                LogUtil.logDebug("HSKF 步骤", "23NetworkUtils_postMap_HSKF_Encrypt");
                // Encrypts the same JSON bytes that were digested and signed above.
                byte[] entcy = agreeKey.HSKF_Encrypt(jsonValue.getBytes());
                if (entcy == null) {
                    LogUtil.logError(logTag, "HSKF_Encrypt entcy为null");
                    lastResult.setResultCode(ProcessCode.resultCode + "");
                    lastResult.setResultDesc(ProcessCode.resultDesc);
                    return null;
                }
                String cipherEquipmentId = CipherEquipmentIdFileUtil.getCipherEquipmentId(context);
                String entcyInfo = new String(Base64.encode(entcy, Base64.NO_WRAP));
                String kInfo = new String(Base64.encode(sessionKeyData.getData(), Base64.NO_WRAP));
                // The outgoing body holds only these four fields.
                Map<String, Object> obtainSignedParams = new HashMap<String, Object>();
                obtainSignedParams.put("cipherEquipmentId", cipherEquipmentId);
                obtainSignedParams.put("entcyInfo", entcyInfo);
                obtainSignedParams.put("kInfo", kInfo);
                obtainSignedParams.put("signInfo", signInfo);
                return obtainSignedParams;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.logError(logTag, "24NetworkUtils_postMap_postMap Error" + e.getMessage());
                lastResult.setResultCode(NetResultConstant.NET_PARAM_ADD_FAILURE.getResultCode());
                lastResult.setResultDesc(NetResultConstant.NET_PARAM_ADD_FAILURE.getResultDesc());
                return null;
            }
        }
        // Returned unsigned when the map is empty.
        return postMap;
    }


    /*****************************************
     * 方法名：postJsonSync 
     * 说明：同步发送JSON请求并解析回参 
     *
     *****************************************/
    private static NetResultVo postJsonSync(Context context, String url, Map<String, Object> postMap) {
        NetResultVo netResultVo = new NetResultVo();
        LogUtil.logDebug("---请求参数url---->>", "1NetworkUtils_postSyn_" + url + "....");
        PostStringBuilder builder = OkHttpUtils.postString()
                .tag(context)
                .url(url);

        // The body is sent as a JSON string built from whatever map reaches this method, signed or
        // not.
        builder.mediaType(MediaType.parse("application/json"));
        // A null or empty map is rejected with NET_PARAM_ADD_FAILURE before any request is built.
        if (postMap != null && postMap.size() > 0) {
            JSONObject jsonObject;
            try {
                jsonObject = JsonOperation.map2Json(postMap);
                LogUtil.logError("---请求参数json长度---->>", "2NetworkUtils_postSyn_" + jsonObject.toString().length());
            } catch (Exception e) {
                netResultVo.setResultCode(NetResultConstant.NET_PARAM_ADD_FAILURE.getResultCode());
                netResultVo.setResultDesc(NetResultConstant.NET_PARAM_ADD_FAILURE.getResultDesc());
                return netResultVo;
            }
            builder = builder.content(jsonObject.toString());
        } else {
            netResultVo.setResultCode(NetResultConstant.NET_PARAM_ADD_FAILURE.getResultCode());
            netResultVo.setResultDesc(NetResultConstant.NET_PARAM_ADD_FAILURE.getResultDesc());
            return netResultVo;
        }
        try {
            // The timeout is parsed from the configured net_overtime string. A non-numeric value
            // throws NumberFormatException, which lands in the generic NETWORKEXCEPTION branch
            // below.
            long sTime = Long.parseLong(ConstantPartOfConfig.net_overtime);
            // A blocking call: the calling thread waits here until a response arrives or the
            // timeout expires.
            Response response = builder.build().connTimeOut(sTime).execute();
            // Only HTTP 200 reaches decoding; any other status gives NET_NETWORK_ERROR without the
            // body being read.
            if (200 == response.code()) {
                String bodyTemp = response.body().string();
                // An empty body gives the response-params error without calling decodeResponse, so
                // agreeKey is not used.
                if (bodyTemp == null || "".equals(bodyTemp)) {
                    netResultVo.setResultCode(NetResultConstant.NET_RESPONSE_PARAMS_ERROR.getResultCode());
                    netResultVo.setResultDesc(NetResultConstant.NET_RESPONSE_PARAMS_ERROR.getResultDesc());
                    return netResultVo;
                }
                // decodeResponse builds a new result object, so lastResult is not updated on this
                // path.
                return decodeResponse(url, bodyTemp);
            } else {
                LogUtil.logDebug("network网络返回code：", response.code() + "");
                netResultVo.setResultCode(NetResultConstant.NET_NETWORK_ERROR.getResultCode());
                netResultVo.setResultDesc(NetResultConstant.NET_NETWORK_ERROR.getResultDesc());
                return netResultVo;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Each exception type maps to its own result code; the first matching instanceof test
            // wins.
            if (e instanceof SocketTimeoutException) {
                //响应超时 
                e.printStackTrace();
                LogUtil.logError("HttpMethods", "响应超时");
                netResultVo.setResultCode(NetResultConstant.NETTIMEOUT.getResultCode());
                netResultVo.setResultDesc(NetResultConstant.NETTIMEOUT.getResultDesc());

            } else if (e instanceof ConnectTimeoutException) {
                //连接超时 
                e.printStackTrace();
                LogUtil.logError("HttpMethods", "请求超时：");
                netResultVo.setResultCode(NetResultConstant.NETCONNECTTIMEOUT.getResultCode());
                netResultVo.setResultDesc(NetResultConstant.NETCONNECTTIMEOUT.getResultDesc());
            } else if (e instanceof ConnectException) {
                //连接错误 
                e.printStackTrace();
                LogUtil.logError("HttpMethods", "服务请求失败：");
                netResultVo.setResultCode(NetResultConstant.REQUESTTIMEOUT.getResultCode());
                netResultVo.setResultDesc(NetResultConstant.REQUESTTIMEOUT.getResultDesc());

            } else if (e instanceof SocketException) {
                LogUtil.logError("HttpMethods", "连接11111111：");
                netResultVo.setResultCode(NetResultConstant.REQUESTTIMEOUT.getResultCode());
                netResultVo.setResultDesc(NetResultConstant.REQUESTTIMEOUT.getResultDesc());

            } else {
                // Any other failure, including parse errors and a null response body, is reported
                // as NETWORKEXCEPTION.
                netResultVo.setResultCode(NetResultConstant.NETWORKEXCEPTION.getResultCode());
                netResultVo.setResultDesc(NetResultConstant.NETWORKEXCEPTION.getResultDesc());
            }
            return netResultVo;
        }
    }
}
