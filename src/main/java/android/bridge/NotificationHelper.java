/*
 * Creates a notification channel, registers broadcast receivers with flag value 4, and marks jobs
 * as needing storage that is not low.
 */
package android.bridge;

import android.app.NotificationChannel;
import android.app.job.JobInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jaldenia.lib.watcher.WatcherService;

public final class NotificationHelper {
  public static NotificationChannel createFleetNotificationChannel() {
    // The channel id is the literal NOTIFICATION_ID, the visible name is FLEET, and the importance
    // is 3.
    return new NotificationChannel("NOTIFICATION_ID", "FLEET", 3);
  }
  public static Intent registerNotExportedReceiver(Context context, IntentFilter filter) {
    // With a null receiver, registerReceiver registers nothing and returns the current sticky
    // intent that matches the filter, or null.
    return context.registerReceiver(null,filter,4);
  }
  public static void applyStorageNotLow(JobInfo.Builder builder) {
    builder.setRequiresStorageNotLow(true);
  }
  public static void registerServiceReceiver(WatcherService watcherService, BroadcastReceiver br, IntentFilter actionLaunchFleet) {
    watcherService.registerReceiver(br, actionLaunchFleet, 4);
  }
}
