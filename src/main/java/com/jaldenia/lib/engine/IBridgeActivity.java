/*
 * Defines a set of 38 void callbacks and carries each one across a Binder boundary between two
 * components. A holder of an IBinder passes it to Stub.asInterface, which returns the target
 * object directly when it lives in the same process, or otherwise wraps the binder in a Proxy.
 * Each Proxy method writes the DESCRIPTOR token and its arguments into a Parcel, sends them under
 * a fixed transaction code and blocks until the reply arrives. On the receiving side,
 * Stub.onTransact checks the token, reads the arguments back in the same order and calls the
 * matching abstract method that a Stub subclass supplies. Both ends rely only on the code numbers
 * and the order of values in the Parcel, so any change must be made in the Proxy method and its
 * onTransact case together. Default is an implementation in which every method does nothing.
 */
package com.jaldenia.lib.engine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every callback returns nothing and declares RemoteException, so callers must handle a failed
 * cross-process call. Data moves only from the sender to the implementation. The reply Parcel
 * carries no more than the success or exception marker.
 */
public interface IBridgeActivity extends IInterface {
    /**
     * The same string is written as the first item of every outgoing Parcel, checked by
     * enforceInterface on arrival, used to register and look up a local Stub, and returned for
     * INTERFACE_TRANSACTION. Both processes must agree on it exactly, or every call is rejected.
     */
    String DESCRIPTOR = "com.jaldenia.lib.engine.IBridgeActivity";

    /**
     * These declarations are sorted by name, not by transaction code; the codes in Stub decide
     * what goes on the wire. Reordering these lines is harmless, but renumbering a code breaks
     * compatibility with a peer that still uses the old number.
     */
    void browseFinish(int testType, String jsonDataSerialized) throws RemoteException;

    void browsingStep(int incrementStep, String tagToSave, int delayInMilliseconds) throws RemoteException;

    void changeConfig(String name, int port, String login) throws RemoteException;

    void downloadFinish(int testType, String jsonDataSerialized) throws RemoteException;

    void getDelayRemaining(int testType, long delays) throws RemoteException;

    void getDeviceInfo(int currentTestType, String jsonResult) throws RemoteException;

    void getEngineInfo(String infoEngine) throws RemoteException;

    void getEngineInfoInfraCheck(String infoEngine) throws RemoteException;

    void getEvent(int event) throws RemoteException;

    void getEventAndErrorCode(int event, int errorCode, int currentTestType) throws RemoteException;

    /**
     * On the wire this is int, long, int, int, int: the two booleans become 1 or 0 and sit between
     * the long and the final int.
     */
    void getGlobalStats(int testType, long globalResult, boolean waitingNextTest, boolean isUnknownServer, int httpCode) throws RemoteException;

    void getHniProgress(int currentTestId, int progress) throws RemoteException;

    void getLocationInfo(int testType, String jsonLocation) throws RemoteException;

    void getNewDataConso(int testType, long speedBytesPerSec, long dataday, long datamonth) throws RemoteException;

    void getNextTestType(int nextTestType) throws RemoteException;

    void getPoolList(int testId, String poolList) throws RemoteException;

    void getResultTest(int currentTestId, String resultString) throws RemoteException;

    void getStepCancel(boolean exitTest, int testType) throws RemoteException;

    void insertResultTimer(int testId, long delay) throws RemoteException;

    void latencyFinish(int testType, String jsonDataSerialized) throws RemoteException;

    void networkDeviceChanged(String device) throws RemoteException;

    void saveResultCount(int currentTestId, long globalResult) throws RemoteException;

    void saveResultFromDb(int testId, String resultString) throws RemoteException;

    void saveResultFromDbById(int currentTestId, String resultJson) throws RemoteException;

    void saveResultIDFromDb(int testId, String resultString) throws RemoteException;

    void sethashTag(String criteria, String token, String signature) throws RemoteException;

    void speedTestDownloadData(int speedInKbps, String data) throws RemoteException;

    void speedTestLatencyUpdate(int testType, String jsonDataSerialized) throws RemoteException;

    void speedTestUploadData(int speedInKbps, String data) throws RemoteException;

    void updateBrowsingTimeBeforeNextUrl(int testType, long timeBeforeNextCall) throws RemoteException;

    void updateEngineStatus(boolean run) throws RemoteException;

    void updateStreaming(int videoUrlIndex, String jsonResult) throws RemoteException;

    void updateStreamingFinish(int videoUrlIndex, String jsonResult) throws RemoteException;

    /**
     * This is the only callback that carries doubles; its three double arguments share a type, so
     * their order is the only thing that tells them apart.
     */
    void updateStreamingProgress(int videoUrlIndex, long pos, double currentPercent, double bufferingPerSec, double averagePercent) throws RemoteException;

    void updateStreamingTimeBeforeNextResolution(int videoUrlIndex, long timeBeforeNextCall) throws RemoteException;

    void updateTestStatus(boolean running) throws RemoteException;

    void updateTestTotal(int index, int total) throws RemoteException;

    void uploadFinish(int testType, String jsonDataSerialized) throws RemoteException;

    /**
     * Receiving end of the contract. A concrete subclass implements the callbacks. When a call
     * comes from another process, onTransact decodes it and invokes the callback on a Binder
     * thread. When the Stub lives in the caller's own process, asInterface hands it out directly,
     * so the callbacks run on the caller's thread with no Parcel involved.
     */
    public static abstract class Stub extends Binder implements IBridgeActivity {
        /**
         * Each constant equals the literal used in the matching onTransact case and in the
         * transact call of the matching Proxy method; the codes run from 1 to 38 with no gaps or
         * duplicates. Changing one value means changing all three places.
         */
        static final int TRANSACTION_browseFinish = 37;
        static final int TRANSACTION_browsingStep = 27;
        static final int TRANSACTION_changeConfig = 17;
        static final int TRANSACTION_downloadFinish = 35;
        static final int TRANSACTION_getDelayRemaining = 8;
        static final int TRANSACTION_getDeviceInfo = 29;
        static final int TRANSACTION_getEngineInfo = 10;
        static final int TRANSACTION_getEngineInfoInfraCheck = 11;
        static final int TRANSACTION_getEvent = 3;
        static final int TRANSACTION_getEventAndErrorCode = 12;
        static final int TRANSACTION_getGlobalStats = 4;
        static final int TRANSACTION_getHniProgress = 13;
        static final int TRANSACTION_getLocationInfo = 26;
        static final int TRANSACTION_getNewDataConso = 2;
        static final int TRANSACTION_getNextTestType = 15;
        static final int TRANSACTION_getPoolList = 20;
        static final int TRANSACTION_getResultTest = 14;
        static final int TRANSACTION_getStepCancel = 7;
        static final int TRANSACTION_insertResultTimer = 9;
        static final int TRANSACTION_latencyFinish = 38;
        static final int TRANSACTION_networkDeviceChanged = 16;
        static final int TRANSACTION_saveResultCount = 5;
        static final int TRANSACTION_saveResultFromDb = 22;
        static final int TRANSACTION_saveResultFromDbById = 6;
        static final int TRANSACTION_saveResultIDFromDb = 23;
        static final int TRANSACTION_sethashTag = 21;
        static final int TRANSACTION_speedTestDownloadData = 24;
        static final int TRANSACTION_speedTestLatencyUpdate = 34;
        static final int TRANSACTION_speedTestUploadData = 25;
        static final int TRANSACTION_updateBrowsingTimeBeforeNextUrl = 33;
        static final int TRANSACTION_updateEngineStatus = 1;
        static final int TRANSACTION_updateStreaming = 30;
        static final int TRANSACTION_updateStreamingFinish = 28;
        static final int TRANSACTION_updateStreamingProgress = 31;
        static final int TRANSACTION_updateStreamingTimeBeforeNextResolution = 32;
        static final int TRANSACTION_updateTestStatus = 19;
        static final int TRANSACTION_updateTestTotal = 18;
        static final int TRANSACTION_uploadFinish = 36;

        /**
         * Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface find it
         * when the binder belongs to the same process, which is what allows the Proxy and the
         * Parcels to be skipped.
         */
        public Stub() {
            attachInterface(this, IBridgeActivity.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. It returns the object itself when the binder is a local
         * IBridgeActivity under this descriptor. In every other case it returns a fresh Proxy, so
         * two calls with the same remote binder give two distinct Proxy objects over the same
         * connection.
         */
        public static IBridgeActivity asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // For a binder from another process this yields null, which leads to the Proxy branch
            // just below.
            IInterface iin = obj.queryLocalInterface(IBridgeActivity.DESCRIPTOR);
            if (iin == null) {
                return new Proxy(obj);
            }
            // The instanceof check guards against a local object registered under this descriptor
            // that does not implement the interface; such an object is still reached through a
            // Proxy, not by a cast.
            if (iin instanceof IBridgeActivity) {
                return (IBridgeActivity) iin;
            }
            return new Proxy(obj);
        }

        /**
         * The Stub is itself the Binder, so it hands out this instance; a Proxy instead hands out
         * the remote binder it wraps.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Decodes one incoming call. The switch picks the callback by code, reads that callback's
         * arguments in exactly the order its Proxy method wrote them, calls it and marks the reply
         * as successful. If the callback throws, the exception leaves this method and
         * writeNoException for that call is never reached. The method returns true for every code
         * it handles.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user transaction codes carry the interface token
            if (code >= 1 && code <= 16777215) {
                // A token that differs from DESCRIPTOR makes enforceInterface throw instead of
                // dispatching. Reading the token also moves the read position past it, so the
                // first readInt or readString below starts at the first real argument. Dropping
                // this call would shift every later read.
                data.enforceInterface(IBridgeActivity.DESCRIPTOR);
            }
            switch (code) {
                // This system query lies outside the range checked above, so no token is expected
                // with it; the answer is just the descriptor string.
                case INTERFACE_TRANSACTION:
                    reply.writeString(IBridgeActivity.DESCRIPTOR);
                    return true;
                case 1:
                    // Any nonzero int counts as true, so a sender writing 1 or any other nonzero
                    // value gives the same result; only 0 gives false.
                    updateEngineStatus(data.readInt() != 0);
                    // This writes the success marker that readException in the Proxy consumes.
                    // Without it, the caller could not tell success from a reported failure.
                    reply.writeNoException();
                    return true;
                case 2:
                    // Java evaluates method arguments left to right, so these four reads consume
                    // int, long, long, long in the order the Proxy wrote them. Splitting them into
                    // local variables must keep the same order.
                    getNewDataConso(data.readInt(), data.readLong(), data.readLong(), data.readLong());
                    reply.writeNoException();
                    return true;
                case 3:
                    getEvent(data.readInt());
                    reply.writeNoException();
                    return true;
                case 4:
                    // For example, getGlobalStats(3, 500L, true, false, 200) arrives as int 3,
                    // long 500, int 1, int 0, int 200. This line reads 3, 500, then 1 != 0 as
                    // true, then 0 != 0 as false, then 200.
                    getGlobalStats(data.readInt(), data.readLong(), data.readInt() != 0, data.readInt() != 0, data.readInt());
                    reply.writeNoException();
                    return true;
                case 5:
                    saveResultCount(data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                case 6:
                    // Strings are read back as written; a null sent by the Proxy arrives here as
                    // null, so implementations must accept a null string argument.
                    saveResultFromDbById(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 7:
                    // Here the boolean comes first, before the int, unlike the other calls that
                    // mix the two types.
                    getStepCancel(data.readInt() != 0, data.readInt());
                    reply.writeNoException();
                    return true;
                case 8:
                    getDelayRemaining(data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                case 9:
                    insertResultTimer(data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                case 10:
                    getEngineInfo(data.readString());
                    reply.writeNoException();
                    return true;
                case 11:
                    getEngineInfoInfraCheck(data.readString());
                    reply.writeNoException();
                    return true;
                case 12:
                    getEventAndErrorCode(data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 13:
                    getHniProgress(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 14:
                    getResultTest(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 15:
                    getNextTestType(data.readInt());
                    reply.writeNoException();
                    return true;
                case 16:
                    networkDeviceChanged(data.readString());
                    reply.writeNoException();
                    return true;
                case 17:
                    // The layout is String, int, String; the int in the middle must be read
                    // between the two strings, or the second string read would consume the port's
                    // bytes.
                    changeConfig(data.readString(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 18:
                    updateTestTotal(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 19:
                    updateTestStatus(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 20:
                    getPoolList(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 21:
                    // All three values are strings. A Parcel stores no field names, so two of them
                    // swapped on one side would be passed to the wrong parameter without any
                    // error.
                    sethashTag(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case 22:
                    saveResultFromDb(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 23:
                    saveResultIDFromDb(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 24:
                    speedTestDownloadData(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 25:
                    speedTestUploadData(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 26:
                    getLocationInfo(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 27:
                    // The layout is int, String, int, matching browsingStep in the Proxy.
                    browsingStep(data.readInt(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 28:
                    updateStreamingFinish(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 29:
                    getDeviceInfo(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 30:
                    updateStreaming(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 31:
                    // After the int and the long come three doubles; if their order differs
                    // between the two sides, the values land in the wrong parameters unnoticed,
                    // since they have the same type.
                    updateStreamingProgress(data.readInt(), data.readLong(), data.readDouble(), data.readDouble(), data.readDouble());
                    reply.writeNoException();
                    return true;
                case 32:
                    updateStreamingTimeBeforeNextResolution(data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                case 33:
                    // This case and the one for 32 read the same int-then-long layout. Only the
                    // code tells them apart, so a Proxy sending the wrong number would reach the
                    // other callback with plausible arguments.
                    updateBrowsingTimeBeforeNextUrl(data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                case 34:
                    speedTestLatencyUpdate(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 35:
                    // Codes 34 to 38 all read an int followed by a String, and only the code
                    // selects which of the five callbacks runs.
                    downloadFinish(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 36:
                    uploadFinish(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 37:
                    browseFinish(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 38:
                    latencyFinish(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    // Codes outside 1 to 38, apart from INTERFACE_TRANSACTION, fall through to
                    // Binder.onTransact. That handles the codes the platform defines and returns
                    // false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Sending end used when the target lives in another process. Each method owns its two
         * Parcels for the length of one call and recycles them before returning. Arguments are
         * written in parameter order after the token, and all 38 calls are sent with flags 0, so
         * the calling thread waits for the receiver to finish.
         */
        public static class Proxy implements IBridgeActivity {
            /**
             * The remote binder every call is sent through. It is set once in the constructor and
             * never replaced.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Returning the wrapped binder lets the Proxy be passed on to another process, where
             * that binder identifies the same remote target.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * The same descriptor that each method writes as its token.
             */
            public String getInterfaceDescriptor() {
                return IBridgeActivity.DESCRIPTOR;
            }

            /**
             * Pattern shared by every Proxy method: obtain the request and reply Parcels, write
             * the token, then the arguments, transact under the method's code, let readException
             * rethrow any reported failure, and recycle both Parcels in finally. The recycling
             * happens even when transact or readException throws.
             */
            public void updateEngineStatus(boolean run) throws RemoteException {
                // Starts as 0 so false is sent unless the flag below is set; this encodes the
                // boolean as the 1-or-0 int that the Stub turns back with != 0.
                int i = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    if (run) {
                        i = 1;
                    }
                    _data.writeInt(i);
                    // Flags 0 means a two-way call, so this blocks until onTransact on the other
                    // side returns. It throws RemoteException if the remote process is gone.
                    this.mRemote.transact(1, _data, _reply, 0);
                    // This consumes the marker written by writeNoException. If the receiver
                    // instead reported an exception in the reply, it is rethrown here in the
                    // caller.
                    _reply.readException();
                } finally {
                    // The reply Parcel is recycled before the request Parcel, and both are
                    // released on every path. Neither may be touched after this point because
                    // pooled Parcels are reused by other callers.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes int, long, long, long in parameter order; the three longs must stay in this
             * order because the Stub passes them positionally.
             */
            public void getNewDataConso(int testType, long speedBytesPerSec, long dataday, long datamonth) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(testType);
                    _data.writeLong(speedBytesPerSec);
                    _data.writeLong(dataday);
                    _data.writeLong(datamonth);
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void getEvent(int event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(event);
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Worked layout: testType as int, globalResult as long, each boolean as 1 or 0, and
             * httpCode as the final int, which is five values after the token.
             */
            public void getGlobalStats(int testType, long globalResult, boolean waitingNextTest, boolean isUnknownServer, int httpCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(testType);
                    _data.writeLong(globalResult);
                    // The ternary does the same 1-or-0 encoding that updateEngineStatus does with
                    // its local variable; either form is read back by the Stub with != 0.
                    _data.writeInt(waitingNextTest ? 1 : 0);
                    _data.writeInt(isUnknownServer ? 1 : 0);
                    _data.writeInt(httpCode);
                    this.mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void saveResultCount(int currentTestId, long globalResult) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(currentTestId);
                    _data.writeLong(globalResult);
                    this.mRemote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * A null resultJson is written and delivered as null rather than an empty string, so
             * the receiving implementation sees exactly what was passed.
             */
            public void saveResultFromDbById(int currentTestId, String resultJson) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(currentTestId);
                    _data.writeString(resultJson);
                    this.mRemote.transact(6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The boolean is written before the int here, which matches the read order in case 7
             * of onTransact.
             */
            public void getStepCancel(boolean exitTest, int testType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(exitTest ? 1 : 0);
                    _data.writeInt(testType);
                    this.mRemote.transact(7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void getDelayRemaining(int testType, long delays) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(testType);
                    _data.writeLong(delays);
                    this.mRemote.transact(8, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void insertResultTimer(int testId, long delay) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(testId);
                    _data.writeLong(delay);
                    this.mRemote.transact(9, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Only the token and one string follow; getEngineInfoInfraCheck below uses the same
             * layout under code 11 instead of 10.
             */
            public void getEngineInfo(String infoEngine) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeString(infoEngine);
                    this.mRemote.transact(10, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void getEngineInfoInfraCheck(String infoEngine) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeString(infoEngine);
                    this.mRemote.transact(11, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Three ints in the order event, errorCode, currentTestType. Since all three are ints,
             * a reordering on either side would go undetected.
             */
            public void getEventAndErrorCode(int event, int errorCode, int currentTestType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(event);
                    _data.writeInt(errorCode);
                    _data.writeInt(currentTestType);
                    this.mRemote.transact(12, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Two ints, the test id first and the progress second, read back by case 13 in that
             * order.
             */
            public void getHniProgress(int currentTestId, int progress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(currentTestId);
                    _data.writeInt(progress);
                    this.mRemote.transact(13, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void getResultTest(int currentTestId, String resultString) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(currentTestId);
                    _data.writeString(resultString);
                    this.mRemote.transact(14, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void getNextTestType(int nextTestType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(nextTestType);
                    this.mRemote.transact(15, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void networkDeviceChanged(String device) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeString(device);
                    this.mRemote.transact(16, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The int port sits between the two strings, mirroring case 17; moving it changes how
             * every following value is read.
             */
            public void changeConfig(String name, int port, String login) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeInt(port);
                    _data.writeString(login);
                    this.mRemote.transact(17, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Index first, total second, both ints; case 18 relies on this order.
             */
            public void updateTestTotal(int index, int total) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(index);
                    _data.writeInt(total);
                    this.mRemote.transact(18, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same boolean encoding as updateEngineStatus, sent under code 19 rather than 1, so
             * the code alone decides which status callback runs.
             */
            public void updateTestStatus(boolean running) throws RemoteException {
                int i = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    if (running) {
                        i = 1;
                    }
                    _data.writeInt(i);
                    this.mRemote.transact(19, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void getPoolList(int testId, String poolList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(testId);
                    _data.writeString(poolList);
                    this.mRemote.transact(20, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Three strings in parameter order; any of them may be null and arrives as null.
             */
            public void sethashTag(String criteria, String token, String signature) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeString(criteria);
                    _data.writeString(token);
                    _data.writeString(signature);
                    this.mRemote.transact(21, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void saveResultFromDb(int testId, String resultString) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(testId);
                    _data.writeString(resultString);
                    this.mRemote.transact(22, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void saveResultIDFromDb(int testId, String resultString) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(testId);
                    _data.writeString(resultString);
                    this.mRemote.transact(23, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Download and upload data share the int-then-String layout and differ only in code 24
             * versus 25.
             */
            public void speedTestDownloadData(int speedInKbps, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(speedInKbps);
                    _data.writeString(data);
                    this.mRemote.transact(24, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void speedTestUploadData(int speedInKbps, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(speedInKbps);
                    _data.writeString(data);
                    this.mRemote.transact(25, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The int then the string, read back by case 26.
             */
            public void getLocationInfo(int testType, String jsonLocation) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(testType);
                    _data.writeString(jsonLocation);
                    this.mRemote.transact(26, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The only int, String, int layout in this contract; the trailing int is written after
             * the string, so the Stub must read it last.
             */
            public void browsingStep(int incrementStep, String tagToSave, int delayInMilliseconds) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(incrementStep);
                    _data.writeString(tagToSave);
                    _data.writeInt(delayInMilliseconds);
                    this.mRemote.transact(27, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void updateStreamingFinish(int videoUrlIndex, String jsonResult) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(videoUrlIndex);
                    _data.writeString(jsonResult);
                    this.mRemote.transact(28, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void getDeviceInfo(int currentTestType, String jsonResult) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(currentTestType);
                    _data.writeString(jsonResult);
                    this.mRemote.transact(29, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void updateStreaming(int videoUrlIndex, String jsonResult) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(videoUrlIndex);
                    _data.writeString(jsonResult);
                    this.mRemote.transact(30, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The largest payload: an int, a long and three doubles, written in parameter order.
             * Case 31 reads them back positionally with no check of their meaning.
             */
            public void updateStreamingProgress(int videoUrlIndex, long pos, double currentPercent, double bufferingPerSec, double averagePercent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(videoUrlIndex);
                    _data.writeLong(pos);
                    _data.writeDouble(currentPercent);
                    _data.writeDouble(bufferingPerSec);
                    _data.writeDouble(averagePercent);
                    this.mRemote.transact(31, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same int-then-long layout as updateBrowsingTimeBeforeNextUrl below, distinguished
             * only by transaction code 32 versus 33.
             */
            public void updateStreamingTimeBeforeNextResolution(int videoUrlIndex, long timeBeforeNextCall) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(videoUrlIndex);
                    _data.writeLong(timeBeforeNextCall);
                    this.mRemote.transact(32, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void updateBrowsingTimeBeforeNextUrl(int testType, long timeBeforeNextCall) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(testType);
                    _data.writeLong(timeBeforeNextCall);
                    this.mRemote.transact(33, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * This and the four methods after it write an identical int-then-String payload; the
             * code passed to transact, from 34 to 38, is the only thing that selects the callback
             * on the other side.
             */
            public void speedTestLatencyUpdate(int testType, String jsonDataSerialized) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(testType);
                    _data.writeString(jsonDataSerialized);
                    this.mRemote.transact(34, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void downloadFinish(int testType, String jsonDataSerialized) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(testType);
                    _data.writeString(jsonDataSerialized);
                    // Code 35 must match case 35 in onTransact and TRANSACTION_downloadFinish.
                    // Sending 36 here would run uploadFinish with the same arguments without any
                    // error.
                    this.mRemote.transact(35, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void uploadFinish(int testType, String jsonDataSerialized) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(testType);
                    _data.writeString(jsonDataSerialized);
                    this.mRemote.transact(36, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void browseFinish(int testType, String jsonDataSerialized) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(testType);
                    _data.writeString(jsonDataSerialized);
                    this.mRemote.transact(37, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The highest code in the contract, 38; adding a callback means taking an unused code
             * here, a new case in onTransact and a new constant, all with one number.
             */
            public void latencyFinish(int testType, String jsonDataSerialized) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBridgeActivity.DESCRIPTOR);
                    _data.writeInt(testType);
                    _data.writeString(jsonDataSerialized);
                    this.mRemote.transact(38, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * An implementation in which every callback returns at once with no effect and never throws,
     * usable where an IBridgeActivity is required but no notifications need handling.
     */
    class Default implements IBridgeActivity {
        /**
         * The body is empty, so calling this has no effect and the argument is ignored. The same
         * holds for every other method in Default.
         */
        public void updateEngineStatus(boolean run) {
        }

        public void getNewDataConso(int testType, long speedBytesPerSec, long dataday, long datamonth) {
        }

        public void getEvent(int event) {
        }

        public void getGlobalStats(int testType, long globalResult, boolean waitingNextTest, boolean isUnknownServer, int httpCode) {
        }

        public void saveResultCount(int currentTestId, long globalResult) {
        }

        public void saveResultFromDbById(int currentTestId, String resultString) {
        }

        public void getStepCancel(boolean exitTest, int testType) {
        }

        public void getDelayRemaining(int testType, long delays) {
        }

        public void insertResultTimer(int testId, long delay) {
        }

        public void getEngineInfo(String infoEngine) {
        }

        public void getEngineInfoInfraCheck(String infoEngine) {
        }

        public void getEventAndErrorCode(int event, int errorCode, int currentTestType) {
        }

        public void getHniProgress(int currentTestId, int progress) {
        }

        public void getResultTest(int currentTestId, String resultString) {
        }

        public void getNextTestType(int nextTestType) {
        }

        public void networkDeviceChanged(String device) {
        }

        public void changeConfig(String name, int port, String login) {
        }

        public void updateTestTotal(int index, int total) {
        }

        public void updateTestStatus(boolean running) {
        }

        public void getPoolList(int testId, String poolList) {
        }

        public void sethashTag(String criteria, String token, String signature) {
        }

        public void saveResultFromDb(int testId, String resultString) {
        }

        public void saveResultIDFromDb(int testId, String resultString) {
        }

        public void speedTestDownloadData(int speedInKbps, String data) {
        }

        public void speedTestUploadData(int speedInKbps, String data) {
        }

        public void getLocationInfo(int testType, String jsonLocation) {
        }

        public void browsingStep(int incrementStep, String tagToSave, int delayInMilliseconds) {
        }

        public void updateStreamingFinish(int videoUrlIndex, String jsonResult) {
        }

        public void getDeviceInfo(int currentTestType, String jsonResult) {
        }

        public void updateStreaming(int videoUrlIndex, String jsonResult) {
        }

        public void updateStreamingProgress(int videoUrlIndex, long pos, double currentPercent, double bufferingPerSec, double averagePercent) {
        }

        public void updateStreamingTimeBeforeNextResolution(int videoUrlIndex, long timeBeforeNextCall) {
        }

        public void updateBrowsingTimeBeforeNextUrl(int testType, long timeBeforeNextCall) {
        }

        public void speedTestLatencyUpdate(int testType, String jsonDataSerialized) {
        }

        public void downloadFinish(int testType, String jsonDataSerialized) {
        }

        public void uploadFinish(int testType, String jsonDataSerialized) {
        }

        public void browseFinish(int testType, String jsonDataSerialized) {
        }

        public void latencyFinish(int testType, String jsonDataSerialized) {
        }

        /**
         * Returns null, so this object has no Binder and cannot be passed to another process; it
         * only serves callers in the same process.
         */
        public IBinder asBinder() {
            return null;
        }
    }
}
