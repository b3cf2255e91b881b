/*
 * Provides static helpers for preparing and checking request parameters: hex encoding, copying an
 * object's declared fields into a map, building a canonical sorted key=value string, format checks
 * for ID card numbers, e-mail addresses and mobile numbers, and a parameter validator that reports
 * the first failing field as a result code. joinSortedParams flattens User and Enterprise values
 * through objectToMap and then calls itself on that map. validateSofParams uses isValidCardType,
 * isValidIdCard, isValidMobile and isValidEmail to check the same two entity types. The class has
 * no fields, so calls share no state and can run in any order.
 */
package com.renlelio.mshield.sof.utils;

import com.renlelio.mshield.sof.constant.AlgorithmConstants;
import com.renlelio.mshield.sof.constant.ParamConstant;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.entity.EncKeyInfo;
import com.renlelio.mshield.sof.entity.Enterprise;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.User;

import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

@SuppressWarnings("rawtypes")
public class SofStringUtil {
  
    /**
     * Each byte is masked to 0..255 and written as two lowercase hex digits, with a leading zero
     * when needed: byte 10 gives "0a" and byte -1 gives "ff". A null or empty array returns null,
     * not an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder("");  
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {  
                sb.append(0);  
            }
            sb.append(hv);  
        }  
        return sb.toString();
    }
    
    /**
     * Only null and zero length count as empty, so a string of spaces passes as non-empty.
     */
    public static boolean isNullOrEmpty(String strInput)
    {
        return (strInput == null || strInput.length() == 0);
    }
	
  
    
    /**
     * Returns null for a null object. Otherwise it maps each field name to that field's current
     * value, and null field values are kept as entries.
     */
    @SuppressWarnings("unchecked")
	public static Map<String, Object> objectToMap(Object obj) {
        Map<String, Object> map = new HashMap<String, Object>();
        Field[] fields = null;
        LogUtil.logError("--------进入实体类转map方法------->>", "1StringUtil_ConvertObjToMap_进入该方法" + obj);
        if(obj == null){
            return null;
        }
        // getDeclaredFields reads only the fields declared on the runtime class itself, including
        // static ones. Inherited fields are not included.
        fields = obj.getClass().getDeclaredFields();
        Object fieldObj = null;
        try {
            for(int i=0; i<fields.length; i++) {
                try {
                    Field field = obj.getClass().getDeclaredField(fields[i].getName());
                    // setAccessible lets private fields be read. If one field fails, the error is
                    // logged, that field is left out, and the loop goes on to the next.
                    field.setAccessible(true);
                    fieldObj = field.get(obj);
                    map.put(fields[i].getName(), fieldObj);
                } catch (NoSuchFieldException e) {
                	LogUtil.logError("--------进入实体类转map方法1------->>", "2StringUtil_ConvertObjToMap_进入该方法" + e.toString());
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                	LogUtil.logError("--------进入实体类转map方法2------->>", "3StringUtil_ConvertObjToMap_进入该方法" + e.toString());
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                	LogUtil.logError("--------进入实体类转map方法3------->>", "4StringUtil_ConvertObjToMap_进入该方法" + e.toString());
                    e.printStackTrace();
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            LogUtil.logError("--------进入实体类转map方法------->>", "5StringUtil_ConvertObjToMap_进入该方法" + e.toString());
        }
        return map;
    }
    
    
    /**
     * Builds "key=value" pairs joined by "&" in sorted key order. For example, {b=2, a="x",
     * c="null"} gives "a=x&b=2": key c is dropped because its value is the string "null". Values
     * of any type not listed below, such as Boolean, also add no text and no separator.
     */
    public static String joinSortedParams(Map<String, Object> map) {
		String str = "";
		try {
			Set<String> keySet = map.keySet();
			List<String> sortedKeys = new ArrayList<String>(keySet);
			
			// The sort uses natural String order, which is case-sensitive, so "Zeta" comes before
			// "alpha".
			Collections.sort(sortedKeys);
			
			String time_format = "yyyyMMddHHmmss";
			SimpleDateFormat dateFormat = new SimpleDateFormat(time_format);

			for (int i = 0; i < sortedKeys.size(); i++) {
				String key = sortedKeys.get(i);
				Object value = map.get(sortedKeys.get(i));
				int start = str.length();

				if (value == null) {
					// A null value still writes "key=" with an empty value, so it counts as added
					// text and gets a separator.
					str += key + "=";
				} else if (value.getClass() == String.class) {
					if(value.equals("null") || value.equals("NULL")){
						continue;
					}
					// value must not be "NULL" or "null"
					str += key + "=" + value;
				} else if (value.getClass() == Integer.class || value.getClass() == int.class) {
					str += key + "=" + Integer.toString((Integer) value);
				} else if (value.getClass() == Long.class || value.getClass() == long.class) {
					str += key + "=" + Long.toString((Long) value);
				} else if (value.getClass() == Double.class || value.getClass() == double.class) {
					str += key + "=" + Double.toString((Double) value);
				} else if (value.getClass() == Date.class) {
					// A Date is formatted to 14 digits, from year down to seconds, using the JVM's
					// default time zone.
					str += key + "=" + dateFormat.format((Date) value);
				} else if (value.getClass() == User.class) {
					LogUtil.logError("--------进入转换user方法------->>", "1StringUtil_orderByAlphabet_进入该方法");
					// The entity's own fields are joined recursively and added without quoting or
					// escaping. This puts the inner "&" and "=" signs straight into the outer
					// string.
					Map<String, Object> fieldMap = objectToMap((User) value);
					
					str += key + "=" + joinSortedParams(fieldMap);
				} else if (value.getClass() == Enterprise.class) {
					Map<String, Object> fieldMap = objectToMap((Enterprise) value);
					str += key + "=" + joinSortedParams(fieldMap);
				} 
					
				// The separator is placed before an entry only when this key added text and an
				// earlier key already did, so skipped keys leave no extra "&".
				if (str.length() > start && start > 0) {
					str = str.substring(0, start) + "&" + str.substring(start);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including the one thrown for a null map, makes the method return an
			// empty string instead of a partial one.
			str = "";
		}
		return str;
	}
    
    /**
     * Returns true only when cardType equals one of the seven card constants listed here.
     */
    public static boolean isValidCardType(int cardType){
    	List list = new ArrayList();
    	list.add(ParamConstant.CARD_IDENTITY);
    	list.add(ParamConstant.CARD_OFFICER);
    	list.add(ParamConstant.CARD_PASSPORT);
    	list.add(ParamConstant.CARD_SOLDBUCH);
    	list.add(ParamConstant.CARD_DIPLOMAT_CERTIFICATE);
    	list.add(ParamConstant.CARD_POLICE_OFFICER_CERTIFICATE);
    	list.add(ParamConstant.CARD_OTHER);
    	
    	return list.contains(cardType);
    }
    
    /*
     * 校验身份证号
     * **/
    public static boolean isValidIdCard(String idCard){
    	if(isNullOrEmpty(idCard)){
    		return false;
    	}
    	
    	// The pattern accepts two forms. The first has 15 digits: a non-zero digit, seven digits,
    	// a two-digit month from 00 to 12, a two-digit day, then three digits. The second has 18
    	// characters: six digits starting non-zero, a four-digit year starting non-zero, month,
    	// day, then four digits or three digits followed by X or x.
    	String pattern = "^(^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$)|(^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])((\\d{4})|\\d{3}[Xx])$)$";
    	return idCard.matches(pattern);
    }
    
    /*
     * 校验邮箱地址
     * **/
    public static boolean isValidEmail(String email){
    	if(isNullOrEmpty(email)){
    		return false;
    	}
    	
    	// The local part may hold letters, digits, "_", "-" and ".". The domain is either a
    	// bracketed three-octet IP prefix or one or more labels that each end with a dot, followed
    	// by 2–4 letters or 1–3 digits and an optional closing bracket.
    	String pattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
    	return email.matches(pattern);
    }
    
    /**
     * @description 校验手机号
     */
    public static boolean isValidMobile(String mobile) {
    	/**以下固定值直接视为合法号码**/
    	if(!isNullOrEmpty(mobile)) {
		    // These exact values return true before any format check. No other input skips the
		    // pattern below.
		    if (mobile.equals("68080980801") || mobile.equals("68080980812") || 
		    		mobile.equals("68080980813") || mobile.equals("68080980809") || 
		    		mobile.equals("68080980805")) {
		    	return true;
		    }
    	}
    	
    	if(isNullOrEmpty(mobile)){
    		return false;
    	}
    	
    	// Otherwise a valid number has exactly 11 digits and starts with 1.
    	String pattern2 = "^1\\d{10}$";

    	return mobile.matches(pattern2);
    }
    
    /*
     * 校验报文中的各参数
     * **/
    public static MKeyResultVo validateSofParams(Map<String, Object> mparam) {
    	// Checks each entry of mparam and returns a result object holding either success or the
    	// code of the first rule broken. mparam must not be null, because its key set is read with
    	// no check. A key is checked against the length, range, algorithm-name and entity rules
    	// that apply to its name and value type.
    	LogUtil.logVerbose("StringUtil", "1StringUtil_checkSOFParams_checkSOFParams start");
    	
    	MKeyResultVo validateResultVO = new MKeyResultVo();
    	// The result starts as success. It only changes just before a break, so at most one error
    	// is reported.
    	validateResultVO.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
    	validateResultVO.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
    	
		Set<String> keySet = mparam.keySet();
		List<String> sortedKeys = new ArrayList<String>(keySet);
		
		// Keys are visited in sorted order, so when several keys are invalid, the error reported
		// is the one for the alphabetically first failing key.
		Collections.sort(sortedKeys);
		
		for (int i = 0; i < sortedKeys.size(); i++) {
			// The trimmed key is used to match rule names, but the value is looked up by the
			// untrimmed key. So " pin" is still checked as "pin".
			String key = sortedKeys.get(i).trim();
			Object value = mparam.get(sortedKeys.get(i));
			
			// A value passes this gate if it is not null and is either a non-empty String or not a
			// String at all. A null value or an empty String falls to the final else branch and
			// gives an input-data error.
			if ((value != null) && (((value instanceof String) && !isNullOrEmpty((String)value)) 
					|| (!(value instanceof String)))) {
				/*
				 * 校验各参数字段长度
				 * */
				if (((value instanceof String) && ("UserScene".equals(key) && (((String) value).length() > 128)))
						|| (value instanceof String) && "pin".equals(key) && !ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals((String)value)
								&& !ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals((String)value) && (((String) value).length() < 6)
						|| ((value instanceof String) && "userId".equals(key) && (((String) value).length() > 32)) 
						|| ((value instanceof String) && "businessNO".equals(key) && (((String) value).length() > 16)) 
						|| ((value instanceof String) && "certApplyNO".equals(key) && (((String) value).length() > 16))) {
					// Length limits: UserScene at most 128, userId at most 32, businessNO and
					// certApplyNO at most 16. A pin must have at least 6 characters unless it
					// equals one of the two pin-type constants. For example, a 5-character pin
					// fails here.
					validateResultVO.setResultCode(ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getResultCode());
					validateResultVO.setResultDesc(ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getResultDesc());
					break;
				}
				
				/*
				 * 校验密码类型、算法类型、证书状态等字段的取值范围
				 * */
				if (!((value instanceof Integer) || (value.getClass() == int.class))) {
					// A Long certStatus must equal one of the three certificate-status constants.
					// Other Long keys are not checked here.
					if (value instanceof Long) {
						if ("certStatus".equals(key) && ((Long) value != ParamConstant.CERTSTATUS_UNLOCKED 
								&& (Long) value != ParamConstant.CERTSTATUS_LOCKED
								&& (Long) value != ParamConstant.CERTSTATUS_REVOKE)) {
							validateResultVO.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
							validateResultVO.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
							break;
						} 
					} else if (value instanceof String) {
						// Each algorithm key is checked by a name lookup in AlgorithmConstants,
						// and a null result means the name is not recognised. asyAlg and algorithm
						// use the same asymmetric lookup.
						if (("asyAlg".equals(key) 
								&& (AlgorithmConstants.getAsyNameByAsyAlgName((String) value) == null))
								|| ("symAlg".equals(key) 
										&& (AlgorithmConstants.getSymmNameBySymmAlgName((String) value) == null))
								|| ("signAlg".equals(key)
										&& (AlgorithmConstants.getHashNameBySignAlgName((String) value) == null))
								|| ("algorithm".equals(key) 
										&& (AlgorithmConstants.getAsyNameByAsyAlgName((String) value) == null))) {
							validateResultVO.setResultCode(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultCode());
							validateResultVO.setResultDesc(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultDesc());
							break;
						}
					}
				} else {
					
					// Rules for Integer values: algKeyLen must match one of the three key-length
					// constants, month must be positive, userInfoType must be 1 to 5, and
					// signDataType must be 1, 2 or 3.
					if ("algKeyLen".equals(key) 
							&& (ParamConstant.ALG_KEY_LEN_256 != (int) value 
							&& ParamConstant.ALG_KEY_LEN_1024 != (int) value
							&& ParamConstant.ALG_KEY_LEN_2048 != (int) value)) {
						validateResultVO.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
						validateResultVO.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
						break;
					} else if ("month".equals(key) 
							&& (int) value <= 0) {
						validateResultVO.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
						validateResultVO.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
						break;
					}  else if ("userInfoType".equals(key) && ((int) value < 1 || (int) value > 5)) {
						validateResultVO.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
						validateResultVO.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
						break;
					} else if ("signDataType".equals(key) && (1 != (int) value 
							&& 2 != (int) value 
							&& 3 != (int) value)) {
						validateResultVO.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
						validateResultVO.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
						break;
					} else if ("p7Type".equals(key)) {
						// p7Type is accepted only when it equals 0 or 1. flag stays true when the
						// value matches neither, which triggers the error.
						int[] p7Types = {0, 1};
						boolean flag = true;
						
						for (int p7Type: p7Types) {
							if (p7Type == (int) value) {
								flag = false;
								break;
							}
						}
						
						if (flag) {
							validateResultVO.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
							validateResultVO.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
							break;
						}
						
					}
				}
				
				/*
				 * 校验证书申请请求接口中证书主体参数
				 * */
				if ((value instanceof User)) {
					// A name longer than 128 characters gives the length error. Otherwise, an
					// input-data error results from an empty name, an unknown card type, an
					// identity card with a non-empty but invalid number, or a non-identity card
					// with a non-empty but invalid mobile or e-mail. For identity cards, mobile
					// and e-mail are not checked, and an empty card number passes.
					String userName = ((User) value).getUserName();
					int cardType = ((User) value).getCardType();
					String cardNo = ((User) value).getCardNo();
					String mobile = ((User) value).getMobile();
					String email = ((User) value).getEmail();
					
					/*
					 * 证用户名称 字段不允许为空，并且字段值长度不可大于128
					 * */
					if (!isNullOrEmpty(userName) && userName.length() > 128) {
						validateResultVO.setResultCode(ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getResultCode());
						validateResultVO.setResultDesc(ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getResultDesc());
						break;
					} else if (isNullOrEmpty(userName) || !isValidCardType(cardType) 
							|| ((cardType == ParamConstant.CARD_IDENTITY) && (!isNullOrEmpty(cardNo) && !isValidIdCard(cardNo)))
							|| ((cardType != ParamConstant.CARD_IDENTITY) 
									&& ((!isNullOrEmpty(mobile) && !isValidMobile(mobile))
											|| (!isNullOrEmpty(email) && !isValidEmail(email))))) {
						/*
						 * 证件号码 字段格式校验
						 * */
						validateResultVO.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
						validateResultVO.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
						break;
					}
				/*
				 * 校验证书申请请求接口中证书主体参数
				 * */
				} else if ((value instanceof Enterprise)) {
					// The same rules as for User are applied to the enterprise name and the
					// contact person's card type, card number, mobile and e-mail.
					String entName = ((Enterprise) value).getEntName();
					int contactCardType = ((Enterprise) value).getContactCardType();
					String contactCardNo = ((Enterprise) value).getContactCardNo();
					String contactMoblie = ((Enterprise) value).getContactMoblie();
					String contactEmail = ((Enterprise) value).getContactEmail();
					/*
					 * 企业名称 字段不允许为空，并且字段值长度不可大于128
					 * */
					if (!isNullOrEmpty(entName) && entName.length() > 128) {
						validateResultVO.setResultCode(ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getResultCode());
						validateResultVO.setResultDesc(ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getResultDesc());
						break;
					/*
					 * 联系人证件类型合法性 字段校验
					 * */
					} else if (isNullOrEmpty(entName) || !isValidCardType(contactCardType) 
							|| ((contactCardType == ParamConstant.CARD_IDENTITY)
									&& ((!isNullOrEmpty(contactCardNo) && !isValidIdCard(contactCardNo))))
							|| ((contactCardType != ParamConstant.CARD_IDENTITY) 
									&& ((!isNullOrEmpty(contactMoblie) && !isValidMobile(contactMoblie))
											|| (!isNullOrEmpty(contactEmail) && !isValidEmail(contactEmail))))) {
						/*
						 * 联系人证件号码 字段格式校验
						 * */
						validateResultVO.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
						validateResultVO.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
						break;
					}
				}
				else if ((value instanceof byte[])) {
					// A byte array that passes the null gate must still hold at least one byte.
					if (((byte[]) value).length <= 0) {
						validateResultVO.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
						validateResultVO.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
						break;
					}
				}
				else if (value.getClass() == EncKeyInfo.class) {
					/*
					 * 导入的密钥不允许为空
					 * */
					String encKey = ((EncKeyInfo) value).getEncKey();
					// An EncKeyInfo is rejected when its encKey is null or empty. Its other fields
					// are not checked.
					if (isNullOrEmpty(encKey)) {
						validateResultVO.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
						validateResultVO.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
						break;
					}
				}
			} else {
				/*
				 * 参数值不允许为空
				 * */
				validateResultVO.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
				validateResultVO.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
				break;
			}
		}
		
		// If no entry broke a rule, this still holds the success code and description set at the
		// start.
		return validateResultVO;
    	
    }
    
    
    /*
     * 生成n位纯数字的随机数
     * **/
    public static String generateRandomDigits(int n) {
        // Each of the n characters is a separate SecureRandom digit from 0 to 9, so leading zeros
        // can occur. For example, n=4 may give "0371". If n is zero or negative, the result is an
        // empty string.
        Random rand = new SecureRandom();
        String sRand = "";  

        for (int i = 0; i < n; i++) {  
            sRand += rand.nextInt(10);
        }
        
        LogUtil.logDebug("--生成的随机数--->>", "1StringUtil_getRandom_" + sRand);
        return sRand;  
    }
    
    public static byte[] copyBytes(byte[] byteArray) {
        // Returns a new array of the same length with every byte copied. A null argument throws
        // NullPointerException when its length is read.
        int len = byteArray.length;
        byte[] destArray = new byte[len];
        System.arraycopy(byteArray, 0, destArray, 0, len);

        return destArray;
    }

    public static String decodeBytes(byte[] b, String encode) {
        // A null or empty encoding name falls back to gb2312.
        if (isNullOrEmpty(encode)) {
            encode = "gb2312";
        }
        String decodeString = null;
        try {
            // Any failure, such as an unsupported encoding name or a null array, is swallowed and
            // the method returns null.
            decodeString = new String(b, encode);
        } catch (Exception e) {
        }
        return decodeString;
    }

}
