/*
 * Aggregates one network's type codes, link speeds, duplex mode and default IP stack with IPv4,
 * IPv6, Wi-Fi and mobile sub-objects that it owns. The copy constructor and toPublic both walk the
 * same four sub-objects, handing each to the nested class's own copy constructor or toPublic.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Internal snapshot of one network, holding the nested IP, Wi-Fi and mobile parts. toPublic turns
 * it into an JaldeniaNetwork.
 */
class JaldeniaNetworkPrivate
{
    @SerializedName("type")
    private int                 type;
    @SerializedName("typeSystem")
    private int                 typeSystem;
    @SerializedName("downLinkSpeed")
    private long                downLinkSpeed;
    @SerializedName("upLinkSpeed")
    private long                upLinkSpeed;
    @SerializedName("ipV4")
    private JaldeniaNetworkIpPrivate ipV4;
    @SerializedName("ipV6")
    private JaldeniaNetworkIpPrivate ipV6;
    @SerializedName("ipDefaultStack")
    private short               ipDefaultStack;
    @SerializedName("wifi")
    private JaldeniaNetworkWifiPrivate wifi;
    @SerializedName("mobile")
    private JaldeniaNetworkMobilePrivate mobile;
    @SerializedName("duplexMode")
    private String              duplexMode;

    /**
     * Starts type at 2000 and typeSystem at 0, both link speeds at Long.MAX_VALUE and
     * ipDefaultStack at 0. It creates empty nested objects so toPublic can run on a fresh instance
     * without meeting a null sub-object; duplexMode is left null.
     */
    public JaldeniaNetworkPrivate()
    {
        this.type = 2000;
        this.typeSystem = 0;
        this.downLinkSpeed = Long.MAX_VALUE;
        this.upLinkSpeed = Long.MAX_VALUE;
        this.ipV4 = new JaldeniaNetworkIpPrivate();
        this.ipV6 = new JaldeniaNetworkIpPrivate();
        this.ipDefaultStack = 0;
        this.wifi = new JaldeniaNetworkWifiPrivate();
        this.mobile = new JaldeniaNetworkMobilePrivate();
    }

    /**
     * Deep-copies the four nested objects through their own copy constructors, so changes to the
     * copy's sub-objects do not reach nnp; duplexMode is a String and is passed on as the same
     * reference. A null nnp throws NullPointerException at its first getter.
     */
    public JaldeniaNetworkPrivate(JaldeniaNetworkPrivate nnp)
    {
        this.type = nnp.getType();
        this.typeSystem = nnp.getTypeSystem();
        this.downLinkSpeed = nnp.getDownLinkSpeed();
        this.upLinkSpeed = nnp.getUpLinkSpeed();
        this.duplexMode = nnp.getDuplexMode();
        this.ipV4 = new JaldeniaNetworkIpPrivate(nnp.getIpV4());
        this.ipV6 = new JaldeniaNetworkIpPrivate(nnp.getIpV6());
        this.ipDefaultStack = nnp.getIpDefaultStack();
        this.wifi = new JaldeniaNetworkWifiPrivate(nnp.getWifi());
        this.mobile = new JaldeniaNetworkMobilePrivate(nnp.getMobile());
    }

    public long getDownLinkSpeed()
    {
        return this.downLinkSpeed;
    }

    public String getDuplexMode()
    {
        return this.duplexMode;
    }

    public short getIpDefaultStack()
    {
        return this.ipDefaultStack;
    }

    /**
     * The nested getters return the live objects, not copies, so changing what they return changes
     * this snapshot.
     */
    public JaldeniaNetworkIpPrivate getIpV4()
    {
        return this.ipV4;
    }

    public JaldeniaNetworkIpPrivate getIpV6()
    {
        return this.ipV6;
    }

    public JaldeniaNetworkMobilePrivate getMobile()
    {
        return this.mobile;
    }

    public int getType()
    {
        return this.type;
    }

    public int getTypeSystem()
    {
        return this.typeSystem;
    }

    public long getUpLinkSpeed()
    {
        return this.upLinkSpeed;
    }

    public JaldeniaNetworkWifiPrivate getWifi()
    {
        return this.wifi;
    }

    public void setDownLinkSpeed(long downLinkSpeed)
    {
        this.downLinkSpeed = downLinkSpeed;
    }

    public void setDuplexMode(String duplexMode)
    {
        this.duplexMode = duplexMode;
    }

    public void setIpDefaultStack(short ipDefaultStack)
    {
        this.ipDefaultStack = ipDefaultStack;
    }

    /**
     * The nested setters store the given reference without copying and accept null; a null
     * sub-object set here makes toPublic throw NullPointerException when it calls toPublic on that
     * sub-object.
     */
    public void setIpV4(JaldeniaNetworkIpPrivate ipV4)
    {
        this.ipV4 = ipV4;
    }

    public void setIpV6(JaldeniaNetworkIpPrivate ipV6)
    {
        this.ipV6 = ipV6;
    }

    public void setMobile(JaldeniaNetworkMobilePrivate mobile)
    {
        this.mobile = mobile;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setTypeSystem(int typeSystem)
    {
        this.typeSystem = typeSystem;
    }

    public void setUpLinkSpeed(long upLinkSpeed)
    {
        this.upLinkSpeed = upLinkSpeed;
    }

    public void setWifi(JaldeniaNetworkWifiPrivate wifi)
    {
        this.wifi = wifi;
    }

    /**
     * Copies the scalar fields and converts each nested object with its own toPublic. For a
     * default instance, the result has type 2000, both speeds at 9223372036854775807 and a null
     * duplex mode.
     */
    public synchronized JaldeniaNetwork toPublic()
    {
        JaldeniaNetwork nn = new JaldeniaNetwork();

        nn.setType(this.getType());
        nn.setTypeSystem(this.getTypeSystem());
        nn.setDownLinkSpeed(this.getDownLinkSpeed());
        nn.setUpLinkSpeed(this.getUpLinkSpeed());
        nn.setDuplexMode(this.getDuplexMode());
        nn.setIpV4(this.getIpV4().toPublic());
        nn.setIpV6(this.getIpV6().toPublic());
        nn.setIpDefaultStack(this.getIpDefaultStack());
        nn.setWifi(this.getWifi().toPublic());
        nn.setMobile(this.getMobile().toPublic());

        return nn;
    }
}
