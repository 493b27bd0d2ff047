/*
 * Stores the signal metrics internally with Integer.MAX_VALUE as the unset marker for each one.
 * Values come in through Gson or the setters and leave either as a new public object or as one log
 * line. Neither toPublic() nor toString() changes the fields.
 */
package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

/**
 * Internal, Gson-mapped form of the signal metrics. Fields, defaults and names match
 * JaldeniaNetworkMobileSignal one to one. toPublic() copies them across and toString() formats them
 * for logs.
 */
class JaldeniaNetworkMobileSignalPrivate
{
    /**
     * When Gson builds this class through the no-arg constructor, any key missing from the JSON
     * leaves that field at Integer.MAX_VALUE rather than 0, so the public copy also reads it as
     * unset.
     */
    @SerializedName("rssi")
    private int rssi = Integer.MAX_VALUE;

    @SerializedName("rssiSystem")
    private int rssiSystem = Integer.MAX_VALUE;

    @SerializedName("rscp")
    private int rscp = Integer.MAX_VALUE;

    @SerializedName("rsrp")
    private int rsrp = Integer.MAX_VALUE;

    @SerializedName("rsrpSystem")
    private int rsrpSystem = Integer.MAX_VALUE;

    @SerializedName("rsrq")
    private int rsrq = Integer.MAX_VALUE;

    @SerializedName("rssnr")
    private int rssnr = Integer.MAX_VALUE;

    @SerializedName("cqi")
    private int cqi = Integer.MAX_VALUE;

    @SerializedName("level")
    private int level = Integer.MAX_VALUE;

    @SerializedName("levelSystem")
    private int levelSystem = Integer.MAX_VALUE;

    @SerializedName("asu")
    private int asu = Integer.MAX_VALUE;

    @SerializedName("ber")
    private int ber = Integer.MAX_VALUE;

    @SerializedName("snr")
    private int snr = Integer.MAX_VALUE;

    @SerializedName("ecio")
    private int ecio = Integer.MAX_VALUE;

    @SerializedName("timingAdvance")
    private int timingAdvance = Integer.MAX_VALUE;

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
     * Every metric starts as Integer.MAX_VALUE. JaldeniaNetworkMobilePrivate's field initializer
     * uses this constructor to give each network snapshot an all-unset signal.
     */
    public JaldeniaNetworkMobileSignalPrivate()
    {
    }

    /**
     * Field-by-field copy of all 21 primitive metrics, fully independent of other. other must be
     * non-null. JaldeniaNetworkMobilePrivate's copy constructor calls this on its signal.
     */
    public JaldeniaNetworkMobileSignalPrivate(JaldeniaNetworkMobileSignalPrivate other)
    {
        this.rssi = other.getRssi();
        this.rssiSystem = other.getRssiSystem();
        this.rscp = other.getRscp();
        this.rsrp = other.getRsrp();
        this.rsrpSystem = other.getRsrpSystem();
        this.rsrq = other.getRsrq();
        this.rssnr = other.getRssnr();
        this.cqi = other.getCqi();
        this.level = other.getLevel();
        this.levelSystem = other.getLevelSystem();
        this.asu = other.getAsu();
        this.ber = other.getBer();
        this.snr = other.getSnr();
        this.ecio = other.getEcio();
        this.timingAdvance = other.getTimingAdvance();
        this.csiRsrp = other.getCsiRsrp();
        this.csiRsrq = other.getCsiRsrq();
        this.csiSinr = other.getCsiSinr();
        this.ssRsrp = other.getSsRsrp();
        this.ssRsrq = other.getSsRsrq();
        this.ssSinr = other.getSsSinr();
    }

    /**
     * The getters return the raw stored int, so an unset metric comes back as Integer.MAX_VALUE;
     * toPublic() relies on this to carry the marker across unchanged.
     */
    public int getAsu()
    {
        return asu;
    }

    public int getBer()
    {
        return ber;
    }

    public int getCqi()
    {
        return cqi;
    }

    public int getCsiRsrp()
    {
        return csiRsrp;
    }

    public int getCsiRsrq()
    {
        return csiRsrq;
    }

    public int getCsiSinr()
    {
        return csiSinr;
    }

    public int getEcio()
    {
        return ecio;
    }

    public int getLevel()
    {
        return level;
    }

    public int getLevelSystem()
    {
        return levelSystem;
    }

    public int getRscp()
    {
        return rscp;
    }

    public int getRsrp()
    {
        return rsrp;
    }

    public int getRsrpSystem()
    {
        return rsrpSystem;
    }

    public int getRsrq()
    {
        return rsrq;
    }

    public int getRssi()
    {
        return rssi;
    }

    public int getRssiSystem()
    {
        return rssiSystem;
    }

    public int getRssnr()
    {
        return rssnr;
    }

    public int getSnr()
    {
        return snr;
    }

    public int getSsRsrp()
    {
        return ssRsrp;
    }

    public int getSsRsrq()
    {
        return ssRsrq;
    }

    public int getSsSinr()
    {
        return ssSinr;
    }

    public int getTimingAdvance()
    {
        return timingAdvance;
    }

    /**
     * The setters store any int without validation. The private and public forms never clamp or
     * convert a value, so what is set here is exactly what the public object reports.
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
     * Synchronized on this instance and builds a new JaldeniaNetworkMobileSignal on each call, so
     * two calls return two separate objects with equal values. Later changes to this object do not
     * reach an object already returned.
     */
    public synchronized JaldeniaNetworkMobileSignal toPublic()
    {
        JaldeniaNetworkMobileSignal res = new JaldeniaNetworkMobileSignal();
        // Each of the 21 metrics is copied straight across, so a field left at Integer.MAX_VALUE
        // here stays Integer.MAX_VALUE in the result. Public defaults and copied values can
        // therefore never disagree.
        res.setRssi(this.getRssi());
        res.setRssiSystem(this.getRssiSystem());
        res.setRscp(this.getRscp());
        res.setRsrp(this.getRsrp());
        res.setRsrpSystem(this.getRsrpSystem());
        res.setRsrq(this.getRsrq());
        res.setRssnr(this.getRssnr());
        res.setCqi(this.getCqi());
        res.setLevel(this.getLevel());
        res.setLevelSystem(this.getLevelSystem());
        res.setAsu(this.getAsu());
        res.setBer(this.getBer());
        res.setSnr(this.getSnr());
        res.setEcio(this.getEcio());
        res.setTimingAdvance(this.getTimingAdvance());
        res.setCsiRsrp(this.getCsiRsrp());
        res.setCsiRsrq(this.getCsiRsrq());
        res.setCsiSinr(this.getCsiSinr());
        res.setSsRsrp(this.getSsRsrp());
        res.setSsRsrq(this.getSsRsrq());
        res.setSsSinr(this.getSsSinr());
        // The result holds no reference back to this object, so the caller owns it outright.
        return res;
    }

    @Override
    public String toString()
    {
        // Builds one comma-separated line straight from the fields, with unset metrics printed as
        // their raw value. For example, with only level=3 and asu=20 set, the text begins
        // "Level=3, LevelSystem=2147483647, ASU=20, RSSI=2147483647". Note that rssnr prints under
        // the label "RSSSNR", so text matching on log lines must use that spelling.
        return "Level=" + level +
                ", LevelSystem=" + levelSystem +
                ", ASU=" + asu +
                ", RSSI=" + rssi +
                ", RSSISystem=" + rssiSystem +
                ", RSCP=" + rscp +
                ", RSRP=" + rsrp +
                ", RSRPSystem=" + rsrpSystem +
                ", RSRQ=" + rsrq +
                ", RSSSNR=" + rssnr +
                ", CQI=" + cqi +
                ", BER=" + ber +
                ", SNR=" + snr +
                ", EcIo=" + ecio +
                ", TA=" + timingAdvance +
                ", CSI-RSRP=" + csiRsrp +
                ", CSI-RSRQ=" + csiRsrq +
                ", CSI-SINR=" + csiSinr +
                ", SS-RSRP=" + ssRsrp +
                ", SS-RSRQ=" + ssRsrq +
                ", SS-SINR=" + ssSinr;
    }
}
