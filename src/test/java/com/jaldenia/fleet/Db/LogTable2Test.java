/*
 * Checks LogTable2 as a first-in, first-out log: on an empty table getFirstLine still returns a
 * model, with ID 0, rather than null, lines come back in insertion order, and deleteLog reports
 * one row removed for the line just read, leaving the next one first.
 */
package com.jaldenia.fleet.Db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogTable2Test {

    private static LogModel2 line(String text) {
        LogModel2 model = new LogModel2();
        model.setText(text);
        return model;
    }

    @Test
    public void linesComeBackOldestFirstAndLeaveWhenDeleted() {
        LogTable2 table = new LogTable2(RuntimeEnvironment.getApplication());
        assertEquals(0, table.getFirstLine().getID());
        table.insertLog(line("first"));
        table.insertLog(line("second"));

        LogModel2 first = table.getFirstLine();
        assertEquals("first", first.getText());
        assertEquals(1, table.deleteLog(first));
        assertEquals("second", table.getFirstLine().getText());
        assertEquals(1, table.getLogs().size());
        table.close();
    }
}
