/*
 * Holds the values for one authentication call as plain string fields that Gson turns into a JSON
 * object. Each field is written under the key in its @SerializedName annotation, not under its
 * Java name. Callers create it with the no-argument constructor, fill the fields through the
 * setters and pass it to the serializer; the getters only read back what was set. Nothing is
 * validated or defaulted, so any field never set stays null.
 */
package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

/**
 * Payload object sent to the authentication web service,
 * carrying the license key and the device and application information
 */
class WSModelAuthenticationRequest {
    /**
     * The annotation, not the field name, fixes the wire key. A field can be renamed in Java
     * without changing the JSON, but changing the annotation string changes what the service
     * receives.
     */
    @SerializedName("appPlatform")
    private String appPlatform;
    @SerializedName("appService")
    private String appService;
    @SerializedName("appVersion")
    private String appVersion;
    @SerializedName("engineVersion")
    private String engineVersion;
    @SerializedName("hwBrand")
    private String hwBrand;
    @SerializedName("hwModel")
    private String hwModel;
    @SerializedName("licenseKey")
    private String licenseKey;
    @SerializedName("packageName")
    private String packageName;
    /**
     * Sent under the key sc exactly as stored; the class does no encoding or checking of its
     * content.
     */
    @SerializedName("sc")
    private String sc;
    @SerializedName("userCredential")
    private String userCredential;
    @SerializedName("userIdentity")
    private String userIdentity;
    @SerializedName("uuid")
    private String uuid;


    /**
     * With Gson's default settings, fields that are still null at serialization time are left out
     * of the JSON rather than sent as null.
     */
    public WSModelAuthenticationRequest() {
    }

    public String getAppPlatform() {
        return appPlatform;
    }

    public String getAppService() {
        return appService;
    }

    public String getAppVersion() {
        return appVersion;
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

    public String getLicenseKey() {
        return licenseKey;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSc() {
        return sc;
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

    public void setAppPlatform(String appPlatform) {
        this.appPlatform = appPlatform;
    }

    public void setAppService(String appService) {
        this.appService = appService;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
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

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSc(String sc) {
        this.sc = sc;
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
}
