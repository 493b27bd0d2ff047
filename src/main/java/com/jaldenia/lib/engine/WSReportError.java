/*
 * Sends one error report to the report-error web service and tracks it with the singleton's
 * report-error busy flag. sendTask checks the authentication lock and the busy flag, builds and
 * encodes the report and subscribes to the call on the io scheduler. The decoded response is only
 * logged. The flag is cleared in both onNext and onError.
 */
package com.jaldenia.lib.engine;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

class WSReportError extends WSFactory {

    public WSReportError(Context context) {
        super(context);
    }

    /**
     * Fills a report with a fixed type, the device UUID, the app version, the package name and the
     * auth token.
     */
    private ReportErrorModelRequest buildReportErrorRequest(Context context) {
        ReportErrorModelRequest modelRequest = new ReportErrorModelRequest();
        modelRequest.setType("SAVERESULT_MANUAL_TIMEOUT");
        modelRequest.setUuid(new DeviceUuidFactory(context).getDeviceUuid().toString());
        modelRequest.setAppPlatform("android");
        modelRequest.setAppVersion(EngineSingleton.getInstance().getInfo().getApp().getAppVersion());
        modelRequest.setContent("App : " + EngineSingleton.getInstance().getPackName());

        // An empty token is sent when no authentication response is stored.
        String token = "";
        if (EngineSingleton.getInstance().getAuthenticationModelResponse() != null) {
            token = EngineSingleton.getInstance().getAuthenticationModelResponse().getToken();
        }
        modelRequest.setToken(token);

        return modelRequest;
    }

    private ReportErrorModelResponse decodeReportErrorModelResponse(RequestWrapper responseWrapper) {
        return (ReportErrorModelResponse) decodeResponse(responseWrapper, ReportErrorModelResponse.class);
    }

    private RequestWrapper encodeReportErrorResponse(ReportErrorModelRequest modelRequest) {
        return encodeRequest(modelRequest);
    }

    /**
     * The lock check comes before the busy check, so the lock case sends its events even while a
     * report is in flight and leaves the busy flag untouched.
     */
    public void sendTask() {
        logDebug("ReportError request starting...");

        if (EngineSingleton.getInstance().getLockWS()) {
            logDebug("Aborted. LockWS");
            EngineSingleton.getInstance().setHelloStatus(false);
            sendEventToAuth(104);
            sendEventToBridge(125555);
            return;
        }

        if (EngineSingleton.getInstance().getReportErrorRequest()) {
            logDebug("Aborted. ReportErrorRequest");
            return;
        }

        // Set before encoding so that calls made meanwhile are rejected by the check above.
        EngineSingleton.getInstance().setReportErrorRequest(true);

        RequestWrapper requestWrapper = encodeReportErrorResponse(buildReportErrorRequest(getContext()));

        // "0" is used when no authentication response is stored.
        String licenceID = "0";
        if (EngineSingleton.getInstance().getAuthenticationModelResponse() != null) {
            licenceID = EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID();
        }

        logError("Sending request...");
        logDebug(requestWrapper.getCompression() + " / " + requestWrapper.getData());

        Observable<RequestWrapper> responseWrapper = WebServiceSingleton.getInstance().getServiceInterface()
                .reportError(
                        31502001,
                        licenceID,
                        requestWrapper.getKeyId(),
                        requestWrapper.getIv(),
                        requestWrapper.getData(),
                        requestWrapper.getCompression()
                );

        // retry(0) resubscribes zero times, so each report gets a single attempt with a 10 s
        // timeout.
        responseWrapper
                .retry(0)
                .timeout(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new DisposableObserver<RequestWrapper>() {

                    @Override
                    public void onNext(RequestWrapper responseWrapper) {
                        // The response content has no effect beyond logging; only the flag reset
                        // matters here.
                        ReportErrorModelResponse modelResponse = null;

                        if (responseWrapper != null) {
                            modelResponse = decodeReportErrorModelResponse(responseWrapper);
                            logDebug("Got valid response!");
                        }

                        if ((responseWrapper != null) && (modelResponse != null)) {
                            logDebug("Got valid response model!");
                        }

                        EngineSingleton.getInstance().setReportErrorRequest(false);
                    }

                    @Override
                    public void onComplete() {
                        logDebug("Ended!");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        logDebug("Got error: " + throwable.getMessage());
                        if (throwable instanceof HttpException) {
                            if (((HttpException) throwable).code() == 403) {
                                sendEventToAuth(104);
                            }
                        }
                        EngineSingleton.getInstance().setReportErrorRequest(false);
                        sendEventToBridge(125555);
                    }
                });

    }
}
