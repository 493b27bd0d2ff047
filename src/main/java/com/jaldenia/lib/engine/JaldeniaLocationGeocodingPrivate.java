/*
 * Package-private twin of JaldeniaLocationGeocoding with the same five string fields and JSON
 * keys. toPublic turns an internal instance into a public JaldeniaLocationGeocoding. The copy
 * constructor duplicates another internal instance. Both build new objects and fill them field by
 * field, so later setter calls on one object do not reach the other.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Only used internally, don't touch.
 */

class JaldeniaLocationGeocodingPrivate {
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
     * Only used internally, don't touch.
     */
    public JaldeniaLocationGeocodingPrivate(JaldeniaLocationGeocodingPrivate another) {
        // The first getter call throws NullPointerException if another is null, before any field
        // is assigned.
        country = another.getCountry();
        aal1 = another.getAal1();
        aal2 = another.getAal2();
        locality = another.getLocality();
        fullAddress = another.getFullAddress();
    }

    /**
     * Only used internally, don't touch.
     */
    public JaldeniaLocationGeocodingPrivate() {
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

    /**
     * Only used internally, don't touch.
     */
    public synchronized JaldeniaLocationGeocoding toPublic() {
        // Builds a fresh public object through its setters, and the strings are immutable, so the
        // result is independent of this instance. Synchronized on this object, so concurrent
        // toPublic calls on it run one at a time.
        JaldeniaLocationGeocoding clone = new JaldeniaLocationGeocoding();
        clone.setCountry(getCountry());
        clone.setAal1(getAal1());
        clone.setAal2(getAal2());
        clone.setLocality(getLocality());
        clone.setFullAddress(getFullAddress());
        return clone;
    }
}
