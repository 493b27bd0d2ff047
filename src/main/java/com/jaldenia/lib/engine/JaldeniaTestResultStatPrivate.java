/*
 * Package-private twin of JaldeniaTestResultStat with the same fields and JSON keys. Code in this
 * package fills it, and toPublic then hands callers a separate public object. The copy constructor
 * duplicates it field by field. toPublic moves every field across through the public setters, in
 * the same order as the copy constructor. No field is checked or derived, so values arrive in the
 * public object exactly as they are stored here.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Private class which represent the statistics results
 * <p>
 * This class is hidden
 */
class JaldeniaTestResultStatPrivate 
{
    /**
     * Fields and JSON keys mirror JaldeniaTestResultStat one for one. toPublic relies on that match,
     * so a field added here also needs a field and setter in the public class.
     */
    @SerializedName("lastUpdate")
    private long lastUpdate = 0;
    @SerializedName("samples")
    private int samples = 0;
    @SerializedName("scoreAverage")
    private double scoreAverage = 0;
    @SerializedName("downloadAverage")
    private double downloadAverage = 0;
    @SerializedName("uploadAverage")
    private double uploadAverage = 0;
    @SerializedName("browseAverage")
    private double browseAverage = 0;
    @SerializedName("streamAverage")
    private double streamAverage = 0;
    @SerializedName("isp")
    private String isp;
    @SerializedName("ispColor")
    private String ispColor;
	
	public JaldeniaTestResultStatPrivate() {
		super();
	}
	
	/**
	 * Requires a non-null other. The nine assignments cover every serialized field, so a field
	 * added to the class must also be added here, or the copy keeps that field's default.
	 */
	public JaldeniaTestResultStatPrivate(JaldeniaTestResultStatPrivate other) {
		this.lastUpdate = other.getLastUpdate();
		this.samples = other.getSamples();
        this.isp = other.getIsp();
        this.ispColor = other.getIspColor();
        this.scoreAverage = other.getScoreAverage();
        this.downloadAverage = other.getDownloadAverage();
        this.uploadAverage = other.getUploadAverage();
        this.browseAverage = other.getBrowseAverage();
        this.streamAverage = other.getStreamAverage();
	}

    public double getBrowseAverage()
    {
        return browseAverage;
    }

    public double getDownloadAverage()
    {
        return downloadAverage;
    }

    public String getIsp()
    {
        return isp;
    }

    public String getIspColor()
    {
        return ispColor;
    }

    public long getLastUpdate()
    {
        return lastUpdate;
    }

    public int getSamples()
    {
        return samples;
    }

    public double getScoreAverage()
    {
        return scoreAverage;
    }

    public double getStreamAverage()
    {
        return streamAverage;
    }

    public double getUploadAverage()
    {
        return uploadAverage;
    }

    public void setBrowseAverage(double browseAverage)
    {
        this.browseAverage = browseAverage;
    }

    public void setDownloadAverage(double downloadAverage)
    {
        this.downloadAverage = downloadAverage;
    }

    public void setIsp(String isp)
    {
        this.isp = isp;
    }

    public void setIspColor(String ispColor)
    {
        this.ispColor = ispColor;
    }

    public void setLastUpdate(long lastUpdate)
    {
        this.lastUpdate = lastUpdate;
    }

    public void setSamples(int samples)
    {
        this.samples = samples;
    }

    public void setScoreAverage(double scoreAverage)
    {
        this.scoreAverage = scoreAverage;
    }

    public void setStreamAverage(double streamAverage)
    {
        this.streamAverage = streamAverage;
    }

    public void setUploadAverage(double uploadAverage)
    {
        this.uploadAverage = uploadAverage;
    }

    /**
     * Builds a fresh public object with its no-argument constructor and sets all nine fields on
     * it. The method is synchronized on this instance, but the getters and setters are not, so the
     * lock only keeps out other synchronized calls on the same object, such as a second toPublic.
     * The fields are primitives and Strings, so the returned object can be changed freely without
     * touching this one.
     */
    public synchronized JaldeniaTestResultStat toPublic()
	{
        JaldeniaTestResultStat result = new JaldeniaTestResultStat();
        
        result.setLastUpdate(getLastUpdate());
        result.setSamples(getSamples());
        result.setIsp(getIsp());
        result.setIspColor(getIspColor());
        result.setScoreAverage(getScoreAverage());
        result.setDownloadAverage(getDownloadAverage());
        result.setUploadAverage(getUploadAverage());
        result.setBrowseAverage(getBrowseAverage());
        result.setStreamAverage(getStreamAverage());
		
		return result;
	}
}
