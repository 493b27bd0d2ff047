package com.jaldenia.lib.engine;

/**
 * This class provide static final for preferences
 *
 */
class PrefConstants {
    /**
     * Preference key for the test start
     */
    public static final String START_TEST = "Start.Test";
    /**
     * Preference key for the last server timestamp
     */
    public static final String LAST_SERVER_TS = "Server.TS";
    /**
     * Preference key for the last server update timestamp
     */
    public static final String LAST_SERVER_UPDATE_TS = "Server.Update.TS";
    /**
     * Static variable for the default export type
     */
    public static final String EXPORT_RESULT = "Export.Result";
    /**
     * Static variable for the default export type of speed test
     */
    public static final String EXPORT_RESULT_SPEED = "Export.ResultSpeed";
    /**
     * Static variable for the default export type of result full
     */
    public static final String EXPORT_RESULT_FULL = "Export.ResultFull";
    /**
     * Static variable for the import result
     */
    public static final String IMPORT_RESULt = "Import.RESULT";
    /**
     * Preference key for the last authentication response
     */
    public static final String AUTH_LAST_RESPONSE = "Settings.AUTH_LAST_RESPONSE";
    /**
     * Static variable for the token time
     */
    public static final String TOKEN_TIME = "Settings.TOKEN_TIME";
    /**
     * Static variable for the HNI version
     */
    public static final String HNI_VERSION = "Settings.HNI";
    /**
     * Preference key for the invalid license flag
     */
    public static final String INVALID_LICENSE = "Settings.INVALID_LICENSE";

    /**
     * These key strings are what ends up in stored preferences. Changing a value makes data saved
     * under the old key unreachable, and two constants with the same string would share one stored
     * entry. The class has only static members.
     */
    public PrefConstants() {
    }

}
