/*
 * Plain Gson data holder that describes one stream variant: its manifest, URL, codec name, id,
 * codec string and features, plus frame width, height and rate. Each field maps to a capitalised
 * JSON key. The fields are only read and written through the getters and setters, with no checks
 * and no derived values.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

class StreamModel {

    /**
     * Because a no-argument constructor exists, JSON keys that are missing leave the strings null
     * and the int fields 0, so callers must handle both.
     */
    @SerializedName("Manifest")
    private String manifest;

    @SerializedName("URL")
    private String url;

    @SerializedName("CodecName")
    private String codecName;

    @SerializedName("CodecId")
    private String codecId;

    @SerializedName("Codec")
    private String codec;

    @SerializedName("CodecFeatures")
    private String codecFeatures;

    /**
     * No unit or range is enforced on width, height or fps; zero or negative values pass through
     * as given.
     */
    @SerializedName("Width")
    private int width;

    @SerializedName("Height")
    private int height;

    @SerializedName("Fps")
    private int fps;

    public StreamModel() {}

    public String getCodec() {
        return codec;
    }

    public String getCodecFeatures() {
        return codecFeatures;
    }

    public String getCodecId() {
        return codecId;
    }

    public String getCodecName() {
        return codecName;
    }

    public int getFps() {
        return fps;
    }

    public int getHeight() {
        return height;
    }

    public String getManifest() {
        return manifest;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public void setCodecFeatures(String codecFeatures) {
        this.codecFeatures = codecFeatures;
    }

    public void setCodecId(String codecId) {
        this.codecId = codecId;
    }

    public void setCodecName(String codecName) {
        this.codecName = codecName;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setManifest(String manifest) {
        this.manifest = manifest;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
