/*
 * Request body carrying a batch of signal strength measurements together with the device, license
 * and session identifiers they belong to. Callers fill it through the setters, and Gson then
 * writes each field under its camelCase annotated key, with the measurements as a JSON array built
 * from the values list. No field has a default, so anything not set is null.
 */
package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload object sent to the signal strength report web service,
 * allowing to report the collected signal strength measurements
 */
class WSModelReportSignalStrengthRequest {
    @SerializedName("appPlatform")
    private String appPlatform;
    @SerializedName("engineVersion")
    private String engineVersion;
    @SerializedName("hwBrand")
    private String hwBrand;
    @SerializedName("hwModel")
    private String hwModel;
    /**
     * Sent under licenseId in camelCase, unlike the LicenseID key of the authentication reply; the
     * two are separate keys on separate messages.
     */
    @SerializedName("licenseId")
    private String licenseId;
    @SerializedName("os")
    private String os;
    @SerializedName("token")
    private String token;
    @SerializedName("userCredential")
    private String userCredential;
    @SerializedName("userIdentity")
    private String userIdentity;
    @SerializedName("uuid")
    private String uuid;
    /**
     * Each list element is serialized with the field mapping of its own type, in list order. An
     * empty list is sent as an empty array, while a null list is left out of the payload under
     * Gson's defaults.
     */
    @SerializedName("values")
    private List<WSModelSignalStrength> values;


    public WSModelReportSignalStrengthRequest() {
    }

    public String getAppPlatform() {
        return appPlatform;
    }

    public String getEngineVersion() {
        return engineVersion;
    }

    public String getHwBrand() {
        return hwBrand;
    }

    public String getHwModel() {
        return hwModel;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public String getOs() {
        return os;
    }

    public String getToken() {
        return token;
    }

    public String getUserCredential() {
        return userCredential;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public String getUuid() {
        return uuid;
    }

    public List<WSModelSignalStrength> getValues() {
        return values;
    }

    public void setAppPlatform(String appPlatform) {
        this.appPlatform = appPlatform;
    }

    public void setEngineVersion(String engineVersion) {
        this.engineVersion = engineVersion;
    }

    public void setHwBrand(String hwBrand) {
        this.hwBrand = hwBrand;
    }

    public void setHwModel(String hwModel) {
        this.hwModel = hwModel;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserCredential(String userCredential) {
        this.userCredential = userCredential;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Keeps the caller's list reference, so entries added to that list before serialization still
     * end up in the payload.
     */
    public void setValues(List<WSModelSignalStrength> values) {
        this.values = values;
    }
}
