/*
 * Mirrors the public stream configuration for internal use, with zero defaults for the numeric
 * settings and setters that only store values. It can be built from a public object or from
 * another private one, and toPublic turns it back into a new public object. Each of these
 * conversions copies the resolutions list into a new ArrayList, so the two objects do not share it
 * afterwards. toPublic holds this instance's monitor while it reads the fields.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Internal counterpart of JaldeniaTestConfigStream with the same JSON names. Its value setters leave
 * the Auto flags untouched, so flags and values can be copied in any order without one overwriting
 * the other.
 */
class JaldeniaTestConfigStreamPrivate {

    /**
     * Every timeout and limit here starts at 0, unlike the non-zero defaults of the public class,
     * so a no-arg instance reports 0 for each until a setter fills it. All Auto flags start true.
     */
    @SerializedName("fetchingTimeoutAuto") private boolean fetchingTimeoutAuto = true;
    @SerializedName("fetchingTimeout") private long fetchingTimeout = 0;

    @SerializedName("preloadingTimeoutAuto") private boolean preloadingTimeoutAuto = true;
    @SerializedName("preloadingTimeout") private long preloadingTimeout = 0;

    @SerializedName("bufferingTimeoutAuto") private boolean bufferingTimeoutAuto = true;
    @SerializedName("bufferingTimeout") private long bufferingTimeout = 0;

    @SerializedName("durationLimitAuto") private boolean durationLimitAuto = true;
    @SerializedName("durationLimit") private long durationLimit = 0;

    @SerializedName("resolutionsAuto") private boolean resolutionsAuto = true;
    /**
     * Starts as an empty list. setResolutions replaces null with an empty list and each copy
     * constructor assigns a new ArrayList, which lets the copy paths and toPublic pass the list to
     * new ArrayList<>(...).
     */
    @SerializedName("resolutions") private List<Integer> resolutions = new ArrayList<>();

    @SerializedName("skipPerformanceLimitAuto") private boolean skipPerformanceLimitAuto = true;
    @SerializedName("skipPerformanceLimit") private double skipPerformanceLimit = 0;

    @SerializedName("providerAuto") private boolean providerAuto = true;
    /**
     * Uses the None code from JaldeniaTestConfigStreamProviderTypePrivateMother. It has the same
     * value, 4500, as the public constant set, so provider integers copy across unchanged.
     */
    @SerializedName("provider") private int provider = JaldeniaTestConfigStreamProviderTypePrivateMother.JaldeniaStreamProviderNone;

    /**
     * codeAuto pairs with code, which starts null. setCode here leaves codeAuto unchanged, so the
     * initial state is a null code with codeAuto true.
     */
    @SerializedName("codeAuto") private boolean codeAuto = true;
    @SerializedName("idleTimeBeforeNextResolutionAuto") private boolean idleTimeBeforeNextResolutionAuto = true;
    @SerializedName("idleTimeBeforeNextResolution") private long idleTimeBeforeNextResolution = 0;

    @SerializedName("minTimeBetweenResolutionsStarts") private long minTimeBetweenResolutionsStarts = 0;
    @SerializedName("minTimeBetweenResolutionsStartsAuto") private boolean minTimeBetweenResolutionsStartsAuto = true;

    @SerializedName("code") private String code;

    /**
     * Leaves every field at its initializer: zeros, true flags, an empty list, the None provider
     * code and a null code.
     */
    public JaldeniaTestConfigStreamPrivate() {}

    /**
     * Copies each flag and value through the plain setters, so every flag ends with the source's
     * state. The source must be non-null. If its getResolutions() returns null, the ArrayList
     * constructor at the end throws NullPointerException.
     */
    public JaldeniaTestConfigStreamPrivate(JaldeniaTestConfigStream jaldeniaTestConfigStream) {
        this.setFetchingTimeoutAuto(jaldeniaTestConfigStream.isFetchingTimeoutAuto());
        this.setFetchingTimeout(jaldeniaTestConfigStream.getFetchingTimeout());
        this.setPreloadingTimeoutAuto(jaldeniaTestConfigStream.isPreloadingTimeoutAuto());
        this.setPreloadingTimeout(jaldeniaTestConfigStream.getPreloadingTimeout());
        this.setBufferingTimeoutAuto(jaldeniaTestConfigStream.isBufferingTimeoutAuto());
        this.setBufferingTimeout(jaldeniaTestConfigStream.getBufferingTimeout());
        this.setDurationLimitAuto(jaldeniaTestConfigStream.isDurationLimitAuto());
        this.setDurationLimit(jaldeniaTestConfigStream.getDurationLimit());
        // resolutionsAuto is copied here, but the list itself is copied last and outside
        // setResolutions, so this object gets its own ArrayList instead of the source's.
        this.setResolutionsAuto(jaldeniaTestConfigStream.isResolutionsAuto());
        this.setSkipPerformanceLimitAuto(jaldeniaTestConfigStream.isSkipPerformanceLimitAuto());
        this.setSkipPerformanceLimit(jaldeniaTestConfigStream.getSkipPerformanceLimit());
        this.setProviderAuto(jaldeniaTestConfigStream.isProviderAuto());
        // The provider integer crosses unchanged and keeps its meaning because both constant sets
        // use 4500, 4501 and 4502 for the same three names.
        this.setProvider(jaldeniaTestConfigStream.getProvider());
        this.setCodeAuto(jaldeniaTestConfigStream.isCodeAuto());
        this.setCode(jaldeniaTestConfigStream.getCode());
        this.setMinTimeBetweenResolutionsStartsAuto(jaldeniaTestConfigStream.isMinTimeBetweenResolutionsStartsAuto());
        this.setMinTimeBetweenResolutionsStarts(jaldeniaTestConfigStream.getMinTimeBetweenResolutionsStarts());
        this.setIdleTimeBeforeNextResolutionAuto(jaldeniaTestConfigStream.isIdleTimeBeforeNextResolutionAuto());
        this.setIdleTimeBeforeNextResolution(jaldeniaTestConfigStream.getIdleTimeBeforeNextResolution());
        this.resolutions = new ArrayList<>(jaldeniaTestConfigStream.getResolutions());
    }

    /**
     * Copies another private configuration field by field; the source must be non-null. Because
     * its resolutions list is copied with new ArrayList, the two objects can change their lists
     * independently.
     */
    public JaldeniaTestConfigStreamPrivate(JaldeniaTestConfigStreamPrivate jaldeniaTestConfigStreamPrivate) {
        this.setFetchingTimeoutAuto(jaldeniaTestConfigStreamPrivate.isFetchingTimeoutAuto());
        this.setFetchingTimeout(jaldeniaTestConfigStreamPrivate.getFetchingTimeout());
        this.setPreloadingTimeoutAuto(jaldeniaTestConfigStreamPrivate.isPreloadingTimeoutAuto());
        this.setPreloadingTimeout(jaldeniaTestConfigStreamPrivate.getPreloadingTimeout());
        this.setBufferingTimeoutAuto(jaldeniaTestConfigStreamPrivate.isBufferingTimeoutAuto());
        this.setBufferingTimeout(jaldeniaTestConfigStreamPrivate.getBufferingTimeout());
        this.setDurationLimitAuto(jaldeniaTestConfigStreamPrivate.isDurationLimitAuto());
        this.setDurationLimit(jaldeniaTestConfigStreamPrivate.getDurationLimit());
        this.setResolutionsAuto(jaldeniaTestConfigStreamPrivate.isResolutionsAuto());
        this.setSkipPerformanceLimitAuto(jaldeniaTestConfigStreamPrivate.isSkipPerformanceLimitAuto());
        this.setSkipPerformanceLimit(jaldeniaTestConfigStreamPrivate.getSkipPerformanceLimit());
        this.setProviderAuto(jaldeniaTestConfigStreamPrivate.isProviderAuto());
        this.setProvider(jaldeniaTestConfigStreamPrivate.getProvider());
        this.setCodeAuto(jaldeniaTestConfigStreamPrivate.isCodeAuto());
        this.setCode(jaldeniaTestConfigStreamPrivate.getCode());
        this.setMinTimeBetweenResolutionsStartsAuto(jaldeniaTestConfigStreamPrivate.isMinTimeBetweenResolutionsStartsAuto());
        this.setMinTimeBetweenResolutionsStarts(jaldeniaTestConfigStreamPrivate.getMinTimeBetweenResolutionsStarts());
        this.setIdleTimeBeforeNextResolutionAuto(jaldeniaTestConfigStreamPrivate.isIdleTimeBeforeNextResolutionAuto());
        this.setIdleTimeBeforeNextResolution(jaldeniaTestConfigStreamPrivate.getIdleTimeBeforeNextResolution());
        this.resolutions = new ArrayList<>(jaldeniaTestConfigStreamPrivate.getResolutions());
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
     * Returns the stored list, not a copy. toPublic and the copy constructors copy it themselves,
     * but a caller that gets it here changes this object's resolutions directly.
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

    public void setBufferingTimeout(long bufferingTimeout) {
        this.bufferingTimeout = bufferingTimeout;
    }

    public void setBufferingTimeoutAuto(boolean bufferingTimeoutAuto) {
        this.bufferingTimeoutAuto = bufferingTimeoutAuto;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeAuto(boolean codeAuto) {
        this.codeAuto = codeAuto;
    }

    public void setDurationLimit(long durationLimit) {
        this.durationLimit = durationLimit;
    }

    public void setDurationLimitAuto(boolean durationLimitAuto) {
        this.durationLimitAuto = durationLimitAuto;
    }

    public void setFetchingTimeout(long fetchingTimeout) {
        this.fetchingTimeout = fetchingTimeout;
    }

    public void setFetchingTimeoutAuto(boolean fetchingTimeoutAuto) {
        this.fetchingTimeoutAuto = fetchingTimeoutAuto;
    }

    public void setIdleTimeBeforeNextResolution(long idleTimeBeforeNextResolution) {
        this.idleTimeBeforeNextResolution = idleTimeBeforeNextResolution;
    }

    public void setIdleTimeBeforeNextResolutionAuto(boolean idleTimeBeforeNextResolutionAuto) {
        this.idleTimeBeforeNextResolutionAuto = idleTimeBeforeNextResolutionAuto;
    }

    public void setMinTimeBetweenResolutionsStarts(long minTimeBetweenResolutionsStarts) {
        this.minTimeBetweenResolutionsStarts = minTimeBetweenResolutionsStarts;
    }

    public void setMinTimeBetweenResolutionsStartsAuto(boolean minTimeBetweenResolutionsStartsAuto) {
        this.minTimeBetweenResolutionsStartsAuto = minTimeBetweenResolutionsStartsAuto;
    }

    public void setPreloadingTimeout(long preloadingTimeout) {
        this.preloadingTimeout = preloadingTimeout;
    }

    public void setPreloadingTimeoutAuto(boolean preloadingTimeoutAuto) {
        this.preloadingTimeoutAuto = preloadingTimeoutAuto;
    }

    /**
     * Accepts any integer; nothing here checks it against
     * JaldeniaTestConfigStreamProviderTypePrivateMother.isValidIncludingNone.
     */
    public void setProvider(int provider) {
        this.provider = provider;
    }

    public void setProviderAuto(boolean providerAuto) {
        this.providerAuto = providerAuto;
    }

    /**
     * A null argument becomes a new empty list, so later copies through new
     * ArrayList<>(getResolutions()) get a list to copy. A non-null list is kept by reference, not
     * copied.
     */
    public void setResolutions(List<Integer> resolutions) {
        this.resolutions = (resolutions == null) ? new ArrayList<Integer>() : resolutions;
    }

    public void setResolutionsAuto(boolean resolutionsAuto) {
        this.resolutionsAuto = resolutionsAuto;
    }

    public void setSkipPerformanceLimit(double skipPerformanceLimit) {
        this.skipPerformanceLimit = skipPerformanceLimit;
    }

    public void setSkipPerformanceLimitAuto(boolean skipPerformanceLimitAuto) {
        this.skipPerformanceLimitAuto = skipPerformanceLimitAuto;
    }
    
    /**
     * Builds and returns a new public object through its setters and leaves this object unchanged.
     * The lock keeps other synchronized calls on this instance from running during the copy.
     */
    public synchronized JaldeniaTestConfigStream toPublic() {
        JaldeniaTestConfigStream jaldeniaTestConfigStream = new JaldeniaTestConfigStream();
        jaldeniaTestConfigStream.setFetchingTimeoutAuto(this.isFetchingTimeoutAuto());
        jaldeniaTestConfigStream.setFetchingTimeout(this.getFetchingTimeout());
        jaldeniaTestConfigStream.setPreloadingTimeoutAuto(this.isPreloadingTimeoutAuto());
        jaldeniaTestConfigStream.setPreloadingTimeout(this.getPreloadingTimeout());
        jaldeniaTestConfigStream.setBufferingTimeoutAuto(this.isBufferingTimeoutAuto());
        jaldeniaTestConfigStream.setBufferingTimeout(this.getBufferingTimeout());
        jaldeniaTestConfigStream.setDurationLimitAuto(this.isDurationLimitAuto());
        jaldeniaTestConfigStream.setDurationLimit(this.getDurationLimit());
        jaldeniaTestConfigStream.setResolutionsAuto(this.isResolutionsAuto());
        jaldeniaTestConfigStream.setSkipPerformanceLimitAuto(this.isSkipPerformanceLimitAuto());
        jaldeniaTestConfigStream.setSkipPerformanceLimit(this.getSkipPerformanceLimit());
        jaldeniaTestConfigStream.setProviderAuto(this.isProviderAuto());
        jaldeniaTestConfigStream.setProvider(this.getProvider());
        jaldeniaTestConfigStream.setCodeAuto(this.isCodeAuto());
        jaldeniaTestConfigStream.setCode(this.getCode());
        jaldeniaTestConfigStream.setMinTimeBetweenResolutionsStartsAuto(this.isMinTimeBetweenResolutionsStartsAuto());
        jaldeniaTestConfigStream.setMinTimeBetweenResolutionsStarts(this.getMinTimeBetweenResolutionsStarts());
        jaldeniaTestConfigStream.setIdleTimeBeforeNextResolutionAuto(this.isIdleTimeBeforeNextResolutionAuto());
        jaldeniaTestConfigStream.setIdleTimeBeforeNextResolution(this.getIdleTimeBeforeNextResolution());
        // The list is copied into a fresh ArrayList before the public setResolutions stores it by
        // reference, so the returned object does not share this object's list. The copy needs
        // getResolutions() to be non-null.
        jaldeniaTestConfigStream.setResolutions(new ArrayList<>(this.getResolutions()));
        return jaldeniaTestConfigStream;
    }
}
