package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Contains information about the cell
 */
public class JaldeniaNetworkMobileCell
{

    /**
     * Cell ID
     */
    @SerializedName("cellId")
    private String cellId;

    /**
     * Base station ID
     */
    @SerializedName("baseStationId")
    private String baseStationId;

    /**
     * Network ID
     */
    @SerializedName("networkId")
    private String networkId;

    /**
     * LAC value
     */
    @SerializedName("lac")
    private String lac;

    /**
     * TAC value
     */
    @SerializedName("tac")
    private String tac;

    /**
     * PSC value
     */
    @SerializedName("psc")
    private String psc;

    /**
     * PCI value
     */
    @SerializedName("pci")
    private String pci;

    /**
     * System ID
     */
    @SerializedName("systemId")
    private String systemId;

    /**
     * ARFCN value
     */
    @SerializedName("arfcn")
    private int arfcn = Integer.MAX_VALUE;

    /**
     * RNC value
     */
    @SerializedName("rnc")
    private int rnc = Integer.MAX_VALUE;

    /**
     * ENB value
     */
    @SerializedName("enb")
    private int enb = Integer.MAX_VALUE;

    /**
     * CID value
     */
    @SerializedName("cid")
    private int cid = Integer.MAX_VALUE;

    /**
     * Cell bandwidth value
     */
    @SerializedName("bandwidth")
    private int bandwidth = Integer.MAX_VALUE;

    /**
     * CA value
     */
    @SerializedName("ca")
    private String ca;

    /**
     * Left empty so Gson can use it. The int fields then keep their Integer.MAX_VALUE initializers
     * when a key is missing from the JSON, and the String fields stay null. An unset arfcn, rnc,
     * enb, cid or bandwidth reads as Integer.MAX_VALUE, not 0, so check for it before doing
     * arithmetic. Adding 5 to an unset bandwidth overflows to -2147483644.
     */
    public JaldeniaNetworkMobileCell()
    {
        // Empty on purpose
    }

    /**
     * Copies all fourteen fields one by one. The Strings are shared, which immutability allows,
     * and unset ints stay Integer.MAX_VALUE in the copy. nnmc must not be null.
     */
    public JaldeniaNetworkMobileCell(JaldeniaNetworkMobileCell nnmc)
    {
        cellId = nnmc.getCellId();
        baseStationId = nnmc.getBaseStationId();
        networkId = nnmc.getNetworkId();
        lac = nnmc.getLac();
        tac = nnmc.getTac();
        psc = nnmc.getPsc();
        pci = nnmc.getPci();
        systemId = nnmc.getSystemId();
        arfcn = nnmc.getArfcn();
        rnc = nnmc.getRnc();
        enb = nnmc.getEnb();
        cid = nnmc.getCid();
        bandwidth = nnmc.getBandwidth();
        ca = nnmc.getCa();
    }

    /**
     * Getter for arfcn
     */
    public int getArfcn() {
        // Integer.MAX_VALUE when never set, the same as for rnc, enb, cid and bandwidth.
        return arfcn;
    }

    /**
     * Getter for bandwidth
     */
    public int getBandwidth() {
        return bandwidth;
    }

    /**
     * Getter for baseStationId
     */
    public String getBaseStationId() {
        return baseStationId;
    }

    /**
     * Getter for ca
     */
    public String getCa() {
        return ca;
    }

    /**
     * Getter for cellId
     */
    public String getCellId() {
        return cellId;
    }

    /**
     * Getter for cid
     */
    public int getCid() {
        return cid;
    }

    /**
     * Getter for enb
     */
    public int getEnb() {
        return enb;
    }

    /**
     * Getter for lac
     */
    public String getLac() {
        return lac;
    }

    /**
     * Getter for networkId
     */
    public String getNetworkId() {
        return networkId;
    }

    /**
     * Getter for pci
     */
    public String getPci() {
        return pci;
    }

    /**
     * Getter for psc
     */
    public String getPsc() {
        return psc;
    }

    /**
     * Getter for rnc
     */
    public int getRnc() {
        return rnc;
    }

    /**
     * Getter for system id
     */
    public String getSystemId() {
        return systemId;
    }

    /**
     * Getter for tac
     */
    public String getTac() {
        return tac;
    }

    /**
     * Setter for arfcn
     */
    public void setArfcn(int arfcn) {
        // Passing Integer.MAX_VALUE puts the field back to its unset default.
        this.arfcn = arfcn;
    }

    /**
     * Setter for bandwidth
     */
    public void setBandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
    }

    /**
     * Setter for baseStationId
     */
    public void setBaseStationId(String baseStationId) {
        this.baseStationId = baseStationId;
    }

    /**
     * Setter for ca
     */
    public void setCa(String ca) {
        this.ca = ca;
    }

    /**
     * Setter for cellId
     */
    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    /**
     * Setter for cid
     */
    public void setCid(int cid) {
        this.cid = cid;
    }

    /**
     * Setter for enb
     */
    public void setEnb(int enb) {
        this.enb = enb;
    }

    /**
     * Setter for lac
     */
    public void setLac(String lac) {
        this.lac = lac;
    }

    /**
     * Setter for networkId
     */
    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    /**
     * Setter for pci
     */
    public void setPci(String pci) {
        this.pci = pci;
    }

    /**
     * Setter for psc
     */
    public void setPsc(String psc) {
        this.psc = psc;
    }

    /**
     * Setter for rnc
     */
    public void setRnc(int rnc) {
        this.rnc = rnc;
    }

    /**
     * Setter for systemId
     */
    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    /**
     * Setter for tac
     */
    public void setTac(String tac) {
        this.tac = tac;
    }
}
