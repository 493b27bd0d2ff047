/*
 * Guava Supplier whose kind picks the product. Kind 0 builds a fresh AnalyticsListener.Events on
 * each get; any other kind returns whatever DefaultPlaybackSessionManager.a yields.
 */
package android.bridge;

import com.google.common.base.Supplier;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultPlaybackSessionManager;

public final class EventsSupplier implements Supplier {
   public final int kind;

   public EventsSupplier(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object get() {
      Object result;
      switch (this.kind) {
         case 0 -> result = new AnalyticsListener.Events();
         default -> result = DefaultPlaybackSessionManager.a();
      }

      return result;
   }
}
