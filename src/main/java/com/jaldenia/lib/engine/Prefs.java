package com.jaldenia.lib.engine;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Objects;

/**
 * Manage all preferences
 *
 */
class Prefs {
    /**
     * There are two separate preference files. Only setBooleanWatcher writes to mPrefIDWatcher,
     * and every getter here reads mPrefID.
     */
    private static final String mPrefID = "dt_preferences_jaldenia_engine";
    private static final String mPrefIDWatcher = "dt_preferences_jaldenia_signal_library";

    public Prefs() {
    }

    /**
     * @param paramContext for more context
     * @param key          key value
     * @param defaultVal   default value
     */
    public static Boolean getBoolean(
            Context paramContext,
            String key,
            Boolean defaultVal) {
        // Any exception returns defaultVal. This includes a value stored under another type, and
        // the unboxing failure when defaultVal is null.
        Boolean ret;
        try {
            ret = getPrefs(paramContext).getBoolean(key, defaultVal);
        } catch (Exception ex) {
            ret = defaultVal;
        }
        return ret;
    }

    public static Float getFloat(
            Context paramContext,
            String key,
            Float defaultVal) {
        // A value stored as a string is parsed, and a string that does not parse gives 0, not
        // defaultVal. Any other ClassCastException returns defaultVal. The branch depends on the
        // exact exception message text.
        Float ret;
        try {
            ret = getPrefs(paramContext).getFloat(key, defaultVal);
        } catch (ClassCastException e) {
            // The value may have been stored as a string
            if (e.getMessage().equals("java.lang.String cannot be cast to java.lang.Float")) {
                try {
                    String res = getPrefs(paramContext).getString(key, String.valueOf(defaultVal));
                    Objects.requireNonNull(res);
                    ret = Float.parseFloat(res);
                } catch (NumberFormatException e1) {
                    ret = Float.parseFloat("0");
                }
            } else {
                ret = defaultVal;
            }
        } catch (Exception ex) {
            ret = defaultVal;
        }
        return ret;
    }

    /**
     * @param paramContext for more context
     * @param key          key value
     * @param defaultVal   default value
     */
    public static int getInt(Context paramContext,
                             String key,
                             int defaultVal) {
        // If the int was stored as a string, it is read back with Integer.parseInt. For example,
        // "250" gives 250.
        int ret;
        try {
            ret = getPrefs(paramContext).getInt(key, defaultVal);
        } catch (ClassCastException e) {
            // The value may have been stored as a string
            if (e.getMessage().equals("java.lang.String cannot be cast to java.lang.Integer")) {
                String res = getPrefs(paramContext).getString(key, String.valueOf(defaultVal));
                Objects.requireNonNull(res);
                try {
                    ret = Integer.parseInt(res);
                } catch (NumberFormatException e1) {
                    ret = defaultVal;
                }
            } else {
                ret = defaultVal;
            }
        } catch (Exception ex) {
            ret = defaultVal;
        }
        return ret;
    }

    /**
     * If the long was stored as a string, it is read back with Long.parseLong. For example, "1500"
     * gives 1500L. Any other failure returns defaultVal.
     */
    public static long getLong(Context paramContext,
                               String key,
                               long defaultVal) {
        long ret;
        try {
            ret = getPrefs(paramContext).getLong(key, defaultVal);
        } catch (ClassCastException e) {
            // The value may have been stored as a string
            if (e.getMessage().equals("java.lang.String cannot be cast to java.lang.Long")) {
                String res = getPrefs(paramContext).getString(key, String.valueOf(defaultVal));
                Objects.requireNonNull(res);
                try {
                    ret = Long.parseLong(res);
                } catch (NumberFormatException e1) {
                    ret = defaultVal;
                }
            } else {
                ret = defaultVal;
            }
        } catch (Exception ex) {
            ret = defaultVal;
        }

        return ret;
    }

    /**
     * @param paramContext for more context
     */
    // Private
    private static SharedPreferences getPrefs(Context paramContext) {
        // MODE_PRIVATE limits the file to this app.
        return paramContext.getSharedPreferences(mPrefID, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getPrefsWatcher(Context paramContext) {
        return paramContext.getSharedPreferences(mPrefIDWatcher, Context.MODE_PRIVATE);
    }


    /**
     * @param paramContext for more context
     * @param key          key value
     * @param defaultVal   default value
     */
    public static String getString(Context paramContext,
                                   String key,
                                   String defaultVal) {
        // A non-string value stored under the key makes getString throw ClassCastException. That
        // is caught here and defaultVal is returned.
        String ret;
        try {
            ret = getPrefs(paramContext).getString(key, defaultVal);
        } catch (Exception ex) {
            ret = defaultVal;
        }

        return ret;
    }

    /**
     * @param paramContext to add more context
     * @param paramKey     description of param key
     * @param paramBoolean description of param boolean
     */
    public static Boolean setBoolean(Context paramContext,
                                     String paramKey,
                                     Boolean paramBoolean) {
        // commit() writes synchronously and returns whether the write succeeded, and that Boolean
        // is passed back. paramBoolean must not be null, because unboxing it would throw.
        return getPrefs(paramContext).edit().putBoolean(paramKey, paramBoolean).commit();
    }

    public static Boolean setBooleanWatcher(Context paramContext,
                                            String paramKey,
                                            Boolean paramBoolean) {
        // This writes to the watcher file, not the one getBoolean reads, so the value cannot be
        // read back through this class.
        return getPrefsWatcher(paramContext).edit().putBoolean(paramKey, paramBoolean).commit();
    }

    /**
     * @param paramContext to add more context
     * @param paramKey     description of param key
     * @param paramFloat   description of param float
     */
    public static Boolean setFloat(Context paramContext,
                                   String paramKey,
                                   Float paramFloat) {
        // paramFloat must not be null, because unboxing it would throw before anything is written.
        return getPrefs(paramContext).edit().putFloat(paramKey, paramFloat).commit();
    }

    /**
     * @param paramContext for add more context
     * @param paramKey     description of key
     * @param paramInteger description of param integer
     */
    public static Boolean setInt(Context paramContext,
                                 String paramKey,
                                 int paramInteger) {
        return getPrefs(paramContext).edit().putInt(paramKey, paramInteger).commit();
    }

    public static Boolean setLong(Context paramContext,
                                  String paramKey,
                                  long paramLong) {
        return getPrefs(paramContext).edit().putLong(paramKey, paramLong).commit();
    }

    /**
     * @param paramContext to add more context
     * @param paramKey     description of param key
     * @param paramString  description of param string
     */
    public static Boolean setString(Context paramContext,
                                    String paramKey,
                                    String paramString) {
        return getPrefs(paramContext).edit().putString(paramKey, paramString).commit();
    }


}
