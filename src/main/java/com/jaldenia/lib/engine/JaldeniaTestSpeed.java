/*
 * Top-level container for a speed test: a status code, a pool description, download, upload and
 * latency parts, a source port range and an IP stack value, each mapped to a JSON key by Gson.
 * Every object field starts as a new instance. A freshly built object, or one read by Gson from
 * JSON that lacks those keys, therefore holds non-null parts. The copy constructor rebuilds the
 * four nested objects through their own copy constructors.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

public class JaldeniaTestSpeed 
{
    @SerializedName("status")
	private int status = 1000;
    @SerializedName("pool")
    private JaldeniaInfoPool pool = new JaldeniaInfoPool();
    @SerializedName("download")
    private JaldeniaTestSpeedDownload download = new JaldeniaTestSpeedDownload();
    @SerializedName("upload")
    private JaldeniaTestSpeedUpload upload = new JaldeniaTestSpeedUpload();
    @SerializedName("latency")
    private JaldeniaTestSpeedLatency latency = new JaldeniaTestSpeedLatency();
    /**
     * Both bounds default to 0. No relation between the two bounds is enforced here, and each
     * setter stores its value as given.
     */
    @SerializedName("sourcePortRangeMin")
    private int sourcePortRangeMin = 0;
    @SerializedName("sourcePortRangeMax")
    private int sourcePortRangeMax = 0;
    @SerializedName("ipDefaultStack")
    private short ipDefaultStack = 0;

    public JaldeniaTestSpeed()
    {
        super();
    }
	
	/**
	 * Builds new pool, download, upload and latency objects from other's parts, so replacing a
	 * part with a setter on one object does not change the other. The scalar fields are copied
	 * directly.
	 */
	public JaldeniaTestSpeed(JaldeniaTestSpeed other)
	{
        this.status = other.getStatus();
        this.pool = new JaldeniaInfoPool(other.getPool());
        this.download = new JaldeniaTestSpeedDownload(other.getDownload());
        this.upload = new JaldeniaTestSpeedUpload(other.getUpload());
        this.latency = new JaldeniaTestSpeedLatency(other.getLatency());
        this.sourcePortRangeMin = other.getSourcePortRangeMin();
        this.sourcePortRangeMax = other.getSourcePortRangeMax();
        this.ipDefaultStack = other.getIpDefaultStack();
    }

    public JaldeniaTestSpeedDownload getDownload()
    {
        return download;
    }

    public short getIpDefaultStack()
    {
        return ipDefaultStack;
    }

    public JaldeniaTestSpeedLatency getLatency()
    {
        return latency;
    }

    public JaldeniaInfoPool getPool()
    {
        return pool;
    }

    public int getSourcePortRangeMax()
    {
        return sourcePortRangeMax;
    }

    public int getSourcePortRangeMin()
    {
        return sourcePortRangeMin;
    }

    public int getStatus()
    {
        return status;
    }

    public JaldeniaTestSpeedUpload getUpload()
    {
        return upload;
    }

    public void setDownload(JaldeniaTestSpeedDownload download)
    {
        this.download = download;
    }

    public void setIpDefaultStack(short ipDefaultStack)
    {
        this.ipDefaultStack = ipDefaultStack;
    }

    public void setLatency(JaldeniaTestSpeedLatency latency)
    {
        this.latency = latency;
    }

    public void setPool(JaldeniaInfoPool pool)
    {
        this.pool = pool;
    }

    public void setSourcePortRangeMax(int sourcePortRangeMax)
    {
        this.sourcePortRangeMax = sourcePortRangeMax;
    }

    public void setSourcePortRangeMin(int sourcePortRangeMin)
    {
        this.sourcePortRangeMin = sourcePortRangeMin;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setUpload(JaldeniaTestSpeedUpload upload)
    {
        this.upload = upload;
    }

}
