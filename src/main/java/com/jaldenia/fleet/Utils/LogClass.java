/*
 * Declares verbose, debug, info, warning and error methods that take a tag; every body is empty.
 */
package com.jaldenia.fleet.Utils;

public class LogClass {

    public void logVerbose(String tag){}


    public void logDebug(String tag) {
    }

    public void logInfo(String tag) {
    }

    public void logWarning(String tag) {
    }

    public void logError(String tag) {
    }
}
