/*
 * Holds one latency measurement (average, minimum, jitter, median) with latency samples and
 * per-server stats, each mapped to its JSON key by @SerializedName. The copy constructor builds
 * new lists of copied elements and keeps a null list null.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class JaldeniaTestSpeedLatency {
    @SerializedName("average")
    private double average;
    @SerializedName("minimum")
    private double minimum;
    @SerializedName("jitter")
    private double jitter;
    @SerializedName("median")
    private double median;

    @SerializedName("samples")
    private List<JaldeniaTestLatencySample> samples;
    @SerializedName("serversStats")
    private List<JaldeniaTestServerLatencyStats> serversStats;

    /**
     * Zeroes the four figures and gives each list a new empty ArrayList. Gson uses this
     * constructor when reading, so keys missing from the JSON keep these values.
     */
    public JaldeniaTestSpeedLatency() {
        this.average = 0;
        this.minimum = 0;
        this.jitter = 0;
        this.median = 0;
        this.samples = new ArrayList<>();
        this.serversStats = new ArrayList<>();
    }

    /**
     * Needs a non-null source. The four doubles need no reset, because Java zero-fills them and
     * they are overwritten at once. Each list element is rebuilt with its own copy constructor,
     * and a null source list leaves null here.
     */
    public JaldeniaTestSpeedLatency(JaldeniaTestSpeedLatency nptsl) {
        this.samples = new ArrayList<>();
        this.serversStats = new ArrayList<>();

        this.average = nptsl.getAverage();
        this.minimum = nptsl.getMinimum();
        this.jitter = nptsl.getJitter();
        this.median = nptsl.getMedian();

        if (nptsl.getSamples() != null) {
            for(int i = 0; i < nptsl.getSamples().size(); i++) {
                this.samples.add(new JaldeniaTestLatencySample(nptsl.getSamples().get(i)));
            }
        } else {
            this.samples = null;
        }

        if (nptsl.getServersStats() != null) {
            for(int i = 0; i < nptsl.getServersStats().size(); i++) {
                this.serversStats.add(new JaldeniaTestServerLatencyStats(nptsl.getServersStats().get(i)));
            }
        } else {
            this.serversStats = null;
        }
    }

    public double getAverage() {
        return this.average;
    }

    public double getJitter() {
        return this.jitter;
    }

    public double getMedian() {
        return this.median;
    }

    public double getMinimum() {
        return this.minimum;
    }

    /**
     * Returns the held list, not a copy; it may be null after copying a null list or after calling
     * setSamples(null).
     */
    public List<JaldeniaTestLatencySample> getSamples() {
        return this.samples;
    }

    public List<JaldeniaTestServerLatencyStats> getServersStats() {
        return this.serversStats;
    }

    public void setAverage(double average) {
        this.average = average;
    }

    public void setJitter(double jitter) {
        this.jitter = jitter;
    }

    public void setMedian(double median) {
        this.median = median;
    }

    public void setMinimum(double minimum) {
        this.minimum = minimum;
    }

    public void setSamples(List<JaldeniaTestLatencySample> samples) {
        this.samples = samples;
    }

    public void setServersStats(List<JaldeniaTestServerLatencyStats> serversStats) {
        this.serversStats = serversStats;
    }
}
