package com.jaldenia.lib.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.SparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Test Service responsible of performing the test scenarios.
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

    private int TestSpeedDownloadMaxReceiveBuffer = 1024;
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

    private WSStreamingYouTubeHeader mWSStreamingYouTubeHeader = null;

    private WSStreamingYouTubeManifest mWSStreamingYouTubeManifest = null;

    /** WSGetIspApi factory */
    private WSGetIspApi mWSGetIspApi = null;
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

    /**
     * Class used for the client Binder.
     */
    public class LocalBinder extends Binder {
        public TestService getService() {
            // Return this instance so clients can call public methods
            return TestService.this;
        }
    }

    /**
     * Public static helpers that clear or set fields of the given service. Unlike cancelScenario,
     * they take no lock.
     */
    public static void clearGetServerFactory(TestService service) {
        service.getServerFactory = null;
    }

    public static void clearGetStreamingConfigFactory(TestService service) {
        service.getStreamingConfigFactory = null;
    }

    public static void clearLatencyThread(TestService service) {
        service.latencyThread = null;
    }

    public static void resetCurrentScenarioIndex(TestService service) {
        service.mCurrentScenarioIndex = -1;
    }

    public static void setDisabledTimer(TestService service, CustomTimer mDisabledTimer) {
        service.mDisabledTimer = mDisabledTimer;
    }

    private void sendStreamingMessageToBridgeService(int subEvent, JaldeniaTestStreamSamplePrivate sample, double globalProgress) {
        Intent intent = new Intent("controller_event_service");
        // Uses the same event code 80004 that cancelScenario sends with sendMessage.
        intent.putExtra("EVENT", 80004);
        intent.putExtra("SUB_EVENT", subEvent);
        intent.putExtra("X_globalProgress", globalProgress);
        // The DATA extra is present only when a sample is given, so receivers must handle its
        // absence.
        if (sample != null) {
            intent.putExtra("DATA", new Gson().toJson(sample));
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public static void setNextStep(TestService service, int mNextStep) {
        service.mNextStep = mNextStep;
    }

    public static void clearScenarioList(TestService service) {
        service.mScenarioList = null;
    }

    public static void clearWSGetStreamsFactory(TestService service) {
        service.mWSGetStreamsFactory = null;
    }

    public static void clearWSGetStreamsMpdFactory(TestService service) {
        service.mWSGetStreamsMpdFactory = null;
    }

    public static void clearWSStreamingYouTubeHeader(TestService service) {
        service.mWSStreamingYouTubeHeader = null;
    }

    public static void clearWSStreamingYouTubeManifest(TestService service) {
        service.mWSStreamingYouTubeManifest = null;
    }

    public static void setTmpStreamInfo(TestService service, SparseArray tmpStreamInfo) {
        service.tmpStreamInfo = tmpStreamInfo;
    }

    /**
     * Cancel the current scenario.
     */
    private synchronized void cancelScenario() {
        // Only a cancel state of exactly 15 is moved to 16; any other value is left as it is.
        if(EngineSingleton.getInstance().getCanceled() == 15) {
            EngineSingleton.getInstance().setCanceled(16);
        }
        if(timeOutLoop != null) timeOutLoop.cancel();
        if(mDisabledTimer != null) mDisabledTimer.cancel();

        // Each request factory is flagged as force-canceled before its reference is dropped,
        // because once nulled this service can no longer reach it.
        if(getServerFactory != null) {
            getServerFactory.setForceCanceled(true);
            getServerFactory = null;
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

        // Scenario types 4 and 7 match both this block and the upload block below, so both their
        // download and upload tasks are stopped. mCurrentScenario must be non-null whenever
        // downloadThread or uploadThread is set.
        if(downloadThread != null && (mCurrentScenario.getType() == 1 || mCurrentScenario.getType() == 4 || mCurrentScenario.getType() == 7)){
            if(downloadTask != null) downloadTask.setForceCanceled(true);
            downloadThread.interrupt();
        }

        // Type 8 runs a file download on downloadThread, so the file task gets the cancel flag
        // instead of downloadTask.
        if(downloadThread != null && mCurrentScenario.getType() == 8){
            if(downloadFileTask != null) downloadFileTask.setForceCanceled(true);
            downloadThread.interrupt();
        }

        // Type 9 runs a file upload on uploadThread, so the file task gets the cancel flag instead
        // of uploadTask.
        if(uploadThread != null && mCurrentScenario.getType() == 9) {
            if(uploadFileTask != null) uploadFileTask.setForceCanceled(true);
            uploadThread.interrupt();
        }

        if(uploadThread != null && (mCurrentScenario.getType() == 2 || mCurrentScenario.getType() == 4 || mCurrentScenario.getType() == 7)) {
            if(uploadTask != null) uploadTask.setForceCanceled(true);
            uploadThread.interrupt();
        }

        // The latency task is stopped for any scenario type.
        if(latencyThread != null) {
            if(latencyTask != null) latencyTask.setForceCanceled(true);
            latencyThread.interrupt();
        }

        // Interrupts the threads getTcpInfo may be waiting on; getTcpInfo clears this array after
        // its join loop.
        if(mTcpInfoThreads != null) {
            for (Thread thread : mTcpInfoThreads) {
                thread.interrupt();
            }
        }

        // References are cleared after the interrupts, so the next scenario starts with no
        // leftover threads.
        downloadThread = null;
        uploadThread = null;
        latencyThread = null;

        // The last data is gathered before the result is populated, and the result is populated
        // before it is queued for saving.
        getLastData(mCurrentStep, null, -1);

        populateLastResultAndSaveDataUsage();

        sendMessage(80004, 37210);
        sendMessage(80004, 30500);

        // When the engine is set not to send results, the cancelled scenario is not queued for
        // saving.
        if(!EngineSingleton.getInstance().getDontSendResult()) {
            queueingSaveResult();
        }
        // Scheduling the next scenario comes last, after this scenario's cleanup and messages.
        nextScenarioTimer();
    }

    private void disconnectReceiver() {
        // MessageReceiver is final, so every call refers to the same receiver instance.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(MessageReceiver);
    }

    private void generateStreamSamplesOnFetchFailOrError(){
        logDebug("generateStreamSamplesOnFailOrError " + EngineSingleton.getInstance().getTest().getConfig().getStream().getResolutions().size());
        // The resolution count is read again from the engine singleton on every pass.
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
            // Progress rises evenly per resolution: with 4 resolutions, i = 0 gives 25.0 and i = 3
            // gives 100.0. An empty list sends no samples.
            sample.setProgress((((double) i + 1) / (double) EngineSingleton.getInstance().getTest().getConfig().getStream().getResolutions().size()) * (double) 100.0);

            logDebug("Sending new sample (Skip) " + EngineSingleton.getInstance().getTest().getConfig().getStream().getResolutions().get(i));
            sendStreamingMessageToBridgeService(36420, sample, (((double) i + 1) / (double) EngineSingleton.getInstance().getTest().getConfig().getStream().getResolutions().size()) * (double) 100.0);
            try {
                // Samples are sent 50 ms apart. An interrupt is ignored and the loop goes on with
                // the next resolution.
                Thread.sleep(50);
            } catch (InterruptedException e) {}
        }
    }

    /** Broadcast Receiver */
    private final BroadcastReceiver MessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every received intent is passed, together with this service, to
            // callMessengerControle.
            callMessengerControle(TestService.this, intent);
        }
    };

    /**
     * Type 1 reads the download stats and type 2 the upload stats. Any other type returns at once.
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
            // A single server without tcp info cancels collection for all servers. An empty list
            // passes this check, starts no threads and still reaches computeTcpInfo.
            if(!item.isGetTcpInfo()) return;
        }

        mTcpInfoThreads = new Thread[streamToTest.size()];
        for (int y = 0; y < streamToTest.size(); y++) {
            mTcpInfoThreads[y] = new Thread(new TcpInfoRequest(y, connectionIdStream, type));
        }

        for (Thread mTcpInfoThread : mTcpInfoThreads) {
            // Priority 1 is Thread.MIN_PRIORITY, so the requests run at the lowest thread
            // priority.
            mTcpInfoThread.setPriority(1);
            mTcpInfoThread.start();
        }

        // Blocks the calling thread until every request thread has finished.
        try {
            for (Thread mTcpInfoThread : mTcpInfoThreads) {
                mTcpInfoThread.join();
            }
        } catch (InterruptedException e) {
            mTcpInfoThreads = null;
            return;
        }

        mTcpInfoThreads = null;

        computeTcpInfo(type);
    }

}
