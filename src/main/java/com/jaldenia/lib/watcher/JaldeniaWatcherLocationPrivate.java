/*
 * Holds a coverage sample's location as six Gson-mapped fields. type starts at 3000 and keeps that
 * value when the JSON lacks the key, since Gson runs the implicit no-argument constructor and its
 * field initialisers. getLocationTypeFromProvider turns an Android provider name into that type
 * code. toPublic copies five of the fields into the public JaldeniaWatcherLocation.
 * altitudeAccuracy is read from JSON and has a getter, but it has no setter and is not passed on.
 */
package com.jaldenia.lib.watcher;

import android.location.LocationManager;

import com.google.gson.annotations.SerializedName;

/**
 * Internal form of JaldeniaWatcherLocation, as stored and sent with a coverage sample.
 */
class JaldeniaWatcherLocationPrivate {
    @SerializedName("accuracy")
    private int accuracy;
    @SerializedName("type")
    private int type = 3000;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("altitude")
    private int altitude;
    @SerializedName("altitudeAccuracy")
    private int altitudeAccuracy;

    /**
     * The location type of an Android provider name; an unknown provider gives 3000 (none).
     */
    static int getLocationTypeFromProvider(String provider) {
        // Calling equals on the constant lets a null provider fall through to 3000 without an
        // exception.
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            return 3003;
        } else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
            return 3002;
        } else if ("fused".equals(provider)) {
            return 3004;
        }
        return 3000;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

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

    public int getAltitudeAccuracy() {
        return altitudeAccuracy;
    }

    /**
     * Each call builds a new public object, so callers cannot change this one through it.
     */
    public JaldeniaWatcherLocation toPublic() {
        JaldeniaWatcherLocation location = new JaldeniaWatcherLocation();
        location.set(accuracy, type, latitude, longitude, altitude);
        return location;
    }
}
