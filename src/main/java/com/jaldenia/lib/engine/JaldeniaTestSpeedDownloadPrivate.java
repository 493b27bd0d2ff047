/*
 * Gson fills this download measurement through the no-argument constructor, so keys missing from
 * the JSON keep the constructor's values. The copy constructor copies every serialized figure and
 * rebuilds each list element through that element's copy constructor. toPublic sets each figure on
 * a new public object one by one and maps every list element through the element's own toPublic.
 * connectionId has no field on the public side and is left behind.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Internal, package-private counterpart of JaldeniaTestSpeedDownload, turned into the public form by
 * toPublic. It has the same JSON keys and defaults, plus connectionId.
 */
class JaldeniaTestSpeedDownloadPrivate implements JaldeniaTestBitrateStatsPrivate {
    @SerializedName("threads")
    private int threads;
    @SerializedName("duration")
    private long duration;
    @SerializedName("slowStartDuration")
    private long slowStartDuration;
    @SerializedName("connectionTime")
    private long connectionTime;
    @SerializedName("handshakeTime")
    private long handshakeTime;
    @SerializedName("averageExcludingSlowStart")
    private long averageExcludingSlowStart;
    @SerializedName("averageIncludingSlowStart")
    private long averageIncludingSlowStart;
    @SerializedName("peak")
    private long peak;
    /**
     * Like the public form, the TCP figures start at Double.MAX_VALUE. toPublic copies them raw,
     * so a value never set arrives in the public object as Double.MAX_VALUE.
     */
    @SerializedName("tcpPacketLoss")
    private double tcpPacketLoss;
    @SerializedName("tcpLoadedLatency")
    private double tcpLoadedLatency;
    @SerializedName("tcpLoadedJitter")
    private double tcpLoadedJitter;
    @SerializedName("bytesTransferred")
    private long bytesTransferred;
    private String connectionId;
    /**
     * Holds the private sample type. Converting to the public form needs each element's toPublic,
     * not a plain list copy.
     */
    @SerializedName("samples")
    private List<JaldeniaTestBitrateSamplePrivate> samples;
    @SerializedName("serversStats")
    private List<JaldeniaTestServerBitrateStatsPrivate> serversStats;

    /**
     * Sets the same values as the public no-argument constructor, field for field, so toPublic on
     * a default instance yields an object equal in content to a fresh JaldeniaTestSpeedDownload.
     */
    public JaldeniaTestSpeedDownloadPrivate() {
        this.threads = 0;
        this.duration = 0L;
        this.slowStartDuration = 0L;
        this.connectionTime = 0L;
        this.handshakeTime = 0L;
        this.averageExcludingSlowStart = 0L;
        this.averageIncludingSlowStart = 0L;
        this.peak = 0L;
        this.tcpPacketLoss = Double.MAX_VALUE;
        this.tcpLoadedLatency = Double.MAX_VALUE;
        this.tcpLoadedJitter = Double.MAX_VALUE;
        this.bytesTransferred = 0L;
        this.samples = new ArrayList();
        this.serversStats = new ArrayList();
    }

    /**
     * Requires a non-null source. The default assignments run first and the source's values then
     * overwrite the scalars. Each list element is rebuilt with its own copy constructor, so the
     * two objects share no list.
     */
    public JaldeniaTestSpeedDownloadPrivate(JaldeniaTestSpeedDownloadPrivate jaldeniaTestSpeedDownloadPrivate) {
        this.threads = 0;
        this.duration = 0L;
        this.slowStartDuration = 0L;
        this.connectionTime = 0L;
        this.handshakeTime = 0L;
        this.averageExcludingSlowStart = 0L;
        this.averageIncludingSlowStart = 0L;
        this.peak = 0L;
        this.tcpPacketLoss = Double.MAX_VALUE;
        this.tcpLoadedLatency = Double.MAX_VALUE;
        this.tcpLoadedJitter = Double.MAX_VALUE;
        this.bytesTransferred = 0L;
        this.samples = new ArrayList();
        this.serversStats = new ArrayList();
        this.threads = jaldeniaTestSpeedDownloadPrivate.getThreads();
        this.duration = jaldeniaTestSpeedDownloadPrivate.getDuration();
        this.slowStartDuration = jaldeniaTestSpeedDownloadPrivate.getSlowStartDuration();
        this.connectionTime = jaldeniaTestSpeedDownloadPrivate.getConnectionTime();
        this.handshakeTime = jaldeniaTestSpeedDownloadPrivate.getHandshakeTime();
        this.averageExcludingSlowStart = jaldeniaTestSpeedDownloadPrivate.getAverageExcludingSlowStart();
        this.averageIncludingSlowStart = jaldeniaTestSpeedDownloadPrivate.getAverageIncludingSlowStart();
        this.peak = jaldeniaTestSpeedDownloadPrivate.getPeak();
        this.tcpPacketLoss = jaldeniaTestSpeedDownloadPrivate.getTcpPacketLoss();
        this.tcpLoadedLatency = jaldeniaTestSpeedDownloadPrivate.getTcpLoadedLatency();
        this.tcpLoadedJitter = jaldeniaTestSpeedDownloadPrivate.getTcpLoadedJitter();
        this.bytesTransferred = jaldeniaTestSpeedDownloadPrivate.getBytesTransferred();
        // A null source list becomes null here. Otherwise each element is copied, in order, into
        // the list created above.
        if (jaldeniaTestSpeedDownloadPrivate.getSamples() != null) {
            for (int i = 0; i < jaldeniaTestSpeedDownloadPrivate.getSamples().size(); i++) {
                this.samples.add(new JaldeniaTestBitrateSamplePrivate(jaldeniaTestSpeedDownloadPrivate.getSamples().get(i)));
            }
        } else {
            this.samples = null;
        }
        if (jaldeniaTestSpeedDownloadPrivate.getServersStats() != null) {
            for (int i2 = 0; i2 < jaldeniaTestSpeedDownloadPrivate.getServersStats().size(); i2++) {
                this.serversStats.add(new JaldeniaTestServerBitrateStatsPrivate(jaldeniaTestSpeedDownloadPrivate.getServersStats().get(i2)));
            }
            // Returns early so that the null assignment below runs only when the source has no
            // server-stats list.
            return;
        }
        this.serversStats = null;
    }

    public long getAverageExcludingSlowStart() {
        return this.averageExcludingSlowStart;
    }

    public long getAverageIncludingSlowStart() {
        return this.averageIncludingSlowStart;
    }

    public long getBytesTransferred() {
        return this.bytesTransferred;
    }

    public String getConnectionId() {
        return this.connectionId;
    }

    public long getConnectionTime() {
        return this.connectionTime;
    }

    public long getDuration() {
        return this.duration;
    }

    public long getHandshakeTime() {
        return this.handshakeTime;
    }

    public long getPeak() {
        return this.peak;
    }

    public List<JaldeniaTestBitrateSamplePrivate> getSamples() {
        return this.samples;
    }

    public List<JaldeniaTestServerBitrateStatsPrivate> getServersStats() {
        return this.serversStats;
    }

    public long getSlowStartDuration() {
        return this.slowStartDuration;
    }

    public double getTcpLoadedJitter() {
        return this.tcpLoadedJitter;
    }

    public double getTcpLoadedLatency() {
        return this.tcpLoadedLatency;
    }

    public double getTcpPacketLoss() {
        return this.tcpPacketLoss;
    }

    public int getThreads() {
        return this.threads;
    }

    public void setAverageExcludingSlowStart(long averageExcludingSlowStart) {
        this.averageExcludingSlowStart = averageExcludingSlowStart;
    }

    public void setAverageIncludingSlowStart(long averageIncludingSlowStart) {
        this.averageIncludingSlowStart = averageIncludingSlowStart;
    }

    public void setBytesTransferred(long bytesTransferred) {
        this.bytesTransferred = bytesTransferred;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public void setConnectionTime(long connectionTime) {
        this.connectionTime = connectionTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHandshakeTime(long handshakeTime) {
        this.handshakeTime = handshakeTime;
    }

    public void setPeak(long peak) {
        this.peak = peak;
    }

    public void setSamples(List<JaldeniaTestBitrateSamplePrivate> samples) {
        this.samples = samples;
    }

    public void setServersStats(List<JaldeniaTestServerBitrateStatsPrivate> serversStats) {
        this.serversStats = serversStats;
    }

    public void setSlowStartDuration(long slowStartDuration) {
        this.slowStartDuration = slowStartDuration;
    }

    public void setTcpLoadedJitter(double tcpLoadedJitter) {
        this.tcpLoadedJitter = tcpLoadedJitter;
    }

    public void setTcpLoadedLatency(double tcpLoadedLatency) {
        this.tcpLoadedLatency = tcpLoadedLatency;
    }

    public void setTcpPacketLoss(double tcpPacketLoss) {
        this.tcpPacketLoss = tcpPacketLoss;
    }

    public void setThreads(int threads) {
        this.threads = threads;
    }

    /**
     * Holds this object's monitor while reading, so two toPublic calls on the same instance do not
     * interleave. Scalars are copied by setter. Each list is rebuilt by calling toPublic on every
     * element, in order, into a new list owned by the result.
     */
    public synchronized JaldeniaTestSpeedDownload toPublic() {
        JaldeniaTestSpeedDownload jaldeniaTestSpeedDownload;
        jaldeniaTestSpeedDownload = new JaldeniaTestSpeedDownload();
        jaldeniaTestSpeedDownload.setThreads(getThreads());
        jaldeniaTestSpeedDownload.setDuration(getDuration());
        jaldeniaTestSpeedDownload.setSlowStartDuration(getSlowStartDuration());
        jaldeniaTestSpeedDownload.setConnectionTime(getConnectionTime());
        jaldeniaTestSpeedDownload.setHandshakeTime(getHandshakeTime());
        jaldeniaTestSpeedDownload.setAverageExcludingSlowStart(getAverageExcludingSlowStart());
        jaldeniaTestSpeedDownload.setAverageIncludingSlowStart(getAverageIncludingSlowStart());
        jaldeniaTestSpeedDownload.setPeak(getPeak());
        jaldeniaTestSpeedDownload.setTcpPacketLoss(getTcpPacketLoss());
        jaldeniaTestSpeedDownload.setTcpLoadedLatency(getTcpLoadedLatency());
        jaldeniaTestSpeedDownload.setTcpLoadedJitter(getTcpLoadedJitter());
        jaldeniaTestSpeedDownload.setBytesTransferred(getBytesTransferred());
        // A null list stays null in the result, while an empty list becomes a new empty list. For
        // example, 2 samples give a new list holding their 2 public forms in the same positions.
        if (getSamples() != null) {
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < getSamples().size(); i++) {
                arrayList.add(getSamples().get(i).toPublic());
            }
            jaldeniaTestSpeedDownload.setSamples(arrayList);
        } else {
            jaldeniaTestSpeedDownload.setSamples(null);
        }
        if (getServersStats() != null) {
            ArrayList arrayList2 = new ArrayList();
            for (int i2 = 0; i2 < getServersStats().size(); i2++) {
                arrayList2.add(getServersStats().get(i2).toPublic());
            }
            jaldeniaTestSpeedDownload.setServersStats(arrayList2);
        } else {
            jaldeniaTestSpeedDownload.setServersStats(null);
        }
        // The returned object shares no list with this one, so later edits to either side's lists
        // do not reach the other.
        return jaldeniaTestSpeedDownload;
    }
}
