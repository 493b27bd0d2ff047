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

/**
 * Engine service holding the speed-test tasks and threads, the web-service factories and the
 * scenario progress for a test run.
 */
public class TestService extends EngineService {

    private Context ctx;

    private int mDisabledType;

    private TestSpeedDownloadFileTask downloadFileTask = null;
    private TestSpeedUploadFileTask uploadFileTask = null;
    private TestSpeedDownloadTask downloadTask = null;
    private TestSpeedUploadTask uploadTask = null;
    private TestSpeedLatencyTask latencyTask = null;

    private SparseArray<StreamInfo> tmpStreamInfo = null;
    private long tmpStreamTotalByte = 0L;

    private final Lock mutex = new ReentrantLock();

    private final BlockingQueue<Runnable> mDecodeWorkQueue = new LinkedBlockingQueue<>();


    private int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();

    private final int KEEP_ALIVE_TIME;

    private long timeout;

    private final TimeUnit KEEP_ALIVE_TIME_UNIT;

    private final ThreadPoolExecutor mDecodeThreadPool;


    private Thread downloadThread;
    private Thread mTcpInfoThreads[];
    private Thread uploadThread;
    private Thread latencyThread;

    private Boolean destroying;
    
    private int TestSpeedUploadWriteSocketBufferSizeLimit;
    private int TestSpeedDownloadMaxReceiveBuffer;
    private int TestSpeedUploadBlockSizeLimit;

    private WSGetSpeedConfigFactory getServerFactory;
    private WSGetBrowseConfigFactory browseConfigFactory;
    private WSGetStreamsFactory mWSGetStreamsFactory;
    private WSGetStreamsMpdFactory mWSGetStreamsMpdFactory;
    private WSGetStreamConfigFactory getStreamingConfigFactory;
    private WSStreamingYouTubeHeader mWSStreamingYouTubeHeader;
    private WSStreamingYouTubeManifest mWSStreamingYouTubeManifest;
    private WSGetIspApi mWSGetIspApi;

    private IspApiModel mIspApiModel;
    private List<JaldeniaTestConfigPrivate> mScenarioList;
    private int mCurrentStep;
    private int mNextStep;
    private JaldeniaTestConfigPrivate mCurrentScenario;
    private int mCurrentScenarioIndex;
    private int actualScenarioType;
    private CustomTimer timeOutLoop;
    private CustomTimer mDisabledTimer;

    private long mCurrentTestConfigStart;

    private final IBinder mBinder;


    private final BroadcastReceiver MessageReceiver;

    /**
     * These static bridges give other classes access to private state and methods of a given
     * instance.
     */
    public static void callGenerateStreamSamplesOnFetchFailOrError(TestService testService) {
        testService.generateStreamSamplesOnFetchFailOrError();
    }

    public static void callSetNextStep(TestService testService, int nextStep) {
        testService.setNextStep(nextStep);
    }

    public static void callNextStep(TestService testService) {
        testService.nextStep();
    }

    public static void callCancelScenario(TestService testService) {
        testService.cancelScenario();
    }

    public static void callInterruptCurrentScenario(TestService testService, Intent intent, int step) {
        testService.interruptCurrentScenario(intent, step);
    }

    public static void callMessengerControle(TestService testService, Intent intent) {
        testService.messengerControle(intent);
    }

    public static void callNextScenario(TestService testService) {
        testService.nextScenario();
    }

    public static void callScenarioConfig(TestService testService) {
        testService.scenarioConfig();
    }

    public static void callSendMessage(TestService testService, int i, int messageType) {
        testService.sendMessage(i, messageType);
    }

    /**
     * Plain read with no locking; callers see whatever value the service holds at that moment.
     */
    public static int getCurrentScenarioIndex(TestService testService) {
        return testService.mCurrentScenarioIndex;
    }

    public static int getCurrentStep(TestService testService) {
        return testService.mCurrentStep;
    }

    public static Context getContext2(TestService testService) {
        return testService.ctx;
    }

    public static WSGetSpeedConfigFactory getServerFactory(TestService testService) {
        return testService.getServerFactory;
    }

    public static JaldeniaTestConfigPrivate getCurrentScenario(TestService testService) {
        return testService.mCurrentScenario;
    }

    public static void setTmpStreamTotalByte(TestService testService, long tmpStreamTotalByte) {
        testService.tmpStreamTotalByte = tmpStreamTotalByte;
    }

    /**
     * Clearing the reference does not stop or join the thread.
     */
    public static void clearUploadThread(TestService testService) {
        testService.uploadThread = null;
    }

    public static CustomTimer getDisabledTimer(TestService testService) {
        return testService.mDisabledTimer;
    }

    public static int getDisabledType(TestService testService) {
        return testService.mDisabledType;
    }

    /**
     * Derives TCP loss, loaded latency and loaded jitter from each server's reported TCP info for
     * step 1 (download) or step 2 (upload). Any other step returns without changing anything.
     * Results go onto each server's stats and, when every server reported valid data, onto the
     * download or upload totals.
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
        double _segs_in = 0;
        double _total_retrans = 0;
        int _rtt = 0;
        int _rttV = 0;
        int _rtt_Time = 0;

        for (JaldeniaTestServerBitrateStatsPrivate mJaldeniaTestServerBitrateStatsPrivate : statsList){
            logDebug("servertTag: "+mJaldeniaTestServerBitrateStatsPrivate.getTag());
            // A server without TCP info contributes nothing and blocks the global totals.
            if (mJaldeniaTestServerBitrateStatsPrivate.getTcpInfo() != null){
                try {
                    JSONObject jsonTcpInfo = new JSONObject(mJaldeniaTestServerBitrateStatsPrivate.getTcpInfo());
                    logDebug("status: "+jsonTcpInfo.getString("status"));
                    if (jsonTcpInfo.getString("status").equals("OK")){
                        int _rtt_server_Time = 0;
                        int _rtt_server = 0;
                        int _rttV_server = 0;
                        double _segs_in_server = 0;
                        double _total_retrans_server = 0;
                        JSONArray jsonValues = jsonTcpInfo.getJSONArray("values");
                        for (int i = 0; i < jsonValues.length(); i++){
                            JSONObject value =  (JSONObject)jsonValues.get(i);
                            logDebug("value["+i+"]: "+value.toString());

                            int _remotePort = 0;
                            try {
                                // Each field is read as a string and parsed. A failure leaves 0,
                                // which the positive-value checks below treat as absent.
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

                            // Only connections that received more segments than they sent count
                            // toward loss, so mostly-sending connections never dilute it. A field
                            // that is missing or unparsable stays 0 and is skipped by these
                            // checks.
                            if (_segsIn > 0){
                                if (_segsIn > _segsOut){
                                    _segs_in_server+= _segsIn;
                                    _total_retrans_server+= _totalRetrans;
                                    _segs_in+= _segsIn;
                                    _total_retrans+= _totalRetrans;
                                }
                            }

                            // RTT and rttvar are added only for samples with a positive RTT. This
                            // keeps the sample count in step with both sums.
                            if (_valueRtt > 0){
                                _rtt_server+= _valueRtt;
                                _rttV_server+= _valueRttVar;
                                _rtt_server_Time+= 1;
                                _rtt_Time+= 1;
                                _rttV+= _valueRttVar;
                                _rtt+= _valueRtt;
                            }

                            // A min or max of 0 means unset, so the first positive port seeds both
                            // ends. The range lives on the shared speed test and is never reset
                            // here, so it widens across the download and upload calls.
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

                        if (step == 1) {
                            if (_segs_in_server > 0) {
                                // Loss is the retransmission share as a percentage, rounded to two
                                // decimals: 15 retransmissions over 2000 segments in gives
                                // 15/2000*100 = 0.75. Only the download step sets loss.
                                mJaldeniaTestServerBitrateStatsPrivate.setTcpPacketLoss((Math.round(((_total_retrans_server / _segs_in_server) * 100) * 100) / 100.0));
                            }
                            if (_rtt_server > 0) {
                                // Integer division truncates before rounding: samples of 25000 and
                                // 35001 sum to 60001, average 30000, stored as 30.0. The count is
                                // at least 1 whenever the sum is positive, so this never divides
                                // by zero.
                                mJaldeniaTestServerBitrateStatsPrivate.setTcpLoadedLatency((Math.round(_rtt_server / _rtt_server_Time) / 1000.0));
                            }
                            if (_rttV_server > 0) {
                                // Jitter is averaged over the samples that had a positive RTT. The
                                // rttvar of a sample whose RTT is 0 is never added.
                                mJaldeniaTestServerBitrateStatsPrivate.setTcpLoadedJitter((Math.round(_rttV_server / _rtt_server_Time) / 1000.0));
                            }
                            logDebug("[" + step + "] getTcpLoadedLatency: " + mJaldeniaTestServerBitrateStatsPrivate.getTcpLoadedLatency());
                            logDebug("[" + step + "] getTcpLoadedJitter: " + mJaldeniaTestServerBitrateStatsPrivate.getTcpLoadedJitter());
                            logDebug("[" + step + "] getTcpPacketLoss: " + mJaldeniaTestServerBitrateStatsPrivate.getTcpPacketLoss()+"%");
                        }
                        if (step == 2) {
                            // Upload keeps latency and jitter but no loss.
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
                        // A non-OK status, a missing status or bad JSON skips only this server's
                        // per-server values. The flag then blocks the global totals, but servers
                        // already processed keep the values set on them.
                        nullStats = true;
                    }
                } catch (JSONException e) {
                    nullStats = true;
                }
            }else {
                nullStats = true;
            }
        }


        // With an empty server list the flag stays false but every sum is 0. The positive-value
        // guards then leave the global results untouched.
        if (!nullStats){
            if (step == 1){
                JaldeniaTestSpeedDownloadPrivate mJaldeniaTestSpeedDownloadPrivate = EngineSingleton.getInstance().getTest().getSpeed().getDownload();
                if (_segs_in > 0) {
                    // Same formula as the per-server loss, over the retransmissions and segments
                    // of all servers together.
                    mJaldeniaTestSpeedDownloadPrivate.setTcpPacketLoss((Math.round(((_total_retrans / _segs_in) * 100) * 100) / 100.0));
                }
                if (_rtt > 0) {
                    // The global average weights each sample equally, not each server. A server
                    // with more samples pulls it further.
                    mJaldeniaTestSpeedDownloadPrivate.setTcpLoadedLatency((Math.round(_rtt / _rtt_Time) / 1000.0));
                }
                if (_rttV > 0) {
                    mJaldeniaTestSpeedDownloadPrivate.setTcpLoadedJitter((Math.round(_rttV / _rtt_Time) / 1000.0));
                }
                logDebug("[" + step + "] global getTcpLoadedLatency: " + mJaldeniaTestSpeedDownloadPrivate.getTcpLoadedLatency());
                logDebug("[" + step + "] global getTcpLoadedJitter: " + mJaldeniaTestSpeedDownloadPrivate.getTcpLoadedJitter());
                logDebug("[" + step + "] global getTcpPacketLoss: " + mJaldeniaTestSpeedDownloadPrivate.getTcpPacketLoss()+"%");
            }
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

}
