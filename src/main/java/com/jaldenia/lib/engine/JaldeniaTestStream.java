package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Public stream test result with progress values, timing, player details and a per-sample list.
 */
public class JaldeniaTestStream
{
    @SerializedName("status")               private int status;
    @SerializedName("globalProgress")       private double globalProgress;
    @SerializedName("currentPlayingProgress")       private double currentPlayingProgress;
    @SerializedName("currentLoadingProgress")       private double currentLoadingProgress;
    @SerializedName("bytesTransferred")             private long bytesTransferred;
    @SerializedName("timeBeforeNextResolution")     private long timeBeforeNextResolution;
    @SerializedName("timeElapsed")          private long timeElapsed;
    @SerializedName("performanceRateAverage")       private double performanceRateAverage;
    @SerializedName("ipDefaultStack")       private short ipDefaultStack;
    @SerializedName("provider")             private int provider;
    @SerializedName("code")                 private String code;
    @SerializedName("videoId")              private int videoId;
    @SerializedName("player")               private String player;
    @SerializedName("playerVersion")        private String playerVersion;
    /**
     * samples is not set by the empty constructor, so it starts null. The copy constructor creates
     * it only once a source element exists.
     */
    @SerializedName("samples")              private List<JaldeniaTestStreamSample> samples;

    /**
     * Empty constructor of the JaldeniaTestStream object
     */
    public JaldeniaTestStream()
    {
        // Status starts at 1000 as in JaldeniaTestSpeedPrivate. The strings and samples start null,
        // not empty, so readers of getCode(), getPlayer(), getPlayerVersion() and getSamples()
        // must handle null.
        this.status = 1000;
        this.globalProgress = 0;
        this.currentPlayingProgress = 0;
        this.currentLoadingProgress = 0;
        this.bytesTransferred = 0;
        this.timeBeforeNextResolution = 0;
        this.timeElapsed = 0;
        this.performanceRateAverage = 0;
        this.ipDefaultStack = 0;
        this.provider = 0;
        this.code = null;
        this.videoId = 0;
        this.player = null;
        this.playerVersion = null;
    }

    /**
     * This constructor is used to clone a JaldeniaTestStream object and it's nested objects
     *
     * @param src The <code>JaldeniaTestStream</code> source object
     */
    public JaldeniaTestStream(JaldeniaTestStream src)
    {
        // These defaults match the empty constructor, and every one is then overwritten from src
        // below. A null src throws NullPointerException.
        this.status = 1000;
        this.globalProgress = 0;
        this.currentPlayingProgress = 0;
        this.currentLoadingProgress = 0;
        this.bytesTransferred = 0;
        this.timeBeforeNextResolution = 0;
        this.timeElapsed = 0;
        this.performanceRateAverage = 0;
        this.ipDefaultStack = 0;
        this.provider = 0;
        this.code = null;
        this.videoId = 0;
        this.player = null;
        this.playerVersion = null;

        this.status = src.getStatus();
        this.globalProgress = src.getGlobalProgress();
        this.currentPlayingProgress = src.getCurrentPlayingProgress();
        this.currentLoadingProgress = src.getCurrentLoadingProgress();
        this.bytesTransferred = src.getBytesTransferred();
        this.timeBeforeNextResolution = src.getTimeBeforeNextResolution();
        this.timeElapsed = src.getTimeElapsed();
        this.performanceRateAverage = src.getPerformanceRateAverage();
        this.ipDefaultStack = src.getIpDefaultStack();
        this.provider = src.getProvider();
        // Strings are shared with src. String is immutable, so neither object can change the
        // other's value through them.
        this.code = src.getCode();
        this.videoId = src.getVideoId();
        this.player = src.getPlayer();
        this.playerVersion = src.getPlayerVersion();

        // The list is created on the first element, so an empty source list gives null here, the
        // same as a null source. A copy made here never holds an empty list.
        if (src.getSamples() != null)
        {
            for (int i = 0; i < src.getSamples().size(); ++i)
            {
                if (samples == null)
                {
                    samples = new ArrayList<JaldeniaTestStreamSample>();
                }
                // Each sample goes through JaldeniaTestStreamSample's copy constructor, so elements
                // are not shared with src.
                this.samples.add(new JaldeniaTestStreamSample(src.getSamples().get(i)));
            }
        }
        else
        {
            this.samples = null;
        }
    }

    /**
     * Get the total amount of bytes transferred during the stream test
     *
     * @return Test total bytes transferred
     */
    public long getBytesTransferred()
    {
        return this.bytesTransferred;
    }

    public String getCode()
    {
        return this.code;
    }

    /**
     * Get the loading progression of the current resolution
     *
     * @return Current test loading progression
     */
    public double getCurrentLoadingProgress()
    {
        return this.currentLoadingProgress;
    }

    /**
     * Get the playing progression of the current resolution
     *
     * @return Current test playing progression
     */
    public double getCurrentPlayingProgress()
    {
        return this.currentPlayingProgress;
    }

    /**
     * Get the global stream test progression
     *
     * @return Global test progression
     */
    public double getGlobalProgress()
    {
        return this.globalProgress;
    }

    /**
     * Get the IP stack used for the stream test.
     *
     * @return IP stack used during the stream test
     */
    public short getIpDefaultStack()
    {
        return this.ipDefaultStack;
    }

    public double getPerformanceRateAverage()
    {
        return this.performanceRateAverage;
    }

    public String getPlayer()
    {
        return this.player;
    }

    public String getPlayerVersion()
    {
        return this.playerVersion;
    }

    public int getProvider()
    {
        return this.provider;
    }

    /**
     * Returns the live list or null, and changes made through it show in this object.
     */
    public List<JaldeniaTestStreamSample> getSamples()
    {
        return this.samples;
    }

    /**
     * Get the current status of the test
     *
     * @return Test status
     */
    public int getStatus()
    {
        return status;
    }


    /**
     * Get the time before the next upgrade or downgrade
     *
     * @return Time before the next quality change
     */
    public long getTimeBeforeNextResolution()
    {
        return this.timeBeforeNextResolution;
    }

    /**
     * Get the time between the start of the test and now
     *
     * @return Test total time
     */
    public long getTimeElapsed()
    {
        return this.timeElapsed;
    }

    public int getVideoId()
    {
        return this.videoId;
    }

    /**
     * Sets the total amount of bytes downloaded during the entire test
     *
     * @param bytesTransferred Total amount of bytes downloaded
     */
    public void setBytesTransferred(long bytesTransferred)
    {
        this.bytesTransferred = bytesTransferred;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    /**
     * Sets the current download progression
     *
     * @param currentLoadingProgress The current download progression
     */
    public void setCurrentLoadingProgress(double currentLoadingProgress)
    {
        this.currentLoadingProgress = currentLoadingProgress;
    }

    /**
     * Sets the current playing progression
     *
     * @param currentPlayingProgress The current playing progression
     */
    public void setCurrentPlayingProgress(double currentPlayingProgress)
    {
        this.currentPlayingProgress = currentPlayingProgress;
    }

    /**
     * Sets the global test progression
     *
     * @param globalProgress The global test progression
     */
    public void setGlobalProgress(double globalProgress)
    {
        this.globalProgress = globalProgress;
    }

    /**
     * Set the IP stack used for the stream test.
     *
     * @param ipDefaultStack The IP stack used during the test
     */
    public void setIpDefaultStack(short ipDefaultStack)
    {
        this.ipDefaultStack = ipDefaultStack;
    }

    /**
     * Set the performance rate average under all resolutions
     *
     * @param performanceRateAverage The performance rate average
     */
    public void setPerformanceRateAverage(double performanceRateAverage)
    {
        this.performanceRateAverage = performanceRateAverage;
    }

    public void setPlayer(String player)
    {
        this.player = player;
    }

    public void setPlayerVersion(String playerVersion)
    {
        this.playerVersion = playerVersion;
    }

    public void setProvider(int provider)
    {
        this.provider = provider;
    }

    /**
     * Stores the reference as given without copying, and null is accepted.
     */
    public void setSamples(List<JaldeniaTestStreamSample> samples)
    {
        this.samples = samples;
    }

    /**
     * Set the status of the test
     *
     * @param status Current status of the test
     */
    public void setStatus(int status)
    {
        this.status = status;
    }

    /**
     * Sets the time before the next upgrade or downgrade
     *
     * @param timeBeforeNextResolution Time before the next quality change
     */
    public void setTimeBeforeNextResolution(long timeBeforeNextResolution)
    {
        this.timeBeforeNextResolution = timeBeforeNextResolution;
    }

    /**
     * Set the total test time
     *
     * @param timeElapsed Test total time
     */
    public void setTimeElapsed(long timeElapsed)
    {
        this.timeElapsed = timeElapsed;
    }

    public void setVideoId(int videoId)
    {
        this.videoId = videoId;
    }
}
