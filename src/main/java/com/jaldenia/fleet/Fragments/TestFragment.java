/*
 * Runs a test scenario in the foreground and shows its progress, the current network and the
 * device location. A scenario from launchCustomForm or startScenario goes through
 * setCurrentScenario, which builds one pager slide and one icon per step, and then
 * startCurrentScenario, which arms a deadline timer and asks the engine to run the tests, starting
 * the engine first when it is inactive. Engine events reach onEvent, which does one of three
 * things: it moves the pager one step forward, it schedules the next iteration after the idle
 * time, or it saves the run's stats and slides back to page 0. onEvent then forwards the event
 * code to the slide fragment registered for the current page. The lifecycle callbacks hook and
 * unhook the engine listener through AppSingleton, which also holds the deadline timer, the
 * foreground-test flag and the back-error flag shared with other screens. Network details and the
 * reverse-geocoded location are refreshed on engine events and after each resume.
 */
package com.jaldenia.fleet.Fragments;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.jaldenia.fleet.Activity.MainPagerActivity;
import com.jaldenia.fleet.Adapter.TestSlidesFragmentAdapter;
import com.jaldenia.fleet.AppSingleton;
import com.jaldenia.fleet.ConstantApp.Constants;
import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.fleet.Data.CustomForm;
import com.jaldenia.fleet.Db.ScenarioModel;
import com.jaldenia.fleet.Db.ScenarioTable;
import com.jaldenia.fleet.Dialog.DataUsageDialog;
import com.jaldenia.fleet.Dialog.TestDialog;
import com.jaldenia.fleet.R;
import com.jaldenia.fleet.SlideFragments.BrowseSlideFragment;
import com.jaldenia.fleet.SlideFragments.DownloadFileSlideFragment;
import com.jaldenia.fleet.SlideFragments.DownloadSlideFragment;
import com.jaldenia.fleet.SlideFragments.LatencySlideFragment;
import com.jaldenia.fleet.SlideFragments.StreamSlideFragment;
import com.jaldenia.fleet.SlideFragments.UploadFileSlideFragment;
import com.jaldenia.fleet.SlideFragments.UploadSlideFragment;
import com.jaldenia.fleet.T_SSH;
import com.jaldenia.fleet.Utils.CountDownRunnable;
import com.jaldenia.fleet.Utils.DbUtils;
import com.jaldenia.fleet.Utils.DeadlineTimer;
import com.jaldenia.fleet.Utils.JSONUtils;
import com.jaldenia.fleet.Utils.LocationModel;
import com.jaldenia.fleet.Utils.LogUtils2;
import com.jaldenia.fleet.Utils.NonSwipeableViewPager;
import com.jaldenia.fleet.Utils.StringUtils;
import com.jaldenia.fleet.Utils.SystemUtils;
import com.jaldenia.fleet.View.CustomFormView;
import com.jaldenia.fleet.View.IconView;
import com.jaldenia.fleet.View.RobotoTextView;
import com.jaldenia.fleet.View.SignalStrengthIconView;
import com.jaldenia.fleet.jaldeNiaEngine.JaldeniaEngineTools;
import com.jaldenia.lib.engine.JaldeniaEngine;
import com.jaldenia.lib.engine.JaldeniaEngineConst;
import com.jaldenia.lib.engine.JaldeniaEngineEventListener;
import com.jaldenia.lib.engine.JaldeniaTestConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestFragment extends NPFragment implements MainPagerActivity.OnCancelButtonPressed, JaldeniaEngineEventListener, T_SSH.Listeners {

    RobotoTextView txtEngineMemory;
    /**
     * Slide fragments keyed by pager page index. onEvent forwards each engine event only to the
     * entry at the current page, so a slide that is not registered, or whose page is not showing,
     * receives nothing. addOnSlideMessageEventListener keeps a fragment at a single index at a
     * time.
     */
    private SparseArray<NPTestSlideFragment> mOnSlideMessageEventsListeners = new SparseArray<>();
    private TestSlidesFragmentAdapter mAdapter;

    private TextView mTvOperator, mTvConnection, mTvNetwork, mTvGeoloc;

    private NonSwipeableViewPager mPager;
    private PowerManager.WakeLock mWakeLock;

    /**
     * Set in onResume and cleared by the first isJustResumed call, so exactly one caller per
     * resume sees true.
     */
    private boolean mJustResumed;

    /**
     * True only during the idle wait between two iterations, from the scheduling in onEvent until
     * the delayed runnable fires or the cancel button clears it. onCancelButtonPressed uses it to
     * decide whether a pending iteration can be dropped and the run closed as canceled.
     */
    private boolean mWaitingForNextIteration;

    /**
     * Set by continueCurrentScenario so that the next slideToNextScenarioStep starts again at step
     * 0, which is pager page 1, instead of moving on past the last page. slideToNextScenarioStep
     * clears it after one use.
     */
    private boolean mLoopScenario;

    /**
     * Scenario chosen while a background test was still stopping. onEvent starts it when the
     * end-of-test event arrives with no foreground test running, and setCurrentScenario clears it,
     * so it is started at most once.
     */
    private ScenarioModel mStartAfterForceCanceledBackgroundTest;

    /**
     * mNetworkInfoExpandable means the fixed network bar has its click listener and expand icon;
     * mNetworkInfoExpanded means the extended panel is currently slid into view. The expand and
     * collapse helpers check these flags so that repeated calls do nothing.
     */
    private boolean mNetworkInfoExpandable = false;
    private boolean mNetworkInfoExpanded = false;

    /**
     * Whether the test info panel is slid in; showTestInfo and hideTestInfo each move it only when
     * this flag says the panel is in the other state, so the translation is never applied twice.
     */
    private boolean mTestInfoVisible = false;

    // region Scenario

    private ArrayList<JSONObject> mCurrentScenarioSteps = new ArrayList<>();

    /**
     * Scenario being run in the foreground. The end-of-test handling, the iteration logic, the
     * deadline timer callbacks and saveScenarioStats all read it, and it is kept after the run
     * ends; onPause also uses it to decide the back-error flag.
     */
    private ScenarioModel mCurrentScenario;

    /**
     * Best reverse-geocoded location found so far. GeocoderControl replaces it only with a result
     * that is more detailed by its own rule, and publishes it to AppSingleton.
     */
    private LocationModel mCurrentBestLocationModel;

    /**
     * One-based count of the iteration now running: startCurrentScenario sets it to 1 and
     * continueCurrentScenario adds 1. onEvent compares it with the scenario's iteration total, and
     * onPause uses it to decide whether leaving the screen interrupted an unfinished scenario.
     */
    private int mCurrentScenarioIterations;

    /**
     * Created anew for each idle wait between iterations. onPause and onCancelButtonPressed remove
     * its pending runnable, so no new iteration starts after leaving the screen or canceling.
     */
    private Handler mNextIterationHandler;

    /**
     * Carries the countdown ticks shown during the idle wait; startCountdown and stopCountdown
     * clear it, so only one countdown runs at a time.
     */
    private Handler mCountdownHandler;

    private boolean mScenarioUpdated = false;

    /**
     * Null until the first iteration starts, then "OK", or "Canceled" after a test interrupted
     * with event 21100 or a cancel during the idle wait. It is saved as the run status and decides
     * in onEvent between another iteration and ending the run.
     */
    private String mCurrentScenarioStatus;

    /**
     * Wall-clock start of the run in milliseconds, set in startCurrentScenario and not reset by
     * continueCurrentScenario, so saveScenarioStats measures all iterations together.
     */
    private long mCurrentScenarioStartTime;

    /**
     * Last reverse-geocoding task started; setLocationContent starts a new one only when this is
     * null or has finished.
     */
    private GeocoderControl mGeocoderControl;

    /**
     * Runs the delayed removal of the UI engine listener that onPause schedules. onResume and
     * onDestroy clear it; both paths need it to be the same handler instance, so it is final.
     */
    private final Handler mStopEngineHandler = new Handler();

    /**
     * Custom form of the current scenario, replaced by launchCustomForm when the scenario has a
     * form, and passed into the metadata of every test start and every in-memory log start.
     */
    private CustomForm customForm = new CustomForm();

    // endregion

    private boolean forceStartEngineBeforeTest = false;

    Timer mTimer;

    // region View Overridden Methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.fragment_test, container, false);

        // The countdown handler has to exist before any iteration can be scheduled, because
        // startCountdown and stopCountdown use it without a null check.
        mCountdownHandler = new Handler();

        // Uses the child fragment manager so the slide fragments belong to this fragment;
        // setCurrentScenario clears and refills this adapter for each scenario.
        mAdapter = new TestSlidesFragmentAdapter(getChildFragmentManager(), getContext());
        mPager = (NonSwipeableViewPager) contentView.findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);

        mTvConnection = (TextView) contentView.findViewById(R.id.tvConnection);
        mTvOperator = (TextView) contentView.findViewById(R.id.tvOperator);
        mTvNetwork = (TextView) contentView.findViewById(R.id.tvNetwork);
        mTvGeoloc = (TextView) contentView.findViewById(R.id.tvGeoloc);

        // Page 0 is the idle page that slideToScenarioList returns to; startCurrentScenario
        // refuses to start from any other page.
        getPager().setCurrentItem(0);

        // Once laid out, moves the test info and the extended network info out of view
        contentView.post(new Runnable() {
            @Override
            public void run() {
                // This runs after the first layout pass, when getMeasuredWidth and getHeight
                // return real sizes; duration 0 applies both offsets at once. The null check
                // covers a view destroyed before the posted runnable runs, which would otherwise
                // throw.
                if(getView() != null) {
                    LinearLayout llTestInfo = (LinearLayout)getView().findViewById(R.id.llTestInfo);
                    llTestInfo.animate().translationX(llTestInfo.getMeasuredWidth()).setDuration(0);

                    RelativeLayout rlNetInfoExtended = (RelativeLayout)getView().findViewById(R.id.rlNetInfoExtended);
                    rlNetInfoExtended.animate().translationYBy(rlNetInfoExtended.getHeight()).setDuration(0);

                    mNetworkInfoExpanded = false;
                }
            }
        });

        return contentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    // Fragment Overridden Methods

    @Override
    public void onStart() {
        toString();
        super.onStart();
    }

    @Override
    public void onResume() {
        toString();
        super.onResume();

        // Cancels the listener removal scheduled by onPause, so if the fragment comes back within
        // 60 seconds the UI listener stays registered.
        mStopEngineHandler.removeCallbacksAndMessages(null);

        // Read once by isJustResumed, so the first caller after this resume sees true.
        mJustResumed = true;

        // The back error was set in onPause because tests or an unfinished scenario were running
        // when the screen was left; on return the screen goes back to page 0 and shows a warning.
        if (AppSingleton.getInstance().getBackError()) {
            slideToScenarioList();
            showToast(getResources().getString(R.string.npf_exit_during_test), "warning");
        }

        // Receives cancel button presses from the activity until onPause unregisters it.
        if (getActivity() != null) {
            ((MainPagerActivity)getActivity()).setCancelListener(this);
        }

        if (getView() != null) {
            // After 500 ms the engine gets AppSingleton's listener and this fragment becomes the
            // UI listener, both before startEngine is called. The network bar is then reset to not
            // expandable and refilled; setNetInfoContent makes it expandable again when it fills
            // extra rows for mobile or Wi-Fi.
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    JaldeniaEngine.getInstance().setListener(AppSingleton.getInstance().getJaldeniaEngineEventListener());
                    AppSingleton.getInstance().setUIJaldeniaEngineEventListener(TestFragment.this);
                    JaldeniaEngine.getInstance().startEngine(AppSingleton.getInstance().getAppContext(), "YOUR_JALDENIA_LICENSE_KEY");
                    setNetworkInfoNotExpandable();
                    updateNetworkInfo();
                }
            }, 500);
        }



    }

    @Override
    public void onPause() {
        // Cancelling and purging stops any of this timer's tasks from running against a paused
        // fragment.
        if(mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }

        toString();

        // The back error is cleared only when the engine runs no tests and either no scenario was
        // set or a finite scenario has reached its last iteration. With 3 iterations, a counter of
        // 3 clears it and a counter of 2 sets it. A scenario with 0 iterations repeats without
        // end, so leaving it sets the flag.
        if(!JaldeniaEngine.getInstance().getInfo().isTestsActive() && (mCurrentScenario == null ||
                (mCurrentScenarioIterations >= mCurrentScenario.getIterations() && mCurrentScenario.getIterations() != 0))) {
            AppSingleton.getInstance().setBackError(false);
        }
        else {
            AppSingleton.getInstance().setBackError(true);
        }

        // Tests launched from this screen are stopped when it is paused; background tests started
        // elsewhere keep running.
        if (AppSingleton.getInstance().isForegroundTestRunning() && JaldeniaEngine.getInstance().getInfo().isTestsActive()) {
            // We ask the engine to stop its current work.
            JaldeniaEngine.getInstance().stopTests();
        }

        // Drops a next iteration still waiting for its idle time, so none starts after the screen
        // is left.
        if(mNextIterationHandler != null) {
            mNextIterationHandler.removeCallbacksAndMessages(null);
        }

        JaldeniaEngine.getInstance().stopGps();
        mStopEngineHandler.removeCallbacksAndMessages(null);
        // The UI engine listener is removed only after 60 seconds; the static method reference
        // holds no reference to this fragment.
        mStopEngineHandler.postDelayed(TestFragment::removeUiEngineListenerAction, 60 * 1000);

        // Stops cancel presses from reaching a paused fragment; onResume registers it again.
        if (getActivity() != null) {
            ((MainPagerActivity)getActivity()).setCancelListener(null);
        }

        super.onPause();
    }

    @Override
    public void onStop() {
        toString();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The delayed removal is cancelled and replaced by an immediate unregistration of this
        // fragment, since the fragment goes away now.
        mStopEngineHandler.removeCallbacksAndMessages(null);

        AppSingleton.getInstance().removeJaldeniaEngineEventListener(this);

        super.onDestroy();
    }

    // endregion

    // region Managing events and iteration


    @Override
    public void onEvent(final int event) {
        final String eventName = JaldeniaEngineConst.EVENTS.get(event);;

            // Work is posted to the view's message queue so all view changes run on the UI thread.
            // If the view is gone, the event is dropped entirely, including the forwarding to the
            // slide at the end.
            if (getView() != null) {
                getView().post(new Runnable() {
                    @Override
                    public void run() {
                        // eventCode is the value the current slide receives. Cases 30000 and 30300
                        // replace it with -1000 or -1001 when no foreground test runs, so a slide
                        // can tell these events apart from its own test's events.
                        int eventCode = event;

                        if (Constants.LogToFile) {
                         SystemUtils.toFile("Engine Event (TestFrag) : " + JaldeniaEngine.getInstance().eventName(event) + " (" + event + ")",true);
                        }

                        switch (event) {
                            case 20010:
                            case 20011: {

                                // GPS starts only when the Settings.UseGPS preference is on.
                                // forceStartEngineBeforeTest is set by startCurrentScenario when
                                // the engine was inactive, so the scenario's tests start here once
                                // the engine reports this event. The flag is then reset so that a
                                // later event of the same kind starts nothing.
                                if(Prefs.getBoolean(getContext(), "Settings.UseGPS", false)) {
                                    JaldeniaEngine.getInstance().startGps();
                                }

                                if(forceStartEngineBeforeTest) {
                                    startTests(getJaldeniaTestConfigForCurrentScenario(), mCurrentScenario, customForm, 0, "");
                                }

                                forceStartEngineBeforeTest = false;

                            }
                            break;

                            case 23000: {
                                    // The engine's device UUID is stored only when the engine has
                                    // one and nothing is stored yet; later events leave the stored
                                    // value unchanged.
                                    if (JaldeniaEngine.getInstance().getDevice() != null && JaldeniaEngine.getInstance().getDevice().getUuid() != null && Prefs.getString(getContext(), "DeviceUUID", null) == null) {
                                        Prefs.setString(mAppContext, "DeviceUUID", JaldeniaEngine.getInstance().getDevice().getUuid());
                                    }
                                }
                                break;

                            case 24000:
                            case 26100: {
                                // Both event codes refresh the location and network views through
                                // updateNetworkInfo.
                                updateNetworkInfo();
                            }
                            break;

                            case 30000:
                                // With a foreground test the pager moves to the next step's slide
                                // and memory use is logged; otherwise the current slide only
                                // receives -1000.
                                if (!AppSingleton.getInstance().isForegroundTestRunning()) {
                                    eventCode = -1000;
                                } else {
                                    LogUtils2.logMemoryToMem();
                                    slideToNextScenarioStep();
                                }
                                break;

                            case 30300: {

                                // A deadline timer that is still counting is stopped because the
                                // test ended first. A finished timer means the deadline already
                                // stopped the tests, and that decides the checks below.
                                if (AppSingleton.getInstance().mTimerMaxEstimatedDuration != null && !AppSingleton.getInstance().mTimerMaxEstimatedDuration.isFinished()) {
                                    AppSingleton.getInstance().mTimerMaxEstimatedDuration.cancel();
                                }

                                // Event logs are saved to the database only when Enable_Debug is
                                // on and the deadline did not fire; the deadline path saves its
                                // own log under the "maxDuration" label. Logs are sent in every
                                // case.
                                if(((AppSingleton.getInstance().mTimerMaxEstimatedDuration == null || !AppSingleton.getInstance().mTimerMaxEstimatedDuration.isFinished()) &&
                                        Prefs.getBoolean(AppSingleton.getInstance().getAppContext(), "Enable_Debug", false))) {
                                    LogUtils2.logSavetoDB("eventLog");
                                }
                                LogUtils2.logSendToWS();


                                if (!AppSingleton.getInstance().isForegroundTestRunning()) {
                                    // No test runs in the foreground: the event is passed on as a background one.
                                    if(mStartAfterForceCanceledBackgroundTest != null) {
                                        // A scenario queued by startScenario while a background
                                        // test was stopping starts now that the background test
                                        // has ended.
                                        setCurrentScenario(mStartAfterForceCanceledBackgroundTest);
                                    }

                                    eventCode = -1001;
                                }
                                else {
                                    // An interruption with interrupt event 21100 marks the run
                                    // Canceled; that status makes the check below end the scenario
                                    // instead of scheduling another iteration.
                                    if (JaldeniaEngine.getInstance().getTest().isInterrupted() && JaldeniaEngine.getInstance().getTest().getInterruptEvent() == 21100) {
                                        mCurrentScenarioStatus = "Canceled";
                                    }

                                    // This reads: status set AND (deadline timer missing or not
                                    // run out) AND (status not "Canceled") AND iterations remain.
                                    // With getIterations() == 0 the iteration check always passes,
                                    // so the scenario repeats until it is stopped. When the test
                                    // holds, the next iteration is scheduled after the idle time;
                                    // otherwise the stats are saved and the list comes back.
                                    if(mCurrentScenarioStatus != null && (AppSingleton.getInstance().mTimerMaxEstimatedDuration == null || !AppSingleton.getInstance().mTimerMaxEstimatedDuration.isFinished()) &&
                                            !mCurrentScenarioStatus.equals("Canceled") && (mCurrentScenarioIterations < mCurrentScenario.getIterations() || mCurrentScenario.getIterations() == 0)) {
                                        // The countdown shows the idle time, and after that time
                                        // continueCurrentScenario starts the next iteration. With
                                        // 3 iterations: after iteration 1 the check 1 < 3 passes
                                        // and iteration 2 follows; after iteration 3 the check 3 <
                                        // 3 fails and the run is saved.
                                        startCountdown(mCurrentScenario.getIdleTimeBeforeNextIteration());
                                        mNextIterationHandler = new Handler();
                                        mWaitingForNextIteration = true;
                                        mNextIterationHandler .postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mWaitingForNextIteration = false;
                                                continueCurrentScenario();
                                            }
                                        }, mCurrentScenario.getIdleTimeBeforeNextIteration());
                                    } else {
                                        // The stats are saved before the slide back. A normal end
                                        // waits 2000 ms before returning to page 0, while a
                                        // canceled run returns with no delay.
                                        saveScenarioStats();
                                        int delay = 0;
                                        if(mCurrentScenarioStatus == null || !mCurrentScenarioStatus.equals("Canceled")) {
                                            delay = 2000;
                                        }
                                        if(getView() != null) {
                                            getView().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    slideToScenarioList();
                                                }
                                            }, delay);
                                        }
                                    }
                                }
                            }
                            break;

                            case 22710:
                                // The data-usage export that the toolbar indicator asked for is ready
                                DataUsageDialog.showDialog((MainPagerActivity) getActivity());
                                break;

                            case 37210:
                                // The engine's last result is stored in the local database through
                                // DbUtils each time this event arrives.
                                DbUtils.insertResult(JaldeniaEngine.getInstance().getLastResult());
                                break;
                        }

                        try
                        {
                            // Only the slide registered for the current page receives the event,
                            // and only while a foreground test runs or while page 0 is showing.
                            int pageIndex = getPager().getCurrentItem();
                            NPTestSlideFragment nplsf = mOnSlideMessageEventsListeners.get(pageIndex);
                            if (null != nplsf) {
                                if(AppSingleton.getInstance().isForegroundTestRunning() || pageIndex == 0) {
                                    nplsf.onSlideMessageEvent(eventCode);
                                }
                            }
                        } catch (IndexOutOfBoundsException iobExc) {

                        }


                    }
                });
            }
    }

    /**
     * Shows the whole seconds left, rounded: 4600 ms gives 5 and 400 ms gives 0. Clearing the
     * handler first ends any earlier countdown, so one runs at a time. Does nothing without a view
     * or without the tvCountdown view.
     */
    public void startCountdown(int idleTime) {
        if(getView() == null) {
            return;
        }

        final TextView tvCountdown = (TextView)getView().findViewById(R.id.tvCountdown);
        if(tvCountdown != null) {
            mCountdownHandler.removeCallbacksAndMessages(null);
            mCountdownHandler.post(new CountDownRunnable(mCountdownHandler, idleTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvCountdown.setVisibility(View.VISIBLE);
                    tvCountdown.setText(String.valueOf((int)Math.round((double)millisUntilFinished / 1000)));
                }

                @Override
                public void onStart(long millisUntilFinished) {
                    tvCountdown.setVisibility(View.VISIBLE);
                    tvCountdown.setText(String.valueOf((int)Math.round((double)millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {
                    tvCountdown.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Drops the pending ticks of any countdown and hides the number; it is called when the next
     * iteration starts and when the idle wait is canceled.
     */
    public void stopCountdown() {
        if(getView() == null) {
            return;
        }

        final TextView tvCountdown = (TextView)getView().findViewById(R.id.tvCountdown);
        if(tvCountdown != null) {
            mCountdownHandler.removeCallbacksAndMessages(null);
            tvCountdown.setVisibility(View.GONE);
        }
    }

    // endregion

    // region Generating and launching test

    @Override
    public void doSshInBackground() {

    }

    /**
     * Callback of T_SSH.Listeners. It hides the wait overlay shown by onSshPreExecute and shows OK
     * when the extra script's answer is longer than 2 characters, KO otherwise; an answer of "ok"
     * has length 2 and counts as KO. It then starts the tests in both cases, with the script name
     * and answer added to the metadata.
     */
    @Override
    public void onSshPostExecute(final List<JaldeniaTestConfig> configs, final ScenarioModel scenario, final CustomForm cf, final int iteration, final String customID, final String extraName, final String extraAnswer) {

        ((ConstraintLayout)getView().findViewById(R.id.cstrExtraScriptWait)).setVisibility(View.GONE);

        String msgToast = "Extrascript(Neptulink) : KO";
        String toastType = "failed";
        if (extraAnswer.length() > 2) {
            msgToast = "Extrascript(Neptulink) : OK";
            toastType = "success";
        }
        showToast(msgToast, toastType);

        JaldeniaEngine.getInstance().startTests(configs, JaldeniaEngineTools.getMetadataForScenarioWithExtra(scenario, cf, iteration, customID, extraName, extraAnswer), Prefs.getBoolean(getContext(), "FleetSendResultUrl",false));

    }

    /**
     * Shows the wait overlay. launchCustomForm returns early while this overlay is visible, so no
     * second scenario can be launched while the extra script runs.
     */
    @Override
    public void onSshPreExecute() {
        ConstraintLayout cstrSsh = (ConstraintLayout)getView().findViewById(R.id.cstrExtraScriptWait);
        ((TextView)getView().findViewById(R.id.txtExtraScriptWait)).setText("Running Neptulink, please wait...");
        cstrSsh.setVisibility(View.VISIBLE);
    }

    /**
     * Only one extra script value is recognised. For it, the configs and metadata inputs are
     * handed to a new T_SSH with this fragment as its listener. Any other value does nothing, so
     * no test starts for that call.
     */
    private void makeTestWithExtraInfos(List<JaldeniaTestConfig> configs, ScenarioModel scenario, CustomForm cf, int iteration, String customID, String exScript) {


        switch(exScript) {
            case "neptulink":
                new T_SSH(this).execute(configs, scenario, cf, iteration, customID);
                break;
            default:
                break;
        }

    }

    /**
     * If the engine is already running tests, the user confirms in a dialog, and OK stops them and
     * registers this fragment as an engine listener. When tests are still active right after
     * stopTests, the scenario is queued and onEvent starts it at the end-of-test event; otherwise
     * it starts at once. Cancel leaves both the running tests and the scenario untouched.
     */
    public void startScenario(final ScenarioModel scenario) {
        if (getActivity() != null && JaldeniaEngine.getInstance().getInfo().isTestsActive()) {
            TestDialog.showDialog(getActivity(), getResources().getString(R.string.npf_background_running_continue), getResources().getString(R.string.button_ok), getResources().getString(R.string.button_cancel),
                    (dialog, which) -> {
                        JaldeniaEngine.getInstance().stopTests();
                        AppSingleton.getInstance().addJaldeniaEngineEventListener(TestFragment.this);
                        if(getActivity() != null && JaldeniaEngine.getInstance().getInfo().isTestsActive()) {
                            mStartAfterForceCanceledBackgroundTest = scenario;
                        } else {
                            setCurrentScenario(scenario);
                        }
                    },
                    TestFragment::ignoreScenarioDialogClickAction

            );
        } else {
            setCurrentScenario(scenario);
        }
    }

    public void launchCustomForm(ScenarioModel scenario) {

        // Nothing is launched while the extra script wait overlay is visible.
        View view = getView();
        ConstraintLayout cstrExtraScript = view.findViewById(R.id.cstrExtraScriptWait);
        Boolean cstrExSVisible =  cstrExtraScript.getVisibility() == View.VISIBLE;
        if(cstrExSVisible){return;}

        // A form string of 5 characters or fewer is treated as no form, for example "{}", and the
        // scenario starts directly. Stored answers for this scenario id are reset when none exist
        // yet or when the form does not keep answers, so earlier answers survive only for forms
        // that keep them.
        if(scenario.getCustomForm().length() > 5) {
            customForm = JSONUtils.extractCF(scenario.getCustomForm());
            customForm.setScenarioId(scenario.getScenarioId());
            if((!AppSingleton.getInstance().arCFResponses.containsKey(scenario.getScenarioId())) || !(customForm.getStoreAnswers())) {
                AppSingleton.getInstance().arCFResponses.put(scenario.getScenarioId(), new HashMap<>());
            }
            CustomFormView viewA = new CustomFormView();
            viewA.scenario = scenario;
            viewA.customForm = customForm;
            viewA.showView(this);

        } else {
            startScenario(scenario);
        }
    }

    /**
     * Cancel action of the dialog in startScenario; it changes no state, so the running test
     * continues and the chosen scenario is not started.
     */
    private static void ignoreScenarioDialogClickAction(DialogInterface dialog, int which) {

    }

    /**
     * Static, so the delayed runnable that onPause posts holds no reference to this fragment. It
     * removes whichever UI listener AppSingleton holds at the moment it runs.
     */
    private static void removeUiEngineListenerAction() {
        AppSingleton.getInstance().removeJaldeniaEngineEventListener(AppSingleton.getInstance().getUIJaldeniaEngineEventListener());
    }

    /**
     * Chooses between the extra script path and a direct engine start. An extra script name of 2
     * characters or more goes through makeTestWithExtraInfos, while a null or shorter name starts
     * the engine's tests at once. The FleetSendResultUrl preference, false by default, is passed
     * as the engine's third argument.
     */
    private void startTests(List<JaldeniaTestConfig> listConfigs, ScenarioModel scenario, CustomForm cf, int iteration, String customID) {

        if(scenario.getExtraScript() != null && scenario.getExtraScript().length() > 1) {

             makeTestWithExtraInfos(listConfigs, scenario, cf, iteration, customID, scenario.getExtraScript());

        } else {
            JaldeniaEngine.getInstance().startTests(listConfigs, JaldeniaEngineTools.getMetadataForScenario(scenario, cf, iteration, customID), Prefs.getBoolean(getContext(), "FleetSendResultUrl",false));
        }

    }

    private List<JaldeniaTestConfig> getJaldeniaTestConfigForCurrentScenario() {
        return JaldeniaEngineTools.getJaldeniaTestConfigForScenario(mCurrentScenario);
    }

    // endregion

    // region Network info

    public void updateNetworkInfo() {
        // Posts to the view queue so location and network views are filled on the UI thread after
        // pending work; does nothing without a view.
        if(getView() == null) {
            return;
        }

        getView().post(
                new Runnable() {
                    @Override
                    public void run() {
                        setLocationContent();
                        setNetInfoContent();
                    }
                }
        );
    }

    /**
     * Does nothing when the bar is already not expandable. Otherwise it collapses the panel,
     * removes the click listener and hides the expand icon; the flag changes only when a view
     * exists.
     */
    private void setNetworkInfoNotExpandable() {
        if(!mNetworkInfoExpandable) {
            return;
        }

        if (getView() != null) {
            collapseNetworkInfo();
            View rlNetInfoFixed = getView().findViewById(R.id.rlNetInfoFixed);
            rlNetInfoFixed.setOnClickListener(null);
            rlNetInfoFixed.findViewById(R.id.ivNetworkInfoExpand).setVisibility(View.GONE);
            mNetworkInfoExpandable = false;
        }
    }

    /**
     * Counterpart of setNetworkInfoNotExpandable: a tap on the fixed bar toggles the panel and a
     * tap on the extended panel collapses it. The flag check stops the listeners from being set
     * again on every refresh.
     */
    private void setNetworkInfoExpandable() {
        if(mNetworkInfoExpandable) {
            return;
        }

        if(getView() != null) {
            collapseNetworkInfo();
            View rlNetInfoFixed = getView().findViewById(R.id.rlNetInfoFixed);
            rlNetInfoFixed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNetworkInfoExpanded) {
                        collapseNetworkInfo();
                    }
                    else {
                        expandNetworkInfo();
                    }
                }
            });

            getView().findViewById(R.id.rlNetInfoExtended).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collapseNetworkInfo();
                }
            });

            rlNetInfoFixed.findViewById(R.id.ivNetworkInfoExpand).setVisibility(View.VISIBLE);
            mNetworkInfoExpandable = true;
        }
    }

    /**
     * Rebuilds the network bar and the extended panel from the engine's current network on each
     * call with a view. Integer.MAX_VALUE and Long.MAX_VALUE are treated as having no value and
     * shown as "-", as are null or empty strings. Type 2002 reads mobile data, type 2001 reads
     * Wi-Fi data and type 2003 shows "Ethernet"; any other type shows dashes and turns off
     * expanding.
     */
    @SuppressLint("SetTextI18n")
    private void setNetInfoContent() {
        if(getView() != null) {
            // For type 2002 the operator is the mobile ISP name, with the SIM operator used when
            // the ISP name is null or empty; for every other type it is the IPv4 ISP name.
            if (JaldeniaEngine.getInstance().getNetwork().getType() == 2002) {
                if (JaldeniaEngine.getInstance().getNetwork().getMobile().getIspName() != null && !JaldeniaEngine.getInstance().getNetwork().getMobile().getIspName().equals("")) {
                    mTvOperator.setText(JaldeniaEngine.getInstance().getNetwork().getMobile().getIspName());
                } else {
                    mTvOperator.setText(JaldeniaEngine.getInstance().getNetwork().getMobile().getSimOperator());
                }
            } else {
                mTvOperator.setText(JaldeniaEngine.getInstance().getNetwork().getIpV4().getIspName());
            }



            if (JaldeniaEngine.getInstance().getNetwork().getType() == 2002) {

                mTvConnection.setText(JaldeniaEngine.getInstance().getNetwork().getMobile().getTechnology());
                mTvNetwork.setText(JaldeniaEngine.getInstance().getNetwork().getMobile().getNetworkOperator());

                // Old rows are removed first, so each refresh replaces the rows instead of adding
                // to them.
                LinearLayout llNetInfoCA = (LinearLayout) getView().findViewById(R.id.llNetInfoCA);
                llNetInfoCA.removeAllViews();

                // Generations 2 and 3 share this block. A non-empty system id picks the CDMA
                // layout with SID, NID and BID; otherwise the 3G layout with LCID, LAC, CID and
                // RNC is used, and lIs3G records that choice for the fields below.
                if (JaldeniaEngine.getInstance().getNetwork().getMobile().getGenerationShort() == 2 || JaldeniaEngine.getInstance().getNetwork().getMobile().getGenerationShort() == 3) {
                    View vwNetInfo3GExpanded;
                    boolean lIs3G = false;
                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getSystemId() != null && !JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getSystemId().equals("")) {
                        vwNetInfo3GExpanded = LayoutInflater.from(getContext()).inflate(R.layout.netinfo_expanded_main_cdma, llNetInfoCA, false);
                    } else {
                        vwNetInfo3GExpanded = LayoutInflater.from(getContext()).inflate(R.layout.netinfo_expanded_main_3g, llNetInfoCA, false);
                        lIs3G = true;
                    }
                    llNetInfoCA.addView(vwNetInfo3GExpanded);

                    // MCC and MNC are joined with "/" after padLeftZeros with widths 3 and 2; if
                    // either value is missing the field shows "-".
                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getNetworkMcc() != Integer.MAX_VALUE && JaldeniaEngine.getInstance().getNetwork().getMobile().getNetworkMnc() != Integer.MAX_VALUE) {
                        ((TextView) vwNetInfo3GExpanded.findViewById(R.id.tvMCCMNC)).setText(StringUtils.padLeftZeros(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getNetworkMcc()), 3) + "/" + StringUtils.padLeftZeros(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getNetworkMnc()), 2));
                    } else {
                        ((TextView) vwNetInfo3GExpanded.findViewById(R.id.tvMCCMNC)).setText("-");
                    }
                    if (lIs3G) {
                        if (JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getCellId() != null && !JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getCellId().equals("")) {
                            ((TextView) vwNetInfo3GExpanded.findViewById(R.id.tvLCID)).setText(JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getCellId());
                        } else {
                            ((TextView) vwNetInfo3GExpanded.findViewById(R.id.tvLCID)).setText("-");
                        }
                        if (JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getLac() != null && !JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getLac().equals("")) {
                            ((TextView) vwNetInfo3GExpanded.findViewById(R.id.tvLAC)).setText(JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getLac());
                        } else {
                            ((TextView) vwNetInfo3GExpanded.findViewById(R.id.tvLAC)).setText("-");
                        }
                        if (JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getCid() != Integer.MAX_VALUE) {
                            ((TextView) vwNetInfo3GExpanded.findViewById(R.id.tvCID)).setText(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getCid()));
                        } else {
                            ((TextView) vwNetInfo3GExpanded.findViewById(R.id.tvCID)).setText("-");
                        }
                        if (JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getRnc() != Integer.MAX_VALUE) {
                            ((TextView) vwNetInfo3GExpanded.findViewById(R.id.tvRNC)).setText(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getRnc()));
                        } else {
                            ((TextView) vwNetInfo3GExpanded.findViewById(R.id.tvRNC)).setText("-");
                        }
                    } else {
                        if (JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getSystemId() != null && !JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getSystemId().equals("")) {
                            ((TextView) vwNetInfo3GExpanded.findViewById(R.id.tvSID)).setText(JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getSystemId());
                        } else {
                            ((TextView) vwNetInfo3GExpanded.findViewById(R.id.tvSID)).setText("-");
                        }
                        if (JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getNetworkId() != null && !JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getNetworkId().equals("")) {
                            ((TextView) vwNetInfo3GExpanded.findViewById(R.id.tvNID)).setText(JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getNetworkId());
                        } else {
                            ((TextView) vwNetInfo3GExpanded.findViewById(R.id.tvNID)).setText("-");
                        }
                        if (JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getBaseStationId() != null && !JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getBaseStationId().equals("")) {
                            ((TextView) vwNetInfo3GExpanded.findViewById(R.id.tvBID)).setText(JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getBaseStationId());
                        } else {
                            ((TextView) vwNetInfo3GExpanded.findViewById(R.id.tvBID)).setText("-");
                        }
                    }
                    // The signal icon is set only when the level exists, with 4 as the second
                    // argument; otherwise it keeps the layout's default.
                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getLevel() != Integer.MAX_VALUE) {
                        SignalStrengthIconView ssivSignal = (SignalStrengthIconView) vwNetInfo3GExpanded.findViewById(R.id.ssIcon);
                        ssivSignal.setValue(JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getLevel(), 4);
                    }

                    View vwNetInfo3GPrimaryExpanded = LayoutInflater.from(getContext()).inflate(R.layout.netinfo_expanded_carow_primary_3g, llNetInfoCA, false);
                    llNetInfoCA.addView(vwNetInfo3GPrimaryExpanded);

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getArfcn() != Integer.MAX_VALUE) {
                        ((TextView) vwNetInfo3GPrimaryExpanded.findViewById(R.id.tvARFCN)).setText(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getArfcn()));
                    } else {
                        ((TextView) vwNetInfo3GPrimaryExpanded.findViewById(R.id.tvARFCN)).setText("-");
                    }


                    // The summary line shows RSCP when it exists. Otherwise its label becomes
                    // "RSSI:" and its value stays "-" until the RSSI block below fills it: with
                    // RSCP missing and RSSI -75 it reads "RSSI: -75 dBm".
                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getRscp() != Integer.MAX_VALUE) {
                        ((TextView) vwNetInfo3GPrimaryExpanded.findViewById(R.id.tvRSCP)).setText(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getRscp()));
                        ((TextView)vwNetInfo3GExpanded.findViewById(R.id.tvRSCPRSSI)).setText(JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getRscp() + " dBm");
                        ((TextView)vwNetInfo3GExpanded.findViewById(R.id.tvRSCPRSSILabel)).setText("RSCP:");
                    } else {
                        ((TextView) vwNetInfo3GPrimaryExpanded.findViewById(R.id.tvRSCP)).setText("-");
                        ((TextView)vwNetInfo3GExpanded.findViewById(R.id.tvRSCPRSSI)).setText("-");
                        ((TextView)vwNetInfo3GExpanded.findViewById(R.id.tvRSCPRSSILabel)).setText("RSSI:");
                    }

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getEcio() != Integer.MAX_VALUE) {
                        ((TextView) vwNetInfo3GPrimaryExpanded.findViewById(R.id.tvEcNo)).setText(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getEcio()));
                    } else {
                        ((TextView) vwNetInfo3GPrimaryExpanded.findViewById(R.id.tvEcNo)).setText("-");
                    }

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getRssi() != Integer.MAX_VALUE) {
                        ((TextView) vwNetInfo3GPrimaryExpanded.findViewById(R.id.tvRSSI)).setText(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getRssi()));
                        // Only a summary still showing "-" takes the RSSI, so an RSCP value set
                        // above is not overwritten.
                        if(((TextView)vwNetInfo3GExpanded.findViewById(R.id.tvRSCPRSSI)).getText() != null && ((TextView)vwNetInfo3GExpanded.findViewById(R.id.tvRSCPRSSI)).getText().equals("-")) {
                            ((TextView)vwNetInfo3GExpanded.findViewById(R.id.tvRSCPRSSI)).setText(JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getRssi() + " dBm");
                        }
                    } else {
                        ((TextView) vwNetInfo3GPrimaryExpanded.findViewById(R.id.tvRSSI)).setText("-");
                    }


                }

                // The 4G main row shows MCC/MNC, LCID, TAC, CID, ENB and the signal icon, and the
                // primary row below it shows channel, bandwidth, PCI and signal measurements.
                if (JaldeniaEngine.getInstance().getNetwork().getMobile().getGenerationShort() == 4) {
                    View vwNetInfo4GExpanded = LayoutInflater.from(getContext()).inflate(R.layout.netinfo_expanded_main_4g, llNetInfoCA, false);
                    llNetInfoCA.addView(vwNetInfo4GExpanded);

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getNetworkMcc() != Integer.MAX_VALUE && JaldeniaEngine.getInstance().getNetwork().getMobile().getNetworkMnc() != Integer.MAX_VALUE) {
                        ((TextView) vwNetInfo4GExpanded.findViewById(R.id.tvMCCMNC)).setText(StringUtils.padLeftZeros(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getNetworkMcc()), 3) + "/" + StringUtils.padLeftZeros(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getNetworkMnc()), 2));
                    } else {
                        ((TextView) vwNetInfo4GExpanded.findViewById(R.id.tvMCCMNC)).setText("-");
                    }

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getCellId() != null && !JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getCellId().equals("")) {
                        ((TextView) vwNetInfo4GExpanded.findViewById(R.id.tvLCID)).setText(JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getCellId());
                    } else {
                        ((TextView) vwNetInfo4GExpanded.findViewById(R.id.tvLCID)).setText("-");
                    }

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getTac() != null && !JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getTac().equals("")) {
                        ((TextView) vwNetInfo4GExpanded.findViewById(R.id.tvTAC)).setText(JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getTac());
                    } else {
                        ((TextView) vwNetInfo4GExpanded.findViewById(R.id.tvTAC)).setText("-");
                    }

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getCid() != Integer.MAX_VALUE) {
                        ((TextView) vwNetInfo4GExpanded.findViewById(R.id.tvCID)).setText(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getCid()));
                    } else {
                        ((TextView) vwNetInfo4GExpanded.findViewById(R.id.tvCID)).setText("-");
                    }

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getEnb() != Integer.MAX_VALUE) {
                        ((TextView) vwNetInfo4GExpanded.findViewById(R.id.tvENB)).setText(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getEnb()));
                    } else {
                        ((TextView) vwNetInfo4GExpanded.findViewById(R.id.tvENB)).setText("-");
                    }

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getLevel() != Integer.MAX_VALUE) {
                        SignalStrengthIconView ssivSignal = (SignalStrengthIconView) vwNetInfo4GExpanded.findViewById(R.id.ssIcon);
                        ssivSignal.setValue(JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getLevel(), 4);
                    }

                    View vwNetInfo4GPrimaryExpanded = LayoutInflater.from(getContext()).inflate(R.layout.netinfo_expanded_carow_primary_4g, llNetInfoCA, false);
                    llNetInfoCA.addView(vwNetInfo4GPrimaryExpanded);

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getArfcn() != Integer.MAX_VALUE) {
                        ((TextView) vwNetInfo4GPrimaryExpanded.findViewById(R.id.tvARFCN)).setText(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getArfcn()));
                    } else {
                        ((TextView) vwNetInfo4GPrimaryExpanded.findViewById(R.id.tvARFCN)).setText("-");
                    }

                    // The bandwidth is divided by 1000 with integer division before " MHz" is
                    // added: 20000 shows "20 MHz" and 1400 shows "1 MHz".
                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getBandwidth() != Integer.MAX_VALUE) {
                        ((TextView) vwNetInfo4GPrimaryExpanded.findViewById(R.id.tvBW)).setText(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getBandwidth() / 1000) + " MHz");
                    } else {
                        ((TextView) vwNetInfo4GPrimaryExpanded.findViewById(R.id.tvBW)).setText("-");
                    }

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getPci() != null && !JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getPci().equals("")) {
                        ((TextView) vwNetInfo4GPrimaryExpanded.findViewById(R.id.tvPCI)).setText(JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getPci());
                    } else {
                        ((TextView) vwNetInfo4GPrimaryExpanded.findViewById(R.id.tvPCI)).setText("-");
                    }

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getRsrp() != Integer.MAX_VALUE) {
                        ((TextView) vwNetInfo4GPrimaryExpanded.findViewById(R.id.tvRSRP)).setText(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getRsrp()));
                        ((TextView)vwNetInfo4GExpanded.findViewById(R.id.tvRSRP)).setText(JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getRsrp() + " dBm");
                    } else {
                        ((TextView) vwNetInfo4GPrimaryExpanded.findViewById(R.id.tvRSRP)).setText("-");
                        ((TextView)vwNetInfo4GExpanded.findViewById(R.id.tvRSRP)).setText("-");
                    }

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getRsrq() != Integer.MAX_VALUE) {
                        ((TextView) vwNetInfo4GPrimaryExpanded.findViewById(R.id.tvRSRQ)).setText(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getRsrq()));
                    } else {
                        ((TextView) vwNetInfo4GPrimaryExpanded.findViewById(R.id.tvRSRQ)).setText("-");
                    }

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getRssnr() != Integer.MAX_VALUE) {
                        ((TextView) vwNetInfo4GPrimaryExpanded.findViewById(R.id.tvRSSNR)).setText(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getRssnr()));
                    } else {
                        ((TextView) vwNetInfo4GPrimaryExpanded.findViewById(R.id.tvRSSNR)).setText("-");
                    }

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getRssi() != Integer.MAX_VALUE) {
                        ((TextView) vwNetInfo4GPrimaryExpanded.findViewById(R.id.tvRSSI)).setText(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getRssi()));
                    } else {
                        ((TextView) vwNetInfo4GPrimaryExpanded.findViewById(R.id.tvRSSI)).setText("-");
                    }

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getTimingAdvance() != Integer.MAX_VALUE) {
                        ((TextView) vwNetInfo4GPrimaryExpanded.findViewById(R.id.tvTA)).setText(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getTimingAdvance()));
                    } else {
                        ((TextView) vwNetInfo4GPrimaryExpanded.findViewById(R.id.tvTA)).setText("-");
                    }

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getCqi() != Integer.MAX_VALUE) {
                        ((TextView) vwNetInfo4GPrimaryExpanded.findViewById(R.id.tvCQI)).setText(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getCqi()));
                    } else {
                        ((TextView) vwNetInfo4GPrimaryExpanded.findViewById(R.id.tvCQI)).setText("-");
                    }

                    // The carrier aggregation string is parsed as a JSON array. The PrimaryServing
                    // entry overwrites each primary row value it has and keeps the earlier value
                    // where its own is Integer.MAX_VALUE, and each SecondaryServing entry adds one
                    // row. getString and getInt throw on a missing key; the catch then ends the
                    // loop, and rows added so far stay.
                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getCa() != null && !JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getCa().equals("")) {
                        JSONArray jaCa;
                        try {
                            jaCa = new JSONArray(JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getCa());
                            for (int i = 0; i < jaCa.length(); i++) {
                                JSONObject joCa = jaCa.getJSONObject(i);
                                if (joCa.getString("ConnectionStatus") != null && joCa.getString("ConnectionStatus").equals("PrimaryServing")) {
                                    if (joCa.getInt("Arfcn") != Integer.MAX_VALUE) {
                                        ((TextView) vwNetInfo4GPrimaryExpanded.findViewById(R.id.tvARFCN)).setText(String.valueOf(joCa.getInt("Arfcn")));
                                    }
                                    if (joCa.getInt("Bandwidth") != Integer.MAX_VALUE) {
                                        ((TextView) vwNetInfo4GPrimaryExpanded.findViewById(R.id.tvBW)).setText(String.valueOf(joCa.getInt("Bandwidth") / 1000) + " MHz");
                                    }
                                    if (joCa.getInt("Pci") != Integer.MAX_VALUE) {
                                        ((TextView) vwNetInfo4GPrimaryExpanded.findViewById(R.id.tvPCI)).setText(String.valueOf(joCa.getInt("Pci")));
                                    }
                                    if (joCa.getInt("LteRsrp") != Integer.MAX_VALUE) {
                                        ((TextView) vwNetInfo4GPrimaryExpanded.findViewById(R.id.tvRSRP)).setText(String.valueOf(joCa.getInt("LteRsrp")));
                                    }
                                    if (joCa.getInt("LteRsrq") != Integer.MAX_VALUE) {
                                        ((TextView) vwNetInfo4GPrimaryExpanded.findViewById(R.id.tvRSRQ)).setText(String.valueOf(joCa.getInt("LteRsrq")));
                                    }
                                    if (joCa.getInt("LteRssnr") != Integer.MAX_VALUE) {
                                        ((TextView) vwNetInfo4GPrimaryExpanded.findViewById(R.id.tvRSSNR)).setText(String.valueOf(joCa.getInt("LteRssnr")));
                                    }
                                    if (joCa.getInt("LteCqi") != Integer.MAX_VALUE) {
                                        ((TextView) vwNetInfo4GPrimaryExpanded.findViewById(R.id.tvCQI)).setText(String.valueOf(joCa.getInt("LteCqi")));
                                    }
                                }
                                if (joCa.getString("ConnectionStatus") != null && joCa.getString("ConnectionStatus").equals("SecondaryServing")) {
                                    View vwNetInfo4GSecondaryExpanded = LayoutInflater.from(getContext()).inflate(R.layout.netinfo_expanded_carow_secondary_4g, llNetInfoCA, false);
                                    llNetInfoCA.addView(vwNetInfo4GSecondaryExpanded);

                                    if (joCa.getInt("Arfcn") != Integer.MAX_VALUE) {
                                        ((TextView) vwNetInfo4GSecondaryExpanded.findViewById(R.id.tvARFCN)).setText(String.valueOf(joCa.getInt("Arfcn")));
                                    } else {
                                        ((TextView) vwNetInfo4GSecondaryExpanded.findViewById(R.id.tvARFCN)).setText("-");
                                    }
                                    if (joCa.getInt("Bandwidth") != Integer.MAX_VALUE) {
                                        ((TextView) vwNetInfo4GSecondaryExpanded.findViewById(R.id.tvBW)).setText(String.valueOf(joCa.getInt("Bandwidth") / 1000) + " MHz");
                                    } else {
                                        ((TextView) vwNetInfo4GSecondaryExpanded.findViewById(R.id.tvBW)).setText("-");
                                    }
                                    if (joCa.getInt("Pci") != Integer.MAX_VALUE) {
                                        ((TextView) vwNetInfo4GSecondaryExpanded.findViewById(R.id.tvPCI)).setText(String.valueOf(joCa.getInt("Pci")));
                                    } else {
                                        ((TextView) vwNetInfo4GSecondaryExpanded.findViewById(R.id.tvPCI)).setText("-");
                                    }
                                    if (joCa.getInt("LteRsrp") != Integer.MAX_VALUE) {
                                        ((TextView) vwNetInfo4GSecondaryExpanded.findViewById(R.id.tvRSRP)).setText(String.valueOf(joCa.getInt("LteRsrp")));
                                    } else {
                                        ((TextView) vwNetInfo4GSecondaryExpanded.findViewById(R.id.tvRSRP)).setText("-");
                                    }
                                    if (joCa.getInt("LteRsrq") != Integer.MAX_VALUE) {
                                        ((TextView) vwNetInfo4GSecondaryExpanded.findViewById(R.id.tvRSRQ)).setText(String.valueOf(joCa.getInt("LteRsrq")));
                                    } else {
                                        ((TextView) vwNetInfo4GSecondaryExpanded.findViewById(R.id.tvRSRQ)).setText("-");
                                    }
                                }
                            }
                        } catch (JSONException e) {

                        }
                    }
                }

                // The 5G block follows the 4G one but shows CSI and SS measurements in its primary
                // row.
                if (JaldeniaEngine.getInstance().getNetwork().getMobile().getGenerationShort() == 5) {
                    View vwNetInfo5GExpanded = LayoutInflater.from(getContext()).inflate(R.layout.netinfo_expanded_main_5g, llNetInfoCA, false);
                    llNetInfoCA.addView(vwNetInfo5GExpanded);

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getNetworkMcc() != Integer.MAX_VALUE && JaldeniaEngine.getInstance().getNetwork().getMobile().getNetworkMnc() != Integer.MAX_VALUE) {
                        ((TextView) vwNetInfo5GExpanded.findViewById(R.id.tvMCCMNC)).setText(StringUtils.padLeftZeros(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getNetworkMcc()), 3) + "/" + StringUtils.padLeftZeros(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getNetworkMnc()), 2));
                    } else {
                        ((TextView) vwNetInfo5GExpanded.findViewById(R.id.tvMCCMNC)).setText("-");
                    }

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getCellId() != null && !JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getCellId().equals("")) {
                        ((TextView) vwNetInfo5GExpanded.findViewById(R.id.tvLCID)).setText(JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getCellId());
                    } else {
                        ((TextView) vwNetInfo5GExpanded.findViewById(R.id.tvLCID)).setText("-");
                    }

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getTac() != null && !JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getTac().equals("")) {
                        ((TextView) vwNetInfo5GExpanded.findViewById(R.id.tvTAC)).setText(JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getTac());
                    } else {
                        ((TextView) vwNetInfo5GExpanded.findViewById(R.id.tvTAC)).setText("-");
                    }

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getCid() != Integer.MAX_VALUE) {
                        ((TextView) vwNetInfo5GExpanded.findViewById(R.id.tvCID)).setText(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getCid()));
                    } else {
                        ((TextView) vwNetInfo5GExpanded.findViewById(R.id.tvCID)).setText("-");
                    }

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getEnb() != Integer.MAX_VALUE) {
                        ((TextView) vwNetInfo5GExpanded.findViewById(R.id.tvENB)).setText(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getEnb()));
                    } else {
                        ((TextView) vwNetInfo5GExpanded.findViewById(R.id.tvENB)).setText("-");
                    }

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getLevel() != Integer.MAX_VALUE) {
                        SignalStrengthIconView ssivSignal = (SignalStrengthIconView) vwNetInfo5GExpanded.findViewById(R.id.ssIcon);
                        ssivSignal.setValue(JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getLevel(), 4);
                    }

                    View vwNetInfo5GPrimaryExpanded = LayoutInflater.from(getContext()).inflate(R.layout.netinfo_expanded_carow_primary_5g, llNetInfoCA, false);
                    llNetInfoCA.addView(vwNetInfo5GPrimaryExpanded);

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getArfcn() != Integer.MAX_VALUE) {
                        ((TextView) vwNetInfo5GPrimaryExpanded.findViewById(R.id.tvARFCN)).setText(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getArfcn()));
                    } else {
                        ((TextView) vwNetInfo5GPrimaryExpanded.findViewById(R.id.tvARFCN)).setText("-");
                    }

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getBandwidth() != Integer.MAX_VALUE) {
                        ((TextView) vwNetInfo5GPrimaryExpanded.findViewById(R.id.tvBW)).setText(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getBandwidth() / 1000) + " MHz");
                    } else {
                        ((TextView) vwNetInfo5GPrimaryExpanded.findViewById(R.id.tvBW)).setText("-");
                    }

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getPci() != null && !JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getPci().equals("")) {
                        ((TextView) vwNetInfo5GPrimaryExpanded.findViewById(R.id.tvPCI)).setText(JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getPci());
                    } else {
                        ((TextView) vwNetInfo5GPrimaryExpanded.findViewById(R.id.tvPCI)).setText("-");
                    }

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getCsiRsrp() != Integer.MAX_VALUE) {
                        ((TextView) vwNetInfo5GPrimaryExpanded.findViewById(R.id.tvCSIRSRP)).setText(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getCsiRsrp()));
                        ((TextView)vwNetInfo5GExpanded.findViewById(R.id.tvCSIRSRP)).setText(JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getCsiRsrp() + " dBm");
                    } else {
                        ((TextView) vwNetInfo5GPrimaryExpanded.findViewById(R.id.tvCSIRSRP)).setText("-");
                        ((TextView)vwNetInfo5GExpanded.findViewById(R.id.tvCSIRSRP)).setText("-");
                    }

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getCsiRsrq() != Integer.MAX_VALUE) {
                        ((TextView) vwNetInfo5GPrimaryExpanded.findViewById(R.id.tvCSIRSRQ)).setText(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getCsiRsrq()));
                    } else {
                        ((TextView) vwNetInfo5GPrimaryExpanded.findViewById(R.id.tvCSIRSRQ)).setText("-");
                    }

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getCsiSinr() != Integer.MAX_VALUE) {
                        ((TextView) vwNetInfo5GPrimaryExpanded.findViewById(R.id.tvCSISINR)).setText(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getCsiSinr()));
                    } else {
                        ((TextView) vwNetInfo5GPrimaryExpanded.findViewById(R.id.tvCSISINR)).setText("-");
                    }

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getSsRsrp() != Integer.MAX_VALUE) {
                        ((TextView) vwNetInfo5GPrimaryExpanded.findViewById(R.id.tvSSRSRP)).setText(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getSsRsrp()));
                    } else {
                        ((TextView) vwNetInfo5GPrimaryExpanded.findViewById(R.id.tvSSRSRP)).setText("-");
                    }

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getSsRsrq() != Integer.MAX_VALUE) {
                        ((TextView) vwNetInfo5GPrimaryExpanded.findViewById(R.id.tvSSRSRQ)).setText(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getSsRsrq()));
                    } else {
                        ((TextView) vwNetInfo5GPrimaryExpanded.findViewById(R.id.tvSSRSRQ)).setText("-");
                    }

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getSsSinr() != Integer.MAX_VALUE) {
                        ((TextView) vwNetInfo5GPrimaryExpanded.findViewById(R.id.tvSSSINR)).setText(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getMobile().getSignal().getSsSinr()));
                    } else {
                        ((TextView) vwNetInfo5GPrimaryExpanded.findViewById(R.id.tvSSSINR)).setText("-");
                    }

                    if (JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getCa() != null && !JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getCa().equals("")) {
                        JSONArray jaCa;
                        try {
                            jaCa = new JSONArray(JaldeniaEngine.getInstance().getNetwork().getMobile().getCell().getCa());
                            for (int i = 0; i < jaCa.length(); i++) {
                                JSONObject joCa = jaCa.getJSONObject(i);
                                if (joCa.getString("ConnectionStatus") != null && joCa.getString("ConnectionStatus").equals("PrimaryServing")) {
                                    if (joCa.getInt("Arfcn") != Integer.MAX_VALUE) {
                                        ((TextView) vwNetInfo5GPrimaryExpanded.findViewById(R.id.tvARFCN)).setText(String.valueOf(joCa.getInt("Arfcn")));
                                    }
                                    if (joCa.getInt("Bandwidth") != Integer.MAX_VALUE) {
                                        ((TextView) vwNetInfo5GPrimaryExpanded.findViewById(R.id.tvBW)).setText(String.valueOf(joCa.getInt("Bandwidth") / 1000) + " MHz");
                                    }
                                    if (joCa.getInt("Pci") != Integer.MAX_VALUE) {
                                        ((TextView) vwNetInfo5GPrimaryExpanded.findViewById(R.id.tvPCI)).setText(String.valueOf(joCa.getInt("Pci")));
                                    }
                                    // In the primary 5G row, the aggregation entry's LteRsrp,
                                    // LteRsrq and LteRssnr values are written into the CSI RSRP,
                                    // RSRQ and SINR fields.
                                    if (joCa.getInt("LteRsrp") != Integer.MAX_VALUE) {
                                        ((TextView) vwNetInfo5GPrimaryExpanded.findViewById(R.id.tvCSIRSRP)).setText(String.valueOf(joCa.getInt("LteRsrp")));
                                    }
                                    if (joCa.getInt("LteRsrq") != Integer.MAX_VALUE) {
                                        ((TextView) vwNetInfo5GPrimaryExpanded.findViewById(R.id.tvCSIRSRQ)).setText(String.valueOf(joCa.getInt("LteRsrq")));
                                    }
                                    if (joCa.getInt("LteRssnr") != Integer.MAX_VALUE) {
                                        ((TextView) vwNetInfo5GPrimaryExpanded.findViewById(R.id.tvCSISINR)).setText(String.valueOf(joCa.getInt("LteRssnr")));
                                    }
                                }
                                if (joCa.getString("ConnectionStatus") != null && joCa.getString("ConnectionStatus").equals("SecondaryServing")) {
                                    // Secondary entries use the 4G secondary row layout here as
                                    // well.
                                    View vwNetInfo4GSecondaryExpanded = LayoutInflater.from(getContext()).inflate(R.layout.netinfo_expanded_carow_secondary_4g, llNetInfoCA, false);
                                    llNetInfoCA.addView(vwNetInfo4GSecondaryExpanded);

                                    if (joCa.getInt("Arfcn") != Integer.MAX_VALUE) {
                                        ((TextView) vwNetInfo4GSecondaryExpanded.findViewById(R.id.tvARFCN)).setText(String.valueOf(joCa.getInt("Arfcn")));
                                    } else {
                                        ((TextView) vwNetInfo4GSecondaryExpanded.findViewById(R.id.tvARFCN)).setText("-");
                                    }
                                    if (joCa.getInt("Bandwidth") != Integer.MAX_VALUE) {
                                        ((TextView) vwNetInfo4GSecondaryExpanded.findViewById(R.id.tvBW)).setText(String.valueOf(joCa.getInt("Bandwidth") / 1000) + " MHz");
                                    } else {
                                        ((TextView) vwNetInfo4GSecondaryExpanded.findViewById(R.id.tvBW)).setText("-");
                                    }
                                    if (joCa.getInt("Pci") != Integer.MAX_VALUE) {
                                        ((TextView) vwNetInfo4GSecondaryExpanded.findViewById(R.id.tvPCI)).setText(String.valueOf(joCa.getInt("Pci")));
                                    } else {
                                        ((TextView) vwNetInfo4GSecondaryExpanded.findViewById(R.id.tvPCI)).setText("-");
                                    }
                                    if (joCa.getInt("LteRsrp") != Integer.MAX_VALUE) {
                                        ((TextView) vwNetInfo4GSecondaryExpanded.findViewById(R.id.tvRSRP)).setText(String.valueOf(joCa.getInt("LteRsrp")));
                                    } else {
                                        ((TextView) vwNetInfo4GSecondaryExpanded.findViewById(R.id.tvRSRP)).setText("-");
                                    }
                                    if (joCa.getInt("LteRsrq") != Integer.MAX_VALUE) {
                                        ((TextView) vwNetInfo4GSecondaryExpanded.findViewById(R.id.tvRSRQ)).setText(String.valueOf(joCa.getInt("LteRsrq")));
                                    } else {
                                        ((TextView) vwNetInfo4GSecondaryExpanded.findViewById(R.id.tvRSRQ)).setText("-");
                                    }
                                }
                            }
                        } catch (JSONException e) {

                        }
                    }
                }
                // The panel becomes expandable for every mobile generation, including values
                // outside 2 to 5, for which no rows were added.
                setNetworkInfoExpandable();
            } else if (JaldeniaEngine.getInstance().getNetwork().getType() == 2001) {

                // The speed is shown in whole megabits by two integer divisions by 1000: 72000000
                // shows "WiFi 72M", while a missing speed shows just "WiFi".
                long nWifiSpeed = JaldeniaEngine.getInstance().getNetwork().getDownLinkSpeed();

                mTvConnection.setText(nWifiSpeed != Long.MAX_VALUE ? "WiFi " + JaldeniaEngine.getInstance().getNetwork().getDownLinkSpeed() / 1000 / 1000 + "M" : "WiFi");
                mTvNetwork.setText(JaldeniaEngine.getInstance().getNetwork().getWifi().getSsid());

                LinearLayout llNetInfoCA = (LinearLayout) getView().findViewById(R.id.llNetInfoCA);
                llNetInfoCA.removeAllViews();

                View vwWifiExpanded = LayoutInflater.from(getContext()).inflate(R.layout.netinfo_expanded_main_wifi, llNetInfoCA, false);
                llNetInfoCA.addView(vwWifiExpanded);


                if (JaldeniaEngine.getInstance().getNetwork().getWifi().getSsid() != null && !JaldeniaEngine.getInstance().getNetwork().getWifi().getSsid().equals("")) {
                    ((TextView) vwWifiExpanded.findViewById(R.id.tvSSID)).setText(JaldeniaEngine.getInstance().getNetwork().getWifi().getSsid());
                } else {
                    ((TextView) vwWifiExpanded.findViewById(R.id.tvSSID)).setText("-");
                }

                if (JaldeniaEngine.getInstance().getNetwork().getWifi().getBssid() != null && !JaldeniaEngine.getInstance().getNetwork().getWifi().getBssid().equals("")) {
                    ((TextView) vwWifiExpanded.findViewById(R.id.tvBSSID)).setText(JaldeniaEngine.getInstance().getNetwork().getWifi().getBssid());
                } else {
                    ((TextView) vwWifiExpanded.findViewById(R.id.tvBSSID)).setText("-");
                }

                if (JaldeniaEngine.getInstance().getNetwork().getWifi().getFrequency() != Integer.MAX_VALUE) {
                    ((TextView) vwWifiExpanded.findViewById(R.id.tvFrequency)).setText(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getWifi().getFrequency() + " MHz"));
                } else {
                    ((TextView) vwWifiExpanded.findViewById(R.id.tvFrequency)).setText("-");
                }

                // Same conversion as the bar above: 72000000 shows "72 Mb/s".
                if (JaldeniaEngine.getInstance().getNetwork().getDownLinkSpeed() != Long.MAX_VALUE) {
                    ((TextView) vwWifiExpanded.findViewById(R.id.tvSpeed)).setText(String.valueOf(JaldeniaEngine.getInstance().getNetwork().getDownLinkSpeed() / (1000 * 1000)) + " Mb/s");
                } else {
                    ((TextView) vwWifiExpanded.findViewById(R.id.tvSpeed)).setText("-");
                }

                if (JaldeniaEngine.getInstance().getNetwork().getWifi().getSignalRssi() != Integer.MAX_VALUE) {
                    ((TextView) vwWifiExpanded.findViewById(R.id.tvRSSI)).setText(JaldeniaEngine.getInstance().getNetwork().getWifi().getSignalRssi() + " dBm");
                    SignalStrengthIconView ssivSignal = (SignalStrengthIconView) vwWifiExpanded.findViewById(R.id.ssIcon);
                    // calculateSignalLevel with 5 levels yields 0 to 4, which matches the maximum
                    // of 4 passed to the icon.
                    ssivSignal.setValue(WifiManager.calculateSignalLevel(JaldeniaEngine.getInstance().getNetwork().getWifi().getSignalRssi(), 5), 4);
                } else {
                    ((TextView) vwWifiExpanded.findViewById(R.id.tvRSSI)).setText("-");
                }

                setNetworkInfoExpandable();


            } else if (JaldeniaEngine.getInstance().getNetwork().getType() == 2003) {
                mTvConnection.setText("Ethernet");
                setNetworkInfoNotExpandable();
                mTvNetwork.setText("-");
            } else {
                mTvConnection.setText("-");
                mTvNetwork.setText("-");
                setNetworkInfoNotExpandable();
            }

            // Runs after the rows change, so a collapsed panel is moved down by its new height and
            // stays hidden.
            computeNetworkInfoSize();
        }
    }

    // endregion

    // region Geoloc

    @SuppressLint("StaticFieldLeak")
    @TargetApi(12)
    public class GeocoderService extends AsyncTask<Void, Void, LocationModel> {

        /**
         * Result object built from the coordinates and filled by doInBackground; the same instance
         * is returned and may be published to AppSingleton.
         */
        private LocationModel mLocation;
        private Geocoder mGeocoder;
        private Context mCtx;

        /**
         * Place names use the default locale, or English when no default is set.
         */
        public GeocoderService(Context ctx, double latitude, double longitude) {
            mLocation = new LocationModel(latitude, longitude);
            mCtx = ctx;

            Locale defaultLocale = Locale.getDefault();
            if(defaultLocale == null) {
                defaultLocale = Locale.ENGLISH;
            }

            mGeocoder = new Geocoder(mCtx, defaultLocale );
        }

        @Override
        public LocationModel doInBackground(Void... params) {
            try {
                // Asks for at most one address. Address lines are joined with ", " and the last
                // separator is cut, so the lines "1 Main St" and "Paris" become "1 Main St,
                // Paris". Only a result with address lines is published to AppSingleton as the
                // current best.
                List<Address> arLocations = mGeocoder.getFromLocation(mLocation.getLatitude(), mLocation.getLongitude(), 1);
                if(arLocations.size() > 0) {
                    Address loc = arLocations.get(0);
                    mLocation.setCountry(loc.getCountryCode());
                    mLocation.setAAL1Short(loc.getAdminArea());
                    mLocation.setAAL1(loc.getAdminArea());
                    mLocation.setAAL2Short(loc.getSubAdminArea());
                    mLocation.setAAL2(loc.getSubAdminArea());
                    mLocation.setLocality(loc.getLocality());

                    if(loc.getMaxAddressLineIndex() > -1) {
                        StringBuilder builder = new StringBuilder();

                        for (int i = 0; i <= loc.getMaxAddressLineIndex(); i++) {
                            builder.append(loc.getAddressLine(i));
                            builder.append(", ");
                        }

                        builder = new StringBuilder(builder.substring(0, builder.length() - 2));

                        mLocation.setFormattedAdress(builder.toString());
                        AppSingleton.getInstance().setCurrentBestLocationModel(mLocation);
                    }

                    // Any address found is returned even without address lines; a failure is
                    // logged with the coordinates and yields null.
                    return mLocation;
                }
            }
            catch(Exception e) {
                log("GeocoderService: " + mLocation.getLatitude() + " , " + mLocation.getLongitude());
            }

            return null;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class GeocoderControl extends GeocoderService {

        public GeocoderControl(double latitude, double longitude) {
            // The geocoder is built from mAppContext rather than from a caller's context.
            super(mAppContext, latitude, longitude);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onPostExecute(LocationModel result) {
            // The new result replaces the best one when there is none yet, when the best one has
            // no admin area and the result has one, or when the result has a locality. A result
            // with only an admin area does not replace a best one that has an admin area. The best
            // one is then published and shown with the engine's location system type; a null
            // result changes nothing.
            if(result != null) {
                if (mCurrentBestLocationModel == null || ((mCurrentBestLocationModel.getAAL1() == null || mCurrentBestLocationModel.getAAL1().equals(""))
                        && result.getAAL1() != null && !result.getAAL1().equals("")) || ((result.getLocality() != null && !result.getLocality().equals("")))) {
                    mCurrentBestLocationModel = result;
                }

                AppSingleton.getInstance().setCurrentLocationModel(mCurrentBestLocationModel);

                mTvGeoloc.setText(mCurrentBestLocationModel.getFormattedAdress() + " (" + JaldeniaEngine.getInstance().getLocation().getSystemType() + ")");
            }
        }
    }

    private void setLocationContent() {

        // At most one geocoding task runs at a time: while a task is pending or running, this call
        // does nothing and its coordinates are not looked up.
        if(mGeocoderControl == null || mGeocoderControl.getStatus() == AsyncTask.Status.FINISHED){
        mGeocoderControl = new GeocoderControl(JaldeniaEngine.getInstance().getLocation().getLatitude(), JaldeniaEngine.getInstance().getLocation().getLongitude());
        mGeocoderControl.execute();
        }
    }

    // endregion

    // region Scenario specific

    private void setCurrentScenario(ScenarioModel scenario) {
        // The foreground flag is set at once, before parsing, so engine events in the meantime are
        // treated as foreground; the JSON catch below clears it again.
        AppSingleton.getInstance().setForegroundTestRunning(true);
        mCurrentScenario = scenario;
        // A queued scenario is dropped because this one replaces it.
        mStartAfterForceCanceledBackgroundTest = null;
        // The old slides are removed here, before the posted runnable adds the new ones.
        mAdapter.clearTestFragments();

        if(getView() != null) {
            getView().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If the steps are not a JSON array, or a step lacks "Type", the catch
                        // below logs it, drops the whole setup, clears the foreground flag and no
                        // test starts.
                        JSONArray jaScenario = new JSONArray(mCurrentScenario.getSteps());
                        mCurrentScenarioSteps.clear();

                        if (getView() != null) {
                            LinearLayout llPictos = (LinearLayout) getView().findViewById(R.id.llPictos);
                            llPictos.removeAllViews();

                            // Sizes in dp are converted with the display density: at density 2.0
                            // the icon box is 60 px with 8 px inner padding and a 2 px frame.
                            float scale = getResources().getDisplayMetrics().density;

                            for (int i = 0; i < jaScenario.length(); i++) {
                                JSONObject joStep = (JSONObject) jaScenario.get(i);
                                log("setCurrentScenario: Adding fragment: " + joStep.getString("Type"));

                                // Unsupported types get no slide and no entry in
                                // mCurrentScenarioSteps, but still get an icon with the
                                // npicn_question fallback text, so icon positions follow the
                                // scenario's full step list.
                                Class<? extends NPTestSlideFragment> fragmentClass = getClassNameForTestType(joStep.getString("Type"));
                                if (fragmentClass != null) {
                                    mAdapter.addSlideFragment(fragmentClass);
                                    mCurrentScenarioSteps.add(joStep);
                                }

                                RelativeLayout rlPictoContainer = new RelativeLayout(getContext());
                                rlPictoContainer.setBackgroundColor(getResources().getColor(R.color.primary));
                                int pictoContainerPadding = (int) (1 * scale);
                                rlPictoContainer.setPadding(pictoContainerPadding, pictoContainerPadding, pictoContainerPadding, pictoContainerPadding);

                                int pictoSize = (int) (30 * scale);
                                RelativeLayout.LayoutParams rlpParams = new RelativeLayout.LayoutParams(pictoSize, pictoSize);

                                IconView ivPicto = new IconView(getContext());
                                ivPicto.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                                ivPicto.setTextColor(getResources().getColor(R.color.icn_wait));
                                ivPicto.setBackgroundColor(getResources().getColor(R.color.grey_light));
                                int pictoPadding = (int) (4 * scale);
                                ivPicto.setPadding(pictoPadding, pictoPadding, pictoPadding, pictoPadding);

                                ivPicto.setText(getResources().getString(getRessourceFromType(joStep.getString("Type"))));

                                rlPictoContainer.addView(ivPicto, new RelativeLayout.LayoutParams(-1, -1));

                                llPictos.addView(rlPictoContainer, rlpParams);
                            }

                            // Counts differ when at least one step type has no slide class; the
                            // toast reports it, and the supported steps still run.
                            if (mCurrentScenarioSteps.size() != jaScenario.length()) {
                                showToast(getResources().getString(R.string.npf_unsupported_test_types), "failed");
                            }

                            if (getView() != null) {
                                getView().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The start is posted again so the adapter's new pages are
                                        // in place first; a scenario with no supported step does
                                        // not start.
                                        if (mCurrentScenarioSteps.size() > 0) {
                                            startCurrentScenario();
                                        }
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        log("setCurrentScenario: " + e.getMessage());
                        AppSingleton.getInstance().setForegroundTestRunning(false);
                    }
                }
            });
        }
    }

    /**
     * Starts iteration 1, only from page 0 and with a view. It shows the scenario name and the
     * iteration label, for example "1/3", or "1/∞" when the iteration count is 0. The work after
     * the 300 ms delay records the start time, sets the status to OK, resets the in-memory log and
     * replaces the deadline timer before the tests start.
     */
    private void startCurrentScenario() {
        if(getPager().getCurrentItem() != 0 || getView() == null) {
            return;
        }

        mCurrentScenarioIterations = 1;

        ((TextView)getView().findViewById(R.id.llTestInfo).findViewById(R.id.tvScenarioName)).setText(mCurrentScenario.getName());

        String iterations = String.valueOf(mCurrentScenario.getIterations());

        if(mCurrentScenario.getIterations() == 0) {
            iterations = "\u221E";
        }

        ((TextView)getView().findViewById(R.id.llTestInfo).findViewById(R.id.tvScenarioIteration)).setText(mCurrentScenarioIterations + "/" + iterations);

        final String finalIterations = iterations;
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                mCurrentScenarioStartTime = System.currentTimeMillis();
                mCurrentScenarioStatus = "OK";

                LogUtils2.clearMem();
                LogUtils2.logStartToMem(mCurrentScenarioIterations + "/" + finalIterations, JaldeniaEngineTools.getMetadataForScenario(mCurrentScenario, customForm, 0, ""));

                LogUtils2.logMemoryToMem();

                // A deadline timer left from an earlier run is cancelled before a new one is
                // created; with a maximum duration of 0 or less, no timer runs.
                if (AppSingleton.getInstance().mTimerMaxEstimatedDuration != null && AppSingleton.getInstance().mTimerMaxEstimatedDuration.isAlive()) {
                    AppSingleton.getInstance().mTimerMaxEstimatedDuration.cancel();
                    AppSingleton.getInstance().mTimerMaxEstimatedDuration = null;
                }

                if (mCurrentScenario.getMaxEstimatedDuration() <= 0) {
                    if (AppSingleton.getInstance().mTimerMaxEstimatedDuration != null) {
                        AppSingleton.getInstance().mTimerMaxEstimatedDuration.cancel();
                        AppSingleton.getInstance().mTimerMaxEstimatedDuration = null;
                        LogUtils2.logAnyToMem("No max estimated duration received");
                    }
                } else {
                    // When the timer fires, the tests are stopped and the timeout is logged and
                    // saved. The end-of-test event then sees a finished timer and ends the
                    // scenario without another iteration.
                    AppSingleton.getInstance().mTimerMaxEstimatedDuration = new DeadlineTimer(mCurrentScenario.getMaxEstimatedDuration(), new DeadlineTimer.TimerTickListener() {
                        @Override
                        public void onFinish() {
                            LogUtils2.logTimeoutToMem(mCurrentScenario.getMaxEstimatedDuration());
                            JaldeniaEngine.getInstance().stopTests();
                            showToast(getResources().getString(R.string.testui_v2_status_timeout), "warning");
                            LogUtils2.logSavetoDB("maxDuration");
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    AppSingleton.getInstance().mTimerMaxEstimatedDuration.start();
                    mCurrentScenario.getMaxEstimatedDuration();
                }
                // With an inactive engine the flag is set and the engine started; onEvent then
                // starts the tests when the engine reports its start.
                if (JaldeniaEngine.getInstance().isActive()) {
                    startTests(getJaldeniaTestConfigForCurrentScenario(), mCurrentScenario, customForm, 0, "");
                } else {
                    forceStartEngineBeforeTest = true;
                    JaldeniaEngine.getInstance().startEngine(AppSingleton.getInstance().getAppContext(), "YOUR_JALDENIA_LICENSE_KEY");
                }
            }

        }, 300);



    }

    /**
     * Moves to the slide of the step that begins. Page 0 is the idle page and page k shows step
     * k-1, so from page p the step that begins has index p; after continueCurrentScenario that
     * index is 0 and the pager goes back to page 1. On page 2 of a 4-step scenario, step 2's icon
     * turns active, step 1's turns finished, progress becomes 50 and page 3 opens.
     */
    public void slideToNextScenarioStep() {
        int currentPosition = getPager().getCurrentItem();
        try {
            if(getView() != null) {
                int nNext = currentPosition;
                if(mLoopScenario) {
                    nNext = 0;
                }

                // The step name is set only for indexes inside the list of supported steps.
                if(mCurrentScenarioSteps.size() > nNext) {
                    ((TextView) getView().findViewById(R.id.llTestInfo).findViewById(R.id.tvTestName)).setText(getTestNameForTestType(mCurrentScenarioSteps.get(nNext).getString("Type")));
                }

                LinearLayout llPictos = (LinearLayout)getView().findViewById(R.id.llPictos);

                // Icons are indexed by the step's position in the scenario, including unsupported
                // steps.
                RelativeLayout rlPictoCurrent = (RelativeLayout)llPictos.getChildAt(nNext);

                ((IconView)rlPictoCurrent.getChildAt(0)).setTextColor(getResources().getColor(R.color.icn_active));

                if(nNext > 0) {
                    RelativeLayout rlPictoPrevious = (RelativeLayout) llPictos.getChildAt(nNext - 1);

                    ((IconView) rlPictoPrevious.getChildAt(0)).setTextColor(getResources().getColor(R.color.icn_finished));
                }

                HorizontalScrollView hsvPictos = (HorizontalScrollView)getView().findViewById(R.id.hsvPictos);
                // Scrolls to the icon two places before the current one, so the two preceding
                // icons stay visible; index 4 scrolls to icon 2, and indexes 0 to 2 scroll to icon
                // 0.
                hsvPictos.smoothScrollTo((int)llPictos.getChildAt(Math.max(0, nNext - 2)).getX(), (int)llPictos.getChildAt(Math.max(0, nNext - 2)).getY());

            }
        } catch (JSONException jExc) {
        }

        // Only for the first step: the test info, the cancel button and the screen lock come up.
        // On a loop the position is reset after this check, so these run once per run and not once
        // per iteration.
        if(currentPosition == 0) {
            showTestInfo();
            if (getActivity() != null) {
                ((MainPagerActivity)getActivity()).showCancel();
            }
            keepScreenOn(true);
        }

        if(mLoopScenario) {
            mLoopScenario = false;
            currentPosition = 0;
        }

        if(getView() != null) {
            ProgressBar pbScenarioProgress = ((ProgressBar) getView().findViewById(R.id.scenarioProgressBar));
            // Progress is the share of steps before the one that begins: position 1 of 4 steps
            // gives 25.
            pbScenarioProgress.setProgress((int)((double)currentPosition / mCurrentScenarioSteps.size() * 100));
        }

        if(getView() != null) {
            getPager().setCurrentItem(currentPosition += 1, true);
        }
    }

    /**
     * Undoes what the first step set up and clears the foreground flag, so later end-of-test
     * events are forwarded to slides as background events with -1001.
     */
    private void slideToScenarioList() {
        hideTestInfo();

        getPager().setCurrentItem(0, true);

        keepScreenOn(false);

        if (getActivity() != null ) {
            ((MainPagerActivity) getActivity()).hideCancel();
        }

        AppSingleton.getInstance().setForegroundTestRunning(false);
    }

    /**
     * Starts the next iteration. It does nothing when already on page 0 or without a view, for
     * example after slideToScenarioList. mCurrentScenarioStartTime is kept, so the saved duration
     * covers the whole run.
     */
    private void continueCurrentScenario() {
        if(getPager().getCurrentItem() <= 0 || getView() == null) {
            return;
        }

        stopCountdown();

        // With 3 iterations the label goes from "1/3" to "2/3".
        mCurrentScenarioIterations += 1;

        String iterations = String.valueOf(mCurrentScenario.getIterations());

        if(mCurrentScenario.getIterations() == 0) {
            iterations = "\u221E";
        }

        ((TextView)getView().findViewById(R.id.llTestInfo).findViewById(R.id.tvScenarioIteration)).setText(mCurrentScenarioIterations + "/" + iterations);

        LinearLayout llPictos = (LinearLayout)getView().findViewById(R.id.llPictos);

        // All icons go back to the waiting colour before the new pass.
        for(int i = 0; i < llPictos.getChildCount(); i++) {
            RelativeLayout rlPictoCurrent = (RelativeLayout) llPictos.getChildAt(i);

            ((IconView) rlPictoCurrent.getChildAt(0)).setTextColor(getResources().getColor(R.color.icn_wait));
        }

        HorizontalScrollView hsvPictos = (HorizontalScrollView)getView().findViewById(R.id.hsvPictos);
        hsvPictos.smoothScrollTo(0, 0);


        final String finalIterations = iterations;
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils2.clearMem();
                LogUtils2.logStartToMem(mCurrentScenarioIterations + "/" + finalIterations, JaldeniaEngineTools.getMetadataForScenario(mCurrentScenario, customForm, 0, ""));
                LogUtils2.logMemoryToMem();
                if (AppSingleton.getInstance().mTimerMaxEstimatedDuration != null && AppSingleton.getInstance().mTimerMaxEstimatedDuration.isAlive()) {
                    AppSingleton.getInstance().mTimerMaxEstimatedDuration.cancel();
                    AppSingleton.getInstance().mTimerMaxEstimatedDuration = null;
                }

                if (mCurrentScenario.getMaxEstimatedDuration() <= 0) {
                    if (AppSingleton.getInstance().mTimerMaxEstimatedDuration != null) {
                        AppSingleton.getInstance().mTimerMaxEstimatedDuration.cancel();
                        AppSingleton.getInstance().mTimerMaxEstimatedDuration = null;
                    }
                } else {
                    AppSingleton.getInstance().mTimerMaxEstimatedDuration = new DeadlineTimer(mCurrentScenario.getMaxEstimatedDuration(), new DeadlineTimer.TimerTickListener() {
                        @Override
                        public void onFinish() {
                            LogUtils2.logTimeoutToMem(mCurrentScenario.getMaxEstimatedDuration());
                            JaldeniaEngine.getInstance().stopTests();
                            showToast(getResources().getString(R.string.testui_v2_status_timeout), "warning");
                            LogUtils2.logSavetoDB("maxDuration");
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    AppSingleton.getInstance().mTimerMaxEstimatedDuration.start();
                    mCurrentScenario.getMaxEstimatedDuration();

                }
                startTests(getJaldeniaTestConfigForCurrentScenario(), mCurrentScenario, customForm, 0, "");
            }
        }, 300);


        // Set now, before the delayed start, so the first step event of this iteration slides to
        // step 0.
        mLoopScenario = true;
    }

    private void saveScenarioStats() {
        // The duration covers all iterations: a start at 1000 ms and an end at 61000 ms saves
        // 60000 ms with the current status. The table is opened and closed on each call.
        long nEndTime = System.currentTimeMillis();
        long nDuration = nEndTime - mCurrentScenarioStartTime;

        ScenarioTable scenarioTable = new ScenarioTable(getContext());
        scenarioTable.saveExecutionData(mCurrentScenario.getScenarioId(), nEndTime, mCurrentScenarioStatus, nDuration);
        scenarioTable.close();
    }

    /**
     * Maps a step type to its slide class; a null or unknown type returns null, and
     * setCurrentScenario then leaves the step out of the slides. The two methods below map the
     * same seven type strings.
     */
    private Class<? extends NPTestSlideFragment> getClassNameForTestType(String type) {
        if(type != null && type.equals("download")) {
            return DownloadSlideFragment.class;
        }
        else if(type != null && type.equals("downloadFile")) {
            return DownloadFileSlideFragment.class;
        }
        else if(type != null && type.equals("upload")) {
            return UploadSlideFragment.class;
        }
        else if(type != null && type.equals("uploadFile")) {
            return UploadFileSlideFragment.class;
        }
        else if(type != null && type.equals("latency")) {
            return LatencySlideFragment.class;
        }
        else if(type != null && type.equals("browse")) {
            return BrowseSlideFragment.class;
        }
        else if(type != null && type.equals("stream")) {
            return StreamSlideFragment.class;
        }

        return null;
    }

    /**
     * Icon string resource for a step type, with npicn_question for null or unknown types, so
     * every step gets an icon.
     */
    private int getRessourceFromType(String type) {
        if(type != null && type.equals("download")) {
            return R.string.npicn_download;
        }
        else if(type != null && type.equals("downloadFile")) {
            return R.string.npicn_download_file;
        }
        else if(type != null && type.equals("upload")) {
            return R.string.npicn_upload;
        }
        else if(type != null && type.equals("uploadFile")) {
            return R.string.npicn_upload_file;
        }
        else if(type != null && type.equals("latency")) {
            return R.string.npicn_latency;
        }
        else if(type != null && type.equals("browse")) {
            return R.string.npicn_browsing;
        }
        else if(type != null && type.equals("stream")) {
            return R.string.npicn_streaming;
        }

        return R.string.npicn_question;
    }

    /**
     * Display name for a step type, or null for an unknown one; slideToNextScenarioStep asks only
     * for steps kept in mCurrentScenarioSteps, which hold supported types.
     */
    private String getTestNameForTestType(String type) {
        if(type != null && type.equals("download")) {
            return getResources().getString(R.string.speedtest_download);
        }
        else if(type != null && type.equals("downloadFile")) {
            return getResources().getString(R.string.speedtest_download_file);
        }
        else if(type != null && type.equals("upload")) {
            return getResources().getString(R.string.speedtest_upload);
        }
        else if(type != null && type.equals("uploadFile")) {
            return getResources().getString(R.string.speedtest_upload_file);
        }
        else if(type != null && type.equals("latency")) {
            return getResources().getString(R.string.speedtest_ping);
        }
        else if(type != null && type.equals("browse")) {
            return getResources().getString(R.string.browsing);
        }
        else if(type != null && type.equals("stream")) {
            return getResources().getString(R.string.streaming);
        }

        return null;
    }

    // endregion

    // region Draw and animation
    private void computeNetworkInfoSize() {
        // Only while collapsed: measures the panel with unspecified size and moves it down by that
        // height at once, so it stays just out of view after its rows change.
        if (mNetworkInfoExpanded) {
            return;
        }

        if(getView() != null) {
            RelativeLayout rlNetInfoExtended = (RelativeLayout)getView().findViewById(R.id.rlNetInfoExtended);
            rlNetInfoExtended.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            rlNetInfoExtended.animate().translationY(rlNetInfoExtended.getMeasuredHeight()).setDuration(0);
        }
    }

    /**
     * Slides the panel down by its current height over 100 ms and shows the expand icon again;
     * does nothing when already collapsed.
     */
    private void collapseNetworkInfo() {
        if(!mNetworkInfoExpanded) {
            return;
        }

        if(getView() != null) {
            RelativeLayout rlNetInfoExtended = (RelativeLayout)getView().findViewById(R.id.rlNetInfoExtended);
            rlNetInfoExtended.animate().translationY(rlNetInfoExtended.getHeight()).setDuration(100);
            mNetworkInfoExpanded = false;
            getView().findViewById(R.id.rlNetInfoFixed).findViewById(R.id.ivNetworkInfoExpand).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Translation 0 returns the panel to its laid-out position over 100 ms, and the expand icon is
     * hidden while it is open.
     */
    private void expandNetworkInfo() {
        if(mNetworkInfoExpanded) {
            return;
        }

        if(getView() != null) {
            RelativeLayout rlNetInfoExtended = (RelativeLayout)getView().findViewById(R.id.rlNetInfoExtended);
            rlNetInfoExtended.animate().translationY(0).setDuration(100);

            mNetworkInfoExpanded = true;
            getView().findViewById(R.id.rlNetInfoFixed).findViewById(R.id.ivNetworkInfoExpand).setVisibility(View.GONE);
        }
    }

    /**
     * Restarts any toast in progress: its animations are stopped and its alpha is reset to 0.
     * Status "success", "warning" and "failed" pick their backgrounds, and anything else, null
     * included, the default. It fades in over 200 ms to 0.9, and 2000 ms after the fade-in ends it
     * fades out over 200 ms, about 2.4 s in all.
     */
    public void showToast(final String msg, final String status) {

        if(getView() == null) {
            return;
        }

        final RelativeLayout rlToast = (RelativeLayout)getView().findViewById(R.id.rlToast);
        final TextView tvToast = ((TextView)getView().findViewById(R.id.tvToast));

        rlToast.clearAnimation();

        if(rlToast.getAnimation() != null) {
            rlToast.getAnimation().cancel();
        }
        // The listener is removed before cancel, so cancelling the earlier fade-in does not reach
        // its old listener.
        rlToast.animate().setListener(null);
        rlToast.animate().cancel();

        rlToast.setAlpha(0f);

        rlToast.setBackgroundResource(status != null && status.equals("success") ? R.drawable.toast_success : (status != null && status.equals("warning") ? R.drawable.toast_warning : (status != null && status.equals("failed") ? R.drawable.toast_failed : R.drawable.toast_default)));

        tvToast.setText(msg);

        rlToast.animate().alpha(0.9f).setDuration(200).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(getView() != null) {
                    getView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rlToast.animate().alpha(0f).setDuration(200).setListener(null);
                        }
                    }, 2000);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    //endregion

    public ViewPager getPager() {
        return mPager;
    }

    /**
     * Read once: true on the first call after onResume, then false until the next resume.
     */
    public boolean isJustResumed() {
        if(mJustResumed) {
            mJustResumed = false;
            return true;
        }

        return false;
    }

    public boolean isScenarioUpdated() {
        return mScenarioUpdated;
    }

    public void setScenarioUpdated(boolean scenarioUpdated) {
        mScenarioUpdated = scenarioUpdated;
    }


    public void addOnSlideMessageEventListener(NPTestSlideFragment nplsf, int index) {
        // A fragment is kept at one index only: its old entry is removed first, and any other
        // fragment already at the index is replaced.
        removeOnSlideMessageEventListener(nplsf);

        mOnSlideMessageEventsListeners.put(index, nplsf);
    }

    public void removeOnSlideMessageEventListener(NPTestSlideFragment nplsf) {
        // Looks up the entry by reference; a fragment that is not registered is ignored.
        int index = mOnSlideMessageEventsListeners.indexOfValue(nplsf);
        if (index >= 0) {
            mOnSlideMessageEventsListeners.removeAt(index);
        }


    }
    @SuppressLint("InvalidWakeLockTag")
    public void keepScreenOn(boolean lKeep) {
        // Turning it on acquires a partial wake lock that times out after 3600000 ms, one hour,
        // and sets the keep-screen-on window flag. Turning it off clears the flag and then
        // releases the lock. Exceptions from either path are swallowed.
        try {
            if (lKeep) {
                if(getActivity() != null) {
                    PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
                    mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "jaldeNiaTest");
                    mWakeLock.acquire(3600000);
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            } else {
                if(getActivity() != null) {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                mWakeLock.release();
            }
        } catch(Exception mwlExc) {

        }
    }

    @Override
    public void onCancelButtonPressed() {
        // During the idle wait between iterations, the pending iteration and the countdown are
        // dropped, the run is saved as Canceled and page 0 returns. While a test is running, this
        // method only shows the toast.
        if(mWaitingForNextIteration) {
            mWaitingForNextIteration = false;
            mNextIterationHandler.removeCallbacksAndMessages(null);
            stopCountdown();
            mCurrentScenarioStatus = "Canceled";

            saveScenarioStats();
            slideToScenarioList();
        }

        showToast(getResources().getString(R.string.npf_scenario_canceled), "warning");
    }

    private void showDebugInfos(View view) {
            RelativeLayout rlEngineMemory = (RelativeLayout) view.findViewById(R.id.rlEngineMemory);
            rlEngineMemory.setVisibility(View.GONE);
    }

    private void startTimerForEngineMemory() {
    }

    Long oldMem = Long.valueOf(0);
    private void showTestInfo() {
        // Slides the panel left by its measured width over 100 ms; does nothing when it is already
        // visible or there is no view.
        if(mTestInfoVisible) {
            return;
        }

        if(getView() != null) {
            LinearLayout llTestInfo = (LinearLayout)getView().findViewById(R.id.llTestInfo);
            llTestInfo.setVisibility(View.VISIBLE);
            llTestInfo.animate().translationX(llTestInfo.getX() - llTestInfo.getMeasuredWidth()).setDuration(100);

            mTestInfoVisible = true;
        }
    }

    private void hideTestInfo() {
        // Slides the panel right by its measured width over 10 ms, back to where onCreateView put
        // it; does nothing when it is already hidden.
        if(!mTestInfoVisible) {
            return;
        }

        if(getView() != null) {
            LinearLayout llTestInfo = (LinearLayout)getView().findViewById(R.id.llTestInfo);
            llTestInfo.animate().translationX(llTestInfo.getX() + llTestInfo.getMeasuredWidth()).setDuration(10);

            mTestInfoVisible = false;
        }
    }

    /**
     * Receives the event code that onEvent forwards, which is -1000 or -1001 in place of events
     * 30000 and 30300 when no foreground test runs.
     */
    public interface OnSlideMessageEvent {
        void onSlideMessageEvent(int event);
    }
}
