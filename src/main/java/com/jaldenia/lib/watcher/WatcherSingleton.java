/*
 * Process-wide holder of shared state: app context, database tables, authentication result and
 * service, licence and package data, pending flags for reporting and coverage config, and current
 * radio attributes. Other classes read and write it through plain getters and setters;
 * WSReportSignalStrengthFactory, for example, uses the report-pending and lock flags to keep sends
 * from overlapping. The instance is created lazily with double-checked locking. Only the instance
 * reference is volatile; the fields themselves have no synchronization, so a check followed by a
 * set of a flag is not atomic across threads.
 */
package com.jaldenia.lib.watcher;

import android.content.Context;

class WatcherSingleton {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile WatcherSingleton mInstance = null;

    private Context mAppContext;


    private boolean mRootedDevice;
    /**
     * When true, sendTask skips the network call and raises event 100003 instead.
     */
    private boolean mLockWS = false;

    /**
     * Stays null until some caller sets it; code using it checks for null or recreates it.
     */
    private DbCoverageTable mDbCoverageTable = null;
    private DbHniTable mDbHniTable = null;

    private WSModelAuthenticationResponse mAuthentication = null;
    private boolean mAuthenticationPending = false;

    private AuthenticationService mAuthenticationService = null;

    private String mPackageName = "";

    private String mLicenseKey = "";

    /**
     * Set at the start of sendTask and cleared on every path out of it and in its callbacks.
     */
    private boolean mReportPending = false;

    private String mMetadata = null;

    private boolean mGetCoverageConfigPending = false;

    private WSModelGetCoverageConfigResponse mCoverageConfig = null;

    private int mCurrentNetworkType;

    private boolean mNrNsa;

    private boolean mNrMmw;

    private boolean mCaNr;

    private int mNrFrequencyRange;

    private String mDuplexMode;

    private boolean mLteCa;

    /**
     * Starts at 12 until setMaxLocationAccuracy changes it.
     */
    private int maxLocationAccuracy = 12;

    private WatcherSingleton() {}

    public static WatcherSingleton getInstance() {
        // The unlocked check keeps the common path free of locking; the second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (WatcherSingleton.class) {
                if (mInstance == null) {
                    mInstance = new WatcherSingleton();
                }
            }
        }
        return mInstance;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public void setAppContext(Context appContext) {
        mAppContext = appContext;
    }

    public boolean isRootedDevice() {
        return mRootedDevice;
    }

    public void setRootedDevice(boolean rootedDevice) {
        mRootedDevice = rootedDevice;
    }

    public void setLockWS(boolean lockWS) {
        mLockWS = lockWS;
    }

    public boolean getLockWS() {
        return mLockWS;
    }

    public DbCoverageTable getDbCoverageTable() {
        return mDbCoverageTable;
    }

    public void setDbCoverageTable(DbCoverageTable dbCoverageTable) {
        mDbCoverageTable = dbCoverageTable;
    }

    public DbHniTable getDbHniTable() {
        return mDbHniTable;
    }

    public void setDbHniTable(DbHniTable dbHniTable) {
        mDbHniTable = dbHniTable;
    }

    public WSModelAuthenticationResponse getAuthentication() {
        return mAuthentication;
    }

    public void setAuthentication(WSModelAuthenticationResponse mAuthentication) {
        this.mAuthentication = mAuthentication;
    }

    /**
     * The field is a primitive, so passing null to the setter throws NullPointerException on
     * unboxing.
     */
    public Boolean getAuthenticationPending() {
        return mAuthenticationPending;
    }

    public void setAuthenticationPending(Boolean mAuthenticationPending) {
        this.mAuthenticationPending = mAuthenticationPending;
    }

    public AuthenticationService getAuthenticationService() {
        return mAuthenticationService;
    }

    public void setAuthenticationService(AuthenticationService mAuthenticationService) {
        this.mAuthenticationService = mAuthenticationService;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public String getLicenseKey() {
        return mLicenseKey;
    }

    public void setLicenseKey(String mLicenseKey) {
        this.mLicenseKey = mLicenseKey;
    }

    public boolean getReportPending() {
        return mReportPending;
    }

    public void setReportPending(boolean mReportPending) {
        this.mReportPending = mReportPending;
    }

    public String getMetadata() {
        return mMetadata;
    }

    public void setMetadata(String mMetadata) {
        this.mMetadata = mMetadata;
    }

    public boolean isGetCoverageConfigPending() {
        return mGetCoverageConfigPending;
    }

    public void setGetCoverageConfigPending(boolean mGetCoverageConfigPending) {
        this.mGetCoverageConfigPending = mGetCoverageConfigPending;
    }

    public WSModelGetCoverageConfigResponse getCoverageConfig() {
        return mCoverageConfig;
    }

    public void setCoverageConfig(WSModelGetCoverageConfigResponse mCoverageConfig) {
        this.mCoverageConfig = mCoverageConfig;
    }

    public int getCurrentNetworkType() {
        return this.mCurrentNetworkType;
    }

    public void setCurrentNetworkType(int currentNetworkType) {
        this.mCurrentNetworkType = currentNetworkType;
    }

    public boolean isNrNsa() {
        // True when either flag is set: with mNrNsa false and mCaNr true this still returns true,
        // so setNrNsa(false) alone does not make it false.
        return mNrNsa || mCaNr;
    }

    public void setNrNsa(boolean NsaEnabled) {
        this.mNrNsa = NsaEnabled;
    }

    public boolean isNrMmw() {
        return this.mNrMmw;
    }

    public void setNrMmw(boolean NrMmwEnabled) {
        this.mNrMmw = NrMmwEnabled;
    }

    public boolean isCaNr() {
        return mCaNr;
    }

    public void setCaNr(boolean mCaNr) {
        this.mCaNr = mCaNr;
    }

    public int getNrFrequencyRange() {
        return this.mNrFrequencyRange;
    }

    public void setNrFrequencyRange(int NrFrequencyRangeEnabled) {
        this.mNrFrequencyRange = NrFrequencyRangeEnabled;
    }

    public String getDuplexMode() {
        return mDuplexMode;
    }

    public void setDuplexMode(String mDuplexMode) {
        this.mDuplexMode = mDuplexMode;
    }

    public boolean isLteCa() {
        return mLteCa;
    }

    public void setLteCa(boolean mLteCa) {
        this.mLteCa = mLteCa;
    }

    public int getMaxLocationAccuracy() {
        return maxLocationAccuracy;
    }

    public void setMaxLocationAccuracy(int maxLocationAccuracy) {
        this.maxLocationAccuracy = maxLocationAccuracy;
    }
}
