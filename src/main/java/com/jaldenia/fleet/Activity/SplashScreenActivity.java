/*
 * Gates the app's start in front of MainPagerActivity: it starts the engine, downloads any missing
 * background images, checks permissions, asks for a fleet code, and then opens the pager for a
 * result. If a previous engine start succeeded and a fleet code is stored, the engine start is
 * skipped. Control moves through callbacks. onResume calls startJaldeniaEngine, engine events in
 * onEvent call startOnline, and DownloadBackgrounds ends in checkPermissionsThenLoadMainPager.
 * That either shows the permissions panel or calls loadMainPagerActivity, which shows the
 * fleet-code panel or starts the pager. The loading, permissions and fleet-code panels share one
 * layout and are swapped by visibility, while result codes from the pager decide whether the
 * splash finishes, waits for the next resume, or clears the stored fleet and asks again.
 */
package com.jaldenia.fleet.Activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.bridge.ComponentApi;
import android.bridge.SplashScreenRunnable;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jaldenia.fleet.AppSingleton;
import com.jaldenia.fleet.Application.MainApplication;
import com.jaldenia.fleet.ConstantApp.Constants;
import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.fleet.Data.EWebServerResponse;
import com.jaldenia.fleet.R;
import com.jaldenia.fleet.Utils.DownloadJsonTask;
import com.jaldenia.fleet.Utils.SystemUtils;
import com.jaldenia.fleet.View.IconView;
import com.jaldenia.lib.engine.JaldeniaEngine;
import com.jaldenia.lib.engine.JaldeniaEngineEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives engine events through onEvent only while registered: startJaldeniaEngine's delayed task
 * adds it and startMainPagerActivity removes it.
 */
public class SplashScreenActivity extends NPActivity implements JaldeniaEngineEventListener {

    private static final long START_ENGINE_TIMEOUT = 5000;
    /**
     * Request codes for the overlay and battery-optimisation settings screens; onActivityResult
     * matches them to redraw the permissions panel after the user returns.
     */
    private static final int RESULT_PERMISION_OVERLAY = 6969;
    private static final int RESULT_PERMISION_BATTERY = 6970;
    /**
     * Request code for the runtime permission dialog, checked in onRequestPermissionsResult.
     */
    static final int PERMISSION_ALL = 42;

    private TextView mTv;
    private boolean mSwitchingOrientation;
    /**
     * Read only in onDestroy; while it is false, destroying the splash clears the singleton's
     * landscape lock.
     */
    private boolean mLock = false;

    /**
     * Created in onCreate on the main thread, so runnables posted to it, such as the delayed
     * engine start, run on the UI thread.
     */
    private Handler mHandler;
    /**
     * Built once by setMainPagerIntent and reused for every pager start.
     */
    private Intent mMainPagerIntent = null;
    /**
     * True from the moment the pager is started until a request-code-1 result comes back;
     * startOnline checks it so a second pass cannot start another download and pager launch while
     * the pager is up.
     */
    private Boolean mActivityStarted = false;
    /**
     * Holds the result code of every returning activity, including the settings screens;
     * askFleetCode consumes the value 998 and resets it.
     */
    private int mLastResultCode;


    /**
     * Touches a view, so it must run on the UI thread; a missing view, such as before
     * setContentView, is skipped instead of throwing.
     */
    public static void updateLoadingCodeView(SplashScreenActivity splashScreenActivity, String text)
    {
        if(splashScreenActivity.findViewById(R.id.tvLoadingCode)!=null)
            ((TextView)splashScreenActivity.findViewById(R.id.tvLoadingCode)).setText(text);
    }

    /**
     * Same as updateLoadingCodeView, for the message-code view.
     */
    public static void updateMessageCodeView(SplashScreenActivity splashScreenActivity, String text)
    {
        if(splashScreenActivity.findViewById(R.id.tvMessageCode)!=null)
            (
                    (TextView)splashScreenActivity.findViewById(R.id.tvMessageCode)).setText(text);
    }

    /**
     * Returns mTv, which stays null until initLayout has run.
     */
    public static TextView getLoadingTextView(SplashScreenActivity splashScreenActivity)
    {
        return splashScreenActivity.mTv;
    }

    private void displayErrorMessage(int resourceId) {
        displayErrorMessage(getResources().getString(resourceId));
    }

    /**
     * Static bridges from here to openMainPager let the inner tasks and callbacks reach the
     * activity's private steps through an explicit instance.
     */
    public static void runPermissionCheck(SplashScreenActivity splashScreenActivity)
    {
        splashScreenActivity.checkPermissionsThenLoadMainPager();
    }

    public static void showErrorResource(SplashScreenActivity splashScreenActivity, int errorResource)
    {
        splashScreenActivity.displayErrorMessage(errorResource);
    }

    public static void showErrorText(SplashScreenActivity splashScreenActivity, String errorText)
    {
        splashScreenActivity.displayErrorMessage(errorText);
    }

    public static void showLoadingCode(SplashScreenActivity splashScreenActivity, String loadingCode)
    {
        splashScreenActivity.loadingCode(loadingCode);
    }

    public static void showMessageCode(SplashScreenActivity splashScreenActivity, String messageCode)
    {
        splashScreenActivity.messageCode(messageCode);
    }

    public static void openMainPager(SplashScreenActivity splashScreenActivity)
    {
        splashScreenActivity.startMainPagerActivity();
    }

    /**
     * Besides showing the text, it brings back the OK button and hides the validating row, so the
     * user can submit again after a failed join.
     */
    private void displayErrorMessage(String errorMsg) {
        findViewById(R.id.tvOK).setVisibility(View.VISIBLE);
        findViewById(R.id.llValidating).setVisibility(View.GONE);
        TextView status = (TextView)findViewById(R.id.tvErrorMessage);
        status.setVisibility(View.VISIBLE);
        status.setText(errorMsg);
    }

    /**
     * Synchronized with the flag check, so concurrent callers see one consistent mActivityStarted;
     * while the pager is running, nothing happens. Each call otherwise starts a new download task.
     */
    private synchronized void startOnline() {
        if(!mActivityStarted)
        {
            new DownloadBackgrounds().execute();
        }
    }

    /**
     * Fetches each background image that is not yet in app storage, choosing the resource folder
     * from screen density and orientation. When it is done, it hands control back to the
     * permission check.
     */
    @SuppressLint("StaticFieldLeak")
    public class DownloadBackgrounds extends AsyncTask<Void, String, Void> {
        @Override
        public Void doInBackground(Void... params) {

            // The checks run in rising order and each may overwrite the last. For example, a
            // density of 2.625 passes 1.5 and then 2 but not 3, so the result is "xhdpi". Below
            // 1.5 it stays "mdpi".
            float density = getResources().getDisplayMetrics().density;

            String densityFolder = (density >= 1.5f ? "hdpi" : "mdpi");
            densityFolder = (density >= 2f ? "xhdpi" : densityFolder);
            densityFolder = (density >= 3f ? "xxhdpi" : densityFolder);

            // In landscape, heightPixels is the short side, so dividing by density gives the
            // smallest width in dp. For example, 1080 / 2.625 ≈ 411 is below 720, so the folder
            // becomes "drawable-sw600dp-xhdpi". Portrait uses a plain "drawable-" prefix.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                if (getResources().getDisplayMetrics().heightPixels / density >= 720f) {
                    densityFolder = "drawable-sw720dp-" + densityFolder;
                } else {
                    densityFolder = "drawable-sw600dp-" + densityFolder;
                }
            }
            else{
                densityFolder = "drawable-"+densityFolder;
            }

            // The list is fetched from the singleton on every pass; an empty list skips straight
            // to onPostExecute.
            for (int i = 0; i < AppSingleton.getInstance().getBackgrounds().length; ++i) {
                String fileName = "background_" + AppSingleton.getInstance().getBackgrounds()[i] + ".jpg";
                File imageFile = getBaseContext().getFileStreamPath(fileName);
                // A background is downloaded only if no file with that name is already in app
                // storage. Existing files are never re-fetched, so a download that fails part way
                // deletes its file.
                if (!imageFile.exists()) {
                    String dUrl = "https://media.speedtest.example/android/res/" + densityFolder + "/background_" + AppSingleton.getInstance().getBackgrounds()[i] + ".jpg";
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        // Published before connecting, so the label names the file while its
                        // request is still pending.
                        publishProgress(fileName);
                        URL url_ = new URL(dUrl);
                        URLConnection urlConn = url_.openConnection();
                        is = urlConn.getInputStream();
                        fos = openFileOutput(fileName, MODE_PRIVATE);

                        // Copies in 1 KB chunks until read returns -1 at end of stream.
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                    } catch (MalformedURLException mue) {
                    } catch (IOException ioe) {
                        // Without this delete, the partial file would pass the existence check on
                        // every later run and never be downloaded again.
                        deleteFile(fileName);
                    } finally {
                        // Each stream is closed in its own try, so a failing close on one still
                        // lets the other close.
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException ioe) {
                                // Do nothing ...
                            }
                        }
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException ioe) {
                                // Do nothing ...
                            }
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread after every name has been tried, whether or not each download
         * succeeded, and moves on to the permission gate.
         */
        @Override
        public void onPostExecute(Void s)
        {
            super.onPostExecute(s);
            runPermissionCheck(SplashScreenActivity.this);
        }

        /**
         * Shows the file name being fetched; any exception is ignored, e.g. mTv being null before
         * initLayout.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            try {
                getLoadingTextView(SplashScreenActivity.this).setText("\u2193 " + values[0] + " ...");
            } catch (Exception e) {
                // Do nothing
            }
        }
    }

    /**
     * Shows only the fleet-code panel, resets it to the input state, and installs the OK handler,
     * which checks the code locally before posting it with JoinFleet.
     */
    private void askFleetCode() {

        findViewById(R.id.llSplashLoading).setVisibility(View.GONE);
        findViewById(R.id.llSplashFleetCode).setVisibility(View.VISIBLE);
        findViewById(R.id.llSplashPermissions).setVisibility(View.GONE);

        findViewById(R.id.tvOK).setVisibility(View.VISIBLE);
        findViewById(R.id.llValidating).setVisibility(View.GONE);
        findViewById(R.id.tvErrorMessage).setVisibility(View.GONE);

        log("askFleetCode - mLastResultCode = "+mLastResultCode);

        // Display fleet code error messages
        if(mLastResultCode== 998)
        {
            // Reset first so the invalid-code message appears only once for one 998 result and not
            // on later visits to this panel.
            mLastResultCode=0;
            displayErrorMessage(R.string.npf_invalid_fleet_code);
        }

        findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String fleetCode = ((EditText) findViewById(R.id.etFleetCode)).getText().toString();

                // Check code validity: can only accept the characters listed below
                char[] charactersToTest = fleetCode.toCharArray();
                String wordlist = "1346789ABCDEFGHJKLMNPQRTUVWXY"; // No 0 2 5 I O S or Z
                boolean matches = true;
                for(char c : charactersToTest)
                {
                    if(!wordlist.contains(String.valueOf(c)))
                    {
                        matches = false;
                    }
                }

                // For example, "A13B4C" has six allowed characters and is posted, while "AB12CD"
                // contains a '2' and shows the invalid-code message without any request.
                if(fleetCode.length() != 6 || !matches){
                    showErrorResource(SplashScreenActivity.this, R.string.npf_invalid_fleet_code);
                } else {
                    // A new task is needed per click because an AsyncTask runs only once; its
                    // onPreExecute hides the OK button, so the same form cannot submit again while
                    // a request is pending.
                    new JoinFleet().execute();
                }
            }
        });
    }

    /**
     * Shows the permissions panel with one row per requirement: a green check mark where it is
     * granted, and a red remove icon otherwise. The retry button then walks the user through the
     * next missing requirement, one step per tap.
     */
    private void askPermissions()
    {

        findViewById(R.id.llSplashLoading).setVisibility(View.GONE);
        findViewById(R.id.llSplashPermissions).setVisibility(View.VISIBLE);
        findViewById(R.id.llSplashFleetCode).setVisibility(View.GONE);

        findViewById(R.id.llPermissionOverlay).setVisibility(View.VISIBLE);
        findViewById(R.id.llPermissionBattery).setVisibility(View.VISIBLE);

        IconView ivLocation = findViewById(R.id.ivPermissionLocation);
        IconView ivCalls = findViewById(R.id.ivPermissionCalls);
        IconView ivStorage = findViewById(R.id.ivPermissionStorage);
        IconView ivOverlay = findViewById(R.id.ivPermissionOverlay);
        IconView ivBattery = findViewById(R.id.ivPermissionBattery);

        // Every icon starts red so that only the checks below that pass turn it green, and a
        // redraw never keeps a stale check mark.
        ivLocation.setTextColor(getResources().getColor(R.color.red));
        ivLocation.setText(getResources().getString(R.string.npicn_remove));

        ivCalls.setTextColor(getResources().getColor(R.color.red));
        ivCalls.setText(getResources().getString(R.string.npicn_remove));

        ivStorage.setTextColor(getResources().getColor(R.color.red));
        ivStorage.setText(getResources().getString(R.string.npicn_remove));

        ivOverlay.setTextColor(getResources().getColor(R.color.red));
        ivOverlay.setText(getResources().getString(R.string.npicn_remove));

        ivBattery.setTextColor(getResources().getColor(R.color.red));
        ivBattery.setText(getResources().getString(R.string.npicn_remove));


        View tvRetry = findViewById(R.id.tvRetry);
        tvRetry.setOnClickListener(
                v -> {
                    // The permission list depends on the API level: TIRAMISU and later use
                    // PERMISSIONS33, Q up to that use PERMISSIONS29, and older versions use
                    // PERMISSIONS. checkPermissionsThenLoadMainPager picks the same way, so both
                    // agree on what counts as granted.
                    if(!hasPermissions(SplashScreenActivity.this, Build.VERSION.SDK_INT >=Build.VERSION_CODES.TIRAMISU?Constants.PERMISSIONS33:Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Constants.PERMISSIONS29 : Constants.PERMISSIONS)) {
                        // The answer arrives in onRequestPermissionsResult, which only redraws
                        // this panel; the user taps retry again to continue.
                        ActivityCompat.requestPermissions(SplashScreenActivity.this, Build.VERSION.SDK_INT >=Build.VERSION_CODES.TIRAMISU?Constants.PERMISSIONS33:Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Constants.PERMISSIONS29 : Constants.PERMISSIONS, PERMISSION_ALL);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The overlay step is reached only once every runtime permission is
                            // granted.
                            if (!Settings.canDrawOverlays(SplashScreenActivity.this)) {

                                Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                                try {
                                    startActivityForResult(i, RESULT_PERMISION_OVERLAY);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(SplashScreenActivity.this, "Incompatible device: No OVERLAY_PERMISSION activity!", Toast.LENGTH_LONG).show();
                                }

                                // Returns whether or not the settings screen opened. On return,
                                // onActivityResult redraws the panel and the next tap moves on.
                                return;
                            }
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            PowerManager pm = (PowerManager) ComponentApi.getPowerManager(this);
                            if (!pm.isIgnoringBatteryOptimizations(getPackageName())) {
                                Intent i = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).setData(Uri.parse("package:" + SplashScreenActivity.this.getPackageName()));
                                try {
                                    startActivityForResult(i, RESULT_PERMISION_BATTERY);
                                    // Returns only when the screen was launched; if no activity
                                    // handles the intent, the flow falls through and continues as
                                    // if the step were done.
                                    return;
                                } catch (ActivityNotFoundException e) {
                                    // Ignore
                                }
                            }
                        }

                        loadMainPagerActivity();
                    }
                }
        );

        // Turns green only when both location permissions are granted.
        if (hasPermissions(SplashScreenActivity.this, "android.permission.ACCESS_FINE_LOCATION" , "android.permission.ACCESS_COARSE_LOCATION")) {
            ivLocation.setTextColor(getResources().getColor(R.color.green_light));
            ivLocation.setText(getResources().getString(R.string.npicn_check_mark));
        }

        // The calls row is always hidden, and its icon stays red.
        findViewById(R.id.llPermissionCalls).setVisibility(View.GONE);

        // Needs both storage permissions for the check mark.
        if(hasPermissions(this,"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE")) {
            ivStorage.setTextColor(getResources().getColor(R.color.green_light));
            ivStorage.setText(getResources().getString(R.string.npicn_check_mark));
        }

        // Overlay and battery-optimisation settings are checked only from M on; older devices hide
        // both rows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {

            if (Settings.canDrawOverlays(SplashScreenActivity.this)) {
                ivOverlay.setTextColor(getResources().getColor(R.color.green_light));
                ivOverlay.setText(getResources().getString(R.string.npicn_check_mark));
            }

            PowerManager pm = (PowerManager)ComponentApi.getPowerManager(this);
            if(pm.isIgnoringBatteryOptimizations(getPackageName())){
                ivBattery.setTextColor(getResources().getColor(R.color.green_light));
                ivBattery.setText(getResources().getString(R.string.npicn_check_mark));
            }
        }
        else{
            findViewById(R.id.llPermissionOverlay).setVisibility(View.GONE);
            findViewById(R.id.llPermissionBattery).setVisibility(View.GONE);
        }
    }

    /**
     * Checks runtime permissions, then the overlay, then battery optimisation, and stops at the
     * first one missing. The empty branches only leave permissionsOk false, so a missing step
     * shows the permissions panel and otherwise the flow continues.
     */
    private void checkPermissionsThenLoadMainPager() {

        boolean permissionsOk = false;

        if (!hasPermissions(SplashScreenActivity.this, Build.VERSION.SDK_INT >=Build.VERSION_CODES.TIRAMISU?Constants.PERMISSIONS33:Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Constants.PERMISSIONS29 : Constants.PERMISSIONS)) {

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(SplashScreenActivity.this)) {

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !((PowerManager)ComponentApi.getPowerManager(this)).isIgnoringBatteryOptimizations(getPackageName())) {

        } else {
            permissionsOk = true;
        }

        if (permissionsOk) {
            loadMainPagerActivity();
        } else {
            askPermissions();
        }
    }

    /**
     * Returns false at the first permission not granted. It returns true below M, for a null
     * context or array, and for an empty list, because the loop is skipped or never fails.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Called on every onCreate. It fills in only the keys that are missing and leaves stored user
     * choices alone, except NewAppVersion, which is cleared on every start.
     */
    private void initDefaultPrefs() {
        Prefs.setString(this, "NewAppVersion", null);

        if(Prefs.getString(this,"Settings.UserAppLocale",null)==null) {
            Prefs.setString(this,"Settings.UserAppLocale", "auto");
        }

        // Background preset will use the forced background if available
        if(Prefs.getString(this,"Settings.Background",null)==null) {
            // A first run stores the forced background when the singleton has one and the default
            // otherwise. On later runs the stored choice is pushed back into the singleton as the
            // forced background.
            Prefs.setString(this,"Settings.Background", (AppSingleton.getInstance().getForceBackground()!=null) ? AppSingleton.getInstance().getForceBackground() : AppSingleton.getInstance().getDefaultBackground());
        }
        else{
            AppSingleton.getInstance().setForceBackground(Prefs.getString(this,"Settings.Background",null));
        }

        // Data limit preset
        if(Prefs.getString(this,"DataUsage.BytesLimit",null)==null) {
            Prefs.setString(this,"DataUsage.BytesLimit", "1");
        }

        // Default data warning level is 80%
        if(Prefs.getString(this,"DataUsage.WarningLevel",null)==null) {
            Prefs.setString(this,"DataUsage.WarningLevel", "80");
        }

        // Data day of month preset
        if(Prefs.getString(this,"DataUsage.ResetDayOfMonth",null)==null) {
            Prefs.setString(this,"DataUsage.ResetDayOfMonth", "1");
        }

        // Bitrate unit
        if(Prefs.getString(this,"Settings.BitrateUnit",null)==null) {
            Prefs.setString(this,"Settings.BitrateUnit", "1");
        }

        // Data indicator type
        if(Prefs.getString(this,"DataUsage.DataIndicatorType",null)==null) {
            Prefs.setString(this,"DataUsage.DataIndicatorType", "mobile");
        }

        // Data usage notifications
        boolean pref = Prefs.getBoolean(this,"DataUsage.Notifications", true);
        if(!pref) {
            Prefs.setBoolean(this,"DataUsage.Notifications", false);
        }

        if(Prefs.getString(this,"Settings.MonitorStyle",null)==null)
        {
            // Chosen once, on first run. The vendor-specific style is used only when the vendor's
            // system activity resolves and the model matches none of the three excluded model
            // patterns; otherwise "normal" is stored.
            String displayMode = ((isHuaweiDevice(this) && !android.os.Build.MODEL.toLowerCase().contains("honor") && !android.os.Build.MODEL.startsWith("FRD-") && !android.os.Build.MODEL.startsWith("PLK-")) ? "huawei" : "normal");
            Prefs.setString(this,"Settings.MonitorStyle", displayMode);
        }
    }

    /**
     * Shows the splash and hides the error screen. It is called on every resume and from the error
     * screen's retry button, so a retry starts from a clean loading view.
     */
    private void initLayout() {

        findViewById(R.id.splashLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.error_splash).setVisibility(View.GONE);

        ProgressBar p = findViewById(R.id.progressBar);
        p.setIndeterminate(true);
        p.getIndeterminateDrawable().setColorFilter(
                getResources().getColor(R.color.blue_light), PorterDuff.Mode.SRC_ATOP);

        mTv = findViewById(R.id.tvLoading);
        mTv.setText(getString(R.string.loading_hello));
    }

    /**
     * True when at least one activity can handle the intent with the default category.
     */
    private static boolean isCallable(Context context, Intent intent) {
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY );
        return list.size() > 0;
    }
    /**
     * Probes for a specific system activity by explicit class name; the device counts as a match
     * only if it resolves.
     */
    public static boolean isHuaweiDevice(Context context) {
        Intent i = new Intent();
        i.setClassName("com.huawei.systemmanager","com.huawei.systemmanager.optimize.process.ProtectActivity");
        return isCallable(context, i);
    }

    /**
     * A stored fleet code is the only condition for going straight to the pager; without one, the
     * fleet-code panel is shown.
     */
    private void loadMainPagerActivity() {

        if(Prefs.getString(this,"FleetCode",null)==null)
        {
            askFleetCode();

        }else{
            startMainPagerActivity();
        }
    }

    private void loadingCode(String loadingCode)
    {
        // 0: update the loading code view
        runOnUiThread(new SplashScreenRunnable(this, loadingCode, 0));
    }

    private void messageCode(String messageCode)
    {
        // 1: update the message code view
        runOnUiThread(new SplashScreenRunnable(this, messageCode, 1));
    }

    /**
     * Built once; the class is also recorded in the singleton, and the intent is limited to the
     * app's own package.
     */
    private void setMainPagerIntent() {
        if(mMainPagerIntent == null)
        {
            AppSingleton.getInstance().setMainPagerClass(MainPagerActivity.class);
            mMainPagerIntent = new Intent(SplashScreenActivity.this, MainPagerActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).setPackage(AppSingleton.getInstance().getAppContext().getPackageName());
        }
    }

    /**
     * Opens the pager with request code 1, which onActivityResult uses to tell pager results apart
     * from the settings screens.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private void startMainPagerActivity() {

        // Unregistered first so engine events arriving while the pager is up no longer drive the
        // splash panels.
        AppSingleton.getInstance().removeJaldeniaEngineEventListener(this);

        mActivityStarted = true;

        // A finishing activity does not start the widget or the pager, but the flag above is still
        // set.
        if(!isFinishing()) {
            if(AppSingleton.getInstance().getAppContext() == null){
                AppSingleton.getInstance().setAppContext(getApplicationContext());
            }

            // Start the widget
            AppSingleton.getInstance().startWidget();
            // Start the main pager activity
            setMainPagerIntent();
            startActivityForResult(mMainPagerIntent, 1);
        }
    }

    /**
     * Shows the loading panel and either jumps to the download step or starts the engine, whose
     * started event in onEvent later calls startOnline.
     */
    private void startJaldeniaEngine() {

        if(AppSingleton.getInstance().getAppContext() == null){
            AppSingleton.getInstance().setAppContext(getApplicationContext());
        }

        findViewById(R.id.llSplashLoading).setVisibility(View.VISIBLE);
        findViewById(R.id.llSplashPermissions).setVisibility(View.GONE);
        findViewById(R.id.llSplashFleetCode).setVisibility(View.GONE);

        // Both conditions are required. After a 999 or 998 result clears the fleet code, the
        // engine is started again even though EngineOK is stored.
        if(Prefs.getBoolean(this,"EngineOK", false) && Prefs.getString(this,"FleetCode",null)!=null)
        {
            startOnline();
        }
        else {
            // Init and start engine (events handled in onEvent())
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    JaldeniaEngine.getInstance().setListener(AppSingleton.getInstance().getJaldeniaEngineEventListener());
                    AppSingleton.getInstance().addJaldeniaEngineEventListener(SplashScreenActivity.this);
                    JaldeniaEngine.getInstance().startEngine(AppSingleton.getInstance().getAppContext(), "YOUR_ENGINE_API_KEY");
                }
            }, 500L);

        }
    }

    /**
     * Android delivers this before onResume, so flags reset here are already seen by the
     * startJaldeniaEngine call that onResume makes next.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestCode == RESULT_PERMISION_OVERLAY) {
                askPermissions();
            }
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestCode == RESULT_PERMISION_BATTERY) {
                askPermissions();
            }
        }

        // Stored for every request code, so a settings-screen result also overwrites any pending
        // 998.
        mLastResultCode = resultCode;

        // Return from mainpager activity
        if (requestCode == 1 && resultCode == RESULT_OK)
        {
            // A normal return from the pager closes the splash too.
            mActivityStarted = false;
            finish();
        }

        if (requestCode == 1 && resultCode == RESULT_CANCELED)
        {
            // A cancelled return only clears the flag. The following onResume reruns the flow and,
            // with EngineOK and a fleet code stored, goes through startOnline back to the pager.
            mActivityStarted = false;
        }

        if (requestCode == 1 && resultCode == 999)
        {
            ((EditText)findViewById(R.id.etFleetCode)).setText(Prefs.getString(this,"FleetCode",""));
            Prefs.setString(this,"FleetCode", null);
            Prefs.setString(this,"FleetName", null);
            Prefs.setString(this,"FleetCustomerName", null);
            Prefs.setString(this,"DeviceAlias", null);
            AppSingleton.getInstance().setGetSchedulingResponse(null);
            Prefs.setLong(AppSingleton.getInstance().getAppContext(), "Scheduling.LastUpdate", 0);
            mActivityStarted = false;
            AppSingleton.getInstance().stopWidget();
            checkPermissionsThenLoadMainPager();
        }

        // Return from mainpager activity
        if (requestCode == 1 && resultCode == 998)
        {
            ((EditText)findViewById(R.id.etFleetCode)).setText(Prefs.getString(this,"FleetCode",""));
            Prefs.setString(this,"FleetCode", null);
            Prefs.setString(this,"FleetName", null);
            Prefs.setString(this,"FleetCustomerName", null);
            Prefs.setString(this,"DeviceAlias", null);
            AppSingleton.getInstance().setGetSchedulingResponse(null);
            Prefs.setLong(AppSingleton.getInstance().getAppContext(), "Scheduling.LastUpdate", 0);
            mActivityStarted = false;
            checkPermissionsThenLoadMainPager();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back is disabled on the splash screen
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The handler and the default preferences are set up before the orientation check, so they
        // exist even when the rest of onCreate is skipped.
        mHandler = new Handler();
        initDefaultPrefs();
        // Init main pager intent
        setMainPagerIntent();

        if(mSwitchingOrientation)
        {
            return;
        }

        // Hide the support action bar
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Show splash
        setContentView(R.layout.activity_splash_screen);

        // Handling deep links
        Intent intent = getIntent();
        // The data URI of the launching intent, which may be null, is handed to the singleton only
        // here; later intents from onNewIntent do not update it.
        AppSingleton.getInstance().setDeepLink(intent.getData());
    }

    /**
     * Clears the singleton's landscape lock when the requested orientation is the sensor
     * orientation named by the landscape_only resource, or whenever mLock is false.
     */
    @Override
    public void onDestroy() {

        boolean isPortrait = false;
        if(getResources().getBoolean(R.bool.landscape_only))
        {
            isPortrait = (getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        else
        {
            isPortrait = (getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        if(isPortrait)
        {
            AppSingleton.getInstance().setLandScapeLock(false);
        }
        if(!mLock)
        {
            AppSingleton.getInstance().setLandScapeLock(false);
        }
        super.onDestroy();
    }

    /**
     * Engine callbacks may arrive off the main thread, so all handling is posted to the UI thread
     * before any view is touched.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onEvent(final int event) {
        // Engine events are handled on the UI thread
        runOnUiThread(new Runnable() {
            public void run() {
                JaldeniaEngine.getInstance().eventName(event);
                if(Constants.LogToFile){
                    SystemUtils.toFile("Engine Event (Splash) : " + JaldeniaEngine.getInstance().eventName(event) + " ("+event+")",true);
                }
                switch (event) {

                    case 20100:
                        JaldeniaEngine.getInstance().getErrorCode();
                        // Error event: the engine's error code selects a network-error screen with
                        // retry, an incompatible-device screen without retry, or an
                        // unexpected-error screen with retry.
                        if(JaldeniaEngine.getInstance().getErrorCode()==20210){// If the engine setup failed due to a networking error
                            ((RelativeLayout) findViewById(R.id.splashLayout)).setVisibility(View.GONE);
                            ((RelativeLayout) findViewById(R.id.error_splash)).setVisibility(View.VISIBLE);
                            TextView txtError = findViewById(R.id.imageViewError);
                            txtError.setTypeface(MainApplication.getJaldeniaFace(SplashScreenActivity.this));
                            txtError.setText(getResources().getString(R.string.npicn_warning));
                            // The icon glyph size is in raw pixels, so it is not scaled by screen
                            // density.
                            txtError.setTextSize(TypedValue.COMPLEX_UNIT_PX, 250);
                            TextView title_error = findViewById(R.id.title_error);
                            title_error.setText(getResources().getString(R.string.SPLASH_ERROR_NO_NET_TITLE));
                            TextView error_2 = findViewById(R.id.error_2);
                            error_2.setText(String.format(getResources().getString(R.string.SPLASH_ERROR_NO_NET),getResources().getString(R.string.npf_app_name)));
                            Button buttonClose = findViewById(R.id.ButtonsCloseError);
                            buttonClose.setText(String.format(getResources().getString(R.string.dialog_confirm_exit),getResources().getString(R.string.npf_app_name)));
                            Button buttonOkError = findViewById(R.id.ButtonsOkError);
                            buttonClose.setAllCaps(true);
                            buttonClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent returnIntent = new Intent();
                                    // Closing reports RESULT_OK to whatever started the splash
                                    // before finishing.
                                    setResult(RESULT_OK, returnIntent);
                                    finish();
                                }
                            });

                            buttonOkError.setOnClickListener(new View.OnClickListener() {
                                @SuppressLint("MissingPermission")
                                @Override
                                public void onClick(View view) {
                                    // Retry resets the layout and reruns startJaldeniaEngine,
                                    // which posts a fresh engine start unless EngineOK and a fleet
                                    // code are both stored.
                                    initLayout();

                                    startJaldeniaEngine();
                                }
                            });
                        } else if(JaldeniaEngine.getInstance().getErrorCode()==20110){// Incompatible device: no retry
                            ((RelativeLayout) findViewById(R.id.splashLayout)).setVisibility(View.GONE);
                            ((RelativeLayout) findViewById(R.id.error_splash)).setVisibility(View.VISIBLE);
                            TextView txtError = findViewById(R.id.imageViewError);
                            txtError.setTypeface(MainApplication.getJaldeniaFace(SplashScreenActivity.this));
                            txtError.setText(getResources().getString(R.string.npicn_warning));
                            txtError.setTextSize(TypedValue.COMPLEX_UNIT_PX, 250);
                            TextView title_error = findViewById(R.id.title_error);
                            title_error.setText(getResources().getString(R.string.SPLASH_ERROR_INCOMPATIBLE_TITLE));
                            TextView error_2 = findViewById(R.id.error_2);
                            error_2.setText(getResources().getString(R.string.SPLASH_ERROR_INCOMPATIBLE));
                            Button buttonClose = findViewById(R.id.ButtonsCloseError);
                            buttonClose.setText(String.format(getResources().getString(R.string.dialog_confirm_exit),getResources().getString(R.string.npf_app_name)));
                            Button buttonOkError = findViewById(R.id.ButtonsOkError);
                            // No retry is offered for an incompatible device; only the close
                            // button remains.
                            buttonOkError.setVisibility(View.GONE);
                            buttonClose.setAllCaps(true);
                            buttonClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent returnIntent = new Intent();
                                    setResult(RESULT_OK, returnIntent);
                                    finish();
                                }
                            });
                        }
                        else{// Another error occured
                            ((RelativeLayout) findViewById(R.id.splashLayout)).setVisibility(View.GONE);
                            ((RelativeLayout) findViewById(R.id.error_splash)).setVisibility(View.VISIBLE);
                            TextView txtError = findViewById(R.id.imageViewError);
                            txtError.setTypeface(MainApplication.getJaldeniaFace(SplashScreenActivity.this));
                            txtError.setText(getResources().getString(R.string.npicn_warning));
                            txtError.setTextSize(TypedValue.COMPLEX_UNIT_PX, 250);
                            TextView title_error = findViewById(R.id.title_error);
                            title_error.setText(getResources().getString(R.string.SPLASH_ERROR_UNEXPECTED_TITLE));
                            TextView error_2 = findViewById(R.id.error_2);
                            error_2.setText(String.format(getResources().getString(R.string.SPLASH_ERROR_UNEXPECTED),getResources().getString(R.string.npf_app_name)));
                            Button buttonClose = findViewById(R.id.ButtonsCloseError);
                            buttonClose.setText(String.format(getResources().getString(R.string.dialog_confirm_exit),getResources().getString(R.string.npf_app_name)));
                            Button buttonOkError = findViewById(R.id.ButtonsOkError);
                            buttonClose.setAllCaps(true);

                            buttonClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent returnIntent = new Intent();
                                    setResult(RESULT_OK, returnIntent);
                                    finish();
                                }
                            });

                            buttonOkError.setOnClickListener(new View.OnClickListener() {
                                @SuppressLint("MissingPermission")
                                @Override
                                public void onClick(View view) {
                                    initLayout();

                                    startJaldeniaEngine();
                                }
                            });
                        }

                        break;

                    case 23000:
                        // Store the device UUID if not yet known
                        if ((JaldeniaEngine.getInstance().getDevice() != null) && (JaldeniaEngine.getInstance().getDevice().getUuid() != null) && Prefs.getString(AppSingleton.getInstance().getAppContext(), "DeviceUUID", null)==null) {
                            // First write wins: an already stored UUID is never replaced.
                            Prefs.setString(AppSingleton.getInstance().getAppContext(), "DeviceUUID", JaldeniaEngine.getInstance().getDevice().getUuid());
                        }
                        break;

                    case 20010:
                    case 20011:
                        // Engine started: stop GPS and go online
                        JaldeniaEngine.getInstance().stopGps();
                        // Persisting EngineOK lets later launches with a stored fleet code skip
                        // the engine start in startJaldeniaEngine.
                        Prefs.setBoolean(SplashScreenActivity.this, "EngineOK", true);
                        startOnline();
                        break;

                    case 22610: // Display insert progress
                        // Shows the localized loading text followed by the engine's insert
                        // progress as a percentage.
                        getLoadingTextView(SplashScreenActivity.this).setText(getResources().getString(R.string.loading_ui)+" "+JaldeniaEngine.getInstance().getExports().getInsertProgress()+"%");
                        break;
                }
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the newest one.
        setIntent(intent);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onPostResume(){
        super.onPostResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only redraws the permissions panel; the flow does not continue until the user taps
        // retry, and an empty result array is ignored.
        if ( requestCode == PERMISSION_ALL && grantResults.length > 0)
        {
            askPermissions();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, including after returning from the pager or a settings screen, so
        // the whole start flow repeats unless the landscape lock is set.
        initLayout();
        if(!AppSingleton.getInstance().getLandScapeLock()) {
            startJaldeniaEngine();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Posts the entered fleet code with device details to the join endpoint. On an OK status it
     * stores the fleet data and opens the pager; otherwise it shows a status-specific error and a
     * short diagnostic code.
     */
    @SuppressLint("StaticFieldLeak")
    public class JoinFleet extends DownloadJsonTask {
        /**
         * Captured in the constructor at click time, so the stored code matches what was posted
         * even if the input changes during the request.
         */
        private String mFleetCode;

        @Override
        public void onCancelled() {
            super.onCancelled();
            // The hex codes differ per outcome so the loading-code view shows which path ended the
            // request.
            showLoadingCode(SplashScreenActivity.this,"0x10");
            showMessageCode(SplashScreenActivity.this,"WebRequest cancelled");
            showErrorResource(SplashScreenActivity.this, R.string.SPLASH_ERROR_NO_NET_TITLE);
        }

        @Override
        public void onPostExecute(JSONObject geResponse) {
            super.onPostExecute(geResponse);
            // A cancelled task stops here, so none of the result handling below runs.
            if (isCancelled()) return;
            if (geResponse==null) {
                showLoadingCode(SplashScreenActivity.this, "0x12");
                showMessageCode(SplashScreenActivity.this, "WebRequest Result is null");
                showErrorResource(SplashScreenActivity.this, R.string.SPLASH_ERROR_NO_NET_TITLE);
            } else {
                try {
                    geResponse.toString();
                    // Only the exact string "OK" counts as success; a missing Status key throws
                    // and ends in the generic error below.
                    if (geResponse.getString("Status").equals("OK")) {
                        // We successfully joined the fleet, show UI
                        showLoadingCode(SplashScreenActivity.this, "0x16");
                        showMessageCode(SplashScreenActivity.this, "WebRequest Status is " + geResponse.getString("Status"));
                        // The code is stored before the pager opens, so loadMainPagerActivity
                        // finds it on later runs and skips this panel.
                        Prefs.setString(SplashScreenActivity.this, "FleetCode", mFleetCode);
                        Prefs.setString(SplashScreenActivity.this, "FleetName", geResponse.getString("FleetName"));
                        Prefs.setString(SplashScreenActivity.this, "FleetCustomerName", geResponse.getString("CustomerName"));
                        openMainPager(SplashScreenActivity.this);

                    } else { // something went wrong

                        EWebServerResponse responseStatus;

                        // Maps known server statuses to EWebServerResponse. Any other string
                        // becomes NONE, whose log code and message are then shown.
                        switch(geResponse.getString("Status"))
                        {
                            case "INVALID_FLEET_CODE" :
                                responseStatus = EWebServerResponse.INVALID_FLEET_CODE;
                                break;
                            case "FLEET_QUOTA_EXCEEDED" :
                                responseStatus = EWebServerResponse.FLEET_QUOTA_EXCEEDED;
                                break;
                            case "INVALID_APP_PLATFORM" :
                                responseStatus = EWebServerResponse.INVALID_APP_PLATFORM;
                                break;
                            case "INVALID_APP_VERSION" :
                                responseStatus = EWebServerResponse.INVALID_APP_VERSION;
                                break;
                            case "INVALID_UUID" :
                                responseStatus = EWebServerResponse.INVALID_UUID;
                                break;
                            case "UNKNOWN_DEVICE" :
                                responseStatus = EWebServerResponse.UNKNOWN_DEVICE;
                                break;
                            case "ERROR" :
                                responseStatus = EWebServerResponse.ERROR;
                                break;
                            default:
                                responseStatus = EWebServerResponse.NONE;
                                break;
                        }

                        showLoadingCode(SplashScreenActivity.this, responseStatus.getLogError());
                        showMessageCode(SplashScreenActivity.this, "WebRequest Status is " + geResponse.getString("Status"));
                        showErrorText(SplashScreenActivity.this, responseStatus.getOutStringError());
                    }
                } catch (JSONException e) {
                    // Any missing or mistyped key in the response lands here and shows the generic
                    // ERROR message.
                    showErrorText(SplashScreenActivity.this, EWebServerResponse.ERROR.getOutStringError());
                }
            }
        }

        @Override
        public void onCancelled(JSONObject result) {
            super.onCancelled(result);
            showLoadingCode(SplashScreenActivity.this,"0x11");
            showMessageCode(SplashScreenActivity.this,"WebRequest cancelled with result");
            showErrorResource(SplashScreenActivity.this, R.string.SPLASH_ERROR_NO_NET_TITLE);
        }

        /**
         * Runs on the UI thread before the request, swapping the OK button for the validating row
         * and clearing the previous error.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            findViewById(R.id.tvOK).setVisibility(View.GONE);
            findViewById(R.id.llValidating).setVisibility(View.VISIBLE);
            findViewById(R.id.tvErrorMessage).setVisibility(View.GONE);
        }

        /**
         * Builds the request on the UI thread when it is created, reading the fleet code from the
         * input once. It sets the inherited POSTDATA and URL fields that DownloadJsonTask sends.
         */
        public JoinFleet() {
            mFleetCode = ((EditText)findViewById(R.id.etFleetCode)).getText().toString();
            JSONObject jPostData = new JSONObject();
            try {
                jPostData.put("appPlatform", "android");
                jPostData.put("appVersion", AppSingleton.getInstance().getCurrentAppVersion());
                jPostData.put("fleetCode", mFleetCode);
                jPostData.put("uuid", AppSingleton.getInstance().getDeviceUuid());
                jPostData.put("hwBrand", Build.MANUFACTURER);
                jPostData.put("hwModel", Build.MODEL);
            } catch (JSONException e){
                // Do nothing
            }
            // The body is a JSON object with six fields: platform, app version, fleet code, device
            // UUID, manufacturer and model.
            POSTDATA = jPostData.toString();
            URL = "https://ws.speedtest.example/cidV1/joinFleet";
        }
    }
}
