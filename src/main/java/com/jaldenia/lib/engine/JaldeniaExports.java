/*
 * Collects what the engine's export and history calls produce. The engine writes it through public
 * setters, and the app reads the insertion progress and the mobile and wifi data usage through
 * getters. Fields stay 0 or null until their setter runs.
 */
package com.jaldenia.lib.engine;

import java.util.List;

/**
 * What the engine's export calls bring back: stored results, their ids and count, the data usage
 * of the tests, and the progress of the result insertion.
 */
public class JaldeniaExports {
    private long insertProgress;
    private long mobileDataUsage;
    private long wifiDataUsage;
    private long globalDataUsage;
    /**
     * Lists are stored by reference, not copied, so later changes to the caller's list show up
     * here.
     */
    private List<JaldeniaTestResult> fullResults;
    private List<JaldeniaTestResult> speedResults;
    private List<JaldeniaTestResult> allResults;
    private JaldeniaTestResult result;
    private List<Long> resultsIds;
    private long resultsCount;

    public long getInsertProgress() {
        return insertProgress;
    }

    public long getMobileDataUsage() {
        return mobileDataUsage;
    }

    public long getWifiDataUsage() {
        return wifiDataUsage;
    }

    /** @hide */
    public void setInsertProgress(long insertProgress) {
        this.insertProgress = insertProgress;
    }

    /** @hide */
    public void setMobileDataUsage(long mobileDataUsage) {
        this.mobileDataUsage = mobileDataUsage;
    }

    /** @hide */
    public void setWifiDataUsage(long wifiDataUsage) {
        this.wifiDataUsage = wifiDataUsage;
    }

    /** @hide */
    public void setGlobalDataUsage(long globalDataUsage) {
        this.globalDataUsage = globalDataUsage;
    }

    /** @hide */
    public void setFullResults(List<JaldeniaTestResult> fullResults) {
        this.fullResults = fullResults;
    }

    /** @hide */
    public void setSpeedResults(List<JaldeniaTestResult> speedResults) {
        this.speedResults = speedResults;
    }

    /** @hide */
    public void setAllResults(List<JaldeniaTestResult> allResults) {
        this.allResults = allResults;
    }

    /** @hide */
    public void setResult(JaldeniaTestResult result) {
        this.result = result;
    }

    /** @hide */
    public void setResultsIds(List<Long> resultsIds) {
        this.resultsIds = resultsIds;
    }

    /** @hide */
    public void setResultsCount(long resultsCount) {
        this.resultsCount = resultsCount;
    }
}
