/*
 * Starts JaldeniaWatcher against StandInServers, which refuse every licence, and checks that the
 * watcher reports an invalid licence and called the authentication endpoint.
 */
package com.jaldenia.lib.watcher;

import static org.junit.Assert.assertTrue;

import com.jaldenia.fleet.AndroidSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.StandInServers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidSystem.class)
public class WatcherStartTest {

    @Test
    public void startEndsAtTheLicenceServersRefusal() throws Exception {
        StandInServers servers = StandInServers.start();
        List<Integer> events = new CopyOnWriteArrayList<>();
        // Only onEvent records anything; coverage and data-usage samples are ignored.
        JaldeniaWatcher.getInstance().setListener(new JaldeniaWatcherEventListener() {
            @Override public void onCoverageNewSample(JaldeniaWatcherCoverage coverage) { }
            @Override public void onDataUsageNewSample(JaldeniaWatcherDataUsage dataUsage) { }
            @Override public void onEvent(int eventID) { events.add(eventID); }
        });
        JaldeniaWatcher.getInstance().startWatcher(RuntimeEnvironment.getApplication(), "YOUR_JALDENIA_WATCHER_KEY", "{}");

        // events is a CopyOnWriteArrayList, so this condition can read it while the listener adds
        // to it.
        assertTrue(String.valueOf(events), AndroidSystem.runUntil(
                () -> events.contains(JaldeniaWatcherConst.JaldeniaEventType.JaldeniaEventWatcherInvalidLicense), 30));
        // The expected host is the watcher key lowercased with -ws.netmeter.example added; every
        // .netmeter.example host gets a 401.
        assertTrue(servers.requests.toString(), servers.requests.stream()
                .anyMatch(r -> r.startsWith("POST your_jaldenia_watcher_key-ws.netmeter.example /tifaV2/authentication")));
    }
}
