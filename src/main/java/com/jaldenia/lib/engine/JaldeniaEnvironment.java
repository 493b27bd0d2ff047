/*
 * The app-facing copy of the device conditions. It uses the same JSON keys as
 * JaldeniaEnvironmentPrivate, whose toPublic builds it field by field, so the app holds an object
 * apart from the engine's.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Conditions on the device at the start or end of a test: battery and the app's metadata.
 */
public class JaldeniaEnvironment {

    /**
     * The scale of the level is not set here; it is whatever the engine stores.
     */
    @SerializedName("batteryLevel")
    private float batteryLevel;

    @SerializedName("batteryCharging")
    private boolean batteryCharging;

    @SerializedName("metadata")
    private String metadata;

    public JaldeniaEnvironment() {
    }

    /**
     * Copies the three values; a null argument throws NullPointerException.
     */
    public JaldeniaEnvironment(JaldeniaEnvironment other) {
        this.batteryLevel = other.getBatteryLevel();
        this.batteryCharging = other.isBatteryCharging();
        this.metadata = other.getMetadata();
    }

    public float getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(float batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public boolean isBatteryCharging() {
        return batteryCharging;
    }

    public void setBatteryCharging(boolean batteryCharging) {
        this.batteryCharging = batteryCharging;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }
}
