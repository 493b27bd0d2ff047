package com.jaldenia.fleet.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldenia.fleet.AndroidSystem;
import com.jaldenia.fleet.AppSingleton;
import com.jaldenia.fleet.ConstantApp.Constants;
import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.fleet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.StandInServers;

/** The splash's own steps after the engine start: backgrounds, permissions, the fleet-code form and cidV1/joinFleet. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidSystem.class)
public class JoinFleetTest {

    private StandInServers servers;
    private SplashScreenActivity splash;

    @Before
    public void startServers() throws Exception {
        servers = StandInServers.start();
        AndroidSystem.signPackage();
    }

    /** The app lets the Widget go, as when it stops: the next test's splash binds its own. */
    @After
    public void letTheWidgetGo() {
        AppSingleton.getInstance().stopWidget();
    }

    private void startSplash() {
        splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    private void join(String code) throws InterruptedException {
        startSplash();
        ((EditText) splash.findViewById(R.id.etFleetCode)).setText(code);
        splash.new JoinFleet().execute();
        AndroidSystem.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null
                || splash.findViewById(R.id.tvErrorMessage).getVisibility() == android.view.View.VISIBLE, 20);
    }

    /** The user grants what the splash asks for. */
    private void grantAll() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Constants.PERMISSIONS33);
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        shadowOf((android.os.PowerManager) app.getSystemService(android.content.Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
    }

    @Test
    public void laterStartSkipsTheEngineStartAndTheForm() throws Exception {
        // as after an earlier start that the engine accepted and a fleet that was joined
        Prefs.setBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "EngineOK", true);
        Prefs.setString(org.robolectric.RuntimeEnvironment.getApplication(), "FleetCode", "FLEET1");
        grantAll();
        long licenceRequests = servers.requests.stream().filter(r -> r.contains("speedprobe")).count();
        startSplash();

        assertTrue(AndroidSystem.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 20));
        assertEquals(MainPagerActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(android.view.View.GONE, splash.findViewById(R.id.llSplashFleetCode).getVisibility());
        assertEquals(licenceRequests, servers.requests.stream().filter(r -> r.contains("speedprobe")).count());
    }

    @Test
    public void invalidFleetResultBringsTheFormBackWithItsMessage() throws Exception {
        join("FLEET1");
        Intent pager = shadowOf(splash).getNextStartedActivity();
        grantAll();

        shadowOf(splash).receiveResult(pager, 998, new Intent());

        assertNull(Prefs.getString(splash, "FleetCode", null));
        assertEquals(android.view.View.VISIBLE, splash.findViewById(R.id.llSplashFleetCode).getVisibility());
        assertEquals(splash.getString(R.string.npf_invalid_fleet_code),
                ((TextView) splash.findViewById(R.id.tvErrorMessage)).getText().toString());
    }

    @Test
    public void knownCodeSavesTheFleetAndOpensTheMainPager() throws Exception {
        join("FLEET1");

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainPagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("FLEET1", Prefs.getString(splash, "FleetCode", null));
        assertEquals("Demo fleet", Prefs.getString(splash, "FleetName", null));
        assertEquals("Demo customer", Prefs.getString(splash, "FleetCustomerName", null));
        assertTrue(servers.devices.containsValue("FLEET1"));
    }

    @Test
    public void changeFleetResultStopsTheWidgetClearsTheFleetAndTheFormKeepsItsOwnRule() throws Exception {
        grantAll();
        join("FLEET1");
        Intent pager = shadowOf(splash).getNextStartedActivity();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        java.util.function.Predicate<Object> widget = connection -> connection.getClass().getEnclosingClass() == AppSingleton.class;
        assertTrue(AndroidSystem.runUntil(() -> shadowOf(app).getBoundServiceConnections().stream().anyMatch(widget), 10)); // bound by the splash

        shadowOf(splash).receiveResult(pager, 999, new Intent());
        AndroidSystem.runUntil(() -> false, 1);

        assertTrue(shadowOf(app).getUnboundServiceConnections().stream().anyMatch(widget));

        assertNull(Prefs.getString(splash, "FleetCode", null));
        assertNull(Prefs.getString(splash, "FleetName", null));
        assertEquals("FLEET1", ((EditText) splash.findViewById(R.id.etFleetCode)).getText().toString());
        assertEquals(android.view.View.VISIBLE, splash.findViewById(R.id.llSplashFleetCode).getVisibility());

        long joins = servers.requests.stream().filter(r -> r.endsWith("/cidV1/joinFleet")).count();
        ((EditText) splash.findViewById(R.id.etFleetCode)).setText("AB2CDE"); // 2 is outside the code's alphabet
        splash.findViewById(R.id.tvOK).performClick();
        AndroidSystem.runUntil(() -> false, 1);
        assertEquals(splash.getString(R.string.npf_invalid_fleet_code),
                ((TextView) splash.findViewById(R.id.tvErrorMessage)).getText().toString());
        assertEquals(joins, servers.requests.stream().filter(r -> r.endsWith("/cidV1/joinFleet")).count());
    }

    @Test
    public void backgroundsAreStoredThenThePermissionsAreAsked() throws Exception {
        startSplash();
        splash.new DownloadBackgrounds().execute();

        assertTrue(AndroidSystem.runUntil(() -> splash.findViewById(R.id.llSplashPermissions).getVisibility() == android.view.View.VISIBLE, 20));
        for (String name : AppSingleton.getInstance().getBackgrounds()) {
            java.io.File file = splash.getFileStreamPath("background_" + name + ".jpg");
            assertTrue(file.getName(), file.length() > 0);
            assertTrue(servers.requests.contains("GET media.speedtest.example /android/res/drawable-mdpi/background_" + name + ".jpg"));
        }
        assertEquals(splash.getString(R.string.npicn_remove), ((TextView) splash.findViewById(R.id.ivPermissionLocation)).getText().toString());
    }

    @Test
    public void unknownCodeShowsTheServersRefusal() throws Exception {
        join("ABCDEF");

        TextView error = splash.findViewById(R.id.tvErrorMessage);
        assertEquals(splash.getString(R.string.npf_invalid_fleet_code), error.getText().toString());
        assertNull(Prefs.getString(splash, "FleetCode", null));
        assertTrue(servers.requests.contains("POST ws.speedtest.example /cidV1/joinFleet"));

        SplashScreenActivity.JoinFleet replyWithoutStatus = splash.new JoinFleet();
        replyWithoutStatus.onPreExecute();
        replyWithoutStatus.onPostExecute(new org.json.JSONObject());
        assertEquals(android.view.View.VISIBLE, splash.findViewById(R.id.tvOK).getVisibility());
        assertEquals(android.view.View.GONE, splash.findViewById(R.id.llValidating).getVisibility());
    }
}
