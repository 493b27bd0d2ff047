/*
 * Holds five version strings: the app platform, plus the app and engine versions in full and short
 * form. Each is bound by @SerializedName to a JSON key of the same name. The empty constructor
 * leaves every field null, and Gson does the same for any key the JSON lacks. The copy constructor
 * reads the other object through its getters; strings are immutable, so sharing them is enough,
 * and a null argument throws NullPointerException.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * The application and engine versions on this device.
 */
public class JaldeniaInfoApp {

    @SerializedName("appPlatform")
    private String appPlatform;

    @SerializedName("appVersion")
    private String appVersion;

    @SerializedName("appVersionShort")
    private String appVersionShort;

    @SerializedName("engineVersion")
    private String engineVersion;

    @SerializedName("engineVersionShort")
    private String engineVersionShort;

    public JaldeniaInfoApp() {
    }

    /**
     * A field added to the class must also be copied here, or copies will leave it null.
     */
    public JaldeniaInfoApp(JaldeniaInfoApp other) {
        this.appPlatform = other.getAppPlatform();
        this.appVersion = other.getAppVersion();
        this.appVersionShort = other.getAppVersionShort();
        this.engineVersion = other.getEngineVersion();
        this.engineVersionShort = other.getEngineVersionShort();
    }

    public String getAppPlatform() {
        return appPlatform;
    }

    public void setAppPlatform(String appPlatform) {
        this.appPlatform = appPlatform;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersionShort() {
        return appVersionShort;
    }

    public void setAppVersionShort(String appVersionShort) {
        this.appVersionShort = appVersionShort;
    }

    public String getEngineVersion() {
        return engineVersion;
    }

    public void setEngineVersion(String engineVersion) {
        this.engineVersion = engineVersion;
    }

    public String getEngineVersionShort() {
        return engineVersionShort;
    }

    public void setEngineVersionShort(String engineVersionShort) {
        this.engineVersionShort = engineVersionShort;
    }
}
