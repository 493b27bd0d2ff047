package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Contains signal informations
 */
public class JaldeniaNetworkMobileSignal
{
    /**
     * The RSSI
     */
    @SerializedName("rssi")
    private int                 rssi;
    /**
     * The RSSI provided by the system API
     */
    @SerializedName("rssiSystem")
    private int                 rssiSystem;
    /**
     * The RSCP
     */
    @SerializedName("rscp")
    private int                 rscp;
    /**
     * The RSRP
     */
    @SerializedName("rsrp")
    private int                 rsrp;
    /**
     * The RSRP provided by the system API
     */
    @SerializedName("rsrpSystem")
    private int                 rsrpSystem;
    /**
     * The RSRQ
     */
    @SerializedName("rsrq")
    private int                 rsrq;
    /**
     * The RSSNR
     */
    @SerializedName("rssnr")
    private int                 rssnr;
    /**
     * The CQI
     */
    @SerializedName("cqi")
    private int                 cqi;
    /**
     * The Level of the signal
     */
    @SerializedName("level")
    private int                 level;
    /**
     * The Level of the signal directly retrieved from the system
     */
    @SerializedName("levelSystem")
    private int                 levelSystem;
    /**
     * The Signal ASU
     */
    @SerializedName("asu")
    private int                 asu;
    /**
     * The BER measurement
     */
    @SerializedName("ber")
    private int                 ber;
    /**
     * The signal-to-noise ratio
     */
    @SerializedName("snr")
    private int                 snr;
    /**
     * The EcIo parameter
     */
    @SerializedName("ecio")
    private int                 ecio;
    /**
     * The Timing advance
     */
    @SerializedName("timingAdvance")
    private int                 timingAdvance;
    /**
     * The 5G only CSI RSRP
     */
    @SerializedName("csiRsrp")
    private int                 csiRsrp;
    /**
     * The 5G only CSI RSRQ
     */
    @SerializedName("csiRsrq")
    private int                 csiRsrq;
    /**
     * The 5G only CSI SINR
     */
    @SerializedName("csiSinr")
    private int                 csiSinr;
    /**
     * The 5G only SS RSRP
     */
    @SerializedName("ssRsrp")
    private int                 ssRsrp;
    /**
     * The 5G only SS RSRQ
     */
    @SerializedName("ssRsrq")
    private int                 ssRsrq;
    /**
     * The 5G only SS SINR
     */
    @SerializedName("ssSinr")
    private int                 ssSinr;

    /**
     * Starts every measurement as "not available", marked by Integer.MAX_VALUE rather than 0. A
     * value of 0 or a negative value can be a real reading of these quantities, so neither can
     * mean "not available".
     */
    public JaldeniaNetworkMobileSignal()
    {
        // Gson builds objects through this no-argument constructor, so a field missing from the
        // JSON keeps Integer.MAX_VALUE instead of becoming 0.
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
     * Copies the other signal field by field. All fields are primitive ints, so afterwards a
     * setter on one object never changes the other. A null argument throws NullPointerException at
     * the first getter call.
     */
    public JaldeniaNetworkMobileSignal(JaldeniaNetworkMobileSignal nnms)
    {
        // Unset fields are copied as they are, so they stay Integer.MAX_VALUE in the copy.
        this.rssi           = nnms.getRssi();
        this.rssiSystem     = nnms.getRssiSystem();
        this.rscp           = nnms.getRscp();
        this.rsrp           = nnms.getRsrp();
        this.rsrpSystem     = nnms.getRsrpSystem();
        this.rsrq           = nnms.getRsrq();
        this.rssnr          = nnms.getRssnr();
        this.cqi            = nnms.getCqi();
        this.level          = nnms.getLevel();
        this.levelSystem    = nnms.getLevelSystem();
        this.asu            = nnms.getAsu();
        this.ber            = nnms.getBer();
        this.snr            = nnms.getSnr();
        this.ecio           = nnms.getEcio();
        this.timingAdvance  = nnms.getTimingAdvance();
        this.csiRsrp        = nnms.getCsiRsrp();
        this.csiRsrq        = nnms.getCsiRsrq();
        this.csiSinr        = nnms.getCsiSinr();
        this.ssRsrp         = nnms.getSsRsrp();
        this.ssRsrq         = nnms.getSsRsrq();
        this.ssSinr         = nnms.getSsSinr();
    }

    /**
     * @return the ASU value
     */
    public int getAsu()
    {
        return this.asu;
    }

    /**
     * @return the BER Measurement
     */
    public int getBer()
    {
        return this.ber;
    }

    /**
     * @return the CQI Value
     */
    public int getCqi()
    {
        return this.cqi;
    }

    /**
     * @return the CSI RSRP Value
     */
    public int getCsiRsrp()
    {
        return this.csiRsrp;
    }

    /**
     * @return the CSI RSRQ Value
     */
    public int getCsiRsrq()
    {
        return this.csiRsrq;
    }

    /**
     * @return the CSI SINR Value
     */
    public int getCsiSinr()
    {
        return this.csiSinr;
    }

    /**
     * @return the EC/IO Parameter
     */
    public int getEcio()
    {
        return this.ecio;
    }

    /**
     * @return the Signal Level
     */
    public int getLevel()
    {
        // Returns Integer.MAX_VALUE while no level has been set, so test for it before comparing
        // levels.
        return this.level;
    }

    /**
     * @return the Signal Level directly retrieved from the system API
     */
    public int getLevelSystem()
    {
        return this.levelSystem;
    }

    /**
     * @return the RSCP Value
     */
    public int getRscp()
    {
        return this.rscp;
    }

    /**
     * @return the RSRP Value
     */
    public int getRsrp()
    {
        // Integer.MAX_VALUE means no RSRP was set. Averaging it in without a check gives nonsense:
        // (-100 + 2147483647) / 2 = 1073741773. Adding two unset values overflows: 2147483647 +
        // 2147483647 = -2.
        return this.rsrp;
    }

    /**
     * @return the RSRP Value directly retrieved from the system
     */
    public int getRsrpSystem()
    {
        return this.rsrpSystem;
    }

    /**
     * @return the RSRQ Value
     */
    public int getRsrq()
    {
        return this.rsrq;
    }

    /**
     * @return the RSSI Value
     */
    public int getRssi()
    {
        // Same marker as the other getters: Integer.MAX_VALUE means no RSSI was set.
        return this.rssi;
    }

    /**
     * @return the RSSI Value directly retrieved from the system API
     */
    public int getRssiSystem()
    {
        return this.rssiSystem;
    }

    /**
     * @return the RSSNR Value
     */
    public int getRssnr()
    {
        return this.rssnr;
    }

    /**
     * @return the SNR Value
     */
    public int getSnr()
    {
        return this.snr;
    }

    /**
     * @return the SS RSRP Value
     */
    public int getSsRsrp()
    {
        return this.ssRsrp;
    }

    /**
     * @return the SS RSRQ Value
     */
    public int getSsRsrq()
    {
        return this.ssRsrq;
    }

    /**
     * @return the SS SINR Value
     */
    public int getSsSinr()
    {
        return this.ssSinr;
    }

    /**
     * @return the Timing Advance
     */
    public int getTimingAdvance()
    {
        // Integer.MAX_VALUE means no timing advance was set, so it is not a distance or a delay.
        return this.timingAdvance;
    }

    /**
     * Set the ASU Value
     * @param asu the ASU Value
     */
    public void setAsu(final int asu)
    {
        // Any int is stored with no range check. Passing Integer.MAX_VALUE puts the field back to
        // "not available".
        this.asu = asu;
    }

    /**
     * Set the BER Measurement
     * @param ber the BER Value
     */
    public void setBer(final int ber)
    {
        this.ber = ber;
    }

    /**
     * Set the CQI Measurement
     * @param cqi the CQI Value
     */
    public void setCqi(final int cqi)
    {
        this.cqi = cqi;
    }

    /**
     * Set the CSI RSRP Measurement
     * @param csiRsrp the CSI RSRP Value
     */
    public void setCsiRsrp(final int csiRsrp)
    {
        this.csiRsrp = csiRsrp;
    }

    /**
     * Set the CSI RSRQ Measurement
     * @param csiRsrq the CSI RSRQ Value
     */
    public void setCsiRsrq(final int csiRsrq)
    {
        this.csiRsrq = csiRsrq;
    }

    /**
     * Set the CSI SINR Measurement
     * @param csiSinr the CSI SINR Value
     */
    public void setCsiSinr(final int csiSinr)
    {
        this.csiSinr = csiSinr;
    }

    /**
     * Set the EC/IO Parameter
     * @param ecio the EC/IO Value
     */
    public void setEcio(final int ecio)
    {
        this.ecio = ecio;
    }

    /**
     * Set the Signal Level
     * @param level the Signal Level
     */
    public void setLevel(final int level)
    {
        this.level = level;
    }

    /**
     * Set the Signal Level retrieved from the system
     * @param levelSystem the Signal Level
     */
    public void setLevelSystem(final int levelSystem)
    {
        this.levelSystem = levelSystem;
    }

    /**
     * Set the RSCP Measurement
     * @param rscp the RSCP Value
     */
    public void setRscp(final int rscp)
    {
        this.rscp = rscp;
    }

    /**
     * Set the RSRP Measurement
     * @param rsrp the RSRP Value
     */
    public void setRsrp(final int rsrp)
    {
        // Stored with no range check, like every setter here. Integer.MAX_VALUE marks the RSRP as
        // unset again.
        this.rsrp = rsrp;
    }

    /**
     * Set the RSRP Measurement retrieved from the system
     * @param rsrpSystem the RSRP Value
     */
    public void setRsrpSystem(final int rsrpSystem)
    {
        this.rsrpSystem = rsrpSystem;
    }

    /**
     * Set the RSRQ Measurement
     * @param rsrq the RSRQ Value
     */
    public void setRsrq(final int rsrq)
    {
        this.rsrq = rsrq;
    }

    /**
     * Set the RSSI Measurement
     * @param rssi the RSSI Value
     */
    public void setRssi(final int rssi)
    {
        this.rssi = rssi;
    }

    /**
     * Set the RSSI Measurement directly retrieved from the System API
     * @param rssiSystem the RSSI Value
     */
    public void setRssiSystem(final int rssiSystem)
    {
        this.rssiSystem = rssiSystem;
    }

    /**
     * Set the RSSNR Measurement
     * @param rssnr the RSSNR Value
     */
    public void setRssnr(final int rssnr)
    {
        this.rssnr = rssnr;
    }

    /**
     * Set the Signal-to-Noise Measurement
     * @param snr the Signal-to-Noise Value
     */
    public void setSnr(final int snr)
    {
        this.snr = snr;
    }

    /**
     * Set the SS RSRP Measurement
     * @param ssRsrp the SS RSRP Value
     */
    public void setSsRsrp(final int ssRsrp)
    {
        this.ssRsrp = ssRsrp;
    }

    /**
     * Set the SS RSRQ Measurement
     * @param ssRsrq the SS RSRQ Value
     */
    public void setSsRsrq(final int ssRsrq)
    {
        this.ssRsrq = ssRsrq;
    }

    /**
     * Set the SS SINR Measurement
     * @param ssSinr the SS SINR Value
     */
    public void setSsSinr(final int ssSinr)
    {
        this.ssSinr = ssSinr;
    }

    /**
     * Set the Timing Advance
     * @param ta the Timing Advance Value
     */
    public void setTimingAdvance(final int ta)
    {
        this.timingAdvance = ta;
    }
}
