/*
 * Keeps authentication current by deciding when to send a WSAuthenticationFactory request and by
 * setting the web-service lock in EngineSingleton. The constructor restores the last response
 * saved in Prefs and either schedules a refresh before the stored token time or starts the error
 * path. After that, handleMessage reacts to the event codes the service forwards by arming a
 * one-shot refresh timer or a repeating error timer. mTimerOutLoop holds the only live timer.
 * mNormalTimer and mErrorTimer record which kind is running so the same kind is not armed twice.
 */
package com.jaldenia.lib.engine;

import android.content.Context;
import android.content.Intent;
import android.bridge.EventIntentFactory;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import java.util.Date;

class AuthenticationTask {

    //timer task
    private CustomTimer mTimerOutLoop = null;

    /**
     * Makes sure the 20010 controller broadcast is sent at most once per task instance.
     */
    private boolean mFirstRequestDone = false;
    /**
     * When false, the next setTimerErrorAuth call refreshes at once instead of arming a timer.
     */
    private boolean mWaitForRetry = false;
    private boolean mErrorTimer = false;
    private boolean mNormalTimer = false;

    //Context
    private final Context mCtx;

    public AuthenticationTask(Context context){
        mCtx = context;

        //recuperer les dernier tokens.
        String lastValidTokens = Prefs.getString(mCtx, "Settings.AUTH_LAST_RESPONSE", null);
        if(lastValidTokens != null){

            //retrouver le dernier credential vaild et les date
            Gson gson = new Gson();
            // Parses the preference again rather than using lastValidTokens, which holds the same
            // value.
            EngineSingleton.getInstance().setAuthenticationModelResponse(gson.fromJson(Prefs.getString(mCtx, "Settings.AUTH_LAST_RESPONSE", null), AuthModelResponse.class));

            Date dateCurrent = new Date();
            // For example, if TOKEN_TIME is now + 120000 the token is still valid, and the refresh
            // timer below gets 120000.
            if (Prefs.getLong(mCtx, "Settings.TOKEN_TIME", 0L) > dateCurrent.getTime()){
                EngineSingleton.getInstance().setLockWS(false);
                mWaitForRetry = false;

                // The preference defaults to true, so a missing INVALID_LICENSE value blocks the
                // broadcast.
                if(!Prefs.getBoolean(mCtx, "Settings.INVALID_LICENSE", true)){
                    if(!mFirstRequestDone) {
                        mFirstRequestDone = true;
                        Intent intent = EventIntentFactory.create("controller_event_service", "EVENT", 20010, "SUB_EVENT", 20010);
                        intent.putExtra("REAL_EVENT", 20010);
                        LocalBroadcastManager.getInstance(mCtx).sendBroadcast(intent);
                    }
                }

                setTimerRefrechAuth(Prefs.getLong(mCtx, "Settings.TOKEN_TIME", 0L) - dateCurrent.getTime());

            }else{
                // The token has expired, so web services are locked. mWaitForRetry is still false
                // here, so setTimerErrorAuth sends a request at once.
                EngineSingleton.getInstance().setLockWS(true);
                setTimerErrorAuth();
                mWaitForRetry = true;
            }
            return;
        }

        EngineSingleton.getInstance().setAuthenticationModelResponse(null);

        refreshAuthentication();
    }

    private void refreshAuthentication(){
        if(!Prefs.getBoolean(mCtx, "Settings.INVALID_LICENSE", true)){
            if(!mFirstRequestDone) {
                mFirstRequestDone = true;
                Intent intent = EventIntentFactory.create("controller_event_service", "EVENT", 20010, "SUB_EVENT", 20010);
                intent.putExtra("REAL_EVENT", 20010);
                LocalBroadcastManager.getInstance(mCtx).sendBroadcast(intent);
            }
        }

        // Sends the request every time, whether or not the licence check allowed the broadcast.
        new WSAuthenticationFactory(mCtx).sendTask();
    }

    public void handleMessage(int MessageType) {


        switch (MessageType) {
            // Sends a request again only while the error timer is running, and does nothing
            // otherwise.
            case 100:
                //recharge token
                if(mErrorTimer)
                    new WSAuthenticationFactory(mCtx).sendTask();

                break;

            case 101:
                //laisser le timer security se charger d'appeler.
                mWaitForRetry = true;

                Intent intent2 = EventIntentFactory.create("controller_event_service", "EVENT", 101, "SUB_EVENT", 101);
                intent2.putExtra("REAL_EVENT", 101);
                LocalBroadcastManager.getInstance(mCtx).sendBroadcast(intent2);
                break;

            case 102:
                // The first failure since the last success refreshes at once. Later failures arm
                // the retry timer.
                setTimerErrorAuth();
                mWaitForRetry = true;
                break;

            //reussi On active les cycle de validation de credential
            case 103:
                EngineSingleton.getInstance().setLockWS(false);
                mWaitForRetry = false;

                if(!Prefs.getBoolean(mCtx, "Settings.INVALID_LICENSE", true)){
                    if(!mFirstRequestDone) {
                        mFirstRequestDone = true;
                        Intent intent = EventIntentFactory.create("controller_event_service", "EVENT", 20010, "SUB_EVENT", 20010);
                        intent.putExtra("REAL_EVENT", 20010);
                        LocalBroadcastManager.getInstance(mCtx).sendBroadcast(intent);
                    }
                }

                // Passing 0 makes the timer length come from the stored RemainingTime minus
                // SafetyInterval.
                setTimerRefrechAuth(0);
                break;

            //blocage par le lock
            case 104:
                //tout est desactivé
                EngineSingleton.getInstance().setLockWS(true);
                setTimerErrorAuth();
                mWaitForRetry = true;
                break;

            default:
                break;
        }
    }

    private void setTimerErrorAuth(){
        if(!mWaitForRetry){
            mWaitForRetry = true;
            refreshAuthentication();
            return;
        }

        // Uses 60000 when no response is stored, and RetryInterval × 1000 otherwise: for example,
        // 30 gives 30000.
        long timeToWait = 60000;
        if(EngineSingleton.getInstance().getAuthenticationModelResponse() != null){
            timeToWait = EngineSingleton.getInstance().getAuthenticationModelResponse().getRetryInterval() * 1000;
        }

        // While an error timer is running, further calls do nothing, so the timer keeps its
        // original interval.
        if(!mErrorTimer) {

            //destruction de l'existant si besoin
            if (mTimerOutLoop != null) {
                mTimerOutLoop.cancel();
            }
            mErrorTimer = true;
            mNormalTimer  = false;
            mTimerOutLoop = null;

            CustomTimer.TimerTickListener listener = new CustomTimer.TimerTickListener() {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Every tick sends another request until onFinish runs.
                    triggerRefresh(AuthenticationTask.this);
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onFinish() {
                    // The flag is cleared before the last refresh, so the next failure can arm a
                    // new error timer.
                    clearErrorTimerFlag(AuthenticationTask.this);
                    triggerRefresh(AuthenticationTask.this);
                }
            };

            mTimerOutLoop = new CustomTimer((timeToWait * 1000L), timeToWait, 0L, listener);
            mTimerOutLoop.start();
        }
    }

    private void setTimerRefrechAuth(long refresh){
        //Si on a pas de validation on doit partir en erreur
        if((EngineSingleton.getInstance().getAuthenticationModelResponse() != null || mWaitForRetry)){
            if (EngineSingleton.getInstance().getAuthenticationModelResponse() != null){
                // A running refresh timer is left alone, and the new refresh value is ignored.
                if(mNormalTimer) return;

                mErrorTimer = false;


                if (mTimerOutLoop != null) {
                    mTimerOutLoop.cancel();
                }
                mTimerOutLoop = null;

                mNormalTimer = true;
                CustomTimer.TimerTickListener listener = new CustomTimer.TimerTickListener() {

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onFinish() {
                        triggerRefresh(AuthenticationTask.this);
                        clearNormalTimerFlag(AuthenticationTask.this);

                    }
                };

                if (EngineSingleton.getInstance().getAuthenticationModelResponse() != null) {

                    if (refresh != 0) {
                        mTimerOutLoop = new CustomTimer(refresh, refresh, 0L, listener);
                    } else {
                        // For example, RemainingTime 3600 and SafetyInterval 300 give (3600 − 300)
                        // × 1000 = 3300000 as the first argument.
                        mTimerOutLoop = new CustomTimer((EngineSingleton.getInstance().getAuthenticationModelResponse().getRemainingTime() - EngineSingleton.getInstance().getAuthenticationModelResponse().getSafetyInterval()) * 1000, 2000L, 0L, listener);
                    }

                    mTimerOutLoop.start();
                    return;
                }
            }
        }

        //Grosse erreur
        refreshAuthentication();
        // mWaitForRetry is set by this point, so this call arms the error timer instead of
        // refreshing a second time.
        setTimerErrorAuth();

    }

    public static void triggerRefresh(AuthenticationTask task){
        task.refreshAuthentication();
    }

    public static void clearErrorTimerFlag(AuthenticationTask task){
        task.mErrorTimer = false;
    }

    public static void clearNormalTimerFlag(AuthenticationTask task){
        task.mNormalTimer = false;
    }
}
