package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

class GetBrowseConfigModelRequest {

    /**
     * Keys in this request are camelCase. The pool list request spells its platform key
     * "AppPlatform", and Gson matches keys case-sensitively.
     */
    @SerializedName("appPlatform")
    private String appPlatform;

    @SerializedName("appVersion")
    private String appVersion;

    /**
     * Boxed, so it can be null. With Gson's default settings a null field is left out of the JSON
     * entirely rather than sent as false.
     */
    @SerializedName("dontSendResult")
    private Boolean dontSendResult;

    @SerializedName("forceIp")
    private String forceIp;

    @SerializedName("hwBrand")
    private String hwBrand;

    @SerializedName("hwModel")
    private String hwModel;

    @SerializedName("ipv4Address")
    private String ipv4Address;

    @SerializedName("ipv6Address")
    private String ipv6Address;

    @SerializedName("licenseId")
    private String licenseId;

    @SerializedName("mobileApn")
    private String mobileApn;

    /**
     * Primitive, so it is always written. A value that was never set goes out as 0 rather than
     * being omitted. mobileSimMnc below behaves the same way.
     */
    @SerializedName("mobileSimMcc")
    private int mobileSimMcc;

    @SerializedName("mobileSimMnc")
    private int mobileSimMnc;

    @SerializedName("mobileSimOperator")
    private String mobileSimOperator;

    @SerializedName("networkMode")
    private String networkMode;

    @SerializedName("networkType")
    private String networkType;

    @SerializedName("scenarioMetadata")
    private String scenarioMetadata;

    @SerializedName("testMetadata")
    private String testMetadata;

    @SerializedName("testType")
    private String testType;

    @SerializedName("token")
    private String token;

    @SerializedName("userCredential")
    private String userCredential;

    @SerializedName("userIdentity")
    private String userIdentity;

    /**
     * Under Gson's default settings every String key in this class is omitted while its field is
     * null. A caller that skips a setter therefore sends no key for that field at all.
     */
    @SerializedName("uuid")
    private String uuid;

    /**
     * No args constructor for use in serialization
     *
     */
    public GetBrowseConfigModelRequest() {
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
     * The appVersion
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     *
     * @return
     * The dontSendResult
     */
    public Boolean getDontSendResult() {
        return dontSendResult;
    }

    /**
     *
     * @return
     * The forceIp
     */
    public String getForceIp() {
        return forceIp;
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
     * @return
     * The hwModel
     */
    public String getHwModel() {
        return hwModel;
    }

    /**
     *
     * @return
     * The ipv4Address
     */
    public String getIpv4Address() {
        return ipv4Address;
    }

    /**
     *
     * @return
     * The ipv6Address
     */
    public String getIpv6Address() {
        return ipv6Address;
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
     * The mobileApn
     */
    public String getMobileApn() {
        return mobileApn;
    }

    /**
     *
     * @return
     * The mobileSimMcc
     */
    public int getMobileSimMcc() {
        return mobileSimMcc;
    }

    /**
     *
     * @return
     * The mobileSimMnc
     */
    public int getMobileSimMnc() {
        return mobileSimMnc;
    }

    /**
     *
     * @return
     * The mobileSimOperator
     */
    public String getMobileSimOperator() {
        return mobileSimOperator;
    }

    /**
     *
     * @return
     * The networkMode
     */
    public String getNetworkMode() {
        return networkMode;
    }

    /**
     *
     * @return
     * The networkType
     */
    public String getNetworkType() {
        return networkType;
    }

    /**
     *
     * @return
     * The scenarioMetadata
     */
    public String getScenarioMetadata() {
        return scenarioMetadata;
    }

    /**
     *
     * @return
     * The testMetadata
     */
    public String getTestMetadata() {
        return testMetadata;
    }

    /**
     *
     * @return
     * The testType
     */
    public String getTestType() {
        return testType;
    }

    /**
     *
     * @return
     * The token
     */
    public String getToken() {
        return token;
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
     * The userIdentity
     */
    public String getUserIdentity() {
        return userIdentity;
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
     * @param appPlatform
     * The appPlatform
     */
    public void setAppPlatform(String appPlatform) {
        this.appPlatform = appPlatform;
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
     * @param dontSendResult
     * The dontSendResult
     */
    public void setDontSendResult(Boolean dontSendResult) {
        this.dontSendResult = dontSendResult;
    }

    /**
     *
     * @param forceIp
     * The forceIp
     */
    public void setForceIp(String forceIp) {
        this.forceIp = forceIp;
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
     * @param hwModel
     * The hwModel
     */
    public void setHwModel(String hwModel) {
        this.hwModel = hwModel;
    }

    /**
     *
     * @param ipv4Address
     * The ipv4Address
     */
    public void setIpv4Address(String ipv4Address) {
        this.ipv4Address = ipv4Address;
    }

    /**
     *
     * @param ipv6Address
     * The ipv6Address
     */
    public void setIpv6Address(String ipv6Address) {
        this.ipv6Address = ipv6Address;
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
     * @param mobileApn
     * The mobileApn
     */
    public void setMobileApn(String mobileApn) {
        this.mobileApn = mobileApn;
    }

    /**
     *
     * @param mobileSimMcc
     * The mobileSimMcc
     */
    public void setMobileSimMcc(int mobileSimMcc) {
        // No range check is made; any int is stored and sent as given.
        this.mobileSimMcc = mobileSimMcc;
    }

    /**
     *
     * @param mobileSimMnc
     * The mobileSimMnc
     */
    public void setMobileSimMnc(int mobileSimMnc) {
        this.mobileSimMnc = mobileSimMnc;
    }

    /**
     *
     * @param mobileSimOperator
     * The mobileSimOperator
     */
    public void setMobileSimOperator(String mobileSimOperator) {
        this.mobileSimOperator = mobileSimOperator;
    }

    /**
     *
     * @param networkMode
     * The networkMode
     */
    public void setNetworkMode(String networkMode) {
        this.networkMode = networkMode;
    }

    /**
     *
     * @param networkType
     * The networkType
     */
    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    /**
     *
     * @param scenarioMetadata
     * The scenarioMetadata
     */
    public void setScenarioMetadata(String scenarioMetadata) {
        this.scenarioMetadata = scenarioMetadata;
    }

    /**
     *
     * @param testMetadata
     * The testMetadata
     */
    public void setTestMetadata(String testMetadata) {
        this.testMetadata = testMetadata;
    }

    /**
     *
     * @param testType
     * The testType
     */
    public void setTestType(String testType) {
        this.testType = testType;
    }

    /**
     *
     * @param token
     * The token
     */
    public void setToken(String token) {
        this.token = token;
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
     * @param userIdentity
     * The userIdentity
     */
    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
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
