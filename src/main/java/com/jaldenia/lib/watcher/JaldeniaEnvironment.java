/*
 * Holds two battery readings, whether charging and the charge level, as plain fields with getters
 * and setters, each field tagged with a cv0 name; a static initializer fills a char table and a
 * key once, when the class loads.
 */
package com.jaldenia.lib.watcher;

import android.dex.cv0;

import java.nio.ByteBuffer;

/**
 * Contain the current environment information.
 */
public class JaldeniaEnvironment {
    // Encoded string table and its key, filled in when the class loads.
    private static char[] stringTable;
    private static long stringKey;

    @cv0("batteryCharging")
    private boolean batteryCharging;

    @cv0("batteryLevel")
    private float batteryLevel;

    static {
        try {
            char[] chars = new char[2196];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 2196);
            stringTable = chars;
            stringKey = -4165980850530309949L;
        } catch (Throwable thrown) {
            // The failure propagates out of the initializer, so loading this class fails with it.
            throw sneakyThrow(thrown);
        }
    }

    public float getBatteryLevel() {
        return batteryLevel;
    }

    public boolean isBatteryCharging() {
        return batteryCharging;
    }

    public void setBatteryCharging(boolean batteryCharging) {
        this.batteryCharging = batteryCharging;
    }

    public void setBatteryLevel(float batteryLevel) {
        // No range check is applied; any float, including NaN, is stored as given.
        this.batteryLevel = batteryLevel;
    }

    // Rethrows any throwable unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable escapes unwrapped; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
