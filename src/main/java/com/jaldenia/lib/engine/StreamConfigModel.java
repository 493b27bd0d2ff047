/*
 * Carries stream-test settings as Gson fields keyed by capitalized JSON names. These cover extra
 * request headers, timing limits, a skip threshold, the list of resolutions to play and a nested
 * VideoModel. The class only stores values: getters return the stored map, list and VideoModel
 * references directly, and setters replace them without copying.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

class StreamConfigModel {

    /**
     * Null when the AddHeaders key is absent, so callers must handle a null map as well as an
     * empty one.
     */
    @SerializedName("AddHeaders")
    private Map<String, String> addHeaders;

    @SerializedName("MinTimeBetweenResolutionsStarts")
    private int minTimeBetweenResolutionsStarts;

    @SerializedName("MaxPlayingDuration")
    private int maxPlayingDuration;

    @SerializedName("LoadingVideoTimeout")
    private int loadingVideoTimeout;

    /**
     * The only float setting; the other numeric settings are ints, which stay 0 when their keys
     * are absent.
     */
    @SerializedName("SkipNextVideoPR")
    private float skipNextVideoPR;

    @SerializedName("WaitBetweenQualities")
    private int waitBetweenQualities;

    @SerializedName("BufferingVideoTimeout")
    private int bufferingVideoTimeout;

    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList for it and
     * setPlayResolutions accepts only that type; it is null when the key is absent.
     */
    @SerializedName("PlayResolutions")
    private ArrayList<Integer> playResolutions;

    /**
     * Deserialized from the nested Video object into a VideoModel; it stays null when the JSON has
     * no Video key.
     */
    @SerializedName("Video")
    private VideoModel video;

    /**
     * Gson uses this no-argument constructor, so every field starts at its Java default before the
     * JSON values are applied.
     */
    public StreamConfigModel() {
    }

    public Map<String, String> getAddHeaders() {
        return addHeaders;
    }

    public void setAddHeaders(Map<String, String> addHeaders) {
        this.addHeaders = addHeaders;
    }

    public int getMinTimeBetweenResolutionsStarts() {
        return minTimeBetweenResolutionsStarts;
    }

    public void setMinTimeBetweenResolutionsStarts(int minTimeBetweenResolutionsStarts) {
        this.minTimeBetweenResolutionsStarts = minTimeBetweenResolutionsStarts;
    }

    public int getMaxPlayingDuration() {
        return maxPlayingDuration;
    }

    public void setMaxPlayingDuration(int maxPlayingDuration) {
        this.maxPlayingDuration = maxPlayingDuration;
    }

    public int getLoadingVideoTimeout() {
        return loadingVideoTimeout;
    }

    public void setLoadingVideoTimeout(int loadingVideoTimeout) {
        this.loadingVideoTimeout = loadingVideoTimeout;
    }

    public float getSkipNextVideoPR() {
        return skipNextVideoPR;
    }

    public void setSkipNextVideoPR(float skipNextVideoPR) {
        this.skipNextVideoPR = skipNextVideoPR;
    }

    public int getBufferingVideoTimeout() {
        return bufferingVideoTimeout;
    }

    public void setBufferingVideoTimeout(int bufferingVideoTimeout) {
        this.bufferingVideoTimeout = bufferingVideoTimeout;
    }

    public ArrayList<Integer> getPlayResolutions() {
        return playResolutions;
    }

    public void setPlayResolutions(ArrayList<Integer> playResolutions) {
        this.playResolutions = playResolutions;
    }

    public VideoModel getVideo() {
        return video;
    }

    public void setVideo(VideoModel video) {
        this.video = video;
    }

    public int getWaitBetweenQualities() {
        return waitBetweenQualities;
    }

    public void setWaitBetweenQualities(int waitBetweenQualities) {
        this.waitBetweenQualities = waitBetweenQualities;
    }
}
