/*
 * Mutable record of one chart sample holding the measured value, a progress position and a
 * slow-start flag. BarChartView creates one per addValue and reads only the value.
 */
package com.jaldenia.fleet.View;

public class ChartValue {
    /**
     * Stays false for every entry that BarChartView creates.
     */
    private boolean mSlowStartPeriod;
    private float mProgressValue;
    private long mValue;

    public ChartValue(float progressValue, long value, boolean slowStartPeriod) {
        mProgressValue      = progressValue;
        mValue              = value;
        mSlowStartPeriod    = slowStartPeriod;
    }

    public float getProgressValue() {
        return mProgressValue;
    }

    public long getValue() {
        return mValue;
    }

    public boolean isSlowStartPeriod() {
        return mSlowStartPeriod;
    }

    public void setProgressValue(float progressValue) {
        mProgressValue = progressValue;
    }

    public void setSlowStartPeriod(boolean slowStart) {
        mSlowStartPeriod = slowStart;
    }

    public void setValue(long value) {
        mValue = value;
    }
}
