/*
 * Keeps an ongoing notification showing the active mapping sample count, and holds this service in
 * the foreground while it is shown. updateNotification picks a tap target, fills a RemoteViews
 * layout chosen by API level, and renders icon-font glyphs into bitmaps. It creates the channel
 * and builder once, then posts the notification, promotes the service to foreground and queues a
 * runnable on a static handler one second later. onStartCommand runs the first update; bound
 * clients reach the instance through LocalBinderWidget and can call refreshNotification. Unbinding
 * or destroying clears everything pending on the shared handler, and unbinding also stops the
 * service.
 */
package com.jaldenia.fleet;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bridge.ApiCompat;
import android.bridge.ComponentRunnable;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import com.jaldenia.fleet.Activity.SplashScreenActivity;
import com.jaldenia.fleet.Application.MainApplication;
import com.jaldenia.fleet.View.ViewUtils;

public class ActiveMappingWidget extends Service {
    /**
     * The same ID is used for notify and startForeground, so the foreground call replaces the
     * posted notification instead of adding a second one.
     */
    private static final int NOTIFICATION_ID = 1001;

    /**
     * Created on the first successful pass and reused afterwards; set back to null when posting
     * throws, so the next pass rebuilds it and registers the channel again.
     */
    private NotificationCompat.Builder mNotifBuilder;
    /**
     * Static, so every instance shares it; the no-argument constructor binds it to the looper of
     * the thread that loads this class.
     */
    private static Handler mNotifHandler = new Handler();

    private Bitmap mIconCoverageStartBitmap;
    private Bitmap mIconCoverageEndBitmap;

    private final IBinder mBinder = new LocalBinderWidget();
    /**
     * Throws NullPointerException when instance is null.
     */
    public static void refreshNotification(ActiveMappingWidget instance) {
        instance.updateNotification();
    }


    private void updateNotification() {
        // Without an adapter nothing is posted and no runnable is queued, so the one-second cycle
        // ends here.
        if (AppSingleton.getInstance().getActiveMappingAdapter() == null ) {
            return;
        }
        Intent notificationIntent = null;
        if (AppSingleton.getInstance().getMainPagerClass() != null) {
            Class A = AppSingleton.getInstance().getMainPagerClass();
            notificationIntent = new Intent(this, A);
        } else {
            notificationIntent = new Intent(this, SplashScreenActivity.class);
        }
        notificationIntent.setData(Uri.parse("nperffleet://active.mapping"));
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists only from API 23, so older devices get FLAG_UPDATE_CURRENT alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        String packageName = getPackageName();
        RemoteViews contentView;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentView = new RemoteViews(packageName, R.layout.notif_active_mapping31);
        } else {
            contentView = new RemoteViews(packageName, R.layout.notif_active_mapping);
        }
        // The adapter's count is formatted into the samples string resource.
        contentView.setTextViewText(R.id.tvSamples, getResources().getString(R.string.samples, AppSingleton.getInstance().getActiveMappingAdapter().getCount()));
        // Before S the start icon is a glyph drawn at size 80 in white; from S on ivIconStart is
        // left as the layout defines it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            TextView tvCoverageStart = new TextView(this);
            tvCoverageStart.setText(getResources().getString(R.string.npicn_active_mapping));
            tvCoverageStart.setTextAppearance(this, R.style.NotificationText);
            tvCoverageStart.setTextSize(80);
            tvCoverageStart.setTypeface(MainApplication.getJaldeniaFace(this));

            tvCoverageStart.setTextColor(Color.WHITE);
            mIconCoverageStartBitmap = ViewUtils.loadBitmapFromView(tvCoverageStart);
            contentView.setImageViewBitmap(R.id.ivIconStart, mIconCoverageStartBitmap);
        }
        TextView tvCoverageEnd= new TextView(this);
        // From S on the end icon is the warning glyph in red; earlier it is the info glyph in
        // white, both at size 70.
        tvCoverageEnd.setText(getResources().getString(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? R.string.npicn_warning : R.string.npicn_info));
        tvCoverageEnd.setTextAppearance(this, R.style.NotificationText);
        tvCoverageEnd.setTextSize(70);
        tvCoverageEnd.setTypeface(MainApplication.getJaldeniaFace(this));

        tvCoverageEnd.setTextColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? getResources().getColor(R.color.red) : Color.WHITE);
        mIconCoverageEndBitmap = ViewUtils.loadBitmapFromView(tvCoverageEnd);
        contentView.setImageViewBitmap(R.id.ivIconEnd, mIconCoverageEndBitmap);

        if (mNotifBuilder == null) {
            NotificationManager notifManager = (NotificationManager)AppSingleton.getInstance().getAppContext().getSystemService(NOTIFICATION_SERVICE);

            // From O a channel is required; its sound, lights and vibration are turned off before
            // it is registered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel appChannel = ApiCompat.createActiveMappingChannel();
                ApiCompat.clearSound(appChannel);
                ApiCompat.disableLights(appChannel);
                ApiCompat.disableVibration(appChannel);

                notifManager.createNotificationChannel(appChannel);

                mNotifBuilder = new NotificationCompat.Builder(AppSingleton.getInstance().getAppContext(), appChannel.getId());
            }
            else {
                // Before O, NotificationCompat ignores the channel ID.
                mNotifBuilder = new NotificationCompat.Builder(AppSingleton.getInstance().getAppContext(), "JALDENIA_AM");
            }
            // setOnlyAlertOnce keeps the once-a-second updates from alerting again after the first
            // post.
            mNotifBuilder.setWhen(0)
                    .setOngoing(true)
                    .setContentIntent(pendingIntent)
                    .setLocalOnly(true)
                    .setOnlyAlertOnce(true);
        }

        // A new RemoteViews is built on every pass, so the content has to be set again each time.
        mNotifBuilder.setContent(contentView);
        mNotifBuilder.setSmallIcon(R.drawable.ic_active_mapping);
        try {
            NotificationManager notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notifManager.notify(NOTIFICATION_ID, mNotifBuilder.build());
            // From Q the foreground type is declared as location.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ServiceCompat.startForeground(this, NOTIFICATION_ID, mNotifBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
            }
            else {
                startForeground(NOTIFICATION_ID, mNotifBuilder.build());
            }
        }
        catch (Exception ignored) {
            mNotifBuilder = null;
        }

        // Queued whether or not posting succeeded.
        mNotifHandler.postDelayed(new ComponentRunnable(this, 0), 1000);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        updateNotification();
        return START_STICKY;
    }




    /**
     * Hands bound clients the outer service instance, so it only works for clients in the same
     * process.
     */
    public class LocalBinderWidget extends Binder {
        public ActiveMappingWidget getService() {
            return ActiveMappingWidget.this;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {

        // Clears every pending callback on the static handler, including any queued by other
        // instances.
        mNotifHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind when a client binds again.
        mNotifHandler.removeCallbacksAndMessages(null);
        stopSelf();
        return true;
    }
}
