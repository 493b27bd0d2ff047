/*
 * Engine-side record of one stream test, read and written by Gson under the listed JSON names,
 * holding overall progress and totals plus a list of per-sample records. The copy constructor
 * gives the copy its own sample objects. computeStats recomputes bytesTransferred,
 * performanceRateAverage and timeElapsed from those samples, and finalCheckForExceptions raises
 * the stream status from them. toPublic copies the current field values into a new
 * JaldeniaTestStream and converts each sample with its own toPublic. The public object therefore
 * carries the derived totals and status only if those two methods ran before toPublic.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class JaldeniaTestStreamPrivate
{
    /**
     * Starts at 1000; apart from setStatus, only finalCheckForExceptions changes it, and only to
     * 1003.
     */
    @SerializedName("status")
    private int status = 1000;

    @SerializedName("globalProgress")
    private double globalProgress = 0.0;

    @SerializedName("currentPlayingProgress")
    private double currentPlayingProgress = 0.0;

    @SerializedName("currentLoadingProgress")
    private double currentLoadingProgress = 0.0;

    /**
     * Overwritten by computeStats with the sum of the samples' bytesTransferred; left as it is
     * when samples is null.
     */
    @SerializedName("bytesTransferred")
    private long bytesTransferred = 0;

    @SerializedName("timeBeforeNextResolution")
    private long timeBeforeNextResolution = 0;
    
    /**
     * Set by computeStats from the samples' playingTime values, which are doubles added into this
     * long.
     */
    @SerializedName("timeElapsed")
    private long timeElapsed = 0;

    @SerializedName("performanceRateAverage")
    private double performanceRateAverage = 0.0;

    @SerializedName("ipDefaultStack")
    private short ipDefaultStack = 0;

    @SerializedName("provider")
    private int provider;

    @SerializedName("code")
    private String code;

    @SerializedName("videoId")
    private int videoId;

    /**
     * Null by default; the copy constructor and toPublic treat null and an empty list differently,
     * as noted at each.
     */
    @SerializedName("samples")
    private List<JaldeniaTestStreamSamplePrivate> samples;

    public JaldeniaTestStreamPrivate()
    {
        
    }

    public JaldeniaTestStreamPrivate(JaldeniaTestStreamPrivate jaldeniaTestStreamPrivate)
    {
        this.status = jaldeniaTestStreamPrivate.getStatus();
        this.globalProgress = jaldeniaTestStreamPrivate.getGlobalProgress();
        this.currentPlayingProgress = jaldeniaTestStreamPrivate.getCurrentPlayingProgress();
        this.currentLoadingProgress = jaldeniaTestStreamPrivate.getCurrentLoadingProgress();
        this.bytesTransferred = jaldeniaTestStreamPrivate.getBytesTransferred();
        this.timeBeforeNextResolution = jaldeniaTestStreamPrivate.getTimeBeforeNextResolution();
        this.timeElapsed = jaldeniaTestStreamPrivate.getTimeElapsed();
        this.performanceRateAverage = jaldeniaTestStreamPrivate.getPerformanceRateAverage();
        this.ipDefaultStack = jaldeniaTestStreamPrivate.getIpDefaultStack();
        this.provider = jaldeniaTestStreamPrivate.getProvider();
        this.code = jaldeniaTestStreamPrivate.getCode();
        this.videoId = jaldeniaTestStreamPrivate.getVideoId();

        // A null source list stays null. An empty source list also ends as null here, because the
        // ArrayList is created only inside the loop, on the first element.
        if(jaldeniaTestStreamPrivate.getSamples() != null)
        {
            for(int i = 0; i < jaldeniaTestStreamPrivate.getSamples().size(); i++)
            {
                if(this.samples == null)
                {
                    this.samples = new ArrayList<>();
                }
                // Each sample goes through its copy constructor into a new list, so later changes
                // to the source's samples do not reach this copy.
                this.samples.add(new JaldeniaTestStreamSamplePrivate(jaldeniaTestStreamPrivate.getSamples().get(i)));
            }
        }
        else
        {
            this.samples = null;
        }
    }

    public void computeStats()
    {
        // Without samples the method returns early and keeps whatever totals were already set.
        if(this.getSamples() == null)
        {
            return;
        }

        long byteTransferred = 0;
        double performanceRate = 0.0;
        long timeElapsedLocal = 0;

        // One pass adds up bytes, rates and playing time. timeElapsedLocal is a long and
        // playingTime a double, so each += casts the running sum back to long and drops its
        // fraction: playing times 1.6 and 2.7 give 0+1.6 → 1, then 1+2.7=3.7 → 3.
        for(int i = 0; i < this.getSamples().size(); i++)
        {
            byteTransferred += this.getSamples().get(i).getBytesTransferred();
            performanceRate += this.getSamples().get(i).getPerformanceRate();
            timeElapsedLocal += this.getSamples().get(i).getPlayingTime();
        }

        // Prevents division by zero: with an empty list the rate stays 0.0 and all three totals
        // are set to 0. Example: rates 0.8, 0.6 and 1.0 sum to 2.4 and divide by 3 to give 0.8.
        if(this.getSamples().size() > 0)
        {
            performanceRate /= this.getSamples().size();
        }

        this.setBytesTransferred(byteTransferred);
        this.setPerformanceRateAverage(performanceRate);
        this.setTimeElapsed(timeElapsedLocal);
    }

    public void finalCheckForExceptions()
    {
        // Any sample with status 1003 sets the stream status to 1003; otherwise the status is left
        // as it was. This method never sets any other value, so calling it again cannot undo an
        // earlier 1003.
        if(this.getSamples() != null)
        {
            for(int i = 0; i < this.getSamples().size(); i++)
            {
                if(this.getSamples().get(i).getStatus() == 1003)
                {
                    this.setStatus(1003);
                }
            }
        }
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }

    public String getCode() {
        return code;
    }

    public double getCurrentLoadingProgress() {
        return currentLoadingProgress;
    }

    public double getCurrentPlayingProgress() {
        return currentPlayingProgress;
    }

    public double getGlobalProgress() {
        return globalProgress;
    }

    public short getIpDefaultStack() {
        return ipDefaultStack;
    }

    public double getPerformanceRateAverage() {
        return performanceRateAverage;
    }

    public int getProvider() {
        return provider;
    }

    public List<JaldeniaTestStreamSamplePrivate> getSamples() {
        return samples;
    }

    public int getStatus() {
        return status;
    }

    public long getTimeBeforeNextResolution() {
        return timeBeforeNextResolution;
    }

    public long getTimeElapsed() {
        return timeElapsed;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setBytesTransferred(long bytesTransferred) {
        this.bytesTransferred = bytesTransferred;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrentLoadingProgress(double currentLoadingProgress) {
        this.currentLoadingProgress = currentLoadingProgress;
    }

    public void setCurrentPlayingProgress(double currentPlayingProgress) {
        this.currentPlayingProgress = currentPlayingProgress;
    }

    public void setGlobalProgress(double globalProgress) {
        this.globalProgress = globalProgress;
    }

    public void setIpDefaultStack(short ipDefaultStack) {
        this.ipDefaultStack = ipDefaultStack;
    }

    public void setPerformanceRateAverage(double performanceRateAverage) {
        this.performanceRateAverage = performanceRateAverage;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    public void setSamples(List<JaldeniaTestStreamSamplePrivate> samples) {
        this.samples = samples;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimeBeforeNextResolution(long timeBeforeNextResolution) {
        this.timeBeforeNextResolution = timeBeforeNextResolution;
    }

    public void setTimeElapsed(long timeElapsed){this.timeElapsed = timeElapsed;}

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    /**
     * Synchronized on this stream object, so two toPublic calls on the same stream do not run at
     * the same time.
     */
    public synchronized JaldeniaTestStream toPublic()
    {
        JaldeniaTestStream jaldeniaTestStream = new JaldeniaTestStream();

        jaldeniaTestStream.setStatus(this.getStatus());
        jaldeniaTestStream.setGlobalProgress(this.getGlobalProgress());
        jaldeniaTestStream.setCurrentPlayingProgress(this.getCurrentPlayingProgress());
        jaldeniaTestStream.setCurrentLoadingProgress(this.getCurrentLoadingProgress());
        jaldeniaTestStream.setBytesTransferred(this.getBytesTransferred());
        jaldeniaTestStream.setTimeBeforeNextResolution(this.getTimeBeforeNextResolution());
        jaldeniaTestStream.setTimeElapsed(this.getTimeElapsed());
        jaldeniaTestStream.setPerformanceRateAverage(this.getPerformanceRateAverage());
        jaldeniaTestStream.setIpDefaultStack(this.getIpDefaultStack());
        jaldeniaTestStream.setProvider(this.getProvider());
        jaldeniaTestStream.setCode(this.getCode());
        jaldeniaTestStream.setVideoId(this.getVideoId());

        // Unlike the copy constructor, this maps an empty sample list to an empty list on the
        // public object; only null maps to null.
        if(this.getSamples() != null)
        {
            ArrayList<JaldeniaTestStreamSample> samples = new ArrayList<>();
            for(int i = 0; i < this.getSamples().size(); i++)
            {
                // Each sample is converted by JaldeniaTestStreamSamplePrivate.toPublic, which
                // copies all of its fields into a new JaldeniaTestStreamSample.
                samples.add(this.getSamples().get(i).toPublic());
            }
            jaldeniaTestStream.setSamples(samples);
        }
        else
        {
            jaldeniaTestStream.setSamples(null);
        }

        return jaldeniaTestStream;
    }
}
