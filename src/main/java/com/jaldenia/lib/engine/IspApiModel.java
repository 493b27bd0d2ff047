/*
 * Holds the ISP API block of a test configuration, which Gson fills by the SerializedName keys.
 * The start and end calls are nested objects parsed into UrlCallModel. Missing keys leave strings
 * and objects null and ints 0.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * The ISP API that a test calls at its start and end, from the test configuration.
 */
class IspApiModel {

    @SerializedName("ApiSpec")
    private String apiSpec;

    @SerializedName("Ipv4")
    private String ipv4;

    @SerializedName("Ipv6")
    private String ipv6;

    @SerializedName("ApiAuthStatus")
    private String apiAuthStatus;

    /**
     * Both int fields read as 0 when absent, which cannot be told apart from a real 0.
     */
    @SerializedName("ApiAuthStatusCode")
    private int apiAuthStatusCode;

    @SerializedName("IpApiAuthError")
    private String ipApiAuthError;

    @SerializedName("ApiAuthTime")
    private int apiAuthTime;

    /**
     * Null when the JSON has no such object, so callers must check both calls before use.
     */
    @SerializedName("ApiStartCall")
    private UrlCallModel apiStartCall;

    @SerializedName("ApiEndCall")
    private UrlCallModel apiEndCall;

    public String getApiSpec() {
        return apiSpec;
    }

    public String getIpv4() {
        return ipv4;
    }

    public String getIpv6() {
        return ipv6;
    }

    public String getApiAuthStatus() {
        return apiAuthStatus;
    }

    public int getApiAuthStatusCode() {
        return apiAuthStatusCode;
    }

    public String getIpApiAuthError() {
        return ipApiAuthError;
    }

    public int getApiAuthTime() {
        return apiAuthTime;
    }

    public UrlCallModel getApiStartCall() {
        return apiStartCall;
    }

    public UrlCallModel getApiEndCall() {
        return apiEndCall;
    }
}
