/*
 * Holds the test counters Gson reads for a user, with one int per JSON key and a plain getter and
 * setter for each. A field whose key is absent stays 0, so callers can't tell a missing count from
 * a real zero.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Gson creates instances through the implicit no-argument constructor and sets the fields directly
 * by reflection, so parsing doesn't use the setters. A field can be renamed as long as its
 * annotation keeps the JSON key.
 */
class UserStats {

    /**
     * A JSON number outside the int range, or one with a fraction, makes Gson throw, and the parse
     * of the whole object fails.
     */
    @SerializedName("SignalStrengthsOnDevice")
    private int signalStrengthsOnDevice;

    /**
     * No link between this total and the per-kind or on-device counters is enforced here; each
     * value is stored exactly as received.
     */
    @SerializedName("Tests")
    private int tests;

    @SerializedName("TestsBrowse")
    private int testsBrowse;

    @SerializedName("TestsFull")
    private int testsFull;

    /**
     * The OnDevice keys are separate from the keys without that part and are read on their own.
     */
    @SerializedName("TestsOnDevice")
    private int testsOnDevice;

    @SerializedName("TestsOnDeviceBrowse")
    private int testsOnDeviceBrowse;

    @SerializedName("TestsOnDeviceFull")
    private int testsOnDeviceFull;

    @SerializedName("TestsOnDeviceSpeed")
    private int testsOnDeviceSpeed;

    @SerializedName("TestsOnDeviceStream")
    private int testsOnDeviceStream;

    @SerializedName("TestsSpeed")
    private int testsSpeed;

    @SerializedName("TestsStream")
    private int testsStream;

    public int getSignalStrengthsOnDevice() {
        return signalStrengthsOnDevice;
    }

    public int getTests() {
        return tests;
    }

    public int getTestsBrowse() {
        return testsBrowse;
    }

    public int getTestsFull() {
        return testsFull;
    }

    public int getTestsOnDevice() {
        return testsOnDevice;
    }

    public int getTestsOnDeviceBrowse() {
        return testsOnDeviceBrowse;
    }

    public int getTestsOnDeviceFull() {
        return testsOnDeviceFull;
    }

    public int getTestsOnDeviceSpeed() {
        return testsOnDeviceSpeed;
    }

    public int getTestsOnDeviceStream() {
        return testsOnDeviceStream;
    }

    public int getTestsSpeed() {
        return testsSpeed;
    }

    public int getTestsStream() {
        return testsStream;
    }

    public void setSignalStrengthsOnDevice(int signalStrengthsOnDevice) {
        this.signalStrengthsOnDevice = signalStrengthsOnDevice;
    }

    public void setTests(int tests) {
        this.tests = tests;
    }

    public void setTestsBrowse(int testsBrowse) {
        this.testsBrowse = testsBrowse;
    }

    public void setTestsFull(int testsFull) {
        this.testsFull = testsFull;
    }

    public void setTestsOnDevice(int testsOnDevice) {
        this.testsOnDevice = testsOnDevice;
    }

    public void setTestsOnDeviceBrowse(int testsOnDeviceBrowse) {
        this.testsOnDeviceBrowse = testsOnDeviceBrowse;
    }

    public void setTestsOnDeviceFull(int testsOnDeviceFull) {
        this.testsOnDeviceFull = testsOnDeviceFull;
    }

    public void setTestsOnDeviceSpeed(int testsOnDeviceSpeed) {
        this.testsOnDeviceSpeed = testsOnDeviceSpeed;
    }

    public void setTestsOnDeviceStream(int testsOnDeviceStream) {
        this.testsOnDeviceStream = testsOnDeviceStream;
    }

    public void setTestsSpeed(int testsSpeed) {
        this.testsSpeed = testsSpeed;
    }

    public void setTestsStream(int testsStream) {
        this.testsStream = testsStream;
    }

}
