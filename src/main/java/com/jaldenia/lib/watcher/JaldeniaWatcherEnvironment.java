package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

/**
 * Environment conditions of a measurement.
 */
public class JaldeniaWatcherEnvironment {

    /**
     * 0 and false when never set. This class does not fix the scale of the level.
     */
    @SerializedName("batteryLevel")
    private float batteryLevel;

    @SerializedName("batteryCharging")
    private boolean batteryCharging;

    /**
     * Both fields are primitives, so the copy is independent. A null env throws
     * NullPointerException.
     */
    public JaldeniaWatcherEnvironment(JaldeniaWatcherEnvironment env) {
        batteryLevel = env.getBatteryLevel();
        batteryCharging = env.isBatteryCharging();
    }

    public JaldeniaWatcherEnvironment() {
    }

    /**
     * Get the battery level when the watcher record was fired.
     *
     * @return battery level
     */
    public float getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * Get the battery charging status when the watcher record was fired.
     *
     * @return is the battery charging
     */
    public boolean isBatteryCharging() {
        return batteryCharging;
    }

    public void setBatteryCharging(boolean batteryCharging) {
        this.batteryCharging = batteryCharging;
    }

    public void setBatteryLevel(float batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

}
