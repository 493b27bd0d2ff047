/*
 * Declares the bridge calls as a binder interface. Stub attaches itself under DESCRIPTOR, so
 * queryLocalInterface on that same object returns it and asInterface casts it back. Every call but
 * isAlive returns void, so their results cannot come back through the return value.
 */
package com.jaldenia.lib.engine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The calls JaldeniaEnginePrivate makes on BridgeService. BridgeService runs in the app's process
 * (see the manifest), so the binder it returns is the Stub itself and asInterface hands it back
 * as it is; no call is marshalled.
 */
public interface IBridgeService extends IInterface {
    /**
     * The same string keys both attachInterface and queryLocalInterface; the lookup succeeds only
     * because both use it.
     */
    String DESCRIPTOR = "com.jaldenia.lib.engine.IBridgeService";

    void register(IBridgeActivity activity) throws RemoteException;

    void cancelSequence() throws RemoteException;

    void startTests(String scenario, String metadata, boolean dontSaveResult, String tag) throws RemoteException;

    boolean isAlive() throws RemoteException;

    void stopEngine() throws RemoteException;

    void startService(String licenceID, String packageName, String appVersion, String signature) throws RemoteException;

    void getAllSaveResult() throws RemoteException;

    void sendSaveResultQ() throws RemoteException;

    void enableLocalHistory() throws RemoteException;

    void importResults(String value) throws RemoteException;

    void saveResultCount() throws RemoteException;

    void getSaveResultWithId(long id) throws RemoteException;

    void exportResults(int type, int[] conTypes, int amount) throws RemoteException;

    void deleteResultWithId(long[] id) throws RemoteException;

    void deleteAllResult() throws RemoteException;

    void getAllSaveResultID() throws RemoteException;

    void ChangeUser(String pwd, String username) throws RemoteException;

    void sendEnvironmentMetadata(String metadata) throws RemoteException;

    void exportDataConso(long day) throws RemoteException;

    void getPoolList() throws RemoteException;

    void getBrowsingConfig() throws RemoteException;

    void gpsActive(int active) throws RemoteException;

    abstract class Stub extends Binder implements IBridgeService {
        public Stub() {
            // Registers this object as the local interface, which is what queryLocalInterface
            // later finds.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * There is no proxy class, so both a null binder and a binder with no local IBridgeService
         * under DESCRIPTOR give null.
         */
        public static IBridgeService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IBridgeService) {
                return (IBridgeService) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder.
            return this;
        }
    }
}
