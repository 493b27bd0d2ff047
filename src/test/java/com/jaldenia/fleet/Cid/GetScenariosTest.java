/*
 * Runs GetScenariosFactory against StandInServers after seeding ScenarioTable with two rows, then
 * checks how the stored rows were reconciled with the fleet's answer and which fleet settings
 * reached Prefs. The seeding goes through one ScenarioTable handle that is closed before the
 * fetch. The results are read through a new handle once the DeviceAlias pref shows that the answer
 * has been handled.
 */
package com.jaldenia.fleet.Cid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jaldenia.fleet.AndroidSystem;
import com.jaldenia.fleet.AppSingleton;
import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.fleet.Db.ScenarioModel;
import com.jaldenia.fleet.Db.ScenarioTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.StandInServers;

/** cidV1/getScenarios fills ScenarioTable (new inserted, changed updated, missing marked deleted) and the fleet prefs. */
@RunWith(RobolectricTestRunner.class)
public class GetScenariosTest {

    @Test
    public void theFleetsScenariosReplaceTheStoredOnes() throws Exception {
        StandInServers servers = StandInServers.start();
        Context app = RuntimeEnvironment.getApplication();
        // No activity is built in this test, so AppSingleton is handed the application context
        // directly before any request starts.
        AppSingleton.getInstance().setAppContext(app);
        Prefs.setString(app, "FleetCode", "FLEET1");
        servers.devices.put("", "FLEET1"); // joined earlier, with no engine uuid (the engine sits behind its licence)
        ScenarioTable stored = new ScenarioTable(app);
        stored.refreshScenario(scenario(1, "Old name")); // changed on the server since
        stored.refreshScenario(scenario(9, "Dropped")); // no longer in the fleet
        // One saved execution gives scenario 1 a runs count of 1, so the later 0 shows that the
        // update reset its stats.
        stored.saveExecutionData(1, 1000L, "OK", 5000L);
        assertEquals(1, stored.getScenarios(10, false).stream().filter(s -> s.getScenarioId() == 1).findFirst().get().getRunsCount());
        stored.close();

        new GetScenariosFactory().execute();

        // execute() returns before the answer is handled, so the test polls, within runUntil's
        // limit of 20, for a pref written from the answer.
        assertTrue(AndroidSystem.runUntil(() -> Prefs.getString(app, "DeviceAlias", null) != null, 20));
        ScenarioTable table = new ScenarioTable(app);
        List<ScenarioModel> scenarios = table.getScenarios(10, false);
        table.close();
        assertEquals(3, scenarios.size());
        assertTrue(scenarios.stream().noneMatch(s -> s.getScenarioId() == 9));
        ScenarioModel renamed = scenarios.stream().filter(s -> s.getScenarioId() == 1).findFirst().get();
        assertEquals("Speed check", renamed.getName());
        assertEquals(0, renamed.getRunsCount()); // its steps changed: the run stats start again
        assertEquals("Demo fleet", Prefs.getString(app, "FleetName", null));
        assertEquals("https://ws.fleet-service.example/results", Prefs.getString(app, "FleetResultUrl", null));
        assertTrue(scenarios.stream().anyMatch(s -> s.getName().equals("Browse and stream") && s.getCustomForm().contains("TextInput")));
    }

    /**
     * Builds a bare row with an empty step list and an update stamp of 1, so the fleet's copy of
     * scenario 1 differs from it.
     */
    private static ScenarioModel scenario(long id, String name) {
        ScenarioModel model = new ScenarioModel();
        model.setScenarioId(id);
        model.setName(name);
        model.setSteps("[]");
        model.setLastUpdateTS(1L);
        return model;
    }
}
