/*
 * Holds one HNI entry: mobile country code, mobile network code, operator name and country code.
 * DbHniTable builds it from a cursor, and the SerializedName annotations give Gson the same names
 * as the table's columns.
 */
package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

class DbHniModel {
    @SerializedName("MCC")
    private
    int mMcc;
    @SerializedName("MNC")
    private
    int mMnc;
    @SerializedName("Name")
    private
    String mName = "";
    @SerializedName("Country")
    private
    String mCountryCode;

    public DbHniModel() {
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public int getMcc() {
        return mMcc;
    }

    public int getMnc() {
        return mMnc;
    }

    public String getName() {
        return mName;
    }

    public void setCountryCode(String countryCode) {
        this.mCountryCode = countryCode;
    }

    public void setMcc(int mMcc) {
        this.mMcc = mMcc;
    }

    public void setMnc(int mMnc) {
        this.mMnc = mMnc;
    }

    public void setName(String name) {
        this.mName = name;
    }
}
