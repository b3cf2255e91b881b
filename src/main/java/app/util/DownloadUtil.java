/*
 * Downloads a file with OkHttp and installs an APK through a root shell. download posts to a URL
 * asynchronously and streams the body into savePath/saveName. It reports progress, failure or the
 * finished File to a DownloadListener on OkHttp's callback thread, not the main thread. installApk
 * runs pm install through su on a given path and sends a broadcast when the output reports
 * success.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import app.net.tls.SslFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.net.ssl.SSLSocketFactory;

/**
 * 下载工具类
 */
public class DownloadUtil {

    private final String TAG = "DownloadUtil";
    private static DownloadUtil instance;
    /**
     * One client, built with a socket factory from SslFactory's default instance, is reused for
     * every download made through this object.
     */
    private final OkHttpClient client;

    public DownloadUtil(Context context) {
        SSLSocketFactory sslSocketFactory = SslFactory.getDefault().createClientSocketFactory(context);
        client = new OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactory)
                .build();
    }

    /**
     * The first Context passed creates the shared instance; later calls return that instance and
     * ignore their context.
     */
    public static DownloadUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadUtil(context);
        }
        return instance;
    }

    /**
     * 判断文件是否存在
     */
    public static boolean fileExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }



    public void download(final String url,Context mContext,final String savePath,final String saveName ,final DownloadListener listener) {

        File file = new File(savePath, saveName);
        file.length();
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), "");
        // The request is a POST with an empty text/plain body, not a GET.
        Request request = new Request.Builder()
                .post(requestBody)
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure2(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                File dir = new File(savePath);
                // Creates the target directory and any missing parents before the file is opened.
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                File file = new File(dir, saveName);


                try {
                    // A non-2xx status closes the response and reports an IOException carrying the
                    // status code, without opening the file.
                    if (!response.isSuccessful()) {
                        response.close();
                        listener.onFailure2(new IOException("HTTP " + response.code()));
                        return;
                    }
                    is = response.body().byteStream();
                    String l = String.valueOf(is.available());
                    long total = response.body().contentLength();
                    Logger2.info("Downloadutil:",""+l);
                    Logger2.info("Downloadutil:",""+total);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // The float arithmetic avoids integer division. For example, 2048 of
                        // 409600 bytes gives 0.5, cast to 0, and 204800 of 409600 gives 50.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        listener.onProgress(progress);
                    }
                    // Flushes before onSuccess; both streams are closed only afterwards in
                    // finally, and close errors are ignored.
                    fos.flush();
                    // 下载完成
                    listener.onSuccess(file);
                } catch (Exception e) {
                    listener.onFailure2(e);
                } finally {
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {

                    }
                }
            }
        });
    }

    /**
     * onFailure2 receives transport errors, HTTP error statuses wrapped as IOException, and any
     * exception while writing. onProgress receives the percentage computed for each chunk.
     */
    public interface DownloadListener {
        void onFailure2(Exception e);
        void onSuccess(File file); //下载成功
        void onProgress(int currentLength); //下载进度

    }

    /**
     * When the path does not exist, it only logs and returns.
     */
    public void installApk(Context mContext,String currenttempfilepath) {
        if (fileExists(currenttempfilepath)) {
            // 利用 su 静默安装
            OutputStream localOutputStream = null;
            InputStream localInputStream = null;
            // Each single quote in the path becomes '\'' so the path stays one quoted argument;
            // for example, a'b becomes 'a'\''b'. The -r flag reinstalls over an existing package.
            try {
                // 路径用单引号包裹，防止 shell 注入
                String command = "pm install -r '" + currenttempfilepath.replace("'", "'\\''") + "'\n";
                // 申请超级用户权限
                Process process = Runtime.getRuntime().exec("su");
                localOutputStream = process.getOutputStream();
                localOutputStream.write(command.getBytes());
                localOutputStream.flush();
                // Closing stdin after the command ends the su shell's input, so the shell exits
                // after pm and the read loop below can reach -1.
                localOutputStream.close();
                localInputStream = process.getInputStream();
                byte[] arrayOfByte = new byte[256];
                int overnum;
                while (-1 != (overnum = localInputStream.read(arrayOfByte))) {
                    String str = new String(arrayOfByte, 0, overnum);
                    // Each chunk of up to 256 bytes is compared whole, so the broadcast goes out
                    // only when one read returns exactly "success\n".
                    if (str.equals("success\n")) {
                        // 安装成功后发送广播
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_PACKAGE_REPLACED);
                        mContext.sendBroadcast(intent);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (localOutputStream != null) {
                        localOutputStream.flush();
                        localOutputStream.close();
                    }
                    if (localInputStream != null) {
                        localInputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Logger2.info(TAG, "apk is not exist");
        }
    }


}
