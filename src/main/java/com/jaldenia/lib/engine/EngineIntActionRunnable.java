/*
 * Packs an int and a target object into a Runnable, so that run() later makes one of two calls
 * with that int: exporting a single result from the engine, or updating network info.
 */
package com.jaldenia.lib.engine;

/**
 * target must be an JaldeniaEnginePrivate for selector 0 and a NetworkDeviceService otherwise. A
 * mismatch throws ClassCastException when run.
 */
public final class EngineIntActionRunnable implements Runnable {
    public final int selector;
    public final int value;
    public final Object target;

    public EngineIntActionRunnable(Object target, int value, int selector) {
        this.selector = selector;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        int selector = this.selector;
        int value = this.value;
        Object target = this.target;
        // Only 0 is special-cased; every other selector takes the default branch.
        switch (selector) {
            case 0:
                JaldeniaEnginePrivate.runExportResult((JaldeniaEnginePrivate) target, value);
                return;
            default:
                ((NetworkDeviceService) target).updateNetworkInfo(value);
                return;
        }
    }
}
