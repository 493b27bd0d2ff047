/*
 * Gathers the engine's state as Gson reads it: app and infrastructure-check sub-objects, update
 * progress, test counters and next test type, GPS and queue flags, scenario metadata and a list of
 * server pools. The copy constructor builds a new holder whose sub-objects and pool entries come
 * from the copy constructors of their own types. toPublic turns the whole tree into a JaldeniaInfo
 * by calling toPublic on app, infraCheck and each pool. Both walk the pool list by index and treat
 * a null list as empty.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains all the information about the state of the library.
 */
class JaldeniaInfoPrivate {

    /**
     * A fresh sub-object is assigned at construction, so a JSON payload without "app" or
     * "infraCheck" still leaves both non-null. Calling setApp or setInfraCheck with null makes
     * toPublic throw NullPointerException.
     */
    @SerializedName("app")
    private JaldeniaInfoAppPrivate app = new JaldeniaInfoAppPrivate();

    @SerializedName("infraCheck")
    private JaldeniaInfoInfraCheckPrivate infraCheck = new JaldeniaInfoInfraCheckPrivate();

    @SerializedName("hniUpdating")
    private boolean hniUpdating = false;

    @SerializedName("hniUpdatingProgress")
    private double hniUpdatingProgress = 0;

    @SerializedName("serversPoolsList")
    private List<JaldeniaInfoPoolPrivate> serversPoolsList = new ArrayList<>();

    @SerializedName("testsActive")
    private boolean testsActive = false;

    /**
     * This JSON key starts with a capital T, unlike the other keys, so a payload that spells it
     * "testCurrentIndex" leaves this field at 0.
     */
    @SerializedName("TestCurrentIndex")
    private int testCurrentIndex = 0;

    @SerializedName("testsTotal")
    private int testsTotal = 0;

    /**
     * GPS starts as active. It is the only flag here that defaults to true, and Gson keeps that
     * value when the key is absent.
     */
    @SerializedName("gpsActive")
    private boolean gpsActive = true;

    @SerializedName("queueFlushing")
    private boolean queueFlushing = false;

    @SerializedName("queueSize")
    private int queueSize = 0;

    @SerializedName("nextTestType")
    private int nextTestType;

    @SerializedName("scenarioMetadata")
    private String scenarioMetadata;

    public JaldeniaInfoPrivate() {
    }

    /**
     * The pool list is rebuilt element by element rather than shared, so adding or removing pools
     * in the copy leaves the source list untouched. A null argument throws NullPointerException at
     * the first getter.
     */
    public JaldeniaInfoPrivate(JaldeniaInfoPrivate nip) {
        this.app = new JaldeniaInfoAppPrivate(nip.getApp());
        this.infraCheck = new JaldeniaInfoInfraCheckPrivate(nip.getInfraCheck());
        this.hniUpdating = nip.isHniUpdating();
        this.hniUpdatingProgress = nip.getHniUpdatingProgress();
        this.testsActive = nip.isTestsActive();
        this.testCurrentIndex = nip.getTestCurrentIndex();
        this.testsTotal = nip.getTestsTotal();
        this.nextTestType = nip.getNextTestType();
        this.gpsActive = nip.isGpsActive();

        // A null source list yields an empty list, so the copy never holds null here. Each element
        // goes through the JaldeniaInfoPoolPrivate copy constructor, so a null element throws
        // NullPointerException.
        if (nip.getServersPoolsList() != null) {
            for (int i = 0; i < nip.getServersPoolsList().size(); ++i) {
                this.serversPoolsList.add(new JaldeniaInfoPoolPrivate(nip.getServersPoolsList().get(i)));
            }
        } else {
            serversPoolsList = new ArrayList<>();
        }

        this.scenarioMetadata = nip.getScenarioMetadata();
        this.queueFlushing = nip.isQueueFlushing();
        this.queueSize = nip.getQueueSize();
    }

    ////////////////////
    // API
    ////////////////////

    public JaldeniaInfoAppPrivate getApp() {
        return app;
    }

    public double getHniUpdatingProgress() {
        return hniUpdatingProgress;
    }

    public JaldeniaInfoInfraCheckPrivate getInfraCheck() {
        return infraCheck;
    }

    public int getNextTestType() {
        return nextTestType;
    }

    public int getQueueSize() {
        return queueSize;
    }

    public String getScenarioMetadata() {
        return scenarioMetadata;
    }

    /**
     * Returns the stored list itself, so a caller's changes made through it alter this object's
     * state.
     */
    public List<JaldeniaInfoPoolPrivate> getServersPoolsList() {
        return serversPoolsList;
    }

    public int getTestCurrentIndex() {
        return testCurrentIndex;
    }

    public int getTestsTotal() {
        return testsTotal;
    }

    public boolean isGpsActive() {
        return gpsActive;
    }

    public boolean isHniUpdating() {
        return hniUpdating;
    }

    public boolean isQueueFlushing() {
        return queueFlushing;
    }

    public boolean isTestsActive() {
        return testsActive;
    }

    public void setApp(JaldeniaInfoAppPrivate app) {
        this.app = app;
    }

    public void setGpsActive(boolean gpsActive) {
        this.gpsActive = gpsActive;
    }

    public void setHniUpdatingProgress(double hniUpdatingProgress) {
        this.hniUpdatingProgress = hniUpdatingProgress;
    }

    public void setInfraCheck(JaldeniaInfoInfraCheckPrivate infraCheck) {
        this.infraCheck = infraCheck;
    }

    public void setNextTestType(int nextTestType) {
        this.nextTestType = nextTestType;
    }

    public void setQueueFlushing(boolean queueFlushing) {
        this.queueFlushing = queueFlushing;
    }

    public void setQueueSize(int queueSize) {
        this.queueSize = queueSize;
    }

    public void setScenarioMetadata(String scenarioMetadata) {
        this.scenarioMetadata = scenarioMetadata;
    }

    /**
     * Stores the given list reference without copying, and accepts null. The null checks in the
     * copy constructor and toPublic turn a null list into an empty one.
     */
    public void setServersPoolsList(List<JaldeniaInfoPoolPrivate> serversPoolsList) {
        this.serversPoolsList = serversPoolsList;
    }

    public void setTestCurrentIndex(int testCurrentIndex) {
        this.testCurrentIndex = testCurrentIndex;
    }

    public void setTestsActive(boolean testsActive) {
        this.testsActive = testsActive;
    }

    public void setTestsTotal(int testsTotal) {
        this.testsTotal = testsTotal;
    }

    /**
     * Unboxes the argument, so passing a null Boolean throws NullPointerException. A call with a
     * primitive boolean selects the overload below instead.
     */
    public void setHniUpdating(Boolean hsi) {
        this.hniUpdating = hsi;
    }

    public void setHniUpdating(boolean hniUpdating) {
        this.hniUpdating = hniUpdating;
    }

    /**
     * The lock covers this holder only. The setters are unsynchronized, and each pool's toPublic
     * locks that pool separately, so another thread changing the state or the pool list during the
     * copy can still produce a mixed snapshot.
     */
    public synchronized JaldeniaInfo toPublic() {
        JaldeniaInfo ret = new JaldeniaInfo();

        ret.setApp(getApp().toPublic());
        ret.setInfraCheck(getInfraCheck().toPublic());
        ret.setHniUpdating(isHniUpdating());
        ret.setHniUpdatingProgress(getHniUpdatingProgress());
        ret.setTestsActive(isTestsActive());
        ret.setTestCurrentIndex(getTestCurrentIndex());
        ret.setTestsTotal(getTestsTotal());
        ret.setNextTestType(getNextTestType());
        ret.setGpsActive(isGpsActive());
        ArrayList<JaldeniaInfoPool> tmp;
        // For example, two stored pools give a new ArrayList of two JaldeniaInfoPool objects in
        // the same order, and a null list gives an empty one. A null element throws
        // NullPointerException at its toPublic call.
        if (getServersPoolsList() != null) {
            tmp = new ArrayList<>();
            for (int i = 0; i < getServersPoolsList().size(); ++i) {
                tmp.add(getServersPoolsList().get(i).toPublic());
            }
        } else {
            tmp = new ArrayList<>();
        }
        ret.setServersPoolsList(tmp);
        ret.setScenarioMetadata(getScenarioMetadata());
        ret.setQueueFlushing(isQueueFlushing());
        ret.setQueueSize(getQueueSize());

        return ret;
    }
}
