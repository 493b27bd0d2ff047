package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

/**
 * Network info class, handle information about current user network connection
 */
public class JaldeniaNetwork {

  public JaldeniaNetwork()
  {
  }

  /**
   * Wraps every nested object in a new instance, so later setters on the copy do not replace the
   * source's objects. A null network throws here, and a null IP entry throws inside
   * JaldeniaNetworkIp's copy constructor.
   */
  public JaldeniaNetwork(final JaldeniaNetwork network)
  {
    this.setType(network.getType());
    this.setTypeSystem(network.getTypeSystem());
    this.setDownLinkSpeed(network.getDownLinkSpeed());
    this.setUpLinkSpeed(network.getUpLinkSpeed());
    this.setDuplexMode(network.getDuplexMode());
    this.setIpV4(new JaldeniaNetworkIp(network.getIpV4()));
    this.setIpV6(new JaldeniaNetworkIp(network.getIpV6()));
    this.setIpDefaultStack(network.getIpDefaultStack());
    this.setWifi(new JaldeniaNetworkWifi(network.getWifi()));
    this.setMobile(new JaldeniaNetworkMobile(network.getMobile()));
  }

  /**
   * Network type
   */
  @SerializedName("type")
  private int    type         = 2000;
  /**
   * Gson uses these keys, so renaming a Java field does not change the JSON output as long as its
   * annotation is left as it is.
   */
  @SerializedName("typeSystem")
  private int    typeSystem   = 0;
  /**
   * Both speeds start at Long.MAX_VALUE and keep that value until a setter replaces it.
   */
  @SerializedName("downLinkSpeed")
  private long   downLinkSpeed     = Long.MAX_VALUE;
  @SerializedName("upLinkSpeed")
  private long   upLinkSpeed       = Long.MAX_VALUE;
  /**
   * The nested objects start as empty instances. Keep them non-null, because the copy constructor
   * dereferences each one.
   */
  @SerializedName("ipV4")
  private JaldeniaNetworkIp ipV4      = new JaldeniaNetworkIp();
  @SerializedName("ipV6")
  private JaldeniaNetworkIp ipV6      = new JaldeniaNetworkIp();
  @SerializedName("ipDefaultStack")
  private short  ipDefaultStack    = 0;
  @SerializedName("wifi")
  private JaldeniaNetworkWifi wifi      = new JaldeniaNetworkWifi();
  @SerializedName("mobile")
  private JaldeniaNetworkMobile mobile  = new JaldeniaNetworkMobile();
  /**
   * Null until setDuplexMode is called.
   */
  @SerializedName("duplexMode")
  private String duplexMode;

  /**
   * Get downlink speed
   *
   * @return Downlink speed
   */
  public long getDownLinkSpeed()
  {
    return this.downLinkSpeed;
  }

  /**
   * @return String that represent duplex mode.
   */
  public String getDuplexMode()
  {
    return this.duplexMode;
  }

  /**
   * Getter default IP
   */
  public short getIpDefaultStack()
  {
    return this.ipDefaultStack;
  }

  /**
   * Getter IPv4
   */
  public JaldeniaNetworkIp getIpV4()
  {
    // Returns the live object rather than a copy, so changing it changes this network as well.
    return this.ipV4;
  }

  /**
   * Getter IPv6
   */
  public JaldeniaNetworkIp getIpV6()
  {
    return this.ipV6;
  }

  /**
   * Get mobile network info
   */
  public JaldeniaNetworkMobile getMobile()
  {
    return this.mobile;
  }

  /**
   * Get type
   */
  public int getType()
  {
    return this.type;
  }

  /**
   * Get type system
   */
  public int getTypeSystem()
  {
    return this.typeSystem;
  }

  /**
   * Get uplink speed
   *
   * @return Uplink speed
   */
  public long getUpLinkSpeed()
  {
    return this.upLinkSpeed;
  }

  /**
   * Get Wifi Network informations
   */
  public JaldeniaNetworkWifi getWifi()
  {
    return this.wifi;
  }

  /**
   * Set downlink speed
   *
   * @param downlink Downlink speed
   */
  public void setDownLinkSpeed(long downlink)
  {
    this.downLinkSpeed = downlink;
  }

  /**
   * Set duplex mode
   * @param duplexMode define string value for working duplex mode
   */
  public void setDuplexMode(final String duplexMode)
  {
    this.duplexMode = duplexMode;
  }

  /**
   * Setter default IP
   */
  public void setIpDefaultStack(short ipDefaultStack)
  {
    this.ipDefaultStack = ipDefaultStack;
  }

  /**
   * Setter IPv4
   */
  public void setIpV4(JaldeniaNetworkIp ipV4)
  {
    // Stores the reference as given, with no copy. A null value here breaks a later copy of this
    // network.
    this.ipV4 = ipV4;
  }

  /**
   * Setter IPv6
   */
  public void setIpV6(JaldeniaNetworkIp ipV6)
  {
    this.ipV6 = ipV6;
  }

  public void setMobile(JaldeniaNetworkMobile mobile)
  {
    this.mobile = mobile;
  }

  /**
   * Set network type
   */
  public void setType(int type)
  {
    this.type = type;
  }

  /**
   * Set network type system
   */
  public void setTypeSystem(int typeSystem)
  {
    this.typeSystem = typeSystem;
  }

  /**
   * Set uplink speed
   *
   * @param uplink Uplink speed
   */
  public void setUpLinkSpeed(long uplink)
  {
    this.upLinkSpeed = uplink;
  }

  public void setWifi(JaldeniaNetworkWifi wifi)
  {
    this.wifi = wifi;
  }
}
