package com.jaldenia.lib.engine;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.google.gson.Gson;
import java.util.ArrayList;

public class BridgeService extends EngineService {

    @Override
    public void onDestroy() {
        logDebug("onDestroy() called");
        // The activity is told the engine is stopping while aidlActivity is still set. It is
        // cleared only further down.
        try {
            if (this.aidlActivity != null) {
                this.aidlActivity.updateEngineStatus(false);
            }
        } catch (RemoteException remoteException) {
            //fail to inform activity
        }
        // These flags are set before any unbinding so that work still running sees the stop
        // request first.
        this.shouldStop = true;
        this.shouldStopTest = true;
        this.disconnectReceiver();
        EngineSingleton.getInstance().setHelloResponse(null);
        EngineSingleton.getInstance().setNetInfoResponse(null);
        this.initialised = false;

        try {
            EngineSingleton.getInstance().getHniTable().close();
        } catch (Exception e) {
        }
        // Only the state value 2 leads to an unbind here. Any other value skips it, so a
        // connection is never unbound from a lower state.
        if (this.browsingService == 2) {
            try {
                // Each unbind has its own try, so a failure in one never stops the connections
                // after it from being released.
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
        // This is cleared even when no test connection was unbound.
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
        // This comes after every step above that calls getInstance(), so those steps still act on
        // the instance being torn down.
        EngineSingleton.resetSingleton();
        this.aidlActivity = null;
        super.onDestroy();
        // This ends the whole process, so nothing placed after it runs. Every thread in the
        // process also stops, including pool workers still handling messages.
        System.exit(0);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        try {
            if (this.aidlActivity != null) {
                this.aidlActivity.updateEngineStatus(false);
            }
        } catch (RemoteException remoteException) {
            //fail to inform activity
        }
        // While this is null, every callback below skips notifying the activity until a client
        // binds again.
        this.aidlActivity = null;
        // Returning true makes Android call onRebind, not onBind, when a client binds again later.
        return true;
    }

    private Thread networkServiceThread;
    private Thread testServiceThread;
    private Thread authServiceThread;
    private final ServiceConnection browsingServiceConnection;
    private final ServiceConnection networkDeviceServiceConnection;
    private final ServiceConnection authServiceConnection;
    private final ServiceConnection testServiceConnection;
    private final ServiceConnection streamingServiceConnection;
    /**
     * This holds 0 or the value 2, which the unbind checks test. The end-of-test cases and
     * onDestroy unbind only at 2 and then reset it to 0.
     */
    private int streamingService = 0;
    private int browsingService = 0;
    private Boolean initialised = lockCancel;
    private Boolean shouldStop = lockCancel;
    private Boolean shouldStopTest = true;
    private Context ctx = null;
    private IBridgeActivity aidlActivity = null;

    public class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message message){
            // Android recycles the Message once handleMessage returns, and the Runnable runs later
            // on a pool thread. It therefore reads from this copy, never from the original
            // message.
            final Message msg=new Message();
            msg.copyFrom(message);
            BridgeService.getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                public void run() {
                    BaseBundle bundle = msg.getData();
                    Intent testIntent;
                    switch (msg.what) {
                        // browsing events
                        case 110000:
                            // Every inner case and the default return, so control never falls
                            // through into the streaming case.
                            switch (bundle.getInt("SUB_EVENT")) {
                                case 20110:
                                    BridgeService.invokeEngineNotSupport(BridgeService.this);
                                    return;

                                case 35400:
                                    try {
                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                            BridgeService.getAidlActivity(BridgeService.this).getEvent(35400);
                                        }
                                    } catch (RemoteException remoteException) {
                                        //fail to inform activity
                                    }
                                    return;

                                case 35420:
                                    Gson jaldeniaTestBrowseSampleGson = new Gson();
                                    // Global progress is stored before the sample is parsed, so it
                                    // is kept even when parsing fails.
                                    EngineSingleton.getInstance().getTest().getBrowse().setGlobalProgress(bundle.getDouble("X_globalProgress"));
                                    String json = bundle.getString("DATA");
                                    JaldeniaTestBrowseSamplePrivate interopSample;
                                    try{
                                        // A class-change error during parsing is reported as
                                        // engine-not-supported, and the sample is dropped.
                                        interopSample = jaldeniaTestBrowseSampleGson.fromJson(json, JaldeniaTestBrowseSamplePrivate.class);
                                    }catch (IncompatibleClassChangeError error) {
                                        BridgeService.invokeEngineNotSupport(BridgeService.this);
                                        return;
                                    }

                                    // The activity is read once here, so the null check and the
                                    // call below use the same reference.
                                    final IBridgeActivity aidlActivity = BridgeService.getAidlActivity(BridgeService.this);
                                    // The samples list is created lazily on the first sample.
                                    // Later samples append to it.
                                    if (EngineSingleton.getInstance().getTest().getBrowse().getSamples() == null) {
                                        EngineSingleton.getInstance().getTest().getBrowse().setSamples(new ArrayList<>());
                                    }
                                    // The private form is what gets stored. The activity only
                                    // receives the public form as JSON.
                                    EngineSingleton.getInstance().getTest().getBrowse().getSamples().add(interopSample);
                                    JaldeniaTestBrowseSample sample = interopSample.toPublic();
                                    try {
                                        json = jaldeniaTestBrowseSampleGson.toJson(sample);
                                        try{
                                            if (aidlActivity != null){
                                                // Progress is truncated to an int, so 42.9 is sent
                                                // as 42.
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
                                    EngineSingleton.getInstance().getTest().getBrowse().setStatus(1005);
                                    // With state 2, the connection is unbound and the state is
                                    // reset to 0. The messenger is cleared in both branches.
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

                                    // The same receivers get notified under the test event with
                                    // this sub-event.
                                    testIntent = android.dex.b.f("test_event_service", "EVENT", 100000, "SUB_EVENT", 35440);
                                    BridgeService.broadcastIntent(BridgeService.this, testIntent);
                                    try {
                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                            // The activity receives 35500 here, the same event the
                                            // 35500 case sends.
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
                                    testIntent = android.dex.b.f("test_event_service", "EVENT", 100000, "SUB_EVENT", 35500);
                                    BridgeService.broadcastIntent(BridgeService.this, testIntent);
                                    return;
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
                                    testIntent = android.dex.b.f("test_event_service", "EVENT", 100000, "SUB_EVENT", 36410);
                                    testIntent.putExtra("RESULT", bundle.getString("RESULT"));
                                    BridgeService.broadcastIntent(BridgeService.this, testIntent);
                                    // The stream fields are stored first, and the activity is then
                                    // sent the stored values rather than raw bundle values.
                                    EngineSingleton.getInstance().getTest().getStream().setBytesTransferred(bundle.getLong("X_bytesTransferred"));
                                    EngineSingleton.getInstance().getTest().getStream().setCurrentPlayingProgress(bundle.getDouble("X_currentPlayingProgress"));
                                    EngineSingleton.getInstance().getTest().getStream().setGlobalProgress(bundle.getDouble("X_globalProgress"));
                                    EngineSingleton.getInstance().getTest().getStream().setCurrentLoadingProgress(bundle.getDouble("X_currentLoadingProgress"));
                                    // A missing key reads as 0, so the configured limit is
                                    // replaced only by a positive value. Absent, zero or negative
                                    // values keep the current limit.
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
                                    Intent intent = android.dex.b.f("test_event_service", "EVENT", 100000, "SUB_EVENT", 36420);
                                    intent.putExtra("RESULT", bundle.getString("RESULT"));
                                    BridgeService.broadcastIntent(BridgeService.this, intent);

                                    Gson streamTestSampleGson = new Gson();
                                    final String streamTestSampleJson = bundle.getString("DATA");
                                    JaldeniaTestStreamSamplePrivate internalSample;
                                    try{
                                        internalSample = streamTestSampleGson.fromJson(streamTestSampleJson, JaldeniaTestStreamSamplePrivate.class);
                                    } catch (IncompatibleClassChangeError error) {
                                        // Parsing hits a class-change error only after the
                                        // broadcast above has already gone out.
                                        BridgeService.invokeEngineNotSupport(BridgeService.this);
                                        return;
                                    }

                                    // The samples list is created lazily and keeps every streaming
                                    // sample received, in arrival order.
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
                                    // Both activity calls share one try. If the progress update
                                    // throws, the sample is not sent either.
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

                                    long timeBeforeNextResolution = bundle.getLong("X_timeBeforeNextResolution");
                                    EngineSingleton.getInstance().getTest().getStream().setTimeBeforeNextResolution(timeBeforeNextResolution);
                                    try {
                                        if (BridgeService.getAidlActivity(BridgeService.this) != null) {
                                            BridgeService.getAidlActivity(BridgeService.this).updateStreamingTimeBeforeNextResolution(36430, timeBeforeNextResolution);
                                        }
                                    } catch (RemoteException remoteException) {
                                        //fail to update UI. do nothing
                                    }
                                    // break leaves only the inner switch. Nothing follows it, so
                                    // this ends the same way as the return in the other cases.
                                    break;

                                case 36435:
                                    // The interrupt event is recorded only while it still holds
                                    // 20000, so the first ending event wins and later ones do not
                                    // overwrite it.
                                    if (EngineSingleton.getInstance().getTest().getInterruptEvent() == 20000) {
                                        EngineSingleton.getInstance().getTest().setInterruptEvent(36435);
                                    }
                                    // Receivers get sub-event 36440 for this case as well. Only
                                    // the interrupt event recorded above differs from the 36440
                                    // case.
                                    testIntent = android.dex.b.f("test_event_service", "EVENT", 100000, "SUB_EVENT", 36440);
                                    testIntent.putExtra("RESULT", bundle.getString("RESULT"));
                                    testIntent.putExtra("X_bytesTransferred", bundle.getLong("X_bytesTransferred"));
                                    BridgeService.broadcastIntent(BridgeService.this, testIntent);
                                    // With state 2, the streaming connection is unbound and the
                                    // state is reset to 0. The messenger is cleared either way.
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
                                    // The interrupt event is set only if nothing has been recorded
                                    // yet. A 36435 that arrived earlier keeps its value.
                                    if (EngineSingleton.getInstance().getTest().getInterruptEvent() == 20000) {
                                        EngineSingleton.getInstance().getTest().setInterruptEvent(36440);
                                    }
                                    testIntent = android.dex.b.f("test_event_service", "EVENT", 100000, "SUB_EVENT", 36440);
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
                                    Intent intent2 = android.dex.b.f("test_event_service", "EVENT", 100000, "SUB_EVENT", 36500);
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
                                    // The return inside this branch skips the messenger reset
                                    // below, which the branch has already done.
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
                    // This is reached for unknown top-level events and after the 36430 break.
                    return;
                }
            });
        }
    }
}
