/*
 * Holds the settings of a streaming test as a bean mapped by Gson. Each value field is paired with
 * a boolean Auto flag that starts true. A value setter stores the value and clears its flag, while
 * a flag setter changes only the flag, so setting a value and then re-enabling its flag keeps the
 * value but marks it automatic. The copy constructor reproduces flags and values without that
 * clearing. It also copies the resolutions list rather than sharing it, unless that list is null.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Class containing the differents configuration that can be set for a streaming test
 */
public class JaldeniaTestConfigStream {

    /**
     * Each Auto flag starts true. A value setter always turns its flag false, and only the
     * matching flag setter can set it back to true.
     */
    @SerializedName("fetchingTimeoutAuto") private boolean fetchingTimeoutAuto = true;
    @SerializedName("fetchingTimeout") private long fetchingTimeout = 30000L;

    @SerializedName("preloadingTimeoutAuto") private boolean preloadingTimeoutAuto = true;
    @SerializedName("preloadingTimeout") private long preloadingTimeout = 20000L;

    @SerializedName("bufferingTimeoutAuto") private boolean bufferingTimeoutAuto = true;
    @SerializedName("bufferingTimeout") private long bufferingTimeout = 20000L;

    @SerializedName("durationLimitAuto") private boolean durationLimitAuto = true;
    @SerializedName("durationLimit") private long durationLimit = 10000L;

    @SerializedName("resolutionsAuto") private boolean resolutionsAuto = true;
    /**
     * Starts as an empty mutable list, so a fresh object never returns null from getResolutions.
     * The field can become null through setResolutions(null) or by copying a source whose list is
     * null.
     */
    @SerializedName("resolutions") private List<Integer> resolutions = new ArrayList<>();

    @SerializedName("skipPerformanceLimitAuto") private boolean skipPerformanceLimitAuto = true;
    @SerializedName("skipPerformanceLimit") private double skipPerformanceLimit = 50.0;

    @SerializedName("providerAuto") private boolean providerAuto = true;
    /**
     * Defaults to the None code of JaldeniaTestConfigStreamProviderTypeMother. The private class
     * reads the same integer from its own constant set.
     */
    @SerializedName("provider") private int provider = JaldeniaTestConfigStreamProviderTypeMother.JaldeniaStreamProviderNone;

    /**
     * codeAuto pairs with code, which starts null, and setCode clears codeAuto like the other
     * value setters do.
     */
    @SerializedName("codeAuto") private boolean codeAuto = true;
    @SerializedName("idleTimeBeforeNextResolutionAuto") private boolean idleTimeBeforeNextResolutionAuto = true;
    @SerializedName("idleTimeBeforeNextResolution") private long idleTimeBeforeNextResolution = 25L;

    /**
     * Defaults to 0 here and in the private class, whereas the other numeric settings start
     * non-zero here but at 0 there.
     */
    @SerializedName("minTimeBetweenResolutionsStarts") private long minTimeBetweenResolutionsStarts = 0;
    @SerializedName("minTimeBetweenResolutionsStartsAuto") private boolean minTimeBetweenResolutionsStartsAuto = true;


    @SerializedName("code") private String code;

    /**
     * Keeps every field initializer: all Auto flags true, the defaults above, an empty resolutions
     * list and a null code.
     */
    public JaldeniaTestConfigStream() {}

    /**
     * The source must be non-null, since its getters are called before any check. The provider
     * integer is copied as is, so it can hold any value the source holds.
     */
    public JaldeniaTestConfigStream(JaldeniaTestConfigStream jaldeniaTestConfigStream) {
        // Fields are assigned directly so that the value setters do not clear the copied "auto" flags
        this.fetchingTimeoutAuto = jaldeniaTestConfigStream.isFetchingTimeoutAuto();
        this.fetchingTimeout = jaldeniaTestConfigStream.getFetchingTimeout();
        this.preloadingTimeoutAuto = jaldeniaTestConfigStream.isPreloadingTimeoutAuto();
        this.preloadingTimeout = jaldeniaTestConfigStream.getPreloadingTimeout();
        this.bufferingTimeoutAuto = jaldeniaTestConfigStream.isBufferingTimeoutAuto();
        this.bufferingTimeout = jaldeniaTestConfigStream.getBufferingTimeout();
        this.durationLimitAuto = jaldeniaTestConfigStream.isDurationLimitAuto();
        this.durationLimit = jaldeniaTestConfigStream.getDurationLimit();
        this.resolutionsAuto = jaldeniaTestConfigStream.isResolutionsAuto();
        this.skipPerformanceLimitAuto = jaldeniaTestConfigStream.isSkipPerformanceLimitAuto();
        this.skipPerformanceLimit = jaldeniaTestConfigStream.getSkipPerformanceLimit();
        this.providerAuto = jaldeniaTestConfigStream.isProviderAuto();
        this.provider = jaldeniaTestConfigStream.getProvider();
        this.codeAuto = jaldeniaTestConfigStream.isCodeAuto();
        this.code = jaldeniaTestConfigStream.getCode();
        this.minTimeBetweenResolutionsStartsAuto = jaldeniaTestConfigStream.isMinTimeBetweenResolutionsStartsAuto();
        this.minTimeBetweenResolutionsStarts = jaldeniaTestConfigStream.getMinTimeBetweenResolutionsStarts();
        this.idleTimeBeforeNextResolutionAuto = jaldeniaTestConfigStream.isIdleTimeBeforeNextResolutionAuto();
        this.idleTimeBeforeNextResolution = jaldeniaTestConfigStream.getIdleTimeBeforeNextResolution();

        // The field initializer has already made an empty list, so addAll fills a list this object
        // owns, and later changes to the source's list do not reach the copy. A null source list
        // stays null here rather than becoming an empty list.
        if (jaldeniaTestConfigStream.getResolutions() != null)
            this.resolutions.addAll(jaldeniaTestConfigStream.getResolutions());
        else
            this.resolutions = null;
    }

    public long getBufferingTimeout() {
        return bufferingTimeout;
    }

    public String getCode() {
        return code;
    }

    public long getDurationLimit() {
        return durationLimit;
    }

    public long getFetchingTimeout() {
        return fetchingTimeout;
    }

    public long getIdleTimeBeforeNextResolution() {
        return idleTimeBeforeNextResolution;
    }

    public long getMinTimeBetweenResolutionsStarts() {
        return minTimeBetweenResolutionsStarts;
    }

    public long getPreloadingTimeout() {
        return preloadingTimeout;
    }

    public int getProvider() {
        return provider;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds to it changes this
     * configuration without clearing resolutionsAuto.
     */
    public List<Integer> getResolutions() {
        return resolutions;
    }

    public double getSkipPerformanceLimit() {
        return skipPerformanceLimit;
    }

    public boolean isBufferingTimeoutAuto() {
        return bufferingTimeoutAuto;
    }

    public boolean isCodeAuto() {
        return codeAuto;
    }

    public boolean isDurationLimitAuto() {
        return durationLimitAuto;
    }

    public boolean isFetchingTimeoutAuto() {
        return fetchingTimeoutAuto;
    }

    public boolean isIdleTimeBeforeNextResolutionAuto() {
        return idleTimeBeforeNextResolutionAuto;
    }

    public boolean isMinTimeBetweenResolutionsStartsAuto() {
        return minTimeBetweenResolutionsStartsAuto;
    }

    public boolean isPreloadingTimeoutAuto() {
        return preloadingTimeoutAuto;
    }

    public boolean isProviderAuto() {
        return providerAuto;
    }

    public boolean isResolutionsAuto() {
        return resolutionsAuto;
    }

    public boolean isSkipPerformanceLimitAuto() {
        return skipPerformanceLimitAuto;
    }

    /**
     * Writing a value always marks it manual. To keep the value but make it automatic again, call
     * setBufferingTimeoutAuto(true) afterwards, because the reverse order leaves the flag false.
     */
    public void setBufferingTimeout(long bufferingTimeout) {
        this.bufferingTimeoutAuto = false;
        this.bufferingTimeout = bufferingTimeout;
    }

    public void setBufferingTimeoutAuto(boolean bufferingTimeoutAuto) {
        this.bufferingTimeoutAuto = bufferingTimeoutAuto;
    }

    /**
     * Clears codeAuto even when the given code is null, so setCode(null) leaves a null code marked
     * as manual.
     */
    public void setCode(String code) {
        this.codeAuto = false;
        this.code = code;
    }

    public void setCodeAuto(boolean codeAuto) {
        this.codeAuto = codeAuto;
    }

    public void setDurationLimit(long durationLimit) {
        this.durationLimitAuto = false;
        this.durationLimit = durationLimit;
    }

    public void setDurationLimitAuto(boolean durationLimitAuto) {
        this.durationLimitAuto = durationLimitAuto;
    }

    public void setFetchingTimeout(long fetchingTimeout) {
        this.fetchingTimeoutAuto = false;
        this.fetchingTimeout = fetchingTimeout;
    }

    public void setFetchingTimeoutAuto(boolean fetchingTimeoutAuto) {
        this.fetchingTimeoutAuto = fetchingTimeoutAuto;
    }

    public void setIdleTimeBeforeNextResolution(long idleTimeBeforeNextResolution) {
        this.idleTimeBeforeNextResolutionAuto = false;
        this.idleTimeBeforeNextResolution = idleTimeBeforeNextResolution;
    }

    public void setIdleTimeBeforeNextResolutionAuto(boolean idleTimeBeforeNextResolutionAuto) {
        this.idleTimeBeforeNextResolutionAuto = idleTimeBeforeNextResolutionAuto;
    }

    public void setMinTimeBetweenResolutionsStarts(long minTimeBetweenResolutionsStarts) {
        this.minTimeBetweenResolutionsStartsAuto = false;
        this.minTimeBetweenResolutionsStarts = minTimeBetweenResolutionsStarts;
    }

    public void setMinTimeBetweenResolutionsStartsAuto(boolean minTimeBetweenResolutionsStartsAuto) {
        this.minTimeBetweenResolutionsStartsAuto = minTimeBetweenResolutionsStartsAuto;
    }

    public void setPreloadingTimeout(long preloadingTimeout) {
        this.preloadingTimeoutAuto = false;
        this.preloadingTimeout = preloadingTimeout;
    }

    public void setPreloadingTimeoutAuto(boolean preloadingTimeoutAuto) {
        this.preloadingTimeoutAuto=preloadingTimeoutAuto;
    }

    /**
     * Stores any integer without checking it against the three provider codes. For example, 7 is
     * kept as is and providerAuto still becomes false.
     */
    public void setProvider(int provider) {
        this.providerAuto=false;
        this.provider = provider;
    }

    public void setProviderAuto(boolean providerAuto) {
        this.providerAuto=providerAuto;
    }

    /**
     * Stores the caller's list by reference, null included. Unlike the private class, null is not
     * replaced by an empty list.
     */
    public void setResolutions(List<Integer> resolutions) {
        this.resolutionsAuto=false;
        this.resolutions = resolutions;
    }

    public void setResolutionsAuto(boolean resolutionsAuto) {
        this.resolutionsAuto=resolutionsAuto;
    }

    /**
     * Accepts any double, including negative values or NaN, and clears skipPerformanceLimitAuto.
     */
    public void setSkipPerformanceLimit(double skipPerformanceLimit) {
        this.skipPerformanceLimitAuto=false;
        this.skipPerformanceLimit = skipPerformanceLimit;
    }

    public void setSkipPerformanceLimitAuto(boolean skipPerformanceLimitAuto) {
        this.skipPerformanceLimitAuto=skipPerformanceLimitAuto;
    }
}
