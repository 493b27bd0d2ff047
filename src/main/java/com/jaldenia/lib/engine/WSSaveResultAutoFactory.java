/*
 * Replays one cached, encrypted save-result request to the server and removes it from the local
 * cache table once the server has accepted or rejected it. sendTask publishes the queue size, then
 * stops if web services are locked or there is no model. Otherwise it decodes the stored wrapper,
 * puts the current session token on the request, re-encodes it and sends it through
 * Retrofit/RxJava. The engine info's queue-flushing flag is set before the call and cleared on
 * every outcome, so a second sendTask does not start a send while that flag is set. A valid
 * response or an HTTP 400 deletes the row by its UTC timestamp and refreshes the queue size.
 */
package com.jaldenia.lib.engine;

import android.content.Context;

import com.google.gson.Gson;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

class WSSaveResultAutoFactory extends WSFactory {
    /**
     * Cached row: getPostData holds the wrapped payload, getDateTimeUTC is the key used to delete
     * it, and getGson holds a serialized test result used for local history.
     */
    private final HttpCacheModel mModel;
    /**
     * Instance state shared by decode and send: decodeHttpCacheModel writes both fields, and
     * sendTask later overwrites wrapping with the re-encoded request.
     */
    private SaveResultModelRequest req = null;
    private RequestWrapper wrapping = null;
    /**
     * Passed to retry(), so a failing call is resubscribed up to 3 times, which makes 4 attempts
     * in all.
     */
    final int RETRY = 3;

    /**
     * Constructor
     *
     * @param ctx   Application context
     * @param model Cached request to send
     */
    public WSSaveResultAutoFactory(Context ctx, HttpCacheModel model) {
        super(ctx);
        mModel = model;
    }

    /**
     * Returns null for any unusable row (decrypt or parse exception, IncompatibleClassChangeError,
     * or no authentication response), and sendTask deletes the row on null.
     */
    private SaveResultModelRequest decodeHttpCacheModel(HttpCacheModel model) {
        SaveResultModelRequest decodeResult;
        Gson gson = new Gson();

        try {
            wrapping = gson.fromJson(model.getPostData(), RequestWrapper.class);
        } catch (IncompatibleClassChangeError err) {
            this.sendEventToBridge(20110);

            return null;
        }

        try {
            // The flag picks between decrypting to bytes and gunzipping them, or decrypting
            // straight to a string, before the JSON is parsed.
            if (Constants.WS_DATA_GZIPPED) {
                byte[] raw = getCypher().decrypt2(wrapping.getData(), wrapping.getIv());
                String serial = Gzip.decompress(raw);
                req = gson.fromJson(serial, SaveResultModelRequest.class);
            } else {
                String serial = getCypher().decrypt(wrapping.getData(), wrapping.getIv());
                req = gson.fromJson(serial, SaveResultModelRequest.class);
            }
        } catch (Exception e) {
            req = null;
            decodeResult = null;
            return decodeResult;
        } catch (IncompatibleClassChangeError err) {
            this.sendEventToBridge(20110);

            return null;
        }

        // The stored token is overwritten with the current session's token, so the replay
        // authenticates with the live session.
        if (EngineSingleton.getInstance().getAuthenticationModelResponse() != null) {
            req.setToken(EngineSingleton.getInstance().getAuthenticationModelResponse().getToken());
            decodeResult = req;
            return decodeResult;
        } else {
            logDebug("remove, token is null");

            return null;
        }
    }

    private SaveResultModelResponse decodeSaveResultModelResponse(RequestWrapper resp) {
        return (SaveResultModelResponse) decodeResponse(resp, SaveResultModelResponse.class);
    }

    private RequestWrapper encodeSaveResultRequest(SaveResultModelRequest req) {
        return encodeRequest(req);
    }

    public void sendTask() {
        // Retrieve number of saved requests in database.
        HttpCacheTable table = new HttpCacheTable(getContext());

        // The count is published before any early return, so the reported queue size matches the
        // table even when nothing is sent.
        JaldeniaEngine.getInstance().getInfo().setQueueSize(table.getCount());

        // Do not send while web services are locked.
        if (EngineSingleton.getInstance().getLockWS()) {
            table.close();
            return;
        }

        if (mModel == null) {
            table.close();
            return;
        }

        req = decodeHttpCacheModel(mModel);
        // An undecodable row is deleted rather than kept; a failed delete is ignored and the
        // bridge event is still sent.
        if (req == null) {
            try {
                table.remove(mModel.getDateTimeUTC());
            } catch (Exception e) {
                // Ignoring this error.
            }

            this.sendEventToBridge(141000);

            table.close();

            return;
        }
        table.close();

        // Re-encoding builds a fresh wrapper whose key id, IV, data and compression flag become
        // the call's parameters.
        wrapping = encodeSaveResultRequest(req);
        if (wrapping == null) {
            return;
        }

        String Licence = "";
        if (EngineSingleton.getInstance().getAuthenticationModelResponse() != null) {
            Licence = EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID();
        } else {
            // Without an authentication response the method returns quietly and the row stays in
            // the table for a later call.
            return;
        }

        if (!JaldeniaEngine.getInstance().getInfo().isQueueFlushing()) {
            sendEventToTestController(37300);
            JaldeniaEngine.getInstance().getInfo().setQueueFlushing(true);

            // timeout() sits after retry(), so the 10 s window covers all attempts together; if
            // the first attempt fails at 8 s, the retries share the remaining 2 s before onError
            // fires.
            WebServiceSingleton.getInstance().getServiceInterface().
                    saveResult(31502001, Licence, wrapping.getKeyId(), wrapping.getIv(), wrapping.getData(), wrapping.getCompression()).
                    retry(RETRY).
                    timeout(10 * 1000, TimeUnit.MILLISECONDS).
                    subscribeOn(Schedulers.newThread()).
                    observeOn(Schedulers.newThread()).
                    subscribe(new DisposableObserver<RequestWrapper>() {
                        @Override
                        public void onNext(RequestWrapper value) {
                            SaveResultModelResponse saveResultModelResponse = null;
                            if (value != null) {
                                saveResultModelResponse = decodeSaveResultModelResponse(value);
                            }

                            // A null, undecodable or empty-status reply clears the flag but keeps
                            // the row, so it can be sent again later.
                            if (value == null || saveResultModelResponse == null ||
                                    saveResultModelResponse.getStatus() == null ||
                                    saveResultModelResponse.getStatus().length() <= 0) {
                                JaldeniaEngine.getInstance().getInfo().setQueueFlushing(false);
                                sendEventToTestController(37310);
                                return;
                            }

                            logDebug("Got server response OK!");
                            sendEventToTestController(37320);

                            // The row is deleted only after a non-empty status, and the queue size
                            // is re-read from the table afterward.
                            try {
                                HttpCacheTable table = new HttpCacheTable(getContext());
                                table.remove(mModel.getDateTimeUTC());
                                JaldeniaEngine.getInstance().getInfo().setQueueSize(table.getCount());
                                table.close();
                            } catch (Exception e) {
                                // Ignore this error
                            }

                            // The stored test result is merged with the server response and saved
                            // locally; if that fails, the flag is cleared and the 37310 and 141000
                            // events are skipped.
                            if (EngineSingleton.getInstance().isLocalHistoryEnabled()) {
                                try {
                                    JaldeniaTestResultPrivate testResult = new JaldeniaTestResultPrivate(populateTestResult(saveResultModelResponse, new Gson().fromJson(mModel.getGson(), JaldeniaTestResultPrivate.class)));

                                    GsonResultTable.SaveResultInLocalDb(getContext(), testResult);
                                } catch (Exception | IncompatibleClassChangeError err) {
                                    JaldeniaEngine.getInstance().getInfo().setQueueFlushing(false);
                                    return;
                                }
                            }

                            JaldeniaEngine.getInstance().getInfo().setQueueFlushing(false);
                            sendEventToTestController(37310);

                            sendEventToBridge(141000);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // HTTP 400 drops the row like a success does; timeouts and other codes
                            // keep it for a later call.
                            if (e instanceof HttpException && ((HttpException) e).code() == 400) {
                                sendEventToTestController(37320);
                                try {
                                    HttpCacheTable table = new HttpCacheTable(getContext());
                                    table.remove(mModel.getDateTimeUTC());
                                    JaldeniaEngine.getInstance().getInfo().setQueueSize(table.getCount());
                                    table.close();
                                } catch (Exception e1) {
                                    // Ignore this error
                                }
                            }

                            JaldeniaEngine.getInstance().getInfo().setQueueFlushing(false);
                            sendEventToTestController(37310);
                        }

                        @Override
                        public void onComplete() {
                            // Only logs, because onNext or onError have already cleared the flag
                            // and done the cleanup.
                            logDebug("complete");
                        }
                    });
        }
    }
}
