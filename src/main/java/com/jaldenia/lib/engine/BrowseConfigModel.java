/*
 * Holds browse-test settings read from JSON by Gson, whose SerializedName keys use capitalised
 * names such as FCPTimeout and URLs while the Java fields are camel case. Callers read the values
 * through the getters once parsing has filled them.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

class BrowseConfigModel
{
    @SerializedName("FCPTimeout")
    private int fcpTimeout;

    @SerializedName("GlobalTimeout")
    private int globalTimeout;

    @SerializedName("MinTimeBetweenUrlsStarts")
    private int minTimeBetweenUrlsStarts;

    @SerializedName("PageTimeout")
    private int pageTimeout;

    @SerializedName("WaitBetweenTests")
    private int waitBetweenTests;

    /**
     * Stays null when the JSON has no URLs key, so callers must check it before iterating; the int
     * settings above stay 0 in the same case.
     */
    @SerializedName("URLs")
    private ArrayList<URLModel> uRLs;

    /**
     * Leaves every field at its Java default until Gson or the setters fill it.
     */
    public BrowseConfigModel() {

    }

    public int getFcpTimeout() {
        return fcpTimeout;
    }

    public int getGlobalTimeout() {
        return globalTimeout;
    }

    public int getMinTimeBetweenUrlsStarts() {
        return minTimeBetweenUrlsStarts;
    }

    public int getPageTimeout() {
        return pageTimeout;
    }

    public int getWaitBetweenTests() {
        return waitBetweenTests;
    }

    public ArrayList<URLModel> getuRLs() {
        return uRLs;
    }

    public void setFcpTimeout(int fcpTimeout) {
        this.fcpTimeout = fcpTimeout;
    }

    public void setGlobalTimeout(int globalTimeout) {
        this.globalTimeout = globalTimeout;
    }

    public void setMinTimeBetweenUrlsStarts(int minTimeBetweenUrlsStarts) {
        this.minTimeBetweenUrlsStarts = minTimeBetweenUrlsStarts;
    }

    public void setPageTimeout(int pageTimeout) {
        this.pageTimeout = pageTimeout;
    }

    public void setWaitBetweenTests(int waitBetweenTests) {
        this.waitBetweenTests = waitBetweenTests;
    }

    public void setuRLs(ArrayList<URLModel> uRLs) {
        this.uRLs = uRLs;
    }
}
