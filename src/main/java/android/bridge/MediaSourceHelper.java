/*
 * Gives fixed answers without reading the source. Both placeholder getters return null, and
 * isMediaSourceEnabled always returns true.
 */
package android.bridge;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;

public final class MediaSourceHelper {
  @Deprecated
  @Nullable
  public static Object getPlaceholderManifest(MediaSource mediaSource) {
    return null;
  }

  public static boolean isMediaSourceEnabled(MediaSource mediaSource) {
    return true;
  }

  @Nullable
  public static Timeline getPlaceholderTimeline(MediaSource mediaSource) {
    return null;
  }
}
