/*
 * Holds one carrier's registration flag, status, mode, generation and its private cell and signal,
 * filled through the Gson field names or the setters. The copy constructor and cloneList produce
 * copies with new cell and signal objects. toPublic turns the carrier into a new public
 * JaldeniaNetworkMobileCarrier, converting the cell and signal with their own toPublic methods.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Internal counterpart of JaldeniaNetworkMobileCarrier that holds the cell and signal in their
 * private forms. toPublic converts it.
 */
class JaldeniaNetworkMobileCarrierPrivate
{
    @SerializedName("registered")
    private boolean registered;

    public boolean isRegistered() {
        return registered;
    }

    @SerializedName("status")
    private int status;

    @SerializedName("mode")
    private String mode;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    @SerializedName("generation")
    private int generation;

    @SerializedName("cell")
    private JaldeniaNetworkMobileCellPrivate cell;

    @SerializedName("signal")
    private JaldeniaNetworkMobileSignalPrivate signal;

    /**
     * Starts cell and signal as new empty objects, so getCell and getSignal return non-null until
     * a setter replaces them; toPublic and the copy constructor call into both without a null
     * check.
     */
    public JaldeniaNetworkMobileCarrierPrivate()
    {
        cell = new JaldeniaNetworkMobileCellPrivate();
        signal = new JaldeniaNetworkMobileSignalPrivate();
    }

    public JaldeniaNetworkMobileCarrierPrivate(JaldeniaNetworkMobileCarrierPrivate nnmc)
    {
        registered = nnmc.isRegistered();
        status = nnmc.getStatus();
        mode = nnmc.getMode();
        generation = nnmc.getGeneration();
        // Builds new cell and signal objects from the source's, so a later change to the copy's
        // cell does not reach the source's; a null cell in the source throws NullPointerException
        // from the cell copy constructor.
        cell = new JaldeniaNetworkMobileCellPrivate(nnmc.getCell());
        signal = new JaldeniaNetworkMobileSignalPrivate(nnmc.getSignal());
    }

    public JaldeniaNetworkMobileCellPrivate getCell() {
        return cell;
    }

    public int getGeneration() {
        return generation;
    }

    public synchronized JaldeniaNetworkMobileCarrier toPublic()
    {
        JaldeniaNetworkMobileCarrier carrier = new JaldeniaNetworkMobileCarrier();

        carrier.setRegistered(isRegistered());
        carrier.setStatus(getStatus());
        carrier.setMode(getMode());
        carrier.setGeneration(getGeneration());
        // Throws NullPointerException if the cell or signal was set to null; otherwise the public
        // carrier gets new public cell and signal objects rather than this object's private ones.
        carrier.setCell(getCell().toPublic());
        carrier.setSignal(getSignal().toPublic());

        return carrier;
    }
    public JaldeniaNetworkMobileSignalPrivate getSignal() {
        return signal;
    }

    public int getStatus() {
        return status;
    }

    public void setCell(JaldeniaNetworkMobileCellPrivate cell) {
        this.cell = cell;
    }

    /**
     * Returns a new list, presized to the source size, holding a copy of each carrier in the same
     * order; a null list or a null element throws NullPointerException.
     */
    public static List<JaldeniaNetworkMobileCarrierPrivate> cloneList(List<JaldeniaNetworkMobileCarrierPrivate> list)
    {
        List<JaldeniaNetworkMobileCarrierPrivate> result = new ArrayList<>(list.size());

        for (JaldeniaNetworkMobileCarrierPrivate nnmc : list)
            result.add(new JaldeniaNetworkMobileCarrierPrivate(nnmc));

        return result;
    }

    public void setGeneration(int generation) {
        this.generation = generation;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public void setSignal(JaldeniaNetworkMobileSignalPrivate signal) {
        this.signal = signal;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
