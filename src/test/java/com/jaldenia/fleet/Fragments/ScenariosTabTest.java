package com.jaldenia.fleet.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldenia.fleet.Activity.MainPagerActivity;
import com.jaldenia.fleet.AndroidSystem;
import com.jaldenia.fleet.ConstantApp.Constants;
import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.fleet.Data.CustomForm;
import com.jaldenia.fleet.Db.ScenarioModel;
import com.jaldenia.fleet.Db.ScenarioTable;
import com.jaldenia.fleet.R;
import com.jaldenia.fleet.SlideFragments.ScenariosSlideFragment;
import com.jaldenia.fleet.T_SSH;
import com.jaldenia.fleet.Utils.JSONUtils;
import com.jaldenia.fleet.Utils.LogUtils2;
import com.jaldenia.fleet.jaldeNiaEngine.JaldeniaEngineTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.RouterStandIn;
import stubs.StandInServers;

/**
 * The Scenarios tab: the fleet's scenarios fetched and listed, the custom form, and a run. Starting
 * from the list waits for the engine, which its licence server refuses; the runs below begin
 * behind that wait, where the list's start button leads (ScenariosSlideFragment.launchScenario).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AndroidSystem.class, AndroidSystem.ProcessMemory.class}, qualifiers = "w411dp-h891dp")
public class ScenariosTabTest {

    private StandInServers servers;
    private Context app;
    private MainPagerActivity pager;
    private TestFragment tab;
    private ScenariosSlideFragment list;

    @Before
    public void openTheTab() throws Exception {
        AndroidSystem.printWorkerExceptions();
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // a pick reaches the listener with its view, as on a device
        servers = StandInServers.start();
        AndroidSystem.signPackage();
        app = RuntimeEnvironment.getApplication();
        Prefs.setString(app, "FleetCode", "FLEET1");
        Prefs.setBoolean(app, "DataUsage.SetupOK", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS33);
        servers.devices.put("", "FLEET1"); // joined earlier, with no engine uuid
        pager = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
        tab = (TestFragment) pager.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        AndroidSystem.runUntil(() -> false, 1);
        for (Fragment child : tab.getChildFragmentManager().getFragments()) {
            if (child instanceof ScenariosSlideFragment) list = (ScenariosSlideFragment) child;
        }
        assertNotNull(list);
    }

    private void fetch() throws InterruptedException {
        list.new GetScenarios().execute();
        assertTrue(AndroidSystem.runUntil(() -> ((ViewGroup) list.getView().findViewById(R.id.llScenarioList)).getChildCount() == 3, 20));
    }

    private ScenarioModel stored(String name) {
        ScenarioTable table = new ScenarioTable(app);
        ScenarioModel found = table.getScenarios(10, false).stream().filter(s -> s.getName().equals(name)).findFirst().get();
        table.close();
        return found;
    }

    private View view(int id) {
        return tab.getView().findViewById(id);
    }

    @Test
    public void fetchedScenariosAreListedWhileStartWaitsForTheEngine() throws Exception {
        fetch();

        ViewGroup rows = list.getView().findViewById(R.id.llScenarioList);
        View first = rows.getChildAt(0);
        assertEquals("Browse and stream", ((TextView) first.findViewById(R.id.tvScenarioName)).getText().toString());
        assertEquals("2", ((TextView) first.findViewById(R.id.tvScenarioIterations)).getText().toString());
        ViewGroup steps = first.findViewById(R.id.llScenarioStepsIcons);
        assertEquals("browse", steps.getChildAt(0).getContentDescription());
        assertEquals("stream", steps.getChildAt(1).getContentDescription());
        assertEquals("1.1", Prefs.getString(app, "NewAppVersion", null));
        androidx.fragment.app.DialogFragment notice = (androidx.fragment.app.DialogFragment) pager.getSupportFragmentManager().findFragmentByTag("test_dialog");
        assertNotNull(notice); // the update notice: Update opens the store's page of this app, left to the store to handle
        ((android.app.AlertDialog) notice.getDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.content.Intent store = shadowOf(pager).getNextStartedActivity();
        assertEquals("market://details?id=com.jaldenia.fleet", store.getDataString());
        assertNull(store.getPackage());
        // the engine start ends at the licence refusal: the start buttons stay off
        assertTrue(servers.requests.stream().anyMatch(r -> r.contains("speedprobe")));
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.llStartingEngine).getVisibility());
        assertFalse(first.findViewById(R.id.ivScenarioStart).hasOnClickListeners());
    }

    @Test
    public void unknownDeviceIsLoggedOut() throws Exception {
        servers.devices.remove("");
        list.new GetScenarios().execute();

        assertTrue(AndroidSystem.runUntil(pager::isFinishing, 20));
        assertEquals(app.getString(R.string.npf_fleet_unknown_device), ((TextView) view(R.id.tvToast)).getText().toString());
        assertEquals(998, shadowOf(pager).getResultCode());
    }

    @Test
    public void customFormGatesTheRunAndItsAnswersGoIntoTheLoggedMetadata() throws Exception {
        fetch();
        ScenariosSlideFragment.launchScenario(list, stored("Browse and stream"));

        assertEquals(View.VISIBLE, view(R.id.cstrCustomForm).getVisibility());
        assertEquals(View.GONE, view(R.id.btnCFCancel).getVisibility());
        View ok = view(R.id.btnCFOk);
        assertFalse(ok.isEnabled());
        RecyclerView widgets = (RecyclerView) view(R.id.rcrCustomForm);
        AndroidSystem.runUntil(() -> widgets.getChildCount() == 4, 5);
        EditText place = widgets.getChildAt(0).findViewById(R.id.edtItemInputText);
        place.setText("Lobby");
        ((RadioGroup) widgets.getChildAt(1).findViewById(R.id.rgItemSingleChoice)).check(0);
        ((Spinner) widgets.getChildAt(2).findViewById(R.id.spItemDropDown)).setSelection(0);
        ((ViewGroup) widgets.getChildAt(3).findViewById(R.id.cbgItemMultipleChoice)).getChildAt(1).performClick();
        AndroidSystem.runUntil(ok::isEnabled, 2);
        assertTrue(ok.isEnabled());
        place.setText(""); // a required field left empty
        assertFalse(ok.isEnabled());
        place.setText("Lobby");
        ok.performClick();

        assertEquals(View.GONE, view(R.id.cstrCustomForm).getVisibility());
        assertTrue(AndroidSystem.runUntil(() -> ((TextView) view(R.id.llTestInfo).findViewById(R.id.tvScenarioName)).getText().toString().equals("Browse and stream"), 5));
        assertEquals("1/2", ((TextView) view(R.id.llTestInfo).findViewById(R.id.tvScenarioIteration)).getText().toString());
        // the run waits for the engine, refused by its licence server, until the scenario's deadline (3 s)
        assertTrue(AndroidSystem.runUntil(() -> ((TextView) view(R.id.tvToast)).getText().toString()
                .equals(app.getString(R.string.testui_v2_status_timeout)), 20));
        String saved = LogUtils2.getLines().get(LogUtils2.getLines().size() - 1).getText();
        assertTrue(saved, saved.contains("\"code\":\"maxDuration\""));
        assertTrue(saved, saved.contains("\\\"CustomFormValues\\\":{\\\"place\\\":\\\"Lobby\\\",\\\"site\\\":\\\"in\\\",\\\"floor\\\":\\\"0\\\",\\\"apps\\\":[\\\"video\\\"]}"));
    }

    @Test
    public void skippableFormThenTheRoutersAnswerGoesOnWithTheRun() throws Exception {
        RouterStandIn.start();
        fetch();
        ScenarioModel routerCheck = stored("Router check");
        ScenariosSlideFragment.launchScenario(list, routerCheck);

        assertEquals(View.VISIBLE, view(R.id.btnCFCancel).getVisibility());
        view(R.id.btnCFCancel).performClick();
        assertEquals(View.GONE, view(R.id.cstrCustomForm).getVisibility());

        // where the engine's start leads for an extra script (TestFragment.startTests -> makeTestWithExtraInfos)
        CustomForm skipped = JSONUtils.extractCF(routerCheck.getCustomForm());
        skipped.setSkipped(true);
        new T_SSH(tab).execute(JaldeniaEngineTools.getJaldeniaTestConfigForScenario(routerCheck), routerCheck, skipped, 0, "");
        assertEquals(View.VISIBLE, view(R.id.cstrExtraScriptWait).getVisibility());
        assertTrue(AndroidSystem.runUntil(() -> view(R.id.cstrExtraScriptWait).getVisibility() == View.GONE, 30));
        assertEquals("Extrascript(Neptulink) : OK", ((TextView) view(R.id.tvToast)).getText().toString());
    }
}
