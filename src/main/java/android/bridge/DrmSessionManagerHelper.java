/*
 * Exposes the shared DRM_UNSUPPORTED manager; registerManager and releaseManager have empty
 * bodies.
 */
package android.bridge;

import com.google.android.exoplayer2.drm.DrmSessionManager;

/**
 * Initializing this class also initializes DrmSessionManager, because the static block reads
 * DRM_UNSUPPORTED.
 */
public final class DrmSessionManagerHelper {
  static {
    // Reads DRM_UNSUPPORTED when this class is initialized.
    DrmSessionManager manager = DrmSessionManager.DRM_UNSUPPORTED;
  }
  public static void registerManager(DrmSessionManager drmSessionManager) {
  }
  public static void releaseManager(DrmSessionManager drmSessionManager) {
  }
  @Deprecated
  public static DrmSessionManager getUnsupportedDrmSessionManager() {
    return DrmSessionManager.DRM_UNSUPPORTED;
  }
}
