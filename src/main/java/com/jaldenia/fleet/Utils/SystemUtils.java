/*
 * Static helpers that read device and process state: time stamps, battery level, per-process
 * memory, the phone number, an app-specific documents folder and modem presence. The three memory
 * methods share one walk. Running processes are put in a TreeMap keyed by pid so they are visited
 * in ascending pid order. getProcessMemoryInfo is then asked about one pid at a time, and total
 * PSS values are logged through LogUtils2 or returned. The memory methods and
 * getSharedDocumentsStorageDir take the application context from AppSingleton, so that singleton
 * must be set up before they run.
 */
package com.jaldenia.fleet.Utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.bridge.NotificationHelper;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import androidx.core.content.ContextCompat;

import com.jaldenia.fleet.AppSingleton;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class  SystemUtils {

    public static void toFile(final String s, final Boolean isMobile) {
    }

    /**
     * Pattern used by UTTime: date, then time with milliseconds, then the time-zone offset.
     */
    private static String UTFormat() {
        return "yyyy-MM-dd HH:mm:ss.SSSZZZZZ";
    }

    public static String UTTime(Date pDate) {

        // A new formatter is built on each call, so no formatter instance is shared between
        // threads; it uses the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(UTFormat(), Locale.getDefault());
        return sdf.format(pDate);
    }

    public static float getBatteryLevel(Context Context) {

        final Intent batteryIntent;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { //ANDROID_13
            batteryIntent = NotificationHelper.registerNotExportedReceiver(Context, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } else {
            // With a null receiver, registerReceiver registers nothing and returns the current
            // sticky battery broadcast, or null if there is none.
            batteryIntent = Context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }

        final int rawlevel;
        final int scale;

        if (batteryIntent != null) {
            rawlevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        } else {
            rawlevel = -1;
            scale = -1;
        }

        // unknown level: report a neutral value
        if (rawlevel == -1 || scale == -1)
        {
            return (float) 50.0;
        }

        // Casting to float before dividing avoids integer division; for example, a level of 45 on
        // a scale of 100 gives 45.0 rather than 0.
        return (float) rawlevel / (float) scale * 100.0f;
    }

    /**
     * Returns the total PSS, in kilobytes, of the first process by ascending pid whose name
     * contains "jaldeNiaLibEngine", or 0 if none runs; each process visited before it is logged.
     */
    public static long getEngineMemory() {
        Context ctx = AppSingleton.getInstance().getAppContext();
        final ActivityManager atvMgr = (ActivityManager) ctx
                    .getSystemService(Context.ACTIVITY_SERVICE);

        final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        atvMgr.getMemoryInfo(mi);
        final List<ActivityManager.RunningAppProcessInfo> proccesses = atvMgr.getRunningAppProcesses();
        // Pids are unique keys, and the TreeMap orders them so the lowest matching pid wins.
        final TreeMap<Integer, String> pidMap = new TreeMap<>();
        for (final ActivityManager.RunningAppProcessInfo runningAppProcessInfo : proccesses) {
            pidMap.put(runningAppProcessInfo.pid, runningAppProcessInfo.processName);
        }
        for (final Integer integer : pidMap.keySet()) {
            final int[] pids = {integer};
            // Querying a single pid keeps each MemoryInfo result paired with the pid in pids[0];
            // getTotalPss reports kilobytes.
            final android.os.Debug.MemoryInfo[] processInfo = atvMgr.getProcessMemoryInfo(pids);
            for (final android.os.Debug.MemoryInfo memoryInfo : processInfo) {
                if (pidMap.get(pids[0]) != null)
                {
                    String processName = pidMap.get(pids[0]);
                    long finalMem = memoryInfo.getTotalPss();
                    // The matching process is logged here as well, before the check below returns
                    // its value.
                    LogUtils2.logAnyToMem("GetMemory of " + pidMap.get(pids[0]) + " = " + memoryInfo.getTotalPss());
                }
                if (pidMap.get(pids[0]) != null && pidMap.get(pids[0]).contains("jaldeNiaLibEngine")) {
                    return memoryInfo.getTotalPss();
                }
            }
        }
        return 0;
    }

    /**
     * The from argument chooses where each per-process line goes: "event" goes to logAnyToMem,
     * "restart" to logAnyToRestartMem, "both" to both, and any other value logs no per-process
     * line. The TOTAL line always goes to logAnyToMem. from must be non-null whenever any named
     * process is listed.
     */
    public static void getEngineMemoryForLogs(final String from) { // from: "event", "restart" or "both"
        Context ctx = AppSingleton.getInstance().getAppContext();
        final ActivityManager atvMgr = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);

        final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        atvMgr.getMemoryInfo(mi);
        final List<ActivityManager.RunningAppProcessInfo> proccesses = atvMgr.getRunningAppProcesses();
        final TreeMap<Integer, String> pidMap = new TreeMap<>();
        long total = 0;
        for (final ActivityManager.RunningAppProcessInfo runningAppProcessInfo : proccesses) {
            pidMap.put(runningAppProcessInfo.pid, runningAppProcessInfo.processName);
        }
        for (final Integer integer : pidMap.keySet()) {
            final int[] pids = {integer};
            final android.os.Debug.MemoryInfo[] processInfo = atvMgr.getProcessMemoryInfo(pids);
            for (final android.os.Debug.MemoryInfo memoryInfo : processInfo) {
                if (pidMap.get(pids[0]) != null)
                {
                    String processName = pidMap.get(pids[0]);
                    long finalMem = memoryInfo.getTotalPss();
                    if (from.equals("event") || from.equals("both"))
                        LogUtils2.logAnyToMem("GetMemory of " + pidMap.get(pids[0]) + " = " + memoryInfo.getTotalPss());
                    if (from.equals("restart") || from.equals("both"))
                        LogUtils2.logAnyToRestartMem("GetMemory of " + pidMap.get(pids[0]) + " = " + memoryInfo.getTotalPss());
                }
                // The sum includes every queried process, even one without a name. For example,
                // processes at 30000 and 12000 kB give TOTAL = 42000.
                total = total + memoryInfo.getTotalPss();
            }
        }
        LogUtils2.logAnyToMem("GetMemory of com.jaldenia.fleet:TOTAL = " + total);
    }

    /**
     * Returns "Mem", the total PSS in kilobytes, and "Pid", both for the lowest-pid process whose
     * name contains "jaldeNiaLibEngine". If no such process is found, both keys map to 0.
     */
    public static HashMap<String, Integer> getEngineMemoryHM() {
        Context ctx = AppSingleton.getInstance().getAppContext();
        final ActivityManager atvMgr = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);


        final List<ActivityManager.RunningAppProcessInfo> proccesses = atvMgr.getRunningAppProcesses();
        final TreeMap<Integer, String> pidMap = new TreeMap<>();
        for (final ActivityManager.RunningAppProcessInfo runningAppProcessInfo : proccesses) {
            pidMap.put(runningAppProcessInfo.pid, runningAppProcessInfo.processName);
        }
        for (final Integer integer : pidMap.keySet()) {
            final int[] pids = {integer};
            final android.os.Debug.MemoryInfo[] processInfo = atvMgr.getProcessMemoryInfo(pids);
            for (final android.os.Debug.MemoryInfo memoryInfo : processInfo) {
                String processName = pidMap.get(pids[0]);
                if (pidMap.get(pids[0]) != null && pidMap.get(pids[0]).contains("jaldeNiaLibEngine")) {
                    final Integer finalMem = memoryInfo.getTotalPss();
                    String humanMem = Formatter.formatFileSize(AppSingleton.getInstance().getAppContext(), memoryInfo.getTotalPss() * 1024L);
                    return new HashMap<String, Integer>() {{
                            put("Mem", finalMem);
                            put("Pid", pids[0]);
                        }};
                }
            }
        }
        return new HashMap<String, Integer>() {{
                put("Mem", 0);
                put("Pid", 0);
            }};
    }

    public static String getIdTime()
    {
        // Produces 17 digits (year, month, day, hour, minute, second, millisecond) in the default
        // time zone, so values from one zone sort correctly as text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String currentDateandTime = sdf.format(new Date());
        return currentDateandTime;
    }

    @SuppressLint("MissingPermission")
    public static String getPhoneNumber(Context pContext) {

        // The result stays "" when neither phone permission is granted or when any exception is
        // thrown. Otherwise it is whatever the system returns.
        String lsPhoneNumber = "";

        try {

            /*
             * get the phone number
             */
            final TelephonyManager tm = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);

            if (ContextCompat.checkSelfPermission(pContext, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(pContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            {
                // On Android 13 and later, the number is read for the active data subscription
                // through SubscriptionManager; older versions use TelephonyManager.getLine1Number.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                {
                    SubscriptionManager sm = (SubscriptionManager) pContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                    lsPhoneNumber = sm.getPhoneNumber((SubscriptionManager.getActiveDataSubscriptionId()));
                }
                else
                {
                    lsPhoneNumber = tm.getLine1Number();
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return lsPhoneNumber;
    }

    /**
     * Returns a typeStorage subfolder inside the app-specific external Documents directory.
     */
    public static File getSharedDocumentsStorageDir(String typeStorage) {
        // Get the app-specific documents directory.
        File file = new File(AppSingleton.getInstance().getAppContext().getExternalFilesDir(
                Environment.DIRECTORY_DOCUMENTS), typeStorage);
        // Creates the folder, together with any missing parent folders, when it does not yet
        // exist.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Same test as StringUtils.hasCellularModem: true when the telephony feature is declared,
     * otherwise true only when mobile network info is reported.
     */
    public static boolean hasCellularModem(Context pContext) {

        final PackageManager packageManager = pContext.getPackageManager();

        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            final ConnectivityManager cm = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null)
                return false;
        }
        return true;
    }
}
