package app.util.pool;

/**
 * Logging hooks for the pools; logging is disabled, so every call is a no-op.
 */
public final class PoolLog {
    private static final int MAX_LENGTH = 127;
    private static final boolean DEBUG = false;

    private PoolLog() {
    }

    private static String truncate(String msg) {
        // A 200-character message comes back as its first 126 characters; one of 127 or fewer is
        // returned unchanged.
        return msg.length() > MAX_LENGTH ? msg.substring(0, MAX_LENGTH - 1) : msg;
    }

    public static void logMessage(String msg) {
    }

    public static void logArg(String msgWithArg, Object arg) {
    }

    public static void logTwoArgs(String msgWithArg, Object arg1, Object arg2) {
    }

    public static void logThreeArgs(String msgWithArg, Object arg1, Object arg2, Object arg3) {
    }

    public static void logEmpty() {
    }
}
