/*
 * Holds one carrier entry on the package side, read from JSON by Gson, and turns it into the
 * exported carrier type through toPublic(), which in turn converts its cell and signal. The copy
 * constructor builds new nested objects instead of sharing this carrier's.
 */
package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

/**
 * Package-private counterpart of JaldeniaNetworkMobileCarrier, built from the private cell and signal
 * types. toPublic() converts it.
 */
class JaldeniaNetworkMobileCarrierPrivate
{
    @SerializedName("cell")
    private JaldeniaNetworkMobileCellPrivate cell;
    
    @SerializedName("signal")
    private JaldeniaNetworkMobileSignalPrivate signal;
    
    @SerializedName("registered")
    private boolean registered;
    
    @SerializedName("status")
    private int status;
    
    @SerializedName("mode")
    private String mode;
    
    @SerializedName("generation")
    private int generation;
    
    /**
     * Only the nested objects are created, so a new entry has registered false, status and
     * generation 0, and a null mode.
     */
    public JaldeniaNetworkMobileCarrierPrivate()
    {
        this.cell = new JaldeniaNetworkMobileCellPrivate();
        this.signal = new JaldeniaNetworkMobileSignalPrivate();
    }
    
    /**
     * A null nnmcp, or a null cell on it, throws NullPointerException, since the cell copy
     * constructor reads its argument unchecked.
     */
    public JaldeniaNetworkMobileCarrierPrivate(JaldeniaNetworkMobileCarrierPrivate nnmcp)
    {
        this.registered = nnmcp.isRegistered();
        this.status = nnmcp.getStatus();
        this.mode = nnmcp.getMode();
        this.generation = nnmcp.getGeneration();
        
        this.cell = new JaldeniaNetworkMobileCellPrivate(nnmcp.getCell());
        this.signal = new JaldeniaNetworkMobileSignalPrivate(nnmcp.getSignal());
    }
    
    public JaldeniaNetworkMobileCellPrivate getCell()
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
    
    public JaldeniaNetworkMobileSignalPrivate getSignal()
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
    
    public void setCell(JaldeniaNetworkMobileCellPrivate cell)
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
    
    public void setSignal(JaldeniaNetworkMobileSignalPrivate signal)
    {
        this.signal = signal;
    }
    
    public void setStatus(int status)
    {
        this.status = status;
    }
    
    /**
     * Scalars are copied as they are, and the cell and signal go through their own toPublic(), so
     * a null cell or signal here throws NullPointerException. The lock is on this carrier only.
     * The cell conversion takes the cell's own monitor, and the setters take no lock.
     */
    public synchronized JaldeniaNetworkMobileCarrier toPublic()
    {
        JaldeniaNetworkMobileCarrier nnmc = new JaldeniaNetworkMobileCarrier();

        nnmc.setRegistered(this.isRegistered());
        nnmc.setStatus(this.getStatus());
        nnmc.setMode(this.getMode());
        nnmc.setGeneration(this.getGeneration());
        nnmc.setCell(this.getCell().toPublic());
        nnmc.setSignal(this.getSignal().toPublic());

        return nnmc;
    }
}
