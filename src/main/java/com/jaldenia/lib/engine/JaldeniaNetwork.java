/*
 * Describes one network connection: type codes, down and up link speeds, a default IP stack value,
 * a duplex mode string, and nested objects for IPv4, IPv6, wifi and mobile details, all mapped by
 * Gson to JSON keys of the same names. The no-arg constructor creates every nested object, so on a
 * fresh instance the nested getters return non-null values. The copy constructor duplicates the
 * nested objects through their own copy constructors instead of sharing them. Getters and setters
 * hand over the stored nested objects themselves, not copies.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

public class JaldeniaNetwork {
    @SerializedName("type")
    private int type;
    @SerializedName("typeSystem")
    private int typeSystem;
    @SerializedName("downLinkSpeed")
    private long downLinkSpeed;
    @SerializedName("upLinkSpeed")
    private long upLinkSpeed;
    @SerializedName("ipV4")
    private JaldeniaNetworkIp ipV4;
    @SerializedName("ipV6")
    private JaldeniaNetworkIp ipV6;
    @SerializedName("ipDefaultStack")
    private short ipDefaultStack;
    @SerializedName("wifi")
    private JaldeniaNetworkWifi wifi;
    @SerializedName("mobile")
    private JaldeniaNetworkMobile mobile;
    @SerializedName("duplexMode")
    private String duplexMode;

    public JaldeniaNetwork() {
        // type starts at 2000, typeSystem and ipDefaultStack at 0, and both link speeds at
        // Long.MAX_VALUE; duplexMode stays null. Gson calls this constructor when reading JSON, so
        // absent keys keep these values and absent nested objects keep these empty instances.
        this.type = 2000;
        this.typeSystem = 0;
        this.downLinkSpeed = Long.MAX_VALUE;
        this.upLinkSpeed = Long.MAX_VALUE;
        this.ipV4 = new JaldeniaNetworkIp();
        this.ipV6 = new JaldeniaNetworkIp();
        this.ipDefaultStack = 0;
        this.wifi = new JaldeniaNetworkWifi();
        this.mobile = new JaldeniaNetworkMobile();
    }

    public JaldeniaNetwork(JaldeniaNetwork another) {
        type = another.getType();
        typeSystem = another.getTypeSystem();
        downLinkSpeed = another.getDownLinkSpeed();
        upLinkSpeed = another.getUpLinkSpeed();
        duplexMode = another.getDuplexMode();
        // These copy constructors read from their argument, so a null ipV4, ipV6 or mobile in the
        // source throws NullPointerException here.
        ipV4 = new JaldeniaNetworkIp(another.getIpV4());
        ipV6 = new JaldeniaNetworkIp(another.getIpV6());
        ipDefaultStack = another.getIpDefaultStack();
        wifi = new JaldeniaNetworkWifi(another.getWifi());
        mobile = new JaldeniaNetworkMobile(another.getMobile());
    }

    public long getDownLinkSpeed() {
        return this.downLinkSpeed;
    }

    public String getDuplexMode() {
        return this.duplexMode;
    }

    public short getIpDefaultStack() {
        return this.ipDefaultStack;
    }

    public JaldeniaNetworkIp getIpV4() {
        return this.ipV4;
    }

    public JaldeniaNetworkIp getIpV6() {
        return this.ipV6;
    }

    public JaldeniaNetworkMobile getMobile() {
        return this.mobile;
    }

    public int getType() {
        return this.type;
    }

    public int getTypeSystem() {
        return this.typeSystem;
    }

    public long getUpLinkSpeed() {
        return this.upLinkSpeed;
    }

    public JaldeniaNetworkWifi getWifi() {
        return this.wifi;
    }

    public void setDownLinkSpeed(long downLinkSpeed) {
        this.downLinkSpeed = downLinkSpeed;
    }

    public void setDuplexMode(String duplexMode) {
        this.duplexMode = duplexMode;
    }

    public void setIpDefaultStack(short ipDefaultStack) {
        this.ipDefaultStack = ipDefaultStack;
    }

    /**
     * Keeps the given object itself, so the caller's later changes to it show up in this network.
     * A null stored here makes copying this network throw.
     */
    public void setIpV4(JaldeniaNetworkIp ipV4) {
        this.ipV4 = ipV4;
    }

    public void setIpV6(JaldeniaNetworkIp ipV6) {
        this.ipV6 = ipV6;
    }

    public void setMobile(JaldeniaNetworkMobile mobile) {
        this.mobile = mobile;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeSystem(int typeSystem) {
        this.typeSystem = typeSystem;
    }

    public void setUpLinkSpeed(long upLinkSpeed) {
        this.upLinkSpeed = upLinkSpeed;
    }

    public void setWifi(JaldeniaNetworkWifi wifi) {
        this.wifi = wifi;
    }
}
