/*
 * Resolves the locale the app should run in from the stored "Settings.UserAppLocale" preference.
 * When no user choice applies, it falls back to the system locale held by AppSingleton if that
 * locale's language is a key of LanguageConfig.lang, and otherwise to Constants.DEFAULT_LOCALE.
 * Locales are compared by the first two characters of their string form, which getLocaleString
 * extracts, and isRTL tests that code for the resolved app locale.
 */
package com.jaldenia.fleet.Utils;

import android.content.Context;

import com.jaldenia.fleet.AppSingleton;
import com.jaldenia.fleet.ConstantApp.Constants;
import com.jaldenia.fleet.ConstantApp.Prefs;

import java.util.Locale;

public class LocaleUtils {

    /**
     * get the user pref locale or fall back to the device locale
     */
    public static Locale getAppLocale(Context pContext) {

        Locale oThisLocale = null;

        // The default "auto" leaves oThisLocale null so the fallback below runs. "zh-rCN" and
        // "zh-rTW" map to Locale.CHINA and Locale.TAIWAN, and any other value becomes the language
        // of a new Locale exactly as stored.
        final String lsUserAppLocale = Prefs.getString(pContext, "Settings.UserAppLocale", "auto");
        final boolean lbMatchUserAppLocale = lsUserAppLocale != null && lsUserAppLocale.equals("auto");
        final boolean lbMatchZhCnAppLocale = lsUserAppLocale != null && lsUserAppLocale.equals("zh-rCN");
        final boolean lbMatchZhTwAppLocale = lsUserAppLocale != null && lsUserAppLocale.equals("zh-rTW");

        if (lbMatchUserAppLocale) {
            // nothing
        } else if (lbMatchZhCnAppLocale) {
            oThisLocale = Locale.CHINA;
        } else if (lbMatchZhTwAppLocale) {
            oThisLocale = Locale.TAIWAN;
        } else {
            oThisLocale = new Locale(lsUserAppLocale);
        }

        if (oThisLocale == null) {
            // Only the language part is checked, so a system locale of fr_CA is returned whole
            // when "fr" is a key of LanguageConfig.lang.
            final String lsSystemLocaleString = getLocaleString(AppSingleton.getInstance().getSystemLocale());
            final boolean lbMatchSupportedLocale = LanguageConfig.lang.containsKey(lsSystemLocaleString);
            if (lbMatchSupportedLocale) {
                oThisLocale = AppSingleton.getInstance().getSystemLocale();
            } else {
                oThisLocale = Constants.DEFAULT_LOCALE;
            }
        }

        final String lsSystemLocale = getLocaleString(AppSingleton.getInstance().getSystemLocale());
        final String lsDefaultLocale = getLocaleString(Constants.DEFAULT_LOCALE);

        return oThisLocale;
    }

    /**
     * get only the (valid) language code from the given locale
     *
     * @return the language code or null if invalid
     */
    private static String getLocaleString(Locale pActiveLocale) {

        String lsThisLocale = null;

        if (pActiveLocale != null) {
            // Locale.toString gives forms such as "zh_TW", which is cut to "zh". A null locale, or
            // a string shorter than two characters, yields null.
            lsThisLocale = pActiveLocale.toString();

            if (lsThisLocale.length() >= 2) {
                lsThisLocale = lsThisLocale.substring(0, 2);
            } else {
                lsThisLocale = null;
            }
        }

        return lsThisLocale;
    }

    /* ----------------------------------------------------------------------- Utils public */
    /**
     * @return true if the current app-wide language is RTL (Right To Left)
     */
    public static boolean isRTL(Context pContext) {
        // Each comparison calls getAppLocale again and so rereads the preference; "iw" is the
        // older ISO code for Hebrew.
        return    getLocaleString(getAppLocale(pContext)).equals("ar")
                || getLocaleString(getAppLocale(pContext)).equals("iw")
                || getLocaleString(getAppLocale(pContext)).equals("fa")
                || getLocaleString(getAppLocale(pContext)).equals("ur");
    }
}
