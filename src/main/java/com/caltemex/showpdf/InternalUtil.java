/*
 * Keeps licence data in one properties file on external storage, re-reading the whole file on
 * every call and rewriting it whole on update. Three kinds of keys share the file. "device|user"
 * holds a licence value, "device|" plus a user id holds that user's latest device, and "devices|"
 * plus a user id holds a comma list of every device seen. createKey builds the first kind, and
 * update splits such a key at its first "|" to refresh the other two.
 */
package com.caltemex.showpdf;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 授权存储：每个设备号与用户（mngId）的授权码，以及该用户最近一次授权所在的设备号和用过的设备号，
 * 存在外部存储的一个 properties 文件里。
 */
public class InternalUtil {

    private static final File LIC_FILE = new File(Environment.getExternalStorageDirectory(), "caltemex" + File.separator + "lic.properties");
    private static final String SEPARATOR = "|";

    /** 授权文件是否存在 */
    public static boolean existsFile() {
        return LIC_FILE.isFile();
    }

    /** 设备号和用户的授权键；任一为空时返回 "" */
    public static String createKey(String serialNo, String userId) {
        // A key is built only when both parts are present, so getLicInfo skips the licence lookup
        // when no device is recorded for the user.
        if (TextUtils.isEmpty(serialNo) || TextUtils.isEmpty(userId)) {
            return "";
        }
        // For example, serial "A1" and user "u7" give "A1|u7".
        return serialNo + SEPARATOR + userId;
    }

    /** 该键保存的授权码，没有时返回 "" */
    public static String getLicValueC(String key) throws IOException {
        return load().getProperty(key, "");
    }

    /** 用户最近一次的授权：0 设备号，1 授权键，2 授权码；没有时均为 "" */
    public static String[] getLicInfo(String mngId) throws IOException {
        Properties lic = load();
        String deviceId = lic.getProperty("device" + SEPARATOR + mngId, "");
        String key = createKey(deviceId, mngId);
        // The licence value is looked up only when a key could be built; otherwise all three
        // entries are "".
        return new String[]{deviceId, key, TextUtils.isEmpty(key) ? "" : lic.getProperty(key, "")};
    }

    /** 用户用过的设备号，以逗号分隔 */
    public static String getOldDeviceIds(String mngId) {
        try {
            return load().getProperty("devices" + SEPARATOR + mngId, "");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** 保存授权键的授权码，并记下该用户的设备号 */
    public static void update(String key, String licValue) {
        // Splits at the first "|", so the user part may contain "|" but the device part may not.
        // at <= 0 drops keys with no separator or an empty device part without writing anything.
        int at = key.indexOf(SEPARATOR);
        if (at <= 0) {
            return;
        }
        String deviceId = key.substring(0, at);
        String mngId = key.substring(at + 1);
        try {
            Properties lic = load();
            lic.setProperty(key, licValue);
            lic.setProperty("device" + SEPARATOR + mngId, deviceId);
            String devices = lic.getProperty("devices" + SEPARATOR + mngId, "");
            // Wrapping both sides in commas matches whole entries only: with devices "A12", adding
            // "A1" looks for ",A1," in ",A12,", finds none and appends, giving "A12,A1".
            if (!("," + devices + ",").contains("," + deviceId + ",")) {
                lic.setProperty("devices" + SEPARATOR + mngId, devices.isEmpty() ? deviceId : devices + "," + deviceId);
            }
            // Creates the folder on the first save; the file is then rewritten whole from the
            // merged properties.
            LIC_FILE.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(LIC_FILE)) {
                lic.store(out, null);
            }
        } catch (IOException e) {
            // Errors are printed and swallowed, so update never throws and callers get no sign of
            // a failed write.
            e.printStackTrace();
        }
    }

    /** 授权文件的内容；文件不存在时为空 */
    private static Properties load() throws IOException {
        Properties lic = new Properties();
        // A missing file reads as empty properties, so lookups return their "" defaults and the
        // first update creates the file.
        if (!existsFile()) {
            return lic;
        }
        try (InputStream in = new FileInputStream(LIC_FILE)) {
            lic.load(in);
        }
        return lic;
    }
}
