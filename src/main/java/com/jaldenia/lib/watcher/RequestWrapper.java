/*
 * Holds keyId, iv and data, plus the app version and platform strings, as plain fields with
 * getters and setters. The no-argument constructor and setters let a converter or caller fill it
 * field by field. keyId reads as 0 until it is set.
 */
package com.jaldenia.lib.watcher;

class RequestWrapper {
    private String data;
    private String iv;
    private int keyId;
    private String appversion;
    private String appplatform;

    public RequestWrapper() {super();}

    public String getAppPlatform() { return appplatform; }

    public String getAppVersion() { return appversion; }

    public String getData() {
        return data;
    }

    public String getIv() {
        return iv;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setAppPlatform(String appplatform) {
        this.appplatform = appplatform;
    }

    public void setAppVersion(String appversion) {
        this.appversion = appversion;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }
}
