/*
 * Data holder for one stream sample as seen outside the engine, mapped by Gson to the JSON names
 * on its fields, with a copy constructor and one getter and one setter per field. Gson builds it
 * through the no-argument constructor, so a field missing from the JSON keeps the initial value
 * declared here.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Public form of one stream sample, filled by JaldeniaTestStreamSamplePrivate.toPublic. Its fields
 * and JSON names match that class one for one. A new field has to be added to both classes, to
 * both copy constructors and to toPublic, or it comes out at its default.
 */
public class JaldeniaTestStreamSample
{
    /**
     * Starts at 1000, the same initial value as the private sample and the stream.
     */
    @SerializedName("status")
    private int status = 1000;

    @SerializedName("progress")
    private double progress = 0.0;

    @SerializedName("resolution")
    private int resolution = 0;

    @SerializedName("loadingTime")
    private long loadingTime = 0;

    @SerializedName("bufferingTime")
    private long bufferingTime = 0;

    @SerializedName("bufferingCount")
    private int bufferingCount = 0;

    /**
     * A double, unlike loadingTime and bufferingTime, which are longs; the private sample's
     * playingTime values are summed into the stream's long timeElapsed.
     */
    @SerializedName("playingTime")
    private double playingTime = 0.0;

    /**
     * Per-sample byte count; after computeStats, the stream's bytesTransferred is the sum of these
     * values across its samples.
     */
    @SerializedName("bytesTransferred")
    private long bytesTransferred = 0;

    /**
     * Per-sample rate; the stream's performanceRateAverage is the plain mean of these values over
     * its samples.
     */
    @SerializedName("performanceRate")
    private double performanceRate = 0.0;

    /**
     * Stays null after Gson parsing when the JSON has no serverHost.
     */
    @SerializedName("serverHost")
    private String serverHost = null;

    /**
     * The fields from here down have no initializer, so ints start at 0 and Strings at null.
     */
    @SerializedName("fps")
    private int fps;

    @SerializedName("transport")
    private String transport;

    @SerializedName("codec")
    private String codec;

    @SerializedName("codecFeatures")
    private String codecFeatures;

    @SerializedName("codecId")
    private String codecId;

    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    public JaldeniaTestStreamSample()
    {

    }

    /**
     * Copies all seventeen fields one by one; the String fields share the same immutable String
     * instances as the source.
     */
    public JaldeniaTestStreamSample(JaldeniaTestStreamSample jaldeniaTestStreamSample)
    {
        this.status = jaldeniaTestStreamSample.getStatus();
        this.progress = jaldeniaTestStreamSample.getProgress();
        this.resolution = jaldeniaTestStreamSample.getResolution();
        this.loadingTime = jaldeniaTestStreamSample.getLoadingTime();
        this.bufferingTime = jaldeniaTestStreamSample.getBufferingTime();
        this.bufferingCount = jaldeniaTestStreamSample.getBufferingCount();
        this.playingTime = jaldeniaTestStreamSample.getPlayingTime();
        this.bytesTransferred = jaldeniaTestStreamSample.getBytesTransferred();
        this.performanceRate = jaldeniaTestStreamSample.getPerformanceRate();
        this.serverHost = jaldeniaTestStreamSample.getServerHost();
        this.fps = jaldeniaTestStreamSample.getFps();
        this.transport = jaldeniaTestStreamSample.getTransport();
        this.codec = jaldeniaTestStreamSample.getCodec();
        this.codecFeatures = jaldeniaTestStreamSample.getCodecFeatures();
        this.codecId = jaldeniaTestStreamSample.getCodecId();
        this.width = jaldeniaTestStreamSample.getWidth();
        this.height = jaldeniaTestStreamSample.getHeight();
    }

    public int getBufferingCount() {
        return bufferingCount;
    }

    public long getBufferingTime() {
        return bufferingTime;
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }

    public String getCodec() {
        return codec;
    }

    public String getCodecFeatures() {
        return codecFeatures;
    }

    public String getCodecId() {
        return codecId;
    }

    public int getFps() {
        return fps;
    }

    public int getHeight() {
        return height;
    }

    public long getLoadingTime() {
        return loadingTime;
    }

    public double getPerformanceRate() {
        return performanceRate;
    }

    public double getPlayingTime() {
        return playingTime;
    }

    public double getProgress() {
        return progress;
    }

    public int getResolution() {
        return resolution;
    }

    public String getServerHost() {
        return serverHost;
    }

    public int getStatus() {
        return status;
    }

    public String getTransport() {
        return transport;
    }

    public int getWidth() {
        return width;
    }

    public void setBufferingCount(int bufferingCount) {
        this.bufferingCount = bufferingCount;
    }

    public void setBufferingTime(long bufferingTime) {
        this.bufferingTime = bufferingTime;
    }

    public void setBytesTransferred(long bytesTransferred) {
        this.bytesTransferred = bytesTransferred;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public void setCodecFeatures(String codecFeatures) {
        this.codecFeatures = codecFeatures;
    }

    public void setCodecId(String codecId) {
        this.codecId = codecId;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLoadingTime(long loadingTime) {
        this.loadingTime = loadingTime;
    }

    public void setPerformanceRate(double performanceRate) {
        this.performanceRate = performanceRate;
    }

    public void setPlayingTime(double playingTime) {
        this.playingTime = playingTime;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTransport(String transport) {
        this.transport = transport;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
