package com.jaldenia.lib.engine;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TestService extends EngineService {

    /** Context used to send local broadcasts */
    private Context ctx;

    /** Storing thread of the download */
    private Thread downloadThread;

    /** Storing thread of the upload */
    private Thread uploadThread;

    /** Storing thread of the latency */
    private Thread latencyThread;

    /** Storing thread of the tcp info */
    private Thread[] mTcpInfoThreads;

    /** Specific download file task */
    private TestSpeedDownloadFileTask downloadFileTask = null;

    /** Specific upload file task */
    private TestSpeedUploadFileTask uploadFileTask = null;

    /** Specific download task */
    private TestSpeedDownloadTask downloadTask = null;

    /** Specific upload task */
    private TestSpeedUploadTask uploadTask = null;

    /** Specific latency task */
    private TestSpeedLatencyTask latencyTask = null;

    /** WS Get Streams Factory*/
    private WSGetStreamsFactory mWSGetStreamsFactory;

    /** WS Get MPD Streams Factory*/
    private WSGetStreamsMpdFactory mWSGetStreamsMpdFactory;

    /** WS Get ISP Api */
    private WSGetIspApi mWSGetIspApi;

    /** WS Get Speed Config Factory*/
    private WSGetSpeedConfigFactory getServerFactory;

    /** WS Get Browse Config Factory*/
    private WSGetBrowseConfigFactory browseConfigFactory;

    /** WS Get Streaming Config Factory*/
    private WSGetStreamConfigFactory getStreamingConfigFactory;

    /** WS Streaming YouTube Page Header*/
    private WSStreamingYouTubeHeader mWSStreamingYouTubeHeader;

    /** WS Streaming YouTube Page Manifest*/
    private WSStreamingYouTubeManifest mWSStreamingYouTubeManifest;

    /** Loop timeout timer */
    private CustomTimer timeOutLoop;


    /**
     * Timer cancelled together with the loop timeout when a scenario is interrupted.
     */
    private CustomTimer mDisabledTimer;

    /** current step that we are running in */
    private int mCurrentStep;

    /** Next step that we launch */
    private int mNextStep;

    /** Lock to separate threads */
    private final Lock mutex = new ReentrantLock();

    /** Configuration of the scenario currently running */
    private JaldeniaTestConfigPrivate mCurrentScenario;

    /**
     * Stops the running scenario unless it is already stopping (mNextStep is -1) or on a step
     * listed below for its type. Steps 20000, 37000 and 37100 are excluded for every type, and the
     * others only for the type paired with them. Type 7 is excluded only on 36500, not on 36600.
     */
    private void interruptCurrentScenario(Intent pIntent, int pEvent) {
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
                // The check and this set happen under the same lock, so a second or concurrent
                // call sees -1 and returns. Everything below therefore runs at most once until
                // mNextStep is set again.
                mNextStep = -1;
            } else return;
        } finally {
            // The lock covers only the check, so the broadcast and teardown below run without
            // holding it.
            mutex.unlock();
        }
        Intent intent = new Intent();
        intent.setAction("controller_event_service");
        intent.putExtra("EVENT", 80004);
        intent.putExtra("SUB_EVENT", 125561);
        intent.putExtra("REAL_EVENT", 125561);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);

        // Records the step and event of the interruption, read after the lock was released.
        EngineSingleton.getInstance().getTest().setInterruptStep(mCurrentStep);
        EngineSingleton.getInstance().getTest().setInterruptEvent(pEvent);

        // Only state 15 moves to 16; any other cancel state is left as it is.
        if (EngineSingleton.getInstance().getCanceled() == 15) {
            EngineSingleton.getInstance().setCanceled(16);
        }

        if(timeOutLoop != null)
            timeOutLoop.cancel();

        if(mDisabledTimer != null)
            mDisabledTimer.cancel();

        // Each factory is force-cancelled and then dropped, so a repeated interruption finds null
        // and skips it.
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


        // Types 1, 4 and 7 run downloadTask on downloadThread, while type 8 runs downloadFileTask
        // on it. The cancel flag is set before the interrupt, so it is already in place when the
        // thread wakes.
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

        // Upload mirrors download: type 9 uses uploadFileTask, while types 2, 4 and 7 use
        // uploadTask.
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

        // Every entry must be non-null, since each one is interrupted without a check. The array
        // itself is kept afterwards, unlike the thread fields below.
        if (mTcpInfoThreads != null) {
            for (Thread thread : mTcpInfoThreads) {
                thread.interrupt();
            }
        }

        // All three thread fields are cleared even when the scenario type did not match and the
        // thread was not interrupted.
        downloadThread = null;
        uploadThread = null;
        latencyThread = null;

        mNextStep = -1;

        // The last data of the interrupted step is gathered before the result is populated from
        // it.
        getLastData(mCurrentStep, pIntent, pEvent);

        populateLastResultAndSaveDataUsage();

        sendMessage(80004, 37210);

        sendMessage(80004, 30500);

        // The result is queued for saving unless sending is turned off, but the next scenario is
        // scheduled either way.
        if (!EngineSingleton.getInstance().getDontSendResult()) {
            queueingSaveResult();
        }

        nextScenarioTimer();

    }
}
