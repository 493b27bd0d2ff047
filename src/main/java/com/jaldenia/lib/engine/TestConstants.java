/*
 * Holds package-wide tuning values for the tests: windows and ticks for speed sampling, a delay
 * between tests, timeouts per test type, and transfer durations. The fields are static but not
 * final, so any code in this package can change them at runtime.
 */
package com.jaldenia.lib.engine;

/**
 * Constants for the tests.
 */

class TestConstants {

    // -------- Test configuration -----------------------------------------------------
    public static int     SPEEDINFO_WINDOW          = 10;
    public static int     SPEEDINFO_TICK            = 100;
    public static int     SPEEDCALC_WINDOW          = 10;
    public static int     DELAY_BETWEEN_TESTS       = 700;

    // -------- Launch control -----------------------------------------------------
    public static int     LATENCY_TIMEOUT_MS        = 3000;
    public static int     DOWNLOAD_TIMEOUT_MS       = 2000;
    public static int     UPLOAD_TIMEOUT_MS         = 2000;

    // -------- Download config -----------------------------------------------------
    public static int     DOWNLOAD_DURATION_MS      = 5000;

    // -------- Upload config -------------------------------------------------------
    public static int     UPLOAD_DURATION_MS        = 5000;
    public static int     UPLOAD_INIT_MS            = 1500;

    /**
     * The float type allows fractional comparison against measured values.
     */
    public static float   BUFFER_SWITCH_TRESHOLD    = 156.25F;

    // -------- Socket config -----------------------------------------------------
    public static int     INITIAL_RECEIVE_BUFFER    = 1024;

}
