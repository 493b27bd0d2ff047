/*
 * Holds one scenario row as plain fields with getters and setters and no logic of its own.
 * ScenarioTable fills a new instance from a cursor row with hydrate and edits it through the
 * setters. It then turns the instance back into ContentValues with extract for an insert or
 * update, so changes to these fields reach the database only through that table.
 */
package com.jaldenia.fleet.Db;

/**
 * Class for representing a scenario
 */
public class ScenarioModel extends HydratedModel
{
    private long mScenarioId;
    private String mName;
    private int mIdleTimeBeforeNextIteration;
    private int mIterations;
    /**
     * ScenarioTable.setDeleted compares this against the current sync timestamp and marks every
     * live row whose value differs as deleted.
     */
    private long mLastUpdateTS;
    /**
     * In refreshScenario, a change here, in mIterations or in mIdleTimeBeforeNextIteration resets
     * the last run and run counters to zero.
     */
    private String mSteps;
    private long mLastRunTS;
    /**
     * Only the exact value "OK" counts as a success in saveExecutionData.
     */
    private String mLastStatus;
    /**
     * 0 for live rows and 1 once marked deleted; getScenarios without showDeleted keeps only rows
     * where it is 0.
     */
    private int mDeleted;
    private int mRunsCount;
    private int mRunsCountOK;
    /**
     * Running mean over successful runs only, truncated to an int: an average of 100 over 3 OK
     * runs plus a new OK run of 200 gives (300 + 200) / 4 = 125.
     */
    private int mRunsAverageDuration; //The average time to run the scenario
    /**
     * When refreshScenario sees this value change, it drops the cached responses for the scenario
     * id from AppSingleton.arCFResponses.
     */
    private String mCustomForm;
    private long mMaxEstimatedDuration;
    private String mExtraScript;

    public String getCustomForm() {
        return mCustomForm;
    }

    public int getDeleted() {
        return mDeleted;
    }

    public String getExtraScript() {
        return mExtraScript;
    }

    public int getIdleTimeBeforeNextIteration() {
        return mIdleTimeBeforeNextIteration;
    }

    public int getIterations() {
        return mIterations;
    }

    public long getLastRunTS() {
        return mLastRunTS;
    }

    public String getLastStatus() {
        return mLastStatus;
    }

    public long getLastUpdateTS() {
        return mLastUpdateTS;
    }

    public long getMaxEstimatedDuration() {
        return mMaxEstimatedDuration;
    }

    public String getName() {
        return mName;
    }

    public int getRunsAverageDuration() {
        return mRunsAverageDuration;
    }

    public int getRunsCount() {
        return mRunsCount;
    }

    public int getRunsCountOK() {
        return mRunsCountOK;
    }

    public long getScenarioId() {
        return mScenarioId;
    }

    public String getSteps() {
        return mSteps;
    }

    public void setCustomForm(String mCustomForm) {
        this.mCustomForm = mCustomForm;
    }

    public void setDeleted(int mDeleted) {
        this.mDeleted = mDeleted;
    }

    public void setExtraScript(String mExtraScript) {
        this.mExtraScript = mExtraScript;
    }

    public void setIdleTimeBeforeNextIteration(int mIdleTimeBeforeNextIteration) {
        this.mIdleTimeBeforeNextIteration = mIdleTimeBeforeNextIteration;
    }

    public void setIterations(int mIterations) {
        this.mIterations = mIterations;
    }

    public void setLastRunTS(long mLastRunTS) {
        this.mLastRunTS = mLastRunTS;
    }

    public void setLastStatus(String mLastStatus) {
        this.mLastStatus = mLastStatus;
    }

    public void setLastUpdateTS(long mLastUpdateTS) {
        this.mLastUpdateTS = mLastUpdateTS;
    }

    public void setMaxEstimatedDuration(long mMaxEstimatedDuration) {
        this.mMaxEstimatedDuration = mMaxEstimatedDuration;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setRunsAverageDuration(int mRunsAverageDuration) {
        this.mRunsAverageDuration = mRunsAverageDuration;
    }

    public void setRunsCount(int mRunsCount) {
        this.mRunsCount = mRunsCount;
    }

    public void setRunsCountOK(int mRunsCountOK) {
        this.mRunsCountOK = mRunsCountOK;
    }

    public void setScenarioId(long mScenarioId) {
        this.mScenarioId = mScenarioId;
    }

    public void setSteps(String mSteps) {
        this.mSteps = mSteps;
    }
}
