/*
 * Holds the sampling settings of a latency test, namely a sample count, an interval and a timeout,
 * each beside an auto flag, plus a protocol value with its own flag, under the JSON names Gson
 * uses. Instances start from field defaults, are copied from the public config or from another
 * instance, and turn back into a public config through toPublic. Only the copy from another
 * instance carries the two protocol fields.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Internal twin of JaldeniaTestConfigSpeedLatency. Its setters only store the value and never touch
 * the auto flags, so flag and value can be set in any order.
 */
class JaldeniaTestConfigSpeedLatencyPrivate {
   /**
     * Auto mode / Configuration
     */
    @SerializedName("samplesAuto")
    private boolean samplesAuto = true;
    /**
     * Each value defaults to zero beside an auto flag that defaults to true.
     */
    @SerializedName("samples")
    private int samples = 0;
    @SerializedName("samplesIntervalAuto")
    private boolean samplesIntervalAuto = true;
    @SerializedName("samplesInterval")
    private long samplesInterval = 0;
    @SerializedName("samplesTimeoutAuto")
    private boolean samplesTimeoutAuto = true;
    @SerializedName("samplesTimeout")
    private long samplesTimeout = 0;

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
    public JaldeniaTestConfigSpeedLatencyPrivate() {
    }
    
    /**
     * Copy constructor
     */
    public JaldeniaTestConfigSpeedLatencyPrivate(JaldeniaTestConfigSpeedLatency ntcs) {
        // The public object is not read for protocol, so protocolAuto stays true and protocol
        // stays 4101 after this constructor.
        this.samplesAuto = ntcs.isSamplesAuto();
        this.samples = ntcs.getSamples();
        this.samplesIntervalAuto = ntcs.isSamplesIntervalAuto();
        this.samplesInterval = ntcs.getSamplesInterval();
        this.samplesTimeoutAuto = ntcs.isSamplesTimeoutAuto();
        this.samplesTimeout = ntcs.getSamplesTimeout();
    }
    
    /**
     * Copy constructor
     */
    public JaldeniaTestConfigSpeedLatencyPrivate(JaldeniaTestConfigSpeedLatencyPrivate ntcslp) {
        // Unlike the constructor above, this copies all eight fields, so a copy keeps its protocol
        // settings.
        this.samplesAuto = ntcslp.isSamplesAuto();
        this.samples = ntcslp.getSamples();
        this.samplesIntervalAuto = ntcslp.isSamplesIntervalAuto();
        this.samplesInterval = ntcslp.getSamplesInterval();
        this.samplesTimeoutAuto = ntcslp.isSamplesTimeoutAuto();
        this.samplesTimeout = ntcslp.getSamplesTimeout();
        this.protocolAuto = ntcslp.isProtocolAuto();
        this.protocol = ntcslp.getProtocol();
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
    /**
     * Stores the value as given, with no range check, and leaves protocolAuto unchanged.
     */
    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }
    public void setProtocolAuto(boolean protocolAuto) {
        this.protocolAuto = protocolAuto;
    }
    public void setSamples(int samples) {
        this.samples = samples;
    }
    public void setSamplesAuto(boolean samplesAuto) {
        this.samplesAuto = samplesAuto;
    }
    public void setSamplesInterval(long samplesInterval) {
        this.samplesInterval = samplesInterval;
    }
    public void setSamplesIntervalAuto(boolean samplesIntervalAuto) {
        this.samplesIntervalAuto = samplesIntervalAuto;
    }
    public void setSamplesTimeout(long samplesTimeout) {
        this.samplesTimeout = samplesTimeout;
    }
    public void setSamplesTimeoutAuto(boolean samplesTimeoutAuto) {
        this.samplesTimeoutAuto = samplesTimeoutAuto;
    }   
    
    /**
     * Public object
     */
    public synchronized JaldeniaTestConfigSpeedLatency toPublic() {
        // The protocol fields are not passed on, so wrapping the result again with the first copy
        // constructor gives protocolAuto true and protocol 4101 whatever this object held.
        JaldeniaTestConfigSpeedLatency ntcs = new JaldeniaTestConfigSpeedLatency();
        // Values first: the public setters clear the matching auto flag
        ntcs.setSamples(this.getSamples());
        // With samples 5 and samplesAuto true, setting 5 and then true leaves the public object
        // with both; the reverse order would end with the flag false.
        ntcs.setSamplesAuto(this.isSamplesAuto());
        ntcs.setSamplesInterval(this.getSamplesInterval());
        ntcs.setSamplesIntervalAuto(this.isSamplesIntervalAuto());
        ntcs.setSamplesTimeout(this.getSamplesTimeout());
        ntcs.setSamplesTimeoutAuto(this.isSamplesTimeoutAuto());

        return ntcs;
    }
}
