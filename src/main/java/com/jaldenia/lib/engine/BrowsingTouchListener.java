/*
 * Hands each touch on its view to TestBrowsingTask.consumeTouch, whose boolean decides whether
 * Android treats the event as consumed.
 */
package com.jaldenia.lib.engine;

import android.view.MotionEvent;
import android.view.View;

public final class BrowsingTouchListener implements View.OnTouchListener {
    @Override
    public final  boolean onTouch(View view, MotionEvent motionEvent) {
        return TestBrowsingTask.consumeTouch(view, motionEvent);
    }
}
