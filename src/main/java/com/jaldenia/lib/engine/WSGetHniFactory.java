/*
 * Sends the stored authentication token to the HNI list web service and, when a list comes back,
 * replaces the local HniTable contents with it item by item. sendTask builds the request through
 * encodeHNIResponse, subscribes on RxJava new threads and returns at once. The observer callbacks
 * then decode the reply, refill the table held in EngineSingleton, broadcast progress and save the
 * list version in Prefs. Each failure path sends 140002 to the bridge, and a decoded reply ends
 * with 26220.
 */
package com.jaldenia.lib.engine;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

class WSGetHniFactory extends WSFactory {
    // Global Timeout webservice call (60sec)
    final int GLOBAL_TIMEOUT = 60000;
    /**
     * List from the last decoded reply, set in onNext; stays null until a reply arrives and is
     * null again if the reply carried no list.
     */
    private List<HNIModel> mHniModel = null;

    public WSGetHniFactory(Context context) {
        super(context);
    }

    /**
     * Returns null only if decodeResponse does, and onNext treats that null like a missing reply.
     */
    private HniResponseModel decodeHNIModelResponse(RequestWrapper requestWrapper) {
        HniResponseModel hniResponseModel = (HniResponseModel) decodeResponse(requestWrapper, HniResponseModel.class);
        return hniResponseModel;
    }

    /**
     * Returns null when no authentication response is held, so no request is built without a
     * token; sendTask turns that null into 140002.
     */
    private RequestWrapper encodeHNIResponse() {
        HniRequest hniRequest = new HniRequest();

        if (EngineSingleton.getInstance().getAuthenticationModelResponse() == null)
            return null;
        hniRequest.setToken(EngineSingleton.getInstance().getAuthenticationModelResponse().getToken());

        RequestWrapper rq;
        rq = encodeRequest(hniRequest);
        return rq;
    }

    public void sendTask() {
        // While the web-service lock is set no request goes out: the auth side gets 104 and the
        // bridge gets 140002.
        if (EngineSingleton.getInstance().getLockWS()) {
            logDebug("AUTH BROWSECONFIG ");
            sendEventToAuth(104);
            sendEventToBridge(140002);
            return;
        }

        logDebug(" Engine  HNI START Error returm");

        RequestWrapper requestWrapper = encodeHNIResponse();

        if (requestWrapper == null) {
            sendEventToBridge(140002);
            return;
        }

        // Falls back to "0" when no authentication response is held at this point.
        String licenceId;
        if(EngineSingleton.getInstance().getAuthenticationModelResponse() != null)
            licenceId = EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID();
        else
            licenceId = "0";

        // retry(0) means a failed call is not resubscribed, and timeout fails it after
        // GLOBAL_TIMEOUT; subscribing and observing on new threads keeps the network call and the
        // table writes off the caller's thread.
        WebServiceSingleton.getInstance().getServiceInterface().getHniList(31502001, licenceId, requestWrapper.getKeyId(), requestWrapper.getIv(), requestWrapper.getData(), requestWrapper.getCompression())
                .retry(0)
                .timeout(GLOBAL_TIMEOUT, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new DisposableObserver<RequestWrapper>() {
                    @Override
                    public void onNext(RequestWrapper rw) {
                        logDebug(" Engine  HNI UP returm");

                        HniResponseModel hniResponseModel = null;
                        if (rw != null)
                            hniResponseModel = decodeHNIModelResponse(rw);
                        // A null reply or one that fails to decode is a failure; a decoded reply
                        // whose list is null skips the table work but still sends 26220.
                        if ((rw == null) || (hniResponseModel == null)) {
                            sendEventToBridge(140002);
                        } else {
                            mHniModel = hniResponseModel.getHniList();
                            if (mHniModel != null) {
                                try {
                                    // The table is recreated, opened and emptied before any
                                    // insert, so the new list replaces the stored one rather than
                                    // merging with it. A failure here ends the update with 140002
                                    // before any insert and without saving the version.
                                    EngineSingleton.getInstance().setHniTable(new HniTable(getContext()));
                                    EngineSingleton.getInstance().getHniTable().openHni();
                                    EngineSingleton.getInstance().getHniTable().dropDb();
                                } catch (Exception e) {
                                    sendEventToBridge(140002);
                                    return;
                                }

                                for (int i = 0; i < mHniModel.size(); i++) {
                                    // If the shared table was cleared during the loop it is
                                    // rebuilt and reopened; a failure there is swallowed and
                                    // caught by the null check below, which stops the update with
                                    // 140002 without saving the version.
                                    if (EngineSingleton.getInstance().getHniTable() == null) {
                                        try {
                                            EngineSingleton.getInstance().setHniTable(new HniTable(getContext()));
                                            EngineSingleton.getInstance().getHniTable().openHni();
                                        } catch (Exception e) {
                                        }
                                    }

                                    if (mHniModel != null &&
                                            mHniModel.get(i) != null) {

                                        if (EngineSingleton.getInstance().getHniTable() != null) {
                                            EngineSingleton.getInstance().getHniTable().InsertHni(mHniModel.get(i));
                                            // Progress is i out of size, taken after item i is
                                            // inserted and truncated: with 20 items, i = 5 gives
                                            // 25 and the last item gives 95, so 100 is never
                                            // broadcast by this loop; the same value goes out as
                                            // DATA with event 26210.
                                            logDebug(" Engine  HNI UP " + (int)(((double)i / (double)mHniModel.size()) * 100.0));
                                            Intent intentOK = new Intent("controller_event_service");
                                            intentOK.putExtra("DATA", (int)(((double)i / (double)mHniModel.size()) * 100.0));
                                            intentOK.putExtra("EVENT", 26210);
                                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intentOK);
                                        } else {
                                            sendEventToBridge(140002);
                                            return;
                                        }
                                    }
                                }

                                // The version is stored only after every item has been inserted,
                                // so an update that stops early leaves the previous version in
                                // Prefs.
                                Prefs.setLong(getContext(), "Settings.HNI", hniResponseModel.getHniListVersion());
                            }
                            sendEventToBridge(26220);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                            // A 403 also sends 104 to the auth side; every error, whatever its
                            // type, ends with 140002 to the bridge.
                            if(e instanceof HttpException) {
                                if(((HttpException)e).code() == 403) {
                                    sendEventToAuth(104);
                                    logDebug("AUTH HNI ");
                                }
                            } else if (e instanceof IOException) {
                                logDebug(" IO error" + e.toString());
                            } else {
                                logDebug(" unknow error" + e.toString());
                            }
                            logDebug(" Engine  HNI Error returm");
                            sendEventToBridge(140002);
                        }
                    @Override
                    public void onComplete() {
                        logDebug("complete");
                    }
                });

    }
}
