/*
 * Holds speed-test settings that Gson reads from JSON. The SerializedName annotations map the
 * capitalised keys ConnectionTimeout, Download, IOTimeout, Latency and Upload onto these fields,
 * and the Download, Latency and Upload sections become their own model objects.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

class SpeedConfigModel {
    @SerializedName("ConnectionTimeout")
    private int connectionTimeout;
    @SerializedName("Download")
    private DownloadModel download;
    @SerializedName("IOTimeout")
    private int iOTimeout;
    @SerializedName("Latency")
    private LatencyModel latency;
    @SerializedName("Upload")
    private UploadModel upload;

    /**
     * Gson can build the object through this no-argument constructor; keys missing from the JSON
     * leave the int fields at 0 and the section models null.
     */
    public SpeedConfigModel() {
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public DownloadModel getDownload() {
        return download;
    }

    public LatencyModel getLatency() {
        return latency;
    }

    public UploadModel getUpload() {
        return upload;
    }

    public int getiOTimeout() {
        return iOTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setDownload(DownloadModel downloadModel) {
        this.download = downloadModel;
    }

    public void setLatency(LatencyModel latencyModel) {
        this.latency = latencyModel;
    }

    public void setUpload(UploadModel uploadModel) {
        this.upload = uploadModel;
    }

    public void setiOTimeout(int iOTimeout) {
        this.iOTimeout = iOTimeout;
    }
}
