/*
 * Receives the JSON reply to a stream-configuration request through Gson, which matches
 * capitalized keys such as "Status" and "StreamConfig" to these fields by @SerializedName. Nested
 * objects are mapped into IspApiModel and StreamConfigModel. A key missing from the reply leaves
 * its field null, or 0 for IPVersion.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

class GetStreamConfigModelResponse
{
    @SerializedName("DateTime")
    private String dateTime;

    @SerializedName("IspApi")
    private IspApiModel IspApi;

    @SerializedName("Status")
    private String status;

    @SerializedName("StreamConfig")
    private StreamConfigModel streamConfig;

    @SerializedName("IP")
    private String iP;

    /**
     * Primitive int, so a reply without "IPVersion" cannot be told apart from one that sends 0.
     */
    @SerializedName("IPVersion")
    private int iPVersion;

    public GetStreamConfigModelResponse() {
    }

    public String getDateTime() {
        return this.dateTime;
    }

    public IspApiModel getIspApi() {
        return this.IspApi;
    }

    public String getStatus() {
        return this.status;
    }

    public StreamConfigModel getStreamConfig() {
        return this.streamConfig;
    }

    public String getiP() {
        return this.iP;
    }

    public int getiPVersion() {
        return this.iPVersion;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setIspApi(IspApiModel ispApi) {
        this.IspApi = ispApi;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStreamConfig(StreamConfigModel streamConfig) {
        this.streamConfig = streamConfig;
    }

    public void setiP(String iP) {
        this.iP = iP;
    }

    public void setiPVersion(int iPVersion) {
        this.iPVersion = iPVersion;
    }
}
