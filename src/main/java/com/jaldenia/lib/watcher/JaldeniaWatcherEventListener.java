package com.jaldenia.lib.watcher;

/**
 * Callbacks for watcher output. They receive the public coverage and data usage types, not the
 * private ones.
 */
public interface JaldeniaWatcherEventListener {

    /**
     * This method is called when a new coverage sample is ready
     *
     * @param coverage new coverage sample
     */
    void onCoverageNewSample(JaldeniaWatcherCoverage coverage);

    /**
     * This method is called when data usage is refreshed
     *
     * @param dataUsage new datausage sample
     */
    void onDataUsageNewSample(JaldeniaWatcherDataUsage dataUsage);

    /**
     * An event has occurred
     *
     * @param eventID event id
     */
    void onEvent(int eventID);
}
