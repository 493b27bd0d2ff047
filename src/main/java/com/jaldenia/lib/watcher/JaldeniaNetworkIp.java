/*
 * Holds what is known about one IP stack of the connection, with each field mapped to a JSON key
 * through Gson's SerializedName. Only available has a starting value, false, and every string
 * stays null until set. The copy constructor duplicates all ten fields through the getters and
 * setters, and JaldeniaNetwork's copy constructor uses it for both ipV4 and ipV6.
 */
package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

/**
 * JaldeniaNetworkIp class that store information about user network if available
 */
public class JaldeniaNetworkIp {

  public JaldeniaNetworkIp()
  {
  }

  /**
   * Strings are immutable, so copying the references gives a copy whose later setter calls never
   * affect the source.
   */
  public JaldeniaNetworkIp(final JaldeniaNetworkIp ip)
  {
    // The order of these calls does not matter, because each setter assigns only its own field.
    this.setAvailable(ip.isAvailable());
    this.setAddress(ip.getAddress());
    this.setAddressReverse(ip.getAddressReverse());
    this.setAddressLocal(ip.getAddressLocal());
    this.setAddressGateway(ip.getAddressGateway());
    this.setAsn(ip.getAsn());
    this.setTechnology(ip.getTechnology());
    this.setComment(ip.getComment());
    this.setIspName(ip.getIspName());
    this.setIspCountry(ip.getIspCountry());
  }

  /**
   * Availability flag
   */
  @SerializedName("available")
  private boolean available = false;
  /**
   * Public address
   */
  @SerializedName("address")
  private String address;
  /**
   * Reverse address
   */
  @SerializedName("addressReverse")
  private String addressReverse;
  /**
   * Local network address
   */
  @SerializedName("addressLocal")
  private String addressLocal;
  /**
   * Gateway address
   */
  @SerializedName("addressGateway")
  private String addressGateway;
  /**
   * ASN number, can be null
   */
  @SerializedName("asn")
  private String asn;
  /**
   * Public address technology
   */
  @SerializedName("technology")
  private String technology;
  /**
   * Comment that describe network
   */
  @SerializedName("comment")
  private String comment;
  /**
   * ISP name
   */
  @SerializedName("ispName")
  private String ispName;
  /**
   * ISP country
   */
  @SerializedName("ispCountry")
  private String ispCountry;

  /**
   * Returns null until setAddress is called or a deserialized value fills the field.
   */
  public String getAddress()
  {
    return this.address;
  }

  public String getAddressGateway()
  {
    return this.addressGateway;
  }

  public String getAddressLocal()
  {
    return this.addressLocal;
  }

  public String getAddressReverse()
  {
    return this.addressReverse;
  }

  public String getAsn()
  {
    return this.asn;
  }

  public String getComment()
  {
    return this.comment;
  }

  public String getIspCountry()
  {
    return this.ispCountry;
  }

  public String getIspName()
  {
    return this.ispName;
  }

  public String getTechnology()
  {
    return this.technology;
  }

  /**
   * Return availability
   * @return boolean true if available otherwise false
   */
  public boolean isAvailable()
  {
    return this.available;
  }

  public void setAddress(String address)
  {
    this.address = address;
  }

  public void setAddressGateway(String addressGateway)
  {
    this.addressGateway = addressGateway;
  }

  public void setAddressLocal(String localAddress)
  {
    this.addressLocal = localAddress;
  }

  public void setAddressReverse(String addressReverse)
  {
    this.addressReverse = addressReverse;
  }

  public void setAsn(String asn)
  {
    this.asn = asn;
  }

  /**
   * Stores the argument directly into available, so passing true makes isAvailable return true.
   */
  public void setAvailable(boolean error)
  {
    this.available = error;
  }

  public void setComment(String comment)
  {
    this.comment = comment;
  }

  public void setIspCountry(String ispCountry)
  {
    this.ispCountry = ispCountry;
  }

  public void setIspName(String ispName)
  {
    this.ispName = ispName;
  }

  /**
   * Like the other setters, accepts null, and Gson leaves null fields out of the JSON under its
   * default settings.
   */
  public void setTechnology(String technology)
  {
    this.technology = technology;
  }
}
