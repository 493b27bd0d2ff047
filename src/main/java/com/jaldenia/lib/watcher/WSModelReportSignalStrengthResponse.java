package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

/**
 * Model object received from the signal strength report web service,
 * holding the status and the periodicity for the next payloads
 */
class WSModelReportSignalStrengthResponse {
    @SerializedName("Status")
    private String status;
    /**
     * Stays null when the response carries no Report key, so callers must check it before reading
     * the intervals.
     */
    @SerializedName("Report")
    private WSModelReport mWSModelReport = null;

    public WSModelReportSignalStrengthResponse() {
    }

    public String getStatus() {
        return status;
    }

    public WSModelReport getWSModelReport() {
        return mWSModelReport;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWSModelReport(WSModelReport WSModelReport) {
        this.mWSModelReport = WSModelReport;
    }
}
