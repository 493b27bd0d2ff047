/*
 * Holds the identifiers of one mobile cell, keyed for Gson by @SerializedName: base station,
 * channel number, cell id, area and controller codes, physical and scrambling codes, bandwidth and
 * a carrier aggregation string. Every numeric field starts at its type's MAX_VALUE rather than 0,
 * so a field never set reads as that value. The copy constructor copies all fourteen fields.
 */
package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

/**
 * An instance of JaldeniaWatcherCoverageMobileCell represent the result for passive and active pass
 */
public class JaldeniaWatcherCoverageMobileCell {
    /**
     * Integer.MAX_VALUE is the default for each int field here. A check for an unset identifier
     * must compare with it, because the setters accept 0 as an ordinary value.
     */
    @SerializedName("baseStationId")
    private int baseStationId = Integer.MAX_VALUE;
    @SerializedName("arfcn")
    private int arfcn = Integer.MAX_VALUE;
    /**
     * This is the only long identifier, so its default is Long.MAX_VALUE, not Integer.MAX_VALUE.
     * An unset cellId compared against Integer.MAX_VALUE would not match.
     */
    @SerializedName("cellId")
    private long cellId = Long.MAX_VALUE;
    @SerializedName("tac")
    private int tac = Integer.MAX_VALUE;
    @SerializedName("psc")
    private int psc = Integer.MAX_VALUE;
    @SerializedName("enb")
    private int enb = Integer.MAX_VALUE;
    @SerializedName("networkId")
    private int networkId = Integer.MAX_VALUE;
    @SerializedName("pci")
    private int pci = Integer.MAX_VALUE;
    @SerializedName("systemId")
    private int systemId = Integer.MAX_VALUE;
    /**
     * The only reference field here; it starts null instead of at a numeric sentinel.
     */
    @SerializedName("ca")
    private String ca;
    @SerializedName("cid")
    private int cid = Integer.MAX_VALUE;
    @SerializedName("rnc")
    private int rnc = Integer.MAX_VALUE;
    @SerializedName("lac")
    private int lac = Integer.MAX_VALUE;
    @SerializedName("bandwidth")
    private int bandwidth = Integer.MAX_VALUE;

    public JaldeniaWatcherCoverageMobileCell() {

    }

    /**
     * Copies all fourteen fields by value, and ca is a shared String, which cannot change. Passing
     * null throws NullPointerException at the first getter. A field added to the class must be
     * listed here, or copies keep its default.
     */
    public JaldeniaWatcherCoverageMobileCell(JaldeniaWatcherCoverageMobileCell cell) {
        this.cellId = cell.getCellId();
        this.cid = cell.getCid();
        this.rnc = cell.getRnc();
        this.enb = cell.getEnb();
        this.baseStationId = cell.getBaseStationId();
        this.networkId = cell.getNetworkId();
        this.systemId = cell.getSystemId();
        this.lac = cell.getLac();
        this.tac = cell.getTac();
        this.psc = cell.getPsc();
        this.pci = cell.getPci();
        this.arfcn = cell.getArfcn();
        this.bandwidth = cell.getBandwidth();
        this.ca = cell.getCa();
    }

    /**
     * Returns the absolute RF Channel Number of the cell.
     */
    public int getArfcn() {
        return arfcn;
    }

    public int getBandwidth() {
        return bandwidth;
    }

    public int getBaseStationId() {
        return baseStationId;
    }

    /**
     * Returns the carrier aggregation information
     */
    public String getCa() {
        return ca;
    }

    /**
     * Returns the cell id or base station id.
     */
    public long getCellId() {
        // Returns Long.MAX_VALUE on a cell whose cell id was never set.
        return cellId;
    }

    /**
     * Returns the GSM Cell Identity
     */
    public int getCid() {
        return cid;
    }

    /**
     * Returns the E-UTRAN NodeB identification.
     */
    public int getEnb() {
        return enb;
    }

    /**
     * Returns the Location Area Code
     */
    public int getLac() {
        return lac;
    }

    /**
     * Returns the Network Identifier
     */
    public int getNetworkId() {
        return networkId;
    }

    /**
     * Returns the Physical Cell Identifier
     */
    public int getPci() {
        return pci;
    }

    /**
     * Returns the Primary Scrambling Code
     */
    public int getPsc() {
        return psc;
    }

    /**
     * Returns the Radio Network Controller Code
     */
    public int getRnc() {
        return rnc;
    }

    /**
     * Returns the System Identification Number (SID)
     */
    public int getSystemId() {
        return systemId;
    }

    /**
     * Returns the Tracking Area Code
     */
    public int getTac() {
        return tac;
    }

    /**
     * The setters store values as given with no range check, so a caller can set Integer.MAX_VALUE
     * back and make a field look unset again.
     */
    public void setArfcn(int arfcn) {
        this.arfcn = arfcn;
    }

    public void setBandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
    }

    public void setBaseStationId(int baseStationId) {
        this.baseStationId = baseStationId;
    }

    public void setCa(String ca) {
        this.ca = ca;
    }

    public void setCellId(long cellId) {
        this.cellId = cellId;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setEnb(int enb) {
        this.enb = enb;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public void setPci(int pci) {
        this.pci = pci;
    }

    public void setPsc(int psc) {
        this.psc = psc;
    }

    public void setRnc(int rnc) {
        this.rnc = rnc;
    }

    public void setSystemId(int systemId) {
        this.systemId = systemId;
    }

    public void setTac(int tac) {
        this.tac = tac;
    }
}
