/*
 * Fetches the list of test server pools for a given latitude and longitude and broadcasts it as
 * JSON to the controller. sendTask checks the web-service lock and the network, then builds a
 * request from the device, licence, user, location and IP data held in EngineSingleton. It encodes
 * that request and calls getPoolList on a new thread with a 30-second timeout. onNext maps each
 * returned PoolModel to a JaldeniaInfoPool and sends event 31000 with the list under POOL_LIST.
 * Failures send 31020, and a held lock or an HTTP 403 also sends 104 to the auth side.
 */
package com.jaldenia.lib.engine;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

class WSGetPoolListFactory extends WSFactory {

    // Global Timeout webservice call (30sec)
    final int GLOBAL_TIMEOUT = 30000;

    /**
     * Rebuilt on each successful reply and used only to produce the broadcast JSON.
     */
    private ArrayList<JaldeniaInfoPool> publicPoolList = null;
    private final double mLatitude;
    private final double mLongitude;

    public WSGetPoolListFactory(Context context, double latitude, double longitude) {
        super(context);
        this.mLatitude = latitude;
        this.mLongitude = longitude;
    }

    /**
     * Credentials are added only when set. Ports come from IPv4 when it is available, otherwise
     * from IPv6, and stay null when neither is. The token is read without a null check, so an
     * authentication response must be present even though the licence id tolerates its absence.
     */
    private GetPoolListModelRequest buildPoolListRequest(Context context) {
        GetPoolListModelRequest request = new GetPoolListModelRequest();

        request.setUuid(new DeviceUuidFactory(context).getDeviceUuid().toString());
        request.setAppPlatform("android");
        if(EngineSingleton.getInstance().getAuthenticationModelResponse() != null) {
            request.setLicenseId(EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID());
        }
        request.setLocationLng(this.mLongitude);
        request.setLocationLat(this.mLatitude);

        if(EngineSingleton.getInstance().getUserName() != null)
            request.setUserIdentity(EngineSingleton.getInstance().getUserName());

        if(EngineSingleton.getInstance().getUserPassword() != null)
            request.setUserCredential(EngineSingleton.getInstance().getUserPassword());

        // Both flags are sent as they are, so the server learns which stacks are available even
        // when no port list accompanies them.
        boolean availableIpv4 = EngineSingleton.getInstance().getNetwork().getIpV4().isAvailable();
        boolean availableIpv6 = EngineSingleton.getInstance().getNetwork().getIpV6().isAvailable();

        ArrayList<Integer> openedPorts = null;
        request.setIPv4(availableIpv4);
        request.setIPv6(availableIpv6);

        if(availableIpv4)
            openedPorts = EngineSingleton.getInstance().getNetwork().getIpV4().getOpenedPorts();
        else if(availableIpv6)
            openedPorts = EngineSingleton.getInstance().getNetwork().getIpV6().getOpenedPorts();

        request.setAvailableTcpPorts(openedPorts);
        request.setToken(EngineSingleton.getInstance().getAuthenticationModelResponse().getToken());

        return request;
    }

    private GetPoolListModelResponse decodePoolListModelResponse(RequestWrapper requestWrapper) {
        GetPoolListModelResponse getPoolListModelResponse = (GetPoolListModelResponse) decodeResponse(requestWrapper, GetPoolListModelResponse.class);
        return getPoolListModelResponse;
    }

    private RequestWrapper encodePoolListModelResponse(GetPoolListModelRequest getPoolListModelRequest) {
        RequestWrapper rq;
        rq = encodeRequest(getPoolListModelRequest);
        return rq;
    }

    public void sendTask() {

        // While the web-service lock is held the call is skipped: 104 goes to the auth side and
        // 31020 to the bridge.
        if (EngineSingleton.getInstance().getLockWS()) {
            sendEventToAuth(104);
            sendEventToBridge(31020);
            return;
        }

        // Without network the failure code goes to the test controller rather than the bridge, and
        // the request is never built.
        if (!netAvailable()) {
            sendEventToTestController(31020);
            return;
        }

        GetPoolListModelRequest getPoolListModelRequest = buildPoolListRequest(getContext());

        RequestWrapper requestWrapper = encodePoolListModelResponse(getPoolListModelRequest);
        // A null wrapper from encodeRequest is reported as failure without any network call.
        if (requestWrapper == null) {
            sendEventToBridge(31020);
            return;
        }

        String licenceId;
        if(EngineSingleton.getInstance().getAuthenticationModelResponse() != null)
            licenceId = EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID();
        else
            licenceId = "0";

        // The licence id falls back to "0" without an authentication response; retry(0) sends the
        // request once, and the 30-second timeout ends it through onError.
        WebServiceSingleton.getInstance().getServiceInterface().getPoolList(31502001, licenceId, requestWrapper.getKeyId(), requestWrapper.getIv(), requestWrapper.getData(), requestWrapper.getCompression())
                .retry(0)
                .timeout(GLOBAL_TIMEOUT, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new DisposableObserver<RequestWrapper>() {
                    @Override
                    public void onNext(RequestWrapper rw) {

                        GetPoolListModelResponse poolListModelResponse = null;

                        if (rw != null) {
                            poolListModelResponse = decodePoolListModelResponse(rw);
                        }

                        // Only a non-null, decodable reply reaches the mapping; anything else
                        // sends 31020.
                        if ((rw != null) && (poolListModelResponse != null)) {
                            List<PoolModel> poolModels = poolListModelResponse.getPoolList();

                            int size = poolListModelResponse.getPoolList().size();
                            publicPoolList = new ArrayList<JaldeniaInfoPool>();

                            for (PoolModel pool : poolModels) {
                                    JaldeniaInfoPool poolPrivate = new JaldeniaInfoPool();
                                    poolPrivate.setGlobalBandwidth(pool.getGlobalBandwidth());
                                    poolPrivate.setHoster(pool.getHoster());
                                    poolPrivate.setPoolId(pool.getId());
                                    // The integer IPv6 flag becomes true for any nonzero value.
                                    poolPrivate.setIpv6(pool.getiPv6() != 0);
                                    poolPrivate.setLocationAal1(pool.getLocationAAL1());
                                    poolPrivate.setLocationAal2(pool.getLocationAAL2());
                                    poolPrivate.setLocationAal3(pool.getLocationAAL3());
                                    poolPrivate.setLocationCity(pool.getLocationCity());
                                    poolPrivate.setLocationCountry(pool.getLocationCountryIso3166());
                                    poolPrivate.setLocationLatitude(pool.getLocationLat());
                                    poolPrivate.setLocationLongitude(pool.getLocationLng());
                                    poolPrivate.setHosterLogoUrl(pool.getLogoURI());
                                    poolPrivate.setName(pool.getName());
                                    poolPrivate.setProvider(pool.getOperator());
                                    poolPrivate.setType(pool.getType());
                                    // The value left in hoster is the sponsor URL, because this
                                    // call replaces the one made with getHoster above.
                                    poolPrivate.setHoster(pool.getSponsorURL());
                                    publicPoolList.add(poolPrivate);
                            }

                            // An empty pool list still broadcasts event 31000, with "[]" as the
                            // JSON.
                            Gson gson = new Gson();
                            int nb = publicPoolList.size();
                            try {
                                Intent intentOK = new Intent("controller_event_service");
                                intentOK.putExtra("POOL_LIST", gson.toJson(publicPoolList));
                                intentOK.putExtra("EVENT", 31000);
                                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intentOK);
                            }
                            catch (IncompatibleClassChangeError e) {
                                // If serializing or broadcasting raises
                                // IncompatibleClassChangeError, a runtime class-linkage error,
                                // 20110 goes to the bridge in place of 31000.
                                sendEventToBridge(20110);
                            }

                        } else {
                            sendEventToBridge(31020);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error sends 31020 to the bridge; only a 403 also sends 104, while
                        // IO errors and the timeout's TimeoutException are treated alike.
                        if (e instanceof HttpException) {
                            if(((HttpException)e).code() == 403) {
                                sendEventToAuth(104);
                            }
                        } else if (e instanceof IOException) {
                            e.toString();
                        } else {
                            e.toString();
                        }
                        sendEventToBridge(31020);
                    }

                    // Nothing happens on completion; the result is fully handled in onNext.
                    @Override
                    public void onComplete() {
                    }
                });
    }
}
