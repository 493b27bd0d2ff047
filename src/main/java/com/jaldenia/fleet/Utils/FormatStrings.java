/*
 * Turns numbers into display strings. Whole decimals print without a fraction. Byte counts are
 * scaled to the largest binary unit they exceed, with the unit label read from app string
 * resources.
 */
package com.jaldenia.fleet.Utils;

import android.content.Context;

import com.jaldenia.fleet.R;

import java.util.Locale;

public class FormatStrings {

    public static String autoFormatDecimal(double value){
        return autoFormatDecimal(value, 3);
    }
    public static String autoFormatDecimal(double value, int decimals) {
        // Whole values drop the fraction, so 5.0 gives "5" while 5.25 gives "5.250" with the
        // default three decimals.
        if(value == (long)value)
            return ""+(long)value;
        else
            return String.format(Locale.US, "%." + decimals + "f", value);
    }


    public static String autoFormatDataUseWithUnit(Context c, long octets, boolean space){
        String unknown = "";
        // Each test is strictly greater-than, so exactly 1048576 bytes falls through to the kilo
        // branch and reads "1024.00".
        if(octets > (1024*1024*1024*1024.0))
            return String.format(Locale.ENGLISH, "%.2f", octets/(1024*1024*1024*1024.0))+(space ? " " : unknown)+c.getResources().getString(R.string.unit_tio);
        if(octets > (1024*1024*1024))
            return String.format(Locale.ENGLISH, "%.2f", octets/(1024*1024*1024.0))+(space ? " " : unknown)+c.getResources().getString(R.string.unit_gio);
        if(octets > (1024*1024)) {
            return String.format(Locale.ENGLISH, "%.2f", octets / (1024 * 1024.0)) + (space ? " " : unknown) + c.getResources().getString(R.string.unit_mio);
        }
    return String.format(Locale.ENGLISH, "%.2f", octets/(1024.0)) + (space ? " " : unknown) + c.getResources().getString(R.string.unit_kio);
    }
}
