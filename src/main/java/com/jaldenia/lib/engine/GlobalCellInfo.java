/*
 * Describes one mobile cell as a Gson-mapped bean whose JSON keys are the m-prefixed field names.
 * String identifiers default to the empty string, and numeric ones default to Integer.MAX_VALUE,
 * so a reader can tell an unset number from a real 0. Those strings are never null unless a setter
 * stores null. toString joins most fields into one comma-separated line.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

class GlobalCellInfo
{
    @SerializedName("mCellId")
    private String mCellId = "";
    @SerializedName("mBaseStationId")
    private String mBaseStationId = "";
    @SerializedName("mNetworkId")
    private String mNetworkId = "";
    @SerializedName("mLac")
    private String mLac = "";
    @SerializedName("mTac")
    private String mTac = "";
    @SerializedName("mPsc")
    private String mPsc = "";
    @SerializedName("mPci")
    private String mPci = "";
    @SerializedName("mSystemId")
    private String mSystemId = "";
    /**
     * Integer.MAX_VALUE is the unset marker for ARFCN, RNC, eNb, CID and bandwidth. Check for it
     * before using the number in arithmetic, because adding to it overflows to a negative value.
     */
    @SerializedName("mARFCN")
    private int mARFCN = Integer.MAX_VALUE;
    @SerializedName("mRNC")
    private int mRNC = Integer.MAX_VALUE;
    @SerializedName("mENb")
    private int mENb = Integer.MAX_VALUE;
    @SerializedName("mCID")
    private int mCID = Integer.MAX_VALUE;
    /**
     * The only string field with no initializer, so it is null until set; toString also leaves it
     * out.
     */
    @SerializedName("mCa")
    private String mCa;
    @SerializedName("mBandwidth")
    private int mBandwidth = Integer.MAX_VALUE;

    /**
     * Gson uses this no-arg constructor, so the defaults above survive for any key absent from the
     * JSON.
     */
    public GlobalCellInfo() {
    }

    /**
     * Returns the constant 0; no other member of this class reads it.
     */
    public int describeContents() {
        return 0;
    }

    public int getARFCN() {
        return this.mARFCN;
    }

    public int getBandwidth() {
        return this.mBandwidth;
    }

    public String getBaseStationId() {
        return this.mBaseStationId;
    }

    public int getCID() {
        return this.mCID;
    }

    public String getCa() {
        return this.mCa;
    }

    public String getCellId() {
        return this.mCellId;
    }

    public int getENb() {
        return this.mENb;
    }

    public String getLac() {
        return this.mLac;
    }

    public String getNetworkId() {
        return this.mNetworkId;
    }

    public String getPci() {
        return this.mPci;
    }

    public String getPsc() {
        return this.mPsc;
    }

    public int getRNC() {
        return this.mRNC;
    }

    public String getSystemId() {
        return this.mSystemId;
    }

    public String getTac() {
        return this.mTac;
    }

    public void setARFCN(int mARFCN) {
        this.mARFCN = mARFCN;
    }

    public void setBandwidth(int mBandwidth) {
        this.mBandwidth = mBandwidth;
    }

    public void setBaseStationId(String mBaseStationId) {
        this.mBaseStationId = mBaseStationId;
    }

    public void setCID(int mCID) {
        this.mCID = mCID;
    }

    public void setCa(String mCa) {
        this.mCa = mCa;
    }

    public void setCellId(String mCellId) {
        this.mCellId = mCellId;
    }

    public void setENb(int mENb) {
        this.mENb = mENb;
    }

    public void setLac(String mLac) {
        this.mLac = mLac;
    }

    public void setNetworkId(String mNetworkId) {
        this.mNetworkId = mNetworkId;
    }

    public void setPci(String mPci) {
        this.mPci = mPci;
    }

    public void setPsc(String mPsc) {
        this.mPsc = mPsc;
    }

    public void setRNC(int mRNC) {
        this.mRNC = mRNC;
    }

    public void setSystemId(String mSystemId) {
        this.mSystemId = mSystemId;
    }

    public void setTac(String mTac) {
        this.mTac = mTac;
    }

    @Override
    public String toString() {
        // String concatenation prints null as "null", so a string field set to null shows up that
        // way, and unset numbers print as 2147483647. Example: a fresh instance gives
        // "GlobalCellInfo=, CID=2147483647, RNC=2147483647, ..." with empty strings for the
        // identifiers.
        return "GlobalCellInfo=" + this.mCellId
                + ", CID=" + this.mCID
                + ", RNC=" + this.mRNC
                + ", eNb=" + this.mENb
                + ", BSID=" + this.mBaseStationId
                + ", NetworkId=" + this.mNetworkId
                + ", SystemID=" + this.mSystemId
                + ", LAC=" + this.mLac
                + ", TAC=" + this.mTac
                + ", PSC=" + this.mPsc
                + ", PCI=" + this.mPci
                + ", ARFCN=" + this.mARFCN
                + ", BW=" + this.mBandwidth;
    }
}
