/*
 * Runnable that stores a dispatcher, a listener, a payload and MediaLoadData so one media source
 * event can be delivered later. On run it passes all four to one of four EventDispatcher static
 * methods chosen by kind. The kind decides both the target method and the type the payload is read
 * as.
 */
package android.bridge;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

public final class MediaSourceDispatchTask implements Runnable {
   public final int kind;
   public final MediaSourceEventListener.EventDispatcher dispatcher;
   public final MediaSourceEventListener listener;
   public final Object payload;
   public final MediaLoadData loadData;

   public MediaSourceDispatchTask(MediaSourceEventListener.EventDispatcher dispatcher, MediaSourceEventListener listener, Object payload, MediaLoadData loadData, int kind) {
      this.kind = kind;
      this.dispatcher = dispatcher;
      this.listener = listener;
      this.payload = payload;
      this.loadData = loadData;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         // Kinds 0 to 2 need payload to be a LoadEventInfo. The cast happens only inside run, so a
         // wrong payload surfaces when the task executes, not when it is built.
         case 0 -> MediaSourceEventListener.EventDispatcher.f(this.dispatcher, this.listener, (LoadEventInfo)this.payload, this.loadData);
         case 1 -> MediaSourceEventListener.EventDispatcher.a(this.dispatcher, this.listener, (LoadEventInfo)this.payload, this.loadData);
         case 2 -> MediaSourceEventListener.EventDispatcher.c(this.dispatcher, this.listener, (LoadEventInfo)this.payload, this.loadData);
         // Kind 3 and any unlisted value read payload as a MediaPeriodId instead.
         default -> MediaSourceEventListener.EventDispatcher.e(this.dispatcher, this.listener, (MediaSource.MediaPeriodId)this.payload, this.loadData);
      }
   }
}
