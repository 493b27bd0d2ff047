/*
 * Returns a new Player.Events object on every get call, so no instance is shared between callers.
 */
package android.bridge;

import com.google.common.base.Supplier;
import com.google.android.exoplayer2.Player;

public final class EventsSupplier2 implements Supplier {
  @Override
  public final Object get() {
    return new Player.Events();
  }
}
