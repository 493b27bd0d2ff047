/*
 * Holds upload settings that Gson fills from the JSON keys named in @SerializedName and that
 * Parceler can carry as a bean. The fields are plain values with no checks, so any number,
 * including zero or a negative one, is stored as given.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * BEAN serialization makes Parceler go through the public getter and setter pairs, so a new field
 * needs both to be carried; the implicit no-argument constructor is the one the Parcelable wrapper
 * calls.
 */
@Parcel(Parcel.Serialization.BEAN)
class UploadModel {

    @SerializedName("CacheDuration")
    private int cacheDuration;

    @SerializedName("Duration")
    private int duration;

    /**
     * Unlike the other numeric settings this is a long, so sizes beyond the int range fit; a
     * non-integral JSON number here makes Gson fail the whole parse.
     */
    @SerializedName("FileSize")
    private long fileSize;

    /**
     * Stays null when its key is absent, while the numeric fields stay 0 in that case.
     */
    @SerializedName("FileType")
    private String fileType;

    @SerializedName("FirstRequestDelay")
    private int firstRequestDelay;

    @SerializedName("MaxBlockSize")
    private int maxBlockSize;

    @SerializedName("MaxSendBuffer")
    private int maxSendBuffer;

    @SerializedName("RandomBufferSize")
    private int randomBufferSize;

    @SerializedName("RequestQueueSize")
    private int requestQueueSize;

    @SerializedName("Threads")
    private int threads;

    public int getCacheDuration() {
        return cacheDuration;
    }

    public int getDuration() {
        return duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public int getFirstRequestDelay() {
        return firstRequestDelay;
    }

    public int getMaxBlockSize() {
        return maxBlockSize;
    }

    public int getMaxSendBuffer() {
        return maxSendBuffer;
    }

    public int getRandomBufferSize() {
        return randomBufferSize;
    }

    public int getRequestQueueSize() {
        return requestQueueSize;
    }

    public int getThreads() {
        return threads;
    }

    public void setCacheDuration(int cacheDuration) {
        this.cacheDuration = cacheDuration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFirstRequestDelay(int firstRequestDelay) {
        this.firstRequestDelay = firstRequestDelay;
    }

    public void setMaxBlockSize(int maxBlockSize) {
        this.maxBlockSize = maxBlockSize;
    }

    public void setMaxSendBuffer(int maxSendBuffer) {
        this.maxSendBuffer = maxSendBuffer;
    }

    public void setRandomBufferSize(int randomBufferSize) {
        this.randomBufferSize = randomBufferSize;
    }

    public void setRequestQueueSize(int requestQueueSize) {
        this.requestQueueSize = requestQueueSize;
    }

    public void setThreads(int threads) {
        this.threads = threads;
    }

}
