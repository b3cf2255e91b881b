/*
 * Holds the Java side of the native CoreCpt library as one shared object. The static field builds
 * the only instance when the class is initialized, the private constructor loads the library at
 * that moment, and getInstance hands that same instance to every caller. Every native method
 * except GetSoVersion returns an int result code, and the callers in this document treat 0 as
 * success. Output comes back through arguments: byte arrays are filled as buffers, and the Integer
 * and Long arguments named with pul or ph are read back by callers as lengths and handles after
 * the call.
 */
package com.renlelio.SecureCredential.CoreComponent;

/**
 * 软算法绑定对象
 */
public class SoftMethods {
    /**
     * Created eagerly during class initialization, so the library is already loaded before
     * getInstance can return anything. If loading fails, the error is thrown from that
     * initialization and the class stays unusable for later calls.
     */
    private static SoftMethods jni = new SoftMethods();

    /**
     * Private, so the static field is the only instance and the library load runs once per class
     * loader.
     */
    private SoftMethods() {
        // The JVM maps the short name to the platform's library file name and searches the library
        // path; every native method below binds to symbols in this library.
        System.loadLibrary("CoreCpt");
    }

    /**
     * Returns the same object on every call; no lazy creation or locking is needed because class
     * initialization has already built it.
     */
    public static SoftMethods getInstance() {
        return SoftMethods.jni;
    }

    /**
     * jni crypt
     */
    public native int SKFEncrypt(Long hKey, byte[] pbData, int ulDataLen, byte[] pbEncryptData, Integer pulEncryptDataLen);

    /**
     * Single-call decrypt on a key handle. pbPlain is the caller's output buffer, and AgreeKeyImpl
     * passes its capacity in pulPlainLen and reads the plaintext length back from it.
     */
    public native int SKFDecrypt(Long hKey, byte[] pbEncData, int ulEncDataLen, byte[] pbPlain, Integer pulPlainLen);

    public native int SKFEnumDev(boolean bPresent, byte[] szNameList, Integer pulSize);

    public native int SKFExportPublicKey(Long hContainer, boolean bSignFlag, Object pulBlob, Integer pulBlobLen);

    public native int SKFCloseApplication(Long hApplication);

    /**
     * Starts a multi-part encryption on hKey, with the IV, padding type and feedback length
     * carried in the KeyOperationVo. AgreeKeyImpl passes the same handle to this call, to
     * SKFEncryptUpdate and to SKFEncryptFinal.
     */
    public native int	SKFEncryptInit(Long hKey, KeyOperationVo EncryptParam);

    public native int	SKFEncryptUpdate(Long hKey, byte[] pbData, int ulDataLen, byte[]  pbEncryptedData, Integer pulEncryptedDataLen);

    public native int	SKFEncryptFinal(Long hKey,byte[] pbEncryptedData,  Integer pulEncryptedDataLen);

	/**
	 * Decryption counterpart of SKFEncryptInit; AgreeKeyImpl calls SKFDecryptUpdate and
	 * SKFDecryptFinal on the same handle.
	 */
	public native int	SKFDecryptInit(Long hKey, KeyOperationVo DecryptParam);

	public native int	SKFDecryptUpdate(Long hKey,byte[]  pbEncryptedData, int ulEncryptedDataLen ,byte[]  pbData,Integer pulDataLen);

	public native int	SKFDecryptFinal(Long hKey,byte[] pbData,Integer pulDataLen);

    public native int  SKFSetSymmKey(Long hDev,byte[]key,int ulAlgID,Long phKey);

    public native int  SKFGenRandom(Long hDev, byte[] pbRandom, int ulRandomLen);

    public native int  SKFRSAPriKeyOperation(Long hKey,byte[] pbInput,int ulInputLen,byte[] pbOutput, Integer pulOutputLen);

    public native int  SKFRSAExportSessionKey(Long hContainer, int ulAlgId, PubKeyVo pPubKey, byte[] pbData, Integer pulDataLen, Long phSessionKey);

    public native int  SKFRSASignData(Long hContainer, byte[] pbData, int ulDataLen, byte[] pbSignedData, Integer pulSignedDataLen);

    public native int  SKFRSAVerify(PubKeyVo pRSAPubKeyBlob, byte[] pbData, int ulDataLen, byte[] pbSignature, int ulSignLen);

    public native int  SKFDigestInit(Long hDev, int ulAlgId, ECCPubKeyVo pPubKey, byte[] pucID, int ulIDLen, Long phHash);

    public native int  SKFDigest(Long hHash, byte[] pbData, int ulDataLen, byte[] pbHashData, Integer pulHashLen);

    public native int  SKFDigestUpdate(Long hHash, byte[] pbData, int ulDataLen);

    public native int  SKFDigestFinal(Long hHash, byte[] pbHashData, Integer pulHashLen);

    public native int  SKFGetDevInfo(Long hDev, DevInfoVo pDevInfo);

    public native int  SKFDevAuth(Long hDev, byte[] pbAuthData, int ulLen);

    /**
     * The only native method in this class that returns a String instead of an int result code.
     */
    public native String GetSoVersion();

    public native int  SKFDeliverUserID(String pucUserID);

    /**
     * ApplicationImpl reads pulRetryCount back only when this call returns 0.
     */
    public native int   SKFChangePIN(java.lang.Long hApplication,int ulPINType,
                                     java.lang.String szOldPIN,java.lang.String szNewPIN,java.lang.Integer pulRetryCount);

    public native int  SKFExtECCEncrypt(ECCPubKeyVo pPublicKey, byte[] pbPlainText, int ulPlainTextLen, ECCEncValueVo pCipherText);

    public native int  SKFECCExportSessionKey(Long hContainer, int ulAlgId, ECCPubKeyVo pPubKey, ECCEncValueVo pData, Long phSessionKey);

    public native int  SKFECCSignData(Long hContainer, byte[] pbData, int ulDataLen, ECCSigValueVo pSignature);

    public native int  SKFECCVerify(Long hDev, ECCPubKeyVo CAPub, byte[] pbData, int ulDataLen,ECCSigValueVo EccSign);

    public native int  SKFECCPriKeyOperation(Long hKey, ECCEncValueVo pCipherText, byte[] pbPlainText, Integer pulPlainTextLen);

    public native int  SKFGenECCKeyPair(Long hContainer, int ulAlgId, ECCPubKeyVo pPubKey);

    public native int  SKFImportECCKeyPair(Long hContainer,ECCEncKeyVo pECCEncKeyPair);

	public native int  SKFImportECCKeyPairDetach4(Long hContainer,java.lang.String pbAsn1DataBuffer);

    public native int SKFGetContainerType(Long hContainer, Integer pulContainerType);

    public native int SKFGenRSAKeyPair(Long hContainer, int ulBitsLen, PubKeyVo pPubKey);

    public native int SKFExtRSAEncrypt(PubKeyVo pRSAPubKeyBlob, byte[] pbInput, int ulInputLen, byte[] pbOutput,
                                       Integer pulOutputLen);

    public native int SKFImportSessionKey(Long hContainer, int ulAlgId, Object pbWrapedKey, int ulWrapedLen,
                                          Long phKey);

    public native int SKFExportCertificate(Long hContainer, boolean bSignFlag, byte[] pbCert, Integer pulCertLen);

    public native int SKFImportCertificate(Long hContainer, boolean bSignFlag, byte[] pbCert, int ulCertLen);

    public native int SKFGenerateCSR(Long hContainer, int enumKeyPairType, int ulKeyLen,
                                     String pubkeyInfo, String signedInfo, byte[] signedData, Integer pulSignCertLen);

    public native int SKFImportRSAKeyPair(Long hContainer, int ulSymAlgId, byte[] pbWarpedKey,
                                          int ulWarpedKeyLen, byte[] pbEncryptedData, int ulEncryptedDataLen);

    public native int SKFCancelWaitForDevEvent ();

	public native int	SKFWaitForDevEvent( String szDevName, Integer pulDevNameLen,Integer pulEvent);

	public native int	SKFGetDevState( String szDevName, Integer pulDevState);

	public native int	SKFConnectDev( String szName, Long phDev);

	public native int	SKFDisConnectDev(Long hDev);

	public native int	SKFInitDevice( String szDevName, String szKeyPair, String szUserPIN, int ulPINLen, String szLabel);

	public native int	SKFCreateApplication( Long hDev, String szAppName, String szAdminPIN, int ulAdminPINRetryCount,
                                              String szUserPIN,  int ulUserPINRetryCount, int ulCreateFileRights, Long phApplication);

	public native int	SKFEnumApplication( Long hDev, byte[] szAppName,  Integer pulSize);

	public native int	SKFDeleteApplication( Long hDev, String szAppName);

	public native int	SKFOpenApplication( Long hDev, String szAppName, Long phApplication);

	/**
	 * Generic close; AgreeKeyImpl uses it to release its key handle.
	 */
	public native int	SKFCloseHandle( Long hHandle);

	public native int	SKFVerifyPIN(Long hApplication, int ulPINType, String szPIN, Integer pulRetryCount);

	/**
	 * pbDefaultPin is a primitive boolean, so it can only carry a value into the call. The two
	 * Integer arguments are the ones ApplicationImpl reads back.
	 */
	public native int	SKFGetPINInfo(Long hApplication, int ulPINType,Integer pulMaxRetryCount,Integer pulRetryCount,boolean pbDefaultPin);

	public native int	SKFUnlockPIN( Long hApplication, String szAdminPIN,  String szNewUserPIN, Integer pulRetryCount);

	public native int	SKFClearSecureState(Long hApplication);

	/**
	 * phContainer is read back after a 0 result, and ApplicationImpl wraps it in
	 * HskfContainerImpl.
	 */
	public native int	SKFCreateContainer(Long hApplication, String szContainerName, Long phContainer);

	public native int	SKFDeleteContainer(Long hApplication, String szContainerName);

	/**
	 * ApplicationImpl calls this twice. The first call passes a null buffer and uses pulSize as
	 * the needed byte count; the second passes a buffer of that size, which receives names
	 * separated by zero bytes.
	 */
	public native int	SKFEnumContainer(Long hApplication, byte[] szContainerName, Integer pulSize);

	public native int	SKFOpenContainer(Long hApplication, String szContainerName, Long phContainer);

	public native int	SKFCloseContainer(Long hContainer);

    public native int  DecryptBySignBusinessKey(java.lang.Long hSignKey,
                                                byte[]pbEncryptedDesKey,
                                                int nEncryptedDesKeyLen,
                                                byte[]pbData,
			                                    java.lang.Integer pnDataLenth
		);

    public native int  SKFDecryptBySM2SignPriKey(Long hContainer, ECCEncValueVo pEncryptedData,
                                                 byte[] pbData, Integer pulDataLen);

    public native int SaveEncKeyfromYuwengCA(Long ulContainerID,
                                             byte[] EncryptedD,
                                               byte[] MACKey, int iEncryptedDLen,
                                               int iMACKeyLen);

}
