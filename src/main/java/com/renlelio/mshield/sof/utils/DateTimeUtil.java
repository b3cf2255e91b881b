/*
 * Converts certificate time strings ending in Z into a local display format shifted by eight
 * hours. It also decides whether a configured number of hours has passed since a stored timestamp.
 * Both methods parse with SimpleDateFormat. isRetryTimeElapsed also stores the current time in the
 * shared systemTime field.
 */
package com.renlelio.mshield.sof.utils;

import com.renlelio.mshield.sof.constant.ConstantPartOfConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @Description:证书时间转换
 */
public class DateTimeUtil {
	/**
	 * Static and overwritten by each isRetryTimeElapsed call; if parsing fails there, it keeps the
	 * value from the previous call.
	 */
	public static long systemTime=0;

	/**
	 * 证书时间格式化
	 * @param certDate
	 * @param format
	 * @return
	 */
	public static String formatCertDate(String certDate, String format){

		// A null or empty format selects yyyy-MM-dd HH:mm:ss.
		if(SofStringUtil.isNullOrEmpty(format)){
			format = "yyyy-MM-dd HH:mm:ss";
		}

		String end = "Z";
		// Only strings containing Z are converted; any other string is returned unchanged.
		if(certDate.contains(end)){
			// Text from the first Z onward is dropped, and the rest is parsed as yyyyMMddHHmmss,
			// that is 14 digits.
			certDate = certDate.substring(0, certDate.indexOf(end));
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
			try {
				Date date = sdf1.parse(certDate);
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(date.getTime());
				// Adds eight hours, so an hour of 20 becomes 04 on the following day.
				c.add(Calendar.HOUR,8);
				SimpleDateFormat sdf2 = new SimpleDateFormat(format);
				certDate = sdf2.format(c.getTime());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return certDate;
	}

	public static boolean isRetryTimeElapsed(String pin_retry_int) {
		long startTime = 0;
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		try {
			// Both the stored value and the current system time must be in yyyyMMddHHmmssSSS; if
			// the first parse fails, startTime stays 0.
			startTime= format.parse(pin_retry_int).getTime();
			systemTime = format.parse(SystemInfoUtil.getSystemTime()).getTime();
			LogUtil.logError("--时间转换->>","1CheckTimeUtil_checkTime_"+ "结果：" + startTime);
		} catch (ParseException e) {
			LogUtil.logError("--时间转换->>","2CheckTimeUtill_checkTime_"+ "失败");
			e.printStackTrace();
		}

		LogUtil.logError("--当前时间->>","3CheckTimeUtill_checkTime_"+ "结果：" + systemTime);
		LogUtil.logError("--当前时间->>","4CheckTimeUtill_checkTime_"+ "相差时间：" + (systemTime-startTime));
		//当前时间与起始时间之差达到配置的小时数时返回true
		return (systemTime - startTime) >= ( Integer.valueOf(ConstantPartOfConfig.pin_retry_times) * 60 * 60 * 1000);

	}
}
