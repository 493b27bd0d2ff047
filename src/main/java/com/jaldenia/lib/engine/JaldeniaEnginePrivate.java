/*
 * Binds the Android service BridgeService, registers an IBridgeActivity callback stub and mirrors
 * the service's state in local model objects. Every stub method posts its work to a single-thread
 * executor, which decodes any JSON payload with Gson (some after jsonIPC), stores it in info,
 * device, location, network, test, lastResult or exports, and usually passes an event code to the
 * listener through dispatchEvent. Most public requests post to the same executor, so requests and
 * callback handling run one at a time in submission order. Events 20100 and 20020 run
 * stopEnginePrivate, and shouldStop and serviceConnecting decide whether a later start rebinds.
 */
package com.jaldenia.lib.engine;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Extends LogClass, whose logDebug traces the network and view-container changes. One instance
 * holds one engine session: the bound service proxy, the listener and all model objects live here,
 * and the static helpers near the end reach these fields through an explicit instance argument.
 */
class JaldeniaEnginePrivate extends LogClass {
    /**
     * Unbounded queue, so execute never rejects a task for lack of room; bursts of service
     * callbacks pile up here and wait for the single worker instead of being dropped.
     */
    private final BlockingQueue<Runnable> mDecodeWorkQueue = new LinkedBlockingQueue<>();
    /**
     * Created in the constructor and also handed out by getDecodeThreadPool, so tasks submitted
     * from other classes share the same ordered queue as the callbacks and requests queued here.
     */
    private final ThreadPoolExecutor mDecodeThreadPool;
    private int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
    /**
     * With a core size of 1 and core timeout left at its default, this ten-second keep-alive does
     * not retire the worker; once started the thread stays.
     */
    private final int KEEP_ALIVE_TIME = 10;
    private final TimeUnit KEEP_ALIVE_TIME_UNIT;
    /**
     * Binder proxy, set in onServiceConnected or through setAidlService; every work method checks
     * it for null, so requests made before the first connection do nothing.
     */
    private IBridgeService aidlService = null;
    /**
     * True while no session should be kept: initially, after stopEnginePrivate, after a failed
     * register and after an unexpected disconnect. startEngineWork rebinds whenever it is true,
     * and onServiceConnected clears it once startService has been attempted.
     */
    private boolean shouldStop;
    /**
     * Set when a bind starts so that overlapping start requests share one pending bind instead of
     * each binding.
     */
    private boolean serviceConnecting;
    /**
     * Built anew by each initService call that actually binds; dispatchEvent and
     * onServiceDisconnected unbind with this same object, so it must stay the one passed to
     * bindService.
     */
    private ServiceConnection connection;
    private String userLogin;
    private String userPwd;
    /**
     * Application context stored by startEnginePrivate; binding, the package lookup, jsonIPC and
     * generateRunId all read it, so it must be set before any of that work runs.
     */
    private Context appContext;
    /**
     * May be null; dispatchEvent and stopEnginePrivate check it before each notification, so
     * events raised with no listener are dropped, though the stop handling for 20100 and 20020
     * still runs.
     */
    private JaldeniaEngineEventListener listenerEvent;
    /**
     * Held only for callers through the getters; stopEnginePrivate clears both, so a container
     * must be set again after each stop.
     */
    private ViewGroup browseViewContainer, streamViewContainer;
    private boolean active;
    /**
     * Last error code. Callbacks set it before dispatching event 20100, so a listener reacting to
     * 20100 can read the cause through getErrorCodePrivate; 20000 is the value restored by
     * startEnginePrivate and stopTestsWork.
     */
    private int errorCode;
    /**
     * info and exports are final and updated in place, so references handed out by their getters
     * stay current; device, location, network, test and lastResult are replaced by whole new
     * objects, so earlier references keep old data.
     */
    private final JaldeniaInfo info;
    private JaldeniaDevice device;
    private JaldeniaLocation location;
    private JaldeniaNetwork network;
    private JaldeniaTest test;
    private JaldeniaTestResult lastResult;
    private final JaldeniaExports exports;
    /**
     * Kept across starts: onServiceConnected overwrites it only with a non-null licence, so a
     * later start with null reuses the previous key.
     */
    private String licenceKey;

    public JaldeniaEnginePrivate() {
        super();
        KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
        // Single worker thread: bridge callbacks and engine calls run one after another
        mDecodeThreadPool = new ThreadPoolExecutor(1, 1, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, mDecodeWorkQueue);
        // Starting in the stopped state sends the first startEngineWork straight to initService.
        shouldStop = true;
        serviceConnecting = false;
        userLogin = "";
        userPwd = "";
        appContext = null;
        listenerEvent = null;
        browseViewContainer = null;
        streamViewContainer = null;
        active = false;
        errorCode = 20000;
        info = new JaldeniaInfo();
        device = new JaldeniaDevice();
        location = new JaldeniaLocation();
        network = new JaldeniaNetwork();
        test = new JaldeniaTest();
        lastResult = new JaldeniaTestResult();
        exports = new JaldeniaExports();
        licenceKey = "";
    }

    /**
     * shouldStop is cleared before the connecting check, so a second start during a pending bind
     * still cancels a stop but does not bind twice. serviceConnecting is cleared after register,
     * on a failed bindService, and on disconnect.
     */
    private void initService(String licence) {
        shouldStop = false;
        if (serviceConnecting) return;
        serviceConnecting = true;
        // The connection is built before the bind task is queued, so getConnection returns this
        // object when that task runs.
        connection = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder service) {
                // asInterface turns the raw binder into the IBridgeService proxy that every work
                // method later calls.
                aidlService = IBridgeService.Stub.asInterface(service);
                // Binder calls from the service may arrive on threads other than the worker, so
                // each method below only captures its arguments in a task; Gson decoding and all
                // model updates happen on the worker, in arrival order.
                IBridgeActivity mCallback = new IBridgeActivity.Stub() {
                    @Override
                    public void getEvent(final int tmp) {
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                // Event 30000 rebuilds the test model before it is forwarded:
                                // config, counters and flags go back to their starting values and
                                // fresh empty sample lists are created for browse, the three speed
                                // parts and stream. The sample-appending callbacks below add to
                                // these lists, so they rely on this reset having run for the
                                // current test.
                                if(tmp == 30000){
                                    test.setTimeBeforeNextTest(0);
                                    test.setRunning(true);
                                    test.setConfig(new JaldeniaTestConfig());
                                    test.setInterruptEvent(20000);
                                    test.setInterrupted(false);
                                    test.setStep(20000);
                                    test.setGlobalBytesTransferred(0);
                                    test.setGlobalStatus(1000);
                                    test.setInterruptStep(20000);
                                    test.setGlobalStatus(1000);
                                    test.setGlobalBytesTransferred(0);
                                    test.setInterrupted(false);
                                    test.setInterruptEvent(20000);
                                    test.setBrowse(new JaldeniaTestBrowse());
                                    test.getBrowse().setSamples(new ArrayList<JaldeniaTestBrowseSample>());
                                    test.setSpeed(new JaldeniaTestSpeed());
                                    test.getSpeed().setDownload(new JaldeniaTestSpeedDownload());
                                    test.getSpeed().setLatency(new JaldeniaTestSpeedLatency());
                                    test.getSpeed().setUpload(new JaldeniaTestSpeedUpload());
                                    test.getSpeed().getDownload().setSamples(new ArrayList<JaldeniaTestBitrateSample>());
                                    test.getSpeed().getLatency().setSamples(new ArrayList<JaldeniaTestLatencySample>());
                                    test.getSpeed().getUpload().setSamples(new ArrayList<JaldeniaTestBitrateSample>());
                                    test.setStream(new JaldeniaTestStream());
                                    test.getStream().setSamples(new ArrayList<JaldeniaTestStreamSample>());
                                }
                                // These bridge errors are stored as error code and reported as event 20100
                                if (tmp != 20210 && tmp != 20200
                                        && tmp != 20110 && tmp != 20160) {
                                    dispatchEvent(tmp);
                                } else {
                                    setErrorCode(JaldeniaEnginePrivate.this, tmp);
                                    dispatchEvent(20100);
                                }
                            }
                        });
                    }

                    @Override
                    public void updateTestStatus(boolean tmp) {
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                // Only the flag is stored; no event is sent, so listeners see the
                                // change on their next read of info.
                                info.setTestsActive(tmp);
                            }
                        });
                    }

                    @Override
                    public void getNextTestType(final int tmp) {
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                info.setNextTestType(tmp);
                            }
                        });
                    }

                    @Override
                    public void getDelayRemaining(final int event, final long delayRemaining) {
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                // The delay is stored first, then getEvent is called on the stub
                                // itself, which queues a second task; the event therefore goes
                                // through the same 30000 reset and error mapping as a direct
                                // getEvent, and is handled after any task already waiting.
                                test.setTimeBeforeNextTest(delayRemaining);
                                getEvent(event);
                            }
                        });
                    }

                    @Override
                    public void updateEngineStatus(final boolean tmp) {
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                // Updates the active flag without an event; stopEnginePrivate and
                                // stopTestsWork clear it again.
                                setActive(JaldeniaEnginePrivate.this, tmp);
                            }
                        });
                    }

                    @Override
                    public void getDeviceInfo(final int event, final String deviceInfo) {
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                Gson gson = new Gson();
                                try {
                                    // A null deviceInfo makes Gson return null, and device is then
                                    // set to null.
                                    setDevice(JaldeniaEnginePrivate.this, gson.fromJson(deviceInfo, JaldeniaDevice.class));
                                }catch (java.lang.IncompatibleClassChangeError e){
                                    // Decode-error path shared by most callbacks: the error code
                                    // becomes 20110, event 20100 is sent, which also runs
                                    // stopEnginePrivate, and the return skips the normal event,
                                    // leaving the previous device in place.
                                    setErrorCode(JaldeniaEnginePrivate.this, 20110);
                                    dispatchEvent(20100);
                                    return;
                                }
                                dispatchEvent(event);
                            }
                        });
                    }

                    @Override
                    public void getLocationInfo(final int event, final String li) {
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                Gson gson = new Gson();
                                try {
                                    // Same path as the device payload; the location is replaced as
                                    // a whole object, so JaldeniaLocation references returned
                                    // earlier are not updated.
                                    setLocation(JaldeniaEnginePrivate.this, gson.fromJson(li, JaldeniaLocation.class));
                                }catch (java.lang.IncompatibleClassChangeError e){
                                    setErrorCode(JaldeniaEnginePrivate.this, 20110);
                                    dispatchEvent(20100);
                                    return;

                                }
                                dispatchEvent(event);
                            }
                        });
                    }

                    @Override
                    public void updateTestTotal(final int currentIndex, final int total){
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                info.setTestCurrentIndex(currentIndex);
                                // Index and total are stored together; stopEnginePrivate and
                                // stopTestsWork put both back to 0.
                                info.setTestsTotal(total);
                            }
                        });
                    }

                    @Override
                    public void networkDeviceChanged(final String tmp){
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                Gson gson = new Gson();
                                try {
                                    // A successful network update sends no event; the new object
                                    // is only logged and left for callers to read.
                                    setNetwork(JaldeniaEnginePrivate.this, gson.fromJson(tmp, JaldeniaNetwork.class));
                                    logDebug("NetworkType=" + getNetwork(JaldeniaEnginePrivate.this).getTypeSystem());
                                    logDebug("SSID=" + getNetwork(JaldeniaEnginePrivate.this).getWifi().getSsid());
                                }catch (java.lang.IncompatibleClassChangeError e){
                                    setErrorCode(JaldeniaEnginePrivate.this, 20110);
                                    dispatchEvent(20100);
                                    return;
                                }
                            }
                        });
                    }

                    @Override
                    public void getResultTest(final int eventcode, final String result) {
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                int event = eventcode;
                                Gson gson = new Gson();
                                try {
                                    jsonIPC ipc = new jsonIPC();
                                    // jsonIPC needs the application context before fromJson, and
                                    // its output, not the raw argument, is what Gson parses.
                                    ipc.setCtx(getAppContext(JaldeniaEnginePrivate.this));
                                    setLastResult(JaldeniaEnginePrivate.this, gson.fromJson(ipc.fromJson(result), JaldeniaTestResult.class));
                                }catch (java.lang.IncompatibleClassChangeError e){
                                    setErrorCode(JaldeniaEnginePrivate.this, 20110);
                                    dispatchEvent(20100);
                                    return;
                                }
                                // The event code the service sent is dispatched unchanged after
                                // lastResult is replaced, so the listener can read the new result.
                                dispatchEvent(event);
                            }
                        });
                    }

                    @Override
                    public void speedTestDownloadData(final int event, final String dataDownload) {
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                Gson gson = new Gson();
                                try {
                                    JaldeniaTestBitrateSample item = gson.fromJson(dataDownload,JaldeniaTestBitrateSample.class);
                                    // Appends to the list created by the 30000 reset; each call
                                    // adds one bitrate sample and sends one event.
                                    test.getSpeed().getDownload().getSamples().add(item);
                                }catch (java.lang.IncompatibleClassChangeError e){
                                  setErrorCode(JaldeniaEnginePrivate.this, 20110);
                                  dispatchEvent(20100);
                                  return;
                                }
                                dispatchEvent(event);
                            }
                        });
                    }

                    @Override
                    public void speedTestUploadData(final int event, final String dataUpload) {
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                Gson gson = new Gson();
                                try {
                                    JaldeniaTestBitrateSample item = gson.fromJson(dataUpload,JaldeniaTestBitrateSample.class);
                                    test.getSpeed().getUpload().getSamples().add(item);
                                }catch (java.lang.IncompatibleClassChangeError e){
                                  setErrorCode(JaldeniaEnginePrivate.this, 20110);
                                  dispatchEvent(20100);
                                  return;
                                }
                                dispatchEvent(event);
                            }
                        });
                    }

                    @Override
                    public void speedTestLatencyUpdate(final int event, final String dataLatency) {
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                Gson gson = new Gson();
                                try {
                                    JaldeniaTestLatencySample item = gson.fromJson(dataLatency, JaldeniaTestLatencySample.class);
                                    // A latency sample is kept, and its event sent, only when the
                                    // list exists; with a null list the sample is dropped and no
                                    // event reaches the listener.
                                    if (test.getSpeed().getLatency().getSamples() != null) {
                                        test.getSpeed().getLatency().getSamples().add(item);
                                        dispatchEvent(event);
                                    }
                                }catch (java.lang.IncompatibleClassChangeError e){
                                  setErrorCode(JaldeniaEnginePrivate.this, 20110);
                                  dispatchEvent(20100);
                                }
                            }
                        });
                    }

                    @Override
                    public void downloadFinish(final int event, final String dataDownload){
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                Gson gson = new Gson();
                                try {
                                    JaldeniaTestSpeedDownload item = gson.fromJson(dataDownload,JaldeniaTestSpeedDownload.class);
                                    // Replaces the whole download object, including the samples
                                    // gathered by speedTestDownloadData, with the final one from
                                    // the service; upload and latency below follow the same rule.
                                    test.getSpeed().setDownload(item);
                                }catch (java.lang.IncompatibleClassChangeError e){
                                  setErrorCode(JaldeniaEnginePrivate.this, 20110);
                                  dispatchEvent(20100);
                                  return;
                                }
                                dispatchEvent(event);
                            }
                        });
                    }

                    @Override
                    public void uploadFinish(final int event, final String dataUpload){
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                Gson gson = new Gson();
                                try {
                                    JaldeniaTestSpeedUpload item = gson.fromJson(dataUpload,JaldeniaTestSpeedUpload.class);
                                    test.getSpeed().setUpload(item);
                                }catch (java.lang.IncompatibleClassChangeError e){
                                    setErrorCode(JaldeniaEnginePrivate.this, 20110);
                                    dispatchEvent(20100);
                                    return;
                                }
                                dispatchEvent(event);
                            }
                        });
                    }

                    @Override
                    public void latencyFinish(final int event, final String dataLatency){
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                Gson gson = new Gson();
                                try {
                                    JaldeniaTestSpeedLatency item = gson.fromJson(dataLatency, JaldeniaTestSpeedLatency.class);
                                    test.getSpeed().setLatency(item);
                                }catch (java.lang.IncompatibleClassChangeError e){
                                  setErrorCode(JaldeniaEnginePrivate.this, 20110);
                                  dispatchEvent(20100);
                                  return;
                                }
                                dispatchEvent(event);
                            }
                        });
                    }

                    @Override
                    public void updateBrowsingTimeBeforeNextUrl(final int spent, final long remaining) {
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                // spent is passed to dispatchEvent as the event code; remaining is
                                // the only value stored.
                                test.getBrowse().setTimeBeforeNextUrl(remaining);
                                dispatchEvent(spent);
                            }
                        });
                    }

                    @Override
                    public void browsingStep(final int event, final String sampleBrowse, final int progress) {
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                Gson gson = new Gson();
                                JaldeniaTestBrowseSample item;
                                try {
                                    item = gson.fromJson(sampleBrowse, JaldeniaTestBrowseSample.class);
                                }catch (java.lang.IncompatibleClassChangeError e){
                                  setErrorCode(JaldeniaEnginePrivate.this, 20110);
                                  dispatchEvent(20100);
                                  return;
                                }
                                // The sample is added after a successful decode, and the global
                                // progress is stored before the event, so a listener receiving it
                                // sees both.
                                test.getBrowse().getSamples().add(item);
                                test.getBrowse().setGlobalProgress(progress);
                                dispatchEvent(event);
                            }
                        });
                    }

                    @Override
                    public void browseFinish(final int event, final String resultBrowse){
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                Gson gson = new Gson();
                                try {
                                    JaldeniaTestBrowse item = gson.fromJson(resultBrowse, JaldeniaTestBrowse.class);
                                    test.setBrowse(item);
                                }catch (java.lang.IncompatibleClassChangeError e){
                                  setErrorCode(JaldeniaEnginePrivate.this, 20110);
                                  dispatchEvent(20100);
                                  return;
                                }
                                dispatchEvent(event);
                            }
                        });
                    }

                    @Override
                    public void updateStreamingProgress(final int event, final long bytesTransferred, final double currentPlayingProgress, final double currentLoadingProgress, final double globalProgress) {
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                test.getStream().setCurrentPlayingProgress(currentPlayingProgress);
                                test.getStream().setCurrentLoadingProgress(currentLoadingProgress);
                                test.getStream().setGlobalProgress(globalProgress);
                                test.getStream().setBytesTransferred(bytesTransferred);
                                // Progress values are always stored; only a positive event code is
                                // dispatched, so 0 or a negative code updates the model without
                                // notifying.
                                if (event > 0) dispatchEvent(event);
                            }
                        });
                    }

                    @Override
                    public void updateStreamingTimeBeforeNextResolution(final int event, final long timeBeforeNextResolution) {
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                test.getStream().setTimeBeforeNextResolution(timeBeforeNextResolution);
                                dispatchEvent(event);
                            }
                        });
                    }

                    @Override
                    public void updateStreamingFinish(final int event, final String resultStreaming) {
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                Gson gson = new Gson();
                                try {
                                    JaldeniaTestStream item = gson.fromJson(resultStreaming, JaldeniaTestStream.class);
                                    test.setStream(item);
                                }catch (java.lang.IncompatibleClassChangeError e){
                                  setErrorCode(JaldeniaEnginePrivate.this, 20110);
                                  dispatchEvent(20100);
                                  return;
                                }
                                dispatchEvent(event);
                            }
                        });
                    }

                    @Override
                    public void changeConfig(final String testConfig, final int resEvent, final String poolInfo) {
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                Gson gson = new Gson();
                                try {
                                    JaldeniaTestConfig config = gson.fromJson(testConfig, JaldeniaTestConfig.class);
                                    // The config is stored before the pool is decoded; if the pool
                                    // decode fails, the new config stays while resEvent is not
                                    // sent.
                                    test.setConfig(config);
                                    JaldeniaInfoPool pool = gson.fromJson(poolInfo, JaldeniaInfoPool.class);
                                    // The pool goes on the speed part of the current test, which
                                    // must already exist.
                                    test.getSpeed().setPool(pool);
                                } catch (java.lang.IncompatibleClassChangeError e){
                                  setErrorCode(JaldeniaEnginePrivate.this, 20110);
                                  dispatchEvent(20100);
                                  return;
                                }
                                dispatchEvent(resEvent);
                            }
                        });
                    }

                    @Override
                    public void updateStreaming(final int event, final String resultUpdatingSample) {
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                Gson gson = new Gson();
                                // This decode has no error catch. A null sample list drops the
                                // item, but the event is still dispatched.
                                JaldeniaTestStreamSample item = gson.fromJson(resultUpdatingSample, JaldeniaTestStreamSample.class);
                                if (test.getStream().getSamples() != null) {
                                    test.getStream().getSamples().add(item);
                                }
                                dispatchEvent(event);
                            }
                        });
                    }

                    @Override
                    public void getEngineInfo(final String resultInfo){
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                Gson gson = new Gson();
                                try {
                                    JaldeniaInfoApp item = gson.fromJson(resultInfo, JaldeniaInfoApp.class);
                                    // Engine app info is stored without an event.
                                    info.setApp(item);
                                }catch (java.lang.IncompatibleClassChangeError e){
                                  setErrorCode(JaldeniaEnginePrivate.this, 20110);
                                  dispatchEvent(20100);
                                  return;
                                }
                            }
                        });
                    }

                    @Override
                    public void getEngineInfoInfraCheck(final String resultInfo){
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                Gson gson = new Gson();
                                try {
                                    JaldeniaInfoInfraCheck item = gson.fromJson(resultInfo, JaldeniaInfoInfraCheck.class);
                                    info.setInfraCheck(item);
                                    // Event 26800 is sent inside the try, only after the infra
                                    // check has been stored; startTestsWork clears this value
                                    // before each run.
                                    dispatchEvent(26800);
                                }catch (java.lang.IncompatibleClassChangeError e){
                                  setErrorCode(JaldeniaEnginePrivate.this, 20110);
                                  dispatchEvent(20100);
                                  return;
                                }
                            }
                        });
                    }

                    @Override
                    public void getPoolList(final int event, final String poolList){
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                // A null list skips decoding and leaves the previous pool list,
                                // but the event is still dispatched.
                                if(poolList != null){
                                    Gson gson = new Gson();
                                    try {
                                        Type listType = new TypeToken<ArrayList<JaldeniaInfoPool>>() {}.getType();
                                        jsonIPC ipc = new jsonIPC();
                                        ipc.setCtx(getAppContext(JaldeniaEnginePrivate.this));
                                        ArrayList<JaldeniaInfoPool> resultPoolList = gson.fromJson(ipc.fromJson(poolList), listType);
                                        info.setServersPoolsList(resultPoolList);
                                    } catch (java.lang.IncompatibleClassChangeError e){
                                        setErrorCode(JaldeniaEnginePrivate.this, 20110);
                                        dispatchEvent(20100);
                                        return;
                                    }
                                }
                                dispatchEvent(event);
                            }
                        });
                    }

                    @Override
                    public void getEventAndErrorCode(final int event, final int errorCode, final int interruptEvent){
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                // Interrupt event and error code are stored before dispatch so a
                                // listener can read both when the event arrives; an event of 20100
                                // or 20020 also stops the engine.
                                test.setInterruptEvent(interruptEvent);
                                setErrorCode(JaldeniaEnginePrivate.this, errorCode);
                                dispatchEvent(event);
                            }
                        });
                    }

                    @Override
                    public void getStepCancel(final boolean canceleble, final int step){
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                // canceleble is stored as the running flag; getGlobalStats writes
                                // the same flag, so whichever of the two callbacks runs later
                                // wins.
                                test.setRunning(canceleble);
                                test.setStep(step);
                            }
                        });
                    }

                    @Override
                    public void getGlobalStats(final int globalStatus, final long globalBytesTransferred, final boolean interrupted, final boolean globalCanceleble, final int interruptStep){
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                test.setGlobalStatus(globalStatus);
                                test.setGlobalBytesTransferred(globalBytesTransferred);
                                test.setInterrupted(interrupted);
                                test.setRunning(globalCanceleble);
                                // interruptStep is stored as the interrupt event, not as a step.
                                test.setInterruptEvent(interruptStep);
                            }
                        });
                    }

                    @Override
                    public void getHniProgress(final int status, final int progress){
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                // 26200 turns the updating flag on and 26220 turns it off; any
                                // other status leaves the flag as it was. Progress is stored and
                                // the status forwarded as an event in every case.
                                if(status == 26220) {
                                    info.setHniUpdating(false);
                                } else if (status == 26200) {
                                    info.setHniUpdating(true);
                                }
                                info.setHniUpdatingProgress(progress);
                                dispatchEvent(status);
                            }
                        });
                    }

                    @Override
                    public void insertResultTimer(final int step, final long timer){
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                // The timer value goes into exports and the step is used as the
                                // event code.
                                exports.setInsertProgress(timer);
                                dispatchEvent(step);
                            }
                        });
                    }

                    @Override
                    public void getNewDataConso(final int status,final long datawifi,final long datamobile,final long dataConso){
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                // The signature lists datawifi before datamobile; all three totals
                                // are stored before the status event.
                                exports.setMobileDataUsage(datamobile);
                                exports.setWifiDataUsage(datawifi);
                                exports.setGlobalDataUsage(dataConso);
                                dispatchEvent(status);
                            }
                        });
                    }

                    @Override
                    public void saveResultFromDb(final int status, final String jsonResult){
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<JaldeniaTestResult>>() {}.getType();
                                // The status picks the target list: 22410 fills full results,
                                // 22460 fills speed results, any other status fills all results.
                                // Each branch decodes through jsonIPC first, and a failed decode
                                // returns before the status event.
                                if(22410==status) {
                                    try {
                                        jsonIPC ipc = new jsonIPC();
                                        ipc.setCtx(getAppContext(JaldeniaEnginePrivate.this));
                                        List<JaldeniaTestResult> results = gson.fromJson(ipc.fromJson(jsonResult), listType);
                                        exports.setFullResults(results);
                                    } catch (java.lang.IncompatibleClassChangeError e){
                                        setErrorCode(JaldeniaEnginePrivate.this, 20110);
                                        dispatchEvent(20100);
                                        return;
                                    }
                                }
                                else if(22460==status) {
                                    try {
                                        jsonIPC ipc = new jsonIPC();
                                        ipc.setCtx(getAppContext(JaldeniaEnginePrivate.this));
                                        List<JaldeniaTestResult> results = gson.fromJson(ipc.fromJson(jsonResult), listType);
                                        exports.setSpeedResults(results);
                                    } catch (java.lang.IncompatibleClassChangeError e){
                                        setErrorCode(JaldeniaEnginePrivate.this, 20110);
                                        dispatchEvent(20100);
                                        return;
                                    }
                                }

                                else {
                                    try {
                                        jsonIPC ipc = new jsonIPC();
                                        ipc.setCtx(getAppContext(JaldeniaEnginePrivate.this));
                                        List<JaldeniaTestResult> results = gson.fromJson(ipc.fromJson(jsonResult), listType);
                                        exports.setAllResults(results);
                                    } catch (java.lang.IncompatibleClassChangeError e){
                                        setErrorCode(JaldeniaEnginePrivate.this, 20110);
                                        dispatchEvent(20100);
                                        return;
                                    }
                                }

                                // Reached only when the chosen branch decoded; the status code the
                                // service sent is forwarded unchanged.
                                dispatchEvent(status);
                            }
                        });
                    }

                    @Override
                    public void saveResultFromDbById(final int status, final String jsonResult){
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<JaldeniaTestResult>>() {
                                }.getType();

                                try {
                                    // Unlike saveResultFromDb, this payload is parsed directly by
                                    // Gson without jsonIPC.
                                    List<JaldeniaTestResult> results = gson.fromJson(jsonResult, listType);
                                    // Only the first element is kept; an empty or null list leaves
                                    // the previous result in exports, yet the status event is
                                    // still sent.
                                    if(results != null && results.size() > 0){
                                        exports.setResult(results.get(0));
                                    }
                                }catch (java.lang.IncompatibleClassChangeError e){
                                  setErrorCode(JaldeniaEnginePrivate.this, 20110);
                                  dispatchEvent(20100);
                                  return;
                                }
                                dispatchEvent(status);
                            }
                        });
                    }

                    @Override
                    public void saveResultIDFromDb(final int status, final String jsonResult){
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                Gson gson = new Gson();
                                try {
                                    Type listType = new TypeToken<List<Long>>() {}.getType();
                                    // The payload is a JSON array of numbers read as Long ids; for
                                    // example [12,15] gives a two-element list.
                                    List<Long> results = gson.fromJson(jsonResult, listType);
                                    exports.setResultsIds(results);
                                }catch (java.lang.IncompatibleClassChangeError e){
                                  setErrorCode(JaldeniaEnginePrivate.this, 20110);
                                  dispatchEvent(20100);
                                  return;
                                }
                                dispatchEvent(status);
                            }
                        });
                    }

                    @Override
                    public void saveResultCount(final int status, final long count){
                      mDecodeThreadPool.execute(new Runnable() {
                        public void run() {
                          exports.setResultsCount(count);
                          dispatchEvent(status);
                        }
                      });
                    }

                    @Override
                    public void sethashTag(final String tag1,final String tag2,final String tag3){
                        mDecodeThreadPool.execute(new Runnable() {
                            public void run() {
                                // Stored on the current device object; a later getDeviceInfo
                                // replaces device with a freshly decoded one.
                                device.setJaldeNiaHashtag(tag1);
                            }
                        });
                    }



                };
                // register is tried twice: a first failure leads to one immediate retry.
                // serviceConnecting is cleared on success and on final failure.
                try {
                    aidlService.register(mCallback);
                    clearServiceConnecting(JaldeniaEnginePrivate.this);
                } catch (Exception e) {
                    try {
                        aidlService.register(mCallback);
                        clearServiceConnecting(JaldeniaEnginePrivate.this);
                    } catch (Exception e1) {
                        // After the second failure the connecting flag is cleared, shouldStop is
                        // set so the next start rebinds, error 20170 is stored and event 20100
                        // runs stopEnginePrivate; startService is not sent.
                        clearServiceConnecting(JaldeniaEnginePrivate.this);
                        setShouldStop(JaldeniaEnginePrivate.this, true);
                        setErrorCode(JaldeniaEnginePrivate.this, 20170);
                        dispatchEvent(20100);
                        return;
                    }
                }
                // appVersion stays empty when the package lookup fails.
                String appVersion = "";
                try {
                    appVersion = getAppContext(JaldeniaEnginePrivate.this).getPackageManager().getPackageInfo(getAppContext(JaldeniaEnginePrivate.this).getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                }
                Serial serial= new Serial();
                // licence can be null, in which case the key from an earlier start is sent.
                if(licence != null) setLicenceKey(JaldeniaEnginePrivate.this, licence);
                try {
                    // The service receives licence key, package name, version name and the signing
                    // certificate fingerprint from Serial; a RemoteException here is ignored, so
                    // the session carries on as connected with no event.
                    aidlService.startService(getLicenceKey(JaldeniaEnginePrivate.this), getAppContext(JaldeniaEnginePrivate.this).getPackageName(), appVersion, serial.getCertificateSHA1Fingerprint(getAppContext(JaldeniaEnginePrivate.this)));
                } catch (RemoteException e) {
                }
                // shouldStop becomes false here, after startService was attempted, so
                // startEngineWork treats the session as live from this point.
                setShouldStop(JaldeniaEnginePrivate.this, false);
            }

            // Android calls this when the connection to the service is lost unexpectedly.
            public void onServiceDisconnected(ComponentName className) {
                clearServiceConnecting(JaldeniaEnginePrivate.this);
                // If no stop was already requested, the binding is released and shouldStop set, so
                // the next startEngineWork goes through initService and binds again. The listener
                // receives no event here.
                if(!isShouldStop(JaldeniaEnginePrivate.this)) {
                    try {
                        getAppContext(JaldeniaEnginePrivate.this).getApplicationContext().unbindService(getConnection(JaldeniaEnginePrivate.this));
                    } catch (Exception e) {
                    }
                    setShouldStop(JaldeniaEnginePrivate.this, true);
                }
            }
        };
        // The bind runs as a queued task on the worker, after any task already waiting.
        mDecodeThreadPool.execute(new Runnable() {
            public void run() {
                Intent service = new Intent(getAppContext(JaldeniaEnginePrivate.this).getApplicationContext(), BridgeService.class);
                // bindService returning false means the service could not be bound; the failure is
                // reported as 20170 with event 20100, and the connecting flag is cleared so a
                // later start can try again.
                if (!getAppContext(JaldeniaEnginePrivate.this).getApplicationContext().bindService(service, getConnection(JaldeniaEnginePrivate.this), Context.BIND_AUTO_CREATE)) {
                    setErrorCode(JaldeniaEnginePrivate.this, 20170);
                    dispatchEvent(20100);
                    clearServiceConnecting(JaldeniaEnginePrivate.this);
                }
            }
        });
    }

    /**
     * Central sink for events: the listener is notified first, then 20100 and 20020 stop the
     * engine, and 20020 also unbinds. Because the listener runs before the stop, it still sees the
     * test state of the run that raised the event.
     */
    private void dispatchEvent(int event) {
        if(listenerEvent != null) listenerEvent.onEvent(event);
        if (event == 20100 || event == 20020)stopEnginePrivate();
        // After stopEnginePrivate returns normally shouldStop is true, so event 20020 leads to an
        // unbind here; an exception from unbindService, such as for a connection not registered,
        // is swallowed.
        if (event == 20020 && shouldStop) {
            try{
                appContext.getApplicationContext().unbindService(connection);
            } catch (Exception e) {
            }
        }
    }

    /**
     * synchronized, like startEnginePrivate, so a stop and a start called from different threads
     * do not interleave their field writes; callbacks on the worker reach it through
     * dispatchEvent.
     */
    public synchronized void stopEnginePrivate() {
        // When stopEngine succeeds, this method sends no 20020 of its own. Without a service, or
        // when the call throws RemoteException, it notifies 20020 itself at the end.
        boolean shouldNotify = true;
        if (aidlService != null) {
            try {
                aidlService.stopEngine();
                shouldNotify = false;
            } catch (RemoteException e) {
            }
        }
        browseViewContainer = null;
        streamViewContainer = null;
        active = false;
        info.setTestsActive(false);
        info.setTestsTotal(0);
        info.setTestCurrentIndex(0);
        // test is replaced, not cleared, so a reference obtained earlier from getTestPrivate keeps
        // the old data; lastResult stays null until getResultTest or setLastResult stores one.
        this.test = new JaldeniaTest();
        this.lastResult = null;
        this.shouldStop = true;
        // The listener is called directly rather than through dispatchEvent, so this 20020 does
        // not run stopEnginePrivate again or unbind.
        if (shouldNotify && listenerEvent != null) listenerEvent.onEvent(20020);
    }


    /**
     * Returns false both when no service is bound and when the remote call fails.
     */
    public boolean isActivePrivate() {
        if (aidlService != null) {
            try {
                return aidlService.isAlive();
            } catch (RemoteException ignored) {
            }
        }
        return false;
    }

    public synchronized void startEnginePrivate(Context ctx, String licence) {
        // A null context is rejected at once with NullPointerException, before anything is queued.
        if (ctx == null) {
            throw new NullPointerException();
        }

        appContext = ctx.getApplicationContext();
        // The error code is reset synchronously, so an error left by the previous session is gone
        // as soon as this returns, even though the start itself runs later on the worker.
        errorCode = 20000;

        mDecodeThreadPool.execute(new EngineStringActionRunnable(this, licence, 1));
    }


    /**
     * Can be replaced or cleared at any time; events dispatched while it is null are lost.
     */
    public void setListenerPrivate(JaldeniaEngineEventListener listener) {
        listenerEvent = listener;
    }

    public ViewGroup getBrowseViewContainer() {
        return browseViewContainer;
    }

    public void setBrowseViewContainerPrivate(ViewGroup browseViewContainer) {
        logDebug("Setting browse view container to " + browseViewContainer);
        this.browseViewContainer = browseViewContainer;
    }

    public ViewGroup getStreamViewContainer() {
        return streamViewContainer;
    }

    public void setStreamViewContainerPrivate(ViewGroup streamViewContainer) {
        logDebug("Setting stream view container to " + streamViewContainer);
        this.streamViewContainer = streamViewContainer;
    }

    public int getErrorCodePrivate() {
        return errorCode;
    }

    public JaldeniaInfo getInfoPrivate() {
        return info;
    }

    public JaldeniaDevice getDevicePrivate() {
        return device;
    }

    public JaldeniaLocation getLocationPrivate() {
        return location;
    }

    public JaldeniaNetwork getNetworkPrivate() {
        return network;
    }

    /**
     * Returns whichever test object is current; finish callbacks replace its sub-objects, and
     * stopEnginePrivate replaces the object itself.
     */
    public JaldeniaTest getTestPrivate() {
        return test;
    }

    /**
     * Null after any stop until a new result arrives.
     */
    public JaldeniaTestResult getLastResultPrivate() {
        return lastResult;
    }

    public void startTestsPrivate(List<JaldeniaTestConfig> configs, String pool,Boolean dontSendResult) {
        // Arguments reach TaskDispatchRunnable as (0, this, configs, dontSendResult, pool); this
        // order differs from startTestsWork, so keep the two matched when changing either.
        mDecodeThreadPool.execute(new TaskDispatchRunnable(0, this, configs, dontSendResult,pool));
    }

    public void stopTestsPrivate() {
        // This and the other action requests only queue a runnable with a numeric action code;
        // they return at once and run after earlier queued work.
        mDecodeThreadPool.execute(new EngineActionRunnable(this, 8));
    }

    public void refreshServersPoolsListPrivate() {
        mDecodeThreadPool.execute(new EngineActionRunnable(this, 0));
    }

    public void flushResultsQueuePrivate() {
        mDecodeThreadPool.execute(new EngineActionRunnable(this, 2));
    }

    public void deleteAllResultsPrivate() {
        mDecodeThreadPool.execute(new EngineActionRunnable(this, 4));
    }

    public JaldeniaExports getExportsPrivate() {
        return exports;
    }

    public void deleteResultPrivate(ArrayList<Long> ids) {
        mDecodeThreadPool.execute(new HandlerMessageRunnable(this, ids, 0));
    }

    public void exportResultsPrivate(final int byBatch, final List<Integer> results, final int batchSize) {
        // A non-zero byBatch sends the ids straight to exportResults from a lambda; zero falls
        // back to the queued action 9.
        if(byBatch!=0)
            mDecodeThreadPool.execute(() -> {
                if (aidlService != null) {
                    try {
                        int count = 0;
                        int[] resultsTest = new int[]{};
                        // A null list becomes an empty int array; otherwise each Integer is
                        // unboxed in order, for example [4, 9] becomes {4, 9}.
                        if (results != null) {
                            resultsTest = new int[results.size()];
                            while (count < results.size()) {
                                resultsTest[count] = (Integer) results.get(count);
                                count++;
                            }
                        }
                        aidlService.exportResults(byBatch, resultsTest, batchSize);
                    } catch (RemoteException e) {
                    }
                }
            });
        else
            mDecodeThreadPool.execute(new EngineActionRunnable(this, 9));
    }

    public void exportResultsIdsPrivate() {
        mDecodeThreadPool.execute(new EngineActionRunnable(this, 1));
    }

    public void exportResultsCountPrivate() {
        mDecodeThreadPool.execute(new EngineActionRunnable(this, 5));
    }

    public void exportResultPrivate(int id) {
        mDecodeThreadPool.execute(new EngineIntActionRunnable(this, id, 0));
    }

    public void exportAppDataUsagePrivate(final long dataLimit) {
        // dataLimit is passed through unchanged; nothing is sent when unbound, and a
        // RemoteException is ignored.
        mDecodeThreadPool.execute(() -> {
            if (aidlService != null) {
                try {
                    aidlService.exportDataConso(dataLimit);
                } catch (RemoteException e) {
                }
            }
        });
    }

    public void importResultsPrivate(List<JaldeniaTestResult> results){
        mDecodeThreadPool.execute(new HandlerMessageRunnable(this, results, 1));
    }

    public void setEnvironmentMetadataPrivate(String env){
        mDecodeThreadPool.execute(new EngineStringActionRunnable(this, env, 0));
    }

    public void setUserPrivate(final String login, final String pwd) {
        // ChangeUser is called with the password first and the login second.
        mDecodeThreadPool.execute(() -> {
            if (aidlService != null) {
                try {
                    aidlService.ChangeUser(pwd, login);
                } catch (RemoteException ignored) {
                }
            }
        });
    }

    public void enableLocalHistoryPrivate() {
        mDecodeThreadPool.execute(new EngineActionRunnable(this, 7));
    }

    public void startGpsPrivate() {
        mDecodeThreadPool.execute(new EngineActionRunnable(this, 3));
    }

    public void stopGpsPrivate() {
        mDecodeThreadPool.execute(new EngineActionRunnable(this, 6));
    }

    /**
     * The Work methods share one shape: do nothing when no service is bound and ignore a
     * RemoteException, so the caller gets no sign of a failed request.
     */
    private void deleteAllResultsWork() {
        if (aidlService != null) {
            try {
                aidlService.deleteAllResult();
            } catch (RemoteException ignored) {
            }
        }
    }

    private void setEnvironmentMetadataWork(String env) {
        if (aidlService != null) {
            try {
                aidlService.sendEnvironmentMetadata(env);
            } catch (RemoteException ignored) {
            }
        }
    }

    /**
     * ids is a raw list, and each element is cast to long, which needs Long elements; for example
     * [3L, 8L] becomes {3, 8}. Any other element type throws ClassCastException out of the task.
     */
    private void deleteResultWork(ArrayList ids) {
      long[] identifiers;
      if (aidlService != null) {
            try {
              identifiers = new long[ids.size()];
              int index = 0;
              for (Object id : ids)
                identifiers[index++] = (long) id;
              aidlService.deleteResultWithId(identifiers);

            } catch (RemoteException ignored) {
            }
        }
    }

    private void importResultsWork(List<JaldeniaTestResult> results) {

        if (aidlService != null) {
            try {
                Gson gson = new Gson();
                try{
                    jsonIPC ipc = new jsonIPC();
                    ipc.setCtx(appContext);
                    // Results are turned into JSON by Gson, then passed through jsonIPC.toJson
                    // with the app context; a null from jsonIPC sends event 20100 without changing
                    // the error code.
                    String jsonResults = ipc.toJson(gson.toJson(results));
                    if(jsonResults == null) { dispatchEvent(20100); return; }
                    aidlService.importResults(jsonResults);
                }catch (java.lang.IncompatibleClassChangeError e){
                    errorCode = 20110;
                    dispatchEvent(20100);
                    return;
                }            }catch (RemoteException ignored) {
            }
        }
    }


    private void flushResultsQueueWork() {
        if (aidlService != null) {
            try {
                aidlService.sendSaveResultQ();
            } catch (RemoteException ignored) {
            }
        }
    }

    private void exportResultsWork() {
        if (aidlService != null) {
            try {
                aidlService.getAllSaveResult();
            } catch (RemoteException ignored) {
            }
        }
    }

    private void exportResultsCountWork() {
        if (aidlService != null) {
            try {
                aidlService.saveResultCount();
            } catch (RemoteException ignored) {
            }
        }
    }

    private void exportResultsIdsWork() {
        if (aidlService != null) {
            try {
                aidlService.getAllSaveResultID();
            } catch (RemoteException ignored) {
            }
        }
    }

    private void exportResultWork(int resultId) {
        if(aidlService != null) {
            try {
                aidlService.getSaveResultWithId((long)resultId);
            }catch (RemoteException ignored) {
            }

        }

    }

    private void enableLocalHistoryWork() {
        if (aidlService != null) {
            try {
                aidlService.enableLocalHistory();
            } catch (RemoteException ignored) {
            }
        }
    }

    /**
     * Serializes the configs, passes them through jsonIPC, records the send flag and a new run id
     * in EngineSingleton, then asks the service to start; nothing is sent when serializing or
     * jsonIPC fails.
     */
    private void startTestsWork(List<JaldeniaTestConfig> configs, String server, Boolean dontSendResult) {
        if (aidlService != null) {
            try {
                // Cleared first, so an infra check from a previous run stays hidden until
                // getEngineInfoInfraCheck delivers a new one.
                info.setInfraCheck(null);
                String result;
                Gson gson = new Gson();
                try {
                    result = gson.toJson(configs);
                }catch (java.lang.IncompatibleClassChangeError e){
                    errorCode = 20110;
                    dispatchEvent(20100);
                    return;
                }

                jsonIPC ipc = new jsonIPC();
                ipc.setCtx(appContext);
                String jsonResults = ipc.toJson(result);
                // A null from jsonIPC ends the request with event 20100 before anything is stored
                // in EngineSingleton, so the previous run id stays.
                if(jsonResults == null) { dispatchEvent(20100); return; }
                // The singleton is updated before startTests, so its run id matches the one sent
                // to the service.
                EngineSingleton.getInstance().setDontSendResult(dontSendResult);
                String runId = generateRunId();
                EngineSingleton.getInstance().setRunId(runId);
                if (aidlService != null) {
                    aidlService.startTests(jsonResults, server, dontSendResult, runId);
                }
            } catch (RemoteException ignored) {
            }
        }
    }

    /**
     * Builds a string of device UUID, a fresh IV and the current time in milliseconds, then hands
     * it to StringsUtils.generateUuidV5; the IV and clock make the input differ between calls on
     * the same device. Concatenating with an empty string turns the returned value into a String.
     */
    private String generateRunId()
    {
        StringBuilder buffer = new StringBuilder();
        String deviceId = new DeviceUuidFactory(appContext).getDeviceUuid().toString();
        buffer.append(deviceId);
        String iv = new SimpleStringCypher().generateIV();
        buffer.append(iv);
        buffer.append(Long.toString(System.currentTimeMillis()));
        return "" + StringsUtils.generateUuidV5(buffer.toString());
    }

    private void stopTestsWork() {
        // Local state is reset before the cancel request and whether or not a service is bound, so
        // callers see the run as stopped at once.
        active = false;
        errorCode = 20000;
        info.setTestsTotal(0);
        info.setTestCurrentIndex(0);
        if (aidlService != null) {
            try {
                aidlService.cancelSequence();
            } catch (RemoteException ignored) {
            }
        }
    }

    private void refreshServersPoolsListWork() {
        if (aidlService != null) {
            try {
                aidlService.getPoolList();
            } catch (RemoteException ignored) {
            }
        }
    }

    private void startGpsWork() {
        if (aidlService != null) {
            try {
                aidlService.gpsActive(1);
            } catch (RemoteException ignored) {
            }
        }
    }

    /**
     * Chooses between rebinding and reusing: with shouldStop set or no proxy, initService binds.
     * With a proxy, an alive service gives event 20011 and a not-alive one gives nothing; only a
     * RemoteException from isAlive falls through to initService.
     */
    private void startEngineWork(String licence) {
        if ((shouldStop || aidlService == null)) {
            initService(licence);
            return;
        }
        try {
            if (aidlService.isAlive()) {
                dispatchEvent(20011);
            }
            return;
        } catch (RemoteException e) {

        }
        initService(licence);
    }

    private void stopGpsWork() {
        if (aidlService != null) {
            try {
                aidlService.gpsActive(0);
            } catch (RemoteException ignored) {
            }
        }
    }

    /**
     * Static accessors take the instance explicitly; the anonymous connection and stub use them to
     * reach engine fields, and the run helpers below call the private Work methods.
     */
    public static Context getAppContext(JaldeniaEnginePrivate instance) {
        return instance.appContext;
    }

    public static JaldeniaDevice getDevice(JaldeniaEnginePrivate instance) {
        return instance.device;
    }

    public static JaldeniaExports getExports(JaldeniaEnginePrivate instance) {
        return instance.exports;
    }

    public static JaldeniaInfo getInfo(JaldeniaEnginePrivate instance) {
        return instance.info;
    }

    public static JaldeniaNetwork getNetwork(JaldeniaEnginePrivate instance) {
        return instance.network;
    }

    public static JaldeniaTest getTest(JaldeniaEnginePrivate instance) {
        return instance.test;
    }

    public static void setNetwork(JaldeniaEnginePrivate instance, JaldeniaNetwork network) {
        instance.network = network;
    }

    public static void setLastResult(JaldeniaEnginePrivate instance, JaldeniaTestResult lastResult) {
        instance.lastResult = lastResult;
    }

    public static void setErrorCode(JaldeniaEnginePrivate instance, int errorCode) {
        instance.errorCode = errorCode;
    }

    public static void setLocation(JaldeniaEnginePrivate instance, JaldeniaLocation location) {
        instance.location = location;
    }

    public static void setDevice(JaldeniaEnginePrivate instance, JaldeniaDevice device) {
        instance.device = device;
    }

    public static String getLicenceKey(JaldeniaEnginePrivate instance) {
        return instance.licenceKey;
    }

    public static void setLicenceKey(JaldeniaEnginePrivate instance, String licenceKey) {
        instance.licenceKey = licenceKey;
    }

    public static boolean isShouldStop(JaldeniaEnginePrivate instance) {
        return instance.shouldStop;
    }

    public static void setShouldStop(JaldeniaEnginePrivate instance, boolean shouldStop) {
        instance.shouldStop = shouldStop;
    }

    public static void clearServiceConnecting(JaldeniaEnginePrivate instance) {
        instance.serviceConnecting = false;
    }

    public static IBridgeService getAidlService(JaldeniaEnginePrivate instance) {
        return instance.aidlService;
    }

    public static void setAidlService(JaldeniaEnginePrivate instance, IBridgeService bridge) {
        instance.aidlService = bridge;
    }

    public static ServiceConnection getConnection(JaldeniaEnginePrivate instance) {
        return instance.connection;
    }

    public static ThreadPoolExecutor getDecodeThreadPool(JaldeniaEnginePrivate instance) {
     return instance.mDecodeThreadPool;
   }

    public static void setActive(JaldeniaEnginePrivate instance, boolean active) {
     instance.active = active;
    }

    /**
     * The parameters arrive as (configs, dontSendResult, server) and are reordered for
     * startTestsWork(configs, server, dontSendResult).
     */
    public static void runStartTests(JaldeniaEnginePrivate instance, List<JaldeniaTestConfig> configs, Boolean dontSendResult, String server) {
     instance.startTestsWork(configs, server, dontSendResult);
   }

    public static void runStartEngine(JaldeniaEnginePrivate instance, String licence) {
     instance.startEngineWork(licence);
   }

    public static void runStartGps(JaldeniaEnginePrivate instance) {
     instance.startGpsWork();
   }

    public static void runStopGps(JaldeniaEnginePrivate instance) {
     instance.stopGpsWork();
   }

    public static void runRefreshServersPoolsList(JaldeniaEnginePrivate instance) {
     instance.refreshServersPoolsListWork();
   }

    public static void runStopTests(JaldeniaEnginePrivate instance) {
     instance.stopTestsWork();
   }

    public static void runFlushResultsQueue(JaldeniaEnginePrivate instance) {
     instance.flushResultsQueueWork();
   }

  public static void runDeleteAllResults(JaldeniaEnginePrivate instance) {
    instance.deleteAllResultsWork();
  }

  public static void runDeleteResult(JaldeniaEnginePrivate instance, ArrayList ids) {
    instance.deleteResultWork(ids);
  }

  public static void runImportResults(JaldeniaEnginePrivate instance, List<JaldeniaTestResult> results) {
    instance.importResultsWork(results);
  }

    public static void runSetEnvironmentMetadata(JaldeniaEnginePrivate instance, String env) {
     instance.setEnvironmentMetadataWork(env);
    }

    public static void runExportResults(JaldeniaEnginePrivate instance) {
        instance.exportResultsWork();
    }

    public static void runExportResultsCount(JaldeniaEnginePrivate instance) {
        instance.exportResultsCountWork();
    }

    public static void runExportResultsIds(JaldeniaEnginePrivate instance) {
        instance.exportResultsIdsWork();
    }

    public static void runExportResult(JaldeniaEnginePrivate instance, int id) {
        instance.exportResultWork(id);
    }

  public static void runEnableLocalHistory(JaldeniaEnginePrivate instance) {
   instance.enableLocalHistoryWork();
 }

    /**
     * Routes through the private dispatchEvent, so 20100 and 20020 still stop the engine when
     * raised from another class.
     */
    public static void dispatchEvent(JaldeniaEnginePrivate instance, int event) {
     instance.dispatchEvent(event);
    }

    /**
     * Looks the code up in JaldeniaEngineConst.EVENTS, giving a readable name for the numeric
     * events this class forwards.
     */
    public String eventName(int event) {
        return JaldeniaEngineConst.EVENTS.get(event);
    }

}
