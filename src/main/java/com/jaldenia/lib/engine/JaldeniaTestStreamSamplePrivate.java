/*
 * Mutable engine-side data for one sample of a stream test, with a Gson-mapped field per
 * measurement, a copy constructor and a toPublic method that builds the public
 * JaldeniaTestStreamSample. JaldeniaTestStreamPrivate reads these samples. It sums
 * bytesTransferred and playingTime, averages performanceRate and checks status for 1003. It also
 * copies or converts each sample when the stream itself is copied or made public.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Engine-side stream sample, kept field for field in line with JaldeniaTestStreamSample so that
 * toPublic can copy every value across.
 */
class JaldeniaTestStreamSamplePrivate
{
    /**
     * Starts at 1000; finalCheckForExceptions on the stream copies a 1003 from any one sample to
     * the whole stream.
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
     * Summed by JaldeniaTestStreamPrivate.computeStats into its long timeElapsed, and the fraction
     * is dropped at each step of that sum.
     */
    @SerializedName("playingTime")
    private double playingTime = 0.0;

    /**
     * Summed into the stream's bytesTransferred by computeStats.
     */
    @SerializedName("bytesTransferred")
    private long bytesTransferred = 0;

    /**
     * Averaged over all of the stream's samples by computeStats; each sample counts equally,
     * whatever its playingTime or byte count.
     */
    @SerializedName("performanceRate")
    private double performanceRate = 0.0;

    @SerializedName("serverHost")
    private String serverHost = null;

    /**
     * No initializer: ints start at 0 and Strings at null, and Gson keeps those values for fields
     * absent from the JSON.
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

    public JaldeniaTestStreamSamplePrivate()
    {

    }

    /**
     * Used by the JaldeniaTestStreamPrivate copy constructor so that the copied stream owns its own
     * samples. All fields are primitives or Strings.
     */
    public JaldeniaTestStreamSamplePrivate(JaldeniaTestStreamSamplePrivate jaldeniaTestStreamSamplePrivate)
    {
        this.status = jaldeniaTestStreamSamplePrivate.getStatus();
        this.progress = jaldeniaTestStreamSamplePrivate.getProgress();
        this.resolution = jaldeniaTestStreamSamplePrivate.getResolution();
        this.loadingTime = jaldeniaTestStreamSamplePrivate.getLoadingTime();
        this.bufferingTime = jaldeniaTestStreamSamplePrivate.getBufferingTime();
        this.bufferingCount = jaldeniaTestStreamSamplePrivate.getBufferingCount();
        this.playingTime = jaldeniaTestStreamSamplePrivate.getPlayingTime();
        this.bytesTransferred = jaldeniaTestStreamSamplePrivate.getBytesTransferred();
        this.performanceRate = jaldeniaTestStreamSamplePrivate.getPerformanceRate();
        this.serverHost = jaldeniaTestStreamSamplePrivate.getServerHost();
        this.fps = jaldeniaTestStreamSamplePrivate.getFps();
        this.transport = jaldeniaTestStreamSamplePrivate.getTransport();
        this.codec = jaldeniaTestStreamSamplePrivate.getCodec();
        this.codecFeatures = jaldeniaTestStreamSamplePrivate.getCodecFeatures();
        this.codecId = jaldeniaTestStreamSamplePrivate.getCodecId();
        this.width = jaldeniaTestStreamSamplePrivate.getWidth();
        this.height = jaldeniaTestStreamSamplePrivate.getHeight();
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

    /**
     * Holds this sample's monitor while reading its fields, so it does not overlap another
     * synchronized call on the same sample. Fields are copied in the same order as in the copy
     * constructor, and the result shares String instances with this sample.
     */
    public synchronized JaldeniaTestStreamSample toPublic()
    {
        // A new public object is made on every call, so changes to it do not affect this sample,
        // and later changes here do not reach a copy already returned.
        JaldeniaTestStreamSample sample = new JaldeniaTestStreamSample();

        sample.setStatus(this.getStatus());
        sample.setProgress(this.getProgress());
        sample.setResolution(this.getResolution());
        sample.setLoadingTime(this.getLoadingTime());
        sample.setBufferingTime(this.getBufferingTime());
        sample.setBufferingCount(this.getBufferingCount());
        sample.setPlayingTime(this.getPlayingTime());
        sample.setBytesTransferred(this.getBytesTransferred());
        sample.setPerformanceRate(this.getPerformanceRate());
        sample.setServerHost(this.getServerHost());
        sample.setFps(this.getFps());
        sample.setTransport(this.getTransport());
        sample.setCodec(this.getCodec());
        sample.setCodecFeatures(this.getCodecFeatures());
        sample.setCodecId(this.getCodecId());
        sample.setWidth(this.getWidth());
        sample.setHeight(this.getHeight());

        return sample;
    }
}
