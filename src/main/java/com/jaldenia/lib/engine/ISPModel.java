/*
 * Holds ISP details that Gson reads from web-service JSON by the SerializedName keys. Its getters
 * are read-only, and keys absent from the JSON leave fields null, or 0 for ipVersion.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * The ISP behind the device's public address, from the hello and netInfo web services.
 */
class ISPModel {

    @SerializedName("Asn")
    private String asn;

    @SerializedName("Comment")
    private String comment;

    @SerializedName("Ip")
    private String ip;

    @SerializedName("IpReverse")
    private String ipReverse;

    /**
     * An int, so a missing key reads as 0 rather than null.
     */
    @SerializedName("IpVersion")
    private int ipVersion;

    /**
     * The mobile ISP id and name are kept apart from Name and are filled only if the JSON carries
     * them.
     */
    @SerializedName("MobileISPId")
    private String mobileISPId;

    @SerializedName("MobileISPName")
    private String mobileISPName;

    @SerializedName("Name")
    private String name;

    public String getAsn() {
        return asn;
    }

    public String getComment() {
        return comment;
    }

    public String getIp() {
        return ip;
    }

    public String getIpReverse() {
        return ipReverse;
    }

    public int getIpVersion() {
        return ipVersion;
    }

    public String getMobileISPId() {
        return mobileISPId;
    }

    public String getMobileISPName() {
        return mobileISPName;
    }

    public String getName() {
        return name;
    }
}
