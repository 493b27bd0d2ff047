/*
 * Sends the hello request with device, SIM operator, stored HNI version, device UUID, user
 * credentials and token, and stores the decoded reply in EngineSingleton. The singleton's hello
 * status acts as an in-flight flag. sendTask returns early while it is true and sets it just
 * before building the request. Each later exit clears it again: encoding failure, bad reply, good
 * reply or error. Outcomes go to the bridge, 125558 on success and 125555 on failure, and a 403
 * also sends 104 to the auth handler. The call uses the io scheduler and a 10 second timeout.
 */
package com.jaldenia.lib.engine;

import android.content.Context;
import android.os.Build;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

class WSHelloFactory extends WSFactory {
    public WSHelloFactory(Context context) {
        super(context);
    }
    /**
     * Combines device build fields, SIM data, saved preferences and credentials held in
     * EngineSingleton into one request. Only the app info must already be set.
     */
    private HelloModelRequest buildHelloRequest(Context context) {

        HelloModelRequest request = new HelloModelRequest();
        request.setPlatform("android");
        request.setVersion(EngineSingleton.getInstance().getInfo().getApp().getAppVersion());
        request.setHwBrand(android.os.Build.MANUFACTURER);
        request.setHwModel(android.os.Build.MODEL);

        // Sim info
        String simOperatorId = NetworkDeviceUtils.getSimOperatorId(context);
        // With no SIM operator ID, the MCC, MNC and operator name are left unset on the request.
        if (simOperatorId != null) {

            int mcc = 0;
            int mnc = 0;
            // The first three digits become the MCC and the rest the MNC. For example "20801"
            // gives mcc 208 and mnc 1, because parseInt drops the leading zero. An ID shorter than
            // four characters sends 0 for both. A non-numeric ID makes parseInt throw
            // NumberFormatException, which nothing here catches.
            if (simOperatorId.length() >= 4) {
                mcc = Integer.parseInt(simOperatorId.substring(0, 3));
                mnc = Integer.parseInt(simOperatorId.substring(3));
            }

            request.setMcc(mcc);
            request.setMnc(mnc);
            request.setSimOperator(NetworkDeviceUtils.getSimOperatorName(context));
        }

        // HNI version
        long hniVersion = Prefs.getLong(context, "Settings.HNI", 0L);
        request.setHniVersion(hniVersion);

        // UUID
        String uuid = new DeviceUuidFactory(context).getDeviceUuid().toString();
        request.setUuid(uuid);

        // Splash version
        request.setSplashVersion(1);

        // User credentials
        if (EngineSingleton.getInstance().getUserName() != null) {
            request.setUserIdentity(EngineSingleton.getInstance().getUserName());
        }
        if (EngineSingleton.getInstance().getUserPassword() != null) {
            request.setUserCredential(EngineSingleton.getInstance().getUserPassword());
        }

        // Token
        String tokenValue = "";
        // The token is sent even without an authentication response, as a blank string instead of
        // null.
        if(EngineSingleton.getInstance().getAuthenticationModelResponse() != null) {
            tokenValue = EngineSingleton.getInstance().getAuthenticationModelResponse().getToken();
        }
        request.setToken(tokenValue);

        return request;
    }

    private HelloModelResponse decodeHelloModelResponse(RequestWrapper wrapper) {
        return (HelloModelResponse) decodeResponse(wrapper, HelloModelResponse.class);
    }

    private RequestWrapper encodeHelloResponse(HelloModelRequest request) {
        return encodeRequest(request);
    }

    public void sendTask() {
        logDebug("Hello request starting...");

        // Clears the hello status even though nothing is in flight, sends 104 to auth and reports
        // failure 125555 to the bridge.
        if (EngineSingleton.getInstance().getLockWS()) {
            logDebug("Aborted. LockWS");
            EngineSingleton.getInstance().setHelloStatus(false);
            sendEventToAuth(104);
            sendEventToBridge(125555);
            return;
        }

        // A hello already in flight makes later calls return silently, with no event.
        if (EngineSingleton.getInstance().getHelloStatus()) {
            logDebug("Aborted. HelloStatus");
            return;
        }

        // Check network connectivity
        if (!this.netAvailable()) {
            sendEventToTestController(125555);
            return;
        }

        // Set before the request is built so that a second sendTask arriving meanwhile stops at
        // the status check above.
        EngineSingleton.getInstance().setHelloStatus(true);

        // Build request object
        HelloModelRequest request = buildHelloRequest(getContext());

        // Encode request
        RequestWrapper encodeRequest = encodeHelloResponse(request);
        // Encoding failure must clear the status, or every later hello would be refused.
        if (encodeRequest == null) {
            EngineSingleton.getInstance().setHelloStatus(false);
            sendEventToBridge(125555);
            return;
        }

        // Send webservice
        String licenceId;
        if (EngineSingleton.getInstance().getAuthenticationModelResponse() != null)
            licenceId = EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID();
        else
            licenceId = "0";

        logDebug("Sending request...");
        logDebug(encodeRequest.getCompression() + " / " + encodeRequest.getData());

        int endpointVersion = 31502001;
        // No retry is made. A reply slower than 10000 ms fails with a TimeoutException into
        // onError, and both subscription and callbacks run on io threads.
        WebServiceSingleton.getInstance().getServiceInterface()
                .hello(endpointVersion, licenceId, encodeRequest.getKeyId(), encodeRequest.getIv(), encodeRequest.getData(), encodeRequest.getCompression())
                .retry(0)
                .timeout(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new DisposableObserver<RequestWrapper>() {
                    @Override
                    public void onNext(RequestWrapper encodedResponse) {

                        // A decode failure leaves response null and falls to the failure branch,
                        // even though "Got valid response!" was already logged.
                        HelloModelResponse response = null;
                        if (encodedResponse != null) {
                            response = decodeHelloResponse(WSHelloFactory.this,encodedResponse);
                            logDebug("Got valid response!");
                        }

                        if (encodedResponse != null && response != null) {
                            logDebug("Got valid response model!");

                            // The saved date is the device clock at receipt, while
                            // updateLastServerDate takes the date carried in the reply. The status
                            // is cleared and the response stored before 125558 goes to the bridge.
                            Date currentDate = new Date();
                            EngineSingleton.getInstance().setSavedDate(currentDate.getTime());
                            EngineSingleton.getInstance().setHelloStatus(false);
                            EngineSingleton.getInstance().setHelloResponse(response);
                            EngineSingleton.getInstance().updateLastServerDate(response.getDateTime());

                            sendEventToBridge(125558);
                        } else {
                            EngineSingleton.getInstance().setHelloStatus(false);
                            sendEventToBridge(125555);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error clears the status and sends 125555. An HTTP 403 sends 104 to
                        // auth first, and other statuses add nothing more.
                        logDebug("Got error: " + e.getMessage());if (e instanceof HttpException) {

                            HttpException httpException = (HttpException) e;
                            if (httpException.code() == 403) {
                                sendEventToAuth(104);
                            }
                        }
                        EngineSingleton.getInstance().setHelloStatus(false);
                        sendEventToBridge(125555);
                    }

                    @Override
                    public void onComplete() {
                        logDebug("Ended!");
                    }
                });
    }

    /**
     * Static bridge giving the anonymous observer access to the private decoder via the enclosing
     * instance.
     */
    public static HelloModelResponse decodeHelloResponse(WSHelloFactory wsHelloFactory, RequestWrapper encodedResponse) {
        return wsHelloFactory.decodeHelloModelResponse(encodedResponse);
    }
}
