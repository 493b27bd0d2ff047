package android.bridge;

import com.google.android.exoplayer2.Renderer;

/**
 * Empty method taking a Renderer and two floats.
 */
public final class RendererStubs {

  /**
   * Empty body: the renderer and both volumes are ignored.
   */
  public static void setRendererVolumes(Renderer renderer, float left, float right) {
  }
}
