/*
 * Groups static notify methods for DRM session events, each taking a listener, a window index and
 * an optional media period id. Every body is empty, so none of them reaches the listener or
 * inspects its arguments.
 */
package android.bridge;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.MediaSource;

public final class DrmSessionEventHelper {
  /**
   * A null mediaPeriodId is allowed here and in the sibling methods, as the annotation marks.
   */
  public static void notifyDrmSessionAcquired(DrmSessionEventListener drmSessionEventListener, int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId) {
  }
  public static void notifyDrmKeysLoaded(DrmSessionEventListener drmSessionEventListener, int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId) {
  }
  public static void notifyDrmKeysRestored(DrmSessionEventListener drmSessionEventListener, int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId) {
  }
  public static void notifyDrmKeysRemoved(DrmSessionEventListener drmSessionEventListener, int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId) {
  }
  /**
   * The error argument is accepted but is not thrown, logged or passed on.
   */
  public static void notifyDrmSessionError(DrmSessionEventListener drmSessionEventListener, int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, Exception error) {
  }
  public static void notifyDrmSessionReleased(DrmSessionEventListener drmSessionEventListener, int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId) {
  }
}
