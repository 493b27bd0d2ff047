/*
 * Packs an event time and an exception for delivery through a ListenerSet. invoke forwards both
 * with the listener cast to AnalyticsListener: kind 0 selects AnalyticsCollector.z, and every
 * other kind selects AnalyticsCollector.n.
 */
package android.bridge;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class ExceptionEvent implements ListenerSet.Event {
   public final int kind;
   public final AnalyticsListener.EventTime eventTime;
   public final Exception error;

   public ExceptionEvent(AnalyticsListener.EventTime eventTime, Exception error, int kind) {
      this.kind = kind;
      this.eventTime = eventTime;
      this.error = error;
   }

   @Override
   public final void invoke(Object listener) {
      // The stored exception is passed on as is, so a null error reaches either target unchanged.
      switch (this.kind) {
         case 0 -> AnalyticsCollector.z(this.eventTime, this.error, (AnalyticsListener) listener);
         default -> AnalyticsCollector.n(this.eventTime, this.error, (AnalyticsListener) listener);
      }
   }
}
