/*
 * Holds the radio readings for one aggregated cell, with every numeric field starting at
 * Integer.MAX_VALUE to mark it as not set, and renders them as a JSON object through getCaJson.
 * cloneList copies a list item by item, so a caller can keep readings that later setter calls on
 * the originals do not change.
 */
package com.jaldenia.lib.engine;

import java.util.ArrayList;

class CaCellSignalStrength implements Cloneable {
    private int mArfcn;
    private int mBandwidth;
    private String mConnectionStatus;

    private String mDebug;
    private int mLteCqi;
    private int mLteRsrp;
    private int mLteRsrq;
    private int mLteRssnr;
    private int mPci;
    private String mTechnology;

    public CaCellSignalStrength() {
        // Connection status and debug text start non-null because getCaJson calls replace on them;
        // setting either to null makes that method throw NullPointerException.
        this.mConnectionStatus = "unknown";
        this.mPci = Integer.MAX_VALUE;
        this.mBandwidth = Integer.MAX_VALUE;
        this.mArfcn = Integer.MAX_VALUE;
        this.mLteRsrp = Integer.MAX_VALUE;
        this.mLteRsrq = Integer.MAX_VALUE;
        this.mLteRssnr = Integer.MAX_VALUE;
        this.mLteCqi = Integer.MAX_VALUE;
        this.mDebug = "no";
    }

    public int getArfcn() {
        return this.mArfcn;
    }

    public int getBandwidth() {
        return this.mBandwidth;
    }

    public String getCaJson() {
        // Built by string concatenation: only double quotes inside the strings are escaped, a null
        // technology is written as JSON null, and unset numbers appear as 2147483647.
        return "{\"Technology\": " + (this.mTechnology != null ? "\"" + this.mTechnology.replace("\"", "\\\"") + "\"" : "null") + ",\"ConnectionStatus\": \"" + this.mConnectionStatus.replace("\"", "\\\"") + "\",\"Bandwidth\": " + this.mBandwidth + ",\"Arfcn\": " + this.mArfcn + ",\"Pci\": " + this.mPci + ",\"LteRsrp\": " + this.mLteRsrp + ",\"LteRsrq\": " + this.mLteRsrq + ",\"LteRssnr\": " + this.mLteRssnr + ",\"LteCqi\": " + this.mLteCqi + ",\"Debug\": \"" + this.mDebug.replace("\"", "\\\"") + "\"}";
    }

    public String getConnectionStatus() {
        return this.mConnectionStatus;
    }

    public String getDebug() {
        return this.mDebug;
    }

    public int getLteCqi() {
        return this.mLteCqi;
    }

    public int getLteRsrp() {
        return this.mLteRsrp;
    }

    public int getLteRsrq() {
        return this.mLteRsrq;
    }

    public int getLteRssnr() {
        return this.mLteRssnr;
    }

    public int getPci() {
        return this.mPci;
    }

    public String getTechnology() {
        return this.mTechnology;
    }

    public static ArrayList<CaCellSignalStrength> cloneList(ArrayList<CaCellSignalStrength> ca) {
        ArrayList<CaCellSignalStrength> clonedCAList = new ArrayList<>(ca.size());
        try {
            for (CaCellSignalStrength item : ca) {
                // Uses Object.clone, a field-by-field copy; the fields are primitives and Strings,
                // so each copy is independent of its source.
                clonedCAList.add((CaCellSignalStrength) item.clone());
            }
            return clonedCAList;
        } catch (CloneNotSupportedException e) {
            // Reached only if clone throws, and then returns the items copied before the failure.
            // A null input list throws NullPointerException at ca.size() before this try block is
            // entered.
            return clonedCAList;
        }
    }

    public void setArfcn(int arfcn) {
        this.mArfcn = arfcn;
    }

    public void setBandwidth(int bandwidth) {
        this.mBandwidth = bandwidth;
    }

    public void setConnectionStatus(String connectionStatus) {
        this.mConnectionStatus = connectionStatus;
    }

    public void setDebug(String debug) {
        this.mDebug = debug;
    }

    public void setLteCqi(int lteCqi) {
        this.mLteCqi = lteCqi;
    }

    public void setLteRsrp(int lteRsrp) {
        this.mLteRsrp = lteRsrp;
    }

    public void setLteRsrq(int lteRsrq) {
        this.mLteRsrq = lteRsrq;
    }

    public void setLteRssnr(int lteRssnr) {
        this.mLteRssnr = lteRssnr;
    }

    public void setPci(int pci) {
        this.mPci = pci;
    }

    public void setTechnology(String technology) {
        this.mTechnology = technology;
    }
}
