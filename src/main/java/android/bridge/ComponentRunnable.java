/*
 * Runs a refresh of a UI component as a Runnable: kind 0 treats the stored ComponentCallbacks as
 * an ActiveMappingWidget and refreshes its notification, and any other kind treats it as a
 * CoverageLogFragment and refreshes its view.
 */
package android.bridge;

import android.content.ComponentCallbacks;

import com.jaldenia.fleet.ActiveMappingWidget;
import com.jaldenia.fleet.Fragments.CoverageLogFragment;

public final class ComponentRunnable implements Runnable {
    public final int kind;
    public final ComponentCallbacks component;

    public ComponentRunnable(ComponentCallbacks component, int kind) {
        this.kind = kind; this.component = component;
    }

    @Override public final void run() {
        if (kind == 0) ActiveMappingWidget.refreshNotification((ActiveMappingWidget)component);
        else CoverageLogFragment.refreshView((CoverageLogFragment)component);
    }
}
