/*
 * Signs and verifies data through the HSKF device, application and container handles, returning
 * either a Base64 signature with its certificate or a P7 attached or detached package. Each
 * signing entry point validates its inputs, calls openApplication, verifies the user PIN, and then
 * calls signDigest, which opens the container, hashes the input with the container's public key
 * and an ID, and signs it with RSA or ECC depending on algName. The wrapper that matches the entry
 * point then packages the signature. Verification takes the public key from a certificate or a P7
 * structure, hashes the data with the same ID rule, and asks the device to check the signature.
 * The application and container fields must be filled by the open steps before later calls use
 * them, defaultId is static and shared by all instances, and results are reported through
 * SignResultVo objects and the static ProcessCode fields.
 */
package com.renlelio.mshield.sof.signature.impl;

import android.content.Context;
import android.util.Base64;

import com.renlelio.mshield.hskf.constant.HskfConstants;
import com.renlelio.mshield.hskf.result.HskfResult;
import com.renlelio.mshield.hskf.interfaces.HSKF_Appliction;
import com.renlelio.mshield.hskf.interfaces.HSKF_Container;
import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.hskf.interfaces.HSKF_Digest;
import com.renlelio.mshield.sof.business.handle.service.impl.ExternalITFServiceImpl;
import com.renlelio.mshield.sof.constant.AlgorithmConstants;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.entity.CertInfo;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.P7SignDataInfo;
import com.renlelio.mshield.sof.entity.SignResultVo;
import com.renlelio.mshield.sof.signature.SignatureWithPin;
import com.renlelio.mshield.sof.ui.base.BaseUiParams;
import com.renlelio.mshield.sof.utils.Asn1CertUtil;
import app.util.Base64Utils;
import com.renlelio.mshield.sof.utils.LogUtil;
import com.renlelio.mshield.sof.utils.SofStringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignatureWithPinImpl implements SignatureWithPin {

	/**
	 * Static, so every instance shares it; signDigest and verifyData reset it before each hash, to
	 * an empty array when the key family is RSA and to these 16 ASCII bytes otherwise.
	 */
	private static byte[] defaultId = "1234567812345678".getBytes();// 用于认证签名或验证签名，此处默认id标识
	private HSKF_Device device;// 硬解设备句柄
	private HSKF_Appliction application;// 硬解应用句柄
	/**
	 * Set only by openContainer; signEncapData, signAttachedP7 and signDetachedP7 export the
	 * certificate from it, so signDigest must run first on the same instance.
	 */
	private HSKF_Container container;// 硬解容器句柄
	private HSKF_Digest digest;//硬解摘要操作
	private String containerName;
	private String userId;
	private String appName; // 应用名称
	private String algName; // 密钥对算法名称
	/**
	 * Digest algorithm code derived from the signature algorithm name in the constructor, passed
	 * to HSKF_DigestInit.
	 */
	private int hashAlg;
	private Context context;
	/**
	 * Replaced by a fresh object at the start of each signing method, so it holds only the latest
	 * call's outcome.
	 */
	private SignResultVo signResult;

	/**
	 * Stores the handles and names without opening anything; the application and container are
	 * opened later, on each signing call.
	 */
	public SignatureWithPinImpl(Context context, HSKF_Device device, String userId, String appName, String containerName,
			String algName ,String signAlgName) {
		this.context = context;
		this.device = device;
		this.userId = userId;
		this.appName = appName;
		this.containerName = containerName;
		this.algName = algName;
		this.hashAlg = AlgorithmConstants.getHashAlgBySignAlgName(signAlgName);
	}

	/**
	 * 打开应用
	 */
	private MKeyResultVo openApplication() {
		// Starts from SAR_CERT_NOT_EXIST, so an appName missing from the device's list (or a null
		// list) is reported as a missing certificate, not as an error.
		MKeyResultVo result = new MKeyResultVo();
		result.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
		result.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
		List<String> appList = device.HSKF_EnumApplication();
		if (appList != null && appList.contains(appName)) {
			// Assigns the shared application field that openContainer and the PIN check in every
			// signing method rely on.
			application = device.HSKF_OpenApplication(appName);
			if (application != null) {
				result.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
				result.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
			} else {
				result.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
				result.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
			}
		}
		return result;
	}

	// 将签名值Base64编码并附上签名证书
	private SignResultVo signEncapData(byte[] signout) {
		// Returns SAR_SIGNATURE_FAILED for a null signature, SAR_CERT_NOT_EXIST when the container
		// has no certificate, and SAR_OK otherwise.
		this.signResult = new SignResultVo();
		signResult.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
		signResult.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
		if (signout != null) {
			byte[] encCert = container.HSKF_ExportCertificate(true);
			if (encCert != null) {
				// encodeLength is given the full array length, so the whole signature blob is
				// encoded.
				String resultStr = Base64Utils.encodeLength(signout, signout.length);
				LogUtil.logError("----encapP1Data--->",
						"1SignatureImpl_p1SignEacn_" + resultStr + "...");
				signResult.setSignData(resultStr);
				signResult.setCert(Base64Utils.encode(encCert));
				signResult.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
				signResult.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
				// Recorded only on success; "1" is the tag used by all signing paths, while
				// verifyData passes "2".
				ExternalITFServiceImpl.getInstance(context).synchroRecord(userId, appName, containerName, "1");
			} else {
				signResult.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
				signResult.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
			}
		} 
		return signResult;
	}

	/**
	 * 从证书中获取公钥
	 * @param cert
	 * @return
	 */
	private byte[] publicKeyFromCert(String cert) {
		try {
			// The certificate arrives Base64-encoded and its parsed public key is Base64 too, so
			// two decodes are needed to get the raw key bytes.
			byte[] certDataNew = Base64Utils.decode(cert);
			CertInfo certInfo = Asn1CertUtil.getInstance().parseCertInfo(certDataNew);
			if (certInfo.getPublicKey() != null) {
				try {
					return Base64Utils.decode(certInfo.getPublicKey());
				} catch (Exception e) {
					// 根据证书获取公钥失败
					ProcessCode.resultCode = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
					ProcessCode.resultDesc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
				}
			} else {
				LogUtil.logError("SignatureImpl", " 根据证书获取公钥失败" + certInfo.toString());
				ProcessCode.resultCode = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
			}
		} catch (Exception e) {
			LogUtil.logError("SignatureImpl", " 根据证书获取公钥异常" + e.getMessage());
			ProcessCode.resultCode = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
		}
		return null;
	}

	/**
	 * Returns the raw signature, or null on any failure; failure codes go into the signResult
	 * field, which each caller then replaces with the wrapper's own result.
	 */
	private byte[] signDigest(byte[] inputData, boolean svsAuth) {
		this.signResult = new SignResultVo();
		LogUtil.logError("---->", "1SignatureImpl_signData_" + hashAlg + "...");
		byte[] signOut = null;
		// Opens the container on every call; this requires openApplication to have succeeded
		// first, otherwise the result is SAR_CERT_NOT_EXIST.
		MKeyResultVo keyResultVo = openContainer();
		if (keyResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
			byte[] hashData;
			if (svsAuth) {
				// The ID must match what verifyData uses for the same algorithm family, or the two
				// hashes differ and verification fails.
				if (AlgorithmConstants.getAsyNameByAsyAlgName(algName).equals("RSA")) {
					defaultId = new byte[0];
				} else {
					defaultId = "1234567812345678".getBytes();
				}
				// The signer's own public key is fed into the digest together with defaultId,
				// which is why the container has to be open before hashing.
				byte[] publicKey = container.HSKF_ExportPublicKey(true);
				hashData = digestData(inputData, publicKey);
				LogUtil.logDebug("------------->", "2SignatureImpl_signData_" + Base64.encodeToString(inputData, Base64.NO_WRAP));
			} else {
				// With svsAuth false the input is treated as an already computed digest and signed
				// as it is.
				hashData = inputData;
			}
			if (hashData != null) {
				LogUtil.logDebug("----hashData----->", "4SignatureImpl_signData_" + Base64.encodeToString(hashData, Base64.NO_WRAP));
				byte[] signBlob = null;
				// algName is mapped to its asymmetric family; anything not named "RSA" goes to the
				// ECC signer.
				if (AlgorithmConstants.getAsyNameByAsyAlgName(algName).equals("RSA")) {
					signBlob = container.HSKF_RSASignData(hashData);
				} else {
					signBlob = container.HSKF_ECCSignData(hashData);
				}
				if (signBlob != null) {
					// The device blob is copied before it is returned, so the caller gets its own
					// array.
					signOut = SofStringUtil.copyBytes(signBlob);
				} else {
					LogUtil.logError("SignatureImpl", "hashData值为null,签名失败。");
					signResult.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
					signResult.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
				}
			} else {
				LogUtil.logError("SignatureImpl", "hashData值为null,签名失败。");
				signResult.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
				signResult.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
			}
		} else {
			LogUtil.logError("openContainer", " openContainer 失败");
			signResult.setResultCode(keyResultVo.getResultCode());
			signResult.setResultDesc(keyResultVo.getResultDesc());
		}
		return signOut;
	}

	/**
	 * 打开容器
	 */
	private MKeyResultVo openContainer() {
		// Same result convention as openApplication: missing from the list means
		// SAR_CERT_NOT_EXIST, a null handle means SAR_UNKNOWN_ERR.
		MKeyResultVo result = new MKeyResultVo();
		result.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
		result.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
		if (application != null) {
			List<String> containerList = application.HSKF_EnumContainer();
			if (containerList != null && containerList.contains(containerName)) {
				container = application.HSKF_OpenContainer(containerName);
				if (container != null) {
					result.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
					result.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
				} else {
					result.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
					result.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
				}
			}
		}
		return result;
	}

	// 摘要操作
	private byte[] digestData(byte[] data, byte[] pbPublicKey) {
		
		byte[] hashData = null;
		LogUtil.logError("----签名----->", "1SignatureImpl_digest_----摘要算法---->>" + Integer.toString(hashAlg, 16));
		// Reads the static defaultId, so the caller must set it for the algorithm family before
		// calling.
		digest = device.HSKF_DigestInit(hashAlg, pbPublicKey, defaultId);
		if (digest != null) {
			// Inputs up to 2048 bytes use a single-call digest; for example 2048 bytes goes here,
			// while 2049 bytes takes the update/final path with the whole array passed in one
			// update.
			if(data.length <= 2048){
				hashData = digest.HSKF_Digest(data);
				digest.SKF_CloseDigest();
			}else{
				// A result code of 0 from the update counts as success; any other code leaves
				// hashData null.
				long ulResult = digest.HSKF_DigestUpdate(data).getResultCode();
				if (ulResult == 0) {
					hashData = digest.HSKF_DigestFinal();
				}
			}
		}else{
			LogUtil.logError("----签名----->", "2SignatureImpl_digest_----摘要算法---->>mHSKF_digest为null");
		}

		
		if (hashData == null) {
			LogUtil.logError("----签名----->", "2SignatureImpl_digest_hashData----摘要算法---->>hashData为null");
		}
		return hashData;
	}

	/**
	 * inputData is text that is embedded by makeP7DetachedSignData; a null signature blob gives
	 * SAR_SIGNATURE_FAILED without touching the container.
	 */
	public SignResultVo signDetachedP7(byte[] eccSignatureBlob, String inputData) {
		this.signResult = new SignResultVo();
		if (eccSignatureBlob != null) {
			byte[] certData = container.HSKF_ExportCertificate(true);
			if (certData != null) {
				signResult.setCert(Base64Utils.encode(certData));
				
				// algName is mapped to an asymmetric algorithm ID that tells the P7 builder which
				// signature type it is wrapping.
				Integer algID = AlgorithmConstants.getAsyAlgByAsyAlgName(algName);
				LogUtil.logError("----eccSignatureBlob---->",
						"1SignatureImpl_p7DetachedSignEacn_" + Base64.encodeToString(eccSignatureBlob, Base64.NO_WRAP));

				LogUtil.logError("----certDataNew---->", "2SignatureImpl_p7DetachedSignEacn_" + Base64.encodeToString(certData, Base64.NO_WRAP));

				LogUtil.logError("----inputData---->", "3SignatureImpl_p7DetachedSignEacn_" + inputData + "...");

				// A null return from the builder is the only packaging failure signal and maps to
				// SAR_SIGNATURE_FAILED.
				String encapP7Data = Asn1CertUtil.getInstance().makeP7DetachedSignData(eccSignatureBlob, inputData, certData, algID);
				if (encapP7Data != null) {
					signResult.setSignData(encapP7Data);
					signResult.setCert(Base64Utils.encode(certData));
					signResult.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
					signResult.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
					ExternalITFServiceImpl.getInstance(context).synchroRecord(userId, appName, containerName, "1");
				} else {
					LogUtil.logError("SignatureImpl", "encapP7Data为null");
					LogUtil.logError("SignatureImpl", "encapP7Data为null");
					signResult.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
					signResult.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
				}
			} else {
				signResult.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
				signResult.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
			}
		}else{
			LogUtil.logError("SignatureImpl", "encapP7Data为null");
			signResult.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
			signResult.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
		}
		return signResult;
	}

	/**
	 * Same steps as signDetachedP7 but passes the input as bytes to makeP7AttachedSignData; only a
	 * successful build returns early.
	 */
	public SignResultVo signAttachedP7(byte[] eccSignatureBlob, byte[] inputData) {
		this.signResult = new SignResultVo();
		if (eccSignatureBlob != null) {
			byte[] certData = container.HSKF_ExportCertificate(true);
			if (certData!= null) {
				signResult.setCert(Base64Utils.encode(certData));
				Integer algID = AlgorithmConstants.getAsyAlgByAsyAlgName(algName);
				LogUtil.logError("----eccSignatureBlob---->",
						"1SignatureImpl_p7SignEacn_" + Base64.encodeToString(eccSignatureBlob, Base64.NO_WRAP));
				LogUtil.logError("----certDataNew---->", "2SignatureImpl_p7SignEacn_" + Base64.encodeToString(certData, Base64.NO_WRAP));
				LogUtil.logError("----inputData---->", "3SignatureImpl_p7SignEacn_" + inputData + "...");
				
				// The signature, original data, certificate and algorithm ID are combined into a
				// P7 package returned as a string.
				String encapP7Data = Asn1CertUtil.getInstance().makeP7AttachedSignData(eccSignatureBlob, inputData, certData, algID);
				if (encapP7Data != null) {
					signResult.setSignData(encapP7Data);
					signResult.setCert(Base64Utils.encode(certData));
					signResult.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
					signResult.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
					ExternalITFServiceImpl.getInstance(context).synchroRecord(userId, appName, containerName, "1");
					return signResult;
				} else {
					LogUtil.logError("SignatureImpl", "createP7AttachedSignPkg失败，encapP7Data为null");
				}
			}else{
				signResult.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
				signResult.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
			}
		}
		
		// Every path except success ends here, so a missing certificate, once set above, is also
		// reported as SAR_SIGNATURE_FAILED.
		signResult.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
		signResult.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
		return signResult;
	}

	/**
	 * Produces a bare Base64 signature plus a Base64 certificate in the returned object, rather
	 * than a P7 package.
	 */
	@Override
	public SignResultVo signData(byte[] inputData, String pin) {
		this.signResult = new SignResultVo();
		// 1.签名参数校验
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("inputData", inputData);
		paramMap.put("pin", pin);
		// The code of each stage is copied into signResult before it is checked, so a failure
		// returns the code of the stage that stopped the flow.
		MKeyResultVo result = SofStringUtil.validateSofParams(paramMap);
		signResult.setResultCode(result.getResultCode());
		signResult.setResultDesc(result.getResultDesc());
		if (result.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
			// 2.打开应用
			MKeyResultVo appResult = openApplication();
			signResult.setResultCode(appResult.getResultCode());
			signResult.setResultDesc(appResult.getResultDesc());
			if (appResult.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
				// 3.校验PIN
				HskfResult verifyResult = application.HSKF_VerifyPIN(HskfConstants.USER_PIN_TYPE, pin);
				signResult.setResultCode(verifyResult.getResultCode());
				signResult.setResultDesc(verifyResult.getResultDesc());
				if (verifyResult.getResultCode() == 0) {
					// 4.签名
					byte[] signature = signDigest(inputData, true);
					signResult = signEncapData(signature);
					// The PIN is kept for this application only after a full success, so a wrong
					// PIN or a failed signature never stores it.
					if (signResult.getResultCode() == 0 )
						BaseUiParams.addUserPin(appName, pin);
					else
						LogUtil.logError("p1SignEacn", " SignEacn 失败" + signResult.toString());
				} else {
					LogUtil.logError("HSKF_VerifyPIN", " VerifyPIN 失败" + signResult.toString());
				}
			}
		}else{
			LogUtil.logError("SignatureImpl", "signData校验入参错误："+ inputData);
		}
		return signResult;
	}

	/**
	 * Returns an attached P7 package; unlike signData, stage codes are mirrored into ProcessCode
	 * rather than into the returned object.
	 */
	@Override
	public SignResultVo signDataByP7(byte[] inputData, String pin) {
		this.signResult = new SignResultVo();
		// 输入参数校验
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("inputData", inputData);
		paramMap.put("pin", pin);
		MKeyResultVo result = SofStringUtil.validateSofParams(paramMap);
		// Until the PIN check is reached, the returned signResult carries no code set here;
		// callers read ProcessCode for validation or application failures.
		ProcessCode.resultCode = result.getResultCode();
		ProcessCode.resultDesc = result.getResultDesc();
		if (result.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
			// 打开应用
			MKeyResultVo apprevo = openApplication();
			ProcessCode.resultCode = apprevo.getResultCode();
			ProcessCode.resultDesc = apprevo.getResultDesc();
			if (apprevo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
				HskfResult verifyResult = application.HSKF_VerifyPIN(HskfConstants.USER_PIN_TYPE, pin);
				// Pre-set so that a rejected PIN returns SAR_UNKNOWN_ERR while the device's own
				// PIN code is logged.
				signResult.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
				signResult.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
				if (verifyResult.getResultCode() == 0) {
					byte[] signature = signDigest(inputData, true);
					// The original input is passed on unchanged so the package carries both the
					// data and its signature.
					signResult = signAttachedP7(signature, inputData);
					// 签名成功保存密码
					if (signResult.getResultCode() == 0) {
						BaseUiParams.addUserPin(appName, pin);
					} else {
						LogUtil.logError("SignatureImpl", "p7SignEacn:" + signResult.getResultCode());
					}
					ProcessCode.resultCode = signResult.getResultCode();
					ProcessCode.resultDesc = signResult.getResultDesc();
				} else {
					LogUtil.logError("SignatureImpl", "HSKF_VerifyPIN:" + verifyResult.getResultCode());
				}

			} else {
				LogUtil.logError("SignatureImpl", "openAppliction:" + apprevo.getResultCode());
			}
		}else{
			LogUtil.logError("SignatureImpl", "签名入参错误:" + inputData);
		}
		return signResult;
	}

	/**
	 * Detached P7 variant of signDataByP7, with the same PIN, storage and ProcessCode rules.
	 */
	@Override
	public SignResultVo signDataByP7De(byte[] inputData, String pin) {
		this.signResult = new SignResultVo();
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("inputData", inputData);
		paramMap.put("pin", pin);
		MKeyResultVo result = SofStringUtil.validateSofParams(paramMap);
		ProcessCode.resultCode = result.getResultCode();
		ProcessCode.resultDesc = result.getResultDesc();
		if (result.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
			// 打开应用
			MKeyResultVo apprevo = openApplication();
			ProcessCode.resultCode = apprevo.getResultCode();
			ProcessCode.resultDesc = apprevo.getResultDesc();
			if (apprevo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
				
				HskfResult verifyResult = application.HSKF_VerifyPIN(HskfConstants.USER_PIN_TYPE, pin);
				signResult.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
				signResult.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
				if (verifyResult.getResultCode() == 0) {
					byte[] signature = signDigest(inputData, true);
					// The bytes are turned into a String with the platform default charset before
					// they are passed to the detached builder.
					signResult = signDetachedP7(signature, new String(inputData));
					// 签名成功保存密码
					if (signResult.getResultCode() == 0) {
						BaseUiParams.addUserPin(appName, pin);
					} else {
						LogUtil.logError("SignatureImpl","signDataByP7De_p7DetachedSignEacn失败"+signResult.toString());
					}
					ProcessCode.resultCode = signResult.getResultCode();
					ProcessCode.resultDesc = signResult.getResultDesc();
				} else {
					LogUtil.logError("SignatureImpl", "signDataByP7De_HSKF_VerifyPIN失败"+verifyResult.getResultCode());
				}

			} else {
				LogUtil.logError("SignatureImpl", "signDataByP7De_openAppliction失败"+apprevo.toString());
			}
		}else{
			LogUtil.logError("SignatureImpl", "signDataByP7De参数校验失败"+inputData);
		}
		return signResult;
	}

	/**
	 * Returns true only when the device confirms the signature; the reason for any false result is
	 * in ProcessCode.
	 */
	@Override
	public boolean verifyData(String signData, byte[] inputData, String cert) {
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("signature", signData);
		paramMap.put("inputData", inputData);
		paramMap.put("cert", cert);
		MKeyResultVo keyResultVo = SofStringUtil.validateSofParams(paramMap);
		if (keyResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
			// Needs no open application or container; the key comes from the supplied certificate
			// and the check runs on the device handle.
			byte[] publicKey = publicKeyFromCert(cert);
			// Set after publicKeyFromCert returns, so a null key ends with SAR_IN_DATA_ERR, which
			// also remains the code when hashing fails.
			ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();
			if (publicKey != null) {
				// Same ID rule as signDigest, so a signature made here with the same algName
				// hashes to the same value.
				if (AlgorithmConstants.getAsyNameByAsyAlgName(algName).equals("RSA")) {
					defaultId = new byte[0];
				} else {
					defaultId = "1234567812345678".getBytes();
				}
				LogUtil.logError("----验证签名--->>>", "1SignatureImpl_verifyData_---签名者公钥--->>"
						+ Arrays.toString(publicKey) + "--签名者公钥长度-->>" + publicKey.length);
				
				// The signer's public key from the certificate is used as the digest input that
				// signDigest took from the container.
				byte[] rawData = digestData(inputData, publicKey);
				if (rawData != null) {
					LogUtil.logDebug("----hashData----->", "2SignatureImpl_verifyData_" + Base64.encodeToString(rawData, Base64.NO_WRAP));
					boolean verifyResult = false;
					try {
						// signData is Base64-decoded here; a decode or device exception is caught
						// below and reported as SAR_SIGNATURE_VERIFY_FAILED.
						if (AlgorithmConstants.getAsyNameByAsyAlgName(algName).equals("RSA")) {
							verifyResult = device.HSKF_RSAVerify(publicKey, rawData, Base64Utils.decode(signData));
						} else {
							verifyResult = device.HSKF_ECCVerify(publicKey, rawData, Base64Utils.decode(signData));
						}
						if (verifyResult) {
							ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
							ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
							// Recorded with tag "2", while signing paths use "1".
							ExternalITFServiceImpl.getInstance(context).synchroRecord(userId, appName, containerName, "2");
							return true;
						} else {
							LogUtil.logError("SignatureImpl", "verifyData_验签失败");
							ProcessCode.resultCode = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
							ProcessCode.resultDesc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
						}
					} catch (Exception e) {
						ProcessCode.resultCode = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
						ProcessCode.resultDesc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
					}

				} else {
					LogUtil.logError("SignatureImpl", "verifyData_digest摘要失败");
				}
			} else {
				LogUtil.logError("SignatureImpl", "verifyData_获取证书公钥摘要失败");
			}
		}else{
			LogUtil.logError("SignatureImpl", "verifyData入参错误"+signData + "|"+ cert +"|"+ inputData);
			ProcessCode.resultCode = keyResultVo.getResultCode();
			ProcessCode.resultDesc = keyResultVo.getResultDesc();
		}
		return false;
	}

	/**
	 * Parses an attached P7 package and checks the signature against the plain data it carries.
	 */
	@Override
	public boolean verifyDataByP7(String p7Data) {
		// Null or empty input, parse failures and exceptions all end with SAR_IN_DATA_ERR; only
		// the verifyData call returns its own result.
		if (p7Data != null && !p7Data.equals("")) {
			try {
				byte[] p7DataBase64 = Base64Utils.decode(p7Data);
				P7SignDataInfo signDataInfo = Asn1CertUtil.getInstance().analyzeP7AttachedSignData(p7DataBase64);
				if (signDataInfo != null) {
					// The plain data inside the package is Base64 and is decoded before it is
					// hashed.
					byte[] inputData = Base64Utils.decode(signDataInfo.getPlainData());
					return verifyData(signDataInfo.getSignBlob(), inputData, signDataInfo.getCert());
				} else {
					LogUtil.logError("SignatureImpl", "verifyDataByP7_p7SignDataInfo为null"+p7Data);
				}
			} catch (Exception e) {
				LogUtil.logError("SignatureImpl", "verifyDataByP7"+e.getMessage());
				e.printStackTrace();
			}
		}
		// Reached only when verifyData was not called, so ProcessCode codes from verifyData are
		// not overwritten.
		ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
		ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();
		return false;
	}

	/**
	 * Like verifyDataByP7, but the signed data comes from the caller rather than from the package.
	 */
	@Override
	public boolean verifyDataByP7De(String p7Data, byte[] inputData) {
		if (p7Data != null && !p7Data.equals("")) {
			try {
				byte[] p7DataBase64 = Base64Utils.decode(p7Data);
				// The same attached-package parser is used; only its signature blob and
				// certificate are read here.
				P7SignDataInfo signDataInfo = Asn1CertUtil.getInstance().analyzeP7AttachedSignData(p7DataBase64);
				if (signDataInfo != null) {
					// inputData is passed as given, so it must be exactly the bytes that were
					// signed.
					return verifyData(signDataInfo.getSignBlob(), inputData, signDataInfo.getCert());
				} else {
					LogUtil.logError("SignatureImpl", "verifyDataByP7De_p7SignDataInfo为null"+p7Data);
				}
			} catch (Exception e) {
				LogUtil.logError("SignatureImpl", "verifyDataByP7De"+e.getMessage());
				e.printStackTrace();
			}
		}
		ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
		ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();
		return false;
	}

}
