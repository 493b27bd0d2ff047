/*
 * Turns objects into encrypted JSON request wrappers and decrypts wrapped responses back into
 * objects, using Gson for JSON and one shared cypher for both directions. Failures are not thrown:
 * each failing step reports its own numeric event code to the singleton's authentication service,
 * and the method returns null. It also checks network connectivity and holds a cancel flag for
 * callers.
 */
package com.jaldenia.lib.watcher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;

class WSFactory extends LogClass {

    final int GLOBAL_TIMEOUT = 10000;
    final int RETRY = 0;

    private final SimpleStringCypher mCypher;
    private final Context mCtx;

    /**
     * Starts false and changes only through setForceCanceled.
     */
    private boolean mForceCanceled;

    public WSFactory(Context ctx) {

        mForceCanceled = false;
        mCtx = ctx;
        mCypher = new SimpleStringCypher();

    }

    public Object decodeResponse(RequestWrapper request, Class dst) {
        Gson gson = new Gson();

        String response;

        try {
            // A decryption failure and a JSON mapping failure report different event codes but
            // both return null, so only the event listener can tell them apart.
            response = getCypher().decrypt(request.getData(), request.getIv());
            logDebug("Response: " + response);
        } catch (Exception e) {
            WatcherSingleton.getInstance().getAuthenticationService().onMessageEvent(56650);
            return null;
        }

        try {
            return gson.fromJson(response, dst);
        } catch (Exception e) {
            WatcherSingleton.getInstance().getAuthenticationService().onMessageEvent(56630);
        } catch (IncompatibleClassChangeError e) {
            WatcherSingleton.getInstance().getAuthenticationService().onMessageEvent(50110);
        }

        return null;
    }

    public RequestWrapper encodeRequest(Object instance) {
        RequestWrapper retour = new RequestWrapper();
        retour.setIv("");
        retour.setData("");
        retour.setKeyId(0);
        try {
            Gson gson = new Gson();
            // The IV must be stored before encrypting, because encrypt reads it back from the
            // wrapper.
            retour.setIv(getCypher().generateIV());
            String request = gson.toJson(instance);
            logDebug("Request: " + request.length() + " chars");
            try {
                retour.setData(getCypher().encrypt(request, retour.getIv()));
            } catch (Exception e) {
                WatcherSingleton.getInstance().getAuthenticationService().onMessageEvent(56620);
                return null;
            }
            // Set only after encryption succeeds, so a returned wrapper never carries the initial
            // keyId of 0.
            retour.setKeyId(11);
            return retour;
        } catch (Exception e) {
            WatcherSingleton.getInstance().getAuthenticationService().onMessageEvent(56640);
        } catch (IncompatibleClassChangeError e) {
            WatcherSingleton.getInstance().getAuthenticationService().onMessageEvent(50110);
        }

        return null;

    }

    public Context getContext() {
        return mCtx;
    }

    public SimpleStringCypher getCypher() {
        return mCypher;
    }

    public boolean isForceCanceled() {
        return mForceCanceled;
    }

    public Boolean netAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network this yields false, not null, even though the return type is a
        // boxed Boolean.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void setForceCanceled(boolean forceCanceled) {
        mForceCanceled = forceCanceled;
    }
}
