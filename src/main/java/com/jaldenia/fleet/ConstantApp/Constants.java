package com.jaldenia.fleet.ConstantApp;

import android.Manifest;

import com.jaldenia.fleet.R;

import java.util.Locale;

/**
 * App-wide constants: log switch, bit-rate units, runtime permissions by Android level and the
 * default locale.
 */
public class Constants {
    /** Also write the app's log lines to a file. */
    public static final boolean LogToFile = false;

    /**
     * Bit-rate units, indexed by the Settings.BitrateUnit preference: 0 kbit/s, 1 Mbit/s,
     * 2 kB/s, 3 MB/s. DIVIDERS turns bits per second into the unit of the same index.
     */
    public static final int[] STRINGS = {R.string.unit_kbps, R.string.unit_mbps, R.string.unit_kBps, R.string.unit_MBps};
    public static final long[] DIVIDERS = {1000L, 1000000L, 8000L, 8000000L};

    /** Runtime permissions asked for before Android 10. */
    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
    };

    /** Android 10 to 12 add background location, which the coverage services use. */
    public static final String[] PERMISSIONS29 = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
    };

    /** Android 13 and later add the notifications of the foreground services. */
    public static final String[] PERMISSIONS33 = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS,
    };

    /** The locale used when the device's language is not one the app has. */
    public static final Locale DEFAULT_LOCALE = Locale.ENGLISH;
}
