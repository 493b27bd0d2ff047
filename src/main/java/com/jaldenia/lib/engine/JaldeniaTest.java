/*
 * Holds the whole state of one test as a Gson-mapped tree: scalar flags, counters and status
 * values at the top, and five nested objects for speed, browse, stream, config and ispApi, each
 * created non-null by its field initializer. Gson builds objects through the no-argument
 * constructor when one exists, so keys missing from the JSON keep these initial values. The copy
 * constructor builds new nested objects rather than sharing the ones in its input.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

public class JaldeniaTest {
  @SerializedName("timeBeforeNextTest") private long timeBeforeNextTest = 0;
  /**
   * step, interruptStep and interruptEvent share the initial value 20000, and the copy constructor
   * carries each one over by value.
   */
  @SerializedName("step") private int step = 20000;
  @SerializedName("interruptStep") private int interruptStep = 20000;
  @SerializedName("running") private boolean running = false;
  @SerializedName("interrupted") private boolean interrupted = false;
  @SerializedName("interruptEvent") private int interruptEvent = 20000;

  @SerializedName("speed") private JaldeniaTestSpeed speed = new JaldeniaTestSpeed();
  @SerializedName("browse") private JaldeniaTestBrowse browse = new JaldeniaTestBrowse();
  @SerializedName("stream") private JaldeniaTestStream stream = new JaldeniaTestStream();

  /**
   * Starts at 1000, the same initial status the browse classes give their own status fields.
   */
  @SerializedName("globalStatus") private int globalStatus = 1000;
  @SerializedName("globalBytesTransferred") private long globalBytesTransferred = 0;

  @SerializedName("config") private JaldeniaTestConfig config = new JaldeniaTestConfig();

  @SerializedName("ispApi") private JaldeniaTestIspApi ispApi = new JaldeniaTestIspApi();

  public JaldeniaTest() {
  }

  /**
   * Scalar fields are copied by value. Each nested object is replaced by a new instance built from
   * the matching object of input. input.getBrowse() must not be null, since the JaldeniaTestBrowse
   * copy constructor reads from it without a check.
   */
  public JaldeniaTest(JaldeniaTest input) {
    timeBeforeNextTest = input.getTimeBeforeNextTest();
    step = input.getStep();
    running = input.isRunning();
    interrupted = input.isInterrupted();
    interruptEvent = input.getInterruptEvent();
    interruptStep = input.getInterruptStep();
    globalStatus = input.getGlobalStatus();
    globalBytesTransferred = input.getGlobalBytesTransferred();

    // Each nested copy is built from whatever the getter returns, so a null stored through a
    // setter reaches the nested copy constructor as its argument.
    speed = new JaldeniaTestSpeed(input.getSpeed());
    browse = new JaldeniaTestBrowse(input.getBrowse());
    stream = new JaldeniaTestStream(input.getStream());

    config = new JaldeniaTestConfig(input.getConfig());

    ispApi = new JaldeniaTestIspApi(input.getIspApi());
  }

  public JaldeniaTestBrowse getBrowse() {
    return browse;
  }

  public JaldeniaTestConfig getConfig() {
    return config;
  }

  public long getGlobalBytesTransferred() {
    return globalBytesTransferred;
  }

  public int getGlobalStatus() {
    return globalStatus;
  }

  public int getInterruptEvent() {
    return interruptEvent;
  }

  public int getInterruptStep() {
    return interruptStep;
  }

  public JaldeniaTestIspApi getIspApi() {
    return ispApi;
  }

  /**
   * Returns the held JaldeniaTestSpeed itself, not a copy, so changes made through it show up in
   * this test and in anything else holding that object.
   */
  public JaldeniaTestSpeed getSpeed() {
    return speed;
  }

  public int getStep() {
    return step;
  }

  public JaldeniaTestStream getStream() {
    return stream;
  }

  public long getTimeBeforeNextTest() {
    return timeBeforeNextTest;
  }

  public boolean isInterrupted() {
    return interrupted;
  }

  public boolean isRunning() {
    return running;
  }

  /**
   * Stores the reference with no copy. A null stored here makes the copy constructor throw, since
   * the JaldeniaTestBrowse copy constructor reads fields from its argument.
   */
  public void setBrowse(JaldeniaTestBrowse browse) {
    this.browse = browse;
  }

  public void setConfig(JaldeniaTestConfig config) {
    this.config = config;
  }

  public void setGlobalBytesTransferred(long globalBytesTransferred) {
    this.globalBytesTransferred = globalBytesTransferred;
  }

  public void setGlobalStatus(int globalStatus) {
    this.globalStatus = globalStatus;
  }

  public void setInterruptEvent(int interruptEvent) {
    this.interruptEvent = interruptEvent;
  }

  public void setInterruptStep(int interruptStep) {
    this.interruptStep = interruptStep;
  }

  public void setInterrupted(boolean interrupted) {
    this.interrupted = interrupted;
  }

  public void setIspApi(JaldeniaTestIspApi ispApi) {
    this.ispApi = ispApi;
  }

  public void setRunning(boolean running) {
    this.running = running;
  }

  public void setSpeed(JaldeniaTestSpeed speed) {
    this.speed = speed;
  }

  public void setStep(int step) {
    this.step = step;
  }

  public void setStream(JaldeniaTestStream stream) {
    this.stream = stream;
  }

  public void setTimeBeforeNextTest(long timeBeforeNextTest) {
    this.timeBeforeNextTest = timeBeforeNextTest;
  }
}
