package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Package-private, Gson-mapped counterpart of JaldeniaTestResultRecord, with the same three JSON keys
 * and defaults. toPublic turns it into the public form.
 */
class JaldeniaTestResultRecordPrivate {

    @SerializedName("lastUpdate")
    private long lastUpdate = 0;
    @SerializedName("value")
    private double value = 0;
    @SerializedName("isp")
    private String isp;

    /**
     * Constructeur.
     */
    public JaldeniaTestResultRecordPrivate() {

    }

    /**
     * Constructeur par copie.
     * @param ntrrp Objet à copier
     */
    public JaldeniaTestResultRecordPrivate(JaldeniaTestResultRecordPrivate ntrrp) {
        // ntrrp must be non-null. Only primitives and an immutable String are copied, so the copy
        // and the source never share mutable state.
        this.lastUpdate = ntrrp.getLastUpdate();
        this.isp = ntrrp.getIsp();
        this.value = ntrrp.getValue();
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

    /**
     * toPublic
     * @return Version publique du record
     */
    public synchronized JaldeniaTestResultRecord toPublic() {
        // Synchronized on this instance. It builds a new public record on each call, and since
        // only primitives and a String move across, changes to the returned record never reach
        // this object.
        JaldeniaTestResultRecord ntrr = new JaldeniaTestResultRecord();
        ntrr.setLastUpdate(this.getLastUpdate());
        ntrr.setIsp(this.getIsp());
        ntrr.setValue(this.getValue());
        return ntrr;
    }
}
