/*
 * Runs a countdown by reposting itself on the given Handler. The first run() records the start
 * time and calls onStart. Later runs report the time left through onTick. Once the duration has
 * passed, onFinish is called and the reposting stops. The caller posts the instance once to begin.
 */
package com.jaldenia.fleet.Utils;

import android.os.Handler;

public abstract class CountDownRunnable implements Runnable {

    private boolean mInit = true;
    private Handler mCountDownRunnableHandler;
    private long mCountDownRunnableDuration;
    private long mCountDownRunnableTick;
    private long mCountDownRunnableStartTime;

    public CountDownRunnable(Handler handler, long duration, long Tick) {
        super();
        mCountDownRunnableHandler = handler;
        mCountDownRunnableTick = Tick;
        mCountDownRunnableDuration = duration;
    }

    abstract public void onTick(long millisUntilFinished);

    abstract public void onStart(long millisToFinish);

    abstract public void onFinish();

    @Override
    public void run() {
        if (mInit) {
            mCountDownRunnableStartTime = System.currentTimeMillis();
            mInit = false;
            onStart(mCountDownRunnableDuration);
        }

        long spendTime = System.currentTimeMillis() - mCountDownRunnableStartTime;
        if (spendTime < mCountDownRunnableDuration) {
            if (spendTime > mCountDownRunnableTick) {
                onTick(mCountDownRunnableDuration - spendTime);
            }
            // The delay is capped at the time left, so with duration 2500 and tick 1000, the run
            // at 2000 ms waits 500 ms and lands on the finish.
            mCountDownRunnableHandler.postDelayed(this, Math.min(mCountDownRunnableTick, mCountDownRunnableDuration - spendTime));
        } else {
            onFinish();
        }
    }
}
