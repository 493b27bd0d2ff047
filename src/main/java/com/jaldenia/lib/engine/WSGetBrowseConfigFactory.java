/*
 * Requests the browse-test configuration from the web service. sendTask checks the WS lock and the
 * network, then builds a request from device data and from the engine singleton's network, licence
 * and user state. It encrypts the request with the inherited encodeRequest and sends it through
 * the Retrofit service as an RxJava Observable. On success, the decoded reply is stored in the
 * engine singleton and 35010 is sent to the test controller. Failures send 35030, along with extra
 * codes that tell server, HTTP, timeout and auth problems apart.
 */
package com.jaldenia.lib.engine;

import android.content.Context;
import android.os.Build;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

class WSGetBrowseConfigFactory extends WSFactory {

    /**
     * sendTask copies this into the request's test type; buildBrowseConfigRequest does not.
     */
    private final String mTestType;

    /**
     * Constructeur
     *
     * @param ctx contexte de l'application
     */
    public WSGetBrowseConfigFactory(Context ctx, String testType) {
        // Uses the one-argument parent constructor, so no global timeout timer is armed for this
        // call.
        super(ctx);
        mTestType = testType;
    }

    /**
     * Creation de l'objet requette
     *
     * @return l'objet requette
     */
    private GetBrowseConfigModelRequest buildBrowseConfigRequest(Context ctx) {
        /* Creation de la requette WS */
        GetBrowseConfigModelRequest request = new GetBrowseConfigModelRequest();
        request.setAppPlatform("android");
        request.setAppVersion(EngineSingleton.getInstance().getInfo().getApp().getAppVersion());
        request.setHwBrand(Build.MANUFACTURER);
        request.setHwModel(Build.MODEL);

        int mMcc = 0;
        int mMnc = 0;

        String simOperatorId = NetworkDeviceUtils.getSimOperatorId(ctx);

        if (simOperatorId != null) {
            // The SIM operator id is split into three digits of MCC and the rest as MNC, so
            // "12345" gives 123 and 45. An id shorter than 4 characters sends 0 and 0, and no id
            // at all leaves the SIM fields unset.
            if (simOperatorId.length() >= 4) {
                mMcc = Integer.parseInt(simOperatorId.substring(0, 3));
                mMnc = Integer.parseInt(simOperatorId.substring(3));
            }

            request.setMobileSimMcc(mMcc);
            request.setMobileSimMnc(mMnc);
            request.setMobileSimOperator(NetworkDeviceUtils.getSimOperatorName(ctx));
        }

        request.setScenarioMetadata(EngineSingleton.getInstance().getMetadata());

        request.setTestMetadata(EngineSingleton.getInstance().getMetadataSC());

        DeviceUuidFactory factory = new DeviceUuidFactory(ctx);
        UUID uuid = factory.getDeviceUuid();
        request.setUuid(uuid.toString());

        // Types 2010, 2003, 2001 and 2002 map to other, ethernet, wifi and mobile, and any other
        // type leaves networkType unset; only mobile adds the short technology name as the network
        // mode.
        if (EngineSingleton.getInstance().getNetwork().getType() == 2010) {
            request.setNetworkType("other");
        } else if (EngineSingleton.getInstance().getNetwork().getType() == 2003) {
            request.setNetworkType("ethernet");
        } else if (EngineSingleton.getInstance().getNetwork().getType() == 2001) {
            request.setNetworkType("wifi");
        } else if (EngineSingleton.getInstance().getNetwork().getType() == 2002) {
            request.setNetworkType("mobile");
            request.setNetworkMode(EngineSingleton.getInstance().getNetwork().getMobile().getTechnologyShort());
        }

        if (EngineSingleton.getInstance().getAuthenticationModelResponse() != null) {
            request.setLicenseId(EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID());
        }

        if (EngineSingleton.getInstance().getUserName() != null) {
            request.setUserIdentity(EngineSingleton.getInstance().getUserName());
        }

        if (EngineSingleton.getInstance().getUserPassword() != null) {
            request.setUserCredential(EngineSingleton.getInstance().getUserPassword());
        }

        if (EngineSingleton.getInstance().getAuthenticationModelResponse() != null) {
            request.setToken(EngineSingleton.getInstance().getAuthenticationModelResponse().getToken());
        }

        // A forceIp value stored in the user preferences is passed on only when present.
        if (getContext().getSharedPreferences("dt_preferences_jaldenia_user", Context.MODE_PRIVATE) != null) {
            if (getContext().getSharedPreferences("dt_preferences_jaldenia_user", Context.MODE_PRIVATE).getString("forceIp", null) != null) {
                request.setForceIp(getContext().getSharedPreferences("dt_preferences_jaldenia_user", Context.MODE_PRIVATE).getString("forceIp", null));
            }
        }

        // Both addresses are always copied, so the singleton's network must hold both its IPv4 and
        // IPv6 sub-objects.
        request.setIpv4Address(EngineSingleton.getInstance().getNetwork().getIpV4().getAddress());
        request.setIpv6Address(EngineSingleton.getInstance().getNetwork().getIpV6().getAddress());

        return request;
    }

    /**
     * Deserialisation de la reponse au format classe
     *
     * @param reponse Reponse du WS
     * @return La reponse GetBrowseConfigModelResponse
     */
    private GetBrowseConfigModelResponse decodeBrowseConfigModelResponse(RequestWrapper reponse) {
        // Casts the untyped result, and null passes through when decoding failed.
        return (GetBrowseConfigModelResponse) this.decodeResponse(reponse, GetBrowseConfigModelResponse.class);
    }

    /**
     * Serialisation de la requette au format Json
     *
     * @return Requette au format Json
     */
    private RequestWrapper encodeBrowseConfigRequest(GetBrowseConfigModelRequest params) {
        return this.encodeRequest(params);
    }

    /**
     * Envoi de la requette WS
     * <p>
     * Appel asynchrone, donc non bloquant.
     */
    public void sendTask() {

        // A locked WS stops the call before any network use: auth gets 104, and the test
        // controller gets 35030 unless canceled.
        if (EngineSingleton.getInstance().getLockWS()) {
            this.sendEventToAuth(104);
            if (!this.isForceCanceled()) {
                sendEventToTestController(35030);
            }
            return;
        }

        // checkAndInterruptIfNoNetwork has already sent its events, so this only returns.
        if (!this.checkAndInterruptIfNoNetwork()) {
            return;
        }

        GetBrowseConfigModelRequest browseConfig = this.buildBrowseConfigRequest(getContext());
        // The test type and the don't-send-result flag are set after the shared fields from
        // buildBrowseConfigRequest.
        browseConfig.setTestType(mTestType);
        browseConfig.setDontSendResult(EngineSingleton.getInstance().getDontSendResult());

        // The licence id travels outside the encrypted body, and "0" is sent when there is no
        // authentication response.
        String lid = "0";
        if (EngineSingleton.getInstance().getAuthenticationModelResponse() != null) {
            lid = EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID();
        }

        RequestWrapper encryptedBrowseConfig = this.encodeBrowseConfigRequest(browseConfig);

        // encodeRequest gives null after reporting its own cause, and 35030 then marks the whole
        // call as failed unless canceled.
        if (encryptedBrowseConfig == null) {
            if (!this.isForceCanceled()) {
                sendEventToTestController(35030);
            }
            return;
        }

        // The wrapper's key id, IV, encrypted data and compression are passed as separate
        // arguments, alongside the licence id.
        Observable<RequestWrapper> getBrowseConfig = WebServiceSingleton.getInstance().getServiceInterface()
                .getBrowseConfig(31502001, lid, encryptedBrowseConfig.getKeyId(), encryptedBrowseConfig.getIv(), encryptedBrowseConfig.getData(), encryptedBrowseConfig.getCompression());
        // retry(0) subscribes only once, and timeout turns a reply slower than 10000 ms into a
        // TimeoutException in onError; both subscribe and observe use new threads, so the
        // callbacks below run off the calling thread.
        getBrowseConfig.retry(RETRY).timeout(GLOBAL_TIMEOUT, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread()).subscribe(new DisposableObserver<RequestWrapper>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                // Non-HTTP errors and 5xx answers first probe the infrastructure URL, and if it
                // answers, only 26800 is sent. For example, a 503 with the probe up gives 26800; a
                // 503 with the probe down gives 26700 then 35030; a 404 skips the probe and gives
                // 26700 then 35030.
                try {
                    /** Gestion des erreurs des appels WS */
                    if ((!(e instanceof HttpException) || (((HttpException) e).code() >= 500)) && checkAnotherUrl()) {
                        sendEventToTestController(26800);
                    } else {
                        if (e instanceof HttpException) {
                            // A 403 also sends 104 to auth and, being at least 400, still sends
                            // 26700.
                            if (((HttpException) e).code() == 403) {
                                sendEventToAuth(104);
                            }
                            if (((HttpException) e).code() >= 400) {
                                sendEventToTestController(26700);
                            }
                        } else if (e instanceof TimeoutException) {
                            // A timeout from the 10000 ms limit sends 26530 before the generic
                            // 35030; other non-HTTP errors that reach this branch send only 35030.
                            sendEventToTestController(26530);
                        }

                        if (!isForceCanceled()) {
                            sendEventToTestController(35030);
                        }
                    }
                } catch (NullPointerException nullpointerException) {
                }
            }

            @Override
            public void onNext(RequestWrapper response) {
                try {
                    // A canceled task ignores the reply without decoding it.
                    if (!isForceCanceled()) {
                        GetBrowseConfigModelResponse browseConfigResponse = null;

                        if (response != null) {
                            browseConfigResponse = decodeBrowseConfigModelResponse(response);
                        }

                        // A null reply and a failed decode both give 35030, and decodeResponse may
                        // already have sent a more specific code.
                        if (response == null || browseConfigResponse == null) {
                            if (!isForceCanceled()) {
                                sendEventToTestController(35030);
                            }
                        } else {
                            // The reply, the server date and the IP version, narrowed to short for
                            // both the network and the browse test, are all stored before 35010 is
                            // sent, so receivers of 35010 can read them from the singleton.
                            EngineSingleton.getInstance().setBrowsingResponse(browseConfigResponse);
                            EngineSingleton.getInstance().updateLastServerDate(browseConfigResponse.getDateTime());
                            EngineSingleton.getInstance().getNetwork().setIpDefaultStack((short) browseConfigResponse.getiPVersion());
                            EngineSingleton.getInstance().getTest().getBrowse().setIpDefaultStack((short) browseConfigResponse.getiPVersion());
                            sendEventToTestController(35010);
                        }
                    }
                } catch (NullPointerException nullpointerException) {
                }
            }
        });
    }

}
