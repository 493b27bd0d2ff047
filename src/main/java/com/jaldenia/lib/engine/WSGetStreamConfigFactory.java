/*
 * Builds a stream-test configuration request from device, SIM, user, network and player data in
 * EngineSingleton plus the constructor's resolution, provider and test type, encodes it and posts
 * it through WebServiceSingleton's getStreamConfig call. sendTask checks the web-service lock and
 * the network first, then subscribes with a 10 second timeout and returns while the reply is
 * handled on a new thread. On success the decoded response is stored in EngineSingleton. Its IP
 * version, video provider and code are copied into the network, the stream test and the stream
 * config, and event 36010 is sent. Most failures report 36030 unless force-canceled, and onError
 * can add auth, HTTP, timeout or infrastructure events.
 */
package com.jaldenia.lib.engine;

import android.content.Context;
import android.os.Build;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

class WSGetStreamConfigFactory extends WSFactory {

    /*
     * Member
     */
    private boolean                     mManualProvider;
    /**
     * Defaults to 4500, the same provider buildGetStreamsRequest sends whenever no manual provider
     * with a code applies.
     */
    private int                         mProvider = 4500;
    private String                      mCode = null;
    private final int                   mMaxResolution;
    private final String                mTestType;
    private String                      mPlayer;
    private String                      mPlayerVersion;

    /*
     * Constructor
     */
    public WSGetStreamConfigFactory(Context context, int maxResolution, String testType) {
        // Automatic provider mode: the provider stays at its default and no video code is sent.
        super(context);
        mMaxResolution = maxResolution;
        mManualProvider = false;
        mTestType = testType;
    }

    /**
     * Manual provider mode, which reaches the request only when code is non-null; with a null code
     * the request falls back to provider 4500 and no code.
     */
    public WSGetStreamConfigFactory(Context context, int maxResolution, int provider, String code, String testType) {
        this(context, maxResolution, testType);
        mProvider = provider;
        mCode = code;
        mManualProvider = true;
    }

    /**
     * Fills the request model from EngineSingleton and the context; sendTask adds the test type
     * and the don't-send-result flag before encoding.
     */
    private GetStreamConfigModelRequest buildGetStreamsRequest(Context context) {
        GetStreamConfigModelRequest request = new GetStreamConfigModelRequest();

        // App platform
        request.setAppPlatform("android");
        // App version
        request.setAppVersion(EngineSingleton.getInstance().getInfo().getApp().getAppVersion());
        // Token
        if (EngineSingleton.getInstance().getAuthenticationModelResponse() != null) {
            request.setToken(EngineSingleton.getInstance().getAuthenticationModelResponse().getToken());
        }
        // HW Brand
        request.setHwBrand(Build.MANUFACTURER);
        // HW Model
        request.setHwModel(Build.MODEL);
        // Licence ID
        if (EngineSingleton.getInstance().getAuthenticationModelResponse() != null) {
            request.setLicenseId(EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID());
        }
        // Metadata scenario
        request.setScenarioMetadata(EngineSingleton.getInstance().getMetadata());
        // Metadata test
        request.setTestMetadata(EngineSingleton.getInstance().getMetadataSC());
        // SIM Operator MCC / MNC
        int mcc32 = 0;
        int mnc32 = 0;
        String mnc = null;
        String mcc = null;
        // Same split as for the speed config: the first three characters are the MCC and the rest
        // the MNC. A non-null id shorter than four characters sends 0 for both, plus the operator
        // name.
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
        // UUID
        DeviceUuidFactory uuid = new DeviceUuidFactory(context);
        request.setUuid(uuid.getDeviceUuid().toString());
        if (EngineSingleton.getInstance().getUserName() != null) {
            request.setUserIdentity(EngineSingleton.getInstance().getUserName());
        }
        if (EngineSingleton.getInstance().getUserPassword() != null) {
            request.setUserCredential(EngineSingleton.getInstance().getUserPassword());
        }
        // Network type
        if (EngineSingleton.getInstance().getNetwork().getType() == 2010) {
            request.setNetworkType("other");
        } else if (EngineSingleton.getInstance().getNetwork().getType() == 2003) {
            request.setNetworkType("ethernet");
        } else if (EngineSingleton.getInstance().getNetwork().getType() == 2002) {
            request.setNetworkType("mobile");
            request.setNetworkMode(EngineSingleton.getInstance().getNetwork().getMobile().getTechnologyShort());
        } else if (EngineSingleton.getInstance().getNetwork().getType() == 2001) {
            request.setNetworkType("wifi");
        }
        // Licence ID
        if (EngineSingleton.getInstance().getAuthenticationModelResponse() != null) {
            request.setLicenseId(EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID());
        }
        // Max Resolution
        request.setMaxResolution(mMaxResolution);
        // Video provider / code
        if (mManualProvider && mCode != null) {
            request.setVideoProvider(mProvider);
            request.setVideoCode(mCode);
        } else {
            request.setVideoProvider(4500);
            request.setVideoCode(null);
        }
        // Player
        request.setPlayer("exoplayer");
        request.setPlayerVersion("2.13.3");
        // Forced IP from user preferences
        if (getContext().getSharedPreferences("dt_preferences_jaldenia_user", Context.MODE_PRIVATE) != null) {
            if (getContext().getSharedPreferences("dt_preferences_jaldenia_user", Context.MODE_PRIVATE).getString("forceIp", null) != null) {
                request.setForceIp(getContext().getSharedPreferences("dt_preferences_jaldenia_user", Context.MODE_PRIVATE).getString("forceIp", null));
            }
        }
        // IPv4
        request.setIpv4Address(EngineSingleton.getInstance().getNetwork().getIpV4().getAddress());
        // IPv6
        request.setIpv6Address(EngineSingleton.getInstance().getNetwork().getIpV6().getAddress());

        return request;
    }

    private RequestWrapper encodeStreamConfigRequest(final GetStreamConfigModelRequest model) {
        return encodeRequest(model);
    }

    private GetStreamConfigModelResponse decodeGetStreamConfigModelResponse(final RequestWrapper wrapper) {
        return (GetStreamConfigModelResponse) decodeResponse(wrapper, GetStreamConfigModelResponse.class);
    }

    public void sendTask() {

        // While web services are locked, auth receives 104 and the request is skipped; 36030 goes
        // to the controller unless force-canceled.
        if (EngineSingleton.getInstance().getLockWS()) {
            sendEventToAuth(104);
            if (!isForceCanceled()) {
                sendEventToTestController(36030);
            }
            return;
        }

        // A false result from the network check ends the task, and no event is sent from here.
        if (!checkAndInterruptIfNoNetwork()) {
            return;
        }

        logDebug("WSGetStreamConfigFactory");

        GetStreamConfigModelRequest request = buildGetStreamsRequest(getContext());
        // Both fields must be set before encoding, because the wrapper carries the encoded model
        // and later changes to request would not reach the service.
        request.setTestType(mTestType);
        request.setDontSendResult(EngineSingleton.getInstance().getDontSendResult());

        RequestWrapper wrapper = encodeStreamConfigRequest(request);
        // A null wrapper means encoding produced nothing; 36030 is reported and no call is made.
        if (wrapper == null) {
            if (!isForceCanceled()) {
                sendEventToTestController(36030);
            }
            return;
        }

        String licenceID;
        // The licence id sent with the call falls back to "0" without an authentication response.
        if (EngineSingleton.getInstance().getAuthenticationModelResponse() != null) {
            licenceID = EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID();
        } else {
            licenceID = "0";
        }


        // Unlike the speed config call, the service interface is taken without an IP version.
        // There is no retry, a reply slower than 10000 ms becomes a TimeoutException in onError,
        // and callbacks run on a new thread after sendTask has returned.
        WebServiceSingleton.getInstance().getServiceInterface().getStreamConfig(31502001, licenceID, wrapper.getKeyId(), wrapper.getIv(), wrapper.getData(), wrapper.getCompression())
                .retry(0)
                .timeout(10000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new DisposableObserver<RequestWrapper>() {

                    @Override
                    public void onNext(final RequestWrapper wrapper) {
                        // A NullPointerException anywhere below, for example from a missing stream
                        // config, video or provider, is caught and reported as 36030 unless force-canceled.
                        try {
                            // A force-cancel before the reply suppresses both storing and events.
                            // A null wrapper, or a decode returning null, takes the 36030 branch.
                            if (!isForceCanceled()) {
                                final GetStreamConfigModelResponse response = (wrapper != null) ? decodeGetStreamConfigModelResponse(wrapper) : null;
                                if ((wrapper != null) && (response != null)) {
                                    logDebug("sucessOKOK");

                                    // Single play resolution for provider type 4501
                                    if (response.getStreamConfig().getVideo().getProvider().equalsIgnoreCase(JaldeniaTestConfigStreamProviderTypePrivateMother.getStringOfType(4501))) {
                                        ArrayList<Integer> playResolutionsList = new ArrayList<>();
                                        playResolutionsList.add(0);
                                        response.getStreamConfig().setPlayResolutions(playResolutionsList);
                                    }

                                    // Unlike the speed config path, the network default IP stack
                                    // is overwritten on every success, together with the stream
                                    // test's stack.
                                    EngineSingleton.getInstance().setGetStreamConfig(response);
                                    EngineSingleton.getInstance().updateLastServerDate(response.getDateTime());
                                    EngineSingleton.getInstance().getNetwork().setIpDefaultStack((short) response.getiPVersion());
                                    EngineSingleton.getInstance().getTest().getStream().setIpDefaultStack((short) response.getiPVersion());

                                    // The provider string from the response is converted back to
                                    // its type and written, with the video code, to both the
                                    // running stream test and its config, so both hold the
                                    // server's choice rather than the requested one.
                                    EngineSingleton.getInstance().getTest().getStream().setProvider(JaldeniaTestConfigStreamProviderTypePrivateMother.getTypeOfString(response.getStreamConfig().getVideo().getProvider()));
                                    EngineSingleton.getInstance().getTest().getStream().setCode(response.getStreamConfig().getVideo().getCode());
                                    EngineSingleton.getInstance().getTest().getConfig().getStream().setProvider(JaldeniaTestConfigStreamProviderTypePrivateMother.getTypeOfString(response.getStreamConfig().getVideo().getProvider()));
                                    EngineSingleton.getInstance().getTest().getConfig().getStream().setCode(response.getStreamConfig().getVideo().getCode());

                                    // Sent only after all state above has been written.
                                    sendEventToTestController(36010);

                                } else if (!isForceCanceled()) {
                                    sendEventToTestController(36030);
                                }
                            }
                        } catch (NullPointerException e) {
                            if (!isForceCanceled()) {
                                sendEventToTestController(36030);
                            }
                        }
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // A NullPointerException raised while classifying or reporting the error
                        // is caught and dropped, so no event follows it.
                        try {
                            // checkAnotherUrl is asked only for non-HTTP errors or HTTP 5xx, and a
                            // true result sends just 26800. Otherwise, for example, HTTP 403 sends
                            // auth 104, then 26700, then 36030. HTTP 503 with checkAnotherUrl
                            // false sends 26700 and 36030. A timeout sends 26530 and 36030. IO and
                            // other errors are only logged before 36030.
                            if (!((!(e instanceof HttpException) || ((HttpException) e).code() >= 500) && checkAnotherUrl())) {
                                if (e instanceof HttpException) {

                                    if (((HttpException) e).code() == 403) {
                                        sendEventToAuth(104);
                                    }
                                    if (((HttpException) e).code() >= 400) {
                                        sendEventToTestController(26700);
                                    }
                                } else if (e instanceof TimeoutException) {
                                    sendEventToTestController(26530);
                                } else if (e instanceof IOException)	{
                                    logDebug(" IO error" + e.toString());
                                } else {
                                    logDebug(" unknow error" + e.toString());
                                }
                                if (!isForceCanceled()) {
                                    sendEventToTestController(36030);
                                }
                            } else {
                                sendEventToTestController(26800);
                            }
                        } catch (NullPointerException en) {
                        }
                    }

                    // Completion needs no work; onNext and onError do all the reporting.
                    @Override
                    public void onComplete() {
                        logDebug("complete");
                    }
                });
    }

}
