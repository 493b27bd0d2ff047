/*
 * Holds one carrier-aggregation cell's readings: technology, connection status, PCI, bandwidth,
 * ARFCN, the LTE values and a debug string. Every int field starts at Integer.MAX_VALUE until set,
 * and getCaJson writes it out as that number. cloneList copies lists through Object.clone. That
 * shallow copy gives each item its own fields, since they are ints or immutable Strings.
 */
package com.jaldenia.lib.watcher;

import java.util.ArrayList;

class CaCellSignalStrength implements Cloneable {
    private String mTechnology;
    private String mConnectionStatus = "unknown";
    private int mPci = Integer.MAX_VALUE;
    private int mBandwidth = Integer.MAX_VALUE;
    private int mArfcn = Integer.MAX_VALUE;
    private int mLteRsrp = Integer.MAX_VALUE;
    private int mLteRsrq = Integer.MAX_VALUE;
    private int mLteRssnr = Integer.MAX_VALUE;
    private int mLteCqi = Integer.MAX_VALUE;
    private String mDebug = "no";

    public CaCellSignalStrength() {
    }

    /**
     * Clone a list of CaCellSignalStrength
     *
     * @param source
     * @return list of cloned items
     */
    public static ArrayList<CaCellSignalStrength> cloneList(ArrayList<CaCellSignalStrength> source) {
        // A null source throws NullPointerException. The catch cannot fire, because the class
        // implements Cloneable.
        ArrayList<CaCellSignalStrength> clone = new ArrayList<>(source.size());
        try {
            for (CaCellSignalStrength item : source)
                clone.add((CaCellSignalStrength) item.clone());
        } catch (CloneNotSupportedException e) {
            // should never occur as we clone our own object
        }
        return clone;
    }

    public int getArfcn() {
        return mArfcn;
    }

    public int getBandwidth() {
        return mBandwidth;
    }

    /**
     * Builds JSON by hand, escaping only double quotes in the string fields. A default instance
     * gives {"Technology": null,"ConnectionStatus": "unknown","Bandwidth": 2147483647,
     * ...,"Debug": "no"}.
     */
    public String getCaJson() {
        // serialization written by hand
        StringBuilder sb = new StringBuilder();
        sb.append("{\"");
        sb.append("Technology");
        sb.append("\": ");

        String fix;
        // Technology may be null and is then written as JSON null.
        if (mTechnology != null) {
            fix = mTechnology.replace("\"", "\\\"");
            sb.append("\"");
            sb.append(fix);
            sb.append("\"");
        } else {
            sb.append("null");
        }

        sb.append(",\"");
        sb.append("ConnectionStatus");
        sb.append("\": \"");
        // mConnectionStatus and mDebug get no null check, so they must not be set to null before
        // this call or replace throws NullPointerException.
        fix = mConnectionStatus.replace("\"", "\\\"");
        sb.append(fix);
        sb.append("\",\"");
        sb.append("Bandwidth");
        sb.append("\": ");
        sb.append(mBandwidth);
        sb.append(",\"");
        sb.append("Arfcn");
        sb.append("\": ");
        sb.append(mArfcn);
        sb.append(",\"");
        sb.append("Pci");
        sb.append("\": ");
        sb.append(mPci);
        sb.append(",\"");
        sb.append("LteRsrp");
        sb.append("\": ");
        sb.append(mLteRsrp);
        sb.append(",\"");
        sb.append("LteRsrq");
        sb.append("\": ");
        sb.append(mLteRsrq);
        sb.append(",\"");
        sb.append("LteRssnr");
        sb.append("\": ");
        sb.append(mLteRssnr);
        sb.append(",\"");
        sb.append("LteCqi");
        sb.append("\": ");
        sb.append(mLteCqi);
        sb.append(",\"");
        sb.append("Debug");
        sb.append("\": \"");
        fix = mDebug.replace("\"", "\\\"");
        sb.append(fix);
        sb.append("\"}");
        return sb.toString();
    }

    public String getConnectionStatus() {
        return mConnectionStatus;
    }

    public String getDebug() {
        return mDebug;
    }

    public int getLteCqi() {
        return mLteCqi;
    }

    public int getLteRsrp() {
        return mLteRsrp;
    }

    public int getLteRsrq() {
        return mLteRsrq;
    }

    public int getLteRssnr() {
        return mLteRssnr;
    }

    public int getPci() {
        return mPci;
    }

    public String getTechnology() {
        return mTechnology;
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
