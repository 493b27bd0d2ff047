/*
 * Runs a bound Android service that receives streaming-test settings through a Messenger, stores
 * them in its fields and starts a TestStreamingTask with them. The incoming message must carry the
 * Bundle keys read in the handler, plus two JSON texts that Gson turns into
 * GetStreamsModelResponse and GetStreamsMpdModelResponse. If either text fails to parse, the
 * caller's replyTo gets an error message and no task starts. Task creation is posted to the main
 * looper, and it reads the settings from the fields at that moment. Unbinding detaches the task's
 * messenger, and destroying the service also cancels the task.
 */
package com.jaldenia.lib.engine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;

public class TestStreamingService extends EngineService {
    /**
     * The handler behind this Messenger receives every message a bound client sends through the
     * binder from onBind.
     */
    Messenger mMessenger = new Messenger(new IncomingHandler());

    private TestStreamingTask mTestStreamingTask;

    private long mStreamLoadingTimeout = 0;
    private long mStreamBufferingTimeout = 0;
    private long mStreamIdleTimeBeforeNextResolution = 0;
    private long mStreamMinTimeBetweenResolutionsStarts = 0;
    private long mStreamDurationLimit = 0;
    private double mStreamSkipNextPerf = 0;
    private int mStreamProvider = 4502;
    private String mStreamURL;
    private ArrayList<Integer> mStreamResolutions = null;

    @SuppressLint("HandlerLeak")
    public class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The framework recycles msg once handleMessage returns, but m.replyTo is still used
            // later in the posted runnable, so the message is copied first.
            Message m = new Message();

            m.copyFrom(msg);

            Bundle data = m.getData();

            int eventCode = m.what;
            switch (eventCode) {
                // Only what 80001 with sub-event 36300 is acted on; every other code or sub-event
                // is ignored without a reply.
                case 80001:
                    int subEventCode = data.getInt("SUB_EVENT");

                    switch (subEventCode) {
                        case 36300:
                            // Bundle getters return 0 for missing long, int and double keys and
                            // null for missing list or string keys, so every setting is
                            // overwritten each time. A message without PROVIDER, for example,
                            // replaces the 4502 default with 0.
                            mStreamLoadingTimeout = data.getLong("LOADING_TIMEOUT");
                            mStreamBufferingTimeout = data.getLong("BUFFERING_TIMEOUT");
                            mStreamIdleTimeBeforeNextResolution = data.getLong("STREAM_IdleTimeBeforeNextResolution");
                            mStreamMinTimeBetweenResolutionsStarts = data.getLong("STREAM_MinTimeBetweenResolutionsStarts");
                            mStreamDurationLimit = data.getLong("DURATION_LIMIT");
                            mStreamSkipNextPerf = data.getDouble("SKIP_NEXT_PERF");
                            mStreamResolutions = data.getIntegerArrayList("STREAM_RESOLUTION");
                            mStreamProvider = data.getInt("PROVIDER");
                            mStreamURL = data.getString("URL");
                            GetStreamsModelResponse getStreamsModelResponse;
                            GetStreamsMpdModelResponse getStreamsMpdModelResponse;
                            try {
                                getStreamsModelResponse = new Gson().fromJson(data.getString("GETSTREAM_RESPONSE"), GetStreamsModelResponse.class);
                                getStreamsMpdModelResponse = new Gson().fromJson(data.getString("GETSTREAM_RESPONSE_MPD"), GetStreamsMpdModelResponse.class);
                            } catch (IncompatibleClassChangeError | JsonParseException e) {
                                Bundle bundle = new Bundle();
                                // The reply carries what 120000 and sub-event 20110 and goes out
                                // only when the sender set replyTo. A RemoteException, such as one
                                // raised when the client process has died, is swallowed.
                                Message resultMsg = Message.obtain(null, 120000);
                                bundle.putInt("SUB_EVENT", 20110);
                                resultMsg.setData(bundle);

                                try {
                                    if(m.replyTo!=null) {
                                        m.replyTo.send(resultMsg);
                                    }
                                } catch (RemoteException re1) {
                                }
                                // This leaves the inner switch before the post below, so a parse
                                // failure never replaces or cancels a running task.
                                break;
                            }
                            Handler handler = new Handler(Looper.getMainLooper());
                            // The runnable reads the settings fields when it runs, not when it is
                            // posted, so a later configuration message handled first would supply
                            // its values instead.
                            handler.post(() -> startStreamingTask(m, getStreamsModelResponse, getStreamsMpdModelResponse));
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;

            }
        }

        /**
         * Builds the new task from the fields stored by handleMessage and the two parsed
         * responses, with the sender's replyTo as its reply channel, then stores it and starts it.
         */
        void startStreamingTask(Message m, GetStreamsModelResponse getStreamsModelResponse, GetStreamsMpdModelResponse getStreamsMpdModelResponse) {
            TestStreamingService service = TestStreamingService.this;
            // The new task replaces the stored one. A task started earlier is stopped first so it
            // does not keep running unreachable from the service.
            TestStreamingTask previousTask = getTestStreamingTask(service);
            if (previousTask != null) {
                previousTask.setMessenger(null);
                previousTask.cancel();
            }
            setTestStreamingTask(service, new TestStreamingTask(service.getContext(), m.replyTo,
                    getStreamResolutions(service),
                    getStreamsModelResponse,
                    getStreamsMpdModelResponse,
                    getStreamDurationLimit(service),
                    getStreamLoadingTimeout(service),
                    getStreamBufferingTimeout(service),
                    getStreamSkipNextPerf(service),
                    getStreamIdleTimeBeforeNextResolution(service),
                    getStreamMinTimeBetweenResolutionsStarts(service),
                    getStreamProvider(service),
                    getStreamURL(service)));

            // The task is read back through the accessor, so the one started here is the one just
            // stored and the one that onDestroy and onUnbind later act on.
            getTestStreamingTask(service).startStreamingTest();
        }
    }

    /**
     * When binding to the service, we return an interface to our messenger
     * for sending messages to the service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Each bound client gets the same binder, so all clients share one handler, one set of
        // settings and one current task.
        return mMessenger.getBinder();
    }

    @Override
    public void onDestroy() {
        // The messenger is detached before cancel, and the field is cleared, so a destroyed
        // service keeps no reference to the stopped task.
        if(mTestStreamingTask != null) {
            mTestStreamingTask.setMessenger(null);
            mTestStreamingTask.cancel();
        }
        mTestStreamingTask = null;

        super.onDestroy();
    }

    /**
     * We need implement onUnbind to be abble in onRebind
     */
    @Override
    public boolean onUnbind(Intent intent) {
        // Only the reply messenger is detached and the task keeps running. Returning true asks
        // Android to call onRebind, not onBind, when a client binds again.
        if(mTestStreamingTask != null) {
            mTestStreamingTask.setMessenger(null);
        }

        return true;
    }

    /**
     * These static accessors take the service instance explicitly. The inner handler uses them to
     * read the settings in startStreamingTask.
     */
    public static long getStreamLoadingTimeout(TestStreamingService outer) {
        return outer.mStreamLoadingTimeout;
    }

    public static long getStreamBufferingTimeout(TestStreamingService outer) {
        return outer.mStreamBufferingTimeout;
    }

    public static long getStreamIdleTimeBeforeNextResolution(TestStreamingService outer) {
        return outer.mStreamIdleTimeBeforeNextResolution;
    }

    public static long getStreamMinTimeBetweenResolutionsStarts(TestStreamingService outer) {
        return outer.mStreamMinTimeBetweenResolutionsStarts;
    }

    public static long getStreamDurationLimit(TestStreamingService outer) {
        return outer.mStreamDurationLimit;
    }

    public static double getStreamSkipNextPerf(TestStreamingService outer) {
        return outer.mStreamSkipNextPerf;
    }

    public static int getStreamProvider(TestStreamingService outer) {
        return outer.mStreamProvider;
    }

    public static String getStreamURL(TestStreamingService outer) {
        return outer.mStreamURL;
    }

    /**
     * Returns the raw list taken from the last Bundle, which is null when the message had no
     * STREAM_RESOLUTION entry.
     */
    public static ArrayList getStreamResolutions(TestStreamingService outer) {
        return outer.mStreamResolutions;
    }

    public static TestStreamingTask getTestStreamingTask(TestStreamingService outer) {
        return outer.mTestStreamingTask;
    }

    public static void setStreamLoadingTimeout(TestStreamingService outer, long streamLoadingTimeout) {
        outer.mStreamLoadingTimeout = streamLoadingTimeout;
    }

    public static void setStreamBufferingTimeout(TestStreamingService outer, long streamBufferingTimeout) {
        outer.mStreamBufferingTimeout = streamBufferingTimeout;
    }

    public static void setStreamIdleTimeBeforeNextResolution(TestStreamingService outer, long streamIdleTimeBeforeNextResolution) {
        outer.mStreamIdleTimeBeforeNextResolution = streamIdleTimeBeforeNextResolution;
    }

    public static void setStreamMinTimeBetweenResolutionsStarts(TestStreamingService outer, long streamMinTimeBetweenResolutionsStarts) {
        outer.mStreamMinTimeBetweenResolutionsStarts = streamMinTimeBetweenResolutionsStarts;
    }

    public static void setStreamDurationLimit(TestStreamingService outer, long streamDurationLimit) {
        outer.mStreamDurationLimit = streamDurationLimit;
    }

    public static void setStreamSkipNextPerf(TestStreamingService outer, double streamSkipNextPerf) {
        outer.mStreamSkipNextPerf = streamSkipNextPerf;
    }

    public static void setStreamResolutions(TestStreamingService outer, ArrayList streamResolutions) {
        outer.mStreamResolutions = streamResolutions;
    }

    public static void setStreamProvider(TestStreamingService outer, int streamProvider) {
        outer.mStreamProvider = streamProvider;
    }

    public static void setStreamURL(TestStreamingService outer, String streamURL) {
        outer.mStreamURL = streamURL;
    }

    /**
     * Only stores the task. Cancelling any earlier one is left to the caller, as
     * startStreamingTask does.
     */
    public static void setTestStreamingTask(TestStreamingService outer, TestStreamingTask testStreamingTask) {
        outer.mTestStreamingTask = testStreamingTask;
    }
}
