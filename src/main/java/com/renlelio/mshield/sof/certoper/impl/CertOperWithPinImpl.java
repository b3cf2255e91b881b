package com.renlelio.mshield.sof.certoper.impl;

import android.content.Context;

import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.sof.entity.ApplyCertResultVo;
import com.renlelio.mshield.sof.entity.CertInfo;
import com.renlelio.mshield.sof.entity.EncKeyInfo;
import com.renlelio.mshield.sof.entity.Enterprise;
import com.renlelio.mshield.sof.entity.GenCSRResultVo;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.User;
import com.renlelio.mshield.sof.utils.BaseUtil;
import com.renlelio.mshield.sof.utils.SofStringUtil;

/**
 * 口令非空时先经设备处理后再交给父类
 */
public class CertOperWithPinImpl extends CertOperImpl {

	/**
	 * All constructor arguments are forwarded unchanged. The hashing in the overrides below uses
	 * the mHSKF_device field that the parent keeps.
	 */
	public CertOperWithPinImpl(Context cxt, HSKF_Device hskf_device, String url, String appId, String appKey, String project, String certProfile, int certValidity, boolean bFileKf, String deviceTag, String uniqueSN) {
		super(cxt, hskf_device, url, appId, appKey, project, certProfile, certValidity, bFileKf, deviceTag, uniqueSN);
	}

	/*-********************************************-*/
	/*-**			  证书申请				  **-*/
	/*-********************************************-*/
	/**
	 * 申请个人证书
	 * 
	 * @param user               用户信息对象User
	 * @param pinOld             证书申请解锁口令
	 * @param validity           申请证书有效期
	 * @param deviceTag          设备标识
	 * @return ApplyCertResultVo 证书申请结果
	 **/
	@Override
	public ApplyCertResultVo applyUserCert(User user, String pinOld, int validity, String deviceTag) {
		// A null or empty pinOld is passed to the parent unchanged and is never hashed. Any other
		// value is replaced by BaseUtil.sm3Hash computed with mHSKF_device, so the parent never
		// receives the plain PIN. Every password-bearing override in this class follows the same
		// rule.
		return super.applyUserCert(user, (!SofStringUtil.isNullOrEmpty(pinOld)) ? BaseUtil.sm3Hash(pinOld, mHSKF_device) : pinOld, validity, deviceTag);
	}

	/**
	 * 申请单位证书
	 * 
	 * @param enterprise         单位信息对象Enterprise
	 * @param pinOld             证书申请解锁口令
	 * @param validity           证书有效期
	 * @param deviceTag          设备标识
	 * @return ApplyCertResultVo 证书申请结果
	 **/
	@Override
	public ApplyCertResultVo applyEnterpriseCert(Enterprise enterprise, String pinOld, int validity, String deviceTag) {
		return super.applyEnterpriseCert(enterprise, (!SofStringUtil.isNullOrEmpty(pinOld)) ? BaseUtil.sm3Hash(pinOld, mHSKF_device) : pinOld, validity, deviceTag);
	}

	/*-********************************************-*/
	/*-**			  证书重新申请			  **-*/
	/*-********************************************-*/
	/**
	 * 重新申请个人证书
	 * 
	 * @param user               用户信息对象User
	 * @param pinOld             证书申请解锁口令
	 * @param validity           申请证书有效期
	 * @param oldCertSN          旧证书序列号
	 * @param oldCertPwd         旧证书密码
	 * @param deviceTag          设备标识
	 * @return ApplyCertResultVo 证书申请结果
	 **/
	@Override
	public ApplyCertResultVo reissueUserCert(User user, String pinOld, int validity, String oldCertSN, String oldCertPwd, String deviceTag) {
		// Only pinOld is hashed here. oldCertPwd is forwarded in plain form, so the parent
		// receives two passwords in different forms.
		return super.reissueUserCert(user, (!SofStringUtil.isNullOrEmpty(pinOld)) ? BaseUtil.sm3Hash(pinOld, mHSKF_device) : pinOld, validity, oldCertSN, oldCertPwd, deviceTag);
	}

	/**
	 * 重新申请单位证书
	 * 
	 * @param enterprise         单位信息对象Enterprise
	 * @param pinOld             证书申请解锁口令
	 * @param validity           证书有效期
	 * @param oldCertSN          旧证书序列号
	 * @param oldCertPwd         旧证书密码
	 * @param deviceTag          设备标识
	 * @return ApplyCertResultVo 证书申请结果
	 **/
	@Override
	public ApplyCertResultVo reissueEnterpriseCert(Enterprise enterprise, String pinOld, int validity, String oldCertSN, String oldCertPwd, String deviceTag) {
		// As in reissueUserCert, only pinOld is hashed and oldCertPwd is passed unchanged.
		return super.reissueEnterpriseCert(enterprise, (!SofStringUtil.isNullOrEmpty(pinOld)) ? BaseUtil.sm3Hash(pinOld, mHSKF_device) : pinOld, validity, oldCertSN, oldCertPwd, deviceTag);
	}

	/*-********************************************-*/
	/*-**			  证书更新				  **-*/
	/*-********************************************-*/
	/**
	 * 更新证书
	 * 
	 * @param updateCertPwd      证书更新原口令
	 * @param validity           证书有效期
	 * @param deviceTag          设备标识
	 * @return ApplyCertResultVo 证书更新结果信息
	 **/
	@Override
	public ApplyCertResultVo updateCert(String updateCertPwd, int validity, String deviceTag) {
		// The original update password is hashed through the device before the parent sees it. A
		// null or empty value is forwarded as is, so the parent decides how to handle a missing
		// password.
		return super.updateCert((!SofStringUtil.isNullOrEmpty(updateCertPwd)) ? BaseUtil.sm3Hash(updateCertPwd, mHSKF_device) : updateCertPwd, validity, deviceTag);
	}

	/*-********************************************-*/
	/*-**		  证书展期/暂停/撤销			  **-*/
	/*-********************************************-*/
	/**
	 * 证书展期
	 * 
	 * @param deferCertPwd       证书展期原口令
	 * @param validity           证书有效期
	 * @param oldCertSNandRealNo 原证书序列号
	 * @return ApplyCertResultVo 证书展期结果
	 **/
	@Override
	public ApplyCertResultVo deferCert(String deferCertPwd, int validity, String oldCertSNandRealNo) {
		// Only deferCertPwd is hashed. oldCertSNandRealNo is passed through unchanged, even though
		// it identifies the old certificate.
		return super.deferCert((!SofStringUtil.isNullOrEmpty(deferCertPwd)) ? BaseUtil.sm3Hash(deferCertPwd, mHSKF_device) : deferCertPwd, validity, oldCertSNandRealNo);
	}

	/*-********************************************-*/
	/*-**					其他功能				  **-*/
	/*-********************************************-*/
	/**
	 * 生成证书请求文件
	 * 
	 * @param user            用户信息对象User
	 * @param pinOld          原证书密码
	 * @return GenCSRResultVo 证书请求结果
	 **/
	@Override
	public GenCSRResultVo genUserCSR(User user, String pinOld) {
		// The password for CSR generation gets the same hashing as for certificate application.
		// This keeps one PIN mapping to one value across the whole certificate lifecycle.
		return super.genUserCSR(user, (!SofStringUtil.isNullOrEmpty(pinOld)) ? BaseUtil.sm3Hash(pinOld, mHSKF_device) : pinOld);
	}

	/**
	 * 生成证书请求文件
	 * 
	 * @param enterprise      用户信息对象Enterprise
	 * @param pinOld          原证书密码
	 * @return GenCSRResultVo 证书请求结果
	 **/
	@Override
	public GenCSRResultVo genEnterpriseCSR(Enterprise enterprise, String pinOld) {
		return super.genEnterpriseCSR(enterprise, (!SofStringUtil.isNullOrEmpty(pinOld)) ? BaseUtil.sm3Hash(pinOld, mHSKF_device) : pinOld);
	}

	/**
	 * 证书保存
	 * 
	 * @param certSN             证书序列号
	 * @param certData           证书数据
	 * @param certPwd            证书口令
	 * @param deviceTag          设备Tag
	 * @param reserve            保留参数
	 * @return true:保存成功 false:保存失败
	 **/
	@Override
	public boolean saveUserCert(String certSN, String certData, String certPwd, EncKeyInfo certEncKeyInfo, String deviceTag, String reserve) {
		// certPwd is hashed only when it is non-empty. The certificate has to be saved with the
		// same hashed form that later operations in this class pass, or those operations will
		// present a different value for the same password.
		return super.saveUserCert(certSN, certData, (!SofStringUtil.isNullOrEmpty(certPwd)) ? BaseUtil.sm3Hash(certPwd, mHSKF_device) : certPwd, certEncKeyInfo, deviceTag, reserve);
	}

	/**
	 * 单位证书保存
	 * 
	 * @param certSN             证书序列号
	 * @param certData           证书数据
	 * @param certPwd            证书口令
	 * @param deviceTag          设备Tag
	 * @param reserve            保留参数
	 * @return true:保存成功 false:保存失败
	 **/
	@Override
	public boolean saveEntCert(String certSN, String certData, String certPwd, EncKeyInfo certEncKeyInfo, String deviceTag, String reserve) {
		// This uses the same null/empty rule as saveUserCert. certEncKeyInfo, deviceTag and
		// reserve are forwarded unchanged.
		return super.saveEntCert(certSN, certData, (!SofStringUtil.isNullOrEmpty(certPwd)) ? BaseUtil.sm3Hash(certPwd, mHSKF_device) : certPwd, certEncKeyInfo, deviceTag, reserve);
	}

	/**
	 * 导出个人签名证书
	 * 
	 * @return 证书数据
	 **/
	@Override
	public String exportUserCert() {
		// This override does not change the parent's behaviour, because exporting takes no
		// password.
		return super.exportUserCert();
	}

	/**
	 * 导出个人交换证书
	 * 
	 * @return 证书数据
	 **/
	@Override
	public String exportExChangeUserCert() {
		return super.exportExChangeUserCert();
	}

	/**
	 * 获取证书信息(个人签名证书)
	 * 
	 * @return CertInfo 证书信息
	 **/
	@Override
	public CertInfo getCertInfo() {
		return super.getCertInfo();
	}

	/**
	 * 获取证书详细信息(个人加密证书)
	 * 
	 * @return CertInfo 证书信息
	 **/
	@Override
	public CertInfo getEncCertInfo() {
		return super.getEncCertInfo();
	}

	/**
	 * 更新证书状态
	 *
	 * @return MKeyResultVo 结果信息
	 **/
	@Override
	public MKeyResultVo updateCertStatus(int statusCode, String oldCertPwdAndRealNo) {
		// No hashing is done here. oldCertPwdAndRealNo reaches the parent exactly as the caller
		// supplied it.
		return super.updateCertStatus(statusCode, oldCertPwdAndRealNo);
	}

}
