package com.jaldenia.lib.engine;

import java.util.concurrent.Executor;

/**
 * Runs each task on its own thread; interrupt() reaches the most recently started one.
 */
class DirectExecutor implements Executor {

    private Thread thread;

    /**
     * Runs the task on the calling thread, swallowing a NullPointerException from it.
     */
    public static void runSafely(Runnable runnable) {
        try {
            runnable.run();
        } catch (NullPointerException e) {
            // No Log
        }
    }

    @Override
    public void execute(Runnable command) {
        this.thread = new Thread(() -> DirectExecutor.runSafely(command));
        this.thread.start();
    }

    public void interrupt() {
        if (this.thread != null) {
            this.thread.interrupt();
        }
    }
}
