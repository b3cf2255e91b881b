/*
 * Reads the calling app's own signing certificate through PackageManager and returns it as
 * single-line Base64. The first signature is re-parsed as X.509 and re-encoded; any failure is
 * logged and yields null.
 */
package com.renlelio.mshield.sof.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * @Description:获取包名的证书信息
 */
public class CertUtil {

	/**
	 * 获取证书信息
	 * @param context
	 * @return
	 */
	public static String getCertBase64(Context context){
		// Remains null when any step throws.
		String cert = null;

		try {
			CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
			X509Certificate cer = null;
			PackageInfo packageInfo;
			// GET_SIGNATURES makes packageInfo.signatures available for this app's own package.
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signs = packageInfo.signatures;
			// Only the first signer is used; an empty array throws and is caught by the generic
			// handler below.
			Signature sign = signs[0];

			// Parsing as X.509 and calling getEncoded returns the certificate's DER bytes.
			cer = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(sign.toByteArray()));
			byte[] certB = cer.getEncoded();
			cert = Base64.encodeToString(certB, Base64.NO_WRAP);

			LogUtil.logDebug("getCertMsg","1CertUtil_getCert_cert: "+ cert);
		} catch (CertificateException e) {
			Log.e("getCertMsg","2CertUtil_getCert_CertificateException"+ e.getMessage());
		} catch(Exception ex){
			Log.e("getCertMsg","3CertUtil_getCert_Exception: "+ ex.getMessage());
		}

		return cert;
	}


}
