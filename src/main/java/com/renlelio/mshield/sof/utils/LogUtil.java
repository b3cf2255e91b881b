/*
 * Logging entry points that discard their input. logVerbose, logDebug and logError each ignore the
 * tag and message and return 6, so log calls across these utilities produce no output.
 */
package com.renlelio.mshield.sof.utils;

import java.text.SimpleDateFormat;

public class LogUtil {
	private static Boolean debugEnabled = false; //当前的日志状态
	private static String logDir = "/sdcard/CQccitlog";
	private static int logLevel = 2;
	private static String logFileName = "ccitLog.txt";
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	// 日志输出已关闭，各方法仅返回固定值
	public static int logVerbose(String tag, String info)
	{
		return 6;
	}

	public static int logDebug(String tag, String info)
	{
		return 6;
	}

	public static int logError(String tag, String info)
	{
		return 6;
	}
}
