/*
 * Builds and sends certificate, security-policy and operation-record requests for a device through
 * a single shared instance. getInstance creates that instance once from the first Context it is
 * given, and the constructor builds one SystemInfoUtil from that Context for every later request.
 * Every method fills a fresh HashMap: optional caller values are left out when null or empty,
 * while device identifiers and some fixed values are always added. Each method returns the result
 * of SecureNetworkUtils.post on the calling thread, except synchroRecord, which posts on a new
 * thread and returns nothing.
 */
package com.renlelio.mshield.sof.business.handle.service.impl;

import android.content.Context;

import com.renlelio.mshield.hskf.util.BufferUtils;
import com.renlelio.mshield.sof.business.handle.service.CertService;
import com.renlelio.mshield.sof.entity.Enterprise;
import com.renlelio.mshield.sof.entity.User;
import com.renlelio.mshield.sof.utils.CipherEquipmentIdFileUtil;
import com.renlelio.mshield.sof.utils.SecureNetworkUtils;
import com.renlelio.mshield.sof.utils.SofStringUtil;
import com.renlelio.mshield.sof.utils.SystemInfoUtil;
import com.renlelio.mshield.sof.utils.network.CertApiPaths;
import com.renlelio.mshield.sof.utils.network.entity.NetResultVo;

import java.util.HashMap;
import java.util.Map;

/**
 * Certificate operations sent to the server. Each method builds a parameter map, adds device
 * identifiers read through SystemInfoUtil and CipherEquipmentIdFileUtil, and passes it to
 * SecureNetworkUtils.post with the matching CertApiPaths URL.
 */
public class ExternalITFServiceImpl implements CertService{

    /**
     * The one shared instance, created on the first getInstance call and returned by every later
     * call.
     */
    private static ExternalITFServiceImpl externalITFService;

    /**
     * Context captured from the first getInstance call; every method passes it to
     * CipherEquipmentIdFileUtil.getCipherEquipmentId and to SecureNetworkUtils.post.
     */
    private Context context;
    /**
     * Built once in the constructor from the same Context and reused by every request for IMEI,
     * build time, Android ID, serial and, in some methods, OS version, manufacturer and phone
     * model.
     */
    private SystemInfoUtil systemInfoUtil;

    /**
     *获取实例
     * @param context
     * @return
     */
    public static ExternalITFServiceImpl getInstance(Context context) {
        // Only the first call creates the instance, so only the first Context is kept:
        // getInstance(a) followed by getInstance(b) returns the instance that still holds a.
        if (externalITFService == null) {
            externalITFService = new ExternalITFServiceImpl(context);
        }

        return externalITFService;
    }

    /**
     * Private, so instances can only come from getInstance, which keeps at most one in the static
     * field.
     */
    private ExternalITFServiceImpl(Context context) {
        this.context = context;
        this.systemInfoUtil = new SystemInfoUtil(context);
    }

    /**
     * 检查证书
     * @param appId
     * @param userId
     * @param userScene
     * @return
     */
    public NetResultVo checkCert(String appId, String userId, String userScene) {
        // Not part of CertService, so callers need the concrete type. appId and userId are sent
        // only when non-empty and at most 32 characters; a 33-character appId is dropped and the
        // request goes out without an appId key. userScene is put without any check, so it may be
        // null.
        Map<String, Object> params = new HashMap<>();

        if (!SofStringUtil.isNullOrEmpty(appId) && appId.length() <= 32) {
            params.put("appId", appId);
        }
        if (!SofStringUtil.isNullOrEmpty(userId) && userId.length() <= 32) {
            params.put("userId", userId);
        }
        // Device identifiers are read again on each call rather than cached in fields.
        params.put("cipherEquipmentId", CipherEquipmentIdFileUtil.getCipherEquipmentId(context));
        params.put("IMEI", systemInfoUtil.getIMEI());
        params.put("userScene", userScene);
        params.put("time", systemInfoUtil.getBUILDTIME());
        params.put("androidId", systemInfoUtil.getANDROIDID());
        params.put("serial", systemInfoUtil.getSERIAL());
        // A new CertApiPaths is made per request, and only its checkCertUrl field is used here.
        CertApiPaths certApiPaths = new CertApiPaths();

        return SecureNetworkUtils.post(context, certApiPaths.checkCertUrl, params);
    }

    /**
     * 申请单位证书
     * @param enterprise
     * @param appId
     * @param userId
     * @param csr
     * @param userScene
     * @param alg
     * @param caFlag
     * @return
     */
    @Override
    public NetResultVo applyEntCert(Enterprise enterprise, String appId, String userId, String csr, String userScene, int alg, String caFlag) {
        // Unlike checkCert, appId and userId have no 32-character limit here; a null enterprise or
        // empty string just leaves that key out.
        Map<String, Object> params = new HashMap<>();

        if (enterprise != null) {
            params.put("enterprise", enterprise);
        }
        if (!SofStringUtil.isNullOrEmpty(appId)) {
            params.put("appId", appId);
        }
        if (!SofStringUtil.isNullOrEmpty(userId)) {
            params.put("userId", userId);
        }
        // Enterprise and personal applications both post to applyCertUrl, so this "2" (against "1"
        // in applyUserCert), together with the enterprise or user key, is what tells the two
        // requests apart.
        params.put("certType", "2");
        if (!SofStringUtil.isNullOrEmpty(csr)) {
            params.put("csr", csr);
        }
        if (!SofStringUtil.isNullOrEmpty(userScene)) {
            params.put("userScene", userScene);
        }
        // An alg of 0 counts as not given and is left out; any other value is sent as text, so alg
        // 3 becomes "3".
        if (alg != 0) {
            params.put("alg", "" + alg);
        }
        // caFlag is put even when null, since HashMap accepts null values; how a null is sent is
        // up to post.
        params.put("caFlag", caFlag);
        // Application requests carry more device data than checkCert: OS version, manufacturer and
        // phone model are added on top of the identifiers.
        params.put("cipherEquipmentId", CipherEquipmentIdFileUtil.getCipherEquipmentId(context));
        params.put("IMEI", systemInfoUtil.getIMEI());
        params.put("oSVersion", systemInfoUtil.OSVersion());
        params.put("manufacturers", systemInfoUtil.Manufactures());
        params.put("phoneModels", systemInfoUtil.PhonModels());
        params.put("time", systemInfoUtil.getBUILDTIME());
        params.put("androidId", systemInfoUtil.getANDROIDID());
        params.put("serial", systemInfoUtil.getSERIAL());
        CertApiPaths certApiPaths = new CertApiPaths();

        return SecureNetworkUtils.post(context, certApiPaths.applyCertUrl, params);
    }

    /**
     * 申请个人证书
     * @param user
     * @param appId
     * @param userId
     * @param csr
     * @param userScene
     * @param alg
     * @param caFlag
     * @return
     */
    @Override
    public NetResultVo applyUserCert(User user, String appId, String userId, String csr, String userScene, int alg, String caFlag) {
        // Same steps as applyEntCert, but it puts the User under the "user" key and sends certType
        // "1".
        Map<String, Object> params = new HashMap<>();

        if (user != null) {
            params.put("user", user);
        }
        if (!SofStringUtil.isNullOrEmpty(appId)) {
            params.put("appId", appId);
        }
        if (!SofStringUtil.isNullOrEmpty(userId)) {
            params.put("userId", userId);
        }
        params.put("certType", "1");
        if (!SofStringUtil.isNullOrEmpty(csr)) {
            params.put("csr", csr);
        }
        if (!SofStringUtil.isNullOrEmpty(userScene)) {
            params.put("userScene", userScene);
        }
        if (alg != 0) {
            params.put("alg", "" + alg);
        }
        params.put("caFlag", caFlag);
        params.put("cipherEquipmentId", CipherEquipmentIdFileUtil.getCipherEquipmentId(context));
        params.put("IMEI", systemInfoUtil.getIMEI());
        params.put("oSVersion", systemInfoUtil.OSVersion());
        params.put("manufacturers", systemInfoUtil.Manufactures());
        params.put("phoneModels", systemInfoUtil.PhonModels());
        params.put("time", systemInfoUtil.getBUILDTIME());
        params.put("androidId", systemInfoUtil.getANDROIDID());
        params.put("serial", systemInfoUtil.getSERIAL());
        CertApiPaths certApiPaths = new CertApiPaths();

        return SecureNetworkUtils.post(context, certApiPaths.applyCertUrl, params);
    }

    /**
     * 延期
     * @param appId
     * @param userId
     * @param userScene
     * @param publicKey
     * @param caFlag
     * @param month
     * @return
     */
    @Override
    public NetResultVo deferCert(String appId, String userId, String userScene, String publicKey, String caFlag, int month) {
        // Sends only cipherEquipmentId and IMEI as device data, fewer fields than apply or
        // reissue.
        Map<String, Object> params = new HashMap<>();
        if (!SofStringUtil.isNullOrEmpty(publicKey)) {
            params.put("publicKey", publicKey);
        }
        if (!SofStringUtil.isNullOrEmpty(appId)) {
            params.put("appId", appId);
        }
        if (!SofStringUtil.isNullOrEmpty(userId)) {
            params.put("userId", userId);
        }
        if (!SofStringUtil.isNullOrEmpty(userScene)) {
            params.put("userScene", userScene);
        }
        // month is always sent, even when zero or negative, and turned into text: month 12 becomes
        // "12".
        params.put("month", "" + month);
        params.put("caFlag", caFlag);
        params.put("cipherEquipmentId", CipherEquipmentIdFileUtil.getCipherEquipmentId(context));
        params.put("IMEI", systemInfoUtil.getIMEI());
        CertApiPaths certApiPaths = new CertApiPaths();

        return SecureNetworkUtils.post(context, certApiPaths.deferCertUrl, params);
    }

    /**
     * 补发单位证书
     * @param enterprise
     * @param appId
     * @param userId
     * @param publicKey
     * @param userScene
     * @param alg
     * @param caFlag
     * @param signCertSn
     * @param encCertSn
     * @return
     */
    @Override
    public NetResultVo reissueEntCert(Enterprise enterprise, String appId, String userId, String publicKey, String userScene, int alg
            , String caFlag, String signCertSn, String encCertSn) {
        // Fills the same device fields as applyEntCert, but there is no certType key and the alg
        // argument is never put in the map.
        Map<String, Object> params = new HashMap<>();
        if (enterprise != null) {
            params.put("enterprise", enterprise);
        }
        if (!SofStringUtil.isNullOrEmpty(appId)) {
            params.put("appId", appId);
        }
        if (!SofStringUtil.isNullOrEmpty(userId)) {
            params.put("userId", userId);
        }
        if (!SofStringUtil.isNullOrEmpty(publicKey)) {
            params.put("publicKey", publicKey);
        }
        if (!SofStringUtil.isNullOrEmpty(userScene)) {
            params.put("userScene", userScene);
        }
        // The two serial numbers are put with no empty check, so a null signCertSn is still sent
        // under its key.
        params.put("signCertSn", signCertSn);
        params.put("encCertSn", encCertSn);
        params.put("caFlag", caFlag);
        params.put("cipherEquipmentId", CipherEquipmentIdFileUtil.getCipherEquipmentId(context));
        params.put("IMEI", systemInfoUtil.getIMEI());
        params.put("oSVersion", systemInfoUtil.OSVersion());
        params.put("manufacturers", systemInfoUtil.Manufactures());
        params.put("phoneModels", systemInfoUtil.PhonModels());
        params.put("time", systemInfoUtil.getBUILDTIME());
        params.put("androidId", systemInfoUtil.getANDROIDID());
        params.put("serial", systemInfoUtil.getSERIAL());
        CertApiPaths certApiPaths = new CertApiPaths();

        // Both reissue methods post to the same reissueCertUrl; the enterprise or user key is what
        // differs between them.
        return SecureNetworkUtils.post(context, certApiPaths.reissueCertUrl, params);
    }

    /**
     * 补发个人证书
     * @param user
     * @param appId
     * @param userId
     * @param publicKey
     * @param userScene
     * @param alg
     * @param caFlag
     * @param signCertSn
     * @param encCertSn
     * @return
     */
    @Override
    public NetResultVo reissueUserCertCert(User user, String appId, String userId, String publicKey, String userScene, int alg
            , String caFlag, String signCertSn, String encCertSn) {
        // Same steps as reissueEntCert, with the User under the "user" key in place of
        // "enterprise".
        Map<String, Object> params = new HashMap<>();
        if (user != null) {
            params.put("user", user);
        }
        if (!SofStringUtil.isNullOrEmpty(appId)) {
            params.put("appId", appId);
        }
        if (!SofStringUtil.isNullOrEmpty(userId)) {
            params.put("userId", userId);
        }
        if (!SofStringUtil.isNullOrEmpty(publicKey)) {
            params.put("publicKey", publicKey);
        }
        if (!SofStringUtil.isNullOrEmpty(userScene)) {
            params.put("userScene", userScene);
        }
        params.put("signCertSn", signCertSn);
        params.put("encCertSn", encCertSn);
        params.put("caFlag", caFlag);
        params.put("cipherEquipmentId", CipherEquipmentIdFileUtil.getCipherEquipmentId(context));
        params.put("IMEI", systemInfoUtil.getIMEI());
        params.put("oSVersion", systemInfoUtil.OSVersion());
        params.put("manufacturers", systemInfoUtil.Manufactures());
        params.put("phoneModels", systemInfoUtil.PhonModels());
        params.put("time", systemInfoUtil.getBUILDTIME());
        params.put("androidId", systemInfoUtil.getANDROIDID());
        params.put("serial", systemInfoUtil.getSERIAL());
        CertApiPaths certApiPaths = new CertApiPaths();

        return SecureNetworkUtils.post(context, certApiPaths.reissueCertUrl, params);
    }

    /**
     * 安全策略同步，userId 无效时不发送请求
     * @param appId
     * @param userId
     * @param cipherEquipmentId
     * @param IMEI
     * @param hmac
     * @return
     */
    @Override
    public NetResultVo securityPolicySyn(String appId, String userId, String cipherEquipmentId, String IMEI, String hmac) {
        // Here the caller supplies cipherEquipmentId and IMEI instead of them being read from the
        // device, and each field is length-checked before it is added.
        Map<String, Object> params = new HashMap<String, Object>();
        if (!SofStringUtil.isNullOrEmpty(appId) && appId.length() <= 32){
            params.put("appId", appId);
        }
        if (!SofStringUtil.isNullOrEmpty(userId) && userId.length() <= 32){
            params.put("userId", userId);
            // The limit for cipherEquipmentId is 64 characters, not 32; a longer value is left out
            // while the request still goes out.
            if (!SofStringUtil.isNullOrEmpty(cipherEquipmentId) && cipherEquipmentId.length() <= 64) {
                params.put("cipherEquipmentId", cipherEquipmentId);
            }
            if (!SofStringUtil.isNullOrEmpty(IMEI) && IMEI.length() <= 32) {
                params.put("IMEI", IMEI);
            }
            if (!SofStringUtil.isNullOrEmpty(hmac)) {
                params.put("hmac", hmac);
            }

            // This shared flag is set before the request is sent, so whatever reads it during
            // post sees this operation.
            BufferUtils.securityPolicyOperation = "SECURITYPOLICYSYN";

            CertApiPaths certApiPaths = new CertApiPaths();
            return SecureNetworkUtils.post(context, certApiPaths.securityPolicySynUrl, params);
        }

        // Reached when userId is null, empty or longer than 32 characters: no request is made,
        // BufferUtils.securityPolicyOperation is left as it was, and the caller gets a newly built
        // NetResultVo. For example, a 40-character userId returns here without contacting the
        // server.
        return new NetResultVo();
    }

    /**
     * 同步操作记录信息 不需要处理返回值
     * @param appid
     * @param userid
     * @param userScene
     * @param operaTpe
     */
    public void  synchroRecord(final String appid, final String userid, final String userScene, final String operaTpe){
        // A new thread is started on each call and the method returns at once. The captured
        // arguments are final so the anonymous Runnable can use them, and the post result and any
        // exception thrown inside run never reach the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();

                if (!SofStringUtil.isNullOrEmpty(appid)) {
                    params.put("appId", appid);
                }
                if (!SofStringUtil.isNullOrEmpty(userid)) {
                    params.put("userId", userid);
                }
                if (!SofStringUtil.isNullOrEmpty(operaTpe)) {
                    params.put("operaTpe", operaTpe);
                }
                if (!SofStringUtil.isNullOrEmpty(userScene)) {
                    params.put("userScene", userScene);
                }
                params.put("cipherEquipmentId", CipherEquipmentIdFileUtil.getCipherEquipmentId(context));
                // The operation time comes from the static SystemInfoUtil.getSystemTime, not the
                // getBUILDTIME value that other requests send as "time".
                params.put("ioperaTime", SystemInfoUtil.getSystemTime());
                params.put("IMEI", systemInfoUtil.getIMEI());
                CertApiPaths certApiPaths = new CertApiPaths();
                // 仅发送请求并不管成功与失败
                SecureNetworkUtils.post(context, certApiPaths.synchroRecordUrl, params);
            }
        }).start();

    }

    /**
     * 更新证书
     * @param appId
     * @param userId
     * @param userScene
     * @param publicKey
     * @param caFlag
     * @param month
     * @return
     */
    @Override
    public NetResultVo updateCert(String appId, String userId, String userScene, String publicKey, String caFlag, String month) {
        // Unlike deferCert, month is a String here and is put as given, with no check, so a null
        // month is put as null.
        Map<String, Object> params = new HashMap<>();
        if (!SofStringUtil.isNullOrEmpty(publicKey)) {
            params.put("publicKey", publicKey);
        }
        if (!SofStringUtil.isNullOrEmpty(appId)) {
            params.put("appId", appId);
        }
        if (!SofStringUtil.isNullOrEmpty(userId)) {
            params.put("userId", userId);
        }
        if (!SofStringUtil.isNullOrEmpty(userScene)) {
            params.put("userScene", userScene);
        }
        params.put("caFlag", caFlag);
        params.put("cipherEquipmentId", CipherEquipmentIdFileUtil.getCipherEquipmentId(context));
        params.put("IMEI", systemInfoUtil.getIMEI());
        // No conversion takes place: "6" is sent as "6", while deferCert would turn the int 6 into
        // that text.
        params.put("month", month);
        CertApiPaths certApiPaths = new CertApiPaths();

        return SecureNetworkUtils.post(context, certApiPaths.updateCertUrl, params);
    }

    /**
     * 更新证书状态
     * @param appId
     * @param userId
     * @param userScene
     * @param status
     * @return
     */
    @Override
    public NetResultVo updateCertStatus(String appId, String userId, String userScene, int status) {
        // Device data is limited to cipherEquipmentId and IMEI, the same as deferCert and
        // updateCert.
        Map<String, Object> params = new HashMap<String, Object>();
        if (!SofStringUtil.isNullOrEmpty(appId)){
            params.put("appId", appId);
        }
        if (!SofStringUtil.isNullOrEmpty(userId)){
            params.put("userId", userId);
        }
        if (!SofStringUtil.isNullOrEmpty(userScene)) {
            params.put("userScene", userScene);
        }
        // A status of 0 counts as not given and is left out; any other value goes as text, so
        // status 2 becomes "2".
        if (status != 0) {
            params.put("status", "" + status);
        }
        params.put("cipherEquipmentId", CipherEquipmentIdFileUtil.getCipherEquipmentId(context));
        params.put("IMEI", systemInfoUtil.getIMEI());

        CertApiPaths certApiPaths = new CertApiPaths();
        return SecureNetworkUtils.post(context, certApiPaths.updateCertStatusUrl, params);
    }

    /**
     * 上传证书信息到服务器
     * @param appId
     * @param userId
     * @param userScene
     * @param signCert 签名证书
     * @param encCert 加密证书
     * @param scsn 签名证书序列号
     * @param ecsn 加密证书序列号
     * @param algType 加密算法
     * @param startDate 证书有效期开始时间
     * @param endDate 证书有效期到期时间
     * @param issuerDN 颁发者
     * @param subjectDN 证书持有者DN
     * @param encprivatekey 加密证书私钥密文
     * @param certType 证书类型
     * @return
     */
    @Override
    public NetResultVo uploadCert(String appId, String userId, String userScene, String signCert, String encCert, String scsn, String ecsn, int algType, String startDate, String endDate, String issuerDN, String subjectDN, String encprivatekey, int certType) {
        // The device fields come before the certificate fields here, but a HashMap keeps no order,
        // so this order has no effect on the map.
        Map<String, Object> params = new HashMap<>();
        if (!SofStringUtil.isNullOrEmpty(appId)){
            params.put("appId", appId);
        }
        if (!SofStringUtil.isNullOrEmpty(userId)){
            params.put("userId", userId);
        }
        if (!SofStringUtil.isNullOrEmpty(userScene)){
            params.put("userScene", userScene);
        }
        params.put("cipherEquipmentId", CipherEquipmentIdFileUtil.getCipherEquipmentId(context));
        params.put("IMEI", systemInfoUtil.getIMEI());
        params.put("oSVersion", systemInfoUtil.OSVersion());
        params.put("manufacturers", systemInfoUtil.Manufactures());
        params.put("phoneModels", systemInfoUtil.PhonModels());
        params.put("time", systemInfoUtil.getBUILDTIME());
        params.put("androidId", systemInfoUtil.getANDROIDID());
        params.put("serial", systemInfoUtil.getSERIAL());

        // signCert is left out when empty, while encCert and encprivatekey below fall back to an
        // empty string, so those two keys are always present.
        if (!SofStringUtil.isNullOrEmpty(signCert)){
            params.put("signCert", signCert);
        }
        // Empty-string fallback shared by encCert and encprivatekey when the caller gives null or
        // empty.
        String str = "";
        if (!SofStringUtil.isNullOrEmpty(encCert)){
            params.put("encCert", encCert);
        } else{
            params.put("encCert", str);
        }
        // algType and certType go in as Integer, while other methods turn numbers into text; how
        // they are encoded depends on post.
        params.put("algType", algType);
        // Serial numbers, validity dates and DNs are put with no check, so null arguments are kept
        // under their keys.
        params.put("scsn", scsn);
        params.put("ecsn", ecsn);

        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("issuerDN", issuerDN);
        params.put("subjectDN", subjectDN);
        if (!SofStringUtil.isNullOrEmpty(encprivatekey)){
            params.put("encprivatekey", encprivatekey);
        } else{
            params.put("encprivatekey", str);
        }
        // Put as an Integer like algType, not turned into text as in applyEntCert and
        // applyUserCert.
        params.put("certType", certType);

        CertApiPaths certApiPaths = new CertApiPaths();
        return SecureNetworkUtils.post(context, certApiPaths.uploadCertUrl, params);
    }
}
