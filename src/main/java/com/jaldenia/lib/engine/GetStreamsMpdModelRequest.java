/*
 * Request body for fetching streams from an MPD, which Gson maps to the key in each
 * @SerializedName. It has the same identifying fields as GetStreamsModelRequest, but sends an
 * "mpd" string where that class sends "pageBody", and it has no "detailed" flag. All fields are
 * strings left null until a setter runs, and none is checked or transformed here.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

class GetStreamsMpdModelRequest {

    @SerializedName("appPlatform") private String appPlatform;
    @SerializedName("appVersion") private String appVersion;
    /**
     * Carried as one opaque string; this class never parses it.
     */
    @SerializedName("mpd") private String mpd;
    @SerializedName("os") private String os;
    @SerializedName("osVersion") private String osVersion;
    @SerializedName("player") private String player;
    @SerializedName("playerVersion") private String playerVersion;
    /**
     * Plain string as in GetStreamsModelRequest, with no int conversion.
     */
    @SerializedName("provider") private String provider;
    @SerializedName("scenarioMetadata") private String scenarioMetadata;
    @SerializedName("testMetadata") private String testMetadata;
    @SerializedName("token") private String token;

    /**
     * Needed by Gson to create instances; all fields start null.
     */
    public GetStreamsMpdModelRequest() {
    }

    public String getAppPlatform() {
        return this.appPlatform;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getMpd() {
        return this.mpd;
    }

    public String getOs() {
        return this.os;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public String getPlayer() {
        return this.player;
    }

    public String getPlayerVersion() {
        return this.playerVersion;
    }

    public String getProvider() {
        return this.provider;
    }

    public String getScenarioMetadata() {
        return this.scenarioMetadata;
    }

    public String getTestMetadata() {
        return this.testMetadata;
    }

    public String getToken() {
        return this.token;
    }

    public void setAppPlatform(String appPlatform) {
        this.appPlatform = appPlatform;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setMpd(String mpd) {
        this.mpd = mpd;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setScenarioMetadata(String scenarioMetadata) {
        this.scenarioMetadata = scenarioMetadata;
    }

    public void setTestMetadata(String testMetadata) {
        this.testMetadata = testMetadata;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
