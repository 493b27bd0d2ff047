/*
 * Gson-mapped usage figures for one test server: download and upload speeds, latency, byte counts
 * and the server id, each read from the JSON key of the same name. Every field is an int, so a key
 * missing from the JSON leaves it at 0. The class only stores values and has no logic of its own.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

class ServerUsageModel
{
    /**
     * The key names are fixed by the annotations, so renaming a field does not change the JSON it
     * reads.
     */
    @SerializedName("downloadSpeedAvg")
    private int downloadSpeedAvg;

    @SerializedName("downloadSpeedMax")
    private int downloadSpeedMax;

    /**
     * The byte counts are held as int, so they must fit in 32 signed bits.
     */
    @SerializedName("downloadedBytes")
    private int downloadedBytes;

    /**
     * Latency min, average and jitter are kept as separate fields; nothing here checks that they
     * agree with each other.
     */
    @SerializedName("latencyAvg")
    private int latencyAvg;

    @SerializedName("latencyJitter")
    private int latencyJitter;

    @SerializedName("latencyMin")
    private int latencyMin;

    /**
     * Set from the JSON like the other fields; there is no check on the value.
     */
    @SerializedName("serverId")
    private int serverId;

    @SerializedName("uploadSpeedAvg")
    private int uploadSpeedAvg;

    @SerializedName("uploadSpeedMax")
    private int uploadSpeedMax;

    @SerializedName("uploadedBytes")
    private int uploadedBytes;

    /**
     * Gson uses this constructor, so every field starts at 0 before the JSON is applied.
     */
    public ServerUsageModel()
    {

    }

    public int getDownloadSpeedAvg()
    {
        return this.downloadSpeedAvg;
    }

    public int getDownloadSpeedMax()
    {
        return this.downloadSpeedMax;
    }

    public int getDownloadedBytes()
    {
        return this.downloadedBytes;
    }

    public int getLatencyAvg()
    {
        return this.latencyAvg;
    }

    public int getLatencyJitter()
    {
        return this.latencyJitter;
    }

    public int getLatencyMin()
    {
        return this.latencyMin;
    }

    public int getServerId()
    {
        return this.serverId;
    }

    public int getUploadSpeedAvg()
    {
        return this.uploadSpeedAvg;
    }

    public int getUploadSpeedMax()
    {
        return this.uploadSpeedMax;
    }

    public int getUploadedBytes()
    {
        return this.uploadedBytes;
    }

    public void setDownloadSpeedAvg(
            int downloadSpeedAvg)
    {
        // Setters store the value unchanged, with no range check.
        this.downloadSpeedAvg = downloadSpeedAvg;
    }

    public void setDownloadSpeedMax(
            int downloadSpeedMax)
    {
        this.downloadSpeedMax = downloadSpeedMax;
    }

    public void setDownloadedBytes(
            int downloadedBytes)
    {
        this.downloadedBytes = downloadedBytes;
    }

    public void setLatencyAvg(
            int latencyAvg)
    {
        this.latencyAvg = latencyAvg;
    }

    public void setLatencyJitter(
            int latencyJitter)
    {
        this.latencyJitter = latencyJitter;
    }

    public void setLatencyMin(
            int latencyMin)
    {
        this.latencyMin = latencyMin;
    }

    public void setServerId(
            int serverId)
    {
        this.serverId = serverId;
    }

    public void setUploadSpeedAvg(
            int uploadSpeedAvg)
    {
        this.uploadSpeedAvg = uploadSpeedAvg;
    }

    public void setUploadSpeedMax(
            int uploadSpeedMax)
    {
        this.uploadSpeedMax = uploadSpeedMax;
    }

    public void setUploadedBytes(
            int uploadedBytes)
    {
        this.uploadedBytes = uploadedBytes;
    }
}
