/*
 * Reads device identifiers and build facts through an instance that holds a Context, and offers
 * static helpers for the current time string and for network connectivity. getIMEI falls back to
 * getANDROIDID, so it returns some identifier even when the telephony id cannot be read.
 */
package com.renlelio.mshield.sof.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The device facts that the SDK sends to its server and keeps with the device id, and the clock
 * and network state it checks.
 */
public class SystemInfoUtil {

    /**
     * Used for the telephony service and the content resolver; it is not used by the static
     * helpers, which take their own Context.
     */
    private final Context context;

    public SystemInfoUtil(Context context) {
        this.context = context;
    }

    /** The phone's IMEI, or ANDROID_ID where the app may not read it. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getIMEI() {
        // The fallback is reached when there is no TelephonyManager, when the id is null or empty,
        // or when the call throws, for example a SecurityException if the app lacks the phone
        // permission.
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            if (imei != null && imei.length() > 0) {
                return imei;
            }
        } catch (Exception e) {
            LogUtil.logError("SystemInfoUtil", "getIMEI " + e.getMessage());
        }
        return getANDROIDID();
    }

    public String OSVersion() {
        return Build.VERSION.RELEASE;
    }

    public String Manufactures() {
        return Build.MANUFACTURER;
    }

    public String PhonModels() {
        return Build.MODEL;
    }

    public String getBUILDTIME() {
        // Build.TIME is milliseconds since the epoch, so this returns that number written as
        // decimal digits.
        return String.valueOf(Build.TIME);
    }

    @SuppressLint("HardwareIds")
    public String getANDROIDID() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @SuppressLint("HardwareIds")
    public String getSERIAL() {
        return Build.SERIAL;
    }

    /** The time now as yyyyMMddHHmmssSSS. */
    public static String getSystemTime() {
        // A new SimpleDateFormat is made on each call in the default time zone, giving 17 digits:
        // a 4-digit year followed by two digits each for month, day, hour, minute and second, and
        // then three for milliseconds.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
    }

    /**
     * Returns false if there is no ConnectivityManager, no active network, or an active network
     * that is not yet connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
