/*
 * Holds one test result: its id, test type, network type and overall status as numbers, its UTC
 * start and end times, and the result body as a string in mGson. Fields carry no @SerializedName,
 * and every setter stores its value as given.
 */
package com.jaldenia.lib.engine;

import java.util.Date;

class GsonResultModel
extends HydratedModel
{
    /**
     * Date objects are stored and returned by reference, not copied, so changing a Date obtained
     * from a getter or passed to a setter also changes this model.
     */
    private Date mEndDateTimeUTC;
    private int mGlobalStatus;
    private String mGson;
    private int mNetworkType;
    private Date mStartDateTimeUTC;
    private long mTestId;
    private int mTestType;

    public GsonResultModel() {
    }

    public Date getEndDateTimeUTC() {
        return this.mEndDateTimeUTC;
    }

    public int getGlobalStatus() {
        return this.mGlobalStatus;
    }

    public String getGson() {
        return this.mGson;
    }

    public int getNetworkType() {
        return this.mNetworkType;
    }

    public Date getStartDateTimeUTC() {
        return this.mStartDateTimeUTC;
    }

    public long getTestId() {
        return this.mTestId;
    }

    public int getTestType() {
        return this.mTestType;
    }

    public void setEndDateTimeUTC(Date endDateTimeUTC) {
        this.mEndDateTimeUTC = endDateTimeUTC;
    }

    public void setGlobalStatus(int globalStatus) {
        this.mGlobalStatus = globalStatus;
    }

    public void setGson(String gson) {
        this.mGson = gson;
    }

    public void setNetworkType(int networkType) {
        this.mNetworkType = networkType;
    }

    public void setStartDateTimeUTC(Date startDateTimeUTC) {
        this.mStartDateTimeUTC = startDateTimeUTC;
    }

    public void setTestId(long testId) {
        this.mTestId = testId;
    }

    public void setTestType(int testType) {
        this.mTestType = testType;
    }
}
