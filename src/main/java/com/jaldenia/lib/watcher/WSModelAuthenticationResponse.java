/*
 * Target type that Gson fills from the authentication service's JSON reply, matching each
 * capitalized key in the @SerializedName annotations to a field. Gson builds it through the
 * no-argument constructor, so field initializers run first, and a key missing from the reply
 * leaves that initial value in place. The getters expose the token, license id, timing values and
 * access lists as deserialized.
 */
package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Model object received from the authentication web service.
 * This includes the token to use for next payloads, and the limitation information
 */
class WSModelAuthenticationResponse {
    @SerializedName("DateTime")
    private String dateTime;
    /**
     * Read from the key LicenseID. When the reply lacks that key the value stays "0", but an
     * explicit JSON null replaces it with null.
     */
    @SerializedName("LicenseID")
    private String LicenceID = "0";
    @SerializedName("RemainingTime")
    private int remainingTime;
    @SerializedName("RetryInterval")
    private int retryInterval;
    @SerializedName("SafetyInterval")
    private int safetyInterval;
    @SerializedName("SettingsDenies")
    private ArrayList<String> settingsDenies;
    /**
     * This is a boxed Boolean, so it is null when the reply omits the key, and unboxing it in a
     * condition would then throw a NullPointerException; the same holds for testsFullAccess.
     */
    @SerializedName("SettingsFullAccess")
    private Boolean settingsFullAccess;
    @SerializedName("TestsDenies")
    private ArrayList<String> testsDenies;
    @SerializedName("TestsFullAccess")
    private Boolean testsFullAccess;
    @SerializedName("Token")
    private String token = "";

    public WSModelAuthenticationResponse() {
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getLicenceID() {
        return LicenceID;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public int getRetryInterval() {
        return retryInterval;
    }

    public int getSafetyInterval() {
        return safetyInterval;
    }

    /**
     * Returns the deserialized list itself, not a copy, so changes made by a caller show up in
     * this object; it is null when the reply has no SettingsDenies key.
     */
    public ArrayList<String> getSettingsDenies() {
        return settingsDenies;
    }

    public Boolean getSettingsFullAccess() {
        return settingsFullAccess;
    }

    public ArrayList<String> getTestsDenies() {
        return testsDenies;
    }

    public Boolean getTestsFullAccess() {
        return testsFullAccess;
    }

    public String getToken() {
        return token;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setLicenceID(String licenceId) {
        LicenceID = licenceId;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public void setRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
    }

    public void setSafetyInterval(int safetyInterval) {
        this.safetyInterval = safetyInterval;
    }

    public void setSettingsDenies(ArrayList<String> settingsDenies) {
        this.settingsDenies = settingsDenies;
    }

    public void setSettingsFullAccess(Boolean settingsFullAccess) {
        this.settingsFullAccess = settingsFullAccess;
    }

    public void setTestsDenies(ArrayList<String> testsDenies) {
        this.testsDenies = testsDenies;
    }

    public void setTestsFullAccess(Boolean testsFullAccess) {
        this.testsFullAccess = testsFullAccess;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
