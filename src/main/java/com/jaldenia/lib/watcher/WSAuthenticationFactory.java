/*
 * Builds a device and licence authentication request, sends it encrypted to the web service, and
 * turns the reply into the shared authentication state held by WatcherSingleton. sendTask checks
 * the singleton's pending flag, encodes the request through the inherited encodeRequest and
 * subscribes on the IO scheduler. onNext decodes the reply, stores it in the singleton and in
 * preferences, and computes the token deadline. It then asks the WatcherService for a coverage
 * config, or runs its first-init and config-updated steps when one is cached. onError either
 * reports a failure or clears the stored licence state and stops the signal service.
 */
package com.jaldenia.lib.watcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.Gson;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

class WSAuthenticationFactory extends WSFactory {

    /**
     * Service that is notified once the exchange ends (coverage config fetch, init, stop, system
     * error); it is set only in the constructor.
     */
    private WatcherService mWatcherService;

    /**
     * Static accessor that lets the anonymous observer reach the outer instance's service.
     */
    public static WatcherService getWatcherService(WSAuthenticationFactory factory) {
        return factory.mWatcherService;
    }

    public WSAuthenticationFactory(Context ctx, WatcherService watcherService) {

        super(ctx);

        mWatcherService = watcherService;

    }

    /**
     * Package name and SDK key come from WatcherSingleton, the UUID from DeviceUuidFactory and
     * hardware fields from Build. Licence, login and password come from preferences, each
     * defaulting to an empty string when unset.
     */
    private WSModelAuthenticationRequest buildAuthRequest(Context ctx) {

        WSModelAuthenticationRequest request;

        request = new WSModelAuthenticationRequest();
        request.setAppPlatform("android");
        String versionName = "";
        // If the package is not found, versionName stays empty and the request still goes out with
        // an empty app version.
        try {
            versionName = ctx.getPackageManager().getPackageInfo(WatcherSingleton.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        request.setUuid(new DeviceUuidFactory(ctx).getDeviceUuid().toString());
        request.setPackageName(WatcherSingleton.getInstance().getPackageName());
        request.setAppVersion(versionName);
        request.setHwBrand(Build.MANUFACTURER);
        request.setHwModel(Build.MODEL);
        request.setLicenseKey(Prefs.getString(ctx, "SETTINGS.LICENCES", ""));
        request.setAppService("signal");
        request.setSc(WatcherSingleton.getInstance().getLicenseKey());
        request.setEngineVersion("3.15.2");
        request.setUserIdentity(Prefs.getString(ctx, "SETTINGS.LOGIN", ""));
        request.setUserCredential(Prefs.getString(ctx, "SETTINGS.PASSWORD", ""));

        return request;
    }

    /**
     * Casts the inherited decodeResponse result, which is null when decryption or JSON parsing
     * fails.
     */
    private WSModelAuthenticationResponse decodeAuthModelResponse(RequestWrapper request) {
        return (WSModelAuthenticationResponse) decodeResponse(request, WSModelAuthenticationResponse.class);
    }

    private RequestWrapper encodeHelloResponse(WSModelAuthenticationRequest authentication) {
        return encodeRequest(authentication);
    }

    public void sendTask() {

        // Single-flight guard: a call made while a request is in flight returns at once and does
        // nothing.
        if (WatcherSingleton.getInstance().getAuthenticationPending())
            return;

        WatcherSingleton.getInstance().setAuthenticationPending(true);

        WSModelAuthenticationRequest authentication = this.buildAuthRequest(getContext());

        RequestWrapper request = this.encodeHelloResponse(authentication);

        // encodeRequest returns null on serialization or encryption failure; the flag is cleared
        // so a later call can try again, and event 100001 is reported just as for a bad reply.
        if (request == null) {
            WatcherSingleton.getInstance().setAuthenticationPending(false);
            WatcherSingleton.getInstance().getAuthenticationService().onMessageEvent(100001);
            return;
        }

        // Sends key id, IV and Base64 ciphertext with licence id "0", since no authentication
        // exists yet. The upstream call is resubscribed up to two more times on error, the chain
        // times out after 10000 ms, and results arrive on the IO scheduler.
        WebServiceSingleton.getInstance().getServiceInterface()
                .authentication(31502001, "0", request.getKeyId(), request.getIv(), request.getData())
                .retry(2)
                .subscribeOn(Schedulers.io())
                .timeout(10000, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe(new DisposableObserver<RequestWrapper>() {
                    @Override
                    public void onNext(RequestWrapper requestWrapper) {

                        WSModelAuthenticationResponse answer = null;

                        if (requestWrapper != null)
                            answer = WSAuthenticationFactory.this.decodeAuthModelResponse(requestWrapper);

                        // A null body and a reply that cannot be decoded are both treated as
                        // failure.
                        if ((requestWrapper == null) || (answer == null)) {
                            WatcherSingleton.getInstance().setAuthenticationPending(false);
                            WatcherSingleton.getInstance().getAuthenticationService().onMessageEvent(100001);
                            return;
                        }

                        // Records that a licence was granted; onError reads this flag to choose
                        // between a plain failure report and stopping the service.
                        Prefs.setBoolean(WSAuthenticationFactory.this.getContext(), "Settings.LICENCE", true);
                        Gson gson = new Gson();
                        WatcherSingleton.getInstance().setAuthentication(answer);

                        try {
                            Prefs.setString(WSAuthenticationFactory.this.getContext(), "Settings.AUTH_LAST_RESPONSE", gson.toJson(answer));
                        } catch (IncompatibleClassChangeError e) {
                            WatcherSingleton.getInstance().setAuthenticationPending(false);
                            getWatcherService(WSAuthenticationFactory.this).systemError();
                            return;
                        }

                        Date now = new Date();
                        // Deadline = now + (remaining time - safety interval) * 1000, both read in
                        // seconds; e.g. remaining 3600 and safety 300 give now + 3,300,000 ms.
                        Prefs.setLong(WSAuthenticationFactory.this.getContext(), "Settings.TOKEN_TIME",
                                now.getTime() + (WatcherSingleton.getInstance().getAuthentication().getRemainingTime() * 1000) - (WatcherSingleton.getInstance().getAuthentication().getSafetyInterval() * 1000));

                        // Pending is cleared and success (100002) is reported before the coverage
                        // config step, so that step does not hold back a new authentication.
                        WatcherSingleton.getInstance().setAuthenticationPending(false);
                        WatcherSingleton.getInstance().getAuthenticationService().onMessageEvent(100002);

                        // Restores a coverage config cached by an earlier run, so the service can
                        // start without waiting for the network.
                        if (Prefs.getString(WSAuthenticationFactory.this.getContext(), "Settings.WS_GET_COVERAGE_CONFIG", null) != null) {
                            try {
                                WatcherSingleton.getInstance().setCoverageConfig(new Gson().fromJson(Prefs.getString(WSAuthenticationFactory.this.getContext(), "Settings.WS_GET_COVERAGE_CONFIG", null), WSModelGetCoverageConfigResponse.class));
                            } catch (IncompatibleClassChangeError e) {
                                getWatcherService(WSAuthenticationFactory.this).systemError();
                                return;
                            }
                        }

                        // With no config, a fetch is requested; otherwise first-time init and the
                        // config update run directly on the cached one.
                        if (WatcherSingleton.getInstance().getCoverageConfig() == null)
                            getWatcherService(WSAuthenticationFactory.this).getCoverageConfig();
                        else {
                            getWatcherService(WSAuthenticationFactory.this).firstInit();
                            getWatcherService(WSAuthenticationFactory.this).configUpdated();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Handling depends on whether a licence was ever granted on this device.
                        if (Prefs.getBoolean(WSAuthenticationFactory.this.getContext(), "Settings.LICENCE", false)) {
                            if (e instanceof HttpException) {
                                // A 401 revokes the licence: the flag is reset, the cached reply
                                // is cleared and the signal service is stopped, with no 100001
                                // event.
                                if (((HttpException) e).code() == 401) {
                                    Prefs.setBoolean(WSAuthenticationFactory.this.getContext(), "Settings.LICENCE", false);
                                    WatcherSingleton.getInstance().setAuthenticationPending(false);
                                    Prefs.setString(WSAuthenticationFactory.this.getContext(), "Settings.AUTH_LAST_RESPONSE", null);
                                    getWatcherService(WSAuthenticationFactory.this).stopSignalService();
                                    return;
                                }
                            } else if (e instanceof IOException) {

                            }
                            // Any other error keeps the licence and only reports failure; the
                            // event is sent only when an authentication service is registered.
                            WatcherSingleton.getInstance().setAuthenticationPending(false);
                            if (WatcherSingleton.getInstance().getAuthenticationService() != null)
                                WatcherSingleton.getInstance().getAuthenticationService().onMessageEvent(100001);
                        } else {
                            // Never licensed: any error clears the cached reply and stops the
                            // signal service.
                            Prefs.setString(WSAuthenticationFactory.this.getContext(), "Settings.AUTH_LAST_RESPONSE", null);
                            WatcherSingleton.getInstance().setAuthenticationPending(false);
                            getWatcherService(WSAuthenticationFactory.this).stopSignalService();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

}
