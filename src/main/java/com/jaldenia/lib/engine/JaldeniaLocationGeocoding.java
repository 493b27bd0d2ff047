/*
 * Holds a geocoded address as five nullable strings (country, aal1, aal2, locality and
 * fullAddress), each mapped by Gson to a JSON key of the same name. Instances start empty and are
 * filled through setters, or are copied field by field from another instance.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

public class JaldeniaLocationGeocoding {
    @SerializedName("country")
    private String country;
    @SerializedName("aal1")
    private String aal1;
    @SerializedName("aal2")
    private String aal2;
    @SerializedName("locality")
    private String locality;
    @SerializedName("fullAddress")
    private String fullAddress;

    /**
     * Reads each of the five fields through the source's getters, so a null argument throws
     * NullPointerException. Strings are immutable, so the copy's setters never affect the source.
     */
    public JaldeniaLocationGeocoding(JaldeniaLocationGeocoding another) {
        country = another.getCountry();
        aal1 = another.getAal1();
        aal2 = another.getAal2();
        locality = another.getLocality();
        fullAddress = another.getFullAddress();
    }

    /**
     * Leaves every field null, and Gson calls this constructor when reading JSON, so keys missing
     * from the JSON stay null.
     */
    public JaldeniaLocationGeocoding() {
    }

    public String getAal1() {
        return this.aal1;
    }

    public String getAal2() {
        return this.aal2;
    }

    public String getCountry() {
        return this.country;
    }

    public String getFullAddress() {
        return this.fullAddress;
    }

    public String getLocality() {
        return this.locality;
    }


    public void setAal1(String aal1) {
        this.aal1 = aal1;
    }

    public void setAal2(String aal2) {
        this.aal2 = aal2;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

}
