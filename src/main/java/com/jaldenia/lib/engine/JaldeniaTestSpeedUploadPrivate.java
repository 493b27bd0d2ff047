/*
 * Accumulates upload measurements in the internal form, with the same fields and JSON keys as
 * JaldeniaTestSpeedUpload plus a connection id that only this class holds. The copy constructor
 * gives a copy its own lists of newly built elements and keeps a null list null. toPublic maps
 * each scalar straight across and turns each sample and server stats element into its public type
 * through that element's own toPublic, building new lists for the result. Setters and list getters
 * pass references through unchanged, so a list taken from getSamples or getServersStats is shared
 * with this object until a setter replaces it.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Internal upload result filled during the test and held by JaldeniaTestSpeedPrivate. toPublic()
 * turns it into the public JaldeniaTestSpeedUpload.
 */
class JaldeniaTestSpeedUploadPrivate implements JaldeniaTestBitrateStatsPrivate
{
    @SerializedName("threads")                      private int threads;
    @SerializedName("duration")                     private long duration;
    @SerializedName("slowStartDuration")            private long slowStartDuration;
    @SerializedName("connectionTime")               private long connectionTime;
    @SerializedName("handshakeTime")                private long handshakeTime;
    @SerializedName("averageExcludingSlowStart")    private long averageExcludingSlowStart;
    @SerializedName("averageIncludingSlowStart")    private long averageIncludingSlowStart;
    @SerializedName("peak")                         private long peak;
    /**
     * Starts at Double.MAX_VALUE instead of 0, as tcpLoadedJitter does, so an unmeasured value
     * stays apart from a real zero; toPublic copies it unchanged.
     */
    @SerializedName("tcpLoadedLatency")             private double tcpLoadedLatency;
    @SerializedName("tcpLoadedJitter")              private double tcpLoadedJitter;
    @SerializedName("bytesTransferred")             private long bytesTransferred;
    /**
     * These two lists start empty, can become null through the copy constructor or the setters,
     * and toPublic keeps null as null and empty as empty.
     */
    @SerializedName("samples")                      private List<JaldeniaTestBitrateSamplePrivate> samples;
    @SerializedName("serversStats")                 private List<JaldeniaTestServerBitrateStatsPrivate> serversStats;

    private String connectionId;

    /* **********************************************************************************************************
     ************************************************ CONSTRUCTOR ************************************************
     *********************************************************************************************************/

    public JaldeniaTestSpeedUploadPrivate()
    {
        // Numbers start at 0 except the two loaded latency values, the lists start empty and
        // connectionId is left null.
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
        this.samples = new ArrayList<JaldeniaTestBitrateSamplePrivate>();
        this.serversStats = new ArrayList<JaldeniaTestServerBitrateStatsPrivate>();
    }

    /**
     * ntsu must be non-null because its getters are called without a check. The reset block below
     * is overwritten right after for every scalar, so only its fresh empty lists matter.
     * connectionId is not copied and stays null.
     */
    public JaldeniaTestSpeedUploadPrivate(JaldeniaTestSpeedUploadPrivate ntsu)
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
        this.samples = new ArrayList<JaldeniaTestBitrateSamplePrivate>();
        this.serversStats = new ArrayList<JaldeniaTestServerBitrateStatsPrivate>();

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

        // Elements are copied through JaldeniaTestBitrateSamplePrivate's copy constructor, so none
        // are shared with ntsu. A null list stays null instead of becoming empty.
        if (ntsu.getSamples() != null)
        {
            for (int i = 0; i < ntsu.getSamples().size(); ++i)
            {
                this.samples.add(new JaldeniaTestBitrateSamplePrivate(ntsu.getSamples().get(i)));
            }
        }
        else
        {
            this.samples = null;
        }

        // getServersStats() is read again on each pass, so ntsu's list must keep its size while
        // this loop runs. Each element becomes a new JaldeniaTestServerBitrateStatsPrivate, and a
        // null source list is mirrored as null.
        if (ntsu.getServersStats() != null)
        {
            for (int i = 0; i < ntsu.getServersStats().size(); ++i)
            {
                this.serversStats.add(new JaldeniaTestServerBitrateStatsPrivate(ntsu.getServersStats().get(i)));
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

    public String getConnectionId()
    {
        return this.connectionId;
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
     * Returns the live list rather than a copy, so elements added through it appear in later
     * copies and in toPublic's result; it is null when a null list was set.
     */
    public List<JaldeniaTestBitrateSamplePrivate> getSamples()
    {
        return samples;
    }

    public List<JaldeniaTestServerBitrateStatsPrivate> getServersStats()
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

    /**
     * Only this setter writes connectionId. When non-null, the value appears in the JSON that
     * JaldeniaTestSpeedPrivate.finalCheckForExceptions logs, but never in the public result.
     */
    public void setConnectionId(String value)
    {
        this.connectionId = value;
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
     * Keeps the reference as given, null included; toPublic and the copy constructor later read
     * the list element by element.
     */
    public void setSamples(List<JaldeniaTestBitrateSamplePrivate> samples)
    {
        this.samples = samples;
    }

    public void setServersStats(List<JaldeniaTestServerBitrateStatsPrivate> serversStats)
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

    /* **********************************************************************************************************
     *********************************************** TO COMMON CLASS *********************************************
     *********************************************************************************************************/

    public synchronized JaldeniaTestSpeedUpload toPublic()
    {
        // The lock is on this object and excludes only other toPublic calls, since the getters and
        // setters take no lock. The result starts from the public no-arg constructor, and every
        // one of its fields is overwritten below.
        JaldeniaTestSpeedUpload result = new JaldeniaTestSpeedUpload();
        result.setThreads(getThreads());
        result.setDuration(getDuration());
        result.setSlowStartDuration(getSlowStartDuration());
        result.setConnectionTime(getConnectionTime());
        result.setHandshakeTime(getHandshakeTime());
        result.setAverageExcludingSlowStart(getAverageExcludingSlowStart());
        result.setAverageIncludingSlowStart(getAverageIncludingSlowStart());
        result.setPeak(getPeak());
        result.setTcpLoadedLatency(getTcpLoadedLatency());
        result.setTcpLoadedJitter(getTcpLoadedJitter());
        result.setBytesTransferred(getBytesTransferred());

        // Builds a new public list in the same order, each element converted by
        // JaldeniaTestBitrateSamplePrivate's toPublic. For example, 4 private samples give 4
        // public samples, an empty list gives an empty list, and null gives null.
        if (getSamples() != null)
        {
            List<JaldeniaTestBitrateSample> samples = new ArrayList<JaldeniaTestBitrateSample>();
            for (int i = 0; i < getSamples().size(); ++i)
            {
                samples.add(getSamples().get(i).toPublic());
            }
            result.setSamples(samples);
        }
        else
        {
            result.setSamples(null);
        }

        // Server stats follow the same path into buffer, element by element through toPublic, with
        // null passed on as null.
        if (getServersStats() != null)
        {
            List<JaldeniaTestServerBitrateStats> buffer = new ArrayList<JaldeniaTestServerBitrateStats>();
            for (int i = 0; i < getServersStats().size(); ++i)
            {
                buffer.add(getServersStats().get(i).toPublic());
            }
            result.setServersStats(buffer);
        }
        else
        {
            result.setServersStats(null);
        }

        // The returned object's lists are new, so later additions to this object's lists do not
        // reach it, and connectionId has no counterpart in it.
        return result;
    }
}
