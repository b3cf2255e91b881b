/*
 * Keeps a debug log area in a dianjulog folder on external storage. The static block creates the
 * folder and starts logcat writing into dianjulog.txt, and d() sends messages to Logcat under a
 * tag with a timestamp added. initLog creates today's folder, named by eight date digits; before
 * that it removes old dated folders and, on a Tuesday or on a Wednesday with no Tuesday folder,
 * empties the log file. When printAip is on, copyData, copyFile and saveAipAndJpg store copies of
 * documents and renders of their first pages in today's folder. Failures are printed, not thrown.
 */
package com.caltemex.log;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.caltemex.showpdf.DJContentView;
import com.caltemex.showpdf.DJSOInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 内部日志
 */
public class DJLog {
    private static final String TAG = "DJLog";
    /**
     * Gates only d(); file copies follow printAip instead.
     */
    private static boolean printLog= true; //总开关:true打印日志 false不打印日志
    /**
     * Gates copyData, copyFile and saveAipAndJpg; while false they return at once and write
     * nothing.
     */
    private static boolean printAip= false; //打印aip文件,byte[] data内容,及该aip转成jpg前2页
    /**
     * Ends with a separator so day folder and file names can be appended directly.
     */
    private static final String DIR = Environment.getExternalStorageDirectory()+File.separator+"dianjulog"+File.separator;
    private static final String logFilePath = DIR+"dianjulog.txt";
    private static boolean generateFile = true; //logcat生成日志文件

    static{
        File dir = new File(DIR);
        // mkdirs runs when the path is missing or is a plain file; its result is not checked.
        if(!dir.exists() || dir.isFile()){
            dir.mkdirs();
        }
        if(generateFile){
            try {
                // Starts a separate logcat process that keeps writing the device log into
                // logFilePath; the returned Process is not kept.
                Runtime.getRuntime().exec("logcat -f " + logFilePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清除大小为0的txt文件
     */
    public static void clean0File(){
        if(generateFile){
            //生成日志文件关闭的情况下，不做这个清理
            File file = new File(logFilePath);
            // Only an empty file is removed; a file with content stays.
            if(file.exists() && file.length() <= 0){
                file.delete();
            }
        }
    }

    /**
     * <pre>dianjulog文件夹下日志清理：
     *  1.非当天的日志文件夹超过count天的删除
     *  2.每周二清空日志文件内容；每周三若本周二的日志文件夹不存在，也清空日志文件内容
     * <pre>
     */
    private static final int count = 3; //非当天日志文件夹保留的天数
    private static final int del_log = 2;
    /**
     * Gives day folder names; sdf2 gives the 14-digit stamps used in file names and log tags.
     */
    private static final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
    private static final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * 日志清理日志数据
     */
    private static void cleanLogData(){
        File logFile = new File(logFilePath);
        if(logFile.exists()){
            FileWriter fw = null;
            try {
                // Opening a FileWriter without append already truncates the file, so the write of
                // an empty string adds nothing.
                fw = new FileWriter(logFile);
                fw.write(""); //清空文件内容
                fw.flush();
                fw.close();

            } catch (IOException e) {
                e.printStackTrace();
                try {
                    if(fw != null){
                        fw.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * 日志清理旧日志文件
     */
    private static void cleanOldLog(){
        File logDir = new File(DIR);
        File[] files = logDir.listFiles();
        if(files == null){
            return;
        }
        boolean isClean = true;
        Date curDate = new Date();
        for(File file : files){
            if(file != null && file.isDirectory()){
                try {
                    String dirName = file.getName();
                    // Folder names that do not parse with sdf1 throw ParseException and are
                    // skipped.
                    Date logDate = sdf1.parse(dirName);
                    // Whole days since midnight of the folder's date, truncated: 3 days 10 hours
                    // gives 3, which is not above count and is kept; 4 days gives 4 and the folder
                    // is deleted.
                    int diff = (int) ((curDate.getTime()-logDate.getTime())/(1000 * 3600 * 24));
                    if(diff > count){
                        delDir(new File(DIR+dirName));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK counts Sunday as 1, so w is 0 for Sunday, 2 for Tuesday and 3 for Wednesday.
        int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        //周二：清空日志数据
        if(w == 2){
            cleanLogData();
        }else if(w == 3){   //周三
            //a.周二的日志文件夹存在则保留日志数据
            calendar.add(Calendar.DAY_OF_MONTH,2 - w);  //2表示回到周二的时间
            String dirName = sdf1.format(calendar.getTime());
            File dir = new File(DIR+dirName);
            // A Tuesday folder means initLog ran on Tuesday and already emptied the file then.
            if(dir.exists()){
                isClean = false;
            }
            //b.其他情况
            if(isClean){
                cleanLogData();
            }
        }
    }

    /**
     * 保存打开文件的数据
     * @param data  文件数据
     * @param uuid  打印日志id
     */
    public static void copyData(byte[] data,String uuid){
        if(!printAip){
            return;
        }
        if(data != null && data.length > 0){
            String time1 = getTime1();
            String time2 = getTime2();
            // Name is <day folder>/<stamp>_<uuid>_openfile, with no extension; the day folder is
            // not created here, so initLog must have run today or the write fails and is caught.
            String path = DIR+time1+ File.separator+time2+"_"+uuid+"_openfile";
            copyData1(data,path);
        }else{
            DJLog.d(TAG,"copyData失败_data=null");
        }
    }


    /**
     * Returns false on any exception; copyData ignores the result.
     */
    private static boolean copyData1(byte[] data,String path){
        try {
            File file = new File(path);
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 复制指定路径文件（aip,pdf,ofd）
     * @param filePath 文件路径
     * @param uuid  打印日志id
     */
    public static void copyFile(String filePath,String uuid){
        if(!printAip){
            return;
        }
        if(TextUtils.isEmpty(filePath)){
            DJLog.d(TAG,"copyFile失败_filePath=null");
            return;
        }
        File file = new File(filePath);
        if(!file.exists()){
            DJLog.d(TAG,"copyFile失败_文件不存在");
            return;
        }
        String time1 = getTime1();
        String time2 = getTime2();
        String path = DIR+time1+File.separator+time2+"_"+uuid+"_copy";
        //切换文件类型
        if(filePath.endsWith(".aip")){
            path = path + ".aip";
        }else if(filePath.endsWith(".pdf")){
            path = path + ".pdf";
        }else if(filePath.endsWith(".ofd")){
            path = path + ".ofd";
        }else{
            DJLog.d(TAG,"copyFile失败_文件格式错误");
            return;
        }
        copyFile1(filePath,path);
    }

    /**
     * Returns false when the source is missing or not a plain file, or when opening or copying
     * throws IOException.
     */
    private static boolean copyFile1(String filePath,String path){
        File file = new File(filePath);
        if(file.exists() && file.isFile()){
            try {
                InputStream is =new FileInputStream(file);
                return saveTo(is, path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static void d(String TAG,String msg){
        if(printLog){
            // Tag becomes the caller's tag plus "_" and the current 14-digit stamp.
            Log.d(getLogUUID_Time2(TAG),msg);
        }
    }

    /**
     * 删除文件夹
     * @param dir 要删除的文件夹路径
     */
    private static void delDir(File dir){
        if(dir.exists() && dir.isDirectory()){
            File[] files = dir.listFiles();
            if(files == null || files.length == 0){
                dir.delete();
                return;
            }
            File file = null;
            for(int i=0; i<files.length; i++){
                file = files[i];
                if(file.exists() && file.isFile()){
                    file.delete();
                }else if(file.exists() && file.isDirectory()){
                    delDir(file);
                }
            }
            dir.delete();
        }
    }

    /**
     * 获取UUID
     * @return UUID(djview + 0到999的随机数)
     */
    public static String getLogUUID(){
        // The cast truncates Math.random()*1000, giving 0 to 999; ids can repeat.
        return "djview" + (int)(Math.random()*1000);
    }

    /**
     * 获取日志TAG
     */
    private static String getLogUUID_Time2(String tag){
        return tag + "_" + getTime2();
    }

    private static String getTime1(){
        Date date = new Date();
        return sdf1.format(date);
    }

    private static String getTime2(){
        Date date = new Date();
        return sdf2.format(date);
    }

    /**
     * 进程开始时调用（创建文件夹、删除旧日志文件）
     */
    public static void initLog(){
        String time1 = getTime1();
        String logFile = DIR+time1;
        File file = new File(logFile);
        // Cleanup runs only when today's folder is missing, so only the first call of a day
        // cleans.
        if(!file.exists()){
            DJLog.cleanOldLog(); //删除旧文件夹
            file.mkdirs();
        }
    }

    /**
     * Like cleanOldLog but deletes any dated folder at least one full day old and never touches
     * the log file.
     */
    private static void nowcleanOldLog(){
        File logDir = new File(DIR);
        File[] files = logDir.listFiles();
        if(files == null){
            return;
        }
        Date curDate = new Date();
        for(File file : files){
            if(file != null && file.isDirectory()){
                try {
                    String dirName = file.getName();
                    Date logDate = sdf1.parse(dirName);
                    int diff = (int) ((curDate.getTime()-logDate.getTime())/(1000 * 3600 * 24));
                    if(diff > 0){
                        delDir(new File(DIR+dirName));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 保存当前文件为aip(或ofd)和前两页jpg
     * @param path 当前文件路径
     * @param contentView 显示文件的控件
     */
    public static void saveAipAndJpg(String path, DJContentView contentView){
        if(!printAip){
            return;
        }
        if(contentView == null){
            DJLog.d(TAG,"DJLog.saveAipAndJpg失败 contentView=null");
            return;
        }
        String time1 = getTime1();
        String time2 = getTime2();
        String dirPath = DIR+time1+File.separator;
        String userName = contentView.getCurrUserName();
        if(TextUtils.isEmpty(userName)){
            // An empty name becomes null, so the file name holds the text "null".
            userName = null;
        }
        String aipName = time2+"_"+userName+".aip";
        // Either case of .ofd gives an .ofd name; anything else is saved with .aip.
        if(path.endsWith(".ofd") || path.endsWith(".OFD")){
            aipName = time2+"_"+userName+".ofd";
        }
        DJLog.d(TAG,"DJLog.saveAipAndJpg日志调用testSaveFileEx");
        // Receives the full target path; switchAipToJpg then reopens that same file to render
        // pages.
        contentView.testSaveFileEx(dirPath+aipName,0);
        // The prefix ends in "_" so page numbers 0 and 1 follow it directly.
        switchAipToJpg(dirPath+aipName,time1,time2+"_"+userName+"_");
    }

    /**
     * 保存Bitmap以jpg格式
     * @param bm Bitmap
     * @param path jpg路径
     */
    private static void saveJpg(Bitmap bm,String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            // Quality 100 is the highest JPEG setting.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private static boolean saveTo(byte[] data, String filePath) {
        try {
            File file = new File(filePath);
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 转换aip文件为jpg,保存前2页
     * @param aipPath   aip路径
     * @param time1     日期文件夹名
     * @param imgName   图片名
     */
    private static void switchAipToJpg(String aipPath, String time1, String imgName){
        if(TextUtils.isEmpty(aipPath)){
            DJLog.d(TAG,"switchAipToJpg失败_aipPath=null");
            return;
        }
        DJSOInterface doi = new DJSOInterface();
        int openRes = -1;
        // saveAipAndJpg passes only .aip or .ofd paths here, so the .pdf branch is not reached
        // from it.
        if(aipPath.endsWith(".aip")){
            openRes = doi.openTempFile(aipPath);
        }else if(aipPath.endsWith(".pdf")){
            openRes = doi.openFile(aipPath);
        }else if(aipPath.endsWith(".ofd")){
            openRes = doi.openTempFile(aipPath);
        }else{
            DJLog.d(TAG,"switchAipToJpg失败_未知文件格式aipPath="+aipPath);
            return;
        }
        // Any result of zero or below counts as a failed open.
        if(openRes <= 0){
            //打开文件失败
            DJLog.d(TAG,"switchAipToJpg失败_打开文件失败openRes="+openRes+";aipPath="+aipPath);
            return;
        }
        int totalNum = doi.getPageCount();
        // At most two pages: a 5-page file gives images 0 and 1, a 1-page file only image 0.
        if(totalNum > 2){
            totalNum = 2;
        }
        String filePath = null;
        for(int i=0; i<totalNum; i++){
            filePath = DIR + time1 + File.separator + imgName + i + ".jpg";
            Bitmap bm = doi.getBitmap(i,0,0, 1.0f, 1);
            saveJpg(bm,filePath);
        }
        doi.saveFile("");
    }

    /**
     * Copies in 1024-byte chunks and closes both streams only after the loop; it returns true or
     * throws, and copyFile1 catches the IOException.
     */
    private static boolean saveTo(InputStream is,String filePath) throws IOException {
        //将inputstream转换为outputstream
        File file = new File(filePath);
        OutputStream os = new FileOutputStream(file);
        byte[] data = new byte[1024];
        int len = 0;
        while ((len = is.read(data)) != -1) {
            os.write(data, 0, len);
        }
        os.flush();
        is.close();
        os.close();
        return true;
    }
}
