/*
 * Gathers one speed test's outcome into nested pool, download, upload and latency parts plus
 * status, a source port range and an IP stack value, each written by Gson under its
 * @SerializedName key. The copy constructor builds new nested parts through each part's own copy
 * constructor, while the setters store whatever reference they are given. toPublic walks the same
 * fields in the same order, converting each nested part with its own toPublic.
 * finalCheckForExceptions writes the whole tree as JSON through logDebug inherited from LogClass.
 */
package com.jaldenia.lib.engine;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Internal speed-test result that holds the pool, download, upload and latency parts plus the
 * source port range and IP stack. toPublic() builds the public JaldeniaTestSpeed from it.
 */
class JaldeniaTestSpeedPrivate extends LogClass
{
    @SerializedName("status")
    private int status;
    /**
     * Must be non-null when toPublic runs, because it calls toPublic on the value from getPool();
     * download, upload and latency below have the same requirement.
     */
    @SerializedName("pool")
    private JaldeniaInfoPoolPrivate pool;
    @SerializedName("download")
    private JaldeniaTestSpeedDownloadPrivate download;
    @SerializedName("upload")
    private JaldeniaTestSpeedUploadPrivate upload;
    @SerializedName("latency")
    private JaldeniaTestSpeedLatencyPrivate latency;
    /**
     * The port range ends are plain ints that stay 0 until set, and nothing here checks that the
     * minimum is at most the maximum.
     */
    @SerializedName("sourcePortRangeMin")
    private int sourcePortRangeMin;
    @SerializedName("sourcePortRangeMax")
    private int sourcePortRangeMax;
    @SerializedName("ipDefaultStack")
    private short ipDefaultStack;

    /* **********************************************************************************************************
     ************************************************ CONSTRUCTOR ************************************************
     *********************************************************************************************************/

    public JaldeniaTestSpeedPrivate()
    {
        // Status starts at 1000, the same start value JaldeniaTestStream uses. Nested parts start as
        // fresh default objects, so the getters return non-null until a setter replaces them.
        this.status = 1000;
        this.pool = new JaldeniaInfoPoolPrivate();
        this.download = new JaldeniaTestSpeedDownloadPrivate();
        this.upload = new JaldeniaTestSpeedUploadPrivate();
        this.latency = new JaldeniaTestSpeedLatencyPrivate();
        this.sourcePortRangeMin = 0;
        this.sourcePortRangeMax = 0;
        this.ipDefaultStack = 0;
    }

    /**
     * info must be non-null. Scalars are copied by value and each nested part is rebuilt with its
     * type's copy constructor, so the new object holds none of info's nested objects. The upload
     * part must also be non-null, since JaldeniaTestSpeedUploadPrivate's copy constructor calls
     * its getters at once.
     */
    public JaldeniaTestSpeedPrivate(JaldeniaTestSpeedPrivate info)
    {
        this.status = info.getStatus();
        this.pool = new JaldeniaInfoPoolPrivate(info.getPool());
        this.download = new JaldeniaTestSpeedDownloadPrivate(info.getDownload());
        this.upload = new JaldeniaTestSpeedUploadPrivate(info.getUpload());
        this.latency = new JaldeniaTestSpeedLatencyPrivate(info.getLatency());
        this.sourcePortRangeMin = info.getSourcePortRangeMin();
        this.sourcePortRangeMax = info.getSourcePortRangeMax();
        this.ipDefaultStack = info.getIpDefaultStack();
    }

    public void finalCheckForExceptions()
    {
        // A new Gson is built on each call and serializes this whole object, nested parts
        // included; Gson's default leaves out fields that are null.
        String finalInfosJson = new Gson().toJson(this);
        logDebug(finalInfosJson);
    }

    /* **********************************************************************************************************
     ************************************************* GETTERS ***************************************************
     *********************************************************************************************************/

    public JaldeniaTestSpeedDownloadPrivate getDownload()
    {
        return download;
    }

    public short getIpDefaultStack()
    {
        return ipDefaultStack;
    }

    public JaldeniaTestSpeedLatencyPrivate getLatency()
    {
        return latency;
    }

    public JaldeniaInfoPoolPrivate getPool()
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

    public JaldeniaTestSpeedUploadPrivate getUpload()
    {
        return upload;
    }

    /* **********************************************************************************************************
     ************************************************* SETTERS ***************************************************
     *********************************************************************************************************/

    public void setDownload(JaldeniaTestSpeedDownloadPrivate download)
    {
        // Stores the given reference without copying, so later changes the caller makes to that
        // object show up here; the other object setters below behave the same way.
        this.download = download;
    }

    public void setIpDefaultStack(short ipDefaultStack)
    {
        this.ipDefaultStack = ipDefaultStack;
    }

    public void setLatency(JaldeniaTestSpeedLatencyPrivate latency)
    {
        this.latency = latency;
    }

    public void setPool(JaldeniaInfoPoolPrivate pool)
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

    public void setUpload(JaldeniaTestSpeedUploadPrivate upload)
    {
        this.upload = upload;
    }

    /* **********************************************************************************************************
     *********************************************** TO COMMON CLASS *********************************************
     *********************************************************************************************************/

    public synchronized JaldeniaTestSpeed toPublic()
    {
        // The lock is on this object and is taken only by this method, since the getters and
        // setters are unsynchronized. Each nested part is converted by its own toPublic; for
        // example, the upload part becomes a JaldeniaTestSpeedUpload whose two lists are new lists
        // of converted elements.
        JaldeniaTestSpeed result = new JaldeniaTestSpeed();
        result.setStatus(getStatus());
        result.setPool(getPool().toPublic());
        result.setDownload(getDownload().toPublic());
        result.setUpload(getUpload().toPublic());
        result.setLatency(getLatency().toPublic());
        result.setSourcePortRangeMin(getSourcePortRangeMin());
        result.setSourcePortRangeMax(getSourcePortRangeMax());
        result.setIpDefaultStack(getIpDefaultStack());
        return result;
    }
}
