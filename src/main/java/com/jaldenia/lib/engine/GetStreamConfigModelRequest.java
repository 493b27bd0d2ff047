/*
 * Carries the parameters of a stream-configuration request as a Gson-mapped bean. Each field's
 * @SerializedName fixes its JSON key, so Java field names can change freely, but changing an
 * annotation string changes what is sent. Callers fill the object through setters, and Gson reads
 * the fields directly. The provider field is the only one with logic: it is stored as a string but
 * can also be set and read as an int through a conversion helper, with fixed fallbacks when that
 * conversion throws. Two fields are renamed on the wire: videoProvider goes out as "provider" and
 * videoCode as "code".
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

class GetStreamConfigModelRequest
{
    @SerializedName("appPlatform")
    private String appPlatform;

    @SerializedName("appVersion")
    private String appVersion;

    /**
     * Boxed Boolean, so it has three states: null when never set, then true or false. The int
     * fields below instead start at 0 and are always written as a number.
     */
    @SerializedName("dontSendResult")
    private Boolean dontSendResult;

    @SerializedName("forceIp")
    private String forceIp;

    @SerializedName("hwBrand")
    private String hwBrand;

    @SerializedName("hwModel")
    private String hwModel;

    /**
     * Both address fields and forceIp are plain strings with no format check here, so whatever a
     * setter stores is sent as is.
     */
    @SerializedName("ipv4Address")
    private String ipv4Address;

    @SerializedName("ipv6Address")
    private String ipv6Address;

    @SerializedName("licenseId")
    private String licenseId;

    /**
     * Primitive int, so a request that never calls the setter still sends 0, which cannot be told
     * apart from a real 0.
     */
    @SerializedName("maxResolution")
    private int maxResolution;

    @SerializedName("mobileApn")
    private String mobileApn;

    /**
     * As with maxResolution, an unset mcc or mnc reads as 0.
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

    @SerializedName("player")
    private String player;

    @SerializedName("playerVersion")
    private String playerVersion;

    /**
     * Stored as the provider's string form under the key "provider". The int setter and int getter
     * convert through JaldeniaTestConfigStreamProviderTypePrivateMother on every call, so no int
     * value is cached.
     */
    @SerializedName("provider")
    private String videoProvider;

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
     * Sent under the key "code", not "videoCode".
     */
    @SerializedName("code")
    private String videoCode;

    /**
     * Converts the int with getStringOfType. If that call throws anything, the literal "none" is
     * stored and the exception is not propagated, so a rejected code still leaves a serializable
     * request. Example: an int the helper rejects leaves videoProvider equal to "none".
     */
    public void setVideoProvider(int p) {
        try {
            this.videoProvider = JaldeniaTestConfigStreamProviderTypePrivateMother.getStringOfType(p);
        }
        catch (Exception err) {
            this.videoProvider = "none";
        }
    }

    /**
     * Stores the string as given, including null, with no check that getVideoProvider can convert
     * it back to an int.
     */
    public void setVideoProvider(String p) {
        this.videoProvider = p;
    }

    /**
     * No-arg constructor lets Gson create instances; reference fields start null and int fields
     * start at 0.
     */
    public GetStreamConfigModelRequest() {
    }

    public String getAppPlatform() {
        return this.appPlatform;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public Boolean getDontSendResult() {
        return this.dontSendResult;
    }

    public String getForceIp() {
        return this.forceIp;
    }

    public String getHwBrand() {
        return this.hwBrand;
    }

    public String getHwModel() {
        return this.hwModel;
    }

    public String getIpv4Address() {
        return this.ipv4Address;
    }

    public String getIpv6Address() {
        return this.ipv6Address;
    }

    public String getLicenseId() {
        return this.licenseId;
    }

    public int getMaxResolution() {
        return this.maxResolution;
    }

    public String getMobileApn() {
        return this.mobileApn;
    }

    public int getMobileSimMcc() {
        return this.mobileSimMcc;
    }

    public int getMobileSimMnc() {
        return this.mobileSimMnc;
    }

    public String getMobileSimOperator() {
        return this.mobileSimOperator;
    }

    public String getNetworkMode() {
        return this.networkMode;
    }

    public String getNetworkType() {
        return this.networkType;
    }

    public String getPlayer() {
        return this.player;
    }

    public String getPlayerVersion() {
        return this.playerVersion;
    }

    /**
     * Returns the raw stored string without conversion, whichever setter wrote it.
     */
    public String getProviderString() {
        return this.videoProvider;
    }

    public String getScenarioMetadata() {
        return this.scenarioMetadata;
    }

    public String getTestMetadata() {
        return this.testMetadata;
    }

    public String getTestType() {
        return this.testType;
    }

    public String getToken() {
        return this.token;
    }

    public String getUserCredential() {
        return this.userCredential;
    }

    public String getUserIdentity() {
        return this.userIdentity;
    }

    public String getUuid() {
        return this.uuid;
    }

    public String getVideoCode() {
        return this.videoCode;
    }

    /**
     * Converts the stored string back with getTypeOfString on each call. Any exception from that
     * call is swallowed and 4500 is returned, so this getter never throws from conversion. For a
     * round trip, setVideoProvider(int) followed by this call returns the same int only when both
     * helper directions succeed. After the "none" fallback, the result is whatever getTypeOfString
     * gives for "none", or 4500 if that call throws.
     */
    public int getVideoProvider() {
        int r;

        try {
            r = JaldeniaTestConfigStreamProviderTypePrivateMother.getTypeOfString(this.videoProvider);
        }
        catch (Exception err) {
            r = 4500;
        }

        return r;
    }

    public void setAppPlatform(String appPlatform) {
        this.appPlatform = appPlatform;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDontSendResult(Boolean dontSendResult) {
        this.dontSendResult = dontSendResult;
    }

    public void setForceIp(String forceIp) {
        this.forceIp = forceIp;
    }

    public void setHwBrand(String hwBrand) {
        this.hwBrand = hwBrand;
    }

    public void setHwModel(String hwModel) {
        this.hwModel = hwModel;
    }

    public void setIpv4Address(String ipv4Address) {
        this.ipv4Address = ipv4Address;
    }

    public void setIpv6Address(String ipv6Address) {
        this.ipv6Address = ipv6Address;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public void setMaxResolution(int maxResolution) {
        this.maxResolution = maxResolution;
    }

    public void setMobileApn(String mobileApn) {
        this.mobileApn = mobileApn;
    }

    public void setMobileSimMcc(int mobileSimMcc) {
        this.mobileSimMcc = mobileSimMcc;
    }

    public void setMobileSimMnc(int mobileSimMnc) {
        this.mobileSimMnc = mobileSimMnc;
    }

    public void setMobileSimOperator(String mobileSimOperator) {
        this.mobileSimOperator = mobileSimOperator;
    }

    public void setNetworkMode(String networkMode) {
        this.networkMode = networkMode;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }

    public void setScenarioMetadata(String scenarioMetadata) {
        this.scenarioMetadata = scenarioMetadata;
    }

    public void setTestMetadata(String testMetadata) {
        this.testMetadata = testMetadata;
    }

    public void setTestType(String testType) {
        this.testType = testType;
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

    public void setVideoCode(String videoCode) {
        this.videoCode = videoCode;
    }
}
