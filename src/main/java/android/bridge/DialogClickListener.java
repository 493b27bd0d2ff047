/*
 * Holds no state, so one instance can serve many dialogs; each click passes the dialog and the
 * which value to a static TestFragment method.
 */
package android.bridge;

import android.content.DialogInterface;

import com.jaldenia.fleet.Fragments.TestFragment;

// Forwards dialog button clicks to TestFragment.
public final class DialogClickListener implements DialogInterface.OnClickListener {
  public DialogClickListener() {}

  @Override
  public void onClick(DialogInterface dialog, int which) {
    TestFragment.onDialogButtonClick(dialog, which);
  }
}
