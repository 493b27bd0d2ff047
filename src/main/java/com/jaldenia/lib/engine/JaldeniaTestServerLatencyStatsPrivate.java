/*
 * Package-private latency statistics for one server: average, minimum and jitter as doubles, a
 * tag, the server and an optional list of latency samples, all bound to JSON keys by Gson. The
 * copy constructor and toPublic both walk the sample list element by element, while the server and
 * the scalar values pass over as they are. Both paths keep a null sample list null, so null and
 * empty remain distinct.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class JaldeniaTestServerLatencyStatsPrivate 
{
	@SerializedName("average")
    private double average = 0;
	@SerializedName("minimum")
    private double minimum = 0;
	@SerializedName("jitter")
    private double jitter = 0;
    /**
     * Holds the public JaldeniaInfoServer type, unlike the bitrate stats, so toPublic hands over the
     * same object without conversion.
     */
    @SerializedName("server")
    private JaldeniaInfoServer server = null;
    @SerializedName("tag")
    private String tag = null;
    @SerializedName("samples")
    private List<JaldeniaTestLatencySamplePrivate> samples = null;

    public JaldeniaTestServerLatencyStatsPrivate()
    {
        super();
    }
	
	public JaldeniaTestServerLatencyStatsPrivate(JaldeniaTestServerLatencyStatsPrivate other)
	{
        this.server = other.getServer();
        this.tag = other.getTag();
        this.average = other.getAverage();
        this.minimum = other.getMinimum();
        this.jitter = other.getJitter();
        // The samples field starts null in this class, so a new list must be created before the
        // loop. A source with 4 samples yields a list of 4 new JaldeniaTestLatencySamplePrivate
        // objects in order.
        if (other.getSamples() != null)
        {
            this.samples = new ArrayList<>();
            for (int i=0;i<other.getSamples().size();i++)
                this.samples.add(new JaldeniaTestLatencySamplePrivate(other.getSamples().get(i)));
        }
        else
        {
            this.samples = null;
        }
	}

    public double getAverage()
    {
        return average;
    }

    public double getJitter()
    {
        return jitter;
    }

    public double getMinimum()
    {
        return minimum;
    }

    public List<JaldeniaTestLatencySamplePrivate> getSamples()
    {
        return samples;
    }

    public JaldeniaInfoServer getServer()
    {
        return server;
    }

    public String getTag()
    {
        return tag;
    }

    public void setAverage(double average)
    {
        this.average = average;
    }

    public void setJitter(double jitter)
    {
        this.jitter = jitter;
    }

    public void setMinimum(double minimum)
    {
        this.minimum = minimum;
    }

    public void setSamples(List<JaldeniaTestLatencySamplePrivate> samples)
    {
        this.samples = samples;
    }

    public void setServer(JaldeniaInfoServer server)
    {
        this.server = server;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    /**
     * Synchronized on this instance, though the setters are not. Each sample is converted through
     * its own toPublic into a new ArrayList, so adding or removing entries on the result's list
     * leaves this object's list untouched.
     */
    public synchronized JaldeniaTestServerLatencyStats toPublic()
	{
        JaldeniaTestServerLatencyStats result = new JaldeniaTestServerLatencyStats();
        
        result.setServer(getServer());
        result.setTag(getTag());
        result.setAverage(getAverage());
        result.setMinimum(getMinimum());
        result.setJitter(getJitter());
        
        if (getSamples() != null)
        {
            ArrayList<JaldeniaTestLatencySample> samples = new ArrayList<>();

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
