/*
 * Opens MainPagerActivity on its last tab, the MapFragment, and counts the requests it sends to
 * the coverage map's server. Setup notes how many requests StandInServers already holds, so
 * mapRequests counts only this test's. The second test starts the fragment's CountryRequest by
 * hand, then drives the country and network popup menus through pick and checks the buttons and
 * captions that follow each choice.
 */
package com.jaldenia.fleet.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.jaldenia.fleet.Activity.MainPagerActivity;
import com.jaldenia.fleet.AndroidSystem;
import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.fleet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.StandInServers;

/**
 * The coverage map tab. The Google map needs Google's host app, which these machines lack: the
 * tab then does what its code does without it. The lists are tried behind that check, from the
 * request that the ready map starts (MapFragment.loadCountries).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidSystem.class, qualifiers = "w411dp-h891dp")
public class MapTabTest {

    private StandInServers servers;
    private int requestsBefore;
    private MapFragment map;

    @Before
    public void openTheMapTab() throws Exception {
        AndroidSystem.printWorkerExceptions();
        servers = StandInServers.start();
        // The servers may already hold requests when this test starts; mapRequests reads the list
        // from this index on.
        requestsBefore = servers.requests.size();
        AndroidSystem.signPackage();
        Prefs.setString(RuntimeEnvironment.getApplication(), "FleetCode", "FLEET1");
        Prefs.setBoolean(RuntimeEnvironment.getApplication(), "DataUsage.SetupOK", true);
        MainPagerActivity pager = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
        // Content frames are numbered from 1, so the list's size selects its last entry.
        pager.setContentFrame(MainPagerConfig.fragmentsInfo.size()); // the last tab
        pager.getSupportFragmentManager().executePendingTransactions();
        map = (MapFragment) pager.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // A condition that never holds lets start-up work run for runUntil's whole limit of 1.
        AndroidSystem.runUntil(() -> false, 1);
    }

    /** Requests to the coverage map's server for this test's app, of the given call. */
    private long mapRequests(String call) {
        // With an empty call the filter matches every request to the map path, which the first
        // test uses to count all of them.
        return servers.requests.subList(requestsBefore, servers.requests.size()).stream()
                .filter(r -> r.contains("www.coverage-map.example /en/map/" + call)).count();
    }

    private TextView text(int id) {
        return map.getView().findViewById(id);
    }

    /** The user taps an entry of the popup menu that is showing. */
    private void pick(String title) {
        // Runs pending main-thread work so the popup opened by the click is showing when it is
        // read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.widget.PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's content is either the ListView itself or a group holding it as its first
        // child; both cases are handled.
        android.widget.ListView list = window.getContentView() instanceof android.widget.ListView
                ? (android.widget.ListView) window.getContentView() : (android.widget.ListView) ((android.view.ViewGroup) window.getContentView()).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) list.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                // performItemClick with the row's own view calls the list's item-click listener as
                // a tap would.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                return;
            }
        }
        // Reached only when no entry's title matches exactly, and the failure names the missing
        // title.
        throw new AssertionError(title + " not offered");
    }

    @Test
    public void withoutGooglesHostAppTheTabAsksNothing() {
        // This precondition gives the zero count its meaning: the tab is running without Play
        // services.
        assertTrue(com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(map.requireActivity())
                != com.google.android.gms.common.ConnectionResult.SUCCESS);
        assertEquals(0, mapRequests(""));
    }

    @Test
    public void countriesAndNetworksFillFromTheStandInAndAChoiceFollows() throws Exception {
        // CountryRequest is an inner class of the fragment, so it is built on this instance and
        // started here instead of by a ready map.
        map.new CountryRequest().execute();
        // no location yet: the United States entry is the default, and its networks are offered
        assertTrue(AndroidSystem.runUntil(() -> text(R.id.tvBtnIsp).getText().toString().equals(map.getString(R.string.map_select_isp)), 20));
        assertEquals("US", text(R.id.tvBtnCountry).getText().toString());
        assertEquals(View.VISIBLE, map.getView().findViewById(R.id.rlSelectIsp).getVisibility());

        text(R.id.tvBtnCountry).performClick();
        pick("FR - France");
        assertEquals("FR", text(R.id.tvBtnCountry).getText().toString());
        // Two network-data requests are expected, one for the default US entry and one after
        // picking France; the loading panel hides once the second is handled.
        assertTrue(AndroidSystem.runUntil(() -> mapRequests("ajax-load-select-network-data") == 2
                && map.getView().findViewById(R.id.rlRetreivingData).getVisibility() == View.GONE, 20));
        text(R.id.tvBtnIsp).performClick();
        // Picking a network hides its chooser and shows the signal caption.
        pick("Network B (signal)");
        assertEquals(View.GONE, map.getView().findViewById(R.id.rlSelectIsp).getVisibility());
        assertEquals(View.VISIBLE, map.getView().findViewById(R.id.llCaptionSignal).getVisibility());

        // signal to download: the network's name and the caption follow
        map.getView().findViewById(R.id.llBtnType).performClick();
        assertEquals("Network B (download)", text(R.id.tvBtnIsp).getText().toString());
        assertEquals(View.VISIBLE, map.getView().findViewById(R.id.llCaptionSpeed).getVisibility());
        assertEquals(View.GONE, map.getView().findViewById(R.id.llCaptionSignal).getVisibility());
    }
}
