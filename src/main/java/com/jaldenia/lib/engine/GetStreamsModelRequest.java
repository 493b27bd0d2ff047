/*
 * Request body for fetching a stream list, which Gson serializes under the key given in each
 * @SerializedName. Callers set the string fields through setters; pageBody, like the others, is
 * just a string, and nothing here parses or validates any field. The detailed flag is the only
 * field with a preset value.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

class GetStreamsModelRequest
{
    @SerializedName("appPlatform") private String appPlatform;
    @SerializedName("appVersion") private String appVersion;
    @SerializedName("os") private String os;
    @SerializedName("osVersion") private String osVersion;
    @SerializedName("pageBody") private String pageBody;
    @SerializedName("player") private String player;
    @SerializedName("playerVersion") private String playerVersion;
    /**
     * Plain string, unlike GetStreamConfigModelRequest, which converts its provider to and from an
     * int.
     */
    @SerializedName("provider") private String provider;
    @SerializedName("scenarioMetadata") private String scenarioMetadata;
    @SerializedName("testMetadata") private String testMetadata;
    @SerializedName("token") private String token;
    /**
     * Starts as true and has no getter or setter, so an instance built through the constructor is
     * serialized with detailed set to true. Gson deserialization sets fields directly and could
     * still overwrite it.
     */
    @SerializedName("detailed") private boolean detailed = true;

    /**
     * Gson calls this no-arg constructor, so the detailed initializer runs; the other fields start
     * null.
     */
    public GetStreamsModelRequest() {
    }

    public String getAppPlatform() {
        return this.appPlatform;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getOs() {
        return this.os;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public String getPageBody() {
        return this.pageBody;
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

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPageBody(String pageBody) {
        this.pageBody = pageBody;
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
