/*
 * Runs a one-shot countdown that reports either cancellation or expiry to a listener on the main
 * thread. start() fixes a deadline from SystemClock.elapsedRealtime() and schedules TimerRunnable
 * every 10 ms on one background thread. Each tick only posts a check to the main Looper, so the
 * flags are tested and the callbacks run there. The first tick that sees the cancel flag or a
 * passed deadline fires the matching callback and shuts the executor down.
 */
package com.jaldenia.fleet.Utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DeadlineTimer {
    private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
    private volatile ScheduledExecutorService scheduler;
    private final TimerTickListener mTickListener;
    /**
     * Countdown length reused by each start(); extendTime() grows it too, so a 30000 ms timer
     * extended by 5000 restarts as 35000 ms.
     */
    private long mMillisInFuture;
    private long mStopTimeInFuture;
    /**
     * Starts true, so isAlive() is false until start() has been called.
     */
    private boolean mFinished = true;
    private boolean mCancelled = false;
    private boolean mCanceledSent;

    public DeadlineTimer(final long millisInFuture, TimerTickListener listener) {
        mMillisInFuture = millisInFuture;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mTickListener = listener;

        scheduler = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        // Only sets a flag; onCancel() comes from the next tick on the main thread, and only while
        // start() has ticks scheduled.
        mCancelled = true;
    }

    public void extendTime(long timeMs) {
        mStopTimeInFuture += timeMs;
        mMillisInFuture += timeMs;
    }

    public boolean isAlive() {
        return !mFinished && !mCancelled;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    public boolean isFinished() {
        return mFinished;
    }

    /**
     * Start the countdown.
     */
    public synchronized void start() {
        mFinished = false;
        mCancelled = false;
        mCanceledSent = false;

        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;

        // After a cancel or finish has shut the executor down, a later start() uses a new executor.
        if (scheduler.isShutdown()) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        scheduler.scheduleWithFixedDelay(new TimerRunnable(), 0L, 10L, TimeUnit.MILLISECONDS);
    }

    public interface TimerTickListener {
        void onCancel();
        void onFinish();
    }

    public class TimerRunnable implements Runnable {
        @Override
        public void run() {
            mMainThreadHandler.post(new Runnable() {
                // Computed when the tick is posted, on the scheduler thread, not when it later
                // runs on the main thread.
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                @Override
                public void run() {
                    // Cancel wins over expiry, and mCanceledSent limits onCancel() to one call per
                    // start().
                    if (mCancelled && !mCanceledSent) {
                        mCanceledSent = true;
                        mTickListener.onCancel();
                    } else if ((millisLeft <= 0) && !mFinished && !mCancelled) {
                        mFinished = true;
                        mTickListener.onFinish();
                    } else {
                        // Neither event yet: the executor keeps running for the next 10 ms tick.
                        return;
                    }

                    scheduler.shutdown();
                }
            });
        }
    }

}
