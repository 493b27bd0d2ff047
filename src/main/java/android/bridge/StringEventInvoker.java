/*
 * Stores an event time and a string at construction. When a ListenerSet delivers the event, those
 * values and the listener, cast to AnalyticsListener, go to AnalyticsCollector's static method l
 * for type 0 or d for any other type. A listener of another type raises ClassCastException.
 */
package android.bridge;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

// Forwards an event with a string value to one of two collector callbacks, chosen by type.
public final class StringEventInvoker implements ListenerSet.Event {
  public final AnalyticsListener.EventTime eventTime;
  public final String value;
  public final int type;

  public StringEventInvoker(AnalyticsListener.EventTime et, String str, int type) {
    this.type = type;
    this.eventTime = et; this.value = str;
  }

  @Override
  public void invoke(Object listener) {
    switch (type) {
      case 0: AnalyticsCollector.l(eventTime, value, (AnalyticsListener) listener); break;
      default: AnalyticsCollector.d(eventTime, value, (AnalyticsListener) listener); break;
    }
  }
}
