/*
 * A snapshot of engine state for the app, which Gson reads and writes under the SerializedName
 * keys. Gson builds it through the no-arg constructor, so keys absent from the JSON keep the field
 * defaults: new app and infraCheck objects, an empty pool list, gpsActive true, and 0, false or
 * null elsewhere. The copy constructor is shallow: app, infraCheck and the pool list are shared
 * with the source, while primitives and strings are copied by value.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Engine state that the app reads: versions, pools, test progress, queue and GPS.
 */
public class JaldeniaInfo {

    /**
     * Starts non-null, so getApp returns an object unless setApp(null) is called.
     */
    @SerializedName("app")
    private JaldeniaInfoApp app = new JaldeniaInfoApp();

    @SerializedName("infraCheck")
    private JaldeniaInfoInfraCheck infraCheck = new JaldeniaInfoInfraCheck();

    @SerializedName("hniUpdating")
    private boolean hniUpdating;

    @SerializedName("hniUpdatingProgress")
    private double hniUpdatingProgress;

    @SerializedName("serversPoolsList")
    private ArrayList<JaldeniaInfoPool> serversPoolsList = new ArrayList<>();

    @SerializedName("testsActive")
    private boolean testsActive;

    /**
     * This key starts with a capital T, unlike the others, and Gson matches keys by exact case.
     */
    @SerializedName("TestCurrentIndex")
    private int testCurrentIndex;

    @SerializedName("testsTotal")
    private int testsTotal;

    /**
     * Defaults to true, so a new object reports GPS as active until this is set to false.
     */
    @SerializedName("gpsActive")
    private boolean gpsActive = true;

    @SerializedName("queueFlushing")
    private boolean queueFlushing;

    @SerializedName("queueSize")
    private int queueSize;

    @SerializedName("nextTestType")
    private int nextTestType;

    @SerializedName("scenarioMetadata")
    private String scenarioMetadata;

    public JaldeniaInfo() {
    }

    /**
     * A null argument throws NullPointerException.
     */
    public JaldeniaInfo(JaldeniaInfo other) {
        this.app = other.getApp();
        this.infraCheck = other.getInfraCheck();
        this.hniUpdating = other.isHniUpdating();
        this.hniUpdatingProgress = other.getHniUpdatingProgress();
        // Shares the same list object, so adding to or removing from one object's pools changes
        // the other's.
        this.serversPoolsList = other.getServersPoolsList();
        this.testsActive = other.isTestsActive();
        this.testCurrentIndex = other.getTestCurrentIndex();
        this.testsTotal = other.getTestsTotal();
        this.gpsActive = other.isGpsActive();
        this.queueFlushing = other.isQueueFlushing();
        this.queueSize = other.getQueueSize();
        this.nextTestType = other.getNextTestType();
        this.scenarioMetadata = other.getScenarioMetadata();
    }

    public JaldeniaInfoApp getApp() {
        return app;
    }

    public void setApp(JaldeniaInfoApp app) {
        this.app = app;
    }

    public JaldeniaInfoInfraCheck getInfraCheck() {
        return infraCheck;
    }

    public void setInfraCheck(JaldeniaInfoInfraCheck infraCheck) {
        this.infraCheck = infraCheck;
    }

    public boolean isHniUpdating() {
        return hniUpdating;
    }

    public void setHniUpdating(boolean hniUpdating) {
        this.hniUpdating = hniUpdating;
    }

    public double getHniUpdatingProgress() {
        return hniUpdatingProgress;
    }

    public void setHniUpdatingProgress(double hniUpdatingProgress) {
        this.hniUpdatingProgress = hniUpdatingProgress;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<JaldeniaInfoPool> getServersPoolsList() {
        return serversPoolsList;
    }

    /**
     * Stores the given list itself; null is accepted and returned as is by the getter.
     */
    public void setServersPoolsList(ArrayList<JaldeniaInfoPool> serversPoolsList) {
        this.serversPoolsList = serversPoolsList;
    }

    public boolean isTestsActive() {
        return testsActive;
    }

    public void setTestsActive(boolean testsActive) {
        this.testsActive = testsActive;
    }

    public int getTestCurrentIndex() {
        return testCurrentIndex;
    }

    public void setTestCurrentIndex(int testCurrentIndex) {
        this.testCurrentIndex = testCurrentIndex;
    }

    public int getTestsTotal() {
        return testsTotal;
    }

    public void setTestsTotal(int testsTotal) {
        this.testsTotal = testsTotal;
    }

    public boolean isGpsActive() {
        return gpsActive;
    }

    public void setGpsActive(boolean gpsActive) {
        this.gpsActive = gpsActive;
    }

    public boolean isQueueFlushing() {
        return queueFlushing;
    }

    public void setQueueFlushing(boolean queueFlushing) {
        this.queueFlushing = queueFlushing;
    }

    public int getQueueSize() {
        return queueSize;
    }

    public void setQueueSize(int queueSize) {
        this.queueSize = queueSize;
    }

    public int getNextTestType() {
        return nextTestType;
    }

    public void setNextTestType(int nextTestType) {
        this.nextTestType = nextTestType;
    }

    public String getScenarioMetadata() {
        return scenarioMetadata;
    }

    public void setScenarioMetadata(String scenarioMetadata) {
        this.scenarioMetadata = scenarioMetadata;
    }
}
