/*
 * Carries one load event's time, LoadEventInfo and MediaLoadData to every listener in a
 * ListenerSet: each invoke call casts the listener to AnalyticsListener and hands all four values
 * to a static AnalyticsCollector method picked by kind.
 */
package android.bridge;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEventInvoker implements ListenerSet.Event {
    /**
     * Selects the target: 0 uses b0, 1 uses N, and any other value, such as 2 or -1, uses G.
     */
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final LoadEventInfo loadInfo;
    public final MediaLoadData mediaLoadData;

    public AnalyticsEventInvoker(AnalyticsListener.EventTime eventTime, LoadEventInfo loadInfo, MediaLoadData mediaLoadData, int kind) {
        this.kind = kind; this.eventTime = eventTime; this.loadInfo = loadInfo; this.mediaLoadData = mediaLoadData;
    }

    @Override public final void invoke(Object obj) {
        switch (kind) {
            case 0:
                // The cast throws ClassCastException if the set holds a listener that is not an
                // AnalyticsListener.
                AnalyticsCollector.b0(eventTime, loadInfo, mediaLoadData, (AnalyticsListener)obj);
                break;
            case 1:
                AnalyticsCollector.N(eventTime, loadInfo, mediaLoadData, (AnalyticsListener)obj);
                break;
            default:
                AnalyticsCollector.G(eventTime, loadInfo, mediaLoadData, (AnalyticsListener)obj);
                break;
        }
    }
}
