/*
 * Holds one test server's details as parsed by Gson, using the same keys as JaldeniaInfoServer,
 * and produces that public type through toPublic. The copy constructor and toPublic each move all
 * eleven fields, one by one, into a new object. Only toPublic is synchronized; the accessors work
 * on the fields directly.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Package-internal twin of JaldeniaInfoServer with identical JSON keys; toPublic produces the public
 * form.
 */
class JaldeniaInfoServerPrivate {
    /**
     * These keys must match JaldeniaInfoServer's for one payload to fit both types. "upLink" and
     * "downLink" have an inner capital L, so a payload that writes "uplink" leaves the field at 0.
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

    @SerializedName("tcpPort")
    private int tcpPort;

    @SerializedName("upLink")
    private int upLink;

    @SerializedName("downLink")
    private int downLink;

    /**
     * Gson can build instances through this constructor, so absent keys leave serverId, ipVersion,
     * tcpPort, upLink and downLink at 0 and the strings null.
     */
    public JaldeniaInfoServerPrivate() {

    }

    /**
     * String fields are copied as shared references, which has no side effect since strings are
     * immutable. A null argument throws NullPointerException. A new field needs a line here and in
     * toPublic.
     */
    public JaldeniaInfoServerPrivate(JaldeniaInfoServerPrivate nisp) {
        this.serverId = nisp.getServerId();
        this.name = nisp.getName();
        this.hostName = nisp.getHostName();
        this.ip = nisp.getIp();
        this.ipVersion = nisp.getIpVersion();
        this.downloadUrl = nisp.getDownloadUrl();
        this.uploadUrl = nisp.getUploadUrl();
        this.latencyUrl = nisp.getLatencyUrl();
        this.tcpPort = nisp.getTcpPort();
        this.upLink = nisp.getUpLink();
        this.downLink = nisp.getDownLink();
    }
    ////////////////////
    // API
    ////////////////////

    public int getDownLink() {
        return downLink;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getHostName() {
        return hostName;
    }

    public String getIp() {
        return ip;
    }

    public int getIpVersion() {
        return ipVersion;
    }

    public String getLatencyUrl() {
        return latencyUrl;
    }

    public String getName() {
        return name;
    }

    public int getServerId() {
        return serverId;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public int getUpLink() {
        return upLink;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setDownLink(int downLink) {
        this.downLink = downLink;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * No check ties ipVersion to the ip string or limits tcpPort to a port range. For example,
     * setTcpPort(70000) is stored, and toPublic passes it on unchanged.
     */
    public void setIpVersion(int ipVersion) {
        this.ipVersion = ipVersion;
    }

    public void setLatencyUrl(String latencyUrl) {
        this.latencyUrl = latencyUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }

    public void setUpLink(int upLink) {
        this.upLink = upLink;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    /**
     * Synchronized on this instance only; the setters take no lock. Each call returns a new
     * JaldeniaInfoServer that later changes here do not affect. A field missing from this list
     * reaches the public object as 0 or null.
     */
    public synchronized JaldeniaInfoServer toPublic() {
        JaldeniaInfoServer ret = new JaldeniaInfoServer();

        ret.setServerId(getServerId());
        ret.setName(getName());
        ret.setHostName(getHostName());
        ret.setIp(getIp());
        ret.setIpVersion(getIpVersion());
        ret.setDownloadUrl(getDownloadUrl());
        ret.setUploadUrl(getUploadUrl());
        ret.setLatencyUrl(getLatencyUrl());
        ret.setTcpPort(getTcpPort());
        ret.setUpLink(getUpLink());
        ret.setDownLink(getDownLink());

        return ret;
    }
}
