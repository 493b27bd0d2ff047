/*
 * Each instance stores an event time, one int and two longs at construction and acts only when a
 * ListenerSet delivers it to a listener. The stored values and the listener then go to a static
 * AnalyticsCollector method: M for type 0, p for any other type, including negative codes. The
 * listener is cast to AnalyticsListener, so a listener of any other type raises
 * ClassCastException.
 */
package android.bridge;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

// Forwards an event with one int and two long values to one of two collector callbacks, chosen by type.
public final class AnalyticsEventInvoker2 implements ListenerSet.Event {
  public final AnalyticsListener.EventTime eventTime;
  public final int intValue;
  public final long firstLongValue;
  public final long secondLongValue;
  public final int type;

  public AnalyticsEventInvoker2(AnalyticsListener.EventTime et, int intValue, long firstLongValue, long secondLongValue, int type) {
    this.type = type;
    this.eventTime = et; this.intValue = intValue; this.firstLongValue = firstLongValue; this.secondLongValue = secondLongValue;
  }

  @Override
  public void invoke(Object listener) {
    switch (type) {
      case 0: AnalyticsCollector.M(eventTime, intValue, firstLongValue, secondLongValue, (AnalyticsListener) listener); break;
      default: AnalyticsCollector.p(eventTime, intValue, firstLongValue, secondLongValue, (AnalyticsListener) listener); break;
    }
  }
}
