package unnamed;

/**
 * Debug switches of the GM provider, set by GMJCEConf.
 */
public class DebugFlags {
    /**
     * Static and mutable, so a change affects every user in the process.
     */
    public static boolean DEBUG = false;
    public static boolean sm2 = false;
    public static boolean sm3 = false;
    public static boolean sm2_encryption = false;
    public static boolean sm2_key_exchange = false;
}
