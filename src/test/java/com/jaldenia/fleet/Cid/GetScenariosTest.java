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

/** cidV1/getScenarios fills ScenarioTable and the fleet prefs from the stand-in's fleet. */
@RunWith(RobolectricTestRunner.class)
public class GetScenariosTest {

    @Test
    public void theFleetsScenariosAreStored() throws Exception {
        StandInServers servers = StandInServers.start();
        Context app = RuntimeEnvironment.getApplication();
        AppSingleton.getInstance().setAppContext(app);
        Prefs.setString(app, "FleetCode", "FLEET1");
        servers.devices.put("", "FLEET1"); // joined earlier, with no engine uuid (the engine sits behind its licence)

        new GetScenariosFactory().execute();

        assertTrue(AndroidSystem.runUntil(() -> Prefs.getString(app, "DeviceAlias", null) != null, 20));
        ScenarioTable table = new ScenarioTable(app);
        List<ScenarioModel> scenarios = table.getScenarios(10, false);
        table.close();
        assertEquals(2, scenarios.size());
        assertEquals("Demo fleet", Prefs.getString(app, "FleetName", null));
        assertEquals("https://ws.fleet-service.example/results", Prefs.getString(app, "FleetResultUrl", null));
        assertTrue(scenarios.stream().anyMatch(s -> s.getName().equals("Browse and stream") && s.getCustomForm().contains("TextInput")));
    }
}
