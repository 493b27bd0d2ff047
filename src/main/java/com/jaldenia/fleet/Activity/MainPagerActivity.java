/*
 * The main screen: a navigation drawer whose list swaps fragments into a content frame, plus an
 * action-bar data-usage gauge and lifecycle hooks for the engine, GPS and watcher. Drawer rows,
 * deep links and startup all show a fragment through setContentFrame, which takes a 1-based
 * position because the list's header view sits at index 0. Leaving the screen posts a delayed
 * removal of the UI engine listener on a shared handler, and returning, a returned result, memory
 * trimming or destruction cancel that removal. Exit, logout and settings outcomes reach the caller
 * through result codes.
 */
package com.jaldenia.fleet.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jaldenia.fleet.Adapter.DrawerAdapter;
import com.jaldenia.fleet.AppSingleton;
import com.jaldenia.fleet.Application.MainApplication;
import com.jaldenia.fleet.Cid.ExitFleetFactory;
import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.fleet.Dialog.MonitorSetupDialog;
import com.jaldenia.fleet.Dialog.TestDialog;
import com.jaldenia.fleet.Fragments.MainPagerConfig;
import com.jaldenia.fleet.Fragments.MapFragment;
import com.jaldenia.fleet.Fragments.SignalFragment;
import com.jaldenia.fleet.R;
import com.jaldenia.fleet.Utils.StringUtils;
import com.jaldenia.fleet.View.DataIndicatorView;
import com.jaldenia.lib.engine.JaldeniaEngine;
import com.jaldenia.lib.watcher.JaldeniaWatcher;
import com.jaldenia.lib.watcher.JaldeniaWatcherDataUsage;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the drawer-driven fragment pager; the caller reads setResult codes to learn whether the
 * user exited, changed fleet or was logged out.
 */
public class MainPagerActivity extends NPFragmentActivity
                               implements AdapterView.OnItemClickListener,
                                          ActivityCompat.OnRequestPermissionsResultCallback
{

    /**
     * Callback run, in registration order, when the user confirms the exit dialog from the back
     * button.
     */
    public interface OnAppExitListener
    {

        public void onAppExit();

    }

    /**
     * Callback run after the engine's tests are stopped from the action-bar cancel button while
     * showCancel is in effect.
     */
    public interface OnCancelButtonPressed
    {

        public void onCancelButtonPressed();

    }

    /**
     * The settings drawer item launches whatever activity class this holds, with request code 2.
     */
    protected Class<?> mSettingsActivity = SettingsActivity.class;
    /**
     * Self-rescheduling task built in onPrepareOptionsMenu; each run re-posts whatever this field
     * holds at that moment.
     */
    private Runnable mUpdateDataIndicatorTask;

    /**
     * Listeners are held in insertion order; a duplicate add makes a listener fire twice, and a
     * remove drops only its first occurrence.
     */
    private List<OnAppExitListener> mOnAppExitListeners;
    private DrawerLayout mDrawerLayout;
    private LinearLayout mLlDrawer;
    private ActionBarDrawerToggle mActionBarDrawerToggle;
    private DrawerAdapter mDrawerAdapter;
    /**
     * Name of the background image file last applied; lets refreshBackground skip decoding when
     * the preference has not changed.
     */
    private String mCurrentBackgroundRessource;
    private OnCancelButtonPressed mCancelListener;
    /**
     * When true, the home button acts as a cancel button instead of toggling the drawer.
     */
    private boolean mCancelButtonDisplayed = false;
    private DataIndicatorView mDataIndicator;
    /**
     * Single handler for the delayed listener removal posted in onPause;
     * removeCallbacksAndMessages(null) on it clears every pending post, so nothing else should be
     * queued here.
     */
    private final android.os.Handler mStopEngineHandler = new Handler();

    /**
     * Runs immediately from onDestroy and onTrimMemory, and 60 seconds after onPause unless a
     * later callback cancels it.
     */
    public static void removeUiEngineListener()
    {
        // Remove the listener that displays activity messages in the ui
        AppSingleton.getInstance().removeJaldeniaEngineEventListener(AppSingleton.getInstance().getUIJaldeniaEngineEventListener());
    }

    public MainPagerActivity()
    {
        mOnAppExitListeners = new ArrayList<OnAppExitListener>();
    }

    public void addOnAppExitListener(OnAppExitListener pListener)
    {
        mOnAppExitListeners.add(pListener);
    }

    public void removeOnAppExitListener(OnAppExitListener pListener)
    {
        mOnAppExitListeners.remove(pListener);
    }

    private int getFragmentPosition(Class<? extends Fragment> pClass)
    {
        return getFragmentPosition(pClass, 0);
    }

    /**
     * Positions are 1-based to match the drawer list, where the header takes index 0; the first
     * fragment in the config gives 1, and a class not in the config gives 0, which setContentFrame
     * ignores.
     */
    private int getFragmentPosition(Class<? extends Fragment> pClass, int pStartAt)
    {
        for (int i = 0; i < MainPagerConfig.fragmentsInfo.size(); i++)
        {
            if (MainPagerConfig.fragmentsInfo.get(i).sf == pClass)
            {
                return i + 1;
            }
        }

        return 0;
    }

    /**
     * Calls Process.myUserHandle() and then UserManager.getSerialNumberForUser() through
     * reflection and returns the serial as a decimal string, or "" when the service is missing,
     * the result is null or any of the caught reflection errors occurs.
     */
    private String getUserSerial(Context pContext)
    {
        Object userManager = pContext.getSystemService(Context.USER_SERVICE);
        if (null == userManager)
        {
            return "";
        }
        try
        {
            Method myUserHandleMethod = android.os.Process.class.getMethod("myUserHandle", new Class<?>[0]);
            Object myUserHandle = myUserHandleMethod.invoke(android.os.Process.class, new Object[0]);
            Method getSerialNumberForUser = userManager.getClass().getMethod("getSerialNumberForUser", myUserHandle.getClass());
            Long userSerial = (Long) getSerialNumberForUser.invoke(userManager, myUserHandle);
            if (userSerial != null)
            {
                return String.valueOf(userSerial);
            }
            else
            {
                return "";
            }
        }
        catch (NoSuchMethodException e)
        {

        }
        catch (IllegalArgumentException e)
        {

        }
        catch (InvocationTargetException e)
        {

        }
        catch (IllegalAccessException ignored)
        {

        }
        return "";
    }

    /**
     * Starts the protected-apps activity with an "am start" shell command for the current user; an
     * IOException from exec is swallowed, so a failed launch leaves no trace.
     */
    private void huaweiProtectedApps(Context pContext)
    {
        try
        {
            String cmd = "am start -n com.huawei.systemmanager/.optimize.process.ProtectActivity --user " + getUserSerial(pContext);
            Runtime.getRuntime().exec(cmd);
        }
        catch (IOException ignored)
        {

        }
    }

    @SuppressLint("SetTextI18n")
    private void initDrawer()
    {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mLlDrawer = (LinearLayout) findViewById(R.id.llDrawer);
        // A null listener still makes the panel clickable, so touches on the drawer's empty area
        // are not passed to the content behind it.
        mLlDrawer.setOnClickListener(null);

        mDrawerAdapter = new DrawerAdapter(this);
        ListView drawerList = (ListView) findViewById(R.id.left_drawer);

        mActionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                                                           R.string.open_drawer, R.string.close_drawer);

        View headerView = View.inflate(this, R.layout.view_drawer_header, null);
        TextView tvAppVersion = (TextView) headerView.findViewById(R.id.tvAppVersion);
        tvAppVersion.setText("v" + AppSingleton.getInstance().getCurrentAppVersion());
        drawerList.addHeaderView(headerView);

        LinearLayout llFooter = new LinearLayout(this);
        llFooter.setOrientation(LinearLayout.VERTICAL);

        View settingsItem = View.inflate(this, R.layout.view_drawer_item, null);
        settingsItem.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(MainPagerActivity.this, mSettingsActivity);
                i.setPackage(AppSingleton.getInstance().getAppContext().getPackageName());
                // Request code 2 is the one onActivityResult checks for the settings screen's
                // result.
                startActivityForResult(i, 2);
                overridePendingTransition(0, 0);
            }

        });

        TextView ivDrawerItem = (TextView) settingsItem.findViewById(R.id.ivDrawerItem);
        ivDrawerItem.setTypeface(MainApplication.getJaldeniaFace(this));
        ivDrawerItem.setText(getResources().getString(R.string.npicn_settings_2));
        TextView tvDrawerItem = (TextView) settingsItem.findViewById(R.id.tvDrawerItem);
        tvDrawerItem.setText(getResources().getString(R.string.action_settings));
        llFooter.addView(settingsItem);

        View exitFleetItem = View.inflate(this, R.layout.view_drawer_item, null);
        exitFleetItem.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // After running the exit factory, the screen finishes with result code 999 for the
                // caller.
                new ExitFleetFactory().execute();
                setResult(999, new Intent());
                finish();
            }

        });
        ivDrawerItem = (TextView) exitFleetItem.findViewById(R.id.ivDrawerItem);
        ivDrawerItem.setTypeface(MainApplication.getJaldeniaFace(this));
        ivDrawerItem.setText(getResources().getString(R.string.npicn_fleet_exit));
        tvDrawerItem = (TextView) exitFleetItem.findViewById(R.id.tvDrawerItem);
        tvDrawerItem.setText(getResources().getString(R.string.npf_action_change_fleet));
        llFooter.addView(exitFleetItem);

        drawerList.addFooterView(llFooter);

        // A zero layout id means no extra footer; any other value is inflated as a clickable link
        // that opens a market: URI.
        if (AppSingleton.getInstance().getDrawerFooterView() != 0)
        {
            View marketLink = View.inflate(this, AppSingleton.getInstance().getDrawerFooterView(), null);
            marketLink.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW,
                                                   Uri.parse("market://details?id=com.jaldenia.tester"));
                    startActivity(goToMarket);
                }

            });
            drawerList.addFooterView(marketLink);
        }

        drawerList.setAdapter(mDrawerAdapter);
        drawerList.setOnItemClickListener(this);
        mDrawerLayout.addDrawerListener(mActionBarDrawerToggle);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(R.string.npf_app_name);
        }

        // Syncs the toggle's indicator with the drawer's current open or closed state now that the
        // toggle has been added as a drawer listener.
        mActionBarDrawerToggle.syncState();
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        refreshDeviceInfo();
    }

    /**
     * True when at least one activity resolves the intent with MATCH_DEFAULT_ONLY, so
     * startActivity would not fail for lack of a target.
     */
    private boolean isCallable(Context context, Intent intent)
    {
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,
                                                                                   PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Any stored version that differs from the running one, not only a higher one, triggers the
     * update dialog; null, empty and the literal text "null" mean no version is known.
     */
    public void checkNewVersion()
    {
        String newVersion = Prefs.getString(this, "NewAppVersion", null);
        if (newVersion != null && !newVersion.equals("") && !newVersion.equals("null"))
        {
            if (!AppSingleton.getInstance().getCurrentAppVersion().equals(newVersion))
            {
                TestDialog.showDialog(this,
                                      getResources().getString(R.string.dialog_new_version_available,
                                                               AppSingleton.getInstance().getCurrentAppVersion(),
                                                               newVersion),
                                      getResources().getString(R.string.button_update),
                                      getResources().getString(R.string.button_cancel),
                                      new DialogInterface.OnClickListener()
                                      {

                                          @Override
                                          public void onClick(DialogInterface dialog, int which)
                                          {
                                              Intent goToMarket = new Intent(Intent.ACTION_VIEW,
                                                                             Uri.parse("market://details?id=" + getPackageName()));
                                              startActivity(goToMarket);
                                          }
                                      },
                                      new DialogInterface.OnClickListener()
                                      {

                                          @Override
                                          public void onClick(DialogInterface dialog, int which)
                                          {
                                          }
                                      });
            }
        }
    }

    /**
     * Static accessors hand out this instance's private listener list, indicator task and launcher
     * to code outside the class.
     */
    public static List getOnAppExitListeners(MainPagerActivity instance)
    {
        return instance.mOnAppExitListeners;
    }

    public static Runnable getUpdateDataIndicatorTask( MainPagerActivity instance)
    {
        return instance.mUpdateDataIndicatorTask;
    }

    public static void invokeHuaweiProtectedApps(MainPagerActivity instance,  Context ctx)
    {
        instance.huaweiProtectedApps(ctx);
    }

    /**
     * Ends the screen with result code 998 so the caller can tell this logout apart from the other
     * exits.
     */
    public void forceLogout()
    {
        setResult(998, new Intent());
        finish();
    }

    /**
     * Limit in gibibytes, as updateDataIndicator multiplies it by 1024 three times; 0 means none
     * has been set.
     */
    public float getBytesLimit()
    {
        return Prefs.getFloat(this, "DataUsage.BytesLimit", 0.0f);
    }

    /**
     * Warning threshold as a percent of the limit; the default of 100 warns only when the whole
     * limit is used.
     */
    public float getWarningLevel()
    {
        return Prefs.getFloat(this, "DataUsage.WarningLevel", 100.0f);
    }

    /**
     * Always compares mobile bytes, whatever indicator type is chosen, and returns false while the
     * watcher has no usage sample yet.
     */
    public boolean hasReachedDataWarning()
    {
        JaldeniaWatcherDataUsage lastDataUsage = JaldeniaWatcher.getInstance().getLastDataUsage();
        if (lastDataUsage == null)
        {
            return false;
        }

        // The limit is scaled as a double, so fractional limits keep their value, as in the fill
        // gauge. With limit 2 and level 80: 2 * 1048576 * 1024 * 0.8 = 1717986918.4
        // bytes.
        if ((lastDataUsage.getBytesMobile() >= (double) getBytesLimit() * 1048576L * 1024.0 * (getWarningLevel() / 100.0f)))
        {

            return true;
        }

        return false;
    }

    /**
     * Restores the drawer indicator and makes the home button toggle the drawer again; showCancel
     * is its counterpart.
     */
    public void hideCancel()
    {
        mActionBarDrawerToggle.setDrawerIndicatorEnabled(true);
        mActionBarDrawerToggle.setHomeAsUpIndicator(null);
        mCancelButtonDisplayed = false;
    }

    /**
     * Shows the protected-apps prompt at most until the user ticks the checkbox; where the target
     * activity does not resolve, the skip flag is set so the lookup is not repeated on later
     * starts.
     */
    public void ifHuaweiAlert(Context ctx)
    {
        final Context mContext = ctx;
        if (!Prefs.getBoolean(mContext, "SkipProtectedAppsMessage", false))
        {
            final Intent intent = new Intent();
            intent.setClassName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.optimize.process.ProtectActivity");

            // check if the intent can be called
            if (isCallable(ctx, intent)) {
                final AppCompatCheckBox dontShowAgain = new AppCompatCheckBox(ctx);
                dontShowAgain.setText(ctx.getString(R.string.dont_ask_again));
                dontShowAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                    {
                        // Written on every toggle, so unticking before dismissing the dialog
                        // clears the skip flag again.
                        Prefs.setBoolean(mContext, "SkipProtectedAppsMessage", isChecked);
                    }

                });

                new AlertDialog.Builder(mContext)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Huawei Protected Apps")
                        .setMessage(String.format("This app requires to be enabled in 'Protected Apps' to function properly.%n"))
                        .setView(dontShowAgain).setPositiveButton("Protected Apps",
                                               new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                huaweiProtectedApps(mContext);
                            }
                        }).setNegativeButton(R.string.button_cancel, null).show();
            } else {
                Prefs.setBoolean(mContext, "SkipProtectedAppsMessage", true);
            }
        }
    }

    public boolean isDrawerOpened()
    {
        return mDrawerLayout.isDrawerOpen(mLlDrawer);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel the pending listener removal
        mStopEngineHandler.removeCallbacksAndMessages(null);
        // Only a result code of 69 from the settings screen, request 2, closes this screen too,
        // passing RESULT_OK up.
        if (requestCode == 2 && resultCode == 69)
        {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onBackPressed()
    {
        // An open drawer is only closed; the exit confirmation appears just when the drawer is
        // already shut.
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT))
        {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }
        else
        {
            TestDialog.showDialog(this,
                                  String.format(getResources().getString(R.string.dialog_confirm_exit),
                                                getResources().getString(R.string.npf_app_name)),
                                  getResources().getString(R.string.button_ok),
                                  getResources().getString(R.string.button_cancel),
                                  new DialogInterface.OnClickListener()
                                  {

                                      public void onClick(DialogInterface dialog, int which)
                                      {
                                          Intent returnIntent = new Intent();
                                          setResult(RESULT_OK, returnIntent);
                                          // Listeners must not add or remove themselves inside
                                          // onAppExit, since changing the list during this loop
                                          // throws ConcurrentModificationException.
                                          for (OnAppExitListener listener : mOnAppExitListeners)
                                          {
                                              listener.onAppExit();
                                          }
                                          finish();
                                      }
                                  },
                                  new DialogInterface.OnClickListener()
                                  {

                                      public void onClick(DialogInterface dialog, int which)
                                      {

                                      }
                                  });
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be set before initDrawer looks up the drawer views.
        setContentView(R.layout.drawer);

        initDrawer();
        // Position 1 is the first configured fragment, since position 0 is the drawer header.
        setContentFrame(1);
        JaldeniaWatcher.getInstance().flushCoverageQueue();
        // Until data-usage setup is marked done, the setup dialog opens two seconds after the
        // content view's queue runs the post.
        if (!Prefs.getBoolean(this, "DataUsage.SetupOK", false))
        {
            findViewById(android.R.id.content).postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    MonitorSetupDialog.showDialog(MainPagerActivity.this);
                }

            }, 2000);
        }
        ifHuaweiAlert(this);

        Intent intent = getIntent();
        // A deep link is only stored here; onResume acts on it, so links arriving through onCreate
        // and onNewIntent take the same path.
        if (intent.getData() != null)
        {
            AppSingleton.getInstance().setDeepLink(intent.getData());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_pager, menu);

        // A custom action view does not trigger onOptionsItemSelected by itself, so its click is
        // forwarded as the menu item's own action.
        final MenuItem item = menu.findItem(R.id.action_datause);
        final Menu itemMenu = menu;
        item.getActionView().setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                itemMenu.performIdentifierAction(item.getItemId(), 0);
            }

        });

        return true;
    }

    @Override
    public void onDestroy()
    {
        log("[Lifecycle] onDestroy()");
        mStopEngineHandler.removeCallbacksAndMessages(null);
        removeUiEngineListener();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id)
    {
        mDrawerLayout.closeDrawer(mLlDrawer);
        // The fragment swap waits 300 ms so it does not run during the drawer's closing animation;
        // positions outside the fragment range, such as the header at 0, are then ignored by
        // setContentFrame.
        mDrawerLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                setContentFrame(position);
            }
        }, 300);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        log("[Lifecycle] onNewIntent()");
        if (intent.getData() != null)
        {
            AppSingleton.getInstance().setDeepLink(intent.getData());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // Both branches return false for the home item, whether it acted as cancel or as drawer
        // toggle.
        if (id == android.R.id.home)
        {
            if (mCancelButtonDisplayed)
            {
                log("Cancel button click!");
                JaldeniaEngine.getInstance().stopTests();
                if (mCancelListener != null)
                {
                    mCancelListener.onCancelButtonPressed();
                }
            }
            else
            {
                if (!mDrawerLayout.isDrawerOpen(mLlDrawer))
                {
                    mDrawerLayout.openDrawer(mLlDrawer);
                }
                else
                {
                    mDrawerLayout.closeDrawer(mLlDrawer);
                }
            }
            return false;
        }
        else if (id == R.id.action_datause)
        {
            log("getAppConsoData) called");
            // The export start date comes from the stored reset day of the month, parsed from a
            // string pref that defaults to "1".
            JaldeniaEngine.getInstance().exportAppDataUsage(StringUtils.consoDateFormat(Integer.parseInt(Prefs.getString(this, "DataUsage.ResetDayOfMonth", "1"))).getTime());
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public void onPause()
    {
        log("[Lifecycle] onPause()");
        JaldeniaEngine.getInstance().stopGps();
        // Stop the Watcher service
        AppSingleton.getInstance().stopWatcher();

        // Remove the UI engine listener after a delay
        mStopEngineHandler.removeCallbacksAndMessages(null);
        // Removing the listener is delayed by 60 seconds, so a quick return through onResume
        // cancels it and the UI keeps receiving engine events.
        mStopEngineHandler.postDelayed(() -> removeUiEngineListener(), 60000);

        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Each menu preparation builds a new update task and posts it at once; from then on it
        // runs every 5 seconds.
        mDataIndicator = ((DataIndicatorView) menu.findItem(R.id.action_datause).getActionView().findViewById(R.id.dataIndicator));
        mUpdateDataIndicatorTask = new Runnable()
        {

            @Override
            public void run()
            {
                updateDataIndicator();
                findViewById(android.R.id.content).postDelayed(mUpdateDataIndicatorTask, 5000);
            }

        };
        findViewById(android.R.id.content).post(mUpdateDataIndicatorTask);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        log("[Lifecycle] onResume()");
        refreshBackground();
        JaldeniaEngine.getInstance().startGps();

        AppSingleton.getInstance().startWatcher();

        // Returning within the 60-second window cancels the listener removal queued by onPause.
        mStopEngineHandler.removeCallbacksAndMessages(null);

        // Only links with scheme "nperffleet" and a host are consumed: a matching host picks the
        // fragment, and any such link is cleared so the next resume does not reapply it; links
        // with another scheme stay stored.
        if (AppSingleton.getInstance().getDeepLink() != null && AppSingleton.getInstance().getDeepLink().getScheme() != null)
        {
            if (AppSingleton.getInstance().getDeepLink().getScheme().equals("nperffleet") && AppSingleton.getInstance().getDeepLink().getHost() != null)
            {
                switch (AppSingleton.getInstance().getDeepLink().getHost()) {
                  case "active.mapping":
                    // getFragmentPosition returns 0 for a class missing from the config, which
                    // setContentFrame treats as no change.
                    setContentFrame(getFragmentPosition(SignalFragment.class));
                    break;
                  case "map.signal":
                    setContentFrame(getFragmentPosition(MapFragment.class));
                    break;
                }

                AppSingleton.getInstance().setDeepLink(null);
            }
        }

        updateFleetInfo();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        log("[Lifecycle] onStart()");
    }

    @Override
    public void onStop()
    {
        super.onStop();
        log("[Lifecycle] onStop()");
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);

        // At TRIM_MEMORY_BACKGROUND or higher, the listener is removed at once instead of waiting
        // out the 60-second delay.
        if (level >= TRIM_MEMORY_BACKGROUND) {
            mStopEngineHandler.removeCallbacksAndMessages(null);

            removeUiEngineListener();
        }
    }

    public void refreshBackground()
    {
        // Name is built from the preference, so the default gives "background_gray.jpg", looked up
        // in the app's private files directory.
        String resFileName = "background_" + Prefs.getString(this, "Settings.Background", "gray") + ".jpg";

        if (mCurrentBackgroundRessource != null && mCurrentBackgroundRessource.equals(resFileName))
        {
            return;
        }

        // When the file is absent, nothing changes and the name is not recorded, so the next call
        // tries again.
        if (this.getBaseContext().getFileStreamPath(resFileName).exists())
        {
            Bitmap bitmap = BitmapFactory.decodeFile(this.getBaseContext().getFileStreamPath(resFileName).getAbsolutePath());
            BitmapDrawable bgDrawable = new BitmapDrawable(getResources(), bitmap);
            findViewById(R.id.drawer_layout).setBackground(bgDrawable);
            mCurrentBackgroundRessource = resFileName;
        }
    }

    public void refreshDeviceInfo()
    {
        // Posted to the content view's queue, so the labels fill in on a later pass of the UI
        // thread; each optional label is only overwritten when its preference is set.
        findViewById(android.R.id.content).post(new Runnable()
        {
            @Override
            public void run()
            {
                ((TextView) findViewById(R.id.tvUUID)).setText(AppSingleton.getInstance().getDeviceUuid());
                if (Prefs.getString(getApplicationContext(), "DeviceAlias", null) != null)
                {
                    ((TextView) findViewById(R.id.tvAlias)).setText(Prefs.getString(getApplicationContext(), "DeviceAlias", null));
                }

                if (Prefs.getString(getApplicationContext(), "DeviceIMEI", null) != null)
                {
                    ((TextView) findViewById(R.id.tvIMEI)).setText(Prefs.getString(getApplicationContext(), "DeviceIMEI", null));
                }
                if (Prefs.getString(getApplicationContext(), "DeviceIMSI", null) != null)
                {
                    ((TextView) findViewById(R.id.tvIMSI)).setText(Prefs.getString(getApplicationContext(), "DeviceIMSI", null));
                }
            }

        });
    }

    public void setCancelListener(OnCancelButtonPressed cancelListener)
    {
        mCancelListener = cancelListener;
    }

    /**
     * Takes a 1-based position and subtracts one for the config index: position 3 shows config
     * entry 2, while 0 or anything past the config size is a no-op.
     */
    public void setContentFrame(int position)
    {
        position -= 1;
        if (position >= 0 && position < MainPagerConfig.fragmentsInfo.size())
        {
            FragmentManager fragmentManager = getSupportFragmentManager();

            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, mDrawerAdapter.getItem(position)).commit();
            if (getSupportActionBar() != null)
            {
                getSupportActionBar().setSubtitle(MainPagerConfig.fragmentsInfo.get(position).resName);
            }
        }
    }

    /**
     * Replaces the drawer indicator with the stop icon; until hideCancel, the home button stops
     * tests and calls mCancelListener.
     */
    public void showCancel()
    {
        mActionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        mActionBarDrawerToggle.setHomeAsUpIndicator(R.drawable.stop_button);
        mCancelButtonDisplayed = true;
    }

    public void updateDataIndicator()
    {
        // Does nothing until onPrepareOptionsMenu has found the indicator view.
        if (mDataIndicator != null)
        {
            boolean mobile = Prefs.getString(this, "DataUsage.DataIndicatorType", "mobile").equals("mobile");

            // Stays null when the watcher has no usage sample yet, so the indicator shows no text.
            String textIndicator = null;
            if (mobile && JaldeniaWatcher.getInstance().getLastDataUsage() != null)
            {
                textIndicator = StringUtils.autoFormatDataUseWithShortUnit(getApplicationContext(), JaldeniaWatcher.getInstance().getLastDataUsage().getBytesMobile(), true);
            }
            else if (!mobile && JaldeniaWatcher.getInstance().getLastDataUsage() != null)
            {
                textIndicator = StringUtils.autoFormatDataUseWithShortUnit(getApplicationContext(), JaldeniaWatcher.getInstance().getLastDataUsage().getBytesOther(), true);
            }

            mDataIndicator.setText(textIndicator);
            float fillPercent = 0.0f;
            if (mobile && JaldeniaWatcher.getInstance().getLastDataUsage() != null)
            {
                // Fill is bytes over the limit in bytes; with a limit of 2 and 1073741824 mobile
                // bytes this gives 1073741824 / 2147483648 = 0.5.
                fillPercent = (float) ((double) JaldeniaWatcher.getInstance().getLastDataUsage().getBytesMobile() / (getBytesLimit() * 1024.0f * 1024.0f * 1024.0f));
            }
            else if (!mobile && JaldeniaWatcher.getInstance().getLastDataUsage() != null)
            {
                fillPercent = (float) ((double) JaldeniaWatcher.getInstance().getLastDataUsage().getBytesOther() / (getBytesLimit() * 1024.0f * 1024.0f * 1024.0f));
            }

            mDataIndicator.setFillPercent(fillPercent);
            // A warning level of 0 or below turns off the warning flag whatever the usage.
            mDataIndicator.setWarning((getWarningLevel() > 0 && hasReachedDataWarning()));
            mDataIndicator.refresh();
        }
    }
    
    public void updateFleetInfo()
    {
        // An empty or missing fleet name falls back to the fleet code: a name of "" with code
        // "F12" shows "F12".
        String fleetName = (Prefs.getString(this, "FleetName", null) == null || Prefs.getString(this, "FleetName", "").equals("")) ? Prefs.getString(this, "FleetCode", "") : Prefs.getString(this, "FleetName", "");
        ((TextView) findViewById(R.id.tvFleetName)).setText(fleetName);
        ((TextView) findViewById(R.id.tvCustomerName)).setText(Prefs.getString(this, "FleetCustomerName", ""));
    }

}
