/*
 * The engine-side twin of JaldeniaEnvironment, with the same fields and JSON keys. It is filled
 * through its setters or by Gson. toPublic hands the app a new JaldeniaEnvironment, so changes on
 * either side do not reach the other.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Conditions on the device at the start or end of a test: battery and the app's metadata.
 */
class JaldeniaEnvironmentPrivate {

    @SerializedName("batteryLevel")
    private float batteryLevel;

    @SerializedName("batteryCharging")
    private boolean batteryCharging;

    @SerializedName("metadata")
    private String metadata;

    public JaldeniaEnvironmentPrivate() {
    }

    /**
     * Copies the three values into a new engine-side object; a null argument throws
     * NullPointerException.
     */
    public JaldeniaEnvironmentPrivate(JaldeniaEnvironmentPrivate other) {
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

    /**
     * Builds a new object on each call with the values of that moment; later changes to this
     * object are not seen in it.
     */
    public JaldeniaEnvironment toPublic() {
        JaldeniaEnvironment ret = new JaldeniaEnvironment();
        ret.setBatteryLevel(getBatteryLevel());
        ret.setBatteryCharging(isBatteryCharging());
        ret.setMetadata(getMetadata());
        return ret;
    }
}
