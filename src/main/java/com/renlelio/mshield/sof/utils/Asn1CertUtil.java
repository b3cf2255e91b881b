/*
 * Wraps one shared ASN1Methods native helper to read certificate fields into a CertInfo and to
 * build and parse PKCS#7 envelopes and signatures. Every method gives the native call fixed-size
 * byte buffers and Integer length values, then Base64-encodes or copies the leading bytes of those
 * buffers. On failure a method returns null, or leaves a field unset, instead of throwing.
 * getInstance must be called first because it is the only way to obtain the object that carries
 * these methods.
 */
package com.renlelio.mshield.sof.utils;

import app.util.Base64Utils;
import com.renlelio.SecureCredential.CoreComponent.ASN1Methods;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.entity.CertInfo;
import com.renlelio.mshield.sof.entity.P7EnvDataInfo;
import com.renlelio.mshield.sof.entity.P7SignDataInfo;

public class Asn1CertUtil {

	/**
	 * Created on the first getInstance call and returned unchanged afterwards.
	 */
	private static Asn1CertUtil instance = null;

	/**
	 * Static and shared by every instance; the constructor assigns it the first time it runs.
	 */
	private static ASN1Methods asn1Methods = null;

	/**
	 * Fetches ASN1Methods only when no earlier construction has already set it.
	 */
	private Asn1CertUtil(){
		if(asn1Methods == null){
			asn1Methods = ASN1Methods.getInstance();
		}
	}

	/**
	 * The first call builds the instance, and every later call returns that same object.
	 */
	public static Asn1CertUtil getInstance(){
		if(instance == null){
			instance = new Asn1CertUtil();
		}
		return instance;
	}


	/**
	 * @Description: 解析证书项
	 */
	public CertInfo parseCertInfo(byte[] cert) {

		CertInfo vlbCertInfo = new CertInfo();
		// Passed as the buffer length for each item and matches the 300-byte parseItem array, so
		// at most 300 bytes are copied per item.
		Integer buflen = (Integer)300;
		String base64EncodeString;

		// The switch below chooses a setter by position i, not by code, so reordering this array
		// changes which CertInfo field gets each value; for example, i = 2 is code 505 and goes
		// through date formatting.
		int[] certitem = new int[] {
				501,//版本号1
				502,//序列号2
				505,//起始日期3
				506,//结束日期4
				508,//公钥5
				507,//通用名6
				509,//颁发者CN7
				510,//颁发者O8
				511,//颁发者OU9
				512,//证书持有者CN10
				513,//证书持有者O11
				514,//证书持有者OU12
				515,//证书持有者EMAIL13
				517,//证书颁发者所在地14
				518,//证书颁发者省份15
				519,//证书颁发者邮箱16
				520,//证书持有者所在地17
				521,//证书持有者省份18
				522};//证书算法标识符19
		// An item whose native call does not return SAR_OK is skipped, so its CertInfo field stays
		// at its default.
		for (int i = 0; i < certitem.length; i++) {
			byte[] parseItem = new byte[300];
			Integer result = asn1Methods.SKFGetCertItem(cert, cert.length, certitem[i], parseItem, buflen);
			if (result == ResultCodeConstant.SAR_OK.getResultCode()) {
				// Copies only the first buflen bytes, so the string and hex conversions below do
				// not see the rest of the 300-byte buffer.
				byte[] oneitem = new byte[buflen];
				System.arraycopy(parseItem, 0, oneitem, 0, buflen);
				if (oneitem != null && oneitem.length > 0) {
					switch (i) {
						case 0:
							// Version and serial are stored as hex text of the raw bytes, not
							// decoded as characters.
							vlbCertInfo.setVersion(""+SofStringUtil.bytesToHex(oneitem));
							LogUtil.logError("---解析证书信息项----->>", "1ASN1MethodsUtil_analyzeCert_" + "---版本号--->>>" + SofStringUtil.bytesToHex(oneitem));
							break;
						case 1:
							vlbCertInfo.setSerial(SofStringUtil.bytesToHex(oneitem));
							LogUtil.logError("---解析证书信息项----->>", "2ASN1MethodsUtil_analyzeCert_" + "---序列号--->>>" + SofStringUtil.bytesToHex(oneitem));
							break;
						case 2:
							// Start and end dates pass through formatCertDate with a null format,
							// which selects its default pattern.
							String startDate = DateTimeUtil.formatCertDate(new String(oneitem),null);
							vlbCertInfo.setStartDate(startDate);
							LogUtil.logError("---解析证书信息项----->>", "3ASN1MethodsUtil_analyzeCert_" + "---起始日期--->>>" + startDate);
							break;
						case 3:
							String endDate = DateTimeUtil.formatCertDate(new String(oneitem),null);
							vlbCertInfo.setEndDate(endDate);
							LogUtil.logError("---解析证书信息项----->>", "4ASN1MethodsUtil_analyzeCert_" + "---结束日期--->>>" + endDate);
							break;
						case 4:
							try {
								// The public key is Base64 of the first buflen bytes; if encoding
								// throws, the break skips both the log and the setter.
								base64EncodeString = Base64Utils.encodeLength(parseItem, (int)buflen);
							} catch (Exception e) {
								break;
							}
							LogUtil.logError("---解析证书信息项----->>", "5ASN1MethodsUtil_analyzeCert_" + "---公钥--->>>" + base64EncodeString);
							vlbCertInfo.setPublicKey(base64EncodeString);
							break;
						case 5:
							// Cases 5 to 18 decode the bytes with the platform default charset.
							base64EncodeString = new String(oneitem);
							LogUtil.logError("---解析证书信息项----->>", "6ASN1MethodsUtil_analyzeCert_" + "---commonname--->>>" + base64EncodeString);
							vlbCertInfo.setSubjectCN(base64EncodeString);
							break;
						case 6:
							base64EncodeString = new String(oneitem);
							LogUtil.logError("---解析证书信息项----->>", "6ASN1MethodsUtil_analyzeCert_" + "---证书颁发者CN--->>>" + base64EncodeString);
							vlbCertInfo.setIssuer_cn(base64EncodeString);
							break;
						case 7:
							base64EncodeString = new String(oneitem);
							LogUtil.logError("---解析证书信息项----->>", "6ASN1MethodsUtil_analyzeCert_" + "---证书颁发者O--->>>" + base64EncodeString);
							vlbCertInfo.setIssuer_o(base64EncodeString);
							break;
						case 8:
							base64EncodeString = new String(oneitem);
							LogUtil.logError("---解析证书信息项----->>", "6ASN1MethodsUtil_analyzeCert_" + "---证书颁发者OU--->>>" + base64EncodeString);
							vlbCertInfo.setIssuer_ou(base64EncodeString);
							break;
						case 9:
							base64EncodeString = new String(oneitem);
							LogUtil.logError("---解析证书信息项----->>", "6ASN1MethodsUtil_analyzeCert_" + "---证书拥有者CN--->>>" + base64EncodeString);
							vlbCertInfo.setSubject_cn(base64EncodeString);
							break;
						case 10:
							base64EncodeString = new String(oneitem);
							LogUtil.logError("---解析证书信息项----->>", "6ASN1MethodsUtil_analyzeCert_" + "---证书拥有者O--->>>" + base64EncodeString);
							vlbCertInfo.setSubject_o(base64EncodeString);
							break;
						case 11:
							base64EncodeString = new String(oneitem);
							LogUtil.logError("---解析证书信息项----->>", "6ASN1MethodsUtil_analyzeCert_" + "---证书拥有者OU--->>>" + base64EncodeString);
							vlbCertInfo.setSubject_ou(base64EncodeString);
							break;
						case 12:
							base64EncodeString = new String(oneitem);
							LogUtil.logError("---解析证书信息项----->>", "6ASN1MethodsUtil_analyzeCert_" + "---证书拥有者EMAIL--->>>" + base64EncodeString);
							vlbCertInfo.setSubject_email(base64EncodeString);
							break;
						case 13:
							base64EncodeString = new String(oneitem);
							LogUtil.logError("---解析证书信息项----->>", "6ASN1MethodsUtil_analyzeCert_" + "---证书颁发者所在地--->>>" + base64EncodeString);
							vlbCertInfo.setIssuer_l(base64EncodeString);
							break;
						case 14:
							base64EncodeString = new String(oneitem);
							LogUtil.logError("---解析证书信息项----->>", "6ASN1MethodsUtil_analyzeCert_" + "---证书颁发者省份--->>>" + base64EncodeString);
							vlbCertInfo.setIssuer_s(base64EncodeString);
							break;
						case 15:
							base64EncodeString = new String(oneitem);
							LogUtil.logError("---解析证书信息项----->>", "6ASN1MethodsUtil_analyzeCert_" + "---证书颁发者邮箱--->>>" + base64EncodeString);
							vlbCertInfo.setIssuer_email(base64EncodeString);
							break;
						case 16:
							base64EncodeString = new String(oneitem);
							LogUtil.logError("---解析证书信息项----->>", "6ASN1MethodsUtil_analyzeCert_" + "---证书拥有者所在地--->>>" + base64EncodeString);
							vlbCertInfo.setSubject_l(base64EncodeString);
							break;
						case 17:
							base64EncodeString = new String(oneitem);
							LogUtil.logError("---解析证书信息项----->>", "6ASN1MethodsUtil_analyzeCert_" + "---证书拥有者省份--->>>" + base64EncodeString);
							vlbCertInfo.setSubject_s(base64EncodeString);
							break;
						case 18:
							base64EncodeString = new String(oneitem);
							LogUtil.logError("---解析证书信息项----->>", "6ASN1MethodsUtil_analyzeCert_" + "---证书标识--->>>" + base64EncodeString);
							vlbCertInfo.setAlgorithm(base64EncodeString);
							break;
					}
				}

			}
		}

		// Holds only the fields whose items were read successfully.
		return vlbCertInfo;
	}

	/**
	 * 数字信封
	 */
	public String makeP7EnvelopedData(byte[] buffer, int enAlgo, int keyLen, byte[] key, int uiAsymAlgID, int PubKeyLen, byte[] publicKey, byte[] szCodeIV) {

		// Stays null if the native call returns non-zero or anything throws.
		String strResult = null;
		// 3000-byte output buffer; up is passed as its length and then decides how many bytes are
		// Base64-encoded.
		byte[] pucDerData = new byte[3000];
		Integer up = (Integer)3000;
		try {
			// Passes both the caller's PubKeyLen and publicKey.length.
			int success = asn1Methods.SKFCreateP7EnvelopePkg(buffer, enAlgo, keyLen, key, uiAsymAlgID, PubKeyLen, publicKey, publicKey.length, pucDerData, up);
			// 0 is the native success code here; any other value leaves strResult null.
			if (success == 0) {
				LogUtil.logError("---封装p7数字信封--->>>","1ASN1MethodsUtil_makeP7EnvelopedData_---数字信封数据长度--->>>"+up);
				strResult = Base64Utils.encodeLength(pucDerData, (int) up);
			}
		} catch(Exception e) {
		}
		return strResult;
	}

	/**
	 * 生成p7分离签名
	 */
	public String makeP7DetachedSignData(byte []bPlainData, String szDigSignAlg, byte []Cert, int uiCertLen) {
		// A 10000-byte buffer holds the signed package, and signPkgLen gives the byte count that is
		// Base64-encoded on success.
		Integer signPkgLen = 10000;
		byte []bSignPkg = new byte[signPkgLen];
		int ret;

		// The caller supplies uiCertLen separately from Cert.length; both go to the native call.
		ret = asn1Methods.SKFCreateP7DetachedSignPkg(bPlainData, bPlainData.length, szDigSignAlg, Cert, Cert.length, uiCertLen, bSignPkg, signPkgLen);

		// A non-zero native return yields null with no logging, unlike the attached variant.
		if (ret != 0) {
			return null;
		}

		return Base64Utils.encodeLength(bSignPkg, (int)signPkgLen);
	}

	/**
	 * 生成p7附加签名
	 */
	public String makeP7AttachedSignData(byte[]   bPlainData,
										 byte[]szDigSignAlg,byte[]Cert,int uiCertLen ){
		// Same 10000-byte buffer scheme as the detached signature: the length value decides how
		// many bytes are encoded.
		Integer uiP7DataBufLen= 10000;
		int ret=1 ;
		byte[] p7dataBuf= new byte[uiP7DataBufLen];
		// The algorithm name arrives as bytes and is decoded with the platform default charset
		// before the call.
		String strSignAlg = new String(szDigSignAlg);
		ret = asn1Methods.SKFCreateP7AttachedSignPkg(bPlainData, bPlainData.length,strSignAlg ,Cert,Cert.length ,uiCertLen,p7dataBuf,uiP7DataBufLen);
		// Logs the native error code and returns null.
		if (ret != 0) {
			LogUtil.logError("ASN1MethodsUtil", "SKFCreateP7AttachedSignPkg错误码:" + ret);
			return null;
		}

		// Base64 of the first uiP7DataBufLen bytes of the package buffer.
		return Base64Utils.encodeLength(p7dataBuf, (int)uiP7DataBufLen);
	}

	/**
	 * 解析附加签名
	 */
	public P7SignDataInfo analyzeP7AttachedSignData(byte[] bP7Pkg) {
		// Starting length values passed alongside the buffers; each one later also decides how
		// many bytes of its buffer are encoded.
		Integer signBlobLen= 311;
		Integer plainDataLen= 312;
		Integer certLen= 313;
		Integer algorithm= 314;
		// Fixed capacities: 700 bytes for the signature, 700 for the plain data and 2000 for the
		// signer certificate.
		byte[] bSignBlob= new byte[700];
		byte[] bPlainData = new byte[700];
		byte[] pucEECert= new byte[2000];
		int ret;
		P7SignDataInfo p7SignDateInfo = null;
		ret = asn1Methods.SKFAnalysisP7AttachedSignPkg(bP7Pkg, bP7Pkg.length,bSignBlob, signBlobLen,bPlainData,plainDataLen,pucEECert,certLen);
		// Any non-zero return leaves the result null.
		if(ret == 0) {
			p7SignDateInfo = new P7SignDataInfo();
			// The algorithm keeps its starting value, which is not passed to the native call.
			p7SignDateInfo.setAlgorithm(algorithm);
			// Certificate, plain data and signature are each stored as Base64 of the leading bytes
			// named by their length values.
			p7SignDateInfo.setCert(Base64Utils.encodeLength(pucEECert, (int)certLen));
			p7SignDateInfo.setCertLen(certLen);
			p7SignDateInfo.setPlainData(Base64Utils.encodeLength(bPlainData, (int)plainDataLen));
			p7SignDateInfo.setSignBlob(Base64Utils.encodeLength(bSignBlob, (int)signBlobLen));
			p7SignDateInfo.setSignBlobLen(signBlobLen);
		}
		// Null when parsing failed.
		return p7SignDateInfo;
	}


	/**
	 * 解析分离签名
	 */
	public P7SignDataInfo analyzeP7DetachedSignData(byte[] bP7Pkg) {
		// Same scheme as the attached parser, without a plain-data buffer, since a detached
		// package carries only signature and certificate.
		Integer signBlobLen = 263;
		Integer certLen = 261;
		Integer algorithm = 267;
		byte[] bSignBlob= new byte[700];
		byte[] pucEECert= new byte[2000];
		int ret;
		P7SignDataInfo p7SignDateInfo = null;

		// signBlobLen holds the signature length and certLen the certificate length, as passed to the
		// native call.
		ret = asn1Methods.SKFAnalysisP7DetachedSignPkg(bP7Pkg, bP7Pkg.length, bSignBlob, signBlobLen, pucEECert, certLen);

		// Non-zero return leaves the result null.
		if(ret == 0) {
			p7SignDateInfo = new P7SignDataInfo();
			// The algorithm keeps its starting value, which is not passed to the native call.
			p7SignDateInfo.setAlgorithm(algorithm);
			// Base64 of the first certLen bytes of the certificate buffer, then of the first
			// signBlobLen bytes of the signature buffer.
			p7SignDateInfo.setCert(Base64Utils.encodeLength(pucEECert, (int)certLen));
			p7SignDateInfo.setCertLen(certLen);
			p7SignDateInfo.setSignBlob(Base64Utils.encodeLength(bSignBlob, (int)signBlobLen));
			p7SignDateInfo.setSignBlobLen(signBlobLen);
		}
		// Null when parsing failed.
		return p7SignDateInfo;
	}

	/**
	 * Parses a PKCS#7 envelope into a P7EnvDataInfo holding raw byte arrays rather than Base64
	 * strings, unlike the signature parsers; returns null on a non-zero native result or on any
	 * exception.
	 */
	public P7EnvDataInfo analyzeP7EnvelopedData(byte[] bP7Pkg) {
		byte[] oriP7 = bP7Pkg;
		// Starting values for the lengths and algorithm ids; the same Integer objects are stored
		// in the result on success.
		Integer uiEnvelopDataLen = 315;
		Integer uiSymAlgID = 316;
		Integer uiKeyCipherDataLen =317;
		Integer uiAsymmAlgID = 318;
		Integer uiCertLen=319;

		// Capacities: 700 bytes for the encrypted content, 200 for the encrypted key and 700 for
		// the certificate.
		byte[] pucEnvelopData = new byte[700];
		byte[] pucKeyCipherData = new byte[200];
		byte[] pucCert = new byte[700];
		P7EnvDataInfo p7EnvelopDataInfo = null;

		try {
			int ret = 1;
			// pucCert and uiCertLen are not passed to the call, so the certificate stored below is
			// the untouched 700-byte array.
			ret = asn1Methods.SKFAnalysisP7EnvelopePkg(oriP7, oriP7.length,pucEnvelopData,uiEnvelopDataLen
					,uiSymAlgID,pucKeyCipherData,uiKeyCipherDataLen
					,uiAsymmAlgID);

			if(ret == 0) {
				p7EnvelopDataInfo = new P7EnvDataInfo();
				p7EnvelopDataInfo.setAsyAlgorithm(uiAsymmAlgID);
				// The arrays are stored whole, so readers should use the matching length fields,
				// not the array lengths.
				p7EnvelopDataInfo.setCert(pucCert);
				p7EnvelopDataInfo.setCertLen(uiCertLen);
				p7EnvelopDataInfo.setCipherData(pucEnvelopData);
				p7EnvelopDataInfo.setCipherDataLen(uiEnvelopDataLen);
				p7EnvelopDataInfo.setKeyCipherData(pucKeyCipherData);
				p7EnvelopDataInfo.setKeyCipherDataLen(uiKeyCipherDataLen);
				p7EnvelopDataInfo.setSymAlgorithm(uiSymAlgID);
			}
		}catch (Exception e) {
		}

		// Null when the native call failed or threw.
		return p7EnvelopDataInfo;
	}
}
