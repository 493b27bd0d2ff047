/*
 * Summarises one stream test for JSON output: an overall status string, a list of per-sample
 * watched-video entries, total bytes transferred, elapsed time and average performance rate. The
 * converting constructor reads everything from a JaldeniaTestStreamPrivate. It turns the numeric
 * status into text through SaveResultModelRequest.getStatusString and builds one WatchedVideoModel
 * per sample. The no-argument constructor keeps the defaults, for Gson or for filling through the
 * setters.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class StreamResultModel {

    /**
     * "Skip" is the value kept when nothing sets the status.
     */
    @SerializedName("status")
    private String status = "Skip";

    /**
     * Stays null, not empty, when the source has no sample list; Gson leaves null fields out of
     * its output by default.
     */
    @SerializedName("watchedVideos")
    private List<WatchedVideoModel> watchedVideos;

    @SerializedName("bytesTransferred")
    private long bytesTransferred = 0;

    @SerializedName("timeElapsed")
    private long timeElapsed = 0;

    @SerializedName("performanceRateAvg")
    private double performanceRateAvg = 0;

    public StreamResultModel() {
    }

    /**
     * The nt argument is not used. The status is set first, and the three totals are copied last
     * without depending on the sample list.
     */
    public StreamResultModel(JaldeniaTestStreamPrivate data, JaldeniaTestConfigPrivate nt) {
        setStatus(SaveResultModelRequest.getStatusString(data.getStatus()));
        // An empty but non-null sample list gives an empty watchedVideos list rather than null.
        if (data.getSamples() != null) {
            List<WatchedVideoModel> watchedVideos = new ArrayList<>();
            for (int i = 0; i < data.getSamples().size(); i++) {
                // Every sample must be an JaldeniaTestStreamSamplePrivate or the cast throws
                // ClassCastException. Sample order is kept.
                WatchedVideoModel svm = new WatchedVideoModel(data, (JaldeniaTestStreamSamplePrivate) data.getSamples().get(i));
                watchedVideos.add(svm);
            }
            setWatchedVideos(watchedVideos);
        }

        setTimeElapsed(data.getTimeElapsed());
        setBytesTransferred(data.getBytesTransferred());
        setPerformanceRateAvg(data.getPerformanceRateAverage());
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }

    public double getPerformanceRateAvg() {
        return performanceRateAvg;
    }

    public String getStatus() {
        return status;
    }

    public long getTimeElapsed() {
        return timeElapsed;
    }

    public List<WatchedVideoModel> getWatchedVideos() {
        return watchedVideos;
    }

    public void setBytesTransferred(long bytesTransferred) {
        this.bytesTransferred = bytesTransferred;
    }

    public void setPerformanceRateAvg(double performanceRateAvg) {
        this.performanceRateAvg = performanceRateAvg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimeElapsed(long timeElapsed) {
        this.timeElapsed = timeElapsed;
    }

    public void setWatchedVideos(List<WatchedVideoModel> watchedVideos) {
        this.watchedVideos = watchedVideos;
    }
}
