/*
 * Carries one location reading as nine Gson-mapped fields: a long timestamp, an int type, a fake
 * flag, position, accuracy and altitude as doubles, and a systemType string. The primitive fields
 * need no null checks: a key missing from the JSON leaves 0, 0.0 or false, a new instance starts
 * the same way, and only systemType starts null. The copy constructor copies all nine through the
 * getters. Each getter and setter touches only its own field, with no checks or unit conversions.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * The location attached to a test result: where, how precise, and from which provider.
 */
public class JaldeniaLocation {

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("type")
    private int type;

    /**
     * Read through isFake, following the boolean getter convention; Gson works on the field, so
     * the JSON key stays fake.
     */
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

    public JaldeniaLocation() {
    }

    /**
     * Every field is a primitive or a String, so the copy shares nothing mutable with other; a
     * null other throws NullPointerException.
     */
    public JaldeniaLocation(JaldeniaLocation other) {
        this.timestamp = other.getTimestamp();
        this.type = other.getType();
        this.fake = other.isFake();
        this.latitude = other.getLatitude();
        this.longitude = other.getLongitude();
        this.accuracy = other.getAccuracy();
        this.altitude = other.getAltitude();
        this.altitudeAccuracy = other.getAltitudeAccuracy();
        this.systemType = other.getSystemType();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isFake() {
        return fake;
    }

    public void setFake(boolean fake) {
        this.fake = fake;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getAltitudeAccuracy() {
        return altitudeAccuracy;
    }

    public void setAltitudeAccuracy(double altitudeAccuracy) {
        this.altitudeAccuracy = altitudeAccuracy;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }
}
