/*
 * Holds the latency settings of a speed test as a Gson-mapped bean, where the protocol, sample
 * count, sample interval and sample timeout each pair a value with an auto flag that starts true.
 * The setters for samples, interval and timeout also turn their auto flag off, so setting one of
 * these values in code takes it out of auto mode. The flag setters and setProtocol change only
 * their own field. Gson writes the fields directly rather than calling setters, so flags read from
 * JSON keep exactly the values the JSON gives them.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

public class JaldeniaTestConfigSpeedLatency {
   /**
     * Auto mode / Configuration
     */
    @SerializedName("samplesAuto")
    private boolean samplesAuto = true;
    /**
     * Gson creates this class through its no-argument constructor, so a key missing from the JSON
     * keeps its initializer default; for example, samples stays 10.
     */
    @SerializedName("samples")
    private int samples = 10;
    @SerializedName("samplesIntervalAuto")
    private boolean samplesIntervalAuto = true;
    @SerializedName("samplesInterval")
    private long samplesInterval = 10;
    @SerializedName("samplesTimeoutAuto")
    private boolean samplesTimeoutAuto = true;
    @SerializedName("samplesTimeout")
    private long samplesTimeout = 3000;

    /**
     * Protocol
     */
    @SerializedName("protocolAuto")
    private boolean protocolAuto = true;
    @SerializedName("protocol")
    private int protocol = 4101;

    /**
     * Constructor without parameters
     */
    public JaldeniaTestConfigSpeedLatency() {
    }

    /**
     * Copy constructor
     */
    public JaldeniaTestConfigSpeedLatency(JaldeniaTestConfigSpeedLatency ntcs) {
        // Fields are assigned directly instead of through the setters, so the source's auto flags
        // survive unchanged. A null argument throws NullPointerException at the first getter call.
        this.samplesAuto = ntcs.isSamplesAuto();
        this.samples = ntcs.getSamples();
        this.samplesIntervalAuto = ntcs.isSamplesIntervalAuto();
        this.samplesInterval = ntcs.getSamplesInterval();
        this.samplesTimeoutAuto = ntcs.isSamplesTimeoutAuto();
        this.samplesTimeout = ntcs.getSamplesTimeout();
        this.protocol = ntcs.getProtocol();
        this.protocolAuto = ntcs.isProtocolAuto();
    }

    /**
     * Protocol
     */
    public int getProtocol() {
        return protocol;
    }
    public int getSamples() {
        return samples;
    }
    public long getSamplesInterval() {
        return samplesInterval;
    }
    public long getSamplesTimeout() {
        return samplesTimeout;
    }
    public boolean isProtocolAuto() {
        return protocolAuto;
    }
    public boolean isSamplesAuto() {
        return samplesAuto;
    }
    public boolean isSamplesIntervalAuto() {
        return samplesIntervalAuto;
    }
    public boolean isSamplesTimeoutAuto() {
        return samplesTimeoutAuto;
    }
    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }
    public void setProtocolAuto(boolean protocolAuto) {
        this.protocolAuto = protocolAuto;
    }
    public void setSamples(int samples) {
        // Starting with samplesAuto true, setSamples(20) leaves samples at 20 and samplesAuto
        // false. A later setSamplesAuto(true) turns auto back on but keeps 20 stored.
        this.samplesAuto = false;
        this.samples = samples;
    }
    public void setSamplesAuto(boolean samplesAuto) {
        this.samplesAuto = samplesAuto;
    }
    public void setSamplesInterval(long samplesInterval) {
        this.samplesIntervalAuto = false;
        this.samplesInterval = samplesInterval;
    }
    public void setSamplesIntervalAuto(boolean samplesIntervalAuto) {
        this.samplesIntervalAuto = samplesIntervalAuto;
    }
    public void setSamplesTimeout(long samplesTimeout) {
        this.samplesTimeoutAuto = false;
        this.samplesTimeout = samplesTimeout;
    }
    public void setSamplesTimeoutAuto(boolean samplesTimeoutAuto) {
        this.samplesTimeoutAuto = samplesTimeoutAuto;
    }
}
