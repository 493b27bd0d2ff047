/*
 * Gson data object for one watched video sample: provider, video identity, playback status,
 * picture format, codec, transport, server and timing figures. The two-argument constructor fills
 * it from a stream and one of its samples, converting status and provider to strings and narrowing
 * times and byte counts to int. The no-argument constructor leaves every field at its default, for
 * deserialization or for filling through setters.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

class WatchedVideoModel {

    @SerializedName("provider")
    private String provider;

    @SerializedName("code")
    private String code;

    /**
     * Taken from the stream, not the sample, as are code and provider.
     */
    @SerializedName("videoId")
    private int videoId;

    @SerializedName("status")
    private String status;

    @SerializedName("resolution")
    private int resolution;

    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    @SerializedName("codec")
    private String codec;

    @SerializedName("codecFeatures")
    private String codecFeatures;

    @SerializedName("codecId")
    private String codecId;

    @SerializedName("fps")
    private int fps;

    @SerializedName("transport")
    private String transport;

    @SerializedName("serverHost")
    private String serverHost;

    /**
     * loadingTime, bufferingTime and timeElapsed hold the sample's times after an (int) cast; no
     * unit conversion happens here.
     */
    @SerializedName("loadingTime")
    private int loadingTime;

    @SerializedName("bufferingTime")
    private int bufferingTime;

    @SerializedName("timeElapsed")
    private int timeElapsed;

    /**
     * Narrowed to int by the constructor, so a count beyond Integer.MAX_VALUE cannot be
     * represented.
     */
    @SerializedName("bytesTransferred")
    private int bytesTransferred;

    /**
     * Copied unchanged from the sample as a double; it is the only non-integer numeric field.
     */
    @SerializedName("performanceRate")
    private double performanceRate;

    /**
     * Both arguments are dereferenced, so neither may be null.
     */
    public WatchedVideoModel(JaldeniaTestStreamPrivate stream, JaldeniaTestStreamSamplePrivate streamSample)
    {
        // The sample's status is turned into its string form by
        // SaveResultModelRequest.getStatusString before it is stored.
        setStatus(SaveResultModelRequest.getStatusString(streamSample.getStatus()));
        setResolution(streamSample.getResolution());
        setWidth(streamSample.getWidth());
        setHeight(streamSample.getHeight());
        setCodec(streamSample.getCodec());
        setCodecFeatures(streamSample.getCodecFeatures());
        setCodecId(streamSample.getCodecId());
        setFps(streamSample.getFps());
        setTransport(streamSample.getTransport());
        setServerHost(streamSample.getServerHost());
        // The (int) casts drop any fractional part and cannot keep values outside int range; for
        // example, 3,000,000,000 cannot be held in these fields.
        setLoadingTime((int)streamSample.getLoadingTime());
        setBufferingTime((int)streamSample.getBufferingTime());
        // timeElapsed is filled from the sample's playing time.
        setTimeElapsed((int)streamSample.getPlayingTime());
        setBytesTransferred((int)streamSample.getBytesTransferred());
        setPerformanceRate(streamSample.getPerformanceRate());
        setCode(stream.getCode());
        setVideoId(stream.getVideoId());
        // The provider type is converted to a string through
        // JaldeniaTestConfigStreamProviderTypePrivateMother.getStringOfType.
        setProvider(JaldeniaTestConfigStreamProviderTypePrivateMother.getStringOfType(stream.getProvider()));
    }

    /**
     * Leaves strings null and numbers at 0 until setters or Gson fill them.
     */
    public WatchedVideoModel() {}

    /**
     * The accessors below return and store values unchanged, with no validation or derivation.
     */
    public int getBufferingTime() {
        return bufferingTime;
    }

    public int getBytesTransferred() {
        return bytesTransferred;
    }

    public String getCode() {
        return code;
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

    public int getLoadingTime() {
        return loadingTime;
    }

    public double getPerformanceRate() {
        return performanceRate;
    }

    public String getProvider() {
        return provider;
    }

    public int getResolution() {
        return resolution;
    }

    public String getServerHost() {
        return serverHost;
    }

    public String getStatus() {
        return status;
    }

    public int getTimeElapsed() {
        return timeElapsed;
    }

    public String getTransport() {
        return transport;
    }

    public int getVideoId() {
        return videoId;
    }

    public int getWidth() {
        return width;
    }

    public void setBufferingTime(int bufferingTime) {
        this.bufferingTime = bufferingTime;
    }

    public void setBytesTransferred(int bytesTransferred) {
        this.bytesTransferred = bytesTransferred;
    }

    public void setCode(String code) {
        this.code = code;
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

    public void setLoadingTime(int loadingTime) {
        this.loadingTime = loadingTime;
    }

    public void setPerformanceRate(double performanceRate) {
        this.performanceRate = performanceRate;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimeElapsed(int timeElapsed) {
        this.timeElapsed = timeElapsed;
    }

    public void setTransport(String transport) {
        this.transport = transport;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
