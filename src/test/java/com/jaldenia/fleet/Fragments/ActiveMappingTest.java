/*
 * Opens MainPagerActivity for a device that has joined a fleet, finished data-usage setup and been
 * granted the app's permissions, then drives two of its tabs. Opening the pager starts the
 * watcher, and each test first waits until the watcher reports error code 50099 before touching a
 * tab. openTab switches the content frame to a fragment class's entry in
 * MainPagerConfig.fragmentsInfo. The mapping test feeds GPS fixes through Robolectric's shadow
 * LocationManager and reads the signal tab's views after each one; @After stops the watcher so the
 * singleton does not carry it into the next test.
 */
package com.jaldenia.fleet.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldenia.fleet.Activity.MainPagerActivity;
import com.jaldenia.fleet.AndroidSystem;
import com.jaldenia.fleet.AppSingleton;
import com.jaldenia.fleet.ConstantApp.Constants;
import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.fleet.R;
import com.jaldenia.lib.watcher.JaldeniaWatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServers;

/** The watcher's tabs: the pager starts the watcher (refused), the coverage log, and active mapping with its service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AndroidSystem.class, AndroidSystem.ProcessMemory.class, AndroidSystem.Telephony.class}, qualifiers = "w411dp-h891dp")
public class ActiveMappingTest {

    private Context app;
    private MainPagerActivity pager;

    @Before
    public void openThePager() throws Exception {
        AndroidSystem.printWorkerExceptions();
        StandInServers.start();
        AndroidSystem.signPackage();
        app = RuntimeEnvironment.getApplication();
        Prefs.setString(app, "FleetCode", "FLEET1");
        Prefs.setBoolean(app, "DataUsage.SetupOK", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS33);
        // setup() takes the activity through create, start and resume, so the pager's start-up,
        // which starts the watcher, begins inside this call.
        pager = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
    }

    /** The app lets the watcher go, as when it stops it: the next test's app binds its own. */
    @After
    public void letTheWatcherGo() {
        JaldeniaWatcher.getInstance().stopWatcher();
    }

    private View openTab(Class<?> fragment) {
        // Entries are matched by fragment class; content frames are numbered from 1, so the entry
        // at index i is frame i + 1. With no match the frame stays as it was.
        for (int i = 0; i < MainPagerConfig.fragmentsInfo.size(); i++) {
            if (MainPagerConfig.fragmentsInfo.get(i).sf == fragment) pager.setContentFrame(i + 1);
        }
        // Commits the fragment switch now, so findFragmentById returns the new tab rather than the
        // previous one.
        pager.getSupportFragmentManager().executePendingTransactions();
        return pager.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    @Test
    public void pagerStartsTheWatcherWhichIsRefusedAndTheCoverageLogIsEmpty() throws Exception {
        assertTrue(AndroidSystem.runUntil(() -> JaldeniaWatcher.getInstance().getErrorCode() == 50099, 20));

        ListView log = openTab(CoverageLogFragment.class).findViewById(R.id.lvLastCoverageList);
        // The list shows the adapter that AppSingleton holds, so entries added through the
        // singleton appear here; a fresh app starts with none.
        assertSame(AppSingleton.getInstance().getLogMappingAdapter(), log.getAdapter());
        assertEquals(0, log.getAdapter().getCount());
    }

    @Test
    public void activeMappingRunsItsServiceFollowsTheFixAndStops() throws Exception {
        assertTrue(AndroidSystem.runUntil(() -> JaldeniaWatcher.getInstance().getErrorCode() == 50099, 20)); // the watcher's start is answered first
        View tab = openTab(SignalFragment.class);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.llTip).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.btnStop).getVisibility());

        tab.findViewById(R.id.btnStart).performClick();
        // Right after start, with no fix yet, the sample text asks the user to move.
        assertEquals(app.getString(R.string.move_to_start), ((TextView) tab.findViewById(R.id.tvSamples)).getText().toString());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The mapping service's notification uses id 1001, apart from the Widget's 1000; waiting
        // for it shows that the service has started.
        assertTrue(AndroidSystem.runUntil(() -> shadowOf(notifications).getNotification(1001) != null, 10));
        // The elapsed time reads as two two-digit fields split by a colon.
        assertTrue(((TextView) tab.findViewById(R.id.tvTimeElapsed)).getText().toString().matches("\\d\\d:\\d\\d"));

        // a GPS fix worse than the watcher's maximum accuracy: two red bars and the low-accuracy warning
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.85);
        fix.setLongitude(2.35);
        fix.setAccuracy(100);
        // simulateLocation hands the fix to the LocationManager's registered listeners; runUntil
        // with a condition that never holds simply lets queued work run for its whole limit.
        shadowOf(locations).simulateLocation(fix);
        AndroidSystem.runUntil(() -> false, 1);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.cstrLowAccuracy).getVisibility());
        assertEquals(app.getColor(R.color.red), ((ColorDrawable) tab.findViewById(R.id.rlGpsAccuracy2).getBackground()).getColor());
        assertEquals(app.getColor(R.color.grey_light), ((ColorDrawable) tab.findViewById(R.id.rlGpsAccuracy3).getBackground()).getColor());

        // a precise fix at a nearby point (past the watcher's 20 m between samples): the watcher reads the cells and goes on
        Location precise = new Location(fix);
        // 0.0005 degrees of latitude is about 111 km × 0.0005 ≈ 56 m, past the 20 m the watcher
        // needs between samples.
        precise.setLatitude(48.8505);
        precise.setAccuracy(4);
        // The copy constructor carries over the first fix's times, so both clocks are set to now
        // for this fix.
        precise.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        precise.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(precise);
        AndroidSystem.runUntil(() -> false, 1);
        assertEquals(View.GONE, tab.findViewById(R.id.cstrLowAccuracy).getVisibility());

        // a precise fix from a mock provider
        Location mock = new Location(precise);
        // 0.0095 degrees north of the precise fix, about 1 km away, reported at 10 m accuracy.
        mock.setLatitude(48.86);
        mock.setAccuracy(10);
        mock.setMock(true);
        mock.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        mock.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(mock);
        AndroidSystem.runUntil(() -> false, 1);
        assertEquals(app.getString(R.string.warning_no_location), ((TextView) tab.findViewById(R.id.tvWarning)).getText().toString());

        tab.findViewById(R.id.btnStop).performClick();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.btnStart).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.llTip).getVisibility()); // no sample in this session
        assertEquals(app.getString(R.string.data_sent_to_server_ok_no_update), ShadowToast.getTextOfLatestToast());
        assertTrue(!AppSingleton.getInstance().isActiveMappingRunning());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size() > 0); // ActiveMappingWidget let go
    }
}
