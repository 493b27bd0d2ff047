/*
 * Static helpers that turn raw numbers into display strings. They format byte counts with a short
 * or localized binary unit, bit rates with a divider chosen by a stored preference, millisecond
 * durations as h:mm:ss, and doubles as whole or fixed-decimal text. Alongside these are checks for
 * right-to-left locales, cellular hardware, regex and email matches, a password scorer built on
 * isMatch, a billing-cycle start date, random strings and zero padding. The two bitrate methods
 * read the same preference index, which must stay within both Constants arrays. The class keeps no
 * state of its own.
 */
package com.jaldenia.fleet.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Patterns;

import com.jaldenia.fleet.AppSingleton;
import com.jaldenia.fleet.ConstantApp.Constants;
import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.fleet.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Delegates with no space between value and unit, so 2048 bytes gives "2.00k".
     */
    public static String autoFormatDataUseWithShortUnit(Context pContext, long byteCount) {
        return autoFormatDataUseWithShortUnit(pContext, byteCount, false);
    }

    public static String autoFormatDataUseWithUnit(Context pContext, long byteCount) {
        return autoFormatDataUseWithUnit(pContext, byteCount, false);
    }

    /**
     * Non-whole values get three decimals, so 2.5 gives "2.500", while 4.0 gives "4".
     */
    public static final String autoFormatDecimal(double value) {
        return autoFormatDecimal(value, 3);
    }

    /*-----------------------------------------------------------------------------------------RTL methods*/

    /**
     * @return true if the app is using a language which reads from Right to Left.
     */
    public static boolean isRTL() {
        // Bases the check on the current default locale.
        return isRTL(Locale.getDefault());
    }


    public static String autoFormatDataUseWithShortUnit(Context pContext, long byteCount, boolean pWithSpace) {

        String lsOutput;

        // The thresholds are 2^40, 2^30 and 2^20, and each comparison is strict, so exactly
        // 1048576 bytes falls to the kilo branch and prints "1024.00k". Values under 1024,
        // including zero and negatives, also print in k, e.g. 512 gives "0.50k".
        if (byteCount > 1099511627776L) {
            lsOutput = String.format(Locale.ENGLISH, "%.2f", byteCount / 1099511627776.0) + (pWithSpace ? " " : "") + "T";
        } else if (byteCount > 1073741824L) {
            lsOutput = String.format(Locale.ENGLISH, "%.2f", byteCount / 1073741824.0) + (pWithSpace ? " " : "") + "G";
        } else if (byteCount > 1048576L) {
            lsOutput = String.format(Locale.ENGLISH, "%.2f", byteCount / 1048576.0) + (pWithSpace ? " " : "") + "M";
        } else {
            lsOutput = String.format(Locale.ENGLISH, "%.2f", byteCount / 1024.0) + (pWithSpace ? " " : "") + "k";
        }

        return lsOutput;
    }

    /**
     * Scales like the short-unit version, but the unit text comes from string resources, so
     * pContext must be non-null here, unlike the short variant, which never reads it.
     */
    public static String autoFormatDataUseWithUnit(Context pContext, long byteCount, boolean pWithSpace) {

        String lsOutput;

        if (byteCount > 1099511627776L) {
            lsOutput = String.format(Locale.ENGLISH, "%.2f", byteCount / 1099511627776.0) + (pWithSpace ? " " : "") + pContext.getResources().getString(R.string.unit_tio);
        } else if (byteCount > 1073741824L) {
            lsOutput = String.format(Locale.ENGLISH, "%.2f", byteCount / 1073741824.0) + (pWithSpace ? " " : "") + pContext.getResources().getString(R.string.unit_gio);
        } else if (byteCount > 1048576L) {
            lsOutput = String.format(Locale.ENGLISH, "%.2f", byteCount / 1048576.0) + (pWithSpace ? " " : "") + pContext.getResources().getString(R.string.unit_mio);
        } else {
            lsOutput = String.format(Locale.ENGLISH, "%.2f", byteCount / 1024.0) + (pWithSpace ? " " : "") + pContext.getResources().getString(R.string.unit_kio);
        }

        return lsOutput;
    }

    public static final String autoFormatDecimal(double value, int digits) {

        // The cast truncates toward zero, so equality holds only for whole values within long
        // range; those print with no decimal point.
        final long result = (long) value;

        if (value == result) {
            return "" + result;
        }

        return String.format(Locale.US, "%." + digits + "f", value);

    }

    /**
     * Check if the language is one of the language which reads from Right to Left.
     *
     * @return true if the app is using a language which reads from Right to Left.
     */
    public static boolean isRTL(Locale locale) {
        // Judges direction from the first character of the locale's display name, which
        // getDisplayName renders in the default display locale; an empty display name makes charAt
        // throw.
        final int directionality = Character.getDirectionality(locale.getDisplayName().charAt(0));
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

    public static String autoFormatBitrateWithUnit(Context pContext, long bitsPerSecond) {
        // The stored index picks the unit label from Constants.STRINGS here and the divider from
        // Constants.DIVIDERS in the called method, so the two arrays must line up entry for entry.
        final int index = Prefs.getInt(pContext, "Settings.BitrateUnit", AppSingleton.getInstance().getDefaultBitrateUnit());
        final String lsOutput = autoFormatBitrateWithoutUnit(pContext, bitsPerSecond) + " " + pContext.getResources().getString(Constants.STRINGS[index]);
        return lsOutput;
    }

    public static String autoFormatBitrateWithoutUnit(Context pContext, long bitsPerSecond) {

        final int index = Prefs.getInt(pContext, "Settings.BitrateUnit", AppSingleton.getInstance().getDefaultBitrateUnit());
        double value = bitsPerSecond / (double) Constants.DIVIDERS[index];
        String lsOutput;

        // Precision shrinks as the value grows: 3.456 gives "3.46", 34.56 gives "34.6" and 345.6
        // gives "346".
        if (value < 10) {
            lsOutput = String.format(Locale.ENGLISH, "%.2f", value);
        } else if (value < 100) {
            lsOutput = String.format(Locale.ENGLISH, "%.1f", value);
        } else {
            lsOutput = String.valueOf(Math.round(value));
        }

        return lsOutput;
    }

    /**
     * Returns the latest date on or before today whose day is dayOfMonth, keeping the current time
     * of day. With today the 25th and dayOfMonth 5, it steps back 20 days to the 5th of this
     * month.
     */
    public static Date consoDateFormat(int dayOfMonth)
    {
        Calendar cal = Calendar.getInstance();
        int currentDay = cal.get(Calendar.DAY_OF_MONTH);
        if (currentDay > dayOfMonth)
            cal.add(Calendar.DATE, (currentDay-dayOfMonth)*-1); //need to substract days if dayOfMonth is before today day ( exemple today 25, cycle start at 5)
        else
        {
            // With today the 3rd and dayOfMonth 5, this goes back one month and then forward 2
            // days, landing on the 5th of last month. When dayOfMonth equals today, the result is
            // a full month back. Calendar clamps the day when the previous month is shorter, so
            // from 31 March with dayOfMonth 31 the result is the last day of February.
            cal.add(Calendar.MONTH , -1); //Need to remove 1 month because we are substracting by day
            int daysToadd = dayOfMonth - currentDay;
            cal.add(Calendar.DATE, daysToadd); //then need to add minimal start day of the month (+5)
        }
        return cal.getTime();
    }

    @SuppressLint("DefaultLocale")
    public static String formatDuration(long duration) {
        // Input is milliseconds, and the division truncates toward zero before the sign is split
        // off. For example, -3723500 becomes -3723 seconds and prints "-1:02:03". Hours are not
        // capped at 24.
        duration = duration / 1000;
        long absDuration = Math.abs(duration);
        long hour = absDuration / 3600;
        long min = absDuration % 3600 / 60;
        long sec = absDuration % 60;
        String retString;
        retString = String.format ("%d:%02d:%02d", hour, min, sec);

        if (duration < 0)
            retString = "-" + retString;
        return retString;
    }

    public static String generateString(String pool, int STRING_LENGTH) {
        // An empty pool makes nextInt throw, and a zero length returns an empty string.
        Random rng = new Random();
        char[] text = new char[STRING_LENGTH];
        for (int i = 0; i < STRING_LENGTH; i++) {
            text[i] = pool.charAt(rng.nextInt(pool.length()));
        }
        return new String(text);
    }

    public static boolean hasCellularModem(Context pContext) {

        final PackageManager packageManager = pContext.getPackageManager();

        // Reports a modem when the telephony feature is declared, or otherwise when the
        // connectivity service still returns info for the mobile network type; only when both are
        // absent is the result false.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            final ConnectivityManager cm = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null)
                return false;
        }
        return true;
    }

    public static final boolean isMatch(final String text, final String regex) {
        // matches() requires the whole text to fit the pattern. Any RuntimeException, such as an
        // invalid pattern or a null argument, yields false instead of propagating.
        try {
            final Pattern pattern = Pattern.compile(regex);
            final Matcher matcher = pattern.matcher(text);
            return matcher.matches();
        } catch (final RuntimeException e) {
            return false;
        }
    }

    public static final boolean isValidEmail(CharSequence target)
    {
        // TextUtils.isEmpty rejects null and "" before the platform email pattern runs.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static final String padLeftZeros(String inputString, int length) {

        String result = inputString;
        // Strings already at or above the target length come back unchanged and are never
        // truncated. For example, "42" with length 5 gives "00042".
        if(inputString.length() >= length) {
            return inputString;
        }
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length - inputString.length()) {
            sb.append('0');
        }
        sb.append(inputString);

        result = sb.toString();
        return result;
    }

    public static final  int strongPassword(final String s) {
        // A score of -1 means the string is shorter than eight characters or contains a character
        // outside the allowed letters, digits and listed punctuation. Otherwise it earns one point
        // per character class present, giving 0 to 4, e.g. "abcdefg1" scores 2.
        int score = -1;
        if(isMatch(s, "^[\\p{L}0-9!@#\\$%\\^&\\*\\(\\)_\\-\\+=\\|\\[\\]\\{\\}'\";\\.,>\\?\\/~`]{8,}$")) { //8characters min + allowed characters.
            score = 0;
            if (isMatch(s, "^.*?\\p{Ll}.*?$")) score++; //Contains at least one lowercase character.
            if (isMatch(s,"^.*?\\p{Lu}.*?$")) score++; //Contains at least one uppercase character.
            if (isMatch(s,"^.*?[0-9].*?$")) score++; //Contains at least one number character.
            if (isMatch(s,"^.*?[!@#\\$%\\^&\\*\\(\\)_\\-\\+=\\|\\[\\]\\{\\}'\";\\.,>\\?\\/~`].*?$")) score++; //Contains at least one special punctuation character. (forbidden character are already prevented from previous check)
        }
        return score;
    }
}
