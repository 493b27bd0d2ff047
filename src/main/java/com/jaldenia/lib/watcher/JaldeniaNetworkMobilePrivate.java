/*
 * Holds one snapshot of mobile network state as Gson-mapped fields: ISP and SIM identifiers,
 * network operator codes, generation and technology labels, plus nested cell, signal and carrier
 * objects. The copy constructor builds a second private snapshot by copying the scalars and
 * constructing new nested objects from the source's. toPublic() builds a separate
 * JaldeniaNetworkMobile by calling toPublic() on each nested object. Cell and signal start
 * non-null and both paths dereference them without a check. Carriers may be null, and both paths
 * pass a null list through as null.
 */
package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson-mapped internal snapshot of the mobile network state. toPublic() turns it into the public
 * JaldeniaNetworkMobile.
 */
class JaldeniaNetworkMobilePrivate
{
    @SerializedName("ispId")
    private String ispId = null;

    @SerializedName("ispName")
    private String ispName = null;

    @SerializedName("simOperator")
    private String simOperator = null;

    /**
     * simId, simMcc and simMnc read 0 until something sets them, because this class has no other
     * marker for a missing value.
     */
    @SerializedName("simId")
    private int simId = 0;

    @SerializedName("simMcc")
    private int simMcc = 0;

    @SerializedName("simMnc")
    private int simMnc = 0;

    @SerializedName("cellularModem")
    private boolean cellularModem = false;

    @SerializedName("networkRoaming")
    private boolean networkRoaming = false;

    @SerializedName("networkOperator")
    private String networkOperator = null;

    @SerializedName("networkMcc")
    private int networkMcc = 0;

    @SerializedName("networkMnc")
    private int networkMnc = 0;

    @SerializedName("generation")
    private String generation = null;

    /**
     * There is no initializer, so Java's default of 0 applies, exactly as for nrFrequencyRange
     * below.
     */
    @SerializedName("generationShort")
    private int generationShort;

    @SerializedName("technology")
    private String technology = null;

    @SerializedName("technologyShort")
    private String technologyShort = null;

    /**
     * Starts as an empty cell object, so getCell() returns non-null on a fresh instance unless
     * setCell(null) or JSON data replaces it.
     */
    @SerializedName("cell")
    private JaldeniaNetworkMobileCellPrivate cell = new JaldeniaNetworkMobileCellPrivate();

    @SerializedName("duplexMode")
    private String duplexMode = null;

    @SerializedName("nrFrequencyRange")
    private int nrFrequencyRange;

    @SerializedName("signal")
    private JaldeniaNetworkMobileSignalPrivate signal = new JaldeniaNetworkMobileSignalPrivate();

    /**
     * Starts empty rather than null. Null is a separate state that the copy constructor and
     * toPublic() keep as null instead of turning it into an empty list.
     */
    @SerializedName("carriers")
    private List<JaldeniaNetworkMobileCarrierPrivate> carriers = new ArrayList<>();

    /**
     * Every field keeps its declared default. Gson can use this constructor and then fill in only
     * the keys present in the JSON.
     */
    public JaldeniaNetworkMobilePrivate()
    {
    }

    /**
     * other must be non-null, and other's cell and signal must be non-null, since both are handed
     * to copy constructors that read from them. Strings are copied by reference, which is enough
     * because Java strings are immutable.
     */
    public JaldeniaNetworkMobilePrivate(JaldeniaNetworkMobilePrivate other)
    {
        this.ispId = other.getIspId();
        this.ispName = other.getIspName();
        this.simOperator = other.getSimOperator();
        this.simId = other.getSimId();
        this.simMcc = other.getSimMcc();
        this.simMnc = other.getSimMnc();
        this.cellularModem = other.isCellularModem();
        this.networkRoaming = other.isNetworkRoaming();
        this.networkOperator = other.getNetworkOperator();
        this.networkMcc = other.getNetworkMcc();
        this.networkMnc = other.getNetworkMnc();
        this.generation = other.getGeneration();
        this.generationShort = other.getGenerationShort();
        this.technology = other.getTechnology();
        this.technologyShort = other.getTechnologyShort();
        this.ispId = other.getIspId();

        // New nested instances mean this copy never holds the same cell or signal object as other.
        // For the signal, that makes the copies fully separate because all its fields are
        // primitives.
        this.cell = new JaldeniaNetworkMobileCellPrivate(other.getCell());
        this.signal = new JaldeniaNetworkMobileSignalPrivate(other.getSignal());

        this.duplexMode = other.getDuplexMode();
        this.nrFrequencyRange = other.getNrFrequencyRange();

        // Here this.carriers is still the empty list from its initializer, so the loop appends one
        // new carrier per source entry, in order. For example, two source carriers give a
        // two-element list of fresh objects.
        if (other.getCarriers() != null)
        {
            for (int i = 0; i < other.getCarriers().size(); i++)
            {
                this.carriers.add(new JaldeniaNetworkMobileCarrierPrivate(other.getCarriers().get(i)));
            }
        }
        else
        {
            // A null source list stays null instead of the empty list, so a caller can still tell
            // "no list" from "no carriers".
            this.carriers = null;
        }
    }

    /**
     * Returns the live list, not a copy, so adding to or removing from it changes this snapshot
     * and what toPublic() later converts.
     */
    public List<JaldeniaNetworkMobileCarrierPrivate> getCarriers()
    {
        return carriers;
    }

    public JaldeniaNetworkMobileCellPrivate getCell()
    {
        return cell;
    }

    public String getDuplexMode()
    {
        return duplexMode;
    }

    public String getGeneration()
    {
        return generation;
    }

    public int getGenerationShort()
    {
        return generationShort;
    }

    public String getIspId()
    {
        return ispId;
    }

    public String getIspName()
    {
        return ispName;
    }

    public int getNetworkMcc()
    {
        return networkMcc;
    }

    public int getNetworkMnc()
    {
        return networkMnc;
    }

    public String getNetworkOperator()
    {
        return networkOperator;
    }

    public int getNrFrequencyRange()
    {
        return nrFrequencyRange;
    }

    public JaldeniaNetworkMobileSignalPrivate getSignal()
    {
        return signal;
    }

    public int getSimId()
    {
        return simId;
    }

    public int getSimMcc()
    {
        return simMcc;
    }

    public int getSimMnc()
    {
        return simMnc;
    }

    public String getSimOperator()
    {
        return simOperator;
    }

    public String getTechnology()
    {
        return technology;
    }

    public String getTechnologyShort()
    {
        return technologyShort;
    }

    public boolean isCellularModem()
    {
        return cellularModem;
    }

    public boolean isNetworkRoaming()
    {
        return networkRoaming;
    }

    public void setCarriers(List<JaldeniaNetworkMobileCarrierPrivate> carriers)
    {
        this.carriers = carriers;
    }

    /**
     * Stores the reference as given. A null cell makes toPublic() throw NullPointerException at
     * getCell().toPublic().
     */
    public void setCell(JaldeniaNetworkMobileCellPrivate cell)
    {
        this.cell = cell;
    }

    public void setCellularModem(boolean isCellularModem)
    {
        this.cellularModem = isCellularModem;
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

    public void setNetworkRoaming(boolean isNetworkRoaming)
    {
        this.networkRoaming = isNetworkRoaming;
    }

    public void setNrFrequencyRange(int nrFrequencyRange)
    {
        this.nrFrequencyRange = nrFrequencyRange;
    }

    /**
     * A null signal makes toPublic() throw NullPointerException, and so does the copy constructor,
     * because the signal copy constructor reads other's getters.
     */
    public void setSignal(JaldeniaNetworkMobileSignalPrivate signal)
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

    /**
     * Builds a new public object field by field. The nested cell, signal and carriers go through
     * their own toPublic(), so the result holds only public types and none of this object's
     * private instances.
     */
    public synchronized JaldeniaNetworkMobile toPublic()
    {
        JaldeniaNetworkMobile res = new JaldeniaNetworkMobile();

        res.setIspId(this.getIspId());
        res.setIspName(this.getIspName());
        res.setSimOperator(this.getSimOperator());
        res.setSimId(this.getSimId());
        res.setSimMcc(this.getSimMcc());
        res.setSimMnc(this.getSimMnc());
        res.setCellularModem(this.isCellularModem());
        res.setNetworkRoaming(this.isNetworkRoaming());
        res.setNetworkOperator(this.getNetworkOperator());
        res.setNetworkMcc(this.getNetworkMcc());
        res.setNetworkMnc(this.getNetworkMnc());
        res.setGeneration(this.getGeneration());
        res.setGenerationShort(this.getGenerationShort());
        res.setTechnology(this.getTechnology());
        res.setTechnologyShort(this.getTechnologyShort());

        res.setIspId(this.getIspId());

        res.setCell(this.getCell().toPublic());
        res.setSignal(this.getSignal().toPublic());

        res.setDuplexMode(this.getDuplexMode());
        res.setNrFrequencyRange(this.getNrFrequencyRange());

        // Null carriers map to null. Otherwise each entry is converted in order into a fresh
        // ArrayList, so an empty private list gives an empty public list.
        if (this.getCarriers() != null)
        {
            ArrayList<JaldeniaNetworkMobileCarrier> carriers = new ArrayList<JaldeniaNetworkMobileCarrier>();

            for (int i = 0; i < this.getCarriers().size(); i++)
                carriers.add(this.getCarriers().get(i).toPublic());

            res.setCarriers(carriers);
        }
        else
        {
            res.setCarriers(null);
        }

        return res;
    }
}
