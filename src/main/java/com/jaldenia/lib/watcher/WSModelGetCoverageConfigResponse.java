/*
 * Target type that Gson fills from the coverage configuration reply, mapping capitalized JSON keys
 * to fields through @SerializedName. Besides primitive flags and limits, it holds one access
 * configuration object and, under TimeSlots, a list of objects of that same type. Primitive fields
 * fall back to 0 or false when their key is absent, while the nested object and the list fall back
 * to null, so callers reading them must handle null. The getters hand out the stored references,
 * and the setters replace them without copying.
 */
package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Model object received from the coverage configuration web service,
 * describing the coverage configuration
 */
class WSModelGetCoverageConfigResponse {
    /**
     * Deserialized with the same type as each TimeSlots entry; it is null when the reply has no
     * AccessConfig key.
     */
    @SerializedName("AccessConfig")
    private WSModelAccessConfig accessConfig;
    @SerializedName("Active")
    private boolean active;
    /**
     * Declared long, like reportsTimeInterval, while the other numeric limits are int. A JSON
     * number outside the int range can only be read into these two fields; if such a number
     * reaches an int field, Gson fails the whole parse.
     */
    @SerializedName("MaxDelayAfterLocationLoss")
    private long maxDelayAfterLocationLoss;
    @SerializedName("MaxLocationAccuracy")
    private int maxLocationAccuracy;
    @SerializedName("MinDelayBetweenMeasurements")
    private int minDelayBetweenMeasurements;
    @SerializedName("MinDistanceAfterLocationLoss")
    private int minDistanceAfterLocationLoss;
    @SerializedName("MinDistanceBetweenMeasurements")
    private int minDistanceBetweenMeasurements;
    /**
     * This is a primitive boolean, so a missing key reads as false. The server must send true
     * explicitly for mock locations, root devices, Wi-Fi-only reports, signal catching or tunnel
     * mode to count as enabled.
     */
    @SerializedName("MockLocationsAllowed")
    private boolean mockLocationsAllowed;
    @SerializedName("ReportsOverWifiOnly")
    private boolean reportsOverWifiOnly;
    @SerializedName("ReportsTimeInterval")
    private long reportsTimeInterval;
    @SerializedName("RootDevicesAllowed")
    private boolean rootDevicesAllowed;
    @SerializedName("SignalCatchingDuringAccessTest")
    private boolean signalCatchingDuringAccessTest;
    /**
     * Each entry is parsed into its own instance of the access configuration type; an empty JSON
     * array gives an empty list, and a missing key gives null.
     */
    @SerializedName("TimeSlots")
    private ArrayList<WSModelAccessConfig> timeSlots;
    @SerializedName("TunnelModeActive")
    private boolean tunnelModeActive;

    public WSModelGetCoverageConfigResponse() {
    }

    public WSModelAccessConfig getAccessConfig() {
        return accessConfig;
    }

    public long getMaxDelayAfterLocationLoss() {
        return maxDelayAfterLocationLoss;
    }

    public int getMaxLocationAccuracy() {
        return maxLocationAccuracy;
    }

    public int getMinDelayBetweenMeasurements() {
        return minDelayBetweenMeasurements;
    }

    public int getMinDistanceAfterLocationLoss() {
        return minDistanceAfterLocationLoss;
    }

    public int getMinDistanceBetweenMeasurements() {
        return minDistanceBetweenMeasurements;
    }

    public long getReportsTimeInterval() {
        return reportsTimeInterval;
    }

    /**
     * Returns the stored list itself, so callers that add or remove entries change this response
     * object.
     */
    public ArrayList<WSModelAccessConfig> getTimeSlots() {
        return timeSlots;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isMockLocationsAllowed() {
        return mockLocationsAllowed;
    }

    public boolean isReportsOverWifiOnly() {
        return reportsOverWifiOnly;
    }

    public boolean isRootDevicesAllowed() {
        return rootDevicesAllowed;
    }

    public boolean isSignalCatchingDuringAccessTest() {
        return signalCatchingDuringAccessTest;
    }

    public boolean isTunnelModeActive() {
        return tunnelModeActive;
    }

    public void setAccessConfig(WSModelAccessConfig accessConfig) {
        this.accessConfig = accessConfig;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setMaxDelayAfterLocationLoss(long maxDelayAfterLocationLoss) {
        this.maxDelayAfterLocationLoss = maxDelayAfterLocationLoss;
    }

    public void setMaxLocationAccuracy(int maxLocationAccuracy) {
        this.maxLocationAccuracy = maxLocationAccuracy;
    }

    public void setMinDelayBetweenMeasurements(int minDelayBetweenMeasurements) {
        this.minDelayBetweenMeasurements = minDelayBetweenMeasurements;
    }

    public void setMinDistanceAfterLocationLoss(int minDistanceAfterLocationLoss) {
        this.minDistanceAfterLocationLoss = minDistanceAfterLocationLoss;
    }

    public void setMinDistanceBetweenMeasurements(int minDistanceBetweenMeasurements) {
        this.minDistanceBetweenMeasurements = minDistanceBetweenMeasurements;
    }

    public void setMockLocationsAllowed(boolean mockLocationsAllowed) {
        this.mockLocationsAllowed = mockLocationsAllowed;
    }

    public void setReportsOverWifiOnly(boolean reportsOverWifiOnly) {
        this.reportsOverWifiOnly = reportsOverWifiOnly;
    }

    public void setReportsTimeInterval(long reportsTimeInterval) {
        this.reportsTimeInterval = reportsTimeInterval;
    }

    public void setRootDevicesAllowed(boolean rootDevicesAllowed) {
        this.rootDevicesAllowed = rootDevicesAllowed;
    }

    public void setSignalCatchingDuringAccessTest(boolean signalCatchingDuringAccessTest) {
        this.signalCatchingDuringAccessTest = signalCatchingDuringAccessTest;
    }

    public void setTimeSlots(ArrayList<WSModelAccessConfig> timeSlots) {
        this.timeSlots = timeSlots;
    }

    public void setTunnelModeActive(boolean tunnelModeActive) {
        this.tunnelModeActive = tunnelModeActive;
    }
}
