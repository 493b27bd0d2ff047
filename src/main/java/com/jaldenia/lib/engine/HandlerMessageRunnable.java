/*
 * Wraps one of three single-argument calls so it can run later: deleting results or importing
 * results on the engine, or handing a Message to a browsing service handler.
 */
package com.jaldenia.lib.engine;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public final class HandlerMessageRunnable implements Runnable {
    public final int selector;
    public final Object target;
    public final Object argument;

    public HandlerMessageRunnable(Object target, Object argument, int selector) {
        this.selector = selector;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int selector = this.selector;
        Object argument = this.argument;
        Object target = this.target;
        // The casts are unchecked, so target and argument must match the selector's types or run()
        // throws ClassCastException; list element types are not checked here.
        switch (selector) {
            case 0:
                JaldeniaEnginePrivate.runDeleteResult((JaldeniaEnginePrivate) target, (ArrayList) argument);
                return;
            case 1:
                JaldeniaEnginePrivate.runImportResults((JaldeniaEnginePrivate) target, (List) argument);
                return;
            default:
                ((TestBrowsingService.IncomingHandler) target).handleMessage((Message) argument);
                return;
        }
    }
}
