/*
 * Carries an event time and a boolean flag so a ListenerSet can deliver them later to each
 * listener. invoke casts the listener to AnalyticsListener and forwards the stored values to one
 * of four AnalyticsCollector static methods, picked by kind.
 */
package android.bridge;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class BooleanEvent implements ListenerSet.Event {
   public final int kind;
   public final AnalyticsListener.EventTime eventTime;
   public final boolean enabled;

   public BooleanEvent(AnalyticsListener.EventTime eventTime, boolean enabled, int kind) {
      this.kind = kind;
      this.eventTime = eventTime;
      this.enabled = enabled;
   }

   @Override
   public final void invoke(Object listener) {
      // Kinds 0 to 2 have their own branch; 3 and any other value, including negatives, fall to
      // the default.
      switch (this.kind) {
         case 0 -> AnalyticsCollector.A(this.eventTime, this.enabled, (AnalyticsListener) listener);
         case 1 -> AnalyticsCollector.X(this.eventTime, this.enabled, (AnalyticsListener) listener);
         case 2 -> AnalyticsCollector.R(this.eventTime, this.enabled, (AnalyticsListener) listener);
         default -> AnalyticsCollector.P(this.eventTime, this.enabled, (AnalyticsListener) listener);
      }
   }
}
