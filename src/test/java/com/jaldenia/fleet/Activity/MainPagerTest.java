package com.jaldenia.fleet.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.Spinner;

import com.jaldenia.fleet.AndroidSystem;
import com.jaldenia.fleet.ConstantApp.Constants;
import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.fleet.Dialog.TestDialog;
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

import stubs.StandInServers;

/** The main pager's own jobs besides the drawer: data-usage setup, the toolbar indicator and its dialog, leaving, the new-version notice. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidSystem.class)
public class MainPagerTest {

    private Context app;

    @Before
    public void joinedFleet() throws Exception {
        AndroidSystem.printWorkerExceptions();
        StandInServers.start();
        AndroidSystem.signPackage();
        app = RuntimeEnvironment.getApplication();
        Prefs.setString(app, "FleetCode", "FLEET1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS33);
    }

    /** The app lets the watcher go, as when it stops it: the next test's app binds its own. */
    @After
    public void letTheWatcherGo() {
        JaldeniaWatcher.getInstance().stopWatcher();
    }

    private MainPagerActivity openPager() {
        return Robolectric.buildActivity(MainPagerActivity.class).setup().get();
    }

    @Test
    public void firstLaunchSetupStoresTheLimitHandsTheResetDayToTheWatcherAndStartsTheWidget() throws Exception {
        MainPagerActivity pager = openPager();
        assertTrue(AndroidSystem.runUntil(() -> pager.getSupportFragmentManager().findFragmentByTag("monitor_dialog") != null, 5));
        AlertDialog dialog = (AlertDialog) ((androidx.fragment.app.DialogFragment)
                pager.getSupportFragmentManager().findFragmentByTag("monitor_dialog")).getDialog();
        ((EditText) dialog.findViewById(R.id.etBytesLimit)).setText("512");
        ((Spinner) dialog.findViewById(R.id.spinnerUnit)).setSelection(1); // M
        ((Spinner) dialog.findViewById(R.id.spinnerResetDayOfMonth)).setSelection(14);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(0.5f, Float.parseFloat(Prefs.getString(app, "DataUsage.BytesLimit", null)), 0.001f);
        assertEquals("15", Prefs.getString(app, "DataUsage.ResetDayOfMonth", null));
        assertTrue(Prefs.getBoolean(app, "DataUsage.SetupOK", false));
        assertTrue(Prefs.getBoolean(app, "DataUsage.Notifications", false));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AndroidSystem.runUntil(() -> shadowOf(notifications).getNotification(1000) != null, 10));
        assertTrue(AndroidSystem.runUntil(() -> app.getSharedPreferences("dt_preferences_jaldenia_signal_library", 0)
                .getInt("DataUsage.ResetDayOfMonth", 0) == 15, 10));
    }

    @Test
    public void dataIndicatorShowsTheUsageAgainstTheLimitAndWarns() throws Exception {
        Prefs.setBoolean(app, "DataUsage.SetupOK", true);
        Prefs.setString(app, "DataUsage.BytesLimit", "2"); // as the setup dialog and the settings store them
        Prefs.setString(app, "DataUsage.WarningLevel", "50");
        JaldeniaWatcher.getInstance().getLastDataUsage().setBytesMobile(3L << 29); // 1.5 G
        MainPagerActivity pager = openPager();
        pager.updateDataIndicator();

        android.view.View indicator = pager.findViewById(R.id.dataIndicator);
        assertNotNull(indicator);
        assertEquals(0.75f, (float) field(indicator, "mFillPercent"), 0.001f);
        assertTrue((boolean) field(indicator, "mWarning"));

        JaldeniaWatcher.getInstance().getLastDataUsage().setBytesMobile(1L << 29); // 0.5 G, under the 50 % level
        pager.updateDataIndicator();
        assertFalse((boolean) field(indicator, "mWarning"));

        Prefs.setString(app, "DataUsage.BytesLimit", "0.5"); // a limit under 1 G, as 512 M is stored
        JaldeniaWatcher.getInstance().getLastDataUsage().setBytesMobile(1L << 27); // 0.125 G, a quarter of it
        pager.updateDataIndicator();
        assertFalse((boolean) field(indicator, "mWarning"));
    }

    private static Object field(Object view, String name) throws Exception {
        java.lang.reflect.Field field = view.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(view);
    }

    @Test
    public void dataUsageExportShowsGlobalAgainstAppUsage() throws Exception {
        Prefs.setBoolean(app, "DataUsage.SetupOK", true);
        JaldeniaWatcher.getInstance().getLastDataUsage().setBytesMobile(3L << 29); // 1.5 G
        MainPagerActivity pager = openPager();
        AndroidSystem.runUntil(() -> false, 1); // the Scenarios tab takes the engine's events

        // the engine answers the indicator's exportAppDataUsage with this event, behind its licence
        com.jaldenia.fleet.AppSingleton.getInstance().getJaldeniaEngineEventListener().onEvent(22710);

        assertTrue(AndroidSystem.runUntil(() -> pager.getSupportFragmentManager().findFragmentByTag("datausage_dialog") != null, 5));
        AlertDialog usage = (AlertDialog) ((androidx.fragment.app.DialogFragment)
                pager.getSupportFragmentManager().findFragmentByTag("datausage_dialog")).getDialog();
        assertEquals(com.jaldenia.fleet.Utils.FormatStrings.autoFormatDataUseWithUnit(app, 3L << 29, true),
                ((android.widget.TextView) usage.findViewById(R.id.tvDUMobileGlobal)).getText().toString());
    }

    @Test
    public void backAsksToConfirmThenLeavesTheApp() throws Exception {
        Prefs.setBoolean(app, "DataUsage.SetupOK", true);
        MainPagerActivity pager = openPager();
        boolean[] exited = {false};
        pager.addOnAppExitListener(() -> exited[0] = true);

        pager.onBackPressed();
        AndroidSystem.runUntil(() -> false, 1);
        assertFalse(pager.isFinishing());
        AlertDialog confirm = (AlertDialog) ((TestDialog) pager.getSupportFragmentManager().findFragmentByTag("test_dialog")).getDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(exited[0]);
        assertTrue(pager.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(pager).getResultCode());
    }

    @Test
    public void anotherStoredVersionShowsTheUpdateNotice() throws Exception {
        Prefs.setBoolean(app, "DataUsage.SetupOK", true);
        Prefs.setString(app, "NewAppVersion", "99.0");
        MainPagerActivity pager = openPager();

        pager.checkNewVersion();
        AndroidSystem.runUntil(() -> false, 1);
        TestDialog notice = (TestDialog) pager.getSupportFragmentManager().findFragmentByTag("test_dialog");
        assertTrue(notice.getMessage().contains("99.0"));
        assertEquals(pager.getString(R.string.button_update), notice.getBtnOk());
    }
}
