/*
 * Holds one Wi-Fi snapshot of three strings and two ints. It is filled by setters or by Gson
 * through the field keys, copied by the copy constructor, and turned into a new public object by
 * toPublic.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Internal Wi-Fi data with the same JSON names and defaults as JaldeniaNetworkWifi. toPublic converts
 * it into that class.
 */
class JaldeniaNetworkWifiPrivate
{
    @SerializedName("bssid")
    private String bssid;
    @SerializedName("ssid")
    private String ssid;
    @SerializedName("standard")
    private String standard;
    @SerializedName("frequency")
    private int    frequency;
    @SerializedName("signalRssi")
    private int    signalRssi;

    /**
     * Only the two ints get a start value, Integer.MAX_VALUE as in the public class; bssid, ssid
     * and standard stay null until set.
     */
    public JaldeniaNetworkWifiPrivate()
    {
        this.frequency = Integer.MAX_VALUE;
        this.signalRssi = Integer.MAX_VALUE;
    }

    /**
     * A null argument throws NullPointerException. JaldeniaNetworkPrivate's copy constructor calls
     * this, so a null wifi there fails here.
     */
    public JaldeniaNetworkWifiPrivate(JaldeniaNetworkWifiPrivate nnwp)
    {
        this.ssid = nnwp.getSsid();
        this.bssid = nnwp.getBssid();
        this.standard = nnwp.getStandard();
        this.frequency = nnwp.getFrequency();
        this.signalRssi = nnwp.getSignalRssi();
    }

    public String getBssid()
    {
        return this.bssid;
    }

    public int getFrequency()
    {
        return this.frequency;
    }

    public int getSignalRssi()
    {
        return this.signalRssi;
    }

    public String getSsid()
    {
        return this.ssid;
    }

    public String getStandard()
    {
        return this.standard;
    }

    public void setBssid(String bssid)
    {
        this.bssid = bssid;
    }

    public void setFrequency(int frequency)
    {
        this.frequency = frequency;
    }

    public void setSignalRssi(int signalRssi)
    {
        this.signalRssi = signalRssi;
    }

    public void setSsid(String wifiSsid)
    {
        this.ssid = wifiSsid;
    }

    public void setStandard(String standard)
    {
        this.standard = standard;
    }

    /**
     * The public constructor sets frequency and signalRssi to MAX_VALUE, and all five setters then
     * overwrite the fields, so the result equals this object, nulls included. The String
     * references are passed on as they are.
     */
    public synchronized JaldeniaNetworkWifi toPublic()
    {
        JaldeniaNetworkWifi nnw = new JaldeniaNetworkWifi();

        nnw.setSsid(this.getSsid());
        nnw.setBssid(this.getBssid());
        nnw.setStandard(this.getStandard());
        nnw.setFrequency(this.getFrequency());
        nnw.setSignalRssi(this.getSignalRssi());

        return nnw;
    }
}
