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

/**
 * Binds the browsing and streaming test services and relays engine events as local broadcasts to
 * the test and controller services.
 */
public class BridgeService extends EngineService {
    private final int KEEP_ALIVE_TIME;
    private final TimeUnit KEEP_ALIVE_TIME_UNIT;
    private Boolean lockCancel = false;
    private int streamingService = 0;
    private int browsingService = 0;
    private Boolean initialised = false;
    private Boolean shouldStop = false;
    private Boolean shouldStopTest = true;
    private Context ctx = null;
    private ArrayList<Integer> shouldCancelEvent = null;
    private IBridgeActivity aidlActivity = null;
    private final BlockingQueue<Runnable> mDecodeWorkQueue = new LinkedBlockingQueue<>();
    private int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
    private final ThreadPoolExecutor mDecodeThreadPool;
    private Thread networkServiceThread;
    private Thread testServiceThread;
    private Thread authServiceThread;
    private long actualScenarioID;
    private Messenger browsingMessenger;
    private Messenger streamingMessenger;
    private final Messenger mMessenger;
    private long stream_loading_timeout;
    private long stream_buffering_timeout;
    private long stream_IdleTimeBeforeNextResolution;
    private long stream_MinTimeBetweenResolutionsStarts;
    private long stream_duration_limit;
    private double stream_skip_next_perf;
    private int stream_get_data_interval;
    private ArrayList<Integer> stream_resolution;

    private final BroadcastReceiver MessageReceiver;
    private final ServiceConnection browsingServiceConnection;
    private final ServiceConnection networkDeviceServiceConnection;
    private final ServiceConnection authServiceConnection;
    private final ServiceConnection testServiceConnection;
    private final ServiceConnection streamingServiceConnection;
    private int browseIdleTimeBeforeNextUrl;
    private int browseMinTimeBetweenUrlsStarts;
    private int fcp_timeout;
    private int global_timeout;
    private boolean mEngineStarted;
    private boolean mTestsActive;
    private String stream_url;
    private int stream_provider;
    private int url_timeout;

    private void connectToBrowsing() {
        Intent intent = new Intent(this, TestBrowsingService.class);
        // Binding goes through ctx, so ctx must be set before this runs. A failed bind is only
        // reported and never retried.
        if (!ctx.bindService(intent, browsingServiceConnection, BIND_AUTO_CREATE)) {
            // Binding failed: report it to the test service
            broadcastMsg(EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", 35440));
        }
    }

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
        // Outside cancel state 15 no event is consumed, so every event takes its normal path.
        if (EngineSingleton.getInstance().getCanceled() != 15) {
            return false;
        }

        // These five are forwarded and consumed even when shouldCancelEvent does not list them.
        if (realEvent == 26020 || realEvent == 26025 || realEvent == 26026 || realEvent == 26000 || realEvent == 26005) {
            sendEventToTestService(realEvent);
            return true;
        }

        // A null or empty list consumes nothing beyond the five events above.
        if (shouldCancelEvent != null && shouldCancelEvent.size() > 0) {
            for (int i = 0; i < shouldCancelEvent.size(); i++) {
                if (realEvent == shouldCancelEvent.get(i)) {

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

                        // A listed event missing from the switch is still consumed, but nothing is
                        // broadcast for it.
                        default:
                            break;
                    }

                    // The first match returns, so a duplicate entry in the list has no further
                    // effect.
                    return true;
                }
            }
        }

        return false;
    }

    private void sendEventToTestService(int event) {
        broadcastMsg(EventIntentFactory.create("test_event_service", "EVENT", 100000, "SUB_EVENT", event));
    }

    // Stores the start or end environment metadata, whichever is awaited first, and notifies the controller
    private void setEnvironmentMetadata(String metadata) {
        // This is true unless both flags are set, so metadata that arrives while both start and
        // end are awaited is dropped. At most one branch below can store.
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
                // When neither is awaited, nothing is stored and no event is sent.
                return;
            }

            Intent intent = EventIntentFactory.create("controller_event_service", "EVENT", 80004, "SUB_EVENT", event);
            // REAL_EVENT repeats the SUB_EVENT code, 30810 for start or 30860 for end.
            intent.putExtra("REAL_EVENT", event);
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
        }
    }
}
