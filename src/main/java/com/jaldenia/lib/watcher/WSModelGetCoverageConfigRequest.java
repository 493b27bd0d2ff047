/*
 * Request body for the coverage configuration call: callers fill the fields through the setters,
 * and Gson writes each one under its annotated camelCase key. The five string fields start as
 * null, while serviceMode is a primitive int that starts at 0 and so appears in the JSON even when
 * never set.
 */
package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

/**
 * Payload object sent to the coverage configuration web service,
 * allowing to request the coverage configuration
 */
class WSModelGetCoverageConfigRequest {
    @SerializedName("engineVersion")
    private String engineVersion;
    @SerializedName("metadata")
    private String metadata;
    @SerializedName("osVersion")
    private String osVersion;
    /**
     * Any int is accepted; the class does not restrict which mode numbers are valid.
     */
    @SerializedName("serviceMode")
    private int serviceMode;
    @SerializedName("token")
    private String token;
    @SerializedName("uuid")
    private String uuid;

    public WSModelGetCoverageConfigRequest() { }

    public String getEngineVersion() {
        return engineVersion;
    }

    public String getMetadata() {
        return metadata;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public int getServiceMode() {
        return serviceMode;
    }

    public String getToken() {
        return token;
    }

    public String getUuid() {
        return uuid;
    }

    public void setEngineVersion(String engineVersion) {
        this.engineVersion = engineVersion;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setServiceMode(int serviceMode) {
        this.serviceMode = serviceMode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
