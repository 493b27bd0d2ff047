/*
 * Runs scheduled background measurements on the engine and drives them from periodic data-usage
 * samples. Each call to onDataUsageNewSample refreshes the screen-on overlay and, once the
 * persisted next-check time has passed, looks for scenarios due in the current 15-minute slot.
 * makeTest starts the current scenario, starting the engine first if needed. The shared engine
 * listener reacts to the test-end event by calling noMoreTestNext, which calls finishIteration,
 * which calls makeTest again. That loop advances the iteration and scenario indexes until the list
 * is exhausted, cancelled or cut short by the memory-restart path, which clears the list and stops
 * the engine.
 */
package com.jaldenia.fleet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaldenia.fleet.Cid.GetScenariosFactory;
import com.jaldenia.fleet.Cid.GetSchedulingFactory;
import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.fleet.Data.CustomForm;
import com.jaldenia.fleet.Db.CustomResultTable;
import com.jaldenia.fleet.Db.ScenarioModel;
import com.jaldenia.fleet.Utils.DeadlineTimer;
import com.jaldenia.fleet.Utils.LogClass;
import com.jaldenia.fleet.Utils.LogUtils2;
import com.jaldenia.fleet.Utils.ScheduledScenarioModel;
import com.jaldenia.fleet.Utils.StringUtils;
import com.jaldenia.fleet.Utils.SystemUtils;
import com.jaldenia.fleet.jaldeNiaEngine.JaldeniaEngineTools;
import com.jaldenia.lib.engine.JaldeniaEngine;
import com.jaldenia.lib.engine.JaldeniaEngineEventListener;
import com.jaldenia.lib.engine.JaldeniaTestBrowseSample;
import com.jaldenia.lib.engine.JaldeniaTestConfig;
import com.jaldenia.lib.engine.JaldeniaTestStreamSample;
import com.jaldenia.lib.watcher.JaldeniaWatcherDataUsage;

import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONException;

/**
 * This class is used to run background measurements and send data.
 * It is populated by a stack of tests the current test index, as well as
 * the current iteration.
 */

class BackgroundTestTask extends LogClass implements T_SSH.Listeners {
    /**
     * Earliest wall-clock time in ms for the next schedule check; restored from and saved to the
     * "NextBackgroundTestCheck" preference so it survives re-creation.
     */
    private long mNextBackgroundTestCheck;
    /**
     * Zero-based iteration count for the current scenario; reset to 0 whenever the scenario index
     * advances.
     */
    private int mScenarioIterationIndex;
    /**
     * Position in mScheduledScenarios; makeTest ends the run once this reaches the list size,
     * which is why finishIteration can set it to Integer.MAX_VALUE to stop.
     */
    private int mScheduledScenariosCurrentIndex;
    private List<ScheduledScenarioModel> mScheduledScenarios;
    /**
     * Rolling window of the last 60 per-sample byte totals (sent plus received), trimmed in
     * onDataUsageNewSample.
     */
    private Queue<Long> mBitrateQueue = new ArrayDeque<Long>();
    private final Context mContext;
    private DeadlineTimer mIterationDeadlineTimer;
    /**
     * Set when the engine reports an interrupt with event 21100; the next makeTest then clears the
     * schedule instead of starting a test.
     */
    private boolean mForceCancel;
    /**
     * True from the start of a scheduled run until makeTest or a stop path resets it; while true,
     * onDataUsageNewSample skips schedule checks.
     */
    private boolean mTestRunning;
    private PowerManager.WakeLock mWakeLock;
    private LinearLayout mWakeLockLayout;
    private DeadlineTimer mStartDeadlineTimer;
    /**
     * Index into the current test's browse or stream samples; reset on event 30000 and advanced
     * once per sample event.
     */
    private int mIndex;
    private final String mCallerTag;
    /**
     * True between the memory-triggered engine stop and the next 20010 event; while set, engine
     * events are also written to the restart log.
     */
    private boolean isLogRestartActive = false;
    /**
     * Two-minute timer armed on the memory restart; if it fires before 20010 arrives, it saves the
     * restart log with a false flag.
     */
    private DeadlineTimer mTimerMaxRestart;
    private boolean isTimerRestartTicked = false;
    /**
     * Raised by makeTest before it starts a stopped engine, so that the engine's start event
     * (20010/20011) re-enters makeTest after a 5 s delay.
     */
    private boolean forceStartEngineBeforeTest = false ;
    /**
     * Set by the memory-restart path so that event 20020 continues the schedule through
     * noMoreTestNext.
     */
    boolean NextAfterRestart = false ;
    /**
     * When true, the listener is registered once in the constructor and removed in onDestroy. When
     * false, makeTest registers it per test and noMoreTestNext removes it.
     */
    boolean MasterCatchEventFromEngine = true;
    boolean toCrashEngine = true;

    /**
     * Handles every engine event in two passes. The first switch handles result sending, restart
     * logging and local result storage. The second handles per-test logging, memory checks and
     * engine-start follow-up. Events 30300 and 20010 appear in both switches, so both branches run
     * for them, in order.
     */
    private JaldeniaEngineEventListener mJaldeniaEngineEventListener = new JaldeniaEngineEventListener() {
        @Override
        public void onEvent(final int nEvent) {

            logDebug(mCallerTag + " " + "Engine EVENT: "+JaldeniaEngine.getInstance().eventName(nEvent));
            // Event logging into the restart log stops once the restart timer has fired, so only
            // events before the timeout are kept.
            if(isLogRestartActive && !isTimerRestartTicked)
                LogUtils2.logEventToRestartMem(nEvent);
            switch (nEvent) {
                // network error events
                case 26010:
                case 26020:
                case 26025:
                case 27100:
                    logError("NetworkEvent caught : " + JaldeniaEngine.getInstance().eventName(nEvent));
                    if( Prefs.getBoolean(AppSingleton.getInstance().getAppContext(), "Enable_Debug", false))
                        LogUtils2.logAnyToMem("NetworkEvent caught : " + JaldeniaEngine.getInstance().eventName(nEvent));
                    // Among the network events, only 26010 also flushes queued results; the others
                    // are only logged.
                    if(nEvent == 26010)
                        AppSingleton.getInstance().sendQueuedResults();
                    break;
                case 30300:
                    AppSingleton.getInstance().sendQueuedResults();
                    break;
                case 20010:
                    // Reaching 20010 after a memory restart closes the restart log: it saves it as
                    // successful, clears both restart flags and cancels the two-minute timer.
                    if (isLogRestartActive) {
                        LogUtils2.logMemoryToRestartMem();
                        LogUtils2.logRestartSavetoDB("restart", true);
                        isLogRestartActive = false ;
                        isTimerRestartTicked = false;
                        if(mTimerMaxRestart!=null)
                            mTimerMaxRestart.cancel();
                    }
                    AppSingleton.getInstance().sendQueuedResults();
                    break;
                case 37210:
                    // keep the result locally when results are also sent to a custom URL
                    if (Prefs.getBoolean(mContext, "FleetSendResultUrl", false) && Prefs.getString(mContext, "FleetResultUrl", "").length() > 1) {
                        new CustomResultTable(mContext).SaveResultInLocalDb(JaldeniaEngine.getInstance().getLastResult());
                    }
                    break;
                default:
                    break;
            }

            switch (nEvent) {
                case 30000:
                    logDebug(mCallerTag + " " + "JaldeniaEventTestStart TestType=" + JaldeniaEngine.getInstance().getTest().getConfig().getType());
                    LogUtils2.logMemoryToMem();
                    // Resets the sample cursor so the 35420/36420 handlers read samples from the
                    // first one of the new test.
                    mIndex = 0;
                    break;

                case 30110:
                    logDebug(mCallerTag + " " + "JaldeniaEventTestConfigAnalysisReady TestType=" + JaldeniaEngine.getInstance().getTest().getConfig().getType());
                    break;

                case 36000:
                    logDebug(mCallerTag + " " + "JaldeniaEventTestStreamGetConfig TestType=" + JaldeniaEngine.getInstance().getTest().getConfig().getType());
                    LogUtils2.logTestType("JaldeniaEventTestStreamGetConfig TestType=" + JaldeniaEngine.getInstance().getTest().getConfig().getType());
                    break;

                case 34410:
                    logDebug(mCallerTag + " " + "New LATENCY stats: AVG: " + JaldeniaEngine.getInstance().getTest().getSpeed().getLatency().getAverage() + " ms MIN: " + JaldeniaEngine.getInstance().getTest().getSpeed().getLatency().getMinimum() + " ms");
                    break;
                case 32410:
                    logDebug(mCallerTag + " " + "New DOWNLOAD stats: AVG: " + StringUtils.autoFormatBitrateWithUnit(mContext, JaldeniaEngine.getInstance().getTest().getSpeed().getDownload().getAverageExcludingSlowStart()) + " PEAK: " + StringUtils.autoFormatBitrateWithUnit(mContext, JaldeniaEngine.getInstance().getTest().getSpeed().getDownload().getPeak()));
                    break;
                case 33410:
                    logDebug(mCallerTag + " " + "New UPLOAD stats: AVG: " + StringUtils.autoFormatBitrateWithUnit(mContext, JaldeniaEngine.getInstance().getTest().getSpeed().getUpload().getAverageExcludingSlowStart()) + " PEAK: " + StringUtils.autoFormatBitrateWithUnit(mContext, JaldeniaEngine.getInstance().getTest().getSpeed().getUpload().getPeak()));
                    break;
                case 35420: {
                    // The sample is fetched by mIndex, so this relies on one 35420 event per new
                    // sample in arrival order; the same holds for stream samples in 36420.
                    String url = ((JaldeniaTestBrowseSample) JaldeniaEngine.getInstance().getTest().getBrowse().getSamples().get(mIndex)).getUrl();
                    double pr = ((JaldeniaTestBrowseSample) JaldeniaEngine.getInstance().getTest().getBrowse().getSamples().get(mIndex)).getPerformanceRate();
                    logDebug(mCallerTag + " " + "New BROWSE sample: " + url + " PR: " + pr + "%");
                    mIndex++;
                }
                break;
                case 36420: {
                    int resolution = ((JaldeniaTestStreamSample) JaldeniaEngine.getInstance().getTest().getStream().getSamples().get(mIndex)).getResolution();
                    double pr = ((JaldeniaTestStreamSample) JaldeniaEngine.getInstance().getTest().getStream().getSamples().get(mIndex)).getPerformanceRate();
                    logDebug(mCallerTag + " " + "New STREAM sample: " + resolution + "p PR: " + pr + "%");
                    mIndex++;
                }
                break;

                case 30500:
                    logDebug("JaldeniaEventTestInterrupt InterruptEvent=" + JaldeniaEngine.getInstance().getTest().getInterruptEvent());
                    if (JaldeniaEngine.getInstance().getTest().getInterruptEvent() == 21100) {
                        mForceCancel = true;
                    }
                    break;
                case 36500:
                    logDebug(mCallerTag + " " + "JaldeniaEventTestStreamStats TestType=" + JaldeniaEngine.getInstance().getTest().getConfig().getType());
                    break;
                // Test end: stops the max-duration timer, then either restarts the engine because
                // of its memory use or moves on to the next iteration.
                case 30300: {
                    if (AppSingleton.getInstance().mTimerMaxEstimatedDuration != null && !AppSingleton.getInstance().mTimerMaxEstimatedDuration.isFinished())
                        AppSingleton.getInstance().mTimerMaxEstimatedDuration.cancel();
                    // With debug enabled, the event log is saved when there is no max-duration
                    // timer or the timer does not report itself finished.
                    if ((AppSingleton.getInstance().mTimerMaxEstimatedDuration == null || !AppSingleton.getInstance().mTimerMaxEstimatedDuration.isFinished())&& Prefs.getBoolean(AppSingleton.getInstance().getAppContext(), "Enable_Debug", false))
                        LogUtils2.logSavetoDB("eventLog");
                    // Threshold 800*1024 = 819200 in the unit getEngineMemory returns, logged as
                    // "800Mo".
                    if(SystemUtils.getEngineMemory() >= 800*1024 ) {
                        LogUtils2.logAnyToMem("800Mo raised, Stop engine");
                        isLogRestartActive = true;
                        LogUtils2.logAnyToRestartMem("800Mo raised, Stop engine");
                        LogUtils2.logMemoryToRestartMem();
                        SystemUtils.getEngineMemoryForLogs("restart");
                        // The restart watchdog is recreated before starting, so any earlier
                        // countdown is discarded and the full 120 s begins now.
                        if (mTimerMaxRestart != null) {
                            mTimerMaxRestart.cancel();
                            createMaxTimerRestart();
                            mTimerMaxRestart.start();
                        }
                        NextAfterRestart = true;
                        LogUtils2.logSendToWS();
                        JaldeniaEngine.getInstance().stopEngine();
                        // The schedule is emptied and the index zeroed here. When 20020 later
                        // calls noMoreTestNext, it finds no current entry and only resets
                        // NextAfterRestart.
                        mScheduledScenarios.clear();
                        mScheduledScenariosCurrentIndex = 0;
                        mTestRunning = false;
                    }
                    else{
                        NextAfterRestart = false;
                        LogUtils2.logSendToWS();
                        noMoreTestNext();
                    }
                }
                break;
                case 20010:
                case 20011:
                    // the engine was started by makeTest(): run the test after a short delay
                    if(forceStartEngineBeforeTest) {
                        forceStartEngineBeforeTest = false;
                        JaldeniaEngine.getInstance().startGps();
                        // Waits 5 s after the engine start event, then starts GPS and calls
                        // makeTest to pick up the scenario that triggered the engine start.
                        mStartDeadlineTimer = new DeadlineTimer(5000, new DeadlineTimer.TimerTickListener() {
                            @Override
                            public void onCancel() {
                                logDebug("Start DeadlineTimer cancelled");
                            }

                            @Override
                            public void onFinish() {
                                logDebug("Start DeadlineTimer finished");
                                makeTest();
                            }
                        });

                        mStartDeadlineTimer.start();
                        logDebug("Start DeadlineTimer started");
                    }
                    break;
                default:
                    break;
            }

            // Runs after both switches, so the restart path's NextAfterRestart set on 30300 is
            // acted on only when 20020 arrives later.
            if(nEvent == 20020 && NextAfterRestart)
                noMoreTestNext();

        }
    };


    /**
     * Restores the next check time and applies the "Settings.Wake" preference (default on) by
     * adding or removing the overlay. It then creates the restart watchdog. Because field
     * initializers run first, MasterCatchEventFromEngine is already true here, so the listener is
     * registered at construction.
     */
    public BackgroundTestTask(final Context context, final String callerTag) {
        logDebug("BackgroundTestTask constructor");

        mContext = context;
        mCallerTag = callerTag;
        mNextBackgroundTestCheck = Prefs.getLong(context, "NextBackgroundTestCheck", 0);

        if (!isWakeLockSet() && Prefs.getBoolean(context, "Settings.Wake", true)) {
            setWakeLock();
        } else if (isWakeLockSet() && !Prefs.getBoolean(context, "Settings.Wake", true)) {
            unsetWakeLock();
        }
        createMaxTimerRestart();
        if(MasterCatchEventFromEngine) {
            JaldeniaEngine.getInstance().setListener(AppSingleton.getInstance().getJaldeniaEngineEventListener());
            AppSingleton.getInstance().addJaldeniaEngineEventListener(mJaldeniaEngineEventListener);
        }
    }

    /**
     * Starts a run only when scheduling data exists and the current slot is newer than the last
     * checked slot. Recording the slot first means each 15-minute slot is processed at most once.
     * With no due scenarios, the slot is still marked checked and nothing starts.
     */
    private void checkForBackgroundTestStart() {
        long timeSlot = currentTimeSlot();
        if ((AppSingleton.getInstance().getGetSchedulingResponse() != null) && (timeSlot > Prefs.getLong(AppSingleton.getInstance().getAppContext(), "Scheduling.LastCheckedTimeSlot", 0))) {
            logDebug("checkForBackgroundTestStart test ok");
            /* We have scheduling data */
            mScheduledScenarios = JaldeniaEngineTools.getScenariosToRunInBackground(timeSlot);
            Prefs.setLong(AppSingleton.getInstance().getAppContext(), "Scheduling.LastCheckedTimeSlot", timeSlot);
            logDebug( "mScheduledScenarios.size()=" + mScheduledScenarios.size());
            mScheduledScenarios.size();
            if (mScheduledScenarios.size() > 0) {
                logDebug(mCallerTag + " " + "STAAAAAAAAAAAAAAART TEST !!!!!");
                LogUtils2.logAnyToMem("BKG Start test");
                mTestRunning = true;
                mScheduledScenariosCurrentIndex = 0;
                mForceCancel = false;
                makeTest();
            }
        } else {
            logDebug("checkForBackgroundTestStart NO TEST");
            if (!(timeSlot > Prefs.getLong(AppSingleton.getInstance().getAppContext(), "Scheduling.LastCheckedTimeSlot", 0))) {
                StringBuilder append = new StringBuilder().append("false : ");
                append.append(timeSlot).append(" / ").append(Prefs.getLong(AppSingleton.getInstance().getAppContext(), "Scheduling.LastCheckedTimeSlot", 0));
            }
            if (AppSingleton.getInstance().getGetSchedulingResponse() == null) {
            }
            LogUtils2.logAnyToMem("BKG NO Start test");
            initBackgroundTestCheck();

        }
    }

    /**
     * Builds a 120 000 ms timer whose expiry saves the restart log as failed, sends logs and marks
     * the timer as ticked. Its cancel does nothing extra.
     */
    private void createMaxTimerRestart() {
        mTimerMaxRestart = new DeadlineTimer(120000, new DeadlineTimer.TimerTickListener(){
            @Override
            public void onCancel() {
            }
            @Override
            public void onFinish() {
                LogUtils2.logAnyToRestartMem("MaxTimerRestart ticked !!!");
                LogUtils2.logMemoryToRestartMem();
                LogUtils2.logAnyToRestartMem("Is engine active ? "+ JaldeniaEngine.getInstance().isActive() );
                LogUtils2.logRestartSavetoDB("restart", false);
                LogUtils2.logSendToWS();
                isTimerRestartTicked = true;
            }

        });
    }

    /**
     * Encodes the server time in UTC as a sortable number YYYYMMDDHHmm with minutes rounded down
     * to 0, 15, 30 or 45. For example, hour 9 and minute 52 add 900 + 45 = 945 to the year, month
     * and day part.
     */
    private long currentTimeSlot() {
        java.util.Date serverDate = AppSingleton.getInstance().getServerDate();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(serverDate);
        // Calendar keeps the instant, so changing the zone after setTime recomputes every field in
        // UTC rather than the device zone.
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));

        // MONTH is zero-based in Calendar, hence the +1.
        return (calendar.get(Calendar.YEAR) * 100000000L) +
         (((long) calendar.get(Calendar.MONTH) + 1) * 1000000L) +
         ((long) calendar.get(Calendar.DAY_OF_MONTH) * 10000L) +
         (calendar.get(Calendar.HOUR_OF_DAY) * 100L) +
         ((calendar.get(Calendar.MINUTE) / 15) * 15);
    }

    /**
     * Does nothing while the stored check time is still in the future. Otherwise it schedules the
     * next check for the next quarter-hour boundary of the server clock's minute, measured from
     * the device clock.
     */
    private void initBackgroundTestCheck() {

        if (mNextBackgroundTestCheck < System.currentTimeMillis()) {

            java.util.Date serverDate = AppSingleton.getInstance().getServerDate();

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(serverDate);
            calendar.setTimeZone(TimeZone.getTimeZone("UTC"));

            // Minute 52 gives 52 % 15 = 7, so 8 × 60000 = 480000 ms; minute 45 gives the full 15
            // minutes. Seconds are ignored, so the wait can overshoot the boundary by under a
            // minute.
            long delay = (15 - (calendar.get(Calendar.MINUTE) % 15)) * 60000L;
            // This changes the Date object returned by getServerDate; it is used here only for the
            // log text.
            serverDate.setTime(System.currentTimeMillis() + delay);
            logDebug(mCallerTag + " " + "Init next CheckForBackgroundTestStart at " + serverDate.toString() + " now: " + new Date() + " delay: " + delay);
            mNextBackgroundTestCheck = System.currentTimeMillis() + delay;

            Prefs.setLong(mContext, "NextBackgroundTestCheck", mNextBackgroundTestCheck);
        }
    }

    private boolean isWakeLockSet() {
        if (mWakeLockLayout == null) {
            return false;
        }

        // The cast works because adding the view to the WindowManager replaces its layout params
        // with the WindowManager.LayoutParams passed to addView.
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) mWakeLockLayout.getLayoutParams();

        return (lp.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /**
     * Starts the scenario at mScheduledScenariosCurrentIndex, or ends the run. It is re-entered
     * from finishIteration, from the delayed engine-start path and from its own error handlers.
     * Each error path advances the index before recursing, so recursion is bounded by the list
     * length.
     */
    private void makeTest() {
        logDebug(mCallerTag + " " + "makeTest()");
        // Below API 23 it returns at once and leaves the run state untouched.
        if (Build.VERSION.SDK_INT < 23) {
            logDebug(mCallerTag + " " + "System version too old!");
            return;
        }
        // Ends the run when cancelled, past the last scenario or when the engine already has tests
        // active. In each case it clears the list, zeroes the index, clears mTestRunning and
        // schedules the next check.
        if (mForceCancel || mScheduledScenariosCurrentIndex >= mScheduledScenarios.size() || JaldeniaEngine.getInstance().getInfo().isTestsActive()) {
            mScheduledScenarios.clear();
            mScheduledScenariosCurrentIndex = 0;
            mTestRunning = false;
            initBackgroundTestCheck();
        }
        else {
            ScheduledScenarioModel ssm = mScheduledScenarios.get(mScheduledScenariosCurrentIndex);
            ScenarioModel scenario = ssm.getScenario();

            try {
                // A scheduling entry without "Id" or "Name" throws JSONException and is handled
                // below by skipping to the next scenario.
                int schedulingId = ssm.getScheduling().getInt("Id");
                String schedulingName = ssm.getScheduling().getString("Name");
                List<JaldeniaTestConfig> testConfigs = JaldeniaEngineTools.getJaldeniaTestConfigForScenario(scenario);
                if(!MasterCatchEventFromEngine) {
                    JaldeniaEngine.getInstance().setListener(AppSingleton.getInstance().getJaldeniaEngineEventListener());
                    AppSingleton.getInstance().addJaldeniaEngineEventListener(mJaldeniaEngineEventListener);
                }
                // A stopped engine is started asynchronously and makeTest returns. The engine
                // start event, with forceStartEngineBeforeTest set, calls makeTest again 5 s
                // later.
                if (!JaldeniaEngine.getInstance().isActive()) {
                    logDebug(mCallerTag + " Engine is not running! starting it...");
                    forceStartEngineBeforeTest = true;
                    JaldeniaEngine.getInstance().startEngine(AppSingleton.getInstance().getAppContext(), "0ccf020f-196d-4161-9217-94f1b431cca3");
                    return;
                }
                logDebug(mCallerTag + " Engine is running!");

                // A foreground test blocks this one; the method returns with mTestRunning and the
                // indexes unchanged.
                if (AppSingleton.getInstance().isForegroundTestRunning()) {
                    logDebug(mCallerTag + " Cannot start bkg test because foreground test is running!");
                    return;
                }
                if(!MasterCatchEventFromEngine) {
                    LogUtils2.clearMem();
                }
                try {
                    // Logs the iteration as one-based over the scenario's total, for example "2/5"
                    // when mScenarioIterationIndex is 1 and getIterations() is 5. Failures in this
                    // logging are ignored.
                    LogUtils2.logStartToMem((mScenarioIterationIndex+1)+"/"+String.valueOf(scenario.getIterations()), JaldeniaEngineTools.getMetadataForScenario(scenario, null,  schedulingId, schedulingName));
                    LogUtils2.logAnyToMem("Schedule stack: total = "+AppSingleton.getInstance().getGetSchedulingTimeSlotSize() +" items, start date of last checked item ="+ Prefs.getLong(AppSingleton.getInstance().getAppContext(), "Scheduling.LastCheckedTimeSlot", 0));
                } catch (Exception ignored) {
                }
                LogUtils2.logMemoryToMem();
                SystemUtils.getEngineMemoryForLogs("event");
                // Any still-running max-duration timer from a previous test is cancelled and
                // dropped before a new one is considered.
                if (AppSingleton.getInstance().mTimerMaxEstimatedDuration != null && AppSingleton.getInstance().mTimerMaxEstimatedDuration.isAlive()) {
                    AppSingleton.getInstance().mTimerMaxEstimatedDuration.cancel();
                    AppSingleton.getInstance().mTimerMaxEstimatedDuration = null;
                }
                // A duration of zero or less means no watchdog for this scenario.
                if (scenario.getMaxEstimatedDuration() <= 0L) {
                    if (AppSingleton.getInstance().mTimerMaxEstimatedDuration != null) {
                        AppSingleton.getInstance().mTimerMaxEstimatedDuration.cancel();
                        AppSingleton.getInstance().mTimerMaxEstimatedDuration = null;
                        LogUtils2.logAnyToMem("No max estimated duration received");
                    }
                } else {
                    // If the scenario outlives its maximum estimated duration in ms, the tests are
                    // stopped, the whole schedule is cleared and a "maxDuration" log is saved.
                    AppSingleton.getInstance().mTimerMaxEstimatedDuration = new DeadlineTimer(scenario.getMaxEstimatedDuration(), new DeadlineTimer.TimerTickListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onFinish() {
                            LogUtils2.logTimeoutToMem(scenario.getMaxEstimatedDuration());
                            JaldeniaEngine.getInstance().stopTests();
                            mScheduledScenarios.clear();
                            mScheduledScenariosCurrentIndex = 0;
                            mTestRunning = false;
                            LogUtils2.logSavetoDB("maxDuration");
                        }
                    });
                    AppSingleton.getInstance().mTimerMaxEstimatedDuration.start();
                    scenario.getMaxEstimatedDuration();
                }

                logDebug(mCallerTag + " Starting scenario: " + scenario.getName());
                startTests(testConfigs, scenario, null, schedulingId, schedulingName);

            } catch (JSONException e) {
                // An unreadable scheduling entry skips the whole scenario: the iteration count
                // resets and the index moves to the next entry.
                logError(mCallerTag + " Scheduling entry unreadable, skipping scenario: " + e.getMessage());
                mScenarioIterationIndex = 0;
                mScheduledScenariosCurrentIndex++;
                makeTest();
            } catch (Exception e) {
                e.getMessage();
                Objects.toString(e.getCause());
                // Any other failure stops the engine before skipping to the next scenario, so the
                // next makeTest goes through the engine-start path again.
                JaldeniaEngine.getInstance().stopEngine();
                logError(mCallerTag + " Scenario start failed, skipping scenario: " + e.getMessage());
                mScenarioIterationIndex = 0;
                mScheduledScenariosCurrentIndex++;
                makeTest();
            }
        }
    }
    /**
     * Dispatches scenarios that carry an extra script. Only "neptulink" is handled; it runs T_SSH
     * with this as listener, and onSshPostExecute then starts the tests. Any other value starts
     * nothing.
     */
    private void makeTestWithExtraInfos(List<JaldeniaTestConfig> testConfigs, final ScenarioModel scenario, CustomForm form, int schedulingId, String schedulingName, String extraScript) {
        switch(extraScript)
        {
            case "neptulink":

                T_SSH tAction = new T_SSH(this);
                tAction.execute(testConfigs,scenario,form,schedulingId,schedulingName);
            break;
            default:

                break;
        }

    }

    /**
     * Called after a test ends to decide between repeating the scenario and moving on. It reads
     * "Iterations" and "Id" from the scheduling JSON and falls back to 0 for each when missing.
     */
    private void noMoreTestNext() {
        NextAfterRestart = false;
        if(!MasterCatchEventFromEngine)
            AppSingleton.getInstance().removeJaldeniaEngineEventListener(mJaldeniaEngineEventListener);
        // Nothing to continue once the list has been cleared or fully consumed.
        if (mScheduledScenarios == null || mScheduledScenariosCurrentIndex >= mScheduledScenarios.size()) {
            return;
        }
        ScheduledScenarioModel ssm = mScheduledScenarios.get(mScheduledScenariosCurrentIndex);
        final ScenarioModel scenario = ssm.getScenario();


        int iterations = 0;
        long schedulingId = 0;
        try {
            iterations = ssm.getScheduling().getInt("Iterations");
        } catch (JSONException e) {
        }
        try {
            schedulingId = ssm.getScheduling().getLong("Id");
        } catch (JSONException e) {
        }
        final int iterationsCopy = iterations;
        final long schedulingIdCopy = schedulingId;

        logDebug("A iterations=" + iterations + " mScenarioIterationIndex=" + mScenarioIterationIndex + " mScheduledScenariosCurrentIndex=" + mScheduledScenariosCurrentIndex);

        // The last iteration finishes at once without waiting. For example, with Iterations = 3
        // and mScenarioIterationIndex = 2, 2 >= 2 holds, so there is no idle delay.
        if (iterations != 0 && mScenarioIterationIndex >= iterations - 1) {
            finishIteration(iterationsCopy, schedulingIdCopy, scenario.getScenarioId());
        } else {
            // Otherwise, including the unbounded case Iterations = 0, it waits the scenario's idle
            // time before the next iteration; onDestroy cancels this timer.
            mIterationDeadlineTimer = new DeadlineTimer(scenario.getIdleTimeBeforeNextIteration(), new DeadlineTimer.TimerTickListener() {
                @Override
                public void onCancel() {
                    logDebug("Iterations DeadlineTimer cancelled");
                }

                @Override
                public void onFinish() {
                    logDebug("Iterations DeadlineTimer finished");
                    finishIteration(iterationsCopy, schedulingIdCopy, scenario.getScenarioId());
                }
            });

            mIterationDeadlineTimer.start();
            logDebug("Iterations DeadlineTimer started");
        }
    }
    @Override
    public void onSshPreExecute() {
    }

    /**
     * Runs after T_SSH completes and starts the tests with metadata that includes the SSH step's
     * scenario id and value, after the same random delay used by startTests.
     */
    @Override
    public void onSshPostExecute(List<JaldeniaTestConfig> testConfigs,final ScenarioModel scenario, CustomForm form, int schedulingId, String schedulingName, String scenarioId, String value) {
        int delay = 0;
        if (AppSingleton.getInstance().getGetSchedulingRandomDelayBeforeStart() > 0) {
            Random random = new Random();
            // nextInt(N + 1) yields 0..N whole seconds inclusive, so with N = 30 the start is
            // delayed between 0 and 30 s.
            delay = random.nextInt(Math.toIntExact(AppSingleton.getInstance().getGetSchedulingRandomDelayBeforeStart()) + 1);
        }
        final List<JaldeniaTestConfig> testConfigs2 = testConfigs;
        final ScenarioModel scenario2 = scenario;
        final CustomForm form2 = form;
        final int schedulingId2 = schedulingId;
        final String schedulingName2 = schedulingName;
        final String scenarioId2 = scenarioId;
        final String value2 = value;
        new Handler(Looper.getMainLooper()).postDelayed(() -> JaldeniaEngine.getInstance().startTests(testConfigs2,JaldeniaEngineTools.getMetadataForScenarioWithExtra(scenario2,form2,schedulingId2,schedulingName2,scenarioId2,value2), Prefs.getBoolean(mContext, "FleetSendResultUrl", false)), delay * 1000);
    }
    @Override
    public void doSshInBackground() {
    }

    /**
     * Advances the counters, then calls makeTest, which starts the next test or ends the run.
     */
    public void finishIteration(int iterations, long schedulingId, long scenarioId) {
        logDebug("finishIteration iterations=" + iterations + " schedulingId=" + schedulingId + " scenarioId=" + scenarioId);

        // With a positive count, iterations 0..N-1 run in turn. With N = 3 the index goes 0→1→2,
        // then resets to 0 and the scenario index advances.
        if (iterations > 0) {
            if (mScenarioIterationIndex < iterations - 1) {
                mScenarioIterationIndex++;
            } else {
                mScenarioIterationIndex = 0;
                mScheduledScenariosCurrentIndex++;
            }
        } else {
            // With no fixed count, the same scenario repeats while continueScenarioExecution
            // allows it for the current slot. If it refuses, the index is set beyond any list size
            // so makeTest ends the run.
            if (!JaldeniaEngineTools.continueScenarioExecution(schedulingId, scenarioId, currentTimeSlot())) {
                logDebug("Cancel all pending executions");
                mScheduledScenariosCurrentIndex = Integer.MAX_VALUE;
            }
        }

        logDebug("B iterations=" + iterations + " mScenarioIterationIndex=" + mScenarioIterationIndex + " mScheduledScenariosCurrentIndex=" + mScheduledScenariosCurrentIndex);

        makeTest();
    }

    /**
     * Periodic driver for the whole class: each data-usage sample re-applies the wake setting,
     * records traffic, and may start a scheduled run or refresh scheduling data.
     */
    public void onDataUsageNewSample(JaldeniaWatcherDataUsage usage) {

        logDebug("onDataUsageNewSample()");
        logDebug("mNextBackgroundTestCheck=" + mNextBackgroundTestCheck + " " + new Date(mNextBackgroundTestCheck).toString() + " serverDate=" + AppSingleton.getInstance().getServerDate() + " currentTS=" + currentTimeSlot() + " LAST_CHECKED_TIMESLOT=" + Prefs.getLong(AppSingleton.getInstance().getAppContext(), "Scheduling.LastCheckedTimeSlot", 0) + " mTestRunning=" + mTestRunning);

        if (!isWakeLockSet() && Prefs.getBoolean(mContext, "Settings.Wake", true)) {
            setWakeLock();
        } else if (isWakeLockSet() && !Prefs.getBoolean(mContext, "Settings.Wake", true)) {
            unsetWakeLock();
        }

        mBitrateQueue.add(usage.getLastBytesSent() + usage.getLastBytesReceived());
        // Keeps at most 60 entries; adding the 61st drops the oldest.
        if (mBitrateQueue.size() > 60) {
            mBitrateQueue.remove();
        }

        // Checks only after the stored check time has passed and never while a run is active.
        if ((System.currentTimeMillis() > mNextBackgroundTestCheck) && !mTestRunning) {
            checkForBackgroundTestStart();
        }

        // Get Scheduling
        if (((null != Prefs.getString(mContext, "FleetCode", null)) && ((AppSingleton.getInstance().getGetSchedulingResponse() == null) || (Prefs.getLong(mContext, "Scheduling.LastUpdate", 0) < (System.currentTimeMillis() - (AppSingleton.getInstance().getGetSchedulingRefreshDelay() * 1000L)))) && ((System.currentTimeMillis() - AppSingleton.getInstance().getGetSchedulingLastRequestTime()) > 60000))) {
            // Refetches when a fleet code exists and scheduling is missing or older than the
            // refresh delay, for example older than 3 600 000 ms for a delay of 3600 s. Requests
            // are kept at least 60 s apart.
            LogUtils2.logAnyToMem("Get SchedulingFactory and ScenariosFactory from Watcher ticks");
            new GetSchedulingFactory().execute();
            new GetScenariosFactory().execute();
        }
    }

    /**
     * Stops pending start and iteration timers and removes the overlay. The listener is removed
     * here only in the mode where the constructor added it.
     */
    public void onDestroy() {
        if(MasterCatchEventFromEngine)
            AppSingleton.getInstance().removeJaldeniaEngineEventListener(mJaldeniaEngineEventListener);

        if (mStartDeadlineTimer != null) {
            mStartDeadlineTimer.cancel();
        }

        if (mIterationDeadlineTimer != null) {
            mIterationDeadlineTimer.cancel();
        }

        unsetWakeLock();
    }

    private void unsetWakeLock() {
        unsetWakeLock(false);
    }

    /**
     * Removal runs on the main looper. When setWakeLockCallback is true, the overlay is re-added
     * right after removal in the same posted task.
     */
    private void unsetWakeLock(final boolean setWakeLockCallback) {
        Handler h = new Handler(Looper.getMainLooper());

        h.post(() -> {
            if (mWakeLockLayout == null) {
                return;
            }
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            // removeViewImmediate detaches the view synchronously, so mWakeLockLayout can be
            // nulled and recreated within the same task.
            windowManager.removeViewImmediate(mWakeLockLayout);
            mWakeLockLayout = null;

            if (setWakeLockCallback) {
                setWakeLock();
            }
        });

    }

    /**
     * Keeps the screen on with a tiny overlay window rather than a PowerManager lock. An existing
     * overlay without FLAG_KEEP_SCREEN_ON is replaced, an existing one with the flag is left
     * alone, and a missing one is created.
     */
    @SuppressLint("WakelockTimeout")
    private void setWakeLock() {
        if (mWakeLockLayout != null && (((WindowManager.LayoutParams) mWakeLockLayout.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0) {
            unsetWakeLock(true);
        } else if (mWakeLockLayout == null) {
            Handler h = new Handler(Looper.getMainLooper());
            // Overlay windows need TYPE_APPLICATION_OVERLAY from Android O onward; older releases
            // use TYPE_SYSTEM_OVERLAY.
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;

            h.post(() -> {
                WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        type,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                        PixelFormat.TRANSLUCENT
                );
                params.gravity = Gravity.START | Gravity.BOTTOM;
                params.x = 0;
                params.y = 0;
                // A 3×2 pixel window pinned to the bottom-start corner is enough to carry the
                // keep-screen-on flag while staying nearly invisible.
                params.width = 3;
                params.height = 2;

                mWakeLockLayout = new LinearLayout(mContext);
                mWakeLockLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

                try {
                    manager.addView(mWakeLockLayout, params);
                } catch (WindowManager.BadTokenException ignored) {
                    // If the window cannot be added, the field is reset so isWakeLockSet reports
                    // false and the next sample retries.
                    mWakeLockLayout = null;
                }
            });
        }
    }
    /**
     * Sends scenarios with a non-empty extra script through makeTestWithExtraInfos. Others start
     * on the main looper after a random 0..N second delay, where N is the scheduling's random
     * start delay and 0 means start immediately.
     */
    private void startTests(List<JaldeniaTestConfig> testConfigs, final ScenarioModel scenario, CustomForm form, int schedulingId, String schedulingName) {
        if(scenario.getExtraScript() != null && scenario.getExtraScript().length() > 0)
            makeTestWithExtraInfos(testConfigs,scenario,form,schedulingId,schedulingName,scenario.getExtraScript());
        else {
            int delay = 0;
            if (AppSingleton.getInstance().getGetSchedulingRandomDelayBeforeStart() > 0) {
                Random random = new Random();
                delay = random.nextInt(Math.toIntExact(AppSingleton.getInstance().getGetSchedulingRandomDelayBeforeStart()) + 1);

            }
            final List<JaldeniaTestConfig> testConfigs2 = testConfigs;
            final ScenarioModel scenario2 = scenario;
            final CustomForm form2 = form;
            final int schedulingId2 = schedulingId;
            final String schedulingName2 = schedulingName;
            // Results are sent to the custom URL only when the "FleetSendResultUrl" preference is
            // on at the moment the delayed task runs.
            new Handler(Looper.getMainLooper()).postDelayed(() -> JaldeniaEngine.getInstance().startTests(testConfigs2, JaldeniaEngineTools.getMetadataForScenario(scenario2, form2, schedulingId2, schedulingName2), Prefs.getBoolean(mContext, "FleetSendResultUrl", false)), delay * 1000);
        }
    }
}
