package com.jaldenia.fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.lib.watcher.JaldeniaWatcherDataUsage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Widget's notification and its BackgroundTestTask follow the samples; the task fetches the scheduling and scenarios when stale. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AndroidSystem.class, AndroidSystem.ProcessMemory.class})
public class BackgroundTestTaskTest extends BackgroundTaskSetup {

    @Test
    public void samplesUpdateTheNotificationAndFetchTheSchedulingOnlyWhenStale() throws Exception {
        Widget widget = startWidget();

        widget.onDataUsageNewSample(new JaldeniaWatcherDataUsage());
        assertTrue(AndroidSystem.runUntil(() -> AppSingleton.getInstance().getGetSchedulingResponse() != null && count("getScenarios") == 1, 20));
        assertEquals(1, count("getScheduling"));
        assertTrue(Math.abs(AppSingleton.getInstance().getServerTime() - System.currentTimeMillis()) < 5000);
        // no scheduling yet at that sample: the next check waits for the next quarter hour
        long next = Prefs.getLong(app, "NextBackgroundTestCheck", 0);
        assertTrue(next > System.currentTimeMillis() && next <= System.currentTimeMillis() + 15 * 60000);

        JaldeniaWatcherDataUsage busy = com.jaldenia.lib.watcher.JaldeniaWatcher.getInstance().getLastDataUsage(); // the watcher keeps the sample it hands on
        busy.setLastBitrate(1234567);
        widget.onDataUsageNewSample(busy);
        AndroidSystem.runUntil(() -> false, 1);
        assertEquals(1, count("getScheduling"));
        // the Widget's ongoing notification shows the rate in its status-bar icon
        android.app.Notification notice = shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(1000);
        assertEquals("speednotif_1_2m", app.getResources().getResourceEntryName(notice.getSmallIcon().getResId()));
    }
}
