/*
 * Opens the settings screen once per test with a joined fleet code and granted permissions, and
 * reaches its PreferenceFragmentCompat through android.R.id.content. Preference values are changed
 * through the preference objects, and the resulting app behaviour is checked. For language that
 * means the restart dialog, the finish result, the scheduled relaunch and the locale it brings;
 * for service mode, the watcher library's stored mode and the widget notification. The watcher is
 * stopped after each test.
 */
package com.jaldenia.fleet.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.jaldenia.fleet.AndroidSystem;
import com.jaldenia.fleet.ConstantApp.Constants;
import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.lib.watcher.JaldeniaWatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import stubs.StandInServers;

/** The settings screen: its preferences, and what a change of language or service mode does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidSystem.class)
public class SettingsTest {

    private Context app;
    private SettingsActivity settings;
    private PreferenceFragmentCompat screen;

    @Before
    public void openSettings() throws Exception {
        StandInServers.start();
        AndroidSystem.signPackage();
        app = RuntimeEnvironment.getApplication();
        Prefs.setString(app, "FleetCode", "FLEET1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS33);
        // Built after the fleet code and permissions are in place.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The preference screen is the fragment placed in the activity's content view; the cast
        // fails if another fragment type sits there.
        screen = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The app lets the watcher go, as when it stops it: the next test's app binds its own. */
    @After
    public void letTheWatcherGo() {
        JaldeniaWatcher.getInstance().stopWatcher();
    }

    @Test
    public void everyPreferenceTheAppReadsIsOnTheScreen() {
        for (String key : new String[]{"Settings.UserAppLocale", "Settings.GPSRingtone", "Settings.MonitorStyle", "Settings.UseGPS",
                "Settings.Wake", "Settings.BitrateUnit", "Settings.GPSSoundRange", "Settings.Background", "DataUsage.ServiceMode",
                "DataUsage.BytesLimit", "DataUsage.WarningLevel", "DataUsage.ResetDayOfMonth", "DataUsage.DataIndicatorType",
                "DataUsage.Notifications"}) {
            // The key is the assertion message, so a failure names the preference missing from the
            // screen.
            assertNotNull(key, screen.findPreference(key));
        }
    }

    @Test
    public void languageChangeRelaunchesTheAppInThatLanguage() throws Exception {
        ((ListPreference) screen.findPreference("Settings.UserAppLocale")).setValue("fr");
        // The restart dialog is taken as the latest dialog shown; a dialog shown later would be
        // picked up instead.
        AlertDialog restart = (AlertDialog) ShadowDialog.getLatestDialog();
        restart.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(settings.isFinishing());
        // The settings activity finishes with result code 69 after a language change.
        assertEquals(69, shadowOf(settings).getResultCode());
        // The relaunch is an alarm, not a direct start; getNextScheduledAlarm returns null if none
        // was set, and the next line would then throw.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Intent relaunch = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), relaunch.getComponent().getClassName());
        // Only create() runs on the relaunched splash, enough to read its configured locale.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, relaunch).create().get();
        assertEquals("fr", splash.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void serviceModeSwitchesTheWatcherAndRestartsTheWidget() throws Exception {
        ((ListPreference) screen.findPreference("DataUsage.ServiceMode")).setValue("1");

        assertTrue(AndroidSystem.runUntil(() -> app.getSharedPreferences("dt_preferences_jaldenia_signal_library", 0)
                .getInt("DataUsage.ServiceMode", 0) == 5002, 10));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 1000 coming back within 10 s shows the widget was restarted after the mode
        // switch.
        assertTrue(AndroidSystem.runUntil(() -> shadowOf(notifications).getNotification(1000) != null, 10));
    }
}
