/*
 * Holds one server pool's fields as Gson reads them from JSON, using the same keys as
 * JaldeniaInfoPool, and turns them into that public type on demand. The copy constructor
 * duplicates a pool field by field. toPublic builds a fresh JaldeniaInfoPool from the getters, so
 * code inside the package can change its own copies without touching objects already handed out.
 * Only toPublic holds the instance lock; the getters and setters read and write the fields with no
 * locking.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Package-internal mirror of JaldeniaInfoPool with the same JSON keys. toPublic converts it into the
 * public type.
 */
class JaldeniaInfoPoolPrivate {
    /**
     * Changing any key below stops payloads that use the old name from filling that field. The
     * public class has to keep the same key for one JSON object to fit both types.
     */
    @SerializedName("poolId")
    private int poolId = 0;

    @SerializedName("name")
    private String name;

    @SerializedName("hoster")
    private String hoster;

    @SerializedName("provider")
    private String provider;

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
     * The explicit 0 equals the default every float field gets anyway. Because the coordinates are
     * stored as float, they keep only about seven significant decimal digits, so coordinates with
     * more digits are rounded when parsed.
     */
    @SerializedName("locationLatitude")
    private float locationLatitude = 0;

    @SerializedName("locationLongitude")
    private float locationLongitude = 0;

    @SerializedName("globalBandwidth")
    private int globalBandwidth = 0;

    @SerializedName("type")
    private String type;

    @SerializedName("hosterUrl")
    private String hosterUrl;

    @SerializedName("hosterLogoUrl")
    private String hosterLogoUrl;

    /**
     * Gson can create instances through this no-argument constructor, so keys missing from the
     * JSON keep the initial values above: poolId 0, ipv6 false, coordinates and bandwidth 0, and
     * the strings null.
     */
    public JaldeniaInfoPoolPrivate() {

    }

    /**
     * Copies all sixteen fields. The String values are shared references, which has no side effect
     * because String is immutable. A null argument throws NullPointerException at the first
     * getter. A new field needs a line here as well as in toPublic.
     */
    public JaldeniaInfoPoolPrivate(JaldeniaInfoPoolPrivate nipp) {
        this.poolId = nipp.getPoolId();
        this.name = nipp.getName();
        this.hoster = nipp.getHoster();
        this.provider = nipp.getProvider();
        this.ipv6 = nipp.isIpv6();
        this.locationCountry = nipp.getLocationCountry();
        this.locationCity = nipp.getLocationCity();
        this.locationAal1 = nipp.getLocationAal1();
        this.locationAal2 = nipp.getLocationAal2();
        this.locationAal3 = nipp.getLocationAal3();
        this.locationLatitude = nipp.getLocationLatitude();
        this.locationLongitude = nipp.getLocationLongitude();
        this.globalBandwidth = nipp.getGlobalBandwidth();
        this.type = nipp.getType();
        this.hosterUrl = nipp.getHosterUrl();
        this.hosterLogoUrl = nipp.getHosterLogoUrl();
    }
    ////////////////////
    // API
    ////////////////////

    public int getGlobalBandwidth() {
        return globalBandwidth;
    }

    public String getHoster() {
        return hoster;
    }

    public String getHosterLogoUrl() {
        return hosterLogoUrl;
    }

    public String getHosterUrl() {
        return hosterUrl;
    }

    public String getLocationAal1() {
        return locationAal1;
    }

    public String getLocationAal2() {
        return locationAal2;
    }

    public String getLocationAal3() {
        return locationAal3;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public String getLocationCountry() {
        return locationCountry;
    }

    public float getLocationLatitude() {
        return locationLatitude;
    }

    public float getLocationLongitude() {
        return locationLongitude;
    }

    public String getName() {
        return name;
    }

    public int getPoolId() {
        return poolId;
    }

    public String getProvider() {
        return provider;
    }

    public boolean isIpv6() {
        return ipv6;
    }

    /**
     * The setters store values as given, with no range or null check. For example,
     * setGlobalBandwidth(-1) keeps -1, and toPublic passes it on unchanged.
     */
    public void setGlobalBandwidth(int globalBandwidth) {
        this.globalBandwidth = globalBandwidth;
    }

    public void setHoster(String hoster) {
        this.hoster = hoster;
    }

    public void setHosterLogoUrl(String hosterLogoUrl) {
        this.hosterLogoUrl = hosterLogoUrl;
    }

    public void setHosterUrl(String hosterUrl) {
        this.hosterUrl = hosterUrl;
    }

    public void setIpv6(boolean ipv6) {
        this.ipv6 = ipv6;
    }

    public void setLocationAal1(String locationAal1) {
        this.locationAal1 = locationAal1;
    }

    public void setLocationAal2(String locationAal2) {
        this.locationAal2 = locationAal2;
    }

    public void setLocationAal3(String locationAal3) {
        this.locationAal3 = locationAal3;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public void setLocationCountry(String locationCountry) {
        this.locationCountry = locationCountry;
    }

    public void setLocationLatitude(float locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    public void setLocationLongitude(float locationLongitude) {
        this.locationLongitude = locationLongitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoolId(int poolId) {
        this.poolId = poolId;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Holding the lock on this object keeps two toPublic calls from interleaving. The setters take
     * no lock, though, so a setter running on another thread during the copy can still leave the
     * result with a mix of old and new values.
     */
    public synchronized JaldeniaInfoPool toPublic() {
        JaldeniaInfoPool ret = new JaldeniaInfoPool();

        // A new JaldeniaInfoPool is built on each call. Later changes to this object do not reach the
        // returned one, and the caller may modify the result freely. A field left out of this list
        // reaches the public object as 0, false or null.
        ret.setPoolId(getPoolId());
        ret.setName(getName());
        ret.setHoster(getHoster());
        ret.setProvider(getProvider());
        ret.setIpv6(isIpv6());
        ret.setLocationCountry(getLocationCountry());
        ret.setLocationCity(getLocationCity());
        ret.setLocationAal1(getLocationAal1());
        ret.setLocationAal2(getLocationAal2());
        ret.setLocationAal3(getLocationAal3());
        ret.setLocationLatitude(getLocationLatitude());
        ret.setLocationLongitude(getLocationLongitude());
        ret.setGlobalBandwidth(getGlobalBandwidth());
        ret.setType(getType());
        ret.setHosterUrl(getHosterUrl());
        ret.setHosterLogoUrl(getHosterLogoUrl());

        return ret;
    }
}
