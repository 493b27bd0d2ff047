package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * This class represents the public data about a test pool (server list)
 */
public class JaldeniaInfoPool {
    /**
     * The SerializedName keys are the JSON property names Gson reads and writes. Renaming a Java
     * field is harmless, but changing a key stops existing payloads from parsing into that field.
     * JaldeniaInfoPoolPrivate uses the same keys, so one JSON object maps onto either class.
     */
    @SerializedName("poolId")
    private int poolId = 0;

    @SerializedName("name")
    private String name;

    @SerializedName("hoster")
    private String hoster;

    @SerializedName("provider")
    private String provider;

    /**
     * False unless the JSON sets it. String fields without an initializer stay null when their key
     * is absent.
     */
    @SerializedName("ipv6")
    private boolean ipv6 = false;

    @SerializedName("locationCountry")
    private String locationCountry;

    @SerializedName("locationCity")
    private String locationCity;

    @SerializedName("locationAal1")
    private String locationAal1;

    @SerializedName("locationAal2")
    private String locationAal2;

    @SerializedName("locationAal3")
    private String locationAal3;

    /**
     * Latitude and longitude are floats, so parsed values keep only about seven significant
     * digits; 48.856613 is held as roughly 48.85661.
     */
    @SerializedName("locationLatitude")
    private float locationLatitude;

    @SerializedName("locationLongitude")
    private float locationLongitude;

    @SerializedName("globalBandwidth")
    private int globalBandwidth;

    @SerializedName("type")
    private String type;

    @SerializedName("hosterUrl")
    private String hosterUrl;

    @SerializedName("hosterLogoUrl")
    private String hosterLogoUrl;

    /**
     * Default empty constructor.
     */
    public JaldeniaInfoPool() {
    }

    /**
     * Default copy constructor.
     */
    public JaldeniaInfoPool(JaldeniaInfoPool nip) {
        // The argument must not be null, or the first getter call throws a NullPointerException.
        // Every field is a primitive or an immutable String, so this field-by-field copy leaves
        // the two objects fully independent.
        this.poolId = nip.getPoolId();
        this.name = nip.getName();
        this.hoster = nip.getHoster();
        this.provider = nip.getProvider();
        this.ipv6 = nip.isIpv6();
        this.locationCountry = nip.getLocationCountry();
        this.locationCity = nip.getLocationCity();
        this.locationAal1 = nip.getLocationAal1();
        this.locationAal2 = nip.getLocationAal2();
        this.locationAal3 = nip.getLocationAal3();
        this.locationLatitude = nip.getLocationLatitude();
        this.locationLongitude = nip.getLocationLongitude();
        this.globalBandwidth = nip.getGlobalBandwidth();
        this.type = nip.getType();
        this.hosterUrl = nip.getHosterUrl();
        // A new field must be copied here and in JaldeniaInfoPoolPrivate.toPublic, or copies come out
        // with its default value.
        this.hosterLogoUrl = nip.getHosterLogoUrl();
    }

    ////////////////////
    // API
    ////////////////////
    /**
     * This function returns the pool's global bandwidth.
     *
     * @return this pool's global bandwidth.
     */
    public int getGlobalBandwidth() {
        return globalBandwidth;
    }

    /**
     * This function returns the name of the pool's owner.
     *
     * @return the name of the pool's hoster.
     */
    public String getHoster() {
        return hoster;
    }

    /**
     * This function returns the URL of the pool's owner logo.
     *
     * @return the URL of the pool's hoster logo's URL.
     */
    public String getHosterLogoUrl() {
        return hosterLogoUrl;
    }

    /**
     * This function returns the URL of the pool's owner.
     *
     * @return the URL of the pool's hoster.
     */
    public String getHosterUrl() {
        return hosterUrl;
    }

    /**
     * This function returns the pool's location level 1.
     *
     * @return the pool's Location level 1
     */
    public String getLocationAal1() {
        return locationAal1;
    }

    /**
     * This function returns the pool's location level 2.
     *
     * @return the pool's Location level 2
     */
    public String getLocationAal2() {
        return locationAal2;
    }

    /**
     * This function returns the pool's location level 3.
     *
     * @return the pool's Location level 3
     */
    public String getLocationAal3() {
        return locationAal3;
    }

    /**
     * This function returns the pool's location city.
     *
     * @return the pool's location city
     */
    public String getLocationCity() {
        return locationCity;
    }

    /**
     * This function returns the pool's location country.
     *
     * @return the pool's location country.
     */
    public String getLocationCountry() {
        return locationCountry;
    }

    /**
     * This function returns the pool's location locationLatitude.
     *
     * @return the pool's location locationLatitude
     */
    public float getLocationLatitude() {
        return locationLatitude;
    }

    /**
     * This function returns the pool's location locationLongitude.
     *
     * @return the pool's location locationLongitude
     */
    public float getLocationLongitude() {
        return locationLongitude;
    }

    /**
     * This function returns the name of the pool.
     *
     * @return the name of the pool
     */
    public String getName() {
        return name;
    }

    /**
     * This function returns the id of the pool.
     *
     * @return the id of the pool
     */
    public int getPoolId() {
        return poolId;
    }

    /**
     * This function returns the name of the pool's provider.
     *
     * @return the name of the pool's provider.
     */
    public String getProvider() {
        return provider;
    }

    /**
     * This function returns the flag to inform if the pool
     * is IPv6 compatible or not.
     *
     * @return the IPv6 compatibility flag.
     */
    public boolean isIpv6() {
        return ipv6;
    }

    /** @hide */
    public void setGlobalBandwidth(int globalBandwidth) {
        // Setters store values exactly as given, with no range or null checks.
        this.globalBandwidth = globalBandwidth;
    }

    /** @hide */
    public void setHoster(String hoster) {
        this.hoster = hoster;
    }

    /** @hide */
    public void setHosterLogoUrl(String hosterLogoUrl) {
        this.hosterLogoUrl = hosterLogoUrl;
    }

    /** @hide */
    public void setHosterUrl(String hosterUrl) {
        this.hosterUrl = hosterUrl;
    }

    /** @hide */
    public void setIpv6(boolean ipv6) {
        this.ipv6 = ipv6;
    }

    /** @hide */
    public void setLocationAal1(String locationAal1) {
        this.locationAal1 = locationAal1;
    }

    /** @hide */
    public void setLocationAal2(String locationAal2) {
        this.locationAal2 = locationAal2;
    }

    /** @hide */
    public void setLocationAal3(String locationAal3) {
        this.locationAal3 = locationAal3;
    }

    /** @hide */
    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    /** @hide */
    public void setLocationCountry(String locationCountry) {
        this.locationCountry = locationCountry;
    }

    /** @hide */
    public void setLocationLatitude(float locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    /** @hide */
    public void setLocationLongitude(float locationLongitude) {
        this.locationLongitude = locationLongitude;
    }

    /** @hide */
    public void setName(String name) {
        this.name = name;
    }

    /** @hide */
    public void setPoolId(int poolId) {
        this.poolId = poolId;
    }

    /** @hide */
    public void setProvider(String provider) {
        this.provider = provider;
    }

    /** @hide */
    public String getType() {
        return type;
    }

    /** @hide */
    public void setType(String type) {
        this.type = type;
    }
}
