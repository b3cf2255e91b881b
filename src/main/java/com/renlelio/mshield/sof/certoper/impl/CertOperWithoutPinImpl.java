/*
 * Wraps a CertOperImpl so that certificate requests, renewals, reissues, CSR generation and
 * certificate saving can run without the caller passing a PIN. Each PIN-needing public method
 * first looks up a cached PIN for the stored user id through BaseUiParams. When none is cached, it
 * shows a PIN dialog, hashes the entry with BaseUtil.sm3Hash against the device, and passes that
 * hash on. Apply, defer, reissue, save and update then hand off to a private overload that runs
 * the CertOperImpl call on a new thread and reports through the caller's callback. CSR generation
 * calls CertOperImpl directly, and a cancelled dialog yields SAR_USER_CANCEL_OPERATION without
 * touching CertOperImpl.
 */
package com.renlelio.mshield.sof.certoper.impl;

import android.content.Context;

import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.sof.certoper.CertOperWithoutPin;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.entity.ApplyCertResultVo;
import com.renlelio.mshield.sof.entity.CertInfo;
import com.renlelio.mshield.sof.entity.EncKeyInfo;
import com.renlelio.mshield.sof.entity.Enterprise;
import com.renlelio.mshield.sof.entity.GenCSRResultVo;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.User;
import com.renlelio.mshield.sof.interfaces.ApplyCertResultVoCallBack;
import com.renlelio.mshield.sof.interfaces.GenCSRResultVoCallBack;
import com.renlelio.mshield.sof.interfaces.MKeyResultVoCallBack;
import com.renlelio.mshield.sof.ui.base.BaseDialog;
import com.renlelio.mshield.sof.ui.base.BaseUiParams;
import com.renlelio.mshield.sof.utils.BaseUtil;
import com.renlelio.mshield.sof.utils.LogUtil;
import com.renlelio.mshield.sof.utils.SofStringUtil;

/**
 * Every public method either delegates straight to certOper or resolves a PIN first; results reach
 * callers only through the supplied callback objects, never through return values, for the
 * PIN-resolving methods.
 */
public class CertOperWithoutPinImpl implements CertOperWithoutPin {
	/**
	 * Does all certificate and device work; this class adds only PIN lookup, dialogs and threading
	 * on top of it.
	 */
	private CertOperImpl certOper;
	/**
	 * Key used with BaseUiParams.getUserPin to find a cached PIN; fixed for the lifetime of this
	 * object.
	 */
	private String userId;
	/**
	 * Context the PIN dialogs are shown in; overwritten at the start of every PIN-resolving public
	 * call, so a dialog uses the most recently passed context.
	 */
	private Context mContext;
	/**
	 * Passed to BaseUtil.sm3Hash whenever a typed PIN is hashed, so the hash is computed with the
	 * same device the operations use.
	 */
	private HSKF_Device mHSKF_device;
	/**
	 * Takes the same arguments CertOperImpl needs and forwards them unchanged, keeping only the
	 * few values this wrapper uses itself.
	 */
	public CertOperWithoutPinImpl(Context context, final HSKF_Device hskfDevice
			, String appId, String userId, String applyUrl
			, String deviceId, String deviceInfo, int engineType, boolean isLog2Detail
			, String logFilePath, String certSpace){
		// Built once here, so all operations on this wrapper share one CertOperImpl and whatever
		// state it holds between calls.
		certOper = new CertOperImpl(context, hskfDevice, appId, userId, applyUrl
				, deviceId, deviceInfo, engineType, isLog2Detail
				, logFilePath, certSpace);
		this.userId = userId;
		mContext = context;
		mHSKF_device = hskfDevice;
	}

	/**
	 * Worker-thread step for applyEnterpriseCert: pin must already be the hashed or cached value,
	 * since no further prompting happens past this point.
	 */
	private void applyEnterpriseCert(final Enterprise ent,final String pin, final int month, final String extension, final ApplyCertResultVoCallBack applyCertResultVoCallBack){
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				ApplyCertResultVo applyCertResultVo = certOper.applyEnterpriseCert(ent, pin, month, extension);
				// The callback runs on the new worker thread, not on the thread that called the
				// public method, so a UI caller must switch threads before touching views.
				applyCertResultVoCallBack.resultCallBack(applyCertResultVo);
			}
		});
		thread.start();
	}

	/**
	 * Same threading pattern as the enterprise variant, but for a personal User; the callback
	 * fires on the background thread once certOper returns.
	 */
	private void applyUserCert(final User user,final String pin, final int month, final String extension, final ApplyCertResultVoCallBack applyCertResultVoCallBack){
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				ApplyCertResultVo applyCertResultVo = certOper.applyUserCert(user, pin, month, extension);
				applyCertResultVoCallBack.resultCallBack(applyCertResultVo);
			}
		});
		thread.start();
	}
	
	/**
	 * Runs the renewal on a fresh thread; unlike apply and reissue, no User or Enterprise is
	 * needed, only the PIN, validity months and extension.
	 */
	private void deferCert(final String pin, final int month, final String extension, final ApplyCertResultVoCallBack applyCertResultVoCallBack){
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				ApplyCertResultVo applyCertResultVo = certOper.deferCert(pin, month, extension);
				applyCertResultVoCallBack.resultCallBack(applyCertResultVo);
			}
		});
		thread.start();
	}

	/**
	 * Parameters arrive in the order the public method uses: extension before the two old serial
	 * numbers.
	 */
	private void reissueEnterpriseCert(final Enterprise ent,final String pin, final int month, final String extension
			, final String oldSignCertSN, final String oldEncCertSN, final ApplyCertResultVoCallBack applyCertResultVoCallBack){
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// certOper.reissueEnterpriseCert takes the old serial numbers before extension, so
				// the order here differs from the user variant; keep each call matched to its own
				// target signature when editing.
				ApplyCertResultVo applyCertResultVo = certOper.reissueEnterpriseCert(ent, pin, month, oldSignCertSN, oldEncCertSN, extension);
				applyCertResultVoCallBack.resultCallBack(applyCertResultVo);
			}
		});
		thread.start();
	}

	/**
	 * Background reissue for a personal user, with the same thread and callback pattern as the
	 * enterprise version.
	 */
	private void reissueUserCert(final User user,final String pin, final int month, final String extension
			, final String oldSignCertSN, final String oldEncCertSN, final ApplyCertResultVoCallBack applyCertResultVoCallBack){
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// certOper.reissueUserCert takes extension before the old serial numbers, the
				// reverse of the enterprise call above.
				ApplyCertResultVo applyCertResultVo = certOper.reissueUserCert(user, pin, month, extension, oldSignCertSN, oldEncCertSN);
				applyCertResultVoCallBack.resultCallBack(applyCertResultVo);
			}
		});
		thread.start();		
	}

	/**
	 * Stores the issued signing and encryption certificates plus the encryption key data, then
	 * reports the outcome as an MKeyResultVo from the worker thread.
	 */
	private void saveEntCert(final String pin, final String signCert, final String encCert, final EncKeyInfo encKey, final String symAlg, final String fillMode, final MKeyResultVoCallBack mKeyResultVoCallBack){
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The PIN is passed third here, after both certificates, unlike the wrapper's own
				// parameter order where it comes first.
				certOper.saveEntCert(signCert, encCert, pin, encKey, symAlg, fillMode);
				// certOper.saveEntCert returns nothing, so the result is built from ProcessCode's
				// static resultCode and resultDesc read right after the call; those fields are
				// shared process-wide, so another operation finishing in between could change what
				// gets reported.
				MKeyResultVo mkeyResultVo = new MKeyResultVo();
				mkeyResultVo.setResultCode(ProcessCode.resultCode);
				mkeyResultVo.setResultDesc(ProcessCode.resultDesc);
				mKeyResultVoCallBack.resultCallBack(mkeyResultVo);
			}
		});
		thread.start();
	}

	/**
	 * User counterpart of saveEntCert, with the same static ProcessCode reporting, plus log lines
	 * before and inside the worker thread.
	 */
	private void saveUserCert(final String pin, final String signCert, final String encCert, final EncKeyInfo encKey, final String symAlg, final String fillMode, final MKeyResultVoCallBack mKeyResultVoCallBack){
		LogUtil.logError("saveUserCert", "saveUserCert0");
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				LogUtil.logError("saveUserCert", "saveUserCert1");
				// Argument order mirrors saveEntCert: certificates first, PIN third, then key data
				// and algorithm settings.
				certOper.saveUserCert(signCert, encCert, pin, encKey, symAlg, fillMode);
				MKeyResultVo mkeyResultVo = new MKeyResultVo();
				mkeyResultVo.setResultCode(ProcessCode.resultCode);
				mkeyResultVo.setResultDesc(ProcessCode.resultDesc);
				mKeyResultVoCallBack.resultCallBack(mkeyResultVo);
			}
		});
		thread.start();
	}
	
	/**
	 * Runs the certificate update on a worker thread and hands the ApplyCertResultVo to the
	 * callback from there.
	 */
	private void updateCert(final String pin, final int month, final String extension, final ApplyCertResultVoCallBack applyCertResultVoCallBack){
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				ApplyCertResultVo applyCertResultVo = certOper.updateCert(pin, month, extension);
				applyCertResultVoCallBack.resultCallBack(applyCertResultVo);
			}
		});
		thread.start();
	}
	
	/**
	 * Resolves a PIN, then requests an enterprise certificate asynchronously; for example, with no
	 * cached PIN and the user typing 123456, the hash of 123456 is what reaches
	 * certOper.applyEnterpriseCert.
	 */
	@Override
	public void applyEnterpriseCert(Context context, final Enterprise ent
			, final int month, final String extension, final ApplyCertResultVoCallBack applyCertResultVoCallBack) {
		mContext = context;
		// A null or empty cached PIN counts as "no PIN" and leads to a dialog; any other value is
		// used as is, with no hashing.
		final String pin = BaseUiParams.getUserPin(userId);
		if (SofStringUtil.isNullOrEmpty(pin)) {
			// The boolean from getApplication picks the dialog: true shows the input-PIN dialog,
			// false shows the set-PIN dialog.
			boolean isNeedApplication = certOper.getApplication(null);
			if (isNeedApplication) {
				BaseUiParams.showInputPinDialog(mContext, new BaseDialog.AgreeListener() {
					
					@Override
					public void onResult(String str) {
						// The input dialog signals cancel with an empty string, so an empty entry
						// is reported as a user cancel rather than hashed.
						if (str.equals("")) {
							ApplyCertResultVo applyCertResultVo = new ApplyCertResultVo();
							applyCertResultVo.setResultCode(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultCode());
							applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultDesc());
							applyCertResultVoCallBack.resultCallBack(applyCertResultVo);
						} else {
							// Only the hash leaves this method; the raw text typed in the dialog
							// is not stored in any field here.
							String userPin = BaseUtil.sm3Hash(str, mHSKF_device);
							applyEnterpriseCert(ent, userPin, month, extension, applyCertResultVoCallBack);
						}
					}
				});
			} else {
				BaseUiParams.showSetPinDialog(mContext,new BaseDialog.AgreeListener() {
					@Override
					public void onResult(String str) {
						// the set-pin dialog reports a cancel with this code
						if (str.equals("184549448")) {
							ApplyCertResultVo applyCertResultVo = new ApplyCertResultVo();
							applyCertResultVo.setResultCode(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultCode());
							applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultDesc());
							applyCertResultVoCallBack.resultCallBack(applyCertResultVo);
						} else {
							String userPin = BaseUtil.sm3Hash(str, mHSKF_device);
							applyEnterpriseCert(ent, userPin, month, extension, applyCertResultVoCallBack);
						}
					}
				});
			}
		} else {
			// The cached value is forwarded without hashing, so what getUserPin returns must
			// already be in the form certOper expects.
			applyEnterpriseCert(ent, pin, month, extension, applyCertResultVoCallBack);
		}
	}

	/**
	 * Same PIN resolution as applyEnterpriseCert, finishing in the personal-user request; the
	 * cancel rules for both dialogs are identical.
	 */
	@Override
	public void applyUserCert(Context context, final User user, final int month, final String extension
			, final ApplyCertResultVoCallBack applyCertResultVoCallBack) {
		mContext = context;
		final String pin = BaseUiParams.getUserPin(userId);
		if (SofStringUtil.isNullOrEmpty(pin)) {
			boolean isNeedApplication = certOper.getApplication(null);
			if (isNeedApplication) {
				BaseUiParams.showInputPinDialog(mContext, new BaseDialog.AgreeListener() {
					
					@Override
					public void onResult(String str) {
						if (str.equals("")) {
							ApplyCertResultVo applyCertResultVo = new ApplyCertResultVo();
							applyCertResultVo.setResultCode(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultCode());
							applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultDesc());
							applyCertResultVoCallBack.resultCallBack(applyCertResultVo);
						} else {
							String userPin = BaseUtil.sm3Hash(str, mHSKF_device);
							// Hashed PIN goes to the private overload, which starts the worker
							// thread; the dialog callback itself returns at once.
							applyUserCert(user, userPin, month, extension, applyCertResultVoCallBack);
						}
					}
				});
			} else {
				BaseUiParams.showSetPinDialog(mContext,new BaseDialog.AgreeListener() {
					@Override
					public void onResult(String str) {
						// the set-pin dialog reports a cancel with this code
						if (str.equals("184549448")) {
							ApplyCertResultVo applyCertResultVo = new ApplyCertResultVo();
							applyCertResultVo.setResultCode(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultCode());
							applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultDesc());
							applyCertResultVoCallBack.resultCallBack(applyCertResultVo);
						} else {
							String userPin = BaseUtil.sm3Hash(str, mHSKF_device);
							applyUserCert(user, userPin, month, extension, applyCertResultVoCallBack);
						}
					}
				});
			}
		} else {
			applyUserCert(user, pin, month, extension, applyCertResultVoCallBack);
		}
	}
	
	/**
	 * Renewal skips the getApplication check and only ever offers the input-PIN dialog, so a
	 * missing PIN can't be set from here.
	 */
	@Override
	public void deferCert(Context context, final int month, final String extension, final ApplyCertResultVoCallBack applyCertResultVoCallBack) {
		mContext = context;
		final String pin = BaseUiParams.getUserPin(userId);
		if (SofStringUtil.isNullOrEmpty(pin)) {
			BaseUiParams.showInputPinDialog(mContext, new BaseDialog.AgreeListener() {

				@Override
				public void onResult(String str) {
					// Empty string from the input dialog means cancel; the callback gets
					// SAR_USER_CANCEL_OPERATION and no renewal is attempted.
					if (str.equals("")) {
						ApplyCertResultVo applyCertResultVo = new ApplyCertResultVo();
						applyCertResultVo.setResultCode(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultCode());
						applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultDesc());
						applyCertResultVoCallBack.resultCallBack(applyCertResultVo);
					} else {
						String userPin = BaseUtil.sm3Hash(str, mHSKF_device);
						deferCert(userPin, month, extension, applyCertResultVoCallBack);
					}
				}
			});
		} else {
			deferCert(pin, month, extension, applyCertResultVoCallBack);
		}
	}
	
	/**
	 * Direct pass-through; no PIN or thread is involved, so this returns on the calling thread.
	 */
	@Override
	public String exportExChangeUserCert() {
		return certOper.exportExChangeUserCert();
	}
	
	/**
	 * Direct pass-through to certOper for the signing-side certificate export.
	 */
	@Override
	public String exportUserCert() {
		return certOper.exportUserCert();
	}
	
	/**
	 * Unlike the apply paths, CSR generation is not moved to a worker thread:
	 * certOper.genEnterpriseCSR runs on whichever thread calls this method or fires the dialog
	 * result.
	 */
	@Override
	public void genEnterpriseCSR(Context context, final Enterprise ent
			, final GenCSRResultVoCallBack genCSRResultVoCallBack) {
		mContext = context;
		final String pin = BaseUiParams.getUserPin(userId);
		if (SofStringUtil.isNullOrEmpty(pin)) {
			boolean isNeedApplication = certOper.getApplication(null);
			if (isNeedApplication) {
				BaseUiParams.showInputPinDialog(mContext, new BaseDialog.AgreeListener() {
					
					@Override
					public void onResult(String str) {
						// Cancel from the input dialog produces a GenCSRResultVo carrying
						// SAR_USER_CANCEL_OPERATION, mirroring the ApplyCertResultVo used by the
						// apply paths.
						if (str.equals("")) {
							GenCSRResultVo genCSRResultVo = new GenCSRResultVo();
							genCSRResultVo.setResultCode(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultCode());
							genCSRResultVo.setResultDesc(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultDesc());
							genCSRResultVoCallBack.resultCallBack(genCSRResultVo);
						} else {
							String userPin = BaseUtil.sm3Hash(str, mHSKF_device);
							// Synchronous call inside the dialog listener, so any blocking device
							// work happens on the listener's thread before the callback fires.
							GenCSRResultVo genCSRResultVo = certOper.genEnterpriseCSR(ent, userPin);
							genCSRResultVoCallBack.resultCallBack(genCSRResultVo);
						}
					}
				});
			} else {
				BaseUiParams.showSetPinDialog(mContext,new BaseDialog.AgreeListener() {
					@Override
					public void onResult(String str) {
						// the set-pin dialog reports a cancel with this code
						if (str.equals("184549448")) {
							GenCSRResultVo genCSRResultVo = new GenCSRResultVo();
							genCSRResultVo.setResultCode(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultCode());
							genCSRResultVo.setResultDesc(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultDesc());
							genCSRResultVoCallBack.resultCallBack(genCSRResultVo);
						} else {
							String userPin = BaseUtil.sm3Hash(str, mHSKF_device);
							GenCSRResultVo genCSRResultVo = certOper.genEnterpriseCSR(ent, userPin);
							genCSRResultVoCallBack.resultCallBack(genCSRResultVo);
						}
					}
				});
			}
		} else {
			// Cached-PIN path: the CSR is generated and reported before this method returns.
			GenCSRResultVo genCSRResultVo = certOper.genEnterpriseCSR(ent, pin);
			genCSRResultVoCallBack.resultCallBack(genCSRResultVo);
		}
	}

	/**
	 * Personal-user CSR with the same PIN resolution and synchronous execution as
	 * genEnterpriseCSR.
	 */
	@Override
	public void genUserCSR(Context context, final User user, final GenCSRResultVoCallBack genCSRResultVoCallBack) {
		mContext = context;
		final String pin = BaseUiParams.getUserPin(userId);
		if (SofStringUtil.isNullOrEmpty(pin)) {
			boolean isNeedApplication = certOper.getApplication(null);
			if (isNeedApplication) {
				BaseUiParams.showInputPinDialog(mContext, new BaseDialog.AgreeListener() {
					
					@Override
					public void onResult(String str) {
						if (str.equals("")) {
							GenCSRResultVo genCSRResultVo = new GenCSRResultVo();
							genCSRResultVo.setResultCode(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultCode());
							genCSRResultVo.setResultDesc(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultDesc());
							genCSRResultVoCallBack.resultCallBack(genCSRResultVo);
						} else {
							String userPin = BaseUtil.sm3Hash(str, mHSKF_device);
							// Runs in the dialog listener, so the callback fires from there once
							// certOper returns.
							GenCSRResultVo genCSRResultVo = certOper.genUserCSR(user, userPin);
							genCSRResultVoCallBack.resultCallBack(genCSRResultVo);
						}
					}
				});
			} else {
				BaseUiParams.showSetPinDialog(mContext,new BaseDialog.AgreeListener() {
					@Override
					public void onResult(String str) {
						// the set-pin dialog reports a cancel with this code
						if (str.equals("184549448")) {
							GenCSRResultVo genCSRResultVo = new GenCSRResultVo();
							genCSRResultVo.setResultCode(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultCode());
							genCSRResultVo.setResultDesc(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultDesc());
							genCSRResultVoCallBack.resultCallBack(genCSRResultVo);
						} else {
							String userPin = BaseUtil.sm3Hash(str, mHSKF_device);
							GenCSRResultVo genCSRResultVo = certOper.genUserCSR(user, userPin);
							genCSRResultVoCallBack.resultCallBack(genCSRResultVo);
						}
					}
				});
			}
		} else {
			// With a cached PIN, the callback runs before genUserCSR returns to its caller.
			GenCSRResultVo genCSRResultVo = certOper.genUserCSR(user, pin);
			genCSRResultVoCallBack.resultCallBack(genCSRResultVo);
		}
	}
		
	/**
	 * Delegates to certOper with no PIN step.
	 */
	@Override
	public CertInfo getCertInfo() {
		return certOper.getCertInfo();
	}
		
	/**
	 * Encryption-certificate counterpart of getCertInfo, also a direct delegation.
	 */
	@Override
	public CertInfo getEncCertInfo() {
		return certOper.getEncCertInfo();
	}
	
	/**
	 * Resolves a PIN and reissues an enterprise certificate, carrying the old signing and
	 * encryption serial numbers through unchanged to certOper.
	 */
	@Override
	public void reissueEnterpriseCert(Context context, final Enterprise ent
			, final int month, final String extension
			, final String oldSignCertSN, final String oldEncCertSN
			, final ApplyCertResultVoCallBack applyCertResultVoCallBack) {
		mContext = context;
		final String pin = BaseUiParams.getUserPin(userId);
		if (SofStringUtil.isNullOrEmpty(pin)) {
			boolean isNeedApplication = certOper.getApplication(null);
			if (isNeedApplication) {
				BaseUiParams.showInputPinDialog(mContext, new BaseDialog.AgreeListener() {
					
					@Override
					public void onResult(String str) {
						if (str.equals("")) {
							ApplyCertResultVo applyCertResultVo = new ApplyCertResultVo();
							applyCertResultVo.setResultCode(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultCode());
							applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultDesc());
							applyCertResultVoCallBack.resultCallBack(applyCertResultVo);
						} else {
							String userPin = BaseUtil.sm3Hash(str, mHSKF_device);
							// The serial numbers captured from the public call are forwarded as
							// final locals into the private overload.
							reissueEnterpriseCert(ent, userPin, month, extension
									, oldSignCertSN, oldEncCertSN, applyCertResultVoCallBack);
						}
					}
				});
			} else {
				BaseUiParams.showSetPinDialog(mContext,new BaseDialog.AgreeListener() {
					@Override
					public void onResult(String str) {
						// the set-pin dialog reports a cancel with this code
						if (str.equals("184549448")) {
							ApplyCertResultVo applyCertResultVo = new ApplyCertResultVo();
							applyCertResultVo.setResultCode(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultCode());
							applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultDesc());
							applyCertResultVoCallBack.resultCallBack(applyCertResultVo);
						} else {
							String userPin = BaseUtil.sm3Hash(str, mHSKF_device);
							reissueEnterpriseCert(ent, userPin, month, extension
									, oldSignCertSN, oldEncCertSN, applyCertResultVoCallBack);
						}
					}
				});
			}
		} else {
			reissueEnterpriseCert(ent, pin, month, extension
					, oldSignCertSN, oldEncCertSN, applyCertResultVoCallBack);
		}
	}
	
	/**
	 * Personal-user reissue; PIN resolution matches reissueEnterpriseCert, and the private
	 * overload reorders arguments for certOper.
	 */
	@Override
	public void reissueUserCert(Context context, final User user
			, final int month, final String extension
			, final String oldSignCertSN, final String oldEncCertSN
			, final ApplyCertResultVoCallBack applyCertResultVoCallBack) {
		mContext = context;
		final String pin = BaseUiParams.getUserPin(userId);
		if (SofStringUtil.isNullOrEmpty(pin)) {
			boolean isNeedApplication = certOper.getApplication(null);
			if (isNeedApplication) {
				BaseUiParams.showInputPinDialog(mContext, new BaseDialog.AgreeListener() {
					
					@Override
					public void onResult(String str) {
						if (str.equals("")) {
							ApplyCertResultVo applyCertResultVo = new ApplyCertResultVo();
							applyCertResultVo.setResultCode(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultCode());
							applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultDesc());
							applyCertResultVoCallBack.resultCallBack(applyCertResultVo);
						} else {
							String userPin = BaseUtil.sm3Hash(str, mHSKF_device);
							reissueUserCert(user, userPin, month, extension
									, oldSignCertSN, oldEncCertSN, applyCertResultVoCallBack);
						}
					}
				});
			} else {
				BaseUiParams.showSetPinDialog(mContext,new BaseDialog.AgreeListener() {
					@Override
					public void onResult(String str) {
						// the set-pin dialog reports a cancel with this code
						if (str.equals("184549448")) {
							ApplyCertResultVo applyCertResultVo = new ApplyCertResultVo();
							applyCertResultVo.setResultCode(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultCode());
							applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultDesc());
							applyCertResultVoCallBack.resultCallBack(applyCertResultVo);
						} else {
							String userPin = BaseUtil.sm3Hash(str, mHSKF_device);
							reissueUserCert(user, userPin, month, extension
									, oldSignCertSN, oldEncCertSN, applyCertResultVoCallBack);
						}
					}
				});
			}
		} else {
			// Cached PIN used directly; the reissue still runs on a new thread started by the
			// private overload.
			reissueUserCert(user, pin, month, extension, oldSignCertSN, oldEncCertSN, applyCertResultVoCallBack);
		}
	}
	
	/**
	 * Saving uses only the input-PIN dialog, with no getApplication check, so a missing PIN has to
	 * be entered rather than set here.
	 */
	@Override
	public void saveEntCert(Context context, final String signCert, final String encCert, final EncKeyInfo encKey
			, final String symAlg, final String fillMode, final MKeyResultVoCallBack mKeyResultVoCallBack) {
		mContext = context;
		final String pin = BaseUiParams.getUserPin(userId);
		if (SofStringUtil.isNullOrEmpty(pin)) {
			BaseUiParams.showInputPinDialog(mContext, new BaseDialog.AgreeListener() {
				
				@Override
				public void onResult(String str) {
					// A cancelled dialog reports SAR_USER_CANCEL_OPERATION as an MKeyResultVo, the
					// same type the save worker reports on completion.
					if (str.equals("")) {
						MKeyResultVo mkeyResultVo = new MKeyResultVo();
						mkeyResultVo.setResultCode(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultCode());
						mkeyResultVo.setResultDesc(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultDesc());
						mKeyResultVoCallBack.resultCallBack(mkeyResultVo);
					} else {
						String userPin = BaseUtil.sm3Hash(str, mHSKF_device);
						saveEntCert(userPin, signCert, encCert, encKey, symAlg, fillMode, mKeyResultVoCallBack);
					}
				}
			});
		} else {
			saveEntCert(pin, signCert, encCert, encKey, symAlg, fillMode, mKeyResultVoCallBack);
		}
	}

	/**
	 * User-side save with the same PIN handling as saveEntCert; the actual save and its result
	 * come from the worker started by the private overload.
	 */
	@Override
	public void saveUserCert(Context context, final String signCert, final String encCert, final EncKeyInfo encKey
			, final String symAlg, final String fillMode, final MKeyResultVoCallBack mKeyResultVoCallBack) {
		mContext = context;
		final String pin = BaseUiParams.getUserPin(userId);
		if (SofStringUtil.isNullOrEmpty(pin)) {
			BaseUiParams.showInputPinDialog(mContext, new BaseDialog.AgreeListener() {
				
				@Override
				public void onResult(String str) {
					if (str.equals("")) {
						MKeyResultVo mkeyResultVo = new MKeyResultVo();
						mkeyResultVo.setResultCode(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultCode());
						mkeyResultVo.setResultDesc(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultDesc());
						mKeyResultVoCallBack.resultCallBack(mkeyResultVo);
					} else {
						String userPin = BaseUtil.sm3Hash(str, mHSKF_device);
						saveUserCert(userPin, signCert, encCert, encKey, symAlg, fillMode, mKeyResultVoCallBack);
					}
				}
			});
		} else {
			saveUserCert(pin, signCert, encCert, encKey, symAlg, fillMode, mKeyResultVoCallBack);
		}
	}

	/**
	 * Update follows the renewal pattern: cached PIN if present, otherwise the input dialog, where
	 * an empty entry is treated as cancel.
	 */
	@Override
	public void updateCert(Context context, final int month, final String extension
			, final ApplyCertResultVoCallBack applyCertResultVoCallBack) {
		mContext = context;
		final String pin = BaseUiParams.getUserPin(userId);
		if (SofStringUtil.isNullOrEmpty(pin)) {
			BaseUiParams.showInputPinDialog(mContext, new BaseDialog.AgreeListener() {
				
				@Override
				public void onResult(String str) {
					// Empty result means the user cancelled, so no worker thread is started and
					// the callback fires directly from the dialog listener.
					if (str.equals("")) {
						ApplyCertResultVo applyCertResultVo = new ApplyCertResultVo();
						applyCertResultVo.setResultCode(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultCode());
						applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultDesc());
						applyCertResultVoCallBack.resultCallBack(applyCertResultVo);
					} else {
						String userPin = BaseUtil.sm3Hash(str, mHSKF_device);
						updateCert(userPin, month, extension, applyCertResultVoCallBack);
					}
				}
			});
		} else {
			updateCert(pin, month, extension, applyCertResultVoCallBack);
		}
	}
	
	/**
	 * Synchronous pass-through returning certOper's result; no PIN is involved.
	 */
	@Override
	public MKeyResultVo updateCertStatus(int updateStatus,String mesId) {
		return certOper.updateCertStatus(updateStatus, mesId);
	}
}
