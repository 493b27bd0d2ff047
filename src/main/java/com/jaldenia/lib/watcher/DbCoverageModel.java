/*
 * Holds one coverage row. DbCoverageTable fills it from a cursor with hydrate and turns it back
 * into ContentValues with extract, both driven by the table's column list. Most of the record
 * lives as JSON in mGson, and the other fields are the columns that the table filters or sorts on.
 */
package com.jaldenia.lib.watcher;

import java.util.Date;

class DbCoverageModel extends HydratedModel {
    private Date mDateTimeUTC;
    private double mLocationLat;
    private double mLocationLng;
    /**
     * Written as 0 on insert and set to 1 by DbCoverageTable.uploaded.
     */
    private int mSynced;
    private String mGson;
    private long mId;
    private int mType;
    private int mCaptureMode;
    /**
     * Rows holding 1 are either rewritten by updatePositionsAndSendLock, which resets this to 0,
     * or deleted by removeAllSendLocked.
     */
    private int mSendLock;


    public DbCoverageModel() {
    }

    public int getCaptureMode() {
        return mCaptureMode;
    }


    public Date getDateTimeUTC() {
        return mDateTimeUTC;
    }

    public String getGson() {
        return mGson;
    }

    public long getId() {
        return mId;
    }

    public double getLocationLat() {
        return mLocationLat;
    }

    public double getLocationLng() {
        return mLocationLng;
    }

    public int getSendLock() {
        return mSendLock;
    }

    public int getSynced() {
        return mSynced;
    }

    public int getType() { return mType; }

    public void setCaptureMode(int captureMode) { this.mCaptureMode = captureMode; }

    public void setDateTimeUTC(Date mDateTimeUTC) {
        this.mDateTimeUTC = mDateTimeUTC;
    }

    public void setGson(String gSon) {
        this.mGson = gSon;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public void setLocationLat(double locationLat) {
        this.mLocationLat = locationLat;
    }

    public void setLocationLng(double locationLng) {
        this.mLocationLng = locationLng;
    }

    public void setSendLock(int locked) { this.mSendLock = locked; }

    public void setSynced(int synced) {
        this.mSynced = synced;
    }

    public void setType(int type) { this.mType = type; }
}
