/*
 * Carries one mobile signal reading as the public counterpart of
 * JaldeniaWatcherCoverageMobileSignalPrivate, with the same fields, the same JSON keys for Gson
 * and the same defaults. Every reading starts at Integer.MAX_VALUE except levelSystem, which
 * starts at 0. An unset reading can therefore be recognised by comparing it with
 * Integer.MAX_VALUE, while an unset levelSystem and one set to 0 look alike. Values go in through
 * the setters or the copy constructor and come out through the getters, with no check or
 * conversion on either side.
 */
package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

/**
 * This class contains the common mobile signal coverage information
 */
public class JaldeniaWatcherCoverageMobileSignal {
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
     * levelSystem is the one field whose default is 0 rather than Integer.MAX_VALUE, so a test for
     * an unset value that compares with Integer.MAX_VALUE does not work for it.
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
     * Gson can build instances through this constructor, so fields whose keys are missing from the
     * JSON keep their initial values.
     */
    public JaldeniaWatcherCoverageMobileSignal()
    {
    }

    /**
     * A null info throws NullPointerException. The order of the copies does not matter because
     * each field is independent. This class has no toPublic of its own; it is the type built by
     * JaldeniaWatcherCoverageMobileSignalPrivate.toPublic, so its fields must stay in step with that
     * class.
     */
    public JaldeniaWatcherCoverageMobileSignal(JaldeniaWatcherCoverageMobileSignal info)
    {
        this.rssi = info.getRssi();
        this.rscp = info.getRscp();
        this.rsrp = info.getRsrp();
        this.rsrq = info.getRsrq();
        this.rssnr = info.getRssnr();
        this.cqi = info.getCqi();
        this.level = info.getLevel();
        this.asu = info.getAsu();
        this.ber = info.getBer();
        this.snr = info.getSnr();
        this.ecio = info.getEcio();
        this.ecno = info.getEcno();
        this.timingAdvance = info.getTimingAdvance();
        this.levelSystem = info.getLevelSystem();
        this.csiRsrp = info.getCsiRsrp();
        this.csiRsrq = info.getCsiRsrq();
        this.csiSinr = info.getCsiSinr();
        this.ssRsrp = info.getSsRsrp();
        this.ssRsrq = info.getSsRsrq();
        this.ssSinr = info.getSsSinr();
    }

    /**
     * Getters return the stored value as it is: a reading that was never set comes back as
     * Integer.MAX_VALUE, and getLevelSystem comes back as 0.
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
     * Setters store the argument without any range check, so passing Integer.MAX_VALUE puts a
     * field back to its unset default.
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

    /**
     * For this field, calling setLevelSystem(0), not passing Integer.MAX_VALUE, restores the
     * default.
     */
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

    /**
     * toPublic in the private class calls this and the other setters one after another on a fresh
     * object, so none of them can rely on another field having been set first.
     */
    public void setTimingAdvance(int timingAdvance) {
        this.timingAdvance = timingAdvance;
    }
}
