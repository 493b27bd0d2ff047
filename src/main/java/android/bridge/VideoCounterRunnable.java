/*
 * Holds a video event dispatcher and decoder counters so that one of two static dispatcher methods
 * can run later with them: type 0 calls g, and any other type calls i. The counters object is kept
 * by reference, so values read at run time reflect changes made after construction.
 */
package android.bridge;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class VideoCounterRunnable implements Runnable {
  public final VideoRendererEventListener.EventDispatcher dispatcher;
  public final DecoderCounters counters;
  public final int type;
  public VideoCounterRunnable(VideoRendererEventListener.EventDispatcher dispatcher, DecoderCounters counters, int type) {
    this.type = type;
    this.dispatcher = dispatcher;
    this.counters = counters;
  }
  @Override
  public final void run() {
    switch (this.type) {
      case 0:
        VideoRendererEventListener.EventDispatcher.g(this.dispatcher, this.counters);
        return;
      default:
        VideoRendererEventListener.EventDispatcher.i(this.dispatcher, this.counters);
        return;
    }
  }
}
