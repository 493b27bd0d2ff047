/*
 * Converts one test result between the nested JaldeniaTestResult object and a flat set of strings
 * and numbers, and gives each flat field a plain getter and setter. convertToResultModel reads the
 * nested result into a fresh model. It turns numeric codes for test type, network type and
 * location type into stored ints or text, and cell id and LAC text into ints.
 * convertFromResultModel reverses this, parsing the stored text back into codes, a wifi downlink
 * speed and a cell generation. Neither converter keeps state between calls. A round trip restores
 * only the fields both sides handle, and some values narrow on the way.
 */
package com.jaldenia.lib.engine;

import java.util.Date;

/**
 * Flat storage form of one test result. The two static converters translate between it and
 * JaldeniaTestResult, and their code mappings mirror each other.
 */
class ResultModel extends HydratedModel {
    /**
     * Stored values of mType. convertToResultModel writes 0 for config type 7 and 1 for config
     * type 4, and convertFromResultModel maps them back the same way.
     */
    public static final int TYPE_FULLTEST = 0;
    public static final int TYPE_SPEEDTEST = 1;
    private String mAppVersion;
    private float mBrowsePRAverage;
    private long mBytesTransferred;
    /**
     * Cell id and LAC are kept as ints although the nested result holds them as strings. An empty
     * string is stored as 0, and 0 reads back as the text "0".
     */
    private int mCellId;
    /**
     * Null on a fresh model. convertFromResultModel then stamps the result with the time of the
     * call instead.
     */
    private Date mDateTimeUTC;
    private long mDownloadAvg;
    private long mDownloadMax;
    private long mID;
    private int mLac;
    private long mLatencyAvg;
    private long mLatencyJitter;
    private long mLatencyMedian;
    private long mLatencyMin;
    private String mLocationAal1;
    private String mLocationAal2;
    private int mLocationAccuracy;
    private String mLocationCountry;
    private String mLocationFullAddress;
    private double mLocationLat;
    private double mLocationLng;
    private String mLocationLocality;
    private String mLocationType;
    /**
     * Generation text as the nested result gives it, such as "4G". On reading, the "G" is removed
     * and the rest is parsed.
     */
    private String mNetworkCellGen;
    private int mNetworkMcc;
    private int mNetworkMnc;
    /**
     * For mobile networks this is the short technology name. For wifi it is the text "wifi_"
     * followed by the downlink speed in whole Mbit/s.
     */
    private String mNetworkMode;
    private String mNetworkName;
    private String mNetworkOperatorName;
    /**
     * Holds "mobile" or "wifi" when written by convertToResultModel. It stays null when the start
     * network type is neither 2002 nor 2001, and any value but "mobile" reads back as the wifi
     * code 2001.
     */
    private String mNetworkType;
    /**
     * Held as a long, but convertFromResultModel narrows it to int, so only the low 32 bits
     * survive the read.
     */
    private long mPoolId;
    private String mPoolLocationCountryIso3166;
    private String mPoolName;
    private int mRssiEnd;
    private int mRssiStart;
    private int mScore;
    private String mSharePictureURL;
    private int mSimMcc;
    private int mSimMnc;
    private String mSimOperatorName;
    private float mStreamPRAverage;
    /**
     * Defaults to 0, so a config type other than 4 or 7 is stored as 0. After a round trip it then
     * comes back as config type 7.
     */
    private int mType;
    private long mUploadAvg;
    private long mUploadMax;

    /**
     * Every field starts at its Java default: null for strings and the date, zero for numbers.
     */
    public ResultModel() {
    }

    /**
     * Builds a new JaldeniaTestResult from the stored fields. Only the fields set here are filled;
     * everything else keeps the defaults of a fresh JaldeniaTestResult.
     */
    public static JaldeniaTestResult convertFromResultModel(ResultModel resultModel) {
        JaldeniaTestResult jaldeniaTestResult = new JaldeniaTestResult();
        jaldeniaTestResult.setResultId(resultModel.getID());
        jaldeniaTestResult.getShare().setPictureUrl(resultModel.getSharePictureURL());
        // Stored type 1 becomes config type 4 and 0 becomes 7. Any other stored value leaves the
        // config type at the fresh result's default.
        if (1 == resultModel.getType()) {
            jaldeniaTestResult.getConfig().setType(4);
        } else if (resultModel.getType() == 0) {
            jaldeniaTestResult.getConfig().setType(7);
        }
        jaldeniaTestResult.getApp().setAppVersion(resultModel.getAppVersion());
        // The same stored version fills both the full and the short app version, because the model
        // keeps only one.
        jaldeniaTestResult.getApp().setAppVersionShort(resultModel.getAppVersion());
        jaldeniaTestResult.setDateStart(0);
        // A null stored date falls back to the time of this call, so a freshly constructed model
        // yields a start date of now.
        jaldeniaTestResult.setDateStart((resultModel.getDateTimeUTC() == null ? new Date() : resultModel.getDateTimeUTC()).getTime());
        // Only the exact text "mobile" selects the mobile branch. Null, "wifi" or any other text
        // takes the wifi branch with code 2001.
        if ("mobile".equals(resultModel.getNetworkType())) {
            jaldeniaTestResult.getNetworkStart().setType(2002);
            // The stored mode serves both as the short technology name and as the lookup key
            // below.
            jaldeniaTestResult.getNetworkStart().getMobile().setTechnologyShort(resultModel.getNetworkMode());
            // The generation stays 0 when the stored text is null or not an integer with an
            // optional "G" suffix. Integer.parseInt throws NumberFormatException for both, and
            // that exception is swallowed.
            int cellGen = 0;
            try {
                cellGen = Integer.parseInt(String.valueOf(resultModel.getNetworkCellGen()).replace("G", ""));
            } catch (NumberFormatException e) {
            }
            if (cellGen > 0) {
                jaldeniaTestResult.getNetworkStart().getMobile().setGenerationShort(cellGen);
                jaldeniaTestResult.getNetworkStart().getMobile().setGeneration(cellGen + "G");
            }
            // A mode absent from CELLULAR_NETWORK_MODES falls back to the readable name stored
            // under "unknown", so the raw mode is never copied into the readable technology.
            if (NetworkDeviceUtils.CELLULAR_NETWORK_MODES.get(resultModel.getNetworkMode()) != null) {
                jaldeniaTestResult.getNetworkStart().getMobile().setTechnology(NetworkDeviceUtils.CELLULAR_NETWORK_MODES.get(resultModel.getNetworkMode()).modeReadable);
            } else {
                jaldeniaTestResult.getNetworkStart().getMobile().setTechnology(NetworkDeviceUtils.CELLULAR_NETWORK_MODES.get("unknown").modeReadable);
            }
        } else {
            jaldeniaTestResult.getNetworkStart().setType(2001);
            // The speed is parsed only when the mode is non-null, longer than five characters and
            // starts with "wifi_". "wifi_" alone, or plain "wifi", leaves the downlink speed
            // unset. Text after the underscore that is not an integer, as in "wifi_x", makes
            // Integer.parseInt throw NumberFormatException out of this method.
            if (!(resultModel.getNetworkMode() == null || resultModel.getNetworkMode().length() <= 5 || !resultModel.getNetworkMode().substring(0, 5).equals("wifi_"))) {
                // Mbit/s is scaled to bit/s: "wifi_300" gives 300 * 1000000 = 300000000. The
                // product is a long, so speeds above 2147 Mbit/s keep their value.
                jaldeniaTestResult.getNetworkStart().setDownLinkSpeed(Integer.parseInt(resultModel.getNetworkMode().split("_")[1]) * 1000000L);
            }
        }
        // One stored operator name feeds the mobile ISP name, the mobile network operator and,
        // further down, the IPv4 ISP name. For wifi results convertToResultModel filled it from
        // the SSID.
        jaldeniaTestResult.getNetworkStart().getMobile().setIspName(resultModel.getNetworkOperatorName());
        jaldeniaTestResult.getNetworkStart().getMobile().setNetworkOperator(resultModel.getNetworkOperatorName());
        jaldeniaTestResult.getNetworkStart().getMobile().setSimOperator(resultModel.getSimOperatorName());
        jaldeniaTestResult.getNetworkStart().getMobile().setSimMcc(resultModel.getSimMcc());
        jaldeniaTestResult.getNetworkStart().getMobile().setSimMnc(resultModel.getSimMnc());
        jaldeniaTestResult.getNetworkStart().getMobile().setNetworkMcc(resultModel.getNetworkMcc());
        jaldeniaTestResult.getNetworkStart().getMobile().setNetworkMnc(resultModel.getNetworkMnc());
        jaldeniaTestResult.getNetworkStart().getIpV4().setIspName(resultModel.getNetworkOperatorName());
        // convertToResultModel writes the network name from the wifi SSID whatever the network
        // type, so it restores only that field.
        jaldeniaTestResult.getNetworkStart().getWifi().setSsid(resultModel.getNetworkName());
        // The cast keeps only the low 32 bits of the stored long pool id.
        jaldeniaTestResult.getSpeed().getPool().setPoolId((int) resultModel.getPoolId());
        jaldeniaTestResult.getSpeed().getPool().setName(resultModel.getPoolName());
        jaldeniaTestResult.getSpeed().getPool().setLocationCountry(resultModel.getPoolLocationCountryIso3166());
        // Download and upload figures are copied unchanged in both directions: max maps to the
        // peak and avg maps to the average excluding slow start.
        jaldeniaTestResult.getSpeed().getDownload().setPeak(resultModel.getDownloadMax());
        jaldeniaTestResult.getSpeed().getDownload().setAverageExcludingSlowStart(resultModel.getDownloadAvg());
        jaldeniaTestResult.getSpeed().getUpload().setPeak(resultModel.getUploadMax());
        jaldeniaTestResult.getSpeed().getUpload().setAverageExcludingSlowStart(resultModel.getUploadAvg());
        jaldeniaTestResult.getSpeed().getLatency().setMinimum(resultModel.getLatencyMin());
        jaldeniaTestResult.getSpeed().getLatency().setAverage(resultModel.getLatencyAvg());
        jaldeniaTestResult.getSpeed().getLatency().setMedian(resultModel.getLatencyMedian());
        jaldeniaTestResult.getSpeed().getLatency().setJitter(resultModel.getLatencyJitter());
        jaldeniaTestResult.setGlobalBytesTransferred(resultModel.getBytesTransferred());
        // The model stores a single start RSSI and a single end RSSI. Each one is written to both
        // the mobile and the wifi signal, whichever network was used.
        jaldeniaTestResult.getNetworkStart().getMobile().getSignal().setRssi(resultModel.getRssiStart());
        jaldeniaTestResult.getNetworkStart().getWifi().setSignalRssi(resultModel.getRssiStart());
        jaldeniaTestResult.getNetworkEnd().getMobile().getSignal().setRssi(resultModel.getRssiEnd());
        jaldeniaTestResult.getNetworkEnd().getWifi().setSignalRssi(resultModel.getRssiEnd());
        jaldeniaTestResult.getLocationGeocoding().setCountry(resultModel.getLocationCountry());
        jaldeniaTestResult.getLocationGeocoding().setLocality(resultModel.getLocationLocality());
        jaldeniaTestResult.getLocationGeocoding().setAal1(resultModel.getLocationAal1());
        jaldeniaTestResult.getLocationGeocoding().setAal2(resultModel.getLocationAal2());
        jaldeniaTestResult.getLocationGeocoding().setFullAddress(resultModel.getLocationFullAddress());
        jaldeniaTestResult.getLocationStart().setLatitude(resultModel.getLocationLat());
        jaldeniaTestResult.getLocationStart().setLongitude(resultModel.getLocationLng());
        // Only "geoip" (3001) and "gps" (3003) set a location type; any other text keeps the
        // default.
        if ("geoip".equals(resultModel.getLocationType())) {
            jaldeniaTestResult.getLocationStart().setType(3001);
        } else if ("gps".equals(resultModel.getLocationType())) {
            jaldeniaTestResult.getLocationStart().setType(3003);
        }
        jaldeniaTestResult.getBrowse().setPerformanceRateAverage(resultModel.getBrowsePRAverage());
        jaldeniaTestResult.getStream().setPerformanceRateAverage(resultModel.getStreamPRAverage());
        jaldeniaTestResult.setScore(resultModel.getScore());
        jaldeniaTestResult.getLocationStart().setAccuracy(resultModel.getLocationAccuracy());
        // Concatenating with "" turns the ints into text, so a stored 0 becomes "0". That text
        // still parses back to 0 in convertToResultModel.
        jaldeniaTestResult.getNetworkStart().getMobile().getCell().setCellId(resultModel.getCellId() + "");
        jaldeniaTestResult.getNetworkStart().getMobile().getCell().setLac(resultModel.getLac() + "");
        return jaldeniaTestResult;
    }

    /**
     * Builds a new model from a nested result, the inverse of convertFromResultModel. Codes it
     * does not recognise leave the matching model field at its default. It throws
     * NumberFormatException from Integer.parseInt when the cell id or LAC text is neither empty
     * nor an integer.
     */
    public static ResultModel convertToResultModel(JaldeniaTestResult jaldeniaTestResult) {
        ResultModel resultModel = new ResultModel();
        resultModel.setID(jaldeniaTestResult.getResultId());
        resultModel.setSharePictureURL(jaldeniaTestResult.getShare().getPictureUrl());
        if (jaldeniaTestResult.getConfig().getType() == 7) {
            resultModel.setType(0);
        } else if (jaldeniaTestResult.getConfig().getType() == 4) {
            resultModel.setType(1);
        }
        resultModel.setAppVersion(jaldeniaTestResult.getApp().getAppVersion());
        // getDateStart is read as epoch milliseconds, matching the getTime() value that
        // convertFromResultModel writes.
        resultModel.setDateTimeUTC(new Date(jaldeniaTestResult.getDateStart()));
        // Start types other than 2002 and 2001 leave both the network type and the network mode
        // null.
        if (jaldeniaTestResult.getNetworkStart().getType() == 2002) {
            resultModel.setNetworkType("mobile");
            resultModel.setNetworkMode(jaldeniaTestResult.getNetworkStart().getMobile().getTechnologyShort());
        } else if (jaldeniaTestResult.getNetworkStart().getType() == 2001) {
            resultModel.setNetworkType("wifi");
            // Two integer divisions turn bit/s into whole Mbit/s and drop the remainder. 54500000
            // gives "wifi_54", and 0 gives "wifi_0", which reads back as a speed of 0.
            resultModel.setNetworkMode("wifi_" + ((jaldeniaTestResult.getNetworkStart().getDownLinkSpeed() / 1000L) / 1000L));
        }
        resultModel.setSimOperatorName(jaldeniaTestResult.getNetworkStart().getMobile().getSimOperator());
        resultModel.setSimMcc(jaldeniaTestResult.getNetworkStart().getMobile().getSimMcc());
        resultModel.setSimMnc(jaldeniaTestResult.getNetworkStart().getMobile().getSimMnc());
        resultModel.setNetworkMcc(jaldeniaTestResult.getNetworkStart().getMobile().getNetworkMcc());
        resultModel.setNetworkMnc(jaldeniaTestResult.getNetworkStart().getMobile().getNetworkMnc());
        resultModel.setNetworkName(jaldeniaTestResult.getNetworkStart().getWifi().getSsid());
        // For wifi or any other start type, the SSID is stored as the operator name.
        resultModel.setNetworkOperatorName(jaldeniaTestResult.getNetworkStart().getType() == 2002 ? jaldeniaTestResult.getNetworkStart().getMobile().getNetworkOperator() : jaldeniaTestResult.getNetworkStart().getWifi().getSsid());
        resultModel.setPoolId(jaldeniaTestResult.getSpeed().getPool().getPoolId());
        resultModel.setPoolName(jaldeniaTestResult.getSpeed().getPool().getName());
        resultModel.setPoolLocationCountryIso3166(jaldeniaTestResult.getSpeed().getPool().getLocationCountry());
        resultModel.setDownloadMax(jaldeniaTestResult.getSpeed().getDownload().getPeak());
        resultModel.setDownloadAvg(jaldeniaTestResult.getSpeed().getDownload().getAverageExcludingSlowStart());
        resultModel.setUploadMax(jaldeniaTestResult.getSpeed().getUpload().getPeak());
        resultModel.setUploadAvg(jaldeniaTestResult.getSpeed().getUpload().getAverageExcludingSlowStart());
        // Casting to long drops any fraction toward zero, so a minimum of 12.9 is stored as 12.
        resultModel.setLatencyMin((long) jaldeniaTestResult.getSpeed().getLatency().getMinimum());
        resultModel.setLatencyAvg((long) jaldeniaTestResult.getSpeed().getLatency().getAverage());
        resultModel.setLatencyMedian((long) jaldeniaTestResult.getSpeed().getLatency().getMedian());
        resultModel.setLatencyJitter((long) jaldeniaTestResult.getSpeed().getLatency().getJitter());
        resultModel.setBytesTransferred(jaldeniaTestResult.getGlobalBytesTransferred());
        // The start network type picks which signal is read for both the start and the end RSSI.
        // The end value therefore comes from the same kind of network as the start, and for other
        // types both stay 0.
        if (jaldeniaTestResult.getNetworkStart().getType() == 2001) {
            resultModel.setRssiStart(jaldeniaTestResult.getNetworkStart().getWifi().getSignalRssi());
        }
        if (jaldeniaTestResult.getNetworkStart().getType() == 2002) {
            resultModel.setRssiStart(jaldeniaTestResult.getNetworkStart().getMobile().getSignal().getRssi());
        }
        if (jaldeniaTestResult.getNetworkStart().getType() == 2001) {
            resultModel.setRssiEnd(jaldeniaTestResult.getNetworkEnd().getWifi().getSignalRssi());
        }
        if (jaldeniaTestResult.getNetworkStart().getType() == 2002) {
            resultModel.setRssiEnd(jaldeniaTestResult.getNetworkEnd().getMobile().getSignal().getRssi());
        }
        resultModel.getRssiStart();
        resultModel.getRssiEnd();
        resultModel.setLocationCountry(jaldeniaTestResult.getLocationGeocoding().getCountry());
        resultModel.setLocationLocality(jaldeniaTestResult.getLocationGeocoding().getLocality());
        resultModel.setLocationAal1(jaldeniaTestResult.getLocationGeocoding().getAal1());
        resultModel.setLocationAal2(jaldeniaTestResult.getLocationGeocoding().getAal2());
        resultModel.setLocationFullAddress(jaldeniaTestResult.getLocationGeocoding().getFullAddress());
        resultModel.setLocationLat(jaldeniaTestResult.getLocationStart().getLatitude());
        resultModel.setLocationLng(jaldeniaTestResult.getLocationStart().getLongitude());
        // Location types other than 3001 and 3003 leave the stored type null, which
        // convertFromResultModel then skips.
        if (jaldeniaTestResult.getLocationStart().getType() == 3001) {
            resultModel.setLocationType("geoip");
        } else if (jaldeniaTestResult.getLocationStart().getType() == 3003) {
            resultModel.setLocationType("gps");
        }
        // The performance rates are cast to float to fit the model fields.
        resultModel.setBrowsePRAverage((float) jaldeniaTestResult.getBrowse().getPerformanceRateAverage());
        resultModel.setStreamPRAverage((float) jaldeniaTestResult.getStream().getPerformanceRateAverage());
        resultModel.setScore(jaldeniaTestResult.getScore());
        // Accuracy is cast to int, so 15.7 is stored as 15.
        resultModel.setLocationAccuracy((int) jaldeniaTestResult.getLocationStart().getAccuracy());
        // An empty cell id is stored as 0; any other text must parse as a decimal int.
        if (jaldeniaTestResult.getNetworkStart().getMobile().getCell().getCellId().equals("")) {
            resultModel.setCellId(0);
        } else {
            resultModel.setCellId(Integer.parseInt(jaldeniaTestResult.getNetworkStart().getMobile().getCell().getCellId()));
        }
        if (jaldeniaTestResult.getNetworkStart().getMobile().getCell().getLac().equals("")) {
            resultModel.setLac(0);
        } else {
            resultModel.setLac(Integer.parseInt(jaldeniaTestResult.getNetworkStart().getMobile().getCell().getLac()));
        }
        // The generation text is stored as it is, for example "4G". convertFromResultModel turns
        // that back into generation 4 and the text "4G".
        resultModel.setNetworkCellGen(jaldeniaTestResult.getNetworkStart().getMobile().getGeneration());
        return resultModel;
    }

    public String getAppVersion() {
        return this.mAppVersion;
    }

    public float getBrowsePRAverage() {
        return this.mBrowsePRAverage;
    }

    public long getBytesTransferred() {
        return this.mBytesTransferred;
    }

    public int getCellId() {
        return this.mCellId;
    }

    /**
     * Returns null until a date is set; convertFromResultModel replaces null with the current
     * time.
     */
    public Date getDateTimeUTC() {
        return this.mDateTimeUTC;
    }

    public long getDownloadAvg() {
        return this.mDownloadAvg;
    }

    public long getDownloadMax() {
        return this.mDownloadMax;
    }

    public long getID() {
        return this.mID;
    }

    public int getLac() {
        return this.mLac;
    }

    public long getLatencyAvg() {
        return this.mLatencyAvg;
    }

    public long getLatencyJitter() {
        return this.mLatencyJitter;
    }

    public long getLatencyMedian() {
        return this.mLatencyMedian;
    }

    public long getLatencyMin() {
        return this.mLatencyMin;
    }

    public String getLocationAal1() {
        return this.mLocationAal1;
    }

    public String getLocationAal2() {
        return this.mLocationAal2;
    }

    public int getLocationAccuracy() {
        return this.mLocationAccuracy;
    }

    public String getLocationCountry() {
        return this.mLocationCountry;
    }

    public String getLocationFullAddress() {
        return this.mLocationFullAddress;
    }

    public double getLocationLat() {
        return this.mLocationLat;
    }

    public double getLocationLng() {
        return this.mLocationLng;
    }

    public String getLocationLocality() {
        return this.mLocationLocality;
    }

    public String getLocationType() {
        return this.mLocationType;
    }

    /**
     * Returns the raw generation text, not a number; the parsing happens in
     * convertFromResultModel.
     */
    public String getNetworkCellGen() {
        return this.mNetworkCellGen;
    }

    public int getNetworkMcc() {
        return this.mNetworkMcc;
    }

    public int getNetworkMnc() {
        return this.mNetworkMnc;
    }

    public String getNetworkMode() {
        return this.mNetworkMode;
    }

    public String getNetworkName() {
        return this.mNetworkName;
    }

    public String getNetworkOperatorName() {
        return this.mNetworkOperatorName;
    }

    public String getNetworkType() {
        return this.mNetworkType;
    }

    public long getPoolId() {
        return this.mPoolId;
    }

    public String getPoolLocationCountryIso3166() {
        return this.mPoolLocationCountryIso3166;
    }

    public String getPoolName() {
        return this.mPoolName;
    }

    public int getRssiEnd() {
        return this.mRssiEnd;
    }

    public int getRssiStart() {
        return this.mRssiStart;
    }

    public int getScore() {
        return this.mScore;
    }

    public String getSharePictureURL() {
        return this.mSharePictureURL;
    }

    public int getSimMcc() {
        return this.mSimMcc;
    }

    public int getSimMnc() {
        return this.mSimMnc;
    }

    public String getSimOperatorName() {
        return this.mSimOperatorName;
    }

    public float getStreamPRAverage() {
        return this.mStreamPRAverage;
    }

    /**
     * Returns 0 or 1 when filled by convertToResultModel, matching TYPE_FULLTEST and
     * TYPE_SPEEDTEST.
     */
    public int getType() {
        return this.mType;
    }

    public long getUploadAvg() {
        return this.mUploadAvg;
    }

    public long getUploadMax() {
        return this.mUploadMax;
    }

    public void setAppVersion(String appVersion) {
        this.mAppVersion = appVersion;
    }

    public void setBrowsePRAverage(float browsePRAverage) {
        this.mBrowsePRAverage = browsePRAverage;
    }

    public void setBytesTransferred(long bytesTransferred) {
        this.mBytesTransferred = bytesTransferred;
    }

    public void setCellId(int cellId) {
        this.mCellId = cellId;
    }

    /**
     * Accepts null. The reference itself is stored, so later changes to the passed Date show
     * through this model.
     */
    public void setDateTimeUTC(Date dateTimeUTC) {
        this.mDateTimeUTC = dateTimeUTC;
    }

    public void setDownloadAvg(long downloadAvg) {
        this.mDownloadAvg = downloadAvg;
    }

    public void setDownloadMax(long downloadMax) {
        this.mDownloadMax = downloadMax;
    }

    public void setID(long id) {
        this.mID = id;
    }

    public void setLac(int lac) {
        this.mLac = lac;
    }

    public void setLatencyAvg(long latencyAvg) {
        this.mLatencyAvg = latencyAvg;
    }

    public void setLatencyJitter(long latencyJitter) {
        this.mLatencyJitter = latencyJitter;
    }

    public void setLatencyMedian(long latencyMedian) {
        this.mLatencyMedian = latencyMedian;
    }

    public void setLatencyMin(long latencyMin) {
        this.mLatencyMin = latencyMin;
    }

    public void setLocationAal1(String locationAal1) {
        this.mLocationAal1 = locationAal1;
    }

    public void setLocationAal2(String locationAal2) {
        this.mLocationAal2 = locationAal2;
    }

    public void setLocationAccuracy(int locationAccuracy) {
        this.mLocationAccuracy = locationAccuracy;
    }

    public void setLocationCountry(String locationCountry) {
        this.mLocationCountry = locationCountry;
    }

    public void setLocationFullAddress(String locationFullAddress) {
        this.mLocationFullAddress = locationFullAddress;
    }

    public void setLocationLat(double locationLat) {
        this.mLocationLat = locationLat;
    }

    public void setLocationLng(double locationLng) {
        this.mLocationLng = locationLng;
    }

    public void setLocationLocality(String locationLocality) {
        this.mLocationLocality = locationLocality;
    }

    public void setLocationType(String locationType) {
        this.mLocationType = locationType;
    }

    public void setNetworkCellGen(String networkCellGen) {
        this.mNetworkCellGen = networkCellGen;
    }

    public void setNetworkMcc(int networkMcc) {
        this.mNetworkMcc = networkMcc;
    }

    public void setNetworkMnc(int networkMnc) {
        this.mNetworkMnc = networkMnc;
    }

    /**
     * Mobile values are also used as keys into NetworkDeviceUtils.CELLULAR_NETWORK_MODES when read
     * back.
     */
    public void setNetworkMode(String networkMode) {
        this.mNetworkMode = networkMode;
    }

    public void setNetworkName(String networkName) {
        this.mNetworkName = networkName;
    }

    public void setNetworkOperatorName(String networkOperatorName) {
        this.mNetworkOperatorName = networkOperatorName;
    }

    public void setNetworkType(String networkType) {
        this.mNetworkType = networkType;
    }

    /**
     * Any long is accepted, but values outside the int range do not survive
     * convertFromResultModel.
     */
    public void setPoolId(long poolId) {
        this.mPoolId = poolId;
    }

    public void setPoolLocationCountryIso3166(String poolLocationCountryIso3166) {
        this.mPoolLocationCountryIso3166 = poolLocationCountryIso3166;
    }

    public void setPoolName(String poolName) {
        this.mPoolName = poolName;
    }

    /**
     * convertToResultModel sets this from the end network's signal only for start types 2001 and
     * 2002; otherwise it stays 0.
     */
    public void setRssiEnd(int rssiEnd) {
        this.mRssiEnd = rssiEnd;
    }

    public void setRssiStart(int rssiStart) {
        this.mRssiStart = rssiStart;
    }

    public void setScore(int score) {
        this.mScore = score;
    }

    public void setSharePictureURL(String sharePictureURL) {
        this.mSharePictureURL = sharePictureURL;
    }

    public void setSimMcc(int simMcc) {
        this.mSimMcc = simMcc;
    }

    public void setSimMnc(int simMnc) {
        this.mSimMnc = simMnc;
    }

    public void setSimOperatorName(String simOperatorName) {
        this.mSimOperatorName = simOperatorName;
    }

    public void setStreamPRAverage(float streamPRAverage) {
        this.mStreamPRAverage = streamPRAverage;
    }

    /**
     * Values other than 0 and 1 are kept but ignored by convertFromResultModel.
     */
    public void setType(int type) {
        this.mType = type;
    }

    public void setUploadAvg(long uploadAvg) {
        this.mUploadAvg = uploadAvg;
    }

    public void setUploadMax(long uploadMax) {
        this.mUploadMax = uploadMax;
    }
}
