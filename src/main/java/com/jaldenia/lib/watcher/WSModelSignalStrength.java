/*
 * Holds one signal-strength sample as a flat record whose JSON keys are fixed by the Gson
 * @SerializedName annotations. The copy constructor flattens a JaldeniaWatcherCoveragePrivate into
 * it. It reads the cell, signal and location parts plus top-level SIM, network and version data,
 * turns numeric cell identifiers into strings and maps location type codes to names. Unset integer
 * measurements carry Integer.MAX_VALUE, both as field defaults and as the marker that intToString
 * turns into null. The getters and setters after the constructor read and write each field
 * directly, with no checks or conversions.
 */
package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

/**
 * Package-private, so only code in com.jaldenia.lib.watcher can create or read these records.
 */
class WSModelSignalStrength {

    /**
     * Defaults to 0 rather than a marker value, so a record built with the no-argument constructor
     * and never filled reports time 0.
     */
    @SerializedName("timestamp")
    private long timestamp = 0;
    /**
     * Every int radio measurement from here through timingAdvance starts at Integer.MAX_VALUE,
     * which this class treats as "no value" (see intToString). The copy constructor overwrites
     * each of them with whatever the source returns, including that same marker.
     */
    @SerializedName("rssi")
    private int rssi = Integer.MAX_VALUE;
    @SerializedName("rscp")
    private int rscp = Integer.MAX_VALUE;
    @SerializedName("rsrp")
    private int rsrp = Integer.MAX_VALUE;
    @SerializedName("rsrq")
    private int rsrq = Integer.MAX_VALUE;
    @SerializedName("rssnr")
    private int rssnr = Integer.MAX_VALUE;
    @SerializedName("cqi")
    private int cqi = Integer.MAX_VALUE;
    @SerializedName("level")
    private int level = Integer.MAX_VALUE;
    @SerializedName("arfcn")
    private int arfcn = Integer.MAX_VALUE;
    @SerializedName("ecio")
    private int ecio = Integer.MAX_VALUE;
    @SerializedName("ecno")
    private int ecno = Integer.MAX_VALUE;
    @SerializedName("snr")
    private int snr = Integer.MAX_VALUE;
    @SerializedName("ber")
    private int ber = Integer.MAX_VALUE;
    @SerializedName("asu")
    private int asu = Integer.MAX_VALUE;
    @SerializedName("enb")
    private int enb = Integer.MAX_VALUE;
    @SerializedName("rnc")
    private int rnc = Integer.MAX_VALUE;
    @SerializedName("cid")
    private int cid = Integer.MAX_VALUE;
    @SerializedName("bandwidth")
    private int bandwidth = Integer.MAX_VALUE;
    @SerializedName("csiRsrp")
    private int csiRsrp = Integer.MAX_VALUE;
    @SerializedName("csiRsrq")
    private int csiRsrq = Integer.MAX_VALUE;
    @SerializedName("csiSinr")
    private int csiSinr = Integer.MAX_VALUE;
    @SerializedName("ssRsrp")
    private int ssRsrp = Integer.MAX_VALUE;
    @SerializedName("ssRsrq")
    private int ssRsrq = Integer.MAX_VALUE;
    @SerializedName("ssSinr")
    private int ssSinr = Integer.MAX_VALUE;
    @SerializedName("timingAdvance")
    private int timingAdvance = Integer.MAX_VALUE;
    /**
     * Starts as an empty, non-null object, so a record that is never filled still has a network
     * part. The copy constructor replaces it with a new object built from the source's network.
     */
    @SerializedName("network")
    private JaldeniaNetworkPrivate network = new JaldeniaNetworkPrivate();
    /**
     * Same pattern as network: non-null by default, and replaced in the copy constructor by a new
     * object built from the source's environment.
     */
    @SerializedName("environment")
    private JaldeniaWatcherEnvironmentPrivate environment = new JaldeniaWatcherEnvironmentPrivate();
    /**
     * The String and object fields from here on start as null. In the copy constructor, the cell
     * identifiers among them stay null when the source holds the Integer.MAX_VALUE or
     * Long.MAX_VALUE marker.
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
    @SerializedName("ca")
    private String ca;
    @SerializedName("baseStationId")
    private String baseStationId;
    @SerializedName("cellId")
    private String cellId;
    @SerializedName("lac")
    private String lac;
    @SerializedName("networkId")
    private String networkId;
    @SerializedName("pci")
    private String pci;
    @SerializedName("psc")
    private String psc;
    @SerializedName("systemId")
    private String systemId;
    @SerializedName("tac")
    private String tac;
    @SerializedName("access")
    private JaldeniaWatcherCoverageAccessPrivate access;
    /**
     * Unlike the radio measurements above, the bitrate, location, MCC/MNC and nrFrequencyRange
     * primitives default to 0. A zero here cannot be told apart from a record where the value was
     * never set.
     */
    @SerializedName("instantBitrate")
    private long instantBitrate;
    @SerializedName("locationAccuracy")
    private int locationAccuracy;
    @SerializedName("locationLat")
    private double locationLat;
    @SerializedName("locationLng")
    private double locationLng;
    @SerializedName("locationType")
    private String locationType;
    @SerializedName("locationAltitude")
    private int locationAltitude;
    @SerializedName("locationAltitudeAccuracy")
    private int locationAltitudeAccuracy;
    @SerializedName("networkMode")
    private String networkMode;
    @SerializedName("networkMcc")
    private int networkMcc;
    @SerializedName("networkMnc")
    private int networkMnc;
    @SerializedName("simMcc")
    private int simMcc;
    @SerializedName("simMnc")
    private int simMnc;
    @SerializedName("simOperator")
    private String simOperator;
    @SerializedName("simCountryCode")
    private String simCountryCode;
    @SerializedName("duplexMode")
    private String duplexMode;
    @SerializedName("nrFrequencyRange")
    private int nrFrequencyRange;

    /**
     * No-argument constructor that leaves every field at its initializer. The radio ints are
     * Integer.MAX_VALUE, timestamp and the location and operator primitives are 0, network and
     * environment are empty objects, and the rest are null.
     */
    public WSModelSignalStrength()
    {

    }

    /**
     * The constructor dereferences nwcp.getCell(), nwcp.getSignal() and nwcp.getLocation() without
     * checks, so the source must supply non-null parts for each, or construction throws a
     * NullPointerException. Only getAccess() is checked for null, just before access is copied.
     */
    public WSModelSignalStrength(JaldeniaWatcherCoveragePrivate nwcp)
    {
        this.timestamp = nwcp.getTimestamp();
        this.metadata = nwcp.getMetadata();
        this.pathKey = nwcp.getPathKey();
        this.appVersion = nwcp.getAppVersion();
        this.engineVersion = nwcp.getEngineVersion();
        this.osVersion = nwcp.getOsVersion();
        // ca is copied as the source's String unchanged. The other cell identifiers stored as
        // Strings go through intToString or longToString, which turn the marker into null.
        this.ca = nwcp.getCell().getCa();
        // arfcn, bandwidth, cid, enb and rnc stay ints, so an unset source value arrives here as
        // Integer.MAX_VALUE and is not turned into null.
        this.arfcn = nwcp.getCell().getArfcn();
        this.bandwidth = nwcp.getCell().getBandwidth();
        // Example of the conversion: a base station id of 4021 becomes "4021", and
        // Integer.MAX_VALUE becomes null.
        this.baseStationId = intToString(nwcp.getCell().getBaseStationId());
        this.cid = nwcp.getCell().getCid();
        this.enb = nwcp.getCell().getEnb();
        // The cell id is a long, so its marker is Long.MAX_VALUE rather than Integer.MAX_VALUE.
        this.cellId = longToString(nwcp.getCell().getCellId());
        this.lac = intToString(nwcp.getCell().getLac());
        this.networkId = intToString(nwcp.getCell().getNetworkId());
        this.pci = intToString(nwcp.getCell().getPci());
        this.psc = intToString(nwcp.getCell().getPsc());
        this.rnc = nwcp.getCell().getRnc();
        this.systemId = intToString(nwcp.getCell().getSystemId());
        this.tac = intToString(nwcp.getCell().getTac());
        // Each signal measurement is copied as a raw int, with no conversion or range check.
        // Whatever marker the source uses for a missing reading is kept as it is.
        this.cqi = nwcp.getSignal().getCqi();
        this.csiRsrp = nwcp.getSignal().getCsiRsrp();
        this.csiRsrq = nwcp.getSignal().getCsiRsrq();
        this.csiSinr = nwcp.getSignal().getCsiSinr();
        this.ecio = nwcp.getSignal().getEcio();
        this.ecno = nwcp.getSignal().getEcno();
        this.level = nwcp.getSignal().getLevel();
        this.snr = nwcp.getSignal().getSnr();
        this.ssRsrp = nwcp.getSignal().getSsRsrp();
        this.ssRsrq = nwcp.getSignal().getSsRsrq();
        this.ssSinr = nwcp.getSignal().getSsSinr();
        this.rscp = nwcp.getSignal().getRscp();
        this.rsrp = nwcp.getSignal().getRsrp();
        this.rsrq = nwcp.getSignal().getRsrq();
        this.rssi = nwcp.getSignal().getRssi();
        this.rssnr = nwcp.getSignal().getRssnr();
        this.asu = nwcp.getSignal().getAsu();
        this.ber = nwcp.getSignal().getBer();
        this.timingAdvance = nwcp.getSignal().getTimingAdvance();
        // access stays null when the source has none. Otherwise a new
        // JaldeniaWatcherCoverageAccessPrivate is built from the source's access.
        if (nwcp.getAccess()!=null)
            this.access = new JaldeniaWatcherCoverageAccessPrivate(nwcp.getAccess());
        this.instantBitrate = nwcp.getInstantBitrate();
        this.locationAccuracy = nwcp.getLocation().getAccuracy();
        this.locationLat = nwcp.getLocation().getLatitude();
        this.locationLng = nwcp.getLocation().getLongitude();
        // The location type is stored as a name from convertLocationType, not as the source's int
        // code. An unknown code leaves locationType null.
        this.locationType = convertLocationType(nwcp.getLocation().getType());
        this.locationAltitude = nwcp.getLocation().getAltitude();
        this.locationAltitudeAccuracy = nwcp.getLocation().getAltitudeAccuracy();
        // networkMode takes the source's short technology label, not a full technology name.
        this.networkMode = nwcp.getTechnologyShort();
        this.networkMcc = nwcp.getNetworkMcc();
        this.networkMnc = nwcp.getNetworkMnc();
        this.simMcc = nwcp.getSimMcc();
        this.simMnc = nwcp.getSimMnc();
        this.simOperator = nwcp.getSimOperator();
        this.simCountryCode = nwcp.getSimCountryCode();
        // network and environment are rebuilt as new objects from the source's parts rather than
        // sharing the source's instances, and this replaces the empty defaults set at declaration.
        this.network = new JaldeniaNetworkPrivate(nwcp.getNetwork());
        this.environment = new JaldeniaWatcherEnvironmentPrivate(nwcp.getEnvironment());
        this.duplexMode = nwcp.getDuplexMode();
        this.nrFrequencyRange = nwcp.getNrFrequencyRange();
    }

    // Maps the numeric location type codes to their serialized names
    private String convertLocationType(int type)
    {
        // Compares against seven fixed codes, one per branch. For example, 3003 gives "gps" and
        // 3000 gives "none". The order of the branches does not affect the result, because each
        // code appears only once.
        if (type == 3000)
            return "none";
        else if (type == 3003)
            return "gps";
        else if (type == 3002)
            return "network";
        else if (type == 3004)
            return "fused";
        else if (type == 3001)
            return "geoip";
        else if (type == 3005)
            return "user";
        else if (type == 3006)
            return "interpolated";

        // Any code outside the seven listed, for example 2999 or 3007, falls through to null
        // instead of throwing.
        return null;
    }

    /**
     * Turns an int into its decimal String, except that Integer.MAX_VALUE, the "no value" marker,
     * becomes null. For example, 310 gives "310", and -1 gives "-1" because only the marker is
     * treated as missing.
     */
    private String intToString(int o)
    {
        if(o != Integer.MAX_VALUE)
            return String.valueOf(o);
        return null;
    }
    
    /**
     * Long counterpart of intToString, used only for the cell id. Long.MAX_VALUE becomes null, and
     * any other value becomes its decimal String.
     */
    private String longToString(long o)
    {
        if(o != Long.MAX_VALUE)
            return String.valueOf(o);
        return null;
    }
    
    /**
     * Returns the stored access object itself, or null when the source had none. Changes made
     * through the returned reference change this record.
     */
    public JaldeniaWatcherCoverageAccessPrivate getAccess() {
        return access;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getArfcn() {
        return arfcn;
    }

    public int getAsu() {
        return asu;
    }

    public int getBandwidth() {
        return bandwidth;
    }

    public String getBaseStationId() {
        return baseStationId;
    }

    public int getBer() {
        return ber;
    }

    public String getCa() {
        return ca;
    }

    public String getCellId() {
        return cellId;
    }

    public int getCid() {
        return cid;
    }

    public int getCqi() {
        return cqi;
    }

    public int getCsiRsrp() {
        return csiRsrp;
    }

    public int getCsiRsrq() {
        return csiRsrq;
    }

    public int getCsiSinr() {
        return csiSinr;
    }

    public String getDuplexMode() {
        return duplexMode;
    }

    public int getEcio() {
        return ecio;
    }

    public int getEcno() {
        return ecno;
    }

    public int getEnb() {
        return enb;
    }

    public String getEngineVersion() {
        return engineVersion;
    }

    /**
     * Returns the environment object held by this record, so mutating it alters this record's
     * environment.
     */
    public JaldeniaWatcherEnvironmentPrivate getEnvironment() {
        return environment;
    }

    public long getInstantBitrate() {
        return instantBitrate;
    }

    public String getLac() {
        return lac;
    }

    public int getLevel() {
        return level;
    }

    public int getLocationAccuracy() {
        return locationAccuracy;
    }

    public int getLocationAltitude() {
        return locationAltitude;
    }

    public int getLocationAltitudeAccuracy() {
        return locationAltitudeAccuracy;
    }

    public double getLocationLat() {
        return locationLat;
    }

    public double getLocationLng() {
        return locationLng;
    }

    public String getLocationType() {
        return locationType;
    }

    public String getMetadata() {
        return metadata;
    }

    /**
     * Returns the network object held by this record. It is non-null unless setNetwork stored
     * null.
     */
    public JaldeniaNetworkPrivate getNetwork() {
        return network;
    }

    public String getNetworkId() {
        return networkId;
    }

    public int getNetworkMcc() {
        return networkMcc;
    }

    public int getNetworkMnc() {
        return networkMnc;
    }

    public String getNetworkMode() {
        return networkMode;
    }

    public int getNrFrequencyRange() {
        return nrFrequencyRange;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPathKey() {
        return pathKey;
    }

    public String getPci() {
        return pci;
    }

    public String getPsc() {
        return psc;
    }

    public int getRnc() {
        return rnc;
    }

    public int getRscp() {
        return rscp;
    }

    public int getRsrp() {
        return rsrp;
    }

    public int getRsrq() {
        return rsrq;
    }

    public int getRssi() {
        return rssi;
    }

    public int getRssnr() {
        return rssnr;
    }

    public String getSimCountryCode() {
        return simCountryCode;
    }

    public int getSimMcc() {
        return simMcc;
    }

    public int getSimMnc() {
        return simMnc;
    }

    public String getSimOperator() {
        return simOperator;
    }

    public int getSnr() {
        return snr;
    }

    public int getSsRsrp() {
        return ssRsrp;
    }

    public int getSsRsrq() {
        return ssRsrq;
    }

    public int getSsSinr() {
        return ssSinr;
    }

    public String getSystemId() {
        return systemId;
    }

    public String getTac() {
        return tac;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTimingAdvance() {
        return timingAdvance;
    }

    /**
     * The setters store their argument as given, with no marker handling or null checks. For
     * example, setLac(null) clears the value and setRsrp(Integer.MAX_VALUE) marks the measurement
     * as unset.
     */
    public void setAccess(JaldeniaWatcherCoverageAccessPrivate access) {
        this.access = access;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setArfcn(int arfcn) {
        this.arfcn = arfcn;
    }

    public void setAsu(int asu) {
        this.asu = asu;
    }

    public void setBandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
    }

    /**
     * Takes an already-formatted String, so callers bypass the intToString conversion that the
     * copy constructor applies.
     */
    public void setBaseStationId(String baseStationId) {
        this.baseStationId = baseStationId;
    }

    public void setBer(int ber) {
        this.ber = ber;
    }

    public void setCa(String ca) {
        this.ca = ca;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setCqi(int cqi) {
        this.cqi = cqi;
    }

    public void setCsiRsrp(int csiRsrp) {
        this.csiRsrp = csiRsrp;
    }

    public void setCsiRsrq(int csiRsrq) {
        this.csiRsrq = csiRsrq;
    }

    public void setCsiSinr(int csiSinr) {
        this.csiSinr = csiSinr;
    }

    public void setDuplexMode(String duplexMode) {
        this.duplexMode = duplexMode;
    }

    public void setEcio(int ecio) {
        this.ecio = ecio;
    }

    public void setEcno(int ecno) {
        this.ecno = ecno;
    }

    public void setEnb(int enb) {
        this.enb = enb;
    }

    public void setEngineVersion(String engineVersion) {
        this.engineVersion = engineVersion;
    }

    /**
     * Accepts null, which replaces the non-null default that the field starts with.
     */
    public void setEnvironment(JaldeniaWatcherEnvironmentPrivate environment) {
        this.environment = environment;
    }

    public void setInstantBitrate(long instantBitrate) {
        this.instantBitrate = instantBitrate;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLocationAccuracy(int locationAccuracy) {
        this.locationAccuracy = locationAccuracy;
    }

    public void setLocationAltitude(int locationAltitude) {
        this.locationAltitude = locationAltitude;
    }

    public void setLocationAltitudeAccuracy(int locationAltitudeAccuracy) {
        this.locationAltitudeAccuracy = locationAltitudeAccuracy;
    }

    public void setLocationLat(double locationLat) {
        this.locationLat = locationLat;
    }

    public void setLocationLng(double locationLng) {
        this.locationLng = locationLng;
    }

    /**
     * Stores any String, not only one of the names convertLocationType produces.
     */
    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    /**
     * Replaces the network object by reference and keeps no copy. A later change to the argument
     * shows through getNetwork.
     */
    public void setNetwork(JaldeniaNetworkPrivate network) {
        this.network = network;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public void setNetworkMcc(int networkMcc) {
        this.networkMcc = networkMcc;
    }

    public void setNetworkMnc(int networkMnc) {
        this.networkMnc = networkMnc;
    }

    public void setNetworkMode(String networkMode) {
        this.networkMode = networkMode;
    }

    public void setNrFrequencyRange(int nrFrequencyRange) {
        this.nrFrequencyRange = nrFrequencyRange;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPathKey(String pathKey) {
        this.pathKey = pathKey;
    }

    public void setPci(String pci) {
        this.pci = pci;
    }

    public void setPsc(String psc) {
        this.psc = psc;
    }

    public void setRnc(int rnc) {
        this.rnc = rnc;
    }

    public void setRscp(int rscp) {
        this.rscp = rscp;
    }

    public void setRsrp(int rsrp) {
        this.rsrp = rsrp;
    }

    public void setRsrq(int rsrq) {
        this.rsrq = rsrq;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setRssnr(int rssnr) {
        this.rssnr = rssnr;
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

    public void setSnr(int snr) {
        this.snr = snr;
    }

    public void setSsRsrp(int ssRsrp) {
        this.ssRsrp = ssRsrp;
    }

    public void setSsRsrq(int ssRsrq) {
        this.ssRsrq = ssRsrq;
    }

    public void setSsSinr(int ssSinr) {
        this.ssSinr = ssSinr;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public void setTac(String tac) {
        this.tac = tac;
    }

    /**
     * No conversion is applied, so a caller must supply the same time units the source's
     * getTimestamp uses.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Like the other int measurement setters, this keeps Integer.MAX_VALUE as the "no value"
     * marker if it is passed.
     */
    public void setTimingAdvance(int timingAdvance) {
        this.timingAdvance = timingAdvance;
    }
}
