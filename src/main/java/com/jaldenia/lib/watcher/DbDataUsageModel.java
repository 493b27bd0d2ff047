/*
 * Holds one data-usage row per day: byte counts for mobile and other traffic, their cumulated
 * totals, the plan's reset day and size, and a sync flag. DbDataUsageTable fills it with hydrate
 * and writes it out with extract against its column list.
 */
package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

class DbDataUsageModel extends HydratedModel {

    /**
     * Each SerializedName value equals its field name, so Gson output keeps the m-prefixed keys.
     * mDay goes into a TEXT column, and getResults sorts on it as text, so its format sets the
     * order.
     */
    @SerializedName("mDay")
    private String mDay;
    @SerializedName("mMobileBytes")
    private long mMobileBytes;
    @SerializedName("mOtherBytes")
    private long mOtherBytes;
    @SerializedName("mCumulatedMobileBytes")
    private long mCumulatedMobileBytes;
    @SerializedName("mCumulatedOtherBytes")
    private long mCumulatedOtherBytes;
    @SerializedName("mDayOfReset")
    private int mDayOfReset;
    @SerializedName("mDataPlanSize")
    private double mDataPlanSize;
    @SerializedName("mSync")
    private int mSync;

    public DbDataUsageModel() {
    }

    public long getCumulatedMobileBytes() {
        return mCumulatedMobileBytes;
    }

    public long getCumulatedOtherBytes() {
        return mCumulatedOtherBytes;
    }

    public double getDataPlanSize() {
        return mDataPlanSize;
    }

    public String getDay() {
        return mDay;
    }

    public int getDayOfReset() {
        return mDayOfReset;
    }

    public long getMobileBytes() {
        return mMobileBytes;
    }

    public long getOtherBytes() {
        return mOtherBytes;
    }

    public int getSync() {
        return mSync;
    }

    public void setCumulatedMobileBytes(long mCumulatedMobileBytes) {
        this.mCumulatedMobileBytes = mCumulatedMobileBytes;
    }

    public void setCumulatedOtherBytes(long mCumulatedOtherBytes) {
        this.mCumulatedOtherBytes = mCumulatedOtherBytes;
    }

    public void setDataPlanSize(double mDataPlanSize) {
        this.mDataPlanSize = mDataPlanSize;
    }

    public void setDay(String mDay) {
        this.mDay = mDay;
    }

    public void setDayOfReset(int mDayOfReset) {
        this.mDayOfReset = mDayOfReset;
    }

    public void setMobileBytes(long mMobileBytes) {
        this.mMobileBytes = mMobileBytes;
    }

    public void setOtherBytes(long mOtherBytes) {
        this.mOtherBytes = mOtherBytes;
    }

    public void setSync(int mSync) {
        this.mSync = mSync;
    }
}
