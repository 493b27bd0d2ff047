/*
 * Holds the download-test settings that Gson fills from the server's JSON by the SerializedName
 * keys. It has getters only, so values are read as received, and a key missing from the JSON
 * leaves its field at 0 or null.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * The download block of the speed configuration: the server's values for the download test.
 */
class DownloadModel {

    @SerializedName("Threads")
    private int threads;

    @SerializedName("MaxReceiveBuffer")
    private int maxReceiveBuffer;

    @SerializedName("Duration")
    private long duration;

    @SerializedName("CacheDuration")
    private long cacheDuration;

    @SerializedName("FileSize")
    private long fileSize;

    /**
     * Kept as the raw string, with no check on its value here.
     */
    @SerializedName("FileType")
    private String fileType;

    public int getThreads() {
        return threads;
    }

    public int getMaxReceiveBuffer() {
        return maxReceiveBuffer;
    }

    public long getDuration() {
        return duration;
    }

    public long getCacheDuration() {
        return cacheDuration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }
}
