/*
 * Describes a video entry, with id, code, provider, duration and URL, as Gson reads it from JSON,
 * and exposes it through plain getters and setters.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

class VideoModel {

    @SerializedName("Code")
    private String code;

    @SerializedName("Duration")
    private int duration;

    @SerializedName("Id")
    private int id;

    @SerializedName("Provider")
    private String provider;

    /**
     * Gson matches the upper-case URL key exactly; the field has the same name, so the setter's
     * parameter shadows it and the assignment needs this.
     */
    @SerializedName("URL")
    private String URL;

    public String getCode() {
        return code;
    }

    public int getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public String getProvider() {
        return provider;
    }

    public String getURL() {
        return URL;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

}
