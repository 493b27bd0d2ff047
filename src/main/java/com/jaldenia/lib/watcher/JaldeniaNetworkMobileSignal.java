/*
 * Carries 21 int signal metrics as plain get/set pairs, each serialised under a Gson key equal to
 * its field name, with a copy constructor that clones another instance. The keys match the private
 * signal class one to one, so both forms serialise a given metric under the same key.
 */
package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

/**
 * Public signal metrics, normally filled by JaldeniaNetworkMobileSignalPrivate.toPublic(). Every
 * field starts at Integer.MAX_VALUE (2147483647), and a metric that is never set keeps that value.
 * Callers must treat it as "not set" rather than as a reading.
 */
public class JaldeniaNetworkMobileSignal
{
    @SerializedName("rssi")
    private int rssi = Integer.MAX_VALUE;

    /**
     * Set independently of rssi. One of the pair may hold a reading while the other still holds
     * Integer.MAX_VALUE, and the same is true for rsrp/rsrpSystem and level/levelSystem.
     */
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
     * A new instance reports every metric as unset (Integer.MAX_VALUE) until its setters are
     * called.
     */
    public JaldeniaNetworkMobileSignal()
    {
    }

    /**
     * other must be non-null. Every field is a primitive int, so the copy shares nothing with
     * other, and unset metrics stay Integer.MAX_VALUE in the copy.
     */
    public JaldeniaNetworkMobileSignal(JaldeniaNetworkMobileSignal other)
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
     * Every getter returns Integer.MAX_VALUE for an unset metric. Check for it before doing
     * arithmetic: for example, adding 1 to it overflows to Integer.MIN_VALUE (-2147483648), and
     * averaging it with real readings gives a meaningless result.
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

    /**
     * Nothing in this class derives level from levelSystem or the other way round. Each holds only
     * what its setter was given.
     */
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
     * No setter checks ranges: any int is stored as given. Passing Integer.MAX_VALUE makes the
     * metric read as unset again, and a reader cannot tell that from never having set it.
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

    /**
     * Like every setter here, it overwrites the earlier value outright, with no merge or averaging
     * of readings.
     */
    public void setTimingAdvance(int timingAdvance)
    {
        this.timingAdvance = timingAdvance;
    }
}
