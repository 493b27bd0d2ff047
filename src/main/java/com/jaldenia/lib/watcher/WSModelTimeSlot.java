/*
 * Gson-mapped schedule slot with capitalized JSON keys: the days of the week, start and end times
 * and a UTC flag, kept as plain values. Nothing here checks or converts them, so their ranges and
 * units are whatever the sender supplies.
 */
package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

class WSModelTimeSlot {

    @SerializedName("DaysOfWeek")
    private ArrayList<Integer> daysOfWeek;
    @SerializedName("ForceUtcTimezone")
    private boolean forceUtcTimezone;
    @SerializedName("TimeEnd")
    private int timeEnd;
    @SerializedName("TimeStart")
    private int timeStart;

    public WSModelTimeSlot() {
    }

    public ArrayList<Integer> getDaysOfWeek() {
        return daysOfWeek;
    }

    public int getTimeEnd() {
        return timeEnd;
    }

    public int getTimeStart() {
        return timeStart;
    }

    public boolean isForceUtcTimezone() {
        return forceUtcTimezone;
    }

    public void setDaysOfWeek(ArrayList<Integer> daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    public void setForceUtcTimezone(boolean forceUtcTimezone) {
        this.forceUtcTimezone = forceUtcTimezone;
    }

    public void setTimeEnd(int timeEnd) {
        this.timeEnd = timeEnd;
    }

    public void setTimeStart(int timeStart) {
        this.timeStart = timeStart;
    }
}
