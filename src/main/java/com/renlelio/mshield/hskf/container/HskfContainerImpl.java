/*
 * Wraps one container handle and runs key, certificate, signing, decryption and session-key
 * operations on it through two singleton helpers. Most methods follow the same path. First,
 * asn1Methods turns ASN.1 input into a GM structure. Next, softMethods runs the operation on
 * containerHandle. Then the structure result is turned back into ASN.1, and a fixed-size output
 * buffer is trimmed with BufferUtils.copyOf. Failures are logged and returned either as null or as
 * a result object carrying the nonzero code; three methods also write the code and its description
 * into the static ProcessCode fields. Public-key export and session-key import first query the
 * container type, taking 2 or 3 as SM2/ECC and 1 as RSA.
 */
package com.renlelio.mshield.hskf.container;

import android.util.Base64;

import com.renlelio.SecureCredential.CoreComponent.ASN1Methods;
import com.renlelio.SecureCredential.CoreComponent.ECCEncKeyVo;
import com.renlelio.SecureCredential.CoreComponent.ECCEncValueVo;
import com.renlelio.SecureCredential.CoreComponent.ECCPubKeyVo;
import com.renlelio.SecureCredential.CoreComponent.ECCSigValueVo;
import com.renlelio.SecureCredential.CoreComponent.PubKeyVo;
import com.renlelio.SecureCredential.CoreComponent.SoftMethods;
import com.renlelio.mshield.hskf.result.AgreementDataResult;
import com.renlelio.mshield.hskf.result.AgreementKeyResult;
import com.renlelio.mshield.hskf.result.ContainerTypeResult;
import com.renlelio.mshield.hskf.result.HskfResult;
import com.renlelio.mshield.hskf.result.HskfSessionKeyData;
import com.renlelio.mshield.hskf.result.KeyWithEccResult;
import com.renlelio.mshield.hskf.util.BufferUtils;
import com.renlelio.mshield.hskf.interfaces.HSKF_AgreeKey;
import com.renlelio.mshield.hskf.interfaces.HSKF_Container;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.SoResultConstant;
import app.util.Base64Utils;
import com.renlelio.mshield.sof.utils.LogUtil;

/**
 * @ClassName: HskfContainerImpl
 * @Description: 应用容器的相关操作
 */
public class HskfContainerImpl implements HSKF_Container {

	/**
	 * Runs the container operations (sign, decrypt, export, import, key generation). It is fetched
	 * once in the constructor and reused by every method.
	 */
	private SoftMethods softMethods;
	/**
	 * Converts between ASN.1-encoded bytes and the GM value objects (ECCPubKeyVo, ECCEncValueVo,
	 * PubKeyVo, ECCSigValueVo) that softMethods consumes and produces.
	 */
	private ASN1Methods asn1Methods;
	/**
	 * Identifies the container in every softMethods call. It is set only by the constructor and
	 * never reassigned, including after HSKF_CloseContainer.
	 */
	private Long containerHandle;

	public HskfContainerImpl(Long containerHandle) {
		this.containerHandle = containerHandle;
		softMethods = SoftMethods.getInstance();
		asn1Methods = ASN1Methods.getInstance();
	}

	@Override
	public HskfResult HSKF_CloseContainer() {
		HskfResult result = new HskfResult();
		int flag = softMethods.SKFCloseContainer(containerHandle);

		result.setResultCode(flag);

		return result;
	}

	@Override
	public byte[] HSKF_CreateP10PublicKeyPkg(String sUserName, int iAlg, byte[] pbInObj, String sBasePath) {
		Integer pulPackageLen = new Integer(2048);
		LogUtil.logDebug("P10PublicKeyPkg使用HSKF_ContainerImpl句柄", "" + containerHandle);
		byte[] pbOutData = new byte[pulPackageLen];
		int flag = asn1Methods.SKFCreateP10PublicKeyPkg(containerHandle, sUserName, iAlg, pbInObj, pbInObj.length, sBasePath, pbOutData,
				pulPackageLen);
		if (flag != 0) {
			LogUtil.logError("HSKF_CreateP10PublicKeyPkg", "SKFCreateP10PublicKeyPkg  " + flag);
			return null;
		}

		// Copies the first pulPackageLen bytes of the output buffer, using the same Integer object
		// that was handed to the request as its length argument.
		byte[] CSR = BufferUtils.copyOf(pbOutData, pulPackageLen.intValue());

		return CSR;
	}

	@Override
	public byte[] HSKF_DecryptBySM2SignPriKey(byte[] pbData) {
		ECCEncValueVo eCCEncValueVo = new ECCEncValueVo();
		int flag = asn1Methods.SKFAsnSM2CipherToGM(pbData, pbData.length, eCCEncValueVo);
		if (flag != 0) {
			LogUtil.logError("HSKF_DecryptBySM2SignPriKey", "SKFAsnSM2CipherToGM  " + flag);
			return null;
		}
		// The plaintext buffer is the ciphertext length plus 2048 bytes. For a 200-byte input that
		// gives 2248 bytes before trimming.
		Integer pulEncValueLen = new Integer(pbData.length + 2048);
		byte[] pbData1 = new byte[pulEncValueLen];
		flag = softMethods.SKFDecryptBySM2SignPriKey(containerHandle, eCCEncValueVo, pbData1, pulEncValueLen);
		if (flag != 0) {
			LogUtil.logError("HSKF_DecryptBySM2SignPriKey", "SKFDecryptBySM2SignPriKey  " + flag);
			return null;
		}
		return BufferUtils.copyOf(pbData1, pulEncValueLen);
	}

	@Override
	public HskfSessionKeyData HSKF_ECCExportSessionKey(int ulAlgId, byte[] pbPubKey, int pbData) {
		HskfSessionKeyData hskfSessionKeyData = new HskfSessionKeyData();
		ECCPubKeyVo eCCPubKeyVo = new ECCPubKeyVo();
		int flag = asn1Methods.SKFAsnSM2PubkeyToGM(pbPubKey, pbPubKey.length, eCCPubKeyVo);
		if (flag != 0) {
			LogUtil.logError("HSKF_ECCExportSessionKey", "SKFAsnSM2PubkeyToGM  " + flag);
			hskfSessionKeyData.setResultCode(flag);
			return hskfSessionKeyData;
		}
		Long phSessionKey = new Long(0);
		ECCEncValueVo pData = new ECCEncValueVo();
		flag = softMethods.SKFECCExportSessionKey(containerHandle, ulAlgId, eCCPubKeyVo, pData, phSessionKey);
		if (flag != 0) {
			LogUtil.logError("HSKF_ECCExportSessionKey", "SKFECCExportSessionKey  " + flag);
			hskfSessionKeyData.setResultCode(flag);
			return hskfSessionKeyData;
		}
		Integer pulBufferLen = new Integer(2048);
		byte[] pbBuffer = new byte[pulBufferLen];
		// The ASN.1 re-encoding writes into a 2048-byte buffer, which is trimmed below with
		// pulBufferLen.
		flag = asn1Methods.SKFGMSM2CipherToAsn(pData, pbData, pbBuffer, pulBufferLen);
		if (flag != 0) {
			LogUtil.logError("HSKF_ECCExportSessionKey", "SKFGMSM2CipherToAsn  " + flag);
			hskfSessionKeyData.setResultCode(flag);
			return hskfSessionKeyData;
		}
		hskfSessionKeyData.setResultCode(flag);
		
		// Logs the same trimmed bytes that are stored as data, Base64-encoded with flag 2 (NO_WRAP
		// on Android).
		LogUtil.logDebug("HSKF 步骤", "1HSKF_ContainerImpl_HSKF_ECCExportSessionKey_SKFGMSM2CipherToAsn    "+Base64.encodeToString(BufferUtils
				.copyOf(pbBuffer, pulBufferLen),2));
		hskfSessionKeyData.setData(BufferUtils
				.copyOf(pbBuffer, pulBufferLen));

		// The handle object phSessionKey, created as 0 above and passed into the export call, is
		// wrapped as the returned agreement key.
		hskfSessionKeyData.setAgreeKey(new AgreeKeyImpl(phSessionKey));
		return hskfSessionKeyData;
	}

	@Override
	public byte[] HSKF_ECCPriKeyOperation(byte[] pbData) {
		ECCEncValueVo eCCEncValueVo = new ECCEncValueVo();

		int flag = asn1Methods.SKFAsnSM2CipherToGM(pbData, pbData.length, eCCEncValueVo);
		if (flag != 0) {
			LogUtil.logError("HSKF_ECCPriKeyOperation", "SKFAsnSM2CipherToGM  " + flag);
			return null;
		}
		Integer pulDataLen = new Integer(pbData.length + 2048);
		byte[] pbOutData = new byte[pulDataLen];

		flag = softMethods.SKFECCPriKeyOperation(containerHandle, eCCEncValueVo, pbOutData, pulDataLen);
		if (flag != 0) {
			LogUtil.logError("HSKF_ECCPriKeyOperation", "SKFECCPriKeyOperation  " + flag);
			return null;
		}
		return BufferUtils.copyOf(pbOutData, pulDataLen);
	}

	@Override
	public byte[] HSKF_ECCSignData(byte[] pbData) {
		ECCSigValueVo eCCSigValueVo = new ECCSigValueVo();
		int flag = softMethods.SKFECCSignData(containerHandle, pbData, pbData.length, eCCSigValueVo);
		if (flag != 0) {
			ProcessCode.resultCode = flag;
			ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(flag).getResultDesc();
			LogUtil.logError("HSKF_ECCSignData", "SKFECCSignData  " + flag);
			return null;
		}

		Integer pulSignatureLen = new Integer(2048);
		byte[] pbBuffer = new byte[pulSignatureLen];

		flag = asn1Methods.SKFGMSM2SignToAsn(eCCSigValueVo, pbBuffer, pulSignatureLen);
		if (flag != 0) {
			ProcessCode.resultCode = flag;
			ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(flag).getResultDesc();
			LogUtil.logError("HSKF_ECCSignData", "SKFGMSM2SignToAsn  " + flag);
			return null;
		}
		return BufferUtils.copyOf(pbBuffer, pulSignatureLen);
	}

	@Override
	public byte[] HSKF_ExportCertificate(boolean bSignFlag) {
		Integer pulCertLen = new Integer(2018);
		byte[] pbBuffer = new byte[pulCertLen];
		int flag = softMethods.SKFExportCertificate(containerHandle, bSignFlag, pbBuffer, pulCertLen);
		if (flag != 0) {
			LogUtil.logError("HSKF_ExportCertificate", "SKFExportCertificate  " + flag);
			return null;
		}
		return BufferUtils.copyOf(pbBuffer, pulCertLen);
	}

	@Override
	public byte[] HSKF_ExportPublicKey(boolean bSignFlag) {
		Integer pulBlobLen = new Integer(2048);
		PubKeyVo pBlob = null;
		ECCPubKeyVo eCCPubKeyVo = null;
		int flag;
		byte[] pbBuffer = null;

		// The container type picks the structure the key is exported into. Types 2 and 3 use
		// ECCPubKeyVo, type 1 uses PubKeyVo, and any other value logs the type and returns null.
		Integer type = new Integer(1);
		flag = softMethods.SKFGetContainerType(containerHandle, type);
		if (flag != 0) {
			ProcessCode.resultCode = flag;
			ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(flag).getResultDesc();
			LogUtil.logError("HSKF_ExportPublicKey", "SKFGetContainerType  " + flag);
			return null;
		}
		if (type == 2 || type == 3) {
			// 处理sm2数据
			eCCPubKeyVo = new ECCPubKeyVo();
			flag = softMethods.SKFExportPublicKey(containerHandle, bSignFlag, eCCPubKeyVo, pulBlobLen);
		} else if (type == 1) {
			// 处理RSA的数据
			pBlob = new PubKeyVo();
			flag = softMethods.SKFExportPublicKey(containerHandle, bSignFlag, pBlob, pulBlobLen);
		} else {
			ProcessCode.resultCode = flag;
			ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(flag).getResultDesc();
			LogUtil.logError("HSKF_ExportPublicKey", "SKFGetContainerTypeSKF  " + type);
			return null;
		}
		// Only one of pBlob and eCCPubKeyVo was filled, and the type check below picks the
		// matching ASN.1 encoder. Example: type 1 means pBlob goes to SKFGMRSAPubKeyToAsn.
		if (flag != 0) {
			ProcessCode.resultCode = flag;
			ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(flag).getResultDesc();
			LogUtil.logError("HSKF_ExportPublicKey", "SKFExportPublicKey  " + flag);
			return null;
		}

		Integer pulBufferLen = new Integer(2048);
		pbBuffer = new byte[pulBufferLen];
		// Starts at zero, so a type matching neither encoder branch would fall through as success;
		// the branch above has already returned for such types.
		int flag1 = 0;

		if (type == 1) {
			flag1 = asn1Methods.SKFGMRSAPubKeyToAsn(pBlob, pbBuffer, pulBufferLen);
		} else if (type == 2 || type == 3) {
			flag1 = asn1Methods.SKFGMSM2PubkeyToAsn(eCCPubKeyVo, pbBuffer, pulBufferLen);
		}
		if (flag1 != 0) {
			ProcessCode.resultCode = flag1;
			ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(flag1).getResultDesc();
			LogUtil.logError("HSKF_ExportPublicKey", "SKFGMRSAPubKeyToAsn  " + type + "  code  " + flag1);
			return null;
		}
		return BufferUtils.copyOf(pbBuffer, pulBufferLen);
	}

	@Override
	public byte[] HSKF_GenECCKeyPair(int usAlgId) {
		ECCPubKeyVo pBlob = new ECCPubKeyVo();
		int flag = softMethods.SKFGenECCKeyPair(containerHandle, usAlgId, pBlob);
		if (flag != 0) {
			ProcessCode.resultCode = flag;
			ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(flag).getResultDesc();
			LogUtil.logError("HSKF_GenECCKeyPair", "SKFGenECCKeyPair  " + flag);
			return null;
		}

		Integer pulBufferLen = new Integer(2048);
		byte[] pbBuffer = new byte[pulBufferLen];

		int flag1 = asn1Methods.SKFGMSM2PubkeyToAsn(pBlob, pbBuffer, pulBufferLen);
		if (flag1 != 0) {
			ProcessCode.resultCode = flag1;
			ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(flag1).getResultDesc();
			LogUtil.logError("HSKF_GenECCKeyPair", "SKFGMSM2PubkeyToAsn  " + flag1);
			return null;
		}
		return BufferUtils.copyOf(pbBuffer, pulBufferLen);
	}

	@Override
	public byte[] HSKF_GenRSAKeyPair(int usRSAModulusLen) {
		PubKeyVo pubKeyVo = new PubKeyVo();
		int flag = softMethods.SKFGenRSAKeyPair(containerHandle, usRSAModulusLen, pubKeyVo);
		if (flag != 0) {
			LogUtil.logError("HSKF_GenRSAKeyPair", "SKFGenRSAKeyPair  " + flag);
			return null;
		}
		Integer pulBufferLen = new Integer(2048);
		byte[] pbBuffer = new byte[pulBufferLen];

		int flag1 = asn1Methods.SKFGMRSAPubKeyToAsn(pubKeyVo, pbBuffer, pulBufferLen);
		if (flag1 != 0) {
			LogUtil.logError("HSKF_GenRSAKeyPair", "SKFGenRSAKeyPair  " + flag1);
			return null;
		}
		return BufferUtils.copyOf(pbBuffer, pulBufferLen);
	}

	// Not supported; always returns null.
	@Override
	public AgreementKeyResult HSKF_GenerateAgreementDataAndKeyWithECC(int ulAlgId, byte[] pbSponsorID, byte[] pbSponsorPublicKey,
			byte[] pbSponsorTmpPublicKey, byte[] pbTmpPublicKey) {
		return null;
	}

	// Not supported; always returns null.
	@Override
	public AgreementDataResult HSKF_GenerateAgreementDataWithECC(int ulAlgId, byte[] pbTmpPublicKey) {
		return null;
	}

	@Override
	public byte[] HSKF_GenerateCSR(int ciphersuite, int type, String subject, String usercode) {
		Integer pulPackageLen = new Integer(2048);
		byte[] pbOutData = new byte[pulPackageLen];
		LogUtil.logDebug("CSR使用HSKF_ContainerImpl句柄", "" + containerHandle);
		int flag = softMethods.SKFGenerateCSR(containerHandle, ciphersuite, type, subject, usercode, pbOutData, pulPackageLen);

		if (flag != 0) {
			LogUtil.logError("HSKF_GenerateCSR", "SKFGenerateCSR  " + flag);
			return null;
		}
		return BufferUtils.copyOf(pbOutData, pulPackageLen);
	}

	// Not supported; always returns null.
	@Override
	public KeyWithEccResult HSKF_GenerateKeyWithECC(byte[] pbResponseID, byte[] pbSponsorPublicKey, byte[] pbSponsorTmpPublicKey,
			byte[] pbTmpPublicKey) {
		return null;
	}

	@Override
	public ContainerTypeResult HSKF_GetContianerType() {
		ContainerTypeResult containerTypeResult = new ContainerTypeResult();
		Integer pulContainerType = new Integer(1);
		int flag;
		flag = softMethods.SKFGetContainerType(containerHandle, pulContainerType);
		if (flag != 0) {
			LogUtil.logError("HSKF_GetContianerType", "SKFGetContainerType  " + flag);
		} else {
			containerTypeResult.setContainerType(pulContainerType);
		}
		containerTypeResult.setResultCode(flag);
		return containerTypeResult;
	}

	@Override
	public HskfResult HSKF_ImportCertificate(boolean bSignFlag, byte[] pbCert) {
		// The two branches differ only in the debug text: signing versus encryption certificate.
		if (bSignFlag) {
			LogUtil.logDebug("---------", "1HSKF_ContainerImpl_HSKF_ImportCertificate_导入签名证书：");
		} else {
			LogUtil.logDebug("---------", "2HSKF_ContainerImpl_HSKF_ImportCertificate_导入加密证书：");
		}
		LogUtil.logDebug("---------", "3HSKF_ContainerImpl_HSKF_ImportCertificate----" + new String(Base64.encode(pbCert,Base64.NO_WRAP)));
		HskfResult hskfResult = new HskfResult();
		// The certificate bytes go in unchanged with their full length. A null pbCert would
		// already have thrown at the Base64 logging above.
		int flag = softMethods.SKFImportCertificate(containerHandle, bSignFlag, pbCert, pbCert.length);
		hskfResult.setResultCode(flag);
		return hskfResult;
	}

	@Override
	public HskfResult HSKF_ImportECCKeyPair(byte[] pbCert, byte[] pbContainer) {
		HskfResult hskfResult = new HskfResult();
		ECCEncKeyVo eCCEncKeyVo = new ECCEncKeyVo();
		int flag = asn1Methods.SKFExportECCEncryptKeyPair(pbCert, pbCert.length, pbContainer, pbContainer.length, eCCEncKeyVo);

		if (flag != 0) {
			LogUtil.logError("HSKF_ImportECCKeyPair", "SKFExportECCEncryptKeyPair  " + flag);
		} else {
			flag = softMethods.SKFImportECCKeyPair(containerHandle, eCCEncKeyVo);
		}
		hskfResult.setResultCode(flag);
		return hskfResult;
	}

	@Override
	public int HSKF_ImportECCKeyPairDetach4(String sPrivateKeyStr) {
		// Returns the raw status code instead of a result object.
		return softMethods.SKFImportECCKeyPairDetach4(containerHandle, sPrivateKeyStr);
	}

	@Override
	public HskfResult HSKF_ImportGCRSAKeyPair(int ulBitsLen, byte[] pCertBase64, String sEncryptCertBase64, String sSignCertBase64) {
		HskfResult hskfResult = new HskfResult();
		byte[] pbSignCert = new byte[2048];
		byte[] pbEncryptCert = new byte[2048];
		// The encryption certificate is decoded before the signing one. If decoding throws, the
		// exception is printed and nothing is imported.
		try {
			pbEncryptCert = Base64Utils.decode(sEncryptCertBase64);
			pbSignCert = Base64Utils.decode(sSignCertBase64);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.logError("HSKF_ImportGCRSAKeyPair", "Base64 decode failed");
			// A decoding failure is reported as -1, which stays separate from the codes returned
			// by softMethods.
			hskfResult.setResultCode(-1);
			return hskfResult;
		}

		int flag = softMethods.SKFImportRSAKeyPair(containerHandle, ulBitsLen, pbEncryptCert, pbEncryptCert.length, pbSignCert, pbSignCert.length);
		hskfResult.setResultCode(flag);
		return hskfResult;
	}

	@Override
	public HskfResult HSKF_ImportRSAKeyPair(int ulRSABitsLen, byte[] pbCert) {
		HskfResult hskfResult = new HskfResult();
		Integer pulDataLen = new Integer(2048);
		byte[] pbWrappedKey = new byte[pulDataLen];

		Integer EnPulDataLen = new Integer(2048);
		byte[] pbEncryptedData = new byte[EnPulDataLen];

		int flag = asn1Methods.SKFExportRSAEncryptKeyPair(pbCert, pbCert.length, pbWrappedKey, pulDataLen, pbEncryptedData, EnPulDataLen);
		if (flag != 0) {
			LogUtil.logError("HSKF_ImportRSAKeyPair", "SKFExportRSAEncryptKeyPair  " + flag);
			hskfResult.setResultCode(flag);
			return hskfResult;
		}
		// Both parts are trimmed to their reported lengths, so the lengths passed to the import
		// match the copied arrays.
		byte[] pbEnData = BufferUtils.copyOf(pbEncryptedData, EnPulDataLen);
		byte[] pbWrKey = BufferUtils.copyOf(pbWrappedKey, pulDataLen);
		flag = softMethods.SKFImportRSAKeyPair(containerHandle, ulRSABitsLen, pbEnData, pbEnData.length, pbWrKey, pbWrKey.length);
		hskfResult.setResultCode(flag);
		return hskfResult;
	}

	@Override
	public HSKF_AgreeKey HSKF_ImportSessionKey(int ulAlgID, byte[] pbWrapedData) {
		Integer pulContainerType = new Integer(1);
		int flag = softMethods.SKFGetContainerType(containerHandle, pulContainerType);
		Long phKey = new Long(0);
		Object pbData = null;
		ECCEncValueVo eccEncValueVo = null;
		if (flag == 0) {
			// For ECC containers the ASN.1 ciphertext is parsed into an ECCEncValueVo, which is
			// passed as the wrapped data. Its cipher, hash and X and Y coordinates are printed to
			// standard output in Base64.
			if (pulContainerType == 2 || pulContainerType == 3) {// ecc
				eccEncValueVo = new ECCEncValueVo();
				flag = asn1Methods.SKFAsnSM2CipherToGM(pbWrapedData, pbWrapedData.length, eccEncValueVo);
				if (flag != 0) {
					LogUtil.logError("HSKF_ImportSessionKey", "SKFAsnSM2CipherToGM  " + flag);
					return null;
				}
				byte[] t1 = eccEncValueVo.getCipher();
				byte[] t2 = eccEncValueVo.getHASH();
				byte[] t3 = eccEncValueVo.getXCoordinate();
				byte[] t4 = eccEncValueVo.getYCoordinate();
				System.out.println(Base64Utils.encode(t1));
				System.out.println(Base64Utils.encode(t2));
				System.out.println(Base64Utils.encode(t3));
				System.out.println(Base64Utils.encode(t4));
				
				pbData = eccEncValueVo;
			} else {// rsa
				// For every other container type the wrapped bytes are passed as they are.
				pbData = pbWrapedData;
			}
			// The length argument is always the original byte length, even when pbData holds the
			// parsed ECCEncValueVo.
			flag = softMethods.SKFImportSessionKey(containerHandle,ulAlgID,pbData,pbWrapedData.length,phKey);
			if (flag != 0) {
				LogUtil.logError("HSKF_ImportSessionKey", "SKFImportSessionKey  " + flag);
				return null;
			} else {
				return new AgreeKeyImpl(phKey);
			}
		} else {
			LogUtil.logError("HSKF_ImportSessionKey", "SKFGetContainerType  " + flag);
		}
		return null;
	}

	@Override
	public HskfSessionKeyData HSKF_RSAExportSessionKey(int ulAlgId, byte[] pubkey) {
		HskfSessionKeyData hskfSessionKeyData = new HskfSessionKeyData();
		PubKeyVo pubKey = new PubKeyVo();
		int flag = asn1Methods.SKFAsnRSAPubKeyToGM(pubkey, pubkey.length, pubKey);
		if (flag != 0) {
			LogUtil.logError("HSKF_RSAExportSessionKey", "SKFAsnRSAPubKeyToGM  " + flag);
			hskfSessionKeyData.setResultCode(flag);
			return hskfSessionKeyData;
		}
		Integer pulDataLen = new Integer(1024);
		byte[] pbData = new byte[pulDataLen];
		Long phSessionKey = new Long(0);
		flag = softMethods.SKFRSAExportSessionKey(containerHandle, ulAlgId, pubKey, pbData, pulDataLen, phSessionKey);
		// The code is stored before the check, so on failure the result carries it with no data or
		// key.
		hskfSessionKeyData.setResultCode(flag);
		if (flag != 0) {
			LogUtil.logError("HSKF_RSAExportSessionKey", "SKFRSAExportSessionKey  " + flag);
			return hskfSessionKeyData;
		}
		hskfSessionKeyData.setAgreeKey(new AgreeKeyImpl(phSessionKey));
		hskfSessionKeyData.setData(BufferUtils.copyOf(pbData, pulDataLen));
		return hskfSessionKeyData;
	}

	@Override
	public byte[] HSKF_RSAPriKeyOperation(byte[] pbData, boolean bkeyOperation) {
		Integer prDataLen = new Integer(pbData.length + 2048);
		byte[] pbRData = new byte[prDataLen];
		int flag = -1;
		if (bkeyOperation) {
			flag = softMethods.SKFRSAPriKeyOperation(containerHandle, pbData, pbData.length, pbRData, prDataLen);
		}else {
			flag = softMethods.DecryptBySignBusinessKey(containerHandle, pbData, pbData.length, pbRData, prDataLen);
		}
		if (flag != 0) {
			LogUtil.logError("HSKF_RSAPriKeyOperation", "SKFRSAPriKeyOperation  " + flag);
			return null;
		}
		return BufferUtils.copyOf(pbRData, prDataLen);
	}

	@Override
	public byte[] HSKF_RSASignData(byte[] pbData) {
		Integer ppbSignature = new Integer(2048);
		byte[] pbSignature = new byte[ppbSignature];
		int flag = softMethods.SKFRSASignData(containerHandle, pbData, pbData.length, pbSignature, ppbSignature);
		if (flag != 0) {
			LogUtil.logError("HSKF_RSASignData", "SKFRSASignData  " + flag);
			return null;
		}
		return BufferUtils.copyOf(pbSignature, ppbSignature);
	}

	@Override
	public int HSKF_SaveEncKeyfromYuwengVPN(byte[] pbCA, byte[] pbEncData) {
		// Passes both arrays and their lengths through and returns the raw status code.
		return softMethods.SaveEncKeyfromYuwengCA(containerHandle, pbCA, pbEncData, pbCA.length, pbEncData.length);
	}

	@Override
	public byte[] HSKF_sm2EncodeCipher(byte[] pubKey) {
		byte[] pEncodeTextBuf = new byte[pubKey.length+120];
		Integer EncodeTextLen = pubKey.length+120;
		byte[] pXCoordinateBuf = new byte[64];
		byte[] pHashBuf = new byte[32];
		byte[] pCipherBuf = new byte[pubKey.length-96];
		Integer CipherLen = pubKey.length-96;
		int flag = asn1Methods.sm2DecodeCipher(pXCoordinateBuf, pHashBuf, pCipherBuf, CipherLen, pubKey, pubKey.length);
		// A zero code means the input is returned as-is, the same array and not a copy.
		if (flag == 0) {
			return pubKey;
		}else if (flag == 90) {
			LogUtil.logError("sm2DecodeCipher", "decode:" + flag);
			return null;
		}else if (flag == 101) {
			LogUtil.logError("sm2DecodeCipher", "decode:" + flag);
			return null;
		}else if (flag == 11) {
			LogUtil.logError("sm2DecodeCipher", "decode:" + flag);
			return null;
		}
		
		// Splits the raw layout as 64 bytes of X coordinate, 32 bytes of hash, then the
		// ciphertext. Example: a 200-byte input gives a 104-byte cipher part and a 320-byte encode
		// buffer.
		System.arraycopy(pubKey, 0, pXCoordinateBuf, 0, 64);
		System.arraycopy(pubKey, 64, pHashBuf, 0, 32);
		System.arraycopy(pubKey, 96, pCipherBuf, 0, pubKey.length - 96);
		int encodeFlag = asn1Methods.sm2EncodeCipher(pEncodeTextBuf, EncodeTextLen, pXCoordinateBuf, pHashBuf, pCipherBuf, pCipherBuf.length);
		if (encodeFlag != 0) {
			LogUtil.logError("sm2EncodeCipher", "decode:" + flag);
			return null;
		}
		// Trims the encoded output to EncodeTextLen, which starts at the input length plus 120.
		return BufferUtils.copyOf(pEncodeTextBuf, EncodeTextLen);
	}

}
