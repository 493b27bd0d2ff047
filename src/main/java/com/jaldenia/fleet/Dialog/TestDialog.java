/*
 * Shows a message in a modal AlertDialog with up to two buttons, hosted in a DialogFragment.
 * showDialog creates an instance and fills its message, labels and listeners through the setters.
 * It then makes the dialog non-cancelable and adds it to the activity's fragment manager under the
 * tag "test_dialog". onCreateDialog reads those fields once when the dialog is built, so the
 * setters must run before it is shown.
 */
package com.jaldenia.fleet.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.jaldenia.fleet.R;

public class TestDialog extends DialogFragment {
    private DialogInterface.OnClickListener mBtnCancelListener;
    private DialogInterface.OnClickListener mBtnOkListener;
    private String mBtnCancel;
    private String mBtnOk;
    /**
     * Defaults to an empty string, so the message TextView gets text even when setMessage is never
     * called.
     */
    private String mMessage = "";

    public static void showDialog(FragmentActivity activity, String message, String btnOk, String btnCancel, DialogInterface.OnClickListener onOkListener, DialogInterface.OnClickListener onCancelListener) {
        TestDialog dialog = new TestDialog();

        dialog.setMessage(message);
        dialog.setBtnCancel(btnCancel);
        dialog.setBtnOk(btnOk);
        dialog.setBtnCancelListener(onCancelListener);
        dialog.setBtnOkListener(onOkListener);
        // Back presses and outside touches do not dismiss the dialog, so only a button can close
        // it.
        dialog.setCancelable(false);

        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Allowing state loss avoids the exception a normal commit throws after the activity has
        // saved its state. The cost is that the dialog may not come back after a restore.
        ft.add(dialog, "test_dialog").addToBackStack(null).commitAllowingStateLoss();
    }

    public String getBtnCancel() {
        return mBtnCancel;
    }

    public DialogInterface.OnClickListener getBtnCancelListener() {
        return mBtnCancelListener;
    }

    public String getBtnOk() {
        return mBtnOk;
    }

    public DialogInterface.OnClickListener getBtnOkListener() {
        return mBtnOkListener;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (savedInstanceState != null) {
            // Labels and listeners are not kept when the fragment is recreated, so the user must
            // be able to close the dialog.
            setCancelable(true);
        }
        if (getActivity() != null) {
            // Inflated with a null parent because the AlertDialog supplies its own container once
            // the view is set.
            LinearLayout root = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_test, null);

            ((TextView) root.findViewById(R.id.tvDialogMessage)).setText(this.mMessage);
            builder.setView(root);

            // A button appears only when both its label and its listener are set. For example,
            // label "OK" with a null listener leaves the dialog without a positive button.
            if (!(this.mBtnOk == null || this.mBtnOkListener == null)) {
                builder.setPositiveButton(this.mBtnOk, this.mBtnOkListener);
            }
            if (!(this.mBtnCancel == null || this.mBtnCancelListener == null)) {
                builder.setNegativeButton(this.mBtnCancel, this.mBtnCancelListener);
            }
        }
        return builder.create();
    }

    public void setBtnCancel(String btnCancel) {
        this.mBtnCancel = btnCancel;
    }

    public void setBtnCancelListener(DialogInterface.OnClickListener btnCancelListener) {
        this.mBtnCancelListener = btnCancelListener;
    }

    public void setBtnOk(String btnOk) {
        this.mBtnOk = btnOk;
    }

    public void setBtnOkListener(DialogInterface.OnClickListener btnOkListener) {
        this.mBtnOkListener = btnOkListener;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }
}
