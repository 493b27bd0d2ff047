/*
 * Carries an event time, a string value and a millisecond time to ListenerSet listeners. invoke
 * casts each listener to AnalyticsListener and forwards all three. Kind 0 calls
 * AnalyticsCollector.m and every other kind calls AnalyticsCollector.h. Here kind is the second
 * constructor argument.
 */
package android.bridge;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class StringLongEvent implements ListenerSet.Event {
   public final int kind;
   public final AnalyticsListener.EventTime eventTime;
   public final String value;
   public final long timeMs;

   public StringLongEvent(AnalyticsListener.EventTime eventTime, int kind, String value, long timeMs) {
      this.kind = kind;
      this.eventTime = eventTime;
      this.value = value;
      this.timeMs = timeMs;
   }

   @Override
   public final void invoke(Object listener) {
      switch (this.kind) {
         case 0 -> AnalyticsCollector.m(this.eventTime, this.value, this.timeMs, (AnalyticsListener) listener);
         default -> AnalyticsCollector.h(this.eventTime, this.value, this.timeMs, (AnalyticsListener) listener);
      }
   }
}
