/*
 * Gson-mapped set of five address strings (Aal1, Aal2, CountryIso3166, Full and Locality), each
 * stored and returned as given.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

class NominatimModel {
    /**
     * The fields are named exactly like their JSON keys, capitals included. A key missing from the
     * document leaves its field null, and nothing checks the country code's format.
     */
    @SerializedName("Aal1")
    private String Aal1;
    @SerializedName("Aal2")
    private String Aal2;
    @SerializedName("CountryIso3166")
    private String CountryIso3166;
    @SerializedName("Full")
    private String Full;
    @SerializedName("Locality")
    private String Locality;

    public String getAal1() {
        return this.Aal1;
    }

    public String getAal2() {
        return this.Aal2;
    }

    public String getCountryIso3166() {
        return this.CountryIso3166;
    }

    public String getFull() {
        return this.Full;
    }

    public String getLocality() {
        return this.Locality;
    }

    public void setAal1(String aal1) {
        this.Aal1 = aal1;
    }

    public void setAal2(String aal2) {
        this.Aal2 = aal2;
    }

    public void setCountryIso3166(String countryIso3166) {
        this.CountryIso3166 = countryIso3166;
    }

    public void setFull(String full) {
        this.Full = full;
    }

    public void setLocality(String locality) {
        this.Locality = locality;
    }
}
