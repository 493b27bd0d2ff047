/*
 * Holds one background test record: an id, a type string, a UTC timestamp with its day of week and
 * hour of day, and a location with its type and accuracy. It extends HydratedModel, whose extract
 * method BackgroundTestTable calls to build the values it inserts.
 */
package com.jaldenia.fleet.Db;

import java.util.Date;

public class BackgroundTestModel extends HydratedModel {

    /**
     * Mirrors the ID column, which the table removes before inserting so that SQLite assigns it.
     */
    private long mID;
    private String mType;
    /**
     * Queries in BackgroundTestTable compare DateTimeUTC with seconds since the epoch.
     */
    private Date mDateTimeUTC;
    /**
     * Day of week and hour of day are set separately rather than derived from mDateTimeUTC, so the
     * caller must keep them consistent with it.
     */
    private int mDayOfWeek, mHourOfDay, mLocationType, mLocationAccuracy;
    /**
     * As primitives these are 0.0 rather than null when never set.
     */
    private double mLocationLat, mLocationLng;
    public Date getDateTimeUTC() {
        return mDateTimeUTC;
    }

    public int getDayOfWeek() {
        return mDayOfWeek;
    }

    public int getHourOfDay() {
        return mHourOfDay;
    }

    public long getID() {
        return mID;
    }

    public int getLocationAccuracy() {
        return mLocationAccuracy;
    }

    public double getLocationLat() {
        return mLocationLat;
    }

    public double getLocationLng() {
        return mLocationLng;
    }

    public int getLocationType() {
        return mLocationType;
    }

    public String getType() {
        return mType;
    }

    public void setDateTimeUTC(Date dateTimeUTC) {
        mDateTimeUTC = dateTimeUTC;
    }

    public void setDayOfWeek(int dayOfWeek) {
        mDayOfWeek = dayOfWeek;
    }

    public void setHourOfDay(int hourOfDay) {
        mHourOfDay = hourOfDay;
    }

    public void setID(long ID) {
        mID = ID;
    }

    public void setLocationAccuracy(int locationAccuracy) {
        mLocationAccuracy = locationAccuracy;
    }

    public void setLocationLat(double locationLat) {
        mLocationLat = locationLat;
    }

    public void setLocationLng(double locationLng) {
        mLocationLng = locationLng;
    }

    public void setLocationType(int locationType) {
        mLocationType = locationType;
    }

    public void setType(String type) {
        mType = type;
    }
}
