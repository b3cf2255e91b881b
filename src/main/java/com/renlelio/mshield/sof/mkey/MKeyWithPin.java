package com.renlelio.mshield.sof.mkey;

import com.renlelio.mshield.sof.asymmetric.AsymmetricWithPin;
import com.renlelio.mshield.sof.certoper.CertOperWithPin;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.UserCert;
import com.renlelio.mshield.sof.pkcs7.PKCS7WithPin;
import com.renlelio.mshield.sof.signature.SignatureWithPin;
import com.renlelio.mshield.sof.symmetric.SymmetricWithPin;

import java.util.List;

/**
 * Interface for callers that pass PINs directly; implementations come from
 * MKeyFactory.getMKeyWithPinInstance.
 */
public interface MKeyWithPin {

    /**
     * 获取SDK版本号
     *
     * @return 返回SDK版本号
     */
    String getVersion();

    /**
     * 初始化
     *
     * @param appId  策略文件中配置的应用标识
     * @param userId 密钥和证书等存储的时候使用，用来做数据区分判断
     * @param xmlData 初始化标志
     * @return 初始化结果
     */
    MKeyResultVo initialize(String appId, String userId, boolean xmlData);

    /**
     * 获取最后一次失败的错误码及错误实例
     *
     * @return 返回错误码及错误实例
     */
    MKeyResultVo getLastError();

    /**
     * 检测指定证书有效性
     * @param base64Cert Base64格式的待验证的证书
     * @return 证书验证结果
     */
    MKeyResultVo checkCert(String base64Cert);

    /**
     * 使用CMS格式进行数字信封加密
     *
     * @param msg 待加密数据
     * @return 加密结果
     */
    String encMsg(byte[] msg);

    /**
     * 使用CMS格式进行数字信封，使用当前用户环境中的私钥解密，返回解密后的数据
     * @param base64EnvelopData 待解密数据，CMS格式的数字信封数据，经过Base64编码
     * @return 解密后的数据
     */
    byte[] decMsg( String base64EnvelopData);

    /**
     * 修改当前用户的口令
     *
     * @param source 旧口令
     * @param dest   新口令
     */
    boolean modifyPIN(String source, String dest);

    /**
     * 解锁当前用户环境
     */
    boolean unlockPIN();

    /**
     * 删除指定文件.
     *
     * @param type 类型
     * @param filepath 文件路径
     * @return 成功返回true，失败返回false
     */
    boolean deleteFile( boolean type, String filepath);

    /**
     * 枚举特定的应用
     *
     * @return 返回应用列表
     */
    MKeyResultVo enumApplication(boolean type, String userName, String dataID);

    /**
     * 枚举特定的用户环境
     *
     * @return 返回用户环境列表
     */
    List<String> enumUserScene(boolean type, String userName, String dataID);

    /**
     * 获取所有用户信息列表
     * @return 用户信息列表
     */
    List<UserCert> getAllUserList();

    /**
     * 获取指定用户信息及其证书信息
     *
     * @return 用户列表
     */
    UserCert getUserList();

    /**
     * Returns a symmetric cipher instance for the given path, file and algorithm.
     */
    SymmetricWithPin getSymmetricInstance(String path, String file, String alg);

    /**
     * 获取签名实例
     *
     * @param path 用户环境
     * @param keyuse 密钥用途
     * @param signalg 签名算法
     * @return 返回签名实例
     */
    SignatureWithPin getSignatureInstance(String path, String keyuse, String signalg);

    /**
     * 删除指定容器相关的密钥
     *
     * @return 成功返回true，失败返回false
     */
    boolean deleteKey();

    /**
     * Returns an asymmetric-key instance for the given path and file.
     */
    AsymmetricWithPin getAsymmetricInstance(String path, String file);

    /**
     * Returns a certificate operation instance; symKeyLength must fit the chosen algorithm for the
     * implementation to accept it.
     */
    CertOperWithPin getCertOperInstance(String userScene, String algorithm, String symCertType, int symKeyLength, boolean secu, String subject, String altSubjectshort);


    /**
     * Returns a PKCS7 instance bound to the given file path and cn.
     */
    PKCS7WithPin getPKCS7Instance(String filePath , String cn);
}
