package com.jaldenia.fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jaldenia.fleet.Activity.MainPagerActivity;
import com.jaldenia.fleet.Activity.MainPagerLandscapeActivity;
import com.jaldenia.fleet.Activity.SettingsActivity;
import com.jaldenia.fleet.Activity.SettingsLandscapeActivity;
import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.fleet.Dialog.MonitorSetupDialog;
import com.jaldenia.fleet.Dialog.TestDialog;
import com.jaldenia.fleet.Fragments.MainPagerConfig;
import com.jaldenia.fleet.Fragments.NPTestSlideFragment;
import com.jaldenia.fleet.SlideFragments.BrowseSlideFragment;
import com.jaldenia.fleet.SlideFragments.DownloadFileSlideFragment;
import com.jaldenia.fleet.SlideFragments.DownloadSlideFragment;
import com.jaldenia.fleet.SlideFragments.LatencySlideFragment;
import com.jaldenia.fleet.SlideFragments.ScenariosSlideFragment;
import com.jaldenia.fleet.SlideFragments.StreamSlideFragment;
import com.jaldenia.fleet.SlideFragments.UploadFileSlideFragment;
import com.jaldenia.fleet.SlideFragments.UploadSlideFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.StandInServers;

/** Every screen inflates with the app's resources: activities, the pager's tabs, slides, dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidSystem.class)
public class ScreensTest {

    /** A device that joined FLEET1 and finished the data usage setup. */
    @Before
    public void joinedDevice() throws Exception {
        StandInServers.start();
        AndroidSystem.printWorkerExceptions();
        AndroidSystem.signPackage();
        Prefs.setString(RuntimeEnvironment.getApplication(), "FleetCode", "FLEET1");
        Prefs.setBoolean(RuntimeEnvironment.getApplication(), "DataUsage.SetupOK", true);
    }

    @Test
    public void everyScreenOpens() throws Exception {
        MainPagerActivity pager = null;
        for (Class<? extends MainPagerActivity> pagerClass : java.util.Arrays.asList(MainPagerActivity.class, MainPagerLandscapeActivity.class)) {
            pager = Robolectric.buildActivity(pagerClass).setup().get();
            for (int tab = 1; tab <= MainPagerConfig.fragmentsInfo.size(); tab++) {
                pager.setContentFrame(tab);
                pager.getSupportFragmentManager().executePendingTransactions();
                Fragment shown = pager.getSupportFragmentManager().findFragmentById(R.id.content_frame);
                assertEquals(MainPagerConfig.fragmentsInfo.get(tab - 1).sf, shown.getClass());
                assertNotNull(shown.getView());
            }
            MonitorSetupDialog.showDialog(pager);
            TestDialog.showDialog(pager, "message", "OK", "Cancel", null, null);
            // DataUsageDialog reads the watcher's last sample, which sits behind its licence: its layout only
            assertNotNull(pager.getLayoutInflater().inflate(R.layout.dialog_datausage, null).findViewById(R.id.tvDUWiFiApp));
            AndroidSystem.runUntil(() -> false, 1);
        }

        for (Class<? extends FragmentActivity> settings : java.util.Arrays.asList(SettingsActivity.class, SettingsLandscapeActivity.class)) {
            assertNotNull(Robolectric.buildActivity(settings).setup().get().findViewById(android.R.id.list_container));
        }

        // the slides live in the pager's Scenarios tab
        FragmentActivity host = pager;
        for (Class<? extends Fragment> slide : java.util.Arrays.asList(ScenariosSlideFragment.class, LatencySlideFragment.class,
                DownloadSlideFragment.class, UploadSlideFragment.class, DownloadFileSlideFragment.class,
                UploadFileSlideFragment.class, BrowseSlideFragment.class, StreamSlideFragment.class)) {
            Fragment fragment = slide.newInstance();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            assertNotNull(slide.getSimpleName(), fragment.getView());
        }
    }

    /** A download slide that goes before its delayed text is due, or before its results come, lets them go. */
    @Test
    public void downloadSlidesLetLateEventsGoOnceTheyAreGone() throws Exception {
        MainPagerActivity pager = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
        for (NPTestSlideFragment slide : java.util.Arrays.asList(new DownloadSlideFragment(), new DownloadFileSlideFragment())) {
            pager.getSupportFragmentManager().beginTransaction().add(android.R.id.content, slide).commitNow();
            AndroidSystem.runUntil(() -> false, 1); // laid out: the meter is built
            slide.onSlideMessageEvent(32400); // download finished: the waiting text is due 500 ms later
            pager.getSupportFragmentManager().beginTransaction().remove(slide).commitNow();
            AndroidSystem.runUntil(() -> false, 1);
            slide.onSlideMessageEvent(32410); // the results come after the slide is gone
        }
    }
}
