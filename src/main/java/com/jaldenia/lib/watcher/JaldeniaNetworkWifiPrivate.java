/*
 * Holds Wi-Fi details on the internal side and turns them into a public JaldeniaNetworkWifi
 * through toPublic(). The copy constructor and toPublic() move the same four fields through
 * getters and setters.
 */
package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

/**
 * Internal counterpart of JaldeniaNetworkWifi, with the same fields, defaults and JSON names.
 */
class JaldeniaNetworkWifiPrivate
{
	/**
	 * A field missing from the JSON keeps Integer.MAX_VALUE, because Gson builds the object
	 * through the no-arg constructor.
	 */
	@SerializedName("frequency")
	private int frequency = Integer.MAX_VALUE;

	@SerializedName("signalRssi")
	private int signalRssi = Integer.MAX_VALUE;

	@SerializedName("ssid")
	private String ssid;

	@SerializedName("bssid")
	private String bssid;

	public JaldeniaNetworkWifiPrivate() {
	}

	/**
	 * A null argument throws NullPointerException at the first getter call.
	 */
	public JaldeniaNetworkWifiPrivate(JaldeniaNetworkWifiPrivate wifi) {
		setSsid(wifi.getSsid());
		setBssid(wifi.getBssid());
		setFrequency(wifi.getFrequency());
		setSignalRssi(wifi.getSignalRssi());
	}

	public String getBssid() {
		return bssid;
	}

	public int getFrequency() {
		return frequency;
	}

	public int getSignalRssi() {
		return signalRssi;
	}

	public String getSsid() {
		return ssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public void setSignalRssi(int signalRssi) {
		this.signalRssi = signalRssi;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	/**
	 * INTERNAL USE
	 */
	public synchronized JaldeniaNetworkWifi toPublic()
	{
		// Each call returns a new object, so later setter calls here do not change one already
		// returned.
		JaldeniaNetworkWifi wifi = new JaldeniaNetworkWifi();

		wifi.setSsid(getSsid());
		wifi.setBssid(getBssid());
		wifi.setFrequency(getFrequency());
		wifi.setSignalRssi(getSignalRssi());

		return wifi;
    }
}
