/*
 * Reads and writes string settings in one private SharedPreferences file. The file is opened from
 * the first Context passed to any method and cached in a static field that all three methods
 * share.
 */
package com.renlelio.mshield.sof.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
	/**
	 * Set by whichever method runs first; after that, every call ignores its Context argument and
	 * reuses this instance.
	 */
	private static SharedPreferences prefs = null;

	// 返回空字符串
	public static String getValue(Context context, String key) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		}
		return prefs.getString(key, "");
	}

	public static void putValue(Context context, String key, String value) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		}
		prefs.edit().putString(key, value).commit();
	}

	// 返回指定值
	public static String getValueWithDefault(Context context, String key, String defaultValue) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		}
		return prefs.getString(key, defaultValue);
	}
}
