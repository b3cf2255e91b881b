/*
 * Snapshots configuration values into static fields once, when this class is first initialized.
 * Every field after base_url reads its key through ConfigManager, so the first access to this
 * class loads the config bundle.
 */
package com.renlelio.mshield.sof.constant;

public class ConstantPartOfConfig {
    /**
     * Takes whatever INTERFACE_URL holds at this class's initialization, so later assignments to
     * it are not seen here.
     */
    public static String base_url = ConfigManager.INTERFACE_URL;

    /**
     * A key missing from the bundle leaves its field null.
     */
    public static String sdk_version = ConfigManager.getInstance().getValueFormFile(ConfigManager.SDK_VERSION);
    public static String net_overtime = ConfigManager.getInstance().getValueFormFile(ConfigManager.NET_OVERTIME);
    public static String pin_lock_length = ConfigManager.getInstance().getValueFormFile(ConfigManager.PIN_LOCK_LENGTH);
    public static String pin_retry_times = ConfigManager.getInstance().getValueFormFile(ConfigManager.PIN_RETRY_TIMES);
    public static String pin_cache_length = ConfigManager.getInstance().getValueFormFile(ConfigManager.PIN_CACHE_LENGTH);
    public static String view_switch = ConfigManager.getInstance().getValueFormFile(ConfigManager.VIEW_SWITCH);
    public static String net_switch = ConfigManager.getInstance().getValueFormFile(ConfigManager.NET_SWITCH);
    public static String server_url = ConfigManager.getInstance().getValueFormFile(ConfigManager.SERVER_URL);

}
