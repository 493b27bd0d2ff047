/*
 * Sends an MPD document together with its provider to the web service and stores the decoded
 * stream answer in EngineSingleton. sendTask checks the LockWS flag, the network and request
 * encoding in turn, then calls getStreamsMpd asynchronously with a 30 second timeout. When a reply
 * decodes, the observer stores it with setGetStreamsMpd and sends 36810 to the test controller.
 * Each failure path sends 36830 unless the task was force-canceled. The stored value is the one
 * WSGetStreamsFactory resets to null when a new stream list arrives.
 */
package com.jaldenia.lib.engine;

import android.content.Context;
import android.os.Build;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

class WSGetStreamsMpdFactory extends WSFactory {
    private final String mProvider;
    private final String mMpd;

    /**
     * Provider and MPD text are kept unchanged and copied into the request by
     * buildGetStreamsMpdRequest.
     */
    public WSGetStreamsMpdFactory(Context context, String provider, String mpd) {
        super(context);
        mProvider = provider;
        mMpd = mpd;
    }
    /**
     * Fills the same device and engine fields as the plain stream request but carries the MPD
     * instead of a page body. The token lookup requires an authentication response already present
     * in EngineSingleton.
     */
    private GetStreamsMpdModelRequest buildGetStreamsMpdRequest(Context context) {

        GetStreamsMpdModelRequest request = new GetStreamsMpdModelRequest();
        request.setAppPlatform("android");
        request.setScenarioMetadata(EngineSingleton.getInstance().getMetadata());
        request.setTestMetadata(EngineSingleton.getInstance().getMetadataSC());
        request.setToken(EngineSingleton.getInstance().getAuthenticationModelResponse().getToken());
        request.setAppVersion(EngineSingleton.getInstance().getInfo().getApp().getAppVersion());
        request.setOs("android");
        request.setOsVersion(Build.VERSION.RELEASE);
        request.setMpd(mMpd);
        request.setProvider(mProvider);
        request.setPlayer("exoplayer");
        request.setPlayerVersion("2.13.3");

        return request;
    }

    /**
     * Decodes through the inherited decodeResponse and casts to the MPD response type.
     */
    private GetStreamsMpdModelResponse decodeGetStreamsMpdModelResponse(RequestWrapper wrapper) {
        return (GetStreamsMpdModelResponse) decodeResponse(wrapper, GetStreamsMpdModelResponse.class);
    }

    private RequestWrapper encodeStreamsMpdRequest(GetStreamsMpdModelRequest request) {
        return encodeRequest(request);
    }

    /**
     * Synchronous guards return at once. A sent request reports only later from the observer's
     * thread.
     */
    public void sendTask() {
        // Check LockWS
        if (EngineSingleton.getInstance().getLockWS()) {
            // Under LockWS the auth handler still gets 104, and the failure 36830 follows unless
            // the task was force-canceled.
            sendEventToAuth(104);
            if (!isForceCanceled()) {
                sendEventToTestController(36830);
            }
            return;
        }

        // Check network availability
        if (!checkAndInterruptIfNoNetwork())
            return;

        // Build request object
        GetStreamsMpdModelRequest request = buildGetStreamsMpdRequest(getContext());

        // Encode request
        RequestWrapper encodeRequest = encodeStreamsMpdRequest(request);

        // Check encoded request
        if (encodeRequest == null) {
            if (!isForceCanceled()) {
                sendEventToTestController(36830);
            }
            return;
        }


        // Send webservice
        String licenceId;
        // A missing authentication response sends licence ID "0" instead.
        if (EngineSingleton.getInstance().getAuthenticationModelResponse() != null)
            licenceId = EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID();
        else
            licenceId = "0";


        int endpointVersion = 31502001;
        // No retry is made, and a reply slower than 30000 ms becomes a TimeoutException in
        // onError. Callbacks run on a new thread, apart from the caller.
        WebServiceSingleton.getInstance().getServiceInterface()
                .getStreamsMpd(endpointVersion, licenceId, encodeRequest.getKeyId(), encodeRequest.getIv(), encodeRequest.getData(), encodeRequest.getCompression())
                .retry(0)
                .timeout(30000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new DisposableObserver<RequestWrapper>() {
                    @Override
                    public void onNext(RequestWrapper encodedResponse) {
                        try {
                            // After a force-cancel nothing is stored and no event is sent.
                            if (isForceCanceled()) {
                                return;
                            }

                            // Try to decode the response
                            GetStreamsMpdModelResponse response = encodedResponse == null ? null : decodeStreamsMpdResponse(WSGetStreamsMpdFactory.this,encodedResponse);
                            // Only a non-null wrapper that also decodes counts as success; any
                            // other reply takes the 36830 branch.
                            if (encodedResponse != null && response != null)
                            {
                                // Only the MPD slot is replaced here; the stream list stored by
                                // the plain stream request is left as it is.
                                logDebug("sucessOKOK");
                                // Update static object reference
                                EngineSingleton.getInstance().setGetStreamsMpd(response);
                                // Notify test controller
                                sendEventToTestController(36810);
                            } else {
                                // Check for manual cancelation
                                if (isForceCanceled()) {
                                    return;
                                }

                                sendEventToTestController(36830);
                            }

                        } catch (NullPointerException e) {
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                        // HTTP 403 sends 104 to the auth handler and, being at least 400, also
                        // 26700. Other statuses from 400 send only 26700, and a timeout sends
                        // 26530. IOException and all other errors are only logged. Every case then
                        // sends 36830 unless force-canceled, so a dropped connection yields only
                        // 36830.
                        if (e instanceof HttpException) {

                            HttpException httpException = (HttpException) e;
                            if (httpException.code() == 403) {
                                sendEventToAuth(104);
                            }

                            if (httpException.code() >= 400) {
                                sendEventToTestController(26700);
                            }

                        } else if (e instanceof TimeoutException) {
                            sendEventToTestController(26530);
                        } else if(e instanceof IOException){
                            logDebug(" IO error"+e.toString());

                        }
                        else {
                            logDebug(" unknow error"+e.toString());

                        }

                        try {
                            if (!isForceCanceled()) {
                                sendEventToTestController(36830);
                            }
                        } catch (NullPointerException exception) {
                        }
                    }

                    @Override
                    public void onComplete() {
                        logDebug("complete");

                    }
                });

    }

    /**
     * Static bridge that gives the anonymous observer access to the private decoder of the given
     * instance.
     */
    public static GetStreamsMpdModelResponse decodeStreamsMpdResponse(WSGetStreamsMpdFactory wsGetStreamsMpdFactory, RequestWrapper encodedResponseMpd) {
        return  wsGetStreamsMpdFactory.decodeGetStreamsMpdModelResponse(encodedResponseMpd);
    }
}
