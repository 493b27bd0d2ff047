/*
 * A plain data holder for a pool entry: one private field per JSON key named in @SerializedName,
 * exposed through a matching getter and setter. Gson fills the fields by those keys. The @Parcel
 * BEAN setting marks it for Parceler to handle through its accessors.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * jaldeNia Model Class
 *
 */
@Parcel(Parcel.Serialization.BEAN)
class PoolModel {
    /**
     * Unlike the other fields, this one starts with an uppercase letter. Gson still maps it by the
     * annotation, and the accessors are getGlobalBandwidth and setGlobalBandwidth.
     */
    @SerializedName("GlobalBandwidth")
    private int GlobalBandwidth;
    @SerializedName("Hoster")
    private String hoster;
    @SerializedName("Id")
    private int id;
    /**
     * Held as an int, not a boolean, so the JSON value must be numeric. Its accessors keep the
     * lowercase i, as in getiPv6 and setiPv6.
     */
    @SerializedName("IPv6")
    private int iPv6;
    /**
     * The three LocationAAL fields are independent strings, kept exactly as received with no
     * checks linking them.
     */
    @SerializedName("LocationAAL1")
    private String locationAAL1;
    @SerializedName("LocationAAL2")
    private String locationAAL2;
    @SerializedName("LocationAAL3")
    private String locationAAL3;
    @SerializedName("LocationCity")
    private String locationCity;
    /**
     * Stored as received; nothing here checks its length or format.
     */
    @SerializedName("LocationCountryIso3166")
    private String locationCountryIso3166;
    /**
     * Latitude and longitude are held as float, so JSON numbers with more precision than a float
     * are rounded when parsed.
     */
    @SerializedName("LocationLat")
    private float locationLat;
    @SerializedName("LocationLng")
    private float locationLng;
    /**
     * The URI and URL fields are plain strings and are never parsed or validated here.
     */
    @SerializedName("LogoURI")
    private String logoURI;
    @SerializedName("Name")
    private String name;
    @SerializedName("Operator")
    private String operator;
    @SerializedName("SponsorURL")
    private String sponsorURL;
    @SerializedName("Type")
    private String type;

    /**
     * The no-argument constructor is required. PoolModel$$Parcelable.read creates instances
     * through it, and Gson can use it too.
     */
    public PoolModel() {
    }

    public int getGlobalBandwidth() {
        return GlobalBandwidth;
    }

    public String getHoster() {
        return hoster;
    }

    public int getId() {
        return id;
    }

    public String getLocationAAL1() {
        return locationAAL1;
    }

    public String getLocationAAL2() {
        return locationAAL2;
    }

    public String getLocationAAL3() {
        return locationAAL3;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public String getLocationCountryIso3166() {
        return locationCountryIso3166;
    }

    public float getLocationLat() {
        return locationLat;
    }

    public float getLocationLng() {
        return locationLng;
    }

    public String getLogoURI() {
        return logoURI;
    }

    public String getName() {
        return name;
    }

    public String getOperator() {
        return operator;
    }

    public String getSponsorURL() {
        return sponsorURL;
    }

    public String getType() {
        return type;
    }

    /**
     * The getter name follows the field's lowercase i, not a capitalised IPv6.
     */
    public int getiPv6() {
        return iPv6;
    }

    /**
     * The parameter is lowercase while the field is uppercase, so the names differ and no this.
     * qualifier is needed.
     */
    public void setGlobalBandwidth(int globalBandwidth) {
        GlobalBandwidth = globalBandwidth;
    }

    public void setHoster(String hoster) {
        this.hoster = hoster;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocationAAL1(String locationAAL1) {
        this.locationAAL1 = locationAAL1;
    }

    public void setLocationAAL2(String locationAAL2) {
        this.locationAAL2 = locationAAL2;
    }

    public void setLocationAAL3(String locationAAL3) {
        this.locationAAL3 = locationAAL3;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public void setLocationCountryIso3166(String locationCountryIso3166) {
        this.locationCountryIso3166 = locationCountryIso3166;
    }

    public void setLocationLat(float locationLat) {
        this.locationLat = locationLat;
    }

    public void setLocationLng(float locationLng) {
        this.locationLng = locationLng;
    }

    public void setLogoURI(String logoURI) {
        this.logoURI = logoURI;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setSponsorURL(String sponsorURL) {
        this.sponsorURL = sponsorURL;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setiPv6(int iPv6) {
        this.iPv6 = iPv6;
    }


}
