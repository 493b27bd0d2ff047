/*
 * Enumerates server response codes, each pairing the text the server sends, a number, a hex-style
 * log code and a user-facing message. Most messages are read from string resources through
 * AppSingleton when the enum class is first initialised, so the app context must already exist at
 * that point, and those texts keep the language in effect at that moment.
 */
package com.jaldenia.fleet.Data;

import com.jaldenia.fleet.AppSingleton;
import com.jaldenia.fleet.R;

public enum EWebServerResponse {

    /**
     * NONE and OK carry fixed English text instead of resource strings.
     */
    NONE                                ("-",   0,"0x00","Unknown Response Code"),
    OK                                  ("OK",  1,"0x01","ok"),
    ERROR                               ("ERROR",  2,"0x13", AppSingleton.getInstance().getAppContext().getString(R.string.npf_server_error)),
    INVALID_FLEET_CODE                  ("INVALID_FLEET_CODE",  3,"0x14",AppSingleton.getInstance().getAppContext().getString(R.string.npf_invalid_fleet_code)),
    /**
     * These three reuse the generic server-error text and add their code name, for example
     * "<server error text> (INVALID_UUID)".
     */
    INVALID_APP_PLATFORM                ("INVALID_APP_PLATFORM",  4,"0x17", AppSingleton.getInstance().getAppContext().getString(R.string.npf_server_error)+" (INVALID_APP_PLATFORM)"),
    INVALID_APP_VERSION                 ("INVALID_APP_VERSION",  5,"0x18", AppSingleton.getInstance().getAppContext().getString(R.string.npf_server_error)+" (INVALID_APP_VERSION)"),
    INVALID_UUID                        ("INVALID_UUID",  6,"0x19", AppSingleton.getInstance().getAppContext().getString(R.string.npf_server_error)+" (INVALID_UUID)"),
    FLEET_QUOTA_EXCEEDED                ("FLEET_QUOTA_EXCEEDED",  7,"0x15", AppSingleton.getInstance().getAppContext().getString(R.string.npf_fleet_quota_exceeded)),
    UNKNOWN_DEVICE                      ("UNKNOWN_DEVICE",  8,"0x20", AppSingleton.getInstance().getAppContext().getString(R.string.npf_fleet_unknown_device));


    private String logError = "";
    private String outStringError = "";
    private String inStringError = "";
    private int numError;

    /**
     * The arguments run in, num, log, out, which is not the order in which the fields are
     * declared.
     */
    EWebServerResponse(String in, int num, String log, String out) {
        numError = num;
        logError = log;
        outStringError = out;
        inStringError = in;
    }

    public String getInStringError() { return inStringError; }
    public String getLogError() { return logError; }
    public String getOutStringError() { return outStringError; }

};
