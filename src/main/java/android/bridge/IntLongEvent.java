/*
 * Delivers an event time, a window index and a millisecond position to AnalyticsListener listeners
 * through a ListenerSet. No constructor takes kind. The order of the int and long parameters sets
 * it, and invoke sends the same three values to a different AnalyticsCollector method for each
 * kind.
 */
package android.bridge;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class IntLongEvent implements ListenerSet.Event {
   public final int kind;
   public final AnalyticsListener.EventTime eventTime;
   public final int windowIndex;
   public final long positionMs;

   /**
    * The int-then-long order sets kind 1, which routes to AnalyticsCollector.c.
    */
   public IntLongEvent(AnalyticsListener.EventTime eventTime, int windowIndex, long positionMs) {
      this.kind = 1;
      this.eventTime = eventTime;
      this.windowIndex = windowIndex;
      this.positionMs = positionMs;
   }

   /**
    * The long-then-int order sets kind 0, which routes to AnalyticsCollector.F.
    */
   public IntLongEvent(AnalyticsListener.EventTime eventTime, long positionMs, int windowIndex) {
      this.kind = 0;
      this.eventTime = eventTime;
      this.positionMs = positionMs;
      this.windowIndex = windowIndex;
   }

   @Override
   public final void invoke(Object listener) {
      switch (this.kind) {
         case 0 -> AnalyticsCollector.F(this.eventTime, this.windowIndex, this.positionMs, (AnalyticsListener) listener);
         default -> AnalyticsCollector.c(this.eventTime, this.windowIndex, this.positionMs, (AnalyticsListener) listener);
      }
   }
}
