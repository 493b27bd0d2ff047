/*
 * Holds only an event time. When a ListenerSet invokes it, each listener is cast to
 * AnalyticsListener and passed, with the event time, to one of eight AnalyticsCollector static
 * methods chosen by kind.
 */
package android.bridge;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class EventTimeEvent implements ListenerSet.Event {
   public final int kind;
   public final AnalyticsListener.EventTime eventTime;

   public EventTimeEvent(AnalyticsListener.EventTime eventTime, int kind) {
      this.kind = kind;
      this.eventTime = eventTime;
   }

   @Override
   public final void invoke(Object listener) {
      // Kinds 0 to 6 have fixed targets; 7 and every unlisted value, including negatives, go to
      // AnalyticsCollector.k.
      switch (this.kind) {
         case 0 -> AnalyticsCollector.S(this.eventTime, (AnalyticsListener) listener);
         case 1 -> AnalyticsCollector.o(this.eventTime, (AnalyticsListener) listener);
         case 2 -> AnalyticsCollector.L(this.eventTime, (AnalyticsListener) listener);
         case 3 -> AnalyticsCollector.b(this.eventTime, (AnalyticsListener) listener);
         case 4 -> AnalyticsCollector.j(this.eventTime, (AnalyticsListener) listener);
         case 5 -> AnalyticsCollector.W(this.eventTime, (AnalyticsListener) listener);
         case 6 -> AnalyticsCollector.B(this.eventTime, (AnalyticsListener) listener);
         default -> AnalyticsCollector.k(this.eventTime, (AnalyticsListener) listener);
      }
   }
}
