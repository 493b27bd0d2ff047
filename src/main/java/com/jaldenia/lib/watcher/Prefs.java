/*
 * Stores and reads typed values in one private SharedPreferences file, which getPrefs reopens on
 * every call from the Context passed in. The getters never let the lookup's exception escape from
 * the read itself: getBoolean and getString fall back to the caller's default. The float, int and
 * long getters instead check for a stored string, by the exact ClassCastException message, and
 * parse it. Setters write one key with commit, which blocks until the write finishes and returns
 * whether it succeeded.
 */
package com.jaldenia.lib.watcher;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Objects;

class Prefs {

    /**
     * The file name shared by every getter and setter, so all keys live in the same preferences
     * file.
     */
    private static final String mPrefID = "dt_preferences_jaldenia_signal_library";

    public Prefs() {}

    @SuppressWarnings("SameParameterValue")
    public static Boolean getBoolean(Context context, String preferenceName, Boolean defaultValue)
    {
        try {
            return getPrefs(context).getBoolean(preferenceName, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @SuppressWarnings("unused")
    public static Float getFloat(Context context, String preferenceName, Float defaultValue)
    {
        try {
            return getPrefs(context).getFloat(preferenceName, defaultValue);
        } catch (ClassCastException e) {
            // Only this exact message triggers the string fallback; any other ClassCastException,
            // such as a boolean stored under the key, skips it and reaches the final return of
            // defaultValue.
            if (e.getMessage().equals("java.lang.String cannot be cast to java.lang.Float"))
            {
                try {
                    // The key is known to hold a string here, so the default passed to getString
                    // only matters if the entry disappears between the two reads.
                    String stringValue = getPrefs(context).getString(preferenceName, String.valueOf(defaultValue));
                    Objects.requireNonNull(stringValue);
                    return Float.parseFloat(stringValue);
                } catch (NumberFormatException nfe)
                {
                    // An unparseable string gives 0.0f here, not defaultValue, unlike getInt and
                    // getLong; a stored "1.5" instead returns 1.5f.
                    return 0.0f;
                }
            }
        } catch (Exception e) {
            return defaultValue;
        }

        return defaultValue;
    }

    @SuppressWarnings("unused")
    public static int getInt(Context context, String preferenceName, int defaultValue)
    {
        try {
            return getPrefs(context).getInt(preferenceName, defaultValue);
        } catch (ClassCastException e) {
            // For example, a stored "42" returns 42, while a stored "abc" returns defaultValue.
            if (e.getMessage().equals("java.lang.String cannot be cast to java.lang.Integer"))
            {
                String stringValue = getPrefs(context).getString(preferenceName, String.valueOf(defaultValue));
                Objects.requireNonNull(stringValue);
                try {
                    return Integer.parseInt(stringValue);
                } catch (NumberFormatException e1) {
                    return defaultValue;
                }
            }
        } catch (Exception e) {
            return defaultValue;
        }

        return defaultValue;
    }

    @SuppressWarnings({"SameParameterValue", "unused"})
    public static long getLong(Context context, String preferenceName, long defaultValue)
    {
        try {
            return getPrefs(context).getLong(preferenceName, defaultValue);
        } catch (ClassCastException e) {
            // Same fallback as getInt, parsing with Long.parseLong, so a stored "9000000000" fits
            // where an int would not.
            if (e.getMessage().equals("java.lang.String cannot be cast to java.lang.Long"))
            {
                String stringValue = getPrefs(context).getString(preferenceName, String.valueOf(defaultValue));
                Objects.requireNonNull(stringValue);
                try {
                    return Long.parseLong(stringValue);
                } catch (NumberFormatException e1) {
                    return defaultValue;
                }
            }
        } catch (Exception e) {
            return defaultValue;
        }

        return defaultValue;
    }

    private static SharedPreferences getPrefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this application's user ID.
        return context.getSharedPreferences(mPrefID, Context.MODE_PRIVATE);
    }

    @SuppressWarnings({"unused", "SameParameterValue"})
    public static String getString(Context context, String preferenceName, String defaultValue)
    {
        try {
            return getPrefs(context).getString(preferenceName, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "SameParameterValue"})
    public static Boolean setBoolean(Context context, String preferenceName, Boolean preferenceValue)
    {
        // commit writes synchronously, so callers on the main thread wait for disk; a false result
        // means the value was not persisted.
        return getPrefs(context).edit().putBoolean(preferenceName, preferenceValue).commit();
    }

    @SuppressWarnings({"unused", "SameParameterValue"})
    public static Boolean setFloat(Context context, String preferenceName, Float preferenceValue)
    {
        return getPrefs(context).edit().putFloat(preferenceName, preferenceValue).commit();
    }

    @SuppressWarnings("unused")
    public static Boolean setInt(Context context, String preferenceName, int preferenceValue)
    {
        return getPrefs(context).edit().putInt(preferenceName, preferenceValue).commit();
    }

    @SuppressWarnings({"unused", "SameParameterValue"})
    public static Boolean setLong(Context context, String preferenceName, long preferenceValue)
    {
        return getPrefs(context).edit().putLong(preferenceName, preferenceValue).commit();
    }

    public static Boolean setString(Context context, String preferenceName, String preferenceValue)
    {
        // A null preferenceValue is passed straight to putString, so the stored entry follows
        // putString's handling of null.
        return getPrefs(context).edit().putString(preferenceName, preferenceValue).commit();
    }
}
