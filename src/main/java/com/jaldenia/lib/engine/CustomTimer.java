/*
 * Counts down on its own scheduler thread and reports to a TimerTickListener on the main thread.
 * start() fixes the stop time and schedules TimerRunnable repeatedly. Each run measures the time
 * left and posts a task to the main looper, which chooses between tick, finish and cancel. The
 * isCancelled and isFinished flags are shared between the caller, the scheduler and the main
 * thread. Once a finish or cancel is delivered, the scheduler is shut down.
 */
package com.jaldenia.lib.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Countdown timer on its own single-thread scheduler: ticks every countdownInterval ms after an
 * initial delay, until millisInFuture has passed. Callbacks run on the main thread.
 */
class CustomTimer {
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private final TimerTickListener tickListener;
    private final ScheduledExecutorService scheduler;
    private long millisInFuture;
    private long stopTimeInFuture;
    private final long countdownInterval;
    private final long initialDelay;
    /**
     * Set by cancel() and acted on only at the next tick on the main thread, so onCancel comes up
     * to one interval later.
     */
    private boolean isCancelled = false;
    /**
     * Written only on the main thread; it stops a second onFinish or onCancel from tasks that were
     * already posted.
     */
    private boolean isFinished = false;

    public CustomTimer(long millisInFuture, long countdownInterval, long initialDelay, TimerTickListener tickListener) {
        this.millisInFuture = millisInFuture;
        // start() overwrites this value and adds initialDelay to it.
        this.stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        // A zero interval would make the scheduler throw: tick once a second then.
        this.countdownInterval = countdownInterval > 0 ? countdownInterval : 1000;
        this.initialDelay = initialDelay;
        this.tickListener = tickListener;
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
    }

    public final synchronized void cancel() {
        isCancelled = true;
    }

    public boolean isFinished() {
        return isFinished;
    }

    /**
     * Moves both the stop time and the stored duration. A 10000 ms timer extended by 5000 ms after
     * 4000 ms reports about 11000 ms left, and a later start() also uses 15000 ms.
     */
    public void extendTime(long milli) {
        this.stopTimeInFuture += milli;
        this.millisInFuture += milli;
    }

    public synchronized void start() {
        isCancelled = false;
        isFinished = false;
        // With a delay of 500 ms and a duration of 10000 ms, the stop time is now + 10500, so the
        // first tick, after 500 ms, reports about 10000 ms left.
        this.stopTimeInFuture = SystemClock.elapsedRealtime() + initialDelay + this.millisInFuture;
        scheduler.scheduleWithFixedDelay(new TimerRunnable(), initialDelay, countdownInterval, TimeUnit.MILLISECONDS);
    }

    private class TimerRunnable implements Runnable {
        @Override
        public void run() {
            mainThreadHandler.post(new Runnable() {
                // Measured on the scheduler thread when the task is posted, not when the main
                // thread runs it.
                final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();

                @Override
                public void run() {
                    if (isFinished) {
                        return;
                    }
                    // Cancel wins over finish, even when time has also run out.
                    if (isCancelled) {
                        isFinished = true;
                        tickListener.onCancel();
                    } else if (millisLeft <= 0) {
                        isFinished = true;
                        tickListener.onFinish();
                    } else {
                        tickListener.onTick(millisLeft);
                        // Returning here skips the shutdown, so ticks keep coming.
                        return;
                    }
                    // Stops further runs; a task that is already queued on the main thread returns
                    // at the isFinished check.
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
