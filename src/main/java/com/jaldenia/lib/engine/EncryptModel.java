package com.jaldenia.lib.engine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An encrypted web-service body: the IV and the data encrypted with it, plus the key id that an
 * answer names.
 */
class EncryptModel {
    private final String iv;
    private final String data;
    private final String keyId;

    /**
     * Encrypts the plain JSON with the given IV.
     */
    public EncryptModel(String iv, String json) {
        this.iv = iv;
        this.data = new SimpleStringCypher().encrypt(json, iv);
        this.keyId = null;
    }

    /**
     * Reads an answer; a missing key leaves its value null.
     */
    public EncryptModel(JSONObject jo) {
        this.iv = jo.has("iv") ? jo.optString("iv") : null;
        this.data = jo.has("data") ? jo.optString("data") : null;
        this.keyId = jo.has("keyId") ? jo.optString("keyId") : null;
    }

    public String getData() {
        return data;
    }

    public String getIv() {
        return iv;
    }

    public String getKeyId() {
        return keyId;
    }

    public JSONObject getJSON() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("iv", iv);
        jo.put("data", data);
        return jo;
    }
}
