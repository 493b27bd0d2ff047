package com.jaldenia.fleet.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import com.jaldenia.fleet.AndroidSystem;
import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.fleet.Fragments.MainPagerConfig;
import com.jaldenia.fleet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.StandInServers;

/** The drawer: its header shows the version, the fleet and the alias; its items open the settings and leave the fleet. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidSystem.class, qualifiers = "w411dp-h1400dp") // a screen tall enough for the whole drawer list
public class MainPagerDrawerTest {

    @Test
    public void headerShowsTheFleetSettingsOpensAndChangeFleetExitsIt() throws Exception {
        StandInServers servers = StandInServers.start();
        AndroidSystem.signPackage();
        Context app = RuntimeEnvironment.getApplication();
        Prefs.setString(app, "FleetCode", "FLEET1");
        Prefs.setString(app, "FleetName", "Demo fleet");
        Prefs.setString(app, "FleetCustomerName", "Demo customer");
        Prefs.setString(app, "DeviceAlias", "device-1");
        Prefs.setBoolean(app, "DataUsage.SetupOK", true);
        servers.devices.put("", "FLEET1");

        MainPagerActivity pager = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
        pager.updateFleetInfo();
        AndroidSystem.runUntil(() -> false, 1);
        assertEquals("Demo fleet", ((TextView) pager.findViewById(R.id.tvFleetName)).getText().toString());
        assertEquals("Demo customer", ((TextView) pager.findViewById(R.id.tvCustomerName)).getText().toString());
        assertEquals("device-1", ((TextView) pager.findViewById(R.id.tvAlias)).getText().toString());
        assertEquals("v1.11.1", ((TextView) pager.findViewById(R.id.tvAppVersion)).getText().toString());

        // a row that the list recycles for another entry shows that entry
        android.widget.ListView list = pager.findViewById(R.id.left_drawer);
        android.widget.ListAdapter drawer = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        android.view.View row = drawer.getView(0, null, list);
        drawer.getView(1, row, list);
        assertEquals(pager.getString(MainPagerConfig.fragmentsInfo.get(1).resName), ((TextView) row.findViewById(R.id.tvDrawerItem)).getText().toString());

        drawerItem(pager, R.string.action_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());

        drawerItem(pager, R.string.npf_action_change_fleet).performClick();

        assertTrue(pager.isFinishing());
        assertEquals(999, shadowOf(pager).getResultCode());
        assertTrue(AndroidSystem.runUntil(() -> servers.requests.contains("POST ws.fleet-service.example /cidV1/exitFleet"), 20));
        assertTrue(AndroidSystem.runUntil(() -> !servers.devices.containsKey(""), 5));
        assertFalse(servers.devices.containsValue("FLEET1"));
    }

    private static android.view.View drawerItem(MainPagerActivity pager, int label) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        pager.findViewById(R.id.left_drawer).findViewsWithText(found, pager.getString(label), android.view.View.FIND_VIEWS_WITH_TEXT);
        return (android.view.View) found.get(0).getParent();
    }
}
