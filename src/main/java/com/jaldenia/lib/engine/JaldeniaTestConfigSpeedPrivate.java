/*
 * Collects the engine-side speed test settings: pool id, pool IP version, protocol and the TCP
 * info request permission, each with an auto flag, plus nested download, upload and latency parts.
 * It can be built from the public speed config or from another private one. In both cases each
 * nested part is replaced by a new object made with that part's copy constructor. toPublic walks
 * the same structure back, copying the flat fields and converting each nested part with its own
 * toPublic.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

class JaldeniaTestConfigSpeedPrivate {
    /**
     * Pool id
     */
    @SerializedName("poolIdAuto")
    private boolean poolIdAuto = true;
    /**
     * Gson runs the no-argument constructor, so keys missing from the JSON keep these
     * initializers: poolId 0, poolIpVersion 0, protocol 4000 and true for each flag and for
     * allowTcpInfoRequest.
     */
    @SerializedName("poolId")
    private long poolId = 0;

    /**
     * IP Version
     */
    @SerializedName("poolIpVersionAuto")
    private boolean poolIpVersionAuto = true;
    @SerializedName("poolIpVersion")
    private short poolIpVersion = 0;

    /**
     * Protocol
     */
    @SerializedName("protocolAuto")
    private boolean protocolAuto = true;
    @SerializedName("protocol")
    private int protocol = 4000;

    /**
     * Config share
     */
    @SerializedName("allowTcpInfoRequestAuto")
    private boolean allowTcpInfoRequestAuto = true;
    @SerializedName("allowTcpInfoRequest")
    private boolean allowTcpInfoRequest = true;

    /**
     * Objects
     */
    @SerializedName("download")
    private JaldeniaTestConfigSpeedDownloadPrivate download = new JaldeniaTestConfigSpeedDownloadPrivate();

    @SerializedName("upload")
    private JaldeniaTestConfigSpeedUploadPrivate upload = new JaldeniaTestConfigSpeedUploadPrivate();

    /**
     * On a newly constructed object the three nested getters never return null; they return these
     * default instances until a setter replaces them.
     */
    @SerializedName("latency")
    private JaldeniaTestConfigSpeedLatencyPrivate latency = new JaldeniaTestConfigSpeedLatencyPrivate();

    /**
     * Constructor without parameters
     */
    public JaldeniaTestConfigSpeedPrivate() {
    }
    
    /**
     * Copy constructor
     */
    public JaldeniaTestConfigSpeedPrivate(JaldeniaTestConfigSpeed ntcs) {
        // Flat values and their flags are copied exactly as the source holds them. A null source
        // throws NullPointerException at the first getter call.
        this.poolIdAuto = ntcs.isPoolIdAuto();
        this.poolId = ntcs.getPoolId();
        this.poolIpVersionAuto = ntcs.isPoolIpVersionAuto();
        this.poolIpVersion = ntcs.getPoolIpVersion();
        this.protocolAuto = ntcs.isProtocolAuto();
        this.protocol = ntcs.getProtocol();
        this.allowTcpInfoRequestAuto = ntcs.isAllowTcpInfoRequestAuto();
        this.allowTcpInfoRequest = ntcs.isAllowTcpInfoRequest();

        // New nested objects are built instead of keeping the source's references, so this object
        // never holds the same download, upload or latency instance as the public source.
        this.download = new JaldeniaTestConfigSpeedDownloadPrivate(ntcs.getDownload());
        this.upload = new JaldeniaTestConfigSpeedUploadPrivate(ntcs.getUpload());
        this.latency = new JaldeniaTestConfigSpeedLatencyPrivate(ntcs.getLatency());
    }

    /**
     * Copy constructor
     */
    public JaldeniaTestConfigSpeedPrivate(JaldeniaTestConfigSpeedPrivate ntcsp) {
        this.poolIdAuto = ntcsp.isPoolIdAuto();
        this.poolId = ntcsp.getPoolId();
        this.poolIpVersionAuto = ntcsp.isPoolIpVersionAuto();
        this.poolIpVersion = ntcsp.getPoolIpVersion();
        this.protocolAuto = ntcsp.isProtocolAuto();
        this.protocol = ntcsp.getProtocol();
        this.allowTcpInfoRequestAuto = ntcsp.isAllowTcpInfoRequestAuto();
        this.allowTcpInfoRequest = ntcsp.isAllowTcpInfoRequest();

        // Does the same rebuild from another private instance. The upload and latency copy
        // constructors copy only primitives and a String, so editing one object's upload or
        // latency settings leaves the other's alone.
        this.download = new JaldeniaTestConfigSpeedDownloadPrivate(ntcsp.getDownload());
        this.upload = new JaldeniaTestConfigSpeedUploadPrivate(ntcsp.getUpload());
        this.latency = new JaldeniaTestConfigSpeedLatencyPrivate(ntcsp.getLatency());
    }
    
    /**
     * Objects
     */
    public JaldeniaTestConfigSpeedDownloadPrivate getDownload() {
        // Returns the live nested object, not a copy, so changes made through the returned
        // reference change this configuration.
        return this.download;
    }
    public JaldeniaTestConfigSpeedLatencyPrivate getLatency() {
        return this.latency;
    }
    public JaldeniaTestConfigSpeedUploadPrivate getUpload() {
        return this.upload;
    }
    
    /**
     * Pool id
     */
    public long getPoolId() {
        return this.poolId;
    }
    public boolean isPoolIdAuto() {
        return this.poolIdAuto;
    }
    public void setPoolId(long poolId) {
        this.poolId = poolId;
    }
    public void setPoolIdAuto(boolean poolIdAuto) {
        this.poolIdAuto = poolIdAuto;
    }

    /**
     * IP Version
     */
    public short getPoolIpVersion() {
        return this.poolIpVersion;
    }
    public boolean isPoolIpVersionAuto() {
        return this.poolIpVersionAuto;
    }
    public void setPoolIpVersion(short poolIpVersion) {
        this.poolIpVersion = poolIpVersion;
    }
    public void setPoolIpVersionAuto(boolean poolIpVersionAuto) {
        this.poolIpVersionAuto = poolIpVersionAuto;
    }

    /**
     * Protocol
     */
    public int getProtocol() {
        return this.protocol;
    }
    public boolean isProtocolAuto() {
        return this.protocolAuto;
    }
    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }
    public void setProtocolAuto(boolean protocolAuto) {
        this.protocolAuto = protocolAuto;
    }

    /**
     * Config share
     */
    public boolean isAllowTcpInfoRequest() {
        return this.allowTcpInfoRequest;
    }
    public boolean isAllowTcpInfoRequestAuto() {
        return this.allowTcpInfoRequestAuto;
    }
    public void setAllowTcpInfoRequest(boolean allowTcpInfoRequest) {
        this.allowTcpInfoRequest = allowTcpInfoRequest;
    }
    public void setAllowTcpInfoRequestAuto(boolean allowTcpInfoRequestAuto) {
        this.allowTcpInfoRequestAuto = allowTcpInfoRequestAuto;
    }
    
    /**
     * Objects
     */
    public void setDownload(JaldeniaTestConfigSpeedDownloadPrivate download) {
        // Stores the given reference without copying, so the caller and this object then share it.
        // Passing null makes getDownload return null, and toPublic then throws
        // NullPointerException when it converts the download part.
        this.download = download;
    }
    public void setLatency(JaldeniaTestConfigSpeedLatencyPrivate latency) {
        this.latency = latency;
    }
    public void setUpload(JaldeniaTestConfigSpeedUploadPrivate upload) {
        this.upload = upload;
    }

    /**
     * Public object
     */
    public synchronized JaldeniaTestConfigSpeed toPublic() {
        // Builds a new public object field by field, then attaches nested parts produced by each
        // part's own toPublic. The lock taken here covers only this object; the upload and latency
        // conversions each lock their own object in turn.
        JaldeniaTestConfigSpeed ntcs = new JaldeniaTestConfigSpeed();
        ntcs.setPoolIdAuto(this.isPoolIdAuto());
        ntcs.setPoolId(this.getPoolId());
        ntcs.setPoolIpVersionAuto(this.isPoolIpVersionAuto());
        ntcs.setPoolIpVersion(this.getPoolIpVersion());
        ntcs.setProtocolAuto(this.isProtocolAuto());
        ntcs.setProtocol(this.getProtocol());
        ntcs.setAllowTcpInfoRequestAuto(this.isAllowTcpInfoRequestAuto());
        ntcs.setAllowTcpInfoRequest(this.isAllowTcpInfoRequest());
        ntcs.setDownload(this.getDownload().toPublic());
        ntcs.setUpload(this.getUpload().toPublic());
        ntcs.setLatency(this.getLatency().toPublic());

        return ntcs;
    }
}
