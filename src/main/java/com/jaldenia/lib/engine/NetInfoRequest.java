/*
 * Gson-mapped request fields: a forced IP, a location, mcc and mnc numbers, network type,
 * platform, SIM operator and token, all set through plain setters with no checks.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

class NetInfoRequest {
    @SerializedName("forceIp")
    private String forceIp;
    /**
     * -181.0 lies outside every valid latitude (−90 to 90) and longitude (−180 to 180), so an
     * unset location cannot be mistaken for a real one, including 0, 0.
     */
    @SerializedName("locationLat")
    private double locationLat = -181.0d;
    @SerializedName("locationLng")
    private double locationLng = -181.0d;
    /**
     * Held as an int, so leading zeros are lost: codes written 01 and 001 both become 1. Unset
     * values serialize as 0.
     */
    @SerializedName("mcc")
    private int mcc;
    @SerializedName("mnc")
    private int mnc;
    /**
     * String fields left null are left out of Gson's output unless the Gson instance is set to
     * serialize nulls.
     */
    @SerializedName("networkType")
    private String networkType;
    @SerializedName("platform")
    private String platform;
    @SerializedName("simOperator")
    private String simOperator;
    @SerializedName("token")
    private String token;

    public String getForceIp() {
        return this.forceIp;
    }

    public double getLocationLat() {
        return this.locationLat;
    }

    public double getLocationLng() {
        return this.locationLng;
    }

    public int getMcc() {
        return this.mcc;
    }

    public int getMnc() {
        return this.mnc;
    }

    public String getNetworkType() {
        return this.networkType;
    }

    public String getPlatform() {
        return this.platform;
    }

    public String getSimOperator() {
        return this.simOperator;
    }

    public String getToken() {
        return this.token;
    }

    public void setForceIp(String forceIp) {
        this.forceIp = forceIp;
    }

    public void setLocationLat(double locationLat) {
        this.locationLat = locationLat;
    }

    public void setLocationLng(double locationLng) {
        this.locationLng = locationLng;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
