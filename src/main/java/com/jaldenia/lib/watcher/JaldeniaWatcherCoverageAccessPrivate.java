package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

/*
 * @hide
 */
class JaldeniaWatcherCoverageAccessPrivate {

    /**
     * Uses the same JSON keys as JaldeniaWatcherCoverageAccess, so one payload can be read into
     * either class.
     */
    @SerializedName("bytesTransferred")
    private long bytesTransferred;
    @SerializedName("connectTime")
    private long connectTime;
    @SerializedName("duration")
    private long duration;
    @SerializedName("downloadSpeedAverage")
    private long downloadSpeedAverage;
    @SerializedName("fileUrl")
    private String fileUrl;
    @SerializedName("status")
    private int status;

    /**
     * Copies all six fields. Since each is a primitive or a String, the copy is independent of the
     * argument. A null argument throws NullPointerException.
     */
    public JaldeniaWatcherCoverageAccessPrivate(JaldeniaWatcherCoverageAccessPrivate nwcap){
        this.fileUrl =nwcap.getFileUrl();
        this.status = nwcap.getStatus();
        this.bytesTransferred=nwcap.getBytesTransferred();
        this.connectTime=nwcap.getConnectTime();
        this.duration = nwcap.getDuration();
        this.downloadSpeedAverage=nwcap.getDownloadSpeedAverage();
    }

    public JaldeniaWatcherCoverageAccessPrivate(){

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

    /**
     * Builds a new public JaldeniaWatcherCoverageAccess from the six fields. The result shares no
     * mutable state with this object. The lock is on this instance, and only other synchronized
     * methods on it are kept out while the copy is made; the setters do not take the lock.
     */
    public synchronized JaldeniaWatcherCoverageAccess toPublic()
    {
        JaldeniaWatcherCoverageAccess io = new JaldeniaWatcherCoverageAccess();
        io.setFileUrl(this.fileUrl);
        io.setStatus(this.status);
        io.setBytesTransferred(this.bytesTransferred);
        io.setConnectTime(this.connectTime);
        io.setDuration(this.duration);
        io.setDownloadSpeedAverage(this.downloadSpeedAverage);
        return io;
    }
}
