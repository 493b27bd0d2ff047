/*
 * Starts the splash against a licence server that refuses the engine, and checks the error screen
 * and its retry. The engine is a singleton, so this class holds only this test. A retry clears the
 * error view at once and the refusal brings it back, with no fleet code stored.
 */
package com.jaldenia.fleet.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.jaldenia.fleet.AndroidSystem;
import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.fleet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.StandInServers;

/** The splash's engine start, which the licence server refuses (a class of its own: the engine is a singleton). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidSystem.class)
public class SplashEngineStartTest {

    /**
     * Kept so the test can search the requests the servers recorded.
     */
    private StandInServers servers;
    private SplashScreenActivity splash;

    @Before
    public void startSplash() throws Exception {
        servers = StandInServers.start();
        AndroidSystem.signPackage();
        // setup() already begins the engine start, so the test only waits for its outcome.
        splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    @Test
    public void licenceRefusalShowsTheErrorScreenAndRetryStartsTheEngineAgain() throws Exception {
        // Waits up to 30 s for the refusal to show the error view.
        assertTrue(AndroidSystem.runUntil(() -> splash.findViewById(R.id.error_splash).getVisibility() == android.view.View.VISIBLE, 30));
        assertEquals(splash.getString(R.string.SPLASH_ERROR_UNEXPECTED_TITLE), ((TextView) splash.findViewById(R.id.title_error)).getText().toString());
        // Proves the refusal came from an authentication request the servers actually received.
        assertTrue(servers.requests.stream().anyMatch(r -> r.contains("speedprobe.example /tifaV2/authentication")));

        splash.findViewById(R.id.ButtonsOkError).performClick();

        // Retry brings the loading view back and starts the engine again, which ends at the same refusal
        assertEquals(android.view.View.VISIBLE, splash.findViewById(R.id.splashLayout).getVisibility());
        // These two checks run right after the click, before any looper idling, so the retry
        // switches views synchronously.
        assertEquals(android.view.View.GONE, splash.findViewById(R.id.error_splash).getVisibility());
        assertTrue(AndroidSystem.runUntil(() -> splash.findViewById(R.id.error_splash).getVisibility() == android.view.View.VISIBLE, 30));
        // The refused start never stores a fleet code, so the read falls back to null.
        assertNull(Prefs.getString(splash, "FleetCode", null));
    }
}
