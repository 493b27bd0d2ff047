/*
 * A plain holder that Gson fills from JSON keys Date, Value and ISP. The date stays a raw string,
 * and the value is a double.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * RecordModel to parse Gson Object file
 *
 */
class RecordModel {

    @SerializedName("Date")
    private String date;
    /**
     * A missing Value key leaves this at 0.0.
     */
    @SerializedName("Value")
    private double value;
    @SerializedName("ISP")
    private String iSP;

    public RecordModel() {
    }


    public String getDate() {
        return date;
    }

    public double getValue() {
        return value;
    }

    public String getiSP() {
        return iSP;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setiSP(String iSP) {
        this.iSP = iSP;
    }
}
