/*
 * Static helpers that report device state to the engine: root and mock-location detection, IP
 * address and gateway lookup, battery, screen, radio and connectivity state, plus a few pure
 * conversions (RIL codes, MIME types, Bundle dumps, device comparison). Root detection has two
 * halves that meet through EngineSingleton: raspCallback records a detection report's verdict as a
 * rooted or emulator flag, and isRootedDevice reads the rooted flag back only when its four local
 * file and command checks find nothing. Battery helpers read the sticky ACTION_BATTERY_CHANGED
 * intent rather than keeping a receiver, and the network helpers filter addresses by family using
 * the presence of a colon.
 */
package com.jaldenia.lib.engine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.bridge.NotificationHelper;
import android.hardware.display.DisplayManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.RouteInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;

import com.guardsquare.dexguard.rasp.callback.DetectionReport;

import eu.chainfire.libsuperuser.Shell;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only static methods, so the empty public constructor is never needed to call them.
 */
class SystemUtils {

    public SystemUtils() {
    }

    /**
     * Runs "ps" through the shell and waits for its output, then keeps installed packages that
     * appear in that process list and are not under com.android., com.google. or this app's own
     * package prefix. Returns true if any survivor requests ACCESS_MOCK_LOCATION, so it flags a
     * running third-party app that could mock locations rather than an active mock.
     */
    public static boolean canMockLocation(Context context) {
        PackageManager pm = context.getPackageManager();
        List<String> processes = Shell.SH.run("ps");
        ArrayList<String> localList = new ArrayList<>();

        for (String process : processes) {
            // The last whitespace-separated column of a ps line is the process name; the ps header
            // line is added too, but it never equals an installed package name.
            String[] arr = process.split("\\s+");
            String processPackageStr = arr[arr.length - 1];
            // Strips a process suffix, e.g. "com.example.app:remote" becomes "com.example.app", so
            // secondary processes still match their package.
            String processPackage = processPackageStr.split(":")[0];
            localList.add(processPackage);
        }

        List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS | PackageManager.GET_PROVIDERS);
        Iterator<PackageInfo> iter = packageInfos.iterator();
        // Removal goes through the iterator so the list can shrink during traversal without a
        // ConcurrentModificationException. The startsWith test on this app's package also drops
        // any package whose name merely begins with it.
        while (iter.hasNext()) {
            PackageInfo pack = iter.next();
            if (!localList.contains(pack.packageName)
                    || pack.packageName.startsWith("com.android.")
                    || pack.packageName.startsWith("com.google.")
                    || pack.packageName.startsWith(context.getPackageName()))
                iter.remove();
        }

        boolean isMockLocation = false;
        // No early break: the loop keeps scanning after a match, but the result only ever flips
        // from false to true.
        for (PackageInfo pi : packageInfos) {
            String packageName = pi.packageName;
            String[] requestedPermissions = pi.requestedPermissions;
            if (requestedPermissions != null) {
                for (String permission : requestedPermissions) {
                    if (permission.equals(Manifest.permission.ACCESS_MOCK_LOCATION)) {
                        isMockLocation = true;
                    }
                }
            }
        }

        return isMockLocation;
    }

    private static boolean checkRootMethod1() {
        // A "test-keys" tag means the system image was signed with test keys rather than release
        // keys; a null TAGS counts as not rooted.
        String buildTags = Build.TAGS;
        return (buildTags != null && buildTags.contains("test-keys"));
    }

    private static boolean checkRootMethod2() {
        File file = new File("/system/app/Superuser.apk");
        return file.exists();
    }

    /**
     * Returns true as soon as any listed su binary path exists; the order of paths only affects
     * how early it stops.
     */
    private static boolean checkRootMethod3() {
        String[] searchPaths = new String[]{"/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su"};

        for (String searchPath : searchPaths) {
            File file = new File(searchPath);
            if (file.exists())
                return true;
        }

        return false;
    }

    /**
     * A non-null first output line means "which" found su on the path. Any failure, such as the
     * which binary being absent, counts as not rooted, and the process is always destroyed in
     * finally.
     */
    private static boolean checkRootMethod4() {
        Process p = null;
        String resultLine = null;
        try {
            p = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            resultLine = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        } catch (Throwable t) {
            return false;
        } finally {
            if (p != null) {
                p.destroy();
            }
        }

        return (resultLine != null);
    }

    // Maps a RIL radio technology value to the engine's network type code
    public static int convertNetworkTypeFromRil(int networkType) {
        // Most codes map to themselves. 4 and 5 both become 4; 6, 7 and 8 become 7, 5 and 6; 9, 10
        // and 11 each drop by one; 13 and 14 swap; 12 and 15 through 20 stay the same; anything
        // else, including 0 and negatives, becomes 0.
        switch (networkType) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
            case 5:
                return 4;
            case 6:
                return 7;
            case 7:
                return 5;
            case 8:
                return 6;
            case 9:
                return 8;
            case 10:
                return 9;
            case 11:
                return 10;
            case 12:
                return 12;
            case 13:
                return 14;
            case 14:
                return 13;
            case 15:
                return 15;
            case 16:
                return 16;
            case 17:
                return 17;
            case 18:
                return 18;
            case 19:
                return 19;
            case 20:
                return 20;
            default:
                return 0;
        }
    }

    /**
     * A null oldDevice means changed. Otherwise fields are compared in order and the first
     * difference returns true. newDevice and each of its getters must be non-null or equals
     * throws, while a null value on oldDevice just counts as a change.
     */
    public static Boolean deviceChanged(JaldeniaDevicePrivate oldDevice, JaldeniaDevicePrivate newDevice) {
        if (oldDevice == null)
            return true;
        if (newDevice.isHackedDevice() != oldDevice.isHackedDevice())
            return true;
        if (!newDevice.getnPerfBrand().equals(oldDevice.getnPerfBrand()))
            return true;
        if (!newDevice.getnPerfHashtag().equals(oldDevice.getnPerfHashtag()))
            return true;
        if (!newDevice.getnPerfModel().equals(oldDevice.getnPerfModel()))
            return true;
        if (!newDevice.getOs().equals(oldDevice.getOs()))
            return true;
        if (!newDevice.getOsType().equals(oldDevice.getOsType()))
            return true;
        if (!newDevice.getOsLanguage().equals(oldDevice.getOsLanguage()))
            return true;
        if (!newDevice.getOsVersion().equals(oldDevice.getOsVersion()))
            return true;
        if (!newDevice.getSystemBrand().equals(oldDevice.getSystemBrand()))
            return true;
        if (!newDevice.getSystemModel().equals(oldDevice.getSystemModel()))
            return true;
        if (!newDevice.getUuid().equals(oldDevice.getUuid()))
            return true;

        return false;
    }

    /**
     * Returns "null" for a null bundle and "Bundle[{EMPTY}]" for an empty one. For example {a=1,
     * b=int[]{2,3}} gives "Bundle[{a=1, b=[2, 3]}]". A nested Bundle is dumped recursively and
     * appended without its key.
     */
    public static String dumpBundleToString(Bundle b) {
        int count = 0;
        StringBuilder stringBuilder = new StringBuilder();

        if (b == null)
            return "null";

        stringBuilder.append("Bundle[{");

        if (b.keySet().isEmpty()) {
            stringBuilder.append("EMPTY");
        } else {
            for (String key : b.keySet()) {
                count += 1;
                if (b.get(key) instanceof Bundle) {
                    stringBuilder.append(dumpBundleToString(b.getBundle(key)));
                } else if (b.get(key) instanceof int[]) {
                    stringBuilder.append(key);
                    stringBuilder.append("=");
                    stringBuilder.append("[");
                    // A null int array under the key prints as "key=[]".
                    int[] array = b.getIntArray(key);
                    if (array != null) {
                        int counter = 0;
                        for (int n : array) {
                            counter += 1;
                            stringBuilder.append(n);
                            stringBuilder.append(", ");
                        }
                        // The two deletes drop the trailing ", " after the last element; the
                        // counter guard keeps an empty array from eating the "=[" characters
                        // instead.
                        if (counter > 0) {
                            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                        }
                    }
                    stringBuilder.append("]");
                } else {
                    Object o = b.get(key);
                    stringBuilder.append(key);
                    stringBuilder.append("=");
                    stringBuilder.append(o);
                }
                stringBuilder.append(", ");
            }
            // Same trailing-separator trim for the whole bundle; count is positive here because
            // the key set is non-empty.
            if (count > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
        }

        stringBuilder.append("}]");

        return stringBuilder.toString();
    }

    /**
     * With a null receiver, registerReceiver returns the current sticky battery intent without
     * registering anything; the helper path on API 33+ is read the same way.
     */
    public static float getBatteryLevel(Context context) {
        int level;
        int scale;
        Intent batteryStatus;
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            batteryStatus = NotificationHelper.registerNotExportedReceiver(context, ifilter);
        } else {
            batteryStatus = context.registerReceiver(null, ifilter);
        }

        if (batteryStatus != null) {
            level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (level != -1 && scale != -1) {
                // Scales to a percentage, e.g. level 3 with scale 4 gives 75.0. A scale of 0
                // yields Infinity or NaN rather than an exception.
                return (((float) level / (float) scale) * 100.0f);
            }
        }

        // 50 is returned when the intent or either extra is missing, so callers cannot tell a
        // fallback from a real half-charged battery.
        return 50.0f;
    }

    /**
     * Returns the first non-loopback address of the requested family, in interface and address
     * enumeration order. An address counts as IPv4 when its text has no colon. Any exception
     * during enumeration, like no match, yields an empty string.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                // IPv6 results are uppercased and lose their zone, e.g.
                                // "fe80::1%wlan0" becomes "FE80::1".
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }

        return "";
    }

    /**
     * Before API 23 there is no getActiveNetwork, so the method returns null there, as it does
     * when no route of the active network has a usable gateway of the requested family.
     */
    public static String getIPGateway(Context context, boolean useIPv4) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = connectivityManager.getActiveNetwork();
            LinkProperties properties = connectivityManager.getLinkProperties(activeNetwork);

            if (properties != null) {
                List<RouteInfo> routes = properties.getRoutes();

                if (routes != null && routes.size() > 0) {
                    for (RouteInfo route : routes) {
                        InetAddress gateway = route.getGateway();
                        if (gateway != null) {
                            String gatewayAddress = gateway.getHostAddress();
                            // Unspecified addresses mark routes with no next hop, so they are
                            // skipped rather than returned as a gateway.
                            if (!gatewayAddress.equals("0.0.0.0") && !gatewayAddress.equals("::")) {
                                boolean isIPv4 = gatewayAddress.indexOf(':') < 0;

                                if (useIPv4) {
                                    if (isIPv4)
                                        return gatewayAddress;
                                } else {
                                    if (!isIPv4) {
                                        // Same zone stripping and uppercasing as getIPAddress, so
                                        // both return IPv6 text in one form.
                                        int delim = gatewayAddress.indexOf('%'); // drop ip6 zone suffix
                                        return delim < 0 ? gatewayAddress.toUpperCase() : gatewayAddress.substring(0, delim).toUpperCase();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Matches exact, case-sensitive extensions without a dot, so "JPG" or ".pdf" fall through to
     * application/octet-stream; a null type throws. Several listed extensions map to the same
     * value as the fallback.
     */
    public static String getMimeType(String type) {
        if (type.equals("3gp"))
            return "video/3gpp";
        else if (type.equals("aac"))
            return "audio/aac";
        else if (type.equals("apk"))
            return "application/vnd.android.package-archive";
        else if (type.equals("avi"))
            return "video/x-msvideo";
        else if (type.equals("bin"))
            return "application/octet-stream";
        else if (type.equals("css"))
            return "text/css";
        else if (type.equals("dat"))
            return "application/octet-stream";
        else if (type.equals("docx"))
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        else if (type.equals("doc"))
            return "application/msword";
        else if (type.equals("exe"))
            return "application/x-msdos-program";
        else if (type.equals("file"))
            return "application/octet-stream";
        else if (type.equals("flv"))
            return "video/x-flv";
        else if (type.equals("ipa"))
            return "application/octet-stream";
        else if (type.equals("iso"))
            return "application/x-iso9660-image";
        else if (type.equals("jpg") || type.equals("jpeg"))
            return "image/jpeg";
        else if (type.equals("js"))
            return "application/javascript";
        else if (type.equals("mkv"))
            return "video/x-matroska";
        else if (type.equals("mov"))
            return "video/quicktime";
        else if (type.equals("mp3"))
            return "audio/mpeg";
        else if (type.equals("mp4"))
            return "video/mp4";
        else if (type.equals("odp"))
            return "application/vnd.oasis.opendocument.presentation";
        else if (type.equals("ods"))
            return "application/vnd.oasis.opendocument.spreadsheet";
        else if (type.equals("odt"))
            return "application/vnd.oasis.opendocument.text";
        else if (type.equals("otf"))
            return "font/otf";
        else if (type.equals("pdf"))
            return "application/pdf";
        else if (type.equals("png"))
            return "image/png";
        else if (type.equals("pptx"))
            return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        else if (type.equals("ppt"))
            return "application/vnd.ms-powerpoint";
        else if (type.equals("swf"))
            return "application/x-shockwave-flash";
        else if (type.equals("ttf"))
            return "font/ttf";
        else if (type.equals("txt"))
            return "text/plain";
        else if (type.equals("webm"))
            return "video/webm";
        else if (type.equals("wmv"))
            return "video/x-ms-wmv";
        else if (type.equals("xlsx"))
            return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        else if (type.equals("xls"))
            return "application/vnd.ms-excel";
        else if (type.equals("xyz"))
            return "application/octet-stream";
        else if (type.equals("zip"))
            return "application/zip";
        else
            return "application/octet-stream";
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isAirplaneModeOn(Context context) {
        // Reads the global setting with a default of 0, so an unset value reports airplane mode
        // off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static boolean isBatteryCharging(Context context) {
        Intent batteryStatus;
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            batteryStatus = NotificationHelper.registerNotExportedReceiver(context, ifilter);
        } else {
            batteryStatus = context.registerReceiver(null, ifilter);
        }
        // EXTRA_PLUGGED is 0 on battery; that value and the -1 default both give false, as does
        // any plug type other than AC, USB or wireless.
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        return (status == BatteryManager.BATTERY_PLUGGED_AC
                || status == BatteryManager.BATTERY_PLUGGED_USB
                || status == BatteryManager.BATTERY_PLUGGED_WIRELESS);
    }

    public static boolean isMobileDataOn(Context context) {
        // Reads the raw "mobile_data" global key; only the value 1 counts as on, and an absent key
        // reads as -1.
        return (Settings.Global.getInt(context.getContentResolver(), "mobile_data", -1) == 1);
    }

    public static boolean isMockLocation(Location location) {
        if (location.isFromMockProvider()) {
            return true;
        }
        return false;
    }

    public static boolean isRootedDevice(Context context) {
        // Short-circuit evaluation runs the checks in order and stops at the first hit, so the
        // "which su" process is started only when the three file and tag checks all fail.
        boolean result = (checkRootMethod1() || checkRootMethod2() || checkRootMethod3() || checkRootMethod4());
        boolean result2 = false;
        // The engine's rooted flag, set by raspCallback, is consulted only when every local check
        // fails; any exception there counts as not rooted.
        if (!result) {
            try {
                result2 = EngineSingleton.getInstance().isRooted();
            } catch (Exception ignored) {
            }
        }

        return result || result2;
    }

    @SuppressLint("NewApi")
    public static boolean isScreenOn(Context context) {
        // The screen counts as on when any display is in a state other than STATE_OFF, so dozing
        // or unknown states also report on.
        Display[] displays = ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE)).getDisplays();

        boolean screenOn = false;
        for (Display display : displays) {
            if (display.getState() != Display.STATE_OFF)
                screenOn = true;
        }

        return screenOn;
    }

    public static boolean isWifiOn(Context context) {
        // The WifiManager comes from the application context, so it is not tied to the lifetime of
        // the caller's context.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    /**
     * Flags are only ever set to true here, never cleared. A report that is both rooted and
     * emulated sets only the rooted flag, because the emulator branch is an else.
     */
    public static void raspCallback(DetectionReport report) {
        if (report.isDeviceRooted()) {
            EngineSingleton.getInstance().setRooted(true);
        } else if (report.isRunningInEmulator()) {
            EngineSingleton.getInstance().setEmulator(true);
        }
    }
}
