/*
 * Static video listener notifications for size, first frame and surface size; each body is empty,
 * so the listener is never called.
 */
package android.bridge;

import com.google.android.exoplayer2.video.VideoListener;

public final class VideoListenerHelper {
  public static void notifyVideoSizeChanged(VideoListener videoListener, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
  }
  public static void notifyRenderedFirstFrame(VideoListener videoListener) {
  }
  public static void notifySurfaceSizeChanged(VideoListener videoListener, int width, int height) {
  }
}
