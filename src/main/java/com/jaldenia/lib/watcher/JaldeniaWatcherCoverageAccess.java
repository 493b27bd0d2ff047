/*
 * Holds the figures of one transfer: byte count, connect time, duration, average download speed,
 * file URL and a status code, all keyed for Gson by @SerializedName. Every field defaults to 0 or
 * null. The copy constructor copies all six fields, so the two objects share nothing except the
 * immutable URL string.
 */
package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

/**
 * An instance of JaldeniaWatcherCoverageAccess store all data concerning about the transfer that has been perform
 */
public class JaldeniaWatcherCoverageAccess {

    /*
     * @hide
     */
    @SerializedName("bytesTransferred")
    private long bytesTransferred;
    /*
     * @hide
     */
    @SerializedName("connectTime")
    private long connectTime;
    /*
     * @hide
     */
    @SerializedName("duration")
    private long duration;
    /*
     * @hide
     */
    @SerializedName("downloadSpeedAverage")
    private long downloadSpeedAverage;
    @SerializedName("fileUrl")
    private String fileUrl;
    /**
     * Defaults to 0 like the four long fields, so a fresh instance reports zero for every figure.
     */
    @SerializedName("status")
    private int status;

    /*
     * @hide
     */
    public JaldeniaWatcherCoverageAccess(JaldeniaWatcherCoverageAccess access){
        // Needs a non-null source, because the first getter call would throw NullPointerException.
        // A field added to the class must also be copied here.
        this.fileUrl =access.getFileUrl();
        this.status = access.getStatus();
        this.bytesTransferred=access.getBytesTransferred();
        this.connectTime=access.getConnectTime();
        this.duration = access.getDuration();
        this.downloadSpeedAverage=access.getDownloadSpeedAverage();
    }

    /*
     * @hide
     */
    public JaldeniaWatcherCoverageAccess(){

    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }

    public long getConnectTime() {
        return connectTime;
    }

    public long getDownloadSpeedAverage() {
        return downloadSpeedAverage;
    }

    public long getDuration() {
        return duration;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setBytesTransferred(long bytesTransferred) {
        this.bytesTransferred = bytesTransferred;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public void setDownloadSpeedAverage(long downloadSpeedAverage) {
        this.downloadSpeedAverage = downloadSpeedAverage;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
