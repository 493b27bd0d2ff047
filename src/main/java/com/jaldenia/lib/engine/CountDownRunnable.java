/*
 * Runs a countdown by reposting itself to an Android Handler. The first run records the start
 * time, and later runs report the remaining time through onTick and schedule the next run. Once
 * the duration has passed, onFinish is called and posting stops.
 */
package com.jaldenia.lib.engine;

import android.os.Handler;

abstract class CountDownRunnable implements Runnable {
    private final Handler mCountDownRunnableHandler;
    private final long mCountDownRunnableTick;
    private final long mCountDownRunnableDuration;
    private long mCountDownRunnableStartTime;
    private boolean mInit=true;

    public CountDownRunnable(final Handler countDownRunnableHandler,final long countDownRunnableDuration,final long countDownRunnableTick) {
        this.mCountDownRunnableHandler = countDownRunnableHandler;
        this.mCountDownRunnableTick = countDownRunnableTick;
        this.mCountDownRunnableDuration = countDownRunnableDuration;
    }

    public abstract void onTick(long remaining);

    public abstract void onFinish();

    @Override
    public void run() {
        if(mInit) {
            mCountDownRunnableStartTime = System.currentTimeMillis();
            mInit = false;
        }
        long elapsed = System.currentTimeMillis() - mCountDownRunnableStartTime;
        if(elapsed < mCountDownRunnableDuration) {
            // Skips the tick until more than one tick period has passed, so the first run never
            // reports.
            if(elapsed > mCountDownRunnableTick)
                onTick(mCountDownRunnableDuration - elapsed);
            // Waiting the smaller of the tick and the remaining time makes the last repost land at
            // the duration: with a duration of 1000, a tick of 300 and 900 elapsed, it waits 100.
            mCountDownRunnableHandler.postDelayed(this,Math.min(mCountDownRunnableTick,mCountDownRunnableDuration-elapsed));
        } else {
            onFinish();
        }
    }
}
