/*
 * Maps the capitalised JSON keys Id and Url onto id and url; a missing Id reads as 0 and a missing
 * Url as null.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * One page of the browse test's URL list.
 */
class URLModel {

    @SerializedName("Id")
    private int id;

    @SerializedName("Url")
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
