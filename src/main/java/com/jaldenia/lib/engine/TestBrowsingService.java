/*
 * Runs a browsing test for bound clients that reach it through a single Messenger and its handler.
 * A configuration message stores timeouts in the service's fields and parses a JSON list of
 * URLModel entries. It then posts the creation of a TestBrowsingTask to the main looper, giving it
 * the sender's replyTo as the target for results. On unbind the task stops replying but keeps
 * running. On destroy the engine's first browse view is destroyed and the task is cancelled.
 */
package com.jaldenia.lib.engine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Service running the browsing test on request of the bound clients.
 */

public class TestBrowsingService extends EngineService {


    // to manage browsing test
    private List<URLModel> mUrls = null;
    private TestBrowsingTask mTestBrowsingTask = null;
    private int mFcpTimeout;
    private int mPageTimeout;
    private int mGlobalTimeout;
    private int mBrowseIdleTimeBeforeNextUrl;
    private int mBrowseMinTimeBetweenUrlsStarts;
    // Target we publish for clients to send bind messages to our Handler.
    Messenger mMessenger = new Messenger(new IncomingHandler());

    @Override
    public IBinder onBind(Intent intent) {

        // Every bind returns the same binder, so all clients share one handler and one set of test
        // fields, and the latest configuration overwrites the earlier one.
        logDebug("onBind done");
        // return the message bind to our handler
        return mMessenger.getBinder();
    }


    /**
     * Incoming request handler.
     */
    @SuppressLint("HandlerLeak")
    public class IncomingHandler extends Handler {

        /**
         * Create the browsing task and start loading the urls.
         *
         * @param msg  : incoming request, its replyTo receives the results.
         */
        private void startTestBrowsing(Message msg)
        {

            // The task takes the current field values at this moment, so a later configuration
            // message does not change a task that is already running.
            mTestBrowsingTask = new TestBrowsingTask(getContext(), msg.replyTo, mUrls, mFcpTimeout, mPageTimeout, mGlobalTimeout, mBrowseIdleTimeBeforeNextUrl, mBrowseMinTimeBetweenUrlsStarts);

            mTestBrowsingTask.loadUrl();

        }



        @Override
        public void handleMessage(Message msg) {

            // The handler works on a copy because the incoming message is recycled once
            // handleMessage returns, while the lambda posted below still reads replyTo and the
            // data after that.
            Message replMsg = new Message();
            replMsg.copyFrom(msg);
            BaseBundle bundle = replMsg.getData();



            // Only outer code 80000 with sub-event 35300 has any effect; every other code is
            // ignored without a reply.
            switch(replMsg.what ) {

                case 80000 :


                    switch (bundle.getInt("SUB_EVENT")) {


                        case 35300 :


                            // Bundle.getInt returns 0 for a missing key, so an omitted timeout
                            // becomes 0 rather than failing.
                            mGlobalTimeout = bundle.getInt("GLOBAL_TIMEOUT");
                            mPageTimeout = bundle.getInt("URL_TIMEOUT");
                            mFcpTimeout = bundle.getInt("FCP_TIMEOUT");
                            mBrowseIdleTimeBeforeNextUrl = bundle.getInt("X_browseIdleTimeBeforeNextUrl");
                            mBrowseMinTimeBetweenUrlsStarts = bundle.getInt("X_browseMinTimeBetweenUrlsStarts");

                            // set the needed synchronous parameters before loading the url

                            // ------ transform String in ArrayList<URLModel> ----------------------------
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic List<URLModel>
                            // type at runtime, which Gson needs to build typed elements instead of
                            // maps.
                            Type type = new TypeToken<List<URLModel>>(){
                            }.getType();

                            try {
                                mUrls = gson.fromJson(bundle.getString("URL"), type);
                            }
                            catch (IncompatibleClassChangeError e)
                            {
                                // A parse error replies with code 110000 and sub-event 20110 and
                                // returns before any task starts. The timeout fields are already
                                // updated, and mUrls keeps its previous value.
                                Bundle b1 =  new Bundle();
                                Message msg2 = Message.obtain(null, 110000);
                                b1.putInt("SUB_EVENT", 20110 );
                                msg2.setData(b1);

                                try {

                                    // With no replyTo there is no client to tell, so the error is
                                    // dropped silently.
                                    if (replMsg.replyTo != null)
                                        replMsg.replyTo.send(msg2);
                                } catch (RemoteException e2) {

                                    return;
                                }

                                return;
                            }


                            // the task must be started on the main thread
                            new Handler(Looper.getMainLooper()).post(() -> startTestBrowsing(replMsg));

                            // A `break` here exits only the inner switch, so control falls into
                            // the outer default, which also just breaks.
                            break;

                         default:
                            break;
                    }

                default :
                    break;
            }


        }
    }



    @Override
    public void onCreate() {
        super.onCreate();

        logDebug("onCreate called");

    }



    @Override
    public void onDestroy() {

        logDebug("Service.onDestroy() start..."  );

        // destroy webview and its content
        if ((JaldeniaEngine.getInstance().getBrowseViewContainer() != null) )
        {
            // Only child 0 is destroyed, and it is cast to WebView, so that slot must hold a
            // WebView or the cast throws.
            if (JaldeniaEngine.getInstance().getBrowseViewContainer().getChildAt(0) != null) {
                ((WebView) JaldeniaEngine.getInstance().getBrowseViewContainer().getChildAt(0)).destroy();
            }
        }

        // detach the messenger of the task
        if (mTestBrowsingTask != null)
        {
            // The reply target is cleared before cancel, so the task has no client messenger left
            // while it shuts down.
            mTestBrowsingTask.setMessenger(null);

            // cancel the task
            mTestBrowsingTask.cancel();
        }

        logDebug("Service.onDestroy() end..."  );
        super.onDestroy();
    }





    @Override
    public boolean onUnbind(Intent intent) {

        // detach the messenger of the task
        if (mTestBrowsingTask != null)
        {
            // The task keeps running but loses its reply target. Returning true asks Android to
            // call onRebind instead of onBind when a client binds again.
            mTestBrowsingTask.setMessenger(null);
        }

        return true;
    }



}
