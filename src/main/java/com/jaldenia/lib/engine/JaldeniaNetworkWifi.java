package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Contains informations about the Wi-Fi network
 */
public class JaldeniaNetworkWifi
{
    /**
     * The Basic Service Set Identifier
     */
    @SerializedName("bssid")
    private String      bssid;
    /**
     * The Service Set Identifier
     */
    @SerializedName("ssid")
    private String      ssid;
    /**
     * The Standard
     */
    @SerializedName("standard")
    private String      standard;
    /**
     * The Wi-Fi frequency
     */
    @SerializedName("frequency")
    private int         frequency;
    /**
     * The Wi-Fi signal strength
     */
    @SerializedName("signalRssi")
    private int         signalRssi;

    /**
     * ssid, bssid and standard stay null until set. frequency and signalRssi start at
     * Integer.MAX_VALUE, meaning not measured, so a default cannot be mistaken for a reading.
     */
    public JaldeniaNetworkWifi()
    {
        this.frequency = Integer.MAX_VALUE;
        this.signalRssi = Integer.MAX_VALUE;
    }

    /**
     * Copies all five fields. The strings are shared references to immutable String objects. A
     * null argument throws NullPointerException.
     */
    public JaldeniaNetworkWifi(JaldeniaNetworkWifi nnwp)
    {
        this.ssid = nnwp.getSsid();
        this.bssid = nnwp.getBssid();
        this.standard = nnwp.getStandard();
        this.frequency = nnwp.getFrequency();
        this.signalRssi = nnwp.getSignalRssi();
    }

    /**
     * @return the Wi-Fi Basic Service Set Identifier
     */
    public String getBssid()
    {
        return this.bssid;
    }

    /**
     * @return the Wi-Fi Frequency
     */
    public int getFrequency()
    {
        return this.frequency;
    }

    /**
     * @return the Wi-Fi Signal Strength
     */
    public int getSignalRssi()
    {
        // Returns Integer.MAX_VALUE when no signal strength has been set.
        return this.signalRssi;
    }

    /**
     * @return the Wi-Fi Service Set Identifier
     */
    public String getSsid()
    {
        return this.ssid;
    }

    /**
     * @return the Wi-Fi Standard
     */
    public String getStandard()
    {
        return this.standard;
    }


    /**
     * Set the Wi-Fi Basic Service Set Identifier (BSSID)
     * @param bssid the BSSID
     */
    public void setBssid(String bssid)
    {
        this.bssid = bssid;
    }

    /**
     * Set the Wi-Fi Frequency
     * @param frequency the Wi-Fi Frequency
     */
    public void setFrequency(int frequency)
    {
        this.frequency = frequency;
    }

    /**
     * Set the Wi-Fi Signal Strength
     * @param signalRssi the Wi-Fi Signal Strength
     */
    public void setSignalRssi(int signalRssi)
    {
        // Stored as is with no range check. Integer.MAX_VALUE means no reading.
        this.signalRssi = signalRssi;
    }

    /**
     * Set the Wi-Fi Service Set Identifier
     * @param wifiSsid the Wi-Fi Service Set Identifier
     */
    public void setSsid(String wifiSsid)
    {
        this.ssid = wifiSsid;
    }

    /**
     * Set the Wi-Fi Standard
     */
    public void setStandard(String standard)
    {
        this.standard = standard;
    }
}
