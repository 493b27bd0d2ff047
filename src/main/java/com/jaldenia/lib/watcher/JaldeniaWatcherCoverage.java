/*
 * Holds the data of one coverage pass as a Gson-mapped object, and each field carries a
 * @SerializedName key matching its name. The no-argument constructor sets the defaults: passive
 * type, zeros, Integer.MAX_VALUE for the MCC and MNC codes, and fresh cell, signal, location,
 * network and environment objects, with access left null. The copy constructor then duplicates a
 * whole pass. The rest are plain getters and setters, and none of them validates. Getters for
 * nested objects return the held instance itself, so a caller that changes it changes this
 * coverage.
 */
package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

/**
 * An instance of JaldeniaWatcherCoverage represent the pass received after each active or passive samples
 */
public class JaldeniaWatcherCoverage {
    /**
     * Unique identifier for the JaldeniaWatcherCoverage
     */
    @SerializedName("id")
    private long id = 0;

    /**
     * This is the JaldeniaWatcherCoverage type (Active or Passive), see JaldeniaWatcherConst.JaldeniaWatcherCoverageType
     */
    @SerializedName("type")
    private int type = JaldeniaWatcherConst.JaldeniaWatcherCoverageType.JaldeniaWatcherCoveragePassive;

    /**
     * Starts at 0L, so a pass whose timestamp was never set reads as 0.
     */
    @SerializedName("timestamp")
    private long timestamp = 0L;

    /**
     * Starts null, as do metadata, the three version strings and the operator and technology
     * strings below, so callers must handle null for each until its setter runs.
     */
    @SerializedName("pathKey")
    private String pathKey = null;

    /**
     * This is your custom metadata
     */
    @SerializedName("metadata")
    private String metadata = null;
    /**
     * The cell and signal data
     */
    @SerializedName("cell")
    private JaldeniaWatcherCoverageMobileCell cell = new JaldeniaWatcherCoverageMobileCell();
    /**
     * Created at construction like cell, location, network and environment, so getSignal() on a
     * new instance returns an object, not null, unless setSignal(null) has been called.
     */
    @SerializedName("signal")
    private JaldeniaWatcherCoverageMobileSignal signal = new JaldeniaWatcherCoverageMobileSignal();
    @SerializedName("location")
    private JaldeniaWatcherLocation location = new JaldeniaWatcherLocation();
    /**
     * Unlike the other nested objects this one has no initializer, so it stays null until
     * setAccess runs or a JSON payload supplies an "access" key.
     */
    @SerializedName("access")
    private JaldeniaWatcherCoverageAccess access;
    @SerializedName("network")
    private com.jaldenia.lib.watcher.JaldeniaNetwork network = new com.jaldenia.lib.watcher.JaldeniaNetwork();
    @SerializedName("environment")
    private JaldeniaWatcherEnvironment environment = new JaldeniaWatcherEnvironment();
    /**
     * the jaldenia network measurement engine version
     */
    @SerializedName("engineVersion")
    private String engineVersion = null;
    /**
     * your app version
     */
    @SerializedName("appVersion")
    private String appVersion = null;
    @SerializedName("osVersion")
    private String osVersion = null;
    /**
     * This is the instant bitrate of this pass
     */
    @SerializedName("instantBitrate")
    private long instantBitrate = 0;
    /**
     * The four MCC and MNC codes start at Integer.MAX_VALUE instead of 0, so an unset code reads
     * as Integer.MAX_VALUE, and a check for a missing code has to compare with that value. Gson
     * fills objects through the no-argument constructor, so a JSON document without "simMcc" keeps
     * this default.
     */
    @SerializedName("simMcc")
    private int simMcc = Integer.MAX_VALUE;
    @SerializedName("simMnc")
    private int simMnc = Integer.MAX_VALUE;
    @SerializedName("networkMcc")
    private int networkMcc = Integer.MAX_VALUE;
    @SerializedName("networkMnc")
    private int networkMnc = Integer.MAX_VALUE;
    @SerializedName("simOperator")
    private String simOperator;
    @SerializedName("simCountryCode")
    private String simCountryCode;
    @SerializedName("networkOperator")
    private String networkOperator;
    /**
     * Has no initializer, so roaming reads false until set, and false also covers a pass where
     * roaming was never recorded.
     */
    @SerializedName("networkRoaming")
    private boolean networkRoaming;
    @SerializedName("technologyShort")
    private String technologyShort;
    @SerializedName("technology")
    private String technology;
    /**
     * Defaults to 0, as does nrFrequencyRange, unlike the MCC and MNC codes above, which default
     * to Integer.MAX_VALUE.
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
     * Gson builds instances through this constructor, so the field initializers above apply to
     * deserialized objects. Without it, Gson would create objects without running those
     * initializers.
     */
    public JaldeniaWatcherCoverage() {
    }

    /**
     * Copies all 29 fields from the source. A field added to the class must be added here too, or
     * copies will carry its default instead. Passing null throws NullPointerException at the first
     * getter call.
     */
    public JaldeniaWatcherCoverage(JaldeniaWatcherCoverage coverage) {
        this.id = coverage.getId();
        this.type = coverage.getType();
        this.metadata = coverage.getMetadata();
        this.pathKey = coverage.getPathKey();
        this.timestamp = coverage.getTimestamp();
        this.appVersion = coverage.getAppVersion();
        this.engineVersion = coverage.getEngineVersion();
        this.osVersion = coverage.getOsVersion();
        // Cell, signal, location and access are assigned by reference, because their getters
        // return the held instance. The copy and the source therefore share these objects, and a
        // change made through either shows in both.
        this.cell = coverage.getCell();
        this.signal = coverage.getSignal();
        this.location = coverage.getLocation();
        // If the source never had access set, the copy also holds null here.
        this.access = coverage.getAccess();
        this.instantBitrate = coverage.getInstantBitrate();
        this.simMcc = coverage.getSimMcc();
        this.simMnc = coverage.getSimMnc();
        this.simOperator = coverage.getSimOperator();
        this.simCountryCode = coverage.getSimCountryCode();
        this.networkMcc = coverage.getNetworkMcc();
        this.networkMnc = coverage.getNetworkMnc();
        this.networkOperator = coverage.getNetworkOperator();
        this.networkRoaming = coverage.isNetworkRoaming();
        this.technologyShort = coverage.getTechnologyShort();
        this.technology = coverage.getTechnology();
        this.generationShort = coverage.getGenerationShort();
        this.generation = coverage.getGeneration();
        this.duplexMode = coverage.getDuplexMode();
        this.nrFrequencyRange = coverage.getNrFrequencyRange();
        // Network and environment, unlike the four shared objects above, are rebuilt through their
        // own copy constructors, so the copy holds new instances of them.
        this.network = new JaldeniaNetwork(coverage.getNetwork());
        this.environment = new JaldeniaWatcherEnvironment(coverage.getEnvironment());
    }

    /**
     * Use this object to know if an active pass has succeeded
     */
    public JaldeniaWatcherCoverageAccess getAccess() {
        // Returns null on a coverage built by the no-argument constructor until setAccess has been
        // called.
        return access;
    }

    /**
     * @hide
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Use this object to know about current bss/cid informations
     */
    public JaldeniaWatcherCoverageMobileCell getCell() {
        // Returns the held instance, not a copy. Setting fields on it changes this coverage and
        // any coverage made from it by the copy constructor, which shares the same cell.
        return cell;
    }

    public String getDuplexMode() {
        return duplexMode;
    }

    /**
     * @hide
     */
    public String getEngineVersion() {
        return engineVersion;
    }

    public JaldeniaWatcherEnvironment getEnvironment() {
        return environment;
    }

    /**
     * The full name of the current network generation
     */
    public String getGeneration() {
        return generation;
    }

    /**
     * The short form of the current network generation
     */
    public int getGenerationShort() {
        return generationShort;
    }

    public long getId() {
        return id;
    }

    /**
     * Use this object to access to the measured bitrate
     */
    public long getInstantBitrate() {
        return instantBitrate;
    }

    /**
     * Use this object about the device location relative to the coverage data
     */
    public JaldeniaWatcherLocation getLocation() {
        return location;
    }

    /**
     * This your custom metadata
     */
    public String getMetadata() {
        return metadata;
    }

    /**
     * @return JaldeniaNetwork object
     */
    public JaldeniaNetwork getNetwork() {
        return network;
    }

    public int getNetworkMcc() {
        return networkMcc;
    }

    public int getNetworkMnc() {
        return networkMnc;
    }

    public String getNetworkOperator() {
        return networkOperator;
    }

    public int getNrFrequencyRange() {
        return nrFrequencyRange;
    }

    /**
     * @hide
     */
    public String getOsVersion() {
        return osVersion;
    }

    public String getPathKey() {
        return pathKey;
    }

    /**
     * Use this object to access to all radio data
     */
    public JaldeniaWatcherCoverageMobileSignal getSignal() {
        return signal;
    }

    public String getSimCountryCode() {
        return simCountryCode;
    }

    /**
     * Returns Integer.MAX_VALUE until setSimMcc is called, following the field default.
     */
    public int getSimMcc() {
        return simMcc;
    }

    public int getSimMnc() {
        return simMnc;
    }

    public String getSimOperator() {
        return simOperator;
    }

    public String getTechnology() {
        return technology;
    }

    public String getTechnologyShort() {
        return technologyShort;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * See {@link JaldeniaWatcherConst.JaldeniaWatcherCoverageType}
     */
    public int getType() {
        return type;
    }

    public boolean isNetworkRoaming() {
        return networkRoaming;
    }

    /**
     * Stores the reference given, so a coverage copied afterwards shares this same access object.
     */
    public void setAccess(JaldeniaWatcherCoverageAccess access) {
        this.access = access;
    }

    /**
     * @hide
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCell(JaldeniaWatcherCoverageMobileCell cell) {
        this.cell = cell;
    }

    public void setDuplexMode(String duplexMode) {
        this.duplexMode = duplexMode;
    }

    /**
     * @hide
     */
    public void setEngineVersion(String engineVersion) {
        this.engineVersion = engineVersion;
    }

    public void setEnvironment(JaldeniaWatcherEnvironment environment) {
        this.environment = environment;
    }

    public void setGeneration(String generation) {
        this.generation = generation;
    }

    public void setGenerationShort(int generationShort) {
        this.generationShort = generationShort;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInstantBitrate(long instantBitrate) {
        this.instantBitrate = instantBitrate;
    }

    /**
     * Accepts null. After setLocation(null), getLocation() returns null, and the copy constructor
     * passes that null on to the copy.
     */
    public void setLocation(JaldeniaWatcherLocation location) {
        this.location = location;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    /**
     * Stores the given instance itself. Unlike cell or access, a coverage copied later gets its
     * own JaldeniaNetwork built from this one.
     */
    public void setNetwork(JaldeniaNetwork network) {
        this.network = network;
    }

    public void setNetworkMcc(int networkMcc) {
        this.networkMcc = networkMcc;
    }

    public void setNetworkMnc(int networkMnc) {
        this.networkMnc = networkMnc;
    }

    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

    public void setNetworkRoaming(boolean networkRoaming) {
        this.networkRoaming = networkRoaming;
    }

    public void setNrFrequencyRange(int nrFrequencyRange) {
        this.nrFrequencyRange = nrFrequencyRange;
    }

    /**
     * @hide
     */
    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPathKey(String pathKey) {
        this.pathKey = pathKey;
    }

    public void setSignal(JaldeniaWatcherCoverageMobileSignal signal) {
        this.signal = signal;
    }

    public void setSimCountryCode(String simCountryCode) {
        this.simCountryCode = simCountryCode;
    }

    public void setSimMcc(int simMcc) {
        this.simMcc = simMcc;
    }

    public void setSimMnc(int simMnc) {
        this.simMnc = simMnc;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    public void setTechnology(String technology) {
        this.technology = technology;
    }

    public void setTechnologyShort(String technologyShort) {
        this.technologyShort = technologyShort;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Stores any int without checking it against JaldeniaWatcherCoverageType.
     */
    public void setType(int type) {
        this.type = type;
    }
}
