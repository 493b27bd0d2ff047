/*
 * Defines two separate integer code sets. CELL_ values number the cellular generations, with 0 for
 * unknown, and TYPE_ values label connection kinds, with -1 for none and 0 for default. The sets
 * overlap, so 4 is CELL_4G in one set but TYPE_EDGE in the other.
 */
package com.jaldenia.lib.engine;

interface ConnectionTypeConstants {
    public static final int CELL_1G = 1;
    public static final int CELL_2G = 2;
    public static final int CELL_3G = 3;
    public static final int CELL_4G = 4;
    public static final int CELL_5G = 5;
    public static final int CELL_UNKNOWN = 0;
    public static final int TYPE_3G = 3;
    public static final int TYPE_3GP = 6;
    public static final int TYPE_3GPP = 7;
    public static final int TYPE_4G = 8;
    public static final int TYPE_4GCA = 10;
    public static final int TYPE_5G_NSA = 12;
    public static final int TYPE_5G_SA = 11;
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_EDGE = 4;
    public static final int TYPE_ETHERNET = 9;
    public static final int TYPE_GPRS = 5;
    public static final int TYPE_GSM = 1;
    public static final int TYPE_NONE = -1;
    public static final int TYPE_WIFI = 2;
}
