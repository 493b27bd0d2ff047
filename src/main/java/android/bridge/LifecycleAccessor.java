/*
 * Returns the Lifecycle that a LifecycleRegistryOwner reports through its getLifecycle_2 method.
 */
package android.bridge;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistryOwner;

/** Returns the lifecycle of a {@code LifecycleRegistryOwner}. */
public final class LifecycleAccessor {

    /**
     * The annotation only declares the result non-null; nothing here checks it.
     */
    @NonNull
    public static Lifecycle getLifecycleOf(LifecycleRegistryOwner registryOwner) {
        return registryOwner.getLifecycle_2();
    }
}
