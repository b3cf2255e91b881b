/*
 * Sends a JSON request to the ESS/api/mobileAddSeal endpoint by HTTP POST and returns a JSON
 * string. The base address comes from DJDC.getServerAddress(). On a 200 response with a non-empty
 * body, the server's text is returned unchanged. An empty address, an empty body, a non-200 code,
 * or a JSON or I/O exception each produce a locally built object with result "fail", an empty
 * downloadUrl and an errorMsg. The finally block disconnects the connection and closes both
 * streams on every path.
 */
package com.caltemex.ess;

import android.text.TextUtils;
import android.util.Log;

import com.caltemex.showpdf.DJDC;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class EssUtil {
	
	// 请求服务器盖章，返回服务器结果或失败信息的JSON字符串
	public static String addSealByServer(JSONObject json) {
		
		// Every locally built failure fills these same three keys, so callers get one shape
		// whichever step failed.
		JSONObject result = new JSONObject();
		BufferedOutputStream dout=null;
		BufferedInputStream dis = null;
		String path = "", address = "";
		HttpURLConnection conn = null;
		
		try {
			path = DJDC.getServerAddress();
			if(TextUtils.isEmpty(path)) {
				// 表示服务器地址为空
				result.put("result", "fail");
				result.put("downloadUrl", "");
				result.put("errorMsg", "未初始化服务器地址");
				return result.toString();
			}
			
			// A base of ABC becomes ABC/ and then ABC/ESS/api/mobileAddSeal. A base that already
			// ends in / is left as it is, so no double slash appears.
			if( !path.endsWith("/") ) 
				path += "/";
			
			address = path + "ESS/api/mobileAddSeal"; 
			Log.d("caltemex", "address="+address);
			
			URL url = new URL(address);  
            conn = (HttpURLConnection) url.openConnection();  

            
            // The 10000 ms limit covers only establishing the connection.
            conn.setConnectTimeout(10000);  
            conn.setDoOutput(true);  
            conn.setDoInput(true);  
            conn.setRequestMethod("POST");  
            conn.setUseCaches(false);
            
            conn.setRequestProperty("Content-Type", "application/json");  
            
            conn.connect();  
            
            String info = json.toString();
            
            // The body is the JSON text encoded as UTF-8. Closing the stream here completes the
            // request before getResponseCode() is read.
            dout = new BufferedOutputStream(conn.getOutputStream());          
            dout.write(info.getBytes("UTF-8"));  
            dout.flush();
            dout.close();
           
            // 接收服务器的响应码  
            int responseCode = conn.getResponseCode();
            // Only exactly 200 counts as success. Any other code, including other 2xx codes, is
            // reported with the number in errorMsg.
            if( responseCode == 200) {
            	String errorMsg = "";
            	dis = new BufferedInputStream(conn.getInputStream());
            	
            	byte [] data = null;
            	// The body is gathered in 1024-byte chunks until read returns -1. It is then
            	// decoded as UTF-8 in one go, so a multi-byte character split across chunks still
            	// decodes correctly.
            	ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            	byte[] buffer = new byte[1024];
            	int len = 0;
            	while( (len=dis.read(buffer)) != -1) {
            		outStream.write(buffer, 0, len);
            	}
            	data = outStream.toByteArray();
            	
            	String json_str = new String(data, "UTF-8");
            	// An empty body is treated as a failure even though the status was 200.
            	if(TextUtils.isEmpty(json_str)) {
            		errorMsg = "M服务器盖章失败，服务器返回结果为空";
	            	// 返回错误结果
	        		conn.disconnect();
	    			result.put("result", "fail");
	    			result.put("downloadUrl", "");
	    			result.put("errorMsg", errorMsg);
	    			return result.toString();
            	} else {
	            	// The text is not parsed here, so a non-JSON body still reaches the caller as
	            	// a success.
	            	Log.d("caltemex", "json="+json_str);
		            // 成功，返回结果
					return json_str;
            	}
            } else {
            	String errorMsg = "M服务器盖章失败，服务器返回code="+responseCode;
            	// 返回错误结果
    			result.put("result", "fail");
    			result.put("downloadUrl", "");
    			result.put("errorMsg", errorMsg);
    			return result.toString();
            }
            
			
		}
		catch(JSONException je) {
			je.printStackTrace();
			// If building this failure object throws again, control leaves the catch and ends at
			// the final return null.
			try {
				result.put("result", "fail");
				result.put("downloadUrl", "");
				result.put("errorMsg", "M服务器盖章失败,异常信息:"+je.getMessage());
				return result.toString();
			} catch(JSONException je2) {
				je2.printStackTrace();
			}
		}
		catch(IOException ie) {
			ie.printStackTrace();
			try {
				result.put("result", "fail");
				result.put("downloadUrl", "");
				result.put("errorMsg", "M服务器盖章失败,异常信息:"+ie.getMessage());
				return result.toString();
			} catch(JSONException je2) {
				je2.printStackTrace();
			}
		}
		finally
		{
			// This block runs after every return above. dout was already closed on the normal
			// path; an IOException from closing it again is only printed.
			if( conn!=null ) {
				conn.disconnect();
			}
			
			if( dis!=null ) {
				try {
					dis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if( dout!=null ) {

				try {
					dout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
		
		// Reached only when a put inside a catch block throws, so callers can receive null.
		return null;
	}
	
}
