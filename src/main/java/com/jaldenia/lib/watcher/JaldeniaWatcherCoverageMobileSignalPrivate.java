/*
 * Holds a mobile signal reading inside the package, with the same fields, JSON keys and defaults
 * as JaldeniaWatcherCoverageMobileSignal, and converts it to that public type through toPublic.
 * Gson can fill an instance from JSON, and the copy constructor duplicates one through its
 * getters. toPublic copies every field into a new public object while holding this object's
 * monitor. Each reading defaults to Integer.MAX_VALUE except levelSystem, which defaults to 0, so
 * an untouched instance converts to a public object with those same defaults.
 */
package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

/**
 * This class contains the common mobile signal coverage information
 */
class JaldeniaWatcherCoverageMobileSignalPrivate {
    /**
     * The keys in SerializedName match those of the public class field for field, so JSON written
     * from either type carries the same names.
     */
    @SerializedName("rssi")
    private int rssi = Integer.MAX_VALUE;
    @SerializedName("rsrp")
    private int rsrp = Integer.MAX_VALUE;
    @SerializedName("rscp")
    private int rscp = Integer.MAX_VALUE;
    @SerializedName("rsrq")
    private int rsrq = Integer.MAX_VALUE;
    @SerializedName("rssnr")
    private int rssnr = Integer.MAX_VALUE;
    @SerializedName("cqi")
    private int cqi = Integer.MAX_VALUE;
    @SerializedName("level")
    private int level = Integer.MAX_VALUE;
    @SerializedName("asu")
    private int asu = Integer.MAX_VALUE;
    @SerializedName("ber")
    private int ber = Integer.MAX_VALUE;
    @SerializedName("snr")
    private int snr = Integer.MAX_VALUE;
    @SerializedName("ecio")
    private int ecio = Integer.MAX_VALUE;
    @SerializedName("ecno")
    private int ecno = Integer.MAX_VALUE;
    @SerializedName("timingAdvance")
    private int timingAdvance = Integer.MAX_VALUE;
    /**
     * The default is 0 here, not Integer.MAX_VALUE, matching the public class; changing one
     * default without the other would make toPublic of a fresh object differ from a newly built
     * public object.
     */
    @SerializedName("levelSystem")
    private int levelSystem = 0;
    @SerializedName("csiRsrp")
    private int csiRsrp = Integer.MAX_VALUE;
    @SerializedName("csiRsrq")
    private int csiRsrq = Integer.MAX_VALUE;
    @SerializedName("csiSinr")
    private int csiSinr = Integer.MAX_VALUE;
    @SerializedName("ssRsrp")
    private int ssRsrp = Integer.MAX_VALUE;
    @SerializedName("ssRsrq")
    private int ssRsrq = Integer.MAX_VALUE;
    @SerializedName("ssSinr")
    private int ssSinr = Integer.MAX_VALUE;

    /**
     * Gson can call this no-argument constructor, so keys absent from the JSON leave the field
     * initializers in place.
     */
    public JaldeniaWatcherCoverageMobileSignalPrivate()
    {
    }

    /**
     * Copies all twenty readings from signal through its getters; a null signal throws
     * NullPointerException, and since every field is a primitive int, the copy shares nothing with
     * the source.
     */
    public JaldeniaWatcherCoverageMobileSignalPrivate(JaldeniaWatcherCoverageMobileSignalPrivate signal)
    {
        this.rssi = signal.getRssi();
        this.rscp = signal.getRscp();
        this.rsrp = signal.getRsrp();
        this.rsrq = signal.getRsrq();
        this.rssnr = signal.getRssnr();
        this.cqi = signal.getCqi();
        this.level = signal.getLevel();
        this.asu = signal.getAsu();
        this.ber = signal.getBer();
        this.snr = signal.getSnr();
        this.ecio = signal.getEcio();
        this.ecno = signal.getEcno();
        this.timingAdvance = signal.getTimingAdvance();
        this.levelSystem = signal.getLevelSystem();
        this.csiRsrp = signal.getCsiRsrp();
        this.csiRsrq = signal.getCsiRsrq();
        this.csiSinr = signal.getCsiSinr();
        this.ssRsrp = signal.getSsRsrp();
        this.ssRsrq = signal.getSsRsrq();
        this.ssSinr = signal.getSsSinr();
    }

    /**
     * Getters return the raw stored value; toPublic reads the fields directly rather than through
     * these methods.
     */
    public int getAsu() {
        return asu;
    }

    public int getBer() {
        return ber;
    }

    public int getCqi() {
        return cqi;
    }

    public int getCsiRsrp() {
        return csiRsrp;
    }

    public int getCsiRsrq() {
        return csiRsrq;
    }

    public int getCsiSinr() {
        return csiSinr;
    }

    public int getEcio() {
        return ecio;
    }

    public int getEcno() {
        return ecno;
    }

    public int getLevel() {
        return level;
    }

    public int getLevelSystem() {
        return levelSystem;
    }

    public int getRscp() {
        return rscp;
    }

    public int getRsrp() {
        return rsrp;
    }

    public int getRsrq() {
        return rsrq;
    }

    public int getRssi() {
        return rssi;
    }

    public int getRssnr() {
        return rssnr;
    }

    public int getSnr() {
        return snr;
    }

    public int getSsRsrp() {
        return ssRsrp;
    }

    public int getSsRsrq() {
        return ssRsrq;
    }

    public int getSsSinr() {
        return ssSinr;
    }

    public int getTimingAdvance() {
        return timingAdvance;
    }

    /**
     * Setters store the argument without any range check, so toPublic passes on exactly what was
     * last written, including Integer.MAX_VALUE.
     */
    public void setAsu(int asu) {
        this.asu = asu;
    }

    public void setBer(int ber) {
        this.ber = ber;
    }

    public void setCqi(int cqi) {
        this.cqi = cqi;
    }

    public void setCsiRsrp(int csiRsrp) {
        this.csiRsrp = csiRsrp;
    }

    public void setCsiRsrq(int csiRsrq) {
        this.csiRsrq = csiRsrq;
    }

    public void setCsiSinr(int csiSinr) {
        this.csiSinr = csiSinr;
    }

    public void setEcio(int ecio) {
        this.ecio = ecio;
    }

    public void setEcno(int ecno) {
        this.ecno = ecno;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelSystem(int levelSystem) {
        this.levelSystem = levelSystem;
    }

    public void setRscp(int rscp) {
        this.rscp = rscp;
    }

    public void setRsrp(int rsrp) {
        this.rsrp = rsrp;
    }

    public void setRsrq(int rsrq) {
        this.rsrq = rsrq;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setRssnr(int rssnr) {
        this.rssnr = rssnr;
    }

    public void setSnr(int snr) {
        this.snr = snr;
    }

    public void setSsRsrp(int ssRsrp) {
        this.ssRsrp = ssRsrp;
    }

    public void setSsRsrq(int ssRsrq) {
        this.ssRsrq = ssRsrq;
    }

    public void setSsSinr(int ssSinr) {
        this.ssSinr = ssSinr;
    }

    public void setTimingAdvance(int timingAdvance) {
        this.timingAdvance = timingAdvance;
    }

    /**
     * Builds a new public object and copies each of the twenty fields into it with the matching
     * setter, so the caller gets a snapshot that later setter calls on this instance do not
     * change. Because the method is synchronized, two toPublic calls on one instance run one at a
     * time. A new field must be added to the public class, to both copy constructors and to this
     * list, or it is dropped on conversion.
     */
    public synchronized JaldeniaWatcherCoverageMobileSignal toPublic()
    {
        JaldeniaWatcherCoverageMobileSignal signal = new JaldeniaWatcherCoverageMobileSignal();
        signal.setRssi(rssi);
        signal.setRscp(rscp);
        signal.setRsrp(rsrp);
        signal.setRsrq(rsrq);
        signal.setRssnr(rssnr);
        signal.setCqi(cqi);
        signal.setLevel(level);
        signal.setAsu(asu);
        signal.setBer(ber);
        signal.setSnr(snr);
        signal.setEcio(ecio);
        signal.setEcno(ecno);
        signal.setTimingAdvance(timingAdvance);
        signal.setLevelSystem(levelSystem);
        signal.setCsiRsrp(csiRsrp);
        signal.setCsiRsrq(csiRsrq);
        signal.setCsiSinr(csiSinr);
        signal.setSsRsrp(ssRsrp);
        signal.setSsRsrq(ssRsrq);
        signal.setSsSinr(ssSinr);
        // The result is always the newly created object, never null.
        return signal;
    }
}
