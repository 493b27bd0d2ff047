/*
 * Defers a call on a video event dispatcher with an int index and a long timestamp. The
 * constructor chosen sets the type, and run calls b for type 0 and d for type 1.
 */
package android.bridge;

import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class VideoEventRunnable implements Runnable {
  public final int type;
  public final VideoRendererEventListener.EventDispatcher dispatcher;
  public final long timestamp;
  public final int index;
  /**
   * Argument order selects the type: (dispatcher, 3, 100L) matches this int-then-long form and
   * gives type 0, while (dispatcher, 100L, 3) gives type 1. Two int literals would match both
   * forms and fail to compile.
   */
  public VideoEventRunnable(VideoRendererEventListener.EventDispatcher dispatcher, int index, long timestamp) {
    this.type = 0;
    this.dispatcher = dispatcher;
    this.index = index;
    this.timestamp = timestamp;
  }
  public VideoEventRunnable(VideoRendererEventListener.EventDispatcher dispatcher, long timestamp, int index) {
    this.type = 1;
    this.dispatcher = dispatcher;
    this.timestamp = timestamp;
    this.index = index;
  }
  @Override
  public final void run() {
    switch (this.type) {
      case 0:
        VideoRendererEventListener.EventDispatcher.b(this.dispatcher, this.index, this.timestamp);
        return;
      default:
        VideoRendererEventListener.EventDispatcher.d(this.dispatcher, this.index, this.timestamp);
        return;
    }
  }
}
