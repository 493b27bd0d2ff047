package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Reply parsed by Gson. Keys here are PascalCase ("Status", "IP"), unlike the camelCase request. A
 * key missing from the reply leaves its field null, or 0 for iPVersion.
 */
class GetBrowseConfigModelResponse {

    @SerializedName("BrowseConfig")
    private BrowseConfigModel browseConfig;

    @SerializedName("DateTime")
    private String dateTime;

    /**
     * The field name mirrors the key's capitalisation, but only the annotation string matters to
     * Gson.
     */
    @SerializedName("IspApi")
    private IspApiModel IspApi;

    @SerializedName("Status")
    private String status;

    @SerializedName("IP")
    private String iP;

    /**
     * Primitive, so a missing "IPVersion" reads as 0 and cannot be told apart from an explicit 0.
     */
    @SerializedName("IPVersion")
    private int iPVersion;

    /**
     * No args constructor for use in serialization
     *
     */
    public GetBrowseConfigModelResponse() {
    }

    /**
     *
     * @return
     * The browseConfig
     */
    public BrowseConfigModel getBrowseConfig() {
        return browseConfig;
    }

    /**
     *
     * @return
     * The dateTime
     */
    public String getDateTime() {
        return dateTime;
    }

    /**
     *
     * @return
     * The IspApi
     */
    public IspApiModel getIspApi() {
        return IspApi;
    }

    /**
     *
     * @return
     * The status
     */
    public String getStatus() {
        return status;
    }

    /**
     *
     * @return
     * The iP
     */
    public String getiP() {
        return iP;
    }

    /**
     *
     * @return
     * The iPVersion
     */
    public int getiPVersion() {
        return iPVersion;
    }

    /**
     *
     * @param browseConfig
     * The browseConfig
     */
    public void setBrowseConfig(BrowseConfigModel browseConfig) {
        this.browseConfig = browseConfig;
    }

    /**
     *
     * @param dateTime
     * The dateTime
     */
    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     *
     * @param IspApi
     * The IspApi
     */
    public void setIspApi(IspApiModel IspApi) {
        this.IspApi = IspApi;
    }

    /**
     *
     * @param status
     * The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     *
     * @param iP
     * The iP
     */
    public void setiP(String iP) {
        this.iP = iP;
    }

    /**
     *
     * @param iPVersion
     * The iPVersion
     */
    public void setiPVersion(int iPVersion) {
        this.iPVersion = iPVersion;
    }

}
