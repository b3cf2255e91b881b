/*
 * Provides a single device object that forwards device-level operations to the SoftMethods and
 * ASN1Methods layers. DER-encoded public keys and signatures are first converted by ASN1Methods
 * into value objects, which are then passed to SoftMethods together with the shared device handle.
 * Handles returned by application, digest and symmetric-key calls are wrapped in ApplicationImpl,
 * DigestImpl and AgreeKeyImpl for later use. Failures surface as null or false returns, usually
 * logged through LogUtil, and some methods also store the status and its description in the static
 * ProcessCode fields.
 */
package com.renlelio.mshield.hskf.container;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.renlelio.SecureCredential.CoreComponent.ASN1Methods;
import com.renlelio.SecureCredential.CoreComponent.DevInfoVo;
import com.renlelio.SecureCredential.CoreComponent.ECCEncValueVo;
import com.renlelio.SecureCredential.CoreComponent.ECCPubKeyVo;
import com.renlelio.SecureCredential.CoreComponent.ECCSigValueVo;
import com.renlelio.SecureCredential.CoreComponent.PubKeyVo;
import com.renlelio.SecureCredential.CoreComponent.SoftMethods;
import com.renlelio.mshield.hskf.constant.HskfConstants;
import com.renlelio.mshield.hskf.result.DeviceStateResult;
import com.renlelio.mshield.hskf.result.HskfResult;
import com.renlelio.mshield.hskf.util.BufferUtils;
import com.renlelio.mshield.hskf.interfaces.HSKF_AgreeKey;
import com.renlelio.mshield.hskf.interfaces.HSKF_Appliction;
import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.hskf.interfaces.HSKF_Digest;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.SoResultConstant;
import com.renlelio.mshield.sof.utils.LogUtil;
import com.renlelio.mshield.sof.utils.SystemInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class SoftDeviceImpl implements HSKF_Device {

	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static SoftDeviceImpl instance = null;

	/**
	 * Device handle shared by the calls below; it starts as 0 and is the object passed to
	 * SKFConnectDev.
	 */
	private Long deviceHandle = new Long(0);

	private static SoftMethods softMethods;

	private static ASN1Methods asn1Methods;

	/**
	 * Private so that instances come only from getInstance; it also sets the static library
	 * references used by the methods below.
	 */
	private SoftDeviceImpl() {
		softMethods = SoftMethods.getInstance();
		asn1Methods = ASN1Methods.getInstance();
	}

	public static SoftDeviceImpl getInstance() {
		if (instance == null) {
			instance = new SoftDeviceImpl();
		}
		return instance;
	}

	@Override
	public HskfResult HSKF_ChangeDevAuthKey(byte[] bytes) {
		HskfResult hskfResult = new HskfResult();

		return null;
	}

	@Override
	public HskfResult HSKF_ConnectDev(String s) {
		HskfResult result = new HskfResult();
		// The connect status is returned unchanged in the result code; no other check is made
		// here.
		int resutlcode = softMethods.SKFConnectDev(s, deviceHandle);
		result.setResultCode(resutlcode);
		return result;
	}

	@Override
	public HSKF_Appliction HSKF_CreateApplication(String s, String s1,
			Integer integer, String s2, Integer integer1, Integer integer2) {
		Long appHandel = new Long(0);
		int resutlcode = softMethods.SKFCreateApplication(deviceHandle, s, s1,
				integer, s2, integer1, integer2, appHandel);
		// On failure the status and its text description are stored in ProcessCode, so callers who
		// get null can read why.
		if (resutlcode != 0) {
			ProcessCode.resultCode = resutlcode;
			ProcessCode.resultDesc = SoResultConstant
					.transferSOFResultVo(resutlcode).getResultDesc();
			LogUtil.logError("HSKF_CreateApplication",
					"SKFCreateApplication  " + resutlcode);
			return null;
		} else {
			// A zero status returns an ApplicationImpl built around appHandel.
			return new ApplicationImpl(appHandel);
		}

	}

	@Override
	public HskfResult HSKF_DeleteApplication(String s) {
		HskfResult hskfResult = new HskfResult();
		int resutlcode = softMethods.SKFDeleteApplication(deviceHandle, s);
		hskfResult.setResultCode(resutlcode);
		return hskfResult;
	}

	@Override
	public HskfResult HSKF_DevAuth(byte[] bytes) {
		HskfResult hskfResult = new HskfResult();
		return hskfResult;
	}

	@Override
	public HSKF_Digest HSKF_DigestInit(int pbky, byte[] bytes, byte[] bytese) {
		Long digestHandel = new Long(0);
		int resutlcode;
		ECCPubKeyVo eccPubKeyVo = new ECCPubKeyVo();
		// The public key is decoded and passed only when bytes is non-null and pbky equals
		// HskfConstants.G, and in that branch bytese must be non-null because its length is read.
		// Any other combination starts the digest with no key and no extra data.
		if (bytes != null && pbky == HskfConstants.G) {
			resutlcode = asn1Methods.SKFAsnSM2PubkeyToGM(bytes, bytes.length,
					eccPubKeyVo);
			if (resutlcode != 0) {
				LogUtil.logError("HSKF_DigestInit", "SKFAsnSM2PubkeyToGM  "
						+ resutlcode);
				LogUtil.logError("DebugTrace", "SKFAsnSM2PubkeyToGM  "
						+ resutlcode);
				return null;
			}
			resutlcode = softMethods.SKFDigestInit(deviceHandle, pbky,
					eccPubKeyVo, bytese, bytese.length, digestHandel);
		} else {
			resutlcode = softMethods.SKFDigestInit(deviceHandle, pbky,
					null, null, 0, digestHandel);
		}

		// A zero status means digestHandel names the new digest, which DigestImpl then uses for
		// every hashing call.
		if (resutlcode == 0) {
			return new DigestImpl(digestHandel);
		} else {
			LogUtil.logError("HSKF_DigestInit", "SKFDigestInit  " + resutlcode);
			LogUtil.logError("DebugTrace", "SKFDigestInit  " + resutlcode);
			return null;
		}
	}

	@Override
	public HskfResult HSKF_DisConnectDev() {
		HskfResult hskfResult = new HskfResult();
		int resultcode = softMethods.SKFDisConnectDev(deviceHandle);
		hskfResult.setResultCode(resultcode);
		return hskfResult;
	}

	@Override
	public boolean HSKF_ECCVerify(byte[] bytes, byte[] bytese, byte[] bytesee) {
		ECCPubKeyVo eccPubKeyVo = new ECCPubKeyVo();
		int resultCode = asn1Methods.SKFAsnSM2PubkeyToGM(bytes, bytes.length,
				eccPubKeyVo);
		if (resultCode != 0) {
			LogUtil.logError("HSKF_ECCVerify", "SKFAsnSM2PubkeyToGM  "
					+ resultCode);
			LogUtil.logError("DebugTrace", "SKFAsnSM2PubkeyToGM  "
					+ resultCode);
			return false;
		}
		ECCSigValueVo eccSigValueVo = new ECCSigValueVo();
		resultCode = asn1Methods.SKFAsnSM2SignToGM(bytesee, bytesee.length,
				eccSigValueVo);
		if (resultCode != 0) {
			LogUtil.logError("HSKF_ECCVerify", "SKFAsnSM2SignToGM  "
					+ resultCode);
			LogUtil.logError("DebugTrace", "SKFAsnSM2SignToGM  "
					+ resultCode);
			return false;
		}
		resultCode = softMethods.SKFECCVerify(deviceHandle, eccPubKeyVo,
				bytese, bytese.length, eccSigValueVo);
		if (resultCode != 0) {
			LogUtil.logError("HSKF_ECCVerify", "SKFECCVerify  " + resultCode);
			LogUtil.logError("DebugTrace", "SKFECCVerify  " + resultCode);
			return false;
		}
		return true;
	}

	@Override
	public List<String> HSKF_EnumApplication() {

		List<String> list = new ArrayList<String>();
		Integer size = new Integer(2048);
		// Queries twice: the first call passes a null buffer with size, and only if it succeeds is
		// a size-byte buffer allocated for the second call.
		int result = softMethods.SKFEnumApplication(deviceHandle, null, size);
		if (result == 0) {

			byte[] resBuf = new byte[size];
			result = softMethods.SKFEnumApplication(deviceHandle, resBuf, size);
			if (result == 0) {
				resBuf = BufferUtils.copyOf(resBuf, size);

				// The buffer holds names separated by zero bytes
				byte[] dev = null;
				int j = 0;
				// Runs of non-zero bytes become names and zero bytes end them, so consecutive
				// zeros add nothing: A, 0, B, 0, 0 yields [A, B]. A run with no zero byte after it
				// at the end of the buffer is not added.
				for (int i = 0; i < resBuf.length; i++) {
					if (resBuf[i] != 0) {
						if (dev == null) {
							dev = new byte[size];
						}
						dev[j] = resBuf[i];
						j++;
					} else {
						if (dev != null) {
							list.add(new String(BufferUtils.copyOf(dev, j)));
							dev = null;
							j = 0;
						} else {
							continue;
						}
					}
				}
				return list;

			} else {
				// Errors from either query record the status in ProcessCode, log it and fall
				// through to the null return.
				ProcessCode.resultCode = result;
				ProcessCode.resultDesc = SoResultConstant
						.transferSOFResultVo(result).getResultDesc();
				LogUtil.logError("HSKF_EnumApplication", "SKFEnumApplication  "
						+ result);
			}
		} else {
			ProcessCode.resultCode = result;
			ProcessCode.resultDesc = SoResultConstant
					.transferSOFResultVo(result).getResultDesc();
			LogUtil.logError("HSKF_EnumApplication", "SKFEnumApplication  "
					+ result);
		}

		return null;
	}

	@Override
	public List HSKF_EnumDev(boolean b) {
		List list = new ArrayList();
		Integer size = new Integer(2048);
		byte[] result = new byte[size];
		// Unlike HSKF_EnumApplication, this makes a single call into a fixed 2048-byte buffer.
		int resultcode = softMethods.SKFEnumDev(b, result, size);
		if (resultcode != 0) {
			LogUtil.logError("HSKF_EnumDev", "SKFEnumDev  " + resultcode);
			return null;
		}
		result = BufferUtils.copyOf(result, size);

		// The buffer holds device names separated by zero bytes
		byte[] dev = null;
		int j = 0;
		// Same splitting as in HSKF_EnumApplication: each run of non-zero bytes becomes one device
		// name.
		for (int i = 0; i < result.length; i++) {
			if (result[i] != 0) {
				if (dev == null) {
					dev = new byte[size];
				}
				dev[j] = result[i];
				j++;
			} else {
				if (dev != null) {
					list.add(new String(BufferUtils.copyOf(dev, j)));
					dev = null;
					j = 0;
				} else {
					continue;
				}
			}

		}
		return list;
	}

	@Override
	public byte[] HSKF_ExtECCDecrypt(byte[] bytes, byte[] bytese) {
		return new byte[0];
	}

	@Override
	public byte[] HSKF_ExtECCEncrypt(byte[] pubKeyDer, byte[] plainData, int i) {

		ECCEncValueVo eccEncValueVo = new ECCEncValueVo();
		ECCPubKeyVo eccPubKeyVo = new ECCPubKeyVo();
		// A null pubKeyDer or a null plainData throws NullPointerException here or at the encrypt call,
		// rather than returning null.
		int resultCode = asn1Methods.SKFAsnSM2PubkeyToGM(pubKeyDer, pubKeyDer.length,
				eccPubKeyVo);
		if (resultCode != 0) {
			LogUtil.logError("HSKF_ExtECCEncrypt", "SKFAsnSM2PubkeyToGM  "
					+ resultCode);
			return null;
		}
		resultCode = softMethods.SKFExtECCEncrypt(eccPubKeyVo, plainData,
				plainData.length, eccEncValueVo);
		if (resultCode != 0) {
			LogUtil.logError("HSKF_ExtECCEncrypt", "SKFExtECCEncrypt  "
					+ resultCode);
			return null;
		}
		// The DER output buffer is the plaintext length plus 2048, so 100 bytes of plaintext give
		// a 2148-byte buffer; i is passed straight to SKFGMSM2CipherToAsn.
		Integer size = new Integer(plainData.length + 2048);
		byte[] cipherDer = new byte[size];
		resultCode = asn1Methods.SKFGMSM2CipherToAsn(eccEncValueVo, i,
				cipherDer, size);
		if (resultCode != 0) {
			LogUtil.logError("HSKF_ExtECCEncrypt", "SKFGMSM2CipherToAsn  "
					+ resultCode);
			return null;
		}
		cipherDer = BufferUtils.copyOf(cipherDer, size);
		return cipherDer;

	}

	@Override
	public byte[] HSKF_ExtECCSign(byte[] bytes, byte[] bytesee) {
		return null;

	}

	@Override
	public boolean HSKF_ExtECCVerify(byte[] bytes, byte[] bytese, byte[] bytesee) {

		return false;
	}

	@Override
	public byte[] HSKF_ExtRSAPubKeyOperation(byte[] bytes, byte[] bytese) {

		PubKeyVo pubKeyVo = new PubKeyVo();
		// Decodes the DER RSA public key in bytes, encrypts bytese with it and returns the output;
		// any non-zero status logs and returns null.
		int result = asn1Methods.SKFAsnRSAPubKeyToGM(bytes, bytes.length,
				pubKeyVo);
		if (result != 0) {
			LogUtil.logError("HSKF_ExtRSAPubKeyOperation",
					"SKFAsnRSAPubKeyToGM  " + result);
			return null;
		}
		// The output buffer is the input length plus 2048, so 256 input bytes give a 2304-byte
		// buffer.
		Integer size = new Integer(bytese.length + 2048);
		byte[] ppbData = new byte[size];
		result = softMethods.SKFExtRSAEncrypt(pubKeyVo, bytese, bytese.length,
				ppbData, size);
		if (result != 0) {
			LogUtil.logError("HSKF_ExtRSAPubKeyOperation", "SKFExtRSAEncrypt  "
					+ result);
			return null;
		}
		return BufferUtils.copyOf(ppbData, size);

	}

	@Override
	public byte[] HSKF_GenExtRSAKey(int i) {
		return null;
	}

	@Override
	public byte[] HSKF_GenRandom(int i) {
		// Allocates exactly i bytes, so a negative i throws NegativeArraySizeException before any
		// native call.
		byte[] bytes = new byte[i];
		int result = softMethods.SKFGenRandom(deviceHandle, bytes, i);
		if (result != 0) {
			LogUtil.logError("HSKF_GenRandom", "SKFGenRandom  " + result);
			return null;

		}
		return bytes;
	}

	@Override
	public DevInfoVo HSKF_GetDevInfo() {
		DevInfoVo devInfoVo = new DevInfoVo();
		int result = softMethods.SKFGetDevInfo(deviceHandle, devInfoVo);
		// A failure discards the object and returns null instead.
		if (result != 0) {
			LogUtil.logError("HSKF_GetDevInfo", "SKFGetDevInfo  " + result);
			devInfoVo = null;
		}
		return devInfoVo;
	}

	@Override
	public DeviceStateResult HSKF_GetDevState(String s) {

		DeviceStateResult deviceStateResult = new DeviceStateResult();
		// The status is stored in the result in both branches; only a non-zero status is logged.
		int result = softMethods.SKFGetDevState(s, null);
		if (result == 0) {
			deviceStateResult.setState(null);
		} else {
			LogUtil.logError("HSKF_GetDevState", "SKFGetDevState  " + result);
		}
		deviceStateResult.setResultCode(result);

		return deviceStateResult;
	}

	@Override
	public HskfResult HSKF_InitDevice(Context context, String s,
			int randomnumber, String s1) {
		HskfResult hskfResult = new HskfResult();
		String packageName = context.getPackageName();
		TelephonyManager tManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		SystemInfoUtil systemInfoUtil = new SystemInfoUtil(context);
		// The device is initialised with the app's package name and the IMEI from SystemInfoUtil,
		// along with the caller's s, randomnumber and s1 unchanged.
		String deviceId2 = systemInfoUtil.getIMEI();
		int result = softMethods.SKFInitDevice(packageName, deviceId2, s, randomnumber, s1);
		hskfResult.setResultCode(result);
		return hskfResult;
	}

	@Override
	public HSKF_Appliction HSKF_OpenApplication(String s) {
		Long apphandel = new Long(0);
		int result = softMethods.SKFOpenApplication(deviceHandle, s, apphandel);
		// The status is written to BufferUtils.lastResult before the check, so it is updated on
		// success as well as on failure.
		BufferUtils.lastResult = result;
		if (result != 0) {
			ProcessCode.resultCode = result;
			ProcessCode.resultDesc = SoResultConstant
					.transferSOFResultVo(result).getResultDesc();
			LogUtil.logError("HSKF_OpenApplication", "SKFOpenApplication  "
					+ result);
			return null;
		}
		return new ApplicationImpl(apphandel);

	}

	@Override
	public boolean HSKF_RSAVerify(byte[] bytes, byte[] bytese, byte[] bytesAA) {
		PubKeyVo pubKeyVo = new PubKeyVo();
		// Decodes the DER RSA public key, then passes bytese and bytesAA with their lengths to
		// SKFRSAVerify; the result is true only when both steps return 0.
		int result = asn1Methods.SKFAsnRSAPubKeyToGM(bytes, bytes.length,
				pubKeyVo);

		if (result != 0) {
			LogUtil.logError("HSKF_RSAVerify", "SKFAsnRSAPubKeyToGM  " + result);
			return false;
		}

		result = softMethods.SKFRSAVerify(pubKeyVo, bytese, bytese.length,
				bytesAA, bytesAA.length);

		if (result != 0) {
			LogUtil.logError("HSKF_RSAVerify", "SKFRSAVerify  " + result);
			return false;
		}
		return true;

	}

	@Override
	public HskfResult HSKF_SetLabel(String s) {
		HskfResult hskfResult = new HskfResult();

		return null;
	}

	@Override
	public HSKF_AgreeKey HSKF_SetSymmKey(byte[] bytes, int i) {
		Long keyHandle = new Long(0);
		// The key bytes and i are passed unchanged; on success the returned keyHandle is wrapped
		// in AgreeKeyImpl.
		int resutlcode = softMethods.SKFSetSymmKey(deviceHandle, bytes, i,
				keyHandle);
		if (resutlcode != 0) {
			LogUtil.logError("HSKF_SetSymmKey", "SKFSetSymmKey  " + resutlcode);
			return null;
		} else {
			return new AgreeKeyImpl(keyHandle);
		}
	}

}
