/*
 * Starts JaldeniaEngine against StandInServers, which refuse every licence, and checks the error
 * code the engine is left with and that it called the authentication endpoint.
 */
package com.jaldenia.lib.engine;

import static org.junit.Assert.assertEquals;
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
public class EngineStartTest {

    @Test
    public void startEndsAtTheLicenceServersRefusal() throws Exception {
        StandInServers servers = StandInServers.start();
        AndroidSystem.signPackage();
        // CopyOnWriteArrayList lets the condition below read the list while events are appended.
        List<Integer> events = new CopyOnWriteArrayList<>();
        JaldeniaEngine.getInstance().setListener(events::add);
        JaldeniaEngine.getInstance().startEngine(RuntimeEnvironment.getApplication(), "YOUR_ENGINE_API_KEY");

        assertTrue(String.valueOf(events), AndroidSystem.runUntil(() -> events.contains(20100), 30));
        assertEquals(JaldeniaEngineConst.JaldeniaEventType.JaldeniaEventEngineCriticalErrorLicenseInvalid, JaldeniaEngine.getInstance().getErrorCode());
        // The expected host is the API key lowercased with -ws.speedprobe.example added;
        // StandInServers answers every .speedprobe.example host with 401.
        assertTrue(servers.requests.toString(), servers.requests.stream()
                .anyMatch(r -> r.startsWith("POST your_engine_api_key-ws.speedprobe.example /tifaV2/authentication/")));
    }
}
