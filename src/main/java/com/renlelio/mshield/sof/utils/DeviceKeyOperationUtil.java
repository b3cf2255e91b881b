/*
 * Turns request bytes into encrypted, signed JSON and decrypts and verifies responses, using a
 * soft HSKF device. Both encrypt and decrypt first call openContainer. It opens a fixed
 * application, checks its PIN, opens a fixed container and exports its public key. It also
 * requires a stored equipment id. The opened handles stay in static fields that the rest of each
 * call uses. Every result comes back as a NetResultVo carrying a NET_OK or NET_PARAM_ADD_FAILURE
 * code.
 */
package com.renlelio.mshield.sof.utils;

import android.content.Context;
import android.util.Base64;

import com.renlelio.mshield.hskf.constant.HskfConstants;
import com.renlelio.mshield.hskf.container.SoftDeviceImpl;
import com.renlelio.mshield.hskf.result.HskfSessionKeyData;
import com.renlelio.mshield.hskf.interfaces.HSKF_AgreeKey;
import com.renlelio.mshield.hskf.interfaces.HSKF_Appliction;
import com.renlelio.mshield.hskf.interfaces.HSKF_Container;
import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.hskf.interfaces.HSKF_Digest;
import com.renlelio.mshield.sof.constant.NetResultConstant;
import com.renlelio.mshield.sof.utils.network.entity.NetResultVo;
import com.renlelio.mshield.sof.utils.network.entity.ResponseVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设备密钥操作工具类
 */
public class DeviceKeyOperationUtil {
	/**
	 * openContainer reassigns this static on every call, so each encrypt or decrypt uses the
	 * handle from its own latest open.
	 */
	private static HSKF_Container container;

	/**
	 * This is kept after openContainer so encrypt can call HSKF_ClearSecureState on the same
	 * application after signing.
	 */
	private static HSKF_Appliction application;

	private static String LOG_TAG = "DeviceKeyOperationUtil";

	/**
	 * This holds the symmetric key handle from the latest encrypt or decrypt, and each call
	 * replaces it before using it.
	 */
	private static HSKF_AgreeKey symmKey;

	private static NetResultVo openContainer(Context context){
		LogUtil.logDebug(LOG_TAG,"1DeviceKeyOperationUtil_openContainer_设备容器打开中...");
		NetResultVo result = new NetResultVo();
		HSKF_Device device =  SoftDeviceImpl.getInstance();
			List<String> applications = device.HSKF_EnumApplication();
			LogUtil.logDebug(LOG_TAG,"2DeviceKeyOperationUtil_openContainer_设备应用枚举");
			// Each step is nested. Any null or nonzero result skips to the shared failure result
			// after the if chain, with code NET_PARAM_ADD_FAILURE.
			if (applications != null && applications.contains(HskfConstants.APPLICATION_NAME)) {
				application = device.HSKF_OpenApplication(HskfConstants.APPLICATION_NAME);
				LogUtil.logDebug(LOG_TAG,"3DeviceKeyOperationUtil_openContainer_设备应用打开");
				if (application != null) {
					LogUtil.logDebug(LOG_TAG,"4DeviceKeyOperationUtil_openContainer_设备PIN验证");
					// HSKF calls here signal success with result code 0.
					if (application.HSKF_VerifyPIN(HskfConstants.PIN_TYPE,
							HskfConstants.PIN_CODE).getResultCode() == 0) {
						List<String> containers = application
								.HSKF_EnumContainer();
						LogUtil.logDebug(LOG_TAG,"5DeviceKeyOperationUtil_openContainer_设备容器枚举");
						if (containers != null
								&& containers.contains(HskfConstants.CONTAINER_NAME)) {
							container = application
									.HSKF_OpenContainer(HskfConstants.CONTAINER_NAME);
							LogUtil.logDebug(LOG_TAG,"6DeviceKeyOperationUtil_openContainer_设备容器打开");
							if (container != null) {
								byte[] publicKey = container
										.HSKF_ExportPublicKey(true);
								LogUtil.logError(LOG_TAG,"7DeviceKeyOperationUtil_openContainer_设备公钥获取");

								// Success needs an exported public key and a stored equipment id
								// other than "fffffffff". A device whose id file was never written
								// fails here even when the container opened.
								if (publicKey != null
										&&!CipherEquipmentIdFileUtil.getCipherEquipmentId(context).equals("fffffffff")) {
									LogUtil.logDebug(LOG_TAG,"8DeviceKeyOperationUtil_openContainer_设备容器打开成功");
									result.setResultCode(NetResultConstant.NET_OK.getResultCode());
									result.setResultDesc(NetResultConstant.NET_OK.getResultDesc());
									// The public key is stored Base64 without line wrapping.
									// encrypt decodes it again as the key for its digest.
									result.setEncpuublickey(Base64.encodeToString(publicKey, Base64.NO_WRAP));
									return result;
								}
							}
						}
					}
				}
			}
		LogUtil.logError(LOG_TAG,"9DeviceKeyOperationUtil_openContainer_2DeviceKeyOperationUtil_checkTime_设备容器打开失败");
		result.setResultCode(NetResultConstant.NET_PARAM_ADD_FAILURE.getResultCode());
		result.setResultDesc(NetResultConstant.NET_PARAM_ADD_FAILURE.getResultDesc());
		return result;
	}

	/**
	 * 对于网络请求响应数据的解密
	 * 
	 * @param context
	 *            上下文对象
	 * @param responseStr
	 *            网络请求的响应数据
	 * @return 包含消息和请求结果的对象
	 */
	public static NetResultVo decrypt(Context context, String responseStr) {
		NetResultVo result = new NetResultVo();
		try {
			JSONObject responseObj = new JSONObject(responseStr);
			// Only ResponseVo fields whose names match JSON keys are filled, and any others stay
			// unset.
			ResponseVo kihVo = (ResponseVo) JsonOperation.json2Object(
					responseObj, ResponseVo.class);// 只解析这些key所对应的值

			HSKF_Device device =  SoftDeviceImpl.getInstance();

			result = openContainer(context);
			// Any openContainer failure is returned unchanged, with its code and description.
			if (!result.getResultCode().equals("0000"))
				return result;

			byte[] symmkey;
			LogUtil.logDebug(LOG_TAG, "decrypt 设备公钥加密密文："
					+ kihVo.getkInfo());
			// kInfo holds the session key encrypted for this device. The container's private key
			// recovers the raw symmetric key bytes, which HSKF_SetSymmKey then loads.
			symmkey = container.HSKF_DecryptBySM2SignPriKey(Base64.decode(
					kihVo.getkInfo(), Base64.NO_WRAP));
			LogUtil.logDebug(LOG_TAG, "decrypt 设备私钥解密");
			if (symmkey != null) {
				LogUtil.logDebug(LOG_TAG, "decrypt 对称密钥长度："+symmkey.length);
				symmKey = device.HSKF_SetSymmKey(symmkey,
						HskfConstants.SYMM_ALG_ID);
				LogUtil.logDebug(LOG_TAG, "decrypt 获取对称操作句柄");
				if (symmKey != null) {
					LogUtil.logDebug(LOG_TAG, "decrypt 摘要初始化");
					byte[] iv = new byte[0];
					// An empty IV and zero arguments are passed here, the same values encrypt
					// passes to HSKF_EncryptInit.
					if (symmKey.HSKF_DecryptInit(iv, 0, 0).getResultCode() == 0) {
						byte[] ByteOut = symmKey.HSKF_Decrypt(Base64.decode(
								kihVo.getEntcyInfo().getBytes(),
								Base64.NO_WRAP));
						LogUtil.logDebug(LOG_TAG, "decrypt 数据对称解密");
						if (ByteOut != null) {
							// The plaintext is decoded with the platform default charset and
							// re-encoded the same way into byteOut on success.
							String responseTxt = new String(ByteOut);// 原明文
							LogUtil.logVerbose(LOG_TAG, "---------> 解密出来的原文： "+responseTxt);
							// 使用响应验签公钥初始化摘要算法
							HSKF_Digest digest1;
							// The response signature is checked against the server key
							// SecureNetworkUtils.responseVerifyKey, not the device key. The digest
							// is initialised with that key and the same fixed byte string encrypt
							// uses, and HSKF_ECCVerify then checks signInfo over that digest.
							byte[] _signPubKey = Base64.decode(
									SecureNetworkUtils.responseVerifyKey
											.getBytes(), Base64.NO_WRAP);
							digest1 = device.HSKF_DigestInit(
									HskfConstants.DIGEST_ALG_ID, _signPubKey,
									"1234567812345678".getBytes());
							LogUtil.logDebug(LOG_TAG, "decrypt 摘要初始化");
							if (digest1 != null) {
								byte[] digest = digest1
										.HSKF_Digest(ByteOut);// 对原文进行摘要运算
								LogUtil.logDebug(LOG_TAG, "decrypt 进行原文摘要");
								if (digest != null) {
									LogUtil.logDebug(LOG_TAG, "decrypt 进行原文验签");
									boolean flag = device.HSKF_ECCVerify(
											_signPubKey,
											digest,
											Base64.decode(kihVo.getSignInfo()
													.getBytes(), Base64.NO_WRAP));// 对原文数据进行验签
									// Only a passing signature check returns success. If
									// verification fails, the decrypted plaintext is dropped and
									// the generic failure result comes back.
									if (flag) {
										LogUtil.logDebug(LOG_TAG, "---------> 解密成功结束 ");
										result.setResultCode(NetResultConstant.NET_OK.getResultCode());
										result.setResultDesc(NetResultConstant.NET_OK.getResultDesc());
										result.setByteOut((responseTxt).getBytes());
										return result;
									}
								}
							}
						}
					}
				}

			}

		} catch (Exception e) {
			// An exception from parsing or any device call is printed, then falls through to the
			// failure code below. That code overwrites the success code openContainer may have
			// set.
			e.printStackTrace();
		}
		LogUtil.logError(LOG_TAG, "decrypt 解密失败");
		result.setResultCode(NetResultConstant.NET_PARAM_ADD_FAILURE.getResultCode());
		result.setResultDesc(NetResultConstant.NET_PARAM_ADD_FAILURE.getResultDesc());
		return result;
	}

	public static NetResultVo encrypt(Context context, byte[] ByteIn) {
		NetResultVo result = new NetResultVo();
			try {
				HSKF_Device device =  SoftDeviceImpl.getInstance();

				result = openContainer(context);
				String ret = result.getResultCode();
				if (!ret.equals(NetResultConstant.NET_OK.getResultCode()))
					return result;

				// 使用设备公钥初始化摘要算法
				HSKF_Digest digest1;
				// Side effect: the device public key is published to
				// SecureNetworkUtils.signPublicKey. The digest then uses the device's own key,
				// while decrypt uses the server's.
				SecureNetworkUtils.signPublicKey = result.getEncpuublickey();
				//设备公钥
				byte[] _signPubKey = Base64.decode(SecureNetworkUtils.signPublicKey.getBytes(), Base64.NO_WRAP);
				digest1 = device.HSKF_DigestInit(HskfConstants.DIGEST_ALG_ID, _signPubKey, "1234567812345678".getBytes());
				LogUtil.logVerbose(LOG_TAG, "1DeviceKeyOperationUtil_encryption_"+"encryption 摘要初始化");
				if (digest1 != null) {
					byte[] digest = digest1.HSKF_Digest(ByteIn);//对原文进行摘要运算
					LogUtil.logVerbose(LOG_TAG, "2DeviceKeyOperationUtil_encryption_"+"encryption 原文进行摘要");

					if (digest != null) {
						String digestString = Base64.encodeToString(digest, Base64.NO_WRAP);//摘要值Base64编码
						LogUtil.logDebug(LOG_TAG, "3DeviceKeyOperationUtil_encryption_"+"encryption 摘要值："+digestString);
						// The container signs the digest, not the raw input.
						byte[] signMess = container.HSKF_ECCSignData(digest);//对原文进行签名
						LogUtil.logDebug(LOG_TAG, "4DeviceKeyOperationUtil_encryption_"+"encryption 原文进行签名");

						if (signMess != null) {
							//签名值Base64编码
							String signature = new String(Base64.encode(signMess,Base64.NO_WRAP));

							//清除安全状态
							application.HSKF_ClearSecureState();

							//生成并导出密文会话密钥
							byte[] pub = Base64.decode(SecureNetworkUtils.sessionKeyBlob.getBytes(), Base64.NO_WRAP);
							final HskfSessionKeyData skd = container.HSKF_ECCExportSessionKey(
									HskfConstants.SYMM_ALG_ID, pub, SecureNetworkUtils.sessionKeyFlag);
							LogUtil.logVerbose(LOG_TAG, "5DeviceKeyOperationUtil_encryption_"+"encryption 生成并导出密文会话密钥");
							LogUtil.logDebug(LOG_TAG, "6DeviceKeyOperationUtil_encryption_"+"encryption 会话密钥密文："+ Base64.encodeToString(skd.getData(),
									Base64.NO_WRAP));
							if (skd.getResultCode() == 0) {
								symmKey = skd.getAgreeKey();
								//使用对称密钥初始化加密操作
								byte[] iv = new byte[0];
								LogUtil.logVerbose(LOG_TAG, "7DeviceKeyOperationUtil_encryption_"+"encryption 加密初始化");
								if (symmKey.HSKF_EncryptInit(iv, 0, 0).getResultCode() == 0) {
									//使用对称密钥进行加密
									byte[] msg = symmKey.HSKF_Encrypt(ByteIn);//对原文进行对称加密
									LogUtil.logVerbose(LOG_TAG, "8DeviceKeyOperationUtil_encryption_"+"encryption 进行对称加密");
									if (msg != null) {
										//读取设备标识
										String cipherEquipmentId = CipherEquipmentIdFileUtil.getCipherEquipmentId(context);
										//密文Base64编码
										String entcyInfo = new String(Base64.encode(msg, Base64.NO_WRAP));
										//密钥密文Base64编码
										String kInfo = new String(Base64.encode(skd.getData(), Base64.NO_WRAP));

										//根据密文构造网络请求数据
										Map<String, Object> requestMap = new HashMap<String, Object>();
										// Three of these keys, entcyInfo, kInfo and signInfo,
										// match the fields decrypt reads from a response. The
										// output looks like
										// {"cipherEquipmentId":"…","entcyInfo":"…","kInfo":"…","signInfo":"…"}.
										requestMap.put("cipherEquipmentId", cipherEquipmentId);
										requestMap.put("entcyInfo", entcyInfo);
										requestMap.put("kInfo", kInfo);
										//原文签名
										requestMap.put("signInfo", signature);
										// All values are plain strings, so map2Json passes them
										// straight to the JSONObject constructor.
										String requestEntcyStr = JsonOperation.map2Json(requestMap).toString();

										LogUtil.logDebug(LOG_TAG, "9DeviceKeyOperationUtil_encryption_"+"encryption 加密成功");

										LogUtil.logVerbose(LOG_TAG, "10DeviceKeyOperationUtil_encryption_"+"encryption 加密结果："+requestEntcyStr);
										result.setResultCode(NetResultConstant.NET_OK.getResultCode());
										result.setResultDesc(NetResultConstant.NET_OK.getResultDesc());
										result.setStringOut(requestEntcyStr);
										return result;
									}
								}
							}
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This is the shared failure exit for every null, nonzero or exception path after
			// openContainer succeeds.
			LogUtil.logError(LOG_TAG,"11DeviceKeyOperationUtil_encryption_encryption 加密失败");
			result.setResultCode(NetResultConstant.NET_PARAM_ADD_FAILURE.getResultCode());
			result.setResultDesc(NetResultConstant.NET_PARAM_ADD_FAILURE.getResultDesc());
			return result;

	}
}
