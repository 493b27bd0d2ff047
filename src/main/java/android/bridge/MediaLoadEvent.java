/*
 * Carries an event time and MediaLoadData to ListenerSet listeners. invoke casts each listener to
 * AnalyticsListener and calls AnalyticsCollector.t for kind 0, or AnalyticsCollector.Q for every
 * other kind, handing the same stored objects to each listener.
 */
package android.bridge;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;

public final class MediaLoadEvent implements ListenerSet.Event {
   public final int kind;
   public final AnalyticsListener.EventTime eventTime;
   public final MediaLoadData loadData;

   public MediaLoadEvent(AnalyticsListener.EventTime eventTime, MediaLoadData loadData, int kind) {
      this.kind = kind;
      this.eventTime = eventTime;
      this.loadData = loadData;
   }

   @Override
   public final void invoke(Object listener) {
      switch (this.kind) {
         case 0 -> AnalyticsCollector.t(this.eventTime, this.loadData, (AnalyticsListener) listener);
         default -> AnalyticsCollector.Q(this.eventTime, this.loadData, (AnalyticsListener) listener);
      }
   }
}
