/*
 * Holds the identifiers and radio figures of one cell as Gson-mapped fields, five ints and nine
 * strings, with plain accessors and a copy constructor. Instances serve as the cell of a mobile
 * network reading and of each carrier entry. The package-side cell's toPublic() also produces
 * them.
 */
package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

public class JaldeniaNetworkMobileCell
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
    
    /**
     * Unlike the five int fields, these identifiers are plain strings with no default. They stay
     * null until set, and no numeric check is applied to them.
     */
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
     * The five int fields start at Integer.MAX_VALUE rather than 0, and every copy path carries
     * that value through unchanged. Code reading them must compare against Integer.MAX_VALUE, not
     * 0, to tell a field that was never assigned. The string fields start null.
     */
    public JaldeniaNetworkMobileCell()
    {
        this.arfcn = Integer.MAX_VALUE;
        this.rnc = Integer.MAX_VALUE;
        this.enb = Integer.MAX_VALUE;
        this.cid = Integer.MAX_VALUE;
        this.bandwidth = Integer.MAX_VALUE;
    }
    
    /**
     * Assigns all fourteen fields from cell with no defaults applied, so a MAX_VALUE field in the
     * source stays MAX_VALUE here. Strings are shared, which is harmless since they are immutable.
     * A null cell throws NullPointerException at the first getter call.
     */
    public JaldeniaNetworkMobileCell(JaldeniaNetworkMobileCell cell)
    {
        this.cellId = cell.getCellId();
        this.baseStationId = cell.getBaseStationId();
        this.networkId = cell.getNetworkId();
        this.lac = cell.getLac();
        this.tac = cell.getTac();
        this.psc = cell.getPsc();
        this.pci = cell.getPci();
        this.systemId = cell.getSystemId();
        this.arfcn = cell.getArfcn();
        this.rnc = cell.getRnc();
        this.enb = cell.getEnb();
        this.cid = cell.getCid();
        this.bandwidth = cell.getBandwidth();
        this.ca = cell.getCa();
    }
    
    public int getArfcn()
    {
        return this.arfcn;
    }
    
    public int getBandwidth()
    {
        return this.bandwidth;
    }
    
    public String getBaseStationId()
    {
        return this.baseStationId;
    }
    
    public String getCa()
    {
        return this.ca;
    }

    public String getCellId()
    {
        return this.cellId;
    }
    
    public int getCid()
    {
        return this.cid;
    }
    
    public int getEnb()
    {
        return this.enb;
    }
    
    public String getLac()
    {
        return this.lac;
    }
    
    public String getNetworkId()
    {
        return this.networkId;
    }
    
    public String getPci()
    {
        return this.pci;
    }
    
    public String getPsc()
    {
        return this.psc;
    }
    
    public int getRnc()
    {
        return this.rnc;
    }
    
    public String getSystemId()
    {
        return this.systemId;
    }
    
    public String getTac()
    {
        return this.tac;
    }
    
    /**
     * No range check is made: any int is stored, including negative numbers and Integer.MAX_VALUE.
     */
    public void setArfcn(int arfcn)
    {
        this.arfcn = arfcn;
    }

    public void setBandwidth(int bandwidth)
    {
        this.bandwidth = bandwidth;
    }

    public void setBaseStationId(String baseStationId)
    {
        this.baseStationId = baseStationId;
    }
    
    public void setCa(String ca)
    {
        this.ca = ca;
    }
    
    public void setCellId(String cellId)
    {
        this.cellId = cellId;
    }
    
    public void setCid(int cid)
    {
        this.cid = cid;
    }
    
    public void setEnb(int enb)
    {
        this.enb = enb;
    }
    
    public void setLac(String lac)
    {
        this.lac = lac;
    }
    
    public void setNetworkId(String networkId)
    {
        this.networkId = networkId;
    }
    
    public void setPci(String pci)
    {
        this.pci = pci;
    }
    
    public void setPsc(String psc)
    {
        this.psc = psc;
    }
    
    public void setRnc(int rnc)
    {
        this.rnc = rnc;
    }
    
    public void setSystemId(String systemId)
    {
        this.systemId = systemId;
    }
    
    public void setTac(String tac)
    {
        this.tac = tac;
    }
}
