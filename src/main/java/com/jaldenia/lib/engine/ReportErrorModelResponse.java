/*
 * Holds the single Status string that Gson reads from a JSON response.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * ReportErrorModelResponse to parse Gson Object file
 *
 */
class ReportErrorModelResponse {

    @SerializedName("Status")
    private String status;

    public ReportErrorModelResponse() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
