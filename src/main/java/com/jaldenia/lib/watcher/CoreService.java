/*
 * Base Android Service that stores the application context in both onCreate and onBind. onBind
 * returns no binder, and every log method ignores its message.
 */
package com.jaldenia.lib.watcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

class CoreService extends Service {

    private Context mContext;

    public CoreService() {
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

    public void logDebug(String msg) {

    }

    public void logError(String msg) {

    }

    public void logInfo(String msg) {

    }

    public void logVerbose(String msg) {

    }

    public void logWarning(String msg) {

    }

}
