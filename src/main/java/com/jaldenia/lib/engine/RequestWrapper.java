/*
 * Bundles four request values as plain properties: data, iv and compression as strings and keyId
 * as an int. Nothing here checks or transforms them.
 */
package com.jaldenia.lib.engine;

/**
 * Request wrapper holding the data, IV, compression and key id
 *
 */
class RequestWrapper {
    private String data;
    private String iv;
    private String compression;
    /**
     * An int that defaults to 0 when it is never set.
     */
    private int keyId;

    public RequestWrapper() {
    }

    public String getCompression() {
        return compression;
    }

    public String getData() {
        return data;
    }

    public String getIv() {
        return iv;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setCompression(String compression) {
        this.compression = compression;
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
