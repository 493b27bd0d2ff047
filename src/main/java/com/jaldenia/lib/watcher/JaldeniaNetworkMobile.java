/*
 * Describes one SIM and the mobile network it is on as a Gson-mapped tree. Scalar SIM, network,
 * operator and technology fields sit beside a cell object, a signal object and a list of
 * per-carrier entries, each entry holding its own cell and signal. The no-arg constructor makes
 * cell, signal and carriers non-null, while the setters accept anything, including null. The copy
 * constructor builds new nested objects instead of sharing the source's, but the getters hand out
 * the live nested objects.
 */
package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class JaldeniaNetworkMobile
{
    @SerializedName("simId")
    private int simId;
    
    @SerializedName("simMcc")
    private int simMcc;
    
    @SerializedName("simMnc")
    private int simMnc;
    
    @SerializedName("cellularModem")
    private boolean cellularModem;
    
    @SerializedName("networkRoaming")
    private boolean networkRoaming;
    
    @SerializedName("networkMcc")
    private int networkMcc;
    
    @SerializedName("networkMnc")
    private int networkMnc;
    
    @SerializedName("cell")
    private JaldeniaNetworkMobileCell cell;
    
    @SerializedName("signal")
    private JaldeniaNetworkMobileSignal signal;
    
    @SerializedName("carriers")
    private List<JaldeniaNetworkMobileCarrier> carriers;
    
    @SerializedName("ispId")
    private String ispId;
    
    @SerializedName("ispName")
    private String ispName;
    
    @SerializedName("simOperator")
    private String simOperator;
    
    @SerializedName("networkOperator")
    private String networkOperator;
    
    @SerializedName("generation")
    private String generation;
    
    /**
     * Set independently of the string generation field; keeping the two consistent takes a call to
     * each setter.
     */
    @SerializedName("generationShort")
    private int generationShort;
    
    @SerializedName("technology")
    private String technology;
    
    @SerializedName("technologyShort")
    private String technologyShort;
    
    @SerializedName("duplexMode")
    private String duplexMode;
    
    @SerializedName("nrFrequencyRange")
    private int nrFrequencyRange;
    
    /**
     * Gson uses the no-arg constructor when one exists, so JSON that lacks cell, signal or
     * carriers still yields non-null defaults. The strings stay null, and generationShort and
     * nrFrequencyRange stay at 0 even though they are not assigned here.
     */
    public JaldeniaNetworkMobile()
    {
        this.simId = 0;
        this.simMcc = 0;
        this.simMnc = 0;
        this.cellularModem = false;
        this.networkRoaming = false;
        this.networkMcc = 0;
        this.networkMnc = 0;
        this.cell = new JaldeniaNetworkMobileCell();
        this.signal = new JaldeniaNetworkMobileSignal();
        this.carriers = new ArrayList<>();
    }
    
    /**
     * Sets the same defaults as the no-arg constructor, then overwrites every field from mobile;
     * only the empty carriers list is kept, and it is filled below. A null mobile, or a null cell
     * on mobile, throws NullPointerException, because the cell copy constructor reads from its
     * argument without a check.
     */
    public JaldeniaNetworkMobile(JaldeniaNetworkMobile mobile)
    {
        this.simId = 0;
        this.simMcc = 0;
        this.simMnc = 0;
        this.cellularModem = false;
        this.networkRoaming = false;
        this.networkMcc = 0;
        this.networkMnc = 0;
        this.cell = new JaldeniaNetworkMobileCell();
        this.signal = new JaldeniaNetworkMobileSignal();
        this.carriers = new ArrayList<>();
        
        this.ispId = mobile.getIspId();
        this.ispName = mobile.getIspName();
        this.simOperator = mobile.getSimOperator();
        this.simId = mobile.getSimId();
        this.simMcc = mobile.getSimMcc();
        this.simMnc = mobile.getSimMnc();
        this.cellularModem = mobile.isCellularModem();
        this.networkRoaming = mobile.isNetworkRoaming();
        this.networkOperator = mobile.getNetworkOperator();
        this.networkMcc = mobile.getNetworkMcc();
        this.networkMnc = mobile.getNetworkMnc();
        this.generation = mobile.getGeneration();
        this.generationShort = mobile.getGenerationShort();
        this.technology = mobile.getTechnology();
        this.technologyShort = mobile.getTechnologyShort();
        // New cell and signal objects are built instead of taking mobile's references. Setting
        // fields on this copy's cell therefore does not change the source's cell.
        this.cell = new JaldeniaNetworkMobileCell(mobile.getCell());
        this.signal = new JaldeniaNetworkMobileSignal(mobile.getSignal());
        this.duplexMode = mobile.getDuplexMode();
        this.nrFrequencyRange = mobile.getNrFrequencyRange();
        
        // A null list on the source stays null on the copy instead of becoming empty, so readers
        // of getCarriers() must handle both cases. An empty source list gives an empty list.
        if(mobile.getCarriers() != null)
        {
            for(int i=0; i<mobile.getCarriers().size(); i++)
            {
                // Each carrier is copied through its own copy constructor, which builds new cell
                // and signal objects in turn. A null element in the source list throws
                // NullPointerException. Example: a source with two carriers gives a copy whose
                // list holds two new carriers, in the same order.
                this.carriers.add(new JaldeniaNetworkMobileCarrier(mobile.getCarriers().get(i)));
            }
        }
        else
        {
            this.carriers = null;
        }
    }
    
    /**
     * Returns the live list, not a copy, so adding or removing entries through it changes this
     * object.
     */
    public List<JaldeniaNetworkMobileCarrier> getCarriers()
    {
        return this.carriers;
    }
    
    /**
     * Returns the stored cell itself, which is null if setCell(null) was called; edits to it
     * change this object.
     */
    @Deprecated
    public JaldeniaNetworkMobileCell getCell()
    {
        return this.cell;
    }
    
    public String getDuplexMode()
    {
        return this.duplexMode;
    }
    
    public String getGeneration()
    {
        return this.generation;
    }
    
    public int getGenerationShort()
    {
        return this.generationShort;
    }
    
    public String getIspId()
    {
        return this.ispId;
    }
    
    public String getIspName()
    {
        return this.ispName;
    }
    
    public int getNetworkMcc()
    {
        return this.networkMcc;
    }
    
    public int getNetworkMnc()
    {
        return this.networkMnc;
    }
    
    public String getNetworkOperator()
    {
        return this.networkOperator;
    }
    
    public int getNrFrequencyRange()
    {
        return this.nrFrequencyRange;
    }

    @Deprecated
    public JaldeniaNetworkMobileSignal getSignal()
    {
        return this.signal;
    }
    
    public int getSimId()
    {
        return this.simId;
    }

    public int getSimMcc()
    {
        return this.simMcc;
    }

    public int getSimMnc()
    {
        return this.simMnc;
    }

    public String getSimOperator()
    {
        return this.simOperator;
    }

    public String getTechnology()
    {
        return this.technology;
    }

    public String getTechnologyShort()
    {
        return this.technologyShort;
    }

    public boolean isCellularModem()
    {
        return this.cellularModem;
    }

    public boolean isNetworkRoaming()
    {
        return this.networkRoaming;
    }
    
    /**
     * Stores the caller's list by reference and accepts null. Later changes the caller makes to
     * that list show up here.
     */
    public void setCarriers(List<JaldeniaNetworkMobileCarrier> carriers)
    {
        this.carriers = carriers;
    }
    
    public void setCell(JaldeniaNetworkMobileCell cell)
    {
        this.cell = cell;
    }

    public void setCellularModem(boolean cellularModem)
    {
        this.cellularModem = cellularModem;
    }
    
    public void setDuplexMode(String duplexMode)
    {
        this.duplexMode = duplexMode;
    }

    public void setGeneration(String generation)
    {
        this.generation = generation;
    }
    
    public void setGenerationShort(int generationShort)
    {
        this.generationShort = generationShort;
    }

    public void setIspId(String ispId)
    {
        this.ispId = ispId;
    }

    public void setIspName(String ispName)
    {
        this.ispName = ispName;
    }
    
    public void setNetworkMcc(int networkMcc)
    {
        this.networkMcc = networkMcc;
    }
    
    public void setNetworkMnc(int networkMnc)
    {
        this.networkMnc = networkMnc;
    }

    public void setNetworkOperator(String networkOperator)
    {
        this.networkOperator = networkOperator;
    }
    
    public void setNetworkRoaming(boolean networkRoaming)
    {
        this.networkRoaming = networkRoaming;
    }

    public void setNrFrequencyRange(int nrFrequencyRange)
    {
        this.nrFrequencyRange = nrFrequencyRange;
    }
    
    public void setSignal(JaldeniaNetworkMobileSignal signal)
    {
        this.signal = signal;
    }

    public void setSimId(int simId)
    {
        this.simId = simId;
    }

    public void setSimMcc(int simMcc)
    {
        this.simMcc = simMcc;
    }

    public void setSimMnc(int simMnc)
    {
        this.simMnc = simMnc;
    }

    public void setSimOperator(String simOperator)
    {
        this.simOperator = simOperator;
    }

    public void setTechnology(String technology)
    {
        this.technology = technology;
    }

    public void setTechnologyShort(String technologyShort)
    {
        this.technologyShort = technologyShort;
    }
}
