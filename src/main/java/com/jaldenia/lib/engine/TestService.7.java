package com.jaldenia.lib.engine;
import android.content.Intent;
import android.bridge.StackTraceUtil;
import android.bridge.StringUtil;
import android.net.Uri;
import android.util.SparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * This service runs the engine's test state machine. It decodes the "test_event_service" intents
 * and drives the current scenario through its steps.
 */
public class TestService extends EngineService {

    /**
     * Every intent is processed on this pool. The field is final, so every task goes to the same
     * pool.
     */
    private final ThreadPoolExecutor mDecodeThreadPool;
    /**
     * Checked only when a new intent is submitted, not inside tasks that are already running.
     */
    private Boolean destroying;

    /**
     * Each incoming intent is handed to mDecodeThreadPool and handled off the caller's thread.
     * Intents are dropped only when destroying is already set at submit time. A task that was
     * queued before that flag was set still runs.
     */
    private void messengerControle(Intent intent) {
        if (destroying) {
            return;
        }

        try {
            // If the pool rejects the task, for example after it has been shut down, the catch
            // below drops the intent without any report.
            mDecodeThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    Intent intentTmp = intent;

                    // Intents with any other action do nothing.
                    if (intentTmp.getAction().equals("test_event_service")) {
                        int event = intentTmp.getIntExtra("EVENT", 0);
                        // Only EVENT 100000 is handled. A missing EVENT reads as 0 and is ignored.
                        if (event == 100000) {

                            // A missing SUB_EVENT reads as 0. It matches no case, so both switches
                            // reach their defaults and the handler returns.
                            int subEvent = intentTmp.getIntExtra("SUB_EVENT", 0);

                            // interruption requests
                            switch (subEvent) {
                                // Interruption requests act only while a next step is pending
                                // (getNextStep != -1). Within a group, the three calls run in a
                                // fixed order: the interrupt event is stored on the test, then the
                                // group's cancel code (11, 10 or 12) is set, then the scenario is
                                // interrupted. None of these codes appear in the second switch, so
                                // after this break they reach its default and return.
                                case 26000:
                                case 26020:
                                    if (TestService.getNextStep(TestService.this) != -1) {
                                        EngineSingleton.getInstance().getTest().setInterruptEvent(subEvent);
                                        EngineSingleton.getInstance().setCanceled(11);
                                        TestService.interruptCurrentScenario(TestService.this, null, subEvent);
                                    }
                                    break;
                                case 26005:
                                case 26025:
                                case 26026:
                                    if (TestService.getNextStep(TestService.this) != -1) {
                                        EngineSingleton.getInstance().getTest().setInterruptEvent(subEvent);
                                        EngineSingleton.getInstance().setCanceled(10);
                                        TestService.interruptCurrentScenario(TestService.this, null, subEvent);
                                    }
                                    break;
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
                                        TestService.interruptCurrentScenario(TestService.this, null, subEvent);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // A 30500 that arrives while a next step is pending and the current
                            // step is in this list is not acted on at once. It only sets the
                            // cancel code to 15 and returns. Some steps count only for certain
                            // scenario types, and a null scenario matches only 20000, 37100 or
                            // 37000. If no next step is pending, 30500 is dropped. In every other
                            // case it falls through to the switch below, which interrupts the
                            // scenario.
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
                            // These end-of-phase sub-events are acted on only while the cancel
                            // code is 15. With any other code they are dropped here, so their
                            // cases in the switch below never run. The 30500 branch above is what
                            // sets the code to 15.
                            if (EngineSingleton.getInstance().getCanceled() != 15 && (subEvent == 35500 || subEvent == 35440 || subEvent == 36440 || subEvent == 32400 || subEvent == 33400 || subEvent == 34400)) {
                                return;

                            }
                            // These locals are shared across the cases below, and each case
                            // assigns the ones it uses before reading them.
                            String response;
                            JaldeniaTestBitrateSamplePrivate result;
                            Gson gson;
                            Intent intent1;
                            CustomTimer timer;
                            long delay;
                            switch (subEvent) {
                                // All three config factories are cleared before the interrupt,
                                // whichever one is active.
                                case 26800:
                                    TestService.clearGetServerFactory(TestService.this);
                                    TestService.clearBrowsingConfigFactory(TestService.this);
                                    TestService.clearStreamingConfigFactory(TestService.this);
                                    TestService.interruptCurrentScenario(TestService.this, null, 26800);
                                    return;
                                case 30000:
                                    // The lock taken here is the anonymous Runnable, not the
                                    // service, because "this" inside the Runnable means the
                                    // Runnable. Each intent gets a new Runnable, so this block
                                    // does not serialize tasks against each other. It only holds
                                    // the monitor that wait() requires, which makes wait(500L) a
                                    // timed pause of up to 500 ms before the next step is called.
                                    // An interrupt cuts the pause short and the next step is still
                                    // called.
                                    synchronized (this) {
                                        try {
                                            wait(500L);
                                        } catch (InterruptedException e) {
                                        }
                                        TestService.callNextStep(TestService.this);
                                        Thread.currentThread().getStackTrace()[2].getLineNumber();
                                    }
                                    return;
                                // All five codes interrupt the scenario with 30500 as the reason,
                                // whichever of them arrived.
                                case 30500:
                                case 30720:
                                case 30730:
                                case 30770:
                                case 30780:
                                    TestService.interruptCurrentScenario(TestService.this, null, 30500);
                                    return;
                                case 30600:
                                    StackTraceUtil.getStackTrace(TestService.this)[2].getLineNumber();
                                    return;
                                case 30710:
                                    // Copies the ISP API start response held by the engine
                                    // singleton onto the current test.
                                    EngineSingleton.getInstance().getTest().getIspApi().setApiStartResp(EngineSingleton.getInstance().getIspApiUrlRespStart());
                                    StackTraceUtil.getStackTrace(TestService.this)[2].getLineNumber();
                                    return;
                                case 30760:
                                    // Copies the ISP API end response held by the engine singleton
                                    // onto the current test.
                                    EngineSingleton.getInstance().getTest().getIspApi().setApiEndResp(EngineSingleton.getInstance().getIspApiUrlRespEnd());
                                    StackTraceUtil.getStackTrace(TestService.this)[2].getLineNumber();
                                    return;
                                case 30810:
                                    StackTraceUtil.getStackTrace(TestService.this)[2].getLineNumber();
                                    return;
                                case 30820:
                                    // The intent is passed on so that interruptCurrentScenario can
                                    // read its extras.
                                    TestService.interruptCurrentScenario(TestService.this, intentTmp, 30820);
                                    return;
                                case 30860:
                                    StackTraceUtil.getStackTrace(TestService.this)[2].getLineNumber();
                                    return;
                                case 30870:
                                    TestService.interruptCurrentScenario(TestService.this, intentTmp, 30870);
                                    return;
                                case 31110:
                                    Objects.toString(TestService.getWSGetSpeedConfigFactory(TestService.this));
                                    TestService.clearGetServerFactory(TestService.this);
                                    // The server factory is cleared first, so it is released even
                                    // when there is no scenario to update.
                                    if (TestService.getCurrentScenario(TestService.this) == null) {
                                        return;
                                    }

                                    // When no pool is found, the controller is told with
                                    // 80004/31140, and none of the server settings below are
                                    // applied or broadcast.
                                    if (EngineSingleton.getInstance().getGetServer().getStatus().equals("NO_POOL_FOUND")) {

                                        Intent intent9 = new Intent("controller_event_service");
                                        intent9.putExtra("EVENT", 80004);
                                        intent9.putExtra("SUB_EVENT", 31140);
                                        LocalBroadcastManager.getInstance(TestService.getContext(TestService.this)).sendBroadcast(intent9);
                                        return;
                                    }
                                    // server-provided speed settings replace the values left on auto
                                    if (TestService.getCurrentScenario(TestService.this).getSpeed().getDownload().isThreadsAuto()) {

                                        // From here on, every auto setting is written both to the
                                        // current scenario and to the test config, so the two stay
                                        // equal. A field whose auto flag is false keeps its user
                                        // value in both.
                                        TestService.getCurrentScenario(TestService.this).getSpeed().getDownload().setThreads(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getDownload().getThreads());
                                        EngineSingleton.getInstance().getTest().getConfig().getSpeed().getDownload().setThreads(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getDownload().getThreads());
                                    }
                                    // A value of 0 from the server leaves the current
                                    // receive-buffer limit as it is. The limit is not tied to the
                                    // download auto flags.
                                    if (EngineSingleton.getInstance().getGetServer().getSpeedConfig().getDownload().getMaxReceiveBuffer() != 0) {
                                        TestService.setTestSpeedDownloadMaxReceiveBuffer(TestService.this, EngineSingleton.getInstance().getGetServer().getSpeedConfig().getDownload().getMaxReceiveBuffer());
                                    }
                                    if (TestService.getCurrentScenario(TestService.this).getSpeed().getDownload().isDurationAuto()) {
                                        // The server duration is used only when it lies in [1000,
                                        // 4294967295], where the upper bound is the largest
                                        // unsigned 32-bit value. Anything else falls back to 5000.
                                        // For example, 800 becomes 5000 and 8000 stays 8000.
                                        if (EngineSingleton.getInstance().getGetServer().getSpeedConfig().getDownload().getDuration() <= 4294967295L && EngineSingleton.getInstance().getGetServer().getSpeedConfig().getDownload().getDuration() >= 1000L) {
                                            TestService.getCurrentScenario(TestService.this).getSpeed().getDownload().setDuration(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getDownload().getDuration());
                                            EngineSingleton.getInstance().getTest().getConfig().getSpeed().getDownload().setDuration(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getDownload().getDuration());
                                        } else {
                                            TestService.getCurrentScenario(TestService.this).getSpeed().getDownload().setDuration(5000L);// default value
                                            EngineSingleton.getInstance().getTest().getConfig().getSpeed().getDownload().setDuration(5000L);
                                        }
                                    }

                                    if (TestService.getCurrentScenario(TestService.this).getSpeed().getDownload().isSlowStartPeriodAuto()) {
                                        // The cache duration becomes the slow-start period only
                                        // when it lies in [0, 65535]. For download, anything
                                        // outside that range gives 0.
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

                                    // A value of 0 from the server leaves the current send-buffer
                                    // limit as it is.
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
                                        // Same range check as for download, but the upload
                                        // fallback is 1500, not 0.
                                        if (EngineSingleton.getInstance().getGetServer().getSpeedConfig().getUpload().getCacheDuration() <= 65535L && EngineSingleton.getInstance().getGetServer().getSpeedConfig().getUpload().getCacheDuration() >= 0L) {
                                            TestService.getCurrentScenario(TestService.this).getSpeed().getUpload().setSlowStartPeriod(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getUpload().getCacheDuration());
                                            EngineSingleton.getInstance().getTest().getConfig().getSpeed().getUpload().setSlowStartPeriod(EngineSingleton.getInstance().getGetServer().getSpeedConfig().getUpload().getCacheDuration());
                                        } else {
                                            TestService.getCurrentScenario(TestService.this).getSpeed().getUpload().setSlowStartPeriod(1500L);// default value
                                            EngineSingleton.getInstance().getTest().getConfig().getSpeed().getUpload().setSlowStartPeriod(1500L);
                                        }
                                    }

                                    // A value of 0 from the server leaves the current upload
                                    // block-size limit as it is.
                                    if (EngineSingleton.getInstance().getGetServer().getSpeedConfig().getUpload().getMaxBlockSize() != 0) {
                                        TestService.setTestSpeedUploadBlockSizeLimit(TestService.this, EngineSingleton.getInstance().getGetServer().getSpeedConfig().getUpload().getMaxBlockSize());
                                    }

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
                                        // Only the first server in the list sets the protocol. Its
                                        // download URL is preferred, then its upload URL, then its
                                        // latency URL, and only the scheme is used.
                                        TestService.this.logDebug("0.DownloadURL=" + EngineSingleton.getInstance().getGetServer().getServerList().get(0).getDownloadURL());
                                        TestService.this.logDebug("0.UploadURL=" + EngineSingleton.getInstance().getGetServer().getServerList().get(0).getUploadURL());
                                        TestService.this.logDebug("0.LatencyURL=" + EngineSingleton.getInstance().getGetServer().getServerList().get(0).getLatencyURL());
                                        if (EngineSingleton.getInstance().getGetServer().getServerList().get(0).getDownloadURL() != null) {
                                            // A parse or mapping failure is swallowed, and the
                                            // protocol keeps its previous value.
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
                                    // Pool details are copied into the speed result. The pool id
                                    // is also stored on the scenario's speed settings so the two
                                    // refer to the same pool. An iPv6 value other than 0 counts as
                                    // true.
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
                                    TestService.getCurrentScenario(TestService.this).getSpeed().setPoolId(nippS.getPoolId());

                                    // The engine's server list is replaced as a whole, in the same
                                    // order as the getServer response. Earlier entries do not
                                    // survive.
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
                                    // The test config, now holding the server values, is
                                    // serialized for the controller. If this throws
                                    // IncompatibleClassChangeError, 20110/20110 is sent instead,
                                    // and the broadcast below is skipped.
                                    gson = new Gson();
                                    try {
                                        response = gson.toJson(EngineSingleton.getInstance().getTest().getConfig());
                                    } catch (IncompatibleClassChangeError ignored) {
                                        TestService.callSendMessage(TestService.this, 20110, 20110);
                                        return;
                                    }
                                    // REAL_EVENT carries 31110 so the receiver of the shared
                                    // 80004/150009 event can tell which config update this is.
                                    intent1 = new Intent();
                                    intent1.setAction("controller_event_service");
                                    intent1.putExtra("UPDATED_SCENARIO", response);
                                    intent1.putExtra("EVENT", 80004);
                                    intent1.putExtra("SUB_EVENT", 150009);
                                    intent1.putExtra("REAL_EVENT", 31110);
                                    LocalBroadcastManager.getInstance(TestService.getContext(TestService.this)).sendBroadcast(intent1);
                                    StackTraceUtil.getStackTrace(TestService.this)[2].getLineNumber();
                                    return;
                                case 31130:
                                    TestService.clearGetServerFactory(TestService.this);
                                    TestService.interruptCurrentScenario(TestService.this, null, 31130);
                                    return;
                                case 31140:
                                    TestService.clearGetServerFactory(TestService.this);
                                    // Unlike 31130, this branch stores the interrupt event on the
                                    // test before interrupting.
                                    EngineSingleton.getInstance().getTest().setInterruptEvent(31140);
                                    TestService.interruptCurrentScenario(TestService.this, null, 31140);
                                    return;
                                // The download thread is cleared before the interrupt, and the
                                // original sub-event is passed on with the intent.
                                case 32040:
                                case 32440:
                                    TestService.clearDownloadThread(TestService.this);
                                    TestService.this.logDebug(StringUtil.concat("subEvent=", subEvent));
                                    TestService.interruptCurrentScenario(TestService.this, intentTmp, subEvent);
                                    return;
                                case 32110:
                                    gson = new Gson();
                                    try {
                                        // Each bitrate sample arrives as JSON in DATA and is
                                        // appended in arrival order. A missing DATA makes Gson
                                        // return null, and that null is appended.
                                        result = gson.fromJson(intentTmp.getStringExtra("DATA"), JaldeniaTestBitrateSamplePrivate.class);
                                    } catch (IncompatibleClassChangeError ignored) {
                                        TestService.callSendMessage(TestService.this, 20110, 20110);
                                        return;
                                    }
                                    // If Gson throws, the sample is not added and 20110/20110 is
                                    // reported instead.
                                    EngineSingleton.getInstance().getTest().getSpeed().getDownload().getSamples().add(result);
                                    return;
                                case 32300:
                                    TestService.clearDownloadThread(TestService.this);
                                    TestService.interruptCurrentScenario(TestService.this, intentTmp, 32300);
                                    return;
                                case 32400:
                                    TestService.clearDownloadThread(TestService.this);
                                    // The status is 1001 when TIMEOUT is false or absent, and 1005
                                    // when TIMEOUT is true. The thread is cleared before the
                                    // status is set.
                                    if (!intentTmp.getBooleanExtra("TIMEOUT", false)) {
                                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1001);
                                    } else {
                                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1005);
                                    }
                                    StackTraceUtil.getStackTrace(TestService.this)[2].getLineNumber();
                                    return;
                                case 32410:
                                    StackTraceUtil.getStackTrace(TestService.this)[2].getLineNumber();
                                    return;
                                case 32500:
                                case 33500:
                                    // The pause is 500 ms for scenario types 7 and 4 and 100 ms
                                    // otherwise. A null scenario gets 100 ms.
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
                                case 33040:
                                case 33440:
                                    TestService.clearUploadThread(TestService.this);
                                    TestService.interruptCurrentScenario(TestService.this, intentTmp, subEvent);
                                    return;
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
                                    TestService.interruptCurrentScenario(TestService.this, intentTmp, 33300);
                                    return;
                                case 33400:
                                    TestService.clearUploadThread(TestService.this);
                                    // Same TIMEOUT rule as for download: absent or false gives
                                    // 1001, and true gives 1005.
                                    if (!intentTmp.getBooleanExtra("TIMEOUT", false)) {
                                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1001);
                                    } else {
                                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1005);
                                    }
                                    StackTraceUtil.getStackTrace(TestService.this)[2].getLineNumber();
                                    return;
                                case 33410:
                                    StackTraceUtil.getStackTrace(TestService.this)[2].getLineNumber();
                                    return;
                                case 34300:
                                    TestService.clearLatencyThread(TestService.this);
                                    TestService.interruptCurrentScenario(TestService.this, intentTmp, 34300);
                                    return;
                                case 34400:
                                    // The latency thread is cleared before anything else is done
                                    // for this event.
                                    TestService.clearLatencyThread(TestService.this);
                                    StackTraceUtil.getStackTrace(TestService.this)[2].getLineNumber();
                                    return;
                                case 34410:
                                    StackTraceUtil.getStackTrace(TestService.this)[2].getLineNumber();
                                    return;
                                case 34440:
                                    TestService.clearLatencyThread(TestService.this);
                                    TestService.interruptCurrentScenario(TestService.this, intentTmp, 34440);
                                    return;
                                case 34500:
                                    // Here only type 7 gets 500 ms. Type 4 waits 100 ms, unlike
                                    // after 32500 and 33500.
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
                                case 35010:
                                    TestService.clearBrowsingConfigFactory(TestService.this);
                                    // Browse settings are applied only with a scenario and a
                                    // non-null status other than "DISABLED". Without that, the
                                    // config is still broadcast, but unchanged.
                                    if (TestService.getCurrentScenario(TestService.this) != null && EngineSingleton.getInstance().getBrowsingResponse().getStatus() != null && !EngineSingleton.getInstance().getBrowsingResponse().getStatus().equals("DISABLED")) {
                                        if (TestService.getCurrentScenario(TestService.this).getBrowse().isGlobalTimeoutAuto()) {
                                            TestService.getCurrentScenario(TestService.this).getBrowse().setGlobalTimeout(EngineSingleton.getInstance().getBrowsingResponse().getBrowseConfig().getGlobalTimeout());
                                            EngineSingleton.getInstance().getTest().getConfig().getBrowse().setGlobalTimeout(EngineSingleton.getInstance().getBrowsingResponse().getBrowseConfig().getGlobalTimeout());
                                            // When the server sends 0, the global timeout falls
                                            // back to 30000.
                                            if (TestService.getCurrentScenario(TestService.this).getBrowse().getGlobalTimeout() == 0L) {
                                                TestService.getCurrentScenario(TestService.this).getBrowse().setGlobalTimeout(30000L);
                                                EngineSingleton.getInstance().getTest().getConfig().getBrowse().setGlobalTimeout(30000L);
                                            }
                                        }
                                        if (TestService.getCurrentScenario(TestService.this).getBrowse().isUrlTimeoutAuto()) {
                                            TestService.getCurrentScenario(TestService.this).getBrowse().setUrlTimeout(EngineSingleton.getInstance().getBrowsingResponse().getBrowseConfig().getPageTimeout());
                                            EngineSingleton.getInstance().getTest().getConfig().getBrowse().setUrlTimeout(EngineSingleton.getInstance().getBrowsingResponse().getBrowseConfig().getPageTimeout());
                                            // When the server sends 0, the URL timeout falls back
                                            // to 10000.
                                            if (TestService.getCurrentScenario(TestService.this).getBrowse().getUrlTimeout() == 0L) {
                                                TestService.getCurrentScenario(TestService.this).getBrowse().setUrlTimeout(10000L);
                                                EngineSingleton.getInstance().getTest().getConfig().getBrowse().setUrlTimeout(10000L);
                                            }
                                        }
                                        // There is no fallback for 0 here, so a 0 from the server
                                        // is kept.
                                        if (TestService.getCurrentScenario(TestService.this).getBrowse().isFcpTimeoutAuto()) {
                                            TestService.getCurrentScenario(TestService.this).getBrowse().setFcpTimeout(EngineSingleton.getInstance().getBrowsingResponse().getBrowseConfig().getFcpTimeout());
                                            EngineSingleton.getInstance().getTest().getConfig().getBrowse().setFcpTimeout(EngineSingleton.getInstance().getBrowsingResponse().getBrowseConfig().getFcpTimeout());
                                        }
                                        if (TestService.getCurrentScenario(TestService.this).getBrowse().isIdleTimeBeforeNextUrlAuto()) {
                                            TestService.getCurrentScenario(TestService.this).getBrowse().setIdleTimeBeforeNextUrl(EngineSingleton.getInstance().getBrowsingResponse().getBrowseConfig().getWaitBetweenTests());
                                            EngineSingleton.getInstance().getTest().getConfig().getBrowse().setIdleTimeBeforeNextUrl(EngineSingleton.getInstance().getBrowsingResponse().getBrowseConfig().getWaitBetweenTests());
                                            // When the server sends 0, the idle time falls back to
                                            // 500.
                                            if (TestService.getCurrentScenario(TestService.this).getBrowse().getIdleTimeBeforeNextUrl() == 0L) {
                                                TestService.getCurrentScenario(TestService.this).getBrowse().setIdleTimeBeforeNextUrl(500L);
                                                EngineSingleton.getInstance().getTest().getConfig().getBrowse().setIdleTimeBeforeNextUrl(500L);
                                            }
                                        }
                                        // There is no fallback for 0 here either, so a 0 from the
                                        // server is kept.
                                        if (TestService.getCurrentScenario(TestService.this).getBrowse().isMinTimeBetweenUrlsStartsAuto()) {
                                            TestService.getCurrentScenario(TestService.this).getBrowse().setMinTimeBetweenUrlsStarts(EngineSingleton.getInstance().getBrowsingResponse().getBrowseConfig().getMinTimeBetweenUrlsStarts());
                                            EngineSingleton.getInstance().getTest().getConfig().getBrowse().setMinTimeBetweenUrlsStarts(EngineSingleton.getInstance().getBrowsingResponse().getBrowseConfig().getMinTimeBetweenUrlsStarts());
                                        }
                                        // The URL list and the id list are filled from the same
                                        // server entries in the same index order. Entry i of
                                        // getUrlId() therefore belongs to entry i of the URLs, and
                                        // both start out empty, so nothing is left over from an
                                        // earlier run.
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
                                            // When the URLs are not auto, the URL ids are rebuilt
                                            // with a 0 for each entry. There is one entry per URL
                                            // in the test config, so the id list keeps the same
                                            // length as that URL list.
                                            EngineSingleton.getInstance().setuRlId(new ArrayList<>());
                                            TestService.getCurrentScenario(TestService.this).getBrowse().setUrls(new ArrayList<>());
                                            for (int i = 0; i < EngineSingleton.getInstance().getTest().getConfig().getBrowse().getUrls().size(); i++) {
                                                TestService.getCurrentScenario(TestService.this).getBrowse().getUrls().add(EngineSingleton.getInstance().getBrowsingResponse().getBrowseConfig().getuRLs().get(i).getUrl());
                                                EngineSingleton.getInstance().getUrlId().add(0);
                                            }
                                        }
                                    }
                                    intent1 = new Intent();
                                    intent1.setAction("controller_event_service");
                                    gson = new Gson();
                                    try {
                                        // As with 31110, the test config is what gets serialized.
                                        // The broadcast is tagged with REAL_EVENT 35010.
                                        response = gson.toJson(EngineSingleton.getInstance().getTest().getConfig());
                                    } catch (IncompatibleClassChangeError ignored) {
                                        TestService.callSendMessage(TestService.this, 20110, 20110);
                                        return;
                                    }
                                    intent1.putExtra("UPDATED_SCENARIO", response);
                                    intent1.putExtra("EVENT", 80004);
                                    intent1.putExtra("SUB_EVENT", 150009);
                                    intent1.putExtra("REAL_EVENT", 35010);
                                    LocalBroadcastManager.getInstance(TestService.getContext(TestService.this)).sendBroadcast(intent1);
                                    StackTraceUtil.getStackTrace(TestService.this)[2].getLineNumber();
                                    return;
                                case 35030:
                                    TestService.clearBrowsingConfigFactory(TestService.this);
                                    TestService.interruptCurrentScenario(TestService.this, null, 35030);
                                    return;
                                // The current step is forced to 35600 before the stats are
                                // computed. The stats are computed before the final exception
                                // check, and only then is 80004/35510 posted.
                                case 35440:
                                    TestService.setCurrentStep(TestService.this, 35600);
                                    EngineSingleton.getInstance().getTest().getBrowse().setStatus(1005);
                                    EngineSingleton.getInstance().getTest().getBrowse().computeStats();
                                    EngineSingleton.getInstance().getTest().getBrowse().finalCheckForExceptions();
                                    TestService.callSendMessage(TestService.this, 80004, 35510);
                                    return;
                                case 35500:
                                    StackTraceUtil.getStackTrace(TestService.this)[2].getLineNumber();
                                    return;
                                case 35510:
                                    StackTraceUtil.getStackTrace(TestService.this)[2].getLineNumber();
                                    return;
                                // 35600 breaks out of the switch instead of returning, so it
                                // reaches the common pause-and-next-step tail below.
                                case 35600:
                                    break;
                                case 36010:
                                    TestService.clearStreamingConfigFactory(TestService.this);
                                    // The stream config is null-checked here. If it is null, has
                                    // no status, or is "DISABLED", nothing is applied, but the
                                    // scenario is still broadcast.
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
                                        // The provider is copied from the test config, not from
                                        // the server response.
                                        if (TestService.getCurrentScenario(TestService.this).getStream().isProviderAuto()) {
                                            TestService.getCurrentScenario(TestService.this).getStream().setProvider(EngineSingleton.getInstance().getTest().getConfig().getStream().getProvider());
                                        }
                                        // Resolutions are sorted only when they are not auto and
                                        // the skip-performance limit is either auto or above 0.0.
                                        // The sort is in place and uses natural order, so the
                                        // elements must be Comparable. For example, [1080, 360,
                                        // 720] becomes [360, 720, 1080]. The scenario list and the
                                        // test config list are sorted separately, and a null or
                                        // empty list is set back unchanged.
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
                                            // An idle time outside [0, 4294967295] becomes 500.
                                            // For example, -1 gives 500.
                                            if (TestService.getCurrentScenario(TestService.this).getStream().getIdleTimeBeforeNextResolution() < 0L || TestService.getCurrentScenario(TestService.this).getStream().getIdleTimeBeforeNextResolution() > 4294967295L) {
                                                TestService.getCurrentScenario(TestService.this).getStream().setIdleTimeBeforeNextResolution(500L);
                                                EngineSingleton.getInstance().getTest().getConfig().getStream().setIdleTimeBeforeNextResolution(500L);
                                            }
                                        }
                                        // There is no range check here, so the server value is
                                        // kept as is.
                                        if (TestService.getCurrentScenario(TestService.this).getStream().isMinTimeBetweenResolutionsStartsAuto()) {
                                            TestService.getCurrentScenario(TestService.this).getStream().setMinTimeBetweenResolutionsStarts(EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getMinTimeBetweenResolutionsStarts());
                                            EngineSingleton.getInstance().getTest().getConfig().getStream().setMinTimeBetweenResolutionsStarts(EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getMinTimeBetweenResolutionsStarts());
                                        }
                                    }
                                    intent1 = new Intent();
                                    gson = new Gson();
                                    try {
                                        // Unlike 31110 and 35010, this branch serializes the
                                        // current scenario, not the test config, as
                                        // UPDATED_SCENARIO. If the current scenario is null, Gson
                                        // writes "null", and that is what gets broadcast.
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
                                    LocalBroadcastManager.getInstance(TestService.getContext(TestService.this)).sendBroadcast(intent1);
                                    StackTraceUtil.getStackTrace(TestService.this)[2].getLineNumber();
                                    return;
                                case 36030:
                                    TestService.clearStreamingConfigFactory(TestService.this);
                                    TestService.interruptCurrentScenario(TestService.this, null, 36030);
                                    return;
                                case 36110:
                                    TestService.clearStreamingManifestFactory(TestService.this);
                                    StackTraceUtil.getStackTrace(TestService.this)[2].getLineNumber();
                                    return;
                                case 36130:
                                case 36140:
                                    TestService.clearStreamingManifestFactory(TestService.this);
                                    // The next step is set to 36500 and the fallback samples are
                                    // generated before the timer starts. The 36500 message is sent
                                    // only from onFinish.
                                    TestService.setNextStep(TestService.this, 36500);
                                    TestService.generateStreamSamplesOnFetchFailOrError(TestService.this);
                                    // report the stream step a little later
                                    timer = new CustomTimer(2000L, 100L, 100L, new CustomTimer.TimerTickListener() {
                                        @Override
                                        public void onTick(long value) {
                                        }

                                        @Override
                                        public void onFinish() {
                                            TestService.callSendMessage(TestService.this, 80004, 36500);
                                            StackTraceUtil.getStackTrace(TestService.this)[2].getLineNumber();
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                    // The timer is stored on the service before start() is called,
                                    // so getDisabledTimer returns this same instance.
                                    TestService.setDisabledTimer(TestService.this, timer);
                                    TestService.getDisabledTimer(TestService.this).start();
                                    return;
                                case 36210:
                                    TestService.clearGetStreamsFactory(TestService.this);
                                    // The next step moves to 36700 only when a DASH manifest URL
                                    // came back. Otherwise the next step is left as it was.
                                    if (EngineSingleton.getInstance().getGetStreams() != null && EngineSingleton.getInstance().getGetStreams().getDashManifestUrl() != null) {
                                        TestService.setNextStep(TestService.this, 36700);
                                    }
                                    StackTraceUtil.getStackTrace(TestService.this)[2].getLineNumber();
                                    return;
                                case 36230:
                                    TestService.clearGetStreamsFactory(TestService.this);
                                    TestService.interruptCurrentScenario(TestService.this, null, 36230);
                                    return;
                                case 36410:
                                case 36420:
                                    try {
                                        Type type1 = new TypeToken<SparseArray<StreamInfo>>() {
                                        }.getType();
                                        Gson gson1 = new GsonBuilder()
                                                .registerTypeAdapter(type1,
                                                        new SparseArrayTypeAdapter<>(StreamInfo.class))
                                                .create();
                                        // The adapter registered for this exact SparseArray type
                                        // is what reads the RESULT extra. On
                                        // IncompatibleClassChangeError, stream info is not
                                        // replaced and 20110/20110 is reported.
                                        TestService.setStreamInfo(TestService.this, (SparseArray) gson1.fromJson(intentTmp.getStringExtra("RESULT")
                                                , type1));
                                    } catch (IncompatibleClassChangeError ignored) {
                                        TestService.callSendMessage(TestService.this, 20110, 20110);
                                    }
                                    return;
                                case 36440:
                                    TestService.interruptCurrentScenario(TestService.this, intentTmp, 36440);
                                    return;
                                case 36500:
                                    try {
                                        Type type1 = new TypeToken<SparseArray<StreamInfo>>() {
                                        }.getType();
                                        Gson gson1 = new GsonBuilder()
                                                .registerTypeAdapter(type1,
                                                        new SparseArrayTypeAdapter<>(StreamInfo.class))
                                                .create();
                                        TestService.setStreamInfo(TestService.this, (SparseArray) gson1.fromJson(intentTmp.getStringExtra("RESULT")
                                                , type1));
                                    } catch (IncompatibleClassChangeError ignored) {
                                        TestService.callSendMessage(TestService.this, 20110, 20110);
                                        return;
                                    }
                                    // The total is stored only after the stream info has been
                                    // parsed. A missing X_bytesTransferred extra stores 0.
                                    TestService.setStreamTotalBytes(TestService.this, intentTmp.getLongExtra("X_bytesTransferred", 0L));
                                    StackTraceUtil.getStackTrace(TestService.this)[2].getLineNumber();
                                    return;
                                case 36510:
                                    StackTraceUtil.getStackTrace(TestService.this)[2].getLineNumber();
                                    return;
                                case 36600:
                                    // Only type 7 gets 500 ms, and a null scenario gets 100 ms.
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
                                case 36710:
                                    TestService.clearGetStreamsMpdFactory(TestService.this);
                                    StackTraceUtil.getStackTrace(TestService.this)[2].getLineNumber();
                                    return;
                                case 36730:
                                case 36740:
                                    TestService.clearGetStreamsMpdFactory(TestService.this);
                                    // Same as 36130 and 36140: the next step is set to 36500,
                                    // samples are generated, and the step is reported when the
                                    // timer finishes.
                                    TestService.setNextStep(TestService.this, 36500);
                                    TestService.generateStreamSamplesOnFetchFailOrError(TestService.this);
                                    // report the stream step a little later
                                    timer = new CustomTimer(2000L, 100L, 100L, new CustomTimer.TimerTickListener() {
                                        @Override
                                        public void onTick(long value) {
                                        }

                                        @Override
                                        public void onFinish() {
                                            TestService.callSendMessage(TestService.this, 80004, 36500);
                                            StackTraceUtil.getStackTrace(TestService.this)[2].getLineNumber();
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                    TestService.setDisabledTimer(TestService.this, timer);
                                    TestService.getDisabledTimer(TestService.this).start();
                                    return;
                                case 36810:
                                    TestService.clearStreamingHeaderFactory(TestService.this);
                                    StackTraceUtil.getStackTrace(TestService.this)[2].getLineNumber();
                                    return;
                                case 36830:
                                    TestService.clearStreamingHeaderFactory(TestService.this);
                                    TestService.interruptCurrentScenario(TestService.this, null, subEvent);
                                    return;
                                case 37000:
                                case 37200:
                                case 37220:
                                    StackTraceUtil.getStackTrace(TestService.this)[2].getLineNumber();
                                    return;
                                // These three codes interrupt the scenario and then break rather
                                // than return. The common tail below then also waits and calls the
                                // next step, so both happen, in that order.
                                case 40000:
                                case 40010:
                                case 40020:
                                    TestService.interruptCurrentScenario(TestService.this, null, subEvent);
                                    break;
                                case 80005:
                                    // The test is reset before the current index is set to 1, and
                                    // then the scenario at that index is loaded and started. This
                                    // order makes the restart begin from the first scenario.
                                    TestService.resetTest(TestService.this);
                                    EngineSingleton.getInstance().getInfo().setTestCurrentIndex(1);
                                    TestService.loadCurrentScenario(TestService.this);
                                    TestService.startCurrentScenario(TestService.this);
                                    return;
                                // Sub-events not listed here are ignored.
                                default:
                                    return;
                            }
                            // 35600 and the 400x0 events wait, then move to the next step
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
                        }
                    }
                }
            });
        } catch (RejectedExecutionException ignored) {
        }
    }

}
