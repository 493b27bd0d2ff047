/*
 * Bean holding six settings (samples, interval, minimal window, tASThreshold, protocol and
 * timeout), read from JSON by Gson and wrapped for Android parcels by LatencyModel$$Parcelable.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * BEAN mode makes Parceler use getter and setter pairs, so each property needs both, with the
 * float using the gettASThreshold/settASThreshold spelling.
 */
@Parcel(Parcel.Serialization.BEAN)
class LatencyModel {

    /**
     * The JSON keys start with a capital letter while the fields do not, so the annotations, not
     * the field names, decide what Gson reads.
     */
    @SerializedName("Samples")
    private int samples;
    @SerializedName("Interval")
    private int interval;
    @SerializedName("MinimalWindow")
    private int minimalWindow;
    @SerializedName("TASThreshold")
    private float tASThreshold;
    @SerializedName("Protocol")
    private String protocol;
    @SerializedName("Timeout")
    private int timeout;

    public int getInterval() {
        return interval;
    }

    public int getMinimalWindow() {
        return minimalWindow;
    }

    public String getProtocol() {
        return protocol;
    }

    public int getSamples() {
        return samples;
    }

    public int getTimeout() {
        return timeout;
    }

    public float gettASThreshold() {
        return tASThreshold;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setMinimalWindow(int minimalWindow) {
        this.minimalWindow = minimalWindow;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setSamples(int samples) {
        this.samples = samples;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void settASThreshold(float tASThreshold) {
        this.tASThreshold = tASThreshold;
    }
}
