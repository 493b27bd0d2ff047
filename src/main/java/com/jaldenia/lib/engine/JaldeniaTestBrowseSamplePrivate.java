/*
 * Mutable per-URL result that the browse state owns, sums and copies. Each field uses the same
 * Gson key as in JaldeniaTestBrowseSample, so both types serialize to the same JSON shape. The
 * copy constructor duplicates every field. toPublic exports the values into a new
 * JaldeniaTestBrowseSample.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Package-private per-URL sample. JaldeniaTestBrowsePrivate.computeStats sums its loadingTime and
 * bytesTransferred and averages its performanceRate.
 */
class JaldeniaTestBrowseSamplePrivate {
  @SerializedName("status") private int status = 1000;
  @SerializedName("progress") private double progress = 0;
  @SerializedName("loadingTime") private long loadingTime = 0;
  @SerializedName("firstContentfulPaint") private long firstContentfulPaint = 0;
  @SerializedName("bytesTransferred") private long bytesTransferred = 0;
  @SerializedName("performanceRate") private double performanceRate = 0;
  @SerializedName("url") private String url;
  @SerializedName("urlId") private int urlId;

  public JaldeniaTestBrowseSamplePrivate() {
  }

  /**
   * Called by the JaldeniaTestBrowsePrivate copy constructor for each entry, so every copied
   * browse state holds its own sample objects. A null input throws a NullPointerException at the
   * first getter.
   */
  public JaldeniaTestBrowseSamplePrivate(JaldeniaTestBrowseSamplePrivate input) {
    status = input.getStatus();
    progress = input.getProgress();
    url = input.getUrl();
    urlId = input.getUrlId();
    loadingTime = input.getLoadingTime();
    firstContentfulPaint = input.getFirstContentfulPaint();
    bytesTransferred = input.getBytesTransferred();
    performanceRate = input.getPerformanceRate();
  }

  public long getBytesTransferred() {
    return bytesTransferred;
  }

  public long getFirstContentfulPaint() {
    return firstContentfulPaint;
  }

  public long getLoadingTime() {
    return loadingTime;
  }

  public double getPerformanceRate() {
    return performanceRate;
  }

  public double getProgress() {
    return progress;
  }

  public int getStatus() {
    return status;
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

  public void setLoadingTime(long loadingTime) {
    this.loadingTime = loadingTime;
  }

  public void setPerformanceRate(double performanceRate) {
    this.performanceRate = performanceRate;
  }

  public void setProgress(double progress) {
    this.progress = progress;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setUrlId(int urlId) {
    this.urlId = urlId;
  }

  /**
   * Returns a new public sample on every call, so later changes to this sample do not reach
   * outputs already returned. It is synchronized on this sample while the fields are read.
   */
  public synchronized JaldeniaTestBrowseSample toPublic() {
    JaldeniaTestBrowseSample output = new JaldeniaTestBrowseSample();
    output.setStatus(getStatus());
    output.setProgress(getProgress());
    output.setUrl(getUrl());
    output.setUrlId(getUrlId());
    output.setLoadingTime(getLoadingTime());
    output.setBytesTransferred(getBytesTransferred());
    output.setPerformanceRate(getPerformanceRate());
    return output;
  }
}
