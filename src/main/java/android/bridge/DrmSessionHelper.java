/*
 * Handles DRM session references: isReusable answers false for every session, and replaceSession
 * swaps one held session for another.
 */
package android.bridge;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.drm.DrmSession;

public final class DrmSessionHelper {
  public static boolean isReusable(DrmSession drmSession) {
    return false;
  }
  public static void replaceSession(@Nullable DrmSession oldSession, @Nullable DrmSession newSession) {
    if (oldSession == newSession) {
      // Nothing to do.
      return;
    }
    // The new session is acquired before the old one is released, so the caller never holds
    // neither; a null on either side is skipped.
    if (newSession != null) {
      newSession.acquire(null);
    }
    if (oldSession != null) {
      oldSession.release(null);
    }
  }
}
