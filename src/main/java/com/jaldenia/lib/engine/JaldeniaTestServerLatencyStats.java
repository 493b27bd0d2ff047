package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Public class which represent the Latency details
 */
public class JaldeniaTestServerLatencyStats 
{
	/**
	 * Average, minimum and jitter start at zero, so an unset value reads the same as a measured
	 * zero.
	 */
	@SerializedName("average")
    private double average = 0;
	@SerializedName("minimum")
    private double minimum = 0;
	@SerializedName("jitter")
    private double jitter = 0;
    @SerializedName("server")
    private JaldeniaInfoServer server = null;
    @SerializedName("tag")
    private String tag = null;
    /**
     * Starts as null, not as an empty list like the bitrate stats, so readers must check for null.
     */
    @SerializedName("samples")
    private List<JaldeniaTestLatencySample> samples = null;

    public JaldeniaTestServerLatencyStats()
    {
        super();
    }

    /**
     * server is shared with other, while the sample list and each sample are copied. A null list
     * stays null, and a null argument throws NullPointerException.
     */
    public JaldeniaTestServerLatencyStats(JaldeniaTestServerLatencyStats other)
    {
        this.server = other.getServer();
        this.tag = other.getTag();
        this.average = other.getAverage();
        this.minimum = other.getMinimum();
        this.jitter = other.getJitter();
        if (other.getSamples() != null)
        {
            // A new list is made only here, so the copy never shares its list with other.
            this.samples = new ArrayList<>();
            for (int i=0;i<other.getSamples().size();i++)
                this.samples.add(new JaldeniaTestLatencySample(other.getSamples().get(i)));
        }
        else
        {
            this.samples = null;
        }
    }

    /**
     * Get average ping
     *
     * @return average server ping
     */
    public double getAverage()
    {
        return average;
    }

    /**
     * Get jitter latency
     *
     * @return a jitter value
     */
    public double getJitter()
    {
        return jitter;
    }

    /**
     * Get minimum ping
     *
     * @return a minimum value
     */
    public double getMinimum()
    {
        return minimum;
    }

    /**
     * Get a collection of latency samples
     *
     * @return a list of latency samples
     */
    public List<JaldeniaTestLatencySample> getSamples()
    {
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
     * Set average latency
     *
     * @param average a latency value
     */
    public void setAverage(double average)
    {
        this.average = average;
    }

    /**
     * Set latency jitter
     *
     * @param jitter a jitter latency
     */
    public void setJitter(double jitter)
    {
        this.jitter = jitter;
    }

    /**
     * Set minimum latency
     *
     * @param minimum a minimum latency
     */
    public void setMinimum(double minimum)
    {
        this.minimum = minimum;
    }

    /**
     * Set collection of latency samples
     *
     * @param samples a list of latency samples
     */
    public void setSamples(List<JaldeniaTestLatencySample> samples)
    {
        // Keeps the given list itself; no copy is made.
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

}
