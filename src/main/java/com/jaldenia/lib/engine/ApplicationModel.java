/*
 * Holds an application/licence response decoded by Gson, where each @SerializedName key maps a
 * JSON field onto a private field. The class has only plain getters and setters and no logic or
 * validation, so a value read here is exactly what was decoded or last set. The class is
 * package-private, so only code in the engine package can use it.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

class ApplicationModel {

    /**
     * The int fields stay 0 when their key is missing from the JSON, so a missing value and an
     * explicit 0 look the same.
     */
    @SerializedName("EULAVersion")
    private int EULAVersion;
    @SerializedName("InvalidPartnerMessage")
    private String invalidPartnerMessage;
    /**
     * Both expiration fields hold the raw string from the JSON, and nothing here parses or checks
     * them.
     */
    @SerializedName("LicenseExpiration")
    private String licenseExpiration;
    @SerializedName("LicenseID")
    private int licenseID;
    /**
     * The Boolean fields are boxed, so they stay null when the key is missing. Unboxing such a
     * value into a boolean throws a NullPointerException.
     */
    @SerializedName("LicenseValidity")
    private Boolean licenseValidity;
    @SerializedName("LoadingScreenUpdateUrl")
    private String loadingScreenUpdateUrl;
    @SerializedName("NeedHniUpdate")
    private Boolean needHniUpdate;
    @SerializedName("NewAppVersion")
    private String newAppVersion;
    @SerializedName("PartnerID")
    private int partnerID;
    @SerializedName("PremiumSubscription")
    private Boolean premiumSubscription;
    @SerializedName("PremiumSubscriptionExpiration")
    private String premiumSubscriptionExpiration;


    /**
     * No args constructor for use in serialization
     *
     */
    public ApplicationModel() {
    }

    /**
     *
     * @return
     * The eULAVersion
     */
    public int getEULAVersion() {
        return EULAVersion;
    }

    /**
     *
     * @param eULAVersion
     * The EULAVersion
     */
    public void setEULAVersion(int eULAVersion) {
        this.EULAVersion = eULAVersion;
    }

    /**
     *
     * @return
     * The invalidPartnerMessage
     */
    public String getInvalidPartnerMessage() {
        return invalidPartnerMessage;
    }

    /**
     *
     * @param invalidPartnerMessage
     * The InvalidPartnerMessage
     */
    public void setInvalidPartnerMessage(String invalidPartnerMessage) {
        this.invalidPartnerMessage = invalidPartnerMessage;
    }

    /**
     *
     * @return
     * The licenseExpiration
     */
    public String getLicenseExpiration() {
        return licenseExpiration;
    }

    /**
     *
     * @param licenseExpiration
     * The LicenseExpiration
     */
    public void setLicenseExpiration(String licenseExpiration) {
        this.licenseExpiration = licenseExpiration;
    }

    /**
     *
     * @return
     * The licenseID
     */
    public int getLicenseID() {
        return licenseID;
    }

    /**
     *
     * @param licenseID
     * The LicenseID
     */
    public void setLicenseID(int licenseID) {
        this.licenseID = licenseID;
    }

    /**
     *
     * @return
     * The licenseValidity
     */
    public Boolean getLicenseValidity() {
        // May return null, which means either the value was absent or the setter was given null.
        return licenseValidity;
    }

    /**
     *
     * @param licenseValidity
     * The LicenseValidity
     */
    public void setLicenseValidity(Boolean licenseValidity) {
        this.licenseValidity = licenseValidity;
    }

    /**
     *
     * @return
     * The loadingScreenUpdateUrl
     */
    public String getLoadingScreenUpdateUrl() {
        return loadingScreenUpdateUrl;
    }

    /**
     *
     * @param loadingScreenUpdateUrl
     * The LoadingScreenUpdateUrl
     */
    public void setLoadingScreenUpdateUrl(String loadingScreenUpdateUrl) {
        this.loadingScreenUpdateUrl = loadingScreenUpdateUrl;
    }

    /**
     *
     * @return
     * The needHniUpdate
     */
    public Boolean getNeedHniUpdate() {
        // Null when "NeedHniUpdate" was not present in the decoded JSON.
        return needHniUpdate;
    }

    /**
     *
     * @param needHniUpdate
     * The NeedHniUpdate
     */
    public void setNeedHniUpdate(Boolean needHniUpdate) {
        this.needHniUpdate = needHniUpdate;
    }

    /**
     *
     * @return
     * The newAppVersion
     */
    public String getNewAppVersion() {
        return newAppVersion;
    }

    /**
     *
     * @param newAppVersion
     * The NewAppVersion
     */
    public void setNewAppVersion(String newAppVersion) {
        this.newAppVersion = newAppVersion;
    }

    /**
     *
     * @return
     * The partnerID
     */
    public int getPartnerID() {
        return partnerID;
    }

    /**
     *
     * @param partnerID
     * The PartnerID
     */
    public void setPartnerID(int partnerID) {
        this.partnerID = partnerID;
    }

    /**
     *
     * @return
     * The premiumSubscription
     */
    public Boolean getPremiumSubscription() {
        // Null when "PremiumSubscription" was missing, and this is not the same as false.
        return premiumSubscription;
    }

    /**
     *
     * @param premiumSubscription
     * The PremiumSubscription
     */
    public void setPremiumSubscription(Boolean premiumSubscription) {
        this.premiumSubscription = premiumSubscription;
    }

    /**
     *
     * @return
     * The premiumSubscriptionExpiration
     */
    public String getPremiumSubscriptionExpiration() {
        return premiumSubscriptionExpiration;
    }

    /**
     *
     * @param premiumSubscriptionExpiration
     * The PremiumSubscriptionExpiration
     */
    public void setPremiumSubscriptionExpiration(String premiumSubscriptionExpiration) {
        this.premiumSubscriptionExpiration = premiumSubscriptionExpiration;
    }

}
