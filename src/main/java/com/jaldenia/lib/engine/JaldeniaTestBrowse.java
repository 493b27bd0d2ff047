package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Public result of the browsing part of a test, filled by JaldeniaTestBrowsePrivate.toPublic. samples
 * has no initial value and stays null until set or parsed.
 */
public class JaldeniaTestBrowse {
  @SerializedName("status") private int status = 1000;
  @SerializedName("globalProgress") private double globalProgress = 0;
  @SerializedName("bytesTransferred") private long bytesTransferred = 0;
  @SerializedName("timeBeforeNextUrl") private long timeBeforeNextUrl = 0;
  @SerializedName("timeElapsed") private long timeElapsed = 0;
  @SerializedName("performanceRateAverage") private double performanceRateAverage = 0;
  @SerializedName("ipDefaultStack") private short ipDefaultStack = 0;
  @SerializedName("samples") private List<JaldeniaTestBrowseSample> samples;

  public JaldeniaTestBrowse() {
  }

  public JaldeniaTestBrowse(JaldeniaTestBrowse input) {
    status = input.getStatus();
    globalProgress = input.getGlobalProgress();
    bytesTransferred = input.getBytesTransferred();
    timeBeforeNextUrl = input.getTimeBeforeNextUrl();
    timeElapsed = input.getTimeElapsed();
    performanceRateAverage = input.getPerformanceRateAverage();
    ipDefaultStack = input.getIpDefaultStack();

    // The list is created lazily inside the loop. A null input list and an empty one both leave
    // samples null; only a list with at least one element yields a new ArrayList. Each element
    // goes through the JaldeniaTestBrowseSample copy constructor, so the two lists share no sample
    // objects.
    if (input.getSamples() != null) {
      for (int i = 0; i < input.getSamples().size(); i++) {
        if (samples == null)
          samples = new ArrayList<JaldeniaTestBrowseSample>();
        samples.add(new JaldeniaTestBrowseSample(input.getSamples().get(i)));
      }
    } else {
      samples = null;
    }
  }

  public long getBytesTransferred() {
    return bytesTransferred;
  }

  public double getGlobalProgress() {
    return globalProgress;
  }

  public short getIpDefaultStack() {
    return ipDefaultStack;
  }

  public double getPerformanceRateAverage() {
    return performanceRateAverage;
  }

  /**
   * Returns the live list, not a copy, and may be null.
   */
  public List<JaldeniaTestBrowseSample> getSamples() {
    return samples;
  }

  public int getStatus() {
    return status;
  }

  public long getTimeBeforeNextUrl() {
    return timeBeforeNextUrl;
  }

  public long getTimeElapsed() {
    return timeElapsed;
  }

  public void setBytesTransferred(long bytesTransferred) {
    this.bytesTransferred = bytesTransferred;
  }

  public void setGlobalProgress(double globalProgress) {
    this.globalProgress = globalProgress;
  }

  public void setIpDefaultStack(short ipDefaultStack) {
    this.ipDefaultStack = ipDefaultStack;
  }

  public void setPerformanceRateAverage(double performanceRateAverage) {
    this.performanceRateAverage = performanceRateAverage;
  }

  public void setSamples(List<JaldeniaTestBrowseSample> samples) {
    this.samples = samples;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setTimeBeforeNextUrl(long timeBeforeNextUrl) {
    this.timeBeforeNextUrl = timeBeforeNextUrl;
  }

  public void setTimeElapsed(long timeElapsed) {
    this.timeElapsed = timeElapsed;
  }
}
