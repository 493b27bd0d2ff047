/*
 * Records cellular coverage samples along the user's path while a mapping session runs, and shows
 * them as a list, a per-generation share summary and map markers. The Start and Stop buttons open
 * and close the session; while it runs, the watcher library pushes each coverage sample to
 * onCoverageNewSample, which stores a SignalSampleModel in the adapter held by AppSingleton and
 * posts addNewSample to draw, count and summarize it. System location fixes arrive separately in
 * onLocationChanged, which filters them, moves the camera and updates the speed and accuracy
 * displays. Session state lives in AppSingleton rather than in the fragment, so a recreated
 * instance restores a running session in onCreateView, redraws markers in initMap and converts
 * records gathered while paused in onResume. Static helpers look for signs of a rooted device and
 * for running apps that request mock-location permission.
 */
package com.jaldenia.fleet.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jaldenia.fleet.Activity.MainPagerActivity;
import com.jaldenia.fleet.Activity.MainPagerLandscapeActivity;
import com.jaldenia.fleet.Adapter.SignalSampleArrayAdapter;
import com.jaldenia.fleet.Adapter.SignalSampleModel;
import com.jaldenia.fleet.AppSingleton;
import com.jaldenia.fleet.R;
import com.jaldenia.fleet.View.CellGenShareView;
import com.jaldenia.fleet.View.RobotoTextView;
import com.jaldenia.lib.watcher.JaldeniaWatcher;
import com.jaldenia.lib.watcher.JaldeniaWatcherCoverage;
import com.jaldenia.lib.watcher.JaldeniaWatcherDataUsage;
import com.jaldenia.lib.watcher.JaldeniaWatcherEventListener;

import eu.chainfire.libsuperuser.Shell;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves four listener roles: LocationListener for the fixes requested through
 * AppSingleton.startLocationListener(this), the activity's app-exit callback, the map's
 * camera-change callback that resizes circles, and the watcher listener that is registered in
 * onResume and removed in onPause.
 */
public class SignalFragment extends NPFragment implements LocationListener, MainPagerActivity.OnAppExitListener, GoogleMap.OnCameraChangeListener, JaldeniaWatcherEventListener {

    private RelativeLayout mRlRunningView;

    private boolean mAttached;
    /**
     * Five accuracy bars; setGpsAccuracy lights between one and five of them, with more bars lit
     * for a smaller accuracy radius.
     */
    private RelativeLayout mRlGpsAccuracy1;
    private RelativeLayout mRlGpsAccuracy2;
    private RelativeLayout mRlGpsAccuracy3;
    private RelativeLayout mRlGpsAccuracy4;
    private RelativeLayout mRlGpsAccuracy5;
    private TextView mTvGpsSpeed;
    private ListView mLvSamples;

    private MapView  mMapView;
    private GoogleMap mMap;
    private TextView mTvTimeElapsed;
    private Timer mTimer;
    /**
     * Collects the position of every drawn marker so centerMap can fit the camera around all
     * samples; start replaces it with a new builder because a builder keeps every point included
     * so far.
     */
    private LatLngBounds.Builder mBuilder = new LatLngBounds.Builder();
    private RobotoTextView mTvSamples;
    private RobotoTextView rtImpossible;
    protected LocationManager mLm;
    /**
     * Last fix accepted by onLocationChanged and when it was accepted; rejected fixes leave these
     * two unchanged, so the next distance and delay are measured from the last accepted fix, not
     * the last received one.
     */
    private Location          mLastLocation;
    private long              mLastLocationTS;
    /**
     * Speed in km/h of the last fix that got past the distance and delay filters, used to spot
     * sudden jumps; 0 until the first such fix, which turns the jump check off.
     */
    private int               mLastLocationSpeed;
    private boolean mInitFinished = false;
    private TextView mTvTabSummary;
    private TextView mTvTabRawData;
    private ScrollView mSvTabSummary;
    private LinearLayout mLlTabSummaryAction;
    private LinearLayout mLlTabRawDataAction;
    private Button mBtnStart;
    private Button mBtnStop;

    private PowerManager.WakeLock mWakeLock;
    private RelativeLayout mRlWarning;
    private TextView mTvWarning;
    private LinearLayout mLlGpsInfo;

    private Handler      mUIHandler;
    /**
     * Per-category sample counts filled by countGeneration and pushed to mCellGenShareView by
     * updateLiveSummary; start zeroes them, and the restore path in onCreateView recounts them
     * from the adapter because they belong to this instance only.
     */
    private int m5GValues;
    private int m4GPValues;
    private int m4GValues;
    private int m3GValues;
    private int m2GValues;
    private int mNoSignalValues;
    private CellGenShareView mCellGenShareView;
    private LinearLayout mLlTabs;
    private LinearLayout mLlTip;
    private LinearLayout mLlTabRawData;
    private RelativeLayout mRlTabRawData;
    private RelativeLayout mRlTabSummary;
    /**
     * Low-accuracy banner, shown by setGpsAccuracy when accuracy exceeds the watcher's limit and
     * hidden again by stop.
     */
    private ConstraintLayout cstrLowAccuracy;
    /**
     * Most recent GPS-provider fix and when it arrived; onLocationChanged uses them to ignore
     * non-GPS fixes while a recent GPS fix was accurate.
     */
    private Location                   mLastGpsFix;
    private long                       mLastGpsFixTS;

    /**
     * addMarker appends one marker here and one circle to mCircles for each drawn sample, so the
     * two lists stay index-aligned; start removes both from the map and empties them.
     */
    private ArrayList<Marker> mMarkers = new ArrayList<>();

    private ArrayList<Circle> mCircles  = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_signal, container, false);

        mUIHandler = new Handler();

        this.mRlRunningView = view.findViewById(R.id.rlRunningView);
        mLlTabs = view.findViewById(R.id.llTabs);
        mLlTabRawDataAction = view.findViewById(R.id.llTabRawDataAction);
        mLlTabSummaryAction= view.findViewById(R.id.llTabSummaryAction);
        mLlTabRawData =view.findViewById(R.id.llTabRawData);
        mSvTabSummary= view.findViewById(R.id.svTabSummary);
        mTvTabSummary= view.findViewById(R.id.tvTabSummary);
        mRlTabSummary= view.findViewById(R.id.rlTabSummary);
        mTvTabRawData= view.findViewById(R.id.tvTabRawData);
        mRlTabRawData= view.findViewById(R.id.rlTabRawData);

        // In landscape both panes are shown side by side (see switchToTab), so only the portrait
        // layout gets tab click handlers.
        if (!(getActivity() instanceof MainPagerLandscapeActivity)) {
            mLlTabSummaryAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchToTab(0);
                }
            });
            mLlTabRawDataAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchToTab(1);
                }
            });
        }

        mRlWarning = view.findViewById(R.id.rlWarning);
        this.mLlGpsInfo = view.findViewById(R.id.llGpsInfo);
        mRlGpsAccuracy1 = view.findViewById(R.id.rlGpsAccuracy1);
        mRlGpsAccuracy2 = view.findViewById(R.id.rlGpsAccuracy2);
        mRlGpsAccuracy3 = view.findViewById(R.id.rlGpsAccuracy3);
        mRlGpsAccuracy4 = view.findViewById(R.id.rlGpsAccuracy4);
        mRlGpsAccuracy5 = view.findViewById(R.id.rlGpsAccuracy5);

        cstrLowAccuracy = view.findViewById(R.id.cstrLowAccuracy);
        rtImpossible = view.findViewById(R.id.txtImpossible);

        mTvGpsSpeed = view.findViewById(R.id.tvGpsSpeed);
        mLvSamples = view.findViewById(R.id.lvSamples);
        mTvSamples = view.findViewById(R.id.tvSamples);
        mTvTimeElapsed = view.findViewById(R.id.tvTimeElapsed);
        this.mTvWarning = view.findViewById(R.id.tvWarning);

        mBtnStart = view.findViewById(R.id.btnStart);
        mBtnStop = view.findViewById(R.id.btnStop);

        mLlTip = view.findViewById(R.id.llTip);

        // The running panel stays hidden until a session starts or is found already running below.
        mRlRunningView.setVisibility(View.GONE);

        mCellGenShareView = view.findViewById(R.id.cellGenShare);

        // A session may already be running in AppSingleton when this fragment is created again;
        // the else branch rebinds the shared adapter and restores the session's UI instead of
        // starting a new one.
        if (!AppSingleton.getInstance().isActiveMappingRunning()) {
            mBtnStop.setVisibility(View.GONE);
            mLvSamples.setVisibility(View.GONE);
        } else {
            mBtnStart.setVisibility(View.GONE);

            mBtnStop.setVisibility(View.VISIBLE);

            mLvSamples.setAdapter(AppSingleton.getInstance().getActiveMappingAdapter());
            mRlRunningView.setVisibility(View.VISIBLE);

            // Counters are zeroed and rebuilt from every stored sample; for example stored samples
            // with cellGen 4/"lte", 4/"lteca" and 0 give m4GValues 1, m4GPValues 1 and
            // mNoSignalValues 1.
            if (AppSingleton.getInstance().getActiveMappingAdapter().getCount() > 0) {
                mNoSignalValues = 0;
                m2GValues = 0;
                m3GValues = 0;
                m4GValues = 0;
                m4GPValues = 0;
                m5GValues = 0;
                for (int i = 0; i < AppSingleton.getInstance().getActiveMappingAdapter().getCount(); i++) {
                    SignalSampleModel sample = (SignalSampleModel) AppSingleton.getInstance().getActiveMappingAdapter().getItem(i);
                    countGeneration(sample);
                }
                AppSingleton.getInstance().getActiveMappingAdapter().notifyDataSetChanged();
                updateLiveSummary();
            } else {
                mTvSamples.setText(getResources().getString(R.string.move_to_start));
            }

            mLlTip.setVisibility(View.GONE);

            // startChrono reads the start time from AppSingleton, which is not reset on this path,
            // so the elapsed display continues from the session's original start.
            startChrono();
            setWakeLock();

            // start location update handler
            if (!AppSingleton.getInstance().startLocationListener(this)) {
                // A false result from startLocationListener is reported with the
                // missing-permission warning, which names the app through the npf_app_name string.
                this.mTvWarning.setText(
                    getResources().getString(
                        R.string.warning_no_location_permission,
                        getResources().getString(R.string.npf_app_name)
                    )
                );
                mRlWarning.setVisibility(View.VISIBLE);
            }
            if (!AppSingleton.getInstance().isHasLocationProvider()) {
                this.mTvWarning.setText(
                    getResources().getString(
                        R.string.warning_no_location_provider
                    )
                );
                mRlWarning.setVisibility(View.VISIBLE);
            } else {
                mRlWarning.setVisibility(View.GONE);
            }
        }

        // Portrait starts on the summary tab; in landscape this call only makes both panes
        // visible.
        switchToTab(0);

        // Start sets this instance's started flag and asks the watcher for active coverage before
        // start() resets the session state and UI.
        mBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                started = Boolean.TRUE;
                JaldeniaWatcher.getInstance().startActiveCoverage();
                start();
            }
        });

        // Stop mirrors Start: the flag is cleared and the watcher's active coverage stopped before
        // stop() ends the session.
        mBtnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                started = Boolean.FALSE;
                JaldeniaWatcher.getInstance().stopActiveCoverage();
                stop();
            }
        });
        // The banner appears when any of the four checks in isRootedDevice matches; tapping it
        // shows the explanation as a long toast.
        if (isRootedDevice()) {
            view.findViewById(R.id.llRootedWarning).setVisibility(View.VISIBLE);
            view.findViewById(R.id.llRootedWarning).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(
                        getActivity(),
                        getResources().getText(R.string.warning_rooted_device_info),
                        Toast.LENGTH_LONG
                    ).show();
                }
            });
        } else {
            view.findViewById(R.id.llRootedWarning).setVisibility(View.GONE);
        }


        // MapView needs the fragment's lifecycle calls forwarded, beginning with onCreate here;
        // onResume, onPause, onLowMemory and onDestroy forward the rest further down.
        mMapView = (MapView) view.findViewById(R.id.mapview);

        mMapView.onCreate(savedInstanceState);
        // Missing, outdated or disabled Play Services get the library's resolution dialog; other
        // non-success codes show nothing, and any non-success code leaves the map uninitialized
        // because initMap runs only on SUCCESS.
        final int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (status == ConnectionResult.SERVICE_MISSING
            || status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
            || status == ConnectionResult.SERVICE_DISABLED) {
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
                status,
                getActivity(),
                1
            );
            dialog.show();
        }

        // initMap is posted so it runs once the view is attached; the map padding it sets reads
        // mLlGpsInfo's height, which is zero before layout.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (status == ConnectionResult.SUCCESS) {
                    initMap();
                }
            }
        });

        return view;
    }

    /**
     * Reports whether any running third-party app requests ACCESS_MOCK_LOCATION. Running process
     * names come from the shell's ps output, installed packages are narrowed to those matching a
     * running name, and the survivors' requested permissions are scanned.
     */
    public static boolean canMockLocation(final Context context) {
        final PackageManager pm = context.getPackageManager();
        boolean foundSome = false;


        final List<String> processList = Shell.SH.run("ps");
        final ArrayList<String> processNames = new ArrayList<String>();
        for (String s : processList) {
            // The process name is taken as the last whitespace-separated column and cut at the
            // first colon, so a sub-process listed as pkg.name:svc counts as pkg.name.
            final String columns[] = s.split("\\s+");
            final String processFullName = columns[columns.length-1];
            final String processName = processFullName.split(":")[0];

            processNames.add(processName);
        }

        // Permissions are requested in the flags because requestedPermissions is read in the
        // second loop; pruning goes through the iterator so entries can be removed while the list
        // is walked.
        final List<PackageInfo> packageInfoList = pm.getInstalledPackages(PackageManager.GET_PROVIDERS | PackageManager.GET_PERMISSIONS);
        final Iterator<PackageInfo> pkgItr = packageInfoList.iterator();
        while (pkgItr.hasNext()) {
            final PackageInfo p = pkgItr.next();
             // keep only running third-party packages
             if (
                 (
                     !processNames.contains(p.packageName)
                     || p.packageName.startsWith("com.android.")
                     || p.packageName.startsWith("com.google.")
                     || p.packageName.startsWith(context.getPackageName())
                 )
             ) {
                 pkgItr.remove();
             }

        }

        // Scanning continues after a match; one match anywhere makes the result true, and an empty
        // list yields false.
        for (PackageInfo p : packageInfoList) {
            final String pName = p.packageName;
            final String[] uRequestedPermissions = p.requestedPermissions;
            if (uRequestedPermissions != null) {
                for (int i = 0; i < uRequestedPermissions.length; i++) {
                    if (uRequestedPermissions[i].equals(Manifest.permission.ACCESS_MOCK_LOCATION)) {
                        foundSome = true;
                    }
                }
            }
        }
        return foundSome;
    }

    private Boolean started = false;
    private Handler handler = new Handler();
    private int delay = 5000;


    /**
     * Asynchronous: mMap stays null until onMapReady runs, and addMarker and onLocationChanged
     * skip their map work while it is null.
     */
    private void initMap() {

        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;

                // The my-location layer is enabled only with fine-location permission granted,
                // since enabling it without that permission throws SecurityException.
                if (ContextCompat.checkSelfPermission(SignalFragment.this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    mMap.setMyLocationEnabled(true);
                }


                // Bottom padding equal to the GPS info panel's height moves the map's controls and
                // camera target up by that amount.
                mMap.setPadding(
                        0,
                        0,
                        0,
                        mLlGpsInfo.getHeight()
                );

                MapsInitializer.initialize(getActivity());

                // If a fix was already stored for the session, the camera starts there with the
                // same zoom 17 and tilt 45 that onLocationChanged uses.
                if (AppSingleton.getInstance().getActiveMappingLocation() != null) {
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(
                                    new LatLng(
                                            AppSingleton.getInstance().getActiveMappingLocation().getLatitude(),
                                            AppSingleton.getInstance().getActiveMappingLocation().getLongitude()
                                    )
                            )
                            .zoom(17)
                            .tilt(45)
                            .build();
                    mMap.animateCamera(
                            CameraUpdateFactory.newCameraPosition(cameraPosition)
                    );

                }
                // Markers can only be created once mMap exists, so samples gathered before the map
                // was ready are drawn here from the shared adapter.
                mMap.setOnCameraChangeListener(SignalFragment.this);
                if (AppSingleton.getInstance().isActiveMappingRunning()) {
                    redrawAllMarkers();

                }
            }
        });

    }

    /**
     * Begins a new session: AppSingleton is marked running, ACTIVE_MAPPING_INSTANCE points at this
     * fragment, the "ActiveMapping" tag is added and the widget started; stop() undoes each of
     * these.
     */
    private void start() {
        AppSingleton.getInstance().setActiveMappingRunning(true);

        AppSingleton.ACTIVE_MAPPING_INSTANCE = this;
        AppSingleton.getInstance().addKeepWatcherActiveTag("ActiveMapping");
        AppSingleton.getInstance().startActiveMappingWidget();

        // The start time is reset to now before the chrono restarts, so the elapsed display begins
        // at 00:00.
        resetChrono();
        startChrono();

        mBtnStart.setVisibility(View.GONE);
        mBtnStop.setVisibility(View.VISIBLE);

        mLvSamples.setVisibility(View.VISIBLE);
        mTvSamples.setVisibility(View.VISIBLE);
        mTvSamples.setText(getResources().getString(R.string.move_to_start));
        mTvSamples.setTextBold(false);

        mLlTip.setVisibility(View.GONE);
        mRlRunningView.setVisibility(View.GONE);

        // Removing markers and circles from the map before emptying the lists clears the previous
        // session's drawing, and the new bounds builder makes centerMap fit only the new session's
        // points.
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
        for (Circle circle : mCircles) {
            circle.remove();
        }
        mCircles.clear();
        this.mBuilder = new LatLngBounds.Builder();

        // Counters and the share view are zeroed so the summary reflects only the new session.
        mNoSignalValues = 0;
        m2GValues = 0;
        m3GValues = 0;
        m4GValues = 0;
        m4GPValues = 0;
        m5GValues = 0;

        mCellGenShareView.updateValues(
            0,
            0,
            0,
            0,
            0,
            0
        );
        mCellGenShareView.refresh();

        // A new empty adapter is stored in AppSingleton, dropping the previous session's rows;
        // every reader fetches the adapter through the singleton, so it has to be replaced before
        // the first new sample is added.
        AppSingleton.getInstance().setActiveMappingAdapter(
            new SignalSampleArrayAdapter(
                getActivity(),
                new ArrayList<SignalSampleModel>()
            )
        );
        mLvSamples.setAdapter(AppSingleton.getInstance().getActiveMappingAdapter());
        setWakeLock();

        // start location update handler
        boolean listening = AppSingleton.getInstance().startLocationListener(this);
        // Warning precedence: a missing location provider overwrites the permission text, and the
        // banner is hidden only when listening started and a provider exists.
        if (!listening) {
            this.mTvWarning.setText(
                getResources().getString(
                    R.string.warning_no_location_permission,
                    getResources().getString(R.string.npf_app_name)
                )
            );
            mRlWarning.setVisibility(View.VISIBLE);
        }
        if (!AppSingleton.getInstance().isHasLocationProvider()) {
            this.mTvWarning.setText(
                getResources().getString(
                    R.string.warning_no_location_provider
                )
            );
            mRlWarning.setVisibility(View.VISIBLE);
        } else if (listening) {
            mRlWarning.setVisibility(View.GONE);
        }

        mRlRunningView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets mInitFinished on the first call; later calls change nothing.
     */
    private void finishedInitialLoading() {
        if (!mInitFinished) {
            mInitFinished = true;
        }
    }

    /**
     * Ends the session: chrono, low-accuracy banner and notification, buttons, wake lock and
     * location updates first, then the shared running flag, instance reference, tag and widget,
     * and finally queued coverage is flushed and the map switched to the circle overview.
     */
    private void stop() {
        stopChrono();

        cstrLowAccuracy.setVisibility(View.GONE);
        AppSingleton.getInstance().stopGPSLowAccuracyNotification();

        mBtnStart.setVisibility(View.VISIBLE);
        mBtnStop.setVisibility(View.GONE);

        // The tip returns only when no sample was collected; otherwise the running panel stays up
        // so the results remain on screen.
        if (AppSingleton.getInstance().getActiveMappingAdapter().getCount() == 0) {
            mLlTip.setVisibility(View.VISIBLE);
            mRlRunningView.setVisibility(View.GONE);
        }

        unsetWakeLock();

        AppSingleton.getInstance().stopLocationListener();

        // Non-rooted devices get the confirmation toast; rooted ones get none.
        if (!isRootedDevice()) {
            Toast.makeText(
                    getActivity(),
                    getResources().getString(R.string.data_sent_to_server_ok_no_update),
                    Toast.LENGTH_LONG
            ).show();
        }


        AppSingleton.getInstance().setActiveMappingRunning(false);

        AppSingleton.ACTIVE_MAPPING_INSTANCE = null;
        AppSingleton.getInstance().removeKeepWatcherActiveTag("ActiveMapping");
        AppSingleton.getInstance().stopActiveMappingWidget();

        JaldeniaWatcher.getInstance().flushCoverageQueue();
        centerMap();
    }

    /**
     * Switches the map from per-sample markers to the colored circles and fits the camera around
     * every included point. With no points, build() throws IllegalStateException and the camera
     * stays put; the same catch also absorbs a null mMap. Padding is 20% of the map height, e.g.
     * 1000 px gives 200 px.
     */
    private void centerMap() {
        for (Marker marker : mMarkers) {
            marker.setVisible(false);
        }
        for (Circle circle : mCircles) {
            circle.setVisible(true);
        }
        try {
            LatLngBounds bounds = mBuilder.build();
            int padding = (int) (mMapView.getMeasuredHeight() * 0.2);
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
        } catch (Exception e) {

        }
    }

    @Override
    public void onCoverageNewSample(final JaldeniaWatcherCoverage coverage) {
        // started changes only through this instance's Start and Stop buttons. A newly created
        // instance also accepts watcher samples while a restored session is running.
        if (!started && !AppSingleton.getInstance().isActiveMappingRunning()) {
            return;
        }
        // Converts the watcher's coverage record into a list row; cell identifiers are stored as
        // strings.
        final SignalSampleModel signalSampleModel = new SignalSampleModel();
        signalSampleModel.setLocationLat(coverage.getLocation().getLatitude());
        signalSampleModel.setLocationLng(coverage.getLocation().getLongitude());
        signalSampleModel.setLocationProvider(locationTypeToString(coverage.getLocation().getType()));
        signalSampleModel.setLocationAccuracy(coverage.getLocation().getAccuracy());
        signalSampleModel.setLevel(coverage.getSignal().getLevel());
        signalSampleModel.setNetworkMode(coverage.getTechnologyShort());
        signalSampleModel.setNetworkModeString(coverage.getTechnology());

        signalSampleModel.setCellId(String.valueOf(coverage.getCell().getCellId()));
        signalSampleModel.setBaseStationId(String.valueOf(coverage.getCell().getBaseStationId()));
        signalSampleModel.setNetworkId(String.valueOf(coverage.getCell().getNetworkId()));
        signalSampleModel.setSystemId(String.valueOf(coverage.getCell().getSystemId()));
        signalSampleModel.setLac(String.valueOf(coverage.getCell().getLac()));
        signalSampleModel.setTac(String.valueOf(coverage.getCell().getTac()));
        signalSampleModel.setPsc(String.valueOf(coverage.getCell().getPsc()));
        signalSampleModel.setPci(String.valueOf(coverage.getCell().getPci()));

        signalSampleModel.setCellGen(coverage.getGenerationShort());

        // Level 0 is treated as no service whatever generation was reported: cellGen 0 later sends
        // the sample to the no-signal counter, the no-signal marker and color, and the "No
        // Signal!" title.
        if (signalSampleModel.getLevel() == 0) {
            signalSampleModel.setCellGen(0);
            signalSampleModel.setNetworkMode("none");
            signalSampleModel.setNetworkModeString("None");
        }

        // Strength uses the technology's own measure: RSRP for 4G and 5G, RSCP for 3G, each only
        // when it is not Integer.MAX_VALUE, otherwise RSSI; level 0 leaves strength unset. For
        // example a 3G sample at level 2 whose RSCP is Integer.MAX_VALUE falls through to RSSI.
        if (
          (coverage.getGenerationShort() == 5 && coverage.getSignal().getLevel() > 0 && coverage.getSignal().getRsrp() != Integer.MAX_VALUE)
          || (coverage.getGenerationShort() == 4 && coverage.getSignal().getLevel() > 0 && coverage.getSignal().getRsrp() != Integer.MAX_VALUE)
        ) {
            signalSampleModel.setStrength(coverage.getSignal().getRsrp());
        } else if (coverage.getGenerationShort() == 3 && coverage.getSignal().getLevel() > 0 && coverage.getSignal().getRscp() != Integer.MAX_VALUE) {
            signalSampleModel.setStrength(coverage.getSignal().getRscp());
        } else if (coverage.getSignal().getLevel() > 0) {
            signalSampleModel.setStrength(coverage.getSignal().getRssi());
        }

        // The row enters the shared adapter here even when no view exists, so the list keeps it;
        // drawing, counting and the summary follow only when the view is present, posted to its
        // queue.
        AppSingleton.getInstance().getActiveMappingAdapter().addItem(signalSampleModel);

        if (getView() != null) {
            getView().post(() -> addNewSample(signalSampleModel));
        }
    }

    /**
     * UI half of a new sample: it is drawn, counted and summarized, then the list scrolls to the
     * last row; the scroll is posted so it runs after the work already queued for the list.
     */
    private void addNewSample(SignalSampleModel signalSampleModel) {
        addMarker(signalSampleModel);

        countGeneration(signalSampleModel);

        updateLiveSummary();
        // The GPS info panel and the running view become visible with the first sample.
        mLlGpsInfo.setVisibility(View.VISIBLE);
        mRlRunningView.setVisibility(View.VISIBLE);


        mLvSamples.post(new Runnable() {

            @Override
            public void run() {
                mLvSamples.setSelection(AppSingleton.getInstance().getActiveMappingAdapter().getCount() - 1);
            }
        });
    }

    /**
     * Adds the sample to its share counter. Generation 4 counts as 4G+ only for "lteca"; anything
     * not 2, 3, 4 or 5 counts as no signal.
     */
    private void countGeneration(SignalSampleModel signalSampleModel) {
        // onCoverageNewSample and onResume set cellGen 0 for level 0, so every zero-level sample
        // lands in mNoSignalValues.
        if (signalSampleModel.getCellGen() == 2) {
            m2GValues++;
        } else if (signalSampleModel.getCellGen() == 3) {
            m3GValues++;
        } else if (signalSampleModel.getCellGen() == 4 && !signalSampleModel.getNetworkMode().equals("lteca")) {
            m4GValues++;
        } else if (signalSampleModel.getCellGen() == 4 && signalSampleModel.getNetworkMode().equals("lteca")) {
            m4GPValues++;
        } else if (signalSampleModel.getCellGen() == 5) {
            m5GValues++;
        } else {
            mNoSignalValues++;
        }
    }

    /**
     * Watcher events other than coverage and data-usage samples cause no change on this screen.
     */
    @Override
    public void onEvent(int eventCode) {

    }

    /**
     * Circle radius in meters grows as the map zooms out. At zoom 17: 2^4 × 1128.49722 × 2e-05 ×
     * 17 ≈ 6.1, raised to the floor of 10. At zoom 10: 2^11 × 1128.49722 × 2e-05 × 10 ≈ 462.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        double circleRadius = Math.pow(2, 21 - cameraPosition.zoom) * 1128.49722 * 2e-05 * cameraPosition.zoom;
        circleRadius = Math.max(10, circleRadius);
        for (Circle circle : mCircles) {
            circle.setRadius(circleRadius);
        }
    }

    /**
     * Title reads "<technology>: <level>/4 (<PROVIDER>)", or "No Signal!" in place of the first
     * part when cellGen is 0. While mMap is null nothing is added to the map, the lists or the
     * bounds, so centerMap leaves such a sample out.
     */
    private void addMarker(SignalSampleModel signalSampleModel) {
        String networkType = signalSampleModel.getNetworkModeString() + ": " + signalSampleModel.getLevel() + "/4";
        if (signalSampleModel.getCellGen() == 0) {
            networkType = "No Signal!";
        }
        String title = networkType + " (" + signalSampleModel.getLocationProvider().toUpperCase() + ")";

        LatLng position = new LatLng(
            signalSampleModel.getLocationLat(),
            signalSampleModel.getLocationLng()
        );

        if (mMap == null) {
            return;
        }

        Marker marker = mMap.addMarker(new MarkerOptions()
            .position(position)
            .title(title)
            .snippet(
                signalSampleModel.getLocationLat()
                + ", "
                + signalSampleModel.getLocationLng()
            )
            .icon(BitmapDescriptorFactory.fromResource(getMarkerIcon(
                signalSampleModel.getCellGen(),
                signalSampleModel.getNetworkMode(),
                signalSampleModel.getLevel())
            ))
            .alpha(0.8f)
        );

        mMarkers.add(marker);
        // Each marker gets a twin circle, created hidden with a 12 m radius and the same color
        // rules; centerMap later hides the markers and shows the circles, and onCameraChange
        // resizes them.
        Circle circle = mMap.addCircle(new CircleOptions()
                .visible(false)
                .center(
                    new LatLng(
                        signalSampleModel.getLocationLat(),
                        signalSampleModel.getLocationLng()
                    )
                )
                .radius(12)
                .strokeColor(Color.TRANSPARENT)
                .fillColor(getCircleColor(
                    signalSampleModel.getCellGen(),
                    signalSampleModel.getNetworkMode(),
                    signalSampleModel.getLevel()
                ))
        );
        mCircles.add(circle);

        mBuilder.include(position);
    }

    /**
     * Rebuilds map objects from the shared adapter once the map exists; the lists are emptied
     * first so each stored sample appears in them once.
     */
    private void redrawAllMarkers() {
        mMarkers.clear();
        mCircles.clear();

        for (int i = 0; i < AppSingleton.getInstance().getActiveMappingAdapter().getCount(); i++) {
            addMarker(
                (SignalSampleModel) AppSingleton.getInstance().getActiveMappingAdapter().getItem(i)
            );
        }
    }

    /**
     * Landscape shows both panes whatever the index. Portrait first hides both panes and greys
     * both tab labels and backgrounds, then highlights only the chosen tab; an index other than 0
     * or 1 leaves both panes hidden.
     */
    private void switchToTab(int tabIndex) {
        if (getActivity() instanceof MainPagerLandscapeActivity) {
            mSvTabSummary.setVisibility(View.VISIBLE);
            mLlTabRawData.setVisibility(View.VISIBLE);
        } else {
            mSvTabSummary.setVisibility(View.GONE);
            mLlTabRawData.setVisibility(View.GONE);
            mTvTabSummary.setTextColor(getResources().getColor(R.color.gray_notif));
            mTvTabRawData.setTextColor(getResources().getColor(R.color.gray_notif));
            mRlTabSummary.setBackgroundColor(getResources().getColor(R.color.gray_notif));
            mRlTabRawData.setBackgroundColor(getResources().getColor(R.color.gray_notif));

            if (tabIndex == 0) {
                mSvTabSummary.setVisibility(View.VISIBLE);
                mRlTabSummary.setBackgroundColor(getResources().getColor(R.color.blue_light));
                mTvTabSummary.setTextColor(getResources().getColor(R.color.blue_light));
            }
            if (tabIndex == 1) {
                mLlTabRawData.setVisibility(View.VISIBLE);
                mRlTabRawData.setBackgroundColor(getResources().getColor(R.color.blue_light));
                mTvTabRawData.setTextColor(getResources().getColor(R.color.blue_light));
            }
        }
    }

    /**
     * Guarded by isAdded because getResources throws once the fragment is detached, and this runs
     * from posted callbacks. Shows the sample count in bold and passes the six counters in the
     * order no signal, 2G, 3G, 4G, 4G+, 5G.
     */
    private void updateLiveSummary() {
        if (!isAdded()) {
            return;
        }
        mTvSamples.setTextBold(true);
        mTvSamples.setText(
            getResources().getString(
                R.string.samples,
                AppSingleton.getInstance().getActiveMappingAdapter().getCount()
            )
        );

        mCellGenShareView.updateValues(
            mNoSignalValues,
            m2GValues,
            m3GValues,
            m4GValues,
            m4GPValues,
            m5GValues
        );

        mCellGenShareView.refresh();
    }

    /**
     * True when any of four checks matches; they run in order with short-circuit, so the fourth,
     * which starts a process, runs only when the first three return false.
     */
    public static boolean isRootedDevice()
    {
        return(checkRootMethod1() || checkRootMethod2() || checkRootMethod3() || checkRootMethod4());
    }

    private static boolean checkRootMethod1()
    {
        // A build whose tags contain "test-keys" counts as a sign of a rooted device.
        String buildTags = Build.TAGS;
        return(buildTags != null && buildTags.contains("test-keys"));
    }

    private static boolean checkRootMethod2()
    {
        return(new File("/system/app/Superuser.apk").exists());
    }

    private static boolean checkRootMethod3()
    {
        // True as soon as a su binary exists at any one of the listed paths.
        String[] paths = { "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su" };
        for(String path : paths)
        {
            if(new File(path).exists()) return(true);
        }
        return(false);
    }

    private static boolean checkRootMethod4()
    {
        // Runs "which su" and treats any line of output as finding it; any failure, such as a
        // missing which binary, returns false, and the finally block destroys the process in every
        // case.
        Process process = null;
        try
        {
            process = Runtime.getRuntime().exec(  new String[] { "/system/xbin/which", "su" });
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return(in.readLine() != null);
        }
        catch(Throwable t) { return(false); }
        finally
        {
            if(process != null) process.destroy();
        }
    }

    /**
     * The start time lives in AppSingleton rather than in this fragment, so the elapsed time
     * survives this fragment being created again mid-session.
     */
    private void resetChrono() {
        AppSingleton.getInstance().setActiveMappingStartTS(
            System.currentTimeMillis()
        );
    }

    /**
     * Releases any lock this instance holds before creating a new one, so repeated calls leave one
     * held lock. The partial wake lock keeps the CPU running and FLAG_KEEP_SCREEN_ON keeps the
     * screen on; acquire() has no timeout, so the lock stays until unsetWakeLock or onDestroy.
     */
    private void setWakeLock() {
        unsetWakeLock();
        mWakeLock = ((PowerManager) getActivity().getSystemService(
            Context.POWER_SERVICE
        )).newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                "com.example.tester:SignalCatcher"
            );
        mWakeLock.acquire();
        getActivity().getWindow().addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
    }

    /**
     * Clears the keep-screen-on flag; the null and isHeld checks let this run before any lock was
     * taken or after it was released.
     */
    private void unsetWakeLock() {
        getActivity().getWindow().clearFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    /**
     * Cancels any previous timer first so only one ticks. The task runs every 1000 ms starting at
     * once on the Timer's own thread, so the text update is sent to the UI thread, and isAdded
     * stops it from touching a detached fragment.
     */
    private void startChrono() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(
            new TimerTask() {
                @Override
                public void run() {
                    if (!isAdded()) {
                        return;
                    }
                    getActivity().runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Integer division yields whole seconds, e.g. 125400 ms elapsed
                                // gives 125, which formatElapsedTime shows as 02:05.
                                long elapsedSeconds = (long) Math.round(
                                    (System.currentTimeMillis() - AppSingleton.getInstance().getActiveMappingStartTS()) / 1000L
                                );
                                mTvTimeElapsed.setText(
                                    DateUtils.formatElapsedTime(elapsedSeconds)
                                );
                            }
                        }
                    );
                }
            },
            0,
            1000
        );
    }

    private void stopChrono() {
        mTimer.cancel();
    }

    /**
     * Receives system fixes while a session listens. Every fix that survives the GPS preference
     * updates the warning, accuracy bars and shared location; only fixes that also pass the
     * position, distance, delay and jump filters update speed, camera and the reference fix.
     */
    @Override
    public void onLocationChanged(Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        float accuracy = location.getAccuracy();

        String providerName = location.getProvider();
        boolean isGpsFix = providerName.equals(
            LocationManager.GPS_PROVIDER
        );

        float bearing = -1;
        if (location.hasBearing()) {
            bearing = location.getBearing();
        }

        // GPS is preferred: a non-GPS fix is dropped entirely while the last GPS fix had accuracy
        // under 50 and arrived less than five MIN_DELAY periods ago.
        if (!isGpsFix && mLastGpsFix != null && mLastGpsFix.getAccuracy() < 50 && (System.currentTimeMillis() - mLastGpsFixTS) < (AppSingleton.MIN_DELAY * 5)) {
            return;
        }

        // A mock-provider fix shows the location warning; any other fix hides the banner, clearing
        // whatever warning was shown earlier.
        if (location.isFromMockProvider()) {
            this.mTvWarning.setText(
                    getResources().getString(
                            R.string.warning_no_location
                    )
            );
            this.mRlWarning.setVisibility(View.VISIBLE);
        } else {
            this.mRlWarning.setVisibility(View.GONE);
        }
        if (isGpsFix) {
            this.mLastGpsFix = location;
            this.mLastGpsFixTS = System.currentTimeMillis();
        }

        // The accuracy display and the shared session location are updated for every fix reaching
        // this point, before the distance and time filters below.
        AppSingleton.getInstance().mAccuracy = location.getAccuracy();
        setGpsAccuracy(AppSingleton.getInstance().mAccuracy);

        AppSingleton.getInstance().setActiveMappingLocation(location);

        // 1000 ms is the animation baseline for the first fix, when there is no previous fix to
        // measure against.
        long delay = 1000;
        if (mLastLocation != null) {
            // An identical position returns without touching mLastLocation or its timestamp.
            if (location.getLatitude() == mLastLocation.getLatitude() && location.getLongitude() == mLastLocation.getLongitude()) {
                return;
            }

            delay = (System.currentTimeMillis() - mLastLocationTS);


            float distance = location.distanceTo(mLastLocation);

            // Meters over milliseconds converted to km/h and rounded up: 50 m in 5000 ms is 0.05
            // km over 5/3600 h, which is 36 km/h.
            int speed = (int) Math.ceil(
                (distance / 1000d) / (delay / 1000d / 3600d)
            );

            // Fixes closer than MIN_DISTANCE or sooner than MIN_DELAY after the last accepted one
            // are dropped; because mLastLocation stays put, movement adds up until a later fix
            // passes both tests.
            if (distance < AppSingleton.MIN_DISTANCE) {
                return;
            }
            if (delay < AppSingleton.MIN_DELAY) {
                return;
            }
            // skip fixes whose speed jumps above ten times the previous one
            if (mLastLocationSpeed > 0 && speed > mLastLocationSpeed * 10) {
                // The jump's speed still becomes the reference, so a following fix at a similar
                // speed is accepted: at 5 km/h a 60 km/h reading is skipped, and a next 58 km/h
                // reading passes because it is not above 600.
                mLastLocationSpeed = speed;
                return;
            }
            mLastLocationSpeed = speed;

            setGpsSpeed(speed);
        }

        LatLng loc = new LatLng(latitude, longitude);

        CameraPosition cameraPosition;
        // Camera bearing comes from the fix when it reports a non-zero bearing, otherwise from the
        // direction between the previous and current fix, and is left unset for the first fix.
        if (location.hasBearing() && location.getBearing() != 0) {
            cameraPosition = new CameraPosition.Builder()
                    .target(loc)
                    .zoom(17)
                    .bearing(bearing)
                    .tilt(45)
                    .build();
        } else {
            if (mLastLocation == null) {
                cameraPosition = new CameraPosition.Builder()
                        .target(loc)
                        .zoom(17)
                        .tilt(45)
                        .build();
            } else {
                cameraPosition = new CameraPosition.Builder()
                        .target(loc)
                        .zoom(17)
                        .bearing(mLastLocation.bearingTo(location))
                        .tilt(45)
                        .build();
            }
        }

        // The animation lasts about until the next fix: the measured interval minus 100 ms, but
        // never shorter than MIN_DELAY; e.g. 3000 ms since the last accepted fix gives 2900 ms
        // when MIN_DELAY is below that.
        if (mMap != null) {
            mMap.animateCamera(
                CameraUpdateFactory.newCameraPosition(cameraPosition),
                (int) Math.max(AppSingleton.MIN_DELAY, delay - 100),
                null
            );
        }
        // Only fixes reaching this point become the new reference position and time.
        mLastLocation = location;
        mLastLocationTS = System.currentTimeMillis();
    }

    /**
     * Follows the same decision table as getMarkerIcon, so a sample's circle matches its marker.
     * cellGen 0 or level 0 wins first, levels 4 and above share the strongest shade, and
     * generation 4 matches only network modes "lte" and "lteca"; anything unmatched falls to the
     * final default, the same color as no signal.
     */
    private int getCircleColor(int cellGen, String networkMode, int level) {
        if (cellGen == 0 || level == 0) return Color.parseColor("#CC565555");
        if (cellGen == 2 && level == 1) return Color.parseColor("#CC5ABDE5");
        if (cellGen == 2 && level == 2) return Color.parseColor("#CC3399CC");
        if (cellGen == 2 && level == 3) return Color.parseColor("#CC1C7EBA");
        if (cellGen == 2 && level >= 4) return Color.parseColor("#CC0C66AA");
        if (cellGen == 3 && level == 1) return Color.parseColor("#CCEFFC75");
        if (cellGen == 3 && level == 2) return Color.parseColor("#CCC6E24D");
        if (cellGen == 3 && level == 3) return Color.parseColor("#CCA8D12A");
        if (cellGen == 3 && level >= 4) return Color.parseColor("#CC93C01C");
        if (cellGen == 4 && networkMode.equals("lte") && level == 1) return Color.parseColor("#CCFFBC8F");
        if (cellGen == 4 && networkMode.equals("lte") && level == 2) return Color.parseColor("#CCFF9E5C");
        if (cellGen == 4 && networkMode.equals("lte") && level == 3) return Color.parseColor("#CCFF8431");
        if (cellGen == 4 && networkMode.equals("lte") && level >= 4) return Color.parseColor("#CCFF6E0B");
        if (cellGen == 4 && networkMode.equals("lteca") && level == 1) return Color.parseColor("#CCEDA6AC");
        if (cellGen == 4 && networkMode.equals("lteca") && level == 2) return Color.parseColor("#CCE97B7F");
        if (cellGen == 4 && networkMode.equals("lteca") && level == 3) return Color.parseColor("#CCD34750");
        if (cellGen == 4 && networkMode.equals("lteca") && level >= 4) return Color.parseColor("#CCBD1421");
        if (cellGen == 5 && level == 1) return Color.parseColor("#CCD4A7FC");
        if (cellGen == 5 && level == 2) return Color.parseColor("#CCBD70F9");
        if (cellGen == 5 && level == 3) return Color.parseColor("#CCA345F4");
        if (cellGen == 5 && level >= 4) return Color.parseColor("#CC9003F4");
        return Color.parseColor("#CC565555");
    }

    /**
     * Picks the marker drawable by the same rules, with marker_0_0 for no signal and for unmatched
     * cases; for example cellGen 4, "lteca", level 2 gives marker_4p_2.
     */
    private int getMarkerIcon(int cellGen, String networkMode, int level) {
        if (cellGen == 0 || level == 0) return R.drawable.marker_0_0;
        if (cellGen == 2 && level == 1) return R.drawable.marker_2_1;
        if (cellGen == 2 && level == 2) return R.drawable.marker_2_2;
        if (cellGen == 2 && level == 3) return R.drawable.marker_2_3;
        if (cellGen == 2 && level >= 4) return R.drawable.marker_2_4;
        if (cellGen == 3 && level == 1) return R.drawable.marker_3_1;
        if (cellGen == 3 && level == 2) return R.drawable.marker_3_2;
        if (cellGen == 3 && level == 3) return R.drawable.marker_3_3;
        if (cellGen == 3 && level >= 4) return R.drawable.marker_3_4;
        if (cellGen == 4 && networkMode.equals("lte") && level == 1) return R.drawable.marker_4_1;
        if (cellGen == 4 && networkMode.equals("lte") && level == 2) return R.drawable.marker_4_2;
        if (cellGen == 4 && networkMode.equals("lte") && level == 3) return R.drawable.marker_4_3;
        if (cellGen == 4 && networkMode.equals("lte") && level >= 4) return R.drawable.marker_4_4;
        if (cellGen == 4 && networkMode.equals("lteca") && level == 1) return R.drawable.marker_4p_1;
        if (cellGen == 4 && networkMode.equals("lteca") && level == 2) return R.drawable.marker_4p_2;
        if (cellGen == 4 && networkMode.equals("lteca") && level == 3) return R.drawable.marker_4p_3;
        if (cellGen == 4 && networkMode.equals("lteca") && level >= 4) return R.drawable.marker_4p_4;
        if (cellGen == 5 && level == 1) return R.drawable.marker_5_1;
        if (cellGen == 5 && level == 2) return R.drawable.marker_5_2;
        if (cellGen == 5 && level == 3) return R.drawable.marker_5_3;
        if (cellGen == 5 && level >= 4) return R.drawable.marker_5_4;
        return R.drawable.marker_0_0;
    }

    /**
     * Provider status and enable events are not acted on; only disabling is handled.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {}

    @Override
    public void onProviderEnabled(String s) {}

    /**
     * Passive provider changes and calls outside a running session are ignored. GPS turning off
     * while network location is still on only gets a toast; with both off the persistent
     * no-provider warning is shown. Disabling any other provider changes nothing.
     */
    @Override
    public void onProviderDisabled(final String providerName) {
        if (providerName.equals(LocationManager.PASSIVE_PROVIDER)) {
            return;
        }

        if (!AppSingleton.getInstance().isActiveMappingRunning()) {
            return;
        }

        mLm = (LocationManager) getActivity().getSystemService(
            Context.LOCATION_SERVICE
        );
        if (mLm != null) {
            if (providerName.equals(LocationManager.GPS_PROVIDER)) {
                boolean isNetworkLoc = mLm.isProviderEnabled(
                    LocationManager.NETWORK_PROVIDER
                );

                if (isNetworkLoc) {
                    Toast.makeText(
                        getActivity(),
                        R.string.warning_no_gps,
                        Toast.LENGTH_LONG
                    ).show();
                } else {
                    this.mTvWarning.setText(
                        getResources().getString(
                            R.string.warning_no_location_provider
                        )
                    );
                    mRlWarning.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Resets all five bars, then lights them by accuracy: under 20 all five, under 40 four, under
     * 80 three, under 160 two, otherwise one; for example accuracy 35 lights four bars.
     */
    private void setGpsAccuracy(float accuracy) {
        if (!isAdded()) {
            return;
        }

        mRlGpsAccuracy1.setBackgroundColor(getResources().getColor(R.color.grey_light));
        mRlGpsAccuracy2.setBackgroundColor(getResources().getColor(R.color.grey_light));
        mRlGpsAccuracy3.setBackgroundColor(getResources().getColor(R.color.grey_light));
        mRlGpsAccuracy4.setBackgroundColor(getResources().getColor(R.color.grey_light));
        mRlGpsAccuracy5.setBackgroundColor(getResources().getColor(R.color.grey_light));
        if (accuracy < 20) {
            mRlGpsAccuracy1.setBackgroundColor(Color.parseColor("#33da00"));
            mRlGpsAccuracy2.setBackgroundColor(
                    Color.parseColor("#33da00")
            );
            mRlGpsAccuracy3.setBackgroundColor(
                    Color.parseColor("#33da00")
            );
            mRlGpsAccuracy4.setBackgroundColor(
                    Color.parseColor("#33da00")
            );
            mRlGpsAccuracy5.setBackgroundColor(
                    Color.parseColor("#33da00")
            );
        } else if (accuracy < 40) {
            mRlGpsAccuracy1.setBackgroundColor(Color.parseColor("#f5e20a"));
            mRlGpsAccuracy2.setBackgroundColor(
                    Color.parseColor("#f5e20a")
            );
            mRlGpsAccuracy3.setBackgroundColor(
                    Color.parseColor("#f5e20a")
            );
            mRlGpsAccuracy4.setBackgroundColor(
                    Color.parseColor("#f5e20a")
            );
        } else if (accuracy < 80) {
            mRlGpsAccuracy1.setBackgroundColor(Color.parseColor("#FF8933"));
            mRlGpsAccuracy2.setBackgroundColor(
                    Color.parseColor("#FF8933")
            );
            mRlGpsAccuracy3.setBackgroundColor(
                    Color.parseColor("#FF8933")
            );
        } else if (accuracy < 160) {
            mRlGpsAccuracy1.setBackgroundColor(
                getResources().getColor(R.color.red)
            );
            mRlGpsAccuracy2.setBackgroundColor(
                getResources().getColor(R.color.red)
            );
        }else {
            mRlGpsAccuracy1.setBackgroundColor(getResources().getColor(R.color.red));
        }
        // The banner and notification follow the watcher's maximum accuracy inclusively: an
        // accuracy equal to the limit counts as acceptable.
        if (accuracy <= JaldeniaWatcher.getInstance().getMaxLocationAccuracy()) {
            cstrLowAccuracy.setVisibility(View.GONE);
            AppSingleton.getInstance().stopGPSLowAccuracyNotification();
        } else {
            cstrLowAccuracy.setVisibility(View.VISIBLE);
            AppSingleton.getInstance().startGPSLowAccuracyNotification();
        }
    }

    /**
     * Shows the speed as whole km/h; skipped once the fragment is detached, like the other UI
     * updates.
     */
    private void setGpsSpeed(int speed) {
        if (!isAdded()) {
            return;
        }
        this.mTvGpsSpeed.setText(
            speed + " km/h"
        );
    }

    // maps the watcher's location type codes to display names
    public static String locationTypeToString(int locationType) {
        if (locationType == 3000) {
            return "None";
        } else if (locationType == 3003) {
            return "GPS";
        } else if (locationType == 3002) {
            return "Network";
        } else if (locationType == 3004) {
            return "Fused";
        } else if (locationType == 3001) {
            return "GeoIP";
        } else if (locationType == 3005) {
            return "User";
        }
        // Any other code yields null instead of a name.
        return null;
    }

    /**
     * Drops the singleton's reference to this location listener, stops the chrono and releases any
     * held wake lock, then forwards onDestroy to MapView before the superclass.
     */
    @Override
    public void onDestroy() {
        AppSingleton.getInstance().setLocationListener(null);
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Ends a running session through stop(); this callback is registered in onResume and removed
     * in onPause.
     */
    @Override
    public void onAppExit() {
        if (AppSingleton.getInstance().isActiveMappingRunning()) {
            stop();
        }
    }

    /**
     * Only toggles visibility; the MapView's lifecycle and mMap are untouched, so markers keep
     * being added while it is hidden.
     */
    public void stopMapRendering() {
        mMapView.setVisibility(View.GONE);
    }

    public void startMapRendering() {
        mMapView.setVisibility(View.VISIBLE);
    }

    /**
     * Forwarded to MapView as part of its required lifecycle calls.
     */
    @Override
    public void onLowMemory() {
        mMapView.onLowMemory();
        super.onLowMemory();
    }

    /**
     * From here until onResume neither watcher samples nor app-exit callbacks reach this fragment;
     * records stored in AppSingleton meanwhile are converted in onResume.
     */
    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
        AppSingleton.getInstance().removeJaldeniaWatcherEventListener(this);
        if (getActivity() != null) {
            ((MainPagerActivity) getActivity()).removeOnAppExitListener(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mAttached = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mAttached = true;
    }

    /**
     * Registers for watcher samples, then catches up: while a session runs and the singleton's
     * record list is longer than the adapter, every record from the adapter's count to the end is
     * converted as in onCoverageNewSample, then stored, drawn, counted and shown at once. With 10
     * rows and 13 records, records 10, 11 and 12 are converted.
     */
    @Override
    public void onResume() {
        AppSingleton.getInstance().addJaldeniaWatcherEventListener(this);
        mMapView.onResume();
        super.onResume();
        if (AppSingleton.getInstance().isActiveMappingRunning()
            && AppSingleton.getInstance().getActiveMappingAdapter() != null
            && AppSingleton.getInstance().getActiveMappingRecords() != null
            && AppSingleton.getInstance().getActiveMappingAdapter().getCount() < AppSingleton.getInstance().getActiveMappingRecords().size()
            ) {


            // The upper bound is re-read on every pass, so records appended while the loop runs
            // are taken as well.
            for (int i = AppSingleton.getInstance().getActiveMappingAdapter().getCount(); i < AppSingleton.getInstance().getActiveMappingRecords().size(); i++) {
                SignalSampleModel signalSampleModel = new SignalSampleModel();
                // The null and bounds check is repeated before each field read.
                if (AppSingleton.getInstance().getActiveMappingRecords() != null && i < AppSingleton.getInstance().getActiveMappingRecords().size()) {
                    signalSampleModel.setLocationLat(((JaldeniaWatcherCoverage) AppSingleton.getInstance().getActiveMappingRecords().get(i)).getLocation().getLatitude());
                }
                if (AppSingleton.getInstance().getActiveMappingRecords() != null && i < AppSingleton.getInstance().getActiveMappingRecords().size()) {
                    signalSampleModel.setLocationLng(((JaldeniaWatcherCoverage) AppSingleton.getInstance().getActiveMappingRecords().get(i)).getLocation().getLongitude());
                }
                if (AppSingleton.getInstance().getActiveMappingRecords() != null && i < AppSingleton.getInstance().getActiveMappingRecords().size()) {
                    signalSampleModel.setLocationProvider(SignalFragment.locationTypeToString(((JaldeniaWatcherCoverage) AppSingleton.getInstance().getActiveMappingRecords().get(i)).getLocation().getType()));
                }
                if (AppSingleton.getInstance().getActiveMappingRecords() != null && i < AppSingleton.getInstance().getActiveMappingRecords().size()) {
                    signalSampleModel.setLocationAccuracy(((JaldeniaWatcherCoverage) AppSingleton.getInstance().getActiveMappingRecords().get(i)).getLocation().getAccuracy());
                }
                if (AppSingleton.getInstance().getActiveMappingRecords() != null && i < AppSingleton.getInstance().getActiveMappingRecords().size()) {
                    signalSampleModel.setLevel(((JaldeniaWatcherCoverage) AppSingleton.getInstance().getActiveMappingRecords().get(i)).getSignal().getLevel());
                }
                if (AppSingleton.getInstance().getActiveMappingRecords() != null && i < AppSingleton.getInstance().getActiveMappingRecords().size()) {
                    signalSampleModel.setNetworkMode(((JaldeniaWatcherCoverage) AppSingleton.getInstance().getActiveMappingRecords().get(i)).getTechnologyShort());
                }
                if (AppSingleton.getInstance().getActiveMappingRecords() != null && i < AppSingleton.getInstance().getActiveMappingRecords().size()) {
                    signalSampleModel.setNetworkModeString(((JaldeniaWatcherCoverage) AppSingleton.getInstance().getActiveMappingRecords().get(i)).getTechnology());
                }
                if (AppSingleton.getInstance().getActiveMappingRecords() != null && i < AppSingleton.getInstance().getActiveMappingRecords().size()) {
                    signalSampleModel.setCellId(String.valueOf(((JaldeniaWatcherCoverage) AppSingleton.getInstance().getActiveMappingRecords().get(i)).getCell().getCellId()));
                }
                if (AppSingleton.getInstance().getActiveMappingRecords() != null && i < AppSingleton.getInstance().getActiveMappingRecords().size()) {
                    signalSampleModel.setBaseStationId(String.valueOf(((JaldeniaWatcherCoverage) AppSingleton.getInstance().getActiveMappingRecords().get(i)).getCell().getBaseStationId()));
                }
                if (AppSingleton.getInstance().getActiveMappingRecords() != null && i < AppSingleton.getInstance().getActiveMappingRecords().size()) {
                    signalSampleModel.setNetworkId(String.valueOf(((JaldeniaWatcherCoverage) AppSingleton.getInstance().getActiveMappingRecords().get(i)).getCell().getNetworkId()));
                }
                if (AppSingleton.getInstance().getActiveMappingRecords() != null && i < AppSingleton.getInstance().getActiveMappingRecords().size()) {
                    signalSampleModel.setSystemId(String.valueOf(((JaldeniaWatcherCoverage) AppSingleton.getInstance().getActiveMappingRecords().get(i)).getCell().getSystemId()));
                }
                if (AppSingleton.getInstance().getActiveMappingRecords() != null && i < AppSingleton.getInstance().getActiveMappingRecords().size()) {
                    signalSampleModel.setLac(String.valueOf(((JaldeniaWatcherCoverage) AppSingleton.getInstance().getActiveMappingRecords().get(i)).getCell().getLac()));
                }
                if (AppSingleton.getInstance().getActiveMappingRecords() != null && i < AppSingleton.getInstance().getActiveMappingRecords().size()) {
                    signalSampleModel.setTac(String.valueOf(((JaldeniaWatcherCoverage) AppSingleton.getInstance().getActiveMappingRecords().get(i)).getCell().getTac()));
                }
                if (AppSingleton.getInstance().getActiveMappingRecords() != null && i < AppSingleton.getInstance().getActiveMappingRecords().size()) {
                    signalSampleModel.setPsc(String.valueOf(((JaldeniaWatcherCoverage) AppSingleton.getInstance().getActiveMappingRecords().get(i)).getCell().getPsc()));
                }
                if (AppSingleton.getInstance().getActiveMappingRecords() != null && i < AppSingleton.getInstance().getActiveMappingRecords().size()) {
                    signalSampleModel.setPci(String.valueOf(((JaldeniaWatcherCoverage) AppSingleton.getInstance().getActiveMappingRecords().get(i)).getCell().getPci()));
                }
                if (AppSingleton.getInstance().getActiveMappingRecords() != null && i < AppSingleton.getInstance().getActiveMappingRecords().size()) {
                    signalSampleModel.setCellGen(((JaldeniaWatcherCoverage) AppSingleton.getInstance().getActiveMappingRecords().get(i)).getGenerationShort());
                }
                // As in onCoverageNewSample, zero level forces the no-signal values.
                if (signalSampleModel.getLevel() == 0) {
                    signalSampleModel.setCellGen(0);
                    signalSampleModel.setNetworkMode("none");
                    signalSampleModel.setNetworkModeString("None");
                }
                if (
                    AppSingleton.getInstance().getActiveMappingRecords() != null && i < AppSingleton.getInstance().getActiveMappingRecords().size()
                ) {
                    if ((((JaldeniaWatcherCoverage) AppSingleton.getInstance().getActiveMappingRecords().get(i)).getGenerationShort() == 5 || ((JaldeniaWatcherCoverage) AppSingleton.getInstance().getActiveMappingRecords().get(i)).getGenerationShort() == 4) && ((JaldeniaWatcherCoverage) AppSingleton.getInstance().getActiveMappingRecords().get(i)).getSignal().getLevel() > 0 && ((JaldeniaWatcherCoverage) AppSingleton.getInstance().getActiveMappingRecords().get(i)).getSignal().getRsrp() != Integer.MAX_VALUE) {
                        signalSampleModel.setStrength(((JaldeniaWatcherCoverage) AppSingleton.getInstance().getActiveMappingRecords().get(i)).getSignal().getRsrp());
                    } else if (((JaldeniaWatcherCoverage) AppSingleton.getInstance().getActiveMappingRecords().get(i)).getGenerationShort() == 3 && ((JaldeniaWatcherCoverage) AppSingleton.getInstance().getActiveMappingRecords().get(i)).getSignal().getLevel() > 0 && ((JaldeniaWatcherCoverage) AppSingleton.getInstance().getActiveMappingRecords().get(i)).getSignal().getRscp() != Integer.MAX_VALUE) {
                        signalSampleModel.setStrength(((JaldeniaWatcherCoverage) AppSingleton.getInstance().getActiveMappingRecords().get(i)).getSignal().getRscp());
                    } else if (((JaldeniaWatcherCoverage) AppSingleton.getInstance().getActiveMappingRecords().get(i)).getSignal().getLevel() > 0) {
                        signalSampleModel.setStrength(((JaldeniaWatcherCoverage) AppSingleton.getInstance().getActiveMappingRecords().get(i)).getSignal().getRssi());
                    }
                }

                AppSingleton.getInstance().getActiveMappingAdapter().addItem(signalSampleModel);
                addMarker(signalSampleModel);

                countGeneration(signalSampleModel);

                updateLiveSummary();
                mLlGpsInfo.setVisibility(View.VISIBLE);
                mRlRunningView.setVisibility(View.VISIBLE);

                mLvSamples.post(new Runnable() {

                    @Override
                    public void run() {
                        mLvSamples.setSelection(AppSingleton.getInstance().getActiveMappingAdapter().getCount() - 1);
                    }
                });
                // Runs once per converted record; each call releases the previous lock before
                // acquiring a new one, so one lock ends up held.
                setWakeLock();
            }
        }
        if (getActivity() != null) {
            ((MainPagerActivity) getActivity()).addOnAppExitListener(this);
        }
    }

    /**
     * Data-usage samples are not shown on this screen.
     */
    @Override
    public void onDataUsageNewSample(JaldeniaWatcherDataUsage dataUsage) {}
}
