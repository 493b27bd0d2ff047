/*
 * Holds one custom test result: an id, global status, test type and network type codes, start and
 * end UTC times, and a text payload in mGson. It extends HydratedModel, the same base whose
 * extract method BackgroundTestTable uses to build the values it inserts.
 */
package com.jaldenia.fleet.Db;

import java.util.Date;

public class CustomResultModel extends HydratedModel{

    private long mId;
    private int mGlobalStatus, mTestType, mNetworkType;
    /**
     * Nothing here checks that either time is set or that the end follows the start.
     */
    private Date mStartDateTimeUTC, mEndDateTimeUTC;
    /**
     * Holds plain text only; nothing here parses it or checks its format.
     */
    private String mGson;

    public Date getEndDateTimeUTC() {
        return mEndDateTimeUTC;
    }

    public int getGlobalStatus() {
        return mGlobalStatus;
    }

    public String getGson() {
        return mGson;
    }

    public long getId() {
        return mId;
    }

    public int getNetworkType() {
        return mNetworkType;
    }

    public Date getStartDateTimeUTC() {
        return mStartDateTimeUTC;
    }

    public int getTestType() {
        return mTestType;
    }

    public void setEndDateTimeUTC(Date endDateTimeUTC) {
        mEndDateTimeUTC = endDateTimeUTC;
    }

    public void setGlobalStatus(int globalStatus) {
        mGlobalStatus = globalStatus;
    }

    public void setGson(String gson) {
        mGson = gson;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setNetworkType(int networkType) {
        mNetworkType = networkType;
    }

    public void setStartDateTimeUTC(Date startDateTimeUTC) {
        mStartDateTimeUTC = startDateTimeUTC;
    }

    public void setTestType(int testType) {
        mTestType = testType;
    }
}
