/*
 * Holds the browse test's aggregate results and its list of per-URL samples, each field mapped to
 * a JSON key through Gson's SerializedName. The copy constructor gives the new object its own copy
 * of every sample. computeStats rewrites timeElapsed, bytesTransferred and performanceRateAverage
 * from the current samples. toPublic converts the whole object, and each sample, into the public
 * types. The totals change only through computeStats or the setters, so an export matches its
 * samples only if computeStats ran after the last change to them.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Package-private working state of the browsing test. computeStats derives its totals from the
 * samples, and toPublic exports it as JaldeniaTestBrowse.
 */
class JaldeniaTestBrowsePrivate {
  @SerializedName("status") private int status = 1000;
  @SerializedName("globalProgress") private double globalProgress = 0;
  @SerializedName("bytesTransferred") private long bytesTransferred = 0;
  @SerializedName("timeBeforeNextUrl") private long timeBeforeNextUrl = 0;
  @SerializedName("timeElapsed") private long timeElapsed = 0;
  @SerializedName("performanceRateAverage") private double performanceRateAverage = 0;
  @SerializedName("ipDefaultStack") private short ipDefaultStack = 0;
  /**
   * Null until setSamples or the copy constructor supplies entries. getSamples returns this same
   * list, so a caller that adds to it changes this object.
   */
  @SerializedName("samples") private List<JaldeniaTestBrowseSamplePrivate> samples;

  public JaldeniaTestBrowsePrivate() {
  }

  public JaldeniaTestBrowsePrivate(JaldeniaTestBrowsePrivate input) {
    status = input.getStatus();
    globalProgress = input.getGlobalProgress();
    bytesTransferred = input.getBytesTransferred();
    timeBeforeNextUrl = input.getTimeBeforeNextUrl();
    timeElapsed = input.getTimeElapsed();
    performanceRateAverage = input.getPerformanceRateAverage();
    ipDefaultStack = input.getIpDefaultStack();

    // Same lazy build as in JaldeniaTestBrowse: an empty input list ends as null samples, not as an
    // empty list.
    if (input.getSamples() != null) {
      for (int i = 0; i < input.getSamples().size(); i++) {
        if (samples == null)
          samples = new ArrayList<JaldeniaTestBrowseSamplePrivate>();
        // Each entry is rebuilt through the sample's copy constructor, so the two browse states
        // never share sample objects.
        samples.add(new JaldeniaTestBrowseSamplePrivate(input.getSamples().get(i)));
      }
    } else {
      samples = null;
    }
  }

  /**
   * Recomputes the three totals from the samples: loading times and byte counts are summed, and
   * performance rates are averaged. With null samples it returns at once and leaves the earlier
   * totals as they were. Example: two samples with loadingTime 100 and 200, bytes 5000 and 7000,
   * and rates 2.0 and 4.0 give timeElapsed 300, bytesTransferred 12000 and an average of 3.0.
   */
  public void computeStats() {
    if (getSamples() == null)
      return;

    int totalTime = 0;
    long totalbytes = 0;
    float totalSpeed = 0;
    for (int i = 0; i < getSamples().size(); i++) {
      totalbytes += getSamples().get(i).getBytesTransferred();
      totalTime += getSamples().get(i).getLoadingTime();
      totalSpeed += getSamples().get(i).getPerformanceRate();
    }
    setTimeElapsed(totalTime);
    setBytesTransferred(totalbytes);
    // The size check keeps an empty list from dividing by zero. In that case all three totals
    // become 0.
    setPerformanceRateAverage((getSamples().size() > 0) ? (totalSpeed / getSamples().size()) : 0);
  }

  public void finalCheckForExceptions() {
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

  public List<JaldeniaTestBrowseSamplePrivate> getSamples() {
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

  public void setSamples(List<JaldeniaTestBrowseSamplePrivate> samples) {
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

  /**
   * Builds a new JaldeniaTestBrowse from the current fields while holding this object's lock. Null
   * samples stay null. An empty list stays an empty list here, unlike in the copy constructor,
   * which turns it into null.
   */
  public synchronized JaldeniaTestBrowse toPublic() {
    JaldeniaTestBrowse output = new JaldeniaTestBrowse();
    output.setStatus(getStatus());
    output.setGlobalProgress(getGlobalProgress());
    output.setBytesTransferred(getBytesTransferred());
    output.setTimeBeforeNextUrl(getTimeBeforeNextUrl());
    output.setTimeElapsed(getTimeElapsed());
    output.setPerformanceRateAverage(getPerformanceRateAverage());
    output.setIpDefaultStack(getIpDefaultStack());

    if (getSamples() != null) {
      ArrayList<JaldeniaTestBrowseSample> samples = new ArrayList<JaldeniaTestBrowseSample>();
      for (int i = 0; i < getSamples().size(); i++) {
        // Each sample goes through its own toPublic, so the output shares no sample objects with
        // this state.
        samples.add(getSamples().get(i).toPublic());
      }
      output.setSamples(samples);
    } else {
      output.setSamples(null);
    }
    return output;
  }
}
