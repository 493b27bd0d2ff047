/*
 * Turns one JaldeniaEnginePrivate action into a Runnable so it can be posted to a thread or
 * executor. The selector chosen at construction picks which static engine method run() calls, and
 * the stored engine is always the one passed. Both fields are final, so one instance always
 * performs the same action on the same engine.
 */
package com.jaldenia.lib.engine;

public final class EngineActionRunnable implements Runnable {
    public final int selector;
    public final JaldeniaEnginePrivate engine;

    public EngineActionRunnable(JaldeniaEnginePrivate engine, int selector) {
        this.selector = selector;
        this.engine = engine;
    }

    @Override
    public final void run() {
        int selector = this.selector;
        JaldeniaEnginePrivate engine = this.engine;
        // Selectors 0 to 8 map to fixed actions; any other value, negative ones included, falls
        // through to exporting all results.
        switch (selector) {
            case 0:
                JaldeniaEnginePrivate.runRefreshServersPoolsList(engine);
                return;
            case 1:
                JaldeniaEnginePrivate.runExportResultsIds(engine);
                return;
            case 2:
                JaldeniaEnginePrivate.runFlushResultsQueue(engine);
                return;
            case 3:
                JaldeniaEnginePrivate.runStartGps(engine);
                return;
            case 4:
                JaldeniaEnginePrivate.runDeleteAllResults(engine);
                return;
            case 5:
                JaldeniaEnginePrivate.runExportResultsCount(engine);
                return;
            case 6:
                JaldeniaEnginePrivate.runStopGps(engine);
                return;
            case 7:
                JaldeniaEnginePrivate.runEnableLocalHistory(engine);
                return;
            case 8:
                JaldeniaEnginePrivate.runStopTests(engine);
                return;
            default:
                JaldeniaEnginePrivate.runExportResults(engine);
                return;
        }
    }
}
