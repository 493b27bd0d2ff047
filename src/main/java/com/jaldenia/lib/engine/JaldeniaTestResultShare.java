package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Public form of the share links attached to a test result. All four URLs are null until set, and
 * nothing in this class checks their format.
 */
public class JaldeniaTestResultShare {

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
     * @param share Objet à copier
     */
    public JaldeniaTestResultShare(JaldeniaTestResultShare share) {
        // share must be non-null. The four URL Strings are copied by reference, which is enough
        // because Strings cannot be changed in place.
        this.resultUrl = share.getResultUrl();
        this.pictureUrl = share.getPictureUrl();
        this.facebookUrl = share.getFacebookUrl();
        this.twitterUrl = share.getTwitterUrl();
    }

    /**
     * Constructeur.
     */
    public JaldeniaTestResultShare() {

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
}
