/*
 * Static notify methods for video renderer events. Only notifyInputFormatChanged calls the
 * listener; the others have empty bodies and ignore their counters, surface, sizes, decoder names
 * and timings.
 */
package android.bridge;

import android.view.Surface;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class VideoRendererEventHelper {
  public static void notifyVideoEnabled(VideoRendererEventListener videoRendererEventListener, DecoderCounters counters) {
  }
  /**
   * A null surface is allowed by the annotation and is never read.
   */
  public static void notifyRenderedFirstFrame(VideoRendererEventListener videoRendererEventListener, @Nullable Surface surface) {
  }
  public static void notifyVideoSizeChanged(VideoRendererEventListener videoRendererEventListener, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
  }
  public static void notifyDecoderInitialized(VideoRendererEventListener videoRendererEventListener, String decoderName, long initializationTimestampMs, long initializationDurationMs) {
  }
  public static void notifyDecoderReleased(VideoRendererEventListener videoRendererEventListener, String decoderName) {
  }
  public static void notifyDecoderDisabled(VideoRendererEventListener videoRendererEventListener, DecoderCounters decoderCounters) {
  }
  /**
   * The legacy form takes only the input format and does not forward it.
   */
  @Deprecated
  public static void notifyInputFormatChangedLegacy(VideoRendererEventListener videoRendererEventListener, Format inputFormat) {
  }
  /**
   * Forwards just the format to onVideoInputFormatChanged. The evaluation, which may be null, is
   * dropped, so a listener cannot learn the decoder reuse result through this path.
   */
  public static void notifyInputFormatChanged(VideoRendererEventListener videoRendererEventListener, Format output, @Nullable DecoderReuseEvaluation evaluation) {
    videoRendererEventListener.onVideoInputFormatChanged(output);
  }
  public static void notifyVideoFrameProcessingOffset(VideoRendererEventListener videoRendererEventListener, long totalProcessingOffsetUs, int frameCount) {
  }
  public static void notifyDroppedFrames(VideoRendererEventListener videoRendererEventListener, int frameCount, long elapsedMs) {
  }
}
