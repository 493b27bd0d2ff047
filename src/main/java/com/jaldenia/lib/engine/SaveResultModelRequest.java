/*
 * Builds the JSON body that reports one finished test. The one-argument constructor flattens a
 * test result into flat, Gson-named fields, alongside nested start, end and best network, location
 * and environment objects. It formats the start and end times as UTC text, then uses the config
 * type code to pick a type label and the matching speed, browse or stream sub-result, and chooses
 * an IPv4 or IPv6 address. It maps the best network's type code to a label and copies Wi-Fi or
 * mobile radio details, with per-snapshot readings taken from the start and end networks.
 * Location, user, device and engine fields come last, some read from the shared engine singleton
 * rather than from the result.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Package-private. Gson writes the fields directly under their SerializedName keys, not through
 * the accessors, so renaming a getter or setter never changes the JSON. Changing an annotation
 * does. Most keys equal the field names; the three cell counters at the end are the exception.
 */
class SaveResultModelRequest {

    /**
     * Null until the full constructor formats the result's start time. With Gson's default
     * settings a null field is left out of the JSON, so a request built with the empty constructor
     * carries no start time.
     */
    @SerializedName("startDateTimeUTC")
    private String startDateTimeUTC = null;
    /**
     * Filled like the start time, from the result's end time, in the same "yyyy-MM-dd HH:mm:ss"
     * UTC form.
     */
    @SerializedName("endDateTimeUTC")
    private String endDateTimeUTC = null;
    /**
     * Copied unchanged from the result's global elapsed time. The constructor does no unit
     * conversion.
     */
    @SerializedName("globalTimeElapsed")
    private long globalTimeElapsed;
    /**
     * Scenario metadata comes from the result itself, while test metadata below comes from the
     * result's config.
     */
    @SerializedName("scenarioMetadata")
    private String scenarioMetadata;
    @SerializedName("testMetadata")
    private String testMetadata;
    @SerializedName("scenarioRunId")
    private String scenarioRunId;
    /**
     * Holds the raw interrupt event code from the result, not the global status. It stays 0 when
     * the empty constructor is used.
     */
    @SerializedName("statusCode")
    private int statusCode = 0;
    /**
     * One of the labels from getStatusString, for example "OK" for code 1001 or "Unknown" for any
     * code missing from its list.
     */
    @SerializedName("globalStatus")
    private String globalStatus;
    /**
     * Label chosen from the config type code in the constructor. It stays null when the code
     * matches none of the handled values 1 to 9.
     */
    @SerializedName("type")
    private String type;
    @SerializedName("bytesTransferred")
    private long bytesTransferred;
    /**
     * Set for the speed types 1, 2, 3, 4, 8 and 9 and for the full type 7; null for every other
     * type.
     */
    @SerializedName("speedResult")
    private SpeedResultModel speedResult;
    /**
     * Set only for config types 6 and 7.
     */
    @SerializedName("streamResult")
    private StreamResultModel streamResult;
    /**
     * Set only for config types 5 and 7.
     */
    @SerializedName("browseResult")
    private BrowseResultModel browseResult;
    /**
     * The result's ISP object, passed through by reference and serialized as a nested JSON object.
     */
    @SerializedName("ispApi")
    private JaldeniaTestIspApiPrivate ispApi;
    @SerializedName("token")
    private String token;
    @SerializedName("appPlatform")
    private String appPlatform;
    @SerializedName("appVersion")
    private String appVersion;
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("hwBrand")
    private String hwBrand;
    @SerializedName("hwModel")
    private String hwModel;
    /**
     * Either the best network's IPv4 or its IPv6 address, chosen in the constructor from the IPv4
     * value and the stack reported by the test's sub-result.
     */
    @SerializedName("ip")
    private String ip;
    @SerializedName("forceIp")
    private String forceIp;
    @SerializedName("locationStart")
    private JaldeniaLocationPrivate locationStart;
    @SerializedName("locationEnd")
    private JaldeniaLocationPrivate locationEnd;
    /**
     * The best network drives the flat network type, name, mode, SIM and cell fields. The start
     * and end snapshots feed only the per-snapshot signal readings.
     */
    @SerializedName("networkBest")
    private JaldeniaNetworkPrivate networkBest;
    @SerializedName("networkStart")
    private JaldeniaNetworkPrivate networkStart;
    @SerializedName("networkEnd")
    private JaldeniaNetworkPrivate networkEnd;
    @SerializedName("environmentStart")
    private JaldeniaEnvironmentPrivate environmentStart;
    @SerializedName("environmentEnd")
    private JaldeniaEnvironmentPrivate environmentEnd;
    /**
     * Filled only when the best network's type code is 2001. Otherwise it stays null and, with
     * default Gson settings, is omitted.
     */
    @SerializedName("wifiBssid")
    private String wifiBssid;
    /**
     * Primitive, so it is written as 0 for every connection other than Wi-Fi.
     */
    @SerializedName("wifiFrequency")
    private int wifiFrequency;
    /**
     * Mobile debug text, filled only in the mobile branch (type code 2002).
     */
    @SerializedName("debug")
    private String debug;
    /**
     * Label from getLocationProviderString for the start location's provider code. It is never
     * null after the full constructor, because that helper returns a string for every input.
     */
    @SerializedName("locationType")
    private String locationType;
    /**
     * The start location's accuracy cast to int. The cast drops the fraction, so 12.9 becomes 12.
     */
    @SerializedName("locationAccuracy")
    private int locationAccuracy;
    /**
     * Latitude and longitude both come from the start location, not the end one.
     */
    @SerializedName("locationLat")
    private double locationLat;
    @SerializedName("locationLng")
    private double locationLng;
    /**
     * Boxed so it can be absent from JSON built with the empty constructor. The full constructor
     * always sets it to true or false.
     */
    @SerializedName("locationFake")
    private Boolean locationFake;
    @SerializedName("locationLocality")
    private String locationLocality;
    @SerializedName("locationFullAddress")
    private String locationFullAddress;
    @SerializedName("locationCountryIso3166")
    private String locationCountryIso3166;
    @SerializedName("locationAal1")
    private String locationAal1;
    @SerializedName("locationAal2")
    private String locationAal2;
    /**
     * One of "wifi", "ethernet", "other", "mobile", "none" or "unknown", derived from the best
     * network's type code.
     */
    @SerializedName("networkType")
    private String networkType;
    /**
     * "wifi" or "wifi_<n>" on Wi-Fi, the short technology name on mobile, and null for the other
     * connection types.
     */
    @SerializedName("networkMode")
    private String networkMode;
    /**
     * The SSID on Wi-Fi, the operator name on mobile, and null otherwise.
     */
    @SerializedName("networkName")
    private String networkName;
    /**
     * Cell identifiers are kept as strings. They are copied only when the best network is mobile
     * and reports a cell object.
     */
    @SerializedName("mobileNetworkId")
    private String mobileNetworkId;
    @SerializedName("mobileSystemId")
    private String mobileSystemId;
    @SerializedName("mobileBaseStationId")
    private String mobileBaseStationId;
    @SerializedName("mobileTac")
    private String mobileTac;
    @SerializedName("mobileLac")
    private String mobileLac;
    @SerializedName("mobilePsc")
    private String mobilePsc;
    @SerializedName("mobilePci")
    private String mobilePci;
    /**
     * Network-side codes, set only in the mobile branch. The SIM codes, by contrast, are set for
     * every connection type.
     */
    @SerializedName("mobileNetworkMcc")
    private int mobileNetworkMcc;
    @SerializedName("mobileNetworkMnc")
    private int mobileNetworkMnc;
    @SerializedName("mobileAPN")
    private String mobileAPN;
    /**
     * Boxed and set only in the mobile branch, so with default Gson settings it is left out for
     * other connection types.
     */
    @SerializedName("mobileRoaming")
    private Boolean mobileRoaming;
    /**
     * The Start readings come from the start snapshot's mobile signal and cell objects. On Wi-Fi,
     * mobileRssiStart is reused to carry the Wi-Fi RSSI at start.
     */
    @SerializedName("mobileLevelStart")
    private int mobileLevelStart;
    @SerializedName("mobileRscpStart")
    private int mobileRscpStart;
    @SerializedName("mobileRsrpStart")
    private int mobileRsrpStart;
    @SerializedName("mobileRsrqStart")
    private int mobileRsrqStart;
    @SerializedName("mobileRssiStart")
    private int mobileRssiStart;
    @SerializedName("mobileRssnrStart")
    private int mobileRssnrStart;
    @SerializedName("mobileCsiRsrpStart")
    private int mobileCsiRsrpStart;
    @SerializedName("mobileCsiRsrqStart")
    private int mobileCsiRsrqStart;
    @SerializedName("mobileCsiSinrStart")
    private int mobileCsiSinrStart;
    @SerializedName("mobileSsRsrpStart")
    private int mobileSsRsrpStart;
    @SerializedName("mobileSsRsrqStart")
    private int mobileSsRsrqStart;
    @SerializedName("mobileSsSinrStart")
    private int mobileSsSinrStart;
    @SerializedName("mobileBandwidthStart")
    private int mobileBandwidthStart;
    @SerializedName("mobileCqiStart")
    private int mobileCqiStart;
    /**
     * The one Start reading kept as a string; it is read from the start snapshot's cell object
     * rather than its signal object.
     */
    @SerializedName("mobileCaStart")
    private String mobileCaStart;
    @SerializedName("mobileAsuStart")
    private int mobileAsuStart;
    @SerializedName("mobileEcioStart")
    private int mobileEcioStart;
    @SerializedName("mobileBerStart")
    private int mobileBerStart;
    @SerializedName("mobileSnrStart")
    private int mobileSnrStart;
    @SerializedName("mobileArfcnStart")
    private int mobileArfcnStart;
    @SerializedName("mobileTimingAdvanceStart")
    private int mobileTimingAdvanceStart;
    /**
     * The End readings mirror the Start ones but come from the end snapshot. On Wi-Fi,
     * mobileRssiEnd likewise takes the Wi-Fi RSSI at the end.
     */
    @SerializedName("mobileLevelEnd")
    private int mobileLevelEnd;
    @SerializedName("mobileRscpEnd")
    private int mobileRscpEnd;
    @SerializedName("mobileRsrpEnd")
    private int mobileRsrpEnd;
    @SerializedName("mobileRsrqEnd")
    private int mobileRsrqEnd;
    @SerializedName("mobileRssiEnd")
    private int mobileRssiEnd;
    @SerializedName("mobileRssnrEnd")
    private int mobileRssnrEnd;
    @SerializedName("mobileCsiRsrpEnd")
    private int mobileCsiRsrpEnd;
    @SerializedName("mobileCsiRsrqEnd")
    private int mobileCsiRsrqEnd;
    @SerializedName("mobileCsiSinrEnd")
    private int mobileCsiSinrEnd;
    @SerializedName("mobileSsRsrpEnd")
    private int mobileSsRsrpEnd;
    @SerializedName("mobileSsRsrqEnd")
    private int mobileSsRsrqEnd;
    @SerializedName("mobileSsSinrEnd")
    private int mobileSsSinrEnd;
    @SerializedName("mobileBandwidthEnd")
    private int mobileBandwidthEnd;
    @SerializedName("mobileCqiEnd")
    private int mobileCqiEnd;
    @SerializedName("mobileCaEnd")
    private String mobileCaEnd;
    @SerializedName("mobileAsuEnd")
    private int mobileAsuEnd;
    @SerializedName("mobileEcioEnd")
    private int mobileEcioEnd;
    @SerializedName("mobileBerEnd")
    private int mobileBerEnd;
    @SerializedName("mobileSnrEnd")
    private int mobileSnrEnd;
    @SerializedName("mobileArfcnEnd")
    private int mobileArfcnEnd;
    @SerializedName("mobileTimingAdvanceEnd")
    private int mobileTimingAdvanceEnd;
    /**
     * SIM codes and operator are copied from the best network before the connection-type branch,
     * so they are present whatever the connection type.
     */
    @SerializedName("mobileSimMcc")
    private int mobileSimMcc;
    @SerializedName("mobileSimMnc")
    private int mobileSimMnc;
    @SerializedName("mobileSimUuid")
    private String mobileSimUuid;
    @SerializedName("mobileSimOperator")
    private String mobileSimOperator;
    /**
     * Cell id string, copied only when the best mobile network has a cell object.
     */
    @SerializedName("mobileCellId")
    private String mobileCellId;
    /**
     * Both user fields are copied from the engine singleton only when it returns a non-null value;
     * otherwise they stay null and are omitted by default Gson settings.
     */
    @SerializedName("userIdentity")
    private String userIdentity;
    @SerializedName("userCredential")
    private String userCredential;
    /**
     * Language code of the JVM default locale at construction time, such as "en".
     */
    @SerializedName("systemLanguage")
    private String systemLanguage;
    @SerializedName("licenseId")
    private String licenseId;
    /**
     * Result of the rooted-device check, run against the engine singleton's app context.
     */
    @SerializedName("hackedDevice")
    private Boolean hackedDevice;
    @SerializedName("os")
    private String os;
    @SerializedName("osVersion")
    private String osVersion;
    @SerializedName("osKernelVersion")
    private String osKernelVersion;
    @SerializedName("osKernelType")
    private String osKernelType;
    @SerializedName("deviceBoardModel")
    private String deviceBoardModel;
    @SerializedName("deviceBoardBrand")
    private String deviceBoardBrand;
    @SerializedName("deviceCpuModel")
    private String deviceCpuModel;
    @SerializedName("deviceCpuBrand")
    private String deviceCpuBrand;
    @SerializedName("deviceCpuArch")
    private String deviceCpuArch;
    @SerializedName("deviceCpuFrequency")
    private long deviceCpuFrequency;
    @SerializedName("deviceCpuCores")
    private int deviceCpuCores;
    /**
     * A primitive boolean, so unlike the boxed Boolean fields it is always written, as false when
     * never set.
     */
    @SerializedName("deviceCpuAesSupport")
    private boolean deviceCpuAesSupport;
    @SerializedName("deviceRam")
    private long deviceRam;
    /**
     * The full constructor writes a fixed literal here rather than reading a value from the
     * engine.
     */
    @SerializedName("engineVersion")
    private String engineVersion;
    /**
     * Boxed, but the full constructor always sets it to false.
     */
    @SerializedName("sandbox")
    private Boolean sandbox;
    @SerializedName("networkController")
    private String networkController;
    /**
     * These three start at Integer.MAX_VALUE rather than 0 and keep that value unless the mobile
     * branch finds a cell on the best network. Their Java names differ from their JSON keys
     * mobileRnc, mobileEnb and mobileCid; the accessors are named after the keys.
     */
    @SerializedName("mobileRnc")
    private int rnc = Integer.MAX_VALUE;
    @SerializedName("mobileEnb")
    private int enb = Integer.MAX_VALUE;
    @SerializedName("mobileCid")
    private int cid = Integer.MAX_VALUE;

    /**
     * Leaves every field at its declared default: nulls, zeros, false, and Integer.MAX_VALUE for
     * the three cell counters. Gson can use this constructor to create instances when reading
     * JSON.
     */
    public SaveResultModelRequest() {

    }

    /**
     * Nearly every value is read through chains of getters on the result, so the nested objects it
     * dereferences must be non-null or a NullPointerException ends construction. These are the
     * config, device, app, best network with its IPv4, IPv6 and mobile parts, the start snapshot,
     * and the start location. Two orderings matter: the type branch must set the stack before the
     * address is chosen, and the location type must be set before the fake-location check reads it
     * back.
     */
    public SaveResultModelRequest(JaldeniaTestResultPrivate iTestResult) {
        // Locale.US keeps digits in ASCII whatever the device locale. The UTC zone makes the text
        // independent of the device's time zone, so a start time of 0 ms formats as "1970-01-01
        // 00:00:00".
        SimpleDateFormat l_DateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        l_DateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Stays 0 when the config type matches none of the branches below. In that case the
        // address choice depends only on whether an IPv4 address exists.
        int l_StackUsed = 0;
        // new Date(long) treats the value as milliseconds since the epoch, so the result's start
        // and end times are read in that unit.
        setStartDateTimeUTC(l_DateFormat.format(new Date(iTestResult.getDateStart())));
        setEndDateTimeUTC(l_DateFormat.format(new Date(iTestResult.getDateEnd())));
        setGlobalTimeElapsed(iTestResult.getGlobalTimeElapsed());
        setScenarioMetadata(iTestResult.getScenarioMetadata());
        setTestMetadata(iTestResult.getConfig().getMetadata());
        // The raw interrupt event code goes into statusCode, while the next line turns the
        // separate global status code into its text label.
        setStatusCode(iTestResult.getInterruptEvent());
        // Uses the same public mapping that other callers can use, so the label set stays in one
        // place.
        setGlobalStatus(getStatusString(iTestResult.getGlobalStatus()));
        setBytesTransferred(iTestResult.getGlobalBytesTransferred());
        // Each branch sets the type label, builds the matching sub-result from the result and its
        // config, and takes the IP stack from that same sub-result. For example, config type 8
        // yields "speedDownloadFile" with a speed result and no browse or stream result.
        if (iTestResult.getConfig().getType() == 1) {
            setType("speedDownload");
            setSpeedResult(new SpeedResultModel(iTestResult.getSpeed(), iTestResult.getConfig()));
            l_StackUsed = iTestResult.getSpeed().getIpDefaultStack();
        } else if (iTestResult.getConfig().getType() == 8) {
            setType("speedDownloadFile");
            setSpeedResult(new SpeedResultModel(iTestResult.getSpeed(), iTestResult.getConfig()));
            l_StackUsed = iTestResult.getSpeed().getIpDefaultStack();
        } else if (iTestResult.getConfig().getType() == 9) {
            setType("speedUploadFile");
            setSpeedResult(new SpeedResultModel(iTestResult.getSpeed(), iTestResult.getConfig()));
            l_StackUsed = iTestResult.getSpeed().getIpDefaultStack();
        } else if (iTestResult.getConfig().getType() == 2) {
            setType("speedUpload");
            setSpeedResult(new SpeedResultModel(iTestResult.getSpeed(), iTestResult.getConfig()));
            l_StackUsed = iTestResult.getSpeed().getIpDefaultStack();
        } else if (iTestResult.getConfig().getType() == 3) {
            setType("speedLatency");
            setSpeedResult(new SpeedResultModel(iTestResult.getSpeed(), iTestResult.getConfig()));
            l_StackUsed = iTestResult.getSpeed().getIpDefaultStack();
        } else if (iTestResult.getConfig().getType() == 4) {
            setType("speed");
            setSpeedResult(new SpeedResultModel(iTestResult.getSpeed(), iTestResult.getConfig()));
            l_StackUsed = iTestResult.getSpeed().getIpDefaultStack();
        } else if (iTestResult.getConfig().getType() == 5) {
            // Browse tests take the stack from the browse part of the result rather than the speed
            // part.
            setType("browse");
            setBrowseResult(new BrowseResultModel(iTestResult.getBrowse(), iTestResult.getConfig()));
            l_StackUsed = iTestResult.getBrowse().getIpDefaultStack();
        } else if (iTestResult.getConfig().getType() == 6) {
            // Streaming tests take the stack from the stream part.
            setType("streaming");
            setStreamResult(new StreamResultModel(iTestResult.getStream(), iTestResult.getConfig()));
            l_StackUsed = iTestResult.getStream().getIpDefaultStack();
        } else if (iTestResult.getConfig().getType() == 7) {
            // The full test fills all three sub-results, but the stack comes from the speed part
            // only.
            setType("full");
            setStreamResult(new StreamResultModel(iTestResult.getStream(), iTestResult.getConfig()));
            setBrowseResult(new BrowseResultModel(iTestResult.getBrowse(), iTestResult.getConfig()));
            setSpeedResult(new SpeedResultModel(iTestResult.getSpeed(), iTestResult.getConfig()));
            l_StackUsed = iTestResult.getSpeed().getIpDefaultStack();
        }
        setIspApi(iTestResult.getIspApi());
        // After this line the address is picked: IPv6 is used when the best network's IPv4 address
        // is null or "" or the stack is 6. For example, IPv4 "" with stack 4 gives IPv6, while a
        // present IPv4 with stack 0 gives IPv4.
        setScenarioRunId(iTestResult.getScenarioRunId());
        // Stack 6 means the test ran over IPv6
        if (iTestResult.getNetworkBest().getIpV4().getAddress() == null || iTestResult.getNetworkBest().getIpV4().getAddress().equals("") || l_StackUsed == 6)
            setIp(iTestResult.getNetworkBest().getIpV6().getAddress());
        else
            setIp(iTestResult.getNetworkBest().getIpV4().getAddress());
        // The app platform is the device OS string, the same value later written to os.
        setAppPlatform(iTestResult.getDevice().getOs());
        setAppVersion(iTestResult.getApp().getAppVersion());
        // Device uuid, brand and model come from the result's device object, not from the engine
        // singleton.
        setUuid(iTestResult.getDevice().getUuid());
        setHwBrand(iTestResult.getDevice().getSystemBrand());
        setHwModel(iTestResult.getDevice().getSystemModel());
        // The setters store references, so the request shares these environment and network
        // objects with the result; later changes to them show up when the request is serialized.
        setEnvironmentStart(iTestResult.getEnvironmentStart());
        setEnvironmentEnd(iTestResult.getEnvironmentEnd());
        setNetworkBest(iTestResult.getNetworkBest());
        setNetworkStart(iTestResult.getNetworkStart());
        setNetworkEnd(iTestResult.getNetworkEnd());

        // These run before the connection-type branch, so SIM data is filled for Wi-Fi, ethernet
        // and the rest alike.
        setMobileSimMcc(iTestResult.getNetworkBest().getMobile().getSimMcc());
        setMobileSimMnc(iTestResult.getNetworkBest().getMobile().getSimMnc());
        setMobileSimOperator(iTestResult.getNetworkBest().getMobile().getSimOperator());
        // Dispatches on the best network's type code: 2001 Wi-Fi, 2003 ethernet, 2010 other, 2002
        // mobile, 2000 none, anything else "unknown". Only the Wi-Fi and mobile branches copy
        // further details.
        if (iTestResult.getNetworkBest().getType() == 2001) {
            setNetworkType("wifi");
            // The best network's Wi-Fi object supplies the name, BSSID and frequency.
            setNetworkName(iTestResult.getNetworkBest().getWifi().getSsid());
            setWifiBssid(iTestResult.getNetworkBest().getWifi().getBssid());
            setWifiFrequency(iTestResult.getNetworkBest().getWifi().getFrequency());

            // Mode defaults to the bare label and gets a numeric suffix only when a downlink speed
            // is known.
            String wifiStandard = "wifi";
            // Long.MAX_VALUE as the downlink speed means no suffix. Otherwise the speed is
            // integer-divided by one million, so 866,000,000 gives "wifi_866" and 999,999 gives
            // "wifi_0".
            if (iTestResult.getNetworkBest() != null && iTestResult.getNetworkBest().getWifi() != null
                    && iTestResult.getNetworkBest().getDownLinkSpeed() != Long.MAX_VALUE) {
                wifiStandard = "wifi" + "_" + (iTestResult.getNetworkBest().getDownLinkSpeed() / 1000 / 1000);
            }
            setNetworkMode(wifiStandard);

            // The Wi-Fi RSSI from the start and end snapshots is stored in the mobile RSSI fields,
            // so both snapshots need their Wi-Fi parts here.
            setMobileRssiStart(iTestResult.getNetworkStart().getWifi().getSignalRssi());
            setMobileRssiEnd(iTestResult.getNetworkEnd().getWifi().getSignalRssi());
        } else if (iTestResult.getNetworkBest().getType() == 2003)
            setNetworkType("ethernet");
        else if (iTestResult.getNetworkBest().getType() == 2010)
            setNetworkType("other");
        else if (iTestResult.getNetworkBest().getType() == 2002) {
            // On mobile the network codes, roaming flag, operator name and short technology name
            // all come from the best network's mobile object.
            setNetworkType("mobile");
            setMobileNetworkMcc(iTestResult.getNetworkBest().getMobile().getNetworkMcc());
            setMobileNetworkMnc(iTestResult.getNetworkBest().getMobile().getNetworkMnc());
            setMobileRoaming(iTestResult.getNetworkBest().getMobile().isNetworkRoaming());
            setNetworkName(iTestResult.getNetworkBest().getMobile().getNetworkOperator());
            setNetworkMode(iTestResult.getNetworkBest().getMobile().getTechnologyShort());
            // Cell identifiers are copied only when the best network reports a cell. Without one,
            // the string ids stay null and the three cell counters stay at Integer.MAX_VALUE.
            if (iTestResult.getNetworkBest().getMobile().getCell() != null) {
                setMobileCellId(iTestResult.getNetworkBest().getMobile().getCell().getCellId());
                setMobileBaseStationId(iTestResult.getNetworkBest().getMobile().getCell().getBaseStationId());
                setMobileNetworkId(iTestResult.getNetworkBest().getMobile().getCell().getNetworkId());
                setMobileTac(iTestResult.getNetworkBest().getMobile().getCell().getTac());
                setMobileLac(iTestResult.getNetworkBest().getMobile().getCell().getLac());
                setMobilePsc(iTestResult.getNetworkBest().getMobile().getCell().getPsc());
                setMobilePci(iTestResult.getNetworkBest().getMobile().getCell().getPci());
                setMobileSystemId(iTestResult.getNetworkBest().getMobile().getCell().getSystemId());
                // These fill the three counters that otherwise keep their Integer.MAX_VALUE
                // defaults.
                setMobileRnc(iTestResult.getNetworkBest().getMobile().getCell().getRnc());
                setMobileEnb(iTestResult.getNetworkBest().getMobile().getCell().getEnb());
                setMobileCid(iTestResult.getNetworkBest().getMobile().getCell().getCid());
            }
            // The start readings come from the start snapshot's mobile signal object, except
            // bandwidth, CA and ARFCN, which come from its cell object.
            setMobileLevelStart(iTestResult.getNetworkStart().getMobile().getSignal().getLevel());
            setMobileRscpStart(iTestResult.getNetworkStart().getMobile().getSignal().getRscp());
            setMobileRsrpStart(iTestResult.getNetworkStart().getMobile().getSignal().getRsrp());
            setMobileRsrqStart(iTestResult.getNetworkStart().getMobile().getSignal().getRsrq());
            setMobileRssiStart(iTestResult.getNetworkStart().getMobile().getSignal().getRssi());
            setMobileRssnrStart(iTestResult.getNetworkStart().getMobile().getSignal().getRssnr());
            setMobileCsiRsrpStart(iTestResult.getNetworkStart().getMobile().getSignal().getCsiRsrp());
            setMobileCsiRsrqStart(iTestResult.getNetworkStart().getMobile().getSignal().getCsiRsrq());
            setMobileCsiSinrStart(iTestResult.getNetworkStart().getMobile().getSignal().getCsiSinr());
            setMobileSsRsrpStart(iTestResult.getNetworkStart().getMobile().getSignal().getSsRsrp());
            setMobileSsRsrqStart(iTestResult.getNetworkStart().getMobile().getSignal().getSsRsrq());
            setMobileSsSinrStart(iTestResult.getNetworkStart().getMobile().getSignal().getSsSinr());
            // Reads the start snapshot's cell object directly.
            setMobileBandwidthStart(iTestResult.getNetworkStart().getMobile().getCell().getBandwidth());
            setMobileCaStart(iTestResult.getNetworkStart().getMobile().getCell().getCa());
            setMobileCqiStart(iTestResult.getNetworkStart().getMobile().getSignal().getCqi());
            setMobileAsuStart(iTestResult.getNetworkStart().getMobile().getSignal().getAsu());
            setMobileEcioStart(iTestResult.getNetworkStart().getMobile().getSignal().getEcio());
            setMobileBerStart(iTestResult.getNetworkStart().getMobile().getSignal().getBer());
            setMobileSnrStart(iTestResult.getNetworkStart().getMobile().getSignal().getSnr());
            setMobileArfcnStart(iTestResult.getNetworkStart().getMobile().getCell().getArfcn());
            setMobileTimingAdvanceStart(iTestResult.getNetworkStart().getMobile().getSignal().getTimingAdvance());

            // The end readings repeat the start list against the end snapshot, with the same
            // signal and cell split.
            setMobileLevelEnd(iTestResult.getNetworkEnd().getMobile().getSignal().getLevel());
            setMobileRscpEnd(iTestResult.getNetworkEnd().getMobile().getSignal().getRscp());
            setMobileRsrpEnd(iTestResult.getNetworkEnd().getMobile().getSignal().getRsrp());
            setMobileRsrqEnd(iTestResult.getNetworkEnd().getMobile().getSignal().getRsrq());
            setMobileRssiEnd(iTestResult.getNetworkEnd().getMobile().getSignal().getRssi());
            setMobileRssnrEnd(iTestResult.getNetworkEnd().getMobile().getSignal().getRssnr());
            setMobileCsiRsrpEnd(iTestResult.getNetworkEnd().getMobile().getSignal().getCsiRsrp());
            setMobileCsiRsrqEnd(iTestResult.getNetworkEnd().getMobile().getSignal().getCsiRsrq());
            setMobileCsiSinrEnd(iTestResult.getNetworkEnd().getMobile().getSignal().getCsiSinr());
            setMobileSsRsrpEnd(iTestResult.getNetworkEnd().getMobile().getSignal().getSsRsrp());
            setMobileSsRsrqEnd(iTestResult.getNetworkEnd().getMobile().getSignal().getSsRsrq());
            setMobileSsSinrEnd(iTestResult.getNetworkEnd().getMobile().getSignal().getSsSinr());
            setMobileBandwidthEnd(iTestResult.getNetworkEnd().getMobile().getCell().getBandwidth());
            setMobileCaEnd(iTestResult.getNetworkEnd().getMobile().getCell().getCa());
            setMobileCqiEnd(iTestResult.getNetworkEnd().getMobile().getSignal().getCqi());
            setMobileAsuEnd(iTestResult.getNetworkEnd().getMobile().getSignal().getAsu());
            setMobileEcioEnd(iTestResult.getNetworkEnd().getMobile().getSignal().getEcio());
            setMobileBerEnd(iTestResult.getNetworkEnd().getMobile().getSignal().getBer());
            setMobileSnrEnd(iTestResult.getNetworkEnd().getMobile().getSignal().getSnr());
            setMobileArfcnEnd(iTestResult.getNetworkEnd().getMobile().getCell().getArfcn());
            setMobileTimingAdvanceEnd(iTestResult.getNetworkEnd().getMobile().getSignal().getTimingAdvance());
            // Mobile debug text is taken from the best network, not from either snapshot.
            setDebug(iTestResult.getNetworkBest().getMobile().getDebug());
        } else if (iTestResult.getNetworkBest().getType() == 2000)
            setNetworkType("none");
        else
            setNetworkType("unknown");

        // Both location objects are attached whole. The flat location fields below are derived
        // from the start location only.
        setLocationStart(iTestResult.getLocationStart());
        setLocationEnd(iTestResult.getLocationEnd());
        // The provider code becomes a label, and that label, not the code, is what the fake check
        // below compares against.
        setLocationType(getLocationProviderString(iTestResult.getLocationStart().getType()));
        // The cast truncates toward zero, dropping any fractional accuracy.
        setLocationAccuracy((int) iTestResult.getLocationStart().getAccuracy());
        setLocationLat(iTestResult.getLocationStart().getLatitude());
        setLocationLng(iTestResult.getLocationStart().getLongitude());
        // A geoip location is always reported as not fake. For any other provider the default is
        // false, and it becomes true only when the engine's current location exists and reports a
        // mock provider. This compares label text, so renaming "geoip" in
        // getLocationProviderString would change this outcome.
        if (!getLocationType().equals("geoip")) {
            setLocationFake(false);
            // The mock check reads the engine singleton's current location, not the start location
            // taken from the result.
            if (EngineSingleton.getInstance().getLocation() != null && EngineSingleton.getInstance().getLocation().isFromMockProvider())
                setLocationFake(true);
        } else
            setLocationFake(false);
        // Both user fields are read from the engine singleton and copied only when non-null, so a
        // missing value leaves the field null.
        if (EngineSingleton.getInstance().getUserPassword() != null)
            setUserCredential(EngineSingleton.getInstance().getUserPassword());
        if (EngineSingleton.getInstance().getUserName() != null)
            setUserIdentity(EngineSingleton.getInstance().getUserName());
        // Reads the default locale at the moment of construction, not at test start.
        setSystemLanguage(Locale.getDefault().getLanguage());
        // The rooted check runs now, against the engine's app context, rather than being taken
        // from the result.
        setHackedDevice(SystemUtils.isRootedDevice(EngineSingleton.getInstance().getAppContext()));

        // OS name, version and kernel type come from the result's device object.
        setOs(iTestResult.getDevice().getOs());
        setOsVersion(iTestResult.getDevice().getOsVersion());
        setOsKernelType(iTestResult.getDevice().getKernelType());

        setOsKernelType(iTestResult.getDevice().getKernelType());
        // CPU brand, model, architecture, frequency and core count, plus RAM, are copied unchanged
        // from the device object.
        setDeviceCpuBrand(iTestResult.getDevice().getCpuBrand());
        setDeviceCpuModel(iTestResult.getDevice().getCpuModel());
        setDeviceCpuArch(iTestResult.getDevice().getCpuArchitecture());
        setDeviceCpuFrequency(iTestResult.getDevice().getCpuFrequency());
        setDeviceCpuCores(iTestResult.getDevice().getCpuCores());
        setDeviceRam(iTestResult.getDevice().getRam());
        // A fixed literal; every request built by this constructor reports this same engine
        // version.
        setEngineVersion("3.15.2");
        // The full constructor always marks the request as not sandboxed.
        setSandbox(false);
    }

    /**
     * Maps a location provider code to a label: 3000 "none", 3001 "geoip", 3002 "network", 3003
     * "gps", 3004 "fused", 3005 "user". Any other code, such as 3006, gives "unknown", so the
     * result is never null.
     */
    private static String getLocationProviderString(int iLocationProvider) {
        if (iLocationProvider == 3001)
            return "geoip";
        else if (iLocationProvider == 3003)
            return "gps";
        else if (iLocationProvider == 3002)
            return "network";
        else if (iLocationProvider == 3004)
            return "fused";
        else if (iLocationProvider == 3005)
            return "user";
        else if (iLocationProvider == 3000)
            return "none";
        else
            return "unknown";
    }

    /**
     * Maps a global status code to a label. 1000 to 1008 and 1010 to 1012 each have their own
     * label; any other code, such as 1009 or 0, gives "Unknown". The codes are distinct, so the
     * order of the tests does not change the result.
     */
    public static String getStatusString(int iStatus) {
        if (iStatus == 1000)
            return "None";
        else if (iStatus == 1001)
            return "OK";
        else if (iStatus == 1002)
            return "Cancelled";
        else if (iStatus == 1004)
            return "Failed";
        else if (iStatus == 1003)
            return "Error";
        else if (iStatus == 1010)
            return "Aborted";
        else if (iStatus == 1011)
            return "FCPTimeout";
        else if (iStatus == 1005)
            return "Timeout";
        else if (iStatus == 1007)
            return "NetChanged";
        else if (iStatus == 1006)
            return "NetDown";
        else if (iStatus == 1008)
            return "Skip";
        else if (iStatus == 1012)
            return "Disabled";
        else
            return "Unknown";
    }

    /**
     * Holds the same device OS string as getOs after the full constructor.
     */
    public String getAppPlatform() {
        return appPlatform;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Null unless the config type was 5 or 7.
     */
    public BrowseResultModel getBrowseResult() {
        return browseResult;
    }

    /**
     * The result's global byte count, copied unchanged.
     */
    public long getBytesTransferred() {
        return bytesTransferred;
    }

    public String getDebug() {
        return debug;
    }

    public String getDeviceBoardBrand() {
        return deviceBoardBrand;
    }

    public String getDeviceBoardModel() {
        return deviceBoardModel;
    }

    public String getDeviceCpuArch() {
        return deviceCpuArch;
    }

    public String getDeviceCpuBrand() {
        return deviceCpuBrand;
    }

    public int getDeviceCpuCores() {
        return deviceCpuCores;
    }

    public long getDeviceCpuFrequency() {
        return deviceCpuFrequency;
    }

    public String getDeviceCpuModel() {
        return deviceCpuModel;
    }

    public long getDeviceRam() {
        return deviceRam;
    }

    /**
     * Null after the empty constructor; otherwise UTC text in the "yyyy-MM-dd HH:mm:ss" form.
     */
    public String getEndDateTimeUTC() {
        return endDateTimeUTC;
    }

    /**
     * Returns the fixed literal from the full constructor, or null after the empty one.
     */
    public String getEngineVersion() {
        return engineVersion;
    }

    public JaldeniaEnvironmentPrivate getEnvironmentEnd() {
        return environmentEnd;
    }

    public JaldeniaEnvironmentPrivate getEnvironmentStart() {
        return environmentStart;
    }

    public String getForceIp() {
        return forceIp;
    }

    /**
     * A label from getStatusString, not the numeric status code.
     */
    public String getGlobalStatus() {
        return globalStatus;
    }

    public long getGlobalTimeElapsed() {
        return globalTimeElapsed;
    }

    /**
     * Boxed; null only when the empty constructor was used and no setter was called.
     */
    public Boolean getHackedDevice() {
        return hackedDevice;
    }

    public String getHwBrand() {
        return hwBrand;
    }

    public String getHwModel() {
        return hwModel;
    }

    /**
     * IPv4 unless that address was null or empty or the stack was 6, in which case IPv6.
     */
    public String getIp() {
        return ip;
    }

    public JaldeniaTestIspApiPrivate getIspApi() {
        return ispApi;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public String getLocationAal1() {
        return locationAal1;
    }

    public String getLocationAal2() {
        return locationAal2;
    }

    /**
     * Already truncated to a whole number by the constructor's cast.
     */
    public int getLocationAccuracy() {
        return locationAccuracy;
    }

    public String getLocationCountryIso3166() {
        return locationCountryIso3166;
    }

    public JaldeniaLocationPrivate getLocationEnd() {
        return locationEnd;
    }

    /**
     * Non-null after the full constructor, which always sets true or false.
     */
    public Boolean getLocationFake() {
        return locationFake;
    }

    public String getLocationFullAddress() {
        return locationFullAddress;
    }

    public double getLocationLat() {
        return locationLat;
    }

    public double getLocationLng() {
        return locationLng;
    }

    public String getLocationLocality() {
        return locationLocality;
    }

    public JaldeniaLocationPrivate getLocationStart() {
        return locationStart;
    }

    /**
     * Never null after the full constructor. The constructor reads this back for its fake-location
     * check, so it must be set before that check runs.
     */
    public String getLocationType() {
        return locationType;
    }

    public String getMobileAPN() {
        return mobileAPN;
    }

    public int getMobileArfcnEnd() {
        return mobileArfcnEnd;
    }

    public int getMobileArfcnStart() {
        return mobileArfcnStart;
    }

    public int getMobileAsuEnd() {
        return mobileAsuEnd;
    }

    public int getMobileAsuStart() {
        return mobileAsuStart;
    }

    public int getMobileBandwidthEnd() {
        return mobileBandwidthEnd;
    }

    public int getMobileBandwidthStart() {
        return mobileBandwidthStart;
    }

    public String getMobileBaseStationId() {
        return mobileBaseStationId;
    }

    public int getMobileBerEnd() {
        return mobileBerEnd;
    }

    public int getMobileBerStart() {
        return mobileBerStart;
    }

    public String getMobileCaEnd() {
        return mobileCaEnd;
    }

    public String getMobileCaStart() {
        return mobileCaStart;
    }

    public String getMobileCellId() {
        return mobileCellId;
    }

    /**
     * Reads the field named cid. Integer.MAX_VALUE means the constructor found no cell on the best
     * mobile network or did not take the mobile branch.
     */
    public int getMobileCid() {
        return cid;
    }

    public int getMobileCqiEnd() {
        return mobileCqiEnd;
    }

    public int getMobileCqiStart() {
        return mobileCqiStart;
    }

    public int getMobileCsiRsrpEnd() {
        return mobileCsiRsrpEnd;
    }

    public int getMobileCsiRsrpStart() {
        return mobileCsiRsrpStart;
    }

    public int getMobileCsiRsrqEnd() {
        return mobileCsiRsrqEnd;
    }

    public int getMobileCsiRsrqStart() {
        return mobileCsiRsrqStart;
    }

    public int getMobileCsiSinrEnd() {
        return mobileCsiSinrEnd;
    }

    public int getMobileCsiSinrStart() {
        return mobileCsiSinrStart;
    }

    public int getMobileEcioEnd() {
        return mobileEcioEnd;
    }

    public int getMobileEcioStart() {
        return mobileEcioStart;
    }

    /**
     * Integer.MAX_VALUE unless a cell was found on the best mobile network.
     */
    public int getMobileEnb() {
        return enb;
    }

    public String getMobileLac() {
        return mobileLac;
    }

    public int getMobileLevelEnd() {
        return mobileLevelEnd;
    }

    public int getMobileLevelStart() {
        return mobileLevelStart;
    }

    public String getMobileNetworkId() {
        return mobileNetworkId;
    }

    /**
     * 0 for every connection type other than mobile, since only the mobile branch sets it.
     */
    public int getMobileNetworkMcc() {
        return mobileNetworkMcc;
    }

    public int getMobileNetworkMnc() {
        return mobileNetworkMnc;
    }

    public String getMobilePci() {
        return mobilePci;
    }

    public String getMobilePsc() {
        return mobilePsc;
    }

    /**
     * Integer.MAX_VALUE unless a cell was found on the best mobile network.
     */
    public int getMobileRnc() {
        return rnc;
    }

    /**
     * Null for every connection type other than mobile.
     */
    public Boolean getMobileRoaming() {
        return mobileRoaming;
    }

    public int getMobileRscpEnd() {
        return mobileRscpEnd;
    }

    public int getMobileRscpStart() {
        return mobileRscpStart;
    }

    public int getMobileRsrpEnd() {
        return mobileRsrpEnd;
    }

    public int getMobileRsrpStart() {
        return mobileRsrpStart;
    }

    public int getMobileRsrqEnd() {
        return mobileRsrqEnd;
    }

    public int getMobileRsrqStart() {
        return mobileRsrqStart;
    }

    public int getMobileRssiEnd() {
        return mobileRssiEnd;
    }

    /**
     * On Wi-Fi this holds the Wi-Fi RSSI from the start snapshot; on mobile, the mobile signal's
     * RSSI.
     */
    public int getMobileRssiStart() {
        return mobileRssiStart;
    }

    public int getMobileRssnrEnd() {
        return mobileRssnrEnd;
    }

    public int getMobileRssnrStart() {
        return mobileRssnrStart;
    }

    /**
     * Set for every connection type, taken from the best network's mobile object.
     */
    public int getMobileSimMcc() {
        return mobileSimMcc;
    }

    public int getMobileSimMnc() {
        return mobileSimMnc;
    }

    public String getMobileSimOperator() {
        return mobileSimOperator;
    }

    public String getMobileSimUuid() {
        return mobileSimUuid;
    }

    public int getMobileSnrEnd() {
        return mobileSnrEnd;
    }

    public int getMobileSnrStart() {
        return mobileSnrStart;
    }

    public int getMobileSsRsrpEnd() {
        return mobileSsRsrpEnd;
    }

    public int getMobileSsRsrpStart() {
        return mobileSsRsrpStart;
    }

    public int getMobileSsRsrqEnd() {
        return mobileSsRsrqEnd;
    }

    public int getMobileSsRsrqStart() {
        return mobileSsRsrqStart;
    }

    public int getMobileSsSinrEnd() {
        return mobileSsSinrEnd;
    }

    public int getMobileSsSinrStart() {
        return mobileSsSinrStart;
    }

    public String getMobileSystemId() {
        return mobileSystemId;
    }

    public String getMobileTac() {
        return mobileTac;
    }

    public int getMobileTimingAdvanceEnd() {
        return mobileTimingAdvanceEnd;
    }

    public int getMobileTimingAdvanceStart() {
        return mobileTimingAdvanceStart;
    }

    public JaldeniaNetworkPrivate getNetworkBest() {
        return networkBest;
    }

    public String getNetworkController() {
        return networkController;
    }

    public JaldeniaNetworkPrivate getNetworkEnd() {
        return networkEnd;
    }

    /**
     * "wifi", "wifi_<n>", a mobile technology short name, or null for other connection types.
     */
    public String getNetworkMode() {
        return networkMode;
    }

    public String getNetworkName() {
        return networkName;
    }

    public JaldeniaNetworkPrivate getNetworkStart() {
        return networkStart;
    }

    /**
     * Never null after the full constructor, which ends every branch by setting a label.
     */
    public String getNetworkType() {
        return networkType;
    }

    public String getOs() {
        return os;
    }

    public String getOsKernelType() {
        return osKernelType;
    }

    public String getOsKernelVersion() {
        return osKernelVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public Boolean getSandbox() {
        return sandbox;
    }

    public String getScenarioMetadata() {
        return scenarioMetadata;
    }

    public String getScenarioRunId() {
        return scenarioRunId;
    }

    /**
     * Null for config types 5 and 6 and for unhandled codes.
     */
    public SpeedResultModel getSpeedResult() {
        return speedResult;
    }

    public String getStartDateTimeUTC() {
        return startDateTimeUTC;
    }

    /**
     * The raw interrupt event code; compare getGlobalStatus for the text status label.
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Null unless the config type was 6 or 7.
     */
    public StreamResultModel getStreamResult() {
        return streamResult;
    }

    public String getSystemLanguage() {
        return systemLanguage;
    }

    public String getTestMetadata() {
        return testMetadata;
    }

    public String getToken() {
        return token;
    }

    /**
     * Null when the config type code matched none of the constructor's branches.
     */
    public String getType() {
        return type;
    }

    /**
     * Null when the engine singleton had no password at construction.
     */
    public String getUserCredential() {
        return userCredential;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public String getUuid() {
        return uuid;
    }

    public String getWifiBssid() {
        return wifiBssid;
    }

    public int getWifiFrequency() {
        return wifiFrequency;
    }

    /**
     * Gson writes the field itself, so this accessor's boolean-style name has no effect on the
     * JSON key.
     */
    public boolean isDeviceCpuAesSupport() {
        return deviceCpuAesSupport;
    }

    public void setAppPlatform(String appPlatform) {
        this.appPlatform = appPlatform;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Stores the reference as given; the constructor calls this only for types 5 and 7.
     */
    public void setBrowseResult(BrowseResultModel browseResult) {
        this.browseResult = browseResult;
    }

    public void setBytesTransferred(long bytesTransferred) {
        this.bytesTransferred = bytesTransferred;
    }

    public void setDebug(String debug) {
        this.debug = debug;
    }

    public void setDeviceBoardBrand(String deviceBoardBrand) {
        this.deviceBoardBrand = deviceBoardBrand;
    }

    public void setDeviceBoardModel(String deviceBoardModel) {
        this.deviceBoardModel = deviceBoardModel;
    }

    public void setDeviceCpuAesSupport(boolean deviceCpuAesSupport) {
        this.deviceCpuAesSupport = deviceCpuAesSupport;
    }

    public void setDeviceCpuArch(String deviceCpuArch) {
        this.deviceCpuArch = deviceCpuArch;
    }

    public void setDeviceCpuBrand(String deviceCpuBrand) {
        this.deviceCpuBrand = deviceCpuBrand;
    }

    public void setDeviceCpuCores(int deviceCpuCores) {
        this.deviceCpuCores = deviceCpuCores;
    }

    public void setDeviceCpuFrequency(long deviceCpuFrequency) {
        this.deviceCpuFrequency = deviceCpuFrequency;
    }

    public void setDeviceCpuModel(String deviceCpuModel) {
        this.deviceCpuModel = deviceCpuModel;
    }

    public void setDeviceRam(long deviceRam) {
        this.deviceRam = deviceRam;
    }

    public void setEndDateTimeUTC(String endDateTimeUTC) {
        this.endDateTimeUTC = endDateTimeUTC;
    }

    public void setEngineVersion(String engineVersion) {
        this.engineVersion = engineVersion;
    }

    public void setEnvironmentEnd(JaldeniaEnvironmentPrivate environmentEnd) {
        this.environmentEnd = environmentEnd;
    }

    public void setEnvironmentStart(JaldeniaEnvironmentPrivate environmentStart) {
        this.environmentStart = environmentStart;
    }

    public void setForceIp(String forceIp) {
        this.forceIp = forceIp;
    }

    public void setGlobalStatus(String globalStatus) {
        this.globalStatus = globalStatus;
    }

    public void setGlobalTimeElapsed(long globalTimeElapsed) {
        this.globalTimeElapsed = globalTimeElapsed;
    }

    public void setHackedDevice(Boolean hackedDevice) {
        this.hackedDevice = hackedDevice;
    }

    public void setHwBrand(String hwBrand) {
        this.hwBrand = hwBrand;
    }

    public void setHwModel(String hwModel) {
        this.hwModel = hwModel;
    }

    /**
     * Overrides the constructor's IPv4/IPv6 choice with any string, including null.
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIspApi(JaldeniaTestIspApiPrivate ispApi) {
        this.ispApi = ispApi;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public void setLocationAal1(String locationAal1) {
        this.locationAal1 = locationAal1;
    }

    public void setLocationAal2(String locationAal2) {
        this.locationAal2 = locationAal2;
    }

    public void setLocationAccuracy(int locationAccuracy) {
        this.locationAccuracy = locationAccuracy;
    }

    public void setLocationCountryIso3166(String locationCountryIso3166) {
        this.locationCountryIso3166 = locationCountryIso3166;
    }

    public void setLocationEnd(JaldeniaLocationPrivate locationEnd) {
        this.locationEnd = locationEnd;
    }

    /**
     * Accepts null, which drops the key from JSON under default Gson settings, unlike the
     * constructor's always-set value.
     */
    public void setLocationFake(Boolean locationFake) {
        this.locationFake = locationFake;
    }

    public void setLocationFullAddress(String locationFullAddress) {
        this.locationFullAddress = locationFullAddress;
    }

    public void setLocationLat(double locationLat) {
        this.locationLat = locationLat;
    }

    public void setLocationLng(double locationLng) {
        this.locationLng = locationLng;
    }

    public void setLocationLocality(String locationLocality) {
        this.locationLocality = locationLocality;
    }

    public void setLocationStart(JaldeniaLocationPrivate locationStart) {
        this.locationStart = locationStart;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public void setMobileAPN(String mobileAPN) {
        this.mobileAPN = mobileAPN;
    }

    public void setMobileArfcnEnd(int mobileArfcnEnd) {
        this.mobileArfcnEnd = mobileArfcnEnd;
    }

    public void setMobileArfcnStart(int mobileArfcnStart) {
        this.mobileArfcnStart = mobileArfcnStart;
    }

    public void setMobileAsuEnd(int mobileAsuEnd) {
        this.mobileAsuEnd = mobileAsuEnd;
    }

    public void setMobileAsuStart(int mobileAsuStart) {
        this.mobileAsuStart = mobileAsuStart;
    }

    public void setMobileBandwidthEnd(int mobileBandwidthEnd) {
        this.mobileBandwidthEnd = mobileBandwidthEnd;
    }

    public void setMobileBandwidthStart(int mobileBandwidthStart) {
        this.mobileBandwidthStart = mobileBandwidthStart;
    }

    public void setMobileBaseStationId(String mobileBaseStationId) {
        this.mobileBaseStationId = mobileBaseStationId;
    }

    public void setMobileBerEnd(int mobileBerEnd) {
        this.mobileBerEnd = mobileBerEnd;
    }

    public void setMobileBerStart(int mobileBerStart) {
        this.mobileBerStart = mobileBerStart;
    }

    public void setMobileCaEnd(String mobileCaEnd) {
        this.mobileCaEnd = mobileCaEnd;
    }

    public void setMobileCaStart(String mobileCaStart) {
        this.mobileCaStart = mobileCaStart;
    }

    public void setMobileCellId(String mobileCellId) {
        this.mobileCellId = mobileCellId;
    }

    /**
     * Writes the field cid, serialized under the key mobileCid.
     */
    public void setMobileCid(int cid) {
        this.cid = cid;
    }

    public void setMobileCqiEnd(int mobileCqiEnd) {
        this.mobileCqiEnd = mobileCqiEnd;
    }

    public void setMobileCqiStart(int mobileCqiStart) {
        this.mobileCqiStart = mobileCqiStart;
    }

    public void setMobileCsiRsrpEnd(int mobileCsiRsrpEnd) {
        this.mobileCsiRsrpEnd = mobileCsiRsrpEnd;
    }

    public void setMobileCsiRsrpStart(int mobileCsiRsrpStart) {
        this.mobileCsiRsrpStart = mobileCsiRsrpStart;
    }

    public void setMobileCsiRsrqEnd(int mobileCsiRsrqEnd) {
        this.mobileCsiRsrqEnd = mobileCsiRsrqEnd;
    }

    public void setMobileCsiRsrqStart(int mobileCsiRsrqStart) {
        this.mobileCsiRsrqStart = mobileCsiRsrqStart;
    }

    public void setMobileCsiSinrEnd(int mobileCsiSinrEnd) {
        this.mobileCsiSinrEnd = mobileCsiSinrEnd;
    }

    public void setMobileCsiSinrStart(int mobileCsiSinrStart) {
        this.mobileCsiSinrStart = mobileCsiSinrStart;
    }

    public void setMobileEcioEnd(int mobileEcioEnd) {
        this.mobileEcioEnd = mobileEcioEnd;
    }

    public void setMobileEcioStart(int mobileEcioStart) {
        this.mobileEcioStart = mobileEcioStart;
    }

    /**
     * Writes the field enb, serialized under the key mobileEnb.
     */
    public void setMobileEnb(int enb) {
        this.enb = enb;
    }

    public void setMobileLac(String mobileLac) {
        this.mobileLac = mobileLac;
    }

    public void setMobileLevelEnd(int mobileLevelEnd) {
        this.mobileLevelEnd = mobileLevelEnd;
    }

    public void setMobileLevelStart(int mobileLevelStart) {
        this.mobileLevelStart = mobileLevelStart;
    }

    public void setMobileNetworkId(String mobileNetworkId) {
        this.mobileNetworkId = mobileNetworkId;
    }

    public void setMobileNetworkMcc(int mobileNetworkMcc) {
        this.mobileNetworkMcc = mobileNetworkMcc;
    }

    public void setMobileNetworkMnc(int mobileNetworkMnc) {
        this.mobileNetworkMnc = mobileNetworkMnc;
    }

    public void setMobilePci(String mobilePci) {
        this.mobilePci = mobilePci;
    }

    public void setMobilePsc(String mobilePsc) {
        this.mobilePsc = mobilePsc;
    }

    /**
     * Writes the field rnc, serialized under the key mobileRnc.
     */
    public void setMobileRnc(int rnc) {
        this.rnc = rnc;
    }

    public void setMobileRoaming(Boolean mobileRoaming) {
        this.mobileRoaming = mobileRoaming;
    }

    public void setMobileRscpEnd(int mobileRscpEnd) {
        this.mobileRscpEnd = mobileRscpEnd;
    }

    public void setMobileRscpStart(int mobileRscpStart) {
        this.mobileRscpStart = mobileRscpStart;
    }

    public void setMobileRsrpEnd(int mobileRsrpEnd) {
        this.mobileRsrpEnd = mobileRsrpEnd;
    }

    public void setMobileRsrpStart(int mobileRsrpStart) {
        this.mobileRsrpStart = mobileRsrpStart;
    }

    public void setMobileRsrqEnd(int mobileRsrqEnd) {
        this.mobileRsrqEnd = mobileRsrqEnd;
    }

    public void setMobileRsrqStart(int mobileRsrqStart) {
        this.mobileRsrqStart = mobileRsrqStart;
    }

    public void setMobileRssiEnd(int mobileRssiEnd) {
        this.mobileRssiEnd = mobileRssiEnd;
    }

    /**
     * The constructor calls this for both Wi-Fi and mobile, with a value from a different source
     * object in each case.
     */
    public void setMobileRssiStart(int mobileRssiStart) {
        this.mobileRssiStart = mobileRssiStart;
    }

    public void setMobileRssnrEnd(int mobileRssnrEnd) {
        this.mobileRssnrEnd = mobileRssnrEnd;
    }

    public void setMobileRssnrStart(int mobileRssnrStart) {
        this.mobileRssnrStart = mobileRssnrStart;
    }

    public void setMobileSimMcc(int mobileSimMcc) {
        this.mobileSimMcc = mobileSimMcc;
    }

    public void setMobileSimMnc(int mobileSimMnc) {
        this.mobileSimMnc = mobileSimMnc;
    }

    public void setMobileSimOperator(String mobileSimOperator) {
        this.mobileSimOperator = mobileSimOperator;
    }

    public void setMobileSimUuid(String mobileSimUuid) {
        this.mobileSimUuid = mobileSimUuid;
    }

    public void setMobileSnrEnd(int mobileSnrEnd) {
        this.mobileSnrEnd = mobileSnrEnd;
    }

    public void setMobileSnrStart(int mobileSnrStart) {
        this.mobileSnrStart = mobileSnrStart;
    }

    public void setMobileSsRsrpEnd(int mobileSsRsrpEnd) {
        this.mobileSsRsrpEnd = mobileSsRsrpEnd;
    }

    public void setMobileSsRsrpStart(int mobileSsRsrpStart) {
        this.mobileSsRsrpStart = mobileSsRsrpStart;
    }

    public void setMobileSsRsrqEnd(int mobileSsRsrqEnd) {
        this.mobileSsRsrqEnd = mobileSsRsrqEnd;
    }

    public void setMobileSsRsrqStart(int mobileSsRsrqStart) {
        this.mobileSsRsrqStart = mobileSsRsrqStart;
    }

    public void setMobileSsSinrEnd(int mobileSsSinrEnd) {
        this.mobileSsSinrEnd = mobileSsSinrEnd;
    }

    public void setMobileSsSinrStart(int mobileSsSinrStart) {
        this.mobileSsSinrStart = mobileSsSinrStart;
    }

    public void setMobileSystemId(String mobileSystemId) {
        this.mobileSystemId = mobileSystemId;
    }

    public void setMobileTac(String mobileTac) {
        this.mobileTac = mobileTac;
    }

    public void setMobileTimingAdvanceEnd(int mobileTimingAdvanceEnd) {
        this.mobileTimingAdvanceEnd = mobileTimingAdvanceEnd;
    }

    public void setMobileTimingAdvanceStart(int mobileTimingAdvanceStart) {
        this.mobileTimingAdvanceStart = mobileTimingAdvanceStart;
    }

    /**
     * Stores the reference as given, so the request and the caller share the same network object.
     */
    public void setNetworkBest(JaldeniaNetworkPrivate networkBest) {
        this.networkBest = networkBest;
    }

    public void setNetworkController(String networkController) {
        this.networkController = networkController;
    }

    public void setNetworkEnd(JaldeniaNetworkPrivate networkEnd) {
        this.networkEnd = networkEnd;
    }

    public void setNetworkMode(String networkMode) {
        this.networkMode = networkMode;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setNetworkStart(JaldeniaNetworkPrivate networkStart) {
        this.networkStart = networkStart;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsKernelType(String osKernelType) {
        this.osKernelType = osKernelType;
    }

    public void setOsKernelVersion(String osKernelVersion) {
        this.osKernelVersion = osKernelVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setSandbox(Boolean sandbox) {
        this.sandbox = sandbox;
    }

    public void setScenarioMetadata(String scenarioMetadata) {
        this.scenarioMetadata = scenarioMetadata;
    }

    public void setScenarioRunId(String scenarioRunId) {
        this.scenarioRunId = scenarioRunId;
    }

    /**
     * The constructor calls this for the speed types and type 7, each with a new result model.
     */
    public void setSpeedResult(SpeedResultModel speedResult) {
        this.speedResult = speedResult;
    }

    public void setStartDateTimeUTC(String startDateTimeUTC) {
        this.startDateTimeUTC = startDateTimeUTC;
    }

    /**
     * Takes the raw interrupt event code; the text label is set separately through
     * setGlobalStatus.
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStreamResult(StreamResultModel streamResult) {
        this.streamResult = streamResult;
    }

    public void setSystemLanguage(String systemLanguage) {
        this.systemLanguage = systemLanguage;
    }

    public void setTestMetadata(String testMetadata) {
        this.testMetadata = testMetadata;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Any string is accepted; the constructor only ever passes one of its nine type labels.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * The constructor calls this only when the engine singleton returns a non-null password.
     */
    public void setUserCredential(String userCredential) {
        this.userCredential = userCredential;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWifiBssid(String wifiBssid) {
        this.wifiBssid = wifiBssid;
    }

    /**
     * The constructor calls this only in the Wi-Fi branch.
     */
    public void setWifiFrequency(int wifiFrequency) {
        this.wifiFrequency = wifiFrequency;
    }
}
