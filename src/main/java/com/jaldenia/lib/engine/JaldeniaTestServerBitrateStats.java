package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class JaldeniaTestServerBitrateStats
{

    /**
     * JSON keys are fixed by the annotations, not by the field names.
     */
    @SerializedName("bytesTransferred")
    private long bytesTransferred = 0;

    @SerializedName("averageExcludingSlowStart")
    private long averageExcludingSlowStart = 0;

    @SerializedName("averageIncludingSlowStart")
    private long averageIncludingSlowStart = 0;

    @SerializedName("peak")
    private long peak = 0;

    /**
     * Starts at Double.MAX_VALUE rather than 0, as do the loaded latency and jitter below, so an
     * unset value can be told apart from a measured zero.
     */
    @SerializedName("tcpPacketLoss")
    private double tcpPacketLoss = Double.MAX_VALUE;

    @SerializedName("tcpLoadedLatency")
    private double tcpLoadedLatency = Double.MAX_VALUE;

    @SerializedName("tcpLoadedJitter")
    private double tcpLoadedJitter = Double.MAX_VALUE;

    /**
     * Starts as an empty list, not null. setSamples and the copy constructor can still leave it
     * null, so readers must check.
     */
    @SerializedName("samples")
    private List<JaldeniaTestBitrateSample> samples = new ArrayList<>();

    @SerializedName("server")
    private JaldeniaInfoServer server = null;

    @SerializedName("tag")
    private String tag = null;

    @SerializedName("tcpInfo")
    private String tcpInfo = null;

    /**
     * A fresh instance has zero counters, the Double.MAX_VALUE TCP defaults, an empty sample list,
     * and null server, tag and tcpInfo.
     */
    public JaldeniaTestServerBitrateStats()
    {
        super();
    }

    /**
     * Scalars are copied by value and strings are shared immutably. server is the same object as
     * in other, so changes to it show in both.
     */
    public JaldeniaTestServerBitrateStats(JaldeniaTestServerBitrateStats other)
    {
        this.server = other.getServer();
        this.tag = other.getTag();
        this.bytesTransferred = other.getBytesTransferred();
        this.averageExcludingSlowStart = other.getAverageExcludingSlowStart();
        this.averageIncludingSlowStart = other.getAverageIncludingSlowStart();
        this.peak = other.getPeak();
        this.tcpPacketLoss = other.getTcpPacketLoss();
        this.tcpLoadedLatency = other.getTcpLoadedLatency();
        this.tcpLoadedJitter = other.getTcpLoadedJitter();
        this.tcpInfo = other.getTcpInfo();
        // Samples are copied one by one into the empty list made at declaration, so the copy owns
        // its own list and sample objects. A null list in other gives a null list here.
        if (other.getSamples() != null)
        {
            for (int i=0;i<other.getSamples().size();i++)
                this.samples.add(new JaldeniaTestBitrateSample(other.getSamples().get(i)));
        }
        else
        {
            this.samples = null;
        }
    }

    /**
     * Get average bitrate without slow start
     *
     * @return an average bitrate value
     */
    public long getAverageExcludingSlowStart()
    {
        return averageExcludingSlowStart;
    }

    /**
     * Get average bitrate including slow start
     *
     * @return an average bitrate value
     */
    public long getAverageIncludingSlowStart()
    {
        return averageIncludingSlowStart;
    }

    /**
     * Get total bytes transferred (upload or download) during the test
     *
     * @return a value representing bytes
     */
    public long getBytesTransferred()
    {
        return bytesTransferred;
    }

    /**
     * Get maximum bitrate peak
     *
     * @return a bitrate value
     */
    public long getPeak()
    {
        return peak;
    }

    /**
     * Get the collection of samples
     *
     * @return a list of samples
     */
    public List<JaldeniaTestBitrateSample> getSamples()
    {
        // Returns the internal list itself, so a caller that changes it changes this object.
        return samples;
    }

    /**
     * Get test server details
     *
     * @return a server object describing the test server
     */
    public JaldeniaInfoServer getServer()
    {
        return server;
    }

    /**
     * Get current tag
     *
     * @return the current tag
     */
    public String getTag()
    {
        return tag;
    }

    /**
     * Get tcp info informations
     *
     * @return the tcp info informations
     */
    public String getTcpInfo()
    {
        return tcpInfo;
    }

    /**
     * Get tcp loaded jitter
     *
     * @return the tcp loaded jitter
     */
    public double getTcpLoadedJitter()
    {
        return tcpLoadedJitter;
    }

    /**
     * Get tcp loaded latency
     *
     * @return the tcp loaded latency
     */
    public double getTcpLoadedLatency()
    {
        return tcpLoadedLatency;
    }

    /**
     * Get tcp packet loss
     *
     * @return the tcp packet loss
     */
    public double getTcpPacketLoss()
    {
        return tcpPacketLoss;
    }

    /**
     * Set average bitrate without including slow start
     *
     * @param averageExcludingSlowStart an average bitrate value
     */
    public void setAverageExcludingSlowStart(long averageExcludingSlowStart)
    {
        this.averageExcludingSlowStart = averageExcludingSlowStart;
    }

    /**
     * Set average bitrate including slow start
     *
     * @param averageIncludingSlowStart an average bitrate value
     */
    public void setAverageIncludingSlowStart(long averageIncludingSlowStart)
    {
        this.averageIncludingSlowStart = averageIncludingSlowStart;
    }

    /**
     * Set total bytes transferred
     *
     * @param bytesTransferred a value representing bytes
     */
    public void setBytesTransferred(long bytesTransferred)
    {
        this.bytesTransferred = bytesTransferred;
    }

    /**
     * Set maximum bitrate
     *
     * @param peak a bitrate value
     */
    public void setPeak(long peak)
    {
        this.peak = peak;
    }

    /**
     * Set the collection of samples
     *
     * @param samples a list of samples
     */
    public void setSamples(List<JaldeniaTestBitrateSample> samples)
    {
        // Stores the list as given, not a copy, so later changes by the caller show through
        // getSamples.
        this.samples = samples;
    }

    /**
     * Set test server for the statistics
     *
     * @param server an object describing the test server
     */
    public void setServer(JaldeniaInfoServer server)
    {
        this.server = server;
    }

    /**
     * Set the current tag
     *
     * @param tag the current tag
     */
    public void setTag(String tag)
    {
        this.tag = tag;
    }

    /**
     * Set tcp info information
     *
     * @param tcpInfo the tcp info information
     */
    public void setTcpInfo(String tcpInfo)
    {
        this.tcpInfo = tcpInfo;
    }

    /**
     * Set tcp loaded jitter information
     *
     * @param tcpLoadedJitter the tcp loaded jitter information
     */
    public void setTcpLoadedJitter(double tcpLoadedJitter)
    {
        this.tcpLoadedJitter = tcpLoadedJitter;
    }

    /**
     * Set tcp loaded latency information
     *
     * @param tcpLoadedLatency the tcp loaded latency information
     */
    public void setTcpLoadedLatency(double tcpLoadedLatency)
    {
        this.tcpLoadedLatency = tcpLoadedLatency;
    }

    /**
     * Set tcp packet loss
     *
     * @param tcpPacketLoss the tcp packet loss
     */
    public void setTcpPacketLoss(double tcpPacketLoss)
    {
        this.tcpPacketLoss = tcpPacketLoss;
    }

}
