/*
 * Static helpers shared by the SOF layer. newResultVo records a result code and description in the
 * static ProcessCode fields and returns them in an MKeyResultVo; the two check methods call it to
 * record an input-data error before returning false. The subject builders turn a User or
 * Enterprise into semicolon-terminated "attribute,value;" pairs. sm3Hash hashes a string through a
 * device's SM3 digest and returns Base64.
 */
package com.renlelio.mshield.sof.utils;

import android.util.Base64;

import com.renlelio.mshield.hskf.constant.HskfConstants;
import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.hskf.interfaces.HSKF_Digest;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.entity.Enterprise;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.User;

public class BaseUtil {

	/**
	 * Returns iRet in every case: when iRet is 2, both branches of the inner choice also give 2.
	 */
	public static int normalizeResultCode(int iRet, boolean useInternalSM2){
		return iRet == 2?(useInternalSM2?2:iRet):iRet;
	}

	/**
	 * 创建结果VO
	 */
	public static MKeyResultVo newResultVo(int resultCode, String resultDesc){
		// Stores the code and description in static ProcessCode fields that other code can read
		// later, so each call overwrites the last recorded result.
		ProcessCode.resultCode = resultCode;
		ProcessCode.resultDesc = resultDesc;
		MKeyResultVo result = new MKeyResultVo();
		result.setResultCode(ProcessCode.resultCode);
		result.setResultDesc(ProcessCode.resultDesc);
		return result;
	}

	/**
	 * 创建企业证书主题项
	 * @return
	 */
	public static String createEnterpriseSubject(Enterprise ent){
		// Stays empty when ent is null.
		String subject = "";
		if (ent != null) {
			// commonName is always added; the other attributes are added only when non-empty. For
			// example, name Foo and city Bar with no province or country give
			// "commonName,Foo;localityName,Bar;countryName,CN;".
			subject += "commonName,"+ent.getEntName() + ";";;
			if(!SofStringUtil.isNullOrEmpty(ent.getCity())){
				subject += "localityName,"+ent.getCity()+";";
			}
			if(!SofStringUtil.isNullOrEmpty(ent.getProvince())){
				subject += "stateOrProvinceName,"+ent.getProvince() + ";";
			}
			// Country falls back to CN when missing, so every non-null subject ends with a
			// countryName pair.
			if(!SofStringUtil.isNullOrEmpty(ent.getCountry())){
				subject += "countryName,"+ent.getCountry()+";";
			}else{
				subject += "countryName,CN;";
			}
			LogUtil.logError("-------企业主题项-------->","1BaseUtile_createEnterpriseSubject_"+subject);
		}
		return subject;
	}
	/**
	 * 创建个人证书主题项
	 * @return
	 */
	public static String createPersonalSubject(User user){
		String subject = "";
		if (user != null) {

			// Order is commonName, organizationalUnitName, organizationName, localityName,
			// stateOrProvinceName, then countryName, which defaults to CN.
			subject += "commonName,"+user.getUserName() + ";";;
			if(!SofStringUtil.isNullOrEmpty(user.getUnit())){
				subject += "organizationalUnitName,"+user.getUnit() + ";";;
			}
			if(!SofStringUtil.isNullOrEmpty(user.getOrg())){
				subject += "organizationName,"+user.getOrg()+";";
			}
			if(!SofStringUtil.isNullOrEmpty(user.getCity())){
				subject += "localityName,"+user.getCity()+";";
			}
			if(!SofStringUtil.isNullOrEmpty(user.getProvince())){
				subject += "stateOrProvinceName,"+user.getProvince()+";";
			}
			if(!SofStringUtil.isNullOrEmpty(user.getCountry())){
				subject += "countryName,"+user.getCountry()+";";
			}else{
				subject += "countryName,CN;";
			}
			LogUtil.logError("-------个人主题项-------->","2BaseUtile_sm3Hash_"+subject);

		}
		return subject;
	}

	/**
	 * sm3算法，生成摘要，并将摘要结果转换为base64串
	 * @param keystorePassword
	 * @return
	 */
	public static String sm3Hash(String keystorePassword,HSKF_Device dev){

		// Stays null if the device is null, digest initialization fails or hashing returns null.
		String signResultStr = null;
		HSKF_Digest digestTarget= null;

		//初始化摘要环境
		if(dev==null){
			return signResultStr;
		}
		// Opens an SM3 digest context on the device; the two null arguments are passed through as
		// given.
		digestTarget= dev.HSKF_DigestInit(HskfConstants.DIGEST_SM3, null, null);
		if (digestTarget == null ){
			digestTarget = null;
		}
		//摘要计算
		if(digestTarget!=null){
			// The input is converted with the platform default charset before hashing.
			byte[] hashDataByte = digestTarget.HSKF_Digest(keystorePassword.getBytes());
			if(hashDataByte!=null){
				// NO_WRAP keeps the Base64 on one line with no trailing newline.
				signResultStr = new String(Base64.encode(hashDataByte, Base64.NO_WRAP));
			}

			LogUtil.logError("---new String(hashDataByte)----->", "1BaseUtile_sm3Hash_" +(signResultStr != null)+"...");
		}
		//关闭sm3服务
		if(digestTarget!=null){
			digestTarget.SKF_CloseDigest();
		}

		//返回数据
		return signResultStr;
	}


	/**
	 * Accepts RSA with 1024 or 2048 bits, or SM2_1 with 256 bits; anything else, including a null
	 * algorithm, records SAR_IN_DATA_ERR through newResultVo and returns false.
	 */
	public static boolean checkKeyLength(String Algorithm,int keyLen) {

		if (!(("RSA".equals(Algorithm) && (1024 == keyLen || 2048== keyLen))
				|| ("SM2_1".equals(Algorithm) && 256 == keyLen))) {
			ResultCodeConstant errCodeEnum = ResultCodeConstant.SAR_IN_DATA_ERR;
			newResultVo(errCodeEnum.getResultCode(), errCodeEnum.getResultDesc());
			return false;
		}
		return true;
	}



	/**
	 * Accepts RSA with SHA256_RSA or SHA1_RSA, or SM2_1 with SM3_SM2; other pairs record
	 * SAR_IN_DATA_ERR and return false.
	 */
	public static boolean checkSignAlgorithm(String Algorithm,String signALG){

		if (!(("RSA".equals(Algorithm) && ("SHA256_RSA".equals(signALG)||"SHA1_RSA".equals(signALG)))
				|| ("SM2_1".equals(Algorithm) && "SM3_SM2".equals(signALG)))) {
			ResultCodeConstant errCodeEnum = ResultCodeConstant.SAR_IN_DATA_ERR;
			newResultVo(errCodeEnum.getResultCode(), errCodeEnum.getResultDesc());
			return false;
		}

		return true;
	}


}
