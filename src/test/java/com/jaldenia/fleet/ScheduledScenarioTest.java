/*
 * Fetches the fleet's scheduling and scenarios before the Widget starts, so the first data-usage
 * sample finds both at hand. That sample makes the BackgroundTestTask record the current quarter
 * hour of UTC as its last checked slot and start the scenario's engine, seen as a request to the
 * probe host the fleet names.
 */
package com.jaldenia.fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaldenia.fleet.Cid.GetScenariosFactory;
import com.jaldenia.fleet.Cid.GetSchedulingFactory;
import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.lib.watcher.JaldeniaWatcherDataUsage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/** The BackgroundTestTask at a quarter hour of server time, with the fleet's scheduling at hand. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AndroidSystem.class, AndroidSystem.ProcessMemory.class})
public class ScheduledScenarioTest extends BackgroundTaskSetup {

    @Test
    public void atAQuarterHourTheDueScenarioStartsTheEngineWhichIsRefused() throws Exception {
        // fetched on an earlier sample, a quarter hour ago
        new GetSchedulingFactory().execute();
        new GetScenariosFactory().execute();
        assertTrue(AndroidSystem.runUntil(() -> AppSingleton.getInstance().getGetSchedulingResponse() != null && count("getScenarios") == 1, 20));
        Widget widget = startWidget();

        widget.onDataUsageNewSample(new JaldeniaWatcherDataUsage());

        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        // Minutes round down to the quarter by integer division: at 37 minutes past, 37 / 15 * 15
        // = 30. The slot is then the year-to-minute digits read as one number.
        long slot = Long.parseLong(now.withMinute(now.getMinute() / 15 * 15).format(DateTimeFormatter.ofPattern("yyyyMMddHHmm")));
        assertEquals(slot, Prefs.getLong(app, "Scheduling.LastCheckedTimeSlot", 0));
        assertTrue(AndroidSystem.runUntil(() -> servers.requests.stream().anyMatch(r -> r.contains("0ccf020f-196d-4161-9217-94f1b431cca3-ws.speedprobe.example")), 20));
    }
}
