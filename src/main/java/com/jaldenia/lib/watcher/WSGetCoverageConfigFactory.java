/*
 * Fetches the coverage configuration for an authenticated device and installs it in
 * WatcherSingleton. sendTask checks the pending flag and the web-service lock, then builds a
 * request from the device UUID, engine version, stored service mode, metadata, OS version and auth
 * token. It encrypts that request through WSFactory and sends it with the licence id. onNext
 * decodes the reply, applies a non-zero max location accuracy, persists the config as JSON,
 * reloads it into the singleton and then triggers the service's first-init and config-updated
 * steps.
 */
package com.jaldenia.lib.watcher;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

class WSGetCoverageConfigFactory extends WSFactory {

    private WatcherService mWatcherService;
    private ArrayList<JaldeniaWatcherCoveragePrivate> ssList;

    public static WatcherService getWatcherService(WSGetCoverageConfigFactory factory) {
        return factory.mWatcherService;
    }

    public WSGetCoverageConfigFactory(Context ctx, WatcherService watcherService) {

        super(ctx);

        logDebug("Instantiate: WSGetCoverageConfigFactory");

        mWatcherService = watcherService;

    }

    /**
     * Needs an authentication in WatcherSingleton, because getAuthentication() is dereferenced
     * directly; sendTask catches the resulting exception and ends the attempt. Service mode
     * defaults to 5001 when the preference is unset.
     */
    private WSModelGetCoverageConfigRequest buildGetCoverageConfigRequest() {

        WSModelGetCoverageConfigRequest request;

        request = new WSModelGetCoverageConfigRequest();

        request.setUuid(new DeviceUuidFactory(getContext()).getDeviceUuid().toString());
        request.setEngineVersion("3.15.2");
        request.setServiceMode(Prefs.getInt(getContext(), "DataUsage.ServiceMode", 5001));
        request.setMetadata(WatcherSingleton.getInstance().getMetadata());
        request.setOsVersion(Build.VERSION.RELEASE);
        request.setToken(WatcherSingleton.getInstance().getAuthentication().getToken() != null ? WatcherSingleton.getInstance().getAuthentication().getToken() : "");

        return request;
    }

    private WSModelGetCoverageConfigResponse decodeGetCoverageConfigResponse(RequestWrapper request) {
        return (WSModelGetCoverageConfigResponse) decodeResponse(request, WSModelGetCoverageConfigResponse.class);
    }

    private RequestWrapper encodeGetCoverageConfigRequest(WSModelGetCoverageConfigRequest getCoverage) {
        return encodeRequest(getCoverage);
    }

    public void sendTask() {
        logDebug("Initiated!");
        // Single-flight guard: a call made while a fetch is in flight only logs and returns.
        if (WatcherSingleton.getInstance().isGetCoverageConfigPending()) {
            logDebug("Exit, already sending!");
            return;
        }

        // Set before the lock check, so every early return below must clear it again.
        WatcherSingleton.getInstance().setGetCoverageConfigPending(true);


        // While web-service calls are locked, 100003 is reported and no request is sent.
        if (WatcherSingleton.getInstance().getLockWS()) {
            WatcherSingleton.getInstance().getAuthenticationService().onMessageEvent(100003);
            WatcherSingleton.getInstance().setGetCoverageConfigPending(false);
            logDebug("WS Locked!");
            return;
        }

        WSModelGetCoverageConfigRequest getCoverageConfig = null;

        try {
            getCoverageConfig = this.buildGetCoverageConfigRequest();
        } catch (Exception e) {
            logDebug("Exception caught: " + e.getMessage());
            WatcherSingleton.getInstance().setGetCoverageConfigPending(false);
            return;
        }

        if (getCoverageConfig == null) {
            WatcherSingleton.getInstance().setGetCoverageConfigPending(false);
            logDebug("No value!");
            return;
        }

        RequestWrapper request = this.encodeGetCoverageConfigRequest(getCoverageConfig);

        // encodeRequest has already reported its error code, so only the flag is cleared here.
        if (request == null) {
            WatcherSingleton.getInstance().setGetCoverageConfigPending(false);
            logDebug("Empty request!");
            return;
        }

        // Falls back to "0" when no authentication is stored in the singleton.
        String licenceId = "0";

        if (WatcherSingleton.getInstance().getAuthentication() != null)
            licenceId = WatcherSingleton.getInstance().getAuthentication().getLicenceID();

        // Resubscribes on error as many times as the RETRY.REQUEST.WS preference says (1 by
        // default), and times out after GLOBAL_TIMEOUT ms.
        WebServiceSingleton.getInstance().getServiceInterface()
                .getCoverageConfig(31502001, licenceId, request.getKeyId(), request.getIv(), request.getData(), request.getAppVersion(), request.getAppPlatform())
                .retry(Prefs.getLong(getContext(), "RETRY.REQUEST.WS", 1L))
                .subscribeOn(Schedulers.io())
                .timeout(GLOBAL_TIMEOUT, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe(new DisposableObserver<RequestWrapper>() {
                    @Override
                    public void onNext(RequestWrapper requestWrapper) {

                        // Null when the reply cannot be decrypted or parsed; in that case only the
                        // flag is cleared.
                        WSModelGetCoverageConfigResponse answer = WSGetCoverageConfigFactory.this.decodeCoverageConfig(requestWrapper);

                        if (answer != null) {
                            logDebug("Got valid config!");
                            try {
                                // A value of 0 leaves the current max location accuracy unchanged.
                                if (answer.getMaxLocationAccuracy() != 0)
                                    getWatcherService(WSGetCoverageConfigFactory.this).updateMaxLocationAccuracy(answer.getMaxLocationAccuracy());

                                WatcherSingleton.getInstance().getMaxLocationAccuracy();

                                // Read before it is overwritten, so null here marks the first
                                // config ever received and leads to firstInit below.
                                String prevConfig = Prefs.getString(getContext(), "Settings.WS_GET_COVERAGE_CONFIG", null);
                                Prefs.setString(getContext(), "Settings.WS_GET_COVERAGE_CONFIG", new Gson().toJson(answer));

                                // The singleton is loaded from the stored JSON, not from answer,
                                // so it holds a copy parsed back from what was persisted.
                                if (Prefs.getString(getContext(), "Settings.WS_GET_COVERAGE_CONFIG", null) != null) {
                                    try {
                                        WatcherSingleton.getInstance().setCoverageConfig(new Gson().fromJson(Prefs.getString(getContext(), "Settings.WS_GET_COVERAGE_CONFIG", null), WSModelGetCoverageConfigResponse.class));
                                    } catch (IncompatibleClassChangeError e) {
                                        getWatcherService(WSGetCoverageConfigFactory.this).systemError();
                                        return;
                                    }
                                }

                                // If the config is still null, the thread waits up to 60 s on this
                                // observer's monitor, then asks the service to fetch again; an
                                // interrupt skips that fetch.
                                if (WatcherSingleton.getInstance().getCoverageConfig() == null) {
                                    try {
                                        synchronized (this) {
                                            this.wait(60_000);
                                        }
                                        getWatcherService(WSGetCoverageConfigFactory.this).getCoverageConfig();
                                    } catch (InterruptedException ex) {
                                    }
                                } else {
                                    if (prevConfig == null)
                                        getWatcherService(WSGetCoverageConfigFactory.this).firstInit();
                                    getWatcherService(WSGetCoverageConfigFactory.this).configUpdated();
                                }

                            } catch (IncompatibleClassChangeError e) {
                                getWatcherService(WSGetCoverageConfigFactory.this).systemError();
                            }
                        }
                        else
                            logDebug("Got no config!");
                        // Runs after both valid and missing configs; the system-error return
                        // during the reload does not reach it.
                        WatcherSingleton.getInstance().setGetCoverageConfigPending(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            logDebug("HTTP Exception caught: " + e.getMessage());
                            // A 403 reports 100003, the same code as the local lock; other HTTP
                            // and IO errors are only logged.
                            if (((HttpException) e).code() == 403) {
                                WatcherSingleton.getInstance().getAuthenticationService().onMessageEvent(100003);
                            }
                        } else if (e instanceof IOException) {
                            logDebug("IO Exception caught: " + e.getMessage());
                        }
                        WatcherSingleton.getInstance().setGetCoverageConfigPending(false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });


    }

    /**
     * Indirection to decodeGetCoverageConfigResponse, returning null when decoding fails.
     */
    private WSModelGetCoverageConfigResponse decodeCoverageConfig(RequestWrapper requestWrapper) {
        return this.decodeGetCoverageConfigResponse(requestWrapper);
    }
}
