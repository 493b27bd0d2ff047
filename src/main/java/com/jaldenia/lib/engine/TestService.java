package com.jaldenia.lib.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.SparseArray;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.gson.Gson;
import java.util.ArrayList;
import android.bridge.EventIntentFactory;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.concurrent.RejectedExecutionException;
import android.os.Binder;
import android.net.Uri;
import com.google.gson.GsonBuilder;
import java.util.Collections;
import java.util.Objects;
import android.app.Service;
import android.content.IntentFilter;

/**
 * Engine service holding the speed-test tasks and threads, the web-service factories and the
 * scenario progress for a test run.
 *
 * Turns engine events into part and test statuses. Per-call state comes from the engine singleton,
 * plus the scenario type and temporary stream data held here.
 *
 * Drives one test scenario as a chain of numbered steps. Each step picks the step that follows and
 * then either broadcasts a sub-event, starts a request or re-enters nextStep. For scenario type 1
 * the chain runs 30100, 31100, 30700, 32030, 32400, 32500, 30850, 30750, 37000, 37100 and then
 * 30200.
 *
 * Test Service responsible of performing the test scenarios.
 *
 * This service runs the engine's test state machine. It decodes the "test_event_service" intents
 * and drives the current scenario through its steps.
 */
public class TestService extends EngineService {

    /** TestService binder */
    private final IBinder mBinder = new LocalBinder();

    /** Test speed download file task thread controller */
    private TestSpeedDownloadFileTask downloadFileTask = null;

    /** Test speed upload file task thread controller */
    private TestSpeedUploadFileTask uploadFileTask = null;

    /** Test speed download task thread controller */
    private TestSpeedDownloadTask downloadTask = null;

    /** Test speed upload task thread controller */
    private TestSpeedUploadTask uploadTask = null;

    /** Test speed latency task thread controller */
    private TestSpeedLatencyTask latencyTask = null;

    /** Used to compute streaming progress */
    private SparseArray<StreamInfo> tmpStreamInfo = null;

    /** Thread controller */
    private final BlockingQueue<Runnable> mDecodeWorkQueue = new LinkedBlockingQueue<Runnable>();

    /** Thread controller */
    private final int KEEP_ALIVE_TIME = 10;

    /** Thread controller */
    private long timeout = 150000;

    /** Thread controller */
    private final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

    /** Thread controller */
    private final ThreadPoolExecutor mDecodeThreadPool =
            new ThreadPoolExecutor(1, 1,
                    KEEP_ALIVE_TIME,
                    KEEP_ALIVE_TIME_UNIT,
                    mDecodeWorkQueue);

    /** Download thread loop */
    private Thread downloadThread = null;

    /** Upload thread loop */
    private Thread uploadThread = null;

    /** Latency thread loop */
    private Thread latencyThread = null;

    /** Tcp info threads */
    private Thread[] mTcpInfoThreads;

    /** Flag to know if we are destroying the service. */
    private Boolean destroying = false;

    /** Used to limit the buffer send to the network on short period of time. */
    private int TestSpeedUploadWriteSocketBufferSizeLimit = 65536;
    /**
     * Reset to 65536 by nextScenario and replaced by the server's max receive buffer in the 31110
     * handler when that value is nonzero. The download tasks started in this service read their
     * receive buffer from the server config directly, not from this field.
     */
    private int TestSpeedDownloadMaxReceiveBuffer = 1024;
    /**
     * Reset to 4096 by nextScenario before each scenario and replaced by the server's max block
     * size in the 31110 handler when that value is nonzero.
     */
    private int TestSpeedUploadBlockSizeLimit = 4096;

    /** WSGetSpeedConfig factory */
    private WSGetSpeedConfigFactory getServerFactory = null;

    /** WSGetBrowseConfig factory */
    private WSGetBrowseConfigFactory browseConfigFactory = null;

    /** Get WebSite Stream Urls factory */
    private WSGetStreamsFactory mWSGetStreamsFactory = null;

    /** Get WebSite Stream Urls factory */
    private WSGetStreamsMpdFactory mWSGetStreamsMpdFactory = null;

    /** WSGetStreamConfig factory */
    private WSGetStreamConfigFactory getStreamingConfigFactory = null;
    /**
     * Header request for the stream URL, created at step 36100 unless the provider value is 4501.
     * It is force-cancelled by both stop paths and its reference is dropped by the 36810 and 36830
     * handlers.
     */
    private WSStreamingYouTubeHeader mWSStreamingYouTubeHeader = null;
    /**
     * Manifest request created at step 36700 from the manifest URL in the streams response. It is
     * force-cancelled by both stop paths and dropped by the 36110, 36130 and 36140 handlers.
     */
    private WSStreamingYouTubeManifest mWSStreamingYouTubeManifest = null;

    /** WSGetIspApi factory */
    private WSGetIspApi mWSGetIspApi = null;
    /**
     * ISP API definition taken at steps 30700 and 30750 from whichever config response matches the
     * scenario type; startIspApi reads its start or end call from here, and step 30750 rewrites
     * the end URL in place.
     */
    private IspApiModel mIspApiModel = null;

    /** Scenario list */
    private List<JaldeniaTestConfigPrivate> mScenarioList = null;

    /** Internal Step (necessary for browsing test). Current step executed */
    private int mCurrentStep = -1;

    /** Internal Step (necessary for browsing test). Next scenario to be executed */
    private int mNextStep = -1;

    /** Current scenario */
    private JaldeniaTestConfigPrivate mCurrentScenario = null;

    /** Index of the scenario */
    private int mCurrentScenarioIndex = -1;

    /** Type of the scenario being run */
    private int actualScenarioType = -42;

    /** Timer used to cancel test if stuck */
    private CustomTimer timeOutLoop = null;

    /** Timer cancelled along with the scenario */
    private CustomTimer mDisabledTimer = null;

    /** Used to catch the current time */
    private long mCurrentTestConfigStart = 0;

    /** Broadcast Receiver */
    private final BroadcastReceiver MessageReceiver = new BroadcastReceiver() {
        // LocalBroadcastManager delivers only intents matching the "test_event_service" filter
        // registered in onCreate; each one is passed straight on to messengerControle, which moves
        // the handling onto the one-thread executor.
        @Override
        public void onReceive(Context context, Intent intent) {
            callMessengerControle(TestService.this, intent);
        }
    };

    /** Context used to send local broadcasts */
    private Context ctx;
    /**
     * Set to 5 at step 35300 or to 6 at step 36100 when the browse or stream config reports
     * "DISABLED". The 30600 timer reads it to choose between finishing at 35500 and finishing at
     * 36500.
     */
    private int mDisabledType;
    /**
     * Byte count taken from the "X_bytesTransferred" extra of the 36500 event; getLastData zeroes
     * it together with tmpStreamInfo when it settles a stream stopped at step 36300.
     */
    private long tmpStreamTotalByte = 0L;

    /** Lock to separate threads */
    private final Lock mutex = new ReentrantLock();
    /**
     * Processor count sampled once, when the service object is constructed.
     */
    private int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();


    /**
     * Static bridges like this one let anonymous Runnables and timer listeners call private
     * members through an explicit service reference. This one reports every configured resolution
     * as a skipped sample.
     */
    public static void callGenerateStreamSamplesOnFetchFailOrError(TestService testService) {
        testService.generateStreamSamplesOnFetchFailOrError();
    }


    /**
     * Goes through the instance setNextStep, so mCurrentStep takes the old mNextStep and
     * timeOutLoop is cancelled. The static setNextStep(TestService, int) further down writes
     * mNextStep alone.
     */
    public static void callSetNextStep(TestService testService, int nextStep) {
        testService.setNextStep(nextStep);
    }


    /**
     * Runs whatever step mNextStep holds, on the calling thread; the event handlers call it after
     * a short timed pause.
     */
    public static void callNextStep(TestService testService) {
        testService.nextStep();
    }


    /**
     * Stops the scenario without the step guard and mutex that interruptCurrentScenario applies,
     * so it acts even on a protected final step.
     */
    public static void callCancelScenario(TestService testService) {
        testService.cancelScenario();
    }


    /**
     * The value passed as step becomes both the stored interrupt event and the previousEvent that
     * getLastData matches on.
     */
    public static void callInterruptCurrentScenario(TestService testService, Intent intent, int step) {
        testService.interruptCurrentScenario(intent, step);
    }


    /**
     * Entry point from the broadcast receiver; on the caller's thread the intent is only queued,
     * not handled.
     */
    public static void callMessengerControle(TestService testService, Intent intent) {
        testService.messengerControle(intent);
    }


    /**
     * Starts the scenario at mCurrentScenarioIndex without touching the repeat counts.
     */
    public static void callNextScenario(TestService testService) {
        testService.nextScenario();
    }


    /**
     * Called by the wait timer just before the next scenario starts.
     */
    public static void callScenarioConfig(TestService testService) {
        testService.scenarioConfig();
    }


    /**
     * The type argument selects the EVENT extra; sendMessage shows what an unlisted type sends.
     */
    public static void callSendMessage(TestService testService, int i, int messageType) {
        testService.sendMessage(i, messageType);
    }


    /**
     * Read inside the validation Runnable to pick the list entry to validate.
     */
    public static int getCurrentScenarioIndex(TestService testService) {
        return testService.mCurrentScenarioIndex;
    }


    /**
     * Read by the 30500 handler to decide whether a cancel request arrived on a protected final
     * step.
     */
    public static int getCurrentStep(TestService testService) {
        return testService.mCurrentStep;
    }


    /**
     * Writes mCurrentStep alone and leaves mNextStep. The 35440 handler uses it to mark the browse
     * part as being at step 35600, so that for a type 5 scenario interruptCurrentScenario ignores
     * later requests.
     */
    public static void setCurrentStep(TestService testService, int step) {
        testService.mCurrentStep = step;
    }


    /**
     * Takes the run back to its first scenario.
     */
    public static void resetTest(TestService testService) {
        // Only the index changes. Repeat counts and mCurrentScenario stay as they are until the
        // 80005 handler calls nextScenario, which rebuilds the scenario from index 0.
        testService.mCurrentScenarioIndex = 0;
    }


    /**
     * Returns the application context captured in onCreate; it is null if used before onCreate has
     * run.
     */
    public static Context getContext2(TestService testService) {
        return testService.ctx;
    }


    /**
     * Read by the 31110 handler just before the reference is cleared.
     */
    public static WSGetSpeedConfigFactory getServerFactory(TestService testService) {
        return testService.getServerFactory;
    }


    /**
     * Returns the copy that nextScenario built from the list entry; it is null before the first
     * scenario and after the run ends.
     */
    public static JaldeniaTestConfigPrivate getCurrentScenario(TestService testService) {
        return testService.mCurrentScenario;
    }


    /**
     * Set from the byte count carried by the 36500 event.
     */
    public static void setTmpStreamTotalByte(TestService testService, long tmpStreamTotalByte) {
        testService.tmpStreamTotalByte = tmpStreamTotalByte;
    }


    /**
     * Dropping the reference lets the stop paths skip an upload thread that has already reported
     * its end.
     */
    public static void clearUploadThread(TestService testService) {
        testService.uploadThread = null;
    }


    /**
     * Lets the fetch-failure handlers start the timer they have just stored.
     */
    public static CustomTimer getDisabledTimer(TestService testService) {
        return testService.mDisabledTimer;
    }


    /**
     * Read inside the 30600 timer's onFinish.
     */
    public static int getDisabledType(TestService testService) {
        return testService.mDisabledType;
    }


    /**
     * Turns the TCP info JSON that each server returned into loaded latency, jitter and, for
     * download, packet loss, first per server and then for the whole part. Step 1 reads the
     * download stats and step 2 the upload stats; any other value returns with nothing changed.
     * getTcpInfo calls this after every request thread has joined. Per-server values are written
     * whenever that server's status is "OK". Part-wide values are written only if no server had
     * missing, unparsable or non-"OK" info.
     */
    private void computeTcpInfo(int step)  {
        logDebug("computeTcpInfo: " + step);

        List<JaldeniaTestServerBitrateStatsPrivate> statsList;

        if (step == 1) {
            JaldeniaTestSpeedDownloadPrivate mJaldeniaTestSpeedDownloadPrivate = EngineSingleton.getInstance().getTest().getSpeed().getDownload();
            statsList = mJaldeniaTestSpeedDownloadPrivate.getServersStats();
        } else if (step == 2) {
            JaldeniaTestSpeedUploadPrivate mJaldeniaTestSpeedUploadPrivate = EngineSingleton.getInstance().getTest().getSpeed().getUpload();
            statsList = mJaldeniaTestSpeedUploadPrivate.getServersStats();
        } else {
            return;
        }

        // global stats are only computed when every server reported valid TCP info
        boolean nullStats  = false;
        // Part-wide accumulators, summed over every connection entry of every server; the
        // per-server ones declared in the loop start again at 0 for each server.
        double _segs_in = 0;
        double _total_retrans = 0;
        int _rtt = 0;
        int _rttV = 0;
        int _rtt_Time = 0;

        // A server without usable info sets nullStats and gets no figures of its own, but servers
        // whose status is "OK" still receive theirs.
        for (JaldeniaTestServerBitrateStatsPrivate mJaldeniaTestServerBitrateStatsPrivate : statsList){
            logDebug("servertTag: "+mJaldeniaTestServerBitrateStatsPrivate.getTag());
            if (mJaldeniaTestServerBitrateStatsPrivate.getTcpInfo() != null){
                try {
                    JSONObject jsonTcpInfo = new JSONObject(mJaldeniaTestServerBitrateStatsPrivate.getTcpInfo());
                    logDebug("status: "+jsonTcpInfo.getString("status"));
                    // Only a "status" of "OK" is used; any other status blocks the part-wide
                    // figures in the same way as missing info does.
                    if (jsonTcpInfo.getString("status").equals("OK")){
                        int _rtt_server_Time = 0;
                        int _rtt_server = 0;
                        int _rttV_server = 0;
                        double _segs_in_server = 0;
                        double _total_retrans_server = 0;
                        // Each entry of "values" is read as one connection's counters, and the
                        // entry counters feed both the server and the part-wide sums.
                        JSONArray jsonValues = jsonTcpInfo.getJSONArray("values");
                        for (int i = 0; i < jsonValues.length(); i++){
                            JSONObject value =  (JSONObject)jsonValues.get(i);
                            logDebug("value["+i+"]: "+value.toString());

                            // Each counter arrives as a string. A missing key or a non-numeric
                            // value leaves that counter at 0 instead of failing the whole server.
                            int _remotePort = 0;
                            try {
                                _remotePort = Integer.parseInt(value.getString("remote_port"));
                            } catch (NumberFormatException | JSONException ignored) {
                            }

                            long _segsIn = 0;
                            try {
                                _segsIn = Long.parseLong(value.getString("segs_in"));
                            } catch (NumberFormatException | JSONException ignored) {
                            }

                            long _segsOut = 0;
                            try {
                                _segsOut = Long.parseLong(value.getString("segs_out"));
                            } catch (NumberFormatException | JSONException ignored) {
                            }

                            long _totalRetrans = 0;
                            try {
                                _totalRetrans = Long.parseLong(value.getString("total_retrans"));
                            } catch (NumberFormatException | JSONException ignored) {
                            }

                            long _valueRtt = 0;
                            try {
                                _valueRtt = Long.parseLong(value.getString("rtt"));
                            } catch (NumberFormatException | JSONException ignored) {
                            }

                            long _valueRttVar = 0;
                            try {
                                _valueRttVar = Long.parseLong(value.getString("rttvar"));
                            } catch (NumberFormatException | JSONException ignored) {
                            }

                            // Segments count toward loss only when segs_in is positive and larger
                            // than segs_out. For example, segs_in 1000 with segs_out 40 adds 1000
                            // segments plus that entry's retransmits, while segs_in 40 with
                            // segs_out 1000 adds nothing.
                            if (_segsIn > 0){
                                if (_segsIn > _segsOut){
                                    _segs_in_server+= _segsIn;
                                    _total_retrans_server+= _totalRetrans;
                                    _segs_in+= _segsIn;
                                    _total_retrans+= _totalRetrans;
                                }
                            }

                            // An entry with a positive rtt adds one sample to both the server
                            // count and the part-wide count. Its rttvar is summed alongside, so
                            // jitter is averaged over the same sample count as latency.
                            if (_valueRtt > 0){
                                _rtt_server+= _valueRtt;
                                _rttV_server+= _valueRttVar;
                                _rtt_server_Time+= 1;
                                _rtt_Time+= 1;
                                _rttV+= _valueRttVar;
                                _rtt+= _valueRtt;
                            }

                            // A range bound still at 0 is seeded with the first positive port and
                            // then widened. Ports 50010, 50003 and 50020 seen in turn leave min
                            // 50003 and max 50020. The range is kept on the speed test, so
                            // download and upload calls widen the same range.
                            if (_remotePort > 0){ //get tcp range
                                if (EngineSingleton.getInstance().getTest().getSpeed().getSourcePortRangeMin() == 0){
                                    EngineSingleton.getInstance().getTest().getSpeed().setSourcePortRangeMin(_remotePort);
                                }
                                if (EngineSingleton.getInstance().getTest().getSpeed().getSourcePortRangeMax() == 0){
                                    EngineSingleton.getInstance().getTest().getSpeed().setSourcePortRangeMax(_remotePort);
                                }

                                if (EngineSingleton.getInstance().getTest().getSpeed().getSourcePortRangeMin() > _remotePort){
                                    EngineSingleton.getInstance().getTest().getSpeed().setSourcePortRangeMin(_remotePort);
                                }
                                if (EngineSingleton.getInstance().getTest().getSpeed().getSourcePortRangeMax() < _remotePort){
                                    EngineSingleton.getInstance().getTest().getSpeed().setSourcePortRangeMax(_remotePort);
                                }
                            }
                        }

                        // Download stores loss, latency and jitter; the upload branch below stores
                        // latency and jitter only, and its segment sums are not turned into a loss
                        // figure.
                        if (step == 1) {
                            if (_segs_in_server > 0) {
                                // Loss is a percentage rounded to two decimals. For 3 retransmits
                                // over 400 segments: 0.0075, times 100 is 0.75, times 100 is 75,
                                // rounded and divided by 100 gives 0.75.
                                mJaldeniaTestServerBitrateStatsPrivate.setTcpPacketLoss((Math.round(((_total_retrans_server / _segs_in_server) * 100) * 100) / 100.0));
                            }
                            if (_rtt_server > 0) {
                                // The average is an integer division done before rounding and is
                                // then divided by 1000. rtt values 20000 and 30001 over 2 samples
                                // give 25000, stored as 25.0.
                                mJaldeniaTestServerBitrateStatsPrivate.setTcpLoadedLatency((Math.round(_rtt_server / _rtt_server_Time) / 1000.0));
                            }
                            if (_rttV_server > 0) {
                                // Jitter uses the same integer average over the rtt sample count,
                                // so rttvar 4000 and 6000 over 2 samples store 5.0; a zero sum
                                // leaves jitter unset.
                                mJaldeniaTestServerBitrateStatsPrivate.setTcpLoadedJitter((Math.round(_rttV_server / _rtt_server_Time) / 1000.0));
                            }
                            logDebug("[" + step + "] getTcpLoadedLatency: " + mJaldeniaTestServerBitrateStatsPrivate.getTcpLoadedLatency());
                            logDebug("[" + step + "] getTcpLoadedJitter: " + mJaldeniaTestServerBitrateStatsPrivate.getTcpLoadedJitter());
                            logDebug("[" + step + "] getTcpPacketLoss: " + mJaldeniaTestServerBitrateStatsPrivate.getTcpPacketLoss()+"%");
                        }
                        if (step == 2) {
                            if (_rtt_server > 0) {
                                mJaldeniaTestServerBitrateStatsPrivate.setTcpLoadedLatency((Math.round(_rtt_server / _rtt_server_Time) / 1000.0));
                            }
                            if (_rttV_server > 0) {
                                mJaldeniaTestServerBitrateStatsPrivate.setTcpLoadedJitter((Math.round(_rttV_server / _rtt_server_Time) / 1000.0));
                            }
                            logDebug("[" + step + "] getTcpLoadedLatency: " + mJaldeniaTestServerBitrateStatsPrivate.getTcpLoadedLatency());
                            logDebug("[" + step + "] getTcpLoadedJitter: " + mJaldeniaTestServerBitrateStatsPrivate.getTcpLoadedJitter());
                        }

                    }else {
                        nullStats = true;
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or a missing "status" or "values" key, counts the same as a
                    // server that sent no report.
                    nullStats = true;
                }
            }else {
                // A server with no TCP info string at all also blocks the part-wide figures.
                nullStats = true;
            }
        }


        // With an empty server list nullStats stays false, but every sum is 0, so the guards below
        // leave the part-wide figures unset.
        if (!nullStats){
            if (step == 1){
                JaldeniaTestSpeedDownloadPrivate mJaldeniaTestSpeedDownloadPrivate = EngineSingleton.getInstance().getTest().getSpeed().getDownload();
                if (_segs_in > 0) {
                    // Same two-decimal percentage as for one server, but over segments summed
                    // across every server, so a server that received more segments weighs more.
                    mJaldeniaTestSpeedDownloadPrivate.setTcpPacketLoss((Math.round(((_total_retrans / _segs_in) * 100) * 100) / 100.0));
                }
                if (_rtt > 0) {
                    // Part-wide latency averages the samples of every server together, not the
                    // per-server averages; two servers with 1 and 3 samples weigh 1 to 3.
                    mJaldeniaTestSpeedDownloadPrivate.setTcpLoadedLatency((Math.round(_rtt / _rtt_Time) / 1000.0));
                }
                if (_rttV > 0) {
                    mJaldeniaTestSpeedDownloadPrivate.setTcpLoadedJitter((Math.round(_rttV / _rtt_Time) / 1000.0));
                }
                logDebug("[" + step + "] global getTcpLoadedLatency: " + mJaldeniaTestSpeedDownloadPrivate.getTcpLoadedLatency());
                logDebug("[" + step + "] global getTcpLoadedJitter: " + mJaldeniaTestSpeedDownloadPrivate.getTcpLoadedJitter());
                logDebug("[" + step + "] global getTcpPacketLoss: " + mJaldeniaTestSpeedDownloadPrivate.getTcpPacketLoss()+"%");
            }
            // Upload again stores only latency and jitter for the whole part.
            if (step == 2) {
                JaldeniaTestSpeedUploadPrivate mJaldeniaTestSpeedUploadPrivate = EngineSingleton.getInstance().getTest().getSpeed().getUpload();
                if (_rtt > 0) {
                    mJaldeniaTestSpeedUploadPrivate.setTcpLoadedLatency((Math.round(_rtt / _rtt_Time) / 1000.0));
                }
                if (_rttV > 0) {
                    mJaldeniaTestSpeedUploadPrivate.setTcpLoadedJitter((Math.round(_rttV / _rtt_Time) / 1000.0));
                }
                logDebug("[" + step + "] global getTcpLoadedLatency: " + mJaldeniaTestSpeedUploadPrivate.getTcpLoadedLatency());
                logDebug("[" + step + "] global getTcpLoadedJitter: " + mJaldeniaTestSpeedUploadPrivate.getTcpLoadedJitter());
            }
        }

    }



    // Settles the statuses of the test parts from the last received event and the one before it
    private void getLastData(int event, Intent intent, int previousEvent){

        // The first switch handles the event that ended the run, passed in as previousEvent;
        // cancelScenario passes -1, which matches no case. The second switch then settles the part
        // that the current step points at, so the status written depends on where the run stood,
        // not only on what stopped it.
        switch(previousEvent){
            // Run-level stops set the test's global status to 1003 and the cancel code to 14,
            // which populateLastResult later maps to a result status of 1003 as well.
            case 30130:
            case 40000:
            case 40010:
            case 40020: {
                EngineSingleton.getInstance().getTest().setGlobalStatus(1003);
                EngineSingleton.getInstance().setCanceled(14);
                break;
            }
            // Server config failure: the speed status is 1003 with cancel code 14 when the stored
            // interrupt event is 26700; otherwise it is 1004 and the cancel code is left as it
            // was.
            case 31130: {

                if(EngineSingleton.getInstance().getTest().getInterruptEvent() == 26700){
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1003);
                    EngineSingleton.getInstance().setCanceled(14);
                }
                else
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1004);

                break;
            }
            // Only the cancel code changes here; the speed status is left to the second switch.
            case 31140: {
                EngineSingleton.getInstance().setCanceled(14);
                break;
            }
            // Speed failure events start from 1004 and then follow the cancel code: 10 gives 1002,
            // 11 gives 1006, 12 gives 1007, 14 gives 1003, and any other code keeps 1004. A
            // failure after a 26005 request, which sets code 10, therefore ends as 1002.
            case 32300:
            case 32440:
            case 33300:
            case 33440: {
                EngineSingleton.getInstance().getTest().getSpeed().setStatus(1004);

                if(EngineSingleton.getInstance().getCanceled()==10)
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1002);
                else if(EngineSingleton.getInstance().getCanceled()==11)
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1006);
                else if(EngineSingleton.getInstance().getCanceled()==12)
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1007);
                else if(EngineSingleton.getInstance().getCanceled()==14)
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1003);

                // The handlers that pass these four events hand over the received intent, so this
                // read has an intent to work on. The extra overrides the mapping above with status
                // 1003 and code 14.
                if(intent.getBooleanExtra("FORCE_ERROR_STATUS", false)){
                    EngineSingleton.getInstance().setCanceled(14);
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1003);
                }

                EngineSingleton.getInstance().getTest().getSpeed().finalCheckForExceptions();
                break;
            }
            // Latency failure: the same mapping as the speed failures, without the forced-error
            // extra.
            case 34300: {
                EngineSingleton.getInstance().getTest().getSpeed().setStatus(1004);

                if(EngineSingleton.getInstance().getCanceled()==10)
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1002);
                else if(EngineSingleton.getInstance().getCanceled()==11)
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1006);
                else if(EngineSingleton.getInstance().getCanceled()==12)
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1007);
                else if(EngineSingleton.getInstance().getCanceled()==14)
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1003);

                EngineSingleton.getInstance().getTest().getSpeed().finalCheckForExceptions();
                break;
            }
            // Browse config failure, with the same 26700 rule as the server config case, applied
            // to the browse part.
            case 35030: {

                if(EngineSingleton.getInstance().getTest().getInterruptEvent() == 26700){
                    EngineSingleton.getInstance().getTest().getBrowse().setStatus(1003);
                    EngineSingleton.getInstance().setCanceled(14);
                }
                else
                    EngineSingleton.getInstance().getTest().getBrowse().setStatus(1004);

                break;
            }
            // Stream config and streams-list failures, settled like the browse config case but on
            // the stream part.
            case 36030:
            case 36230: {

                if(EngineSingleton.getInstance().getTest().getInterruptEvent() == 26700){
                    EngineSingleton.getInstance().getTest().getStream().setStatus(1003);
                    EngineSingleton.getInstance().setCanceled(14);
                }
                else
                    EngineSingleton.getInstance().getTest().getStream().setStatus(1004);

                break;
            }
            // Fetch error: the stream part ends as 1003 with code 14.
            case 36130: {
                logDebug("GetLastData: JaldeniaEventTestStreamFetchError");
                EngineSingleton.getInstance().setCanceled(14);
                EngineSingleton.getInstance().getTest().getStream().setStatus(1003);
                break;
            }
            // Fetch failure uses code 16 with status 1004 instead; populateLastResult maps code 16
            // to a result status of 1004.
            case 36140: {
                logDebug("GetLastData: JaldeniaEventTestStreamFetchFailure");
                EngineSingleton.getInstance().setCanceled(16);
                EngineSingleton.getInstance().getTest().getStream().setStatus(1004);
                break;
            }
            // Playback error: the stream part ends as 1003 with code 14.
            case 36440: {
                logDebug("STREAM2");
                EngineSingleton.getInstance().getTest().getStream().setStatus(1003);
                EngineSingleton.getInstance().setCanceled(14);
                break;
            }
        }

        // Settles the part whose step was running. A speed step counts only for the scenario types
        // that actually run that step.
        switch(event){
            // Stopped while fetching the server config: the same cancel-code mapping as the speed
            // failure events above.
            case 31100: {
                EngineSingleton.getInstance().getTest().getSpeed().setStatus(1004);

                if(EngineSingleton.getInstance().getCanceled()==10)
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1002);
                else if(EngineSingleton.getInstance().getCanceled()==11)
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1006);
                else if(EngineSingleton.getInstance().getCanceled()==12)
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1007);
                else if(EngineSingleton.getInstance().getCanceled()==14)
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1003);

                EngineSingleton.getInstance().getTest().getSpeed().finalCheckForExceptions();
                break;
            }
            // Stopped during download: settled only for types 1, 4, 7 and 8, the types that reach
            // step 32030.
            case 32030: {
                if(actualScenarioType == 1 || actualScenarioType == 4 || actualScenarioType == 7 || actualScenarioType == 8) {
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1004);

                    if (EngineSingleton.getInstance().getCanceled() == 10)
                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1002);
                    else if (EngineSingleton.getInstance().getCanceled() == 11)
                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1006);
                    else if (EngineSingleton.getInstance().getCanceled() == 12)
                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1007);
                    else if (EngineSingleton.getInstance().getCanceled() == 14)
                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1003);

                    EngineSingleton.getInstance().getTest().getSpeed().finalCheckForExceptions();
                }
                break;
            }
            // Stopped during upload: settled for types 2, 4, 7 and 9.
            case 33000: {
                if(actualScenarioType == 2 || actualScenarioType == 4 || actualScenarioType == 7 || actualScenarioType == 9) {
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1004);

                    if (EngineSingleton.getInstance().getCanceled() == 10)
                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1002);
                    else if (EngineSingleton.getInstance().getCanceled() == 11)
                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1006);
                    else if (EngineSingleton.getInstance().getCanceled() == 12)
                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1007);
                    else if (EngineSingleton.getInstance().getCanceled() == 14)
                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1003);

                    EngineSingleton.getInstance().getTest().getSpeed().finalCheckForExceptions();
                }
                break;
            }
            // Stopped during latency: settled for types 3, 4 and 7.
            case 34000: {
                if(actualScenarioType == 3 || actualScenarioType == 4 || actualScenarioType == 7) {
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1004);

                    if (EngineSingleton.getInstance().getCanceled() == 10)
                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1002);
                    else if (EngineSingleton.getInstance().getCanceled() == 11)
                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1006);
                    else if (EngineSingleton.getInstance().getCanceled() == 12)
                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1007);
                    else if (EngineSingleton.getInstance().getCanceled() == 14)
                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1003);

                    EngineSingleton.getInstance().getTest().getSpeed().finalCheckForExceptions();
                }
                break;
            }
            // Stopped while fetching the browse config, for any scenario type.
            case 35000: {
                EngineSingleton.getInstance().getTest().getBrowse().setStatus(1004);

                if (EngineSingleton.getInstance().getCanceled() == 10)
                    EngineSingleton.getInstance().getTest().getBrowse().setStatus(1002);
                else if (EngineSingleton.getInstance().getCanceled() == 11)
                    EngineSingleton.getInstance().getTest().getBrowse().setStatus(1006);
                else if (EngineSingleton.getInstance().getCanceled() == 12)
                    EngineSingleton.getInstance().getTest().getBrowse().setStatus(1007);
                else if (EngineSingleton.getInstance().getCanceled() == 14)
                    EngineSingleton.getInstance().getTest().getBrowse().setStatus(1003);

                EngineSingleton.getInstance().getTest().getBrowse().finalCheckForExceptions();
                break;
            }
            // Stopped while browsing: types 5 and 7 first report the URLs that never produced a
            // sample, then settle the browse status.
            case 35300: {
                if(actualScenarioType == 5 || actualScenarioType == 7) {
                    EngineSingleton.getInstance().getTest().getBrowse().setStatus(1005);
                    new ArrayList<>();
                    // Report the URLs left untested: the current one with status 1010, the following ones with 1008
                    if (EngineSingleton.getInstance().getTest().getBrowse().getSamples() != null && EngineSingleton.getInstance().getTest().getBrowse().getSamples().size() < EngineSingleton.getInstance().getTest().getConfig().getBrowse().getUrls().size()) {
                        // nbrun is the number of finished samples, which is also the index of the
                        // URL that was running. With 5 URLs and 2 samples, URL 2 is sent with 1010
                        // and URLs 3 and 4 with 1008, three broadcasts in all.
                        int nbrun = EngineSingleton.getInstance().getTest().getBrowse().getSamples().size();
                        JaldeniaTestBrowseSamplePrivate nbse = new JaldeniaTestBrowseSamplePrivate();
                        nbse.setBytesTransferred(0L);
                        nbse.setLoadingTime(0L);
                        nbse.setPerformanceRate(0.0);
                        nbse.setProgress(0.0);
                        nbse.setStatus(1010);
                        nbse.setUrl(EngineSingleton.getInstance().getTest().getConfig().getBrowse().getUrls().get(nbrun));
                        // The URL id is read at the same index of the browse config response; that
                        // list lines up with the URLs because the 35010 handler builds both from
                        // the response in the same order.
                        if (EngineSingleton.getInstance().getTest().getConfig().getBrowse().isUrlsAuto())
                            nbse.setUrlId(EngineSingleton.getInstance().getBrowsingResponse().getBrowseConfig().getuRLs().get(nbrun).getId());

                        Intent eventIntent = new Intent("controller_event_service");
                        eventIntent.putExtra("EVENT", 80004);
                        eventIntent.putExtra("SUB_EVENT", 35420);
                        eventIntent.putExtra("REAL_EVENT", 35420);
                        Gson g = new Gson();
                        eventIntent.putExtra("DATA", g.toJson(nbse));
                        // Sent as a 35420 sub-event with the sample in DATA, in the same form as
                        // the samples reported for URLs that ran.
                        LocalBroadcastManager.getInstance(ctx).sendBroadcast(eventIntent);
                        try {
                            // The 200 ms pause spaces the broadcasts out and blocks the thread
                            // that is stopping the scenario; an interrupt only cuts that pause
                            // short.
                            Thread.sleep(200L);
                        } catch (InterruptedException e) {
                        }

                        // Starts after the running URL so that one is not reported twice.
                        for (int nb = nbrun + 1; nb < EngineSingleton.getInstance().getTest().getConfig().getBrowse().getUrls().size(); nb++) {
                            JaldeniaTestBrowseSamplePrivate nbseWaiting = new JaldeniaTestBrowseSamplePrivate();
                            nbseWaiting.setBytesTransferred(0L);
                            nbseWaiting.setLoadingTime(0L);
                            nbseWaiting.setPerformanceRate(0.0);
                            nbseWaiting.setProgress(0.0);
                            nbseWaiting.setStatus(1008);
                            nbseWaiting.setUrl(EngineSingleton.getInstance().getTest().getConfig().getBrowse().getUrls().get(nb));
                            if (EngineSingleton.getInstance().getTest().getConfig().getBrowse().isUrlsAuto())
                                nbseWaiting.setUrlId(EngineSingleton.getInstance().getBrowsingResponse().getBrowseConfig().getuRLs().get(nb).getId());

                            Intent waitingIntent = new Intent("controller_event_service");
                            waitingIntent.putExtra("EVENT", 80004);
                            waitingIntent.putExtra("SUB_EVENT", 35420);
                            waitingIntent.putExtra("REAL_EVENT", 35420);
                            waitingIntent.putExtra("DATA", new Gson().toJson(nbseWaiting));
                            LocalBroadcastManager.getInstance(ctx).sendBroadcast(waitingIntent);
                            try {
                                Thread.sleep(200L);
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                    // Resets to 1005 so that the browse part ends as 1005 when no cancel code
                    // below matches.
                    EngineSingleton.getInstance().getTest().getBrowse().setStatus(1005);

                    if (EngineSingleton.getInstance().getCanceled() == 10)
                        EngineSingleton.getInstance().getTest().getBrowse().setStatus(1002);
                    else if (EngineSingleton.getInstance().getCanceled() == 11)
                        EngineSingleton.getInstance().getTest().getBrowse().setStatus(1006);
                    else if (EngineSingleton.getInstance().getCanceled() == 12)
                        EngineSingleton.getInstance().getTest().getBrowse().setStatus(1007);
                    else if (EngineSingleton.getInstance().getCanceled() == 14)
                        EngineSingleton.getInstance().getTest().getBrowse().setStatus(1003);

                    // Stats are computed after the missing samples have been reported.
                    EngineSingleton.getInstance().getTest().getBrowse().computeStats();
                    EngineSingleton.getInstance().getTest().getBrowse().finalCheckForExceptions();
                }
                break;
            }

            // Stopped while fetching the stream config, the headers or the stream list.
            case 36000:
            case 36100:
            case 36200: {
                EngineSingleton.getInstance().getTest().getStream().setStatus(1004);

                if(EngineSingleton.getInstance().getCanceled()==10)
                    EngineSingleton.getInstance().getTest().getStream().setStatus(1002);
                else if(EngineSingleton.getInstance().getCanceled()==11)
                    EngineSingleton.getInstance().getTest().getStream().setStatus(1006);
                else if(EngineSingleton.getInstance().getCanceled()==12)
                    EngineSingleton.getInstance().getTest().getStream().setStatus(1007);
                else if(EngineSingleton.getInstance().getCanceled()==14)
                    EngineSingleton.getInstance().getTest().getStream().setStatus(1003);

                EngineSingleton.getInstance().getTest().getStream().finalCheckForExceptions();
                break;
            }

            // Stopped while playing: types 6 and 7 report the resolutions that have no sample yet.
            case 36300: {
                if(actualScenarioType == 6 || actualScenarioType == 7) {
                    logDebug("STREAM1");
                    // Report the resolutions left untested: the current one with status 1010, the following ones with 1008
                    if (EngineSingleton.getInstance().getTest().getStream().getSamples() != null && EngineSingleton.getInstance().getTest().getStream().getSamples().size() < EngineSingleton.getInstance().getTest().getConfig().getStream().getResolutions().size()) {
                        // The first missing resolution is the one that was playing and gets 1010;
                        // the rest get 1008. With resolutions 360, 720 and 1080 and one sample,
                        // 720 is sent as 1010 and 1080 as 1008.
                        int nbrun = EngineSingleton.getInstance().getTest().getStream().getSamples().size();
                        for (int nb = nbrun; nb < EngineSingleton.getInstance().getTest().getConfig().getStream().getResolutions().size(); nb++) {
                            JaldeniaTestStreamSamplePrivate nbss = new JaldeniaTestStreamSamplePrivate();
                            if(nb == nbrun)
                                nbss.setStatus(1010);
                            else
                                nbss.setStatus(1008);
                            nbss.setResolution(EngineSingleton.getInstance().getTest().getConfig().getStream().getResolutions().get(nb));

                            nbss.setPerformanceRate(0.0);
                            nbss.setBufferingTime(0L);
                            nbss.setLoadingTime(0L);
                            nbss.setBufferingCount(0);
                            nbss.setBytesTransferred(0L);
                            nbss.setPlayingTime(0.0);
                            nbss.setProgress(0.0);

                            Intent eventIntent = new Intent("controller_event_service");
                            eventIntent.putExtra("EVENT", 80004);
                            eventIntent.putExtra("SUB_EVENT", 36420);
                            eventIntent.putExtra("REAL_EVENT", 36420);
                            Gson g = new Gson();
                            eventIntent.putExtra("DATA", g.toJson(nbss));
                            LocalBroadcastManager.getInstance(ctx).sendBroadcast(eventIntent);
                            try {
                                Thread.sleep(200L);
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                    // No base status is set in this case, so a cancel code outside 10, 11, 12 and
                    // 14 leaves the stream status as it was.
                    if(EngineSingleton.getInstance().getCanceled()==10)
                        EngineSingleton.getInstance().getTest().getStream().setStatus(1002);
                    else if(EngineSingleton.getInstance().getCanceled()==11)
                        EngineSingleton.getInstance().getTest().getStream().setStatus(1006);
                    else if(EngineSingleton.getInstance().getCanceled()==12)
                        EngineSingleton.getInstance().getTest().getStream().setStatus(1007);
                    else if(EngineSingleton.getInstance().getCanceled()==14)
                        EngineSingleton.getInstance().getTest().getStream().setStatus(1003);

                    EngineSingleton.getInstance().getTest().getStream().computeStats();

                    EngineSingleton.getInstance().getTest().getStream().finalCheckForExceptions();
                    // Clears the progress snapshot and the byte count gathered from the 36410 to
                    // 36500 events.
                    tmpStreamInfo = null;
                    tmpStreamTotalByte = 0;
                }
                break;
            }
        }

        // For a full test, a browse or stream part still at 1000 when the run stops is marked
        // 1008, whichever part was running.
        if(actualScenarioType == 7){
            if(EngineSingleton.getInstance().getTest().getBrowse().getStatus() == 1000)
                EngineSingleton.getInstance().getTest().getBrowse().setStatus(1008);
            if(EngineSingleton.getInstance().getTest().getStream().getStatus() == 1000)
                EngineSingleton.getInstance().getTest().getStream().setStatus(1008);
        }

    }


    //Reads the test scenarios from the intent, counts the tests and starts the next scenario
    private void getScenario(Intent intent)
    {
        // Called from onBind. The scenarios arrive in the "TestScenarioArray" extra;
        // jsonIPC.fromJson processes that text first and Gson parses its output into a list of
        // configs.
        JaldeniaTestConfigPrivate ScenarioConfig = null;

        // The test index reported to clients starts at 1; nextScenarioTimer adds 1 before each
        // following scenario.
        EngineSingleton.getInstance().getInfo().setTestCurrentIndex (1);
        Gson gson = new Gson();
        List<JaldeniaTestConfig> gsonscenarioList = null;

        try
        {
            // The TypeToken keeps the generic element type, so Gson builds a list of configs
            // rather than raw maps.
            Type _type_EngineSettings = new TypeToken<List<JaldeniaTestConfig>>() {}.getType();

            jsonIPC SecureJson = new jsonIPC();
            // The helper needs a context, so ctx from onCreate must be set before any bind.
            SecureJson.setCtx(ctx);
            gsonscenarioList = gson.fromJson(SecureJson.fromJson(intent.getStringExtra("TestScenarioArray")), _type_EngineSettings);
        }
        catch (IncompatibleClassChangeError e)
        {
            //Report that the scenario could not be read
            sendMessage(20110, 20110);
            return;
        }

        // Each parsed config is wrapped in a new private config object. A null parse leaves
        // mScenarioList null, and the method then only broadcasts 150008 with a count of 0.
        if (gsonscenarioList != null)
        {
            mScenarioList = new ArrayList<JaldeniaTestConfigPrivate>();
            for (int index = 0; index < gsonscenarioList.size(); index++)
            {
                ScenarioConfig = new JaldeniaTestConfigPrivate(gsonscenarioList.get(index));
                mScenarioList.add(ScenarioConfig);
            }
        }
        else
            mScenarioList = null;

        // The count adds 1 for a repeat of 0 or less and the repeat value otherwise: repeats 0, 3
        // and -1 give 1 + 3 + 1 = 5 tests.
        EngineSingleton.getInstance().setTestCount(0);

        if ( mScenarioList!= null )
        {
            for (int index = 0; index < mScenarioList.size(); index++) {
                if (mScenarioList.get(index).getRepeat() <= 0) //repeat 1 time
                    EngineSingleton.getInstance().setTestCount(EngineSingleton.getInstance().getTestCount() + 1);
                else
                    EngineSingleton.getInstance().setTestCount(EngineSingleton.getInstance().getTestCount() + mScenarioList.get(index).getRepeat());

                // The total is republished after each scenario, so it equals the final count once
                // the loop ends.
                EngineSingleton.getInstance().getInfo().setTestsTotal(EngineSingleton.getInstance().getTestCount());
            }
        }

        // nextScenario adds 1 before each scenario, so the first one runs as test 1.
        EngineSingleton.getInstance().setActualTest(0);

        //Broadcast that the scenario settings have been set
        Intent mIntent = EventIntentFactory.create("controller_event_service", "EVENT", 80004, "SUB_EVENT", 150008);
        // Sent even when the list could not be read.
        LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);

        // Update scenarioList
        if (mScenarioList != null && 
        		mCurrentScenarioIndex < mScenarioList.size() &&
        		(mCurrentScenarioIndex == - 1 || (mScenarioList.get(mCurrentScenarioIndex) != null && mScenarioList.get(mCurrentScenarioIndex).getRepeat() <= 0)) &&
        		mScenarioList.size() > 0)
        {
        	// On the first bind the index is -1: it becomes 0 and that scenario's repeat drops by
        	// 1. A repeat of 3 drops to 2 and runs; nextScenarioTimer then lowers it to 1 and to
        	// 0, rerunning each time, and advances once it finds 0, three runs in all. A repeat of
        	// 0 drops to -1 and runs once. This matches the count above.
        	if (++mCurrentScenarioIndex < mScenarioList .size() && mCurrentScenarioIndex != - 1) {
        		// Decrement the repetition number from the current scenario
        		mScenarioList.get(mCurrentScenarioIndex).setRepeat(mScenarioList.get(mCurrentScenarioIndex).getRepeat() - 1);
        	}
		}
        else if (mScenarioList != null && 
        		mCurrentScenarioIndex < mScenarioList.size() && 
        		mCurrentScenarioIndex >= 0 && mScenarioList.get(mCurrentScenarioIndex) != null && 
        		mScenarioList.get(mCurrentScenarioIndex).getRepeat() > 0 &&
        		mScenarioList.size() > 0)
        {
        	// Decrement the repetition number from the current scenario
        	mScenarioList.get(mCurrentScenarioIndex).setRepeat(mScenarioList.get(mCurrentScenarioIndex).getRepeat() - 1);
        }
        
        // Starts only when the index points inside the list; nextScenario then copies that entry
        // and enters step 20000 on this thread.
        if (mScenarioList != null &&
        		mScenarioList.size() > 0 &&
        		mCurrentScenarioIndex < mScenarioList.size())
        {
            nextScenario();
        }
    }


    /**
     * Read by the message handlers to tell whether a scenario is in progress: -1 means idle or
     * already stopped.
     */
    public static int getNextStep(TestService a) {
        return a.mNextStep;
    }


    /**
     * The raw list, read by the validation Runnable; it is null before a successful bind and after
     * the run ends.
     */
    public static List getScenarioList(TestService a) {
        return a.mScenarioList;
    }


    /**
     * Called from the 31110 handler with the server's nonzero max receive buffer.
     */
    public static void setTestSpeedDownloadMaxReceiveBuffer(TestService a, int x) {
        a.TestSpeedDownloadMaxReceiveBuffer = x;
    }


    /**
     * Called from the 31110 handler with the server's nonzero max block size.
     */
    public static void setTestSpeedUploadBlockSizeLimit(TestService a, int x) {
        a.TestSpeedUploadBlockSizeLimit = x;
    }


    /**
     * Called from the 31110 handler with the server's nonzero max send buffer;
     * startSpeedTestUploadFile passes this field to its task.
     */
    public static void setTestSpeedUploadWriteSocketBufferSizeLimit(TestService a, int x) {
        a.TestSpeedUploadWriteSocketBufferSizeLimit = x;
    }


    /**
     * Dropped once the browse config reply or failure has arrived, so the stop paths do not cancel
     * a finished request.
     */
    public static void clearBrowseConfigFactory(TestService a) {
        a.browseConfigFactory = null;
    }


    /**
     * Dropped by the download end and failure handlers, so the stop paths leave a finished thread
     * alone.
     */
    public static void clearDownloadThread(TestService a) {
        a.downloadThread = null;
    }


    /**
     * Runs the step held in mNextStep: the step is published on the test and announced with
     * 120024, then its case calls setNextStep, which moves the running step into mCurrentStep and
     * stores its successor. After case X calls setNextStep(Y), mCurrentStep is X and mNextStep is
     * Y, the pair that interruptCurrentScenario and getLastData read. It runs on whichever thread
     * calls it: the executor, a timer callback, or itself when a case recurses.
     */
    private void nextStep() {
        EngineSingleton.getInstance().getTest().setStep(mNextStep);
        Intent i = EventIntentFactory.create("controller_event_service", "EVENT", 80004, "SUB_EVENT", 120024);
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);

        switch (mNextStep) {
            // Step 20000 opens a scenario: it arms 30100 and announces 30000 with the scenario's
            // custom interrupt events; the 30000 handler pauses 500 ms and then calls nextStep.
            case 20000:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                setNextStep(30100);
                i = EventIntentFactory.create("controller_event_service", "EVENT", 80004, "SUB_EVENT", 30000);
                // Copied into an ArrayList because putIntegerArrayListExtra takes that type.
                i.putIntegerArrayListExtra("CANCEL_EVENT", new ArrayList<>(mCurrentScenario.getCustomInterruptEvents()));
                LocalBroadcastManager.getInstance(this).sendBroadcast(i);
                break;
            // Chooses the first real step by scenario type, announces 30100 and validates the
            // scenario off this thread. Types outside 1 to 9 skip the whole case and leave
            // mNextStep at 30100.
            case 30100:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                switch (this.actualScenarioType) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        // Start metadata, when configured, runs first at 30800, which then makes
                        // the same type-based choice. Otherwise the stream type goes to 36000,
                        // browse to 35000, and the speed and full types to the server config step
                        // 31100.
                        if (EngineSingleton.getInstance().getTest().getConfig().isEnvironmentMetadataStart()) {
                            setNextStep(30800);
                        } else if (actualScenarioType == 6) {
                            setNextStep(36000);
                        } else if (actualScenarioType == 5) {
                            setNextStep(35000);

                        } else if (actualScenarioType == 4 ||
                                actualScenarioType == 8 ||
                                actualScenarioType == 2 ||
                                actualScenarioType == 9 ||
                                actualScenarioType == 3 ||
                                actualScenarioType == 1 ||
                                actualScenarioType == 7) {
                            setNextStep(31100);

                        }
                        i = EventIntentFactory.create("controller_event_service", "EVENT", 80004, "SUB_EVENT", 30100);
                        i.putIntegerArrayListExtra("CANCEL_EVENT", new ArrayList<>(mCurrentScenario.getCustomInterruptEvents()));
                        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
                        try {
                            // The validation runs on the one-thread executor, so it is queued
                            // behind any event handler already running there and finishes before
                            // later events are handled.
                            mDecodeThreadPool.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Restores the saved auth response from prefs only when none
                                    // is held in memory, because the validator below reads the
                                    // allowed tests and settings from it.
                                    if (Prefs.getString(TestService.getContext2(TestService.this), "Settings.AUTH_LAST_RESPONSE", null) != null && EngineSingleton.getInstance().getAuthenticationModelResponse() == null) {
                                        Gson gsonauth = new Gson();
                                        EngineSingleton.getInstance().setAuthenticationModelResponse(gsonauth.fromJson(Prefs.getString(TestService.getContext2(TestService.this), "Settings.AUTH_LAST_RESPONSE", null), AuthModelResponse.class));
                                    }
                                    if (TestService.getScenarioList(TestService.this) != null && TestService.getScenarioList(TestService.this).size() != 0) {


                                        // Validates the list entry at the current index, not the
                                        // mCurrentScenario copy. A valid scenario is answered with
                                        // 30110; an invalid one gets no message from this
                                        // Runnable.
                                        TestConfigValidator configValidator = new TestConfigValidator(EngineSingleton.getInstance().getAuthenticationModelResponse().getTestsAllowed(), EngineSingleton.getInstance().getAuthenticationModelResponse().getSettingsAllowed(), (JaldeniaTestConfigPrivate) TestService.getScenarioList(TestService.this).get(TestService.getCurrentScenarioIndex(TestService.this)), TestService.getContext2(TestService.this), EngineSingleton.getInstance().getAuthenticationModelResponse().getTestsFullAccess(), EngineSingleton.getInstance().getAuthenticationModelResponse().getSettingsFullAccess());
                                        if (configValidator.isTestConfigValid() == true) {
                                            Intent i = EventIntentFactory.create("controller_event_service", "EVENT", 80004, "SUB_EVENT", 30110);
                                            try {
                                                LocalBroadcastManager.getInstance(TestService.getContext2(TestService.this)).sendBroadcast(i);
                                            } catch (NoClassDefFoundError e) {

                                            }
                                            Thread.currentThread().getStackTrace()[2].getLineNumber();

                                        }
                                    } else {
                                        // An empty or missing list stops the scenario with event
                                        // 20000, which populateLastResult does not count as an
                                        // interruption.
                                        TestService.callInterruptCurrentScenario(TestService.this, null, 20000);
                                    }
                                }
                            });
                        } catch (RejectedExecutionException e) {
                            // the executor refused the task; nothing else is done
                        }
                        break;
                }
                break;
            // End of a scenario for types 1 to 9: 30200 is announced and nextScenarioTimer decides
            // between a rerun, the next scenario and the end of the run.
            case 30200:
                switch (this.actualScenarioType) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        i = EventIntentFactory.create("controller_event_service", "EVENT", 80004, "SUB_EVENT", 30200);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
                        nextScenarioTimer();
                        break;
                }
                break;
            // ISP start step: takes the ISP API definition from the config response that matches
            // the type, copies it onto the test, and arms the type's main step.
            case 30700:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                if ((actualScenarioType == 4 ||
                        actualScenarioType == 8 ||
                        actualScenarioType == 1 ||
                        actualScenarioType == 2 ||
                        actualScenarioType == 9 ||
                        actualScenarioType == 3 ||
                        actualScenarioType == 7) && EngineSingleton.getInstance().getGetServer() != null && EngineSingleton.getInstance().getGetServer().getIspApi() != null) {
                    mIspApiModel = EngineSingleton.getInstance().getGetServer().getIspApi();
                } else if (actualScenarioType == 5 && EngineSingleton.getInstance().getBrowsingResponse() != null && EngineSingleton.getInstance().getBrowsingResponse().getIspApi() != null) {
                    mIspApiModel = EngineSingleton.getInstance().getBrowsingResponse().getIspApi();
                } else if (actualScenarioType == 6 && EngineSingleton.getInstance().getGetStreamConfig() != null && EngineSingleton.getInstance().getGetStreamConfig().getIspApi() != null) {
                    mIspApiModel = EngineSingleton.getInstance().getGetStreamConfig().getIspApi();
                }
                // The test is marked running here for every type; types 5 and 6 also set it at
                // 35000 and 36000.
                EngineSingleton.getInstance().getTest().setRunning(true);
                if (mIspApiModel != null) {
                    EngineSingleton.getInstance().getTest().getIspApi().setApiSpec(mIspApiModel.getApiSpec());
                    EngineSingleton.getInstance().getTest().getIspApi().setIpv4(mIspApiModel.getIpv4());
                    EngineSingleton.getInstance().getTest().getIspApi().setIpv6(mIspApiModel.getIpv6());
                    EngineSingleton.getInstance().getTest().getIspApi().setAuthStatus(mIspApiModel.getApiAuthStatus());
                    EngineSingleton.getInstance().getTest().getIspApi().setAuthStatusCode(mIspApiModel.getApiAuthStatusCode());
                    EngineSingleton.getInstance().getTest().getIspApi().setIpApiAuthError(mIspApiModel.getIpApiAuthError());
                    EngineSingleton.getInstance().getTest().getIspApi().setApiAuthTime(mIspApiModel.getApiAuthTime());
                }
                // Speed and full types go to download at 32030, upload-only types to 33000,
                // latency to 34000, browse to the browse start 35300 and stream to the stream
                // header step 36100.
                switch (actualScenarioType) {
                    case 4:
                    case 1:
                    case 8:
                    case 7:
                        setNextStep(32030);
                        break;
                    case 2:
                    case 9:
                        setNextStep(33000);
                        break;
                    case 3:
                        setNextStep(34000);
                        break;
                    case 5:
                        setNextStep(35300);
                        break;
                    case 6:
                        setNextStep(36100);
                        break;
                }
                // The start call runs only for a URL longer than one character; its reply arrives
                // as an event, so the step does not advance here.
                if (mIspApiModel != null && mIspApiModel.getApiStartCall() != null && mIspApiModel.getApiStartCall().getUrl() != null && mIspApiModel.getApiStartCall().getUrl().length() > 1) {
                    sendMessage(80004, 30700);
                    startIspApi(true);
                } else {
                    // Without a start call, the step just chosen runs at once on this thread.
                    nextStep();
                }
                break;
            // ISP end step: the end call is made only when the start reply's body carries an id.
            case 30750:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }

                if ((actualScenarioType == 4 ||
                        actualScenarioType == 8 ||
                        actualScenarioType == 1 ||
                        actualScenarioType == 2 ||
                        actualScenarioType == 9 ||
                        actualScenarioType == 3 ||
                        actualScenarioType == 7) && EngineSingleton.getInstance().getGetServer() != null && EngineSingleton.getInstance().getGetServer().getIspApi() != null) {
                    mIspApiModel = EngineSingleton.getInstance().getGetServer().getIspApi();
                } else if (actualScenarioType == 5 && EngineSingleton.getInstance().getBrowsingResponse() != null && EngineSingleton.getInstance().getBrowsingResponse().getIspApi() != null) {
                    mIspApiModel = EngineSingleton.getInstance().getBrowsingResponse().getIspApi();
                } else if (actualScenarioType == 6 && EngineSingleton.getInstance().getGetStreamConfig() != null && EngineSingleton.getInstance().getGetStreamConfig().getIspApi() != null) {
                    mIspApiModel = EngineSingleton.getInstance().getGetStreamConfig().getIspApi();
                }
                // Result building at 37000 follows whether or not the end call runs.
                setNextStep(37000);
                if (mIspApiModel != null && mIspApiModel.getApiEndCall() != null && mIspApiModel.getApiEndCall().getUrl() != null && mIspApiModel.getApiEndCall().getUrl().length() > 1 && EngineSingleton.getInstance().getIspApiUrlRespStart() != null && EngineSingleton.getInstance().getIspApiUrlRespStart().getBody() != null && EngineSingleton.getInstance().getIspApiUrlRespStart().getBody().length() > 1) {

                    try {
                        JSONObject jsonObject = new JSONObject(EngineSingleton.getInstance().getIspApiUrlRespStart().getBody());
                        String unique_id = "";
                        // A start reply without "id", or with an id of one character or less,
                        // skips the end call.
                        if (jsonObject.has("id")) {
                            unique_id = jsonObject.getString("id");
                        }

                        if (unique_id.length() > 1) {
                            // The id replaces "{UNIQUE_ID}" in the end URL, so
                            // "/session/{UNIQUE_ID}/end" with id "ab12" becomes
                            // "/session/ab12/end". The model's URL is changed in place.
                            mIspApiModel.getApiEndCall().setUrl(mIspApiModel.getApiEndCall().getUrl().replace("{UNIQUE_ID}", unique_id));
                            sendMessage(80004, 30750);
                            startIspApi(false);
                        } else {
                            nextStep();
                        }
                    } catch (JSONException e) {
                        // A start body that is not a JSON object also moves straight on to 37000.
                        nextStep();
                    }


                } else {
                    nextStep();
                }
                break;
            // Server config step: the ISP start 30700 comes next, and the request carries a type
            // string; type 8, for example, asks for "speedDownloadFile". A type outside the listed
            // ones breaks after the announcement without sending a request.
            case 31100:
                setNextStep(30700);
                sendMessage(80004, 31100);
                String speedTestType;
                if (actualScenarioType == 1) {
                    speedTestType = "speedDownload";
                } else if (actualScenarioType == 2) {
                    speedTestType = "speedUpload";
                } else if (actualScenarioType == 3) {
                    speedTestType = "speedLatency";
                } else if (actualScenarioType == 4) {
                    speedTestType = "speed";
                } else if (actualScenarioType == 7) {
                    speedTestType = "full";
                } else if (actualScenarioType == 8) {
                    speedTestType = "speedDownloadFile";
                } else if (actualScenarioType == 9) {
                    speedTestType = "speedUploadFile";
                } else {
                    break;
                }
                startSpeedTest(speedTestType);
                break;
            // Download start: types 1, 4 and 7 use the multi-thread download task and type 8 the
            // file download task. 32400 is armed before the task starts, so the watchdog started
            // inside is not cancelled by setNextStep.
            case 32030:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                if (actualScenarioType == 1 ||
                        actualScenarioType == 4 ||
                        actualScenarioType == 7) {
                    setNextStep(32400);
                    sendMessage(80004, 32030);
                    startSpeedTestDownload();
                } else if (actualScenarioType == 8) {
                    setNextStep(32400);
                    sendMessage(80004, 32030);
                    startSpeedTestDownloadFile();
                }
                break;
            // Download end: getTcpInfo(1) blocks this thread until every TCP info request has
            // returned, and only then arms 32500 and announces 32410.
            case 32400:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                if (actualScenarioType == 1 ||
                        actualScenarioType == 4 ||
                        actualScenarioType == 7 ||
                        actualScenarioType == 8) {
                    getTcpInfo(1);
                    setNextStep(32500);
                    EngineSingleton.getInstance().getTest().getSpeed().finalCheckForExceptions();
                    sendMessage(80004, 32410);
                }
                break;
            // Routes after download: download-only types go to end metadata at 30850, speed and
            // full to upload at 33000; other types break without an announcement.
            case 32500:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                if (actualScenarioType == 1) {
                    setNextStep(30850);
                } else if (actualScenarioType == 4 || actualScenarioType == 7) {
                    setNextStep(33000);
                } else if (actualScenarioType == 8) {
                    setNextStep(30850);
                } else {
                    break;
                }
                sendMessage(80004, 32500);
                break;
            // Upload start: types 2, 4 and 7 use the multi-thread upload task, type 9 the file
            // upload task.
            case 33000:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                if (actualScenarioType == 2 ||
                        actualScenarioType == 4 ||
                        actualScenarioType == 7) {
                    startSpeedTestUpload();
                    setNextStep(33400);
                    sendMessage(80004, 33000);
                } else if (actualScenarioType == 9) {
                    startSpeedTestUploadFile();
                    setNextStep(33400);
                    sendMessage(80004, 33000);
                }
                break;
            // Upload end, the same as 32400 but for the upload stats.
            case 33400:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                if (actualScenarioType == 2 ||
                        actualScenarioType == 4 ||
                        actualScenarioType == 7 ||
                        actualScenarioType == 9) {
                    getTcpInfo(2);
                    setNextStep(33500);
                    EngineSingleton.getInstance().getTest().getSpeed().finalCheckForExceptions();
                    sendMessage(80004, 33410);
                }
                break;
            // Routes after upload: upload-only types go to 30850, speed and full to latency at
            // 34000.
            case 33500:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                if (actualScenarioType == 2) {
                    setNextStep(30850);
                } else if (actualScenarioType == 4 || actualScenarioType == 7) {
                    setNextStep(34000);
                } else if (actualScenarioType == 9) {
                    setNextStep(30850);
                } else {
                    break;
                }
                sendMessage(80004, 33500);
                break;
            // Latency start, for types 3, 4 and 7.
            case 34000:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                if (actualScenarioType == 3 ||
                        actualScenarioType == 4 ||
                        actualScenarioType == 7) {
                    startSpeedTestLatency();
                    setNextStep(34400);
                    sendMessage(80004, 34000);
                }
                break;
            // The speed status becomes 1001 before the type check, so even a type that skips the
            // rest of this case ends up with it.
            case 34400:
                EngineSingleton.getInstance().getTest().getSpeed().setStatus(1001);
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                if (actualScenarioType == 3 ||
                        actualScenarioType == 4 ||
                        actualScenarioType == 7) {
                    setNextStep(34500);
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1001);
                    EngineSingleton.getInstance().getTest().getSpeed().finalCheckForExceptions();
                    sendMessage(80004, 34410);
                }
                break;
            // Routes after latency: types 3 and 4 go to 30850, the full type to browse at 35000.
            case 34500:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                if (actualScenarioType == 3 || actualScenarioType == 4) {
                    setNextStep(30850);
                } else if (actualScenarioType == 7) {
                    setNextStep(35000);
                } else {
                    break;
                }
                sendMessage(80004, 34500);
                break;
            // Browse config request. The full type passes "full" and goes to 35300 next; the
            // browse type passes "browse", is marked running and goes through the ISP start 30700
            // before reaching 35300.
            case 35000:
                if (actualScenarioType == 5 ||
                        actualScenarioType == 7) {
                    if (actualScenarioType == 7) {
                        if (this.timeOutLoop != null) {
                            this.timeOutLoop.cancel();
                        }
                        setNextStep(35300);
                        sendMessage(80004, 35000);
                        browseConfigFactory = new WSGetBrowseConfigFactory(ctx, "full");
                    } else {
                        EngineSingleton.getInstance().getTest().setRunning(true);
                        setNextStep(30700);
                        sendMessage(80004, 35000);
                        browseConfigFactory = new WSGetBrowseConfigFactory(ctx, "browse");
                    }
                    browseConfigFactory.sendTask();
                }
                break;
            case 35300:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                if (actualScenarioType == 7 ||
                        actualScenarioType == 5) {
                    // A "DISABLED" browse config skips browsing: mDisabledType 5 makes the 30600
                    // timer finish at 35500.
                    if (EngineSingleton.getInstance().getBrowsingResponse() != null &&
                            EngineSingleton.getInstance().getBrowsingResponse().getStatus() != null &&
                            EngineSingleton.getInstance().getBrowsingResponse().getStatus().equals("DISABLED")) {
                        mDisabledType = 5;
                        setNextStep(30600);
                        sendMessage(80004, 30600);
                    } else {
                        // Otherwise 35500 is armed and the browser receives its timeouts and
                        // pacing from the scenario copy, which the 35010 handler filled from the
                        // config reply.
                        setNextStep(35500);
                        i = EventIntentFactory.create("controller_event_service", "EVENT", 80004, "SUB_EVENT", 35300);
                        i.putExtra("GLOBAL_TIMEOUT", mCurrentScenario.getBrowse().getGlobalTimeout());
                        i.putExtra("URL_TIMEOUT", mCurrentScenario.getBrowse().getUrlTimeout());
                        i.putExtra("FCP_TIMEOUT", mCurrentScenario.getBrowse().getFcpTimeout());
                        i.putExtra("X_browseIdleTimeBeforeNextUrl", mCurrentScenario.getBrowse().getIdleTimeBeforeNextUrl());
                        i.putExtra("X_browseMinTimeBetweenUrlsStarts", mCurrentScenario.getBrowse().getMinTimeBetweenUrlsStarts());
                        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
                    }
                }
                break;
            // Browse end: status 1012 for a disabled config and 1001 otherwise, followed by stats
            // and a 35510 announcement.
            case 35500:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                if (actualScenarioType == 5 ||
                        actualScenarioType == 7) {
                    setNextStep(35600);
                    if (EngineSingleton.getInstance().getBrowsingResponse() != null &&
                            EngineSingleton.getInstance().getBrowsingResponse().getStatus() != null &&
                            EngineSingleton.getInstance().getBrowsingResponse().getStatus().equals("DISABLED")) {
                        EngineSingleton.getInstance().getTest().getBrowse().setStatus(1012);
                    } else {
                        EngineSingleton.getInstance().getTest().getBrowse().setStatus(1001);
                    }
                    EngineSingleton.getInstance().getTest().getBrowse().computeStats();
                    EngineSingleton.getInstance().getTest().getBrowse().finalCheckForExceptions();
                    sendMessage(80004, 35510);

                }
                break;
            // Routes after browse: the full type continues with stream at 36000, the browse type
            // goes to end metadata.
            case 35600:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                if (actualScenarioType == 7) {
                    setNextStep(36000);
                } else if (actualScenarioType == 5) {
                    setNextStep(30850);
                } else {
                    break;
                }
                sendMessage(80004, 35600);
                break;

            // Stream config request. The resolution sent is the last one in the scenario's list,
            // or, when the list is empty, 720 for the full type and 0 for the stream type. With
            // resolutions 360, 480 and 1080 the request carries 1080.
            case 36000:
                if (actualScenarioType == 6 ||
                        actualScenarioType == 7) {
                    if (actualScenarioType == 7) {
                        if (this.timeOutLoop != null) {
                            this.timeOutLoop.cancel();
                        }
                        setNextStep(36100);
                        sendMessage(80004, 36000);
                        int resolution = 720;
                        if (mCurrentScenario.getStream().getResolutions() != null && mCurrentScenario.getStream().getResolutions().size() > 0) {
                            resolution = mCurrentScenario.getStream().getResolutions().get(mCurrentScenario.getStream().getResolutions().size() - 1);
                        }
                        getStreamingConfigFactory = new WSGetStreamConfigFactory(ctx, resolution, mCurrentScenario.getStream().getProvider(), mCurrentScenario.getStream().getCode(), "full");
                    } else {
                        // The stream type is marked running and goes through the ISP start 30700,
                        // which sends it on to 36100.
                        EngineSingleton.getInstance().getTest().setRunning(true);
                        setNextStep(30700);
                        sendMessage(80004, 36000);
                        int resolution = 0;
                        if (mCurrentScenario.getStream().getResolutions() != null && mCurrentScenario.getStream().getResolutions().size() > 0) {
                            resolution = mCurrentScenario.getStream().getResolutions().get(mCurrentScenario.getStream().getResolutions().size() - 1);
                        }
                        getStreamingConfigFactory = new WSGetStreamConfigFactory(ctx, resolution, mCurrentScenario.getStream().getProvider(), mCurrentScenario.getStream().getCode(), "stream");
                    }
                    getStreamingConfigFactory.sendTask();

                }
                break;
            // Stream header step: a "DISABLED" stream config takes the 30600 path with
            // mDisabledType 6; otherwise provider, code and video id are copied onto the test.
            case 36100:
                if (actualScenarioType == 6 ||
                        actualScenarioType == 7) {
                    if (EngineSingleton.getInstance().getGetStreamConfig().getStatus() != null &&
                            EngineSingleton.getInstance().getGetStreamConfig().getStatus().equals("DISABLED")) {
                        mDisabledType = 6;
                        setNextStep(30600);
                        sendMessage(80004, 30600);
                    } else {
                        EngineSingleton.getInstance().getTest().getStream().setProvider((JaldeniaTestConfigStreamProviderTypePrivateMother.getTypeOfString(EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getVideo().getProvider())));
                        EngineSingleton.getInstance().getTest().getStream().setCode(EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getVideo().getCode());
                        EngineSingleton.getInstance().getTest().getStream().setVideoId(EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getVideo().getId());
                        // Provider 4501 skips the header and stream-list requests and runs the
                        // playback step 36300 at once on this thread.
                        if (EngineSingleton.getInstance().getTest().getStream().getProvider() == 4501) {
                            setNextStep(36300);
                            nextStep();
                            Thread.currentThread().getStackTrace()[2].getLineNumber();
                        } else {
                            setNextStep(36200);
                            sendMessage(80004, 36100);
                            // Other providers fetch headers first; 36200 runs after the reply
                            // arrives.
                            mWSStreamingYouTubeHeader = new WSStreamingYouTubeHeader(this, EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getVideo().getURL(), 2, EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getAddHeaders());
                            mWSStreamingYouTubeHeader.startGetYoutubeHeader();
                        }

                    }
                }
                break;
            // Stream-list request built from the body stored by the header request; its 36210
            // reply can redirect the next step to the manifest step 36700.
            case 36200:
                if (actualScenarioType == 6 ||
                        actualScenarioType == 7) {
                    setNextStep(36300);
                    sendMessage(80004, 36200);
                    mWSGetStreamsFactory = new WSGetStreamsFactory(this, EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getVideo().getProvider(), EngineSingleton.getInstance().getBodyStreaming());
                    mWSGetStreamsFactory.sendTask();
                }
                break;
            // Playback step: 36500 is armed and the player receives timeouts, pacing, the
            // resolution list, provider, URL and both stream responses as JSON.
            case 36300:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                if (actualScenarioType == 6 ||
                        actualScenarioType == 7) {
                    setNextStep(36500);
                    i = EventIntentFactory.create("controller_event_service", "EVENT", 80004, "SUB_EVENT", 36300);
                    i.putExtra("LOADING_TIMEOUT", mCurrentScenario.getStream().getPreloadingTimeout());
                    i.putExtra("BUFFERING_TIMEOUT", mCurrentScenario.getStream().getBufferingTimeout());
                    i.putExtra("STREAM_IdleTimeBeforeNextResolution", mCurrentScenario.getStream().getIdleTimeBeforeNextResolution());
                    i.putExtra("STREAM_MinTimeBetweenResolutionsStarts", mCurrentScenario.getStream().getMinTimeBetweenResolutionsStarts());
                    i.putExtra("DURATION_LIMIT", mCurrentScenario.getStream().getDurationLimit());
                    i.putExtra("SKIP_NEXT_PERF", mCurrentScenario.getStream().getSkipPerformanceLimit());
                    i.putExtra("GET_DATA_INTERVAL", 100);
                    ArrayList<Integer> integerQuals = new ArrayList<>();
                    // Copied into an ArrayList so it goes into the intent as a Serializable.
                    integerQuals.addAll(mCurrentScenario.getStream().getResolutions());
                    i.putExtra("STREAM_RESOLUTION", integerQuals);
                    i.putExtra("PROVIDER", mCurrentScenario.getStream().getProvider());
                    i.putExtra("URL", EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getVideo().getURL());
                    Gson gsonStreams = new Gson();
                    try {
                        i.putExtra("GETSTREAM_RESPONSE", gsonStreams.toJson(EngineSingleton.getInstance().getGetStreams()));
                        i.putExtra("GETSTREAM_RESPONSE_MPD", gsonStreams.toJson(EngineSingleton.getInstance().getGetStreamsMpd()));

                        gsonStreams.toJson(EngineSingleton.getInstance().getGetStreams());

                    } catch (IncompatibleClassChangeError e) {
                        // If serialising fails, error 20110 is sent and the player is not started.
                        sendMessage(20110, 20110);
                        break;
                    }
                    LocalBroadcastManager.getInstance(this).sendBroadcast(i);
                }
                break;
            // Stream end: status 1012 for a disabled config and 1001 otherwise, followed by stats
            // and a 36510 announcement.
            case 36500:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                if (actualScenarioType == 6 ||
                        actualScenarioType == 7) {
                    logDebug("STREAM3");
                    setNextStep(36600);
                    if (EngineSingleton.getInstance().getGetStreamConfig().getStatus() != null &&
                            EngineSingleton.getInstance().getGetStreamConfig().getStatus().equals("DISABLED")) {
                        EngineSingleton.getInstance().getTest().getStream().setStatus(1012);
                    } else {
                        EngineSingleton.getInstance().getTest().getStream().setStatus(1001);
                    }
                    EngineSingleton.getInstance().getTest().getStream().computeStats();
                    EngineSingleton.getInstance().getTest().getStream().finalCheckForExceptions();

                    sendMessage(80004, 36510);
                }
                break;
            // Stream scenarios and the full type both finish through end metadata at 30850.
            case 36600:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                if (actualScenarioType == 6 ||
                        actualScenarioType == 7) {
                    setNextStep(30850);

                    sendMessage(80004, 36600);
                }
                break;

            // Manifest step, reached when the 36210 handler found a manifest URL; its reply leads
            // to 36800.
            case 36700:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                logDebug("Retrieving Dash Manifest...");
                setNextStep(36800);
                sendMessage(80004, 36700);
                mWSStreamingYouTubeManifest = new WSStreamingYouTubeManifest(this, EngineSingleton.getInstance().getGetStreams().getDashManifestUrl(), 2, EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getAddHeaders());
                mWSStreamingYouTubeManifest.startGetYoutubeManifest();

                break;
            // Sends the stored manifest for parsing with the provider's rules and returns to
            // playback at 36300.
            case 36800:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                logDebug("Analyzing Dash Manifest...");
                setNextStep(36300);
                sendMessage(80004, 36800);
                mWSGetStreamsMpdFactory = new WSGetStreamsMpdFactory(this, EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getVideo().getProvider(), EngineSingleton.getInstance().getStreamingManifest());
                mWSGetStreamsMpdFactory.sendTask();
                break;
            // Result step for types 1 to 9. When results are not to be sent, the run is marked
            // stopped and 30200 is armed and run at once; otherwise 37100 is armed and 37000
            // announced.
            case 37000:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                switch (this.actualScenarioType) {
                    case 4:
                    case 5:
                    case 1:
                    case 2:
                    case 8:
                    case 9:
                    case 3:
                    case 6:
                    case 7:
                        // populateLastResultAndSaveDataUsage runs in both branches before the ISP
                        // replies are reset below.
                        if (EngineSingleton.getInstance().getDontSendResult()) {
                            EngineSingleton.getInstance().getTest().setRunning(false);
                            setNextStep(30200);
                            populateLastResultAndSaveDataUsage();
                            sendMessage(80004, 37210);
                            nextStep();
                        } else {
                            setNextStep(37100);
                            populateLastResultAndSaveDataUsage();
                            sendMessage(80004, 37000);
                        }
                        //reset isp API
                        EngineSingleton.getInstance().setIspApiUrlRespStart(new JaldeniaTestIspApiUrlRespPrivate());
                        EngineSingleton.getInstance().setIspApiUrlRespEnd(new JaldeniaTestIspApiUrlRespPrivate());
                        break;
                }
                break;
            // Send step: sendSaveResult skips the upload for interrupt events 40000, 40010 and
            // 40020; 30200 comes next.
            case 37100:
                EngineSingleton.getInstance().getTest().setRunning(false);
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                setNextStep(30200);
                sendMessage(80004, 37100);
                sendSaveResult(true);
                break;
            // Start metadata step: arms the same type-based step as 30100 and flags that start
            // metadata is awaited.
            case 30800:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                if (actualScenarioType == 6) {
                    setNextStep(36000);
                } else if (actualScenarioType == 5) {
                    setNextStep(35000);
                } else if (actualScenarioType == 4 ||
                        actualScenarioType == 8 ||
                        actualScenarioType == 2 ||
                        actualScenarioType == 9 ||
                        actualScenarioType == 3 ||
                        actualScenarioType == 1 ||
                        actualScenarioType == 7) {
                    setNextStep(31100);
                }
                EngineSingleton.getInstance().setAwaitingEnvironmentMetadatStart(true);
                sendMessage(80004, 30800);
                break;
            // End metadata step: with end metadata configured it flags the wait and announces
            // 30850; otherwise the ISP end step 30750 runs at once.
            case 30850:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                setNextStep(30750);
                if (EngineSingleton.getInstance().getTest().getConfig().isEnvironmentMetadataEnd()) {
                    EngineSingleton.getInstance().setAwaitingEnvironmentMetadatEnd(true);
                    sendMessage(80004, 30850);
                } else {
                    nextStep();
                }
                break;
            case 30600:
                // after a short delay, report the disabled test and move on to its result step
                mDisabledTimer = new CustomTimer(2000, 100, 100, new CustomTimer.TimerTickListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onFinish() {
                        TestService.callSendMessage(TestService.this, 80004, 30610);
                        // mDisabledType picks the finish step: 6 announces and arms 36500, 5 does
                        // the same with 35500. callSetNextStep moves the current step along as
                        // well.
                        if (TestService.getDisabledType(TestService.this) == 6) {
                            TestService.callSendMessage(TestService.this, 80004, 36500);
                            TestService.callSetNextStep(TestService.this, 36500);
                        }
                        if (TestService.getDisabledType(TestService.this) == 5) {
                            TestService.callSendMessage(TestService.this, 80004, 35500);
                            TestService.callSetNextStep(TestService.this, 35500);
                        }
                        Thread.currentThread().getStackTrace()[2].getLineNumber();
                    }
                });
                // Kept in mDisabledTimer so the stop paths can cancel it before it fires.
                mDisabledTimer.start();
                break;
        }
    }


    /**
     * Dropped by the server config reply and failure handlers.
     */
    public static void clearGetServerFactory(TestService service) {
        service.getServerFactory = null;
    }


    /**
     * Dropped by the stream config reply and failure handlers.
     */
    public static void clearGetStreamingConfigFactory(TestService service) {
        service.getStreamingConfigFactory = null;
    }


    /**
     * Dropped by the latency end and failure handlers.
     */
    public static void clearLatencyThread(TestService service) {
        service.latencyThread = null;
    }


    /**
     * -1 is the index that getScenario and nextScenarioTimer treat as nothing started yet.
     */
    public static void resetCurrentScenarioIndex(TestService service) {
        service.mCurrentScenarioIndex = -1;
    }


    /**
     * Stored so cancel and interrupt can stop a pending fetch-failure timer.
     */
    public static void setDisabledTimer(TestService service, CustomTimer mDisabledTimer) {
        service.mDisabledTimer = mDisabledTimer;
    }


    /**
     * Builds an 80004 sub-event with the overall progress in "X_globalProgress" and, when a sample
     * is given, the sample as JSON in "DATA".
     */
    private void sendStreamingMessageToBridgeService(int subEvent, JaldeniaTestStreamSamplePrivate sample, double globalProgress) {
        Intent intent = new Intent("controller_event_service");
        intent.putExtra("EVENT", 80004);
        intent.putExtra("SUB_EVENT", subEvent);
        intent.putExtra("X_globalProgress", globalProgress);
        if (sample != null) {
            intent.putExtra("DATA", new Gson().toJson(sample));
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    /**
     * Unlike the instance setNextStep, this writes mNextStep alone: mCurrentStep keeps its value
     * and timeOutLoop is not cancelled.
     */
    public static void setNextStep(TestService service, int mNextStep) {
        service.mNextStep = mNextStep;
    }


    /**
     * With the list cleared, nextScenarioTimer ends the run instead of advancing.
     */
    public static void clearScenarioList(TestService service) {
        service.mScenarioList = null;
    }


    /**
     * Dropped by the 36210 and 36230 handlers.
     */
    public static void clearWSGetStreamsFactory(TestService service) {
        service.mWSGetStreamsFactory = null;
    }


    /**
     * Dropped by the 36710, 36730 and 36740 handlers.
     */
    public static void clearWSGetStreamsMpdFactory(TestService service) {
        service.mWSGetStreamsMpdFactory = null;
    }


    /**
     * Dropped by the 36810 and 36830 handlers.
     */
    public static void clearWSStreamingYouTubeHeader(TestService service) {
        service.mWSStreamingYouTubeHeader = null;
    }


    /**
     * Dropped by the 36110, 36130 and 36140 handlers.
     */
    public static void clearWSStreamingYouTubeManifest(TestService service) {
        service.mWSStreamingYouTubeManifest = null;
    }


    /**
     * Raw SparseArray from the Gson adapter, stored as the stream progress snapshot.
     */
    public static void setTmpStreamInfo(TestService service, SparseArray tmpStreamInfo) {
        service.tmpStreamInfo = tmpStreamInfo;
    }


    /**
     * Cancel the current scenario.
     */
    private synchronized void cancelScenario() {
        // Code 15 is the untouched value set by nextScenario; turning it into 16 marks a stop that
        // no other code explained, which populateLastResult maps to a result status of 1004.
        if(EngineSingleton.getInstance().getCanceled() == 15) {
            EngineSingleton.getInstance().setCanceled(16);
        }
        // Timers are stopped first so neither the watchdog nor the disabled-test timer fires
        // during the teardown.
        if(timeOutLoop != null) timeOutLoop.cancel();
        if(mDisabledTimer != null) mDisabledTimer.cancel();

        // Each pending request is flagged and its reference dropped, so the reference is gone
        // before a late reply arrives.
        if(getServerFactory != null) {
            getServerFactory.setForceCanceled(true);
            getServerFactory = null;
        }
        if(mWSGetIspApi != null) {
            mWSGetIspApi.setForceCanceled(true);
            mWSGetIspApi = null;
        }
        if(browseConfigFactory != null) {
            browseConfigFactory.setForceCanceled(true);
            browseConfigFactory = null;
        }
        if(getStreamingConfigFactory != null) {
            getStreamingConfigFactory.setForceCanceled(true);
            getStreamingConfigFactory = null;
        }
        if(mWSStreamingYouTubeHeader != null) {
            mWSStreamingYouTubeHeader.setForceCanceled(true);
            mWSStreamingYouTubeHeader = null;
        }
        if(mWSGetStreamsFactory != null) {
            mWSGetStreamsFactory.setForceCanceled(true);
            mWSGetStreamsFactory = null;
        }

        if(mWSStreamingYouTubeManifest != null) {
            mWSStreamingYouTubeManifest.setForceCanceled(true);
            mWSStreamingYouTubeManifest = null;
        }

        if(mWSGetStreamsMpdFactory != null) {
            mWSGetStreamsMpdFactory.setForceCanceled(true);
            mWSGetStreamsMpdFactory = null;
        }

        // Which task gets the cancel flag follows the scenario type: types 1, 4 and 7 use
        // downloadTask, type 8 downloadFileTask.
        if(downloadThread != null && (mCurrentScenario.getType() == 1 || mCurrentScenario.getType() == 4 || mCurrentScenario.getType() == 7)){
            if(downloadTask != null) downloadTask.setForceCanceled(true);
            downloadThread.interrupt();
        }

        if(downloadThread != null && mCurrentScenario.getType() == 8){
            if(downloadFileTask != null) downloadFileTask.setForceCanceled(true);
            downloadThread.interrupt();
        }

        if(uploadThread != null && mCurrentScenario.getType() == 9) {
            if(uploadFileTask != null) uploadFileTask.setForceCanceled(true);
            uploadThread.interrupt();
        }

        if(uploadThread != null && (mCurrentScenario.getType() == 2 || mCurrentScenario.getType() == 4 || mCurrentScenario.getType() == 7)) {
            if(uploadTask != null) uploadTask.setForceCanceled(true);
            uploadThread.interrupt();
        }

        if(latencyThread != null) {
            if(latencyTask != null) latencyTask.setForceCanceled(true);
            latencyThread.interrupt();
        }

        // TCP info request threads still in flight are interrupted as well.
        if(mTcpInfoThreads != null) {
            for (Thread thread : mTcpInfoThreads) {
                thread.interrupt();
            }
        }

        // References are cleared so the next scenario starts with no thread left to cancel.
        downloadThread = null;
        uploadThread = null;
        latencyThread = null;

        // previousEvent -1 matches no case, so only the step-based statuses are settled.
        getLastData(mCurrentStep, null, -1);

        populateLastResultAndSaveDataUsage();

        // 37210 and then 30500 are announced, in this order.
        sendMessage(80004, 37210);
        sendMessage(80004, 30500);

        // The result is queued for saving unless results are not to be sent.
        if(!EngineSingleton.getInstance().getDontSendResult()) {
            queueingSaveResult();
        }
        // nextScenarioTimer chooses between a rerun, the next scenario and the end of the run.
        nextScenarioTimer();
    }


    private void disconnectReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(MessageReceiver);
    }


    /**
     * Reports every configured resolution as a 1008 sample with zero measures, stepping the
     * progress evenly: with 4 resolutions the samples carry 25, 50, 75 and 100. The 50 ms pauses
     * block the executor thread while they run.
     */
    private void generateStreamSamplesOnFetchFailOrError(){
        logDebug("generateStreamSamplesOnFailOrError " + EngineSingleton.getInstance().getTest().getConfig().getStream().getResolutions().size());
        for(int i = 0; i < EngineSingleton.getInstance().getTest().getConfig().getStream().getResolutions().size(); i++) {
            JaldeniaTestStreamSamplePrivate sample = new JaldeniaTestStreamSamplePrivate();
            sample.setStatus(1008);
            sample.setResolution(EngineSingleton.getInstance().getTest().getConfig().getStream().getResolutions().get(i));

            sample.setPerformanceRate(0);
            sample.setBufferingTime(0);
            sample.setLoadingTime(0);
            sample.setBufferingCount(0);
            sample.setBytesTransferred(0);
            sample.setPlayingTime(0);
            sample.setProgress((((double) i + 1) / (double) EngineSingleton.getInstance().getTest().getConfig().getStream().getResolutions().size()) * (double) 100.0);

            logDebug("Sending new sample (Skip) " + EngineSingleton.getInstance().getTest().getConfig().getStream().getResolutions().get(i));
            sendStreamingMessageToBridgeService(36420, sample, (((double) i + 1) / (double) EngineSingleton.getInstance().getTest().getConfig().getStream().getResolutions().size()) * (double) 100.0);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {}
        }
    }


    /**
     * Requests TCP info from every server of the download (1) or upload (2) part on parallel
     * threads, waits for all of them and then computes the figures; any other type returns at
     * once.
     */
    private void getTcpInfo(int type) {
        List<JaldeniaTestServerBitrateStatsPrivate> streamToTest;
        String connectionIdStream;
        if(type == 1) {
            streamToTest = EngineSingleton.getInstance().getTest().getSpeed().getDownload().getServersStats();
            connectionIdStream = EngineSingleton.getInstance().getTest().getSpeed().getDownload().getConnectionId();
        } else if(type == 2) {
            streamToTest = EngineSingleton.getInstance().getTest().getSpeed().getUpload().getServersStats();
            connectionIdStream = EngineSingleton.getInstance().getTest().getSpeed().getUpload().getConnectionId();
        } else {
            return;
        }

        // Every server must provide tcp info
        for(JaldeniaTestServerBitrateStatsPrivate item : streamToTest) {
            if(!item.isGetTcpInfo()) return;
        }

        // One thread per server, each given the server's index, the part's connection id and the
        // type.
        mTcpInfoThreads = new Thread[streamToTest.size()];
        for (int y = 0; y < streamToTest.size(); y++) {
            mTcpInfoThreads[y] = new Thread(new TcpInfoRequest(y, connectionIdStream, type));
        }

        for (Thread mTcpInfoThread : mTcpInfoThreads) {
            // Priority 1 is Thread.MIN_PRIORITY.
            mTcpInfoThread.setPriority(1);
            mTcpInfoThread.start();
        }

        // join blocks the step thread; an interrupt while waiting skips computeTcpInfo and clears
        // the thread array.
        try {
            for (Thread mTcpInfoThread : mTcpInfoThreads) {
                mTcpInfoThread.join();
            }
        } catch (InterruptedException e) {
            mTcpInfoThreads = null;
            return;
        }

        // Cleared after a normal join so a later stop does not interrupt finished threads.
        mTcpInfoThreads = null;

        computeTcpInfo(type);
    }


    /**
     * Stops the running scenario because of event pEvent, carrying the received intent when there
     * is one so getLastData can read its extras.
     */
    private void interruptCurrentScenario(Intent pIntent, int pEvent) {
        // The lock makes checking and clearing mNextStep one action: of two concurrent interrupts,
        // the first sets -1 and the second finds -1 and returns.
        mutex.lock();
        try {

            // The interruption is ignored while on one of these steps
            if (
                    mNextStep != -1 &&
                    mCurrentStep != 20000 &&
                    mCurrentStep != 37100 &&
                    mCurrentStep != 37000 &&
                    !(mCurrentScenario != null &&
                            mCurrentScenario.getType() == 5 &&
                            mCurrentStep == 35600) &&
                    !(mCurrentScenario != null &&
                            mCurrentScenario.getType() == 5 &&
                            mCurrentStep == 35500) &&
                    !(mCurrentScenario != null &&
                            mCurrentScenario.getType() == 1 &&
                            mCurrentStep == 32500) &&
                    !(mCurrentScenario != null &&
                            mCurrentScenario.getType() == 1 &&
                            mCurrentStep == 32400) &&
                    !(mCurrentScenario != null &&
                            mCurrentScenario.getType() == 8 &&
                            mCurrentStep == 32500) &&
                    !(mCurrentScenario != null &&
                            mCurrentScenario.getType() == 8 &&
                            mCurrentStep == 32400) &&
                    !(mCurrentScenario != null &&
                            mCurrentScenario.getType() == 2 &&
                            mCurrentStep == 33500) &&
                    !(mCurrentScenario != null &&
                            mCurrentScenario.getType() == 2 &&
                            mCurrentStep == 33400) &&
                    !(mCurrentScenario != null &&
                            mCurrentScenario.getType() == 9 &&
                            mCurrentStep == 33500) &&
                    !(mCurrentScenario != null &&
                            mCurrentScenario.getType() == 9 &&
                            mCurrentStep == 33400) &&
                    !(mCurrentScenario != null &&
                            mCurrentScenario.getType() == 3 &&
                            mCurrentStep == 34500) &&
                    !(mCurrentScenario != null &&
                            mCurrentScenario.getType() == 3 &&
                            mCurrentStep == 34400) &&
                    !(mCurrentScenario != null &&
                            mCurrentScenario.getType() == 4 &&
                            mCurrentStep == 34500) &&
                    !(mCurrentScenario != null &&
                            mCurrentScenario.getType() == 4 &&
                            mCurrentStep == 34400) &&
                    !(mCurrentScenario != null &&
                            mCurrentScenario.getType() == 6 &&
                            mCurrentStep == 36600) &&
                    !(mCurrentScenario != null &&
                            mCurrentScenario.getType() == 6 &&
                            mCurrentStep == 36500) &&
                    !(mCurrentScenario != null &&
                            mCurrentScenario.getType() == 7 &&
                            mCurrentStep == 36500)
            ) {
                // A scenario that is idle or already stopped, or that stands on a protected step,
                // takes the else branch and returns with nothing changed.
                mNextStep = -1;
            } else return;
        } finally {
            mutex.unlock();
        }
        // Announces 125561 before any teardown starts.
        Intent intent = new Intent();
        intent.setAction("controller_event_service");
        intent.putExtra("EVENT", 80004);
        intent.putExtra("SUB_EVENT", 125561);
        intent.putExtra("REAL_EVENT", 125561);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);

        // Recorded for the result; an interrupt with event 20000, as the speed watchdogs send,
        // still counts as not interrupted in populateLastResult.
        EngineSingleton.getInstance().getTest().setInterruptStep(mCurrentStep);
        EngineSingleton.getInstance().getTest().setInterruptEvent(pEvent);

        // 15 becomes 16 as in cancelScenario; a code the message handler set before this call is
        // kept.
        if (EngineSingleton.getInstance().getCanceled() == 15) {
            EngineSingleton.getInstance().setCanceled(16);
        }

        // From here on the teardown matches cancelScenario: timers, then pending requests, then
        // test threads.
        if(timeOutLoop != null)
            timeOutLoop.cancel();

        if(mDisabledTimer != null)
            mDisabledTimer.cancel();

        if(getServerFactory != null){
            getServerFactory.setForceCanceled(true);
            getServerFactory = null;
        }

        if(mWSGetIspApi != null){
            mWSGetIspApi.setForceCanceled(true);
            mWSGetIspApi = null;
        }

        if(browseConfigFactory != null){
            browseConfigFactory.setForceCanceled(true);
            browseConfigFactory = null;
        }

        if (getStreamingConfigFactory != null) {
            getStreamingConfigFactory.setForceCanceled(true);
            getStreamingConfigFactory = null;
        }

        if (mWSStreamingYouTubeHeader != null) {
            mWSStreamingYouTubeHeader.setForceCanceled(true);
            mWSStreamingYouTubeHeader = null;
        }

        if (mWSGetStreamsFactory != null) {
            mWSGetStreamsFactory.setForceCanceled(true);
            mWSGetStreamsFactory = null;
        }

        if (mWSStreamingYouTubeManifest != null) {
            mWSStreamingYouTubeManifest.setForceCanceled(true);
            mWSStreamingYouTubeManifest = null;
        }

        if (mWSGetStreamsMpdFactory != null) {
            mWSGetStreamsMpdFactory.setForceCanceled(true);
            mWSGetStreamsMpdFactory = null;
        }


        if (downloadThread != null && (mCurrentScenario.getType() == 1 || mCurrentScenario.getType() == 4 || mCurrentScenario.getType() == 7)) {
            if (downloadTask != null) {
                downloadTask.setForceCanceled(true);
            }

            downloadThread.interrupt();
        }

        if (downloadThread != null && mCurrentScenario.getType() == 8) {
            if (downloadFileTask != null) {
                downloadFileTask.setForceCanceled(true);
            }

            downloadThread.interrupt();
        }

        if (uploadThread != null && mCurrentScenario.getType() == 9) {
            if (uploadFileTask != null) {
                uploadFileTask.setForceCanceled(true);
            }

            uploadThread.interrupt();
        }

        if (uploadThread != null && (mCurrentScenario.getType() == 2 || mCurrentScenario.getType() == 4 || mCurrentScenario.getType() == 7)) {
            if (uploadTask != null) {
                uploadTask.setForceCanceled(true);
            }

            uploadThread.interrupt();
        }

        if (latencyThread != null) {
            if (latencyTask != null) {
                latencyTask.setForceCanceled(true);
            }

            latencyThread.interrupt();
        }

        if (mTcpInfoThreads != null) {
            for (Thread thread : mTcpInfoThreads) {
                thread.interrupt();
            }
        }

        downloadThread = null;
        uploadThread = null;
        latencyThread = null;

        // Set again after the teardown; it was already -1 from the guarded block.
        mNextStep = -1;

        // pIntent reaches getLastData so the failure events can read their extras.
        getLastData(mCurrentStep, pIntent, pEvent);

        populateLastResultAndSaveDataUsage();

        sendMessage(80004, 37210);

        sendMessage(80004, 30500);

        if (!EngineSingleton.getInstance().getDontSendResult()) {
            queueingSaveResult();
        }

        // Hands over to nextScenarioTimer on this thread.
        nextScenarioTimer();

    }


    /**
     * Queues each "test_event_service" intent on the one-thread executor, so events are handled
     * one at a time in arrival order; a pause inside one handler delays every event queued behind
     * it.
     */
    private void messengerControle(Intent intent) {
        // Once onDestroy has begun, events are dropped before reaching the executor.
        if (destroying) {
            return;
        }

        try {
            mDecodeThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    Intent intentTmp = intent;

                    // Only intents with the "test_event_service" action and EVENT 100000 are
                    // handled; anything else is ignored.
                    if (intentTmp.getAction().equals("test_event_service")) {
                        int event = intentTmp.getIntExtra("EVENT", 0);
                        if (event == 100000) {

                            int subEvent = intentTmp.getIntExtra("SUB_EVENT", 0);

                            // interruption requests
                            switch (subEvent) {
                                // Interrupt requests set a cancel code before stopping: 26000 and
                                // 26020 use 11, which getLastData maps to a part status of 1006
                                // and populateLastResult to a result status of 1004. They act only
                                // while a scenario runs, then fall through to the second switch,
                                // where no case matches.
                                case 26000:
                                case 26020:
                                    if (TestService.getNextStep(TestService.this) != -1) {
                                        EngineSingleton.getInstance().getTest().setInterruptEvent(subEvent);
                                        EngineSingleton.getInstance().setCanceled(11);
                                        TestService.callInterruptCurrentScenario(TestService.this, null, subEvent);
                                    }
                                    break;
                                // 26005, 26025 and 26026 use code 10, which gives 1002 for both
                                // the part and the result.
                                case 26005:
                                case 26025:
                                case 26026:
                                    if (TestService.getNextStep(TestService.this) != -1) {
                                        EngineSingleton.getInstance().getTest().setInterruptEvent(subEvent);
                                        EngineSingleton.getInstance().setCanceled(10);
                                        TestService.callInterruptCurrentScenario(TestService.this, null, subEvent);
                                    }
                                    break;
                                // This group uses code 12: the part ends as 1007 and the result as
                                // 1004.
                                case 27100:
                                case 27200:
                                case 27210:
                                case 27300:
                                case 27310:
                                case 27400:
                                case 27410:
                                case 27420:
                                case 27430:
                                case 27440:
                                case 27450:
                                case 27460:
                                case 27500:
                                case 27600:
                                case 27700:
                                    if (TestService.getNextStep(TestService.this) != -1) {
                                        EngineSingleton.getInstance().getTest().setInterruptEvent(subEvent);
                                        EngineSingleton.getInstance().setCanceled(12);
                                        TestService.callInterruptCurrentScenario(TestService.this, null, subEvent);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // A 30500 cancel that arrives while the run stands on a protected
                            // final step resets the code to 15 and is dropped, so the step can
                            // finish; with no scenario running it is also dropped. Otherwise it
                            // reaches the 30500 case below.
                            if (subEvent == 30500) {
                                if (TestService.getNextStep(TestService.this) != -1 && (TestService.getCurrentStep(TestService.this) == 20000
                                        || TestService.getCurrentStep(TestService.this) == 37100
                                        || TestService.getCurrentStep(TestService.this) == 37000
                                        || (TestService.getCurrentScenario(TestService.this) != null && TestService.getCurrentScenario(TestService.this).getType() == 5 && TestService.getCurrentStep(TestService.this) == 35600)
                                        || (TestService.getCurrentScenario(TestService.this) != null && TestService.getCurrentScenario(TestService.this).getType() == 5 && TestService.getCurrentStep(TestService.this) == 35500)
                                        || (TestService.getCurrentScenario(TestService.this) != null && TestService.getCurrentScenario(TestService.this).getType() == 1 && TestService.getCurrentStep(TestService.this) == 32500)
                                        || (TestService.getCurrentScenario(TestService.this) != null && TestService.getCurrentScenario(TestService.this).getType() == 1 && TestService.getCurrentStep(TestService.this) == 32400)
                                        || (TestService.getCurrentScenario(TestService.this) != null && TestService.getCurrentScenario(TestService.this).getType() == 2 && TestService.getCurrentStep(TestService.this) == 33500)
                                        || (TestService.getCurrentScenario(TestService.this) != null && TestService.getCurrentScenario(TestService.this).getType() == 2 && TestService.getCurrentStep(TestService.this) == 33400)
                                        || (TestService.getCurrentScenario(TestService.this) != null && TestService.getCurrentScenario(TestService.this).getType() == 3 && TestService.getCurrentStep(TestService.this) == 34500)
                                        || (TestService.getCurrentScenario(TestService.this) != null && TestService.getCurrentScenario(TestService.this).getType() == 3 && TestService.getCurrentStep(TestService.this) == 34400)
                                        || (TestService.getCurrentScenario(TestService.this) != null && TestService.getCurrentScenario(TestService.this).getType() == 8 && TestService.getCurrentStep(TestService.this) == 32500)
                                        || (TestService.getCurrentScenario(TestService.this) != null && TestService.getCurrentScenario(TestService.this).getType() == 8 && TestService.getCurrentStep(TestService.this) == 32400)
                                        || (TestService.getCurrentScenario(TestService.this) != null && TestService.getCurrentScenario(TestService.this).getType() == 9 && TestService.getCurrentStep(TestService.this) == 33500)
                                        || (TestService.getCurrentScenario(TestService.this) != null && TestService.getCurrentScenario(TestService.this).getType() == 9 && TestService.getCurrentStep(TestService.this) == 33400)
                                        || (TestService.getCurrentScenario(TestService.this) != null && TestService.getCurrentScenario(TestService.this).getType() == 4 && TestService.getCurrentStep(TestService.this) == 34500)
                                        || (TestService.getCurrentScenario(TestService.this) != null && TestService.getCurrentScenario(TestService.this).getType() == 4 && TestService.getCurrentStep(TestService.this) == 34400)
                                        || (TestService.getCurrentScenario(TestService.this) != null && TestService.getCurrentScenario(TestService.this).getType() == 6 && TestService.getCurrentStep(TestService.this) == 36600)
                                        || (TestService.getCurrentScenario(TestService.this) != null && TestService.getCurrentScenario(TestService.this).getType() == 6 && TestService.getCurrentStep(TestService.this) == 36500)
                                        || (TestService.getCurrentScenario(TestService.this) != null && TestService.getCurrentScenario(TestService.this).getType() == 7 && TestService.getCurrentStep(TestService.this) == 36500))) {
                                    EngineSingleton.getInstance().setCanceled(15);
                                    return;
                                }
                                if (TestService.getNextStep(TestService.this) == -1) {
                                    return;
                                }
                            }
                            // Once a stop has set a code other than 15, these end and error events
                            // are dropped, so a part is not reported again after the stop.
                            if (EngineSingleton.getInstance().getCanceled() != 15 && (subEvent == 35500 || subEvent == 35440 || subEvent == 36440 || subEvent == 32400 || subEvent == 33400 || subEvent == 34400)) {
                                return;

                            }
                            String response;
                            JaldeniaTestBitrateSamplePrivate result;
                            Gson gson;
                            Intent intent1;
                            CustomTimer timer;
                            long delay;
                            switch (subEvent) {
                                // 26800 drops the config request references without flagging them,
                                // then stops the scenario.
                                case 26800:
                                    TestService.clearGetServerFactory(TestService.this);
                                    TestService.clearBrowseConfigFactory(TestService.this);
                                    TestService.clearGetStreamingConfigFactory(TestService.this);
                                    TestService.callInterruptCurrentScenario(TestService.this, null, 26800);
                                    return;
                                // The wait is on the Runnable's own monitor and acts as a 500 ms
                                // pause before the armed step runs.
                                case 30000:
                                    synchronized (this) {
                                        try {
                                            wait(500L);
                                        } catch (InterruptedException e) {
                                        }
                                        TestService.callNextStep(TestService.this);
                                        Thread.currentThread().getStackTrace()[2].getLineNumber();
                                    }
                                    return;
                                // These ISP API and cancel events all stop the scenario under
                                // event 30500, so the result records 30500 rather than the code
                                // that arrived.
                                case 30500:
                                case 30720:
                                case 30730:
                                case 30770:
                                case 30780:
                                    TestService.callInterruptCurrentScenario(TestService.this, null, 30500);
                                    return;
                                case 30600:
                                    Thread.currentThread().getStackTrace()[2].getLineNumber();
                                    return;
                                // Copies the ISP start reply onto the test; this handler does not
                                // advance the step.
                                case 30710:
                                    EngineSingleton.getInstance().getTest().getIspApi().setApiStartResp(EngineSingleton.getInstance().getIspApiUrlRespStart());
                                    Thread.currentThread().getStackTrace()[2].getLineNumber();
                                    return;
                                case 30760:
                                    EngineSingleton.getInstance().getTest().getIspApi().setApiEndResp(EngineSingleton.getInstance().getIspApiUrlRespEnd());
                                    Thread.currentThread().getStackTrace()[2].getLineNumber();
                                    return;
                                case 30810:
                                    Thread.currentThread().getStackTrace()[2].getLineNumber();
                                    return;
                                // Metadata failures stop the scenario with the received intent
                                // attached.
                                case 30820:
                                    TestService.callInterruptCurrentScenario(TestService.this, intentTmp, 30820);
                                    return;
                                case 30860:
                                    Thread.currentThread().getStackTrace()[2].getLineNumber();
                                    return;
                                case 30870:
                                    TestService.callInterruptCurrentScenario(TestService.this, intentTmp, 30870);
                                    return;
                                // Server config reply: announces 31140 when no pool was found;
                                // otherwise fills the auto settings from the reply, records pool
                                // and servers, and announces the updated config.
                                case 31110:
                                    Objects.toString(TestService.getServerFactory(TestService.this));
                                    TestService.clearGetServerFactory(TestService.this);
                                    // A reply after the run has ended is ignored.
                                    if (TestService.getCurrentScenario(TestService.this) == null) {
                                        return;
                                    }

                                    // No pool: 31140 is announced and nothing from the reply is
                                    // applied.
                                    if (EngineSingleton.getInstance().getGetServer().getStatus().equals("NO_POOL_FOUND")) {

                                        Intent intent9 = new Intent("controller_event_service");
                                        intent9.putExtra("EVENT", 80004);
                                        intent9.putExtra("SUB_EVENT", 31140);
                                        LocalBroadcastManager.getInstance(TestService.getContext2(TestService.this)).sendBroadcast(intent9);
                                        return;
                                    }
                                    // server-provided speed settings replace the values left on auto
                                    if (TestService.getCurrentScenario(TestService.this).getSpeed().getDownload().isThreadsAuto()) {

                                        TestService.getCurrentScenario(TestService.this).getSpeed().getDownload().setThreads(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getDownload().getThreads());
                                        EngineSingleton.getInstance().getTest().getConfig().getSpeed().getDownload().setThreads(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getDownload().getThreads());
                                    }
                                    // A nonzero max receive buffer replaces the per-scenario
                                    // limit, whether or not other values are on auto.
                                    if (EngineSingleton.getInstance().getGetServer().getSpeedConfig().getDownload().getMaxReceiveBuffer() != 0) {
                                        TestService.setTestSpeedDownloadMaxReceiveBuffer(TestService.this, EngineSingleton.getInstance().getGetServer().getSpeedConfig().getDownload().getMaxReceiveBuffer());
                                    }
                                    // Each auto value is written to both the scenario copy and the
                                    // test config, so the running scenario and the saved config
                                    // agree.
                                    if (TestService.getCurrentScenario(TestService.this).getSpeed().getDownload().isDurationAuto()) {
                                        // Durations from 1000 to 4294967295 are taken as sent;
                                        // anything else falls back to 5000, so a reply of 800 runs
                                        // for 5000.
                                        if (EngineSingleton.getInstance().getGetServer().getSpeedConfig().getDownload().getDuration() <= 4294967295L && EngineSingleton.getInstance().getGetServer().getSpeedConfig().getDownload().getDuration() >= 1000L) {
                                            TestService.getCurrentScenario(TestService.this).getSpeed().getDownload().setDuration(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getDownload().getDuration());
                                            EngineSingleton.getInstance().getTest().getConfig().getSpeed().getDownload().setDuration(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getDownload().getDuration());
                                        } else {
                                            TestService.getCurrentScenario(TestService.this).getSpeed().getDownload().setDuration(5000L);// default value
                                            EngineSingleton.getInstance().getTest().getConfig().getSpeed().getDownload().setDuration(5000L);
                                        }
                                    }

                                    if (TestService.getCurrentScenario(TestService.this).getSpeed().getDownload().isSlowStartPeriodAuto()) {
                                        // Cache durations from 0 to 65535 become the slow start
                                        // period; outside that range download falls back to 0 and
                                        // upload to 1500.
                                        if (EngineSingleton.getInstance().getGetServer().getSpeedConfig().getDownload().getCacheDuration() <= 65535L && EngineSingleton.getInstance().getGetServer().getSpeedConfig().getDownload().getCacheDuration() >= 0L) {
                                            TestService.getCurrentScenario(TestService.this).getSpeed().getDownload().setSlowStartPeriod(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getDownload().getCacheDuration());
                                            EngineSingleton.getInstance().getTest().getConfig().getSpeed().getDownload().setSlowStartPeriod(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getDownload().getCacheDuration());
                                        } else {
                                            TestService.getCurrentScenario(TestService.this).getSpeed().getDownload().setSlowStartPeriod(0L);// default value
                                            EngineSingleton.getInstance().getTest().getConfig().getSpeed().getDownload().setSlowStartPeriod(0L);
                                        }
                                    }

                                    if (TestService.getCurrentScenario(TestService.this).getSpeed().getUpload().isThreadsAuto()) {

                                        TestService.getCurrentScenario(TestService.this).getSpeed().getUpload().setThreads(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getUpload().getThreads());
                                        EngineSingleton.getInstance().getTest().getConfig().getSpeed().getUpload().setThreads(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getUpload().getThreads());
                                    }

                                    // A nonzero max send buffer replaces the write buffer limit
                                    // that the file upload task receives.
                                    if (EngineSingleton.getInstance().getGetServer().getSpeedConfig().getUpload().getMaxSendBuffer() != 0) {
                                        TestService.setTestSpeedUploadWriteSocketBufferSizeLimit(TestService.this, EngineSingleton.getInstance().getGetServer().getSpeedConfig().getUpload().getMaxSendBuffer());
                                    }
                                    if (TestService.getCurrentScenario(TestService.this).getSpeed().getUpload().isDurationAuto()) {

                                        if (EngineSingleton.getInstance().getGetServer().getSpeedConfig().getUpload().getDuration() <= 4294967295L && EngineSingleton.getInstance().getGetServer().getSpeedConfig().getUpload().getDuration() >= 1000L) {
                                            TestService.getCurrentScenario(TestService.this).getSpeed().getUpload().setDuration(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getUpload().getDuration());
                                            EngineSingleton.getInstance().getTest().getConfig().getSpeed().getUpload().setDuration(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getUpload().getDuration());
                                        } else {
                                            TestService.getCurrentScenario(TestService.this).getSpeed().getUpload().setDuration(5000L);// default value
                                            EngineSingleton.getInstance().getTest().getConfig().getSpeed().getUpload().setDuration(5000L);
                                        }
                                    }

                                    if (TestService.getCurrentScenario(TestService.this).getSpeed().getUpload().isSlowStartPeriodAuto()) {
                                        if (EngineSingleton.getInstance().getGetServer().getSpeedConfig().getUpload().getCacheDuration() <= 65535L && EngineSingleton.getInstance().getGetServer().getSpeedConfig().getUpload().getCacheDuration() >= 0L) {
                                            TestService.getCurrentScenario(TestService.this).getSpeed().getUpload().setSlowStartPeriod(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getUpload().getCacheDuration());
                                            EngineSingleton.getInstance().getTest().getConfig().getSpeed().getUpload().setSlowStartPeriod(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getUpload().getCacheDuration());
                                        } else {
                                            TestService.getCurrentScenario(TestService.this).getSpeed().getUpload().setSlowStartPeriod(1500L);// default value
                                            EngineSingleton.getInstance().getTest().getConfig().getSpeed().getUpload().setSlowStartPeriod(1500L);
                                        }
                                    }

                                    // A nonzero max block size replaces the upload block size
                                    // limit.
                                    if (EngineSingleton.getInstance().getGetServer().getSpeedConfig().getUpload().getMaxBlockSize() != 0) {
                                        TestService.setTestSpeedUploadBlockSizeLimit(TestService.this, EngineSingleton.getInstance().getGetServer().getSpeedConfig().getUpload().getMaxBlockSize());
                                    }

                                    // Latency samples, interval and protocol follow the same auto
                                    // rule, the protocol text being mapped to its type.
                                    if (TestService.getCurrentScenario(TestService.this).getSpeed().getLatency().isSamplesAuto()) {
                                        EngineSingleton.getInstance().getTest().getConfig().getSpeed().getLatency().setSamples(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getLatency().getSamples());
                                        TestService.getCurrentScenario(TestService.this).getSpeed().getLatency().setSamples(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getLatency().getSamples());
                                    }

                                    if (TestService.getCurrentScenario(TestService.this).getSpeed().getLatency().isSamplesIntervalAuto()) {
                                        EngineSingleton.getInstance().getTest().getConfig().getSpeed().getLatency().setSamplesInterval(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getLatency().getInterval());
                                        TestService.getCurrentScenario(TestService.this).getSpeed().getLatency().setSamplesInterval(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getLatency().getInterval());
                                    }

                                    if (TestService.getCurrentScenario(TestService.this).getSpeed().getLatency().isProtocolAuto()) {
                                        EngineSingleton.getInstance().getTest().getConfig().getSpeed().getLatency().setProtocol(JaldeniaLatencyProtocolTypeMother.getTypeOfString(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getLatency().getProtocol()));
                                        TestService.getCurrentScenario(TestService.this).getSpeed().getLatency().setProtocol(JaldeniaLatencyProtocolTypeMother.getTypeOfString(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getLatency().getProtocol()));
                                    }

                                    // File size and type for the file variants are copied without
                                    // range checks.
                                    if (TestService.getCurrentScenario(TestService.this).getSpeed().getDownload().isFileSizeAuto()) {
                                        TestService.getCurrentScenario(TestService.this).getSpeed().getDownload().setFileSize(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getDownload().getFileSize());
                                        EngineSingleton.getInstance().getTest().getConfig().getSpeed().getDownload().setFileSize(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getDownload().getFileSize());
                                    }
                                    if (TestService.getCurrentScenario(TestService.this).getSpeed().getDownload().isFileTypeAuto()) {
                                        TestService.getCurrentScenario(TestService.this).getSpeed().getDownload().setFileType(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getDownload().getFileType());
                                        EngineSingleton.getInstance().getTest().getConfig().getSpeed().getDownload().setFileType(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getDownload().getFileType());
                                    }

                                    if (TestService.getCurrentScenario(TestService.this).getSpeed().getUpload().isFileSizeAuto()) {
                                        TestService.getCurrentScenario(TestService.this).getSpeed().getUpload().setFileSize(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getUpload().getFileSize());
                                        EngineSingleton.getInstance().getTest().getConfig().getSpeed().getUpload().setFileSize(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getUpload().getFileSize());
                                    }
                                    if (TestService.getCurrentScenario(TestService.this).getSpeed().getUpload().isFileTypeAuto()) {
                                        TestService.getCurrentScenario(TestService.this).getSpeed().getUpload().setFileType(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getUpload().getFileType());
                                        EngineSingleton.getInstance().getTest().getConfig().getSpeed().getUpload().setFileType(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getUpload().getFileType());
                                    }
                                    // protocol taken from the scheme of the first server's URL
                                    if (TestService.getCurrentScenario(TestService.this).getSpeed().isProtocolAuto()) {
                                        TestService.this.logDebug("0.DownloadURL=" + EngineSingleton.getInstance().getGetServer().getServerList().get(0).getDownloadURL());
                                        TestService.this.logDebug("0.UploadURL=" + EngineSingleton.getInstance().getGetServer().getServerList().get(0).getUploadURL());
                                        TestService.this.logDebug("0.LatencyURL=" + EngineSingleton.getInstance().getGetServer().getServerList().get(0).getLatencyURL());
                                        // The first non-null of the first server's download,
                                        // upload and latency URLs supplies the scheme; a parse
                                        // failure leaves the protocol unchanged.
                                        if (EngineSingleton.getInstance().getGetServer().getServerList().get(0).getDownloadURL() != null) {
                                            try {
                                                Uri tmpUrl = Uri.parse(EngineSingleton.getInstance().getGetServer().getServerList().get(0).getDownloadURL());
                                                TestService.getCurrentScenario(TestService.this).getSpeed().setProtocol(Constants.JaldeniaProtocolTypeFromScheme(tmpUrl.getScheme()));
                                                EngineSingleton.getInstance().getTest().getConfig().getSpeed().setProtocol(Constants.JaldeniaProtocolTypeFromScheme(tmpUrl.getScheme()));
                                            } catch (Exception e) {
                                            }
                                        } else if (EngineSingleton.getInstance().getGetServer().getServerList().get(0).getUploadURL() != null) {
                                            try {
                                                Uri tmpUrl = Uri.parse(EngineSingleton.getInstance().getGetServer().getServerList().get(0).getUploadURL());
                                                TestService.getCurrentScenario(TestService.this).getSpeed().setProtocol(Constants.JaldeniaProtocolTypeFromScheme(tmpUrl.getScheme()));
                                                EngineSingleton.getInstance().getTest().getConfig().getSpeed().setProtocol(Constants.JaldeniaProtocolTypeFromScheme(tmpUrl.getScheme()));
                                            } catch (Exception e) {
                                            }
                                        } else if (EngineSingleton.getInstance().getGetServer().getServerList().get(0).getLatencyURL() != null) {
                                            try {
                                                Uri tmpUrl = Uri.parse(EngineSingleton.getInstance().getGetServer().getServerList().get(0).getLatencyURL());
                                                TestService.getCurrentScenario(TestService.this).getSpeed().setProtocol(Constants.JaldeniaProtocolTypeFromScheme(tmpUrl.getScheme()));
                                                EngineSingleton.getInstance().getTest().getConfig().getSpeed().setProtocol(Constants.JaldeniaProtocolTypeFromScheme(tmpUrl.getScheme()));
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                    // Pool details are copied into a new pool info object; a
                                    // nonzero IPv6 value becomes true.
                                    JaldeniaInfoPoolPrivate nippS = new JaldeniaInfoPoolPrivate();
                                    nippS.setGlobalBandwidth(EngineSingleton.getInstance().getGetServer().getPool().getGlobalBandwidth());
                                    nippS.setHoster(EngineSingleton.getInstance().getGetServer().getPool().getHoster());
                                    nippS.setIpv6(EngineSingleton.getInstance().getGetServer().getPool().getiPv6() != 0);
                                    nippS.setHoster(EngineSingleton.getInstance().getGetServer().getPool().getHoster());
                                    nippS.setLocationAal1(EngineSingleton.getInstance().getGetServer().getPool().getLocationAAL1());
                                    nippS.setLocationAal2(EngineSingleton.getInstance().getGetServer().getPool().getLocationAAL2());
                                    nippS.setLocationAal3(EngineSingleton.getInstance().getGetServer().getPool().getLocationAAL3());
                                    nippS.setLocationCity(EngineSingleton.getInstance().getGetServer().getPool().getLocationCity());
                                    nippS.setLocationCountry(EngineSingleton.getInstance().getGetServer().getPool().getLocationCountryIso3166());
                                    nippS.setLocationLatitude(EngineSingleton.getInstance().getGetServer().getPool().getLocationLat());
                                    nippS.setLocationLongitude(EngineSingleton.getInstance().getGetServer().getPool().getLocationLng());
                                    nippS.setName(EngineSingleton.getInstance().getGetServer().getPool().getName());
                                    nippS.setProvider(EngineSingleton.getInstance().getGetServer().getPool().getOperator());
                                    nippS.setPoolId(EngineSingleton.getInstance().getGetServer().getPool().getId());
                                    nippS.setHosterLogoUrl(EngineSingleton.getInstance().getGetServer().getPool().getLogoURI());
                                    nippS.setHosterUrl(EngineSingleton.getInstance().getGetServer().getPool().getSponsorURL());
                                    nippS.setType(EngineSingleton.getInstance().getGetServer().getPool().getType());
                                    EngineSingleton.getInstance().getTest().getSpeed().setPool(nippS);
                                    // The pool id from the reply is written back to the scenario
                                    // copy.
                                    TestService.getCurrentScenario(TestService.this).getSpeed().setPoolId(nippS.getPoolId());

                                    // Each server becomes a server info entry with TCP port 80
                                    // preset.
                                    if (EngineSingleton.getInstance().getGetServer().getServerList() != null) {
                                        ArrayList<JaldeniaInfoServerPrivate> listTmpIS = new ArrayList<>();
                                        for (ServersModel model : EngineSingleton.getInstance().getGetServer().getServerList()) {
                                            JaldeniaInfoServerPrivate nisp = new JaldeniaInfoServerPrivate();
                                            nisp.setServerId(model.getId());
                                            nisp.setName(model.getName());
                                            nisp.setHostName(model.getHostname());
                                            nisp.setIp(model.getiP());
                                            nisp.setIpVersion(model.getiPVersion());
                                            nisp.setDownloadUrl(model.getDownloadURL());
                                            nisp.setUploadUrl(model.getUploadURL());
                                            nisp.setLatencyUrl(model.getLatencyURL());
                                            nisp.setDownLink(model.getDownLink());
                                            nisp.setUpLink(model.getUpLink());
                                            nisp.setTcpPort(80); // set default port
                                            listTmpIS.add(nisp);

                                        }
                                        EngineSingleton.getInstance().setServersList(listTmpIS);
                                    }
                                    // The updated test config goes out as 150009 with REAL_EVENT
                                    // 31110; a serialising failure sends 20110 instead.
                                    gson = new Gson();
                                    try {
                                        response = gson.toJson(EngineSingleton.getInstance().getTest().getConfig());
                                    } catch (IncompatibleClassChangeError ignored) {
                                        TestService.callSendMessage(TestService.this, 20110, 20110);
                                        return;
                                    }
                                    intent1 = new Intent();
                                    intent1.setAction("controller_event_service");
                                    intent1.putExtra("UPDATED_SCENARIO", response);
                                    intent1.putExtra("EVENT", 80004);
                                    intent1.putExtra("SUB_EVENT", 150009);
                                    intent1.putExtra("REAL_EVENT", 31110);
                                    LocalBroadcastManager.getInstance(TestService.getContext2(TestService.this)).sendBroadcast(intent1);
                                    Thread.currentThread().getStackTrace()[2].getLineNumber();
                                    return;
                                // Server config failure stops the scenario; getLastData applies
                                // the 26700 rule to it.
                                case 31130:
                                    TestService.clearGetServerFactory(TestService.this);
                                    TestService.callInterruptCurrentScenario(TestService.this, null, 31130);
                                    return;
                                // No pool found: the interrupt event is set here and set again to
                                // the same value by interruptCurrentScenario.
                                case 31140:
                                    TestService.clearGetServerFactory(TestService.this);
                                    EngineSingleton.getInstance().getTest().setInterruptEvent(31140);
                                    TestService.callInterruptCurrentScenario(TestService.this, null, 31140);
                                    return;
                                // Download failures drop the thread reference and stop with the
                                // intent attached; for 32440, getLastData then reads the
                                // forced-error extra.
                                case 32040:
                                case 32440:
                                    TestService.clearDownloadThread(TestService.this);
                                    TestService.this.logDebug("subEvent=" + subEvent);
                                    TestService.callInterruptCurrentScenario(TestService.this, intentTmp, subEvent);
                                    return;
                                // Each download sample arrives as JSON and is appended to the
                                // download part.
                                case 32110:
                                    gson = new Gson();
                                    try {
                                        result = gson.fromJson(intentTmp.getStringExtra("DATA"), JaldeniaTestBitrateSamplePrivate.class);
                                    } catch (IncompatibleClassChangeError ignored) {
                                        TestService.callSendMessage(TestService.this, 20110, 20110);
                                        return;
                                    }
                                    EngineSingleton.getInstance().getTest().getSpeed().getDownload().getSamples().add(result);
                                    return;
                                case 32300:
                                    TestService.clearDownloadThread(TestService.this);
                                    TestService.callInterruptCurrentScenario(TestService.this, intentTmp, 32300);
                                    return;
                                // Download end: status 1001, or 1005 when the TIMEOUT extra is
                                // true. The reference is dropped so a stop leaves the finished
                                // thread alone; this case does not advance the step.
                                case 32400:
                                    TestService.clearDownloadThread(TestService.this);
                                    if (!intentTmp.getBooleanExtra("TIMEOUT", false)) {
                                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1001);
                                    } else {
                                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1005);
                                    }
                                    Thread.currentThread().getStackTrace()[2].getLineNumber();
                                    return;
                                case 32410:
                                    Thread.currentThread().getStackTrace()[2].getLineNumber();
                                    return;
                                // 32500 and 33500 pause 500 ms for the full and speed types and
                                // 100 ms otherwise before running the armed step.
                                case 32500:
                                case 33500:
                                    delay = TestService.getCurrentScenario(TestService.this) != null
                                            && (TestService.getCurrentScenario(TestService.this).getType() == 7
                                            || TestService.getCurrentScenario(TestService.this).getType() == 4) ? 500L : 100L;
                                    synchronized (this) {
                                        try {
                                            wait(delay);
                                        } catch (InterruptedException e) {
                                        }
                                        TestService.callNextStep(TestService.this);
                                        Thread.currentThread().getStackTrace()[2].getLineNumber();
                                    }
                                    return;
                                // Upload failures are handled like the download ones; for 33440
                                // getLastData reads the forced-error extra.
                                case 33040:
                                case 33440:
                                    TestService.clearUploadThread(TestService.this);
                                    TestService.callInterruptCurrentScenario(TestService.this, intentTmp, subEvent);
                                    return;
                                // Each upload sample is appended to the upload part.
                                case 33110:
                                    gson = new Gson();
                                    try {
                                        result = gson.fromJson(intentTmp.getStringExtra("DATA"), JaldeniaTestBitrateSamplePrivate.class);
                                    } catch (IncompatibleClassChangeError ignored) {
                                        TestService.callSendMessage(TestService.this, 20110, 20110);
                                        return;
                                    }
                                    EngineSingleton.getInstance().getTest().getSpeed().getUpload().getSamples().add(result);
                                    return;
                                case 33300:
                                    TestService.clearUploadThread(TestService.this);
                                    TestService.callInterruptCurrentScenario(TestService.this, intentTmp, 33300);
                                    return;
                                // Upload end, handled like the download end.
                                case 33400:
                                    TestService.clearUploadThread(TestService.this);
                                    if (!intentTmp.getBooleanExtra("TIMEOUT", false)) {
                                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1001);
                                    } else {
                                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1005);
                                    }
                                    Thread.currentThread().getStackTrace()[2].getLineNumber();
                                    return;
                                case 33410:
                                    Thread.currentThread().getStackTrace()[2].getLineNumber();
                                    return;
                                // Latency failure stops with the received intent attached.
                                case 34300:
                                    TestService.clearLatencyThread(TestService.this);
                                    TestService.callInterruptCurrentScenario(TestService.this, intentTmp, 34300);
                                    return;
                                // Latency end only drops the thread reference.
                                case 34400:
                                    TestService.clearLatencyThread(TestService.this);
                                    Thread.currentThread().getStackTrace()[2].getLineNumber();
                                    return;
                                case 34410:
                                    Thread.currentThread().getStackTrace()[2].getLineNumber();
                                    return;
                                // A second latency failure event, handled the same way as 34300.
                                case 34440:
                                    TestService.clearLatencyThread(TestService.this);
                                    TestService.callInterruptCurrentScenario(TestService.this, intentTmp, 34440);
                                    return;
                                // 34500 pauses 500 ms for the full type only and 100 ms otherwise.
                                case 34500:
                                    delay = TestService.getCurrentScenario(TestService.this) != null
                                            && TestService.getCurrentScenario(TestService.this).getType() == 7 ? 500L : 100L;
                                    synchronized (this) {
                                        try {
                                            wait(delay);
                                        } catch (InterruptedException e) {
                                        }
                                        TestService.callNextStep(TestService.this);
                                        Thread.currentThread().getStackTrace()[2].getLineNumber();
                                    }
                                    return;
                                // Browse config reply: unless it is "DISABLED", auto timeouts and
                                // pacing are filled from it, with 0 replaced by the defaults 30000
                                // for the global timeout, 10000 per URL and 500 idle.
                                case 35010:
                                    TestService.clearBrowseConfigFactory(TestService.this);
                                    if (TestService.getCurrentScenario(TestService.this) != null && EngineSingleton.getInstance().getBrowsingResponse().getStatus() != null && !EngineSingleton.getInstance().getBrowsingResponse().getStatus().equals("DISABLED")) {
                                        if (TestService.getCurrentScenario(TestService.this).getBrowse().isGlobalTimeoutAuto()) {
                                            TestService.getCurrentScenario(TestService.this).getBrowse().setGlobalTimeout(EngineSingleton.getInstance().getBrowsingResponse().getBrowseConfig().getGlobalTimeout());
                                            EngineSingleton.getInstance().getTest().getConfig().getBrowse().setGlobalTimeout(EngineSingleton.getInstance().getBrowsingResponse().getBrowseConfig().getGlobalTimeout());
                                            if (TestService.getCurrentScenario(TestService.this).getBrowse().getGlobalTimeout() == 0L) {
                                                TestService.getCurrentScenario(TestService.this).getBrowse().setGlobalTimeout(30000L);
                                                EngineSingleton.getInstance().getTest().getConfig().getBrowse().setGlobalTimeout(30000L);
                                            }
                                        }
                                        if (TestService.getCurrentScenario(TestService.this).getBrowse().isUrlTimeoutAuto()) {
                                            TestService.getCurrentScenario(TestService.this).getBrowse().setUrlTimeout(EngineSingleton.getInstance().getBrowsingResponse().getBrowseConfig().getPageTimeout());
                                            EngineSingleton.getInstance().getTest().getConfig().getBrowse().setUrlTimeout(EngineSingleton.getInstance().getBrowsingResponse().getBrowseConfig().getPageTimeout());
                                            if (TestService.getCurrentScenario(TestService.this).getBrowse().getUrlTimeout() == 0L) {
                                                TestService.getCurrentScenario(TestService.this).getBrowse().setUrlTimeout(10000L);
                                                EngineSingleton.getInstance().getTest().getConfig().getBrowse().setUrlTimeout(10000L);
                                            }
                                        }
                                        if (TestService.getCurrentScenario(TestService.this).getBrowse().isFcpTimeoutAuto()) {
                                            TestService.getCurrentScenario(TestService.this).getBrowse().setFcpTimeout(EngineSingleton.getInstance().getBrowsingResponse().getBrowseConfig().getFcpTimeout());
                                            EngineSingleton.getInstance().getTest().getConfig().getBrowse().setFcpTimeout(EngineSingleton.getInstance().getBrowsingResponse().getBrowseConfig().getFcpTimeout());
                                        }
                                        if (TestService.getCurrentScenario(TestService.this).getBrowse().isIdleTimeBeforeNextUrlAuto()) {
                                            TestService.getCurrentScenario(TestService.this).getBrowse().setIdleTimeBeforeNextUrl(EngineSingleton.getInstance().getBrowsingResponse().getBrowseConfig().getWaitBetweenTests());
                                            EngineSingleton.getInstance().getTest().getConfig().getBrowse().setIdleTimeBeforeNextUrl(EngineSingleton.getInstance().getBrowsingResponse().getBrowseConfig().getWaitBetweenTests());
                                            if (TestService.getCurrentScenario(TestService.this).getBrowse().getIdleTimeBeforeNextUrl() == 0L) {
                                                TestService.getCurrentScenario(TestService.this).getBrowse().setIdleTimeBeforeNextUrl(500L);
                                                EngineSingleton.getInstance().getTest().getConfig().getBrowse().setIdleTimeBeforeNextUrl(500L);
                                            }
                                        }
                                        if (TestService.getCurrentScenario(TestService.this).getBrowse().isMinTimeBetweenUrlsStartsAuto()) {
                                            TestService.getCurrentScenario(TestService.this).getBrowse().setMinTimeBetweenUrlsStarts(EngineSingleton.getInstance().getBrowsingResponse().getBrowseConfig().getMinTimeBetweenUrlsStarts());
                                            EngineSingleton.getInstance().getTest().getConfig().getBrowse().setMinTimeBetweenUrlsStarts(EngineSingleton.getInstance().getBrowsingResponse().getBrowseConfig().getMinTimeBetweenUrlsStarts());
                                        }
                                        // Auto URLs are rebuilt from the reply together with their
                                        // ids; with three URLs in the reply, both URL lists and
                                        // the id list end with three entries in reply order.
                                        if (TestService.getCurrentScenario(TestService.this).getBrowse().isUrlsAuto()) {
                                            EngineSingleton.getInstance().setuRlId(new ArrayList<>());
                                            TestService.getCurrentScenario(TestService.this).getBrowse().setUrls(new ArrayList<>());
                                            EngineSingleton.getInstance().getTest().getConfig().getBrowse().setUrls(new ArrayList<>());
                                            for (int i = 0; i < EngineSingleton.getInstance().getBrowsingResponse().getBrowseConfig().getuRLs().size(); i++) {
                                                TestService.getCurrentScenario(TestService.this).getBrowse().getUrls().add(EngineSingleton.getInstance().getBrowsingResponse().getBrowseConfig().getuRLs().get(i).getUrl());
                                                EngineSingleton.getInstance().getTest().getConfig().getBrowse().getUrls().add(EngineSingleton.getInstance().getBrowsingResponse().getBrowseConfig().getuRLs().get(i).getUrl());
                                                EngineSingleton.getInstance().getUrlId().add(EngineSingleton.getInstance().getBrowsingResponse().getBrowseConfig().getuRLs().get(i).getId());
                                            }

                                        } else {
                                            // User URLs are copied from the test config into the
                                            // scenario copy with id 0 each, keeping the id list
                                            // aligned with the URLs.
                                            EngineSingleton.getInstance().setuRlId(new ArrayList<>());
                                            TestService.getCurrentScenario(TestService.this).getBrowse().setUrls(new ArrayList<>());
                                            for (int i = 0; i < EngineSingleton.getInstance().getTest().getConfig().getBrowse().getUrls().size(); i++) {
                                                TestService.getCurrentScenario(TestService.this).getBrowse().getUrls().add(EngineSingleton.getInstance().getTest().getConfig().getBrowse().getUrls().get(i));
                                                EngineSingleton.getInstance().getUrlId().add(0);
                                            }
                                        }
                                    }
                                    // The updated test config is announced as 150009 with
                                    // REAL_EVENT 35010.
                                    intent1 = new Intent();
                                    intent1.setAction("controller_event_service");
                                    gson = new Gson();
                                    try {
                                        response = gson.toJson(EngineSingleton.getInstance().getTest().getConfig());
                                    } catch (IncompatibleClassChangeError ignored) {
                                        TestService.callSendMessage(TestService.this, 20110, 20110);
                                        return;
                                    }
                                    intent1.putExtra("UPDATED_SCENARIO", response);
                                    intent1.putExtra("EVENT", 80004);
                                    intent1.putExtra("SUB_EVENT", 150009);
                                    intent1.putExtra("REAL_EVENT", 35010);
                                    LocalBroadcastManager.getInstance(TestService.getContext2(TestService.this)).sendBroadcast(intent1);
                                    Thread.currentThread().getStackTrace()[2].getLineNumber();
                                    return;
                                // Browse config failure stops with event 35030.
                                case 35030:
                                    TestService.clearBrowseConfigFactory(TestService.this);
                                    TestService.callInterruptCurrentScenario(TestService.this, null, 35030);
                                    return;
                                // Browse stopped early: the step is marked 35600 without
                                // advancing, the part is settled as 1005 and 35510 is announced.
                                case 35440:
                                    TestService.setCurrentStep(TestService.this, 35600);
                                    EngineSingleton.getInstance().getTest().getBrowse().setStatus(1005);
                                    EngineSingleton.getInstance().getTest().getBrowse().computeStats();
                                    EngineSingleton.getInstance().getTest().getBrowse().finalCheckForExceptions();
                                    TestService.callSendMessage(TestService.this, 80004, 35510);
                                    return;
                                case 35500:
                                    Thread.currentThread().getStackTrace()[2].getLineNumber();
                                    return;
                                case 35510:
                                    Thread.currentThread().getStackTrace()[2].getLineNumber();
                                    return;
                                // Falls out of the switch to the shared pause and nextStep at the
                                // end.
                                case 35600:
                                    break;
                                // Stream config reply: unless it is "DISABLED", auto stream
                                // settings are filled from it.
                                case 36010:
                                    TestService.clearGetStreamingConfigFactory(TestService.this);
                                    if (EngineSingleton.getInstance().getGetStreamConfig() != null && EngineSingleton.getInstance().getGetStreamConfig().getStatus() != null && !EngineSingleton.getInstance().getGetStreamConfig().getStatus().equals("DISABLED")) {
                                        if (TestService.getCurrentScenario(TestService.this).getStream().isPreloadingTimeoutAuto()) {
                                            TestService.getCurrentScenario(TestService.this).getStream().setPreloadingTimeout(EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getLoadingVideoTimeout());
                                            EngineSingleton.getInstance().getTest().getConfig().getStream().setPreloadingTimeout(EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getLoadingVideoTimeout());
                                        }
                                        if (TestService.getCurrentScenario(TestService.this).getStream().isBufferingTimeoutAuto()) {
                                            TestService.getCurrentScenario(TestService.this).getStream().setBufferingTimeout(EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getBufferingVideoTimeout());
                                            EngineSingleton.getInstance().getTest().getConfig().getStream().setBufferingTimeout(EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getBufferingVideoTimeout());
                                        }
                                        if (TestService.getCurrentScenario(TestService.this).getStream().isDurationLimitAuto()) {
                                            TestService.getCurrentScenario(TestService.this).getStream().setDurationLimit(EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getMaxPlayingDuration());
                                            EngineSingleton.getInstance().getTest().getConfig().getStream().setDurationLimit(EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getMaxPlayingDuration());
                                        }
                                        if (TestService.getCurrentScenario(TestService.this).getStream().isSkipPerformanceLimitAuto()) {
                                            TestService.getCurrentScenario(TestService.this).getStream().setSkipPerformanceLimit(EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getSkipNextVideoPR());
                                            EngineSingleton.getInstance().getTest().getConfig().getStream().setSkipPerformanceLimit(EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getSkipNextVideoPR());
                                        }
                                        // Provider auto takes the value already in the test
                                        // config.
                                        if (TestService.getCurrentScenario(TestService.this).getStream().isProviderAuto()) {
                                            TestService.getCurrentScenario(TestService.this).getStream().setProvider(EngineSingleton.getInstance().getTest().getConfig().getStream().getProvider());
                                        }
                                        // Auto resolutions come from the reply. User resolutions
                                        // are sorted ascending in both lists when skipping by
                                        // performance is in use, so 1080, 360, 720 become 360,
                                        // 720, 1080.
                                        if (TestService.getCurrentScenario(TestService.this).getStream().isResolutionsAuto()) {
                                            TestService.getCurrentScenario(TestService.this).getStream().setResolutions(EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getPlayResolutions());
                                            EngineSingleton.getInstance().getTest().getConfig().getStream().setResolutions(EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getPlayResolutions());
                                        } else if (TestService.getCurrentScenario(TestService.this).getStream().isSkipPerformanceLimitAuto() || TestService.getCurrentScenario(TestService.this).getStream().getSkipPerformanceLimit() > 0.0) {
                                            // user-defined resolutions are played in ascending order
                                            List resolutions = TestService.getCurrentScenario(TestService.this).getStream().getResolutions();
                                            if (resolutions != null && resolutions.size() > 0) {
                                                Collections.sort(resolutions);
                                            }
                                            TestService.getCurrentScenario(TestService.this).getStream().setResolutions(resolutions);
                                            List configResolutions = EngineSingleton.getInstance().getTest().getConfig().getStream().getResolutions();
                                            if (configResolutions != null && configResolutions.size() > 0) {
                                                Collections.sort(configResolutions);
                                            }
                                            EngineSingleton.getInstance().getTest().getConfig().getStream().setResolutions(configResolutions);
                                        }
                                        if (TestService.getCurrentScenario(TestService.this).getStream().isIdleTimeBeforeNextResolutionAuto()) {
                                            TestService.getCurrentScenario(TestService.this).getStream().setIdleTimeBeforeNextResolution(EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getWaitBetweenQualities());
                                            EngineSingleton.getInstance().getTest().getConfig().getStream().setIdleTimeBeforeNextResolution(EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getWaitBetweenQualities());
                                            // An idle time outside 0 to 4294967295 falls back to
                                            // 500.
                                            if (TestService.getCurrentScenario(TestService.this).getStream().getIdleTimeBeforeNextResolution() < 0L || TestService.getCurrentScenario(TestService.this).getStream().getIdleTimeBeforeNextResolution() > 4294967295L) {
                                                TestService.getCurrentScenario(TestService.this).getStream().setIdleTimeBeforeNextResolution(500L);
                                                EngineSingleton.getInstance().getTest().getConfig().getStream().setIdleTimeBeforeNextResolution(500L);
                                            }
                                        }
                                        if (TestService.getCurrentScenario(TestService.this).getStream().isMinTimeBetweenResolutionsStartsAuto()) {
                                            TestService.getCurrentScenario(TestService.this).getStream().setMinTimeBetweenResolutionsStarts(EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getMinTimeBetweenResolutionsStarts());
                                            EngineSingleton.getInstance().getTest().getConfig().getStream().setMinTimeBetweenResolutionsStarts(EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getMinTimeBetweenResolutionsStarts());
                                        }
                                    }
                                    intent1 = new Intent();
                                    gson = new Gson();
                                    try {
                                        // Unlike the other config replies, the scenario copy is
                                        // what gets announced here.
                                        response = gson.toJson(TestService.getCurrentScenario(TestService.this));
                                    } catch (IncompatibleClassChangeError ignored) {
                                        TestService.callSendMessage(TestService.this, 20110, 20110);
                                        return;
                                    }
                                    intent1.setAction("controller_event_service");
                                    intent1.putExtra("UPDATED_SCENARIO", response);
                                    intent1.putExtra("EVENT", 80004);
                                    intent1.putExtra("SUB_EVENT", 150009);
                                    intent1.putExtra("REAL_EVENT", 36010);
                                    LocalBroadcastManager.getInstance(TestService.getContext2(TestService.this)).sendBroadcast(intent1);
                                    Thread.currentThread().getStackTrace()[2].getLineNumber();
                                    return;
                                case 36030:
                                    TestService.clearGetStreamingConfigFactory(TestService.this);
                                    TestService.callInterruptCurrentScenario(TestService.this, null, 36030);
                                    return;
                                // 36110 only drops the manifest request reference.
                                case 36110:
                                    TestService.clearWSStreamingYouTubeManifest(TestService.this);
                                    Thread.currentThread().getStackTrace()[2].getLineNumber();
                                    return;
                                // Fetch error or failure: 36500 is armed through the static
                                // setter, which leaves mCurrentStep as it was; every resolution is
                                // reported as skipped, and a stored timer announces 36500 so the
                                // stop paths can still cancel it.
                                case 36130:
                                case 36140:
                                    TestService.clearWSStreamingYouTubeManifest(TestService.this);
                                    TestService.setNextStep(TestService.this, 36500);
                                    TestService.callGenerateStreamSamplesOnFetchFailOrError(TestService.this);
                                    // report the stream step a little later
                                    timer = new CustomTimer(2000L, 100L, 100L, new CustomTimer.TimerTickListener() {
                                        @Override
                                        public void onTick(long value) {
                                        }

                                        @Override
                                        public void onFinish() {
                                            TestService.callSendMessage(TestService.this, 80004, 36500);
                                            Thread.currentThread().getStackTrace()[2].getLineNumber();
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                    TestService.setDisabledTimer(TestService.this, timer);
                                    TestService.getDisabledTimer(TestService.this).start();
                                    return;
                                // When the streams reply holds a manifest URL, the next step
                                // becomes 36700 instead of the 36300 armed earlier.
                                case 36210:
                                    TestService.clearWSGetStreamsFactory(TestService.this);
                                    if (EngineSingleton.getInstance().getGetStreams() != null && EngineSingleton.getInstance().getGetStreams().getDashManifestUrl() != null) {
                                        TestService.setNextStep(TestService.this, 36700);
                                    }
                                    Thread.currentThread().getStackTrace()[2].getLineNumber();
                                    return;
                                // Streams-list failure stops with event 36230.
                                case 36230:
                                    TestService.clearWSGetStreamsFactory(TestService.this);
                                    TestService.callInterruptCurrentScenario(TestService.this, null, 36230);
                                    return;
                                // Progress snapshots are parsed with a SparseArray adapter; a
                                // parse failure sends 20110 and the previous snapshot is kept.
                                case 36410:
                                case 36420:
                                    try {
                                        Type type1 = new TypeToken<SparseArray<StreamInfo>>() {
                                        }.getType();
                                        Gson gson1 = new GsonBuilder()
                                                .registerTypeAdapter(type1,
                                                        new SparseArrayTypeAdapter<>(StreamInfo.class))
                                                .create();
                                        TestService.setTmpStreamInfo(TestService.this, (SparseArray) gson1.fromJson(intentTmp.getStringExtra("RESULT")
                                                , type1));
                                    } catch (IncompatibleClassChangeError ignored) {
                                        TestService.callSendMessage(TestService.this, 20110, 20110);
                                    }
                                    return;
                                case 36440:
                                    TestService.callInterruptCurrentScenario(TestService.this, intentTmp, 36440);
                                    return;
                                // Playback end: the final snapshot and byte count are stored; a
                                // parse failure sends 20110 and skips the byte count.
                                case 36500:
                                    try {
                                        Type type1 = new TypeToken<SparseArray<StreamInfo>>() {
                                        }.getType();
                                        Gson gson1 = new GsonBuilder()
                                                .registerTypeAdapter(type1,
                                                        new SparseArrayTypeAdapter<>(StreamInfo.class))
                                                .create();
                                        TestService.setTmpStreamInfo(TestService.this, (SparseArray) gson1.fromJson(intentTmp.getStringExtra("RESULT")
                                                , type1));
                                    } catch (IncompatibleClassChangeError ignored) {
                                        TestService.callSendMessage(TestService.this, 20110, 20110);
                                        return;
                                    }
                                    TestService.setTmpStreamTotalByte(TestService.this, intentTmp.getLongExtra("X_bytesTransferred", 0L));
                                    Thread.currentThread().getStackTrace()[2].getLineNumber();
                                    return;
                                case 36510:
                                    Thread.currentThread().getStackTrace()[2].getLineNumber();
                                    return;
                                // 36600 pauses 500 ms for the full type and 100 ms otherwise.
                                case 36600:
                                    delay = TestService.getCurrentScenario(TestService.this) != null
                                            && TestService.getCurrentScenario(TestService.this).getType() == 7 ? 500L : 100L;
                                    synchronized (this) {
                                        try {
                                            wait(delay);
                                        } catch (InterruptedException e) {
                                        }
                                        TestService.callNextStep(TestService.this);
                                        Thread.currentThread().getStackTrace()[2].getLineNumber();
                                    }
                                    return;
                                // Manifest parsing finished: drops the parser reference.
                                case 36710:
                                    TestService.clearWSGetStreamsMpdFactory(TestService.this);
                                    Thread.currentThread().getStackTrace()[2].getLineNumber();
                                    return;
                                // A manifest parse error or failure takes the same skip path as
                                // the fetch errors.
                                case 36730:
                                case 36740:
                                    TestService.clearWSGetStreamsMpdFactory(TestService.this);
                                    TestService.setNextStep(TestService.this, 36500);
                                    TestService.callGenerateStreamSamplesOnFetchFailOrError(TestService.this);
                                    // report the stream step a little later
                                    timer = new CustomTimer(2000L, 100L, 100L, new CustomTimer.TimerTickListener() {
                                        @Override
                                        public void onTick(long value) {
                                        }

                                        @Override
                                        public void onFinish() {
                                            TestService.callSendMessage(TestService.this, 80004, 36500);
                                            Thread.currentThread().getStackTrace()[2].getLineNumber();
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                    TestService.setDisabledTimer(TestService.this, timer);
                                    TestService.getDisabledTimer(TestService.this).start();
                                    return;
                                // Header reply: drops the header request reference.
                                case 36810:
                                    TestService.clearWSStreamingYouTubeHeader(TestService.this);
                                    Thread.currentThread().getStackTrace()[2].getLineNumber();
                                    return;
                                // Header failure stops with the code received.
                                case 36830:
                                    TestService.clearWSStreamingYouTubeHeader(TestService.this);
                                    TestService.callInterruptCurrentScenario(TestService.this, null, subEvent);
                                    return;
                                // Result events need no handling here.
                                case 37000:
                                case 37200:
                                case 37220:
                                    Thread.currentThread().getStackTrace()[2].getLineNumber();
                                    return;
                                // Run-level stops interrupt the scenario and then fall through to
                                // the shared pause and nextStep, which runs whatever step is armed
                                // by then.
                                case 40000:
                                case 40010:
                                case 40020:
                                    TestService.callInterruptCurrentScenario(TestService.this, null, subEvent);
                                    break;
                                // Restart: back to the first scenario with the test index at 1.
                                case 80005:
                                    TestService.resetTest(TestService.this);
                                    EngineSingleton.getInstance().getInfo().setTestCurrentIndex(1);
                                    TestService.callNextScenario(TestService.this);
                                    return;
                                default:
                                    return;
                            }
                            // 35600 and the 400x0 events wait, then move to the next step
                            delay = TestService.getCurrentScenario(TestService.this) != null
                                    && TestService.getCurrentScenario(TestService.this).getType() == 7 ? 500L : 100L;
                            // The pause is a timed wait on the Runnable's monitor, not a lock
                            // shared with other code.
                            synchronized (this) {
                                try {
                                    wait(delay);
                                } catch (InterruptedException e) {
                                }
                                TestService.callNextStep(TestService.this);
                                Thread.currentThread().getStackTrace()[2].getLineNumber();
                            }
                        }
                    }
                }
            });
        } catch (RejectedExecutionException ignored) {
        }
    }


    /**
     * Copies the finished scenario's dates, environment, network, location, parts and interrupt
     * data into the last result, and derives its result status and byte total.
     */
    private void populateLastResult() {
        EngineSingleton.getInstance().setEndTestDate(EngineSingleton.getInstance().getServerDate());
        // Duration is end minus start in the dates' milliseconds: a start of 1000 and an end of
        // 61000 record 60000.
        EngineSingleton.getInstance().setTotalTestDuration(EngineSingleton.getInstance().getEndTestDate().getTime() - EngineSingleton.getInstance().getStartTestDate().getTime());
        // Falls back to the previous location when no current one is held.
        if (EngineSingleton.getInstance().getLocationP() == null) {
            EngineSingleton.getInstance().setLocationEnd(new JaldeniaLocationPrivate(EngineSingleton.getInstance().getOldLocationP()));
        } else {
            EngineSingleton.getInstance().setLocationEnd(new JaldeniaLocationPrivate(EngineSingleton.getInstance().getLocationP()));
        }
        EngineSingleton.getInstance().setNetworkEnd(EngineSingleton.getInstance().getNetwork());

        EngineSingleton.getInstance().getLastResult().setDateStart(EngineSingleton.getInstance().getStartTestDate().getTime());
        EngineSingleton.getInstance().getLastResult().setDateEnd(EngineSingleton.getInstance().getEndTestDate().getTime());
        EngineSingleton.getInstance().getLastResult().setGlobalTimeElapsed(EngineSingleton.getInstance().getTotalTestDuration());


        EngineSingleton.getInstance().getLastResult().setScenarioMetadata(EngineSingleton.getInstance().getMetadata());
        EngineSingleton.getInstance().getLastResult().setApp(new JaldeniaInfoAppPrivate(EngineSingleton.getInstance().getInfo().getApp()));
        EngineSingleton.getInstance().getLastResult().setDevice(EngineSingleton.getInstance().getDevice());
        EngineSingleton.getInstance().getLastResult().getEnvironmentEnd().setBatteryLevel(SystemUtils.getBatteryLevel(getApplicationContext()));
        EngineSingleton.getInstance().getLastResult().getEnvironmentEnd().setBatteryCharging(SystemUtils.isBatteryCharging(getApplicationContext()));

        // Start and end metadata are copied only when configured and received.
        if (EngineSingleton.getInstance().getTest().getConfig().isEnvironmentMetadataStart() && EngineSingleton.getInstance().getEnvironmentMetadataStart() != null) {
            EngineSingleton.getInstance().getLastResult().getEnvironmentStart().setMetadata(EngineSingleton.getInstance().getEnvironmentMetadataStart());
        }

        if (EngineSingleton.getInstance().getTest().getConfig().isEnvironmentMetadataEnd() && EngineSingleton.getInstance().getEnvironmentMetadataEnd() != null) {
            EngineSingleton.getInstance().getLastResult().getEnvironmentEnd().setMetadata(EngineSingleton.getInstance().getEnvironmentMetadataEnd());
        }

        EngineSingleton.getInstance().getLastResult().setLocationStart(new JaldeniaLocationPrivate(EngineSingleton.getInstance().getLocationStart()));

        EngineSingleton.getInstance().getLastResult().setLocationEnd(new JaldeniaLocationPrivate(EngineSingleton.getInstance().getLocationEnd()));
        EngineSingleton.getInstance().getLastResult().setNetworkStart(new JaldeniaNetworkPrivate(EngineSingleton.getInstance().getNetworkStart()));
        EngineSingleton.getInstance().getLastResult().setNetworkEnd(new JaldeniaNetworkPrivate(EngineSingleton.getInstance().getNetworkEnd()));
        EngineSingleton.getInstance().getLastResult().setNetworkBest(new JaldeniaNetworkPrivate(EngineSingleton.getInstance().getNetworkBest()));
        EngineSingleton.getInstance().getLastResult().setConfig(EngineSingleton.getInstance().getTest().getConfig());
        EngineSingleton.getInstance().getLastResult().setInterruptEvent(EngineSingleton.getInstance().getTest().getInterruptEvent());
        EngineSingleton.getInstance().getLastResult().setInterruptStep(EngineSingleton.getInstance().getTest().getInterruptStep());

        // Any interrupt event other than 20000 marks the result as interrupted; nextScenario sets
        // 20000 as the default.
        if (EngineSingleton.getInstance().getTest().getInterruptEvent() != 20000) {
            EngineSingleton.getInstance().getLastResult().setInterrupted(true);
        } else {
            EngineSingleton.getInstance().getLastResult().setInterrupted(false);
        }

        EngineSingleton.getInstance().getLastResult().setSpeed(EngineSingleton.getInstance().getTest().getSpeed());
        EngineSingleton.getInstance().getLastResult().setBrowse(EngineSingleton.getInstance().getTest().getBrowse());
        EngineSingleton.getInstance().getLastResult().setStream(EngineSingleton.getInstance().getTest().getStream());
        EngineSingleton.getInstance().getLastResult().setIspApi(EngineSingleton.getInstance().getTest().getIspApi());

        EngineSingleton.getInstance().getLastResult().setScenarioRunId(EngineSingleton.getInstance().getRunId());

        // Result status from the cancel code: 10 gives 1002; 11, 12 and 16 give 1004; 14 gives
        // 1003; 15 and any other code give 1001.
        if (EngineSingleton.getInstance().getCanceled() == 10) {
            EngineSingleton.getInstance().getLastResult().setGlobalStatus(1002);
        } else if (EngineSingleton.getInstance().getCanceled() == 12
                || EngineSingleton.getInstance().getCanceled() == 11
                || EngineSingleton.getInstance().getCanceled() == 16) {
            EngineSingleton.getInstance().getLastResult().setGlobalStatus(1004);
        } else if (EngineSingleton.getInstance().getCanceled() == 14) {
            EngineSingleton.getInstance().getLastResult().setGlobalStatus(1003);
        } else {
            EngineSingleton.getInstance().getLastResult().setGlobalStatus(1001);
        }

        // A stream scenario stopped with event 36435 is reported as 1003 whatever the code.
        if ((EngineSingleton.getInstance().getTest().getConfig().getType() == 6)
                && EngineSingleton.getInstance().getTest().getInterruptEvent() == 36435) {
            EngineSingleton.getInstance().getLastResult().setGlobalStatus(1003);
        }

        // The byte total sums the parts the type runs: for type 4, 30000 bytes down plus 10000 up
        // records 40000, while type 3 records 0.
        if (EngineSingleton.getInstance().getTest().getConfig().getType() == 1 ||
                EngineSingleton.getInstance().getTest().getConfig().getType() == 8) {
            EngineSingleton.getInstance().getLastResult().setGlobalBytesTransferred(
                    EngineSingleton.getInstance().getTest().getSpeed().getDownload().getBytesTransferred());

        } else if (EngineSingleton.getInstance().getTest().getConfig().getType() == 9 ||
                EngineSingleton.getInstance().getTest().getConfig().getType() == 2) {
            EngineSingleton.getInstance().getLastResult().setGlobalBytesTransferred(
                    EngineSingleton.getInstance().getTest().getSpeed().getUpload().getBytesTransferred());

        } else if (EngineSingleton.getInstance().getTest().getConfig().getType() == 3) {
            EngineSingleton.getInstance().getLastResult().setGlobalBytesTransferred(0L);

        } else if (EngineSingleton.getInstance().getTest().getConfig().getType() == 4) {
            EngineSingleton.getInstance().getLastResult().setGlobalBytesTransferred(
                    EngineSingleton.getInstance().getTest().getSpeed().getUpload().getBytesTransferred() +
                            EngineSingleton.getInstance().getTest().getSpeed().getDownload().getBytesTransferred());

        } else if (EngineSingleton.getInstance().getTest().getConfig().getType() == 5) {
            EngineSingleton.getInstance().getLastResult().setGlobalBytesTransferred(
                    EngineSingleton.getInstance().getTest().getBrowse().getBytesTransferred());
        } else if (EngineSingleton.getInstance().getTest().getConfig().getType() == 6) {
            EngineSingleton.getInstance().getLastResult().setGlobalBytesTransferred(
                    EngineSingleton.getInstance().getTest().getStream().getBytesTransferred());
        } else if (EngineSingleton.getInstance().getTest().getConfig().getType() == 7) {
            EngineSingleton.getInstance().getLastResult().setGlobalBytesTransferred(
                    EngineSingleton.getInstance().getTest().getSpeed().getDownload().getBytesTransferred() +
                            EngineSingleton.getInstance().getTest().getSpeed().getUpload().getBytesTransferred() +
                            EngineSingleton.getInstance().getTest().getStream().getBytesTransferred() +
                            EngineSingleton.getInstance().getTest().getBrowse().getBytesTransferred());
        }
    }


    /**
     * Decides what follows a finished scenario: the same scenario again while repeats remain, the
     * next one once they are used up, or the end of the run.
     */
    private void nextScenarioTimer() {

        // System.gc only requests a collection.
        System.gc();

        if (timeOutLoop != null) {
            timeOutLoop.cancel();
        }

        // Get next scenario
        if (mScenarioList != null && mCurrentScenarioIndex < mScenarioList.size() &&
                ( (mCurrentScenarioIndex == -1)||(mScenarioList.get(mCurrentScenarioIndex)!= null && mScenarioList.get(mCurrentScenarioIndex).getRepeat() <= 0) )
                && mScenarioList.size() > 0) {

                mCurrentScenarioIndex++;
                if (mCurrentScenarioIndex < mScenarioList.size()&&mCurrentScenarioIndex != -1)
                    mScenarioList.get(mCurrentScenarioIndex).setRepeat(mScenarioList.get(mCurrentScenarioIndex).getRepeat() - 1);
        } else {
            if (mScenarioList != null && mCurrentScenarioIndex < mScenarioList.size() &&
                    mScenarioList.get(mCurrentScenarioIndex) != null &&
                    mScenarioList.get(mCurrentScenarioIndex).getRepeat() > 0 &&
                    mScenarioList.size() > 0) {
                mScenarioList.get(mCurrentScenarioIndex).setRepeat(mScenarioList.get(mCurrentScenarioIndex).getRepeat() - 1);
            }
        }

        // A next scenario exists while the index lies inside the list; past the end, the run ends
        // below.
        if (mCurrentScenario != null &&
                mScenarioList != null && mScenarioList.size() > 0 &&
                mCurrentScenarioIndex < mScenarioList.size()) {

            // The wait is the idle time, raised when the minimum gap between starts is not yet
            // reached: idle 2000, minimum 10000 and 7000 ms since the last start give max(2000,
            // 3000) = 3000.
            long delay = mCurrentScenario.getIdleTimeBeforeNextTest();
            if (mCurrentTestConfigStart >= 0 && mCurrentScenario.getMinTimeBetweenTestsStarts() > 0) {
                delay = Math.max(delay, mCurrentScenario.getMinTimeBetweenTestsStarts() - (System.currentTimeMillis() - mCurrentTestConfigStart));
            }
            // A nonzero wait announces 125557 with the next scenario's type, then counts down with
            // a timer.
            if(delay !=0 ) {
                Intent broadCastIntent = new Intent();
                broadCastIntent.setAction("controller_event_service");
                // The index has already advanced, so TYPE is the upcoming scenario's type.
                broadCastIntent.putExtra("TYPE", mScenarioList.get(mCurrentScenarioIndex).getType());
                broadCastIntent.putExtra("EVENT", 80004);
                broadCastIntent.putExtra("SUB_EVENT", 125557);
                broadCastIntent.putExtra("REAL_EVENT", 125557);
                LocalBroadcastManager.getInstance(ctx).sendBroadcast(broadCastIntent);

                // Wait before the next test, reporting the remaining time every second
                timeOutLoop = new CustomTimer(delay, 1000L, 0L, new CustomTimer.TimerTickListener() {
                    @Override
                    public void onFinish() {
                        // When the timer expires the run resumes on its callback thread:
                        // scenarioConfig, then the test index, then nextScenario.
                        TestService.callScenarioConfig(TestService.this);
                        EngineSingleton.getInstance().getInfo().setTestCurrentIndex(EngineSingleton.getInstance().getInfo().getTestCurrentIndex() + 1);
                        TestService.callNextScenario(TestService.this);
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Each tick sends the remaining time as 30210.
                        Intent broadCastIntent = new Intent();
                        broadCastIntent.setAction("controller_event_service");
                        broadCastIntent.putExtra("WAITING_TIMER", millisUntilFinished);
                        broadCastIntent.putExtra("EVENT", 80004);
                        broadCastIntent.putExtra("SUB_EVENT", 30210);
                        broadCastIntent.putExtra("REAL_EVENT", 30210);
                        LocalBroadcastManager.getInstance(TestService.getContext2(TestService.this)).sendBroadcast(broadCastIntent);

                    }

                    @Override
                    public void onCancel() {
                    }
                }) {};
                timeOutLoop.start();
            }

            else {

                // With no wait, 125557 and a 30210 of 0 are sent and the next scenario starts on
                // this thread.
                Intent broadCastIntent = new Intent();
                broadCastIntent.setAction("controller_event_service");
                broadCastIntent.putExtra("TYPE", mScenarioList.get(mCurrentScenarioIndex).getType());
                broadCastIntent.putExtra("EVENT", 80004);
                broadCastIntent.putExtra("SUB_EVENT", 125557);
                broadCastIntent.putExtra("REAL_EVENT", 125557);
                LocalBroadcastManager.getInstance(ctx).sendBroadcast(broadCastIntent);

                Intent broadCastIntentBetween = new Intent();
                broadCastIntentBetween.setAction("controller_event_service");
                broadCastIntentBetween.putExtra("WAITING_TIMER", 0);
                broadCastIntentBetween.putExtra("EVENT", 80004);
                broadCastIntentBetween.putExtra("SUB_EVENT", 30210);
                broadCastIntentBetween.putExtra("REAL_EVENT", 30210);
                LocalBroadcastManager.getInstance(ctx).sendBroadcast(broadCastIntentBetween);

                scenarioConfig();

                EngineSingleton.getInstance().getInfo().setTestCurrentIndex(EngineSingleton.getInstance().getInfo().getTestCurrentIndex() + 1);
                nextScenario();
            }

        } else {
            // End of the run: step state is cleared, the index goes back to 0 for a later restart,
            // and 30300 is announced.
            if (timeOutLoop != null) {
                timeOutLoop.cancel();
            }
            mScenarioList = null;
            mCurrentStep = -1;
            mNextStep = -1;
            mCurrentScenario = null;
            EngineSingleton.getInstance().setTestCount(0);
            mCurrentScenarioIndex = 0;
            actualScenarioType = -42;
            sendMessage(80004, 30300);
        }
    }


    /**
     * Resets the shared engine state for a new scenario, copies the scenario at
     * mCurrentScenarioIndex and runs step 20000 on the calling thread.
     */
    private void nextScenario() {
           if(timeOutLoop!=null) {
                timeOutLoop.cancel();
            }
            //initialize network_general
        EngineSingleton.getInstance().setGetServer(null);
        EngineSingleton.getInstance().setBrowsingResponse(null);
        EngineSingleton.getInstance().setGetStreamConfig(null);

        EngineSingleton.getInstance().setMetadataSC(null);

            EngineSingleton.getInstance().setNetworkBest(null);
            // Buffer limits go back to their defaults before the server config can override them.
            TestSpeedDownloadMaxReceiveBuffer = 65536;
            TestSpeedUploadWriteSocketBufferSizeLimit = 65536;
            TestSpeedUploadBlockSizeLimit = 4096;

            // New result and test objects replace the old ones rather than clearing them, so
            // references to the previous objects keep their values.
            EngineSingleton.getInstance().setLastResult(new JaldeniaTestResultPrivate());
            EngineSingleton.getInstance().setTest(new JaldeniaTestPrivate());


           // initialiser byte transfered per server

        EngineSingleton.getInstance().setBytesTransferredPerServer(new SparseArray<>());
        EngineSingleton.getInstance().setBytesTransferredPerServerUpload(new SparseArray<>());

        EngineSingleton.getInstance().setuRlId(new ArrayList<>());

        EngineSingleton.getInstance().setCancel_start(0);
        // 15 is the untouched code: a stop replaces it, and populateLastResult maps it to 1001.
        EngineSingleton.getInstance().setCanceled(15);
        // 20000 is the not-interrupted default that populateLastResult checks.
        EngineSingleton.getInstance().getTest().setInterruptEvent(20000);

            // Avoir la date avant de commencer le test

            EngineSingleton.getInstance().setStartTestDate(EngineSingleton.getInstance().getServerDate());
            // The best network starts as a copy of the current network.
            EngineSingleton.getInstance().setNetworkStart(new JaldeniaNetworkPrivate(EngineSingleton.getInstance().getNetwork()));
            EngineSingleton.getInstance().setNetworkBest(new JaldeniaNetworkPrivate(EngineSingleton.getInstance().getNetwork()));
            if (EngineSingleton.getInstance().getLocationP() == null) {
                EngineSingleton.getInstance().setLocationStart(new JaldeniaLocationPrivate(EngineSingleton.getInstance().getOldLocationP()));
            } else {
                EngineSingleton.getInstance().setLocationStart(new JaldeniaLocationPrivate(EngineSingleton.getInstance().getLocationP()));
            }


            EngineSingleton.getInstance().getLastResult().getEnvironmentStart().setBatteryLevel(SystemUtils.getBatteryLevel(getApplicationContext()));
            EngineSingleton.getInstance().getLastResult().getEnvironmentStart().setBatteryCharging(SystemUtils.isBatteryCharging(getApplicationContext()));


            // mCurrentScenario is a copy of the list entry, while the test config is set from the
            // entry itself.
            if (mScenarioList != null) {
                mCurrentScenario = new JaldeniaTestConfigPrivate(mScenarioList.get(mCurrentScenarioIndex));
                EngineSingleton.getInstance().setMetadataSC(mCurrentScenario.getMetadata());
                EngineSingleton.getInstance().getTest().setConfig(mScenarioList.get(mCurrentScenarioIndex));
                // actualScenarioType drives the step routing; it keeps -42 when no list is held.
                actualScenarioType = mCurrentScenario.getType();
            }

            // 20000 is the opening step; nextStep arms 30100 from it.
            mNextStep = 20000;
            EngineSingleton.getInstance().setActualTest(EngineSingleton.getInstance().getActualTest() + 1);
            // Start time used for the minimum gap computed in nextScenarioTimer.
            mCurrentTestConfigStart = System.currentTimeMillis();
            nextStep();

        Thread.currentThread().getStackTrace()[2].getLineNumber();
    }



    /*** POPULATE LAST RESULT  */
    private void populateLastResultAndSaveDataUsage() {

        // Fills the result first, so the data-usage save reads the final byte total and network
        // type.
        populateLastResult();

        // Saves the data usage off the main thread: 0 for network type 2001, 1 otherwise
        new Thread(new Runnable() {
            public void run() {

                // Network type 2001 is saved with flag 0 and any other type with 1; this runs on a
                // new thread.
                if (EngineSingleton.getInstance().getLastResult().getNetworkBest().getType() == 2001)
                    DataTable.SaveData(getContext2(TestService.this), EngineSingleton.getInstance().getLastResult().getGlobalBytesTransferred(), 0);
                else
                    DataTable.SaveData(getContext2(TestService.this), EngineSingleton.getInstance().getLastResult().getGlobalBytesTransferred(), 1);
            }
        }).start();
    }



    /**
     * Uses saveTask with the loop flag off, whereas sendSaveResult uses sendTask.
     */
    private void queueingSaveResult() {
        new WSSaveResultFactory(ctx, false, EngineSingleton.getInstance().getLastResult()).saveTask();
    }


    /*** SCENARIO CONFIG**/
    private void scenarioConfig() {

        // Sets the speed watchdog's timeout argument to 40000 once a scenario exists; until then
        // it is 150000.
        if (mCurrentScenario == null) {
            return;
        }


        if (mCurrentScenario != null) {
            timeout = 40000L;
        }

    }


    /**
     * The EVENT extra copies the type for 80000, 80001, 80002 and 80004; any other type broadcasts
     * an intent with no EVENT or SUB_EVENT.
     */
    private void sendMessage(int type, int subT) {

        Intent intent = new Intent();
        intent.setAction("controller_event_service");

        switch (type) {
            case 80000:
                intent.putExtra("EVENT", 80000);
                intent.putExtra("SUB_EVENT", subT);
                break;
            case 80001:
                intent.putExtra("EVENT", 80001);
                intent.putExtra("SUB_EVENT", subT);
                break;
            case 80002:
                intent.putExtra("EVENT", 80002);
                intent.putExtra("SUB_EVENT", subT);
                break;
            case 80004:
                intent.putExtra("EVENT", 80004);
                intent.putExtra("SUB_EVENT", subT);
                break;
            default:
                break;
        }

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }


    /**
     * Skipped for the run-level stop events; see shouldSendSaveResult.
     */
    private void sendSaveResult(boolean forceDisableLoop) {

        if (shouldSendSaveResult()) {
            new WSSaveResultFactory(ctx, forceDisableLoop, EngineSingleton.getInstance().getLastResult()).sendTask();
        }
    }


    /**
     * The step being left becomes mCurrentStep. Because timeOutLoop is cancelled here, a watchdog
     * started before this call does not outlive it.
     */
    private void setNextStep(int step) {
        mCurrentStep = mNextStep;
        mNextStep = step;

        if (timeOutLoop != null) {
            timeOutLoop.cancel();
        }

    }


    /**
     * Results stopped with 40000, 40010 or 40020 are not sent; any other interrupt event is.
     */
    private boolean shouldSendSaveResult() {

        if (EngineSingleton.getInstance().getLastResult().getInterruptEvent() == 40000) {
            return false;
        }

        if (EngineSingleton.getInstance().getLastResult().getInterruptEvent() == 40020) {
            return false;
        }

        if (EngineSingleton.getInstance().getLastResult().getInterruptEvent() == 40010) {
            return false;
        }

        return true;
    }



    /*** START ISP API CALL**/
    private void startIspApi(Boolean first_call) {

        mWSGetIspApi = new WSGetIspApi(ctx, first_call, first_call ? mIspApiModel.getApiStartCall().getUrl() : mIspApiModel.getApiEndCall().getUrl(),
                first_call ? mIspApiModel.getApiStartCall().getMethod() : mIspApiModel.getApiEndCall().getMethod(),
                first_call ? mIspApiModel.getApiStartCall().getPayload() : mIspApiModel.getApiEndCall().getPayload(),
                first_call ? mIspApiModel.getApiStartCall().getHeaders() : mIspApiModel.getApiEndCall().getHeaders(),
                first_call ? mIspApiModel.getApiStartCall().getTimeout() : mIspApiModel.getApiEndCall().getTimeout()
        );

        mWSGetIspApi.sendTask();
    }



    /*** SPEED TEST**/

    private void startSpeedTest(String type) {

        // Requests the server config for the given test type, falling back to the previous
        // location when no current one is held.
        JaldeniaLocationPrivate locationP;
        if (EngineSingleton.getInstance().getLocationP() != null) {
            locationP = EngineSingleton.getInstance().getLocationP();
        } else {
            locationP = EngineSingleton.getInstance().getOldLocationP();
        }

        // Pool id and IP version go out as 0 unless the scenario sets them explicitly.
        long pool_id = 0;
        short pool_ip_version = 0;
        if (!mCurrentScenario.getSpeed().isPoolIdAuto()) {
            pool_id = mCurrentScenario.getSpeed().getPoolId();
        }
        if (!mCurrentScenario.getSpeed().isPoolIpVersionAuto()) {
            pool_ip_version = mCurrentScenario.getSpeed().getPoolIpVersion();
        }
        int protocol = mCurrentScenario.getSpeed().getProtocol();
        long fileSize = 0;
        String fileType = "";
        // File size and type are sent only for the file variants; other types send 0 and an empty
        // string.
        if (type.equals("speedDownloadFile")) {

            fileSize = mCurrentScenario.getSpeed().getDownload().getFileSize();
            fileType = mCurrentScenario.getSpeed().getDownload().getFileType();
        } else if (type.equals("speedUploadFile")) {

            fileSize = mCurrentScenario.getSpeed().getUpload().getFileSize();
            fileType = mCurrentScenario.getSpeed().getUpload().getFileType();
        }

        getServerFactory = new WSGetSpeedConfigFactory(TestService.this, pool_id, pool_ip_version, protocol, fileSize, fileType, type, locationP.getLatitude(), locationP.getLongitude());
        getServerFactory.sendTask();
    }


    /*-------------DOWNLOAD SPEED--------------*/
    private void startSpeedTestDownloadFile() {

        // Starts the file download on its own thread behind a watchdog that stops the scenario
        // with event 20000.
        if (timeOutLoop != null) {
            timeOutLoop.cancel();
        }

        // Without a scenario or a server config the scenario stops at once with event 20000.
        if (mCurrentScenario == null) {
            interruptCurrentScenario(null, 20000);
            return;
        }

        if (EngineSingleton.getInstance().getGetServer() == null) {
            interruptCurrentScenario(null, 20000);
            return;
        }

        // The watchdog span is 37000 plus the download duration: a duration of 10000 gives 47000.
        timeOutLoop = new CustomTimer(37000L + mCurrentScenario.getSpeed().getDownload().getDuration(), timeout, 0L, new CustomTimer.TimerTickListener() {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                TestService.callInterruptCurrentScenario(TestService.this, null, 20000);
            }

            public void onCancel() {

            }
        }) {
        };

        timeOutLoop.start();


        // The task receives the servers list built by the 31110 handler.
        downloadFileTask = new TestSpeedDownloadFileTask(this.ctx, EngineSingleton.getInstance().getServersList(), EngineSingleton.getInstance().getGetServer().getSpeedConfig().getDownload().getMaxReceiveBuffer(), mCurrentScenario.getSpeed().getDownload().getDuration(), mCurrentScenario.getSpeed().getDownload().getSlowStartPeriod(), mCurrentScenario.getSpeed().getDownload().getFileSize());
        downloadThread = new Thread(downloadFileTask);
        downloadThread.start();

    }


    /**
     * Same pattern for the multi-thread download, which also takes the thread count.
     */
    private void startSpeedTestDownload() {

        if (timeOutLoop != null) {
            timeOutLoop.cancel();
        }

        if (mCurrentScenario == null) {
            interruptCurrentScenario(null, 20000);
            return;
        }

        if (EngineSingleton.getInstance().getGetServer() == null) {
            interruptCurrentScenario(null, 20000);
            return;
        }

        // Watchdog span of 37000 plus the duration, as for the file download.
        timeOutLoop = new CustomTimer(37000L + mCurrentScenario.getSpeed().getDownload().getDuration(), timeout, 0L, new CustomTimer.TimerTickListener() {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                TestService.callInterruptCurrentScenario(TestService.this, null, 20000);
            }

            public void onCancel() {

            }
        }) {
        };

        timeOutLoop.start();


        // The receive buffer comes from the server config itself.
        downloadTask = new TestSpeedDownloadTask(this.ctx, EngineSingleton.getInstance().getServersList(), mCurrentScenario.getSpeed().getDownload().getThreads(), EngineSingleton.getInstance().getGetServer().getSpeedConfig().getDownload().getMaxReceiveBuffer(), mCurrentScenario.getSpeed().getDownload().getDuration(), mCurrentScenario.getSpeed().getDownload().getSlowStartPeriod());
        downloadThread = new Thread(downloadTask);
        downloadThread.start();

    }


    /**
     * Upload counterpart of startSpeedTestDownload.
     */
    private void startSpeedTestUpload() {

        if (timeOutLoop != null) {
            timeOutLoop.cancel();
        }

        if (mCurrentScenario == null) {
            interruptCurrentScenario(null, 20000);
            return;
        }

        if (EngineSingleton.getInstance().getGetServer() == null) {
            interruptCurrentScenario(null, 20000);
            return;
        }

        // The upload watchdog adds the slow start period: duration 10000 and slow start 1500 give
        // 48500.
        timeOutLoop = new CustomTimer(37000L + (mCurrentScenario.getSpeed().getUpload().getDuration() + mCurrentScenario.getSpeed().getUpload().getSlowStartPeriod()), timeout, 0L, new CustomTimer.TimerTickListener() {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                TestService.callInterruptCurrentScenario(TestService.this, null, 20000);
            }

            public void onCancel() {

            }
        }) {
        };

        timeOutLoop.start();

        // The send buffer comes from the server config itself.
        uploadTask = new TestSpeedUploadTask(this.ctx, EngineSingleton.getInstance().getServersList(), mCurrentScenario.getSpeed().getUpload().getThreads(), EngineSingleton.getInstance().getGetServer().getSpeedConfig().getUpload().getMaxSendBuffer(), mCurrentScenario.getSpeed().getUpload().getDuration(), mCurrentScenario.getSpeed().getUpload().getSlowStartPeriod());
        uploadThread = new Thread(uploadTask);
        uploadThread.start();

    }



    /*-------------UPLOAD SPEED--------------*/
    private void startSpeedTestUploadFile() {

        // File upload counterpart of startSpeedTestDownloadFile.
        if (timeOutLoop != null) {
            timeOutLoop.cancel();
        }

        if (mCurrentScenario == null) {
            interruptCurrentScenario(null, 20000);
            return;
        }

        if (EngineSingleton.getInstance().getGetServer() == null) {
            interruptCurrentScenario(null, 20000);
            return;
        }

        // Same watchdog span as the multi-thread upload.
        timeOutLoop = new CustomTimer((mCurrentScenario.getSpeed().getUpload().getDuration() + mCurrentScenario.getSpeed().getUpload().getSlowStartPeriod()) + 37000L, timeout, 0L, new CustomTimer.TimerTickListener() {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                TestService.callInterruptCurrentScenario(TestService.this, null, 20000);
            }

            public void onCancel() {

            }
        }) {
        };

        timeOutLoop.start();

        mCurrentScenario.getSpeed().getUpload().getFileSize();

        // Unlike the multi-thread upload, the send buffer passed is the field, so a zero max send
        // buffer from the server leaves 65536.
        uploadFileTask = new TestSpeedUploadFileTask(this.ctx, EngineSingleton.getInstance().getServersList(), TestSpeedUploadWriteSocketBufferSizeLimit, mCurrentScenario.getSpeed().getUpload().getDuration(), mCurrentScenario.getSpeed().getUpload().getSlowStartPeriod(), mCurrentScenario.getSpeed().getUpload().getFileSize(), mCurrentScenario.getSpeed().getUpload().getFileType());
        uploadThread = new Thread(uploadFileTask);
        uploadThread.start();

    }



    /*-------------LATENCY --------------*/
    private void startSpeedTestLatency() {

        // Latency test, started without a watchdog.
        if (timeOutLoop != null) {
            timeOutLoop.cancel();
        }

        if (mCurrentScenario == null) {
            interruptCurrentScenario(null, 20000);
            return;
        }

        if (EngineSingleton.getInstance().getGetServer() == null) {
            interruptCurrentScenario(null, 20000);
            return;
        }

        // The task takes the server list from the reply directly, with samples, interval, timeout,
        // and the reply's threshold and protocol.
        latencyTask = new TestSpeedLatencyTask(this.ctx, EngineSingleton.getInstance().getGetServer().getServerList(), mCurrentScenario.getSpeed().getLatency().getSamples(), mCurrentScenario.getSpeed().getLatency().getSamplesInterval(), mCurrentScenario.getSpeed().getLatency().getSamplesTimeout(), EngineSingleton.getInstance().getGetServer().getSpeedConfig().getLatency().gettASThreshold(), EngineSingleton.getInstance().getGetServer().getSpeedConfig().getLatency().getProtocol());
        latencyThread = new Thread(latencyTask);
        latencyThread.start();


    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_REDELIVER_INTENT asks the system to restart the service with the last intent if it
        // is killed.
        return Service.START_REDELIVER_INTENT;
    }


    /** The service is starting, due to a call to startService()  */
    @Override
    public void onCreate() {
        this.ctx = getApplicationContext();

        // Only "test_event_service" broadcasts reach the receiver.
        IntentFilter intentFilter = new IntentFilter("test_event_service");
        LocalBroadcastManager.getInstance(this).registerReceiver(MessageReceiver, intentFilter);
    }


    @Override
    public IBinder onBind(Intent intent) {

        // Binding starts the run: the scenarios in the intent are parsed and the first one is
        // started on this thread.
        getScenario(intent);
        return mBinder;
    }


    @Override
    public boolean onUnbind(Intent intent) {

        // Returning true asks the system to call onRebind, not onBind, for later binds.
        return true;
    }


    @Override
    public void onDestroy() {

        // Set first so events arriving during the teardown are dropped.
        destroying = true;

        // Unregistering stops new events from arriving.
        disconnectReceiver();

        if (timeOutLoop != null) {
            timeOutLoop.cancel();
        }
        if (mDisabledTimer != null) {
            mDisabledTimer.cancel();
        }

        // shutdown lets the tasks already queued run but rejects new ones.
        mDecodeThreadPool.shutdown();

        // Threads are interrupted here without the cancel flags the stop paths set.
        if (downloadThread != null) {
            downloadThread.interrupt();
        }
        if (uploadThread != null) {
            uploadThread.interrupt();
        }
        if (latencyThread != null) {
            latencyThread.interrupt();
        }

        super.onDestroy();
    }


    /**
     * Class used for the client Binder.
     */
    public class LocalBinder extends Binder {
        /**
         * Binder clients reach the service instance through this method.
         */
        public TestService getService() {
            // Return this instance so clients can call public methods
            return TestService.this;
        }
    }
}
