/*
 * Shows a summary of data consumed, split into mobile and Wi-Fi/other, as two columns: the
 * watcher's last usage sample and this app's engine exports, plus an optional "used since" label.
 * showDialog adds a fresh instance through a fragment transaction. onCreateDialog then builds the
 * AlertDialog, reading preferences, the watcher and the engine at that moment, so the figures are
 * a snapshot and do not refresh while the dialog stays open.
 */
package com.jaldenia.fleet.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.jaldenia.fleet.Activity.MainPagerActivity;
import com.jaldenia.fleet.AppSingleton;
import com.jaldenia.fleet.Application.MainApplication;
import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.fleet.R;
import com.jaldenia.fleet.Utils.FormatStrings;
import com.jaldenia.lib.engine.JaldeniaEngine;
import com.jaldenia.lib.watcher.JaldeniaWatcher;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Data usage dialog
 */
public class DataUsageDialog extends DialogFragment {

    /**
     * The framework re-creates fragments through this public no-argument constructor, so it must
     * stay free of required arguments.
     */
    public DataUsageDialog() {

    }

    public static void showDialog(MainPagerActivity mainActivity) {
        DataUsageDialog dialog = new DataUsageDialog();

        FragmentTransaction ft = mainActivity.getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commitAllowingStateLoss lets the dialog be added even after the activity saved its
        // state, where commit() would throw, at the cost that the dialog may be dropped on
        // restore; the back stack entry lets Back remove it.
        ft.add(dialog, "datausage_dialog").addToBackStack(null).commitAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Without an attached activity the builder gets no view and no buttons, so an empty dialog
        // is returned.
        if (getActivity() != null) {
            View mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_datausage, null);

            SimpleDateFormat formatter = new SimpleDateFormat(getActivity().getApplicationContext().getResources().getString(R.string.date_format), Locale.US);
            // Null until the setup dialog has stored a reset day. The consumed-since label is then
            // hidden.
            String resetDOM = Prefs.getString(AppSingleton.getInstance().getAppContext(), "DataUsage.ResetDayOfMonth", null);

            // Both icon labels use the typeface from MainApplication so their text renders in that
            // face.
            TextView tv = mView.findViewById(R.id.icnCellular);
            tv.setTypeface(MainApplication.getJaldeniaFace(getActivity().getApplicationContext()));
            tv = mView.findViewById(R.id.icnWifi);
            tv.setTypeface(MainApplication.getJaldeniaFace(getActivity().getApplicationContext()));

            tv = mView.findViewById(R.id.tvConsumedSince);
            if (resetDOM != null) {
                // The stored reset-day string is inserted as the format argument of
                // data_usage_used_since.
                tv.setText(getActivity().getApplicationContext().getString(R.string.data_usage_used_since, resetDOM));
            } else {
                tv.setVisibility(View.GONE);
            }

            TextView tvVal;
            tvVal = mView.findViewById(R.id.tvDUMobileGlobal);
            // The "Global" rows take JaldeniaWatcher's last data-usage sample; the "App" rows take
            // JaldeniaEngine exports. Both are split into mobile and Wi-Fi/other.
            tvVal.setText(FormatStrings.autoFormatDataUseWithUnit(getActivity().getApplicationContext(), JaldeniaWatcher.getInstance().getLastDataUsage().getBytesMobile(), true));
            tvVal = mView.findViewById(R.id.tvDUMobileApp);
            tvVal.setText(FormatStrings.autoFormatDataUseWithUnit(getActivity().getApplicationContext(), JaldeniaEngine.getInstance().getExports().getMobileDataUsage(), true));

            tvVal = mView.findViewById(R.id.tvDUWiFiGlobal);
            tvVal.setText(FormatStrings.autoFormatDataUseWithUnit(getActivity().getApplicationContext(), JaldeniaWatcher.getInstance().getLastDataUsage().getBytesOther(), true));
            tvVal = mView.findViewById(R.id.tvDUWiFiApp);
            tvVal.setText(FormatStrings.autoFormatDataUseWithUnit(getActivity().getApplicationContext(), JaldeniaEngine.getInstance().getExports().getWifiDataUsage(), true));

            builder.setView(mView);
            // A null listener still dismisses the dialog, so OK needs no handler.
            builder.setPositiveButton(getActivity().getApplicationContext().getString(R.string.button_ok), null);
            builder.setNeutralButton(getActivity().getApplicationContext().getString(R.string.quick_setup), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // The click can arrive after the fragment is detached, when getActivity() is
                    // null; the cast needs the host to be a MainPagerActivity.
                    if (getActivity() != null) {
                        MonitorSetupDialog.showDialog((MainPagerActivity) getActivity());
                    }
                }
            });
        }
        return(builder.create());
    }
}
