/*
 * Static forms of six MediaSourceEventListener callbacks. Each takes the listener first, then the
 * window index and the event data. Every body is empty, so a call returns at once and has no
 * effect on the listener or its arguments.
 */
package android.bridge;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import java.io.IOException;

public final class MediaSourceEvents {
   public static void onUpstreamDiscarded(MediaSourceEventListener listener, int windowIndex, MediaSource.MediaPeriodId periodId, MediaLoadData loadData) {
   }

   /**
    * periodId may be null, as marked, in every method here except onUpstreamDiscarded.
    */
   public static void onLoadStarted(MediaSourceEventListener listener, int windowIndex, @Nullable MediaSource.MediaPeriodId periodId, LoadEventInfo loadInfo, MediaLoadData loadData) {
   }

   public static void onLoadCompleted(MediaSourceEventListener listener, int windowIndex, @Nullable MediaSource.MediaPeriodId periodId, LoadEventInfo loadInfo, MediaLoadData loadData) {
   }

   /**
    * error and wasCanceled are accepted and ignored like the other arguments.
    */
   public static void onLoadError(MediaSourceEventListener listener, int windowIndex, @Nullable MediaSource.MediaPeriodId periodId, LoadEventInfo loadInfo, MediaLoadData loadData, IOException error, boolean wasCanceled) {
   }

   public static void onLoadCanceled(MediaSourceEventListener listener, int windowIndex, @Nullable MediaSource.MediaPeriodId periodId, LoadEventInfo loadInfo, MediaLoadData loadData) {
   }

   public static void onDownstreamFormatChanged(MediaSourceEventListener listener, int windowIndex, @Nullable MediaSource.MediaPeriodId periodId, MediaLoadData loadData) {
   }
}
