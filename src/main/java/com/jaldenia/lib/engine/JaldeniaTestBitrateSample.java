/*
 * Carries one bitrate measurement as plain values: three double progress values, a slow-start
 * flag, and long bitrate, duration and byte counts. The copy constructor copies every field from
 * another sample, and the accessors read and write single fields with no checks and no derived
 * values.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Public, Gson-mapped form of one bitrate measurement, produced by
 * JaldeniaTestBitrateSamplePrivate.toPublic. Here slowStartPeriod is a primitive boolean, unlike in
 * the private class. It can never be null and stays false when the key is absent.
 */
public class JaldeniaTestBitrateSample {
  /**
   * All fields start at zero or false, so a sample parsed from JSON that lacks a key reports 0 for
   * it.
   */
  @SerializedName("timeProgressExcludingSlowStart") private double timeProgressExcludingSlowStart = 0;
  @SerializedName("timeProgressIncludingSlowStart") private double timeProgressIncludingSlowStart = 0;
  @SerializedName("sizeProgressIncludingSlowStart") private double sizeProgressIncludingSlowStart = 0;
  @SerializedName("slowStartPeriod") private boolean slowStartPeriod = false;
  @SerializedName("bitrate") private long bitrate = 0;
  @SerializedName("duration") private long duration = 0;
  @SerializedName("bytesTransferred") private long bytesTransferred = 0;

  public JaldeniaTestBitrateSample() {
  }

  /**
   * Copies all seven fields. Every field is a primitive, so the new sample shares nothing with
   * input; input must not be null, as its getters are called with no check.
   */
  public JaldeniaTestBitrateSample(JaldeniaTestBitrateSample input) {
    timeProgressExcludingSlowStart = input.getTimeProgressExcludingSlowStart();
    timeProgressIncludingSlowStart = input.getTimeProgressIncludingSlowStart();
    sizeProgressIncludingSlowStart = input.getSizeProgressIncludingSlowStart();
    bitrate = input.getBitrate();
    duration = input.getDuration();
    bytesTransferred = input.getBytesTransferred();
    slowStartPeriod = input.getSlowStartPeriod();
  }

  public long getBitrate() {
    return bitrate;
  }

  public long getBytesTransferred() {
    return bytesTransferred;
  }

  public long getDuration() {
    return duration;
  }

  public double getSizeProgressIncludingSlowStart() {
    return sizeProgressIncludingSlowStart;
  }

  /**
   * Gson maps the field itself, so renaming this accessor would not change the JSON key, but the
   * copy constructor calls it by this name.
   */
  public boolean getSlowStartPeriod() {
    return slowStartPeriod;
  }

  public double getTimeProgressExcludingSlowStart() {
    return timeProgressExcludingSlowStart;
  }

  public double getTimeProgressIncludingSlowStart() {
    return timeProgressIncludingSlowStart;
  }

  public void setBitrate(long bitrate) {
    this.bitrate = bitrate;
  }

  public void setBytesTransferred(long bytesTransferred) {
    this.bytesTransferred = bytesTransferred;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public void setSizeProgressIncludingSlowStart(double sizeProgressIncludingSlowStart) {
    this.sizeProgressIncludingSlowStart = sizeProgressIncludingSlowStart;
  }

  /**
   * Takes a primitive, so a Boolean handed in from the private sample is unboxed at the call site
   * and null can never be stored here.
   */
  public void setSlowStartPeriod(boolean slowStartPeriod) {
    this.slowStartPeriod = slowStartPeriod;
  }

  public void setTimeProgressExcludingSlowStart(double timeProgressExcludingSlowStart) {
    this.timeProgressExcludingSlowStart = timeProgressExcludingSlowStart;
  }

  public void setTimeProgressIncludingSlowStart(double timeProgressIncludingSlowStart) {
    this.timeProgressIncludingSlowStart = timeProgressIncludingSlowStart;
  }
}
