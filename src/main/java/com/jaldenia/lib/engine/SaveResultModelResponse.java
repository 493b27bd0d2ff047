/*
 * Holds the server's reply to a saved result, filled by Gson from JSON whose keys are given by the
 * SerializedName annotations. The class only stores values: its getters and setters neither check
 * nor convert them. ResultTable.SaveResultInLocalDb reads the result id, share picture URL, ISP,
 * pool, score and geocoded address from it. Any key missing from the JSON leaves the field at its
 * initial value.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class SaveResultModelResponse
{
    /**
     * The explicit key names let the field spellings differ freely from the JSON, e.g. field iSP
     * is read from "ISP".
     */
    @SerializedName("GlobalStatus")
    private String GlobalStatus;
    @SerializedName("Message")
    private String message;
    /**
     * Stays null when the reply has no Nominatim object; ResultTable then uses the location from
     * the request.
     */
    @SerializedName("Nominatim")
    private NominatimModel Nominatim = null;
    /**
     * When null, ResultTable leaves the pool columns unset.
     */
    @SerializedName("Pool")
    private PoolModel pool;
    @SerializedName("RecordAal1")
    private RecordModel RecordAal1;
    @SerializedName("RecordCountry")
    private RecordModel recordCountry;
    /**
     * Keeps -42 if the JSON has no ResultId. Gson builds the object with the no-argument
     * constructor, so field initializers run.
     */
    @SerializedName("ResultId")
    private long resultId = -42;
    @SerializedName("ResultKey")
    private String resultKey;
    @SerializedName("ResultURL")
    private String ResultURL;
    @SerializedName("SavedDateTime")
    private String savedDateTime;
    /**
     * Missing from the JSON, this stays 0, and type 0 results store that 0 as the score.
     */
    @SerializedName("Score")
    private int score;
    @SerializedName("SharePictureURL")
    private String sharePictureURL;
    /**
     * Either list stays null when its key is absent.
     */
    @SerializedName("StatsAal1")
    private List<StatModel> statsAal1;
    @SerializedName("StatsCountry")
    private List<StatModel>StatsCountry;
    @SerializedName("Status")
    private String status;
    @SerializedName("TweetURL")
    private String tweetURL;
    @SerializedName("FBPictureURL")
    private String fBPictureURL;
    /**
     * Used as the operator name for results whose network type is not mobile.
     */
    @SerializedName("ISP")
    private String iSP;

    /**
     * Gson needs this constructor to keep the field defaults above.
     */
    public SaveResultModelResponse()
    {
    }

    public String getGlobalStatus()
    {
        return this.GlobalStatus;
    }

    public String getMessage()
    {
        return this.message;
    }

    public NominatimModel getNominatim()
    {
        return this.Nominatim;
    }

    public PoolModel getPool()
    {
        return this.pool;
    }

    public RecordModel getRecordAal1()
    {
        return this.RecordAal1;
    }

    public RecordModel getRecordCountry()
    {
        return this.recordCountry;
    }

    public long getResultId()
    {
        // This value becomes the ID column of the local results row.
        return this.resultId;
    }

    public String getResultKey()
    {
        return this.resultKey;
    }

    public String getResultURL()
    {
        return this.ResultURL;
    }

    public String getSavedDateTime()
    {
        return this.savedDateTime;
    }

    public int getScore()
    {
        return this.score;
    }

    public String getSharePictureURL()
    {
        return this.sharePictureURL;
    }

    public List<StatModel> getStatsAal1()
    {
        return this.statsAal1;
    }

    public List<StatModel> getStatsCountry()
    {
        return this.StatsCountry;
    }

    public String getStatus()
    {
        return this.status;
    }

    public String getTweetURL()
    {
        return this.tweetURL;
    }

    public String getfBPictureURL()
    {
        return this.fBPictureURL;
    }

    public String getiSP()
    {
        // Returned as received; may be null if the key was absent.
        return this.iSP;
    }

    public void setGlobalStatus(
            String globalStatus)
    {
        this.GlobalStatus = globalStatus;
    }

    public void setMessage(
            String message)
    {
        this.message = message;
    }

    public void setNominatim(
            NominatimModel nominatim)
    {
        // Stored as given; there is no copy and no null check.
        this.Nominatim = nominatim;
    }

    public void setPool(
            PoolModel pool)
    {
        this.pool = pool;
    }

    public void setRecordAal1(
            RecordModel recordAal1)
    {
        this.RecordAal1 = recordAal1;
    }

    public void setRecordCountry(
            RecordModel recordCountry)
    {
        this.recordCountry = recordCountry;
    }

    public void setResultId(
            long resultId)
    {
        this.resultId = resultId;
    }

    public void setResultKey(
            String resultKey)
    {
        this.resultKey = resultKey;
    }

    public void setResultURL(
            String resultURL)
    {
        this.ResultURL = resultURL;
    }

    public void setSavedDateTime(
            String savedDateTime)
    {
        this.savedDateTime = savedDateTime;
    }

    public void setScore(
            int score)
    {
        this.score = score;
    }

    public void setSharePictureURL(
            String sharePictureURL)
    {
        this.sharePictureURL = sharePictureURL;
    }

    public void setStatsAal1(
            List<StatModel> statsAal1)
    {
        this.statsAal1 = statsAal1;
    }

    public void setStatsCountry(
            List<StatModel> statsCountry)
    {
        this.StatsCountry = statsCountry;
    }

    public void setStatus(
            String status)
    {
        this.status = status;
    }

    public void setTweetURL(
            String tweetURL)
    {
        this.tweetURL = tweetURL;
    }

    public void setfBPictureURL(
            String fBPictureURL)
    {
        this.fBPictureURL = fBPictureURL;
    }

    public void setiSP(
            String iSP)
    {
        this.iSP = iSP;
    }
}
