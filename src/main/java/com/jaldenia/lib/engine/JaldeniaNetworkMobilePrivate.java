/*
 * Holds the state of a mobile connection: SIM and network codes, roaming and modem flags, operator
 * and technology strings, a serving cell and signal, and a list of carriers. Gson fills it by the
 * serialized names, or callers use the setters; cell and signal start as empty objects and
 * carriers as an empty list. The copy constructor makes a copy whose cell, signal and carriers are
 * new objects. toPublic builds a new JaldeniaNetworkMobile, converting cell, signal and each
 * carrier with their own toPublic methods. A null carriers list stays null through both.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Internal mobile network state. toPublic converts it into a new JaldeniaNetworkMobile.
 */
class JaldeniaNetworkMobilePrivate
{

    /**
     * The SIM and network codes start at 0 and the flags at false, so a value missing from the
     * JSON reads as 0 or false.
     */
    @SerializedName("simId")
    private int simId = 0;
    public int getSimId() {
        return simId;
    }

    @SerializedName("simMcc")
    private int simMcc = 0;
    public int getSimMcc() {
        return simMcc;
    }

    @SerializedName("simMnc")
    private int simMnc = 0;
    public int getSimMnc() {
        return simMnc;
    }

    @SerializedName("cellularModem")
    private boolean cellularModem = false;
    public boolean isCellularModem() {
        return cellularModem;
    }


    @SerializedName("networkRoaming")
    private boolean networkRoaming = false;
    public boolean isNetworkRoaming() {
        return networkRoaming;
    }

    public void setSimId(int simId) {
        this.simId = simId;
    }

    public void setSimMcc(int simMcc) {
        this.simMcc = simMcc;
    }

    public void setSimMnc(int simMnc) {
        this.simMnc = simMnc;
    }

    public void setCellularModem(boolean cellularModem) {
        this.cellularModem = cellularModem;
    }

    public void setNetworkRoaming(boolean networkRoaming) {
        this.networkRoaming = networkRoaming;
    }

    public void setNetworkMcc(int networkMcc) {
        this.networkMcc = networkMcc;
    }

    public void setNetworkMnc(int networkMnc) {
        this.networkMnc = networkMnc;
    }

    public void setCell(JaldeniaNetworkMobileCellPrivate cell) {
        this.cell = cell;
    }

    public void setCarriers(List<JaldeniaNetworkMobileCarrierPrivate> carriers) {
        this.carriers = carriers;
    }

    public void setIspId(String ispId) {
        this.ispId = ispId;
    }

    public void setIspName(String ispName) {
        this.ispName = ispName;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

    public void setGeneration(String generation) {
        this.generation = generation;
    }

    public void setGenerationShort(int generationShort) {
        this.generationShort = generationShort;
    }

    public void setTechnology(String technology) {
        this.technology = technology;
    }

    public void setTechnologyShort(String technologyShort) {
        this.technologyShort = technologyShort;
    }

    public void setDebug(String debug) {
        this.debug = debug;
    }

    public void setSignal(JaldeniaNetworkMobileSignalPrivate signal) {
        this.signal = signal;
    }

    @SerializedName("networkMcc")
    private int networkMcc = 0;
    public int getNetworkMcc() {
        return networkMcc;
    }

    @SerializedName("networkMnc")
    private int networkMnc = 0;
    public int getNetworkMnc() {
        return networkMnc;
    }

    /**
     * Starts as a new empty cell, so getCell returns non-null unless setCell passes null; the copy
     * constructor and toPublic call into it without a null check.
     */
    @SerializedName("cell")
    private JaldeniaNetworkMobileCellPrivate cell = new JaldeniaNetworkMobileCellPrivate();
    public JaldeniaNetworkMobileCellPrivate getCell() {
        return cell;
    }

    /**
     * Starts as an empty ArrayList; the copy constructor appends to this initial list, so each
     * instance needs its own mutable list here.
     */
    @SerializedName("carriers")
    private List<JaldeniaNetworkMobileCarrierPrivate> carriers = new ArrayList<>();
    public List<JaldeniaNetworkMobileCarrierPrivate> getCarriers()
    {
        return carriers;
    }

    @SerializedName("ispId")
    private String ispId;
    public String getIspId() {
        return ispId;
    }

    @SerializedName("ispName")
    private String ispName;
    public String getIspName() {
        return ispName;
    }

    @SerializedName("simOperator")
    private String simOperator;
    public String getSimOperator() {
        return simOperator;
    }

    @SerializedName("networkOperator")
    private String networkOperator;
    public String getNetworkOperator() {
        return networkOperator;
    }

    @SerializedName("generation")
    private String generation;
    public String getGeneration() {
        return generation;
    }

    @SerializedName("generationShort")
    private int generationShort;
    public int getGenerationShort() {
        return generationShort;
    }

    @SerializedName("technology")
    private String technology;
    public String getTechnology() {
        return technology;
    }

    @SerializedName("technologyShort")
    private String technologyShort;
    public String getTechnologyShort() {
        return technologyShort;
    }

    @SerializedName("debug")
    private String debug;
    public String getDebug() {
        return debug;
    }

    @SerializedName("signal")
    private JaldeniaNetworkMobileSignalPrivate signal = new JaldeniaNetworkMobileSignalPrivate();
    public JaldeniaNetworkMobileSignalPrivate getSignal() {
        return signal;
    }

    @SerializedName("duplexMode")
    private String duplexMode;
    public String getDuplexMode() {
        return duplexMode;
    }

    public void setDuplexMode(String duplexMode) {
        this.duplexMode = duplexMode;
    }

    @SerializedName("nrFrequencyRange")
    private int nrFrequencyRange;
    public int getNrFrequencyRange() {
        return nrFrequencyRange;
    }

    public void setNrFrequencyRange(int nrFrequencyRange) {
        this.nrFrequencyRange = nrFrequencyRange;
    }

    public JaldeniaNetworkMobilePrivate()
    {

    }

    /**
     * Builds a copy whose cell, signal and each carrier are new objects made by their copy
     * constructors, so later changes to either object's cell, signal or carriers do not reach the
     * other. A null cell in the source throws NullPointerException from the cell copy constructor.
     */
    public JaldeniaNetworkMobilePrivate(JaldeniaNetworkMobilePrivate nnm)
    {
        ispId = nnm.getIspId();
        ispName = nnm.getIspName();
        simOperator = nnm.getSimOperator();
        simId = nnm.getSimId();
        simMcc = nnm.getSimMcc();
        simMnc = nnm.getSimMnc();
        cellularModem = nnm.isCellularModem();
        networkRoaming = nnm.isNetworkRoaming();
        networkOperator = nnm.getNetworkOperator();
        networkMcc = nnm.getNetworkMcc();
        networkMnc = nnm.getNetworkMnc();
        generation = nnm.getGeneration();
        generationShort = nnm.getGenerationShort();
        technology = nnm.getTechnology();
        technologyShort = nnm.getTechnologyShort();
        ispId = nnm.getIspId();
        cell = new JaldeniaNetworkMobileCellPrivate(nnm.getCell());
        signal = new JaldeniaNetworkMobileSignalPrivate(nnm.getSignal());
        debug = nnm.getDebug();
        duplexMode = nnm.getDuplexMode();
        nrFrequencyRange = nnm.getNrFrequencyRange();

        // Field initializers run before this body, so carriers here is the new empty list and the
        // loop fills it in source order; for a source list of two carriers, the copy ends with two
        // new carrier objects. A null source list sets the field to null instead.
        if (nnm.getCarriers() != null)
            for (int i=0;i<nnm.getCarriers().size();i++)
                carriers.add(new JaldeniaNetworkMobileCarrierPrivate(nnm.getCarriers().get(i)));
        else
            carriers = null;

    }

    /**
     * Holds this object's monitor while reading, which excludes other synchronized calls on the
     * same object, such as another toPublic; the plain setters do not take it.
     */
    public synchronized JaldeniaNetworkMobile toPublic()
    {
        JaldeniaNetworkMobile mobile = new JaldeniaNetworkMobile();

        mobile.setIspId(getIspId());
        mobile.setIspName(getIspName());
        mobile.setSimOperator(getSimOperator());
        mobile.setSimId(getSimId());
        mobile.setSimMcc(getSimMcc());
        mobile.setSimMnc(getSimMnc());
        mobile.setCellularModem(isCellularModem());
        mobile.setNetworkRoaming(isNetworkRoaming());
        mobile.setNetworkOperator(getNetworkOperator());
        mobile.setNetworkMcc(getNetworkMcc());
        mobile.setNetworkMnc(getNetworkMnc());
        mobile.setGeneration(getGeneration());
        mobile.setGenerationShort(getGenerationShort());
        mobile.setTechnology(getTechnology());
        mobile.setTechnologyShort(getTechnologyShort());
        mobile.setIspId(getIspId());
        // Throws NullPointerException if cell or signal was set to null; otherwise the result gets
        // new public objects built by their toPublic methods.
        mobile.setCell(getCell().toPublic());
        mobile.setSignal(getSignal().toPublic());
        mobile.setDuplexMode(getDuplexMode());
        mobile.setNrFrequencyRange(getNrFrequencyRange());

        // Each carrier is converted with its own toPublic into a new list in the same order, so
        // the result shares no carrier objects with this one; a null list gives null carriers, not
        // an empty list.
        if (getCarriers() != null)
        {
            List<JaldeniaNetworkMobileCarrier> list = new ArrayList<>();

            for (int i=0;i<getCarriers().size();i++)
                list.add(getCarriers().get(i).toPublic());

            mobile.setCarriers(list);
        }
        else
            mobile.setCarriers(null);

        return mobile;
    }

}
