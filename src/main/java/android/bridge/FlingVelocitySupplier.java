/*
 * Reads a scaled fling velocity from the stored ViewConfiguration each time get runs, and boxes it
 * as an Integer.
 */
package android.bridge;

import android.view.ViewConfiguration;

import androidx.core.util.Supplier;

public final class FlingVelocitySupplier implements Supplier {
  public final int type;
  public final ViewConfiguration viewConfiguration;
  public FlingVelocitySupplier(ViewConfiguration viewConfiguration, int type) {
    this.type = type;
    this.viewConfiguration = viewConfiguration;
  }
  @Override
  public final Object get() {
    // Type 0 yields the maximum velocity; any other type, such as 1, skips the switch and yields
    // the minimum.
    switch (this.type) {
      case 0:
        return Integer.valueOf(this.viewConfiguration.getScaledMaximumFlingVelocity());
    }
    return Integer.valueOf(this.viewConfiguration.getScaledMinimumFlingVelocity());
  }
}
