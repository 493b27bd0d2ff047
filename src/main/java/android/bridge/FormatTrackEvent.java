package android.bridge;

import android.os.Parcelable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.util.ListenerSet;

// Forwards a format or track event to one of three collector callbacks, chosen by type.
public final class FormatTrackEvent implements ListenerSet.Event {
  public final AnalyticsListener.EventTime eventTime;
  public final android.os.Parcelable parcelable;
  public final Object data;
  public final int type;

  public FormatTrackEvent(AnalyticsListener.EventTime et, android.os.Parcelable format, Object decision, int type) {
    this.type = type;
    this.eventTime = et; this.parcelable = format; this.data = decision;
  }

  @Override
  public void invoke(Object listener) {
    // The casts happen only here, so a payload that does not fit its type code fails with
    // ClassCastException at delivery rather than at construction.
    switch (type) {
      case 0: AnalyticsCollector.s(eventTime, (Format) parcelable, (DecoderReuseEvaluation) data, (AnalyticsListener) listener); break;
      case 1: AnalyticsCollector.I(eventTime, (Format) parcelable, (DecoderReuseEvaluation) data, (AnalyticsListener) listener); break;
      default: AnalyticsCollector.q(eventTime, (TrackGroupArray) parcelable, (TrackSelectionArray) data, (AnalyticsListener) listener); break;
    }
  }
}
