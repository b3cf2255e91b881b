/*
 * Downloads a key archive over HTTPS and unpacks it. downloadKeyfile sends a GET carrying the name
 * parameter through httpsRequest, writes the response to a temporary zip in /sdcard/sslconfig,
 * passes that zip to UnZipUtil.upZipFile with the caller's paths, and then deletes it.
 */
package com.selladex.vpn.fmUtills;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;

import net.lingala.zip4j.exception.ZipException;

public class HttpUtils {

    private static String TAG = "httpUtiltag";


    /**
     * 下载密钥压缩包并解压
     */
    public static Boolean downloadKeyfile(String URL, String name , String key_path, String input, String output) throws IOException {

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("name", name);

        ByteArrayOutputStream resultOs =  httpsRequest(URL, hashMap, "get");
        File file = new File("/sdcard/sslconfig/sm9_keytemp.zip");
        if (file.getParentFile().exists() == false){
            throw new FileNotFoundException("sslconfig path not found!");
        }
        // Removes the zip left by any earlier download before the new one is written.
        if (file.exists()){
            file.delete();
        }

        FileOutputStream fileOutputStream = new FileOutputStream(file);
        if(resultOs != null) {
            resultOs.writeTo(fileOutputStream);
            resultOs.close();
            fileOutputStream.close();
        }else{
            throw new IOException("download ByteArrayOutputstream is NULL ");
        }
        try {
            UnZipUtil.upZipFile(file, key_path, input, output);
        } catch (ZipException e) {
            e.printStackTrace();
            file.delete();
            return false;
        }
        file.delete();
        return true;
    }


    /**
     * Https 请求，只带第一个参数，返回响应内容，失败返回 null
     */
    private static ByteArrayOutputStream httpsRequest(String requestUrl, HashMap<String,String> params, String requestMethod) {

        try {

            StringBuffer sb = new StringBuffer();

            if (params != null) {
                Iterator<String> it = params.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    sb.append(key + "=" + URLEncoder.encode(params.get(key), "UTF-8"));
                    break;
                }
            }

            String params_str=sb.toString();

            if ("GET".equalsIgnoreCase(requestMethod)) {
                requestUrl=requestUrl+"?"+params_str;
            }

            URL url = new URL(requestUrl);
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

            connection.setRequestMethod(requestMethod.toUpperCase());
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(5000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            if("POST".equalsIgnoreCase(requestMethod)) {
                OutputStream os = connection.getOutputStream();
                os.write(params_str.getBytes());
                os.flush();
            }
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                byte[] chunk = new byte[1024];
                int n;
                while ( (n  = is.read(chunk)) != -1) {
                    bo.write(chunk, 0, n);
                }
                is.close();
                return bo;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }



}
