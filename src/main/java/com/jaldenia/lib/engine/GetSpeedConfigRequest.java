package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

class GetSpeedConfigRequest {

    @SerializedName("aal1ShortEn")
    private String aal1ShortEn;

    @SerializedName("appPlatform")
    private String appPlatform;

    @SerializedName("appVersion")
    private String appVersion;

    /**
     * Boxed Boolean. Left null, the key is dropped under Gson's default settings; once set, it is
     * sent as true or false.
     */
    @SerializedName("dontSendResult")
    private Boolean dontSendResult;

    /**
     * Primitive long, always written, with 0 sent when never set. poolId below behaves the same
     * way.
     */
    @SerializedName("fileSize")
    private long fileSize;

    @SerializedName("fileType")
    private String fileType;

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

    /**
     * Primitive doubles, always written, so unset coordinates go out as 0.0.
     */
    @SerializedName("locationLat")
    private double locationLat;

    @SerializedName("locationLng")
    private double locationLng;

    @SerializedName("mobileApn")
    private String mobileApn;

    /**
     * Primitive ints, sent as 0 when no SIM values were set.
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

    @SerializedName("poolId")
    private long poolId;

    /**
     * The JSON key is "testMode", although the field and its accessors say protocol. Keep the
     * annotation when renaming, since only it decides the key.
     */
    @SerializedName("testMode")
    private String protocol;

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

    @SerializedName("uuid")
    private String uuid;

    /**
     * Boxed, unlike the primitive IPv6 flag in GetPoolListModelRequest. Here null omits the key,
     * so "not set" and false reach the server as different payloads. This request has no IPv4
     * flag.
     */
    @SerializedName("IPv6")
    private Boolean iPv6;

    /**
     * Null leaves the key out of the JSON.
     */
    @SerializedName("availableTcpPorts")
    private ArrayList<Integer> availableTcpPorts;

    /**
     * No args constructor for use in serialization
     *
     */
    public GetSpeedConfigRequest() {
    }

    /**
     *
     * @return
     * The aal1ShortEn
     */
    public String getAal1ShortEn() {
        return aal1ShortEn;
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
     * The availableTcpPorts
     */
    public ArrayList<Integer> getAvailableTcpPorts() {
        return availableTcpPorts;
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
     * The fileSize
     */
    public long getFileSize() {
        return fileSize;
    }

    /**
     *
     * @return
     * The fileType
     */
    public String getFileType() {
        return fileType;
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
     * The poolId
     */
    public long getPoolId() {
        return poolId;
    }

    /**
     *
     * @return
     * The protocol
     */
    public String getProtocol() {
        return protocol;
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
     * @return
     * The iPv6
     */
    public Boolean getiPv6() {
        return iPv6;
    }

    /**
     *
     * @param aal1ShortEn
     * The aal1ShortEn
     */
    public void setAal1ShortEn(String aal1ShortEn) {
        this.aal1ShortEn = aal1ShortEn;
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
     * @param availableTcpPorts
     * The availableTcpPorts
     */
    public void setAvailableTcpPorts(ArrayList<Integer> availableTcpPorts) {
        // Stores the caller's list by reference, not a copy. Later changes to that list appear in
        // the serialized body.
        this.availableTcpPorts = availableTcpPorts;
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
     * @param fileSize
     * The fileSize
     */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     *
     * @param fileType
     * The fileType
     */
    public void setFileType(String fileType) {
        this.fileType = fileType;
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
     * @param locationLat
     * The locationLat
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
     * @param poolId
     * The poolId
     */
    public void setPoolId(long poolId) {
        // No range check is made; any long is stored and sent as given.
        this.poolId = poolId;
    }

    /**
     *
     * @param protocol
     * The protocol
     */
    public void setProtocol(String protocol) {
        this.protocol = protocol;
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

    /**
     *
     * @param iPv6
     * The IPv6
     */
    public void setiPv6(Boolean iPv6) {
        this.iPv6 = iPv6;
    }

}
