/*
 * Hosts SettingsFragment as the whole content view and titles the action bar with the app name and
 * a settings subtitle. While the screen is resumed it keeps the AppSingleton watcher running and
 * stops it on pause. It also clears the back-error flag on pause and destroy. It saves a ringtone
 * chosen from the system picker into the "Settings.GPSRingtone" preference.
 */
package com.jaldenia.fleet.Activity;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import com.jaldenia.fleet.AppSingleton;
import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.fleet.Fragments.SettingsFragment;
import com.jaldenia.fleet.R;

import java.util.Objects;

public class SettingsActivity extends NPFragmentActivity {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Objects.toString(data);
        // Only results for request code 997 are handled; a null Intent leaves the stored ringtone
        // unchanged.
        if (requestCode == 997) {
            if (data != null) {
                // The picked ringtone URI comes from RingtoneManager's standard extra; if it is
                // absent, stringUri stays null and null is written to the preference.
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                String stringUri = null;
                if (uri != null) {
                    uri.toString();
                    stringUri = uri.toString();
                }
                Prefs.setString(this, "Settings.GPSRingtone", stringUri);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.npf_app_name);
            getSupportActionBar().setSubtitle(R.string.action_settings);
        }
        // Replacing android.R.id.content makes the fragment fill the activity with no layout of
        // its own.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppSingleton.getInstance().setBackError(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            // Returning false for every item except home lets other handlers process the
            // selection.
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppSingleton.getInstance().setBackError(false);
        AppSingleton.getInstance().stopWatcher();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with stopWatcher in onPause, so the watcher runs only while this screen is in the
        // foreground.
        AppSingleton.getInstance().startWatcher();
    }
}
