/*
 * Runs an Android bound service that sits between a client activity, reached through the
 * IBridgeActivity callback, and several engine services. Most client calls on the IBridgeService
 * stub are queued onto one single-worker executor. So are all local broadcasts on the controller
 * action and all Messenger replies from the browsing and streaming services, so their handlers run
 * one at a time in arrival order. Handlers read and update the shared EngineSingleton state,
 * forward events to the activity, and rebroadcast many of them under the test action. Setup has an
 * order: onBind must run first to set the context and reset the singleton, register then installs
 * the callback and the receiver, and startService begins authentication. hardStop and onDestroy
 * unbind whatever is marked connected and end the service.
 */
package com.jaldenia.lib.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.bridge.EventIntentFactory;
import android.os.Messenger;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import com.google.gson.Gson;
import java.util.concurrent.RejectedExecutionException;
import android.content.IntentFilter;
import java.util.List;
import android.content.pm.PackageManager;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import android.os.BaseBundle;
import android.os.Handler;

/**
 * Binds the browsing and streaming test services and relays engine events as local broadcasts to
 * the test and controller services.
 *
 * Relays controller broadcasts to the bound activity over AIDL, and drives the browsing,
 * streaming, network device, auth and test services through their bindings and Messengers.
 *
 * Bound service that exposes IBridgeService. Almost every call returns at once and does its work
 * on getDecodeThreadPool. Results and events go back through getAidlActivity2 when it is non-null.
 */
public class BridgeService extends EngineService {
    /**
     * Keep-alive length paired with KEEP_ALIVE_TIME_UNIT below. With one core and one maximum
     * thread and no core time-out switched on, the single worker thread is kept after it goes
     * idle, so this value does not retire it.
     */
    private final int KEEP_ALIVE_TIME;
    private final TimeUnit KEEP_ALIVE_TIME_UNIT;
    private Boolean lockCancel = false;

    /**
     * Connection state of the streaming test service: 2 once onServiceConnected has run and
     * streamingMessenger is set, 0 before that and after an unbind. Most unbind paths check for 2
     * first, so they only unbind a connection that came up, and each of them puts the state back
     * to 0.
     */
    private int streamingService = 0;
    /**
     * Connection state of the browsing test service, using the same 0 and 2 values as
     * streamingService. The cancel, finish and error paths test it for 2 before calling
     * unbindService on the browsing connection, and reset it to 0.
     */
    private int browsingService = 0;
    private Boolean initialised = false;
    /**
     * Set by hardStop and onDestroy. The network device and auth disconnect callbacks report 20100
     * to the activity only while this is false, so a disconnect that follows a stop does not
     * produce an error event.
     */
    private Boolean shouldStop = false;
    /**
     * Read by the test service disconnect callback in place of shouldStop. It starts true, and
     * hardStop and onDestroy set it to true again.
     */
    private Boolean shouldStopTest = true;

    /**
     * Application context taken in onBind. Every bindService, unbindService and table constructor
     * here goes through it, so none of those paths may run before the first bind has set it.
     */
    private Context ctx = null;
    /**
     * Codes that the running test marks as cancellable, replaced from the CANCEL_EVENT extra on
     * each 30000 sub-event. It is null when that extra is absent, and then eventShouldCancelTest
     * consumes only its five fixed codes.
     */
    private ArrayList<Integer> shouldCancelEvent = null;
    /**
     * Callback into the bound activity. register sets it on the executor; onUnbind and onDestroy
     * clear it. Each use re-reads it and checks for null, and while it is null the events meant
     * for the activity are not delivered anywhere.
     */
    private IBridgeActivity aidlActivity = null;
    /**
     * Unbounded FIFO queue: tasks are not turned away for lack of room, and they run in the order
     * they were queued.
     */
    private final BlockingQueue<Runnable> mDecodeWorkQueue = new LinkedBlockingQueue<>();
    private int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
    /**
     * One core and one maximum thread. Every task handed to execute runs on the same worker, one
     * after another, so receiver, Messenger and AIDL tasks do not overlap each other. Once
     * shutdown is called, execute throws RejectedExecutionException.
     */
    private final ThreadPoolExecutor mDecodeThreadPool;
    /**
     * Thread objects that run a single bindService call and then finish. The references serve as
     * markers that a bind was started. Disconnect handlers, hardStop, onDestroy and the 30300 path
     * unbind the matching connection only while the marker is non-null, and most of them clear it
     * afterwards.
     */
    private Thread networkServiceThread;
    private Thread testServiceThread;
    private Thread authServiceThread;

    /**
     * Scenario id of the current run, replaced from the SCENARIO_ID extra of the 30000 sub-event.
     * The previous value is passed as the default, so an intent without the extra keeps it.
     */
    private long actualScenarioID;
    /**
     * Messengers to the bound browsing and streaming services. They are built from the binder in
     * onServiceConnected, and set to null on disconnect or when the finish and error replies
     * unbind those services.
     */
    private Messenger browsingMessenger;
    private Messenger streamingMessenger;

    /**
     * Local Messenger handed out as replyTo on the setup messages sent to the browsing and
     * streaming services. Replies arriving with what 110000 or 120000 are dispatched by
     * IncomingHandler.
     */
    private final Messenger mMessenger;

    /**
     * Streaming settings copied from the 36300 sub-event and sent unchanged to the streaming
     * service when it connects. Each keeps its old value when the incoming intent lacks the
     * matching extra, because the current value is the default.
     */
    private long stream_loading_timeout;
    private long stream_buffering_timeout;
    private long stream_IdleTimeBeforeNextResolution;
    private long stream_MinTimeBetweenResolutionsStarts;
    private long stream_duration_limit;
    private double stream_skip_next_perf;
    private int stream_get_data_interval;

    /**
     * Resolution list from the STREAM_RESOLUTION extra. It is null when that extra is absent, and
     * it is set back to null once sent, so each streaming run must carry its own list.
     */
    private ArrayList<Integer> stream_resolution;
    /**
     * Receiver for local broadcasts on the controller action. register installs it and onDestroy
     * removes it. Everything it handles is queued onto the executor.
     */
    private final BroadcastReceiver MessageReceiver;
    private final ServiceConnection browsingServiceConnection;
    private final ServiceConnection networkDeviceServiceConnection;
    private final ServiceConnection authServiceConnection;
    private final ServiceConnection testServiceConnection;
    private final ServiceConnection streamingServiceConnection;
    /**
     * Browse settings from the 35300 sub-event, cast from long to int when stored. They are passed
     * to the browsing service in the 80000 setup message when its connection comes up.
     */
    private int browseIdleTimeBeforeNextUrl;
    private int browseMinTimeBetweenUrlsStarts;
    private int fcp_timeout;
    private int global_timeout;
    /**
     * Set only in the 20010 path, after the one-second pause and only when an activity is
     * registered. hardStop reports 20020 only while this is set, and then clears it.
     */
    private boolean mEngineStarted;
    /**
     * True between the 30000 and 30200 sub-events. sendQueuedResults checks it before each cached
     * request and holds back uploads while a test is active.
     */
    private boolean mTestsActive;
    private String stream_url;
    private int stream_provider;
    private int url_timeout;


    /**
     * Binds TestBrowsingService with the application context. The connection's onServiceConnected
     * then sends the browse settings held in the fields, so the 35300 handler fills those fields
     * before calling here. bindService returns false when the bind cannot start, and in that case
     * no connection callback follows.
     */
    private void connectToBrowsing() {
        Intent intent = new Intent(this, TestBrowsingService.class);
        if (!ctx.bindService(intent, browsingServiceConnection, BIND_AUTO_CREATE)) {
            // Binding failed: report it to the test service
            broadcastMsg(EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 35440));
        }
    }


    /**
     * Binds TestStreamingService. Its onServiceConnected sends the stream settings from the
     * fields, which the 36300 handler stores just before calling here. A false return means no
     * callback will come, so the failure is handled on the spot.
     */
    private void connectToStreaming() {
        Intent intent = new Intent(this, TestStreamingService.class);
        if (!ctx.bindService(intent, streamingServiceConnection, BIND_AUTO_CREATE)) {
            // Binding failed: report it to the test service
            if (EngineSingleton.getInstance().getTest().getInterruptEvent() == 20000) {
                EngineSingleton.getInstance().getTest().setInterruptEvent(36440);
            }
            broadcastMsg(EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 30500));
        }
    }


    // While a test is being cancelled, tells whether the event is consumed by the cancellation
    private Boolean eventShouldCancelTest(int realEvent) {
        // The check applies only while the singleton's cancel state equals 15. For any other
        // value, including the 10 that cancelSequence stores, every event passes through with
        // false and is handled normally.
        if (EngineSingleton.getInstance().getCanceled() != 15) {
            return false;
        }

        // During a cancel these five codes are consumed whatever the list holds, and each is
        // relayed straight to the test service. On the 80004 path a true return makes the caller
        // send 30500 to the test service instead of running its switch.
        if (realEvent == 26020 || realEvent == 26025 || realEvent == 26026 || realEvent == 26000 || realEvent == 26005) {
            sendEventToTestService(realEvent);
            return true;
        }

        // Linear search of the list taken from the last 30000 sub-event. Example: cancel state 15,
        // list [27300, 30000], event 30000. The loop matches at index 1, the default branch sends
        // nothing, and true is returned, so the 80004 caller sends 30500 instead of handling
        // 30000.
        if (shouldCancelEvent != null && shouldCancelEvent.size() > 0) {
            for (int i = 0; i < shouldCancelEvent.size(); i++) {
                if (realEvent == shouldCancelEvent.get(i)) {

                    // A matched 27100 or one of the listed 27xxx codes is rebroadcast to the test
                    // service. Any other matched code is consumed without a broadcast. Both cases
                    // return true.
                    switch (realEvent) {
                        case 27100: {
                            broadcastMsg(EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", realEvent));
                            break;
                        }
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
                            broadcastMsg(EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", realEvent));
                            break;

                        default:
                            break;
                    }

                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Builds a test-action intent through EventIntentFactory.create with EVENT 100000 and the
     * given code as SUB_EVENT, and sends it as a local broadcast. The helper is used wherever a
     * code is only relayed.
     */
    private void sendEventToTestService(int event) {
        broadcastMsg(EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", event));
    }


    // Stores the start or end environment metadata, whichever is awaited first, and notifies the controller
    private void setEnvironmentMetadata(String metadata) {
        // The outer test is false only when both flags are set, so metadata is stored only when
        // exactly one of them is awaited. Example: start awaited and end not: the first branch
        // stores it as the start metadata, clears that flag and emits 30810. The else-return below
        // covers neither flag being set.
        if (!EngineSingleton.getInstance().isAwaitingEnvironmentMetadatStart() ||
                !EngineSingleton.getInstance().isAwaitingEnvironmentMetadatEnd()) {

            int event = 0;

            if (EngineSingleton.getInstance().isAwaitingEnvironmentMetadatStart()) {
                EngineSingleton.getInstance().setEnvironmentMetadataStart(metadata);
                EngineSingleton.getInstance().setAwaitingEnvironmentMetadatStart(false);
                event = 30810;
            } else if (EngineSingleton.getInstance().isAwaitingEnvironmentMetadatEnd()) {
                EngineSingleton.getInstance().setEnvironmentMetadataEnd(metadata);
                EngineSingleton.getInstance().setAwaitingEnvironmentMetadatEnd(false);
                event = 30860;
            } else {
                return;
            }

            // The event goes out on the controller action as an 80004 envelope with the same code
            // as SUB_EVENT and REAL_EVENT. This service's own receiver then picks it up, and its
            // 30810 and 30860 cases relay the code to the test service.
            Intent intent = EventIntentFactory.create("controller_event_service", "EVENT", 80004, "SUB_EVENT", event);
            intent.putExtra("REAL_EVENT", event);
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
        }
    }


    /**
     * Builds every final collaborator before onBind can run: the single-worker executor, the
     * Messenger for replies, the controller receiver and the five service connections. Numeric
     * settings start at zero and the resolution list at null until the 35300 and 36300 sub-events
     * fill them.
     */
    public BridgeService() {
        KEEP_ALIVE_TIME = 10;
        KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
        // Core and maximum size 1 with an unbounded queue: one worker thread takes tasks strictly
        // in order. The keep-alive does not retire the core thread. After shutdown, execute throws
        // RejectedExecutionException.
        mDecodeThreadPool = new ThreadPoolExecutor(1, 1, 10L, KEEP_ALIVE_TIME_UNIT, mDecodeWorkQueue);
        networkServiceThread = null;
        testServiceThread = null;
        authServiceThread = null;
        actualScenarioID = 0L;
        browsingMessenger = null;
        streamingMessenger = null;
        // A Handler built without a Looper argument binds to the Looper of the constructing
        // thread, which for a service is the main thread. handleMessage therefore runs there and
        // hands its work to the executor.
        mMessenger = new Messenger(new IncomingHandler());
        stream_loading_timeout = 0L;
        stream_buffering_timeout = 0L;
        stream_IdleTimeBeforeNextResolution = 0L;
        stream_MinTimeBetweenResolutionsStarts = 0L;
        stream_duration_limit = 0L;
        stream_skip_next_perf = 0.0;
        stream_get_data_interval = 0;
        stream_resolution = null;
        // Controller events are handled on the decode thread pool and relayed to the bound activity.
        MessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent receivedIntent) {
                // onReceive runs on the main thread. All handling is queued on the executor, so
                // Gson, database and binder work stays off it. Once hardStop has shut the executor
                // down, execute throws RejectedExecutionException, and the catch at the end drops
                // such late broadcasts.
                try {
                    BridgeService.getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = receivedIntent;
                            // Only intents on the controller action are handled. The received
                            // intent is captured as a final variable, so the task reads its extras
                            // when it runs rather than when it was queued.
                            if (intent != null && intent.getAction() != null && receivedIntent.getAction().equals("controller_event_service")) {
                                // A missing EVENT extra gives -1, which matches no case and falls
                                // to the default return.
                                int event = receivedIntent.getIntExtra("EVENT", -1);
                                // The outer code goes through the cancel check only for the
                                // broadcasts it may send. The result is ignored here, so a
                                // consumed code still reaches the switch. For 80004 envelopes this
                                // check sees 80004 itself, and the sub-event is checked again
                                // below.
                                BridgeService.invokeEventShouldCancelTest(BridgeService.this, event);
                                switch (event) {
                                    case 20010:
                                        // A missing preference reads as TRUE, so unless the stored
                                        // flag is false the engine does not start. The activity
                                        // receives 20310 and hardStop runs before any network
                                        // work.
                                        if (Prefs.getBoolean(BridgeService.getCtx(BridgeService.this), "Settings.INVALID_LICENSE", Boolean.TRUE)) {
                                            try {
                                                IBridgeActivity activity = BridgeService.getAidlActivity(BridgeService.this);
                                                if (activity != null) {
                                                    activity.getEvent(20310);
                                                }
                                            } catch (RemoteException e) {
                                            }
                                            BridgeService.invokeHardStop(BridgeService.this);
                                            return;
                                        }
                                        try {
                                            // A new HniTable replaces any earlier one and is
                                            // opened. Any exception is swallowed, so a table
                                            // problem does not block the network bind that
                                            // follows. onDestroy closes this table.
                                            EngineSingleton.getInstance().setHniTable(new HniTable(BridgeService.getCtx(BridgeService.this)));
                                            EngineSingleton.getInstance().getHniTable().openHni();
                                        } catch (Exception e) {
                                        }
                                        // Starts the NetworkDeviceService bind on its own thread.
                                        // When the bind succeeds, that connection sends the hello
                                        // and netinfo requests from the executor.
                                        BridgeService.invokeConnectToNetworkDevice(BridgeService.this);
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                BridgeService.getAidlActivity(BridgeService.this).updateEngineStatus(true);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        try {
                                            // wait(1000) runs on the Runnable's own monitor. No
                                            // other code holds that object, so nothing notifies
                                            // it, and this works as a pause of about one second
                                            // before 20010 goes to the activity. The pause
                                            // occupies the single worker, so every other queued
                                            // event is delayed by the same amount.
                                            synchronized (this) {
                                                try {
                                                    wait(1000L);
                                                } catch (InterruptedException e) {
                                                }
                                                // mEngineStarted is set only here and only with an
                                                // activity present. A later hardStop therefore sends
                                                // 20020 only when an activity was there to receive
                                                // 20010.
                                                if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                    BridgeService.setEngineStarted(BridgeService.this);
                                                    BridgeService.getAidlActivity(BridgeService.this).getEvent(20010);
                                                }
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        // Once the engine reports started, cached results are
                                        // offered for upload, and the legacy result database
                                        // migration is started on its own thread.
                                        BridgeService.invokeSendQueuedResults(BridgeService.this);
                                        BridgeService.invokeMigrateResultDatabaseIdNeeded(BridgeService.this);
                                        return;
                                    case 20100:
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                // ERROR_CODE defaults to 0 when absent, and the
                                                // third argument is a fixed 0. hardStop follows, so
                                                // the engine ends after this error is reported.
                                                BridgeService.getAidlActivity(BridgeService.this).getEventAndErrorCode(20100, receivedIntent.getIntExtra("ERROR_CODE", 0), 0);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        BridgeService.invokeHardStop(BridgeService.this);
                                        return;
                                    case 20110:
                                        // 20110 from the controller ends the engine by the same
                                        // path as a Gson IncompatibleClassChangeError: 20100 with
                                        // 20110 goes to the activity, then hardStop runs.
                                        BridgeService.invokeEngineNotSupport(BridgeService.this);
                                        return;
                                    case 20200:
                                    case 20210:
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                // Both 20200 and 20210 are forwarded under their own
                                                // code, and then the engine stops.
                                                BridgeService.getAidlActivity(BridgeService.this).getEvent(event);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        BridgeService.invokeHardStop(BridgeService.this);
                                        return;
                                    case 23000:
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                // The device record is turned into its public form
                                                // and serialised. An IncompatibleClassChangeError
                                                // from Gson ends the engine through
                                                // engineNotSupport. The activity is checked again
                                                // before the call because onUnbind can clear the
                                                // field on the main thread while serialisation runs.
                                                Gson gson = new Gson();
                                                JaldeniaDevice device = EngineSingleton.getInstance().getDevice().toPublic();
                                                String json;
                                                try {
                                                    json = gson.toJson(device);
                                                } catch (IncompatibleClassChangeError e) {
                                                    BridgeService.invokeEngineNotSupport(BridgeService.this);
                                                    return;
                                                }
                                                if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                    BridgeService.getAidlActivity(BridgeService.this).getDeviceInfo(23000, json);
                                                }
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        return;
                                    case 24000:
                                        // A location is built from GeoIP only when no location is
                                        // held and the netinfo response carries GeoIP data. The
                                        // private record is created if missing, otherwise it is
                                        // reused and overwritten.
                                        if (EngineSingleton.getInstance().getLocation() == null && EngineSingleton.getInstance().getNetInfoResponse() != null && EngineSingleton.getInstance().getNetInfoResponse().getGeoIP() != null) {
                                            try {
                                                if (EngineSingleton.getInstance().getLocationP() == null) {
                                                    EngineSingleton.getInstance().setLocationP(new JaldeniaLocationPrivate());
                                                }
                                                EngineSingleton.getInstance().getLocationP().setLatitude(EngineSingleton.getInstance().getNetInfoResponse().getGeoIP().getLatitude());
                                                EngineSingleton.getInstance().getLocationP().setLongitude(EngineSingleton.getInstance().getNetInfoResponse().getGeoIP().getLongitude());
                                                // Accuracy 0, type 3001 and system type geoip mark
                                                // coordinates copied from the netinfo response. The
                                                // timestamp is the moment this event is handled.
                                                EngineSingleton.getInstance().getLocationP().setAccuracy(0.0d);
                                                EngineSingleton.getInstance().getLocationP().setType(3001);
                                                EngineSingleton.getInstance().getLocationP().setSystemType("geoip");
                                                EngineSingleton.getInstance().getLocationP().setTimestamp(System.currentTimeMillis());
                                                if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                    Gson gson = new Gson();
                                                    JaldeniaLocation location = EngineSingleton.getInstance().getLocationP().toPublic();
                                                    String json;
                                                    try {
                                                        json = gson.toJson(location);
                                                    } catch (IncompatibleClassChangeError e) {
                                                        BridgeService.invokeEngineNotSupport(BridgeService.this);
                                                        return;
                                                    }
                                                    if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                        BridgeService.getAidlActivity(BridgeService.this).getLocationInfo(24000, json);
                                                    }
                                                }
                                            } catch (RemoteException e) {
                                            }
                                            return;
                                        } else if (EngineSingleton.getInstance().getLocation() == null && (EngineSingleton.getInstance().getNetInfoResponse() == null || EngineSingleton.getInstance().getNetInfoResponse().getGeoIP() == null)) {
                                            try {
                                                if (EngineSingleton.getInstance().getLocationP() == null) {
                                                    EngineSingleton.getInstance().setLocationP(new JaldeniaLocationPrivate());
                                                }
                                                EngineSingleton.getInstance().getLocationP().setLatitude(0.0d);
                                                EngineSingleton.getInstance().getLocationP().setLongitude(0.0d);
                                                EngineSingleton.getInstance().getLocationP().setAccuracy(0.0d);
                                                EngineSingleton.getInstance().getLocationP().setType(3000);
                                                EngineSingleton.getInstance().getLocationP().setSystemType("none");
                                                if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                    Gson gson = new Gson();
                                                    JaldeniaLocation location = EngineSingleton.getInstance().getLocationP().toPublic();
                                                    String json;
                                                    try {
                                                        json = gson.toJson(location);
                                                    } catch (IncompatibleClassChangeError e) {
                                                        BridgeService.invokeEngineNotSupport(BridgeService.this);
                                                        return;
                                                    }
                                                    if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                        BridgeService.getAidlActivity(BridgeService.this).getLocationInfo(24000, json);
                                                    }
                                                }
                                            } catch (RemoteException e) {
                                            }
                                            return;
                                        } else {
                                            // A location is already held, so the private location
                                            // record is published as it stands, with no fields
                                            // changed.
                                            try {
                                                if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                    Gson gson = new Gson();
                                                    JaldeniaLocation location = EngineSingleton.getInstance().getLocationP().toPublic();
                                                    String json;
                                                    try {
                                                        json = gson.toJson(location);
                                                    } catch (IncompatibleClassChangeError e) {
                                                        BridgeService.invokeEngineNotSupport(BridgeService.this);
                                                        return;
                                                    }
                                                    if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                        BridgeService.getAidlActivity(BridgeService.this).getLocationInfo(24000, json);
                                                    }
                                                }
                                            } catch (RemoteException e) {
                                            }
                                            return;
                                        }
                                    case 26000:
                                        try {
                                            // 26000 is forwarded to the activity. During a cancel
                                            // in state 15, the check above has already relayed it
                                            // to the test service.
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                BridgeService.getAidlActivity(BridgeService.this).getEvent(26000);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        return;
                                    case 26010: {
                                        // Signals the authentication service by a local broadcast
                                        // on its own action with EVENT 100. The activity is then
                                        // told 26010, and cached results are offered for upload.
                                        Intent authIntent = new Intent("auth_event_service");
                                        authIntent.putExtra("EVENT", 100);
                                        LocalBroadcastManager.getInstance(BridgeService.getCtx(BridgeService.this)).sendBroadcast(authIntent);
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                BridgeService.getAidlActivity(BridgeService.this).getEvent(26010);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        BridgeService.invokeSendQueuedResults(BridgeService.this);
                                        return;
                                    }
                                    case 26020:
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                BridgeService.getAidlActivity(BridgeService.this).getEvent(26020);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        return;
                                    case 26100:
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                BridgeService.getAidlActivity(BridgeService.this).getEvent(26100);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        return;
                                    case 26210: {
                                        // The HNI progress value comes from the DATA int extra,
                                        // defaulting to 0, and is passed on with code 26210.
                                        int progress = receivedIntent.getIntExtra("DATA", 0);
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                BridgeService.getAidlActivity(BridgeService.this).getHniProgress(26210, progress);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        return;
                                    }
                                    case 26220:
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                BridgeService.getAidlActivity(BridgeService.this).getEvent(26220);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        return;
                                    case 27100:
                                        try {
                                            // After 27100 is forwarded, the cached result queue is
                                            // flushed as well, as after 26010, 30200 and 141000.
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                BridgeService.getAidlActivity(BridgeService.this).getEvent(27100);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        BridgeService.invokeSendQueuedResults(BridgeService.this);
                                        return;
                                    case 27200:
                                        try {
                                            // The 27xxx cases up to 27500 only forward their code
                                            // to the activity. 27200, 27210 and 27400 can also
                                            // come from networknetInfoCompare broadcasting back
                                            // into this receiver. 27210 has no case here, so only
                                            // the cancel check sees it.
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                BridgeService.getAidlActivity(BridgeService.this).getEvent(27200);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        return;
                                    case 27300:
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                BridgeService.getAidlActivity(BridgeService.this).getEvent(27300);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        return;
                                    case 27310:
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                BridgeService.getAidlActivity(BridgeService.this).getEvent(27310);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        return;
                                    case 27400:
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                BridgeService.getAidlActivity(BridgeService.this).getEvent(27400);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        return;
                                    case 27410:
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                BridgeService.getAidlActivity(BridgeService.this).getEvent(27410);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        return;
                                    case 27420:
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                BridgeService.getAidlActivity(BridgeService.this).getEvent(27420);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        return;
                                    case 27430:
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                BridgeService.getAidlActivity(BridgeService.this).getEvent(27430);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        return;
                                    case 27440:
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                BridgeService.getAidlActivity(BridgeService.this).getEvent(27440);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        return;
                                    case 27450:
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                BridgeService.getAidlActivity(BridgeService.this).getEvent(27450);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        return;
                                    case 27460:
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                BridgeService.getAidlActivity(BridgeService.this).getEvent(27460);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        return;
                                    case 27500:
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                BridgeService.getAidlActivity(BridgeService.this).getEvent(27500);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        return;
                                    case 31000:
                                        try {
                                            // The POOL_LIST string is passed through
                                            // jsonIPC.toJson, with the context set, before it
                                            // reaches the activity. The result payloads of 30500,
                                            // 37200 and the exports get the same treatment.
                                            String stringExtra = receivedIntent.getStringExtra("POOL_LIST");
                                            jsonIPC jsonipc = new jsonIPC();
                                            jsonipc.setCtx(BridgeService.getCtx(BridgeService.this));
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                BridgeService.getAidlActivity(BridgeService.this).getPoolList(31000, jsonipc.toJson(stringExtra));
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        return;
                                    case 31020:
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                // 31020 reaches the activity through the same
                                                // pool-list callback, with null in place of a list.
                                                BridgeService.getAidlActivity(BridgeService.this).getPoolList(31020, null);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        return;
                                    case 80004: {
                                        // 80004 wraps an event from the test service. The actual
                                        // code is in SUB_EVENT, defaulting to 0. The log line
                                        // looks the name up in JaldeniaEngineConst.EVENTS, and an
                                        // unknown code logs as null.
                                        int subEvent = receivedIntent.getIntExtra("SUB_EVENT", 0);
                                        BridgeService.this.logDebug("Received event from test: " + ((String) JaldeniaEngineConst.EVENTS.get(subEvent)) + " (" + subEvent + ")");
                                        // If the sub-event is consumed by a cancel in progress,
                                        // the test service receives 30500 and the switch is
                                        // skipped. The forward to the app below still runs in
                                        // either case.
                                        if (BridgeService.invokeEventShouldCancelTest(BridgeService.this, subEvent)) {
                                            BridgeService.invokeSendEventToTestService(BridgeService.this, 30500);
                                        } else {
                                            switch (subEvent) {
                                                case 20110:
                                                    BridgeService.invokeEngineNotSupport(BridgeService.this);
                                                    break;
                                                // Unlike most interrupt updates, these six codes
                                                // overwrite the interrupt without checking for
                                                // 20000. Example: interrupt 32300 is set, then 26620
                                                // arrives: the interrupt becomes 26620.
                                                case 26530:
                                                    EngineSingleton.getInstance().getTest().setInterruptEvent(26530);
                                                    break;
                                                case 26620:
                                                    EngineSingleton.getInstance().getTest().setInterruptEvent(26620);
                                                    break;
                                                case 26630:
                                                    EngineSingleton.getInstance().getTest().setInterruptEvent(26630);
                                                    break;
                                                case 26640:
                                                    EngineSingleton.getInstance().getTest().setInterruptEvent(26640);
                                                    break;
                                                case 26650:
                                                    EngineSingleton.getInstance().getTest().setInterruptEvent(26650);
                                                    break;
                                                case 26700:
                                                    EngineSingleton.getInstance().getTest().setInterruptEvent(26700);
                                                    break;
                                                case 26800: {
                                                    // 26800 is recorded as the interrupt, relayed to the
                                                    // test service, and the infra-check data from the
                                                    // engine info is sent to the activity as JSON.
                                                    EngineSingleton.getInstance().getTest().setInterruptEvent(subEvent);
                                                    BridgeService.invokeSendEventToTestService(BridgeService.this, subEvent);
                                                    String json = new Gson().toJson(EngineSingleton.getInstance().getInfo().getInfraCheck());
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEngineInfoInfraCheck(json);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                }
                                                case 30000: {
                                                    // A test is starting. mTestsActive is set first, so
                                                    // queued uploads hold back, then the activity gets
                                                    // its status, the index and total, and the event.
                                                    BridgeService.setTestRunning(BridgeService.this, true);
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).updateTestStatus(true);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).updateTestTotal(EngineSingleton.getInstance().getInfo().getTestCurrentIndex(), EngineSingleton.getInstance().getInfo().getTestsTotal());
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(30000);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    Intent startedIntent = EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 30000);
                                                    BridgeService bridgeService = BridgeService.this;
                                                    // The scenario id keeps its old value when the extra
                                                    // is missing. The cancel list is replaced before
                                                    // 30000 is relayed, and becomes null when
                                                    // CANCEL_EVENT is absent. The test service then
                                                    // hears about the start.
                                                    BridgeService.setActualScenarioId(bridgeService, receivedIntent.getLongExtra("SCENARIO_ID", BridgeService.getActualScenarioId(bridgeService)));
                                                    BridgeService.setShouldCancelEvent(BridgeService.this, receivedIntent.getIntegerArrayListExtra("CANCEL_EVENT"));
                                                    BridgeService.broadcastIntent(BridgeService.this, startedIntent);
                                                    break;
                                                }
                                                case 30100:
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(30100);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 30110:
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(30110);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 30200:
                                                    // mTestsActive is cleared before sendQueuedResults
                                                    // runs, because that method holds back each upload
                                                    // while the flag is set.
                                                    BridgeService.setTestRunning(BridgeService.this, false);
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(30200);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    BridgeService.invokeSendQueuedResults(BridgeService.this);
                                                    break;
                                                case 30210:
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            // WAITING_TIMER defaults to 0 when absent. The value
                                                            // goes to the activity unchanged with code 30210.
                                                            BridgeService.getAidlActivity(BridgeService.this).getDelayRemaining(30210, receivedIntent.getLongExtra("WAITING_TIMER", 0L));
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 30300:
                                                    // End of a run: the cancel start is reset and the
                                                    // activity's test status set to false. Browsing and
                                                    // streaming are unbound if they are connected, with
                                                    // their state set to 0 before each unbind.
                                                    EngineSingleton.getInstance().setCancel_start(0);
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).updateTestStatus(false);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    if (BridgeService.getBrowsingService(BridgeService.this) == 2) {
                                                        BridgeService.setBrowsingService(BridgeService.this, 0);
                                                        try {
                                                            BridgeService.getCtx(BridgeService.this).unbindService(BridgeService.getBrowsingServiceConnection(BridgeService.this));
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                    if (BridgeService.getStreamingService(BridgeService.this) == 2) {
                                                        BridgeService.setStreamingService(BridgeService.this, 0);
                                                        try {
                                                            BridgeService.getCtx(BridgeService.this).unbindService(BridgeService.getStreamingServiceConnection(BridgeService.this));
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                    // The test service is unbound only when a bind was
                                                    // started, and the marker is cleared either way. A
                                                    // null marker is what lets the next startTests call
                                                    // bind the test service again.
                                                    if (BridgeService.getTestServiceThread(BridgeService.this) != null) {
                                                        try {
                                                            BridgeService.getCtx(BridgeService.this).unbindService(BridgeService.getTestServiceConnection(BridgeService.this));
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                    BridgeService.clearTestServiceThread(BridgeService.this);
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(30300);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 30500: {
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            // The activity receives the last result's global
                                                            // status, bytes, interrupted flag, a fixed true and
                                                            // the current interrupt code. It then gets the
                                                            // result as JSON passed through jsonIPC.toJson, and
                                                            // finally the updated index and total.
                                                            BridgeService.getAidlActivity(BridgeService.this).getGlobalStats(EngineSingleton.getInstance().getLastResult().getGlobalStatus(), EngineSingleton.getInstance().getLastResult().getGlobalBytesTransferred(), EngineSingleton.getInstance().getLastResult().isInterrupted(), true, EngineSingleton.getInstance().getTest().getInterruptEvent());
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    Gson gson = new Gson();
                                                    String json;
                                                    try {
                                                        json = gson.toJson(EngineSingleton.getInstance().getLastResult().toPublic());
                                                    } catch (IncompatibleClassChangeError e) {
                                                        BridgeService.invokeEngineNotSupport(BridgeService.this);
                                                        return;
                                                    }
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            jsonIPC jsonipc = new jsonIPC();
                                                            jsonipc.setCtx(BridgeService.getCtx(BridgeService.this));
                                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                                BridgeService.getAidlActivity(BridgeService.this).getResultTest(30500, jsonipc.toJson(json));
                                                            }
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).updateTestTotal(EngineSingleton.getInstance().getInfo().getTestCurrentIndex(), EngineSingleton.getInstance().getInfo().getTestsTotal());
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                }
                                                case 30600:
                                                    // 30600 goes to the test service first and to the
                                                    // activity second. 30610 below goes to the activity
                                                    // only.
                                                    BridgeService.broadcastIntent(BridgeService.this, EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 30600));
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(30600);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 30610:
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(30610);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 30700:
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(subEvent);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 30710:
                                                    // The ISP API start response held in the singleton
                                                    // is copied onto the current test before the event
                                                    // is forwarded and relayed.
                                                    EngineSingleton.getInstance().getTest().getIspApi().setApiStartResp(EngineSingleton.getInstance().getIspApiUrlRespStart());
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(subEvent);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    BridgeService.invokeSendEventToTestService(BridgeService.this, subEvent);
                                                    break;
                                                case 30720:
                                                case 30730:
                                                    // Same copy as 30710. The interrupt is updated only
                                                    // while it still equals 20000, and the test service
                                                    // is told before the activity.
                                                    EngineSingleton.getInstance().getTest().getIspApi().setApiStartResp(EngineSingleton.getInstance().getIspApiUrlRespStart());
                                                    if (EngineSingleton.getInstance().getTest().getInterruptEvent() == 20000) {
                                                        EngineSingleton.getInstance().getTest().setInterruptEvent(subEvent);
                                                    }
                                                    BridgeService.invokeSendEventToTestService(BridgeService.this, subEvent);
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(subEvent);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 30750:
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(subEvent);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 30760:
                                                    // The ISP API end response is copied onto the test,
                                                    // mirroring 30710 at the start.
                                                    EngineSingleton.getInstance().getTest().getIspApi().setApiEndResp(EngineSingleton.getInstance().getIspApiUrlRespEnd());
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(subEvent);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    BridgeService.invokeSendEventToTestService(BridgeService.this, subEvent);
                                                    break;
                                                case 30770:
                                                case 30780:
                                                    // End-side counterpart of 30720 and 30730: copy,
                                                    // interrupt while still 20000, relay, forward.
                                                    EngineSingleton.getInstance().getTest().getIspApi().setApiEndResp(EngineSingleton.getInstance().getIspApiUrlRespEnd());
                                                    if (EngineSingleton.getInstance().getTest().getInterruptEvent() == 20000) {
                                                        EngineSingleton.getInstance().getTest().setInterruptEvent(subEvent);
                                                    }
                                                    BridgeService.invokeSendEventToTestService(BridgeService.this, subEvent);
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(subEvent);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 30800:
                                                case 30850:
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(subEvent);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 30810:
                                                case 30860:
                                                    // These two codes are the ones
                                                    // setEnvironmentMetadata broadcasts on the
                                                    // controller action. Here they are only passed on to
                                                    // the test service.
                                                    BridgeService.broadcastIntent(BridgeService.this, EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", subEvent));
                                                    break;
                                                case 30820:
                                                case 30870:
                                                    // A first interrupt is recorded while the interrupt
                                                    // still equals 20000, then the code is relayed to
                                                    // the test service.
                                                    if (EngineSingleton.getInstance().getTest().getInterruptEvent() == 20000) {
                                                        EngineSingleton.getInstance().getTest().setInterruptEvent(subEvent);
                                                    }
                                                    BridgeService.broadcastIntent(BridgeService.this, EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", subEvent));
                                                    break;
                                                case 31100:
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(31100);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 31110:
                                                    BridgeService.broadcastIntent(BridgeService.this, EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 31110));
                                                    break;
                                                case 31130:
                                                    // 31130 and 31140 follow the interrupt-then-relay
                                                    // pattern used for the other error codes.
                                                    if (EngineSingleton.getInstance().getTest().getInterruptEvent() == 20000) {
                                                        EngineSingleton.getInstance().getTest().setInterruptEvent(31130);
                                                    }
                                                    BridgeService.broadcastIntent(BridgeService.this, EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 31130));
                                                    break;
                                                case 31140:
                                                    if (EngineSingleton.getInstance().getTest().getInterruptEvent() == 20000) {
                                                        EngineSingleton.getInstance().getTest().setInterruptEvent(31140);
                                                    }
                                                    BridgeService.broadcastIntent(BridgeService.this, EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 31140));
                                                    break;
                                                case 32030:
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(32030);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 32050:
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(32050);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 32100:
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(32100);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 32110: {
                                                    // The raw DATA string goes to the test service
                                                    // unchanged first. It is then parsed into a bitrate
                                                    // sample, and the public form is sent to the
                                                    // activity as download data.
                                                    String stringExtra = receivedIntent.getStringExtra("DATA");
                                                    Intent dataIntent = EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 32110);
                                                    dataIntent.putExtra("DATA", stringExtra);
                                                    BridgeService.broadcastIntent(BridgeService.this, dataIntent);
                                                    Gson gson = new Gson();
                                                    JaldeniaTestBitrateSamplePrivate bitrateSample;
                                                    try {
                                                        bitrateSample = gson.fromJson(stringExtra, JaldeniaTestBitrateSamplePrivate.class);
                                                    } catch (IncompatibleClassChangeError e) {
                                                        BridgeService.invokeEngineNotSupport(BridgeService.this);
                                                        return;
                                                    }
                                                    String json = gson.toJson(bitrateSample.toPublic());
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).speedTestDownloadData(32110, json);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                }
                                                case 32300: {
                                                    if (EngineSingleton.getInstance().getTest().getInterruptEvent() == 20000) {
                                                        EngineSingleton.getInstance().getTest().setInterruptEvent(32300);
                                                    }
                                                    Intent errorIntent = EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 32300);
                                                    // FORCE_ERROR_STATUS is copied from the incoming
                                                    // intent, defaulting to false, onto the test-service
                                                    // broadcast.
                                                    BridgeService.this.logDebug("BridgeService FORCE_ERROR_STATUS=" + receivedIntent.getBooleanExtra("FORCE_ERROR_STATUS", false));
                                                    errorIntent.putExtra("FORCE_ERROR_STATUS", receivedIntent.getBooleanExtra("FORCE_ERROR_STATUS", false));
                                                    BridgeService.broadcastIntent(BridgeService.this, errorIntent);
                                                    break;
                                                }
                                                case 32400: {
                                                    // The download stats count as valid only when both
                                                    // the average including slow start and the bytes
                                                    // transferred are above zero. The stats are then
                                                    // relayed with the TIMEOUT flag and forwarded.
                                                    if (EngineSingleton.getInstance().getTest().getSpeed().getDownload().getAverageIncludingSlowStart() > 0L && EngineSingleton.getInstance().getTest().getSpeed().getDownload().getBytesTransferred() > 0L) {
                                                        BridgeService.this.logDebug("Bridge JaldeniaEventTestSpeedDownloadStats TIMEOUT=" + receivedIntent.getBooleanExtra("TIMEOUT", false));
                                                        Intent statsIntent = EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 32400);
                                                        statsIntent.putExtra("TIMEOUT", receivedIntent.getBooleanExtra("TIMEOUT", false));
                                                        BridgeService.broadcastIntent(BridgeService.this, statsIntent);
                                                        try {
                                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                                BridgeService.getAidlActivity(BridgeService.this).getEvent(32400);
                                                            }
                                                        } catch (RemoteException e) {
                                                        }
                                                        BridgeService.this.logDebug("DOWNLOADED JaldeniaEventTestSpeedDownloadStats Good");
                                                        break;
                                                    }
                                                    // Otherwise the interrupt becomes 32440 if it still
                                                    // equals 20000, and the current interrupt code is
                                                    // relayed. Example: interrupt 32300 was already set,
                                                    // so 32300 is relayed instead. The return skips the
                                                    // forward to the app.
                                                    if (EngineSingleton.getInstance().getTest().getInterruptEvent() == 20000) {
                                                        EngineSingleton.getInstance().getTest().setInterruptEvent(32440);
                                                    }
                                                    Intent errorIntent = new Intent();
                                                    errorIntent.setAction("test_event_service");
                                                    BridgeService.this.logDebug("DOWNLOADED JaldeniaEventTestSpeedDownloadStats Error InterruptEvent=" + EngineSingleton.getInstance().getTest().getInterruptEvent());
                                                    errorIntent.putExtra("EVENT", 100000);
                                                    errorIntent.putExtra("SUB_EVENT", EngineSingleton.getInstance().getTest().getInterruptEvent());
                                                    BridgeService.broadcastIntent(BridgeService.this, errorIntent);
                                                    return;
                                                }
                                                case 32410: {
                                                    Gson gson = new Gson();
                                                    String json;
                                                    try {
                                                        // The download summary goes to the activity through
                                                        // downloadFinish, then 32410 is relayed to the test
                                                        // service.
                                                        json = gson.toJson(EngineSingleton.getInstance().getTest().getSpeed().getDownload().toPublic());
                                                    } catch (IncompatibleClassChangeError e) {
                                                        BridgeService.invokeEngineNotSupport(BridgeService.this);
                                                        return;
                                                    }
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).downloadFinish(32410, json);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    BridgeService.broadcastIntent(BridgeService.this, EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 32410));
                                                    break;
                                                }
                                                case 32500:
                                                    BridgeService.broadcastIntent(BridgeService.this, EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 32500));
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(32500);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 33000:
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(33000);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 33030:
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(33030);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 33050:
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(33050);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 33100:
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(33100);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 33110: {
                                                    // Upload twin of 32110: the raw DATA string is
                                                    // relayed, then parsed, and the public sample is
                                                    // sent as upload data.
                                                    String stringExtra = receivedIntent.getStringExtra("DATA");
                                                    Intent dataIntent = EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 33110);
                                                    dataIntent.putExtra("DATA", stringExtra);
                                                    BridgeService.broadcastIntent(BridgeService.this, dataIntent);
                                                    Gson gson = new Gson();
                                                    JaldeniaTestBitrateSamplePrivate bitrateSample;
                                                    try {
                                                        bitrateSample = gson.fromJson(stringExtra, JaldeniaTestBitrateSamplePrivate.class);
                                                    } catch (IncompatibleClassChangeError e) {
                                                        BridgeService.invokeEngineNotSupport(BridgeService.this);
                                                        return;
                                                    }
                                                    String json = gson.toJson(bitrateSample.toPublic());
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).speedTestUploadData(33110, json);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                }
                                                case 33300: {
                                                    if (EngineSingleton.getInstance().getTest().getInterruptEvent() == 20000) {
                                                        EngineSingleton.getInstance().getTest().setInterruptEvent(33300);
                                                    }
                                                    Intent errorIntent = EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 33300);
                                                    // As for 32300, FORCE_ERROR_STATUS is copied onto
                                                    // the relayed intent, defaulting to false.
                                                    errorIntent.putExtra("FORCE_ERROR_STATUS", receivedIntent.getBooleanExtra("FORCE_ERROR_STATUS", false));
                                                    BridgeService.broadcastIntent(BridgeService.this, errorIntent);
                                                    break;
                                                }
                                                case 33400: {
                                                    // Upload twin of 32400: stats are relayed only when
                                                    // average and bytes are both above zero. Otherwise
                                                    // 33440 becomes the interrupt if it still equals
                                                    // 20000, and the return skips the forward to the
                                                    // app.
                                                    if (EngineSingleton.getInstance().getTest().getSpeed().getUpload().getAverageIncludingSlowStart() > 0L && EngineSingleton.getInstance().getTest().getSpeed().getUpload().getBytesTransferred() > 0L) {
                                                        Intent statsIntent = EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 33400);
                                                        statsIntent.putExtra("TIMEOUT", receivedIntent.getBooleanExtra("TIMEOUT", false));
                                                        BridgeService.broadcastIntent(BridgeService.this, statsIntent);
                                                        try {
                                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                                BridgeService.getAidlActivity(BridgeService.this).getEvent(33400);
                                                            }
                                                        } catch (RemoteException e) {
                                                        }
                                                        BridgeService.this.logDebug("JaldeniaEventTestSpeedUploadStats Ok bridge TIMEOUT=" + receivedIntent.getBooleanExtra("TIMEOUT", false));
                                                        break;
                                                    }
                                                    if (EngineSingleton.getInstance().getTest().getInterruptEvent() == 20000) {
                                                        EngineSingleton.getInstance().getTest().setInterruptEvent(33440);
                                                    }
                                                    Intent errorIntent = new Intent();
                                                    errorIntent.setAction("test_event_service");
                                                    errorIntent.putExtra("EVENT", 100000);
                                                    errorIntent.putExtra("SUB_EVENT", EngineSingleton.getInstance().getTest().getInterruptEvent());
                                                    BridgeService.broadcastIntent(BridgeService.this, errorIntent);
                                                    return;
                                                }
                                                case 33410: {
                                                    Gson gson = new Gson();
                                                    String json;
                                                    try {
                                                        // Upload summary to the activity through
                                                        // uploadFinish, then 33410 to the test service.
                                                        json = gson.toJson(EngineSingleton.getInstance().getTest().getSpeed().getUpload().toPublic());
                                                    } catch (IncompatibleClassChangeError e) {
                                                        BridgeService.invokeEngineNotSupport(BridgeService.this);
                                                        return;
                                                    }
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).uploadFinish(33410, json);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    BridgeService.broadcastIntent(BridgeService.this, EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 33410));
                                                    break;
                                                }
                                                case 33500:
                                                    BridgeService.broadcastIntent(BridgeService.this, EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 33500));
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(33500);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 34000:
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(34000);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 34100: {
                                                    Gson gson = new Gson();
                                                    new JaldeniaTestLatencySamplePrivate();
                                                    receivedIntent.getStringExtra("DATA");
                                                    JaldeniaTestSpeedLatencyPrivate latency = EngineSingleton.getInstance().getTest().getSpeed().getLatency();
                                                    // The latency sample is parsed and sent while
                                                    // holding the monitor of the shared latency record.
                                                    // Any other code that synchronises on that same
                                                    // object waits until the activity call returns.
                                                    synchronized (latency) {
                                                        JaldeniaTestLatencySamplePrivate latencySample;
                                                        try {
                                                            latencySample = gson.fromJson(receivedIntent.getStringExtra("DATA"), JaldeniaTestLatencySamplePrivate.class);
                                                        } catch (IncompatibleClassChangeError e) {
                                                            BridgeService.invokeEngineNotSupport(BridgeService.this);
                                                            return;
                                                        }
                                                        JaldeniaTestLatencySample sample = latencySample.toPublic();
                                                        try {
                                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                                BridgeService.getAidlActivity(BridgeService.this).speedTestLatencyUpdate(34100, gson.toJson(sample));
                                                            }
                                                        } catch (RemoteException e) {
                                                        }
                                                    }
                                                    break;
                                                }
                                                case 34300:
                                                    // 34300 and 34440 record a first interrupt while the
                                                    // interrupt still equals 20000, then relay. 34400 is
                                                    // relayed without touching it.
                                                    if (EngineSingleton.getInstance().getTest().getInterruptEvent() == 20000) {
                                                        EngineSingleton.getInstance().getTest().setInterruptEvent(34300);
                                                    }
                                                    BridgeService.broadcastIntent(BridgeService.this, EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 34300));
                                                    break;
                                                case 34400:
                                                    BridgeService.broadcastIntent(BridgeService.this, EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 34400));
                                                    break;
                                                case 34410: {
                                                    Gson gson = new Gson();
                                                    String json;
                                                    try {
                                                        // The latency summary goes to the activity through
                                                        // latencyFinish before 34410 is relayed to the test
                                                        // service.
                                                        json = gson.toJson(EngineSingleton.getInstance().getTest().getSpeed().getLatency().toPublic());
                                                    } catch (IncompatibleClassChangeError e) {
                                                        BridgeService.invokeEngineNotSupport(BridgeService.this);
                                                        return;
                                                    }
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).latencyFinish(34410, json);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    BridgeService.broadcastIntent(BridgeService.this, EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 34410));
                                                    break;
                                                }
                                                case 34440:
                                                    if (EngineSingleton.getInstance().getTest().getInterruptEvent() == 20000) {
                                                        EngineSingleton.getInstance().getTest().setInterruptEvent(34440);
                                                    }
                                                    BridgeService.broadcastIntent(BridgeService.this, EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 34440));
                                                    break;
                                                case 34500:
                                                    BridgeService.broadcastIntent(BridgeService.this, EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 34500));
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(34500);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 35000:
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(35000);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 35010:
                                                    BridgeService.broadcastIntent(BridgeService.this, EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 35010));
                                                    break;
                                                case 35030:
                                                    if (EngineSingleton.getInstance().getTest().getInterruptEvent() == 20000) {
                                                        EngineSingleton.getInstance().getTest().setInterruptEvent(35030);
                                                    }
                                                    // Logs the interrupt after the update, so the log
                                                    // shows whether 35030 took effect or an earlier code
                                                    // was kept.
                                                    BridgeService.this.logDebug("case Constants.JaldeniaEventType.JaldeniaEventTestBrowseGetConfigError: InterruptEvent=" + EngineSingleton.getInstance().getTest().getInterruptEvent());
                                                    BridgeService.broadcastIntent(BridgeService.this, EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 35030));
                                                    break;
                                                case 35300: {
                                                    BridgeService bridgeService = BridgeService.this;
                                                    // Browse settings arrive as longs and are cast to
                                                    // int. Current values are the defaults, so missing
                                                    // extras keep the previous setting. Example:
                                                    // GLOBAL_TIMEOUT 60000 is stored as 60000. The bind
                                                    // started afterwards sends these values once
                                                    // connected.
                                                    BridgeService.setGlobalTimeout(bridgeService, (int) receivedIntent.getLongExtra("GLOBAL_TIMEOUT", BridgeService.getGlobalTimeout(bridgeService)));
                                                    BridgeService.setUrlTimeout(bridgeService, (int) receivedIntent.getLongExtra("URL_TIMEOUT", BridgeService.getUrlTimeout(bridgeService)));
                                                    BridgeService.setFcpTimeout(bridgeService, (int) receivedIntent.getLongExtra("FCP_TIMEOUT", BridgeService.getFcpTimeout(bridgeService)));
                                                    BridgeService.setBrowseIdleTimeBeforeNextUrl(bridgeService, (int) receivedIntent.getLongExtra("X_browseIdleTimeBeforeNextUrl", BridgeService.getBrowseIdleTimeBeforeNextUrl(bridgeService)));
                                                    BridgeService.setBrowseMinTimeBetweenUrlsStarts(bridgeService, (int) receivedIntent.getLongExtra("X_browseMinTimeBetweenUrlsStarts", BridgeService.getBrowseMinTimeBetweenUrlsStarts(bridgeService)));
                                                    BridgeService.invokeConnectToBrowsing(BridgeService.this);
                                                    break;
                                                }
                                                case 35420: {
                                                    Gson gson = new Gson();
                                                    JaldeniaTestBrowseSamplePrivate browseSample;
                                                    try {
                                                        browseSample = gson.fromJson(receivedIntent.getStringExtra("DATA"), JaldeniaTestBrowseSamplePrivate.class);
                                                    } catch (IncompatibleClassChangeError e) {
                                                        BridgeService.invokeEngineNotSupport(BridgeService.this);
                                                        return;
                                                    }
                                                    // The sample list is created on first use and each
                                                    // sample is appended. The activity sees a fixed
                                                    // progress of 100 here, while the Messenger path
                                                    // sends the stored global progress.
                                                    if (EngineSingleton.getInstance().getTest().getBrowse().getSamples() == null) {
                                                        EngineSingleton.getInstance().getTest().getBrowse().setSamples(new ArrayList<>());
                                                    }
                                                    EngineSingleton.getInstance().getTest().getBrowse().getSamples().add(browseSample);
                                                    JaldeniaTestBrowseSample sample = browseSample.toPublic();
                                                    try {
                                                        try {
                                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                                BridgeService.getAidlActivity(BridgeService.this).browsingStep(35420, gson.toJson(sample), 100);
                                                            }
                                                        } catch (RemoteException e) {
                                                        }
                                                    } catch (IncompatibleClassChangeError e) {
                                                        BridgeService.invokeEngineNotSupport(BridgeService.this);
                                                        return;
                                                    }
                                                    break;
                                                }
                                                case 35500:
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(35500);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 35510: {
                                                    Gson gson = new Gson();
                                                    String json;
                                                    try {
                                                        // The browse summary goes to the activity through
                                                        // browseFinish, then 35510 is relayed to the test
                                                        // service.
                                                        json = gson.toJson(EngineSingleton.getInstance().getTest().getBrowse().toPublic());
                                                    } catch (IncompatibleClassChangeError e) {
                                                        BridgeService.invokeEngineNotSupport(BridgeService.this);
                                                        return;
                                                    }
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).browseFinish(35510, json);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    BridgeService.broadcastIntent(BridgeService.this, EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 35510));
                                                    break;
                                                }
                                                case 35600:
                                                    BridgeService.broadcastIntent(BridgeService.this, EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 35600));
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(35600);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 36000:
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(36000);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 36010:
                                                    BridgeService.broadcastIntent(BridgeService.this, EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 36010));
                                                    break;
                                                case 36030:
                                                    if (EngineSingleton.getInstance().getTest().getInterruptEvent() == 20000) {
                                                        EngineSingleton.getInstance().getTest().setInterruptEvent(36030);
                                                    }
                                                    BridgeService.broadcastIntent(BridgeService.this, EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 36030));
                                                    break;
                                                case 36100:
                                                case 36200:
                                                case 36700:
                                                case 36800:
                                                    try {
                                                        // These four codes are only forwarded to the
                                                        // activity.
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(subEvent);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 36110:
                                                case 36210:
                                                case 36710:
                                                case 36810:
                                                    // These four are relayed to the test service first,
                                                    // then forwarded to the activity.
                                                    BridgeService.invokeSendEventToTestService(BridgeService.this, subEvent);
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(subEvent);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 36130:
                                                case 36140:
                                                case 36230:
                                                case 36730:
                                                case 36740:
                                                case 36830:
                                                    // These six record a first interrupt while the
                                                    // interrupt still equals 20000, and are relayed and
                                                    // forwarded.
                                                    if (EngineSingleton.getInstance().getTest().getInterruptEvent() == 20000) {
                                                        EngineSingleton.getInstance().getTest().setInterruptEvent(subEvent);
                                                    }
                                                    BridgeService.invokeSendEventToTestService(BridgeService.this, subEvent);
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(subEvent);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 36300: {
                                                    BridgeService bridgeService = BridgeService.this;
                                                    // The stream settings keep their previous value when
                                                    // an extra is missing. The resolution list, provider
                                                    // and URL do not: the list becomes null, the
                                                    // provider becomes 4502 and the URL becomes null
                                                    // when absent. The bind that follows sends all of
                                                    // them.
                                                    BridgeService.setStreamLoadingTimeout(bridgeService, receivedIntent.getLongExtra("LOADING_TIMEOUT", BridgeService.getStreamLoadingTimeout(bridgeService)));
                                                    BridgeService.setStreamBufferingTimeout(bridgeService, receivedIntent.getLongExtra("BUFFERING_TIMEOUT", BridgeService.getStreamBufferingTimeout(bridgeService)));
                                                    BridgeService.setStreamIdleTimeBeforeNextResolution(bridgeService, receivedIntent.getLongExtra("STREAM_IdleTimeBeforeNextResolution", BridgeService.getStreamIdleTimeBeforeNextResolution(bridgeService)));
                                                    BridgeService.setStreamMinTimeBetweenResolutionsStarts(bridgeService, receivedIntent.getLongExtra("STREAM_MinTimeBetweenResolutionsStarts", BridgeService.getStreamMinTimeBetweenResolutionsStarts(bridgeService)));
                                                    BridgeService.setStreamDurationLimit(bridgeService, receivedIntent.getLongExtra("DURATION_LIMIT", BridgeService.getStreamDurationLimit(bridgeService)));
                                                    // SKIP_NEXT_PERF is read as a double and stored as
                                                    // is, keeping any fractional part.
                                                    BridgeService.setStreamSkipNextPerf(bridgeService, receivedIntent.getDoubleExtra("SKIP_NEXT_PERF", BridgeService.getStreamSkipNextPerf(bridgeService)));
                                                    BridgeService.setStreamGetDataInterval(bridgeService, receivedIntent.getIntExtra("GET_DATA_INTERVAL", BridgeService.getStreamGetDataInterval(bridgeService)));
                                                    BridgeService.setStreamResolution(BridgeService.this, receivedIntent.getIntegerArrayListExtra("STREAM_RESOLUTION"));
                                                    BridgeService.setStreamProvider(BridgeService.this, receivedIntent.getIntExtra("PROVIDER", 4502));
                                                    BridgeService.setStreamUrl(BridgeService.this, receivedIntent.getStringExtra("URL"));
                                                    BridgeService.invokeConnectToStreaming(BridgeService.this);
                                                    break;
                                                }
                                                case 36420: {
                                                    // The controller path for a stream sample logs the
                                                    // raw DATA, appends the parsed sample to the stream
                                                    // samples and stores X_globalProgress, defaulting to
                                                    // 0.
                                                    BridgeService.this.logDebug(receivedIntent.getStringExtra("DATA"));
                                                    Gson gson = new Gson();
                                                    JaldeniaTestStreamSamplePrivate streamSample;
                                                    try {
                                                        streamSample = gson.fromJson(receivedIntent.getStringExtra("DATA"), JaldeniaTestStreamSamplePrivate.class);
                                                    } catch (IncompatibleClassChangeError e) {
                                                        BridgeService.invokeEngineNotSupport(BridgeService.this);
                                                        return;
                                                    }
                                                    if (EngineSingleton.getInstance().getTest().getStream().getSamples() == null) {
                                                        EngineSingleton.getInstance().getTest().getStream().setSamples(new ArrayList<>());
                                                    }
                                                    EngineSingleton.getInstance().getTest().getStream().getSamples().add(streamSample);
                                                    EngineSingleton.getInstance().getTest().getStream().setGlobalProgress(receivedIntent.getDoubleExtra("X_globalProgress", 0.0d));
                                                    JaldeniaTestStreamSample sample = streamSample.toPublic();
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            // Progress goes out with code 0, followed by the
                                                            // public sample under 36420, in the same order as
                                                            // the Messenger path for 36420.
                                                            BridgeService.getAidlActivity(BridgeService.this).updateStreamingProgress(0, EngineSingleton.getInstance().getTest().getStream().getBytesTransferred(), EngineSingleton.getInstance().getTest().getStream().getCurrentPlayingProgress(), EngineSingleton.getInstance().getTest().getStream().getCurrentLoadingProgress(), EngineSingleton.getInstance().getTest().getStream().getGlobalProgress());
                                                        }
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).updateStreaming(36420, gson.toJson(sample));
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                }
                                                case 36500:
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(36500);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 36510: {
                                                    Gson gson = new Gson();
                                                    String json;
                                                    try {
                                                        // The stream summary goes to the activity through
                                                        // updateStreamingFinish, then 36510 is relayed to
                                                        // the test service.
                                                        json = gson.toJson(EngineSingleton.getInstance().getTest().getStream().toPublic());
                                                    } catch (IncompatibleClassChangeError e) {
                                                        BridgeService.invokeEngineNotSupport(BridgeService.this);
                                                        return;
                                                    }
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).updateStreamingFinish(36510, json);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    BridgeService.broadcastIntent(BridgeService.this, EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 36510));
                                                    break;
                                                }
                                                case 36600:
                                                    BridgeService.broadcastIntent(BridgeService.this, EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 36600));
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(36600);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 37000:
                                                    try {
                                                        // 37000 reaches the activity before the test
                                                        // service. 37220 follows the same order.
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(37000);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    BridgeService.broadcastIntent(BridgeService.this, EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 37000));
                                                    break;
                                                case 37100:
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(37100);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 37200: {
                                                    Gson gson = new Gson();
                                                    String json;
                                                    try {
                                                        // The last result is serialised and wrapped as for
                                                        // 30500, sent with code 37200 and relayed. 37210
                                                        // below sends the same payload under its own code
                                                        // but does not relay it.
                                                        json = gson.toJson(EngineSingleton.getInstance().getLastResult().toPublic());
                                                    } catch (IncompatibleClassChangeError e) {
                                                        BridgeService.invokeEngineNotSupport(BridgeService.this);
                                                        return;
                                                    }
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            jsonIPC jsonipc = new jsonIPC();
                                                            jsonipc.setCtx(BridgeService.getCtx(BridgeService.this));
                                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                                BridgeService.getAidlActivity(BridgeService.this).getResultTest(37200, jsonipc.toJson(json));
                                                            }
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    BridgeService.broadcastIntent(BridgeService.this, EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 37200));
                                                    break;
                                                }
                                                case 37210: {
                                                    Gson gson = new Gson();
                                                    String json;
                                                    try {
                                                        json = gson.toJson(EngineSingleton.getInstance().getLastResult().toPublic());
                                                    } catch (IncompatibleClassChangeError e) {
                                                        BridgeService.invokeEngineNotSupport(BridgeService.this);
                                                        return;
                                                    }
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            jsonIPC jsonipc = new jsonIPC();
                                                            jsonipc.setCtx(BridgeService.getCtx(BridgeService.this));
                                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                                BridgeService.getAidlActivity(BridgeService.this).getResultTest(37210, jsonipc.toJson(json));
                                                            }
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                }
                                                case 37220:
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(37220);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    BridgeService.broadcastIntent(BridgeService.this, EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 37220));
                                                    break;
                                                case 40000:
                                                case 40010:
                                                case 40020:
                                                    // 40000 to 40020 are relayed to the test service
                                                    // here. forwardEventToAppIfApplicable after the
                                                    // switch lists the same codes, so they also reach
                                                    // the activity.
                                                    BridgeService.invokeSendEventToTestService(BridgeService.this, subEvent);
                                                    break;
                                                case 120024:
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            // The activity receives whether the test is running
                                                            // and its current step.
                                                            BridgeService.getAidlActivity(BridgeService.this).getStepCancel(EngineSingleton.getInstance().getTest().isRunning(), EngineSingleton.getInstance().getTest().getStep());
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 125557:
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            // The next test type comes from the TYPE extra,
                                                            // defaulting to 0.
                                                            BridgeService.getAidlActivity(BridgeService.this).getNextTestType(receivedIntent.getIntExtra("TYPE", 0));
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 125561:
                                                    // Tears down the browsing and streaming bindings
                                                    // that are marked connected. Here the messenger and
                                                    // state are cleared after the unbind, while the
                                                    // 30300 path resets the state before unbinding.
                                                    if (BridgeService.getBrowsingService(BridgeService.this) == 2) {
                                                        try {
                                                            BridgeService.getCtx(BridgeService.this).unbindService(BridgeService.getBrowsingServiceConnection(BridgeService.this));
                                                        } catch (Exception e) {
                                                        }
                                                        BridgeService.setBrowsingMessenger(BridgeService.this, null);
                                                        BridgeService.setBrowsingService(BridgeService.this, 0);
                                                    }
                                                    if (BridgeService.getStreamingService(BridgeService.this) == 2) {
                                                        try {
                                                            BridgeService.getCtx(BridgeService.this).unbindService(BridgeService.getStreamingServiceConnection(BridgeService.this));
                                                        } catch (Exception e) {
                                                        }
                                                        BridgeService.setStreamingMessenger(BridgeService.this, null);
                                                        BridgeService.setStreamingService(BridgeService.this, 0);
                                                    }
                                                    break;
                                                case 150008:
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            // Only the index and total are refreshed for the
                                                            // activity.
                                                            BridgeService.getAidlActivity(BridgeService.this).updateTestTotal(EngineSingleton.getInstance().getInfo().getTestCurrentIndex(), EngineSingleton.getInstance().getInfo().getTestsTotal());
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 150009: {
                                                    Gson gson = new Gson();
                                                    // The current test config and the public speed pool
                                                    // are sent as JSON, together with REAL_EVENT,
                                                    // defaulting to 0.
                                                    String configJson = gson.toJson(EngineSingleton.getInstance().getTest().getConfig());
                                                    new JaldeniaInfoPool();
                                                    String poolJson = gson.toJson(EngineSingleton.getInstance().getTest().getSpeed().getPool().toPublic());
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).changeConfig(configJson, receivedIntent.getIntExtra("REAL_EVENT", 0), poolJson);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                }
                                                default:
                                                    break;
                                            }
                                        }
                                        // Runs after every sub-event that did not return early,
                                        // including consumed ones. Only the codes listed in
                                        // forwardEventToAppIfApplicable reach the activity from
                                        // here.
                                        BridgeService.invokeForwardEventToApp(BridgeService.this, subEvent);
                                        return;
                                    }
                                    case 80006: {
                                        // Builds a new network record from a copy of the current
                                        // one. It then fills an IP record with the local and
                                        // gateway addresses from SystemUtils and, when present,
                                        // the ISP data from the netinfo response.
                                        JaldeniaNetworkPrivate networkPrivate = new JaldeniaNetworkPrivate(EngineSingleton.getInstance().getNetwork());
                                        JaldeniaNetworkIpPrivate networkIpPrivate = new JaldeniaNetworkIpPrivate();
                                        networkIpPrivate.setAddressLocal(SystemUtils.getIPAddress(true));
                                        networkIpPrivate.setAddressGateway(SystemUtils.getIPGateway(BridgeService.this.getApplicationContext(), true));
                                        if (EngineSingleton.getInstance().getNetInfoResponse() == null || EngineSingleton.getInstance().getNetInfoResponse().getIsp() == null) {
                                            // Without ISP data, the SIM operator name stands in
                                            // for the ISP name on the IP record, and on the mobile
                                            // record too when the stack value is 4 or IPv4 is
                                            // marked unavailable.
                                            if (EngineSingleton.getInstance().getNetInfoResponseStack() == 4 || !networkPrivate.getIpV4().isAvailable()) {
                                                networkPrivate.getMobile().setIspName(EngineSingleton.getInstance().getNetwork().getMobile().getSimOperator());
                                            }
                                            networkIpPrivate.setIspName(EngineSingleton.getInstance().getNetwork().getMobile().getSimOperator());
                                        } else {
                                            // With ISP data, the IP record is marked available and
                                            // takes ASN, comment, address, reverse address and
                                            // name. The country comes from GeoIP when present.
                                            networkIpPrivate.setAvailable(true);
                                            networkIpPrivate.setAsn(EngineSingleton.getInstance().getNetInfoResponse().getIsp().getAsn());
                                            networkIpPrivate.setComment(EngineSingleton.getInstance().getNetInfoResponse().getIsp().getComment());
                                            networkIpPrivate.setAddress(EngineSingleton.getInstance().getNetInfoResponse().getIsp().getIp());
                                            networkIpPrivate.setAddressReverse(EngineSingleton.getInstance().getNetInfoResponse().getIsp().getIpReverse());
                                            networkIpPrivate.setIspName(EngineSingleton.getInstance().getNetInfoResponse().getIsp().getName());
                                            if (EngineSingleton.getInstance().getNetInfoResponse().getGeoIP() != null) {
                                                networkIpPrivate.setIspCountry(EngineSingleton.getInstance().getNetInfoResponse().getGeoIP().getCountryCode());
                                            }
                                            // Null ISP name and missing country are replaced with
                                            // empty strings, so the comparison and the published
                                            // JSON carry text rather than null.
                                            if (EngineSingleton.getInstance().getNetInfoResponse().getIsp().getName() == null) {
                                                networkIpPrivate.setIspName("");
                                            }
                                            if (EngineSingleton.getInstance().getNetInfoResponse().getGeoIP() == null || EngineSingleton.getInstance().getNetInfoResponse().getGeoIP().getCountryCode() == null) {
                                                networkIpPrivate.setIspCountry("");
                                            }
                                            networkPrivate.getMobile().setIspId(EngineSingleton.getInstance().getNetInfoResponse().getIsp().getMobileISPId());
                                            // The mobile ISP name falls back to the SIM operator
                                            // when the netinfo value is null or empty.
                                            if (EngineSingleton.getInstance().getNetInfoResponse().getIsp().getMobileISPName() == null || EngineSingleton.getInstance().getNetInfoResponse().getIsp().getMobileISPName().equals("")) {
                                                networkPrivate.getMobile().setIspName(EngineSingleton.getInstance().getNetwork().getMobile().getSimOperator());
                                            } else {
                                                networkPrivate.getMobile().setIspName(EngineSingleton.getInstance().getNetInfoResponse().getIsp().getMobileISPName());
                                            }
                                        }
                                        // Stack value 4 places the record in the IPv4 slot and 6
                                        // in the IPv6 slot. Any other value leaves both slots as
                                        // copied. An OpenPortsChecker runs for the stack only when
                                        // the record is available.
                                        if (EngineSingleton.getInstance().getNetInfoResponseStack() == 4) {
                                            networkPrivate.setIpV4(networkIpPrivate);
                                            if (networkIpPrivate.isAvailable()) {
                                                new OpenPortsChecker("ipV4").getListOpenedPorts();
                                            }
                                        }
                                        if (EngineSingleton.getInstance().getNetInfoResponseStack() == 6) {
                                            networkPrivate.setIpV6(networkIpPrivate);
                                            if (networkIpPrivate.isAvailable()) {
                                                new OpenPortsChecker("ipV6").getListOpenedPorts();
                                            }
                                        }
                                        // The old network is compared with the new one before the
                                        // new one is stored, because the comparison needs both.
                                        // Changes come back into this receiver as separate events.
                                        BridgeService.invokeNetworkInfoCompare(BridgeService.this, EngineSingleton.getInstance().getNetwork(), networkPrivate);
                                        EngineSingleton.getInstance().setNetwork(networkPrivate);
                                        Gson gson = new Gson();
                                        String networkJson;
                                        try {
                                            networkJson = gson.toJson(networkPrivate.toPublic());
                                        } catch (IncompatibleClassChangeError e) {
                                            BridgeService.invokeEngineNotSupport(BridgeService.this);
                                            return;
                                        }
                                        // The activity is told about the network only when a
                                        // netinfo response is held.
                                        if (EngineSingleton.getInstance().getNetInfoResponse() != null) {
                                            try {
                                                if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                    BridgeService.getAidlActivity(BridgeService.this).networkDeviceChanged(networkJson);
                                                }
                                            } catch (RemoteException e) {
                                            }
                                        }
                                        BridgeService.this.logDebug("LOCATION_CHANGED NETINFO_RECEIVED");
                                        if (EngineSingleton.getInstance().getLocation() == null && EngineSingleton.getInstance().getNetInfoResponse() != null && EngineSingleton.getInstance().getNetInfoResponse().getGeoIP() != null) {
                                            try {
                                                BridgeService.this.logDebug("LOCATION_CHANGED Update GeoIP " + EngineSingleton.getInstance().getLocationP());
                                                // A GeoIP location replaces the stored one only when
                                                // there is none or it has type 3000. A record of any
                                                // other type is kept and just republished.
                                                if (EngineSingleton.getInstance().getLocationP() == null || EngineSingleton.getInstance().getLocationP().getType() == 3000) {
                                                    JaldeniaLocationPrivate locationPrivate = new JaldeniaLocationPrivate();
                                                    locationPrivate.setSystemType("geoip");
                                                    locationPrivate.setType(3001);
                                                    locationPrivate.setAccuracy(0.0d);
                                                    locationPrivate.setLatitude(EngineSingleton.getInstance().getNetInfoResponse().getGeoIP().getLatitude());
                                                    locationPrivate.setLongitude(EngineSingleton.getInstance().getNetInfoResponse().getGeoIP().getLongitude());
                                                    locationPrivate.setTimestamp(System.currentTimeMillis());
                                                    EngineSingleton.getInstance().setLocationP(locationPrivate);
                                                }
                                                Gson locationGson = new Gson();
                                                JaldeniaLocation location = EngineSingleton.getInstance().getLocationP().toPublic();
                                                String locationJson;
                                                try {
                                                    locationJson = locationGson.toJson(location);
                                                } catch (IncompatibleClassChangeError e) {
                                                    BridgeService.invokeEngineNotSupport(BridgeService.this);
                                                    return;
                                                }
                                                if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                    BridgeService.this.logDebug("LOCATION_CHANGED Update GeoIP send JaldeniaEventLocationUpdated");
                                                    BridgeService.getAidlActivity(BridgeService.this).getLocationInfo(24000, locationJson);
                                                }
                                            } catch (RemoteException e) {
                                            }
                                        }
                                        return;
                                    }
                                    case 125555:
                                        // The stored hello response is cleared before a new hello
                                        // task is sent, so readers see null until a new response
                                        // is stored.
                                        EngineSingleton.getInstance().setHelloResponse(null);
                                        new WSHelloFactory(BridgeService.getCtx(BridgeService.this)).sendTask();
                                        return;
                                    case 125558:
                                        BridgeService.this.logDebug(" Engine  HELLO UP ");
                                        // When the hello response has no terminal hashtag, the
                                        // device hashtag is set to unknown, and the activity gets
                                        // the three placeholder strings shown here.
                                        if (EngineSingleton.getInstance().getHelloResponse() == null || EngineSingleton.getInstance().getHelloResponse().getTerminal() == null || EngineSingleton.getInstance().getHelloResponse().getTerminal().getHashtag() == null) {
                                            EngineSingleton.getInstance().getDevice().setnPerfHashtag("unknown");
                                            try {
                                                if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                    BridgeService.getAidlActivity(BridgeService.this).sethashTag("unknow", "unknow", "unknow");
                                                }
                                            } catch (RemoteException e) {
                                            }
                                        } else {
                                            EngineSingleton.getInstance().getDevice().setnPerfHashtag(EngineSingleton.getInstance().getHelloResponse().getTerminal().getHashtag());
                                            try {
                                                if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                    BridgeService.getAidlActivity(BridgeService.this).sethashTag(EngineSingleton.getInstance().getHelloResponse().getTerminal().getHashtag(), EngineSingleton.getInstance().getHelloResponse().getTerminal().getName(), EngineSingleton.getInstance().getHelloResponse().getTerminal().getManufacturer());
                                                }
                                            } catch (RemoteException e) {
                                            }
                                        }
                                        // An HNI download starts only when the hello response says
                                        // the application needs an HNI update. The activity first
                                        // gets 26200.
                                        if (EngineSingleton.getInstance().getHelloResponse() == null || EngineSingleton.getInstance().getHelloResponse().getApplication() == null || !EngineSingleton.getInstance().getHelloResponse().getApplication().getNeedHniUpdate()) {
                                            return;
                                        }
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                BridgeService.getAidlActivity(BridgeService.this).getEvent(26200);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        new WSGetHniFactory(BridgeService.getCtx(BridgeService.this)).sendTask();
                                        return;
                                    case 140002:
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                // A forced HNI refresh: the activity gets 26220,
                                                // then 26200 and progress 0 under 26210, before the
                                                // HNI task is sent.
                                                BridgeService.getAidlActivity(BridgeService.this).getEvent(26220);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                BridgeService.getAidlActivity(BridgeService.this).getEvent(26200);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                BridgeService.getAidlActivity(BridgeService.this).getHniProgress(26210, 0);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        new WSGetHniFactory(BridgeService.getCtx(BridgeService.this)).sendTask();
                                        return;
                                    case 140009: {
                                        new JaldeniaNetwork();
                                        Gson gson = new Gson();
                                        String json;
                                        try {
                                            // Publishes the stored network as it stands. Unlike
                                            // 80006, this does not rebuild the network or compare
                                            // it with the previous one.
                                            json = gson.toJson(EngineSingleton.getInstance().getNetwork().toPublic());
                                        } catch (IncompatibleClassChangeError e) {
                                            BridgeService.invokeEngineNotSupport(BridgeService.this);
                                            return;
                                        }
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                BridgeService.getAidlActivity(BridgeService.this).networkDeviceChanged(json);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        return;
                                    }
                                    case 141000:
                                        // 141000 only flushes the cached result queue.
                                        BridgeService.invokeSendQueuedResults(BridgeService.this);
                                        return;
                                    default:
                                        return;
                                }
                            }
                        }
                    });
                } catch (RejectedExecutionException e) {
                }
            }
        };
        browsingServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // State and messenger are set on the main thread before the task is queued. Cancel
                // and finish handlers running later on the executor therefore already see state 2.
                BridgeService.setBrowsingService(BridgeService.this, 2);
                BridgeService.setBrowsingMessenger(BridgeService.this, new Messenger(binder));
                BridgeService.getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                BridgeService.getAidlActivity(BridgeService.this).getEvent(35300);
                            }
                        } catch (RemoteException e) {
                        }
                        // Setup message with what 80000 for the browsing service. It carries the
                        // five browse settings and a URL list as JSON, and replyTo points at
                        // mMessenger.
                        Message message = Message.obtain(null, 80000);
                        Bundle bundle = new Bundle();
                        bundle.putInt("SUB_EVENT", 35300);
                        bundle.putInt("GLOBAL_TIMEOUT", BridgeService.getGlobalTimeout(BridgeService.this));
                        bundle.putInt("URL_TIMEOUT", BridgeService.getUrlTimeout(BridgeService.this));
                        bundle.putInt("FCP_TIMEOUT", BridgeService.getFcpTimeout(BridgeService.this));
                        bundle.putInt("X_browseIdleTimeBeforeNextUrl", BridgeService.getBrowseIdleTimeBeforeNextUrl(BridgeService.this));
                        bundle.putInt("X_browseMinTimeBetweenUrlsStarts", BridgeService.getBrowseMinTimeBetweenUrlsStarts(BridgeService.this));
                        String urlsJson;
                        // With automatic URLs, the list comes from the browse config of the stored
                        // browsing response. Otherwise each configured URL string becomes a
                        // URLModel with id 0.
                        if (EngineSingleton.getInstance().getTest().getConfig().getBrowse().isUrlsAuto()) {
                            Gson gson = new Gson();
                            try {
                                urlsJson = gson.toJson(EngineSingleton.getInstance().getBrowsingResponse().getBrowseConfig().getuRLs());
                            } catch (IncompatibleClassChangeError e) {
                                BridgeService.invokeEngineNotSupport(BridgeService.this);
                                return;
                            }
                        } else {
                            ArrayList<URLModel> list = new ArrayList<>();
                            for (int i = 0; i < EngineSingleton.getInstance().getTest().getConfig().getBrowse().getUrls().size(); i++) {
                                URLModel model = new URLModel();
                                model.setUrl((String) EngineSingleton.getInstance().getTest().getConfig().getBrowse().getUrls().get(i));
                                model.setId(0);
                                list.add(model);
                            }
                            Gson gson = new Gson();
                            try {
                                urlsJson = gson.toJson(list);
                            } catch (IncompatibleClassChangeError e) {
                                BridgeService.invokeEngineNotSupport(BridgeService.this);
                                return;
                            }
                        }
                        try {
                            bundle.putString("URL", urlsJson);
                        } catch (IncompatibleClassChangeError e) {
                            BridgeService.invokeEngineNotSupport(BridgeService.this);
                            return;
                        }
                        message.setData(bundle);
                        // Replies come back to IncomingHandler. A RemoteException on send is
                        // dropped, and no event tells the activity.
                        message.replyTo = BridgeService.getMessenger(BridgeService.this);
                        try {
                            BridgeService.getBrowsingMessenger(BridgeService.this).send(message);
                        } catch (RemoteException e) {
                        }
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Called when the browsing service's process goes away. Clearing and unbinding
                // drops the binding, which the system would otherwise keep and reconnect when that
                // service restarts.
                BridgeService.setBrowsingMessenger(BridgeService.this, null);
                BridgeService.setBrowsingService(BridgeService.this, 0);
                try {
                    BridgeService.getCtx(BridgeService.this).unbindService(BridgeService.getBrowsingServiceConnection(BridgeService.this));
                } catch (Exception e) {
                }
            }
        };
        networkDeviceServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // On connect, the hello status and stored responses are cleared before new hello
                // and netinfo tasks are sent. Code reading them in between sees null.
                BridgeService.getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                    @Override
                    public void run() {
                        EngineSingleton.getInstance().setHelloStatus(Boolean.FALSE);
                        EngineSingleton.getInstance().setHelloResponse(null);
                        new WSHelloFactory(BridgeService.getCtx(BridgeService.this)).sendTask();
                        EngineSingleton.getInstance().setNetInfoResponse(null);
                        new WSNetInfoFactory(BridgeService.getCtx(BridgeService.this)).sendTask(null, null);
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Unbinds only if a bind was started, then clears the marker. The activity gets
                // 20100 unless the service is already stopping, but the engine is not stopped
                // here.
                if (BridgeService.getNetworkServiceThread(BridgeService.this) != null) {
                    try {
                        BridgeService.getCtx(BridgeService.this).unbindService(BridgeService.getNetworkDeviceServiceConnection(BridgeService.this));
                    } catch (Exception e) {
                    }
                }
                BridgeService.clearNetworkServiceThread(BridgeService.this);
                if (!BridgeService.getShouldStop(BridgeService.this)) {
                    try {
                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                            BridgeService.getAidlActivity(BridgeService.this).getEvent(20100);
                        }
                    } catch (RemoteException e) {
                    }
                }
            }
        };
        authServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // The connected task is empty; the bind itself is what the auth flow relies on
                // here.
                BridgeService.getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Unlike the network device connection, losing the auth service outside a stop
                // both reports 20100 and ends the engine with hardStop.
                if (BridgeService.getAuthServiceThread(BridgeService.this) != null) {
                    try {
                        BridgeService.getCtx(BridgeService.this).unbindService(BridgeService.getAuthServiceConnection(BridgeService.this));
                    } catch (Exception e) {
                    }
                }
                BridgeService.clearAuthServiceThread(BridgeService.this);
                if (!BridgeService.getShouldStop(BridgeService.this)) {
                    try {
                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                            BridgeService.getAidlActivity(BridgeService.this).getEvent(20100);
                        }
                    } catch (RemoteException e) {
                    }
                    BridgeService.invokeHardStop(BridgeService.this);
                }
            }
        };
        testServiceConnection = new ServiceConnection() {
            // Nothing is done on connect. The intent given to bindService carries the scenario and
            // the 125556 event.
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Unbinds only while a test bind is marked, clears the marker, and reports 20100
                // only when shouldStopTest is false.
                if (BridgeService.getTestServiceThread(BridgeService.this) != null) {
                    try {
                        BridgeService.getCtx(BridgeService.this).unbindService(BridgeService.getTestServiceConnection(BridgeService.this));
                    } catch (Exception e) {
                    }
                }
                BridgeService.clearTestServiceThread(BridgeService.this);
                if (!BridgeService.getShouldStopTest(BridgeService.this)) {
                    try {
                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                            BridgeService.getAidlActivity(BridgeService.this).getEvent(20100);
                        }
                    } catch (RemoteException e) {
                    }
                }
            }
        };
        streamingServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // As with browsing, state 2 and the messenger are set on the main thread before
                // the setup task is queued.
                BridgeService.setStreamingService(BridgeService.this, 2);
                BridgeService.setStreamingMessenger(BridgeService.this, new Messenger(binder));
                BridgeService.getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                BridgeService.getAidlActivity(BridgeService.this).getEvent(36300);
                            }
                        } catch (RemoteException e) {
                        }
                        // Setup message with what 80001. It carries every stream setting, the
                        // resolution list (possibly null), provider, URL and the two stored
                        // stream-list responses as JSON.
                        Message message = Message.obtain(null, 80001);
                        Bundle bundle = new Bundle();
                        bundle.putInt("SUB_EVENT", 36300);
                        bundle.putLong("LOADING_TIMEOUT", BridgeService.getStreamLoadingTimeout(BridgeService.this));
                        bundle.putLong("BUFFERING_TIMEOUT", BridgeService.getStreamBufferingTimeout(BridgeService.this));
                        bundle.putLong("STREAM_IdleTimeBeforeNextResolution", BridgeService.getStreamIdleTimeBeforeNextResolution(BridgeService.this));
                        bundle.putLong("STREAM_MinTimeBetweenResolutionsStarts", BridgeService.getStreamMinTimeBetweenResolutionsStarts(BridgeService.this));
                        bundle.putLong("DURATION_LIMIT", BridgeService.getStreamDurationLimit(BridgeService.this));
                        bundle.putDouble("SKIP_NEXT_PERF", BridgeService.getStreamSkipNextPerf(BridgeService.this));
                        bundle.putInt("GET_DATA_INTERVAL", BridgeService.getStreamGetDataInterval(BridgeService.this));
                        bundle.putIntegerArrayList("STREAM_RESOLUTION", BridgeService.getStreamResolution(BridgeService.this));
                        bundle.putInt("PROVIDER", BridgeService.getStreamProvider(BridgeService.this));
                        bundle.putString("URL", BridgeService.getStreamUrl(BridgeService.this));
                        Gson gson = new Gson();
                        try {
                            bundle.putString("GETSTREAM_RESPONSE", gson.toJson(EngineSingleton.getInstance().getGetStreams()));
                            bundle.putString("GETSTREAM_RESPONSE_MPD", gson.toJson(EngineSingleton.getInstance().getGetStreamsMpd()));
                        } catch (IncompatibleClassChangeError e) {
                            BridgeService.invokeEngineNotSupport(BridgeService.this);
                            return;
                        }
                        message.setData(bundle);
                        message.replyTo = BridgeService.getMessenger(BridgeService.this);
                        try {
                            BridgeService.getStreamingMessenger(BridgeService.this).send(message);
                        } catch (RemoteException e) {
                        }
                        // The resolution list is cleared after sending, so a later run without a
                        // new 36300 list sends null.
                        BridgeService.setStreamResolution(BridgeService.this, null);
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Same cleanup as the browsing disconnect: messenger and state are cleared, and
                // the binding is dropped.
                BridgeService.setStreamingMessenger(BridgeService.this, null);
                BridgeService.setStreamingService(BridgeService.this, 0);
                try {
                    BridgeService.getCtx(BridgeService.this).unbindService(BridgeService.getStreamingServiceConnection(BridgeService.this));
                } catch (Exception e) {
                }
            }
        };
    }


    /**
     * Null-aware string equality. Two nulls are equal, one null is unequal, otherwise
     * String.equals decides. Example: (null, null) gives true, (null, "a") gives false, ("a", "a")
     * gives true.
     */
    private boolean areStringsEquals(String str1, String str2) {
        if (str1==null&&str2==null)
            return true;
        if (str1==null||str2==null)
            return false;
        return str1.equals(str2);
    }


    /**
     * Synchronized so two callers cannot swap networkServiceThread at the same moment. The new
     * thread only calls bindService. A false return reports 20100 with 20120 and stops the engine.
     */
    private synchronized void connectToNetworkDevice() {
        final Intent intentTmp = new Intent(this, NetworkDeviceService.class);
        networkServiceThread = new Thread() {
            public void run() {

                if (!BridgeService.getCtx(BridgeService.this).bindService(intentTmp, BridgeService.getNetworkDeviceServiceConnection(BridgeService.this), Context.BIND_AUTO_CREATE)) {
                    try {
                        if(BridgeService.getAidlActivity(BridgeService.this) != null) {
                            BridgeService.getAidlActivity(BridgeService.this).getEventAndErrorCode(20100, 20120, 0);
                        }
                    } catch (RemoteException e) {
                    }
                    BridgeService.invokeHardStop(BridgeService.this);
                }

            }
        };
        networkServiceThread.start();
    }


    /**
     * Same pattern for AuthenticationService: a false return from bindService reports 20100 with
     * 20110 and stops the engine.
     */
    private synchronized void connectToAuth() {
        final Intent intent = new Intent(this, AuthenticationService.class);
        authServiceThread = new Thread() {
            public void run() {

                if (!BridgeService.getCtx(BridgeService.this).bindService(intent, BridgeService.getAuthServiceConnection(BridgeService.this), Context.BIND_AUTO_CREATE)) {
                    try {
                        if(BridgeService.getAidlActivity(BridgeService.this) != null) {
                            BridgeService.getAidlActivity(BridgeService.this).getEventAndErrorCode(20100, 20110, 0);
                        }
                    } catch (RemoteException e) {
                    }
                    BridgeService.invokeHardStop(BridgeService.this);
                }

            }
        };
        authServiceThread.start();

    }

    /**
     * The intent carries EVENT 125556, uses the scenario string as its action and also carries
     * scenarioList under TestScenarioArray. invokeConnectToTest passes the same string for both. A
     * failed bind reports 20100 with 20130 and stops the engine.
     */
    private void connectToTest(final String scenario,final String scenarioList) {

        final Intent intentTmp = new Intent(this, TestService.class);
        intentTmp.putExtra("EVENT", 125556);

        intentTmp.setAction(scenario);
        intentTmp.putExtra("TestScenarioArray",scenarioList);
        testServiceThread = new Thread() {
            public void run() {

                if (!BridgeService.getCtx(BridgeService.this).bindService(intentTmp, BridgeService.getTestServiceConnection(BridgeService.this), Context.BIND_AUTO_CREATE)) {
                    try {
                        if(BridgeService.getAidlActivity(BridgeService.this) != null) {
                            BridgeService.getAidlActivity(BridgeService.this).getEventAndErrorCode(20100, 20130, 0);
                        }
                    } catch (RemoteException e) {
                    }
                    BridgeService.invokeHardStop(BridgeService.this);
                }

            }
        };
        testServiceThread.start();
    }


    private void createReceiver()
    {
        // Only the controller action is registered. Test, auth and network actions used elsewhere
        // here are sent, not received.
        final IntentFilter intentFilter = new IntentFilter("controller_event_service");

        LocalBroadcastManager.getInstance(this).registerReceiver(MessageReceiver,
                intentFilter);
    }


    private void disconnectReceiver()
    {
        // Called from onDestroy so the receiver stops queuing work once the service is ending.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(MessageReceiver);

    }


    /**
     * Shared exit for a Gson IncompatibleClassChangeError and the 20110 event. The activity gets
     * 20100 with 20110 when present, then hardStop ends the engine.
     */
    private void engineNotSupport() {
        try{
            if(aidlActivity != null)
                aidlActivity.getEventAndErrorCode(20100, 20110,0);
        }catch (RemoteException e) {
        }

        hardStop();

    }


    private void forwardEventToAppIfApplicable(int eventCode) {
        // Only the codes listed go on to the activity, all other codes are dropped. 37330 comes
        // from sendQueuedResults when it skips an upload, and the 40000 to 42811 range comes from
        // the 80004 path.
        switch (eventCode) {
            case 37330:
            case 40000:
            case 40010:
            case 40020:
            case 40110:
            case 40200:
            case 40210:
            case 40220:
            case 40230:
            case 40300:
            case 40310:
            case 40400:
            case 40410:
            case 40450:
            case 40460:
            case 40500:
            case 40510:
            case 40600:
            case 40610:
            case 40650:
            case 40660:
            case 40700:
            case 40710:
            case 40800:
            case 40810:
            case 40850:
            case 40851:
            case 40860:
            case 40861:
            case 40900:
            case 40910:
            case 40911:
            case 41000:
            case 41010:
            case 41100:
            case 41110:
            case 41150:
            case 41151:
            case 41160:
            case 41161:
            case 41200:
            case 41210:
            case 41211:
            case 41300:
            case 41310:
            case 41400:
            case 41410:
            case 41500:
            case 41510:
            case 41520:
            case 41530:
            case 41600:
            case 41610:
            case 41611:
            case 41700:
            case 41710:
            case 41711:
            case 41720:
            case 41730:
            case 41731:
            case 41800:
            case 41810:
            case 41820:
            case 41830:
            case 41900:
            case 41910:
            case 42000:
            case 42010:
            case 42100:
            case 42110:
            case 42200:
            case 42210:
            case 42300:
            case 42310:
            case 42320:
            case 42330:
            case 42400:
            case 42410:
            case 42500:
            case 42510:
            case 42511:
            case 42600:
            case 42610:
            case 42700:
            case 42710:
            case 42800:
            case 42810:
            case 42811:
                try {
                    if(aidlActivity != null)
                        aidlActivity.getEvent(eventCode);
                } catch (RemoteException e) {
                }
                break;
            default:
                break;
        }

    }


    private IBridgeActivity getAidlActivity(){
        return aidlActivity;
    }


    private void setAidlActivity(IBridgeActivity passedActivity){
        aidlActivity = passedActivity;
    }


    /**
     * Uploads cached result requests when the engine is idle. The cache table is opened on each
     * call and closed on every path out.
     */
    private void sendQueuedResults() {

        logDebug("sendQueuedResults()");

        HttpCacheTable httpCacheTable = new HttpCacheTable(ctx);

        // Upload is skipped while a test is running, when the network type is 2000, while the info
        // says the queue is flushing, or when the cache is empty. The app then gets 37330.
        if (EngineSingleton.getInstance().getTest().isRunning() || EngineSingleton.getInstance().getNetwork().getType() == 2000 || EngineSingleton.getInstance().getInfo().isQueueFlushing() || httpCacheTable.getCount() <= 0)
        {
            forwardEventToAppIfApplicable(37330);
            httpCacheTable.close();
            return;
        }
        else
        {
            try {
                // Each returned request gets its own WSSaveResultAutoFactory task. Exceptions
                // while reading or sending are swallowed, and the table is still closed.
                final ArrayList<HttpCacheModel> cache = httpCacheTable.getRequests(1);
                if (cache != null && cache.size() > 0) {
                    for (int i = 0; i < cache.size(); i++) {
                        // mTestsActive is read for every entry. If a test starts mid-loop, the
                        // entries after that point are not sent in this call.
                        if(!mTestsActive) {
                            new WSSaveResultAutoFactory(ctx, cache.get(i)).sendTask();
                        }

                    }
                }
            } catch (Exception e) {
            }
            httpCacheTable.close();
        }
    }


    /**
     * Sends a bare EVENT on the controller action, so this service's own receiver handles it
     * through the outer switch. The return value is always true, which is what
     * networknetInfoCompare stores as its flag.
     */
    private Boolean sendNetworkEvent(int Event) {

        Intent intent = new Intent();
        intent.setAction("controller_event_service");
        intent.putExtra("EVENT", Event);
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(intent);
        return true;
    }


     /**
      * Compares the old and new network records in three groups: IPv4, IPv6 and mobile ISP. For
      * each group that differs, one event goes back through the receiver.
      */
     private void networknetInfoCompare(JaldeniaNetworkPrivate oldInfo,JaldeniaNetworkPrivate newInfo)
    {
        Boolean networkEventTriggered = false;
        // IPv4 counts as changed when availability differs or any of address, ISP name, ASN or
        // technology differ, null-aware. Example: only the IPv4 address changes: 27200 is sent,
        // then 26100.
        if (oldInfo.getIpV4().isAvailable()!=newInfo.getIpV4().isAvailable() || !areStringsEquals(oldInfo.getIpV4().getAddress(), newInfo.getIpV4().getAddress()) || !areStringsEquals(oldInfo.getIpV4().getIspName(), newInfo.getIpV4().getIspName()) || !areStringsEquals(oldInfo.getIpV4().getAsn(), newInfo.getIpV4().getAsn()) || !areStringsEquals(oldInfo.getIpV4().getTechnology(), newInfo.getIpV4().getTechnology()))
        {
            networkEventTriggered = sendNetworkEvent(27200);
        }
        if (oldInfo.getIpV6().isAvailable()!=newInfo.getIpV6().isAvailable() || !areStringsEquals(oldInfo.getIpV6().getAddress(), newInfo.getIpV6().getAddress()) || !areStringsEquals(oldInfo.getIpV6().getIspName(), newInfo.getIpV6().getIspName()) || !areStringsEquals(oldInfo.getIpV6().getAsn(), newInfo.getIpV6().getAsn()) || !areStringsEquals(oldInfo.getIpV6().getTechnology(), newInfo.getIpV6().getTechnology()))
        {
            networkEventTriggered = sendNetworkEvent(27210);
        }
        // Mobile ISP id or name changes give 27400. If IPv4 and mobile both change, 27200, 27400
        // and then one 26100 are sent.
        if (!areStringsEquals(oldInfo.getMobile().getIspId(), newInfo.getMobile().getIspId()) || !areStringsEquals(oldInfo.getMobile().getIspName(), newInfo.getMobile().getIspName()))
        {
            networkEventTriggered = sendNetworkEvent(27400);
        }

        // Any detected change is followed by a general network update event
        if (networkEventTriggered)
        {
            sendNetworkEvent(26100);

        }

    }


    /**
     * Local broadcast through this service's context. It is used for every relay to the test
     * service, including broadcastIntent from the anonymous classes.
     */
    private void  broadcastMsg(Intent intent) {
        // Get local broadcast manager instance
        LocalBroadcastManager localBroadcaster = LocalBroadcastManager.getInstance(this);

        // Sends local broadcast
        localBroadcaster.sendBroadcast(intent);
    }


    private void hardStop() {
        // 20020 goes out only if the engine had reached 20010 with an activity, then the flag is
        // cleared so a second hardStop sends nothing.
        if (mEngineStarted)
        {
            try {
                if(aidlActivity != null)
                    aidlActivity.getEvent(20020);
            } catch (RemoteException e) {
            }
        }
        mEngineStarted = false;
        // Both stop flags are set before any unbind, so disconnect callbacks that arrive
        // afterwards do not report 20100 or call hardStop again.
        shouldStopTest=shouldStop = true;

        // Each binding is dropped only if marked: state 2 for browsing and streaming, a non-null
        // thread for test, auth and network. Exceptions from unbindService are swallowed.
        if (browsingService==2){

            try { ctx.unbindService(browsingServiceConnection); } catch (Exception e) {
            }

        }

        if (streamingService==2){

            try { ctx.unbindService(streamingServiceConnection); } catch (Exception e) {
            }

        }

        if (null!=testServiceThread) {
            try {
                ctx.unbindService(testServiceConnection);
            } catch (Exception e) {
            }
        }

        if (null!=authServiceThread) {
            try {
                ctx.unbindService(authServiceConnection);
            } catch (Exception e) {
            }
        }

        if (null!=networkServiceThread) {
            try {
                ctx.unbindService(networkDeviceServiceConnection);
            } catch (Exception e) {
            }

        }
        authServiceThread =null;
        testServiceThread =null;
        // After shutdown, tasks already queued still run, while execute calls throw
        // RejectedExecutionException. That is why the receiver catches it.
        mDecodeThreadPool.shutdown();

        logDebug("Stopping service.");
        // For a service that clients still hold bound, stopSelf ends it only once every client has
        // unbound. onDestroy then does the final cleanup.
        stopSelf();

    }


    /**
     * Moves rows from the legacy result database into GsonResultTable on a separate thread, and
     * only when the legacy file exists.
     */
    private void migrateResultDatabaseIdNeeded() {
        Thread dbc = new Thread(new Runnable() {
            public void run() {
                ResultTable resultTable = new ResultTable(BridgeService.getCtx(BridgeService.this));

                List<ResultModel> resultModelList = resultTable.getallResults();
                resultTable.close();
               // An empty list deletes the legacy file. Rows are moved and removed one by one, so
               // a run that ends early leaves only the unmoved rows. Example: three rows are moved
               // and removed on one call, and the file is deleted on the next call that finds zero
               // rows.
               if (resultModelList !=null) {
                   if (resultModelList.size() == 0) {
                       BridgeService.getCtx(BridgeService.this).getDatabasePath("jaldenia_results_table.db").delete();
                   }
                   for (int i = 0; i < resultModelList.size(); i++) {
                       final JaldeniaTestResultPrivate jaldeniaTestResultPrivate = new JaldeniaTestResultPrivate();
                       jaldeniaTestResultPrivate.setScenarioRunId(EngineSingleton.getInstance().getRunId());
                       jaldeniaTestResultPrivate.setResultId(resultModelList.get(i).getID());
                       jaldeniaTestResultPrivate.setGlobalStatus(1001);
                       jaldeniaTestResultPrivate.setDateStart(resultModelList.get(i).getDateTimeUTC().getTime());
                       jaldeniaTestResultPrivate.getShare().setPictureUrl(resultModelList.get(i).getSharePictureURL());
                       // Legacy type 0 becomes config type 7 and carries browse and stream
                       // averages and the score. Legacy type 1 becomes config type 4. Other types
                       // leave the config type unset.
                       if (resultModelList.get(i).getType() == 0)
                       {
                           jaldeniaTestResultPrivate.getConfig().setType(7);
                           jaldeniaTestResultPrivate.getBrowse().setPerformanceRateAverage(resultModelList.get(i).getBrowsePRAverage());
                           jaldeniaTestResultPrivate.getStream().setPerformanceRateAverage(resultModelList.get(i).getStreamPRAverage());
                           jaldeniaTestResultPrivate.setScore(resultModelList.get(i).getScore());
                       }
                       if (resultModelList.get(i).getType() == 1)
                       {
                           jaldeniaTestResultPrivate.getConfig().setType(4);
                       }

                       jaldeniaTestResultPrivate.getSpeed().getPool().setPoolId((int) resultModelList.get(i).getPoolId());
                       jaldeniaTestResultPrivate.getSpeed().getPool().setLocationCountry(resultModelList.get(i).getPoolLocationCountryIso3166());
                       jaldeniaTestResultPrivate.getSpeed().getPool().setName(resultModelList.get(i).getPoolName());
                       jaldeniaTestResultPrivate.getSpeed().getDownload().setAverageExcludingSlowStart(resultModelList.get(i).getDownloadAvg());
                       jaldeniaTestResultPrivate.getSpeed().getDownload().setPeak(resultModelList.get(i).getDownloadMax());
                       jaldeniaTestResultPrivate.getSpeed().getUpload().setAverageExcludingSlowStart(resultModelList.get(i).getUploadAvg());
                       jaldeniaTestResultPrivate.getSpeed().getUpload().setPeak(resultModelList.get(i).getUploadMax());
                       jaldeniaTestResultPrivate.getSpeed().getLatency().setMinimum(resultModelList.get(i).getLatencyMin());
                       jaldeniaTestResultPrivate.getSpeed().getLatency().setAverage(resultModelList.get(i).getLatencyAvg());
                       jaldeniaTestResultPrivate.getSpeed().getLatency().setJitter(resultModelList.get(i).getLatencyJitter());
                       // Network type strings map to 2001 (wifi), 2002 (mobile), 2003 (ethernet)
                       // and 2010 (other), and anything else to 2000. Start and end get the same
                       // code.
                       switch (resultModelList.get(i).getNetworkType()) {
                           case "wifi": jaldeniaTestResultPrivate.getNetworkStart().setType(2001);
                               jaldeniaTestResultPrivate.getNetworkEnd().setType(2001);
                               jaldeniaTestResultPrivate.getNetworkStart().getWifi().setSignalRssi(resultModelList.get(i).getRssiStart());
                               jaldeniaTestResultPrivate.getNetworkEnd().getWifi().setSignalRssi(resultModelList.get(i).getRssiEnd());
                               jaldeniaTestResultPrivate.getNetworkStart().getWifi().setSsid(resultModelList.get(i).getNetworkName());
                               jaldeniaTestResultPrivate.getNetworkStart().getIpV4().setIspName(resultModelList.get(i).getNetworkOperatorName());
                               break;
                           case "mobile":
                               jaldeniaTestResultPrivate.getNetworkStart().setType(2002);
                               jaldeniaTestResultPrivate.getNetworkEnd().setType(2002);
                               jaldeniaTestResultPrivate.getNetworkStart().getMobile().getSignal().setRssi(resultModelList.get(i).getRssiStart());
                               jaldeniaTestResultPrivate.getNetworkEnd().getMobile().getSignal().setRssi(resultModelList.get(i).getRssiEnd());
                               jaldeniaTestResultPrivate.getNetworkStart().getMobile().setNetworkMcc(resultModelList.get(i).getNetworkMcc());
                               jaldeniaTestResultPrivate.getNetworkStart().getMobile().setNetworkMnc(resultModelList.get(i).getNetworkMnc());
                               jaldeniaTestResultPrivate.getNetworkStart().getMobile().setNetworkOperator(resultModelList.get(i).getNetworkName());
                               jaldeniaTestResultPrivate.getNetworkStart().getMobile().setIspName(resultModelList.get(i).getNetworkOperatorName());
                               jaldeniaTestResultPrivate.getNetworkStart().getMobile().setSimMcc(resultModelList.get(i).getSimMcc());
                               jaldeniaTestResultPrivate.getNetworkStart().getMobile().setSimMnc(resultModelList.get(i).getSimMnc());
                               jaldeniaTestResultPrivate.getNetworkStart().getMobile().setSimOperator(resultModelList.get(i).getSimOperatorName());
                               jaldeniaTestResultPrivate.getNetworkStart().getMobile().setTechnologyShort(resultModelList.get(i).getNetworkMode());
                               // The readable technology name is used when the mode is found in
                               // CELLULAR_NETWORK_MODES, otherwise the raw mode string. Example:
                               // cell generation 4 gives generation 4G and short generation 4. A
                               // non-numeric value leaves the short generation unset.
                               if (NetworkDeviceUtils.CELLULAR_NETWORK_MODES.get(resultModelList.get(i).getNetworkMode()) !=null)
                               jaldeniaTestResultPrivate.getNetworkStart().getMobile().setTechnology(NetworkDeviceUtils.CELLULAR_NETWORK_MODES.get(resultModelList.get(i).getNetworkMode()).modeReadable);
                               else jaldeniaTestResultPrivate.getNetworkStart().getMobile().setTechnology(resultModelList.get(i).getNetworkMode());
                               jaldeniaTestResultPrivate.getNetworkStart().getMobile().setGeneration(resultModelList.get(i).getNetworkCellGen() + "G");
                               try {
                                   jaldeniaTestResultPrivate.getNetworkStart().getMobile().setGenerationShort(Integer.parseInt(resultModelList.get(i).getNetworkCellGen()));
                               } catch (NumberFormatException e) {
                               }
                               break;
                           case "ethernet": jaldeniaTestResultPrivate.getNetworkStart().setType(2003);
                               jaldeniaTestResultPrivate.getNetworkEnd().setType(2003);
                               break;
                           case "other": jaldeniaTestResultPrivate.getNetworkStart().setType(2010);
                               jaldeniaTestResultPrivate.getNetworkEnd().setType(2010);
                               break;
                           default: jaldeniaTestResultPrivate.getNetworkStart().setType(2000);
                               jaldeniaTestResultPrivate.getNetworkEnd().setType(2000);
                               break;
                       }

                       // Location type strings map to 3000 to 3004. A string not listed leaves the
                       // start location type unchanged.
                       switch (resultModelList.get(i).getLocationType()) {
                           case "gps":  jaldeniaTestResultPrivate.getLocationStart().setType(3003);
                               break;
                           case "network":  jaldeniaTestResultPrivate.getLocationStart().setType(3002);
                               break;
                           case "geoip":  jaldeniaTestResultPrivate.getLocationStart().setType(3001);
                               break;
                           case "none":  jaldeniaTestResultPrivate.getLocationStart().setType(3000);
                               break;
                           case "fused":  jaldeniaTestResultPrivate.getLocationStart().setType(3004);
                               break;
                       }

                       jaldeniaTestResultPrivate.getLocationStart().setAccuracy(resultModelList.get(i).getLocationAccuracy());
                       jaldeniaTestResultPrivate.getLocationStart().setLatitude(resultModelList.get(i).getLocationLat());
                       jaldeniaTestResultPrivate.getLocationStart().setLongitude(resultModelList.get(i).getLocationLng());
                       jaldeniaTestResultPrivate.getLocationGeocoding().setCountry(resultModelList.get(i).getLocationCountry());
                       jaldeniaTestResultPrivate.getLocationGeocoding().setAal1(resultModelList.get(i).getLocationAal1());
                       jaldeniaTestResultPrivate.getLocationGeocoding().setAal2(resultModelList.get(i).getLocationAal2());
                       jaldeniaTestResultPrivate.getLocationGeocoding().setLocality(resultModelList.get(i).getLocationLocality());
                       jaldeniaTestResultPrivate.getLocationGeocoding().setFullAddress(resultModelList.get(i).getLocationFullAddress());
                       jaldeniaTestResultPrivate.setGlobalBytesTransferred(resultModelList.get(i).getBytesTransferred());
                       // The best network is a copy of the start network. Each record is saved in
                       // the new table before its legacy row is removed.
                       jaldeniaTestResultPrivate.setNetworkBest(new JaldeniaNetworkPrivate(jaldeniaTestResultPrivate.getNetworkStart()));

                       GsonResultTable.SaveResultInLocalDb(getContext(), jaldeniaTestResultPrivate);
                       ResultTable resultTable2 = new ResultTable(BridgeService.getCtx(BridgeService.this));
                       resultTable2.remove(jaldeniaTestResultPrivate.getResultId());
                       resultTable2.close();

                   }

               }

            }
        });
        // The existence check runs on the calling thread. Without the legacy file, no migration
        // thread starts.
        if (ctx.getDatabasePath("jaldenia_results_table.db").exists()) {
            dbc.start();
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Every bind takes the application context and resets the singleton, so state from an
        // earlier client is dropped before the new stub is returned.
        ctx = getApplicationContext();
        EngineSingleton.resetSingleton();
        EngineSingleton.getInstance().setAppContext(ctx);
        EngineSingleton.getInstance().setInfo(new JaldeniaInfoPrivate());


        return new IBridgeService.Stub() {
            @Override
            public void register(IBridgeActivity activity) {
                // The callback is stored before the receiver is registered. Controller events
                // handled after this have an activity to report to.
                getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                    @Override
                    public void run() {
                        invokeSetAidlActivity(BridgeService.this, activity);
                        invokeCreateReceiver(BridgeService.this);
                    }
                });
            }

            @Override
            public void cancelSequence() {
                getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                    @Override
                    public void run() {
                        // The cancel state becomes 10, the test index -1 and the interrupt 21100.
                        // eventShouldCancelTest acts only on state 15, so it is not switched on by
                        // this call.
                        EngineSingleton.getInstance().setCanceled(10);
                        EngineSingleton.getInstance().getInfo().setTestCurrentIndex(-1);
                        EngineSingleton.getInstance().getTest().setInterruptEvent(21100);


                        // The connection field is final and set in the constructor, so the 80005
                        // broadcast to the test service goes out on every cancel.
                        if(getTestServiceConnection(BridgeService.this) != null) {
                            Intent streamingEventIntent = EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 80005);
                            broadcastIntent(BridgeService.this, streamingEventIntent);
                        }


                        //### Browsing
                        if(getBrowsingService(BridgeService.this) == 2){
                                setBrowsingService(BridgeService.this, 0);
                                try {
                                    getCtx(BridgeService.this).unbindService(getBrowsingServiceConnection(BridgeService.this));
                                }catch(Exception ex){}
                                }


                            if(getStreamingService(BridgeService.this) == 2){
                                setStreamingService(BridgeService.this, 0);
                                try {
                                    getCtx(BridgeService.this).unbindService(getStreamingServiceConnection(BridgeService.this));
                                }catch(Exception ex){}
                                }
                    }
                });
            }

            @Override
            public void startTests(final String scenario, final String metadata, final boolean dontSaveResult, final String tag) {
                // dontSaveResult and the run tag are stored on the binder thread at once. The test
                // bind itself happens on the executor.
                EngineSingleton.getInstance().setDontSendResult(dontSaveResult);
                EngineSingleton.getInstance().setRunId(tag);
                getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                    @Override
                    public void run() {
                        // Tests start only when no test bind is marked and the license preference
                        // is stored as false. A missing preference reads true and blocks the
                        // start.
                        if (getTestServiceThread(BridgeService.this) == null && !Prefs.getBoolean(getCtx(BridgeService.this), "Settings.INVALID_LICENSE", true)) {
                            EngineSingleton.getInstance().setMetadata(metadata);
                            invokeConnectToTest(BridgeService.this, scenario);
                        }
                    }
                });
            }

            @Override
            public boolean isAlive() {
                // Returns without touching any state. A completed call is itself the sign that the
                // binder is live.
                return true;
            }

            @Override
            public void stopEngine() {
                // Runs hardStop directly on the binder thread, not through the executor. Tasks
                // already queued still run until the pool drains.
                invokeHardStop(BridgeService.this);
            }

            @Override
            public void startService(final String licenceID, final String package_name, final String decrypt, final String xXx) {

                getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                    @Override
                    public void run() {

                        // The xXx value is stored as it is passed in. Nothing else is done with it
                        // here.
                        EngineSingleton.getInstance().setxXx(xXx);

                        String app_version = "";
                        // An unknown package leaves the app version as an empty string.
                        try {
                            app_version = getCtx(BridgeService.this).getPackageManager()
                                    .getPackageInfo(getCtx(BridgeService.this).getPackageName(), 0).versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                        }

                        EngineSingleton.getInstance().getInfo().getApp().setAppPlatform("android");
                        // The engine version fields get a fixed string, and the platform is set to
                        // android.
                        EngineSingleton.getInstance().getInfo().getApp().setEngineVersion("3.15.2");
                        EngineSingleton.getInstance().getInfo().getApp().setEngineVersionShort("3.15.2");
                        EngineSingleton.getInstance().getInfo().getApp().setAppVersionShort(app_version);
                        EngineSingleton.getInstance().getInfo().getApp().setAppVersion(app_version);

                        EngineSingleton.getInstance().setPackName(package_name);

                        // The app info is serialised and sent to the activity before
                        // authentication starts. The licence ID is stored just before the auth
                        // bind.
                        String strEngineInfos = new Gson().toJson(EngineSingleton.getInstance().getInfo().getApp());

                        try {
                            if (getAidlActivity(BridgeService.this) != null) {
                                getAidlActivity(BridgeService.this).getEngineInfo(strEngineInfos);
                            }
                        } catch (RemoteException err) {
                        }

                        EngineSingleton.getInstance().setLicenceId(licenceID);
                        invokeConnectToAuth(BridgeService.this);

                    }
                });
            }

            @Override
            public void getAllSaveResult() {
                // Result-store calls act only when the authentication response holds licence ID
                // "11". With any other value the call returns without a callback.
                if(EngineSingleton.getInstance().getAuthenticationModelResponse() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID().equals("11")) {
                    getDecodeThreadPool(BridgeService.this).execute(new Runnable() {

                        @Override
                        public void run() {


                            try {
                                if (getAidlActivity(BridgeService.this) != null) {
                                    // 22350 tells the activity that the read has started. The rows
                                    // follow later with 22360.
                                    getAidlActivity(BridgeService.this).getEvent(22350);
                                }
                            } catch (RemoteException ex) {
                            }

                            GsonResultTable gsonResultTable = new GsonResultTable(getCtx(BridgeService.this));
                            List<GsonResultModel> models = gsonResultTable.getAllResults();

                            gsonResultTable.close();

                            // With no models, results stays null and Gson writes the text null.
                            List<JaldeniaTestResult> results = null;

                            if(models != null){
                                results = new ArrayList<>();

                                for (int i = 0; i < models.size(); i++) {
                                    JaldeniaTestResultPrivate result = null;
                                    try {
                                        result = new Gson().fromJson(models.get(i).getGson(), JaldeniaTestResultPrivate.class);
                                    }catch (Exception ex) {
                                        // A stored row that fails to parse is skipped, and the
                                        // remaining rows are still sent.
                                        continue;
                                    }catch (IncompatibleClassChangeError ex) {
                                        // An IncompatibleClassChangeError ends the task without
                                        // sending any result.
                                        return;
                                    }

                                    results.add(result.toPublic());
                                }
                                }


                            Gson gson = new Gson();
                            try {
                                if (getAidlActivity(BridgeService.this) != null) {
                                    jsonIPC jsonAIDL = new jsonIPC();
                                    jsonAIDL.setCtx(getCtx(BridgeService.this));
                                    if (getAidlActivity(BridgeService.this) != null) {
                                        getAidlActivity(BridgeService.this).saveResultFromDb(22360, jsonAIDL.toJson(gson.toJson(results)));
                                    }
                                }
                            } catch (RemoteException ex) {
                            } catch (IncompatibleClassChangeError ex) {
                                invokeEngineNotSupport(BridgeService.this);
                            }
                        }
                    });
                }
            }

            @Override
            public void sendSaveResultQ() {
                // Queues an upload pass. It still skips while a test runs or the cache is empty.
                getDecodeThreadPool(BridgeService.this).execute(new Runnable() {

                    @Override
                    public void run() {

                        invokeSendQueuedResults(BridgeService.this);
                    }
                });
            }

            @Override
            public void enableLocalHistory() {
                // Runs on the binder thread and only sets the singleton flag.
                EngineSingleton.getInstance().setLocalHistoryEnabled(true);
            }

            @Override
            public void importResults(final String value) {
                if(EngineSingleton.getInstance().getAuthenticationModelResponse() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID().equals("11")) {
                    getDecodeThreadPool(BridgeService.this).execute(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                if (getAidlActivity(BridgeService.this) != null) {
                                    // 22600 marks the start, 22610 carries progress for each row,
                                    // and 22620 marks the end.
                                    getAidlActivity(BridgeService.this).getEvent(22600);
                                }
                            } catch (RemoteException ex) {
                            }

                            Gson gson = new Gson();

                            Type jsonStyleType = new TypeToken<List<JaldeniaTestResultPrivate>>() {
                            }.getType();

                            List<JaldeniaTestResultPrivate> jsonStyleArray;

                            try {
                                jsonIPC jsonAIDL = new jsonIPC();
                                jsonAIDL.setCtx(getCtx(BridgeService.this));
                                // The incoming string is first passed through jsonIPC.fromJson,
                                // then parsed as a list of results. A null list inserts nothing,
                                // but 22620 is still sent.
                                jsonStyleArray = gson.fromJson(jsonAIDL.fromJson(value), jsonStyleType);
                            }catch (IncompatibleClassChangeError ex) {
                                invokeEngineNotSupport(BridgeService.this);
                                return;
                            }

                                if (jsonStyleArray != null) {
                                    GsonResultTable gsonResultTable = new GsonResultTable(getCtx(BridgeService.this));
                                    for (int i = 0; i < jsonStyleArray.size(); i++) {
                                        gsonResultTable.insertResult(jsonStyleArray.get(i));

                                        // Import progress in percent
                                        try {
                                            if (getAidlActivity(BridgeService.this) != null) {
                                                // Progress is computed before the row counts as
                                                // done. Example: four rows give 0, 25, 50 and 75.
                                                // Completion is signalled by 22620, not by 100.
                                                getAidlActivity(BridgeService.this).insertResultTimer(22610, (int) (((double) i / (double) jsonStyleArray.size()) * 100f));
                                            }
                                        } catch (RemoteException ex) {
                                        }
                                    }
                                    gsonResultTable.close();
                                }
                            
                            try {
                                if (getAidlActivity(BridgeService.this) != null) {
                                    getAidlActivity(BridgeService.this).getEvent(22620);
                                }
                            } catch (RemoteException ex) {
                            }
                        }
                    });
                }
            }

            @Override
            public void saveResultCount() {
                if(EngineSingleton.getInstance().getAuthenticationModelResponse() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID().equals("11")) {
                    getDecodeThreadPool(BridgeService.this).execute(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                if (getAidlActivity(BridgeService.this) != null) {
                                    getAidlActivity(BridgeService.this).getEvent(22200);
                                }
                            } catch (RemoteException ex) {
                            }

                            GsonResultTable gsonResultTable = new GsonResultTable(getCtx(BridgeService.this));
                            // The row count is read between 22200 and the 22210 reply.
                            long count = gsonResultTable.getCount();
                            gsonResultTable.close();
                            try {
                                if (getAidlActivity(BridgeService.this) != null) {
                                    getAidlActivity(BridgeService.this).saveResultCount(22210, count);
                                }
                            } catch (RemoteException ex) {
                            } catch (IncompatibleClassChangeError ex) {
                                invokeEngineNotSupport(BridgeService.this);
                            }
                        }
                    });
                }
            }

            @Override
            public void getSaveResultWithId(final long id) {
                if(EngineSingleton.getInstance().getAuthenticationModelResponse() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID().equals("11")) {
                    getDecodeThreadPool(BridgeService.this).execute(new Runnable() {

                        @Override
                        public void run() {

                            try {
                                if (getAidlActivity(BridgeService.this) != null) {
                                    getAidlActivity(BridgeService.this).getEvent(22300);
                                }
                            } catch (RemoteException ex) {
                            }

                            GsonResultTable gsonResultTable = new GsonResultTable(getCtx(BridgeService.this));
                            // Rows matching the id. Any row that fails to parse ends the task
                            // without a reply, unlike getAllSaveResult, which skips such rows.
                            List<GsonResultModel> models = gsonResultTable.getResultsById(id);
                            gsonResultTable.close();

                            List<JaldeniaTestResult> results = null;

                            if(models != null){
                                results = new ArrayList<>();

                                for (int i = 0; i < models.size(); i++) {
                                    JaldeniaTestResultPrivate result = null;
                                    try {
                                        result = new Gson().fromJson(models.get(i).getGson(), JaldeniaTestResultPrivate.class);
                                    }catch (Exception ex) {
                                        return;
                                    }catch (IncompatibleClassChangeError ex) {
                                        return;
                                    }

                                    results.add(result.toPublic());
                                }
                                }


                            Gson gson = new Gson();
                            try {
                                if (getAidlActivity(BridgeService.this) != null) {
                                    // This reply sends Gson JSON directly, without the jsonIPC
                                    // wrapping used by the other result lists.
                                    getAidlActivity(BridgeService.this).saveResultFromDbById(22310, gson.toJson(results));
                                }
                            } catch (RemoteException ex) {
                            } catch (IncompatibleClassChangeError ex) {
                                invokeEngineNotSupport(BridgeService.this);
                            }
                        }
                    });
                }
            }

            @Override
            public void exportResults(final int type, final int[] conTypes, final int amount) {
                if(EngineSingleton.getInstance().getAuthenticationModelResponse() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID().equals("11")) {
                    getDecodeThreadPool(BridgeService.this).execute(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // Type 7 uses 22400 and 22410, and type 4 uses 22450 and 22460.
                                // For any other type the table is still queried but nothing is
                                // sent.
                                if (type == 7) {
                                    if (getAidlActivity(BridgeService.this) != null) {
                                        getAidlActivity(BridgeService.this).getEvent(22400);
                                    }
                                } else if (type == 4) {
                                    if (getAidlActivity(BridgeService.this) != null) {
                                        getAidlActivity(BridgeService.this).getEvent(22450);
                                    }
                                }
                            } catch (RemoteException ex) {
                            }

                            // A non-positive amount means no limit. Example: amount 0 gives
                            // Integer.MAX_VALUE, amount 20 gives 20.
                            int limit = amount > 0 ? amount :Integer.MAX_VALUE;

                            // Copies the int array into a boxed list for getLastResults, keeping
                            // the same order.
                            ArrayList<Integer> conTypes_fin = new ArrayList<>(conTypes.length);
                            for (int con : conTypes) {
                                conTypes_fin.add(con);
                            }

                            GsonResultTable gsonResultTable = new GsonResultTable(getCtx(BridgeService.this));
                            List<GsonResultModel> models = gsonResultTable.getLastResults(type, conTypes_fin, limit);
                            gsonResultTable.close();

                            Gson gson = new Gson();
                            List<JaldeniaTestResult> results = null;

                            if(models != null){
                                results = new ArrayList<>();
                                for (int i = 0; i < models.size(); i++) {
                                    try {
                                        // A row that fails to parse is retried once with one fixed
                                        // textual provider value rewritten to "4502". If that also
                                        // fails, the row is skipped. An
                                        // IncompatibleClassChangeError here skips the row.
                                        results.add(new Gson().fromJson(models.get(i).getGson(), JaldeniaTestResultPrivate.class).toPublic());
                                    }catch (Exception ex) {
                                        try {
                                            results.add(new Gson().fromJson(models.get(i).getGson().replaceAll("\"provider\":\"youtube\"", "\"provider\":\"4502\""), JaldeniaTestResultPrivate.class).toPublic());
                                        }catch (Exception sex) {
                                        }
                                    }catch (IncompatibleClassChangeError ex) {
                                    }
                                }
                            }else{
                                results = null;
                            }

                            try {
                                if (type == 7) {
                                    if (getAidlActivity(BridgeService.this) != null) {
                                        jsonIPC jsonAIDL = new jsonIPC();
                                        jsonAIDL.setCtx(getCtx(BridgeService.this));
                                        if (getAidlActivity(BridgeService.this) != null) {
                                            getAidlActivity(BridgeService.this).saveResultFromDb(22410, jsonAIDL.toJson(gson.toJson(results)));
                                        }
                                    }
                                } else if (type == 4) {
                                    if (getAidlActivity(BridgeService.this) != null) {
                                        jsonIPC jsonAIDL = new jsonIPC();
                                        jsonAIDL.setCtx(getCtx(BridgeService.this));
                                        if (getAidlActivity(BridgeService.this) != null) {
                                            getAidlActivity(BridgeService.this).saveResultFromDb(22460, jsonAIDL.toJson(gson.toJson(results)));
                                        }
                                    }
                                }
                            } catch (RemoteException ex) {
                            } catch (IncompatibleClassChangeError ex) {
                                invokeEngineNotSupport(BridgeService.this);
                            }
                        }
                    });
                }
            }

            @Override
            public void deleteResultWithId(final long[] id) {
                if(EngineSingleton.getInstance().getAuthenticationModelResponse() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID().equals("11")) {
                    getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                        @Override
                        public void run() {
                                // A null id array deletes nothing but still replies 22100.
                                // Otherwise each id is removed before the reply.
                                if(id == null) {
                                    try {
                                        if (getAidlActivity(BridgeService.this) != null) {
                                            getAidlActivity(BridgeService.this).getEvent(22100);
                                        }
                                    } catch (RemoteException ex) {
                                    } catch (IncompatibleClassChangeError ex) {
                                        invokeEngineNotSupport(BridgeService.this);
                                    }

                                }else{

                                    GsonResultTable gsonResultTable = new GsonResultTable(getCtx(BridgeService.this));
                                    for (long id_delete : id) {
                                        gsonResultTable.remove(id_delete);
                                    }
                                    gsonResultTable.close();
                                    try {
                                        if (getAidlActivity(BridgeService.this) != null) {
                                            getAidlActivity(BridgeService.this).getEvent(22100);
                                        }
                                    } catch (RemoteException ex) {
                                    } catch (IncompatibleClassChangeError ex) {
                                        invokeEngineNotSupport(BridgeService.this);
                                    }
                                }
                        }
                    });
                }
            }

            @Override
            public void deleteAllResult() {
                if(EngineSingleton.getInstance().getAuthenticationModelResponse() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID().equals("11")) {
                    getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                        @Override
                        public void run() {
                            // Clears the whole table, then replies 22110.
                            GsonResultTable gsonResultTable = new GsonResultTable(getCtx(BridgeService.this));
                            gsonResultTable.removeAll();
                            gsonResultTable.close();
                            try {
                                if (getAidlActivity(BridgeService.this) != null) {
                                    getAidlActivity(BridgeService.this).getEvent(22110);
                                }
                            } catch (RemoteException ex) {
                            } catch (IncompatibleClassChangeError ex) {
                                invokeEngineNotSupport(BridgeService.this);
                            }
                        }
                    });
                }
            }

            @Override
            public void getAllSaveResultID() {
                if(EngineSingleton.getInstance().getAuthenticationModelResponse() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID().equals("11")) {
                    getDecodeThreadPool(BridgeService.this).execute(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                if (getAidlActivity(BridgeService.this) != null) {
                                    getAidlActivity(BridgeService.this).getEvent(22250);
                                }
                            } catch (RemoteException ex) {
                            }

                            GsonResultTable gsonResultTable = new GsonResultTable(getCtx(BridgeService.this));
                            // Only the ids are read and sent as JSON with 22260.
                            List<Long> ids = gsonResultTable.getIds();
                            gsonResultTable.close();

                            Gson gson = new Gson();
                            try {
                                if (getAidlActivity(BridgeService.this) != null) {
                                    getAidlActivity(BridgeService.this).saveResultIDFromDb(22260, gson.toJson(ids));
                                }
                            } catch (RemoteException ex) {
                            } catch (IncompatibleClassChangeError ex) {
                                invokeEngineNotSupport(BridgeService.this);
                            }
                        }
                    });
                }
            }

            @Override
            public void ChangeUser(final String pwd, final String username) {
                getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                    @Override
                    public void run() {
                        // Password and user name are stored in the singleton on the executor, in
                        // the order calls arrive.
                        EngineSingleton.getInstance().setUserPassword(pwd);
                        EngineSingleton.getInstance().setUserName(username);
                    }
                });
            }

            @Override
            public void sendEnvironmentMetadata(final String metadata) {
                getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                    @Override
                    public void run() {
                        // Goes through setEnvironmentMetadata, which stores the value as start or
                        // end metadata depending on which flag is awaited.
                        invokeSetEnvironmentMetadata(BridgeService.this, metadata);
                    }
                });
            }


            @Override
            public void exportDataConso(final long day) {
                if(EngineSingleton.getInstance().getAuthenticationModelResponse() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID().equals("11")) {
                    getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (getAidlActivity(BridgeService.this) != null) {
                                    getAidlActivity(BridgeService.this).getEvent(22700);
                                }
                            } catch (RemoteException ex) {
                            }

                            try {
                                if (getAidlActivity(BridgeService.this) != null) {
                                    getAidlActivity(BridgeService.this).getEvent(22800);
                                }
                            } catch (RemoteException ex) {
                            }

                            try {
                                if (getAidlActivity(BridgeService.this) != null) {
                                    getAidlActivity(BridgeService.this).getEvent(22850);
                                }
                            } catch (RemoteException ex) {
                            }

                            DataTable dataTable = new DataTable(getCtx(BridgeService.this));

                            ArrayList<DataModel> models = dataTable.getLastData(day);

                            long mobile_value = 0;
                            long wifi_value = 0;
                            long total_value = 0;

                            // Bytes are summed by type: 1 adds to mobile, 0 adds to wifi, and
                            // every row adds to total. Example: rows (1,100), (0,50), (2,10) give
                            // mobile 100, wifi 50 and total 160.
                            if (models != null && models.size() > 0) {
                                for (int i = 0; i < models.size(); i++) {
                                    if(models.get(i).getmType() == 1) {
                                        mobile_value += models.get(i).getmBytes();
                                    }else if(models.get(i).getmType() == 0){
                                        wifi_value += models.get(i).getmBytes();
                                    }

                                    total_value += models.get(i).getmBytes();
                                }


                            }


                            try {
                                if (getAidlActivity(BridgeService.this) != null) {
                                    getAidlActivity(BridgeService.this).getNewDataConso(22710, wifi_value, mobile_value, total_value);
                                }
                            } catch (RemoteException ex) {
                            }


                            try {
                                if (getAidlActivity(BridgeService.this) != null) {
                                    getAidlActivity(BridgeService.this).getEvent(22810);
                                }
                            } catch (RemoteException ex) {
                            }

                            try {
                                if (getAidlActivity(BridgeService.this) != null) {
                                    getAidlActivity(BridgeService.this).getEvent(22860);
                                }
                            } catch (RemoteException ex) {
                            }

                        }
                    });
                }
            }

           @Override
            public void getPoolList() {
               getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                   @Override
                   public void run() {
                       // Uses the latitude and longitude currently held in the singleton's
                       // location when the task runs, or 0 for both, as the "none" location
                       // uses, when no location is held.
                       JaldeniaLocationPrivate locationP = EngineSingleton.getInstance().getLocationP();
                       new WSGetPoolListFactory(getCtx(BridgeService.this), locationP != null ? locationP.getLatitude() : 0.0d, locationP != null ? locationP.getLongitude() : 0.0d).sendTask();
                   }
               });
               }

               @Override
            public void getBrowsingConfig() {
               getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                   @Override
                   public void run() {
                       // Starts a browse-config request with the browse argument. Its result is
                       // what the automatic URL mode reads later.
                       new WSGetBrowseConfigFactory(getCtx(BridgeService.this), "browse").sendTask();
                   }
               });

               }

               @Override
            public void gpsActive(int active) {
               getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                   @Override
                   public void run() {
                       // The GPS flag is broadcast only while a network device bind is marked. 1
                       // sets active and sends 125560, and any other value clears it and sends
                       // 125559.
                       if(getNetworkServiceThread(BridgeService.this) != null) {
                           Intent networkEventIntent = new Intent("network_event_service");
                           if (active == 1) {
                               EngineSingleton.getInstance().getInfo().setGpsActive(true);
                               networkEventIntent.putExtra("EVENT", 125560);
                           } else {
                               EngineSingleton.getInstance().getInfo().setGpsActive(false);
                               networkEventIntent.putExtra("EVENT", 125559);
                           }
                           LocalBroadcastManager.getInstance(getCtx(BridgeService.this)).sendBroadcast(networkEventIntent);
                       }
                   }
               });
               }
        };

    }


    @Override
    public void onDestroy() {
        // Tells the activity the engine stopped, sets both stop flags, removes the receiver and
        // drops the hello and netinfo responses before unbinding.
        logDebug("onDestroy() called");
        try {
            if (this.aidlActivity != null) {
                this.aidlActivity.updateEngineStatus(false);
            }
        } catch (RemoteException remoteException) {
            //fail to inform activity
        }
        this.shouldStop = true;
        this.shouldStopTest = true;
        this.disconnectReceiver();
        EngineSingleton.getInstance().setHelloResponse(null);
        EngineSingleton.getInstance().setNetInfoResponse(null);
        this.initialised = false;

        try {
            // Closes the HNI table opened on 20010. An exception, including a missing table, is
            // swallowed.
            EngineSingleton.getInstance().getHniTable().close();
        } catch (Exception e) {
        }
        // Unbinds each connection that is marked, as in hardStop. Here the network and auth
        // markers are cleared too.
        if (this.browsingService == 2) {
            try {
                this.ctx.unbindService(this.browsingServiceConnection);
            } catch (Exception e) {
            }
        }
        if (this.streamingService == 2) {
            try {
                this.ctx.unbindService(this.streamingServiceConnection);
            } catch (Exception e) {
            }
        }
        if (this.testServiceThread != null) {
            try {
                this.ctx.unbindService(this.testServiceConnection);
            } catch (Exception e) {
            }
        }
        this.testServiceThread = null;
        if (this.networkServiceThread != null) {
            try {
                this.ctx.unbindService(this.networkDeviceServiceConnection);
            } catch (Exception e) {
            }
            this.networkServiceThread = null;
        }
        if (this.authServiceThread != null) {
            try {
                this.ctx.unbindService(this.authServiceConnection);
            } catch (Exception e) {
            }
            this.authServiceThread = null;
        }
        // The singleton is reset and the callback dropped before super.onDestroy.
        EngineSingleton.resetSingleton();
        this.aidlActivity = null;
        super.onDestroy();
        // System.exit ends the whole process, so no code after this line runs, and every static
        // and singleton state is gone.
        System.exit(0);
    }


    @Override
    public boolean onUnbind(Intent intent) {
        // The activity is told the engine stopped before the callback is cleared, and events after
        // this have nowhere to go.
        try {
            if (this.aidlActivity != null) {
                this.aidlActivity.updateEngineStatus(false);
            }
        } catch (RemoteException remoteException) {
            //fail to inform activity
        }
        this.aidlActivity = null;
        // Returning true asks the system to call onRebind instead of onBind when a client binds
        // again.
        return true;
    }


    // Accessors for the receivers, connections and tasks that work on this service.
    static IBridgeActivity getAidlActivity(BridgeService s) { return s.aidlActivity; }
    static Context getCtx(BridgeService s) { return s.ctx; }
    static ThreadPoolExecutor getDecodeThreadPool(BridgeService s) { return s.mDecodeThreadPool; }
    /**
     * Lets the anonymous receiver, connections and tasks send a local broadcast through this
     * service.
     */
    static void broadcastIntent(BridgeService s, Intent intent) { s.broadcastMsg(intent); }
    static Messenger getMessenger(BridgeService s) { return s.mMessenger; }
    static long getActualScenarioId(BridgeService s) { return s.actualScenarioID; }
    static void setActualScenarioId(BridgeService s, long id) { s.actualScenarioID = id; }
    static Boolean getShouldStop(BridgeService s) { return s.shouldStop; }
    static Boolean getShouldStopTest(BridgeService s) { return s.shouldStopTest; }
    static void setShouldCancelEvent(BridgeService s, ArrayList<Integer> events) { s.shouldCancelEvent = events; }
    /**
     * One-way setter. Only hardStop clears the flag.
     */
    static void setEngineStarted(BridgeService s) { s.mEngineStarted = true; }
    static void setTestRunning(BridgeService s, boolean running) { s.mTestsActive = running; }
    static Thread getAuthServiceThread(BridgeService s) { return s.authServiceThread; }
    static void clearAuthServiceThread(BridgeService s) { s.authServiceThread = null; }
    static Thread getNetworkServiceThread(BridgeService s) { return s.networkServiceThread; }
    static void clearNetworkServiceThread(BridgeService s) { s.networkServiceThread = null; }
    static Thread getTestServiceThread(BridgeService s) { return s.testServiceThread; }
    static void clearTestServiceThread(BridgeService s) { s.testServiceThread = null; }
    static ServiceConnection getAuthServiceConnection(BridgeService s) { return s.authServiceConnection; }
    static ServiceConnection getBrowsingServiceConnection(BridgeService s) { return s.browsingServiceConnection; }
    static ServiceConnection getNetworkDeviceServiceConnection(BridgeService s) { return s.networkDeviceServiceConnection; }
    static ServiceConnection getStreamingServiceConnection(BridgeService s) { return s.streamingServiceConnection; }
    static ServiceConnection getTestServiceConnection(BridgeService s) { return s.testServiceConnection; }
    static int getBrowsingService(BridgeService s) { return s.browsingService; }
    static void setBrowsingService(BridgeService s, int state) { s.browsingService = state; }
    static int getStreamingService(BridgeService s) { return s.streamingService; }
    static void setStreamingService(BridgeService s, int state) { s.streamingService = state; }
    static Messenger getBrowsingMessenger(BridgeService s) { return s.browsingMessenger; }
    static void setBrowsingMessenger(BridgeService s, Messenger messenger) { s.browsingMessenger = messenger; }
    static Messenger getStreamingMessenger(BridgeService s) { return s.streamingMessenger; }
    static void setStreamingMessenger(BridgeService s, Messenger messenger) { s.streamingMessenger = messenger; }
    static int getBrowseIdleTimeBeforeNextUrl(BridgeService s) { return s.browseIdleTimeBeforeNextUrl; }
    static void setBrowseIdleTimeBeforeNextUrl(BridgeService s, int value) { s.browseIdleTimeBeforeNextUrl = value; }
    static int getBrowseMinTimeBetweenUrlsStarts(BridgeService s) { return s.browseMinTimeBetweenUrlsStarts; }
    static void setBrowseMinTimeBetweenUrlsStarts(BridgeService s, int value) { s.browseMinTimeBetweenUrlsStarts = value; }
    static int getFcpTimeout(BridgeService s) { return s.fcp_timeout; }
    static void setFcpTimeout(BridgeService s, int value) { s.fcp_timeout = value; }
    static int getGlobalTimeout(BridgeService s) { return s.global_timeout; }
    static void setGlobalTimeout(BridgeService s, int value) { s.global_timeout = value; }
    static int getUrlTimeout(BridgeService s) { return s.url_timeout; }
    static void setUrlTimeout(BridgeService s, int value) { s.url_timeout = value; }
    static long getStreamLoadingTimeout(BridgeService s) { return s.stream_loading_timeout; }
    static long getStreamBufferingTimeout(BridgeService s) { return s.stream_buffering_timeout; }
    static long getStreamIdleTimeBeforeNextResolution(BridgeService s) { return s.stream_IdleTimeBeforeNextResolution; }
    static long getStreamMinTimeBetweenResolutionsStarts(BridgeService s) { return s.stream_MinTimeBetweenResolutionsStarts; }
    static long getStreamDurationLimit(BridgeService s) { return s.stream_duration_limit; }
    static double getStreamSkipNextPerf(BridgeService s) { return s.stream_skip_next_perf; }
    static void setStreamSkipNextPerf(BridgeService s, double value) { s.stream_skip_next_perf = value; }
    static void setStreamLoadingTimeout(BridgeService s, long value) { s.stream_loading_timeout = value; }
    static void setStreamBufferingTimeout(BridgeService s, long value) { s.stream_buffering_timeout = value; }
    static void setStreamIdleTimeBeforeNextResolution(BridgeService s, long value) { s.stream_IdleTimeBeforeNextResolution = value; }
    static void setStreamMinTimeBetweenResolutionsStarts(BridgeService s, long value) { s.stream_MinTimeBetweenResolutionsStarts = value; }
    static void setStreamDurationLimit(BridgeService s, long value) { s.stream_duration_limit = value; }
    static void setStreamGetDataInterval(BridgeService s, int value) { s.stream_get_data_interval = value; }
    static int getStreamGetDataInterval(BridgeService s) { return s.stream_get_data_interval; }
    static ArrayList<Integer> getStreamResolution(BridgeService s) { return s.stream_resolution; }
    static void setStreamResolution(BridgeService s, ArrayList<Integer> resolution) { s.stream_resolution = resolution; }
    static String getStreamUrl(BridgeService s) { return s.stream_url; }
    static void setStreamUrl(BridgeService s, String url) { s.stream_url = url; }
    static int getStreamProvider(BridgeService s) { return s.stream_provider; }
    static void setStreamProvider(BridgeService s, int provider) { s.stream_provider = provider; }
    static void invokeConnectToAuth(BridgeService s) { s.connectToAuth(); }
    static void invokeConnectToBrowsing(BridgeService s) { s.connectToBrowsing(); }
    static void invokeConnectToNetworkDevice(BridgeService s) { s.connectToNetworkDevice(); }
    static void invokeConnectToStreaming(BridgeService s) { s.connectToStreaming(); }
    /**
     * The scenario string is passed as both the action and the scenario list.
     */
    static void invokeConnectToTest(BridgeService s, String scenario) { s.connectToTest(scenario, scenario); }
    static void invokeCreateReceiver(BridgeService s) { s.createReceiver(); }
    static void invokeEngineNotSupport(BridgeService s) { s.engineNotSupport(); }
    /**
     * Exposes the cancel check to the receiver, which calls it for the outer event and for the
     * 80004 sub-event.
     */
    static Boolean invokeEventShouldCancelTest(BridgeService s, int event) { return s.eventShouldCancelTest(event); }
    static void invokeForwardEventToApp(BridgeService s, int event) { s.forwardEventToAppIfApplicable(event); }
    static void invokeHardStop(BridgeService s) { s.hardStop(); }
    static void invokeMigrateResultDatabaseIdNeeded(BridgeService s) { s.migrateResultDatabaseIdNeeded(); }
    static void invokeNetworkInfoCompare(BridgeService s, JaldeniaNetworkPrivate oldInfo, JaldeniaNetworkPrivate newInfo) { s.networknetInfoCompare(oldInfo, newInfo); }
    static void invokeSendEventToTestService(BridgeService s, int event) { s.sendEventToTestService(event); }
    static void invokeSendQueuedResults(BridgeService s) { s.sendQueuedResults(); }
    static void invokeSetAidlActivity(BridgeService s, IBridgeActivity activity) { s.setAidlActivity(activity); }
    static void invokeSetEnvironmentMetadata(BridgeService s, String metadata) { s.setEnvironmentMetadata(metadata); }

    /**
     * Receives Messenger replies from the browsing and streaming services. Each reply is copied
     * and handled on the executor.
     */
    public class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message message){
            // The Looper recycles a message once handleMessage returns, so the fields and data
            // bundle are copied into a new Message for the executor task.
            final Message msg=new Message();
            msg.copyFrom(message);
            BridgeService.getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                public void run() {
                    BaseBundle bundle = msg.getData();
                    Intent testIntent;
                    switch (msg.what) {
                        // browsing events
                        case 110000:
                            // Every branch of this inner switch returns. That matters because the
                            // outer case has no break, and without the returns control would fall
                            // into the streaming case.
                            switch (bundle.getInt("SUB_EVENT")) {
                                case 20110:
                                    BridgeService.invokeEngineNotSupport(BridgeService.this);
                                    return;

                                case 35400:
                                    try {
                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                            // 35400 is only forwarded to the activity.
                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(35400);
                                        }
                                    } catch (RemoteException remoteException) {
                                        //fail to inform activity
                                    }
                                    return;

                                case 35420:
                                    Gson jaldeniaTestBrowseSampleGson = new Gson();
                                    // Global progress is stored before the sample is parsed, so it
                                    // is updated even when parsing fails. The activity gets it
                                    // cast to int. Example: 42.7 is sent as 42.
                                    EngineSingleton.getInstance().getTest().getBrowse().setGlobalProgress(bundle.getDouble("X_globalProgress"));
                                    String json = bundle.getString("DATA");
                                    JaldeniaTestBrowseSamplePrivate interopSample;
                                    try{
                                        interopSample = jaldeniaTestBrowseSampleGson.fromJson(json, JaldeniaTestBrowseSamplePrivate.class);
                                    }catch (IncompatibleClassChangeError error) {
                                        BridgeService.invokeEngineNotSupport(BridgeService.this);
                                        return;
                                    }

                                    final IBridgeActivity aidlActivity = BridgeService.getAidlActivity(BridgeService.this);
                                    if (EngineSingleton.getInstance().getTest().getBrowse().getSamples() == null) {
                                        // The sample list is created on first use. The parsed
                                        // sample is appended before its public JSON is sent.
                                        EngineSingleton.getInstance().getTest().getBrowse().setSamples(new ArrayList<>());
                                    }
                                    EngineSingleton.getInstance().getTest().getBrowse().getSamples().add(interopSample);
                                    JaldeniaTestBrowseSample sample = interopSample.toPublic();
                                    try {
                                        json = jaldeniaTestBrowseSampleGson.toJson(sample);
                                        try{
                                            if (aidlActivity != null){
                                                aidlActivity.browsingStep(35420, json, (int)EngineSingleton.getInstance().getTest().getBrowse().getGlobalProgress());
                                            }
                                        }catch (RemoteException remoteException){
                                            //fail to update UI. do nothing
                                        }
                                    } catch (IncompatibleClassChangeError error) {
                                        BridgeService.invokeEngineNotSupport(BridgeService.this);
                                    }
                                    return;

                                case 35430:
                                    // X_timeBeforeNextUrl defaults to 0. The value is stored on
                                    // the browse record and sent to the activity.
                                    long timeBeforeNextUrl = bundle.getLong("X_timeBeforeNextUrl");
                                    EngineSingleton.getInstance().getTest().getBrowse().setTimeBeforeNextUrl(timeBeforeNextUrl);
                                    try {
                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                            BridgeService.getAidlActivity(BridgeService.this).updateBrowsingTimeBeforeNextUrl(35430, timeBeforeNextUrl);
                                        }
                                    } catch (RemoteException remoteException) {
                                        //fail to update UI. do nothing
                                    }
                                    return;

                                case 35440:
                                    // Browse status becomes 1005 and the browsing binding is
                                    // dropped. The test service receives 35440, while the activity
                                    // receives 35500.
                                    EngineSingleton.getInstance().getTest().getBrowse().setStatus(1005);
                                    if (BridgeService.getBrowsingService(BridgeService.this) == 2) {
                                        try {
                                            BridgeService.getCtx(BridgeService.this).unbindService(BridgeService.getBrowsingServiceConnection(BridgeService.this));
                                        } catch (Exception e) {
                                        }
                                        BridgeService.setBrowsingMessenger(BridgeService.this, null);
                                        BridgeService.setBrowsingService(BridgeService.this, 0);
                                    } else {
                                        BridgeService.setBrowsingMessenger(BridgeService.this, null);
                                    }

                                    testIntent = EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 35440);
                                    BridgeService.broadcastIntent(BridgeService.this, testIntent);
                                    try {
                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(35500);
                                        }
                                    } catch (RemoteException e2) {
                                        //fail to inform activity
                                    }
                                    return;
                                case 35500:
                                    try {
                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(35500);
                                        }
                                    } catch (RemoteException e3) {
                                        //fail to inform activity
                                    }
                                    // Finish path: the activity gets 35500, the binding is
                                    // dropped, and then the test service gets 35500.
                                    if (BridgeService.getBrowsingService(BridgeService.this) == 2) {
                                        try {
                                            BridgeService.getCtx(BridgeService.this).unbindService(BridgeService.getBrowsingServiceConnection(BridgeService.this));
                                        } catch (Exception e4) {
                                        }
                                        BridgeService.setBrowsingMessenger(BridgeService.this, null);
                                        BridgeService.setBrowsingService(BridgeService.this, 0);
                                    } else {
                                        BridgeService.setBrowsingMessenger(BridgeService.this, null);
                                    }
                                    testIntent = EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 35500);
                                    BridgeService.broadcastIntent(BridgeService.this, testIntent);
                                    return;
                                // Returning here keeps unknown browsing sub-events from falling
                                // into the streaming case.
                                default:
                                    return;
                            }
                        // streaming events
                        case 120000:
                            switch (bundle.getInt("SUB_EVENT")) {
                                case 20110:
                                    BridgeService.invokeEngineNotSupport(BridgeService.this);
                                    return;

                                case 36400:
                                    try {
                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(36400);
                                        }
                                    } catch (RemoteException remoteException) {
                                        //fail to inform activity
                                    }
                                    return;

                                case 36410:
                                    // The RESULT string is relayed to the test service. Bytes and
                                    // the three progress values are stored, and the activity
                                    // receives them with code 36410.
                                    testIntent = EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 36410);
                                    testIntent.putExtra("RESULT", bundle.getString("RESULT"));
                                    BridgeService.broadcastIntent(BridgeService.this, testIntent);
                                    EngineSingleton.getInstance().getTest().getStream().setBytesTransferred(bundle.getLong("X_bytesTransferred"));
                                    EngineSingleton.getInstance().getTest().getStream().setCurrentPlayingProgress(bundle.getDouble("X_currentPlayingProgress"));
                                    EngineSingleton.getInstance().getTest().getStream().setGlobalProgress(bundle.getDouble("X_globalProgress"));
                                    EngineSingleton.getInstance().getTest().getStream().setCurrentLoadingProgress(bundle.getDouble("X_currentLoadingProgress"));
                                    // The configured duration limit is replaced only by a positive
                                    // X_durationLimit. A missing or zero value leaves it as it is.
                                    if (bundle.getLong("X_durationLimit", 0L) > 0L) {
                                        EngineSingleton.getInstance().getTest().getConfig().getStream().setDurationLimit(bundle.getLong("X_durationLimit"));
                                    }
                                    try {
                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                            BridgeService.getAidlActivity(BridgeService.this).updateStreamingProgress(36410, EngineSingleton.getInstance().getTest().getStream().getBytesTransferred(), EngineSingleton.getInstance().getTest().getStream().getCurrentPlayingProgress(), EngineSingleton.getInstance().getTest().getStream().getCurrentLoadingProgress(), EngineSingleton.getInstance().getTest().getStream().getGlobalProgress());
                                        }
                                    } catch (RemoteException remoteException) {
                                        //fail to update UI. do nothing
                                    }
                                    return;

                                case 36420:
                                    logDebug("JaldeniaEventTestStreamVideoNewSample: bundle = " + bundle);
                                    // Relays RESULT first, then appends the sample, stores bytes
                                    // and progress, and sends progress with code 0 followed by the
                                    // sample under 36420.
                                    Intent intent = EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 36420);
                                    intent.putExtra("RESULT", bundle.getString("RESULT"));
                                    BridgeService.broadcastIntent(BridgeService.this, intent);

                                    Gson streamTestSampleGson = new Gson();
                                    final String streamTestSampleJson = bundle.getString("DATA");
                                    JaldeniaTestStreamSamplePrivate internalSample;
                                    try{
                                        internalSample = streamTestSampleGson.fromJson(streamTestSampleJson, JaldeniaTestStreamSamplePrivate.class);
                                    } catch (IncompatibleClassChangeError error) {
                                        BridgeService.invokeEngineNotSupport(BridgeService.this);
                                        return;
                                    }

                                    if (EngineSingleton.getInstance().getTest().getStream().getSamples() == null) {
                                        EngineSingleton.getInstance().getTest().getStream().setSamples(new ArrayList<>());
                                    }
                                    EngineSingleton.getInstance().getTest().getStream().getSamples().add(internalSample);

                                    JaldeniaTestStreamSample sample = internalSample.toPublic();
                                    EngineSingleton.getInstance().getTest().getStream().setBytesTransferred(bundle.getLong("X_bytesTransferred"));

                                    // Keep track of test progress in EngineSingleton
                                    EngineSingleton.getInstance().getTest().getStream().setCurrentPlayingProgress(bundle.getDouble("X_currentPlayingProgress"));
                                    EngineSingleton.getInstance().getTest().getStream().setGlobalProgress(bundle.getDouble("X_globalProgress"));
                                    EngineSingleton.getInstance().getTest().getStream().setCurrentLoadingProgress(bundle.getDouble("X_currentLoadingProgress"));
                                    try {
                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                            BridgeService.getAidlActivity(BridgeService.this).updateStreamingProgress(0, EngineSingleton.getInstance().getTest().getStream().getBytesTransferred(), EngineSingleton.getInstance().getTest().getStream().getCurrentPlayingProgress(), EngineSingleton.getInstance().getTest().getStream().getCurrentLoadingProgress(), EngineSingleton.getInstance().getTest().getStream().getGlobalProgress());
                                        }
                                        final IBridgeActivity aidlActivity = BridgeService.getAidlActivity(BridgeService.this);
                                        if (aidlActivity != null) {
                                            String streamTestSampleJsonToSend = streamTestSampleGson.toJson(sample);
                                            aidlActivity.updateStreaming(36420, streamTestSampleJsonToSend);
                                        }
                                    } catch (RemoteException remoteException) {
                                        //fail to update UI. do nothing
                                    }
                                    return;

                                case 36430:

                                    // X_timeBeforeNextResolution defaults to 0. The break leads to
                                    // the return after the outer switch.
                                    long timeBeforeNextResolution = bundle.getLong("X_timeBeforeNextResolution");
                                    EngineSingleton.getInstance().getTest().getStream().setTimeBeforeNextResolution(timeBeforeNextResolution);
                                    try {
                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                            BridgeService.getAidlActivity(BridgeService.this).updateStreamingTimeBeforeNextResolution(36430, timeBeforeNextResolution);
                                        }
                                    } catch (RemoteException remoteException) {
                                        //fail to update UI. do nothing
                                    }
                                    break;

                                case 36435:
                                    // The interrupt is recorded as 36435 while it still equals
                                    // 20000, but the test service receives 36440 with RESULT and
                                    // bytes. The streaming binding is then dropped.
                                    if (EngineSingleton.getInstance().getTest().getInterruptEvent() == 20000) {
                                        EngineSingleton.getInstance().getTest().setInterruptEvent(36435);
                                    }
                                    testIntent = EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 36440);
                                    testIntent.putExtra("RESULT", bundle.getString("RESULT"));
                                    testIntent.putExtra("X_bytesTransferred", bundle.getLong("X_bytesTransferred"));
                                    BridgeService.broadcastIntent(BridgeService.this, testIntent);
                                    if (BridgeService.getStreamingService(BridgeService.this) == 2) {
                                        try {
                                            BridgeService.getCtx(BridgeService.this).unbindService(BridgeService.getStreamingServiceConnection(BridgeService.this));
                                        } catch (Exception e5) {
                                        }
                                        BridgeService.setStreamingMessenger(BridgeService.this, null);
                                        BridgeService.setStreamingService(BridgeService.this, 0);
                                    } else {
                                        BridgeService.setStreamingMessenger(BridgeService.this, null);
                                    }
                                    return;

                                case 36440:
                                    // Same as 36435 except that the recorded interrupt is 36440.
                                    if (EngineSingleton.getInstance().getTest().getInterruptEvent() == 20000) {
                                        EngineSingleton.getInstance().getTest().setInterruptEvent(36440);
                                    }
                                    testIntent = EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 36440);
                                    testIntent.putExtra("RESULT", bundle.getString("RESULT"));
                                    testIntent.putExtra("X_bytesTransferred", bundle.getLong("X_bytesTransferred"));
                                    BridgeService.broadcastIntent(BridgeService.this, testIntent);
                                    if (BridgeService.getStreamingService(BridgeService.this) == 2) {
                                        try {
                                            BridgeService.getCtx(BridgeService.this).unbindService(BridgeService.getStreamingServiceConnection(BridgeService.this));
                                        } catch (Exception e7) {
                                        }
                                        BridgeService.setStreamingMessenger(BridgeService.this, null);
                                        BridgeService.setStreamingService(BridgeService.this, 0);
                                    } else {
                                        BridgeService.setStreamingMessenger(BridgeService.this, null);
                                    }
                                    return;

                                case 36500:
                                    // Finish path: RESULT and bytes go to the test service and
                                    // 36500 to the activity. The binding is then dropped, and the
                                    // messenger is cleared on both branches.
                                    Intent intent2 = EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 36500);
                                    intent2.putExtra("RESULT", bundle.getString("RESULT"));
                                    intent2.putExtra("X_bytesTransferred", bundle.getLong("X_bytesTransferred"));
                                    BridgeService.broadcastIntent(BridgeService.this, intent2);
                                    try {
                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(36500);
                                        }
                                    } catch (RemoteException e8) {
                                        //fail to inform activity
                                    }
                                    if (BridgeService.getStreamingService(BridgeService.this) == 2) {
                                        try {
                                            BridgeService.getCtx(BridgeService.this).unbindService(BridgeService.getStreamingServiceConnection(BridgeService.this));
                                        } catch (Exception e9) {
                                        }
                                        BridgeService.setStreamingMessenger(BridgeService.this, null);
                                        BridgeService.setStreamingService(BridgeService.this, 0);
                                        return;
                                    }
                                    BridgeService.setStreamingMessenger(BridgeService.this, null);
                                    return;
                                default:
                                    return;
                            }
                    }
                    // Replies with any other what value, and 36430, end here without further
                    // action.
                    return;
                }
            });
        }
    }
}
