/*
 * Gson-mapped data holder for an access configuration: each field is bound to a capitalized JSON
 * key through @SerializedName, and the class only stores and exposes those values.
 */
package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

/**
 * Objet WSModelAccessConfig
 */
class WSModelAccessConfig {
    /**
     * Maps JSON key "Active"; it stays false when the key is absent from the JSON.
     */
    @SerializedName("Active")
    private boolean active;
    /** Url du fichier */
    @SerializedName("FileUrl")
    private String fileUrl;
    /** Période d’inactivité avant le suivant */
    @SerializedName("IdleTimeBeforeNext")
    private long idleTimeBeforeNext;
    /**
     * No unit is fixed by this class for this or the other time fields; numeric fields stay 0 when
     * their key is missing.
     */
    @SerializedName("MaxConnectTime")
    private int maxConnectTime;
    /** Durée maximale */
    @SerializedName("MaxDuration")
    private int maxDuration;
    /** Période minimale entre deux démarrages */
    @SerializedName("MinTimeBetweenStarts")
    private long minTimeBetweenStarts;

    /**
     * No-argument constructor that Gson can use to create the object before it fills the fields.
     */
    public WSModelAccessConfig() {
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public long getIdleTimeBeforeNext() {
        return idleTimeBeforeNext;
    }

    public int getMaxConnectTime() {
        return maxConnectTime;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public long getMinTimeBetweenStarts() {
        return minTimeBetweenStarts;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setIdleTimeBeforeNext(long idleTimeBeforeNext) {
        this.idleTimeBeforeNext = idleTimeBeforeNext;
    }

    public void setMaxConnectTime(int maxConnectTime) {
        this.maxConnectTime = maxConnectTime;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setMinTimeBetweenStarts(long minTimeBetweenStarts) {
        this.minTimeBetweenStarts = minTimeBetweenStarts;
    }
}
