/*
 * Appends timestamped lines describing what a user did to dianjuoperatelog.txt in the dianjulog
 * folder. The static block creates the folder and an empty file on first use, printLog formats and
 * appends each entry, and setRecordLog turns recording on or off for later calls.
 */
package com.caltemex.log;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 操作者操作日志
 */

public class DJOperateLog {
    private static boolean flag = true;
    private static String logDir = Environment.getExternalStorageDirectory()+ File.separator + "dianjulog" + File.separator;
    private static String logFile = "dianjuoperatelog.txt";
    /**
     * Each entry starts with a timestamp in this pattern.
     */
    private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    static{
        File file = new File(logDir);
        if(!file.exists()){
            file.mkdirs();
        }
        File operateFile = new File(logDir,logFile);
        if(!operateFile.exists()){
            try {
                operateFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取记录操作日志文件路径
     */
    public static String getLogFilePath(){
        return logDir+logFile;
    }

    private static String handleCon(String userName,String con){
        String date = df.format(new Date());
        // A line reads "<time>: 用户<name>,<text>" ending with a newline, so each call adds one
        // line.
        return date+": 用户<"+userName+">,"+con+"\n";
    }

    public static void printLog(String userName, String log){
        if(!flag){
            return;
        }
        if(TextUtils.isEmpty(userName)){
            // An empty or null name is replaced with the not-logged-in text.
            userName = "未登录";
        }
        String printLog = handleCon(userName,log);
        try {
            File file = new File(logDir,logFile);
            // Append mode keeps earlier entries; opening the stream also recreates the file if it
            // was deleted.
            FileOutputStream fos = new FileOutputStream(file,true);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            fos.write(printLog.getBytes());
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否记录操作日志,默认true:记录
     * @param flag true or false
     */
    public static void setRecordLog(boolean flag){
        DJOperateLog.flag = flag;
    }
}
