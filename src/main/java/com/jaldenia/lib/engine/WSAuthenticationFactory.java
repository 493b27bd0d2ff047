/*
 * Runs the engine's authentication exchange: it builds a request from engine singleton and device
 * data, encodes it as JSON, optionally gzips it, encrypts it under a fresh IV and posts it through
 * the Retrofit service on an RxJava IO thread. The reply is decrypted and parsed, then kept in the
 * singleton and in Prefs along with a token expiry time. Outcomes are reported as numeric events
 * through sendEventToAuth and sendErrorToBridge. The singleton's auth-pending flag stops a second
 * sendTask while one is in flight, and the INVALID_LICENSE preference sets both the timeout and
 * retry values and how failures are reported.
 */
package com.jaldenia.lib.engine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
     * Both overrides are fixed when the factory is built, so a later change to INVALID_LICENSE
     * only affects new instances.
     */
    private final long mTimeoutOverride;
    private final long mRetryOverride;

    public WSAuthenticationFactory(Context context){
        super(context);

        // longer timeout and retries while the license is invalid
        if ((boolean)Prefs.getBoolean(getContext(), "Settings.INVALID_LICENSE", (Boolean)true)) {
            mTimeoutOverride = 20000;
            mRetryOverride = 3;
        } else {
            mTimeoutOverride = 5000;
            mRetryOverride = 0;
        }
    }

    /**
     * The user identity and credential are set only when the singleton holds non-null values;
     * otherwise those request fields stay as AuthModelRequest leaves them.
     */
    private AuthModelRequest buildAuthRequest(Context context) {

        AuthModelRequest authRequest = new AuthModelRequest();
        authRequest.setAppPlatform("android");
        authRequest.setAppVersion(EngineSingleton.getInstance().getInfo().getApp().getAppVersion());
        authRequest.setHwBrand(Build.MANUFACTURER);
        authRequest.setHwModel(Build.MODEL);
        authRequest.setLicenseKey(EngineSingleton.getInstance().getLicenceId());
        authRequest.setAppService("engine");
        authRequest.setUuid(new DeviceUuidFactory(context).getDeviceUuid().toString());
        authRequest.setPackageName(EngineSingleton.getInstance().getPackName());
        authRequest.setSc(EngineSingleton.getInstance().getxXx());
        authRequest.setEngineVersion("3.15.2");
        authRequest.setOs(EngineSingleton.getInstance().getDevice().getOs());
        authRequest.setOsType(EngineSingleton.getInstance().getDevice().getOsType());
        authRequest.setOsVersion(EngineSingleton.getInstance().getDevice().getOsVersion());
        authRequest.setCpuArch(EngineSingleton.getInstance().getDevice().getCpuArchitecture());
        if (EngineSingleton.getInstance().getUserName() != null)
            authRequest.setUserIdentity(EngineSingleton.getInstance().getUserName());
        if (EngineSingleton.getInstance().getUserPassword() != null)
            authRequest.setUserCredential(EngineSingleton.getInstance().getUserPassword());

        return authRequest;
    }

    /**
     * Returns the parsed response, or null after clearing the pending flag if decryption,
     * decompression or parsing throws; the caller treats null as an invalid reply.
     */
    private AuthModelResponse decodeAuthModelResponse(RequestWrapper rw) {

        Gson gson = new Gson();
        AuthModelResponse amr;
        try {
            String decryptedData;
            // Decrypt response data
            if (Constants.WS_DATA_GZIPPED) {
                decryptedData = Gzip.decompress(getCypher().decrypt2(rw.getData(), rw.getIv()));
            } else {
                decryptedData = getCypher().decrypt(rw.getData(), rw.getIv());
            }

            // Parse response
            amr = gson.fromJson(decryptedData, AuthModelResponse.class);

        }
        catch (Exception e) {
            logDebug("AUTH error ENGINE");
            logDebug("AUTH error: " + getCypher().decrypt(rw.getData(), rw.getIv()));
            EngineSingleton.getInstance().setAuthRequestPending(false);
            return null;
        }
        catch(IncompatibleClassChangeError e) {
            sendEventToBridge(20110);
            EngineSingleton.getInstance().setAuthRequestPending(false);
            return null;
        }

        logDebug("AUTH RETURN");

        return amr;
    }

    /**
     * Empty IV, empty data and key id 0 are set first, but any failure clears the pending flag,
     * reports an event and returns null, so the caller gets either a complete wrapper or null.
     */
    private RequestWrapper encodeHelloResponse(AuthModelRequest hson) {
        RequestWrapper rw = new RequestWrapper();
        rw.setIv("");
        rw.setData("");
        rw.setKeyId(0);
        try {
            Gson gson = new Gson();
            // The same generated IV is passed to encrypt and sent alongside the data.
            rw.setIv(getCypher().generateIV());
            String data = gson.toJson(hson);
            if (Constants.WS_DATA_GZIPPED) {
                data = getCypher().encrypt(Gzip.compress(data), rw.getIv());
                rw.setData(data);
                rw.setCompression("gzip");
            }
            else {
                data = getCypher().encrypt(data, rw.getIv());
                rw.setData(data);
                rw.setCompression("none");
            }
            rw.setKeyId(11);
        } catch (Exception e) {
            EngineSingleton.getInstance().setAuthRequestPending(false);
            sendEventToAuth(102);
            rw = null;
        }
        catch(IncompatibleClassChangeError e) {
            EngineSingleton.getInstance().setAuthRequestPending(false);
            sendEventToBridge(20110);
            rw = null;
        }
        return rw;
    }

    /**
     * Starts one authentication round, or returns at once, with no event, if a round is already
     * pending.
     */
    public void sendTask() {

        if (EngineSingleton.getInstance().isAuthRequestPending())
            return;
        // The flag is set before any work so that concurrent callers return early; the failure
        // branches and callbacks below clear it before they report.
        EngineSingleton.getInstance().setAuthRequestPending(true);
        AuthModelRequest authRequestData = buildAuthRequest(getContext());
        logDebug(" AUTH SEND");

        RequestWrapper rw = encodeHelloResponse(authRequestData);
        if  (rw == null) {
            sendEventToAuth(102);
            return;
        }

        ConnectivityManager connMgr = (ConnectivityManager) this.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {

            // Because retry comes before timeout, a failed call, a 401 included, is resubscribed
            // up to mRetryOverride times, and the timeout limits the wait for a reply across all
            // attempts together; a timeout arrives as a non-HTTP error. Callbacks run on the IO
            // scheduler, off the main thread.
            WebServiceSingleton.getInstance().getServiceInterface()
                .authentication(31502001, "0", rw.getKeyId(), rw.getIv(), rw.getData(), rw.getCompression())
                .retry(mRetryOverride)
                .timeout(mTimeoutOverride, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new DisposableObserver<RequestWrapper>() {
                    @Override
                    public void onNext(final RequestWrapper rw) {

                        AuthModelResponse amr =  null;
                        if (rw != null) amr = decodeAuthModelResponse(rw);

                        // A null reply, or one that fails to decode, is reported as event 102
                        // after the flag is cleared.
                        if ((rw == null) || (amr == null)) {
                            logDebug("Invalid response!");
                            EngineSingleton.getInstance().setAuthRequestPending(false);
                            sendEventToAuth(102);
                            return;
                        }

                        Gson gson = new Gson();
                        // AUTH_LAST_RESPONSE gets the Gson re-encoding of the parsed object, not
                        // the raw reply.
                        EngineSingleton.getInstance().setAuthenticationModelResponse(amr);

                        // Update date according to server
                        EngineSingleton.getInstance().updateLastServerDate(amr.getDateTime());

                        // Saves the auth response into the settings
                        try {
                            Prefs.setString(getContext(), "Settings.AUTH_LAST_RESPONSE", gson.toJson(amr));
                        }
                        catch(IncompatibleClassChangeError e) {
                            EngineSingleton.getInstance().setAuthRequestPending(false);
                            sendEventToBridge(20110);
                            return;
                        }

                        Date timestamp = new Date();

                        logDebug(" AUTH OK EENGINE");
                        // Token time is now plus the remaining time minus the safety interval,
                        // each multiplied by 1000: with remaining 3600 and interval 60 it is now +
                        // 3600000 - 60000, which is 3540000 ms ahead.
                        Prefs.setLong(getContext(), "Settings.TOKEN_TIME", timestamp.getTime() + EngineSingleton.getInstance().getAuthenticationModelResponse().getRemainingTime() * 1000 - EngineSingleton.getInstance().getAuthenticationModelResponse().getSafetyInterval() * 1000);
                        // A success marks the license valid, so factories built after this use the
                        // shorter timeout and no retries.
                        Prefs.setBoolean(getContext(), "Settings.INVALID_LICENSE", false);
                        EngineSingleton.getInstance().setAuthRequestPending(false);
                        sendEventToAuth(103);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A 401 marks the license invalid, drops the saved response and reports
                        // 20100 with 20200; any other HTTP status falls through to event 102.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            if (httpException.code() == 401) {
                                logDebug("Got 401 while making Auth request!");
                                Prefs.setBoolean(getContext(), "Settings.INVALID_LICENSE", true);
                                Prefs.setString(getContext(), "Settings.AUTH_LAST_RESPONSE", null);
                                EngineSingleton.getInstance().setAuthRequestPending(false);
                                sendErrorToBridge(20100, 20200);
                                return;
                            }
                        }
                        else {
                            // Non-HTTP error
                            if ((boolean) Prefs.getBoolean(getContext(), "Settings.INVALID_LICENSE", (Boolean) true)) {
                                logDebug("Got error while license is invalid! error :" + e.getMessage());
                                Prefs.setString(getContext(), "Settings.AUTH_LAST_RESPONSE", null);
                                EngineSingleton.getInstance().setAuthRequestPending(false);
                                sendErrorToBridge(20100, 20210);
                                return;
                            }
                            if (e instanceof IOException) {
                                logDebug("Got IO error: " + e.toString());
                            } else
                                logDebug("Got unknown error: " + e.toString());
                        }

                        EngineSingleton.getInstance().setAuthRequestPending(false);
                        sendEventToAuth(102);

                    }

                    @Override
                    public void onComplete() {
                        logDebug("Complete!");
                    }
                });

        } else {

            // No network
            if ((boolean)Prefs.getBoolean(getContext(), "Settings.INVALID_LICENSE", (Boolean)true)) {
                logDebug("No network while license is invalid!");
                Prefs.setString(getContext(), "Settings.AUTH_LAST_RESPONSE", null);
                EngineSingleton.getInstance().setAuthRequestPending(false);
                sendErrorToBridge(20100, 20210);
            }
        }

    }

}
