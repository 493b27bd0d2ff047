/*
 * Mirrors the exported cell type field for field on the package side, with the same Gson keys and
 * the same Integer.MAX_VALUE starting values for its five ints. The package-side carrier holds one
 * of these. toPublic() copies it into a new exported cell, and the copy constructor clones it
 * within the package. A field added here must also be added to the exported cell, to both copy
 * constructors and to toPublic(), or it will not reach the exported object.
 */
package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

class JaldeniaNetworkMobileCellPrivate
{
    @SerializedName("arfcn")
    private int arfcn;
    
    @SerializedName("rnc")
    private int rnc;
    
    @SerializedName("enb")
    private int enb;
    
    @SerializedName("cid")
    private int cid;
    
    @SerializedName("bandwidth")
    private int bandwidth;
    
    @SerializedName("cellId")
    private String cellId;
    
    @SerializedName("baseStationId")
    private String baseStationId;
    
    @SerializedName("networkId")
    private String networkId;
    
    @SerializedName("lac")
    private String lac;
    
    @SerializedName("tac")
    private String tac;
    
    @SerializedName("psc")
    private String psc;
    
    @SerializedName("pci")
    private String pci;
    
    @SerializedName("systemId")
    private String systemId;
    
    @SerializedName("ca")
    private String ca;
    
    /**
     * Uses the same defaults as the exported cell. A value left unset here therefore arrives in
     * the exported cell as Integer.MAX_VALUE, just as if the cell had been built there directly.
     */
    public JaldeniaNetworkMobileCellPrivate()
    {
        this.arfcn = Integer.MAX_VALUE;
        this.rnc = Integer.MAX_VALUE;
        this.enb = Integer.MAX_VALUE;
        this.cid = Integer.MAX_VALUE;
        this.bandwidth = Integer.MAX_VALUE;
    }
    
    /**
     * Copies every field from nnmcp with no defaults applied; a null nnmcp throws
     * NullPointerException at the first getter.
     */
    public JaldeniaNetworkMobileCellPrivate(JaldeniaNetworkMobileCellPrivate nnmcp)
    {
        this.cellId = nnmcp.getCellId();
        this.baseStationId = nnmcp.getBaseStationId();
        this.networkId = nnmcp.getNetworkId();
        this.lac = nnmcp.getLac();
        this.tac = nnmcp.getTac();
        this.psc = nnmcp.getPsc();
        this.pci = nnmcp.getPci();
        this.systemId = nnmcp.getSystemId();
        this.arfcn = nnmcp.getArfcn();
        this.rnc = nnmcp.getRnc();
        this.enb = nnmcp.getEnb();
        this.cid = nnmcp.getCid();
        this.bandwidth = nnmcp.getBandwidth();
        this.ca = nnmcp.getCa();
    }
    
    public int getArfcn() {
        return this.arfcn;
    }
    
    public int getBandwidth() {
        return this.bandwidth;
    }
    
    public String getBaseStationId() {
        return this.baseStationId;
    }
    
    public String getCa() {
        return this.ca;
    }
    
    public String getCellId() {
        return this.cellId;
    }
    
    public int getCid() {
        return this.cid;
    }
    
    public int getEnb() {
        return this.enb;
    }
    
    public String getLac() {
        return this.lac;
    }
    
    public String getNetworkId() {
        return this.networkId;
    }
    
    public String getPci() {
        return this.pci;
    }
    
    public String getPsc() {
        return this.psc;
    }
    
    public int getRnc() {
        return this.rnc;
    }
    
    public String getSystemId() {
        return this.systemId;
    }
    
    public String getTac() {
        return this.tac;
    }
    
    /**
     * Accepts any int, including Integer.MAX_VALUE, which makes the field read the same as one
     * never assigned.
     */
    public void setArfcn(int arfcn) {
        this.arfcn = arfcn;
    }
    
    public void setBandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
    }
    
    public void setBaseStationId(String baseStationId) {
        this.baseStationId = baseStationId;
    }
    
    public void setCa(String ca) {
        this.ca = ca;
    }
    
    public void setCellId(String cellId) {
        this.cellId = cellId;
    }
    
    public void setCid(int cid) {
        this.cid = cid;
    }
    
    public void setEnb(int enb) {
        this.enb = enb;
    }
    
    public void setLac(String lac) {
        this.lac = lac;
    }
    
    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }
    
    public void setPci(String pci) {
        this.pci = pci;
    }
    
    public void setPsc(String psc) {
        this.psc = psc;
    }
    
    public void setRnc(int rnc) {
        this.rnc = rnc;
    }
    
    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }
    
    public void setTac(String tac) {
        this.tac = tac;
    }
    
    /**
     * The monitor guards only against other synchronized calls on this cell, since the accessors
     * take no lock. The new exported cell first gets its own MAX_VALUE defaults from its
     * constructor, then all fourteen fields are overwritten, so none of those defaults survive by
     * accident. For example, arfcn 1300 here becomes 1300 there, and an arfcn still at
     * Integer.MAX_VALUE stays Integer.MAX_VALUE.
     */
    public synchronized JaldeniaNetworkMobileCell toPublic()
    {
        JaldeniaNetworkMobileCell result = new JaldeniaNetworkMobileCell();

        // String identifiers pass across by reference, and nulls stay null.
        result.setCellId(this.getCellId());
        result.setBaseStationId(this.getBaseStationId());
        result.setNetworkId(this.getNetworkId());
        result.setLac(this.getLac());
        result.setTac(this.getTac());
        result.setPsc(this.getPsc());
        result.setPci(this.getPci());
        result.setSystemId(this.getSystemId());
        result.setArfcn(this.getArfcn());
        result.setRnc(this.getRnc());
        result.setEnb(this.getEnb());
        result.setCid(this.getCid());
        result.setBandwidth(this.getBandwidth());
        result.setCa(this.getCa());

        return result;
    }
}
