/*
 * Supplies a saved-state Bundle to a SavedStateRegistry by returning what the static method
 * SavedStateHandle.a builds from the stored handle.
 */
package android.bridge;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.savedstate.SavedStateRegistry;

public final class SavedStateBundler implements SavedStateRegistry.SavedStateProvider {
    public final int kind;
    public final SavedStateHandle handle;

    public SavedStateBundler(SavedStateHandle handle, int kind) { this.kind = kind; this.handle = handle; }

    @Override public final Bundle saveState() {
        return kind == 0 ? SavedStateHandle.a(handle) : SavedStateHandle.a(handle);
    }
}
