/*
 * Static wrappers for creating notification channels, enqueuing JobScheduler work, registering a
 * broadcast receiver on a NetworkDeviceService, and starting a foreground service.
 */
package android.bridge;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jaldenia.lib.engine.NetworkDeviceService;

/** Notification channel, job scheduler, foreground service and receiver helpers. */
public final class NotificationJobApi {

    public static NotificationChannel createChannel(String id, CharSequence name) {
        // Importance is fixed at 3 for every channel made here; callers cannot choose another
        // level through this helper.
        return new NotificationChannel(id, name, 3);
    }

    public static void setChannelId(Notification.Builder builder, String id) {
        builder.setChannelId(id);
    }

    public static JobWorkItem newJobWorkItem(Intent intent) {
        return new JobWorkItem(intent);
    }

    public static void enqueueWork(JobScheduler scheduler, JobInfo info, JobWorkItem item) {
        // The work item is queued under the given job, which runs once its constraints are met.
        scheduler.enqueue(info, item);
    }

    // Flag 2 registers the receiver as exported, so the vendor broadcasts of other apps reach it.
    public static void registerReceiverExported(NetworkDeviceService service, BroadcastReceiver receiver, IntentFilter filter) {
        service.registerReceiver(receiver, filter, 2);
    }

    public static void startForegroundServiceCompat(Context context, Intent intent) {
        // The started service must call startForeground soon after, or the platform treats it as
        // an error.
        context.startForegroundService(intent);
    }

}
