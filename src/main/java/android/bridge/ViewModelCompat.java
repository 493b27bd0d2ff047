/*
 * Gives any factory owner an empty set of creation extras.
 */
package android.bridge;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.viewmodel.CreationExtras;

import org.jetbrains.annotations.NotNull;

/**
 * Returns {@code CreationExtras.Empty} for any factory owner.
 */
public final class ViewModelCompat {
    /**
     * Ignores the owner and always returns the shared CreationExtras.Empty singleton.
     */
    @NotNull
    public static CreationExtras getDefaultCreationExtras(HasDefaultViewModelProviderFactory viewModel) { return CreationExtras.Empty.INSTANCE; }
}
