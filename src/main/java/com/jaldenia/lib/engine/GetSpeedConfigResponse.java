/*
 * Holds a reply that Gson builds from JSON. Each @SerializedName maps one key (DateTime, IP,
 * IspApi, Pool, ServerList, SpeedConfig, Status or IPVersion) onto a field. The no-args
 * constructor lets Gson create the object before it fills those fields, and the getters and
 * setters then read or replace them.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class GetSpeedConfigResponse {

    @SerializedName("DateTime")
    private String dateTime;

    @SerializedName("IP")
    private String ip;

    /**
     * No args constructor for use in serialization
     *
     */
    public GetSpeedConfigResponse() {
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public IspApiModel getIspApi() {
        return IspApi;
    }

    public void setIspApi(IspApiModel ispApi) {
        IspApi = ispApi;
    }

    /**
     * Declared below the accessors that use it; a Java field is visible across the whole class,
     * and the JSON key comes from the annotation, not from the field's name or position.
     */
    @SerializedName("IspApi")
    private IspApiModel IspApi;

    @SerializedName("Pool")
    private PoolModel pool;

    public PoolModel getPool() {
        return pool;
    }

    public void setPool(PoolModel pool) {
        this.pool = pool;
    }

    /**
     * Starts as an empty list, so when the ServerList key is missing, Gson leaves this list empty
     * rather than null; an explicit JSON null still replaces it.
     */
    @SerializedName("ServerList")
    private List<ServersModel> serverList = new ArrayList<ServersModel>();

    @SerializedName("SpeedConfig")
    private SpeedConfigModel speedConfig;

    @SerializedName("Status")
    private String status;

    /**
     * A primitive int, so a missing IPVersion key leaves 0 rather than null.
     */
    @SerializedName("IPVersion")
    private int iPVersion;

    /**
     * 
     * @return
     *     The ip
     */
    public String getIp() {
        return ip;
    }

    /**
     * 
     * @param ip
     *     The IP
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * 
     * @return
     *     The serverList
     */
    public List<ServersModel> getServerList() {
        return serverList;
    }

    /**
     * 
     * @param serverList
     *     The ServerList
     */
    public void setServerList(List<ServersModel> serverList) {
        // Stores the given reference as is, so passing null here undoes the empty-list default.
        this.serverList = serverList;
    }

    /**
     * 
     * @return
     *     The speedConfig
     */
    public SpeedConfigModel getSpeedConfig() {
        return speedConfig;
    }

    /**
     * 
     * @param speedConfig
     *     The SpeedConfig
     */
    public void setSpeedConfig(SpeedConfigModel speedConfig) {
        this.speedConfig = speedConfig;
    }

    /**
     * 
     * @return
     *     The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * 
     * @param status
     *     The Status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 
     * @return
     *     The iPVersion
     */
    public int getiPVersion() {
        return iPVersion;
    }

    /**
     * 
     * @param iPVersion
     *     The IPVersion
     */
    public void setiPVersion(int iPVersion) {
        this.iPVersion = iPVersion;
    }

}
