/*
 * Holds one server entry parsed from JSON by Gson, which writes each key straight into its
 * annotated private field; the getters and setters only read and replace those fields and do no
 * checking or conversion.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model describing a test server.
 */
class ServersModel {

    @SerializedName("DownLink")
    private int downLink;

    @SerializedName("DownloadURL")
    private String downloadURL;

    @SerializedName("Hostname")
    private String hostname;

    @SerializedName("Id")
    private int id;

    @SerializedName("LatencyURL")
    private String latencyURL;

    @SerializedName("Name")
    private String name;

    /**
     * Filled from the JSON key "IP"; its accessors keep the lower-case prefix as getiP and setiP.
     */
    @SerializedName("IP")
    private String iP;

    @SerializedName("IPVersion")
    private int iPVersion;

    @SerializedName("UpLink")
    private int upLink;

    @SerializedName("UploadURL")
    private String uploadURL;

    /**
     * Gson can create the object through this no-argument constructor and then set the fields by
     * reflection rather than through the setters.
     */
    public ServersModel() { }

    public int getDownLink() {
        return downLink;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public String getHostname() {
        return hostname;
    }

    public int getId() {
        return id;
    }

    public String getLatencyURL() {
        return latencyURL;
    }

    public String getName() {
        return name;
    }

    public int getUpLink() {
        return upLink;
    }

    public String getUploadURL() {
        return uploadURL;
    }

    public String getiP() {
        return iP;
    }

    public int getiPVersion() {
        return iPVersion;
    }

    public void setDownLink(final int downLink) {
        this.downLink = downLink;
    }

    public void setDownloadURL(final String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public void setHostname(final String hostname) {
        this.hostname = hostname;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setLatencyURL(final String latencyURL) {
        this.latencyURL = latencyURL;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setUpLink(final int upLink) {
        this.upLink = upLink;
    }

    public void setUploadURL(final String uploadURL) {
        this.uploadURL = uploadURL;
    }

    public void setiP(final String iP) {
        this.iP = iP;
    }

    public void setiPVersion(final int iPVersion) {
        this.iPVersion = iPVersion;
    }

}
