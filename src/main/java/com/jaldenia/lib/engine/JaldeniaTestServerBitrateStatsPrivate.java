/*
 * Holds one server's bitrate test result in Gson-mapped fields and converts it into the public
 * JaldeniaTestServerBitrateStats. Values come in through the setters or through Gson using the
 * SerializedName keys. The copy constructor can duplicate an instance, and toPublic builds a new
 * public object field by field. toPublic also converts the server and each sample through their
 * own toPublic methods. Counts and rates default to 0, the three TCP measures default to
 * Double.MAX_VALUE, and server, tag and tcpInfo start as null.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class JaldeniaTestServerBitrateStatsPrivate
{

    @SerializedName("bytesTransferred")
    private long bytesTransferred = 0;

    @SerializedName("averageExcludingSlowStart")
    private long averageExcludingSlowStart = 0;

    @SerializedName("averageIncludingSlowStart")
    private long averageIncludingSlowStart = 0;

    @SerializedName("peak")
    private long peak = 0;

    /**
     * Double.MAX_VALUE is the unset default here and for the two fields below, so a value never
     * set differs from a measured 0.
     */
    @SerializedName("tcpPacketLoss")
    private double tcpPacketLoss = Double.MAX_VALUE;

    @SerializedName("tcpLoadedLatency")
    private double tcpLoadedLatency = Double.MAX_VALUE;

    @SerializedName("tcpLoadedJitter")
    private double tcpLoadedJitter = Double.MAX_VALUE;

    /**
     * Starts as an empty list, not null. setSamples or Gson may replace it with null, and both the
     * copy constructor and toPublic then produce null samples too.
     */
    @SerializedName("samples")
    private List<JaldeniaTestBitrateSamplePrivate> samples = new ArrayList<>();

    /**
     * Starts null, yet toPublic dereferences it without a check, so a server must be set before
     * toPublic is called.
     */
    @SerializedName("server")
    private JaldeniaInfoServerPrivate server = null;

    @SerializedName("tag")
    private String tag = null;

    @SerializedName("tcpInfo")
    private String tcpInfo = null;

    /**
     * Unlike the fields above, this one has no SerializedName key. The copy constructor copies it,
     * but toPublic does not pass it to the public object.
     */
    private boolean getTcpInfo = false;

    public JaldeniaTestServerBitrateStatsPrivate()
    {
        super();
    }
	
	/**
	 * Unlike toPublic, this keeps server as the same JaldeniaInfoServerPrivate object and copies only
	 * the samples one by one. A null sample list stays null.
	 */
	public JaldeniaTestServerBitrateStatsPrivate(JaldeniaTestServerBitrateStatsPrivate other)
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
        this.getTcpInfo = other.isGetTcpInfo();
        if (other.getSamples() != null)
        {
            // The new object's samples field is already an empty ArrayList from its initializer,
            // so each copied sample is appended to it. For example, a source with 3 samples yields
            // 3 new sample objects in the same order.
            for (int i=0;i<other.getSamples().size();i++)
                this.samples.add(new JaldeniaTestBitrateSamplePrivate(other.getSamples().get(i)));
        }
        else
        {
            this.samples = null;
        }
	}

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

    public long getPeak()
    {
        return peak;
    }

    public List<JaldeniaTestBitrateSamplePrivate> getSamples()
    {
        return samples;
    }

    public JaldeniaInfoServerPrivate getServer()
    {
        return server;
    }

    public String getTag()
    {
        return tag;
    }

    public String getTcpInfo()
    {
        return tcpInfo;
    }

    public double getTcpLoadedJitter()
    {
        return tcpLoadedJitter;
    }

    public double getTcpLoadedLatency()
    {
        return tcpLoadedLatency;
    }

    public double getTcpPacketLoss()
    {
        return tcpPacketLoss;
    }

    public boolean isGetTcpInfo()
    {
        return getTcpInfo;
    }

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

    public void setGetTcpInfo(boolean getTcpInfo)
    {
        this.getTcpInfo = getTcpInfo;
    }

    public void setPeak(long peak)
    {
        this.peak = peak;
    }

    public void setSamples(List<JaldeniaTestBitrateSamplePrivate> samples)
    {
        this.samples = samples;
    }

    public void setServer(JaldeniaInfoServerPrivate server)
    {
        this.server = server;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public void setTcpInfo(String tcpInfo)
    {
        this.tcpInfo = tcpInfo;
    }

    public void setTcpLoadedJitter(double tcpLoadedJitter)
    {
        this.tcpLoadedJitter = tcpLoadedJitter;
    }

    public void setTcpLoadedLatency(double tcpLoadedLatency)
    {
        this.tcpLoadedLatency = tcpLoadedLatency;
    }

    public void setTcpPacketLoss(double tcpPacketLoss)
    {
        this.tcpPacketLoss = tcpPacketLoss;
    }

    public synchronized JaldeniaTestServerBitrateStats toPublic()
	{
        JaldeniaTestServerBitrateStats result = new JaldeniaTestServerBitrateStats();
        
        // If the server was never set this throws NullPointerException before any other field of
        // the result is filled.
        result.setServer(getServer().toPublic());
        result.setTag(getTag());
        result.setBytesTransferred(getBytesTransferred());
        result.setAverageExcludingSlowStart(getAverageExcludingSlowStart());
        result.setAverageIncludingSlowStart(getAverageIncludingSlowStart());
        result.setPeak(getPeak());
        result.setTcpPacketLoss(getTcpPacketLoss());
        result.setTcpLoadedLatency(getTcpLoadedLatency());
        result.setTcpLoadedJitter(getTcpLoadedJitter());
        result.setTcpInfo(getTcpInfo());

        if (getSamples() != null)
        {
            // A fresh list is built so the result shares no list with this object. An empty
            // private list gives an empty public list, while a null one gives null below.
            ArrayList<JaldeniaTestBitrateSample> samples = new ArrayList<>();

            for (int i=0;i<getSamples().size();i++)
                samples.add(getSamples().get(i).toPublic());
                
            result.setSamples(samples);
        }
        else
        {
            result.setSamples(null);
        }
		
		return result;
	}
}
