/*
 * Copies the key/value pairs of the "config" resource bundle into a static Hashtable and serves
 * lookups by key through a lazily created singleton. getInstance builds the instance, and its
 * constructor runs initConfig. getConfAttris and getValueFormFile reload the bundle only while the
 * table is still null.
 */
package com.renlelio.mshield.sof.constant;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

public class ConfigManager {
    private static ConfigManager singleton;
    private static Hashtable<String, String> confAttris;

    public static final String SDK_VERSION = "sdk_version";

    /**
     * Neither final nor assigned in this class. ConstantPartOfConfig copies it into base_url once,
     * during its own class initialization.
     */
    public static String INTERFACE_URL;

    //网络超时时间
    public static final String NET_OVERTIME = "net_overtime";
    //PIN锁定时长
    public static final String PIN_LOCK_LENGTH = "pin_lock_length";
    //PIN重试次数
    public static final String PIN_RETRY_TIMES ="pin_retry_times";
    //PIN缓存长度
    public static final String PIN_CACHE_LENGTH ="pin_cache_length";
    //视图开关
    public static final String VIEW_SWITCH = "view_switch";
    //网络开关
    public static final String NET_SWITCH = "net_switch";
    //SDK服务地址
    public static final String SERVER_URL = "server_url";




    /**
     * Synchronized so that concurrent first calls create a single instance and load the bundle
     * only once.
     */
    public static synchronized ConfigManager getInstance() {
        if (singleton == null) {
            singleton = new ConfigManager();
        }
        return singleton;
    }
    private ConfigManager() {
        initConfig();
    }

    private void initConfig() {
        // getBundle sits outside the try, so a missing bundle throws MissingResourceException out
        // of the constructor and getInstance. Errors while copying keys are only printed, which
        // can leave the table partly filled.
        ResourceBundle itemList = ResourceBundle.getBundle("config",
                Locale.ENGLISH);
        confAttris = new Hashtable<>();
        try {
            Enumeration<String> em = itemList.getKeys();
            String key = null;
            while (em.hasMoreElements()) {
                key = em.nextElement();
                confAttris.put(key, itemList.getString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Hashtable<String, String> getConfAttris() {
        if (confAttris == null) {
            initConfig();
        }
        return (confAttris);
    }

    /**
     * getValueFormFile
     * get config from file
     * @param key
     * @return
     */
    public String getValueFormFile(String key) {
        if (confAttris == null) {
            initConfig();
        }
        // A key absent from the bundle returns null, and a null key makes Hashtable throw
        // NullPointerException.
        return confAttris.get(key);
    }

}
