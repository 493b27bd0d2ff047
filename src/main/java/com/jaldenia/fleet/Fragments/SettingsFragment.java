/*
 * Builds the preference screen from R.xml.preferences, trims the labels of two choice lists, and
 * wires a ringtone picker to the "Settings.GPSRingtone" entry. onCreatePreferences fills every
 * summary once by walking the screen tree through initSummary and updatePrefSummary. After that,
 * onSharedPreferenceChanged reruns updatePrefSummary for the changed key and triggers side
 * effects, among them a delayed relaunch of the app when the locale changes. A stored
 * "DataUsage.SetupOK" flag is set to true each time a data-usage list summary or the byte-limit
 * summary is refreshed.
 */
package com.jaldenia.fleet.Fragments;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;

import com.jaldenia.fleet.Activity.SplashScreenActivity;
import com.jaldenia.fleet.AppSingleton;
import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.fleet.R;
import com.jaldenia.lib.watcher.JaldeniaWatcher;

import java.util.Objects;

/**
 * Settings screen stored in the "jaldenia_fleet_preferences" file. It keeps summaries in step with
 * stored values and passes data-usage and service-mode changes on to the JaldeniaWatcher singleton.
 * It receives change callbacks only between onResume and onPause.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Accepts every change by returning true, so the new value is stored. Only the warning level
     * gets a custom summary, built from the raw new value, and onSharedPreferenceChanged leaves
     * that summary alone.
     */
    private Preference.OnPreferenceChangeListener onPreferenceChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            Objects.toString(newValue);
            if (preference == findPreference("DataUsage.WarningLevel")) {
                // ListPreference formats its summary, so "%%" is shown as a single "%"
                preference.setSummary(newValue + "%%");
            }

            return true;
        }
    };
    private Preference userButton;

    private void initGeneralPreferences() {
        ListPreference preference = (ListPreference) findPreference("DataUsage.WarningLevel");
        preference.setOnPreferenceChangeListener(onPreferenceChangeListener);
        CharSequence[] entries = preference.getEntries();

        // Drops the last character of each visible label and leaves the stored values as they are;
        // for example, a label "10%" becomes "10". Each label must be non-empty, because length()
        // - 1 of an empty label is -1 and subSequence throws.
        for (int i = 0; i < entries.length; i++) {
            entries[i] = entries[i].subSequence(0,
                    entries[i].length() - 1);
        }

        preference.setEntries(entries);
        userButton = findPreference("Settings.GPSRingtone");
        userButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The picker lists both notification and alarm sounds. It offers a default entry
                // that maps to the default notification sound, and it preselects the stored
                // ringtone when one exists.
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION | RingtoneManager.TYPE_ALARM);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Notification pour Active Mapping");
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                if (Prefs.getString(getContext(), "Settings.GPSRingtone", null) != null)
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(Prefs.getString(getContext(), "Settings.GPSRingtone", null)));

                // Started from the activity, so the picked ringtone comes back to the activity's
                // onActivityResult under request code 997, not to this fragment.
                requireActivity().startActivityForResult(intent, 997);
                return true;
            }
        });
    }

    /**
     * Recurses depth-first through groups, so every leaf preference gets its summary from
     * updatePrefSummary however deeply it is nested.
     */
    private void initSummary(Preference p) {
        if (p instanceof PreferenceGroup) {
            PreferenceGroup pGrp = (PreferenceGroup) p;
            for (int i = 0; i < pGrp.getPreferenceCount(); i++) {
                initSummary(pGrp.getPreference(i));
            }
        } else {
            updatePrefSummary(p);
        }
    }

    /**
     * The checks are independent rather than else-if, so a preference can match more than one. A
     * null p matches none of the instanceof checks.
     */
    private void updatePrefSummary(Preference p) {
        if (p instanceof ListPreference) {
            ListPreference listPref = (ListPreference) p;
            p.setSummary(listPref.getEntry());
            // Refreshing either of these two list summaries records that data usage is configured.
            // Because initSummary visits every leaf, just opening the screen sets the flag when
            // these entries exist.
            if (((ListPreference) p).getKey().equals("DataUsage.ResetDayOfMonth") || ((ListPreference) p).getKey().equals("DataUsage.WarningLevel")) {
                Prefs.setBoolean(getActivity(), "DataUsage.SetupOK", true);
            }
        }
        if (p instanceof EditTextPreference) {
            EditTextPreference editTextPref = (EditTextPreference) p;
            if (editTextPref.getKey().equals("DataUsage.BytesLimit")) {
                // The summary is the entry text followed by " G" and the base unit string; for
                // example, text "2" gives "2 G" plus that unit.
                p.setSummary(editTextPref.getText() + " G" + getResources().getString(R.string.data_usage_base_unit));
                Prefs.setBoolean(getActivity(), "DataUsage.SetupOK", true);

            }
        }
        if (p != null && p.getKey().equals("Settings.GPSRingtone")) {
            Uri uri = null;
            String title = "-";
            if (Prefs.getString(getContext(), "Settings.GPSRingtone", null) != null)
                uri = Uri.parse(Prefs.getString(getContext(), "Settings.GPSRingtone", null));

            if (uri != null) {
                Ringtone ringtone = RingtoneManager.getRingtone(getContext(), uri);
                title = ringtone.getTitle(getContext());
            }
            p.setSummary(title);
        }

    }
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        getPreferenceManager().setSharedPreferencesName("jaldenia_fleet_preferences");
        getPreferenceManager().setSharedPreferencesMode(
                Context.MODE_PRIVATE);
        addPreferencesFromResource(R.xml.preferences);

        ListPreference serviceModePreferences = (ListPreference)
                findPreference("DataUsage.ServiceMode");

        CharSequence[] entries     = serviceModePreferences.getEntries();
        CharSequence[] entryValues = serviceModePreferences.getEntryValues();

        // Assumes both arrays have the same length and at least four elements, because the copy
        // writes one element for each index except 3. For example, five values [a, b, c, d, e]
        // become [a, b, c, e]. With fewer than four values, the last write falls past the end of
        // the shorter array.
        CharSequence[] newEntries     = new CharSequence[entries.length - 1];
        CharSequence[] newEntryValues = new CharSequence[entryValues.length - 1];

        // Drop the fourth service mode from the list
        int newEntryIterator = 0;
        for (int i = 0; i < entryValues.length; i++) {
            if (i != 3) {
                newEntries[newEntryIterator] = entries[i];
                newEntryValues[newEntryIterator] = entryValues[i];
                ++newEntryIterator;
            }
        }

        serviceModePreferences.setEntries(newEntries);
        serviceModePreferences.setEntryValues(newEntryValues);

        Preference bytesLimitPrefs = (Preference)
                findPreference("DataUsage.BytesLimit");
        // Set from the stored string, with "1" as the default; initSummary below sets this summary
        // again from the EditTextPreference text.
        bytesLimitPrefs.setSummary(Prefs.getString(getActivity(), "DataUsage.BytesLimit", "1") + " G" + getResources().getString(R.string.data_usage_base_unit));

        // Summaries are filled before initGeneralPreferences trims the warning-level labels, so
        // the first warning-level summary shows the untrimmed entry.
        initSummary(getPreferenceScreen());
        initGeneralPreferences();
    }

    /**
     * Unregisters from the same named file that onResume registers on. The null check covers a
     * fragment that is no longer attached.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null)
            getActivity().getSharedPreferences("jaldenia_fleet_preferences",Context.MODE_PRIVATE)
                    .unregisterOnSharedPreferenceChangeListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the ringtone here because values stored while the fragment is paused produce no
        // callback. When nothing is stored, the summary stays "-".
        Preference p = findPreference("Settings.GPSRingtone");
        String title = "-";
        Uri uriDefaultRigntoneSystem = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (Prefs.getString(getContext(), "Settings.GPSRingtone", null) != null) {
            Uri uri = Uri.parse(Prefs.getString(getContext(), "Settings.GPSRingtone", null));
            Ringtone ringtone = RingtoneManager.getRingtone(getContext(), uri);
            title = ringtone.getTitle(getContext());
        }
        if (p != null)
            p.setSummary(title);

        if (getActivity() != null)
            getActivity().getSharedPreferences("jaldenia_fleet_preferences",Context.MODE_PRIVATE)
                    .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        // The warning level is skipped because updatePrefSummary would replace the "N%" summary
        // set by onPreferenceChangeListener with the list entry.
        if (!s.equals("DataUsage.WarningLevel")) {
            Preference connectionPref = findPreference(s);
            updatePrefSummary(connectionPref);
        }
        if (s.equals("DataUsage.ResetDayOfMonth")) {
            // The day is stored as a string; "15" parses to 15, and non-numeric text makes
            // parseInt throw NumberFormatException.
            String dayOfMonth = sharedPreferences.getString("DataUsage.ResetDayOfMonth", "1");
            if (dayOfMonth != null) {
                JaldeniaWatcher.getInstance().setDataUsageResetDay(Integer.parseInt(dayOfMonth));
            }
        }

        if (s.equals("DataUsage.ServiceMode")) {
            String mode = sharedPreferences.getString("DataUsage.ServiceMode", null);
            if (mode != null) {
                // Mode 5 starts active coverage. Mode 1 and any unlisted value stop active
                // coverage and start passive coverage, and mode 3 stops both. Every branch starts
                // data usage and sets its own watcher mode; for example, a stored "3" leads to
                // setMode(5004). startWidget is called afterwards in all cases.
                int intMode = Integer.parseInt(mode);
                if (intMode == 5) {
                    JaldeniaWatcher.getInstance().startActiveCoverage();
                    JaldeniaWatcher.getInstance().startDataUsage();
                    JaldeniaWatcher.getInstance().setMode(5003);
                } else if (intMode == 1) {
                    JaldeniaWatcher.getInstance().stopActiveCoverage();
                    JaldeniaWatcher.getInstance().startPassiveCoverage();
                    JaldeniaWatcher.getInstance().startDataUsage();
                    JaldeniaWatcher.getInstance().setMode(5002);
                } else if (intMode == 3) {
                    JaldeniaWatcher.getInstance().stopActiveCoverage();
                    JaldeniaWatcher.getInstance().stopPassiveCoverage();
                    JaldeniaWatcher.getInstance().startDataUsage();
                    JaldeniaWatcher.getInstance().setMode(5004);
                } else {
                    JaldeniaWatcher.getInstance().stopActiveCoverage();
                    JaldeniaWatcher.getInstance().startPassiveCoverage();
                    JaldeniaWatcher.getInstance().startDataUsage();
                    JaldeniaWatcher.getInstance().setMode(5001);
                }
                AppSingleton.getInstance().startWidget();

            }
        }
        if (s.equals("Settings.MonitorStyle")) {
            sharedPreferences.getString("Settings.MonitorStyle", null);
        }

        if (s.equals("Settings.UserAppLocale")) {
            String language = sharedPreferences.getString("Settings.UserAppLocale", null);
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setTitle("Restart jaldeNia");
            alertDialog.setMessage("You must restart jaldeNia Fleet now to apply new language settings.");
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (getActivity() != null) {
                        // Schedule a relaunch of the app, then close the current activity
                        Intent restartIntent = new Intent(AppSingleton.getInstance().getAppContext(), SplashScreenActivity.class);
                        // Uses the application context so the pending intent does not depend on
                        // this activity, which finishes right after. FLAG_CANCEL_CURRENT replaces
                        // any earlier pending intent with the same request code, and recent
                        // Android versions require a mutability flag such as FLAG_IMMUTABLE.
                        PendingIntent restartPending = PendingIntent.getActivity(AppSingleton.getInstance().getAppContext(), 123456, restartIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        AlarmManager alm = (AlarmManager) AppSingleton.getInstance().getAppContext().getSystemService(Context.ALARM_SERVICE);
                        // The alarm fires three seconds from now in wall-clock time. An RTC alarm
                        // does not wake a sleeping device, so the relaunch may come later.
                        alm.set(AlarmManager.RTC, System.currentTimeMillis() + 3000, restartPending);
                        Intent intent = new Intent();
                        getActivity().setResult(69, intent);
                        getActivity().finish();
                    }
                }
            });
            alertDialog.show();
        }
    }
}
