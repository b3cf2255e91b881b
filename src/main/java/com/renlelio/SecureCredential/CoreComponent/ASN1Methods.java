/*
 * Exposes a native library's ASN.1/DER routines to Java. They build and parse P7 signed, enveloped
 * and signed-and-enveloped packages and P1 sign packages, build P10 requests, and read certificate
 * items and extensions. They also convert RSA and SM2 key, signature and cipher structures to and
 * from DER, export encrypted key pairs, and encode or decode SM2 ciphertext. Callers get the
 * single instance from getInstance(), whose creation loads the library. Every method besides
 * getInstance is native and returns an int status, with data coming back through caller-supplied
 * byte arrays, boxed Integer lengths and this package's Vo objects.
 */
package com.renlelio.SecureCredential.CoreComponent;

/**
 * Under standard JNI naming, each native method binds to a symbol built from this package, class
 * and method name. Renaming or moving any of them breaks the link unless the library registers its
 * methods itself, and the failure shows as UnsatisfiedLinkError on the first call. Container names
 * are taken as a String by some methods (the P7 attached and detached sign calls) and as byte[]
 * with or without a length by others, so the form must match each signature.
 */
public class ASN1Methods {

    /**
     * Private, so the instance built in the static field below is the only one; the native methods
     * are instance methods and need it.
     */
    private ASN1Methods() {
        // System.loadLibrary maps "CoreCpt" to the platform file name, libCoreCpt.so on Android,
        // and repeat loads in the same class loader are ignored. If loading fails, the
        // UnsatisfiedLinkError escapes class initialization, and later uses of the class then fail
        // with NoClassDefFoundError.
        System.loadLibrary("CoreCpt");
    }

    /**
     * Built eagerly while the class initializes; the JVM runs that once under its own lock, so
     * getInstance needs no synchronization and every thread gets this same object.
     */
    private static ASN1Methods jni = new ASN1Methods();

    /**
     * Unless the class was already initialized, the first call here is what triggers loading the
     * library.
     */
    public static ASN1Methods getInstance() {
        // Never null once this returns, since the field is assigned only by the static initializer
        // and a failed initializer makes the class unusable.
        return jni;
    }

    /**
     * Takes two byte buffers, each paired with a length, the second boxed as Integer like the
     * in/out lengths documented on the methods below. Java arrays cannot grow, so any buffer the
     * native side fills must be allocated by the caller at a large enough size.
     */
    public native int SKFCreateSM2PublicKeyPkgByGm(
            byte[] pbPublicKeyPkg,
            int ulPublicKeyPkgLen,
            byte[] pbPublicBuffer,
            Integer ulPublicBufferLen);

    /**
     * 模块介绍：SKFCreateP7SignedAndEnvelopedDataPkg
     */
    public native int SKFCreateP7SignedAndEnvelopedDataPkg(
            int eSignMechanism,
            int eChallenge,
            byte[] vSignCertContainerName,
            int SignCertContainerNameLen,
            byte[] vEncryptCertContainerName,
            int EncryptCertContainerNameLen,
            byte[] pbSignataCert,
            int ulSignataCertLen,
            byte[] pbEncryptCert,
            int ulEncryptCertLen,
            byte[] pbPlainData,
            int ulPlainDataLen,
            byte[] szOID,
            int OIDLen,
            byte[] pbExInfo,
            int ulExInfoLen,
            byte[] pbP7SignEnvelopePkg,
            Integer ulP7SignEnvelopePkgLen);

    /**
     * 模块介绍：AnalysisP7SignedAndEnvelopedDataPkg
     */
    public native int SKFAnalysisP7SignedAndEnvelopedDataPkg(
    		byte[] pbP7SignEnvelopedPkg,
    		int ulP7SignEnvelopedPkgLen,
            byte[] pbPlainData,
            Integer pulPlainDataLen,
            Integer ulSymAlgId,
            byte[] pbEncryptCert,
            Integer ulEncryptCertLen,
            Integer eEnvelopedID);

    /**
     * 模块介绍：SKFGetCertItem
     */
    public native int SKFGetCertItem(
            byte[] pbCert,
            int ulCertLen,
            int eItem,
            byte[] pbData,
            Integer pulDataLen);

    /**
     * 模块介绍：ASN函数-1.1获取证书扩展域信息
     * 入参：
     * 		pCert[in]：证书字节流
     * 		ulCertLen[in]：证书字节流长度
     * 		szOID[in]：扩展域索引，字符串形式
     * 出参：	
     * 		pbExtInfo[out]：扩展域数据
     * 		ulExtInfoLen[in／out]：扩展域数据长度
     */
    public native  int SKFGetCertExtInfo(
    		byte[] pCert,
    		int ulCertLen,
    		String szOID,
    		byte[] pbExtInfo,
    		Integer pulExtInfoLen);
    
    /**
     * 模块介绍：ASN函数-1.2构建P10证书请求包
     * 入参：
     * 		hDevHandle[in]：设备操作句柄
     * 		szSubject[in]：证书主题项
     * 		ulAlgId[in]：公钥算法标识
     * 		pbPublicKey[in]：存储外部公钥的内存地址
     * 		ulPubKeyLen[in]：外部公钥长度
     * 		szChallenge[in]：proof of pessesion的挑战，字符串；如果为空，签名证书无挑战值，否则为包含挑战值
     * 出参：
     * 		pbP10ReqPkg[out]：存储P10请求包的内存地址
     * 		pulP10ReqPkgLen[in／out]：P10请求包的长度
     */
    public native int SKFCreateP10PublicKeyPkg(
    		Long hDevHandle,
    		String szSubject,
    		int ulAlgId,
    		byte[] pbPublicKey,
    		int ulPubKeyLen,
    		String szChallenge,
    		byte[] pbP10ReqPkg,
    		Integer pulP10ReqPkgLen);

    /**
     * 模块介绍：ASN函数-1.3创建签名数据P7包（附加原文方式）
     * 入参：
     * 		pbPlainData[in]：待签名原文
     * 		ulPlainDataLen[in]：待签名原文长度
     * 		vContainerName[in]：容器名称
     * 		pbCert[in]：签名证书
     * 		ulCertLen[in]：签名证书长度
     * 		eSignMechanism[in]：签名方式
     * 出参：
     * 		pbP7SignedPkg[out]：签名数据P7包
     * 		pulP7SignedPkgLen[in/out]:签名数据P7包长度
     */
    public native  int SKFCreateP7AttachedSignPkg(
    		byte[] pbPlainData,
    		int ulPlainDataLen,
    		String vContainerName,
    		byte[] pbCert,
    		int ulCertLen,
    		int eSignMechanism,
    		byte[] pbP7SignedPkg,
    		Integer pulP7SignedPkgLen);
    
    /**
     * 模块介绍：ASN函数-1.4解析签名数据P7包（附加原文方式）
     * 入参：
     * 		pbP7SignedPkg[in]：签名数据P7包
     * 		ulP7SignedPkgLen[in]：签名数据P7包长度
     * 出参：
     * 		pbPlainData[out]：待签名原文
     * 		pulPlainDataLen[in/out]：待签名原文长度
     * 		pbSignature[out]：签名值
     * 		pulSignatureLen[in/out]：签名值长度
     * 		pbCert[out]：签名证书
     * 		pulCertLen[in/out]：签名证书长度
     */
    public native  int SKFAnalysisP7AttachedSignPkg(
    		byte[] pbP7SignedPkg,
    		int ulP7SignedPkgLen,
    		byte[] pbPlainData,
    		Integer pulPlainDataLen,
    		byte[] pbSignature,
    		Integer pulSignatureLen,
    		byte[] pbCert,
    		Integer pulCertLen);
    
    /**
     * 模块介绍：ASN函数-1.5创建签名数据P7包（不附加原文方式）
     * 入参：
     * 		pbPlainData[in]：待签名原文
     * 		ulPlainDataLen[in]：待签名原文长度
     * 		vContainerName[in]：容器名称
     * 		pbCert[in]：签名证书
     * 		ulCertLen[in]：签名证书长度
     * 		eSignMechanism[in]：签名方式
     * 出参：
     * 		pbP7SignedPkg[out]：签名数据P7包
     * 		pulP7SignedPkgLen[in/out]:签名数据P7包长度
     */
    public native  int SKFCreateP7DetachedSignPkg(
    		byte[] pbPlainData,
    		int ulPlainDataLen,
    		String vContainerName,
    		byte[] pbCert,
    		int ulCertLen,
    		int eSignMechanism,
    		byte[] pbP7SignedPkg,
    		Integer pulP7SignedPkgLen);
    
    /**
     * 模块介绍：ASN函数-1.6解析签名数据P7包(不附加原文方式)
     * 入参：
     * 		pbP7SignedPkg[in]：签名数据P7包
     * 		ulP7SignedPkgLen[in]：签名数据P7包长度
     * 出参：
     * 		pbPlainData[out]：待签名原文
     * 		pulPlainDataLen[in/out]：待签名原文长度
     * 		pbSignature[out]：签名值
     * 		pulSignatureLen[in/out]：签名值长度
     */
    public native  int SKFAnalysisP7DetachedSignPkg(
    		byte[] pbP7SignedPkg,
    		int ulP7SignedPkgLen,
    		byte[] pbPlainData,
    		Integer pulPlainDataLen,
    		byte[] pbSignature,
    		Integer pulSignatureLen);
    
    /**
     * 模块介绍：ASN函数-1.7解析P7证书链
     * 入参
     * 		pbP7SignedPkg[in]：签名数据P7包
     * 		ulP7SignedPkgLen[in]：签名数据P7包长度
     * 出参：
     * 		pbCertChain[out]：P7证书链
     * 		pulCertChainLen[in/out]：P7证书链字节流长度
     */
    public native  int SKFAnalysisP7CertChain(
    		byte[] pbP7SignedPkg,
    		int ulP7SignedPkgLen,
    		byte[] pbCertChain,
    		Integer pulCertChainLen);
    
    /**
     * 模块介绍：ASN函数-1.8创建加密数据P7包
     * 入参：
     * 		pbDEK[in]：对称密钥明文
     * 		ulDEKLen[in]：对称密钥明文长度
     * 		ulSymAlgId[in]：SKF_RSA: SKF_ECC:对称密钥算法:SGD_DES_ECB/SGD_SM4_ECB
     * 		pbCert[in]：加密证书
     * 		ulCertLen[in]：加密证书长度
     * 出参：
     * 		pbP7EnvelopPkg[out]：加密数据P7包
     * 		pulP7EnvelopPkgLen[in/out]：加密数据P7包长度
     */
    public native  int SKFCreateP7EnvelopePkg(
    		byte[] pbDEK,
    		int ulDEKLen,
    		int ulSymAlgId,
    		byte[] pbCert,
    		int ulCertLen,
    		int eSignMechanism,
    		byte[] pbP7EvvelopPkg,
    		int ulEvvelopPkgLen,
    		byte[] pbDerPubKey,
    		Integer ulDerPubLen);
    
    /**
     * 模块介绍：ASN函数-1.9解析加密数据P7包
     * 入参：
     * 		pbP7EnvelopPkg[in]：加密数据P7包
     * 		ulP7EnvelopPkgLen[in]：加密数据P7包长度
     * 		ulSymAlgId[in]：对称密钥算法:SGD_DES_ECB/SGD_SM4_ECB
     * 出参：
     *	 	pbDEK[out]：存储对称密钥明文的内存地址
     * 		pulDEKLen[in/out]：对称密钥明文的长度
     * 		pbCert[out]：加密证书
     * 		pulCertLen[in/out]：加密证书长度
     */
    public native  int SKFAnalysisP7EnvelopePkg(
    		byte[] pbP7EnvelopPkg,
    		int ulP7EnvelopPkgLen,
    		byte[] pbDEK,
    		Integer pulDEKLen,
    		Integer ulSymAlgId,
    		byte[] pbCert,
    		Integer pulCertLen,
    		Integer eEnvelopedID);

    /**
     * 模块介绍：ASN函数-1.10解析RSA公钥
     * 入参：
     * 		pbDerPublicKey[in]：DER编码的RSA公钥
     * 		ulDerPublicKeyLen[in]：DER编码的RSA公钥长度
     * 出参：
     * 		tPubKey[out]：RSA公钥结构
     */
    public native  int SKFAsnRSAPubKeyToGM(
    		byte[] pbDerPublicKey,
    		int ulDerPublicKeyLen,
    		PubKeyVo tPubKey);
    
    /**
     * 模块介绍：ASN函数-1.11转换SM2公钥asn格式
     * 入参：
     * 		tPubKey[in]：SM2公钥结构
     * 出参：
     * 		pbDerPublicKey[out]：DER编码的SM2公钥
     * 		pulDerPublicKeyLen[in/out]：DER编码的SM2公钥长度
     */
    public native  int SKFGMSM2PubkeyToAsn(
    		ECCPubKeyVo tPubKey,
    		byte[] pbDerPublicKey,
    		Integer pulDerPublicKeyLen);
    
    
    /**
     * 模块介绍：ASN函数-1.12转换SM2签名asn格式
     * 入参：
     * 		tSignature[in]：SM2签名结构
     * 出参：
     * 		pbDerSignatureKey[out]：DER编码的SM2公钥
     * 		pulDerSignatureKeyLen[in/out]：DER编码的SM2公钥长度
     */
    public native  int SKFGMSM2SignToAsn(
    		ECCSigValueVo tSignature,
    		byte[] pbDerSignatureKey,
    		Integer pulDerSignatureKeyLen);
    
    /**
     * 模块介绍：ASN函数-1.13转换SM2加密asn格式
     * 入参：
     * 		tCipher[in]：SM2加密结构
     * 		ulDerCipherType[in]：选择ECC加密数据格式
     * 出参：
     * 		pbDerCipherValue[out]：DER编码的SM2公钥
     * 		pulDerCipherValueLen[in/out]：DER编码的SM2公钥长度
     */
    public native  int SKFGMSM2CipherToAsn(
    		ECCEncValueVo tCipher,
    		int ulDerCipherType,
    		byte[] pbDerCipherValue,
    		Integer pulDerCipherValueLen);
    
    /**
     * 模块介绍：ASN函数-1.14发送SM2公钥密文包
     * 入参：
     * 		pbPublicKeyPkg[in]：对应asan1格式的密文包
     * 		ulPublicKeyPkgLen[in]：对应asan1格式的密文包长度
     * 出参：
     * 		tPubKey[out]：ECC公钥
     */
    public native  int SKFAsnSM2PubkeyToGM(
    		byte[] pbPublicKeyPkg,
    		int ulPublicKeyPkgLen,
    		ECCPubKeyVo tPubKey);

    /**
     *模块介绍：ASN函数-1.15解析sm2签名格式
     * 入参：
     * 		pbDerSignatureKeyBuff[in]：DER编码的SM2签名格式
     * 		ulDerSignatureKeyBuffLen[in]：DER编码的SM2签名格式长度
     * 出参：
     * 		tSignature[out]：SM2签名结构
     */
    public native  int SKFAsnSM2SignToGM(
    		byte[] pbDerSignatureKeyBuffer,
    		int ulDerSignatureKeyBufferLen,
    		ECCSigValueVo tSignature);

    /**
     *模块介绍：ASN函数-1.16解析SM2加密格式
     * 入参：
     * 		pbDerPublicKeyBuff[in]：DER编码的SM2加密格式
     * 		ulDerPublicKeyBuffLen[in]：DER编码的SM2加密格式长度
     * 出参：
     * 		tCipher[out]：SM2加密结构
     */
    public native  int SKFAsnSM2CipherToGM(
    		byte[] pbDerCipherBuffer,
    		int ulDerCipherBufferLen,
    		ECCEncValueVo tCipher);
    
    /**
     * 模块介绍：ASN函数-1.17获取PFX格式密钥对（带SM2密钥头）
     * 入参：
     * 		vContainerName[in]：密钥对所在的容器名
     * 		ulAlgID[in]：密钥置换算法ID: SGD_SM4_ECB/SGD_DES_ECB
     * 出参：
     * 		pbEnvelopedKeyBlob[out]：保存密钥对
     * 		ulEnvelopedKeyBlobLen[in/out]：密钥对长度
     * 		tSignPubKey[in/out]：SM2签名公钥
     */
    public native  int SKFExportECCEncryptKeyPair(
    		byte[] vContainerName,
    		int ulAlgID,
    		byte[] pbEnvelopedKeyBlob,
    		int ulEnvelopedKeyBlobLen,
    		ECCEncKeyVo tPubKey);
    
    /**
     * 模块介绍：ASN函数-1.18获取PFX格式密钥对（带RSA密钥头）
     * 入参：
     * 		vContainerName[in]：密钥对所在的容器名
     * 		ulAlgID[in]：密钥置换算法ID: SGD_SM4_ECB/SGD_DES_ECB	
     * 		ulEncKeyLen[in]：加密证书的密钥长度
     * 出参：
     * 		pbPriKeyPkg[out]：加密密钥包buffer
     * 		ulPriKeyPkgLen[in/out]：加密密钥包buffer长度
     * 		pbRandomData[out]：生成的随机数，用来计算加密私钥的密文经过加密指令得到的HASH值 RsaDef.RSA_KEY_LENGTH_1024/RsaDef.RSA_KEY_LENGTH_2048
    */
    public native  int SKFExportRSAEncryptKeyPair(
    		byte[] vContainerName,
    		int ulAlgID,
    		byte[] pbPriKeyPkg,
    		Integer ulPriKeyPkgLen,
    		byte[] pbRandomData,
    		Integer ulEncKeyLen);
    
    /**
     *模块介绍：ASN函数-1.19转换RSA公钥ASN
     * 入参：
     * 		tPubKey[in]：RSA公钥结构
     * 出参：
     * 		pbDerPublicKey[out]：DER编码的ASN的RASA公钥
     * 		pulDerPublicKeyLen[in/out]：DER编码的ASN的RASA公钥buffer长度
     */
    public native  int SKFGMRSAPubKeyToAsn(
    		PubKeyVo tPubKey,
    		byte[] pbDerPublicKey,
    		Integer pulDerPublicKeyLen);
    
    /**
     *模块介绍：ASN函数-1.20创建SM2签名格式P1包
     * 入参：
     * 		vContainerName[in]：容器名
     * 出参：
     * 		pbSignDerBuff[out]：DER编码的SM2签名格式
     * 		ulSignDerBuffLen[in/out]：DER编码的SM2签名格式Buffer长度
     */
    public native  int SKFCreateP1SignPkg(
    		byte[] vContainerName,
    		int ContainerNameLen,
    		byte[] pbSignDerBuff,
    		Integer pulSignDerBuffLen);
    
    /**
     *模块介绍：ASN函数-1.21分析SM2签名格式P1包
     * 入参：
     * 		pbSignDerBuff[in]：DER编码的SM2签名格式
     * 		ulSignDerBuffLen[in]：DER编码的SM2签名格式Buffer长度
     * 出参：
     * 		vContainerName[out]：容器名
     */
    public native  int SKFAnalysisP1SignPkg(
    		byte[] pbSignDerBuff,
    		int ulSignDerBuffLen,
    		byte[] vContainerName,
    		Integer pulContainerNameLen);
	
	/**
	 * cipherText is typed Object, so the compiler accepts any reference there and the expected
	 * type is set only by the native side. The x, y and hash arrays and cipherLen are the same
	 * pieces ECCEncValueVo holds.
	 */
	public native int sm2EncodeCipher(byte[] srcData,
			Object cipherText,
			byte[] xCoordinate,
			byte[] yCoordinate,
            byte[] hash,
            int cipherLen);
   
	/**
	 * Takes the same pieces as sm2EncodeCipher but in a different order, with the coordinates
	 * before cipherText, so an argument list cannot be carried over unchanged between the two
	 * calls.
	 */
	public native int sm2DecodeCipher(byte[] drcData,
			byte[] xCoordinate,
			byte[] yCoordinate,
			Object cipherText,
            byte[] hash,
            int cipherLen);

}
