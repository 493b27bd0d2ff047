/*
 * Defers a string-taking engine call as a Runnable: selector 0 sets environment metadata with the
 * stored string, and any other selector starts the engine with it.
 */
package com.jaldenia.lib.engine;

public final class EngineStringActionRunnable implements Runnable {
    public final int selector;
    public final String value;
    public final JaldeniaEnginePrivate engine;

    public EngineStringActionRunnable(JaldeniaEnginePrivate engine, String value, int selector) {
        this.selector = selector;
        this.engine = engine;
        this.value = value;
    }

    @Override
    public final void run() {
        int selector = this.selector;
        String value = this.value;
        JaldeniaEnginePrivate engine = this.engine;
        // The stored string is passed on unchanged, so a null value reaches the engine method as
        // null.
        switch (selector) {
            case 0:
                JaldeniaEnginePrivate.runSetEnvironmentMetadata(engine, value);
                return;
            default:
                JaldeniaEnginePrivate.runStartEngine(engine, value);
                return;
        }
    }
}
