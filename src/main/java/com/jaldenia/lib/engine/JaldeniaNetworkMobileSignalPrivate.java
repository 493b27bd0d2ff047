/*
 * Holds one set of 21 integer radio readings that Gson can map from JSON through the
 * SerializedName keys. Every reading starts at Integer.MAX_VALUE, and a value stays there until a
 * setter or a JSON key replaces it. An instance can be copied with the copy constructor, turned
 * into a new JaldeniaNetworkMobileSignal by toPublic, or rendered as text by toString.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Internal counterpart of JaldeniaNetworkMobileSignal. It has the same 21 fields under the same JSON
 * names, so the same JSON maps onto either class. toPublic converts it into the public class.
 */
class JaldeniaNetworkMobileSignalPrivate
{
    /**
     * Each SerializedName key equals its field name and the key of the matching field in
     * JaldeniaNetworkMobileSignal; if a key changes in one class but not the other, one JSON text
     * no longer fills both alike.
     */
    @SerializedName("rssi")
    private int                 rssi;
    @SerializedName("rssiSystem")
    private int                 rssiSystem;
    @SerializedName("rscp")
    private int                 rscp;
    @SerializedName("rsrp")
    private int                 rsrp;
    @SerializedName("rsrpSystem")
    private int                 rsrpSystem;
    @SerializedName("rsrq")
    private int                 rsrq;
    @SerializedName("rssnr")
    private int                 rssnr;
    @SerializedName("cqi")
    private int                 cqi;
    @SerializedName("level")
    private int                 level;
    @SerializedName("levelSystem")
    private int                 levelSystem;
    @SerializedName("asu")
    private int                 asu;
    @SerializedName("ber")
    private int                 ber;
    @SerializedName("snr")
    private int                 snr;
    @SerializedName("ecio")
    private int                 ecio;
    @SerializedName("timingAdvance")
    private int                 timingAdvance;
    @SerializedName("csiRsrp")
    private int                 csiRsrp;
    @SerializedName("csiRsrq")
    private int                 csiRsrq;
    @SerializedName("csiSinr")
    private int                 csiSinr;
    @SerializedName("ssRsrp")
    private int                 ssRsrp;
    @SerializedName("ssRsrq")
    private int                 ssRsrq;
    @SerializedName("ssSinr")
    private int                 ssSinr;

    /**
     * Starts every field at Integer.MAX_VALUE, the same start value the public class uses, so a
     * field that is never set differs from a real reading of 0. Gson uses a no-argument
     * constructor when one exists, so a key absent from the JSON also leaves its field at
     * MAX_VALUE.
     */
    public JaldeniaNetworkMobileSignalPrivate()
    {
        this.rssi           = Integer.MAX_VALUE;
        this.rssiSystem     = Integer.MAX_VALUE;
        this.rscp           = Integer.MAX_VALUE;
        this.rsrp           = Integer.MAX_VALUE;
        this.rsrpSystem     = Integer.MAX_VALUE;
        this.rsrq           = Integer.MAX_VALUE;
        this.rssnr          = Integer.MAX_VALUE;
        this.cqi            = Integer.MAX_VALUE;
        this.level          = Integer.MAX_VALUE;
        this.levelSystem    = Integer.MAX_VALUE;
        this.asu            = Integer.MAX_VALUE;
        this.ber            = Integer.MAX_VALUE;
        this.snr            = Integer.MAX_VALUE;
        this.ecio           = Integer.MAX_VALUE;
        this.timingAdvance  = Integer.MAX_VALUE;
        this.csiRsrp        = Integer.MAX_VALUE;
        this.csiRsrq        = Integer.MAX_VALUE;
        this.csiSinr        = Integer.MAX_VALUE;
        this.ssRsrp         = Integer.MAX_VALUE;
        this.ssRsrq         = Integer.MAX_VALUE;
        this.ssSinr         = Integer.MAX_VALUE;
    }

    /**
     * Copies all 21 values through nnmsp's getters; a null nnmsp throws NullPointerException at
     * the first getter. Every field is a primitive int, so the copy shares nothing with the
     * source, and later setter calls on one do not affect the other.
     */
    public JaldeniaNetworkMobileSignalPrivate(JaldeniaNetworkMobileSignalPrivate nnmsp)
    {
        this.rssi           = nnmsp.getRssi();
        this.rssiSystem     = nnmsp.getRssiSystem();
        this.rscp           = nnmsp.getRscp();
        this.rsrp           = nnmsp.getRsrp();
        this.rsrpSystem     = nnmsp.getRsrpSystem();
        this.rsrq           = nnmsp.getRsrq();
        this.rssnr          = nnmsp.getRssnr();
        this.cqi            = nnmsp.getCqi();
        this.level          = nnmsp.getLevel();
        this.levelSystem    = nnmsp.getLevelSystem();
        this.asu            = nnmsp.getAsu();
        this.ber            = nnmsp.getBer();
        this.snr            = nnmsp.getSnr();
        this.ecio           = nnmsp.getEcio();
        this.timingAdvance  = nnmsp.getTimingAdvance();
        this.csiRsrp        = nnmsp.getCsiRsrp();
        this.csiRsrq        = nnmsp.getCsiRsrq();
        this.csiSinr        = nnmsp.getCsiSinr();
        this.ssRsrp         = nnmsp.getSsRsrp();
        this.ssRsrq         = nnmsp.getSsRsrq();
        this.ssSinr         = nnmsp.getSsSinr();
    }

    /**
     * The getters below each return one field as stored, with no check or conversion, so an unset
     * field comes back as Integer.MAX_VALUE.
     */
    public int getAsu()
    {
        return this.asu;
    }

    public int getBer()
    {
        return this.ber;
    }

    public int getCqi()
    {
        return this.cqi;
    }

    public int getCsiRsrp()
    {
        return this.csiRsrp;
    }

    public int getCsiRsrq()
    {
        return this.csiRsrq;
    }

    public int getCsiSinr()
    {
        return this.csiSinr;
    }

    public int getEcio()
    {
        return this.ecio;
    }

    public int getLevel()
    {
        return this.level;
    }

    public int getLevelSystem()
    {
        return this.levelSystem;
    }

    public int getRscp()
    {
        return this.rscp;
    }

    public int getRsrp()
    {
        return this.rsrp;
    }

    public int getRsrpSystem()
    {
        return this.rsrpSystem;
    }

    public int getRsrq()
    {
        return this.rsrq;
    }

    public int getRssi()
    {
        return this.rssi;
    }

    public int getRssiSystem()
    {
        return this.rssiSystem;
    }

    public int getRssnr()
    {
        return this.rssnr;
    }

    public int getSnr()
    {
        return this.snr;
    }

    public int getSsRsrp()
    {
        return this.ssRsrp;
    }

    public int getSsRsrq()
    {
        return this.ssRsrq;
    }

    public int getSsSinr()
    {
        return this.ssSinr;
    }

    public int getTimingAdvance()
    {
        return this.timingAdvance;
    }

    /**
     * Setters accept any int without a range check; passing Integer.MAX_VALUE puts a field back
     * into its never-set state, since no separate flag marks a value as unset.
     */
    public void setAsu(int asu)
    {
        this.asu = asu;
    }

    public void setBer(int ber)
    {
        this.ber = ber;
    }

    public void setCqi(int cqi)
    {
        this.cqi = cqi;
    }

    public void setCsiRsrp(int csiRsrp)
    {
        this.csiRsrp = csiRsrp;
    }

    public void setCsiRsrq(int csiRsrq)
    {
        this.csiRsrq = csiRsrq;
    }

    public void setCsiSinr(int csiSinr)
    {
        this.csiSinr = csiSinr;
    }

    public void setEcio(int ecio)
    {
        this.ecio = ecio;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public void setLevelSystem(int levelSystem)
    {
        this.levelSystem = levelSystem;
    }

    public void setRscp(int rscp)
    {
        this.rscp = rscp;
    }

    public void setRsrp(int rsrp)
    {
        this.rsrp = rsrp;
    }

    public void setRsrpSystem(int rsrpSystem)
    {
        this.rsrpSystem = rsrpSystem;
    }

    public void setRsrq(int rsrq)
    {
        this.rsrq = rsrq;
    }

    public void setRssi(int rssi)
    {
        this.rssi = rssi;
    }

    public void setRssiSystem(int rssiSystem)
    {
        this.rssiSystem = rssiSystem;
    }

    public void setRssnr(int rssnr)
    {
        this.rssnr = rssnr;
    }

    public void setSnr(int snr)
    {
        this.snr = snr;
    }

    public void setSsRsrp(int ssRsrp)
    {
        this.ssRsrp = ssRsrp;
    }

    public void setSsRsrq(int ssRsrq)
    {
        this.ssRsrq = ssRsrq;
    }

    public void setSsSinr(int ssSinr)
    {
        this.ssSinr = ssSinr;
    }

    public void setTimingAdvance(int timingAdvance)
    {
        this.timingAdvance = timingAdvance;
    }

    /**
     * Builds a new public object, whose no-argument constructor fills every field with MAX_VALUE,
     * then overwrites each of the 21 with this object's value, so the result matches this one
     * field for field, unset values included. The method holds this object's monitor while it
     * reads; the getters and setters do not take it. The returned object shares no state with this
     * one.
     */
    public synchronized JaldeniaNetworkMobileSignal toPublic()
    {
        JaldeniaNetworkMobileSignal nnms = new JaldeniaNetworkMobileSignal();

        // Each field needs one line here with a matching setter on the public class; a field added
        // to both classes but left out of this list keeps MAX_VALUE in the result.
        nnms.setRssi(this.getRssi());
        nnms.setRssiSystem(this.getRssiSystem());
        nnms.setRscp(this.getRscp());
        nnms.setRsrp(this.getRsrp());
        nnms.setRsrpSystem(this.getRsrpSystem());
        nnms.setRsrq(this.getRsrq());
        nnms.setRssnr(this.getRssnr());
        nnms.setCqi(this.getCqi());
        nnms.setLevel(this.getLevel());
        nnms.setLevelSystem(this.getLevelSystem());
        nnms.setAsu(this.getAsu());
        nnms.setBer(this.getBer());
        nnms.setSnr(this.getSnr());
        nnms.setEcio(this.getEcio());
        nnms.setTimingAdvance(this.getTimingAdvance());
        nnms.setCsiRsrp(this.getCsiRsrp());
        nnms.setCsiRsrq(this.getCsiRsrq());
        nnms.setCsiSinr(this.getCsiSinr());
        nnms.setSsRsrp(this.getSsRsrp());
        nnms.setSsRsrq(this.getSsRsrq());
        nnms.setSsSinr(this.getSsSinr());

        return nnms;
    }

    /**
     * Reads the fields directly, in an order that differs from their declaration and starts with
     * the two levels. An unset field prints its start value, so a fresh object gives
     * "Level=2147483647, LevelSystem=2147483647, ASU=2147483647, ..." through to SS-SINR.
     */
    @Override
    public String toString()
    {
        return "Level=" + this.level
                + ", LevelSystem=" + this.levelSystem
                + ", ASU=" + this.asu
                + ", RSSI=" + this.rssi
                + ", RSSISystem=" + this.rssiSystem
                + ", RSCP=" + this.rscp
                + ", RSRP=" + this.rsrp
                + ", RSRPSystem=" + this.rsrpSystem
                + ", RSRQ=" + this.rsrq
                + ", RSSSNR=" + this.rssnr
                + ", CQI=" + this.cqi
                + ", BER=" + this.ber
                + ", SNR=" + this.snr
                + ", EcIo=" + this.ecio
                + ", TA=" + this.timingAdvance
                + ", CSI-RSRP=" + this.csiRsrp
                + ", CSI-RSRQ=" + this.csiRsrq
                + ", CSI-SINR=" + this.csiSinr
                + ", SS-RSRP=" + this.ssRsrp
                + ", SS-RSRQ=" + this.ssRsrq
                + ", SS-SINR=" + this.ssSinr;
    }
}
