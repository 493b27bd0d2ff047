package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body for the pool list. Its platform key is "AppPlatform" with a capital A, unlike the
 * other requests. Gson matches keys case-sensitively, so changing the case changes what the server
 * receives.
 */
class GetPoolListModelRequest {

    @SerializedName("AppPlatform")
    private String appPlatform;

    @SerializedName("token")
    private String token;

    @SerializedName("userIdentity")
    private String userIdentity;

    @SerializedName("userCredential")
    private String userCredential;

    @SerializedName("licenseId")
    private String licenseId;

    @SerializedName("uuid")
    private String uuid;

    /**
     * Null leaves the key out of the JSON.
     */
    @SerializedName("availableTcpPorts")
    private ArrayList<Integer> availableTcpPorts;

    /**
     * Primitive flags, so both are always sent, as false when never set.
     */
    @SerializedName("IPv4")
    private boolean IPv4;

    @SerializedName("IPv6")
    private boolean IPv6;

    /**
     * Primitive doubles, always written, so coordinates that were never set are sent as 0.0.
     */
    @SerializedName("locationLat ")
    private double locationLat;

    @SerializedName("locationLng ")
    private double locationLng;

    /**
     * No args constructor for use in serialization
     *
     */
    public GetPoolListModelRequest() {
    }

    /**
     *
     * @return
     * The appPlatform
     */
    public String getAppPlatform() {
        return appPlatform;
    }

    /**
     *
     * @return
     * The token
     */
    public String getToken() {
        return token;
    }

    public ArrayList<Integer> getAvailableTcpPorts() {

        return availableTcpPorts;
    }

    /**
     *
     * @return
     * The licenseId
     */
    public String getLicenseId() {
        return licenseId;
    }

    /**
     *
     * @return
     * The userIdentity
     */
    public String getUserIdentity() {
        return userIdentity;
    }

    /**
     *
     * @return
     * The userCredential
     */
    public String getUserCredential() {
        return userCredential;
    }

    /**
     *
     * @return
     * The uuid
     */
    public String getUuid() {
        return uuid;
    }

    /**
     *
     * @return
     * The IPv4
     */
    public boolean isIPv4() {
        return IPv4;
    }

    /**
     *
     * @return
     * The IPv6
     */
    public boolean isIPv6() {
        return IPv6;
    }

    /**
     *
     * @return
     * The locationLat
     */
    public double getLocationLat() {
        return locationLat;
    }

    /**
     *
     * @return
     * The locationLng
     */
    public double getLocationLng() {
        return locationLng;
    }

    /**
     *
     * @param appPlatform
     * The appPlatform
     */
    public void setAppPlatform(String appPlatform) {
        this.appPlatform = appPlatform;
    }

    /**
     *
     * @param licenseId
     * The licenseId
     */
    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    /**
     *
     * @param availableTcpPorts
     * The availableTcpPorts
     */
    public void setAvailableTcpPorts(ArrayList<Integer> availableTcpPorts) {
        // Stores the caller's list itself, not a copy. Changes made to that list before
        // serialization show up in the JSON.
        this.availableTcpPorts = availableTcpPorts;
    }

    /**
     *
     * @param userIdentity
     * The userIdentity
     */
    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    /**
     *
     * @param userCredential
     * The userCredential
     */
    public void setUserCredential(String userCredential) {
        this.userCredential = userCredential;
    }

    /**
     *
     * @param uuid
     * The uuid
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     *
     * @param IPv4
     * The IPv4
     */
    public void setIPv4(boolean IPv4) {
        this.IPv4 = IPv4;
    }

    /**
     *
     * @param IPv6
     * The IPv6
     */
    public void setIPv6(boolean IPv6) {
        this.IPv6 = IPv6;
    }

    /**
     *
     * @param locationLat
     * The LocationLat
     */
    public void setLocationLat(double locationLat) {
        this.locationLat = locationLat;
    }

    /**
     *
     * @param locationLng
     * The locationLng
     */
    public void setLocationLng(double locationLng) {
        this.locationLng = locationLng;
    }

    /**
     *
     * @param token
     * The token
     */
    public void setToken(String token) {
        this.token = token;
    }
}
