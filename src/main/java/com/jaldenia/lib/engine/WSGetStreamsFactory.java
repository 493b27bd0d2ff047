/*
 * Builds a getStreams request from the provider name and page body plus metadata, token and app
 * version read from EngineSingleton, encodes it with the inherited encodeRequest, and posts it
 * through WebServiceSingleton's service interface. The reply comes back on an RxJava observer and
 * is decoded via the static decodeStreamsResponse, which goes to decodeGetStreamModelResponse and
 * the inherited decodeResponse. A decoded reply clears the stored MPD streams and replaces the
 * stored getStreams object, so EngineSingleton is the state shared between this class and its
 * readers. Errors are mapped to test-controller codes by exception type and HTTP status.
 */
package com.jaldenia.lib.engine;

import android.content.Context;
import android.os.Build;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

/**
 * Sends a provider's page body to the getStreams web service and stores the decoded reply in
 * EngineSingleton. Each run ends with one test-controller event (36210 on success, 36230 on
 * failure) unless the task was force-canceled. A NullPointerException while handling the reply
 * counts as a failure.
 */
class WSGetStreamsFactory extends WSFactory {
    final int GLOBAL_TIMEOUT = 20000;

    /**
     * Set once in the constructor and read only when sendTask builds the request.
     */
    private final String mProvider;
    private final String mPageBody;

    private WSStreamingYouTubeManifest mWSStreamingYouTubeManifest;

    public WSGetStreamsFactory(Context context, String provider, String pageBody) {
        super(context);
        mProvider = provider;
        mPageBody = pageBody;
    }

    /**
     * Expects an authentication response to be stored already, since the token is read from it
     * with no null check. Every other value is read from EngineSingleton at call time.
     */
    private GetStreamsModelRequest buildGetStreamsRequest(String provider,String pageBody) {

        GetStreamsModelRequest request = new GetStreamsModelRequest();
        request.setAppPlatform("android");
        request.setScenarioMetadata(EngineSingleton.getInstance().getMetadata());
        request.setTestMetadata(EngineSingleton.getInstance().getMetadataSC());
        request.setToken(EngineSingleton.getInstance().getAuthenticationModelResponse().getToken());
        request.setAppVersion(EngineSingleton.getInstance().getInfo().getApp().getAppVersion());
        request.setOs("android");
        request.setOsVersion(Build.VERSION.RELEASE);
        request.setPageBody(pageBody);
        request.setProvider(provider);
        request.setPlayer("exoplayer");
        request.setPlayerVersion("2.13.3");

        return request;
    }

    /**
     * A null from decodeResponse passes through the cast as null, and onNext then treats it as a
     * bad reply.
     */
    private GetStreamsModelResponse decodeGetStreamModelResponse(RequestWrapper wrapper) {
        return (GetStreamsModelResponse) decodeResponse(wrapper, GetStreamsModelResponse.class);
    }

    private RequestWrapper encodeGetStreamRequest(GetStreamsModelRequest request) {
        return encodeRequest(request);
    }

    /**
     * The steps run in this order: lock check, network check, build, encode, send. If
     * checkAndInterruptIfNoNetwork returns false, this method returns without sending any event of
     * its own.
     */
    public void sendTask() {

        // Check LockWS
        if (EngineSingleton.getInstance().getLockWS()) {
            // While the web-service lock is set, nothing reaches the server. Auth event 104 goes
            // out first, and the failure event follows only if the task was not canceled.
            sendEventToAuth(104);
            if (!isForceCanceled()) {
                sendEventToTestController(36230);
            }
            return;
        }

        // Check network availability
        if (!checkAndInterruptIfNoNetwork())
            return;

        // Build request object
        GetStreamsModelRequest request = buildGetStreamsRequest(mProvider,mPageBody);

        // Encode request
        RequestWrapper encodeRequest = encodeGetStreamRequest(request);

        // Check encoded request
        if (encodeRequest == null) {
            // A null wrapper means encoding failed, so there is nothing to send and the run ends
            // as a failure.
            if (!isForceCanceled()) {
                sendEventToTestController(36230);
            }
            return;
        }

        // Send webservice
        String licenceId;
        // Without a stored authentication response the licence id sent is the literal "0".
        if (EngineSingleton.getInstance().getAuthenticationModelResponse() != null)
            licenceId = EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID();
        else
            licenceId = "0";

        int endpointVersion = 31502001;
        // retry(0) gives a single attempt. The 30000 ms timeout raises a TimeoutException into
        // onError. Both subscription and callbacks run on new threads, not the caller's.
        WebServiceSingleton.getInstance().getServiceInterface()
                .getStreams(endpointVersion, licenceId, encodeRequest.getKeyId(), encodeRequest.getIv(), encodeRequest.getData(), encodeRequest.getCompression())
                .retry(0)
                .timeout(30000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new DisposableObserver<RequestWrapper>() {
                    @Override
                    public void onNext(RequestWrapper encodedResponse) {

                        // A NullPointerException inside this block is caught and reported as a
                        // failure unless the task was canceled.
                        try {
                            // Checking cancellation before decoding keeps a canceled task from
                            // writing to EngineSingleton or sending any event.
                            if (isForceCanceled()) {
                                return;
                            }

                            // Try to decode the response
                            GetStreamsModelResponse response = encodedResponse == null ? null : decodeStreamsResponse(WSGetStreamsFactory.this,encodedResponse);
                            if (encodedResponse != null && response != null)
                            {
                                logDebug("Got server response OK!");
                                // Reset MPD streams
                                EngineSingleton.getInstance().setGetStreamsMpd(null);
                                // Update static object reference
                                EngineSingleton.getInstance().setGetStreams(response);
                                // Notify test controller
                                sendEventToTestController(36210);
                            } else {
                                logDebug("Got server BAD response!");
                                // Check for manual cancelation
                                if (isForceCanceled()) {
                                    return;
                                }

                                sendEventToTestController(36230);
                            }

                        } catch (NullPointerException e) {
                            // The inner catch swallows a second NullPointerException raised while
                            // checking cancellation or sending the event.
                            try {
                                if (!isForceCanceled()) {
                                    sendEventToTestController(36230);
                                }
                            } catch (NullPointerException exception) {
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Codes stack before the final failure event. A 403 sends 104, then 26700,
                        // then 36230. A 500 sends 26700 then 36230. A timeout sends 26530 then
                        // 36230. Only 36230 depends on cancellation.
                        if (e instanceof HttpException) {

                            HttpException httpException = (HttpException) e;
                            if (httpException.code() == 403) {
                                logDebug("Got 403 Error - Sending TOKEN_INVALID event");
                                sendEventToAuth(104);
                            }

                            if (httpException.code() >= 400) {
                                sendEventToTestController(26700);
                            }

                        } else if (e instanceof TimeoutException) {
                            sendEventToTestController(26530);
                        }
                        logDebug("Error: " + e.getMessage());
                        logDebug("Error (details): " + e.toString());
                        try {
                            if (!isForceCanceled()) {
                                sendEventToTestController(36230);
                            }
                        } catch (NullPointerException exception) {
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Only logs, because the success and failure events are sent from onNext.
                        logDebug("Request complete!");
                    }
                });
    }

    /**
     * Calls decodeGetStreamModelResponse on the given instance, so the decode runs against that
     * factory's state.
     */
    public static GetStreamsModelResponse decodeStreamsResponse(WSGetStreamsFactory wsGetStreamsFactory, RequestWrapper encodedResponse) {
        return wsGetStreamsFactory.decodeGetStreamModelResponse(encodedResponse);
    }
}
