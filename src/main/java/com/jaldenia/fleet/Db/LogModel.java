/*
 * Holds one row of LogTable's T_LOG table. Its m-prefixed fields match the columns ID,
 * DateTimeUTC, AppVersion, Tag and Text, so HydratedModel's millisecond methods can fill and read
 * them by reflection.
 */
package com.jaldenia.fleet.Db;

import java.util.Date;

public class LogModel extends HydratedModel {

    private long mID;
    private Date mDateTimeUTC;
    private String mAppVersion;
    private String mTag;
    private String mText;

    public String getAppVersion() {
        return mAppVersion;
    }

    public Date getDateTimeUTC() {
        return mDateTimeUTC;
    }

    public long getID() {
        return mID;
    }

    public String getTag() {
        return mTag;
    }

    public String getText() {
        return mText;
    }

    public void setAppVersion(String appVersion) {
        mAppVersion = appVersion;
    }

    public void setDateTimeUTC(Date date) {
        mDateTimeUTC = date;
    }

    public void setID(long id) {
        mID = id;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public void setText(String text) {
        mText = text;
    }

}
