/*
 * Sets up process-wide services when the app starts and hands out shared typefaces. onCreate
 * starts AppCenter analytics and crash reporting in every process. Only when the process name
 * equals the package name does it give AppSingleton the application context and the installed
 * version name. The three font getters load their asset on first call and keep it in a static
 * field, so all later callers share one Typeface per font.
 */
package com.jaldenia.fleet.Application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import androidx.multidex.MultiDexApplication;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.jaldenia.fleet.AppSingleton;
import com.jaldenia.fleet.ConstantApp.Prefs;

public class MainApplication extends MultiDexApplication {
    private static Typeface mJaldeniaFont = null;
    private static Typeface mRobotoFont = null;

    private static Typeface mRobotoBoldFont = null;

    /**
     * Finds this process's name by matching its pid against the running app processes, and returns
     * null when no entry matches.
     */
    private String getMyProcessName()
    {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : mActivityManager.getRunningAppProcesses()){
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return null;
    }

    /**
     * Loads the font from assets on the first call only; later calls return the cached instance
     * whatever context they pass, and the two Roboto getters work the same way.
     */
    public static Typeface getJaldeniaFace(Context context) {
        if (mJaldeniaFont == null)
            mJaldeniaFont = Typeface.createFromAsset(context.getAssets(), "jaldenia.ttf");
        return mJaldeniaFont;
    }

    public static Typeface getRobotoBoldFace(Context context) {
        if (mRobotoBoldFont == null)
            mRobotoBoldFont = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
        return mRobotoBoldFont;
    }

    public static Typeface getRobotoFace(Context context) {
        if (mRobotoFont == null)
            mRobotoFont = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        return mRobotoFont;
    }

    /**
     * A null process name makes equals return false, so an unmatched pid is treated as a secondary
     * process.
     */
    private boolean isMainProcess() {
        String packageName = getPackageName();
        String processName = getMyProcessName();
        return packageName.equals(processName);
    }

    @Override
    public void onCreate() {
        super.onCreate();


        AppCenter.start(this, "<APP_CENTER_APP_SECRET>",
                Analytics.class, Crashes.class);

        // This runs before the process check, so every process tags its reports with the stored
        // device id, or with null when none is saved yet.
        AppCenter.setUserId(Prefs.getString(getApplicationContext(), "DeviceUUID", null));

        //only in the main process
        if (isMainProcess())
        {
            //Set Application Context on Singleton
            AppSingleton.getInstance().setAppContext(getApplicationContext());

            PackageInfo pInfo = null;
            try {
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                AppSingleton.getInstance().setCurrentAppVersion(pInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                // When the package lookup fails, the version is recorded as "0.0" so readers of
                // the singleton still get a value.
                AppSingleton.getInstance().setCurrentAppVersion("0.0");
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
