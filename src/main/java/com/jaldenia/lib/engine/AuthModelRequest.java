package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Request body serialized by Gson. Its keys are lower camel case, unlike the PascalCase keys of
 * the response models. A default Gson omits fields left null, so unset values are absent from the
 * JSON rather than sent as null.
 */
class AuthModelRequest {

    @SerializedName("appPlatform")
    private String appPlatform;
    @SerializedName("appService")
    private String appService;
    @SerializedName("appVersion")
    private String appVersion;
    @SerializedName("cpuArch")
    private String cpuArch;
    @SerializedName("engineVersion")
    private String engineVersion;
    @SerializedName("hwBrand")
    private String hwBrand;
    @SerializedName("hwModel")
    private String hwModel;
    /**
     * Holds the license key as a plain string. Any serialization of this object carries it
     * verbatim.
     */
    @SerializedName("licenseKey")
    private String licenseKey;
    @SerializedName("os")
    private String os;
    @SerializedName("osType")
    private String osType;
    @SerializedName("osVersion")
    private String osVersion;
    @SerializedName("packageName")
    private String packageName;
    /**
     * The wire key and the field share this name, so keep the annotation unchanged when renaming
     * the field.
     */
    @SerializedName("sc")
    private String sc;
    /**
     * The user credential and identity below are also written verbatim into the JSON.
     */
    @SerializedName("userCredential")
    private String userCredential;
    @SerializedName("userIdentity")
    private String userIdentity;
    /**
     * Stored as a string. No format is checked here.
     */
    @SerializedName("uuid")
    private String uuid;

    /**
     * No args constructor for use in serialization
     *
     */
    public AuthModelRequest() {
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
     * @param appPlatform
     * The appPlatform
     */
    public void setAppPlatform(String appPlatform) {
        this.appPlatform = appPlatform;
    }

    /**
     *
     * @return
     * The appService
     */
    public String getAppService() {
        return appService;
    }

    /**
     *
     * @param appService
     * The appService
     */
    public void setAppService(String appService) {
        this.appService = appService;
    }

    /**
     *
     * @return
     * The appVersion
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     *
     * @param appVersion
     * The appVersion
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     *
     * @return
     * The cpuArch
     */
    public String getCpuArch() {
        return cpuArch;
    }

    /**
     *
     * @param cpuArch
     * The cpuArch
     */
    public void setCpuArch(String cpuArch) {
        this.cpuArch = cpuArch;
    }

    /**
     *
     * @return
     * The engineVersion
     */
    public String getEngineVersion() {
        return engineVersion;
    }

    /**
     *
     * @param engineVersion
     * The engineVersion
     */
    public void setEngineVersion(String engineVersion) {
        this.engineVersion = engineVersion;
    }

    /**
     *
     * @return
     * The hwBrand
     */
    public String getHwBrand() {
        return hwBrand;
    }

    /**
     *
     * @param hwBrand
     * The hwBrand
     */
    public void setHwBrand(String hwBrand) {
        this.hwBrand = hwBrand;
    }

    /**
     *
     * @return
     * The hwModel
     */
    public String getHwModel() {
        return hwModel;
    }

    /**
     *
     * @param hwModel
     * The hwModel
     */
    public void setHwModel(String hwModel) {
        this.hwModel = hwModel;
    }

    /**
     *
     * @return
     * The licenseKey
     */
    public String getLicenseKey() {
        return licenseKey;
    }

    /**
     *
     * @param licenseKey
     * The licenseKey
     */
    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    /**
     *
     * @return
     * The os
     */
    public String getOs() {
        return os;
    }

    /**
     *
     * @param os
     * The os
     */
    public void setOs(String os) {
        this.os = os;
    }

    /**
     *
     * @return
     * The osType
     */
    public String getOsType() {
        return osType;
    }

    /**
     *
     * @param osType
     * The osType
     */
    public void setOsType(String osType) {
        this.osType = osType;
    }

    /**
     *
     * @return
     * The osVersion
     */
    public String getOsVersion() {
        return osVersion;
    }

    /**
     *
     * @param osVersion
     * The osVersion
     */
    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     *
     * @return
     * The packageName
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     *
     * @param packageName
     * The packageName
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     *
     * @return
     * The sc
     */
    public String getSc() {
        return sc;
    }

    /**
     *
     * @param sc
     * The sc
     */
    public void setSc(String sc) {
        this.sc = sc;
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
     * @param userCredential
     * The userCredential
     */
    public void setUserCredential(String userCredential) {
        this.userCredential = userCredential;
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
     * @param userIdentity
     * The userIdentity
     */
    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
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
     * @param uuid
     * The uuid
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
