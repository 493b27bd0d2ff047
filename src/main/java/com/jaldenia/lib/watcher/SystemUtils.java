package com.jaldenia.lib.watcher;

import android.bridge.NotificationHelper;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;

import java.io.File;

/**
 * Device helpers of the watcher: radio technology codes, battery state, root check, and a
 * readable dump of intent extras for the logs.
 */
class SystemUtils {
    // RIL radio technology → the watcher's network type code (4 and 5 both give 4, 6 gives 7 …)
    private static final int[] RIL_TO_NETWORK_TYPE = {0, 1, 2, 3, 4, 4, 7, 5, 6, 8, 9, 10, 12, 14, 13, 15, 16, 17, 18, 19, 20};

    public static int convertNetworkTypeFromRil(int networkType) {
        if (networkType < 0 || networkType >= RIL_TO_NETWORK_TYPE.length) {
            return 0;
        }
        return RIL_TO_NETWORK_TYPE[networkType];
    }

    public static String dumpBundleToString(Bundle b) {
        if (b == null) {
            return "Bundle[{EMPTY}]";
        }
        StringBuilder builder = new StringBuilder("Bundle[{");
        for (String key : b.keySet()) {
            Object value = b.get(key);
            builder.append(key).append('=').append(value instanceof Bundle ? dumpBundleToString((Bundle) value) : value).append(", ");
        }
        if (!b.isEmpty()) {
            builder.setLength(builder.length() - 2);
        }
        return builder.append("}]").toString();
    }

    private static Intent batteryStatus(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return NotificationHelper.registerNotExportedReceiver(context, filter);
        }
        return context.registerReceiver(null, filter);
    }

    /**
     * The battery level in percent, or 50 when the system gives none.
     */
    public static float getBatteryLevel(Context context) {
        Intent status = batteryStatus(context);
        if (status != null) {
            int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (level != -1 && scale > 0) {
                return level * 100.0f / scale;
            }
        }
        return 50.0f;
    }

    public static boolean isBatteryCharging(Context context) {
        Intent status = batteryStatus(context);
        int plugged = status == null ? -1 : status.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        return plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB
                || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
    }

    /**
     * Rooted when the build is signed with test keys or an su binary stands in a usual place.
     */
    public static boolean isRootedDevice(Context context) {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/data/local/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
