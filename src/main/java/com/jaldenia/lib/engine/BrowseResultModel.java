/*
 * Turns one browse-test outcome into a summary that Gson can serialise. The constructor copies the
 * status, totals and per-URL samples from the test object, converting the status code to text
 * through SaveResultModelRequest.getStatusString and wrapping each sample in a BrowsedURLModel.
 * The SerializedName values are the JSON keys written out.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class BrowseResultModel
{
    @SerializedName("bytesTransferred")
    private long bytesTransferred = 0;

    @SerializedName("timeElapsed")
    private long timeElapsed = 0;

    @SerializedName("performanceRateAvg")
    private double performanceRateAvg = 0;

    @SerializedName("browsedURLs")
    private List<BrowsedURLModel> browsedURLs;

    /**
     * Starts as "Skip" so that a model built with the no-argument constructor, or parsed from JSON
     * without a status key, still has a status; the full constructor overwrites it.
     */
    @SerializedName("status")
    private String status = "Skip";

    public BrowseResultModel() { }

    public BrowseResultModel(JaldeniaTestBrowsePrivate browseResult, JaldeniaTestConfigPrivate testConfig)
    {
        setStatus(SaveResultModelRequest.getStatusString(browseResult.getStatus()));

        // When the test has no sample list, browsedURLs stays null rather than empty, and Gson
        // leaves null fields out of its output by default.
        if (browseResult.getSamples() != null)
        {
            ArrayList<BrowsedURLModel> urlList = new ArrayList<>();
            for (int i = 0; i < browseResult.getSamples().size(); i++)
            {
                // Every sample must be a JaldeniaTestBrowseSamplePrivate, otherwise this cast throws
                // ClassCastException and no result is built.
                urlList.add(new BrowsedURLModel((JaldeniaTestBrowseSamplePrivate) browseResult.getSamples().get(i)));
            }
            setBrowsedURLs(urlList);
        }

        // The totals are copied whether or not samples exist, so a test without samples still
        // carries its byte count, average rate and elapsed time.
        setBytesTransferred(browseResult.getBytesTransferred());
        setPerformanceRateAvg(browseResult.getPerformanceRateAverage());
        setTimeElapsed(browseResult.getTimeElapsed());
    }

    public List<BrowsedURLModel> getBrowsedURLs() {
        return browsedURLs;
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

    public void setBrowsedURLs(List<BrowsedURLModel> browsedURLs) {
        this.browsedURLs = browsedURLs;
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
}
