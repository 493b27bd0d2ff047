/*
 * unwrapOptional maps an empty Optional to null. createMediaStyle returns a new decorated media
 * style on each call. requestDefaultDataSubscriptionId reads the default data subscription id and
 * discards it.
 */
package android.bridge;

import android.app.Notification;
import android.telephony.SubscriptionManager;

import java.util.Optional;

public final class PlatformHelper {
  public static Object unwrapOptional(Optional<?> optional) {
    return optional.orElse(null);
  }

  public static Notification.DecoratedMediaCustomViewStyle createMediaStyle() {
    return new Notification.DecoratedMediaCustomViewStyle();
  }

  public static void requestDefaultDataSubscriptionId() {
    SubscriptionManager.getDefaultDataSubscriptionId();
  }
}
