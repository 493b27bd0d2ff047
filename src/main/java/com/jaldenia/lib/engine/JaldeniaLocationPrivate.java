/*
 * Carries one location fix inside the package: timestamp, an int type, a fake flag, latitude,
 * longitude, accuracy, altitude, altitude accuracy and a systemType string, each mapped by Gson to
 * a JSON key of the same name. A fix is created with defaults, filled through setters, duplicated
 * by the copy constructor, and handed out as a public JaldeniaLocation by toPublic. Every field is
 * a primitive or a String, so each copy shares nothing changeable with its source.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Only used internally, don't touch.
 */

class JaldeniaLocationPrivate {
    @SerializedName("timestamp")
    private long timestamp;
    @SerializedName("type")
    private int type;
    @SerializedName("fake")
    private boolean fake;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("accuracy")
    private double accuracy;
    @SerializedName("altitude")
    private double altitude;
    @SerializedName("altitudeAccuracy")
    private double altitudeAccuracy;
    @SerializedName("systemType")
    private String systemType;

    /**
     * Only used internally, don't touch.
     */
    public JaldeniaLocationPrivate() {
        // Numeric fields start at zero and fake at false, except type, which starts at 3000.
        // systemType is left null. Gson uses this constructor when reading JSON, so keys missing
        // from the JSON keep these values.
        this.timestamp = 0;
        this.type = 3000;
        this.fake = false;
        this.latitude = 0.0;
        this.longitude = 0.0;
        this.accuracy = 0.0;
        this.altitude = 0.0;
        this.altitudeAccuracy = 0.0;
    }

    /**
     * Only used internally, don't touch.
     */
    public JaldeniaLocationPrivate(JaldeniaLocationPrivate another) {
        // Copies all nine fields, including systemType, which the no-arg constructor leaves unset.
        // A null argument throws NullPointerException on the first getter call.
        timestamp = another.getTimestamp();
        type = another.getType();
        fake = another.isFake();
        latitude = another.getLatitude();
        longitude = another.getLongitude();
        accuracy = another.getAccuracy();
        altitude = another.getAltitude();
        altitudeAccuracy = another.getAltitudeAccuracy();
        systemType = another.getSystemType();
    }

    public double getAccuracy() {
        return this.accuracy;
    }

    public double getAltitude() {
        return this.altitude;
    }

    public double getAltitudeAccuracy() {
        return this.altitudeAccuracy;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public String getSystemType() { return this.systemType; }

    public long getTimestamp() {
        return this.timestamp;
    }

    public int getType() {
        return this.type;
    }

    public boolean isFake() {
        return this.fake;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setAltitudeAccuracy(double altitudeAccuracy) {
        this.altitudeAccuracy = altitudeAccuracy;
    }

    public void setFake(boolean fake) {
        this.fake = fake;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSystemType(String type) { this.systemType = type; }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Only used internally, don't touch.
     */
    public synchronized JaldeniaLocation toPublic() {
        // Synchronized on this instance, so two toPublic calls on the same object do not
        // interleave. The public object is filled through its setters with all nine fields, so
        // changing it later leaves this fix untouched.
        JaldeniaLocation clone = new JaldeniaLocation();
        clone.setTimestamp(getTimestamp());
        clone.setType(getType());
        clone.setFake(isFake());
        clone.setLatitude(getLatitude());
        clone.setLongitude(getLongitude());
        clone.setAccuracy(getAccuracy());
        clone.setAltitude(getAltitude());
        clone.setAltitudeAccuracy(getAltitudeAccuracy());
        clone.setSystemType(getSystemType());
        return clone;
    }
}
