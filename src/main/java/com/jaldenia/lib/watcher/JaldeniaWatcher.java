/*
 * Keeps one process-wide client that talks to WatcherService only through Messenger messages.
 * Every request goes through send, which attaches the reply messenger and queues the message in
 * mPending while no service Messenger is held; onServiceConnected then sends the queue in order.
 * ReplyHandler stores the latest coverage, data usage, accuracy limit, flags and error code for
 * the getters, then passes the raw event code to the listener. Only startWatcher binds the
 * service, so until it runs every request waits in the queue.
 */
package com.jaldenia.lib.watcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The watcher's public entry point. It binds WatcherService (a Messenger service in its own
 * process), sends it the JaldeniaWatcherConst event codes with their bundle keys, and turns its
 * replies into coverage and data-usage objects and events for the listener.
 */
public class JaldeniaWatcher implements IJaldeniaWatcher {
    /**
     * Created lazily by the synchronized getInstance, so every caller in the process shares one
     * client and its state.
     */
    private static JaldeniaWatcher instance;

    /**
     * Because the handler runs on the main looper, listener callbacks and field updates from
     * replies happen on the main thread.
     */
    private final Messenger mReplyMessenger = new Messenger(new ReplyHandler(Looper.getMainLooper()));
    // Messages asked for before the service is connected, sent on connection in their order
    private final List<Message> mPending = new ArrayList<>();
    /**
     * Null before connection, after a disconnect and after a failed send; send queues while it is
     * null.
     */
    private Messenger mService;
    private Context mContext;
    /**
     * True only after bindService succeeded, so startWatcher binds once and stopWatcher unbinds
     * only what was bound.
     */
    private boolean mBound;
    private JaldeniaWatcherEventListener mListener;
    private JaldeniaWatcherCoverage mLastCoverage;
    // An empty sample (no bytes, network unknown) until the service sends the first: the Widget reads it at once
    private JaldeniaWatcherDataUsage mLastDataUsage = new JaldeniaWatcherDataUsage();
    /**
     * Kept until a 50400 reply brings an ACCURACY value.
     */
    private int mMaxLocationAccuracy = 20;
    /**
     * startWatcher resets it to 20000, and replies 50099 and 50110 replace it through postStatus.
     */
    private int mErrorCode = 20000;
    /**
     * Follows the service's 53100 and 53110 replies, not the start and stop requests.
     */
    private boolean mActiveCoverageRunning;
    private boolean mFakeGps;
    private boolean mHackedDevice;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Set before the flush so that send delivers each queued message instead of adding it
            // back to the list being iterated.
            mService = new Messenger(binder);
            for (Message msg : mPending) {
                send(msg);
            }
            mPending.clear();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Later requests queue again until onServiceConnected runs once more.
            mService = null;
        }
    };

    public static synchronized JaldeniaWatcher getInstance() {
        if (instance == null) {
            instance = new JaldeniaWatcher();
        }
        return instance;
    }

    private class ReplyHandler extends Handler {
        ReplyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 53200:
                    // Both flags fall back to false when the reply lacks their key.
                    mHackedDevice = data.getBoolean("ROOT", false);
                    mFakeGps = data.getBoolean("HACK", false);
                    // Gson returns null when SIGNAL is missing, and the listener then receives
                    // null.
                    mLastCoverage = new Gson().fromJson(data.getString("SIGNAL"), JaldeniaWatcherCoverage.class);
                    if (mListener != null) {
                        mListener.onCoverageNewSample(mLastCoverage);
                    }
                    break;
                case 52100:
                    // Replaces the empty initial sample; a missing DATA_USED likewise gives null.
                    mLastDataUsage = new Gson().fromJson(data.getString("DATA_USED"), JaldeniaWatcherDataUsage.class);
                    if (mListener != null) {
                        mListener.onDataUsageNewSample(mLastDataUsage);
                    }
                    break;
                case 50400:
                    // Without ACCURACY, the previous limit stays.
                    mMaxLocationAccuracy = data.getInt("ACCURACY", mMaxLocationAccuracy);
                    break;
                case 53100:
                    mActiveCoverageRunning = true;
                    break;
                case 53110:
                    mActiveCoverageRunning = false;
                    break;
                case 50099:
                case 50110:
                    // The code is kept as the error code, and the listener still gets the event
                    // below.
                    postStatus(JaldeniaWatcher.this, msg.what);
                    break;
                default:
                    break;
            }
            // Runs after every reply, known code or not, so the listener sees each raw code once.
            postEvent(JaldeniaWatcher.this, msg.what);
        }
    }

    static void postEvent(JaldeniaWatcher watcher, int event) {
        if (watcher.mListener != null) {
            watcher.mListener.onEvent(event);
        }
    }

    static void postStatus(JaldeniaWatcher watcher, int errorCode) {
        watcher.mErrorCode = errorCode;
    }

    private void send(Message msg) {
        // Set before queueing, so queued messages also carry the reply address when they are
        // finally sent.
        msg.replyTo = mReplyMessenger;
        if (mService == null) {
            mPending.add(msg);
            return;
        }
        try {
            mService.send(msg);
        } catch (RemoteException e) {
            // The failed message is dropped, not queued; clearing mService makes later requests
            // queue until the service connects again.
            mService = null;
        }
    }

    private void send(int what, Bundle data) {
        Message msg = Message.obtain(null, what);
        msg.setData(data);
        send(msg);
    }

    private void send(int what) {
        send(what, new Bundle());
    }

    @Override
    public String eventName(int event) {
        return JaldeniaWatcherConst.EVENTS.get(event);
    }

    @Override
    public void flushCoverageQueue() {
        send(53300);
    }

    @Override
    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public JaldeniaWatcherCoverage getLastCoverage() {
        return mLastCoverage;
    }

    @Override
    public JaldeniaWatcherDataUsage getLastDataUsage() {
        return mLastDataUsage;
    }

    @Override
    public int getMaxLocationAccuracy() {
        return mMaxLocationAccuracy;
    }

    @Override
    public boolean isActiveCoverageRunning() {
        return mActiveCoverageRunning;
    }

    @Override
    public boolean isFakeGps() {
        return mFakeGps;
    }

    @Override
    public boolean isHackedDevice() {
        return mHackedDevice;
    }

    @Override
    public void setDataUsageResetDay(int day) {
        Bundle data = new Bundle();
        data.putInt("DAY", day);
        send(52200, data);
    }

    @Override
    public void setListener(JaldeniaWatcherEventListener listener) {
        mListener = listener;
    }

    @Override
    public void setMode(int mode) {
        Bundle data = new Bundle();
        data.putInt("MODE", mode);
        send(50200, data);
    }

    @Override
    public void setUser(String userId, String userName) {
        Bundle data = new Bundle();
        data.putString("USER", userId);
        data.putString("PASSWORD", userName);
        send(100000, data);
    }

    @Override
    public void startActiveCoverage() {
        send(53100);
    }

    @Override
    public void startDataUsage() {
        send(52000);
    }

    @Override
    public void startPassiveCoverage() {
        Bundle data = new Bundle();
        data.putBoolean("PASSIVE", true);
        send(53000, data);
    }

    @Override
    public void startWatcher(Context context, String token) {
        startWatcher(context, token, null);
    }

    /**
     * Binds WatcherService and asks it to start with the licence, the app's package and the
     * metadata; the service answers with 50010, or 50099 when the licence is refused.
     */
    @Override
    public void startWatcher(Context context, String token, String metadata) {
        // The application context keeps the binding independent of the caller's activity lifetime.
        mContext = context.getApplicationContext();
        mErrorCode = 20000;
        if (!mBound) {
            // On a first call the service is not yet connected, so the 50010 below waits in
            // mPending behind any earlier requests, which reach the service first.
            mBound = mContext.bindService(new Intent(mContext, WatcherService.class), mConnection, Context.BIND_AUTO_CREATE);
        }
        Bundle data = new Bundle();
        data.putString("LICENCE", token);
        data.putString("PAK", mContext.getPackageName());
        data.putString("METADATA", metadata);
        send(50010, data);
    }

    @Override
    public void stopActiveCoverage() {
        send(53110);
    }

    @Override
    public void stopDataUsage() {
        send(52010);
    }

    @Override
    public void stopPassiveCoverage() {
        Bundle data = new Bundle();
        data.putBoolean("PASSIVE", false);
        send(53010, data);
    }

    @Override
    public void stopWatcher() {
        // Delivered only if the service is connected now; otherwise it lands in mPending and is
        // cleared below with the rest.
        send(50020);
        if (mBound) {
            mContext.unbindService(mConnection);
            mBound = false;
        }
        // Cleared here so that nothing queued before the stop is sent after a later startWatcher.
        mService = null;
        mPending.clear();
    }
}
