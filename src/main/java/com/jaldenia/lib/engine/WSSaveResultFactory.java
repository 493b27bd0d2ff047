/*
 * Turns one test result into an encoded save-result request and either posts it to the service or
 * stores it in the HTTP cache table. That table is where WSSaveResultAutoFactory replays rows
 * from. saveTask fills in the token, licence, engine settings, forceIp and, for one network type,
 * a phone key, then always queues the request. sendTask fills in the same fields, queues instead
 * of posting while web services are locked, and otherwise posts once without retry. A failed post
 * and the main timeout both call getHTTPError, which queues whatever is held in mWrapper.
 * Test-controller events are emitted only when mSendEvents is true.
 */
package com.jaldenia.lib.engine;

import android.content.Context;

import com.google.gson.Gson;

import io.reactivex.observers.DisposableObserver;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

class WSSaveResultFactory extends WSFactory {
    /**
     * Request built from the frame; saveTask and sendTask set its token and settings before
     * encoding it.
     */
    private final SaveResultModelRequest mSaveResultModelRequest;
    /**
     * Built from the frame; its JSON is stored with each cached row so a later replay can rebuild
     * the result for local history.
     */
    private final JaldeniaTestResultPrivate mJaldeniaTestResult;
    /**
     * Set by encoding in saveTask or sendTask; getHTTPError serializes whatever is held here, so
     * it is still null until one of them has run.
     */
    private RequestWrapper mWrapper = null;
    /**
     * Gates all test-controller events in this class; bridge and auth events are sent regardless.
     */
    private final boolean mSendEvents;
    private Context ctx;

    /**
     * Constructor
     *
     * @param ctx   Application context
     * @param frame Test result to push to webservice
     */
    public WSSaveResultFactory(Context ctx, boolean sendEvents, JaldeniaTestResultPrivate frame) {
        super(ctx, true);

        this.ctx = ctx;

        mSendEvents = sendEvents;

        mJaldeniaTestResult = new JaldeniaTestResultPrivate(frame);
        mSaveResultModelRequest = new SaveResultModelRequest(frame);
    }

    private SaveResultModelResponse decodeSaveResultModelResponse(RequestWrapper resp) {
        return (SaveResultModelResponse) decodeResponse(resp, SaveResultModelResponse.class);
    }

    private RequestWrapper encodeSaveResultRequest(SaveResultModelRequest req) {
        return encodeRequest(req);
    }

    /**
     * Save the request in database for send it later
     *
     */
    public void getHTTPError() {
        // Queues the current wrapper: its JSON becomes the post data, stored with the target URL,
        // the test result JSON and a timestamp key as a new cache row.
        Gson gson = new Gson();
        new RequestWrapper().setIv(getCypher().generateIV());

        String data = null;
        try {
            data = gson.toJson(mWrapper);
        } catch (IncompatibleClassChangeError err) {
            this.sendEventToBridge(20110);

            return;
        }

        logDebug("Queueing request: " + data);

        HttpCacheModel cache = new HttpCacheModel();
        // Target is HostKeyed followed by "saveResult".
        cache.setURL(WebServiceSingleton.getInstance().HostKeyed + "saveResult");
        cache.setPostData(data);
        try {
            // If the test result cannot be serialized, nothing is queued and no events are sent.
            cache.setGson(new Gson().toJson(mJaldeniaTestResult));
        } catch (Exception e) {
            return;
        } catch (IncompatibleClassChangeError err) {
            this.sendEventToBridge(20110);

            return;
        }
        try {
            // The epoch-millisecond timestamp is the key WSSaveResultAutoFactory later uses to
            // delete this row.
            cache.setDateTimeUTC("" + (new Date().getTime()));
            HttpCacheTable table = new HttpCacheTable(getContext());
            table.insertRequest(cache);
            table.close();
        } catch (Exception e) {
            // ignore this error
        }

        // Sent even when the insert above failed, since insert errors are swallowed.
        if (mSendEvents) {
            sendEventToTestController(37220);
            sendEventToTestController(37210);
        }
    }

    /**
     * Queues the request without attempting to send it, following the same preparation steps as
     * sendTask.
     */
    public void saveTask() {
        // Set tokens
        if (EngineSingleton.getInstance().getAuthenticationModelResponse() != null) {
            mSaveResultModelRequest.setToken(EngineSingleton.getInstance().getAuthenticationModelResponse().getToken());
            mSaveResultModelRequest.setLicenseId(EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID());
        } else {
            // With no authentication the token is set empty and no licence id is set.
            mSaveResultModelRequest.setToken("");
        }

        // Set engine version
        mSaveResultModelRequest.setEngineVersion("3.15.2");

        // Set engine mode
        mSaveResultModelRequest.setDebug(EngineSingleton.getInstance().getDebug());

        // Set forceIp
        if (this.getContext().getSharedPreferences("dt_preferences_jaldenia_user", Context.MODE_PRIVATE) != null && this.getContext().getSharedPreferences("dt_preferences_jaldenia_user", Context.MODE_PRIVATE).getString("forceIp", null) != null) {
            mSaveResultModelRequest.setForceIp(this.getContext().getSharedPreferences("dt_preferences_jaldenia_user", Context.MODE_PRIVATE).getString("forceIp", null));
        }

        // For network type 2002 the request also carries the phone key from NetworkDeviceUtils.
        if (mJaldeniaTestResult.getNetworkBest().getType() == 2002) {
            String childKey = NetworkDeviceUtils.getPhoneKey(ctx);
            mSaveResultModelRequest.setMobileSimUuid(childKey);
        }

        mWrapper = encodeSaveResultRequest(mSaveResultModelRequest);

        // If encoding fails, nothing is queued; only the two events are sent.
        if (mWrapper == null) {
            if (mSendEvents) {
                sendEventToTestController(37220);
                sendEventToTestController(37210);
            }

            return;
        }

        Gson gson = new Gson();
        new RequestWrapper().setIv(getCypher().generateIV());

        String data = null;
        try {
            data = gson.toJson(mWrapper);
        } catch (IncompatibleClassChangeError err) {
            this.sendEventToBridge(20110);

            return;
        }

        logDebug("Queueing request: " + data);

        HttpCacheModel cache = new HttpCacheModel();
        cache.setURL(WebServiceSingleton.getInstance().HostKeyed + "saveResult");
        cache.setPostData(data);
        try {
            cache.setGson(new Gson().toJson(mJaldeniaTestResult));
        } catch (Exception e) {
            return;
        } catch (IncompatibleClassChangeError err) {
            this.sendEventToBridge(20110);

            return;
        }

        try {
            cache.setDateTimeUTC("" + (new Date().getTime()));
            HttpCacheTable table = new HttpCacheTable(getContext());
            table.insertRequest(cache);
            table.close();
        } catch (Exception e) {
            // ignore this error
        }

        if (mSendEvents) {
            sendEventToTestController(37220);
            sendEventToTestController(37210);
        }
    }

    /**
     * Execute a task to send results
     *
     */
    public void sendTask() {
        // Set tokens
        if (EngineSingleton.getInstance().getAuthenticationModelResponse() != null) {
            mSaveResultModelRequest.setToken(EngineSingleton.getInstance().getAuthenticationModelResponse().getToken());
            mSaveResultModelRequest.setLicenseId(EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID());
        } else {
            mSaveResultModelRequest.setToken("");
        }

        // Set engine version
        mSaveResultModelRequest.setEngineVersion("3.15.2");

        // Set engine mode
        mSaveResultModelRequest.setDebug(EngineSingleton.getInstance().getDebug());

        // Set forceIp
        if (this.getContext().getSharedPreferences("dt_preferences_jaldenia_user", Context.MODE_PRIVATE) != null && this.getContext().getSharedPreferences("dt_preferences_jaldenia_user", Context.MODE_PRIVATE).getString("forceIp", null) != null) {
            mSaveResultModelRequest.setForceIp(this.getContext().getSharedPreferences("dt_preferences_jaldenia_user", Context.MODE_PRIVATE).getString("forceIp", null));
        }

        if (mJaldeniaTestResult.getNetworkBest().getType() == 2002) {
            String childKey = NetworkDeviceUtils.getPhoneKey(ctx);
            mSaveResultModelRequest.setMobileSimUuid(childKey);
        }

        // Encodes the fully prepared request; the result is kept in mWrapper for both posting and
        // any later queueing.
        mWrapper = encodeSaveResultRequest(mSaveResultModelRequest);

        if (mWrapper == null) {
            if (mSendEvents) {
                sendEventToTestController(37220);
                sendEventToTestController(37210);
            }

            return;
        }

        // While web services are locked, an auth event 104 is sent and the request is queued with
        // the same steps as saveTask instead of being posted.
        if (EngineSingleton.getInstance().getLockWS()) {
            sendEventToAuth(104);

            Gson gson = new Gson();
            new RequestWrapper().setIv(getCypher().generateIV());

            String data = null;
            try {
                data = gson.toJson(mWrapper);
            } catch (IncompatibleClassChangeError err) {
                this.sendEventToBridge(20110);

                return;
            }

            logDebug("Queueing request: " + data);

            HttpCacheModel cache = new HttpCacheModel();
            cache.setURL(WebServiceSingleton.getInstance().HostKeyed + "saveResult");
            cache.setPostData(data);
            try {
                cache.setGson(new Gson().toJson(mJaldeniaTestResult));
            } catch (Exception e) {
                return;
            } catch (IncompatibleClassChangeError err) {
                this.sendEventToBridge(20110);

                return;
            }
            try {
                cache.setDateTimeUTC("" + (new Date().getTime()));
                HttpCacheTable table = new HttpCacheTable(getContext());
                table.insertRequest(cache);
                table.close();
            } catch (Exception e) {
                // ignore this error
            }

            if (mSendEvents) {
                sendEventToTestController(37220);
                sendEventToTestController(37210);
            }

            return;
        }

        // Falls back to "0" when there is no authentication response.
        String Licence = "0";
        if (EngineSingleton.getInstance().getAuthenticationModelResponse() != null) {
            Licence = EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID();
        }

        logDebug("Sending request...");

        // A single attempt (retry(0)) with a 10 s timeout, on the subscribe and observe schedulers
        // supplied by WSFactory.
        WebServiceSingleton.getInstance().getServiceInterface().
                saveResult(31502001, Licence, mWrapper.getKeyId(), mWrapper.getIv(), mWrapper.getData(), mWrapper.getCompression()).
                retry(0).
                timeout(10000L, TimeUnit.MILLISECONDS).
                subscribeOn(schedulersSuscribe).
                observeOn(schedulersObserve).
                subscribe(new DisposableObserver<RequestWrapper>() {
                    @Override
                    public void onNext(RequestWrapper value) {
                        // The main timeout timer is cancelled first in both callbacks; otherwise
                        // mainTimeoutFinished could also queue a request that already got an
                        // answer.
                        final CustomTimer myTimer = mainTimeoutTimer;
                        if (myTimer != null) myTimer.cancel();

                        SaveResultModelResponse saveResultModelResponse = null;
                        if (value != null) {
                            saveResultModelResponse = decodeSaveResultModelResponse(value);
                        }

                        // A missing or undecodable response only emits 37220; nothing is queued
                        // and the last result stays unchanged.
                        if (value == null || saveResultModelResponse == null) {
                            if (mSendEvents) {
                                logDebug("Got server BAD response!");

                                sendEventToTestController(37220);
                            }

                            return;
                        }

                        logDebug("Got server response OK!");

                        // The response is merged into the engine's last result via
                        // populateTestResult, and the merged copy replaces it.
                        EngineSingleton.getInstance().setLastResult(new JaldeniaTestResultPrivate(populateTestResult(saveResultModelResponse, EngineSingleton.getInstance().getLastResult())));

                        if (EngineSingleton.getInstance().isLocalHistoryEnabled()) {
                            GsonResultTable.SaveResultInLocalDb(getContext(), EngineSingleton.getInstance().getLastResult());
                        }

                        if (mSendEvents) {
                            sendEventToTestController(37210);
                            sendEventToTestController(37200);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        final CustomTimer myTimer = mainTimeoutTimer;
                        if (myTimer != null) myTimer.cancel();

                        // A 403 sends auth event 104 and, being at least 400, also bridge event
                        // 26700; a 500 sends only 26700, and a non-HTTP error such as a timeout
                        // sends neither. Every error is then queued.
                        if (e instanceof HttpException) {
                            if (((HttpException) e).code() == 403) {
                                logDebug("Got 403 Error - Sending TOKEN_INVALID event");
                                sendEventToAuth(104);
                            }
                            if (((HttpException) e).code() >= 400) {
                                sendEventToBridge(26700);
                            }
                        }

                        logDebug("Error: " + e.getMessage());
                        logDebug("Error (details): " + e.toString());

                        // Queue the request since sending failed
                        getHTTPError();
                    }

                    @Override
                    public void onComplete() {
                        logDebug("Request complete!");
                    }
                });
    }

    /**
     * Manage WS main timeout in the parent object
     */
    @Override
    public void mainTimeoutFinished() {
        // The parent's timeout handling runs first, then the request is queued for a later replay.
        super.mainTimeoutFinished();

        getHTTPError();
    }
}
