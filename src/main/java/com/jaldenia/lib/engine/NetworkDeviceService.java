/*
 * Bound Android service that tracks the device's location, active network and hardware profile,
 * stores them in EngineSingleton and announces changes as numbered events over
 * LocalBroadcastManager. Binding starts everything: location listeners, a connectivity receiver, a
 * telephony listener, system and local broadcast receivers and a repeating service-state timer;
 * onDestroy removes them again. Almost every callback ends in deviceNetworkCheck, which cancels
 * the previous job and queues updateNetworkInfo on a single-thread pool, plus deviceUpdate on a
 * second pool until the device record is complete. Radio flags such as LTE CA and NR are worked
 * out in the broadcast and phone-state callbacks and cached in fields and the singleton.
 * updateNetworkInfo then reads them to build a new network snapshot, keep the best network seen so
 * far, and compare old with new to choose which events to send.
 */
package com.jaldenia.lib.engine;

import android.Manifest;
import android.app.ActivityManager;
import android.bridge.NotificationJobApi;
import android.bridge.PermissionApiHelper;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthNr;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements LocationListener itself, so this same instance is what refreshLocationListener
 * registers with requestLocationUpdates and what onDestroy passes to removeUpdates.
 */
public class NetworkDeviceService extends EngineService implements LocationListener {

    /**
     * No-argument constructor lets the system create the service; all setup happens in onBind
     * rather than here or in onCreate.
     */
    public NetworkDeviceService() {
    }

    /**
     * Application context set in onBind; it stays null until the first bind, and the receivers,
     * the Wi-Fi branch of updateNetworkInfo and deviceUpdate all read it.
     */
    private Context ctx = null;
    /**
     * Reassigned in onBind and on every refreshLocationListener call; onDestroy uses whichever
     * instance was stored last to remove updates.
     */
    private LocationManager mLm;
    /**
     * True once the GPS and network providers have been requested and false once the service has
     * switched to the passive provider; refreshLocationListener returns early when this already
     * matches the wanted mode.
     */
    private Boolean networkRight = false;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the service; it carries only the delayed last-known-location checks, which
     * removeCallbacksAndMessages(null) clears in one call.
     */
    private Handler mHandler = new Handler();
    /**
     * Last fix passed to onLocationChanged, or the last-known location read in
     * refreshLocationListener; the provider enable and disable handlers set it back to null.
     */
    private Location mCurrentBestLocation = null;
    private int event = -42;
    /**
     * Handles to the most recently submitted jobs, kept so deviceNetworkCheck can cancel a job
     * that a newer one replaces.
     */
    private Future<?> mFutureNetwork;
    private Future<?> mFutureDevice;

    /**
     * Becomes true in deviceUpdate once a hello response exists; after that deviceNetworkCheck
     * stops queuing device updates.
     */
    private boolean mDeviceFullyUpdated;

    /**
     * Window in milliseconds used by isBetterLocation: a fix more than 120000 ms newer always
     * wins, one more than 120000 ms older always loses.
     */
    private static final int TWO_MINUTES = 120000;
    private static int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
    private static final int KEEP_ALIVE_TIME = 10;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    /**
     * Unbounded queues, so submissions never block or get rejected however many callbacks arrive.
     */
    private final BlockingQueue<Runnable> mNetworkWorkQueue = new LinkedBlockingQueue<Runnable>();
    private final BlockingQueue<Runnable> mDeviceWorkQueue = new LinkedBlockingQueue<Runnable>();
    /**
     * One core and one maximum thread per pool make jobs run strictly one at a time in submission
     * order; by default the keep-alive does not retire the single core thread.
     */
    private final ThreadPoolExecutor mNetworkThreadPool = new ThreadPoolExecutor(1, 1, KEEP_ALIVE_TIME,
            KEEP_ALIVE_TIME_UNIT, mNetworkWorkQueue);
    private final ThreadPoolExecutor mDeviceThreadPool = new ThreadPoolExecutor(1, 1, KEEP_ALIVE_TIME,
            KEEP_ALIVE_TIME_UNIT, mDeviceWorkQueue);

    /**
     * Operator name looked up from the HNI table by GetNetworkInformation, or "unknown" when the
     * operator id is too short or the lookup throws.
     */
    private String mCurrentNetworkName = "";

    /**
     * Telephony callbacks; registered with the mode computed in registerPhoneStateReceiver and
     * detached with LISTEN_NONE.
     */
    private final PhoneStateListener mPhoneStateListener = new PhoneState();
    /**
     * Receives connectivity and Wi-Fi broadcasts registered in registerNetworkStateReceiver.
     */
    private final BroadcastReceiver mNetworkStateIntentReceiver = new NetworkStateIntentReceiver();

    /**
     * Latest signal strengths from the phone-state listener; mBroadcastsReceiver scans its NR
     * entries and updateNetworkInfo passes it to getCarriersInfo.
     */
    private SignalStrength mSignalStrength;
    /**
     * NR strength taken from SIG_STR broadcasts, stored only when the broadcast's subscription
     * matches the data SIM.
     */
    private CellSignalStrengthNr mSignalStrengthNr;
    /**
     * Last intent whose action ends with SERVICE_STATE; later broadcasts of other actions are
     * still checked against it. A connectivity change and event 27410 set it back to null.
     */
    private Intent mServiceState;
    /**
     * Physical channel entries from updateCaCells; every access locks this list, because the
     * telephony callback writes it while the network pool reads a clone of it.
     */
    private final ArrayList<CaCellSignalStrength> mCurrentCa = new ArrayList<>();
    private final IBinder mBinder = new LocalBinder();

    /**
     * Static, so shared by all instances and readable from other classes; mBroadcastsReceiver
     * fills these from service-state extras of the data subscription only.
     */
    public static int DATA_SLOT = 0;
    /**
     * Integer.MAX_VALUE stands for no matching subscription yet; connectivity changes and event
     * 27410 restore it.
     */
    public static int DATA_SUBID = Integer.MAX_VALUE;
    public static String DATA_OPERATOR_NUMERIC;
    public static String OPERATOR_NUMERIC;
    public static String DATA_OPERATOR_ALPHA_SHORT;
    public static String DATA_OPERATOR_ALPHA_LONG;
    public static String OPERATOR_ALPHA_SHORT;
    public static String OPERATOR_ALPHA_LONG;

    /**
     * Periodic source of SERVICE_STATE intents built by NetworkDeviceUtils; each one goes through
     * LocalBroadcastManager to mBroadcastsReceiver, which onBind registers for this action.
     */
    private CustomTimer mServiceStateTimer = new CustomTimer(5000, 500, 0, new CustomTimer.TimerTickListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            logDebug("Generate SERVICE_STATE intent");
            // A null intent means nothing to report on this tick, so no broadcast is sent.
            Intent state = NetworkDeviceUtils.getServiceStateIntent(getApplicationContext());
            if (state != null) {
                // The action is rewritten to the service's own name so that only the local
                // registration of mBroadcastsReceiver gets it; its endsWith check still treats it
                // as a service state.
                state.setAction("com.jaldenia.lib.engine.SERVICE_STATE");
                LocalBroadcastManager.getInstance(NetworkDeviceService.this).sendBroadcast(state);
            }
            // Extends the same timer from inside its own tick callback, after the broadcast has
            // been sent.
            mServiceStateTimer.extendTime(500);
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onCancel() {

        }
    });

    /**
     * Binder handed back by onBind so that clients in the same process can reach this service
     * object directly.
     */
    public class LocalBinder extends Binder {
        public NetworkDeviceService getService() {
            // Return this instance so clients can call public methods
            return NetworkDeviceService.this;
        }
    }

    /**
     * START_REDELIVER_INTENT asks the system to restart the service and redeliver the last intent
     * if the process is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_REDELIVER_INTENT;
    }

    /**
     * Left empty; listeners and receivers are set up in onBind, so a started but never bound
     * instance registers nothing.
     */
    @Override
    public void onCreate() {
    }


    /**
     * Sets up all listeners and receivers and returns the binder; any later bind reaches onRebind
     * because onUnbind returns true.
     */
    @Override
    public IBinder onBind(Intent intent) {

        logDebug("LOCATION_CHANGED onBind()");

        // ctx has to be set before the receivers are registered, because their callbacks use it.
        ctx = getApplicationContext();

        mLm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (mLm != null) {

            // May fill mCurrentBestLocation from a last-known location when the listener mode
            // changes, and also schedules a check one second later.
            refreshLocationListener();

            // Publishes a last-known fix at once so clients get a location before the first live
            // update arrives.
            if (mCurrentBestLocation != null) {

                JaldeniaLocationPrivate loc = new JaldeniaLocationPrivate();
                loc.setAccuracy(mCurrentBestLocation.getAccuracy());
                loc.setLatitude(mCurrentBestLocation.getLatitude());
                loc.setLongitude(mCurrentBestLocation.getLongitude());
                loc.setAltitude(mCurrentBestLocation.getAltitude());

                // Provider mapping: "gps" gives type 3003, "network" gives 3002, and any other
                // provider name, passive included, gives 3004 with system type "fused".
                if (mCurrentBestLocation.getProvider().equals(LocationManager.GPS_PROVIDER)) {
                    loc.setType(3003);
                    loc.setSystemType("gps");
                } else if (!mCurrentBestLocation.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
                    loc.setType(3004);
                    loc.setSystemType("fused");
                } else {
                    loc.setType(3002);
                    loc.setSystemType("network");
                }

                loc.setTimestamp(mCurrentBestLocation.getTime());
                loc.setFake(SystemUtils.isMockLocation(mCurrentBestLocation));

                // Both the converted record and the raw Location are stored; the provider enable
                // and disable handlers later null them together.
                EngineSingleton.getInstance().setLocationP(loc);
                EngineSingleton.getInstance().setLocation(mCurrentBestLocation);

                logDebug("LOCATION_CHANGED onBind() send JaldeniaEventLocationUpdated Type=" + loc.getSystemType());

                // Event 24000 follows every location publication in this class.
                sendNetworkEvent(24000);
            }
        }

        //register internal event listener
        IntentFilter message_filter = new IntentFilter("network_event_service");
        // MessageReceiver handles internal "network_event_service" requests; disconnectReceiver
        // removes it.
        LocalBroadcastManager.getInstance(this).registerReceiver(MessageReceiver, message_filter);
        // This local registration is what receives the timer's rewritten SERVICE_STATE intents.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastsReceiver, new IntentFilter("com.jaldenia.lib.engine.SERVICE_STATE"));

        // System actions for the same receiver: two vendor broadcasts plus the platform
        // SERVICE_STATE and SIG_STR intents.
        IntentFilter if2 = new IntentFilter();
        if2.addAction("com.sec.android.LTE_WIDEBAND_INFO");
        if2.addAction("com.lge.systemui.ACTION_Italy_CAT_6_CA_INDICATOR");
        if2.addAction("android.intent.action.SERVICE_STATE");
        if2.addAction("android.intent.action.SIG_STR");

        registerNetworkStateReceiver();
        registerPhoneStateReceiver();
        // From API 33, dynamic receivers for system broadcasts need an explicit exported flag,
        // which the helper applies; older releases use the plain call.
        if (Build.VERSION.SDK_INT >= 33) {
            NotificationJobApi.registerReceiverExported(this, mBroadcastsReceiver, if2);
        } else {
            registerReceiver(mBroadcastsReceiver, if2);
        }

        // Timer starts after mBroadcastsReceiver is registered, so its first tick has a listener.
        mServiceStateTimer.start();

        // Event type 10 is neither -1 nor 0; updateNetworkInfo treats any value other than -1 as
        // the connected path.
        deviceNetworkCheck(10);

        if (Build.VERSION.SDK_INT >= 33) {
            // Any change in location provider settings re-evaluates which providers are requested.
            NotificationJobApi.registerReceiverExported(this, mGpsSwitchStateReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        } else {
            registerReceiver(mGpsSwitchStateReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        }

        // The same binder instance is returned to every client.
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true asks the system to call onRebind for later clients instead of onBind.
        return true;
    }

    @Override
    public void onDestroy() {

        // Drops any pending last-known-location check so it cannot run after teardown.
        mHandler.removeCallbacksAndMessages(null);

        if (mServiceStateTimer != null) {
            mServiceStateTimer.cancel();
        }
        // The unregister helpers catch their own exceptions; the direct unregisterReceiver calls
        // below do not.
        unregisterNetworkStateReceiver();
        unregisterPhoneStateReceiver();
        // mBroadcastsReceiver has two registrations, one with the system and one with
        // LocalBroadcastManager, and each is removed separately.
        unregisterReceiver(mBroadcastsReceiver);
        unregisterReceiver(mGpsSwitchStateReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastsReceiver);
        // removeUpdates is only called with fine location permission; mLm is the instance stored
        // last by onBind or refreshLocationListener.
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLm.removeUpdates(this);
        }

        // Removes MessageReceiver; super.onDestroy runs last, after all receivers are gone.
        disconnectReceiver();

        super.onDestroy();
    }

    /**
     * Called on the main looper for every fix from the requested providers, and directly from
     * checkLastKnownLocation.
     */
    @Override
    public void onLocationChanged(Location location) {

        logDebug("LOCATION_CHANGED onLocationChanged");

        // Clears earlier delayed checks so that only the one posted at the end of this call
        // remains.
        mHandler.removeCallbacksAndMessages(null);

        mCurrentBestLocation = location;

        JaldeniaLocationPrivate loc = new JaldeniaLocationPrivate();
        loc.setAccuracy(mCurrentBestLocation.getAccuracy());
        loc.setLatitude(mCurrentBestLocation.getLatitude());
        loc.setLongitude(mCurrentBestLocation.getLongitude());
        loc.setAltitude(mCurrentBestLocation.getAltitude());

        if (mCurrentBestLocation.getProvider().equals(LocationManager.GPS_PROVIDER)) {
            loc.setType(3003);
            loc.setSystemType("gps");
        } else if (!mCurrentBestLocation.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
            loc.setType(3004);
            loc.setSystemType("fused");
        } else {
            loc.setType(3002);
            loc.setSystemType("network");
        }

        loc.setTimestamp(mCurrentBestLocation.getTime());
        loc.setFake(SystemUtils.isMockLocation(mCurrentBestLocation));

        EngineSingleton.getInstance().setLocationP(loc);
        EngineSingleton.getInstance().setLocation(mCurrentBestLocation);

        // The network snapshot is queued before the location event is sent.
        deviceNetworkCheck(0);

        sendNetworkEvent(24000);

        logDebug("LOCATION_CHANGED onLocationChanged() send JaldeniaEventLocationUpdated Type=" + loc.getSystemType() + " Accuracy=" + loc.getAccuracy());

        // One second later the passive provider's last fix is checked again; if it is still under
        // one second old, the check feeds it back here, so a steady stream of fresh fixes keeps
        // this cycle going.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkLastKnownLocation();
            }
        }, 1000);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // A provider status change only triggers a network refresh.
        deviceNetworkCheck(0);
    }

    @Override
    public void onProviderEnabled(String provider) {

        logDebug("LOCATION_CHANGED onProviderEnabled(" + provider + ")");

        // Only network and passive provider changes are handled here; GPS enable and disable reach
        // refreshLocationListener through mGpsSwitchStateReceiver.
        if (provider.equals(LocationManager.NETWORK_PROVIDER) || provider.equals(LocationManager.PASSIVE_PROVIDER)) {

            String Type = "";

            // The current record is moved to OldLocationP and replaced by an empty record with a
            // null Location before the listeners are re-registered.
            mCurrentBestLocation = null;
            JaldeniaLocationPrivate loc;

            if (EngineSingleton.getInstance().getLocationP() != null) {
                EngineSingleton.getInstance().setOldLocationP(EngineSingleton.getInstance().getLocationP());
            }
            loc = new JaldeniaLocationPrivate();
            EngineSingleton.getInstance().setLocationP(loc);
            EngineSingleton.getInstance().setLocation(null);

            logDebug("LOCATION_CHANGED ENA ");

            // If the listener mode is unchanged, this returns before reading a last-known fix, so
            // mCurrentBestLocation stays null and the method ends without an event.
            refreshLocationListener();

            if (mCurrentBestLocation == null) {
                return;
            }

            loc = new JaldeniaLocationPrivate();
            loc.setAccuracy(mCurrentBestLocation.getAccuracy());
            loc.setLatitude(mCurrentBestLocation.getLatitude());
            loc.setLongitude(mCurrentBestLocation.getLongitude());
            loc.setAltitude(mCurrentBestLocation.getAltitude());

            if (mCurrentBestLocation.getProvider().equals(LocationManager.GPS_PROVIDER)) {
                loc.setType(3003);
                Type = "gps";
            } else if (!mCurrentBestLocation.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
                loc.setType(3004);
                Type = "fused";
            } else {
                loc.setType(3002);
                Type = "network";
            }

            // Unlike the other handlers, this one stores the system type through a local variable;
            // the provider mapping is the same.
            loc.setSystemType(Type);
            loc.setTimestamp(mCurrentBestLocation.getTime());
            loc.setFake(SystemUtils.isMockLocation(mCurrentBestLocation));

            EngineSingleton.getInstance().setLocationP(loc);
            EngineSingleton.getInstance().setLocation(mCurrentBestLocation);

            logDebug("LOCATION_CHANGED onProviderEnabled() send JaldeniaEventLocationUpdated Type=" + loc.getSystemType());

            sendNetworkEvent(24000);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {

        logDebug("LOCATION_CHANGED onProviderDisabled(" + provider + ")");

        // Same filter as onProviderEnabled: GPS provider changes are ignored here.
        if (provider.equals(LocationManager.NETWORK_PROVIDER) || provider.equals(LocationManager.PASSIVE_PROVIDER)) {

            // Clears the location the same way as onProviderEnabled, but never re-registers, so
            // clients see an empty record until the next fix.
            mCurrentBestLocation = null;
            JaldeniaLocationPrivate loc;

            if (EngineSingleton.getInstance().getLocationP() != null) {
                EngineSingleton.getInstance().setOldLocationP(EngineSingleton.getInstance().getLocationP());
            }
            loc = new JaldeniaLocationPrivate();
            EngineSingleton.getInstance().setLocationP(loc);
            EngineSingleton.getInstance().setLocation(null);

            // The network refresh is queued before event 24000 announces the cleared location.
            deviceNetworkCheck(0);

            logDebug("LOCATION_CHANGED onProviderDisabled() send JaldeniaEventLocationUpdated");

            sendNetworkEvent(24000);
        }
    }

    /**
     * Entry point for all refresh requests: it replaces the pending network job and, until the
     * device record is complete, the pending device job too.
     */
    private void deviceNetworkCheck(final int eventType) {

        if (mFutureNetwork != null) {
            // A queued job that is cancelled never starts, and a running one gets an interrupt;
            // updateNetworkInfo is synchronized, so two runs never overlap.
            mFutureNetwork.cancel(true);
        }

        mFutureNetwork = mNetworkThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                updateNetworkInfo(eventType);
            }
        });

        // Once a hello response has been seen, deviceUpdate is no longer scheduled.
        if (!mDeviceFullyUpdated) {

            if (mFutureDevice != null) {
                mFutureDevice.cancel(true);
            }

            mFutureDevice = mDeviceThreadPool.submit(() -> deviceUpdate());
        }
    }

    /**
     * Reacts to location provider setting changes by switching between GPS-plus-network and
     * passive listening.
     */
    private BroadcastReceiver mGpsSwitchStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
                logDebug("PROVIDERS_CHANGED_ACTION");
                refreshLocationListener();
            }
        }
    };

    /**
     * Works out LTE CA, NR NSA, NR mmWave, NR frequency range and duplex mode from vendor and
     * platform broadcasts, caches operator statics, and then queues a network refresh.
     */
    private BroadcastReceiver mBroadcastsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            logDebug("BroadcastsReceiver [Action=" + intent.getAction() + "] " + SystemUtils.dumpBundleToString(intent.getExtras()));

            // Both flags start false on every broadcast; each check below can set them, and for
            // LTE CA the last check that writes wins.
            EngineSingleton.getInstance().setLteCa(false);
            EngineSingleton.getInstance().setNrNsa(false);

            // endsWith matches both the platform SERVICE_STATE action and the local one sent by
            // the timer, so either replaces the cached intent.
            if (intent.getAction().endsWith("SERVICE_STATE")) {
                mServiceState = intent;
            }

            // ss may come from an earlier broadcast when this one carries another action, such as
            // SIG_STR.
            Intent ss = mServiceState;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                // Compared with the subscription extra of SIG_STR broadcasts; the name suggests a
                // slot, but it is used as a subscription id.
                int subId = NetworkDeviceUtils.getSimSlotForData(ctx);

                if (intent.getAction().equals("android.intent.action.SIG_STR")) {
                    Bundle bundle = intent.getExtras();
                    try {
                        // A missing bundle throws inside the try and is ignored, which keeps the
                        // previous NR strength.
                        if (subId == bundle.getInt("subscription", 0)) {
                            mSignalStrengthNr = bundle.getParcelable("Nr");
                        }
                        logDebug("BroadcastsReceiver SIG_STR [sub=" + bundle.getInt("subscription", 0) + ",subId=" + subId + "] CellSignalStrengthNr=" + (mSignalStrengthNr != null ? mSignalStrengthNr.toString() : "null"));
                    } catch (Exception e) {

                    }
                }

                // A field equal to Integer.MAX_VALUE is the platform's unavailable value, so one
                // real SS-RSRP, SS-RSRQ or SS-SINR reading is enough to mark NR NSA.
                if (mSignalStrengthNr != null && (mSignalStrengthNr.getSsRsrp() != Integer.MAX_VALUE || mSignalStrengthNr.getSsRsrq() != Integer.MAX_VALUE || mSignalStrengthNr.getSsSinr() != Integer.MAX_VALUE)) {
                    EngineSingleton.getInstance().setNrNsa(true);
                    logDebug("setNrNsa(true) LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                }

                if (mSignalStrength != null) {
                    // Same test for each NR entry of the latest SignalStrength from the
                    // phone-state listener.
                    for (CellSignalStrengthNr nr : mSignalStrength.getCellSignalStrengths(CellSignalStrengthNr.class)) {
                        if (nr.getSsRsrp() != Integer.MAX_VALUE || nr.getSsRsrq() != Integer.MAX_VALUE || nr.getSsSinr() != Integer.MAX_VALUE) {
                            EngineSingleton.getInstance().setNrNsa(true);
                            logDebug("setNrNsa(true) LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }
                    }
                }
            }

            // This local ServiceState hides the Intent field of the same name; from here to the
            // end of onReceive, mServiceState means the parsed ServiceState.
            ServiceState mServiceState = null;

            if (ss != null) {

                mServiceState = ss.getParcelableExtra("android.intent.extra.SERVICE_STATE");
                if (mServiceState != null) {
                    logDebug("BroadcastsReceiver SERVICE_STATE=" + mServiceState.toString());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // Mapping: 1 gives "FDD", 2 gives "TDD", any other positive value n gives
                        // "DM_n"; zero or below leaves the stored duplex mode as it was.
                        int duplexMode = mServiceState.getDuplexMode();
                        if (duplexMode > 0) {
                            String duplexReadable = "";
                            if (duplexMode == 1) {
                                duplexReadable = "FDD";
                            } else if (duplexMode == 2) {
                                duplexReadable = "TDD";
                            } else {
                                duplexReadable = "DM_" + duplexMode;
                            }
                            EngineSingleton.getInstance().setDuplexMode(duplexReadable);
                            logDebug("SERVICE_STATE Duplex=" + duplexReadable);
                        }
                    }
                } else {
                    logDebug("BroadcastsReceiver ss = null");
                }

                String debug = "";
                try {
                    // The extras are dumped to text once; the text feeds the regex and substring
                    // checks below and, with the signal strengths appended, the singleton's debug
                    // string.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && ss.getExtras() != null) {
                        debug = SystemUtils.dumpBundleToString(ss.getExtras());
                        String fullDebug = debug;
                        if (mSignalStrength != null) {
                            fullDebug += " // " + mSignalStrength.toString();
                        }
                        EngineSingleton.getInstance().setDebug(fullDebug);
                    }
                } catch (Exception e) {

                }

                if (!debug.equals("")) {
                    // Example: a dump containing "mNrFrequencyRange=4" sets range 4, which marks
                    // both NR NSA and mmWave; range 1 marks only NR NSA. The extra must also be
                    // present by name.
                    Pattern p = Pattern.compile("mNrFrequencyRange=([0-9]+)");
                    Matcher m = p.matcher(debug);
                    if (m.find()) {
                        if (ss.getExtras() != null) {
                            if (ss.hasExtra("mNrFrequencyRange")) {
                                try {
                                    int range = Integer.parseInt(m.group(1));
                                    EngineSingleton.getInstance().setNrFrequencyRange(range);
                                    if (range > 0) {
                                        EngineSingleton.getInstance().setNrNsa(true);
                                        logDebug("setNrNsa(true) LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                                    }
                                    if (range == 4) {
                                        EngineSingleton.getInstance().setNrMmw(true);
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                    }

                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    // Operator statics are refreshed only for the subscription carrying data; a
                    // service state for the other SIM leaves them as they were.
                    if (ss.getExtras() != null && ss.hasExtra("subscription") && ss.getIntExtra("subscription", Integer.MAX_VALUE) == NetworkDeviceUtils.getSimSlotForData(ctx)) {
                        DATA_SUBID = ss.getIntExtra("subscription", Integer.MAX_VALUE);
                        // Every operator field is cleared first, so a value missing from this
                        // intent does not keep the previous SIM's value.
                        DATA_OPERATOR_NUMERIC = null;
                        OPERATOR_NUMERIC = null;
                        DATA_OPERATOR_ALPHA_SHORT = null;
                        DATA_OPERATOR_ALPHA_LONG = null;
                        OPERATOR_ALPHA_SHORT = null;
                        OPERATOR_ALPHA_LONG = null;

                        DATA_SLOT = 0;

                        if (ss.hasExtra("data-operator-numeric")) {
                            DATA_OPERATOR_NUMERIC = ss.getStringExtra("data-operator-numeric");
                            // The slot is taken only alongside a numeric operator extra; otherwise
                            // it stays 0.
                            if (ss.hasExtra("slot")) {
                                DATA_SLOT = ss.getIntExtra("slot", 0);
                            }
                        }
                        if (ss.hasExtra("operator-numeric")) {
                            OPERATOR_NUMERIC = ss.getStringExtra("operator-numeric");
                            if (ss.hasExtra("slot")) {
                                DATA_SLOT = ss.getIntExtra("slot", 0);
                            }
                        }
                        if (ss.hasExtra("data-operator-alpha-short")) {
                            DATA_OPERATOR_ALPHA_SHORT = ss.getStringExtra("data-operator-alpha-short");
                        }
                        if (ss.hasExtra("data-operator-alpha-long")) {
                            DATA_OPERATOR_ALPHA_LONG = ss.getStringExtra("data-operator-alpha-long");
                        }
                        if (ss.hasExtra("operator-alpha-short")) {
                            OPERATOR_ALPHA_SHORT = ss.getStringExtra("operator-alpha-short");
                        }
                        if (ss.hasExtra("operator-alpha-long")) {
                            OPERATOR_ALPHA_LONG = ss.getStringExtra("operator-alpha-long");
                        }

                    }
                }

                // Matches the text of the extras dump, so any extra whose printed form includes
                // "nrState=CONNECTED" counts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && debug.contains("nrState=CONNECTED")) {
                    EngineSingleton.getInstance().setNrNsa(true);
                    logDebug("setNrNsa(true) LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                }

                // Each of these integer extras independently marks NR NSA when it has the listed
                // value; when the extra is absent, the default 0 does not match.
                if (ss.getIntExtra("nrStatus", 0) == 3) {
                    EngineSingleton.getInstance().setNrNsa(true);
                    logDebug("setNrNsa(true) LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
                if (ss.getIntExtra("nsaState", 0) == 5) {
                    EngineSingleton.getInstance().setNrNsa(true);
                    logDebug("setNrNsa(true) LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
                if (ss.getIntExtra("nrBearerStatus", 0) == 1) {
                    EngineSingleton.getInstance().setNrNsa(true);
                    logDebug("setNrNsa(true) LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
                if (ss.getExtras() != null) {
                    // Unlike the other checks, a false "5gAllocated" clears NR NSA again, undoing
                    // earlier checks in this pass; the radio technology check just below can set
                    // it once more.
                    if (ss.hasExtra("5gAllocated") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        if (ss.getBooleanExtra("5gAllocated", false)) {
                            EngineSingleton.getInstance().setNrNsa(true);
                            logDebug("setNrNsa(true) LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        } else {
                            EngineSingleton.getInstance().setNrNsa(false);
                        }
                    }
                }
                // Radio technology 20, read either as an extra or from the ServiceState's printed
                // form, marks NR NSA.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && (ss.getIntExtra("dataRadioTechnology", 0) == 20 || (mServiceState != null && mServiceState.toString().contains("getRilDataRadioTechnology=20")))) {
                    EngineSingleton.getInstance().setNrNsa(true);
                    logDebug("setNrNsa(true) LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                }


            } else {
                logDebug("BroadcastsReceiver mServiceState = null");
            }

            // Radio technology 19, from the same two sources, marks LTE CA; this runs even when no
            // service state is cached, through the intent check alone.
            if ((ss != null && ss.getIntExtra("dataRadioTechnology", 0) == 19) || (mServiceState != null && mServiceState.toString().contains("getRilDataRadioTechnology=19"))) {
                EngineSingleton.getInstance().setLteCa(true);
                logDebug("setLteCa(true) LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            }

            if (intent.getAction().equals("com.sec.android.LTE_WIDEBAND_INFO")) {
                if (intent.getExtras() != null) {
                    if (intent.hasExtra("caindicator")) {
                        // Vendor wideband broadcasts report the CA indicator directly and override
                        // the earlier result.
                        EngineSingleton.getInstance().setLteCa(intent.getBooleanExtra("caindicator", false));
                        logDebug("setLteCa(" + intent.getBooleanExtra("caindicator", false) + ") LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                }
            }

            if (intent.getExtras() != null) {
                // The "4G+" extra may be sent as a boolean or an int; a getter of the wrong type
                // returns its default, so either true or 1 gives true, and anything else gives
                // false.
                if (intent.hasExtra("4G+")) {
                    boolean value = intent.getBooleanExtra("4G+", false);
                    if (value || intent.getIntExtra("4G+", 0) == 1) {
                        value = true;
                    } else {
                        value = false;
                    }
                    EngineSingleton.getInstance().setLteCa(value);
                    logDebug("setLteCa(" + value + ") LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }

            // This action is not in the filter registered in onBind, so it only matches if such an
            // intent reaches the receiver some other way.
            if (intent.getAction().equals("android.intent.action.LTE_CA_STATE")) {
                if (intent.getExtras() != null) {
                    if (intent.hasExtra("LteCAstate")) {
                        EngineSingleton.getInstance().setLteCa(intent.getBooleanExtra("LteCAstate", false));
                        logDebug("setLteCa(" + intent.getBooleanExtra("LteCAstate", false) + ") LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                }
            }

            // When the ServiceState text reports the aggregation field, it decides the flag: key
            // present resets it to false, and "=true" sets it back; this runs late so it overrides
            // vendor extras.
            if (mServiceState != null && mServiceState.toString().contains("isUsingCarrierAggregation=")) {
                EngineSingleton.getInstance().setLteCa(false);
                logDebug("setLteCa(false) LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                if (mServiceState.toString().contains("isUsingCarrierAggregation=true")) {
                    EngineSingleton.getInstance().setLteCa(true);
                    logDebug("setLteCa(true) LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }
            // An explicit extra of that name has the last word on LTE CA.
            if (ss != null && ss.getExtras() != null) {
                if (ss.hasExtra("isUsingCarrierAggregation")) {
                    EngineSingleton.getInstance().setLteCa(ss.getBooleanExtra("isUsingCarrierAggregation", false));
                    logDebug("setLteCa(" + ss.getBooleanExtra("isUsingCarrierAggregation", false) + ") LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }

            // Queued after all flags are set, so the new network snapshot reads this broadcast's
            // results.
            deviceNetworkCheck(0);
        }
    };

    /**
     * Switches between two listener sets depending on the GPS setting in the singleton, and skips
     * the work when the current set already matches.
     */
    private void refreshLocationListener() {

        logDebug("refreshLocationListener()");

        // GPS active: request GPS and network updates unless they are already requested.
        if (EngineSingleton.getInstance().getInfo().isGpsActive()) {

            mLm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            if (mLm == null || networkRight) {
                return;
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    logDebug("Registering location providers GPS & NETWORK...");

                    // Old registrations are removed first so the listener is never registered
                    // twice.
                    mLm.removeUpdates(this);

                    // The delayed check can report a passive fix that is under one second old even
                    // before the new providers deliver anything.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkLastKnownLocation();
                        }
                    }, 1000);

                    if (mLm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        try {
                            // Zero minimum time and distance ask for every update; the main looper
                            // makes callbacks arrive on the main thread even when this runs on a
                            // pool thread.
                            mLm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this, Looper.getMainLooper());
                        } catch (Exception e) {

                        }
                    }

                    if (mLm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        try {
                            mLm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this, Looper.getMainLooper());
                        } catch (Exception e) {

                        }
                    }

                    // Last-known source in order of preference: passive, then GPS, then network,
                    // taking the first provider that is enabled.
                    mCurrentBestLocation = null;
                    if (mLm.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                        mCurrentBestLocation = mLm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                    } else if (mLm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        mCurrentBestLocation = mLm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    } else {
                        mCurrentBestLocation = mLm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                }
                // Set even when the permission check fails, so later calls with the same GPS
                // setting return early without requesting updates.
                networkRight = true;
            }
        } else {
            // GPS not active: fall back to the passive provider, but only when the
            // GPS-plus-network set is currently registered.
            mLm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            if (mLm == null || !networkRight) {
                return;
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    mLm.removeUpdates(this);
                    logDebug("Registering location provider PASSIVE...");

                    if (mLm.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                        try {
                            mLm.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, this, Looper.getMainLooper());
                        } catch (Exception e) {

                        }
                    }

                    mCurrentBestLocation = null;
                    if (mLm.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                        mCurrentBestLocation = mLm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                    } else if (mLm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        mCurrentBestLocation = mLm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    } else {
                        mCurrentBestLocation = mLm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                }
                // Resetting the flag lets the next GPS-active call register GPS and network again.
                networkRight = false;
            }
        }
    }

    /**
     * Reports the passive provider's last-known fix as a new location if it is under one second
     * old, which picks up fixes other apps have just received.
     */
    public void checkLastKnownLocation() {

        // Both fine and coarse permission are needed, and on releases before M no check is done at
        // all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

                && PermissionApiHelper.checkFineLocation(this) == PackageManager.PERMISSION_GRANTED

                && PermissionApiHelper.checkCoarseLocation(this) == PackageManager.PERMISSION_GRANTED)

        {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            if (lm == null) {
                return;
            }

            Location oldLoc = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

            if (oldLoc != null) {

                logDebug("LKL Passive Accuracy: " + oldLoc.getAccuracy() + " age: " + (System.currentTimeMillis() - oldLoc.getTime()) + " provider: " + oldLoc.getProvider());

                // Example: a fix taken 800 ms ago goes to onLocationChanged, which schedules this
                // check again; one taken 1500 ms ago is only logged.
                if (System.currentTimeMillis() - oldLoc.getTime() < 1000) {

                    onLocationChanged(oldLoc);
                }
            }
        }
    }

    /**
     * Decides whether a new fix should replace the current best one, using age, accuracy, distance
     * and provider.
     */
    public boolean isBetterLocation(Location location, Location currentBestLocation) {

        // No current fix, no stored record, or a stored record of type 3001 lets any new fix win.
        if (currentBestLocation == null || EngineSingleton.getInstance().getLocationP() == null || EngineSingleton.getInstance().getLocationP().getType() == 3001) {
            return true;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        // Example: a fix 150000 ms newer exceeds 120000 and wins at once; one 150000 ms older
        // loses at once; anything in between goes on to the accuracy checks.
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > 0;

        if (isSignificantlyNewer) {
            return true;
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        // A new fix more than 200 m less accurate can only win through the isMoreAccurate or
        // isNewer-and-not-less-accurate branches, never the same-provider branch.
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        //distance in kilometers

        double lat1, lat2, lon1, lon2;
        double d, cosAngle, angle;

        lat1 = location.getLatitude() * 0.017453292519943295;
        lat2 = currentBestLocation.getLatitude() * 0.017453292519943295;
        lon1 = location.getLongitude() * 0.017453292519943295;
        lon2 = currentBestLocation.getLongitude() * 0.017453292519943295;

        // spherical law of cosines
        cosAngle = Math.cos(lat2) * Math.cos(lat1) * Math.cos(lon1 - lon2) + Math.sin(lat2) * Math.sin(lat1);

        // arc cosine computed through the arc tangent
        angle = Math.atan(1.0) * 2.0 + Math.atan(-cosAngle / Math.sqrt(cosAngle * -cosAngle + 1.0));

        // radians to nautical miles, to statute miles, to kilometers
        d = angle * 3437.74677 * 1.1508 * 1.6093470878864446;

        // d is in kilometres, so a fix less than 100 m away whose accuracy differs by less than 10
        // m is treated as a duplicate and rejected.
        if (Math.abs(accuracyDelta) < 10 && d < 0.1) {
            return false;
        }

        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

        // Determine location quality using a combination of timeliness and accuracy
        if (isMoreAccurate) {
            // Checks run in order: more accurate wins; else newer and not less accurate wins; else
            // newer, at most 200 m less accurate and from the same provider wins.
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }

    /**
     * Null-safe comparison: two null providers count as the same.
     */
    private boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /**
     * Handles internal requests on the network pool, so they wait behind any queued network
     * update; event codes 125559 and 125560 re-evaluate the location listener mode.
     */
    private void messengerControle(Intent intentTmp) {

        mNetworkThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String action = intentTmp.getAction();
                // A broadcast without an action throws here, inside the pool task, and stops that
                // task only.
                Objects.requireNonNull(action);
                if (action.equals("network_event_service")) {
                    switch (intentTmp.getIntExtra("EVENT", 0)) {
                        case 125559:
                        case 125560:
                            refreshLocationListener();
                            break;

                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Builds a new network snapshot, stores it, updates the best network and then compares it with
     * the previous one; synchronized, so runs never overlap.
     */
    public synchronized void updateNetworkInfo(final int eventType) {

        try {
            logDebug("updateNetworkInfo(" + eventType + ")");

            logDebug("updateNetworkInfo(" + eventType + ") 1");

            // Re-evaluates the listener mode on every refresh, so a GPS setting change is picked
            // up even without a provider broadcast.
            refreshLocationListener();
            logDebug("updateNetworkInfo(" + eventType + ") 2");

            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            logDebug("updateNetworkInfo(" + eventType + ") 3");

            // oldNet is a copy of the stored network, or an empty record, taken before anything
            // changes; networkCompare uses it as the baseline.
            JaldeniaNetworkPrivate oldNet = new JaldeniaNetworkPrivate();
            if (EngineSingleton.getInstance().getNetwork() != null) {
                oldNet = new JaldeniaNetworkPrivate(EngineSingleton.getInstance().getNetwork());
            }
            JaldeniaNetworkPrivate newNet = new JaldeniaNetworkPrivate();

            JaldeniaNetworkPrivate bestNet;
            logDebug("updateNetworkInfo(" + eventType + ") 4");

            // With no best network stored yet, an empty record is saved first, so the comparisons
            // further down always have a baseline.
            if (EngineSingleton.getInstance().getNetworkBest() != null) {
                bestNet = new JaldeniaNetworkPrivate(EngineSingleton.getInstance().getNetworkBest());
            } else {
                EngineSingleton.getInstance().setNetworkBest(new JaldeniaNetworkPrivate(newNet));
                bestNet = new JaldeniaNetworkPrivate(newNet);
            }

            logDebug("updateNetworkInfo(" + eventType + ") 5");

            // Addresses and ISP ids carry over from the previous snapshot, so they survive until a
            // type change resets them or fresh net info replaces them.
            if (EngineSingleton.getInstance().getNetwork() != null) {
                if (EngineSingleton.getInstance().getNetwork().getIpV4() != null) {
                    newNet.setIpV4(EngineSingleton.getInstance().getNetwork().getIpV4());
                }
            }
            if (EngineSingleton.getInstance().getNetwork() != null) {
                if (EngineSingleton.getInstance().getNetwork().getIpV6() != null) {
                    newNet.setIpV6(EngineSingleton.getInstance().getNetwork().getIpV6());
                }
            }
            if (EngineSingleton.getInstance().getNetwork() != null) {
                if (EngineSingleton.getInstance().getNetwork().getMobile() != null) {
                    newNet.getMobile().setIspId(EngineSingleton.getInstance().getNetwork().getMobile().getIspId());
                }
            }
            if (EngineSingleton.getInstance().getNetwork() != null) {
                if (EngineSingleton.getInstance().getNetwork().getMobile() != null) {
                    newNet.getMobile().setIspName(EngineSingleton.getInstance().getNetwork().getMobile().getIspName());
                }
            }


            logDebug("updateNetworkInfo(" + eventType + ") checktype");

            NetworkInfo switchType = cm.getActiveNetworkInfo();

            // Offline with any event type other than -1 ends the run here: nothing is stored and
            // no event is sent.
            if (!(switchType != null && switchType.isConnected()) && eventType != -1) {
                return;
            }

            // A disconnect (-1) starts from a new empty record with type 2000 and system type -1,
            // dropping the carried addresses.
            if (eventType == -1) {
                newNet = new JaldeniaNetworkPrivate();
                newNet.setType(2000);
                newNet.setTypeSystem(-1);
            } else {

                newNet.setTypeSystem(switchType.getType());

                ArrayList<CaCellSignalStrength> caList;

                // The CA list is cloned under its lock so the telephony callback can rewrite it
                // while carriers are computed from the copy.
                synchronized (this.mCurrentCa) {
                    caList = CaCellSignalStrength.cloneList(this.mCurrentCa);
                }

                List<JaldeniaNetworkMobileCarrierPrivate> carrierList = NetworkDeviceUtils.getCarriersInfo(
                        this,
                        mSignalStrength,
                        mSignalStrengthNr,
                        mServiceState,
                        caList);

                // A clone of the carrier list is stored; the original is still used below for the
                // generation, mode and first-carrier lookups.
                newNet.getMobile().setCarriers(JaldeniaNetworkMobileCarrierPrivate.cloneList(carrierList));

                final Gson gson = new Gson();
                logDebug(gson.toJson(carrierList));

                // The returned type picks the branch: 2 fills Wi-Fi data and type 2001, 9 gives
                // type 2003, and any other value fills mobile data and type 2002.
                int networkType = NetworkDeviceUtils.getNetworkType(this, carrierList, mServiceState);
                logDebug("networkType=" + networkType);
                if (networkType == 2) {

                    newNet.setType(2001);
                    newNet.setTypeSystem(switchType.getType());
                    // SSID and speed are cleared first, so without connection info they stay null
                    // and 0.
                    newNet.getWifi().setSsid(null);
                    newNet.setDownLinkSpeed(0);

                    final WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                    if (wifiManager != null) {
                        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                        if (connectionInfo != null) {
                            String detectedSSID = wifiManager.getConnectionInfo().getSSID();
                            // Surrounding quotes are stripped: "\"Home\"" becomes Home; a string
                            // of two characters or fewer is kept as is.
                            if (detectedSSID != null && detectedSSID.length() > 2 && detectedSSID.substring(0, 1).equals("\"") && detectedSSID.substring(detectedSSID.length() - 1).equals("\"")) {
                                detectedSSID = detectedSSID.substring(1, detectedSSID.length() - 1);
                            }
                            newNet.getWifi().setSsid(detectedSSID);
                            // Link speed is in Mbps; multiplying as long avoids int overflow, for
                            // example 72 gives 72000000, and 2402 would already exceed the int
                            // range.
                            newNet.setDownLinkSpeed(connectionInfo.getLinkSpeed() * (long) 1000000);
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            if (connectionInfo != null) {
                                try {
                                    // Codes 0, 1 and 4 to 8 map to the listed names; any other
                                    // code leaves the standard unset.
                                    int std = connectionInfo.getWifiStandard();
                                    switch (std) {

                                        case 0:
                                            newNet.getWifi().setStandard("unknown");
                                            break;
                                        case 1:
                                            newNet.getWifi().setStandard("legacy");
                                            break;
                                        case 4:
                                            newNet.getWifi().setStandard("802.11n");
                                            break;
                                        case 5:
                                            newNet.getWifi().setStandard("802.11ac");
                                            break;
                                        case 6:
                                            newNet.getWifi().setStandard("802.11ax");
                                            break;
                                        case 7:
                                            newNet.getWifi().setStandard("802.11ad");
                                            break;
                                        case 8:
                                            newNet.getWifi().setStandard("802.11be");
                                            break;
                                        default:
                                            break;
                                    }

                                } catch (Exception ex) {

                                }
                            }

                        }

                        // BSSID, frequency and RSSI come from fresh getConnectionInfo calls rather
                        // than the connectionInfo read above.
                        newNet.getWifi().setBssid(wifiManager.getConnectionInfo().getBSSID());
                        newNet.getWifi().setFrequency(wifiManager.getConnectionInfo().getFrequency());

                        if (wifiManager.getConnectionInfo().getRssi() != 0) {
                            newNet.getWifi().setSignalRssi(wifiManager.getConnectionInfo().getRssi());
                        } else {
                            newNet.getWifi().setSignalRssi(0);
                        }
                    }
                } else if (networkType == 9) {

                    // Only the type is set here; no Wi-Fi or SIM details are filled in for this
                    // network type.
                    newNet.setType(2003);
                    newNet.setTypeSystem(switchType.getType());
                } else {

                    // SIM operator id split into MCC and MNC: "20801" gives MCC 208 and MNC 1; a
                    // string shorter than four characters keeps 0 and 0, and null gives -1 and -1.
                    String simOperator = NetworkDeviceUtils.getSimOperatorId(ctx);
                    int sim_mcc = 0;
                    int sim_mnc = 0;

                    if (simOperator != null) {
                        if (simOperator.length() >= 4) {
                            sim_mcc = Integer.parseInt(simOperator.substring(0, 3));
                            sim_mnc = Integer.parseInt(simOperator.substring(3));
                        }
                        newNet.getMobile().setSimMcc(sim_mcc);
                        newNet.getMobile().setSimMnc(sim_mnc);
                    } else {
                        newNet.getMobile().setSimMcc(-1);
                        newNet.getMobile().setSimMnc(-1);
                    }

                    newNet.getMobile().setSimOperator(NetworkDeviceUtils.getSimOperatorName(ctx));

                    newNet.getMobile().setCellularModem(NetworkDeviceUtils.hasCellularModem(ctx));

                    // Network operator id needs at least five characters; "31026" gives MCC 310
                    // and MNC 26 plus a name from the HNI table, otherwise both are -1 and the
                    // operator name stays unset.
                    simOperator = NetworkDeviceUtils.getNetworkOperatorId(this);

                    int net_mcc = 0;
                    int net_mnc = 0;

                    if (simOperator.length() >= 5) {
                        net_mcc = Integer.parseInt(simOperator.substring(0, 3));
                        net_mnc = Integer.parseInt(simOperator.substring(3));
                        newNet.getMobile().setNetworkMcc(net_mcc);
                        newNet.getMobile().setNetworkMnc(net_mnc);
                        newNet.getMobile().setNetworkOperator(getNetworkOperator(net_mcc, net_mnc));
                    } else {
                        newNet.getMobile().setNetworkMcc(-1);
                        newNet.getMobile().setNetworkMnc(-1);
                    }

                    // Updates mCurrentNetworkName only; the snapshot's operator name comes from
                    // getNetworkOperator above.
                    GetNetworkInformation();

                    // Roaming is true whenever the network MCC or MNC differs from the SIM's; for
                    // example SIM 208/1 on network 208/10 counts as roaming, and so does a SIM
                    // read as -1/-1.
                    newNet.getMobile().setNetworkRoaming(false);

                    if (newNet.getMobile().getNetworkMcc() != newNet.getMobile().getSimMcc()) {
                        newNet.getMobile().setNetworkRoaming(true);
                    }

                    if (newNet.getMobile().getNetworkMnc() != newNet.getMobile().getSimMnc()) {
                        newNet.getMobile().setNetworkRoaming(true);
                    }

                    newNet.setType(2002);
                    newNet.setTypeSystem(switchType.getType());

                    // The generation number is stored twice, with a "G" suffix and as a plain int;
                    // for 4, that is "4G" and 4.
                    newNet.getMobile().setGeneration(NetworkDeviceUtils.getCellularGeneration(ctx, mServiceState, carrierList) + "G");
                    newNet.getMobile().setGenerationShort(NetworkDeviceUtils.getCellularGeneration(ctx, mServiceState, carrierList));

                    logDebug("NetworkDeviceUtils.getCellularGeneration(ctx)=" + NetworkDeviceUtils.getCellularGeneration(ctx, mServiceState, carrierList));

                    String netowrkMode = NetworkDeviceUtils.getCellularNetworkMode(ctx, carrierList, mServiceState);
                    logDebug("setLteCa netowrkMode=" + netowrkMode);
                    // A mode missing from CELLULAR_NETWORK_MODES falls back to the readable name
                    // of the "unknown" entry, while the short field keeps the raw mode string.
                    if (NetworkDeviceUtils.CELLULAR_NETWORK_MODES.get(netowrkMode) != null) {
                        newNet.getMobile().setTechnology((NetworkDeviceUtils.CELLULAR_NETWORK_MODES.get(netowrkMode)).modeReadable);
                    } else {
                        newNet.getMobile().setTechnology((NetworkDeviceUtils.CELLULAR_NETWORK_MODES.get("unknown")).modeReadable);
                    }
                    newNet.getMobile().setTechnologyShort(netowrkMode);
                    // Frequency range and duplex mode are whatever mBroadcastsReceiver last wrote
                    // to the singleton.
                    newNet.getMobile().setNrFrequencyRange(EngineSingleton.getInstance().getNrFrequencyRange());
                    newNet.getMobile().setDuplexMode(EngineSingleton.getInstance().getDuplexMode());
                }

                // The first carrier supplies the primary cell and signal; with an empty list both
                // keep their defaults.
                if (carrierList.size() > 0) {
                    newNet.getMobile().setCell(carrierList.get(0).getCell());
                    newNet.getMobile().setSignal(carrierList.get(0).getSignal());
                }
            }

            logDebug("updateNetworkInfo(" + eventType + ") save new");

            newNet.getMobile().setDebug(EngineSingleton.getInstance().getDebug());

            // Stored before the IP reset and event handling below, which keep working on the same
            // newNet object.
            EngineSingleton.getInstance().setNetwork(newNet);

            // On a type change the carried addresses are replaced by empty records, the old net
            // info response is dropped and a fresh lookup is requested, except when going offline.
            if (oldNet.getType() != newNet.getType()) {
                newNet.setIpV4(new JaldeniaNetworkIpPrivate());
                newNet.setIpV6(new JaldeniaNetworkIpPrivate());

                EngineSingleton.getInstance().setNetInfoResponse(null);
                if (newNet.getType() == 2001) {
                    // When moving to type 2001, the previous addresses are passed along with the
                    // request; other online types send nulls.
                    new WSNetInfoFactory(ctx).sendTask(oldNet.getIpV4().getAddress(), oldNet.getIpV6().getAddress());
                } else if (newNet.getType() != 2000) {
                    new WSNetInfoFactory(ctx).sendTask(null, null);
                }
            }

            // Event 140009 is sent on every run that gets this far, whether or not anything
            // changed.
            sendNetworkEvent(140009);
            logDebug("updateNetworkInfo(" + eventType + ") JaldeniaEventNetworkForceRefresh");

            // May still hold the response from an earlier request; right after a type change it is
            // null, so ISP details fill in on a later run.
            NetInfoResponse mNetInfoResponse = EngineSingleton.getInstance().getNetInfoResponse();

            if (mNetInfoResponse != null) {
                if (mNetInfoResponse.getIsp() != null && newNet.getType() != 2000) {
                    JaldeniaNetworkIpPrivate ip;

                    // The ISP record goes to the IPv4 entry for version 4 and to the IPv6 entry
                    // for any other version.
                    if (mNetInfoResponse.getIsp().getIpVersion() == 4) {
                        ip = newNet.getIpV4();
                    } else {
                        ip = newNet.getIpV6();
                    }

                    ip.setAsn(mNetInfoResponse.getIsp().getAsn());
                    ip.setComment(mNetInfoResponse.getIsp().getComment());
                    ip.setAddress(mNetInfoResponse.getIsp().getIp());
                    ip.setAddressReverse(mNetInfoResponse.getIsp().getIpReverse());
                    ip.setIspName(mNetInfoResponse.getIsp().getName());
                    ip.setIspCountry(mNetInfoResponse.getGeoIP().getCountryCode());
                    newNet.getMobile().setIspId(mNetInfoResponse.getIsp().getMobileISPId());
                    // The mobile ISP name falls back to the SIM operator name when the response
                    // has none or an empty one.
                    if (mNetInfoResponse.getIsp().getMobileISPName() != null) {
                        if (!mNetInfoResponse.getIsp().getMobileISPName().equals("")) {
                            newNet.getMobile().setIspName(mNetInfoResponse.getIsp().getMobileISPName());
                        } else {
                            newNet.getMobile().setIspName(newNet.getMobile().getSimOperator());
                        }
                    } else {
                        newNet.getMobile().setIspName(newNet.getMobile().getSimOperator());
                    }

                    // Null ISP name or country codes become empty strings, after the setters above
                    // have stored the nulls.
                    if (mNetInfoResponse.getIsp().getName() == null) {
                        ip.setIspName("");
                    }
                    if (mNetInfoResponse.getGeoIP().getCountryCode() == null) {
                        ip.setIspCountry("");
                    }
                }
            }

            // Local addresses and gateways are read fresh on every run, for both IP versions.
            newNet.getIpV4().setAddressLocal(SystemUtils.getIPAddress(true));
            newNet.getIpV4().setAddressGateway(SystemUtils.getIPGateway(getApplicationContext(), true));
            newNet.getIpV6().setAddressLocal(SystemUtils.getIPAddress(false));
            newNet.getIpV6().setAddressGateway(SystemUtils.getIPGateway(getApplicationContext(), false));

            // Across types, a non-mobile online network replaces a mobile best, and a network of
            // neither type 2001 nor 2002 replaces a 2001 best.
            if (newNet.getType() != 2000) {

                if (bestNet.getType() == 2002 && newNet.getType() != 2002) {
                    EngineSingleton.getInstance().setNetworkBest(new JaldeniaNetworkPrivate(newNet));
                }

                if (bestNet.getType() == 2001 && newNet.getType() != 2002 && newNet.getType() != 2001) {
                    EngineSingleton.getInstance().setNetworkBest(new JaldeniaNetworkPrivate(newNet));
                }
            }

            // Same-type mobile: if the technologies differ, the mode map's iteration order ranks
            // them; otherwise CA cell count, frequency range and RSSI decide.
            if (bestNet.getType() == 2002 && newNet.getType() == 2002) {
                if (!newNet.getMobile().getTechnologyShort().equals(bestNet.getMobile().getTechnologyShort())) {
                    synchronized (NetworkDeviceUtils.CELLULAR_NETWORK_MODES) {
                        // Whichever mode shows up first in iteration decides: with keys ordered
                        // [a, b], best "a" and new "b", "a" is reached first and the new network
                        // replaces the best; with best "b" the loop stops at "a" and keeps it.
                        for (String mode : NetworkDeviceUtils.CELLULAR_NETWORK_MODES.keySet()) {
                            if (bestNet.getMobile().getTechnologyShort().equals(mode)) {
                                EngineSingleton.getInstance().setNetworkBest(new JaldeniaNetworkPrivate(newNet));
                                break;
                            } else if (newNet.getMobile().getTechnologyShort().equals(mode)) {
                                break;
                            }
                        }
                    }
                } else if (newNet.getMobile().getTechnologyShort().equals("lteca") && (newNet.getMobile().getCell().getCa() != null && !newNet.getMobile().getCell().getCa().equals(""))) {
                    if (bestNet.getMobile().getCell().getCa() != null && !bestNet.getMobile().getCell().getCa().equals("")) {
                        try {
                            JSONArray jCaBest = new JSONArray(bestNet.getMobile().getCell().getCa());
                            JSONArray jCaNew = new JSONArray(newNet.getMobile().getCell().getCa());

                            int rsrpB = 0;
                            int rsrpN = 0;

                            // Example: best entries [-90, MAX, -95] count 2 and new entries [-88,
                            // -92, -99] count 3, so the new network becomes best.
                            for (int i = 0; i < jCaBest.length(); i++) {
                                if (jCaBest.getJSONObject(i).getInt("LteRsrp") != Integer.MAX_VALUE) {
                                    rsrpB++;
                                }
                            }
                            for (int i = 0; i < jCaNew.length(); i++) {
                                if (jCaNew.getJSONObject(i).getInt("LteRsrp") != Integer.MAX_VALUE) {
                                    rsrpN++;
                                }
                            }

                            if (rsrpB < rsrpN) {
                                EngineSingleton.getInstance().setNetworkBest(new JaldeniaNetworkPrivate(newNet));
                            } else if (rsrpB == rsrpN) {
                                if (bestNet.getMobile().getSignal().getRssi() < newNet.getMobile().getSignal().getRssi()) {
                                    EngineSingleton.getInstance().setNetworkBest(new JaldeniaNetworkPrivate(newNet));
                                }
                            }
                        } catch (JSONException e) {

                        }
                    } else {
                        // A best record without CA data loses to any new one that has it.
                        EngineSingleton.getInstance().setNetworkBest(new JaldeniaNetworkPrivate(newNet));
                    }
                } else {
                    // Other same-technology cases: a higher NR frequency range wins first, then a
                    // higher RSSI.
                    if (bestNet.getMobile().getNrFrequencyRange() < newNet.getMobile().getNrFrequencyRange()) {
                        EngineSingleton.getInstance().setNetworkBest(new JaldeniaNetworkPrivate(newNet));
                    } else if (bestNet.getMobile().getSignal().getRssi() < newNet.getMobile().getSignal().getRssi()) {
                        EngineSingleton.getInstance().setNetworkBest(new JaldeniaNetworkPrivate(newNet));
                    }
                }
            } else if (bestNet.getType() == 2001 && newNet.getType() == 2001) {
                // Long.MAX_VALUE counts as unknown speed: a known speed beats an unknown one, and
                // between known speeds the higher wins, so 144000000 beats 72000000.
                if (bestNet.getDownLinkSpeed() == Long.MAX_VALUE && newNet.getDownLinkSpeed() != Long.MAX_VALUE) {
                    EngineSingleton.getInstance().setNetworkBest(new JaldeniaNetworkPrivate(newNet));
                } else if (bestNet.getDownLinkSpeed() != Long.MAX_VALUE && newNet.getDownLinkSpeed() != Long.MAX_VALUE && bestNet.getDownLinkSpeed() < newNet.getDownLinkSpeed()) {
                    EngineSingleton.getInstance().setNetworkBest(new JaldeniaNetworkPrivate(newNet));
                }
            }

            logDebug("updateNetworkInfo(" + eventType + ") networkCompare");

            // Runs last, after the best network is settled, so events describe the stored
            // snapshot.
            networkCompare(oldNet, newNet, eventType);

        } catch (ConcurrentModificationException e) {

        }
    }

    /**
     * Removes only the local MessageReceiver; the other receivers are removed in onDestroy.
     */
    private void disconnectReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(MessageReceiver);
    }

    /**
     * Looks up an operator name by MCC and MNC in the shared HNI table, creating and opening it on
     * first use; returns null when there is no usable name.
     */
    private String getNetworkOperator(int mcc, int mnc) {

        try {

            // The table is kept in the singleton, so this method and GetNetworkInformation open it
            // once between them; a failed open leaves it null and the lookup is skipped.
            if (EngineSingleton.getInstance().getHniTable() == null) {
                try {
                    EngineSingleton.getInstance().setHniTable(new HniTable(ctx));
                    EngineSingleton.getInstance().getHniTable().openHni();

                } catch (Exception e) {

                }
            }

            HNIModel hniM = null;

            if (EngineSingleton.getInstance().getHniTable() != null) {
                try {
                    hniM = EngineSingleton.getInstance().getHniTable().getNameHni(mcc, mnc);
                } catch (Exception e) {

                }
            }

            // A stored name of "null" or an empty string is treated as no name.
            if (hniM != null && !hniM.getmName().equals("null") && !hniM.getmName().equals("")) {
                return (hniM.getmName());
            }
        } catch (SQLException e) {

        }

        return null;
    }

    /**
     * Turns differences between the old and new snapshot into events and sends 26100 as a summary
     * when anything changed or the device went offline.
     */
    private void networkCompare(JaldeniaNetworkPrivate oldNet, JaldeniaNetworkPrivate newNet, int eventType) {

        // sendNetworkEvent always returns true, so every event sent below also marks a change.
        Boolean notify = false;

        logDebug("networkCompare PREVIOUS=" + oldNet.getType() + " NEW=" + newNet.getType());

        if (oldNet.getType() != newNet.getType()) {
            // Coming online from type 2000 sends 26010.
            if (oldNet.getType() == 2000 && newNet.getType() != 2000) {
                notify = sendNetworkEvent(26010);
            } else if (oldNet.getType() == 2002 && newNet.getType() == 2000) {

                // Mobile to offline first sends 26025 if airplane mode is on, or 26026 if mobile
                // data is off, then 26020.
                if (!SystemUtils.isAirplaneModeOn(getApplicationContext())) {
                    if (!SystemUtils.isMobileDataOn(getApplicationContext())) {//CELLULAR TURNED OFF
                        sendNetworkEvent(26026);
                    }
                } else {
                    sendNetworkEvent(26025);
                }

                notify = sendNetworkEvent(26020);
            } else if (newNet.getType() != 2000) {
                // Any other type change that stays online sends 27100.
                notify = sendNetworkEvent(27100);
            } else {

                // A non-mobile type going offline checks Wi-Fi instead of mobile data before
                // sending 26020.
                if (!SystemUtils.isAirplaneModeOn(getApplicationContext())) {
                    if (!SystemUtils.isWifiOn(getApplicationContext())) {//WIFI TURNED OFF
                        sendNetworkEvent(26026);
                    }
                } else {
                    sendNetworkEvent(26025);
                }

                notify = sendNetworkEvent(26020);
            }
        } else if (oldNet.getTypeSystem() != newNet.getTypeSystem()) {
            notify = sendNetworkEvent(27100);
        }

        // Wi-Fi details, speeds and duplex mode are compared only for type 2001, mobile details
        // only for type 2002.
        if (newNet.getType() == 2001) {
            if (networkWifiCompare(oldNet.getWifi(), newNet.getWifi())) {
                notify = true;
            }
        }

        if (newNet.getType() == 2002) {
            if (networkMobileCompare(oldNet.getMobile(), newNet.getMobile())) {
                notify = true;
            }
        }

        if (newNet.getType() == 2001) {
            if (oldNet.getDownLinkSpeed() != newNet.getDownLinkSpeed()) {
                notify = true;
            }
        }

        if (newNet.getType() == 2001) {
            if (oldNet.getUpLinkSpeed() != newNet.getUpLinkSpeed()) {
                notify = true;
            }
        }

        if (newNet.getType() == 2001) {
            if (!areStringsEquals(oldNet.getDuplexMode(), newNet.getDuplexMode())) {
                notify = true;
            }
        }

        // A disconnect always sends 27400, 27200 and then 26100, even when nothing else changed.
        if (eventType == -1) {

            sendNetworkEvent(27400);
            sendNetworkEvent(27200);

        } else if (!notify) {
            return;
        }

        sendNetworkEvent(26100);
    }

    /**
     * Compares SIM, operator, generation, technology, cell and signal, sending one event per group
     * that changed.
     */
    private Boolean networkMobileCompare(JaldeniaNetworkMobilePrivate oldInfo, JaldeniaNetworkMobilePrivate newInfo) {

        Boolean notify = false;

        // A missing old SIM operator, or a change in its name, MCC or MNC, sends 27410, which also
        // resets the cached radio state in sendNetworkEvent.
        if (oldInfo == null || oldInfo.getSimOperator() == null || !areStringsEquals(oldInfo.getSimOperator(), newInfo.getSimOperator())) {
            notify = sendNetworkEvent(27410);
        } else if (oldInfo.getSimMcc() != newInfo.getSimMcc() || oldInfo.getSimMnc() != newInfo.getSimMnc()) {
            notify = sendNetworkEvent(27410);
        }
        // A modem presence change counts as a change but has no event of its own.
        if (oldInfo == null || oldInfo.isCellularModem() != newInfo.isCellularModem()) {
            notify = true;
        }

        // Roaming, operator name, network MCC or network MNC changes send 27420.
        if (oldInfo == null || oldInfo.isNetworkRoaming() != newInfo.isNetworkRoaming() || !areStringsEquals(oldInfo.getNetworkOperator(), newInfo.getNetworkOperator()) || oldInfo.getNetworkMcc() != newInfo.getNetworkMcc() || oldInfo.getNetworkMnc() != newInfo.getNetworkMnc()) {
            notify = sendNetworkEvent(27420);
        }
        // The short generation only counts when both values are non-zero; the generation strings
        // are compared regardless.
        if (!areStringsEquals(oldInfo.getGeneration(), newInfo.getGeneration()) || (oldInfo.getGenerationShort() != newInfo.getGenerationShort() && oldInfo.getGenerationShort() != 0 && newInfo.getGenerationShort() != 0)) {
            notify = sendNetworkEvent(27430);
        }
        // A change in either technology string sends 27440.
        if (!areStringsEquals(oldInfo.getTechnology(), newInfo.getTechnology()) || !areStringsEquals(oldInfo.getTechnologyShort(), newInfo.getTechnologyShort())) {
            notify = sendNetworkEvent(27440);
        }

        if (networkMobileCellCompare(oldInfo.getCell(), newInfo.getCell())) {
            notify = true;
        }

        if (networkMobileSignalCompare(oldInfo.getSignal(), newInfo.getSignal())) {
            notify = true;
        }
        return notify;
    }

    /**
     * Returns true and sends 27450 once when any cell field differs or only one side is null; two
     * null cells count as unchanged.
     */
    private Boolean networkMobileCellCompare(JaldeniaNetworkMobileCellPrivate oldInfo, JaldeniaNetworkMobileCellPrivate newInfo) {

        Boolean notify = false;

        // Previous and new cell info are null, consider it as no change
        if (oldInfo == null && newInfo == null) {
            return false;
        }

        // Previous network info is null, consider it as a change
        if (oldInfo == null) {
            return sendNetworkEvent(27450);
        }

        // New network info is null, consider it as a change
        if (newInfo == null) {
            return sendNetworkEvent(27450);
        }

        // String ids are compared null-safe, numeric ones by value; all differences are collected
        // first so that at most one event goes out.
        if (!areStringsEquals(oldInfo.getCellId(), newInfo.getCellId())) {
            notify = true;
        }
        if (!areStringsEquals(oldInfo.getLac(), newInfo.getLac())) {
            notify = true;
        }
        if (!areStringsEquals(oldInfo.getTac(), newInfo.getTac())) {
            notify = true;
        }
        if (!areStringsEquals(oldInfo.getPsc(), newInfo.getPsc())) {
            notify = true;
        }
        if (!areStringsEquals(oldInfo.getPci(), newInfo.getPci())) {
            notify = true;
        }
        if (!areStringsEquals(oldInfo.getBaseStationId(), newInfo.getBaseStationId())) {
            notify = true;
        }
        if (!areStringsEquals(oldInfo.getNetworkId(), newInfo.getNetworkId())) {
            notify = true;
        }
        if (!areStringsEquals(oldInfo.getSystemId(), newInfo.getSystemId())) {
            notify = true;
        }

        if (oldInfo.getArfcn() != newInfo.getArfcn()) {
            notify = true;
        }
        if (oldInfo.getCid() != newInfo.getCid()) {
            notify = true;
        }
        if (oldInfo.getRnc() != newInfo.getRnc()) {
            notify = true;
        }
        if (oldInfo.getEnb() != newInfo.getEnb()) {
            notify = true;
        }
        if (oldInfo.getBandwidth() != newInfo.getBandwidth()) {
            notify = true;
        }

        if (notify) {
            notify = sendNetworkEvent(27450);
        }

        return notify;
    }

    /**
     * Sends 27460 once when any signal field differs, or when there is no old signal.
     */
    private Boolean networkMobileSignalCompare(JaldeniaNetworkMobileSignalPrivate oldInfo, JaldeniaNetworkMobileSignalPrivate newInfo) {

        Boolean notify = false;

        if (oldInfo == null) {
            return sendNetworkEvent(27460);
        }

        if (oldInfo.getRssi() != newInfo.getRssi()) {
            notify = true;
        }
        if (oldInfo.getRssiSystem() != newInfo.getRssiSystem()) {
            notify = true;
        }
        if (oldInfo.getRscp() != newInfo.getRscp()) {
            notify = true;
        }
        if (oldInfo.getRsrp() != newInfo.getRsrp()) {
            notify = true;
        }
        if (oldInfo.getRsrpSystem() != newInfo.getRsrpSystem()) {
            notify = true;
        }
        if (oldInfo.getRsrq() != newInfo.getRsrq()) {
            notify = true;
        }
        if (oldInfo.getRssnr() != newInfo.getRssnr()) {
            notify = true;
        }
        if (oldInfo.getCqi() != newInfo.getCqi()) {
            notify = true;
        }
        if (oldInfo.getLevel() != newInfo.getLevel()) {
            notify = true;
        }
        if (oldInfo.getLevelSystem() != newInfo.getLevelSystem()) {
            notify = true;
        }
        if (oldInfo.getAsu() != newInfo.getAsu()) {
            notify = true;
        }
        if (oldInfo.getBer() != newInfo.getBer()) {
            notify = true;
        }
        if (oldInfo.getSnr() != newInfo.getSnr()) {
            notify = true;
        }
        if (oldInfo.getEcio() != newInfo.getEcio()) {
            notify = true;
        }
        if (oldInfo.getTimingAdvance() != newInfo.getTimingAdvance()) {
            notify = true;
        }
        if (oldInfo.getCsiRsrp() != newInfo.getCsiRsrp()) {
            notify = true;
        }
        if (oldInfo.getCsiRsrq() != newInfo.getCsiRsrq()) {
            notify = true;
        }
        if (oldInfo.getCsiSinr() != newInfo.getCsiSinr()) {
            notify = true;
        }
        if (oldInfo.getSsRsrp() != newInfo.getSsRsrp()) {
            notify = true;
        }
        if (oldInfo.getSsRsrq() != newInfo.getSsRsrq()) {
            notify = true;
        }
        if (oldInfo.getSsSinr() != newInfo.getSsSinr()) {
            notify = true;
        }

        if (notify) {
            notify = sendNetworkEvent(27460);
        }

        return notify;
    }

    /**
     * SSID, BSSID or frequency changes send 27300; an RSSI change sends 27310. Either one makes
     * the result true.
     */
    private Boolean networkWifiCompare(JaldeniaNetworkWifiPrivate oldInfo, JaldeniaNetworkWifiPrivate newInfo) {

        Boolean notify = false;

        if ((oldInfo == null) ||
                !areStringsEquals(oldInfo.getSsid(), newInfo.getSsid()) ||
                !areStringsEquals(oldInfo.getBssid(), newInfo.getBssid()) ||
                (oldInfo.getFrequency() != newInfo.getFrequency())
        ) {
            notify = sendNetworkEvent(27300);
        }

        if ((oldInfo == null) || (oldInfo.getSignalRssi() != newInfo.getSignalRssi())) {
            notify = sendNetworkEvent(27310);
        }

        return notify;
    }

    /**
     * Sends 27200 when there is no old IP record or when availability, address, ASN or technology
     * differ; otherwise returns false.
     */
    private Boolean networkIpCompare(JaldeniaNetworkIpPrivate oldInfo, JaldeniaNetworkIpPrivate newInfo) {

        Boolean notify = false;

        if (oldInfo == null) {
            return sendNetworkEvent(27200);
        } else if (
                (oldInfo.isAvailable() != newInfo.isAvailable()) ||
                        !areStringsEquals(oldInfo.getAddress(), newInfo.getAddress()) ||
                        !areStringsEquals(oldInfo.getAsn(), newInfo.getAsn()) ||
                        ((oldInfo.getTechnology() == null) && (newInfo.getTechnology() != null)) ||
                        !areStringsEquals(oldInfo.getTechnology(), newInfo.getTechnology())
        ) {
            return sendNetworkEvent(27200);
        }

        return notify;
    }

    /**
     * Null-safe equality: two nulls are equal, a single null is unequal to anything.
     */
    private boolean areStringsEquals(String str1, String str2) {
        if (str1 == null && str2 == null) {
            return true;
        } else if (str1 == null || str2 == null) {
            return false;
        }
        return str1.equals(str2);
    }

    /**
     * Telephony callbacks that update cached signal state and singleton flags and queue network
     * refreshes.
     */
    public class PhoneState extends PhoneStateListener {

        /**
         * Channel configurations are passed to updateCaCells as plain objects, which reads them
         * through reflection.
         */
        public void onPhysicalChannelConfigurationChanged(@NonNull List<Object> configs) {
            logDebug("onPhysicalChannelConfigurationChanged");
            updateCaCells(configs);
        }

        @Override
        public void onCellLocationChanged(CellLocation location) {
            // The refresh is queued before the permission check, so it happens even without fine
            // location permission.
            deviceNetworkCheck(0);
            logDebug("onCellLocationChanged");
            if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            super.onCellLocationChanged(location);
        }

        /**
         * Uses the display override type for LTE CA and NR flags only while no service-state
         * intent is cached; otherwise only the mmWave flag follows it.
         */
        @Override
        public void onDisplayInfoChanged(@NonNull TelephonyDisplayInfo telephonyDisplayInfo) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                logDebug("telephonyDisplayInfo.getOverrideNetworkType()=" + telephonyDisplayInfo.getOverrideNetworkType());
                // Without a cached service state, type 1 alone sets LTE CA, type 3 or 4 sets NR
                // NSA, and type 4 also sets mmWave and returns.
                if (mServiceState == null) {
                    if (telephonyDisplayInfo.getOverrideNetworkType() == 1) {
                        EngineSingleton.getInstance().setLteCa(true);
                        logDebug("setLteCa(true) onDisplayInfoChanged LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    } else {
                        EngineSingleton.getInstance().setLteCa(false);
                        logDebug("setLteCa(false) onDisplayInfoChanged LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                    if (telephonyDisplayInfo.getOverrideNetworkType() == 3) {
                        EngineSingleton.getInstance().setNrNsa(true);
                        logDebug("setNrNsa(true) LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    } else {
                        EngineSingleton.getInstance().setNrNsa(false);
                    }
                    if (telephonyDisplayInfo.getOverrideNetworkType() == 4) {
                        EngineSingleton.getInstance().setNrNsa(true);
                        logDebug("setNrNsa(true) LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        EngineSingleton.getInstance().setNrMmw(true);
                        return;
                    }
                } else {
                    // With a cached service state, the LTE CA and NR NSA set by
                    // mBroadcastsReceiver are left alone.
                    if (telephonyDisplayInfo.getOverrideNetworkType() == 4) {
                        EngineSingleton.getInstance().setNrMmw(true);
                        return;
                    }
                }
                // Any other override type clears the mmWave flag.
                EngineSingleton.getInstance().setNrMmw(false);
            }
        }

        @Override
        public void onDataConnectionStateChanged(int state, int networkType) {
            logDebug("onDataConnectionStateChanged networkType=" + networkType);
            EngineSingleton.getInstance().setCurrentNetworkType(networkType);
            // DATA_DISCONNECTED maps to -1, so updateNetworkInfo builds an offline snapshot; every
            // other state uses 0.
            deviceNetworkCheck(state == TelephonyManager.DATA_DISCONNECTED ? -1 : 0);

            super.onDataConnectionStateChanged(state);
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            // Cached before the refresh is queued, so the queued job sees this reading.
            mSignalStrength = signalStrength;

            logDebug("onSignalStrengthsChanged");

            deviceNetworkCheck(0);

            super.onSignalStrengthsChanged(signalStrength);
        }

    }

    /**
     * Maps connectivity and Wi-Fi broadcasts to refresh requests and resets cached radio state on
     * a connectivity change; any Throwable is caught.
     */
    public class NetworkStateIntentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                String action = intent.getAction();
                Objects.requireNonNull(action);

                if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                    logDebug("WIFI_STATE_CHANGED");

                    ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (cm == null) {
                        logDebug("WIFI_STATE_CHANGED cm == null");
                        deviceNetworkCheck(-1);
                        return;
                    }

                    logDebug("DEVICE 1");

                    NetworkInfo switchType = cm.getActiveNetworkInfo();

                    // isConnectedOrConnecting is looser than the isConnected check in
                    // updateNetworkInfo, so while connecting the job is queued with 0 and returns
                    // early.
                    if (!(switchType != null && (switchType.isConnectedOrConnecting()))) {
                        // service offline
                        deviceNetworkCheck(-1);
                        return;
                    }

                    deviceNetworkCheck(0);
                    logDebug("WIFI_STATE_CHANGED");
                }

                if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                    ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (cm == null) {
                        deviceNetworkCheck(-1);
                        return;
                    }

                    NetworkDeviceUtils.getTelephonyManagerForData(ctx);

                    logDebug("DEVICE 1");

                    NetworkInfo switchType = cm.getActiveNetworkInfo();

                    if (!(switchType != null && (switchType.isConnectedOrConnecting()))) {
                        // service offline
                        deviceNetworkCheck(-1);
                        return;
                    }

                    deviceNetworkCheck(0);
                    logDebug("STATE_CHANGE");
                }

                // This holds for every action except RSSI_CHANGED_ACTION, so connectivity changes
                // and Wi-Fi state changes queue another refresh here as well.
                if (intent.getAction().equals("otherNetwork")
                        || intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)
                        || intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                        || !intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
                    deviceNetworkCheck(0);
                }

                String currentAction = intent.getAction();
                Objects.requireNonNull(currentAction);

                // A connectivity change drops all cached radio data and clears the singleton
                // flags, the same reset that event 27410 performs.
                if (currentAction.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                    DATA_SUBID = Integer.MAX_VALUE;
                    mSignalStrengthNr = null;
                    mSignalStrength = null;
                    mServiceState = null;
                    EngineSingleton.getInstance().setLteCa(false);
                    EngineSingleton.getInstance().setNrFrequencyRange(0);
                    EngineSingleton.getInstance().setDuplexMode(null);
                    EngineSingleton.getInstance().setNrNsa(false);
                    EngineSingleton.getInstance().setCaNr(false);
                    EngineSingleton.getInstance().setNrMmw(false);
                }
            } catch (Throwable e) {

            }
        }
    }

    /**
     * One receiver covers connectivity, Wi-Fi RSSI, Wi-Fi state and network state changes; from
     * API 33 it is registered through the exported helper.
     */
    public void registerNetworkStateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            NotificationJobApi.registerReceiverExported(this, mNetworkStateIntentReceiver, filter);
        } else {
            registerReceiver(mNetworkStateIntentReceiver, filter);
        }
    }

    /**
     * Errors such as a receiver that was never registered are ignored.
     */
    public void unregisterNetworkStateReceiver() {
        try {
            unregisterReceiver(mNetworkStateIntentReceiver);
        } catch (Exception e) {
            // silent
        }
    }

    /*
     * Register for listening for cell location and signal changes
     */
    public void registerPhoneStateReceiver() {
        // Uses the TelephonyManager for the data SIM, so callbacks describe that subscription.
        try {
            TelephonyManager mTelephonyManager = NetworkDeviceUtils.getTelephonyManagerForData(this);

            int listenMode = PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
                    | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
                    | PhoneStateListener.LISTEN_CELL_LOCATION;

            // Cell location is dropped when the needed permission is missing: coarse up to P, fine
            // from Q onward. For example, on Q with coarse but not fine permission, only signal
            // and data state are requested.
            if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.P || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                // no location permission: cell location changes are left out
                listenMode = PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
                        | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE;
            }

            // Display info callbacks are requested below R always, and from R onward only with
            // READ_PHONE_STATE.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                listenMode = listenMode | PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED;
            }
            // A SecurityException from listen is caught, which leaves the listener unregistered.
            mTelephonyManager.listen(mPhoneStateListener, listenMode);
        } catch (SecurityException e) {
        }
    }

    /*
     * Unregister for listening for cell location and signal changes
     */
    public void unregisterPhoneStateReceiver() {
        // LISTEN_NONE detaches every callback of the listener at once.
        try {
            TelephonyManager mTelephonyManager = NetworkDeviceUtils.getTelephonyManagerForData(this);
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            // silent
        }
    }

    /**
     * Rebuilds the CA cell list from physical channel configurations by parsing their text form,
     * then sets the NR CA and LTE CA flags.
     */
    private void updateCaCells(List<Object> configs) {

        boolean nrca = false;

        // The list is cleared and refilled under its lock, so readers never see a half-built list.
        synchronized (this.mCurrentCa) {
            this.mCurrentCa.clear();
            for (int i = 0; i < configs.size(); i++) {

                Object config = configs.get(i);
                try {
                    Class configClass = Class.forName("android.telephony.PhysicalChannelConfig");
                    // Fields are read from the toString output rather than through getters; a
                    // failure skips that entry only.
                    String str = ((String) configClass.getMethod("toString").invoke(config));

                    // Only entries with a connection status are kept; for example
                    // "mConnectionStatus=PrimaryServing, mCellBandwidthDownlinkKhz=20000,
                    // mPhysicalCellId=101" gives bandwidth 20000 and PCI 101.
                    Pattern p = Pattern.compile("mConnectionStatus=([A-Za-z]+)");
                    Matcher m = p.matcher(str);
                    if (m.find()) {

                        CaCellSignalStrength c = new CaCellSignalStrength();
                        c.setDebug(str);
                        c.setConnectionStatus(m.group(1));

                        p = Pattern.compile("mCellBandwidthDownlinkKhz=([0-9]+)");
                        m = p.matcher(str);
                        if (m.find()) {
                            c.setBandwidth(Integer.parseInt(m.group(1)));
                        }

                        p = Pattern.compile("mPhysicalCellId=([0-9]+)");
                        m = p.matcher(str);
                        if (m.find()) {
                            c.setPci(Integer.parseInt(m.group(1)));
                        }

                        p = Pattern.compile("mRat=([0-9]+)");
                        m = p.matcher(str);
                        if (m.find()) {
                            // The NR CA flag becomes true whenever any entry carries an mRat
                            // value, whatever that value is.
                            nrca = true;
                            c.setTechnology(NetworkDeviceUtils.getCellularNetworkMode(Integer.parseInt(m.group(1)), null));
                        }

                        this.mCurrentCa.add(c);
                    }
                } catch (Exception e) {

                }
            }
            // These flags are only ever set to true here; clearing happens on connectivity change
            // and event 27410.
            if (nrca) {
                EngineSingleton.getInstance().setCaNr(true);
            }
            // Two or more kept entries count as LTE CA.
            if (this.mCurrentCa.size() >= 2) {
                EngineSingleton.getInstance().setLteCa(true);
                logDebug("setLteCa(true) LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        }
    }

    /**
     * Sends an event to the controller over LocalBroadcastManager; for 27410 it also resets cached
     * radio state and requests fresh net info.
     */
    private Boolean sendNetworkEvent(final int eventType) {

        Intent intent = new Intent();
        intent.setAction("controller_event_service");
        intent.putExtra("EVENT", eventType);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // A SIM change makes cached subscription, signal and flag data stale, so it is all cleared
        // and a new net info request goes out.
        if (eventType == 27410) {
            DATA_SUBID = Integer.MAX_VALUE;
            mSignalStrengthNr = null;
            mSignalStrength = null;
            mServiceState = null;
            EngineSingleton.getInstance().setLteCa(false);
            EngineSingleton.getInstance().setNrFrequencyRange(0);
            EngineSingleton.getInstance().setDuplexMode(null);
            EngineSingleton.getInstance().setNrNsa(false);
            EngineSingleton.getInstance().setCaNr(false);
            EngineSingleton.getInstance().setNrMmw(false);

            WSNetInfoFactory mWSNetInfoFactory = new WSNetInfoFactory(ctx);
            mWSNetInfoFactory.sendTask(null, null);
        }

        // Always true, which lets callers write notify = sendNetworkEvent(...) to record a change.
        return true;
    }

    /**
     * Local receiver for "network_event_service"; it hands every intent to messengerControle.
     */
    private final BroadcastReceiver MessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            messengerControle(intent);
        }

    };


    /**
     * Sets mCurrentNetworkName from the network operator id; an id shorter than five characters or
     * a failed lookup gives "unknown".
     */
    private void GetNetworkInformation() {

        String SIMOperator = NetworkDeviceUtils.getNetworkOperatorId(this);
        int mobileCode;
        int mobileCountry;

        if (SIMOperator.length() >= 5) {


            mobileCountry = Integer.parseInt(SIMOperator.substring(0, 3));
            mobileCode = Integer.parseInt(SIMOperator.substring(3));


            try {

                if (EngineSingleton.getInstance().getHniTable() == null) {
                    try {
                        EngineSingleton.getInstance().setHniTable(new HniTable(ctx));
                        EngineSingleton.getInstance().getHniTable().openHni();
                    } catch (Exception e2) {

                    }
                }


                HNIModel hniM = null;
                try {
                    if (EngineSingleton.getInstance().getHniTable() != null) {
                        hniM = EngineSingleton.getInstance().getHniTable().getNameHni(mobileCountry, mobileCode);
                    }
                } catch (Exception e) {


                }
                // A model whose name is "null" or empty leaves the previous name in place, while
                // no model at all gives "unknown".
                if (hniM != null) {
                    if (!hniM.getmName().equals("null") && !hniM.getmName().equals("")) {
                        mCurrentNetworkName = hniM.getmName();
                    }
                } else {
                    mCurrentNetworkName = "unknown";
                }

            } catch (SQLException e) {
                mCurrentNetworkName = "unknown";
            }

        } else {
            mCurrentNetworkName = "unknown";
        }
    }

    /**
     * Builds the device record from Build, the hello response, memory info and /proc/cpuinfo, then
     * stores it and sends event 23000 when it differs from the stored one.
     */
    private void deviceUpdate() {

        logDebug("deviceUpdate()");

        JaldeniaDevicePrivate device = new JaldeniaDevicePrivate();

        device.setSystemBrand(Build.MANUFACTURER);
        device.setSystemModel(Build.MODEL);

        // Hello response values, where present, win over Build values; without a hashtag an empty
        // string is used.
        if (EngineSingleton.getInstance().getHelloResponse() != null && EngineSingleton.getInstance().getHelloResponse().getTerminal() != null && EngineSingleton.getInstance().getHelloResponse().getTerminal().getHashtag() != null) {
            device.setnPerfHashtag(EngineSingleton.getInstance().getHelloResponse().getTerminal().getHashtag());
        } else {
            device.setnPerfHashtag("");
        }

        if (EngineSingleton.getInstance().getHelloResponse() != null && EngineSingleton.getInstance().getHelloResponse().getTerminal() != null && EngineSingleton.getInstance().getHelloResponse().getTerminal().getManufacturer() != null) {
            device.setnPerfBrand(EngineSingleton.getInstance().getHelloResponse().getTerminal().getManufacturer());
        } else {
            device.setnPerfBrand(Build.MANUFACTURER);
        }

        if (EngineSingleton.getInstance().getHelloResponse() != null && EngineSingleton.getInstance().getHelloResponse().getTerminal() != null && EngineSingleton.getInstance().getHelloResponse().getTerminal().getName() != null) {
            device.setnPerfModel(EngineSingleton.getInstance().getHelloResponse().getTerminal().getName());
        } else {
            device.setnPerfModel(Build.MODEL);
        }

        device.setUuid(new DeviceUuidFactory(ctx).getDeviceUuid().toString());
        device.setOs("android");
        device.setOsType("android");
        device.setOsVersion(Build.VERSION.RELEASE);
        device.setOsLanguage(Locale.getDefault().getLanguage());

        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        // totalMem is the total RAM in bytes reported by ActivityManager.
        device.setRam(memoryInfo.totalMem);
        device.setKernelType("Linux");
        device.setKernelVersion(System.getProperty("os.version"));
        device.setCpuArchitecture(System.getProperty("os.arch"));

        String aline;
        String namevalue[];
        String name;
        String cpu_vendor = "";
        String cpu_model = "";
        int cpu_freq = 0;
        boolean aesSupport = false;
        int processor = 0;

        try {

            // An error while reading leaves all CPU fields unset, because the setters come after
            // the loop inside the same try.
            BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"));

            while ((aline = br.readLine()) != null) {
                // Each line is split on ':' and spaces in the key become '_': "model name : X"
                // gives key model_name, and "cpu MHz : 2400.000" gives cpu_MHz and 2400.
                namevalue = aline.split(":");
                if (namevalue.length > 1) {
                    name = namevalue[0].trim().replace(" ", "_");
                    if (name.equals("vendor_id")) {
                        cpu_vendor = namevalue[1].trim();
                    }
                    if (name.equals("model_name")) {
                        cpu_model = namevalue[1].trim();
                    }
                    try {
                        if (name.equals("cpu_MHz")) {
                            double freq = Double.parseDouble(namevalue[1].trim());
                            cpu_freq = (int) freq;
                        }
                    } catch (NumberFormatException e) {
                        //ignore
                    }
                    // Later lines win: "Hardware" replaces a vendor_id value, and "CPU part"
                    // replaces model name with "ARM " plus the part value.
                    if (name.equals("Hardware")) {
                        cpu_vendor = namevalue[1].trim();
                    }
                    if (name.equals("CPU_part")) {
                        cpu_model = "ARM " + namevalue[1].trim();
                    }
                    if (name.equals("Features")) {
                        // Any occurrence of "aes" in the feature or flag list counts as AES
                        // support.
                        if (namevalue[1].trim().contains("aes")) {
                            aesSupport = true;
                        }
                    }
                    if (name.equals("flags")) {
                        if (namevalue[1].trim().contains("aes")) {
                            aesSupport = true;
                        }
                    }
                    // Each "processor" line counts one core, so the count reflects the entries
                    // listed in cpuinfo.
                    if (name.equals("processor")) {
                        processor++;
                    }
                }
            }

            br.close();

            device.setCpuAesSupport(aesSupport);
            device.setCpuBrand(cpu_vendor);
            device.setCpuCores(processor);
            device.setCpuFrequency(cpu_freq);
            device.setCpuModel(cpu_model);

        } catch (Exception e2) {

        }

        if (SystemUtils.isRootedDevice(getApplicationContext())) {
            device.setHackedDevice(true);
        } else {
            device.setHackedDevice(false);
        }

        // The device is only replaced, and event 23000 only sent, when deviceChanged reports a
        // difference.
        if (SystemUtils.deviceChanged(EngineSingleton.getInstance().getDevice(), device)) {

            final Gson gson = new Gson();
            gson.toJson(EngineSingleton.getInstance().getDevice());
            gson.toJson(device);

            EngineSingleton.getInstance().setDevice(device);


            Intent intent = new Intent();
            intent.setAction("controller_event_service");
            intent.putExtra("EVENT", 23000);

            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

        // The record counts as complete once a hello response exists, because only then can the
        // terminal fields come from it.
        if (EngineSingleton.getInstance().getHelloResponse() != null) {
            mDeviceFullyUpdated = true;
        }
    }
}
