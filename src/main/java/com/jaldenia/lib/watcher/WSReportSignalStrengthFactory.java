/*
 * Sends stored coverage samples to the web service in batches and applies the server's reply to
 * local settings. sendTask guards against overlapping sends with the report-pending flag in
 * WatcherSingleton, builds a request from up to maxSize database records, encodes it and fires an
 * asynchronous Retrofit/RxJava call. On success the response's timing values are written to
 * preferences, the batch's records are marked uploaded, and a near-full batch triggers another
 * report through the owning service. Every exit path, early return, success or error, clears the
 * pending flag so later sends are not blocked.
 */
package com.jaldenia.lib.watcher;

import android.content.Context;
import android.os.Build;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

class WSReportSignalStrengthFactory extends WSFactory {
    /**
     * Upper bound on how many records getRecordsToSend returns for one batch.
     */
    private final int maxSize;
    /**
     * Records of the batch in flight; filled while building the request and read again later in
     * onNext on an io thread to mark them uploaded, so it must not be replaced before the response
     * arrives.
     */
    private ArrayList<JaldeniaWatcherCoveragePrivate> ssList;
    /**
     * Used only to start a further report after a large batch succeeds.
     */
    private WatcherService serviceReference;

    public WSReportSignalStrengthFactory(Context context, int maxSize, WatcherService serviceReference) {
        super(context);
        this.serviceReference = serviceReference;
        this.maxSize = maxSize;
    }


    // --------------------------------------------------------------------------------------------
    // Encode / Decode
    // --------------------------------------------------------------------------------------------
    private WSModelReportSignalStrengthRequest buildReportSignalStrengthRequest(String login, String password, int maxSize) {
        // With no coverage table there is nothing to read, so null is returned and sendTask treats
        // it like an empty batch; no table is created here, unlike in onNext.
        if (WatcherSingleton.getInstance().getDbCoverageTable() == null) {
            return null;
        }

        ssList = WatcherSingleton.getInstance().getDbCoverageTable().getRecordsToSend(maxSize);

        WSModelReportSignalStrengthRequest mdl = new WSModelReportSignalStrengthRequest();

        mdl.setUuid(new DeviceUuidFactory(getContext()).getDeviceUuid().toString());

        if (WatcherSingleton.getInstance().getAuthentication() != null) {
            mdl.setLicenseId(WatcherSingleton.getInstance().getAuthentication().getLicenceID());
            // Only licence ID "11" gets the login and password from preferences; any other licence
            // sends just its licence ID.
            if (WatcherSingleton.getInstance().getAuthentication().getLicenceID().equals("11")) {
                mdl.setUserIdentity(login);
                mdl.setUserCredential(password);
            }
        }

        mdl.setOs("android");
        mdl.setHwBrand(Build.MANUFACTURER);
        mdl.setHwModel(Build.MODEL);
        mdl.setEngineVersion("3.15.2");
        mdl.setAppPlatform("android");

        ArrayList<WSModelSignalStrength> values = new ArrayList<>();
        for (JaldeniaWatcherCoveragePrivate nwcp : ssList) {
            values.add(new WSModelSignalStrength(nwcp));
        }
        mdl.setValues(values);
        // Falls back to an empty token when there is no authentication or it has no token.
        mdl.setToken(WatcherSingleton.getInstance().getAuthentication() != null && WatcherSingleton.getInstance().getAuthentication().getToken() != null ? WatcherSingleton.getInstance().getAuthentication().getToken() : "");
        return mdl;
    }

    private WSModelReportSignalStrengthResponse decodeReportSignalStrengthModelResponse(RequestWrapper rw) {
        // The result of decodeResponse is cast to the report response type; a null result stays
        // null and onNext checks for it.
        return (WSModelReportSignalStrengthResponse) decodeResponse(rw, WSModelReportSignalStrengthResponse.class);
    }

    private RequestWrapper encodeReportSignalStrengthModelResponse(WSModelReportSignalStrengthRequest mdl) {
        // Wraps the request model into a RequestWrapper whose key ID, IV, data, app version and
        // platform become separate arguments of the service call.
        return encodeRequest(mdl);
    }


    // --------------------------------------------------------------------------------------------
    // Web Service Tasks
    // --------------------------------------------------------------------------------------------
    public void sendTask() {
        // The flag lives in the shared singleton, so it blocks sends from any instance of this
        // class until the current one finishes or fails.
        if (WatcherSingleton.getInstance().getReportPending()) { // A request is already pending
            return;
        }
        WatcherSingleton.getInstance().setReportPending(true);

        // While web service calls are locked, the same event 100003 used for an HTTP 403 below
        // goes to the authentication service and no request is made.
        if (WatcherSingleton.getInstance().getLockWS()) {
            WatcherSingleton.getInstance().getAuthenticationService().onMessageEvent(100003);
            WatcherSingleton.getInstance().setReportPending(false);
            return;
        }

        WSModelReportSignalStrengthRequest mdl;
        try {
            // Any exception while reading the database or building the model abandons this send
            // and frees the flag instead of leaving it stuck.
            mdl = buildReportSignalStrengthRequest(Prefs.getString(getContext(), "SETTINGS.LOGIN", ""), Prefs.getString(getContext(), "SETTINGS.PASSWORD", ""), maxSize);
        } catch (Exception e) {
            e.getMessage();
            WatcherSingleton.getInstance().setReportPending(false);
            return;
        }
        // No values to send
        if (mdl == null || mdl.getValues() == null || mdl.getValues().size() == 0) {
            WatcherSingleton.getInstance().setReportPending(false);
            return;
        }

        RequestWrapper requestWrapper = encodeReportSignalStrengthModelResponse(mdl);
        if (requestWrapper != null) {
            // "0" is sent as the licence ID when no authentication is held.
            String LicenseId = "0";
            if (WatcherSingleton.getInstance().getAuthentication() != null) {
                LicenseId = WatcherSingleton.getInstance().getAuthentication().getLicenceID();
            }
            // retry(n) resubscribes up to n more times after an error, with n from preferences
            // (default 1); the 60 s timeout covers the whole retried stream and its
            // TimeoutException reaches onError. Work and callbacks both run on the io scheduler,
            // not the main thread.
            WebServiceSingleton.getInstance().getServiceInterface().reportSignalStrength(31502001, LicenseId, requestWrapper.getKeyId(), requestWrapper.getIv(), requestWrapper.getData(), requestWrapper.getAppVersion(), requestWrapper.getAppPlatform())
                    .retry(Prefs.getLong(getContext(), "RETRY.REQUEST.WS", 1L))
                    .timeout(60000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .subscribe(new DisposableObserver<RequestWrapper>() {
                        @Override
                        public void onNext(RequestWrapper rw) {
                            WSModelReportSignalStrengthResponse reportSignalStrengthResponse = decodeReportSignalStrengthModelResponse(rw);
                            // atualiza o serviço conforme retorno
                            if (reportSignalStrengthResponse != null && reportSignalStrengthResponse.getWSModelReport() != null && reportSignalStrengthResponse.getWSModelReport() != null) {
                                Prefs.setLong(getContext(), "ECO.INTERVAL.SEND", reportSignalStrengthResponse.getWSModelReport().getIntervalEco());
                                Prefs.setLong(getContext(), "NORMAL.PASSIVE.MODE", reportSignalStrengthResponse.getWSModelReport().getIntervalNormal());
                                Prefs.setLong(getContext(), "ACTIVE.PASSIVE.MODE", reportSignalStrengthResponse.getWSModelReport().getIntervalActive());
                                Prefs.setInt(getContext(), "RETRY.REQUEST.WS", reportSignalStrengthResponse.getWSModelReport().getRetry());
                                Prefs.setBoolean(getContext(), "SEND.AT.START", reportSignalStrengthResponse.getWSModelReport().getOnStart());
                            }

                            if (rw != null && reportSignalStrengthResponse != null) {
                                logDebug("Got Status: " + reportSignalStrengthResponse.getStatus() + " going to update " + ssList.size() + " entries");
                            }
                            // setar o tx como enviado em todas as amostras de cobertura
                            for (JaldeniaWatcherCoveragePrivate nwcp : ssList) {
                                if (WatcherSingleton.getInstance().getDbCoverageTable() == null) {
                                    WatcherSingleton.getInstance().setDbCoverageTable(new DbCoverageTable(getContext()));
                                }
                                WatcherSingleton.getInstance().getDbCoverageTable().uploaded(nwcp.getId());
                            }
                            // Runs after every record of the batch has been marked uploaded.
                            WatcherSingleton.getInstance().getDbCoverageTable().removeSynch();

                            // Cleared before the follow-up below, so a new send is not turned away
                            // by the pending check at the top of sendTask.
                            WatcherSingleton.getInstance().setReportPending(false);

                            ssList.size();
                            // A full batch may mean more records are waiting
                            if (ssList != null && ssList.size() >= 499) {
                                serviceReference.reportSignalStrengths();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only HTTP 403 raises event 100003; other HTTP codes, IO errors and
                            // timeouts just free the flag, and no record of the batch is marked
                            // uploaded.
                            if (e instanceof retrofit2.HttpException) {
                                e.getMessage();
                                final HttpException httpException = (HttpException) e;
                                int code = httpException.code();

                                if (code == 403) {
                                    WatcherSingleton.getInstance().getAuthenticationService().onMessageEvent(100003);
                                }
                            } else if (e instanceof IOException) {
                                e.getMessage();
                            }
                            WatcherSingleton.getInstance().setReportPending(false);
                        }

                        @Override
                        public void onComplete() {
                        }

                    });
        } else {
            WatcherSingleton.getInstance().setReportPending(false);
        }
    }
}
