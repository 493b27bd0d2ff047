/*
 * Carries one upload measurement in its public form: timings, rates and loaded latency as scalars,
 * plus per-sample and per-server lists. JaldeniaTestSpeedUploadPrivate.toPublic fills a new
 * instance through the no-arg constructor and the setters, handing it freshly built lists. The
 * copy constructor instead gives the copy new lists of newly constructed elements. Getters and
 * setters pass list references straight through, so a list taken from getSamples or
 * getServersStats is shared with this object.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Upload test speed result object</p>
 */
public class JaldeniaTestSpeedUpload
{
    /**
     * Field names and JSON keys match JaldeniaTestSpeedUploadPrivate one for one, which lets its
     * toPublic() copy field by field.
     */
    @SerializedName("threads")                      private int threads;
    @SerializedName("duration")                     private long duration;
    @SerializedName("slowStartDuration")            private long slowStartDuration;
    @SerializedName("connectionTime")               private long connectionTime;
    @SerializedName("handshakeTime")                private long handshakeTime;
    @SerializedName("averageExcludingSlowStart")    private long averageExcludingSlowStart;
    @SerializedName("averageIncludingSlowStart")    private long averageIncludingSlowStart;
    @SerializedName("peak")                         private long peak;
    /**
     * Starts at Double.MAX_VALUE rather than 0, so a latency that was never set reads as the
     * largest double and is not confused with a measured zero; jitter below starts the same way.
     */
    @SerializedName("tcpLoadedLatency")             private double tcpLoadedLatency;
    @SerializedName("tcpLoadedJitter")              private double tcpLoadedJitter;
    @SerializedName("bytesTransferred")             private long bytesTransferred;
    /**
     * Empty, not null, after the no-arg constructor, but null after copying an instance whose list
     * was null or after setSamples(null). serversStats follows the same rules, so readers must
     * check both for null.
     */
    @SerializedName("samples")                      private List<JaldeniaTestBitrateSample> samples;
    @SerializedName("serversStats")                 private List<JaldeniaTestServerBitrateStats> serversStats;

    /* **********************************************************************************************************
     ************************************************ CONSTRUCTOR ************************************************
     *********************************************************************************************************/

    public JaldeniaTestSpeedUpload()
    {
        this.threads = 0;
        this.duration = 0;
        this.slowStartDuration = 0;
        this.connectionTime = 0;
        this.handshakeTime = 0;
        this.averageExcludingSlowStart = 0;
        this.averageIncludingSlowStart = 0;
        this.peak = 0;
        this.tcpLoadedLatency = Double.MAX_VALUE;
        this.tcpLoadedJitter = Double.MAX_VALUE;
        this.bytesTransferred = 0;
        this.samples = new ArrayList<JaldeniaTestBitrateSample>();
        this.serversStats = new ArrayList<JaldeniaTestServerBitrateStats>();
    }

    /**
     * ntsu must be non-null, as its getters are called directly. Every field is first reset to the
     * no-arg defaults and then overwritten, so the reset matters only for the two lists, which
     * start empty and are then either filled or set to null.
     */
    public JaldeniaTestSpeedUpload(JaldeniaTestSpeedUpload ntsu)
    {
        this.threads = 0;
        this.duration = 0;
        this.slowStartDuration = 0;
        this.connectionTime = 0;
        this.handshakeTime = 0;
        this.averageExcludingSlowStart = 0;
        this.averageIncludingSlowStart = 0;
        this.peak = 0;
        this.tcpLoadedLatency = Double.MAX_VALUE;
        this.tcpLoadedJitter = Double.MAX_VALUE;
        this.bytesTransferred = 0;
        this.samples = new ArrayList<JaldeniaTestBitrateSample>();
        this.serversStats = new ArrayList<JaldeniaTestServerBitrateStats>();

        this.threads = ntsu.getThreads();
        this.duration = ntsu.getDuration();
        this.slowStartDuration = ntsu.getSlowStartDuration();
        this.connectionTime = ntsu.getConnectionTime();
        this.handshakeTime = ntsu.getHandshakeTime();
        this.averageExcludingSlowStart = ntsu.getAverageExcludingSlowStart();
        this.averageIncludingSlowStart = ntsu.getAverageIncludingSlowStart();
        this.peak = ntsu.getPeak();
        this.tcpLoadedLatency = ntsu.getTcpLoadedLatency();
        this.tcpLoadedJitter = ntsu.getTcpLoadedJitter();
        this.bytesTransferred = ntsu.getBytesTransferred();

        // A null list in ntsu stays null here rather than turning into an empty list. Each element
        // goes through JaldeniaTestBitrateSample's copy constructor into this object's own list,
        // so a source with 3 samples gives the copy 3 new objects in the same order.
        if (ntsu.getSamples() != null)
        {
            for (int i = 0; i < ntsu.getSamples().size(); ++i)
            {
                this.samples.add(new JaldeniaTestBitrateSample(ntsu.getSamples().get(i)));
            }
        }
        else
        {
            this.samples = null;
        }

        // Server stats are copied the same way through JaldeniaTestServerBitrateStats's copy
        // constructor. getServersStats() is read afresh on each pass, so ntsu's list must not
        // change size during the copy.
        if (ntsu.getServersStats() != null)
        {
            for (int i = 0; i < ntsu.getServersStats().size(); ++i)
            {
                this.serversStats.add(new JaldeniaTestServerBitrateStats(ntsu.getServersStats().get(i)));
            }
        }
        else
        {
            this.serversStats = null;
        }
    }

    /* **********************************************************************************************************
     ************************************************* GETTERS ***************************************************
     *********************************************************************************************************/

    public long getAverageExcludingSlowStart()
    {
        return averageExcludingSlowStart;
    }

    public long getAverageIncludingSlowStart()
    {
        return averageIncludingSlowStart;
    }

    public long getBytesTransferred()
    {
        return bytesTransferred;
    }

    public long getConnectionTime()
    {
        return connectionTime;
    }

    public long getDuration()
    {
        return duration;
    }

    public long getHandshakeTime()
    {
        return handshakeTime;
    }

    public long getPeak()
    {
        return peak;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it or clearing it changes this
     * object; it may be null.
     */
    public List<JaldeniaTestBitrateSample> getSamples()
    {
        return samples;
    }

    public List<JaldeniaTestServerBitrateStats> getServersStats()
    {
        return serversStats;
    }

    public long getSlowStartDuration()
    {
        return slowStartDuration;
    }

    public double getTcpLoadedJitter()
    {
        return tcpLoadedJitter;
    }

    /**
     * Returns Double.MAX_VALUE when no latency was set, because that is the no-arg constructor's
     * default.
     */
    public double getTcpLoadedLatency()
    {
        return tcpLoadedLatency;
    }

    public int getThreads()
    {
        return threads;
    }

    /* **********************************************************************************************************
     ************************************************* SETTERS ***************************************************
     *********************************************************************************************************/

    public void setAverageExcludingSlowStart(long averageExcludingSlowStart)
    {
        this.averageExcludingSlowStart = averageExcludingSlowStart;
    }

    public void setAverageIncludingSlowStart(long averageIncludingSlowStart)
    {
        this.averageIncludingSlowStart = averageIncludingSlowStart;
    }

    public void setBytesTransferred(long bytesTransferred)
    {
        this.bytesTransferred = bytesTransferred;
    }

    public void setConnectionTime(long connectionTime)
    {
        this.connectionTime = connectionTime;
    }

    public void setDuration(long duration)
    {
        this.duration = duration;
    }

    public void setHandshakeTime(long handshakeTime)
    {
        this.handshakeTime = handshakeTime;
    }

    public void setPeak(long peak)
    {
        this.peak = peak;
    }

    /**
     * Keeps the given reference, null included. JaldeniaTestSpeedUploadPrivate.toPublic passes a
     * new list here, so the public result does not share its list with the private one.
     */
    public void setSamples(List<JaldeniaTestBitrateSample> samples)
    {
        this.samples = samples;
    }

    public void setServersStats(List<JaldeniaTestServerBitrateStats> serversStats)
    {
        this.serversStats = serversStats;
    }

    public void setSlowStartDuration(long slowStartDuration)
    {
        this.slowStartDuration = slowStartDuration;
    }

    public void setTcpLoadedJitter(double tcpLoadedJitter)
    {
        this.tcpLoadedJitter = tcpLoadedJitter;
    }

    public void setTcpLoadedLatency(double tcpLoadedLatency)
    {
        this.tcpLoadedLatency = tcpLoadedLatency;
    }

    public void setThreads(int threads)
    {
        this.threads = threads;
    }
}
