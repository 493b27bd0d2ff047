/*
 * Answers the default content text for a player notification with null for every adapter and
 * player, so no secondary text comes from here.
 */
package android.bridge;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;

public final class NotificationAdapterHelper {
  public static @Nullable CharSequence getDefaultContentText(PlayerNotificationManager.MediaDescriptionAdapter mediaDescriptionAdapter, Player player) {
    return null;
  }
}
