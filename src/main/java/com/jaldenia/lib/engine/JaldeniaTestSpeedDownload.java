/*
 * Holds one download measurement as a Gson-mapped bean: timing and throughput figures, three TCP
 * figures, a byte count, and lists of bitrate samples and per-server stats, each bound to a fixed
 * JSON key by @SerializedName. A fresh instance starts with zeroes, Double.MAX_VALUE for the TCP
 * figures and empty lists. The copy constructor builds new lists and fills them with element
 * copies. The getters and setters share no logic, and the list getters hand out the held lists
 * themselves.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class JaldeniaTestSpeedDownload {
    @SerializedName("threads")
    private int threads;
    @SerializedName("duration")
    private long duration;
    @SerializedName("slowStartDuration")
    private long slowStartDuration;
    @SerializedName("handshakeTime")
    private long handshakeTime;
    @SerializedName("connectionTime")
    private long connectionTime;
    @SerializedName("averageExcludingSlowStart")
    private long averageExcludingSlowStart;
    @SerializedName("averageIncludingSlowStart")
    private long averageIncludingSlowStart;
    @SerializedName("peak")
    private long peak;
    /**
     * The three TCP figures start at Double.MAX_VALUE rather than 0. Gson builds objects through
     * the no-argument constructor, so a key absent from the JSON leaves that value in place.
     */
    @SerializedName("tcpPacketLoss")
    private double tcpPacketLoss;
    @SerializedName("tcpLoadedLatency")
    private double tcpLoadedLatency;
    @SerializedName("tcpLoadedJitter")
    private double tcpLoadedJitter;
    @SerializedName("bytesTransferred")
    private long bytesTransferred;

    /**
     * Starts as an empty list but becomes null through setSamples(null) or by copying a source
     * whose list is null, so readers must check for null before iterating; the same holds for
     * serversStats.
     */
    @SerializedName("samples")
    private List<JaldeniaTestBitrateSample> samples;
    @SerializedName("serversStats")
    private List<JaldeniaTestServerBitrateStats> serversStats;

    /**
     * Gives every numeric field 0 except the three TCP figures, and each list a new empty
     * ArrayList, so a default instance writes empty arrays rather than omitting the lists.
     */
    public JaldeniaTestSpeedDownload() {
        this.threads = 0;
        this.duration = 0;
        this.slowStartDuration = 0;
        this.handshakeTime = 0;
        this.connectionTime = 0;
        this.averageExcludingSlowStart = 0;
        this.averageIncludingSlowStart = 0;
        this.peak = 0;
        this.tcpPacketLoss = Double.MAX_VALUE;
        this.tcpLoadedLatency = Double.MAX_VALUE;
        this.tcpLoadedJitter = Double.MAX_VALUE;
        this.bytesTransferred = 0;
        this.samples = new ArrayList<>();
        this.serversStats = new ArrayList<>();
    }

    /**
     * Needs a non-null source, since a null argument throws NullPointerException at the first
     * getter. Scalars are copied as values, and each sample and server-stat entry is rebuilt with
     * its own copy constructor, so the copy holds new lists of new element objects rather than the
     * source's.
     */
    public JaldeniaTestSpeedDownload(JaldeniaTestSpeedDownload ntsd) {
        this.threads = 0;
        this.duration = 0;
        this.slowStartDuration = 0;
        this.handshakeTime = 0;
        this.connectionTime = 0;
        this.averageExcludingSlowStart = 0;
        this.averageIncludingSlowStart = 0;
        this.peak = 0;
        this.tcpPacketLoss = Double.MAX_VALUE;
        this.tcpLoadedLatency = Double.MAX_VALUE;
        this.tcpLoadedJitter = Double.MAX_VALUE;
        this.bytesTransferred = 0;
        this.samples = new ArrayList<>();
        this.serversStats = new ArrayList<>();

        this.threads = ntsd.getThreads();
        this.duration = ntsd.getDuration();
        this.slowStartDuration = ntsd.getSlowStartDuration();
        this.connectionTime = ntsd.getConnectionTime();
        this.handshakeTime = ntsd.getHandshakeTime();
        this.averageExcludingSlowStart = ntsd.getAverageExcludingSlowStart();
        this.averageIncludingSlowStart = ntsd.getAverageIncludingSlowStart();
        this.peak = ntsd.getPeak();
        this.tcpPacketLoss = ntsd.getTcpPacketLoss();
        this.tcpLoadedLatency = ntsd.getTcpLoadedLatency();
        this.tcpLoadedJitter = ntsd.getTcpLoadedJitter();
        this.bytesTransferred = ntsd.getBytesTransferred();

        // A null source list stays null in the copy instead of becoming empty, and an empty one
        // yields a new empty list. For example, a source with 3 samples gives a new list of 3 new
        // sample objects in the same order.
        if (ntsd.getSamples() != null) {
            for(int i = 0; i < ntsd.getSamples().size(); i++) {
                this.samples.add(new JaldeniaTestBitrateSample(ntsd.getSamples().get(i)));
            }
        } else {
            this.samples = null;
        }

        if (ntsd.getServersStats() != null) {
            for(int i = 0; i < ntsd.getServersStats().size(); i++) {
                this.serversStats.add(new JaldeniaTestServerBitrateStats(ntsd.getServersStats().get(i)));
            }
        } else {
            this.serversStats = null;
        }
    }

    public long getAverageExcludingSlowStart() {
        return this.averageExcludingSlowStart;
    }

    public long getAverageIncludingSlowStart() {
        return this.averageIncludingSlowStart;
    }

    public long getBytesTransferred() {
        return this.bytesTransferred;
    }

    public long getConnectionTime() {
        return this.connectionTime;
    }

    public long getDuration() {
        return this.duration;
    }

    public long getHandshakeTime() {
        return this.handshakeTime;
    }

    public long getPeak() {
        return this.peak;
    }

    /**
     * Returns the held list itself, not a copy, so adding to or clearing it changes this object;
     * may be null.
     */
    public List<JaldeniaTestBitrateSample> getSamples() {
        return this.samples;
    }

    public List<JaldeniaTestServerBitrateStats> getServersStats() {
        return this.serversStats;
    }

    public long getSlowStartDuration() {
        return this.slowStartDuration;
    }

    public double getTcpLoadedJitter() {
        return this.tcpLoadedJitter;
    }

    public double getTcpLoadedLatency() {
        return this.tcpLoadedLatency;
    }

    public double getTcpPacketLoss() {
        return this.tcpPacketLoss;
    }

    public int getThreads() {
        return this.threads;
    }

    public void setAverageExcludingSlowStart(long value) {
        this.averageExcludingSlowStart = value;
    }

    public void setAverageIncludingSlowStart(long value) {
        this.averageIncludingSlowStart = value;
    }

    public void setBytesTransferred(long value) {
        this.bytesTransferred = value;
    }

    public void setConnectionTime(long value) {
        this.connectionTime = value;
    }

    public void setDuration(long value) {
        this.duration = value;
    }

    public void setHandshakeTime(long value) {
        this.handshakeTime = value;
    }

    public void setPeak(long value) {
        this.peak = value;
    }

    /**
     * Stores the given list by reference, so later changes made by the caller show up here; null
     * is accepted.
     */
    public void setSamples(List<JaldeniaTestBitrateSample> value) {
        this.samples = value;
    }

    public void setServersStats(List<JaldeniaTestServerBitrateStats> value) {
        this.serversStats = value;
    }

    public void setSlowStartDuration(long value) {
        this.slowStartDuration = value;
    }

    public void setTcpLoadedJitter(double value) {
        this.tcpLoadedJitter = value;
    }

    public void setTcpLoadedLatency(double value) {
        this.tcpLoadedLatency = value;
    }

    public void setTcpPacketLoss(double value) {
        this.tcpPacketLoss = value;
    }

    public void setThreads(int value) {
        this.threads = value;
    }
}
