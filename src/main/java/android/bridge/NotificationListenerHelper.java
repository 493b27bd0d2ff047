/*
 * Holds static notify methods for posted and cancelled player notifications, in current and
 * deprecated forms. Each body is empty, so the listener is never called and the notification, id
 * and flags are ignored.
 */
package android.bridge;

import android.app.Notification;

import com.google.android.exoplayer2.ui.PlayerNotificationManager;

public final class NotificationListenerHelper {
  public static void notifyNotificationPosted(PlayerNotificationManager.NotificationListener notificationListener, int notificationId, Notification notification, boolean ongoing) {
  }
  public static void notifyNotificationCancelled(PlayerNotificationManager.NotificationListener notificationListener, int notificationId, boolean dismissedByUser) {
  }
  /**
   * The legacy forms lack the ongoing and dismissed-by-user flags of the newer pair.
   */
  @Deprecated
  public static void notifyNotificationPostedLegacy(PlayerNotificationManager.NotificationListener notificationListener, int notificationId, Notification notification) {
  }
  @Deprecated
  public static void notifyNotificationCancelledLegacy(PlayerNotificationManager.NotificationListener notificationListener, int notificationId) {
  }
}
