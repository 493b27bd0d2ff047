/*
 * Describes one HTTP call, with URL, method, headers, body text and timeout, as Gson reads it
 * through the capitalized JSON keys, and exposes it through plain getters and setters.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class UrlCallModel {

    @SerializedName("Headers")
    private HashMap<String, String> Headers;

    @SerializedName("Method")
    private String Method;

    @SerializedName("Payload")
    private String Payload;

    @SerializedName("Timeout")
    private int Timeout;

    @SerializedName("Url")
    private String Url;

    public HashMap<String, String> getHeaders() {
        return Headers;
    }

    public String getMethod() {
        return Method;
    }

    public String getPayload() {
        return Payload;
    }

    public int getTimeout() {
        return Timeout;
    }

    public String getUrl() {
        return Url;
    }

    public void setHeaders(HashMap<String, String> headers) {
        Headers = headers;
    }

    public void setMethod(String method) {
        Method = method;
    }

    public void setPayload(String payload) {
        Payload = payload;
    }

    public void setTimeout(int timeout) {
        Timeout = timeout;
    }

    public void setUrl(String url) {
        Url = url;
    }

}
