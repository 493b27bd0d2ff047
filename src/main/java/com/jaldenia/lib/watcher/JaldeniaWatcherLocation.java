package com.jaldenia.lib.watcher;

/**
 * Where a coverage sample was taken: position, accuracy in meters, altitude, and the provider type
 * (3000 none, 3001 GeoIP, 3002 network, 3003 GPS, 3004 fused, 3005 user).
 */
public class JaldeniaWatcherLocation {
    private int accuracy;
    private int type = 3000;
    private double latitude;
    private double longitude;
    private int altitude;

    public int getAccuracy() {
        return accuracy;
    }

    public int getType() {
        return type;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getAltitude() {
        return altitude;
    }

    /** @hide */
    void set(int accuracy, int type, double latitude, double longitude, int altitude) {
        this.accuracy = accuracy;
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }
}
