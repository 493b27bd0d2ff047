/*
 * Carries the result for a single browsed URL in the shape Gson writes to JSON. The main
 * constructor copies each value from one test sample and turns its status code into text with the
 * same helper the whole-test result uses.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

class BrowsedURLModel
{
    @SerializedName("bytesTransferred")
    private long bytesTransferred;

    @SerializedName("firstContentfulPaint")
    private long firstContentfulPaint;

    @SerializedName("performanceRate")
    private float performanceRate;

    @SerializedName("status")
    private String status;

    /**
     * Filled from the sample's loading time rather than from a field of the same name, so the JSON
     * key timeElapsed holds that loading time.
     */
    @SerializedName("timeElapsed")
    private long timeElapsed;

    @SerializedName("url")
    private String url;

    @SerializedName("urlId")
    private int urlId;

    public BrowsedURLModel(JaldeniaTestBrowseSamplePrivate browsedURL)
    {
        setStatus(SaveResultModelRequest.getStatusString(browsedURL.getStatus()));
        setUrl(browsedURL.getUrl());
        setUrlId(browsedURL.getUrlId());
        setBytesTransferred(browsedURL.getBytesTransferred());
        setFirstContentfulPaint(browsedURL.getFirstContentfulPaint());
        // The sample's rate is narrowed to float here, so values beyond float precision are
        // rounded in the stored result.
        setPerformanceRate((float) browsedURL.getPerformanceRate());
        setTimeElapsed(browsedURL.getLoadingTime());
    }

    /**
     * Leaves every field at its default so that Gson or the setters can fill it; status and url
     * stay null until then.
     */
    public BrowsedURLModel() { }

    public long getBytesTransferred() {
        return bytesTransferred;
    }

    public long getFirstContentfulPaint() {
        return firstContentfulPaint;
    }

    public float getPerformanceRate() {
        return performanceRate;
    }

    public String getStatus() {
        return status;
    }

    public long getTimeElapsed() {
        return timeElapsed;
    }

    public String getUrl() {
        return url;
    }

    public int getUrlId() {
        return urlId;
    }

    public void setBytesTransferred(long bytesTransferred) {
        this.bytesTransferred = bytesTransferred;
    }

    public void setFirstContentfulPaint(long firstContentfulPaint) {
        this.firstContentfulPaint = firstContentfulPaint;
    }

    public void setPerformanceRate(float performanceRate) {
        this.performanceRate = performanceRate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimeElapsed(long timeElapsed) {
        this.timeElapsed = timeElapsed;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlId(int urlId) {
        this.urlId = urlId;
    }
}
