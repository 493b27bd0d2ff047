package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Public form of a throughput record: its value, the ISP that holds it and the timestamp of its
 * last update. A new instance has value 0, lastUpdate 0 and a null isp.
 */
public class JaldeniaTestResultRecord {

    @SerializedName("lastUpdate")
    private long lastUpdate = 0;
    @SerializedName("value")
    private double value = 0;
    @SerializedName("isp")
    private String isp;

    /**
     * Constructeur.
     */
    public JaldeniaTestResultRecord() {

    }

    /**
     * Constructeur par copie.
     * @param record Objet à copier
     */
    public JaldeniaTestResultRecord(JaldeniaTestResultRecord record) {
        // record must be non-null. All three fields are copied, with isp sharing the same
        // immutable String reference.
        this.lastUpdate = record.getLastUpdate();
        this.isp = record.getIsp();
        this.value = record.getValue();
    }

    /**
     * Générateur
     * @return Fournisseur d'accès du record
     */
    public String getIsp() {
        return this.isp;
    }

    /**
     * Générateur
     * @return Timestamp de la dernière mise à jours du record
     */
    public long getLastUpdate() {
        return this.lastUpdate;
    }

    /**
     * Générateur
     * @return Débit
     */
    public double getValue() {
        return this.value;
    }

    /**
     * Modifie le fournisseur d'accès
     * @param isp Fournisseur d'accès
     */
    public void setIsp(String isp) {
        this.isp = isp;
    }

    /**
     * Modifie le timestamp de la dernière mise à jours du record
     * @param lastUpdate Timestamp de la dernière mise à jours
     */
    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * Modifie la valeur
     * @param value Valeur
     */
    public void setValue(double value) {
        this.value = value;
    }
}
