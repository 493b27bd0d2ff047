package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Field initializers apply because Gson uses the no-args constructor: keys absent from the JSON
 * keep "", 0, false or an empty list. An explicit JSON null still overwrites them with null. The
 * whole object is also restored from the Settings.AUTH_LAST_RESPONSE preference, so key changes
 * affect cached copies too.
 */
class AuthModelResponse {

    @SerializedName("DateTime")
    private String dateTime = "";
    @SerializedName("Token")
    private String token = "";
    /**
     * In seconds. AuthenticationTask schedules the next refresh at (RemainingTime -
     * SafetyInterval) * 1000 ms, so 3600 and 300 give 3,300,000 ms.
     */
    @SerializedName("RemainingTime")
    private int remainingTime = 0;
    @SerializedName("SafetyInterval")
    private int safetyInterval = 0;
    /**
     * In seconds. AuthenticationTask multiplies it by 1000 for the error retry wait, and uses
     * 60000 ms when no response is cached.
     */
    @SerializedName("RetryInterval")
    private int retryInterval = 0;
    @SerializedName("TestsFullAccess")
    private Boolean testsFullAccess = false;
    @SerializedName("TestsAllowed")
    private ArrayList<String> testsAllowed = new ArrayList<>();
    @SerializedName("SettingsFullAccess")
    private Boolean settingsFullAccess = false;
    @SerializedName("SettingsAllowed")
    private ArrayList<String> settingsAllowed = new ArrayList<>();
    /**
     * The Java name is spelled "Licence" while the wire key is "LicenseID". It is a string here,
     * defaulting to "0".
     */
    @SerializedName("LicenseID")
    private String LicenceID = "0";

    /**
     * No args constructor for use in serialization
     *
     */
    public AuthModelResponse() {
    }

    /**
     *
     * @return
     * The dateTime
     */
    public String getDateTime() {
        return dateTime;
    }

    /**
     *
     * @param dateTime
     * The DateTime
     */
    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     *
     * @return
     * The token
     */
    public String getToken() {
        return token;
    }

    /**
     *
     * @param token
     * The Token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     *
     * @return
     * The remainingTime
     */
    public int getRemainingTime() {
        return remainingTime;
    }

    /**
     *
     * @param remainingTime
     * The RemainingTime
     */
    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    /**
     *
     * @return
     * The safetyInterval
     */
    public int getSafetyInterval() {
        return safetyInterval;
    }

    /**
     *
     * @param safetyInterval
     * The SafetyInterval
     */
    public void setSafetyInterval(int safetyInterval) {
        this.safetyInterval = safetyInterval;
    }

    /**
     *
     * @return
     * The retryInterval
     */
    public int getRetryInterval() {
        return retryInterval;
    }

    /**
     *
     * @param retryInterval
     * The RetryInterval
     */
    public void setRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
    }

    /**
     *
     * @return
     * The testsFullAccess
     */
    public Boolean getTestsFullAccess() {
        return testsFullAccess;
    }

    /**
     *
     * @param testsFullAccess
     * The TestsFullAccess
     */
    public void setTestsFullAccess(Boolean testsFullAccess) {
        this.testsFullAccess = testsFullAccess;
    }

    /**
     *
     * @return
     * The testsAllowed
     */
    public ArrayList<String> getTestsAllowed() {
        return testsAllowed;
    }

    /**
     *
     * @param testsAllowed
     * The TestsAllowed
     */
    public void setTestsAllowed(ArrayList<String> testsAllowed) {
        this.testsAllowed = testsAllowed;
    }

    /**
     *
     * @return
     * The settingsFullAccess
     */
    public Boolean getSettingsFullAccess() {
        return settingsFullAccess;
    }

    /**
     *
     * @param settingsFullAccess
     * The SettingsFullAccess
     */
    public void setSettingsFullAccess(Boolean settingsFullAccess) {
        this.settingsFullAccess = settingsFullAccess;
    }

    /**
     *
     * @return
     * The settingsAllowed
     */
    public ArrayList<String> getSettingsAllowed() {
        return settingsAllowed;
    }

    /**
     *
     * @param settingsAllowed
     * The SettingsAllowed
     */
    public void setSettingsAllowed(ArrayList<String> settingsAllowed) {
        this.settingsAllowed = settingsAllowed;
    }


    /**
     *
     * @return
     * The LicenceID
     */
    public String getLicenceID() {
        return LicenceID;
    }

    /**
     *
     * @param licenceID
     * The licenceID
     */
    public void setLicenceID(String licenceID) {
        this.LicenceID = licenceID;
    }

}
