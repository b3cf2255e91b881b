/*
 * Checks whether the app is exempt from battery optimization and, if it is not, opens the system
 * settings screen for that option.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

public class BatteryOptimizationHelper {
    public static final String TAG = "WhiteListUtils";

    /**
     * 忽略电池优化
     */
    public static void requestIgnoreBatteryOptimization(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isIgnoring = false;
        // Below API 23 (M) the exemption check does not exist, so nothing is checked or opened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
            if (!isIgnoring) {
                Intent intent = new Intent(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                context.startActivity(intent);
            }
        }
    }
}
