/*
 * Defers one of two three-argument calls: starting tests on the engine, or starting a streaming
 * task on a streaming service handler with a Message and two stream responses.
 */
package com.jaldenia.lib.engine;

import android.os.Message;

import java.util.List;

public final class TaskDispatchRunnable implements Runnable {
    public final int selector;
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    public TaskDispatchRunnable(int selector, Object target, Object firstArg, Object secondArg, Object thirdArg) {
        this.selector = selector;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final void run() {
        int selector = this.selector;
        Object thirdArg = this.thirdArg;
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        Object target = this.target;
        // Argument order matters. For selector 0, firstArg is the test list, secondArg the Boolean
        // and thirdArg the String; otherwise firstArg is the Message, secondArg the streams
        // response and thirdArg the MPD response. Wrong types throw ClassCastException.
        switch (selector) {
            case 0:
                JaldeniaEnginePrivate.runStartTests((JaldeniaEnginePrivate) target, (List) firstArg, (Boolean) secondArg, (String) thirdArg);
                return;
            default:
                ((TestStreamingService.IncomingHandler) target).startStreamingTask((Message) firstArg, (GetStreamsModelResponse) secondArg, (GetStreamsMpdModelResponse) thirdArg);
                return;
        }
    }
}
