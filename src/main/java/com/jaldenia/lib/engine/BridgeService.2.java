package com.jaldenia.lib.engine;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.bridge.IntentFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Relays controller broadcasts to the bound activity over AIDL, and drives the browsing,
 * streaming, network device, auth and test services through their bindings and Messengers.
 */
public class BridgeService extends EngineService {
    private final BlockingQueue<Runnable> mDecodeWorkQueue = new LinkedBlockingQueue<>();
    private final int KEEP_ALIVE_TIME;
    private final TimeUnit KEEP_ALIVE_TIME_UNIT;
    private final ThreadPoolExecutor mDecodeThreadPool;
    private Thread networkServiceThread;
    private Thread testServiceThread;
    private Thread authServiceThread;
    /**
     * Starts at 0. Each 30000 sub-event replaces it from SCENARIO_ID, or keeps the old value when
     * that extra is missing.
     */
    private long actualScenarioID;
    private Messenger browsingMessenger;
    private Messenger streamingMessenger;
    /**
     * Passed as replyTo on the browsing and streaming setup messages, so those services answer
     * through IncomingHandler.
     */
    private final Messenger mMessenger;
    /**
     * The streaming parameters stay at zero until a 36300 sub-event fills them. They are read back
     * when the streaming connection sends its setup message.
     */
    private long stream_loading_timeout;
    private long stream_buffering_timeout;
    private long stream_IdleTimeBeforeNextResolution;
    private long stream_MinTimeBetweenResolutionsStarts;
    private long stream_duration_limit;
    private double stream_skip_next_perf;
    private int stream_get_data_interval;
    /**
     * Null until a 36300 sub-event sets it, and reset to null after every send to the streaming
     * service.
     */
    private ArrayList<Integer> stream_resolution;
    private final BroadcastReceiver MessageReceiver;
    private final ServiceConnection browsingServiceConnection;
    private final ServiceConnection networkDeviceServiceConnection;
    private final ServiceConnection authServiceConnection;
    private final ServiceConnection testServiceConnection;
    private final ServiceConnection streamingServiceConnection;

    /**
     * All receivers and connections are built once here and hold the outer instance. They do
     * nothing until they are registered or bound.
     */
    public BridgeService() {
        KEEP_ALIVE_TIME = 10;
        KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
        // One core and one maximum thread over an unbounded LinkedBlockingQueue. Tasks run
        // strictly one at a time, in submission order, and execute() rejects only once the pool
        // has been shut down. The keep-alive given here is the literal 10L, not KEEP_ALIVE_TIME,
        // so changing that field alone has no effect. With core and maximum equal, the keep-alive
        // matters only if core-thread timeout is turned on.
        mDecodeThreadPool = new ThreadPoolExecutor(1, 1, 10L, KEEP_ALIVE_TIME_UNIT, mDecodeWorkQueue);
        networkServiceThread = null;
        testServiceThread = null;
        authServiceThread = null;
        actualScenarioID = 0L;
        browsingMessenger = null;
        streamingMessenger = null;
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
                try {
                    // If the pool has been shut down, execute() throws RejectedExecutionException.
                    // The catch at the end of onReceive then drops the event without any notice.
                    BridgeService.getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = receivedIntent;
                            // Only the controller_event_service action is handled. A null intent,
                            // a null action or any other action ends the task without effect.
                            if (intent != null && intent.getAction() != null && receivedIntent.getAction().equals("controller_event_service")) {
                                // A missing EVENT extra yields -1. That matches no case and falls
                                // to default, so the broadcast is ignored.
                                int event = receivedIntent.getIntExtra("EVENT", -1);
                                // The result is discarded here. Only the 80004 branch acts on this
                                // check, and it uses the sub-event code.
                                BridgeService.invokeEventShouldCancelTest(BridgeService.this, event);
                                switch (event) {
                                    case 20010:
                                        // The preference defaults to TRUE. If the key has never
                                        // been written, this branch is taken and the engine stops.
                                        if (Prefs.getBoolean(BridgeService.getCtx(BridgeService.this), "Settings.INVALID_LICENSE", Boolean.TRUE)) {
                                            try {
                                                // Each callback fetches the activity again and
                                                // checks it for null, because the binding can drop
                                                // between calls. A RemoteException is swallowed so
                                                // that one failed callback does not stop the steps
                                                // after it.
                                                if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                    BridgeService.getAidlActivity(BridgeService.this).getEvent(20310);
                                                }
                                            } catch (RemoteException e) {
                                            }
                                            // This return comes before the HNI table, the network
                                            // device connection and the engine-started steps, so
                                            // none of them happen in this case.
                                            BridgeService.invokeHardStop(BridgeService.this);
                                            return;
                                        }
                                        try {
                                            // Any exception while building or opening the HNI
                                            // table is swallowed, and startup goes on without it.
                                            EngineSingleton.getInstance().setHniTable(new HniTable(BridgeService.getCtx(BridgeService.this)));
                                            EngineSingleton.getInstance().getHniTable().openHni();
                                        } catch (Exception e) {
                                        }
                                        // The order of startup is: network device connection,
                                        // engine status update, a one-second pause, the 20010
                                        // notice, and only then queued results and migration.
                                        BridgeService.invokeConnectToNetworkDevice(BridgeService.this);
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                BridgeService.getAidlActivity(BridgeService.this).updateEngineStatus(true);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        try {
                                            // The monitor here is the anonymous Runnable itself,
                                            // which no other code holds, so nothing notifies it.
                                            // The wait ends only after the full 1000 ms or on an
                                            // interrupt. The pool has a single thread, so every
                                            // event queued behind this one is held up for that
                                            // second as well.
                                            synchronized (this) {
                                                try {
                                                    wait(1000L);
                                                } catch (InterruptedException e) {
                                                }
                                                if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                    // The engine is marked started only if an activity
                                                    // is bound at this moment. With no activity, the
                                                    // flag stays unset even though the rest of startup
                                                    // runs. If getEvent throws afterwards, the flag has
                                                    // already been set.
                                                    BridgeService.setEngineStarted(BridgeService.this);
                                                    BridgeService.getAidlActivity(BridgeService.this).getEvent(20010);
                                                }
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        // Queued results are sent and the database migration runs
                                        // after the one-second wait and the 20010 notice, whether
                                        // or not those callbacks succeeded.
                                        BridgeService.invokeSendQueuedResults(BridgeService.this);
                                        BridgeService.invokeMigrateResultDatabaseIdNeeded(BridgeService.this);
                                        return;
                                    case 20100:
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                BridgeService.getAidlActivity(BridgeService.this).getEventAndErrorCode(20100, receivedIntent.getIntExtra("ERROR_CODE", 0), 0);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        BridgeService.invokeHardStop(BridgeService.this);
                                        return;
                                    case 20110:
                                        BridgeService.invokeEngineNotSupport(BridgeService.this);
                                        return;
                                    case 20200:
                                    case 20210:
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                BridgeService.getAidlActivity(BridgeService.this).getEvent(event);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        BridgeService.invokeHardStop(BridgeService.this);
                                        return;
                                    case 23000:
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                Gson gson = new Gson();
                                                JaldeniaDevice device = EngineSingleton.getInstance().getDevice().toPublic();
                                                String json;
                                                try {
                                                    json = gson.toJson(device);
                                                } catch (IncompatibleClassChangeError e) {
                                                    BridgeService.invokeEngineNotSupport(BridgeService.this);
                                                    return;
                                                }
                                                // The activity is checked again after serialization,
                                                // because it can unbind while the JSON is being
                                                // built.
                                                if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                    BridgeService.getAidlActivity(BridgeService.this).getDeviceInfo(23000, json);
                                                }
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        return;
                                    case 24000:
                                        // There are three cases: no location but a geoIP in the
                                        // netinfo response; no location and no geoIP; or a
                                        // location already present.
                                        if (EngineSingleton.getInstance().getLocation() == null && EngineSingleton.getInstance().getNetInfoResponse() != null && EngineSingleton.getInstance().getNetInfoResponse().getGeoIP() != null) {
                                            try {
                                                if (EngineSingleton.getInstance().getLocationP() == null) {
                                                    EngineSingleton.getInstance().setLocationP(new JaldeniaLocationPrivate());
                                                }
                                                EngineSingleton.getInstance().getLocationP().setLatitude(EngineSingleton.getInstance().getNetInfoResponse().getGeoIP().getLatitude());
                                                EngineSingleton.getInstance().getLocationP().setLongitude(EngineSingleton.getInstance().getNetInfoResponse().getGeoIP().getLongitude());
                                                EngineSingleton.getInstance().getLocationP().setAccuracy(0.0d);
                                                EngineSingleton.getInstance().getLocationP().setType(3001);
                                                EngineSingleton.getInstance().getLocationP().setSystemType("geoip");
                                                // Only this branch stamps the location with the
                                                // current time. The "none" branch below leaves the
                                                // previous timestamp on the reused object.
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
                                                // An existing private location is reused and
                                                // overwritten in place. Fields this branch does not
                                                // set, such as the timestamp, keep their earlier
                                                // values.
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
                                            // This sends whatever getLocationP currently holds,
                                            // without refreshing or re-stamping it.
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
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                BridgeService.getAidlActivity(BridgeService.this).getEvent(26000);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        return;
                                    case 26010: {
                                        // The auth broadcast goes through LocalBroadcastManager,
                                        // so only receivers in this process get it. It is sent
                                        // before the activity hears 26010.
                                        Intent authIntent = new Intent("auth_event_service");
                                        authIntent.putExtra("EVENT", 100);
                                        LocalBroadcastManager.getInstance(BridgeService.getCtx(BridgeService.this)).sendBroadcast(authIntent);
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                BridgeService.getAidlActivity(BridgeService.this).getEvent(26010);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        // Queued results are sent after both the auth broadcast
                                        // and the activity callback.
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
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                BridgeService.getAidlActivity(BridgeService.this).getEvent(27100);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        BridgeService.invokeSendQueuedResults(BridgeService.this);
                                        return;
                                    case 27200:
                                        try {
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
                                            String stringExtra = receivedIntent.getStringExtra("POOL_LIST");
                                            jsonIPC jsonipc = new jsonIPC();
                                            jsonipc.setCtx(BridgeService.getCtx(BridgeService.this));
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                // The raw POOL_LIST string is passed through
                                                // jsonIPC.toJson before it crosses to the activity.
                                                // A missing extra passes null into that call.
                                                BridgeService.getAidlActivity(BridgeService.this).getPoolList(31000, jsonipc.toJson(stringExtra));
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        return;
                                    case 31020:
                                        try {
                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                // The 31020 notice carries no pool data, only the
                                                // code.
                                                BridgeService.getAidlActivity(BridgeService.this).getPoolList(31020, null);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        return;
                                    case 80004: {
                                        int subEvent = receivedIntent.getIntExtra("SUB_EVENT", 0);
                                        BridgeService.this.logDebug("Received event from test: " + ((String) JaldeniaEngineConst.EVENTS.get(subEvent)) + " (" + subEvent + ")");
                                        // When the cancel check matches, the test service gets
                                        // 30500 and this sub-event's own handling below is
                                        // skipped. The sub-event is still forwarded to the app
                                        // afterwards.
                                        if (BridgeService.invokeEventShouldCancelTest(BridgeService.this, subEvent)) {
                                            BridgeService.invokeSendEventToTestService(BridgeService.this, 30500);
                                        } else {
                                            switch (subEvent) {
                                                case 20110:
                                                    BridgeService.invokeEngineNotSupport(BridgeService.this);
                                                    break;
                                                case 26530:
                                                    // Unlike the guarded cases further down, these set
                                                    // the interrupt event unconditionally and overwrite
                                                    // whatever an earlier event stored.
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
                                                    // Besides overwriting the interrupt event, 26800 is
                                                    // passed on to the test service, and the
                                                    // infrastructure check from the engine info is
                                                    // serialized and sent to the activity.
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
                                                    // The test is marked running first. The status,
                                                    // totals and 30000 callbacks then follow in that
                                                    // order, each guarded on its own.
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
                                                    Intent startedIntent = IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 30000);
                                                    BridgeService bridgeService = BridgeService.this;
                                                    // SCENARIO_ID falls back to the current scenario id,
                                                    // so a missing extra keeps the previous value
                                                    // instead of resetting it to 0.
                                                    BridgeService.setActualScenarioId(bridgeService, receivedIntent.getLongExtra("SCENARIO_ID", BridgeService.getActualScenarioId(bridgeService)));
                                                    // A missing CANCEL_EVENT extra stores null as the
                                                    // cancel list.
                                                    BridgeService.setShouldCancelEvent(BridgeService.this, receivedIntent.getIntegerArrayListExtra("CANCEL_EVENT"));
                                                    // The started intent was built above, but it is
                                                    // broadcast only after the scenario id and the
                                                    // cancel list are stored.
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
                                                            BridgeService.getAidlActivity(BridgeService.this).getDelayRemaining(30210, receivedIntent.getLongExtra("WAITING_TIMER", 0L));
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 30300:
                                                    // The stop is handled in this order: cancel_start is
                                                    // reset, the activity is told the test stopped, any
                                                    // connected browsing or streaming service is
                                                    // unbound, the test service is unbound, and only
                                                    // then is 30300 sent.
                                                    EngineSingleton.getInstance().setCancel_start(0);
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).updateTestStatus(false);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    if (BridgeService.getBrowsingService(BridgeService.this) == 2) {
                                                        // The state is reset before unbinding, so it ends at
                                                        // 0 even when the unbind throws. The exception from
                                                        // unbinding a connection that is no longer bound is
                                                        // swallowed.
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
                                                    // The test service is unbound only while its thread
                                                    // reference is set. The reference is cleared either
                                                    // way on the next step.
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
                                                            // Global stats go out before the result JSON and the
                                                            // totals, in that order. The fourth argument is
                                                            // always true here.
                                                            BridgeService.getAidlActivity(BridgeService.this).getGlobalStats(EngineSingleton.getInstance().getLastResult().getGlobalStatus(), EngineSingleton.getInstance().getLastResult().getGlobalBytesTransferred(), EngineSingleton.getInstance().getLastResult().isInterrupted(), true, EngineSingleton.getInstance().getTest().getInterruptEvent());
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    Gson gson = new Gson();
                                                    String json;
                                                    try {
                                                        // A serialization failure here returns before the
                                                        // result and totals callbacks and before the forward
                                                        // to the app.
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
                                                    BridgeService.broadcastIntent(BridgeService.this, IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 30600));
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
                                                    // For 30710, the ISP API start response is copied
                                                    // onto the test, then the activity is told, then the
                                                    // test service. 30720 and 30730 below tell the test
                                                    // service before the activity.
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
                                                    EngineSingleton.getInstance().getTest().getIspApi().setApiStartResp(EngineSingleton.getInstance().getIspApiUrlRespStart());
                                                    // This is a guarded update. The interrupt event is
                                                    // replaced only while it still holds 20000, so the
                                                    // first guarded event to arrive is kept and later
                                                    // ones leave it alone.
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
                                                    // This is the end-response counterpart of 30710: the
                                                    // ISP API end response is copied onto the test
                                                    // before anyone is notified.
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
                                                    // These codes are only rebroadcast to
                                                    // test_event_service. The activity sees them only
                                                    // through the forward at the end of this block.
                                                    BridgeService.broadcastIntent(BridgeService.this, IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", subEvent));
                                                    break;
                                                case 30820:
                                                case 30870:
                                                    if (EngineSingleton.getInstance().getTest().getInterruptEvent() == 20000) {
                                                        EngineSingleton.getInstance().getTest().setInterruptEvent(subEvent);
                                                    }
                                                    BridgeService.broadcastIntent(BridgeService.this, IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", subEvent));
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
                                                    BridgeService.broadcastIntent(BridgeService.this, IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 31110));
                                                    break;
                                                case 31130:
                                                    if (EngineSingleton.getInstance().getTest().getInterruptEvent() == 20000) {
                                                        EngineSingleton.getInstance().getTest().setInterruptEvent(31130);
                                                    }
                                                    BridgeService.broadcastIntent(BridgeService.this, IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 31130));
                                                    break;
                                                case 31140:
                                                    if (EngineSingleton.getInstance().getTest().getInterruptEvent() == 20000) {
                                                        EngineSingleton.getInstance().getTest().setInterruptEvent(31140);
                                                    }
                                                    BridgeService.broadcastIntent(BridgeService.this, IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 31140));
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
                                                    // The raw DATA string is rebroadcast to the test
                                                    // side before it is parsed. That broadcast goes out
                                                    // even when the parse below returns early.
                                                    String stringExtra = receivedIntent.getStringExtra("DATA");
                                                    Intent dataIntent = IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 32110);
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
                                                    Intent errorIntent = IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 32300);
                                                    // FORCE_ERROR_STATUS is logged and copied onto the
                                                    // outgoing intent, defaulting to false when absent.
                                                    BridgeService.this.logDebug("BridgeService FORCE_ERROR_STATUS=" + receivedIntent.getBooleanExtra("FORCE_ERROR_STATUS", false));
                                                    errorIntent.putExtra("FORCE_ERROR_STATUS", receivedIntent.getBooleanExtra("FORCE_ERROR_STATUS", false));
                                                    BridgeService.broadcastIntent(BridgeService.this, errorIntent);
                                                    break;
                                                }
                                                case 32400: {
                                                    // Success needs both the slow-start-inclusive
                                                    // average and the byte count to be above zero. A
                                                    // zero in either one sends the event to the error
                                                    // path below, even when the other value is positive.
                                                    if (EngineSingleton.getInstance().getTest().getSpeed().getDownload().getAverageIncludingSlowStart() > 0L && EngineSingleton.getInstance().getTest().getSpeed().getDownload().getBytesTransferred() > 0L) {
                                                        BridgeService.this.logDebug("Bridge JaldeniaEventTestSpeedDownloadStats TIMEOUT=" + receivedIntent.getBooleanExtra("TIMEOUT", false));
                                                        Intent statsIntent = IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 32400);
                                                        // TIMEOUT is copied onto the outgoing stats intent,
                                                        // defaulting to false when absent.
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
                                                    if (EngineSingleton.getInstance().getTest().getInterruptEvent() == 20000) {
                                                        EngineSingleton.getInstance().getTest().setInterruptEvent(32440);
                                                    }
                                                    Intent errorIntent = new Intent();
                                                    errorIntent.setAction("test_event_service");
                                                    BridgeService.this.logDebug("DOWNLOADED JaldeniaEventTestSpeedDownloadStats Error InterruptEvent=" + EngineSingleton.getInstance().getTest().getInterruptEvent());
                                                    errorIntent.putExtra("EVENT", 100000);
                                                    // This is the interrupt event as it stands now, not
                                                    // necessarily 32440. If an earlier event had already
                                                    // replaced 20000, the test side receives that
                                                    // earlier code.
                                                    errorIntent.putExtra("SUB_EVENT", EngineSingleton.getInstance().getTest().getInterruptEvent());
                                                    BridgeService.broadcastIntent(BridgeService.this, errorIntent);
                                                    // This path returns instead of breaking, so this
                                                    // outcome is not forwarded to the app at the end of
                                                    // the sub-event block.
                                                    return;
                                                }
                                                case 32410: {
                                                    Gson gson = new Gson();
                                                    String json;
                                                    try {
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
                                                    BridgeService.broadcastIntent(BridgeService.this, IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 32410));
                                                    break;
                                                }
                                                case 32500:
                                                    BridgeService.broadcastIntent(BridgeService.this, IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 32500));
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
                                                    String stringExtra = receivedIntent.getStringExtra("DATA");
                                                    Intent dataIntent = IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 33110);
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
                                                    Intent errorIntent = IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 33300);
                                                    errorIntent.putExtra("FORCE_ERROR_STATUS", receivedIntent.getBooleanExtra("FORCE_ERROR_STATUS", false));
                                                    BridgeService.broadcastIntent(BridgeService.this, errorIntent);
                                                    break;
                                                }
                                                case 33400: {
                                                    // Upload uses the same rule as download: both the
                                                    // average and the byte count must be above zero, or
                                                    // the error path below runs.
                                                    if (EngineSingleton.getInstance().getTest().getSpeed().getUpload().getAverageIncludingSlowStart() > 0L && EngineSingleton.getInstance().getTest().getSpeed().getUpload().getBytesTransferred() > 0L) {
                                                        Intent statsIntent = IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 33400);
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
                                                    // This sends the current interrupt event, not
                                                    // necessarily 33440. An earlier code that had
                                                    // already replaced 20000 is passed on instead.
                                                    errorIntent.putExtra("SUB_EVENT", EngineSingleton.getInstance().getTest().getInterruptEvent());
                                                    BridgeService.broadcastIntent(BridgeService.this, errorIntent);
                                                    // This return skips the forward to the app at the
                                                    // end of the sub-event block, just like the
                                                    // download-stats failure path.
                                                    return;
                                                }
                                                case 33410: {
                                                    Gson gson = new Gson();
                                                    String json;
                                                    try {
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
                                                    BridgeService.broadcastIntent(BridgeService.this, IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 33410));
                                                    break;
                                                }
                                                case 33500:
                                                    BridgeService.broadcastIntent(BridgeService.this, IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 33500));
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
                                                    // Parsing and the activity callback run while
                                                    // holding the latency object's monitor. They are
                                                    // therefore serialized with any other code that
                                                    // locks that same object.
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
                                                    if (EngineSingleton.getInstance().getTest().getInterruptEvent() == 20000) {
                                                        EngineSingleton.getInstance().getTest().setInterruptEvent(34300);
                                                    }
                                                    BridgeService.broadcastIntent(BridgeService.this, IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 34300));
                                                    break;
                                                case 34400:
                                                    BridgeService.broadcastIntent(BridgeService.this, IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 34400));
                                                    break;
                                                case 34410: {
                                                    Gson gson = new Gson();
                                                    String json;
                                                    try {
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
                                                    BridgeService.broadcastIntent(BridgeService.this, IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 34410));
                                                    break;
                                                }
                                                case 34440:
                                                    if (EngineSingleton.getInstance().getTest().getInterruptEvent() == 20000) {
                                                        EngineSingleton.getInstance().getTest().setInterruptEvent(34440);
                                                    }
                                                    BridgeService.broadcastIntent(BridgeService.this, IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 34440));
                                                    break;
                                                case 34500:
                                                    BridgeService.broadcastIntent(BridgeService.this, IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 34500));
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
                                                    BridgeService.broadcastIntent(BridgeService.this, IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 35010));
                                                    break;
                                                case 35030:
                                                    if (EngineSingleton.getInstance().getTest().getInterruptEvent() == 20000) {
                                                        EngineSingleton.getInstance().getTest().setInterruptEvent(35030);
                                                    }
                                                    BridgeService.this.logDebug("case Constants.JaldeniaEventType.JaldeniaEventTestBrowseGetConfigError: InterruptEvent=" + EngineSingleton.getInstance().getTest().getInterruptEvent());
                                                    BridgeService.broadcastIntent(BridgeService.this, IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 35030));
                                                    break;
                                                case 35300: {
                                                    BridgeService bridgeService = BridgeService.this;
                                                    // These setters must run before
                                                    // invokeConnectToBrowsing. browsingServiceConnection
                                                    // reads the values back from these fields to build
                                                    // the message it sends once the service is bound.
                                                    // Each extra is read as a long and narrowed to int,
                                                    // so a value beyond the int range keeps only its low
                                                    // 32 bits. Each falls back to the current field
                                                    // value when the extra is missing.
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
                                                    // The browse sample list is created on first use.
                                                    // Each sample is appended before it is converted and
                                                    // sent, so the stored list already holds it when
                                                    // 35510 serializes the browse result.
                                                    if (EngineSingleton.getInstance().getTest().getBrowse().getSamples() == null) {
                                                        EngineSingleton.getInstance().getTest().getBrowse().setSamples(new ArrayList<>());
                                                    }
                                                    EngineSingleton.getInstance().getTest().getBrowse().getSamples().add(browseSample);
                                                    JaldeniaTestBrowseSample sample = browseSample.toPublic();
                                                    try {
                                                        try {
                                                            if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                                // The last argument is always 100 here.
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
                                                    BridgeService.broadcastIntent(BridgeService.this, IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 35510));
                                                    break;
                                                }
                                                case 35600:
                                                    BridgeService.broadcastIntent(BridgeService.this, IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 35600));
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
                                                    BridgeService.broadcastIntent(BridgeService.this, IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 36010));
                                                    break;
                                                case 36030:
                                                    if (EngineSingleton.getInstance().getTest().getInterruptEvent() == 20000) {
                                                        EngineSingleton.getInstance().getTest().setInterruptEvent(36030);
                                                    }
                                                    BridgeService.broadcastIntent(BridgeService.this, IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 36030));
                                                    break;
                                                case 36100:
                                                case 36200:
                                                case 36700:
                                                case 36800:
                                                    try {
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
                                                    BridgeService.setStreamLoadingTimeout(bridgeService, receivedIntent.getLongExtra("LOADING_TIMEOUT", BridgeService.getStreamLoadingTimeout(bridgeService)));
                                                    BridgeService.setStreamBufferingTimeout(bridgeService, receivedIntent.getLongExtra("BUFFERING_TIMEOUT", BridgeService.getStreamBufferingTimeout(bridgeService)));
                                                    BridgeService.setStreamIdleTimeBeforeNextResolution(bridgeService, receivedIntent.getLongExtra("STREAM_IdleTimeBeforeNextResolution", BridgeService.getStreamIdleTimeBeforeNextResolution(bridgeService)));
                                                    BridgeService.setStreamMinTimeBetweenResolutionsStarts(bridgeService, receivedIntent.getLongExtra("STREAM_MinTimeBetweenResolutionsStarts", BridgeService.getStreamMinTimeBetweenResolutionsStarts(bridgeService)));
                                                    BridgeService.setStreamDurationLimit(bridgeService, receivedIntent.getLongExtra("DURATION_LIMIT", BridgeService.getStreamDurationLimit(bridgeService)));
                                                    // SKIP_NEXT_PERF is read as a double and cast to int
                                                    // before it is stored, so any fractional part is
                                                    // dropped; 0.7 becomes 0 and 2.9 becomes 2.
                                                    BridgeService.setStreamSkipNextPerf(bridgeService, (int) receivedIntent.getDoubleExtra("SKIP_NEXT_PERF", BridgeService.getStreamSkipNextPerf(bridgeService)));
                                                    BridgeService.setStreamGetDataInterval(bridgeService, receivedIntent.getIntExtra("GET_DATA_INTERVAL", BridgeService.getStreamGetDataInterval(bridgeService)));
                                                    BridgeService.setStreamResolution(BridgeService.this, receivedIntent.getIntegerArrayListExtra("STREAM_RESOLUTION"));
                                                    // PROVIDER falls back to 4502 when the extra is
                                                    // missing. STREAM_RESOLUTION and URL have no
                                                    // fallback and are stored as null when absent.
                                                    BridgeService.setStreamProvider(BridgeService.this, receivedIntent.getIntExtra("PROVIDER", 4502));
                                                    BridgeService.setStreamUrl(BridgeService.this, receivedIntent.getStringExtra("URL"));
                                                    // The ordering matches the browsing case.
                                                    // streamingServiceConnection reads all of these
                                                    // fields when it builds its setup message, so they
                                                    // are stored first.
                                                    BridgeService.invokeConnectToStreaming(BridgeService.this);
                                                    break;
                                                }
                                                case 36420: {
                                                    BridgeService.this.logDebug(receivedIntent.getStringExtra("DATA"));
                                                    Gson gson = new Gson();
                                                    JaldeniaTestStreamSamplePrivate streamSample;
                                                    try {
                                                        streamSample = gson.fromJson(receivedIntent.getStringExtra("DATA"), JaldeniaTestStreamSamplePrivate.class);
                                                    } catch (IncompatibleClassChangeError e) {
                                                        BridgeService.invokeEngineNotSupport(BridgeService.this);
                                                        return;
                                                    }
                                                    // Stream samples use the same lazy list creation,
                                                    // and each sample is appended before the progress
                                                    // callbacks read the stream.
                                                    if (EngineSingleton.getInstance().getTest().getStream().getSamples() == null) {
                                                        EngineSingleton.getInstance().getTest().getStream().setSamples(new ArrayList<>());
                                                    }
                                                    EngineSingleton.getInstance().getTest().getStream().getSamples().add(streamSample);
                                                    // X_globalProgress defaults to 0.0, so a sample
                                                    // without that extra resets the stored global
                                                    // progress.
                                                    EngineSingleton.getInstance().getTest().getStream().setGlobalProgress(receivedIntent.getDoubleExtra("X_globalProgress", 0.0d));
                                                    JaldeniaTestStreamSample sample = streamSample.toPublic();
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            // The first argument is always 0. The byte count and
                                                            // progress values are read from the stream after
                                                            // this sample was added.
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
                                                    BridgeService.broadcastIntent(BridgeService.this, IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 36510));
                                                    break;
                                                }
                                                case 36600:
                                                    BridgeService.broadcastIntent(BridgeService.this, IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 36600));
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(36600);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 37000:
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(37000);
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    // 37000 notifies the activity before the test side.
                                                    // 32500, 33500 and 34500 do the reverse.
                                                    BridgeService.broadcastIntent(BridgeService.this, IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 37000));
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
                                                    // 37200 is rebroadcast to the test side. 37210 below
                                                    // sends the same result JSON to the activity but is
                                                    // not rebroadcast.
                                                    BridgeService.broadcastIntent(BridgeService.this, IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 37200));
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
                                                    BridgeService.broadcastIntent(BridgeService.this, IntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 37220));
                                                    break;
                                                case 40000:
                                                case 40010:
                                                case 40020:
                                                    // These codes are only passed on to the test
                                                    // service. No activity callback is made, apart from
                                                    // the forward at the end of the block.
                                                    BridgeService.invokeSendEventToTestService(BridgeService.this, subEvent);
                                                    break;
                                                case 120024:
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getStepCancel(EngineSingleton.getInstance().getTest().isRunning(), EngineSingleton.getInstance().getTest().getStep());
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 125557:
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            BridgeService.getAidlActivity(BridgeService.this).getNextTestType(receivedIntent.getIntExtra("TYPE", 0));
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 125561:
                                                    // Here the unbind comes before the messenger is
                                                    // cleared and the state reset. The state test keeps
                                                    // a connection that never reached onServiceConnected
                                                    // from being unbound.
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
                                                            BridgeService.getAidlActivity(BridgeService.this).updateTestTotal(EngineSingleton.getInstance().getInfo().getTestCurrentIndex(), EngineSingleton.getInstance().getInfo().getTestsTotal());
                                                        }
                                                    } catch (RemoteException e) {
                                                    }
                                                    break;
                                                case 150009: {
                                                    Gson gson = new Gson();
                                                    String configJson = gson.toJson(EngineSingleton.getInstance().getTest().getConfig());
                                                    new JaldeniaInfoPool();
                                                    String poolJson = gson.toJson(EngineSingleton.getInstance().getTest().getSpeed().getPool().toPublic());
                                                    try {
                                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                                            // REAL_EVENT defaults to 0 when absent. The config
                                                            // and pool JSON are built before the activity check,
                                                            // so they are built even when nothing is bound.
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
                                        // Every sub-event whose case ends in break reaches this
                                        // forward. That includes the cancel path above and unknown
                                        // codes that fall to default. Cases that end in return
                                        // skip it: the failed-stats paths of 32400 and 33400, and
                                        // any step whose serialization raised
                                        // IncompatibleClassChangeError.
                                        BridgeService.invokeForwardEventToApp(BridgeService.this, subEvent);
                                        return;
                                    }
                                    case 80006: {
                                        // The rebuilt network starts as a copy made from the
                                        // current engine network. The local address and the
                                        // gateway are read fresh on every 80006 event.
                                        JaldeniaNetworkPrivate networkPrivate = new JaldeniaNetworkPrivate(EngineSingleton.getInstance().getNetwork());
                                        JaldeniaNetworkIpPrivate networkIpPrivate = new JaldeniaNetworkIpPrivate();
                                        networkIpPrivate.setAddressLocal(SystemUtils.getIPAddress(true));
                                        networkIpPrivate.setAddressGateway(SystemUtils.getIPGateway(BridgeService.this.getApplicationContext(), true));
                                        // Without a netinfo response or its ISP block, the IP
                                        // record gets only the SIM operator as its ISP name. The
                                        // mobile ISP name is replaced only when the stack is 4 or
                                        // IPv4 is not available.
                                        if (EngineSingleton.getInstance().getNetInfoResponse() == null || EngineSingleton.getInstance().getNetInfoResponse().getIsp() == null) {
                                            if (EngineSingleton.getInstance().getNetInfoResponseStack() == 4 || !networkPrivate.getIpV4().isAvailable()) {
                                                networkPrivate.getMobile().setIspName(EngineSingleton.getInstance().getNetwork().getMobile().getSimOperator());
                                            }
                                            networkIpPrivate.setIspName(EngineSingleton.getInstance().getNetwork().getMobile().getSimOperator());
                                        } else {
                                            // Only this branch marks the IP record available, and
                                            // that flag is what lets the open-ports checks below
                                            // run.
                                            networkIpPrivate.setAvailable(true);
                                            networkIpPrivate.setAsn(EngineSingleton.getInstance().getNetInfoResponse().getIsp().getAsn());
                                            networkIpPrivate.setComment(EngineSingleton.getInstance().getNetInfoResponse().getIsp().getComment());
                                            networkIpPrivate.setAddress(EngineSingleton.getInstance().getNetInfoResponse().getIsp().getIp());
                                            networkIpPrivate.setAddressReverse(EngineSingleton.getInstance().getNetInfoResponse().getIsp().getIpReverse());
                                            networkIpPrivate.setIspName(EngineSingleton.getInstance().getNetInfoResponse().getIsp().getName());
                                            networkIpPrivate.setIspCountry(EngineSingleton.getInstance().getNetInfoResponse().getGeoIP().getCountryCode());
                                            // A null ISP name or country code is stored as an
                                            // empty string.
                                            if (EngineSingleton.getInstance().getNetInfoResponse().getIsp().getName() == null) {
                                                networkIpPrivate.setIspName("");
                                            }
                                            if (EngineSingleton.getInstance().getNetInfoResponse().getGeoIP().getCountryCode() == null) {
                                                networkIpPrivate.setIspCountry("");
                                            }
                                            networkPrivate.getMobile().setIspId(EngineSingleton.getInstance().getNetInfoResponse().getIsp().getMobileISPId());
                                            // The mobile ISP name from the response is used unless
                                            // it is null or empty; in that case the SIM operator
                                            // is used.
                                            if (EngineSingleton.getInstance().getNetInfoResponse().getIsp().getMobileISPName() == null || EngineSingleton.getInstance().getNetInfoResponse().getIsp().getMobileISPName().equals("")) {
                                                networkPrivate.getMobile().setIspName(EngineSingleton.getInstance().getNetwork().getMobile().getSimOperator());
                                            } else {
                                                networkPrivate.getMobile().setIspName(EngineSingleton.getInstance().getNetInfoResponse().getIsp().getMobileISPName());
                                            }
                                        }
                                        // Stack 4 stores the record as IPv4 and stack 6 as IPv6.
                                        // Any other value leaves the record attached to neither.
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
                                        // This must run before setNetwork, so the comparison still
                                        // sees the previous engine network next to the rebuilt
                                        // one.
                                        BridgeService.invokeNetworkInfoCompare(BridgeService.this, EngineSingleton.getInstance().getNetwork(), networkPrivate);
                                        // The rebuilt object replaces the engine network only
                                        // after the comparison above.
                                        EngineSingleton.getInstance().setNetwork(networkPrivate);
                                        Gson gson = new Gson();
                                        String networkJson;
                                        try {
                                            networkJson = gson.toJson(networkPrivate.toPublic());
                                        } catch (IncompatibleClassChangeError e) {
                                            BridgeService.invokeEngineNotSupport(BridgeService.this);
                                            return;
                                        }
                                        // The activity hears about the network only when a netinfo
                                        // response exists. Without one, the engine network is
                                        // still replaced, with no callback.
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
                                                // A location is rebuilt from geoIP only when none
                                                // exists or the existing one has type 3000, the type
                                                // the 24000 handler gives its "none" placeholder. A
                                                // geoIP or any other location already stored is
                                                // resent unchanged.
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
                                        // The previous hello response is cleared before the new
                                        // request is sent.
                                        EngineSingleton.getInstance().setHelloResponse(null);
                                        new WSHelloFactory(BridgeService.getCtx(BridgeService.this)).sendTask();
                                        return;
                                    case 125558:
                                        BridgeService.this.logDebug(" Engine  HELLO UP ");
                                        // If the hello response, its terminal or its hashtag is
                                        // missing, the device hashtag is stored as "unknown".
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
                                        // The HNI download starts only when the hello response
                                        // asks for it. 26200 is sent to the activity before the
                                        // request.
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
                                                // The activity receives 26220, then 26200, then a
                                                // progress of 0, all before the HNI request is
                                                // started.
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
        // Tracks the browsing binding. State 2 is set only in onServiceConnected, and 0 on
        // disconnect or release.
        browsingServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                BridgeService.setBrowsingService(BridgeService.this, 2);
                // The state value 2 and the messenger are set on the binder callback thread before
                // the task is queued, so the task finds them in place. Elsewhere, a state of 2 is
                // the test for whether an unbind is due.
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
                        // Code 80000 carries the browsing parameters; the streaming service gets
                        // 80001.
                        Message message = Message.obtain(null, 80000);
                        Bundle bundle = new Bundle();
                        bundle.putInt("SUB_EVENT", 35300);
                        bundle.putInt("GLOBAL_TIMEOUT", BridgeService.getGlobalTimeout(BridgeService.this));
                        bundle.putInt("URL_TIMEOUT", BridgeService.getUrlTimeout(BridgeService.this));
                        bundle.putInt("FCP_TIMEOUT", BridgeService.getFcpTimeout(BridgeService.this));
                        bundle.putInt("X_browseIdleTimeBeforeNextUrl", BridgeService.getBrowseIdleTimeBeforeNextUrl(BridgeService.this));
                        bundle.putInt("X_browseMinTimeBetweenUrlsStarts", BridgeService.getBrowseMinTimeBetweenUrlsStarts(BridgeService.this));
                        String urlsJson;
                        // With automatic URLs, the list comes from the browsing response.
                        // Otherwise each configured URL is wrapped in a URLModel with id 0.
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
                        // Replies from the browsing service come back through mMessenger, so they
                        // reach IncomingHandler rather than this broadcast receiver.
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
                // On disconnect, the messenger and state are cleared before the unbind. The
                // exception from unbinding a dead connection is swallowed.
                BridgeService.setBrowsingMessenger(BridgeService.this, null);
                BridgeService.setBrowsingService(BridgeService.this, 0);
                try {
                    BridgeService.getCtx(BridgeService.this).unbindService(BridgeService.getBrowsingServiceConnection(BridgeService.this));
                } catch (Exception e) {
                }
            }
        };
        // On connect, the hello and netinfo requests are queued on the single-thread decode pool.
        // They therefore run in order with event handling rather than on the binder callback
        // thread.
        networkDeviceServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                BridgeService.getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                    @Override
                    public void run() {
                        // Hello status and both cached responses are cleared before their requests
                        // go out. Any non-null response read after this point was therefore
                        // written after this point.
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
                // The unbind happens only while the network thread reference is set. The reference
                // is cleared either way.
                if (BridgeService.getNetworkServiceThread(BridgeService.this) != null) {
                    try {
                        BridgeService.getCtx(BridgeService.this).unbindService(BridgeService.getNetworkDeviceServiceConnection(BridgeService.this));
                    } catch (Exception e) {
                    }
                }
                BridgeService.clearNetworkServiceThread(BridgeService.this);
                // A disconnect while a stop has been requested produces no 20100 event for the
                // activity.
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
                BridgeService.getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The unbind happens only while the auth thread reference is set. The reference is
                // cleared either way.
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
                    // Unlike the network and test connections, losing the auth service also
                    // triggers a hard stop. This too happens only when no stop was already
                    // requested.
                    BridgeService.invokeHardStop(BridgeService.this);
                }
            }
        };
        // Connecting does nothing here; only a disconnect changes state.
        testServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                if (BridgeService.getTestServiceThread(BridgeService.this) != null) {
                    try {
                        BridgeService.getCtx(BridgeService.this).unbindService(BridgeService.getTestServiceConnection(BridgeService.this));
                    } catch (Exception e) {
                    }
                }
                BridgeService.clearTestServiceThread(BridgeService.this);
                // This connection checks the test-specific stop flag, not the engine-wide one used
                // by the network and auth connections, and it never calls a hard stop.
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
        // Tracks the streaming binding with the same 2/0 state rule as the browsing connection.
        streamingServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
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
                        // Code 80001 carries the streaming parameters that the 36300 sub-event
                        // stored.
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
                            // Both stream responses are serialized as they stand in the engine. A
                            // null value becomes the JSON text "null".
                            bundle.putString("GETSTREAM_RESPONSE", gson.toJson(EngineSingleton.getInstance().getGetStreams()));
                            bundle.putString("GETSTREAM_RESPONSE_MPD", gson.toJson(EngineSingleton.getInstance().getGetStreamsMpd()));
                        } catch (IncompatibleClassChangeError e) {
                            BridgeService.invokeEngineNotSupport(BridgeService.this);
                            return;
                        }
                        message.setData(bundle);
                        // As with browsing, the streaming service answers through mMessenger and
                        // IncomingHandler.
                        message.replyTo = BridgeService.getMessenger(BridgeService.this);
                        try {
                            BridgeService.getStreamingMessenger(BridgeService.this).send(message);
                        } catch (RemoteException e) {
                        }
                        // The resolution list is dropped after every send. A later reconnect that
                        // is not preceded by a fresh 36300 sub-event therefore sends a null
                        // STREAM_RESOLUTION.
                        BridgeService.setStreamResolution(BridgeService.this, null);
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                BridgeService.setStreamingMessenger(BridgeService.this, null);
                BridgeService.setStreamingService(BridgeService.this, 0);
                try {
                    BridgeService.getCtx(BridgeService.this).unbindService(BridgeService.getStreamingServiceConnection(BridgeService.this));
                } catch (Exception e) {
                }
            }
        };
    }
}
