package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

/**
 * DataUsage object provides information about current sessions and usage
 * networks.
 *
 */
public class JaldeniaWatcherDataUsage {

    /**
     * Negative sentinels for networkType. -1 means no network, and -2 means the type is not
     * available; -2 is the default until setNetworkType runs.
     */
    public final static int NETWORK_TYPE_NO_NETWORK = -1;
    public final static int NETWORK_TYPE_UNKNOWN = -2;

    /**
     * All byte counters start at 0 and are longs, since cumulative byte totals can pass
     * Integer.MAX_VALUE (about 2.1 GB).
     */
    @SerializedName("bytesMobile")
    private long bytesMobile = 0;

    @SerializedName("bytesOther")
    private long bytesOther = 0;

    /**
     * By the getter's comment, this total is received plus sent: 1,000 received and 250 sent give
     * 1,250. Nothing in this class computes or checks that, so whoever sets one of the three must
     * keep them consistent.
     */
    @SerializedName("bytesSinceRebootMobile")
    private long bytesSinceRebootMobile = 0;

    @SerializedName("bytesReceivedSinceRebootMobile")
    private long bytesReceivedSinceRebootMobile = 0;

    @SerializedName("bytesSentSinceRebootMobile")
    private long bytesSentSinceRebootMobile = 0;

    /**
     * The same rule applies to the other-network totals.
     */
    @SerializedName("bytesSinceRebootOther")
    private long bytesSinceRebootOther = 0;

    @SerializedName("bytesReceivedSinceRebootOther")
    private long bytesReceivedSinceRebootOther = 0;

    @SerializedName("bytesSentSinceRebootOther")
    private long bytesSentSinceRebootOther = 0;

    /**
     * Per-refresh values: bytes moved between two refreshes, not running totals.
     */
    @SerializedName("lastBytesReceived")
    private long lastBytesReceived = 0;

    @SerializedName("lastBytesSent")
    private long lastBytesSent = 0;

    @SerializedName("lastBitrate")
    private long lastBitrate = 0;

    /**
     * ispName and networkName default to an empty string rather than null, but the setters and the
     * copy constructor still accept null.
     */
    @SerializedName("ispName")
    private String ispName = "";

    @SerializedName("networkName")
    private String networkName = "";

    @SerializedName("networkType")
    private int networkType = NETWORK_TYPE_UNKNOWN;

    public JaldeniaWatcherDataUsage() {
    }

    /**
     * Every field is a primitive or an immutable String, so this copy is fully independent of ndu.
     * A null ndu throws NullPointerException.
     */
    public JaldeniaWatcherDataUsage(JaldeniaWatcherDataUsage ndu) {
        this.bytesMobile = ndu.getBytesMobile();
        this.bytesOther = ndu.getBytesOther();
        this.bytesSinceRebootMobile = ndu.getBytesSinceRebootMobile();
        this.bytesReceivedSinceRebootMobile = ndu.getBytesReceivedSinceRebootMobile();
        this.bytesSentSinceRebootMobile = ndu.getBytesSentSinceRebootMobile();
        this.bytesSinceRebootOther = ndu.getBytesSinceRebootOther();
        this.bytesReceivedSinceRebootOther = ndu.getBytesReceivedSinceRebootOther();
        this.bytesSentSinceRebootOther = ndu.getBytesSentSinceRebootOther();
        this.lastBytesReceived = ndu.getLastBytesReceived();
        this.lastBytesSent = ndu.getLastBytesSent();
        this.lastBitrate = ndu.getLastBitrate();
        this.ispName = ndu.getIspName();
        this.networkName = ndu.getNetworkName();
        this.networkType = ndu.getNetworkType();
    }

    /**
     * Get bytes used on mobile networks.
     *
     * @return mobile bytes
     */
    public long getBytesMobile() {
        return bytesMobile;
    }

    /**
     * Get bytes used on other networks.
     *
     * @return other bytes
     */
    public long getBytesOther() {
        return bytesOther;
    }

    /**
     * Get mobile bytes received since boot.
     *
     * @return mobile bytes received since boot
     */
    public long getBytesReceivedSinceRebootMobile() {
        return bytesReceivedSinceRebootMobile;
    }

    /**
     * Get other bytes received since boot.
     *
     * @return other bytes received since boot
     */
    public long getBytesReceivedSinceRebootOther() {
        return bytesReceivedSinceRebootOther;
    }

    /**
     * Get mobile bytes sent since boot.
     *
     * @return mobile bytes sent since boot
     */
    public long getBytesSentSinceRebootMobile() {
        return bytesSentSinceRebootMobile;
    }

    /**
     * Get other bytes sent since boot.
     *
     * @return other bytes sent since boot
     */
    public long getBytesSentSinceRebootOther() {
        return bytesSentSinceRebootOther;
    }

    /**
     * Get mobile bytes (rx + tx) since boot.
     *
     * @return mobile bytes since boot
     */
    public long getBytesSinceRebootMobile() {
        return bytesSinceRebootMobile;
    }

    /**
     * Get other bytes (rx + tx) since boot.
     *
     * @return other bytes since boot
     */
    public long getBytesSinceRebootOther() {
        return bytesSinceRebootOther;
    }

    /**
     * Get ISP name.
     *
     * @return isp name
     */
    public String getIspName() {
        return ispName;
    }

    /**
     * Get last bitrate in bps.
     *
     * @return bitrate
     */
    public long getLastBitrate() {
        return lastBitrate;
    }

    /**
     * get bytes received between two refresh.
     *
     * @return bytes received
     */
    public long getLastBytesReceived() {
        return lastBytesReceived;
    }

    /**
     * get bytes sent between two refresh.
     *
     * @return bytes sent
     */
    public long getLastBytesSent() {
        return lastBytesSent;
    }

    /**
     * Provides network name
     *
     * @return network name
     */
    public String getNetworkName() {
        return networkName;
    }

    /**
     * Get the network type. {@value #NETWORK_TYPE_NO_NETWORK} means no
     * data, {@value #NETWORK_TYPE_UNKNOWN} means this information is not available.
     *
     * @return network type
     */
    public int getNetworkType() {
        return networkType;
    }

    // Setters
    /**
     * Set bytes used on mobile networks.
     *
     * @param bytesMobile 
     */
    public void setBytesMobile(long bytesMobile) {
        this.bytesMobile = bytesMobile;
    }

    /**
     * Set bytes used on other networks.
     *
     * @param bytesOther 
     */
    public void setBytesOther(long bytesOther) {
        this.bytesOther = bytesOther;
    }

    /**
     * Set mobile bytes received since reboot.
     *
     * @param bytesReceivedSinceRebootMobile 
     */
    public void setBytesReceivedSinceRebootMobile(long bytesReceivedSinceRebootMobile) {
        this.bytesReceivedSinceRebootMobile = bytesReceivedSinceRebootMobile;
    }

    /**
     * Set other bytes received since reboot.
     *
     * @param bytesReceivedSinceRebootOther 
     */
    public void setBytesReceivedSinceRebootOther(long bytesReceivedSinceRebootOther) {
        this.bytesReceivedSinceRebootOther = bytesReceivedSinceRebootOther;
    }

    /**
     * Set mobile bytes sent since reboot.
     *
     * @param bytesSentSinceRebootMobile 
     */
    public void setBytesSentSinceRebootMobile(long bytesSentSinceRebootMobile) {
        this.bytesSentSinceRebootMobile = bytesSentSinceRebootMobile;
    }

    /**
     * Set other bytes sent since reboot.
     *
     * @param bytesSentSinceRebootOther 
     */
    public void setBytesSentSinceRebootOther(long bytesSentSinceRebootOther) {
        this.bytesSentSinceRebootOther = bytesSentSinceRebootOther;
    }

    /**
     * Set mobile bytes since reboot.
     *
     * @param bytesSinceRebootMobile 
     */
    public void setBytesSinceRebootMobile(long bytesSinceRebootMobile) {
        this.bytesSinceRebootMobile = bytesSinceRebootMobile;
    }

    /**
     * Set other bytes since reboot.
     *
     * @param bytesSinceRebootOther 
     */
    public void setBytesSinceRebootOther(long bytesSinceRebootOther) {
        this.bytesSinceRebootOther = bytesSinceRebootOther;
    }

    /**
     * Set the isp name.
     *
     * @param ispName 
     */
    public void setIspName(String ispName) {
        this.ispName = ispName;
    }

    /**
     * Set last bitrate.
     *
     * @param lastBitrate 
     */
    public void setLastBitrate(long lastBitrate) {
        this.lastBitrate = lastBitrate;
    }

    /**
     * set last bytes received at the previous refresh.
     *
     * @param lastBytesReceived 
     */
    public void setLastBytesReceived(long lastBytesReceived) {
        this.lastBytesReceived = lastBytesReceived;
    }

    /**
     * set last bytes sent at the previous refresh.
     *
     * @param lastBytesSent 
     */
    public void setLastBytesSent(long lastBytesSent) {
        this.lastBytesSent = lastBytesSent;
    }

    /**
     * Set the network name.
     *
     * @param networkName 
     */
    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    /**
     * Define the type of the current datausage network type.
     *
     * @param networkType Can be {@value #NETWORK_TYPE_UNKNOWN} if this information 
     * is not available.
     */
    public void setNetworkType(int networkType) {
        // No range check, so any int is stored, including values other than the two constants.
        this.networkType = networkType;
    }

}
