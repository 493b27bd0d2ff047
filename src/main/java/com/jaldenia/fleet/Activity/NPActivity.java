/*
 * Base activity that, on creation, records the device locale, applies the app's own locale to the
 * default Locale and to the base context's resources, and lifts the thread policy; each lifecycle
 * callback also forwards to the matching CustomActivityTool method.
 */
package com.jaldenia.fleet.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jaldenia.fleet.AppSingleton;
import com.jaldenia.fleet.Utils.LocaleUtils;

import java.util.Locale;

@SuppressLint("Registered")
public class NPActivity extends AppCompatActivity {
    /**
     * Simple name of the runtime class, so each subclass reports its own name rather than
     * NPActivity.
     */
    protected String TAG = this.getClass().getSimpleName();

    public NPActivity() {
        super();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onCreate(@Nullable Bundle state) {
        super.onCreate(state);

        // Save the device locale from the system resources, which the app locale below does not change.
        AppSingleton.getInstance().setSystemLocale(Resources.getSystem().getConfiguration().locale);

        // The app locale also becomes the JVM default, so Locale-sensitive formatting follows it,
        // not just resource lookups.
        Locale appLocale = LocaleUtils.getAppLocale(this);
        Locale.setDefault(appLocale);

        // A new Configuration carrying the app locale is applied to the base context's resources,
        // so strings resolved later in this activity use that locale.
        Configuration configuration = new Configuration();
        configuration.locale = appLocale;
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());

        CustomActivityTool.onCreate(this, state);

        // permitAll lifts every thread-policy check for the calling thread, here the main thread,
        // so disk or network work on it is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CustomActivityTool.onDestroy(this);
    }

    @Override
    public void onNewIntent(@NonNull Intent data) {
        // Forwarded before super, unlike the other callbacks, which forward after super has run.
        CustomActivityTool.onNewIntent(this, data);
        super.onNewIntent(data);
    }

    @Override
    public void onPause() {
        super.onPause();
        CustomActivityTool.onPause(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        CustomActivityTool.onRestart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        CustomActivityTool.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        CustomActivityTool.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        CustomActivityTool.onStop(this);
    }

    public void log(String msg) {
    }
}
