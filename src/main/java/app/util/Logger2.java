/*
 * Logs to Android logcat and, optionally, to text files on external storage. error and info also
 * append a line to a per-day file in logDirectory, but only while debugEnabled is true.
 * deleteLogFile removes one such day file. writeToFile works on its own, writing a tagged,
 * timestamped line to any given path.
 */
package app.util;

import android.os.Environment;
import android.text.format.Time;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Logger2 {
    private static String logDirectory = "/sdcard/demolog";
    private static String logFileName = "demoLog.txt";
    // 日志记录时间的格式
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    // 日志文件命名的格式
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * DEBUG gates the logcat output in info, while debugEnabled gates the file copy in both error
     * and info.
     */
    public static final boolean DEBUG = true;
    private static Boolean debugEnabled = false;
    private static final int FAILURE_CODE = 6;

    private Logger2(){}

    /**
     * Returns Log.e's result, or FAILURE_CODE if the file copy or the logging throws.
     */
    public static int error(String tag, String msg) {
        try {
            if (debugEnabled)
                appendLog("E", tag, msg);

            return Log.e(tag, msg);
        } catch (Exception e) {
            return FAILURE_CODE;
        }
    }

    public static int info(String tag, String msg) {
        try {
            if (debugEnabled)
                appendLog("I", tag, msg);

            if (DEBUG) {
                return Log.i(tag, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return FAILURE_CODE;

        }

        // Reached only when DEBUG is false, in which case nothing goes to logcat.
        return FAILURE_CODE;
    }


    /**
     *   tag: 输出日志的名称  logFileName:日志输出文件的路径  data: 输出数据 覆写为true时效
     */
    public static void writeToFile(String tag, String logFileName, String data, boolean overwite) {
        if (data == null)
            return;
        try {
            // A null path falls back to a fixed file in the external storage root, but only while
            // storage is mounted. Otherwise the null path makes File throw, and the exception is
            // printed.
            if ((null == logFileName)
                    && Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                logFileName = Environment.getExternalStorageDirectory()
                        .getPath() + File.separator + "tsmclinet_apud.txt";
            }

            File file = new File(logFileName);
            if (!file.exists()) {
                file.createNewFile();
            }

            // 输出调用该接口的行号
            String lineNumer = String.valueOf(currentLineNumber());
            // 输出当前时间
            String strTime = currentTimestamp();

            // With overwrite, the file is deleted and recreated empty, so the append below leaves
            // only this line; without it, lines accumulate.
            if (overwite) {
                if (file.exists()) {
                    file.delete();
                }

                file.createNewFile();
            } else {
                if (!file.exists()) {
                    file.createNewFile();
                }
            }


            FileOutputStream fosOut = new FileOutputStream(file, true);
            // Each line holds the tag, timestamp, caller line number and data, ended by CRLF.
            fosOut.write((tag + "  Time:" + strTime + "  Line:" + lineNumer
                    + "  Data:" + data + "\r\n").getBytes());
            fosOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    // 打印当前时间
    private static String currentTimestamp() {
        Time t = new Time();
        t.setToNow();
        return t.format(t.format3339(false));
    }

    /**
     * 删除过了指定天的日志文件
     *
     * @param days 指定天
     */
    public static void deleteLogFile(int days) {
        // 获取前days天的日期
        String dateBefore = dateFormat.format(dateDaysAgo(days));
        // 如果路径不存在则创建
        File dir = new File(logDirectory);
        if (!dir.exists())
            dir.mkdirs();
        // 如果文件存在则删除
        File file = new File(dir, dateBefore + logFileName);
        // Only the file for exactly that day is removed, and older files stay. For example,
        // deleteLogFile(7) run once a day removes one file per run.
        if (file.exists()) {
            file.delete();
        }
    }

    // 获取当前代码行号
    private static int currentLineNumber() {
        // Reads the line number from a fixed stack depth, so the reported line depends on
        // writeToFile being reached at the expected call depth.
        return Thread.currentThread().getStackTrace()[5].getLineNumber();
    }

    /**
     * 获取n天前的日期
     *
     * @param days 指定天数
     */
    private static Date dateDaysAgo(int days) {
        Date afterDate;
        afterDate = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(afterDate);
        // Calendar is lenient, so going back past the start of a month rolls into the previous
        // one. For example, day 3 minus 5 is day -2, which becomes the third-from-last day of the
        // previous month.
        c.set(Calendar.DATE, c.get(Calendar.DATE) - days);
        int i = c.get(Calendar.DATE);
        afterDate = c.getTime();
        return afterDate;

    }

    /**
     * 日志输出到文件中
     *
     * @param logType 日志类型
     * @param tag     日志标签
     * @param text    日志信息
     */
    private static void appendLog(String logType, String tag, String text) {
        Date nowTime = new Date();
        String date = dateFormat.format(nowTime);
        String dateTime = dateTimeFormat.format(nowTime);
        final String append = dateTime + "    " + logType + "    " + tag + "    " + text;
        File dir = new File(logDirectory);
        if (!dir.exists())
            dir.mkdirs();
        // The file name is the current date followed by logFileName, so each day's entries go to a
        // new file.
        File file = new File(dir.toString(), date + logFileName);
        if (!file.exists()) {
            try {
                file.createNewFile();

            } catch (Exception e) {

            }
        }
        try {
            FileWriter filerWriter = new FileWriter(file, true);//后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖
            BufferedWriter bufWriter = new BufferedWriter(filerWriter);
            bufWriter.write(append);
            bufWriter.newLine();//自动换行
            bufWriter.close();
            filerWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
