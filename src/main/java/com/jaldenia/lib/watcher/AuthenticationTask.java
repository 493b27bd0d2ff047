/*
 * Keeps the service authenticated by scheduling token refreshes and retries. The constructor
 * restores the last saved authentication response and then either schedules a refresh before the
 * saved token time, retries, or asks for a new token. handleMessage queues each incoming message
 * on a thread pool, and dispatchHandleMessage is the static entry that runs processMessage for a
 * given task. timeOutLoop is shared by a repeating error timer that refreshes on every tick and a
 * refresh timer that refreshes once when it finishes. Starting either timer cancels the other, and
 * the errorTimer and normalTimer flags keep a running timer of the same kind from being restarted.
 */
package com.jaldenia.lib.watcher;

import android.content.Context;

import com.google.gson.Gson;

import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class AuthenticationTask {

    private Context ctx;
    private WatcherService serviceReference;
    private static final int KEEP_ALIVE_TIME = 10;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    private static final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
    private final BlockingQueue<Runnable> mDecodeWorkQueue;
    private final ThreadPoolExecutor mDecodeThreadPool;
    /**
     * retry is false until a failure has been handled, so the first failure after a success
     * refreshes immediately and later failures start the error timer.
     */
    private Boolean retry = false, errorTimer = false, normalTimer = false;
    private CustomTimer timeOutLoop = null;

    public AuthenticationTask(Context ctx, WatcherService serviceReference) {

        this.ctx = ctx;
        this.serviceReference = serviceReference;
        mDecodeWorkQueue = new LinkedBlockingQueue<Runnable>();
        // With an unbounded queue, ThreadPoolExecutor adds threads beyond the core size only when
        // the queue is full, so messages run one at a time on a single thread. That thread ends
        // after 10 idle seconds.
        mDecodeThreadPool = new ThreadPoolExecutor(1, 8 * NUMBER_OF_CORES + 1,
                KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, mDecodeWorkQueue);
        mDecodeThreadPool.allowCoreThreadTimeOut(true);

        String authJson = Prefs.getString(ctx, "Settings.AUTH_LAST_RESPONSE", null);

        if (authJson != null) {

            try {

                Gson gson = new Gson();
                // A Gson class-linkage error reports a system error and skips all further setup,
                // so no timer is started.
                WatcherSingleton.getInstance().setAuthentication(gson.fromJson(authJson, WSModelAuthenticationResponse.class));

            } catch (java.lang.IncompatibleClassChangeError e) {

                serviceReference.systemError();
                return;
            }

            boolean inLicence = Prefs.getBoolean(ctx, "Settings.LICENCE", false);

            // Without the licence flag the signal service is stopped and no refresh is ever
            // scheduled.
            if (!inLicence) {

                serviceReference.stopSignalService();
                return;
            }

            Date now = new Date();

            // TOKEN_TIME is compared with epoch milliseconds; a value 600000 ms ahead of now
            // schedules a refresh in 600000 ms.
            if (Prefs.getLong(ctx, "Settings.TOKEN_TIME", 0) > now.getTime()) {

                retry = false;
                WatcherSingleton.getInstance().setLockWS(false);
                setTimerRefrechAuth(Prefs.getLong(ctx, "Settings.TOKEN_TIME", 0) - now.getTime());

                if (WatcherSingleton.getInstance().getCoverageConfig() == null) {

                    serviceReference.getCoverageConfig();
                } else {

                    serviceReference.configUpdated();
                }

            } else {

                // retry is still false here, so this call refreshes at once and sets retry rather
                // than starting a timer.
                setTimerErrorAuth(0);
                retry = true;
            }

        } else {

            WatcherSingleton.getInstance().setAuthentication(null);
            refreshAuthentication();
        }
    }

    private void processMessage(int message) {

        switch (message) {

            case Constants.JaldeniaInternal.AUTH_ERROR:
            case Constants.JaldeniaInternal.INVALID_TOKEN:

                // Only INVALID_TOKEN locks the web services; AUTH_ERROR leaves the lock as it is.
                if (message == Constants.JaldeniaInternal.INVALID_TOKEN)
                    WatcherSingleton.getInstance().setLockWS(true);

                setTimerErrorAuth(0);
                retry = true;
                break;

            case Constants.JaldeniaInternal.AUTH_SUCESS:

                // Resetting retry makes the next error trigger an immediate refresh again.
                retry = false;
                WatcherSingleton.getInstance().setLockWS(false);
                setTimerRefrechAuth(0);
                break;

            case Constants.JaldeniaInternal.FORCE_GET_TOKEN:

                refreshAuthentication();
                break;
        }
    }

    private void refreshAuthentication() {

        WSAuthenticationFactory authenticationFactory = new WSAuthenticationFactory(ctx, serviceReference);
        authenticationFactory.sendTask();
    }

    private void setTimerErrorAuth(long delay) {

        // Immediate retry
        if (retry == false) {
            retry = true;
            refreshAuthentication();
            return;
        }

        // Uses retryInterval × 1000 when an authentication is held, and 60000 otherwise.
        long interval = (WatcherSingleton.getInstance().getAuthentication() != null) ? WatcherSingleton.getInstance().getAuthentication().getRetryInterval() * 1000 : 60000;

        if (errorTimer == false) {

            if (timeOutLoop != null) {

                timeOutLoop.cancel();
            }
            errorTimer = true;
            normalTimer = false;
            timeOutLoop = null;

            CustomTimer.TimerTickListener listener = new CustomTimer.TimerTickListener() {
                @Override
                public void onTick(long l) {

                    refreshAuthentication();
                }

                @Override
                public void onFinish() {

                    errorTimer = false;
                }

                @Override
                public void onCancel() {

                }
            };

            // Every caller shown passes 0, so the interval branch is the one taken.
            if (delay != 0) {
                timeOutLoop = new CustomTimer(delay + 200, delay, listener) {
                };
            } else {
                // The interval is the tick period, and every tick calls refreshAuthentication.
                timeOutLoop = new CustomTimer(interval * 1000, interval, listener) {
                };
            }

            timeOutLoop.start();

        }
    }

    private void setTimerRefrechAuth(long delay) {

        // Both null checks lead to the same steps; when retry is false, setTimerErrorAuth
        // refreshes a second time immediately instead of starting a timer.
        if (WatcherSingleton.getInstance().getAuthentication() == null && retry == false) {

            refreshAuthentication();
            setTimerErrorAuth(0);
            return;

        }

        // No authentication: refresh and handle as an error
        if (WatcherSingleton.getInstance().getAuthentication() == null) {

            refreshAuthentication();
            setTimerErrorAuth(0);
            return;
        }

        if (normalTimer == false) {

            if (timeOutLoop != null) {

                timeOutLoop.cancel();
            }
            timeOutLoop = null;
            normalTimer = true;
            errorTimer = false;

            if (WatcherSingleton.getInstance().getAuthentication() != null) {

                // Fires safetyInterval seconds before the token expires; for example, 3600
                // remaining with a safety of 300 gives 3300000 ms.
                long time = (WatcherSingleton.getInstance().getAuthentication().getRemainingTime() - WatcherSingleton.getInstance().getAuthentication().getSafetyInterval()) * 1000;

                CustomTimer.TimerTickListener listener = new CustomTimer.TimerTickListener() {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {

                        refreshAuthentication();
                        // Clearing the flag lets the next AUTH_SUCESS schedule a new refresh
                        // timer.
                        normalTimer = false;
                    }

                    @Override
                    public void onCancel() {
                    }
                };

                if (delay != 0) {
                    // A nonzero delay comes only from the constructor's saved token time,
                    // replacing the remaining-time calculation.
                    timeOutLoop = new CustomTimer(delay, delay, listener);
                } else {
                    timeOutLoop = new CustomTimer(time, 2000, listener);
                }

                timeOutLoop.start();


            } else {

                refreshAuthentication();
                setTimerErrorAuth(0);
            }
        }
    }

    /******************** Broadcaster Event **********************/

    public void handleMessage(int message) {

        try {

            // If the pool rejects the task, the exception is ignored and the message is dropped.
            ArgRunnable runnable = new ArgRunnable(this, message, 2);
            mDecodeThreadPool.execute(runnable);

        } catch (RejectedExecutionException e) {

        }
    }

    public static void dispatchHandleMessage(AuthenticationTask authT, int p) {

        authT.processMessage(p);
    }

    public void stop() {

        // Cancels whichever timer is running; errorTimer and normalTimer keep their values.
        if (timeOutLoop != null) {

            timeOutLoop.cancel();
        }
        timeOutLoop = null;
    }
}
