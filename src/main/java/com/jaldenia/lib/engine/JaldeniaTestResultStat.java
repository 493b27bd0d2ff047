/*
 * Holds one set of result statistics: an update time as a long, a sample count, five averages
 * (score, download, upload, browse and stream) and two ISP strings, each bound to a JSON key
 * through Gson's @SerializedName. Instances are filled by Gson, by
 * JaldeniaTestResultStatPrivate.toPublic through the setters, or by the copy constructor. No rule
 * ties one field to another, and every setter stores its value as given.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Public class which represent the statistics results
 */
public class JaldeniaTestResultStat
{
    /**
     * Gson runs the no-argument constructor and therefore these initializers, so a JSON object
     * missing a key leaves that number at 0 and each missing ISP string at null.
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

    public JaldeniaTestResultStat()
    {
        super();
    }

    /**
     * Copies each field through the getters of other, which must not be null. Every field is a
     * primitive or a String, so the copy shares no mutable state with the source, and later setter
     * calls on either object leave the other unchanged.
     */
    public JaldeniaTestResultStat(JaldeniaTestResultStat other)
    {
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
}
