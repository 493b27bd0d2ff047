package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped network state, converted by toPublic() into an JaldeniaNetwork. Nested IP, Wi-Fi and
 * mobile parts are held as their own private types.
 */
class JaldeniaNetworkPrivate
{
	@SerializedName("type")
	private int type = 2000;

	@SerializedName("typeSystem")
	private int typeSystem = 0;

	/**
	 * Both link speeds start at Long.MAX_VALUE and keep it until set. Gson fills this class
	 * through the no-arg constructor, so a speed missing from the JSON also keeps this value.
	 */
	@SerializedName("downLinkSpeed")
	private long downLinkSpeed = Long.MAX_VALUE;

	@SerializedName("upLinkSpeed")
	private long upLinkSpeed = Long.MAX_VALUE;
	
	@SerializedName("ipV4")
	private JaldeniaNetworkIpPrivate ipV4;

	@SerializedName("ipV6")
	private JaldeniaNetworkIpPrivate ipV6;

	@SerializedName("ipDefaultStack")
	private short ipDefaultStack = 0;

	@SerializedName("wifi")
	private JaldeniaNetworkWifiPrivate wifi;

	@SerializedName("mobile")
	private JaldeniaNetworkMobilePrivate mobile;

	@SerializedName("duplexMode")
	private String duplexMode;

	/**
	 * Every nested object is created up front so that toPublic() and the copy constructor can
	 * dereference them without null checks.
	 */
	public JaldeniaNetworkPrivate() {
		ipV4 = new JaldeniaNetworkIpPrivate();
		ipV6 = new JaldeniaNetworkIpPrivate();
		wifi = new JaldeniaNetworkWifiPrivate();
		mobile = new JaldeniaNetworkMobilePrivate();
	}

	/**
	 * Deep copy: nested parts go through their own copy constructors, so later changes to one
	 * instance never reach the other. A null nested field in the source throws
	 * NullPointerException.
	 */
	public JaldeniaNetworkPrivate(JaldeniaNetworkPrivate network) {
		setType(network.getType());
		setTypeSystem(network.getTypeSystem());
		setDownLinkSpeed(network.getDownLinkSpeed());
		setUpLinkSpeed(network.getUpLinkSpeed());
		setDuplexMode(network.getDuplexMode());
		setIpV4(new JaldeniaNetworkIpPrivate(network.getIpV4()));
		setIpV6(new JaldeniaNetworkIpPrivate(network.getIpV6()));
		setIpDefaultStack(network.getIpDefaultStack());
		setWifi(new JaldeniaNetworkWifiPrivate(network.getWifi()));
		setMobile(new JaldeniaNetworkMobilePrivate(network.getMobile()));
	}

	/**
	 * Return the current download link speed.
	 */
	public long getDownLinkSpeed() {
		return downLinkSpeed;
	}

	/**
	 * Return the current duplex mode applied.
	 */
	public String getDuplexMode() {
		return duplexMode;
	}

	/**
	 * Return the current IP stack to be used.
	 */
	public short getIpDefaultStack() {
		return ipDefaultStack;
	}

	/**
	 * Return the current IPv4 informations.
	 */
	public JaldeniaNetworkIpPrivate getIpV4() {
		return ipV4;
	}

	/**
	 * Return the current IPv6 informations.
	 */
	public JaldeniaNetworkIpPrivate getIpV6() {
		return ipV6;
	}

	/**
	 * Return the current mobile informations.
	 */
	public JaldeniaNetworkMobilePrivate getMobile() {
		return mobile;
	}

	/**
	 * Return the current network type.
	 */
	public int getType() {
		return type;
	}

	/**
	 * Return the current network system type.
	 */
	public int getTypeSystem() {
		return typeSystem;
	}

	/**
	 * Return the current upload link speed.
	 */
	public long getUpLinkSpeed() {
		return upLinkSpeed;
	}

	/**
	 * Return the current wifi informations.
	 */
	public JaldeniaNetworkWifiPrivate getWifi() {
		return wifi;
	}

	/**
	 * Set the current download link speed.
	 */
	public void setDownLinkSpeed(long downLinkSpeed) {
		this.downLinkSpeed = downLinkSpeed;
	}

	/**
	 * Set the current duplex mode applied.
	 */
	public void setDuplexMode(String duplexMode) {
		this.duplexMode = duplexMode;
	}

	/**
	 * Set the current IP stack.
	 */
	public void setIpDefaultStack(short ipDefaultStack) {
		this.ipDefaultStack = ipDefaultStack;
	}

	/**
	 * Set the current IPv4 informations.
	 */
	public void setIpV4(JaldeniaNetworkIpPrivate ipV4) {
		this.ipV4 = ipV4;
	}

	/**
	 * Set the current IPv6 informations.
	 */
	public void setIpV6(JaldeniaNetworkIpPrivate ipV6) {
		this.ipV6 = ipV6;
	}

	/**
	 * Set the current mobile informations.
	 */
	public void setMobile(JaldeniaNetworkMobilePrivate mobile) {
		this.mobile = mobile;
	}

	/**
	 * Set the current network type.
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Set the current network system type.
	 */
	public void setTypeSystem(int typeSystem) {
		this.typeSystem = typeSystem;
	}

	/**
	 * Set the current upload link speed.
	 */
	public void setUpLinkSpeed(long upLinkSpeed) {
		this.upLinkSpeed = upLinkSpeed;
	}

	/**
	 * Set the current wifi informations.
	 */
	public void setWifi(JaldeniaNetworkWifiPrivate wifi) {
		this.wifi = wifi;
	}

	/**
	 * INTERNAL USE
	 */
	public synchronized JaldeniaNetwork toPublic()
	{
		// Each call builds a new JaldeniaNetwork, and nested parts are converted by their own
		// toPublic(). A nested field set to null makes this throw NullPointerException.
		JaldeniaNetwork network = new JaldeniaNetwork();

		network.setType(getType());
		network.setTypeSystem(getTypeSystem());
		network.setDownLinkSpeed(getDownLinkSpeed());
		network.setUpLinkSpeed(getUpLinkSpeed());
		network.setDuplexMode(getDuplexMode());
		network.setIpV4(getIpV4().toPublic());
		network.setIpV6(getIpV6().toPublic());
		network.setIpDefaultStack(getIpDefaultStack());
		network.setWifi(getWifi().toPublic());
		network.setMobile(getMobile().toPublic());

		return network;
    }
}
