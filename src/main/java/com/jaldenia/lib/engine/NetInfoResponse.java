/*
 * Gson target for a response holding a DateTime string plus GeoIp and ISP objects.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

class NetInfoResponse {
    @SerializedName("DateTime")
    private String dateTime;
    /**
     * Starting with empty objects keeps getGeoIP and getIsp non-null when the response omits those
     * keys.
     */
    @SerializedName("GeoIp")
    private GeoIPModel geoIP = new GeoIPModel();
    @SerializedName("ISP")
    private ISPModel iSP = new ISPModel();

    public String getDateTime() {
        return this.dateTime;
    }

    public GeoIPModel getGeoIP() {
        return this.geoIP;
    }

    public ISPModel getIsp() {
        return this.iSP;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setGeoIP(GeoIPModel geoIP) {
        this.geoIP = geoIP;
    }

    public void setiSP(ISPModel iSP) {
        this.iSP = iSP;
    }
}
