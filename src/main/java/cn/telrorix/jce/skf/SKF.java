/*
 * Exposes a native SKF-style token library to Java as static JNI methods, and adds an instance
 * layer that opens a token application with a PIN, keeps the returned native handle, and uses it
 * to read certificates and sign data. The static init path loads the library once and runs native
 * init once per process, caching the outcome in a shared status; it can then push a storage
 * property. Callers must use an instance in a set order: open(pwd) must succeed before doSign and
 * getCert have a nonzero handle to pass, and finalize closes that handle. Both init and open treat
 * a native return of 0 as success.
 */
package cn.telrorix.jce.skf;

import cn.telrorix.jce.provider.GMJCEConf;

import java.io.ByteArrayInputStream;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import unnamed.HexCodec;

public class SKF implements SKF_ICryptoProvider
{
 	/**
 	 * Shared across all instances: -1 means native init has not run yet, 1 means it returned 0,
 	 * and 0 means it failed. Because both outcomes are kept, later init calls never retry, even
 	 * with a different path or dev.
 	 */
 	private static int status=-1;
 	/**
 	 * Native application handle. It is set only when open returns 0 and is passed to sign and
 	 * getCrt. A value of 0 means nothing is open, and finalize skips the close.
 	 */
 	private long handle=0;															// JNI handle
 	/**
 	 * Returned by getErr; it starts at 0.
 	 */
 	private int jniErr=0;
 	/**
 	 * Set only after loadLibrary succeeds, so a failed load is attempted again on the next load
 	 * call.
 	 */
 	private static boolean loaded=false;

 	public native static int SKF_EnumDev(boolean bPresent,byte[] szNameList,int[] pulSize);
 	public native static int SKF_ConnectDev(byte[] szName,long[] phDev);

 	/**
 	 * Loads the skf4gmssl library at most once. Any Error, such as a missing library, is printed
 	 * and swallowed rather than rethrown. The caller then goes on, and its first native call fails
 	 * with UnsatisfiedLinkError.
 	 */
 	private static void load()
 	{
 		if(loaded)return;															// Already loaded

		try
		{
			System.loadLibrary("skf4gmssl");
			loaded=true;
		}
		catch(Error re)
		{
			re.printStackTrace();
			System.out.println("SKF: loadLibrary failed.");
		}
 	}

	/**
	 * Reads the telrorix.skf.flag property as an int, giving 0 when unset. init does not read this
	 * property; it passes telrorix.skf.debug instead.
	 */
	public static int flag()
	{
		return getProperty("telrorix.skf.flag");
	}

	/**
	 * Returns 0 when the property is absent. Otherwise it parses the value in decimal, so "16"
	 * gives 16, while "0x10" or an empty string throws NumberFormatException.
	 */
	private static int getProperty(String key)
	{
		String s=System.getProperty(key);

		if(s==null)return(0);
		return(Integer.parseInt(s));
	}
	/**
	 * Native init takes the path and device as byte arrays; dev may be null.
	 */
	public static native int init(byte[] path,byte[] dev,int flag);
	/**
	 * Single-argument form; it passes a null device name.
	 */
	public static boolean init(String path)		{return(init(path,null));}
	/**
	 * Loads the library, reads the debug flag and logs the request, then returns early if init has
	 * already run. Only the first call reaches native init and the storage-property step; later
	 * calls just return whether that first attempt succeeded. A null path throws
	 * NullPointerException at the getBytes call.
	 */
	public static boolean init(String path,String dev)
	{
		load();
		int flag=getProperty("telrorix.skf.debug");

		if(GMJCEConf.skfDebug)
		{
			String arch=System.getProperty("sun.arch.data.model");
			String osName=System.getProperty("os.name").toLowerCase();

			System.out.println("SKF: arch="+arch);
			System.out.println("SKF: os="+osName);
		}
		MyTSMUtil.log("init path="+path+",dev="+dev+",debug="+flag+",status="+status);
		// Returns the cached result of the earlier attempt, whether that attempt succeeded or
		// failed.
		if(status!=-1)return(status==1);

		byte[] b=null;

		// getBytes with no argument uses the platform default charset, so the bytes sent for
		// non-ASCII names depend on it.
		if(dev!=null)b=dev.getBytes();
		int err=init(path.getBytes(),b,flag);
		MyTSMUtil.log("init ok="+err);
		if(GMJCEConf.skfDebug)System.out.println("SKF: init="+err);
		if(err==0)status=1;
		else status=0;
		// Runs only on the first call and regardless of the init result. The telrorix.skf.storage
		// value is forwarded to the native side only when it is non-empty.
		String ss=System.getProperty("telrorix.skf.storage");
		if(ss!=null && ss.length()>0)
			SKF_TSM_SetProperty("storage".getBytes(),ss.getBytes());
		return(status==1);
	}
	public static native void destroy();
	private static native String[] list(byte[] dev);
	public static native int SKF_SetLabel(
		long hDev,				// IN,设备句柄
		byte[] label);		// IN,设备标签

	public static native int SKF_TSM_Init(long hDev,
		byte[] cuid,				// 模块编号
		byte[] issuer);			// 机构信息

	public static native int SKF_TSM_InitEx(long hDev,
		byte[] param);		// IN ,TSM 服务器设备密钥数据

	public static native int SKF_TSM_GetData(long hDev,
		int type,
		byte[] data, int[] len);

	public static native int SKF_TSM_SetData(long hDev,
		int type,
		byte[] data, int len);

	static public native int SKF_TSM_GetUID(long hDev,
		byte[] uid, int[] len);				// 唯一序列号

	static public native int SKF_TSM_GetHost(long hDev,
		byte[] uid, int[] len);

	public static native int SKF_TSM_SetHost(long hDev,
		byte[] uid);

	public static native int SKF_TSM_Update(long hDev);

	public static native int SKF_TSM_SetProperty(byte[] key,byte[] value);
	
	public static native int SKF_Transmit(
	    long    hDev,                // 设备句柄
	    byte[]  pbCommand, int ulCommandLen,// 发送的命令
	    byte[]  pbData, int[]  pulDataLen);// 返回的数据

	// Each entry is "name,label,sn"
	public static SKF_DevInfo[] devList(String dev)
	{
		// Makes sure the library is loaded, asks the native side for the device entries of dev
		// (which must be non-null), and splits each entry into an SKF_DevInfo.
		load();

		String[] ss=list(dev.getBytes());

		int sLen=ss.length;
		SKF_DevInfo[] list=new SKF_DevInfo[sLen];
		for(int i=0;i<sLen;i++)
		{
			String s=ss[i];
			String label="";
			String sn="";

			// Splits from the right, so commas inside the name survive. For example, "Tok,A,B,123"
			// gives name "Tok,A", label "B" and sn "123". "Dev,99" gives name "Dev", label "" and
			// sn "99". An entry with no comma becomes the whole name, with an empty label and sn.
			int idx=s.lastIndexOf(",");
			if(idx==-1)
			{
				label="";
				sn="";
			}
			else
			{
				sn=s.substring(idx+1);
				s=s.substring(0,idx);
				idx=s.lastIndexOf(",");
				if(idx!=-1)
				{
					label=s.substring(idx+1);
					s=s.substring(0,idx);
				}
			}
       	list[i]=new SKF_DevInfo(s,label,sn);
		}
		return(list);
	}
	    
 	public native static int SKF_GetDevState(byte[] szDevName,int[] pulDevState);
 	public native static int SKF_WaitForDevEvent(byte[] szDevName,int[] pulDevNameLen,int[] pulEvent);
 	public native static int SKF_CancelWaitForDevEvent();
 	public native static int SKF_DisConnectDev(long hDev);
 	public native static int SKF_GetDevInfo(long hDev,DEVINFO pDevInfo);
 	public native static int SKF_LockDev(long hDev,int ulTimeOut);
 	public native static int SKF_UnlockDev(long hDev);
 	public native static int SKF_ChangeDevAuthKey(long hDev,byte[] pbKeyValue,int ulKeyLen);
 	public native static int SKF_DevAuth(long hDev,byte[] pbAuthData,int ulLen);
 	public native static int SKF_ChangePIN(long hApplication,int ulPINType,byte[] szOldPin,byte[] szNewPin,int[] pulRetryCount);
 	public native static int SKF_GetPINInfo(long hApplication,int ulPINType,int[] pulMaxRetryCount,int[] pulRemainRetryCount,boolean[] pbDefaultPin);
 	public native static int SKF_VerifyPIN(long hApplication,int ulPINType,byte[] szPIN,int[] pulRetryCount);
 	public native static int SKF_UnblockPIN(long hApplication,byte[] szAdminPIN,byte[] szNewUserPIN,int[] pulRetryCount);
 	public native static int SKF_ClearSecureState(long hApplication);
 	/**
 	 * The signatures show the handle chain. A device handle yields an application handle through
 	 * SKF_CreateApplication or SKF_OpenApplication, and an application handle yields a container
 	 * handle through SKF_CreateContainer or SKF_OpenContainer. Each new handle is written into the
 	 * first slot of the long[] argument.
 	 */
 	public native static int SKF_CreateApplication(long hDev,byte[] szAppName,byte[] szAdminPin,int dwAdminPinRetryCount,byte[] szUserPin,int dwUserPinRetryCount,int dwCreateFileRights,long[] phApplication);
 	public native static int SKF_EnumApplication(long hDev,byte[] szAppName,int[] pulSize);
 	public native static int SKF_DeleteApplication(long hDev,byte[] szAppName);
 	public native static int SKF_OpenApplication(long hDev,byte[] szAppName,long[] phApplication);
 	public native static int SKF_CloseApplication(long hApplication);
 	public native static int SKF_CreateFile(long hApplication,byte[] szFileName,int ulFileSize,int ulReadRights,int ulWriteRights);
 	public native static int SKF_DeleteFile(long hApplication,byte[] szFileName);
 	public native static int SKF_EnumFiles(long hApplication,byte[] szFileList,int[] pulSize);
 	public native static int SKF_GetFileInfo(long hApplication,byte[] szFileName,FILEATTRIBUTE pFileInfo);
 	public native static int SKF_ReadFile(long hApplication,byte[] szFileName,int ulOffset,int ulSize,byte[] pbOutData,int[] pulOutLen);
 	public native static int SKF_WriteFile(long hApplication,byte[] szFileName,int ulOffset,byte[] pbData,int ulSize);

 	public native static int SKF_CreateContainer(long hApplication,byte[] szContainerName,long[] phContainer);
 	public native static int SKF_DeleteContainer(long hApplication,byte[] szContainerName);
 	public native static int SKF_EnumContainer(long hApplication,byte[] szContainerName,int[] pulSize);
 	public native static int SKF_OpenContainer(long hApplication,byte[] szContainerName,long[] phContainer);
 	public native static int SKF_CloseContainer(long hContainer);

	
	public native static int SKF_GetContainerType(
	    long    hContainer,          // 容器句柄
	    int[]  pulContainerType);	// 容器类型

	/**
	 * Called by getCert with this instance's handle and the caller's sig selector. It returns the
	 * encoded certificate bytes that are then parsed by CertificateFactory.
	 */
	private native byte[] getCrt(long hContainer,int sig);
	public native static int SKF_GenRandom(long hDev,byte[] data,int len);
	public native static int SKF_GenExtRSAKey(long hDev,int bits,byte[] data);
	public native static int SKF_GenRSAKeyPair(long                hContainer,         // 容器句柄
	    int                ulBitsLen, // 密钥长度
	    byte[]            pBlob);
	public native static int SKF_ImportRSAKeyPair(long hContainer,int sig,byte[] part1,int part1Len,byte[] part2, int part2Len);
	public native static int SKF_RSASignData(long hContainer,byte[] data,int dataLen,byte[] outData,int[] outLen);
	public native static int SKF_RSAVerify(long                hDev,               // 设备句柄
	        byte[]           pRSAPubKeyBlob,     // RSA公钥
	        byte[]                pbData,             // 待验证数据
	        int                ulDataLen,          // 待验证数据长度
	        byte[]                pbSignature,        // 签名值
	        int                ulSigLen);
	public native static int SKF_RSAExportSessionKey(
			long     hContainer,        // 容器句柄
	        int                ulAlgId,             // 会话密钥算法标识
	        byte[]    pPubKey,           // RSA 公钥
	        byte[]            pbData,             // 会话密钥密文
			int[]    pulDataLen,        // 会话密钥密文长度
			long[]    phSessionKey);    // 返回会话密钥句柄
	
	public native static int SKF_ExtRSAPubKeyOperation(
			long hDev,             // 设备句柄 
			byte[]                pExtRSAPubKey,     // RSA 外部公钥
			byte[]        pbInput,            // 指向待运算数据的指针
			int               ulInputLen,         // 输入数据长度
			byte[]        pbOutput,           // 输出数据
			int[]        pulOutputLen);     // 输出数据的长度 

	public native static int SKF_ExtRSAPriKeyOperation(
			long hDev,						// 设备句柄
			byte[]                pExtRSAPriKeyBlob,  // 外部RSA私钥结构
			byte[]            pbInput,            // 指向待运算数据的指针
			int                ulInputLen,         // 输入数据长度
			byte[]                pbOutput,           // 输出数据
			int[]                pulOutputLen);      // 输出数据的长度

 	public native static int SKF_ImportSessionKey(long hContainer,int ulAlgId,byte[] pbWrapedData,int ulWrapedLen,long[] phKey);
 	public native static int SKF_SetSymmKey(long hDev,byte[] pbKey,int ulAlgID,long[] phKey);

	public native static int SKF_EncryptInit(long hKey,BLOCKCIPHERPARAM encryptParam);
	public native static int SKF_Encrypt(
			long       hKey,              // 密钥句柄
	        byte[]              pbData,             // 待加密数据
	        int              ulDataLen,          // 待加密数据长度
	        byte[]              pbEncryptedData,    // 加密后的数据
	        int[]              pulEncryptedLen);  // 加密后的数据长度
	public native static int SKF_EncryptUpdate(
			long hKey,              // 密钥句柄
	        byte[]              pbData,             // 待加密数据
	        int              ulDataLen,          // 待加密数据长度
	        byte[]              pbEncryptedData,    // 加密后的数据
	        int[]              pulEncryptedLen);  // 加密后的数据长度
	public native static int SKF_EncryptFinal(
			long     hKey,               // 密钥句柄
			byte[]            pbEncryptedData,    // 最后加密的数据
			int[]            pulEncryptedDataLen);// 最后加密的数据长度

	public native static int SKF_DecryptInit(long hKey,BLOCKCIPHERPARAM decryptParam);
	public native static int SKF_Decrypt(
			long     hKey,              // 密钥句柄
	        byte[]              pbEncryptedData,    // 待解密数据
	        int              ulEncryptedLen,     // 待解密数据长度
	        byte[]              pbData,             // 解密后的数据
	        int[]              pulDataLen);       // 解密后的数据长度  

	public native static int SKF_DecryptUpdate(
			long hKey,              // 密钥句柄
	        byte[]              pbEncryptedData,    // 待解密数据
	        int              ulEncryptedLen,     // 待解密数据长度
	        byte[]              pbData,             // 解密后的数据
	        int[]               pulDataLen);       // 解密后的数据长度
	
	public native static int SKF_DecryptFinal(
			long     hKey,              // 密钥句柄
	        byte[]              pbDecryptedData,    // 最后解密数据
	        int[]              pulDecryptedDataLen);// 最后解密数据长度

 	public native static int SKF_CloseHandle(long hHandle);
 	public native static int SKF_DigestInit(long hDev,int ulAlgID,ECCPUBLICKEYBLOB pPubKey,byte[] szUserID,int ulUserIDLen,long[] phHash);
 	public native static int SKF_Digest(long hHash,byte[] pbData,int ulDataLen,byte[] pbHashData,int[] pulHashLen);
 	public native static int SKF_DigestUpdate(long hHash,byte[] pbData,int ulDataLen);
 	public native static int SKF_DigestFinal(long hHash,byte[] pbHashData,int[] pulHashLen);

	public native static int SKF_ImportECCKeyPair(
			long    hContainer,     // 容器句柄
	         ENVELOPEDKEYBLOB pbKeyPair);     // 加密的密钥对

	public native static int SKF_ExtECCVerify(
			long                hDev,               // 设备句柄
	        ECCPUBLICKEYBLOB    pECCPubKeyBlob,     // 外部ECC公钥
	        byte[]    pbData,             // 待验证数据
	        int         ulDataLen,          // 待验证数据长度
	        ECCSIGNATUREBLOB    pbSignature);      // 待验证的签名值

	public native static int SKF_ExtECCDecrypt(
			long    hDev,               // 设备句柄
		    ECCPRIVATEKEYBLOB    pECCPriKeyBlob,     // ECC私钥
		    ECCCIPHERBLOB        pbCipherBlob,       // 待解密数据
		    byte[]    pbData,             // 解密后的明文
		    int[]        pulDataLen);       // 返回解密后的明文长度

	public native static int SKF_ExtECCSign(
			long                hDev,               // 设备句柄
	        ECCPRIVATEKEYBLOB   pECCPriKeyBlob,     // ECC私钥
	        byte[]    pbData,             // 待签名数据
	        int                ulDataLen,          // 待签名数据的长度
	        ECCSIGNATUREBLOB    pbSignature);      // 签名值 

	public native static int SKF_ExtECCEncrypt(
			long                hDev,               // 设备句柄
	        ECCPUBLICKEYBLOB    pECCPubKeyBlob,     // ECC公钥
	        byte[]    pbPlainText,        // 待加密数据
	        int                ulPlainTextLen,     // 待加密数据的长度
	        ECCCIPHERBLOB       pCipherText);      // 试图分配给密文的内存缓冲区指针


	public native static int SKF_ExportPublicKey(
			long     hContainer,        // 容器句柄
			boolean           bSignFlag,          // 签名/加密标志
		    byte[]            pbBlob,             // 公钥信息
			int[]               pulBlobLen);        // 公钥信息长度

	public native static int SKF_GenECCKeyPair(
			long     hContainer,        // 容器句柄
			int           ulAlgID,           // 算法标识
			ECCPUBLICKEYBLOB pbBlob);          // 返回ECC公钥信息 

	public native static int SKF_MacInit(long hKey, BLOCKCIPHERPARAM pEncryptParam, long[] phMac );
	public native static int SKF_Mac(long hMac, byte[] pbData, int ulDataLen, byte[] pbMacData, int[] pulMacLen);
	public native static int SKF_MacUpdate(long phMac,byte[] pbData, int ulDataLen);
	public native static int SKF_MacFinal(long hMac,byte[] pbMacData, int[] pulMacLen);

	public native static int SKF_ECCSignData(
			long                hContainer,         // 容器句柄
		    byte[]              pbData,             // 指向待签名的数据
		    int                ulDataLen,          // 待签名的数据长度
		    ECCSIGNATUREBLOB    pSignature);       // 签名值

	public native static int SKF_ECCVerify(
			long                hDev,               // 设备句柄
		    ECCPUBLICKEYBLOB    pECCPubKeyBlob,     // ECC公钥
	        byte[]              pbData,             // 待验证的数据
	        int                ulDataLen,          // 待验证的数据长度
	        ECCSIGNATUREBLOB   pSignature);        // 待验证的签名值

 	public native static int SKF_ECCExportSessionKey(long hContainer,int ulAlgID,ECCPUBLICKEYBLOB pPubKey,ECCCIPHERBLOB pData,long[] phSessionKey);
	public native static int SKF_ExportCertificate(long hContainer,boolean bSignFlag,byte[] pbCert,int[] pulCertLen);
	public native static int SKF_ImportCertificate(long hContainer,boolean bSignFlag,byte[] pbCert,int ulCertLen);

	public native static int SKF_GenerateAgreementDataAndKeyWithECC(
			long                hContainer,             // 容器句柄
			int                ulAlgID,                // 推荐算法标识
			ECCPUBLICKEYBLOB    pTempECCPubKeyBlob,     // 临时ECC公钥密钥
			ECCPUBLICKEYBLOB    pSponsorECCPubKeyBlob,  // 外部发起方ECC公钥
			ECCPUBLICKEYBLOB    pSponsorTempECCPubKeyBlob, // 临时公钥
			byte[]              pbID,                   // ID
			int                ulIDLen,                // ID长度
			byte[]              pbSponsorID,            // 发起方ID
			int                ulSponsorIDLen,         // 发起方ID的长度
			long[]        phAgreementKey          // 返回协商密钥句柄
	);

	public native static int SKF_GenerateAgreementDataWithECC(
			long                hContainer,         // 容器句柄
			int                ulAlgID,            // 推荐的密钥算法标识
			ECCPUBLICKEYBLOB    pTempECCPubKeyBlob, // 返回的临时ECC公钥
			byte[]              pbID,               // ID
			int                ulIDLen,            // ID长度
			long[]  phAgreementHandle); // 返回生成的密钥句柄

	public native static int SKF_GenerateKeyWithECC(
			long                hAgreementHandle,   // 密钥协商句柄
			ECCPUBLICKEYBLOB    pECCPubKeyBlob,     // 外部ECC公钥
			ECCPUBLICKEYBLOB    pTempECCPubKeyBlob, // 外部临时ECC公钥
			byte[]              pbID,               // ID
			int                ulIDLen,            // ID长度
			long[]              phKeyHandle);       // 返回生成密钥句柄

  
 	/**
 	 * Private instance natives behind finalize, open(byte[]) and doSign respectively.
 	 */
 	private native void close(long hApplication);
 	private native int open(byte[] pwd,long[] hApplication);
 	private native byte[] sign(long hContainer,byte[] in,int o,int l);

	@Override
	public byte[] doSign(byte[] in,int o,int l)
  	{
  		if(GMJCEConf.skfDebug)System.out.println("SKF: s... o="+o+",l="+l);
  		byte[] out;
  		try
  		{
  		    if(GMJCEConf.skfDebug)
  			{
  				System.out.println("SKF: sir="+in+","+o+","+l);
  				System.out.println("SKF: srb="+HexCodec.encode(in,o,l));
  			}
     		out=sign(handle,in,o,l);
  		    if(GMJCEConf.skfDebug)
  			{
  				System.out.println("SKF: sor="+out);
  				if(out!=null)System.out.println("SKF: sob="+HexCodec.encode(out));
  			}
  		}
  		catch(Exception e)
  		{
  			e.printStackTrace();
  			// This rethrow compiles without a throws clause because the try block can raise only
  			// unchecked exceptions. The stack trace is printed before the exception propagates.
  			throw e;
  		}
  		return(out);
  	}

	@Override
  	public X509Certificate getCert(int sig) throws CertificateException
  	{
  		byte[] certAsn1;
  		try
  		{
  			if(GMJCEConf.skfDebug)
  			{
  				System.out.println("SKF: this="+this+",c sig="+sig);
  				System.out.println("SKF: c handle="+handle);
  			}
  			certAsn1=getCrt(handle,sig);
  		    if(GMJCEConf.skfDebug)
  			{
  				System.out.println("SKF: cr="+certAsn1);
  				if(certAsn1!=null)System.out.println("SKF: cb="+HexCodec.encode(certAsn1));
  			}
  		}
  		catch(Exception e)
  		{
  			e.printStackTrace();
  			throw e;
  		}
  		if(GMJCEConf.skfDebug)System.out.println("SKF: certAsn1="+certAsn1);
  		CertificateFactory cf=CertificateFactory.getInstance("X509");
  		X509Certificate cert=(X509Certificate)cf.generateCertificate(new ByteArrayInputStream(certAsn1));
  		if(GMJCEConf.skfDebug)System.out.println("SKF: cert="+cert);
  		return(cert);
  	}
  
	@Override
  	public PrivateKey getPrivateKey(int sig)
  	{
  		if(GMJCEConf.skfDebug)System.out.println("SKF: getPrivateKey sig="+sig);
  		return(new SKF_PrivateKey(this,sig));
  	}
  
	@Override
  	public int getErr()
  	{
  		return(jniErr);
  	}

	@Override
  	public void finalize()
  	{
  		if(handle!=0)
  		{
  			close(handle);
  			handle=0;
  		}
  	}
  
  	/**
  	 * Opens the application with the PIN bytes. On success the handle from slot 0 replaces handle;
  	 * on failure handle keeps its previous value. The native code is returned unchanged so callers
  	 * can report it.
  	 */
  	public int open(byte[] pwd)
  	{
  		if(GMJCEConf.skfDebug)System.out.println("SKF: open this="+this+",pin=***");
		long[] p_idHandle=new long[1];
		int rc=open(pwd,p_idHandle);
  		if(GMJCEConf.skfDebug)System.out.println("SKF: open ="+rc+",ls[0]="+p_idHandle[0]);
		if(rc==0)handle=p_idHandle[0];
		return(rc);
  	}
}
