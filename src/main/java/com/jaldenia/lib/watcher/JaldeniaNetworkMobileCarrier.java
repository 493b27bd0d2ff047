/*
 * Holds one carrier entry of a mobile network reading: a cell, a signal and four scalar fields,
 * mapped to JSON by Gson. It is the element type of JaldeniaNetworkMobile's carriers list.
 */
package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

public class JaldeniaNetworkMobileCarrier
{
    @SerializedName("cell")
    private JaldeniaNetworkMobileCell cell;
    
    @SerializedName("signal")
    private JaldeniaNetworkMobileSignal signal;
    
    @SerializedName("registered")
    private boolean registered;
    
    @SerializedName("status")
    private int status;
    
    @SerializedName("mode")
    private String mode;
    
    @SerializedName("generation")
    private int generation;
    
    /**
     * Only cell and signal are set, so a fresh carrier is unregistered, with status 0, generation
     * 0 and a null mode.
     */
    public JaldeniaNetworkMobileCarrier()
    {
        this.cell = new JaldeniaNetworkMobileCell();
        this.signal = new JaldeniaNetworkMobileSignal();
    }
    
    /**
     * Builds new cell and signal objects from the source's, so the copy does not share them. A
     * null carrier, or a null cell on it, throws NullPointerException.
     */
    public JaldeniaNetworkMobileCarrier(JaldeniaNetworkMobileCarrier carrier)
    {
        this.registered = carrier.isRegistered();
        this.status = carrier.getStatus();
        this.mode = carrier.getMode();
        this.generation = carrier.getGeneration();
        
        this.cell = new JaldeniaNetworkMobileCell(carrier.getCell());
        this.signal = new JaldeniaNetworkMobileSignal(carrier.getSignal());
    }
    
    /**
     * Returns the stored object itself, so changes to it show up in this carrier.
     */
    public JaldeniaNetworkMobileCell getCell()
    {
        return this.cell;
    }
    
    public int getGeneration()
    {
        return this.generation;
    }
    
    public String getMode()
    {
        return this.mode;
    }
    
    public JaldeniaNetworkMobileSignal getSignal()
    {
        return this.signal;
    }
    
    public int getStatus()
    {
        return this.status;
    }
    
    public boolean isRegistered()
    {
        return this.registered;
    }
    
    public void setCell(JaldeniaNetworkMobileCell cell)
    {
        this.cell = cell;
    }
    
    public void setGeneration(int generation)
    {
        this.generation = generation;
    }
    
    public void setMode(String mode)
    {
        this.mode = mode;
    }
    
    public void setRegistered(boolean registered)
    {
        this.registered = registered;
    }
    
    public void setSignal(JaldeniaNetworkMobileSignal signal)
    {
        this.signal = signal;
    }
    
    public void setStatus(int status)
    {
        this.status = status;
    }
}
