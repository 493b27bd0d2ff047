/*
 * Runs T_SSH against RouterStandIn and checks what its listener receives: the script name, the
 * router's answer text, and the count of commands the router logged.
 */
package com.jaldenia.fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaldenia.fleet.Data.CustomForm;
import com.jaldenia.fleet.Db.ScenarioModel;
import com.jaldenia.lib.engine.JaldeniaTestConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.RouterStandIn;

/** The neptulink extra script: T_SSH's session on the router that the run's setting names. */
@RunWith(RobolectricTestRunner.class)
public class T_SSHTest {

    @Test
    public void readsTheRoutersModemInformation() throws Exception {
        RouterStandIn router = RouterStandIn.start();
        AtomicReference<String> output = new AtomicReference<>();
        AtomicReference<String> script = new AtomicReference<>();
        // T_SSH holds its listener weakly: the test keeps it, as the fragment that runs the script does
        T_SSH.Listeners listener = new T_SSH.Listeners() {
            @Override
            public void onSshPostExecute(List<JaldeniaTestConfig> configList, ScenarioModel scenario, CustomForm customForm,
                                         int schedulingId, String schedulingName, String e, String returnTxt) {
                // e carries the script name, which the assertion below expects to be neptulink.
                script.set(e);
                output.set(returnTxt);
            }
            @Override public void onSshPreExecute() { }
            @Override public void doSshInBackground() { }
        };
        new T_SSH(listener).execute(null, new ScenarioModel(), new CustomForm(), 7, "scheduled");

        assertTrue(AndroidSystem.runUntil(() -> output.get() != null, 30));
        assertEquals("neptulink", script.get());
        assertTrue(output.get(), output.get().contains("Successfully got signal info\nLTE:\n\tRSSI: '-65 dBm'"));
        // commands lives in system properties and is shared by the whole JVM, so this count covers
        // every command the router got in the run.
        assertEquals(10, router.commands.size());
        assertTrue(T_SSH.TIsOk);
        // Keeps listener strongly reachable until here, so T_SSH's weak reference cannot be
        // cleared while the test waits.
        java.lang.ref.Reference.reachabilityFence(listener);
    }
}
