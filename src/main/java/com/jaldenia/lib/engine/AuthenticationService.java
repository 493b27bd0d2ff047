package com.jaldenia.lib.engine;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.bridge.EventIntentFactory;
import android.os.Binder;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Bound in-process service that forwards "auth_event_service" local broadcasts to the single
 * AuthenticationTask created in onBind.
 */
public class AuthenticationService extends EngineService {

    // Binder given to clients
    private final IBinder mBinder = new LocalBinder();


    //Status
    private AuthenticationTask mAuthenticationTask = null;

    /**
     * Class used for the client Binder.  Because we know this service always
     * runs in the same process as its clients, we don't need to deal with IPC.
     */
    public class LocalBinder extends Binder {
        public AuthenticationService getService() {
            // Return this instance of AuthenticationService so clients can call public methods
            return AuthenticationService.this;
        }
    }

    /** method for dispatching a message **/
    public static void dispatchMessage(AuthenticationService service, Intent messageIntent)
    {
        service.onMessage(messageIntent);
    }

    /**
     * locally receiving a message and sending local notifications.
     */
    private void onMessage(Intent messageIntent) {
        //First, check if it's for me or not
        if(messageIntent.getAction() != null && messageIntent.getAction().equals("auth_event_service")){
            int MessageType = messageIntent.getIntExtra("EVENT", 0);

            // Event 102 with a positive ERROR_CODE is reported to the controller as 20100 and
            // never reaches the task. With no code, or 0, it goes to the task like any other
            // event.
            if(MessageType == 102){
                //just restart task and inform
                int errorCode = messageIntent.getIntExtra("ERROR_CODE", 0);
                if(errorCode > 0){
                    Intent internlErrorIntent = EventIntentFactory.create("controller_event_service", "EVENT", 20100, "ERROR_CODE", errorCode);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(internlErrorIntent);
                    return;
                }
            }

            // Assumes onBind has already created the task.
            mAuthenticationTask.handleMessage(MessageType);
        }
    }

    /**
     * disconnect receiver on demand or destruction
     */
    private void disconnectReceiver(){
        LocalBroadcastManager.getInstance(this).unregisterReceiver(MessageReceiver);
    }

    /** Receives local auth events and forwards them to onMessage */
    private final BroadcastReceiver MessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AuthenticationService.dispatchMessage(AuthenticationService.this, intent);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Ask the system to restart the service and redeliver the last intent
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        // Unregister before super.onDestroy so that no broadcast reaches onMessage during
        // teardown.
        disconnectReceiver();

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        //listening events
        IntentFilter filter = new IntentFilter("auth_event_service");
        LocalBroadcastManager.getInstance(this).registerReceiver(MessageReceiver, filter);

        // Each onBind call creates a fresh task and replaces the previous reference.
        mAuthenticationTask = new AuthenticationTask(getContext());

        return mBinder;
    }
    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind, not onBind, when clients bind again, so
        // the receiver and the task are not recreated.
        return true;
    }


}
