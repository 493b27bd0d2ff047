/*
 * Keeps the internally built latency figures, samples and per-server stats, plus a protocol string
 * under the JSON key "protocol", and turns them into the public latency form with toPublic. The
 * copy constructor fills the initialized empty lists with copies of the source's elements.
 * toPublic builds a fresh public object and maps each list element through its own toPublic.
 * protocol is left out of the public object because the public class has no such field.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Internal counterpart of JaldeniaTestSpeedLatency. Defaults come from the field initializers, which
 * run before either constructor body.
 */
class JaldeniaTestSpeedLatencyPrivate {
    @SerializedName("average")
    private double average = 0.0d;
    @SerializedName("minimum")
    private double minimum = 0.0d;
    @SerializedName("jitter")
    private double jitter = 0.0d;
    @SerializedName("median")
    private double median = 0.0d;
    @SerializedName("samples")
    private List<JaldeniaTestLatencySamplePrivate> samples = new ArrayList();
    @SerializedName("serversStats")
    private List<JaldeniaTestServerLatencyStatsPrivate> serversStats = new ArrayList();
    /**
     * Gson fills this from the "protocol" key; JSON without that key leaves the initial "none".
     */
    @SerializedName("protocol")
    private String protocol = "none";

    /**
     * Has an empty body. Gson uses this no-argument constructor when reading JSON, so keys absent
     * from the input keep their initialized values.
     */
    public JaldeniaTestSpeedLatencyPrivate() {
    }

    /**
     * Needs a non-null source. The four doubles are copied as values. samples and serversStats
     * start as the empty lists from the initializers and are filled with element copies, or set to
     * null when the source list is null.
     */
    public JaldeniaTestSpeedLatencyPrivate(JaldeniaTestSpeedLatencyPrivate jaldeniaTestSpeedLatencyPrivate) {
        this.average = jaldeniaTestSpeedLatencyPrivate.getAverage();
        this.minimum = jaldeniaTestSpeedLatencyPrivate.getMinimum();
        this.jitter = jaldeniaTestSpeedLatencyPrivate.getJitter();
        this.median = jaldeniaTestSpeedLatencyPrivate.getMedian();
        if (jaldeniaTestSpeedLatencyPrivate.getSamples() != null) {
            for (int i = 0; i < jaldeniaTestSpeedLatencyPrivate.getSamples().size(); i++) {
                this.samples.add(new JaldeniaTestLatencySamplePrivate(jaldeniaTestSpeedLatencyPrivate.getSamples().get(i)));
            }
        } else {
            this.samples = null;
        }
        if (jaldeniaTestSpeedLatencyPrivate.getServersStats() != null) {
            for (int i2 = 0; i2 < jaldeniaTestSpeedLatencyPrivate.getServersStats().size(); i2++) {
                this.serversStats.add(new JaldeniaTestServerLatencyStatsPrivate(jaldeniaTestSpeedLatencyPrivate.getServersStats().get(i2)));
            }
            // The early return skips the null assignment below, which runs only when the source
            // has no server-stats list.
            return;
        }
        this.serversStats = null;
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

    public String getProtocol() {
        return this.protocol;
    }

    public List<JaldeniaTestLatencySamplePrivate> getSamples() {
        return this.samples;
    }

    public List<JaldeniaTestServerLatencyStatsPrivate> getServersStats() {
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

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setSamples(List<JaldeniaTestLatencySamplePrivate> samples) {
        this.samples = samples;
    }

    public void setServersStats(List<JaldeniaTestServerLatencyStatsPrivate> serversStats) {
        this.serversStats = serversStats;
    }

    /**
     * Holds this instance's monitor while reading. Copies the four figures by setter and converts
     * each list element with its toPublic into a new list; a null list stays null and an empty one
     * becomes a new empty list. For example, 3 latency samples give a new list of 3 public samples
     * in the same order.
     */
    public synchronized JaldeniaTestSpeedLatency toPublic() {
        JaldeniaTestSpeedLatency jaldeniaTestSpeedLatency;
        jaldeniaTestSpeedLatency = new JaldeniaTestSpeedLatency();
        jaldeniaTestSpeedLatency.setAverage(getAverage());
        jaldeniaTestSpeedLatency.setMinimum(getMinimum());
        jaldeniaTestSpeedLatency.setJitter(getJitter());
        jaldeniaTestSpeedLatency.setMedian(getMedian());
        if (getSamples() != null) {
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < getSamples().size(); i++) {
                arrayList.add(getSamples().get(i).toPublic());
            }
            jaldeniaTestSpeedLatency.setSamples(arrayList);
        } else {
            jaldeniaTestSpeedLatency.setSamples(null);
        }
        if (getServersStats() != null) {
            ArrayList arrayList2 = new ArrayList();
            for (int i2 = 0; i2 < getServersStats().size(); i2++) {
                arrayList2.add(getServersStats().get(i2).toPublic());
            }
            jaldeniaTestSpeedLatency.setServersStats(arrayList2);
        } else {
            jaldeniaTestSpeedLatency.setServersStats(null);
        }
        return jaldeniaTestSpeedLatency;
    }
}
