/*
 * Displays a coverage map in a MapView, overlaying server-rendered tiles for a chosen country, ISP
 * and map type ("signal" or "download"), along with a caption giving the sample count for the
 * visible area. Once Play services report success, onCreateView posts initMap and loadCountries.
 * CountryRequest loads the countries and zoom limits, then picks a country through setCountry.
 * setCountry starts IspRequest and centres the camera. IspRequest picks a default ISP through
 * setIsp, which calls showTiles and then updateSampleCount. Each tile overlay is cached per ISP id
 * in one of two SparseArrays, one per type. The three background requests live in fields: a new
 * request cancels the unfinished previous one, onPause cancels them all, and onResume restarts
 * whichever were cancelled.
 */
package com.jaldenia.fleet.Fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;
import com.google.android.gms.maps.model.UrlTileProvider;
import com.jaldenia.fleet.AppSingleton;
import com.jaldenia.fleet.Dialog.TestDialog;
import com.jaldenia.fleet.R;
import com.jaldenia.fleet.Utils.DownloadJsonTask;
import com.jaldenia.fleet.View.IconView;
import com.jaldenia.lib.engine.JaldeniaEngine;
import com.jaldenia.lib.watcher.JaldeniaWatcher;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapFragment extends NPFragment implements GoogleMap.OnCameraMoveListener
{

    /**
     * Request code handed to the Play services error dialog in onCreateView.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Holds either "signal" or "download"; all type-specific branches below compare against these
     * two literals.
     */
    private String mCurrentMapType = "signal";
    private MapView mMapView;
    private RelativeLayout mRLRetreivingData;
    private RelativeLayout mRlSelectIsp;
    private IconView mIcnBtnType;
    private LinearLayout mLlBtncaption;
    /**
     * Set in onAttach and cleared in onDetach; request callbacks run after network I/O and return
     * early when this is false, because the views may no longer belong to a live fragment.
     */
    private boolean mAttached;
    /**
     * Built on the first tap of the country button and reused afterwards, so its entries are the
     * countries loaded at that moment.
     */
    private PopupMenu mCountryPopup;
    /**
     * Keyed by the entry's position in the server's Data array; that same key becomes the popup
     * item id, so a menu click maps straight back to the country JSON.
     */
    private SparseArray<JSONObject> mCountries = new SparseArray<>();
    /**
     * Keyed by IspId, which is also used as the ISP popup item id.
     */
    private SparseArray<JSONObject> mIsps = new SparseArray<>();


    private GoogleMap mMap;
    private LatLngBounds.Builder mBuilder;
    private TextView mTvBtnIsp;
    private TextView mTvBtnCountry;
    private LinearLayout mLLCaptionSignal;
    private LinearLayout mLLCaptionSpeed;
    private TextView mTvCaptionSample;
    /**
     * The three endpoint strings are assigned in onCreateView and read by the request
     * constructors.
     */
    private String mUrlJsonCount;
    private String mUrlJsonCountries;
    private String mUrlJsonIsps;
    private JSONObject mCurrentCountry;
    /**
     * Zero means no ISP is selected; IspRequest.onPreExecute resets it to 0, and setType, onResume
     * and onCameraMove only act on the ISP when it is positive.
     */
    private int mCurrentIspId;
    private SampleCountRequest mSampleCountRequest;
    private CountryRequest mCountryRequest;
    private IspRequest mIspRequest;
    /**
     * Makes finishedInitialLoading take effect at most once.
     */
    private boolean mInitFinished = false;
    /**
     * Overlays cached by ISP id, one array per map type, so returning to a type/ISP pair only
     * toggles visibility instead of adding another overlay to the map.
     */
    private SparseArray<TileOverlay> mSignalTileOverlays = new SparseArray<>();
    private SparseArray<TileOverlay> mDownloadTileOverlays = new SparseArray<>();
    /**
     * The overlay currently shown; showTiles hides it before it shows or creates the next one.
     */
    private TileOverlay mCurrentTileOverlay;
    private JSONObject mCurrentIsp;
    /**
     * Inclusive tile zoom range; CountryRequest overwrites both defaults from MapConfig, and
     * onCameraMove caps the camera at mMaxZoom + 0.9.
     */
    private int mMinZoom = 2;
    private int mMaxZoom = 16;
    private TextView mTvCaptionUpdateDate;
    /**
     * Built by SampleCountRequest and shown as a toast when the caption button is tapped; it has
     * no content until a count response succeeds.
     */
    private String mCurrentCaptionMessage;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        mAttached = true;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mAttached = false;
    }

    /**
     * Hides every data-dependent panel until a response arrives, wires the caption and type
     * buttons, forwards onCreate to the MapView, and starts map setup only when Play services are
     * usable.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_map, container, false);

        mUrlJsonCountries = "https://www.coverage-map.example/en/map/ajax-load-select-country-data";
        mUrlJsonIsps = "https://www.coverage-map.example/en/map/ajax-load-select-network-data";
        mUrlJsonCount = "https://www.coverage-map.example/en/map/get-count-signal";

        // The loading panel starts hidden; CountryRequest and IspRequest show it while they run.
        mRLRetreivingData = (RelativeLayout) view.findViewById(R.id.rlRetreivingData);
        mRLRetreivingData.setVisibility(View.GONE);

        // The ISP hint panel appears only when no default ISP is found after the ISP list loads;
        // setIsp hides it again.
        mRlSelectIsp = (RelativeLayout) view.findViewById(R.id.rlSelectIsp);
        mRlSelectIsp.setVisibility(View.GONE);

        mTvBtnIsp = (TextView) view.findViewById(R.id.tvBtnIsp);
        mTvBtnCountry = (TextView) view.findViewById(R.id.tvBtnCountry);

        // Both legends stay hidden until showTiles picks the one for the current type.
        mLLCaptionSignal = (LinearLayout) view.findViewById(R.id.llCaptionSignal);
        mLLCaptionSignal.setVisibility(View.GONE);

        mLLCaptionSpeed = (LinearLayout) view.findViewById(R.id.llCaptionSpeed);
        mLLCaptionSpeed.setVisibility(View.GONE);

        mTvCaptionSample = (TextView) view.findViewById(R.id.tvCaptionSamples);
        mTvCaptionUpdateDate = (TextView) view.findViewById(R.id.tvCaptionUpdateDate);

        mIcnBtnType = (IconView) view.findViewById(R.id.icnBtnType);
        LinearLayout llBtnType = (LinearLayout) view.findViewById(R.id.llBtnType);

        mLlBtncaption = (LinearLayout) view.findViewById(R.id.llBtnCaption);
        mLlBtncaption.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                Toast.makeText(getActivity(), mCurrentCaptionMessage, Toast.LENGTH_SHORT).show();
            }
        });
        llBtnType.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Flips between the two types: "signal" becomes "download", and any other current
                // value becomes "signal".
                String type;
                if (mCurrentMapType.equals("signal"))
                {
                    type = "download";
                } else
                {
                    type = "signal";
                }
                setType(type);
            }
        });


        mMapView = (MapView) view.findViewById(R.id.mapview);
        // A MapView needs its host's lifecycle forwarded: onCreate here, and onResume, onPause,
        // onDestroy and onLowMemory further down.
        mMapView.onCreate(bundle);

        // For any other status than the three handled below, the posted runnable checks for
        // SUCCESS and does nothing otherwise, so the map is never initialised.
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());
        // Let the user resolve a recoverable Play Services problem
        if (status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED || status == ConnectionResult.SERVICE_MISSING || status == ConnectionResult.SERVICE_DISABLED)
            GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), status, PLAY_SERVICES_RESOLUTION_REQUEST).show();
        else
        {
            // Posted to the view's queue, so initMap and loadCountries run on the main thread
            // after this method has returned the view.
            view.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (status == ConnectionResult.SUCCESS)
                    {
                        // getMapAsync delivers the map later, so a country chosen before
                        // onMapReady leaves the camera where it is, because centerMapOnCountry
                        // skips the move while mMap is null.
                        initMap();
                        loadCountries();
                    }
                }
            });

        }

        return view;
    }


    /**
     * Cancels an unfinished country request before starting a new one, so only the latest
     * CountryRequest is referenced, and onResume checks that reference for cancellation.
     */
    private void loadCountries()
    {

        if (mCountryRequest != null)
        {

            if (mCountryRequest.getStatus() != AsyncTask.Status.FINISHED)
            {
                mCountryRequest.cancel(true);
            }
        }
        mCountryRequest = new CountryRequest();
        mCountryRequest.execute();
    }

    /**
     * Cancels any ISP request still loading for the previous country so it cannot overwrite the
     * new ISP list. It then records the country, shows its upper-cased ISO code, requests that
     * country's ISPs and fits the camera to its bounds. If Iso3166 is missing, mCurrentCountry has
     * already been replaced, but no request starts and the camera does not move.
     */
    private void setCountry(JSONObject item)
    {

        try
        {
            if (mIspRequest != null)
            {
                if (mIspRequest.getStatus() != AsyncTask.Status.FINISHED)
                {
                    mIspRequest.cancel(true);
                }
            }

            mCurrentCountry = item;
            // For example, an Iso3166 value of "fr" is shown as "FR".
            mTvBtnCountry.setText(item.getString("Iso3166").toUpperCase(Locale.US));

            mIspRequest = new IspRequest(item.getString("Iso3166"));
            mIspRequest.execute();
            centerMapOnCountry(item);
        } catch (JSONException e)
        {

        }

    }


    /**
     * Does nothing unless the item has a positive IspId, because a missing id leaves ispId at 0.
     * Otherwise it stores the ISP, labels the button with the type-specific name from IspFullName,
     * hides the hint panel, shows the matching tiles and ends initial loading. setType calls it
     * again to refresh the label and tiles after a type switch.
     */
    private void setIsp(JSONObject item)
    {
        int ispId = 0;
        try
        {
            ispId = item.getInt("IspId");
        } catch (JSONException e)
        {

        }
        if (ispId > 0)
        {
            mCurrentIsp = item;
            mCurrentIspId = ispId;


            // Stays empty when IspFullName lacks the key for the current type, which leaves the
            // ISP button blank.
            String ispName = "";
            try
            {
                if (mCurrentMapType.equals("signal"))
                    ispName = item.getJSONObject("IspFullName").getString("Signal");
                if (mCurrentMapType.equals("download"))
                    ispName = item.getJSONObject("IspFullName").getString("Download");
            } catch (JSONException e)
            {

            }

            mTvBtnIsp.setText(ispName);
            mRlSelectIsp.setVisibility(View.GONE);
            showTiles(mCurrentMapType, ispId);

            finishedInitialLoading();
        }
    }

    /**
     * Returns early when the type is unchanged. Otherwise it updates the icon and toast and stores
     * the new type. If an ISP is already selected, it re-runs setIsp so the label and overlay
     * follow the new type.
     */
    private void setType(String type)
    {
        if (type.equals(mCurrentMapType))
        {
            return;
        }

        if (type.equals("signal"))
        {
            mIcnBtnType.setText(getResources().getString(R.string.npicn_cellular));
            Toast.makeText(getActivity(), getResources().getString(R.string.map_coverage), Toast.LENGTH_SHORT).show();
            mCurrentMapType = type;

        }
        if (type.equals("download"))
        {

            mIcnBtnType.setText(getResources().getString(R.string.npicn_download));
            Toast.makeText(getActivity(), getResources().getString(R.string.map_download), Toast.LENGTH_SHORT).show();
            mCurrentMapType = type;

        }

        if (mCurrentIspId > 0)
        {
            setIsp(mCurrentIsp);
        }
    }

    /**
     * Called from setIsp, from both cancel callbacks of each request, and from the branches where
     * no default country or ISP was found, so initial loading ends whichever way the chain stops.
     * The flag is set only while an activity is present, so a call made while detached leaves the
     * step for a later call.
     */
    private void finishedInitialLoading()
    {
        if (mInitFinished)
        {
            return;
        }

        if (getActivity() == null)
        {
            return;
        }

        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);

        mInitFinished = true;
    }

    /**
     * Drops all cached overlays, then requests the GoogleMap asynchronously. When the map is
     * ready, the callback configures it and registers this fragment as the camera-move listener.
     */
    private void initMap()
    {

        // Passing true nulls the current overlay first, so every cached overlay is removed and
        // both arrays end empty.
        clearTileOverlays(true);

        mMapView.getMapAsync(new OnMapReadyCallback()
        {
            @Override
            public void onMapReady(GoogleMap googleMap)
            {
                // The map may arrive after the fragment has detached, when getActivity and
                // getResources can no longer be used.
                if (getActivity() == null)
                {
                    return;
                }

                mMap = googleMap;
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                {
                    // The my-location layer is enabled only if fine-location permission has
                    // already been granted; no permission request is made here.
                    mMap.setMyLocationEnabled(true);
                }

                if (!getResources().getBoolean(R.bool.landscape_only))
                {
                    // Pads the bottom of the map by the caption bar's height so the map's own
                    // controls sit above it; landscape-only layouts get no padding.
                    mMap.setPadding(0, 0, 0, mLlBtncaption.getHeight());
                }
                MapsInitializer.initialize(getActivity());

                /*Position the map.*/
                if (JaldeniaWatcher.getInstance().getLastCoverage() != null)
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(JaldeniaEngine.getInstance().getLocation().getLatitude(), JaldeniaEngine.getInstance().getLocation().getLongitude()), 8));

                mBuilder = new LatLngBounds.Builder();

                // From here on, every camera move calls onCameraMove, which clamps the zoom and
                // refreshes the sample count.
                mMap.setOnCameraMoveListener(MapFragment.this);

            }
        });
    }

    /**
     * Builds a box from the country's MinLat/MinLng and MaxLat/MaxLng corners and fits the camera
     * to it with zero padding. For example, corners (41.3, -5.1) and (51.1, 9.6) give a box
     * containing both points. Any exception, such as a missing field, is swallowed and leaves the
     * camera unchanged.
     */
    private void centerMapOnCountry(JSONObject item)
    {

        mBuilder = new LatLngBounds.Builder();
        try
        {
            mBuilder.include(new LatLng(item.getDouble("MinLat"), item.getDouble("MinLng")));
            mBuilder.include(new LatLng(item.getDouble("MaxLat"), item.getDouble("MaxLng")));
            LatLngBounds bounds = mBuilder.build();
            if (mMap != null)
            {
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
            }

        } catch (Exception e)
        {
        }

    }

    /**
     * Cancels each unfinished request; the cancelled flag left on these tasks is what onResume
     * uses to decide what to restart. A task that already finished is not cancelled, so it is not
     * repeated.
     */
    @Override
    public void onPause()
    {

        if (mSampleCountRequest != null)
        {

            if (mSampleCountRequest.getStatus() != AsyncTask.Status.FINISHED)
            {
                mSampleCountRequest.cancel(true);
            }
        }

        if (mIspRequest != null)
        {

            if (mIspRequest.getStatus() != AsyncTask.Status.FINISHED)
            {
                mIspRequest.cancel(true);
            }
        }

        if (mCountryRequest != null)
        {

            if (mCountryRequest.getStatus() != AsyncTask.Status.FINISHED)
            {
                mCountryRequest.cancel(true);
            }
        }

        mMapView.onPause();
        super.onPause();

    }

    /**
     * Restarting the country request takes priority because, through setCountry, it also restarts
     * the ISP chain. Only when the country request was not cancelled is a cancelled ISP request
     * redone with the remembered country. The sample count restarts only if an ISP is selected.
     */
    @Override
    public void onResume()
    {

        mMapView.onResume();
        super.onResume();

        // Requests cancelled in onPause are started again.
        if (mCountryRequest != null && mCountryRequest.isCancelled())
        {
            loadCountries();
        } else if (mIspRequest != null && mIspRequest.isCancelled())
        {
            setCountry(mCurrentCountry);
        }
        if (mSampleCountRequest != null && mSampleCountRequest.isCancelled() && mCurrentIspId > 0)
        {
            updateSampleCount();
        }

    }

    @Override
    public void onDestroy()
    {


        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * After forwarding the low-memory signal, drops every cached overlay except the one being
     * shown.
     */
    @Override
    public void onLowMemory()
    {

        mMapView.onLowMemory();
        super.onLowMemory();

        clearTileOverlays(false);
    }


    /**
     * Removes every cached overlay from the map except mCurrentTileOverlay, empties both arrays,
     * then re-caches the current overlay under mCurrentIspId in the array for the current type.
     * Example: signal {3: A, 7: B}, download {3: C}, current B with type signal and ISP 7 leaves A
     * and C removed and signal {7: B}, download {}.
     */
    private void clearTileOverlays(boolean clearCurrentTile)
    {

        if (clearCurrentTile)
        {
            mCurrentTileOverlay = null;
        }

        for (int index = 0; index < mSignalTileOverlays.size(); index++)
        {
            int key = mSignalTileOverlays.keyAt(index);

            TileOverlay tileOverlay = mSignalTileOverlays.get(mSignalTileOverlays.keyAt(index));
            // Compared by reference, because showTiles stores the same object in the array that it
            // assigns to mCurrentTileOverlay.
            if (tileOverlay != mCurrentTileOverlay)
                tileOverlay.remove();
        }
        for (int index = 0; index < mDownloadTileOverlays.size(); index++)
        {
            int key = mDownloadTileOverlays.keyAt(index);

            TileOverlay tileOverlay = mDownloadTileOverlays.get(mDownloadTileOverlays.keyAt(index));
            if (tileOverlay != mCurrentTileOverlay)
                tileOverlay.remove();
        }
        mSignalTileOverlays.clear();
        mDownloadTileOverlays.clear();

        // Puts the kept overlay back so showTiles can still find and reuse it.
        if (mCurrentMapType.equals("signal") && mCurrentTileOverlay != null)
        {
            mSignalTileOverlays.append(mCurrentIspId, mCurrentTileOverlay);
        }
        if (mCurrentMapType.equals("download") && mCurrentTileOverlay != null)
        {
            mDownloadTileOverlays.append(mCurrentIspId, mCurrentTileOverlay);
        }
    }

    /**
     * Looks up a cached overlay for the type and ISP, hides the current one, then either reveals
     * the cached overlay or builds a new URL-based overlay and caches it. Afterwards it shows the
     * legend for the current type and refreshes the sample count.
     */
    private void showTiles(String type, int ispId)
    {
        // Final copies are captured by the anonymous provider, so each overlay keeps requesting
        // tiles for the type and ISP it was built for, even after the fields change.
        final String urlType = type;
        final int urlIspId = ispId;
        TileOverlay tileOverlay = null;
        if (type.equals("signal"))
        {
            tileOverlay = mSignalTileOverlays.get(ispId);
        }
        if (type.equals("download"))
        {
            tileOverlay = mDownloadTileOverlays.get(ispId);
        }

        if (mCurrentTileOverlay != null)
        {
            mCurrentTileOverlay.setVisible(false);
        }
        if (tileOverlay == null)
        {
            TileProvider tileProvider = new UrlTileProvider(256, 256)
            {

                @Override
                public URL getTileUrl(int x, int y, int zoom)
                {

                    // The file name joins type, ISP id, zoom, x and y; for example, download, ISP
                    // 12, zoom 5, x 16, y 10 ends in download-12-5-16-10.png.
                    String s = String.format(Locale.US, "https://app.coverage-map.example/" + urlType + "-" + urlIspId + "-%d-%d-%d.png", zoom, x, y);
                    // Returning null from getTileUrl makes the provider draw no tile, so no
                    // request is sent for zoom levels outside the configured range.
                    if (!checkTileExists(zoom))
                    {
                        return null;
                    }

                    try
                    {
                        return new URL(s);
                    } catch (MalformedURLException e)
                    {
                        // A malformed URL is treated as a programming error rather than a missing
                        // tile.
                        throw new AssertionError(e);
                    }


                }

                // Reads the zoom fields each time a tile is requested, so limits loaded later by
                // CountryRequest also apply to existing overlays. With the defaults 2 and 16, zoom
                // 1 and 17 get no tile, while 2 and 16 do.
                private boolean checkTileExists(int zoom)
                {
                    if (zoom < mMinZoom || zoom > mMaxZoom)
                    {
                        return false;
                    } else
                    {
                        return true;
                    }
                }
            };

            // Without a map, no overlay is added or cached, so a later call for the same pair
            // tries again, and mCurrentTileOverlay keeps referring to the overlay just hidden.
            if (mMap != null)
            {
                mCurrentTileOverlay = mMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));

                if (type.equals("signal"))
                {
                    mSignalTileOverlays.append(ispId, mCurrentTileOverlay);
                }
                if (type.equals("download"))
                {
                    mDownloadTileOverlays.append(ispId, mCurrentTileOverlay);
                }
            }


        } else
        {
            if (type.equals("signal"))
            {
                mCurrentTileOverlay = mSignalTileOverlays.get(ispId);
            }
            if (type.equals("download"))
            {
                mCurrentTileOverlay = mDownloadTileOverlays.get(ispId);
            }
            // Always non-null here, since tileOverlay was found in the same array under the same
            // key.
            mCurrentTileOverlay.setVisible(true);
        }

        // Legend choice reads mCurrentMapType; every caller passes that field as type, so the two
        // agree.
        if( mCurrentMapType.equals("signal"))
        {
            mLLCaptionSignal.setVisibility(View.VISIBLE);
            mLLCaptionSpeed.setVisibility(View.GONE);
        }

        if( mCurrentMapType.equals("download"))
        {
            mLLCaptionSignal.setVisibility(View.GONE);
            mLLCaptionSpeed.setVisibility(View.VISIBLE);
        }

        // Every tile change refreshes the count, so the caption matches the ISP and type now on
        // screen.
        updateSampleCount();
    }


    /**
     * Cancels any unfinished count before starting a new one, so during a stream of camera moves
     * only the newest request is still live.
     */
    private void updateSampleCount()
    {

        if (mSampleCountRequest != null)
        {

            if (mSampleCountRequest.getStatus() != AsyncTask.Status.FINISHED)
            {
                mSampleCountRequest.cancel(true);
            }
        }
        mSampleCountRequest = new SampleCountRequest();
        mSampleCountRequest.execute();
    }


    /**
     * Runs repeatedly while the camera moves. With mMaxZoom 16, a zoom of 17.2 is pulled back to
     * 16.9, keeping the camera below the next whole level. Otherwise, when an ISP is selected,
     * each move starts a fresh count request.
     */
    @Override
    public void onCameraMove()
    {
        if (mMap.getCameraPosition().zoom > mMaxZoom + 0.9f)
        {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mMap.getCameraPosition().target, mMaxZoom + 0.9f));
        } else
        {
            if (mCurrentIspId > 0)
            {
                updateSampleCount();
            }
        }
    }

    /**
     * Its constructor captures the selected ISP, map type, visible bounds and zoom when the task
     * is created, not when it runs. If the map is not ready yet, the constructor returns before
     * URL and POSTDATA are assigned.
     */
    @SuppressLint("StaticFieldLeak")
    public class SampleCountRequest extends DownloadJsonTask
    {

        public SampleCountRequest()
        {

            if (mMap == null)
            {
                return;
            }

            LatLngBounds latlngBounds = mMap.getProjection().getVisibleRegion().latLngBounds;

            JSONObject jsonParam = new JSONObject();
            try
            {
                jsonParam.putOpt("ispId", mCurrentIspId);
                jsonParam.putOpt("mapType", mCurrentMapType);
                jsonParam.putOpt("neLat", latlngBounds.northeast.latitude);
                jsonParam.putOpt("neLng", latlngBounds.northeast.longitude);
                jsonParam.putOpt("swLat", latlngBounds.southwest.latitude);
                jsonParam.putOpt("swLng", latlngBounds.southwest.longitude);
                // The cast truncates, so a camera zoom of 7.8 is sent as 7.
                jsonParam.putOpt("zoom", (int) mMap.getCameraPosition().zoom);
            } catch (JSONException e)
            {

            }
            this.URL = mUrlJsonCount;
            this.POSTDATA = jsonParam.toString();
        }


        /**
         * Ignores the result when the fragment is detached, the result is null or the task was
         * cancelled. On status "OK", both server timestamps are parsed as UTC with the pattern
         * "yyyy-MM-dd HH:mm:ss" and shown in the device's local date and time formats.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onPostExecute(JSONObject result)
        {
            super.onPostExecute(result);

            if (!mAttached)
            {
                return;
            }

            if (result == null)
            {
                return;
            }
            if (isCancelled())
            {
                return;
            }


            try
            {
                if (result.getString("Status").equals("OK"))
                {

                    if (!mAttached)
                    {
                        return;
                    }

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getActivity());
                    java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(getActivity());

                    // Reset before appending, so the message holds only this response's parts; if
                    // both parses fail it stays empty.
                    mCurrentCaptionMessage = "";

                    Date netwtworkDate = null;

                    try
                    {
                        netwtworkDate = formatter.parse(result.getString("DateISO"));
                        // The sample-count text and its part of the message are set only when
                        // DateISO parses; LastUpdateISO is handled separately below, so one bad
                        // field does not block the other.
                        mCurrentCaptionMessage +=getResources().getString(R.string.map_caption_with_samples, result.getString("Data"), dateFormat.format(netwtworkDate)  );

                        mTvCaptionSample.setText(result.getString("Data"));

                    } catch (ParseException e)
                    {
                    }

                    Date lastUpdate;
                    try
                    {
                        lastUpdate = formatter.parse(result.getString("LastUpdateISO"));
                        mCurrentCaptionMessage += " "+ getResources().getString(R.string.map_last_update) + " : " + dateFormat.format(lastUpdate) + " " + timeFormat.format(lastUpdate);
                        mTvCaptionUpdateDate.setText(dateFormat.format(lastUpdate) + " " + timeFormat.format(lastUpdate));
                    } catch (ParseException e)
                    {
                    }
                }
            } catch (JSONException e)
            {

            }

        }
    }

    /**
     * Its constructor posts the device's language code, such as "fr", to the countries endpoint.
     */
    @SuppressLint("StaticFieldLeak")
    public class CountryRequest extends DownloadJsonTask
    {


        public CountryRequest()
        {
            JSONObject jsonParam = new JSONObject();
            try
            {
                jsonParam.putOpt("locale", Locale.getDefault().getLanguage());
            } catch (JSONException e)
            {

            }
            this.POSTDATA = jsonParam.toString();
            this.URL = mUrlJsonCountries;
        }


        /**
         * Shows the loader and sets the ISP button to "-" until an ISP is chosen for the coming
         * country.
         */
        @Override
        public void onPreExecute()
        {
            super.onPreExecute();

            if (!mAttached)
            {
                return;
            }

            mRLRetreivingData.setVisibility(View.VISIBLE);
            mRLRetreivingData.findViewById(R.id.lvLoader).setVisibility(View.VISIBLE);
            mTvBtnIsp.setText("-");
        }

        /**
         * Hides the loader. On status "OK", it applies the optional MapConfig zoom limits,
         * rebuilds mCountries and picks a country, then installs the country button listener. A
         * non-OK status or a JSON error falls through to the server-down dialog, whose button
         * calls loadCountries again, while a null result returns without any dialog.
         */
        @Override
        public void onPostExecute(JSONObject result)
        {
            super.onPostExecute(result);
            if (isCancelled())
            {
                return;
            }

            if (!mAttached)
            {
                return;
            }

            mRLRetreivingData.findViewById(R.id.lvLoader).setVisibility(View.GONE);
            mRLRetreivingData.setVisibility(View.GONE);

            if (result == null)
            {
                return;
            }

            try
            {
                if (result.getString("Status").equals("OK"))
                {

                    try
                    {
                        // A missing or malformed MapConfig only skips this step; the zoom limits
                        // keep their previous values.
                        JSONObject mapConfig = result.getJSONObject("MapConfig");
                        mMinZoom = mapConfig.getInt("MinZoom");
                        mMaxZoom = mapConfig.getInt("MaxZoom");
                    } catch (JSONException e)
                    {

                    }

                    JSONArray objectsData = result.getJSONArray("Data");

                    JSONObject defaultCountry = null;

                    mCountries.clear();
                    boolean userEnvironmentFound = false;
                    // Every entry matching the location model's country calls setCountry, and each
                    // call cancels the previous ISP request, so when several entries match, the
                    // last one wins.
                    for (int i = 0; i < objectsData.length(); i++)
                    {
                        try
                        {
                            JSONObject objectItem = objectsData.getJSONObject(i);
                            // The entry is stored before its Iso3166 is read, so an entry without
                            // that field still appears in mCountries.
                            mCountries.append(i, objectItem);

                            // The "US" entry is remembered as the fallback when no entry matches
                            // the location model.
                            if (objectItem.getString("Iso3166").toUpperCase(Locale.ENGLISH).equals("US"))
                            {
                                defaultCountry = objectItem;
                            }

                            if (AppSingleton.getInstance().getCurrentBestLocationModel() != null)
                            {
                                // Compares the upper-cased Iso3166 with getCountry() exactly as
                                // returned.
                                if (objectItem.getString("Iso3166").toUpperCase(Locale.ENGLISH).equals(AppSingleton.getInstance().getCurrentBestLocationModel().getCountry()))
                                {
                                    setCountry(objectItem);
                                    userEnvironmentFound = true;
                                }
                            } else if (AppSingleton.getInstance().getCurrentBestLocationModel() != null && AppSingleton.getInstance().getCurrentBestLocationModel().getCountry() != null)
                            {
                                String country = AppSingleton.getInstance().getCurrentBestLocationModel().getCountry();
                                if (objectItem.getString("Iso3166").toUpperCase(Locale.ENGLISH).equals(country.toUpperCase(Locale.ENGLISH)))
                                {
                                    setCountry(objectItem);
                                    userEnvironmentFound = true;
                                }
                            }

                        } catch (JSONException e)
                        {
                        }
                    }

                    // Without a location match, the fallback is used if present; with neither, the
                    // chain stops here, so initial loading is ended directly.
                    if (!userEnvironmentFound && defaultCountry != null)
                    {
                        setCountry(defaultCountry);
                    } else if (!userEnvironmentFound)
                    {
                        finishedInitialLoading();
                    }


                    // The listener is set again on each successful load, but it reuses
                    // mCountryPopup once built.
                    mTvBtnCountry.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {

                            if (mCountryPopup == null)
                            {

                                if (getActivity() == null)
                                {
                                    return;
                                }
                                mCountryPopup = new PopupMenu(getActivity(), mTvBtnCountry);

                                for (int index = 0; index < mCountries.size(); index++)
                                {
                                    int key = mCountries.keyAt(index);
                                    JSONObject jsoncountry = mCountries.get(key);
                                    try
                                    {
                                        // Item id and order are both the array index, and the
                                        // label joins the upper-cased code and IsoName, for
                                        // example "DE - Germany".
                                        mCountryPopup.getMenu().add(Menu.NONE, key, key, jsoncountry.getString("Iso3166").toUpperCase(Locale.ENGLISH) + " - " + jsoncountry.getString("IsoName"));
                                    } catch (JSONException e)
                                    {

                                    }
                                }

                                mCountryPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                                {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item)
                                    {

                                        // The item id is the mCountries key, so this recovers the
                                        // chosen country's JSON.
                                        setCountry(mCountries.get(item.getItemId()));
                                        return true;
                                    }
                                });


                            }

                            mCountryPopup.show();
                        }
                    });

                    // Returning here skips the error dialog, which is reached only by a non-OK
                    // status or a JSON exception.
                    return;
                }
            } catch (JSONException e)
            {
            }

            if (getActivity() != null)
                TestDialog.showDialog(getActivity(),
                        getResources().getString(R.string.error_message_server_down),
                        getResources().getString(R.string.button_ok),
                        null,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                loadCountries();
                            }
                        },
                        null);

        }

        /**
         * A cancelled country load still hides the loader and ends initial loading, so the screen
         * is not left in its loading state.
         */
        @Override
        public void onCancelled()
        {
            super.onCancelled();

            if (!mAttached)
            {
                return;
            }

            mRLRetreivingData.findViewById(R.id.lvLoader).setVisibility(View.GONE);
            mRLRetreivingData.setVisibility(View.GONE);
            finishedInitialLoading();

        }

        @Override
        public void onCancelled(JSONObject result)
        {
            super.onCancelled(result);

            if (!mAttached)
            {
                return;
            }



            mRLRetreivingData.findViewById(R.id.lvLoader).setVisibility(View.GONE);
            mRLRetreivingData.setVisibility(View.GONE);
            finishedInitialLoading();

        }
    }

    /**
     * Its constructor posts the selected country's ISO code to the ISP endpoint.
     */
    @SuppressLint("StaticFieldLeak")
    public class IspRequest extends DownloadJsonTask
    {


        public IspRequest(String country)
        {

            JSONObject jsonParam = new JSONObject();
            try
            {
                jsonParam.putOpt("country", country);
            } catch (JSONException e)
            {

            }
            this.URL = mUrlJsonIsps;
            this.POSTDATA = jsonParam.toString();
        }


        /**
         * The ISP id is cleared before the attached check, so even while detached the fragment
         * stops counting samples for the previous country's ISP. The caption shows "..." until a
         * new count arrives.
         */
        @Override
        public void onPreExecute()
        {
            super.onPreExecute();

            mCurrentIspId = 0;

            if (!mAttached)
            {
                return;
            }

            mTvCaptionSample.setText("...");
            mTvCaptionUpdateDate.setText("");
            mRLRetreivingData.setVisibility(View.VISIBLE);
            mRLRetreivingData.findViewById(R.id.lvLoader).setVisibility(View.VISIBLE);
        }

        /**
         * Hides the loader. On status "OK", it takes the default ISP id from the engine's mobile
         * network, builds mIsps, sets the prompt and picker listener, then selects the default ISP
         * or shows the hint panel. A non-OK status or a JSON error shows the server-down dialog,
         * whose button reruns setCountry for the current country.
         */
        @Override
        public void onPostExecute(JSONObject result)
        {
            super.onPostExecute(result);

            if (!mAttached)
            {
                return;
            }

            mRLRetreivingData.setVisibility(View.GONE);
            mRLRetreivingData.findViewById(R.id.lvLoader).setVisibility(View.GONE);

            if (result == null)
            {
                return;
            }
            try
            {
                if (result.getString("Status").equals("OK"))
                {

                    JSONArray objectsData = result.getJSONArray("Data");
                    int defaultIspId = 0;


                    try
                    {
                        // A non-numeric id is caught and leaves defaultIspId at 0, which never
                        // selects an ISP, because setIsp ignores ids that are not positive.
                        if (JaldeniaEngine.getInstance().getNetwork().getMobile() != null)
                            defaultIspId = Integer.parseInt(JaldeniaEngine.getInstance().getNetwork().getMobile().getIspId());
                    } catch (NumberFormatException e)
                    {

                    }


                    JSONObject defaultIsp = null;
                    mIsps.clear();
                    for (int i = 0; i < objectsData.length(); i++)
                    {
                        try
                        {
                            JSONObject objectItem = objectsData.getJSONObject(i);
                            // SparseArray.append falls back to put when keys are not ascending, so
                            // any server order works and a repeated IspId keeps the later entry.
                            mIsps.append(objectItem.getInt("IspId"), objectItem);

                            // For example, an engine id of 5 matches the entry whose IspId string
                            // is "5".
                            if (Integer.valueOf(objectItem.getString("IspId")) == defaultIspId)
                            {
                                defaultIsp = objectItem;
                            }

                        } catch (JSONException e)
                        {

                        }
                    }

                    mTvBtnIsp.setText(getResources().getString(R.string.map_select_isp));
                    mTvBtnIsp.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (getActivity() == null)
                            {
                                return;
                            }

                            // A new popup is built on each tap, so names follow the current map
                            // type and the latest mIsps.
                            PopupMenu popup = new PopupMenu(getActivity(), mTvBtnIsp);

                            for (int index = 0; index < mIsps.size(); index++)
                            {
                                int key = mIsps.keyAt(index);
                                JSONObject jsonIsp = mIsps.get(key);
                                try
                                {
                                    String ispName = "";
                                    if (mCurrentMapType.equals("signal"))
                                        ispName = jsonIsp.getJSONObject("IspFullName").getString("Signal");
                                    if (mCurrentMapType.equals("download"))
                                        ispName = jsonIsp.getJSONObject("IspFullName").getString("Download");
                                    // The item id is the IspId, so the click handler below looks
                                    // the ISP up in mIsps, while the item order follows the array
                                    // index.
                                    popup.getMenu().add(Menu.NONE, jsonIsp.getInt("IspId"), index, ispName);
                                } catch (JSONException e)
                                {

                                }
                            }

                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                            {
                                @Override
                                public boolean onMenuItemClick(MenuItem item)
                                {

                                    setIsp(mIsps.get(item.getItemId()));

                                    return true;
                                }
                            });
                            popup.show();
                        }
                    });

                    if (defaultIsp != null)
                    {
                        setIsp(defaultIsp);
                    } else
                    {
                        if (defaultIsp == null)
                        {
                            // With no default ISP, the hint panel asks the user to pick one, and
                            // initial loading ends here because setIsp will not run.
                            mRlSelectIsp.setVisibility(View.VISIBLE);
                            finishedInitialLoading();
                        }
                    }

                    return;
                }
            } catch (JSONException e)
            {
            }

            if (getActivity() != null)
                TestDialog.showDialog(getActivity(),
                        getResources().getString(R.string.error_message_server_down),
                        getResources().getString(R.string.button_ok),
                        null,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                setCountry(mCurrentCountry);
                            }
                        },
                        null);

        }

        /**
         * Like the country request, a cancelled ISP load hides the loader and ends initial
         * loading.
         */
        @Override
        public void onCancelled()
        {
            super.onCancelled();

            if (!mAttached)
            {
                return;
            }

            mRLRetreivingData.setVisibility(View.GONE);
            mRLRetreivingData.findViewById(R.id.lvLoader).setVisibility(View.GONE);
            finishedInitialLoading();
        }

        @Override
        public void onCancelled(JSONObject result)
        {
            super.onCancelled(result);

            if (!mAttached)
            {
                return;
            }

            mRLRetreivingData.setVisibility(View.GONE);
            mRLRetreivingData.findViewById(R.id.lvLoader).setVisibility(View.GONE);
            finishedInitialLoading();
        }
    }


}
