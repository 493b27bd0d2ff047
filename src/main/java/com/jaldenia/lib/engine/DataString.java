package com.jaldenia.lib.engine;

/**
 * One row of StringTable: a compressed JSON string stored under a key (Pref).
 */
class DataString extends HydratedModel {
    private long mID;
    private byte[] mJson;
    private String mPref;

    public byte[] getJson() {
        return mJson;
    }

    public void setJson(byte[] json) {
        mJson = json;
    }

    public String getPref() {
        return mPref;
    }

    public void setPref(String pref) {
        mPref = pref;
    }
}
