/*
 * Int test that delegates to one upload task's acceptsValue: selector 0 uses
 * TestSpeedUploadFileTask, and any other selector uses TestSpeedUploadTask.
 */
package com.jaldenia.lib.engine;

import java.util.function.IntPredicate;

public final class UploadSizePredicate implements IntPredicate {
    public final int selector;

    public UploadSizePredicate(int selector) {
        this.selector = selector;
    }

    @Override
    public final boolean test(int value) {
        int selector = this.selector;
        return selector != 0 ? TestSpeedUploadTask.acceptsValue(value) : TestSpeedUploadFileTask.acceptsValue(value);
    }
}
