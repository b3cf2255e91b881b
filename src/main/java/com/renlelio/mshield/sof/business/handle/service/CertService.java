package com.renlelio.mshield.sof.business.handle.service;

import com.renlelio.mshield.sof.entity.Enterprise;
import com.renlelio.mshield.sof.entity.User;
import com.renlelio.mshield.sof.utils.network.entity.NetResultVo;

/**
 * CERT SERVICE
 *  证书接口
 */
public interface CertService {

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
    NetResultVo applyEntCert(Enterprise enterprise, String appId, String userId, String csr, String userScene, int alg, String caFlag);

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
    NetResultVo applyUserCert(User user, String appId, String userId, String csr, String userScene, int alg, String caFlag);

    /**
     * 证书延期
     * @param appId
     * @param userId
     * @param userScene
     * @param publicKey
     * @param caFlag
     * @param month
     * @return
     */
    NetResultVo deferCert(String appId, String userId, String userScene, String publicKey, String caFlag, int month);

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
    NetResultVo reissueEntCert(Enterprise enterprise, String appId, String userId, String publicKey, String userScene, int alg
            , String caFlag, String signCertSn, String encCertSn);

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
    NetResultVo reissueUserCertCert(User user, String appId, String userId, String publicKey, String userScene, int alg
            , String caFlag, String signCertSn, String encCertSn);

    /**
     * 安全策略同步
     * @param appId
     * @param userId
     * @param cipherEquipmentId
     * @param IMEI
     * @param hmac
     * @return
     */
    NetResultVo securityPolicySyn(String appId, String userId, String cipherEquipmentId, String IMEI, String hmac);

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
    NetResultVo updateCert(String appId, String userId, String userScene, String publicKey, String caFlag, String month);

    /**
     * 更新证书状态
     * @param appId
     * @param userId
     * @param userScene
     * @param status
     * @return
     */
    NetResultVo updateCertStatus(String appId, String userId, String userScene, int status);

    /**
     * 上传证书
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
     * @param issuerDN 颁发者DN
     * @param subjectDN 证书持有者DN
     * @param encprivatekey 加密证书私钥密文
     * @param certType 证书类型
     * @return
     */
    NetResultVo uploadCert(String appId, String userId, String userScene, String signCert, String encCert, String scsn
            , String ecsn, int algType, String startDate, String endDate, String issuerDN, String subjectDN
            , String encprivatekey, int certType);


}
