/*
 * Six strings that callers fill through setters and that Gson reads straight from the fields when
 * writing the request, under their @SerializedName keys; there are no getters. A field never set
 * stays null, and a Gson without serializeNulls leaves it out of the JSON.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the reportError web service.
 */
class ReportErrorModelRequest {

    @SerializedName("type")
    private String type;

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("appPlatform")
    private String appPlatform;

    @SerializedName("appVersion")
    private String appVersion;

    @SerializedName("content")
    private String content;

    @SerializedName("token")
    private String token;

    public void setType(String type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setAppPlatform(String appPlatform) {
        this.appPlatform = appPlatform;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
