package com.jaldenia.lib.engine;

/**
 * One tick of a speed test: its bit rate, its length in ms, the bytes it moved, and whether it
 * fell in the slow-start period.
 */
class InstantSpeed {
    private final long mBitrate;
    private final long mTick;
    private final long mTickBytes;
    private final boolean mSlowStartPeriod;

    public InstantSpeed(long bitrate, long tick, long tickBytes, boolean slowStartPeriod) {
        mBitrate = bitrate;
        mTick = tick;
        mTickBytes = tickBytes;
        mSlowStartPeriod = slowStartPeriod;
    }

    public long getTick() {
        return mTick;
    }

    public long getTickBytes() {
        return mTickBytes;
    }

    public boolean isSlowStartPeriod() {
        return mSlowStartPeriod;
    }
}
