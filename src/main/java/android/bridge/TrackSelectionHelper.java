/*
 * Static hooks for a track selection. canCancelChunkLoad answers false for every input, so a
 * caller that relies on it never cancels the load, and the started, updated and ended
 * notifications have empty bodies.
 */
package android.bridge;

import com.google.android.exoplayer2.source.chunk.Chunk;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

import java.util.List;

public final class TrackSelectionHelper {
  public static boolean canCancelChunkLoad(ExoTrackSelection exoTrackSelection, long loadPositionUs, Chunk load, List queue) {
    return false;
  }
  public static void notifyTrackSelectionStarted(ExoTrackSelection exoTrackSelection) {
  }
  public static void notifyTrackSelectionUpdated(ExoTrackSelection exoTrackSelection, boolean playWhenReady) {
  }
  public static void notifyTrackSelectionEnded(ExoTrackSelection exoTrackSelection) {
  }
}
