package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Package-private, Gson-mapped counterpart of JaldeniaTestResultShare, with the same four JSON keys.
 * Every URL is null until set or read from JSON, and null values pass unchanged through the copy
 * constructor and toPublic.
 */
class JaldeniaTestResultSharePrivate {

    @SerializedName("resultUrl")
    private String resultUrl;
    @SerializedName("pictureUrl")
    private String pictureUrl;
    @SerializedName("facebookUrl")
    private String facebookUrl;
    @SerializedName("twitterUrl")
    private String twitterUrl;

    /**
     * Constructeur par copie.
     * @param ntrsp Objet à copier
     */
    public JaldeniaTestResultSharePrivate(JaldeniaTestResultSharePrivate ntrsp) {
        // ntrsp must be non-null. Only String references are copied, so neither object can alter
        // the other afterwards.
        this.resultUrl = ntrsp.getResultUrl();
        this.pictureUrl = ntrsp.getPictureUrl();
        this.facebookUrl = ntrsp.getFacebookUrl();
        this.twitterUrl = ntrsp.getTwitterUrl();
    }

    /**
     * Constructeur.
     */
    public JaldeniaTestResultSharePrivate() {

    }

    /**
     * Générateur
     * @return Url de partage sur facebook
     */
    public String getFacebookUrl() {
        return this.facebookUrl;
    }

    /**
     * Générateur
     * @return Url de l'image du partage
     */
    public String getPictureUrl() {
        return this.pictureUrl;
    }

    /**
     * Générateur
     * @return Url de la page du résultat du test
     */
    public String getResultUrl() {
        return this.resultUrl;
    }

    /**
     * Générateur
     * @return Url de partage sur twitter
     */
    public String getTwitterUrl() {
        return this.twitterUrl;
    }

    /**
     * Modifie l'url de partage sur facebook
     * @param facebookUrl Url de partage sur facebook
     */
    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    /**
     * Modifie l'url de l'image du partage
     * @param pictureUrl Url de l'image du partage
     */
    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    /**
     * Modifie l'url de la page du résultat du test
     * @param resultUrl Url de la page du résultat du test
     */
    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    /**
     * Modifie l'url de partage sur twitter
     * @param twitterUrl Url de partage sur twitter
     */
    public void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }

    /**
     * toPublic
     * @return Version publique du partage
     */
    public synchronized JaldeniaTestResultShare toPublic() {
        // Synchronized on this instance. It builds a new public object on each call, so the caller
        // may change the returned links without affecting this one.
        JaldeniaTestResultShare ntrs = new JaldeniaTestResultShare();
        ntrs.setResultUrl(this.getResultUrl());
        ntrs.setPictureUrl(this.getPictureUrl());
        ntrs.setFacebookUrl(this.getFacebookUrl());
        ntrs.setTwitterUrl(this.getTwitterUrl());
        return ntrs;
    }
}
