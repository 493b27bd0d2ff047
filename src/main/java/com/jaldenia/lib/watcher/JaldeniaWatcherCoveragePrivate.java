package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

/**
 * This object provides coverage information.
 *
 */
class JaldeniaWatcherCoveragePrivate {
    @SerializedName("id")
    private long id = 0;

    /**
     * Defaults to 6000 unless setType is called. The copy constructor and toPublic pass it through
     * unchanged.
     */
    @SerializedName("type")
    private int type = 6000;

    /**
     * In milliseconds, per getTimestamp. Stays 0 until set.
     */
    @SerializedName("timestamp")
    private long timestamp = 0;

    /**
     * cell, signal and location start as empty objects rather than null because toPublic calls
     * toPublic on each without a null check. Setting any of them to null through a setter makes
     * toPublic throw NullPointerException.
     */
    @SerializedName("cell")
    private JaldeniaWatcherCoverageMobileCellPrivate cell = new JaldeniaWatcherCoverageMobileCellPrivate();

    @SerializedName("signal")
    private JaldeniaWatcherCoverageMobileSignalPrivate signal = new JaldeniaWatcherCoverageMobileSignalPrivate();

    @SerializedName("location")
    private JaldeniaWatcherLocationPrivate location = new JaldeniaWatcherLocationPrivate();

    /**
     * Stored as a long so bitrates above Integer.MAX_VALUE bps (about 2.1 Gbps) still fit.
     */
    @SerializedName("instantBitrate")
    private long instantBitrate = 0;

    /**
     * Integer.MAX_VALUE marks an unknown code for all four MCC/MNC fields, so 0 remains an
     * ordinary value. Readers must test for MAX_VALUE, not for 0.
     */
    @SerializedName("simMcc")
    private int simMcc = Integer.MAX_VALUE;

    @SerializedName("simMnc")
    private int simMnc = Integer.MAX_VALUE;

    @SerializedName("networkMcc")
    private int networkMcc = Integer.MAX_VALUE;

    @SerializedName("networkMnc")
    private int networkMnc = Integer.MAX_VALUE;

    /**
     * network and environment also start non-null. The copy constructor copies them and toPublic
     * converts them, both without a null check.
     */
    @SerializedName("network")
    private JaldeniaNetworkPrivate network = new JaldeniaNetworkPrivate();

    @SerializedName("environment")
    private JaldeniaWatcherEnvironmentPrivate environment = new JaldeniaWatcherEnvironmentPrivate();

    /**
     * The String fields below have no default and stay null until set or deserialized. toPublic
     * passes nulls through as they are.
     */
    @SerializedName("metadata")
    private String metadata;
    @SerializedName("pathKey")
    private String pathKey;

    @SerializedName("appVersion")
    private String appVersion;

    @SerializedName("engineVersion")
    private String engineVersion;

    @SerializedName("osVersion")
    private String osVersion;

    /**
     * access is the only nested object left null by default, and toPublic skips it when null.
     */
    @SerializedName("access")
    private JaldeniaWatcherCoverageAccessPrivate access;

    @SerializedName("simOperator")
    private String simOperator;

    @SerializedName("simCountryCode")
    private String simCountryCode;

    @SerializedName("networkOperator")
    private String networkOperator;

    @SerializedName("networkRoaming")
    private boolean networkRoaming;

    @SerializedName("technologyShort")
    private String technologyShort;

    @SerializedName("technology")
    private String technology;

    /**
     * generationShort and nrFrequencyRange are 0 when never set, unlike the MCC/MNC fields, which
     * use Integer.MAX_VALUE for unknown.
     */
    @SerializedName("generationShort")
    private int generationShort;

    @SerializedName("generation")
    private String generation;

    @SerializedName("duplexMode")
    private String duplexMode;
    @SerializedName("nrFrequencyRange")
    private int nrFrequencyRange;

    /**
     * Empty constructor
     */
    public JaldeniaWatcherCoveragePrivate() {
    }

    /**
     * Copy constructor.
     * The network and environment objects are duplicated, the other objects are shared.
     *
     * @param nwcp 
     */
    public JaldeniaWatcherCoveragePrivate(JaldeniaWatcherCoveragePrivate nwcp) {
        // Copies field by field, and a null nwcp throws NullPointerException here. cell, signal,
        // location and access are shared with the source, so a change made through either object
        // is seen by both.
        id = nwcp.getId();
        type = nwcp.getType();
        metadata = nwcp.getMetadata();
        pathKey = nwcp.getPathKey();
        timestamp = nwcp.getTimestamp();
        appVersion = nwcp.getAppVersion();
        engineVersion = nwcp.getEngineVersion();
        osVersion = nwcp.getOsVersion();
        cell = nwcp.getCell();
        signal = nwcp.getSignal();
        location = nwcp.getLocation();
        access = nwcp.getAccess();
        instantBitrate = nwcp.getInstantBitrate();

        this.simMcc = nwcp.getSimMcc();
        this.simMnc = nwcp.getSimMnc();
        this.simOperator = nwcp.getSimOperator();
        this.simCountryCode = nwcp.getSimCountryCode();

        this.networkMcc = nwcp.getNetworkMcc();
        this.networkMnc = nwcp.getNetworkMnc();
        this.networkOperator = nwcp.getNetworkOperator();
        this.networkRoaming = nwcp.isNetworkRoaming();

        this.technologyShort = nwcp.getTechnologyShort();
        this.technology = nwcp.getTechnology();
        this.generationShort = nwcp.getGenerationShort();
        this.generation = nwcp.getGeneration();
        this.duplexMode = nwcp.getDuplexMode();
        this.nrFrequencyRange = nwcp.getNrFrequencyRange();

        // network and environment get their own copies, so this object can update them without
        // touching the source. A null environment in the source throws NullPointerException in
        // JaldeniaWatcherEnvironmentPrivate's copy constructor.
        network = new JaldeniaNetworkPrivate(nwcp.getNetwork());
        environment = new JaldeniaWatcherEnvironmentPrivate(nwcp.getEnvironment());
    }

    /**
     * Get the access object for this coverage
     *
     * @return access info linked to this coverage
     */
    public JaldeniaWatcherCoverageAccessPrivate getAccess() {
        return access;
    }

    /**
     * Get current App version
     *
     * @return application version
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Get the Cell object.
     *
     * @return cell infos
     */
    public JaldeniaWatcherCoverageMobileCellPrivate getCell() {
        return cell;
    }

    /**
     * Get the duplex mode information.
     *
     * @return duplex mode
     */
    public String getDuplexMode() {
        return duplexMode;
    }

    /**
     * Get the current SDK engine version
     *
     * @return engine version
     */
    public String getEngineVersion() {
        return engineVersion;
    }

    /**
     * Get environment info at the time of the probe.
     *
     * @return environment info
     */
    public JaldeniaWatcherEnvironmentPrivate getEnvironment() {
        return environment;
    }

    /**
     * Get the access generation information.
     *
     * @return access generation
     */
    public String getGeneration() {
        return generation;
    }

    /**
     * Get the access generation information.
     *
     * @return access generation
     */
    public int getGenerationShort() {
        return generationShort;
    }

    /**
     * Get the new coverage object ID.
     *
     * @return coverage id
     */
    public long getId() {
        return id;
    }

    /**
     * Returns the instant bitrate (in bps) when the coverage has been fired.
     *
     * @return bitrate value
     */
    public long getInstantBitrate() {
        return instantBitrate;
    }

    /**
     * Get the GPS location when the coverage was fired
     *
     * @return gps location
     */
    public JaldeniaWatcherLocationPrivate getLocation() {
        return location;
    }

    /**
     * Get the user defined extra information on this coverage record.
     *
     * @return extra information on this coverage
     */
    public String getMetadata() {
        return metadata;
    }

    /**
     * Get the network info object.
     *
     * @return network info
     */
    public JaldeniaNetworkPrivate getNetwork() {
        return network;
    }

    /**
     * Get the MCC of the IP network, Integer.MAX_VALUE when unknown.
     *
     * @return mobile country code
     */
    public int getNetworkMcc() {
        return networkMcc;
    }

    /**
     * Get the MNC of the IP network, Integer.MAX_VALUE when unknown.
     *
     * @return mobile network code
     */
    public int getNetworkMnc() {
        return networkMnc;
    }

    /**
     * Get the operator's name
     *
     * @return operator name
     */
    public String getNetworkOperator() {
        return networkOperator;
    }

    /**
     * Get the <b>frequency range</b> of the 5G network used for this
     * coverage record.
     *
     * This method is required to distinguish low-band 5G networks
     * from millimeter-wave (mmWave) 5G networks.
     *
     * @return frequency range of the 5G network when relevant
     */
    public int getNrFrequencyRange() {
        return nrFrequencyRange;
    }

    /**
     * Get current OS version
     *
     * @return OS version
     */
    public String getOsVersion() {
        return osVersion;
    }

    /**
     * Get the path key.
     *
     * @return path key
     */
    public String getPathKey() {
        return pathKey;
    }

    /**
     * Get signal quality of the coverage.
     *
     * @return signal info
     */
    public JaldeniaWatcherCoverageMobileSignalPrivate getSignal() {
        return signal;
    }

    /**
     * Get the country ISO code of the operator used by the Sim card. For 
     * example "fr" for France.
     *
     * @return SIM card country code
     */
    public String getSimCountryCode() {
        return simCountryCode;
    }

    /**
     * Get the MCC of the Sim card.
     *
     * Could be a SIM MCC even if there is currently no network.
     *
     * @return MCC of the SIM card
     */
    public int getSimMcc() {
        return simMcc;
    }

    /**
     * Get the MNC of the Sim card.
     *
     * Could be a sim MNC even if there is currently no network.
     *
     * @return MNC of the SIM card
     */
    public int getSimMnc() {
        return simMnc;
    }

    /**
     * Get the mobile operator's name the sim card is using.
     *
     * @return operator's name of the sim card
     */
    public String getSimOperator() {
        return simOperator;
    }

    /**
     * Get the <b>technology</b> of the network as {@code String} value.
     *
     * @return network technology
     */
    public String getTechnology() {
        return technology;
    }

    /**
     * Get the short form of the <b>technology</b> of the network as {@code String} value.
     *
     * @return network technology
     */
    public String getTechnologyShort() {
        return technologyShort;
    }

    /**
     * Get the timestamp of the new coverage object.
     *
     * @return timestamp (ms)
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Get the type of probe.
     *
     * @return probe type used
     */
    public int getType() {
        return type;
    }

    /**
     * Is the IP network in roaming or not
     *
     * @return true if the network is roaming
     */
    public boolean isNetworkRoaming() {
        return networkRoaming;
    }

    /**
     * Set the access for the coverage
     *
     * @param access 
     */
    public void setAccess(JaldeniaWatcherCoverageAccessPrivate access) {
        this.access = access;
    }

    /**
     * Set the current app version
     *
     * @param appVersion 
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Set the mobile cell data
     *
     * @param cell 
     */
    public void setCell(JaldeniaWatcherCoverageMobileCellPrivate cell) {
        this.cell = cell;
    }

    /**
     * Set the duplex mode.
     *
     * @param duplexMode duplex mode (FDD or TDD).
     */
    public void setDuplexMode(String duplexMode) {
        this.duplexMode = duplexMode;
    }

    /**
     * Set the engine version
     *
     * @param engineVersion 
     */
    public void setEngineVersion(String engineVersion) {
        this.engineVersion = engineVersion;
    }

    /**
     * Set environment info
     *
     * @param environment 
     */
    public void setEnvironment(JaldeniaWatcherEnvironmentPrivate environment) {
        this.environment = environment;
    }

    /**
     * Set the <b>generation</b>.
     *
     * @param generation
     */
    public void setGeneration(String generation) {
        this.generation = generation;
    }

    /**
     * Set the <b>generation</b>.
     *
     * @param generationShort new generation
     */
    public void setGenerationShort(int generationShort) {
        this.generationShort = generationShort;
    }

    /**
     * Set the coverage id
     *
     * @param id 
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * Set the instant bitrate
     *
     * @param instantBitrate 
     */
    public void setInstantBitrate(long instantBitrate) {
        this.instantBitrate = instantBitrate;
    }

    /**
     * Set the gps location
     *
     * @param location 
     */
    public void setLocation(JaldeniaWatcherLocationPrivate location) {
        this.location = location;
    }

    /**
     * Set user defined information.
     *
     * @param metadata 
     */
    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    /**
     * Set the network object.
     *
     * @param network 
     */
    public void setNetwork(JaldeniaNetworkPrivate network) {
        this.network = network;
    }

    /**
     * Set the MCC of the mobile operator network
     *
     * @param networkMcc 
     */
    public void setNetworkMcc(int networkMcc) {
        this.networkMcc = networkMcc;
    }

    /**
     * Set the MNC of the mobile operator network
     *
     * @param networkMnc 
     */
    public void setNetworkMnc(int networkMnc) {
        this.networkMnc = networkMnc;
    }

    /**
     * Set the operator's name of the network
     *
     * @param networkOperator 
     */
    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

    /**
     * Set if the network is roaming.
     *
     * @param networkRoaming 
     */
    public void setNetworkRoaming(boolean networkRoaming) {
        this.networkRoaming = networkRoaming;
    }

    /**
     * Set the frequency range of the 5G network.
     *
     * @param nrFrequencyRange
     */
    public void setNrFrequencyRange(int nrFrequencyRange) {
        this.nrFrequencyRange = nrFrequencyRange;
    }

    /**
     * Set the current OS version
     *
     * @param osVersion 
     */
    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * @param pathKey the pathKey to set
     */
    public void setPathKey(String pathKey) {
        this.pathKey = pathKey;
    }

    /**
     * Set the signal object.
     *
     * @param signal 
     */
    public void setSignal(JaldeniaWatcherCoverageMobileSignalPrivate signal) {
        this.signal = signal;
    }

    /**
     * Set the sim country code
     *
     * @param simCountryCode 
     */
    public void setSimCountryCode(String simCountryCode) {
        this.simCountryCode = simCountryCode;
    }

    /**
     * Set the MCC of the Sim card.
     *
     * Could be a sim MCC even if there is currently no network.
     *
     * @param simMcc 
     */
    public void setSimMcc(int simMcc) {
        this.simMcc = simMcc;
    }

    /**
     * Set the MNC of the Sim card.
     *
     * Could be a sim MNC even if there is currently no network.
     *
     * @param simMnc 
     */
    public void setSimMnc(int simMnc) {
        this.simMnc = simMnc;
    }

    /**
     * Set the operator's name of the sim card.
     *
     * @param simOperator 
     */
    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    /**
     * Set the <b>technology</b> of the network as {@code String} value.
     *
     * @param technology 
     */
    public void setTechnology(String technology) {
        this.technology = technology;
    }

    /**
     * Set the short form of the <b>technology</b> of the network as {@code String} value.
     *
     * @param technologyShort 
     */
    public void setTechnologyShort(String technologyShort) {
        this.technologyShort = technologyShort;
    }

    /**
     * Set the new coverage timestamp
     *
     * @param timestamp 
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Set the type of probe.
     *
     * @param type 
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Return a public coverage object built from the current object.
     */
    public synchronized JaldeniaWatcherCoverage toPublic() {
        JaldeniaWatcherCoverage cov = new JaldeniaWatcherCoverage();
        cov.setId(this.id);
        cov.setType(this.type);
        cov.setMetadata(this.metadata);
        cov.setPathKey(pathKey);
        cov.setTimestamp(this.timestamp);
        cov.setAppVersion(appVersion);
        cov.setEngineVersion(engineVersion);
        cov.setOsVersion(osVersion);
        // These three are converted without null checks, so each must be non-null here.
        cov.setCell(cell.toPublic());
        cov.setSignal(signal.toPublic());
        cov.setLocation(location.toPublic());
        // access is optional. When it is null, the public object's access is left at whatever
        // JaldeniaWatcherCoverage starts with.
        if (access != null) {
            cov.setAccess(access.toPublic());
        }
        cov.setInstantBitrate(instantBitrate);

        cov.setSimMcc(simMcc);
        cov.setSimMnc(simMnc);
        cov.setSimOperator(simOperator);
        cov.setSimCountryCode(simCountryCode);

        cov.setNetworkMcc(networkMcc);
        cov.setNetworkMnc(networkMnc);
        cov.setNetworkOperator(networkOperator);
        cov.setNetworkRoaming(networkRoaming);

        cov.setTechnologyShort(technologyShort);
        cov.setTechnology(technology);
        cov.setGenerationShort(generationShort);
        cov.setGeneration(generation);
        cov.setDuplexMode(duplexMode);
        cov.setNrFrequencyRange(nrFrequencyRange);

        // Both must be non-null. The field defaults and the copy constructor keep them so unless a
        // setter passes null.
        cov.setNetwork(this.getNetwork().toPublic());

        cov.setEnvironment(this.getEnvironment().toPublic());
        return cov;
    }
}
