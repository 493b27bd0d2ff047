/*
 * Plain holder of one URL's exported results, with a copy constructor and a getter and setter for
 * each of its eight fields; Gson reads and writes each field under the key named in its
 * SerializedName.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Public result for one URL loaded during the browse test, built by
 * JaldeniaTestBrowseSamplePrivate.toPublic. url starts as null and urlId as 0 until set or parsed.
 */
public class JaldeniaTestBrowseSample {
  @SerializedName("status") private int status = 1000;
  @SerializedName("progress") private double progress = 0;
  @SerializedName("loadingTime") private long loadingTime = 0;
  @SerializedName("firstContentfulPaint") private long firstContentfulPaint = 0;
  @SerializedName("bytesTransferred") private long bytesTransferred = 0;
  /**
   * Carries the same value as the private sample's performanceRate, the figure that computeStats
   * averages across all samples.
   */
  @SerializedName("performanceRate") private double performanceRate = 0;
  @SerializedName("url") private String url;
  @SerializedName("urlId") private int urlId;

  public JaldeniaTestBrowseSample() {
  }

  /**
   * Copies all eight fields from input. url ends up as the same String reference, which is
   * harmless since Java strings are immutable. A null input throws a NullPointerException at the
   * first getter.
   */
  public JaldeniaTestBrowseSample(JaldeniaTestBrowseSample input) {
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

  /**
   * Stores the value as given, including null; nothing here checks the format.
   */
  public void setUrl(String url) {
    this.url = url;
  }

  public void setUrlId(int urlId) {
    this.urlId = urlId;
  }
}
