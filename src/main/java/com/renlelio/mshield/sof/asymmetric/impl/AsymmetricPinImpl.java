/*
 * Performs asymmetric encryption and decryption against an HSKF device, choosing the RSA or
 * non-RSA (ECC/SM2) path from the configured algorithm name. Decryption validates its inputs,
 * opens the named application, verifies the user PIN, opens the named container and runs the
 * private-key operation there. Encryption needs no container: it pulls the public key out of a
 * Base64 certificate and calls the device's external-key operations. Both methods return null on
 * failure. They report every outcome through the static ProcessCode.resultCode and resultDesc, so
 * callers must read those fields right after the call.
 */
package com.renlelio.mshield.sof.asymmetric.impl;

import android.content.Context;
import android.util.Base64;

import com.renlelio.mshield.hskf.constant.HskfConstants;
import com.renlelio.mshield.hskf.result.HskfResult;
import com.renlelio.mshield.hskf.interfaces.HSKF_Appliction;
import com.renlelio.mshield.hskf.interfaces.HSKF_Container;
import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.sof.asymmetric.AsymmetricWithPin;
import com.renlelio.mshield.sof.business.handle.service.impl.ExternalITFServiceImpl;
import com.renlelio.mshield.sof.constant.AlgorithmConstants;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.constant.SoResultConstant;
import com.renlelio.mshield.sof.entity.CertInfo;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.ui.base.BaseUiParams;
import com.renlelio.mshield.sof.utils.Asn1CertUtil;
import app.util.Base64Utils;
import com.renlelio.mshield.sof.utils.LogUtil;
import com.renlelio.mshield.sof.utils.SofStringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AsymmetricPinImpl implements AsymmetricWithPin {
	private HSKF_Device device;
	/**
	 * Set by openApplication and then used by priKeyDecrypt and openContainer, so openApplication
	 * must succeed before either of those runs.
	 */
	private HSKF_Appliction application;
	/**
	 * Set by openContainer. It stays null for an instance that has only encrypted.
	 */
	private HSKF_Container container;
	private Context context;
	private String algName;
	private String appName;
	private String containerName;
	private String userId;
	public AsymmetricPinImpl(Context context, HSKF_Device device,String userId,String appName,String containerName,String algName) {
		super();
		this.appName = appName;
		this.containerName = containerName;
		this.algName = algName;
		this.context = context;
		this.userId = userId;
		this.device = device;
	}
	/**
	 * Opens containerName inside the already opened application. A missing or unopenable container
	 * is reported as SAR_CERT_NOT_EXIST, which overwrites any earlier ProcessCode value.
	 */
	private boolean openContainer(){
		boolean bfalg = true;
		List<String> containersNames = application.HSKF_EnumContainer();
		// The name is checked against the device's enumeration first, so an absent container fails
		// without attempting an open. A null list counts as absent.
		if (containersNames==null||!containersNames.contains(containerName)) {
			bfalg = false;
		}else {
			container = application.HSKF_OpenContainer(containerName);
			if (container == null) {
				bfalg = false;
			}
		}
		if (!bfalg) {
			LogUtil.logError("openAppliction", "打开容器失败 证书未申请"+ appName+ "---"+ containerName +" ");
			ResultCodeConstant resultCodeConstant=ResultCodeConstant.SAR_CERT_NOT_EXIST;
			ProcessCode.resultCode = resultCodeConstant.getResultCode();
			ProcessCode.resultDesc = resultCodeConstant.getResultDesc();
		}
		return bfalg;
	}
	/**
	 * Same pattern as openContainer one level up: enumerate, check the name, open, and record
	 * SAR_CERT_NOT_EXIST if any step fails.
	 */
	public boolean openApplication(){
		//打开应用
		boolean alg = true;
		List<String> applications = device.HSKF_EnumApplication();
		if (applications==null||!applications.contains(appName)) {
			alg = false;
		}else {
			application = device.HSKF_OpenApplication(appName);
			if (application == null) {
				alg = false;
			} 
		}
		if (!alg) {
			ResultCodeConstant resultCodeConstant=ResultCodeConstant.SAR_CERT_NOT_EXIST;
			ProcessCode.resultCode = resultCodeConstant.getResultCode();
			ProcessCode.resultDesc = resultCodeConstant.getResultDesc();
			LogUtil.logError("openAppliction", "打开应用失败 证书未申请"+ appName+ "---"+ containerName +" ");
		}
		return alg;
	}
	@Override
	public byte[] priKeyDecrypt(String pin, String encData,boolean pubOrPriHeader) {
		Map<String, Object> sofParams = new HashMap<String, Object>();
		sofParams.put("encData", encData);
        sofParams.put("pin", pin);
        // The encData and pin values are checked together. If either is rejected, the checker's
        // code is copied to ProcessCode and nothing touches the device.
        MKeyResultVo checkResultVo = SofStringUtil.validateSofParams(sofParams);
        if(checkResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()){
        	byte[] data = null;
        	if (openApplication()) {
        		//验证pin
        		HskfResult verifyPinResult = application.HSKF_VerifyPIN(HskfConstants.USER_PIN_TYPE, pin);
        		 // The device's PIN result is mapped and published even when it is a failure, so a
        		 // wrong PIN leaves its mapped code in ProcessCode and the method returns null.
        		 MKeyResultVo mKeyResultVo = SoResultConstant.transferSOFResultVo(verifyPinResult.getResultCode());
        		 ProcessCode.resultCode = mKeyResultVo.getResultCode();
        		 ProcessCode.resultDesc = mKeyResultVo.getResultDesc();
        		 // Only a device result of 0 lets decryption continue. Any other code skips
        		 // straight to returning null.
        		 if (verifyPinResult.getResultCode()==0) {
        			//打开容器
        			if(!openContainer()){
        				  //打印
        				LogUtil.logError("priKeyDecrypt", "打开容器失败 "+ appName + "  " +containerName );
        				return null;
        			}
        			
        			try {
        				// encData is Base64 ciphertext. A malformed string throws here and lands
        				// in the catch block as SAR_ASYM_DEC_FAILED.
        				byte[] encDataByte = Base64Utils.decode(encData);
        				// Only algorithms that map to "RSA" use the RSA operation, which honours
        				// pubOrPriHeader. Every other algorithm takes the ECC branch and ignores
        				// that flag.
        				if (AlgorithmConstants.getAsyNameByAsyAlgName(algName).equals("RSA")) {
        					//RSA解密
        					data = container.HSKF_RSAPriKeyOperation(encDataByte, pubOrPriHeader);
        				}else {
        					// The ECC branch first reshapes the raw ciphertext into the device's
        					// cipher structure. A null result means the input could not be
        					// structured and is reported as SAR_ASYM_ENC_ADD_STRUCTURE.
        					encDataByte  = container.HSKF_sm2EncodeCipher(encDataByte);
        					if (encDataByte==null) {
        						ResultCodeConstant constant =  ResultCodeConstant.SAR_ASYM_ENC_ADD_STRUCTURE;
        						ProcessCode.resultCode = constant.getResultCode();
        						ProcessCode.resultDesc = constant.getResultDesc();
        						return null;
        					}
        					//非对称解密
        					data = container.HSKF_ECCPriKeyOperation(encDataByte);
        				}
        				if (data == null) {
        					  //打印
        					LogUtil.logError("priKeyDecrypt", "非对称解密失败 HSKF_ECCPriKeyOperation"+ appName + "  " +containerName );
        					ResultCodeConstant constant =  ResultCodeConstant.SAR_ASYM_DEC_FAILED;
        					ProcessCode.resultCode = constant.getResultCode();
        					ProcessCode.resultDesc = constant.getResultDesc();
        				}else {
        					// The PIN is cached under appName only after a successful decryption,
        					// so a wrong PIN is never stored. AsymmetricWithoutPinImpl later reads
        					// this cache instead of prompting.
        					BaseUiParams.addUserPin(appName, pin);
        					//解密成功，获取到PIN的值然后缓存起来
        					ResultCodeConstant constant =  ResultCodeConstant.SAR_OK;
        					ProcessCode.resultCode = constant.getResultCode();
        					ProcessCode.resultDesc = constant.getResultDesc();
        					ExternalITFServiceImpl.getInstance(context).synchroRecord(userId, appName, containerName, "3");
        				}
        			} catch (Exception e) {
        				e.printStackTrace();
        				LogUtil.logError("priKeyDecrypt", "非对称解密失败 Exception"+ appName + "  " +containerName + " "+e.getMessage() );
        				// The container is closed only on this exception path. On the success and
        				// null-result paths it stays open in the field.
        				container.HSKF_CloseContainer();
        				ResultCodeConstant constant =  ResultCodeConstant.SAR_ASYM_DEC_FAILED;
        				ProcessCode.resultCode = constant.getResultCode();
        				ProcessCode.resultDesc = constant.getResultDesc();
        				data = null;
        			}
				}
			}else {
	     		// Reached when openApplication fails. It repeats the SAR_CERT_NOT_EXIST code that
	     		// openApplication already set.
	     		ResultCodeConstant constant =  ResultCodeConstant.SAR_CERT_NOT_EXIST;
	     		ProcessCode.resultCode = constant.getResultCode();
				ProcessCode.resultDesc = constant.getResultDesc();
			}
        	return data;
        }else {
        	ProcessCode.resultCode = checkResultVo.getResultCode();
        	ProcessCode.resultDesc = checkResultVo.getResultDesc();
        	LogUtil.logError("priKeyDecrypt", "入参错误 "+"----"+encData +  "   ----------    "+ checkResultVo.toString());
        	return null;
		}
	}
	
	

	@Override
	public String pubKeyEncrypt(String enCert, byte[] data) {
		String outdata = "";
        Map<String, Object> sofParams = new HashMap<String, Object>();
        sofParams.put("cert", enCert);
        sofParams.put("inputData", data);
        MKeyResultVo checkResultVo = SofStringUtil.validateSofParams(sofParams);
        if (checkResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
        	byte[] enCertByte = null;
        	try {
        		// The certificate arrives as Base64 text. Android's decoder throws on bad padding
        		// or characters, which is reported as SAR_IN_DATA_ERR.
        		enCertByte = Base64.decode(enCert.getBytes(), Base64.NO_WRAP);
        	} catch (Exception e) {
        		//证书解析失败
				ResultCodeConstant constant = ResultCodeConstant.SAR_IN_DATA_ERR;
				ProcessCode.resultCode = constant.getResultCode();
	        	ProcessCode.resultDesc = constant.getResultDesc();
	        	LogUtil.logError("pubKeyEncrypt", "Exception Base64  "+e.getMessage());
				return null;
			}
			if (enCertByte==null) {
				//证书解析失败
				ResultCodeConstant constant = ResultCodeConstant.SAR_IN_DATA_ERR;
				ProcessCode.resultCode = constant.getResultCode();
	        	ProcessCode.resultDesc = constant.getResultDesc();
	        	LogUtil.logError("pubKeyEncrypt", "enCert为null  ");
				return null;
			}
			// The parsed certificate's public key is itself a Base64 string and is decoded a
			// second time below.
			CertInfo info =  Asn1CertUtil.getInstance().parseCertInfo(enCertByte);
			byte[] bytes = new byte[0];
			try {
				LogUtil.logError("----------加密的密文--------->","1AsymmetricImpl_pubKeyEncrypt_"+info.getPublicKey());
				bytes = Base64Utils.decode(info.getPublicKey());
			} catch (Exception e) {
				//解析失败
				LogUtil.logError("----------加密的密文--------->","1AsymmetricImpl_pubKeyEncrypt_"+"公钥解析失败");
			}
			// bytes starts as an empty array, so a decode failure still passes this check and the
			// empty key goes to the device call. The SAR_IN_DATA_LEN_ERR branch is taken only if
			// Base64Utils.decode returns null.
			if (bytes!=null) {
				try {
					// The same algorithm name that selects the decryption path also selects RSA or
					// ECC here, so both directions stay consistent for one instance.
					if (AlgorithmConstants.getAsyNameByAsyAlgName(algName).equals("RSA")) {
						outdata = Base64.encodeToString(device.HSKF_ExtRSAPubKeyOperation(bytes, data),Base64.NO_WRAP);
					}else {
						// ECC_EXPORT_FLAG is passed unchanged to the device's external ECC
						// encryption.
						outdata = Base64.encodeToString(device.HSKF_ExtECCEncrypt(bytes, data,HskfConstants.ECC_EXPORT_FLAG),Base64.NO_WRAP);
					}
					if (outdata!=null) {
						//打印
				        LogUtil.logDebug("----------加密的密文--------->","2AsymmetricImpl_pubKeyEncrypt_"+outdata);
				        ResultCodeConstant constant = ResultCodeConstant.SAR_OK;
				        ProcessCode.resultCode = constant.getResultCode();
			        	ProcessCode.resultDesc = constant.getResultDesc();
						ExternalITFServiceImpl.getInstance(context).synchroRecord(userId, appName, containerName, "3");
					}
				} catch (Exception e) {
					// Any exception from the device call or the Base64 encoding ends as
					// SAR_UNKNOWN_ERR with a null return.
					ResultCodeConstant constant =  ResultCodeConstant.SAR_UNKNOWN_ERR;
					ProcessCode.resultCode = constant.getResultCode();
		     		ProcessCode.resultDesc = constant.getResultDesc();
		     		LogUtil.logError("pubKeyEncrypt", "Exception SAR_UNKNOWN_ERR "+e.getMessage());
		     		return null;
				}
			} else {
				//解析失败
				ResultCodeConstant constant = ResultCodeConstant.SAR_IN_DATA_LEN_ERR;
				ProcessCode.resultCode = constant.getResultCode();
	        	ProcessCode.resultDesc = constant.getResultDesc();
	        	return null;
			}  
		} else {
			 ProcessCode.resultCode = checkResultVo.getResultCode();
	     	 ProcessCode.resultDesc= checkResultVo.getResultDesc();
	     	 LogUtil.logError("pubKeyEncrypt", "checkSOFParams  "+enCert+"--"+ checkResultVo.toString());
	     	 return null;
		}
        return outdata;
	}

}
