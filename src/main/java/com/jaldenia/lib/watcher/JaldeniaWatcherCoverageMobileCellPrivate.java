/*
 * Holds one mobile cell's identifiers and radio parameters inside the package, in a form Gson maps
 * to and from JSON under the keys given in each SerializedName. Every numeric field starts at its
 * type's maximum value and ca starts as null, so a field that is never set, or whose key is absent
 * from the JSON, keeps that default. The copy constructor duplicates another instance through its
 * getters, and toPublic hands the same values to a new JaldeniaWatcherCoverageMobileCell for use
 * outside the package.
 */
package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

/**
 * This class contains the mobile cell coverage information
 */
class JaldeniaWatcherCoverageMobileCellPrivate {
    /**
     * cellId is the only long field, so its default is Long.MAX_VALUE rather than
     * Integer.MAX_VALUE, and toPublic passes it to setCellId unchanged.
     */
    @SerializedName("cellId")
    private long cellId = Long.MAX_VALUE;
    @SerializedName("cid")
    private int cid = Integer.MAX_VALUE;
    @SerializedName("rnc")
    private int rnc = Integer.MAX_VALUE;
    @SerializedName("enb")
    private int enb = Integer.MAX_VALUE;
    @SerializedName("baseStationId")
    private int baseStationId = Integer.MAX_VALUE;
    @SerializedName("networkId")
    private int networkId = Integer.MAX_VALUE;
    @SerializedName("systemId")
    private int systemId = Integer.MAX_VALUE;
    @SerializedName("lac")
    private int lac = Integer.MAX_VALUE;
    @SerializedName("tac")
    private int tac = Integer.MAX_VALUE;
    @SerializedName("psc")
    private int psc = Integer.MAX_VALUE;
    @SerializedName("pci")
    private int pci = Integer.MAX_VALUE;
    @SerializedName("arfcn")
    private int arfcn = Integer.MAX_VALUE;
    @SerializedName("bandwidth")
    private int bandwidth = Integer.MAX_VALUE;
    /**
     * ca has no initializer, so it stays null until setCa is called or the JSON supplies the key;
     * by default Gson also leaves it out of its output while it is null.
     */
    @SerializedName("ca")
    private String ca;

    /**
     * Gson can build instances through this no-argument constructor, so the field initializers run
     * and supply the defaults for keys the JSON lacks.
     */
    public JaldeniaWatcherCoverageMobileCellPrivate()
    {
    }

    /**
     * Copies every field of info through its getters; a null info throws NullPointerException, and
     * the ca String is shared rather than copied, which cannot cause later changes because String
     * is immutable.
     */
    public JaldeniaWatcherCoverageMobileCellPrivate(JaldeniaWatcherCoverageMobileCellPrivate info)
    {
        this.cellId = info.getCellId();
        this.cid = info.getCid();
        this.rnc = info.getRnc();
        this.enb = info.getEnb();
        this.baseStationId = info.getBaseStationId();
        this.networkId = info.getNetworkId();
        this.systemId = info.getSystemId();
        this.lac = info.getLac();
        this.tac = info.getTac();
        this.psc = info.getPsc();
        this.pci = info.getPci();
        this.arfcn = info.getArfcn();
        this.bandwidth = info.getBandwidth();
        this.ca = info.getCa();
    }

    public int getArfcn() {
        return arfcn;
    }

    public int getBandwidth() {
        return bandwidth;
    }

    public int getBaseStationId() {
        return baseStationId;
    }

    public String getCa() {
        return ca;
    }

    public long getCellId() {
        return cellId;
    }

    public int getCid() {
        return cid;
    }

    public int getEnb() {
        return enb;
    }

    public int getLac() {
        return lac;
    }

    public int getNetworkId() {
        return networkId;
    }

    public int getPci() {
        return pci;
    }

    public int getPsc() {
        return psc;
    }

    public int getRnc() {
        return rnc;
    }

    public int getSystemId() {
        return systemId;
    }

    public int getTac() {
        return tac;
    }

    public void setArfcn(int arfcn) {
        this.arfcn = arfcn;
    }

    public void setBandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
    }

    public void setBaseStationId(int baseStationId) {
        this.baseStationId = baseStationId;
    }

    public void setCa(String mCa) {
        this.ca = mCa;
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

    /**
     * Each call returns a new object filled by value, so later setter calls here do not reach
     * cells already returned, and holding this object's monitor makes two toPublic calls on one
     * instance run one at a time. A field added to this class has to be added here, to the copy
     * constructor and to the public class, or it is dropped on conversion.
     */
    public synchronized JaldeniaWatcherCoverageMobileCell toPublic()
    {
        JaldeniaWatcherCoverageMobileCell cell = new JaldeniaWatcherCoverageMobileCell();
        cell.setCellId(cellId);
        cell.setCid(cid);
        cell.setRnc(rnc);
        cell.setEnb(enb);
        cell.setBaseStationId(baseStationId);
        cell.setNetworkId(networkId);
        cell.setSystemId(systemId);
        cell.setLac(lac);
        cell.setTac(tac);
        cell.setPsc(psc);
        cell.setPci(pci);
        cell.setArfcn(arfcn);
        cell.setBandwidth(bandwidth);
        cell.setCa(ca);
        return cell;
    }
}
