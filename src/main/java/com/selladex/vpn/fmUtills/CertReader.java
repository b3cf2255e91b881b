/*
 * Reads certificate files from a fixed directory on external storage and turns each one into a
 * CertDetail. certpathlist picks the candidate files and skips names ending in "key".
 * readCertDetail parses each remaining file with an X.509 CertificateFactory, copies its fields
 * into a CertDetail and logs them. A "key" file that is still passed in is only read and logged as
 * Base64 through getPublicKey.
 */
package com.selladex.vpn.fmUtills;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * 读证书
 */
public class CertReader {

    private static String TAG = "x509tag";

    private static final String certpath = "/sdcard/sslconfig/pem/";

    private static SimpleDateFormat simpleDateFormat;

    /**
     * Despite its name, returns the whole file's raw bytes as Base64 (with line breaks, per
     * Base64.DEFAULT), read one byte at a time; nothing is parsed as a key.
     */
    private String getPublicKey(File file) throws IOException, CertificateException {

        InputStream inStream = new FileInputStream(file);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        int ch;
        while ((ch = inStream.read()) != -1) {
            outStream.write(ch);
        }
        byte[] publicKeyBytes = outStream.toByteArray();
        String publicKeyString = Base64.encodeToString(publicKeyBytes, Base64.DEFAULT);
        inStream.close();
        outStream.close();
        return publicKeyString;
    }

    /**
     * Returns null when the directory does not exist; otherwise returns every entry whose name
     * does not end in "key", including sub-directories and files with any other suffix.
     */
    public File[] certpathlist(){
        File file = new File(certpath);
        if(file.exists()) {
            return file.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return !pathname.getName().endsWith("key");
                }
            });
        }
        return null;
    }

    /**
     * The array must not be null, since the for loop over it would throw. Any CertificateException
     * or IOException ends the whole loop and the list built so far is still returned, so one
     * unreadable file drops every file after it.
     */
    public List<CertDetail> readCertDetail(File[] files){
        Log.i(TAG, "readCertDetail: 1");
        List<CertDetail> list = new ArrayList<>();
        // The pattern uses hh, the 12-hour field, with no AM/PM marker, so 13:05:00 and 01:05:00
        // both print as 01:05:00.
        simpleDateFormat  = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            for(File file: files) {
                if(file.getName().endsWith("key")) {
                    String keyfile = getPublicKey(file);
                    Log.i(TAG, " keyfile:" + keyfile);
                }
                else {
                    FileInputStream certUseFile = new FileInputStream(file);

                    // generateCertificate reads a single certificate from the stream and accepts
                    // either DER or PEM-encoded input.
                    X509Certificate cerf = (X509Certificate) certificateFactory.generateCertificate(certUseFile);
                    CertDetail certDetail = new CertDetail();
                    certDetail.setName(file.getName());
                    certDetail.setVersion(cerf.getVersion());
                    certDetail.setSerialNumber(cerf.getSerialNumber());
                    String cerIssuer = cerf.getIssuerDN().getName();
                    Log.i(TAG, "readCertDetail: cerIssuer:" + cerIssuer);
                    certDetail.setIssuer(cerIssuer); // 颁发者
                    certDetail.setSigAlgName(cerf.getSigAlgName()); // 算法名称
                    String subject = cerf.getSubjectDN().getName();
                    Log.i(TAG, "readCertDetail: subject:" + subject);
                    certDetail.setSubject(subject);
                    certDetail.setSigAlgOID(cerf.getSigAlgOID()); // 证书签名算法 oid
                    certDetail.setIssuerX500Principal(cerf.getIssuerX500Principal().toString());


                    Date beforeDate = cerf.getNotBefore();
                    Date afterDate = cerf.getNotAfter();
                    certDetail.setNotBefore(simpleDateFormat.format(beforeDate));
                    certDetail.setNotAfter(simpleDateFormat.format(afterDate));

                    // getEncoded gives the key's standard encoded form, which is what is
                    // Base64-encoded here, unlike getPublicKey above, which encodes the whole
                    // file.
                    PublicKey pk = cerf.getPublicKey();
                    String pkStr = Base64.encodeToString(pk.getEncoded(), Base64.DEFAULT);
                    Log.i(TAG, "readCertDetail: publicKeyString:" + pkStr);
                    certDetail.setPublicKey(pkStr);
                    certDetail.setPublicKeyAlgorithm(pk.getAlgorithm());



                    String str = cerf.toString();

                    Set<String> set = cerf.getCriticalExtensionOIDs();
                    int i = 0;
                    for (String criticalOid : set) {
                        i++;
                        // Extension values are DER-encoded bytes turned into a String with the
                        // default charset, so the logged text is only for inspection.
                        byte[] extValue = cerf.getExtensionValue(criticalOid);
                        String v = new String(extValue);
                        Log.i(TAG, "testX509File: 证书扩展域" + i + "：" + v);
                    }

                    certUseFile.close();
                    Log.i(TAG, "testX509File: " + file.getName() + " \n " + str);
                    list.add(certDetail);
                }

            }



        } catch (CertificateException | IOException e) {
            e.printStackTrace();
        }
        return list;

    }
}
