/*
 * Describes the mobile side of a connection: SIM and network codes, roaming and modem flags,
 * operator and ISP names, generation and technology labels, duplex mode, nrFrequencyRange, a cell,
 * a signal and a list of carriers, all mapped by Gson to JSON keys of the same names. The no-arg
 * constructor gives zero codes, false flags, new empty cell and signal objects, an empty carrier
 * list, and null strings. The copy constructor builds new cell, signal and carrier objects from
 * the source, so the copy holds its own nested objects. The plain setters and getters pass
 * references as they are.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class JaldeniaNetworkMobile {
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

    public JaldeniaNetworkMobile() {
        // Gson uses this constructor when reading JSON, so keys missing from the JSON keep these
        // values. generationShort and nrFrequencyRange are not assigned here and start at Java's
        // default of 0.
        this.simId = 0;
        this.simMcc = 0;
        this.simMnc = 0;
        this.cellularModem = false;
        this.networkRoaming = false;
        this.networkMcc = 0;
        this.networkMnc = 0;
        this.cell = new JaldeniaNetworkMobileCell();
        this.signal = new JaldeniaNetworkMobileSignal();
        carriers = new ArrayList<>();
    }

    public JaldeniaNetworkMobile(JaldeniaNetworkMobile another) {
        simId = 0;
        simMcc = 0;
        simMnc = 0;
        cellularModem = false;
        networkRoaming = false;
        networkMcc = 0;
        networkMnc = 0;
        cell = new JaldeniaNetworkMobileCell();
        signal = new JaldeniaNetworkMobileSignal();
        // The carrier loop further down appends to this list, so it must be a fresh empty list
        // before anything is copied.
        carriers = new ArrayList<>();
        
        // Strings and primitives are copied as they are; String is immutable, so the copy stays
        // independent in these fields.
        ispId = another.getIspId();
        ispName = another.getIspName();
        simOperator = another.getSimOperator();
        simId = another.getSimId();
        simMcc = another.getSimMcc();
        simMnc = another.getSimMnc();
        cellularModem = another.isCellularModem();
        networkRoaming = another.isNetworkRoaming();
        networkOperator = another.getNetworkOperator();
        networkMcc = another.getNetworkMcc();
        networkMnc = another.getNetworkMnc();
        generation = another.getGeneration();
        generationShort = another.getGenerationShort();
        technology = another.getTechnology();
        technologyShort = another.getTechnologyShort();
        // Cell and signal are rebuilt through their own copy constructors, so this object ends up
        // with its own cell and signal instances instead of the source's.
        cell = new JaldeniaNetworkMobileCell(another.getCell());
        signal = new JaldeniaNetworkMobileSignal(another.getSignal());
        duplexMode = another.getDuplexMode();
        nrFrequencyRange = another.getNrFrequencyRange();

        // A null carrier list in the source stays null, and an empty one gives an empty list.
        // Otherwise each carrier is copied in order: a source with two carriers yields a new list
        // holding two new JaldeniaNetworkMobileCarrier objects in the same positions.
        if (another.getCarriers() != null) {
            for (int i = 0; i < another.getCarriers().size(); i++) {
                carriers.add(new JaldeniaNetworkMobileCarrier(another.getCarriers().get(i)));
            }
        }else{
            carriers = null;
        }
    }

    /**
     * Returns the live list, which is null after copying a source whose list was null or after
     * setCarriers(null), so callers must check before iterating.
     */
    public List<JaldeniaNetworkMobileCarrier> getCarriers() { return this.carriers; }
    
    /**
     * Returns the stored cell itself; the copy constructor reads it through this getter to build
     * its own cell.
     */
    @Deprecated
    public JaldeniaNetworkMobileCell getCell() {
        return this.cell;
    }

    public String getDuplexMode() {
        return this.duplexMode;
    }

    public String getGeneration() {
        return this.generation;
    }

    public int getGenerationShort() {
        return this.generationShort;
    }

    public String getIspId() {
        return this.ispId;
    }

    public String getIspName() {
        return this.ispName;
    }

    public int getNetworkMcc() {
        return this.networkMcc;
    }

    public int getNetworkMnc() {
        return this.networkMnc;
    }

    public String getNetworkOperator() {
        return this.networkOperator;
    }

    public int getNrFrequencyRange() {
        return this.nrFrequencyRange;
    }

    /**
     * Returns the stored signal itself; the copy constructor reads it through this getter to build
     * its own signal.
     */
    @Deprecated
    public JaldeniaNetworkMobileSignal getSignal() {
        return this.signal;
    }

    public int getSimId() {
        return this.simId;
    }

    public int getSimMcc() {
        return this.simMcc;
    }

    public int getSimMnc() {
        return this.simMnc;
    }

    public String getSimOperator() {
        return this.simOperator;
    }

    public String getTechnology() {
        return this.technology;
    }

    public String getTechnologyShort() {
        return this.technologyShort;
    }

    public boolean isCellularModem() {
        return this.cellularModem;
    }

    public boolean isNetworkRoaming() {
        return this.networkRoaming;
    }

    /**
     * Stores the given list itself, not a copy. Null is accepted, and the copy constructor carries
     * it over as null.
     */
    public void setCarriers(List<JaldeniaNetworkMobileCarrier> carriers) { this.carriers = carriers; }

    public void setCell(JaldeniaNetworkMobileCell cell) {
        this.cell = cell;
    }

    public void setCellularModem(boolean cellularModem) {
        this.cellularModem = cellularModem;
    }

    public void setDuplexMode(String duplexMode) {
        this.duplexMode = duplexMode;
    }

    public void setGeneration(String generation) {
        this.generation = generation;
    }

    public void setGenerationShort(int generationShort) {
        this.generationShort = generationShort;
    }

    public void setIspId(String ispId) {
        this.ispId = ispId;
    }

    public void setIspName(String ispName) {
        this.ispName = ispName;
    }

    public void setNetworkMcc(int networkMcc) {
        this.networkMcc = networkMcc;
    }

    public void setNetworkMnc(int networkMnc) {
        this.networkMnc = networkMnc;
    }

    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

    public void setNetworkRoaming(boolean networkRoaming) {
        this.networkRoaming = networkRoaming;
    }

    public void setNrFrequencyRange(int nrFrequencyRange) {
        this.nrFrequencyRange = nrFrequencyRange;
    }

    /**
     * Stores the given signal object itself; only the copy constructor makes a separate signal
     * object.
     */
    public void setSignal(JaldeniaNetworkMobileSignal signal) {
        this.signal = signal;
    }

    /**
     * No range check is made on SIM or network codes, so any int, including negatives, is stored
     * as given.
     */
    public void setSimId(int simId) {
        this.simId = simId;
    }

    public void setSimMcc(int simMcc) {
        this.simMcc = simMcc;
    }

    public void setSimMnc(int simMnc) {
        this.simMnc = simMnc;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    public void setTechnology(String technology) {
        this.technology = technology;
    }

    public void setTechnologyShort(String technologyShort) {
        this.technologyShort = technologyShort;
    }
}
