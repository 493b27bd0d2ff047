/*
 * Packages a DRM event dispatcher and listener with a numeric type so the pair can run later as a
 * Runnable. run picks one of five static EventDispatcher methods by type, and each receives the
 * dispatcher and the listener.
 */
package android.bridge;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;

public final class DrmEventRunnable implements Runnable {
  public final int type;
  public final DrmSessionEventListener listener;
  public final DrmSessionEventListener.EventDispatcher dispatcher;
  public DrmEventRunnable(DrmSessionEventListener.EventDispatcher dispatcher, DrmSessionEventListener listener, int type) {
    this.type = type;
    this.dispatcher = dispatcher;
    this.listener = listener;
  }
  @Override
  public final void run() {
    // Types 0 to 3 map to d, f, a and e. Every other value, including negatives, falls through to
    // b, so type 7 calls b.
    switch (this.type) {
      case 0:
        DrmSessionEventListener.EventDispatcher.d(this.dispatcher, this.listener);
        return;
      case 1:
        DrmSessionEventListener.EventDispatcher.f(this.dispatcher, this.listener);
        return;
      case 2:
        DrmSessionEventListener.EventDispatcher.a(this.dispatcher, this.listener);
        return;
      case 3:
        DrmSessionEventListener.EventDispatcher.e(this.dispatcher, this.listener);
        return;
      default:
        DrmSessionEventListener.EventDispatcher.b(this.dispatcher, this.listener);
        return;
    }
  }
}
