/*
 * Sends one synchronous JSON POST to the server's ESS/api/updateSealForUser and returns the reply
 * body as a string. Each failure path returns the same JSON shape built by failure, so callers
 * parse one layout whether or not the request reached the server. Failure paths are no server
 * address, a non-200 status, an empty body, or a JSON or I/O error. It blocks on the network with
 * 10-second connect and read timeouts, and Android forbids network calls on the main thread, so it
 * must run on a worker.
 */
package com.caltemex.sealManage.utils;

import android.text.TextUtils;

import com.caltemex.DjManager;
import com.caltemex.log.DJLog;
import com.caltemex.showpdf.DJDC;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 印章服务工具
 */
public class SealUtils {

    private static final String TAG = "SealUtils";

    /**
     * 请求服务器按用户的新信息（phone、cardid）更新其印章，在调用线程上同步执行。
     *
     * @param reserved DjManager 传 null，未使用
     * @return 服务器返回的 JSON（code、message）；失败时 code 为 -1，message 为原因
     */
    public static String updateSealForUser(String userId, String userName, String phone, String cardid, Object reserved) {
        String path = DJDC.getServerAddress();
        if (TextUtils.isEmpty(path)) {
            return failure("未初始化服务器地址");
        }
        // Ensures exactly one slash before the API path: a server address of "base" or "base/"
        // both give "base/ESS/api/updateSealForUser".
        if (!path.endsWith("/")) {
            path += "/";
        }
        HttpURLConnection conn = null;
        try {
            JSONObject json = new JSONObject();
            json.put("appId", DjManager.appId);
            json.put("appSecret", DjManager.appSecret);
            json.put("userId", userId);
            json.put("userName", userName);
            // Null phone or cardid are sent as empty strings so both keys are always present,
            // because org.json's put with a null value removes the key instead of storing it.
            json.put("phone", phone == null ? "" : phone);
            json.put("cardid", cardid == null ? "" : cardid);
            conn = (HttpURLConnection) new URL(path + "ESS/api/updateSealForUser").openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(json.toString().getBytes("UTF-8"));
            }
            int responseCode = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes, is reported as a failure
            // without reading the body.
            if (responseCode != 200) {
                return failure("更新印章失败，服务器返回code=" + responseCode);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    body.write(buffer, 0, len);
                }
            }
            String result = body.toString("UTF-8");
            DJLog.d(TAG, "updateSealForUser=" + result);
            // An empty 200 body becomes a failure, so the caller never receives an empty string.
            return TextUtils.isEmpty(result) ? failure("更新印章失败，服务器返回结果为空") : result;
        } catch (JSONException | IOException e) {
            return failure("更新印章失败:" + e.getMessage());
        } finally {
            // Runs on every path, including the early return for a non-200 status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Builds {"code":-1,"message":...}; if put throws, the exception is printed and whatever the
     * object holds is still returned as text.
     */
    private static String failure(String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", -1);
            result.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
