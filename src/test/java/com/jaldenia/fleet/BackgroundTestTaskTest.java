package com.jaldenia.fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.lib.watcher.JaldeniaWatcherDataUsage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The BackgroundTestTask keeps the fleet's scheduling and scenarios, fetched when stale. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AndroidSystem.class, AndroidSystem.ProcessMemory.class})
public class BackgroundTestTaskTest extends BackgroundTaskSetup {

    @Test
    public void aSampleFetchesTheSchedulingAndScenariosOnlyWhenStale() throws Exception {
        Widget widget = startWidget();

        widget.onDataUsageNewSample(new JaldeniaWatcherDataUsage());
        assertTrue(AndroidSystem.runUntil(() -> AppSingleton.getInstance().getGetSchedulingResponse() != null && count("getScenarios") == 1, 20));
        assertEquals(1, count("getScheduling"));
        assertTrue(Math.abs(AppSingleton.getInstance().getServerTime() - System.currentTimeMillis()) < 5000);
        // no scheduling yet at that sample: the next check waits for the next quarter hour
        long next = Prefs.getLong(app, "NextBackgroundTestCheck", 0);
        assertTrue(next > System.currentTimeMillis() && next <= System.currentTimeMillis() + 15 * 60000);

        widget.onDataUsageNewSample(new JaldeniaWatcherDataUsage());
        AndroidSystem.runUntil(() -> false, 1);
        assertEquals(1, count("getScheduling"));
    }
}
