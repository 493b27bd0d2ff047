/*
 * Counts down a fixed duration on a single background scheduler and reports every tick, the finish
 * and any cancellation to a listener on the main thread. `start` sets the deadline and schedules a
 * repeating task; each run computes the time left and posts it to the main thread. `cancel` only
 * raises a flag, which the next tick turns into `onCancel`. `extendTime` moves the deadline while
 * the timer runs. The first finishing or cancelling tick shuts the scheduler down, after which the
 * executor rejects any new `start`.
 */
package com.jaldenia.lib.watcher;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class CustomTimer {
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private final TimerTickListener tickListener;
    private final ScheduledExecutorService scheduler;
    private long millisInFuture;
    /**
     * Absolute deadline on the `elapsedRealtime` clock. It is volatile because the scheduler
     * thread reads it when each tick is posted.
     */
    private volatile long stopTimeInFuture;
    private final long countdownInterval;
    private boolean isCancelled = false;

    public CustomTimer(long millisInFuture, long countdownInterval, TimerTickListener tickListener) {
        this.millisInFuture = millisInFuture;
        this.stopTimeInFuture = SystemClock.elapsedRealtime() + this.millisInFuture;
        this.countdownInterval = countdownInterval;
        this.tickListener = tickListener;
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
    }

    public final synchronized void cancel() {
        isCancelled = true;
    }

    public synchronized void extendTime(long milli) {
        // Extends the running deadline and also the stored length, so a later `start` uses the
        // longer duration. For example, a 10000 ms timer extended by 5000 ms ends 5 s later.
        this.stopTimeInFuture += milli;
        this.millisInFuture += milli;
    }

    public synchronized void start() {
        isCancelled = false;
        // Recomputed here, so the deadline counts from `start`, not from construction.
        this.stopTimeInFuture = SystemClock.elapsedRealtime() + this.millisInFuture;
        scheduler.scheduleWithFixedDelay(new TimerRunnable(), 0, countdownInterval,
                TimeUnit.MILLISECONDS);
    }

    private class TimerRunnable implements Runnable {
        @Override
        public void run() {
            // Runs on the scheduler thread every `countdownInterval` ms, but all listener calls
            // happen on the main thread.
            mainThreadHandler.post(new Runnable() {
                // remaining time is captured when the tick is posted
                final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();

                @Override
                public void run() {
                    // Ticks already queued on the main looper are dropped once a finish or cancel
                    // has shut the scheduler down, so `onFinish` or `onCancel` fires at most once.
                    if (scheduler.isShutdown()) {
                        return;
                    }
                    // Cancellation wins over finishing when both apply to the same tick.
                    if (isCancelled) {
                        tickListener.onCancel();
                    } else if (millisLeft <= 0) {
                        tickListener.onFinish();
                    } else {
                        tickListener.onTick(millisLeft);
                        // Returning here skips the shutdown, so ticking continues.
                        return;
                    }

                    scheduler.shutdown();
                }
            });
        }
    }

    public interface TimerTickListener {
        void onTick(long millisUntilFinished);

        void onFinish();

        void onCancel();
    }
}
