/*
 * Unit codes whose values index DIVIDERS in order; for example, UNIT_MBPS, which is 1, selects
 * 1000 * 1000.
 */
package com.jaldenia.lib.engine;

interface UnitConstants {
    public static final int UNIT_KBPS = 0;
    public static final int UNIT_MBPS = 1;
    public static final int UNIT_KIOPS = 2;
    public static final int UNIT_MIOPS = 3;

    public static final int[] DIVIDERS = {1000, 1000 * 1000, 1024 * 8, 1024 * 1024 * 8};
}
