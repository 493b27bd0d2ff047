/*
 * Builds a speed-test configuration request from the constructor's test parameters plus device,
 * SIM, user and network state read from EngineSingleton, encodes it and posts it through
 * WebServiceSingleton's getServers call with a 10 second timeout. sendTask is the entry point. It
 * stops early when web services are locked or the network check fails; otherwise it subscribes and
 * returns at once, and the reply is handled on a new thread. A decoded response is stored in
 * EngineSingleton (server list, last server date, IP default stacks) before event 31110 goes to
 * the test controller. Most failure paths report 31130 unless the task was force-canceled, and
 * onError can also send auth, HTTP, timeout or infrastructure events.
 */
package com.jaldenia.lib.engine;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

class WSGetSpeedConfigFactory extends WSFactory {

    /**
     * Test parameters captured once at construction and copied into the request by
     * buildGetServerRequest.
     */
    private final double    mLatitude;
    private final double    mLongitude;
    private final String    mFileType;
    private final long      mFileSize;
    private final String    mTestType;
    private final int       mProtocol;
    private final long      mPoolID;
    /**
     * Picks both the service interface and which address family's open ports are reported: 4 or 6
     * select that stack, and any other value becomes 0, which lets the response set the network's
     * default stack.
     */
    private final short     mPoolIpVersion;

    public WSGetSpeedConfigFactory(Context context, long poolID, short poolIpVersion, int protocol, long fileSize, String fileType, String testType, double latitude, double longitude) {
        super(context);
        this.mLatitude  = latitude;
        this.mLongitude = longitude;
        this.mPoolID = poolID;
        this.mPoolIpVersion = poolIpVersion;
        this.mFileSize = fileSize;
        this.mFileType = fileType;
        this.mTestType = testType;
        this.mProtocol = protocol;
    }

    /**
     * Assembles the plain request model; nothing is sent here. Optional fields (licence, token,
     * user name, password, SIM data) are set only when their source is non-null and are otherwise
     * left unset.
     */
    private GetSpeedConfigRequest buildGetServerRequest(Context context) {
        GetSpeedConfigRequest request = new GetSpeedConfigRequest();
        request.setAppPlatform("android");
        request.setLocationLat(mLatitude);
        request.setLocationLng(mLongitude);
        request.setLocationLat(mLatitude);
        request.setLocationLng(mLongitude);
        request.setFileType(mFileType);
        request.setFileSize(mFileSize);
        request.setTestType(mTestType);
        request.setDontSendResult(EngineSingleton.getInstance().getDontSendResult());
        request.setProtocol(Constants.JaldeniaProtocolTypeToString(mProtocol));
        request.setScenarioMetadata(EngineSingleton.getInstance().getMetadata());
        request.setTestMetadata(EngineSingleton.getInstance().getMetadataSC());
        request.setAppVersion(EngineSingleton.getInstance().getInfo().getApp().getAppVersion());
        request.setHwBrand(android.os.Build.MANUFACTURER);
        request.setHwModel(android.os.Build.MODEL);
        if (EngineSingleton.getInstance().getAuthenticationModelResponse() != null) {
            request.setLicenseId(EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID());
        }
        request.setPoolId(mPoolID);
        String mnc = null;
        String mcc = null;
        int mcc32 = 0;
        int mnc32 = 0;
        // The SIM operator id is split into its first three characters as MCC and the rest as MNC,
        // e.g. "20801" gives 208 and 1 after parseInt. A non-null id shorter than four characters
        // still sets the SIM fields, but with 0 and 0 plus the operator name.
        String simOperator = NetworkDeviceUtils.getSimOperatorId(context);
        if (simOperator != null) {
            if (simOperator.length() >= 4) {
                mcc = simOperator.substring(0, 3);
                mnc = simOperator.substring(3);
                mcc32 = Integer.parseInt(mcc);
                mnc32 = Integer.parseInt(mnc);
            }
            request.setMobileSimMcc(mcc32);
            request.setMobileSimMnc(mnc32);
            request.setMobileSimOperator(NetworkDeviceUtils.getSimOperatorName(context));
        }
        DeviceUuidFactory uuid = new DeviceUuidFactory(context);
        request.setUuid(uuid.getDeviceUuid().toString());
        if (EngineSingleton.getInstance().getUserName() != null) {
            request.setUserIdentity(EngineSingleton.getInstance().getUserName());
        }
        if (EngineSingleton.getInstance().getUserPassword() != null) {
            request.setUserCredential(EngineSingleton.getInstance().getUserPassword());
        }

        // IPv6 flag left unset
        request.setiPv6(null);
        // Token
        if (EngineSingleton.getInstance().getAuthenticationModelResponse() != null) {
            request.setToken(EngineSingleton.getInstance().getAuthenticationModelResponse().getToken());
        }

        // Available TCP ports
        ArrayList<Integer> portlist = null;
        // IPv4 ports are used only when the pool is version 4 and IPv4 is available. In every
        // other case IPv6 ports are used if IPv6 is available, so a version 4 pool without IPv4
        // still reports IPv6 ports. The list stays null when neither branch applies.
        if (mPoolIpVersion == 4 && EngineSingleton.getInstance().getNetwork().getIpV4().isAvailable()) {
            portlist = EngineSingleton.getInstance().getNetwork().getIpV4().getOpenedPorts();
        } else if (EngineSingleton.getInstance().getNetwork().getIpV6().isAvailable()) {
            portlist = EngineSingleton.getInstance().getNetwork().getIpV6().getOpenedPorts();
        }
        request.setAvailableTcpPorts(portlist);

        // IPv4
        request.setIpv4Address(EngineSingleton.getInstance().getNetwork().getIpV4().getAddress());
        // IPv6
        request.setIpv6Address(EngineSingleton.getInstance().getNetwork().getIpV6().getAddress());

        return request;
    }

    /**
     * Thin wrappers that fix the request and response types for the base class encode and decode;
     * sendTask treats a null wrapper from encoding as a failure.
     */
    private RequestWrapper encodeGetSpeedConfigRequest(final GetSpeedConfigRequest model) {
        return encodeRequest(model);
    }

    private GetSpeedConfigResponse decodeGetSpeedConfigResponse(final RequestWrapper wrapper) {
        return (GetSpeedConfigResponse) decodeResponse(wrapper, GetSpeedConfigResponse.class);
    }

    public void sendTask() {

        // While web services are locked, auth is notified with 104 and no request is made; the
        // test controller gets 31130 only if the task was not force-canceled.
        if (EngineSingleton.getInstance().getLockWS()) {
            logDebug( "AUTH BROWSECONFIG ");
            sendEventToAuth(104);
            if (!isForceCanceled()) {
                sendEventToTestController(31130);
            }
            return;
        }

        // A false result from the network check ends the task here, and this method sends nothing
        // further.
        if (!checkAndInterruptIfNoNetwork()) {
            return;
        }

        logDebug("task send! serv req GET SERV");
        // The request is built and encoded on the calling thread; a null wrapper reports 31130 and
        // skips the network call.
        final GetSpeedConfigRequest request = buildGetServerRequest(getContext());
        final RequestWrapper wrapper = encodeGetSpeedConfigRequest(request);
        if (wrapper == null) {
            if (!isForceCanceled()) {
                sendEventToTestController(31130);
            }
            return;
        }

        String licenceID;
        // Without an authentication response, the licence id sent with the call falls back to "0".
        if (EngineSingleton.getInstance().getAuthenticationModelResponse() != null) {
            licenceID = EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID();
        } else {
            licenceID = "0";
        }

        // Only pool versions 4 and 6 pass through unchanged; e.g. a pool version of 0 or 5 yields
        // vip 0, and later the response decides the network's default IP stack.
        int vip = 0;
        if (mPoolIpVersion == 4) {
            vip = 4;
        }
        if (mPoolIpVersion == 6) {
            vip = 6;
        }

        // Copied into a final local so the anonymous observer can read it.
        final int finalIpStack = vip;

        // retry(0) means a failed call is not re-subscribed, and the 10000 ms timeout turns a slow
        // reply into a TimeoutException delivered to onError. Subscription and callbacks both run
        // on new threads, so sendTask returns before any result is handled.
        WebServiceSingleton.getInstance()
            .getServiceInterface(vip)
            .getServers(31502001, licenceID, wrapper.getKeyId(), wrapper.getIv(), wrapper.getData(), wrapper.getCompression())
            .retry(0)
            .timeout(10000L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.newThread())
            .observeOn(Schedulers.newThread())
            .subscribe(new DisposableObserver<RequestWrapper>() {

            @Override
            public void onNext(final RequestWrapper wrapper) {
                logDebug("task send! serv req GET SERV onNext");
                // A NullPointerException while handling the response is reported as failure event
                // 31130, unless the task was force-canceled.
                try {
                    // If the task was force-canceled before the reply arrived, nothing is stored
                    // and no event is sent. A null wrapper, or a decode that returns null, takes
                    // the 31130 branch.
                    if (!isForceCanceled()) {
                        final GetSpeedConfigResponse response = (wrapper != null) ? decodeGetSpeedConfigResponse(wrapper) : null;
                        if ((wrapper != null) && (response != null)) {
                            final Gson gson = new Gson();
                            logDebug("GetServers response: " + gson.toJson(response));

                            // The response and the values derived from it are written before 31110
                            // is sent, so the state is in place by the time the event goes out.
                            EngineSingleton.getInstance().setGetServer(response);
                            EngineSingleton.getInstance().updateLastServerDate(response.getDateTime());
                            // The network-wide default stack is overwritten only when no pool
                            // version was given (finalIpStack 0); the speed test's stack is
                            // updated on every success.
                            if(finalIpStack == 0) {
                                EngineSingleton.getInstance().getNetwork().setIpDefaultStack((short) response.getiPVersion());
                            }
                            EngineSingleton.getInstance().getTest().getSpeed().setIpDefaultStack((short) response.getiPVersion());

                            logDebug(" unknown error, getServerList size : " + EngineSingleton.getInstance().getGetServer().getServerList().size());

                            sendEventToTestController(31110);
                        } else if (!isForceCanceled()) {
                            logDebug("CANCEL HARD GET SERV");

                            sendEventToTestController(31130);
                        }
                    }
                } catch (NullPointerException e) {
                    if (!isForceCanceled()) {
                        sendEventToTestController(31130);
                    }
                }
            }

            @Override
            public void onError(final Throwable e) {
                logDebug("task send! serv req GET SERV onError");
                // A NullPointerException raised while classifying or reporting the error is caught
                // and dropped, so no event follows it.
                try {
                    // checkAnotherUrl is consulted only for non-HTTP errors or HTTP 5xx, and when
                    // it returns true only 26800 is sent. Everything else falls through. For
                    // example, HTTP 403 sends auth 104, then 26700, then 31130. HTTP 503 with
                    // checkAnotherUrl false sends 26700 then 31130. A timeout sends 26530 then
                    // 31130. IO and other errors are only logged before 31130.
                    if (!((!(e instanceof HttpException) || ((HttpException) e).code() >= 500) && checkAnotherUrl())) {
                        if (e instanceof HttpException) {
                            if (((HttpException) e).code() == 403) {
                                sendEventToAuth(104);
                                logDebug("AUTH GETSERVER ");
                            }
                            if (((HttpException) e).code() >= 400) {
                                sendEventToTestController(26700);
                            }
                        } else if (e instanceof TimeoutException) {
                            sendEventToTestController(26530);
                        } else if (e instanceof IOException)    {
                            logDebug(" IO error" + e.toString());
                        } else {
                            logDebug(" unknow error" + e.toString());
                        }
                        // Sent after any specific event above, so the controller receives the
                        // detailed code first.
                        if (!isForceCanceled()) {
                            sendEventToTestController(31130);
                        }
                    } else {
                        logDebug("******* INFRA DOWN *******");
                        sendEventToTestController(26800);
                    }
                } catch (NullPointerException en) {
                }
            }

            // No work on completion; onNext and onError do all the reporting.
            @Override
            public void onComplete() {
                logDebug("complete");
            }
        });

        logDebug("task send! serv req GET SERV REALLY");
    }

}
