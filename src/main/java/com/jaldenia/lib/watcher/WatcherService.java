/*
 * Runs a bound service that samples cellular signal and cell data at location fixes, stores
 * accepted samples in a shared coverage table and schedules their reporting. Clients send command
 * codes to a Messenger, and IncomingHandler copies each message and handles it on a pool that runs
 * one task at a time: starting the watcher through firstInit, switching operating modes and active
 * capture, or exporting stored samples. Fixes enter onLocationChanged, which gathers radio data
 * and calls saveInLocalDb for filtering, tunnel captures and optional access-test deferral before
 * insertInDb writes and echoes the sample. A two-thread scheduler runs the data-usage check and
 * the report task, and it is created only in firstInit, after authentication.
 */
package com.jaldenia.lib.watcher;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.bridge.ComponentApi;
import android.bridge.NotificationHelper;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthNr;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WatcherService extends CoreService implements LocationListener {
    /**
     * Subscription id shared across the process; NetworkStateIntentReceiver resets it to
     * Integer.MAX_VALUE on each connectivity change.
     */
    public static int DATA_SUBID = Integer.MAX_VALUE;

    /**
     * Capture modes passed to saveInLocalDb: normal captures come from a real location fix, tunnel
     * captures come from mTunnelTask reusing mLastValidLocation after fixes stop arriving.
     */
    private static final int CAPTURE_NORMAL = 0;
    private static final int CAPTURE_TUNNEL = 1;

    public static String DATA_OPERATOR_ALPHA_SHORT;
    public static String DATA_OPERATOR_ALPHA_LONG;
    public static String DATA_OPERATOR_NUMERIC;
    public static String OPERATOR_ALPHA_SHORT;
    public static String OPERATOR_ALPHA_LONG;
    public static String OPERATOR_NUMERIC;
    public static int DATA_SLOT;
    /**
     * Unbounded queue backing mDecodeThreadPool; because it never reports itself full, the pool
     * never grows past its single core thread.
     */
    private final BlockingQueue<Runnable> mDecodeWorkQueue = new LinkedBlockingQueue<>();
    private final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
    private final int KEEP_ALIVE_TIME = 10;
    private final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    /**
     * Runs client message handling, coverage-config fetches and report sends. With a core size of
     * 1 and an unbounded queue, ThreadPoolExecutor only adds threads when the queue rejects a
     * task, which never happens here, so tasks run one at a time in submission order and the max
     * size and keep-alive have no effect. A task submitted from inside another task, as
     * reportSignalStrengths is from a message, runs after the current one finishes.
     */
    public final ThreadPoolExecutor mDecodeThreadPool = new ThreadPoolExecutor(
            1,  // Initial pool size
            NUMBER_OF_CORES * 8 + 1,  // Max pool size
            KEEP_ALIVE_TIME,
            KEEP_ALIVE_TIME_UNIT,
            mDecodeWorkQueue);
    /**
     * Two-thread scheduler created in firstInit; it stays null until then, so scheduling calls
     * made earlier throw NullPointerException inside their catch blocks and schedule nothing.
     */
    ScheduledThreadPoolExecutor scheduledTask = null;
    /**
     * Handles of the data-usage task (futureData) and the report task (futureSignal), kept so the
     * stop methods can cancel them.
     */
    ScheduledFuture<?> futureData = null;
    ScheduledFuture<?> futureSignal = null;
    /**
     * True while active path capture runs, either after JaldeniaEventCoverageActiveStart or in
     * operating mode 5003; it selects switchToActive over switchToPassive, attaches
     * mCurrentPathKey to samples and makes configUpdated return early.
     */
    public Boolean activeSignalMode = false;
    /**
     * Max accuracy in meters accepted for a location
     */
    private int mMaxLocationAccuracy = 20;
    /**
     * Min distance in meters between two tests
     */
    private float mMinDistanceBetweenMeasurements = 20.0f;
    /**
     * Min time interval in ms between two tests
     */
    private int mMinDelayBetweenMeasurements = 200;
    public boolean mTetheringStateHasChanged = false;
    public boolean mLastTetheringState = false;
    /**
     * Latest SignalStrength from the phone listener; null until the first callback and cleared on
     * each connectivity change, so sample builders receive null in that window.
     */
    private SignalStrength mSignalStrength = null;
    /**
     * Last test location
     */
    private Location mLastLocation;
    /**
     * Last test location timestamp
     */
    private long mLastLocationTS;
    /**
     * Last location speed (used to check impossible movements)
     */
    private int mLastLocationSpeed;
    /**
     * Most recent GPS fix and its arrival time, used by onLocationChanged to drop network fixes
     * that arrive shortly after an accurate GPS fix.
     */
    private Location mLastGpsFix = null;
    private long mLastGpsFixTS;
    /**
     * Location of the last normal capture; tunnel captures reuse it as their position and the
     * tunnel exit distance is measured from it.
     */
    private Location mLastValidLocation;
    /**
     * Last cell network operator id
     */
    private String mLastNetworkOperatorId;
    /**
     * Coverage capture enabled by the coverage config
     */
    private boolean mActive = false;
    /**
     * Enable tunnel mode
     */
    private boolean mTunnelModeActive = false;
    /**
     * Max delay in ms after a location loss during which tunnel captures go on
     */
    private long mMaxDelayAfterLocationLoss = 300000L;
    /**
     * Min distance in meters between tunnel entry and exit for tunnel captures to be kept
     */
    private int mMinDistanceAfterLocationLoss = 100;
    /**
     * Delay in ms between two tunnel captures
     */
    private long mCurrentMeasurementsInterval;
    /**
     * Date of last location loss
     */
    private long mLocationLossStart;
    /**
     * Signal strength measurement may be done during access test
     */
    private boolean mSignalCatchingDuringAccessTest;
    /**
     * Access test config is active
     */
    private boolean mAccessTestActive;
    /**
     * Test is active and launching
     */
    private boolean mAccessTestPending;
    /**
     * Timestamp of last access test attempt
     */
    private long mLastAccessStartTs;
    /**
     * Timestamp of last access test end (success or error)
     */
    private long mLastAccessEndTs;
    /**
     * Thread used for Access Test
     */
    private Thread mAccessThread;
    /**
     * Interval in ms between two reports
     */
    private long mReportsTimeInterval = 21600000L;

    /**
     * Copied from the coverage config; when true, reportSignalStrengths only sends for the
     * connection types it checks.
     */
    private boolean mReportsOverWifiOnly;

    /**
     * Handler bound to the looper of the thread that created the service, the main thread for an
     * Android service; it posts mTunnelTask, and each normal capture clears all its pending
     * callbacks.
     */
    private final Handler mStartTunnelCaptureHandler = new Handler();
    /**
     * Mode of the previous accepted capture; saveInLocalDb compares it with the new capture's mode
     * to detect a tunnel exit.
     */
    private int mCurrentCaptureMode = CAPTURE_NORMAL;


    /**
     * Set at the end of a successful firstInit so later start messages do not reopen the tables or
     * recreate the scheduler.
     */
    private boolean alreadyStart = false;

    /**
     * Attached to every sample as its instant bitrate; it is only read in this class.
     */
    public long mCurrentMobileRxBitrate = 0L;

    public long mMobileGlobalBytes;
    public long mOtherGlobalBytes;

    /**
     * Period in ms of the fixed-rate data-usage task.
     */
    private final long DATA_CHECK_INTERVAL = 1000L;

    /**
     * Tasks scheduled by startServiceHandlerData and startServiceHandlerSignal; they must be
     * assigned before scheduling, because scheduleAtFixedRate rejects a null task with
     * NullPointerException, which those methods swallow, leaving their flag unset.
     */
    public Runnable mCheckDataTask = null;
    public Runnable mSendTask = null;
    public String mCurrentDay;
    /**
     * Client Messenger taken from the JaldeniaEventWatcherStart message; every reply checks it for
     * null, and the teardown paths clear it.
     */
    public Messenger replyTo = null;
    /**
     * Start of the report period in ms; startServiceHandlerSignal uses it to place the first
     * report, and teardown resets it to 0 so the next schedule starts a fresh period.
     */
    public long startTime = 0L;

    /**
     * Cached service-state intent; many NetworkDeviceUtils calls receive it, and PhoneState
     * behaves differently when it is null.
     */
    private Intent mServiceStateIntent;

    protected LocationManager mLm = null;
    private CellSignalStrengthNr mSignalStrengthNr;
    /**
     * Carrier-aggregation entries parsed from physical channel configs; every access locks on the
     * list itself, and readers work on a clone so the parser can rebuild it meanwhile.
     */
    private final ArrayList<CaCellSignalStrength> mCurrentCa = new ArrayList<>();
    /**
     * Set to this in onBind and passed to helper objects that call back into the service.
     */
    private WatcherService serviceReference = null;

    Looper looperLocation = null;

    private HandlerThread handlerThreadLocation = new HandlerThread("MyHandlerThreadLocationSignal");

    /**
     * Copied from the coverage config; when true, samples from rooted devices or from mock
     * providers are still written to the database.
     */
    private boolean mRootDevicesAllowed;
    private boolean mMockLocationsAllowed;
    private Context mContext = null;


    /**
     * Eight-character random key generated when active capture starts and attached to samples only
     * while activeSignalMode is true.
     */
    private String mCurrentPathKey = null;

    /**
     * Checks whether a day exists in a month by fixed month lengths and the Gregorian leap rule.
     * Examples: (29, 2, 2024) is true, (29, 2, 1900) is false because 1900 divides by 100 but not
     * by 400, (29, 2, 2000) is true, (31, 4, any year) is false, and any month outside 1 to 12
     * gives false.
     */
    private boolean dayExists(int day, int month, int year) {
        if ((month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) && day > 0 && day <= 31) {
            return true;
        } else if ((month == 4 || month == 6 || month == 9 || month == 11) && day > 0 && day <= 30) {
            return true;
        } else if (month == 2) {
            if (day > 0 && day <= 28) {
                return true;
            } else {
                boolean isLeap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
                if (isLeap && day == 29) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Passes the service, through serviceReference, and the context to WatcherServicePrivate.doIt;
     * firstInit calls it after the scheduler exists and before alreadyStart is set.
     */
    private void justDoIt() {
        new WatcherServicePrivate(serviceReference).doIt(mContext);
    }

    /**
     * Writes a built sample to the coverage table if the device and location pass the root and
     * mock rules. It then sends the sample to the client as message 53200 with ROOT, HACK and
     * SIGNAL extras whether or not it was stored, so the client also sees samples that were
     * rejected.
     */
    private void insertInDb(JaldeniaWatcherCoveragePrivate nwcp, Location loc) {
        logDebug("insertInDb 1");
        Bundle bundle = new Bundle();
        boolean rootAccepted = true;
        boolean mockAccepted = true;

        // ROOT reports the detected state; the sample is rejected for rooting only when the config
        // does not allow rooted devices.
        if (!WatcherSingleton.getInstance().isRootedDevice()) {
            bundle.putBoolean("ROOT", false);
        } else {
            bundle.putBoolean("ROOT", true);
            rootAccepted = false;
        }
        logDebug("insertInDb 1a");
        if (mRootDevicesAllowed) {
            rootAccepted = true;
        }
        logDebug("insertInDb 1a1");
        // HACK starts false and is set only for a mock-provider fix; as with ROOT, the sample is
        // rejected only when the config disallows mock locations.
        bundle.putBoolean("HACK", false);

        if (loc.isFromMockProvider()) {
            logDebug("insertInDb 1a2");
            bundle.putBoolean("HACK", true);
            mockAccepted = false;
        }
        logDebug("insertInDb 1b");
        if (mMockLocationsAllowed) {
            mockAccepted = true;
        }
        if (rootAccepted && mockAccepted) {
            logDebug("Result inserted in database!");
            // Write the coverage to local database
            if (WatcherSingleton.getInstance().getDbCoverageTable() == null) {
                if (getContext() != null) {
                    WatcherSingleton.getInstance().setDbCoverageTable(new DbCoverageTable(getContext()));
                }
            }

            if (WatcherSingleton.getInstance().getDbCoverageTable() != null) {

                WatcherSingleton.getInstance().getDbCoverageTable().insertResult(nwcp);

            }
        }
        logDebug("insertInDb 2");
        Message msg = Message.obtain(null, 53200);
        try {
            // Gson serialisation of the public form can throw IncompatibleClassChangeError; that
            // is handled as a fatal environment error, and systemError shuts the service down, so
            // no message is sent.
            bundle.putString("SIGNAL", (new Gson()).toJson(nwcp.toPublic()));
        } catch (IncompatibleClassChangeError e) {
            systemError();
            return;
        }
        msg.setData(bundle);
        logDebug("insertInDb 3");
        if (replyTo != null) {
            try {
                logDebug("Sending JaldeniaEventCoverageNewSample to main process");
                replyTo.send(msg);
            } catch (RemoteException ignored) {
            }
        }
    }

    /**
     * Reads the global airplane-mode setting, treating an unset value as 0; callers use it to drop
     * samples taken without a connection while airplane mode is on.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isAirplaneModeOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Filters a candidate sample and builds the full record. The access-test gate, coordinate
     * rounding, the impossible-movement filter for normal captures, the duplicate check and tunnel
     * bookkeeping all run before any system data is read. Any early return leaves mLastLocation
     * unchanged, so distances and delays are always measured from the last accepted sample. On
     * acceptance the record goes to shouldInsertInDbNow, and the reference location and time are
     * updated.
     */
    private void saveInLocalDb(Location loc, GlobalCellInfo cellInfo, GlobalSignalStrengthInfo globalSignalStrengthInfo, int generationFromPhoneState, int captureMode, boolean fromAccessTest, ArrayList<CaCellSignalStrength> listCa, List<JaldeniaNetworkMobileCarrierPrivate> sc) {
        // While an access test is pending, samples are dropped unless the config allows signal
        // catching during the test.
        if (!mSignalCatchingDuringAccessTest && mAccessTestPending) {
            return;
        }

        logDebug("saveInLocalDb()");

        // Round coordinates to 5 decimals
        double latDouble = Math.round(loc.getLatitude() * 100000.0) / 100000.0;
        double lngDouble = Math.round(loc.getLongitude() * 100000.0) / 100000.0;

        // Handle impossible movements
        // ---------------------------

        if (mLastLocation != null && captureMode != CAPTURE_TUNNEL) {
            // Should not happen, but ensure at least location changed
            if (loc.getLatitude() == mLastLocation.getLatitude() && loc.getLongitude() == mLastLocation.getLongitude()) {
                return;
            }

            // Speed in km/h between the two samples: the distance in km over the delay in hours.
            // Example: 500 m in 60000 ms gives 0.5 / (60 / 3600) = 30. A zero delay makes the
            // double division infinite, but that sample is rejected by the delay check before the
            // speed is compared.
            long delay = System.currentTimeMillis() - mLastLocationTS;
            float distance = loc.distanceTo(mLastLocation);
            int speed = (int) Math.ceil((distance / 1000.0) / (delay / 1000.0 / 3600));

            // Too short distance between two tests
            if (distance < mMinDistanceBetweenMeasurements) {
                return;
            }

            if (delay < mMinDelayBetweenMeasurements) {
                return;
            }

            // A speed more than ten times the previous one counts as a location jump and is
            // rejected, yet it still becomes the new reference speed, so the next sample is judged
            // against it. Example: with a previous 30 km/h, a new 350 km/h is rejected because 350
            // > 300, and a following 340 km/h passes because 340 < 3500.
            if (mLastLocationSpeed > 0 && speed > (mLastLocationSpeed * 10)) {
                mLastLocationSpeed = speed;
                return;
            }

            mLastLocationSpeed = speed;
        }

        // Check duplicates
        // ----------------
        if (WatcherSingleton.getInstance().getDbCoverageTable().checkDuplicate(latDouble, lngDouble)) {
            return;
        }

        // Tunnel mode: keep capturing while the location is lost
        if (mTunnelModeActive) {
            if (captureMode == CAPTURE_NORMAL) {
                // Location OK
                mCurrentMeasurementsInterval = WatcherSingleton.getInstance().getDbCoverageTable().getCurrentMeasurementsInterval(30 * 1000L); // 30 seconds by default
                logDebug("saveInLocalDb: CurrentMeasurementsInterval:" + mCurrentMeasurementsInterval);
                // Cancel timer
                logDebug("saveInLocalDb: unset tunnel timer");
                // A fresh fix cancels any pending tunnel capture, because the location is no
                // longer lost.
                mStartTunnelCaptureHandler.removeCallbacksAndMessages(null);

                // On the first normal capture after tunnel captures, the exit is compared with the
                // last valid location. At least mMinDistanceAfterLocationLoss (100 m by default)
                // calls updatePositionsAndSendLock with the exit location and requests a report;
                // anything shorter calls removeAllSendLocked. Example: an exit 250 m away takes
                // the first path, 40 m the second.
                if (mCurrentCaptureMode == CAPTURE_TUNNEL) {
                    // Check reported location distance
                    float distance = loc.distanceTo(mLastValidLocation);
                    logDebug("saveInLocalDb: Reached tunnel end - distance=" + distance);
                    if (distance >= mMinDistanceAfterLocationLoss) {
                        logDebug("saveInLocalDb: updatePositionsAndSendLock");
                        WatcherSingleton.getInstance().getDbCoverageTable().updatePositionsAndSendLock(loc);
                        reportSignalStrengths();
                    } else {
                        logDebug("saveInLocalDb: min distance not reached! removeAllSendLocked");
                        WatcherSingleton.getInstance().getDbCoverageTable().removeAllSendLocked();
                    }
                }

                mLastValidLocation = loc;
            }
            // Only normal captures reset the loss start, so a chain of tunnel captures measures
            // its age from the last real fix. With the defaults, a 30000 ms interval and a 300000
            // ms maximum allow about ten tunnel captures before the delay expires and
            // removeAllSendLocked runs.
            if (mCurrentMeasurementsInterval > 0) {
                if (captureMode == CAPTURE_NORMAL) {
                    mLocationLossStart = System.currentTimeMillis();
                }

                // Check that loss duration is not too high 5mn by default
                // --------------------------------------------------------
                if ((System.currentTimeMillis() - mLocationLossStart) < mMaxDelayAfterLocationLoss) {
                    logDebug("saveInLocalDb: set tunnel timer");
                    mStartTunnelCaptureHandler.postDelayed(mTunnelTask, mCurrentMeasurementsInterval);
                } else {
                    logDebug("saveInLocalDb: tunnel delay expired! removeAllSendLocked");
                    WatcherSingleton.getInstance().getDbCoverageTable().removeAllSendLocked();
                }
            }
        } else {
            // When the config turns tunnel mode off while the previous capture was a tunnel
            // capture, removeAllSendLocked is called.
            if (mCurrentCaptureMode == CAPTURE_TUNNEL) {
                logDebug("saveInLocalDb: tunnel mode disabled! removeAllSendLocked");
                WatcherSingleton.getInstance().getDbCoverageTable().removeAllSendLocked();
            }
        }

        // Stored before the record is built, so the next call sees this capture's mode even when
        // insertion waits for an access test.
        mCurrentCaptureMode = captureMode;

        TelephonyManager telephonyManager = NetworkDeviceUtils.getTelephonyManagerForData(mContext);

        JaldeniaWatcherCoveragePrivate nwcp = new JaldeniaWatcherCoveragePrivate();

        // The app version falls back to an empty string when the package lookup fails.
        String version = "";
        try {
            version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        nwcp.setGenerationShort(generationFromPhoneState);
        // Generation 4 is stored as "4G"; 0 or less, as passed when not connected, becomes "N/A".
        nwcp.setGeneration(generationFromPhoneState > 0 ? (generationFromPhoneState + "G") : "N/A");
        nwcp.setAppVersion(version);
        nwcp.setEngineVersion("3.15.2");
        nwcp.setOsVersion(Build.VERSION.RELEASE);
        nwcp.setTimestamp(System.currentTimeMillis());
        nwcp.getNetwork().getMobile().setCarriers(sc);
        // Technology code derived from the carriers just set; "none" later forces the signal level
        // to 0, and unmapped codes fall back to the "unknown" entry for the readable name.
        String technology = NetworkDeviceUtils.getCellularNetworkMode(mContext, nwcp.getNetwork().getMobile().getCarriers(), getServiceStateIntent());

        nwcp.getCell().setCellId(cellInfo.getCellId());
        nwcp.getCell().setCid(cellInfo.getCID());
        nwcp.getCell().setRnc(cellInfo.getRNC());
        nwcp.getCell().setEnb(cellInfo.getENb());
        nwcp.getCell().setBaseStationId(cellInfo.getBaseStationId());
        nwcp.getCell().setNetworkId(cellInfo.getNetworkId());
        nwcp.getCell().setSystemId(cellInfo.getSystemId());
        nwcp.getCell().setLac(cellInfo.getLac());
        nwcp.getCell().setTac(cellInfo.getTac());
        nwcp.getCell().setPsc(cellInfo.getPsc());
        nwcp.getCell().setPci(cellInfo.getPci());


        nwcp.getSignal().setRssi(globalSignalStrengthInfo.getRSSI());
        nwcp.getSignal().setRscp(globalSignalStrengthInfo.getRSCP());
        nwcp.getSignal().setRsrp(globalSignalStrengthInfo.getRSRP());
        nwcp.getSignal().setRsrq(globalSignalStrengthInfo.getRSRQ());
        nwcp.getSignal().setRssnr(globalSignalStrengthInfo.getRSSNR());

        nwcp.getCell().setBandwidth(cellInfo.getBandwidth());
        nwcp.getCell().setCa(cellInfo.getCa());

        nwcp.getSignal().setCsiRsrp(globalSignalStrengthInfo.getCsiRsrp());
        nwcp.getSignal().setCsiRsrq(globalSignalStrengthInfo.getCsiRsrq());
        nwcp.getSignal().setCsiSinr(globalSignalStrengthInfo.getCsiSinr());

        nwcp.getSignal().setSsRsrp(globalSignalStrengthInfo.getSsRsrp());
        nwcp.getSignal().setSsRsrq(globalSignalStrengthInfo.getSsRsrq());
        nwcp.getSignal().setSsSinr(globalSignalStrengthInfo.getSsSinr());

        nwcp.getSignal().setCqi(globalSignalStrengthInfo.getCQI());
        nwcp.getSignal().setLevelSystem(globalSignalStrengthInfo.getRealLevel());
        nwcp.getSignal().setLevel((technology.equals("none")) ? 0 : globalSignalStrengthInfo.getLevel());

        nwcp.getSignal().setAsu(globalSignalStrengthInfo.getASU());
        nwcp.getSignal().setBer(globalSignalStrengthInfo.getBER());
        nwcp.getSignal().setSnr(globalSignalStrengthInfo.getSNR());
        nwcp.getSignal().setEcio(globalSignalStrengthInfo.getEcIo());
        nwcp.getSignal().setEcno(globalSignalStrengthInfo.getEcNo());


        // ARFCN is copied only when positive, leaving the record's default otherwise.
        if (cellInfo.getARFCN() > 0) {
            nwcp.getCell().setArfcn(cellInfo.getARFCN());
        }

        nwcp.setSimCountryCode(telephonyManager.getSimCountryIso());
        nwcp.getSignal().setTimingAdvance(globalSignalStrengthInfo.getTimingAdvance());

        // The path key marks samples of the current active session; passive samples carry null.
        if (activeSignalMode) {
            nwcp.setPathKey(mCurrentPathKey);
        } else {
            nwcp.setPathKey(null);
        }
        int iso_sim_country_code = 0;
        int simOperator = 0;

        // Splits the SIM operator id into MCC (the first three digits) and MNC (the rest, parsed
        // as an integer). Example: "20801" gives 208 and 1, the leading zero being lost. Ids
        // shorter than four characters, or the text "null", leave both at 0. A non-numeric id
        // throws NumberFormatException, which the callers' catch blocks swallow, dropping the
        // sample.
        String localSimOperatorId = NetworkDeviceUtils.getSimOperatorId(mContext);
        if (localSimOperatorId.length() >= 4 && !localSimOperatorId.equals("null")) {
            iso_sim_country_code = Integer.parseInt(localSimOperatorId.substring(0, 3));
            simOperator = Integer.parseInt(localSimOperatorId.substring(3, localSimOperatorId.length()));
        }
        nwcp.setSimMcc(iso_sim_country_code);
        nwcp.setSimMnc(simOperator);
        nwcp.setSimOperator(NetworkDeviceUtils.getSimOperatorName(mContext));

        int iso_country_code = 0;
        int networkOperator = 0;

        // The network operator id goes through computeMccMnc with a SIM key made of the SIM id and
        // the SIM operator name joined by a dot, so an empty network id falls back to the value
        // last stored for the same SIM; the result is then split like the SIM id.
        String localNetworkOperatorId = computeMccMnc(localSimOperatorId + "." + nwcp.getSimOperator(), NetworkDeviceUtils.getNetworkOperatorId(mContext));
        if (localNetworkOperatorId.length() >= 4 && !localNetworkOperatorId.equals("null")) {
            iso_country_code = Integer.parseInt(localNetworkOperatorId.substring(0, 3));
            networkOperator = Integer.parseInt(localNetworkOperatorId.substring(3, localNetworkOperatorId.length()));
        }
        nwcp.setNetworkMcc(iso_country_code);
        nwcp.setNetworkMnc(networkOperator);
        String operationNetworkString = "";
        // The operator name depends on the active connection. On mobile it starts as the SIM
        // operator name and is replaced by the HNI table name for the network MCC/MNC when one is
        // found. On Wi-Fi it comes from getOperatorNetwork, and a NullPointerException there
        // leaves it empty. Other connections, or none, leave it empty.
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // No active network: leave the operator name empty
        int connectionType = networkInfo != null ? networkInfo.getType() : -1;

        switch (connectionType) {
            case ConnectivityManager.TYPE_MOBILE:
                operationNetworkString += NetworkDeviceUtils.getSimOperatorName(mContext);
                String localSimOperatorId1 = NetworkDeviceUtils.getNetworkOperatorId(mContext);
                int iso_country_code1 = 0;
                int simOperator1 = 0;

                if (localSimOperatorId1.length() >= 4 && !localSimOperatorId1.equals("null")) {
                    iso_country_code1 = Integer.parseInt(localSimOperatorId1.substring(0, 3));
                    simOperator1 = Integer.parseInt(localSimOperatorId1.substring(3));
                }
                // The HNI table must be open here; firstInit sets it and the teardown paths clear
                // it, and a null table throws into the callers' catch blocks.
                DbHniModel dbHniModel = WatcherSingleton.getInstance().getDbHniTable().getNameHni(iso_country_code1, simOperator1);
                if (dbHniModel != null && dbHniModel.getName() != null && dbHniModel.getName().length() > 0) {

                    operationNetworkString = dbHniModel.getName();
                }
                break;
            case ConnectivityManager.TYPE_WIFI:
                try {
                    operationNetworkString += "" + NetworkDeviceUtils.getOperatorNetwork(mContext, getServiceStateIntent());
                } catch (NullPointerException ignored) {
                }
                break;
            default:
                break;
        }


        nwcp.setNetworkOperator(operationNetworkString);

        nwcp.getLocation().setAccuracy((int) loc.getAccuracy());
        nwcp.getLocation().setType(JaldeniaWatcherLocationPrivate.getLocationTypeFromProvider(loc.getProvider()));
        nwcp.getLocation().setLatitude(latDouble);
        nwcp.getLocation().setLongitude(lngDouble);
        nwcp.getLocation().setAltitude((int) loc.getAltitude());
        nwcp.setInstantBitrate(mCurrentMobileRxBitrate);
        nwcp.setMetadata(WatcherSingleton.getInstance().getMetadata());


        // CELLULAR_NETWORK_MODES maps the technology code to a readable name; unmapped codes use
        // the "unknown" entry.
        String technologyReadable = NetworkDeviceUtils.CELLULAR_NETWORK_MODES.get(technology) != null ? NetworkDeviceUtils.CELLULAR_NETWORK_MODES.get(technology).modeReadable : NetworkDeviceUtils.CELLULAR_NETWORK_MODES.get("unknown").modeReadable;

        nwcp.setTechnology(technologyReadable);
        nwcp.setTechnologyShort(technology);
        nwcp.setDuplexMode(WatcherSingleton.getInstance().getDuplexMode());
        nwcp.setNrFrequencyRange(WatcherSingleton.getInstance().getNrFrequencyRange());


        // Battery level and charging state at capture time are attached as the environment.
        JaldeniaWatcherEnvironmentPrivate env = new JaldeniaWatcherEnvironmentPrivate();
        env.setBatteryLevel(SystemUtils.getBatteryLevel(mContext));
        env.setBatteryCharging(SystemUtils.isBatteryCharging(mContext));
        nwcp.setEnvironment(env);


        (new Gson()).toJson(nwcp);

        // Either inserts now or starts an access test that inserts later; in both cases the
        // reference location below is updated at once.
        shouldInsertInDbNow(nwcp, loc);

        mLastLocation = loc;
        mLastLocationTS = System.currentTimeMillis();
    }

    /**
     * Decides whether a finished sample is inserted now or after an access test. A test starts
     * only when access tests are active in the config, none is pending, an access config exists,
     * at least getMinTimeBetweenStarts ms have passed since the last start and at least
     * getIdleTimeBeforeNext ms since the last end. Example: a minimum of 600000 with the last
     * start 300000 ms ago inserts directly. Otherwise the sample is handed to AccessTask on a new
     * thread, and onAccessTestResult inserts it when the test ends.
     */
    private void shouldInsertInDbNow(JaldeniaWatcherCoveragePrivate nwcp, Location loc) {
        logDebug("shouldInsertInDbNow() mAccessTestActive=" + mAccessTestActive + " mAccessTestPending=" + mAccessTestPending);

        if (mAccessTestActive) {
            WSModelAccessConfig at = WatcherSingleton.getInstance().getCoverageConfig().getAccessConfig();
            if (mAccessTestPending || at == null || (at.getMinTimeBetweenStarts() > (System.currentTimeMillis() - mLastAccessStartTs)) ||
                    (at.getIdleTimeBeforeNext() > (System.currentTimeMillis() - mLastAccessEndTs))) {
                logDebug("AccessTest conditions not validated!");
                insertInDb(nwcp, loc);
            } else {
                logDebug("Starting AccessTest...");
                // Start AccessTest thread
                mAccessTestPending = true;
                mLastAccessStartTs = System.currentTimeMillis();
                Runnable theTask = new AccessTask(this, nwcp, loc);
                mAccessThread = new Thread(theTask);
                mAccessThread.start();
            }
        } else {
            logDebug("AccessTest disabled!");
            insertInDb(nwcp, loc);
        }
    }

    /**
     * Starts location and phone listening only on devices with a cellular modem. Active mode wins
     * over passive, and with neither enabled nothing starts and no report task is scheduled. It
     * also runs whenever the location providers change.
     */
    private void startListeners() {
        if (NetworkDeviceUtils.hasCellularModem(mContext)) {
            if (activeSignalMode) {
                switchToActive();
            } else if (Prefs.getBoolean(mContext, "SETTINGS.PASSIVE.MODE", true)) {
                switchToPassive();
            } else {
                return;
            }
            startServiceHandlerSignal();
        }
    }

    /**
     * Schedules mCheckDataTask every DATA_CHECK_INTERVAL ms starting now; the handlerData flag
     * prevents a second schedule while one is running, and it is set only after scheduling
     * succeeds.
     */
    private synchronized void startServiceHandlerData() {
        logDebug("startServiceHandlerData()");
        if (!handlerData) {
            try {
                futureData = scheduledTask.scheduleAtFixedRate(mCheckDataTask, 0, DATA_CHECK_INTERVAL, TimeUnit.MILLISECONDS);
                handlerData = true;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Schedules mSendTask at a fixed rate of mReportsTimeInterval, placing the first run so that a
     * period counts from startTime rather than from this call. Example: an interval of 21600000 ms
     * with startTime 7200000 ms ago gives a first run after 14400000 ms; once a full interval has
     * elapsed, the first run is immediate. A startTime of 0, as left by teardown, starts the
     * period now.
     */
    private synchronized void startServiceHandlerSignal() {
        logDebug("startServiceHandlerSignal()");
        if (startTime <= 0) {
            startTime = System.currentTimeMillis();
        }
        long elapsedTime = System.currentTimeMillis() - startTime;
        long interval = mReportsTimeInterval;
        try {
            if (elapsedTime >= interval) {
                futureSignal = scheduledTask.scheduleAtFixedRate(mSendTask, 0, interval, TimeUnit.MILLISECONDS);
                handlerSignal = true;
            } else {
                long remainingTime = interval - elapsedTime;
                if (remainingTime < 0) {
                    remainingTime = 0;
                }
                futureSignal = scheduledTask.scheduleAtFixedRate(mSendTask, remainingTime, interval, TimeUnit.MILLISECONDS);
                handlerSignal = true;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Cancels both scheduled tasks with interruption, clears their flags, removes location updates
     * when fine location is granted, and stops phone-state listening. Any exception silently skips
     * the remaining steps.
     */
    private void stopServiceHandlerListner() {
        logDebug("stopServiceHandlerListner()");
        try {
            if (futureData != null) {
                futureData.cancel(true);
            }
            if (futureSignal != null) {
                futureSignal.cancel(true);
            }
            handlerSignal = false;
            handlerData = false;
            if (ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                if (mLm != null) {
                    mLm.removeUpdates(this);
                }
            }
            TelephonyManager telephonyManager = NetworkDeviceUtils.getTelephonyManagerForData(mContext);
            telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onLocationChanged(Location loc) {
        logDebug("onLocationChanged() provider=" + loc.getProvider() + " accuracy=" + loc.getAccuracy());
        if (loc.isFromMockProvider()) {
            logDebug("Mock location (SDK >= 18)");
            return;
        }

        // A non-GPS fix is ignored while the last GPS fix is more accurate than
        // mMaxLocationAccuracy and younger than five times mMinDelayBetweenMeasurements. Example
        // with the defaults: a GPS fix of 8 m received 600 ms ago blocks network fixes, because 8
        // < 20 and 600 < 1000.
        if (!loc.getProvider().equals(LocationManager.GPS_PROVIDER) && mLastGpsFix != null && mLastGpsFix.getAccuracy() < mMaxLocationAccuracy && (System.currentTimeMillis() - mLastGpsFixTS) < (mMinDelayBetweenMeasurements * 5)) {
            logDebug("Ignoring network location, falling back to last Gps fix");
            return;
        }

        // Every GPS fix is recorded before the accuracy check, so a less accurate GPS fix replaces
        // a better one and stops blocking network fixes.
        if (loc.getProvider().equals(LocationManager.GPS_PROVIDER)) {
            mLastGpsFix = loc;
            mLastGpsFixTS = System.currentTimeMillis();
        }

        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return;
        }

        try {
            if (loc.getAccuracy() <= mMaxLocationAccuracy) {
                NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    int connectionType = networkInfo.getType();

                    switch (connectionType) {
                        case ConnectivityManager.TYPE_MOBILE:
                            GlobalSignalStrengthInfo globalSignalStrengthInfo = NetworkDeviceUtils.getSignalStrength(mContext, mSignalStrength, getServiceStateIntent());
                            logDebug("GlobalSignalStrengthInfo: " + globalSignalStrengthInfo);
                            ArrayList<CaCellSignalStrength> sca;
                            // The CA list is cloned under its lock, so parsing on the
                            // phone-listener thread cannot change it while the sample is built.
                            synchronized (mCurrentCa) {
                                sca = CaCellSignalStrength.cloneList(mCurrentCa);
                            }
                            GlobalCellInfo gci = NetworkDeviceUtils.getCellInfo(mContext, sca, getServiceStateIntent());
                            List<JaldeniaNetworkMobileCarrierPrivate> sc = NetworkDeviceUtils.getCarriersInfo(mContext, mSignalStrength, mSignalStrengthNr, getServiceStateIntent(), sca);
                            // The generation comes from the phone state and carriers; capture mode
                            // 0 is CAPTURE_NORMAL.
                            saveInLocalDb(loc, gci, globalSignalStrengthInfo, NetworkDeviceUtils.getCellularGeneration(mContext, getServiceStateIntent(), sc), 0, false, sca, sc);
                            break;
                        default:
                            break;
                    }
                } else {
                    // Without a connected network a sample is still taken, with generation 0,
                    // unless airplane mode is on.
                    if (isAirplaneModeOn(mContext)) {
                        // Not connected to any network: discard
                        return;
                    }
                    GlobalSignalStrengthInfo globalSignalStrengthInfo = NetworkDeviceUtils.getSignalStrength(mContext, mSignalStrength, getServiceStateIntent());
                    logDebug("GlobalSignalStrengthInfo: " + globalSignalStrengthInfo);
                    ArrayList<CaCellSignalStrength> sca;
                    synchronized (mCurrentCa) {
                        sca = CaCellSignalStrength.cloneList(mCurrentCa);
                    }
                    GlobalCellInfo gci = NetworkDeviceUtils.getCellInfo(mContext, sca, getServiceStateIntent());
                    List<JaldeniaNetworkMobileCarrierPrivate> sc = NetworkDeviceUtils.getCarriersInfo(mContext, mSignalStrength, mSignalStrengthNr, getServiceStateIntent(), sca);
                    saveInLocalDb(loc, gci, globalSignalStrengthInfo, 0, 0, false, sca, sc);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {
        logDebug("onProviderDisabled(" + provider + ")");
    }

    // Builds the carrier aggregation list from the PhysicalChannelConfig text form
    private void parsePhysicalChannelConfigs(@NonNull List<Object> c) {
        // Each entry's toString is read through reflection and scanned with regular expressions.
        // An entry without mConnectionStatus is skipped, and the others keep whichever of
        // bandwidth, PCI and RAT are present. Example: text containing
        // mConnectionStatus=PrimaryServing and mCellBandwidthDownlinkKhz=20000 yields status
        // PrimaryServing and bandwidth 20000 with no PCI. The list is rebuilt under its lock, so
        // readers never see a partly filled list.
        synchronized (mCurrentCa) {
            mCurrentCa.clear();
            boolean found = false;
            for (int i = 0; i < c.size(); i++) {
                try {
                    Class<?> physicalChannelConfig = Class.forName("android.telephony.PhysicalChannelConfig");
                    Method toString = physicalChannelConfig.getMethod("toString");
                    String s = (String) toString.invoke(c.get(i));
                    Matcher m;
                    m = Pattern.compile("mConnectionStatus=([A-Za-z]+)").matcher(s);
                    if (m.find()) {
                        CaCellSignalStrength cass = new CaCellSignalStrength();
                        cass.setConnectionStatus(m.group(1));
                        m = Pattern.compile("mCellBandwidthDownlinkKhz=([0-9]+)").matcher(s);
                        if (m.find()) {
                            cass.setBandwidth(Integer.parseInt(m.group(1)));
                        }
                        m = Pattern.compile("mPhysicalCellId=([0-9]+)").matcher(s);
                        if (m.find()) {
                            cass.setPci(Integer.parseInt(m.group(1)));
                        }
                        m = Pattern.compile("mRat=([0-9]+)").matcher(s);
                        if (m.find()) {
                            found = true;
                            cass.setTechnology(NetworkDeviceUtils.getCellularNetworkMode(Integer.parseInt(m.group(1)), null));
                        }
                        mCurrentCa.add(cass);
                    }
                } catch (Exception e) {
                }
            }
            // Any entry carrying a RAT sets the CaNr flag of the singleton to false.
            if (found) {
                WatcherSingleton.getInstance().setCaNr(false);
            }
            // Two or more entries set the LTE CA flag; fewer leave it unchanged, since only
            // PhoneState and the connectivity receiver clear it.
            if (mCurrentCa.size() >= 2) {
                WatcherSingleton.getInstance().setLteCa(true);

                logDebug("setLteCa(true) LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            }

        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        startTime = 0;
        unregisterNetworkStateReceiver();
        if (WatcherSingleton.getInstance().getDbCoverageTable() != null) {
            WatcherSingleton.getInstance().getDbCoverageTable().close();
        }
        WatcherSingleton.getInstance().setDbCoverageTable(null);
        if (WatcherSingleton.getInstance().getDbHniTable() != null) {
            WatcherSingleton.getInstance().getDbHniTable().closeHni();
        }
        WatcherSingleton.getInstance().setDbHniTable(null);
        replyTo = null;
        if (mLteWidebandReceiver != null) {

            try {
                unregisterReceiver(mLteWidebandReceiver);
            } catch (Exception ignored) {
            }
        }
        if (activeSignalMode) {
            stopServiceHandlerListner();
            if (Prefs.getBoolean(mContext, "SETTINGS.PASSIVE.MODE", true)) {
                switchToPassive();
                startServiceHandlerSignal();
            }

        }

        stopSelf();
        return true;
    }


    /**
     * Handler of incoming messages from clients.
     */

    private final Messenger mMessenger = new Messenger(new IncomingHandler());

    /**
     * Receives client commands on the looper that created it and moves the work to
     * mDecodeThreadPool.
     */
    public class IncomingHandler extends Handler {
        @Override
        public void handleMessage(final Message msg) {
            // The message is copied because the looper recycles the original once handleMessage
            // returns, while the pool runs the work later; the copy keeps the code, data and
            // replyTo that the worker reads.
            final Message msgCloned = new Message();
            msgCloned.copyFrom(msg);
            mDecodeThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Reply extras shared by the replies sent from this task.
                    Bundle bundle = new Bundle();
                    Bundle data = msgCloned.getData();
                    switch (msgCloned.what) {
                        case 52000:
                            logDebug("Received: JaldeniaEventDataUsageStart");
                            startServiceHandlerData();
                            logDebug("startServiceHandlerData() LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                            break;
                        case 52010:
                            logDebug("Received: JaldeniaEventDataUsageStop");
                            // Stopping data usage while it is enabled also resets every stored
                            // byte counter and clears the data-usage database; when it is already
                            // disabled, the message changes nothing.
                            if (Prefs.getBoolean(mContext, "SETTINGS.DATA.USAGE.MODE", true)) {
                                stopDataListener();
                                Prefs.setBoolean(mContext, "SETTINGS.DATA.USAGE.MODE", false);
                                Prefs.setLong(mContext, "BS.Data.TotalBytes", 0L);
                                Prefs.setLong(mContext, "BS.Data.TotalBytes.Other", 0L);
                                Prefs.setLong(mContext, "BS.Data.TotalBytesSinceBoot", 0L);
                                Prefs.setLong(mContext, "BS.Data.TotalBytesSinceBootRX", 0L);
                                Prefs.setLong(mContext, "BS.Data.TotalBytesSinceBootTX", 0L);
                                Prefs.setLong(mContext, "BS.Data.TotalBytesSinceBoot.Other", 0L);
                                Prefs.setLong(mContext, "BS.Data.TotalBytesSinceBoot.OtherRX", 0L);
                                Prefs.setLong(mContext, "BS.Data.TotalBytesSinceBoot.OtherTX", 0L);
                                Prefs.setLong(mContext, "BS.Data.LastCheck", 0L);
                                // Clear data usage database!
                                DbDataUsageTable.clearDb(mContext);
                            }
                            break;
                        case 52200:
                            logDebug("Received: JaldeniaEventDataUsageResetDayFinish");
                            // A reset day outside 0 to 31 is replaced by 1, and 0 is stored as
                            // given; resetCounterIfNeeded reads this value.
                            int resetDayOfMonth = data.getInt("DAY");
                            if (resetDayOfMonth > 31 || resetDayOfMonth < 0) {
                                resetDayOfMonth = 1;
                            }
                            Prefs.setInt(mContext, "DataUsage.ResetDayOfMonth", resetDayOfMonth);
                            break;
                        case 50200:
                            // Stores the new operating mode, then reconfigures according to the
                            // value read back. Each known mode first stops all listening and
                            // restarts data sampling when enabled. Eco and Normal then continue
                            // active capture if it runs, or fall through to the shared tail that
                            // schedules reports and passive listening. Active forces active
                            // capture, None stops everything, and DataOnly keeps only data
                            // sampling. An unknown mode only stores the value.
                            int modeChanged = data.getInt("MODE");
                            Prefs.setInt(mContext, "DataUsage.ServiceMode", modeChanged);
                            logDebug("Received: JaldeniaEventWatcherModeChanged " + modeChanged);
                            if (Prefs.getInt(mContext, "DataUsage.ServiceMode", 5001) == 5001) {
                                logDebug("Received: JaldeniaWatcherModeEco");
                                // Eco reports every ECO.INTERVAL.SEND ms, 43200000 by default, and
                                // turns on passive and data-usage modes.
                                mReportsTimeInterval = Prefs.getLong(mContext, "ECO.INTERVAL.SEND", 43200000L);
                                Prefs.setBoolean(mContext, "SETTINGS.PASSIVE.MODE", true);
                                Prefs.setBoolean(mContext, "SETTINGS.DATA.USAGE.MODE", true);
                                // Listeners are stopped before restarting, so the new interval
                                // applies to a freshly scheduled report task.
                                stopServiceHandlerListner();
                                if (Prefs.getBoolean(mContext, "SETTINGS.DATA.USAGE.MODE", true)) {
                                    if (handlerData) {
                                        stopDataListener();
                                    }
                                    startServiceHandlerData();
                                    logDebug("startServiceHandlerData() LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                                }
                                // During active capture the report task is rescheduled, active
                                // listening continues, and the passive tail is skipped.
                                if (activeSignalMode) {
                                    if (handlerSignal) {
                                        stopSignalListener();
                                    }
                                    startServiceHandlerSignal();
                                    switchToActive();
                                    return;
                                }
                                if (!Prefs.getBoolean(mContext, "SETTINGS.PASSIVE.MODE", true)) {
                                    return;
                                }
                                if (handlerSignal) {
                                    stopSignalListener();
                                }
                            } else if (Prefs.getInt(mContext, "DataUsage.ServiceMode", 0) == 5002) {
                                logDebug("Received: JaldeniaWatcherModeNormal");
                                // Normal reports every NORMAL.PASSIVE.MODE ms, 21600000 by
                                // default, with passive and data-usage modes on.
                                mReportsTimeInterval = Prefs.getLong(mContext, "NORMAL.PASSIVE.MODE", 21600000L);
                                mReportsTimeInterval = Prefs.getLong(mContext, "NORMAL.PASSIVE.MODE", 21600000L);
                                Prefs.setBoolean(mContext, "SETTINGS.PASSIVE.MODE", true);
                                Prefs.setBoolean(mContext, "SETTINGS.DATA.USAGE.MODE", true);

                                stopServiceHandlerListner();
                                if (Prefs.getBoolean(mContext, "SETTINGS.DATA.USAGE.MODE", true)) {
                                    if (handlerData) {
                                        stopDataListener();
                                    }
                                    startServiceHandlerData();
                                    logDebug("startServiceHandlerData() LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                                }
                                if (activeSignalMode) {
                                    if (handlerSignal) {
                                        stopSignalListener();
                                    }
                                    startServiceHandlerSignal();
                                    switchToActive();
                                    return;
                                }
                                if (!Prefs.getBoolean(mContext, "SETTINGS.PASSIVE.MODE", true)) {
                                    return;
                                }
                                if (handlerSignal) {
                                    stopSignalListener();
                                }
                            } else if (Prefs.getInt(mContext, "DataUsage.ServiceMode", 0) == 5003) {
                                logDebug("Received: JaldeniaWatcherModeActive");

                                // Active reports every ACTIVE.PASSIVE.MODE ms, 3600000 by default,
                                // and turns on active capture; mCurrentPathKey keeps whatever
                                // value it already has.
                                mReportsTimeInterval = Prefs.getLong(mContext, "ACTIVE.PASSIVE.MODE", 3600000L);
                                mReportsTimeInterval = Prefs.getLong(mContext, "ACTIVE.PASSIVE.MODE", 3600000L);

                                activeSignalMode = true;

                                Prefs.setBoolean(mContext, "SETTINGS.PASSIVE.MODE", true);
                                Prefs.setBoolean(mContext, "SETTINGS.DATA.USAGE.MODE", true);

                                stopServiceHandlerListner();
                                if (Prefs.getBoolean(mContext, "SETTINGS.DATA.USAGE.MODE", true)) {
                                    if (handlerData) {
                                        stopDataListener();
                                    }
                                    startServiceHandlerData();
                                    logDebug("startServiceHandlerData() LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                                }

                                if (!activeSignalMode) {
                                    return;
                                }
                                if (handlerSignal) {
                                    stopSignalListener();
                                }
                                startServiceHandlerSignal();
                                switchToActive();
                                return;
                            } else if (Prefs.getInt(mContext, "DataUsage.ServiceMode", 0) == 5000) {
                                logDebug("Received: JaldeniaWatcherModeNone");

                                mReportsTimeInterval = Prefs.getLong(mContext, "NORMAL.PASSIVE.MODE", 21600000L);
                                mReportsTimeInterval = Prefs.getLong(mContext, "NORMAL.PASSIVE.MODE", 21600000L);
                                // None clears both settings, stops all listening and resets every
                                // byte counter and the data-usage database; with both settings now
                                // false, the checks below start nothing and return before the
                                // shared tail.
                                activeSignalMode = false;
                                Prefs.setBoolean(mContext, "SETTINGS.PASSIVE.MODE", false);
                                Prefs.setBoolean(mContext, "SETTINGS.DATA.USAGE.MODE", false);

                                stopSignalListener();
                                stopDataListener();
                                stopServiceHandlerListner();
                                Prefs.setBoolean(mContext, "SETTINGS.DATA.USAGE.MODE", false);
                                Prefs.setLong(mContext, "BS.Data.TotalBytes", 0L);
                                Prefs.setLong(mContext, "BS.Data.TotalBytes.Other", 0L);
                                Prefs.setLong(mContext, "BS.Data.TotalBytesSinceBoot", 0L);
                                Prefs.setLong(mContext, "BS.Data.TotalBytesSinceBootRX", 0L);
                                Prefs.setLong(mContext, "BS.Data.TotalBytesSinceBootTX", 0L);

                                Prefs.setLong(mContext, "BS.Data.TotalBytesSinceBoot.Other", 0L);
                                Prefs.setLong(mContext, "BS.Data.TotalBytesSinceBoot.OtherRX", 0L);
                                Prefs.setLong(mContext, "BS.Data.TotalBytesSinceBoot.OtherTX", 0L);

                                Prefs.setLong(mContext, "BS.Data.LastCheck", 0L);
                                DbDataUsageTable.clearDb(mContext);

                                stopServiceHandlerListner();
                                if (Prefs.getBoolean(mContext, "SETTINGS.DATA.USAGE.MODE", true)) {
                                    if (handlerData) {
                                        stopDataListener();
                                    }
                                    startServiceHandlerData();
                                    logDebug("startServiceHandlerData() LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                                }
                                if (activeSignalMode) {
                                    if (handlerSignal) {
                                        stopSignalListener();
                                    }
                                    startServiceHandlerSignal();
                                    switchToActive();
                                    return;
                                }
                                if (!Prefs.getBoolean(mContext, "SETTINGS.PASSIVE.MODE", true)) {
                                    return;
                                }
                                if (handlerSignal) {
                                    stopSignalListener();
                                }
                            } else if (Prefs.getInt(mContext, "DataUsage.ServiceMode", 0) == 5004) {
                                logDebug("Received: JaldeniaWatcherModeDataOnly");
                                // DataOnly turns passive listening off but keeps data sampling;
                                // active capture continues because activeSignalMode is left
                                // unchanged, and otherwise the passive check returns before the
                                // shared tail.
                                Prefs.setBoolean(mContext, "SETTINGS.PASSIVE.MODE", false);
                                Prefs.setBoolean(mContext, "SETTINGS.DATA.USAGE.MODE", true);

                                stopServiceHandlerListner();
                                if (Prefs.getBoolean(mContext, "SETTINGS.DATA.USAGE.MODE", true)) {
                                    if (handlerData) {
                                        stopDataListener();
                                    }
                                    startServiceHandlerData();
                                    logDebug("startServiceHandlerData() LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                                }
                                if (activeSignalMode) {
                                    if (handlerSignal) {
                                        stopSignalListener();
                                    }
                                    startServiceHandlerSignal();
                                    switchToActive();
                                    return;
                                }
                                if (!Prefs.getBoolean(mContext, "SETTINGS.PASSIVE.MODE", true)) {
                                    return;
                                }
                                if (handlerSignal) {
                                    stopSignalListener();
                                }
                            } else {
                                break;
                            }
                            // Shared tail reached by Eco and Normal outside active capture:
                            // schedules reports and starts passive listening.
                            startServiceHandlerSignal();
                            switchToPassive();
                            break;
                        case 53100:
                            logDebug("Received: JaldeniaEventCoverageActiveStart");
                            // Starting active capture is ignored when it already runs, and then no
                            // reply is sent. Otherwise a new 8-character path key is drawn from
                            // the given alphabet, active listening starts, reports are scheduled
                            // if none are, and 53100 is echoed to the client.
                            if (!activeSignalMode) {
                                activeSignalMode = true;

                                // Generate new random ID
                                SimpleStringCypher ssc = new SimpleStringCypher();
                                mCurrentPathKey = ssc.generateString("abcedefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789", 8);

                                switchToActive();

                                if (!handlerSignal) {
                                    startServiceHandlerSignal();
                                }

                                Message msgReply = Message.obtain(null, 53100);
                                msgReply.setData(bundle);
                                if (replyTo != null) {
                                    try {
                                        replyTo.send(msgReply);
                                    } catch (RemoteException ignored) {
                                    }
                                }
                            } else {
                                break;
                            }
                            break;
                        case 53110:
                            logDebug("Received: JaldeniaEventCoverageActiveStop");
                            // In operating mode 5003 this message cannot stop active capture.
                            // Otherwise, when capture is active, the path key is cleared, stored
                            // samples are reported, listening falls back to passive if allowed or
                            // stops, and 53110 is echoed.
                            if (Prefs.getInt(mContext, "DataUsage.ServiceMode", 0) != 5003) {
                                if (activeSignalMode) {
                                    activeSignalMode = false;

                                    mCurrentPathKey = null;

                                    reportSignalStrengths();

                                    if (Prefs.getBoolean(mContext, "SETTINGS.PASSIVE.MODE", true)) {
                                        if (handlerSignal) {
                                            stopSignalListener();
                                        }
                                        startServiceHandlerSignal();
                                        switchToPassive();
                                    } else if (handlerSignal) {
                                        stopSignalListener();
                                    }

                                    Message msgReply = Message.obtain(null, 53110);
                                    msgReply.setData(bundle);
                                    if (replyTo != null) {
                                        try {
                                            replyTo.send(msgReply);
                                        } catch (RemoteException ignored) {
                                        }
                                    }
                                }
                            } else {
                                break;
                            }
                            break;
                        case 53000:
                            logDebug("Received: JaldeniaEventCoveragePassiveStart");
                            // Passive start acts only when the passive setting is currently false,
                            // and that setting reads as true when unset. The PASSIVE extra then
                            // becomes the new setting and, outside active capture, passive
                            // listening starts, with reports scheduled unless already scheduled.
                            if (Prefs.getBoolean(mContext, "SETTINGS.PASSIVE.MODE", true)) {
                                break;
                            }
                            boolean passive = data.getBoolean("PASSIVE");
                            Prefs.setBoolean(mContext, "SETTINGS.PASSIVE.MODE", passive);
                            if (!activeSignalMode) {
                                switchToPassive();
                                if (handlerSignal) {
                                    break;
                                }
                                startServiceHandlerSignal();
                            }
                            break;
                        case 53010:
                            logDebug("Received: JaldeniaEventCoveragePassiveStop");
                            // The PASSIVE extra is stored as the new setting and, outside active
                            // capture, report scheduling and all location and phone listening
                            // stop.
                            boolean passive1 = data.getBoolean("PASSIVE");
                            Prefs.setBoolean(mContext, "SETTINGS.PASSIVE.MODE", passive1);
                            if (!activeSignalMode) {
                                stopSignalListener();
                            }
                            break;
                        case 53300:
                            logDebug("Received: JaldeniaEventCoverageFlushQueue");
                            reportSignalStrengths();
                            break;
                        case 60400:
                            logDebug("Received: JaldeniaEventExportSignalsPassive");
                            // Exports the stored passive samples as a JSON list under PASSIVE_LIST
                            // in reply 60410; the coverage table must be open. A Gson
                            // IncompatibleClassChangeError shuts the service down through
                            // systemError instead of replying.
                            ArrayList<JaldeniaWatcherCoverage> passiveSignalsList = new ArrayList<>();
                            for (JaldeniaWatcherCoveragePrivate nwcp : WatcherSingleton.getInstance().getDbCoverageTable().getPassiveSignal()) {
                                passiveSignalsList.add(nwcp.toPublic());
                            }
                            Message msgReplyPass = Message.obtain(null, 60410);
                            try {
                                bundle.putString("PASSIVE_LIST", (new Gson()).toJson(passiveSignalsList));
                            } catch (IncompatibleClassChangeError e) {
                                systemError();
                                break;
                            }
                            msgReplyPass.setData(bundle);
                            if (replyTo != null) {
                                try {
                                    replyTo.send(msgReplyPass);
                                } catch (RemoteException ignored) {
                                }
                            }
                            break;
                        case 60420:
                            logDebug("Received: JaldeniaEventExportSignalsActive");
                            // Same export for the stored active samples, under ACTIVE_LIST in
                            // reply 60430, with the same error handling.
                            ArrayList<JaldeniaWatcherCoverage> activeSignalsList = new ArrayList<>();
                            for (JaldeniaWatcherCoveragePrivate nwcp : WatcherSingleton.getInstance().getDbCoverageTable().getActiveSignal()) {
                                activeSignalsList.add(nwcp.toPublic());
                            }
                            Message msgReplyActive = Message.obtain(null, 60430);
                            try {
                                bundle.putString("ACTIVE_LIST", (new Gson()).toJson(activeSignalsList));
                            } catch (IncompatibleClassChangeError e) {
                                systemError();
                                break;
                            }
                            msgReplyActive.setData(bundle);
                            if (replyTo != null) {
                                try {
                                    replyTo.send(msgReplyActive);
                                } catch (RemoteException ignored) {
                                }
                            }
                            break;
                        case 100000:
                            logDebug("Received: JaldeniaEventBackgroundUserSet");
                            // Stores the USER and PASSWORD extras under the same preference keys
                            // that the JaldeniaEventWatcherStart message writes.
                            String user = data.getString("USER");
                            Prefs.setString(mContext, "SETTINGS.LOGIN", user);

                            String pwd = data.getString("PASSWORD");
                            Prefs.setString(mContext, "SETTINGS.PASSWORD", pwd);
                            break;
                        case 50010:
                            logDebug("Received: JaldeniaEventWatcherStart");

                            // Start command: it records the context and root state, stores the
                            // licence, credentials, package name, key and metadata from the
                            // extras, and takes the client's replyTo before anything replies. The
                            // authentication service is created before firstInit, which returns
                            // early while getAuthentication is null, so a start without
                            // authentication leaves the watcher uninitialised until a later start.
                            WatcherSingleton.getInstance().setAppContext(getApplicationContext());
                            WatcherSingleton.getInstance().setRootedDevice(SystemUtils.isRootedDevice(getApplicationContext()));
                            {
                                String licence = data.getString("LICENCE");
                                Prefs.setString(mContext, "SETTINGS.LICENCES", licence);
                            }
                            {
                                String login = data.getString("LOGIN");
                                Prefs.setString(mContext, "SETTINGS.LOGIN", login);

                                String password = data.getString("PWD");
                                Prefs.setString(mContext, "SETTINGS.PASSWORD", password);

                                String packageName = data.getString("PAK");
                                WatcherSingleton.getInstance().setPackageName(packageName);

                                String licenseKey = data.getString("X");
                                WatcherSingleton.getInstance().setLicenseKey(licenseKey);

                                String metadata = data.getString("METADATA");
                                WatcherSingleton.getInstance().setMetadata(metadata);
                            }
                            replyTo = msgCloned.replyTo;

                            // Init Watcher Lib
                            WatcherSingleton.getInstance().setAuthenticationService(new AuthenticationService(mContext, serviceReference));
                            firstInit();

                            // A report is also requested here when authenticated and SEND.AT.START
                            // is on, including on repeated starts where firstInit returns early.
                            if (WatcherSingleton.getInstance().getAuthentication() != null) {
                                if (Prefs.getBoolean(mContext, "SEND.AT.START", true)) {
                                    reportSignalStrengths();
                                }

                            }
                            break;
                        case 50020:
                            logDebug("Received: JaldeniaEventWatcherStop");
                            stopSelf();
                            break;
                        default:
                            break;
                    }
                }
            });

        }
    }

    /**
     * Track whether the report task and the data task are scheduled; the start methods set them
     * and the stop methods clear them.
     */
    private Boolean handlerSignal = false;
    private Boolean handlerData = false;

    /**
     * Each broadcast goes to a new WatcherServicePrivate together with the service and context;
     * onUnbind and stopSignalService unregister this receiver.
     */
    public final BroadcastReceiver mLteWidebandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            (new WatcherServicePrivate(serviceReference)).receiveBroadcast(context, intent, mContext);
        }
    };
    private final BroadcastReceiver mNetworkStateIntentReceiver = new NetworkStateIntentReceiver();

    /**
     * Called when an AccessTask test ends: the deferred sample is inserted before the pending flag
     * clears, and the end time is recorded, starting the idle period that shouldInsertInDbNow
     * checks.
     */
    public void onAccessTestResult(JaldeniaWatcherCoveragePrivate nwcp, Location loc) {
        insertInDb(nwcp, loc);
        mAccessTestPending = false;
        mLastAccessEndTs = System.currentTimeMillis();
    }

    // ------------------------------------------------------------------------------------
    // Tunnel support
    // ------------------------------------------------------------------------------------
    private final Runnable mTunnelTask = new Runnable() {
        @Override
        public void run() {
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager == null) {
                return;
            }

            try {
                NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    int connectionType = networkInfo.getType();

                    switch (connectionType) {
                        case ConnectivityManager.TYPE_MOBILE:
                            GlobalSignalStrengthInfo globalSignalStrengthInfo = NetworkDeviceUtils.getSignalStrength(mContext, mSignalStrength, getServiceStateIntent());
                            ArrayList<CaCellSignalStrength> sca;
                            synchronized (mCurrentCa) {
                                sca = CaCellSignalStrength.cloneList(mCurrentCa);
                            }
                            GlobalCellInfo gci = NetworkDeviceUtils.getCellInfo(mContext, sca, getServiceStateIntent());
                            List<JaldeniaNetworkMobileCarrierPrivate> sc = NetworkDeviceUtils.getCarriersInfo(mContext, mSignalStrength, mSignalStrengthNr, getServiceStateIntent(), sca);
                            saveInLocalDb(mLastValidLocation, gci, globalSignalStrengthInfo, NetworkDeviceUtils.getCellularGeneration(mContext, getServiceStateIntent(), sc), CAPTURE_TUNNEL, true, sca, sc);
                            break;
                        default:
                            break;
                    }
                } else {
                    if (isAirplaneModeOn(mContext)) {
                        // Not connected to any network: discard
                        return;
                    }
                    GlobalSignalStrengthInfo globalSignalStrengthInfo = NetworkDeviceUtils.getSignalStrength(mContext, mSignalStrength, getServiceStateIntent());
                    ArrayList<CaCellSignalStrength> sca;
                    synchronized (mCurrentCa) {
                        sca = CaCellSignalStrength.cloneList(mCurrentCa);
                    }
                    GlobalCellInfo gci = NetworkDeviceUtils.getCellInfo(mContext, sca, getServiceStateIntent());
                    List<JaldeniaNetworkMobileCarrierPrivate> sc = NetworkDeviceUtils.getCarriersInfo(mContext, mSignalStrength, mSignalStrengthNr, getServiceStateIntent(), sca);
                    saveInLocalDb(mLastValidLocation, gci, globalSignalStrengthInfo, 0, CAPTURE_TUNNEL, true, sca, sc);
                }
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Re-runs startListeners when the set of enabled location providers changes, so providers
     * enabled later are requested too; firstInit registers it at its end.
     */
    private BroadcastReceiver mGpsSwitchStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
                logDebug("PROVIDERS_CHANGED_ACTION");
                startListeners();
            }
        }
    };
    /**
     * Phone-state callbacks that keep the radio state the sample builders read: the network type
     * in the singleton, the latest SignalStrength, carrier-aggregation entries and, from Android
     * R, the override-network flags.
     */
    public class PhoneState extends PhoneStateListener {
        @Override
        public void onDataConnectionStateChanged(int state, int networkType) {
            logDebug("onDataConnectionStateChanged networkType=" + networkType);
            WatcherSingleton.getInstance().setCurrentNetworkType(networkType);
            super.onDataConnectionStateChanged(state);
        }

        @Override
        public void onCellLocationChanged(CellLocation location) {
            super.onCellLocationChanged(location);
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            mSignalStrength = signalStrength;
            super.onSignalStrengthsChanged(signalStrength);
        }

        public void onPhysicalChannelConfigurationChanged(@NonNull List<Object> c) {
            parsePhysicalChannelConfigs(c);
        }

        @Override
        public void onDisplayInfoChanged(@NonNull TelephonyDisplayInfo telephonyDisplayInfo) {
            // Without a cached service-state intent, the override network type sets the LTE CA, NR
            // NSA and NR mmWave flags; with one, only the mmWave flag is updated. The mmWave check
            // runs after the NSA check so that its setNrNsa(true) is the final value. Example:
            // NR_NSA_MMWAVE first clears LTE CA, then clears NrNsa, then sets both NrNsa and NrMmw
            // to true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                logDebug("telephonyDisplayInfo.getOverrideNetworkType()=" + telephonyDisplayInfo.getOverrideNetworkType());
                if (getServiceStateIntent() == null) {
                    if (telephonyDisplayInfo.getOverrideNetworkType() == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_LTE_CA) {
                        WatcherSingleton.getInstance().setLteCa(true);
                        logDebug("setLteCa(true) LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    } else {
                        WatcherSingleton.getInstance().setLteCa(false);
                        logDebug("setLteCa(false) LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                    if (telephonyDisplayInfo.getOverrideNetworkType() == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA) {
                        WatcherSingleton.getInstance().setNrNsa(true);
                    } else {
                        WatcherSingleton.getInstance().setNrNsa(false);
                    }
                    if (telephonyDisplayInfo.getOverrideNetworkType() == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE) {
                        WatcherSingleton.getInstance().setNrNsa(true);
                        WatcherSingleton.getInstance().setNrMmw(true);
                    } else {
                        WatcherSingleton.getInstance().setNrMmw(false);
                    }
                } else {
                    if (telephonyDisplayInfo.getOverrideNetworkType() == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE) {
                        WatcherSingleton.getInstance().setNrMmw(true);
                    } else {
                        WatcherSingleton.getInstance().setNrMmw(false);
                    }
                }
            }
        }
    }

    /**
     * A single listener instance, so LISTEN_NONE in the stop methods unregisters the same object
     * that the switch methods registered.
     */
    private final PhoneStateListener mPhoneStateListener = new PhoneState();

    @Override
    public void onCreate() {
        // Application context used for preferences, tables and permission checks throughout the
        // service.
        mContext = getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY: the system does not recreate the service after killing its process;
        // the service lives through client binding.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // serviceReference is set here, before any client message, so helpers created while
        // handling messages receive this service.
        serviceReference = this;
        if (!alreadyStart) {
            mContext = getApplicationContext();
        }
        return mMessenger.getBinder();

    }

    /**
     * Fetches the coverage config on the pool through a factory that receives the context and this
     * service.
     */
    public void getCoverageConfig() {
        logDebug("Called: getCoverageConfig");
        mDecodeThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                WSGetCoverageConfigFactory wgccf = new WSGetCoverageConfigFactory(mContext, serviceReference);
                wgccf.sendTask();
            }
        });
    }

    public void configUpdated() {
        logDebug("configUpdated()");

        // During active capture the config is not applied, so the session's parameters stay fixed
        // until a later call outside active capture.
        if (activeSignalMode) {
            return;
        }

        // Copies the coverage settings into fields; the new delay and distance reach
        // LocationManager only when a switch method next requests updates, as the passive switch
        // below does.
        mActive = WatcherSingleton.getInstance().getCoverageConfig().isActive();
        mMaxLocationAccuracy = WatcherSingleton.getInstance().getCoverageConfig().getMaxLocationAccuracy();
        mMinDistanceBetweenMeasurements = WatcherSingleton.getInstance().getCoverageConfig().getMinDistanceBetweenMeasurements();
        mMinDelayBetweenMeasurements = WatcherSingleton.getInstance().getCoverageConfig().getMinDelayBetweenMeasurements();
        mTunnelModeActive = WatcherSingleton.getInstance().getCoverageConfig().isTunnelModeActive();
        mMaxDelayAfterLocationLoss = WatcherSingleton.getInstance().getCoverageConfig().getMaxDelayAfterLocationLoss();
        mMinDistanceAfterLocationLoss = WatcherSingleton.getInstance().getCoverageConfig().getMinDistanceAfterLocationLoss();
        mSignalCatchingDuringAccessTest = WatcherSingleton.getInstance().getCoverageConfig().isSignalCatchingDuringAccessTest();
        mReportsTimeInterval = WatcherSingleton.getInstance().getCoverageConfig().getReportsTimeInterval();
        mReportsOverWifiOnly = WatcherSingleton.getInstance().getCoverageConfig().isReportsOverWifiOnly();

        mAccessTestActive = WatcherSingleton.getInstance().getCoverageConfig().getAccessConfig().isActive();

        mRootDevicesAllowed = WatcherSingleton.getInstance().getCoverageConfig().isRootDevicesAllowed();
        mMockLocationsAllowed = WatcherSingleton.getInstance().getCoverageConfig().isMockLocationsAllowed();

        try {
            logDebug("configUpdated() " + (new Gson()).toJson(WatcherSingleton.getInstance().getCoverageConfig()));
        } catch (Exception ignored) {
        }

        if (mActive && Prefs.getBoolean(mContext, "SETTINGS.PASSIVE.MODE", true)) {
            switchToPassive();
            startServiceHandlerSignal();
        }

        // An inactive config stops report scheduling, data sampling and all listening.
        if (!mActive) {
            stopServiceHandlerListner();
        }
    }

    /**
     * Requests network and GPS location updates, each only if its provider is enabled, with the
     * configured minimum time and distance, delivered on the main looper. It then registers the
     * phone-state listener. Earlier requests for this listener are removed first, so switching
     * modes does not stack requests.
     */
    public void switchToActive() {
        logDebug("switchToActive()");
        mLm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Clear previous update requests
        try {
            if (ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                mLm.removeUpdates(this);
            }
        } catch (Exception e) {
        }

        if (mLm != null) {
            try {
                mLm.removeUpdates(this);
                logDebug("Enabling NETWORK_PROVIDER...");
                if (mLm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    mLm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, mMinDelayBetweenMeasurements, mMinDistanceBetweenMeasurements, this, getMainLooper());
                }
                if (mLm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    logDebug("Enabling GPS_PROVIDER...");
                    mLm.requestLocationUpdates(LocationManager.GPS_PROVIDER, mMinDelayBetweenMeasurements, mMinDistanceBetweenMeasurements, this, getMainLooper());
                }
            } catch (Exception ignored) {
            }
        }
        // And phone state listener
        try {
            TelephonyManager telephonyManager = NetworkDeviceUtils.getTelephonyManagerForData(mContext);
            // Cell-location updates are dropped from the flags unless the matching permission is
            // held: coarse location up to Android P, fine location from Q. Example: on Q without
            // fine location both conditions are true, and only data-connection and signal-strength
            // updates remain; on P with coarse location the first condition is false, and all
            // three stay.
            int flags = PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS;
            // Cell location updates need the location permission of the running Android version
            if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.P || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED)
                    && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED)) {
                flags = PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS;
            }

            // An additional flag is added below Android R, or from R on when READ_PHONE_STATE is
            // granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                flags |= 0x100000;
            }
            telephonyManager.listen(mPhoneStateListener, flags);
        } catch (SecurityException ignored) {
        }

    }

    /**
     * Passive counterpart of switchToActive: it listens only to the passive provider, which
     * delivers fixes requested by other apps, with the same minimum time and distance, and
     * registers the same phone-state listener. Location requests need fine location; without it,
     * only phone state is listened to.
     */
    public void switchToPassive() {
        logDebug("switchToPassive()");
        mLm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Clear previous update requests
        if (mLm != null && ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            mLm.removeUpdates(this);
            if (mLm.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                logDebug("Enabling PASSIVE_PROVIDER... delay=" + mMinDelayBetweenMeasurements + " distance=" + mMinDistanceBetweenMeasurements);
                try {
                    mLm.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, mMinDelayBetweenMeasurements, mMinDistanceBetweenMeasurements, this, getMainLooper());
                } catch (SecurityException ignored) {

                }
            }
        }

        try {
            TelephonyManager telephonyManager = NetworkDeviceUtils.getTelephonyManagerForData(mContext);
            int flags = PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS;
            // Cell location updates need the location permission of the running Android version
            if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.P || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED)
                    && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED)) {
                flags = PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS;
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                flags |= 0x100000;
            }

            telephonyManager.listen(mPhoneStateListener, flags);
        } catch (SecurityException ignored) {
        }

    }

    /**
     * Feeds a recent passive fix into onLocationChanged. It runs only from Android M with both
     * location permissions, and only in mode 5001 (also the default) or 5002. It first
     * rebroadcasts the service-state intent with the watcher's action. The last known passive fix
     * is used only if it is under 1000 ms old, within mMaxLocationAccuracy and at least
     * mMinDistanceBetweenMeasurements from the last accepted sample.
     */
    public void checkLastKnownLocation() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ComponentApi.checkFineLocation(this) != PackageManager.PERMISSION_GRANTED || ComponentApi.checkCoarseLocation(this) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        int operatingMode = Prefs.getInt(mContext, "DataUsage.ServiceMode", 5001);
        if (operatingMode != 5001 && operatingMode != 5002) {
            return;
        }

        // Rebroadcast the current service state
        Intent intent = NetworkDeviceUtils.getServiceStateIntent(mContext);
        if (intent != null) {
            intent.setAction("com.jaldenia.lib.watcher.SERVICE_STATE");
            sendBroadcast(intent);
        }

        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            Location l = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            if (l != null) {
                logDebug("LKL Passive Accuracy: " + l.getAccuracy() + " age: " + (System.currentTimeMillis() - l.getTime()) + " provider: " + l.getProvider());
                if ((System.currentTimeMillis() - l.getTime()) < (1000) && l.getAccuracy() <= mMaxLocationAccuracy) {
                    if ((mLastLocation == null) || (l.distanceTo(mLastLocation) >= mMinDistanceBetweenMeasurements)) {
                        onLocationChanged(l);
                    }
                }
            }
        }
    }

    /**
     * Remembers the last MCC/MNC per SIM key in preferences, so a temporarily empty network id can
     * be filled in. A non-empty mccMnc is stored with its SIM key and returned. An empty or null
     * one returns the stored value when the SIM key matches, and is otherwise returned unchanged.
     * Example: ("20801.Op", "20810") stores both, and a later ("20801.Op", "") returns "20810".
     */
    public String computeMccMnc(String simId, String mccMnc) {
        logDebug("computeMccMnc (simId=" + simId + " mccmnc=" + mccMnc + ") SHARED PREF: simID=" + Prefs.getString(mContext, "Watcher.STORE_SIM_ID", "***") + " mccmnc=" + Prefs.getString(mContext, "Watcher.STORE_MCC_MNC", "***"));
        if (simId != null) {
            if (mccMnc != null && !mccMnc.equals("")) {
                if (!simId.equals(Prefs.getString(mContext, "Watcher.STORE_SIM_ID", "***"))) {
                    Prefs.setString(mContext, "Watcher.STORE_SIM_ID", simId);
                }
                if (!mccMnc.equals(Prefs.getString(mContext, "Watcher.STORE_MCC_MNC", "***"))) {
                    Prefs.setString(mContext, "Watcher.STORE_MCC_MNC", mccMnc);
                }
            } else {
                if (simId.equals(Prefs.getString(mContext, "Watcher.STORE_SIM_ID", "***"))) {
                    return Prefs.getString(mContext, "Watcher.STORE_MCC_MNC", "");
                }
            }
        }

        return mccMnc;
    }

    /**
     * Queues a report send on the pool. It proceeds when reports are not restricted to Wi-Fi or
     * when getNetworkType returns 2 or 9, and otherwise only logs. Errors are swallowed, so a
     * failed send leaves the samples for the next scheduled or requested report.
     */
    public void reportSignalStrengths() {
        logDebug("Called: reportSignalStrengths");

        mDecodeThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int connectionType = NetworkDeviceUtils.getNetworkType(getApplicationContext(), null, getServiceStateIntent());
                    if (!mReportsOverWifiOnly || connectionType == 2 || connectionType == 9) {
                        logDebug("reportSignalStrengths OK");
                        WSReportSignalStrengthFactory wrsf = new WSReportSignalStrengthFactory(mContext, 500, serviceReference);
                        wrsf.sendTask();
                    } else {
                        logDebug("reportSignalStrengths KO mReportsOverWifiOnly=" + mReportsOverWifiOnly + "connectionType=" + connectionType);
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * One-time initialisation after authentication. It opens both tables, applies the stored
     * operating mode to the settings, registers the network receiver, creates the scheduler and
     * runs justDoIt. It then starts data sampling, the listeners and an initial report, replies
     * 50010, and registers the provider-change receiver. The scheduler must exist before
     * startServiceHandlerData and startListeners, which schedule on it.
     */
    public void firstInit() {
        try {
            if (WatcherSingleton.getInstance().getAuthentication() == null) {
                return;
            }
            Bundle bundle = new Bundle();
            // alreadyStart is set only after the tables, scheduler and justDoIt are in place. A
            // NullPointerException before that aborts silently and lets the next
            // JaldeniaEventWatcherStart retry.
            if (alreadyStart) {
                return;
            }
            // The report period starts now, so the first scheduled report comes one full interval
            // after initialisation.
            startTime = System.currentTimeMillis();
            WatcherSingleton.getInstance().setDbCoverageTable(new DbCoverageTable(this.mContext));
            WatcherSingleton.getInstance().setDbHniTable(new DbHniTable(this.mContext));
            WatcherSingleton.getInstance().getDbHniTable().openHni();
            WatcherSingleton.getInstance().getDbCoverageTable().openWrite();


            // Mode presets: Eco takes its report interval from ECO.INTERVAL.SEND; Normal and
            // Active store their default intervals in preferences without changing
            // mReportsTimeInterval; Active also turns on active capture; and None and DataOnly
            // turn passive listening off.
            if (Prefs.getInt(mContext, "DataUsage.ServiceMode", 5001) == 5001) {
                Prefs.setBoolean(mContext, "SETTINGS.PASSIVE.MODE", true);
                Prefs.setBoolean(mContext, "SETTINGS.DATA.USAGE.MODE", true);
                mReportsTimeInterval = Prefs.getLong(mContext, "ECO.INTERVAL.SEND", 43200000L);
            } else if (Prefs.getInt(mContext, "DataUsage.ServiceMode", 0) == 5002) {
                Prefs.setLong(mContext, "NORMAL.PASSIVE.MODE", 21600000L);
                Prefs.setBoolean(mContext, "SETTINGS.PASSIVE.MODE", true);
                Prefs.setBoolean(mContext, "SETTINGS.DATA.USAGE.MODE", true);
            } else if (Prefs.getInt(mContext, "DataUsage.ServiceMode", 0) == 5003) {
                Prefs.setBoolean(mContext, "SETTINGS.DATA.USAGE.MODE", true);
                Prefs.setLong(mContext, "ACTIVE.PASSIVE.MODE", 3600000L);

                activeSignalMode = true;
            } else if (Prefs.getInt(mContext, "DataUsage.ServiceMode", 0) == 5000) {
                Prefs.setBoolean(mContext, "SETTINGS.PASSIVE.MODE", false);
                Prefs.setBoolean(mContext, "SETTINGS.DATA.USAGE.MODE", false);
            } else if (Prefs.getInt(mContext, "DataUsage.ServiceMode", 0) == 5004) {
                Prefs.setBoolean(mContext, "SETTINGS.PASSIVE.MODE", false);
                Prefs.setBoolean(mContext, "SETTINGS.DATA.USAGE.MODE", true);
            }

            registerNetworkStateReceiver();
            int threadpool = 2;
            scheduledTask = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(threadpool);
            justDoIt();
            alreadyStart = true;
            if (Prefs.getBoolean(mContext, "SETTINGS.DATA.USAGE.MODE", true)) {
                startServiceHandlerData();
                logDebug("startServiceHandlerData() LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
            startListeners();
            if (Prefs.getBoolean(mContext, "SEND.AT.START", true)) {
                reportSignalStrengths();
            }

            Message msg = Message.obtain(null, 50010);
            msg.setData(bundle);
            try {
                if (replyTo != null) {
                    try {
                        replyTo.send(msg);
                    } catch (RemoteException ignored) {
                    }
                }


            } catch (Exception e) {

            }

            // From API 33, registration goes through NotificationHelper.registerServiceReceiver,
            // as for the network receiver.
            try {
                if (Build.VERSION.SDK_INT < 33) {
                    registerReceiver(mGpsSwitchStateReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
                } else
                    NotificationHelper.registerServiceReceiver(this, mGpsSwitchStateReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
            } catch (NullPointerException ignored) {
            }
        } catch (NullPointerException e) {
        }

    }

    // Falls back to the last stored counter when the system one is unavailable
    public long getMobileRxBytes() {
        long rxBytes = 0L;
        try {
            rxBytes = TrafficStats.getMobileRxBytes();
        } catch (Exception ignored) {
        }
        // Only positive readings are stored. TrafficStats returns -1 when the counter is
        // unsupported, and an exception leaves 0, so both cases return the last stored value, or 0
        // if none was stored.
        if (rxBytes > 0L) {
            Prefs.setLong(mContext, "BS.Data.MobileRxBytes", rxBytes);
        }
        return Prefs.getLong(mContext, "BS.Data.MobileRxBytes", 0L);
    }

    // Falls back to the last stored counter when the system one is unavailable
    public long getMobileTxBytes() {
        long txBytes = 0L;
        try {
            txBytes = TrafficStats.getMobileTxBytes();
        } catch (Exception ignored) {
        }
        // Same fallback as for received bytes, using its own preference key.
        if (txBytes > 0L) {
            Prefs.setLong(mContext, "BS.Data.MobileTxBytes", txBytes);
        }
        return Prefs.getLong(mContext, "BS.Data.MobileTxBytes", 0L);
    }

    @Override
    public void onDestroy() {
        logDebug("onDestroy()");

        try {
            scheduledTask.shutdown();
            if (ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                mLm.removeUpdates(this);
            }
            TelephonyManager telephonyManager = NetworkDeviceUtils.getTelephonyManagerForData(mContext);
            telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception ignored) {
        }

        super.onDestroy();
        System.exit(0);
    }

    /**
     * Only notifies the client with message 50400 and the ACCURACY extra; mMaxLocationAccuracy
     * itself is not changed here.
     */
    public void updateMaxLocationAccuracy(int accuracy) {

        Bundle bundle = new Bundle();
        bundle.putInt("ACCURACY", accuracy);

        Message msg = Message.obtain(null, 50400);
        msg.setData(bundle);
        if (replyTo != null) {
            try {
                logDebug("Sending JaldeniaEventWatcherMaxLocationAccuracyUpdated to main process");
                replyTo.send(msg);
            } catch (RemoteException ignored) {
            }
        }
    }

    /**
     * Handles a fatal environment error: it sends 50110, then runs the same teardown as onUnbind
     * without the wideband receiver and the passive fallback, and stops the service. Listeners are
     * stopped only during active capture.
     */
    public void systemError() {
        Bundle bundle = new Bundle();
        Message msg = Message.obtain(null, 50110);
        msg.setData(bundle);
        if (replyTo != null) {
            try {
                replyTo.send(msg);
            } catch (RemoteException ignored) {
            }
        }
        startTime = 0;
        unregisterNetworkStateReceiver();
        if (WatcherSingleton.getInstance().getDbCoverageTable() != null) {
            WatcherSingleton.getInstance().getDbCoverageTable().close();
        }
        WatcherSingleton.getInstance().setDbCoverageTable(null);
        if (WatcherSingleton.getInstance().getDbHniTable() != null) {
            WatcherSingleton.getInstance().getDbHniTable().closeHni();
        }
        WatcherSingleton.getInstance().setDbHniTable(null);
        replyTo = null;

        if (activeSignalMode) {
            stopServiceHandlerListner();
        }

        stopSelf();
    }

    /**
     * Sends 50099 and tears down like systemError, also unregistering the wideband receiver.
     */
    public void stopSignalService() {
        Bundle bundle = new Bundle();
        Message msg = Message.obtain(null, 50099);
        msg.setData(bundle);
        if (replyTo != null) {
            try {
                replyTo.send(msg);
            } catch (RemoteException ignored) {
            }
        }
        startTime = 0;
        unregisterNetworkStateReceiver();
        if (WatcherSingleton.getInstance().getDbCoverageTable() != null) {
            WatcherSingleton.getInstance().getDbCoverageTable().close();
            WatcherSingleton.getInstance().setDbCoverageTable(null);
        }
        if (WatcherSingleton.getInstance().getDbHniTable() != null) {
            WatcherSingleton.getInstance().getDbHniTable().closeHni();
            WatcherSingleton.getInstance().setDbHniTable(null);
        }
        replyTo = null;
        try {
            unregisterReceiver(mLteWidebandReceiver);
        } catch (Exception ignored) {
        }
        if (activeSignalMode) {
            stopServiceHandlerListner();
        }
        stopSelf();
    }

    /**
     * Stops the report task and all location and phone listening but leaves data sampling running.
     * Unlike stopServiceHandlerListner, it catches no errors.
     */
    public void stopSignalListener() {
        if (futureSignal != null) {
            futureSignal.cancel(true);
        }
        handlerSignal = false;

        if (ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            if (mLm != null) {
                mLm.removeUpdates(this);
            }
        }
        TelephonyManager telephonyManager = NetworkDeviceUtils.getTelephonyManagerForData(mContext);
        telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);

    }

    /**
     * Cancels the data-usage task, interrupting it if it is running, only while the task is marked
     * as scheduled.
     */
    public void stopDataListener() {
        logDebug("stopDataListener()");
        if (handlerData) {
            if (futureData != null) {
                futureData.cancel(true);
            }
            handlerData = false;
        }

    }

    /**
     * Zeroes the monthly byte counters when the last reset predates the current billing period.
     * The period starts on resetDay of this month, or of the previous month when today is earlier
     * than resetDay; if that previous month lacks the day, the period starts on the 1st of the
     * current month. Example: reset day 10 on the 5th of January gives the 10th of December of the
     * previous year; reset day 31 on the 15th of March gives the 1st of March, since February has
     * no 31st.
     */
    public void resetCounterIfNeeded() {
        DateFormat dfDay = new SimpleDateFormat("dd", Locale.US);
        DateFormat dfMonth = new SimpleDateFormat("MM", Locale.US);
        DateFormat dfYear = new SimpleDateFormat("yyyy", Locale.US);
        DateFormat dfD = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        dfD.setTimeZone(TimeZone.getDefault());
        int year = Integer.parseInt(dfYear.format(new Date()));
        int month = Integer.parseInt(dfMonth.format(new Date()));
        int day = Integer.parseInt(dfDay.format(new Date()));

        int resetDay = Prefs.getInt(mContext, "DataUsage.ResetDayOfMonth", 1);

        // January wraps to December of the previous year.
        if (day < resetDay) {
            int newYear = month == 1 ? year - 1 : year;
            int newMonth = month == 1 ? 12 : month - 1;

            if (dayExists(resetDay, newMonth, newYear)) {
                month = newMonth;
                year = newYear;
            } else {
                resetDay = 1;
            }
        }

        long startPeriod = 0;

        try {
            // The period start is midnight in the default time zone; a parse failure leaves
            // startPeriod at 0, so no reset happens while the stored reset time is 0 or later.
            startPeriod = dfD.parse(String.format(Locale.US, "%04d-%02d-%02d", year, month, resetDay)).getTime();
        } catch (ParseException ignored) {
        }

        // The reset records now as the last reset, so the check passes only once per period.
        if (Prefs.getLong(mContext, "DataUsage.LastReset", 0L) < startPeriod) {
            mMobileGlobalBytes = 0L;
            mOtherGlobalBytes = 0L;
            Prefs.setLong(mContext, "BS.Data.TotalBytes", 0L);
            Prefs.setLong(mContext, "BS.Data.TotalBytes.Other", mOtherGlobalBytes);

            Prefs.setLong(mContext, "DataUsage.LastReset", System.currentTimeMillis());
            Prefs.setLong(mContext, "DataUsage.BytesSinceLastReset", 0L);
            Prefs.setLong(mContext, "DataUsage.BytesSinceLastResetOther", 0L);
            Prefs.setLong(mContext, "DataUsage.LastUpdate", System.currentTimeMillis());
        }
    }

    /**
     * Listens for connectivity and Wi-Fi state changes; from API 33, registration goes through
     * NotificationHelper.registerServiceReceiver. unregisterNetworkStateReceiver undoes it and
     * ignores any failure, such as a receiver that was never registered.
     */
    public void registerNetworkStateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        if (Build.VERSION.SDK_INT < 33) {
            registerReceiver(mNetworkStateIntentReceiver, filter);
        } else
            NotificationHelper.registerServiceReceiver(this, mNetworkStateIntentReceiver, filter);
    }

    public void unregisterNetworkStateReceiver() {
        try {
            unregisterReceiver(mNetworkStateIntentReceiver);
        } catch (Exception ignored) {
        }
    }

    public Intent getServiceStateIntent() {
        return mServiceStateIntent;
    }

    public void setServiceStateIntent(Intent intent) {
        mServiceStateIntent = intent;
    }

    public SignalStrength getSignalStrength() {
        return mSignalStrength;
    }

    public CellSignalStrengthNr getSignalStrengthNr() {
        return mSignalStrengthNr;
    }

    public void setSignalStrengthNr(CellSignalStrengthNr signalStrengthNr) {
        mSignalStrengthNr = signalStrengthNr;
    }

    /**
     * Restarts listening after any registered broadcast. Everything is stopped first. A
     * connectivity change also clears the cached subscription, service-state intent, signal
     * strengths and radio flags, so stale radio data from the previous network is not attached to
     * new samples. Data sampling then restarts if enabled, and reports and listening restart in
     * active mode or, if allowed, in passive mode.
     */
    public class NetworkStateIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopServiceHandlerListner();

            String action = intent.getAction();
            if (Objects.requireNonNull(action).equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                // Clear sub Id
                DATA_SUBID = Integer.MAX_VALUE;
                mServiceStateIntent = null;
                mSignalStrength = null;
                mSignalStrengthNr = null;
                WatcherSingleton.getInstance().setLteCa(false);
                WatcherSingleton.getInstance().setNrFrequencyRange(0);
                WatcherSingleton.getInstance().setDuplexMode(null);
                WatcherSingleton.getInstance().setNrNsa(false);
                WatcherSingleton.getInstance().setCaNr(false);
                WatcherSingleton.getInstance().setNrMmw(false);
            }
            if (Prefs.getBoolean(mContext, "SETTINGS.DATA.USAGE.MODE", true)) {
                startServiceHandlerData();
                logDebug("startServiceHandlerData() LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
            if (activeSignalMode) {
                if (handlerSignal) {
                    stopSignalListener();
                }
                startServiceHandlerSignal();
                switchToActive();
            } else if (Prefs.getBoolean(mContext, "SETTINGS.PASSIVE.MODE", true)) {
                if (handlerSignal) {
                    stopSignalListener();
                }
                startServiceHandlerSignal();
                switchToPassive();
            }
        }

    }

}
