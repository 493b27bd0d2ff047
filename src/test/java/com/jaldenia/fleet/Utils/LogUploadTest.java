/*
 * Saves two sessions of log lines through LogUtils2, pushes them with logSendToWS, and checks that
 * StandInServers received them in order and that the local lines are gone.
 */
package com.jaldenia.fleet.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaldenia.fleet.AndroidSystem;
import com.jaldenia.fleet.AppSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StandInServers;

/** Log lines kept in LogTable2 and pushed, oldest first, to cidV1/pushLogs. */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    @Test
    public void savedLinesArePushedOldestFirstAndDeletedOnOk() throws Exception {
        StandInServers servers = StandInServers.start();
        AppSingleton.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        LogUtils2.logAnyToMem("first line");
        LogUtils2.logSavetoDB("first session");
        LogUtils2.logAnyToMem("second line");
        LogUtils2.logSavetoDB("second session");
        assertEquals(2, LogUtils2.getLines().size());

        LogUtils2.logSendToWS();

        // servers.logs is shared by the JVM, so indexes 0 and 1 hold only if no other pushLogs
        // reached the servers earlier in the run.
        assertTrue(servers.logs.toString(), AndroidSystem.runUntil(() -> LogUtils2.getLines().isEmpty(), 20));
        assertEquals(2, servers.logs.size());
        assertTrue(servers.logs.get(0), servers.logs.get(0).contains("first line"));
        assertTrue(servers.logs.get(1), servers.logs.get(1).contains("second line"));
    }
}
