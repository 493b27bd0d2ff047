/*
 * Collects transfer progress for one measurement: a running byte counter, a last-seen byte count
 * and a server id kept for callers, and a list of InstantSpeed samples from which calcBitrate
 * derives an average or a peak bitrate. Samples are appended through addInstantSpeeds and read
 * under the list's own lock, so sampling and calculation can run on different threads.
 */
package com.jaldenia.lib.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class BytesTransferred {

    static final int CALC_AVERAGE = 1;
    static final int CALC_PEAK = 2;
    static final int WAY_DOWNLOAD = 1;
    static final int WAY_UPLOAD = 2;
    private long mBytesTransferred;
    private final List<InstantSpeed> mInstantSpeeds;
    private long mLastBytesTransferred;
    private int mServerId;
    
    public BytesTransferred() {
        this.mBytesTransferred = 0;
        this.mLastBytesTransferred = 0;
        // A synchronised list locks itself on each add, and calcBitrate holds that same monitor
        // while it iterates, so the list cannot change in the middle of a calculation.
        this.mInstantSpeeds = Collections.synchronizedList(new ArrayList<InstantSpeed>());
    }

    public void addBytesTransferred(long bytes) {
        this.mBytesTransferred += bytes;
    }

    public void addInstantSpeeds(InstantSpeed instantSpeed) {
        this.mInstantSpeeds.add(instantSpeed);
    }

    /**
     * Returns 0 when there are no samples, or when calcType is neither CALC_AVERAGE nor CALC_PEAK.
     */
    public long calcBitrate(int calcType, int way, int value, boolean includeSlowStartPhase) {
        synchronized (this.mInstantSpeeds) {
            if (!this.mInstantSpeeds.isEmpty()) {
                ArrayList<InstantSpeed> tInstantSpeeds = new ArrayList<>();

                int startIndex = 0;
                
                // Skip every sample up to the last one of the slow start period
                if(!includeSlowStartPhase)
                {
                    int index = 0;
                    for (InstantSpeed is : this.mInstantSpeeds) {
                        index++;
                        if (!is.isSlowStartPeriod()) {
                            continue;
                        }
                        // index is already one past this sample, so the kept range starts after
                        // the latest slow-start sample anywhere in the list; with samples slow,
                        // slow, normal, slow, normal, normal it becomes 4, which keeps the last
                        // two.
                        startIndex = index;
                    }
                }

                // Keep at most the last "value" samples
                if (value > 0) {
                    // With six samples, startIndex 4 and value 3, the larger bound 4 wins, so the
                    // value limit never brings back skipped slow-start samples.
                    startIndex = Math.max(startIndex, this.mInstantSpeeds.size() - value);
                }
                
                for (int j = startIndex; j < this.mInstantSpeeds.size(); j++) {
                    tInstantSpeeds.add(this.mInstantSpeeds.get(j));
                }
                
                if (calcType == CALC_AVERAGE) {
                    long bytesTransferredSum = 0;
                    long tickSum = 0;

                    // Example: four samples of 1250 bytes over 100 ms each sum to 5000 bytes in
                    // 400 ms, giving 40000 bits / 0.4 s = 100000 bits per second. With a nonzero
                    // byte sum and ticks summing to zero, the division gives infinity and the
                    // result is Long.MAX_VALUE.
                    for (InstantSpeed instantspeed :tInstantSpeeds) {
                        bytesTransferredSum += instantspeed.getTickBytes();
                        tickSum += instantspeed.getTick();
                    }
                    
                    // bits per second, ticks are in milliseconds
                    return Math.round((8 * bytesTransferredSum) / (tickSum / 1000.0));
                } else if (calcType == CALC_PEAK) {
                    // Sliding window covering 30% of the samples
                    int peakInstantSpeedSampleCount = (int) Math.floor(tInstantSpeeds.size() * 0.3f);
                    long maxBitrate = 0;
                    
                    // Each window runs from j minus the count up to j inclusive, so it spans the
                    // count plus one samples: ten samples give a count of 3 and seven windows of
                    // four samples each. Below four samples the count is 0 and each sample forms
                    // its own window.
                    for (int j = peakInstantSpeedSampleCount; j < tInstantSpeeds.size(); j++) {
                        long tickTimeSum = 0;
                        long tickBytesSum = 0;

                        for (int k = j - peakInstantSpeedSampleCount; k <= j; k++) {
                            tickBytesSum += tInstantSpeeds.get(k).getTickBytes();
                            tickTimeSum += tInstantSpeeds.get(k).getTick();
                        }

                        // bits per second, ticks are in milliseconds
                        long peakBitrate = (long) ((8 * tickBytesSum) / (tickTimeSum / 1000.0d));

                        if (peakBitrate > maxBitrate) {
                            maxBitrate = peakBitrate;
                        }
                    }

                    return maxBitrate;
                }
            }

            return 0;
        }
    }

    public long getBytesTransferred() {
        return this.mBytesTransferred;
    }

    public long getLastBytesTransferred() {
        return this.mLastBytesTransferred;
    }

    public int getServerId() {
        return this.mServerId;
    }

    public void setBytesTransferred(long bytesTransferred) {
        this.mBytesTransferred = bytesTransferred;
    }

    public void setLastBytesTransferred(long lastBytesTransferred) {
        this.mLastBytesTransferred = lastBytesTransferred;
    }

    public void setServerId(int serverId) {
        this.mServerId = serverId;
    }
}
