/*
 * Holds one bitrate measurement inside the engine package and turns it into the public
 * JaldeniaTestBitrateSample on demand. It carries the same seven fields as the public class but
 * keeps the slow-start flag as a boxed Boolean, so that flag can also be null. toPublic copies
 * field by field into a fresh public object, and the copy constructor does the same into another
 * private sample.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Package-private working form of a bitrate sample. Code outside the package receives the
 * JaldeniaTestBitrateSample built by toPublic instead.
 */
class JaldeniaTestBitrateSamplePrivate {
  @SerializedName("timeProgressExcludingSlowStart") private double timeProgressExcludingSlowStart = 0;
  @SerializedName("timeProgressIncludingSlowStart") private double timeProgressIncludingSlowStart = 0;
  /**
   * Boxed, unlike the public field; it starts as false, but setSlowStartPeriod or a copy from
   * another sample can leave it null.
   */
  @SerializedName("slowStartPeriod") private Boolean slowStartPeriod = false;
  @SerializedName("sizeProgressIncludingSlowStart") private double sizeProgressIncludingSlowStart = 0;
  @SerializedName("bitrate") private long bitrate = 0;
  @SerializedName("duration") private long duration = 0;
  @SerializedName("bytesTransferred") private long bytesTransferred = 0;

  public JaldeniaTestBitrateSamplePrivate() {
  }

  /**
   * Copies all seven fields; the Boolean reference itself is copied, and a Boolean cannot be
   * changed in place.
   */
  public JaldeniaTestBitrateSamplePrivate(JaldeniaTestBitrateSamplePrivate input) {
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

  public Boolean getSlowStartPeriod() {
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

  public void setSlowStartPeriod(Boolean slowStartPeriod) {
    this.slowStartPeriod = slowStartPeriod;
  }

  public void setTimeProgressExcludingSlowStart(double timeProgressExcludingSlowStart) {
    this.timeProgressExcludingSlowStart = timeProgressExcludingSlowStart;
  }

  public void setTimeProgressIncludingSlowStart(double timeProgressIncludingSlowStart) {
    this.timeProgressIncludingSlowStart = timeProgressIncludingSlowStart;
  }

  /**
   * Holds this sample's monitor for the whole copy, so two toPublic calls on the same sample do
   * not interleave.
   */
  public synchronized JaldeniaTestBitrateSample toPublic() {
    // A new public object is made on each call, so later changes to this sample do not reach
    // samples already returned.
    JaldeniaTestBitrateSample output = new JaldeniaTestBitrateSample();
    output.setTimeProgressExcludingSlowStart(getTimeProgressExcludingSlowStart());
    output.setTimeProgressIncludingSlowStart(getTimeProgressIncludingSlowStart());
    output.setSizeProgressIncludingSlowStart(getSizeProgressIncludingSlowStart());
    output.setBitrate(getBitrate());
    output.setDuration(getDuration());
    output.setBytesTransferred(getBytesTransferred());
    // Unboxes the Boolean for the primitive setter, so slowStartPeriod must not be null here or a
    // NullPointerException is thrown; true and false pass through unchanged.
    output.setSlowStartPeriod(getSlowStartPeriod());
    return output;
  }
}
