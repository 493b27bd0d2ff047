package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

/**
 * Internal environment conditions of a probe.
 */
class JaldeniaWatcherEnvironmentPrivate {

    @SerializedName("batteryLevel")
    private float batteryLevel;

    @SerializedName("batteryCharging")
    private boolean batteryCharging;

    /**
     * Copy constructor.
     *
     * @param env 
     */
    public JaldeniaWatcherEnvironmentPrivate(JaldeniaWatcherEnvironmentPrivate env) {
        // Primitive fields only, so the copy is independent of env. A null env throws
        // NullPointerException.
        batteryLevel = env.getBatteryLevel();
        batteryCharging = env.isBatteryCharging();
    }

    /**
     * Default constructor.
     */
    public JaldeniaWatcherEnvironmentPrivate() {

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

    /**
     * Returns a new public object on each call, so callers can change it without affecting this
     * one. Synchronized on this instance, while the setters are not.
     */
    public synchronized JaldeniaWatcherEnvironment toPublic() {
        JaldeniaWatcherEnvironment env = new JaldeniaWatcherEnvironment();
        env.setBatteryLevel(this.getBatteryLevel());
        env.setBatteryCharging(this.isBatteryCharging());
        return env;
    }
}
