package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * This class represents the public data about a test server
 */
public class JaldeniaInfoServer {
    /**
     * Keys are the JSON property names Gson uses. JaldeniaInfoServerPrivate carries the same set, so
     * one payload fits either class. Note the mixed casing of "upLink" and "downLink".
     */
    @SerializedName("serverId")
    private int serverId = 0;

    @SerializedName("name")
    private String name;

    @SerializedName("hostName")
    private String hostName;

    @SerializedName("ip")
    private String ip;

    @SerializedName("ipVersion")
    private int ipVersion;

    @SerializedName("downloadUrl")
    private String downloadUrl;

    @SerializedName("uploadUrl")
    private String uploadUrl;

    @SerializedName("latencyUrl")
    private String latencyUrl;

    /**
     * Stored as a plain int; nothing here limits it to the 0–65535 port range.
     */
    @SerializedName("tcpPort")
    private int tcpPort;

    @SerializedName("upLink")
    private int upLink;

    @SerializedName("downLink")
    private int downLink;

    /**
     * Default empty constructor.
     */
    public JaldeniaInfoServer() {

    }

    /**
     * Default copy constructor.
     */
    public JaldeniaInfoServer(JaldeniaInfoServer nis) {
        // A null argument throws NullPointerException. All fields are primitives or immutable
        // Strings, so the copy is fully independent of the source.
        this.serverId = nis.getServerId();
        this.name = nis.getName();
        this.hostName = nis.getHostName();
        this.ip = nis.getIp();
        this.ipVersion = nis.getIpVersion();
        this.downloadUrl = nis.getDownloadUrl();
        this.uploadUrl = nis.getUploadUrl();
        this.latencyUrl = nis.getLatencyUrl();
        this.tcpPort = nis.getTcpPort();
        this.upLink = nis.getUpLink();
        // A new field must be copied here and in JaldeniaInfoServerPrivate.toPublic too.
        this.downLink = nis.getDownLink();
    }
    ////////////////////
    // API
    ////////////////////

    /**
     * Returns this server's downlink speed.
     *
     * @return This server's downlink speed.
     */
    public int getDownLink() {
        return downLink;
    }

    /**
     * Returns this server's download URL.
     *
     * @return This server's download URL.
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Returns this server's host name.
     *
     * @return This server's host name.
     */
    public String getHostName() {
        return hostName;
    }

    /**
     * Returns this server's IP address.
     *
     * @return This server's IP address.
     */
    public String getIp() {
        return ip;
    }

    /**
     * Returns this server's IP version.
     *
     * @return This server's IP version.
     */
    public int getIpVersion() {
        return ipVersion;
    }

    /**
     * Returns this server's latency URL.
     *
     * @return This server's latency URL.
     */
    public String getLatencyUrl() {
        return latencyUrl;
    }

    /**
     * Returns this server's name.
     *
     * @return This server's name.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns this server's unique identifier.
     *
     * @return This server's unique identifier.
     */
    public int getServerId() {
        return serverId;
    }

    /**
     * Returns this server's TCP port.
     *
     * @return This server's TCP port.
     */
    public int getTcpPort() {
        return tcpPort;
    }

    /**
     * Returns this server's uplink speed.
     *
     * @return This server's uplink speed.
     */
    public int getUpLink() {
        return upLink;
    }

    /**
     * Returns this server's upload URL.
     *
     * @return This server's upload URL.
     */
    public String getUploadUrl() {
        return uploadUrl;
    }

    /**
     * Sets this server's downlink speed.
     *
     * @param downLink This server's downlink speed.
     */
    public void setDownLink(int downLink) {
        // Unlike the JaldeniaInfoPool setters, these setters carry no @hide tag. They assign values
        // unchecked.
        this.downLink = downLink;
    }

    /**
     * Sets this server's download URL.
     *
     * @param downloadUrl This server's download URL.
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Sets this server's host name.
     *
     * @param hostName This server's host name.
     */
    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    /**
     * Sets this server's IP address.
     *
     * @param ip This server's IP address.
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Sets this server's IP version.
     *
     * @param ipVersion This server's IP version.
     */
    public void setIpVersion(int ipVersion) {
        this.ipVersion = ipVersion;
    }

    /**
     * Sets this server's latency URL.
     *
     * @param latencyUrl This server's latency URL.
     */
    public void setLatencyUrl(String latencyUrl) {
        this.latencyUrl = latencyUrl;
    }

    /**
     * Sets this server's name.
     *
     * @param name This server's name.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets this server's unique identifier.
     *
     * @param serverId This server's unique identifier.
     */
    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    /**
     * Sets this server's TCP port.
     *
     * @param tcpPort This server's TCP port.
     */
    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }

    /**
     * Sets this server's uplink speed.
     *
     * @param upLink This server's uplink speed.
     */
    public void setUpLink(int upLink) {
        this.upLink = upLink;
    }

    /**
     * Sets this server's upload URL.
     *
     * @param uploadUrl This server's upload URL.
     */
    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }
}
