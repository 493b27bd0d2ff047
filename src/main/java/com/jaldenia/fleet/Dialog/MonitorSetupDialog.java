/*
 * Lets the user set a data usage limit, the day of the month on which usage counting resets, and
 * whether monitoring notifications are on, then saves them to Prefs when OK is pressed.
 * onCreateDialog fills the views from the stored values and keeps the root view and both spinners
 * in fields, because the OK listener reads them back later. The limit is stored in G units and the
 * reset day as a 1..31 string. DataUsage.SetupOK records the first confirmation; until then the
 * dialog cannot be cancelled and the toggle starts on.
 */
package com.jaldenia.fleet.Dialog;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.jaldenia.fleet.Activity.MainPagerActivity;
import com.jaldenia.fleet.AppSingleton;
import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.fleet.R;
import com.jaldenia.fleet.Utils.FormatStrings;
import com.jaldenia.lib.watcher.JaldeniaWatcher;

/**
 * Data usage setup dialog
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class MonitorSetupDialog extends DialogFragment {
    /**
     * Set in onCreateDialog and read by the OK listener; position 1 of the unit spinner means M,
     * and the day spinner's position is the day minus one.
     */
    private Spinner mSpinnerUnit, mSpinnerDOM;
    private LinearLayout mView;
    public MonitorSetupDialog() {

    }

    /**
     * Adds the fragment on the back stack under the tag "monitor_dialog", allowing the commit
     * after the activity state is saved.
     */
    public static void showDialog(MainPagerActivity mainActivity) {
        MonitorSetupDialog dialog = new MonitorSetupDialog();

        FragmentTransaction ft = mainActivity.getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(dialog, "monitor_dialog").addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * If no activity is attached, the fields stay null and an empty dialog is returned.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (getActivity() != null) {
            mView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_monitor_setup, null);

            TextView tvActivateMonitor = mView.findViewById(R.id.tvActivateMonitor);
            tvActivateMonitor.setText(getActivity().getApplicationContext().getString(R.string.activate_monitor, getActivity().getApplicationContext().getString(R.string.npf_app_name)));

            //We show the Mo and Go unit
            String[] Choices = {"G" + getResources().getString(R.string.data_usage_base_unit), "M" + getResources().getString(R.string.data_usage_base_unit)};
            // Position 0 is the G unit and position 1 the M unit; the OK listener relies on that
            // order.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, Choices);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinnerUnit = mView.findViewById(R.id.spinnerUnit);
            mSpinnerUnit.setAdapter(adapter);
            // Starts on G because the stored limit is kept in G.
            mSpinnerUnit.setSelection(0);

            EditText et = mView.findViewById(R.id.etBytesLimit);
            // Shows the stored limit, or 1 when none was saved.
            et.setText(Prefs.getString(getActivity().getApplicationContext(), "DataUsage.BytesLimit", "1"));

            String[] Choices2 = {"1", "2", "3", "4", "5", "6", "7", "8" ,"9", "10", "11", "12", "13", "14" ,"15", "16", "17", "18", "19", "20", "21", "22" ,"23", "24", "25", "26", "27", "28", "29", "30", "31"};
            ArrayAdapter<String> adapter2 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, Choices2);
            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            mSpinnerDOM = mView.findViewById(R.id.spinnerResetDayOfMonth);
            mSpinnerDOM.setAdapter(adapter2);
            // The stored day becomes a position: "15" selects position 14, and with nothing stored
            // the default "1" selects the first item.
            int iStored = Integer.parseInt(Prefs.getString(getActivity().getApplicationContext(), "DataUsage.ResetDayOfMonth", "1"));
            mSpinnerDOM.setSelection(iStored - 1);

            // Before the first confirmed setup the toggle starts checked; afterwards it mirrors
            // the saved notification choice.
            if(!Prefs.getBoolean(getActivity().getApplicationContext(), "DataUsage.SetupOK", false)) {
                ToggleButton swToggle = mView.findViewById(R.id.toggleMonitor);
                swToggle.setChecked(true);
            } else {
                ToggleButton swToggle = mView.findViewById(R.id.toggleMonitor);
                swToggle.setChecked(Prefs.getBoolean(getActivity().getApplicationContext(), "DataUsage.Notifications", false));
            }

            // Without the monitor the activation row and its label are hidden; the toggle's state
            // is still read and saved on OK.
            if (!AppSingleton.getInstance().isJaldeniaMonitor()) {
                View llActiveMonitor = mView.findViewById(R.id.llActivateMonitor);
                llActiveMonitor.setVisibility(View.GONE);
                tvActivateMonitor.setVisibility(View.GONE);
            }

            builder.setView(mView);
            builder.setPositiveButton(getActivity().getApplicationContext().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    if (getActivity() != null) {
                        // Falls back to 1 when the text is empty or not a number.
                        float byteUse = 1;
                        try {
                            byteUse = Float.parseFloat(((EditText) mView.findViewById(R.id.etBytesLimit)).getText().toString());
                        } catch (NumberFormatException nfe) {
                        }
                        // Converts M to G so the pref holds a single unit: 512 M is stored as 0.5.
                        if (mSpinnerUnit.getSelectedItemPosition() == 1) {
                            byteUse = byteUse / 1024;
                        }

                        try {
                            // If formatting throws, the limit falls back to "1000".
                            Prefs.setString(getActivity().getApplicationContext(), "DataUsage.BytesLimit", FormatStrings.autoFormatDecimal(byteUse));
                        } catch (Exception e) {
                            Prefs.setString(getActivity().getApplicationContext(), "DataUsage.BytesLimit", "1000");
                        }

                        if (mSpinnerDOM != null) {
                            try {
                                // Position to day: position 0 is stored as "1".
                                Prefs.setString(getActivity().getApplicationContext(), "DataUsage.ResetDayOfMonth", String.valueOf(mSpinnerDOM.getSelectedItemPosition() + 1));
                            } catch (Exception e) {
                                Prefs.setString(getActivity().getApplicationContext(), "DataUsage.ResetDayOfMonth", String.valueOf(1));
                            }
                            try {
                                // Reads the saved day back and hands it to the watcher; a failure
                                // here is ignored and the pref keeps the new value.
                                JaldeniaWatcher.getInstance().setDataUsageResetDay(Integer.parseInt(Prefs.getString(getActivity().getApplicationContext(), "DataUsage.ResetDayOfMonth", "1")));
                            } catch (Exception e)
                            {

                            }
                        }

                        boolean bValue = ((ToggleButton) mView.findViewById(R.id.toggleMonitor)).isChecked();
                        // Turning monitoring off cancels the notification with id 1000; turning it
                        // on starts the widget.
                        if (!bValue) {
                            NotificationManager notificationManager = (NotificationManager) getActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.cancel(1000);
                        } else {
                            // The app context is set on AppSingleton first if it is still missing,
                            // before startWidget runs.
                            if (AppSingleton.getInstance().getAppContext() == null) {
                                AppSingleton.getInstance().setAppContext(getContext().getApplicationContext());
                            }
                            AppSingleton.getInstance().startWidget();
                        }

                        // Saved after the side effects above; SetupOK makes the next opening load
                        // the toggle from this value and offer Cancel.
                        Prefs.setBoolean(getActivity().getApplicationContext(), "DataUsage.Notifications", bValue);
                        Prefs.setBoolean(getActivity().getApplicationContext(), "DataUsage.SetupOK", true);
                    }
                }
            });

            // Cancel exists only after a first confirmed setup; before that, back and outside
            // touches cannot dismiss the dialog, so OK must be pressed.
            if (Prefs.getBoolean(getActivity().getApplicationContext(), "DataUsage.SetupOK", false)) {
                builder.setNegativeButton(getActivity().getApplicationContext().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
            } else {
                setCancelable(false);
            }
        }

        return(builder.create());
    }
}
