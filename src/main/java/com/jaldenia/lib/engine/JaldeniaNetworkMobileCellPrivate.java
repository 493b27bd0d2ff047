/*
 * Holds the identifiers and numeric values of one mobile cell, with the string identifiers
 * starting null and the int values starting at Integer.MAX_VALUE. Gson fills it by the serialized
 * names, or callers use the setters. The copy constructor makes a separate copy, and toPublic
 * copies every field, in the same order, into a new JaldeniaNetworkMobileCell. The class keeps no
 * other state, so copying its fourteen fields is the whole conversion.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Internal counterpart of JaldeniaNetworkMobileCell with the same fields, JSON names and
 * Integer.MAX_VALUE defaults. toPublic converts it.
 */
class JaldeniaNetworkMobileCellPrivate
{

    @SerializedName("cellId")
    private String cellId;

    public String getCellId() {
        return cellId;
    }

    @SerializedName("baseStationId")
    private String baseStationId;
    public String getBaseStationId() {
        return baseStationId;
    }

    @SerializedName("networkId")
    private String networkId;
    public String getNetworkId() {
        return networkId;
    }

    @SerializedName("lac")
    private String lac;
    public String getLac() {
        return lac;
    }

    @SerializedName("tac")
    private String tac;
    public String getTac() {
        return tac;
    }

    @SerializedName("psc")
    private String psc;
    public String getPsc() {
        return psc;
    }

    @SerializedName("pci")
    private String pci;
    public String getPci() {
        return pci;
    }

    @SerializedName("systemId")
    private String systemId;
    public String getSystemId() {
        return systemId;
    }

    /**
     * Starts at Integer.MAX_VALUE, as rnc, enb, cid and bandwidth do, so a cell never given this
     * value by JSON or a setter holds Integer.MAX_VALUE, not 0; Gson uses the no-argument
     * constructor, so this default survives a missing JSON key.
     */
    @SerializedName("arfcn")
    private int arfcn = Integer.MAX_VALUE;
    public int getArfcn() {
        return arfcn;
    }

    @SerializedName("rnc")
    private int rnc = Integer.MAX_VALUE;
    public int getRnc() {
        return rnc;
    }

    @SerializedName("enb")
    private int enb = Integer.MAX_VALUE;
    public int getEnb() {
        return enb;
    }

    @SerializedName("cid")
    private int cid = Integer.MAX_VALUE;
    public int getCid() {
        return cid;
    }

    @SerializedName("bandwidth")
    private int bandwidth = Integer.MAX_VALUE;
    public int getBandwidth() {
        return bandwidth;
    }

    @SerializedName("ca")
    private String ca;
    public String getCa() {
        return ca;
    }

    /**
     * Leaves every field at its declared default: null for the strings and Integer.MAX_VALUE for
     * the ints.
     */
    public JaldeniaNetworkMobileCellPrivate()
    {

    }

    /**
     * Copies all fourteen fields; sharing the String references is enough because strings are
     * immutable, so the copy and the source change independently. A null source throws
     * NullPointerException at the first getter.
     */
    public JaldeniaNetworkMobileCellPrivate(JaldeniaNetworkMobileCellPrivate nnmc)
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

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setBaseStationId(String baseStationId) {
        this.baseStationId = baseStationId;
    }


    /**
     * Builds a new public cell with every field copied, so later changes to this object do not
     * reach the result. A field added to this class must also be added here, to the copy
     * constructor and to JaldeniaNetworkMobileCell.
     */
    public synchronized JaldeniaNetworkMobileCell toPublic()
    {
        // The public cell also starts its ints at Integer.MAX_VALUE, but each setter below
        // overwrites them, so the result mirrors this object's values, including the ones still at
        // their default.
        JaldeniaNetworkMobileCell cell = new JaldeniaNetworkMobileCell();

        cell.setCellId(getCellId());
        cell.setBaseStationId(getBaseStationId());
        cell.setNetworkId(getNetworkId());
        cell.setLac(getLac());
        cell.setTac(getTac());
        cell.setPsc(getPsc());
        cell.setPci(getPci());
        cell.setSystemId(getSystemId());
        cell.setArfcn(getArfcn());
        cell.setRnc(getRnc());
        cell.setEnb(getEnb());
        cell.setCid(getCid());
        cell.setBandwidth(getBandwidth());
        cell.setCa(getCa());

        return cell;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }

    public void setTac(String tac) {
        this.tac = tac;
    }

    public void setPsc(String psc) {
        this.psc = psc;
    }

    public void setPci(String pci) {
        this.pci = pci;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public void setArfcn(int arfcn) {
        this.arfcn = arfcn;
    }

    public void setRnc(int rnc) {
        this.rnc = rnc;
    }

    public void setEnb(int enb) {
        this.enb = enb;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setBandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
    }

    public void setCa(String ca) {
        this.ca = ca;
    }

}
