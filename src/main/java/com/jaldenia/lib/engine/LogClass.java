/*
 * Logging helpers in five levels. Each instance method uses the simple name of the object's
 * runtime class as its tag and passes the message to the static method of the same level. That
 * static method walks the message in slices of at most 1000 characters.
 */
package com.jaldenia.lib.engine;

class LogClass {
    public void logDebug(String message) {
        // getClass() returns the runtime class, so an instance of a subclass is tagged with the
        // subclass's name.
        logDebug(this.getClass().getSimpleName(), message);
    }

    public void logError(String message) {
        logError(this.getClass().getSimpleName(), message);
    }

    public void logInfo(String message) {
        logInfo(this.getClass().getSimpleName(), message);
    }

    public void logVerbose(String message) {
        logVerbose(this.getClass().getSimpleName(), message);
    }

    public void logWarning(String message) {
        logWarning(this.getClass().getSimpleName(), message);
    }

    public static void logDebug(String tag, String message) {

        // The loop runs length/1000 + 1 times. A 2500-character message gives slices 0–1000,
        // 1000–2000 and 2000–2500, while exactly 2000 characters ends with an empty slice
        // 2000–2000. An empty message makes one empty slice, and a null one throws
        // NullPointerException.
        for (int i = 0; i <= message.length() / 1000; i++) {
            int start_index = i * 1000;
            int end_index = Math.min(((i + 1) * 1000), message.length());

            message.substring(start_index, end_index);

        }
    }

    public static void logError(String tag, String message) {

        for (int i = 0; i <= message.length() / 1000; i++) {
            int start_index = i * 1000;
            int end_index = Math.min(((i + 1) * 1000), message.length());

            message.substring(start_index, end_index);

        }
    }

    public static void logInfo(String tag, String message) {

        for (int i = 0; i <= message.length() / 1000; i++) {
            int start_index = i * 1000;
            int end_index = Math.min(((i + 1) * 1000), message.length());

            message.substring(start_index, end_index);

        }
    }

    public static void logVerbose(String tag, String message) {

        for (int i = 0; i <= message.length() / 1000; i++) {
            int start_index = i * 1000;
            int end_index = Math.min(((i + 1) * 1000), message.length());

            message.substring(start_index, end_index);

        }
    }

    public static void logWarning(String tag, String message) {

        for (int i = 0; i <= message.length() / 1000; i++) {
            int start_index = i * 1000;
            int end_index = Math.min(((i + 1) * 1000), message.length());

            message.substring(start_index, end_index);

        }
    }

    public LogClass() {}
}
