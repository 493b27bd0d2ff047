/*
 * Holds the reply to a stream-list request: one StreamModel per resolution from 144p to 4320p, a
 * DASH manifest URL and a duration. Gson fills each from the capitalized key in its
 * @SerializedName. The resolution slots are separate fields rather than a list, so a caller
 * choosing among available streams has to check each getter for null itself. A resolution absent
 * from the reply leaves its slot null.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

class GetStreamsModelResponse
{
    /**
     * Keys carry an "AStream" prefix, whereas GetStreamsMpdModelResponse uses "Stream", so the two
     * classes do not read each other's JSON.
     */
    @SerializedName("AStream1080p")
    private StreamModel aStream1080p;

    @SerializedName("AStream1440p")
    private StreamModel aStream1440p;

    @SerializedName("AStream144p")
    private StreamModel aStream144p;

    @SerializedName("AStream2160p")
    private StreamModel aStream2160p;

    @SerializedName("AStream240p")
    private StreamModel aStream240p;

    @SerializedName("AStream360p")
    private StreamModel aStream360p;

    @SerializedName("AStream4320p")
    private StreamModel aStream4320p;

    @SerializedName("AStream480p")
    private StreamModel aStream480p;

    @SerializedName("AStream720p")
    private StreamModel aStream720p;

    @SerializedName("DashManifestURL")
    private String dashManifestUrl;

    /**
     * Primitive long, so it is 0 when the reply has no "Duration" key. The value is kept in
     * whatever unit the server sends; nothing here converts it.
     */
    @SerializedName("Duration")
    private long duration;

    /**
     * No-arg constructor used by Gson; every StreamModel slot and the manifest URL start null.
     */
    public GetStreamsModelResponse() {
    }

    public String getDashManifestUrl() {
        return this.dashManifestUrl;
    }

    public long getDuration() {
        return this.duration;
    }

    public StreamModel getaStream1080p() {
        return this.aStream1080p;
    }

    public StreamModel getaStream1440p() {
        return this.aStream1440p;
    }

    public StreamModel getaStream144p() {
        return this.aStream144p;
    }

    public StreamModel getaStream2160p() {
        return this.aStream2160p;
    }

    public StreamModel getaStream240p() {
        return this.aStream240p;
    }

    public StreamModel getaStream360p() {
        return this.aStream360p;
    }

    public StreamModel getaStream4320p() {
        return this.aStream4320p;
    }

    public StreamModel getaStream480p() {
        return this.aStream480p;
    }

    public StreamModel getaStream720p() {
        return this.aStream720p;
    }

    public void setDashManifestUrl(String dashManifestUrl) {
        this.dashManifestUrl = dashManifestUrl;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setaStream1080p(StreamModel aStream1080p) {
        this.aStream1080p = aStream1080p;
    }

    public void setaStream1440p(StreamModel aStream1440p) {
        this.aStream1440p = aStream1440p;
    }

    public void setaStream144p(StreamModel aStream144p) {
        this.aStream144p = aStream144p;
    }

    public void setaStream2160p(StreamModel aStream2160p) {
        this.aStream2160p = aStream2160p;
    }

    public void setaStream240p(StreamModel aStream240p) {
        this.aStream240p = aStream240p;
    }

    public void setaStream360p(StreamModel aStream360p) {
        this.aStream360p = aStream360p;
    }

    public void setaStream4320p(StreamModel aStream4320p) {
        this.aStream4320p = aStream4320p;
    }

    public void setaStream480p(StreamModel aStream480p) {
        this.aStream480p = aStream480p;
    }

    public void setaStream720p(StreamModel aStream720p) {
        this.aStream720p = aStream720p;
    }
}
