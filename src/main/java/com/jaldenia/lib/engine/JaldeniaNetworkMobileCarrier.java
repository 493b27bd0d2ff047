package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Contains information about a mobile carrier
 */
public class JaldeniaNetworkMobileCarrier
{
    /**
     * Whether the carrier is registered
     */
    @SerializedName("registered")
    private boolean registered;

    /**
     * Represents the status of the carrier
     */
    @SerializedName("status")
    private int status;

    /**
     * Represents the mode of the carrier
     */
    @SerializedName("mode")
    private String mode;

    /**
     * Carrier generation
     */
    @SerializedName("generation")
    private int generation;

    /**
     * @see JaldeniaNetworkMobileCell
     */
    @SerializedName("cell")
    private JaldeniaNetworkMobileCell cell;

    /**
     * @see JaldeniaNetworkMobileSignal
     */
    @SerializedName("signal")
    private JaldeniaNetworkMobileSignal signal;

    /**
     * Starts with an empty cell and signal so getCell and getSignal return non-null objects on a
     * new carrier. The other fields keep Java defaults: false, 0 and null.
     */
    public JaldeniaNetworkMobileCarrier()
    {
        cell = new JaldeniaNetworkMobileCell();
        signal = new JaldeniaNetworkMobileSignal();
    }

    /**
     * Copy constructor. The cell and signal are rebuilt through their own copy constructors, so
     * the copy does not share them with nnmc. nnmc must not be null, and neither may its cell.
     */
    public JaldeniaNetworkMobileCarrier(JaldeniaNetworkMobileCarrier nnmc)
    {
        registered = nnmc.isRegistered();
        status = nnmc.getStatus();
        mode = nnmc.getMode();
        generation = nnmc.getGeneration();
        cell = new JaldeniaNetworkMobileCell(nnmc.getCell());
        signal = new JaldeniaNetworkMobileSignal(nnmc.getSignal());
    }

    /**
     * Getter for cell
     */
    public JaldeniaNetworkMobileCell getCell() {
        return cell;
    }

    /**
     * Getter for generation
     */
    public int getGeneration() {
        return generation;
    }

    /**
     * Getter for mode
     */
    public String getMode() {
        return mode;
    }

    /**
     * Getter for signal
     */
    public JaldeniaNetworkMobileSignal getSignal() {
        return signal;
    }

    /**
     * Getter for status
     */
    public int getStatus() {
        return status;
    }

    /**
     * Getter for registered
     */
    public boolean isRegistered() {
        return registered;
    }

    /**
     * Setter for cell
     */
    public void setCell(JaldeniaNetworkMobileCell cell) {
        // Stores the given reference as is, with no copy. A null cell makes the copy constructor
        // throw.
        this.cell = cell;
    }

    /**
     * Setter for generation
     */
    public void setGeneration(int generation) {
        this.generation = generation;
    }

    /**
     * Setter for mode
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Setter for registered
     */
    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    /**
     * Setter for signal
     */
    public void setSignal(JaldeniaNetworkMobileSignal signal) {
        this.signal = signal;
    }

    /**
     * Setter for status
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
