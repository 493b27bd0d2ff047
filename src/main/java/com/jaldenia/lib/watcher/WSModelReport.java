/*
 * Holds the report scheduling values that Gson reads from the nested Report object of a signal
 * strength reply, with a built-in default for every field. Gson creates it through the no-argument
 * constructor, so those defaults survive for any key the reply leaves out.
 */
package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

/**
 * Model object received from the signal strength report web service,
 * describing the periodicity for the next payloads
 */
class WSModelReport {

    /**
     * The default intervals keep the order Eco above Normal above Active: Eco is twice Normal, and
     * Normal is three times Active.
     */
    @SerializedName("IntervalEco ")
    private long IntervalEco = 43200000;
    @SerializedName("IntervalNormal  ")
    private long IntervalNormal = 21600000;
    @SerializedName("IntervalActive  ")
    private long IntervalActive = 7200000;
    @SerializedName("Retry")
    private int Retry = 1;
    /**
     * Boxed, so a JSON null for OnStart replaces the true default with null.
     */
    @SerializedName("OnStart")
    private Boolean OnStart = true;

    public WSModelReport() {
    }

    public long getIntervalActive() {
        return IntervalActive;
    }

    public long getIntervalEco() {
        return IntervalEco;
    }

    public long getIntervalNormal() {
        return IntervalNormal;
    }

    public Boolean getOnStart() {
        return OnStart;
    }

    public int getRetry() {
        return Retry;
    }

    public void setIntervalActive(long intervalActive) {
        IntervalActive = intervalActive;
    }

    public void setIntervalEco(long intervalEco) {
        IntervalEco = intervalEco;
    }

    public void setIntervalNormal(long intervalNormal) {
        IntervalNormal = intervalNormal;
    }

    public void setOnStart(Boolean onStart) {
        OnStart = onStart;
    }

    public void setRetry(int retry) {
        Retry = retry;
    }
}
