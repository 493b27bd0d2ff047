/*
 * Reply to the MPD-based stream request: Gson fills one StreamModel per resolution, from
 * "Stream144p" to "Stream4320p", each under its own key. Unlike GetStreamsModelResponse, it has no
 * manifest URL or duration, and its keys lack the "A" prefix. Each slot is a separate field, and a
 * resolution the reply omits stays null, so callers must null-check every getter they use.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

class GetStreamsMpdModelResponse {

    /**
     * Key names must match the server's JSON exactly, including case. Gson ignores unknown keys by
     * default, so a mismatch leaves the field null silently instead of failing.
     */
    @SerializedName("Stream1080p")
    private StreamModel stream1080p;

    @SerializedName("Stream1440p")
    private StreamModel stream1440p;

    @SerializedName("Stream144p")
    private StreamModel stream144p;

    @SerializedName("Stream2160p")
    private StreamModel stream2160p;

    @SerializedName("Stream240p")
    private StreamModel stream240p;

    @SerializedName("Stream360p")
    private StreamModel stream360p;

    @SerializedName("Stream4320p")
    private StreamModel stream4320p;

    @SerializedName("Stream480p")
    private StreamModel stream480p;

    @SerializedName("Stream720p")
    private StreamModel stream720p;

    /**
     * No-arg constructor used by Gson; every slot starts null.
     */
    public GetStreamsMpdModelResponse() {
    }

    public StreamModel getStream1080p() {
        return this.stream1080p;
    }

    public StreamModel getStream1440p() {
        return this.stream1440p;
    }

    public StreamModel getStream144p() {
        return this.stream144p;
    }

    public StreamModel getStream2160p() {
        return this.stream2160p;
    }

    public StreamModel getStream240p() {
        return this.stream240p;
    }

    public StreamModel getStream360p() {
        return this.stream360p;
    }

    public StreamModel getStream4320p() {
        return this.stream4320p;
    }

    public StreamModel getStream480p() {
        return this.stream480p;
    }

    public StreamModel getStream720p() {
        return this.stream720p;
    }

    public void setStream1080p(StreamModel stream1080p) {
        this.stream1080p = stream1080p;
    }

    public void setStream1440p(StreamModel stream1440p) {
        this.stream1440p = stream1440p;
    }

    public void setStream144p(StreamModel stream144p) {
        this.stream144p = stream144p;
    }

    public void setStream2160p(StreamModel stream2160p) {
        this.stream2160p = stream2160p;
    }

    public void setStream240p(StreamModel stream240p) {
        this.stream240p = stream240p;
    }

    public void setStream360p(StreamModel stream360p) {
        this.stream360p = stream360p;
    }

    public void setStream4320p(StreamModel stream4320p) {
        this.stream4320p = stream4320p;
    }

    public void setStream480p(StreamModel stream480p) {
        this.stream480p = stream480p;
    }

    public void setStream720p(StreamModel stream720p) {
        this.stream720p = stream720p;
    }
}
