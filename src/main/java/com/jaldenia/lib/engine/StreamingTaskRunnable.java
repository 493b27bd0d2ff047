/*
 * Posts TestStreamingTask steps as Runnables: selector 0 checks playback and selector 1 starts the
 * next play on the task stored as target.
 */
package com.jaldenia.lib.engine;

public final class StreamingTaskRunnable implements Runnable {
    public final int selector;
    public final Object target;

    public StreamingTaskRunnable(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void run() {
        int selector = this.selector;
        Object target = this.target;
        switch (selector) {
            case 0:
                ((TestStreamingTask) target).checkPlayback();
                return;
            case 1:
                ((TestStreamingTask) target).startNextPlay();
                return;
            // Any other selector treats target as a plain Runnable and runs it through
            // DirectExecutor.runSafely.
            default:
                DirectExecutor.runSafely((Runnable) target);
                return;
        }
    }
}
