/*
 * Shows live network speed and data usage in an ongoing notification, which also keeps the service
 * in the foreground. Each data-usage sample from the shared watcher goes to updateNotification.
 * That method formats the speed into a small-icon drawable name, renders the data-usage gauge and
 * the glyph icons into bitmaps, and posts one RemoteViews layout under a fixed id. onStartCommand
 * registers the listener and starts the watcher after a one-second delay. killWidget or onDestroy
 * unregisters it. The night-mode flag chosen in onCreate and onConfigurationChanged decides the
 * layout and the text colours that setColors applies.
 */
package com.jaldenia.fleet;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.bridge.ApiCompat;
import android.bridge.NotificationHelper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import com.jaldenia.fleet.Activity.SplashScreenActivity;
import com.jaldenia.fleet.Application.MainApplication;
import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.fleet.Utils.StringUtils;
import com.jaldenia.fleet.View.DataIndicatorView;
import com.jaldenia.fleet.View.ViewUtils;
import com.jaldenia.lib.watcher.JaldeniaWatcher;
import com.jaldenia.lib.watcher.JaldeniaWatcherCoverage;
import com.jaldenia.lib.watcher.JaldeniaWatcherDataUsage;
import com.jaldenia.lib.watcher.JaldeniaWatcherEventListener;

public class Widget extends Service implements JaldeniaWatcherEventListener {

    /**
     * Replaced on each start command and handed every data-usage sample in onDataUsageNewSample.
     */
    private BackgroundTestTask mBackgroundTestTask;

    /**
     * Static, so one queue is shared by every instance; clearing it in onStartCommand and
     * onDestroy drops any delayed watcher start still pending.
     */
    private static Handler mStartBackgroundHandler = new Handler();

    // Initial
    private Boolean mFirstSampleReceived = false;

    private NotificationManager mNotManager;
    private NotificationCompat.Builder mNotifBuilder;
    private RemoteViews contentView;
    private static final int NOTIFICATION_ID = 1000;

    /**
     * Bitmaps rendered from font glyphs in setColors, because RemoteViews cannot take a custom
     * typeface on a TextView.
     */
    private Bitmap mIconDownBitmap;
    private Bitmap mIconUpBitmap;

    /**
     * Created on the first update and reused; the last rendered bitmap is kept so the gauge is
     * only redrawn under the throttle in updateNotification.
     */
    private DataIndicatorView mDataIndicatorView;
    private Bitmap mDataIndicatorBitmap;
    private long mLastDUIRefresh = 0;
    private String mLastDUIValue;
    private boolean mLastDUIWarning = false;

    /**
     * True only when onCreate or onConfigurationChanged sees night mode; it picks the dark layout
     * on some devices and white glyphs and text in setColors.
     */
    private boolean mForceNotificationWhiteText = false;
    private boolean mForceNotificationUpdate = false;

    /**
     * Keys for mIconWifiSim and the glyph choice in setColors; ICON_NET_NO_NETWORK is also the
     * default when no switch case sets one.
     */
    private static int ICON_NET_NO_NETWORK  = 0;
    private static int ICON_NET_CELLULAR    = 1;
    private static int ICON_NET_WIFI        = 2;
    private static int ICON_NET_ETHERNET    = 3;
    private static int ICON_NET_WIMAX       = 4;
    private static int ICON_NET_UNKNOWN     = 5;

    /**
     * Keys for mIconNetwork; a second icon id of 0 means the second icon is hidden.
     */
    private static int ICON_NET2_DOWNLOAD   = 1;
    private static int ICON_NET2_CELLULAR   = 2;

    /**
     * Bitmap caches keyed by icon id; SparseArray.append replaces the value when the key already
     * exists, so each slot holds the latest render.
     */
    private SparseArray<Bitmap> mIconWifiSim = new SparseArray<>();
    private SparseArray<Bitmap> mIconNetwork = new SparseArray<>();

    /**
     * Last sample read from the watcher; setColors and hasReachedDataWarning read it, so
     * updateNotification must run first.
     */
    private JaldeniaWatcherDataUsage mJaldeniaBackgroundDataUsage = null;

    // Binder
    public class LocalBinderWidget extends Binder {

        /**
         * Lets a client bound in the same process reach this service and call its public methods
         * directly.
         */
        public Widget getService() {
            // Return this instance so clients can call public methods
            return Widget.this;
        }
    }

    // Binder given to clients
    private final IBinder mBinder = new LocalBinderWidget();

    @Override
    public IBinder onBind(Intent intent) {
        // The same binder object is returned for every bind.
        return mBinder;
    }

    /**
     * Static entry point so the delayed start runnable and other callers can force a notification
     * rebuild.
     */
    public static void refreshNotification(Widget widget) {
        widget.updateNotification();
    }

    /**
     * Rebuilds the whole RemoteViews on every call, so changes from the previous notification
     * never carry over, and posts it with the builder that is kept between calls.
     */
    private void updateNotification() {
        mJaldeniaBackgroundDataUsage = JaldeniaWatcher.getInstance().getLastDataUsage();

        int appBitrateUnit = Prefs.getInt(this, "Settings.BitrateUnit", AppSingleton.getInstance().getDefaultBitrateUnit());
        // Unit settings 2 and 3 show the stored bitrate divided by 8. The new value is kept in a
        // local copy before formatting.
        double lastBitrate = mJaldeniaBackgroundDataUsage.getLastBitrate();
        if (appBitrateUnit == 2 || appBitrateUnit == 3) {
            lastBitrate = lastBitrate / 8;
        }
        // Negative rates are clamped so the rounding below never yields a negative icon name.
        lastBitrate = Math.max(lastBitrate, 0);

        String bitrateUnit = "k";
        float bitrate = 0;
        // Rounds to one decimal in k or m units; for example 1,234,567 gives round(12.34567) = 12,
        // so 1.2 with unit "m", and 45,678 gives round(456.78) = 457, so 45.7 with unit "k".
        if (lastBitrate >= 1000000) {
            bitrate = ((float) Math.round(((double) (lastBitrate * 10))    / 1000000f)) / 10f;
            bitrateUnit = "m";
            // Caps the megabit value so the icon name stays within three integer digits.
            if (bitrate > 999)
                bitrate = 999;
        } else {
            bitrate = ((float) Math.round(((double) (lastBitrate * 10))    / 1000f)) / 10f;
        }

        StringBuilder sbBitrateImage = new StringBuilder();
        String sBitrateImage = sbBitrateImage.append((int) bitrate).append(bitrateUnit).toString();
        // Below 10 the decimal is kept with an underscore in the name, so 1.2m becomes "1_2m"; at
        // 10 or more it is cut, so 45.7k becomes "45k".
        if (bitrate < 10 && bitrate != (int)bitrate) {
            int bitrateDecimal  = Math.round((bitrate - (int)bitrate) * 10);
            if (bitrateDecimal != 0) {
                sbBitrateImage = new StringBuilder();
                sbBitrateImage.append((int)bitrate);
                sbBitrateImage.append("_");
                sbBitrateImage.append(bitrateDecimal);
                sbBitrateImage.append(bitrateUnit);
                sBitrateImage = sbBitrateImage.toString();
            }
        }

        // RemoteViews
        //--------------------------------------------------

        // Open application
        Intent nIntent;
        // Opens the main pager activity when one is registered, otherwise the splash screen.
        if (AppSingleton.getInstance().getMainPagerClass() != null)
            nIntent = new Intent(this, AppSingleton.getInstance().getMainPagerClass());
        else
            nIntent = new Intent(this, SplashScreenActivity.class);
        nIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent i;
        // From API 23 the pending intent is also marked immutable; older releases get only the
        // update flag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            i = PendingIntent.getActivity(
                    this,
                    0,
                    nIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        else
            i = PendingIntent.getActivity(
                    this,
                    0,
                    nIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The dark layout is used only on API 28 or lower, on the three manufacturers named here,
        // and only while night mode is on.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && Build.MANUFACTURER != null && (Build.MANUFACTURER.equalsIgnoreCase("Samsung") || Build.MANUFACTURER.equalsIgnoreCase("LGE") || Build.MANUFACTURER.equalsIgnoreCase("asus")) && mForceNotificationWhiteText)
            contentView = new RemoteViews(getPackageName(), R.layout.notif_monitor_dark);
        else
            contentView = new RemoteViews(getPackageName(), R.layout.notif_monitor);

        // Values
        contentView.setTextViewText(R.id.tvNotifSpeedDown, StringUtils.autoFormatBitrateWithUnit(this, mJaldeniaBackgroundDataUsage.getLastBytesReceived()));
        // Speed texts come from the last sample's sent and received byte counts.
        contentView.setTextViewText(R.id.tvNotifSpeedUp, StringUtils.autoFormatBitrateWithUnit(this, mJaldeniaBackgroundDataUsage.getLastBytesSent()));

        // Texts
        setColors();

        // data indicator
        if (mDataIndicatorView == null) {
            // Gauge colours are set once, on creation.
            mDataIndicatorView = new DataIndicatorView(this);
            mDataIndicatorView.setBackgroundColor(getResources().getColor(R.color.grey_notif));
            mDataIndicatorView.setOkColor(getResources().getColor(R.color.green_light));
            mDataIndicatorView.setWarningColor(getResources().getColor(R.color.red));
        }

        // The "mobile" indicator type shows mobile bytes; any other stored value shows the other
        // byte count.
        boolean paxMode = (Prefs.getString(this, "DataUsage.DataIndicatorType", "mobile").equals("mobile"));
        String duiValue = StringUtils.autoFormatDataUseWithShortUnit(this, (paxMode ? mJaldeniaBackgroundDataUsage.getBytesMobile() : mJaldeniaBackgroundDataUsage.getBytesOther()), true);
        mDataIndicatorView.setText(duiValue);

        float percent = 0;
        // The fill is bytes divided by the limit in GiB; with a 2 GiB limit (2,147,483,648 bytes)
        // and 1,073,741,824 bytes used, the fill is 0.5.
        if (paxMode)
            percent = (float) (((double) mJaldeniaBackgroundDataUsage.getBytesMobile())    / ((Prefs.getFloat(AppSingleton.getInstance().getAppContext(), "DataUsage.BytesLimit", Float.valueOf(0f)) * 1024 * 1024 * 1024)));
        else
            percent = (float) (((double) mJaldeniaBackgroundDataUsage.getBytesOther())    / ((Prefs.getFloat(AppSingleton.getInstance().getAppContext(), "DataUsage.BytesLimit", Float.valueOf(0f)) * 1024 * 1024 * 1024)));
        mDataIndicatorView.setFillPercent(percent);

        boolean duiWarning = false;
        // A warning level of 0 or lower turns the warning off whatever the usage.
        if (Prefs.getFloat(getApplicationContext(), "DataUsage.WarningLevel", 100f) > 0 && hasReachedDataWarning()) {
            mDataIndicatorView.setWarning(true);
            duiWarning = true;
        } else {
            mDataIndicatorView.setWarning(false);
        }

        // Redraws the gauge only when its text or warning state changed and at least 10 s have
        // passed since the last redraw. On the first call the value is null and the refresh time
        // is 0, so it always draws. Otherwise the older bitmap is reused.
        if (((mLastDUIWarning != duiWarning) || mLastDUIValue == null || !mLastDUIValue.equals(duiValue)) && (System.currentTimeMillis() - mLastDUIRefresh) >= 10000) {
            mDataIndicatorBitmap = mDataIndicatorView.getBitmap(null, 250, 75);
            mLastDUIRefresh = System.currentTimeMillis();
            mLastDUIValue = duiValue;
            mLastDUIWarning = duiWarning;
        }
        contentView.setImageViewBitmap(R.id.notifIndicator, mDataIndicatorBitmap);

        // Creation Remote Views end
        //--------------------------------------------------
        if (mNotifBuilder == null) {
            // Builder and channel are created only when no builder exists, which is on the first
            // call or after a failed post reset it to null.
            NotificationManager mNotificationManager = (NotificationManager) AppSingleton.getInstance().getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Sound, lights and vibration are turned off on the channel before it is
                // registered, since the notification is refreshed on every sample.
                NotificationChannel mChannel = NotificationHelper.createFleetNotificationChannel();
                ApiCompat.clearSound(mChannel);
                ApiCompat.disableLights(mChannel);
                ApiCompat.disableVibration(mChannel);
                mNotificationManager.createNotificationChannel(mChannel);

                mNotifBuilder = new NotificationCompat.Builder(AppSingleton.getInstance().getAppContext(), mChannel.getId());
            } else {
                mNotifBuilder = new NotificationCompat.Builder(AppSingleton.getInstance().getAppContext(), "FLEET");
            }
            // When set to 0 and marked only-alert-once, the frequent updates do not re-alert;
            // ongoing keeps it from being swiped away.
            mNotifBuilder.setWhen(0)
                    .setOngoing(true)
                    .setContentIntent(i)
                    .setLocalOnly(true)
                    .setOnlyAlertOnce(true);
        }
        mNotifBuilder.setContent(contentView);
        // getIdentifier returns 0 when no drawable matches, so every formatted speed such as
        // "speednotif_1_2m" needs a matching drawable resource.
        mNotifBuilder.setSmallIcon(getResources().getIdentifier("speednotif_" + sBitrateImage, "drawable", getPackageName()));
        try {
            mNotManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Posts under the fixed id and then calls startForeground with the same id, so the
            // same notification also holds the service in the foreground; from API 29 the call
            // passes the location service type.
            mNotManager.notify(NOTIFICATION_ID, mNotifBuilder.build());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ServiceCompat.startForeground(this, NOTIFICATION_ID, mNotifBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
            }
            else {
                startForeground(NOTIFICATION_ID, mNotifBuilder.build());
            }
        } catch (Exception e) {
            // Dropping the builder makes the next update create it again together with its
            // channel.
            mNotifBuilder = null;
        }

        // Cleared after every rebuild, so setColors only empties the icon caches during the update
        // in which the flag was set.
        mForceNotificationUpdate = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new task is created on every start command. onDestroy skips this task when no start
        // command ran.
        mBackgroundTestTask = new BackgroundTestTask(AppSingleton.getInstance().getAppContext(), "WID");

        // Drops a delayed start that is still pending, so repeated start commands within a second
        // lead to one watcher start.
        mStartBackgroundHandler.removeCallbacksAndMessages(null);
        mStartBackgroundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Add watcher listeners
                AppSingleton.getInstance().addJaldeniaWatcherEventListener(Widget.this);
                // The "Widget" tag is added together with the listener; killWidget and onDestroy
                // remove only the listener.
                AppSingleton.getInstance().addKeepWatcherActiveTag("Widget");

                AppSingleton.getInstance().startWatcher();
                refreshNotification(Widget.this);
            }
        }, 1000);
        // Asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the yes and no night values change the flag; an undefined mode leaves it as it was.
        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                mForceNotificationWhiteText = true;
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                mForceNotificationWhiteText = false;
                break;
        }

        // Posts the notification at once, before the delayed watcher start, using whatever sample
        // the watcher last held.
        updateNotification();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The new night flag colours the glyphs right away, while the layout choice is made again
        // only on the next updateNotification.
        switch (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                mForceNotificationWhiteText = true;
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                mForceNotificationWhiteText = false;
                break;
        }

        // Recolours the current RemoteViews in place; the change is shown once updateNotification
        // posts it again.
        setColors();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Description: Destroys service
     */
    @Override
    public void onDestroy() {
        // Stops any pending delayed start so the listener is not added again after the service is
        // gone.
        mFirstSampleReceived = false;
        mStartBackgroundHandler.removeCallbacksAndMessages(null);
        AppSingleton.getInstance().removeJaldeniaWatcherEventListener(this);
        if (mBackgroundTestTask != null)
            mBackgroundTestTask.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind when a client binds again later.
        killWidget();
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Description: Handles events fired from the application
     */
    public void onMessageEvent(SignalMessageEvent messageEvent) {
        // Kill or not
        if(messageEvent.getMainEvent() == -42) {
            // A main event of -42 shuts the notification and service down.
            killWidget();
        }
    }
    /**
     * Description: Remove notification instance and stops service
     */
    private void killWidget() {
        // cancelAll removes every notification of this app, not only the one with NOTIFICATION_ID.
        mNotManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotManager.cancelAll();
        stopForeground(true);

        AppSingleton.getInstance().removeJaldeniaWatcherEventListener(this);
        // Below API 26 the service is not stopped here; it stays alive without the listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppSingleton.getInstance().setWidgetThread(null);
            AppSingleton.getInstance().setWidgetStarted(false);

            stopSelf();
        }
    }

    /**
     * Description: Sets colors and drawable for notification
     */
    private void setColors() {

        // contentView is non-null only after updateNotification has run, and that run also sets
        // the sample read below.
        if (contentView == null)
            return;

        // Download icon
        TextView tDown = new TextView(this);
        // Each glyph is drawn from a string in the app typeface into a bitmap, because RemoteViews
        // cannot set a typeface.
        tDown.setText(getResources().getString(R.string.npicn_download));
        tDown.setTextAppearance(this, R.style.NotificationTitle);
        tDown.setTypeface(MainApplication.getJaldeniaFace(this));

        if (mForceNotificationWhiteText)
            tDown.setTextColor(Color.WHITE);
        else
            tDown.setTextColor(Color.parseColor("#DE000000"));
        // Alpha DE on black gives the dark text colour used when night mode is off.
        mIconDownBitmap = ViewUtils.loadBitmapFromView(tDown);
        contentView.setImageViewBitmap(R.id.ivNotifIconDown, mIconDownBitmap);

        // Upload icon
        TextView tUp = new TextView(this);
        tUp.setText(getResources().getString(R.string.npicn_upload));
        tUp.setTextAppearance(this, R.style.NotificationTitle);
        tUp.setTypeface(MainApplication.getJaldeniaFace(this));

        if (mForceNotificationWhiteText)
            tUp.setTextColor(Color.WHITE);
        else
            tUp.setTextColor(Color.parseColor("#DE000000"));
        mIconUpBitmap = ViewUtils.loadBitmapFromView(tUp);
        contentView.setImageViewBitmap(R.id.ivNotifIconUp, mIconUpBitmap);

        int iconId = ICON_NET_NO_NETWORK;
        int secondIconId = 0;
        // Maps the sample's network type to the icon ids: -2 to unknown, 0 to cellular with a
        // second icon, 1 to wifi with a second icon, -1 to no network, 6 to wimax, and any other
        // value to ethernet.
        switch (mJaldeniaBackgroundDataUsage.getNetworkType()) {
            case -2:
                iconId = ICON_NET_UNKNOWN;
                break;

            case 0:
                iconId = ICON_NET_CELLULAR;
                secondIconId = ICON_NET2_CELLULAR;
                break;

            case 1:
                iconId = ICON_NET_WIFI;
                secondIconId = ICON_NET2_DOWNLOAD;
                break;

            case -1:
                break;

            case 6:
                iconId = ICON_NET_WIMAX;
                break;

            default:
                iconId = ICON_NET_ETHERNET;
                break;
        }

        // For the -2 and -1 types a fixed label replaces the ISP name and the network name is
        // blanked.
        if (mJaldeniaBackgroundDataUsage.getNetworkType() == -2) {
            contentView.setTextViewText(R.id.tvNotifSimWifiName, getResources().getString(R.string.unknown));
            contentView.setTextViewText(R.id.tvNotifNetworkName, "");
        } else if (mJaldeniaBackgroundDataUsage.getNetworkType() == -1) {
            contentView.setTextViewText(R.id.tvNotifSimWifiName, getResources().getString(R.string.drawer_user_nonetwork));
            contentView.setTextViewText(R.id.tvNotifNetworkName, "");
        } else {
            contentView.setTextViewText(R.id.tvNotifSimWifiName, mJaldeniaBackgroundDataUsage.getIspName());
            contentView.setTextViewText(R.id.tvNotifNetworkName, mJaldeniaBackgroundDataUsage.getNetworkName());
        }

        // Network type icon
        if (mForceNotificationUpdate) {
            // The icon caches are emptied only while a forced update is pending.
            mIconWifiSim.clear();
        }
        TextView tv = new TextView(this);
        // Each line keeps the previous text unless its id matches, so only the glyph for iconId
        // remains; ICON_NET_WIMAX shows the cellular glyph.
        tv.setText(iconId == ICON_NET_NO_NETWORK ? getResources().getString(R.string.npicn_close_circle) : "");
        tv.setText(iconId == ICON_NET_CELLULAR ? getResources().getString(R.string.npicn_sim) : tv.getText().toString());
        tv.setText(iconId == ICON_NET_WIFI ? getResources().getString(R.string.npicn_wifi) : tv.getText().toString());
        tv.setText(iconId == ICON_NET_ETHERNET ? getResources().getString(R.string.npicn_ethernet) : tv.getText().toString());
        tv.setText(iconId == ICON_NET_WIMAX ? getResources().getString(R.string.npicn_cellular) : tv.getText().toString());
        tv.setText(iconId == ICON_NET_UNKNOWN ? getResources().getString(R.string.npicn_question) : tv.getText().toString());
        tv.setTextAppearance(this, R.style.NotificationText);
        // Text size is set after the appearance style so that it takes precedence over the size in
        // the style.
        tv.setTextSize(10);
        tv.setTypeface(MainApplication.getJaldeniaFace(this));

        if (mForceNotificationWhiteText)
            tv.setTextColor(Color.WHITE);
        else
            tv.setTextColor(Color.parseColor("#DE000000"));
        // The glyph is re-rendered on every call, and append replaces any bitmap already cached
        // under the same id.
        mIconWifiSim.append(iconId, ViewUtils.loadBitmapFromView(tv));
        contentView.setImageViewBitmap(R.id.ivNotifIconSimWifi, mIconWifiSim.get(iconId));

        // Only the cellular and wifi types set a second icon; for all others the view is hidden.
        if (secondIconId != 0) {
            if (mForceNotificationUpdate) {
                mIconNetwork.clear();
            }

            tv = new TextView(this);
            // The same chained selection as above: cellular shows the cellular glyph and wifi
            // shows the download glyph.
            tv.setText(secondIconId == ICON_NET2_CELLULAR ? getResources().getString(R.string.npicn_cellular) : tv.getText().toString());
            tv.setText(secondIconId == ICON_NET2_DOWNLOAD ? getResources().getString(R.string.npicn_download) : tv.getText().toString());
            tv.setTextAppearance(this, R.style.NotificationText);
            tv.setTextSize(10);
            tv.setTypeface(MainApplication.getJaldeniaFace(this));

            // Only the white case is set here, so outside night mode the colour comes from the
            // NotificationText style.
            if (mForceNotificationWhiteText)
                tv.setTextColor(Color.WHITE);
            mIconNetwork.append(secondIconId, ViewUtils.loadBitmapFromView(tv));
            contentView.setImageViewBitmap(R.id.ivNotifIconNetwork, mIconNetwork.get(secondIconId));
            contentView.setViewVisibility(R.id.ivNotifIconNetwork, View.VISIBLE);
        } else {
            contentView.setViewVisibility(R.id.ivNotifIconNetwork, View.GONE);
        }

        // Text colors
        if (mForceNotificationWhiteText) {
            // RemoteViews text colours are set explicitly for each mode, so a switch in either
            // direction takes effect.
            contentView.setTextColor(R.id.tvNotifSimWifiName, Color.WHITE);
            contentView.setTextColor(R.id.tvNotifNetworkName, Color.WHITE);
            contentView.setTextColor(R.id.tvNotifSpeedDown, Color.WHITE);
            contentView.setTextColor(R.id.tvNotifSpeedUp, Color.WHITE);
        } else {
            contentView.setTextColor(R.id.tvNotifSimWifiName, Color.BLACK);
            contentView.setTextColor(R.id.tvNotifNetworkName, Color.BLACK);
            contentView.setTextColor(R.id.tvNotifSpeedDown, Color.BLACK);
            contentView.setTextColor(R.id.tvNotifSpeedUp, Color.BLACK);
        }
    }

    public float getBytesLimit() {
        // Limit in GiB as stored; it defaults to 0.
        return Prefs.getFloat(getApplicationContext(), "DataUsage.BytesLimit", 0f);
    }

    public float getWarningLevel() {
        // Warning level is a percentage of the limit; the default of 100 warns at the full limit.
        return Prefs.getFloat(getApplicationContext(), "DataUsage.WarningLevel", 100f);
    }

    public boolean hasReachedDataWarning() {
        // With a 2 GiB limit and a level of 80, the threshold is 2 × 1024³ × 0.8, truncated to
        // 1,717,986,918 bytes. A limit of 0 gives a threshold of 0, so any count reports the
        // warning as reached.
        long bytesLimit = (long) (getBytesLimit() * 1024 * 1024 * 1024.0 * (getWarningLevel() / 100));

        // Compares mobile bytes only, whatever indicator type is chosen for the gauge.
        if (mJaldeniaBackgroundDataUsage.getBytesMobile() >= bytesLimit)
            return true;
        else
            return false;
    }

    @Override
    public void onDataUsageNewSample(JaldeniaWatcherDataUsage jaldeniaWatcherDataUsage) {
        // mBackgroundTestTask is set only in onStartCommand, so this relies on a start command
        // having run first.
        mBackgroundTestTask.onDataUsageNewSample(jaldeniaWatcherDataUsage);
        if (!mFirstSampleReceived)
            mFirstSampleReceived = true;

        // Every sample rebuilds and reposts the whole notification.
        updateNotification();
    }

    @Override
    public void onCoverageNewSample(JaldeniaWatcherCoverage jaldeniaWatcherCoverage) {

    }

    @Override
    public void onEvent(final int eventId) {
        // On event 50010 the watcher's reset day is read again from the preferences.
        if (eventId == 50010) {
            try {
                // The day is stored as a string and defaults to "1"; a value that does not parse
                // is ignored, and the watcher keeps its previous day.
                JaldeniaWatcher.getInstance().setDataUsageResetDay(Integer.parseInt(Prefs.getString(Widget.this, "DataUsage.ResetDayOfMonth", "1")));
            } catch (Exception e) {
            }
        }
    }
}
