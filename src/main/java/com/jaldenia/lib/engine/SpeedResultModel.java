/*
 * Holds one speed-test result as Gson fields, each written under the JSON key in its
 * @SerializedName. The no-argument constructor keeps the initializer defaults. The two-argument
 * constructor copies values from a JaldeniaTestSpeedPrivate result and a JaldeniaTestConfigPrivate
 * config, and divides speed figures by 1000 with integer truncation. It also builds one
 * ServerUsageModel per download server from EngineSingleton's per-server counters, then merges
 * upload counters into those entries by position. It fills the file fields only for config types 8
 * and 9, and the per-server figures reflect whatever the singleton holds when the constructor
 * runs.
 */
package com.jaldenia.lib.engine;

import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class SpeedResultModel {
    @SerializedName("poolId")
    private int poolId = 0;
    /**
     * Starts as "Skip"; the two-argument constructor replaces it with the string that
     * SaveResultModelRequest.getStatusString returns for the result's status code.
     */
    @SerializedName("status")
    private String status = "Skip";
    @SerializedName("downloadSpeedAvg")
    private long downloadSpeedAvg = 0;
    @SerializedName("downloadSpeedMax")
    private long downloadSpeedMax = 0;
    @SerializedName("uploadSpeedAvg")
    private long uploadSpeedAvg = 0;
    @SerializedName("uploadSpeedMax")
    private long uploadSpeedMax = 0;
    @SerializedName("latencyAvg")
    private int latencyAvg = 0;
    @SerializedName("latencyMedian")
    private int latencyMedian = 0;
    @SerializedName("latencyMin")
    private int latencyMin = 0;
    @SerializedName("latencyJitter")
    private int latencyJitter = 0;
    /**
     * Boxed Boolean, so unlike the primitive fields it can be set to null through its setter.
     */
    @SerializedName("poolAutoSelect")
    private Boolean poolAutoSelect = false;
    @SerializedName("downloadDuration")
    private long downloadDuration = 0;
    @SerializedName("uploadDuration")
    private long uploadDuration = 0;
    @SerializedName("uploadCacheDuration")
    private long uploadCacheDuration = 0;
    /**
     * A count of latency samples, not the samples themselves; the constructor stores the list
     * size, or 0 when the list is null or empty.
     */
    @SerializedName("latencySamples")
    private int latencySamples = 0;
    /**
     * Starts as "none" and is overwritten in the two-argument constructor by the latency protocol
     * reported in the result.
     */
    @SerializedName("latencyProtocol")
    private String latencyProtocol = "none";
    /**
     * Has no initializer, so it is null on the no-argument path; the two-argument constructor
     * always sets a list, which is empty when the download per-server array is null or empty.
     */
    @SerializedName("serverUsage")
    private List<ServerUsageModel> serverUsage;
    @SerializedName("downloadConnections")
    private int downloadConnections = 0;
    @SerializedName("uploadConnections")
    private int uploadConnections = 0;
    @SerializedName("downloadCacheDuration")
    private long downloadCacheDuration = 0;
    @SerializedName("downloadConnectionTime")
    private long downloadConnectionTime = 0;
    @SerializedName("uploadConnectionTime")
    private long uploadConnectionTime = 0;
    @SerializedName("downloadHandshakeTime")
    private long downloadHandshakeTime = 0;
    @SerializedName("uploadHandshakeTime")
    private long uploadHandshakeTime = 0;
    /**
     * The SS variants come from getAverageIncludingSlowStart, while downloadSpeedAvg and
     * uploadSpeedAvg come from getAverageExcludingSlowStart; all four are divided by 1000 before
     * being stored.
     */
    @SerializedName("downloadSpeedAvgSS")
    private long downloadSpeedAvgSS = 0;
    @SerializedName("uploadSpeedAvgSS")
    private long uploadSpeedAvgSS = 0;
    /**
     * The three file fields keep their defaults of 0 and "" unless the config type is 8 or 9.
     */
    @SerializedName("fileSize")
    private long fileSize = 0;
    @SerializedName("fileType")
    private String fileType = "";
    @SerializedName("fileUrl")
    private String fileUrl = "";
    /**
     * Unlike the other string fields it has no initializer, so it is null until the two-argument
     * constructor or the setter assigns it.
     */
    @SerializedName("protocol")
    private String protocol;
    /**
     * These loaded-path metrics start at Double.MAX_VALUE rather than 0, so on the no-argument
     * path a reader sees Double.MAX_VALUE for each of them; only the download side has a
     * packet-loss field.
     */
    @SerializedName("downloadPacketLoss")
    private double downloadPacketLoss = Double.MAX_VALUE;
    @SerializedName("downloadLoadedLatency")
    private double downloadLoadedLatency = Double.MAX_VALUE;
    @SerializedName("downloadLoadedJitter")
    private double downloadLoadedJitter = Double.MAX_VALUE;
    @SerializedName("uploadLoadedLatency")
    private double uploadLoadedLatency = Double.MAX_VALUE;
    @SerializedName("uploadLoadedJitter")
    private double uploadLoadedJitter = Double.MAX_VALUE;
    /**
     * Copied unchanged from the result's source port range, with no check that the minimum is
     * below the maximum.
     */
    @SerializedName("sourcePortRangeMin")
    private int sourcePortRangeMin = 0;
    @SerializedName("sourcePortRangeMax")
    private int sourcePortRangeMax = 0;
    /**
     * Raw byte totals from the result, stored without the divide-by-1000 that is applied to the
     * speed fields.
     */
    @SerializedName("downloadBytesTransferred")
    private long downloadBytesTransferred = 0;
    @SerializedName("uploadBytesTransferred")
    private long uploadBytesTransferred = 0;

    public int getPoolId() {
        return poolId;
    }

    public void setPoolId(int poolId) {
        this.poolId = poolId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getDownloadSpeedAvg() {
        return downloadSpeedAvg;
    }

    public void setDownloadSpeedAvg(long downloadSpeedAvg) {
        this.downloadSpeedAvg = downloadSpeedAvg;
    }

    public long getDownloadSpeedMax() {
        return downloadSpeedMax;
    }

    public void setDownloadSpeedMax(long downloadSpeedMax) {
        this.downloadSpeedMax = downloadSpeedMax;
    }

    public long getUploadSpeedAvg() {
        return uploadSpeedAvg;
    }

    public void setUploadSpeedAvg(long uploadSpeedAvg) {
        this.uploadSpeedAvg = uploadSpeedAvg;
    }

    public long getUploadSpeedMax() {
        return uploadSpeedMax;
    }

    public void setUploadSpeedMax(long uploadSpeedMax) {
        this.uploadSpeedMax = uploadSpeedMax;
    }

    public int getLatencyAvg() {
        return latencyAvg;
    }

    public void setLatencyAvg(int latencyAvg) {
        this.latencyAvg = latencyAvg;
    }

    public int getLatencyMedian() {
        return latencyMedian;
    }

    public void setLatencyMedian(int latencyMedian) {
        this.latencyMedian = latencyMedian;
    }

    public int getLatencyMin() {
        return latencyMin;
    }

    public void setLatencyMin(int latencyMin) {
        this.latencyMin = latencyMin;
    }

    public int getLatencyJitter() {
        return latencyJitter;
    }

    public void setLatencyJitter(int latencyJitter) {
        this.latencyJitter = latencyJitter;
    }

    public Boolean getPoolAutoSelect() {
        return poolAutoSelect;
    }

    public void setPoolAutoSelect(Boolean poolAutoSelect) {
        this.poolAutoSelect = poolAutoSelect;
    }

    public long getDownloadDuration() {
        return downloadDuration;
    }

    public void setDownloadDuration(long downloadDuration) {
        this.downloadDuration = downloadDuration;
    }

    public long getUploadDuration() {
        return uploadDuration;
    }

    public void setUploadDuration(long uploadDuration) {
        this.uploadDuration = uploadDuration;
    }

    public long getUploadCacheDuration() {
        return uploadCacheDuration;
    }

    public void setUploadCacheDuration(long uploadCacheDuration) {
        this.uploadCacheDuration = uploadCacheDuration;
    }

    public int getLatencySamples() {
        return latencySamples;
    }

    public void setLatencySamples(int latencySamples) {
        this.latencySamples = latencySamples;
    }

    public String getLatencyProtocol() {
        return latencyProtocol;
    }

    public void setLatencyProtocol(String latencyProtocol) {
        this.latencyProtocol = latencyProtocol;
    }

    public List<ServerUsageModel> getServerUsage() {
        return serverUsage;
    }

    /**
     * Stores the given list reference itself, so later changes made to that list are visible
     * through getServerUsage.
     */
    public void setServerUsage(List<ServerUsageModel> serverUsage) {
        this.serverUsage = serverUsage;
    }

    public int getDownloadConnections() {
        return downloadConnections;
    }

    public void setDownloadConnections(int downloadConnections) {
        this.downloadConnections = downloadConnections;
    }

    public int getUploadConnections() {
        return uploadConnections;
    }

    public void setUploadConnections(int uploadConnections) {
        this.uploadConnections = uploadConnections;
    }

    public long getDownloadCacheDuration() {
        return downloadCacheDuration;
    }

    public void setDownloadCacheDuration(long downloadCacheDuration) {
        this.downloadCacheDuration = downloadCacheDuration;
    }

    public long getDownloadConnectionTime() {
        return downloadConnectionTime;
    }

    public void setDownloadConnectionTime(long downloadConnectionTime) {
        this.downloadConnectionTime = downloadConnectionTime;
    }

    public long getUploadConnectionTime() {
        return uploadConnectionTime;
    }

    public void setUploadConnectionTime(long uploadConnectionTime) {
        this.uploadConnectionTime = uploadConnectionTime;
    }

    public long getDownloadHandshakeTime() {
        return downloadHandshakeTime;
    }

    public void setDownloadHandshakeTime(long downloadHandshakeTime) {
        this.downloadHandshakeTime = downloadHandshakeTime;
    }

    public long getUploadHandshakeTime() {
        return uploadHandshakeTime;
    }

    public void setUploadHandshakeTime(long uploadHandshakeTime) {
        this.uploadHandshakeTime = uploadHandshakeTime;
    }

    public long getDownloadSpeedAvgSS() {
        return downloadSpeedAvgSS;
    }

    public void setDownloadSpeedAvgSS(long downloadSpeedAvgSS) {
        this.downloadSpeedAvgSS = downloadSpeedAvgSS;
    }

    public long getUploadSpeedAvgSS() {
        return uploadSpeedAvgSS;
    }

    public void setUploadSpeedAvgSS(long uploadSpeedAvgSS) {
        this.uploadSpeedAvgSS = uploadSpeedAvgSS;
    }

    public double getUploadLoadedLatency() {
        return uploadLoadedLatency;
    }

    public void setUploadLoadedLatency(double uploadLoadedLatency) {
        this.uploadLoadedLatency = uploadLoadedLatency;
    }

    public double getUploadLoadedJitter() {
        return uploadLoadedJitter;
    }

    public void setUploadLoadedJitter(double uploadLoadedJitter) {
        this.uploadLoadedJitter = uploadLoadedJitter;
    }

    public double getDownloadLoadedLatency() {
        return downloadLoadedLatency;
    }

    public void setDownloadLoadedLatency(double downloadLoadedLatency) {
        this.downloadLoadedLatency = downloadLoadedLatency;
    }

    public double getDownloadLoadedJitter() {
        return downloadLoadedJitter;
    }

    public void setDownloadLoadedJitter(double downloadLoadedJitter) {
        this.downloadLoadedJitter = downloadLoadedJitter;
    }

    public double getDownloadPacketLoss() {
        return downloadPacketLoss;
    }

    public void setDownloadPacketLoss(double downloadPacketLoss) {
        this.downloadPacketLoss = downloadPacketLoss;
    }

    public int getSourcePortRangeMin() {
        return sourcePortRangeMin;
    }

    public void setSourcePortRangeMin(int sourcePortRangeMin) {
        this.sourcePortRangeMin = sourcePortRangeMin;
    }

    public int getSourcePortRangeMax() {
        return sourcePortRangeMax;
    }

    public void setSourcePortRangeMax(int sourcePortRangeMax) {
        this.sourcePortRangeMax = sourcePortRangeMax;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public long getDownloadBytesTransferred() {
        return downloadBytesTransferred;
    }

    public void setDownloadBytesTransferred(long downloadBytesTransferred) {
        this.downloadBytesTransferred = downloadBytesTransferred;
    }

    public long getUploadBytesTransferred() {
        return uploadBytesTransferred;
    }

    public void setUploadBytesTransferred(long uploadBytesTransferred) {
        this.uploadBytesTransferred = uploadBytesTransferred;
    }

    /**
     * Leaves every field at its initializer. Gson uses a no-argument constructor when one exists,
     * so JSON keys that are absent keep these defaults.
     */
    public SpeedResultModel() {
    }

    /**
     * Reads speedResult's pool, download, upload and latency and configModel's speed without null
     * checks, so each must be non-null; the server-usage part reads EngineSingleton's per-server
     * arrays as they stand at this call.
     */
    public SpeedResultModel(JaldeniaTestSpeedPrivate speedResult, JaldeniaTestConfigPrivate configModel) {
        setStatus(SaveResultModelRequest.getStatusString(speedResult.getStatus()));
        setPoolId(speedResult.getPool().getPoolId());
        setPoolAutoSelect(configModel.getSpeed().isPoolIdAuto());
        setSourcePortRangeMin(speedResult.getSourcePortRangeMin());
        setSourcePortRangeMax(speedResult.getSourcePortRangeMax());
        // The protocol comes from the config's requested protocol type, converted by
        // Constants.JaldeniaProtocolTypeToString, not from the measured result.
        setProtocol(Constants.JaldeniaProtocolTypeToString(configModel.getSpeed().getProtocol()));
        setDownloadCacheDuration(speedResult.getDownload().getSlowStartDuration());
        setDownloadConnections(speedResult.getDownload().getThreads());
        setDownloadConnectionTime(speedResult.getDownload().getConnectionTime());
        setDownloadHandshakeTime(speedResult.getDownload().getHandshakeTime());
        // Dividing by 1 leaves the value unchanged, and the long division by 1000 truncates toward
        // zero; for example 12,345,678 becomes 12,345.
        setDownloadSpeedAvgSS(speedResult.getDownload().getAverageIncludingSlowStart() / 1 / 1000);
        // The int cast keeps only the low 32 bits before the value is widened back to long. The
        // stored duration therefore equals the source only while it fits in int range, up to
        // 2,147,483,647.
        setDownloadDuration((int) speedResult.getDownload().getDuration());
        setDownloadSpeedAvg(speedResult.getDownload().getAverageExcludingSlowStart() / 1000);
        setDownloadSpeedMax(speedResult.getDownload().getPeak() / 1000);
        // Packet loss, loaded latency and loaded jitter are copied unscaled and replace the
        // Double.MAX_VALUE defaults.
        setDownloadPacketLoss(speedResult.getDownload().getTcpPacketLoss());
        setDownloadLoadedLatency(speedResult.getDownload().getTcpLoadedLatency());
        setDownloadLoadedJitter(speedResult.getDownload().getTcpLoadedJitter());
        setDownloadBytesTransferred(speedResult.getDownload().getBytesTransferred());
        setUploadCacheDuration(speedResult.getUpload().getSlowStartDuration());
        setUploadConnections(speedResult.getUpload().getThreads());
        setUploadConnectionTime(speedResult.getUpload().getConnectionTime());
        setUploadHandshakeTime(speedResult.getUpload().getHandshakeTime());
        setUploadSpeedAvgSS(speedResult.getUpload().getAverageIncludingSlowStart() / 1 / 1000);
        setUploadDuration((int) speedResult.getUpload().getDuration());
        setUploadSpeedAvg(speedResult.getUpload().getAverageExcludingSlowStart() / 1000);
        setUploadSpeedMax(speedResult.getUpload().getPeak() / 1000);
        setUploadLoadedLatency(speedResult.getUpload().getTcpLoadedLatency());
        setUploadLoadedJitter(speedResult.getUpload().getTcpLoadedJitter());
        setUploadBytesTransferred(speedResult.getUpload().getBytesTransferred());

        setLatencyAvg((int) speedResult.getLatency().getAverage());
        setLatencyMedian((int) speedResult.getLatency().getMedian());
        setLatencyJitter((int) speedResult.getLatency().getJitter());
        setLatencyMin((int) speedResult.getLatency().getMinimum());
        // The null check runs before size() is read, so a null sample list yields 0 instead of an
        // exception.
        if (speedResult.getLatency().getSamples() != null && speedResult.getLatency().getSamples().size() > 0) {
            setLatencySamples(speedResult.getLatency().getSamples().size());
        }
        else {
            setLatencySamples(0);
        }

        setLatencyProtocol(speedResult.getLatency().getProtocol());

        // Entries are created only by the download loop below; the upload loop fills entries that
        // already exist but never adds any.
        List<ServerUsageModel> serverUsage = new ArrayList<>();

        SparseArray<BytesTransferred> bytesTransferred = EngineSingleton.getInstance().getBytesTransferredPerServer();
        if (bytesTransferred != null && bytesTransferred.size() > 0) {
            for (int i=0; i<bytesTransferred.size(); i++) {
                // One entry is appended per download key before it is filled, so after this add
                // the list holds i + 1 entries and index i refers to the entry just created.
                ServerUsageModel serverUsageModel = new ServerUsageModel();
                serverUsage.add(serverUsageModel);
                if (i < serverUsage.size() && bytesTransferred.indexOfKey(bytesTransferred.keyAt(i)) >= 0) {
                    serverUsage.get(i).setServerId(bytesTransferred.get(bytesTransferred.keyAt(i)).getServerId());
                    // Each per-server speed is the calcBitrate result divided by 1000 and then
                    // cast to int. The average and maximum calls differ only in their first and
                    // last arguments.
                    serverUsage.get(i).setDownloadSpeedAvg((int) (bytesTransferred.get(bytesTransferred.keyAt(i)).calcBitrate(1, 1, -1, true) / 1000));
                    serverUsage.get(i).setDownloadSpeedMax((int) (bytesTransferred.get(bytesTransferred.keyAt(i)).calcBitrate(2, 1, -1, false) / 1000));
                    // The byte count is narrowed to int, so totals above 2,147,483,647 are not
                    // stored unchanged.
                    serverUsage.get(i).setDownloadedBytes((int) bytesTransferred.get(bytesTransferred.keyAt(i)).getBytesTransferred());
                }
            }
        }

        // Upload stats are merged into the entries created for the download servers, by index
        bytesTransferred = EngineSingleton.getInstance().getBytesTransferredPerServerUpload();
        if (bytesTransferred != null && bytesTransferred.size() > 0) {
            for (int i=0; i<bytesTransferred.size(); i++) {
                // For example, with 2 download servers and 3 upload servers, upload indexes 0 and
                // 1 fill the two existing entries and index 2 fails the size check. With no
                // download servers, every upload entry is skipped.
                if (i < serverUsage.size() && bytesTransferred.indexOfKey(bytesTransferred.keyAt(i)) >= 0) {
                    // The server ID is overwritten with the upload server's ID at the same
                    // position, so a slot keeps its download ID only when the upload array has no
                    // entry at that index.
                    serverUsage.get(i).setServerId(bytesTransferred.get(bytesTransferred.keyAt(i)).getServerId());
                    serverUsage.get(i).setUploadSpeedAvg((int) (bytesTransferred.get(bytesTransferred.keyAt(i)).calcBitrate(1, 2, -1, true) / 1000));
                    serverUsage.get(i).setUploadSpeedMax((int) (bytesTransferred.get(bytesTransferred.keyAt(i)).calcBitrate(2, 2, -1, false) / 1000));
                    serverUsage.get(i).setUploadedBytes((int) bytesTransferred.get(bytesTransferred.keyAt(i)).getBytesTransferred());
                }
            }
        }

        // For config types 3, 4 and 7, the overall latency figures go on the first entry only, and
        // only when at least one entry exists; the other entries get no latency values here.
        if ((configModel.getType() == 3 || configModel.getType() == 4 || configModel.getType() == 7) && serverUsage.size() > 0) {
            serverUsage.get(0).setLatencyAvg((int) speedResult.getLatency().getAverage());
            serverUsage.get(0).setLatencyJitter((int) speedResult.getLatency().getJitter());
            serverUsage.get(0).setLatencyMin((int) speedResult.getLatency().getMinimum());
        }

        setServerUsage(serverUsage);

        // File model
        if (configModel.getType() == 8) {
            // For type 8, the file type and size come from the config's download settings, not
            // from the measured result.
            setFileType(configModel.getSpeed().getDownload().getFileType());
            setFileSize(configModel.getSpeed().getDownload().getFileSize());
            // fileUrl stays "" when there are no server stats. Otherwise the first entry is cast
            // to JaldeniaTestServerBitrateStatsPrivate, so the list must hold that type.
            if (!speedResult.getDownload().getServersStats().isEmpty()) {
                setFileUrl(((JaldeniaTestServerBitrateStatsPrivate) speedResult.getDownload().getServersStats().get(0)).getServer().getDownloadUrl());
            }
        }

        // Mirrors the type 8 branch using the upload config and the first upload server stat's
        // upload URL, with the same cast requirement and the same empty-list case.
        if (configModel.getType() == 9) {
            setFileType(configModel.getSpeed().getUpload().getFileType());
            setFileSize(configModel.getSpeed().getUpload().getFileSize());
            if (!speedResult.getUpload().getServersStats().isEmpty()) {
                setFileUrl(((JaldeniaTestServerBitrateStatsPrivate) speedResult.getUpload().getServersStats().get(0)).getServer().getUploadUrl());
            }
        }
    }
}
