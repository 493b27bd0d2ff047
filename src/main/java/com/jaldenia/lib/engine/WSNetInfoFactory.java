/*
 * Looks up network information from a web service, first over the IPv4 stack and then over IPv6,
 * and publishes each result to EngineSingleton before sending bridge events. sendTask resets the
 * counters and posts the IPv4 runnable on a main-looper Handler. Each runnable builds and encodes
 * a fresh request and calls the service for its stack on an IO thread, with results delivered back
 * through the same Handler. Retries, ignored-address loops and the IPv6 follow-up are all delayed
 * posts of the two runnables, so the counters and ignore addresses are shared state changed by
 * Handler callbacks on the main looper. EngineSingleton's net-info-request flag blocks overlapping
 * lookups and is cleared after the IPv6 response, on HTTP errors, on an empty request and when a
 * stack runs out of retries.
 */
package com.jaldenia.lib.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

class WSNetInfoFactory extends WSFactory {

    /**
     * Failure limit for IO errors other than UnknownHostException and for all other non-HTTP
     * errors: with 2, the first failure retries after 300 ms and the second gives up on the stack.
     */
    private static int MAX_FAIL_RETRIES = 2;
    /**
     * Failure limit used when the error is an UnknownHostException: failures 1 to 8 retry after
     * 300 to 2400 ms, and the ninth gives up.
     */
    private static int MAX_FAIL_RETRIES_NET_NOT_READY = 9;
    /**
     * Runs both runnables and, through the observeOn executor, every response callback, so the
     * counters and ignore addresses are changed on the main thread.
     */
    private Handler mDelayHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts consecutive failures of the stack in progress. It is reset when a task starts and when
     * the IPv4 phase ends, so IPv6 starts with its own budget.
     */
    private int mFailRetries;
    /**
     * One runnable per stack, each posted as the same instance every time. The stack number picks
     * the service interface and decides whether a result leads on to IPv6.
     */
    private Runnable mMakeRequestIpv4 = new WSNetInfoRunnable(4);
    private Runnable mMakeRequestIpv6 = new WSNetInfoRunnable(6);
    /**
     * Counts consecutive responses whose ISP IP matched the address to ignore. It is reset at task
     * start and when a response is accepted, and both stacks share it.
     */
    private int mIgnoreRetries;
    private String mIgnoreIpv4Address;
    private String mIgnoreIpv6Address;
    /**
     * Up to 8 matching responses are requested again, after 300, 600 and so on up to 2400 ms; a
     * ninth match is accepted anyway.
     */
    private static int MAX_IGNORE_RETRIES = 8;

    public WSNetInfoFactory(Context context) {
        super(context);
    }

    /**
     * Gathers SIM data, token, location, network type and an optional forced IP from current
     * engine state. It is rebuilt on every attempt, so retries send the latest values.
     */
    private NetInfoRequest buildNetInfoRequest(Context context) {
        NetInfoRequest modelRequest = new NetInfoRequest();
        String sim = NetworkDeviceUtils.getSimOperatorId(context);
        if (sim != null) {
            int mcc;
            int mnc;
            // The first three characters become mcc and the rest mnc, e.g. "310260" gives mcc 310
            // and mnc 260; IDs shorter than four characters send 0 for both.
            if (sim.length() >= 4) {
                mcc = Integer.parseInt(sim.substring(0, 3));
                mnc = Integer.parseInt(sim.substring(3));
            } else {
                mcc = 0;
                mnc = 0;
            }
            modelRequest.setMcc(mcc);
            modelRequest.setMnc(mnc);
            modelRequest.setSimOperator(NetworkDeviceUtils.getSimOperatorName(context));
        }

        if (EngineSingleton.getInstance().getAuthenticationModelResponse() != null) {
            modelRequest.setToken(EngineSingleton.getInstance().getAuthenticationModelResponse().getToken());
        }

        modelRequest.setPlatform("android");

        if (EngineSingleton.getInstance().getLocation() != null) {
            modelRequest.setLocationLat(EngineSingleton.getInstance().getLocation().getLatitude());
            modelRequest.setLocationLng(EngineSingleton.getInstance().getLocation().getLongitude());
        }

        // Engine network type codes map to the strings sent in the request; unknown codes and a
        // missing network both send "none".
        if (EngineSingleton.getInstance().getNetwork() != null) {
            if (EngineSingleton.getInstance().getNetwork().getType() == 2001) {
                modelRequest.setNetworkType("wifi");
            } else if (EngineSingleton.getInstance().getNetwork().getType() == 2002) {
                modelRequest.setNetworkType("mobile");
            } else if (EngineSingleton.getInstance().getNetwork().getType() == 2003) {
                modelRequest.setNetworkType("ethernet");
            } else if (EngineSingleton.getInstance().getNetwork().getType() == 2010) {
                modelRequest.setNetworkType("other");
            } else {
                modelRequest.setNetworkType("none");
            }
        } else {
            modelRequest.setNetworkType("none");
        }

        // forceIp is sent only when the user preferences hold a value for it.
        if (getContext().getSharedPreferences("dt_preferences_jaldenia_user", Context.MODE_PRIVATE) != null &&
                getContext().getSharedPreferences("dt_preferences_jaldenia_user", Context.MODE_PRIVATE).getString("forceIp", null) != null) {
            modelRequest.setForceIp(getContext().getSharedPreferences("dt_preferences_jaldenia_user", Context.MODE_PRIVATE).getString("forceIp", null));
        }

        return modelRequest;
    }

    private NetInfoResponse decodeNetInfoModelResponse(RequestWrapper responseWrapper) {
        return (NetInfoResponse) decodeResponse(responseWrapper, NetInfoResponse.class);
    }

    /**
     * run treats a null result as an empty request and aborts the lookup.
     */
    private RequestWrapper encodeNetInfoRequest(NetInfoRequest modelRequest) {
        return encodeRequest(modelRequest);
    }

    /**
     * The ignore addresses are stored before the pending check, so a call made while a lookup runs
     * still changes which addresses its callbacks skip.
     */
    public void sendTask(String ignoreIp, String ignoreIpV6) {
        logDebug("Start sendTask...");
        mIgnoreIpv4Address = ignoreIp;
        mIgnoreIpv6Address = ignoreIpV6;

        if (EngineSingleton.getInstance().getNetInfoRequest()) {
            logDebug("Another request is already pending!");
            return;
        }

        // The flag is claimed before the lock check; on the lock path it is released again and an
        // auth event is sent instead of a request.
        EngineSingleton.getInstance().setNetInfoRequest(true);

        if (EngineSingleton.getInstance().getLockWS()) {
            logDebug("Authentication lock!");
            EngineSingleton.getInstance().setNetInfoRequest(false);
            sendEventToAuth(104);
            return;
        }

        // Both counters start fresh for each task. See mFailRetries.
        mFailRetries = 0;
        mIgnoreRetries = 0;

        // Drops retries or follow-ups still queued from an earlier task so they cannot run beside
        // the new IPv4 request.
        mDelayHandler.removeCallbacksAndMessages(null);
        mDelayHandler.post(mMakeRequestIpv4);
    }

    public class WSNetInfoRunnable implements Runnable {

        private final int mStack;

        public WSNetInfoRunnable(int stack) {
            mStack = stack;
        }

        @Override
        public void run() {
            // "0" is sent as licence ID when there is no authentication response.
            String licenceID = "0";
            if (EngineSingleton.getInstance().getAuthenticationModelResponse() != null) {
                licenceID = EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID();
            }
            final NetInfoRequest request = buildNetInfoRequest(getContext());
            RequestWrapper requestWrapper = encodeNetInfoRequest(request);
            // Aborting releases the flag without scheduling anything, so an empty IPv4 request
            // also skips the IPv6 phase.
            if (requestWrapper == null) {
                logDebug("Empty request, aborting!");
                EngineSingleton.getInstance().setNetInfoRequest(false);
                return;
            }

            logDebug("Sending request...");
            Observable<RequestWrapper> responseWrapper = WebServiceSingleton.getInstance().getServiceInterface(mStack)
                    .netInfo(
                            31502001,
                            licenceID,
                            requestWrapper.getKeyId(),
                            requestWrapper.getIv(),
                            requestWrapper.getData(),
                            requestWrapper.getCompression()
                    );

            // retry(0) adds no resubscription; retries come only from Handler posts in onError. A
            // call running past 10 s fails with a TimeoutException, which is not an IOException,
            // so it takes the generic error branch with the lower limit.
            responseWrapper
                    .retry(0)
                    .timeout(10000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.from(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mDelayHandler.post(command);
                        }
                    }))
                    .subscribe(new DisposableObserver<RequestWrapper>() {

                        @Override
                        public void onNext(RequestWrapper responseWrapper) {
                            logDebug("Got response! Ignore IPs: " + mIgnoreIpv4Address + " " + mIgnoreIpv6Address);

                            if (responseWrapper != null) {
                                NetInfoResponse modelResponse = decodeNetInfoModelResponse(responseWrapper);
                                if (modelResponse != null) {
                                    // A response whose ISP IP equals this stack's ignore address
                                    // is not published; the same stack is asked again after
                                    // mIgnoreRetries × 300 ms.
                                    if ((mStack == 4) && (mIgnoreIpv4Address != null) && (mIgnoreIpv4Address.equals(modelResponse.getIsp().getIp())) && (mIgnoreRetries < MAX_IGNORE_RETRIES)) {
                                        mIgnoreRetries++;
                                        mDelayHandler.postDelayed(mMakeRequestIpv4, mIgnoreRetries * 300);
                                        logDebug("IPv4 address is ignored, looping (retries=" + mIgnoreRetries + ")");
                                    } else if ((mStack == 6) && (mIgnoreIpv6Address != null) && (mIgnoreIpv6Address.equals(modelResponse.getIsp().getIp())) && (mIgnoreRetries < MAX_IGNORE_RETRIES)) {
                                        mIgnoreRetries++;
                                        mDelayHandler.postDelayed(mMakeRequestIpv6, mIgnoreRetries * 300);
                                        logDebug("IPv6 address is ignored, looping (retries=" + mIgnoreRetries + ")");
                                        return;
                                    } else {
                                        // Accepted responses are stored with their stack, so
                                        // readers know which stack produced them, then the server
                                        // date is updated and both bridge events are sent.
                                        mIgnoreRetries = 0;
                                        logDebug("Setting response & sending NETINFO_RECEIVED");

                                        EngineSingleton.getInstance().setNetInfoResponse(modelResponse);
                                        EngineSingleton.getInstance().setNetInfoResponseStack(mStack);
                                        EngineSingleton.getInstance().updateLastServerDate(modelResponse.getDateTime());
                                        sendEventToBridge(80006);
                                        sendEventToBridge(141000);

                                        // A published IPv4 result starts the IPv6 lookup 300 ms
                                        // later with a fresh failure budget, while the flag stays
                                        // set.
                                        if ((mStack == 4)) {
                                            mFailRetries = 0;
                                            mDelayHandler.postDelayed(mMakeRequestIpv6, 300);
                                        }
                                    }
                                } else {
                                    logDebug("Response is invalid!");
                                    // An undecodable IPv4 response publishes nothing but still
                                    // hands over to IPv6.
                                    if ((mStack == 4)) {
                                        mFailRetries = 0;
                                        mDelayHandler.postDelayed(mMakeRequestIpv6, 300);
                                    }
                                }
                            } else {
                                logDebug("Response is empty!");
                                // An empty IPv4 response likewise moves on to IPv6 after 300 ms.
                                if ((mStack == 4)) {
                                    mFailRetries = 0;
                                    mDelayHandler.postDelayed(mMakeRequestIpv6, 300);
                                }
                            }
                            // Cleared once the IPv6 response ends the lookup. Ignore retries and
                            // the IPv6 follow-up keep it set.
                            if ((mStack == 6)) {
                                EngineSingleton.getInstance().setNetInfoRequest(false);
                            }
                        }

                        @Override
                        public void onComplete() {
                            logDebug("Completed!");
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // HTTP errors are never retried: the flag is released, and on IPv4 no
                            // IPv6 follow-up is scheduled. A 403 also sends the auth event.
                            if (throwable instanceof HttpException) {
                                if (((HttpException) throwable).code() == 403) {
                                    logDebug("Got HTTP 403, invalidating token...");
                                    sendEventToAuth(104);
                                } else {
                                    logDebug("HTTP error: " + throwable.toString());
                                }
                                EngineSingleton.getInstance().setNetInfoRequest(false);
                            } else if (throwable instanceof IOException) {
                                logDebug("IO error: " + throwable.toString());

                                // Each failure waits longer before the retry: with an
                                // UnknownHostException, failure 3 waits 900 ms and failure 9 gives
                                // up.
                                mFailRetries++;
                                int maxFailRetries = MAX_FAIL_RETRIES;
                                if (throwable instanceof UnknownHostException) {
                                    maxFailRetries = MAX_FAIL_RETRIES_NET_NOT_READY;
                                }

                                if (mFailRetries < maxFailRetries) {
                                    if ((mStack == 4)) {
                                        mDelayHandler.postDelayed(mMakeRequestIpv4, mFailRetries * 300);
                                    }
                                    if ((mStack == 6)) {
                                        mDelayHandler.postDelayed(mMakeRequestIpv6, mFailRetries * 300);
                                    }
                                } else {
                                    // Giving up publishes a null response for this stack with
                                    // event 80006 so listeners see the failure; IPv4 then still
                                    // hands over to IPv6, which runs after the flag is cleared.
                                    EngineSingleton.getInstance().setNetInfoRequest(false);
                                    EngineSingleton.getInstance().setNetInfoResponse(null);
                                    EngineSingleton.getInstance().setNetInfoResponseStack(mStack);
                                    sendEventToBridge(80006);
                                    if ((mStack == 4)) {
                                        mFailRetries = 0;
                                        mDelayHandler.postDelayed(mMakeRequestIpv6, 300);
                                    }
                                }
                            } else {
                                logDebug("Unknown error: " + throwable.toString());

                                // Same retry and give-up path as the IO branch, but always with
                                // MAX_FAIL_RETRIES, so one retry after 300 ms.
                                mFailRetries++;
                                int maxFailRetries = MAX_FAIL_RETRIES;

                                if (mFailRetries < maxFailRetries) {
                                    if ((mStack == 4)) {
                                        mDelayHandler.postDelayed(mMakeRequestIpv4, mFailRetries * 300);
                                    }
                                    if ((mStack == 6)) {
                                        mDelayHandler.postDelayed(mMakeRequestIpv6, mFailRetries * 300);
                                    }
                                } else {
                                    EngineSingleton.getInstance().setNetInfoRequest(false);
                                    EngineSingleton.getInstance().setNetInfoResponse(null);
                                    EngineSingleton.getInstance().setNetInfoResponseStack(mStack);
                                    sendEventToBridge(80006);
                                    if ((mStack == 4)) {
                                        mFailRetries = 0;
                                        mDelayHandler.postDelayed(mMakeRequestIpv6, 300);
                                    }
                                }
                            }
                        }
                    });

        }
    }
}
