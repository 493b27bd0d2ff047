package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Geolocation of the device's public address, from the hello and netInfo web services.
 */
class GeoIPModel {

    @SerializedName("CountryCode")
    private String countryCode;

    @SerializedName("Latitude")
    private double latitude;

    @SerializedName("Longitude")
    private double longitude;

    public String getCountryCode() {
        return countryCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
