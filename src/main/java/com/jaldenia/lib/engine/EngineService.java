package com.jaldenia.lib.engine;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

/**
 * Base of the engine's services. onBind returns null unless a service overrides it. The context is
 * captured in both onCreate and onBind.
 */
class EngineService extends Service {

    private Context mContext;

    public EngineService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        mContext = getApplicationContext();
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The log methods discard their messages.
     */
    public void logDebug(String msg) {
    }

    public void logError(String msg) {
    }

    public void logInfo(String msg) {
    }
}
