/*
 * Carries averaged score, browse, stream, download and upload figures, plus ISP name and color, a
 * sample count and an update date. They are stored as Gson fields whose JSON keys are the
 * capitalized names in each @SerializedName.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

class StatModel {
    @SerializedName("ScoreAvg")
    private int scoreAvg;
    @SerializedName("BrowsePRAvg")
    private float browsePRAvg;
    @SerializedName("StreamPRAvg")
    private float streamPRAvg;
    @SerializedName("DownloadAvg")
    private int downloadAvg;
    @SerializedName("UploadAvg")
    private int uploadAvg;
    /**
     * ISP name and color are kept as plain strings with no format check, and their accessors are
     * spelled getiSP/setiSP and getiSPColor/setiSPColor.
     */
    @SerializedName("ISP")
    private String iSP;
    @SerializedName("ISPColor")
    private String iSPColor;
    /**
     * The field name is capitalized like its key, which is why setSamples assigns Samples without
     * this; the parameter samples differs in case, so the two names do not clash.
     */
    @SerializedName("Samples")
    private int Samples;
    @SerializedName("UpdateDate")
    private String updateDate;

    /**
     * Leaves the numeric fields at 0 and the strings at null; Gson uses this constructor, so keys
     * missing from the JSON keep those values.
     */
    public StatModel() {
    }

    public int getScoreAvg() {
        return scoreAvg;
    }

    public void setScoreAvg(int scoreAvg) {
        this.scoreAvg = scoreAvg;
    }

    public float getBrowsePRAvg() {
        return browsePRAvg;
    }

    public void setBrowsePRAvg(float browsePRAvg) {
        this.browsePRAvg = browsePRAvg;
    }

    public float getStreamPRAvg() {
        return streamPRAvg;
    }

    public void setStreamPRAvg(float streamPRAvg) {
        this.streamPRAvg = streamPRAvg;
    }

    public int getDownloadAvg() {
        return downloadAvg;
    }

    public void setDownloadAvg(int downloadAvg) {
        this.downloadAvg = downloadAvg;
    }

    public int getUploadAvg() {
        return uploadAvg;
    }

    public void setUploadAvg(int uploadAvg) {
        this.uploadAvg = uploadAvg;
    }

    public String getiSP() {
        return iSP;
    }

    public void setiSP(String iSP) {
        this.iSP = iSP;
    }

    public int getSamples() {
        return Samples;
    }

    public void setSamples(int samples) {
        Samples = samples;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getiSPColor() {
        return iSPColor;
    }

    public void setiSPColor(String iSPColor) {
        this.iSPColor = iSPColor;
    }
}
