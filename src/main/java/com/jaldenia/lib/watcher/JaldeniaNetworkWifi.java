package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

/**
 * Public view of Wi-Fi details, built by JaldeniaNetworkWifiPrivate.toPublic().
 */
public class JaldeniaNetworkWifi
{
	/**
	 * Frequency and RSSI hold Integer.MAX_VALUE until set. This also applies after Gson reads JSON
	 * that omits them.
	 */
	@SerializedName("frequency")
	private int frequency = Integer.MAX_VALUE;

	@SerializedName("signalRssi")
	private int signalRssi = Integer.MAX_VALUE;

	@SerializedName("ssid")
	private String ssid;

	@SerializedName("bssid")
	private String bssid;

	public JaldeniaNetworkWifi() {
	}

	/**
	 * All fields are primitives or Strings, so the copy shares no mutable state with the source. A
	 * null argument throws NullPointerException.
	 */
	public JaldeniaNetworkWifi(JaldeniaNetworkWifi wifi) {
		setSsid(wifi.getSsid());
		setBssid(wifi.getBssid());
		setFrequency(wifi.getFrequency());
		setSignalRssi(wifi.getSignalRssi());
	}

	/**
	 * Return the current BSSID of the wifi network.
	 */
	public String getBssid() {
		return bssid;
	}

	/**
	 * Return the current frequency of the wifi network.
	 */
	public int getFrequency() {
		return frequency;
	}

	/**
	 * Return the current signal strength.
	 */
	public int getSignalRssi() {
		return signalRssi;
	}

	/**
	 * Return the current SSID of the wifi network.
	 */
	public String getSsid() {
		return ssid;
	}

	/**
	 * Set the current BSSID of the wifi network.
	 */
	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	/**
	 * Set the current frequency of the wifi network.
	 */
	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	/**
	 * Set the current signal strength.
	 */
	public void setSignalRssi(int signalRssi) {
		this.signalRssi = signalRssi;
	}

	/**
	 * Set the current SSID of the wifi network.
	 */
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
}
