package com.jaldenia.fleet.Cid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jaldenia.fleet.AndroidSystem;
import com.jaldenia.fleet.AppSingleton;
import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.fleet.Db.CustomResultModel;
import com.jaldenia.fleet.Db.CustomResultTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import stubs.StandInServers;

/** Results queued in CustomResultTable are posted to the fleet's result URL and removed once it answers. */
@RunWith(RobolectricTestRunner.class)
public class ResultForwardingTest {

    @Test
    public void queuedResultsGoToTheFleetsResultUrl() throws Exception {
        StandInServers servers = StandInServers.start();
        Context app = RuntimeEnvironment.getApplication();
        AppSingleton.getInstance().setAppContext(app);
        Prefs.setString(app, "FleetResultUrl", "https://ws.fleet-service.example/results");
        // the row that the engine's result event (37210) leaves
        CustomResultModel result = new CustomResultModel();
        result.setStartDateTimeUTC(new Date(1000L));
        result.setEndDateTimeUTC(new Date(2000L));
        result.setGson("{\"globalStatus\":1}");
        CustomResultTable table = new CustomResultTable(app);
        table.insertResult(result);
        table.close();
        table.open(app); // the same table, opened again after closing, reads the row
        assertEquals(1, table.getAllResults().size());
        table.close();

        AppSingleton.getInstance().sendQueuedResults();

        assertTrue(AndroidSystem.runUntil(() -> new CustomResultTable(app).getAllResults().isEmpty(), 20));
        assertEquals(1, servers.results.size());
        assertTrue(servers.results.get(0), servers.results.get(0).contains("globalStatus"));
    }
}
