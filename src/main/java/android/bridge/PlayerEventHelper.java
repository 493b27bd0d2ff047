/*
 * Collects static notify methods for player events, each taking an event listener plus event data.
 * Only notifyTimelineChanged and notifyLoadingChanged reach the listener. Every other body is
 * empty, so those events, errors included, are dropped without a trace.
 */
package android.bridge;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.List;

public final class PlayerEventHelper {
  public static void notifyTimelineChanged(Player.EventListener eventListener, Timeline timeline, int reason) {
    // The manifest of window 0 is passed only when the timeline has exactly one window; with zero
    // or two windows it is null. Reading it fills a fresh Timeline.Window on each call, so nothing
    // is shared between calls.
    eventListener.onTimelineChanged(timeline, timeline.getWindowCount() == 1 ? timeline.getWindow(0, new Timeline.Window()).manifest : null, reason);
  }
  public static void notifyMediaItemTransition(Player.EventListener eventListener, @Nullable MediaItem mediaItem, int reason) {
  }
  public static void notifyTracksChanged(Player.EventListener eventListener, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
  }
  public static void notifyIsPlayingChanged(Player.EventListener eventListener, boolean isPlaying) {
  }
  /**
   * Unlike notifyTimelineChanged, this form takes the manifest from the caller and does nothing
   * with it.
   */
  @Deprecated
  public static void notifyTimelineChangedLegacy(Player.EventListener eventListener, Timeline timeline, @Nullable Object manifest, int reason) {
  }
  /**
   * Forwards isLoading unchanged to onLoadingChanged.
   */
  public static void notifyLoadingChanged(Player.EventListener eventListener, boolean isLoading) {
    eventListener.onLoadingChanged(isLoading);
  }
  public static void notifyPlaybackStateChanged(Player.EventListener eventListener, int playbackState) {
  }
  @Deprecated
  public static void notifyPlayerStateChangedLegacy(Player.EventListener eventListener, boolean isPlaying, int playbackState) {
  }
  public static void notifyPlayerStateChanged(Player.EventListener eventListener, boolean playWhenReady, int playbackState) {
  }
  public static void notifyPlayWhenReadyChanged(Player.EventListener eventListener, boolean playWhenReady) {
  }
  @Deprecated
  public static void notifyPlayWhenReadyChangedLegacy(Player.EventListener eventListener, boolean playWhenReady) {
  }
  public static void notifyPlaybackSuppressed(Player.EventListener eventListener, boolean playWhenReady) {
  }
  /**
   * Receives the player and the batched events object but reports neither.
   */
  public static void notifyEvents(Player.EventListener eventListener, Player player, Player.Events events) {
  }
  public static void notifyPositionDiscontinuity(Player.EventListener eventListener, int reason) {
  }
  @Deprecated
  public static void notifySeekProcessed(Player.EventListener eventListener) {
  }
  public static void notifyShuffleModeChanged(Player.EventListener eventListener, boolean shuffleModeEnabled) {
  }
  /**
   * A playback exception passed here is neither rethrown nor logged.
   */
  public static void notifyPlayerError(Player.EventListener eventListener, ExoPlaybackException playbackException) {
  }
  public static void notifyRepeatModeChanged(Player.EventListener eventListener, int repeatMode) {
  }
  /**
   * cues is a raw List, so its element type is not checked.
   */
  public static void notifyCuesChanged(Player.EventListener eventListener, List cues) {
  }
  public static void notifyPlaybackParametersChanged(Player.EventListener eventListener, PlaybackParameters playbackParameters) {
  }
  public static void notifyPlaybackSuppressionReasonChanged(Player.EventListener eventListener, int playbackSuppressionReason) {
  }
}
