/*
 * Holds app-wide state in one lazily created instance: feature flags, theme choices, scheduling
 * values, location data, device identifiers kept in preferences, and the buffers used while active
 * mapping runs. It sits between the Jaldenia engine and watcher libraries and the rest of the app.
 * Its private engine and watcher listeners receive library events, update local state (watcher
 * started flags, queued result uploads, locally saved results, signal samples in the log adapter),
 * then pass each event on to every registered non-null listener. Removing the last registered
 * listener stops the engine or the watcher. setAppContext must run before the methods that read
 * preferences, build adapters or start services, because they all use the stored context.
 */
package com.jaldenia.fleet;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.bridge.NotificationJobApi;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.jaldenia.fleet.Adapter.SignalSampleArrayAdapter;
import com.jaldenia.fleet.Adapter.SignalSampleModel;
import com.jaldenia.fleet.Cid.SaveResultCustomFactory;
import com.jaldenia.fleet.ConstantApp.Constants;
import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.fleet.Db.CustomResultModel;
import com.jaldenia.fleet.Db.CustomResultTable;
import com.jaldenia.fleet.Fragments.SignalFragment;
import com.jaldenia.fleet.Utils.DeadlineTimer;
import com.jaldenia.fleet.Utils.LocationModel;
import com.jaldenia.fleet.Utils.LogUtils2;
import com.jaldenia.lib.engine.JaldeniaEngine;
import com.jaldenia.lib.engine.JaldeniaEngineConst;
import com.jaldenia.lib.engine.JaldeniaEngineEventListener;
import com.jaldenia.lib.watcher.JaldeniaWatcher;
import com.jaldenia.lib.watcher.JaldeniaWatcherCoverage;
import com.jaldenia.lib.watcher.JaldeniaWatcherDataUsage;
import com.jaldenia.lib.watcher.JaldeniaWatcherEventListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one instance exists, reached through getInstance(). Fields are shared by every caller
 * without locking, except in the methods marked synchronized and the listener loops that lock
 * their lists.
 */
public class AppSingleton {
    public static SignalFragment ACTIVE_MAPPING_INSTANCE = null;
    // Version Name (Google Play Presentation) for example : 1.0
    private String mCurrentAppVersion = "0.0";
    private String mNewerAppVersion;
    // Base Locale from System
    private Locale mSystemLocale;
    // Global Context
    private Context mAppContext = null;

    // Location Stuff
    private boolean mHasLocationProvider;
    /**
     * Caller-supplied target that mPrivateLocationListener forwards each location callback to.
     * While it is null, callbacks are dropped.
     */
    private LocationListener mLocationListener;

    private LocationModel mCurrentBestLocationModel = null;
    private LocationModel mCurrentLocationModel = null;

    private Boolean mBackError = false;
    private Boolean mLandScapeLock = false;
    private Boolean mWidgetStarted = false;
    /**
     * Thread that starts and binds the Widget service. It is created by startWidget and cleared by
     * stopWidget.
     */
    private Thread mWidgetThread = null;

    // Feature options
    private boolean mJaldeniaMonitor = true;
    private boolean mSignalCatcher = true;
    private boolean mCoverageMap = true;
    private boolean mUseFcm = true;

    private int mDefaultBitrateUnit = 0;

    private int mDrawerFooterView = 0;

    // Deep link received by the app
    private Uri mDeepLink;

    private Class mMainPagerClass;

    private String mHockeyappId = "YOUR_HOCKEYAPP_ID";

    private String mGoogleKey =  "YOUR_GOOGLE_PLAY_LICENSE_KEY";

    // Themes
    private String[] mBackgrounds = {"green","gray","metal"};
    private String mDefaultBackground = "gray";
    /**
     * Null means no background is forced.
     */
    private String mForceBackground = null;

    // Device UUID, lazily read from the preferences
    private String mDeviceUuid;

    /**
     * Read and set as a test-and-set flag by isWorkerStarted().
     */
    private boolean mWorkerStarted = false;
    private boolean mForegroundTestRunning = false;

    // Tags that keep the watcher active
    private ArrayList<String> mKeepWatcherActiveTags = new ArrayList<>();

    // Active Mapping
    private boolean mActiveMappingRunning = false;
    /**
     * Receives every coverage sample while mActiveMappingRunning is true. setActiveMappingRunning
     * clears it whenever the flag changes.
     */
    private final ArrayList<JaldeniaWatcherCoverage> mActiveMappingRecords = new ArrayList<>();
    private long mActiveMappingStartTS;
    private SignalSampleArrayAdapter mActiveMappingAdapter;
    private SignalSampleArrayAdapter mLogMappingAdapter;
    private Location mActiveMappingLocation;
    private boolean mActiveMappingWidgetStarted = false;
    /**
     * Thread that starts and binds the ActiveMappingWidget service; stopActiveMappingWidget clears
     * it.
     */
    private Thread mActiveMappingWidgetThread = null;

    // Test settings, for current test
    public DeadlineTimer mTimerMaxEstimatedDuration = null;
    private long mGetSchedulingLastRequestTime;

    /**
     * Holds 3600 until setGetSchedulingRefreshDelay replaces it.
     */
    private long mGetSchedulingRefreshDelay = 3600;
    private int mGetSchedulingRandomDelayBeforeStart = 0;
    private int mGetSchedulingTimeSlotSize = 0;

    private JSONObject mGetSchedulingResponse;

    /**
     * Local clock value, in milliseconds, taken when the server time was last recorded. Zero means
     * it has not been loaded from preferences yet.
     */
    private long mLastServerDateUpdateTS;
    /**
     * Server time in milliseconds, as recorded by updateLastServerDate. Zero means it has not been
     * loaded yet.
     */
    private long mLastServerDateTS;

    // Stored custom fields as metadata for background service
    private String getMetadataForBackgroundService() {
        // Builds the JSON metadata passed to the watcher in startWatcher from four stored
        // preferences. put() with a null value removes the key instead of adding it, so missing
        // preferences leave their keys out. A JSONException is swallowed, and whatever was added
        // before it is still returned.
        JSONObject meta = new JSONObject();
        try {
            meta.put("fleetCode", Prefs.getString(mAppContext, "FleetCode", null));
            meta.put("imei", Prefs.getString(mAppContext, "DeviceIMEI", null));
            meta.put("imsi", Prefs.getString(mAppContext, "DeviceIMSI", null));
            meta.put("lineNumber", Prefs.getString(mAppContext, "DeviceMSISDN", null));
        } catch (JSONException e) {
        }
        return meta.toString();

    }

    /**
     * Returns false at the first permission not granted. Below Android M, or with a null context
     * or a null array, it returns true without checking anything. For example, with one permission
     * granted and the next denied, it returns false on the second.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Lazy load from preferences. A stored value of 0 looks the same as "not loaded", so the
     * lookup repeats on each call until a nonzero value exists.
     */
    private long getLastServerDateTS() {
        if (mLastServerDateTS == 0 && mAppContext != null){
            mLastServerDateTS = Prefs.getLong(mAppContext, "Server.TS", 0);
        }
        return mLastServerDateTS;
    }

    private long getLastServerDateUpdateTS() {
        if (mLastServerDateUpdateTS == 0 && mAppContext != null){
            mLastServerDateUpdateTS = Prefs.getLong(mAppContext, "Server.Update.TS", 0);
        }
        return mLastServerDateUpdateTS;
    }

    /**
     * Writes through to preferences so the value survives a process restart. With no context, only
     * the field changes.
     */
    private void setLastServerDateTS(long value) {
        this.mLastServerDateTS = value;

        if (this.mAppContext != null) {
            Prefs.setLong(this.mAppContext, "Server.TS", value);
        }

    }

    private void setLastServerDateUpdateTS(long value) {
        this.mLastServerDateUpdateTS = value;
        if (this.mAppContext != null) {
            Prefs.setLong(this.mAppContext, "Server.Update.TS", value);
        }
    }

    /**
     * Ignores a duplicate tag. While any tag is present, stopWatcher() leaves the watcher running.
     */
    public void addKeepWatcherActiveTag(String tag) {
        for (String oldTag : mKeepWatcherActiveTags) {
            if (oldTag.equals(tag)) {
                return;
            }
        }
        mKeepWatcherActiveTags.add(tag);
    }

    /**
     * The contains check keeps each engine listener registered once. The list is copy-on-write, so
     * adding during dispatch does not disturb a loop in progress.
     */
    public void addJaldeniaEngineEventListener(JaldeniaEngineEventListener listener) {

        if (!mJaldeniaEngineEventListeners.contains(listener)) {
            mJaldeniaEngineEventListeners.add(listener);
        }

        mJaldeniaEngineEventListeners.size();

    }

    /**
     * Adds without a duplicate check. A listener added twice receives each event twice and needs
     * two removals.
     */
    public void addJaldeniaWatcherEventListener(JaldeniaWatcherEventListener listener) {

        synchronized (mJaldeniaWatcherEventListeners) {
            mJaldeniaWatcherEventListeners.add(listener);
        }

    }

    public SignalSampleArrayAdapter getActiveMappingAdapter() {
        return mActiveMappingAdapter;
    }

    public Location getActiveMappingLocation() {
        return mActiveMappingLocation;
    }

    /**
     * Returns the live list, not a copy. It is cleared in place by setActiveMappingRunning.
     */
    public ArrayList<JaldeniaWatcherCoverage> getActiveMappingRecords() {
        return mActiveMappingRecords;
    }

    public long getActiveMappingStartTS() {
        return mActiveMappingStartTS;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public Boolean getBackError() {
        return mBackError;
    }

    public String[] getBackgrounds() {
        return mBackgrounds;
    }

    public String getCurrentAppVersion() {
        return mCurrentAppVersion;
    }

    public LocationModel getCurrentBestLocationModel() {
        return mCurrentBestLocationModel;
    }

    public LocationModel getCurrentLocationModel() {
        return mCurrentLocationModel;
    }

    public Uri getDeepLink() {
        return mDeepLink;
    }

    public String getDefaultBackground() {
        return mDefaultBackground;
    }

    public int getDefaultBitrateUnit() {
        return mDefaultBitrateUnit;
    }

    /**
     * Reads the stored UUID through the singleton's context. While the preference is missing, the
     * field stays null and the lookup repeats on each call.
     */
    public String getDeviceUuid() {
        if (mDeviceUuid == null)  {
            mDeviceUuid = Prefs.getString(AppSingleton.getInstance().getAppContext(), "DeviceUUID", null);
        }
        return mDeviceUuid;
    }

    public int getDrawerFooterView() {
        return mDrawerFooterView;
    }

    public String getForceBackground() {
        return mForceBackground;
    }

    public long getGetSchedulingLastRequestTime() {
        return mGetSchedulingLastRequestTime;
    }

    public int getGetSchedulingRandomDelayBeforeStart() {
        return mGetSchedulingRandomDelayBeforeStart;
    }

    public long getGetSchedulingRefreshDelay() {
        return mGetSchedulingRefreshDelay;
    }

    public JSONObject getGetSchedulingResponse() {
        return mGetSchedulingResponse;
    }

    public int getGetSchedulingTimeSlotSize() { return mGetSchedulingTimeSlotSize; }

    public String getGoogleKey() {
        return mGoogleKey;
    }

    public String getHockeyappId() {
        return mHockeyappId;
    }

    public Boolean getLandScapeLock() {
        return mLandScapeLock;
    }

    public Queue<JaldeniaWatcherCoverage> getLastCoverageRecords() {
        return mLastCoverageRecords;
    }

    public SignalSampleArrayAdapter getLogMappingAdapter() {
        return mLogMappingAdapter;
    }

    public Class getMainPagerClass() {
        return mMainPagerClass;
    }

    public String getNewerAppVersion() {
        return mNewerAppVersion;
    }

    public JaldeniaEngineEventListener getJaldeniaEngineEventListener() {
            return mJaldeniaEngineEventListener;
    }

    /**
     * Wraps getServerTime() in a Date. It falls back to the device clock only when that value is
     * exactly 0.
     */
    public Date getServerDate() {
        if (getServerTime() != 0) {
            return new Date((getServerTime()));
        }
        return new Date();
    }

    /**
     * Estimates server time as the last server value plus the local time elapsed since it was
     * recorded. Example: server TS 50,000, update TS 20,000 and now 23,000 give 50,000 + 3,000 =
     * 53,000. With nothing stored, both values are 0 and the result is the device clock.
     */
    public long getServerTime() {
        long deltaTS = System.currentTimeMillis() - getLastServerDateUpdateTS();
        long resultTS = getLastServerDateTS() + deltaTS;
        return resultTS;
    }

    public Locale getSystemLocale() {
        return mSystemLocale;
    }

    public JaldeniaEngineEventListener getUIJaldeniaEngineEventListener() {
        return mUIJaldeniaEngineEventListener;
    }

    public Boolean getWidgetStarted() {
        return mWidgetStarted;
    }

    public Thread getWidgetThread() {
        return mWidgetThread;
    }

    public Boolean isActiveMappingRunning() {
        return mActiveMappingRunning;
    }

    public boolean isCoverageMap() {
        return mCoverageMap;
    }

    public boolean isForegroundTestRunning() {
        return mForegroundTestRunning;
    }

    public boolean isHasLocationProvider() {
        return mHasLocationProvider;
    }

    public boolean isJaldeniaMonitor() {
        return mJaldeniaMonitor;
    }

    public boolean isSignalCatcher() {
        return mSignalCatcher;
    }

    public boolean isUIRunning() {
            return mUIRunning;
    }

    public boolean isUseFcm() {
        return mUseFcm;
    }

    /**
     * Test-and-set. The first call returns false and marks the worker as started, so only one
     * caller proceeds. Later calls return true until setWorkerStarted(false) resets the flag.
     * synchronized keeps two threads from both seeing false.
     */
    public synchronized boolean isWorkerStarted() {
        if (mWorkerStarted == false) {
            mWorkerStarted = true;
            return false;
        }
        return mWorkerStarted;
    }

    /**
     * Removes only the first matching tag, and an unknown tag is a no-op. The break right after
     * remove() is needed: continuing the for-each over the modified ArrayList would throw
     * ConcurrentModificationException. This does not stop the watcher itself; call stopWatcher()
     * afterwards.
     */
    public void removeKeepWatcherActiveTag(String tag) {
        for (String oldTag : mKeepWatcherActiveTags) {
            if (oldTag.equals(tag)) {
                mKeepWatcherActiveTags.remove(oldTag);
                break;
            }
        }
    }

    /**
     * When the list becomes empty, the engine is stopped. The UI listener registered through
     * setUIJaldeniaEngineEventListener counts as a member, so removing it can also stop the
     * engine.
     */
    public void removeJaldeniaEngineEventListener(JaldeniaEngineEventListener listener) {

        mJaldeniaEngineEventListeners.remove(listener);
        mJaldeniaEngineEventListeners.size();

        if (mJaldeniaEngineEventListeners.size() == 0 ){
            JaldeniaEngine.getInstance().stopEngine();
        }
    }

    /**
     * Holds the list lock so a removal cannot interleave with a dispatch loop. Unlike
     * stopWatcher(), this calls the library directly when the list empties and does not consult
     * mKeepWatcherActiveTags or mWatcherStarted.
     */
    public void removeJaldeniaWatcherEventListener(JaldeniaWatcherEventListener listener) {

        synchronized (mJaldeniaWatcherEventListeners) {
            mJaldeniaWatcherEventListeners.remove(listener);

            if (mJaldeniaWatcherEventListeners.size() == 0) {
                JaldeniaWatcher.getInstance().stopWatcher();
            }
        }

    }

    /**
     * Uploads stored custom results one SaveResultCustomFactory at a time, posting each to the
     * FleetResultUrl preference (empty string if unset). It runs only when
     * SaveResultCustomFactory.TIsOk is set, no call is already in progress, and the engine has no
     * active tests. The table is read in full and closed before any upload starts.
     */
    public void sendQueuedResults() {
        if (sendQueuedResultsInProgress == false && SaveResultCustomFactory.TIsOk) {
            sendQueuedResultsInProgress = true;
            try {
                if (!JaldeniaEngine.getInstance().getInfo().isTestsActive()) {
                    CustomResultTable cRt = new CustomResultTable(mAppContext);
                    ArrayList<CustomResultModel> resQueue = cRt.getAllResults();
                    cRt.close();
                    if (resQueue != null && resQueue.size() > 0) {
                        for (int i = 0; i < resQueue.size(); i++) {
                            // Checked again for each item, so a test that starts during the loop
                            // stops the remaining uploads.
                            if (!JaldeniaEngine.getInstance().getInfo().isTestsActive()) {
                                SaveResultCustomFactory saveFactory = new SaveResultCustomFactory(mAppContext, resQueue.get(i), Prefs.getString(mAppContext, "FleetResultUrl", ""));
                                saveFactory.execute();
                            }
                        }
                    }
                }
            }catch (Exception e ) {
            }
            // Reached even after an exception, since the catch swallows it. The next call can then
            // run again.
            sendQueuedResultsInProgress = false;
        }
    }

    public void setActiveMappingAdapter(SignalSampleArrayAdapter activeMappingAdapter) {
        this.mActiveMappingAdapter = activeMappingAdapter;
    }

    public void setActiveMappingLocation(Location activeMappingLocation) {
        this.mActiveMappingLocation = activeMappingLocation;
    }

    /**
     * Clears the records on both start and stop. Callers must read getActiveMappingRecords()
     * before passing false, or the session's samples are lost.
     */
    public void setActiveMappingRunning(Boolean activeMappingRunning) {
        this.mActiveMappingRunning = activeMappingRunning;
        mActiveMappingRecords.clear();
    }

    public void setActiveMappingStartTS(long ts) {
        this.mActiveMappingStartTS = ts;
    }

    /**
     * The log adapter is created only on the first call. Later calls with another context keep the
     * adapter built with the first one. onCoverageNewSample writes to this adapter, so this must
     * run before watcher samples arrive.
     */
    public void setAppContext(Context context) {
        this.mAppContext = context;
        if (mLogMappingAdapter == null) {
            mLogMappingAdapter = new SignalSampleArrayAdapter(mAppContext, new ArrayList<SignalSampleModel>());
        }
    }

    public void setBackError(Boolean backError) {
        mBackError = backError;
    }

    public void setBackgrounds(String[] backgrounds) {
        mBackgrounds = backgrounds;
    }

    public void setCoverageMap(boolean mCoverageMap) {
        this.mCoverageMap = mCoverageMap;
    }

    public void setCurrentAppVersion(String currentAppVersion) {
        this.mCurrentAppVersion = currentAppVersion;
    }

    public void setCurrentBestLocationModel(LocationModel currentBestLocationModel) {
        this.mCurrentBestLocationModel = currentBestLocationModel;
    }

    public void setCurrentLocationModel(LocationModel currentLocationModel) {
        this.mCurrentLocationModel = currentLocationModel;
    }

    public void setDeepLink(Uri deepLink) {
        this.mDeepLink = deepLink;
    }

    public void setDefaultBackground(String defaultBackground) {
        this.mDefaultBackground = defaultBackground;
    }

    public void setDefaultBitrateUnit(int defaultBitrateUnit) {
        this.mDefaultBitrateUnit = defaultBitrateUnit;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.mDeviceUuid = deviceUuid;
    }

    public void setDrawerFooterView(int drawerFootView) {
        this.mDrawerFooterView  = drawerFootView;
    }

    public void setForceBackground(String forceBackground) {
        this.mForceBackground = forceBackground;
    }

    public void setForegroundTestRunning(boolean mForegroundTestRunning) {
        this.mForegroundTestRunning = mForegroundTestRunning;
    }

    public void setGetSchedulingLastRequestTime(long getSchedulingLastRequestTime) {
        this.mGetSchedulingLastRequestTime = getSchedulingLastRequestTime;
    }

    public void setGetSchedulingRandomDelayBeforeStart(int random_delay_before_start) {
        this.mGetSchedulingRandomDelayBeforeStart = random_delay_before_start;
    }

    public void setGetSchedulingRefreshDelay(long refreshDelay) {
        this.mGetSchedulingRefreshDelay = refreshDelay;
    }

    public void setGetSchedulingResponse(JSONObject getSchedulingResponse) {
        this.mGetSchedulingResponse = getSchedulingResponse;
    }

    public void setGetSchedulingTimeSlotSize(int max_participants_count) {
        this.mGetSchedulingTimeSlotSize = max_participants_count;
    }

    public void setGoogleKey(String googleKey) {
        this.mGoogleKey = googleKey;
    }

    public void setHockeyappId(String hockeyappId) {
        this.mHockeyappId = hockeyappId;
    }

    public void setLandScapeLock(Boolean landscapeLock) {
        mLandScapeLock = landscapeLock;
    }

    public void setLocationListener(LocationListener listener) {
        mLocationListener = listener;
    }

    public void setLogMappingAdapter(SignalSampleArrayAdapter logMappingAdapter) {
        this.mLogMappingAdapter = logMappingAdapter;
    }

    public void setMainPagerClass(Class mainPagerClass) {
        this.mMainPagerClass = mainPagerClass;
    }

    public void setNewerAppVersion(String newAppVersion) {
        this.mNewerAppVersion = newAppVersion;
    }

    public void setJaldeniaMonitor(boolean jaldeniaMonitor) {
        this.mJaldeniaMonitor = jaldeniaMonitor;
    }

    public void setSignalCatcher(boolean signalCatcher) {
        this.mSignalCatcher = signalCatcher;
    }

    public void setSystemLocale(Locale locale) {
        this.mSystemLocale = locale;
    }

    /**
     * Also registers the listener for engine events. Replacing it later does not remove the
     * previous one from the list.
     */
    public void setUIJaldeniaEngineEventListener(JaldeniaEngineEventListener jaldeNiaEngineEventListener) {
        this.mUIJaldeniaEngineEventListener = jaldeNiaEngineEventListener;
        this.addJaldeniaEngineEventListener(jaldeNiaEngineEventListener);
    }

    public void setUIRunning(boolean UIRunning) {
            this.mUIRunning = UIRunning;
    }

    public void setUseFcm(boolean useFcm) {
        this.mUseFcm = useFcm;
    }

    public void setWidgetStarted(Boolean widgetStarted) {
        this.mWidgetStarted = widgetStarted;
    }

    public void setWidgetThread(Thread widgetThread) {
        this.mWidgetThread = widgetThread;
    }

    public void setWorkerStarted(boolean workerStarted) {
        this.mWorkerStarted = workerStarted;
    }

    /**
     * Returns at once if the active mapping widget is marked started. Otherwise a background
     * thread starts ActiveMappingWidget (through NotificationJobApi on Android O and later,
     * startService before that) and binds it with widgetServiceConnection.
     */
    public synchronized void startActiveMappingWidget() {
        if ( mActiveMappingWidgetStarted == true ) return;

        final Intent intentTmp = new Intent(mAppContext, ActiveMappingWidget.class);

        mActiveMappingWidgetThread = new Thread() {
            @Override
            public void run() {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mActiveMappingWidgetStarted = true;
                    NotificationJobApi.startForegroundServiceCompat(getAppContext(), intentTmp);
                }else {
                    getAppContext().startService(intentTmp);
                    mActiveMappingWidgetStarted = true;
                }
                // The bindService result overwrites the flag. A failed bind leaves it false, so a
                // later call tries again and stopActiveMappingWidget skips unbinding.
                mActiveMappingWidgetStarted = getAppContext().bindService(intentTmp, widgetServiceConnection, Context.BIND_AUTO_CREATE);

            }
        };
        mActiveMappingWidgetThread.start();
    }

    /**
     * Starts a repeating check on gpsLowAccuracyNotificationHandler, guarded so a second call does
     * nothing until stopGPSLowAccuracyNotification runs. Each tick stops the ringtone, plays it
     * again if mAccuracy is worse than the watcher's maximum and a GPS ringtone preference exists,
     * then reposts itself after the configured delay.
     */
    public void startGPSLowAccuracyNotification() {

        if ( GPSLowAccuracyNotificationStarted == true ) {
            return;
        }
        GPSLowAccuracyNotificationStarted = true;

        if ( gpsLowAccuracyNotificationHandler == null ) {
            gpsLowAccuracyNotificationHandler = new Handler();
        }

        // Settings.GPSSoundRange is in seconds. The default 5 gives 5000 ms, and a setting of 3
        // re-checks every 3000 ms.
        int delay = Prefs.getInt(getAppContext(), "Settings.GPSSoundRange", 5) * 1000;

        try {
            Uri selectedUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // A stored ringtone URI replaces the default notification sound. Failures while
            // resolving it are swallowed, which leaves GPSNotificationRingtone unchanged.
            if ( Prefs.getString(getAppContext(), "Settings.GPSRingtone", null) != null) {
                selectedUri = Uri.parse(Prefs.getString(getAppContext(), "Settings.GPSRingtone", null));
            }

            GPSNotificationRingtone = RingtoneManager.getRingtone(getAppContext(), selectedUri);
        } catch (Exception e) {
        }


        gpsLowAccuracyNotificationHandler.post(new Runnable() {
            public void run() {

                if ( GPSNotificationRingtone != null) {
                    GPSNotificationRingtone.stop();
                }

                // mAccuracy is a public field read fresh on each tick, so the check follows
                // whatever value was last written to it.
                float accuracy = mAccuracy;

                // Play the sound while the location accuracy is worse than the watcher's maximum
                if ( accuracy > JaldeniaWatcher.getInstance().getMaxLocationAccuracy() && Prefs.getString(getAppContext(), "Settings.GPSRingtone", null) != null){
                    try {
                        if ( GPSNotificationRingtone != null) {
                            GPSNotificationRingtone.play();
                        }

                    } catch (Exception e) {
                    }
                }

                // The loop reposts itself with no end condition. Only removeCallbacksAndMessages
                // in stopGPSLowAccuracyNotification ends it.
                gpsLowAccuracyNotificationHandler.postDelayed(this, delay);
            }
        });

    }

    // LOCATION SETTINGS
    public static int MIN_DELAY = 100;
    /**
     * Passed to requestLocationUpdates as the minimum time in milliseconds (MIN_DELAY, 100) and
     * the minimum distance in meters (MIN_DISTANCE, 1) between updates.
     */
    public static float MIN_DISTANCE = 1;

    /**
     * Location accuracy read by the low-accuracy sound loop and compared with the watcher's
     * maximum.
     */
    public float mAccuracy;

    /**
     * Stores the caller's listener and registers the fixed private forwarder with every enabled
     * provider, network and GPS. It first removes the forwarder's earlier registration, so
     * repeated calls do not stack updates. It returns true whenever fine location permission is
     * granted, even if no provider is enabled. mHasLocationProvider is only ever set to true here.
     * This overload delivers callbacks on the calling thread's Looper, so call it from a thread
     * that has one.
     */
    public boolean startLocationListener(LocationListener listener) {
        mLocationListener = listener;
        mLm = (LocationManager) mAppContext.getSystemService(Context.LOCATION_SERVICE);
        if (mLm != null && ContextCompat.checkSelfPermission(mAppContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (mPrivateLocationListener != null) {
                mLm.removeUpdates(mPrivateLocationListener);
            }
            if (mLm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                mLm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_DELAY, MIN_DISTANCE, mPrivateLocationListener);
                mHasLocationProvider = true;
            }
            if (mLm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                mLm.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_DELAY, MIN_DISTANCE, mPrivateLocationListener);
                mHasLocationProvider = true;
            }
            return true;
        } else {
            return false;
        }
    }

    // WATCHER
    public void startWatcher() {
        // Two flags guard the start: mWatcherStarting is cleared by the watcher's start or stop
        // events in mJaldeniaWatcherEventListener. The listener is set before startWatcher, so the
        // start events reach this class and then the registered listeners.
        if ( mWatcherStarted == false && mWatcherStarting == false) {
            // Skip if the watcher is already started or starting
            mWatcherStarting = true;
            JaldeniaWatcher.getInstance().setListener(mJaldeniaWatcherEventListener);
            JaldeniaWatcher.getInstance().startWatcher(AppSingleton.getInstance().getAppContext(), "YOUR_JALDENIA_WATCHER_KEY", getMetadataForBackgroundService());
        }
    }

    /**
     * Does nothing without a context or without the full permission set for the running Android
     * level. It records IMEI and line number in preferences where the platform still allows
     * reading them. It then starts and binds the Widget service, but only when a FleetCode is
     * stored and the widget is not already marked started.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public synchronized void startWidget() {
        if (mAppContext == null) return;

        String PERMISSIONS[] = Constants.PERMISSIONS;

        if (Build.VERSION.SDK_INT >= 29) {
            // android 10 permission
            PERMISSIONS = Constants.PERMISSIONS29;
        }

        // Checked after the Android 10 case so that on 13 and later the newest permission set
        // wins.
        if (Build.VERSION.SDK_INT >= 33) {
            // android 13 permission
            PERMISSIONS = Constants.PERMISSIONS33;
        }

        if ( hasPermissions(mAppContext, PERMISSIONS) == false) return;

        TelephonyManager tm = (TelephonyManager) mAppContext.getSystemService(Context.TELEPHONY_SERVICE);

        String deviceId = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // No device id read from Android 10 on
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            deviceId = tm.getImei();
        } else {
            deviceId = tm.getDeviceId();
        }

        // Skips both a missing id and the literal string "null", so an earlier stored IMEI is not
        // overwritten with it.
        if (deviceId != null && !deviceId.equals("null")) {
            Prefs.setString(mAppContext, "DeviceIMEI", deviceId);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (tm.getLine1Number() != null && !tm.getLine1Number().equals("null")) {
                Prefs.setString(mAppContext, "DeviceMSISDN", tm.getLine1Number());
            }
        }

        if ( mWidgetStarted == false && Prefs.getString(mAppContext, "FleetCode", null) != null) {
            final Intent intentTmp = new Intent(mAppContext, Widget.class);

            mWidgetThread = new Thread() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mWidgetStarted = true;
                        NotificationJobApi.startForegroundServiceCompat(getAppContext(), intentTmp);
                    } else {
                        getAppContext().startService(intentTmp);
                    }

                    mWidgetStarted = true;
                    // The final flag is the bindService result. If the bind fails, a later
                    // startWidget can try again.
                    mWidgetStarted = getAppContext().bindService(intentTmp, widgetServiceConnection, Context.BIND_AUTO_CREATE);
                }
            };
            // Set before the thread runs, so a second synchronized call made right after this one
            // sees the flag and does not start a second thread.
            mWidgetStarted = true;
            mWidgetThread.start();
        }
    }

    /**
     * Unbinds only if the flag says the widget was started. An unbind error, such as a service
     * already disconnected, is ignored and the flags are still reset.
     */
    public synchronized void stopActiveMappingWidget() {
        if (mActiveMappingWidgetStarted) {
            try {
                getAppContext().unbindService(widgetServiceConnection);
            } catch (Exception e){
                //Service has already been disconnected
            }
            mActiveMappingWidgetThread = null;
            mActiveMappingWidgetStarted = false;
        }
    }

    // GPS LOW ACCURACY NOTIFICATION
    Handler gpsLowAccuracyNotificationHandler = new Handler();
    private Boolean GPSLowAccuracyNotificationStarted = false;
    Ringtone GPSNotificationRingtone;

    /**
     * Clears the guard so startGPSLowAccuracyNotification can run again. It silences the current
     * sound and removes every pending post from the handler, which ends the repeating check.
     */
    public void stopGPSLowAccuracyNotification() {

        GPSLowAccuracyNotificationStarted = false;

        if ( GPSNotificationRingtone != null) {
            GPSNotificationRingtone.stop();
        }

        if ( gpsLowAccuracyNotificationHandler != null ) {
            gpsLowAccuracyNotificationHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Drops the caller's listener first, so callbacks arriving before removal are ignored by the
     * forwarder. If startLocationListener never ran, mLm is null and the resulting exception is
     * swallowed.
     */
    public void stopLocationListener() {
        try {
            mLocationListener = null;
            if (ContextCompat.checkSelfPermission(mAppContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && mPrivateLocationListener != null) {
                mLm.removeUpdates(mPrivateLocationListener);
            }
        } catch ( Exception e) {
        }

    }

    // WATCHER
    public void stopWatcher() {
        // Stops the watcher only when it is marked started and no keep-active tag remains.
        // mWatcherStarted is cleared later, by the watcher's stop events in onEvent.
        if (mWatcherStarted && mKeepWatcherActiveTags.isEmpty()) {
            JaldeniaWatcher.getInstance().stopWatcher();
        }
    }

    /**
     * Unbinds only if the widget is marked started. The thread reference and flag are reset even
     * when the unbind throws.
     */
    public synchronized void stopWidget() {
        if ( mWidgetStarted ){
            try {
                getAppContext().unbindService(widgetServiceConnection);
            } catch (Exception e){
                //Service has already been disconnected
            }

            mWidgetThread = null;
            mWidgetStarted = false;
        }
    }

    /**
     * Takes a server time in seconds and stores it in milliseconds, together with the local clock
     * at that moment. For example, 1,234 s is stored as 1,234,000 ms, and getServerTime then adds
     * the local time elapsed since.
     */
    public void updateLastServerDate(long timeStamp) {
        Date date = new Date(timeStamp * 1000);
        setLastServerDateTS(date.getTime());
        setLastServerDateUpdateTS(System.currentTimeMillis());
        date.toString();
        date.getTime();
    }

    private static AppSingleton mInstance;

    /**
     * Shared by both the widget and the active mapping widget binds. On disconnect it unbinds
     * itself and ignores errors. It leaves the started flags as they are, so start calls skip
     * rebinding until the matching stop call resets them.
     */
    private ServiceConnection widgetServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName name, IBinder serv) {
        }

        public void onServiceDisconnected(ComponentName name) {
            try {
                getAppContext().unbindService(widgetServiceConnection);
            } catch (Exception e){
                //Service has already been disconnected
            }
        }
    };

    /**
     * Double-checked creation under the class lock, so concurrent first calls build a single
     * instance.
     */
    public static AppSingleton getInstance() {
        if (mInstance == null) {
            synchronized (AppSingleton.class) {
                if (mInstance == null) {
                    mInstance = new AppSingleton();
                }
            }
        }

        return mInstance;
    }

    /**
     * Private so getInstance() is the only way to get an instance. Building it also runs the field
     * initializers, including the no-argument Handler, which binds to the calling thread's Looper.
     * The first getInstance() call must therefore come from a thread that has one, such as the
     * main thread.
     */
    private AppSingleton() {

    }

    // Callback GPS
    private final LocationListener mPrivateLocationListener = new LocationListener() {
        // This fixed object is what LocationManager holds. startLocationListener can change the
        // target without leaving old registrations behind, and stopLocationListener can remove it.
        public void onLocationChanged(Location location) {
            if (mLocationListener != null) {
                mLocationListener.onLocationChanged(location);
            }
        }

        public void onProviderDisabled(String provider) {
            if (mLocationListener != null) {
                mLocationListener.onProviderDisabled(provider);
            }
        }

        public void onProviderEnabled(String provider) {
            if (mLocationListener != null) {
                mLocationListener.onProviderEnabled(provider);
            }
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (mLocationListener != null) {
                mLocationListener.onStatusChanged(provider, status, extras);
            }
        }
    };

    /**
     * Set by watcher events 50010 or 50011 and cleared by 50100, 50020 or 50099. Together with
     * mWatcherStarting, it stops startWatcher from starting the watcher twice.
     */
    private boolean mWatcherStarted;

    private boolean mWatcherStarting;

    private boolean mUIRunning;

    private LocationManager mLm;

    /**
     * Receives every engine event. It logs the event to memory when allowed, passes it to each
     * registered listener, then reacts to specific ids by uploading queued results or saving the
     * last result locally.
     */
    private final JaldeniaEngineEventListener mJaldeniaEngineEventListener = new JaldeniaEngineEventListener() {

        public void onEvent(int eventId) {

            String event = JaldeniaEngineConst.EVENTS.get(eventId);

            mJaldeniaEngineEventListeners.size();

            // Events are logged while no max-duration timer exists or the timer has not finished.
            // Ids 26100 and 24000 are never logged here.
            if ( (AppSingleton.getInstance().mTimerMaxEstimatedDuration == null || AppSingleton.getInstance().mTimerMaxEstimatedDuration.isFinished() == false) && eventId != 26100 && eventId != 24000 ) {

                LogUtils2.logEventToMem(eventId);

            }



            // Each listener call is wrapped in its own try block, so an exception in one listener
            // does not keep the others from receiving the event.
            synchronized (mJaldeniaEngineEventListeners) {
               for (JaldeniaEngineEventListener listener:mJaldeniaEngineEventListeners) {
                   if (listener != null) {
                       try {
                           listener.onEvent(eventId);
                       } catch (Exception e){

                       }

                   }
               }
            }

            // These three ids trigger an attempt to upload queued results. sendQueuedResults
            // applies its own guards.
            if (eventId == 20010 || eventId == 26010 || eventId == 30300){
                sendQueuedResults();
            }

            if (eventId == 37210) {
                // The last result is stored locally only when sending is enabled and the result
                // URL has more than one character. sendQueuedResults later uploads what is stored
                // here.
                if (Prefs.getBoolean(getAppContext(), "FleetSendResultUrl", false) && Prefs.getString(getAppContext(), "FleetResultUrl", "").length() > 1) {
                    CustomResultTable customRes = new CustomResultTable(getAppContext());
                    customRes.SaveResultInLocalDb(JaldeniaEngine.getInstance().getLastResult());
                    customRes.close();
                }
            }

        }
    };

    /**
     * Guards sendQueuedResults against a second run starting while one is in progress.
     */
    private boolean sendQueuedResultsInProgress = false;

    /**
     * Copy-on-write, so listeners can be added or removed while a dispatch loop is iterating.
     */
    private final CopyOnWriteArrayList<JaldeniaEngineEventListener> mJaldeniaEngineEventListeners = new CopyOnWriteArrayList<>();

    private final CopyOnWriteArrayList<JaldeniaWatcherEventListener> mJaldeniaWatcherEventListeners = new CopyOnWriteArrayList<>();

    private JaldeniaEngineEventListener mUIJaldeniaEngineEventListener;

    private final Queue<JaldeniaWatcherCoverage> mLastCoverageRecords = new LinkedList<>();

    private final int mLastCoverageRecordsLimit = 100;

    /**
     * Receives watcher callbacks. It records coverage samples for active mapping and the log
     * adapter, tracks the watcher's started state, applies the stored watcher mode, and passes
     * each callback on to the registered watcher listeners.
     */
    private JaldeniaWatcherEventListener mJaldeniaWatcherEventListener = new JaldeniaWatcherEventListener() {

        // Converts the coverage record into a SignalSampleModel for the log adapter, and first
        // adds the raw record to the mapping buffer while active mapping runs.
        public void onCoverageNewSample(JaldeniaWatcherCoverage record) {
            if (mActiveMappingRunning) {
                mActiveMappingRecords.add(record);
            }

            SignalSampleModel ssm = new SignalSampleModel();
            ssm.setLocationLat(record.getLocation().getLatitude());
            ssm.setLocationLng(record.getLocation().getLongitude());
            ssm.setLocationProvider(SignalFragment.locationTypeToString(record.getLocation().getType()));
            ssm.setLocationAccuracy(record.getLocation().getAccuracy());
            ssm.setLevel(record.getSignal().getLevel());
            ssm.setNetworkMode(record.getTechnologyShort());
            ssm.setNetworkModeString(record.getTechnology());
            ssm.setCellId(String.valueOf(record.getCell().getCellId()));
            ssm.setBaseStationId(String.valueOf(record.getCell().getBaseStationId()));
            ssm.setNetworkId(String.valueOf(record.getCell().getNetworkId()));
            ssm.setSystemId(String.valueOf(record.getCell().getSystemId()));
            ssm.setLac(String.valueOf(record.getCell().getLac()));
            ssm.setTac(String.valueOf(record.getCell().getTac()));
            ssm.setPsc(String.valueOf(record.getCell().getPsc()));
            ssm.setPci(String.valueOf(record.getCell().getPci()));

            // mCellGen is the cell generation, expressed as an integer :
            //
            // 0 : The network is not connected
            //
            // 2 : The network is a GSM network (GPRS, EDGE, POCSAG)
            //
            // 3 : The network is a UMTS network (UMTS, HSPA, HSDPA, HSUPA, HSPA+)
            //
            // 4 : The network is a LTE network (LTE, LTE+)


            ssm.setCellGen(record.getGenerationShort());

            // Clear values
            if (ssm.getLevel() == 0) {
                // A level of 0 marks the sample as having no network, overriding the generation
                // and mode set above.
                ssm.setCellGen(0);
                ssm.setNetworkMode("none");
                ssm.setNetworkModeString("None");
            }

            // Signal strength is the main information for a cell, it can take multiple forms :
            if ((record.getGenerationShort() == 5) && (record.getSignal().getLevel() > 0) && (record.getSignal().getRsrp() != Integer.MAX_VALUE)) {
                // Picks the strength measure by generation: RSRP for 5 and 4, RSCP for 3,
                // otherwise RSSI. Integer.MAX_VALUE counts as unavailable and falls through to the
                // next branch. Example: generation 3 with level 2 and RSCP equal to MAX_VALUE
                // stores RSSI. Any sample with level 0 leaves the strength at the model's default.
                ssm.setStrength(record.getSignal().getRsrp());
            } else if ((record.getGenerationShort() == 4) && (record.getSignal().getLevel() > 0) && (record.getSignal().getRsrp() != Integer.MAX_VALUE)) {
                ssm.setStrength(record.getSignal().getRsrp());
            } else if ((record.getGenerationShort() == 3) && (record.getSignal().getLevel() > 0) && (record.getSignal().getRscp() != Integer.MAX_VALUE)) {
                ssm.setStrength(record.getSignal().getRscp());
            } else if ((record.getSignal().getLevel() > 0)) {
                ssm.setStrength(record.getSignal().getRssi());
            }

            // Keeps the log adapter at 100 samples: the 101st add removes the oldest, at index 0.
            // mLogMappingAdapter is created in setAppContext, which must run first.
            mLogMappingAdapter.addItem(ssm);
            if (mLogMappingAdapter.getCount() > 100) {
                mLogMappingAdapter.remove(0);
            }

            synchronized (mJaldeniaWatcherEventListeners) {
                for (JaldeniaWatcherEventListener listener:mJaldeniaWatcherEventListeners) {
                    if (listener != null) {
                        try {
                            listener.onCoverageNewSample(record);
                        } catch (Exception e){

                        }
                    }
                }
            }
        }

        // Data usage samples are not recorded here, only passed on to the registered listeners.
        public void onDataUsageNewSample(JaldeniaWatcherDataUsage record) {
            synchronized (mJaldeniaWatcherEventListeners) {
                for (JaldeniaWatcherEventListener listener:mJaldeniaWatcherEventListeners) {
                    if (listener != null) {
                        try {
                            listener.onDataUsageNewSample(record);
                        } catch (Exception e){

                        }
                    }
                }
            }
        }

        // Events 50010 and 50011 mark the watcher as started and apply the DataUsage.ServiceMode
        // preference (default "2"). The mapping is 1→5001, 2→5002, 5→5003, 3→5004, 4→5000, and any
        // other number leaves the mode unchanged. With the default "2", setMode(5002) is called. A
        // non-numeric value makes Integer.parseInt throw out of this callback.
        public void onEvent(int event) {
            if (event == 50010 || event == 50011) {
                mWatcherStarted = true;
                mWatcherStarting = false;
                String watcherModeStr = Prefs.getString(mAppContext, "DataUsage.ServiceMode", "2");
               if (watcherModeStr != null && watcherModeStr.equals("") == false) {
                   int watcherMode = Integer.parseInt(watcherModeStr);
                   if (watcherMode == 1) {
                       JaldeniaWatcher.getInstance().setMode(5001);
                   }
                   if (watcherMode == 2) {
                       JaldeniaWatcher.getInstance().setMode(5002);
                   }
                   if (watcherMode == 5) {
                       JaldeniaWatcher.getInstance().setMode(5003);
                   }
                   if (watcherMode == 3) {
                       JaldeniaWatcher.getInstance().setMode(5004);
                   }
                   if (watcherMode == 4) {
                       JaldeniaWatcher.getInstance().setMode(5000);
                   }
               }

            }

            // Any of these events marks the watcher as stopped, or its start as refused, which lets
            // startWatcher() start it again.
            if (event == 50100  || event == 50020 || event == 50099) {
                mWatcherStarted = false;
                mWatcherStarting = false;
            }

            synchronized (mJaldeniaWatcherEventListeners) {
                for (JaldeniaWatcherEventListener listener:mJaldeniaWatcherEventListeners) {
                    if (listener != null) {
                        try {
                            listener.onEvent(event);
                        } catch (Exception e){

                        }
                    }
                }
            }
        }
    };

    public HashMap<Long, HashMap<String, String>> arCFResponses = new HashMap<>();


}
