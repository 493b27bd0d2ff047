/*
 * A base class for engine test tasks that holds a Context and an optional reply Messenger and
 * reports progress two ways. Bridge updates go out as Messenger messages, 110000 for browsing and
 * 120000 for streaming, whose Bundle carries SUB_EVENT, X_-prefixed progress values and
 * Gson-serialized samples. Controller updates are local broadcasts with action
 * "controller_event_service" and EVENT 80004. Each family of public overloads fills zeros or nulls
 * and delegates to one full method. If those methods raise IncompatibleClassChangeError,
 * sendEventToBridge broadcasts event 20110 instead.
 */
package com.jaldenia.lib.engine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.SparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

class TestTask extends LogClass {
    private final Context mContext;
    /**
     * Null until setMessenger is called; while it is null every bridge message is silently
     * dropped.
     */
    private Messenger mMessenger;
    /**
     * Only stored and returned here; whatever reads it lives outside this class.
     */
    private boolean mForceCanceled = false;

    public TestTask(Context c) {
        super();
        mContext = c;
    }

    public Context getContext() {
        return mContext;
    }

    public Messenger getMessenger() {
        return mMessenger;
    }

    public boolean isForceCanceled() {
        return mForceCanceled;
    }

    /**
     * Convenience forms that pass null for the sample and 0 for the progress or delay they omit.
     */
    public void sendBrowsingMessageToBridgeService(int subEvent) {
        sendBrowsingMessageToBridgeService(subEvent, null, 0, 0);
    }

    public void sendBrowsingMessageToBridgeService(int subEvent, long timeBeforeNextUrl) {
        sendBrowsingMessageToBridgeService(subEvent, null, 0, timeBeforeNextUrl);
    }

    public void sendBrowsingMessageToBridgeService(int subEvent, JaldeniaTestBrowseSamplePrivate sample, double globalProgress) {
        sendBrowsingMessageToBridgeService(subEvent, sample, globalProgress, 0);
    }

    /**
     * The Bundle always holds SUB_EVENT, X_globalProgress and X_timeBeforeNextUrl, even when these
     * are 0; DATA is added only for a non-null sample.
     */
    private void sendBrowsingMessageToBridgeService(int subEvent, JaldeniaTestBrowseSamplePrivate sample,
            double globalProgress, long timeBeforeNextUrl) {
        try {
            Bundle bundle = new Bundle();
            Message resultMsg = Message.obtain(null, 110000);
            bundle.putInt("SUB_EVENT", subEvent);
            bundle.putDouble("X_globalProgress", globalProgress);
            bundle.putLong("X_timeBeforeNextUrl", timeBeforeNextUrl);
            if (sample != null) {
                Gson gson = new Gson();
                bundle.putString("DATA", gson.toJson(sample));
            }
            resultMsg.setData(bundle);

            try {
                // A null messenger sends nothing, and a RemoteException from a departed client is
                // swallowed.
                if (mMessenger != null) {
                    mMessenger.send(resultMsg);
                }
            } catch (RemoteException re1) {
            }
        } catch (IncompatibleClassChangeError e) {
            // Falls back to a plain local broadcast carrying only the event code.
            sendEventToBridge(20110);
        }
    }

    public void sendEventToController(int subEvent) {
        sendEventToController(subEvent, null, false, false);
    }

    public void sendEventToController(int subEvent, boolean timeout) {
        sendEventToController(subEvent, null, timeout, false);
    }

    public void sendEventToController(int subEvent, JaldeniaTestBitrateSamplePrivate sample) {
        sendEventToController(subEvent, sample, false, false);
    }

    /**
     * TIMEOUT and FORCE_ERROR_STATUS are added only when true, so these extras are absent rather
     * than false otherwise.
     */
    public void sendEventToController(int subEvent, JaldeniaTestBitrateSamplePrivate sample, boolean timeout, boolean forceErrorStatus) {
        try {
        Intent intent = new Intent();
        intent.setAction("controller_event_service");
        intent.putExtra("EVENT", 80004);
        intent.putExtra("SUB_EVENT", subEvent);

        if(timeout) intent.putExtra("TIMEOUT", true);

        if(sample != null) {
            Gson gson = new Gson();
            intent.putExtra("DATA", gson.toJson(sample));
        }
        if(forceErrorStatus) {
            intent.putExtra("FORCE_ERROR_STATUS", true);
        }

        // LocalBroadcastManager delivers only to receivers registered in this app process.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } catch (IncompatibleClassChangeError e) {
            sendEventToBridge(20110);
        }

    }

    public void sendEventToController(int subEvent, JaldeniaTestLatencySamplePrivate sample) {
        sendEventToController(subEvent, sample, false);
    }

    /**
     * Latency variant; it differs from the bitrate one by also recording the sample on the
     * engine's current test before broadcasting.
     */
    public void sendEventToController(int subEvent, JaldeniaTestLatencySamplePrivate sample, boolean timeout) {
        try {
            Intent intent = new Intent();
            intent.setAction("controller_event_service");
            intent.putExtra("EVENT", 80004);
            intent.putExtra("SUB_EVENT", subEvent);

            if (timeout) intent.putExtra("TIMEOUT", true);

            if (sample != null) {
                // Latency samples are also stored on the engine's current test
                EngineSingleton.getInstance().getTest().getSpeed().getLatency().getSamples().add(sample);
                Gson gson = new Gson();
                intent.putExtra("DATA", gson.toJson(sample));
            }

            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } catch (IncompatibleClassChangeError e) {
            sendEventToBridge(20110);
        }

    }

    /**
     * Streaming overloads each pass 0 or null for everything they leave out.
     */
    public void sendStreamingMessageToBridgeService(int subEvent) {
        sendStreamingMessageToBridgeService(subEvent, null, null, 0, 0, 0, 0, 0, 0);
    }

    public void sendStreamingMessageToBridgeService(int subEvent, long timeBeforeNextResolution) {
        sendStreamingMessageToBridgeService(subEvent, null, null, 0, 0, 0, 0, timeBeforeNextResolution, 0);
    }

    public void sendStreamingMessageToBridgeService(int subEvent, SparseArray<StreamInfo> result, long bytesTransferred) {
        sendStreamingMessageToBridgeService(subEvent, null, result, 0, 0, 0, bytesTransferred, 0, 0);
    }

    /**
     * This is the only overload that forwards durationLimit.
     */
    public void sendStreamingMessageToBridgeService(int subEvent, SparseArray<StreamInfo> result, double globalProgress, double currentPlayingProgress, double currentLoadingProgress, long bytesTransferred, long durationLimit) {
        sendStreamingMessageToBridgeService(subEvent, null, result, globalProgress, currentPlayingProgress, currentLoadingProgress, bytesTransferred, 0, durationLimit);
    }

    public void sendStreamingMessageToBridgeService(int subEvent, JaldeniaTestStreamSamplePrivate sample, SparseArray<StreamInfo> result, double globalProgress) {
        sendStreamingMessageToBridgeService(subEvent, sample, result, globalProgress, 0, 0, 0, 0, 0);
    }

    private void sendStreamingMessageToBridgeService(int subEvent, JaldeniaTestStreamSamplePrivate sample,
            SparseArray<StreamInfo> result, double globalProgress, double currentPlayingProgress,
            double currentLoadingProgress, long bytesTransferred, long timeBeforeNextResolution, long durationLimit) {
        try {
            Bundle bundle = new Bundle();

            // Same what-code the streaming service uses for its own error reply.
            Message resultMsg = Message.obtain(null, 120000);

            bundle.putInt("SUB_EVENT", subEvent);
            bundle.putLong("X_bytesTransferred", bytesTransferred);
            bundle.putDouble("X_globalProgress", globalProgress);
            bundle.putDouble("X_currentPlayingProgress", currentPlayingProgress);
            bundle.putDouble("X_currentLoadingProgress", currentLoadingProgress);
            bundle.putLong("X_timeBeforeNextResolution", timeBeforeNextResolution);
            // X_durationLimit appears only when positive; the other X_ keys are always present,
            // with 0 meaning not supplied.
            if (durationLimit > 0) {
                bundle.putLong("X_durationLimit", durationLimit);
            }
            // RESULT and DATA are each added only when their object is non-null, serialized with
            // Gson.
            if (result != null) {
                Gson gson = new Gson();
                bundle.putString("RESULT", gson.toJson(result));
            }

            if (sample != null) {
                Gson gson = new Gson();
                bundle.putString("DATA", gson.toJson(sample));
            }

            resultMsg.setData(bundle);

            try {
                if (mMessenger != null) {
                    mMessenger.send(resultMsg);
                }
            } catch (RemoteException re1) {
            }
        } catch (IncompatibleClassChangeError e) {
            sendEventToBridge(20110);
        }
    }

    /**
     * Despite the name, this goes out as a local broadcast on the controller action with only
     * EVENT set and no SUB_EVENT.
     */
    public void sendEventToBridge(int eventCode) {
        Intent intent = new Intent();
        intent.setAction("controller_event_service");
        intent.putExtra("EVENT", eventCode);

        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * The Boolean is unboxed, so passing null throws a NullPointerException.
     */
    public void setForceCanceled(Boolean mForceCanceled) {
        this.mForceCanceled = mForceCanceled;
    }

    /**
     * Passing null detaches the task from its client; the services do this on unbind and destroy.
     */
    public void setMessenger(Messenger mMessenger) {
        this.mMessenger = mMessenger;
    }

}
